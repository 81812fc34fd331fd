/*
 * Lets a list field's table show sort indicators and react to column-header clicks. The factory
 * handed to createWidgets is wrapped so tables are created with the extra style bits from
 * getStyle(); every other factory call is passed through unchanged. Once the parent has built its
 * widgets, each table column becomes movable and gets a click listener. That listener asks
 * sortDirection for the sort direction, then calls columnPressed; both are hooks with no-op
 * defaults for subclasses to override.
 */
package com.sellaro.userattributes.gautosar;

import com.geensys.eclipse.dialogs.IFactory;
import com.geensys.eclipse.dialogs.IPreferences;
import com.geensys.eclipse.dialogs.ListField;
import com.geensys.eclipse.dialogs.validators.IValueValidator;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Allow list sorting by clicking onto the column.
 * 
 * @param <E>	Type of the list elements
 */
class ListField2<E> extends ListField<E> {
	
	public ListField2(String label, List<E> value, IValueValidator<List<E>> validator) {
		super(label, value, validator);
	}

	public ListField2(String label, List<E> value) {
		// Each shorter constructor passes null for the missing arguments, so the label-only form
		// ends up with a null value and a null validator.
		this(label, value, null);
	}

	public ListField2(String label) {
		this(label, null);
	}

	
	/**
	 * These bits are ORed into the caller's table style; SWT.FULL_SELECTION makes the whole row
	 * highlight, not just the first cell.
	 */
	protected int getStyle() {
		return SWT.FULL_SELECTION;
	}
	
	@Override
	public void createWidgets(Composite composite, final IFactory fact) {
		// The wrapper only changes createTable; every other method forwards to fact as is.
		super.createWidgets(composite, new IFactory() {

			public Label createLabel(Composite parent, String title, int align) {
				return fact.createLabel(parent, title, align);
			}

			public Label createSeparator(Composite parent, int style) {
				return fact.createSeparator(parent, style);
			}

			public Button createButton(Composite parent, String text, int style) {
				return fact.createButton(parent, text, style);
			}

			public Text createText(Composite parent, String text, int style) {
				return fact.createText(parent, text, style);
			}

			public Table createTable(Composite parent, int style) {
				return fact.createTable(parent, style | getStyle());
			}

			public CCombo createCombo(Composite parent, int style) {
				return fact.createCombo(parent, style);
			}

			public Composite createComposite(Composite parent, int style) {
				return fact.createComposite(parent, style);
			}

			public Composite[] createSection(Composite parent, String title, String description, boolean add, boolean expand) {
				return fact.createSection(parent, title, description, add, expand);
			}

			public void setSectionExpanded(Composite composite, boolean expanded) {
				fact.setSectionExpanded(composite, expanded);
			}

			public IPreferences getPreferences() {
				return fact.getPreferences();
			}

			public GridLayout createStandardLayout() {
                return fact.createStandardLayout();
			}

			public boolean handleContentsOnModify() {
				return fact.handleContentsOnModify();
			}
		});
		
		// This must run after super.createWidgets, because the listWidget columns only exist once
		// the parent has created them.
		TableColumn[] cols = listWidget.getColumns();
		for (int i = 0; i < cols.length; i++) {
			cols[i].setMoveable(true);
			// The index is copied into a final local so the anonymous listener captures this
			// column's number, not the changing loop variable.
			final int colNo = i;
			cols[i].addListener(SWT.Selection, new Listener() {
	
				@Override
				public void handleEvent(Event event) {
					// For example, -1 sets SWT.DOWN on the clicked column and 2 sets SWT.UP, while
					// 0 leaves the current indicator untouched.
					final int dir = sortDirection(colNo);
					if (dir != 0) {
						listWidget.setSortColumn((TableColumn) event.widget);
						listWidget.setSortDirection(dir < 0 ? SWT.DOWN : SWT.UP);
	                    listWidget.redraw();
					}
					// This runs on every click, whether or not an indicator was set.
					columnPressed(colNo);
				}
			});
		}
	}
	
	/**
	 * Returning 0 by default means clicks never set a sort indicator unless a subclass overrides
	 * this.
	 */
	public int sortDirection(int i) {
		return 0;
	}
	
	public void columnPressed(int i) {
	}
}
