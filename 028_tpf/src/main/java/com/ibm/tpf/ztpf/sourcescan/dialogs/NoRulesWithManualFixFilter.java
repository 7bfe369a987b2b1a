package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This filter will cause RuleReferenceModelObject's to be rendered
 * in the viewer as long as the rules they reference do NOT provide manual fixes.
 */
public class NoRulesWithManualFixFilter extends ViewerFilter
{

	/**
	 * Implement ViewerFilter.select()
	 * Return false if this is ruleReference whose rule is provides and manual fix
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		if ((element != null) && (element instanceof RuleReferenceModelObject))
		{
			RuleReferenceModelObject ruleRef = (RuleReferenceModelObject)element;
			if ((ruleRef.getRuleReference() != null) && (ruleRef.getRuleReference().getRule() != null))
			{
				ISourceScanRule rule = ruleRef.getRuleReference().getRule();
				// This is the complement of NoRulesWithAutoFixFilter.
				if (!rule.isFixable())
				{
					return(false);
				}
			}
		}
		return(true);
	}
}
