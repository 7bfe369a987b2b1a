/*
 * Stand-in for com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage (CDZ), written
 * from its callers in this project: the templates of the remote C/C++ editor (context type
 * org.eclipse.cdt.ui.text.templates.c), kept by the C/C++ UI plug-in, and the preference page that
 * edits them.
 */
package com.ibm.cdz.remote.core.preferences;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry;
import org.eclipse.ui.texteditor.templates.TemplatePreferencePage;

public class RemoteCTemplatePreferencePage extends TemplatePreferencePage
{
	public static final String C_CONTEXT_TYPE = "org.eclipse.cdt.ui.text.templates.c"; //$NON-NLS-1$

	private static ContributionContextTypeRegistry registry;

	/** @return the context types of the C/C++ templates, with those of the template extensions */
	public static synchronized ContextTypeRegistry getRegistry()
	{
		if (registry == null)
		{
			registry = new ContributionContextTypeRegistry();
			registry.addContextType(C_CONTEXT_TYPE);
			// and the context types of the template extensions
			for (org.eclipse.core.runtime.IConfigurationElement element : org.eclipse.core.runtime.Platform.getExtensionRegistry()
				.getConfigurationElementsFor("com.ibm.cdz.remote.core.cppTemplateExtension")) //$NON-NLS-1$
			{
				try
				{
					for (String id : ((com.ibm.cdz.remote.core.templates.ICPPTemplateExtension)element.createExecutableExtension("class")).getContextTypes()) //$NON-NLS-1$
						registry.addContextType(id);
				}
				catch (org.eclipse.core.runtime.CoreException e)
				{
					org.eclipse.core.runtime.ILog.of(RemoteCTemplatePreferencePage.class).log(e.getStatus());
				}
			}
		}
		return registry;
	}

	/**
	 * @return the C/C++ templates: the C/C++ UI plug-in's template store (the preference store
	 *         given is that plug-in's, where the store keeps them)
	 */
	public static TemplateStore getCPPTemplateStore(IPreferenceStore preferenceStore)
	{
		return CUIPlugin.getDefault().getTemplateStore();
	}

	public RemoteCTemplatePreferencePage()
	{
		setPreferenceStore(CUIPlugin.getDefault().getPreferenceStore());
		setTemplateStore(getCPPTemplateStore(CUIPlugin.getDefault().getPreferenceStore()));
		setContextTypeRegistry(getRegistry());
	}

	protected Control createContents(Composite parent)
	{
		Control control = super.createContents(parent);
		setHelp();
		return control;
	}

	/** Sets the help of the page; subclasses give their own. */
	protected void setHelp()
	{
	}
}
