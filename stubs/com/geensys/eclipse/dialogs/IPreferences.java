/*
 * Stand-in for the host IDE's field library: the preferences of a factory
 * (none are read by the plug-in).
 */
package com.geensys.eclipse.dialogs;

public interface IPreferences {
}
