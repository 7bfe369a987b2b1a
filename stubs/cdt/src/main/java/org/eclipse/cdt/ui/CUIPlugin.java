/*
 * Stand-in for org.eclipse.cdt.ui.CUIPlugin (CDT), written from its callers in this project: the
 * store of the C/C++ editor templates, kept in the org.eclipse.cdt.ui instance preferences.
 */
package org.eclipse.cdt.ui;

import java.io.IOException;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class CUIPlugin
{
	public static final String PLUGIN_ID = "org.eclipse.cdt.ui"; //$NON-NLS-1$

	private static final String TEMPLATES_KEY = "org.eclipse.cdt.ui.text.templates.custom"; //$NON-NLS-1$

	private static CUIPlugin plugin;

	private TemplateStore templateStore;

	public static synchronized CUIPlugin getDefault()
	{
		if (plugin == null)
			plugin = new CUIPlugin();
		return plugin;
	}

	public synchronized TemplateStore getTemplateStore()
	{
		if (templateStore == null)
		{
			templateStore = new TemplateStore(new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID), TEMPLATES_KEY);
			try
			{
				templateStore.load();
			}
			catch (IOException e)
			{
				ILog.of(CUIPlugin.class).log(new Status(IStatus.ERROR, PLUGIN_ID, "Cannot load the C/C++ templates", e)); //$NON-NLS-1$
			}
		}
		return templateStore;
	}
}
