/*
 * Walks a TPF project container or project filter and collects one BuildListItem for each
 * buildable file it finds, then sorts them by file extension and numbers them in that order. The
 * run method stores the progress monitor in a field, and each traversal method polls that field
 * for cancellation. A cancel anywhere in the walk throws one shared exception, which run turns
 * into an InterruptedException. Containers lead to their filter children, filters lead to files
 * and folders, and folders recurse depth-first. All of them report progress through a single
 * DynamicTaskProgressMonitorManager, and callers read the result with getBuildItems after run
 * returns.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.ProjectBuildListItemFileExtensionComparator;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class ReloadResourceBuildListOperation implements IRunnableWithProgress {
	

	private static final String S_GATHERING_MESSAGE = ActionsResources.getString("BuildList.ReloadFromProject.GatheringFilesMessage"); //$NON-NLS-1$
	private static final String S_CANCEL_EXCEPTION_TEXT = ActionsResources.getString("TFPRemoteSearchOperation.searchCancelled"); //$NON-NLS-1$
	
	/**
	 * Incremented once for each non-null file passed to appendFile, whether or not it is
	 * buildable. It is never reset, so repeated runs of the same instance keep adding to it.
	 */
	int num_files_in_selection = 0;
	
	/**
	 * The same total is given to monitor.beginTask in run and to the progress manager in
	 * gatherBuildItems.
	 */
	private static final int TOTAL_WORK = 100;
	
	/**
	 * Assigned only in run, and the traversal methods call isCanceled on it. They must therefore
	 * run inside run, or this field is still null.
	 */
	private IProgressMonitor monitor = null;
		
	/**
	 * Built once when the class loads and rethrown for every cancellation.
	 */
	private static final OperationCancelledByUserException CANCEL_EXCEPTION = new OperationCancelledByUserException(S_CANCEL_EXCEPTION_TEXT);
	
	private AbstractTPFRootResource res;
	
	/**
	 * Stays null until run has gathered items; each gather replaces it with a new Vector.
	 */
	private Vector buildItems = null;
		
	public ReloadResourceBuildListOperation(AbstractTPFRootResource res) {
		super();
		this.res = res;
	}
	
	/**
	 * Builds a fresh list, fills it by traversal, sorts it, and then stamps each item's build
	 * index.
	 */
	private void gatherBuildItems() throws OperationCancelledByUserException {
		
		buildItems = new Vector();
		
		DynamicTaskProgressMonitorManager fetch_monitor = new DynamicTaskProgressMonitorManager(monitor, TOTAL_WORK);				
		fetch_monitor.setMessageText(S_GATHERING_MESSAGE, true);
		
		// With a null root the list stays empty, and no sub-task is started or finished.
		if (res != null) {
			fetch_monitor.startSubTask("");
			fetch_monitor.update(1);

			appendChildren(res, buildItems, fetch_monitor);
			
			// Sort build items by file extension:
			Collections.sort(buildItems, new ProjectBuildListItemFileExtensionComparator());
			
			// Setup Build Index:
			for (int i = 0; i < buildItems.size(); i++) {
				BuildListItem item = (BuildListItem) buildItems.elementAt(i);
				item.setBuildIndex(i);
			}
			
			fetch_monitor.doneTask(true);

			fetch_monitor.finishAll();
		} 	
	}

	
	/**
	 * Adds a BuildListItem only for buildable file types, and a sub-task named after the file is
	 * opened for every file, buildable or not.
	 */
	private void appendFile(TPFFile tpf_file, Vector children_so_far, DynamicTaskProgressMonitorManager monitor_manager) {
		if (tpf_file != null) {
			num_files_in_selection++;	// get a count of files in the folder
			monitor_manager.startSubTask(tpf_file.getName());
			if (tpf_file.isBuildableFileType()) {
				BuildListItem buildItem = new BuildListItem(tpf_file);
				
				// don't add duplicates to the build list when building from projects/filters
				boolean added = false;
				// A linear scan using isEqual rather than identity, so the first occurrence found
				// keeps its place and later equal items are dropped.
				for (int i = 0; i < children_so_far.size(); i++) {
					BuildListItem nextItem = (BuildListItem) children_so_far.elementAt(i);
					if (nextItem.isEqual(buildItem)) {
						added = true;
						break;
					}
				}
				if (!added) {
					children_so_far.addElement(buildItem);
				}
			}
			monitor_manager.doneTask(false);

		}
	}
	
	/**
	 * Cancellation is checked once before the folder is opened and again before each child, so a
	 * deep tree can stop between any two entries.
	 */
	private void appendChildrenFromFolder(TPFFolder tpf_folder, Vector children_so_far,
			DynamicTaskProgressMonitorManager monitor_manager) throws OperationCancelledByUserException {
		
		if ((tpf_folder != null) && (tpf_folder != null) && (children_so_far != null)) {
			if (monitor.isCanceled()) {
				throw CANCEL_EXCEPTION;
			} else {
				monitor_manager.startSubTask(tpf_folder.getBaseRepresentation().getAbsoluteName());
				AbstractTPFRootResource[] children = tpf_folder.getChildren();
				if (children != null) {
										
					// The child count is passed to the progress manager before any child is
					// visited.
					monitor_manager.update(children.length);
					
					for (int i = 0; i < children.length; i++) {		
						if (monitor.isCanceled()) {
							throw CANCEL_EXCEPTION;
						} else {
							AbstractTPFRootResource next = children[i];
							// Subfolders recurse with the same list and manager; children that are
							// neither folders nor files are skipped silently.
							if (next instanceof TPFFolder) {
								appendChildrenFromFolder((TPFFolder) next, children_so_far, monitor_manager);
							} else if (next instanceof TPFFile) {
								appendFile((TPFFile) next, children_so_far, monitor_manager);
							} 
						}
					}
					monitor_manager.doneTask(true);

				}
			}
		}
	}
	
	/**
	 * Handles a filter's direct children, which may be files or folders.
	 */
	private void appendChildrenFromFilter(TPFProjectFilter filter, Vector children_so_far,
			DynamicTaskProgressMonitorManager monitor_manager) throws OperationCancelledByUserException {
		
		if (filter != null) {
			monitor_manager.startSubTask(filter.getName());
			AbstractTPFRootResource[] children = filter.getChildren();
			
			// A null child array is reported as zero work, the loop does not run, and doneTask is
			// still called.
			monitor_manager.update((children == null) ? 0 : children.length);
			
			for (int i = 0; (children != null) && (i < children.length); i++) {
				if (monitor.isCanceled()) {
					throw CANCEL_EXCEPTION;
				} else {
					AbstractTPFRootResource next_resource = children[i];
					
					if (next_resource instanceof TPFFile) {
						appendFile((TPFFile) next_resource, children_so_far, monitor_manager);
					} else if (next_resource instanceof TPFFolder) {
						appendChildrenFromFolder((TPFFolder) next_resource, children_so_far, monitor_manager);
					}
				}
			}
			monitor_manager.doneTask(true);

		}
	}
	
	/**
	 * The entry point for the walk. For a container, only its direct filter children are processed
	 * and nested containers are skipped. A filter root is processed directly, and any other root
	 * type leaves the list empty.
	 */
	private void appendChildren(AbstractTPFRootResource res, Vector children_so_far, 
			DynamicTaskProgressMonitorManager monitor_manager) throws OperationCancelledByUserException {
		if (res != null) {
			if (res instanceof TPFContainer) {
			
				monitor_manager.startSubTask(res.getName());
				
				AbstractTPFRootResource[] project_children = res.getChildren();
				
				monitor_manager.update((project_children == null) ? 0 : project_children.length);
				
				for (int i = 0; (project_children != null) && (i < project_children.length); i++) {
					if (monitor.isCanceled()) {
						throw CANCEL_EXCEPTION;
					} else {
						AbstractTPFRootResource next_child = project_children[i];
						if (next_child instanceof TPFProjectFilter) {
							appendChildrenFromFilter((TPFProjectFilter) next_child, children_so_far, monitor_manager);
						} else if (next_child instanceof TPFContainer) {
							// do nothing
						} else {
							// Only children that are neither filters nor containers reach this
							// trace; they are otherwise ignored.
							TPFCorePlugin.writeTrace(getClass().getName(), "Project has an unknown child", //$NON-NLS-1$
									20, Thread.currentThread());
						}
					}
				}
				monitor_manager.doneTask(true);

			} else if (res instanceof TPFProjectFilter) {
				appendChildrenFromFilter((TPFProjectFilter) res, children_so_far, monitor_manager);				
			} 
		}
	}	
	
	/**
	 * Returns null if run has not been called.
	 */
	public Vector getBuildItems() {
		return this.buildItems;
	}

	/**
	 * On success the monitor is marked done after gathering, and getBuildItems then holds the
	 * sorted, indexed list.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		this.monitor = monitor;
		monitor.beginTask("", TOTAL_WORK); //$NON-NLS-1$
		try {
			gatherBuildItems();
		} catch (OperationCancelledByUserException cancel_exception) {
			// Done is called here because the normal monitor.done below is skipped once the
			// exception is rethrown.
			monitor.done();
			TPFCorePlugin.writeTrace(getClass().getName(), "Search cancelled by user", //$NON-NLS-1$
					275, Thread.currentThread());
			TPFCorePlugin.getDefault().writeLogMessage(getClass().getName(), cancel_exception.getMessage());
			// Rethrown as InterruptedException, the exception IRunnableWithProgress declares for a
			// cancelled operation, carrying the same message.
			throw new InterruptedException(cancel_exception.getMessage());
		}
		monitor.done();			
	}

}
