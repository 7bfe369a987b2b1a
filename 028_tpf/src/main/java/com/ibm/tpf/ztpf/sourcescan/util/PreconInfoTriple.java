package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;

/**
 * The data structure class used to store the referenced rule ID and the 
 * wrapped rule contained by the final wrapped precondition being scheduled.
 * 
 * This information is accessed during remapping in order to ensure that the re-mapped
 * resolutions for the rule have their RuleMappingInformation objects mapped INTO the
 * rule and not the wrapped precondition.
 */
class PreconInfoTriple{
  
  /**
   * All three references are stored as given and may be null. There are no setters, so they stay
   * fixed after construction.
   */
  private PreconditionWrappedRule        wrappedPrecon   = null;
  private String                         refRuleID       = null;
  private SourceScanConfigurationFileEntry refRuleStorageFile = null;
  
  public PreconInfoTriple(PreconditionWrappedRule wrappedPrecon, String refRuleID, 
    SourceScanConfigurationFileEntry refRuleStorageFile){
    
    this.wrappedPrecon   = wrappedPrecon;
    this.refRuleID       = refRuleID;
    this.refRuleStorageFile = refRuleStorageFile;
  }
  
  public PreconditionWrappedRule getWrappedPrecondition(){
    return wrappedPrecon;
  }
  
  /**
   * This ID names the referenced rule, not the wrapped precondition. Remapping uses it to attach
   * mapping information to the rule.
   */
  public String getRefRuleID(){
    return refRuleID;
  }
  
  /**
   * Returns the configuration entry passed to the constructor for the referenced rule's storage.
   */
  public SourceScanConfigurationFileEntry getStorageFile(){
    return refRuleStorageFile;
  }
}
