/*
 * Lets the user manage an ordered list of F1 help file locations and a list of initial commands
 * for the C/C++ parser, and saves both as parser properties when OK is pressed. The visible list
 * widget and the all_f1_help_files array are kept at matching indices by the add, remove and move
 * handlers, and performOk stores that array in its current order. handleEvent sends each widget
 * event to a handler, and each handler ends by recomputing which buttons are enabled from the
 * current selection. createContents must run before the handlers, performOk or performDefaults,
 * because they all use widgets that are created there.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.common.AddHelpLocationDialog;
import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class TPFCParserLevelPrefPage extends PreferencePage implements 
Listener, IWorkbenchPreferencePage
{
	/**
	 * Scratch reference reused for each control's layout; a fresh GridData is made for every
	 * control because SWT layout data must not be shared between controls.
	 */
	private GridData grid_data;
	private CommandListComposite  commandList;
    /**
     * Holds the display names of all_f1_help_files, in the same order, so a list index also
     * indexes that array.
     */
    private List      f1_help_file_entry;
    private Button    reload_f1_help_file;
    private Button    add_f1_help_file;
    private Button    f1_move_up;
    private Button    f1_move_down;
    private Button    f1_remove;
    
    
    private static final String S_RELOAD_MACROS = 
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.reload_button_text");
    private static final String S_MOVE_COMMAND_UP = 
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_up_button_text");
    private static final String S_MOVE_COMMAND_DOWN = 
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_down_button_text");
    private static final String S_EDIT_COMMAND = 
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_command_text");
    private static final String S_REMOVE_COMMAND = 
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.remove_command_text");
    
    private static final String S_TPF_USER_MACRO_F1_HELP_PROMPT = 
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.user_macro_f1_help_file_prompt");
    private static final String S_TPF_USER_MACRO_F1_HELP_ERROR = 
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.user_macro_f1_help_file_wrong");
    private static final String S_ADD_F1_HELP =
        TPFLpexEditorResources.getMessage("ParserLevelPrefPage.add_user_macro_f1_help_file");

    boolean  user_macros_help_changed = false;
    
    /**
     * Static and created only when tpf_parser is still null, so every instance of this page after
     * the first reuses the same view and parser.
     */
    private static LpexView temp_view;
    private static TPFCPPParser tpf_parser;
    
    /**
     * Replaced as a whole by populateF1HelpList, appendNewHelpFile and removeDeletedHelpFile, and
     * swapped in place by the move handlers.
     */
    HelpFileLocation[]     all_f1_help_files;
    
    public TPFCParserLevelPrefPage()
    {
    	super();
        if (tpf_parser == null)
        {
            temp_view  = new LpexView();
            tpf_parser = new TPFCPPParser(temp_view);
        }
	}

    /**
     * Creates the main content area
     */
    protected Control createContents(Composite parent) 
    {
    	// create a single column composite
    	Composite main = CommonControls.createComposite(parent, 1);

        Composite file_entry_area = CommonControls.createComposite(main, 2);
        Label f1_help_file_prompt = new Label(file_entry_area, SWT.NONE);
        f1_help_file_prompt.setText(S_TPF_USER_MACRO_F1_HELP_PROMPT);
        // Keeps the prompt at the top of its cell instead of centred beside the taller list box.
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        f1_help_file_prompt.setLayoutData(grid_data);
        //this dummy label is to line up the separate composites
        CommonControls.createLabel(file_entry_area, "");
        f1_help_file_entry = CommonControls.createListBox(file_entry_area, 1);
        // The list fills its cell and grabs extra space in both directions, so it grows when the
        // page is resized.
        grid_data = new GridData();
        grid_data.horizontalAlignment = GridData.FILL;
        grid_data.verticalAlignment   = GridData.FILL;
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace   = true;
        f1_help_file_entry.setLayoutData(grid_data);
        f1_help_file_entry.addListener(SWT.Selection, this);        
        
        
        // A one-column stack of buttons that sits in the second column, to the right of the list.
        Composite help_file_buttons = CommonControls.createComposite(file_entry_area, 1);
        grid_data = new GridData();
        grid_data.horizontalAlignment = GridData.FILL;
        help_file_buttons.setLayoutData(grid_data);
        
        add_f1_help_file = CommonControls.createButton(help_file_buttons, 
                                                 S_ADD_F1_HELP);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        add_f1_help_file.setLayoutData(grid_data);
        add_f1_help_file.addListener(SWT.Selection, this);
        
        reload_f1_help_file = CommonControls.createPushButton(help_file_buttons, 
            S_RELOAD_MACROS);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        reload_f1_help_file.setLayoutData(grid_data);
        reload_f1_help_file.addListener(SWT.Selection, this);
        
        f1_remove = CommonControls.createPushButton(help_file_buttons, 
            S_REMOVE_COMMAND);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        f1_remove.setLayoutData(grid_data);
        f1_remove.addListener(SWT.Selection, this);   
        
        f1_move_up = CommonControls.createPushButton(help_file_buttons, 
            S_MOVE_COMMAND_UP);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        f1_move_up.setLayoutData(grid_data);
        f1_move_up.addListener(SWT.Selection, this);
        
        f1_move_down = CommonControls.createPushButton(help_file_buttons, 
            S_MOVE_COMMAND_DOWN);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        f1_move_down.setLayoutData(grid_data);
        f1_move_down.addListener(SWT.Selection, this);
        
        // Loads the saved list; if it has entries, item 0 becomes selected, but button states are
        // only set by the updateButtonStatus call below.
        populateF1HelpList(tpf_parser.getProperty("global.c_cpp_user_macro_f1_help_file"));
        
        commandList = new CommandListComposite(getShell());
        commandList.createContent(main);
        // all of this composite will be involved in parser specific 
        // initial commands
        commandList.fillCommandList(tpf_parser.getInitialCommands());
        
        // Needed because populateF1HelpList does not refresh the buttons when it selects the first
        // item.
        updateButtonStatus();
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, 
                              TPFLpexEditorResources.getHelpResourceString("TPFCParser"));
    	Dialog.applyDialogFont(main); 
        return main;
    }

	/**
	 * catches controls events
	 */
	public void handleEvent(Event event) 
	{
        
		// Handlers are chosen by which widget sent the event; all widgets on this page register
		// this object as their listener.
		Widget source = event.widget;
        if (source.equals(f1_help_file_entry))
        {
            processF1HelpListSelection();
        }
        else if (source.equals(reload_f1_help_file))
        {
            processReloadHelpFile();   
        }
        else if (source.equals(add_f1_help_file))
        {
            processAddF1HelpFile();
        }
        else if (source.equals(f1_move_down))
        {
            processMoveDownF1HelpFile();
        }
        else if (source.equals(f1_move_up))
        {
            processMoveUpF1HelpFile();
        }
        else if (source.equals(f1_remove))
        {
            processRemoveF1HelpFile();
        }
	}

    /**
     * Populates the help file list using the string passed in.
     * 
     * @param help_files  the saved list of help files
     */
    private void populateF1HelpList(String help_files)
    {
        // Clears the list first so a repeated call, such as the one from performDefaults, replaces
        // the entries instead of adding to them.
        f1_help_file_entry.removeAll();
        all_f1_help_files = HelpFileLocation.getHelpFilesFromString(help_files);
        for(int i = 0; i< all_f1_help_files.length; i++)
        {
            f1_help_file_entry.add(all_f1_help_files[i].getDisplayName());
        }
        // With entries, the first is selected; with none, nothing is selected, so the buttons are
        // refreshed here and all four are disabled.
        if (f1_help_file_entry.getItemCount() > 0)
        {
            f1_help_file_entry.select(0);
        }
        else
        {
            processF1HelpListSelection();            
        }
    }
    
    /**
     * enables/disables controls based on the current state
     */
    private void updateButtonStatus() 
    {
        processF1HelpListSelection();
    }
    
    private void processReloadHelpFile()
    {
        user_macros_help_changed = true;
        
    }

    /**
     * The OK button was pressed.  Save the initial commands and the F1 help files in the parser
     */
    public boolean performOk()
    {
        // Both flags are passed as true to setInitialCommands.
        boolean update = true;
        boolean re_parse = true;
        tpf_parser.setInitialCommands(commandList.getCommandListString(), 
            update, re_parse);
        // The array is saved in its current order, so moves made on the page decide the stored
        // order of help files.
        tpf_parser.setProperty("global.c_cpp_user_macro_f1_help_file",
            HelpFileLocation.getStorageStringFor(all_f1_help_files));
        
        return super.performOk();
    }

	public void init(IWorkbench workbench) {
		// unneeded
		
	}

    private void processAddF1HelpFile()
    {
        AddHelpLocationDialog add_dialog = new AddHelpLocationDialog(getShell());
        // Only an OK result adds an entry; on cancel the list and the array are left as they were,
        // and the buttons are refreshed in both cases.
        int rc = add_dialog.open();
        if (rc == Dialog.OK)
        {
            // The widget item and the array element are both appended at the end, so the new entry
            // has the same last index in each.
            f1_help_file_entry.add(add_dialog.getChosenFile().getDisplayName());
            appendNewHelpFile(add_dialog.getChosenFile());
        }
        processF1HelpListSelection();
    }
    
    /**
     * A new help file was added to the list - update helper list
     */
    private void appendNewHelpFile(HelpFileLocation new_file)
    {
        // Copies into an array one slot longer and puts the new file in the last slot; for
        // example, 2 entries give a length-3 array with the new file at index 2.
        HelpFileLocation[] new_list = new HelpFileLocation[all_f1_help_files.length + 1];
        for (int i = 0; i < all_f1_help_files.length; i++)
        {
            new_list[i] = all_f1_help_files[i];
        }
        new_list[all_f1_help_files.length] = new_file;
        all_f1_help_files = new_list;
    }
    
    /**
     * remove the deleted help file from the list - update helper list
     */
    private void removeDeletedHelpFile(int index)
    {
        // Builds an array one shorter that skips index; for example, [A,B,C] with index 1 becomes
        // [A,C]. The caller must pass a valid index, because an empty array would give a negative
        // size here.
        HelpFileLocation[] new_list = new HelpFileLocation[all_f1_help_files.length - 1];
        int new_index = 0;
        for (int i = 0; i < all_f1_help_files.length; i++)
        {
            if (i != index)
            {
                new_list[new_index++] = all_f1_help_files[i];
            }
        }
        all_f1_help_files = new_list;
    }
    
    private void processRemoveF1HelpFile()
    {
        // getSelectionIndex returns -1 when nothing is selected, and then nothing is removed.
        int selection_index = f1_help_file_entry.getSelectionIndex();
        if (selection_index >= 0)
        {
            f1_help_file_entry.remove(selection_index);
            removeDeletedHelpFile(selection_index);
            // Selects the item that slid into the removed slot, or else the one before it. For
            // example, removing index 2 of 3 leaves 2 items, so index 1 is selected; removing the
            // only item asks for select(-1), which SWT ignores as out of range.
            if (f1_help_file_entry.getItemCount() > selection_index)
            {
                f1_help_file_entry.select(selection_index);
            }
            else if (f1_help_file_entry.getItemCount() > selection_index - 1)
            {
                f1_help_file_entry.select(selection_index - 1);
            }
            
        }
        processF1HelpListSelection();
    }
    
    private void processMoveUpF1HelpFile()
    {
        int selection_index = f1_help_file_entry.getSelectionIndex();
        // Index 0 is already at the top, so only indexes above 0 can move up.
        if (selection_index > 0)
        {
            // The widget is only changed when the display name is not null, while the array swap
            // below runs either way. For example, the item at index 2 moves to 1 and the selection
            // follows it.
            String command_value = all_f1_help_files[selection_index].getDisplayName();
            if (command_value != null)
            {
                f1_help_file_entry.remove(selection_index);
                f1_help_file_entry.add(command_value, selection_index - 1);
                f1_help_file_entry.select(selection_index -1);
            }
            //fix "internal" list to match changes
            HelpFileLocation selected = all_f1_help_files[selection_index];
            all_f1_help_files[selection_index] = all_f1_help_files[selection_index - 1];
            all_f1_help_files[selection_index - 1] = selected;            
        }
        processF1HelpListSelection();
        
    }
    
    private void processMoveDownF1HelpFile()
    {
        int command_index = f1_help_file_entry.getSelectionIndex();
        int total_count = f1_help_file_entry.getItemCount();
        // The last item cannot move down; for example, with 3 items only indexes 0 and 1 qualify,
        // and index 1 moves to 2.
        if (command_index >= 0 && 
                command_index < (total_count - 1))
        {
            String command_value = all_f1_help_files[command_index].getDisplayName();
            if (command_value != null)
            {
                f1_help_file_entry.remove(command_index);
                f1_help_file_entry.add(command_value, command_index + 1);
                f1_help_file_entry.select(command_index + 1);
            }
            //fix "internal" list to match changes
            HelpFileLocation selected = all_f1_help_files[command_index];
            all_f1_help_files[command_index] = all_f1_help_files[command_index + 1];
            all_f1_help_files[command_index + 1] = selected;                          
        }
        processF1HelpListSelection();
    }
    
    private void processF1HelpListSelection()
    {
        // Rules: with no selection, all four buttons are disabled; otherwise remove and reload are
        // enabled, up is enabled unless the first item is selected, and down unless the last is.
        // For example, a single item at index 0 leaves both up and down disabled.
        int selection_index = f1_help_file_entry.getSelectionIndex();
        int total_items = f1_help_file_entry.getItemCount();
        if (selection_index < 0)
        {
            f1_move_up.setEnabled(false);
            f1_move_down.setEnabled(false);
            f1_remove.setEnabled(false);
            reload_f1_help_file.setEnabled(false);
        }
        else
        {
            reload_f1_help_file.setEnabled(true);
            f1_remove.setEnabled(true);
            if (selection_index != 0)
            {
                f1_move_up.setEnabled(true);
            }
            else
            {
                f1_move_up.setEnabled(false);
            }
            if (selection_index != total_items - 1)
            {
                f1_move_down.setEnabled(true);
            }
            else
            {
                f1_move_down.setEnabled(false);
            }
        }
    }
    
    /**
     * Defaults Button in the preference area.  Set the preferences to 
     * default settings
     */
    protected void performDefaults()
    {
        super.performDefaults();
        String default_value = null;

        // The default is passed straight to populateF1HelpList, even when null, unlike the initial
        // commands below, which get "" in place of null.
        default_value = 
            tpf_parser.getPropertyDefault("global.c_cpp_user_macro_f1_help_file");
        populateF1HelpList(default_value);
        // Needed because populateF1HelpList does not refresh the buttons after it selects the
        // first item.
        updateButtonStatus();
        default_value = null;
        
        default_value = 
            tpf_parser.getPropertyDefault("global.c_cpp_initial_commands");
        if (default_value == null)
        {
            default_value = "";
        }
        commandList.fillCommandList(default_value);
        
    }
}
