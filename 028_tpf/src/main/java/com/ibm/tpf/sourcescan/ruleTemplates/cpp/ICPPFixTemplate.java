package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;

/**
 * Fix templates that can be attached to C/C++ rules. getRuleInstance attaches the fix only when a
 * non-null fix is returned.
 */
public interface ICPPFixTemplate {

    /**
     * Get the fix specified by the template and associated information. 
     * 
     * @param associatedFixInformation The information from the template. 
     * @return The corresponding fix. 
     */
    public CPPGeneralFixImplemenation getFixInstance(ITemplateInformationCollector associatedFixInformation);    
}
