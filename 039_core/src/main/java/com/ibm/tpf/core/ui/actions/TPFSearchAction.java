package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Shell;

/**
 * This action will provide the TPF Search page for the remote system.
 */
public class TPFSearchAction extends TPFSelectionListenerAction
{
	/**
	 * The image is loaded once for the class and shared by every instance.
	 */
	private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("elcl16/search.gif");
	private static final String action_name            = ActionsResources.getString("TPFSearchAction.name");
	/**
	 * Public Constructor for default.
	 */
	public TPFSearchAction() 
	{
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF); 
		// Search does not use the selection, so the action is enabled for any selection, including
		// none.
		setAllowOnMultipleSelection(true);
    	setAllowOnNoSelection(true);
	}
	
	/**
	 * Public Constructor with the viewer, and the site.
	 * 
	 * @param navigator_viewer  the viewer where we are pressing this
	 * @param navigator_site    the site where we live (the shell is where our parent lives)
	 */
	public TPFSearchAction(Viewer navigator_viewer, Shell navigator_site)
	{
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF, navigator_viewer, navigator_site); 
        
		setAllowOnMultipleSelection(true);
    	setAllowOnNoSelection(true);
	}
	
	/**
	 * Call the remote search dialog...
	 */
	public void run() 
	{
		
		// The dialog always opens on the TPF remote search page, whatever is selected.
		NewSearchUI.openSearchDialog(TPFCorePlugin.getActiveWorkbenchWindow(), 
			 "com.ibm.tpf.core.dialogs.TPFRemoteSearchPage"); //$NON-NLS-1$

	}

   /**
    * Make sure have a search image
    * 
    * @return a search icon...
    */
	public ImageDescriptor getEnabledImage()
	{
		return enabled_image;
	}
}
