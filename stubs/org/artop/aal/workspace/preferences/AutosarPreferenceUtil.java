/*
 * Stand-in for the AUTOSAR platform's AutosarPreferenceUtil: a project names
 * its release in its own file .autosar, which holds the release's package
 * name ("standin").
 */
package org.artop.aal.workspace.preferences;

import java.io.IOException;
import java.io.InputStream;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public final class AutosarPreferenceUtil {

	/** @return The release that the project names, or null without one. */
	public static AutosarReleaseDescriptor getAutosarRelease(IProject project) {
		AutosarReleaseDescriptor release = AutosarReleaseDescriptor.INSTANCE;
		try (InputStream in = project.getFile(".autosar").getContents()) {
			String name = new String(in.readAllBytes(), "UTF-8").trim();
			return release.getEPackage().getName().equals(name) ? release : null;
		} catch (CoreException | IOException e) {
			return null;
		}
	}
}
