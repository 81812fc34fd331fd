/*
 * Stand-in AUTOSAR release: an element class.
 */
package autosar.standin;

public class Component extends Identifiable {
}
