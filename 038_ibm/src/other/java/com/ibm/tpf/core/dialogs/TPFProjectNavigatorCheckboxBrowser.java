package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.view.TPFProjectNavigatorContentProvider;
import com.ibm.tpf.core.view.TPFProjectNavigatorDecorator;
import com.ibm.tpf.core.view.TPFProjectNavigatorLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Exposes the cp apth selector that
 * uses a Tree based view on multiple source files 
 */
public class TPFProjectNavigatorCheckboxBrowser implements IMenuListener
{ 
	/**
	 * Internal constants
	 */
	private static final String VARIABLE_PATTERN = "%#"; //$NON-NLS-1$
	private static final boolean START_AT_0 = false;
	
	private static final String S_FETCHING_ITEM = DialogResources.getString("TPFDisconnectCheckboxBrowser.progressFetchingItem"); //$NON-NLS-1$
	private static final String S_ITEM_TYPE_FOLDER = DialogResources.getString("TPFDisconnectCheckboxBrowser.progressFolderItem"); //$NON-NLS-1$
	private static final String S_ITEM_TYPE_FILTER = DialogResources.getString("TPFDisconnectCheckboxBrowser.progressFilterItem"); //$NON-NLS-1$
	private static final String S_ITEM_TYPE_PROJECT = DialogResources.getString("TPFDisconnectCheckboxBrowser.progressProjectItem"); //$NON-NLS-1$
	
	private static final String S_ADDING_FILE = DialogResources.getString("TPFDisconnectCheckboxBrowser.progressAddingFile"); //$NON-NLS-1$
	
	/**
	 * Instance variables
	 */
	private TreeViewer project_selector;
	private int height_hint = 400;
	private Object viewerRoot;
	private Shell parent_shell = null;
	CheckBoxTreeCheckStateHandler check_handler;
	private TPFBrowseActionGroup context_menu_action_group;
	
	/**
	 * Constructor
	 *
	 */
	public TPFProjectNavigatorCheckboxBrowser()
	{
		// The root is captured at construction and becomes the tree's input when the control is
		// created.
		viewerRoot = TPFModelUtil.getTPFProjectRoot();
	}
	
	/**
	 * Method for creating the control area with optional facilities
	 * @param parent
	 */
	public void createControlArea(Composite parent)
	{
		parent_shell = parent.getShell();
		createSelectorArea(parent);
	}
	
	/**
	 * Sets the default height of the checkbox tree
	 * @param height_hint - the height 
	 */
	public boolean setHeightHint(int height_hint)
	{
		// sanbity check
		if (height_hint > 0)
		{
			this.height_hint = height_hint;
		}
		
		// Returns true only when the tree does not exist yet. The hint is read once, when the tree
		// is created, so a later call stores the value but does not resize the tree. Values of
		// zero or less are ignored and the previous hint is kept.
		if (project_selector == null)
		{
			return true;
		}
		else
		{
			return false;			
		}
	}
	
	/**
	 * Adds a check handler to the tree
	 * @param listener - a check state listener
	 */
	public void addCheckStateChangedListener(ICheckStateListener listener)
	{  
        // Does nothing before createControlArea has built the tree, so listeners must be added
        // afterwards.
        if (project_selector != null && 
        	project_selector instanceof CheckboxTreeViewer)
        {
            ((CheckboxTreeViewer)project_selector).addCheckStateListener(listener);
        }
	}
	
	/**
	 * Method for adding a tree listener to the tree that is created
	 * @param listener - the ITreeViewerListener to be added to the tree
	 */
	public void addTreeListener(ITreeViewerListener listener)
	{
		if (project_selector != null && 
	        	project_selector instanceof CheckboxTreeViewer)
	    {
	         ((CheckboxTreeViewer)project_selector).addTreeListener(listener);
	    }
	}
	
	/**
	 * Creates the tree control
	 * @param parent - the parent composite
	 */
	private void createSelectorArea(Composite parent)
	{
		Composite project_and_filter_area = CommonControls.createComposite(parent, 1);
		
		// show a tree view control - part of an enabled wizard
		createTreeControl(project_and_filter_area); 
	}
	
	/**
	 * Creates the tree control
	 * @param parent - the parent 
	 */
	private void createTreeControl(Composite parent)
	{
		int style = -1;
		
		style = SWT.CHECK | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL;
		// The style includes SWT.CHECK, so the casts to CheckboxTreeViewer elsewhere hold for this
		// tree. Hash lookup is then turned on, so tree elements need consistent equals and
		// hashCode.
		project_selector = new CheckboxTreeViewer(parent, style);
		((StructuredViewer)project_selector).setUseHashlookup(true);	
		
		// set the content provider
		TPFProjectNavigatorContentProvider content_provider = new TPFProjectNavigatorContentProvider();
		((AbstractTreeViewer)project_selector).setContentProvider(content_provider);
		
		// Create the label provider, TPF specific tree roots and pretty icons
		TPFProjectNavigatorLabelProvider aLabelProvider = new TPFProjectNavigatorLabelProvider();
		new TPFProjectNavigatorDecorator();
		DecoratingLabelProvider decoratingLabelProvider = new DecoratingLabelProvider(aLabelProvider, aLabelProvider);	
		project_selector.setLabelProvider(decoratingLabelProvider);
		
		// Create the check state handler that takes care of tree interactions
		check_handler = new CheckBoxTreeCheckStateHandler((CheckboxTreeViewer)project_selector, content_provider);  
		
		context_menu_action_group = new TPFBrowseActionGroup((CheckboxTreeViewer)project_selector,
													   parent.getShell());
		
		// Set up context menu for this tree.
		MenuManager menuMgr = new MenuManager();
	    // The menu is emptied before every showing, so menuAboutToShow must refill it each time
	    // through the action group.
	    menuMgr.setRemoveAllWhenShown(true);
	    
	    Menu menu = menuMgr.createContextMenu(project_selector.getTree());
	    project_selector.getTree().setMenu(menu);
	    menuMgr.addMenuListener(this);
		
		// set default layout data
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		// The hint is only applied here, at creation time.
		grid_data.heightHint = height_hint;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		
		// The content and label providers are set before the input, so the first population of the
		// tree already uses them.
		project_selector.getControl().setLayoutData(grid_data);
		// set the input
		((StructuredViewer)project_selector).setInput(viewerRoot); 
	}
	
	public void menuAboutToShow(IMenuManager manager)
	{
		if (context_menu_action_group != null)
		{
			context_menu_action_group.fillContextMenu(manager);
		}
	}
	
	/**
	 * Returns a boolean indicating whether the tree item in question has already
	 * downloaded its children
	 * @param tpf_tree_item - the expandable tree item for which state is needed
	 * @return
	 */
	public boolean isAlreadyExpanded(AbstractTPFRootResource tpf_tree_item)
	{
		boolean already_expanded = false;
		
		// Before the tree is created there is no handler, and every item reads as not expanded.
		if (check_handler != null)
		{
			already_expanded = check_handler.isAlreadyExpanded(tpf_tree_item);
		}
		
		return already_expanded;
	}
	
	/**
	 * Returns a boolean whether there are any files checked in the tree at all
	 * @return
	 */
	public boolean isSomethingChecked()
	{
		boolean checked = false;
		
		// This method is a very quick scan of checked items
		if (project_selector instanceof CheckboxTreeViewer)
        {
            CheckboxTreeViewer checkbox_viewer = (CheckboxTreeViewer)project_selector;
            Object checked_objects[] = checkbox_viewer.getCheckedElements();
            
            // A checked file answers at once. Containers are delegated to the searches below, and
            // the loop stops at the first positive result.
            for (int i = 0; checked_objects != null && i < checked_objects.length; i++)
            {
            	if (checked_objects[i] instanceof TPFFile)
            	{
            		checked = true;
            		break;
            	}
            	else if (checked_objects[i] instanceof TPFFolder)
            	{
            		TPFFolder folder = (TPFFolder)checked_objects[i];
            		checked = isFileCheckedInFolder(checkbox_viewer, folder);
            		
            		if (checked)
            		{
            			break;
            		}
            	}
            	else if (checked_objects[i] instanceof TPFProjectFilter)
            	{
            		TPFProjectFilter filter = (TPFProjectFilter)checked_objects[i];
            		checked = isFileCheckedInFilter(checkbox_viewer, filter);
            		
            		if (checked)
            		{
            			break;
            		}
            	}
            	else if (checked_objects[i] instanceof TPFProject)
            	{
            		TPFProject project = (TPFProject)checked_objects[i];
            		checked = isFileCheckedInProject(checkbox_viewer, project);
            		
            		if (checked)
            		{
            			break;
            		}
            	}
            }
        }
		
		return checked;
	}
	
	/**
	 * Method for determining if any files in the folder are checked.  Note this method can fail
	 * at any point in the search, it needs to check every file in every folder
	 * anywhere in view.
	 * @param checkbox_viwer - the CheckBoxViewer object
	 * @param folder - the folder to examine
	 * @return a boolean indicating whether anything is checked
	 */
	private boolean isFileCheckedInFolder(CheckboxTreeViewer checkbox_viwer, TPFFolder folder)
	{
		// When the folder's children have not been fetched yet they cannot be searched, so the
		// folder counts as possibly holding a checked file and true is returned. The same rule in
		// the filter and project variants means isSomethingChecked can report true when nothing
		// below is actually checked.
		boolean has_child_checked = false;
		
		//and is already exanded (see if no grey)
		if (check_handler.isAlreadyExpanded(folder))
		{
			AbstractTPFRootResource[] children = folder.getChildren();
	
			for (int j = 0; j < children.length; j++)
			{
				if (children[j] instanceof TPFFile)
				{
					// files are easy
					if (checkbox_viwer.getChecked(children[j]))
					{
						has_child_checked = true;
						break;
					} 
				}
				else if (children[j] instanceof TPFFolder) 
				{
					// Only checked subfolders are searched; a subfolder whose own box is off is
					// taken to hold no checked file.
					if (checkbox_viwer.getChecked(children[j]))
					{
						has_child_checked = isFileCheckedInFolder(checkbox_viwer, (TPFFolder)children[j]);
						if (has_child_checked)
						{
							break;
						}
					}
				}
			}
		}
		else
		{
			// we bail out here, in this case the last chance check is the 
			// one that matters;
			
			has_child_checked = true;
		}
		
		return has_child_checked;
	}
	
	/**
	 * Method for determining if any files in the filter are checked.  Note this method can fail
	 * at any point in the search, it needs to check every file in every folder
	 * anywhere in view.
	 * @param checkbox_viewer - the CheckBoxViewer object
	 * @param filter - the filter to examine
	 * @return a boolean indicating whether anything is checked
	 */
	private boolean isFileCheckedInFilter(CheckboxTreeViewer checkbox_viewer, TPFProjectFilter filter)
	{
		// As with folders, an unexpanded filter returns true because its contents are unknown.
		boolean has_child_checked = false;
		
		//and is already exanded (see if no grey)
		if (check_handler.isAlreadyExpanded(filter))
		{
			AbstractTPFRootResource[] children = filter.getChildren();
	
			for (int i = 0; children != null && i < children.length; i++)
			{
				if (children[i] instanceof TPFFile)
				{
					// files are easy
					if (checkbox_viewer.getChecked(children[i]))
					{
						has_child_checked = true;
						break;
					} 
				}
				else if (children[i] instanceof TPFFolder) 
				{
					if (checkbox_viewer.getChecked(children[i]))
					{
						has_child_checked = isFileCheckedInFolder(checkbox_viewer, (TPFFolder)children[i]);
						if (has_child_checked)
						{
							break;
						}
					}
				}
			}
		}
		else
		{
			// we bail out here, in this case the last chance check is the 
			// one that matters;
			
			has_child_checked = true;
		}
		
		return has_child_checked;
	}  
	
	/**
	 * Method for determining if any files in the project are checked.  Note this method can fail
	 * at any point in the search, it needs to check every file in every folder
	 * anywhere in view.
	 * @param checkbox_viewer - the CheckBoxViewer object
	 * @param project - the TPFProject to examine
	 * @return a boolean indicating whether anything is checked
	 */
	private boolean isFileCheckedInProject(CheckboxTreeViewer checkbox_viewer, TPFProject project)
	{
		// As with folders, an unexpanded project returns true because its filters' contents are
		// unknown.
		boolean has_child_checked = false;
		
		//and is already exanded (see if no grey)
		if (check_handler.isAlreadyExpanded(project))
		{
			AbstractTPFRootResource[] child_filters = project.getChildren();
	
			for (int i = 0; child_filters != null && i < child_filters.length; i++)
			{
				// Children that are not filters, or whose box is off, are skipped without a
				// search.
				if (child_filters[i] instanceof TPFProjectFilter &&
					checkbox_viewer.getChecked(child_filters[i]))
				{
					has_child_checked = isFileCheckedInFilter(checkbox_viewer, (TPFProjectFilter)child_filters[i]);
					if (has_child_checked)
					{
						break;
					}
				}
			}
		}
		else
		{
			// we bail out here, in this case the last chance check is the 
			// one that matters;
			
			has_child_checked = true;
		}
		
		return has_child_checked;
	}
	
	/**
	 * Returns a vector of all filters that are checked but not necessarily expanded
	 * @return - a vector of TPFProjectFilter items, or null if the search was cancelled
	 */
	public Vector getCheckedFilters()
	{
		Vector all_checked_filters = null;
		
		// Get all of the checked filters.
		try
		{
			// No progress monitor is passed. Descent stops at filters, so their contents are never
			// fetched.
			all_checked_filters = check_handler.getCheckedTreeItems(null, new ICheckBoxTreeSelectionHelper()
			{
				public boolean isTargetType(Object tree_item)
				{
					boolean add_to_list = false;

					if (tree_item instanceof TPFProjectFilter)
					{
						add_to_list = true;
					}

					return add_to_list;
				}

				public String getProgressMessage(Object next)
				{
					return null; 
				}

				// Filters sit directly under projects, and projects under the root. Descending no
				// further keeps the search from opening filters.
				public boolean shouldCheckChildren(Object tree_item)
				{
					boolean check_children = false;
					
					// only projects and the root contain filters
					if (tree_item instanceof TPFProject || tree_item instanceof TPFProjectRoot)
					{
						check_children = true; 
					}
					
					return check_children;
				}
			});
		}
		catch (OperationCancelledByUserException e)
		{				
			// On cancellation only a trace is written and null is returned, so callers must allow
			// for a null vector.
			TPFCorePlugin.writeTrace(getClass().getName(),
									  "Unexpected exception caught.",  //$NON-NLS-1$
									  40,
									  Thread.currentThread());
		}

		return all_checked_filters;
	}
	
	/**
	 * Returns a vector of all of the files that may be contained in multiple filters - all will
	 * be included, this tree is NOT filterable
	 * @return a vector containing all unique files that are checked, the items are of type TPFFolder
	 * and TPFFile
	 * @param progress_monitor - a dynamic task progress monitor that shows progress then returns
	 *         a vector of expanded items
	 * @throws OperationCancelledByUserException - if the user clicks cancel - an exception is thrown
	 */
	public Vector getCheckedFilesAndFolders(DynamicTaskProgressMonitorManager progress_monitor) throws OperationCancelledByUserException
	{                                                                                                                    
		// Get all of the checked files.
		Vector all_checked_files = check_handler.getCheckedTreeItems(progress_monitor, new ICheckBoxTreeSelectionHelper()
		{
			// Unlike getCheckedFiles, checked folders are returned alongside files.
			public boolean isTargetType(Object tree_item)
			{
				boolean add_to_list = false;

				if (tree_item instanceof TPFFile)
				{
					add_to_list = true;
				}
				else if (tree_item instanceof TPFFolder)
				{
					add_to_list = true;
				}
				
				return add_to_list;
			}

			public String getProgressMessage(Object next)
			{
				String message = null;
				
				// Files get no progress message; only containers, whose children may need
				// fetching, do.
				if (next instanceof AbstractTPFRootResource && 
					!(next instanceof TPFFile))
				{						
					AbstractTPFRootResource resource = (AbstractTPFRootResource)next;
					// The two strings fill the message's placeholders in array order: the item
					// type label from getResourceName, then the item's own name.
					message = ExtendedString.substituteVariables(VARIABLE_PATTERN, 
										  						 START_AT_0, 
										  						 S_FETCHING_ITEM, 
										  						 new String []{getResourceName(resource), resource.getName()});
				}
				return message; 
			}

			// Every level is walked, so unexpanded containers may have their children fetched. The
			// progress message covers that wait, and cancelling throws
			// OperationCancelledByUserException out of this method.
			public boolean shouldCheckChildren(Object tree_item)
			{
				return true;
			}
		});
		
		return all_checked_files;

	}
	
	public Vector getCheckedFiles(DynamicTaskProgressMonitorManager progress_monitor) throws OperationCancelledByUserException
	{
		// Get all of the checked files.
		Vector all_checked_files = check_handler.getCheckedTreeItems(progress_monitor, new ICheckBoxTreeSelectionHelper()
		{
			public boolean isTargetType(Object tree_item)
			{
				boolean add_to_list = false;

				if (tree_item instanceof TPFFile)
				{
					add_to_list = true;
				}
				return add_to_list;
			}

			public String getProgressMessage(Object next)
			{
				String message = null;
				
				if (next instanceof AbstractTPFRootResource && 
					!(next instanceof TPFFile))
				{						
					AbstractTPFRootResource resource = (AbstractTPFRootResource)next;
					message = ExtendedString.substituteVariables(VARIABLE_PATTERN, 
										  						 START_AT_0, 
										  						 S_FETCHING_ITEM, 
										  						 new String []{getResourceName(resource), resource.getName()});
				}
				return message; 
			}

			public boolean shouldCheckChildren(Object tree_item)
			{
				return true;
			}
		});
		
		return all_checked_files;
		
	}
	
	/**
	 * Returns a string array of each unique host name that is involved in the current
	 * set of checked items
	 */
	public String [] getAffectedHostNames()
	{
		// Collects the distinct remote host names behind the current check marks, without fetching
		// any children.
		Vector unique_host_names = new Vector();
		
		if (project_selector instanceof CheckboxTreeViewer)
        {
            CheckboxTreeViewer checkbox_viewer = (CheckboxTreeViewer)project_selector;
            Object checked_objects[] = checkbox_viewer.getCheckedElements();
            
            for (int i = 0; checked_objects != null && i < checked_objects.length; i++)
            {
            	if (checked_objects[i] instanceof TPFFile)
            	{
            		TPFFile file = (TPFFile)checked_objects[i]; 
            		addUniqueHost((file.getParentFilterString()), unique_host_names);
            	}
            	else if (checked_objects[i] instanceof TPFFolder)
            	{
            		// Expanded containers are skipped because their checked descendants appear in
            		// getCheckedElements themselves. An unexpanded one has to stand in for its
            		// contents, which is why only unexpanded folders, filters and projects add
            		// hosts here.
            		TPFFolder folder = (TPFFolder)checked_objects[i]; 
            		// only add this one if everything below has been uncovered
            		if (!isAlreadyExpanded(folder))
            		{
            			addUniqueHost((folder.getParentFilterString()), unique_host_names);
            		}
            	}
            	else if (checked_objects[i] instanceof TPFProjectFilter)
            	{
            		TPFProjectFilter filter = (TPFProjectFilter)checked_objects[i];
            		if (!isAlreadyExpanded(filter))
            		{
            			addUniqueHostsForFilter(filter, unique_host_names);
            		}
            	}
            	else if (checked_objects[i] instanceof TPFProject)
            	{
            		TPFProject project = (TPFProject)checked_objects[i];
            		if (!isAlreadyExpanded(project))
            		{
            			AbstractTPFRootResource[] filter_children = project.getChildren();
            			TPFProjectFilter next_filter;
            			
            			for (int j = 0; filter_children != null && j < filter_children.length; j++)
                		{
            				// The cast assumes every child of a project is a TPFProjectFilter; any
            				// other child type throws ClassCastException.
            				next_filter = (TPFProjectFilter)filter_children[j];
            				addUniqueHostsForFilter(next_filter, unique_host_names);
                		}
            		}
            	}
            }
        }
		
		// Convert vector to a String array
		String [] unique_names = new String [unique_host_names.size()];
		// Hosts keep the order in which they were first met.
		unique_host_names.copyInto(unique_names);
		
		return unique_names; 
	}
	
	/**
	 * Method for adding the unique hosts for the filter that is not already exanded
	 * @param filter
	 * @param unique_host_names
	 */
	private void addUniqueHostsForFilter(TPFProjectFilter filter, Vector unique_host_names)
	{
		Vector all_filter_strings = filter.getFilterStrings();
		
		for (int j = 0; all_filter_strings != null && j < all_filter_strings.size(); j++)
		{
			addUniqueHost(((ConnectionPath)all_filter_strings.elementAt(j)), 
						   unique_host_names);
		}	
	}
	
	/**
	 * Method for adding a unique host to the current vector of next_host_path
	 * @param next_host_path
	 * @param existing_host_names
	 */
	private void addUniqueHost(ConnectionPath next_host_path, Vector existing_host_names)
	{
		String next_host_name;
		boolean already_added = false;
		
		// Local paths add no host, so a selection that is only local yields an empty array.
		if (!next_host_path.isLocal())
		{
			for (int i = 0; i < existing_host_names.size(); i++)
			{
				next_host_name = (String)existing_host_names.elementAt(i);
				// Names are compared with isSameHostName instead of equals, so spellings it treats
				// as one host are added once. The first spelling met is the one kept.
				if (ConnectionPath.isSameHostName(next_host_name, 
										next_host_path.getRemoteSystemName()))
				{
					already_added = true;
					break;
				}
			}
			
			if (!already_added)
			{
				existing_host_names.addElement(next_host_path.getRemoteSystemName());
			}
		}		
	}

	/**
	 * Utility method for determining the name of the item
	 * @param resource
	 * @return
	 */
	private String getResourceName(AbstractTPFRootResource resource)
	{
		if (resource instanceof TPFProject)
		{
			return S_ITEM_TYPE_PROJECT;
		}
		else if (resource instanceof TPFProjectFilter)
		{
			return S_ITEM_TYPE_FILTER;
		}
		else if (resource instanceof TPFFolder)
		{
			return S_ITEM_TYPE_FOLDER;
		}
						
		// Any other type, such as the project root, gets an empty type label in the progress
		// message.
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * This is for the special case where we want to select all members of a filter
	 * to be included in the disconnect opereration
	 * @return a vector of filters
	 */
	public Vector getFiltersRequiringAccessCheck()
	{
		Vector unExpandedFilters = new Vector();
				
		Vector selected_filters = getCheckedFilters();
		
		for (int i = 0; i < selected_filters.size(); i++)
		{
			TPFProjectFilter filter = (TPFProjectFilter)selected_filters.elementAt(i);

			if (!isAlreadyExpanded(filter))
			{
				unExpandedFilters.add(filter);
			}
		}		
		
		return unExpandedFilters;
	}
	
	/**
	 * Setting the initial selection
	 * @param selection
	 */
	public void setInitialSelection(ISelection selection)
	{
		if (selection != null && selection instanceof IStructuredSelection)
		{
			// break down contained items into their respective categories
			Vector tpfProjects = new Vector();
			TPFProject tpfProject;
			Vector tpfFilters = new Vector();
			TPFProjectFilter tpfFilter;
			TPFProjectFilter parentFilter;
			boolean included;
			Vector tpfFiles = new Vector();
			TPFFile tpfFile;
			Vector tpfFolders = new Vector();
			TPFFolder tpfFolder;
			
			IStructuredSelection initialSelection = (IStructuredSelection)selection;
			Iterator selectionIterator = initialSelection.iterator();
			while (selectionIterator.hasNext())
			{
				Object next = selectionIterator.next();
				if (next instanceof TPFProject)
				{
					tpfProjects.addElement(next);
				}
				else if (next instanceof TPFProjectFilter)
				{
					tpfFilter = (TPFProjectFilter)next;
					// parent project is included?
					tpfProject = tpfFilter.getParentTPFProject();
					// Parents are matched only against items gathered earlier in the iteration. A
					// filter seen before its project therefore stays in the list, and the result
					// depends on selection order.
					included = tpfProjects.contains(tpfProject);
					
					if (!included)
					{
						tpfFilters.add(tpfFilter);
					}	
				}
				else if (next instanceof TPFFolder)
				{
					tpfFolder = (TPFFolder)next;
					// parent filter is included?
					parentFilter = tpfFolder.getParentFilter();
					
					// A folder is dropped when its direct parent filter or its project is already
					// selected. Enclosing selected folders are not consulted.
					if (!tpfFilters.contains(parentFilter))
					{	
						// parent project isn't included?
						TPFProject project = tpfFolder.getParentTPFProject();
						
						if (!tpfProjects.contains(project))
						{
							tpfFolders.addElement(tpfFolder);
						}
					}
				}
				else if (next instanceof TPFFile)
				{
					tpfFile = (TPFFile)next;
					
					// parent folder is included?
					Object nextParent = tpfFile.getParent();
					
					// sometimes, files live in filters and have no parent folder
					included = false;
					// The walk climbs through enclosing folders and stops at the first parent that
					// is not a TPFFolder. A file placed directly in a filter skips the loop and
					// goes straight to the filter and project checks.
					while (nextParent instanceof TPFFolder)
					{
						// compare to include folders
						if (tpfFolders.contains(nextParent))
						{
							included = true;
							break;
						}
						nextParent = ((TPFFolder)nextParent).getParent();
					}
					
					if (!included)
					{	
						// parent filter is included?
						tpfFilter = tpfFile.getParentFilter();
						
						if (!tpfFilters.contains(tpfFilter))
						{					
							// parent project isn't included?
							TPFProject project = tpfFile.getParentTPFProject();
							
							if (!tpfProjects.contains(project))
							{
								tpfFiles.addElement(tpfFile);
							}
						}
					}
				}
			}
			
			if (project_selector instanceof CheckboxTreeViewer)
			{
				CheckboxTreeViewer checkboxViewer = (CheckboxTreeViewer)project_selector;
				
				// The array size is the sum of the four lists, so the four copy loops fill it
				// exactly. Projects go first, then filters, folders and files.
				Object [] allItems = new Object [tpfProjects.size() + tpfFilters.size() + tpfFolders.size() + tpfFiles.size()];
				int allIndex = 0;
	            
				// gather and check requested items
				for (int i = 0; i < tpfProjects.size(); i++)
				{
					allItems[allIndex++] = tpfProjects.elementAt(i);
				}
				for (int i = 0; i < tpfFilters.size(); i++)
				{
					allItems[allIndex++] = tpfFilters.elementAt(i);
				}
				for (int i = 0; i < tpfFolders.size(); i++)
				{
					allItems[allIndex++] = tpfFolders.elementAt(i);
				}
				for (int i = 0; i < tpfFiles.size(); i++)
				{
					allItems[allIndex++] = tpfFiles.elementAt(i);
				}
	            
	            // This replaces the viewer's whole checked set, so anything checked before is
	            // cleared.
	            checkboxViewer.setCheckedElements(allItems);
			}
		}
	}
}
