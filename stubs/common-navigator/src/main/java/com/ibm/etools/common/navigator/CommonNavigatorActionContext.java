/*
 * Stand-in for com.ibm.etools.common.navigator.CommonNavigatorActionContext (IBM common
 * navigator), written from its callers in this project: the action context that the navigator
 * hands its action providers, carrying the tree viewer beside the selection.
 */
package com.ibm.etools.common.navigator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.ActionContext;

public class CommonNavigatorActionContext extends ActionContext
{
	private final TreeViewer viewer;

	public CommonNavigatorActionContext(TreeViewer viewer, ISelection selection)
	{
		super(selection);
		this.viewer = viewer;
	}

	public TreeViewer getViewer()
	{
		return viewer;
	}
}
