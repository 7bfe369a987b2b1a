package com.ibm.tpf.sourcescan.extension.api;

import com.ibm.tpf.sourcescan.model.util.SourceScanImageInformation;

import java.util.Vector;

/**
 * Nothing in this contract rules out a null or empty Vector.
 */
public interface ISourceScanIconProvider {
	
    /**
     * Get a Vector of SourceScanImageInformation info
     * objects.
     * 
     * @return Vector<SourceScanImageInformation> - The Vector
     * of image information.
     */
	 public Vector<SourceScanImageInformation> getRuleIcons();
	 
}
