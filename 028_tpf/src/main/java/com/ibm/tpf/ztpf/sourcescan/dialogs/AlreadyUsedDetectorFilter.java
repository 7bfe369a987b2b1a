/*
 * Hides any ISourceScanRule whose ID already belongs to a rule in the shared rules model, so a
 * viewer using it lists only rules not yet added; elements of other types always pass.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filters out rules whose rule ID is already present in the rule model
 */
class AlreadyUsedDetectorFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parent, Object element) {
		boolean show = true;
		if(element instanceof ISourceScanRule) {
			ISourceScanRule rule = (ISourceScanRule) element;
			// A match on the ID alone is enough to hide the rule; no other property of the
			// existing rule is compared.
			RuleModelObject existing = ModelManager.getRulesRoot().getRuleWithRuleID(rule.getID());
			if(existing != null) {
				show = false;
			}
		}
		
		return show;
	}

}
