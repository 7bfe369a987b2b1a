/*
 * Runs a compare between the file in the active editor and another file open in the same workbench
 * page. selectionChanged enables the action only when the selected IFile is the active editor's
 * file and some other editor holds a different IFile. run then notifies PreActionRunListener,
 * shows CompareOpenEditorsDialog, resolves the two connection paths it yields to remote base items
 * and hands them to CompareFilesAction.
 */
package com.ibm.tpf.core.editor;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.PreActionRunListener;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.actions.CompareFilesAction;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;

public class CompareWithOpenFile implements IActionDelegate {

  /**
   * @see IActionDelegate#run(IAction)
   */
  public void run(IAction action) 
  {
    // syncExec runs the listener on the UI thread and waits for it, so its work finishes before
    // the dialog is built.
    Display.getDefault().syncExec(new Runnable() 
    {
      public void run() 
      {
	    PreActionRunListener preListener = new PreActionRunListener();
	    preListener.handleFileActionAboutToRun(TPFCoreAccessor.getString("PreActionRunListener_0"), false); //$NON-NLS-1$
      }
    });
    
	// call the compare dialog
	CompareOpenEditorsDialog dialog = new CompareOpenEditorsDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell());
	// open() blocks until the dialog closes, so the return code and the paths read below are
	// final.
	dialog.open();
	
	// check if we're ok
	if (dialog.getReturnCode() == CompareOpenEditorsDialog.OK)
	{
		// create the compare files action
		CompareFilesAction compareAction = new CompareFilesAction();		 
	    compareAction.setSite(TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().getActivePart());	    
	    
	    // get the remote paths
	    ConnectionPath activeFile = dialog.getActiveFileConnectionPath();
	    // Null when the combo had no entries, since the dialog's key then stays null and the map
	    // holds nothing under a null key.
	    ConnectionPath compareFile = dialog.getSelectedCompareConnectionPath();
	    
	    // Both paths are required; if either is missing the action ends silently without opening a
	    // compare editor.
	    if (activeFile != null && compareFile != null)
	    {
	    compareAction.openInCompareEditor(
	    		ConnectionManager.getBaseItemFromConnectionPath(activeFile, false, false).getResult(), 
	    		ConnectionManager.getBaseItemFromConnectionPath(compareFile, false, false).getResult());
	    }
	}
  }
  
  /**
   * @see IActionDelegate#selectionChanged(IAction, ISelection)
   */
  public void selectionChanged(IAction action, ISelection selection) 
  {		
    // Any other selection type leaves the action's enabled state as it was.
    if (selection instanceof StructuredSelection) 
    {
      StructuredSelection sel = (StructuredSelection) selection;
      
      action.setEnabled(isActiveEditorAndOtherEditors(sel));
    }
  }
  
  /**
   * Enable if we're right clicking on an opened IFile and there are other opened
   * IFiles.
   */
  private boolean isActiveEditorAndOtherEditors(StructuredSelection selection)
  {
  	if (!selection.isEmpty())
  	{
  		Object file = selection.getFirstElement();
  		
  		// get the active workbench
  		Workbench workbench = Workbench.getInstance();
  		if (workbench != null)
  		{
  			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
  			if (window != null)
  			{
  				IWorkbenchPage page = window.getActivePage();
  				if (page != null && page.getActiveEditor() != null)
  				{
  					IEditorPart editor = page.getActiveEditor();
  					IEditorInput input = editor.getEditorInput();
  					if (input instanceof IFileEditorInput)
  					{
  						IFileEditorInput finput = (IFileEditorInput)input;
  						if (file instanceof IFile && finput.getFile().equals(file))
  						{
  							// loop through all opened files
  							IEditorReference[] references = page.getEditorReferences();
  							if (references != null)
  							{
  								int numValidEditors = 0;
  								// The loop stops at the first editor on a different file, since
  								// one such editor is enough to enable the action.
  								for (int i=0; i<references.length && numValidEditors == 0; i++)
  								{
  									// Passing true restores editors that are listed but not yet
  									// created, so a lazily opened editor still counts.
  									IEditorPart nEditor = references[i].getEditor(true);
  									if (nEditor != null)
  									{
  										IEditorInput nInput = nEditor.getEditorInput();
  										// Editors on the active editor's own file are excluded,
  										// including a second editor on the same file.
  										if (nInput instanceof IFileEditorInput && !finput.getFile().equals(((IFileEditorInput)nInput).getFile()))
  										{
  											numValidEditors++;
  										}
  									}
  								}
  								
  								return (numValidEditors!=0);
  							}
  						}
  					}
  				}
  			}
  		}
  	}
  	// Reached when the selection is empty, the selected element is not the active editor's file,
  	// or the active editor is not on an IFile.
  	return false;
  }
}
