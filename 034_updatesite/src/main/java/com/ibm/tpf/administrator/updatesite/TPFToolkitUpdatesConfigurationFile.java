package com.ibm.tpf.administrator.updatesite;

/**
 * General update settings that apply to the plugins of the enterprise
 * update configuration.
 *
 */

public class TPFToolkitUpdatesConfigurationFile {

	/* = Supported toolkit version */
	private String supportedTKVersion = ""; //$NON-NLS-1$
	/**
	 * Defaults: unsupported toolkits are rejected, and an available update is forced.
	 */
	private boolean allowUnsupportedTK = false;
	private boolean forceUpdateIfAvail = true;
	private boolean forceRestartAfterUpdate = false;
	private String moreDetailsURL = ""; //$NON-NLS-1$
	
	/* = Enterprise update configuration (version and list of plugins) */
	private TPFToolkitUpdateConfiguration updateConfig = new TPFToolkitUpdateConfiguration();
	
	/**
	 * Transient, so it is excluded from Java serialization and starts false after deserialization.
	 */
	private transient boolean isDirty;
	
	/**
	 * Get the supported TK version
	 */
	public String getSupportedTKVersion() {
		return supportedTKVersion;
	}
	
	/**
	 * Set the supported TK version	
	 */
	public void setSupportedTKVersion(String supportedTKVersion) {
		// Null is stored as "", so getSupportedTKVersion never returns null after this setter.
		this.supportedTKVersion = supportedTKVersion;
		
		if (this.supportedTKVersion == null) {
			this.supportedTKVersion = ""; //$NON-NLS-1$
		}
	}
	
	/**
	 * Should we allow unsupported versions of the TPF Toolkit?
	 */
	public boolean isAllowUnsupportedTK() {
		return allowUnsupportedTK;
	}
	
	/**
	 * Set to allow unsupported versions
	 */
	public void setAllowUnsupportedTK(boolean allowUnsupportedTK) {
		this.allowUnsupportedTK = allowUnsupportedTK;
	}
	
	/**
	 * Always force update if update is available?
	 */
	public boolean isForceUpdateIfAvail() {
		return forceUpdateIfAvail;
	}
	
	/**
	 * Set to force update if available
	 */
	public void setForceUpdateIfAvail(boolean forceUpdateIfAvail) {
		this.forceUpdateIfAvail = forceUpdateIfAvail;
	}

	/**
	 * Always force restart after update is applied?
	 */
	public boolean isForceRestartAfterUpdate() {
		return forceRestartAfterUpdate;
	}
	
	/**
	 * Set to force restart after update is applied
	 */
	public void setForceRestartAfterUpdate(boolean forceRestartAfterUpdate) {
		this.forceRestartAfterUpdate = forceRestartAfterUpdate;
	}

	/**
	 * Gets the enterprise update configuration (list of plugins included in this update)
	 */
	public TPFToolkitUpdateConfiguration getUpdateConfig() 
	{
		return updateConfig;
	}
	
	/**
	 * Sets the enterprise update configuration
	 */
	public void setUpdateConfig(TPFToolkitUpdateConfiguration config)
	{
		// Not null-checked, unlike the constructor default, so getUpdateConfig returns null after
		// a null is set.
		this.updateConfig = config;
	}
	
	/**
	 * Gets the more details URL
	 */
	public String getMoreDetailsURL() {
		return moreDetailsURL;
	}
	
	/**
	 * Sets the more details URL
	 */
	public void setMoreDetailsURL(String moreDetailsURL) {
		// Not normalized, so a null passed here is returned as null.
		this.moreDetailsURL = moreDetailsURL;
	}
	
	/**
	 * Is file dirty?
	 */
	public boolean isDirty() {
		return isDirty;
	}
	
	/**
	 * Sets the dirty state of the file.
	 */
	public void setIsDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}
}
