package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds two string lists. The ID comes from a caller-supplied qualifier, so objects with the same
 * name can be stored under different IDs.
 */
public class SideDeckObject extends AbstractTargetSystemBuildingBlockObject
{
	private Vector sideDecks = new Vector();
	private Vector sideDeckConcatenation = new Vector();
	private String qualifier;
	
	
	/**
	 * @param name
	 * @param persistID
	 */
	public SideDeckObject(String name, String persistID) {
		super(name);
		qualifier = persistID;
		
		sideDecks = new Vector();
		sideDeckConcatenation = new Vector();
	}
	
	/**
	 * @param name
	 * @param persistFile
	 * @param persistID
	 */
	public SideDeckObject(String name, ConnectionPath persistFile, String persistID) {
		super(name, persistFile);
		qualifier = persistID;
		
		sideDecks = new Vector();
		sideDeckConcatenation = new Vector();
	}
	
	
	/**
	 * @param name
	 * @param obj
	 */
	public SideDeckObject(String name, SideDeckObject obj) {
		super(name, obj);
		
		qualifier = obj.getQualifier();
		
		// The Vectors are copied from obj, so changes through either object are not seen
		// by the other. obj may hold null lists after setSideDecks or setSideDeckConcatenation,
		// so empty ones are put in their place.
		sideDecks = obj.getSideDecks() == null ? new Vector() : new Vector(obj.getSideDecks());
		sideDeckConcatenation = obj.getSideDeckConcatenation() == null ? new Vector() : new Vector(obj.getSideDeckConcatenation()); 
	}


	


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#intializeFromList()
	 */
	protected void intializeFromList() {
		if (list == null || list.isEmpty()) {
			return;
		}
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			Item element = (Item)iter.next();
			if (element != null) {
				String tag = element.getName();
				Object obj = element.getObj();
				if (obj instanceof ListItem) {
					ListItem listItem = (ListItem)obj;
					if (tag.equals("DLM_List_InputSDIN"))
					{
						// Clearing first makes the loaded entries replace the current list instead
						// of being added to it.
						sideDecks.clear();
						sideDecks.addAll(Arrays.asList(listItem.getItems()));
					}
					else if (tag.equals("DLM_List_TextSDCONCAT"))
					{
						sideDeckConcatenation.clear();
						sideDeckConcatenation.addAll(Arrays.asList(listItem.getItems()));
					}
				}
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#populatePersistenceListWithControlTypes()
	 */
	protected void populatePersistenceListWithControlTypes() {
		// clear the inner list because the complete list is re-written
		list.clear();
		
		// toArray into String[] requires every element to be a String. Any other type throws
		// ArrayStoreException.
		addToList("DLM_List_InputSDIN", new ListItem((String[])sideDecks.toArray(new String[sideDecks.size()])));
		addToList("DLM_List_TextSDCONCAT", new ListItem((String[])sideDeckConcatenation.toArray(new String[sideDeckConcatenation.size()])));
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#populatePersistenceListWithValues()
	 */
	protected void populatePersistenceListWithValues() {
		populatePersistenceListWithControlTypes();
	}
	
	
	/**
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#getID()
	 */
	public String getID() {
		// Changing the qualifier through setQualifier changes the ID this block is stored under.
		return TargetSystemUtil.concatIDWithName(qualifier, name);
	}


	
	
	/**
	 * @return the qualifier
	 */
	public String getQualifier() {
		return qualifier;
	}

	
	/**
	 * @param qualifier the qualifier to set
	 */
	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}


	/**
	 * Returns the sideDeckConcatenation.
	 *
	 * @return The sideDeckConcatenation
	 */
	public Vector getSideDeckConcatenation()
	{
		return sideDeckConcatenation;
	}

	/**
	 * Sets the sideDeckConcatenation.
	 *
	 * @param sideDeckConcatenation The sideDeckConcatenation to set
	 */
	public void setSideDeckConcatenation(Vector sideDeckConcatenation)
	{
		this.sideDeckConcatenation = sideDeckConcatenation;
	}

	/**
	 * Returns the sideDecks.
	 *
	 * @return The sideDecks
	 */
	public Vector getSideDecks()
	{
		return sideDecks;
	}

	/**
	 * Sets the sideDecks.
	 *
	 * @param sideDecks The sideDecks to set
	 */
	public void setSideDecks(Vector sideDecks)
	{
		this.sideDecks = sideDecks;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#exists
	 *      (com.ibm.tpf.core.targetsystems.util.TargetSystemsManager)
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		String name = getName();
		// Looks up build and link options by name, not by qualifier.
		if (tsMgr.getBuildAndLinkOptions(name) != null) {
			return true;
		}
		
		return false;
	}

}
