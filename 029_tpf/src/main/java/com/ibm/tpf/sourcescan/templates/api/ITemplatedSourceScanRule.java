package com.ibm.tpf.sourcescan.templates.api;

import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

public interface ITemplatedSourceScanRule extends ISourceScanRule 
{
    /**
     * The template classes this rule is associated with, for its detection part and its fix part.
     */
    public Class                             getAssociatedDetectionTemplate();
    public Class                             getAssociatedFixTemplate();    
    public SourceScanRuleGeneralProperties   getGeneralProperties();
    public ExpressionDataManager                 getDefinedVariableList();
    /**
     * Build property controls under parent for the detection part and the fix part of this rule.
     */
    public void                              createDetectionPropertiesControls(Composite parent);
    public void                              createFixPropertiesControls(Composite parent);  
    /** 
     * returns true if this rule will operate on a scope rather than as a single item pattern.
     */
    public boolean           isScopeRule();
}
