package com.ibm.tpf.menumanager.model;

import java.util.Vector;

/**
 * a special case used by the menu transform to represent the table
 */
public class TableElement implements IBaseItem {
	Vector children = new Vector();

	String id;

	public Vector getChildren() {
		return children;
	}

	public void addChild(TableElement e) {
		children.add(e);
	}

	public void removeChild(TableElement e) {
		children.remove(e);
	}

	/**
	 * Replaces the vector rather than clearing it. A vector obtained earlier from getChildren
	 * keeps its old entries.
	 */
	public void resetChildren() {
		children = new Vector();
	}

	/**
	 * At most these three public references are set by the menu transform.
	 */
	public MenuItem menuItem = null;

	public ActionItem actionItem = null;

	public ComplexRemoteAction complexAction = null;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
