package com.ibm.tpf.sourcescan.templates.api;

import org.eclipse.swt.widgets.Composite;

/**
 * Template used to collect the information needed to create the fix
 * part of a templated code scan rule.
 */
public interface IFixTemplate
{
    /**
     * Each create method returns the collector that gathers the fix information; changes are
     * reported through changeHandler.
     */
    public ITemplateInformationCollector  creatInputControls(Composite parent, ITemplateInformationCollector user_input, ITemplateChangeListener changeHandler);
    public ITemplateInformationCollector  createEditControls(Composite parent, ITemplateInformationCollector user_input, ITemplateChangeListener changeHandler, ITemplatedSourceScanRule ruleToEdit);
    public ITemplateInformationCollector getPrepopulatedCollectionInformation(ITemplatedSourceScanRule rule_instance);
    public String getFixTemplateName();
}
