/*
 * Stand-in for the host IDE's field library (com.geensys.eclipse.dialogs):
 * a field edits one value with SWT widgets. Its message, as JFace's
 * IMessageProvider, is null while the value is valid.
 */
package com.geensys.eclipse.dialogs;

import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Composite;

public interface IField extends IMessageProvider {

	/** Creates the field's widgets in parent, through fact. */
	void createWidgets(Composite parent, IFactory fact);

	/** listener is told of each change of the field's value. */
	void addChangeListener(Consumer<IField> listener);
}
