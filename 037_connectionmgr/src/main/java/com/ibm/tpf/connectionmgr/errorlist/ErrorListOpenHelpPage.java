package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.admin.ExtensionPointManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IHelpPageChecker;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

/**
 * Error list action to open the help page of the rule of the one selected marker, as the
 * contributed help page checker finds it.
 */
public class ErrorListOpenHelpPage extends ErrorListAction {
	
	/**
	 * Action name (little string above context-menu)
	 */
	private static final String S_ACTION_NAME = 
		ConnectionPlugin.getDefault().getResourceBundle().getString("OpenRuleHelpPage.actionName"); //$NON-NLS-1$
	
	/**
	 * Action tooltip (little string that pops-up)
	 */
	private static final String S_HOVER_TEXT = 
		ConnectionPlugin.getDefault().getResourceBundle().getString("OpenRuleHelpPage.hoverText"); //$NON-NLS-1$
    
    /**
     * Create the action with its text and tooltip.
     * 
     * @param errorList
     *            - the associated error list view
     * @param id
     *            the id of the action - this (strangely) is a property of the superclass. Other
     *            properties are text, tooltip and icon.
     */
    protected ErrorListOpenHelpPage(zOSErrorListView errorList, String id)
    {
        // Only text and tooltip are set. Both come from the resource bundle when the class loads.
        super(errorList, id);
        
        // set-up the text
        setText(S_ACTION_NAME);
        setToolTipText(S_HOVER_TEXT);
    }

    /**
     * @return the help page of the rule (marker id) of the one marker selected, or null
     */
    protected String getHelpPage(IStructuredSelection selection)
    {
        IHelpPageChecker checker = ExtensionPointManager.getInstance().getHelpPageChecker();
        if (checker == null || selection.size() != 1 || !(selection.getFirstElement() instanceof IMarker))
            return null;
        return checker.helpPagePath(zOSMarkerUtil.getID((IMarker) selection.getFirstElement()));
    }

    /**
     * Shows the help page of the selected marker's rule in the workbench help system.
     */
    public void run()
    {
        getSelection();
        String page = getHelpPage(selection);
        if (page != null)
            PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(page);
    }
}
