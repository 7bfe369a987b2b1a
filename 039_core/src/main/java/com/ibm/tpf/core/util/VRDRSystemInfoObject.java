package com.ibm.tpf.core.util;

/**
 * Holds the vrdr system information (a system and associated userid)
 */
public class VRDRSystemInfoObject {
	private String system;
	private String userid;
	
	/* These are column values */
	/** A system/sysplex name */
	public static final int VRDR_SYSTEM_COLUMN = 0;
	/** A userid...*/
	public static final int VRDR_USERID_COLUMN = 1;
	
	
	public VRDRSystemInfoObject()
	{
		// The no-argument form starts with empty strings rather than nulls.
		this("", "");  //$NON-NLS-1$  //$NON-NLS-2$
	}

	/**
	 * Constructor
	 * @param system String system/sysplex name
	 * @param userid String userid
	 */
	public VRDRSystemInfoObject(String system, String userid)
	{
		super();
		// Null arguments become "", so equals works right after construction. The setters store
		// null as given.
		this.system = system!=null? system : ""; //$NON-NLS-1$
		this.userid = userid!=null? userid : ""; //$NON-NLS-1$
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
		this.system = string;
	}
	/**
	 * @param string The userid to set.
	 */
	public void setUserid(String string) {
		this.userid = string;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Two objects are equal only when both system and userid match exactly, case included.
		if (obj != null && obj instanceof VRDRSystemInfoObject)
		{
			VRDRSystemInfoObject other = (VRDRSystemInfoObject)obj;
			if (this.userid.equals(other.getUserid()) &&
			    this.system.equals(other.getSystem()))
			{
				return true;
			}
		}
		return false;
	}

}
