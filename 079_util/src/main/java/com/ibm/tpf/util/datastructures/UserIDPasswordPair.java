package com.ibm.tpf.util.datastructures;

/**
 * Holds a user ID and password as given. Either may be null, and nothing here checks or changes
 * them.
 */
public class UserIDPasswordPair
{
	
	private String password = null;
	private String userID = null;
	
	/**
	 * Constructor
	 * @param userID
	 * @param password
	 */
	public UserIDPasswordPair(String userID, String password)
	{
		super();
		this.password = password;
		this.userID = userID;
	}
	
	/**
	 * @return password if it has one, null if it does not
	 */
	public String getPassword()
	{
		return password;
	}
	
	/**
	 * @return UserID if it has one, null if it does not
	 */
	public String getUserID()
	{
		return userID;
	}
}
