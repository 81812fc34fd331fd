/*
 * Stand-in for the host IDE's field library: a list shown in a table, one
 * row per element, the cells' text from getText.
 */
package com.geensys.eclipse.dialogs;

import com.geensys.eclipse.dialogs.validators.IValueValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ListField<E> extends Field<List<E>> {
	protected Table listWidget;
	private final List<String> columnTitles = new ArrayList<String>();
	private final List<Integer> columnWidths = new ArrayList<Integer>();
	private boolean headerVisible;
	private E selection;

	public ListField(String label, List<E> value, IValueValidator<List<E>> validator) {
		super(label, value, validator);
	}

	public void addColumn(String title, int width) {
		columnTitles.add(title);
		columnWidths.add(width);
	}

	public void setHeaderVisible(boolean headerVisible) {
		this.headerVisible = headerVisible;
	}

	/** @return The selected element, or null. */
	public E getSelection() {
		return selection;
	}

	/** @return The text of row's cell in column colIndex. */
	public String getText(int colIndex, E row) {
		return String.valueOf(row);
	}

	@Override
	protected Control createControl(Composite parent, IFactory fact) {
		listWidget = fact.createTable(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		listWidget.setHeaderVisible(headerVisible);
		for (int i = 0; i < columnTitles.size(); i++) {
			TableColumn column = new TableColumn(listWidget, SWT.LEFT);
			column.setText(columnTitles.get(i));
			column.setWidth(columnWidths.get(i));
		}
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = numLines * listWidget.getItemHeight() + listWidget.getHeaderHeight();
		listWidget.setLayoutData(data);
		listWidget.addListener(SWT.Selection, e -> {
			int i = listWidget.getSelectionIndex();
			selection = i < 0 ? null : value.get(i);
			updateActions();
		});
		return listWidget;
	}

	@Override
	protected void updateWidget() {
		listWidget.removeAll();
		List<E> rows = value == null ? Collections.<E>emptyList() : value;
		for (E row : rows) {
			TableItem item = new TableItem(listWidget, SWT.NONE);
			for (int c = 0; c < columnTitles.size(); c++) item.setText(c, getText(c, row));
		}
		int i = rows.indexOf(selection);
		selection = i < 0 ? null : rows.get(i);
		if (i >= 0) listWidget.setSelection(i);
	}
}
