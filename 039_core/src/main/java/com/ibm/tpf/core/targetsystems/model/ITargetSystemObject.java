package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;

/**
 * interface for persistable/manageable object for target systems
 *
 */

public interface ITargetSystemObject
{
	
	// this name will match the table row name in the persistence file and the dialog name seen by the user.
	public String getName();
	/**
	 * The name is part of the ID, so renaming changes the ID.
	 */
	public void setName(String _name);
	
	/**
	 * This is the file the object is read from and written to.
	 */
	public ConnectionPath getPersistFile();
	public void setPersistFile(ConnectionPath path);
	
	// this will be a 4-part identifier to uniquely identify this object in the persistence files
	// <thing></thing>.<ibmprodid>.<type></type>.<name></name>
	// example: <target.systems> - this is the top-level
	//			com.ibm.tpf.target.systems.targetsystemtype  - this is the net name of the object
	//			tpf41				- this is the type
	//			mySpecialTPFConnection	- this is the object name 
	public String getID();
	
	/**
	 * Load and save must use the same IDObject layout, or values saved by one are not read back by
	 * the other.
	 */
	public boolean load(PersistenceManager pm, IDObject _objectToReadFrom);
	public void save(PersistenceManager pm, IDObject _objectToSaveTo);
	
	/**
	 *  save/load persistence level
	 *  In general if this object is part of a group of objects that should be persisted in one IDObject, if this level is 
	 *  set to SHALLOW, then it should read it's values directly from the main persistence file (one file only) and should be 
	 *  responsible for maintaining and persisting it's own channels.  This is the current use case for connections and system image objects.
	 * similarly, when saving a shallow depth, is responsible for saving the whole object (nested or not) to the persistence at runtime.
	 * 
	 * In general a value of DEEP means the object is responsible for saving the state of only itself and not nested/linked thoughout the persistence file structure;  
	 *  
	 * nested objects will call save/load on the nested objects when this flag is set as appropriate for it's own use case
	 * 
	 */
	public int getPersistenceLevel();
	/**
	 * The level decides whether save and load cover only this object or also its nested objects,
	 * as described above.
	 */
	public void setPersistenceLevel(int _level);
	
	

}
