/*
 * Pairs a menu item name with its storable connection path so items can be compared and listed.
 * Two objects are equal only when both name and path match, while ordering and hashing use the
 * name alone, so equal objects always share a hash.
 */
package com.ibm.tpf.menumanager.menuinterface;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;

/**
 * A class that associates a file name with a name for a menu item.
 */

public class NameAndFileObject implements Comparable {
	public String name;
	public StorableConnectionPath file;
	
	public NameAndFileObject(String name, StorableConnectionPath file) {
		this.name = name;
		this.file = file;
	}
	
	public boolean equals(Object o) {
		boolean is_equal = false;
		if(o instanceof NameAndFileObject) { 
			NameAndFileObject other = (NameAndFileObject)o;
			if(name.equals(other.name) && 
				((ConnectionPath)file).equals(other.file)) {
				is_equal = true;
			}
		}
		return is_equal;
	}
	/**
	 * Method compareTo.
	 * @param o
	 * @return int
	 */
	public int compareTo(Object o) {
		// This sentinel is returned unchanged for an argument that is neither a NameAndFileObject
		// nor a String.
		int result = -99;
		if(o instanceof NameAndFileObject) {
			NameAndFileObject other_object = (NameAndFileObject)o;
			result = name.compareTo(other_object.name);
		} else if (o instanceof String) {
			result = name.compareTo((String)o);
		}
		return result;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Renders as the name followed by the path's storage string in brackets.
		return name + " [" + file.getStorageString() + "]";
	}
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return name.hashCode();
	}
}
