/*
 * Part of the stand-in for CDT (org.eclipse.cdt.core), written for the callers in this project:
 * the default C/C++ task tags and their priorities (org.eclipse.cdt.core preferences taskTags and
 * taskPriorities, comma-separated, in the same order).
 */
package org.eclipse.cdt.core;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

public class CCorePreferenceInitializer extends AbstractPreferenceInitializer
{
	public void initializeDefaultPreferences()
	{
		IEclipsePreferences node = DefaultScope.INSTANCE.getNode(CCorePlugin.PLUGIN_ID);
		node.put("org.eclipse.cdt.core.taskTags", "TODO,FIXME,XXX"); //$NON-NLS-1$ //$NON-NLS-2$
		node.put("org.eclipse.cdt.core.taskPriorities", "normal,high,normal"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
