/*
 * Deletes the selected descriptor definition project from the workspace and then from the
 * plug-in's models. run reads the tree selection, checks it with TDDTWizardUtils, maps the first
 * element's name to a TDDTProject and passes it to doDelete. doDelete asks for confirmation,
 * deletes the underlying IProject with its contents, removes the project from the navigator model
 * and from TDDTProjectRoot, and schedules a refresh of every registered viewer.
 */
package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class DeleteProjectAction extends Action
{
    private TreeViewer treeViewer;
    private ISelection selection = null;

    public DeleteProjectAction(TreeViewer viewer)
    {
        super("Delete"); //$NON-NLS-1$
        treeViewer = viewer;
        // Uses the workbench's shared delete icon so the action matches the platform's other
        // delete commands.
        ImageDescriptor id = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_ETOOL_DELETE"); //$NON-NLS-1$
        setImageDescriptor(id);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run()
    {
        selection = treeViewer.getSelection();
        
        if (selection instanceof TreeSelection)
        {
            // When the selection helper rejects the selection, the action ends quietly with no
            // dialog shown.
            if (!TDDTWizardUtils.analyzeTreeSelectionForWizards((TreeSelection) selection))
            {
                return;
            }
         
            // The project is looked up by the toString() of the first selected element, so only
            // the first item of a multi-selection is deleted.
            String name = ((TreeSelection) selection).getFirstElement().toString();
            TDDTProject proj = TDDTUtil.getTDDTProjectFromName(name);
            
            doDelete(proj);
        }
        else
        {
            // Any selection that is not a TreeSelection is reported as an error dialog rather than
            // ignored.
            Status status = new Status( Status.ERROR, "com.ibm.tpf.dfdl.core.view.actions", "A descriptor definition project was not selected for this action."); //$NON-NLS-1$ 
            ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Project delete action failed.", 
                    "Project delete action failed due to a selection that was not valid.", status);
        }
        
    }


    private void doDelete(final TDDTProject proj)
    {
        // Cancelling the confirmation leaves the workspace and both models untouched.
        boolean sure = MessageDialog.openConfirm(
                treeViewer.getControl().getShell(),
                TDDTActionsResources.getString("DeleteProjectAction.title"), TDDTActionsResources.getString("DeleteProjectAction.message"));		
        if(!sure)
            return;
        
        try
        {
            // ALWAYS_DELETE_PROJECT_CONTENT removes the project's files from disk as well as from
            // the workspace; on CoreException the method shows an error and returns before
            // touching either model.
            proj.getBaseIProject().delete(IResource.ALWAYS_DELETE_PROJECT_CONTENT, new NullProgressMonitor());
        }
        catch (CoreException e)
        {
            MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Project delete action failed.", "The project could not be deleted.");
            e.printStackTrace();
            return;
        }
        
        TDDTProjectModel tddtRoot = TDDTProjectNavigator.getInstance().getRoot();
        
        // Removes the navigator model entries whose name equals the deleted project's name.
        for(int k=0;k<tddtRoot.getProjects().size();k++)
        {
        	if(tddtRoot.getProjects().get(k).getName().equals(proj.getName()))
        	{
        		tddtRoot.getProjects().remove(k);
        	}
        }
        
        // Model entries are removed only after the workspace delete above has succeeded. The
        // deleted project no longer exists, so the TDDT project is removed by itself.
        TDDTProjectRoot.getInstance().getProjects().remove(proj);
        
        // refresh the viewers so the removed project disappears
        Display.getDefault().asyncExec(new Runnable() 
        {
       	 public void run() 
         {
       		// Runs later on the UI thread; refreshAllViewers refreshes each registered viewer at
       		// its current input, so the open trees are not reset to the root.
       		TDDTProjectRoot.getInstance().getTDDTProjectViewerManager().refreshAllViewers();                
         }
        });
        
    }

}
