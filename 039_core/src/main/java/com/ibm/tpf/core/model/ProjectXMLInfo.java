package com.ibm.tpf.core.model;

/**
 * Holds whether processed project xml is valid and its version.
 * 
 *
 */
public class ProjectXMLInfo {

	/**
	 * Package-private, so classes in this package can change these fields without the setters.
	 */
	boolean valid;
	
	String version;
	
	/**
	 * Known version values. The constructor accepts any string, including null.
	 */
	public static final String VERSION_20 = "2.0"; //$NON-NLS-1$
	public static final String VERSION_30 = "3.x"; //$NON-NLS-1$
	
	/**
	 * Constructor.
	 * @param valid
	 * @param version
	 */
	public ProjectXMLInfo(boolean valid, String version){
		this.valid = valid;
		this.version = version;
	}

	/**
	 * @return Returns the valid.
	 */
	public boolean isValid() {
		return valid;
	}
	
	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param valid The valid to set.
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	/**
	 * @param version The version to set.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
}
