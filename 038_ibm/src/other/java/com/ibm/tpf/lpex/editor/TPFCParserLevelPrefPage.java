package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.common.AddHelpLocationDialog;
import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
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
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * "TPF Parser C/C++" is one of the TPF C/C++ Preference Pages. This page
 * allows the user to set initial commands and to manage the user macro
 * F1 Help files.
 * 
 *  
 */
public class TPFCParserLevelPrefPage extends PreferencePage implements Listener, IWorkbenchPreferencePage {
    /**
     * Scratch reference reused for each control below. A new GridData is built every time because
     * GridLayout does not support one GridData shared by several controls.
     */
    private GridData grid_data;

    private CommandListComposite commandList;

    private List f1_help_file_entry;

    private Button reload_f1_help_file;

    private Button add_f1_help_file;

    private Button f1_move_up;

    private Button f1_move_down;

    private Button f1_remove;

    // Constants for strings that appear on the screen.
    private static final String S_RELOAD_MACROS = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.reload_button_text"); //$NON-NLS-1$     

    private static final String S_MOVE_COMMAND_UP = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_up_button_text"); //$NON-NLS-1$     

    private static final String S_MOVE_COMMAND_DOWN = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_down_button_text"); //$NON-NLS-1$     

    private static final String S_EDIT_COMMAND = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_command_text"); //$NON-NLS-1$

    private static final String S_REMOVE_COMMAND = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.remove_command_text"); //$NON-NLS-1$     

    private static final String S_TPF_USER_MACRO_F1_HELP_PROMPT = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.user_macro_f1_help_file_prompt"); //$NON-NLS-1$     

    private static final String S_TPF_USER_MACRO_F1_HELP_ERROR = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.user_macro_f1_help_file_wrong"); //$NON-NLS-1$     

    private static final String S_ADD_F1_HELP = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.add_user_macro_f1_help_file"); //$NON-NLS-1$

    /**
     * Set only by the Reload button. It is passed to the parser on OK, so the macros are reloaded
     * then rather than at the moment the button is pressed.
     */
    boolean user_macros_help_changed = false;

    // We need an editor to work with
    private static LpexView temp_view;

    /**
     * Static, so every instance of this page shares one parser and the settings it reads and
     * writes.
     */
    private static TPFCPPParser tpf_parser;

    /**
     * Kept parallel to f1_help_file_entry: entry i of this array is the item at index i of the
     * list box. Every add, remove and move updates both in the same way.
     */
    HelpFileLocation[] all_f1_help_files;

    /**
     * Creates a TPF Parser Level Preference Page.
     */
    public TPFCParserLevelPrefPage() {
        // Create the "temp_view" object if it has not already been
        // created.
        if (tpf_parser == null) {
            // Built only by the first page constructed. The parser needs a view to exist, and
            // later pages reuse this same view and parser.
            temp_view = new LpexView();
            tpf_parser = new TPFCPPParser(temp_view);
        }
    }

    /**
     * Creates and initializes the panel containing all the items on the "TPF
     * Parser" preference page.
     * 
     * @param parent
     *            the composite containing the panel
     * @return the new panel
     */
    protected Control createContents(Composite parent) {
        // Set up the entire panel
        Composite main = CommonControls.createComposite(parent, 1);

        // ***********************************************************************************
        // Set up the area for F1 help file entries
        // ***********************************************************************************
        // Compose the File Entry area
        Composite file_entry_area = CommonControls.createComposite(main, 2);

        // Create and add the basic prompt line for entering file location
        Label f1_help_file_prompt = new Label(file_entry_area, SWT.NONE);
        // Aligned to the top of its cell so the prompt stays at the top while the list box beside
        // it grows.
        f1_help_file_prompt.setText(S_TPF_USER_MACRO_F1_HELP_PROMPT);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        f1_help_file_prompt.setLayoutData(grid_data);

        // Add a little space between the prompt and the file entry box
        CommonControls.createLabel(file_entry_area, "");

        // Create and add the list box for the file names
        f1_help_file_entry = CommonControls.createListBox(file_entry_area, 1);
        // The list box takes the extra space in both directions, so it fills the area beside the
        // button column.
        grid_data = new GridData();
        grid_data.horizontalAlignment = SWT.FILL;
        grid_data.verticalAlignment = SWT.FILL;
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        f1_help_file_entry.setLayoutData(grid_data);

        // Add a listener to catch selections in the f1 help file list
        f1_help_file_entry.addListener(SWT.Selection, this);

        // Create and place the 5 buttons to the right of f1_help_file_entry
        Composite help_file_buttons = CommonControls.createComposite(file_entry_area, 1);
        grid_data = new GridData();
        grid_data.horizontalAlignment = GridData.FILL;
        help_file_buttons.setLayoutData(grid_data);

        add_f1_help_file = CommonControls.createButton(help_file_buttons, S_ADD_F1_HELP);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        add_f1_help_file.setLayoutData(grid_data);
        add_f1_help_file.addListener(SWT.Selection, this);

        reload_f1_help_file = CommonControls.createPushButton(help_file_buttons, S_RELOAD_MACROS);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        reload_f1_help_file.setLayoutData(grid_data);
        reload_f1_help_file.addListener(SWT.Selection, this);

        f1_remove = CommonControls.createPushButton(help_file_buttons, S_REMOVE_COMMAND);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        f1_remove.setLayoutData(grid_data);
        f1_remove.addListener(SWT.Selection, this);

        f1_move_up = CommonControls.createPushButton(help_file_buttons, S_MOVE_COMMAND_UP);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        f1_move_up.setLayoutData(grid_data);
        f1_move_up.addListener(SWT.Selection, this);

        f1_move_down = CommonControls.createPushButton(help_file_buttons, S_MOVE_COMMAND_DOWN);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        f1_move_down.setLayoutData(grid_data);
        f1_move_down.addListener(SWT.Selection, this);

        // Get the set of F1-help files from the TPF Parsing preferences
        // and populate
        // the file list box
        populateF1HelpList(tpf_parser.getUserMacroF1HelpFileName());

        // ***********************************************************************************
        // Set up the area for initial command list
        // ***********************************************************************************
        // Create the list box containing commands on page
        commandList = new CommandListComposite(getShell());
        // Added to the one-column main composite after the F1 area, so the command list appears
        // below it.
        commandList.createContent(main);

        // Fill the list box with the set of initial commands
        commandList.fillCommandList(tpf_parser.getInitialCommands());
        // populateF1HelpList only selects item 0 when the list is not empty. A programmatic select
        // sends no Selection event, so the buttons are set here.
        updateButtonStatus();

        // Associate the help context with the panel
        WorkbenchHelp.setHelp(main, TPFLpexEditorResources.getHelpResourceString("TPFCParser")); //$NON-NLS-1$

        // Place the panel in the parent & return the result
        Dialog.applyDialogFont(main);
        // The dialog font is applied to the whole panel before it is returned, so every child
        // control uses it.
        return main;
    }

    /**
     * Process the events associated with a combo or a list box. This is the
     * main event handler for this page.
     * 
     * @param event
     *            the event
     */
    public void handleEvent(Event event) {
        // The event may have been generated by a widget on this page
        Widget source = event.widget;

        // Dispatch is by widget identity. Events from any widget not listed here are ignored.
        if (source.equals(f1_help_file_entry)) {
            // The user has selected an entry in the list box
            processF1HelpListSelection();
        } else if (source.equals(reload_f1_help_file)) {
            // The user has selected the Reload User Macro File button --
            // reload
            // the user macros
            processReloadHelpFile();
        } else if (source.equals(add_f1_help_file)) {
            // The user has selected the Add File button, add the selected
            // file to
            // the list
            processAddF1HelpFile();
        } else if (source.equals(f1_move_down)) {
            // The user has selected the Move Down button, move the selected
            // item down
            processMoveDownF1HelpFile();
        } else if (source.equals(f1_move_up)) {
            // The user has selected the Move Up button, move the selected
            // item up
            processMoveUpF1HelpFile();
        } else if (source.equals(f1_remove)) {
            // The user has selected the Remove File button, remove the
            // selected item
            processRemoveF1HelpFile();
        }
    }

    /**
     * Populate the list box (under the "User Macro F1 Help File:" prompt) from
     * the help file locations stored in the specified user preference.
     * 
     * @param help_files
     *            The string form of the help file list.
     */
    private void populateF1HelpList(String help_files) {
        // Clear the list, we're starting from scratch
        f1_help_file_entry.removeAll();

        // Get the internal array from the string
        all_f1_help_files = HelpFileLocation.getHelpFilesFromString(help_files);

        // Add all of the file names to the list box
        for (int i = 0; i < all_f1_help_files.length; ++i) {
            // Display names are added in array order, which keeps list indices and array indices
            // aligned.
            f1_help_file_entry.add(all_f1_help_files[i].getDisplayName());
        }

        // When the list is empty nothing is selected, and the call below disables move, remove and
        // reload. When it is not empty, only the selection is set here.
        if (f1_help_file_entry.getItemCount() > 0) {
            // Initially make the first entry visible
            f1_help_file_entry.select(0);
        } else {
            // Make sure everything is disabled appropriately
            processF1HelpListSelection();
        }
    }

    /**
     * Draw and update screen buttons depending on current states
     */
    private void updateButtonStatus() {
        // Just process as if the selection had changed, this routine will
        // set the buttons appropriately
        processF1HelpListSelection();
    }

    /**
     * Called when the user requests to reload the user macros
     */
    private void processReloadHelpFile() {
        // Flag that the user macros need to be reloaded. Since the
        // parser gets to initiate this from properties on an Apply
        // or OK, we simply flag this to be processed.
        user_macros_help_changed = true;
    }

    /**
     * performOk -- store the user's changes here.
     * 
     * @return boolean
     * @see PreferencePage#performOk()
     */
    public boolean performOk() {
        // Get the latest list of initial commands
        boolean update = true;
        // Both arguments to setInitialCommands are passed as true. They are named locals so each
        // boolean argument is readable at the call.
        boolean re_parse = true;
        tpf_parser.setInitialCommands(commandList.getCommandListString(), update, re_parse);

        // If user user macros help was changed, save them.
        // If macros were reloaded, they will be handle now too.
        tpf_parser.setTPFUserMacrosF1HelpFile(HelpFileLocation.getStorageStringFor(all_f1_help_files),
                user_macros_help_changed);

        // Continue with OK processing
        return super.performOk();
    }

    /**
     * Init.
     * 
     * @param workbench
     *            org.eclipse.ui.IWorkbench
     * @see IWorkbenchPreferencePage#init
     */
    public void init(IWorkbench workbench) {
    }

    /**
     * Opens the add dialog. On OK the chosen file is appended to the end of both the list box and
     * the array. On cancel both stay unchanged. The buttons are refreshed either way.
     */
    private void processAddF1HelpFile() {
        AddHelpLocationDialog add_dialog = new AddHelpLocationDialog(this.getShell());
        int rc = add_dialog.open();

        // Only OK adds an entry. Cancel or closing the dialog returns another code.
        if (rc == Window.OK) {
            // Add this to the list box
            f1_help_file_entry.add(add_dialog.getChosenFile().getDisplayName());

            // Add this to the storage array
            appendNewHelpFile(add_dialog.getChosenFile());
        }

        // Update the buttons
        processF1HelpListSelection();
    }

    /**
     * Grows the array by one and puts the new entry last, matching where List.add(String) appends.
     * For example, 3 entries become length 4 with the new entry at index 3.
     */
    private void appendNewHelpFile(HelpFileLocation new_file) {
        // Create a larger array to hold the new entry
        HelpFileLocation[] new_list = new HelpFileLocation[all_f1_help_files.length + 1];

        // Copy the old entries to this new array
        for (int i = 0; i < all_f1_help_files.length; ++i) {
            new_list[i] = all_f1_help_files[i];
        }

        // Put the new entry in the last spot
        new_list[all_f1_help_files.length] = new_file;

        // Update the storage with this bigger list
        all_f1_help_files = new_list;
    }

    /**
     * Builds an array one shorter without the entry at index. For example, length 4 with index 1
     * removed keeps old 0, 2 and 3 as new 0, 1 and 2. The index must be inside the array, or the
     * copy writes past the shorter array.
     */
    private void removeDeletedHelpFile(int index) {
        // Create a smaller array without the removed entry
        HelpFileLocation[] new_list = new HelpFileLocation[all_f1_help_files.length - 1];

        // Copy the old entries to this new array, except for the one to
        // be removed
        int next = 0;
        for (int i = 0; i < all_f1_help_files.length; ++i) {
            if (i != index) {
                // This isn't the one to remove, add it to the new list
                new_list[next++] = all_f1_help_files[i];
            }
        }

        // Update the storage with this smaller list
        all_f1_help_files = new_list;
    }

    /**
     * Removes the selected entry at the same index from both the list box and the array, keeping
     * them parallel.
     */
    private void processRemoveF1HelpFile() {
        // See which one is currently selected in the list
        int selection_index = f1_help_file_entry.getSelectionIndex();

        // If something is selected, remove it
        if (selection_index >= 0) {
            // Remove the selected item from the list box
            f1_help_file_entry.remove(selection_index);

            // Rebuild the storage array without the removed entry
            removeDeletedHelpFile(selection_index);

            // If there is still an entry at this position, select it
            // Else, if there is an entry before where this was, select it
            if (f1_help_file_entry.getItemCount() > selection_index) {
                // The item that was below the removed one has slid up into this index and becomes
                // selected. For example, removing index 2 of 5 selects the old index 3.
                f1_help_file_entry.select(selection_index);
            } else if (f1_help_file_entry.getItemCount() > (selection_index - 1)) {
                // Otherwise the last item was removed, so the new last item is selected. For
                // example, removing index 4 of 5 selects index 3.
                f1_help_file_entry.select(selection_index - 1);
            }
        }
        processF1HelpListSelection();
    }

    /**
     * Moves the selected help file up one line in the list.
     *  
     */
    private void processMoveUpF1HelpFile() {
        // Identify which item is currently selected
        int selection_index = f1_help_file_entry.getSelectionIndex();

        // The top item (index 0) cannot move up, and -1 means nothing is selected.
        if (selection_index > 0) {
            //      Remove the current one and add it one line up in the box
            String command_value = all_f1_help_files[selection_index].getDisplayName();

            if (command_value != null) {
                f1_help_file_entry.remove(selection_index);
                // Inserting at index-1 puts the item before its former predecessor. For example,
                // with selection 3 the item is reinserted at 2 and the old item 2 shifts to 3.
                f1_help_file_entry.add(command_value, selection_index - 1);

                // Retain focus on item that was just moved
                f1_help_file_entry.select(selection_index - 1);
            }

            // Update the internal storage to handle this change
            HelpFileLocation selected = all_f1_help_files[selection_index];
            // Swaps the same two array slots that the list box move exchanged.
            all_f1_help_files[selection_index] = all_f1_help_files[selection_index - 1];
            all_f1_help_files[selection_index - 1] = selected;
        }

        // Update the buttons
        processF1HelpListSelection();
    }

    /**
     * Moves the selected help file down one line in the list.
     *  
     */
    private void processMoveDownF1HelpFile() {
        // identify which line the highlight is on
        int command_index = f1_help_file_entry.getSelectionIndex();

        int total_count = f1_help_file_entry.getItemCount();

        // A move needs a selection that is not the last item. For example, with 5 items, indices 0
        // to 3 can move down.
        if (command_index >= 0 && command_index < total_count - 1) {
            //remove the current one and bring it back one line down
            String command_value = all_f1_help_files[command_index].getDisplayName();

            if (command_value != null) {
                f1_help_file_entry.remove(command_index);
                // After the remove, the item that was below now sits at command_index. Inserting
                // at command_index+1 places the moved item after it.
                f1_help_file_entry.add(command_value, command_index + 1);
                //retain focus on item just moved
                f1_help_file_entry.select(command_index + 1);
            }

            // Change the order within the storage as well
            HelpFileLocation selected = all_f1_help_files[command_index];
            // Swaps the same two array slots that the list box move exchanged.
            all_f1_help_files[command_index] = all_f1_help_files[command_index + 1];
            all_f1_help_files[command_index + 1] = selected;
        }

        // Update the buttons
        processF1HelpListSelection();
    }

    /**
     * The single place that sets the enabled state of move up, move down, remove and reload from
     * the current selection. Add is never disabled.
     */
    private void processF1HelpListSelection() {
        // See which one is currently selected in the list
        int selection_index = f1_help_file_entry.getSelectionIndex();
        int total_items = f1_help_file_entry.getItemCount();

        // If nothing is selected, no buttons are valid
        if (selection_index < 0) {
            f1_move_up.setEnabled(false);
            f1_move_down.setEnabled(false);
            f1_remove.setEnabled(false);
            // Reload is also disabled when nothing is selected.
            reload_f1_help_file.setEnabled(false);
        } else {
            // There is something selected
            // Reload and Remove are valid, since something is selected
            reload_f1_help_file.setEnabled(true);
            f1_remove.setEnabled(true);

            // Move up is valid unless this is the top item
            if (selection_index != 0) {
                f1_move_up.setEnabled(true);
            } else {
                f1_move_up.setEnabled(false);
            }

            // Move down is valid unless this is the bottom item
            if (selection_index != total_items - 1) {
                f1_move_down.setEnabled(true);
            } else {
                // With a single item, index 0 is both top and bottom, so both move buttons end up
                // disabled.
                f1_move_down.setEnabled(false);
            }
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
     */
    protected void performDefaults() {
        super.performDefaults();

        String default_value = null;

        // Fill in the default F1 help files
        default_value = tpf_parser.getPropertyDefault("global.c_cpp_user_macro_f1_help_file"); //$NON-NLS-1$
        // Replaces both the list box and the array with the default help files.
        // user_macros_help_changed is not touched.
        populateF1HelpList(default_value);
        updateButtonStatus();

        // Fill in the default initial commands
        default_value = null;
        default_value = tpf_parser.getPropertyDefault("global.c_cpp_initial_commands"); //$NON-NLS-1$
        // A missing default becomes an empty string, so the command list is emptied rather than
        // given null.
        if (default_value == null) {
            default_value = "";//$NON-NLS-1$
        }
        commandList.fillCommandList(default_value);
    }

}
