/*
 * Opens the data definition wizard to create a file of the type given at construction, using the
 * current selection. Each call to run creates and initialises a fresh wizard. A dialog opens only
 * when initialisation succeeds and the wizard is not in edit mode. getWizard returns the last
 * wizard run built, or null before run.
 */
package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTDataDefinitionWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTFileWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.w3c.dom.Element;

public class TDDTDataDefinitionActionDelegate extends TDDTActionDelegate
{

    private TDDTDataDefinitionWizard wizard = null;
    private IStructuredSelection selection = null;
    protected Element xmlRootElement;
    /**
     * Passed unchanged to every new wizard that run creates.
     */
    private int dataDefinitionType = 0;
    
    public TDDTDataDefinitionActionDelegate(IStructuredSelection sel, int dataDefFileType)
    {
        selection = sel;
        dataDefinitionType = dataDefFileType;
    }

    @Override
    public void init(IViewPart view)
    {        
    }

    @Override
    public void run(IAction action)
    {
        wizard = new TDDTDataDefinitionWizard(dataDefinitionType);
        wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(), selection);
        if (wizard.getInitOK() == false)
        {
            return;
        }
        
        // In edit mode this delegate opens no dialog at all.
        if(wizard.editMode)
        {
            return;
        }
        
        TDDTWizardDialog dlg = new TDDTWizardDialog(wizard.getShell(), wizard);
        dlg.create();
        dlg.open();
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {        
        this.selection = (IStructuredSelection) selection;
    }

    public TDDTFileWizard getWizard()
    {
        return wizard;
    }
    
}
