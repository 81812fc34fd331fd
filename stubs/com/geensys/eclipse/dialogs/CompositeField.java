/*
 * Stand-in for the host IDE's field library: a group of fields, one under
 * the other.
 */
package com.geensys.eclipse.dialogs;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class CompositeField implements IField {
	private final IField[] fields;

	/**
	 * @param label		The group's title (not shown by this stand-in)
	 * @param fields	The fields of the group
	 */
	public CompositeField(String label, IField[] fields) {
		this.fields = fields;
	}

	@Override
	public void createWidgets(Composite parent, IFactory fact) {
		Composite c = fact.createComposite(parent, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setLayout(fact.createStandardLayout());
		for (IField f : fields) f.createWidgets(c, fact);
	}

	@Override
	public void addChangeListener(Consumer<IField> listener) {
		for (IField f : fields) f.addChangeListener(listener);
	}

	/** @return The message of the first field that has one. */
	@Override
	public String getMessage() {
		IField failing = failingField();
		return failing == null ? null : failing.getMessage();
	}

	@Override
	public int getMessageType() {
		IField failing = failingField();
		return failing == null ? NONE : failing.getMessageType();
	}

	private IField failingField() {
		for (IField f : fields) {
			if (f.getMessage() != null) return f;
		}
		return null;
	}
}
