/*
 * Stand-in AUTOSAR release: a package, holding elements.
 */
package autosar.standin;

public class ARPackage extends Identifiable {
}
