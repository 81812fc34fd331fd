/*
 * Stand-in for the AUTOSAR platform's release descriptor: one stand-in
 * release, whose metamodel is built by autosar.standin.StandinFactory.
 */
package org.artop.aal.common.metamodel;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;

import autosar.standin.StandinFactory;

public class AutosarReleaseDescriptor {
	/** The one stand-in release. */
	public static final AutosarReleaseDescriptor INSTANCE = new AutosarReleaseDescriptor(StandinFactory.createPackage());

	private final EPackage ePackage;

	private AutosarReleaseDescriptor(EPackage ePackage) {
		this.ePackage = ePackage;
	}

	public EPackage getEPackage() {
		return ePackage;
	}

	public EFactory getEFactory() {
		return ePackage.getEFactoryInstance();
	}
}
