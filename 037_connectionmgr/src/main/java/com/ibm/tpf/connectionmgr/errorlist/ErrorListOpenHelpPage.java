package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

/**
 * Error list action to open the help page of a rule.
 * <p>
 * Running this action does nothing.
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
     * Running this action deliberately changes nothing.
     */
    public void run()
    {
    	// do not do anything in this hook
    }
}
