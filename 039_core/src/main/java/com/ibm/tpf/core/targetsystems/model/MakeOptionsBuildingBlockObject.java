/*
 * Holds one make-options text for a target system building block and moves it to and from the
 * persistence item list under one fixed tag. Writing rebuilds the list with a single text item,
 * and reading scans the list for that tag. The ID joins a prefix, which can be overridden, with
 * the block's name.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

public class MakeOptionsBuildingBlockObject extends AbstractTargetSystemBuildingBlockObject
{
	private String makeOptions = ""; //$NON-NLS-1$
	private String _id = "com.ibm.tpf.target.systems.make"; //$NON-NLS-1$


	/**
	 * copy constructor
	 * @param copyId
	 * @param obj
	 */
	public MakeOptionsBuildingBlockObject(String copyId, MakeOptionsBuildingBlockObject obj)
	{
		super(copyId, obj);
		// After the base class copy, the options text and ID prefix are taken from the source.
		makeOptions = obj.getMakeOptions();
		_id = obj._id;
	}
	
	public MakeOptionsBuildingBlockObject(String name, ConnectionPath persistFile){
		super(name, persistFile);
	}
	
	public MakeOptionsBuildingBlockObject(String name)
	{
		super(name);
	}
	
	public MakeOptionsBuildingBlockObject(String name, String id){
		this(name);
		// A null id keeps the default prefix.
		if (id!=null){
			_id = id;
		}
	}
	
	
	protected void populatePersistenceListWithControlTypes() {
		// Clearing first keeps earlier entries out of the rebuilt list.
		list.clear();		
		
		//add the text item
		addToList("Make_Options_TEXT_makeoptions", new TextItem(makeOptions)); //$NON-NLS-1$
	}

	protected void populatePersistenceListWithValues() {
		populatePersistenceListWithControlTypes();
	}

	protected void intializeFromList() {
		
		// An absent or empty list leaves the current options text unchanged.
		if (list == null || list.isEmpty()){
			return;			
		}
		
		Iterator iter = list.iterator();

		while (iter.hasNext()){
			Item element = (Item)iter.next();
			if (element != null){
				String tag = element.getName();
				Object obj = element.getObj();
				// Items whose object is not a TextItem are skipped, and if several carry the tag
				// the last one wins.
				if (obj instanceof TextItem && tag.equals("Make_Options_TEXT_makeoptions")){ //$NON-NLS-1$
					makeOptions = ((TextItem)obj).getText();
				}
			}
		}		
	}

	public boolean exists(TargetSystemsManager tsMgr) {
		
		// Existence depends only on whether the manager returns non-null options for this name.
		if (tsMgr.getMakeOptions(getName())!=null){
			return true;
		}
		
		return false;		
	}
	
	public String getID(){
		return TargetSystemUtil.concatIDWithName(_id, name);
	}

	/**
	 * @return Returns the makeOptions.
	 */
	public String getMakeOptions()
	{
		return makeOptions;
	}

	/**
	 * @param makeOptions The makeOptions to set.
	 */
	public void setMakeOptions(String makeOptions)
	{
		this.makeOptions = makeOptions;
	}
}
