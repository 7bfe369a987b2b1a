package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;

/**
 * The action for pasting references only.
 */
public class TPFPasteReferencesAction extends TPFPasteAction {
    
	/**
	 * Paste references only action
	 */
	public static final String S_ACTION_NAME = 
	   ActionsResources.getString("TPFPasteReferencesAction.ActionName"); //$NON-NLS-1$

	/**
	 * Constructor for TPFPasteReferencesAction.  No image is set.
	 * 
	 * @param navigator_viewer the viewer to copy the objects on
	 * 
	 * @param navigator_site the shell
	 */
	public TPFPasteReferencesAction(Viewer navigator_viewer, Shell navigator_site) 
	{
		super(navigator_viewer, navigator_site);
		setSelectionType(TPFSelectionAnalyzer.SELECTION_TYPE_FILTER_ONLY); 
		
		// Set after super so this label replaces any that the parent constructor set.
		setText(S_ACTION_NAME);
	}
	
    /**
     * @see com.ibm.tpf.core.ui.actions.TPFPasteAction#run()
     */
    public void run()
    {
    	// Delegates to the parent paste using the false variant.
    	super.run(false);
    }
}
