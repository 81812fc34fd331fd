/*
 * Stand-in AUTOSAR release: the identifiable base class, with a short name
 * and extensions.
 */
package autosar.standin;

import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;

public abstract class Identifiable extends StandinObject implements GIdentifiable {

	@Override
	public String gGetShortName() {
		return (String) get("shortName");
	}

	/** @return A map over the element's Extension objects: changing it changes them. */
	@Override
	public Map<String, Object> gGetExtensions() {
		@SuppressWarnings("unchecked")
		final EList<Extension> list = (EList<Extension>) get("extensions");
		return new AbstractMap<String, Object>() {
			@Override
			public Set<Entry<String, Object>> entrySet() {
				return new AbstractSet<Entry<String, Object>>() {
					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					public Iterator<Entry<String, Object>> iterator() {
						return (Iterator) list.iterator();
					}

					@Override
					public int size() {
						return list.size();
					}
				};
			}

			@Override
			public Object put(String key, Object value) {
				for (Extension e : list) {
					if (e.getKey().equals(key)) return e.setValue(value);
				}
				EReference extensions = (EReference) eClass().getEStructuralFeature("extensions");
				Extension e = (Extension) EcoreUtil.create(extensions.getEReferenceType());
				e.set("key", key);
				e.setValue(value);
				list.add(e);
				return null;
			}
		};
	}
}
