package com.ibm.tpf.core.extra;

import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.SystemMacroPersistenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Defines the container class for all macro definitions for a remote system.
 */
public class SystemMacroDefinition implements IPersistableWithIDArray, ISystemMacroDefinition
{
	/**
	 * Holds the name/container items built by load and save; rebuilt on each call.
	 */
	private Vector list;
	private String[] IDArray = null;
	private String buildOptions;
	private String hostName;
	private HashMap macros;
	private String ID;
	private Boolean dirty;
	private SystemMacroPersistenceManager persistenceManager;

	/**
	 * Default Constructor.  The build options and host name will be empty and therefore hard to use.
	 *
	 */
	public SystemMacroDefinition()
	{
		this.buildOptions = "";
		this.hostName = "";
		this.macros = null;
		this.dirty = new Boolean(true);
		list = new Vector();
		// Only slots 0 and 1 are filled here (build options, host); slot 2 stays null unless set
		// elsewhere.
		IDArray = new String [3];
		persistenceManager = SystemMacroPersistenceManager.getInstance();
	}

	/**
	 * Constructor with ability to set the build options and host name.
	 *
	 * @param buildOptions* Build options name
	 * @param host* Host name
	 */
	public SystemMacroDefinition(String buildOptions, String host)
	{
		this.buildOptions = buildOptions;
		this.hostName = host;
		this.macros = null;
		this.dirty = new Boolean(true);
		list = new Vector();
		IDArray = new String [3];
		persistenceManager = SystemMacroPersistenceManager.getInstance();
	}

	/**
	 * Add name and object to the list.
	 *
	 * @param name
	 * @param obj
	 */
	private void addToList(String name, Object obj)
	{
		Item item = new Item(name, obj);
		list.add(item);
	}

	/**
	 * Load the macros using the persistence manager.
	 *
	 * @return boolean
	 */
	public boolean load()
	{
		// The ID slots must reflect the current build options and host before the persistence
		// manager is called.
		setUserVarID();
		list.clear();
		macros = new HashMap();
		Vector dirtyVect = new Vector();
		// The macro map and the dirty vector are handed over empty through the list; after the
		// load their contents are read back.
		addToList("com.ibm.tpf.core.systemMacros", macros);
		addToList("com.ibm.tpf.core.systemMacros.dirty", dirtyVect);
		boolean record = persistenceManager.load(this);

		// dirty keeps its earlier value when nothing was loaded for it. Any stored text other than
		// "true", ignoring case, reads as false.
		if (dirtyVect.size() > 0)
		{
			dirty = Boolean.parseBoolean((String)dirtyVect.get(0));
		}

		return record;
	}

	/**
	 * Save macros using persistence manager.
	 *
	 */
	public void save()
	{
		setUserVarID();
		list.clear();
		Vector dirtyVect = new Vector();
		dirtyVect.add(dirty.toString());
		// macros is null until load or setMacros(HashMap) has run.
		addToList("com.ibm.tpf.core.systemMacros", macros);
		addToList("com.ibm.tpf.core.systemMacros.dirty", dirtyVect);
		persistenceManager.save(this);
	}

	/**
	 * Set the user variable ID.  User for identifying host macros.
	 */
	public void setUserVarID()
	{
		IDArray[0] = buildOptions;
		IDArray[1] = hostName;
	}

	/**
	 * Get build options name.
	 *
	 * @return the build options name.
	 */
	public String getBuildOptions()
	{
		return buildOptions;
	}

	/**
	 * Get host name.
	 *
	 * @return the host name.
	 */
	public String getHost()
	{
		return hostName;
	}

	public HashMap getMacros()
	{
		return macros;
	}

	/**
	 * Set the build options
	 *
	 * @param value* Build options
	 */
	public void setBuildOptions(String value)
	{
		buildOptions = value;
	}

	/**
	 * Set host name
	 *
	 * @param value* host name
	 */
	public void setHost(String value)
	{
		hostName = value;
	}

	/**
	 * Parse macro definitions of the form name:value.
	 *
	 * @param value* Array containing macro definitions
	 */
	public void setMacros(String[] value)
	{
		Map macroTable;
		macroTable = new HashMap();
		int offset;
		String macroName;
		String macroValue;

		for (String val : value)
		{
			offset = val.indexOf(":");
			if (offset >= 0)
			{
				macroName = val.substring(0, offset);
				macroValue = val.substring(offset + 1);
				macroTable.put(macroName, macroValue);
			}
		}
		this.macros = (HashMap) macroTable;
	}

	/**
	 * Set macro definitions.
	 *
	 * @param macroTable* HashMap containing macro definitions
	 */
	public void setMacros(HashMap macroTable)
	{
		this.macros = macroTable;
	}

	/**
	 * See whether the macros have been modified and not saved..
	 *
	 * @return boolean
	 */
	public boolean isDirty()
	{
		return dirty.booleanValue();
	}

	/**
	 * Set whether macros are modified and not saved.
	 *
	 * @param value* boolean
	 */
	public void setDirty(boolean value)
	{
		this.dirty = new Boolean(value);
	}

	/**
	 * Returns ID array
	 *
	 * @return ID array.
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}

	/**
	 * Clear the IDs from the level set.
	 *
	 * @param level* Index from which to clear the IDs
	 */
	public void resetIDArray(int level)
	{
		for (int ii = level; ii < IDArray.length; ii++)
		{
			IDArray[ii] = null;
		}
	}

	/**
	 * Set the ID of the entire array.
	 *
	 * @param level* Index of the ID array
	 */
	public void setID(int level)
	{
		StringBuffer buff = new StringBuffer();
		for (int ii = level - 1; ii >= 0; ii--)
		{
			buff.append(IDArray[ii]);
		}
		ID = new String(buff);
	}

	/**
	 * Get the ID of the entire array.
	 *
	 * @return ID array
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * Get this list.  Will contain items(macro definitions) and it's values.
	 *
	 * @return list.
	 */
	public Vector getList()
	{
		return list;
	}

	/**
	 * Set the macro for the specified build option to dirty if they are not already set.
	 *
	 * @param buildOptionName* Name of the build option to set
	 */
	public void setDefinitionsDirtyByBuildOptions(String buildOptionName)
	{
		SystemMacroPersistenceManager persistenceManager = SystemMacroPersistenceManager.getInstance();
		Vector<IDObject> entityIds = persistenceManager.getAllEntityIds();

		// Set all necessary entries to dirty; with no build options specified, these are the
		// default build options entries, which have no property ID
		for(IDObject curId : entityIds)
		{
			if(buildOptionName == null ? curId.getPropertyID() == null : buildOptionName.equals(curId.getPropertyID()))
			{
				hostName = curId.getHostname();
				buildOptions = buildOptionName;

				if(load() && !isDirty())
				{
					setDirty(true);
					save();
				}
			}
		}
	}
}
