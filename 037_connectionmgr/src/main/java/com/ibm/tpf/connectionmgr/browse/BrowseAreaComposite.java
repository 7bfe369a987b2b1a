package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.connectionmgr.core.Resources;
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
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.messages.SystemMessageLine;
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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class BrowseAreaComposite implements Listener, ISelectionChangedListener, ModifyListener, IDoubleClickListener, DisposeListener
{
   public static final int CONNECTION_TYPE_DSTORE_ONLY = 1;         // start connection type in RSE - list only DSTORE (QCLP) types
   public static final int CONNECTION_TYPE_LOCAL_NFS_SMB = 2;       // list only LOCAL, NFS and SMB connection types in RSE 
   public static final int CONNECTION_TYPE_ALL = 3;                  // all other (default)
   public static final int NUM_CONNECTION_TYPES = 3;
   
   public static final int      NO_ERROR                    =         0;
   public static final int      ERROR_NO_FOLDER_SELECTED    =         1;
   public static final int      ERROR_NO_FILE_SPECIFIED     =         2;
   public static final int      ERROR_NO_FILE_SELECTED      =         3;
   public static final int      ERROR_NO_FILE_OR_FOLDER_SELECTED =    4;
   public static final int      ERROR_FILE_NAME_BLANK       =         5;
   public static final int      ERROR_FILE_EXISTS           =         6;
   public static final int      ERROR_FOLDER_EXISTS         =         7;
   public static final int      ERROR_FOLDER_NAME_BLANK     =         8;
   public static final int      ERROR_MUST_SELECT_PARENT    =         9;
   public static final int      ERROR_FILTER_PATTERN_BLANK  =        10;
   public static final int      ERROR_AMBIGUOUS_FILTER      =        11;
   public static final int      ERROR_SELECTION_IS_MIXED    =        12;
   public static final int      ERROR_DUPLICATE_NAMES_TYPED =        13;
   public static final int      ERROR_MULTIPLE_PARENTS_SELECTED =    14;
   
   /**
    * Messages are resolved when the class loads, so the plugin must already be active by then.
    */
   public static final SystemMessage SM_TREE_BROWSE_NO_FOLDER_SELECTED = ConnectionPlugin.getDefault().getPluginMessage("TPFR8020");
   public static final SystemMessage SM_TREE_BROWSE_NO_FILE_SPECIFIED = ConnectionPlugin.getDefault().getPluginMessage("TPFR8021");
   public static final SystemMessage SM_TREE_BROWSE_NO_FILE_SELECTED = ConnectionPlugin.getDefault().getPluginMessage("TPFR8022");
   public static final SystemMessage SM_TREE_BROWSE_NO_FILE_OR_FOLDER = ConnectionPlugin.getDefault().getPluginMessage("TPFR8023");
   public static final SystemMessage SM_TREE_BROWSE_NO_FILE_TYPED_IN = ConnectionPlugin.getDefault().getPluginMessage("TPFR8024");
   public static final SystemMessage SM_TREE_BROWSE_NO_FOLDER_TYPED_IN = ConnectionPlugin.getDefault().getPluginMessage("TPFR8027");
   public static final SystemMessage SM_TREE_BROWSE_MUST_SELECT_PARENT = ConnectionPlugin.getDefault().getPluginMessage("TPFR8028");
   public static final SystemMessage SM_TREE_BROWSE_NO_FILTER_PATTERN_SPECIFIED = ConnectionPlugin.getDefault().getPluginMessage("TPFR8029");
   public static final SystemMessage SM_MSG_BROWSE_ERROR_MIXED_SELECTION = ConnectionPlugin.getDefault().getPluginMessage("TPFR8053");
   public static final SystemMessage SM_MSG_BROWSE_ERROR_DUPLICATE_TYPED_NAME = ConnectionPlugin.getDefault().getPluginMessage("TPFR8054");
   public static final SystemMessage SM_MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FOLDERS = ConnectionPlugin.getDefault().getPluginMessage("TPFR8055");
   public static final SystemMessage SM_MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FILES = ConnectionPlugin.getDefault().getPluginMessage("TPFR8056");

   // Help ID applied to the composite when created
   private String helpID = null;

   // Tree Selection area widgets
   protected TreeViewer tree_viewer;
   private Text file_name_entry;
   private Combo file_type_selector;
   private Text filter_pattern_entry;
   private Button include_subfolders;
   private SystemMessageLine msg_line;
   private Label name_entry_prompt;
   
   // Which types of selection are supported by this browser
   private BrowseValidator validator = null;
   
   protected BrowseRemoteObjectProvider provider;
   
   private int selected_filter_index = 0;
   private boolean start_is_directory = true;
   private ConnectionPath[] starting_location;
   private String inital_text_field_text = null;
   private Shell active_shell = null;
   private Listener interested_listener = null;
   
   private String initial_filter_pattern = "*";
   
   // keep track of last browsed location
   private PreferenceStore preference_store = null;
   private ConnectionPath stored_location = null;
   private boolean use_last_browsed = true;

   // this is a pass-through of initial_filter_pattern, but can be modified
   // by the user when there are no selections
   private String typed_text = null;
   
   private boolean include_sub_folders = false;
   
   IRemoteFile selected_remote_object = null;
   
   RSESelectionAnalyzer selection_info;
   
   /**
    * The filters for the tree.
    */
   private Vector<ViewerFilter> viewFilters;
   FileTypeViewFilter currentFilter = null;
   
   /**
    * If set, the associated offline project.
    */
   private IProject offline_project;
   private boolean showOfflineResources = true;
   private Button manageTypes;
   private static final String PLACE_HOLDER = "%#"; //$NON-NLS-1$
   
   /**
    * Indicates that arrays of items should start at zero instead of one.
    */
   private static final boolean START_AT_0 = false;
   
   private static final String s_file_prompt = BrowseResources.getString("BrowseDialog.file_name_prompt"); //$NON-NLS-1$
   private static final String s_type_prompt = BrowseResources.getString("BrowseDialog.file_type_prompt"); //$NON-NLS-1$
   private static final String s_filter_prompt = BrowseResources.getString("BrowseDialog.filter_prompt"); //$NON-NLS-1$
   
   private static final String LOCAL_HOST_TYPE_NAME = "Local"; //$NON-NLS-1$
   protected static final String LOCAL_HOST_NAME = "LOCALHOST";           // definition of LOCALHOST in RSE remote NamedConnection //$NON-NLS-1$
   
   private static final String s_folder_prompt = BrowseResources.getString("BrowseDialog.folder_name_prompt"); //$NON-NLS-1$
   private static final String s_include_subfolders = BrowseResources.getString("BrowseDialog.include_subfolders"); //$NON-NLS-1$
   
   private static final String S_BROWSE_REMOTE_HINT = BrowseResources.getString("BrowseDialog.remote_selection_hint"); //$NON-NLS-1$
   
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
 
   // TEXT CONSTANTS FOR MULTIPLE TEXT BOXES - initial text, active text, hint text, etc
   private static final String S_MULTI_FILE_NAME_PROMPT = BrowseResources.getString("BrowseDialog.file_names_prompt"); //$NON-NLS-1$
   private static final String S_MULTI_FOLDER_NAME_PROMPT = BrowseResources.getString("BrowseDialog.folder_names_prompt"); //$NON-NLS-1$
   private static final String S_MULTI_FILTER_NAME_PROMPT = BrowseResources.getString("BrowseDialog.multi_file_prompt"); //$NON-NLS-1$
   private static final String S_MULTI_FILE_NAME_HINT = BrowseResources.getString("BrowseDialog.multi_file_name_hint"); //$NON-NLS-1$
   private static final String S_MULTI_FILTER_PATTERN_HINT = BrowseResources.getString("BrowseDialog.multi_name_pattern_hint"); //$NON-NLS-1$
   private static final String S_MULTI_FOLDER_NAME_HINT = BrowseResources.getString("BrowseDialog.multi_folder_name_hint"); //$NON-NLS-1$
   
   // name of the custom file type group
   private static final String S_CUSTOM_FILTER_GROUP = BrowseResources.getString("BrowseAreaComposite.1"); //$NON-NLS-1$
   
   /**
    * Constructor for BrowseAreaComposite
    * @param validator tells what kinds of selection will be allowed by this dialog
    */   
   public BrowseAreaComposite(BrowseValidator validator)
   {
      this(validator, Resources.getHelpResourceString("rsebrowse"));
   }

   /**
    * Constructor for BrowseAreaComposite
    * @param validator tells what kinds of selection will be allowed by this dialog
    * @param helpID help context ID applied to the browse area
    */   
   public BrowseAreaComposite(BrowseValidator validator, String helpID)
   {
      this.validator = validator;  
      
      viewFilters = new Vector<ViewerFilter>();
          
      // The last browsed location is loaded once per instance, from browse.properties in the
      // plugin state location.
      preference_store = new PreferenceStore(getPreferenceFileName().toOSString());
      loadStoredLocation(preference_store);
      
      selection_info = getSelectionAnalyzer(validator); 
      
      this.helpID = helpID;
   }
   
   protected RSESelectionAnalyzer getSelectionAnalyzer(BrowseValidator validator)
   {
      return new RSESelectionAnalyzer(validator);
   }
   
   /**
    * Currently has no effect.
    * @param single should we only show the current connection in the Tree
    */
   public void setSingleConnectionInTree(boolean single)
   {
      // disable - not doing anything now ......
   }
   
   /**
    * Create the contents of the browse area
    * @param parent composite to add this contents to
    * @return scrolled composite containing the contents of the browse area  
    */
   public Control createContents(Composite parent)
   {
      active_shell = parent.getShell();
      
      // overall scolled frame
      ScrolledComposite scroll_main = new ScrolledComposite(parent, 
        SWT.H_SCROLL | SWT.V_SCROLL);
      GridData data = new GridData();
      data.verticalAlignment = GridData.FILL;
      data.horizontalAlignment = GridData.FILL;
      data.grabExcessHorizontalSpace = true;
      data.grabExcessVerticalSpace = true;
      scroll_main.setLayoutData(data);
      scroll_main.setExpandHorizontal(true);
      scroll_main.setExpandVertical(true);
      
      // frame within the scrolled frame
      Composite main = CommonControls.createComposite(scroll_main, 1);
      data = new GridData();
      data.verticalAlignment = GridData.FILL;
      data.horizontalAlignment = GridData.FILL;
      data.grabExcessHorizontalSpace = true;
      data.grabExcessVerticalSpace = true;
      main.setLayoutData(data);
      scroll_main.setContent(main);
      
      // file and folder navigation area
      Composite file_and_folder_area = CommonControls.createComposite(main, 1);
      data = new GridData();
      data.verticalAlignment = GridData.FILL;
      data.horizontalAlignment = GridData.FILL;
      data.grabExcessHorizontalSpace = true;
      data.grabExcessVerticalSpace = true;
      file_and_folder_area.setLayoutData(data);

      // nested composite which grabs the excess space
      Composite navigator_area = CommonControls.createComposite(file_and_folder_area, 1);
      data = new GridData();
      data.verticalAlignment = GridData.FILL;
      data.horizontalAlignment = GridData.FILL;
      data.grabExcessHorizontalSpace = true;
      data.grabExcessVerticalSpace = true;
      navigator_area.setLayoutData(data);

      // tree navigation area      

      tree_viewer = createRSETreeViewer(navigator_area);
      tree_viewer.addSelectionChangedListener(this);
      selection_info.setTree(tree_viewer.getTree(), tree_viewer);
      
      // tree viewer starts with the file type filter of the first group
      currentFilter = getInitialFileNameViewFilter();
      tree_viewer.addFilter(currentFilter); 
      
      tree_viewer.addDoubleClickListener(this); 
      tree_viewer.getControl().addDisposeListener(this); 
      
      // add any user-specified view filters
      addAllViewFilters();
      
      // for folder selection modes where files are not shown,
      // add a filter to exclude all files.
      if ( ((validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY) ||
            (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY) ||
            (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY) ||
            (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_INCLUDE_PATH) ||
            (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH) 
          ) &&
          (!validator.getShowFiles())
         )
      {
         tree_viewer.addFilter(getPathOnlyViewFilter());
      }

      Composite file_name_area = null;	
      
      String name_hint = getNameFieldHintText();
      
      // EXISTING_PATH_ONLY, FILTERED_GROUP, INCLUDE_PATH and EXISTING_FILE_OR_FOLDER have no name
      // field; FILTERED_GROUP gets its pattern field below instead.
      if ( (validator.getSelectionType() != BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY) &&
           (validator.getSelectionType() != BrowseValidator.SELECTION_TYPE_FILTERED_GROUP) &&
           (validator.getSelectionType() != BrowseValidator.SELECTION_TYPE_INCLUDE_PATH) &&
           (validator.getSelectionType() != BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER)) {
    	  
	      // file name entry area
	      file_name_area = CommonControls.createComposite(main,2);
	     
	      String name_prompt = getNameFieldPromptText();
	      name_entry_prompt = CommonControls.createLabel(file_name_area, name_prompt);
	      
	      // An EXISTING_FILE_ONLY field only mirrors the tree selection, so it is read-only and has no
	      // modify listener.
	      if( (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY) ||
		  		  (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY) ) {
			  file_name_entry = new Text(file_name_area, SWT.READ_ONLY | SWT.BORDER);
                          GridData gridData = new GridData();
                          gridData.horizontalAlignment = GridData.FILL;
                          gridData.grabExcessHorizontalSpace = true;
                          file_name_entry.setLayoutData(gridData);
	      }
	      else {    
		      file_name_entry = CommonControls.createTextField(file_name_area,1);
		      file_name_entry.addModifyListener(this);  
	      }
	      
	      if (name_hint != null) {
		      CommonControls.createLabel(file_name_area, "");
		      CommonControls.createLabel(file_name_area, name_hint);
	      }
      }
      
      // The file type selector exists only for EXISTING_FILE_ONLY and EXISTING_OR_NEW_FILE or when
      // files are shown. Otherwise file_type_selector stays null and filter selection calls do
      // nothing.
      if ((validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE) ||
          (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY) ||
          (validator.getShowFiles()) )
      {
		  if (file_name_area == null) {
			  file_name_area = CommonControls.createComposite(main,2);
		  }
		  
		  // file filter selector
	      CommonControls.createLabel(file_name_area, s_type_prompt);
	      if (validator.isCustomFilterGroupAllowed()) {
	    	  Composite fileTypeComp = CommonControls.createComposite(file_name_area, 2);
	    	  ((GridLayout) fileTypeComp.getLayout()).marginWidth = 0;
	    	  ((GridLayout) fileTypeComp.getLayout()).marginHeight = 0;
	    	  
	    	  file_type_selector = CommonControls.createCombo(fileTypeComp, true);
	    	  manageTypes = CommonControls.createButton(fileTypeComp, BrowseResources.getString("BrowseAreaComposite.0")); //$NON-NLS-1$
	    	  
	    	  file_type_selector.addListener(SWT.Selection,this);
	    	  manageTypes.addListener(SWT.Selection,this);
	      }
	      else {
	    	  file_type_selector = CommonControls.createCombo(file_name_area,true);
	    	  file_type_selector.addListener(SWT.Selection,this);
	      }
      }
      else if ((validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_FILTERED_GROUP) ) {
			if (file_name_area == null) {
				file_name_area = CommonControls.createComposite(main,2);
			}
			
			name_entry_prompt = CommonControls.createLabel(file_name_area, getNameFieldPromptText());
			
			filter_pattern_entry = CommonControls.createTextField(file_name_area,1);
		    filter_pattern_entry.addModifyListener(this);
			// The pattern field starts as "*" and typed_text mirrors it, so the analyzer sees a
			// pattern even before the user types.
			if (initial_filter_pattern != null) {
				filter_pattern_entry.setText(initial_filter_pattern.trim());
				typed_text = initial_filter_pattern.trim();
			}
			
			if (name_hint != null) {
   		      CommonControls.createLabel(file_name_area, "");
   		      CommonControls.createLabel(file_name_area, name_hint);
   	        }
      }
      if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_FILTERED_GROUP) {
    	  
    	  // add checkbox for include subfolders
    	  Composite filter_string_specific =
		         CommonControls.createComposite(main,1);
    	  include_subfolders = CommonControls.createCheckbox(filter_string_specific, s_include_subfolders);
    		  
    	  // Include subfolders starts checked; a starting path may change it later in
    	  // selectStartingLocationInEnhancedRSETree.
    	  include_subfolders.setSelection(true);
    	  include_sub_folders = true;
    	  include_subfolders.addListener(SWT.Selection,this);
      }
	      
	  // Must run after the tree exists. It fills the type selector, and selecting the first set
	  // replaces the initial file type filter on the tree.
	  initializeWithCustomFileTypes();
	  
	  // The starting selection comes after the filters are in place, so only matching items are
	  // found and selected.
	  selectStartingPoint();    
	  // Seeds the analyzer with the initial selection and text, so getters and messages are valid
	  // before the user acts.
	  updateForSelection((IStructuredSelection) tree_viewer.getSelection());
	  
	  Dialog.applyDialogFont(main);
	    
      IWorkbench workbench = PlatformUI.getWorkbench();
      IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();   
      helpSystem.setHelp(main, helpID);
      
	  // allow for the calculation of the scroll area
	  scroll_main.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	  CommonControls.activateScrollListeners(scroll_main, main);
      
      // give focus to name entry area ....
	  if (file_name_entry != null) {
		  file_name_entry.setFocus();
	  }
	  else if (filter_pattern_entry != null) {
		  filter_pattern_entry.setFocus();
	  }
      
      
      return scroll_main;
   }     
   

   
   protected ViewerFilter getPathOnlyViewFilter()
{
      return new PathOnlyViewerFilter();
   }

   /**
    * @return the prompt for the name entry field, or null for selection types without one
    */
   private String getNameFieldPromptText()
   {
      String name_prompt_text = null;     
      switch (validator.getSelectionType()) {
	  		case BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY:
	  			break;
		  	case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY:
	  		case BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE:
		  	case BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY:
	    	{
	    		if (validator.getAllowMultipleSelection()) {
	    			name_prompt_text = S_MULTI_FILE_NAME_PROMPT;
	    		}
	    		else {
	    			name_prompt_text = s_file_prompt;
	    		}
	    	}
	    	break;
	    	
	  	case BrowseValidator.SELECTION_TYPE_INCLUDE_PATH:
	      	break;
		  	case BrowseValidator.SELECTION_TYPE_FILTERED_GROUP:
	    	{
	    		if (validator.getAllowMultipleSelection()) {
	    			name_prompt_text = S_MULTI_FILTER_NAME_PROMPT;
	    		}
	    		else {
	    			name_prompt_text = s_filter_prompt;
	    		}
	    	}
			break;
			
	  	case BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY:
	    	{
	    		if (validator.getAllowMultipleSelection()) {
	    			name_prompt_text = S_MULTI_FOLDER_NAME_PROMPT;
	    		}
	    		else {
	    			name_prompt_text = s_folder_prompt;
	    		}
	    	}
			break;

	  	case BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH:
	    	{
	    		if (validator.getAllowMultipleSelection()) {
	    			name_prompt_text = S_MULTI_FOLDER_NAME_PROMPT;
	    		}
	    		else {
	    			name_prompt_text = s_folder_prompt;
	    		}
	    	}
			break;
      }
      
      return name_prompt_text;
   }

   private String getNameFieldHintText() {
	   String hint = null;
	   
	   switch (validator.getSelectionType()) {
	  		case BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY:
	  			break;
		  	case BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE:
	  		case BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY:
	    	{
	    		if (validator.getAllowMultipleSelection()) {
	    			hint = S_MULTI_FILE_NAME_HINT;
	    		}
	    	}
	    	break;
	  	case BrowseValidator.SELECTION_TYPE_FILTERED_GROUP:
	    	{
	    		if (validator.getAllowMultipleSelection()) {
	    			hint = S_MULTI_FILTER_PATTERN_HINT;
	    		}
	    	}
		  	break;
		  	
	  	case BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY:
	    	{
	    		if (validator.getAllowMultipleSelection()) {
	    			hint = S_MULTI_FOLDER_NAME_HINT;
	    		}
	    	}
		  	break;
		  	
	  	case BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH:
	    	{
	    		if (validator.getAllowMultipleSelection()) {
	    			hint = S_MULTI_FOLDER_NAME_HINT;
	    		}
	    	}
		  	break;
		  	
	  	case BrowseValidator.SELECTION_TYPE_INCLUDE_PATH:
		  	break;
	   }
	   
	   if (hint != null) {
		   // The hint contains a variable that is replaced by the validator's path separator.
		   hint = ExtendedString.substituteOneVariable(hint, new Character(validator.getPathSeparator()).toString());
	   }
	   
	   return hint;
   }
   /**
    * This method is called by clients.  It allows them to get notified of
    *  user selections and actions in a generic fashion.
    *  @param listener an SWT listener
    */
   public void addListener(Listener listener)
   {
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
      
      if (interested_listener != null)
      {
         // provide an initial selection event from the tree to the listener
         
         Event selection_event = new Event();
         selection_event.type = SWT.Selection;
         selection_event.widget = tree_viewer.getControl();
         interested_listener.handleEvent(selection_event);
      }
   }
   
   /**
    * Returns the first ConnectionPath object representing the item 
    * selected in this Browse dialog.
    *  
    * @return the name and path of the selected file or folder, or null
    */
   public ConnectionPath getConnectionPath() {
      ConnectionPath[] all_paths = getConnectionPaths();
      if ( (all_paths != null) &&
           (all_paths.length > 0) )
      {
         return all_paths[0];
      }
      return null;
   }
   
   /**
    * Returns the ConnectionPath array corresponding to any folders or files 
    * selected in the tree.
    * 
    * @return the names and paths of the selected files or folders
    */
   public ConnectionPath[] getConnectionPaths() 
   {
      if (selection_info != null) {
         return selection_info.getConnectionPaths();
      }
      return null;
   }
   
   /**
    * Returns the ISupportedBaseItem array representing the actual base items represented
    * on the tree.   
    * @return items selected in tree view
    */
   public ISupportedBaseItem[] getSelectedItems() 
   {
      if (selection_info != null) {
         return selection_info.getSelectionInTree();
      }
      return null;
   }
   
   /**
    * Populate the file type selector with all filter names
    */
   private void populateFilterArea()
   {
	   // With no type selector, no filter set is selected here, so the initial filter from
	   // createContents stays in effect.
	   if( file_type_selector != null )
		   {
	         String[] all_names = validator.getFilterSetManager().getAllFilterNames();
	         for (int i = 0; i < all_names.length; i++)
	        	 file_type_selector.add(all_names[i]);
	         if (selected_filter_index < all_names.length)
	            file_type_selector.select(selected_filter_index);
	         setSelectedFilterSet(selected_filter_index);
		   }
	   else
	   {
		   return;
	   }
   }
   
   /**
    * Handle events on the components in the Browse Area 
    * @param e the event received by this listener 
    */
   public void handleEvent(Event e)
   {
      if ( (e.widget != null) &&
           (e.widget == file_type_selector) )
      {
         setSelectedFilterSet(file_type_selector.getSelectionIndex()); 
      }
      if ( (e.widget != null) &&
           (e.widget == include_subfolders) )
      {
         include_sub_folders = include_subfolders.getSelection();
         selection_info.setSelectionInclude(include_sub_folders);
      }
      if ( (e.widget != null) &&
              (e.widget == manageTypes) )      
      {
    	  ManageFileTypeDialog dlg = new ManageFileTypeDialog(active_shell, validator.getCustomFilterGroupPersistenceID());
    	  if (dlg.open() == Dialog.OK) {
    		  initializeWithCustomFileTypes();
    		  // After editing custom types, the custom group, which is last, is selected.
    		  selectFilterSet(file_type_selector.getItemCount() - 1);  // custom filter is the last one
    	  }
      }
   }
   
   /**
    * Set up the file types area of the dialog so that it reflects any custom
    * types that should apply for this persistence ID.
    */
   private void initializeWithCustomFileTypes() {
	   
	   // Custom types are stored as one preference string per persistence ID, with entries
	   // separated by "<<>>". Example: "a<<>>b" gives extensions a and b.
	   if (validator.isCustomFilterGroupAllowed()) {
		   // load stored properties and add custom filter group
		   IPreferenceStore store = ConnectionPlugin.getDefault().getPreferenceStore();
		   String value = store.getString("custom_filetypes." + validator.getCustomFilterGroupPersistenceID()); //$NON-NLS-1$
		   
		   FilterGroup customGroup = null;
		   boolean newGroup = false;
		   
		   Vector<FilterGroup> groups = validator.getFilterSetManager().getGroups();
		   // The custom group is recognised only in the last position and only by its name prefix.
		   // Any other last group means a new custom group is built.
		   FilterGroup group = groups.lastElement();  // custom filter group is always last
		   if (group.getGroupName().startsWith(S_CUSTOM_FILTER_GROUP)) {
			   customGroup = group;
		   }
		   else {
			   customGroup = new FilterGroup();
			   newGroup = true;
		   }
		   
		   // An empty or missing preference removes the custom group entirely.
		   if (value == null || value.length() <= 0) {
			   // remove filter group
			   validator.getFilterSetManager().removeFilterGroup(customGroup);
		   }
		   else {
			   // convert list into vector and create filter group object
			   String[] filetypes = value.split("<<>>"); //$NON-NLS-1$
			   Vector<String> filetypesVector = new Vector<String>();
			  
			   for (int i = 0; i < filetypes.length; i++) {
				   filetypesVector.add( filetypes[i] );
			   }
			   
			   customGroup.setGroupName(S_CUSTOM_FILTER_GROUP);
			   customGroup.setGroupExtenstions(filetypesVector);
			   
			   if (newGroup) {
				   // add extensions
				   validator.getFilterSetManager().addFilterGroup(customGroup);
			   }
		   }
	   }
	   
	   // The selector is cleared before repopulating so entries are not duplicated after the
	   // manage dialog closes.
	   if (file_type_selector != null) {
	         file_type_selector.removeAll();
	   }

       populateFilterArea();
   }
   
   /**
    * A selection change event has occurred.  Update our availabilities
    * and buttons.
    * @param event a SelectionChangedEvent
    */        
   public void selectionChanged(SelectionChangedEvent event)
   {
      // RSE view selection changed
      IStructuredSelection sel = (IStructuredSelection)event.getSelection();
      
      updateForSelection(sel);
      
      if (msg_line != null)
      {
         // if there is any additional information to add on selection (e.g.
         //  library on iSeries), do so here
         
         String append_text = selection_info.getAdditionalInfoLineText();
         // Appends to whatever message the line already holds. With START_AT_0 false, placeholders
         // in the text are numbered from one.
         if (append_text != null && append_text.length() > 0) {
            // append this text to the msg_line
            String message = ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_0, S_MORE_MESSAGE_LINE_TEXT, 
                                                                new String[] {append_text});  
            message = msg_line.getMessage() + "  " + message;
            msg_line.setMessage(message);
         }
      }
      
      // pass the event to the listener in the validation dialog if it is interested
      if (interested_listener != null)
      {
         Event selection_event = new Event();
         selection_event.type = SWT.Selection;
         selection_event.widget = tree_viewer.getControl();
         interested_listener.handleEvent(selection_event);
      }
   }
   
   /**
    * A significant text modify event has occurred.
    * @param e the modify event object
    */
   public void modifyText(ModifyEvent e)
   {
      if ( (e.widget != null) &&
           (e.widget == file_name_entry) )
      {
         // typed_text is trimmed, and the analyzer gets it on every keystroke so its error code
         // follows the text.
         if (file_name_entry.getText() != null) {
            // save this much text entry information
            typed_text = file_name_entry.getText().trim();
         }
         else {
            // field was blanked
            typed_text = null;
         }
      }
      
      else if ( (e.widget != null) &&
            (e.widget == filter_pattern_entry) )
       {
    	  String filter = filter_pattern_entry.getText();
    	  if (filter != null) {
    		  filter.length();
    	  }

          if (filter_pattern_entry.getText() != null) {
             // save this much text entry information
             typed_text = filter_pattern_entry.getText().trim();
          }
          else {
             // field was blanked
             typed_text = null;
          }
       }
      selection_info.setSelectionText(typed_text);  // analyzer needs to know of changes
   }

   /**
    * Update the rest of our controls for a new selection in the Remote Systems
    *  Explorer view.
    * 
    * @param sel the selection object, which determines the object (file or folder) selected   
    */
   private void updateForSelection(IStructuredSelection sel) 
   {
     
    // see if the file name entry has text
	String name = null; 
      
	if (file_name_entry != null) {
		name = file_name_entry.getText();
	}
	else if (filter_pattern_entry != null) {
		name = filter_pattern_entry.getText();
	}
	
    // The subfolder flag is passed only when the checkbox exists, which is only for FILTERED_GROUP.
    if (include_subfolders != null) {
    	selection_info.setSelection(validator.getSelectionType(), sel, name, include_sub_folders);
    }
    else {
    	selection_info.setSelection(validator.getSelectionType(), sel, name);
    }
                                        
    // Writing the selected names back into the field fires modifyText, which updates typed_text
    // and the analyzer again.
    String current_selection_name = selection_info.getSelectedFileNamesAsDelimitedList();
      if (current_selection_name != null) {
         switch (validator.getSelectionType()) {
         
         // if the valid selection was for a FILE
         case BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE:
         case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY:
         
         // add the selected file name to the entry field
        	 if (file_name_entry != null) {
        		 file_name_entry.setText(current_selection_name);
        	 }
        	 break;
         // if the valid selection was for a GROUP OF FILES (filename pattern)
         case BrowseValidator.SELECTION_TYPE_FILTERED_GROUP:
        	 if (filter_pattern_entry != null) {
        		 filter_pattern_entry.setText(current_selection_name);
        	 }
             break;
         
         default:
             break;
         }
      }
   }

   
   /**
    * This method is usually called by the Wizard page on which this composite is
    * contained.  If there are any restrictions from the validator that they are
    * not met, or if there are any errors in the display, a message will be 
    * returned here to inform the user of their error.
    * 
    * @return msg the message to display on the Wizard page. Null is returned
    *   if there is no current error
    */
   public SystemMessagePackage getCurrentSystemMessage() 
   {
      int error_code = selection_info.getErrorCode();
      
      SystemMessagePackage error_details = null; 
      
      // Error codes come from the analyzer. Missing input uses responsibility status 1, and
      // conflicting selections use 2. Unknown codes return null, meaning no message.
      switch (error_code) {
      
      // With no analyzer error, the validator still checks which kinds of items may be selected.
      case NO_ERROR:
         // check all of the checks that this validator requires, as far as
         // what KINDS of items can be selected
         error_details = validator.checkAllNonRestrictableConditions(
                                  selection_info.getSelectionInTree(),
                                  selection_info.getConnectionPaths(), 
                                  S_BROWSE_REMOTE_HINT);   
         break;
      case ERROR_NO_FOLDER_SELECTED:
         error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FOLDER_SELECTED, null);
         error_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
         break;
         
      case ERROR_NO_FILE_SPECIFIED:
         error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILE_SPECIFIED, null);
         error_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
         break;
         
      case ERROR_NO_FILE_SELECTED:
         error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILE_SELECTED, null);
         error_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
         break;
         
      case ERROR_NO_FILE_OR_FOLDER_SELECTED:
         error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILE_OR_FOLDER, null);
         error_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
         break;
         
      case ERROR_SELECTION_IS_MIXED:
    	   error_details = new SystemMessagePackage(SM_MSG_BROWSE_ERROR_MIXED_SELECTION, null);
           error_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
    	   break;
    	   
      case ERROR_MULTIPLE_PARENTS_SELECTED:
    	  if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH) {
    		  error_details = new SystemMessagePackage(SM_MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FOLDERS, null);
    	  }
    	  else {
    		  error_details = new SystemMessagePackage(SM_MSG_BROWSE_ERROR_MULTIPLE_PARENT_FOR_NEW_FILES, null);
    	  }
          error_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
    	  break;
    	  
      case ERROR_DUPLICATE_NAMES_TYPED:
    	  // The message names both the field, taken from its prompt without the colon, and the
    	  // duplicate name.
    	  String duplicate_name = selection_info.getLastDuplicateTypedName();
    	  String control_name = getNameFieldName();
    	  error_details = new SystemMessagePackage(SM_MSG_BROWSE_ERROR_DUPLICATE_TYPED_NAME, 
    			                                   new String[] {control_name, duplicate_name});
    	  error_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
    	  break;
    	  
      case ERROR_FILE_NAME_BLANK:
         error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILE_TYPED_IN, null);
         error_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
         break;
         
         // these are errors from the ValidatingFolder.
         // they could occur if, for example, the selection is in theory correct
         // (new file in parent folder, but validator does not allow overwriting 
         //  or replacing a file which already exists)
      case ERROR_FILE_EXISTS:
      // The message for existing files or folders is produced by the validator for the last name
      // it checked.
      case ERROR_FOLDER_EXISTS:
         
         // validating folder contains an error for the last checked file or folder
         error_details = validator.getLastNameExistanceMessage();
         break;
         
      case ERROR_FOLDER_NAME_BLANK:
         error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FOLDER_TYPED_IN, null);
         error_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
         break;
         
      case ERROR_MUST_SELECT_PARENT:
         // selection must be a folder, parent of the new file/folder
         error_details = new SystemMessagePackage(SM_TREE_BROWSE_MUST_SELECT_PARENT, null);
         error_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
         break; 
         
      case ERROR_FILTER_PATTERN_BLANK:
         error_details = new SystemMessagePackage(SM_TREE_BROWSE_NO_FILTER_PATTERN_SPECIFIED, null);
         error_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
         break; 
         
      case ERROR_AMBIGUOUS_FILTER:
         // get the error message put together by the parent folder
         error_details = selection_info.getLastAmbiguousFilterError();
         break;      
            
      default:   
      }

      return error_details;
   }
   
   /**
    * Returns the name of the field currently being used for file and/or folder
    * names.  
    * @return the name of the field, with the trailing colon removed.
    */
   public String getNameFieldName() {
	   // Returns "" when there is no prompt label or it is disposed. Only one trailing colon is
	   // stripped, e.g. "File name:" becomes "File name".
	   String control_name = "";
	   if ( (name_entry_prompt != null) &&
	        (!name_entry_prompt.isDisposed()) )
	   {
		   control_name = name_entry_prompt.getText();
	   }
	   if ( (control_name != null) &&
	        (control_name.endsWith(":")) )
	   {
		   control_name = control_name.substring(0, control_name.length() - 1);
	   }
	   return control_name;
   }
   /**
    * If nothing is selected in the tree view, this method will return null.
    * 
    * @return the ISupportedBaseItem object representing the first thing currently
    *  selected in the tree view
    */
   public ISupportedBaseItem getCurrentTreeSelection()
   {
	   return selection_info.getFirstTreeSelectionAsFileOrFolder();
   }
     
   //---------------------------------------------------------------------------
   //  Access methods
   //---------------------------------------------------------------------------
     
   /**
    * Currently has no effect.
    * @param type_constant one of the CONNECTION_TYPE_* constants
    */
   public void setStartingConnectionType(int type_constant) {
	   
   }
   
   /**
    * @param index index of filter to use
    */
   public void selectFilterSet(int index)
   {
      // Invalid indexes, or a missing type selector, are ignored without error.
      if ( (validator.getFilterSetManager().isFilterIndexValid(index)) &&
           (file_type_selector != null) )
      {
         selected_filter_index = index;
         validator.getFilterSetManager().getNameAt(index);
         file_type_selector.select(index);
         setSelectedFilterSet(index);
      }
   }

   /**
    * Changing the filter set always replaces the tree's file type filter, even when the selector
    * does not exist.
    */
   private void setSelectedFilterSet(int index)
   {
      selected_filter_index = index;
      setSelectedFilterStrings(validator.getFilterSetManager().getGroupAt(index));
   }
   
   /**
    * Replaces the current file type view filter with one for the given group.
    * @param filter_strings group of file types to show
    */
   private void setSelectedFilterStrings(FilterGroup filter_strings)
   {
   
      FileTypeViewFilter new_view_filter = getFileTypeViewFilter();
         
      new_view_filter.setValidFileTypes(filter_strings);
      
      // The previous type filter is removed first, so at most one file type filter applies at a
      // time; user view filters stay in place.
      tree_viewer.removeFilter(currentFilter);
      
      currentFilter = new_view_filter;
      tree_viewer.addFilter(currentFilter);
   }

   protected FileTypeViewFilter getFileTypeViewFilter() {
      return new FileTypeViewFilter();
   }

   /**
    * The first time the tree view is initialized, it needs 
    * TO get a filter.  This will be the first one on the 
    * filter list.
    * @return View filter for first group in filter list
    */
   private FileTypeViewFilter getInitialFileNameViewFilter()
   {
      FileTypeViewFilter type_filter = getFileTypeViewFilter();
      FilterGroup first_in_group = validator.getFilterSetManager().getGroupAt(0);
      // If there is no group 0, the initial filter is created without any file types.
      if (first_in_group != null) {
         type_filter.setValidFileTypes(first_in_group);
      }
      
      return type_filter;
   }
   
   /**
    * Make sure there is an additional category called ALL_FILES,
    *  which will show all files (not filtered)
    */
   public void addAllFilesFilter()
   {
      validator.getFilterSetManager().addAllFilesFilter();
   }
   
   /**
    * Sets the initial path and file name or folder name that this browse dialog 
    *  will use for start-up.
    * The starting location is usually where one was on an object selector dialog
    *  opens, but it could also be from a stored value.
    * 
    * @param starting_place location as potentially qualified ConnectionPath 
    * @param is_folder a flag indicating whether this starting location is a folder or file
    */
   public void setStartingPoint(ConnectionPath starting_place, boolean is_folder)
   {
      // Wraps the single path in an array, replacing any earlier starting locations.
      starting_location = new ConnectionPath[] { starting_place };
      start_is_directory = is_folder;
   }
   /**
    * Sets the project and initial path and file name or folder name that this browse dialog 
    *  will use for start-up.
    * The starting location is usually where one was on an object selector dialog
    *  opens, but it could also be from a stored value.
    * 
    * @param project the project that owns the connection path.
    * @param starting_place location as potentially qualified ConnectionPath 
    * @param is_folder a flag indicating whether this starting location is a folder or file
    */
   public void setStartingPoint(IProject project, ConnectionPath starting_place, boolean is_folder)
   {
      // The project decides whether disconnected-mode host folders are searched for the starting
      // point.
      offline_project = project;
      setStartingPoint(starting_place, is_folder);
   }
   
   /**
    * Sets the initial path and file name or folder name array that this browse dialog 
    *  will use for start-up.  
    * 
    * @param starting_place array of locations as potentially qualified ConnectionPath 
    * @param is_folders a flag indicating whether these starting locations are folders or files
    */
   public void setStartingPoint(ConnectionPath[] starting_place, boolean is_folders)
   {
      starting_location = starting_place;
      start_is_directory = is_folders;
   }
   
   
   /**
    * Sets the text string which will be displayed in the file/folder name text
    *  edit field.
    * 
    * @param file_or_folder_name initial text to appear in dialog name text field
    */
   public void setStartingText(String file_or_folder_name) {
	   inital_text_field_text = file_or_folder_name;
   }
   
   /**
    * Selects the tree elements which correspond to the starting location set by the user.
    * If no starting location has been set by the user, and we are saving off the last 
    *  browsed location, then select that.  This allows subsequent calls to getSelectedXXX
    *  to return the default value set here, even if the user never touches anything.
    */
   private void selectStartingPoint()
   {
      // The stored location is used only when the caller set no start and use_last_browsed is on,
      // and it is always treated as a folder.
      if ( (starting_location == null) &&
           (stored_location != null) &&
           (use_last_browsed) )
      {
         setStartingPoint(stored_location, true);
      }
      if ( (starting_location != null) &&
           (tree_viewer != null) )
      {
         selectStartingLocationInEnhancedRSETree();
      }
   }
   
   
   /**
    * Adds all of the view filters specified by the ISV for this viewer
    */
   private void addAllViewFilters()
   {
      // Runs only from createContents, so filters added with addViewFilter after that are never
      // applied to the tree.
      ViewerFilter filter = null;
      Iterator<ViewerFilter> i = viewFilters.iterator();
      while (i.hasNext()) {
         filter = i.next();
         tree_viewer.addFilter(filter);
      }    
   }
   
   /**
    * To override the defaults with ISV-specific filters, 
    * call this method with a new filter.
    * @param filter ViewerFilter object to use
    */
   public void addViewFilter(ViewerFilter filter) {
      if (viewFilters == null) {
         viewFilters = new Vector<ViewerFilter>();
      }
      viewFilters.addElement(filter);
   }
   
   /**
    * To override the defaults with ISV-specific filters, 
    * call this method with a Vector of ViewerFilter objects.
    * @param filters vector of ViewerFilter objects for viewer filtering
    */
   public void addViewFilters(Vector<?> filters) {
      if (filters == null) {
         return;
      }
      
      Iterator<?> i = filters.iterator();
      while (i.hasNext()) {
         addViewFilter((ViewerFilter)i.next());
      }
   }
   
   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
    */
   public void doubleClick(DoubleClickEvent event)
   {
      IStructuredSelection selection = (IStructuredSelection) event.getSelection();
      if ( (selection == null) ||
           (selection.isEmpty()) )
      {
         return;
      }
      Object first_element = selection.getFirstElement();
      // Only a double click on a remote non-directory file is forwarded, with the file as event
      // data. An interested listener must be registered by then, since it is dereferenced.
      if ((first_element instanceof IRemoteFile) &&
      !((IRemoteFile)first_element).isDirectory()) {
         // make event object to promote this finish request
         Event file_double_clicked = new Event();
         file_double_clicked.data = first_element;
         file_double_clicked.type = SWT.MouseDoubleClick;
         file_double_clicked.widget = event.getViewer().getControl();
         interested_listener.handleEvent(file_double_clicked);
      }
   }
   
   private static IPath getPreferenceFileName()
   {
      IPath path = ConnectionPlugin.getDefault().getStateLocation();
      path = path.append("browse.properties"); //$NON-NLS-1$
      return path;
   }
   
   /*
    * (non-Javadoc)
    * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
    */
   public void widgetDisposed(DisposeEvent e)
   {
      // The location is saved when the tree control is disposed, i.e. when the dialog closes. It
      // is treated as a folder unless the selected remote object is a file.
      if ( (e.widget != null) &&
           (e.widget == tree_viewer.getControl()) )
      {
         boolean is_folder = true;
         if ( (selected_remote_object != null) &&
              (!selected_remote_object.isDirectory()) )
         {
            is_folder = false;
         }
         saveStoredLocation(getPreferenceStore(), getConnectionPath(), is_folder);
      }
   }
   
   /**
    * If the previous filename location is stored on this computer, then
    * load this information and be ready to select it when the dialog appears.
    * @param p_store preference store to be loaded
    */
   private void loadStoredLocation(PreferenceStore p_store)
   {
      // Any failure to load, such as no file on first use, leaves no stored location. An empty
      // path also counts as none stored.
      try {
         p_store.load();  
         String host = p_store.getString(S_STORED_HOST);
         String user_id = p_store.getString(S_STORED_USERID);
         String path = p_store.getString(S_STORED_PATH);
         String name = p_store.getString(S_STORED_NAME);
         p_store.getBoolean(S_STORED_IS_FOLDER);
         
         if (path != null && path.length() > 0) {
        	 stored_location = new ConnectionPath(path, name, host, user_id);
         }
         else {
        	 stored_location = null;
         }
      }
      catch(Exception e) {
     	 stored_location = null;
      }
      return;
   }
   
   /**
    * Saves off the last selected connection path, including the flag to determine whether
    * the path was a file or folder.  If this item was a folder, then the is_folder_flag 
    * will be set to true.
    * @param p_store preference store to save to
    * @param path_to_save connection path to store; nothing is saved if null
    * @param is_folder_flag_to_save whether the stored location is a folder
    */
   private void saveStoredLocation(PreferenceStore p_store, ConnectionPath path_to_save,
		   						   boolean is_folder_flag_to_save)
   {
	  // A null path saves nothing, so the previous stored location is kept.
	  if (path_to_save != null) {
		  p_store.setValue(S_STORED_HOST, path_to_save.getRemoteSystemName());
		  String userID = path_to_save.getUserId();
		  p_store.setValue(S_STORED_USERID, userID);
		  p_store.setValue(S_STORED_PATH, path_to_save.getPath());
		  
		  // The stored name is initial_filter_pattern, not the selected file name.
		  p_store.setValue(S_STORED_NAME, initial_filter_pattern);
		  
		  p_store.setValue(S_STORED_IS_FOLDER, is_folder_flag_to_save);
		  
	      // Failures to save are ignored; the only effect is that the next dialog starts without
	      // the remembered location.
	      try {
	         p_store.save();  
	      }
	      catch(Exception e) {
	      }
	  }
   }
   
   private PreferenceStore getPreferenceStore()
   {
      return preference_store;
   }
   
   
   /**
    * The default behavior of the browse dialog is to select what was last browse
    * to.  
    *<p>
    * If this dialog is used for a special purpose, where that 
    * information would be inappropriate, than the setting can be turned off 
    * here.
    * @param use_last_browsed whether to use previous path, or some predefined default 
    */    
   public void setUseLastBrowsedLocation(boolean use_last_browsed) 
   {
      this.use_last_browsed = use_last_browsed;
   }
   
   /**
    * Returns the initial prompt for the browse dialog that describes its current
    *   state and instructions for use.  
    *
    * @return initial prompt for this dialog.
    */
   public String getInitialInstructions() {
      // Unknown selection types fall back to the existing-path prompt.
      String initial_prompt = S_INITIAL_EXISTING_PATH;
      switch (validator.getSelectionType()) {
      case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY:
         initial_prompt = S_INITIAL_EXISTING_FILE;
         break;
      case BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE:
         initial_prompt = S_INITIAL_EXISTING_OR_NEW_FILE;
         break;
      case BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY:
         initial_prompt = S_INITIAL_EXISTING_PATH;
         break;
      case BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY:
         initial_prompt = S_INITIAL_NEW_FILE_ONLY;
         break;
      case BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY:
         initial_prompt = S_INITIAL_NEW_FOLDER_ONLY;
         break;
      case BrowseValidator.SELECTION_TYPE_FILTERED_GROUP:
         initial_prompt = S_INITIAL_FILTERED_GROUP;
         break;
      case BrowseValidator.SELECTION_TYPE_INCLUDE_PATH:
         initial_prompt = S_INITIAL_INCLUDE_PATH;
         break;
      case BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH:
         initial_prompt = S_INITIAL_NEW_OR_EXISTING_FOLDER;
         break;
      default:
      }
      return initial_prompt;
   }
   
   public FilterGroup getSelectedFilterGroup() {
	   FilterGroup selectedFilterGroup = null;
	   
	   if (validator != null) {
		   FilterSetManager mgr = validator.getFilterSetManager();
		   
		   // Returns null when there is no validator or manager, or the index is out of range.
		   if (mgr != null && selected_filter_index >= 0 && mgr.isFilterIndexValid(selected_filter_index)) {
			   selectedFilterGroup = validator.getFilterSetManager().getGroupAt(selected_filter_index);
		   }
	   }
	   
	   return selectedFilterGroup;
   }
   
   /**
    * Returns the top-level tree item for the host, or null. When the project is offline, host
    * folders under that project are tried first. Otherwise, or if none match, the search falls
    * back to RSE IHost connections compared by host name.
    */
   private TreeItem getStartingConnection(IProject offlineProject, String starting_host)
{
      TreeItem starting_connection = null;
      
      // if working with multiple and disconnect, then the starting location list might not
      // correspond to an actual RSE connection!!!
      TreeItem[] all_connections = tree_viewer.getTree().getItems();
      
      // first check for host values which are temporary host folders
      if (DisconnectModeStatusManager.isProjectOffline(offlineProject)) {    // is disconnect mode active?
         for (int i=0; (all_connections != null) && (i < all_connections.length); i++) {
            
               TreeItem next_connection = all_connections[i];
               String next_host_name = null;
               if (next_connection.getData() instanceof IFolder) {
                  IFolder host_folder = (IFolder) next_connection.getData();
                  if (host_folder.getProject().equals(offlineProject)) {
                     // folder is a host under the virtual offline project
                     next_host_name = host_folder.getName();
                  }
               }
               if ( (next_host_name != null) &&
                    (ConnectionPath.isSameHostName(starting_host, next_host_name)) )
               {
                  starting_connection = next_connection;
                  break;
               }
         } 
      } 
      
      if (starting_connection == null) {
         for (int i=0; (all_connections != null) && (i < all_connections.length); i++) {
            
            TreeItem next_connection = all_connections[i];
            String next_host_name = null;
            if (next_connection.getData() instanceof IHost) {
               IHost next_host = (IHost) next_connection.getData();
               // a remote host name (localhost included) is another connection's, not the Local host's
               if (next_host.getSystemType().isLocal() == DisconnectModeStatusManager.isLocalHost(starting_host))
                  next_host_name = next_host.getHostName();
            }
            else if (next_connection.getData() instanceof IFolder) {
               // ignore this for now ..... folders do not correspond to hosts!
            }
            if ( (next_host_name != null) &&
                 (ConnectionPath.isSameHostName(starting_host, next_host_name)) )
            {
               starting_connection = next_connection;
               break;
            }
         }       
      }

      return starting_connection;
   
   }
   
   /**
    * Create the main tree view for this browser, together with the message
    * line shown above it.
    */
   private TreeViewer createRSETreeViewer(Composite parent)
   {
	   	  // The message line is created first so it sits above the tree, spanning all columns of a
	   	  // grid layout.
	   	  msg_line = new SystemMessageLine(parent);
	      GridData data = new GridData();
	      data.verticalAlignment = GridData.FILL;
	      data.horizontalAlignment = GridData.FILL;
	      data.grabExcessHorizontalSpace = true;
	      if (parent.getLayout() instanceof GridLayout) {
	    	  data.horizontalSpan = Math.max(((GridLayout) parent.getLayout()).numColumns, 1);
	      }
	      msg_line.setLayoutData(data); 
	      
		  provider = getProvider();
		  
		  provider.setShowNewConnectionPrompt(false); // don't show (New..) connection prompt, since this isn't for adding connections
		  
		  EnhancedRSESystemView enhanced_rse_tree =				  
		      new EnhancedRSESystemView(parent.getShell(),
		                                parent,                                 
		                                provider,
		                                msg_line,
		                                showOfflineResources,
		                                getStyle()
		                                );
	     
	      // A null content provider keeps the one the view creates itself; subclasses may supply
	      // their own.
	      EnhancedSystemViewLabelAndContentProvider p = getContentProvider(showOfflineResources); 
	      if (p != null) {
	    	  enhanced_rse_tree.setLabelAndContentProvider(p);
	      }
	      
	      return enhanced_rse_tree;
   }

   protected EnhancedSystemViewLabelAndContentProvider getContentProvider(boolean showOfflineResources) {
      return null;
   }

   protected BrowseRemoteObjectProvider getProvider() {
      return new BrowseRemoteObjectProvider(null, "files", true, null, validator);
   }
    
   /**
    * Apply styles to the browse dialog for it to handle different browse types.
    */
   private int getStyle()
   {
      int style = 0;
      // Multiple selection is turned off for NEW_FILE_ONLY and NEW_FOLDER_ONLY even when the validator
      // allows it.
      if (validator.getAllowMultipleSelection()) {
         style = SWT.MULTI;
      }
      if ( (validator.getSelectionType() ==  BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY) ||
           (validator.getSelectionType() ==  BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY) )
      {
         // no multiple selection for New file or folder only
         style = 0;
      }
      
      return style;
   }
   
   /**
    * Finds and expands all of the items representing the given starting locations
    * on a particular connection.
    * @param starting_connection to limit search to particular connection tree
    * @param locations_to_select locations to look for
    * @return the data objects of the items found; empty if none
    */
   private Object[] selectStartingLocationOnRSEConnection(TreeItem starting_connection, ConnectionPath[] locations_to_select)
   {
   	  // Always returns an array, empty if the viewer is not a SystemView or nothing was found, so
   	  // callers can loop without a null check.
   	  Object[] objects_to_select = new Object[0];
      if ( (tree_viewer == null) ||
           !(tree_viewer instanceof SystemView) )
      {
         return objects_to_select;
      }
      
      // get a string array for each location in the RSE terms
      String[] all_names = new String[locations_to_select.length];
      for (int i = 0; i < locations_to_select.length; i++) {
          ConnectionPath rse_start_info = modifyInformationForRSE(locations_to_select[i], 
          														  start_is_directory);
          String starting_path =  rse_start_info.getPath();	
          
          all_names[i] = starting_path;
      }
      RSEItemFinder finder = getRSEItemFinder();

      // Filters in the tree are treated as folders while searching.
      boolean MATCH_FILTERS_AS_FOLDERS = true;  // always apply the filter
      
                                             
      TreeItem[] expand_item =
         finder.findItemsToExpand(starting_connection, all_names, start_is_directory, MATCH_FILTERS_AS_FOLDERS);
      if (expand_item != null)
      {
         // select all of the items in this array
         objects_to_select = new Object[expand_item.length];
         for (int i = 0; i < expand_item.length; i++)
         {
            objects_to_select[i] = expand_item[i].getData();
         }
         return objects_to_select;
      }
      return objects_to_select;
   }

   protected RSEItemFinder getRSEItemFinder() {
      return new RSEItemFinder(tree_viewer);
   }
   
   /**
    * For the enhanced RSE tree object, we will need to check all of the locations on 
    * each connection, and select/expand to each of them that is valid for the given connection.
    */
   private void selectStartingLocationInEnhancedRSETree()
   {
	  boolean success = false;
	  
	  boolean start_includes_subdirs = true;  // default value
	  
      if (tree_viewer != null) {
    	 
    	  Vector<Object> items_to_select = new Vector<Object>();
    	 
    	  // view could be disconnected so first must look at all in the list
    	  SameHostPathGroup[] same_host_groups = groupPathsByConnection(starting_location);
    	  
 		  // find the connection for each host group
    	  for (int i = 0; i < same_host_groups.length; i++) {
    		  
    		  String starting_host = same_host_groups[i].grouped_paths[0].getRemoteSystemName();
    		  
    		  // Only online hosts get the RSE-adjusted host name, which is LOCALHOST for
    		  // non-DSTORE items. Offline hosts keep the stored name so it can match a host folder
    		  // under the offline project.
    		  if (!DisconnectModeStatusManager.isSystemDisconnected(starting_host) &&
            !DisconnectModeStatusManager.isProjectOffline(offline_project)) {   // is online
    			  
			  	  ConnectionPath rse_start_info = modifyInformationForRSE(same_host_groups[i].grouped_paths[0], 
			          														  start_is_directory);
			  	  starting_host = rse_start_info.getRemoteSystemName();
    		  }
    		  
    		  TreeItem starting_connection = getStartingConnection(offline_project, starting_host);
    		  same_host_groups[i].connection_object = starting_connection;
    		  
    		  // Overwritten on every pass, so the checkbox ends up reflecting the first path of
    		  // the last host group.
    		  start_includes_subdirs = same_host_groups[i].grouped_paths[0].includesSubdirectories();
    	  }
    	  
    	  for (int i = 0; i < same_host_groups.length; i++) {
    	
    		  ConnectionPath[] next_host_group = same_host_groups[i].grouped_paths;
    		  
    		  TreeItem starting_connection = same_host_groups[i].connection_object;
    		  
    		  // Don't mistakenly select the Local connection if the hostname is not valid 
    		  if (starting_connection == null || 
    				  !starting_connection.getText().equals(LOCAL_HOST_TYPE_NAME) ||
    				  next_host_group[0].getRemoteSystemName() == null ||
    				  next_host_group[0].getRemoteSystemName().equalsIgnoreCase(LOCAL_HOST_TYPE_NAME) ) {
    			 
	    			  // Online hosts are searched through the RSE tree. Host folders under an
	    			  // offline project are searched in the temporary project instead.
	    			  if (starting_connection != null &&
	    			      starting_connection.getData() instanceof IHost) {
	    					 
		    	    	  Object[] all_matches = selectStartingLocationOnRSEConnection(starting_connection, next_host_group); 
		    	    	  for (int j = 0; j < all_matches.length; j++) {
		    	    		  items_to_select.addElement(all_matches[j]);
		    	    	  }
		    	      }
	    			  else if (starting_connection != null &&
	      					   		  starting_connection.getData() instanceof IFolder) {
	      					 
	    				  for (int j = 0; j < next_host_group.length; j++) {
	    					  	 	  
		      					  IFolder host_folder = (IFolder) starting_connection.getData();
		      					  
		      					  Object found = selectStartingLocationInDisconnectedHost(host_folder, next_host_group[j]);
		      					  if (found != null) {
		      						  items_to_select.addElement(found);  
		      					  }
		    				  }
	      			  }
    		  } // EO if valid host type
 	  } // EO for other starting locations
   	      
	      if (items_to_select.size() > 0) {
	 		  
	    	 StructuredSelection selection = new StructuredSelection(items_to_select);
	         tree_viewer.setSelection(selection);
	         success = true;
	      }
	      
	      // The initial text and the subfolder setting are applied only when at least one starting
	      // item was found and selected in the tree.
	      if (success) {
		      // if an initial text field was specified, set it as long
		      //  as we found the corresponding node in the RSE tree.
		      if (inital_text_field_text != null) {
		    	  if (file_name_entry != null && !file_name_entry.isDisposed()) {
			    	  file_name_entry.setText(inital_text_field_text);
		    	  }
		    	  else if (filter_pattern_entry != null && !filter_pattern_entry.isDisposed()){
		    		  filter_pattern_entry.setText(inital_text_field_text);
		    	  }
		      }
		      if (include_subfolders != null) {
		    	  include_subfolders.setSelection(start_includes_subdirs);
		    	  include_sub_folders = start_includes_subdirs;
		      }
	      }
      }      
   }


   /**
    * Finds the temporary folder or file under a disconnected host folder
    * that corresponds to the given location.
    * @param host_folder folder representing the disconnected host
    * @param location_to_select location to look for
    * @return the matching resource, or null
    */
   private Object selectStartingLocationInDisconnectedHost(IFolder host_folder, ConnectionPath location_to_select)
   {
      IResource starting_item = null;
      if (host_folder != null) {
         // we need to find the corresponding temp folder for this selection
         IFolder path_folder = RSETempProjectManager.getTempDirectoryForPath(host_folder, location_to_select);
         
         // A folder start selects the temporary folder itself. A file start selects the file if it
         // exists in that folder, and otherwise the folder.
         if (start_is_directory) {
            starting_item = path_folder;
         }
         else if (path_folder != null) {
            IFile file = path_folder.getFile(location_to_select.getFilter());
            if (file.exists()) {
               starting_item = file;
            }
            else {
               starting_item = path_folder;
            }
         }
         if (starting_item != null) {
            starting_item.exists();
         }        
      }      
      return starting_item;
   }
   
   /**
    * Returns a copy of the path adjusted to how RSE shows it, or null for a null input. The input
    * is never modified.
    */
   private ConnectionPath modifyInformationForRSE(ConnectionPath original_information, boolean is_directory) {
      ConnectionPath modified_information = null;
      
      if (original_information != null) {

         modified_information = new ConnectionPath(original_information);
         
         LocateBaseFileOrFolderResult find_result = getBaseItemFromConnectionPath(offline_project, original_information, is_directory, false);
         ISupportedBaseItem file_or_folder = find_result.getResult();
         
         if (file_or_folder != null) {
            
            // if item cannot be remote, the remote hostname is meaningless -
            // use the local host name instead.
            if (!file_or_folder.isConnectionTypeDSTORE()) {
               // A non-DSTORE item cannot be reached remotely, so its host is matched against the
               // LOCALHOST connection instead.
               modified_information.setRemoteSystemName(LOCAL_HOST_NAME);
            }
            
            String modified_path = original_information.getPath();
            
            // Mounted items are shown under a drive-letter path. For a directory that is not
            // broad, the parent path is used so that expanding it reveals the folder itself. A
            // broad directory keeps the translated path.
            if (file_or_folder.isConnectionTypeMounted()) {
               // find the translated path using the utility method.
               modified_path = ConnectionManagerHelper.getDriveLetterPath(original_information);
               if (is_directory) {
                  if (!original_information.isBroad()) {
                     // use the parent path, which when expanded will show the specified folder
                     modified_path = ConnectionPath.getParentPath(modified_path);
                  }
                  else {
                     // else leave the same
                  }
               }
            }
            else {
               // Non-mounted items: a folder keeps its path, and a file uses its absolute name so
               // the finder can reach the file node.
               modified_path = 
                  is_directory ? original_information.getPath() : original_information.getAbsoluteName();
            }
           
            modified_information.setPath(modified_path);
         }
         else {
        	// if we were unable to find the item for some reason, set remote host name to local name
        	modified_information.setRemoteSystemName(LOCAL_HOST_NAME);                
         }
      }
      else {
         ConnectionPlugin.writeTrace(this.getClass().getName(), "Can't modify information for RSE with null connection path.", 
                                       20, Thread.currentThread());
      }
      return modified_information;
   }
   
   protected LocateBaseFileOrFolderResult getBaseItemFromConnectionPath(IProject offlineProject, ConnectionPath originalInformation, boolean isDirectory, boolean dstore_mvs_routines_flag) {
      return ConnectionManager.getBaseItemFromConnectionPath(offlineProject, originalInformation, isDirectory, false);
   }
   
       
   // if files of this subclass are restricted to folders, check that the tree
   // selection is also restricted to folders.  This method serves as a 
   // clearinghouse for this logic
   protected static boolean treeSelectionMustBeFolder(int selection_type)
   {
      // Unknown selection types default to requiring a folder in the tree.
      boolean must_select_folder_in_tree = true; // default is folder only for tree
      
      // determine modes which allow selection of the file in the tree
      switch (selection_type) {
   
      case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY:            // common to all files
      case BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE:
      case BrowseValidator.SELECTION_TYPE_FILTERED_GROUP:
      case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER:
         must_select_folder_in_tree = false;
         break;
         
      case BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY: // common to all folders
      case BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY:    
      case BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY:
      case BrowseValidator.SELECTION_TYPE_INCLUDE_PATH:
      case BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH:    
         must_select_folder_in_tree = true;
         break;
         
      default:
      }
      return must_select_folder_in_tree;
   }
   
   /**
    * Where a new file or folder is concerned, this method will return
    * a unique name for the copy of this file.
    * @param base_file file which needs "copy" name
    * @param try_orginal whether to try to use the original file name, if unique
    */
   public static String getUniqueNameForCopyOfFile(ISupportedBaseItem base_file, boolean try_orginal) {
      String unique_name = null;
      
      if (base_file != null) {
         ISupportedBaseItem parent = base_file.getParent();
         
         // base_file must have a parent. The result is null when the parent has no validating
         // folder.
         IValidatingParentFolder parent_folder = parent.getValidationFolder();
         if (parent_folder != null) {
            // need to use a new file validator, since we have access
            // here to a validating parent folder.
            boolean IS_FOLDER = base_file.isFolder();
            FileOrFolderNameValidator validator = 
                  new FileOrFolderNameValidator(parent_folder, IS_FOLDER);
            
            unique_name = getUniqueNameForCopyOfFile(base_file.getName(), validator, try_orginal);
         }
         
      }
      return unique_name;
   }
   
   /**
    * Makes sure that there are no duplicates of a particular file name in a particular folder.
    * @param base_name typically the base_file.getName() is passed to this method
    * @param validator a properly initialized file/folder name validator
    * @param try_original_first whether to try to use the original file name, if unique
    */
   public static String getUniqueNameForCopyOfFile(String base_name, FileOrFolderNameValidator validator,
                                                     boolean try_original_first)
   {
      // Numbered names are tried up to 100 times. With try_original_first set, the bare base name
      // is tried first and is not counted. If no attempt validates, base_name comes back unchanged
      // and a trace is written. With a null validator, base_name is returned as is. Example: the
      // original is taken and copy 1 is taken, copy 2 is free, so S_COPY_TEXT filled with "2" and
      // the base name is returned after three validations.
      String unique_name = null;
      if (base_name != null) {
         unique_name = base_name;
         if (validator != null) {
            // get a new name for the copy of this file
            int MAX_ATTEMPTS = 100;
            int attempt_count = 0;
            String next_name = "";
            boolean valid = false;
            boolean use_original = try_original_first;
            do {
               if (use_original) {
                  next_name = base_name;
                  use_original = false;
               }
               else {
                  String s = S_COPY_TEXT;
                  attempt_count++;
                  next_name = ExtendedString.substituteTwoVariables(s, "" + attempt_count, base_name);
               }
               
               valid = validator.validate(next_name);
            } while ( (attempt_count < MAX_ATTEMPTS) && !valid);
            
            if ( (attempt_count >= MAX_ATTEMPTS) ||
                 !valid )
            {
               ConnectionPlugin.writeTrace(BrowseAreaComposite.class.getName(),
                                           ExtendedString.substituteTwoVariablesInError(
                                              "Reached MAX ATTEMPTS trying to find a unique name for file {0} in folder {1}.", 
                                              base_name, validator.getParentFolder()), 
                                              40, Thread.currentThread());
            }
            if (valid) {
               unique_name = next_name;
            }   
         }
      }
      return unique_name;
   }
   
   /**
    * Whenever a set of paths is passed in (can be multiple selection), we need to
    * group by host to know whether there is a disconnected host within that group.
    */
   private SameHostPathGroup[] groupPathsByConnection(ConnectionPath[] all_paths) 
   {
	   
		SameHostPathGroup[] groups_by_host = new SameHostPathGroup[0]; 
		
		for (int i = 0; i < all_paths.length; i++) {
			
			ConnectionPath next_to_check = all_paths[i];
			
			// check to see if each one of these is already in one of the groups matching this
			// particular remote connection
			boolean found_and_added = false;
			for (int j = 0; j < groups_by_host.length; j++) {
				SameHostPathGroup next_group = groups_by_host[j];
				if (next_group.isSameAsGroup(next_to_check)) {
					found_and_added = true;
					next_group.addConnectionPath(next_to_check);
					break; // stop looking
				}
			}
			if (!found_and_added) {
				SameHostPathGroup new_group = new SameHostPathGroup(next_to_check);
				groups_by_host = addToSameHostGroupArray(groups_by_host, new_group);
			}
		}
		return groups_by_host;
   }
   
   /**
    * Returns a new array one longer, with new_group last; the original array is not modified.
    */
   private SameHostPathGroup[] addToSameHostGroupArray(SameHostPathGroup[] original, SameHostPathGroup new_group) {
	   
	   SameHostPathGroup[] modified_list = null;
	   if (original != null) {
		   modified_list = new SameHostPathGroup[original.length + 1];
		   for (int i = 0 ; i < original.length; i++) {
			   modified_list[i] = original[i];
		   }
		   modified_list[original.length] = new_group;
	   }
	   else {
		   // first addition to the list!
		   modified_list = new SameHostPathGroup[] { new_group };
	   }
	   return modified_list;
   }
   
   /**
    * Disable the File/Folder name text entry box.
    * @param disable
    */
   public void setDisableFileFolderNameTextField(boolean disable)
   {
       // Types 3, 6, 7 and 9 have no name field, so there is nothing to disable.
       if (file_name_entry != null) {
           file_name_entry.setEnabled(!disable);
       }
   }
   /**
    * Set whether to show offline resources.
    * @param showOfflineResources whether to show offline resources. Default is true
    */
   public void setShowOfflineResources(boolean showOfflineResources)
   {
       // Read only when the tree is created, so it must be set before createContents.
       this.showOfflineResources = showOfflineResources;
   }
}
