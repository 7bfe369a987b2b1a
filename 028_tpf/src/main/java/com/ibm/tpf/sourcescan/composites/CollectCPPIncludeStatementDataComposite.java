package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPIncludeStatementRuleImplementation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Displays the page allowing the user to enter the data associated 
 * with the C++ header file rule.
 */
public class CollectCPPIncludeStatementDataComposite implements ModifyListener, Listener, ITemplateInformationCollector, 
                                                                IMessageChangeHandler, ILocationChangeHandler { 

    // the main user Include File Name prompt.
   private static final String S_INCLUDE_FILE_NAME_PROMPT = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.includeFileNameEntryPrompt");
   // the example text shown below the include file name entry.
   private static final String S_INCLUDE_FILE_EXAMPLE_NAME_TEXT = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.exampleText");
   private static final String S_SINGLE_NAME_RADIO_BUTTON_NAME = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.singleNamePatternRadioName");
   private static final String S_MULTI_NAME_LIST_RADIO_BUTTON_NAME = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.externalTextListRadioName");
   // The note for the external text file containing all the file names for the multi list case.
   private static final String S_LIST_ENTRY_NOTE = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.externalTextEntryNote");
   private static final String S_BROWSE_BUTTON_TEXT = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.browseButtonName");
   private static final String S_SYNTAX_GROUP_NAME = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.syntaxGroupName");
   private static final String S_QUOTED_RADIO_NAME = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.quotesRadioButtonName");
   private static final String S_ANGLE_RADIO_NAME = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.angleRadioButtonName");
   private static final String S_EITHER_RADIO_NAME = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.eitherRadioButtonName");
   private static final String S_RELOAD_DATA_FILE_BUTTON = CompositeResources.getString("CollectCPPIncludeStatementDataComposite.reloadDataFileButtonName");
   
   /**
    * This is the name of the header file being scanned.
    */
    Text fileNameEntry;
       
    /**
     * Used to bring up a dialog allowing the user to inert various variables
     * into the expression.
     */
    Button insertVariablesButton;
    
    /**
     * This is the radio button which specifies that a single name pattern is being used.
     */
    Button singleNameRadio;
    
    /**
     * This is the radio button which specifies that a list of names is being used.
     */
    Button listOfNamesRadio;
    
    /**
     * The location of the external file containing the list of names if a list is being used.
     */
    Text fileListLocationEntry;
    
    Button browseFileListLocationButton;
    Button reloadDataFileButton;
    
    Button anySyntaxRadio;
    Button quotedOnlyRadio;
    Button angledOnlyRadio;
    
    /**
     * This is used to indicate that the page was changed;
     */
    ITemplateChangeListener changeListener;
    
    /**
     * An existing rule if this is edit mode, else this value is null.
     */
    CPPIncludeStatementRuleImplementation existingRule = null;
    
    /** 
     * This is the flag which can be used to set the composite into
     * view only mode.
     */
    private boolean preventEdit = false;
    
    /**
     * This is the browse manager, which handles the browsing and parsing
     * of the various directory spec entry strings.
     */
    BrowseAreaManager browseManager = null;
    
    /**
     * True if the user already chose to reload the data file.
     */
    boolean alradyReloaded = false;
    
    /**
     * This is the control used to handle all the "special variables" 
     * which are valid in the expansion.
     */
    ExpressionDataManager variables = new ExpressionDataManager();
    
    /**
     * The file name pattern. This value is only valid if useFileNamePattern is true.
     */
    ExpressionSupportingString headerFileName = null;
    
    /**
     * The data file naming the list of names being included. This value is only valid if useFileNamePattern is false.
     */
    StorableConnectionPath nameListFileName = null;
    
    /**
     * True if the scan is to only look for quoted values.
     */
    boolean quotesOnly = false;
    
    /**
     * True if the scan is to only look for angle bracketed values.
     */
    boolean anglesOnly = false;
    
    /**
     * True if this rule is to use the file name expression supporting string and false
     * if it is to use the name specified in the external file.
     */
    boolean useFileNamePattern = true;
    
    /**
     * Creates an instance for the composite.
     * @param parentListener the listener for call backs if any.
     */
    public CollectCPPIncludeStatementDataComposite(ITemplateChangeListener parentListener) {
        changeListener = parentListener;
    }
    
    /**
     * This constructor creates the composite for the existing instance.
     *
     * @param parentListener
     * @param existingRule the existing rule.
     */
    public CollectCPPIncludeStatementDataComposite(ITemplateChangeListener parentListener, 
    		                                       CPPIncludeStatementRuleImplementation existingRule) {
        // The listener is set first. A null existingRule leaves every field at its default, the
        // same as the single-argument constructor.
        this(parentListener);
        if (existingRule != null) {
            this.existingRule = existingRule;
            headerFileName = existingRule.getHeaderNamePattern();
            nameListFileName = existingRule.getDataFileName();
            variables = existingRule.getDefinedVariableList();
            anglesOnly = existingRule.isAngleBracketsOnly();
            quotesOnly = existingRule.isQuotedStringOnly();
            // An existing rule is treated as list mode exactly when it has a data file. Otherwise
            // it uses the header name pattern.
            useFileNamePattern = existingRule.getDataFileName() == null;
        }
    }
   
    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#setEditable(boolean)
     */
    public void setEditable(boolean editable) {
        // Only read in createControls, so this must be called before createControls to take
        // effect.
        preventEdit = !editable;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#createControls(org.eclipse.swt.widgets.Composite)
     */
    public void createControls(Composite parent) {
        Composite main = CommonControls.createComposite(parent);
        // Three columns. Each row below must fill all three cells (radio, entry, button, or blank,
        // label, blank), or later controls shift into the wrong column.
        Composite headerNameEntryArea = CommonControls.createComposite(main, 3);
		singleNameRadio = CommonControls.createRadioButton(headerNameEntryArea, S_SINGLE_NAME_RADIO_BUTTON_NAME);
        fileNameEntry = CommonControls.createTextField(headerNameEntryArea, 1);
        insertVariablesButton = CommonControls.createPushButton(headerNameEntryArea, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
        
        // <blank>, example label, <blank>
        CommonControls.createLabel(headerNameEntryArea, "");
        CommonControls.createLabel(headerNameEntryArea, S_INCLUDE_FILE_EXAMPLE_NAME_TEXT);
        CommonControls.createLabel(headerNameEntryArea, "");
        
        //radio, entry, button
        //<blank>, note (with reload button)
		listOfNamesRadio = CommonControls.createRadioButton(headerNameEntryArea, S_MULTI_NAME_LIST_RADIO_BUTTON_NAME);
        fileListLocationEntry = CommonControls.createTextField(headerNameEntryArea, 1);
        browseFileListLocationButton = CommonControls.createPushButton(headerNameEntryArea, S_BROWSE_BUTTON_TEXT, true);
        // <blank>, note
        CommonControls.createLabel(headerNameEntryArea, "");
        // Without a reload button the note spans two columns to complete the row. With one, the
        // note takes one column and the button fills the third.
        CommonControls.createLabel(headerNameEntryArea, S_LIST_ENTRY_NOTE, existingRule == null ? 2 : 1);
        if (existingRule != null) {
            // the reload button
            reloadDataFileButton = CommonControls.createPushButton(headerNameEntryArea, S_RELOAD_DATA_FILE_BUTTON, true);
            reloadDataFileButton.addListener(SWT.Selection, this);
        }
        
        // bracket quotes options
        Group syntaxGroup = CommonControls.createGroup(main, S_SYNTAX_GROUP_NAME);
        anySyntaxRadio = CommonControls.createRadioButton(syntaxGroup, S_EITHER_RADIO_NAME);
        quotedOnlyRadio = CommonControls.createRadioButton(syntaxGroup, S_QUOTED_RADIO_NAME);
        angledOnlyRadio = CommonControls.createRadioButton(syntaxGroup, S_ANGLE_RADIO_NAME);
        
        // The modify listener is added before initializeValues, so the setText there fires
        // modifyText. That rebuilds headerFileName from the text and runs validatePage.
        fileNameEntry.addModifyListener(this);
        insertVariablesButton.addListener(SWT.Selection, this);
        singleNameRadio.addListener(SWT.Selection, this);
        listOfNamesRadio.addListener(SWT.Selection, this);     
        anySyntaxRadio.addListener(SWT.Selection, this);
        quotedOnlyRadio.addListener(SWT.Selection, this);
        angledOnlyRadio.addListener(SWT.Selection, this);
        
        // This must run before the disabling below, because updateRadioControls inside it
        // re-enables the entry controls.
        initializeValues();
        if (preventEdit) {
            fileNameEntry.setEnabled(false);
            insertVariablesButton.setEnabled(false);
            singleNameRadio.setEnabled(false);
            listOfNamesRadio.setEnabled(false);
            // The reload button is not disabled here. It was already disabled in initializeValues,
            // since browseManager is still null in view-only mode.
            fileListLocationEntry.setEnabled(false);
            browseFileListLocationButton.setEnabled(false);
            anySyntaxRadio.setEnabled(false);
            quotedOnlyRadio.setEnabled(false);
            angledOnlyRadio.setEnabled(false);
            
        } else {
            // The browse manager is only created when editable. In view-only mode it stays null,
            // so getCurrentErrorMessage returns null and the page always reports complete.
            hookBrowseButton();
            // Called again now that browseManager exists, so the reload button state can depend on
            // the current browse selection.
            updateRadioControls();
        }
        validatePage();
    }
    
    /**
     * Initializes the composite values to those of an existing rule, or to the
     * defaults if there is no existing rule.
     */
    private void initializeValues() {
        
        // Radio selections are set before setText. This way the modifyText triggered by setText
        // sees the intended single/list choice.
        if (existingRule != null) {
            if (existingRule.getDataFileName() != null) {
                listOfNamesRadio.setSelection(true);
                fileListLocationEntry.setText(existingRule.getDataFileName().getStorageString());
                // browseManager is still null here, so the reload button stays disabled until the
                // later call in createControls.
                updateRadioControls();
                
            } else {
                singleNameRadio.setSelection(true);
                headerFileName = existingRule.getHeaderNamePattern();
                if (headerFileName != null && headerFileName.getPattern() != null) {
                    fileNameEntry.setText(headerFileName.getPattern());
                }
                updateRadioControls();
            }
            
            // Angle brackets take precedence if the rule reports both flags.
            if (existingRule.isAngleBracketsOnly()){
                angledOnlyRadio.setSelection(true);
            } else if (existingRule.isQuotedStringOnly()){
                quotedOnlyRadio.setSelection(true);
            } else {
                anySyntaxRadio.setSelection(true);
            }
            
        } else {
            singleNameRadio.setSelection(true);
            anySyntaxRadio.setSelection(true);
            updateRadioControls();
        }    
    }

    /**
     * @see org.eclipse.swt.events.ModifyListener#modifyText(ModifyEvent)
     */
    public void modifyText(ModifyEvent event) {
        headerFileName = new ExpressionSupportingString(fileNameEntry.getText(), true, true);
        updateRadioControls();
        validatePage();
    }
    
    /**
     * Hooks the browse button to the directory controls.
     */
    private void hookBrowseButton() {
        BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
        validator.setAllowEnvironementVariables(true);
        browseManager = new BrowseAreaManager(fileListLocationEntry, browseFileListLocationButton, validator, this);
        browseManager.setLocationChangeHandler(this);
        // The starting location is only set when there is a data file name, taken from the
        // existing rule or from an earlier browse event.
        if (nameListFileName != null) {
            browseManager.setStartingLocation(nameListFileName);
        }
    }

    
    /**
     * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
     */
    public void handleEvent(Event event) {
        // validatePage still runs below even when the event or widget is null.
        if (event != null && event.widget != null) {
            // Not part of the else-if chain. The insert-variable button does not match any of the
            // branches below.
            if (event.widget.equals(insertVariablesButton)) {
                variables.handleInsertExpressionVariable(fileNameEntry, S_INCLUDE_FILE_NAME_PROMPT);
            }
            if (event.widget.equals(singleNameRadio) || event.widget.equals(listOfNamesRadio)) {
                updateRadioControls();
            } else if (event.widget.equals(anySyntaxRadio) || event.widget.equals(angledOnlyRadio) 
                     || event.widget.equals(quotedOnlyRadio)) {
                // Both flags false means either syntax is accepted.
                quotesOnly = quotedOnlyRadio.getSelection();
                anglesOnly = angledOnlyRadio.getSelection();
            } else if (event.widget.equals(reloadDataFileButton)) {
                handleReloadDataFile();
                // After a reload, isDataFileValidAndDirty returns false, so this call disables the
                // reload button.
                updateRadioControls();
            }
        }
        
        validatePage(); 
    }

    /**
     * Marks the data file as reloaded for an existing rule.
     */
    private void handleReloadDataFile() {
        // Reloading only applies to an existing rule. For a new rule the flag is never set.
        if (existingRule != null) {
            alradyReloaded = true;
        }
    }
  
    /**
     * Determines whether this rule panel has a valid reloadable data file.
     * @return true, if so.
     */
    private boolean isDataFileValidAndDirty() {
        boolean reloadAllowed = false;
        // Reload requires a browse manager with no current error and an existing rule.
        if (browseManager != null && browseManager.getCurrentError() == null && existingRule != null) {
            StorableConnectionPath previousFile =  existingRule.getDataFileName();
            // Reload is offered only while the selected path still equals the rule's original data
            // file, and only once.
            if (previousFile != null && previousFile.equals(browseManager.getSelectedConnectionPath())) {
                // ok, now if already reloaded this does not work
                reloadAllowed = !alradyReloaded;
            }
        }
        
        return reloadAllowed;
    }

    /**
     * Updates all the radio selection controls.
     */
    private void updateRadioControls() {
        boolean single = singleNameRadio.getSelection();
        fileNameEntry.setEnabled(single);
        insertVariablesButton.setEnabled(single);
        fileListLocationEntry.setEnabled(!single);
        browseFileListLocationButton.setEnabled(!single);
        
        useFileNamePattern = single;
        // The reload button exists only when an existing rule was supplied.
        if (reloadDataFileButton != null) {
        reloadDataFileButton.setEnabled(!single && isDataFileValidAndDirty());
        }
    }

    /**
     * Notifies the change listener of the current page state and message.
     */
    private void validatePage(){
        SystemMessagePackage errorMsg = getCurrentErrorMessage();
        if (changeListener != null) {
            // Completeness is decided from the error alone, before the info message replaces the
            // null below.
            boolean complete = (errorMsg == null);
            if (errorMsg == null) {
                errorMsg = getGeneralInfoMessage();
            }
            changeListener.templateChanged( errorMsg, complete);
        }
    }

    /**
     * Returns the general info message displayed by this rule.
     * @return the general info message.
     */
    private SystemMessagePackage getGeneralInfoMessage() {
        SystemMessagePackage generalInfo = new SystemMessagePackage(SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1238"), null);
        generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        return generalInfo;
    }

    /**
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#getCurrentMessage()
     */
    public SystemMessagePackage getCurrentMessage() {
        SystemMessagePackage currentMessage = getCurrentErrorMessage();
        if (currentMessage == null) {
            currentMessage = getGeneralInfoMessage();
        }
        return currentMessage;
    }

    /**
     * @return the current error message, if any.
     */
    private SystemMessagePackage getCurrentErrorMessage() {
        SystemMessagePackage errorMsg = null;
        // Errors come only from the browse manager, and only in list mode. Pattern mode never
        // produces an error, even with empty text.
        if (browseManager != null && !useFileNamePattern) {
            errorMsg = browseManager.getCurrentError();
        }
        
        return errorMsg;
    }

    /**
     * Handles the event that the locations status is updated for the data file.
     * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(BrowseAreaChangeEvent)
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details) {
        if (browseManager != null) {
            // Keeps nameListFileName in step with the browse selection whenever its status message
            // changes.
            nameListFileName = browseManager.getSelectedConnectionPath();
            validatePage();
        }

    }

    /**
     * Handles the event that a data file is selected from the browser.
     * @see com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler#handleLocationChange(BrowseAreaChangeEvent)
     */
    public void handleLocationChange(BrowseAreaChangeEvent event_details) {
        // No null check here, since this handler is registered only in hookBrowseButton, after
        // browseManager is assigned.
        nameListFileName = browseManager.getSelectedConnectionPath();
        validatePage();
    }

    /** 
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#isTemplateComplete()
     */
    public boolean isTemplateComplete() {
       // Uses the same rule as the completeness flag sent in validatePage.
       if (getCurrentErrorMessage() == null) {
           return true;
       }
       return false;
    }
    
    /**
     * This returns the rule associated with the data entered.
     *
     * @param properties the rule general properties which may need to be modified later.
     * @return the rule.
     */
    public CPPIncludeStatementRuleImplementation getHeaderFileNameRule(SourceScanRuleGeneralProperties properties) {
        CPPIncludeStatementRuleImplementation ruleInstance = null;
        // Only one source is passed to the rule: the data file in list mode, the name pattern
        // otherwise. The other value is ignored.
        if (!useFileNamePattern){
            ruleInstance = new CPPIncludeStatementRuleImplementation(nameListFileName, properties, 
                                                                        getDefinedVariableList(), quotesOnly, anglesOnly);
        } else {
            ruleInstance = new CPPIncludeStatementRuleImplementation(headerFileName, properties,
                    getDefinedVariableList(), quotesOnly, anglesOnly);
        }
        return ruleInstance;
    }
    
    /** 
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#getDefinedVariableList()
     */
    public ExpressionDataManager getDefinedVariableList() {
        return variables;
    }
    
    /**
     * Returns true is a single file name pattern is being used and false if a list is being used.
     * @return true is a single file name pattern is being used and false if a list is being used.
     */
    public boolean getUseFileNamePattern() {
    	// Reflects the single-name radio as of the last updateRadioControls call, or the
    	// constructor's value if controls were never created.
    	return useFileNamePattern;
    }
}
