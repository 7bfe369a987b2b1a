/*
 * Stand-in for org.eclipse.cdt.internal.ui.preferences.PreferencesMessages (CDT), written from its
 * callers in this project: texts of the C/C++ preference pages.
 */
package org.eclipse.cdt.internal.ui.preferences;

public class PreferencesMessages
{
	/** The label of the check box that uses the system's color for an appearance item. */
	public static String CEditorPreferencePage_colorPage_systemDefault = "System Default"; //$NON-NLS-1$
}
