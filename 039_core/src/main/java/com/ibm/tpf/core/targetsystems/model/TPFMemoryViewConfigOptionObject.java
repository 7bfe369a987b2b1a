package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

public class TPFMemoryViewConfigOptionObject extends AbstractTargetSystemBuildingBlockObject {

	/**
	 * Stays empty unless a stored Configuration_file_home entry is read.
	 */
	private String Configuration_file_home = "";
	private TPFMemoryViewConfigFileOptions configOptions;
	
	
	public TPFMemoryViewConfigOptionObject(String name)
	{
		super(name);		
		// The options object shares this object's list, so both read and write the same
		// persistence entries. A default name also gives it the built-in paths.
		configOptions = new TPFMemoryViewConfigFileOptions(name, this.list);
	}
	
	public TPFMemoryViewConfigOptionObject(String name, TPFMemoryViewConfigOptionObject otherObj)
	{
		super(name, otherObj);
		this.Configuration_file_home = otherObj.getConfigurationFileHome();
		configOptions = new TPFMemoryViewConfigFileOptions(name, otherObj.getConfigOptions(), this.list);
	}
	
	@Override
	public boolean exists(TargetSystemsManager tsMgr) 
	{		
		if (tsMgr.getMemoryViewOptions(getName()) != null)
			return true;		
		return false;
	}
	
	
	@Override
	protected void intializeFromList() 
	{		
		if (list == null || list.isEmpty())
		{
			return;
		}

		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			Item element = (Item) iter.next();
			// Null entries are skipped. The loop stops at the first Configuration_file_home, so
			// later duplicates are ignored.
			if (element == null) continue;
			String tag = element.getName();
			Object obj = element.getObj();
			if (tag.equals("Configuration_file_home")) {
				Configuration_file_home = ((TextItem) obj).getText();
				break;
			}
		}
		
		//initialize the config file options from the shared list (defaults are kept where no
		//stored value exists)
		configOptions.intializeFromList();	
	}

	@Override
	protected void populatePersistenceListWithControlTypes() {
		addToList("Configuration_file_home", new TextItem(Configuration_file_home));
		// The options entries are appended to the same list after the home entry.
		configOptions.populatePersistenceListWithControlTypes();	
	}
	
	@Override
	protected void populatePersistenceListWithValues() {
		populatePersistenceListWithControlTypes();	
	}
	
	@Override
	public String getID() {
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.memoryviews", this.name);
	}

	/**
	 * Returns false if any information could not be loaded.
	 * @param mgr
	 * @param idObject
	 * @return true if call was successful, false if partial or no data was loaded.
	 */
	@Override
	public boolean load(PersistenceManager mgr, IDObject idObject) {
		// load the base settings
		boolean isLoaded = super.load(mgr, idObject);
		
		//load the config file options
		isLoaded &= configOptions.load(mgr, idObject);
		
		// True only if both loads succeeded. Because &= does not short-circuit, the options load
		// still runs when the base load fails.
		return isLoaded;
	}
	
	public String getConfigurationFileHome() {return Configuration_file_home;}

	
	public TPFMemoryViewConfigFileOptions getConfigOptions() {
		return configOptions;
	}




}
