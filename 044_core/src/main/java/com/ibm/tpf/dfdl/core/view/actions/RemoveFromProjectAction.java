package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.make.TPFMakeLoadFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.dfdl.core.view.TDDTFileModel;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to implement the remove from project action on the 
 * descriptor project navigator.
 * 
 *
 */
public class RemoveFromProjectAction extends Action 
{
	private ISelection selection = null;
	private TreeViewer treeViewer;
	
	/**
	 * Constructor
	 * 
	 * @param treeViewer the viewer that contains the selection for the remove
	 */
	public RemoveFromProjectAction(TreeViewer treeViewer) 
	{
		super("Remove"); //$NON-NLS-1$
		this.treeViewer = treeViewer;
		ImageDescriptor id = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ETOOL_DELETE);
		this.setImageDescriptor(id);
	}
	
	@Override
	public void run() 
	{
		selection = treeViewer.getSelection();
		if (!(selection instanceof TreeSelection))
		{
			Status status = new Status(IStatus.ERROR, "com.ibm.tpf.dfdl.core.view.actions", //$NON-NLS-1$
				"No files were selected for this action."); //$NON-NLS-1$
			ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				"Remove from project action failed.", //$NON-NLS-1$
				"Remove from project action failed due to a selection that was not valid.", status); //$NON-NLS-1$
			return;
		}
		if (!TDDTWizardUtils.analyzeTreeSelectionForWizards((TreeSelection) selection, true))           
		{
			return;   // appropriate messages put up by above method
		}
		
		ArrayList<TDDTFileModel> filesToRemove = new ArrayList<TDDTFileModel>();
		String removeStr = ""; //$NON-NLS-1$
		// Only file models are collected. Folders and projects in the selection are ignored
		// silently. If no files are selected, the confirmation still appears with no names.
		Iterator<?> selections = ((TreeSelection) selection).iterator();		
		while (selections.hasNext())
		{
			Object sel = selections.next();		
			if (sel instanceof TDDTFileModel)
			{
				filesToRemove.add((TDDTFileModel) sel);
				
				// Each file name goes on its own line of the confirmation message.
				removeStr += "\n" + ((TDDTFileModel) sel).getName(); //$NON-NLS-1$
			}
		}
		
		boolean sure = MessageDialog.openConfirm(treeViewer.getControl().getShell(),
			TDDTActionsResources.getString("RemoveFromProjectAction.title"), //$NON-NLS-1$
			TDDTActionsResources.getString("RemoveFromProjectAction.message") + removeStr); //$NON-NLS-1$
		if (!sure)
		{
			return;
		}
		
		Iterator<TDDTFileModel> it = filesToRemove.iterator();
		while (it.hasNext())
		{
			TDDTFileModel file = it.next();
			// Each file parses and rewrites the load file on its own. A file that is not found
			// only produces a warning, and the remaining files are still processed.
			doRemove(file);
		}
					
		refreshDisplay();
	}
	
	/**
	 * Performs the actual work for a remove action on a TDDT file model.
	 * Removes the file's entry from the load file, updates the project model
	 * and deletes the file's local cached copy.
	 * 
	 * @param file - model representation of file to remove
	 */
	private void doRemove(TDDTFileModel file)
	{
		TDDTProjectModel projMod = file.getParentProject();
		
		TDDTProject tddtProject = projMod.getTDDTProject();
		
		ConnectionPath loadfileCP = tddtProject.getProjectLoadFileConnectionPath();
		
		TPFMakeLoadFileContentObject lfo = new TPFMakeLoadFileContentObject(loadfileCP);
		// The load file is re-parsed for every file, so removals made earlier in the same run are
		// already reflected.
		lfo.parse();
		Vector<TPFMakeLoadFileEntry> entries = lfo.getLoadEntries();
		
		boolean found = false;
		for (TPFMakeLoadFileEntry entry : entries)
		{
			// load file is relative
			if (entry.getSourcePath().equals(file.getName()) || 
					(entry.getSourcePath().endsWith("/" + file.getName()))) //$NON-NLS-1$
			{
				// Removing inside the for-each works only because of the immediate break.
				// Continuing to iterate would throw ConcurrentModificationException.
				entries.remove(entry);
				found = true;
				break;
			}
		}
		
		if (!found)
		{
			MessageDialog.openWarning(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				"File not removed.",  //$NON-NLS-1$
				"The file " + file.getName() + " was not found in the load file. Please " +  //$NON-NLS-1$ //$NON-NLS-2$
				"refresh the project to get the latest changes."); //$NON-NLS-1$
			return;
		}
		
		// The include list and version are written back unchanged. Only the entries differ.
		lfo.writeToFile(entries, lfo.getIncludeFileList(), lfo.getVersion());

		// update caches in project model
		tddtProject.removeTDDTFile(file.getName());
		
		// delete this file from TDDT view
		TDDTFolderModel folder = file.getParentFolder();
		folder.remove(file);
		
		// delete remote file from local cache if it exists
		ISupportedBaseItem baseItem = file.getBaseRepresentation();
		IFile fileInCache = baseItem.accessLocalReplica();
		// The local replica may never have been downloaded, so it is deleted only if present. A
		// delete failure is only printed, after the load file and model have already been updated.
		if (fileInCache != null && fileInCache.exists())
		{
			try 
			{
				fileInCache.delete(true, null);
			} 
			catch (CoreException e) 
			{
				e.printStackTrace();
			}
		}		
	}
	
	
	/**
	 * Refresh the display of the descriptor project navigator so it will reflect changes
	 * to the descriptor project model.
	 */
	private void refreshDisplay()
	{
		Display.getDefault().asyncExec(new Runnable()       		
		{
	    	public void run()
	    	{
	    		TDDTProjectRoot.getInstance().getTDDTProjectViewerManager().refreshAllViewers();
	    	}
	    });
	}
}
