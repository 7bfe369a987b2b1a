package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This filter will cause RuleReferenceModelObject's to be rendered
 * in the viewer as long as the rules they reference are not "definite" errors.
 */
public class NoRulesFlaggingDefiniteErrorsFilter extends ViewerFilter
{

	/**
	 * Implement ViewerFilter.select()
	 * Return false if this is ruleReference whose rule is reports a definite error
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// Only rule references are filtered; RuleModelObject and all other elements always pass. A
		// reference with no rule is shown.
		if ((element != null) && (element instanceof RuleReferenceModelObject))
		{
			RuleReferenceModelObject ruleRef = (RuleReferenceModelObject)element;
			if ((ruleRef.getRuleReference() != null) && (ruleRef.getRuleReference().getRule() != null))
			{
				ISourceScanRule rule = ruleRef.getRuleReference().getRule();
				// This is the complement of NoRulesFlaggingPotentialErrorsFilter: together they
				// split references by isDefinite.
				if (rule.isDefinite())
				{
					return(false);
				}
			}
		}
		return(true);
	}
}
