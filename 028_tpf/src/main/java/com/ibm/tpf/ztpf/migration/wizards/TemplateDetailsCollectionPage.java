/*
 * Shows the input controls for the detection template chosen on the wizard's type selection page,
 * below a precondition area for the chosen language. createControl builds a scrolled column that
 * holds the precondition area and a group with a stacked area holding one composite per template.
 * Each time the page is shown, setVisible looks for the selected template among those already
 * built, creates its controls only the first time, and raises its composite to the top. Page
 * completeness follows the template's collector, first when its composite is raised and then
 * through templateChanged callbacks; the getters hand the current template, collector and chosen
 * preconditions to the wizard.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Registers itself as the listener of each template's controls, so templateChanged receives their
 * completeness and message updates.
 */
public class TemplateDetailsCollectionPage 
extends WizardPage
implements ITemplateChangeListener
{
	private static final String S_PAGE_TITLE = WizardsResources.getString("TemplateDetailsCollectionPage.pageTitle"); //$NON-NLS-1$
	private static final String S_DETECTION_CRITERIA_GROUP_NAME = WizardsResources.getString("TemplateDetailsCollectionPage.templateDetailsGroupName"); //$NON-NLS-1$
	
	/**
	 * Width and height hints for the first content size; populateTemplateComposite later resizes
	 * to the preferred size instead.
	 */
	public static final int DEFAULT_MIN_WIDTH = 550;
	public static final int DEFAULT_MIN_HEIGHT = 630;
	
	SourceScanRuleCreationWizard parentWizard;
	Composite parentComposite = null;
	
	// details collected from previous pages
	SourceScanRuleGeneralProperties ruleInformation;
	
	// template details collection	
	boolean templateComplete = false;
	
	/**
	 * Null until createControl runs, which is why the getters and persistNewPreconditions check
	 * it.
	 */
	PreconditionAreaComposite preconditionArea;
	
	/**
	 * Pair whose composite is on top; null before the page is first shown or when no template is
	 * selected.
	 */
	private TemplateCompositePair currentDetectionTemplate; 
	Composite templateDataArea;
	/**
	 * Only topControl is visible, so composites of other templates stay alive, with their entered
	 * values, while hidden.
	 */
	StackLayout templateLayout;
	
	// templates already shown, each with its composite
	private Vector<TemplateCompositePair> previousTemplates = new Vector<TemplateCompositePair>();
	
	// parent composite.
	private Composite main;
	private ScrolledComposite scrollComp;
	
	
	
	/**
	 * The title also serves as the page name; controls are built later in createControl.
	 */
	public TemplateDetailsCollectionPage(SourceScanRuleCreationWizard parentWizard)
	{
		super(S_PAGE_TITLE);
		this.parentWizard = parentWizard;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) 
	{
		setTitle(S_PAGE_TITLE);
		setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("icons/wizban/templat_rule_wizban.gif")); //$NON-NLS-1$
		
		scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL |
				   								   SWT.V_SCROLL);
		
		main = CommonControls.createComposite(scrollComp, 1);
		scrollComp.setContent(main);
		
		
		ILanguageExtension language = parentWizard.getTypeSelectionPage().getSelectedLanguage();
		// Needs the type selection page and the details page's composite to exist before this
		// page's controls are created.
		preconditionArea = new PreconditionAreaComposite(language, parentWizard.detailsPage.detailsComposite);
		preconditionArea.createControls(main);
		
		Group templateCustomizationGroup = CommonControls.createGroup(main, S_DETECTION_CRITERIA_GROUP_NAME);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		templateCustomizationGroup.setLayoutData(gridData);
		
		templateDataArea = new Composite(templateCustomizationGroup, SWT.NONE);
		templateDataArea.setLayoutData(new GridData(GridData.FILL_BOTH));
		templateLayout = new StackLayout();
		templateDataArea.setLayout(templateLayout);
		
		// Gives the content an extent before any template composite has been added.
		main.setSize(main.computeSize(DEFAULT_MIN_WIDTH, DEFAULT_MIN_HEIGHT));
		
		// Stays incomplete until a template collector reports completion.
		setPageComplete(false);
		
		Dialog.applyDialogFont(main);
		setControl(scrollComp);
		
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(main, SourceScanF1HelpConstants.getHelpResourceString("detectionTemplatePage")); //$NON-NLS-1$
		
		CommonControls.activateScrollListeners(scrollComp, main);
    }
       

	
	
	/**
	 * Re-reads the selected template on each show, so going back and picking another template
	 * swaps the stacked composite.
	 */
	public void setVisible(boolean isVisible)
	{
		if (isVisible)
		{
			IRuleTemplate nextTemplate = parentWizard.getTypeSelectionPage().getSelectedTemplate();
			// With the same template selected, its composite and completeness are left as they
			// are; a null current pair always re-enters, even when nextTemplate is also null.
			if (currentDetectionTemplate == null || !currentDetectionTemplate.template.equals(nextTemplate))
			{
				// see if we already have this template stored
				TemplateCompositePair templateComp = null;
				
				if (nextTemplate != null)
				{
					// Linear search by equals through templates already built.
					for (int i = 0; i < previousTemplates.size(); i++)
					{
						if (previousTemplates.elementAt(i).template.equals(nextTemplate))
						{
							templateComp = previousTemplates.elementAt(i);
							break;
						}
					}
					
					// First showing of this template: its controls go into a new composite in the
					// stacked area and are cached, so switching back later reuses the values
					// entered.
					if (templateComp == null)
					{
						Composite templateArea = CommonControls.createComposite(templateDataArea);
						templateArea.setLayoutData(new GridData(GridData.FILL_BOTH));
						ITemplateInformationCollector collector = nextTemplate.createInputControls(templateArea, this);
						templateComp = new TemplateCompositePair(nextTemplate, templateArea, collector);
						previousTemplates.add(templateComp);
					}
				}
								
				
				// Re-applied because the content may have gained a new composite.
				CommonControls.activateScrollListeners(scrollComp, main);
				currentDetectionTemplate = templateComp;
				populateTemplateComposite(templateComp);
			}
			
			// The language is refreshed on every show, even when the template did not change.
			if (preconditionArea != null)
			{
				preconditionArea.setLanguageProfile(parentWizard.getTypeSelectionPage().getSelectedLanguage());
			}
		}
		
		// Called last so the content is set up before the page appears.
		super.setVisible(isVisible);
	}
	

	
	
	
	/**
	 * A null pair leaves the stack and the stored completeness as they were and only re-applies
	 * that completeness to the page.
	 */
	private void populateTemplateComposite(TemplateCompositePair templateComp)
	{
		if (templateComp != null)
		{
			templateLayout.topControl = templateComp.composite;
			templateDataArea.layout();
			
			// Resizes the scrolled content to the preferred size of the newly raised composite.
			main.setSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			
			// Without a collector, templateComplete keeps its previous value.
			if (templateComp != null && templateComp.collector != null)
			{
				// update completeness
				templateComplete = templateComp.collector.isTemplateComplete();
				
				// update message
				SystemMessagePackage message = templateComp.collector.getCurrentMessage();
				if (message != null)
				{
					// Shows the collector's pending message in the wizard's title area.
					message.displayInTitleAreaDialog(this);
				}
			}
		}
		
		// update page completeness
		setPageComplete(templateComplete);
	}
	

	
	/**
	 * Called by the template controls; a null message clears any error message shown.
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
			setErrorMessage(null);
		}
		setPageComplete(templateComplete);
		
	}
	
	/**
	 * Null when no template is current.
	 */
	public IRuleTemplate getCurrentTemplate()
	{
		if (currentDetectionTemplate != null)
		{
			return currentDetectionTemplate.template;
		}
		
		return null;
	}
	
	/**
	 * Null when no template is current, or when that template's pair holds no collector.
	 */
	public ITemplateInformationCollector getDetectionCollector()
	{
		if (currentDetectionTemplate != null)
		{
			return currentDetectionTemplate.collector;
		}
		
		return null;
	}
	
	/**
	 * Returns an empty vector, not null, before createControl has built the precondition area.
	 */
	public Vector<IDetectionPrecondition> getPreconditions()
	{
		Vector<IDetectionPrecondition> preconditions = new Vector<IDetectionPrecondition>();
		
		if (preconditionArea != null)
		{
			preconditions = preconditionArea.getChosenPreconditions();
		}
		
		return preconditions;
	}

	/**
	 * Does nothing before createControl has built the precondition area.
	 */
	public void persistNewPreconditions() 
	{
		if (preconditionArea != null)
		{
			preconditionArea.persistNewPreconditions();
		}
	}


	public TemplateCompositePair getCurrentDetectionTemplate() {
		return currentDetectionTemplate;
	}
}
