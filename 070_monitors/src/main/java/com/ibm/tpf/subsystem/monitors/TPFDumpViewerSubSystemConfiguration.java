package com.ibm.tpf.subsystem.monitors;

import com.ibm.tpf.util.userid.DefaultConnectorService;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

/**
 * Subclasses SubSystemConfiguration to define
 * <ul>
 *  <li>the type of subsystem created
 *  <li>the type of connector service to be associated with the connection
 * </ul>
 * TPFDumpSubSystem uses a custom userid connector service.
 *
 */
public class TPFDumpViewerSubSystemConfiguration extends SubSystemConfiguration
	   							implements ISubSystemConfiguration
{
	/**
	 * Return an instance of your subsystem.
	 */
	public ISubSystem createSubSystemInternal(IHost conn)
	{
	  // getConnectorService creates a new connector service for each subsystem.
	  return new TPFDumpSubSystem(conn,getConnectorService(conn));
	}

	  protected ISystemFilterPool createDefaultFilterPool(ISystemFilterPoolManager mgr)
	  {
		String[] strings = null;
		ISystemFilterPool defaultPool = super.createDefaultFilterPool(mgr); // make a blank pool
	    // One wildcard for each of the eight fields that TPFDumpSubSystem parses.
	    String filterString = "*;*;*;*;*;*;*;*";  //$NON-NLS-1$
	    strings = new String[1];
	    strings[0] = filterString; // accept suggested string
	    try {
	      mgr.createSystemFilter(defaultPool,TPFMonitorsAccessor.getString("TPFDumpSubSystemFactory.All_Dumps_2"),strings);//$NON-NLS-1$
	    } catch (Exception e) {} // very unexpected
		return defaultPool;
	}


	/**
	 * From ISubSystemConfiguration.
	 * Returns the translated filter type name.
	 */
	public String getTranslatedFilterTypeProperty(ISystemFilter selectedFilter)
	{
	    return TPFMonitorsAccessor.getString("TPFDumpSubSystemFactory.TPF_Dump_Filter_3"); //$NON-NLS-1$
	}

	/**
	 * Returns a connector service that allows a user id.
	 */
	public IConnectorService getConnectorService(IHost host)
	{
	  DefaultConnectorService p;
	  p = new DefaultConnectorService(host);
	  // The dump viewer asks for a user id; the ECB configuration turns this off.
	  p.setSupportsUserId(true);
	  return p;
	}

    /**
     * The tpf monitors cannot have multiple string filters.
     */
    public boolean supportsMultiStringFilters()
    {
        return false;
    }

    /**
     * No need for a connect action for tpf dump view
     */
	public boolean supportsSubSystemConnect()
	{
		return false;
	}
	/**
	 * Lets the user change the port for this connection.
	 */
	public boolean isPortEditable()
	{
		return true;
	}

}
