package com.ibm.tpf.connectionmgr.core;

/**
 * Holds the result of an ID query: the ID entered and whether it should be
 * saved with the connection path.
 */
public class IDQueryResult {
	
	private boolean save_with_connection_path = false;
	private String user_id = null; 
	
	/**
	 * remember becomes the value of saveWithConnectionPath. user_id is stored as given, so it may
	 * be null.
	 */
	public IDQueryResult(String user_id, boolean remember)
	{
		super();
		this.save_with_connection_path = remember;
		this.user_id = user_id;
	}
	/**
	 * Returns whether the persistent value for user_id should be stored with the connection.
	 * @return true if the ID should be saved with the connection path
	 */
	public boolean saveWithConnectionPath()
	{
		return save_with_connection_path;
	}	
	/**
	 * @return the user ID entered
	 */
	public String getUserID() {
		return user_id;
	}

}
