/*
 * Value object that pairs an enterprise version string with the plugin ids included in that
 * update, plus a flag for changes not yet uploaded. equals and hashCode depend on the version
 * alone.
 */
package com.ibm.tpf.administrator.updatesite;

import java.util.Vector;

/**
 * Information on which plugins have been specified as part of the enterprise 
 * update for the specified enterprise version. 
 * 
 */

public class TPFToolkitUpdateConfiguration {
	
	private String enterpriseVersion = ""; //$NON-NLS-1$
	private Vector<String> plugins = new Vector<String>();
	/**
	 * Transient, so Java serialization skips it and a deserialized object starts with false.
	 */
	private transient boolean changedSinceLastUpload = false;
	
	public String getEnterpriseVersion() {
		return enterpriseVersion;
	}
	
	public void setEnterpriseVersion(String enterpriseVersion) {
		this.enterpriseVersion = enterpriseVersion;
		
		if (this.enterpriseVersion == null)
			this.enterpriseVersion = ""; //$NON-NLS-1$
		
	}
	
	public Vector<String> getPlugins() {
		return plugins;
	}
	
	public void addPlugin(String plugin)
	{
		plugins.add(plugin);
	}
	
	public void removePlugin(String plugin)
	{
		// Removes only the first matching entry; addPlugin allows duplicates.
		plugins.remove(plugin);
	}
	
	public boolean isChangedSinceLastUpload() {
		return changedSinceLastUpload;
	}
	
	public void setChangedSinceLastUpload(boolean changedSinceLastUpload) {
		this.changedSinceLastUpload = changedSinceLastUpload;
	}
	
	public int hashCode() {
		
		final int PRIME = 31;
		int result = 1;
		
		// Only the version feeds the hash, matching equals; the initial 1 is overwritten, so an
		// empty version hashes to 31 * 0 = 0.
		result = PRIME * (this.enterpriseVersion == null ? 0 : this.enterpriseVersion.hashCode());

		return result;
	}
	
	public boolean equals(Object obj) {
		
		if (obj instanceof TPFToolkitUpdateConfiguration) {
			
			String otherEnterpriseVersion = ((TPFToolkitUpdateConfiguration)obj).getEnterpriseVersion();
			
			// If either version is null, equality falls back to identity; the setter itself never
			// stores null.
			if (otherEnterpriseVersion == null || this.enterpriseVersion == null)
				return super.equals(obj);
			else if (otherEnterpriseVersion.equals(this.enterpriseVersion)) 
				return true;
			else 
				return false;			
		}
		
		return super.equals(obj);
	}

}
