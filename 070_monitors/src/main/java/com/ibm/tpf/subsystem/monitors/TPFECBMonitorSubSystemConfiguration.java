package com.ibm.tpf.subsystem.monitors;

import com.ibm.tpf.util.userid.DefaultConnectorService;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISubSystemConfigurator;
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
 * ECBMonitorSubSystem uses a custom userid connector service.
 *
 */

public class TPFECBMonitorSubSystemConfiguration extends SubSystemConfiguration
	   							implements ISubSystemConfiguration
{
	/**
	 * Return an instance of your subsystem.
	 */
	public ISubSystem createSubSystemInternal(IHost conn)
	{
	  // Each subsystem gets its own connector service, without user id support.
	  return new ECBMonitorSubSystem(conn,getConnectorService(conn));
	}

		/**
		 * Default ECB count; initializeSubSystem also uses it to replace old "*" strings.
		 */
		private final static String FILTER_ALL_STRING = "5";
	
		protected ISystemFilterPool createDefaultFilterPool(ISystemFilterPoolManager mgr)
		{
	    	String[] strings = null;
	    	String filterString = FILTER_ALL_STRING;
	    	strings = new String[1];
	    	strings[0] = filterString;
	    	ISystemFilterPool defaultPool = super.createDefaultFilterPool(mgr); // make a blank pool
	    	
	    	try
	    	{
				// initializeSubSystem finds this filter by the same translated name, so both must
				// use the same key.
				mgr.createSystemFilter(defaultPool,TPFMonitorsAccessor.getString("ECBMonitorSubSystemFactory.ECBs_2"), strings);//$NON-NLS-1$
			}
       		catch (Exception e) {} // very unexpected
       		
       		return defaultPool;
		}


	/**
	 * From ISubSystemConfiguration.
	 * Returns the translated filter type name.
	 */
	public String getTranslatedFilterTypeProperty(ISystemFilter selectedFilter)
	{
	    return TPFMonitorsAccessor.getString("ECBMonitorSubSystemFactory.ECB_Filter_3"); //$NON-NLS-1$
	}

	/**
	 * Returns a connector service without user id support.
	 */
	public IConnectorService getConnectorService(IHost host)
	{
	  DefaultConnectorService p =
	                    new DefaultConnectorService(host);
		p.setSupportsUserId(false);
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
     * No need for a connect action
     */
	public boolean supportsSubSystemConnect()
	{
		return false;
	}

	public boolean isPortEditable()
	{
		return true;
	}
	
	
	/**
	 * After the default setup, rewrites every exact "*" string in the default ECB filter to
	 * FILTER_ALL_STRING. Nothing happens if the pool or the filter cannot be found by its
	 * translated name.
	 */
	protected void initializeSubSystem(ISubSystem ss, ISubSystemConfigurator[] yourNewConnectionWizardPages)
	{
		super.initializeSubSystem(ss, yourNewConnectionWizardPages);
		
		//Replace old "*" filter strings of the default filter with the default ECB count
		ISystemFilterPool pool = getDefaultSystemFilterPool(ss);
	
		if(pool == null)
			return;
		else
		{
			ISystemFilter filter = pool.getSystemFilter(TPFMonitorsAccessor.getString("ECBMonitorSubSystemFactory.ECBs_2")); //$NON-NLS-1$
			if(filter == null)
			return;
			else
			{
				
				String[] filterStrings = filter.getFilterStrings();	
				boolean wasUpdateMade = false;	
				for(int j = 0; j < filterStrings.length; ++j)
				{
					String filterString = filterStrings[j];					
					// Only an exact "*" is replaced; any other string is kept as it is.
					if(filterString.equals("*"))  //$NON-NLS-1$
					{
						wasUpdateMade = true;
						filterStrings[j] = FILTER_ALL_STRING; //Requests 5 ecbs by default						
					}					
				}
				// The filter is written back only when at least one string was replaced.
				if(wasUpdateMade)
				{
					filter.setFilterStrings(filterStrings);	
				}
				
			}
			

			
		}
	}
}
