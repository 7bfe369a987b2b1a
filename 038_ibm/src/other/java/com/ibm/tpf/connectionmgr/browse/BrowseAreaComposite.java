package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageLine;
import com.ibm.etools.systems.core.ui.view.SystemView;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.model.SystemRegistry;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.connectionmgr.core.Resources;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.help.WorkbenchHelp;

public class BrowseAreaComposite implements Listener,
											 ISelectionChangedListener, 
											 ModifyListener,
											 IDoubleClickListener, DisposeListener { 
	
	
	public static final int CONNECTION_TYPE_DSTORE_ONLY   = 1;
	public static final int CONNECTION_TYPE_LOCAL_NFS_SMB = 2;
	public static final int CONNECTION_TYPE_ALL           = 3;
	
	/**
	 * Must equal the highest CONNECTION_TYPE value, because setStartingConnectionType accepts 1 to
	 * this value.
	 */
	public static final int NUM_CONNECTION_TYPES = 3;
	
	
	/**
	 * These codes are compared with selection_info.getErrorCode() in getCurrentSystemMessage. Each
	 * one maps to a message there.
	 */
	public static final int NO_ERROR = 0;
	public static final int ERROR_NO_FOLDER_SELECTED = 1;
	public static final int ERROR_NO_FILE_SPECIFIED  = 2;
	public static final int ERROR_NO_FILE_SELECTED = 3;
	public static final int ERROR_NO_FILE_OR_FOLDER_SELECTED = 4;
	public static final int ERROR_FILE_NAME_BLANK = 5;
	public static final int ERROR_FILE_EXISTS = 6;
	public static final int ERROR_FOLDER_EXISTS = 7;
	public static final int ERROR_FOLDER_NAME_BLANK = 8;
	public static final int ERROR_MUST_SELECT_PARENT = 9;
	public static final int ERROR_FILTER_PATTERN_BLANK = 10;
	public static final int ERROR_AMBIGUOUS_FILTER = 11;
	public static final int ERROR_SELECTION_IS_MIXED = 12;
	public static final int ERROR_DUPLICATE_NAMES_TYPED = 13;
	public static final int ERROR_MULTIPLE_PARENTS_SELECTED = 14;
	
	
	public static final SystemMessage SM_TREE_BROWSE_NO_FOLDER_SELECTED = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8020");
	public static final SystemMessage SM_TREE_BROWSE_NO_FILE_SPECIFIED = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8021");
	public static final SystemMessage SM_TREE_BROWSE_NO_FILE_SELECTED = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8022");
	public static final SystemMessage SM_TREE_BROWSE_NO_FILE_OR_FOLDER = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8023");
	public static final SystemMessage SM_TREE_BROWSE_NO_FILE_TYPED_IN = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8024");
	public static final SystemMessage SM_TREE_BROWSE_NO_FOLDER_TYPED_IN = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8027");
	public static final SystemMessage SM_TREE_BROWSE_MUST_SELECT_PARENT = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8028");
	public static final SystemMessage SM_TREE_BROWSE_NO_FILTER_PATTERN_SPECIFIED = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8029");
	public static final SystemMessage SM_MSG_BROWSE_ERROR_MIXED_SELECTION = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8053");
	public static final SystemMessage SM_MSG_BROWSE_ERROR_DUPLICATE_TYPED_NAME = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8054");
	public static final SystemMessage SM_MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FOLDERS = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8055");
	public static final SystemMessage SM_MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FILES = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8056");
	
	private String helpID = null;
	
	private TreeViewer tree_viewer;
	private Text file_name_entry;
	private Combo file_type_selector;
	private Text filter_pattern_entry;
	private Button include_subfolders;
	
	private SystemMessageLine msg_line;
	private Label  name_entry_prompt;
	
	private BrowseValidator validator = null;
	
	private SystemConnection[] all_connections;
		
	private Vector acceptable_connections;
	private BrowseRemoteObjectProvider provider;
	
	private int selected_filter_index = 0;
	private int acceptable_connection_type = 0;
	private boolean start_is_directory = true;
	private ConnectionPath[] starting_location;
	private String inital_text_field_text = null;
	
	private Shell active_shell = null;
		
	// the connection type to start with, -1 when not set.
	private int starting_connection_type = -1;
	
	// the listener that will handle selection changed event and
	// double click events (to select a file and submit dialog).
	private Listener interested_listener = null;
	
	// string to show in the filter pattern field when it is first created.
	private String initial_filter_pattern = "*"; //$NON-NLS-1$
	
	// Use this preference store to hold information for stored 
	// connection.
	private PreferenceStore preference_store = null;
	
	private ConnectionPath stored_location = null;
	private boolean stored_is_folder = true;
	
	private boolean use_last_browsed = true;
	
	// Keep track of the first top level item in the tree.
	private TreeItem last_root_object = null;
	
	private boolean ignore_dispose_events = false;
	
	private boolean ONE_CONNECTION_AT_A_TIME = true;

	private String typed_text = null;
	
	private boolean include_sub_folders = false;
	
	IRemoteFile selected_remote_object = null;
	
	private int error_code;

	RSESelectionAnalyzer selection_info;

	private Vector viewFilters;
		
	// Keep track of the filter to so it can be removed and replaced
	// with a new one when the user selects another filter in the 
	// dropdown.
	FileTypeViewFilter currentFilter = null;
	
	// used to determine correct place holder string to use.
	private final static String PLACE_HOLDER = "%#"; //$NON-NLS-1$
	
	private final static boolean START_AT_0 = false;
	
	private static final String s_title = BrowseResources.getString("BrowseDialog.title"); //$NON-NLS-1$
	private static final String s_connection_prompt = BrowseResources.getString("BrowseDialog.connection_prompt"); //$NON-NLS-1$
	private static final String s_new_folder = BrowseResources.getString("BrowseDialog.new_folder"); //$NON-NLS-1$
	private static final String s_new_filter = BrowseResources.getString("BrowseDialog.new_filter"); //$NON-NLS-1$
	private static final String s_delete = BrowseResources.getString("BrowseDialog.delete"); //$NON-NLS-1$
	private static final String s_rename = BrowseResources.getString("BrowseDialog.rename"); //$NON-NLS-1$
	private static final String s_file_prompt = BrowseResources.getString("BrowseDialog.file_name_prompt"); //$NON-NLS-1$
	private static final String s_type_prompt = BrowseResources.getString("BrowseDialog.file_type_prompt"); //$NON-NLS-1$
	private static final String s_filter_prompt = BrowseResources.getString("BrowseDialog.filter_prompt"); //$NON-NLS-1$
	private static final String s_directies_filter = BrowseResources.getString("BrowseDialog.directories_only"); //$NON-NLS-1$
	private static final String LOCAL_HOST_TYPE_NAME = "Local"; //$NON-NLS-1$
	protected static final String LOCAL_HOST_NAME = "LOCALHOST"; //$NON-NLS-1$
	private static final String s_folder_prompt = BrowseResources.getString("BrowseDialog.folder_name_prompt"); //$NON-NLS-1$
	private static final String s_include_subfolders = BrowseResources.getString("BrowseDialog.include_subfolders"); //$NON-NLS-1$
	
	private static final String S_BROWSE_REMOTE_HINT = BrowseResources.getString("BrowseDialog.remote_selection_hint"); //$NON-NLS-1$
	
	private static final String S_STORED_CON_TYPE = "StoredConnection.ConnectionType"; //$NON-NLS-1$
	private static final String S_STORED_PATH = "StoredConnection.ConnectionPath"; //$NON-NLS-1$
	private static final String S_STORED_NAME = "StoredConnection.ConnectionFileName"; //$NON-NLS-1$
	private static final String S_STORED_HOST = "StoredConnection.ConnectionHost"; //$NON-NLS-1$
	private static final String S_STORED_USERID = "StoredConnection.ConnectionUserID"; //$NON-NLS-1$
	private static final String S_STORED_IS_FOLDER = "StoredConnection.ConnectionIsFolder"; //$NON-NLS-1$
	
	private static final String S_MORE_MESSAGE_LINE_TEXT = BrowseResources.getString("BrowseAreaComposite.additional_message_line_info"); //$NON-NLS-1$

	private static final String S_INITIAL_EXISTING_FILE = BrowseResources.getString("BrowseAreaComposite.initial_prompt_existing_file_only"); //$NON-NLS-1$
	private static final String S_INITIAL_EXISTING_OR_NEW_FILE = BrowseResources.getString("BrowseAreaComposite.initial_prompt_existing_or_new_file"); //$NON-NLS-1$
	private static final String S_INITIAL_EXISTING_PATH = BrowseResources.getString("BrowseAreaComposite.initial_prompt_existing_path"); //$NON-NLS-1$
	private static final String S_INITIAL_FILTERED_GROUP = BrowseResources.getString("BrowseAreaComposite.initial_prompt_filtered_group"); //$NON-NLS-1$
	private static final String S_INITIAL_INCLUDE_PATH = BrowseResources.getString("BrowseAreaComposite.initial_prompt_include_path"); //$NON-NLS-1$
	private static final String S_INITIAL_NEW_FILE_ONLY = BrowseResources.getString("BrowseAreaComposite.initial_prompt_new_file_only"); //$NON-NLS-1$
	private static final String S_INITIAL_NEW_FOLDER_ONLY = BrowseResources.getString("BrowseAreaComposite.initial_prompt_new_folder_only"); //$NON-NLS-1$
	private static final String S_INITIAL_NEW_OR_EXISTING_FOLDER = BrowseResources.getString("BrowseAreaComposite.initial_prompt_new_or_existing_folder"); //$NON-NLS-1$
	
	private static final String S_COPY_TEXT = BrowseResources.getString("BrowseAreaComposite.suggestedFileNamePrefix"); //$NON-NLS-1$
	
	private static final String S_MULTI_FILE_NAME_PROMPT = BrowseResources.getString("BrowseDialog.file_names_prompt"); //$NON-NLS-1$
	private static final String S_MULTI_FOLDER_NAME_PROMPT =  BrowseResources.getString("BrowseDialog.folder_names_prompt"); //$NON-NLS-1$
	private static final String S_MULTI_FILTER_NAME_PROMPT =  BrowseResources.getString("BrowseDialog.filter_prompt"); //$NON-NLS-1$
	
	private static final String S_MULTI_FILE_NAME_HINT = BrowseResources.getString("BrowseDialog.multi_file_name_hint"); //$NON-NLS-1$
	private static final String S_MULTI_FILTER_PATTERN_HINT = BrowseResources.getString("BrowseDialog.multi_name_pattern_hint"); //$NON-NLS-1$
	private static final String S_MULTI_FOLDER_NAME_HINT = BrowseResources.getString("BrowseDialog.multi_folder_name_hint"); //$NON-NLS-1$

	/**
	 * Constructor
	 * @param validator - determines what can be selected and how the selection is validated.
	 */
	public BrowseAreaComposite(BrowseValidator validator) {		
		this(validator, Resources.getHelpResourceString("rsebrowse")); //$NON-NLS-1$
	}
	
	public BrowseAreaComposite(BrowseValidator validator, String helpID) {
		this.validator = validator;
		
		// Get the current set of system connections.
		resetSystemConnections();

        acceptable_connection_type = CONNECTION_TYPE_ALL;
        
		acceptable_connections = new Vector();
		viewFilters = new Vector();
		
		// The stored location is loaded at construction, so it is ready before createContents
		// picks a starting point.
		preference_store = new PreferenceStore(getPreferenceFileName().toOSString());
		loadStoredLocation(preference_store);

		selection_info = new RSESelectionAnalyzer(validator);
		
		this.helpID = helpID;
	}
	
	
	/**
	 * No longer used; all connections are shown in the tree.
	 */
	public void setSingleConnectionInTree(boolean single) {		
	}

	
	public Control createContents(Composite parent) {
			
		active_shell = ((Control)parent).getShell();
		
		ScrolledComposite scroll_main = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		scroll_main.setLayoutData(data);
		
		scroll_main.setExpandHorizontal(true);
		scroll_main.setExpandVertical(true);

		Composite main = CommonControls.createComposite(scroll_main, 1);
		data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		main.setLayoutData(data);			
		
		scroll_main.setContent(main);

		Composite file_and_folder_area = CommonControls.createComposite(main, 1);
		data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		file_and_folder_area.setLayoutData(data);

		Composite navigator_area = CommonControls.createComposite(file_and_folder_area, 1);
		data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		navigator_area.setLayoutData(data);		
		
		// Order matters here. The analyzer needs the tree before any selection event. The initial
		// type filter is added so populateFilterArea can later swap it out through currentFilter.
		// Filters stored by addViewFilter are only applied here, once the tree exists.
		tree_viewer = createRSETreeViewer(navigator_area);
		tree_viewer.addSelectionChangedListener(this);
		selection_info.setTree(tree_viewer.getTree(), tree_viewer);
        
		currentFilter = getInitialFileNameViewFilter();
		tree_viewer.addFilter(currentFilter);
		tree_viewer.addDoubleClickListener(this);
		
		// save the last browsed location when the tree is disposed.
		tree_viewer.getControl().addDisposeListener(this);
		
		// add all the view filters that were previously specified.
		addAllViewFilters();
		
		// Selection types 3, 4, 5, 7 and 8 hide files entirely when the validator does not show
		// files.
		if ((validator.getSelectionType() == 3 ||
			 validator.getSelectionType() == 4 ||
			 validator.getSelectionType() == 5 ||
			 validator.getSelectionType() == 7 ||
			 validator.getSelectionType() == 8)
			 && !validator.getShowFiles()) {
			tree_viewer.addFilter(new PathOnlyViewerFilter());
		}
		
		Composite file_name_area = null;
		String name_hint = getNameFieldHintText();
		
		// Types 3, 6 and 7 get no name field. Type 6 gets a pattern field below instead.
		if (validator.getSelectionType() != 3 && 
			 validator.getSelectionType() != 6 &&
			 validator.getSelectionType() != 7) {
			 
			file_name_area = CommonControls.createComposite(main, 2);
			String name_prompt = getNameFieldPromptText();
			name_entry_prompt = CommonControls.createLabel(file_name_area, name_prompt);
			
			// these selection types get a read only name field.
			if ( (validator.getSelectionType() == 1) |
			     (validator.getSelectionType() == 3) ) {
			    file_name_entry = new Text(file_name_area, SWT.BORDER | SWT.READ_ONLY);
			    GridData gridData = new GridData();  
			    gridData.horizontalAlignment = GridData.FILL;
			    gridData.grabExcessHorizontalSpace = true;
			    file_name_entry.setLayoutData(gridData);
			}
			else {
				file_name_entry = CommonControls.createTextField(file_name_area, 1);
				file_name_entry.addModifyListener(this);
			}
			if (name_hint != null) {
				CommonControls.createLabel(file_name_area, ""); //$NON-NLS-1$
				CommonControls.createLabel(file_name_area, name_hint);
			}			
		}

		// The file type combo appears for types 1 and 2, and for any type whose validator shows
		// files. Otherwise type 6 gets the filter pattern field in the same two-column area.
		if (validator.getSelectionType() == 2 || 
			 validator.getSelectionType() == 1
				 || validator.getShowFiles()) {
			
			if (file_name_area == null) {
				file_name_area = CommonControls.createComposite(main, 2);
			}				

			CommonControls.createLabel(file_name_area, s_type_prompt);
			file_type_selector = CommonControls.createCombo(file_name_area, true);
			file_type_selector.addListener(SWT.Selection, this);
		}
		else if (validator.getSelectionType() == 6) {
			
			if (file_name_area == null) {
				file_name_area = CommonControls.createComposite(main, 2);
			}
			
			name_entry_prompt = CommonControls.createLabel(file_name_area, getNameFieldPromptText());
			filter_pattern_entry = CommonControls.createTextField(file_name_area, 1);
			filter_pattern_entry.addModifyListener(this);
			
			// The modify listener is already attached, so setText also runs modifyText. typed_text
			// ends up as the trimmed pattern either way.
			if (initial_filter_pattern != null) {
				filter_pattern_entry.setText(initial_filter_pattern.trim());
				typed_text = initial_filter_pattern.trim();
			}
			
			if (name_hint != null) {
				CommonControls.createLabel(file_name_area, ""); //$NON-NLS-1$
				CommonControls.createLabel(file_name_area, name_hint);
			}
		}
		
		if (validator.getSelectionType() == 6) {
			Composite filter_string_specific = CommonControls.createComposite(main, 1);
			// create button for including subfolders and validating based on subfolder flag.
			include_subfolders = CommonControls.createCheckbox(filter_string_specific, s_include_subfolders);
			// The checkbox starts checked, and include_sub_folders mirrors it. The starting
			// location may later reset both to match the starting path.
			include_subfolders.setSelection(true);
			include_sub_folders = true;
			include_subfolders.addListener(SWT.Selection, this);
		}
				
		// The filter area is filled before the starting point is chosen, so the active type filter
		// is in place when items are expanded and selected.
		populateFilterArea();
		
		selectStartingPoint();
		
		// whatever is selected, inform the selection analyzer.
		updateForSelection((IStructuredSelection)tree_viewer.getSelection());
		
        Dialog.applyDialogFont(main);
		WorkbenchHelp.setHelp(main, helpID); 
		
		// The minimum size is taken after all children exist. The scrolled area shows scroll bars
		// only when it is smaller than that.
		scroll_main.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		return scroll_main;
	}
	
	private String getNameFieldPromptText() {
		
		String name_prompt_text = null;
		
		switch (validator.getSelectionType()) {
			case 1:
			case 2:
			case 4:
			{
				if (validator.getAllowMultipleSelection()) {
					name_prompt_text = S_MULTI_FILE_NAME_PROMPT;
				} else {
					name_prompt_text = s_file_prompt;
				}
				break;
			}
			case 5:
			case 8:
			{
				if (validator.getAllowMultipleSelection()) {
					name_prompt_text = S_MULTI_FOLDER_NAME_PROMPT;
				} else {
					name_prompt_text = s_folder_prompt;
				}
				break;				
			}
			case 6: {
				if (validator.getAllowMultipleSelection()) {
					name_prompt_text = S_MULTI_FILTER_NAME_PROMPT;
				} else {
					name_prompt_text = s_filter_prompt; 
				}
				break;
			}
		}
		
		return name_prompt_text;
	}
	
	private String getNameFieldHintText() {
		String hint = null;
		
		switch (validator.getSelectionType()) {
		case 2:
		case 4:
			if (validator.getAllowMultipleSelection()) {
				hint = S_MULTI_FILE_NAME_HINT;
			} 
			break;
		case 5:
		case 8:
			if (validator.getAllowMultipleSelection()) {
				hint = S_MULTI_FOLDER_NAME_HINT;
			}
			break;
		case 6:
			if (validator.getAllowMultipleSelection()) {
				hint = S_MULTI_FILTER_PATTERN_HINT;
			}
			break;
		}
		
		// The validator's path separator is substituted into the hint's single variable.
		if (hint != null) {
			hint = ExtendedString.substituteOneVariable(hint, (new Character(validator.getPathSeparator())).toString());
		}
		
		return hint;
	}
	
	/**
	 * Only one interested listener is kept, and a later call replaces it. The widgets exist only
	 * after createContents, which must run first: tree_viewer is dereferenced for the synthetic
	 * event. That event is sent at once so the listener can validate the current state without
	 * waiting for user input.
	 */
	public void addListener(Listener listener) {
		
		interested_listener = listener;
		
		if (file_name_entry != null) {
			file_name_entry.addListener(SWT.Modify, listener);
		}		
		
		if (filter_pattern_entry != null) {
			filter_pattern_entry.addListener(SWT.Modify, listener);
		}
		
		if (include_subfolders != null) {
			include_subfolders.addListener(SWT.Selection, listener);
		}
		
		if (interested_listener != null) {			
			Event selection_event = new Event();
			selection_event.type = SWT.Selection;
			selection_event.widget = tree_viewer.getControl();
			interested_listener.handleEvent(selection_event);
		}
	}
	 
	/**
	 * Get the current connection path from selection or typed text
	 */
	public ConnectionPath getConnectionPath() {
		
		ConnectionPath[] all_paths = getConnectionPaths();
		if (all_paths != null && all_paths.length > 0) {
			return all_paths[0];
		} 
		
		return null;
	}
	
	/**
	 * Get *all* the current selected connection paths and those paths in
	 *  the text field
	 */
	public ConnectionPath[] getConnectionPaths() {
		if (selection_info != null) {
			return selection_info.getConnectionPaths();
		} else {
			return null;
		}
	} 
	
	private void populateFilterArea() {
		
		if (file_type_selector != null) {
			
			String[] all_names = validator.getFilterSetManager().getAllFilterNames();
			
			for (int i = 0; i < all_names.length; i++) {
				file_type_selector.add(all_names[i]);
			}
			
			// The saved index is selected in the combo only if the filter set manager has that
			// many names.
			if (selected_filter_index < all_names.length) {
				file_type_selector.select(selected_filter_index);
			}
			
			setSelectedFilterSet(selected_filter_index);
			
		}
	}
	
	public void handleEvent(Event e) {
	
		// Two widgets report here: the file type combo swaps the type filter, and the subfolder
		// checkbox updates the analyzer.
		if (e.widget != null && e.widget == file_type_selector) {
			setSelectedFilterSet(file_type_selector.getSelectionIndex());
		}
		
		if (e.widget != null && e.widget == include_subfolders) {
			include_sub_folders = include_subfolders.getSelection();
			selection_info.setSelectionInclude(include_sub_folders);
		}		 
	}
	
	/**
	 * The analyzer is updated before the interested listener is told. That way the listener's
	 * validation reads the new selection state.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection sel = (IStructuredSelection)event.getSelection();
		updateForSelection(sel);
		
		if (msg_line != null) {
			String append_text = selection_info.getAdditionalInfoLineText();
			
			// The extra analyzer text is appended to whatever message the line is already showing,
			// separated by two spaces.
			if (append_text != null && append_text.length() > 0) {
				String message = ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_0, S_MORE_MESSAGE_LINE_TEXT, new String[] { append_text } );
				message = msg_line.getMessage() + "  "  + message; //$NON-NLS-1$
				
				msg_line.setMessage(message);
			}				
		}
		
		if (interested_listener != null) {			
			Event selection_event = new Event();
			selection_event.type = SWT.Selection;
			selection_event.widget = tree_viewer.getControl();
			interested_listener.handleEvent(selection_event);
		}
	}
	
	/**
	 * Typed text is trimmed before it reaches the analyzer. A null field text becomes null.
	 */
	public void modifyText(ModifyEvent e) {
		if (e.widget != null && e.widget == file_name_entry) {
			if (file_name_entry.getText() != null) {
				typed_text = file_name_entry.getText().trim();
			} else {
				typed_text = null;
			}
		}
		else if (e.widget != null && e.widget == filter_pattern_entry) {
			
			String filter = filter_pattern_entry.getText();
			
			if (filter != null && filter.length() > 0) {
				
				Vector filter_patterns = new Vector();
				filter_patterns.addElement(filter);
			}
			else {
				Vector filter_patterns = new Vector();
				filter_patterns.addElement("*"); //$NON-NLS-1$
			}

			if (filter_pattern_entry.getText() != null) {
				typed_text = filter_pattern_entry.getText().trim();
			} else {
				typed_text = null;
			}			
		}
				
		// pass the typed text on to the selection analyzer.
		selection_info.setSelectionText(typed_text);
	}	
		
	/**
	 * The field text is read before the analyzer is updated, so the typed name and the tree
	 * selection are analysed together. The subfolder flag is passed only when the checkbox exists,
	 * which happens only for selection type 6.
	 */
	private void updateForSelection(IStructuredSelection sel) {
	
		String name = null;
		
		if (file_name_entry != null) {
			name = file_name_entry.getText();
		}
		else if (filter_pattern_entry != null) {
			name = filter_pattern_entry.getText();
		}
		
		if (include_subfolders != null) {
			selection_info.setSelection(validator.getSelectionType(), sel, name, include_sub_folders);
		}
		else {
			selection_info.setSelection(validator.getSelectionType(), sel, name);
		}
		
		String current_selection_name = selection_info.getSelectedFileNamesAsDelimitedList();
		
		// Only types 1, 2 and 6 echo the selected names back into the field. For the editable
		// fields, that setText fires modifyText, which sends the same text to the analyzer as
		// typed text.
		if (current_selection_name != null) {
			switch (validator.getSelectionType()) {
				case 1:
				case 2:
					// update the text on the screen with the current selection.
					if (file_name_entry != null) {
						file_name_entry.setText(current_selection_name);
					}
					break;
				case 6:
					// update the text on the screen with the current selection.
					if (filter_pattern_entry != null) {
						filter_pattern_entry.setText(current_selection_name);
					}
					break;
					
			}
		}
	}
	
	public SystemMessagePackage getCurrentSystemMessage() {
				
		int error_code = selection_info.getErrorCode();
		
		SystemMessagePackage error_details = null;
		
		// An error code not listed here returns null. NO_ERROR still runs the validator's
		// remaining checks, which may or may not return a message.
		switch (error_code) {
			case NO_ERROR :
				error_details = validator.checkAllNonRestrictableConditions(selection_info.getConnectionPaths(), S_BROWSE_REMOTE_HINT);
				break;
			case ERROR_NO_FOLDER_SELECTED :
				error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FOLDER_SELECTED, null);
				error_details.setUserResponsibilityStatus(1);
				break;
			case ERROR_NO_FILE_SPECIFIED :
				error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILE_SPECIFIED, null);
				error_details.setUserResponsibilityStatus(1);
				break;
			case ERROR_NO_FILE_SELECTED :
				error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILE_SELECTED, null);
				error_details.setUserResponsibilityStatus(1);
				break;
			case ERROR_NO_FILE_OR_FOLDER_SELECTED :
				error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILE_OR_FOLDER, null);
				error_details.setUserResponsibilityStatus(1);
				break;
			case ERROR_FILE_NAME_BLANK :
				error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILE_TYPED_IN, null);
				error_details.setUserResponsibilityStatus(1);
				break;
			// Both "exists" cases reuse the message the validator built while checking names, so
			// they carry the name that was found.
			case ERROR_FILE_EXISTS :
				error_details = validator.getLastNameExistanceMessage();
				break;
			case ERROR_FOLDER_EXISTS :
				error_details = validator.getLastNameExistanceMessage();
				break;
			case ERROR_FOLDER_NAME_BLANK :
				error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FOLDER_TYPED_IN, null);
				error_details.setUserResponsibilityStatus(1);
				break;
			case ERROR_MUST_SELECT_PARENT:
				error_details = new SystemMessagePackage(SM_TREE_BROWSE_MUST_SELECT_PARENT, null);
				error_details.setUserResponsibilityStatus(2);
				break;		
			case ERROR_FILTER_PATTERN_BLANK: 				
				error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILTER_PATTERN_SPECIFIED, null);
				error_details.setUserResponsibilityStatus(1);
				break;
			case ERROR_AMBIGUOUS_FILTER:
				error_details = selection_info.getLastAmbiguousFilterError();
				break;
			case ERROR_SELECTION_IS_MIXED:
				error_details = new SystemMessagePackage(SM_MSG_BROWSE_ERROR_MIXED_SELECTION, null);
				error_details.setUserResponsibilityStatus(2);
				break;
			case ERROR_DUPLICATE_NAMES_TYPED:
			{
				String duplicate_name = selection_info.getLastDuplicateTypedName();
				String control_name = getNameFieldName();
				error_details = new SystemMessagePackage(SM_MSG_BROWSE_ERROR_DUPLICATE_TYPED_NAME, new String[] { control_name, duplicate_name } );
				error_details.setUserResponsibilityStatus(2);
				break;
			}
			// Type 8 gets the folder message; every other type gets the file message.
			case ERROR_MULTIPLE_PARENTS_SELECTED:
				
				// trying to create new folders with a folder prompt
				if (validator.getSelectionType() == 8) {
					error_details = new SystemMessagePackage(SM_MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FOLDERS, null);
				} else {
					// must be a file prompt
					error_details = new SystemMessagePackage(SM_MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FILES, null);
				}
				
				error_details.setUserResponsibilityStatus(2);
				break;
		}
		
		return error_details;
	}
	
	/**
	 * Returns "" when there is no prompt label or it has been disposed. One trailing colon is
	 * dropped, so "File name:" becomes "File name" for use inside the duplicate-name message.
	 */
	public String getNameFieldName() {
		String control_name = ""; //$NON-NLS-1$
		
		if (name_entry_prompt != null && !name_entry_prompt.isDisposed()) {
			control_name = name_entry_prompt.getText();
		}

		// drop the trailing colon if necessary
		if (control_name != null && control_name.endsWith(":")) { //$NON-NLS-1$
			control_name = control_name.substring(0, control_name.length()-1);
		}
		
		return control_name;
	}
	
	public ISupportedBaseItem getCurrentTreeSelection() {
		return selection_info.getFirstTreeSelectionAsFileOrFolder();
	}

	/**
	 * Allow the dialog to dynamically change the "active" filter set.
	 * The filter set must already have been added to the filter set 
	 * manager used by the browse call.
	 * @param index
	 */
	public void selectFilterSet(int index) {
		
		if (validator.getFilterSetManager().isFilterIndexValid(index)) {
			selected_filter_index = index;
			validator.getFilterSetManager().getNameAt(index);
			if (file_type_selector != null) {
				file_type_selector.select(index);
			}
			setSelectedFilterSet(index);
		}		
	}

	/**
	 * Set the connection type to start with; values outside
	 * 1 to NUM_CONNECTION_TYPES are ignored.
	 */
	public void setStartingConnectionType(int type_constant) {
		
		if (type_constant > 0 && type_constant <= NUM_CONNECTION_TYPES) {
			starting_connection_type = type_constant;
		}
	}	
	
	private void setSelectedFilterSet(int index) {
		selected_filter_index = index;
		setSelectedFilterStrings(validator.getFilterSetManager().getGroupAt(index));
	}
	
	/**
	 * Set the view filter to look only for the user selected file types.
	 * Update by dynamically removing the last filter, creating a new one,
	 * and adding that one.
	 */
	private void setSelectedFilterStrings(FilterGroup filter_strings) {

		FileTypeViewFilter new_view_filter = new FileTypeViewFilter();
		new_view_filter.setValidFileTypes(filter_strings);

		// remove the current view filter, and replace it with the newly created one.
		tree_viewer.removeFilter(currentFilter);
		currentFilter = new_view_filter;
		tree_viewer.addFilter(currentFilter);
	}
	
	/**
	 * Set the initial file name view filter from the first filter group.
	 */
	private FileTypeViewFilter getInitialFileNameViewFilter() {
		
		FileTypeViewFilter type_filter = new FileTypeViewFilter();				
		FilterGroup first_in_group = validator.getFilterSetManager().getGroupAt(0);
		
		if (first_in_group != null) {
			type_filter.setValidFileTypes(first_in_group);
		}
		
		return type_filter;
	}
	
	/**
	 * Add the all files filter to the filter set manager.
	 */
	public void addAllFilesFilter() {
		validator.getFilterSetManager().addAllFilesFilter();
	}
	
	/**
	 * Set the initial starting place for the navigator.
	 * @param starting_place - the starting location.
	 */
	public void setStartingPoint(ConnectionPath starting_place, boolean is_folder) {
		starting_location = new ConnectionPath[] { starting_place };
		start_is_directory = is_folder; 
	}
	
	/**
	 * Set the initial starting places for the navigator.
	 */
	public void setStartingPoint(ConnectionPath[] starting_place, boolean is_folders) {
		starting_location = starting_place;
		start_is_directory = is_folders;
	}
	
	/**
	 * Set the initial text for the Name of File or Name of Folder field.
	 */
	public void setStartingText(String file_or_folder_name) {
		inital_text_field_text = file_or_folder_name;
	}
	
	/**
	 * Select the starting location in the tree, falling back to the
	 * last browsed location if none was given.
	 */
	private void selectStartingPoint() {

		// The last browsed location is only a fallback when no starting point was given. It is
		// always selected as a folder.
		if (starting_location == null && stored_location != null && use_last_browsed) {
			setStartingPoint(stored_location, true);
		}
		
		if (starting_location != null && tree_viewer != null) {
			selectStartingLocationInEnhancedRSETree();
		} 
	}

	/**
	 * Return the index of the first connection in new_connections that differs
	 * from old_connections, or of the first one beyond the end of old_connections.
	 * Returns -1 if there is none.
	 */
	private int findNewConnection(SystemConnection[] new_connections, SystemConnection[] old_connections) {
		
		int new_connection_index = -1;
		
		int i = 0;
		for (i = 0; i < new_connections.length && i < old_connections.length; ++i) {
			
			SystemConnection new_sc = new_connections[i];
			SystemConnection old_sc = old_connections[i];
			
			// found a new connection, its difference is reflected by the index.
			if (!new_sc.equals(old_sc)) {
				new_connection_index = i;				

				// move past where they differ.
				++i;
				break;
			}			
		}
		
		// handle when the new connection is past the end of the old ones
		if (new_connection_index < 0 && i < new_connections.length) {
			new_connection_index = i;
		}
		
		return new_connection_index; 
	}
	

	/**
	 * Add all view filters to the tree now that it is instantiated.
	 */
	private void addAllViewFilters() {
		
		Iterator i = viewFilters.iterator();
		
		while (i.hasNext()) {
			ViewerFilter filter = (ViewerFilter)i.next();
			tree_viewer.addFilter(filter);
		}
	}
	
	/**
	 * Store a view filter; stored filters are added to the tree when the
	 * contents are created.
	 */
	public void addViewFilter(ViewerFilter filter) {
		if (viewFilters == null) {
		    viewFilters = new Vector();
		}
		viewFilters.addElement(filter);
	}

	/**
	 * Add all the view filters in the passed vector to the filters
	 * that will be applied to the tree.
	 */
	public void addViewFilters(Vector filters) {
		if (filters == null) { return; }
		
		Iterator i = filters.iterator();
		
		while (i.hasNext()) {
			addViewFilter((ViewerFilter)i.next());
		}			
	}

	
	/**
	 * Double clicking a file passes it on to the interested listener.
	 */
	public void doubleClick(DoubleClickEvent event) {
		IStructuredSelection selection = (IStructuredSelection)event.getSelection();
		if (selection != null && !selection.isEmpty()) {
			Object first_element = selection.getFirstElement();
			if (first_element instanceof IRemoteFile) {
				IRemoteFile clicked_file = (IRemoteFile)first_element;

				// do not submit directories on double click.
				if (!clicked_file.isDirectory() && interested_listener != null) {
					Event file_double_clicked = new Event();
					file_double_clicked.data = clicked_file;
					file_double_clicked.type = SWT.MouseDoubleClick;
					file_double_clicked.widget = event.getViewer().getControl();
					
					interested_listener.handleEvent(file_double_clicked);
				}
			}
		}
	}
	
	
	/**
	 * Get the name of the location of the file where the stored location 
	 * is saved when this dialog closes.  Plugin must be instantiated when
	 * this is called.
	 */
	private static IPath getPreferenceFileName() {
		IPath path = ((Plugin)ConnectionPlugin.getDefault()).getStateLocation();
		path = path.append("browse.properties"); //$NON-NLS-1$
		return path;
	}
	

	/**
	 * When the tree is disposed, save the current location for later use.
	 */
	public void widgetDisposed(DisposeEvent e) {
		// This listener is also registered on the first top-level tree item by
		// addTopLevelDisposeListener. Only disposal of the tree control itself saves the location.
		if (e.widget != null && e.widget == tree_viewer.getControl()) {
			boolean is_folder = true;
			
			if (selected_remote_object != null && !selected_remote_object.isDirectory()) {
				is_folder = false;
			}
			
			saveStoredLocation(getPreferenceStore(), getConnectionPath(), is_folder);
		}
	}
	
	
	/**
	 * Load the last selection for this type of dialog.
	 */
	private void loadStoredLocation(PreferenceStore p_store) {
	
		try {
			p_store.load();
			
			String host = p_store.getString(S_STORED_HOST);
			String user_id = p_store.getString(S_STORED_USERID);
			String path = p_store.getString(S_STORED_PATH);
			String name = p_store.getString(S_STORED_NAME);
			boolean is_folder = p_store.getBoolean(S_STORED_IS_FOLDER);
			
			if (path != null && path.length() > 0) {
				stored_location = new ConnectionPath(path, name, host, user_id);
				stored_is_folder = is_folder;
			} else {
				stored_location = null;
			}
			
		}
		catch (Exception e) {
			
			stored_location = null;
		}
	}
	
	/**
	 * Save the current selection for this type of dialog.
	 */
	private void saveStoredLocation(PreferenceStore p_store, ConnectionPath path_to_save, boolean is_folder_flag_to_save) {
		
		// Nothing is written when there is no path. Save failures are ignored so disposing the
		// tree is never interrupted.
		if (path_to_save != null) {
			p_store.setValue(S_STORED_HOST, path_to_save.getRemoteSystemName());
			String userID = path_to_save.getUserID();
			p_store.setValue(S_STORED_USERID, userID);
			p_store.setValue(S_STORED_PATH, path_to_save.getPath());
			p_store.setValue(S_STORED_NAME, initial_filter_pattern);
			p_store.setValue(S_STORED_IS_FOLDER, is_folder_flag_to_save);
					
			try {
				p_store.save();
			}
			catch (Exception e) {
				// ignore exceptions 
			}
		}
	}
	
	private PreferenceStore getPreferenceStore() {
		return preference_store;
	}
	
	/**
	 * Should the last browsed location be used for this instance of browse?
	 */
	public void setUseLastBrowsedLocation(boolean use_last_browsed) {
		this.use_last_browsed = use_last_browsed;
	}
	
	/**
	 * String to use for labels on the composite.
	 */
	public String getInitialInstructions() {
		
		String initial_prompt = S_INITIAL_EXISTING_PATH;
		
		switch (validator.getSelectionType()) {
			case 1: 
				initial_prompt = S_INITIAL_EXISTING_FILE;
				break;
			case 2:
				initial_prompt = S_INITIAL_EXISTING_OR_NEW_FILE;
				break;
			case 3:
				initial_prompt = S_INITIAL_EXISTING_PATH;
				break;
			case 4:
				initial_prompt = S_INITIAL_NEW_FILE_ONLY;
				break;
			case 5:
				initial_prompt = S_INITIAL_NEW_FOLDER_ONLY;
				break;
			case 6:
				initial_prompt = S_INITIAL_FILTERED_GROUP;
				break;
			case 7:
				initial_prompt = S_INITIAL_INCLUDE_PATH;
				break;
			case 8:
				initial_prompt = S_INITIAL_NEW_OR_EXISTING_FOLDER;
				break;
		}	
		
		return initial_prompt;
	}
	
	/**
	 * Listen for the disposal of the first top level item in the tree.
	 */
	private void addTopLevelDisposeListener() {
		TreeItem[] tree_items = tree_viewer.getTree().getItems();
		
		if (tree_items != null && tree_items.length > 0) {
			TreeItem first_connection = tree_items[0];
			last_root_object = first_connection;
			first_connection.addDisposeListener(this);
		} else {
			last_root_object = null;
		}
	}
	
	/**
	 * Update the array of connections that should be shown. 
	 */
	private void resetSystemConnections() {
		SystemRegistry system_registry = SystemPlugin.getTheSystemRegistry();
		all_connections = system_registry.getConnections();
	}
	
	/**
	 * Find the top level tree item whose host name matches this host name.
	 * Returns null if no item matches.
	 */
	private TreeItem getStartingConnection(String starting_host) {
		
		TreeItem starting_connection = null;
		
		TreeItem[] all_connections = tree_viewer.getTree().getItems();
		
		for (int i = 0; all_connections != null && i < all_connections.length; ++i) {
			TreeItem next_connection = all_connections[i];
			
			String next_host_name = null;
			
			if (next_connection.getData() instanceof SystemConnection) {
				next_host_name = ((SystemConnection)next_connection.getData()).getHostName();
			} else if (next_connection.getData() instanceof IFolder) {
				IFolder host_folder = (IFolder)next_connection.getData();
				next_host_name = host_folder.getName();
			}
			
			if (next_host_name != null && ConnectionPath.isSameHostName(starting_host, next_host_name)) {
				starting_connection = next_connection;
				break; // only interested in the first, exit the loop
			}
		}
		
		return starting_connection;
	}
	
	
	private TreeViewer createRSETreeViewer(Composite parent) {
				
		// message line just above the tree
		msg_line = new SystemMessageLine(parent);	

		// set type to see for this particular instance of browse
		String type_names = "files"; //$NON-NLS-1$
		
		
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		if (parent.getLayout() instanceof GridLayout) {
			data.horizontalSpan = Math.max(((GridLayout)parent.getLayout()).numColumns, 1);
		}
		msg_line.setLayoutData(data);	
		
		provider = new BrowseRemoteObjectProvider(null, type_names, true, 
							null, validator);
		
		provider.setShowNewConnectionPrompt(false);
		EnhancedRSESystemView enhanced_rse_tree = new EnhancedRSESystemView(((Control)parent).getShell(), parent, provider, msg_line, getStyle());
		
		return enhanced_rse_tree;
	}

	/**
	 * Types 4 and 5 are forced to a single selection even when the validator allows several.
	 */
	private int getStyle() {
		int style = 0;
		
		if (validator.getAllowMultipleSelection()) {
			style = SWT.MULTI;
		}
		
		// new files and new folders are always chosen with a single selection.
		if (validator.getSelectionType() == 4
				|| validator.getSelectionType() == 5 ) {
			style = 0;
		}
		
		return style;
	}
	
	private TreeViewer createDisconnectedModeTreeViewer(Composite parent) {
		DisconnectedFileViewer disconnected_tree_viewer = new DisconnectedFileViewer(parent);
		
		IProject temp_files_project = RSETempProjectManager.getRSETempFilesProject();
		disconnected_tree_viewer.setInput(temp_files_project);
		
		selection_info.setDisconnectedMode(true);
		return disconnected_tree_viewer;
	}
	
	/**
	 * Expand the tree under the connection down to the given locations.
	 *
	 * @return the data of the tree items that were found.
	 */
	private Object[] selectStartingLocationOnRSEConnection(TreeItem starting_connection, ConnectionPath[] locations_to_select) {
		Object[] objects_to_select = new Object[0];
		
		if (tree_viewer != null && tree_viewer instanceof SystemView) {
			String[] all_names = new String[locations_to_select.length];
			
			for (int i = 0; i < locations_to_select.length; ++i) {
				ConnectionPath rse_start_info = modifyInformationForRSE(locations_to_select[i], start_is_directory);			
				String starting_path = rse_start_info.getPath();
				all_names[i] = starting_path;
			}
			
			RSEItemFinder finder = new RSEItemFinder(tree_viewer);
			
			// always match filters as folders.
			boolean MATCH_FILTERS_AS_FOLDERS = true;
			TreeItem[] expand_item = finder.findItemsToExpand(starting_connection, all_names, start_is_directory, MATCH_FILTERS_AS_FOLDERS);
			
			if (expand_item != null) {
				objects_to_select = new Object[expand_item.length];
				for(int i=0; i<expand_item.length; i++)
					{
					objects_to_select[i] = expand_item[i].getData();
					}
				return objects_to_select;
			}
			else {
				return objects_to_select;
			}
		}
		else {
			return objects_to_select;
		}
	}
	
	private void selectStartingLocationInEnhancedRSETree() {
		
		boolean success = false;
		boolean start_includes_subdirs = true;
		
		if (tree_viewer != null) {
	    	
	    	Vector items_to_select = new Vector();
	    	
	    	// group by which systems share which ConnectionPaths
			SameHostPathGroup[] same_host_groups = groupPathsByConnection(starting_location);
	        // First pass: resolve one top-level tree item per host group before anything is
	        // selected. The host comes from the group's first path. For systems that are not
	        // disconnected, it is rewritten through modifyInformationForRSE, so non-DSTORE paths
	        // look for the LOCALHOST item. Disconnected systems keep their own host name, which
	        // getStartingConnection matches against folder names.
	        for (int i = 0; i < same_host_groups.length; ++i) {
	        	String starting_host = same_host_groups[i].grouped_paths[0].getRemoteSystemName();

				if (!DisconnectModeStatusManager.isSystemDisconnected(starting_host)) {
		    		ConnectionPath rse_start_info = modifyInformationForRSE(same_host_groups[i].grouped_paths[0], start_is_directory);			
		    		starting_host = rse_start_info.getRemoteSystemName();
				}
				
				TreeItem starting_connection = getStartingConnection(starting_host);
				
				same_host_groups[i].connection_object = starting_connection;

				// Each group overwrites this flag, so the subfolder checkbox follows the first
				// path of the last group.
				start_includes_subdirs = same_host_groups[i].grouped_paths[0].includesSubdirectories();
	        }

	        // Second pass: gather matches from every group into one list. Connected hosts
	        // (SystemConnection items) expand through RSEItemFinder. Disconnected hosts (IFolder
	        // items) resolve each path in the temp project. Groups with no matching tree item are
	        // skipped.
	        for (int i = 0; i < same_host_groups.length; ++i) {
	        	
        		ConnectionPath[] next_host_group = same_host_groups[i].grouped_paths;
        		TreeItem starting_connection = same_host_groups[i].connection_object;
        		
        		if (starting_connection != null && starting_connection.getData() instanceof SystemConnection) {
					Object[] all_matches = selectStartingLocationOnRSEConnection(starting_connection, next_host_group);
					for (int j = 0; j < all_matches.length; ++j) {
						items_to_select.addElement(all_matches[j]);
					}
	        		
				} else if (starting_connection != null && starting_connection.getData() instanceof IFolder) {
					for (int j = 0; j < next_host_group.length; ++j) {
						IFolder host_folder = (IFolder)starting_connection.getData();
						Object found = selectStartingLocationInDisconnectedHost(host_folder, next_host_group[j]);						
						if (found != null) {
							items_to_select.addElement(found);
						}
					}
				}
	        }

			// The whole list is selected in one call, so listeners see a single selection change
			// rather than one per host.
			if (items_to_select.size() > 0) {
				StructuredSelection selection = new StructuredSelection(items_to_select);
				tree_viewer.setSelection(selection);
				success = true;
			}
		}			
		
		// The name text is applied only after setSelection. Setting the selection fires
		// selectionChanged, and updateForSelection can overwrite the name or pattern field with
		// the selected names. Writing the starting text afterwards keeps the caller's text. None
		// of this runs when nothing was selected.
		if (success) {
			// set the initial text for the Name of File/Path field if applicable
			if (inital_text_field_text != null) {
				if (file_name_entry != null && !file_name_entry.isDisposed()) {
					file_name_entry.setText(inital_text_field_text);
				} else if (filter_pattern_entry  != null && !filter_pattern_entry.isDisposed()) {
					filter_pattern_entry.setText(inital_text_field_text);
				}
			}
					
			// if "include sub folders" exists, then initialize it to be checked iff the source selection included it
			if (include_subfolders != null) {
				include_subfolders.setSelection(start_includes_subdirs);
				include_sub_folders = start_includes_subdirs;
			}
		}
	}
	
	/**
	 * When a directory is wanted, the temp folder for the path is returned. Otherwise the file
	 * named by the path's filter is returned if it exists, and its folder if it does not. A null
	 * host folder gives null.
	 */
	private Object selectStartingLocationInDisconnectedHost(IFolder host_folder, ConnectionPath location_to_select) {
		IResource starting_item = null;
		
		if (host_folder != null) {
			IFolder path_folder = RSETempProjectManager.getTempDirectoryForPath(host_folder, location_to_select);
			if (start_is_directory) {
				starting_item = path_folder;
			} else {
				// select the file if it exists, otherwise its folder.
				if (path_folder != null) {
					IFile file = path_folder.getFile(location_to_select.getFilter());
					
					if (file.exists()) {
						starting_item = file;
					}
					else {
						starting_item = path_folder;
					}
				}
			}
			
			if (starting_item != null && starting_item.exists()) {
				IResource resource = starting_item;
			}
		}

		return starting_item;
	}
	
	/**
	 * The path of the connection path is independent of all connections,
	 * however, for RSE, we have to get just the path of the filter folder of the 
	 * RSE connection.  Connections that are not DSTORE connections are 
	 * called LOCALHOST.
	 */
	private ConnectionPath modifyInformationForRSE(ConnectionPath original_information, boolean is_directory) {

		ConnectionPath modified_information = null;		
		
		if (original_information != null) {
			modified_information = new ConnectionPath(original_information);
			
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(original_information, is_directory, false);
			
			ISupportedBaseItem file_or_folder = find_result.getResult();
			
			if (file_or_folder != null) {
				
				if (!file_or_folder.isConnectionTypeDSTORE()) {
					modified_information.setRemoteSystemName(LOCAL_HOST_NAME);
				}

				String modified_path = original_information.getPath();
				
				if (file_or_folder.isConnectionTypeMounted()) {
					modified_path = ConnectionManagerHelper.getDriveLetterPath(original_information);
					
					if (is_directory && !original_information.isBroad()) {
						modified_path = ConnectionPath.getParentPath(modified_path);
					}
				} else {
					modified_path = is_directory ? original_information.getPath() : original_information.getAbsoluteName();
				}
								
				modified_information.setPath(modified_path);
			}
		}
		else {
			ConnectionPlugin.writeTrace(this.getClass().getName(), "Can't modify information for RSE with null connection path.", 20, Thread.currentThread()); //$NON-NLS-1$
		}

		return modified_information;
	}	
	
	
	/**
	 * Given the type of selection that needs to be made, determine if the
	 * tree must only show and allow selection of nodes.
	 */
	protected static boolean treeSelectionMustBeFolder(int selection_type) {
		
		boolean must_select_folder_in_tree = true;
		switch (selection_type) {
			case 1:
			case 2:
			case 6:
				must_select_folder_in_tree = false;
				break;
			
			case 3:
			case 4:
			case 5:
			case 7:
			case 8:
				must_select_folder_in_tree = true;
				break;
		}
		
		return must_select_folder_in_tree;
	}
		
	/**
	 * Get a unique name for a copy of the file in its parent folder.
	 */
	public static String getUniqueNameForCopyOfFile(ISupportedBaseItem base_file, boolean try_orginal) {
		
		String unique_name = null;
		
		if (base_file != null) {
			// getParent() is dereferenced directly, so base_file must have a parent. A null
			// validation folder yields null instead of a name.
			ISupportedBaseItem parent = base_file.getParent();
			IValidatingParentFolder parent_folder = parent.getValidationFolder();
			
			if (parent_folder != null) {
				boolean IS_FOLDER = base_file.isFolder();
				FileOrFolderNameValidator validator = new FileOrFolderNameValidator(parent_folder, IS_FOLDER);	
				
				unique_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(base_file.getName(), validator, try_orginal);
			}
		}

		return unique_name;
	}
	
	/**
	 * Try to build a unique name for the copy of the resource and return that
	 */
	public static String getUniqueNameForCopyOfFile(String base_name, FileOrFolderNameValidator validator, boolean try_original_first) {
	
		String unique_name = null;
		
		if (base_name != null) {
			unique_name = base_name;
			
			// if there is no validator, then there is no way to make a unique name.
			if (validator != null) {
				
				// max number of tries to create a copy in the same directory.
				final int MAX_ATTEMPTS = 100;
				
				int attempt_count = 0;
				
				String next_name = "";  //$NON-NLS-1$
				boolean valid     = false;
				boolean use_original = try_original_first;
			
				// When try_original_first is set, the first pass tests base_name without using up
				// an attempt. After that, attempts 1 through MAX_ATTEMPTS substitute the attempt
				// number and base_name into S_COPY_TEXT. That makes at most 101 validate calls
				// with the original, or 100 without it.
				do {					
					// first try the original name if asked to
					if (use_original) {
						next_name = base_name;
						use_original = false;
					}
					else {
						next_name = ExtendedString.substituteTwoVariables(S_COPY_TEXT, ++attempt_count + "", base_name);					 //$NON-NLS-1$
					}
					valid = validator.validate(next_name);				
				} while (attempt_count < MAX_ATTEMPTS && !valid);
				
				if (attempt_count >= MAX_ATTEMPTS || !valid) {
					ConnectionPlugin.writeTrace(BrowseAreaComposite.class.getName(), 
							ExtendedString.substituteTwoVariablesInError("Reached MAX ATTEMPTS trying to find a unique name for file {0} in folder {1}.", base_name, validator.getParentFolder()), 40, Thread.currentThread()); //$NON-NLS-1$
				}

				// If no candidate validated, unique_name keeps base_name. Callers get the original
				// name back rather than null.
				if (valid) {
					unique_name = next_name;
				}				
			}
		}	
		
		return unique_name;
	}
	
	/**
	 * Group the connection paths by which ones are on the same connection
	 */
	private SameHostPathGroup[] groupPathsByConnection(ConnectionPath[] all_paths) {
        
        SameHostPathGroup[] groups_by_host = new SameHostPathGroup[0];
        
        for (int i = 0; i < all_paths.length; ++i) {
            
            ConnectionPath next_to_check = all_paths[i];
            boolean found_and_added = false;
            
            for (int j = 0; j < groups_by_host.length; ++j) {
                SameHostPathGroup next_group = groups_by_host[j];
                
                if (next_group.isSameAsGroup(next_to_check)) {                    
                    found_and_added = true;
                    next_group.addConnectionPath(next_to_check);
                    break; // no use in continuing once the group has been found                    
                }
            }
                
            // not found, add it to a new group
            if (!found_and_added) {
                SameHostPathGroup new_group = new SameHostPathGroup(next_to_check);
                groups_by_host = addToSameHostGroupArray(groups_by_host, new_group);
            }
        }
        
        return groups_by_host;
    }
    
    /**
     * A null original is treated as empty. Each call copies the array into one that is a single
     * slot longer.
     */
    private SameHostPathGroup[] addToSameHostGroupArray(SameHostPathGroup[] original, SameHostPathGroup new_group) {
        
        SameHostPathGroup[] modified_list;
        
        if (original != null) {
            modified_list = new SameHostPathGroup[original.length + 1];
            
            for (int i = 0; i < original.length; ++i) {
                modified_list[i] = original[i];
            }
            
            modified_list[original.length] = new_group;
        } else {
            modified_list = new SameHostPathGroup[] { new_group };
        }
        
        return modified_list;
    }

	/**
	 * Disable the Name of File or Name of Path field based on condition
	 * @param disable
	 */
	public void setDisableFileFolderNameTextField(boolean disable)
	{
		if (file_name_entry != null) {
			file_name_entry.setEnabled(!disable);
		}
	}

}
