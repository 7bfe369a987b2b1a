package com.ibm.tpf.ztpf.sourcescan.properties;

import com.ibm.tpf.sourcescan.model.dialogs.ExpressionVariablesListComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.wizards.GeneralRuleDetailsComposite;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This is a properties page that shows "Template Rule Variables" for a 
 * TPF Source Scan rule model object.
 */
public class RuleVariablesPropertiesPage extends PropertyPage 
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
	    // Only needed while its controls are being created; the page keeps no reference to it.
	    ExpressionVariablesListComposite expressionList;
        TemplateRuleModelObject rule = getSelectedRule();
        // Without a template rule or its templated rule, the page shows an empty composite but is
        // still returned.
        if(rule != null && rule.getTemplatedRule() != null)
        {
        	// create the composite to show the variables of the rule
        	expressionList = new ExpressionVariablesListComposite(rule.getTemplatedRule().getDefinedVariableList().getEditableVariableList());
    		expressionList.createControls(main);
        }
		// Properties pages need to remove the defaults and apply buttons
		noDefaultAndApplyButton();
		// make certain that our font is correct for this page
		Dialog.applyDialogFont(main);
		return main;
	}
		
	/**
	 * Returns the currently selected rule we are working with.
	 * 
	 * @return a reference the the TemplateRuleModelObject that is selected; null, otherwise
	 */
	private TemplateRuleModelObject getSelectedRule()
	{
		TemplateRuleModelObject selectedRule = null;
        // Unlike the other rule pages, this one adapts straight to TemplateRuleModelObject, so
        // plain rules give null here.
        Object element = getElement().getAdapter(TemplateRuleModelObject.class);
        if(element instanceof TemplateRuleModelObject)
        {
        	selectedRule = (TemplateRuleModelObject)element;
        }
        return selectedRule;
	}

	GeneralRuleDetailsComposite generalDetailsComp;
}
