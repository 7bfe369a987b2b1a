package com.ibm.tpf.core.persistence;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;
import java.util.Vector;

/**
 * This PersistenceManager is intended for one solitary filter only.
 * Values that are not found here are looked up in the linked
 * project persistence manager.
 */
public class FilterPersistenceManager
	extends PersistenceManager
{
	// the file used for persistence
	private File persistFile = null;

	// the vector for the persistence managers that are linked
	private Vector links;

	// a boolean identifying whether or not there is a link to another manager
	private boolean isLinked;

	//strings for the trace log 
	public static String LOGPREFIX = null;
	/**
	 * These are static, so each new filter manager overwrites them for every instance.
	 */
	public static String TRACEPREFIX = null;
	public static Thread thread = null;
	
	private TPFProjectFilter filter = null;

	/**
	 * A constructor.
	 */
	public FilterPersistenceManager(TPFProjectFilter filter)
	{
		super();

		TRACEPREFIX = ": "+getClass().getName()+": ";

		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(
				getClass().getName(),
				"SINGLETON INSTANCE CREATE: ProjectPersistenceManager",
				300,
				thread);
		}

		// Set the links to nothing
		links = new Vector();
		// Every filter manager falls back to the shared project persistence manager.
		isLinked = false;
		
		// link to the project persistence manager
		setLink(ProjectPersistenceManager.getInstance());
		
		this.filter = filter;

	}
	
	/**
	 * Override getResource() to return the persist file.
	 */
	public synchronized File getResource()
	{
		// return the project file
		return persistFile;
	}
	
	/**
	 * A way to set the resource not by calling a setLink method on this manager.
	 * @param projFile is the file to set as the project persist file for this manager.
	 */
	public synchronized void setResource(File projFile)
	{
		// The comparison is by reference, so a different File object for the same path still
		// triggers a reload. A null file is accepted and loadFromFile is still called.
		if (projFile != persistFile)
		{
			TPFCorePlugin.writeTrace(
				getClass().getName(),
				ExtendedString.substituteOneVariableInError(
					"File resource changed to '{0}'",
					projFile == null ? "null file pointer" : projFile.getAbsolutePath()),
				275);
			
			// the project file pointer changed, so get the value over again from this new file
			persistFile = projFile;
			
			// reload the key store for this manager with the value from the new file
			loadFromFile();
		}
	}
	
	/**
	 * Set the persistence manager link for this persistence manager.  It only
	 * sets the link if it doesn't already exist.
	 * @param link - the PersistenceManager to link to.
	 */
	public synchronized void setLink(PersistenceManager link)
	{
		// only add the link if it doesn't already exist
		if (links.indexOf(link) < 0)
		{
			// set the link
			links.addElement(link);
			isLinked = true;
		}
	}

	/**
	 * Load the IPersistable by getting its ID and then calling
	 * the other load method.
	 * @param persistable
	 */
	public synchronized boolean load(IPersistableWithIDArray persistable)
	{
		// reset the IDs to the file level
		persistable.resetIDArray(IDObject.FILE_LEVEL);

		// The IDs are reset to the file level first, then the links are tried only if this level
		// has no value.
		boolean result = load(PersistenceManager.convertToIDObject(persistable.getIDArray()), persistable.getList()); 
		if (!result)
		{
			result = loadLinkValue(persistable);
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
		boolean result = false;
		
		if (this.isLinked())
		{
			// get the links vector
			Vector links = this.getLinks();

			// go through each link and see if the id can be found in that link
			for (int i=0; (links != null) && (i < links.size()); i++)
			{
				// get the item
				ILinkable item = (ILinkable) links.elementAt(i);
				// The project manager is shared by all projects, so it is pointed at this filter's
				// parent project file before each load. Otherwise the value could come from
				// another project's file.
				if (item instanceof PersistenceManager)
				{
					PersistenceManager mgr = (PersistenceManager) item;
					
					// make sure that the file is set correctly
					if (mgr instanceof ProjectPersistenceManager)
					{
						((ProjectPersistenceManager) mgr).setResource(filter.getParentTPFProject().getProjectFile());
					}

					result = mgr.load(persistable);
					if (result)
					{
						// found it so return that value
						return result;
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * This method will save the persistable to this manager and then save
	 * this manager's values to its file.
	 * @param persistable - the persistable to save into this manager.
	 */
	public synchronized void save(IPersistableWithIDArray persistable)
	{
		// reset the IDs to the file level
		persistable.resetIDArray(IDObject.FILE_LEVEL);

		// Every save writes the whole store for this manager back to its file.
		super.save(persistable);
		
		// save file level items to a file
		saveToFile();
	}
	
	/**
	 * Saves the values of this manager to its file.
	 */
	public synchronized void saveToFile()
	{
		super.saveToFile();		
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
		return links;
	}

	/**
	 * This method will get a property for this manager and for the filter.
	 * @param id the ID of the property
	 * @param prop_key the property name
	 * @param getNameWhenNoValue whether the name is returned when there is no value
	 */
	public synchronized Object get(IDObject id, String prop_key, boolean getNameWhenNoValue)
	{
		// need to do this so that project is set correctly just like it was set in ProjectPersistenceManager
		filter.getParentTPFProject().getPersistenceManager().setResource(filter.getParentTPFProject().getProjectFile());
		
		// The parent project's manager is repointed at its own project file first, for the same
		// reason as in loadLinkValue.
		return super.get(id, prop_key, getNameWhenNoValue, false);
	}
	
	/**
	 * This method returns the value found for the ID in the linked managers.
	 */
	public synchronized Object getLinkValue(IDObject id, String prop_key)
	{
		Object result = null;
		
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

					result = mgr.get(id, prop_key);
					// The first linked manager that returns a non-null value wins.
					if (result != null)
					{
						break;
					}
				}
			}
		}
				
		return result;
	}
}
