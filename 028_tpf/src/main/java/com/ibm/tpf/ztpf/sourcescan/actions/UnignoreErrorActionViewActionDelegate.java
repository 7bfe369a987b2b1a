package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.ztpf.sourcescan.ignore.IgnoredErrorList;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Delegate for the unignore action when it is used in the ignored errors view list.
 */
public class UnignoreErrorActionViewActionDelegate implements IViewActionDelegate
{
    UnignoreErrorAction unignoreAction;

    /**
     *  Initializes the UnignoreErrorActionViewActionDelegate with the reference
     *  to the ErrorList view in order to perform the action
     *
     * @param errorList  reference to the error list view
     */
    public void init(IViewPart errorList)
    {
        // The assert is checked only when assertions are enabled. Without it, a view of another
        // type fails with ClassCastException on the cast below.
        assert (Object) errorList instanceof IgnoredErrorList;
        unignoreAction = new UnignoreErrorAction((IgnoredErrorList) (Object) errorList, "unignore");
    }

    public void run(IAction arg0)
    {
        // A run before init does nothing.
        if (unignoreAction != null)
        {
            unignoreAction.run();
        }
    }

    /**
     * Method needed to satisfy interface implementation. Not implemented or used.
     *
     * @param arg0,arg1 not used
     */
    public void selectionChanged(IAction arg0, ISelection arg1) {}
}
