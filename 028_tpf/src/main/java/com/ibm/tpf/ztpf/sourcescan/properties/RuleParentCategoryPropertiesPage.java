package com.ibm.tpf.ztpf.sourcescan.properties;

import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.dialogs.EditRuleParentCategoryComposite;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This is a properties page that shows "Rule Parent Category" for a 
 * TPF Source Scan rule model object.  It must implement ICompositeChangedHandler
 * since the composite we delegate to will notify us through the interface when
 * the page must go incomplete (etc).
 */
public class RuleParentCategoryPropertiesPage extends PropertyPage 
implements ICompositeChangedHandler, Listener
{
	/**
	 * Information text shown whenever the composite reports no error; it is read once, when the
	 * class loads.
	 */
	public static final String S_GENERAL_TEXT = DialogResources.getString("EditTemplateRuleDialog.generalInstruction"); //$NON-NLS-1$
	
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
	    // get the rule properties that we are going to try to edit
	    RuleModelObject tmpRule = getSelectedRule();
	    // if we are working with an actual template rule, then we can
	    // actually show the parent category information
	    TemplateRuleModelObject rule = null;
	    // The check and cast go through Object so they compile even if TemplateRuleModelObject is
	    // not declared as a subtype of RuleModelObject. A null rule fails the check, and the page
	    // is left empty.
	    if ((Object) tmpRule instanceof TemplateRuleModelObject) {
	    	rule = (TemplateRuleModelObject) (Object) tmpRule;
	    	// Only templated rules get the parent category composite; any other rule leaves the
	    	// main composite empty.
	    	if (rule != null && rule.getRule() != null && rule.getRule() instanceof ITemplatedSourceScanRule) {
	    		CategoryReferenceModelObject refCategory = null;
	    		CategoryModelObject parentCategory = null;
	    		// find the category that holds the rule, following a category reference if needed
	    		ICodeScanModelObject ruleParent = rule.getParent(); 
	    		// A rule with no parent, or with a parent of another type, leaves parentCategory
	    		// null, and that null is still handed to the composite.
	    		if (ruleParent != null) {
	    			if (ruleParent instanceof CategoryReferenceModelObject) {
	    				refCategory = (CategoryReferenceModelObject) ruleParent;
	    				// A category reference is followed to the category it points to; the
	    				// reference itself is not used after this.
	    				parentCategory = refCategory.getReferencedCategory();
	    			}
	    			else if (ruleParent instanceof CategoryModelObject) {
	    				parentCategory = (CategoryModelObject) ruleParent;
	    			}
	            }
	    		// The page passes itself as the ICompositeChangedHandler, so error changes in the
	    		// composite come back through handleCompositeUpdated.
	    		parentCategoryComposite = new EditRuleParentCategoryComposite(parentCategory, this, false);
	    		parentCategoryComposite.createControls(main);
        	}
        }
		// Only OK and Cancel remain on the page, so performOk is the only point where the page is
		// committed.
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
        Object element = getElement().getAdapter(RuleModelObject.class);
        if(element instanceof RuleModelObject)
        {
        	selectedRule = (RuleModelObject)element;
        }
        return selectedRule;
	}
	
	/**
	 * This method will be called from out parentCategoryComposite if we need to change 
	 * anything about our page completeness or error messaging.
	 */
	public void handleCompositeUpdated(SystemMessagePackage errorMessage) 
	{
		// set our current error message
		currentErrorMsg = errorMessage;
		// now validate the page
		validatePage();
	}
	
	/**
	 * Internal method to show the general text or the current error message
	 * on the page.
	 */
	private void validatePage()
	{
		// validate the current page
		SystemMessagePackage errorMsg = currentErrorMsg;
	    // A null message means no error, so the page falls back to the general instruction text.
	    if (errorMsg == null) 
	    {
	    	// Don't have a message so set our information message 
	    	setMessage(S_GENERAL_TEXT);
	    }
	    else 
	    {
	    	// let the message display itself on this page
	    	errorMsg.displayInPreferencePage(this);
	    }
	}
	
	/**
	 * Last message reported by the composite; null means the page currently has no error.
	 */
	private SystemMessagePackage currentErrorMsg = null;
	
    /**
     * Created only for templated rules in createContents; for any other selection it stays null.
     */
    EditRuleParentCategoryComposite parentCategoryComposite;
    
    IRuleTemplate[] languageSpecificTemplates;
    
    IFixTemplate[] currentAvailableFixes = null;
    
    ILanguageExtension languageProfile;

    /**
     * Shows a message that OK was pressed on this page; no changes are saved
     * to the model here.
     */
	public boolean performOk() {
		// asyncExec queues the dialog on the UI thread, so performOk returns, and the page can
		// close, before the dialog opens.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(), 
						"Do perform OK on rule category page", //$NON-NLS-1$
						"Save changed model object..."); //$NON-NLS-1$				
			}
		});
		// The superclass result decides whether the OK is accepted.
		return super.performOk();
	}

	/*
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Events are forwarded unchanged to the composite that owns the controls.
		parentCategoryComposite.handleEvent(event);
	}
}
