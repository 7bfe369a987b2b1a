package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.InstrColorAssoc;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page for the HLAsm parser settings: TPF and user macro files, user macro F1 help, a
 * custom color file and initial commands. Values are read from and written through a parser built
 * on a throwaway LpexView, not a live editor view.
 */
public class ParserLevelPrefPage extends PreferencePage implements 
IWorkbenchPreferencePage, Listener, IMessageChangeHandler
{
    private static final int SPACE = 30;
	private MacroFileComposite    macroFileComp;
    private static final boolean SHOW_RELOAD_BUTTON = true;
    
    private UserMacroF1HelpComposite    f1HelpComp;
    
    private Text      custom_color_file_entry;
    private GridData  grid_data;
    private Button    edit_colors;
    private Label     filler_1;
    private Label     filler_2;
    
    private CommandListComposite commandList;
    
    private Button    browse_color;
    boolean           colors_changed = false;
    private static final String S_COLOR_FILE_PROMPT =
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.color_file_prompt");
    private static final String S_BROWSE_BUTTON =
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.browse_button_text");
    private static final String S_EDIT_BUTTON = 
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_button_text");
    private static final String S_XML_FILE_NAME =
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.xml_extension_name");
    private static final String S_XML_FILE_PATTERN =
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.xml_extension_pattern");
    private static final String S_COLOR_FILE_ERROR = 
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.color_file_field_wrong");
    
    private static LpexView temp_view;
    private static TPFHLAsmParserExtended tpf_parser;
    private BrowseAreaManager custom_color_field_manager;
    
    
    /**
     * Constructor - sets up a pretend parser just to store the 
     *               preferences for the macros
     */
    public ParserLevelPrefPage()
    {
    	super();
    	// temp_view and tpf_parser are static, so each new page replaces the view and parser that
    	// any earlier page left in them.
    	temp_view  = new LpexView();
    	tpf_parser = new TPFHLAsmParserExtended(temp_view);
        
        // colors_changed becomes true only after a confirmed edit in the color dialog. performOk
        // hands it to the parser with the color file location.
        colors_changed = false;
    }

    
    /**
     * Creates the main content area
     */
    protected Control createContents(Composite parent) 
    {
    	// create a single column composite
    	Composite main = CommonControls.createComposite(parent, 1);

    	// SHOW_RELOAD_BUTTON is the constant true and is passed to both the macro file and the F1
    	// help composites.
    	macroFileComp = new MacroFileComposite(this, SHOW_RELOAD_BUTTON);
    	macroFileComp.createContent(main);

    	new GridData();

        // Create controls for custom color file
    	Composite file_entry_area = CommonControls.createComposite(main, 5);
    	CommonControls.createLabel(file_entry_area, S_COLOR_FILE_PROMPT);
        custom_color_file_entry = CommonControls.createTextField(file_entry_area, 2);
        custom_color_file_entry.addListener(SWT.Modify, this);
        
        edit_colors = CommonControls.createPushButton(file_entry_area, S_EDIT_BUTTON);
        edit_colors.addListener(SWT.Selection, this);
        browse_color = CommonControls.createPushButton(file_entry_area, S_BROWSE_BUTTON);
        browse_color.addListener(SWT.Selection, this);
        
        f1HelpComp = new UserMacroF1HelpComposite();
        f1HelpComp.createContents(main, SHOW_RELOAD_BUTTON);
        f1HelpComp.populateF1HelpList(tpf_parser.getProperty("global.tpf_user_macro_f1_help_file"));
        
        commandList = new CommandListComposite(getShell());
        commandList.createContent(main);
        // all of this composite will be involved in parser specific 
        // initial commands
        commandList.fillCommandList(tpf_parser.getInitialCommands());
        

        // This must run after custom_color_file_entry and browse_color exist, because the
        // BrowseAreaManager is bound to both. It must also run before updateButtonStatus, which
        // reads the manager's current error.
        hookBrowseButtonsAndTextEntries();

        updateButtonStatus();
    	
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, 
                              TPFLpexEditorResources.getHelpResourceString("HLAsmParser"));
    	Dialog.applyDialogFont(main); 
        return CommonControls.getParentScrolledComposite(main);
    }

    /**
     * Method required by the IWorkbenchPreferencePage
     */
    public void init(IWorkbench workbench) {
    }
    
    /**
     * catches controls events
     */
    public void handleEvent(Event event) {
        
        Widget source = event.widget;
        if (source.equals(custom_color_file_entry))
        {
            processColorFileEntryChanged();
        }
        else if (source.equals(edit_colors))
        {
            processEditColors();
        }
        else if (source.equals(browse_color))
        {
            //Do not need to do anything for the color browse button.
        }
    }
    
    /**
     * Defaults Button in the preference area.  Set the preferences to 
     * default settings
     */
    protected void performDefaults()
    {
    	String default_value = null;

    	// A missing default becomes an empty string, so the control is cleared rather than left
    	// holding the current value.
    	default_value = 
    		tpf_parser.getPropertyDefault("global.tpf_macro_file");
		if (default_value == null)
		{
			default_value = "";
		}
		macroFileComp.setTPFMacroFile(default_value);
    	default_value = null;
    	default_value = 
    		tpf_parser.getPropertyDefault("global.tpf_user_macro_file");
		if (default_value == null)
        {
            default_value = "";
        }
		macroFileComp.setUserMacroFile(default_value);
        default_value = null;
        
        f1HelpComp.populateF1HelpList(
            tpf_parser.getPropertyDefault("global.tpf_user_macro_f1_help_file"));
        
        default_value = 
            tpf_parser.getPropertyDefault("global.custom_color_file");
        if (default_value == null)
        {
            default_value = "";
        }
        // setText fires the Modify listener, so the Edit button is re-evaluated against the new
        // default.
        custom_color_file_entry.setText(default_value);
        default_value = null;
        
        default_value = 
            tpf_parser.getPropertyDefault("global.initial_commands");
        if (default_value == null)
        {
            default_value = "";
        }
        commandList.fillCommandList(default_value);

    }

	/**
	 * Ok button was pressed.  Save current settings in the parser as the new 
	 * preferences
	 */
	public boolean performOk() 
	{
        // Every setter below gets update and re_parse set to true. Each file setter also gets a
        // separate changed flag, supplied by the composite or by colors_changed. The F1 help
        // files are stored as one property, in list order.
        boolean update   = true;
        boolean re_parse = true;
		String tpf_macro_file_name = macroFileComp.getSaveableTPFMacroFileName();
        tpf_parser.setTPFMacrosFile(tpf_macro_file_name, 
                                    macroFileComp.isTPFMacrosFileChanged(), 
                                    update, re_parse);
        String    macro_file_name = macroFileComp.getSaveableUserMacroFileName();
        tpf_parser.setUserMacrosFile(macro_file_name, 
            macroFileComp.isUserMacrosFileChanged(), update, re_parse);
        tpf_parser.setCustomColorFileLocation(custom_color_file_entry.getText(), 
            colors_changed, update, re_parse);
        tpf_parser.setProperty("global.tpf_user_macro_f1_help_file",
            HelpFileLocation.getStorageStringFor(f1HelpComp.getAllHelpF1Files()));

        tpf_parser.setInitialCommands(commandList.getCommandListString(), 
            update, re_parse);

		return super.performOk();
	}

	
	/**
	 * A key entry was made in the custom color file entry field.  Based on 
	 * the new value, adjust state of associated controls.
	 */
    private void processColorFileEntryChanged() 
    {
        // Edit is enabled only when the validator reports no error and the field is non-empty. An
        // empty field passes validation (setAllowNoInput) but leaves nothing to edit.
        if (custom_color_field_manager.getCurrentError() == null &&
            custom_color_file_entry.getText() != null &&
            !custom_color_file_entry.getText().equals(""))
        {
            edit_colors.setEnabled(true);
        }
        else
        {
            edit_colors.setEnabled(false);
        }
    }

    /**
     * enables/disables controls based on the current state
     */
    private void updateButtonStatus() {
        processColorFileEntryChanged();
    }
    
    /**
     * Edit colors was pressed.  Launch a dialog that allows you to edit 
     * the colors used in the language and possibly other classes of highlights.
     */
	private void processEditColors() 
	{
        // The dialog gets a color association built from the path in the field, plus the same path
        // text.
        CustomColorEditDialog cced = new CustomColorEditDialog(getShell(),
            new InstrColorAssoc(custom_color_file_entry.getText()), custom_color_file_entry.getText());
        
        cced.open();
        
        // colors_changed is only ever set here, never cleared. Cancelling a later dialog therefore
        // keeps an earlier confirmed change.
        if (cced.getExitSucess())
        {
        	// changes confirmed - grab value
        	if (cced.wereDefinitionsChanged())
        	{
        		colors_changed = true;
        	}

        }
        
	}

    
    /**
     * Disposes the view used by the pretend parser
     */
    public void dispose() {
        // Only the view is disposed and cleared. Because the field is static, this also affects
        // any other instance that shares it.
        if(temp_view!= null)
        	temp_view.dispose();
        temp_view = null;
        super.dispose();
          
    }

	/**
	 * Fills the macro file entries from the current preferences and sets up
	 * the custom color file entry field with its validation.  The browse
	 * button itself needs no handling on this page.
	 */
    private void hookBrowseButtonsAndTextEntries() 
    {
    	//Handle Macro file hooks
    	String starting_tpf_macro_file = 
    		tpf_parser.getProperty("global.tpf_macro_file");
    	if (starting_tpf_macro_file != null)
    	{
    		macroFileComp.setTPFMacroFile(starting_tpf_macro_file);
    	}
        
        String starting_user_macro_file = 
            tpf_parser.getProperty("global.tpf_user_macro_file");
        if (starting_user_macro_file != null)
        {
            macroFileComp.setUserMacroFile(starting_user_macro_file);
        }
        
        // The validator accepts only local files that match the XML filter, and it treats an empty
        // field as valid input.
        BrowseValidator color_validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        color_validator.setFileFilters(new FilterGroup(S_XML_FILE_NAME, S_XML_FILE_PATTERN));
        color_validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
        color_validator.setLocalObjectOnly(true);
        color_validator.setAllowNoInput(true);
        custom_color_field_manager = new BrowseAreaManager(custom_color_file_entry, 
            browse_color, color_validator, this);
        custom_color_field_manager.setMessagePrefix(S_COLOR_FILE_ERROR);
        
        // The stored color file is applied last. The resulting Modify event calls
        // processColorFileEntryChanged, which dereferences custom_color_field_manager, so the
        // manager must already be assigned at that point.
        String starting_color_file = 
            tpf_parser.getProperty("global.custom_color_file");
        if (starting_color_file != null)
        {
            custom_color_file_entry.setText(starting_color_file);
        }
    }
    
    
    /**
     * handle messages that may change the status of error messages 
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        SystemMessagePackage error = null;
        // The error carried by the event takes precedence, and the manager's current error is the
        // fallback. The null check covers a call that arrives before the manager field is
        // assigned. The page is valid only when neither source reports an error.
        if (event_details.current_error_message != null)
        {
            error = event_details.current_error_message;
        }
        else if ((custom_color_field_manager != null) && 
                (custom_color_field_manager.getCurrentError() != null))
        {
            error = custom_color_field_manager.getCurrentError();
        }
        if (error == null)
        {
            setMessage(null);
            setValid(true);
        }
        else
        {
            String message = error.getRelavantTextForDisplay();
            setMessage(message, error.getRelavantIconForDisplay());
            setValid(false);          
        }
    }    
}
