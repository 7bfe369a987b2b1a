/*
 * Builds the wizard page where the user picks a source-scan language and then a rule template for
 * that language. createControl lays out a language combo, a template tree and a FormText
 * description area. It fills the combo first, so chosenLanguage is settled before the tree is
 * built from it. Changing the combo maps the combo index back to a language, passes it to the
 * parent wizard's template details page and refills the tree. Each tree refill or tree selection
 * change resets chosenTemplate from the tree's selection, and the page counts as complete only
 * while chosenTemplate is non-null.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.util.LanguageExtensionManager;
import com.ibm.tpf.ztpf.sourcescan.util.SabretalkLanguageExtension;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Page of rule creation wizard.  Allows user to select the template which they
 * want to base their new rule on.
 */
public class RuleTemplateSelectionPage extends WizardPage implements ISelectionChangedListener, Listener,
                                                                     IHyperlinkListener 
{
	private static final String S_PAGE_TITLE = WizardsResources.getString("RuleTypeSelectionPage.pageTitle"); //$NON-NLS-1$	
	private static final String S_GENERAL_INSTRUCTIONS = WizardsResources.getString("RuleTemplateSelectionPage.generalInstruction"); //$NON-NLS-1$
	private static final String S_CHOOSE_TEMPLATE_PROMPT = WizardsResources
	.getString("RuleTypeSelectionPage.chooseTemplatePrompt"); //$NON-NLS-1$
	private static final String S_MORE_TEMPLATE_DETAILS = WizardsResources.getString("RuleTypeSelectionPage.templateDetailsLabel"); //$NON-NLS-1$
	private static final String S_CHOOSE_LANGUAGE_PROMPT = WizardsResources.getString("RuleTypeSelectionPage.templateLanguagePrompt"); //$NON-NLS-1$
	private static final String S_NO_TEMPLATE_DESCRIPTION_AVAILABLE = WizardsResources.getString("RuleTemplateSelectionPage.noTemplateDescription"); //$NON-NLS-1$
	
	/**
	 * Preferred height of the template tree, applied once in createControl.
	 */
	private int DEFAULT_TEMPLATE_LIST_HEIGHT_HINT = 100;
	/**
	 * Preferred height shared by the description composite and the FormText inside it.
	 */
	private final static int INFORMATION_AREA_PREFERRED_HEIGHT = 400;
	
	// Controls
	Combo languageSelector;
	TreeViewer templateSelectionTree;
	FormText moreInformationHTMLDisplay;
	
	// Selection result
	IRuleTemplate chosenTemplate = null;
	
	// Used to display languages
	Vector<ILanguageExtension> availableLanguages;
	/**
	 * Language whose templates fill the tree. The language-taking constructor sets it. If it
	 * matches no combo entry, it is replaced by the first listed language, and each combo
	 * selection reassigns it. It stays null when no language has a unique ID.
	 */
	ILanguageExtension chosenLanguage;
	
	/**
	 * Owning wizard, possibly null; handleEvent reaches the wizard's template details page through
	 * it to update the precondition area.
	 */
	SourceScanRuleCreationWizard parentWizard = null;
	
	/**
	 * Constructor
	 */
	public RuleTemplateSelectionPage(SourceScanRuleCreationWizard parentWizard) 
	{
		// The title string also serves as the page name given to WizardPage.
		super(S_PAGE_TITLE);
		chosenLanguage = null;
		this.parentWizard = parentWizard;
	}
	
	/**
	 * Constructor allowing language to be specified
	 */
	public RuleTemplateSelectionPage(ILanguageExtension chosenLanguage,
							         SourceScanRuleCreationWizard parentWizard) 
	{
		this(parentWizard);	
		// Honoured only if its unique ID matches a listed language; populateLanguageSelector then
		// locks the combo on it.
		this.chosenLanguage = chosenLanguage;
	}


	/**
	 * Generates the page to display rule templates
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent)
	{		
	    //  Create main Composite
		Composite main = CommonControls.createComposite(parent);	
		setTitle(S_PAGE_TITLE);		
		
        setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor
        		("icons/wizban/templat_rule_wizban.gif")); //$NON-NLS-1$
        
        // Choosing language
        Composite languageArea = CommonControls.createComposite(main, 2);
        CommonControls.createLabel(languageArea, S_CHOOSE_LANGUAGE_PROMPT);
        languageSelector = CommonControls.createCombo(languageArea, true);
        // Combo selections are routed to handleEvent, which maps them to a language and refills
        // the tree.
        languageSelector.addListener(SWT.Selection, this);
        
                
	    // Choosing template to base rule on
        Composite templateDetailsArea = CommonControls.createComposite(main, 1, false);
	    CommonControls.createLabel(templateDetailsArea, S_CHOOSE_TEMPLATE_PROMPT, 2);
		templateSelectionTree = new TreeViewer(templateDetailsArea);
		templateSelectionTree.setLabelProvider(new TemplateLabelProvider());
		templateSelectionTree.setContentProvider(new TemplateContentProvider());
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.heightHint = DEFAULT_TEMPLATE_LIST_HEIGHT_HINT;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		templateSelectionTree.getControl().setLayoutData(grid_data);
		// Tree selection changes go to selectionChanged, which refreshes the description and page
		// completion.
		templateSelectionTree.addSelectionChangedListener(this);
		
	    // More information about selected template
        CommonControls.createLabel(templateDetailsArea,
        						   S_MORE_TEMPLATE_DETAILS);
		Composite indentedArea = CommonControls.createComposite(templateDetailsArea, 1, true);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		grid_data.heightHint = INFORMATION_AREA_PREFERRED_HEIGHT;
		indentedArea.setLayoutData(grid_data);
		
		moreInformationHTMLDisplay =  new FormText(indentedArea, SWT.NONE);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;		
		grid_data.heightHint = INFORMATION_AREA_PREFERRED_HEIGHT;
		moreInformationHTMLDisplay.setLayoutData(grid_data);
		// Hyperlinks inside a template description are handled by linkActivated, which opens them
		// in the help system.
		moreInformationHTMLDisplay.addHyperlinkListener(this);
		
		// Must run before populateTemplateTree, because it settles chosenLanguage, which the tree
		// is built from.
		populateLanguageSelector();
		populateTemplateTree();
        // Initialize page messages
		setMessage(S_GENERAL_INSTRUCTIONS);
		//Set page complete, etc
		updatePageStatus();
        //  add any help listeners to the main composite
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        // F1 help for the whole page is looked up under the templateSelectionPage key.
        helpSystem.setHelp(main, SourceScanF1HelpConstants
                .getHelpResourceString("templateSelectionPage")); //$NON-NLS-1$      		
		
		// apply dialog font
		Dialog.applyDialogFont(main);	

		//  set the top level control
		setControl(main);		
		
	}
	
	/**
	 * Fill up the tree of templates
	 */
	private void populateTemplateTree()
	{
		ILanguageExtension selectedLanguage = getSelectedLanguage();
		LanguageContainer availableTemplates = null;
		if(selectedLanguage != null)
		{
			// Templates flagged as precondition-only are removed so they cannot be picked as a
			// rule base; null entries are kept. Example: with [A(pre), B, C(pre)], i=0 removes A
			// and i drops to -1, so index 0 (now B, kept) is revisited. Then i=1 removes C,
			// leaving [B].
			Vector<IRuleTemplate> languageTemplates = LanguageExtensionManager.getTemplatesFor(selectedLanguage);
			for(int i = 0; languageTemplates != null && i < languageTemplates.size(); i++)
			{
				if (languageTemplates.elementAt(i) != null && languageTemplates.elementAt(i).isForPreconditionOnly())
				{
					languageTemplates.remove(i);
					// Stay on this index, the next element has moved into it
					i--;
				}
			}
			// The container becomes the tree input, and TemplateContentProvider.getElements lists
			// its templates as the top-level items.
			availableTemplates = new LanguageContainer(selectedLanguage.getLanguageDisplayName(), languageTemplates);
			templateSelectionTree.setInput(availableTemplates);
		}
		else
		{
			// A null input empties the tree, so the selection read below is empty and the
			// description gets cleared.
			templateSelectionTree.setInput(null);
		}
		
		// Preselect the first template so the page can be complete without any user action.
		if(availableTemplates != null && availableTemplates.ruleTemplates.length > 0)
		{
			IRuleTemplate template = availableTemplates.ruleTemplates[0];
			templateSelectionTree.setSelection(new StructuredSelection(template));
			chosenTemplate = template;
		}
		
		// Re-derives chosenTemplate from the tree's actual selection, so an empty tree leaves it
		// null and the page incomplete.
		handleTemplateSelection();
	}
	
	/**
	 * Adds a combo item only for non-null languages with a non-null unique ID, so combo indexes
	 * can lag vector indexes. With [X (null ID), Y, Z] the combo holds [Y, Z], and combo index 0
	 * is vector index 1. An imposed language is matched by unique ID, and its combo index is taken
	 * from the item count just after it is added.
	 */
	private void populateLanguageSelector()
	{
		availableLanguages = LanguageExtensionManager.getAllAvailableLanguages();
		
		int imposedLanguage = -1;
		
	    for(int i=0; i < availableLanguages.size(); i++)
	    {
	    	if (availableLanguages.elementAt(i) != null && availableLanguages.elementAt(i).getUniqueID() != null)
	    	{
	    		languageSelector.add(availableLanguages.elementAt(i).getLanguageDisplayName());
	    		if (chosenLanguage != null && chosenLanguage.getUniqueID() != null)
	    		{
	    			if (chosenLanguage.getUniqueID().equals(availableLanguages.elementAt(i).getUniqueID()))
	    			{
	    				imposedLanguage = languageSelector.getItemCount() - 1;
	    			}
	    		}
	    	}
	    }
	    
	    // If every language was skipped, the combo is empty and getLanguageAtComboIndex(0) returns
	    // null, leaving no language and an empty tree.
	    if (availableLanguages.size() > 0)
	    {
	    	if (imposedLanguage >= 0)
	    	{
	    		// The language was imposed on the wizard
	    		languageSelector.select(imposedLanguage);
	    		// Locks the imposed language so the user cannot switch it, and fills its template
	    		// tree here.
	    		languageSelector.setEnabled(false);
	    		populateTemplateTree();
	    	}
	    	else
	    	{
	    		languageSelector.select(0);
	    		// Fall back to the first listed language; createControl fills the tree for it
	    		// right after.
	    		chosenLanguage = getLanguageAtComboIndex(0);
	    	}
	    }
	}
	
	/**
	 * Returns the available language shown at the given combo index, or <code>null</code>
	 */
	private ILanguageExtension getLanguageAtComboIndex(int comboIndex)
	{
		// Counts only the entries populateLanguageSelector put in the combo, using the same null
		// checks, so a combo index maps to the right vector entry. Returns null once the index
		// passes the last listed language.
		int comboPosition = 0;
		for (int i = 0; i < availableLanguages.size(); i++)
		{
			ILanguageExtension language = availableLanguages.elementAt(i);
			if (language != null && language.getUniqueID() != null)
			{
				if (comboPosition == comboIndex)
				{
					return language;
				}
				comboPosition++;
			}
		}
		return null;
	}
	
	/**
	 * Based on current selection in tree, updates the "more information" text box
	 */
	private void handleTemplateSelection()
	{
		// Reset first so that any selection that is not a template leaves the page incomplete.
		chosenTemplate = null;
		
		ISelection selection = templateSelectionTree.getSelection();
		if(! selection.isEmpty()&&
		   selection instanceof IStructuredSelection)
		{
			IStructuredSelection stucturedSelection = (IStructuredSelection)selection;
			
			Object selectedObject = stucturedSelection.getFirstElement();
			if(selectedObject instanceof IRuleTemplate)
			{
				chosenTemplate = (IRuleTemplate)selectedObject;
								
				if (chosenTemplate.getTemplateDescription() != null)
				{
					try
					{
						// Render the description as FormText markup, parsing tags and turning URLs
						// into links; if the markup fails to parse, show it as plain text instead.
						moreInformationHTMLDisplay.setText(chosenTemplate.getTemplateDescription(), true, true);					
					}
					catch(Exception e)
					{
						moreInformationHTMLDisplay.setText(chosenTemplate.getTemplateDescription(), false, false);
					}
				}
				else
				{
					moreInformationHTMLDisplay.setText(S_NO_TEMPLATE_DESCRIPTION_AVAILABLE, true, true);					
				}
			}
			else
			{
				// The first selected element is not a template, so the description area is
				// cleared.
				moreInformationHTMLDisplay.setText("", false, false); //$NON-NLS-1$
			}
		}
		else
		{
			moreInformationHTMLDisplay.setText("", false, false); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Returns the selected template.  Currently, this is guaranteed to be well-defined
	 * as the wizard cannot be completed unless a template is selected.
	 * @return selected template, if one is successfully chosen, <code>null</code> otherwise.
	 */
	public IRuleTemplate getSelectedTemplate()
	{
		// Null until a template is selected; tree refills and selection changes overwrite it.
		return chosenTemplate;
	}
	
	/**
	 * Returns the selected language
	 * @return chosen language, possibly <code>null</code>
	 */
	public ILanguageExtension getSelectedLanguage()
	{
		return chosenLanguage;
	}

	/**
	 * Method invoked when rule being selected changes in tree.  Updates other display. 
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Update more information area
		handleTemplateSelection();
				
		// Update page status
		updatePageStatus();
	}
	
	

	/**
	 * Only selection events from the language combo change the language, but every event still
	 * re-evaluates page completion at the end.
	 */
	@Override
	public void handleEvent(Event event) 
	{
		if(event != null &&
		   event.widget != null&&
		   event.widget.equals(languageSelector))
		{
			// getSelectionIndex gives -1 when nothing is selected; that fails the range check
			// below and leaves the language null.
			int selectedLanguageIndex = languageSelector.getSelectionIndex();
			
			chosenLanguage = null; // Model access by UI thread, no synch needed
			
			// The combo index is mapped to its entry in availableLanguages.
			if (selectedLanguageIndex >= 0 && selectedLanguageIndex < availableLanguages.size())
			{
				chosenLanguage = getLanguageAtComboIndex(selectedLanguageIndex);
			}
			
			// Passes the new language to the precondition area of the wizard's template details
			// page, checking each link of that chain for null.
			if (chosenLanguage!=null) {
				if (parentWizard != null) {
					if (parentWizard.templatePage != null) {
						if (parentWizard.templatePage.preconditionArea != null) {
							parentWizard.templatePage.preconditionArea.setLanguageProfile(chosenLanguage);
						}
					}
				}
			}
			
			// The precondition area is disabled for the Sabretalk language extension and enabled
			// for every other language.
			if (chosenLanguage!=null) {
				if (chosenLanguage instanceof SabretalkLanguageExtension) {
					parentWizard.templatePage.preconditionArea.setEnabled(false);
				} else {
					parentWizard.templatePage.preconditionArea.setEnabled(true);
				}
			}
			
			// Refill the tree for the new language; this also selects its first template and
			// refreshes the description.
			populateTemplateTree();
		}
		
		updatePageStatus();		
	}
	
	/**
	 * Page completion follows chosenTemplate alone, so the wizard's page-complete checks hold the
	 * user here until a template is chosen.
	 */
	public void updatePageStatus()
	{
		// page complete only if template selected
		if(getSelectedTemplate() == null)
		{
			setPageComplete(false);
		}
		else
		{
			setPageComplete(true);
		}			
	}
	
	/**
	 * Handle help systems requests from FormText
	 */
	public void linkActivated(HyperlinkEvent e)
	{
		if(e != null &&
		   e.getHref() != null &&
		   e.getHref() instanceof String)
		{
			// The link target string is treated as a help resource path and opened in the
			// workbench help system.
			SourceScanPlugin.getDefault().getWorkbench().getHelpSystem().displayHelpResource((String)e.getHref());
		}
	}

	/**
	 * @see org.eclipse.ui.forms.events.IHyperlinkListener#linkEntered(org.eclipse.ui.forms.events.HyperlinkEvent)
	 */
	public void linkEntered(HyperlinkEvent e)
	{
	}

	/**
	 * @see org.eclipse.ui.forms.events.IHyperlinkListener#linkExited(org.eclipse.ui.forms.events.HyperlinkEvent)
	 */
	public void linkExited(HyperlinkEvent e)
	{
	}

}
