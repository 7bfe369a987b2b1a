package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;

import org.eclipse.swt.widgets.Composite;

/**
 * A holding class just for the purpose of keeping track of what controls are associated with which
 * template.
 */
class FixTemplateCompositePair
{
	IFixTemplate fixTemplate = null;
	Composite composite = null;
	ITemplateInformationCollector collector = null;
	
	/**
	 * Fields are kept as given. The page reuses a pair when its fix template is chosen again, so
	 * the composite and its collector persist.
	 */
	public FixTemplateCompositePair(IFixTemplate fixTemplate, Composite composite, 
									ITemplateInformationCollector collector)
	{
		this.fixTemplate = fixTemplate;
		this.composite = composite;
		this.collector = collector;
	}
}
