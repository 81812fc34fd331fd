/*
 * Checks Util's helpers against the copied test workspace. runInUIThread with waiting blocks its
 * caller until the UI thread has run the code, and runInEditingDomain with waiting returns only
 * after its body has run on another thread. The AUTOSAR release lookup gives the release
 * descriptor for P1 and null for a bare new folder. Root objects are taken from an element, a
 * file, a folder or a project, and element walks and fully qualified names cover nested packages,
 * a second root and a proxy.
 */
package com.sellaro.userattributes;

import static org.junit.jupiter.api.Assertions.*;

import autosar.standin.Component;

import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import workspace.Workspace;

class UtilTest {

	@Test
	void runInUIThreadWaitsForTheUIThread() throws Exception {
		// If runInUIThread did not wait, "returned" could be added before the UI thread's entry.
		final List<Object> seen = new ArrayList<Object>();
		Fixtures.runOffUIThread(() -> {
			Util.runInUIThread(() -> seen.add(Thread.currentThread()), true);
			seen.add("returned");
		});
		// The first entry must be the display's own thread, proving that the code ran on the UI
		// thread.
		assertEquals(List.of(Display.getDefault().getThread(), "returned"), seen);
	}

	@Test
	void runInEditingDomainWaitsForItsJob() throws Exception {
		Fixtures.openWorkspace();
		final List<String> ran = new ArrayList<String>();
		// The last argument true asks to wait: ran already holds one entry when the call returns.
		Util.runInEditingDomain(Fixtures.project("P1"), new Util.RunnableWithProgressMonitor("Test job") {
			@Override
			public void run(IProgressMonitor monitor) {
				ran.add(Thread.currentThread().getName());
			}
		}, true);
		assertEquals(1, ran.size());
		// A different thread name shows the body ran on a job thread, not on the caller's.
		assertNotEquals(Thread.currentThread().getName(), ran.get(0));
	}

	@Test
	void autosarReleaseFallsBackToReferencedProjects() throws Exception {
		File root = Fixtures.openWorkspace();
		assertSame(AutosarReleaseDescriptor.INSTANCE, Util.getAutosarRelease(Fixtures.project("P1")));
		// P3 is a bare directory made after the workspace was opened, holding no model and no
		// settings.
		assertTrue(new File(root, "P3").mkdir());
		assertNull(Util.getAutosarRelease(Fixtures.project("P3")));
	}

	@Test
	void rootObjectsOfElementsFilesFoldersAndProjects() throws Exception {
		File ws = Fixtures.openWorkspace();
		// An XMI file with no contents gives no root objects, just as the non-model
		// .userattributes file does.
		Files.writeString(new File(ws, "P1/empty.xmi").toPath(),
				"<?xml version=\"1.0\"?>\n<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>\n");
		GIdentifiable box1 = Fixtures.element("P1", "/AUTOSAR/Box_1");
		EObject root = Fixtures.element("P1", "/AUTOSAR");
		EObject second = Fixtures.element("P1", "/SECOND");
		assertEquals(List.of(box1), Util.getRootObjects(box1));
		assertEquals(List.of(root), Util.getRootObjects(Workspace.findMember("/P1/model.xmi")));
		assertEquals(List.of(), Util.getRootObjects(Workspace.findMember("/P1/p1.userattributes")));
		assertEquals(List.of(), Util.getRootObjects(Workspace.findMember("/P1/empty.xmi")));
		assertEquals(List.of(second), Util.getRootObjects(Workspace.findMember("/P1/models")));
		// A project's roots come in this order: model.xmi's /AUTOSAR first, then /SECOND from the
		// models folder.
		assertEquals(List.of(root, second), Util.getRootObjects(Fixtures.project("P1")));
	}

	@Test
	void namesAndElements() throws Exception {
		Fixtures.openWorkspace();
		GIdentifiable box1 = Fixtures.element("P1", "/AUTOSAR/Box_1");
		List<String> names = new ArrayList<String>();
		// Starting from Box_1, the walk reaches every Component of the project, including the
		// Composition Box_2, the nested Sub/Box_3 and Box_4 under the second root.
		for (Component c : Util.getAllElements(box1, Component.class)) names.add(Util.getFullyQualifiedName(c));
		assertEquals(List.of("/AUTOSAR/Box_1", "/AUTOSAR/Box_2", "/AUTOSAR/Sub/Box_3", "/SECOND/Box_4"), names);

		// A proxy of Box_1's class with URI "/AUTOSAR/Box_9#box9" yields "/AUTOSAR/Box_9", the URI
		// without its fragment.
		GIdentifiable proxy = (GIdentifiable) AutosarReleaseDescriptor.INSTANCE.getEFactory().create(box1.eClass());
		((InternalEObject) proxy).eSetProxyURI(URI.createURI("/AUTOSAR/Box_9#box9"));
		assertEquals("/AUTOSAR/Box_9", Util.getFullyQualifiedName(proxy));
	}
}
