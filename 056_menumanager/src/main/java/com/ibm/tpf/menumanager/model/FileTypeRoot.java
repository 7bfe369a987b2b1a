/*
 * Keeps the file type strings for an action in one Vector, which all the add, remove and contains
 * methods edit or query directly.
 */
package com.ibm.tpf.menumanager.model;

import java.util.List;
import java.util.Vector;

/**
 * Contains the file types associated with an action
 * 
 */
public class FileTypeRoot
{
	private Vector children = new Vector();
	
	public FileTypeRoot()  {
		
	}
	
	/**
	 * Returns the live Vector itself, so any change a caller makes to it also changes this root.
	 */
	public Vector getChildren()  {
		return children;
	}
	
	public void addChild(String type)  {
		children.add(type);
	}
	
	public void addChildren(List children) {
		this.children.addAll(children);		
	}
	
	/**
	 * Removes only the first equal entry, and addChild never checks for duplicates.
	 */
	public void removeChild(String type)  {
		children.remove(type);
	}

	public void removeChildren(List children) {
		this.children.removeAll(children);		
	}

	public boolean contains(String type) {
		return children.contains(type);
	}	

}
