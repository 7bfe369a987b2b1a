/*
 * Subsystem configuration that gives each host a WebServicesSubSystem with its own connector
 * service that takes no user ID. Its default filter pool gets a locked default filter over all Web
 * services, filters hold one string each, and the subsystem has no connect step of its own.
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.util.userid.DefaultConnectorService;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class WebServicesSubSystemConfiguration extends SubSystemConfiguration implements ISubSystemConfiguration
{
 	public ISubSystem createSubSystemInternal(IHost conn)
	{    	
		// getConnectorService builds a new connector on each call, so every subsystem gets its own
		// instance.
		WebServicesSubSystem subsys= new WebServicesSubSystem(conn, getConnectorService(conn));
		
		return subsys;
	}
    public IConnectorService getConnectorService(IHost host) 
	{
		DefaultConnectorService serv = new DefaultConnectorService(host); 
		
	    //no user ID is used for this connection
	 	serv.setSupportsUserId(false); 
	 	
	 	return serv; 
	}  

    /**
     * Used to initially create the default filter pool.
     * Overridden here to add a fixed filter that lists all Web services.
     */
	

	protected ISystemFilterPool createDefaultFilterPool(ISystemFilterPoolManager mgr)
	{
		ISystemFilterPool defaultPool = super.createDefaultFilterPool(mgr);
		String [] strings = new String[1];
	    // "*" is the single filter string and matches every Web service.
	    strings[0] = "*";
		try {
		    
		    ISystemFilter allWebServicesFilter = mgr.createSystemFilter(defaultPool, 
		    		TPFWSSubsysAccessor.getString("WebServicesSubSystemFactory.All_Web_Services_Filter"), strings); 
		    // These flags keep the filter from being changed, deleted, renamed or given a second
		    // string.
		    allWebServicesFilter.setDefault(true);
		    allWebServicesFilter.setNonChangable(true);
		    allWebServicesFilter.setNonDeletable(true);
		    allWebServicesFilter.setNonRenamable(true);
		    allWebServicesFilter.setSingleFilterStringOnly(true);
		    allWebServicesFilter.setStringsNonChangable(true);
		}catch(Exception e) {
		  
		}
		// If creating or configuring the filter throws, the exception is dropped and the pool is
		// returned anyway, without the filter or with only some flags set.
		return defaultPool;
	}
	
	/**
	 * Every filter, whichever is selected, reports the same translated type label.
	 */
	public String getTranslatedFilterTypeProperty(ISystemFilter selectedFilter) {
		return TPFWSSubsysAccessor.getString("WebServicesSubSystemFactory.Web_Service_Filter");
	}
	
	public boolean isPortEditable()
	{
		return true;
	}
	public boolean supportsMultiStringFilters()
	{
	    return false;
	}
    public boolean supportsSubSystemConnect()
    {
		return false;
	}
}
