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

	private org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry templateContextRegistry;

	/** @return the context types of the C/C++ templates (registered through org.eclipse.ui.editors.templates) */
	public synchronized org.eclipse.jface.text.templates.ContextTypeRegistry getTemplateContextRegistry()
	{
		if (templateContextRegistry == null)
		{
			templateContextRegistry = new org.eclipse.ui.editors.text.templates.ContributionContextTypeRegistry();
			templateContextRegistry.addContextType("org.eclipse.cdt.ui.text.templates.c"); //$NON-NLS-1$
		}
		return templateContextRegistry;
	}

	private org.eclipse.jface.preference.IPreferenceStore preferenceStore;
	private IWorkingCopyManager workingCopyManager;
	private org.eclipse.cdt.internal.ui.text.CTextTools textTools;

	/** @return the preferences of the C/C++ editors (org.eclipse.cdt.ui instance preferences) */
	public synchronized org.eclipse.jface.preference.IPreferenceStore getPreferenceStore()
	{
		if (preferenceStore == null)
		{
			preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
			preferenceStore.setDefault(org.eclipse.cdt.internal.ui.text.CFormattingStrategy.INDENTATION_SIZE,
				org.eclipse.ui.editors.text.EditorsUI.getPreferenceStore().getInt(org.eclipse.ui.texteditor.AbstractDecoratedTextEditorPreferenceConstants.EDITOR_TAB_WIDTH));
		}
		return preferenceStore;
	}

	/** @return the C/C++ preferences, then the text editor ones */
	public org.eclipse.jface.preference.IPreferenceStore getCombinedPreferenceStore()
	{
		return new org.eclipse.ui.texteditor.ChainedPreferenceStore(new org.eclipse.jface.preference.IPreferenceStore[] {
			getPreferenceStore(), org.eclipse.ui.editors.text.EditorsUI.getPreferenceStore() });
	}

	/** @return the working copies of the C/C++ editors' inputs */
	public synchronized IWorkingCopyManager getWorkingCopyManager()
	{
		if (workingCopyManager == null)
			workingCopyManager = new org.eclipse.cdt.internal.ui.editor.WorkingCopyManager(new org.eclipse.cdt.internal.ui.editor.CDocumentProvider());
		return workingCopyManager;
	}

	public synchronized org.eclipse.cdt.internal.ui.text.CTextTools getTextTools()
	{
		if (textTools == null)
			textTools = new org.eclipse.cdt.internal.ui.text.CTextTools();
		return textTools;
	}
}
