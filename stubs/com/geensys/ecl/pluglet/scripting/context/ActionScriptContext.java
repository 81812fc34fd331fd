/*
 * Stand-in for the host IDE's pluglet scripting: the context of a script
 * action, its category and label, and the selection it runs on.
 */
package com.geensys.ecl.pluglet.scripting.context;

import java.util.ArrayList;
import java.util.List;

public class ActionScriptContext {
	private final List<Object> selection;
	private String category;
	private String label;

	public ActionScriptContext(List<?> selection) {
		this.selection = new ArrayList<Object>(selection);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** @return The first selected element, or null. */
	public Object getSelection() {
		return selection.isEmpty() ? null : selection.get(0);
	}

	public List<Object> getSelectedElements() {
		return selection;
	}
}
