package com.ibm.tpf.core.dialogs;

import com.ibm.etools.common.navigator.CommonNavigatorActionContext;
import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFSubprojectWizard;
import com.ibm.tpf.core.ui.actions.TPFProjectNavigatorSorter;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFFolderWizard;
import com.ibm.tpf.core.view.TPFProjectNavigatorContentProvider;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.navigator.CommonViewerSiteFactory;
import org.eclipse.ui.navigator.NavigatorActionService;

/**
 * This object is a reusable "browser" component (in essence, a big control) that displays TPF
 * projects and filters in a tree viewer or a combo box.
 */

public class TPFNavigatorBrowser implements ISelectionChangedListener, Listener, 
                                            IDoubleClickListener
{	  
	// STATIC FINALS
    /**
     * constant to indicate selection of projects only
     */
    public static final int TYPE_PROJECT_ONLY         = 1;

    /**
     * constant to indicate selection of filters only
     */
    public static final int TYPE_FILTER_ONLY          = 2;
 
    /**
     * constant to indicate selection of projects and filters
     */
    public static final int TYPE_PROJECT_AND_FILTER   = 3;

    /**
     * constant to indicate selection of files only
     */
    public static final int TYPE_FILES_ONLY 		  = 4; 

    /**
     * The number of valid selection types
     */
    private static final int NUM_TYPES = 4;

    /**
     * constant to indicate the tree selector control should be used
     */
    public static final int STYLE_TREE     = 1;

    /**
     * constant to indicate the combo box selector control should be used
     */
    public static final int STYLE_COMBO_BOX     = 2;

    /**
     * The number of valid selection styles
     */
    private static final int NUM_STYLES = 2;

	/**
	 * indicator that there are no error conditions
	 */
	public static final int NO_ERROR                   =   0;

    /**
	 * indicator that the user failed to select anything on the panel
	 */
	public static final int NOTHING_SELECTED_ERROR          =   1;
	
	/**
	 * indicator that the user had the wrong type of object selected 
	 */
	public static final int WRONG_TYPE_SELECTED_ERROR       =   2;
	
	/**
	 * indicator that the user had the original filter selected
	 */
	public static final int ORIGINAL_SELECTED_FILTER_ERROR  =   3;
	
	/**
	 * indicator that the user had the original project selected
	 */
	public static final int ORIGINAL_SELECTED_PROJECT_ERROR =   4;
	
	private static final String VARIABLE_PATTERN = "%#"; 

    private static final boolean START_AT_0 = false;

    //Button labels
    private static final String s_new_file_button = DialogResources.getString("TPFNavigatorBrowseDialog.new_file_button");
    private static final String s_new_folder_button = DialogResources.getString("TPFNavigatorBrowseDialog.new_folder_button");
    private static final String s_new_filter_button = DialogResources.getString("TPFNavigatorBrowseDialog.new_filter_button");
    private static final String s_new_project_button = DialogResources.getString("TPFNavigatorBrowseDialog.new_project_button");
    private static final String s_new_subproject_button = DialogResources.getString("TPFNavigatorBrowseDialog.new_subproject_button");
	
	// progress message strings
	private static final String S_FETCHING_ITEM = DialogResources.getString("TPFNavigatorBrowser.progressFetchingItem");//$NON-NLS-1$
	private static final String S_ITEM_TYPE_FOLDER = DialogResources.getString("TPFNavigatorBrowser.progressFolderItem");//$NON-NLS-1$
	private static final String S_ITEM_TYPE_FILTER = DialogResources.getString("TPFNavigatorBrowser.progressFilterItem");//$NON-NLS-1$
	private static final String S_ITEM_TYPE_PROJECT = DialogResources.getString("TPFNavigatorBrowser.progressProjectItem");//$NON-NLS-1$
	private static final String S_ADDING_FILE = DialogResources.getString("TPFNavigatorBrowser.progressAddingFile");//$NON-NLS-1$
	//MEMBERS
	/**
	 * This is the filter that is currently selected
	 */
	private TPFProjectFilter selected_filter;

	/**
	 * The original filter
	 */
	private TPFProjectFilter original_filter;
	
	/**
	 * The reference to the tree viewer
	 */
	private CommonNavigatorTreeViewer project_selector;
	
	/**
	 * the type of selection in this panel, defaults to both projects and filters
	 */
	private int selection_type = TPFNavigatorBrowser.TYPE_PROJECT_AND_FILTER;
	
	/**
	 * The original project
	 */
	private TPFContainer original_project;
	
	/**
	 * the selected item
	 */
	private AbstractTPFResource selected_item;

	/**
	 * all the acceptable connection types
	 */
	private Vector all_acceptable_types;

	/**
	 * Should the original project be displayed 
	 * or should it be filtered out?
	 */
	private boolean show_initial_project = true;
	
	/**
	 * Should the original filter be displayed
	 * or should it be filtered out?
	 */
	private boolean show_initial_filter   = true;
	
	/**
	 * The projects that the control will initially select.
	 */
	private Vector starting_projects = null;
	
	/**
	 * The filter the control will initially select.
	 */
	private TPFProjectFilter starting_filter = null;
	
	/**
	 * Should multiple selections be allowed?
	 * (This cannot be changed after the initial creation)
	 */
	private boolean is_allowed_multiple_selections = false;
    
	/**
	 * Filter used by the Tree viewer to remove invalid selections
	 */
	private InvalidSelectionRemovalViewFilter invalid_view_filter;

	/**
	 * Filter used by the Tree viewer to remove invalid object types
	 */
	private ObjectTypeViewFilter object_type_view_filter;

	/**
	 * Filter used by the Tree viewer to remove invalid projects based 
	 * on connection types
	 */
	private ProjectConnectionTypeViewFilter connection_type_view_filter;

	/**
	 * Used by the Tree viewer only.  Controls the preferred height of
	 * the tree.
	 */
	private int height_hint = 400;

	/**
	 * this indicates what style of control should be used in presenting the user
	 * interface choices (tree or combo box)
	 */
	private int control_style = STYLE_TREE;
	
	/**
	 * The viewer root, probably the workspace root, but could be some arbitrary container
	 */
	private Object viewerRoot;		
	
    //Add buttons
    // UI
	private Button create_new_project_button = null;
	
	private Button create_new_subproject_button = null;

    private Button create_new_filter_button  = null;

    private Button create_new_folder_button  = null;
    
    private Button create_new_file_button    = null;
    
    private boolean show_all_available_new_buttons = true;

	private boolean show_new_project_button = false;

	private boolean show_new_filter_button = false;
	
	private boolean show_new_file_button = false;

	private boolean show_new_folder_button = false;
    
    private Shell parent_shell = null;
    
    /**
     * The combo representation of filters and projects to select from
     */
    private Combo drop_down_selector = null;
    
    /**
     * the instantiated objects that are associated with combo box entries.  
     * Note that the combo box entries themselves are all simple text 
     * so this array provides a one to one mapping between the two.
     */
    private Vector associated_tpf_items_for_drop_down = null;
    
    /**
     * The index of the selected item.
     */
    private int associated_selection_index = -1;
    
    /**
     * Generically all view filters (inclusive of those defined at the start of this browser object) 
     */
    private Vector all_view_filters = null; 
    
    // connection with any listener 
    private Listener associated_listener = null;	

    private TPFBrowseActionGroup context_menu_action_group;	
    
	/**
	 * If non-null, the given item will be expanded one level once the control 
	 * has refreshed.  
	 */
	private AbstractTPFRootResource item_to_expand = null;	

	private NavigatorActionService actionService;

	private boolean showContextMenu = true;
    /**
	 * Constructor for this panel
	 */
	public TPFNavigatorBrowser()
	{
		all_acceptable_types = new Vector();
		invalid_view_filter = new InvalidSelectionRemovalViewFilter(null, null); 
		// This runs before any setSelectionType call, so it reflects the default
		// TYPE_PROJECT_AND_FILTER and yields show type 2.
		int object_type = getShowType();
		object_type_view_filter = new ObjectTypeViewFilter(object_type);
		connection_type_view_filter = new ProjectConnectionTypeViewFilter(all_acceptable_types);		
		// The default root is the workspace root. Until setViewerRoot is given a TPF root
		// resource, the combo style is never used for a non-null root.
		viewerRoot = ResourcesPlugin.getWorkspace().getRoot();
		control_style = STYLE_TREE;
	}	
	
	/**
	 * Create this embedded browser component.
	 * <p>
	 * Height defaults to 400.
	 * <p>
	 * Selection type defaults to TYPE_PROJECT_AND_FILTER
	 * <p>
	 * Connection types default to none.
	 * 
	 * @param parent the parent to assign this areas widgets to
	 */
	public void createControlArea(Composite parent) 
	{
		// The shell is kept as the parent for the wizard dialogs opened from handleEvent.
		parent_shell = parent.getShell();

		//create the file viewer, if needed
		createSelectorArea(parent, null);	
	}
	
	/**
	 * Create a control area with an additional labelProvider
	 * 
	 * @param parent
	 * @param label_provider
	 */
	public void createControlArea(Composite parent, org.eclipse.jface.viewers.ILabelProvider label_provider)
	{
		parent_shell = parent.getShell();

		//create the file viewer, if needed
		createSelectorArea(parent, label_provider);
	}
	
	/**
	 * Sets the type of selection for the browser panel.
	 * <p>
	 * Pre Condition: must be run before the createControlArea method is called.  Must be called when the 
	 * setInitialProject and setInitialFilter are called.  Otherwise the panel could be 
	 * left in a state where non-projects could be selected.
	 * <p>
	 * The selection type determines the type of selection allowed and variable
	 * interface provided to the user (e.g. which buttons are displayed).
	 * 
	 * @param type the selection type
	 * 
	 * @see #TYPE_FILTER_ONLY
	 * @see #TYPE_PROJECT_AND_FILTER 
	 * @see #TYPE_PROJECT_ONLY
	 */
	public void setSelectionType(int type)
	{
		// Values outside 1..NUM_TYPES are ignored, but the filter update and the refresh below
		// still run with the previous type.
		if (type > 0 && type <= NUM_TYPES)
		  selection_type = type;
	    
		//The selection types have changed so the values of the object type view filter must change
		object_type_view_filter.setShowTypes(getShowType());
		
		refreshView();		 
	}
	
	/**
	 * Change the representation of all projects and filters to either be a combo box or tree viewer
	 * 
	 * @param style the style of selector to create (<code>STYLE_COMBO_BOX</code> or <code>STYLE_TREE</code>)
	 * 
	 */
	public void setSelectionStyle(int style)
	{
		//restrict this to the only two choices allowed by the API 
		if (style > 0 && style <= NUM_STYLES)
		  control_style = style;    
	}
		
	
	/**
	 * Define all acceptable types for projects in the control.
	 * Projects that are not associated with one of the connection types
	 * specified will be filtered out of the view.
	 * 
	 * @param all_acceptable_types list of acceptable connection types. (Can be <code>null</code>)
	 * 
	 * 
	 */
	public void setAcceptableConnectionTypes(Vector all_acceptable_types)
	{
	    // A null argument leaves the field unchanged, while the argument itself is still passed to
	    // the view filter below.
	    if (all_acceptable_types != null)
		  this.all_acceptable_types = all_acceptable_types; 
	    
	    connection_type_view_filter.setAllAcceptableTypes(all_acceptable_types);      
	    
	    refreshView();
	}
	
    /**
     * Should the add buttons be displayed at all, or should they be blocked out for every
     * selection type?  
     * Whether some or all of the buttons are displayed or remain blocked is determined by 
     * the selection type as well as the root object.  If the root of the
     * tree viewer is a filter, for example, "new filter" and "new project" wouldn't be permitted.
     * 
     * @param show boolean showing to show or hide the new buttons
     */
    public void showNewButtons(boolean show)
    {
      show_all_available_new_buttons = show;	    
    }
		
    
	/**
	 * Specify the original filter selection 
	 * that is to be removed from selection in the GUI 
	 * The GUI should remove the selection of this filter.
	 * 
	 * @param filter the original filter selection
	 * @param show whether the filter should be show or hidden.
	 * @param select whether original filter should be auto selected
	 */
	public void setInitialFilter(TPFProjectFilter filter, boolean show, boolean select)
    {
        original_filter = filter;
        show_initial_filter = show;
        
        // A hidden filter is never auto-selected. When select is false, any earlier starting
        // filter is kept.
        if (select && show)
        {
            starting_filter = filter;              
        }
        
		if(!show_initial_filter)
			invalid_view_filter.setInvalidFilter(original_filter);
		else
			invalid_view_filter.setInvalidFilter(null);
		
		refreshView();
    }
    
	/**
	 * Specify the original project for selection in the GUI
	 * This is the parent project for the original filter
	 * 
	 * @param project the original project selection
	 * @param show whether to show or hide the initially
	 * @param select whether or not to auto select the project
	 */
	public void setInitialProject(TPFContainer project, boolean show, boolean select)
    {
        original_project = project;
        show_initial_project = show;
        
        // Starting projects are replaced only when the project is both shown and selected;
        // otherwise earlier starting projects remain.
        if (show && select)
        {
            starting_projects = new Vector();
            starting_projects.addElement(project);       
        }
        
        if(!show_initial_project)
			invalid_view_filter.setInvalidProject(original_project);
		else
			invalid_view_filter.setInvalidProject(null);
		
	    refreshView();
    }
    	
	/**
	 * Tell the GUI the initial project it should select.
	 */
	public void setStartingProject(TPFContainer project)
	{	  
	  starting_projects = new Vector();
	  starting_projects.addElement(project);    
	  
	  refreshView();	  
	}
	
	/**
	 * Set the starting projects that will be selected in the GUI
	 */
	public void setStartingProjects(Vector projects)
	{
      // Null becomes an empty vector, which refreshView treats as "select no project".
      if (projects != null)
		starting_projects = projects;
      else
        starting_projects = new Vector();
      
      refreshView();
	}
	
	/**
	 * Tell the GUI the initial filter it should select.
	 */
	public void setStartingFilter(TPFProjectFilter filter)
	{
	  starting_filter = filter;
	  
	  refreshView();
	}
	
	/**
	 * Should multi select be allowed regardless of the control type.  
	 * If STYLE_COMBO_BOX style is selected, there is no multi-select.
	 * <p>
	 * This method must be called before createControlArea is called the first time.  
	 * <p>
	 * This method only has effect for those selection types that use the
	 * tree selector representation.
	 * <p>
	 * Note that the default is "false".
	 * 
	 * @param is_allowed_multiple_selection whether multiple selection should be allowed in the panel
	 * 
	 * @return false if unable to set the value (due to the widget having already been created)
	 */
	public boolean setAllowMultipleSelection(boolean is_allowed_multiple_selection)
	{
	  // The flag is stored even when false is returned. It is read only when the tree is created,
	  // so a late call does not change an existing widget.
	  is_allowed_multiple_selections = is_allowed_multiple_selection;

	  if(project_selector == null)	  
	  	return true;
	  else
	  	return false;
	}

	/**
	 * Sets the height for the browser control.
	 * <p>
	 * This method only has effect for those selection types that use the
	 * tree selector representation.
	 * 
	 * @return false if unable to set the value (due to the widget having already been created)
	 */
	public boolean setHeightHint(int height_hint) 
	{
	    // Non-positive heights are ignored. The value is read only in createTreeControl, so a
	    // change after creation has no visible effect.
	    if (height_hint > 0)
	      this.height_hint = height_hint;
	    
		if(project_selector == null)	  
	  		return true;
	  	else
	  		return false;
	}
	
	/**
	 * Add a listener to this object that will be notified of any project/filter 
	 * selection changes.
	 * <p>
	 * Only one listener is kept, so a second listener will supercede any existing one.
	 * 
	 * @param listener the listener that will be notified
	 */
	public void addListener(Listener listener)
	{
      this.associated_listener = listener;	    
	}

	/*----------Validation/data access methods ------------*/

	/**
	 * Check to see if the current selection is valid.
	 * <p>
	 * In addition to checking the widget internals, it also needs to know what sort of selection 
	 * types it expects (projects, filters or both)
	 * 
	 * @return error code
	 * <ul>
	 * <li>NO_ERROR - no error exists
	 * <li>NOTHING_SELECTED_ERROR - nothing was selected
	 * <li>WRONG_TYPE_SELECTED_ERROR - the wrong type of item was selected
	 * <li>ORIGINAL_SELECTED_FILTER_ERROR - the original filter was selected
	 * <li>ORIGINAL_SELECTED_PROJECT_ERROR - the original project was selected
	 * </ul>
	 * 
	 * 
	 * @see #getSelectionType()
     */
	public int getSelectionErrorCode()
	{
		int selection_error=NO_ERROR;   //There are no errors
		
		// The checks run in this order and the first match wins. Under TYPE_PROJECT_AND_FILTER
		// there is no type check, so any selected resource, a file included, goes straight to the
		// original-item checks.
		if (selected_item == null)
		  selection_error = NOTHING_SELECTED_ERROR;
		//Check selection ONLY projects
		else if ( (selection_type == TYPE_PROJECT_ONLY) && 
				  !(selected_item instanceof TPFContainer) )
		  selection_error = WRONG_TYPE_SELECTED_ERROR;			
		//Check selection ONLY filters
		else if ( (selection_type == TYPE_FILTER_ONLY) && 
				  !(selected_item instanceof TPFProjectFilter) )
		  selection_error = WRONG_TYPE_SELECTED_ERROR;			
		//Check selection ONLY files
		else if ( (selection_type == TYPE_FILES_ONLY) && 
				  !(selected_item instanceof TPFFile) )
		  selection_error = WRONG_TYPE_SELECTED_ERROR;			
		//Check that the selected filter isn't the original filter
		else if(isOriginalFilterSelection())	
		  selection_error=ORIGINAL_SELECTED_FILTER_ERROR;  
		//Check that the selected project isn't the original project
		else if(isOriginalProjectSelection())	
		  selection_error=ORIGINAL_SELECTED_PROJECT_ERROR;  	
	
		return selection_error;
	}
	
 	/**
 	 * Returns the current selection(s) as an <code>IStructuredSelection</code> object.
 	 * 
 	 * @return an <code>IStructuredSelection<code> object, empty if there is no tree viewer
 	 */
	public IStructuredSelection getSelectedResources()
	{
		// The cast relies on the tree viewer reporting a structured selection. In combo style this
		// returns an empty selection, not the combo's chosen item.
		if (project_selector != null)
			return (IStructuredSelection)project_selector.getSelection();
		else
			return new StructuredSelection();
		
	}
	
	/**
	 * Return the actual <code>TreeViewer</code> used in by the browser.
	 * 
	 * @return the tree viewer.  If the control style is STYLE_COMBO_BOX, then null will result.
	 */
	public CommonNavigatorTreeViewer getViewer()
	{	    
	    // instanceof is false for null, so combo style returns null here.
	    if(project_selector instanceof CommonNavigatorTreeViewer)
	    	return project_selector;
	    else
	    	return null;
	}
	
	/**
	 * Returns the internal control used to display the projects and filters.
	 * 
	 * @return the SWT Control that this object uses to display the list of projects and filters.
	 */
	public Control getSelectorControl()
	{
	  if (project_selector != null)
	    return project_selector.getTree();
	  else if (drop_down_selector != null)
	    return drop_down_selector;
	  else
	    return null;	  
	}
	/**
	 * return the filter selected, if it exists (may be null if the selection type is TYPE_PROJECT_ONLY)
	 * 
	 * @return the filter selected by the user or null if a project is selected
	 * 
	 * @see #isOriginalFilterSelection
	 */
	public TPFProjectFilter getSelectedFilter()
	{
	  if (selected_item instanceof TPFProjectFilter)
	  	return (TPFProjectFilter)selected_item;
	  else
	  	return null;
	}
	/**
	 * Access the selected project which may be null if a filter has been selected
	 * 
	 * @return the selected project or null if the selection type is TYPE_FILTER_ONLY
	 * @see #isOriginalProjectSelection
      */
	public TPFContainer getSelectedProject()		
	{
	  if (selected_item instanceof TPFContainer)
	  		return (TPFContainer)selected_item;
	  else
	  		return null;			
	}
	
	/**
	 * Access the selected file which may be null if something besides a file has been selected
	 * 
	 * @return the selected file or null if the selection type is not TYPE_FILES_ONLY
      */
	public TPFFile getSelectedFile()		
	{
		if (selected_item instanceof TPFFile)
			return (TPFFile)selected_item;
		else
			return null;			
	}	

	
	/**
	 * determine if the current selected filter happens to be the same as the original filter
	 * 
	 * @return true if the yes, otherwise false
	 */
	public boolean isOriginalFilterSelection() 
	{
        // The comparison uses equals, so an equal but distinct filter object also counts as the
        // original.
        boolean is_original=false;
		if ( (original_filter != null) && 
		     (getSelectedFilter() != null) && 
			 getSelectedFilter().equals(original_filter) )
			 is_original = true;        
	    
        return is_original;
    }		   
    	
	/**
	 * determine if the current selected project happens to be the same as the original project
	 * 
	 * @return true if the yes, otherwise false
	 */
	public boolean isOriginalProjectSelection()
	{
		boolean is_original=false;

		// The comparison uses equals, so an equal but distinct project object also counts as the
		// original.
		if ( (original_project != null) && 
		     (getSelectedProject() != null) && 
			 getSelectedProject().equals(original_project) )
			 is_original = true;        

		return is_original;	    
	}	
	
	/**
	 * access the selection type this panel supports.
	 * <p>
	 * Anything can have it's selection type checked by "getSelectionErrorCode".
	 * 
	 * @return one of TPFNavigatorBrowse.TYPE_PROJECT_AND_FILTER, 
	 *                TPFNavigatorBrowse.TYPE_FILTER_ONLY,
	 *                TPFNavigatorBrowse.TYPE_PROJECT_ONLY or
	 *                TPFNavigatorBrowse.TYPE_FILES_ONLY
	 * 
	 */
	public int getSelectionType()
	{
		return selection_type;
	}

	
	/**
	 * Attempts to select the given filter in the tree viewer and reveal it.  If the
	 * combo box style is being used, the item with the filter name is selected instead.
	 * <p>
	 * Since TPF projects will be hierarchical, it's possible that a given filter will "appear" 
	 * more than once in a tree viewer.
	 * 
	 * @return true if the filter could be selected in the tree viewer
	 */	
	public boolean selectFilter(String parent_project_name, String filter_name)
	{
		boolean success = false;
		if (parent_project_name != null && filter_name != null && project_selector != null)
	    {						
			//Check the tree root to see if it's a workspace root
			Object root = project_selector.getInput();
			TPFContainer project_to_search = null;
			// With the workspace as root, the project is looked up by name in TPFProjectRoot. With
			// a container root, only that root is searched, and only when its name matches.
			if (root instanceof IWorkspaceRoot)
			  project_to_search = TPFProjectRoot.getInstance().getProject(parent_project_name);	
			else if (root instanceof TPFContainer)
			{
			  TPFContainer root_project = (TPFContainer)root;
			  if ( root_project.getName().equals( parent_project_name ) )
			    project_to_search = root_project;
			}

			if(project_to_search != null)
			{
			 	// Only the direct children of the project are examined; filters deeper in the
			 	// hierarchy are not reached.
			 	AbstractTPFRootResource[] filters = project_to_search.getChildren();
			
			 	for (int j=0; j < filters.length; j++)
			 	{						
			 		if (filters[j] instanceof TPFProjectFilter)
					{
						TPFProjectFilter next_filter = (TPFProjectFilter)filters[j];
					
						// The loop does not stop at the first match, so with duplicate names the
						// last matching filter is the one left selected.
						if (next_filter.getName().equals( filter_name ) )
						{						
							//Select this filter  (a.k.a. calling selectReveal on this filter)
							StructuredSelection current_selection = new StructuredSelection(next_filter);
							project_selector.selectReveal(current_selection);						
							success = true;													
						}			
					}				
				}
			}			
	    }
		else if(drop_down_selector != null && filter_name != null)
		{
			success = this.selectItemWithName(filter_name); 
		}

		return success;
	}

	/**
     * Select the project in the tree.  
     * 
     * @param project_name the name of the project to select
	 * 
     * @return true if the project could be selected, false otherwise
     */
	public boolean selectProject(String project_name)
	{
    	boolean success = false;
    	if (project_name != null && project_selector != null)
    	{					
    	  // The project is looked up globally by name, independent of the current viewer root.
    	  TPFContainer project = TPFProjectRoot.getInstance().getProject(project_name);
    	  
    	  if (project != null)
    	  {
    	  	project_selector.setSelection(new StructuredSelection(project), true);    	  
    	  	success = true;
    	  }
    	}
		else if(drop_down_selector != null && project_name != null)
		{
			success = this.selectItemWithName(project_name);
		}

    	return success;
	}

	/**
	 * How many items are displayed at the top level of the tree
	 * 
	 * @return number of top level items
	 */
	public int getItemCount()
	{
		// Only top-level tree items are counted; combo style always gives 0.
		int top_level_objects = 0;
		
		if (project_selector != null && project_selector.getTree() != null)
		{		
		  top_level_objects = project_selector.getTree().getItemCount();
		}
		
		return top_level_objects;
	}
	
	/**
	 * Expand the given item in the tree 
	 * <p>
	 * Pre condition: expanding an item implies that it <b>can be</b> expanded.
	 * <p>
	 * @param to_expand a project, filter or folder in the tree to expand in the tree
	 */
	public void expandItem(AbstractTPFRootResource to_expand)
	{
	  // The item stays pending, so every later refreshView expands it again until another item is
	  // set.
	  item_to_expand = to_expand;
	  
	  refreshView();
	}
	
	/**
	 * Expand the item in the tree by one level
	 * <p>
	 * Note that the expansion will only work if the item exists.
	 * <p>
	 * @param to_expand a project, filter or folder in the tree to expand in the tree
	 */
	private void expandItemInTree(AbstractTPFRootResource to_expand)
	{
	  if(project_selector != null && to_expand != null)
	  {
	  	project_selector.expandToLevel(to_expand, 1 ); 		  	
	  }	  
	}
	
	/**
	 * Selects the given project or filter in a combo style representation.
	 * Attempting to select anything else has no effect.
	 * <p>
	 * @param name the name of the object to select
	 * 
	 * @return true if the item could be successfully selected
	 */
	private boolean selectItemWithName(String name)
	{
		boolean success = false;

		if (drop_down_selector != null && name != null)
		{
		  // Every entry with matching text is selected in turn, and each match fires its own
		  // SWT.Selection. The last match wins, and listeners may hear several events.
		  for (int i=0; i < drop_down_selector.getItemCount(); i++)
		  {
		    if (drop_down_selector.getItem(i).equals(name))
			{
		      drop_down_selector.select(i);
		      this.associated_selection_index = i;
		      this.selected_item = (AbstractTPFResource)associated_tpf_items_for_drop_down.elementAt(i);
			  success = true;

		      //	We must notify the selected listener (if any)
		      Event e = new Event();
		      e.widget = drop_down_selector;
		      // select() alone raises no SWT.Selection, so the event is sent by hand. It reaches
		      // this object's handleEvent, which recomputes selected_item from the index and
		      // informs associated_listener.
		      drop_down_selector.notifyListeners(SWT.Selection, e);
			}
		  }		
		}		
		
		return success;
	}

	/**
	 * translates the control enumeration value to that appropriate for the Viewer "show type"
	 * about what filter will be shown.
	 * 
	 * @return the value for the object type to show in the viewer as used by the ObjectTypeViewFilter
	 * class.
	 * 
	 * @see ObjectTypeViewFilter
	 * @see #setSelectionType
	 */
	private int getShowType()
    {
      int object_type = 0;		
		
      // Mapping to the ObjectTypeViewFilter show type: PROJECT_ONLY gives 1, FILTER_ONLY and
      // PROJECT_AND_FILTER both give 2, and FILES_ONLY gives 4. Any other value also falls through
      // to 4.
      if (selection_type == TPFNavigatorBrowser.TYPE_PROJECT_ONLY)
        object_type = 1;	
      else if (selection_type == TPFNavigatorBrowser.TYPE_FILTER_ONLY)
        object_type = 2;		
      else if (selection_type == TPFNavigatorBrowser.TYPE_FILES_ONLY)
        object_type = 4;		  
      else if (selection_type == TPFNavigatorBrowser.TYPE_PROJECT_AND_FILTER)
        object_type = 2;
      else
        object_type = 4;
      
      return object_type;
    }
    
	/**
	 * re-display the TPF tree view or the combo box contents
	 */
	protected void refreshView() 
	{
       if(project_selector != null)
       {
	      project_selector.setInput(this.viewerRoot);
	      // The action context is reset to the root input, so context-menu actions see the root
	      // until the next selection change.
	      actionService.setContext(new CommonNavigatorActionContext(project_selector, new StructuredSelection(project_selector.getInput())));
       }
	   else if (drop_down_selector != null)
	     populateDropDownSelector();
	
	   //We perform the programatic selection after the input set has completed			
	   if (starting_filter != null)
	     selectFilter( starting_filter );
	   else if (starting_projects != null && !starting_projects.isEmpty())	   	 
	     selectProjects(starting_projects);
	   
	   if (item_to_expand != null)
	     expandItemInTree(item_to_expand);
	}
	
	/**
	 * Refill the combo box representation with updated projects and filters.
	 */
	private void populateDropDownSelector()
	{
	  //Note: we must reset the associated TPF items each time we populate the box so that it corresponds to each string
	  associated_tpf_items_for_drop_down = filterTPFItemsForSelection();
	  // Index i of the combo has to match element i of associated_tpf_items_for_drop_down, so the
	  // entries are rebuilt right after the vector.
	  drop_down_selector.removeAll();
	  
	  for (int i=0; i < associated_tpf_items_for_drop_down.size(); i++)
	  {
		Object next = associated_tpf_items_for_drop_down.elementAt(i);
	    String display_text = null;
	    if (next instanceof TPFContainer)
	    {
	      TPFContainer project = (TPFContainer)next;

	      display_text = project.getName();

	    }
	    else if (next instanceof TPFProjectFilter)
	    {
	      TPFProjectFilter filter = (TPFProjectFilter)next;
		  
		  display_text = filter.getName();
	    }
	    
	    if (display_text != null)
	      drop_down_selector.add(display_text);
	  }
	  
	  //Initialize the text and everthing else to be the first entry in the box  
	  if (drop_down_selector.getItemCount() > 0)
	  {
	    // Repopulating always resets the choice to the first entry. A previous choice returns only
	    // if refreshView then reselects a starting filter or project.
	    drop_down_selector.select(0); //this sets the text as well as makes it the active selection
	    
		//Make the associated selection be the objects at index 0
		associated_selection_index = 0;
		selected_item = (AbstractTPFResource)associated_tpf_items_for_drop_down.elementAt(0);

		// For the drop down style, selecting AN item notifies the listener.
		//		We must notify the selected listener (if any)
		Event e = new Event();
		e.widget = drop_down_selector;
		// Raising SWT.Selection runs handleEvent, which passes the change on to
		// associated_listener.
		drop_down_selector.notifyListeners(SWT.Selection, e);
	  }
	}
	
    /**
     * Collect the top level objects under the viewer root that pass all view filters.
     * 
     * @return the vector of objects that pass all view filters
     */
    private Vector filterTPFItemsForSelection()
    {
		TPFProjectNavigatorContentProvider provider = new TPFProjectNavigatorContentProvider();
			    	    
		//Get the top level objects under the viewer root
	    Object[] children = provider.getChildren(viewerRoot);		
	    
	    Vector include_objects = new Vector();
	    //Now look at each individual item and get it's TPF item
	    for (int i=0; children != null && i < children.length; i++)
		{
		  // add_child starts false. A child is kept only if at least one filter exists and every
		  // filter accepts it. With no filters nothing is included, and a child that is not an
		  // AbstractTPFRootResource is always dropped.
		  boolean add_child = false;

		  Object next_child = children[i];
		  
		  // Filter out all potential items and add back in only those that pass all filters
	      for (int j=0; all_view_filters != null && j < all_view_filters.size(); j++)
          {
            ViewerFilter next_filter = (ViewerFilter)all_view_filters.elementAt(j);
			if(next_child instanceof AbstractTPFRootResource)
		      add_child = next_filter.select(null, ((AbstractTPFRootResource)next_child).getParent(), next_child);
		    		    
		    if (!add_child)
		      break;	    		    
		  }
		  
		  if (add_child)
		    include_objects.addElement(next_child);
		}
	    
	    return include_objects;
    }	
	
	/**
	 * Add a filter to all filter in the GUI
	 * @param filter the filter to add
	 */
	public void addSelectorFilter(ViewerFilter filter)
	{
	  // Before createControlArea neither widget exists, and the filter is not kept.
	  if (project_selector != null)
	  {
	    project_selector.addFilter(filter);	  
	    refreshView();
	  }
	  else if (drop_down_selector != null)
	  {
	    all_view_filters.addElement(filter);
	    refreshView();
	  }
	}
	
	/**
	 * Remove a filter from the GUI
	 * @param filter the filter to remove
	 */
	public void removeSelectorFilter(ViewerFilter filter)
	{
		if (project_selector != null)
		{
		  // StructuredViewer.removeFilter refreshes the viewer itself, so no refreshView call is
		  // needed here.
		  project_selector.removeFilter(filter);
		}
		else if (drop_down_selector != null)
		{
		  all_view_filters.remove(filter);	  
		  refreshView();
		}
	}
	
	/**
	 * Returns all selector filters
	 * @return returns the vector of all filters for this navigation browser
	 */
	public Vector getAllSelectorFilters()
	{
	  if (project_selector != null)
	  {
	    // Tree style returns a copy. Combo style returns the live vector, so changes made to it
	    // affect the next population.
	    return new Vector(Arrays.asList(project_selector.getFilters()));
	  }
	  else if (drop_down_selector != null)
	  {
	    return all_view_filters; 
	  }
	  else
	  	return null;
	}
	
	/**
	 * Attempts to select the given filter in the tree viewer and reveal it.  No effect if the 
     * combo box style is active.
	 * <p>
	 * Different from "selectFilter(String, String)" because that method just takes the names.
	 * 
	 * @param filter the filter to select
	 */
	private void selectFilter(TPFProjectFilter filter)
	{
	    if (filter != null && project_selector != null)
	    {
	      String filter_name = filter.getName();
	      String parent_name = filter.getParentTPFContainer().getName();

		  // The filter is located again through its parent's name and its own name, so any filter
		  // with the same names under that project is selected.
		  selectFilter(parent_name, filter_name);
	    }
	}
	
	/**
	 * Attempts to select the given projects in the tree viewer.  In the combo box style,
	 * only the first project is selected.
	 * <p>
	 * @param projects the projects to select
	 */
	private void selectProjects(Vector projects)
	{
      // The tree takes the whole vector. The combo can show only one entry, so it uses just the
      // first element, and only when that element is a TPFContainer.
      if (project_selector != null && projects != null && !projects.isEmpty()) //protect against nulls when called from init
		{
		  StructuredSelection selected_projects = new StructuredSelection(projects);
		  project_selector.setSelection(selected_projects);
		}
	  else if (drop_down_selector != null && projects != null && !projects.isEmpty() && 
	           projects.firstElement() instanceof TPFContainer) 
	  {//Assume they are all projects (for now)
        
		this.selectItemWithName( ((TPFContainer)projects.firstElement()).getName() );
	  }
	}
	
	/**
	 *  Method declared on ISelectionChangedListener - used since the TPF model is taking the place of the workbench model.
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		ISelection selection = event.getSelection();
		// The field is reset first, so a selection whose first element is not an
		// AbstractTPFResource leaves nothing selected. Only the first element of a multi-selection
		// is kept.
		selected_item = null;
		
		if (selection instanceof IStructuredSelection)   
		{
		  IStructuredSelection s_selection = (IStructuredSelection)selection;
		  
		  if (s_selection.isEmpty())
		  {
		    selected_item = null;
		  }
  		  else if (s_selection.getFirstElement() instanceof AbstractTPFResource)
		  	selected_item = (AbstractTPFResource)s_selection.getFirstElement();
		} 
		
		// The action service gets the whole selection, so menu actions may act on more items than
		// selected_item.
		actionService.setContext(new CommonNavigatorActionContext(project_selector, event.getSelection()));
		
	    //Now notify all listeners that the selection has changed
        if (this.associated_listener != null)
        {
		  Event selection_event = new Event();
		  selection_event.type = SWT.Selection;

		  if (this.project_selector != null)
		   selection_event.widget = project_selector.getTree();
			
		  associated_listener.handleEvent(selection_event);
        }
	}
			  	  
	/**
	 * Creates the project and filter areas
	 * <p>
	 * Is a little more complicated than just creating a tree view on containers because
	 * we will have filters that may need to be hidden.
	 *
	 * @param parent the parent composite
	 */
	private void createSelectorArea(Composite parent, ILabelProvider label_provider)
	{
		//Must be made first as the button flags determine the layout
        setValidButtonFlags();

        // The tree is used when the tree style is chosen or when the combo cannot show this
        // selection type under this root. With the default workspace root, canUseComboControl
        // always returns false, so a combo request falls back to the tree.
        boolean use_tree_control = (control_style == STYLE_TREE) || !canUseComboControl(selection_type, viewerRoot);
        // Two columns are used only when the combo is really shown and at least one new button
        // exists. A tree that replaced a requested combo keeps one column.
        int columns = !use_tree_control && showAtLeastOneNewAction() ? 2 : 1;
        
        // the container for all of the above
		Composite project_and_filter_area = CommonControls.createComposite(parent, columns);

		
		//Create all original filters and place them in the display
        all_view_filters = new Vector();	
        
        // The filters held in the fields are attached here, so later changes to the show flags,
        // selection type and connection types update the displayed items.
        all_view_filters.addElement(invalid_view_filter);
        all_view_filters.addElement(object_type_view_filter);	 
        all_view_filters.addElement(connection_type_view_filter);		

        if (use_tree_control)
		{	          
		  createTreeControl(project_and_filter_area, label_provider);
		}
        else if (control_style == TPFNavigatorBrowser.STYLE_COMBO_BOX)
        {
		  createComboControl(project_and_filter_area, viewerRoot);
        }		 
        
		//---------------------------------------------------------		
        if (control_style == TPFNavigatorBrowser.STYLE_COMBO_BOX)
        {  
		  //Create a panel for the buttons so that they will line up horizontally within the combo box area 
          Composite button_area = CommonControls.createComposite(project_and_filter_area, 4);
          
          if (show_new_project_button)
          {
	        create_new_project_button = CommonControls.createPushButton(button_area, s_new_project_button);
	        create_new_project_button.addListener(SWT.Selection, this);

	        create_new_subproject_button = CommonControls.createPushButton(button_area, s_new_subproject_button);
	        create_new_subproject_button.addListener(SWT.Selection, this);	            
          }
          
          if (show_new_filter_button)
          {
	        create_new_filter_button = CommonControls.createPushButton(button_area, s_new_filter_button);
	        create_new_filter_button.addListener(SWT.Selection, this);
          }
          
          if (show_new_folder_button)
          {
	        create_new_folder_button = CommonControls.createPushButton(button_area, s_new_folder_button);
	        create_new_folder_button.addListener(SWT.Selection, this);
          }
          
          if (show_new_file_button)
          {
	        create_new_file_button = CommonControls.createPushButton(button_area, s_new_file_button);
	        create_new_file_button.addListener(SWT.Selection, this);
          }
        }
        
        // only TPF root resources are shown in the tree
        if(project_selector != null)
         	project_selector.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if(element instanceof AbstractTPFRootResource) {
					return true;
				}
				return false;
			}
		});
   
        //Finish with a refresh view call so that the viewer objects get populated
        refreshView();	  
	}
	
	/**
	 * Determine whether the control will support using the combo control (simple text with drop down) or not.
	 * 
	 * @param selection_type the selection type
	 * @param root_resource  the root resource for the tree viewer
	 * 
	 * @return true if a combo control is compatible with the selection type and root resource
	 */
	private boolean canUseComboControl(int selection_type, Object root_resource)
	{
	  boolean valid_combo_parameters = false;
	  
	  // A null root allows the combo for any selection type. Otherwise only a TPFContainer root
	  // with TYPE_FILTER_ONLY qualifies.
	  if (root_resource != null)
	  {  		
		//Filters can be in a combo box if the viewerRoot is a TPFContainer
  		if ( root_resource instanceof TPFContainer && 
  			 selection_type == TPFNavigatorBrowser.TYPE_FILTER_ONLY )
  		  valid_combo_parameters = true;
  	  }
  	  else
  	  	valid_combo_parameters = true;
  	  
  	  return valid_combo_parameters;
	}

	/**
	 * Create the combo box version of the GUI
	 * 
	 * @param parent the parent to place the combo box into
	 * @param root the root resource to use
	 */
	private void createComboControl(Composite parent, Object root)
	{
		drop_down_selector = CommonControls.createCombo(parent, true);	
		// Registering this object means both user choices and the manually raised SWT.Selection
		// events reach handleEvent.
		drop_down_selector.addListener(SWT.Selection, this);
	}
	
	/**
	 * Place the tree viewer GUI into the composite parent.
	 * <p>
	 * Assumes that the parent composite will have the tree occupy "all" available space (or as much as can be placed in before
	 * scroll bars must appear.
	 */
	private void createTreeControl(Composite parent, ILabelProvider label_provider)
	{
		// now our new style of selection tree
	  	int style = -1;
		// SINGLE or MULTI is fixed here at creation and cannot be changed later.
		if (is_allowed_multiple_selections)
		  style =  SWT.BORDER|SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL;
		else	  
		  style = SWT.BORDER|SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL;
		
		
	    project_selector = new CommonNavigatorTreeViewer(parent, style);
	    
	    if(label_provider != null)
	    	project_selector.setLabelProvider(label_provider);
			    
		context_menu_action_group = new TPFBrowseActionGroup(this, parent.getShell());
		// create the menu for the tree viewer control
		MenuManager menuMgr = new MenuManager();
		// The menu is emptied before each display, so the listener below refills it from the
		// current action context every time.
		menuMgr.setRemoveAllWhenShown(true);
		
		Menu menu = menuMgr.createContextMenu(project_selector.getTree());
		project_selector.getTree().setMenu(menu);

		// The action service is created even when the context menu is off, because refreshView and
		// selectionChanged set its context.
		actionService = new NavigatorActionService(CommonViewerSiteFactory.createCommonViewerSite("com.ibm.etools.common.navigator.CommonNavigator", project_selector, project_selector.getControl().getShell()), project_selector, project_selector.getNavigatorContentService());
		project_selector.getTree().addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				actionService.dispose();
			}
		});
		if(showContextMenu){
			menuMgr.addMenuListener(new IMenuListener() {
		            public void menuAboutToShow(IMenuManager manager) {
						actionService.fillContextMenu(manager);
		            }
		        });
		}
	                
		// This requires an active workbench window, page and part at the moment the tree is
		// created.
		TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().getActivePart().
		getSite().registerContextMenu(menuMgr, project_selector);
        
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.heightHint = height_hint;
        grid_data.grabExcessHorizontalSpace = true; 
        grid_data.grabExcessVerticalSpace = true; 
        
        project_selector.getControl().setLayoutData(grid_data);
    
        //Add all view filters to the tree viewer
        for (int i=0; all_view_filters != null && i < all_view_filters.size(); i++)
        {
          ViewerFilter next_filter = (ViewerFilter)all_view_filters.elementAt(i);
          // The viewer shows only elements that every attached filter accepts.
          project_selector.addFilter(next_filter);
        }
        
        project_selector.setSorter(TPFProjectNavigatorSorter.getInstance());       
        
        //Listen for selection changes
        project_selector.addSelectionChangedListener(this);
                        
        //Provides a doubleclick listener on the tree
		project_selector.addDoubleClickListener( this ); 
	}
	
	  /**
	   * Defines whether to show the context menu or not.
	   * 
	   * @param showMenu - whether to show the context menu or not.
	   */
	  public void setShowContextMenu(boolean showMenu) {
		  
		  this.showContextMenu = showMenu;
	  }
	  
	  
	/**
	 * Set the TPF resource root from which all objects in the tree view descend from
	 * <p>
	 * Only TPF root resources are accepted as the new root; other objects only cause a refresh.
	 * 
	 * @param object the resource root
	 * @param force should the update be forced regardless of the existing tree contexts?
	 */
	public void setViewerRoot(Object object, boolean force)
	{	  	  
	  boolean refresh_required = false;
	  if(object != null)
	  {
	    //If the input is the same, it can avoid a full refresh
		if (force || !object.equals(viewerRoot))	
		  refresh_required = true;	
	  }
	  else //null input means a definite refresh
  	    refresh_required = true;
	    
	  // Only an AbstractTPFRootResource replaces the root. Null or any other object leaves the
	  // current root in place; it may still cause that root to be refreshed.
	  if (object instanceof AbstractTPFRootResource)
	    viewerRoot = (AbstractTPFRootResource)object;
	  
	  if (refresh_required)
        refreshView();
	}
	
	/**
     * The root used to populate the tree viewer
     * 
     * @return the resource root
	 */
	public Object getViewerRoot()
    {
      return viewerRoot;	  
    }
	
	/**
	 * Handles selection in the combo box and presses of the "new" buttons.
	 */
	public void handleEvent(Event event)
	{		
		if (event.widget != null && (event.widget == drop_down_selector))
		{
	      //Note: this event is called even if the thing that happens to be selected hasn't changed
	      //e.g. selects "Apple", then "Banana" then selects "Apple" again
		  associated_selection_index = drop_down_selector.getSelectionIndex();
		  
		  if (associated_tpf_items_for_drop_down!=null && associated_tpf_items_for_drop_down.size() > associated_selection_index)
		    selected_item = (AbstractTPFResource)associated_tpf_items_for_drop_down.elementAt(associated_selection_index);
		  else
		  {
		    selected_item = null;
		    associated_selection_index = -1;
		  }
		 		  
		  //	We must notify the selected listener (if any)
		  if (associated_listener != null)
	      {
		    Event selection_event = new Event();
		    selection_event.type = SWT.Selection;
			selection_event.widget = drop_down_selector;
			associated_listener.handleEvent(selection_event);
	      }
		  
		}
		else // CREATE A NEW RESOURCE
		{
		  // rc drives follow-up work only for the filter, project and subproject wizards. The file
		  // and folder wizards trigger no refresh.
		  int rc = Dialog.CANCEL;
          IStructuredSelection selection = new StructuredSelection();
          
          if (event.widget != null && (event.widget == create_new_file_button))
          {
            NewTPFFileWizard new_file_wizard = new NewTPFFileWizard();   
            selection = getSelectedResources();
              
            new_file_wizard.init(TPFCorePlugin.getActiveWorkbenchWindow().getWorkbench(), selection);    
            WizardDialog file_wizard_dialog  = new WizardDialog(parent_shell, new_file_wizard);
            file_wizard_dialog.create();
            rc = file_wizard_dialog.open();                       
          }
          else if (event.widget != null && (event.widget == create_new_folder_button))
          {
            NewTPFFolderWizard new_folder_wizard = new NewTPFFolderWizard();   
            selection = getSelectedResources();
              
            new_folder_wizard.init(TPFCorePlugin.getActiveWorkbenchWindow().getWorkbench(), selection);    
            WizardDialog folder_wizard_dialog    = new WizardDialog(parent_shell, new_folder_wizard);
            folder_wizard_dialog.create();
            rc = folder_wizard_dialog.open();             
          }
		  else if ( event.widget != null && event.widget == this.create_new_filter_button)
		  {
		    NewFilterWizard new_filter_wizard   = new NewFilterWizard();       
		    
		    // The filter wizard is seeded with the selected filter, otherwise with a container
		    // root, otherwise with an empty selection.
		    if (this.getSelectedFilter() != null)
		      selection = new StructuredSelection(getSelectedFilter());
		    else if(getViewerRoot () != null && getViewerRoot() instanceof TPFContainer)
			  selection = new StructuredSelection((TPFContainer)getViewerRoot()); 

			//selection will be the default selection in the first page of the wizard      
		    new_filter_wizard.init(TPFCorePlugin.getActiveWorkbenchWindow().getWorkbench(), selection);  
		    WizardDialog filter_wizard_dialog   = new WizardDialog(parent_shell, new_filter_wizard);
		    filter_wizard_dialog.create();
		    rc = filter_wizard_dialog.open();
            
		    if (rc == Dialog.OK)
		    {			            		 
              // The refresh comes first so the new filter is present before it is selected. It is
              // selected under the first parent project the wizard reports.
              refreshView();
		      String new_name = new_filter_wizard.getFilterName();
		      Vector parent_projects = new_filter_wizard.getParentProjectsOfNewFilter();
			            	
              if (new_name != null && parent_projects != null && !parent_projects.isEmpty())
                this.selectFilter( ((TPFContainer)parent_projects.firstElement()).getName(), new_name);
		    }
		  }
		  else if ( event.widget != null &&  event.widget == this.create_new_project_button)
		  {				            	
      	    NewTPFProjectWizard new_project_wizard = new NewTPFProjectWizard(false);

		    if (this.getSelectedProject() != null)
		      selection = new StructuredSelection(getSelectedProject());
		    
		    //Pass the selected project to the wizard
			new_project_wizard.init(TPFCorePlugin.getActiveWorkbenchWindow().getWorkbench(), selection);	
		    WizardDialog project_wizard_dialog = new WizardDialog(parent_shell, new_project_wizard);
		    project_wizard_dialog.create();
		    rc = project_wizard_dialog.open();
     
		    // After a new project only the combo is repopulated here; the tree is left as it is.
		    if (rc == Dialog.OK && drop_down_selector != null)
		    {			            		 
              drop_down_selector.removeAll(); //wipe all existing members from the old one
		      refreshView();
	        }
		  }
		  else if ( event.widget != null && event.widget == this.create_new_subproject_button)
		  {		            	
      	    NewTPFSubprojectWizard new_subproject_wizard = new NewTPFSubprojectWizard();   

      	    if (this.getSelectedProject() != null)
		      selection = new StructuredSelection(getSelectedProject());
			            	
			//Pass the selected project to the wizard
		    new_subproject_wizard.init(TPFCorePlugin.getActiveWorkbenchWindow().getWorkbench(), selection); 			            	
		    WizardDialog project_wizard_dialog = new WizardDialog(parent_shell, new_subproject_wizard);
		    project_wizard_dialog.create();
		    rc = project_wizard_dialog.open();
            
		    if (rc == WizardDialog.OK && this.drop_down_selector != null) 
		    {			            		 
              drop_down_selector.removeAll(); //wipe all existing members from the old one
		      refreshView();
		    }
		  }		  
		}
	}

    /**
     * Determine which buttons are valid and which are not based on the current selection type and the viewer root.
     * Set the flags to true if the given button is valid
     */
    private void setValidButtonFlags()
    {		
		// All flags are cleared first, so after showNewButtons(false) no new button is created.
		show_new_file_button   = false;
		show_new_folder_button = false;
		show_new_filter_button = false;
		show_new_project_button = false;
		
		if (show_all_available_new_buttons)
		{
		  // Project-only shows project; filter-only and project-and-filter show filter and
		  // project; files-only shows all four.
		  switch(selection_type)
		  {
		    case TPFNavigatorBrowser.TYPE_PROJECT_ONLY:
		      show_new_project_button = true;
			  break;
		    case TPFNavigatorBrowser.TYPE_FILTER_ONLY:
			  show_new_filter_button   = true;
		      show_new_project_button = true;
		      break;
		    case TPFNavigatorBrowser.TYPE_PROJECT_AND_FILTER:
			  show_new_filter_button   = true;
		      show_new_project_button = true;
		      break;
		    case TPFNavigatorBrowser.TYPE_FILES_ONLY:
			  show_new_file_button     = true;			  
			  show_new_folder_button   = true;
		      show_new_filter_button   = true;
		      show_new_project_button = true;
			  break;
		  }
		  
		  // The root then narrows the set. A container root removes project; a filter root removes
		  // project and filter; a folder root removes project, filter and folder. The workspace
		  // root removes nothing.
		  if (viewerRoot != null)
		  {
		    if(viewerRoot instanceof TPFContainer)
		    {
			  show_new_project_button = false;
		    }
		    else if (viewerRoot instanceof TPFProjectFilter)
		    {
			  show_new_project_button = false;
 	          show_new_filter_button   = false;
		    }
		    else if (viewerRoot instanceof TPFFolder)
		    {
			  show_new_project_button = false;
			  show_new_filter_button = false;
		      show_new_folder_button = false;
		    }		    
		  }
		}
		
    }	
	
	/**
	 * should the project button be shown
	 */
	protected boolean showNewProject()
	{
	  return show_new_project_button;   
	}

	
	/**
	 * should the filter button be shown
	 */
	protected boolean showNewFilter()
	{
	  return show_new_filter_button;   
	}

	/**
	 * should the folder button be shown
	 */
	protected boolean showNewFolder()
	{
	  return show_new_folder_button;
	}
	
	/**
	 * should the file button be shown
	 */
	protected boolean showNewFile()
	{
	  return show_new_file_button;
	}
	
	/**
	 * should any of the new buttons be shown?  
	 * <p>
	 * The boolean variables are already initialized and this method just aggregates them
	 * 
	 * @return true only if show_new_file_button <b>or</b> show_new_folder_button <b>or</b>
	 * show_new_filter_button <b>or</b> show_new_project_button
	 */
	protected boolean showAtLeastOneNewAction()
	{
	    // createSelectorArea uses this to decide whether the combo layout needs a second column.
	    if (show_new_file_button || show_new_folder_button || show_new_filter_button || show_new_project_button )
          return true;
        else
          return false;      
	}

	public void setEnabled(boolean enable) {
	  if (this.project_selector != null)
		project_selector.getControl().setEnabled(enable);
	  
	  // The disposed checks let this be called after some of the widgets are already gone.
	  if(create_new_file_button != null && !create_new_file_button.isDisposed() )
		  create_new_file_button.setEnabled(enable);
	  
	  if(create_new_folder_button != null && ! create_new_folder_button.isDisposed())
		  create_new_folder_button.setEnabled(enable);
	  
	  if(create_new_filter_button != null && !create_new_filter_button.isDisposed())
		  create_new_filter_button.setEnabled(enable);
	  
	  if(create_new_project_button != null && !create_new_project_button.isDisposed())
		  create_new_project_button.setEnabled(enable);
	  
	  if(create_new_subproject_button != null && !create_new_subproject_button.isDisposed())
		  create_new_subproject_button.setEnabled(enable);
		  
	  if(drop_down_selector != null && !drop_down_selector.isDisposed())
    	  drop_down_selector.setEnabled(enable);

  }

	/**
	 * @param selectedItem the item to treat as selected
	 */
	public void setSelectedItem(AbstractTPFResource selectedItem) {
		
		// Only the field changes. The tree or combo selection, the combo index and the listeners
		// are left untouched.
		this.selected_item = selectedItem;		
	}
	
    /**
     * Expand the double clicked item by one level.  If it has no children, pass the
     * event to the attached listener as a mouse double click event carrying the item.
     */
    public void doubleClick(DoubleClickEvent event )
    {            
          if (project_selector != null )
          {
            TreeItem[] items = this.project_selector.getTree().getSelection();
            
            // Only a single selected tree item is handled; a double click on a multi-selection
            // does nothing.
            if (items.length == 1)
            {
              TreeItem selectedItem = items[0];
              
              project_selector.expandToLevel(selectedItem.getData(), 1);// want to only expand one level                
  
              // The child count is read after expanding, so an item counts as a leaf only when it
              // has no children to show. The listener then receives the element in data as a
              // MouseDoubleClick event.
              if (selectedItem.getItemCount() <= 0)
              {//Treat as an open, since we happen to be on a leaf
                if (associated_listener != null)
                {
                  Event file_double_clicked = new Event();
    			  file_double_clicked.data = selectedItem.getData(); 		
			      file_double_clicked.type = SWT.MouseDoubleClick;
    			  file_double_clicked.widget = event.getViewer().getControl();
    			  
                  associated_listener.handleEvent(file_double_clicked);               	
                }
              }
            }
          }
    }
}
