package com.ibm.tpf.subsystem.debug.core;

import com.ibm.etools.systems.core.ui.wizards.ISystemNewConnectionWizardPage;
import com.ibm.etools.systems.dftsubsystem.impl.DefaultSubSystemFactoryImpl;
import com.ibm.etools.systems.filters.SystemFilter;
import com.ibm.etools.systems.filters.SystemFilterPool;
import com.ibm.etools.systems.filters.SystemFilterPoolManager;
import com.ibm.etools.systems.filters.SystemFilterPoolReferenceManager;
import com.ibm.etools.systems.filters.SystemFilterReference;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.references.ISystemReferencedObject;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.etools.systems.subsystems.SubSystemFactory;
import com.ibm.tpf.subsystem.debug.session.actions.NewSessionAction;
import com.ibm.tpf.subsystem.debug.session.actions.RegisterAction;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionResources;

import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates TPFDbgSubSystem instances and gives each one its own session filter pool. It also adds
 * register and unregister actions to filter references.
 */
public class TPFDbgSubSystemFactory extends DefaultSubSystemFactoryImpl implements ITPFDbgConstants
{

	public TPFDbgSubSystemFactory()
	{
		super();
	}
	/**
	 * @see com.ibm.etools.systems.subsystems.SubSystemFactory#isCaseSensitive()
	 */
	public boolean isCaseSensitive() 
	{
		return false;
	}
	 /**
	   * <p>This abstract method will be called each time to create the subsystem.  Your factory
	   * must return a subsystem which you have subclasses from the appropriate abstract
	   * subclass in the IRemoteSystemsEclipse API (systems.core.model).</p>
	   */
		protected SubSystem createSubSystemInternal(SystemConnection conn) 
		{
			TPFDbgSubSystem ss= new TPFDbgSubSystem();
			return ss;
		}

		protected IAction getNewFilterPoolFilterAction(SystemFilterPool selectedPool, Shell shell)
		{
			NewSessionAction tpfFilterAction = new NewSessionAction(shell,selectedPool,DebugCoreResources.getResourceBundle(), "com.ibm.tpf.system.core.ui.action.debug.session", null);
			return tpfFilterAction;
		}
	    /**
	     * Returning null offers no change-filter action.
	     */
	    protected IAction getChangeFilterAction(SystemFilter selectedFilter, org.eclipse.swt.widgets.Shell parentShell)
	    {
	    return null;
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
	  * Adds a register action built with type 1 and an unregister action built with type 2.
	  */
	 protected Vector getAdditionalFilterReferenceActions(SystemFilterReference selectedFilterRef,
			                                                 Shell shell)
		 {
		 /*
		  * register
		  * unregister
		  */
		

		 Vector actions = new Vector();
		 RegisterAction dbgreg = new RegisterAction(DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.register.label"),
		 										    DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.register.tooltip"),
											 	    DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.register.verbage"),
											 	    shell, 1);
		 actions.add(dbgreg);
		 RegisterAction dbgUnreg = new RegisterAction(DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.label"),
				 										DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.tooltip"),
												 		DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.verbage"),
												 		shell, 2);
		 actions.add(dbgUnreg);
		 
		 return actions;
		 }	
	 
	 /**
		 * @see com.ibm.etools.systems.dftsubsystem.impl.DefaultSubSystemFactoryImpl#createSubSystem(
		 *    com.ibm.etools.systems.model.SystemConnection, boolean, com.ibm.etools.systems.core.ui.wizards.ISystemNewConnectionWizardPage[])
		 */
		public SubSystem createSubSystem(SystemConnection conn,              
										   boolean creatingConnection,
										   ISystemNewConnectionWizardPage[] yourNewConnectionWizardPages)
		{
			
			// The pool set-up below is best effort. Any exception leaves pool null, and the
			// subsystem is then returned with its default pool references.
			SubSystem ss = super.createSubSystem(conn, creatingConnection, yourNewConnectionWizardPages);
			// if the factory uses filter pools to manage your filters
			SubSystemFactory ssf = ss.getParentSubSystemFactory();
			SystemFilterPoolManager mgr = ssf.getFilterPoolManager(ss.getSystemProfile());
			// --------
			// 1. create a filter pool to contain different filters that may be defined by the user
			// --------
			SystemFilterPool pool = null;
			
			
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
				SystemFilterPool existingPool = mgr.getSystemFilterPool(poolName);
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
			} 
			catch (Exception e) 
			{
			}
			if (pool != null) 
			{
				SystemFilterPoolReferenceManager refMgr = ss.getSystemFilterPoolReferenceManager();
				/*
				 * remove the references to all other filter pools from the TPF sub system
				 */
				 
				SystemFilterPool []allReferencedPools = refMgr.getReferencedSystemFilterPools();
				// Every other pool reference is dropped so this subsystem lists only its own pool.
				for(int i = 0; i < allReferencedPools.length; ++i)
				{
					SystemFilterPool referencedPool = allReferencedPools[i];			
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
		 * ignored.
		 */
		public boolean deleteSubSystem(SubSystem subsystem)
		{
			SystemFilterPoolReferenceManager refMgr = subsystem.getSystemFilterPoolReferenceManager();
			SystemFilterPool [] allReferencedPools = refMgr.getReferencedSystemFilterPools();
			
			for(int i = 0; i < allReferencedPools.length; ++i)
			{
				SystemFilterPool referencedPool = allReferencedPools[i];
			
				/*
				 * If I am the only one using that filter pool, then I need to remove it. 
				 * Otherwise, me leaving will destroy my filters for someone else who used
				 * my filter pool.
				 */
				if(((ISystemReferencedObject)referencedPool).getReferenceCount() <= 1) 
				{
					// get the filter pool mgr and delete the pool from the filter pool mgr.
					SystemFilterPoolManager fpMgr = referencedPool.getSystemFilterPoolManager();
			
					try
					{
						fpMgr.deleteSystemFilterPool(referencedPool);
					}
					catch(Exception e)
					{}			
				}
			}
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
	    public boolean showChangeFilterStringsPropertyPage(SystemFilter selectedFilter)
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
