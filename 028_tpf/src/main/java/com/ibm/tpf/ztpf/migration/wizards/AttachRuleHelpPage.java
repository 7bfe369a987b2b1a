package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.AttachRuleHelpComposite;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This wizard page allows the user to choose the location of a source code scanner rule help file 
 * and correctly attach that rule to the given plug-in.
 * 
 */
public class AttachRuleHelpPage extends WizardPage implements ICompositeChangedHandler
{
	/**
	 * The title for the page.
	 */
	private static final String S_PAGE_TITLE = 
		WizardsResources.getString("AttachRuleHelpPage.pageTitle");
	
	/**
	 * The instructions to show the user on problem free load of the page.
	 */
	private static final String S_GENERAL_INSTRUCTIONS = 
		WizardsResources.getString("AttachRuleHelpPage.generalInstructions");
	
	/**
	 * The actual composite that allows the user to choose the help and shows the tree.
	 */
	AttachRuleHelpComposite attachHelpComposite = null;
	
	/**
	 * The parent wizard for the page.
	 */
	SourceScanRuleCreationWizard parentWizard = null;
	
	/**
	 * The rule information set for the rule being created by this wizard.
	 */
	SourceScanRuleGeneralProperties ruleInformation = null;

	/**
	 * Constructor that also sets the parent wizard.
	 * 
	 * @param parentWizard The parent wizard for the page.
	 */
	public AttachRuleHelpPage(SourceScanRuleCreationWizard parentWizard)
	{
		super(S_PAGE_TITLE);
		
		this.parentWizard = parentWizard;
	}

	/**
	 * @see WizardPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		setTitle(S_PAGE_TITLE);
		
		setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor(
						   "icons/wizban/templat_rule_wizban.gif"));
		
		Composite main = CommonControls.createComposite(parent);
		
		if (parentWizard != null)
		{
			// The parent wizard's details page must already exist. General information is read
			// once, when the controls are built.
			ruleInformation = parentWizard.detailsPage.getGeneralInformation();
		}
		
		// getPluginPathLocation and hasAttachedHelp use this composite unchecked, so they may only
		// be called after createControl.
		attachHelpComposite = new AttachRuleHelpComposite(ruleInformation, this);
		attachHelpComposite.createControls(main);
		
		setMessage(S_GENERAL_INSTRUCTIONS);
		// Without rule information (no parent wizard, or none returned), the page cannot complete
		// until the composite reports no error.
		setPageComplete(ruleInformation != null);

		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(main, SourceScanF1HelpConstants.getHelpResourceString("attachedHelpPage"));
		
		Dialog.applyDialogFont(main);
		setControl(main);
	}

	/**
	 * Handle update events from the composite.
	 * 
	 * @see com.ibm.tpf.ztpf.sourcescan.dialogs.ICompositeChangedHandler#handleCompositeUpdated(
	 *  com.ibm.tpf.util.SystemMessagePackage)
	 */
	public void handleCompositeUpdated(SystemMessagePackage errorMessage)
	{
		// An error message goes to the title area and blocks finishing. A null message restores
		// the instructions and allows finishing.
		if (errorMessage != null)
		{
			errorMessage.displayInTitleAreaDialog(this);
			setPageComplete(false);
		}
		else
		{
			setMessage(S_GENERAL_INSTRUCTIONS);
			setPageComplete(true);
		}
	}

	/**
	 * Get the plugin path location. This is where the help is stored after a successful finish of 
	 * the wizard.
	 * 
	 * @return The location in the plugin direcotry where the attached help exists.
	 */
	public String getPluginPathLocation()
	{
		// Throws if called before createControl has built the composite.
		return attachHelpComposite.getPluginPathLocation();
	}

	/**
	 * Determine if the given rule has attached help already.
	 * 
	 * @return true if help has been already attached to the given rule, false otherwise.
	 */
	public boolean hasAttachedHelp()
	{
		// Same precondition as getPluginPathLocation: createControl must have run.
		return attachHelpComposite.hasAttachedHelp();
	}
}
