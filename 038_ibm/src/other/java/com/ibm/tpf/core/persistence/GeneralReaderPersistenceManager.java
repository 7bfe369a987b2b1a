package com.ibm.tpf.core.persistence;

import java.io.File;
import java.util.Vector;

/**
 * This class exists for the case when a user wants to use a persistence manager
 * that is not one of the known persistence managers, which are the default one,
 * the project persistence manager, and the filter persistence manager.  
 * When an external file needs to be read, use this persistence manager.
 */
public class GeneralReaderPersistenceManager extends PersistenceManager {
	
	// the file to use for persistence
	File readable_xml_file;
	
	/**
	 * Sets the file to be used as the resource and loads it if it exists.
	 * @param readable_xml_file The file to use as the resource.
	 */
	public void setResource(File readable_xml_file) {
		this.readable_xml_file = readable_xml_file;
		
		// A null or missing file is still stored as the resource, but nothing is loaded from it.
		if (readable_xml_file != null && readable_xml_file.exists()) {
			// load the key store
			loadFromFile();
		}
	}
	
	/**
	 * Gets the resource used;
	 * @return The resource used.
	 */
	protected File getResource() {
		return readable_xml_file;
	}
	
	/**
	 * Gets the links for this manager.  Always returns an empty vector because
	 * this type of manager may not have any links.
	 * @return The links for this manager.
	 */
	public Vector getLinks() {
		// A new empty vector is returned on each call, so adding to it never creates a link.
		return new Vector();
	}
	
	/**
	 * Whether or not this manager has a link.  Always returns false because
	 * this type of manager may not have a link.
	 * @return Whether or not this manager has a link.
	 */
	public boolean isLinked() {
		return false;
	}

}
