/*
 * Holds one response: the ID it answers, an int status code and a Vector of IMemento records,
 * which handleGoodResponse turns into one item each.
 */
package com.ibm.tpf.webservices.subsystem;

import java.util.Vector;

import org.eclipse.ui.IMemento;

public class ResponsePacket 
{
	private int responseID;
	private int statusCode;
	/**
	 * Starts empty rather than null, so callers can iterate it before setResponseData is called.
	 */
	private Vector<IMemento> responseData = new Vector<IMemento>();
	
	public ResponsePacket(int id)
	{
		responseID = id;
	}
	
	public Vector<IMemento> getResponseData() {
		return responseData;
	}
	public int getResponseID() {
		return responseID;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public void setResponseID(int id) {
		responseID = id;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public void setResponseData(Vector<IMemento> responseData) {
		this.responseData = responseData;
	}
}
