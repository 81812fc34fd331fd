/*
 * Stand-in for the host IDE's ValidatingDialog: a dialog around fields whose
 * OK button is enabled only while every field is valid; the failing field's
 * message is shown.
 */
package com.geensys.ab.common.ui.dialogs;

import com.geensys.eclipse.dialogs.IField;
import com.geensys.eclipse.dialogs.SwtFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ValidatingDialog extends TitleAreaDialog {
	private final String title;
	private final String message;
	private final IField[] fields;

	/**
	 * @param parent	The parent shell, or null
	 * @param title		The dialog's title
	 * @param message	The message shown while every field is valid
	 * @param helpId	The host's help context id (not used here)
	 * @param fields	The fields to edit
	 */
	public ValidatingDialog(Shell parent, String title, String message, String helpId, IField[] fields) {
		super(parent);
		this.title = title;
		this.message = message;
		this.fields = fields;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(area, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setLayout(new GridLayout());
		SwtFactory factory = new SwtFactory();
		for (IField f : fields) {
			f.createWidgets(c, factory);
			f.addChangeListener(changed -> validate());
		}
		setTitle(title);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		validate();
	}

	private void validate() {
		for (IField f : fields) {
			String failure = f.getMessage();
			if (failure != null) {
				setMessage(failure, f.getMessageType());
				getButton(IDialogConstants.OK_ID).setEnabled(false);
				return;
			}
		}
		setMessage(message);
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}
}
