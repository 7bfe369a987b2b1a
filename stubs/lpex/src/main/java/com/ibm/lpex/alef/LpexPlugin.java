/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexPlugin, written from its callers in this project: the
 * activator of the LPEX bundle (its state location holds the editor settings, Editor.properties)
 * and the resource bundle of the LPEX editor actions (keys PREFIX.label, PREFIX.tooltip,
 * PREFIX.description, such as ContentAssistProposal.).
 */
package com.ibm.lpex.alef;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class LpexPlugin extends AbstractUIPlugin
{
	private static LpexPlugin plugin;

	private static final ResourceBundle BUNDLE = new ListResourceBundle()
	{
		protected Object[][] getContents()
		{
			return new Object[][] {
				{ "ContentAssistProposal.label", "Content Assist" }, //$NON-NLS-1$ //$NON-NLS-2$
				{ "ContentAssistProposal.tooltip", "Content Assist" }, //$NON-NLS-1$ //$NON-NLS-2$
				{ "ContentAssistProposal.description", "Content Assist" } //$NON-NLS-1$ //$NON-NLS-2$
			};
		}
	};

	public LpexPlugin()
	{
		plugin = this;
	}

	public static LpexPlugin getDefault()
	{
		return plugin;
	}

	public static ResourceBundle getResourceBundle()
	{
		return BUNDLE;
	}
}
