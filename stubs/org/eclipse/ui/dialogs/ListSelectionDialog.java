/*
 * Stand-in for the workbench's ListSelectionDialog: a checkbox list whose
 * checked elements are the result.
 */
package org.eclipse.ui.dialogs;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ListSelectionDialog extends SelectionDialog {
	private final Object input;
	private final IStructuredContentProvider contentProvider;
	private final ILabelProvider labelProvider;
	private CheckboxTableViewer viewer;

	public ListSelectionDialog(Shell parent, Object input, IStructuredContentProvider contentProvider,
			ILabelProvider labelProvider, String message) {
		super(parent);
		this.input = input;
		this.contentProvider = contentProvider;
		this.labelProvider = labelProvider;
		setMessage(message);
	}

	/**
	 * Only the checkbox list is shown here; the workbench dialog also offers Select All and
	 * Deselect All buttons.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(labelProvider);
		viewer.setInput(input);
		viewer.setCheckedElements(initialSelections);
		return area;
	}

	@Override
	protected void okPressed() {
		okPressed(viewer.getCheckedElements());
	}
}
