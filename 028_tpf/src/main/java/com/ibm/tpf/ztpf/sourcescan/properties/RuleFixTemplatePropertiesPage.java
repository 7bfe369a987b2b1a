/*
 * Shows a property page where a templated rule draws its own fix-properties controls when it
 * reports that it is fixable. If there is no adapted rule, no templated rule, or no fix, a label
 * saying so is shown instead. The default buttons are always removed.
 */
package com.ibm.tpf.ztpf.sourcescan.properties;

import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class RuleFixTemplatePropertiesPage extends PropertyPage {

	/**
	 * If the key is missing from the bundle, getString returns the key wrapped in exclamation
	 * marks instead of throwing, so the label still appears.
	 */
	private static final String S_NO_FIX_LABEL_TEXT = PropertyPageResources.getString(
		"RuleFixTemplatePropertiesPage.noFixLabelText"); //$NON-NLS-1$

	@Override
	protected Control createContents(Composite parent) {
		Composite main = CommonControls.createComposite(parent);
		TemplateRuleModelObject rule = getSelectedRule();
		
		// Unlike the detection page, there is no fallback to the raw element here; a missing model
		// object simply leads to the no-fix label.
		ITemplatedSourceScanRule ruleInstance = rule != null ? rule.getTemplatedRule() : null;
		// Both conditions must hold for fix controls to be drawn; a null rule and a rule that is
		// not fixable both take the label branch.
		if (ruleInstance!=null && ruleInstance.isFixable()) {
			// create controls for a rule with a fix
			ruleInstance.createFixPropertiesControls(main);
		}
		else {
			// create a label to tell the user that there is no fix
			CommonControls.createLabel(main, S_NO_FIX_LABEL_TEXT);
		}
		
		noDefaultAndApplyButton();
		Dialog.applyDialogFont(main);
		return main;
	}
	
	private TemplateRuleModelObject getSelectedRule() {
		TemplateRuleModelObject selectedRule = null;
		Object element = getElement().getAdapter(TemplateRuleModelObject.class);
		if(element instanceof TemplateRuleModelObject) {
			selectedRule = (TemplateRuleModelObject)element;
		}
		return selectedRule;
	}

}
