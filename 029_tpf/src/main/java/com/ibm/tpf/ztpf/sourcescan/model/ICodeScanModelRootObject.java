package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;

/**
 * Interface for the root objects in the SourceScan model.
 * 
 *
 */
public interface ICodeScanModelRootObject
{
    /**
     * Method to update the storage file attributions
     */
    public void updateStorageFilePointers(SourceScanConfigurationFileEntry file); 
    
    /**
     *  Method to fix references
     */
    public void resolveReferences(RootReferences refs); 
}
