package com.ibm.tpf.sourcescan.extension.api;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;

import java.util.Vector;

/**
 * Gives access to the file entries to scan; each implementation decides what removeFileEntry's
 * result means.
 */
public interface ISourceScanFileList {
	
    /**
     * Get the list of TPF sources
     * @return Vector<SourceScanConfigurationFileEntry>
     */
	public Vector<SourceScanConfigurationFileEntry> getSources();
	
	/**
	 * Remove a single file from the tree node
	 * @param srcEntry the SourceScanConfigurationFileEntry to remove
	 * @return boolean
	 */
	public abstract boolean removeFileEntry(SourceScanConfigurationFileEntry srcEntry);
}
