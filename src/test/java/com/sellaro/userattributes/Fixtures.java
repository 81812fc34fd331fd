/*
 * Test helpers shared by the plug-in's tests. Each test copies the resource workspace into a new
 * temporary directory and opens that copy, so edits never reach the checked-in files; elements are
 * looked up through ExampleHost.select. The SWT helpers run a callback once a dialog opens, run
 * blocking code on a worker thread while the UI thread keeps dispatching, search widget trees and
 * fire selection events.
 */
package com.sellaro.userattributes;

import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

import host.ExampleHost;

import workspace.Workspace;

/**
 * The test workspace, copied for each test, and SWT helpers. Tests run on
 * the UI thread.
 */
public class Fixtures {

	/** Opens a fresh copy of src/test/resources/ws as the workspace. */
	public static File openWorkspace() throws Exception {
		// A relative path, so tests must run with the project directory as the working directory.
		Path from = Paths.get("src/test/resources/ws");
		Path to = Files.createTempDirectory("ws");
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk lists each directory before its contents, so every directory exists
			// before its files are copied into it. The first path is from itself; it relativizes
			// to an empty path and resolves to to, which already exists, and REPLACE_EXISTING lets
			// that copy succeed.
			for (Path p : (Iterable<Path>) paths::iterator) {
				Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		Workspace.open(to.toFile());
		return Workspace.getRoot();
	}

	public static IProject project(String name) {
		return Workspace.getProject(name);
	}

	/** @return The element of project whose fully qualified name is fqn. */
	public static GIdentifiable element(String project, String fqn) {
		return (GIdentifiable) ExampleHost.select(project + ":" + fqn);
	}

	/** Runs body on the UI thread once a window of windowType is open. */
	public static void whenOpen(final Class<?> windowType, final Consumer<Shell> body) {
		final Display display = Display.getDefault();
		// Polls every 50 ms on the UI thread and matches a shell whose data, the JFace window, is
		// of windowType and visible; body runs once, and polling never stops if no such window
		// opens. It must be queued before the code that opens the dialog, because a modal dialog's
		// own event loop still runs these timers.
		display.timerExec(50, new Runnable() {
			@Override
			public void run() {
				for (Shell s : display.getShells()) {
					if (windowType.isInstance(s.getData()) && s.isVisible()) {
						body.accept(s);
						return;
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	/** Runs body in another thread, dispatching UI events until it ends. */
	public static void runOffUIThread(Runnable body) throws InterruptedException {
		Display display = Display.getDefault();
		Thread t = new Thread(body);
		t.start();
		// Must be called on the UI thread. Dispatching lets the worker's syncExec and asyncExec
		// calls run; when no event is waiting, join(10) waits up to 10 ms instead of sleeping,
		// since no event may arrive to wake a sleeping display after the worker ends.
		while (t.isAlive()) {
			if (!display.readAndDispatch()) t.join(10);
		}
	}

	/** @return The widgets of type below c, in order. */
	public static <W extends Widget> List<W> find(Control c, Class<W> type) {
		// Depth-first, each parent before its children, and c itself is included when it matches.
		List<W> list = new ArrayList<W>();
		if (type.isInstance(c)) list.add(type.cast(c));
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) list.addAll(find(child, type));
		}
		return list;
	}

	/** @return The button below c labelled text. */
	public static Button button(Control c, String text) {
		// Returns the first match in tree order and fails with the text when no button has it.
		for (Button b : find(c, Button.class)) {
			if (text.equals(b.getText())) return b;
		}
		throw new AssertionError(text);
	}

	/** Sends a selection event to w, as a click or a choice does. */
	public static void select(Widget w) {
		// The event is empty, so the widget's own state is unchanged; callers set the selection
		// first, as selectRow does with table.setSelection.
		w.notifyListeners(SWT.Selection, new Event());
	}
}
