/*
 * Stand-in for the workbench's ElementListSelectionDialog: a list filtered by
 * a pattern (* any string, ? any character) that the labels begin with; OK
 * takes the selected element.
 */
package org.eclipse.ui.dialogs;

import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ElementListSelectionDialog extends SelectionDialog {
	private final ILabelProvider labelProvider;
	private Object[] elements = new Object[0];
	private TableViewer viewer;

	public ElementListSelectionDialog(Shell parent, ILabelProvider labelProvider) {
		super(parent);
		this.labelProvider = labelProvider;
	}

	public void setElements(Object[] elements) {
		this.elements = elements;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		final Text filter = new Text(area, SWT.BORDER);
		filter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		viewer = new TableViewer(area, SWT.BORDER | SWT.SINGLE);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(labelProvider);
		viewer.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer v, Object parentElement, Object element) {
				// Matching here is case-sensitive, unlike the workbench dialog, which ignores case
				// by default.
				String regex = "\\Q" + filter.getText().replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E.*";
				return Pattern.matches(regex, labelProvider.getText(element));
			}
		});
		viewer.setInput(elements);
		filter.addListener(SWT.Modify, e -> viewer.refresh());
		viewer.addSelectionChangedListener(e -> getButton(IDialogConstants.OK_ID).setEnabled(!e.getSelection().isEmpty()));
		viewer.addDoubleClickListener(e -> okPressed());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	@Override
	protected void okPressed() {
		okPressed(viewer.getStructuredSelection().toArray());
	}
}
