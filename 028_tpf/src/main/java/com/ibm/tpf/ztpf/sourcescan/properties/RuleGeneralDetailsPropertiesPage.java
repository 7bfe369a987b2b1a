package com.ibm.tpf.ztpf.sourcescan.properties;

import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.wizards.GeneralRuleDetailsComposite;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This is a properties page that shows "General Rule Details" for a 
 * TPF Source Scan rule model object.
 */
public class RuleGeneralDetailsPropertiesPage extends PropertyPage 
{
	/**
	 * Override this method to provide the control that will appear in the
	 * property page.
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) 
	{
		// create the main composite for this page
	    Composite main = CommonControls.createComposite(parent);
	    // get the rule properties that we are going to show
		RuleModelObject rule = getSelectedRule();
		// Stays null when no rule is selected, and the composite is then given null properties.
		SourceScanRuleGeneralProperties properties = null;
		if(rule != null)
		{
			// Non-templated rules have no error message text, so an empty string is passed instead
			// of null.
			String errorMsg = "";
			if (rule.getRule() instanceof ITemplatedSourceScanRule) {
				errorMsg = ((ITemplatedSourceScanRule)rule.getRule()).getGeneralProperties().getErrorMessageGenerationText();
			}
			properties = new SourceScanRuleGeneralProperties(rule.getRule(), errorMsg, rule.getRuleImage().getUniqueIconID(), rule.useRuleImageDecorators());
		}
		// create the composite to show the general properties of the rule
		generalDetailsComp = new GeneralRuleDetailsComposite(properties, rule != null ? rule.getStorageFile() : null);
		// these cannot be edited
		generalDetailsComp.setEditable(false);
		// Editing is switched off before the controls are built, so the flag is already set when
		// createComposite runs.
		generalDetailsComp.createComposite(main);
		// Properties pages need to remove the defaults and apply buttons
		noDefaultAndApplyButton();
		// make certain that our font is correct for this page
		Dialog.applyDialogFont(main);
		return main;
	}
		
	/**
	 * Returns the currently selected rule we are working with.
	 * 
	 * @return a reference the the RuleModelObject that is selected; null, otherwise
	 */
	private RuleModelObject getSelectedRule()
	{
		RuleModelObject selectedRule = null;
        // The element is asked to adapt itself; the instanceof check also rejects a null adapter,
        // so any other selection yields null.
        Object element = getElement().getAdapter(RuleModelObject.class);
        if(element instanceof RuleModelObject)
        {
        	selectedRule = (RuleModelObject)element;
        }
        return selectedRule;
	}

	/**
	 * Set in createContents and kept for the life of the page.
	 */
	GeneralRuleDetailsComposite generalDetailsComp;
}
