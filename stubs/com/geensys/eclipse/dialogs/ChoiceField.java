/*
 * Stand-in for the host IDE's field library: a choice among values, shown as
 * a read-only combo; nothing is chosen while the value is none of them.
 */
package com.geensys.eclipse.dialogs;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ChoiceField<T> extends Field<T> {
	private final List<T> choices;
	private CCombo combo;

	public ChoiceField(String label, T value, List<T> choices) {
		super(label, value, null);
		this.choices = choices;
	}

	@Override
	protected Control createControl(Composite parent, IFactory fact) {
		combo = fact.createCombo(parent, SWT.BORDER | SWT.READ_ONLY);
		for (T c : choices) combo.add(String.valueOf(c));
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		combo.addListener(SWT.Selection, e -> setValue(choices.get(combo.getSelectionIndex())));
		return combo;
	}

	@Override
	protected void updateWidget() {
		int i = choices.indexOf(value);
		if (i < 0) combo.deselectAll();
		else combo.select(i);
	}
}
