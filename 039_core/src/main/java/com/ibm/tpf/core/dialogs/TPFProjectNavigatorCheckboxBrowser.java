/*
 * Builds a checkbox tree of the workspace and turns the user's checks on projects, filters,
 * folders and files into lists of files, folders, filters and remote host names. The tree's
 * content comes from the common navigator content service, and a view filter limits it to TPF
 * model resources. Callers construct it, may set the height hint and add view filters, and then
 * call createControlArea, because the hint and the filters are applied only while the tree is
 * built. A CheckBoxTreeCheckStateHandler shares the viewer and its content provider and records
 * which items were expanded. The check and host queries consult it so that nodes never expanded
 * are judged without fetching their contents. A navigator action service fills the context menu
 * and follows the tree selection, and Select All and Deselect All buttons set the check state of
 * tree items that already exist.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.etools.common.navigator.CommonNavigatorActionContext;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.ui.actions.TPFProjectNavigatorSorter;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.UtitlityResources;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonViewerSiteFactory;
import org.eclipse.ui.navigator.INavigatorContentService;
import org.eclipse.ui.navigator.NavigatorActionService;
import org.eclipse.ui.navigator.NavigatorContentServiceFactory;

/**
 * Acts as a menu listener so the context menu is refilled each time it opens, and as an SWT
 * listener for the Selection events of the two buttons.
 */
public class TPFProjectNavigatorCheckboxBrowser implements IMenuListener,Listener {


   // define any variables in a string that you want to be automatically replaced
   protected static final  String VARIABLE_PATTERN = "%#"; //$NON-NLS-1$  
   

   /**
    * VARIABLE_PATTERN and this flag are both passed to ExtendedString.substituteVariables when the
    * fetching message is built in getCheckedFilesAndFolders.
    */
   protected static final boolean START_AT_0 = false;  // used for substituting variables in strings 

   /**
    * Progress template that receives two values in this order: the item type label from
    * getResourceName, then the resource's name.
    */
   protected final static String S_FETCHING_ITEM =
      DialogResources.getString("TPFDisconnectCheckboxBrowser.progressFetchingItem"); //$NON-NLS-1$

   /**
    * Type labels returned by getResourceName, one for each kind of resource that is fetched from
    * the host during traversal.
    */
   protected final static String S_ITEM_TYPE_FOLDER =
      DialogResources.getString("TPFDisconnectCheckboxBrowser.progressFolderItem"); //$NON-NLS-1$

   protected final static String S_ITEM_TYPE_FILTER =
      DialogResources.getString("TPFDisconnectCheckboxBrowser.progressFilterItem"); //$NON-NLS-1$

   protected final static String S_ITEM_TYPE_PROJECT =
      DialogResources.getString("TPFDisconnectCheckboxBrowser.progressProjectItem"); //$NON-NLS-1$

   protected final static String S_ITEM_TYPE_SUBPROJECT =
      DialogResources.getString("TPFDisconnectCheckboxBrowser.progressSubprojectItem"); //$NON-NLS-1$

   protected final static String S_ADDING_FILE =
      DialogResources.getString("TPFDisconnectCheckboxBrowser.progressAddingFile"); //$NON-NLS-1$

   /**
    * Always created as a CheckboxTreeViewer in createTreeControl. It is null until
    * createControlArea runs, which the listener-adding methods test for.
    */
   private TreeViewer project_selector;
   /**
    * Height given to the tree's GridData; it is read only once, when the tree is created.
    */
   private int height_hint = 400;
   /**
    * Workspace root, set by the constructor and later given to the viewer as its input.
    */
   private Object viewerRoot;

   private Shell parent_shell = null;

   /**
    * Holds check and expansion state for the tree. It is assigned only in createTreeControl, so
    * every method that calls it needs createControlArea to have run first.
    */
   CheckBoxTreeCheckStateHandler check_handler; 
   
   // action stuff //
   private TPFBrowseActionGroup context_menu_action_group; 
   /**
    * View filters collected by addViewFilter and installed on the viewer once, during tree
    * creation.
    */
   private Vector viewFilters = new Vector();
   
   private Button selectAllButton;
   private Button deSelectAllButton;
   
   /**
    * Built against a common navigator viewer site and the content service below. It supplies the
    * context menu entries and is disposed together with the tree.
    */
   private NavigatorActionService actionService;
   private INavigatorContentService service;
    /**
    * Constructor.
    */
   public TPFProjectNavigatorCheckboxBrowser() {

       viewerRoot = ResourcesPlugin.getWorkspace().getRoot();
   }

   public void createControlArea(Composite parent) {
      // Records the parent's shell before the tree and buttons are built inside the parent.
      parent_shell = parent.getShell();
      
      createSelectorArea(parent);
   }

   /**
    * Values of zero or less are ignored. Returns true while the tree does not exist yet, meaning
    * the hint will still be used. It returns false once the tree exists, and the layout then keeps
    * the height it was created with.
    */
   public boolean setHeightHint(int h) {
      if( h > 0 ) {
         height_hint = h;
      }
      if( project_selector == null ) {
         return true;   
      } 	 	
      else {
         return false;
      }
   }

   /**
    * Does nothing if called before createControlArea, because the viewer does not exist yet and
    * the listener is dropped.
    */
   public void addCheckStateChangedListener(ICheckStateListener l) {

      if( project_selector != null ) {
         if( project_selector instanceof CheckboxTreeViewer ) {
            ((CheckboxTreeViewer)project_selector).addCheckStateListener(l);
         }
      }
   }

   /**
    * Same rule as addCheckStateChangedListener: a listener added before the tree exists is lost.
    */
   public void addTreeListener(ITreeViewerListener l) {

      if( project_selector != null ) {
         if( project_selector instanceof CheckboxTreeViewer ) {
            ((CheckboxTreeViewer)project_selector).addTreeListener(l);
         }
      }
   }

   /**
    * Create controls for the user to select a TPF project, filters, folders, and files
    */
   private void createSelectorArea(Composite parent) {

      // A one-column composite that stacks the tree above the button row.
      Composite project_and_filter_area = CommonControls.createComposite(parent, 1);
      
      // the tree that allows user to drill down and select projects,
      // filters, folders, and files
      createTreeControl(project_and_filter_area);
   }

   private void createTreeControl(Composite parent) {

      int style = -1;                

      // SWT.CHECK gives each item a checkbox, and MULTI lets several rows be selected at once.
      style = SWT.BORDER|SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.CHECK; // if want multiple selection

      // Hash lookup lets the viewer map elements to items quickly. This matters for the many
      // getChecked calls made during the checked-file searches.
      project_selector = new CheckboxTreeViewer(parent, style);
      ((CheckboxTreeViewer)project_selector).setUseHashlookup(true);
      
      // Content comes from the common navigator's content service, so the tree offers the same
      // elements as that navigator before the view filters narrow them.
      service  = NavigatorContentServiceFactory.INSTANCE.createContentService("com.ibm.etools.common.navigator.CommonNavigator");
      actionService = new NavigatorActionService(CommonViewerSiteFactory.createCommonViewerSite("com.ibm.etools.common.navigator.CommonNavigator", //$NON-NLS-1$
          project_selector, project_selector.getControl().getShell()), project_selector, service);
      // The content provider must be set before the check handler is built, because the handler
      // takes it from the viewer.
      project_selector.setContentProvider(service.createCommonContentProvider());
      // Labels are wrapped with the workbench decorator manager, so navigator decorations also
      // show here.
      project_selector.setLabelProvider(new DecoratingLabelProvider(service.createCommonLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));

      
      // create a handler for the tree control
      check_handler = new CheckBoxTreeCheckStateHandler(
        				(CheckboxTreeViewer)project_selector, 
							(ITreeContentProvider)(project_selector.getContentProvider()));
      
      
      // add a sorter to make ordering nicer
      project_selector.setSorter(TPFProjectNavigatorSorter.getInstance());

   
      // Action group built on the same checkbox viewer and the parent's shell.
      context_menu_action_group = 
         new TPFBrowseActionGroup((CheckboxTreeViewer)project_selector, 
         			parent.getShell());
 
      MenuManager menuMgr = new MenuManager();
      // Because all items are removed each time the menu is shown, menuAboutToShow rebuilds the
      // menu from scratch on every opening.
      menuMgr.setRemoveAllWhenShown(true);
      Menu menu = menuMgr.createContextMenu(project_selector.getTree());
      project_selector.getTree().setMenu(menu);
      menuMgr.addMenuListener(this);
      
      // create a size hint
      GridData grid_data = new GridData(GridData.FILL_BOTH);
      // height_hint is read here, so calling setHeightHint after this point does not change the
      // layout.
      grid_data.heightHint = height_hint;
           
      grid_data.grabExcessHorizontalSpace = true;
      grid_data.grabExcessVerticalSpace = true;
      
      project_selector.getControl().setLayoutData(grid_data);
      
      // A two-column composite that places the two buttons side by side.
      Composite buttonComp = CommonControls.createComposite(parent, 2);
      
      selectAllButton = CommonControls.createPushButton(buttonComp, UtitlityResources.getString("SelectAllComposite.selectAll")); //$NON-NLS-1$
	   // Both buttons report to handleEvent on this object, and handleSelection tells them apart
	   // by comparing the widget.
	   selectAllButton.addListener (SWT.Selection, this);
      
	   deSelectAllButton = CommonControls.createPushButton(buttonComp, UtitlityResources.getString("SelectAllComposite.deselectAll")); //$NON-NLS-1$
	   deSelectAllButton.addListener (SWT.Selection, this);
      
      // Filters are installed before setInput, so the very first population of the tree is already
      // filtered.
      addAllViewFilters();
      project_selector.setInput(viewerRoot);
      
      // Keeps the action service's context equal to the current selection, so the context menu
      // offers actions for the selected items.
      project_selector.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				actionService.setContext(new CommonNavigatorActionContext(project_selector, event.getSelection()));
			}
      });

      // Both navigator services are released when the tree widget is disposed; nothing else in
      // this class disposes them.
      project_selector.getTree().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				actionService.dispose();
				service.dispose();
			}
      });
      // Until the user selects something, the action context is the viewer input, which is the
      // workspace root.
      actionService.setContext(new CommonNavigatorActionContext(project_selector, new StructuredSelection(project_selector.getInput())));
  }

   /**
    * Fills the context menu with actions based on the current selection.
    * 
    * @param manager the context menu manager to add entries to
    */
   public void menuAboutToShow(IMenuManager manager) {
      // Called on every opening with an emptied menu (see setRemoveAllWhenShown), so the entries
      // always reflect the current context.
      actionService.fillContextMenu(manager);
   }
   
   /**
    * Has the user already expanded this folder or filter such that all of its files are shown
    * in the tree?
    */
   public boolean isAlreadyExpanded(AbstractTPFRootResource tpf_tree_item) {

      // Returns false when the tree has not been created and no handler exists yet.
      boolean already_expanded = false;

      if( check_handler != null ) {
         already_expanded = check_handler.isAlreadyExpanded(tpf_tree_item); 
      }

      return already_expanded;
   }

   /**
    * Return true only if any of the resources at or below the current selection are files.
    * This method does not force anything to be expanded and instead just
    * looks at what has been expanded in the tree.  This approach is used since with large numbers
    * of filters, the error checking may take a long time to return.
    * @return boolean indicating whether any of the resources at or below the current selection are files
    */
   public boolean isSomethingChecked() {

      // The result is overwritten for each folder, filter or container, but the loop stops at the
      // first true. It therefore ends true exactly when some checked element reports a file. Types
      // are tested in order, so an element matching several types is handled by the first matching
      // branch. For example, a checked filter that was never expanded counts as true without
      // contacting the host.
      boolean checked = false;

      if( project_selector instanceof CheckboxTreeViewer ) {
         CheckboxTreeViewer checkbox_viewer = (CheckboxTreeViewer)project_selector;        
         Object[] checked_objects = checkbox_viewer.getCheckedElements();
         for( int i = 0; ((checked_objects != null) && (i < checked_objects.length)); i++ ) {
            if( checked_objects[i] instanceof TPFFile ) {
               checked = true;
               break; 
            } 
            else if( checked_objects[i] instanceof TPFFolder ) {
               TPFFolder folder = (TPFFolder)checked_objects[i];  
               checked = isFileCheckedInFolder(checkbox_viewer, folder);
               if( checked ) {
                  break;
               }
            } 
            else if( checked_objects[i] instanceof TPFProjectFilter ) {
               TPFProjectFilter filter = (TPFProjectFilter)checked_objects[i];
               checked = isFileCheckedInFilter(checkbox_viewer, filter);
               if( checked ) {
                  break;
               }
            }
            else if( checked_objects[i] instanceof TPFContainer ) {
               TPFContainer project = (TPFContainer)checked_objects[i];
               checked = isFileCheckedInProject(checkbox_viewer, project);
               if( checked ) {
                  break;
               }
            }
         } 
      }

      return checked;
   }

   /**
    * Only checked subfolders are searched, so an unchecked subfolder is skipped even if files
    * under it are checked. Example: an expanded folder holding an unchecked file and a checked,
    * never-expanded subfolder returns true, because the recursive call assumes the subfolder has a
    * checked file.
    */
   private boolean isFileCheckedInFolder( CheckboxTreeViewer checkbox_viwer, 
                                          TPFFolder          folder)      {
      boolean has_child_checked = false;
      if( check_handler.isAlreadyExpanded(folder) ) {

         AbstractTPFRootResource[] children = folder.getChildren();
         for( int j = 0; (j < children.length); j++ ) {
            if( children[j] instanceof TPFFile ) {
               if( checkbox_viwer.getChecked(children[j]) ) {
                  has_child_checked = true;
                  break;
               }
            } else if( children[j] instanceof TPFFolder ) {
               if( checkbox_viwer.getChecked(children[j]) ) {
                  has_child_checked = isFileCheckedInFolder(checkbox_viwer, (TPFFolder)children[j]);
                  if( has_child_checked ) {
                     break;
                  }
               }
            }
         }
      }
      else {
         // we do not know if there was something checked underneath this folder but it has children.
         // assume something was checked
         has_child_checked = true;
      }
      return has_child_checked;
   }

   /**
    * Same search as for folders, but it starts from a filter's children and treats a null children
    * array as empty.
    */
   private boolean isFileCheckedInFilter( CheckboxTreeViewer checkbox_viewer, 
                                          TPFProjectFilter   filter)        {

      boolean has_child_checked = false;
      if( check_handler.isAlreadyExpanded(filter) ) {

         AbstractTPFRootResource[] children = filter.getChildren();
         for( int i = 0; ((children != null) && (i < children.length)); i++ ) {
            if( children[i] instanceof TPFFile ) {
               if( checkbox_viewer.getChecked(children[i]) ) {
                  has_child_checked = true;
                  break;
               }
            } else if( children[i] instanceof TPFFolder ) {
               if( checkbox_viewer.getChecked(children[i]) ) {
                  has_child_checked = isFileCheckedInFolder(checkbox_viewer, (TPFFolder)children[i]);
                  if( has_child_checked ) {
                     break;
                  }
               }
            }
         }
      }
      else {
         // we do not know if there was something checked underneath this filter but it has children.
         // assume something was checked
         has_child_checked = true;
      }
      return has_child_checked;
   }

   /**
    * Looks only at child filters and nested containers, never at files directly under the
    * container. It descends only into children that are themselves checked, and an unexpanded
    * container counts as true.
    */
   private boolean isFileCheckedInProject( CheckboxTreeViewer checkbox_viewer, 
                                           TPFContainer       project)          {

      boolean has_child_checked = false;
      if( check_handler.isAlreadyExpanded(project) ) {

         AbstractTPFRootResource[] children = project.getChildren();
         for( int i = 0; ((children != null) && (i < children.length)); i++ ) {
            if( children[i] instanceof TPFProjectFilter ) {
               if( checkbox_viewer.getChecked(children[i]) ) {
                  has_child_checked = isFileCheckedInFilter(checkbox_viewer, (TPFProjectFilter)children[i]);
                  if( has_child_checked ) {
                     break;
                  }
               }
            } else if( children[i] instanceof TPFContainer ) {
               if( checkbox_viewer.getChecked(children[i]) ) {
                  has_child_checked = isFileCheckedInProject(checkbox_viewer, (TPFContainer)children[i]);
                  if( has_child_checked ) {
                     break;
                  }
               }
            }
         }
      }
      else {        
         // we do not know if there was something checked underneath this project but it has children.
         // assume something was checked
         has_child_checked = true;
      }
      return has_child_checked;
   }

   /**
    * Get the list of filters checked by the user.
    */
   public Vector getCheckedFilters() {

      // Stays null if the traversal is cancelled, and null is then what the caller receives.
      Vector all_checked_filters = null;

      // get all checked filters from the tree
      try {
         // No progress monitor is passed. The helper collects only filters and descends only into
         // containers and the project root, so folders and files below a filter are never visited.
         all_checked_filters = 
            check_handler.getCheckedTreeItems(null, new ICheckBoxTreeSelectionHelper() {
               public boolean isTargetType(Object tree_item) {
                  boolean add_to_list = false;
                  if( tree_item instanceof TPFProjectFilter ) {           
                     add_to_list = true;
                  }
                  return add_to_list;               
               } 
               public String getProgressMessage(Object next) {
                  return null;
               }
               public boolean shouldCheckChildren(Object tree_item) {
                  if( (tree_item instanceof TPFContainer)    ||
                      (tree_item instanceof TPFProjectRoot) ) {
                     return true;
                  }
                  else{
                     return false;
                  }
               } 
               
            });
      } 
      catch( OperationCancelledByUserException e1 ) {
         // The cancellation is traced rather than rethrown, so the method returns normally with
         // null.
         TPFCorePlugin.writeTrace(getClass().getName(), "Unexpected exception caught.", //$NON-NLS-1$
            40, Thread.currentThread());
      }  

      return all_checked_filters;
   }

   /**
    * Get the list of remote files (or folders) represented by the user selection.
    * @param  progress_monitor              object used to report status to the user and allow user to cancel work
    * @return Vector                        TPFFile and/or TPFFolder objects
    * @throws OperationCancelledByUserException  exception is thrown if the progress monitor indicates that the user wishes to cancel
    */
   public Vector getCheckedFilesAndFolders(final DynamicTaskProgressMonitorManager progress_monitor)          
   throws OperationCancelledByUserException {

      // get all checked folders and files from the tree
      Vector all_checked_files = check_handler.getCheckedTreeItems(    progress_monitor, 
                                                                       new ICheckBoxTreeSelectionHelper() {
                                                                          // Both files and folders are collected, and
                                                                          // shouldCheckChildren returning true lets the
                                                                          // traversal go below every kind of item.
                                                                          public boolean isTargetType(Object tree_item) {
                                                                             boolean add_to_list = false;
                                                                             if( tree_item instanceof TPFFile ) {           
                                                                                add_to_list = true;
                                                                             } else if( tree_item instanceof TPFFolder ) {
                                                                                add_to_list = true; 
                                                                             }
                                                                             return add_to_list;               
                                                                          } 
                                                                          // Returns null for files and for anything that is
                                                                          // not a TPF resource. For any other resource it
                                                                          // fills S_FETCHING_ITEM; for a folder, that means
                                                                          // the folder type label followed by the folder's
                                                                          // name.
                                                                          public String getProgressMessage(Object next) {
                                                                             String message = null;
                                                                             if( next instanceof AbstractTPFRootResource ) {
                                                                                // folders and filters require us to contact the host to get the contents
                                                                                // that is why progress may be reported for them
                                                                                if( !(next instanceof TPFFile) ) {                                                                                         
                                                                                   AbstractTPFRootResource resource = (AbstractTPFRootResource)next;  
                                                                                   message = ExtendedString.substituteVariables( 
                                                                                                                VARIABLE_PATTERN, START_AT_0, 
                                                                                                                S_FETCHING_ITEM,  
                                                                                                                new String[] { getResourceName(resource), 
                                                                                                                resource.getName() }
                                                                                                       );
                                                                                }
                                                                             }
                                                                           
                                                                             return message;
                                                                          } 
                                                                          public boolean shouldCheckChildren(Object tree_item) {
                                                                              return true;
                                                                          } 
                                                                       });
      // A cancellation signalled through the monitor leaves this method as
      // OperationCancelledByUserException and reaches the caller.
      return all_checked_files; 
   }

   /**
    * Get a list of all TPFFile objects represented by the current user selection
    * @return Vector TPFFile objects represented by the current selection
    */
   public Vector getCheckedFiles(DynamicTaskProgressMonitorManager progress_monitor)          
   throws OperationCancelledByUserException {

      // get all checked files from the tree
      Vector all_checked_files = check_handler.getCheckedTreeItems(progress_monitor, new AllFilesSelectionHelper());

      // Which items are collected and descended into is decided by AllFilesSelectionHelper, the
      // same helper that cacheCheckState uses.
      return all_checked_files; 
   }

   /**
    * Get a list of all unique host names that this selection is affected by
    * @return String[] list of unique host names
    */
   public String[] getAffectedHostNames() {

      // Host names are kept in first-seen order, and each host is stored with the spelling of the
      // first path added for it.
      Vector unique_host_names = new Vector();      
      if( project_selector instanceof CheckboxTreeViewer ) {
         CheckboxTreeViewer checkbox_viewer = (CheckboxTreeViewer)project_selector;        
         Object[] checked_objects = checkbox_viewer.getCheckedElements();
         for( int i = 0; ((checked_objects != null) && (i < checked_objects.length)); i++ ) {
            if( checked_objects[i] instanceof TPFFile ) {         
               TPFFile file = (TPFFile)checked_objects[i];
               // A checked file contributes the host of the filter string it belongs to.
               addUniqueHost(file.getParentFilterString(), unique_host_names);    
            } 
            else if( checked_objects[i] instanceof TPFFolder ) {
               TPFFolder folder = (TPFFolder)checked_objects[i];
               // An expanded folder adds nothing itself, because any checked files inside it are
               // visited as checked elements of their own.
               if( !isAlreadyExpanded(folder) ) {
                  // the folder has children and we don't know what it has in it
                  addUniqueHost(folder.getParentFilterString(), unique_host_names);
               }
            } 
            else if( checked_objects[i] instanceof TPFProjectFilter ) {
               TPFProjectFilter filter = (TPFProjectFilter)checked_objects[i];
               // An unexpanded filter adds the host of every filter string it holds. An expanded
               // one relies on its checked files, as for folders.
               if( !isAlreadyExpanded(filter) ) {
                  // match all files in the filter
                  addUniqueHostsForFilter(filter, unique_host_names);
               }
            }
            else if( checked_objects[i] instanceof TPFContainer ) {
               TPFContainer project = (TPFContainer)checked_objects[i];
               // Containers go through addUniqueHostsForContainer, which adds nothing when the
               // container is expanded.
               addUniqueHostsForContainer(unique_host_names, project);
            }
         } 
      }

      // convert the vector to an array
      String[] unique_names = new String[unique_host_names.size()];
      // The result array has exactly one slot per unique remote host and is empty when only local
      // paths or nothing is checked.
      unique_host_names.copyInto(unique_names);

      return unique_names;
   }

   /**
    * Only an unexpanded container is walked, and each nested container is tested again. An
    * expanded subproject under an unexpanded project therefore adds nothing. Only filters and
    * containers among the children are considered.
    */
   private void addUniqueHostsForContainer(Vector unique_host_names, TPFContainer project) {

      if( !isAlreadyExpanded(project) ) {

         // this project was not expanded, so collect the hosts of everything underneath it

         AbstractTPFRootResource[] children = project.getChildren();
         for( int j = 0; ((children != null) && (j < children.length)); j++ ) {                          
            if( children[j] instanceof TPFProjectFilter ) {
               TPFProjectFilter next_filter = (TPFProjectFilter)children[j];
               addUniqueHostsForFilter(next_filter, unique_host_names);                       
            } 
            else if( children[j] instanceof TPFContainer ) {
               addUniqueHostsForContainer(unique_host_names, (TPFContainer)children[j]);
            }
         }
      }
   }

   private void addUniqueHostsForFilter(TPFProjectFilter filter,  Vector unique_host_names)   {

      // Every element of the vector is cast to ConnectionPath, and a null vector adds nothing.
      Vector all_filter_strings = filter.getFilterStrings();
      for( int j = 0; ((all_filter_strings != null) && (j < all_filter_strings.size())); j++ ) {
         addUniqueHost((ConnectionPath) all_filter_strings.elementAt(j), unique_host_names);                
      }
   }

   /**
    * Local paths add nothing. Hosts are compared with ConnectionPath.isSameHostName instead of
    * equals, so two names it treats as the same host are stored once.
    */
   private void addUniqueHost( ConnectionPath next_host_path,
                               Vector existing_host_names ) {

      boolean already_added = false;
      if( !(next_host_path.isLocal()) ) {
         for( int i = 0; (i < existing_host_names.size()); i++ ) {
            String next_host_name = (String)existing_host_names.elementAt(i);
            if( ConnectionPath.isSameHostName(next_host_name, next_host_path.getRemoteSystemName()) ) {
               already_added = true;
               break;
            }
         }
         if( !already_added ) {
            existing_host_names.addElement(next_host_path.getRemoteSystemName());
         }

      }
   }

   /**
    * Checks run in this order, so a resource matching two types gets the label of the earlier one.
    * Any other resource gets an empty label.
    */
   protected static String getResourceName(AbstractTPFRootResource resource) {
      if( resource instanceof TPFProject ) {
         return S_ITEM_TYPE_PROJECT;
      } 
      else if( resource instanceof TPFSubproject ) {
         return S_ITEM_TYPE_SUBPROJECT;
      } 
      else if( resource instanceof TPFProjectFilter ) {
         return S_ITEM_TYPE_FILTER;
      }
      else if( resource instanceof TPFFolder ) {
         return S_ITEM_TYPE_FOLDER;
      }
      else {
         return ""; //$NON-NLS-1$
      }
   }

   /**
    * Get a list of filters that the user has checked and that have not
    * been expanded in the tree yet.
    */
   public Vector getFiltersRequiringAccessCheck() {
      // Builds on getCheckedFilters, which walks only the project root and containers. It then
      // keeps only the filters whose contents the tree has never shown.
      Vector selected_filters = getCheckedFilters();
      
      Vector unExpandedFilters = new Vector();
      
      // selected_filters is the vector returned by getCheckedFilters, and each element is cast to
      // TPFProjectFilter because that helper collects only filters.
      for( int i = 0; (i < selected_filters.size()); i++ ) {
         TPFProjectFilter filter = (TPFProjectFilter)selected_filters.elementAt(i);
         if( !isAlreadyExpanded(filter) ) {
            // the filter is not expanded in the tree
            unExpandedFilters.add(filter);
         }         
      } 

      return unExpandedFilters;
   }

   public void setInitialSelection(ISelection selection)    {
      // Delegates to the check handler, so the tree must already have been created.
      check_handler.setInitialSelection(selection); 
   }
   
   public void cacheCheckState() {
      // Records the current check state through the handler, using the same file helper as
      // getCheckedFiles.
      check_handler.cacheTreeState(new AllFilesSelectionHelper());
   }

   /**
    * Add a filter to the list of ViewFilter objects that will allow or prevent tree items
    * from being shown.
    */   
   public void addViewFilter(ViewerFilter filter) {

      // Filters added after createControlArea are stored but never installed, because
      // addAllViewFilters runs only during tree creation.
      if( viewFilters == null ) {
         viewFilters = new Vector();
      }
      viewFilters.addElement(filter);
   }

   private void addAllViewFilters() {

      Iterator i = viewFilters.iterator();
      while( i.hasNext() ) {
         ViewerFilter filter = (ViewerFilter) i.next();
         project_selector.addFilter(filter);
      }
      
      // This last filter hides every element that is not an AbstractTPFRootResource, so other
      // navigator content does not appear.
      project_selector.addFilter(new ViewerFilter() {
         public boolean select(Viewer viewer, Object parentElement, Object element) {
           if ( element instanceof AbstractTPFRootResource) {
              return true;
           }
           return false;
        }
      });
   }
   
   public void handleEvent(Event event) {

		// Only Selection events are handled; every other event type is ignored.
		switch (event.type) {
		    case SWT.Selection:
		       handleSelection(event);
		        break;
		     default:
		         break;
		  }
	}
   
   private void handleSelection(Event event) {
	   if( event.widget == selectAllButton || event.widget == deSelectAllButton) {
	      // Select All sets the checkboxes to true and Deselect All sets them to false.
	      boolean checked = event.widget == selectAllButton;
	      // Starts from the top-level items and walks down through every item widget that exists.
	      // Elements whose items have not been created, such as the contents of nodes never
	      // expanded, are not touched.
	      TreeItem[] top_items = project_selector.getTree().getItems();
	      for(int i = 0; i < top_items.length; i++) {
	         checkExpandedTreeItems(top_items[i], checked);
	      }
	   }
   }
   
   /**
    * Recurses depth first, setting each parent before its children. A null item is skipped.
    */
   private void checkExpandedTreeItems(TreeItem item, boolean checked) {
      if(item != null) {
         item.setChecked(checked);
         TreeItem[] items = item.getItems();
         if(items != null) {
            for(int i = 0; i < items.length; i++) {
               checkExpandedTreeItems(items[i], checked);
            }
         }
      }
	}
   
   /**
    * Returns null until createControlArea has built the buttons; the same holds for
    * getDeselectAllButton.
    */
   public Button getSelectAllButton() {
      return selectAllButton;
   }

   public Button getDeselectAllButton() {
      return deSelectAllButton;
   }
}
