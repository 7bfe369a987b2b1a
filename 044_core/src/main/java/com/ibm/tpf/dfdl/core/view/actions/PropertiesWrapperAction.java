/*
 * Wraps the workbench Properties dialog action so that each selected Model has its workbench
 * adapter switched on only while the dialog runs. run reads the selection once, enables the
 * adapter on every element, lets PropertyDialogAction open the dialog, then disables the adapters
 * on the same elements.
 */
package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.dfdl.core.view.Model;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.ui.dialogs.PropertyDialogAction;

public class PropertiesWrapperAction extends PropertyDialogAction
{
    /**
     * Kept so run can fetch the selection itself. It is read once, so enabling and disabling act
     * on the same elements.
     */
    private ISelectionProvider selProv;

    public PropertiesWrapperAction(IShellProvider shellProvider,
                                   ISelectionProvider selectionProvider)
    {
        super(shellProvider, selectionProvider);
        selProv = selectionProvider;
    }

    @Override
    public void run()
    {
        // enable the workbench adapter of the selected models only while the dialog runs
        IStructuredSelection selection = (IStructuredSelection) selProv.getSelection();

        enableAdapter(selection);

        super.run();

        disableAdapter(selection);
    }

    private void enableAdapter(IStructuredSelection selection)
    {
        Object[] objs = selection.toArray();
        // Every selected element is cast to Model, so the selection must contain only Model
        // instances. An empty selection makes the loop do nothing.
        for (int i = 0; i < selection.size(); ++i)
        {
            ((Model) objs[i]).setEnableWorkbenchAdapter(true);
        }
    }

    private void disableAdapter(IStructuredSelection selection)
    {
        Object[] objs = selection.toArray();
        // Uses the same snapshot taken before the dialog opened, so a selection change while the
        // dialog was open does not leave any adapter enabled.
        for (int i = 0; i < selection.size(); ++i)
        {
            ((Model) objs[i]).setEnableWorkbenchAdapter(false);
        }
    }
}
