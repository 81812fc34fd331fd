/*
 * Drives RemoveUserAttributeAction the way a scripting host does. run starts the action on a
 * worker thread while the test thread keeps dispatching UI events, a queued callback answers the
 * ListSelectionDialog the action opens, and every job is then joined so that all removals are
 * finished before the test reads the extensions left on the elements. A further test checks the
 * action's category, label and when it can be activated.
 */
package com.sellaro.userattributes.gautosar;

import static org.junit.jupiter.api.Assertions.*;

import com.geensys.ecl.pluglet.scripting.context.ActionScriptContext;
import com.sellaro.userattributes.Fixtures;

import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.junit.jupiter.api.Test;

import workspace.Workspace;

class RemoveUserAttributeActionTest {
	private final RemoveUserAttributeAction action = new RemoveUserAttributeAction();

	/** Runs the action off the UI thread, as a scripting host does, then waits for its job. */
	private boolean run(List<?> selection, Consumer<Shell> inDialog) throws Exception {
		// whenOpen is queued before the action starts, since the dialog opens while runOffUIThread
		// is still dispatching.
		final ActionScriptContext sc = new ActionScriptContext(selection);
		final List<Boolean> result = new ArrayList<Boolean>();
		Fixtures.whenOpen(ListSelectionDialog.class, inDialog);
		Fixtures.runOffUIThread(() -> result.add(action.run(sc)));
		// find(null) returns every current job, and joining each one lets the removal job finish;
		// a job scheduled after this loop would not be waited for.
		for (Job job : Job.getJobManager().find(null)) job.join();
		// If the action threw on the worker, nothing was added and get(0) fails.
		return result.get(0);
	}

	/**
	 * A TreeSet gives a sorted set, so key sets compare regardless of the extension order.
	 */
	private static Set<String> keys(String fqn) {
		return new TreeSet<String>(Fixtures.element("P1", fqn).gGetExtensions().keySet());
	}

	@Test
	void removesTheCheckedAttributesUnderEachSelectedRoot() throws Exception {
		Fixtures.openWorkspace();
		final List<String> listed = new ArrayList<String>();
		GIdentifiable box3 = Fixtures.element("P1", "/AUTOSAR/Sub/Box_3");
		// The selection mixes the element Box_3 with the folder models. Every listed row starts
		// out checked, since no "(unchecked)" suffix is expected, and unchecking Ready keeps
		// "ready" on Box_4.
		assertTrue(run(List.of(box3, Workspace.findMember("/P1/models")), dialog -> {
			for (TableItem item : Fixtures.find(dialog, Table.class).get(0).getItems()) {
				listed.add(item.getText() + (item.getChecked() ? "" : " (unchecked)"));
				if (item.getText().startsWith("Ready")) item.setChecked(false);
			}
			Fixtures.select(Fixtures.button(dialog, IDialogConstants.OK_LABEL));
		}));
		// The rows read "Label : Type - class"; "internal" is not listed, since its attribute is
		// hidden.
		assertEquals(new TreeSet<String>(List.of("Note : String - Identifiable", "Ready : Boolean - Component",
				"Count : Integer - Component", "weight : Double - Component", "Color : Enum - Component",
				"Peer : Component - Component", "Size : Integer - Component")), new TreeSet<String>(listed));
		assertEquals(Set.of(), keys("/AUTOSAR/Sub/Box_3"));
		assertEquals(Set.of("ready"), keys("/SECOND/Box_4"));
		// Box_1 lies under neither selected root and keeps all six of its extensions.
		assertEquals(6, keys("/AUTOSAR/Box_1").size());
	}

	@Test
	void cancelRemovesNothing() throws Exception {
		Fixtures.openWorkspace();
		// run's result is ignored here; only the keys that remain on Box_1 matter.
		run(List.of(Workspace.findMember("/P1/model.xmi")), dialog -> Fixtures.select(Fixtures.button(dialog, IDialogConstants.CANCEL_LABEL)));
		assertEquals(Set.of("color", "count", "note", "peer", "ready", "weight"), keys("/AUTOSAR/Box_1"));
	}

	@Test
	void namedAndActivableOnlyInOneAutosarProjectWithVisibleRemovableAttributes() throws Exception {
		File root = Fixtures.openWorkspace();
		GIdentifiable box1 = Fixtures.element("P1", "/AUTOSAR/Box_1");
		assertTrue(new File(root, "P3").mkdir());
		// Sets up two failing cases: P3 is an empty folder, and P2's attribute file is made
		// read-only.
		Files.setPosixFilePermissions(new File(root, "P2/p2.userattributes").toPath(), PosixFilePermissions.fromString("r--r--r--"));

		ActionScriptContext sc = new ActionScriptContext(List.of(box1, Fixtures.project("P1")));
		action.initialize(sc);
		// initialize stores the category and label on the context.
		assertEquals("AB Tools: Remove User Attribute(s)", sc.getCategory() + ": " + sc.getLabel());
		assertTrue(action.isActivable(sc));
		// An element of P1 together with project P2 spans two projects, so the action is not
		// activable.
		assertFalse(action.isActivable(new ActionScriptContext(List.of(box1, Fixtures.project("P2")))));
		assertFalse(action.isActivable(new ActionScriptContext(List.of(Fixtures.project("P3")))));
		// P2 alone, once p2.userattributes is read-only, is not activable either.
		assertFalse(action.isActivable(new ActionScriptContext(List.of(Fixtures.project("P2")))));
	}
}
