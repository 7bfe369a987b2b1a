package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.MoveSubprojectDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.TPFModelUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 *	This action class will provide the ability 
 *	for moving a subproject to another project.
 * 
 *
 */
public class MoveSubprojectAction extends Action {
    
    private Shell shell;
    private TPFSubproject subproject;
    private Object dropTarget;
    
    /**
     * Constructor for the move subproject action.
     * 
     * @param shell the shell reference
     * @param subproject the subproject object
     */
    public MoveSubprojectAction(Shell shell, TPFSubproject subproject){
        this.shell = shell;
        this.subproject = subproject;
    }
    
    /**
     * Runs this action. Will bring up dialog for where
     * to move the subproject.
     */
    public void run(){
       
        //bring up the move dialog
        MoveSubprojectDialog dlg = new MoveSubprojectDialog(shell, subproject);
        // Stays null when the user cancels, and in that case nothing is moved.
        TPFProject newParent = null;
        // The short name is kept so it can be prefixed with the new parent's name.
        String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(subproject.getName());
        //now check the drop target
        if(dropTarget != null && dropTarget instanceof TPFProject){
            newParent = (TPFProject) dropTarget;
            //check if the subproject exists in that project
            TPFContainer existing = newParent.getSubprojectbyName(subprojName);

            //if null then move, otherwise present dialog if user wants to move or cancel
            if(existing != null){
                //present dialog
                int res = dlg.open();
                if(res == Window.OK){
                    newParent = dlg.getSelectedProject();
                }else{
                    newParent = null;
                }
            }
        }else{
            //present dialog for moving subproject
            if(dlg.open() == Window.OK){
                newParent = dlg.getSelectedProject();
            }else{
                TPFCorePlugin.writeTrace(this.getClass().getName(), "Move subproject action was cancelled", 225);
            }
        }

        if(newParent != null){
            //now move subproject
            String newSubprojName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(newParent.getName(), subprojName);
            try{
                // The subproject's base resource is assumed to be an IProject; renaming that
                // project through its description performs the move.
                IProject proj = (IProject) subproject.getBaseIResource();
                IProjectDescription desc = proj.getDescription();
                desc.setName(newSubprojName);
                // force is true and local history is kept.
                proj.move(desc, true, true, new NullProgressMonitor());
            }catch(CoreException e){
                //trace the error and report it to the user
                TPFCorePlugin.writeTrace(this.getClass().getName(), "Error occured moving subproject: " + e.getMessage(), 20);
                ErrorDialog.openError(shell, "Move Subproject", "Error occured moving subproject: " + subproject.getName(), e.getStatus());
            }
        }
    }
    
    /**
     * @param target the drop target reference
     */
    public void setDropTarget(Object target){
        // The target stays set for later runs until it is replaced.
        dropTarget = target;
    }

}
