/*
 * Carries the data for one request: a request ID drawn from a class-wide counter, the subsystem
 * kind, item name, request type, deployment descriptor, selected resource and TPF subsystem, each
 * set and read through plain accessors.
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.webservices.subsystem.model.AbstractWSResource;

/**
 * An object used to package up the data items of a request.
 */
public class RequestPacket
{
	/**
	 * Shared by every instance and holds the last ID handed out; a packet built while fixedReqID
	 * is true keeps requestID at 0 until bumpID is called.
	 */
	private static int currentID = 0;
	
	private int requestID;
	private int subsysType;
	private String name;
	private String requestType;
	private String deploymentDesc;
	private AbstractWSResource selectedResource;
	private String tpfSubSys;

	public RequestPacket()
	{
		// the fixedReqID system property suppresses assigning a new request ID
		boolean useFixedID = false;
		String fixedReqID = System.getProperty("fixedReqID"); //$NON-NLS-1$
		if (fixedReqID != null) {
			// parseBoolean yields true only for "true" in any letter case, so a value such as
			// "yes" still assigns a new ID.
			useFixedID = Boolean.parseBoolean(fixedReqID);
		}
		if (!useFixedID) {
			bumpID();
		}
	}
	
	// request IDs wrap around to 1 after 99999
	public void bumpID()
	{
		// With currentID at 99999 it becomes 100000, fails the check and is reset to 1, so bumpID
		// only issues IDs from 1 to 99999.
		currentID++;
		if (currentID > 99999) {
			currentID = 1;
		}
		requestID = currentID;	
	}
	
	public int getRequestID()
	{
		return requestID;
	}

	public String getName()
	{
		return name;
	}

	public int getSubsysType() {
		return subsysType;
	}
	
	public String getDeploymentDesc() {
		return deploymentDesc;
	}
	
	public String getRequestType() {
		return requestType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubsysType(int subsysType) {
		this.subsysType = subsysType;
	}

	public void setDeploymentDesc(String deploymentDesc) {
		this.deploymentDesc = deploymentDesc;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public AbstractWSResource getSelectedResource() {
		return selectedResource;
	}

	public void setSelectedResource(AbstractWSResource selectedResource) {
		this.selectedResource = selectedResource;
	}

	public String getTPFSubSys() {
		return tpfSubSys;
	}

	public void setTPFSubSys(String tpfSubSys) {
		this.tpfSubSys = tpfSubSys;
	}
}
