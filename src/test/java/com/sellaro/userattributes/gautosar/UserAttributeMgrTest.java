/*
 * Tests UserAttributeMgr on project P1 of the copied workspace. It covers reading definitions from
 * P1's files and then from P2's, visibility and removability taken from file flags, the failure
 * when an id is defined again under a subclass, saving and reading back with the same result, and
 * a debug mode that derives definitions from the model when no file exists. describe flattens
 * every attribute of the Composition class into text, so two managers can be compared as strings.
 */
package com.sellaro.userattributes.gautosar;

import static org.junit.jupiter.api.Assertions.*;

import com.sellaro.userattributes.Fixtures;
import com.sellaro.userattributes.gautosar.UserAttributeMgr.UserAttribute;

import autosar.standin.Component;
import autosar.standin.Composition;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.junit.jupiter.api.Test;

class UserAttributeMgrTest {

	/**
	 * Box_2 is a Composition, so this is the Composition class of the loaded release.
	 */
	private static EClass composition() {
		return Fixtures.element("P1", "/AUTOSAR/Box_2").eClass();
	}

	/** id, label, type, visible, removable, enum literals and file of each attribute of Composition. */
	private static String describe(UserAttributeMgr mgr) {
		StringBuilder sb = new StringBuilder();
		for (UserAttribute a : mgr.getAllAttributes(composition()).values()) {
			sb.append(a).append(a.isVisible()).append(a.isRemovable()).append(Arrays.toString(a.getEnumLitterals()))
					.append(a.getFile().getFullPath()).append('\n');
		}
		return sb.toString();
	}

	@Test
	void readsProjectFilesThenReferencedOnes() throws Exception {
		File root = Fixtures.openWorkspace();
		Files.setPosixFilePermissions(new File(root, "P2/p2.userattributes").toPath(), PosixFilePermissions.fromString("r--r--r--"));
		UserAttributeMgr mgr = new UserAttributeMgr(Fixtures.project("P1"));

		Map<String, UserAttribute> atts = mgr.getAllAttributes(composition());
		// Keys keep their reading order: P1's definitions come first, "internal" from the hidden
		// P1/.internal.userattributes, and "size" last from P2's file, which has just been made
		// read-only.
		assertEquals(List.of("note", "internal", "ready", "count", "weight", "color", "peer", "size"), List.copyOf(atts.keySet()));
		// toString has the form id(label, type simple name): "count" has the label Count and the
		// type Integer, while weight's label equals its id.
		assertEquals("count(Count, Integer)", atts.get("count").toString());
		assertEquals("weight(weight, Double)", atts.get("weight").toString());
		assertArrayEquals(new String[] { "RED", "GREEN" }, atts.get("color").getEnumLitterals());
		assertTrue(atts.get("peer").isAutosarType());
		assertEquals(Component.class, atts.get("peer").getType());
		// hidden file: invisible; read-only file: not removable
		assertFalse(atts.get("internal").isVisible());
		assertTrue(atts.get("internal").isRemovable());
		assertTrue(atts.get("size").isVisible());
		assertFalse(atts.get("size").isRemovable());
		assertTrue(mgr.hasAttribute(composition()));
		// The reference value class itself carries no user attributes.
		assertFalse(mgr.hasAttribute(mgr.getReferenceValueCls()));
		assertTrue(mgr.createReferenceValue() instanceof autosar.standin.ReferenceValue);
	}

	@Test
	void idRedefinedUnderASupertypeThrows() throws Exception {
		File root = Fixtures.openWorkspace();
		// Defines "note" again under Composition, although it is already defined for Identifiable,
		// so building the manager fails.
		Files.writeString(new File(root, "P1/bad.userattributes").toPath(), "[autosar.standin.Composition]\nnote = type=java.lang.String\n");
		assertThrows(RuntimeException.class, () -> new UserAttributeMgr(Fixtures.project("P1")));
	}

	@Test
	void savedDefinitionsReadBackTheSame() throws Exception {
		Fixtures.openWorkspace();
		UserAttributeMgr mgr = new UserAttributeMgr(Fixtures.project("P1"));
		// The label contains a comma, so the read-back check also covers a separator inside a
		// value.
		mgr.getAllAttributes(composition()).get("weight").setLabel("Weight, in kg");
		mgr.saveAttributes();

		String saved = describe(mgr);
		assertTrue(saved.contains("weight(Weight, in kg, Double)"));
		assertEquals(saved, describe(new UserAttributeMgr(Fixtures.project("P1"))));
	}

	@Test
	void savingOneAttributeOrAfterARemovalKeepsEachFileWhole() throws Exception {
		Fixtures.openWorkspace();
		UserAttributeMgr mgr = new UserAttributeMgr(Fixtures.project("P1"));
		Map<String, UserAttribute> atts = mgr.getAllAttributes(composition());
		mgr.saveAttribute(atts.get("weight").setLabel("Weight"));
		assertEquals(describe(mgr), describe(new UserAttributeMgr(Fixtures.project("P1"))));
		// remAttribute returns the manager, which allows the chained save; after "internal" is
		// removed, a fresh manager must still see the same definitions.
		mgr.remAttribute(atts.get("internal")).saveAttributes();
		assertEquals(describe(mgr), describe(new UserAttributeMgr(Fixtures.project("P1"))));
	}

	@Test
	void debugModeDerivesHiddenAttributesFromTheModel() throws Exception {
		File root = Fixtures.openWorkspace();
		// With all three definition files deleted, definitions can come only from the model.
		for (String f : new String[] { "P1/p1.userattributes", "P1/.internal.userattributes", "P2/p2.userattributes" }) {
			Files.delete(new File(root, f).toPath());
		}
		// An empty value is enough to turn the mode on; the finally block clears it so later tests
		// run without it.
		System.setProperty("debug_ui", "");
		try {
			UserAttributeMgr mgr = new UserAttributeMgr(Fixtures.project("P1"));
			Map<String, UserAttribute> atts = mgr.getAllAttributes(composition());
			// Derived labels equal their ids and types follow the stored values: color becomes
			// String with no literals, and peer becomes Composition, the class of the element it
			// points to.
			assertEquals("[note(note, String), ready(ready, Boolean), count(count, Integer), weight(weight, Double), "
					+ "color(color, String), peer(peer, Composition)]", atts.values().toString());
			// Derived attributes are hidden and not removable, and they are written to
			// P1/default.userattributes.
			assertFalse(atts.get("count").isVisible() || atts.get("count").isRemovable());
			assertTrue(new File(root, "P1/default.userattributes").exists());
		} finally {
			System.clearProperty("debug_ui");
		}
		// With debug mode off, a new manager reads default.userattributes back and gets peer's
		// Composition type from it.
		assertEquals(Composition.class, new UserAttributeMgr(Fixtures.project("P1")).getAllAttributes(composition()).get("peer").getType());
	}
}
