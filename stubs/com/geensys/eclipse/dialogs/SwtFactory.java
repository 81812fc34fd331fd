/*
 * Stand-in for the host IDE's field library: the plain SWT widget factory.
 */
package com.geensys.eclipse.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class SwtFactory implements IFactory {

	@Override
	public Label createLabel(Composite parent, String title, int align) {
		Label l = new Label(parent, align);
		l.setText(title);
		return l;
	}

	@Override
	public Label createSeparator(Composite parent, int style) {
		return new Label(parent, SWT.SEPARATOR | style);
	}

	@Override
	public Button createButton(Composite parent, String text, int style) {
		Button b = new Button(parent, style);
		b.setText(text);
		return b;
	}

	@Override
	public Text createText(Composite parent, String text, int style) {
		Text t = new Text(parent, style);
		t.setText(text);
		return t;
	}

	@Override
	public Table createTable(Composite parent, int style) {
		return new Table(parent, style);
	}

	@Override
	public CCombo createCombo(Composite parent, int style) {
		return new CCombo(parent, style);
	}

	@Override
	public Composite createComposite(Composite parent, int style) {
		return new Composite(parent, style);
	}

	/** A group titled title; description, add and expand are not used here. */
	@Override
	public Composite[] createSection(Composite parent, String title, String description, boolean add, boolean expand) {
		Group g = new Group(parent, SWT.NONE);
		g.setText(title);
		g.setLayout(createStandardLayout());
		return new Composite[] { g, g };
	}

	@Override
	public void setSectionExpanded(Composite composite, boolean expanded) {
	}

	@Override
	public IPreferences getPreferences() {
		return null;
	}

	@Override
	public GridLayout createStandardLayout() {
		return new GridLayout();
	}

	@Override
	public boolean handleContentsOnModify() {
		return true;
	}
}
