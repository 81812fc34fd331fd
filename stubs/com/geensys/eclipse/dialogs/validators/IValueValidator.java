/*
 * Stand-in for the host IDE's field library: checks a field's value.
 */
package com.geensys.eclipse.dialogs.validators;

public interface IValueValidator<T> {

	/** @return null when value is valid, else the message that tells why. */
	String validate(T value);

	/** @return The severity of the message, as IMessageProvider. */
	int getSeverity();
}
