/*
 * Stand-in for the AUTOSAR platform library's GIdentifiable: a model element
 * with a short name and extension values.
 */
package gautosar.ggenericstructure.ginfrastructure;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public interface GIdentifiable extends EObject {

	String gGetShortName();

	/** @return The live map of the element's extension values, keyed by id. */
	Map<String, Object> gGetExtensions();
}
