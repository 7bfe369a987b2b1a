package com.ibm.tpf.webservices.subsystem.model;

import java.util.Objects;

/**
 * Stores the User transport information used by consumer web services on TPF.
 */
public class ConsumerWebServiceUserTransport implements IConsumerWebServiceTransport  {
	private String userProgram;
	private String userData;

	/**
	 * constructor
	 */
	public ConsumerWebServiceUserTransport()  {
		super();
	}
	
	/**
	 * constructor
	 * @param programName
	 * @param userData
	 */
	public ConsumerWebServiceUserTransport(String programName, 
			                               String userData) {
		this.userProgram = programName;
		this.userData = userData;
	}
	
	/**
	 * method getUserProgram
	 * @return String
	 */
	public String getUserProgram() {
		return userProgram;
	}
	
	/**
	 * method setUserProgram
	 * @param programName
	 */
	public void setUserProgram(String programName) {
		this.userProgram = programName;
	}
	
	/**
	 * method getUserData
	 * @return String
	 */
	public String getUserData() {
		return userData;
	}
	
	/**
	 * setUserData
	 * @param data
	 */
	public void setUserData(String data) {
		this.userData = data;
	}

	
	/**
	 * method getType
	 * @return String
	 */
	public String getType() {
		return "USER"; //$NON-NLS-1$
	}
	
	/**
     * Overridden equals() method since the contents are compared instead of the reference
     * @param o
     * @return boolean indication of equal (true) or not (false)
     */
	public boolean equals(Object o) {
		// Program name and user data must both match, and user data is compared only once the
		// program names agree. Otherwise equality falls back to Object identity.
		boolean identicalUserPrograms = false;
		if (o instanceof ConsumerWebServiceUserTransport) {
			ConsumerWebServiceUserTransport that = (ConsumerWebServiceUserTransport )o;
			boolean samePgm = Objects.equals(that.getUserProgram(), this.getUserProgram()); 
			boolean sameData = samePgm && Objects.equals(that.getUserData(), this.getUserData());
			if (samePgm && sameData) {
		        identicalUserPrograms = true;
			}
		 }
		 if (identicalUserPrograms) {
			 return true;
		 } else {
			 return super.equals(o);
		 }
	}
}
