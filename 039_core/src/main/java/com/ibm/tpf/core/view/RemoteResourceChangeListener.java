package com.ibm.tpf.core.view;

import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.UserVariableUtil;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvents;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.AbstractRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Listens for remote file changes so we can sync filter strings
 */
public class RemoteResourceChangeListener implements ISystemRemoteChangeListener, ISystemRemoteChangeEvents {
	private static String DELETED = "deleted"; //$NON-NLS-1$
	private static RemoteResourceChangeListener instance = null;

	public static RemoteResourceChangeListener getInstance() {
		if (instance == null) {
			instance = new RemoteResourceChangeListener();
		}
		return instance;
	}

	private RemoteResourceChangeListener() {
		//ensure singleton
	}

	public void systemRemoteResourceChanged(ISystemRemoteChangeEvent event) {
		if (event == null) {
			return;
		}
		if (event instanceof SystemRemoteChangeEvent) {
			Object viewer = ((SystemRemoteChangeEvent)event).getOriginatingViewer();
			if (viewer != null && viewer instanceof CommonNavigatorTreeViewer) {
				// changes originating from the navigator tree are not processed here
				return;
			}
		}
		// Type 1 is handled as a creation, 2 as a deletion, and 4 and 8 both as a rename; any
		// other type is ignored. Each handler only schedules a background job, so this returns at
		// once.
		switch(event.getEventType()) {
			case 1:
				resourceCreated(event);				
				break;
			case 2:
				resourceDeleted(event);				
				break;
			case 4:
			case 8:
				resourceRenamed(event);
				break;
		}

	}

	/**
	 * Collects the filters of all TPF projects and their subprojects
	 * @return all filters, each listed once
	 */
	private Vector<TPFProjectFilter> getTPFFilters() {
		Vector<TPFProjectFilter> filters = new Vector<TPFProjectFilter>();
		for (Object obj : TPFModelUtil.getTPFProjectRoot().getProjects()) {
			if (obj instanceof TPFProject) {
				TPFProject project = (TPFProject) obj;
				// Project filters are added without a duplicate check; only subproject filters are
				// compared against what has already been gathered.
				Vector<TPFProjectFilter> tpfFilters = project.getFilters();
				if (tpfFilters != null && tpfFilters.size() > 0) {
					for (TPFProjectFilter tpfFilter : tpfFilters) {
						filters.add(tpfFilter);
					}
				}
				Vector<TPFSubproject> subProjects = project.getSubprojects();
				if (subProjects != null && subProjects.size() > 0) {
					for (TPFSubproject sub : subProjects) {
						Vector<TPFProjectFilter> subFilters = sub.getFilters();
						if (subFilters != null && subFilters.size() > 0) {
							for (TPFProjectFilter tpfFilter : subFilters) {
								if (!filters.contains(tpfFilter)) {	//don't add filters we've already added							
									filters.add(tpfFilter);
								}
							}
						}
					}
				}
			}
		}
		return filters;
	}

	/**
	 * Updates any effected filter strings for the current file after a rename event
	 * @param file the current remote file
	 * @param oldName the old absolute name of the file
	 */
	private List<TPFProjectFilter> updateFilterStrings(AbstractRemoteFile file, String oldName) {
		// The returned list holds each filter whose strings were changed, once. It is empty when
		// file or oldName is null.
		List<TPFProjectFilter> filtersUpdated = new ArrayList<TPFProjectFilter>();
		if (file == null || oldName == null) {	//precondition incorrect
			return filtersUpdated;
		}
		String oldFileName = null;
		try {
			// lastIndexOf gives -1 when the separator is absent, so +1 yields 0 and the whole old
			// name is kept. For example, "/u/src/a.c" with "/" gives "a.c".
			oldFileName = oldName.substring(oldName.lastIndexOf(file.getSeparator())+1); 
		} catch (IndexOutOfBoundsException e) {
			oldFileName = ""; //$NON-NLS-1$
		}
		// For example, "/u/src/a.c" gives "/u/src", which is compared below against each filter
		// string's path.
		String oldFilePath = oldName.substring(0, oldName.lastIndexOf(file.getSeparator()));
		Vector<TPFProjectFilter> filters = getTPFFilters();
		if (file.isDirectory()) {
			//need to check if any filters have the old name as a subset of their path and replace that with the current one
			for (TPFProjectFilter filter : filters) {
				Vector<ConnectionPath> fStrings = filter.getFilterStrings();
				for (ConnectionPath fString : fStrings) {
					if (fString.getRemoteSystemName() != null && fString.getRemoteSystemName().equals(file.getHostName())) {
						ConnectionPath replacementPath = null;
						//need to also check if we have an "exact match" and update that in addition to any filters that have the old name
						//as part of a subset
						if (fString.getPath().equals(oldFilePath) && fString.getFilter().equals(oldFileName)) {
							replacementPath = new ConnectionPath(fString);
							replacementPath.setPath(file.getParentPath());
							replacementPath.setFilter(file.getName());
						} else if (fString.getPath().equals(oldName)) {	//check if the change would make for a path w/o a filter string
							//in the case of such files that are ONLY paths, they will have to be updated if the filter
								//is a subset of the old name (if it's drilled down)
							replacementPath = new ConnectionPath(fString);
							replacementPath.setPath(file.getAbsolutePath());
						} else if (fString.getPath().startsWith(oldName+file.getSeparator())) {
							replacementPath = new ConnectionPath(fString);
							// String.replace swaps every occurrence of the old name. For example,
							// "/u/src/x" with "/u/src" renamed to "/u/lib" gives "/u/lib/x".
							replacementPath.setPath(replacementPath.getPath().replace(oldName, file.getAbsolutePath()));
						}
						if (replacementPath != null) {
							//now need to update the filter string
							Vector filterStringsToDelete = new Vector();
							filterStringsToDelete.add(fString);
							// The old string is removed before the replacement is added, so the
							// filter does not hold both.
							filter.removeFilterStrings(filterStringsToDelete);
							filter.addFilterToShowFile(replacementPath, null);
							if (!filtersUpdated.contains(filter)) {
								filtersUpdated.add(filter);
							}
						}
					}
				}
			}
		} else {
			//need to check if any filters refer TO it and update them as well if the system names match up and if the paths and filter strings
			//previously were equal
			for (TPFProjectFilter filter : filters) {
				Vector<ConnectionPath> fStrings = filter.getFilterStrings();
				for (ConnectionPath fString : fStrings) {
					if ((fString.getRemoteSystemName() != null) && 
							fString.getRemoteSystemName().equals(file.getHostName()) &&
							fString.getPath().equals(oldFilePath) &&
							fString.getFilter().equals(oldFileName)) {
						ConnectionPath replacementPath = new ConnectionPath(fString);
						replacementPath.setPath(file.getParentPath());
						replacementPath.setFilter(file.getName());
						//now need to update the filter string
						Vector filterStringsToDelete = new Vector();
						filterStringsToDelete.add(fString);
						filter.removeFilterStrings(filterStringsToDelete);
						filter.addFilterToShowFile(replacementPath, null);
						if (!filtersUpdated.contains(filter)) {
							filtersUpdated.add(filter);
						}
					}
				}
			}
		}
		return filtersUpdated;
	}
	
	/**
	 * 
	 * @param cont the TPFContainer from which to find TPFFile objects
	 * @param file the IRemoteFile to find matches for
	 * @return a list of TPFFile objects which match the arguments of the IRemoteFile; should this IRemoteFile be a directory,
	 * this method will match the directory with the files it contains/encompasses
	 */
	private List<TPFFile> findLocalFiles(AbstractTPFResource cont, IRemoteFile file) {
		// Returns null only when an argument is null; otherwise it returns a list, possibly empty,
		// without duplicates.
		if (cont == null || file == null) {
			return null;
		}
		List<TPFFile> tpfFiles = new ArrayList<TPFFile>();
		AbstractTPFRootResource[] children = cont.getChildren();
		if (children != null) {
			for (AbstractTPFRootResource child : children) {
				if (child instanceof TPFFolder) {
					TPFFolder folder = (TPFFolder) child;
					IRemoteFile folderRemoteFile = folder.getBaseIRemoteFile();
					// A folder is searched when its path occurs anywhere in the file's path
					// (contains, not a prefix test), so nested folders are reached through each
					// ancestor.
					if (folderRemoteFile != null && file.getAbsolutePath().contains(folderRemoteFile.getAbsolutePath())) {
						List<TPFFile> tempFileList = findLocalFiles(folder, file);
						if (tempFileList != null && !tempFileList.isEmpty()) {
							for (TPFFile tpfFile : tempFileList) {
								if (!tpfFiles.contains(tpfFile)) {	//avoids double-adding the file
									tpfFiles.add(tpfFile);								
								}
							}
						}
					}
				} else if (child instanceof TPFFile) {
					TPFFile tpfFile = (TPFFile) child;
					if (tpfFile != null && !tpfFiles.contains(tpfFile)) {
						IRemoteFile baseRemoteFile = tpfFile.getBaseIRemoteFile();
						// A file matches when it is on the same host and is either the file itself
						// or lies under it. The appended separator keeps "/u/src" from matching
						// "/u/srcx/a.c".
						if (baseRemoteFile != null && 
								baseRemoteFile.getHost().getHostName().equals(file.getHost().getHostName()) &&
								(baseRemoteFile.getAbsolutePath().equals(file.getAbsolutePath()) ||
										baseRemoteFile.getAbsolutePath().startsWith(file.getAbsolutePath().concat(baseRemoteFile.getSeparator())))) {
							tpfFiles.add(tpfFile);
						}
					}
				}
			}
		}
		return tpfFiles;
	}

	/**
	 * called in order to update the file level user variables for a local file whenever there is a rename or move event
	 * @param filter filter in which to find effected local TPF File objects
	 * @param file IRemoteFile equivalent of the local files being renamed/moved
	 * @param oldName the old file name
	 */
	private void updateFileLevelVariables(TPFProjectFilter filter, IRemoteFile file, String oldName) {
		if (filter == null || file == null || oldName == null) {
			return;
		}
		HashMap map = new HashMap();
		List<TPFFile> tpfFiles = findLocalFiles(filter, file);
		//okay, now that we have the local files handy, we have only to move the file level
		//user vars over so as to ensure that no user data is lost from the old files we're deleting to
		//the new files we're creating
		if (tpfFiles == null || tpfFiles.isEmpty()) {
			return;
		}
		// The old ID is rebuilt from each new local file's ID. For a directory, the new path is
		// swapped back to oldName; for a file, only the name is reset to the old last segment.
		for (TPFFile tpfFile : tpfFiles) {
			IDObject oldFileId = tpfFile.getPersistenceIDPrefix();
			if (file.isDirectory()) {	//means we have to account for EVERYTHING since this was just a path not a file
				oldFileId.setPath(oldFileId.getPath().replace(file.getAbsolutePath(), oldName));
			} else {	//was a file, and presumably the name was the old file name
				// lastIndexOf plus 1 is at least 0 and at most the length. For example, "/u/a.c"
				// gives 3 and then "a.c".
				int subIndex = oldName.lastIndexOf(file.getSeparator())+1;
				if (subIndex < 0 || (subIndex > oldName.length())) {	//keep the index within the bounds of the old name
					subIndex = 0;	
				}
				String oldFileName = oldName.substring(subIndex);
				oldFileId.setName(oldFileName);
			}
			// Variables are read under the old ID before that ID is deleted below; reversing the
			// two steps would lose them.
			map = UserVariableUtil.getFileLevelUserVarsById(oldFileId, filter.getPersistenceManager());
			if (map != null && !map.isEmpty()) {
				UserVariableUtil.setFileLevelUserVars(tpfFile, map);
			}
			//and now delete the ones from the old location since they're no longer relevant
			UserVariableUtil.deleteAllUserVarsById(oldFileId, filter.getPersistenceManager());
		}
	}

	/**
	 * called in order to delete the file level user variables for a local file that either converts to a folder
	 * or outright gets removed from the file system
	 * @param filter filter in which to find effected local TPF File objects
	 * @param file IRemoteFile equivalent of the local files being removed
	 * @param oldName the old file name
	 * @return the file level user variables that were found before deletion
	 */
	private HashMap deleteFileLevelVariables(TPFProjectFilter filter, IRemoteFile file, String oldName) {
		if (filter == null || file == null || oldName == null) {
			return null;
		}
		HashMap map = new HashMap();
		int subIndex = oldName.lastIndexOf(file.getSeparator())+1;
		if (subIndex < 0 || (subIndex > oldName.length())) {	//keep the index within the bounds of the old name
			subIndex = 0;	
		}
		String oldFileName = oldName.substring(subIndex);
		List<TPFFile> tpfFiles = findLocalFiles(filter, file);
		if (tpfFiles == null || tpfFiles.isEmpty()) {
			return map;
		}
		// The map is reassigned for each file, so the value returned is that of the last matching
		// file. An empty map is returned when none match, and null when an argument is null.
		for (TPFFile tpfFile : tpfFiles) {
			IDObject fileId = tpfFile.getPersistenceIDPrefix();
			fileId.setName(oldFileName);
			map = UserVariableUtil.getFileLevelUserVarsById(fileId, filter.getPersistenceManager());
			UserVariableUtil.deleteAllUserVarsById(fileId, filter.getPersistenceManager());
		}
		return map;
	}

	/**
	 * Writes the same variable map to every local file in the filter that matches file. Does
	 * nothing on null arguments or when no file matches.
	 */
	private void addFileLevelVariables(TPFProjectFilter filter, IRemoteFile file, HashMap fileLevelVars) {
		if (filter == null || file == null || fileLevelVars == null) {
			return;
		}
		List<TPFFile> tpfFiles = findLocalFiles(filter, file);
		if (tpfFiles == null || tpfFiles.isEmpty()) {
			return;
		}
		for (TPFFile tpfFile : tpfFiles) {
			IDObject fileId = tpfFile.getPersistenceIDPrefix();
			UserVariableUtil.setFileLevelUserVarsById(fileId, filter.getPersistenceManager(), fileLevelVars);
		}
	}

	/**
	 * If IRemoteFiles were affected, we need to possibly update some of the saved filter strings. However, since the RSE remote
	 * events only give us back IRemoteFiles and Strings in separate objects, specifying old vs. new names, we have to resort
	 * to matching up sets with similar paths/remote system home systems
	 * 
	 * @param event
	 */
	private void resourceRenamed(final ISystemRemoteChangeEvent event) {
		// The work runs in a background job; filter refreshes touch the UI, so they are posted to
		// the display thread with asyncExec.
		Job j = new Job(TPFProjectNavigatorResources.getString("RemoteResourceChangeListener.processRenameJob")) { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				// Only the first old name is used; the event's resource is taken as the file after
				// the rename.
				String oldName = event.getOldNames()[0];
				Object resource = event.getResource();
				if (resource instanceof AbstractRemoteFile) {
					AbstractRemoteFile file = (AbstractRemoteFile)resource;
					if (file != null && file.getHost() != null) {
						List<TPFProjectFilter> updatedFilters = updateFilterStrings(file, oldName); 
						ConnectionPath cPath = null;
						// A directory is matched as its own path with filter "*", and a file as
						// its parent path plus its name. Files-only is off so that folders count
						// as well.
						if (file.isDirectory()) {
							cPath = new ConnectionPath(file.getAbsolutePath(),"*",file.getHostName(),null); //$NON-NLS-1$
						} else {
							cPath = new ConnectionPath(file.getParentPath(),file.getName(),file.getHostName(),null);
						}
						cPath.setFilesOnly(false);
						Vector<TPFProjectFilter> filters = getTPFFilters();
						for (TPFProjectFilter filter : filters) {
							Vector<ConnectionPath> fStrings = filter.getFilterStrings();
							for (ConnectionPath fString : fStrings) {
								if (fString.includes(cPath) || cPath.includes(fString) ||
										fString.overlapsOnAnyLevel(cPath)) {
									final TPFProjectFilter f = filter;
									Display.getDefault().asyncExec(new Runnable() {
										public void run() {
											f.refreshFromRemote();
										}
									});
									// Refreshed filters join the updated list so that their file
									// level variables are moved too, even when none of their
									// strings was rewritten.
									if (!updatedFilters.contains(filter)) {
										updatedFilters.add(filter);
									}
								}
							}
						}
						for (TPFProjectFilter filter : updatedFilters) {
							updateFileLevelVariables(filter, file, oldName);
						}
					}
				}
				return Status.OK_STATUS;
			}
		};		
		// setUser(false) keeps the job in the background without a progress dialog.
		j.setUser(false);
		j.schedule();
	}

	/**
	 * Called when a resource is created on the focal system
	 *
	 * @param event
	 */
	private void resourceCreated(final ISystemRemoteChangeEvent event) {
		Job j = new Job(TPFProjectNavigatorResources.getString("RemoteResourceChangeListener.processCreationJob")) { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				Object resource = event.getResource();
				if (resource instanceof AbstractRemoteFile) {
					AbstractRemoteFile file = (AbstractRemoteFile)resource;
					if (file != null && file.getHost() != null) {
						ConnectionPath cPath = new ConnectionPath(file.getParentPath(),file.getName(),file.getHostName(),null);				
						//first read through filters to see if there are any that this path would match
						Vector<TPFProjectFilter> filters = getTPFFilters();
						for (TPFProjectFilter filter : filters) {
							Vector<ConnectionPath> fStrings = filter.getFilterStrings();
							for (ConnectionPath fString : fStrings) {
								// The break stops after the first matching string, so each filter
								// is refreshed at most once per event.
								if (fString.includes(cPath)) {
									final TPFProjectFilter f = filter;
									Display.getDefault().asyncExec(new Runnable() {
										public void run() {
											f.refreshFromRemote();
										}
									});
									break;
								}
							}
						}
					}
				}
				return Status.OK_STATUS;
			}
		};
		j.setUser(false);
		j.schedule();	
	}

	/**
	 * Called when a resource is deleted on the focal system.
	 *
	 * @param event
	 */
	private void resourceDeleted(final ISystemRemoteChangeEvent event) {

		Job j = new Job(TPFProjectNavigatorResources.getString("RemoteResourceChangeListener.processDeletionJob")) { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {

				Object deleted = event.getResource();
				Vector resources = null;
				// The event's resource may be a single object or a Vector of them. A single object
				// is wrapped so that both cases take the same path.
				if (deleted instanceof Vector) {
					resources = (Vector) deleted;
					deleteResource(resources);
				} else {
					resources = new Vector();
					resources.add(deleted);
					deleteResource(resources);
				}
				return Status.OK_STATUS;
			}

			private void deleteResource(Vector resources) {
				Vector<TPFProjectFilter> filtersToRefresh = new Vector<TPFProjectFilter>();
				Vector<TPFProjectFilter> allFilters = getTPFFilters();

				if (resources != null && resources.size() > 0) {
					Iterator iterator = resources.iterator();
					while (iterator.hasNext()) {
						Object resource = iterator.next();
				
						if (resource instanceof AbstractRemoteFile) {
					
							String absolutePath;
							AbstractRemoteFile file = (AbstractRemoteFile)resource;
							if (file.getHost() != null) {
								absolutePath = file.getAbsolutePath();
							
								//now remove the filter's base path and its trailing file separator
								//FIXME: don't think you can assume the last separator separates the filter base name and filter string (file name)
								//so that means this will fall on its face either with more than 2 separator characters OR with exactly two if the
								//separators occur at places like "file.path/logs/aaa.clg", where the file separator is actually a '.'
								String path = file.getFilterString().getPath();
								// \Q and \E quote the text so that regex characters in the path
								// are taken literally. For example, base "/u/src" and
								// "/u/src/a/b.c" leave the name "a/b.c".
								String regexPath = "\\Q"+ path + file.getSeparator() + "\\E"; //$NON-NLS-1$ //$NON-NLS-2$
								String name = absolutePath.replaceFirst(regexPath,""); //$NON-NLS-1$
							
								//make another existing equivalent
								ConnectionPath temp = new ConnectionPath(file.getParentPath(),file.getName(),file.getHostName(),null);
								if (temp.isLocal()) {
									//local file connection paths use the parent path and the file name instead
									path = file.getParentPath(); 
									name = file.getName();
								}

								//create two possibilities: one is equivalent to the file itself; the other treats it as a folder
								//with the name set to "*"
								ConnectionPath filePath = new ConnectionPath(path,name,file.getHostName(),null);
								filePath.setFilesOnly(true);
							
								// For example, path "/u/src" and name "a" give the folder path
								// "/u/src/a" with filter "*".
								ConnectionPath folderPath = new ConnectionPath(path+file.getSeparator()+name,"*",file.getHostName(),null); //$NON-NLS-1$
								folderPath.setFilesOnly(true);					
								for (TPFProjectFilter filter : allFilters) {
									Vector<ConnectionPath> fStrings = filter.getFilterStrings();
									for (ConnectionPath fString : fStrings) {
										if (fString.includes(filePath) ||
												filePath.includes(fString) ||
												fString.overlapsOnAnyLevel(filePath) ||
												fString.includes(folderPath) ||
												folderPath.includes(fString) ||
												fString.overlapsOnAnyLevel(folderPath)) {
											removeUnresolvableFilterStrings(filter);
											// a file named "deleted" inside a parent path "deleted" also gets its file level user variables removed
											if (DELETED.equals(file.getName()) && DELETED.equals(file.getParentPath())) {
												deleteFileLevelVariables(filter, file, absolutePath);
											}
											if (!filtersToRefresh.contains(filter)) {
												filtersToRefresh.add(filter);
											} 
											// Once a filter matches, its remaining strings are
											// skipped, and filtersToRefresh keeps each filter only
											// once.
											break;
										}
									}
								}
							}
						}
					}
					for (TPFProjectFilter filter : filtersToRefresh) {
						final TPFProjectFilter deletedFilter = filter;
						// syncExec makes the job wait for each refresh, so all refreshes finish
						// before the editors are handled below.
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								deletedFilter.refreshFromRemote();
							}
						});
					}
				}
				//lastly, if any editors are showing, need to update them to represent the files aren't there
				closeFilesInEditor(resources);
			}
		};		
		j.setUser(false);
		j.schedule();
	}

	/**
	 * Runs on the display thread because it reads workbench state. Only text editors are closed,
	 * when their file's project-relative path equals the host name plus the absolute path. For
	 * example, "sys1" and "/u/a.c" give "sys1/u/a.c".
	 */
	private void closeFilesInEditor(final Vector resources) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (activeWindow != null) {
					IWorkbenchPage activePage = activeWindow.getActivePage();
					if (activePage != null) {
						IEditorReference[] activeReferences = activePage.getEditorReferences();
						for (int k = 0; k < activeReferences.length; k++) {
							// getEditor(false) returns null for editors that are not yet restored,
							// so those are skipped rather than instantiated.
							IEditorPart part = activeReferences[k].getEditor(false);
							if (part != null) {
								IEditorInput editorInput = part.getEditorInput();
								if (editorInput instanceof IFileEditorInput) {
									IFileEditorInput input = (IFileEditorInput)editorInput;
									IFile delFile = input.getFile();
									for (Object resource : resources) {
										if (resource != null && resource instanceof AbstractRemoteFile) {
											AbstractRemoteFile file = (AbstractRemoteFile)resource;
											if (delFile.getProjectRelativePath().toString().equals(file.getHostName()+file.getAbsolutePath())) {
												if (part instanceof ITextEditor) {
													//close without saving since the remote file has been deleted
													((ITextEditor)part).close(false);
												}
												// Once this editor has matched a deleted file, the
												// remaining resources are not checked against it.
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});
	}
	/*
	 * Removes the filter strings of the given filter that have accessibility problems,
	 * skipping those whose remote system is disconnected.
	 */
	public void removeUnresolvableFilterStrings(TPFProjectFilter filter) {
		// Problem paths are gathered first and removed after the loop, so the vector is not
		// changed while it is read. With no strings, an empty vector is passed.
		Vector<ConnectionPath> problematicPaths = new Vector<ConnectionPath>();
		Vector filterStrings = filter.getFilterStrings();
		for (int i=0; filterStrings != null && i < filterStrings.size(); i++) {
			if (filterStrings.get(i) instanceof ConnectionPath) {
				ConnectionPath cPath = (ConnectionPath) filterStrings.get(i);
				// Strings on a disconnected system are kept, since their accessibility is not
				// checked.
				if (!DisconnectModeStatusManager.isSystemDisconnected(cPath.getRemoteSystemName())) {
					SystemMessagePackage problem = ConnectionManager.getAccessibilityProblems(cPath);
					if (problem != null) {
						problematicPaths.add(cPath);
					}
				}
			}
		}
		filter.removeFilterStrings(problematicPaths);
	}

}
