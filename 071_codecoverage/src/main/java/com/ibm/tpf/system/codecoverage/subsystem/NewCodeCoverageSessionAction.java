/*
 * Creates the menu action that adds a new code coverage session filter to an RSE filter pool. It
 * reuses the debug subsystem's NewSessionAction and changes only the wizard it opens. A second
 * constructor also sets the action's label, tooltip and image.
 */
package com.ibm.tpf.system.codecoverage.subsystem;

import com.ibm.tpf.subsystem.debug.session.actions.NewSessionAction;
import com.ibm.tpf.system.codecoverage.ui.NewCodeCoverageSessionWizard;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.swt.widgets.Shell;

/**
 * This action is for the creation of a new "code coverage" session filter.
 * 
 * @see com.ibm.tpf.subsystem.debug.session.actions.NewSessionAction
 */
public class NewCodeCoverageSessionAction extends NewSessionAction
{
    public NewCodeCoverageSessionAction(Shell shell, ISystemFilterPool pool)
    {
        super(shell, pool);
    }
    
    /**
     * The label, tooltip and image are applied after the base constructor so that they replace
     * whatever it sets.
     */
    public NewCodeCoverageSessionAction(Shell shell, ISystemFilterPool parentPool, String actionName, 
        String actionTip, ImageDescriptor image)
    {
        super(shell, parentPool);
        setText(actionName);
        setToolTipText(actionTip);
        setImageDescriptor(image);
    }
    
    /**
     * @see com.ibm.tpf.subsystem.debug.session.actions.NewSessionAction#createNewFilterWizard(ISystemFilterPool)
     */
    protected SystemNewFilterWizard createNewFilterWizard(ISystemFilterPool parentPool)
    {
        // The wizard is bound to the pool the filter will be created in.
        return new NewCodeCoverageSessionWizard(parentPool);
    }
}
