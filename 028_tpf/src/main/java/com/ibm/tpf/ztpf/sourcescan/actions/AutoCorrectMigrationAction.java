package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.core.resources.IMarker;

/**
 * 
 * Auto-correct migration action.  Running it has no effect.
 *
 */
public class AutoCorrectMigrationAction implements IMigrationAction 
{
	/**
	 * Resolved once, when the class loads. runAction below has an empty body, so getActionName is
	 * the only behaviour this class provides.
	 */
	private static final String S_ACTION_NAME =
		ActionResources.getString("AutoCorrectMigrationAction.actionName"); //$NON-NLS-1$ 
	
	/**
     * Get The name of this action
     */
    public String getActionName()
    {
        return S_ACTION_NAME;
    }
    
    /**
     * Does nothing.
     * @param runFor - the the file you are running this on.  There may be more markers for
     * other files contained in the markers array. 
     * @param markers - the markers to run the action for
     */
    public void runAction(ConnectionPath runFor, IMarker[] markers)
    {        
    }       
}
