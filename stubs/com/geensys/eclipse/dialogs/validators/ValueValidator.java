/*
 * Stand-in for the host IDE's field library: a validator with a message and
 * a severity. isValid may set another message; each check starts again from
 * the default one.
 */
package com.geensys.eclipse.dialogs.validators;

import org.eclipse.jface.dialogs.IMessageProvider;

public abstract class ValueValidator<T> implements IValueValidator<T> {
	private final String defaultMessage;
	private final int severity;
	private String message;

	/**
	 * @param message	The message when the value is not valid
	 * @param severity	As IMessageProvider
	 */
	public ValueValidator(String message, int severity) {
		this.defaultMessage = message;
		this.severity = severity;
	}

	/** An error whose message is getDefaultMessage(). */
	public ValueValidator() {
		this(null, IMessageProvider.ERROR);
	}

	public abstract boolean isValid(T value);

	public void setMessage(String message) {
		this.message = message;
	}

	protected String getDefaultMessage() {
		return defaultMessage;
	}

	@Override
	public String validate(T value) {
		message = null;
		if (isValid(value)) return null;
		return message != null ? message : getDefaultMessage();
	}

	@Override
	public int getSeverity() {
		return severity;
	}
}
