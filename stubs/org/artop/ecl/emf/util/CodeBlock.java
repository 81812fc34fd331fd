/*
 * Stand-in for the AUTOSAR platform's CodeBlock: runs a body with exclusive
 * write access to the models. One lock serves the whole stand-in workspace.
 */
package org.artop.ecl.emf.util;

public abstract class CodeBlock<T> {
	private static final Object MODEL_LOCK = new Object();

	/**
	 * @param context	The element or project whose models the body works on
	 */
	public CodeBlock(Object context) {
	}

	/** The body. */
	public abstract T code();

	/**
	 * Runs the body with exclusive write access to the models.
	 * 
	 * @param label	Name of the change
	 * @return The body's result
	 */
	public T execRW(String label) {
		synchronized (MODEL_LOCK) {
			return code();
		}
	}

	/** A body with no result. */
	public static abstract class ReturnVoid extends CodeBlock<Void> {
		public ReturnVoid(Object context) {
			super(context);
		}

		public abstract void block();

		@Override
		public Void code() {
			block();
			return null;
		}
	}
}
