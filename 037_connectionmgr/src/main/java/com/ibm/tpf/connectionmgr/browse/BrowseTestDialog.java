/*
 * Builds a test dialog whose widgets configure a BrowseValidator, and whose entry field and Browse
 * button exercise that validator through a BrowseAreaManager. createDialogArea builds every widget
 * and sets the default radio choices. It then builds the validator from the widgets and hands it
 * to the area manager. It must run before any handler, since the handlers read both the widgets
 * and area_manager. A selection-type change rebuilds the whole validator, while every other event
 * changes one setting on current_validator. Both paths then call reValidateTestInput, and the
 * manager's callbacks report errors in the title area and selected paths in the results text.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * This dialog is used to test the BrowseValidator settings.
 */
public class BrowseTestDialog extends TitleAreaDialog 
                              implements Listener, ModifyListener, IMessageChangeHandler, ILocationChangeHandler
{
    /**
     * Set in the constructor, then rebuilt from the widgets at the end of createDialogArea and on
     * each selection-type change. All other handlers change this same object in place.
     */
    BrowseValidator   current_validator; 
    /**
     * Holds FilterGroup objects in the same order as the entries of name_filters, so a list index
     * also locates the matching group. It starts with the default group added in createDialogArea.
     */
    private Vector    filter_groups;
    
    //user controlled settings and their widgets
    //BrowseAreaManager settings
    BrowseAreaManager area_manager;    
    Button            selection_type_existing_file;
    Button            selection_type_new_or_existing_file;
    Button            selection_type_path_only;
    Button            selection_type_new_file_only;
    Button            selection_type_new_folder_only;
    Button            selection_type_filtered_group; 
    Button            selection_type_include_path;
    Button            selection_type_existing_or_new_path;
    
    //on / off area
    Button                  remote_only;
    Button                  local_only;
    Button                  allow_blank;
    Button                  all_sub_vars;
    Button                  show_files;
    Button                  allow_multi_selection;
    
    //text input area
    List                    name_filters;
    Button                  add_filter;
    Button                  remove_filter;
    
    Text                    default_extension_entry;
    Text                    host_name_entry;
    Text                    path_separator;
    
    //Connection Type area
    Button                  connection_type_all;
    Button                  connection_type_dstore;
    Button                  connection_type_other;
    
    //Permission Settings
    Button                  permission_irelavant;    
    Button                  permission_read;
    Button                  permission_write;
    
    //Actual Test Area
    Text                    test_entry_field;   
    Button                  test_browse_button;
    Text                    test_result_details;
    
    /**
     * The type getSelectionType returns for "Existing Folder Only". That radio is preselected
     * in createDialogArea, so the first validator and the widgets agree.
     */
    private int default_selection_type = BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY;
    /**
     * Used as the initial text of the path_separator field, and as the separator whenever that
     * field is empty.
     */
    private char default_path_separator = ',';
	      
	public BrowseTestDialog(Shell s)
	{
	    super(s);    
	    // Uses the same default type as the preselected radio, so this validator and the one later
	    // built from the widgets start with the same selection type.
	    current_validator = new BrowseValidator(default_selection_type);
	    filter_groups = new Vector();
	}
	
	protected Control createDialogArea(Composite parent)
	{
	    // Each area below is its own composite stacked in one column, so the groups appear top to
	    // bottom in creation order.
	    Composite main = CommonControls.createComposite(parent, 1);
	    
	    //create selection type widgets
	    Composite selection_type_area = CommonControls.createComposite(main, 1);
	    // The group has three columns, so the eight radios wrap over three rows; every radio
	    // forwards its selection to handleEvent.
	    Group selection_type_choices = CommonControls.createGroup(selection_type_area, "Selection Type", 3);	    
	    selection_type_existing_file = CommonControls.createRadioButton(selection_type_choices, "Existing file only");
	    selection_type_existing_file.addListener(SWT.Selection, this);
	    selection_type_new_or_existing_file = CommonControls.createRadioButton(selection_type_choices, "New or existing file");
	    selection_type_new_or_existing_file.addListener(SWT.Selection, this);
	    selection_type_path_only = CommonControls.createRadioButton(selection_type_choices, "Existing Folder Only");
	    selection_type_path_only.addListener(SWT.Selection, this);    
	    selection_type_new_file_only = CommonControls.createRadioButton(selection_type_choices, "New File Only");
	    selection_type_new_file_only.addListener(SWT.Selection, this);
	    selection_type_new_folder_only = CommonControls.createRadioButton(selection_type_choices, "New Folder Only");
	    selection_type_new_folder_only.addListener(SWT.Selection, this);
	    selection_type_filtered_group = CommonControls.createRadioButton(selection_type_choices, "Filtered String");
	    selection_type_filtered_group.addListener(SWT.Selection, this);
	    selection_type_include_path = CommonControls.createRadioButton(selection_type_choices, "Include Path");
	    selection_type_include_path.addListener(SWT.Selection, this);
	    selection_type_existing_or_new_path = CommonControls.createRadioButton(selection_type_choices, "Existing or New Path");
	    selection_type_existing_or_new_path.addListener(SWT.Selection, this);
	    // Matches default_selection_type, so the validator built from the widgets keeps
	    // EXISTING_PATH_ONLY.
	    selection_type_path_only.setSelection(true);
	    //end create selection type widgets
	    
	    //on / off widgets
	    Composite on_off_area = CommonControls.createComposite(main, 1);
	    // The six checkboxes start unchecked, so the first validator gets false for each of these
	    // options.
	    Group on_off_choices = CommonControls.createGroup(on_off_area, "On / Off Options", 4);
	    remote_only = CommonControls.createCheckbox(on_off_choices, "Remote Only");
	    remote_only.addListener(SWT.Selection, this);
	    local_only = CommonControls.createCheckbox(on_off_choices, "Local Only");
	    local_only.addListener(SWT.Selection, this);
	    allow_blank = CommonControls.createCheckbox(on_off_choices, "Input is optional");
	    allow_blank.addListener(SWT.Selection, this);
	    all_sub_vars = CommonControls.createCheckbox(on_off_choices, "Input can have sub vars");
	    all_sub_vars.addListener(SWT.Selection, this);
	    show_files = CommonControls.createCheckbox(on_off_choices, "Show files in the browse dialog");
	    show_files.addListener(SWT.Selection, this);
	    allow_multi_selection = CommonControls.createCheckbox(on_off_choices, "Allow multiple selection");
	    allow_multi_selection.addListener(SWT.Selection, this);	    	    
	    //end on / off widgets
	    
	    //text widgets
	    Composite text_input_area = CommonControls.createComposite(main, 2);
	    // The text typed here goes to the validator as is, with no check that the dot was left
	    // out.
	    CommonControls.createLabel(text_input_area, "Default Extension (Exclude '.', Example 'c'): ");
	    default_extension_entry = CommonControls.createTextField(text_input_area, 1);
	    default_extension_entry.addModifyListener(this);
	    CommonControls.createLabel(text_input_area, "Restrict To Host Name: ");
	    host_name_entry = CommonControls.createTextField(text_input_area, 1);
	    host_name_entry.addModifyListener(this);
	    CommonControls.createLabel(text_input_area, "Multi-Path Separator (one char only): ");
	    path_separator = CommonControls.createTextField(text_input_area, 1);	    
	    // Concatenating with "" turns the char into a one-character string. This runs before the
	    // modify listener is added, so it does not trigger modifyText while area_manager is still
	    // null.
	    path_separator.setText(default_path_separator + "");
	    path_separator.addModifyListener(this);
	    //end text widgets
	    
	    //create connection type widgets
	    Composite connection_type_area = CommonControls.createComposite(main, 1);
	    // Three radios in three columns fit on one row.
	    Group connection_type_choices = CommonControls.createGroup(connection_type_area, "Connection Type", 3);	    
	    connection_type_all = CommonControls.createRadioButton(connection_type_choices, "Any");
	    connection_type_all.addListener(SWT.Selection, this);
	    connection_type_dstore = CommonControls.createRadioButton(connection_type_choices, "DSTORE");
	    connection_type_dstore.addListener(SWT.Selection, this);
	    connection_type_other = CommonControls.createRadioButton(connection_type_choices, "Local/Mounted");
	    connection_type_other.addListener(SWT.Selection, this);	    
	    // Matches the fallback CONNECTION_TYPE_ALL that getConnectionType returns when no radio is
	    // selected.
	    connection_type_all.setSelection(true);
	    //end create connection type widgets
	    
	    //create permission settings widgets    
	    Composite permission_area = CommonControls.createComposite(main, 1);
	    Group permission_chocies = CommonControls.createGroup(permission_area, "Permission Settings", 3);	    
	    permission_irelavant = CommonControls.createRadioButton(permission_chocies, "None Required");
	    permission_irelavant.addListener(SWT.Selection, this);
	    permission_read = CommonControls.createRadioButton(permission_chocies, "Read");
	    permission_read.addListener(SWT.Selection, this);
	    permission_write = CommonControls.createRadioButton(permission_chocies, "Write");
	    permission_write.addListener(SWT.Selection, this);
	    // Matches the fallback PERMISSION_IRRELEVANT that getPermissionType returns when no radio is
	    // selected.
	    permission_irelavant.setSelection(true);
	    //end create permission settings widgets
	    
	    //start file name filter widgets
	    Composite file_name_filter_area = CommonControls.createComposite(main, 3);
	    // The list shows only group names; the FilterGroup objects themselves live in
	    // filter_groups at the same index.
	    name_filters = CommonControls.createListBox(file_name_filter_area, 1);
	    add_filter = CommonControls.createButton(file_name_filter_area, "Add File Name Filter");
	    add_filter.addListener(SWT.Selection, this);
	    remove_filter = CommonControls.createButton(file_name_filter_area, "Remove");
	    remove_filter.addListener(SWT.Selection, this);	    
	    //add the default filter group
	    FilterGroup default_group = FilterGroup.getDefaultFilterGroup();
	    // The default group is added to both the list and the vector at index 0, which keeps the
	    // two aligned from the start.
	    name_filters.add(default_group.getGroupName());
	    filter_groups.addElement(default_group);
	    //end file name filter widgets
	    
	    //create actual test area
	    Composite actual_test_area = CommonControls.createComposite(main, 1);
	    Group test_control_area = CommonControls.createGroup(actual_test_area, "Actual Test Controls", 2);
	    test_entry_field = CommonControls.createTextField(test_control_area, 1);
	    // No listener is added to this button here; it is handed to the BrowseAreaManager together
	    // with the entry field.
	    test_browse_button = CommonControls.createButton(test_control_area, "Browse...");
	    Composite console_area = CommonControls.createComposite(main, 1);
	    // Read-only and multi-line, it serves as a log: reValidateTestInput and
	    // handleLocationChange only append to it and never clear it.
	    test_result_details = new Text(console_area, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.READ_ONLY);
	    GridData grid_data = new GridData();
	    grid_data.horizontalAlignment = GridData.FILL;
	    grid_data.grabExcessHorizontalSpace = true;
	    grid_data.horizontalSpan = 1;
	    // A fixed 200-pixel height leaves room for many appended lines before the scroll bars are
	    // needed.
	    grid_data.heightHint = 200;
	    test_result_details.setLayoutData(grid_data);
	    //end create actual test area
	    
	    current_validator = createNewValidator();
	    // The dialog is passed to the manager here and is also registered below as its location
	    // change handler, so it receives both message and location callbacks.
	    area_manager = new BrowseAreaManager(test_entry_field, test_browse_button, current_validator, this);
	    area_manager.setLocationChangeHandler(this);
	    	    
	    return main;
	}
	
	/**
	* Handles selection events from the dialog's radio buttons, check boxes
	* and filter buttons, then re-validates the test input.
	*/
	public void handleEvent(Event event)
	{
	    // The selection type is only given to the BrowseValidator constructor, so changing it
	    // means building a new validator from all current widget states. SWT sends Selection both
	    // to the radio losing the selection and to the one gaining it, and either event yields the
	    // same rebuilt validator.
	    if (event.widget != null && isSelectionTypeEvent(event.widget))
	    {
	        current_validator = createNewValidator();  
	    }
	    else if (event.widget != null && event.widget == allow_blank)
	    {
	        current_validator.setAllowNoInput(allow_blank.getSelection());
	    }
	    else if (event.widget != null && event.widget == remote_only)
	    {
	        current_validator.setRemoteObjectOnly(remote_only.getSelection());
	    }
	    else if (event.widget != null && event.widget == local_only)
	    {
	        current_validator.setLocalObjectOnly(local_only.getSelection());
	    }
	    else if (event.widget != null && event.widget == all_sub_vars) 
	    {
	        current_validator.setAllowSubstitutionVariables(all_sub_vars.getSelection());
	    }
	    else if (event.widget != null && event.widget == show_files)
	    {
	        current_validator.setShowFiles(show_files.getSelection());
	    }
	    else if (event.widget != null && event.widget == allow_multi_selection)
	    {
	        current_validator.setAllowMultipleSelection(allow_multi_selection.getSelection());
	    }
	    else if (event.widget != null && event.widget == add_filter)
	    {
	        // The filter dialog is modal, so open() returns only after the user closes it; only a
	        // return of Window.OK changes anything.
	        FilterGroupDialog filter_info_dialog = new FilterGroupDialog(getShell());
	        int ret_code = filter_info_dialog.open();
	        if (ret_code == Window.OK)
	        {
	            FilterGroup input = filter_info_dialog.getEnteredGroup();
	            // If no group was entered, nothing is added, but the filters are still passed to
	            // the validator again.
	            if (input != null)
	            {
	                name_filters.add(input.getGroupName());
	                filter_groups.addElement(input);
	            }
	            
	            // getFilterGroups builds a fresh array each time, or returns null when no groups
	            // remain.
	            current_validator.setFileFilters(getFilterGroups());
	        }
	    }
	    else if (event.widget != null && event.widget == remove_filter)
	    {
	        // Returns -1 when nothing is selected, and in that case nothing is removed.
	        int remove_at = name_filters.getSelectionIndex();
	        if (remove_at >= 0)
	        {
	            name_filters.remove(remove_at);
	            // The same index is removed from the vector as from the list, which keeps names
	            // and groups aligned.
	            filter_groups.removeElementAt(remove_at);
	            current_validator.setFileFilters(getFilterGroups());
	        }
	    }
	    else if (event.widget != null && isConnectionTypeEvent(event.widget))
	    {
	        // Both radios in a switch fire an event, and each event sets the type from the radio
	        // that is now selected, so both give the same result.
	        current_validator.setAcceptableConnectionType(getConnectionType());
	    }
	    else if (event.widget != null && isPermissionEvent(event.widget))
	    {
	        // Like the connection radios, this reads whichever permission radio is now selected
	        // rather than the widget that fired.
	        current_validator.setPermissionRequriements(getPermissionType());
	    }
	    
	    // Runs after every event, including a filter dialog that was cancelled, so each change is
	    // reported in the results log.
	    reValidateTestInput();
	}
	
	private boolean isConnectionTypeEvent(Widget w)
	{
	    if (w == connection_type_all || 
	        w == connection_type_dstore ||
	        w == connection_type_other)
	    {
	        return true;
	    }
	    
	    return false;
	}
	
	private boolean isPermissionEvent(Widget w)
	{
	    if (w == permission_irelavant || 
	        w == permission_read ||
	        w == permission_write)
	    {
	        return true;
	    }
	    
	    return false;
	}
	
	/**
	* @return the connection type code related to the currently selected button.
	*/
	private int getConnectionType()
	{
	    // With no radio selected the result is the same as Any.
	    if (connection_type_all.getSelection())
	        return BrowseValidator.CONNECTION_TYPE_ALL;
	    else if (connection_type_dstore.getSelection())
	        return BrowseValidator.CONNECTION_TYPE_DSTORE_ONLY;
	    else if (connection_type_other.getSelection())
	        return BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB;
	    
	    return BrowseValidator.CONNECTION_TYPE_ALL;
	}
	
	/**
	 * With no radio selected the result is the same as None Required.
	 */
	private int getPermissionType()
	{
	    if (permission_irelavant.getSelection())
	        return BrowseValidator.PERMISSION_IRRELEVANT;
	    else if (permission_read.getSelection())
	        return BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED;
	    else if (permission_write.getSelection())
	        return BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED;
	    
	    //default case
	    return BrowseValidator.PERMISSION_IRRELEVANT;
	}
	
	/**
	* @return true if w is one of the SelectionType radio button widgets.
	*/
	private boolean isSelectionTypeEvent(Widget w)
	{
	    if (w == selection_type_existing_file ||
	        w == selection_type_filtered_group ||
	        w == selection_type_include_path ||
	        w == selection_type_new_file_only ||
	        w == selection_type_new_folder_only ||
	        w == selection_type_new_or_existing_file ||
	        w == selection_type_path_only ||
	        w == selection_type_existing_or_new_path)
	    {
	        return true;
	    }
	    
	    return false;
	}
	
	/**
	* @return returns the selection type value based on
	*         which radio button is active.
	*/
	private int getSelectionType()
	{
	    // The first selected button in this order wins. With no selection the result is
	    // "Existing Folder Only".
	    if (selection_type_existing_file.getSelection())
	        return BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY;
	    else if (selection_type_filtered_group.getSelection())
	        return BrowseValidator.SELECTION_TYPE_FILTERED_GROUP;
	    else if (selection_type_include_path.getSelection())
	        return BrowseValidator.SELECTION_TYPE_INCLUDE_PATH;
	    else if (selection_type_new_file_only.getSelection())
	        return BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY;
	    else if (selection_type_new_folder_only.getSelection())
	        return BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY;
	    else if (selection_type_new_or_existing_file.getSelection())
	        return BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE;
	    else if (selection_type_path_only.getSelection())
	        return BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY;
	    else if (selection_type_existing_or_new_path.getSelection())
            return BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH;

	    //default case
	    return BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY;
	}
	
	/**
	* Creates a correct validator based on user selected GUI values.
	*
	* @return the new BrowseValidator.
	*/
	private BrowseValidator createNewValidator()
	{
	    // Every validator setting is copied from its widget, so a rebuild keeps all choices made
	    // before the selection type changed.
	    int selection_type = getSelectionType();
	    BrowseValidator validator = new BrowseValidator(selection_type);
	    validator.setRemoteObjectOnly(remote_only.getSelection());
	    validator.setLocalObjectOnly(local_only.getSelection());
	    // A null array is passed when no filter groups remain, for example after the default group
	    // has been removed.
	    validator.setFileFilters(getFilterGroups());   
	    validator.setDefaultExtension(default_extension_entry.getText());
	    validator.setAcceptableConnectionType(getConnectionType());
	    validator.setPermissionRequriements(getPermissionType());
	    validator.setSystemHostName(host_name_entry.getText());
	    validator.setAllowNoInput(allow_blank.getSelection());
	    validator.setAllowMultipleSelection(allow_multi_selection.getSelection());
	    validator.setAllowSubstitutionVariables(all_sub_vars.getSelection());
	    validator.setShowFiles(show_files.getSelection());
	    // Only the first character is used. The text ";x" gives ';', and an empty field falls back
	    // to ','; modifyText follows the same rule.
	    String path_sep = path_separator.getText();
	    char sep_char = default_path_separator;
	    if (path_sep != null && path_sep.length() > 0)
	    {
	        sep_char = path_sep.charAt(0);
	    }
	    validator.setMultiPathSeparator(sep_char);
	    
	    return validator;
	}
	
	/**
	* @return an array of FilterGroup based on filter_groups vector.
	*/
	private FilterGroup[] getFilterGroups()
	{
	    // Returns null rather than an empty array when the vector is empty, so callers receive
	    // null once all groups have been removed.
	    FilterGroup[] filters = null;
	    if (filter_groups != null && !filter_groups.isEmpty())
	    {
	        // The array is a new copy, so later changes to filter_groups do not show through an
	        // array already given to a validator.
	        filters = new FilterGroup[filter_groups.size()];
	        for (int i = 0; i < filter_groups.size(); i++)
	            filters[i] = (FilterGroup) filter_groups.elementAt(i);
	    }
	    return filters;
	}

    public void modifyText(ModifyEvent e)
    {
        // Each text field updates only its own setting on the existing validator, instead of
        // rebuilding the validator.
        if (e.widget != null && e.widget == default_extension_entry)
        {
            current_validator.setDefaultExtension(default_extension_entry.getText());
        }
        else if (e.widget != null && e.widget == host_name_entry)
        {
            current_validator.setSystemHostName(host_name_entry.getText());
        }
        else if (e.widget != null && e.widget == path_separator)
        {
            String text = path_separator.getText();
            if (text != null && text.length() > 0)
            {
                // Extra characters are ignored, so typing ";;" sets ';'.
                current_validator.setMultiPathSeparator(text.charAt(0));
            }
            else
            {
                current_validator.setMultiPathSeparator(default_path_separator);
            }
        }
        
        // Called on every keystroke in any of the three fields, so each edit adds a
        // "Re-Validating" line to the log.
        reValidateTestInput();
    }
    
    private void reValidateTestInput()
    {
        // The line is logged before the manager gets the validator, so any location change it
        // reports appears after this line.
        test_result_details.append("\nRe-Validating with new settings");
        // After a selection-type change this is a different object from the one the manager held
        // before.
        area_manager.refreshValidator(current_validator);
    }
    
    
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
       // A non-null error message is shown in this dialog's title area through the validator; null
       // means no error, and the manager's initial message is restored instead.
       if (event_details.current_error_message != null)
           current_validator.displayInTitleAreaDialog(event_details.current_error_message, this);
       else
           setMessage(area_manager.getInitialMessage());
    }
    
    public void handleLocationChange(BrowseAreaChangeEvent event_details)
    {
        // The log line is "Valid Path: " followed by the first path's display name. Each further
        // path adds the validator's separator, a space and its name. With separator ',' and paths
        // A and B the line is "Valid Path: A, B".
        String message_text = "\nValid Path: ";
        
        if (event_details.current_selection != null && 
            event_details.current_selection.length > 0 &&
            event_details.current_selection[0] != null)
        {
            message_text = message_text + event_details.current_selection[0].getDisplayName();

            if (event_details.current_selection != null && event_details.current_selection.length > 1)
            {
                for (int i = 1; i < event_details.current_selection.length; i++)
                {
                    ConnectionPath next = event_details.current_selection[i];
                    // A null entry after the first shows as " null" rather than stopping the loop.
                    message_text = message_text + current_validator.getPathSeparator() +
                       (next == null ? " null" : " " + next.getDisplayName());
                }
            }
        }
        else
        {
            // A null selection, an empty selection or a null first entry all produce "Valid Path:
            // null".
            message_text = message_text + "null";
        }
        test_result_details.append(message_text);
    }
}
