/*
 * Stand-in for EMF Workspace's WorkspaceSynchronizer (the served one needs a
 * running Eclipse workspace): maps a model resource to its file in the
 * stand-in workspace.
 */
package org.eclipse.emf.workspace.util;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.resource.Resource;

import workspace.Workspace;

public final class WorkspaceSynchronizer {

	/**
	 * @return The workspace file of resource, or null for a null resource
	 * 		   or one with no file in the workspace.
	 */
	public static IFile getFile(Resource resource) {
		// Only file: URIs map to a workspace file here; a platform:/resource URI gives null,
		// unlike EMF Workspace, which resolves it.
		if (resource == null || resource.getURI() == null || !resource.getURI().isFile()) {
			return null;
		}
		return Workspace.getFile(new File(resource.getURI().toFileString()));
	}
}
