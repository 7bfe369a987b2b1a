/*
 * Stand-in for org.eclipse.cdt.ui.PreferenceConstants (CDT), written from its callers in this
 * project: the preference store of the C/C++ UI.
 */
package org.eclipse.cdt.ui;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceConstants
{
	public static IPreferenceStore getPreferenceStore()
	{
		return CUIPlugin.getDefault().getPreferenceStore();
	}
}
