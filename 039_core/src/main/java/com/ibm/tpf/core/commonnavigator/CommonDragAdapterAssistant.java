/*
 * Turns a navigator selection into local file paths for dragging out as files. setDragData offers
 * only the file transfer type and gets its paths from getAllLocalResources. Workspace resources,
 * TPF projects and TPF filters already exist locally, so their locations are used directly. Remote
 * TPF files and folders are first downloaded to a temp location by a workspace operation run in
 * the active window, with downloadResource walking folders recursively. Items with no path, or
 * whose download fails, are left out of the result.
 */
package com.ibm.tpf.core.commonnavigator;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class CommonDragAdapterAssistant extends org.eclipse.ui.navigator.CommonDragAdapterAssistant { 

	/**
	 * Only file transfer is offered, so a drop target receives operating-system path strings and
	 * never model objects.
	 */
	public Transfer[] getSupportedTransferTypes() {
		return new Transfer[] {
				FileTransfer.getInstance()
		};
	}	
	
	
	/**
	 * Returns true only when file transfer is requested and at least one path was resolved; a
	 * selection whose items all fail leaves the event data unset.
	 */
	public boolean setDragData(DragSourceEvent anEvent, IStructuredSelection selection) {
		if (FileTransfer.getInstance().isSupportedType(anEvent.dataType)) {
			Object [] result = getAllLocalResources(selection);
			if (result.length > 0) {
				anEvent.data = result;
				return true;
			}
		}
		return false;
	}

	/*
	 * This routine gets all the full-pathname of the TPF objects that are currently selected.
	 */
    private Object[] getAllLocalResources(IStructuredSelection selection)
    {
        ArrayList fileNames = new ArrayList();
        // Holds remote items already fetched during this call, so a duplicate in the selection is
        // downloaded once; it is rebuilt on every drag, so a later drag downloads again.
        Vector lastdownloaded = new Vector();
        Iterator enumer = selection.iterator();
        while (enumer.hasNext()) {
        	Object obj = enumer.next();
        	IPath path = null;
        	if (obj instanceof IResource) {
        		path = ((IResource)obj).getLocation();
        	} else if (obj instanceof TPFProject || obj instanceof TPFProjectFilter) {
        		// Projects and filters map to their base workspace resource; when that is null,
        		// path stays null and nothing is added for the item.
        		IResource projOrFilter = ((AbstractTPFResource)obj).getBaseIResource();
        		if (projOrFilter != null) {
        			path = projOrFilter.getLocation();
        		}
        	} else {
        		// if file or folder, needs to physical download to local
        		// get the AbstractTPFResource.
        		AbstractTPFResource tpfResource = null;
        		if (obj instanceof TPFFolder) {
        			tpfResource = (TPFFolder)obj;
        			((TPFFolder)tpfResource).isRemoteRepresentation();
        		} else if (obj instanceof TPFFile) {
        			tpfResource = (TPFFile)obj;
        			((TPFFile)tpfResource).isRemoteRepresentation();
        		} else {
        			TPFCorePlugin.writeTrace(this.getClass().getName(),"Should never get here: Object is not TPFProject/TPFFilter/TPFFolder/TPFFile.",20);
        		}
        		if (tpfResource != null) {
            		// get IRemoteFile from AbstractTPFResource
            		Object actualResource = tpfResource.getBaseRepresentation().getActualItem();
            		if (actualResource != null) {
            			IResource localResource = UniversalFileTransferUtility.getTempFileFor((IRemoteFile)actualResource);
            			// download to temp location to transfer files by D&D
            			if (!lastdownloaded.contains(actualResource)) {
            				IWorkbenchWindow win = TPFCorePlugin.getActiveWorkbenchWindow();
            				final IRemoteFile remoteFile = (IRemoteFile) actualResource;
            				WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
            					@Override
            					protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
            						// A folder's task size is its direct child count, and files
            						// use 1. For example, a folder with 2 files and 1 subfolder
            						// holding 3 files gets 3 units, while downloadResource reports
            						// 5 worked units, one per file at any depth.
            						int taskUnits = 1;
            						if (remoteFile.isDirectory()) {
            							IRemoteFileSubSystem system = remoteFile.getParentRemoteFileSubSystem();
            							IRemoteFile[] folder_children = null;
            							try {
            								folder_children = system.list(remoteFile, new NullProgressMonitor());
            							}
            							catch (SystemMessageException e) {
            								// A listing failure is wrapped so it reaches the
            								// caller's InvocationTargetException handler.
            								throw new InvocationTargetException(e);
            							}
            							if (folder_children != null)
            								taskUnits = folder_children.length;
            						}
            						monitor.beginTask("Fetching", taskUnits);
            						boolean downloaded = downloadResource(remoteFile, monitor);
            						monitor.done();
            						if (!downloaded) {
            							throw new InvocationTargetException(new Exception("Download of " + remoteFile.getAbsolutePath() + " did not complete."));
            						}
            					}
            				};
            				try {
            					// Runs in a forked, cancelable context; a cancel arrives as
            					// InterruptedException.
            					win.run(true, true, op);
            					if (localResource instanceof IResource) {
            						// Refreshes the local copy so the workspace sees the newly
            						// written files before the path is handed to the drag.
            						localResource.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
            					}
            					// Recorded only after both the download and the refresh succeed,
            					// so a failed item is tried again if it appears later in the
            					// selection.
            					lastdownloaded.add(actualResource);
            				} catch (InvocationTargetException e) {
            					TPFCorePlugin.writeTrace(this.getClass().getName(),"Download for D&D failed. " + e.getMessage(),20);
            					continue;
            				} catch (InterruptedException e) {
            					TPFCorePlugin.writeTrace(this.getClass().getName(),"Download for D&D stop because of interruption. " + e.getMessage(),275);
            					 System.out.print("canceled");
            					continue;
            				} catch (CoreException e) {
            					TPFCorePlugin.writeTrace(this.getClass().getName(),"Refresh of downloaded local resource filed. D&D cannot continue." + e.getMessage(),50);
            					continue;
            				}
            			}
            			// Also reached for an item that is already in lastdownloaded; the earlier
            			// temp copy is reused.
            			path = localResource.getLocation();
            		} else {
            			TPFCorePlugin.writeTrace(this.getClass().getName(),"cannot get IRemoteFile from tpfResource. D&D cannot continue.",20);
            		}
        		} else {
        			TPFCorePlugin.writeTrace(this.getClass().getName(),"What's selected is not a TPF object, so D&D is not supported.",275);
        		}
        	}
        	if (path != null) {
	            String pathname = path.toOSString();
	            fileNames.add(pathname);
        	}
        }
        // Sizing a String array makes the result a String[], the form FileTransfer accepts.
        String [] fileNameArray = new String[fileNames.size()];
        return fileNames.toArray(fileNameArray);
    }
    
    /*
     * This routine downloads the specified remote TPF file, or all remote files
     * and folders contained in the specified folder, to the local temp location.
     */
    private boolean downloadResource(IRemoteFile directory, IProgressMonitor progress_monitor)
    {
        // Stays true unless a child fails; the loop keeps downloading the remaining children after
        // a failure.
        boolean success = true;
        if (progress_monitor != null) {
        	progress_monitor.subTask(directory == null ? "" : directory.getAbsolutePath());
        }
        if (directory != null) {
            if (directory.isFile()) {
            	// Each file counts as one unit of progress.
            	ConnectionManager.downloadRemoteFileForEditing(directory); 
            	if (progress_monitor != null) {
            		progress_monitor.worked(1);
            	}
            } else {
            	IRemoteFileSubSystem system = directory.getParentRemoteFileSubSystem();
            	IRemoteFile[] folder_children = null;
            	try {
            		folder_children = system.list(directory, new NullProgressMonitor());
            	} catch (SystemMessageException e) {
					TPFCorePlugin.writeTrace(this.getClass().getName(),"downloadResource failed: e = " + e.getMessage(),20);
					// A folder that cannot be listed fails as a whole, and none of its children
					// are attempted.
					return false;
            	}
            	if ((folder_children == null) || (folder_children.length == 0)) {  // empty folder
                	if (progress_monitor != null) {
                		progress_monitor.worked(1);
                	}
            		// An empty folder, or a null listing, still gets created locally and counts
            		// one unit; its result is returned as is.
            		return ConnectionManager.downloadEmptyFolder(directory);
            	} else {
                	for (int i=0; folder_children != null && i < folder_children.length; i++) {
                		// Recursion goes depth-first, so each subfolder is finished before its
                		// next sibling starts.
                		boolean result = downloadResource(folder_children[i], progress_monitor);
                		if (!result)
                			success = false;
                	}
                }
            }
        } else {
            // A null entry counts as a failure, which makes the whole operation report an
            // incomplete download.
            success = false;
        }
        return success;
    }
}
