/*
 * Stand-in for the host IDE's field library: the factory that fields create
 * their widgets with. SwtFactory is the plain SWT one.
 */
package com.geensys.eclipse.dialogs;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public interface IFactory {

	Label createLabel(Composite parent, String title, int align);

	Label createSeparator(Composite parent, int style);

	Button createButton(Composite parent, String text, int style);

	Text createText(Composite parent, String text, int style);

	Table createTable(Composite parent, int style);

	CCombo createCombo(Composite parent, int style);

	Composite createComposite(Composite parent, int style);

	/** @return The section and the composite that holds its contents. */
	Composite[] createSection(Composite parent, String title, String description, boolean add, boolean expand);

	void setSectionExpanded(Composite composite, boolean expanded);

	IPreferences getPreferences();

	GridLayout createStandardLayout();

	/** @return true when text fields take their value on each change, false when they lose the focus. */
	boolean handleContentsOnModify();
}
