/*
 * Example host: does the host IDE's part for the plug-in and no more. It opens
 * the stand-in workspace, starts the Activator in a real OSGi framework, shows
 * the Properties view section for the first selected element and a button
 * for the "Remove User Attribute(s)" script.
 *
 * Usage: ExampleHost <workspace directory> <selection>...
 * where each selected item is a workspace path (/P1, /P1/models,
 * /P1/model.xmi) or an element as project:fully-qualified-name
 * (P1:/AUTOSAR/Box_1).
 */
package host;

import com.geensys.ecl.pluglet.scripting.context.ActionScriptContext;
import com.geensys.ecl.pluglet.scripting.iscript.IActionScript;
import com.sellaro.userattributes.Util;
import com.sellaro.userattributes.gautosar.RemoveUserAttributeAction;
import com.sellaro.userattributes.gautosar.UserAttributePropertySection;
import com.sellaro.userattributes.internal.Activator;

import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import workspace.Workspace;

public class ExampleHost {

	/**
	 * args[0] is the workspace directory and each later argument is one selected item, kept in
	 * order in selection; subject is the first item that is an element and stays null when every
	 * item is a resource, in which case the section is given null.
	 */
	public static void main(String[] args) throws Exception {
		// The workspace must be open before select runs, because both of its lookups go through
		// Workspace.
		Workspace.open(new File(args[0]));
		List<Object> selection = new ArrayList<Object>();
		GIdentifiable subject = null;
		for (int i = 1; i < args.length; i++) {
			Object o = select(args[i]);
			selection.add(o);
			if (subject == null && o instanceof GIdentifiable) subject = (GIdentifiable) o;
		}
		// Started before the section and the script are built, so that Activator.getPlugin, which
		// is null until start, returns this instance while they run.
		Activator activator = startActivator();

		final Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		shell.setText("User attributes");
		shell.setLayout(new GridLayout());
		final UserAttributePropertySection section = new UserAttributePropertySection();
		section.setSubject(subject);
		section.createControl(shell);

		// The context holds the whole selection, resources and elements alike; initialize runs
		// before the context's label is read, as in RemoveUserAttributeActionTest, which checks
		// label and category only after initialize.
		final ActionScriptContext sc = new ActionScriptContext(selection);
		final IActionScript script = new RemoveUserAttributeAction();
		script.initialize(sc);
		Button button = new Button(shell, SWT.PUSH);
		button.setText(sc.getLabel());
		// Whether the script may run is asked once here; the button's enabled state is not updated
		// afterwards.
		button.setEnabled(script.isActivable(sc));
		// A scripting host runs the script off the UI thread.
		button.addListener(SWT.Selection, e -> new Thread(() -> script.run(sc)).start());
		// Listens to every job of the global job manager, not only the script's. done is called on
		// the job's thread, so the refresh is posted to the UI thread and skipped if the window
		// was closed before it ran; the listener stays registered after the window closes.
		Job.getJobManager().addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				display.asyncExec(() -> {
					if (!shell.isDisposed()) section.refreshFields();
				});
			}
		});

		shell.pack();
		shell.open();
		// Dispatches pending events and sleeps until the next one, ending once the window is
		// disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		// Teardown reverses setup: the script is released, the plug-in is stopped with its own
		// bundle's context, and then the system bundle (id 0) is stopped, which shuts down the
		// framework that startActivator launched.
		script.release(sc);
		BundleContext context = activator.getBundle().getBundleContext();
		activator.stop(context);
		context.getBundle(Constants.SYSTEM_BUNDLE_ID).stop();
	}

	/** @return The resource at a workspace path, or the element named project:fully-qualified-name. */
	public static Object select(String item) {
		// Only the first colon splits an item, so "P1:/AUTOSAR/Box_1" gives project P1 and name
		// /AUTOSAR/Box_1; an item that contains a colon is never looked up as a workspace path.
		int colon = item.indexOf(':');
		Object resource = colon < 0 ? Workspace.findMember(item) : null;
		if (resource != null) return resource;
		if (colon >= 0) {
			// Linear scan over every element of the project; the first one whose fully qualified
			// name matches is returned.
			for (GIdentifiable e : Util.getAllElements(Workspace.getProject(item.substring(0, colon)), GIdentifiable.class)) {
				if (Util.getFullyQualifiedName(e).equals(item.substring(colon + 1))) return e;
			}
		}
		// Reached when a path names no member or when no element of the project has the name.
		throw new IllegalArgumentException("Not found: " + item);
	}

	/**
	 * Starts the Activator as the host's OSGi framework does: with the
	 * context of a bundle named after the plug-in, installed in the framework.
	 */
	public static Activator startActivator() throws Exception {
		// Takes the first FrameworkFactory found on the class path, failing with
		// NoSuchElementException if there is none, and gives each call a new temporary storage
		// directory, so runs never share a bundle cache.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString()));
		framework.start();
		// A manifest with Bundle-ManifestVersion 2 and a symbolic name is enough to install an
		// in-memory jar that holds no classes; the symbolic name is what
		// getBundle().getSymbolicName() reports later.
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		manifest.getMainAttributes().putValue(Constants.BUNDLE_SYMBOLICNAME, "com.sellaro.userattributes");
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		new JarOutputStream(jar, manifest).close();
		Bundle bundle = framework.getBundleContext().installBundle("com.sellaro.userattributes", new ByteArrayInputStream(jar.toByteArray()));
		// In OSGi a bundle has a BundleContext only while it is starting, active or stopping, so
		// it is started before its context is taken.
		bundle.start();
		// The jar names no Bundle-Activator, so the framework never creates the activator; it is
		// built from the host's class path and started by hand with the bundle's context.
		Activator activator = new Activator();
		activator.start(bundle.getBundleContext());
		return activator;
	}
}
