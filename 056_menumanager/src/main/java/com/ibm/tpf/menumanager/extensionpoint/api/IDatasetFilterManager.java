package com.ibm.tpf.menumanager.extensionpoint.api;

import com.ibm.tpf.connectionmgr.core.IMenuManagerResource;

/**
 * This interface provides a central location for implementation of dataset
 * and resource filtering.  
 * 
 *
 */
public interface IDatasetFilterManager 
{
   
   /**
    * Uses the regular expressions against the dataset name of the resource
    * and returns true if the dataset is valid.
    * 
    * @param mm_res the selected resource
    * @param regex the regular expressions to check
    */
   public boolean isValidDataset(IMenuManagerResource mm_res, String[] regex);
}
