package com.ibm.tpf.lpex.sidcode;

import com.ibm.tpf.lpex.common.TPFImages;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This is the implementation of a preference page that will allow the user to configure the auto comment profiles.
 */
public class AutoCommentPrefPage extends PreferencePage implements
		IWorkbenchPreferencePage, Listener {

	/**
	 * The main error composite.
	 */
	Composite error_comp;
	
	/**
	 * The label that displays the error icon to the user.
	 */
	Label error_image;
	
	/**
	 * The error message label.
	 */
	Label error_message;
	
	/**
	 * The grid layout data.
	 */
	GridData grid_data;
	
	/**
	 * The list where the currently available profiles are displayed.
	 */
	List profile_list;
	
	/**
	 * The add new profiles button.
	 */
	Button add_new_profile;
	
	/**
	 * The button used to remove a profile.
	 */
	Button remove_profile;
	
	/**
	 * The button used to change the name of a profile.
	 */
	Button rename_profile;
	
	/**
	 * The button used to modify a profile.
	 */
	Button modify_profile;
	
	/**
	 * The title label for the profile section.
	 */
	Label profile_section;
	
	/**
	 * The main profile composite.
	 */
	Composite profile_comp;
	
	/**
	 * The main component for the extension section.
	 */
	Composite extension_comp;
	
	/**
	 * The composite that displays the table.
	 */
	Composite table_comp;
	
	/**
	 * The component that holds the buttons for the extension editing.
	 */
	Composite extension_but_comp;
	
	/**
	 * The table where the extension list will be displayed.
	 */
	Table extension_list;

	/**
	 * The table column for the extension column title.
	 */
	TableColumn extension_column;
	
	/**
	 * The table column for the profile column title.
	 */
	TableColumn profile_column;
	
	/**
	 * Constant that indicates the number of columns. 
	 */
	private static final int TABLE_COLUMNS = 2;

	/**
	 * The widget that will allow for adding new extensions to the table.
	 */
	Text new_extension_entry;
	
	/**
	 * The button used to add the extension listed in new_extension_entry to the table.
	 */
	Button add_extension;
	
	/**
	 * The button used to remove the selected extension from the table.
	 */
	Button remove_extension;
	
	/**
	 * Label keys.
	 */
	private static String M_PROFILE_TITLE = "S_PROFILE_LIST_TITLE";
	private static String M_ADD_PROFILE = "S_ADD_PROFILE";
	private static String M_REMOVE_PROFILE = "S_REMOVE_PROFILE";
	private static String M_MODIFY_PROFILE = "S_MODIFY_PROFILE";
	private static String M_EXTENSION_LIST_TITLE = "S_EXTENSION_LIST_TITLE";
	private static String M_COLUMN_EXTENSION = "S_COLUMN_EXTENSION";
	private static String M_COLUMN_PROFILE = "S_COLUMN_PROFILE";
	private static String M_ADD_EXTENSION = "S_ADD_EXTENSION";
	private static String M_REMOVE_EXTENSION = "S_REMOVE_EXTENSION";
	private static String M_NO_PROFILE = "S_NO_PROFILE_IN_USE";
	private static String M_RENAME_PROFILE = "S_RENAME_PROFILE";
	
	/**
	 * List of the profiles that the user can choose from.
	 */
	Vector profile_references = new Vector();
	
	/**
	 * The number of default profiles. The first N profiles in profile_references are assumed to be the default ones. The
	 * user should not be allowed to remove or rename these profiles.
	 */
	private static int number_of_default_profiles = 6;
	
	/**
	 * List of the names of the profiles that have been created since the last save.
	 */
	private Vector new_profiles = new Vector();
	
	/**
	 * The editors holding the profile combo boxes in the extension table.
	 */
	private Vector combo_editors = new Vector();
	
	/**
	 * The white color instance.
	 */
	private static final Color white = new Color(null, 255,255,255);

	/**
	 * The red color instance.
	 */
	private static final Color red = new Color(null, new RGB(255,0,99));
	
	/**
	 * The error icon used in the status label.
	 */
	private static Image error_icon = null;
	
	/**
	 * Creates the preference page.
	 */
	public AutoCommentPrefPage() {
		super();
		profile_references = AutoCommenter.getProfileList();
		// The icon is static and loaded once for all instances of the page.
		if (error_icon == null) {
			error_icon = TPFImages.getImageWithKey("ERROR_ICON");
		}
	}

	/**
	 * Creates the profile editing preference page with the specified title.
	 * 
	 * @param title The title of this preference page.
	 */
	public AutoCommentPrefPage(String title) {
		super(title);
	}

	/**
	 * Creates the profile editing preferencec page with the specified title and icon.
	 * 
	 * @param title The title of this preference page.
	 * @param image The image associated with this preference page.
	 */
	public AutoCommentPrefPage(String title, ImageDescriptor image) {
		super(title, image);
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
        Composite main_comp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        main_comp.setLayout(layout);
        // grid_data is reassigned for every control because SWT layout data must not be shared
        // between controls.
        grid_data = new GridData(GridData.FILL_BOTH);
        main_comp.setLayoutData(grid_data);      
        
        // set up the error composite that will be located above the profile composite
        error_comp = new Composite(main_comp, SWT.NONE);
        GridLayout error_layout = new GridLayout();
        error_layout.numColumns = 2;
        error_comp.setLayout(error_layout);
        grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.grabExcessHorizontalSpace = true;
        error_comp.setLayoutData(grid_data);
        
        error_image = new Label(error_comp, SWT.NONE);
		error_message = new Label(error_comp, SWT.NONE);
		error_message.setForeground(red);
		grid_data = new GridData(GridData.FILL_BOTH);
	    grid_data.grabExcessHorizontalSpace = true;
		error_message.setLayoutData(grid_data);

        // set up the profile UI
        profile_comp = new Composite(main_comp, SWT.NONE);
        GridLayout command_layout = new GridLayout();
        command_layout.numColumns = 2;
        profile_comp.setLayout(command_layout);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        profile_comp.setLayoutData(grid_data);
        
        profile_section = new Label(profile_comp, SWT.NONE);
        profile_section.setText(AutoCommentMessages.getMessage(M_PROFILE_TITLE));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.grabExcessHorizontalSpace = true;
		grid_data.horizontalSpan = 2;
		profile_section.setLayoutData(grid_data);
        
        profile_list = new List(profile_comp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        grid_data.horizontalIndent = 10;
        profile_list.setLayoutData(grid_data);
        profile_list.addListener(SWT.Selection, this);

        // the button composite for the command section
        Composite command_button_comp = new Composite(profile_comp, SWT.NONE);
        GridLayout command_but_layout = new GridLayout();
        command_button_comp.setLayout(command_but_layout);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        command_button_comp.setLayoutData(grid_data);
        
        // add the button
        add_new_profile = new Button(command_button_comp, SWT.PUSH);
        add_new_profile.setText(AutoCommentMessages.getMessage(M_ADD_PROFILE));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        add_new_profile.setLayoutData(grid_data);
        add_new_profile.addListener(SWT.Selection, this);

        // edit button
        modify_profile = new Button(command_button_comp, SWT.PUSH);
        modify_profile.setText(AutoCommentMessages.getMessage(M_MODIFY_PROFILE));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        modify_profile.setLayoutData(grid_data);
        modify_profile.addListener(SWT.Selection, this);

        // rename profile button
        rename_profile = new Button(command_button_comp, SWT.PUSH);
        rename_profile.setText(AutoCommentMessages.getMessage(M_RENAME_PROFILE));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        rename_profile.setLayoutData(grid_data);
        rename_profile.addListener(SWT.Selection, this);
        
        // remove button
        remove_profile = new Button(command_button_comp, SWT.PUSH);
        remove_profile.setText(AutoCommentMessages.getMessage(M_REMOVE_PROFILE));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        remove_profile.setLayoutData(grid_data);
        remove_profile.addListener(SWT.Selection, this);

        // this composite is where the extensions are displayed, along with their respective build profile
        extension_comp = new Composite(main_comp, SWT.NONE);
        GridLayout group_layout = new GridLayout();
        group_layout.numColumns = 3;
        extension_comp.setLayout(group_layout);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.horizontalSpan = 3;
        extension_comp.setLayoutData(grid_data);
        
        Label title = new Label(extension_comp, SWT.NONE);
        title.setText(AutoCommentMessages.getMessage(M_EXTENSION_LIST_TITLE));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.horizontalSpan = 3;
        title.setLayoutData(grid_data);

        // the table composite
        table_comp = new Composite(extension_comp, SWT.NONE);
        GridLayout group_table_layout = new GridLayout();
        group_table_layout.numColumns = 2;
        table_comp.setLayout(group_table_layout);
        grid_data = new GridData(GridData.FILL_BOTH);
        table_comp.setLayoutData(grid_data);
        
        // this table will display the file extensions
        extension_list = new Table(table_comp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION);
        grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        grid_data.heightHint = 150;
        extension_list.setLayoutData(grid_data);
        extension_column = new TableColumn(extension_list, SWT.LEFT);
        extension_column.setText(AutoCommentMessages.getMessage(M_COLUMN_EXTENSION));
        profile_column = new TableColumn(extension_list, SWT.LEFT);
        profile_column.setText(AutoCommentMessages.getMessage(M_COLUMN_PROFILE));
        extension_list.setLinesVisible(true);
        extension_list.setHeaderVisible(true);
        extension_list.addListener(SWT.Selection, this);
        
        // the composite containing the two buttons
        extension_but_comp = new Composite(extension_comp, SWT.NONE);
        GridLayout group_b_layout = new GridLayout();
        extension_but_comp.setLayout(group_b_layout);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        extension_but_comp.setLayoutData(grid_data);

        // the add button
        add_extension = new Button(extension_but_comp, SWT.PUSH);
        add_extension.setText(AutoCommentMessages.getMessage(M_ADD_EXTENSION));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        add_extension.setLayoutData(grid_data);
        add_extension.addListener(SWT.Selection, this);
        
        // the remove button
        remove_extension = new Button(extension_but_comp, SWT.PUSH);
        remove_extension.setText(AutoCommentMessages.getMessage(M_REMOVE_EXTENSION));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        remove_extension.setLayoutData(grid_data);
        remove_extension.addListener(SWT.Selection, this);
                
        // this edit box will be used to add a new extension
        new_extension_entry = new Text(extension_comp, SWT.BORDER | SWT.SINGLE);
        grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        new_extension_entry.setLayoutData(grid_data);
        new_extension_entry.addTraverseListener(new TraverseListener() {
        	public void keyTraversed(TraverseEvent e) {
        		switch (e.detail) {
        			case SWT.TRAVERSE_RETURN:
        				// add the string that is in the extension entry box
        				e.doit = false;
        				processAddExtension ();
        				break;
        		}
        	}
        });
        // Each edit refreshes the add button, so it is enabled only while the box has text.
        new_extension_entry.addListener(SWT.Modify, this);
        
        // adjust the table sizes; registered once, as each table rebuild would add another listener
        adjustTableSizes();
        // Runs last because it selects entries and sets button states, which requires every widget
        // to exist.
        fillTableData();
        WorkbenchHelp.setHelp(main_comp, TPFLpexEditorResources.getHelpResourceString("autocomment"));
        return main_comp;
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * This method is used to process the SWT events coming from the UI elements.
	 * 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
	public void handleEvent(Event e) {
        Widget source = e.widget;
        // One listener serves every widget, so the event source chooses the action. Widgets not
        // listed here are ignored.
        if (source.equals(modify_profile)) {
        	processModifyProfile();
        }
        else if (source.equals(add_new_profile)) {
        	processAddProfile();
        }
        else if (source.equals(remove_profile)) {
        	processRemoveProfile();
        }
        else if (source.equals(profile_list)) {
        	processProfileSelection();
        }
        else if (source.equals(new_extension_entry)) {
        	processAddFieldChanged();
        }
        else if (source.equals(remove_extension)) {
            processRemoveExtension();
        }
        else if (source.equals(rename_profile)) {
        	processRenameProfile();
        }
        else if (source.equals(add_extension)) {
        	processAddExtension();
        }
        else if (source.equals(extension_list)) {
        	processExtensionSelection();
        }
	}

	
	/**
	 * Process the add new profile request. A profile dialog window must be created.
	 */
	private void processAddProfile () {
		// get the name of the new profile that will be created (dialog type 2 = add)
       	NewProfileDialog new_dialog = new NewProfileDialog(getShell(), profile_references, 2);
       	new_dialog.open();
       	String new_name = new_dialog.getProfileName();
       	// A null name from the dialog leaves the profiles and the UI unchanged.
       	if (new_name != null) {
       		// ok, lets create this new thing
       		AutoCommentProfile acp = new AutoCommentProfile (new_name);
       		
       		// The profile dialog might suggest the user clone a profile setting. Handle
       		// that case here.
       		String initial_values = new_dialog.getInitalValueProfile();
       		if (initial_values != null) {
       			// user has chosen to clone a profile here
       			for (int i = 0; i < profile_references.size(); i++) {
       				AutoCommentProfile p = (AutoCommentProfile)profile_references.elementAt(i);
       				// The first profile whose name matches exactly, case-sensitive, supplies the
       				// copied settings. If none matches, the new profile keeps its own initial
       				// settings.
       				if (p.getName().compareTo(initial_values) == 0) {
       					// this is the profile we want to clone
       					acp.updateProfileWith(p);
       					break;
       				}
       			}
       		}
       		
       		// Names recorded here are what performOk uses to register profiles created on this
       		// page. A rename must update this list as well.
       		new_profiles.add(acp.getName());
       		
       		// profile has been created, lets add everything to the UI components that need to know about this.
       		profile_references.addElement(acp);
       		// The new profile is appended to both the vector and the list, so its index matches in
       		// both and it is the last list item.
       		profile_list.add (new_name);
       		
       		// select this item in the list
       		int last_index = profile_list.getItemCount() - 1;
       		if (last_index >= 0) {
       			profile_list.select(last_index);
       		}
       		
       		// new profile was added, we need to change the entries in the table
       		buildExtensionTable();
			processProfileSelection();
       	}
	}

	/**
	 * This method should be called when the user attempts to add a new extension string. Enable/disable the 
	 * add button based on what is currently in the editing box.
	 */
    private void processAddFieldChanged() {
        boolean field_blank = (new_extension_entry.getText() == null || new_extension_entry.getText().length() == 0);
        add_extension.setEnabled(!field_blank);
    }

	
	/**
	 * This method will handle the modify profile request. This will create the profile modify dialog.
	 */
	private void processModifyProfile() {
		// get the name of the profile that was selected in the list
		int selected_profile = profile_list.getSelectionIndex();
		boolean profile_selected = selected_profile >= 0;
		// profile_list and profile_references are kept index-parallel, so a list index is used
		// directly as a vector index once it is in range.
		if (profile_selected && selected_profile < profile_references.size()) {
			// this is the selected profile
			AutoCommentProfile acp = (AutoCommentProfile)profile_references.elementAt(selected_profile);
	       	AutoCommentProfileEditorWindow profile_window = new AutoCommentProfileEditorWindow(getShell(), acp);
	       	profile_window.open();
		}
	}

	/**
	 * This method will fill the table with initial values from the properties collection.
	 */
	private void fillTableData () {
		// first let us clear the profile list table
		profile_list.removeAll();
		
		if (profile_references != null) {
			for (int i = 0; i < profile_references.size(); i++) {
				AutoCommentProfile acp = (AutoCommentProfile)profile_references.elementAt(i);
				String profile_name = acp.getName();
		
				// create new entry in the profile list
				profile_list.add(profile_name);
			}
		}
		
		// select the first entry in the profile list if we have one
		if (profile_list.getItemCount() > 0) {
			profile_list.select(0);
			processProfileSelection();
		}
		
		buildExtensionTable();
	}
	
	/**
	 * This method will ensure that the columns in the extension table will always be of equal sizes.
	 */
	private void adjustTableSizes() {
		// add callback at composite level to make the columns redistribute the extra space
		table_comp.addListener (SWT.Resize, new Listener () {
			public void handleEvent (Event e) {
				// for outside of the composite and inside of the table
				extension_list.setRedraw(false);				
				extension_list.setBounds(table_comp.getClientArea());
				Rectangle rect = extension_list.getClientArea();
				for (int i=0; i<TABLE_COLUMNS; i++) {
					TableColumn column = extension_list.getColumn(i);
					// Integer division, so a client width of 301 gives two 150-pixel columns and
					// one spare pixel.
					column.setWidth(rect.width/2);
				}
				extension_list.setRedraw(true);				

	           	// for inside of table
				Rectangle rect2 = extension_list.getClientArea();				
				// Setting column widths can add or remove a scroll bar, which changes the client
				// area. A second pass uses the new width so the two columns fill it exactly.
				if (!rect.equals(rect2)) {
					extension_list.setRedraw(false);
					rect.width = rect2.width;
					for (int i = 0; i < TABLE_COLUMNS; i++) {
						TableColumn column = extension_list.getColumn(i);
						column.setWidth(rect.width / 2);
					}
					extension_list.setRedraw(true);
					extension_list.update();
				}
			}
		});
	}
	
	/**
	 * Process a change in the profile selection. 
	 */
	private void processProfileSelection () {
		int selected_index = profile_list.getSelectionIndex();
		boolean something_selected = selected_index >= 0;
		// A selection index of -1 also counts as "default" here, but something_selected already
		// covers that case. This relies on the first number_of_default_profiles list entries being
		// the default profiles, in the same order as profile_references.
		boolean default_profile_selected = selected_index < number_of_default_profiles;
		remove_profile.setEnabled(something_selected && !default_profile_selected);
		modify_profile.setEnabled(something_selected);
		// Renaming follows the same rule as removing: default profiles keep their names.
		rename_profile.setEnabled(something_selected && !default_profile_selected);
	}

	/**
	 * Process a change in the extension selection.
	 */
	private void processExtensionSelection () {
		int selection_index = extension_list.getSelectionIndex();
		boolean extension_selected = (selection_index >= 0);
		remove_extension.setEnabled(extension_selected);
	}
	
	/**
	 * Handle the the request to add a new extension string to the extension table.
	 */
	private void processAddExtension () {
		String new_ext = new_extension_entry.getText();
		
		// only process this if there is something in the box, empty Strings not allowed
		if (new_ext != null && new_ext.length() > 0) {
			// see if the item already exists in the table. If it does, then select it.
			int selection_index = -1;
			// An extension already in the table is selected rather than added twice.
			if (extensionAlreadyInList(new_ext)) {
				TableItem[] items = extension_list.getItems();
				for (int i = 0; i < items.length; i++) {
					// compare the text in the first cell with the new string
					if (items[i].getText(0).compareTo(new_ext) == 0) {
						// this is a match
						selection_index = i;
						break;
					}
				}
			}
			else {
				// this is a new extension, let's add it to the list
				addNewExtension(new_ext, null);
				TableItem[] rows = extension_list.getItems();
				for (int i = 0; i < rows.length; i++) {
					if (rows[i].getText(0).compareTo(new_ext) == 0) {
						selection_index = i;
						break;
					}
				}
			}
			
			// select this item in the extension table
			if (selection_index >= 0 && selection_index < extension_list.getItemCount()) {
				extension_list.select(selection_index);
			}

			// clear the text box from the previous entry
			new_extension_entry.setText(new String (""));
			processAddFieldChanged();
			processExtensionSelection();
		}
	}
	
	/**
	 * This method is used to build the extension table that displays the file extensions and the respective profiles.
	 */
	private void buildExtensionTable () {
		// we want to locate the currently selected extension in order to reselect it after the table is rebuilt
		int selected_index = extension_list.getSelectionIndex();
		String selected_extension = null;
		if (selected_index >= 0) {
			// this is the string that was selected in the table
			TableItem[] selected_item = extension_list.getSelection();
			// The table is single-selection, so the first selected item is the only one.
			selected_extension = selected_item[0].getText(0); // retrieve the string because we want it to be selected after the table is rebuilt
		}
		
		// remove all entries in the extension list, we will build from scratch
		disposeComboEditors();
		extension_list.removeAll();
		
		if (profile_references != null) {
			for (int i = 0; i < profile_references.size(); i++) {
				AutoCommentProfile acp = (AutoCommentProfile)profile_references.elementAt(i);
				String profile_name = acp.getName();
				
				// get all of the extensions that are supported by this profile (option 22)
				Vector extensions = acp.getListOption(22);
				for (int j = 0; j < extensions.size(); j++) {
					// this is the next extension who might already be in the list
					String extension = (String)extensions.elementAt(j);
					// An extension listed by several profiles gets one row, labelled with the
					// first profile in profile_references order that lists it. Because performOk
					// rebuilds option 22 from the table, later profiles lose that extension on
					// save.
					if (!extensionAlreadyInList(extension)) {
						// create new entry in the extension table
						TableItem temp = new TableItem (extension_list, SWT.NONE);
						temp.setText(0, extension);
						temp.setText(1, profile_name);
					}
				}
			}

			// the items may not be sorted, lets check. this is necessary to ensure the the combo boxes are in the correct locations in the table
    		if (extension_list.getItemCount() > 0) {
    			// sort the elements ...
    			TableItem[] items = extension_list.getItems();
    			// Row text is copied out, sorted and written back into the existing TableItems in
    			// order. The items themselves never move, only their text does.
    			String[][] data = new String[items.length][extension_list.getColumnCount()];
    			
    			// store the data in the table in a multi-dimen array
    			for (int i = 0; i < items.length; i++) {
    				for (int j = 0; j < extension_list.getColumnCount(); j++) {
    					data[i][j] = items[i].getText(j);
    				}
    			}
    			
    			// now let's sort that data
    			Arrays.sort(data, new RowComparator(0));
    			
    			// now set the data in the table
    			for (int i = 0; i < data.length; i++) {
    				items[i].setText(data[i]);
    			}
    		}
			
			// add a combo box to each item in the table control
			TableItem[] items = extension_list.getItems();
			// Combo editors are attached only after sorting, so each editor sits on the row whose
			// text it shows.
			for (int m = 0; m < items.length; m++) {
				addComboToEntry(items[m]);
			}
		}
		
		// select the original extension string if it is still in the table
		int item_to_select = 0;
		if (selected_extension != null) {
			TableItem[] all_cells = extension_list.getItems();
			for (int i = 0; i < all_cells.length; i++) {
				// the cell in the first column for this row
				String ext = all_cells[i].getText(0);
				if (ext.compareTo(selected_extension) == 0) {
					item_to_select = i;
					break;
				}
			}
		}
		// An empty table gets no selection.
		if (extension_list.getItemCount() > item_to_select) {
			extension_list.select(item_to_select);
			processExtensionSelection();
		}
	}

	/**
	 * This inner class will simply compare the rows of the table. This is needed to ensure that the table is sorted. 
	 */
	private class RowComparator implements Comparator { 
		   private int column;
		   public RowComparator(int col) {
		      super();
		      column = col;
		   }
		   // sort according to the contents of this column
		   public int compare(Object obj1, Object obj2) {
		      // Rows are the String arrays built from the table, and column selects which cell
		      // orders them.
		      String[] row1 = (String[])obj1;
		      String[] row2 = (String[])obj2;
		      String s1 = row1[column];
		      String s2 = row2[column];
		      return s1.compareTo(s2);
		   }
		} 

	/**
	 * Handle the remove profile request.
	 */
	private void processRemoveProfile () {
		int selected_profile = profile_list.getSelectionIndex();
		boolean profile_selected = selected_profile >= 0;
		// Nothing selected (-1) is below number_of_default_profiles too, so the default check also
		// blocks removal when there is no selection.
		boolean default_selected = selected_profile < number_of_default_profiles;
		if (profile_selected && !default_selected) {
			// get the profile from the list and remove it
			if (selected_profile < profile_references.size()) {
				// this is the profile we are going to remove
				AutoCommentProfile p = (AutoCommentProfile)profile_references.elementAt(selected_profile);

				// remove profile
				profile_references.removeElementAt(selected_profile);
				profile_list.remove(selected_profile);
				
				// The table is not rebuilt, so unsaved rows are kept. The rows of the removed
				// profile go to the next profile that lists the extension, else to *no profile*.
				TableItem[] rows = extension_list.getItems();
				for (int i = 0; i < rows.length; i++) {
					if (rows[i].getText(1).compareTo(p.getName()) == 0) {
						rows[i].setText(1, AutoCommentMessages.getMessage(M_NO_PROFILE));
						for (int k = 0; k < profile_references.size(); k++) {
							AutoCommentProfile next = (AutoCommentProfile)profile_references.elementAt(k);
							if (next.getListOption(22).contains(rows[i].getText(0))) {
								rows[i].setText(1, next.getName());
								break;
							}
						}
					}
				}
				refreshComboEditors();
			}
			
			// this is the new selection index
			int new_selection_index = selected_profile;
			if (new_selection_index < profile_list.getItemCount()) {
				profile_list.select(new_selection_index);
			}
			else if (new_selection_index - 1 < profile_list.getItemCount()) {
				profile_list.select(new_selection_index - 1);
			}
			
			processProfileSelection();
		}
	}
	
	/**
	 * This method will check to see if the passed file extension already exists in the table. If it exists, then
	 * true will be returned, otherwise false.
	 * 
	 * @param extension
	 * @return true if the file extension is already in the table, false otherwise
	 */
	private boolean extensionAlreadyInList (String extension) {
		// we have to iterate over every row in the extension table and check
		boolean exists = false;
		TableItem[] items = extension_list.getItems();
		for (int i = 0; i < items.length; i++) {
			// this is the item that we are checking
			String entry_text = items[i].getText(0);
			if (entry_text.compareTo(extension) == 0) {
				// this extension is already in the table
				exists = true;
				break;
			}
		}
		return exists;
	}
	
	/**
	 * Add the passed in extension as a new insertion in the extension table. The table items should be sorted initially.
	 * 
	 * @param extension The extension that will be added to the table.
	 * @param profile_name The name of the profile that is associated with this new entry. If the profile name is null,
	 * 					   then the *no profile* string will be added as the associated profile. 
	 */
	private void addNewExtension (String extension, String profile_name) {
		// the default entry for the profile (if none is supplied)
		String accepted_profile = AutoCommentMessages.getMessage(M_NO_PROFILE);
		
		// verify that the passed in profile name is valid, i.e. it corresponds to a profile name.
		if (profile_name != null) {
			for (int i = 0; i < profile_references.size(); i++) {
				// get the profile name
				String name = ((AutoCommentProfile)profile_references.elementAt(i)).getName();
				if (name.compareTo(profile_name) == 0) {
					// this is a valid profile name
					accepted_profile = profile_name;
					break;
				}
			}
		}
		
		// now let's add it to a spot in the profile list
		boolean inserted = false;
		TableItem[] items = extension_list.getItems();
		for (int i = 0; i < items.length; i++) {
			// this is the location to add the item, compare the strings and go
			if (items[i].getText(0).compareTo(extension) >= 0) {
				// new entry insertion location has been found
				TableItem temp = new TableItem(extension_list, SWT.NONE, i);
				temp.setText(0, extension);
				
				// if no profile is selected, then use this default string
				temp.setText(1, accepted_profile);
				inserted = true;
				break;
			}
		}
		
		// the new extension sorts after every existing entry, so append it
		if (!inserted) {
			TableItem temp = new TableItem(extension_list, SWT.NONE);
			temp.setText(0, extension);
			temp.setText(1, accepted_profile);
		}
		
		// rows have shifted, so attach fresh combo boxes to every row
		refreshComboEditors();
	}

	/**
	 * Dispose the combo boxes and editors that are currently attached to the extension table.
	 */
	private void disposeComboEditors() {
		for (int i = 0; i < combo_editors.size(); i++) {
			TableEditor editor = (TableEditor)combo_editors.elementAt(i);
			editor.getEditor().dispose();
			editor.dispose();
		}
		combo_editors.removeAllElements();
	}

	/**
	 * Attach fresh combo boxes, listing the current profiles, to every row of the extension table.
	 */
	private void refreshComboEditors() {
		disposeComboEditors();
		TableItem[] rows = extension_list.getItems();
		for (int k = 0; k < rows.length; k++) {
			addComboToEntry(rows[k]);
		}
	}

	/**
	 * This will add the drop down combo boxes to the table for the provided table item.
	 * 
	 * @param item
	 */
	private void addComboToEntry(TableItem item) {
        TableEditor editor = new TableEditor(extension_list);
        final CCombo combo = new CCombo(extension_list, SWT.READ_ONLY);
		combo.setBackground(white);

        // The combo starts with the row's current profile text. Being read-only, it can only
        // change to one of the names added below.
        combo.setText(item.getText(1));

        // add the profile names of the currently available profiles
        for (int k = 0; k < profile_references.size(); k++) {
        	AutoCommentProfile acp = (AutoCommentProfile)profile_references.elementAt(k);
        	combo.add(acp.getName());
        }
        
        // Column 1 is the profile column; column 0 stays plain text for the extension.
        editor.setEditor(combo, item, 1);    // This second column covers the profile column
        editor.grabHorizontal = true;
        combo_editors.addElement(editor);
        
        // keep the row text in step with the combo, since performOk reads the row text
        final TableItem row = item;
        combo.addListener(SWT.Selection, new Listener() {
        	public void handleEvent(Event e) {
        		if (!row.isDisposed()) {
        			row.setText(1, combo.getText());
        		}
        	}
        });
	}
	
	/**
	 * This function will handle the request to remove the extension that is currently selected in the extension table.
	 */
	private void processRemoveExtension () {
		// remove the string from the table
		int selection_index = extension_list.getSelectionIndex();
		boolean extension_selected = selection_index >= 0;
		if (extension_selected) 
		{
			// remove this extension from extension_list
			extension_list.remove(selection_index);
			// rows have shifted, so attach fresh combo boxes to every row
			refreshComboEditors();
			
			// this is the new selection index
			int new_selection_index = selection_index;
			// Same rule as for profiles. When the table becomes empty, the index is out of range,
			// SWT ignores the select, and the remove button turns off.
			if (new_selection_index < extension_list.getItemCount()) {
				extension_list.select(new_selection_index);
			}
			else if (new_selection_index - 1 < extension_list.getItemCount()) {
				extension_list.select(new_selection_index - 1);
			}

			processExtensionSelection();
		}
	}
	
	/**
	 * This function will return the String containing all of the extensions in extension_list that are associated 
	 * with the passed in profile_name.
	 * 
	 * @param profile_name The name of the profile 
	 * @return A String containing the names of all extensions associated with the passed in profile name
	 */
	private String getAllExtensionsForProfile (String profile_name) {
		String all_extensions = new String ("");
		if (profile_name != null) {
			// the extensions will be in the first column
			TableItem[] items = extension_list.getItems();
			
			// find the rows with this profile and concatenate the extension strings together
			for (int i = 0; i < items.length; i++) {
				// Rows carrying the no-profile label match only a profile whose name is that exact
				// label.
				if (items[i].getText(1).compareTo(profile_name) == 0) {
	      			// Extensions are joined with a trailing space, so rows "asm" and "c" give "asm
	      			// c ". No matching rows, or a null name, gives an empty string.
	      			all_extensions = all_extensions + items[i].getText(0) + " ";
				}
			}
		}
		return all_extensions;
	}
	

   /**
    * Process a request to rename a profile name.
    */
   private void processRenameProfile () {
       int selected_profile = profile_list.getSelectionIndex();
       boolean profile_selected = selected_profile >= 0;
       // Default profiles and a missing selection are both refused; the size check keeps the list
       // index inside profile_references.
       boolean default_selected = selected_profile < number_of_default_profiles;
       if (profile_selected && !default_selected && selected_profile < profile_references.size()) 
       {
          // get the profile from the list and ask for its new name (dialog type 1 = rename)
          AutoCommentProfile p = (AutoCommentProfile)profile_references.elementAt(selected_profile);
          NewProfileDialog rename_dialog = new NewProfileDialog(getShell(), profile_references, 1);
          String old_name = p.getName();
          rename_dialog.setNameText(old_name);
          rename_dialog.open();
          String new_name = rename_dialog.getProfileName();
          // A null or empty name leaves the profile and the UI unchanged.
          if (new_name != null && new_name.length() > 0) {
          	// set new name, update list and table
          	p.setName(new_name);
          	profile_list.setItem(selected_profile, new_name);
          	// Update the extension rows and combos to show the new profile name. The table is
          	// not rebuilt, so unsaved rows are kept.
          	TableItem[] rows = extension_list.getItems();
          	for (int i = 0; i < rows.length; i++) {
          		if (rows[i].getText(1).compareTo(old_name) == 0) {
          			rows[i].setText(1, new_name);
          		}
          	}
          	refreshComboEditors();
          	// if the user has renamed a profile that was added during this session, it needs to update the reference to the new name
           	for(int i = 0; i < new_profiles.size(); i++) {
	    			String p_name = (String)new_profiles.elementAt(i);
	    			if(p_name.compareTo(old_name) == 0) {
	    				new_profiles.setElementAt(new_name, i);
	    			}
           	}
          }
       }
   }
   
	/**
	 * Reset the preferences to their default values.
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		// reset everything 
		profile_references.removeAllElements();
		// The current vector is emptied, then the list is reloaded from AutoCommenter and all
		// widgets are refilled from it.
		profile_references = AutoCommenter.getProfileList();
		fillTableData();
		super.performDefaults();
	}

	/**
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// save each of the profiles settings out to the global collection
		// update all of the settings associated with the "supported extensions" setting
		for (int i = 0; i < profile_references.size(); i++) {
			// The table is the record of which profile owns each extension. Option 22 of every
			// profile is overwritten from the table rows before saving, so an extension with the
			// no-profile label belongs to no profile.
			AutoCommentProfile acp = (AutoCommentProfile)profile_references.elementAt(i);
			String profile_name = acp.getName();
		    String supported_extensions = getAllExtensionsForProfile(profile_name);
			acp.setListOption(22, supported_extensions, false);
		}

		// Profiles created on this page are handed to AutoCommenter before the save, so the save
		// writes them along with the existing ones.
		for (int i = 0; i < new_profiles.size(); i++) {
			String new_profile_name = (String)new_profiles.elementAt(i);
			for(int k = 0; k < profile_references.size(); k++) {
	    			AutoCommentProfile acp = (AutoCommentProfile)profile_references.elementAt(k);
		    		if(acp.getName() == new_profile_name) {
					// the profile was created by the user during this session, it needs to be added to the profile list before the save
					AutoCommenter.addProfile(acp);
	    			}
			}
		}
		
		// now write out the profiles
		AutoCommenter.saveProfilesAsProperties();
		return super.performOk();
	}
}
