package com.ibm.tpf.startup.core;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.lpex.editor.report.tracelog.CompareResultEditorInput;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;

public class CompareWithTraceLogAction extends Action implements IViewActionDelegate
{
	private IStructuredSelection selection;
	
	/**
	 * @see org.eclipse.ui.IActionDelegate#run(IAction)
	 */
	public void run(IAction action) 
	{
		// Requires exactly two selected items. selectionChanged must have run first, or selection
		// is null.
		if (!selection.isEmpty() && selection.size() == 2) 
		{
			Object selectedObj1,selectedObj2;
			IEditorPart part = null;
			// Getting file paths to be compared
			Iterator iter = selection.iterator();
			selectedObj1 = iter.next();
			selectedObj2 = iter.next();
			
			// Anything that is not a remote file gives null, and nothing is compared.
			String file1 =  assignCompareFiles(selectedObj1);
			String file2 =  assignCompareFiles(selectedObj2);
			
			// if one of the files is null just return
			if ((file1 == null) || (file2 == null)) return;
			
			IEditorInput editorInput= new CompareResultEditorInput(file1,file2,0);
			// An editor already open for this input is activated instead of opening a second one.
			part = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().findEditor(editorInput);
			if (part == null)
			{
				try 
				{
					part = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().openEditor(editorInput,"com.ibm.tpf.lpex.editor.report.tracelog.compareresulteditor");  //$NON-NLS-1$
				} 
				catch (PartInitException e) 
				{
					e.printStackTrace();
					ErrorDialog.openError(TPFCorePlugin.getActiveWorkbenchShell(), null, null, e.getStatus());
				}
			}
			if (part != null)
				TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().activate(part);			
		}
	}
	
	// Checks the nature of the file connection
	//If it is  local basicfile just returns the absolute path
	//If it is a remote file connection the file is copied in the local replica of its
	// connection path and replica's absolute path is returned.
	public String assignCompareFiles(Object selectedFile)
	{
		// Returns empty, not null, when the replica has no location. Non-remote objects and
		// failed copies give null.
		String fileName = "";

		if (selectedFile instanceof IRemoteFile) 
		{
			IRemoteFile compareFile = (IRemoteFile) selectedFile;
		
			ConnectionPath filePath = ConnectionManager.createConnectionPath(compareFile);

			ISupportedBaseItem comparedFile = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, false).getResult();
			try 
			{
				// copy the compared file from the remote sytem to the local connection
				if (comparedFile.isRemote()) 
				{
					// If no replica file comes back, the location of getLocalReplica is used
					// instead.
					IFile file = comparedFile.accessLocalReplica();

					if (file != null) 
					{
						IPath path = file.getLocation();
						if (path != null)
							fileName = path.toOSString();
					} 
					else fileName = comparedFile.getLocalReplica().getLocation().toOSString();
				} 
				else fileName = comparedFile.getAbsoluteName();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				fileName = null;
			}
			
			return fileName;
		} 
		else return null;
	}
	
	/*
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction arg0, ISelection selection) 
	{
		// Assumes the view always supplies a structured selection.
		this.selection = (IStructuredSelection)selection;
	}

	/*
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart arg0) {}

}
