package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.util.TPFModelUtil;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.ui.actions.MoveProjectAction;

/**
 * This class is a wrapper action for moving a project. 
 * It will supplement the necessary functionality for moving
 * projects in the TPF project navigation view.
 * 
 *
 */
public class MoveProjectWrapperAction extends MoveProjectAction{
    //the TPF system view
    TreeViewer navigator;

    /**
     * Constructor for MoveProjectWrapperAction.
     */
    public MoveProjectWrapperAction(){
        super(TPFCorePlugin.getActiveWorkbenchShell());
        //register the navigator
        registerWithNavigator();
        setImageDescriptor(RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.moveIcon"));
    }
    
    /**
     * Hook for registering the navigator view; does nothing yet.
     */
    private void registerWithNavigator(){
        //TODO: register the navigator view here
    }
    
    /** 
     * Converts a selected TPF model element into its resources
     * before the superclass decides whether the action is enabled.
     */ 
    protected boolean updateSelection(IStructuredSelection selection){
        // By default the selection is passed to the superclass unchanged.
        IStructuredSelection resource_selection = selection;
        //if the TPF navigator is set, then call super with the proper selection
        if(navigator != null && !selection.isEmpty()){
            // Only the first element is checked. If it is a TPF container, the whole navigator
            // selection is converted to resources.
            Object first = selection.getFirstElement();
            // The superclass selection is reset as well, so that the move works on resources
            // rather than model objects.
            if(first instanceof TPFContainer){
                //convert to IResource
                resource_selection = TPFModelUtil.convertToIResource(navigator.getSelection());
                //need to reset the selection
                super.selectionChanged(resource_selection);
            }
        }

        //return the result of the super class update
        return super.updateSelection(resource_selection);
    }

}
