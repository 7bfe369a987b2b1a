/*
 * Contributes an "Add to project" submenu to the remote systems view's menu. Callers register an
 * action for each project nature id. Each time the menu is about to show, a fresh submenu lists
 * the open, non-offline projects that have a registered nature. Choosing an entry builds an
 * AddToProjectEvent from the selected tree item and passes it to that nature's action. Submenu
 * visibility comes from isValidSelection, which is recomputed on every view selection change and
 * once in the constructor.
 */
package com.ibm.tpf.startup.core;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class AddToProjectUtil implements IMenuListener, ISelectionChangedListener
{
  /**
   * Maps a project nature id to the IAction run for projects of that nature. Adding an id that is
   * already present replaces its action.
   */
  HashMap map;
  String groupName;
  SystemView view;
  private boolean visible;
  MenuManager m_g_r;
  private static final String s_add_to_project = StartupResources.getString("AddToProject.menu");  //$NON-NLS-1$

  /**
   * The cached visibility is computed from the view's current selection before this object is
   * registered as a selection listener.
   */
  public AddToProjectUtil(SystemView view, MenuManager mgr, String groupName)
  {
    this.groupName = groupName;
    map = new HashMap();
    this.view = view;
    this.visible = isValidSelection();
    m_g_r = mgr;
    view.addSelectionChangedListener(this);
  }

  public void menuAboutToShow(IMenuManager manager) 
  {
	  ConnectionPlugin.writeTrace("Update the menu about to show");  //$NON-NLS-1$
	  MenuManager mgr = new MenuManager(s_add_to_project);
	  IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
	  mgr.setVisible(visible);
	  // Each matching nature-and-project pair adds one entry, so a project with two registered
	  // natures is listed twice.
	  for (Iterator iter = map.keySet().iterator(); iter.hasNext();) 
	  {
		  String id = (String) iter.next();

		  for (int i = 0; i < projects.length; i++) 
		  {
			  try 
			  {
				  // only open projects with the registered nature that are not offline
				  if (projects[i].isOpen() && projects[i].hasNature(id) &&
                      !projects[i].hasNature("com.ibm.tpf.core.TPFProjectOfflineNature") )  //$NON-NLS-1$
				  {
					  // Captured as final so the anonymous action below can run the action
					  // registered for this nature.
					  final IAction action = (IAction) map.get(id);
					  ConnectionPlugin.writeTrace("adding menu " + projects[i].getName());  //$NON-NLS-1$
					  Action action2 = new Action(projects[i].getName()) 
					  {
						  public void run() 
						  {
							  AddToProjectEvent event = new AddToProjectEvent();
							  // The entry text is the project name, which AddToProjectAction uses
							  // to look up the project.
							  event.data = this.getText();

							  // Uses the first selected item; the submenu is visible only when
							  // isValidSelection found exactly one item selected.
							  TreeItem selection = view.getTree().getSelection()[0];
							  IHost conn = getIHost(selection);
							  // A remote file gets its file and parent filter but no subsystem.
							  // Any other item gets the parent filter and subsystem and leaves the
							  // file null, which AddToProjectAction treats as adding the whole
							  // filter.
							  if (selection.getData() instanceof IRemoteFile)
							  {
								  event.file = (IRemoteFile)selection.getData();
								  event.filter = getParentFilter(selection);
							  }
							  else
							  {
								  event.filter = getParentFilter(selection);
								  event.subsystem = getSubSystem(selection);
							  }
							  event.connection = conn;

							  action.runWithEvent(event);
						  }

						  // Climbs parent items from the selection until it finds one whose data
						  // is an IHost.
						  private IHost getIHost(TreeItem selection) 
						  {
							  TreeItem item = selection;
							  while (!(item.getData() instanceof IHost)) {
								  item = item.getParentItem();
							  }
							  return (IHost) item.getData();
						  }
						  
						  // Climbs from the selection itself to the nearest SubSystem item and
						  // returns null when there is none.
						  private SubSystem getSubSystem(TreeItem selection) 
						  {
							  TreeItem item = selection;
							  while (item != null && !(item.getData() instanceof SubSystem)) {
								  item = item.getParentItem();
							  }
							  if (item != null && item.getData() instanceof SubSystem) 
								  return (SubSystem) item.getData();
							  else return null;
						  }
						  						  
					  };

					  action2.setImageDescriptor(WorkbenchPlugin.getDefault().getWorkbench().getSharedImages().getImageDescriptor("IMG_OBJ_PROJECT"));  //$NON-NLS-1$
					  mgr.add(action2);
				  }
			  }
			  catch (CoreException e)
			  {
				  // If the nature check throws, the project is skipped for this nature.
				  e.printStackTrace();
			  }
		  }
	  }
	  // Puts the submenu in the named group when the manager has that group, otherwise appends it
	  // at the end.
	  if (groupName == null || manager.find(groupName) == null) {
		  manager.add(mgr);
	  }
	  else {
		  manager.appendToGroup(groupName, mgr);
	  }
  }

  public void addFilter(String natureId, IAction action) 
  {
	  map.put(natureId, action);
  }
  
  public void removeFilter(String natureId) {
		map.remove(natureId);
  }

  public void selectionChanged(SelectionChangedEvent event) 
  {
	  visible = isValidSelection();
  }

  /**
   * Returns true only for a single selection that is a remote file, or a filter reference whose
   * parent tree item holds a RemoteFileSubSystem. For example, one filter selected directly under
   * a files subsystem returns true. Two selected items return false without being inspected.
   */
  private boolean isValidSelection() 
  {
	  boolean isSingleSelection = view.getTree().getSelectionCount() == 1;
	  
	  // Valid if selection: is single selection AND
	  //                    (is file filter item under a remote file subsystem
	  //                     OR 
	  //                     is a remote file item)
	  if (isSingleSelection)
	  {
		  // get first selection in system view
		  Object viewSel = ((StructuredSelection)view.getSelection()).getFirstElement();
		  // get selection in system view
		  TreeItem treeSel = view.getTree().getSelection()[0];
		  // get parent object of selection in system view
		  TreeItem treeSelParent = treeSel.getParentItem();
		  boolean isParentJESSubSystem = false;
		  boolean isParentRemoteFileSubSystem = false;

		  // if the parent of the object selected in the system view exists
		  if (treeSelParent != null)
		  {
			  Object treeSelParentObject = treeSelParent.getData();

			  isParentJESSubSystem = false;
			  isParentRemoteFileSubSystem = treeSelParentObject instanceof RemoteFileSubSystem;
		  }

		  boolean isRemoteFileFilter = viewSel instanceof SystemFilterReference && isParentRemoteFileSubSystem;
		  boolean isIRemoteFile = viewSel instanceof IRemoteFile;
		  if ((!isParentJESSubSystem && (isRemoteFileFilter || isIRemoteFile)))
			  return true;
	  }
	  return false;
  }

  /**
   * get the parent system filter where this selection resided
   */
  private ISystemFilter getParentFilter(TreeItem selection)
  {
    boolean parent_filter_found = false;
    ISystemFilter parent = null;
    TreeItem next_to_check = selection;

    // Starts with the selection itself and stops at the first item holding a
    // SystemFilterReference. It returns null if the tree root is passed without finding one.
    while ( (parent_filter_found == false) && (next_to_check != null) )
    {
      if (next_to_check.getData() instanceof SystemFilterReference)
      {
        SystemFilterReference filter_ref = (SystemFilterReference) next_to_check.getData();

        parent = filter_ref.getReferencedFilter();

        parent_filter_found = true;
      }
      else
      {
        next_to_check = next_to_check.getParentItem();
      }
    }

    return parent;
  }

  /**
   * Removes this class as a listener from the menu manager and the view it was added to
   */
  public void removeMenuListener()
  {
    // Removes the listener from the manager and the view given to the constructor.
    m_g_r.removeMenuListener(this);
    view.removeSelectionChangedListener(this);
  }
}
