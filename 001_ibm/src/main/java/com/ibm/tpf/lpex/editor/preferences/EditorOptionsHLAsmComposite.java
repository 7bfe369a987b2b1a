/*
 * Builds the HLASM page of the editor options preferences and tracks which of its settings the
 * user changed. createControl creates the panels for initial commands, F1 help files, auto
 * comments, macro files, a custom color file and, when configurations exist, extra options, and
 * records the main controls in a keyed list that getList returns. Events from the checkbox, the
 * Edit button and the text fields come back through handleEvent and modifyText. These update which
 * controls are enabled, set the modified flags, and call handleMessageChange to show the first
 * validation error on the parent page and mark the page invalid. The modified flags can only turn
 * true after setDefaultsLoaded, and preference store calls are passed on only to the extra options
 * panel.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.lpex.hlasm.InstrColorAssoc;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.lpex.editor.AutoCommentUtilities;
import com.ibm.tpf.lpex.editor.CommandListComposite;
import com.ibm.tpf.lpex.editor.CustomColorEditDialog;
import com.ibm.tpf.lpex.editor.MacroFileComposite;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.UserMacroF1HelpComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class EditorOptionsHLAsmComposite implements Listener, IMessageChangeHandler, ModifyListener, IEditorOptionsComposite
	{
	private  MacroFileComposite macroFileComp;
	
	private static final boolean SHOW_RELOAD_BUTTON = false;
	
	private CommandListComposite initCommandsComp;
	private UserMacroF1HelpComposite f1HelpFilesComp;
	
	private Button addAutoCommentCheckBox;
	private Label baseCommentLabel;
	private Text baseCommentText;
	private Label baseCommentExample;
	
    private Button browse_color;
    private Text custom_color_file_entry;
    private Button edit_colors;
	/**
	 * Set when the color edit dialog closes successfully with changed definitions; this class
	 * never clears it.
	 */
	boolean colors_changed = false;
    private BrowseAreaManager custom_color_field_manager;
	/**
	 * Key and control pairs added by addToList in creation order; a value can be a single control
	 * or an array of buttons.
	 */
	private Vector<Item> list;	
	private PreferencePage parentPage;
	private Composite mainComposite;
	private boolean isAutoCommentModified=false;
	private boolean isAutoCommentTextModified=false;
	/**
	 * Gate for the auto-comment and color-field modified flags: until setDefaultsLoaded sets it,
	 * edits leave those flags false.
	 */
	private boolean isDefaultsLoaded=false;
	private boolean isColorFieldModified = false;
	/**
	 * Stays null unless AdditionalHLAsmOptions.hasConfigurations() was true in createControl, so
	 * every use checks for null.
	 */
	private AdditionalHLAsmOptions additionalOptions;

	private static final String S_COLOR_FILE_PROMPT = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.color_file_prompt"); //$NON-NLS-1$
    private static final String S_BROWSE_BUTTON = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.browse_button_text"); //$NON-NLS-1$
    private static final String S_EDIT_BUTTON = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_button_text"); //$NON-NLS-1$
	private static final String S_XML_FILE_NAME = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.xml_extension_name"); //$NON-NLS-1$
	private static final String S_XML_FILE_PATTERN = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.xml_extension_pattern"); //$NON-NLS-1$
    private static final String S_COLOR_FILE_ERROR = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.color_file_field_wrong"); //$NON-NLS-1$
    
    public EditorOptionsHLAsmComposite(PreferencePage parentPage)
		{
		super();
		list = new Vector<Item>();
		this.parentPage = parentPage;
		}	
	
	public void addToList(String string, Object obj)
	{
		Item item = new Item(string, obj);
		list.add(item);
	}
	
	/**
	 * Creation order matters: the browse manager needs the color text field and Browse button, and
	 * validateEnableState needs every control it touches, so both run last.
	 */
	public Control createControl(Composite parent)
	{
		mainComposite = CommonControls.createComposite(parent);
		mainComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | 
				GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		initCommandsComp = new CommandListComposite(parentPage.getShell());
		List commandsList = (List) initCommandsComp.createContent(mainComposite);
		addToList("Editor_Options_Initial_Commands_List", commandsList);
		
		f1HelpFilesComp = new UserMacroF1HelpComposite();
		List f1List = (List) f1HelpFilesComp.createContents(mainComposite, false);
		addToList("Editor_Options_F1_Help_Files_List", f1List);

		Group autoCommentGroup = CommonControls.createGroup(mainComposite,
				TPFLpexEditorResources.getMessage("EditorOptionsComposite.AutoCommentGroupLabel"), 3); //$NON-NLS-1$
		addAutoCommentCheckBox = CommonControls.createCheckbox(autoCommentGroup,
				TPFLpexEditorResources.getMessage("EditorOptionsComposite.AutoCommentCheckboxLabel"), 3); //$NON-NLS-1$
		addAutoCommentCheckBox.setData("Editor_Options_Add_Auto_Comments"); //$NON-NLS-1$
		addAutoCommentCheckBox.addListener(SWT.Selection, this);
		addAutoCommentCheckBox.setSelection(false);
		
		baseCommentLabel = CommonControls.createLabel(autoCommentGroup,
				TPFLpexEditorResources.getMessage("EditorOptionsComposite.AutoCommentBaseComment")); //$NON-NLS-1$
		baseCommentText = CommonControls.createTextField(autoCommentGroup, 2);
		baseCommentText.addModifyListener(this);
		addToList("Editor_Options_Auto_Comments_Base_Comment", baseCommentText); //$NON-NLS-1$
		CommonControls.forceSpace(autoCommentGroup, 1);
		baseCommentExample = CommonControls.createLabel(autoCommentGroup, 
				TPFLpexEditorResources.getMessage("EditorOptionsComposite.AutoCommentExample")); //$NON-NLS-1$

		// The base comment field is registered twice: modifyText revalidates the page and this
		// listener routes through handleModify to set the text-modified flag.
		baseCommentText.addListener(SWT.Modify, this);
		// One-element array so the checkbox is stored under its key in the same form as other
		// button groups.
		Button buttons[] = new Button[1];
		buttons[0] = addAutoCommentCheckBox;
		addToList("Editor_Options_Auto_Comment_Buttons", buttons); //$NON-NLS-1$
		
		Group macroFilesGroup = CommonControls.createGroup(mainComposite,
				TPFLpexEditorResources.getMessage("EditorOptionsComposite.MacroFilesGroupLabel"));
		macroFileComp = new MacroFileComposite(parentPage, false);
		macroFileComp.createContent(macroFilesGroup);
		addToList("Editor_Options_TPF_Macro_File", macroFileComp.getTPFMacroFileTextBox());
		addToList("Editor_Options_User_Macro_File", macroFileComp.getUserMacroFileTextBox());
		
		// Use of custom color schemes
	    Group customColourGroup = CommonControls.createGroup(
	    		mainComposite, S_COLOR_FILE_PROMPT, 5);
	        
	    CommonControls.createLabel(customColourGroup, TPFLpexEditorResources.getMessage("EditorOptionsComposite.MacroFilenameLabel"));
	    custom_color_file_entry = CommonControls.createTextField(customColourGroup, 2);
	    custom_color_file_entry.addListener(SWT.Modify, this);
	    // Assigns isDefaultsLoaded, so edits made while values are being filled in record false
	    // and later edits record true.
	    custom_color_file_entry.addModifyListener(new ModifyListener() {
	    	public void modifyText(ModifyEvent e) {
	    		isColorFieldModified = isDefaultsLoaded;
	    	}
	    });
	    edit_colors = CommonControls.createPushButton(customColourGroup, S_EDIT_BUTTON);
	    edit_colors.addListener(SWT.Selection, this);
	    // Edit stays disabled until processColorFileEntryChanged finds a non-empty path with no
	    // browse error.
	    edit_colors.setEnabled(false);
	    browse_color = CommonControls.createPushButton(customColourGroup, S_BROWSE_BUTTON);
	    browse_color.addListener(SWT.Selection, this);
	    
		addToList("Editor_Options_Custom_Colour_File", custom_color_file_entry);
		if (AdditionalHLAsmOptions.hasConfigurations())
		{
		    additionalOptions = new AdditionalHLAsmOptions(this,mainComposite);
		}
	    
	    // Before this call the manager is null, so color field modify events leave Edit disabled.
	    hookBrowseButtonsAndTextEntries();
		
	    // Sets the initial enabled state of the comment controls and the Edit button from the
	    // unchecked box and the empty path.
	    validateEnableState();		
		
		return mainComposite;
	}
	
	/**
	 * Only Selection and Modify are handled; any other event type is ignored.
	 */
	public void handleEvent(Event event)
	{
	    switch (event.type)
	    {
	    case SWT.Selection:
		    handleSelection(event); 
	    	break;
	    case SWT.Modify:
	    	handleModify(event);
	    	break;
	    }
	}

	 private void handleModify(Event event)
	    {
	   	 if( event.widget == custom_color_file_entry )
	     {
	         processColorFileEntryChanged();  // need to update the edit button to activate it.
	     } else if( event.widget == baseCommentText ){
	    	 // A change counts only after defaults are loaded; otherwise the flag is forced back
	    	 // to false.
	    	 if (isDefaultsLoaded) {
	    		 isAutoCommentTextModified = true;
	    	 } else {
	    		 isAutoCommentTextModified = false;
	    	 }
	     }
	    }
	 
 /**
  * The validator accepts an existing or new local XML file and allows an empty field; passing this
  * makes the manager report changes to handleMessageChange.
  */
 private void hookBrowseButtonsAndTextEntries()
      {
   	// setup the color file validator and manager.
        BrowseValidator color_validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        color_validator.setFileFilters(new FilterGroup(S_XML_FILE_NAME,S_XML_FILE_PATTERN));
        color_validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
        color_validator.setLocalObjectOnly(true);
        color_validator.setAllowNoInput(true);
        custom_color_field_manager = new BrowseAreaManager(custom_color_file_entry, browse_color,
                                                       color_validator, this);
        custom_color_field_manager.setMessagePrefix(S_COLOR_FILE_ERROR);
      
      }
	
	private void handleSelection(Event event)
		{
		Widget widget = event.widget;

	     if (widget == addAutoCommentCheckBox)
			{
	    	// Enables or disables the base comment controls to match the new checkbox state before
	    	// the page is revalidated.
	    	validateEnableState();
	    	
	    	if (isDefaultsLoaded) {
	    		isAutoCommentModified = true;
	    	} else {
	    		isAutoCommentModified = false;
	    	}
			// Passing null makes handleMessageChange run verifyPageContents instead of using a
			// browse event's error.
			handleMessageChange(null);
			}
	     else if (widget == edit_colors)
	     {
	    	 processEditColors();
	     }
		}
	 
	 private void processColorFileEntryChanged()
	 {
	     // For example, "colors.xml" with no current browse error enables Edit, while an empty
	     // field or any browse error disables it.
	     if( custom_color_field_manager != null && custom_color_field_manager.getCurrentError() == null
	       && custom_color_file_entry.getText() != null && !custom_color_file_entry.getText().equals("") ) //$NON-NLS-1$
	     {
	         edit_colors.setEnabled(true);
	     } else {
	         edit_colors.setEnabled(false); 
	     }
	 }
	 
	 private void processEditColors()
	 {
	     // The dialog is opened on the path currently typed in the field, and the same path is
	     // given to InstrColorAssoc.
	     CustomColorEditDialog cced = new CustomColorEditDialog(edit_colors.getShell(),new InstrColorAssoc(custom_color_file_entry.getText()),
	                                                        custom_color_file_entry.getText()); 
	     cced.open();
	     // Cancelling, or saving without changes, leaves colors_changed as it was.
	     if( cced.getExitSucess() && cced.wereDefinitionsChanged())
	     {
	    	 colors_changed = true;
	     }
	 }
	 
	/**
	 * Returns the first problem found, or null: auto-comment checks take precedence, and only when
	 * the box is unchecked are the color browse error and then the macro files checked.
	 */
	public SystemMessage verifyPageContents()
		{
		SystemMessage msg = null;

		// See if we need to verify the comment string.
		if (addAutoCommentCheckBox.getSelection())
			{
			// A comment made only of spaces counts as missing.
			if (baseCommentText.getText().trim().equals("")) //$NON-NLS-1$
				{
				msg = TPFEditorPlugin.getDefault().getPluginMessage("TPFL9630");
				}
			else
				{
				msg = AutoCommentUtilities.validateComment("hlasm", //$NON-NLS-1$
						baseCommentText.getText().trim());
				}
			}

          else if( custom_color_field_manager != null && custom_color_field_manager.getCurrentError() != null)
            {
            msg = custom_color_field_manager.getCurrentError().getSystemMessageInstance();
            }
		else if (macroFileComp != null)
			{
			SystemMessagePackage pkg = macroFileComp.validatePage();
			if (pkg != null)
				{
				msg = pkg.getSystemMessageInstance();
				}

			}

		return msg;
		}

	/**
	 * The comment label, field and example follow the checkbox; the Edit button state is
	 * recomputed from the color field.
	 */
	public void validateEnableState()
		{
		baseCommentLabel.setEnabled(addAutoCommentCheckBox.getSelection());
		baseCommentText.setEnabled(addAutoCommentCheckBox.getSelection());
		baseCommentExample.setEnabled(addAutoCommentCheckBox.getSelection());
		
		if (additionalOptions != null) {
			additionalOptions.validateEnableState();
		}
		
		processColorFileEntryChanged();
		}
	
	public Vector<?> getList()
	{
		return list;
	}
	
	/**
	 * Only the command list, the F1 help list and the extra options are switched directly; on
	 * enable, validateEnableState restores the other dependent controls.
	 */
	public void setEnabled(boolean bEnable)
	{
		f1HelpFilesComp.setEnabled(bEnable);
		initCommandsComp.setEnabled(bEnable);
		if (additionalOptions != null) {
			additionalOptions.setEnabled(bEnable);
		}
		if (bEnable) {
			validateEnableState();

		}
		
	}
	
	/**
	 * An error carried by a browse event wins; with no event or no error in it, the whole page is
	 * verified again.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details )
    {
    SystemMessagePackage error = null;
    if( event_details != null && event_details.current_error_message != null )
      {
      error = event_details.current_error_message;
      }
    else
      {
      SystemMessage msg = verifyPageContents();
	  if (msg != null)
		{
		error = new SystemMessagePackage(msg,null);
		} 
      }
    
    processColorFileEntryChanged();
    
    // Clearing first lets a page that was invalid become valid once no error remains.
    parentPage.setMessage(null);
	parentPage.setValid(true);    

    if (error != null)
		{
		// Get the error message to show.
		String message = error.getRelavantTextForDisplay();
		//possible types:
		/* DialogPage.NONE: does not display anything.
		* DialogPage.INFORMATION: display message using the informational icon.
		* DialogPage.WARNING: display message using the warning icon.
		* DialogPage.ERROR: display message using the error icon.
		*/       
		parentPage.setMessage(message,error.getRelavantIconForDisplay());
		parentPage.setValid(false);
		}
    } 
	
	/**
	 * True after a saved edit in the color dialog, or after the color path field changes once
	 * defaults have been loaded.
	 */
	public boolean isColorsChanged() {
		
		if( colors_changed || isColorFieldModified )
	          return true;
		return false;		
	}
	
	public boolean isInitialCommandsModified() {
		return initCommandsComp.isModified();
	}
	
	public boolean isMacroFileListModified() {
		return f1HelpFilesComp.isModified();
	}
	
	public boolean isBaseMacroFileModified() {
		return macroFileComp.isTPFMacrosFileNameChanged();
	}
	
	public boolean isUserMacroFileModified() {
		return macroFileComp.isUserMacrosFileNameChanged();
	}
	
	public boolean isAutoCommentModified() {
		return isAutoCommentModified;
	}
	
	public boolean isAutoCommentTextModified() {
		return isAutoCommentTextModified;
	}
	
	/**
	 * Must be called after initial values are filled in, or later user edits are not counted as
	 * modifications.
	 */
	public void setDefaultsLoaded(){
		this.isDefaultsLoaded = true;
		macroFileComp.setDefaultsLoaded();
	}
	
	/**
	 * Runs on every change to the base comment field, so the page message follows the comment as
	 * it is typed.
	 */
	public void modifyText(ModifyEvent e) {
		handleMessageChange(null);
	}

	@Override
	public void initializeValues(org.eclipse.jface.preference.IPreferenceStore store) {
		if (additionalOptions != null) {
			additionalOptions.initializeValues(store);
		}		
	}

	@Override
	public void performDefaults(IPreferenceStore store, Item item) {		
		if (additionalOptions != null) {
			additionalOptions.performDefaults(store, item);
		}
	}

	@Override
	public void performOk(org.eclipse.jface.preference.IPreferenceStore store) {
		if (additionalOptions != null) {
			additionalOptions.performOk(store);
		}		
	}
}
