package com.ibm.tpf.core.persistence;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * A subclass of PersistenceManager that is used to read the changes in
 * property IDs between releases.
 *
 */
public class LookupModifiedIDPersistenceManager extends PersistenceManager {

    private Vector links;
    private HashMap newIDToOldIDMap; // New property ID to old property ID map.
    
    /**
     * Create new instance of this persistence manager and initialize this
     * instance using the given default persistence manager.
     * 
     * @param defPersMgr The default persistence manager.
     */
    public LookupModifiedIDPersistenceManager(DefaultPersistenceManager defPersMgr) {
    	// Shares the default manager's root, so lookups read the same loaded data under the old
    	// property IDs.
    	root = defPersMgr.getRoot();
        newIDToOldIDMap = new HashMap();
        init();
    }
    
    
    /**
     * Initialize this object, set up the New ID to Old ID fallback map.
     */
    private void init() {
    	// Both new IDs fall back to the one combined ID that migrateFromV300ToV307 splits into
    	// these two.
    	newIDToOldIDMap.put("com.ibm.tpf.core.userVar", "com.ibm.tpf.core.userVarExit");
        newIDToOldIDMap.put("com.ibm.tpf.core.userExit", "com.ibm.tpf.core.userVarExit");
    }
    
    
    /**
     * @see com.ibm.tpf.core.persistence.PersistenceManager#getResource()
     */
    protected File getResource() {
        // Reads the default singleton's resource, which need not be the manager passed to the
        // constructor.
        return DefaultPersistenceManager.getInstance().getResource();
    }
    
    /**
     * In this case we don't need to migrate anything, so this method is
     * empty.
     * 
     * @see com.ibm.tpf.core.persistence.PersistenceManager#migrateToNewVersion()
     */
    protected void migrateToNewVersion() {
    	// empty
    }
    
    /**
     * @see com.ibm.tpf.core.persistence.PersistenceManager#setLink(com.ibm.tpf.core.persistence.PersistenceManager)
     */
    public void setLink (PersistenceManager link) {
        // links stays null until the first setLink, so getLinks can return null. An equal link is
        // added only once.
        if (links == null)
            links = new Vector();
        if (links.indexOf(link) < 0)
            links.addElement(link);
    }

    /**
     * @see com.ibm.tpf.core.persistence.PersistenceManager#isLinked()
     */
    public boolean isLinked() {
        if(links==null||links.isEmpty())
            return false;
        else
            return true;
    }

    /**
     * @see com.ibm.tpf.core.persistence.PersistenceManager#getLinks()
     */
    public Vector getLinks() {
        return links;
    }
    
    /**
     * Loads the list using the old property ID mapped to the given ID's
     * property ID; returns false if there is no mapping.
     * 
     * @see com.ibm.tpf.core.persistence.PersistenceManager#load(com.ibm.tpf.core.persistence.IDObject, java.util.Vector, boolean)
     */
    public boolean load(IDObject id, Vector list, boolean loadLink) {
        // newID carries the old property ID. With no mapping nothing is read and false is
        // returned.
        IDObject newID = getOldID(id);
        if(newID != null){
        	return super.load(newID, list, loadLink);
        }
        return false;
    }

    /**
     * Gets the property using the old property ID mapped to the given ID's
     * property ID; returns null if there is no mapping.
     * 
     * @see com.ibm.tpf.core.persistence.PersistenceManager#get(com.ibm.tpf.core.persistence.IDObject, java.lang.String, boolean, boolean, boolean)
     */
    public Object get(IDObject id, String propName, boolean getNameWhenNoValue,
            boolean keepNames, boolean ignoreNull) {
        IDObject newID = getOldID(id);
        if(newID != null){
        	return super.get(newID, propName, getNameWhenNoValue, keepNames, ignoreNull);
        }
        return null;
    }

    /**
     * Map the get or load currentID, whichever is the case, to a fallback ID.
     * @param currentID The original ID
     * @return The IDObject that includes the fallback ID
     */
    private IDObject getOldID(IDObject currentID) {
        
        IDObject oldIDObj = null;
        // A null property ID finds no mapping, since no null key is ever put in the map. The copy
        // keeps every other field, so only the property ID changes and the caller's object is
        // untouched.
        Object object = newIDToOldIDMap.get(currentID.getPropertyID());
        if (object != null) {
            oldIDObj = new IDObject(currentID);
            oldIDObj.setPropertyID((String) object);
        }
        return oldIDObj;
    }
    
}
