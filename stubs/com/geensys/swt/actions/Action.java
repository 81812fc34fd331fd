/*
 * Stand-in for the host IDE's actions: fields show them as buttons.
 */
package com.geensys.swt.actions;

public interface Action {

	String getLabel();

	/** @return 1: shown and enabled; 3: shown, disabled. */
	int getVisibility();

	void run();

	/** An action that is shown and enabled and does nothing until run is overridden. */
	public static class Stub implements Action {
		private final String label;

		public Stub(String label) {
			this.label = label;
		}

		/** @param id The host's id of a standard action; getLabel gives the label. */
		public Stub(int id) {
			this(null);
		}

		@Override
		public String getLabel() {
			return label;
		}

		@Override
		public int getVisibility() {
			return 1;
		}

		@Override
		public void run() {
		}
	}
}
