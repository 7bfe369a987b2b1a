/*
 * Builds and drives the SWT controls for defining, editing or viewing a detection precondition:
 * its name, its source location, whether a match or a non-match satisfies it, and the rule that
 * detects it. That rule is an existing rule picked in a dialog, a new template rule made in a
 * wizard, or a C/C++ scope condition. A constructor sets create or edit mode, then createControls
 * builds the widgets in a fixed order, fills the language and location combos and, in edit mode,
 * copies the original precondition into them. The class listens to its own widgets; each handler
 * records the choice in package-visible fields such as chosenName, chosenLocation,
 * chosenExistingRule and conditionIsPositive, recomputes which controls are enabled and asks the
 * parent dialog to refresh its status.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.sourcescan.composites.CollectCPPScopeLimitingDataComposite;
import com.ibm.tpf.sourcescan.composites.StorageOptionsComposite;
import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPScopeLimitingRuleImplementation;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.wizards.SourceScanRuleCreationWizard;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.PluginRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionTemplatedRule;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.util.LanguageExtensionManager;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * One object serves as the selection listener, text modify listener and message change handler for
 * every widget it creates, so the handlers tell events apart by comparing the event's widget with
 * the stored control fields.
 */
public class CreatePreconditionComposite implements Listener, ModifyListener, IMessageChangeHandler {

	/**
	 * Display strings are read once from DialogResources when the class is initialized.
	 */
	private static final String S_LOCATION_PROMPT = DialogResources.getString("CreatePreconditionDialog.locationPrompt"); //$NON-NLS-1$
	private static final String S_MATCH_CRITERIA_GROUP = DialogResources.getString("CreatePreconditionDialog.matchCriteriaGroup"); //$NON-NLS-1$
	private static final String S_EXISTING_RULE_RADIO = DialogResources.getString("CreatePreconditionDialog.existingRuleRadio"); //$NON-NLS-1$
	private static final String S_NEW_SCOPE_RADIO = DialogResources.getString("CreatePreconditionDialog.otherConditionRadio"); //$NON-NLS-1$
	private static final String S_SELECT_EXISTING_RULE_BUTTON = DialogResources.getString("CreatePreconditionDialog.selectExistingRule"); //$NON-NLS-1$
	private static final String S_EXISTING_RULE_SELECTION_PROMPT = DialogResources.getString("CreatePreconditionDialog.existingRulePrompt"); //$NON-NLS-1$
	private static final String S_NAME_ENTRY_PROMPT = DialogResources.getString("CreatePreconditionDialog.nameEntryPrompt"); //$NON-NLS-1$
	private static final String S_SATISFACTION_CRITERIA_PROMPT = DialogResources.getString("CreatePreconditionDialog.preconditionSatisfactionCriteriaPrompt"); //$NON-NLS-1$
	private static final String S_MATCHED_RADIO_BUTTON = DialogResources.getString("CreatePreconditionDialog.ruleIsMatchedRadioButton"); //$NON-NLS-1$	
	private static final String S_NOT_MATCHED_RADIO_BUTTON = DialogResources.getString("CreatePreconditionDialog.ruleIsNotMatchedRadioButton"); //$NON-NLS-1$
	private static final String S_CHOOSE_RULE_DIALOG_TITLE = DialogResources.getString("CreatePreconditionDialog.chooseRuleDialogTitle"); //$NON-NLS-1$
	private static final String S_CHOOSE_RULE_DIALOG_INSTRUCTIONS = DialogResources.getString("CreatePreconditionDialog.chooseRuleDialogInformationText"); //$NON-NLS-1$
	private static final String S_CHOOSE_LANGUAGE_PROMPT = DialogResources.getString("CreatePreconditionDialog.chooseLanguagePrompt"); //$NON-NLS-1$

	private static final String S_EXISTING_RULE_DETAILS = DialogResources.getString("CreatePreconditionDialog.existingRuleDetails");  //$NON-NLS-1$

	private static final String S_CREATE_NEW_TEMPLATE_RULE_BUTTON = DialogResources.getString("CreatePreconditionDialog.createNewTemplateRuleButton");  //$NON-NLS-1$


	/**
	 * Changes to this field reach chosenName through modifyText.
	 */
	Text nameEntry;
	/**
	 * Items are added in the same order as availableLocations, so a combo index is also an index
	 * into that vector.
	 */
	Combo locationSelector;
	
	Button existingRuleRadioButton;
	Label existingRuleLabel;
	/**
	 * Read-only; its text only changes when a rule is chosen in the dialog, created in the wizard,
	 * or loaded in edit mode.
	 */
	Text selectedExistingRuleEntry;
	Button chooseExistingButton;

	Button newScopeRadioButton;
	StorageOptionsComposite storageArea;		
	
	Button matchedRadioButton;
	Button notMatchedRadioButton;
	
	Combo languageSelector;

	/**
	 * Created only in properties view, where it replaces chooseExistingButton.
	 */
	private Button existingRuleDetailsButton;
	private Button templateRuleDetailsButton;

	private Button createNewTemplateRuleButton;
	CollectCPPScopeLimitingDataComposite scopeComp;
	/**
	 * May be null; every call to updatePageStatus is guarded for that case.
	 */
	CreatePreconditionDialog parentDialog = null;
	/**
	 * Set only by the editing constructor; it fixes the language and triggers initializeEditValues
	 * during createControls.
	 */
	boolean edit = false;
	/**
	 * Read-only display mode: controls are disabled after being filled, and details buttons stand
	 * in for the choose button.
	 */
	boolean propertiesView = false;
	IDetectionPrecondition editOriginalCondition = null;
	
	String chosenName;
	ISourceFileElementLocation chosenLocation;
	RuleModelObject chosenExistingRule = null;
	/**
	 * Remembered per language so that switching the language combo back to C\CPP or HLASM restores
	 * the rule chosen earlier for it.
	 */
	RuleModelObject lastChosenCRule = null; // for keeping same unique rule for CPP
	RuleModelObject lastChosenHlasmRule = null;// for keeping same unique rule for HLASM
	Vector<TemplateCollectorPair> previousTemplates = new Vector<TemplateCollectorPair>();
	boolean conditionIsPositive = true;
	ILanguageExtension language = null;
	/**
	 * Filled by populateLocationSelector, with language locations placed first and general
	 * locations after them.
	 */
	Vector<ISourceFileElementLocation> availableLocations = new Vector<ISourceFileElementLocation>();
	/**
	 * Fetched again whenever the language changes, so it always follows the current language.
	 */
	IRuleTemplate[] availableDetectionTemplates = null;
	SourceScanConfigurationFileEntry initialSuggestedLocation = null;
	/**
	 * When true, createControls adds a language combo above the other fields.
	 */
	private boolean fromPreconditionsTab;
	/**
	 * Looked up by the language combo's selection index in handleEvent.
	 */
	private Vector<ILanguageExtension> availableLanguages;


	/**
	 * Passed unchanged to the rule creation wizard.
	 */
	private String newRuleID = null;
	
	/**
	 * Create-mode constructor; it stores its inputs and fetches templates for the given language
	 * at once, before any widget exists. No controls are built until createControls is called.
	 */
	public CreatePreconditionComposite(CreatePreconditionDialog parentDialog_in,
			ILanguageExtension language_in, 
			Vector<IDetectionPrecondition> preconditionsForChecking_in,
			SourceScanConfigurationFileEntry intialSuggestedLocation_in, 
			boolean fromPreconditionsTab_in, 
			String newRuleID_in)
	{
		parentDialog = parentDialog_in;
		language = language_in;
		availableDetectionTemplates = SourceScanExtensionUtility.getContributedTemplates(language);
		initialSuggestedLocation = intialSuggestedLocation_in;
		fromPreconditionsTab = fromPreconditionsTab_in;
		newRuleID = newRuleID_in;
	}
	

	
	/**
	 * Edit-mode constructor; the original precondition's storage file becomes the suggested
	 * location (null when there is no original), then the edit flags and the original are stored.
	 */
	public CreatePreconditionComposite(CreatePreconditionDialog parentDialog_in,
			ILanguageExtension language_in, 
			IDetectionPrecondition originalPrecondition_in, 
			Vector<IDetectionPrecondition> preconditionsForChecking_in,
			boolean fromPreconditionsTab_in, boolean propertiesView_in, 
			String newRuleID_in)
	{
		this(parentDialog_in, language_in, preconditionsForChecking_in, 
				originalPrecondition_in == null ? null : originalPrecondition_in.getStorageFile(), fromPreconditionsTab_in, newRuleID_in);
		edit = true;
		editOriginalCondition = originalPrecondition_in;
		propertiesView = propertiesView_in;
	}
	
	/**
	 * Builds every widget under main. The order matters: the language is settled first so that
	 * locations and templates match it, the combos are filled before initializeEditValues looks up
	 * indexes in them, controls are disabled only after they are filled, and the enable state is
	 * computed last.
	 */
	public void createControls(Composite main)
	{
		if(fromPreconditionsTab)
		{
			// component for language selection
			Composite languageArea = CommonControls.createComposite(main, 2);			
			
			CommonControls.createLabel(languageArea, S_CHOOSE_LANGUAGE_PROMPT);
			languageSelector = CommonControls.createCombo(languageArea, true);
			languageSelector.addListener(SWT.Selection, this);
			// If no available language matches the current one, this also replaces language with
			// the first available language.
			populateLanguageSelector();	
		
			if(edit)
			{
				// In edit mode the precondition's language cannot be changed.
				languageSelector.setEnabled(false);
			}
			
			
			// re-get if language selection has changed
			availableDetectionTemplates = SourceScanExtensionUtility.getContributedTemplates(language);
		}
		
		//Composite for the name entry
		Composite locationArea = CommonControls.createComposite(main,2);
		CommonControls.createLabel(locationArea, S_NAME_ENTRY_PROMPT);
		nameEntry = CommonControls.createTextField(locationArea, 1);		
		nameEntry.addModifyListener(this);
		
		CommonControls.createLabel(locationArea, S_LOCATION_PROMPT);
		// show locations appropriate for the language
		locationSelector = CommonControls.createCombo(locationArea, true);
		// The select calls inside populateLocationSelector set chosenLocation themselves, because
		// a programmatic select does not fire an SWT Selection event.
		populateLocationSelector();		
		locationSelector.addListener(SWT.Selection, this);
	
		// Boolean "negative" option for the precondition
		Composite  negativePreconditionArea = CommonControls.createComposite(main);
		CommonControls.createLabel(negativePreconditionArea, S_SATISFACTION_CRITERIA_PROMPT);
		Composite radioButtonsArea = CommonControls.createComposite(negativePreconditionArea, 1, true);
		matchedRadioButton = CommonControls.createRadioButton(radioButtonsArea, S_MATCHED_RADIO_BUTTON);
		// The default of matched agrees with conditionIsPositive starting as true.
		matchedRadioButton.setSelection(true);  // default to positive
		notMatchedRadioButton = CommonControls.createRadioButton(radioButtonsArea, S_NOT_MATCHED_RADIO_BUTTON);
		matchedRadioButton.addListener(SWT.Selection, this);
		notMatchedRadioButton.addListener(SWT.Selection, this);		
		
		//Setup the group for the rule selector
		Group conditionGroup = CommonControls.createGroup(main, S_MATCH_CRITERIA_GROUP);

		//Layout for existing rules
		existingRuleRadioButton = CommonControls.createRadioButton(conditionGroup, S_EXISTING_RULE_RADIO);
		// Four columns hold the prompt, the rule name field, the choose or details button and the
		// create button.
		Composite existingRuleArea = CommonControls.createComposite(conditionGroup,4, true);
		
		existingRuleLabel = CommonControls.createLabel(existingRuleArea, S_EXISTING_RULE_SELECTION_PROMPT);
		selectedExistingRuleEntry = CommonControls.createTextField(existingRuleArea, 1);
		selectedExistingRuleEntry.setEditable(false);

		// Outside properties view a choose button opens the rule picker; in properties view a
		// details button shows help or properties for the rule instead.
		if (!propertiesView){
		chooseExistingButton = CommonControls.createPushButton(existingRuleArea, S_SELECT_EXISTING_RULE_BUTTON);
		chooseExistingButton.addListener(SWT.Selection, this);
		}
		else
		{
			existingRuleDetailsButton = CommonControls.createPushButton(existingRuleArea, S_EXISTING_RULE_DETAILS);
			existingRuleDetailsButton.setEnabled(true);
			existingRuleDetailsButton.addListener(SWT.Selection, this);
		}

		
		// button for new template rule creation
		createNewTemplateRuleButton = CommonControls.createPushButton(existingRuleArea, S_CREATE_NEW_TEMPLATE_RULE_BUTTON);
		createNewTemplateRuleButton.setEnabled(true);
		createNewTemplateRuleButton.addListener(SWT.Selection, this);

		// The existing-rule option is the default; updateButtonStatus then disables the scope
		// controls to match it.
		existingRuleRadioButton.setSelection(true);
		existingRuleRadioButton.addListener(SWT.Selection, this);

		//Layout for a new scope condition
		newScopeRadioButton = CommonControls.createRadioButton(conditionGroup, S_NEW_SCOPE_RADIO);
		
		Composite scopeArea = CommonControls.createComposite(conditionGroup);
		// The scope composite receives the parent dialog rather than this composite.
		scopeComp = new CollectCPPScopeLimitingDataComposite(parentDialog);
		scopeComp.createControls(scopeArea);
		
			newScopeRadioButton.addListener(SWT.Selection, this);
		//Init and create the storage area
		storageArea = new StorageOptionsComposite(this, edit ? editOriginalCondition.getStorageFile() : SourceScanModelPersistenceFileManager.getBestStorageLocation(initialSuggestedLocation), true);
		if(propertiesView)
		{
			storageArea.setEditable(false);
		}
		storageArea.createControls(main);
		// only when not opened in view mode
		if(!edit && !propertiesView)
		{
			// The file selector is filled with a default selection only when creating a new
			// precondition.
			storageArea.populateFileSelector(true);  // default selection
		}
		if(edit)
		{
			// Runs after both combos are filled, since it looks up the original's location index
			// in them.
			initializeEditValues();
		}
		
		if(propertiesView)
		{
			disableAllControls();
		}
		
		// The enable state and the parent's status are computed once here, after all values have
		// been loaded.
		updateButtonStatus();
		if(parentDialog != null)
		{
			parentDialog.updatePageStatus();
		}
	}

	/**
	 * Copies the original precondition into the widgets and state fields. Any exception is written
	 * to the trace and stops the copy, so the fields already set keep their values and the rest
	 * keep their defaults.
	 */
	private void initializeEditValues()
	{
		try
		{
			nameEntry.setText(editOriginalCondition.getName());		
			ISourceFileElementLocation location = editOriginalCondition.getLocation();
			// indexOf matches by equals; if the location is not found, chosenLocation keeps the
			// default that populateLocationSelector chose.
			int index = availableLocations.indexOf(location);
			if(index >= 0 && index < locationSelector.getItemCount())
			{
				locationSelector.select(index);	
				chosenLocation = location;
			}
			
			if(editOriginalCondition.isPositivePrecondition())
			{			
				conditionIsPositive = true;
				notMatchedRadioButton .setSelection(false);
				matchedRadioButton.setSelection(true);
			}
			else
			{
				conditionIsPositive = false;
				matchedRadioButton.setSelection(false);
				notMatchedRadioButton .setSelection(true);
			}
			
			// A templated precondition is shown under the scope option, so that option's radio
			// button is selected instead of the existing-rule one.
			if(editOriginalCondition instanceof PreconditionTemplatedRule)
			{
				existingRuleRadioButton.setSelection(false);
				if(existingRuleDetailsButton != null)
					existingRuleDetailsButton.setEnabled(false);	
				
				newScopeRadioButton.setSelection(true);
				if(templateRuleDetailsButton != null)
					templateRuleDetailsButton.setEnabled(true);
				updateButtonStatus();
				
				// This cast requires the detector of a templated precondition to be a templated
				// rule; a failed cast lands in the catch below.
				ITemplatedSourceScanRule templatedRuleInstance = (ITemplatedSourceScanRule) editOriginalCondition.getPreconditionDetector();
				// Only scope rules are loaded into the scope composite; they are cast to the C/C++
				// scope implementation.
				if(templatedRuleInstance.isScopeRule())
				{
					scopeComp.setExistingRule((CPPScopeLimitingRuleImplementation)templatedRuleInstance);
					scopeComp.setScope(((CPPScopeLimitingRuleImplementation)templatedRuleInstance).getScope());
					scopeComp.initializeValues();
				}
				
			}
			else if(editOriginalCondition instanceof PreconditionWrappedRule)
			{
				// setup based on selection of existing rule
				// select corresponding existing rule
				if(existingRuleDetailsButton != null)
					existingRuleDetailsButton.setEnabled(true);
				if(templateRuleDetailsButton != null)
					templateRuleDetailsButton.setEnabled(false);
				PreconditionWrappedRule preconditionRule = (PreconditionWrappedRule)editOriginalCondition;
				// With no referenced rule, chosenExistingRule stays null and the name field stays
				// empty.
				if(preconditionRule.getReferencedRule() != null)
				{
					chosenExistingRule = preconditionRule.getReferencedRule().getRuleReference();
					selectedExistingRuleEntry.setText(chosenExistingRule.getName());					
				}
			}
		}
		catch(Exception e)
		{
			SourceScanPlugin.writeTrace(this.getClass().getName(), "Exception occurred when initializing values for precondition edit: " + e.getMessage(), 40);  //$NON-NLS-1$
		}
	}
	
	// disables all controls before display
	private void disableAllControls()
	{
		if(nameEntry != null)
		{
			nameEntry.setEnabled(false);
		}
		
		if(locationSelector != null)
		{
			locationSelector.setEnabled(false);
		}
		
		if(existingRuleRadioButton != null)
		{
			existingRuleRadioButton.setEnabled(false);
		}
		
		if(existingRuleLabel != null)
		{
			existingRuleLabel.setEnabled(false);
		}

		if(selectedExistingRuleEntry != null)
		{
			// The field is made read-only rather than disabled.
			selectedExistingRuleEntry.setEditable(false);
		}
		
		if(chooseExistingButton != null)
		{
			chooseExistingButton.setEnabled(false);
		}

		if(newScopeRadioButton != null)
		{
			newScopeRadioButton.setEnabled(false);
		}
		
		if(matchedRadioButton != null)
		{
			matchedRadioButton.setEnabled(false);
		}
			
		if(notMatchedRadioButton != null)
		{
			notMatchedRadioButton.setEnabled(false);
		}		
		if(languageSelector != null)
		{
			languageSelector.setEnabled(false);
		}
		
		if(createNewTemplateRuleButton != null)
		{
			createNewTemplateRuleButton.setEnabled(false);			
		}
		if(scopeComp != null)
		{
			// Here true means disable, since the scope composite takes a disable flag.
			scopeComp.setStateOfScopeComponents(true);
		}
		
	}
	
	/**
	 * Adds every non-null language's display name and selects the one whose unique ID equals the
	 * current language's, ignoring case. Example: with [C\CPP, HLASM] and current HLASM, index 1
	 * is selected; with a null current language, index 0 is selected and language becomes C\CPP.
	 */
	private void populateLanguageSelector()
	{
		availableLanguages = LanguageExtensionManager.getAllAvailablePreconditionLanguages();
		int index = -1;
		for(int i=0; i<availableLanguages.size(); i++)
		{
			ILanguageExtension curLanguage = availableLanguages.elementAt(i);
			if(curLanguage != null)
			{
				languageSelector.add(curLanguage.getLanguageDisplayName());
				
				// The index == -1 test keeps the first match if more than one language shares the
				// ID.
				if(index == -1
						&& curLanguage.getUniqueID() != null
						&& language != null 
						&& language.getUniqueID() != null 
						&& curLanguage.getUniqueID().equalsIgnoreCase(language.getUniqueID()))
				{
					// this is a previous selection, if present
					index = i;
				}
			}
		}
		
		if(index != -1 && index < availableLanguages.size())
		{
			languageSelector.select(index);
		}
		else if(availableLanguages.size() > 0)
		{
			// This is the first one			
			languageSelector.select(0);
			// Only this fallback changes language; on a match the current language object is kept
			// as it was.
			language = availableLanguages.elementAt(0);		
		}
	}
	
	/**
	 * The argument means enable, but the scope composite expects a disable flag, hence the
	 * negation below. In properties view the argument is ignored and only the details button
	 * follows the scope radio.
	 */
	private void updateScopeAreaControls(boolean enable)
	{
		if(!propertiesView)
		{
			if(scopeComp != null)
			{
				// the scope composite takes a disable flag
				scopeComp.setStateOfScopeComponents(!enable);
			}			
		}
		else
		{
			if(templateRuleDetailsButton != null)
			{
				// was the scope option chosen
				templateRuleDetailsButton.setEnabled(newScopeRadioButton != null && newScopeRadioButton.getSelection());
			}
		}
	}
	
	/**
	 * Outside properties view the label, the choose button and the create button follow the
	 * argument together; in properties view only the details button changes, following the
	 * existing-rule radio.
	 */
	private void updateExistingRuleControls(boolean enable)
	{
		if (!propertiesView){
			existingRuleLabel.setEnabled(enable);
			chooseExistingButton.setEnabled(enable);
			createNewTemplateRuleButton.setEnabled(enable);
		}
		else
		{
			existingRuleDetailsButton.setEnabled(existingRuleRadioButton != null && existingRuleRadioButton.getSelection());
		}
	}
	
	/**
	 * Builds a new location list so that no earlier entries remain. Example: general locations [A,
	 * B] with language locations [X] give [X, A, B]. Any exception is traced and leaves the combo
	 * as far as it was filled.
	 */
	private void populateLocationSelector()
	{
		try
		{
			// general locations plus the language contributed ones
			availableLocations = new Vector<ISourceFileElementLocation>();
			availableLocations.addAll(LanguageExtensionManager.getGeneralLocations());
			if(language != null && language.getApplicableLocations() != null)
			{
				// add in language contributed (prepend them)
				availableLocations.addAll(0, language.getApplicableLocations());
			}
			
			for(int i=0; i<availableLocations.size(); i++)
			{
				locationSelector.add(availableLocations.elementAt(i).getLocationName());
			}
			
			// try to get same line if available, if not take first
			boolean foundSame = false;
			for(int i=0; i<availableLocations.size(); i++)
			{
				// The match tests whether the same-line constant ends with the location's name;
				// the first matching location is selected.
				if(LanguageExtensionManager.S_GENERAL_SAME_LINE.endsWith(availableLocations.elementAt(i).getLocationName()))
				{
					// this is same line, select it
					foundSame = true;
					locationSelector.select(i);
					chosenLocation = availableLocations.elementAt(i);
					break;
				}
			}
			
			// Without a match the first location is used, and with no locations nothing is
			// selected and chosenLocation is left unchanged.
			if(!foundSame && !availableLocations.isEmpty())
			{
				// not found, use first
				locationSelector.select(0);
				chosenLocation = availableLocations.firstElement();
			}
		}
		catch(Exception e)
		{
			SourceScanPlugin.writeTrace(this.getClass().getName(), "Exception occurred while populating location selector: " + e.getMessage(), 40);  //$NON-NLS-1$ 
		}
	}

	
	

	
	/**
	 * Single dispatcher for all selection events, branching on the source widget. Whatever the
	 * branch, the enable state is then recomputed and the parent dialog refreshed; any exception
	 * is written to the trace.
	 */
	public void handleEvent(Event event) {
		try
		{
			if (event != null && event.widget != null)
			{
				//Radio button toggled?
				if (event.widget.equals(existingRuleRadioButton) || event.widget.equals(newScopeRadioButton))
				{
					updateButtonStatus();
				}
				//Must be location changed
				else if (event.widget.equals(locationSelector))
				{
					int selectionIndex = locationSelector.getSelectionIndex();
					// getSelectionIndex returns -1 when nothing is selected, which this bounds
					// check rejects.
					if(selectionIndex >= 0 && selectionIndex < availableLocations.size())
					{
						chosenLocation = availableLocations.elementAt(selectionIndex);
					}
				}
	
				//Choose the existing rule
				else if (!propertiesView && event.widget.equals(chooseExistingButton))
				{
					// The picker is modal, shows only rules of the current language and starts at
					// the previously chosen rule.
					ChooseRuleOrCategoryDialog chooseRuleDialog = new ChooseRuleOrCategoryDialog(chooseExistingButton.getShell(), S_CHOOSE_RULE_DIALOG_TITLE, S_CHOOSE_RULE_DIALOG_INSTRUCTIONS, ChooseRuleOrCategoryDialog.TYPE_RULE);
					// show only rules for the selected language
					chooseRuleDialog.addViewFilter(new LanguageSpecificRulesFilter(language));
					chooseRuleDialog.setInitialSelection(chosenExistingRule);
					int rc = chooseRuleDialog.open();
					if (rc == Window.OK)
					{
						chosenExistingRule = chooseRuleDialog.getSelectedRule();
						selectedExistingRuleEntry.setText(chosenExistingRule.getName());
						
						// must also update unique rules
						if("C\\CPP".equals(language.getUniqueID())) //$NON-NLS-1$
						{
							lastChosenCRule = chosenExistingRule;
						}
						else if("HLASM".equals(language.getUniqueID())) //$NON-NLS-1$
						{
							lastChosenHlasmRule = chosenExistingRule;
						}

					}
				}
				
				else if(event.widget.equals(matchedRadioButton) || event.widget.equals(notMatchedRadioButton))
				{
					// the radio button has been toggled
					conditionIsPositive = matchedRadioButton.getSelection();
				}
				
				else if(event.widget.equals(languageSelector))
				{
					int selectedLanguageIndex = languageSelector.getSelectionIndex();
					// language becomes null when the index is out of range; the templates are then
					// fetched for that null language.
					language = null;
					if(selectedLanguageIndex >= 0
							&& selectedLanguageIndex < availableLanguages .size())
					{
						language = availableLanguages.elementAt(selectedLanguageIndex);
					}						
					// re-get if language selection has changed
					availableDetectionTemplates = SourceScanExtensionUtility.getContributedTemplates(language);				
					
					// must also update unique rules
					if(lastChosenCRule != null && "C\\CPP".equals(language.getUniqueID())) //$NON-NLS-1$
					{
						// this is CPP, get last from language
						chosenExistingRule = lastChosenCRule;
						selectedExistingRuleEntry.setText(chosenExistingRule.getName());		
					}
					else if(lastChosenHlasmRule != null && "HLASM".equals(language.getUniqueID())) //$NON-NLS-1$
					{
						// this is HLASM, get last from language
						chosenExistingRule = lastChosenHlasmRule;
						selectedExistingRuleEntry.setText(chosenExistingRule.getName());		
					}
				}
				else if(propertiesView && event.widget.equals(existingRuleDetailsButton))
				{
					// Details buttons only exist in properties view, so these branches are limited
					// to it.
					processShowDetails(true);
				}
				else if(propertiesView && event.widget.equals(templateRuleDetailsButton))
				{
					processShowDetails(false);
				}
				else if(event.widget.equals(createNewTemplateRuleButton))
				{
					processCreateNewTemplateRule();
				}
			}
			
			updateButtonStatus();
			if(parentDialog != null)
			{
				parentDialog.updatePageStatus();
			}

		}
		catch(Exception e)
		{
			SourceScanPlugin.writeTrace(this.getClass().getName(), "Exception occurred when handling events during precondition creation: " + e.getMessage(), 40);  //$NON-NLS-1$
		}
	}
	
	// Create a new template rule and use it 
	private void processCreateNewTemplateRule()
	{
		SourceScanRuleCreationWizard creationWizard = new SourceScanRuleCreationWizard(null, language, newRuleID);
        WizardDialog wizard_dialog = new WizardDialog(createNewTemplateRuleButton.getShell(), creationWizard);
        // create() builds the wizard's shell and pages before open() shows it and blocks until it
        // closes.
        wizard_dialog.create();
		
		// launch the wizard and wait for its completion
        int rc = wizard_dialog.open();
		
		if (rc == Dialog.OK)
		{
			ITemplatedSourceScanRule templateRule = creationWizard.getCreatedRule();
			if(templateRule != null)
			{
				CategoryModelObject chosenParent = creationWizard.getChosenParentCategory();
				RuleModelObject result = ModelManager.addTemplateRule(templateRule, creationWizard.getChosenStorageFile(), chosenParent,
						creationWizard.getChosenPreconditions(), creationWizard.getChosenMoreGeneralThanList(), creationWizard.getChosenMoreSpecificThanList());
			
				chosenExistingRule = result;					
				
				//Set the value for the chosen value in the text field
				selectedExistingRuleEntry.setText(chosenExistingRule.getName());	
				
				// must also update unique rules
				if("C\\CPP".equals(language.getUniqueID())) //$NON-NLS-1$
				{
					lastChosenCRule = chosenExistingRule;
				}
				else if("HLASM".equals(language.getUniqueID())) //$NON-NLS-1$
				{
					lastChosenHlasmRule = chosenExistingRule;
				}
			}
		}
	}
	// shows the details of the chosen rule
	private void processShowDetails(boolean existingRule)
	{
		try
		{
			if(existingRule && chosenExistingRule != null)
			{
				if(chosenExistingRule instanceof PluginRuleModelObject)
				{
					// show the help page named after the rule id
					String ruleID = chosenExistingRule.getRule().getID();
					if(ruleID != null)
					{
						String helpPageId = "/com.ibm.tpf.toolkit.singlesource.doc/html/ref/" + ruleID.toLowerCase() + ".html";   //$NON-NLS-1$ //$NON-NLS-2$
						if(helpPageId != null)
						{
							IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
							if(helpSystem != null)
							{
								helpSystem.displayHelpResource(helpPageId);
							}
						}
					}

				}

				else if (chosenExistingRule instanceof TemplateRuleModelObject)
				{
					Utility.showProperties(existingRuleDetailsButton.getShell(), (TemplateRuleModelObject)chosenExistingRule);
				}					
			}

		}
		catch (Exception e)
		{
			SourceScanPlugin.writeTrace(this.getClass().getName(), "Exception occurred when displaying precondition properties: " + e.getMessage(), 40);  //$NON-NLS-1$
		}
	}
	
	/**
	 * When a field is modified, changed the appropriate value
	 */
	public void modifyText(ModifyEvent event) {
		if (event != null && event.widget != null)
		{
			if (event.widget.equals(nameEntry))
			{
				// Only the name field updates state here, but the parent dialog is refreshed for
				// every modify event.
				chosenName = nameEntry.getText();
			}
		}
		if(parentDialog != null)
		{
			parentDialog.updatePageStatus();
		}
	}
	
	/**
	 * A message change from another area only causes the parent dialog to refresh its status.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {		
		if(parentDialog != null)
		{
			parentDialog.updatePageStatus();
		}
	}
		
	/**
	 * Works in two passes: the first sets the scope radio and scope controls by language, and the
	 * second applies the selected radio, which can override the first. Example: C\CPP with the
	 * existing-rule radio selected enables the scope radio, then disables the scope controls and
	 * enables the existing-rule controls.
	 */
	public void updateButtonStatus()
	{
		//Enable or disable the scope condition controls for the language
		if(language != null && language.getUniqueID() != null)
		{
			if("C\\CPP".equals(language.getUniqueID())) //$NON-NLS-1$
			{
				// In properties view the scope radio stays disabled even for C\CPP.
				newScopeRadioButton.setEnabled(!propertiesView);
				updateScopeAreaControls(true);
		
			}
			else
			{
				newScopeRadioButton.setEnabled(false);
				updateScopeAreaControls(false);
			}
		}		
		
	    // The existing-rule radio's selection decides which of the two areas is active.
	    if(existingRuleRadioButton.getSelection()) 
	    {
	    		updateExistingRuleControls(true);
	    		updateScopeAreaControls(false);    
	    }
		else
		{
			// enable/disable corresponding areas for new rule creation
			if(language != null && language.getUniqueID() != null)
			{
				if("C\\CPP".equals(language.getUniqueID())) //$NON-NLS-1$
				{
					updateScopeAreaControls(true);
				}
			}	
			// The scope branch disables the existing-rule controls; for a language other than
			// C\CPP the scope controls stay disabled from the first pass.
			updateExistingRuleControls(false);
		}	
	}
	
}
