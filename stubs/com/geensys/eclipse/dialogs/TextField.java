/*
 * Stand-in for the host IDE's field library: a text field, on one line or
 * several.
 */
package com.geensys.eclipse.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class TextField extends Field<String> {
	protected Text text;
	private boolean multiLine;

	public TextField(String label) {
		super(label, null, null);
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	public Double getDoubleValue() {
		return Double.valueOf(getValue().trim());
	}

	@Override
	protected Control createControl(Composite parent, IFactory fact) {
		text = fact.createText(parent, "", SWT.BORDER | (multiLine ? SWT.MULTI | SWT.WRAP | SWT.V_SCROLL : SWT.SINGLE));
		GridData data = new GridData(multiLine ? GridData.FILL_BOTH : GridData.FILL_HORIZONTAL);
		data.widthHint = 300;
		if (multiLine) data.heightHint = numLines * text.getLineHeight();
		text.setLayoutData(data);
		text.addListener(fact.handleContentsOnModify() ? SWT.Modify : SWT.FocusOut, e -> setValue(text.getText()));
		return text;
	}

	@Override
	protected void updateWidget() {
		String s = value == null ? "" : value;
		if (!s.equals(text.getText())) text.setText(s);
	}
}
