/*
 * Stand-in for the AUTOSAR platform's EcorePlatformUtil: the model files
 * (*.xmi) of the stand-in workspace, loaded once into one ResourceSet for the
 * whole workspace so that every caller sees the same objects.
 */
package org.artop.ecl.emf.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

import workspace.Workspace;

public final class EcorePlatformUtil {
	private static final String MODEL_EXTENSION = "xmi";
	private static ResourceSet resourceSet;
	private static File resourceSetRoot;

	/**
	 * @return The model resource of file, loaded on first use, or null when
	 * 		   file is no model file.
	 */
	public static synchronized Resource getResource(IFile file) {
		if (!MODEL_EXTENSION.equals(file.getFileExtension()) || !file.exists()) {
			return null;
		}
		if (resourceSet == null || resourceSetRoot != Workspace.getRoot()) {
			resourceSet = new ResourceSetImpl();
			resourceSetRoot = Workspace.getRoot();
			EPackage p = AutosarReleaseDescriptor.INSTANCE.getEPackage();
			resourceSet.getPackageRegistry().put(p.getNsURI(), p);
			resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(MODEL_EXTENSION, new XMIResourceFactoryImpl());
		}
		return resourceSet.getResource(URI.createFileURI(Workspace.toFile(file).getPath()), true);
	}

	/**
	 * @return The model resources of every model file in the project's tree.
	 */
	public static Collection<Resource> getFilteredResources(IProject project, AutosarReleaseDescriptor release) {
		List<Resource> list = new ArrayList<Resource>();
		addResources(project, list);
		return list;
	}

	private static void addResources(IContainer container, List<Resource> list) {
		try {
			for (IResource r : container.members()) {
				Resource resource = r instanceof IFile ? getResource((IFile) r) : null;
				if (r instanceof IContainer) addResources((IContainer) r, list);
				if (resource != null) list.add(resource);
			}
		} catch (CoreException e) {
			// An inaccessible container holds no models.
		}
	}
}
