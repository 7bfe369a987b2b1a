package com.ibm.tpf.subsystem.debug.core;

import com.ibm.tpf.subsystem.debug.session.actions.NewPASessionAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * Same register and unregister actions as the debug adapter, with Predictive Analyzer session
 * actions instead. The connection's debug settings page comes from the debug configuration only.
 */
public class TPFPASubSystemConfigurationAdapter extends TPFDebugSubSystemConfigurationAdapter
{

	protected IAction getNewFilterPoolFilterAction(ISubSystemConfiguration config, ISystemFilterPool selectedPool, Shell shell)
	{
	// Uses the same resource key as the debug new-session action.
	return new NewPASessionAction(shell,selectedPool,DebugCoreResources.getResourceBundle(), "com.ibm.tpf.system.core.ui.action.debug.session", null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.subsystem.debug.core.TPFDebugSubSystemConfigurationAdapter#getNewFilterPoolFilterAction
	 */
	protected IAction getNewFilterStringAction(ISystemFilter selectedFilter, Shell shell)
	{
		return new NewPASessionAction(shell,selectedFilter.getParentFilterPool());
	}

	public ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(ISubSystemConfiguration config, IWizard wizard)
	{
		return new ISystemNewConnectionWizardPage[0];
	}
}
