/*
 * Stand-in AUTOSAR release: base of its model objects, whose features are
 * stored by EMF's dynamic object.
 */
package autosar.standin;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class StandinObject extends DynamicEObjectImpl {

	protected Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	protected void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}
}
