package com.ibm.tpf.core.persistence;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.File;
import java.util.Vector;

/**
 * This class defines the default PersistenceManager which is the
 * lowest level.  Its values are read from the tpf_pref.xml file.
 * The DefaultPersistenceManager can be linked to other persistence managers so
 * that if a value for an item is not found, the link will be checked for that
 * value.
 */
public class DefaultPersistenceManager
	extends PersistenceManager
{
	// reference to the file that is defaulted to be used
	private File defaultFile;

	// the vector for the persistence managers that are linked
	private Vector links;

	// a boolean identifying whether or not there is a link to another manager
	private boolean isLinked;

	private ConnectionPath TPFSHARE = null;

	// reference to the persistence manager
	private static DefaultPersistenceManager manager;

	//strings for the trace log 
	public static String LOGPREFIX = null;
	/**
	 * These are static, so they are shared by every instance. thread is the thread that created
	 * the singleton and is passed to all later trace calls.
	 */
	public static String TRACEPREFIX = null;
	public static Thread thread = null;

	/**
	 * A usual singleton private constructor.
	 */
	private DefaultPersistenceManager()
	{
		super();

		TRACEPREFIX = ": "+getClass().getName()+": ";

		thread = Thread.currentThread();

		// output trace statements only if the debug tracing is on
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "SINGLETON INSTANCE CREATE: DefaultPersistenceManager", 300, thread);
			TPFCorePlugin.writeTrace(getClass().getName(), "entered DefaultPersistenceManager()", 300, thread);
		}

		try 
		{
		  // file_location is the same object as TPFSHARE, so the filter is set on the stored path
		  // as well.
		  TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
		  ConnectionPath file_location = TPFSHARE;
		  file_location.setFilter("tpf_pref.xml");
		  defaultFile = ConnectionManager.getReadableLocation(file_location);		  	
		}
		catch (EnvironmentVariableException e) 
		{	
			// If the variable cannot be resolved, defaultFile stays null and getResource returns
			// null.
			TPFCorePlugin.writeTrace(getClass().getName(), 
								   	 e.getMessage(), 
								  	 40,
								 	 Thread.currentThread());
		}

		// Set the links to nothing
		links = new Vector();
		isLinked = false;

		// output trace statements only if the debug tracing is on
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting DefaultPersistenceManager()", 300, thread);
		}
	}

	/**
	 * Singleton method to retrieve the reference to the DefaultPersistenceManager.
	 * The instance is created and loaded from its file on first use.
	 * 
	 * @return DefaultPersistenceManager - the persistence manager for the default level.
	 */
	public static DefaultPersistenceManager getInstance()
	{
		// Holding the class lock across both construction and loadFromFile means no caller gets an
		// instance whose values are not yet loaded.
		synchronized (DefaultPersistenceManager.class)
		{
			if (manager == null) {
				// create the default persistence manager
				manager = new DefaultPersistenceManager();
				manager.loadFromFile();
			}

			// trace the entering and exiting of this method if debug is on
			if (TPFCorePlugin.DEBUG)
			{
				TPFCorePlugin.writeTrace(DefaultPersistenceManager.class.getName(), "entered and exiting getInstance()", 300, thread);
			}

			return manager;
		}
	}

	/**
	 * Implement the abstract method to identify the source of the persistence to use.
	 */
	protected File getResource()
	{
		// trace the entering and exiting of this method if debug is on
		if (TPFCorePlugin.DEBUG)
		{
			// Returns null when the TPFSHARE variable could not be resolved in the constructor.
			if (defaultFile != null)
			{
				TPFCorePlugin.writeTrace(getClass().getName(), "getResource() returning default file: " + defaultFile.toString(), 275, thread);
			}
			else
			{
				TPFCorePlugin.writeTrace(getClass().getName(), "getResource() will return null as default file value.", 50, thread);
			}
		}

		// return the default file name
		return defaultFile;
	}

	/**
	 * Set the persistence manager link for this persistence manager.  It only
	 * sets the link if it doesn't already exist.
	 * @param link - the PersistenceManager to link to.
	 */
	public synchronized void setLink(PersistenceManager link)
	{
		// trace the entering and exiting of this method if debug is on
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered setLink(PersistenceManager link)", 300, thread);
		}

		// only add the link if it doesn't already exist
		if (links.indexOf(link) < 0)
		{
			// set the link
			links.addElement(link);
			// Duplicates are detected with indexOf, which uses equals. Once set, isLinked never
			// goes back to false.
			isLinked = true;
		}

		// trace the entering and exiting of this method if debug is on
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting setLink(PersistenceManager link)", 300, thread);
		}
	}

	/**
	 * Load the IPersistable by getting its ID and then calling 
	 * the other load method. 
	 * @param persistable
	 */
	public synchronized boolean load(IPersistableWithIDArray persistable)
	{
		// trace the entering and exiting of this method if debug is on
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "entered load(IPersistable persistable)", 300, thread);
		}

		// reset the IDs to the preference level
		persistable.resetIDArray(IDObject.PREF_LEVEL);

		// The IDs must be reset to the preference level before they are converted, or the lookup
		// would use another level's IDs.
		boolean result = load(
			PersistenceManager.convertToIDObject(persistable.getIDArray()),
			persistable.getList());
		if (!result)
		{
			// The links are consulted only when this level has no value.
			result = loadLinkValue(persistable);
		}

		// trace the entering and exiting of this method if debug is on
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting load(IPersistable persistable)", 300, thread);
		}

		return result;
	}

	/**
	 * This method loads the IPersistable from the linked managers.
	 * @param persistable - the IPersistable to load.
	 * @return true if one of the linked managers loaded the persistable.
	 */
	public synchronized boolean loadLinkValue(IPersistableWithIDArray persistable)
	{
		// trace the entering and exiting of this method if debug is on
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "entered loadLinkValue(IPersistable persistable)", 300, thread);
		}

		boolean result = false;

		// Links are tried in the order they were added, and the first one that loads the value
		// wins. Entries that are not a PersistenceManager are skipped.
		if (this.isLinked())
		{
			// get the links vector
			Vector links = this.getLinks();

			// go through each link and see if the id can be found in that link
			for (int i=0; (links != null) && (i < links.size()); i++)
			{
				// get the item
				ILinkable item = (ILinkable) links.elementAt(i);
				if (item instanceof PersistenceManager)
				{
					PersistenceManager mgr = (PersistenceManager) item;

					result = mgr.load(persistable);
					if (result)
					{
						// trace the entering and exiting of this method if debug is on
						if (TPFCorePlugin.DEBUG)
						{
							TPFCorePlugin.writeTrace(getClass().getName(), "exiting loadLinkValue(IPersistable persistable)", 300, thread);
						}
						// found it so return that value
						return result;
					}
				}
			}
		}
		
		// trace the entering and exiting of this method if debug is on
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting loadLinkValue(IPersistable persistable)", 300, thread);
		}

		return result;
	}

	/**
	 * Check if this manager has a link to another manager.
	 * @return boolean - true if this manager has a link to another manager and false if not.
	 */
	public synchronized boolean isLinked()
	{
		return isLinked;
	}

	/**
	 * Get the links for this manager.
	 * @return Vector - the links for this manager.
	 */
	public synchronized Vector getLinks()
	{
		// This is the live vector, not a copy.
		return links;
	}
}
