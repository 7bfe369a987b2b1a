package com.ibm.tpf.subsystem.debug.core;

import com.ibm.etools.systems.filters.SystemFilter;
import com.ibm.tpf.subsystem.debug.session.actions.NewPASessionAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;

/**
 * Predictive Analyzer variant of the debug subsystem. Only the new-session action differs.
 */
public class TPFPASubSystem extends TPFDbgSubSystem
{

	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem#getNewFilterStringAction(com.ibm.etools.systems.filters.SystemFilter, org.eclipse.swt.widgets.Shell)
	 */
	protected IAction getNewFilterStringAction(SystemFilter selectedFilter, Shell shell)
	{

		NewPASessionAction action = new NewPASessionAction(shell,selectedFilter.getParentFilterPool());
		return action;
	}

}
