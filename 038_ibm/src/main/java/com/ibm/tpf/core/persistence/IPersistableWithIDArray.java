/*
 * Adds an ID array that managers reset to their level before loading or saving.
 */
package com.ibm.tpf.core.persistence;

public interface IPersistableWithIDArray extends IPersistable {
	public void setID(int level); 
	public void resetIDArray(int level);
	public String[] getIDArray();
}
