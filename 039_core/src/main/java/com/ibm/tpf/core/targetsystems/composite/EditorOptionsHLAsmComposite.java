package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.lpex.hlasm.InstrColorAssoc;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.lpex.editor.AutoCommentUtilities;
import com.ibm.tpf.lpex.editor.CommandListComposite;
import com.ibm.tpf.lpex.editor.CustomColorEditDialog;
import com.ibm.tpf.lpex.editor.MacroFileComposite;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.UserMacroF1HelpComposite;
import com.ibm.tpf.lpex.editor.preferences.AdditionalHLAsmOptions;
import com.ibm.tpf.lpex.editor.preferences.IEditorOptionsComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 *
 * This class provides the composite for the HLASM editor options page
 *
 */
public class EditorOptionsHLAsmComposite implements Listener, IBuildingBlockComposite, IMessageChangeHandler,
                                                    ModifyListener, IEditorOptionsComposite
{
   // the options of the hlasmPreferencePage configurations (SQL connection, CICS level), or null
   private AdditionalHLAsmOptions _additionalOptions;
   private MacroFileComposite _macroFileComp;
   
   // the F1 help files list is created without a reload button
   private static final boolean SHOW_RELOAD_BUTTON = false;
   
   private CommandListComposite _initCommandsComp;
   private UserMacroF1HelpComposite _f1HelpFilesComp;

   //auto-comments...
   private Button _addAutoCommentCheckBox;
   private Label _baseCommentLabel;
   private Text _baseCommentText;
   private Label  _baseCommentExample;
   
   //custom color UI
   private Button _browse_color, _edit_colors;
   private Text _custom_color_file_entry;
   boolean colors_changed = false;
   //errors on custom color browse
   private BrowseAreaManager _custom_color_field_manager;

   //Other local variables
   private String _last_tpfMacroFileName = "";
   private String _last_userMacroFileName = "";
   private String _last_userMacroF1HelpFiles = "";
   private String _last_InitialCommands = "";
   
   private boolean _last_addAutoCommentCheckbox;
   private String _last_baseCommentText = "";

   private String _last_CustomColourFileName = "";

   private Vector<Object> _list;
   private String _ID;
   public static String TRACEPREFIX = null;
   private Thread _thread = null;

   private PreferencePage _parentPage;
   private Composite _mainComposite;
   private boolean _isLoaded = false;
   private SystemMessage _warning;
   
   private static final String S_COLOR_FILE_PROMPT =
	      TPFLpexEditorResources.getMessage("ParserLevelPrefPage.color_file_prompt"); //$NON-NLS-1$
   private static final String S_BROWSE_BUTTON =
	      TPFLpexEditorResources.getMessage("ParserLevelPrefPage.browse_button_text"); //$NON-NLS-1$
   private static final String S_EDIT_BUTTON =
	      TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_button_text"); //$NON-NLS-1$
   
   private static final String S_XML_FILE_NAME = 
		   TPFLpexEditorResources.getMessage("ParserLevelPrefPage.xml_extension_name"); //$NON-NLS-1$
   private static final String S_XML_FILE_PATTERN = 
		   TPFLpexEditorResources.getMessage("ParserLevelPrefPage.xml_extension_pattern"); //$NON-NLS-1$
   private static final String S_COLOR_FILE_ERROR = 
		   TPFLpexEditorResources.getMessage("ParserLevelPrefPage.color_file_field_wrong");
   
   
   /**
	 * constructor
	 * @param parentPage the page that the fields are being created into
	 */
	public EditorOptionsHLAsmComposite(PreferencePage parentPage)
    {
       // TRACEPREFIX is static, so every new instance overwrites it.
       TRACEPREFIX = ": " + getClass().getName() + ": "; //$NON-NLS-1$ //$NON-NLS-2$
       _thread = Thread.currentThread();
       if (TPFCorePlugin.DEBUG)
       {
          TPFCorePlugin.writeTrace(getClass().getName(), " entered LoadOptionsComposite(Listener container)", 300, _thread); //$NON-NLS-1$
       }
       _list = new Vector<Object>();
       _ID = "com.ibm.tpf.target.systems.editoroptions.hlasm"; //$NON-NLS-1$

       _parentPage = parentPage;

       if (TPFCorePlugin.DEBUG)
       {
          TPFCorePlugin.writeTrace(getClass().getName(), "exiting LoadOptionsComposite(Listener container)", 300, _thread); //$NON-NLS-1$
       }

    }

	/**
	 * add an item to the list
	 * @param key the key in the list
	 * @param value the value to be added
	 */
	public void addToList(String key, Object value)
    {
       // Each entry pairs a persistence key with its control. Entries are kept in creation order.
       Item item = new Item(key, value);
       _list.add(item);
    }
    /**
     * Create the fields in the page
     * @param parent  the parent composite
     * @return the control created
     */
    public Control createControl(Composite parent)
    {
    	// This must run before any other method that touches widgets, because they all dereference
    	// the fields created here. It also needs a non-null parent page, whose shell is used
    	// below.
    	_mainComposite = CommonControls.createComposite(parent);

       //Add Initial Commands list
       
       _initCommandsComp = new CommandListComposite(_parentPage.getShell());
       List commandsList = (List)_initCommandsComp.createContent(_mainComposite);
       addToList("Editor_Options_Initial_Commands_List", commandsList); //$NON-NLS-1$
       
       // Add F1help file list
       _f1HelpFilesComp = new UserMacroF1HelpComposite();
       
       List f1List = (List)_f1HelpFilesComp.createContents(_mainComposite, SHOW_RELOAD_BUTTON);
       addToList("Editor_Options_F1_Help_Files_List", f1List); //$NON-NLS-1$
       
       //Add group for auto comments
       Group autoCommentGroup = CommonControls.createGroup(_mainComposite, TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentGroupLabel"), 3); //$NON-NLS-1$
       
       // add checkbox for auto comment generation
       _addAutoCommentCheckBox = CommonControls.createCheckbox(autoCommentGroup, 
    		   TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentCheckboxLabel"), 3); //$NON-NLS-1$
       _addAutoCommentCheckBox.setData("Editor_Options_Add_Auto_Comments"); //$NON-NLS-1$
       _addAutoCommentCheckBox.addListener(SWT.Selection, this);
       _addAutoCommentCheckBox.setSelection(false);
       
       // add text field for base comment
       _baseCommentLabel = CommonControls.createLabel(autoCommentGroup, 
    		   TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentBaseComment")); //$NON-NLS-1$
       _baseCommentText = CommonControls.createTextField(autoCommentGroup, 2);
       addToList("Editor_Options_Auto_Comments_Base_Comment", _baseCommentText); //$NON-NLS-1$
       _baseCommentText.addModifyListener(this);
       
       //add example text
       CommonControls.forceSpace(autoCommentGroup, 1);
       _baseCommentExample = CommonControls.createLabel(autoCommentGroup, 
    		   TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentExample")); //$NON-NLS-1$

       // The checkbox is stored as a one-element array under its own key, not as a single control.
       Button[] buttons = new Button[]{_addAutoCommentCheckBox};
       addToList("Editor_Options_Auto_Comment_Buttons", buttons); //$NON-NLS-1$
       
       Group macroFilesGroup = CommonControls.createGroup(_mainComposite, TargetSystemAccessor.getString("EditorOptionsComposite.MacroFilesGroupLabel")); //$NON-NLS-1$
       
       // add TPF macro file field
	   _macroFileComp = new MacroFileComposite(_parentPage, false);
	   _macroFileComp.createContent(macroFilesGroup);
	    
       addToList("Editor_Options_TPF_Macro_File", _macroFileComp.getTPFMacroFileTextBox()); //$NON-NLS-1$
   	   
       addToList("Editor_Options_User_Macro_File", _macroFileComp.getUserMacroFileTextBox()); //$NON-NLS-1$

       // custom colour field
        Group customColourGroup = CommonControls.createGroup(_mainComposite, S_COLOR_FILE_PROMPT, 5); //$NON-NLS-1$

      // create the field
        CommonControls.createLabel(customColourGroup, TargetSystemAccessor.getString("EditorOptionsComposite.MacroFilenameLabel")); //$NON-NLS-1$
        _custom_color_file_entry = CommonControls.createTextField(customColourGroup, 2);
        // The colour entry uses an untyped SWT.Modify listener, which routes through handleModify.
        // The base comment text uses ModifyListener and goes straight to validatePage.
        _custom_color_file_entry.addListener(SWT.Modify, this);
        
        _edit_colors = CommonControls.createPushButton(customColourGroup, S_EDIT_BUTTON);
        _edit_colors.addListener(SWT.Selection, this);
        // Edit stays disabled until a valid, non-empty colour file is entered.
        _edit_colors.setEnabled(false);
 
        _browse_color = CommonControls.createPushButton(customColourGroup, S_BROWSE_BUTTON);
        _browse_color.addListener(SWT.Selection, this);
      
        // Only the file name is persisted. Colour edits are tracked separately through
        // colors_changed.
        addToList("Editor_Options_Custom_Colour_File", _custom_color_file_entry); //$NON-NLS-1$
          
        hookBrowseButtonsAndTextEntries();
        if (AdditionalHLAsmOptions.hasConfigurations())
           _additionalOptions = new AdditionalHLAsmOptions(this, _mainComposite);
        
       return _mainComposite;
    }

    /**
     * the listener interface method for handling events from the widgets in the composite
     * @param event the event that occurred
     */
    public void handleEvent(Event event)
    {
       // Only Selection and Modify events are acted on; all others are ignored.
       switch (event.type)
       {
       //selection for a button
          case SWT.Selection:
             handleSelection(event);
             break;
             
          case SWT.Modify:
          	 handleModify(event);
          	 break;

          default:
             break;
       }
    }
    
    private void handleModify(Event e)
    {
      if (e.widget == _custom_color_file_entry)
        processColorFileEntryChanged();
    }
    
    private void hookBrowseButtonsAndTextEntries() 
    {
      // the custom colour file must be a local XML file; an empty entry is allowed
      BrowseValidator color_validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
      color_validator.setFileFilters(new FilterGroup(S_XML_FILE_NAME, S_XML_FILE_PATTERN));
      color_validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
      color_validator.setLocalObjectOnly(true);
      color_validator.setAllowNoInput(true);
      // The manager links the colour text field with the Browse button, validates the entry, and
      // reports changes back through handleMessageChange.
      _custom_color_field_manager = new BrowseAreaManager(_custom_color_file_entry, _browse_color, color_validator, this);
      _custom_color_field_manager.setMessagePrefix(S_COLOR_FILE_ERROR);
    }

    /**
     * handles the events for selection:button clicks, etc
     * @param event the event to process
     */
    private void handleSelection(Event event)
    {
       if (event.widget == _addAutoCommentCheckBox) 
       {
    	  // The enable state is updated before validation, so the base comment fields match the
    	  // checkbox.
    	  validateEnableState();
    	  validatePage();
       } 
       else if (event.widget == _edit_colors) 
       {
    	  processEditColors();
       } 
    }
  
     private void processColorFileEntryChanged()
     {
    	 // Edit is enabled only when the browse manager exists, reports no error and the entry is
    	 // non-empty. The manager is created at the end of createControl, so a change made before
    	 // then leaves Edit disabled.
    	 if (_custom_color_field_manager != null && _custom_color_field_manager.getCurrentError() == null && _custom_color_file_entry.getText() != null && !_custom_color_file_entry.getText().equals("")) //$NON-NLS-1$
    		 _edit_colors.setEnabled(true);
    	 else
    		 _edit_colors.setEnabled(false);
     }
     
     private void processEditColors()
     {
    	 // launch the dialog
    	 CustomColorEditDialog cced = new CustomColorEditDialog(_edit_colors.getShell(),
    			 				new InstrColorAssoc(_custom_color_file_entry.getText()), _custom_color_file_entry.getText());
    	 // The dialog works on the file currently named in the entry.
    	 cced.open();
    	 
    	 // remember that the colours changed if the dialog ended successfully with changed definitions
    	 if (cced.getExitSucess() && cced.wereDefinitionsChanged())
    		 colors_changed = true;
     }
    	 
     
    /**
     * Saves all the last values
     */
    public void saveToLastValues()
    {
      _last_addAutoCommentCheckbox = _addAutoCommentCheckBox.getSelection();
      _last_baseCommentText = _baseCommentText.getText();

      // This snapshot is the baseline that isChanged compares against.
      _last_CustomColourFileName = _custom_color_file_entry.getText();
      
      _last_tpfMacroFileName = _macroFileComp.getTPFMacroFileTextBox().getText();
      _last_userMacroFileName = _macroFileComp.getUserMacroFileTextBox().getText();
      _last_InitialCommands = _initCommandsComp.getCommandListString();
      
      // The help files are compared through their storage string form, so isChanged matches them
      // as one string.
      _last_userMacroF1HelpFiles = 
    	  HelpFileLocation.getStorageStringFor(_f1HelpFilesComp.getAllHelpF1Files());
      if (_additionalOptions != null)
         _additionalOptions.saveToLastValues();
    }

    /** Values go through the list to the target environment; the contributed options' controls are in it. */
    public void initializeValues(org.eclipse.jface.preference.IPreferenceStore store) {}

    public void performDefaults(org.eclipse.jface.preference.IPreferenceStore store, com.ibm.tpf.lpex.editor.preferences.Item item) {}

    public void performOk(org.eclipse.jface.preference.IPreferenceStore store) {}


    /** 
     * Indicates if the composite has changed)
     * @return boolean value indicating if something has changed
     */
    public boolean isChanged()
    {
       // Calling this method has a side effect: when any field differs, it saves a new snapshot of
       // every field. A second call with no edits in between therefore returns false.
       boolean changed = false;
       
       if(_addAutoCommentCheckBox.getSelection()!= _last_addAutoCommentCheckbox) {
    	   changed = true;
       }
       else if (!_baseCommentText.getText().equals(_last_baseCommentText)) {
    	   changed = true;
       }
       else if (!_last_CustomColourFileName.equals(_custom_color_file_entry.getText()))
    	   changed = true;
       else if (!_last_tpfMacroFileName.equals(_macroFileComp.getTPFMacroFileTextBox().getText())) {
    	   changed = true;
       }
       else if (!_last_userMacroFileName.equals(_macroFileComp.getUserMacroFileTextBox().getText())) {
    	   changed = true;
       }
       else if (!_last_InitialCommands.equals(_initCommandsComp.getCommandListString())) {
           changed = true;
       }
       else if (!_last_userMacroF1HelpFiles.equals(HelpFileLocation.getStorageStringFor(_f1HelpFilesComp.getAllHelpF1Files()))) {
           changed = true;
       }
       else if (_additionalOptions != null && _additionalOptions.isChanged()) {
           changed = true;
       }
       
       if (changed)
          saveToLastValues();
       
       return changed;
    }
    
    /**
     * Indicates whether or not the page contents are valid (that fields are filled in properly), allows for user input errors
     * @return error message, or null if there is none (a warning is kept separately)
     */
    public SystemMessage verifyPageContents()
    {
      SystemMessage msg = null;
      if (_addAutoCommentCheckBox.getSelection()) {
    	  if (_baseCommentText.getText().trim().equals("")) //$NON-NLS-1$
    	  {
    	      msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9630"); //$NON-NLS-1$
    	  }
    	  else
    	  {
    		  msg = AutoCommentUtilities.validateComment("hlasm", _baseCommentText.getText().trim()); //$NON-NLS-1$
    	  }
      }
      else
      {
    	 // With auto-comments off, no auto-comment message is produced. Any error text shown while
    	 // a warning was pending is cleared.
    	 if (_warning != null)
    	    _parentPage.setErrorMessage(null);
      }
   
      // A colour file error replaces any auto-comment message. The macro file check runs only when
      // the colour field has no error. When neither reports a problem, the auto-comment result
      // stays.
      if (_custom_color_field_manager != null && _custom_color_field_manager.getCurrentError() != null)
      {
     	 msg = _custom_color_field_manager.getCurrentError().getSystemMessageInstance();
     }
     else if (_macroFileComp != null)
     {
       SystemMessagePackage pkg = _macroFileComp.validatePage();
       if (pkg != null)
       {
      	 msg = pkg.getSystemMessageInstance();
       }
     }
      
      // The warning is reset on every call, so a warning left from an earlier check cannot outlive
      // the input that caused it. A message with indicator 'W' is moved here and null is returned,
      // so warnings never make the page invalid.
      _warning = null;
      if ((msg != null) && (msg.getIndicator() == 'W'))
      {
    	  _warning = msg;
    	  msg = null;
      }
      
      return msg;
    }

    /**
     * disables/enables fields based on auto-comment and separate list check-box values
     */
    public void validateEnableState() {

       // In view mode every control under the main composite is disabled, including the checkbox.
       // Otherwise the three base comment controls follow the checkbox.
       if (_parentPage instanceof ITargetSystemPreferencePage &&
    		   ((ITargetSystemPreferencePage)_parentPage).isInViewMode())
       {
          Util.setEnabledHelper(_mainComposite, false);
       }
       else
       {
    	  // enable/disable auto-comment stuff
    	  _baseCommentLabel.setEnabled(_addAutoCommentCheckBox.getSelection());
    	  _baseCommentText.setEnabled(_addAutoCommentCheckBox.getSelection());
    	  _baseCommentExample.setEnabled(_addAutoCommentCheckBox.getSelection());
    	  
    	  // enable/disable the edit/Colour button
    	  processColorFileEntryChanged();
       }

    }

	/**
	 * @return Returns the _ID.
	 */
	public String getID()
    {
       return _ID;
    }

    /**
     * returns the items in the composite so they can be stored.
     * @return the items that need persistence
     */
    public Vector<?> getList()
    {
       // This returns the internal vector itself, so callers see later additions.
       return _list;
    }

	/**
	 * @return Returns the mainComposite.
	 */
	public Composite getMainComposite() {
		return _mainComposite;
	}

	/**
	 * @return Returns the _isLoaded.
	 */
	public boolean isLoaded() {
		return _isLoaded;
	}

	/**
	 * @param isLoaded The _isLoaded to set.
	 */
	public void setLoaded(boolean isLoaded) {
		_isLoaded = isLoaded;
	}
	
    public void setEnabled(boolean enabled) 
    {
    	// The sub-composites are enabled separately before the generic helper runs. When enabling,
    	// validateEnableState runs last so that controls depending on the checkbox or the colour
    	// entry are disabled again where needed.
    	_f1HelpFilesComp.setEnabled(enabled);
    	_initCommandsComp.setEnabled(enabled);
    	Util.setEnabledHelper(_mainComposite, enabled);
    	if (enabled)
    		validateEnableState();
    }

	public void clear()
	{
		TargetSystemCompositeUtil.clearAllControls(this);
		// The snapshot is taken after clearing, so isChanged reports false until the user edits
		// something.
		saveToLastValues();
	}
	
	public void handleMessageChange(BrowseAreaChangeEvent event_details) 
	{
		// based on either event or a manual check of the page, set warnings/errors
		SystemMessagePackage error = null;
		// An error carried by the browse event takes precedence. Without one, the whole page is
		// checked again, which also refreshes _warning.
		if ( event_details != null && event_details.current_error_message != null )
		{
			error = event_details.current_error_message;
		}
		else {
			SystemMessage msg = verifyPageContents();
			if (msg != null)
			   error = new SystemMessagePackage(msg, null);
		}
		processColorFileEntryChanged();
	
		if (_warning != null)
		  _parentPage.setMessage(_warning.getLevelOneText(), IMessageProvider.WARNING);
		
		// ensure reset to null
		_parentPage.setErrorMessage(null);
		// The page is reset to valid with no error first, so an error cleared since the last event
		// does not linger. A remaining error then sets it invalid again.
		_parentPage.setValid(true);
		
		if ( error != null )
		{
			String message = error.getRelavantTextForDisplay();
			_parentPage.setErrorMessage(message);
			_parentPage.setValid(false);
		}
	}
	
	/**
	 * Called when the base comment text changes.
	 */
	public void modifyText(ModifyEvent e) 
	{
		validatePage();
	}
	
	private void validatePage()
    {
	   // the page is valid only when there is no error; a warning is shown if no error message is set
	   _parentPage.setMessage(null);
	   // verifyPageContents sets _warning as a side effect, so it must run before the warning
	   // check below.
	   _parentPage.setValid(verifyPageContents() == null);

       if (_parentPage.getErrorMessage() == null && _warning != null) {
	      // set warning
	      _parentPage.setMessage(_warning.getLevelOneText(), IMessageProvider.WARNING);		      
       }
    }
	
}
