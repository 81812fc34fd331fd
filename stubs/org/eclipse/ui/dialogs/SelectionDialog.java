/*
 * Stand-in for the workbench's selection dialogs (the served ones need a
 * running workbench): title, message, initial selections and the result.
 */
package org.eclipse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class SelectionDialog extends Dialog {
	private String title;
	private String message = "";
	private Object[] result;
	protected Object[] initialSelections = new Object[0];

	protected SelectionDialog(Shell parent) {
		super(parent);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setInitialSelections(Object[] selections) {
		initialSelections = selections;
	}

	/** @return The selected elements after OK, else null. */
	public Object[] getResult() {
		return result;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) shell.setText(title);
	}

	/** Creates the dialog area with the message. */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(message);
		return area;
	}

	/** Takes selected as the result and closes the dialog. */
	protected void okPressed(Object[] selected) {
		result = selected;
		super.okPressed();
	}
}
