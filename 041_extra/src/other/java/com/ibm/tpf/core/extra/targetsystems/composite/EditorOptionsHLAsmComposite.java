package com.ibm.tpf.core.extra.targetsystems.composite;

import com.ibm.lpex.hlasm.InstrColorAssoc;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.composite.IEditorOptionsHLAsmComposite;
import com.ibm.tpf.core.targetsystems.preferences.EditorOptionsPreferencePage;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.ui.composites.BrowseViewerFilter;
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
 * This class represents the Composite that contains the Editor Options preference page.
 * 
 */
public class EditorOptionsHLAsmComposite 
       implements Listener, IMessageChangeHandler, ModifyListener, IEditorOptionsComposite, IEditorOptionsHLAsmComposite

{
    private MacroFileComposite macroFileComp;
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
	boolean colors_changed = false;
    private BrowseAreaManager custom_color_field_manager;

    
    // preference values.
    private String last_tpfMacroFileName = "";
    private String last_userMacroFileName = "";
	private String last_userMacroF1HelpFiles = "";
	private String last_InitialCommands = ""; 
	private boolean last_addAutoCommentCheckbox;
    private String last_baseCommentText = "";
    private String last_CustomColourFileName = "";
	
    private Vector list;

    private String ID;
    
    public static String TRACEPREFIX = null;
	private Thread thread = null;

	private PreferencePage parentPage;
	private Composite mainComposite;

	private boolean isLoaded = false;

    /**
    * Warning messages do not stop you from making the current page the active page. Errors do. 
    * In order to tell the preference page what to display (by putting it in the 'yellow bar') 
    * we have to set warnings as errors. However, we will still need to know what warnings are, so
    * we will store them in this variable, and if we see one, we will set our error message to the
    * level one text.
    */
    private SystemMessage _warning;
    /**
     * Contains the Configuration specific options.
     */
    private AdditionalHLAsmOptions additionalOptions; 
    
    
	// custom color prompts
	private static final String S_COLOR_FILE_PROMPT = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.color_file_prompt"); //$NON-NLS-1$

	private static final String S_BROWSE_BUTTON =
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.browse_button_text"); //$NON-NLS-1$
	private static final String S_EDIT_BUTTON =
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_button_text"); //$NON-NLS-1$
	private static final String S_XML_FILE_NAME =
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.xml_extension_name"); //$NON-NLS-1$
	private static final String S_XML_FILE_PATTERN =
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.xml_extension_pattern"); //$NON-NLS-1$
	private static final String S_COLOR_FILE_ERROR =
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.color_file_field_wrong"); //$NON-NLS-1$

    
    /**
     * Construct an instance of this composite. 
     * 
     * @param page - a traditional Eclipse PreferencePage, that will contain this composite.
     */
    public EditorOptionsHLAsmComposite(PreferencePage page)
    {
    	super();

    	// The field is static, so each new instance overwrites the prefix for all instances.
    	TRACEPREFIX = new String(": " + getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
        
    	// The creating thread is captured once and passed to every trace call.
    	thread = Thread.currentThread();
		
		if (TPFCorePlugin.DEBUG)

		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered LoadOptionsComposite(Listener container)", //$NON-NLS-1$
					300, thread);
		}
		list = new Vector();
		
        // This default remains unless the two-argument constructor gets a non-null id.
        ID = "com.ibm.tpf.target.systems.editoroptions.hlasm"; //$NON-NLS-1$
		
        parentPage = page;
		if (TPFCorePlugin.DEBUG)

		{
			TPFCorePlugin.writeTrace(getClass().getName(),
					"exiting LoadOptionsComposite(Listener container)", 300, //$NON-NLS-1$
					thread);
		}
    
    }
    
    
    
    /**
     * Construct an instance of this composite. 
     * 
     * @param page - a preference page that we can cast to a ITargetSystemPreferencePage, that will contain this composite.
     * @param id - an id for the composite.
     */
    public EditorOptionsHLAsmComposite(EditorOptionsPreferencePage page, String id)
    {
        this(page);
        // A null id keeps the default ID.
        if (id != null){
            ID = id;
        }
    }

    /**
     * Add a row to the collection of elements on the page. 
     * 
     * @param name to persist the item under
     * @param o is any object that eclipse persistence utilities know how to process.(String, button, table etc.) 
     */
    
    public void addToList(String name, Object o) {
        Item item = null;
        item = new Item(name, o);
        list.add(item);
    }

    
    /**
     * Create the control for this specific composite.
     */
    public Control createControl(Composite container)
    {
        mainComposite = CommonControls.createComposite(container);
        
        // Initial Command(s)
        initCommandsComp = new CommandListComposite(parentPage.getShell());
        // The cast through Object compiles whatever createContent declares. A result that is not
        // an SWT List fails here with a ClassCastException.
        List initCmds = (List) (Object) initCommandsComp.createContent(mainComposite);
        addToList("Editor_Options_Initial_Commands_List", initCmds); //$NON-NLS-1$


        //
        // User F1 Help file list composite
        //
        f1HelpFilesComp = new UserMacroF1HelpComposite();
        List fileList = (List) (Object) f1HelpFilesComp.createContents(mainComposite, false);
        addToList("Editor_Options_F1_Help_Files_List", fileList); //$NON-NLS-1$


        //
        // Auto comment assist widgets
        //
        Group autoCommGroup = CommonControls.createGroup(mainComposite, 
                TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentGroupLabel"), 3); //$NON-NLS-1$
        addAutoCommentCheckBox = CommonControls.createCheckbox(autoCommGroup, 
                TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentCheckboxLabel"),3); //$NON-NLS-1$
        addAutoCommentCheckBox.setData("Editor_Options_Add_Auto_Comments"); //$NON-NLS-1$
        addAutoCommentCheckBox.addListener(SWT.Selection, this);
        addAutoCommentCheckBox.setSelection(false);
        baseCommentLabel = CommonControls.createLabel(autoCommGroup, 
                TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentBaseComment")); //$NON-NLS-1$
        baseCommentText = CommonControls.createTextField(autoCommGroup, 2);
        addToList("Editor_Options_Auto_Comments_Base_Comment", baseCommentText); //$NON-NLS-1$
        baseCommentText.addModifyListener(this);
        CommonControls.forceSpace(autoCommGroup, 1);
        baseCommentExample = CommonControls.createLabel(autoCommGroup, 
                TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentExample")); //$NON-NLS-1$        
        
        // Add the checkbox to have these widgets enabled when it is checked
        Button[] autoCommWidgets = {addAutoCommentCheckBox};
        // This entry is the checkbox itself inside an array, not a single widget.
        addToList("Editor_Options_Auto_Comment_Buttons",autoCommWidgets); //$NON-NLS-1$
        
        
        //
        // User and F1 Macro file selector widgets
        //
        Group macrosGroup = CommonControls.createGroup(mainComposite, 
                TargetSystemAccessor.getString("EditorOptionsComposite.MacroFilesGroupLabel")); //$NON-NLS-1$
        macroFileComp = new MacroFileComposite(parentPage, false, new BrowseViewerFilter(null));
        macroFileComp.createContent(macrosGroup);       
        addToList("Editor_Options_TPF_Macro_File", macroFileComp.getTPFMacroFileTextBox()); //$NON-NLS-1$
        addToList("Editor_Options_User_Macro_File", macroFileComp.getUserMacroFileTextBox()); //$NON-NLS-1$
        
        
        //
        // Custom color file widgets
        //
		Group autoParserColorFile = CommonControls.createGroup(mainComposite, S_COLOR_FILE_PROMPT, 5);
        
		CommonControls.createLabel(autoParserColorFile,
				TargetSystemAccessor.getString("EditorOptionsComposite.MacroFilenameLabel")); //$NON-NLS-1$
		
		custom_color_file_entry = CommonControls.createTextField(autoParserColorFile, 2);
		
		// Modify events reach handleModify through handleEvent. The listener is added before the
		// browse manager exists.
		custom_color_file_entry.addListener(SWT.Modify, this);
				
		edit_colors = CommonControls.createPushButton(autoParserColorFile, S_EDIT_BUTTON);
		edit_colors.addListener(SWT.Selection, this);
		// Edit starts disabled until the field holds a valid, non-empty file name.
		edit_colors.setEnabled(false);

		browse_color = CommonControls.createPushButton(autoParserColorFile, S_BROWSE_BUTTON);
		browse_color.addListener(SWT.Selection, this);
		
		// The list keeps the order of addToList calls. Each name is the key the widget's value is
		// persisted under.
		addToList("Editor_Options_Custom_Colour_File", custom_color_file_entry); //$NON-NLS-1$
		
        // let's add our appropriate listeners and we should be ready to go.
		hookBrowseButtonsAndTextEntries();


        //
        // If this composite has Configuration specific options, then create them.
        //
        if(AdditionalHLAsmOptions.hasConfigurations()) {
            // additionalOptions stays null when there are no configurations, and every use checks
            // for null.
            additionalOptions = new AdditionalHLAsmOptions(this, mainComposite);
        }

        return mainComposite;
    }


	public void handleEvent(Event e) {
		switch (e.type) {
			// Event types other than Selection and Modify are ignored.
			case SWT.Selection:
				handleSelection(e);
				break;
			case SWT.Modify:
				handleModify(e);
				break;
		}
	}
    
    private void handleModify(Event e){
		
		if (e.widget == custom_color_file_entry) {
			processColorFileEntryChanged();
		}
    }
    
    private void hookBrowseButtonsAndTextEntries() {

		// setup the color browse button and entry.
		BrowseValidator color_validator = new BrowseValidator(2);
		color_validator.setFileFilters(new FilterGroup(S_XML_FILE_NAME, S_XML_FILE_PATTERN));
		color_validator.setAcceptableConnectionType(2);
		color_validator.setLocalObjectOnly(true);
		// An empty colour file field is not an error, so the colour file is optional.
		color_validator.setAllowNoInput(true);
        // let's add our appropriate listener.
		custom_color_field_manager = new BrowseAreaManager(custom_color_file_entry, browse_color, color_validator, this);
		// Errors reported for the colour field start with this text.
		custom_color_field_manager.setMessagePrefix(S_COLOR_FILE_ERROR);
    }
    
    // PRIVATE
    private void handleSelection(Event e) {
    	// The checkbox decides whether the base comment is required, so the enable state is
    	// updated before the page is validated again.
    	if (e.widget == addAutoCommentCheckBox) {
    		validateEnableState();
            validatePage();
    	} else if (e.widget == edit_colors) {
    		processEditColors();
    	}
	}


    /**
     * All the processing that needs to be done when the color file 
     * entry field is changed. Mostly that entails making sure that 
     * the edit button is enabled.
     */
	private void processColorFileEntryChanged() {
		
		// enable or disable the edit_colors button
    	if(custom_color_field_manager != null && 
    			   custom_color_field_manager.getCurrentError() == null &&
    			   custom_color_file_entry.getText() != null && 
    			   !custom_color_file_entry.getText().equals("")) { //$NON-NLS-1$
    		 edit_colors.setEnabled(true);
    	} else {
    		 edit_colors.setEnabled(false);
    	}
	}     

	/**
	 * Launch the custom color edit dialog and allow the user to edit the color 
	 * definitions contained within the file.
	 */
	private void processEditColors() {
		
		CustomColorEditDialog cced;
		// The same path is used both to load the colour associations and as the file name given to
		// the dialog.
		cced = new CustomColorEditDialog(edit_colors.getShell(),
				new InstrColorAssoc(custom_color_file_entry.getText()), 
				custom_color_file_entry.getText());
		
		cced.open();
		
		// The flag is set only when the dialog ended successfully and the definitions were
		// changed.
		if(cced.getExitSucess() && cced.wereDefinitionsChanged()) {
		    colors_changed = true;
	    }
	}


	public void saveToLastValues(){
    	// This snapshot is the baseline isChanged compares against. It must read the same values,
    	// in the same form, as isChanged.
    	last_addAutoCommentCheckbox = addAutoCommentCheckBox.getSelection();
    	last_baseCommentText = baseCommentText.getText();
		last_CustomColourFileName = custom_color_file_entry.getText();
        last_tpfMacroFileName = macroFileComp.getTPFMacroFileTextBox().getText();
        last_userMacroFileName = macroFileComp.getUserMacroFileTextBox().getText();
        last_InitialCommands = initCommandsComp.getCommandListString();
        // F1 help files are stored as their storage string, the same form isChanged compares
        // against.
        last_userMacroF1HelpFiles = HelpFileLocation.getStorageStringFor(f1HelpFilesComp.getAllHelpF1Files());
        if(additionalOptions != null) {
            additionalOptions.saveToLastValues();
        }
    }
    
    /**
     * Reports whether any value differs from the last saved values; if so,
     * the current values become the last saved values.
     */
    public boolean isChanged() {
        boolean changed = false;
        // The checks stop at the first difference, so at most one comparison reports the change.
        if (addAutoCommentCheckBox.getSelection() != last_addAutoCommentCheckbox) {
            changed = true;
        } else if (!baseCommentText.getText().equals(last_baseCommentText)) {
            changed = true;
        } else if (!last_CustomColourFileName.equals(custom_color_file_entry.getText())) {
            changed = true;
        } else if (!last_tpfMacroFileName.equals(macroFileComp.getTPFMacroFileTextBox().getText())) {
            changed = true;
        } else if (!last_userMacroFileName.equals(macroFileComp.getUserMacroFileTextBox().getText())) {
            changed = true;
        } else if (!last_InitialCommands.equals(initCommandsComp.getCommandListString())) {
            changed = true;
        } else if (!last_userMacroF1HelpFiles.equals(HelpFileLocation.getStorageStringFor(f1HelpFilesComp.getAllHelpF1Files()))) {
            changed = true;
        }
        // Additional options are asked only when none of the fields above changed. Their isChanged
        // is skipped once a difference is found, but saveToLastValues still snapshots them.
        if (!changed && additionalOptions != null) {
            changed = additionalOptions.isChanged();
        }
        if (changed) {
            // When there is a change, the current values become the baseline, so a second call
            // with no edits in between returns false.
            saveToLastValues();
        }
        return changed;
    }
    
    /**
     * Verifies that all content on the page is valid. 
     * 
     * If auto comment checkbox is selected, verify the BASE comment entry is not empty
     * and is a valid LPEX comment persistent string.
     * 
     * @return a SystemMessage if there is an error, NULL if OK or only a warning
     * 
     * @see {@link AutoCommentUtilities#validateComment(String, String)}
     */
    public SystemMessage verifyPageContents(){
        
        SystemMessage msg = null;
        if(addAutoCommentCheckBox.getSelection()) {
            // A base comment of only blanks counts as empty. Otherwise the trimmed text is what
            // gets validated.
            if(baseCommentText.getText().trim().equals("")) { //$NON-NLS-1$
                msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC9630"); //$NON-NLS-1$
            } else {
                msg = AutoCommentUtilities.validateComment("hlasm", baseCommentText.getText().trim()); //$NON-NLS-1$
            }
        } else { //Checkbox not selected
            // With auto comments off, a warning that an earlier call showed as the error message
            // is removed. The base comment is not checked at all in this state.
            if(_warning != null) {
                // clear a warning that was shown as the error message
                parentPage.setErrorMessage(null);
            }
        }
        
        // color file and macro file validation
        if (custom_color_field_manager != null && custom_color_field_manager.getCurrentError() != null) {
			// A colour file error replaces any auto-comment message found above. The macro file
			// check runs only when there is no colour file error, and a message from it also
			// replaces the auto-comment one, so the last check that fails wins.
			msg = custom_color_field_manager.getCurrentError().getSystemMessageInstance();
		} else if (macroFileComp != null) {
            SystemMessagePackage pkg = macroFileComp.validatePage();
            if (pkg != null) {
                msg = pkg.getSystemMessageInstance();
            }
        }

        
        // a warning is remembered instead of being returned as an error
        _warning = null;
        // Nothing but a message whose indicator is 'W' is held back here. It is kept in _warning
        // and null is returned, so the page stays valid, and validatePage shows its level-one text
        // in the error area.
        if (msg != null && msg.getIndicator() == 'W') {
            _warning = msg;
            msg = null;
        }

        return msg;
    }
    
 
    /**
     * Enabling/Disabling of fields based on verification scheme
     * and view-only mode status.
     */
    public void validateEnableState(){

        
        // In view mode everything is disabled and the per-field enabling below is skipped, so the
        // checkbox cannot re-enable the comment fields.
        if (parentPage instanceof ITargetSystemPreferencePage && ((ITargetSystemPreferencePage) parentPage).isInViewMode()) { //the parent composite
            Util.setEnabledHelper(mainComposite, false);
        } else { 
            baseCommentLabel.setEnabled(addAutoCommentCheckBox.getSelection());
            baseCommentText.setEnabled(addAutoCommentCheckBox.getSelection());
            baseCommentExample.setEnabled(addAutoCommentCheckBox.getSelection());
            
            // disable any content available for this Configuration if appropriate.
            if(additionalOptions != null) {
                additionalOptions.validateEnableState();
            }     
            
            // ensure that the edit colors button is enabled only when necessary
            processColorFileEntryChanged();
        }
        
    }
    
    
    public String getID(){
        return ID;
    }
    
    public Vector getList(){
                return list;
    }

 
	public Composite getMainComposite() {
		return mainComposite;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean b) {
		isLoaded = b;	
	}

	public void setEnabled(boolean enabled) {
		f1HelpFilesComp.setEnabled(enabled);
		initCommandsComp.setEnabled(enabled);
		Util.setEnabledHelper(mainComposite, enabled);
		// Only enabling needs to re-apply the dependent state. Disabling already turned every
		// control off.
		if(enabled) {
			validateEnableState();
		}
	}

	public void clear() {
		//clear all fields in this composite.
		TargetSystemCompositeUtil.clearAllControls(this);
		// The cleared state becomes the baseline, so isChanged reports false right after a clear.
		saveToLastValues();
	}


	public void handleMessageChange(BrowseAreaChangeEvent event_details) {

		SystemMessagePackage error = null;
		
		// An error from the browse area takes priority. Only without one is the whole page
		// checked, and that check returns null for warnings.
		if (event_details.current_error_message != null) {
			error = event_details.current_error_message;
		} else {
			// ensure there is no error on the page as well.
			SystemMessage msg = verifyPageContents();
			if (msg != null) {
				error = new SystemMessagePackage(msg, null);
			}
		}
		
		// ensure that the edit colors button is enabled only when necessary
		processColorFileEntryChanged();
		
		// handle warnings and errors.
		parentPage.setMessage(null);
		if (error == null) {
			parentPage.setValid(true);
		} else {
			String message = error.getRelavantTextForDisplay();
			parentPage.setMessage(message, error.getRelavantIconForDisplay());
			parentPage.setValid(false);
		}

	}

	public void modifyText(ModifyEvent event) {
		// Every edit of the base comment revalidates the whole page.
		validatePage();
	}
	
	private void validatePage() {
		// The page is valid exactly when verifyPageContents returns null, which includes the case
		// where only a warning was found.
		SystemMessage shownWarning = _warning;
		parentPage.setValid(verifyPageContents() == null);
		// a warning that is gone no longer belongs in the error area
		if (_warning == null && shownWarning != null
				&& shownWarning.getLevelOneText().equals(parentPage.getErrorMessage())) {
			parentPage.setErrorMessage(null);
		}
		// The warning is shown only when no error message is already set, so it never hides a real
		// error.
		if (parentPage.getErrorMessage() == null && _warning !=null){
			// if we have a warning, we can just say it is the error message
			parentPage.setErrorMessage(_warning.getLevelOneText());
		}
	}

}
