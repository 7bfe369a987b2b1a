/*
 * Base class for persistable target-system objects. Each object holds a name, an optional
 * connection path, a persistence level and a list of named Items that subclasses fill. Loading
 * sets the ID object's property ID from getID(), asks the subclass to describe its control types
 * in the list, lets the PersistenceManager fill that list, and only on success has the subclass
 * read its values back. The save overloads all lead to one method, which may first record the name
 * in a shared "Building_Block_List" entry, then fills the list with values and hands it to the
 * manager. delete can remove the name from that entry and then deletes everything stored under the
 * object's ID.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.preferences.TargetSystemTemporaryPreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.preferences.TargetSystemTemporaryProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Vector;

public abstract class AbstractTargetSystemObject implements ITargetSystemObject
{
	protected String name;
	protected ConnectionPath persistFile;
	/**
	 * Defaults to 1; the copy constructor takes it from the source object.
	 */
	protected int level = 1;
	/**
	 * Items exchanged with the PersistenceManager; subclasses append to it through addToList.
	 */
	protected Vector<Item> list;

	public AbstractTargetSystemObject(String name)
	{
		this.name = name;
		this.list = new Vector<Item>();
	}
	
	/**
	 * Copies only the persistence level from obj; persistFile stays null and the item list starts
	 * empty.
	 */
	public AbstractTargetSystemObject(String name, AbstractTargetSystemObject obj)
	{
		this.name = name;
		this.level = obj.level;
		this.list = new Vector<Item>();
	}
	
	public AbstractTargetSystemObject(String name, ConnectionPath persistFile)
	{
		this.name = name;
		this.persistFile = persistFile;
		this.list = new Vector<Item>();
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public ConnectionPath getPersistFile()
	{
		return this.persistFile;
	}


	public void setPersistFile(ConnectionPath persistFile)
	{
		this.persistFile = persistFile;
	}
	
	protected void addToList(String string, Object obj)
	{
		Item item = new Item(string, obj);
		list.add(item);
	}

	
	/**
	 * Order matters: the property ID must be set and the control types listed before mgr.load
	 * runs. If the load fails, intializeFromList is skipped and the fields keep their current
	 * values.
	 */
	public boolean load(PersistenceManager mgr, IDObject idObject)
	{
		boolean isLoaded = false; 
		idObject.setPropertyID(getID());
		populatePersistenceListWithControlTypes();
		isLoaded = mgr.load(idObject, list);
		if (isLoaded)
		{
			intializeFromList();
		}
		
		return isLoaded;
	}
	
	public void save(PersistenceManager mgr, IDObject idObject)
	{
		save(mgr, idObject, true);
	}
	
	public void save(PersistenceManager mgr, IDObject idObject, boolean notifyListeners)
	{
		save(mgr, idObject, notifyListeners, false); 
	}
	
	/**
	 * This overload always passes saveToFile as true.
	 */
	public void save(PersistenceManager mgr, IDObject idObject, boolean notifyListeners, boolean updateList)
	{
		save(mgr, idObject, true, notifyListeners, updateList); 
	}
	
	public void save(PersistenceManager mgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList)
	{
		save(mgr, TargetSystemsManager.getInstance(), idObject, saveToFile, notifyListeners, updateList, true); 
	}
	
	/**
	 * The shared name list is touched only when updateList is true and the object is either
	 * unknown to tsMgr or overwrite is set. For example, updateList=true, exists=true and
	 * overwrite=false skips it.
	 */
	public void save(PersistenceManager mgr, TargetSystemsManager tsMgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList, boolean overwrite)
	{
		if (updateList && (!exists(tsMgr) || overwrite))
		{
			updateList(mgr, idObject, saveToFile);
		}
		
		//check for a temporary wrapper and adjust the save to file
		//accordingly.
		idObject.setPropertyID(getID());
		// updateList leaves the property ID without the name, so the ID set just above restores
		// the full ID before the values are written.
		populatePersistenceListWithValues();
		// The two temporary managers always get saveToFile as false, whatever the caller asked
		// for.
		if (!(mgr instanceof TargetSystemTemporaryPreferencePersistenceManager) && !(mgr instanceof TargetSystemTemporaryProjectPersistenceManager))
		{
			mgr.save(list, idObject, saveToFile, notifyListeners, overwrite);
		}
		else
		{
			//temporary persistence is never saved to file
			mgr.save(list, idObject, false, notifyListeners, overwrite);
		}
	}

	public String toString()
	{
		return this.name;
	}
	
	public int getPersistenceLevel()
	{
		return level;
	}
	
	public void setPersistenceLevel(int level)
	{
		this.level = level;
	}

	public void updateList(PersistenceManager mgr, IDObject idObject)
	{
		updateList(mgr, idObject, true); 
	}

	/**
	 * Works on one "Building_Block_List" item stored under the ID with the name removed. That
	 * entry holds the names of every object of this kind.
	 */
	public void updateList(PersistenceManager mgr, IDObject idObject, boolean saveToFile, boolean remove)
	{
		// save the object's name to the list
		String IDWithName = getID();
		String name = TargetSystemUtil.getNameFromID(IDWithName);
		idObject.setPropertyID(TargetSystemUtil.removeNameFromID(IDWithName));
		Vector<Item> list = new Vector<Item>();
		ListItem listItem = new ListItem(new String[0]);
		Item item = new Item("Building_Block_List", listItem);
		// load the list
		list.addElement(item);
		String[] existingItems = new String[0];
		// If nothing is loaded, existingItems stays an empty array, so an add creates a one-name
		// list.
		if (mgr.load(idObject, list, false))
		{
			existingItems = listItem.getItems();
		}
		
		//now see if the name already exists.  If the operation is remove, the objects proper place in the list is
		//removed if found in the list.  If the operation is add, the name is only added to the list if it is unique
		//and does not already exist in the list
		boolean alreadyExists = false;
		int numExisting = 0;
		if (existingItems != null)
		{
			numExisting = existingItems.length;
			for (int i = 0; i < numExisting; i++)
			{
				if (existingItems[i].equals(name))
				{
					alreadyExists = true;
					if (remove)
					{
						// Removes only the first match. For example, ["A","B","C"] with name "B"
						// at i=1 copies "A", then copies "C" into index 1, giving ["A","C"]. When
						// the name is absent, a remove saves nothing.
						String[] updatedList = new String[existingItems.length - 1];
						System.arraycopy(existingItems, 0, updatedList, 0, i);
						System.arraycopy(existingItems, i+1, updatedList, i, existingItems.length-1 - i);
						listItem.setItems(updatedList);
						mgr.save(list, idObject, saveToFile, false);
						return;
					}
					else
					{
						break;
					}
				}
			}
		}

		if (!remove && !alreadyExists)
		{
			//add the objects name at the end of the list
			String[] updatedList = null;
			// existingItems can be null only if the loaded ListItem reports null items. In that
			// case a one-slot array holds the new name.
			if (existingItems == null)
			{
				updatedList = new String[1];
			}
			else
			{
				updatedList = new String[existingItems.length + 1];
				System.arraycopy(existingItems, 0, updatedList, 0, existingItems.length);
			}
			
			// Appends at the end, so ["A"] plus "B" becomes ["A","B"]. A name that is already
			// present is never added twice.
			updatedList[updatedList.length - 1] = name;
			listItem.setItems(updatedList);
			mgr.save(list, idObject, saveToFile, false);
		}
	}

	public void updateList(PersistenceManager mgr, IDObject idObject, boolean saveToFile)
	{
		updateList(mgr, idObject, saveToFile, false);
	}

	public boolean exists()
	{
		return exists(TargetSystemsManager.getInstance());
	}
	
	/**
	 * The name-list update here uses saveToFile false. Only deleteAll receives the caller's
	 * saveToFile.
	 */
	public void delete(PersistenceManager mgr, boolean saveToFile, boolean updateList, boolean notifylistener)
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID(getID());
		if (updateList)
		{
			updateList(mgr, idObj, false, true);
		}
		// Resets the full ID because updateList replaced it with the ID that has no name.
		idObj.setPropertyID(getID());
		mgr.deleteAll(idObj, notifylistener, saveToFile);
	}
	
	protected abstract void populatePersistenceListWithControlTypes();
	
	protected abstract void populatePersistenceListWithValues();
	
	protected abstract void intializeFromList();

	public abstract boolean exists(TargetSystemsManager tsMgr);
}
