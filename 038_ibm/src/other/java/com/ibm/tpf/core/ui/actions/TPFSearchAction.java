package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.ImageUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.search.ui.SearchUI;
import org.eclipse.swt.widgets.Shell;

/**
 *  Class that represents TPF-specific Search action.
 */
public class TPFSearchAction extends TPFSelectionListenerAction
{
	private static final ImageDescriptor enabled_image = 
		ImageUtil.getImageDescriptor("search.gif"); //$NON-NLS-1$
	private static final String action_name = ActionsResources.getString("TPFSearchAction.name"); //$NON-NLS-1$
	
	/**
	 * Constructor with no parameters.
	 */
	public TPFSearchAction()
	{
		// Searching does not depend on the selection, so any selection, including none, enables
		// the action.
		super(action_name, 5);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(true);
	}
	
	/**
	 * Constructor with specified navigator viewer and navigator shell.
	 */
	public TPFSearchAction(TreeViewer navigator_viewer, Shell navigator_site)
	{
		super(action_name, 5, navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(true);
	}

	/**
	 * run action
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run()
	{
		// The search dialog opens on the TPF remote search page, identified by this page id.
		SearchUI.openSearchDialog(TPFCorePlugin.getActiveWorkbenchWindow(),
  		  "com.ibm.tpf.core.dialogs.TPFRemoteSearchPage"); //$NON-NLS-1$
	}
	
	/*****************************************************************************
	 * Return the appropriate enabled image for this action.
	 */
	public ImageDescriptor getEnabledImage() 
	{
		return enabled_image;
	}
}
