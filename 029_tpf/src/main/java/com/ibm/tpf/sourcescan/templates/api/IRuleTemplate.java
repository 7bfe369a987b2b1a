package com.ibm.tpf.sourcescan.templates.api;

import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.Composite;

/**
 * This interface must be implemented in order to offer predefined support for a particular code scan scenario.  
 * Codes scanning rules, or detection rules, can utilize a template as an easy style of creating predefined types of 
 * scan rules.  Typically to create a rule template, a user must perform these steps:
 * <ol>
 * <li>Implement the {@link IRuleTemplate} interface by implementing all of these methods to return the appropriate specific information.</li>
 * <li>Create an {@link ITemplateInformationCollector} for the detection information that is needed
 * (i.e. for the detection template user to enter during rule creation) and write the code to build the information
 * collector {@link IRuleTemplate#createInputControls(Composite, ITemplateChangeListener)} 
 * and {@link IRuleTemplate#createEditControls(Composite, ITemplateChangeListener, ISourceScanRule)}</li>
 * <li>Create an {@link ITemplatedSourceScanRule} if one can't be used as is.</li>
 * </ol>
 */
public interface IRuleTemplate
{
    public String      getName();
    public String      getTemplateDescription();
    public String      getLanguageTypeID();
    /**
     * Builds the detection input controls under parent and returns the collector that gathers what
     * is entered, reporting changes through changeHandler.
     */
    public ITemplateInformationCollector  createInputControls(Composite parent, ITemplateChangeListener changeHandler);
    /**
     * Like createInputControls, but for an existing rule whose current values are to be edited.
     */
    public ITemplateInformationCollector  createEditControls(Composite parent, ITemplateChangeListener changeHandler, ISourceScanRule ruleToEdit);
    /**
     * Returns a collector filled from an existing templated rule instead of from controls.
     */
    public ITemplateInformationCollector  getPrepopulatedCollector(ITemplatedSourceScanRule ruleToEdit);
    /**
     * Builds the rule from the general properties, the detection collector, the chosen fix
     * template and the fix collector.
     */
    public ITemplatedSourceScanRule  getRuleInstance(SourceScanRuleGeneralProperties generalProperties, ITemplateInformationCollector detectionCollector,
                                                         IFixTemplate selectedFixTemplate, ITemplateInformationCollector fixCollector);
    /**
     * The fix templates that may be paired with rules built from this template.
     */
    public IFixTemplate[] getPossibleFixTemplates();
    /**
     * Identifies this template as a "precondition only" template that is <b>not</b> intended to be used to create actual errors
     * but only to detect conditions used as preconditions for other rules.  If it will be used as
     * a precondition only rule then set this to true.  If it is just a normal detection rule leave this as false.
     * @return <b>true</b> if the code scan rule based on this template is to be nondefinite rule used as
     * a precondition (i.e. no errors will be generated and displayed but only detected) and <b>false</b>
     * if this rule will be used to create actual errors.
     */
    public boolean     isForPreconditionOnly();
    /**
     * Sets whether the code scan rule based on this template is to be 
     * a precondition only rule (i.e. no errors will be generated and displayed but only detected).
     * Set this to <b>false</b> to use it to create actual errors.
     * @param forPreconditionOnly whether or not the code scan rule based on this template is to be 
     * a precondition only rule (i.e. no errors will be generated and displayed but only detected).
     * <b>false</b> must be set to use it to create actual errors.
     */
    public void      setForPreconditionOnly(boolean forPreconditionOnly);
}
