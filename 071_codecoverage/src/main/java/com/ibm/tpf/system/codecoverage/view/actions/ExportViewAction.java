/*
 * Supplies the id, icon, label and tooltip of the code coverage view's export entry, reading the
 * texts from ActionsResources and the icon by key from the plugin's default instance, and reports
 * itself always enabled.
 */
package com.ibm.tpf.system.codecoverage.view.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class ExportViewAction extends Action
{
	public String getId()
	{
		return "com.ibm.tpf.system.codecoverage.actions.exportview"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor()
	{
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_EXPORT_VIEW"); //$NON-NLS-1$
	}

	public String getText()
	{
		return ActionsResources.ExportViewAction_text;
	}

	public String getToolTipText()
	{
		return ActionsResources.ExportViewAction_tooltipText;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public void run()
	{
		//TODO:  implement this
		
	}
}
