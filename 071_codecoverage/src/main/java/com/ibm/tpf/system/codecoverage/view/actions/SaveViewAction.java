/*
 * Supplies the id, icon, label and tooltip of the code coverage view's save entry, reading the
 * texts from ActionsResources and the icon by key from the plugin's default instance, and reports
 * itself always enabled.
 */
package com.ibm.tpf.system.codecoverage.view.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class SaveViewAction extends Action
{
	public String getId()
	{
		return "com.ibm.tpf.system.codecoverage.actions.saveview"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor()
	{
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SAVE_VIEW"); //$NON-NLS-1$
	}

	public String getText()
	{
		return ActionsResources.SaveViewAction_text;
	}

	public String getToolTipText()
	{
		return ActionsResources.SaveViewAction_tooltipText;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public void run()
	{
		//TODO: implement this
		super.run();
	}
}
