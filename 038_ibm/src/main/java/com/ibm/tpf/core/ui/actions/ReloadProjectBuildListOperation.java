/*
 * Walks a TPF project's tree under a progress monitor and collects one BuildListItem for each
 * distinct buildable file, which a caller reads back with getBuildItems after run. Control goes
 * from run to gatherBuildItems, then down through the project, its filters, folders (recursively)
 * and files. Every level shares one DynamicTaskProgressMonitorManager and the monitor field that
 * run sets, and each level polls that monitor for cancellation. After the walk the list is sorted
 * and each item's build index is set to its sorted position. A cancel leaves run as an
 * InterruptedException.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.ProjectBuildListItemFileExtensionComparator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ReloadProjectBuildListOperation implements IRunnableWithProgress 
{
	private static final String S_GATHERING_MESSAGE = ActionsResources.getString("BuildList.ReloadFromProject.GatheringFilesMessage"); //$NON-NLS-1$
	
	private static final String S_CANCEL_EXCEPTION_TEXT = ActionsResources.getString("TFPRemoteSearchOperation.searchCancelled"); //$NON-NLS-1$
	
  /**
   * Counts every non-null file that appendFile visits, buildable or not and duplicates included;
   * nothing resets it, so it keeps growing if run is called again on the same instance.
   */
  int num_files_in_selection = 0;
  
  // This is a somewhat arbitrary number in terms of what it represents, but
  // this is how the monitor manager works, so go with it.
  private static final int TOTAL_WORK = 100;
	
	/**
	 * Set by run; the append methods read it to poll for cancellation, so they depend on run
	 * having stored it first.
	 */
	private IProgressMonitor monitor = null;
	
	/**
	 * One instance, built when the class loads and thrown on every cancel; run uses only its
	 * message, which it logs and carries into the InterruptedException.
	 */
	private static final OperationCancelledByUserException CANCEL_EXCEPTION = 
		new OperationCancelledByUserException(S_CANCEL_EXCEPTION_TEXT);
	
	
	private TPFProject project;
	
	/**
	 * Null until gatherBuildItems runs; each run replaces it with a new Vector, and after a cancel
	 * it holds only the items gathered so far.
	 */
	private Vector buildItems = null;
	
	/**
	 * Constructor
	 * @param project TPFProject 
	 */
	public ReloadProjectBuildListOperation(TPFProject project) 
	{
		this.project = project;
	}
	
	
	/**
	 * Gathers the buildable files of the project and assigns their build indexes.
	 */
	private void gatherBuildItems() throws OperationCancelledByUserException 
	{
		// Assigned before the walk starts, so getBuildItems returns a non-null list even when the
		// walk is cancelled partway.
		buildItems = new Vector();
		DynamicTaskProgressMonitorManager fetch_monitor = new DynamicTaskProgressMonitorManager(monitor, TOTAL_WORK);
		fetch_monitor.setMessageText(S_GATHERING_MESSAGE, true);
		
		// With a null project the list stays empty and neither doneTask nor finishAll is called on
		// the manager.
		if (project != null) {
		  fetch_monitor.startSubTask(""); //$NON-NLS-1$
		  fetch_monitor.update(1);
		  appendChildrenFromProject(project, buildItems, fetch_monitor);
		  // Sorting before numbering makes the build index follow the comparator's order rather
		  // than the order of the tree walk.
		  Collections.sort(buildItems, new ProjectBuildListItemFileExtensionComparator());
		  
		  // Indexes are zero-based positions in the sorted list; three items sorted as A, B, C get
		  // 0, 1 and 2.
		  for (int i = 0; i < buildItems.size(); i++) {
      	BuildListItem item = (BuildListItem)buildItems.elementAt(i);
		    item.setBuildIndex(i);
      }
      fetch_monitor.doneTask(true);
      fetch_monitor.finishAll();
		}
	}
	
	/**
	 * Appends member to the list of files to process 
	 * @param tpf_file TPFFile
	 * @param children_so_far Vector
	 */
	private void appendFile(TPFFile tpf_file, Vector children_so_far,
	                     DynamicTaskProgressMonitorManager monitor_manager) 
	{
		if (tpf_file != null) {
      num_files_in_selection++;
      monitor_manager.startSubTask(tpf_file.getName());
			
			if (tpf_file.isBuildableFileType()) {
				BuildListItem buildItem = new BuildListItem(tpf_file);

				// A linear scan with BuildListItem.isEqual, so a file reached twice, for example
				// through two filters, yields only one item; the total cost grows with the square
				// of the item count.
				boolean added = false;
				for (int i = 0; i < children_so_far.size(); i++) {
					BuildListItem next_item = (BuildListItem)children_so_far.elementAt(i);
					if (next_item.isEqual(buildItem)) {
						added = true;
						break;
					}
				}

				if (!added) {
					children_so_far.addElement(buildItem);
				}
			}
			// Every visited file closes its own subtask, whether or not it produced an item.
			monitor_manager.doneTask(false);
		}
	}
	
	
	/**
	 * Appends children to the list of members to process
	 * @param tpf_folder TPFFolder
	 * @param children_so_far Vector
	 */
	private void appendChildrenFromFolder(TPFFolder tpf_folder,
	                                   Vector children_so_far, 
	                                   DynamicTaskProgressMonitorManager monitor_manager) 
	  throws OperationCancelledByUserException
	{
		if (tpf_folder != null) {
			if (tpf_folder != null && children_so_far != null) {
			  
			  // Checked once on entry and again before each child, so a cancel inside a deep
			  // folder tree stops the walk before the next child is visited.
			  if (monitor.isCanceled()) {
          throw CANCEL_EXCEPTION;		    
		    }
			  
			  monitor_manager.startSubTask(tpf_folder.getBaseRepresentation().getAbsoluteName());
			  
				AbstractTPFRootResource[] children = tpf_folder.getChildren();
				if (children != null) {
				  monitor_manager.update(children.length);
				  
					for (int i = 0; i < children.length; i++) {
					  
					  if (monitor.isCanceled()) {
              throw CANCEL_EXCEPTION;		    
					  }
					  
						AbstractTPFRootResource next = children[i];

					  // Folders recurse through this method and files go to appendFile; any other
					  // resource kind is skipped.
					  if (next instanceof TPFFolder) {
							appendChildrenFromFolder((TPFFolder)next, children_so_far, monitor_manager);
						}
						else if (next instanceof TPFFile) {
							appendFile((TPFFile)next, children_so_far, monitor_manager);
						}
					}
					monitor_manager.doneTask(true);
				}
			}
		}
	}
	
	/**
	 * Appends children to the list of members to process 
	 * @param filter TPFProjectFilter
	 * @param children_so_far Vector
	 */
	private void appendChildrenFromFilter(TPFProjectFilter filter, 
	                                   Vector children_so_far,
	                                   DynamicTaskProgressMonitorManager monitor_manager)
    throws OperationCancelledByUserException    
  {
		if (filter != null) {
		  monitor_manager.startSubTask(filter.getName());
		  
			AbstractTPFRootResource[] children = filter.getChildren();
      // A null child array counts as zero subtasks, and the loop condition also guards against
      // null, so doneTask still runs for an empty filter.
      monitor_manager.update(children == null ? 0 : children.length);
      
			for (int i = 0; children != null && i < children.length; i++) {
			  
			  if (monitor.isCanceled()) {
          throw CANCEL_EXCEPTION;                           
        }
			  
				AbstractTPFRootResource next_resource = children[i];
				if (next_resource instanceof TPFFile) {
					appendFile((TPFFile)next_resource, children_so_far, monitor_manager);
				}
				else if (next_resource instanceof TPFFolder) {
					appendChildrenFromFolder((TPFFolder)next_resource, children_so_far, monitor_manager);
				}
			}
			monitor_manager.doneTask(true);
		}
	}
	
	
	/**
	 * Appends children to the list of members to process
	 * @param tpf_project TPFProject Project of children to append
	 * @param children_so_far Vector
	 */
	private void appendChildrenFromProject(TPFProject tpf_project,
	                                   Vector children_so_far,
	                                   DynamicTaskProgressMonitorManager monitor_manager) 
	  throws OperationCancelledByUserException
	{
		if (tpf_project != null) {
      monitor_manager.startSubTask(tpf_project.getName());

			AbstractTPFRootResource[] project_children = tpf_project.getChildren();
			monitor_manager.update(project_children == null ? 0 : project_children.length);
				
			for (int i = 0; project_children != null && i < project_children.length; i++) {
			  
			  if (monitor.isCanceled()) {
          throw CANCEL_EXCEPTION;                   
        }
			  
				AbstractTPFRootResource next_child = project_children[i];
				// Only filters are handled directly under a project; anything else is traced at
				// level 20 and skipped, and the walk continues.
				if (next_child instanceof TPFProjectFilter) {
					appendChildrenFromFilter((TPFProjectFilter)next_child, children_so_far, monitor_manager);
				}
				else {
					// there is no other possible option
					TPFCorePlugin.writeTrace(this.getClass().getName(),
					                         "Project has an unknown child", //$NON-NLS-1$
					                         20, Thread.currentThread());	
				}
			}
			monitor_manager.doneTask(true);			
		}
	}
	


	/**
	 * Retrieves the gathered build items.
	 * @return Vector of BuildListItems.
	 */
	public Vector getBuildItems()
	{
		// Returns null before the first run; after a run that ended in InterruptedException the
		// list may be partial.
		return buildItems;
	}
	
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		this.monitor = monitor;
		// Starts the task with TOTAL_WORK units, the same total that the manager in
		// gatherBuildItems is created with.
		monitor.beginTask("", TOTAL_WORK); //$NON-NLS-1$
		
		try {
		  gatherBuildItems();
    }
    catch (OperationCancelledByUserException cancel_exception) {
      // done is called here because the rethrow below skips the done call at the end of the
      // method.
      monitor.done();
      TPFCorePlugin.writeTrace(this.getClass().getName(),
                               "Search cancelled by user", //$NON-NLS-1$
                               275, Thread.currentThread());
      AbstractTPFPlugin plugin = (AbstractTPFPlugin)TPFCorePlugin.getDefault();
      plugin.writeLogMessage(this.getClass().getName(), cancel_exception.getMessage());
      
      // set the interrupt state when you throw this exception so that higher level
      // callers will see that the user cancelled the search
      throw new InterruptedException(cancel_exception.getMessage());
    }
    
		monitor.done();		
	}
}
