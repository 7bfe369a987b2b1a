package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;

import org.eclipse.swt.widgets.Composite;

/**
 * This class is used to store the template, composite, and collector for usage in the detail composite.
 */
class TemplateCompositePair
{
    /**
     * Plain holder whose fields are read directly within the package. The fields are not final and
     * can be reassigned after construction.
     */
    IRuleTemplate template;
    Composite composite;
    ITemplateInformationCollector collector;
    
    
    /**
     * Constructor
     * @param template
     * @param composite
     * @param collector
     */
    TemplateCompositePair(IRuleTemplate template,
                          Composite composite,
                          ITemplateInformationCollector collector)
    {
        this.template = template;
        this.composite = composite;
        this.collector = collector;
    }
}
