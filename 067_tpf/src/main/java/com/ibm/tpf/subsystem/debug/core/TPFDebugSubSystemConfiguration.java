package com.ibm.tpf.subsystem.debug.core;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionResources;
import com.ibm.tpf.system.core.TPFSystemManager;
import com.ibm.tpf.system.highlight.sessions.TPFSystemSessionRegistrationTracker;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISubSystemConfigurator;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

/**
 * Creates TPFDbgSubSystem instances and gives each one its own session filter pool. Its menus
 * (new session, register and unregister on sessions) are in TPFDebugSubSystemConfigurationAdapter.
 */
public class TPFDebugSubSystemConfiguration extends SubSystemConfiguration implements ITPFDbgConstants
{

	public TPFDebugSubSystemConfiguration()
	{
		super();
	}
	/**
	 * @see org.eclipse.rse.core.subsystems.ISubSystemConfiguration#isCaseSensitive()
	 */
	public boolean isCaseSensitive() 
	{
		return false;
	}
	 /**
	   * <p>This abstract method will be called each time to create the subsystem.  Your factory
	   * must return a subsystem which you have subclasses from the appropriate abstract
	   * subclass in the RSE API (org.eclipse.rse.core.subsystems).</p>
	   */
		public ISubSystem createSubSystemInternal(IHost conn) 
		{
			return new TPFDbgSubSystem(conn, getConnectorService(conn));
		}

		/**
		 * The debug and PA subsystems of a connection share one connector service, which the TPF
		 * system manager keeps.
		 */
		public IConnectorService getConnectorService(IHost host)
		{
			return TPFSystemManager.getTheTPFSystemManager().getConnectorService(host, ITPFSubSystem.class);
		}

	/**
	   * Return whether or not to show the "Select Connection(s)..." popup menu choice
	   * when a connection is selected in the System view.
	   */
	  public boolean supportsSubSystemConnect()
	  {
	    return false;
	  }	

	 public boolean supportsNestedFilters()
	   {
	     return false;
	   }	
	 
	 /**
		 * @see org.eclipse.rse.core.subsystems.SubSystemConfiguration#createSubSystem(
		 *    org.eclipse.rse.core.model.IHost, boolean, org.eclipse.rse.core.model.ISubSystemConfigurator[])
		 */
		public ISubSystem createSubSystem(IHost conn,              
										   boolean creatingConnection,
										   ISubSystemConfigurator[] yourNewConnectionWizardPages)
		{
			
			// The pool set-up below is best effort. Any exception leaves pool null, and the
			// subsystem is then returned with its default pool references.
			ISubSystem ss = super.createSubSystem(conn, creatingConnection, yourNewConnectionWizardPages);
			// if the factory uses filter pools to manage your filters
			ISystemFilterPoolManager mgr = getFilterPoolManager(((SubSystem) ss).getSystemProfile());
			// --------
			// 1. create a filter pool to contain different filters that may be defined by the user
			// --------
			ISystemFilterPool pool = null;
			
			
			try 
			{
				/*
				 * check to see if a pool for this connection exists.
				 * if it does, add the prefix to the beginning of the name
				 * and try to create the pool again
				 */
				String poolPrefix = NewSessionResources.getString("com.ibm.tpf.system.core.ui.Session.custom.sessionpool.prefix");
				String poolSuffix = NewSessionResources.getString("com.ibm.tpf.system.core.ui.Session.custom.sessionpool.suffix");
				// Example: prefix "P", alias "Host1" and suffix "S" give "PHost1 S".
				String poolName = poolPrefix + conn.getAliasName() + " " + poolSuffix;
				ISystemFilterPool existingPool = mgr.getSystemFilterPool(poolName);
				if (existingPool == null) 
				{// if not found create new pool with logical name
				    
					pool = mgr.createSystemFilterPool(poolName, true);// create filter pool and allow delete
				} 
				else //filters already defined for this connection
				{
					//create filter pool with different name
					int counter=0;
					// Loops while createSystemFilterPool returns null, at most five times. Each
					// try puts one more prefix in front: "PPHost1 S", then "PPPHost1 S". If all
					// five return null, pool stays null and the references are left as they are.
					while ((pool == null) && ( counter < 5))
					{
						poolName = poolPrefix + poolName;
						pool = mgr.createSystemFilterPool(poolName, true);// create filter pool and allow delete
						counter++;
					}
				}
				if (pool != null)
					pool.setOwningParentName(conn.getAliasName());
			} 
			catch (Exception e) 
			{
			}
			if (pool != null) 
			{
				ISystemFilterPoolReferenceManager refMgr = ((SubSystem) ss).getSystemFilterPoolReferenceManager();
				/*
				 * remove the references to all other filter pools from the TPF sub system
				 */
				 
				ISystemFilterPool []allReferencedPools = refMgr.getReferencedSystemFilterPools();
				// Every other pool reference is dropped so this subsystem lists only its own pool.
				for(int i = 0; i < allReferencedPools.length; ++i)
				{
					ISystemFilterPool referencedPool = allReferencedPools[i];			
					refMgr.removeReferenceToSystemFilterPool(referencedPool);
				}
				
				// ---------------------------------------------------------------------------------------------------
				// 2. associate the TPF subsystem with the filter pool you created
				// ---------------------------------------------------------------------------------------------------
			
				refMgr.setProviderEventNotification(false);
				// Provider event notification is off only around this add and is turned back on
				// right after it.
				refMgr.addReferenceToSystemFilterPool(pool);  // add as a ref to this filter pool
				refMgr.setProviderEventNotification(true);
				return ss;
			}
			return ss;		
		}

		/**
		 * Deletes each referenced pool that only this subsystem uses, then deletes the subsystem
		 * itself. Pools with more than one reference are kept, and failed pool deletes are
		 * ignored. The host is dropped from the session registration tracker.
		 */
		public boolean deleteSubSystem(ISubSystem subsystem)
		{
			ISystemFilterPoolReferenceManager refMgr = ((SubSystem) subsystem).getSystemFilterPoolReferenceManager();
			ISystemFilterPool [] allReferencedPools = refMgr.getReferencedSystemFilterPools();
			
			for(int i = 0; i < allReferencedPools.length; ++i)
			{
				ISystemFilterPool referencedPool = allReferencedPools[i];
			
				/*
				 * If I am the only one using that filter pool, then I need to remove it. 
				 * Otherwise, me leaving will destroy my filters for someone else who used
				 * my filter pool.
				 */
				if(referencedPool.getReferenceCount() <= 1) 
				{
					// get the filter pool mgr and delete the pool from the filter pool mgr.
					ISystemFilterPoolManager fpMgr = referencedPool.getSystemFilterPoolManager();
			
					try
					{
						fpMgr.deleteSystemFilterPool(referencedPool);
					}
					catch(Exception e)
					{}			
				}
			}
			TPFSystemSessionRegistrationTracker.getInstance().removeHost(subsystem.getHost());
			return super.deleteSubSystem(subsystem);          
		}
		
		public boolean supportsMultiStringFilters() 

	    {

	      return false;

	    }	
	    /**
	     * 
	     * Called after a request to export current filter string set.  If this subsystem
	     *  treats individual filter strings in a filter subsystem specially, this way
	     *  knows to offer to export individual files/objects as individual filter strings.
	     */
	    public boolean supportsFilterStringExport()
	    {
	    	return false;
	    }
	    /**
	     *Return true if this is a factory that permits changing the filter string. Used to decide whether or not to show a property sheet page 
	     * with the filter's filter strings
	     */
	    public boolean showChangeFilterStringsPropertyPage(ISystemFilter selectedFilter)
	    {
	    	return false;
	    }
	    /**
	     *  Return false if this subsystem supports Multple Filterstrings but 
	     * you want the editing to be done elsewhere, rather than via the property page. For example, in its own wizard.
	     */
	    public boolean supportsMultipleFilterStrings()
	    {
	    	return false;
	    }	

}
