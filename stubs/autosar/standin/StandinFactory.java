/*
 * Stand-in for an AUTOSAR release's metamodel and factory. Classes:
 * Identifiable (abstract: shortName, extensions), ARPackage (elements),
 * Component, Composition (a Component), ReferenceValue (value: an
 * Identifiable) and Extension (key, and a value or a contained reference).
 * In model files an extension value is written as its type and text, e.g.
 * "Integer:3", "Double:1.5", "Boolean:true" or "String:RED".
 */
package autosar.standin;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class StandinFactory extends EFactoryImpl {
	private static final String VALUE_TYPE = "Value";

	/** @return The stand-in release's metamodel, with this factory. */
	public static EPackage createPackage() {
		EPackage p = EcoreFactory.eINSTANCE.createEPackage();
		p.setName("standin");
		p.setNsPrefix("ar");
		p.setNsURI("http://autosar.org/standin");
		EClass identifiable = addClass(p, Identifiable.class, null);
		identifiable.setAbstract(true);
		EClass arPackage = addClass(p, ARPackage.class, identifiable);
		EClass component = addClass(p, Component.class, identifiable);
		addClass(p, Composition.class, component);
		EClass referenceValue = addClass(p, ReferenceValue.class, null);
		EClass extension = addClass(p, Extension.class, null);
		EDataType value = EcoreFactory.eINSTANCE.createEDataType();
		value.setName(VALUE_TYPE);
		value.setInstanceClass(Object.class);
		p.getEClassifiers().add(value);
		addFeature(identifiable, "shortName", EcorePackage.Literals.ESTRING, false);
		addFeature(identifiable, "extensions", extension, true);
		addFeature(arPackage, "elements", identifiable, true);
		addFeature(extension, "key", EcorePackage.Literals.ESTRING, false);
		addFeature(extension, "value", value, false);
		addFeature(extension, "reference", referenceValue, false);
		addFeature(referenceValue, "value", identifiable, false).setContainment(false);
		p.setEFactoryInstance(new StandinFactory());
		return p;
	}

	private static EClass addClass(EPackage p, Class<?> instanceClass, EClass superType) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(instanceClass.getSimpleName());
		c.setInstanceClass(instanceClass);
		if (superType != null) c.getESuperTypes().add(superType);
		p.getEClassifiers().add(c);
		return c;
	}

	/** Adds an attribute, or a containment reference when type is a class. */
	private static EReference addFeature(EClass owner, String name, EClassifier type, boolean many) {
		EReference r = type instanceof EClass ? EcoreFactory.eINSTANCE.createEReference() : null;
		EStructuralFeature f = r != null ? r : EcoreFactory.eINSTANCE.createEAttribute();
		if (r != null) r.setContainment(true);
		f.setName(name);
		f.setEType(type);
		f.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(f);
		return r;
	}

	@Override
	public EObject create(EClass eClass) {
		try {
			StandinObject o = (StandinObject) eClass.getInstanceClass().getDeclaredConstructor().newInstance();
			o.eSetClass(eClass);
			return o;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(eClass.getName(), e);
		}
	}

	@Override
	public Object createFromString(EDataType type, String text) {
		if (!VALUE_TYPE.equals(type.getName())) return super.createFromString(type, text);
		int colon = text.indexOf(':');
		String s = text.substring(colon + 1);
		switch (text.substring(0, colon)) {
		case "Boolean": return Boolean.valueOf(s);
		case "Integer": return Integer.valueOf(s);
		case "Double": return Double.valueOf(s);
		default: return s;
		}
	}

	@Override
	public String convertToString(EDataType type, Object value) {
		if (!VALUE_TYPE.equals(type.getName())) return super.convertToString(type, value);
		return value.getClass().getSimpleName() + ":" + value;
	}
}
