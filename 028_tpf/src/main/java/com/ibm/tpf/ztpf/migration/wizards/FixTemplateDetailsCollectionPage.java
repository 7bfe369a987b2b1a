package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.composites.CollectCPPIncludeStatementDataComposite;
import com.ibm.tpf.sourcescan.composites.CollectHLASMGeneralFixInfoComposite;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPReplaceIncludeNameFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The fix template details collection page allows the user to choose the fix and fill in the 
 * information about the fix.
 */
public class FixTemplateDetailsCollectionPage extends WizardPage 
											  implements ITemplateChangeListener, Listener
{
	/**
	 * The title for the fix template details collection page.
	 */
	private static final String S_PAGE_TITLE = 
		WizardsResources.getString("FixTemplateDetailsCollectionPage.pageTitle");

	/**
	 * The string that allows the user to choose the fix they wish to use.
	 */
	private static final String S_CHOOSE_FIX_PROMPT = WizardsResources.getString(
		"FixTemplateDetailsCollectionPage.fixTemplatePrompt");
	
	/**
	 * Always the last combo entry, after the fixes shown.
	 */
	public static final String S_NO_FIX_TEXT = WizardsResources.getString(
		"FixTemplateDetailsCollectionPage.noFix");
	
	/**
	 * The text to place on the group that crates the fix information area.
	 */
	private static final String S_FIX_CUSTOMIZATION_GROUP_NAME = WizardsResources.getString(
		"FixTemplateDetailsCollectionPage.fixCustomizationGroupName");
	
	/**
	 * The general instructions that display when the page loads as long as the input is good.
	 */
	private static final String S_GENERAL_INSTRUCTION = WizardsResources.getString(
		"FixTemplateDetailsCollectionPage.generalInformation");
	
	/**
	 * The parent wizard card containing this page.
	 */
	SourceScanRuleCreationWizard parentWizard = null;
	
	/**
	 * The top-most containing composite.
	 */
	Composite parentComposite = null;
	
	/**
	 * A flag indicating if the template is ready to finish. It is saved here so that there is no 
	 * flicker when navigating off page/to the page.
	 */
	boolean templateComplete = false;
	
	/**
	 * The simple drop-down list that allows the user to select the fix template.
	 */
	Combo fixTemplateSelector = null;
	
	/**
	 * The list of available fixes. It defaults to none.
	 */
	IFixTemplate availableFixes[] = new IFixTemplate[0];
	
	/**
	 * The current selected fix template.
	 */
	FixTemplateCompositePair currentFixTemplate = null;
	
	/**
	 * The gorup that hold the template data area.
	 */
	Composite templateDataArea = null;
	
	/**
	 * The layout for the template data area.
	 */
	StackLayout templateLayout = null;
	
	/**
	 * The composite to display when no template is selected.
	 */
	Composite noFixComposite = null;
	
	/**
	 * The main composite on the page.
	 */
	Composite main = null;
	
	/**
	 * The list of previous templates that the user as selected while they were on the page.
	 */
	Vector<FixTemplateCompositePair> previousTemplates = new Vector<FixTemplateCompositePair>();

	/**
	 * The rule template whose fixes were last loaded. setVisible reloads the fix list only when
	 * the selected template differs from this.
	 */
	IRuleTemplate lastRuleTemplate = null;

	/**
	 * The fixes shown in the combo, in its order: availableFixes less any filtered out.
	 */
	private Vector<IFixTemplate> shownFixes = new Vector<IFixTemplate>();

	/**
	 * Constructor that also sets the parent wizard.
	 * 
	 * @param parentWizard The parent wizard that launches this page.
	 */
	public FixTemplateDetailsCollectionPage(SourceScanRuleCreationWizard parentWizard)
	{
		super(S_PAGE_TITLE);
		
		this.parentWizard = parentWizard;
	}

	/**
	 * @see WizardPage#createControl(Composite)
	 */
	public void createControl(Composite arg0)
	{
		setTitle(S_PAGE_TITLE);
		
		setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor(
						   "icons/wizban/templat_rule_wizban.gif"));
		
		// Scrolling lets the fixed 550 by 630 content fit a smaller wizard.
		ScrolledComposite scrollComp = new ScrolledComposite(arg0, SWT.H_SCROLL | SWT.V_SCROLL);
    			
		main = CommonControls.createComposite(scrollComp);
		scrollComp.setContent(main);

		Composite fixSelectionArea = CommonControls.createComposite(main, 2);
		
		CommonControls.createLabel(fixSelectionArea, S_CHOOSE_FIX_PROMPT);
	
		fixTemplateSelector = CommonControls.createCombo(fixSelectionArea, true, 
														 1, 450);
		
		fixTemplateSelector.addListener(SWT.Selection, this);
		
		Group fixCustomizationArea = 
			  CommonControls.createGroup(main, S_FIX_CUSTOMIZATION_GROUP_NAME);
		
		fixCustomizationArea.setLayoutData(
				new GridData(GridData.FILL_BOTH));
		
		templateDataArea = CommonControls.createComposite(fixCustomizationArea);
		
		templateDataArea.setLayoutData(
				new GridData(GridData.FILL_BOTH));
		
		templateLayout = new StackLayout();
		templateDataArea.setLayout(templateLayout);
		
		noFixComposite = CommonControls.createComposite(templateDataArea);
		
		// The stack shows the empty no-fix composite until a fix is chosen.
		templateLayout.topControl = noFixComposite;
		
		setMessage(S_GENERAL_INSTRUCTION);
		// Complete from the start, since choosing no fix is valid.
		setPageComplete(true);

		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(main, SourceScanF1HelpConstants.getHelpResourceString("fixDetailsPage"));
		
		Dialog.applyDialogFont(main);
		
		main.setSize(main.computeSize(550, 630));
		
		CommonControls.activateScrollListeners(scrollComp, main);
		
		setControl(scrollComp);
	}

	/**
	 * Handle only a change in the combo box where the fix is selected from.
	 * 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event arg0)
	{
		if (arg0 != null && arg0.widget != null && arg0.widget == fixTemplateSelector)
		{
			handleFixChosen();
		}
	}

	/**
	 * Called to handle the user choosing a fix from the drop down (or defaulting to no fix).
	 */
	private void handleFixChosen()
	{
		IFixTemplate fixTemplate = null;
		int selectionIndex = fixTemplateSelector.getSelectionIndex();

		// The combo index counts only the fixes shown in the combo. Index -1 (nothing
		// selected) and any out-of-range index mean no fix.
		if (selectionIndex >= 0 && selectionIndex < shownFixes.size())
		{
			fixTemplate = shownFixes.elementAt(selectionIndex);
		}
		
		// this should only look to create a new template if it is not already selected 
		// (reprocessing an already selected one causes problems). Plus, the user never makes 
		// a valid change to an already existing template.
		if (currentFixTemplate == null || !currentFixTemplate.fixTemplate.equals(fixTemplate))
		{
			// Stays null for no fix, so the no-fix composite is shown.
			FixTemplateCompositePair templateComp = null;
			
			if (fixTemplate != null)
			{
				// Cached pairs let a fix chosen again keep its controls and entered data instead
				// of rebuilding them.
				for (int i = 0; i < previousTemplates.size(); i++)
				{
					if (previousTemplates.elementAt(i).fixTemplate.equals(fixTemplate))
					{
						templateComp = previousTemplates.elementAt(i);
						break;
					}
				}	
				
				if (templateComp == null)
				{
					Composite templateArea = CommonControls.createComposite(templateDataArea);
					
					// Needs the parent wizard's template page. This page is registered as the
					// collector's change listener.
					ITemplateInformationCollector collector = 
						fixTemplate.creatInputControls(templateArea, parentWizard.templatePage.
								getDetectionCollector(), this);
					
					templateComp = new FixTemplateCompositePair(fixTemplate, templateArea, 
																collector);
					previousTemplates.addElement(templateComp);
				}
			}
			
			currentFixTemplate = templateComp;
			populateFixComposite(templateComp);
		}
	}

	/**
	 * @see WizardPage#setVisible(boolean)
	 */
	public void setVisible(boolean isVisible)
	{
		if (isVisible)
		{
			// Rebuilt every time the page is shown, because the filter depends on the previous
			// page's file-name-pattern setting.
			populateFixList();
			
			IRuleTemplate ruleTemplate = parentWizard.getTypeSelectionPage().getSelectedTemplate();
		
			if (ruleTemplate != null && !ruleTemplate.equals(lastRuleTemplate))
			{
				lastRuleTemplate = ruleTemplate;
				
				IFixTemplate[] fixes = ruleTemplate.getPossibleFixTemplates();

				if (fixes == null)
				{
					fixes = new IFixTemplate[0];
				}
				
				// Same length with equal elements in order keeps the existing list and selection.
				if (availableFixes.length == fixes.length)
				{
					for (int i = 0; i < fixes.length; i++)
					{
						if (!fixes[i].equals(availableFixes[i]))
						{
							this.availableFixes = fixes;
							populateFixList();
							break;
						}
					}
				}
				else
				{
					this.availableFixes = fixes;
					populateFixList();
				}
			}
			else if (ruleTemplate == null)
			{
				lastRuleTemplate = null;
				availableFixes = new IFixTemplate[0];
				populateFixList();
			}
			
			if (currentFixTemplate != null)
			{
				ITemplateInformationCollector collector = currentFixTemplate.collector;
				// Only the HLASM collector is asked to refresh page status when incomplete.
				if(collector != null && !collector.isTemplateComplete())
				{
					if(currentFixTemplate.collector instanceof CollectHLASMGeneralFixInfoComposite)
					{
						((CollectHLASMGeneralFixInfoComposite)currentFixTemplate.collector).updatePageStatus();
					}
				}
			}
		}
				
		// Called last, so the list and selection are ready before the page shows.
		super.setVisible(isVisible);
	}
	
	/**
	 * Populate the list of available fixes.
	 */
	private void populateFixList()
	{
		// Clears the selection too. It is restored below.
		fixTemplateSelector.removeAll();
		ITemplateInformationCollector collectorTemp = null;
		boolean isUsingFileName = false;
		
		IWizardPage page = this.getPreviousPage();
		if(page instanceof TemplateDetailsCollectionPage)
		{
			TemplateDetailsCollectionPage pageTemp = (TemplateDetailsCollectionPage)page;
			if(pageTemp.getCurrentDetectionTemplate() != null)
			{
				collectorTemp = pageTemp.getCurrentDetectionTemplate().collector;
			}
		}

		// When a C++ include detection matches by file name pattern, the replace-include-name fix
		// is left out.
		if(collectorTemp instanceof CollectCPPIncludeStatementDataComposite)
		{
			CollectCPPIncludeStatementDataComposite collectCPPincludeTemp = 
				(CollectCPPIncludeStatementDataComposite)collectorTemp;

			isUsingFileName = collectCPPincludeTemp.getUseFileNamePattern();
		}

		shownFixes.clear();
		for (int i = 0; i < availableFixes.length; i++)
		{
			if(isUsingFileName)
			{
				if(!(availableFixes[i] instanceof CPPReplaceIncludeNameFixTemplate))
				{
					fixTemplateSelector.add(availableFixes[i].getFixTemplateName());
					shownFixes.add(availableFixes[i]);
				}
			}
			else
			{
				fixTemplateSelector.add(availableFixes[i].getFixTemplateName());
				shownFixes.add(availableFixes[i]);
			}
		}
		
		fixTemplateSelector.add(S_NO_FIX_TEXT);
		
		// If the current fix is no longer available, nothing gets selected and handleFixChosen
		// then switches to no fix.
		if (currentFixTemplate != null)
		{
			for (int i = 0; i < shownFixes.size(); i++)
			{
				if (shownFixes.elementAt(i).equals(currentFixTemplate.fixTemplate))
				{
					fixTemplateSelector.select(i);
					break;
				}
			}
		}
		else
		{
			// select no fix
			fixTemplateSelector.select(fixTemplateSelector.getItemCount() - 1);
		}
		
		// Brings currentFixTemplate and the shown composite in line with the combo selection.
		handleFixChosen();
	}
	
	/**
	 * Given a valid template-control pair, populate the screen. Set the page error message. Note 
	 * that a null template pair is allowed (meaning no fix). Also note that it is assumed the 
	 * pair is completely setup.
	 * 
	 * @param templateComp The control to display.
	 */
	private void populateFixComposite(FixTemplateCompositePair templateComp)
	{
		if (templateComp != null)
		{
			// Assumes the pair has a collector, which is read below.
			templateLayout.topControl = templateComp.composite;
		}
		else
		{
			templateLayout.topControl = noFixComposite;
		}
		
		templateDataArea.layout();
		
		// Resizing to the preferred size lets the scrolled composite reflect the newly shown
		// content.
		main.setSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		// No fix is always complete. Otherwise the collector decides.
		templateComplete = 
			(templateComp == null) ? true : templateComp.collector.isTemplateComplete();
		
		setPageComplete(templateComplete);
	}

	/**
	 * @see ITemplateChangeListener#templateChanged(
	 *         com.ibm.tpf.util.SystemMessagePackage, boolean)
	 */
	public void templateChanged(SystemMessagePackage displayMessage, boolean templateComplete)
	{
		this.templateComplete = templateComplete;
		
		if (displayMessage != null)
		{
			displayMessage.displayInTitleAreaDialog(this);
		}
		else
		{
			setMessage(S_GENERAL_INSTRUCTION);
		}
		
		setPageComplete(templateComplete);
	}
	
	/**
	 * Get the currently selected fix template of this page.
	 * 
	 * @return The currently selected fix template or <code>null</code> if there isn't a selected 
	 *         fix template.
	 */
	public IFixTemplate getSelectedFixTemplate()
	{
		if (currentFixTemplate != null)
		{
			return currentFixTemplate.fixTemplate;
		}
		
		return null;
	}
	
	/**
	 * Get the template information collector related to the currently selected fix template 
	 * of this page.
	 * 
	 * @return The currently selected template information collector associated with the currently 
	 *         selected fix or <code>null</code> if there isn't one.
	 */
	public ITemplateInformationCollector getFixInformationCollector()
	{
		if (currentFixTemplate != null)
		{
			return currentFixTemplate.collector;
		}
		return null;
	}
}
