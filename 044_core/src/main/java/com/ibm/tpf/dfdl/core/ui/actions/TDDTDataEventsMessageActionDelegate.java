/*
 * Opens the event message wizard to create a new message from the current selection. run builds
 * and initialises a fresh wizard. It returns without a dialog if initialisation fails or the
 * wizard is in edit mode. Otherwise it opens a dialog whose Next button also points the wizard's
 * browse path at the project found from the selection.
 */
package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.NewEventMessageWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTFileWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardDialog;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.w3c.dom.Element;

public class TDDTDataEventsMessageActionDelegate extends TDDTActionDelegate
{

    private NewEventMessageWizard wizard = null;
    private IStructuredSelection selection = null;
    protected Element xmlRootElement;
    
    public TDDTDataEventsMessageActionDelegate(IStructuredSelection sel)
    {
        selection = sel;
    }

    @Override
    public void init(IViewPart view)
    {        
    }

    @Override
    public void run(IAction action)
    {
        wizard = new NewEventMessageWizard(2);
        wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(), selection);
        if (wizard.getInitOK() == false)
        {
            return;
        }
        
        if(wizard.editMode)
        {
            return;
        }
        //Not editing.
        TDDTWizardDialog dlg = new TDDTWizardDialog(wizard.getShell(), wizard){

			// The browse path is set after the normal page change finishes, from whatever the
			// selection field holds when Next is pressed, which may differ from the selection run
			// started with.
			@Override
			public void nextPressed() {
				super.nextPressed();
				wizard.setStartingBrowsePath(TDDTUtil.getTDDTProjectFromTreeSelection(selection));
			}
        	
        };
        dlg.create();
        dlg.open();
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {        
        this.selection = (IStructuredSelection) selection;
    }

    /**
     * Null until run has been called at least once.
     */
    public TDDTFileWizard getWizard()
    {
        return wizard;
    }
    
}
