package com.ibm.tpf.connectionmgr.core;

/**
 * Holds the user id entered in an ID query and whether it should be remembered
 */
public class IDQueryResult
{
	private boolean save_with_connection_path = false;
	/**
	 * getUserId returns this unchanged, including null, and saveWithConnectionPath returns the
	 * remember flag.
	 */
	private String user_id = null;

	/**
	 * Constructor
	 * 
	 * @param user_id The user id entered
	 * @param remember If true, then the ID is the latest ID used in queries against the given connection
	 */
	public IDQueryResult(String user_id, boolean remember)
	{
		save_with_connection_path = remember;
		this.user_id = user_id;
	}

	/**
	 * Returns an indication of whether the user id should be cached with the ConnectionPath
	 */
	public boolean saveWithConnectionPath()
	{
		return this.save_with_connection_path;
	}
	
	/**
	 * Return what the user entered as his/her id
	 */
	public String getUserId()
	{
		return user_id;
	}
}
