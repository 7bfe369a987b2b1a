package com.ibm.tpf.system.core;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorServiceManager;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.core.model.Host;

/**
 * Holds a single shared instance, obtained through getTheTPFSystemManager.
 */
public class TPFSystemManager extends AbstractConnectorServiceManager { // must extend abstract
	public static final String Copyright = "(C) Copyright IBM Corp. 2003, 2005  All Rights Reserved.";
	private static TPFSystemManager inst = null;
	static Class commonInterfaceClass;
	private TPFSystemManager(){}
	
	/**
	 *
	 * instantiate the single instance of this class
	 */
	public static TPFSystemManager getTheTPFSystemManager()
	{
		// Created lazily on first call and kept for later calls.
		if (inst == null)
		{
			inst = new TPFSystemManager();
		}
		return inst;
	}
	/**
	 * Return true if the single instance of this class has been created
	 */
	public static boolean isInstantiated() {
		if (inst != null)
			return true;
		else
			return false;
	}
	/**
	 * <p> 
	 * This method must be overriden to return the connector service
	 * of the host, which the TPF subsystems share
	 */
	public IConnectorService createConnectorService(IHost host) {
		// The connector service of the TPF connection itself.
		return host instanceof Host ? ((Host) host).getConnectorService() : null;
	}
	/** 
	 * <p> 
	 * This method must be overriden to return the common interface
	 * to all subsystems, here ITPFSubSystem. The class is looked up
	 * once and then cached.
	 */
	public Class getSubSystemCommonInterface(ISubSystem subsystem) {
	    // The interface is looked up by name only once and cached in the static field. A missing
	    // class surfaces as NoClassDefFoundError rather than a checked exception.
	    Class commonInterface = commonInterfaceClass;
		if (commonInterface == null) {
		    try {
		        commonInterface = Class.forName("com.ibm.tpf.subsystem.debug.core.ITPFSubSystem");
		    } 
		    catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
					        
	        commonInterfaceClass = commonInterface;
		}
		return commonInterface;
	}
	/**
	 * <p>
	 * Return true if the other SubSystem is a TPF subsystem, in which
	 * case the system is shared with it.
    */	
	public boolean sharesSystem(ISubSystem otherSubSystem)
	{
        // Any subsystem implementing ITPFSubSystem shares the system object with this one.
        return (otherSubSystem instanceof com.ibm.tpf.subsystem.debug.core.ITPFSubSystem);
	}
	
}
