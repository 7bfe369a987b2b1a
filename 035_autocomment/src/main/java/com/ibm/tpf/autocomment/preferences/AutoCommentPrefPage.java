/*
 * Preference page for editing auto-comment profiles and the file extensions tied to them. Profiles
 * load from AutoCommenter into profile_references, which feeds the profile list, and each
 * profile's list option 22 entries, lowercased, become ExtensionAssociationPair rows that a
 * TableViewer shows from extensionAssociations. handleEvent sends button and list events to
 * process methods, which edit these in-memory structures and then refresh the viewer and button
 * states. performOk writes the table rows back into each profile as a space-separated string,
 * hands the profiles to AutoCommenter and saves them. Import and export call performOk first, so
 * the stored profiles match the page before the dialog opens.
 */
package com.ibm.tpf.autocomment.preferences;

import com.ibm.tpf.autocomment.AutoCommentImages;
import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.autocomment.AutoCommentResources;
import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.dialogs.AddNewExtensionDialog;
import com.ibm.tpf.autocomment.dialogs.AutoCommentProfileExportImportDialog;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Comparator;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The <code>AutoCommentPrefPage</code> class is used to configure 
 * the Auto Comment preferences.
 * @see AutoCommenter
 */
public class AutoCommentPrefPage 
		extends PreferencePage 
	implements IWorkbenchPreferencePage, Listener,
	       ISelectionChangedListener
{
	/**
	 * Shared scratch layout data; createContents assigns a fresh GridData to it before each
	 * widget, so no two widgets share one instance.
	 */
	GridData grid_data;
		
		/**
		 * Widget that lists all the profile names.
		 */
	List profile_list;
	
		/** 
		 * buttons to add, remove, or modify profile entries
		 */
	Button add_new_profile,remove_profile,rename_profile,modify_profile,
	       import_profile,export_profile;

		/**
		 * This widgets display prompts for purposes of this dialog
		 */
	Label profile_section;
		
		/**
		 * Composite that holds the profile list and its command buttons.
		 */
	Composite profile_comp;
	
		/**
		 * Composite dialog used to display the extension group box.
		 */
	Composite extension_comp;
		/**
		 * Composite that displays the table of extensions and associated profile.
		 */
	Composite table_comp;
		
		/**
		 * Composite that holds the extension command buttons.
		 */
	Composite extension_but_comp;
		
		/**
		 *  The extension list to display.
		 */
	Table extension_list;
		/**
		 * The columns in the extension_list table.
		 */	
	TableColumn extension_column;
	TableColumn profile_column;
	
		/**
		 * Created by buildExtensionTable on extension_list; every change to extensionAssociations
		 * is shown by calling setInput on it again.
		 */
		TableViewer extensionTableViewer;
		
		/**
		 * buttons to add, remove, or modify extension database entries
		 */	
	Button add_extension,remove_extension,editExtension;
		
		
		/** 
		 * NLSDictionary values
		 */
	private static String M_PROFILE_TITLE = "S_PROFILE_LIST_TITLE"; //$NON-NLS-1$
	/**
	 * Each M_ key is looked up through AutoCommentMessages.getMessage when the widgets are built.
	 */
	private static String M_ADD_PROFILE =	"S_ADD_PROFILE";    //$NON-NLS-1$
	private static String M_REMOVE_PROFILE = "S_REMOVE_PROFILE"; //$NON-NLS-1$
	private static String M_MODIFY_PROFILE = "S_MODIFY_PROFILE"; //$NON-NLS-1$
	private static String M_EXTENSION_LIST_TITLE = "S_EXTENSION_LIST_TITLE"; //$NON-NLS-1$
	private static String M_COLUMN_EXTENSION = "S_COLUMN_EXTENSION"; //$NON-NLS-1$
	private static String M_COLUMN_PROFILE = "S_COLUMN_PROFILE"; //$NON-NLS-1$
	private static String M_ADD_EXTENSION = "S_ADD_EXTENSION"; //$NON-NLS-1$
	private static String M_REMOVE_EXTENSION = "S_REMOVE_EXTENSION"; //$NON-NLS-1$	
	private static String M_RENAME_PROFILE = "S_RENAME_PROFILE";    //$NON-NLS-1$ 
	private static String M_IMPORT_PROFILE = "S_IMPORT_PROFILE";    //$NON-NLS-1$
	private static String M_EXPORT_PROFILE =	"S_EXPORT_PROFILE";    //$NON-NLS-1$
	
	/**
	 * Resolved once when the class loads, unlike the M_ keys, which are resolved in
	 * createContents.
	 */
	private static final String S_EDIT_BUTTON_TEXT = AutoCommentMessages.getMessage("S_EDIT_EXTENSION");
	
	/**
	 * Passed to the viewer as column properties, in the same order as the two TableColumns created
	 * in createContents.
	 */
	public static final String[] S_COLUMN_NAMES = {
		AutoCommentMessages.getMessage(M_COLUMN_EXTENSION),
		AutoCommentMessages.getMessage(M_COLUMN_PROFILE)
	};
	
	/**
	 * Indices for TableItem.getText; they must match the order in which the extension and profile
	 * columns are created.
	 */
	public static final int EXTENSION_COLUMN_INDEX = 0;
	public static final int PROFILE_COLUMN_INDEX = 1;
	
		/**
		 * Vector that holds all of the AutoCommentProfile objects we have
		 * open.
		 */
	Vector profile_references = new Vector();
	
		/**
		 * Number of default profiles at the start of the list; these
		 * cannot be removed or renamed.
		 */
	private static int number_of_default_profiles= 8;
	
	/**
	 * Names of profiles added on this page; processRenameProfile keeps entries in step when a
	 * profile is renamed, and import refills it with every imported name.
	 */
	private Vector new_profiles = new Vector();
	
	/**
	 * Vector that holds all of the extension (extension AssociationPair) -- profile associations
	 * we have.
	 */	
	private Vector extensionAssociations = new Vector();
	
	/**
	 * Created with a null device and held statically, so every instance of the page shares the
	 * same two colors.
	 */
	private static final Color white = new Color(null,255,255,255);
	private static final Color red = new Color(null,new RGB(0xFF,0x00,0x63));
	
	/**
	 * Loaded by the first no-argument construction and reused by later instances, because of the
	 * null check.
	 */
	private static Image error_icon = null;
	
/**
 * Used to construct a AutoCommentPrefPage. Internal use only.
 */
public AutoCommentPrefPage() 
{
	super();

	// Profiles are copied into a Vector local to the constructor; fillTableData later loads saved
	// profiles if the field vector is still empty.
	AutoCommentProfile[] profiles = AutoCommenter.getProfileList();
	Vector profile_references = new Vector();
	for (int i=0;i<profiles.length;i++) {
		profile_references.addElement(profiles[i]);		
	}

	if (error_icon == null) {
		error_icon = AutoCommentImages.getImageWithKey("ERROR_ICON");
	} /* endif */
}
	
/**
 * Used to construct a AutoCommentPrefPage. Internal use only.
 */
public AutoCommentPrefPage(String title) 
{
	super(title);
}

/**
 * Used to construct a AutoCommentPrefPage. Internal use only.
 */
public AutoCommentPrefPage(String title, ImageDescriptor i) 
{
	super(title, i);
}

/**
 * @see PreferencePage#createContents(Composite)
 */
protected Control createContents(Composite parent) 
{
	// One-column main layout: the profile section sits above the extension section.
	Composite main_comp = new Composite(parent,SWT.NONE);
	GridLayout layout = new GridLayout();
	layout.numColumns = 1;
	main_comp.setLayout(layout);
	
	/**
	 * The first section is the profile list.
	 */
	profile_comp = new Composite(main_comp,SWT.NONE);
	// Two columns: the list on the left and the button column on the right; the title label spans
	// both.
	GridLayout command_layout = new GridLayout();
	command_layout.numColumns = 2;
	profile_comp.setLayout(command_layout);
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
	grid_data.grabExcessHorizontalSpace = true;
	profile_comp.setLayoutData(grid_data);
	
	profile_section = new Label(profile_comp,SWT.NONE);
	profile_section.setText(AutoCommentMessages.getMessage(M_PROFILE_TITLE));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	grid_data.grabExcessHorizontalSpace = true;
	grid_data.horizontalSpan = 2;
	profile_section.setLayoutData(grid_data);
	
	// SWT.SINGLE keeps at most one selected index, which the process methods use directly as an
	// index into profile_references.
	profile_list = new List(profile_comp,SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE | SWT.H_SCROLL);
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
	grid_data.grabExcessHorizontalSpace = true;
	grid_data.grabExcessVerticalSpace = true;
	grid_data.horizontalIndent = 10;
	profile_list.setLayoutData(grid_data);
	profile_list.addListener(SWT.Selection,this);
	
	// Buttons stack in this composite's default one-column GridLayout, each filling the column
	// width.
	Composite command_button_comp = new Composite(profile_comp,SWT.NONE);

	GridLayout command_but_layout = new GridLayout();
	command_button_comp.setLayout(command_but_layout);
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
	command_button_comp.setLayoutData(grid_data);
	
	add_new_profile = new Button(command_button_comp,SWT.PUSH);
	add_new_profile.setText(AutoCommentMessages.getMessage(M_ADD_PROFILE));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	add_new_profile.setLayoutData(grid_data);
	add_new_profile.addListener(SWT.Selection,this);
	
	modify_profile = new Button(command_button_comp,SWT.PUSH);
	modify_profile.setText(AutoCommentMessages.getMessage(M_MODIFY_PROFILE));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	modify_profile.setLayoutData(grid_data);
	modify_profile.addListener(SWT.Selection,this);

	rename_profile = new Button(command_button_comp,SWT.PUSH);
	rename_profile.setText(AutoCommentMessages.getMessage(M_RENAME_PROFILE));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	rename_profile.setLayoutData(grid_data);
	rename_profile.addListener(SWT.Selection,this);

	remove_profile = new Button(command_button_comp,SWT.PUSH);
	remove_profile.setText(AutoCommentMessages.getMessage(M_REMOVE_PROFILE));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	remove_profile.setLayoutData(grid_data);
	remove_profile.addListener(SWT.Selection,this);

	
	import_profile = new Button(command_button_comp,SWT.PUSH);
	import_profile.setText(AutoCommentMessages.getMessage(M_IMPORT_PROFILE));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	import_profile.setLayoutData(grid_data);
	import_profile.addListener(SWT.Selection,this);

	
	export_profile = new Button(command_button_comp,SWT.PUSH);
	export_profile.setText(AutoCommentMessages.getMessage(M_EXPORT_PROFILE));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	export_profile.setLayoutData(grid_data);
	export_profile.addListener(SWT.Selection,this);


		
	/**
	 * this section is the section for the extensions and their associated
	 * profiles.
	 */	
	extension_comp = new Composite(main_comp,SWT.NONE);
	// Three columns: the title spans all three, then the table composite and the button composite
	// share the next row.
	GridLayout group_layout = new GridLayout();
	group_layout.numColumns = 3;
	extension_comp.setLayout(group_layout);
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
	grid_data.horizontalSpan = 3;
	extension_comp.setLayoutData(grid_data);	
	
	Label title = new Label(extension_comp,SWT.NONE);
	title.setText(AutoCommentMessages.getMessage(M_EXTENSION_LIST_TITLE));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	grid_data.horizontalSpan = 3;
	title.setLayoutData(grid_data);

	
	table_comp = new Composite(extension_comp,SWT.NONE);
	GridLayout group_table_layout = new GridLayout();
	group_table_layout.numColumns = 2;
	table_comp.setLayout(group_table_layout);
	grid_data = new GridData(GridData.FILL_BOTH);
	table_comp.setLayoutData(grid_data);
	
	// FULL_SELECTION and SINGLE give one selected row at a time, whose index
	// processRemoveExtension and processExtensionSelection read.
	extension_list = new Table(table_comp,SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.SINGLE | SWT.H_SCROLL);
	grid_data = new GridData(GridData.FILL_BOTH);
	grid_data.grabExcessHorizontalSpace = true;
	grid_data.grabExcessVerticalSpace = true;
	// Gives the table a preferred height of 150 pixels, so it keeps room for rows when space is
	// tight.
	grid_data.heightHint = 150;
	extension_list.setLayoutData(grid_data);
	
	extension_column = new TableColumn(extension_list,SWT.LEFT);
	extension_column.setText(AutoCommentMessages.getMessage(M_COLUMN_EXTENSION));
	extension_column.setWidth(200);
	
	profile_column = new TableColumn(extension_list,SWT.LEFT); 
	profile_column.setText(AutoCommentMessages.getMessage(M_COLUMN_PROFILE)); 
	profile_column.setWidth(200);
	
	extension_list.setLinesVisible(true);
	extension_list.setHeaderVisible(true);

	// Raw SWT selection events reach handleEvent, but no branch there matches extension_list;
	// button states follow the viewer's selectionChanged callback.
	extension_list.addListener(SWT.Selection,this);
	
	extension_but_comp = new Composite(extension_comp,SWT.NONE);
	GridLayout group_b_layout = new GridLayout();
	extension_but_comp.setLayout(group_b_layout);
	grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
	extension_but_comp.setLayoutData(grid_data);
		
	add_extension = new Button(extension_but_comp,SWT.PUSH);
	add_extension.setText(AutoCommentMessages.getMessage(M_ADD_EXTENSION));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	add_extension.setLayoutData(grid_data);
	add_extension.addListener(SWT.Selection,this);	
	
	editExtension = new Button(extension_but_comp, SWT.PUSH);
	editExtension.setText(S_EDIT_BUTTON_TEXT);
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	editExtension.setLayoutData(grid_data);
	editExtension.addListener(SWT.Selection, this);
	
	remove_extension = new Button(extension_but_comp,SWT.PUSH);
	remove_extension.setText(AutoCommentMessages.getMessage(M_REMOVE_EXTENSION));
	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	remove_extension.setLayoutData(grid_data);
	remove_extension.addListener(SWT.Selection,this);
	
	// Must run after every widget exists, because it fills profile_list, builds the viewer on
	// extension_list and sets button states.
	fillTableData();
	/*
	 * Help System Code for the page
	 */
	IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
	helpSystem.setHelp(main_comp, AutoCommentResources.getHelpResourceString("autocomment"));
	
	// Sets the initial enabled state of the profile and extension buttons for whatever is selected
	// after filling.
	processProfileSelection();
	processExtensionSelection();
	
	return main_comp;
}

/**
 * Not used, but required by the implements IWorkbenchPreferencePage
 * @param  workbench IWorkbench
 */
public void init(IWorkbench workbench) 
{

}

/**
 * handles dialog events.
 * note that for some of the profile events, we don't
 * keep track of data until we press okay.
 */
public void handleEvent(Event e) 
{
	// Compares the event source with each stored widget in turn; the first match picks the
	// handler.
	Widget source = e.widget;
	
	if (source.equals(modify_profile)) {
		processModifyProfile();
	}
	else if (source.equals(add_new_profile)) {
		processAddProfile();
	}
	else if (source.equals(remove_profile)) {
		processRemoveProfile();
	}
	else if (source.equals(import_profile)) {
		processImportProfile();
	}
	else if (source.equals(export_profile)) {
		processExportProfile();
	}	
	else if (source.equals(profile_list)) {
		processProfileSelection();		
	}
	else if (source.equals(add_extension)) {
		processAddExtension();
	}
	else if (source.equals(remove_extension)) {
		processRemoveExtension();
	}
	else if (source.equals(rename_profile)) {
		processRenameProfile();
	}
	else if (source.equals(editExtension))
	{
		processEditExtension();
	}
	else if (source instanceof CCombo){
		Object row = source.getData();
		if (row instanceof TableItem){
			TableItem tableLine = (TableItem)row;
			tableLine.setText(1, ((CCombo)source).getText() );
		}
	}
}

public void selectionChanged( SelectionChangedEvent event )
{
	// Viewer callback registered in buildExtensionTable; it only refreshes the remove and edit
	// button states.
	processExtensionSelection();
}

/**
 * Open a dialog that allows the user to define a new profile.
 */
private void processAddProfile()
{
	/**
	 * Note that the profile name isn't added to the list until they
	 * okay their dialog changes.
	 */
	NewProfileDialog new_dialog = new NewProfileDialog(getShell(),profile_references,NewProfileDialog.TYPE_NEW_PROFILE);
	// A null name from getProfileName ends the add with no change to the page.
	new_dialog.open();
	String new_name = new_dialog.getProfileName();
	if (new_name != null) {
		AutoCommentProfile acp = new AutoCommentProfile(new_name);
		
		/**
		 * This is the name of a profile to clone as the initial
		 * data.
		 */
		String initial_values = new_dialog.getInitalValueProfile();
		// When a source profile name is returned, the first profile whose name matches exactly
		// (compareTo equals 0) is copied into the new profile with updateProfileWith.
		if (initial_values != null) {
			for (int i=0;i<profile_references.size();i++) {
				AutoCommentProfile p = (AutoCommentProfile) profile_references.elementAt(i);
				if (p.getName().compareTo(initial_values)==0) {
					acp.updateProfileWith(p);
					break;
				}
			}
		}
		
		// The profile is added to new_profiles, profile_references and profile_list together, so
		// list index i keeps matching vector element i.
		new_profiles.add(acp.getName());
		profile_references.addElement(acp);
		profile_list.add(new_name);
		// The new name is at the end of the list; selecting it and refreshing enables modify, and
		// enables rename and remove once the index is 8 or more.
		int last_index = profile_list.getItemCount() - 1;
		if (last_index >= 0) {
			profile_list.select(last_index);
		}
		processProfileSelection();		
	}
}

/**
 * Open the editor window for the selected profile.
 */
private void processModifyProfile()
{
	
	// The list index is used directly as the vector index; the size check guards against the two
	// getting out of step.
	int selected_profile = profile_list.getSelectionIndex();
	boolean profile_selected = ( selected_profile >= 0 );
	if ( profile_selected && 
		 ( selected_profile < profile_references.size() ) )
	{
		AutoCommentProfile acp = (AutoCommentProfile) profile_references.elementAt(selected_profile);
		AutoCommentProfileEditorWindow profile_window = new AutoCommentProfileEditorWindow(getShell(),acp);
		profile_window.open();
	}
}

private void fillTableData()
{
	// Clears the list first, so calling this again from performDefaults gives no duplicate names.
	profile_list.removeAll();
	// Only an empty vector triggers a reload of the saved profiles, so vectors loaded beforehand,
	// such as the defaults, stay as they are.
	if ( profile_references.size() == 0 )
	{
		loadSavedProfiles();
	}
	if ( profile_references != null )
	{
		for (int i=0;i<profile_references.size();i++) 
		{
			AutoCommentProfile acp = (AutoCommentProfile) profile_references.elementAt(i);
			String profile_name = acp.getName();
			profile_list.add(profile_name);
		}
	}
	// Selects the first profile when any exist and updates the profile buttons to match.
	if ( profile_list.getItemCount() > 0 ) 
	{
		profile_list.select(0);
		processProfileSelection();
	}
	// Rebuilds the association rows from the profiles just listed and attaches a new viewer to the
	// table.
	buildExtensionTable();
}


/**
 * Enable and disable buttons based on what a
 * user has selected.
 */
private void processProfileSelection()
{
	// For a name at index 3, the index is below 8, so it counts as default and only modify stays
	// enabled; at index 9 remove and rename are enabled too. With no selection the index is -1 and
	// all three are disabled.
	int selected_index = profile_list.getSelectionIndex();
	boolean something_selected = ( selected_index >= 0 );
	boolean default_profile_selected = ( selected_index < number_of_default_profiles);
	
	remove_profile.setEnabled(something_selected && !default_profile_selected);	
	modify_profile.setEnabled(something_selected);
	rename_profile.setEnabled(something_selected && !default_profile_selected);
}

/**
 * Determine if the remove and edit extension buttons should be enabled.
 */
private void processExtensionSelection()
{
	// Both buttons act on a single selected row, so they are enabled only while a row is selected.
	int selection_index = extension_list.getSelectionIndex();
	boolean extension_selected = selection_index >= 0;
	remove_extension.setEnabled(extension_selected);
	editExtension.setEnabled(extension_selected);
}


private void processAddExtension()
{
	// The dialog receives a copy of the current pairs and the names of all profiles, in list
	// order.
	AddNewExtensionDialog extensionDialog = new AddNewExtensionDialog(getShell(),getCurrentAssociations(), getProfileNames());
	int rc = extensionDialog.open();
	if (rc  == IDialogConstants.OK_ID)
	{
		String extension = extensionDialog.getExtension();
		String profilename = extensionDialog.getProfileName();
		if (extension != null) 
		{
			// Extensions are stored lowercase, matching the rows built from profile data; for
			// example "CPP" becomes "cpp".
			addExtensionToTable(extension.toLowerCase(), profilename);
		}
	} /* endif */
}

/**
 ** Returns the selections of the parent table.
 ** @return The ExtensionAssociationPair(s) that are currently selected or null
 **         if none are selected
 */
 
private ExtensionAssociationPair getSelectedExtension()
{
	ExtensionAssociationPair selectedPair = null;
	// Reads the viewer's selection rather than the table index, so it returns the model object and
	// not the displayed position; only the first selected element is used.
	ISelection selection = extensionTableViewer.getSelection();
	if (selection instanceof IStructuredSelection)
	{
		IStructuredSelection strucutedSelection = (IStructuredSelection) selection;
		Object selectedPairObject = strucutedSelection.getFirstElement();
		if (selectedPairObject instanceof ExtensionAssociationPair)
		{
			selectedPair = (ExtensionAssociationPair) selectedPairObject;
		}
	} /* endif */	
	return selectedPair;
}

private void processEditExtension()
{
	ExtensionAssociationPair editExtension = getSelectedExtension();
	
	// The pair is removed before the dialog opens, so the associations passed to the dialog
	// exclude the one being edited.
	extensionAssociations.remove(editExtension);
	AddNewExtensionDialog editDialog = new AddNewExtensionDialog(getShell(),getCurrentAssociations(),getProfileNames(),editExtension);
	int rc = editDialog.open();
	
	if (rc == IDialogConstants.OK_ID)
	{
		editExtension.setExtension(editDialog.getExtension());
		editExtension.setProfileName(editDialog.getProfileName());		
	}
	// Added back whether the dialog was confirmed or cancelled; on cancel the pair keeps its old
	// values.
	extensionAssociations.addElement(editExtension); // Add back the item
	
	// Update the table
	extensionTableViewer.setInput(extensionAssociations);
	// Resetting the input rebuilds the sorted rows; selecting the pair with reveal set to true
	// scrolls it into view.
	extensionTableViewer.setSelection(new StructuredSelection(editExtension), true);
}

private ExtensionAssociationPair[] getCurrentAssociations()
{
	// Returns a new array filled from the vector, so changes to the array do not change
	// extensionAssociations.
	ExtensionAssociationPair[] extensionsList = new ExtensionAssociationPair[0];
	
	if (extensionAssociations != null)
	{
		extensionsList = new ExtensionAssociationPair[extensionAssociations.size()];
		extensionsList = (ExtensionAssociationPair[])extensionAssociations.toArray(extensionsList);
	}
	
	return extensionsList;
}

private void addExtensionToTable(String new_ext, String profileName)
{
	if (new_ext != null) 
	{
		// The pair stores the profile name first and the extension second, the same order used in
		// getAssociations and import.
		extensionAssociations.addElement(new ExtensionAssociationPair(profileName, new_ext));
		// After setInput the rows follow the viewer's sorter, so the new row is found by searching
		// for its extension, not by its index.
		extensionTableViewer.setInput(extensionAssociations);
		selectExtensionItem(new_ext);
		extension_list.showSelection();
		processExtensionSelection();
	}
}

/** 
 ** Sets the selected item to the row associated with the extension passed in
 ** @param extension The extension text to find
 */
private void selectExtensionItem(String extension)
{
	// Stays -1 when no row matches, in which case the current selection is left as it is.
	int rowIndex = -1;
	
	if (extension != null && extension_list != null)
	{
		TableItem[] tableRows = extension_list.getItems();
		for (int i = 0; i < tableRows.length; i++)	
		{
			if (tableRows[i].getData() instanceof ExtensionAssociationPair)
			{
				ExtensionAssociationPair rowExtensionAsc = (ExtensionAssociationPair)tableRows[i].getData();
				// Matches case-insensitively against each row's pair, so "CPP" finds the row for
				// "cpp"; the first match in displayed order wins.
				if (extension.compareToIgnoreCase(rowExtensionAsc.getExtension()) == 0)
				{
					rowIndex = i;
					break;
				}
			} /* endif */
		} /* endfor */
	} /* endif */
	
	if (rowIndex >= 0)
	{	
		extension_list.setSelection(rowIndex);
	} /* endif */
}

/**
 * Element i of the array is the name of profile_references element i, so its order matches
 * profile_list.
 */
private String[] getProfileNames()
{
	String[] profileNames = new String[0];
	
	if (profile_references != null)
	{
		profileNames = new String[profile_references.size()];
		for (int i=0;i<profile_references.size();i++) 
		{
			AutoCommentProfile nextProfile = (AutoCommentProfile) profile_references.elementAt(i);
			profileNames[i] = nextProfile.getName();
		}
		return profileNames;
	} /* endif */

	return profileNames;
}

private void buildExtensionTable()
{
	// getAssociations also assigns the field itself; this assignment keeps the same vector.
	extensionAssociations = getAssociations();
	
	// A new viewer is made on each call, and fillTableData runs from both createContents and
	// performDefaults.
	extensionTableViewer = new TableViewer(extension_list);
	extensionTableViewer.setColumnProperties(S_COLUMN_NAMES);
	extensionTableViewer.setLabelProvider(new ExtensionTableLabelProvider());
	extensionTableViewer.setContentProvider(new ExtensionContentProvider());
	// The sorter sets the row order, so table indices do not follow the order of
	// extensionAssociations.
	extensionTableViewer.setSorter(new ExtensionTableSorter());
	extensionTableViewer.setUseHashlookup(true);
	extensionTableViewer.setInput(extensionAssociations);
	
	// Registers this page so selectionChanged can keep the extension buttons in step with the
	// viewer.
	extensionTableViewer.addSelectionChangedListener(this);
}


/**
 * Read the profiles from the copy we have in the
 * profile_references vector and create a list of
 * extension/profile pairs, one for each extension
 * and row in the table UI element.
 */
private Vector getAssociations()
{
	/**
	 * goal is to create a list of ExtensionAssociationPair objects
	 * that contain the associations between different extensions and
	 * profiles.
	 */
	extensionAssociations = new Vector();
	
	if (profile_references != null)
	{
		for (int i=0;i<profile_references.size();i++) 
		{
			AutoCommentProfile acp = (AutoCommentProfile) profile_references.elementAt(i);
			String profile_name = acp.getName();
			// Every entry of list option 22 becomes one row; a profile with two entries there
			// yields two pairs with the same profile name.
			Vector  extensions = acp.getListOption(22);
			for (int j=0;j<extensions.size();j++) 
			{
				String extension = (String) extensions.elementAt(j);
				extension = extension.toLowerCase();					
				extensionAssociations.addElement(new ExtensionAssociationPair(profile_name,extension));
			}
		}
	} /* endif */
	
	return extensionAssociations;
}

private void processRemoveProfile()
{
	// Indices below 8 are default profiles and are never removed; with no selection, -1 also fails
	// the check because nothing is selected.
	int selected_profile = profile_list.getSelectionIndex();
	boolean profile_selected = ( selected_profile >= 0 );	
	boolean default_selected = ( selected_profile < number_of_default_profiles);
	if (profile_selected && !default_selected) 
	{
		// The list index equals the vector index, so the profile is taken out of both at the same
		// position.
		if (selected_profile < profile_references.size()) 
		{
				// p is the profile that will be removed.
			AutoCommentProfile p = (AutoCommentProfile) profile_references.elementAt(selected_profile);
			p.getListOption(22);
			
			profile_references.removeElementAt(selected_profile);
			profile_list.remove(selected_profile);
			
				// now let's update our non-file based structures
			for (int i=0;i<extensionAssociations.size();i++) 
			{
				ExtensionAssociationPair next = (ExtensionAssociationPair) extensionAssociations.elementAt(i);
				if (next.getProfileName().compareTo(p.getName()) == 0) 
				{
					extensionAssociations.removeElementAt(i);
					// Removing element i shifts the next pair down into slot i, so i is
					// decremented to check that slot again.
					i--;
				}
			}
			// Refreshes the table, so the removed profile's rows disappear before performOk reads
			// the table items.
			extensionTableViewer.setInput(extensionAssociations);			
		}
		// After a removal the first profile is selected, which is always a default one, so remove
		// and rename become disabled.
		if (profile_list.getItemCount() > 0) 
		{
			profile_list.select(0);
		} /* endif */
		profile_list.showSelection();
		processProfileSelection();
	} /* endif */
}

private boolean extensionAlreadyInList(String extension)
{	
	boolean exists = false;
	
	// Checks the displayed rows case-insensitively against column 0, so "CPP" counts as present
	// when "cpp" is listed.
	TableItem[] items = extension_list.getItems();
	for (int i=0;i<items.length;i++) 
	{
		String entry_text = items[i].getText(EXTENSION_COLUMN_INDEX);
		if (entry_text.compareToIgnoreCase(extension) == 0) {
			exists = true;
			break;
		}
	}
	
	return exists;
}

private void processRemoveExtension()
{
	// Works on the displayed row: its extension text is read and matched back to a pair in the
	// model vector.
	int selection_index = extension_list.getSelectionIndex();
	boolean extension_selected = ( selection_index >= 0 );
	if (extension_selected) 
	{
		
		// The match ignores case and takes the first pair found, so the row's text locates its
		// pair whatever order the sorter uses.
		int index = findExtensionAssociation(extension_list.getItem(selection_index).getText(EXTENSION_COLUMN_INDEX));
		if (index >= 0) 
		{
			extensionAssociations.remove(index);
			extensionTableViewer.setInput(extensionAssociations);
		}
		
		// After removal, the row that followed moves into the same index, so that index is tried
		// first. For 3 rows, removing index 2 leaves 2 rows; 2 < 2 fails, so index 1 is selected.
		int new_selection_index = selection_index;
		if (new_selection_index < extension_list.getItemCount()) 
		{
			extension_list.select(new_selection_index);
		}
		else if ((new_selection_index-1) < extension_list.getItemCount()) 
		{
			extension_list.select(new_selection_index-1);
		} /* endif */
		processExtensionSelection();
	} /* endif */
}

/**
 * Find the extension associated with the extension
 * string.
 */
private int findExtensionAssociation(String extension)
{
	// Returns -1 for a null extension or when no pair matches.
	int index = -1;
	if ( (extension != null) && (extensionAssociations != null)) 
	{
		for (int i=0;i<extensionAssociations.size();i++) 
		{
			ExtensionAssociationPair next = (ExtensionAssociationPair)extensionAssociations.elementAt(i);
			if (next.getExtension().compareToIgnoreCase(extension) == 0) 
			{
				index = i;
				break;
			} /* endif */
		} /* endfor */
	} /* endif */
	return index;
}

private String getAllExtensionsForProfile(String profile_name)
{
	// For a profile with rows "c" and "cpp" this returns "c cpp ", with one space after every
	// extension, trailing one included.
	String all_extensions = "";
	if (profile_name != null) 
	{	
		TableItem[] items = extension_list.getItems();
		for (int i=0;i<items.length;i++) 
		{
			if (items[i].getText(PROFILE_COLUMN_INDEX).compareTo(profile_name) == 0 )
			{
				// Reads the displayed table text rather than the model vector, so the result
				// follows the viewer's sorted order.
				all_extensions+=items[i].getText(EXTENSION_COLUMN_INDEX) +" ";
			} /* endif */
		}
	} /* endif */
	return all_extensions;
}

private void processRenameProfile()
{	
	// Uses the same rule as remove: only a selected profile at index 8 or later may be renamed.
	int selected_profile = profile_list.getSelectionIndex();
	boolean profile_selected = ( selected_profile >= 0 );
	boolean default_selected = ( selected_profile < number_of_default_profiles);
	if (profile_selected && !default_selected) 
	{
		if (selected_profile < profile_references.size()) 
		{
			AutoCommentProfile p = (AutoCommentProfile) profile_references.elementAt(selected_profile);
			// The dialog receives the profile vector, and the current name is set as its starting
			// text.
			NewProfileDialog rename_dialog = new NewProfileDialog(getShell(),profile_references,NewProfileDialog.TYPE_RENAME);
			String old_name = p.getName();
			rename_dialog.setNameText(old_name);
			rename_dialog.open();
			String new_name = rename_dialog.getProfileName();
			// A null or empty name leaves the profile, the table rows and new_profiles unchanged.
			if ((new_name != null) && (new_name.length() > 0)) {
				p.setName(new_name);
				profile_list.setItem(selected_profile,new_name);
			
				/**
				 * We need to refresh every row with the current profile
				 * name.
				 */
				for (int i=0;i<extensionAssociations.size();i++) 
				{
					ExtensionAssociationPair next = (ExtensionAssociationPair) extensionAssociations.elementAt(i);
					// Rows are matched to the old name by exact comparison, so the table keeps
					// showing the renamed profile's extensions.
					if (next.getProfileName().compareTo(old_name) == 0) 
					{
						next.setProfileName(new_name);
					}
				}
				extensionTableViewer.setInput(extensionAssociations);

				/**
				 * make sure that all references to new profiles we have
				 * is proper.
				 */
				for (int i=0;i<new_profiles.size();i++) 
				{
					// Keeps new_profiles in step with the rename; every entry equal to the old
					// name is replaced.
					String p_name = (String) new_profiles.elementAt(i);
					if (p_name.compareTo(old_name) == 0) 
					{
						new_profiles.setElementAt(new_name,i);
					}
				}
			} /* endif */
		}
	} /* endif */
}


/**
 * Saves the current state, opens the import dialog and, if it
 * completes, reloads the profiles and extension associations
 * from the AutoCommenter.
 */

private void processImportProfile()
{   
	// Commits the page's current state to AutoCommenter before the dialog opens.
	performOk();
	AutoCommentProfileExportImportDialog impDialog = new AutoCommentProfileExportImportDialog(getShell(), false);
	int rc = impDialog.open();
	if (rc == IDialogConstants.OK_ID)
	{
		// On OK every structure is cleared and rebuilt from AutoCommenter's profile list; on
		// cancel the page keeps the state just saved.
		new_profiles.clear();
		profile_list.removeAll();
		profile_references.clear();
		extensionAssociations.removeAllElements();
		extension_list.removeAll();
		AutoCommentProfile[] profileArray = AutoCommenter.getProfileList();
    	for (int i = 0; i < profileArray.length; i++)
    	{
	    	// Each imported profile name goes into new_profiles, default names included.
	    	new_profiles.add(profileArray[i].getName());
			profile_references.addElement(profileArray[i]);		
			profile_list.add(profileArray[i].getName());
	
			// Builds rows the same way as getAssociations: each entry of list option 22,
			// lowercased, paired with the profile name.
			Vector  extensions = profileArray[i].getListOption(22);
			for (int j=0;j<extensions.size();j++) 
			{
				String extension = (String) extensions.elementAt(j);
				extension = extension.toLowerCase();					
				extensionAssociations.addElement(new ExtensionAssociationPair(profileArray[i].getName(),extension));
				extensionTableViewer.setInput(extensionAssociations);
			}
    	} /* endfor */
    	// The last imported profile is selected; the button states are then refreshed for both
    	// sections.
    	int last_index = profile_list.getItemCount() - 1;
    	if (last_index >= 0) 
    	{
    		profile_list.select(last_index);
    	} /* endif */
    	processProfileSelection();
    	processExtensionSelection();		
		
	} /* endif */
}

/**
 * Don't export the current state of the profile from the UI,
 * export it from the in memory buffer of the AutoCommenter.
 * 
 * This has the side effect of forcing the user to only export
 * committed profiles.
 */
private void processExportProfile()
{  
	// Commits the page first, so the export dialog works from profiles that match what the page
	// shows.
	performOk();
	
    AutoCommentProfileExportImportDialog expDialog = new AutoCommentProfileExportImportDialog(getShell(), true);
	expDialog.open();

}


private String getProfileFileName()
{
	ConnectionPath browsedPath = null;
	String absoluteName = null;
	BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
	validator.setRemoteObjectOnly(false);
	validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_ALL);
	BrowseRSEDialog browseDialog = new BrowseRSEDialog(getShell(), validator);
	int result = browseDialog.open();
	
	if (result == IDialogConstants.OK_ID){
		browsedPath = browseDialog.getConnectionPath();
		// Returns null if the browse dialog is cancelled; otherwise every forward slash in the
		// chosen path becomes a backslash, so "a/b/c" becomes "a\b\c".
		absoluteName = browsedPath.getAbsoluteName().replace('/', '\\');
	}
	return absoluteName;
}


protected void performDefaults()
{
	// Loads the defaults first so the vector is not empty and fillTableData keeps them; saved
	// profiles are read again only if the default list is empty.
	loadDefaultProfiles();
	fillTableData();
	super.performDefaults();
}

private void loadDefaultProfiles()
{
	// The old vector is cleared and then replaced by a new one, so nothing from before the reload
	// remains in profile_references.
	profile_references.removeAllElements();
	AutoCommentProfile[] profiles = AutoCommenter.getDefaultProfiles();
	profile_references = new Vector();
	for (int i=0;i<profiles.length;i++) {
		profile_references.addElement(profiles[i]);		
	}
}

private void loadSavedProfiles()
{
	// The same reload pattern as loadDefaultProfiles, but the source is AutoCommenter's current
	// profile list.
	profile_references.removeAllElements();
	AutoCommentProfile[] profiles = AutoCommenter.getProfileList();
	profile_references = new Vector();
	for (int i=0;i<profiles.length;i++) {
		profile_references.addElement(profiles[i]);		
	}
}


public boolean performOk()
{
	// Each profile's list option 22 is overwritten with the extensions its table rows show, as
	// built by getAllExtensionsForProfile.
	for (int i=0;i<profile_references.size();i++) 
	{
		AutoCommentProfile acp = (AutoCommentProfile) profile_references.elementAt(i);
		String profile_name = acp.getName();
		String supported_extensions = getAllExtensionsForProfile(profile_name);
		acp.setListOption(22,supported_extensions,false);		
	}
	
	// Profiles pass to AutoCommenter in list order, so the first 8 stay at the front.
	AutoCommentProfile[] modifiedProfiles = new AutoCommentProfile[profile_references.size()];
	modifiedProfiles = (AutoCommentProfile []) profile_references.toArray(modifiedProfiles);
	// Sets the profile list in AutoCommenter before saving, so the saved properties include this
	// page's edits.
	AutoCommenter.setProfileList(modifiedProfiles);
	AutoCommenter.saveProfilesAsProperties();
	
	return super.performOk();
}

/**
 * Orders rows given as String arrays by the text in one column.
 */
private class RowComparator implements Comparator
{
  private int column;
  public RowComparator(int col)
  {
    super();
    column = col;
  }
  
  // Arguments are always Strings[].
  public int compare(Object obj1, Object obj2)
  {
    String[] row1 = (String[])obj1;
    String[] row2 = (String[])obj2;
    // Natural String ordering is case-sensitive, so "Z" sorts before "a".
    return row1[column].compareTo(row2[column]);
  }
}
}
