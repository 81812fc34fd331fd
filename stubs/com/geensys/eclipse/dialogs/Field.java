/*
 * Stand-in for the host IDE's field library: the base of the fields. A field
 * shows a row with its label, its control and a button per action.
 */
package com.geensys.eclipse.dialogs;

import com.geensys.eclipse.dialogs.validators.IValueValidator;
import com.geensys.swt.actions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class Field<T> implements IField {
	protected final String label;
	protected T value;
	protected IValueValidator<T> validator;
	protected int numLines = 1;
	private final List<Action> actions = new ArrayList<Action>();
	private final List<Button> buttons = new ArrayList<Button>();
	private final List<Consumer<IField>> listeners = new ArrayList<Consumer<IField>>();
	private Control control;

	public Field(String label, T value, IValueValidator<T> validator) {
		this.label = label;
		this.value = value;
		this.validator = validator;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
		if (control != null && !control.isDisposed()) {
			updateWidget();
			updateActions();
		}
		for (Consumer<IField> l : listeners) l.accept(this);
	}

	public void setValidator(IValueValidator<T> validator) {
		this.validator = validator;
	}

	public void setNumLines(int numLines) {
		this.numLines = numLines;
	}

	public void addAction(Action action) {
		actions.add(action);
	}

	@Override
	public void addChangeListener(Consumer<IField> listener) {
		listeners.add(listener);
	}

	@Override
	public String getMessage() {
		return validator == null ? null : validator.validate(value);
	}

	@Override
	public int getMessageType() {
		return validator == null ? NONE : validator.getSeverity();
	}

	@Override
	public void createWidgets(Composite parent, IFactory fact) {
		Composite row = fact.createComposite(parent, SWT.NONE);
		row.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = fact.createStandardLayout();
		layout.numColumns = (label.length() > 0 ? 2 : 1) + (actions.isEmpty() ? 0 : 1);
		row.setLayout(layout);
		if (label.length() > 0) fact.createLabel(row, label, SWT.LEFT);
		control = createControl(row, fact);
		if (!actions.isEmpty()) {
			Composite bar = fact.createComposite(row, SWT.NONE);
			bar.setLayout(new FillLayout(SWT.VERTICAL));
			bar.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
			for (final Action a : actions) {
				Button b = fact.createButton(bar, a.getLabel(), SWT.PUSH);
				b.addListener(SWT.Selection, e -> a.run());
				buttons.add(b);
			}
		}
		updateWidget();
		updateActions();
	}

	/** Enables the button of each action whose visibility is 1 (3: shown, disabled). */
	protected void updateActions() {
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setEnabled(actions.get(i).getVisibility() == 1);
		}
	}

	/** Creates the control in parent, with its layout data. */
	protected abstract Control createControl(Composite parent, IFactory fact);

	/** Shows the value in the control. */
	protected abstract void updateWidget();
}
