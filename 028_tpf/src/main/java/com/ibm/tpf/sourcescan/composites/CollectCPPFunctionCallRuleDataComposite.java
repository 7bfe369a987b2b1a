package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPFunctionCallRuleImplementation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A composite which collects user input for defining the properties of a CPPFunctionCallRuleImplementation,
 * and handles validation.
 * 
 */
public class CollectCPPFunctionCallRuleDataComposite implements ModifyListener, Listener, ITemplateInformationCollector, IMessageChangeHandler, ILocationChangeHandler
{
  private final static String S_FUNCTION_NAME_LABEL = CompositeResources.getString("CollectCPPFunctionCallRuleDataComposite.functionNameLabel"); //$NON-NLS-1$
  private final static String S_BLANK_FUNCTION_NAME_NOTE = CompositeResources.getString("CollectCPPFunctionCallRuleDataComposite.blankNameNote"); //$NON-NLS-1$
  
  private final static String S_FUNCTION_NAME_FROM_FILE_LABEL = CompositeResources.getString("CollectCPPFunctionCallRuleDataComposite.functionNameFromFileLabel"); //$NON-NLS-1$
  private final static String S_FUNCTION_NAME_FROM_FILE_NOTE = CompositeResources.getString("CollectCPPFunctionCallRuleDataComposite.functionNameFromFileNote"); //$NON-NLS-1$
  private final static String S_BROWSE_LABEL = CompositeResources.getString("CollectCPPFunctionCallRuleDataComposite.browseButtonName"); //$NON-NLS-1$
  private final static String S_RELOAD_LABEL = CompositeResources.getString("CollectCPPFunctionCallRuleDataComposite.reloadDataFileButtonName"); //$NON-NLS-1$
  
  private Button functionNameRadio;
  private Text functionNameTextField;
  private Button insertNameVariable;
  private Button functionNamesFromFileRadio;
  private Text functionNamesFromFileTextField;
  private Button browseButton;
  private Button reloadDataFileButton;

  ITemplateChangeListener changeListener;
  
  /**
   * The function call rule to be modified, or null if a new rule is being defined
   */
  CPPFunctionCallRuleImplementation existingRule = null;
  
  /**
   * Set to true to prevent editing
   */
  private boolean preventEdit = false;
  
  /**
   * Stays null until enableBrowseButton runs, which never happens when editing is prevented. Every
   * check that uses it treats null as having no browse error.
   */
  private BrowseAreaManager bam = null;
  
  /**
   * Set once the reload button is pressed and never cleared, so reload can be used at most once
   * per composite.
   */
  private boolean alreadyReloaded = false;
  
  /**
   * The user defined variables
   */
  private ExpressionDataManager variables = new ExpressionDataManager();
  
  /**
   * Text field entry for function name 
   */
  private ExpressionSupportingString functionName = null;
  
  
  /**
   * Text file entry for function names file override
   */
  private StorableConnectionPath functionNamesFilePath = null;
  
  /**
   * True if specific function name has been specified, false if request comes from data file
   */
  private boolean specificFunctionNameSpecified = true;
  
  /**
   * Constructor 
   * @param parentListener The template page that contains this composite
   */
  public CollectCPPFunctionCallRuleDataComposite(ITemplateChangeListener parentListener)
  {
    changeListener = parentListener;
  }
  
  
  /**
   * Constructor 
   * @param parentListener The template page that contains this composite
   * @param existingRule The existing rule object, if it exists.  If null, acts as a functional new rule wizard, populating
   * default values when applicable; if existing, uses the existing values.
   */
  public CollectCPPFunctionCallRuleDataComposite(ITemplateChangeListener parentListener, 
                                                 CPPFunctionCallRuleImplementation existingRule)
  {
    this(parentListener);
    if (existingRule != null)
    {
      this.existingRule = existingRule;
      functionName = existingRule.getFunctionNamePattern();
      variables = existingRule.getDefinedVariableList();
      functionNamesFilePath = existingRule.getFunctionNamesFilePath();
      // A stored data file path takes precedence over the stored pattern, so an existing rule with
      // a file path opens in file mode.
      specificFunctionNameSpecified = true;
      if (functionNamesFilePath != null)
      {
        specificFunctionNameSpecified = false;
      }
    }
  }
  
  /**
   * Set whether editing is permitted
   * @param editable true to allow editing, false to disable the controls
   */
  public void setEditable(boolean editable)
  {
    preventEdit = !editable;
  }
  
  /**
   * Create the contents of the composite
   * @param parent the composite that holds the created controls
   */
  public void createControls(Composite parent)
  {
    Composite main = CommonControls.createComposite(parent);

    Composite functionNameArea = CommonControls.createComposite(main, 3);
    
    functionNameRadio = CommonControls.createRadioButton(functionNameArea, S_FUNCTION_NAME_LABEL);
    functionNameTextField = CommonControls.createTextField(functionNameArea, 1);
    insertNameVariable = CommonControls.createButton(functionNameArea, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
    
    // The function name area is a three-column grid. Empty labels fill the first column so that
    // the notes line up under the text fields.
    CommonControls.createLabel(functionNameArea, ""); //$NON-NLS-1$
    CommonControls.createLabel(functionNameArea, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);
    CommonControls.createLabel(functionNameArea, ""); //$NON-NLS-1$
    CommonControls.createLabel(functionNameArea, S_BLANK_FUNCTION_NAME_NOTE);

    CommonControls.createLabel(functionNameArea, ""); //$NON-NLS-1$
    functionNamesFromFileRadio = CommonControls.createRadioButton(functionNameArea, S_FUNCTION_NAME_FROM_FILE_LABEL);
    functionNamesFromFileTextField = CommonControls.createTextField(functionNameArea, 1);
    browseButton = CommonControls.createPushButton(functionNameArea, S_BROWSE_LABEL, true);
    
    CommonControls.createLabel(functionNameArea, ""); //$NON-NLS-1$
    // For an existing rule the reload button takes the third column, so the note spans one column
    // instead of two.
    CommonControls.createLabel(functionNameArea, S_FUNCTION_NAME_FROM_FILE_NOTE, existingRule == null ? 2 : 1);
    if (existingRule != null)
    {
      reloadDataFileButton = CommonControls.createPushButton(functionNameArea, S_RELOAD_LABEL, true);
      reloadDataFileButton.addListener(SWT.Selection, this);
    }
    
    // Runs before the listeners are attached, so filling the text field does not fire modifyText.
    // This keeps functionName as the object taken from the existing rule.
    initializeValues();
    
    functionNameRadio.addListener(SWT.Selection, this);
    functionNameTextField.addModifyListener(this);
    insertNameVariable.addListener(SWT.Selection, this);
    functionNamesFromFileRadio.addListener(SWT.Selection, this);
    
    // bam is still null here, so the reload button starts disabled. Its state is refreshed again
    // once the browse manager exists, and on later button and browse area events.
    updateControlsStatus();
    
    // In read-only mode no browse manager is created. getCurrentErrorMessage then always returns
    // null and the template reports complete.
    if (preventEdit)
    {              
      functionNameTextField.setEnabled(false);
      insertNameVariable.setEnabled(false);
      functionNameRadio.setEnabled(false);
      functionNamesFromFileRadio.setEnabled(false);
      functionNamesFromFileTextField.setEnabled(false);
      browseButton.setEnabled(false);
      if (reloadDataFileButton != null)
      {
        reloadDataFileButton.setEnabled(false);
      }
    }
    else
    {
      enableBrowseButton();
      updateControlsStatus();
    }

    // Reports the initial message and completeness to the template page before any user input.
    validatePage();
  }  
 
  /**
   * Set the default values for the controls
   */
  private void initializeValues()
  {
    if (specificFunctionNameSpecified)
    {
      if (functionName != null && functionName.getPattern() != null)
      {
        functionNameTextField.setText(functionName.getPattern());
      }
    }
    else if (functionNamesFilePath != null)
    {
      functionNamesFromFileTextField.setText(functionNamesFilePath.getAbsoluteName());      
    }
    updateControlsStatus();
  }
  
  /**
   * @return true if the selected file is valid, is the rule's existing data file, and has not been reloaded yet
   */
  private boolean isDataFileValidAndDirty()
  {
    boolean reloadAllowed = false;
    
    // A reload is offered only for an existing rule, while the browse area shows no error and
    // still points at the rule's own data file.
    if (bam != null && bam.getCurrentError() == null && existingRule != null)
    {
      StorableConnectionPath previousFile = existingRule.getFunctionNamesFilePath();
      if (previousFile != null && previousFile.equals(bam.getSelectedConnectionPath()))
      {
        reloadAllowed = !alreadyReloaded;
      }
    }
    
    return reloadAllowed;
  }
  
  /**
   * create the controls that allow the user to 
   * set the path to the function names file
   *
   */
  private void enableBrowseButton()
  {
    // This browse area is for files.
    BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);    
    validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
    validator.setAllowEnvironementVariables(true); 
    
    // This composite is registered for both message changes and location changes. Either one
    // refreshes functionNamesFilePath and revalidates.
    bam = new BrowseAreaManager(functionNamesFromFileTextField, browseButton, validator, this);
    bam.setLocationChangeHandler(this);
    if (functionNamesFilePath != null)
    {
      bam.setStartingLocation(functionNamesFilePath);
    }
  }
  
  
  /**
   * Event handling for the buttons and radio buttons
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event)
  {
    // A null event or widget skips the dispatch, but the control state and validation are still
    // refreshed below.
    if (event != null && event.widget != null)
    {
      if (event.widget.equals(insertNameVariable))
      {
        variables.handleInsertExpressionVariable(functionNameTextField, S_FUNCTION_NAME_LABEL);
      }
      else if (event.widget.equals(functionNameRadio))
      {
        // Radio buttons send selection events on both select and deselect. Both branches keep the
        // flag consistent with the radio that changed.
        if (functionNameRadio.getSelection())
        {
          specificFunctionNameSpecified = true;
        }
        else
        {
          specificFunctionNameSpecified = false;
        }
      }
      else if (event.widget.equals(functionNamesFromFileRadio))
      {
        if (functionNamesFromFileRadio.getSelection())
        {
          specificFunctionNameSpecified = false;
        }
        else
        {
          specificFunctionNameSpecified = true;
        }
      }
      else if (event.widget.equals(reloadDataFileButton))
      {
        // The flag set here disables the reload button in the updateControlsStatus call that
        // follows.
        handleReloadButtonPressed();
      }
    }
    updateControlsStatus();
    validatePage();
  }
  
  /**
   * Event handler when text is typed
   * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
   */
  public void modifyText(ModifyEvent event)
  {
    // Rebuilt on every keystroke, so any edit replaces the pattern object taken from the existing
    // rule. An empty field yields a string object, not null.
    functionName = new ExpressionSupportingString(functionNameTextField.getText(), true, true);
    validatePage();
  }
  
  /**
   * Deal with pressing the reload button.
   */
  private void handleReloadButtonPressed()
  {
    if (existingRule != null)
    {
      // only marks the file as reloaded; no data is read here
      alreadyReloaded = true;
    }
  }

  /**
   * Called from BrowseAreaManager when the browse area's message changes.
   * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
   */
  public void handleMessageChange(BrowseAreaChangeEvent event_details)
  {
    try
    {
      if (bam != null)
      {
      	// The path is stored even when the browse area reports an error. Validity is decided
      	// separately from bam.getCurrentError.
      	functionNamesFilePath = bam.getSelectedConnectionPath();
        updateControlsStatus();
        validatePage();
      }
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }

  /**
   * Called from BrowseAreaManager when the selected location changes.
   * @see com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler#handleLocationChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
   */
  public void handleLocationChange(BrowseAreaChangeEvent event_details)
  {
    try
    {
      // bam is not checked for null here, unlike in handleMessageChange. If the lookup throws, the
      // previous path is kept and validation is skipped.
      functionNamesFilePath = bam.getSelectedConnectionPath();
      updateControlsStatus();
      validatePage();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Update the controls for enabled/disabled status
   */
  private void updateControlsStatus()
  {
    // The two radios always mirror one flag, so exactly one mode is selected. Each mode's field
    // and buttons are enabled only with its radio.
    functionNameRadio.setSelection(specificFunctionNameSpecified);
    functionNameTextField.setEnabled(specificFunctionNameSpecified);
    functionNameTextField.setEditable(specificFunctionNameSpecified);
    insertNameVariable.setEnabled(specificFunctionNameSpecified);
    
    functionNamesFromFileRadio.setSelection(!specificFunctionNameSpecified);
    functionNamesFromFileTextField.setEnabled(!specificFunctionNameSpecified);
    functionNamesFromFileTextField.setEditable(!specificFunctionNameSpecified);
    browseButton.setEnabled(!specificFunctionNameSpecified);    
    
    if (reloadDataFileButton != null)
    {
      // Enabled only in file mode, and only while the selected file is the rule's own valid,
      // not-yet-reloaded data file.
      reloadDataFileButton.setEnabled(!specificFunctionNameSpecified && isDataFileValidAndDirty());      
    }
  }

  /**
   * Check the validity of the page and call templateChanged listener with a message and page complete state
   */
  private void validatePage()
  {
    SystemMessagePackage errorMsg = getCurrentErrorMessage();
    
    if (changeListener != null)
    {      
      // Completeness is computed before the info message replaces null, so that message never
      // marks the page incomplete.
      boolean complete = errorMsg == null;

      // always show an informational message stating that this page is used
      if (errorMsg == null)
      {
        errorMsg = getGeneralInfoMessage();
      }
    
      changeListener.templateChanged(errorMsg, complete);
    }    
  }
  
  /**
   * Get the general message describing page context.
   * @return the general information message
   */
  private SystemMessagePackage getGeneralInfoMessage()
  {
    SystemMessagePackage generalInfo = new SystemMessagePackage(
    		SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1251"), null); //$NON-NLS-1$
    
    generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
    return generalInfo;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#getCurrentMessage()
   */
  public SystemMessagePackage getCurrentMessage()
  {
    SystemMessagePackage currentMessage = getCurrentErrorMessage();
    
    if (currentMessage == null)
    {
      currentMessage = getGeneralInfoMessage();
    }
    
    return currentMessage;
  }
  
  
  /**
   * Return the current error message for this page, or null if no error.  
   * @return The current error message
   */
  private SystemMessagePackage getCurrentErrorMessage()
  {
    SystemMessagePackage errorMsg = null;
    
    // Only the browse area produces errors, and only in file mode. The function name field never
    // causes an error, so a blank name is accepted.
    if (bam != null && !specificFunctionNameSpecified)
    {
      errorMsg = bam.getCurrentError();        
    }
    
    return errorMsg;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#isTemplateComplete()
   */
  public boolean isTemplateComplete()
  {
    // Uses the same rule as validatePage: complete exactly when no browse error applies to the
    // current mode.
    if (getCurrentErrorMessage() == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * @return The pattern collected
   */
  public ExpressionSupportingString getCollectedFunctionName()
  {
    // Null for a new rule until the user types. It is returned even when file mode is selected, so
    // callers check isSpecificFunctionNameSpecified first.
    return functionName;
  }
  
  
  /**
   * @return Returns the list of defined variables.  The owner should
   * make no changes to this set (that is, the instance of 
   * ExpressionDataManager returned should only be used to retrieve data).
   */
  public ExpressionDataManager getDefinedVariableList()
  {
    return variables;
  }

  /**
   * @return Returns the specificFunctionNameSpecified.
   */
  public boolean isSpecificFunctionNameSpecified()
  {
    return specificFunctionNameSpecified;
  }
  
  /**
   * @return Returns the functionNamesFilePath.
   */
  public StorableConnectionPath getCollectedFunctionNamesFilePath()
  {
    // Kept after switching back to name mode. It may hold a path the browse area flagged as
    // invalid.
    return functionNamesFilePath;
  }

}
