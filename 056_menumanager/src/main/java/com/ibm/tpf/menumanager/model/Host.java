package com.ibm.tpf.menumanager.model;

import com.ibm.tpf.connectionmgr.core.IHost;

/**
 * This class implements the <code>IHost</code> interface by storing
 * a host's host name, UNC path, user name and password.
 *
 */
public class Host implements IHost {

    private String hostName;
    private String uncPath;
    private String userName;
    private String passWord;

    /**
     * Constructor. Creates an instance of a <code>Host</code>.
     * 
     * @param hostName the host name
     * @param uncPath the UNC path
     * @param userName the user name
     * @param passWord the password
     */
    /**
     * Creates a host without a stored password.
     */
    public Host(String hostName, String uncPath, String userName)
    {
	this(hostName, uncPath, userName, null);
    }

    public Host(String hostName, String uncPath, String userName,
	    String passWord)
    {
	// All four values are stored as given, without null checks. The getters return them unchanged.
	this.hostName = hostName;
	this.uncPath = uncPath;
	this.userName = userName;
	this.passWord = passWord;
    }

    // @see IHost#getHostName()
    public String getHostName() {
	return hostName;
    }

    // @see IHost#getPassWord()
    public String getPassWord() {
	return passWord;
    }

    // @see IHost#getUncPath()
    public String getUncPath() {
	return uncPath;
    }

    // @see IHost#getUserName()
    public String getUserName() {
	return userName;
    }
}
