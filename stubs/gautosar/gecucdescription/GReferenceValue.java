/*
 * Stand-in for the AUTOSAR platform library's GReferenceValue: a value that
 * refers to an element.
 */
package gautosar.gecucdescription;

import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import org.eclipse.emf.ecore.EObject;

public interface GReferenceValue extends EObject {

	GIdentifiable gGetValue();

	void gSetValue(GIdentifiable value);
}
