package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileCommandObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

/**
 * Groups four option blocks under one name. It has no persisted entries of its own, so load, save
 * and delete are passed on to each block in turn.
 */
public class RemoteCompileObject extends AbstractTargetSystemBuildingBlockObject
{
	private RemoteCompileGeneralOptionsObject generalOptions = null;
	private RemoteCompileListingOptionsObject listingOptions = null;
	private RemoteCompileDiagnosticsOptionsObject diagnosticOptions = null;
	private RemoteCompileOtherOptionsObject otherOptions = null;
	/**
	 * The compile command chosen for this block; c89 until a stored one is loaded.
	 */
	private RemoteCompileCommandObject compileCommand = null;
	// building block object to contain all the properties for a specific 
	// remote compile properties
	

	public RemoteCompileObject(String name)
	{
		super(name);
		// All four blocks get this object's name, so each block's ID is built from the same name.
		generalOptions = new RemoteCompileGeneralOptionsObject(name);
		listingOptions = new RemoteCompileListingOptionsObject(name);
		diagnosticOptions = new RemoteCompileDiagnosticsOptionsObject(name);
		otherOptions = new RemoteCompileOtherOptionsObject(name);
		compileCommand = new RemoteCompileCommandObject(name);
	}
	
	
	/**
	 * @param name
	 * @param persistFile
	 */
	public RemoteCompileObject(String name, ConnectionPath persistFile) {
		super(name, persistFile);
		
		generalOptions = new RemoteCompileGeneralOptionsObject(name, persistFile);
		listingOptions = new RemoteCompileListingOptionsObject(name, persistFile);
		diagnosticOptions = new RemoteCompileDiagnosticsOptionsObject(name, persistFile);
		otherOptions = new RemoteCompileOtherOptionsObject(name, persistFile);
		compileCommand = new RemoteCompileCommandObject(name, persistFile);
	}


	/**
	 * @param name
	 * @param obj
	 */
	public RemoteCompileObject(String name, RemoteCompileObject obj) {
		super(name, obj);
		
		// Builds new blocks from the source's blocks. Every getter on obj must return a non-null
		// block or this throws.
		generalOptions = new RemoteCompileGeneralOptionsObject(name, obj.getGeneralOptions());
		listingOptions = new RemoteCompileListingOptionsObject(name, obj.getListingOptions());
		diagnosticOptions = new RemoteCompileDiagnosticsOptionsObject(name, obj.getDiagnosticOptions());
		otherOptions = new RemoteCompileOtherOptionsObject(name, obj.getOtherOptions());
		compileCommand = new RemoteCompileCommandObject(name, obj.compileCommand);
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#intializeFromList()
	 */
	protected void intializeFromList() {
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#populatePersistenceListWithControlTypes()
	 */
	protected void populatePersistenceListWithControlTypes() {
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#populatePersistenceListWithValues()
	 */
	protected void populatePersistenceListWithValues() {
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IDObject#getID()
	 */
	public String getID() {
		// The composite has no property ID of its own. load and save set each block's ID on
		// idObject instead.
		return null;
	}
	
	
	// ==================================================================================
	// LOAD AND SAVE
	// ==================================================================================

	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IDObject#load(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject)
	 */
	public boolean load(PersistenceManager mgr, IDObject idObject) {
		boolean isLoaded = false;
		// idObject is shared by all four loads. Its property ID must be set right before each
		// block loads, or that block reads another block's entries. After the method, idObject
		// still holds otherOptions' ID.
		idObject.setPropertyID(generalOptions.getID());
		isLoaded = generalOptions.load(mgr, idObject);
		idObject.setPropertyID(listingOptions.getID());
		// isLoaded is overwritten by each load, so only the otherOptions result is returned.
		// Earlier block results do not affect it.
		isLoaded = listingOptions.load(mgr, idObject);
		idObject.setPropertyID(diagnosticOptions.getID());
		isLoaded = diagnosticOptions.load(mgr, idObject);
		idObject.setPropertyID(otherOptions.getID());
		isLoaded = otherOptions.load(mgr, idObject);
		// Blocks stored before the compile command existed have none; they keep c89.
		idObject.setPropertyID(compileCommand.getID());
		compileCommand.load(mgr, idObject);
		
		return isLoaded;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IDObject#save(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject, boolean)
	 */
	public void save(PersistenceManager mgr, IDObject idObject, 
			boolean notifyListeners){
		// Saves to file with updateList false.
		save(mgr, idObject, true, notifyListeners, false);
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IDObject#save(com.ibm.tpf.core.persistence.PersistenceManager, com.ibm.tpf.core.persistence.IDObject, boolean, 
	 *      boolean, boolean)
	 */
	public void save(PersistenceManager mgr, IDObject idObject, boolean saveToFile, 
			boolean notifyListeners, boolean updateList)
	{		
		TargetSystemsManager tsMgr = TargetSystemsManager.getInstance();
		// Always saves with overwrite true.
		save(mgr, tsMgr, idObject, saveToFile, notifyListeners, updateList, true);		
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#save(com.ibm.tpf.core.persistence.PersistenceManager, 
	 *      com.ibm.tpf.core.targetsystems.util.TargetSystemsManager, com.ibm.tpf.core.persistence.IDObject, boolean, boolean, boolean, boolean)
	 */
	public void save(PersistenceManager mgr, TargetSystemsManager tsMgr,
			IDObject idObject, boolean saveToFile, boolean notifyListeners,
			boolean updateList, boolean overwrite) {
		
		// Same shared-idObject order as load: set the ID, then save that block. Each block is
		// saved with updateList false, whatever the caller passed.
		idObject.setPropertyID(generalOptions.getID());
		generalOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
		idObject.setPropertyID(listingOptions.getID());
		listingOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
		idObject.setPropertyID(diagnosticOptions.getID());
		diagnosticOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
		idObject.setPropertyID(otherOptions.getID());
		otherOptions.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
		idObject.setPropertyID(compileCommand.getID());
		compileCommand.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
	}

	
	// ==================================================================================
	// GETTERS AND SETTERS
	// ==================================================================================

	
	
	/**
	 * Returns the diagnosticOptions.
	 *
	 * @return The diagnosticOptions
	 */
	public RemoteCompileDiagnosticsOptionsObject getDiagnosticOptions()
	{
		return diagnosticOptions;
	}

	/**
	 * Sets the diagnosticOptions.
	 *
	 * @param diagnosticOptions The diagnosticOptions to set
	 */
	public void setDiagnosticOptions(
			RemoteCompileDiagnosticsOptionsObject diagnosticOptions)
	{
		// The field is used without a null check in load, save and delete, so null here makes
		// those throw NullPointerException.
		this.diagnosticOptions = diagnosticOptions;
	}

	/**
	 * Returns the generalOptions.
	 *
	 * @return The generalOptions
	 */
	public RemoteCompileGeneralOptionsObject getGeneralOptions()
	{
		return generalOptions;
	}

	/**
	 * Sets the generalOptions.
	 *
	 * @param generalOptions The generalOptions to set
	 */
	public void setGeneralOptions(
			RemoteCompileGeneralOptionsObject generalOptions)
	{
		this.generalOptions = generalOptions;
	}

	/**
	 * Returns the listingOptions.
	 *
	 * @return The listingOptions
	 */
	public RemoteCompileListingOptionsObject getListingOptions()
	{
		return listingOptions;
	}

	/**
	 * Sets the listingOptions.
	 *
	 * @param listingOptions The listingOptions to set
	 */
	public void setListingOptions(
			RemoteCompileListingOptionsObject listingOptions)
	{
		this.listingOptions = listingOptions;
	}

	/**
	 * Returns the otherOptions.
	 *
	 * @return The otherOptions
	 */
	public RemoteCompileOtherOptionsObject getOtherOptions()
	{
		return otherOptions;
	}

	/**
	 * Sets the otherOptions.
	 *
	 * @param otherOptions The otherOptions to set
	 */
	public void setOtherOptions(RemoteCompileOtherOptionsObject otherOptions)
	{
		this.otherOptions = otherOptions;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#exists
	 *      (com.ibm.tpf.core.targetsystems.util.TargetSystemsManager)
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		String name = getName();
		// Checks the build and link options held by tsMgr under this name.
		if (tsMgr.getBuildAndLinkOptions(name) != null) {
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * delete all of the properties for a Remote Compile by deleting each building block
	 * of the Remote Compile
	 */
	public void delete(PersistenceManager mgr, boolean saveToFile, boolean updateList, boolean notifylistener) {
		// Only the last call passes on the caller's saveToFile and notifylistener flags. The first
		// three pass false. otherOptions must stay last for those flags to apply after the other
		// three are deleted.
		generalOptions.delete(mgr, false, false, false);
		listingOptions.delete(mgr, false, false, false);
		diagnosticOptions.delete(mgr, false, false, false);
		compileCommand.delete(mgr, false, false, false);
		otherOptions.delete(mgr, saveToFile, false, notifylistener);
	}

	/**
	 * @return the compile command of this block, which selects the compiler configurator
	 */
	public String getCompileCommand()
	{
		return compileCommand.getCompileCommand();
	}
}
