/*
 * Stand-in AUTOSAR release: one extension value of an element, under its key;
 * a reference value is contained, any other value is an attribute.
 */
package autosar.standin;

import gautosar.gecucdescription.GReferenceValue;

import java.util.Map;

public class Extension extends StandinObject implements Map.Entry<String, Object> {

	@Override
	public String getKey() {
		return (String) get("key");
	}

	@Override
	public Object getValue() {
		Object reference = get("reference");
		return reference != null ? reference : get("value");
	}

	@Override
	public Object setValue(Object value) {
		Object old = getValue();
		boolean isReference = value instanceof GReferenceValue;
		set("reference", isReference ? value : null);
		set("value", isReference ? null : value);
		return old;
	}
}
