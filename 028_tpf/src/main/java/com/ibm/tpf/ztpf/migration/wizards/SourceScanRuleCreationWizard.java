/*
 * Runs the rule creation wizard through eight pages that collect general details, a rule template,
 * detection settings, a fix, related rules, a parent category, scans and attached help.
 * performFinish combines the chosen template with the details and fix collectors to build the rule
 * once, then persists new preconditions. The caller reads the rule and the other choices back
 * through getters that delegate straight to the pages. Pages receive the wizard, and the template
 * selection page reaches templatePage's precondition area through it.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;

import java.util.Vector;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard using rule creation templates to generate new rules
 */
public class SourceScanRuleCreationWizard extends Wizard 
{
	private static final String S_WIZARD_TITLE = WizardsResources.getString("SourceScanRuleCreationWizard.wizardTitle");  //$NON-NLS-1$

	
	// Rule creation pages
	RuleTemplateSelectionPage selectionPage = new RuleTemplateSelectionPage(this);
	/**
	 * Package-visible because RuleTemplateSelectionPage updates its precondition area when the
	 * language changes.
	 */
	TemplateDetailsCollectionPage templatePage = new TemplateDetailsCollectionPage(this);
	/**
	 * Built in the constructor, like categoryPage, because it needs the suggested parent category.
	 */
	RuleGeneralDetailsPage detailsPage;
	FixTemplateDetailsCollectionPage fixPage = new FixTemplateDetailsCollectionPage(this);
	RuleAdditionalDetailsPage optionalInfoPage = new RuleAdditionalDetailsPage(this);
	RuleParentCategorySelectionPage categoryPage;
	RuleScanSelectionPage scanPage = new RuleScanSelectionPage(this);	
	AttachRuleHelpPage helpPage = new AttachRuleHelpPage(this);

	
	// Result
	private ITemplatedSourceScanRule createdRule = null;
			
	/**
	 * Used when no language is imposed, so the user picks one on the selection page.
	 */
	public SourceScanRuleCreationWizard(CategoryModelObject suggestedParent,
										String alreadyUsedID)
	{
		super();
		
		// General setup
		setWindowTitle(S_WIZARD_TITLE);
		
		this.detailsPage = new RuleGeneralDetailsPage(this, suggestedParent, alreadyUsedID);
		this.categoryPage = new RuleParentCategorySelectionPage(suggestedParent);
	}
	
	/**
	 * The constructor
	 * @param suggestedParent
	 */
	public SourceScanRuleCreationWizard(CategoryModelObject suggestedParent,
			                            ILanguageExtension language,
			                            String alreadyUsedID)
	{
		this(suggestedParent,
			 alreadyUsedID);
		
		// Replaces the page made by the field initializer with one that locks the given language;
		// this must happen before addPages registers selectionPage.
		this.selectionPage = new RuleTemplateSelectionPage(language, this);
	}
	
	
	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages()
	{
		// Registration order is the display order, so general details come before template
		// selection.
		addPage(detailsPage);
		addPage(selectionPage);
		addPage(templatePage);
		addPage(fixPage);
		addPage(optionalInfoPage);
		addPage(categoryPage);
		addPage(scanPage);
		addPage(helpPage);
	}


	/**
	 * Performs finish operation: Creates rule if it hasn't been created already.
	 * @return true
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish()
	{
    	// Builds the rule only once, so a repeated finish keeps the first result.
    	if(createdRule == null)
    	{
		    IRuleTemplate template = selectionPage.getSelectedTemplate();
		    IFixTemplate fixTemplate = fixPage.getSelectedFixTemplate();

		    // The template builds the rule from the general details, the detection collector, and
		    // the chosen fix template with its collector.
		    ITemplatedSourceScanRule ruleInstance = 
			    template.getRuleInstance(detailsPage.getGeneralInformation(),
					                     templatePage.getDetectionCollector(),
					                     fixTemplate,
					                     fixPage.getFixInformationCollector());		
    		createdRule = ruleInstance;
    		// New preconditions are persisted only after the rule instance has been created.
    		if (templatePage != null) {
    			templatePage.persistNewPreconditions();
    		}
    	}
    	
    	// Always returns true, so the wizard closes after finish.
    	return true;
	}
	


	/**
	 * Returns the pages in this wizard displaying rule types.
	 * @return page displaying rule types
	 */
	public RuleTemplateSelectionPage getTypeSelectionPage()
	{
		return selectionPage;
	}
	
	
	/**
	 * Returns the pages used to pick a parent category for the wizard.
	 * @return the pages used to pick a parent category
	 */
	public RuleParentCategorySelectionPage getParentCategoryPage()
	{
		return categoryPage;
	}


	/**
	 * Returns the rule created by the wizard.
	 */
	public ITemplatedSourceScanRule getCreatedRule()
	{
		return createdRule; 
	}

	
	// Get results
	public SourceScanConfigurationFileEntry getChosenStorageFile()
	{
		return detailsPage.getSelectedStorageFile();
	}
	
	/**
	 * This and the getters below read straight from their pages, so they reflect whatever each
	 * page holds at the moment of the call.
	 */
	public Vector<IDetectionPrecondition> getChosenPreconditions()
	{
		return templatePage.getPreconditions();
	}
	
	public Vector<RuleReferenceModelObject> getChosenMoreGeneralThanList()
	{
		return optionalInfoPage.getMoreGeneralThanList();
	}
	
	public Vector<RuleReferenceModelObject> getChosenMoreSpecificThanList()
	{
		return optionalInfoPage.getMoreSpecificThanList();
	}
	
	public CategoryModelObject getChosenParentCategory()
	{
		return categoryPage.getChosenParentCategory();
	}
	
	public Vector<GroupModelObject> getAddedGroups()
	{
	    return scanPage.getAddedGroups();
	}
	
	public void resetAddedGroups()
	{
	    scanPage.resetAddedGroups();
	}
	
	public Vector<GroupModelObject> getCheckedScans()
	{
	    return scanPage.getCheckedScans();
	}
	
	public String getPluginPathLocation()
	{
		return helpPage.getPluginPathLocation();
	}
	
	public boolean hasAttachedHelp()
	{
		return helpPage.hasAttachedHelp();
	}
}
