package com.ibm.tpf.subsystem.debug.core;

import com.ibm.etools.systems.dftsubsystem.impl.DefaultSubSystemImpl;
import com.ibm.etools.systems.filters.SystemFilter;
import com.ibm.etools.systems.filters.SystemFilterReference;
import com.ibm.etools.systems.subsystems.impl.AbstractSystemManager;
import com.ibm.tpf.subsystem.debug.session.actions.NewSessionAction;
import com.ibm.tpf.subsystem.debug.session.actions.RegisterAction;
import com.ibm.tpf.system.core.TPFSystemManager;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;

/**
 * Debug subsystem whose filters are debug sessions. It reports itself as connected and has no
 * remote objects to look up by key.
 */
public class TPFDbgSubSystem extends DefaultSubSystemImpl implements
		ITPFSubSystem,ITPFDbgConstants {

	public AbstractSystemManager getSystemManager()
	{
		return TPFSystemManager.getTheTPFSystemManager();
	}
	/**
	 * There are no keyed objects, so both key lookups return null.
	 */
	public String getObjectKey(Object object) {
		
		return null;
	}
	public Object getObjectWithKey(String key) {
		
		return null;
	}
	
	protected IAction getNewFilterStringAction(SystemFilter selectedFilter, Shell shell) {
    	NewSessionAction action = new NewSessionAction(shell,selectedFilter.getParentFilterPool());
		return action;
	}

	/**
	 * Always true, so the subsystem needs no connect step.
	 */
	public boolean isConnected()
	{
		return true;
	}
	
    public Object getObjectWithAbsoluteName(String key)
    throws Exception
    {
       Object filterRef = this.getFilterReferenceWithAbsoluteName(key);
       if (filterRef != null)
         return filterRef;
      return null;
    }
	
    /**
     * All filter references are unregistered first, then the base disconnect runs.
     */
    public void disconnect(Shell shell) throws Exception{
    	    	
    	/*
    	 * unregister
    	 * disconnect
    	 */
    	SystemFilterReference[] filters = this.getSystemFilterPoolReferenceManager().getSystemFilterReferences();
    	// Uses the same label keys and type 2 as the unregister action the factory adds to filter
    	// references.
    	RegisterAction dbgUnreg = new RegisterAction(DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.label"),
    			DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.tooltip"),
    			DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.verbage"),
    			shell, 2);
    	dbgUnreg.doReg(filters);
    	this.disconnect(shell,true);
    	
    }
}
