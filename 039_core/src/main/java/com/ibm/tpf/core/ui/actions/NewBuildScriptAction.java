package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.util.ImageUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

/** 
 * This action will display a wizard that will
 * allow the user to add a new file to a 
 * TPF project.
 * 
 *
 */
public class NewBuildScriptAction extends SelectionListenerAction {

    private Viewer viewer;
    private NewTPFFileWizard new_file_wizard;

    private static final String s_action_name = ActionsResources.getString("NewTPFFileAction.name");
    private static final ImageDescriptor action_image = ImageUtil.getImageDescriptor("obj16/file.gif");

    /**
     * constructor
     */
    public NewBuildScriptAction( Viewer navigator ) {
        super(s_action_name);
        setImageDescriptor(action_image);
        // A wizard instance is created here; every run replaces it with a fresh one.
        new_file_wizard = new NewTPFFileWizard();
        viewer = navigator;
    }


    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run()  {
        // Without a viewer there is no selection to start from, so run does nothing.
        if ( viewer != null ) {
            new_file_wizard = new NewTPFFileWizard();
            new_file_wizard.init( PlatformUI.getWorkbench(), getViewerSelection());
            WizardDialog wizard_dialog = new WizardDialog( TPFCorePlugin.getActiveWorkbenchShell(), new_file_wizard );
            wizard_dialog.create();
            wizard_dialog.open();
        }
    }

    /**
     * Returns the current selection of the navigation view viewer.
     */
    private IStructuredSelection getViewerSelection() {
        if ( viewer != null ) {
            // Assumes the viewer always reports a structured selection; any other kind makes this
            // cast fail.
            return (IStructuredSelection)viewer.getSelection();
        }
        // An empty selection stands in when there is no viewer.
        return new StructuredSelection();
    }
}
