/*
 * Stand-in for the AUTOSAR platform's AutosarPreferenceUtil: a project names
 * its release in its own file .autosar, which holds the release's package
 * name ("standin").
 */
package org.artop.aal.workspace.preferences;

import java.io.IOException;
import java.nio.file.Files;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.eclipse.core.resources.IProject;

import workspace.Workspace;

public final class AutosarPreferenceUtil {

	/** @return The release that the project names, or null without one. */
	public static AutosarReleaseDescriptor getAutosarRelease(IProject project) {
		AutosarReleaseDescriptor release = AutosarReleaseDescriptor.INSTANCE;
		try {
			String name = new String(Files.readAllBytes(Workspace.toFile(project.getFile(".autosar")).toPath()), "UTF-8");
			return release.getEPackage().getName().equals(name.trim()) ? release : null;
		} catch (IOException e) {
			return null;
		}
	}
}
