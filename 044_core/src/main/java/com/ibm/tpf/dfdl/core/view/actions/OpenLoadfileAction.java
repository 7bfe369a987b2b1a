/*
 * Opens the load file of the selected descriptor definition project in an editor. run validates
 * the tree selection, finds the TDDTProject by the first element's name, and resolves its load
 * file connection path through ConnectionManager. A resolved item is passed to TPFOpenAction; when
 * nothing resolves, or the selection is not a tree selection, plug-in message TPFTDDT1403 is shown
 * as an error.
 */
package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.PlatformUI;

public class OpenLoadfileAction extends Action
{
    private TreeViewer treeViewer;
    private ISelection selection = null;

    public OpenLoadfileAction(TreeViewer viewer)
    {
        super("Open Load File"); //$NON-NLS-1$
        treeViewer = viewer;
    }


    public void run()
    {
        selection = treeViewer.getSelection();
            
        if (selection instanceof TreeSelection)
        {
            // An invalid selection ends the action without any message.
            if (!TDDTWizardUtils.analyzeTreeSelectionForWizards((TreeSelection) selection))
            {
                return;
            }
         
            String name = ((TreeSelection) selection).getFirstElement().toString();
            TDDTProject proj = TDDTUtil.getTDDTProjectFromName(name);
         
            // Looks up the remote item for the project's load file path; getResult() is null when
            // no item was found, which the next branch handles.
            ISupportedBaseItem fileRemoteHandle = ConnectionManager.getBaseItemFromConnectionPath(proj.getProjectLoadFileConnectionPath(), false, true).getResult();
          
            if (fileRemoteHandle != null)
            {
	            // Opening is delegated to TPFOpenAction, which handles the remote file.
	            TPFOpenAction act  = new TPFOpenAction();
	            act.runActionOnFile(fileRemoteHandle, null);
            }
            else
    		{
            	// Only the message's level one text is shown for an unresolved load file.
            	SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1403"); //$NON-NLS-1$
    			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
    					TDDTActionsResources.getString("ActionFailed.title"), msg.getLevelOneText() ); //$NON-NLS-1$
    		
    		}
        }
        else
        {
        	SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1403"); //$NON-NLS-1$
            // For a non-tree selection the level two text goes into the status, so the error
            // dialog shows it as details below the level one text.
            Status status = new Status( Status.ERROR, "com.ibm.tpf.dfdl.core.view.actions", msg.getLevelTwoText()); //$NON-NLS-1$ 
            ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),        		
            					  TDDTActionsResources.getString("ActionFailed.title"), msg.getLevelOneText(), status); //$NON-NLS-1$
        }
    }
}
