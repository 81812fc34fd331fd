/*
 * Stand-in for the AUTOSAR platform's PlatformLogUtil: writes to standard error.
 */
package org.artop.ecl.platform.util;

import org.eclipse.core.runtime.Plugin;

public final class PlatformLogUtil {

	public static void logAsError(Plugin plugin, Throwable ex) {
		// Writes the error and stack trace to standard error, unlike the platform's
		// PlatformLogUtil, which logs to the plug-in's log.
		System.err.println("ERROR " + (plugin == null ? "" : plugin.getBundle().getSymbolicName()) + ": " + ex);
		ex.printStackTrace();
	}
}
