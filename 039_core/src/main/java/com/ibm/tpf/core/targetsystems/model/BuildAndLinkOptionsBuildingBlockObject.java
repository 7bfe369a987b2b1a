/*
 * Groups five option objects (remote compile, remote assemble, DLM, TPF DLL and LLM) under one
 * building-block name, and forwards load, save and delete to each of them. Its own hook methods
 * are empty, so its Item list stays empty and all persisted data lives in the parts. Only the
 * block itself records its name in the shared name list; the parts are called with updateList
 * false. The caller's notify flag, and for delete the saveToFile flag, reach only the last part,
 * the LLM object, so listeners are told once, after the other parts are done.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

public class BuildAndLinkOptionsBuildingBlockObject extends AbstractTargetSystemBuildingBlockObject
{
	private RemoteCompileObject remoteCompileObject;
	private RemoteAssembleObject remoteAssembleObject;
	private DLMObject dlmObject;
	private TPFDLLObject tpfDLLObject;
	private LLMObject llmObject;
	
	public BuildAndLinkOptionsBuildingBlockObject(String name, ConnectionPath persistFile)
	{
		super(name, persistFile);
		this.remoteCompileObject = new RemoteCompileObject(name, persistFile);
		this.remoteAssembleObject = new RemoteAssembleObject(name, persistFile);
		this.dlmObject = new DLMObject(name, persistFile);
		this.tpfDLLObject = new TPFDLLObject(name, persistFile);
		this.llmObject = new LLMObject(name, persistFile);
	}

	public BuildAndLinkOptionsBuildingBlockObject(String name)
	{
		super(name);
		this.remoteCompileObject = new RemoteCompileObject(name);
		this.remoteAssembleObject = new RemoteAssembleObject(name);
		this.dlmObject = new DLMObject(name);
		this.tpfDLLObject = new TPFDLLObject(name);
		this.llmObject = new LLMObject(name);
	}
	
	public BuildAndLinkOptionsBuildingBlockObject(String name, BuildAndLinkOptionsBuildingBlockObject otherObj)
	{
		super(name, otherObj);
		// Each part is built from the matching part of otherObj. Like the base copy constructor,
		// this carries no persistFile over.
		this.remoteCompileObject = new RemoteCompileObject(name, otherObj.getRemoteCompileObject());
		this.remoteAssembleObject = new RemoteAssembleObject(name, otherObj.getRemoteAssembleObject());
		this.dlmObject = new DLMObject(name, otherObj.getDlmObject());
		this.tpfDLLObject = new TPFDLLObject(name, otherObj.getTpfDLLObject());
		this.llmObject = new LLMObject(name, otherObj.getLlmObject());
	}

	/**
	 * The type prefix joined with the name. updateList strips the name back off this ID to find
	 * the shared name list.
	 */
	public String getID()
	{
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions", name);
	}

	/**
	 * Empty because the block stores nothing itself; the parts read their own values.
	 */
	protected void intializeFromList()
	{
	}

	protected void populatePersistenceListWithControlTypes()
	{
	}

	protected void populatePersistenceListWithValues()
	{
	}
	
	public DLMObject getDlmObject()
	{
		return dlmObject;
	}
	
	public void setDlmObject(DLMObject dlmObject)
	{
		this.dlmObject = dlmObject;
	}
	
	public LLMObject getLlmObject()
	{
		return llmObject;
	}
	
	public void setLlmObject(LLMObject llmObject)
	{
		this.llmObject = llmObject;
	}
	
	public RemoteAssembleObject getRemoteAssembleObject()
	{
		return remoteAssembleObject;
	}
	
	public void setRemoteAssembleObject(
		RemoteAssembleObject remoteAssembleObject)
	{
		this.remoteAssembleObject = remoteAssembleObject;
	}
	
	public RemoteCompileObject getRemoteCompileObject()
	{
		return remoteCompileObject;
	}
	
	public void setRemoteCompileObject(RemoteCompileObject remoteCompileObject)
	{
		this.remoteCompileObject = remoteCompileObject;
	}
	
	public TPFDLLObject getTpfDLLObject()
	{
		return tpfDLLObject;
	}
	
	public void setTpfDLLObject(TPFDLLObject tpfDLLObject)
	{
		this.tpfDLLObject = tpfDLLObject;
	}
	
	/**
	 * All five parts load against the same idObject. Each part sets its own property ID, and the
	 * value returned is the LLM part's result.
	 */
	public boolean load(PersistenceManager mgr, IDObject idObject)
	{
		boolean isLoaded = false; 
		isLoaded = remoteCompileObject.load(mgr, idObject);
		isLoaded = remoteAssembleObject.load(mgr, idObject);
		isLoaded = dlmObject.load(mgr, idObject);
		isLoaded = tpfDLLObject.load(mgr, idObject);
		isLoaded = llmObject.load(mgr, idObject);
		
		return isLoaded;
	}
	
	/**
	 * Saves to file and then follows the same path as the full overload below.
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
	 * The name list is updated once for the block. The parts save with notifyListeners false,
	 * except the final LLM save, which gets the caller's flag. overwrite is passed to every part.
	 */
	public void save(PersistenceManager mgr, TargetSystemsManager tsMgr, IDObject idObject, boolean saveToFile, boolean notifyListeners, boolean updateList, boolean overwrite)
	{
		if (updateList && (!exists(tsMgr) || overwrite))
		{
			updateList(mgr, idObject, saveToFile);
		}
		
		remoteCompileObject.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
		remoteAssembleObject.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
		dlmObject.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
		tpfDLLObject.save(mgr, tsMgr, idObject, saveToFile, false, false, overwrite);
		llmObject.save(mgr, tsMgr, idObject, saveToFile, notifyListeners, false, overwrite);
	}
	
	/**
	 * Equality depends on the name alone; two blocks with different part settings but the same
	 * name are equal.
	 */
	public boolean equals(Object obj)
	{
		boolean isEqual = false;
		if (obj != null && obj instanceof BuildAndLinkOptionsBuildingBlockObject)
		{
			BuildAndLinkOptionsBuildingBlockObject other = (BuildAndLinkOptionsBuildingBlockObject)obj;
			isEqual = other.getName().equals(name);
		}
		return isEqual;
	}

	
	/**
	 * Looks the block up by name in tsMgr's build-and-link options.
	 */
	public boolean exists(TargetSystemsManager tsMgr)
	{
		if (tsMgr.getBuildAndLinkOptions(getName()) != null)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Always removes the name from the shared list first, using the caller's saveToFile, whatever
	 * the updateList argument says. The first four parts delete without saving to file or
	 * notifying; the LLM part gets the caller's saveToFile and notify flag.
	 */
	public void delete(PersistenceManager mgr, boolean saveToFile, boolean updateList, boolean notifylistener)
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID(getID());
		updateList(mgr, idObj, saveToFile, true);
		remoteCompileObject.delete(mgr, false, false, false);
		remoteAssembleObject.delete(mgr, false, false, false);
		dlmObject.delete(mgr, false, false, false);
		tpfDLLObject.delete(mgr, false, false, false);
		llmObject.delete(mgr, saveToFile, false, notifylistener);
	}
}
