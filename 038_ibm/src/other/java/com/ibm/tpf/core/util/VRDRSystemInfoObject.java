package com.ibm.tpf.core.util;

/**
 * Object to hold VRDR system information.
 */
public class VRDRSystemInfoObject 
{
	/** The system to hold on the remote system when VRDRing an executable. */
	private String system = "";  //$NON-NLS-1$
	/** The userid to hold on the remote system when VRDRing an executable. */
	private String userid = "";  //$NON-NLS-1$
	
	public static final int VRDR_SYSTEM_COLUMN = 0;
	public static final int VRDR_USERID_COLUMN = 1;

	/**
	 * Constructor
	 */
	public VRDRSystemInfoObject() {
		this("", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	/**
	 * Constructor
	 * @param system
	 * @param userid
	 */
	public VRDRSystemInfoObject(String system, String userid) {
		super();
		
		// Null arguments keep the "" defaults, so a new object never returns null. The setters
		// have no such check, so setSystem(null) makes getSystem return null.
		if (system != null) {
			this.system = system;
		}
		
		if (userid != null) {
			this.userid = userid;
		}
	}
	
	/**
	 * @return Returns the system.
	 */
	public String getSystem() {
		return system;
	}
	/**
	 * @return Returns the userid.
	 */
	public String getUserid() {
		return userid;
	}
	/**
	 * @param string The system to set.
	 */
	public void setSystem(String string) {
		system = string;
	}
	/**
	 * @param string The userid to set.
	 */
	public void setUserid(String string) {
		userid = string;
	}

}
