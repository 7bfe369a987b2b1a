package com.ibm.tpf.subsystem.monitors;

import java.util.Vector;

public class ResponsePacket
{
	private int responseID;		// the ID of the request which generated the response
	/**
	 * Defaults to 0, the success code of both monitors, until setStatusCode is called.
	 */
	private int statusCode;
	private Vector responseData = new Vector();   // the data sent back from the server
	
	public ResponsePacket(int responseID)
	{
		this.responseID = responseID;
	}
	
	/**
	 * Returns the live Vector, never null; callers fill it in place.
	 */
	public Vector getResponseData()
	{
		return responseData;
	}

	public int getResponseID()
	{
		return responseID;
	}

	public int getStatusCode()
	{
		return statusCode;
	}
	
	public void setResponseID(int responseID)
	{
		this.responseID = responseID;
	}

	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}

}
