/*
 * Stand-in for the host IDE's field library: a Properties view section made
 * of fields, for one subject. The host sets the subject and creates the
 * control; fields' changes go to updateModel.
 */
package com.geensys.eclipse.dialogs.controllers;

import com.geensys.eclipse.dialogs.CompositeField;
import com.geensys.eclipse.dialogs.IField;
import com.geensys.eclipse.dialogs.SwtFactory;

import org.eclipse.swt.widgets.Composite;

public abstract class FieldGroupController<T> {
	private T subject;

	public T getSubject() {
		return subject;
	}

	public void setSubject(T subject) {
		this.subject = subject;
	}

	public abstract CompositeField createFields();

	/** Shows the subject's values in the fields. */
	public abstract void refreshFields();

	/** @return true when the field's change was stored in the subject. */
	public abstract boolean updateModel(IField field);

	/** Creates the fields' widgets in parent and shows the subject's values. */
	public void createControl(Composite parent) {
		CompositeField fields = createFields();
		fields.createWidgets(parent, new SwtFactory());
		fields.addChangeListener(this::updateModel);
		refreshFields();
	}
}
