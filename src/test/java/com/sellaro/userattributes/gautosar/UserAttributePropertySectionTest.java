/*
 * Exercises UserAttributePropertySection and ListField2 on a real shell. Before each test the
 * workspace is copied, Box_1 of P1 becomes the subject and the section builds its table; helpers
 * select a row, open the Edit dialog with a callback queued through whenOpen, and press OK or pick
 * combo entries. Each test checks both the element's extension map and the table text, so an edit
 * must be stored and shown.
 */
package com.sellaro.userattributes.gautosar;

import static org.junit.jupiter.api.Assertions.*;

import com.geensys.ab.common.ui.dialogs.ValidatingDialog;
import com.geensys.eclipse.dialogs.SwtFactory;
import com.sellaro.userattributes.Fixtures;
import com.sellaro.userattributes.Util;

import gautosar.gecucdescription.GReferenceValue;
import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserAttributePropertySectionTest {
	private Shell shell;
	private Table table;
	private GIdentifiable box1;

	@BeforeEach
	void showSection() throws Exception {
		Fixtures.openWorkspace();
		box1 = Fixtures.element("P1", "/AUTOSAR/Box_1");
		shell = new Shell(Display.getDefault());
		shell.setLayout(new GridLayout());
		UserAttributePropertySection section = new UserAttributePropertySection();
		section.setSubject(box1);
		section.createControl(shell);
		shell.open();
		// The section's table is the first one in the shell; tests that build a second control
		// read index 1.
		table = Fixtures.find(shell, Table.class).get(0);
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		// Column 0 holds the label and column 1 the displayed value.
		for (TableItem item : table.getItems()) rows.add(item.getText(0) + "=" + item.getText(1));
		return rows;
	}

	private void selectRow(String label) {
		// The last row with a matching label is selected; with no match the selection is
		// unchanged, yet the event is still fired.
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText(0).equals(label)) table.setSelection(i);
		}
		Fixtures.select(table);
	}

	/** Edits the row labelled label, doing inDialog in the dialog, which must close it. */
	private void edit(String label, Consumer<Shell> inDialog) {
		// The callback is queued before Edit is pressed, because the dialog opens modally inside
		// the button's listener; inDialog must close it, or the test never returns.
		selectRow(label);
		Fixtures.whenOpen(ValidatingDialog.class, inDialog);
		Fixtures.select(Fixtures.button(shell, "Edit"));
	}

	private static Text valueText(Shell dialog) {
		for (Text t : Fixtures.find(dialog, Text.class)) {
			// Skips read-only text fields and returns the first editable one.
			if (t.getEditable()) return t;
		}
		throw new AssertionError("no text field");
	}

	private static void ok(Shell dialog) {
		Fixtures.select(Fixtures.button(dialog, IDialogConstants.OK_LABEL));
	}

	private static void choose(Shell dialog, String item) {
		CCombo combo = Fixtures.find(dialog, CCombo.class).get(0);
		// Selecting by index sends no event, so the Selection event is fired by hand.
		combo.select(combo.indexOf(item));
		Fixtures.select(combo);
	}

	@Test
	void listsVisibleAttributesWithTheirValues() {
		// The multi-line note is shown on one line with a space for the line break, the hidden
		// "internal" is absent, Size has no value, and Edit stays disabled until a row is
		// selected.
		assertEquals(List.of("Note=line one line two", "Ready=true", "Count=3", "weight=1.5", "Color=RED",
				"Peer=/AUTOSAR/Box_2", "Size="), rows());
		assertFalse(Fixtures.button(shell, "Edit").isEnabled());
		selectRow("Size");
		assertTrue(Fixtures.button(shell, "Edit").isEnabled());
	}

	@Test
	void integerEditAcceptsDecimalHexAndOctalOnly() {
		final List<String> seen = new ArrayList<String>();
		edit("Count", dialog -> {
			// "abc" is rejected, "" is missing, and 2147483648 is one past Integer.MAX_VALUE, so
			// it is invalid. "017" (octal) and "0x10" (hex) are accepted, and so is " 0x10 ", so
			// surrounding blanks are ignored; the last value, 0x10, is stored as 16.
			for (String s : new String[] { "abc", "", "2147483648", "017", "0x10", " 0x10 " }) {
				valueText(dialog).setText(s);
				seen.add(s + ":" + Fixtures.button(dialog, IDialogConstants.OK_LABEL).isEnabled() + ":"
						+ ((TitleAreaDialog) dialog.getData()).getMessage());
			}
			ok(dialog);
		});
		assertEquals(List.of("abc:false:Invalid integer", ":false:Value is missing", "2147483648:false:Invalid integer",
				"017:true:Enter an Integer", "0x10:true:Enter an Integer", " 0x10 :true:Enter an Integer"), seen);
		assertEquals(16, box1.gGetExtensions().get("count"));
		assertTrue(rows().contains("Count=16"));
	}

	@Test
	void subjectWithNoWorkspaceFileListsNothing() {
		// The element lives in an in-memory resource outside the workspace, and the new section's
		// table, the second in the shell, stays empty.
		GIdentifiable outside = (GIdentifiable) EcoreUtil.create(box1.eClass());
		new ResourceImpl(URI.createURI("memory:/outside.xmi")).getContents().add(outside);
		UserAttributePropertySection section = new UserAttributePropertySection();
		section.setSubject(outside);
		section.createControl(shell);
		assertEquals(0, Fixtures.find(shell, Table.class).get(1).getItemCount());
	}

	@Test
	void choicesNumbersAndMultiLineTextAreStored() {
		edit("Ready", dialog -> {
			choose(dialog, "false");
			ok(dialog);
		});
		edit("Color", dialog -> {
			choose(dialog, "GREEN");
			ok(dialog);
		});
		edit("weight", dialog -> {
			valueText(dialog).setText("2.5");
			ok(dialog);
		});
		edit("Note", dialog -> {
			valueText(dialog).setText("a\nb");
			ok(dialog);
		});
		Map<String, Object> ext = box1.gGetExtensions();
		// Values keep their types: Boolean false, the enum literal as the String "GREEN", the
		// Double 2.5, and the text with its line break.
		assertEquals(List.of(false, "GREEN", 2.5, "a\nb"), List.of(ext.get("ready"), ext.get("color"), ext.get("weight"), ext.get("note")));
		assertTrue(rows().containsAll(List.of("Note=a b", "Ready=false", "weight=2.5", "Color=GREEN")));
	}

	@Test
	void referencePickedFromTheList() {
		// The picker callback is queued before Edit, since the editor's "..." button opens the
		// picker while the editor is open; the filter "*Box_3" leaves a single row to select.
		Fixtures.whenOpen(ElementListSelectionDialog.class, picker -> {
			valueText(picker).setText("*Box_3");
			Table list = Fixtures.find(picker, Table.class).get(0);
			list.setSelection(0);
			Fixtures.select(list);
			ok(picker);
		});
		edit("Peer", dialog -> {
			Fixtures.select(Fixtures.button(dialog, "..."));
			ok(dialog);
		});
		// The chosen element is stored wrapped in a reference value, not as the element itself.
		GReferenceValue value = (GReferenceValue) box1.gGetExtensions().get("peer");
		assertEquals("/AUTOSAR/Sub/Box_3", Util.getFullyQualifiedName(value.gGetValue()));
		assertTrue(rows().contains("Peer=/AUTOSAR/Sub/Box_3"));
	}

	@Test
	void clearValueRemovesIt() {
		selectRow("Ready");
		Fixtures.select(Fixtures.button(shell, "Clear Value"));
		// Clearing removes the key instead of storing null, and the row stays with an empty value.
		assertFalse(box1.gGetExtensions().containsKey("ready"));
		assertTrue(rows().contains("Ready="));
	}

	@Test
	void listField2ColumnsMoveAndShowTheSortDirection() {
		// The section's table selects whole rows and lets every column be moved.
		assertNotEquals(0, table.getStyle() & SWT.FULL_SELECTION);
		for (TableColumn c : table.getColumns()) assertTrue(c.getMoveable());

		final List<Integer> pressed = new ArrayList<Integer>();
		// sortDirection gives -1 for column 1, shown as SWT.DOWN, and 0 for column 0, which leaves
		// no sort column; columnPressed records each header click in order.
		ListField2<String> field = new ListField2<String>("") {
			@Override
			public int sortDirection(int i) {
				return i == 1 ? -1 : 0;
			}

			@Override
			public void columnPressed(int i) {
				pressed.add(i);
			}
		};
		field.addColumn("A", 50);
		field.addColumn("B", 50);
		field.createWidgets(shell, new SwtFactory());
		Table t = Fixtures.find(shell, Table.class).get(1);
		Fixtures.select(t.getColumn(0));
		assertNull(t.getSortColumn());
		Fixtures.select(t.getColumn(1));
		assertEquals(t.getColumn(1), t.getSortColumn());
		assertEquals(SWT.DOWN, t.getSortDirection());
		assertEquals(List.of(0, 1), pressed);
	}
}
