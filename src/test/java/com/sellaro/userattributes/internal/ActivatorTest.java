/*
 * Starts the Activator through ExampleHost in a real OSGi framework and checks that Util.getPlugin
 * returns it, with the plug-in's symbolic name, until stop clears it. Stopping bundle 0, the
 * system bundle, then shuts the framework down.
 */
package com.sellaro.userattributes.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.sellaro.userattributes.Util;

import host.ExampleHost;

import org.osgi.framework.BundleContext;
import org.junit.jupiter.api.Test;

class ActivatorTest {

	@Test
	void startedWithTheBundleOfThePlugin() throws Exception {
		Activator activator = ExampleHost.startActivator();
		assertSame(activator, Util.getPlugin());
		assertEquals("com.sellaro.userattributes", Util.getPlugin().getBundle().getSymbolicName());

		BundleContext context = activator.getBundle().getBundleContext();
		activator.stop(context);
		assertNull(Util.getPlugin());
		context.getBundle(0).stop();
	}
}
