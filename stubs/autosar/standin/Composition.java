/*
 * Stand-in AUTOSAR release: an element class inheriting from Component.
 */
package autosar.standin;

public class Composition extends Component {
}
