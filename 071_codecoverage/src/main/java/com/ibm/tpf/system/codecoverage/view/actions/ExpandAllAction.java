/*
 * Toolbar action that expands every node of the tree viewer passed to its constructor; id, icon,
 * label and tooltip come from overridden getters rather than setters, and the action always
 * reports itself enabled.
 */
package com.ibm.tpf.system.codecoverage.view.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;

public class ExpandAllAction extends Action
{
	private TreeViewer ccvTreeViewer;
	
	public ExpandAllAction(TreeViewer ccvTreeViewer)
	{
		this.ccvTreeViewer = ccvTreeViewer;
	}

	public String getId()
	{
		return "com.ibm.tpf.system.codecoverage.actions.expandall"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor()
	{
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_EXPAND_ALL_E"); //$NON-NLS-1$
	}

	public String getText()
	{
		return ActionsResources.ExpandAllAction_text;
	}
	
	public String getToolTipText()
	{
		return ActionsResources.ExpandAllAction_tooltipText;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public void run()
	{
		// A null viewer turns run into a no-op instead of throwing.
		if (ccvTreeViewer != null)
		{
			ccvTreeViewer.expandAll();
		}
	}
}
