/*
 * A test dialog for trying out a BrowseValidator. It offers radio buttons, checkboxes, text fields
 * and a filter list for the settings, plus a live browse field. createDialogArea builds every
 * widget and registers the dialog as its listener. A selection-type change makes handleEvent
 * rebuild the validator from all widgets; any other change updates one setting on the current
 * validator. Either way, reValidateTestInput then hands the validator to the BrowseAreaManager
 * that owns the test field and Browse button. The manager's callbacks update the title-area
 * message and append the selected paths to a read-only log.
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

public class BrowseTestDialog extends TitleAreaDialog implements
		Listener, ModifyListener, IMessageChangeHandler, ILocationChangeHandler
{
	/**
	 * The validator the test area runs against. A selection-type change replaces it with a new
	 * instance; every other setting change mutates it in place. The constructor's instance carries
	 * only the default type and is replaced near the end of createDialogArea.
	 */
	BrowseValidator current_validator;
	/**
	 * Holds FilterGroup objects in the same order as the entries of name_filters, so the index
	 * selected in the list addresses the matching group here; every add and remove touches both at
	 * the same index.
	 */
	private Vector filter_groups;
	
	BrowseAreaManager area_manager;
	
	// selection type
	Button selection_type_existing_file;
	Button selection_type_new_or_existing_file;
	Button selection_type_path_only;
	Button selection_type_new_file_only;
	Button selection_type_new_folder_only;
	Button selection_type_filtered_group;
	Button selection_type_include_path;
	Button selection_type_existing_or_new_path;
	
	// remote / local only (allowed to be both) 
	Button remote_only;
	Button local_only;
	
	// allow blank
	Button allow_blank;
	
	// allow sub variables
	Button all_sub_vars;
	
	// show files checkbox
	Button show_files;
	
	// allow multi selection checkbox
	Button allow_multi_selection;
	
	// File Name filters
	List name_filters;
	Button add_filter;
	Button remove_filter;
	
	// Default extension
	Text default_extension_entry;
	
	// Restricted host name
	Text host_name_entry;
	
	// multi path separator
	Text path_separator;
	
	// connection type
	Button connection_type_all;
	Button connection_type_dstore;
	Button connection_type_other;
	
	// permission settings
	Button permission_irelavant;
	Button permission_read;
	Button permission_write;
	
	// test entry field
	Text test_entry_field;
	// test entry button
	Button test_browse_button;
	// test result
	Text test_result_details;
	
	// existing folder only
	private int default_selection_type = 3;
	/**
	 * Used whenever the separator field is empty; the field is also seeded with this character.
	 */
	private char default_path_separator =',';
	
	public BrowseTestDialog(Shell parent_shell)
	{
		super(parent_shell);
		current_validator = new BrowseValidator(default_selection_type);
		filter_groups = new Vector();
	}
	
	protected Control createDialogArea(Composite parent)
	{
		Composite main = CommonControls.createComposite(parent, 1);
		Composite selection_type_area = 
			CommonControls.createComposite(main, 1);
		
		Group selection_type_choices = 
			CommonControls.createGroup(selection_type_area, "Selection Type", 3);
		selection_type_existing_file = 
			CommonControls.createRadioButton(selection_type_choices, "Existing file only");
		selection_type_existing_file.addListener(SWT.Selection, this);
		selection_type_new_or_existing_file = 
			CommonControls.createRadioButton(selection_type_choices, "New or existing file");
		selection_type_new_or_existing_file.addListener(SWT.Selection, this);
		selection_type_path_only = 
			CommonControls.createRadioButton(selection_type_choices, "Existing Folder Only");
		selection_type_path_only.addListener(SWT.Selection, this);
		selection_type_new_file_only = 
			CommonControls.createRadioButton(selection_type_choices, "New File Only");
		selection_type_new_file_only.addListener(SWT.Selection, this);
		selection_type_new_folder_only = 
			CommonControls.createRadioButton(selection_type_choices, "New Folder Only");
		selection_type_new_folder_only.addListener(SWT.Selection, this);
		selection_type_filtered_group = 
			CommonControls.createRadioButton(selection_type_choices, "Filtered String");
		selection_type_filtered_group.addListener(SWT.Selection, this);
		selection_type_include_path = 
			CommonControls.createRadioButton(selection_type_choices, "Include Path");
		selection_type_include_path.addListener(SWT.Selection, this);
		selection_type_existing_or_new_path = 
			CommonControls.createRadioButton(selection_type_choices, "Existing or New Path");
		selection_type_existing_or_new_path.addListener(SWT.Selection, this);
		
		// A programmatic setSelection does not fire SWT.Selection, so this starting choice reaches
		// the validator only through the createNewValidator call at the end of this method.
		selection_type_path_only.setSelection(true);
		
		Composite on_off_area = CommonControls.createComposite(main, 1);
		Group on_off_choices = 
			CommonControls.createGroup(on_off_area, "On / Off Options", 4);
		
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
		
		// default extension
		Composite text_input_area = 
			CommonControls.createComposite(main, 2);
		
		CommonControls.createLabel(text_input_area, "Default Extension (Exclude '.', Example 'c'): ");
		default_extension_entry = CommonControls.createTextField(text_input_area, 1);
		default_extension_entry.addModifyListener(this);
		
		CommonControls.createLabel(text_input_area, "Restrict To Host Name: ");
		host_name_entry = CommonControls.createTextField(text_input_area, 1);
		host_name_entry.addModifyListener(this);
		
		CommonControls.createLabel(text_input_area, "Multi-Path Separator (one char only): ");
		path_separator = CommonControls.createTextField(text_input_area, 1);
		// The text is set before the modify listener is attached. setText fires a Modify event,
		// and modifyText would then call reValidateTestInput while area_manager is still null.
		path_separator.setText(default_path_separator+"");
		path_separator.addModifyListener(this);
		
		// connection type
		
		Composite connection_type_area = CommonControls.createComposite(main, 1);
		Group connection_type_choices = CommonControls.createGroup(connection_type_area, "Connection Type", 3);
		connection_type_all = CommonControls.createRadioButton(connection_type_choices, "Any");
		connection_type_all.addListener(SWT.Selection, this);
		connection_type_dstore = CommonControls.createRadioButton(connection_type_choices, "DSTORE");
		connection_type_dstore.addListener(SWT.Selection, this);
		connection_type_other = CommonControls.createRadioButton(connection_type_choices, "Local/Mounted");
		connection_type_other.addListener(SWT.Selection, this);
		
		connection_type_all.setSelection(true);
		
		// permission settings
		
		Composite permission_area = CommonControls.createComposite(main, 1);
		Group permission_chocies = CommonControls.createGroup(permission_area, "Permission Settings", 3);
		permission_irelavant = CommonControls.createRadioButton(permission_chocies, "None Required");
		permission_irelavant.addListener(SWT.Selection, this);
		permission_read = CommonControls.createRadioButton(permission_chocies, "Read");
		permission_read.addListener(SWT.Selection, this);
		permission_write = CommonControls.createRadioButton(permission_chocies, "Write");
		permission_write.addListener(SWT.Selection, this);
		
		permission_irelavant.setSelection(true);
		
		// End permission settings
		
		Composite file_name_filter_area =
			CommonControls.createComposite(main, 3);
		
		name_filters = CommonControls.createListBox(file_name_filter_area, 1);
		
		add_filter = CommonControls.createButton(file_name_filter_area, "Add File Name Filter");
		add_filter.addListener(SWT.Selection, this);
		
		remove_filter = CommonControls.createButton(file_name_filter_area, "Remove");
		remove_filter.addListener(SWT.Selection, this);
	
		// for default type, make *.*
		FilterGroup default_group =
			FilterGroup.getDefaultFilterGroup();
		// The default group goes into both the list and the vector together, so both start aligned
		// at index 0.
		name_filters.add(default_group.getGroupName());
		filter_groups.addElement(default_group);
		
		Composite actual_test_area = CommonControls.createComposite(main, 1);
		Group test_control_area =
			CommonControls.createGroup(actual_test_area, "Actual Test Controls", 2);
		
		// The test field and Browse button get no listener from this dialog; they are handed to
		// BrowseAreaManager below.
		test_entry_field = CommonControls.createTextField(test_control_area, 1);
		test_browse_button = CommonControls.createButton(test_control_area, "Browse...");
		
		Composite console_area = CommonControls.createComposite(main, 1);
		test_result_details = new Text(console_area, 
				SWT.V_SCROLL | SWT.BORDER | SWT.READ_ONLY | SWT.MULTI | SWT.H_SCROLL);
		
		GridData grid_data =
			new GridData();
		grid_data.horizontalAlignment = GridData.FILL;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.horizontalSpan = 1;
		grid_data.heightHint = 200;
		test_result_details.setLayoutData(grid_data);
		
		// Rebuilt here because createNewValidator reads every option widget, and all of them exist
		// only from this point on.
		current_validator = createNewValidator();
		
		area_manager = new BrowseAreaManager(test_entry_field, 
				test_browse_button, current_validator, this);
		// Registers handleLocationChange so that selections made in the test area are written to
		// the result log.
		area_manager.setLocationChangeHandler(this);
		
		return main;
	}	
	
	/**
	 * Each branch matches one source widget. Selection-type radios rebuild the whole validator;
	 * every other control updates a single setting on the existing one. reValidateTestInput runs
	 * after every event, even one that matched no branch. A radio change can fire for both the old
	 * and the new button, but each rebuild reads the current radio state, so the result is the
	 * same.
	 */
	public void handleEvent(Event event)
	{
		if ( event.widget!=null &&
			 isSelectionTypeEvent(event.widget) )
		{
			current_validator = createNewValidator();
		}
		else if ( event.widget!=null &&
				  event.widget==allow_blank )
		{
			current_validator.setAllowNoInput(allow_blank.getSelection());
		}
		else if ( event.widget!=null &&
				  event.widget==remote_only )
		{
			current_validator.setRemoteObjectOnly(remote_only.getSelection());
		}
		else if ( event.widget!=null &&
				  event.widget==local_only )
		{
			current_validator.setLocalObjectOnly(local_only.getSelection());
		}
		else if ( event.widget!=null &&
				  event.widget==all_sub_vars )
		{
			current_validator.setAllowSubstitutionVariables(all_sub_vars.getSelection());
		}
		else if ( event.widget!=null &&
				  event.widget == show_files )
		{
			current_validator.setShowFiles(show_files.getSelection());
		}
		else if ( event.widget!=null &&
				  event.widget == allow_multi_selection )
		{
			current_validator.setAllowMultipleSelection(allow_multi_selection.getSelection());
		}
		else if ( event.widget!=null && event.widget == add_filter)
		{
			// If the dialog is cancelled nothing changes. If it returns OK with no group, the
			// unchanged filter array is still pushed to the validator.
			FilterGroupDialog filter_info_dialog = 
				new FilterGroupDialog(getShell());
			int ret_code = filter_info_dialog.open();
			if ( ret_code == Window.OK)
			{
				FilterGroup input =
					filter_info_dialog.getEnteredGroup();
				if ( input != null)
				{
					name_filters.add(input.getGroupName());
					filter_groups.addElement(input);
				}
				current_validator.setFileFilters(getFilterGroups());
			}
		}
		else if( event.widget!=null && event.widget==remove_filter)
		{
			// getSelectionIndex returns -1 when no list entry is selected, and then nothing is
			// removed.
			int remove_at = name_filters.getSelectionIndex();
			if ( remove_at >= 0)
			{
				name_filters.remove(remove_at);
				filter_groups.removeElementAt(remove_at);
				current_validator.setFileFilters(getFilterGroups());
			}
		}
		else if ( event.widget!=null &&
				  isConnectionTypeEvent(event.widget))
		{	
			current_validator.setAcceptableConnectionType(getConnectionType());
		}
		else if ( event.widget != null &&
				  isPermissionEvent(event.widget) )
		{
			current_validator.setPermissionRequriements(getPermissionType());
		}
		reValidateTestInput();		
	}
	private boolean isConnectionTypeEvent(Widget w)
	{
		if ( w==connection_type_all ||
			 w==connection_type_dstore ||
			 w==connection_type_other )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private boolean isPermissionEvent(Widget w)
	{
		if ( w==permission_irelavant ||
			 w==permission_read ||
			 w==permission_write )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Maps the connection radios to the code handed to the validator: Any gives 3, DSTORE gives 1,
	 * Local/Mounted gives 2, and 3 if none is selected.
	 */
	private int getConnectionType()
	{
		if ( connection_type_all.getSelection() )
		{
			return 3;
		}
		else if ( connection_type_dstore.getSelection() )
		{
			return 1;
		}
		else if ( connection_type_other.getSelection() )
		{
			return 2;
		}
		else
		{
			return 3;
		}
	}
	
	/**
	 * Maps the permission radios: None Required gives 0, Read gives 1, Write gives 2, and 0 if
	 * none is selected.
	 */
	private int getPermissionType()
	{
		if ( permission_irelavant.getSelection() )
		{
			return 0;
		}
		else if ( permission_read.getSelection() )
		{
			return 1;
		}
		else if ( permission_write.getSelection() )
		{
			return 2;
		}
		else
		{
			return 0;
		}
	}
	
	private boolean isSelectionTypeEvent(Widget w)
	{
		if ( w==selection_type_existing_file ||
			 w==selection_type_filtered_group ||
			 w==selection_type_include_path ||
			 w==selection_type_new_file_only ||
			 w==selection_type_new_folder_only ||
			 w==selection_type_new_or_existing_file ||
			 w==selection_type_path_only ||
			 w==selection_type_existing_or_new_path)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Maps the selection-type radios to codes: existing file 1, new or existing file 2, existing
	 * folder 3, new file 4, new folder 5, filtered string 6, include path 7, existing or new path
	 * 8. It falls back to 3 if none is selected.
	 */
	private int getSelectionType()
	{
		if ( selection_type_existing_file.getSelection() )
		{
			return 1;
		}
		else if ( selection_type_filtered_group.getSelection() )
		{
			return 6;
		}
		else if ( selection_type_include_path.getSelection() )
		{
			return 7;
		}
		else if ( selection_type_new_file_only.getSelection() )
		{
			return 4;
		}
		else if ( selection_type_new_folder_only.getSelection() )
		{
			return 5;
		}
		else if ( selection_type_new_or_existing_file.getSelection() )
		{
			return 2;
		}
		else if ( selection_type_path_only.getSelection() )
		{
			return 3;
		}
		else if  ( selection_type_existing_or_new_path.getSelection() )
		{
			return 8;
		}
		else
		{
			return 3;
		}
	}
	
	/**
	 * Builds a fresh validator from the current state of every option widget, so it must not run
	 * before createDialogArea has created them all.
	 */
	private BrowseValidator createNewValidator()
	{
		int selection_type =
			getSelectionType();
		BrowseValidator validator =
			new BrowseValidator(selection_type);
		
		validator.setRemoteObjectOnly(remote_only.getSelection());
		validator.setLocalObjectOnly(local_only.getSelection());
		validator.setFileFilters(getFilterGroups());
		validator.setDefaultExtension(default_extension_entry.getText());
		validator.setAcceptableConnectionType(getConnectionType());
		validator.setPermissionRequriements(getPermissionType());
		validator.setSystemHostName(host_name_entry.getText());
		validator.setAllowNoInput(allow_blank.getSelection());
		validator.setAllowMultipleSelection(allow_multi_selection.getSelection());
		validator.setAllowSubstitutionVariables(all_sub_vars.getSelection());
		validator.setShowFiles(show_files.getSelection());
		// Only the first character counts: "ab" yields 'a', and an empty field keeps the default
		// ','.
		String path_sep = path_separator.getText();
		char sep_char =
			default_path_separator;
		if ( path_sep!=null && path_sep.length()>0 )
		{
			sep_char = path_sep.charAt(0);
		}
		validator.setMultiPathSeparator(sep_char);
		return validator;
	}
	
	/**
	 * Copies the vector into an array in list order. When no groups remain, for example after the
	 * default group is removed, it returns null rather than an empty array.
	 */
	private FilterGroup[] getFilterGroups()
	{
		FilterGroup[] filters = null;
		if ( filter_groups==null || filter_groups.isEmpty() )
		{
			filters=null;
		}
		else
		{
			filters=new FilterGroup[filter_groups.size()];
			for ( int i=0;i<filter_groups.size();i++)
			{
				filters[i] = (FilterGroup)filter_groups.elementAt(i);
			}
		}
		return filters;
	}

	/**
	 * Applies one text field's value to the current validator. An emptied separator field falls
	 * back to ',', the same rule createNewValidator uses.
	 */
	public void modifyText(ModifyEvent e)
	{
		if ( (e.widget != null) &&
			 (e.widget == default_extension_entry) )
		{
			current_validator.setDefaultExtension(default_extension_entry.getText());
		}
		else if ( (e.widget != null) &&
			 (e.widget == host_name_entry) )
		{
			current_validator.setSystemHostName(host_name_entry.getText());
		}
		else if ( (e.widget != null) &&
			 (e.widget == path_separator) )
		{
			String text = path_separator.getText();
			if ( text!=null && text.length()>0 )
			{
				current_validator.setMultiPathSeparator(text.charAt(0));
			}
			else
			{
				current_validator.setMultiPathSeparator(default_path_separator);
			}
		}
		reValidateTestInput();
	}

	/**
	 * Appends a marker line to the log and hands the current validator to the area manager. This
	 * is needed after a rebuild, because until then the manager still holds the previous instance.
	 */
	private void reValidateTestInput()
	{
		test_result_details.append("\nRe-Validating with new settings");
		area_manager.refreshValidator(current_validator);
	}

	/**
	 * If an error message is present, the current validator is asked to show it in this dialog's
	 * title area. Otherwise the area manager's initial message is restored.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
		if ( event_details.current_error_message != null )
		{
			current_validator.displayInTitleAreaDialog(event_details.current_error_message, this);
		}
		else
		{
			setMessage(area_manager.getInitialMessage());
		}
	}

	/**
	 * For display names A and B and a separator of ',', the log gets "\nValid Path: A, B". A null
	 * entry after the first prints as " null". A null or empty selection, or a null first entry,
	 * logs "Valid Path: null".
	 */
	public void handleLocationChange(BrowseAreaChangeEvent event_details)
	{
		String message_text = "\nValid Path: ";
		if ( event_details.current_selection != null &&
			 event_details.current_selection.length>0 &&
			 event_details.current_selection[0]!=null)
		{
			message_text += event_details.current_selection[0].getDisplayName();
			if ( event_details.current_selection != null &&
				 event_details.current_selection.length>1)
			{
				for ( int i=1;i<event_details.current_selection.length;i++)
				{
					ConnectionPath next = 
						event_details.current_selection[i];
					String post_text = ( next==null ? " null" : " " + next.getDisplayName() );
					message_text += current_validator.getPathSeparator() +
						post_text;
				}
			}
			
		}
		else
		{
			message_text += "null";
		}
		test_result_details.append(message_text);
	}
	
}
