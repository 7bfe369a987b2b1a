package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This filter will cause RuleReferenceModelObject's to be rendered
 * in the viewer as long as the rules they reference are not "potential" errors.
 */
public class NoRulesFlaggingPotentialErrorsFilter extends ViewerFilter
{

	/**
	 * Implement ViewerFilter.select()
	 * Return false if this is ruleReference whose rule is reports a potential error
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		// Only rule references are filtered; a reference with no rule is shown, as is every other
		// element type.
		if ((element != null) && (element instanceof RuleReferenceModelObject))
		{
			RuleReferenceModelObject ruleRef = (RuleReferenceModelObject)element;
			if ((ruleRef.getRuleReference() != null) && (ruleRef.getRuleReference().getRule() != null))
			{
				ISourceScanRule rule = ruleRef.getRuleReference().getRule();
				// This is the complement of NoRulesFlaggingDefiniteErrorsFilter.
				if (!rule.isDefinite())
				{
					return(false);
				}
			}
		}
		return(true);
	}
}
