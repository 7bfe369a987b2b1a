/*
 * Menu action that opens the wizard for creating a new z/TPF descriptor definition project. Each
 * run builds a fresh wizard, initializes it with the workbench and an empty selection, and shows
 * it in a modal WizardDialog.
 */
package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.NewTDDTProjectWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;

public class NewTDDTProjectAction extends Action
{
    private ISelection selection;
    private NewTDDTProjectWizard wizard = null;


    public NewTDDTProjectAction()
    {
        super("New z/TPF Descriptor Definition Project...");//$NON-NLS-1$
        // Starts as an empty StructuredSelection, so the wizard is initialized with no selected
        // resources.
        selection = new StructuredSelection();
        ImageDescriptor id = ImageDescriptor.createFromURL(TPFDFDLCorePlugin.getDefault().getBundle().getEntry("icons/obj16/new_dd_proj.gif"));
        setImageDescriptor(id);

    }


    /* (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run()
    {
        wizard = new NewTDDTProjectWizard();
        // The cast holds because the field is only ever the StructuredSelection set in the
        // constructor.
        wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(), (IStructuredSelection) selection);
        WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
        dlg.create();
        dlg.open();
        
    }

}
