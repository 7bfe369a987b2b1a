/*
 * Shows a property page where a templated rule builds its own detection-properties controls. The
 * rule is taken from an adapted template-rule model object if one exists. Otherwise it is the
 * selected element itself, if that element implements the templated-rule interface. If neither
 * applies, the page is left empty.
 */
package com.ibm.tpf.ztpf.sourcescan.properties;

import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class RuleDetectionTemplatePropertiesPage extends PropertyPage {

	@Override
	protected Control createContents(Composite parent) {
		Composite main = CommonControls.createComposite(parent);
		TemplateRuleModelObject rule = getSelectedRule();
		
		ITemplatedSourceScanRule ruleInstance = null;
		
		// Preference order: the adapted model object's templated rule comes first, and the raw
		// element is tried only when no model object was adapted.
		if (rule != null) {
			ruleInstance = rule.getTemplatedRule();
		} else if (rule == null && getElement() instanceof ITemplatedSourceScanRule) {
			ruleInstance = (ITemplatedSourceScanRule)getElement();
		}
		// Also covers a model object whose getTemplatedRule returns null, in which case nothing is
		// drawn.
		if (ruleInstance != null) {
			ruleInstance.createDetectionPropertiesControls(main);
		}
		
		noDefaultAndApplyButton();
		Dialog.applyDialogFont(main);
		return main;
	}
	
	private TemplateRuleModelObject getSelectedRule() {
		TemplateRuleModelObject selectedRule = null;
		// Only a TemplateRuleModelObject is accepted from the adapter; anything else makes the
		// page fall back to checking the element directly.
		Object element = getElement().getAdapter(TemplateRuleModelObject.class);
		if(element instanceof TemplateRuleModelObject) {
			selectedRule = (TemplateRuleModelObject)element;
		}
		return selectedRule;
	}

}
