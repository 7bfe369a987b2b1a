package com.ibm.tpf.sourcescan.templates.api;

import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

/**
 * Interface that provides the API for logic to validate and collect the actual information 
 * to complete a particular type of template instance.  This is important because certain types
 * of rules may only have specific information collected.
 */
public interface ITemplateInformationCollector 
{
    public ExpressionDataManager getDefinedVariableList();
    /**
     * Reports whether enough information has been collected; getCurrentMessage describes the
     * current state.
     */
    public boolean  isTemplateComplete();
    public SystemMessagePackage getCurrentMessage();
}
