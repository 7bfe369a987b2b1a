package com.ibm.tpf.connectionmgr.admin;

import java.util.Vector;

public class Feature {

	private Vector children ;
	private IEnabler enabler;
	private String name ="";
	private String id;
	
	private Feature parentFeature;
	/**
	 * @return Returns the enabler.
	 */
	public IEnabler getEnabler() {
		return enabler;
	}
	/**
	 * @param enabler The enabler to set.
	 */
	public void setEnabler(IEnabler enabler) {
		this.enabler = enabler;
	}
	public Feature(){
		children = new Vector();
	}

	public boolean addChild(Feature o) {
		return children.add(o);
	}
	public boolean removeChild(Feature o) {
		return children.remove(o);
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return Returns the children.
	 */
	public Vector getChildren() {
		return children;
	}

	public Feature getParentFeature() {
		return parentFeature;
	}

	public void setParentFeature(Feature parentFeature) {
		this.parentFeature = parentFeature;
	}
	
	
}
