/*
 * Adds two string lists to the inherited fields: objects and their parents, both set after
 * construction through setters.
 */
package com.ibm.tpf.system.codecoverage.ui.view;

import java.util.Vector;

class SourceAnalysisInfo extends SizeAnalysisInfo {

	/**
	 * Both vectors start null and are stored as passed, so each getter returns null until its
	 * setter runs.
	 */
	private Vector<String> objects = null;
	private Vector<String> objectParents = null;
	
	public SourceAnalysisInfo(String sessionName, String timestampDirName, 
		                      String hostName, String parentSessionFilterString)
	{
		super(sessionName, timestampDirName, hostName, parentSessionFilterString);
	}
	
	public void setObjects(Vector<String> objects)
	{
		this.objects = objects;
	}
	
	public Vector<String> getObjects()
	{
		return objects;
	}
	
	public void setObjectParents(Vector<String> objectParents)
	{
		this.objectParents = objectParents;
	}
	
	public Vector<String> getObjectParents()
	{
		return objectParents;
	}
}
