/*
 * Keeps a static reference to the running plug-in: start sets it only after Plugin's own start has
 * succeeded, and stop clears it before Plugin's stop runs. getPlugin therefore returns null before
 * the first start and after stop, and the instance only in between.
 */
package com.sellaro.userattributes.internal;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends Plugin {

	/** The shared instance */
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 * 
	 * @return The shared instance, or <code>null</code> while the plug-in 
	 * 		   is not started.
	 */
	public static Activator getPlugin() {
		return plugin;
	}
}
