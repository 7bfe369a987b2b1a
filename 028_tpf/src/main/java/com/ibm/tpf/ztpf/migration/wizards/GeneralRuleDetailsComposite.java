package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.sourcescan.composites.StorageOptionsComposite;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.util.SourceScanImageInformation;
import com.ibm.tpf.sourcescan.model.util.SourceScanRuleImageManager;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ChooseIconDialog;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Panel for general details of a rule
 * 
 *
 */
public class GeneralRuleDetailsComposite implements Listener, ModifyListener, IMessageChangeHandler
{
	//text entries for the page
	private static final String S_ID_PROMPT = WizardsResources.getString("RuleDetailsPage.idEntryPrompt"); //$NON-NLS-1$
	private static final String S_DESCRIPTION_PROMPT = WizardsResources.getString("RuleDetailsPage.descriptionPrompt"); //$NON-NLS-1$
	private static final String S_ERROR_MSG_PROMPT = WizardsResources.getString("RuleDetailsPage.ErrorMessagePrompt"); //$NON-NLS-1$
	private static final String S_ACCURACY_GROUP_NAME = WizardsResources.getString("RuleDetailsPage.certaintyGroupName"); //$NON-NLS-1$
	private static final String S_DEFINITE_RADIO_BUTTON = WizardsResources.getString("RuleDetailsPage.isDefiniteRadio"); //$NON-NLS-1$
	private static final String S_POTENTIAL_RADIO_BUTTON = WizardsResources.getString("RuleDetailsPage.isPotentialRadio"); //$NON-NLS-1$
	private static final String S_TYPE_GROUP_NAME = WizardsResources.getString("RuleDetailsPage.typeGroupName"); //$NON-NLS-1$
	private static final String S_WARNING_RADIO_BUTTON = WizardsResources.getString("RuleDetailsPage.isWarningRadio"); //$NON-NLS-1$
	private static final String S_ERROR_RADIO_BUTTON = WizardsResources.getString("RuleDetailsPage.isErrorRadio"); //$NON-NLS-1$
	private static final String S_ICON_PROMPT = WizardsResources.getString("RuleDetailsPage.iconPrompt"); //$NON-NLS-1$
	private static final String S_ADDITIONAL_INFO_GROUP_NAME = WizardsResources.getString("RuleDetailsPage.optionalInfoGroupName"); //$NON-NLS-1$
	private static final String S_APPLY_ICON_DECORATORS_CHECKBOX_NAME = WizardsResources.getString("GeneralRuleDetailsComposite.applyIconDecoratorsCheckbox"); //$NON-NLS-1$
	private static final String S_CHANGE_ICON_BUTTON_NAME = WizardsResources.getString("GeneralRuleDetailsComposite.changeIconButtonName"); //$NON-NLS-1$
    private static final String S_RULE_COPY_ID = WizardsResources.getString("GeneralRuleDetailsComposite.ruleCopyID"); //$NON-NLS-1$
	
	private SystemMessage SM_RULE_ID_NOT_UNIQUE =  SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1208"); //$NON-NLS-1$
	private SystemMessage SM_RULE_ID_MISSING =  SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1209"); //$NON-NLS-1$
	private SystemMessage SM_RULE_DESCRIPTION_MISSING =  SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1210"); //$NON-NLS-1$
    private SystemMessage SM_RULE_ERROR_MSG_MISSING =  SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1211"); //$NON-NLS-1$
	
	//top level composite for the page
	Composite main;
	
	//user entry controls
	Text idEntry;
	Text descriptionEntry;
	Text errorMsgEntry;
	Button insertErrorMsgVariableButton;
	Text helpPageEntry;
	Button isDefiniteRadio;
	Button isPotentialRadio;
	Button isWarningRadio;
	Button isErrorRadio;
	Label currentIconDisplay;
	Button changeIcon;
	Button useIconDecoratorsCheckbox;
	
	//file definition area
	StorageOptionsComposite storageArea;
	
	//used to detect if the user is viewing or editing an existing rule
    boolean edit = false;
    
    //used to detect if the user is copying an existing rule
    boolean copy = false;
    
    //for editing an existing rule, the rule ID before the edit
    String  previousRuleID = null;
    
    //the initial storage location for the rule
    SourceScanConfigurationFileEntry previousStorageLocation = null;
    
    //the handler for updates to the page
    private IVariableCompositeHandler parentHandler = null;
	
	//information about the previously provided rule (only populated in edit or view modes)
    SourceScanRuleGeneralProperties previousRuleInformation = new SourceScanRuleGeneralProperties();

    //flag to prevent values from being changed if only viewing a rule
	private boolean preventChanges = false;
	
	//the ID for a newly added rule
	private String alreadyUsedID = null;
    
    //the general information for the rule
    SourceScanRuleGeneralProperties ruleInformation = new SourceScanRuleGeneralProperties();
    
    /**
     * Constructor for creating a new Rule
     * @param parentHandler the parent handler for the page
     * @param suggesteParentCategory the default parent for the rule
     * @param alreadyUsedID an available ID for the rule
     */
    public GeneralRuleDetailsComposite(IVariableCompositeHandler parentHandler, CategoryModelObject suggesteParentCategory, String alreadyUsedID)
    {
    	// This constructor puts the page in new-rule mode: edit and copy both stay false. The
    	// storage location is preset only when a category is given; otherwise createComposite
    	// falls back later.
    	this.parentHandler = parentHandler;
    	//if a valid category was provided, use it for the initial storage location information
    	if (suggesteParentCategory != null)
    	{
    		SourceScanConfigurationFileEntry storageLoc = suggesteParentCategory.getStorageFile();
    		previousStorageLocation = SourceScanModelPersistenceFileManager.getBestStorageLocation(storageLoc);
    	}
    	
    	// Despite the parameter's description, updatePageStatus rejects this exact ID as not
    	// unique.
    	this.alreadyUsedID = alreadyUsedID;
    }

    /**
     * Constructor for viewing or editing an existing rule
     * @param parentHandler the parent handler for the page
     * @param initialDataRule the rule being viewed or edited
     * @param currentStorageFile the current storage location of the rule
     * @param fromEdit if true then editing is allowed
     * @param alreadyUsedID an available ID for the rule
     */
    public GeneralRuleDetailsComposite(IVariableCompositeHandler parentHandler, ITemplatedSourceScanRule initialDataRule, 
    		SourceScanConfigurationFileEntry currentStorageFile, boolean fromEdit, String alreadyUsedID)
    {
    	this.parentHandler = parentHandler;
    	this.alreadyUsedID = alreadyUsedID;
    	//if an existing rule was provided, capture all of the details for the rule
    	if (initialDataRule != null)
	    {
    		// A rule that is passed in but not being edited is treated as a copy. With a null
    		// rule, both flags stay false and the page behaves as for a new rule.
    		edit = fromEdit;
    		copy = !fromEdit;
	    	previousRuleID = initialDataRule.getID();
	    	previousRuleInformation.setId(initialDataRule.getID());
	    	previousRuleInformation.setDefinite(initialDataRule.isDefinite());
	    	previousRuleInformation.setDescription(initialDataRule.getRuleDescription());
	    	previousRuleInformation.setErrorMessage(initialDataRule.getGeneralProperties().getErrorMessageGenerationText());
	    	previousRuleInformation.setType(initialDataRule.getErrorType());
	    	previousStorageLocation = currentStorageFile;
	    	previousRuleInformation.setIconID(initialDataRule.getGeneralProperties().getIconID());
	    	previousRuleInformation.setUseIconDecorators(initialDataRule.getGeneralProperties().isUsingIconDecorators());
	    }
    }
    
    /**
     * Constructor for viewing or editing an existing rule
     * @param initialData the initial data of the rule
     * @param initialStorageFile the current storage location for the rule
     */
    public GeneralRuleDetailsComposite(SourceScanRuleGeneralProperties initialData, SourceScanConfigurationFileEntry initialStorageFile)
    {
    	// This constructor leaves parentHandler and alreadyUsedID null, so the page validates
    	// itself but notifies nobody.
    	if (initialData != null)
    	{
    		edit = true;
    		copy = false;
    		previousRuleID = initialData.getId();
    		// This keeps the caller's own object, not a copy. Once populateInitialData adopts it
    		// as ruleInformation, every change on the page is written straight into it.
    		previousRuleInformation = initialData;
    	}
    	
    	previousStorageLocation = initialStorageFile;
    }
    
    /**
     * Sets whether editing is allowed on this page
     * @param allowEdit
     */
    public void setEditable(boolean allowEdit)
    {
    	// Call this before createComposite, because the storage area's editability and its initial
    	// population are decided there from this flag.
    	preventChanges = !allowEdit;
    }
    
    /**
     * Creates the general information for this page
     * 
     * @param parent
     * @return the composite containing this page's UI
     */
    public Composite createComposite(Composite parent)
    {
    	//main UI for the page
    	Composite main = CommonControls.createComposite(parent, 1);
    	
    	//inner group for the generic information
    	Composite generalInfoArea = CommonControls.createComposite(main, 3);
    	
    	CommonControls.createLabel(generalInfoArea, S_ID_PROMPT);
    	idEntry = CommonControls.createTextField(generalInfoArea, 2);
    	idEntry.addModifyListener(this);

    	CommonControls.createLabel(generalInfoArea, S_DESCRIPTION_PROMPT);
    	descriptionEntry = CommonControls.createTextField(generalInfoArea, 2);
    	descriptionEntry.addModifyListener(this);
    	
    	CommonControls.createLabel(generalInfoArea, S_ERROR_MSG_PROMPT);
    	// The row has three columns. When the insert button takes the third, the text spans one
    	// column; otherwise it spans two.
    	errorMsgEntry = CommonControls.createTextField(generalInfoArea, (edit || copy) ? 1 : 2);
    	errorMsgEntry.addModifyListener(this);
    	if (edit || copy)
    	{
    	    // This button exists only in edit or copy mode and is null otherwise. handleEvent and
    	    // updateButtonStatus rely on that.
    	    insertErrorMsgVariableButton = CommonControls.createButton(generalInfoArea, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
    	    insertErrorMsgVariableButton.addListener(SWT.Selection, this);
    	}
    	
    	//accuracy of the rule
    	Group accuracyGroup = CommonControls.createGroup(main, S_ACCURACY_GROUP_NAME);
    	isDefiniteRadio = CommonControls.createRadioButton(accuracyGroup, S_DEFINITE_RADIO_BUTTON);
    	isPotentialRadio = CommonControls.createRadioButton(accuracyGroup, S_POTENTIAL_RADIO_BUTTON);
    	//default to a definite rule
    	isDefiniteRadio.setSelection(true);
    	
    	isDefiniteRadio.addListener(SWT.Selection, this);
    	isPotentialRadio.addListener(SWT.Selection, this);
    	
    	//note about the type of message
    	Group typeGroup = CommonControls.createGroup(main, S_TYPE_GROUP_NAME);
    	isErrorRadio = CommonControls.createRadioButton(typeGroup, S_ERROR_RADIO_BUTTON);
    	isWarningRadio = CommonControls.createRadioButton(typeGroup, S_WARNING_RADIO_BUTTON);
    	//default to an error
    	isErrorRadio.setSelection(true);
    	
    	isErrorRadio.addListener(SWT.Selection, this);
    	isWarningRadio.addListener(SWT.Selection, this);
    	
        //optional information
    	Group optionalDetails = CommonControls.createGroup(main, S_ADDITIONAL_INFO_GROUP_NAME, 3);
    	CommonControls.createLabel(optionalDetails, S_ICON_PROMPT);
    	currentIconDisplay = CommonControls.createLabel(optionalDetails, ""); //$NON-NLS-1$
    	changeIcon = CommonControls.createButton(optionalDetails, S_CHANGE_ICON_BUTTON_NAME);
    	changeIcon.addListener(SWT.Selection, this);
    	// At this point ruleInformation still holds defaults. In edit or copy mode,
    	// populateInitialData replaces this icon.
    	SourceScanImageInformation image = SourceScanRuleImageManager.getSourceScanImage(ruleInformation.getIconID(), true);
    	currentIconDisplay.setImage(image.getIcon());
    	
    	//apply icon decorators checkbox
    	CommonControls.createLabel(optionalDetails,""); //$NON-NLS-1$
    	useIconDecoratorsCheckbox =  CommonControls.createCheckbox(optionalDetails, S_APPLY_ICON_DECORATORS_CHECKBOX_NAME, 2);
    	useIconDecoratorsCheckbox.addListener(SWT.Selection, this);
    	useIconDecoratorsCheckbox.setSelection(ruleInformation.isUsingIconDecorators());
    	
    	
    	//file selection area
    	SourceScanConfigurationFileEntry initialLocation = null;
    	// This branch is reached only when the location is null, so getBestStorageLocation
    	// receives null.
    	if (previousStorageLocation != null)
    		initialLocation  = previousStorageLocation;
    	else
    		initialLocation = SourceScanModelPersistenceFileManager.getBestStorageLocation(previousStorageLocation);
    	
    	// The storage area reports changes back through handleMessageChange, so its own errors
    	// reach the parent through updatePageStatus.
    	storageArea = new StorageOptionsComposite(this, initialLocation, true);
    	//set whether editing is allowed
    	storageArea.setEditable(!preventChanges);
    	storageArea.createControls(main);
    	//only populate the initial preference when creating a new rule
    	if (!preventChanges)
    	{
    		// The file selector is prepopulated only for an editable new rule.
    		// getSelectedStorageFile checks the same condition.
    		if (!edit && !copy)
    		{
    			//populate the storage options for a new rule
    			storageArea.populateFileSelector(true);
    		}
    	}
    	
    	// This must run last. Each setText fires modifyText, and updatePageStatus then reads every
    	// control and the storage area.
    	if (edit || copy)
    		populateInitialData();
    	
    	return main;
    }
    
    /**
     * Proposes an ID for a copy of a rule
     * @param previousID the previous ID
     * @return the new ID
     */
    private String getRuleCopyID(String previousID)
    {
    	String ID = ""; //$NON-NLS-1$
    	int counter = 1;
    	boolean valid = true;
    	do
    	{
    		// Candidates are tried with counters 1, 2, 3 and so on against the original ID. For
    		// example, if counters 1 and 2 give IDs already in the rules root, the ID built with 3
    		// is returned. The loop ends only when a free ID is found.
    		String test = NLS.bind(S_RULE_COPY_ID, Integer.toString(counter), previousRuleInformation.getId());
    		if (ModelManager.getRulesRoot().getRuleWithRuleID(test) != null)
    		{
    			//duplicate -- try again
    			counter++;
    			valid = false;
    		}
    		else
    		{
    			ID = test;
    			valid = true;
    		}
    	}
    	while (!valid);
    	return ID;
    }
    //populate the user entry fields with the initial information regarding the rule (for edit and copy mode)
    private void populateInitialData()
    {
    	if (previousRuleInformation != null)
    	{
    		if (copy)
    		{
    			String ruleCopyID = getRuleCopyID(previousRuleInformation.getId());
    			idEntry.setText(ruleCopyID);
    			// The adopted object must already carry the proposed ID, because updatePageStatus
    			// at the end validates against it.
    			previousRuleInformation.setId(idEntry.getText());
    		}
    		else
    			idEntry.setText(previousRuleInformation.getId());
    		descriptionEntry.setText(previousRuleInformation.getDescription());
    		// Each setText here triggers updatePageStatus against the default ruleInformation
    		// while later fields are still empty. The call at the end re-validates once everything
    		// is filled in.
    		errorMsgEntry.setText(previousRuleInformation.getErrorMessageGenerationText());
    		isDefiniteRadio.setSelection(previousRuleInformation.isDefinite());
    		isPotentialRadio.setSelection(!previousRuleInformation.isDefinite());
    		//type 1 is an error, type 2 is a warning
    		isErrorRadio.setSelection(previousRuleInformation.getType() == 1);
    		// A type other than 1 or 2 leaves both radios unselected, and updatePageStatus then
    		// stores it as 2.
    		isWarningRadio.setSelection(previousRuleInformation.getType() == 2);
    		SourceScanImageInformation image = SourceScanRuleImageManager.getSourceScanImage(previousRuleInformation.getIconID(), true);
    		currentIconDisplay.setImage(image.getIcon());
    		useIconDecoratorsCheckbox.setSelection(previousRuleInformation.isUsingIconDecorators());
    		// From here on, edits go into the previous rule's object. The icon and decorator
    		// values it carries are kept, because updatePageStatus never overwrites them.
    		ruleInformation = previousRuleInformation;
    	}
    	updatePageStatus();
    }

	public void handleEvent(Event event)
    {
	    //validate the state of the page and update the caller
    	if (event != null &&
		    		event.widget != null)
    	{
    		// In new-rule mode this field is null, and equals(null) is false, so the branch is
    		// skipped.
    		if (event.widget.equals(insertErrorMsgVariableButton))
    		{
    	        if ((parentHandler != null) && (parentHandler.getCurrentVariableList() != null))
    	        {
    	    		parentHandler.getCurrentVariableList().handleInsertVariableValue(errorMsgEntry, S_ERROR_MSG_PROMPT);
 	    			 updatePageStatus();
    	        }
    		}		
    		else if (event.widget.equals(changeIcon))
	    	{
	    		processChangeIcon();
	    	}
    		else if (event.widget.equals(useIconDecoratorsCheckbox))
    		{
    			ruleInformation.setUseIconDecorators(useIconDecoratorsCheckbox.getSelection());
    		}
    		else if (event.widget.equals(isDefiniteRadio) || event.widget.equals(isPotentialRadio))
    		{
    			// SWT sends Selection to both the radio being deselected and the one being
    			// selected. Reading the definite radio gives the same result for either event.
    			ruleInformation.setDefinite(isDefiniteRadio.getSelection());
    		}
    		else if (event.widget.equals(isErrorRadio) || event.widget.equals(isWarningRadio))
    		{
    			// Warning maps to 2; anything else maps to 1, matching updatePageStatus.
    			if (isWarningRadio.getSelection())
    				ruleInformation.setType(2);
    			else
    				ruleInformation.setType(1);
    		}
    	}
    }
    
    //change the icon displayed for this rule
    private void processChangeIcon()
    {
    	//get the choices of images for the rule
    	Vector<SourceScanImageInformation> availableImages = SourceScanRuleImageManager.getAllRuleIcons();
    	//get the current image for the rule
    	SourceScanImageInformation currentImage = SourceScanRuleImageManager.getSourceScanImage(ruleInformation.getIconID(), true);
    	
    	//display the dialog to pick the image
    	ChooseIconDialog chooseImageDialog = new ChooseIconDialog(changeIcon.getShell(), availableImages, currentImage);
    	//get the user's response
    	int rc = chooseImageDialog.open();
    	
    	//if the user didn't cancel the operation, update the selected image for the rule
    	if (rc == Dialog.OK)
    	{
    		//get the value from the user
    		currentImage = chooseImageDialog.getChosenImage();
    		//save the image ID
    		ruleInformation.setIconID(currentImage.getUniqueIconID());
    		//update the UI
    		currentIconDisplay.setImage(currentImage.getIcon());
    	}
    }

    /**
     * This fires for every keystroke in the ID, description and error message fields, so
     * validation runs after each change.
     */
    public void modifyText(ModifyEvent event)
    {
	    //validate the state of the page and update the caller
	    updatePageStatus();
    }

    /**
     * Get the details for the rule that are set in the UI
     * @return the rule details
     */
	public SourceScanRuleGeneralProperties getGeneralInformation()
    {
	    // This is the live object the page writes into, not a snapshot.
	    return ruleInformation;
    }
	
	/**
	 * Get the selected storage file for the rule.
	 * @return the file selected in the model for storing the rule
	 */
	public SourceScanConfigurationFileEntry getSelectedStorageFile()
	{
		// This is the same new, editable rule condition under which populateFileSelector(true) ran
		// in createComposite.
		if (!preventChanges && !edit && !copy)
			return storageArea.getChosenFile(true);
		return storageArea.getChosenFile();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) 
	{
		updatePageStatus();
	}
	
	//update the details of the rule
    private void updatePageStatus() 
    {
	    // In view-only mode nothing is written to ruleInformation and the parent is not notified.
	    if (!preventChanges)
	    {
		    // The checks below run in order, and only the first failure is reported. A null
		    // message tells the parent the page is complete. Icon and decorator choices are not
		    // read here; handleEvent stores them directly.
		    SystemMessagePackage errorMessage = null;
		    
		    //update the rule details
		    ruleInformation.setId(idEntry.getText());
		    ruleInformation.setDescription(descriptionEntry.getText());
		    ruleInformation.setErrorMessage(errorMsgEntry.getText());
		    ruleInformation.setDefinite(isDefiniteRadio.getSelection());
		    //handle error type
	    	if (isErrorRadio.getSelection())
	    		ruleInformation.setType(1);
	    	else
	    		ruleInformation.setType(2);
		    
		    
		    //do validation of the new rule to make sure we have the minimum required information.
		    if ((ruleInformation.getId() == null) || (ruleInformation.getId().trim().length() == 0))
		    {
		    	errorMessage = new SystemMessagePackage(SM_RULE_ID_MISSING, null);
		    	errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		    }
		    //if we are updating an existing rule, make sure the user hasn't used a duplicate rule ID
		    //if we are creating a new rule, make sure the user hasn't used an ID that we had previously proposed
		    else if 
		    (
		    	((edit && (!ruleInformation.getId().equals(previousRuleID))) || (!edit)) //new rule or updating existing rule with new ID
		    	&& 
		    	(ModelManager.getRulesRoot().getRuleWithRuleID(ruleInformation.getId()) != null) //entered rule ID is a duplicate
		    )
		    {
		    	errorMessage = new SystemMessagePackage(SM_RULE_ID_NOT_UNIQUE, new String[]{ruleInformation.getId()});
		    	// Status 2 is used for both ID conflicts, and status 1 for missing fields.
		    	errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
		    }
		    else if ((alreadyUsedID != null) && (ruleInformation.getId().equals(alreadyUsedID)))
		    {
		    	errorMessage = new SystemMessagePackage(SM_RULE_ID_NOT_UNIQUE, new String[]{ruleInformation.getId()});
		    	errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
		    }
		    else if ((ruleInformation.getDescription() == null) || (ruleInformation.getDescription().trim().length() == 0))
		    {
		    	errorMessage = new SystemMessagePackage(SM_RULE_DESCRIPTION_MISSING, null);
		    	errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		    }
		    else if ((ruleInformation.getErrorMessageGenerationText() == null) || (ruleInformation.getErrorMessageGenerationText().trim().length() == 0))
		    {
		    	errorMessage = new SystemMessagePackage(SM_RULE_ERROR_MSG_MISSING, null);
		    	errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		    }
		    else if (storageArea != null)
		    {
		    	// Storage errors are checked only after all the rule fields pass.
		    	if (storageArea.getCurrentErrorMessage() != null)
		    		errorMessage = storageArea.getCurrentErrorMessage();
		    }
		    
		    if (parentHandler != null)
		    	parentHandler.handleCompositeUpdated(errorMessage);
		    
		    updateButtonStatus();
	    }
	    else
	    {
	    	//make sure all the controls are disabled
	    	idEntry.setEnabled(false);
	    	descriptionEntry.setEnabled(false);
	    	errorMsgEntry.setEnabled(false);
 	        if (insertErrorMsgVariableButton != null)
 	            insertErrorMsgVariableButton.setEnabled(false);
 	        isDefiniteRadio.setEnabled(false);
	    	isPotentialRadio.setEnabled(false);
	    	isWarningRadio.setEnabled(false);
	    	isErrorRadio.setEnabled(false);
	    	changeIcon.setEnabled(false);
	    	useIconDecoratorsCheckbox.setEnabled(false);
	    }
    }
    
    /**
     * Update the enable state of the buttons.
     */
    public void updateButtonStatus()
    {
    	if (!preventChanges)
    	{
    		//do not enable buttons when the controls are disabled
	        boolean enableButton = (parentHandler != null) && (parentHandler.getCurrentVariableList() != null);
	    	// The button stays enabled only while the parent supplies a variable list. The null
	    	// check covers new-rule mode, where the button is never created.
	    	if (insertErrorMsgVariableButton != null)
	    	{
	    	    if (enableButton)
	    	    {
	    	    	insertErrorMsgVariableButton.setEnabled(true);
	    	    }
	    	    else
	    	    {
	    	    	insertErrorMsgVariableButton.setEnabled(false);
	    	    }
	    	}
    	}
    }
}
