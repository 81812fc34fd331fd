/*
 * Stand-in AUTOSAR release: the class ReferenceValue, a value referring to an
 * identifiable element.
 */
package autosar.standin;

import gautosar.gecucdescription.GReferenceValue;
import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

public class ReferenceValue extends StandinObject implements GReferenceValue {

	@Override
	public GIdentifiable gGetValue() {
		return (GIdentifiable) get("value");
	}

	@Override
	public void gSetValue(GIdentifiable value) {
		set("value", value);
	}
}
