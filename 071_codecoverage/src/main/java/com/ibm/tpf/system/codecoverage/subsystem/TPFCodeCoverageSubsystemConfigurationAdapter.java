/*
 * Gives the code coverage subsystem the debug configuration adapter's menus, with code coverage
 * actions put in their place. Both the new filter pool action and the new filter string action
 * open a NewCodeCoverageSessionAction, and only the first is given the debug session label and
 * tooltip. Each session reference gets five collection actions, and the new connection wizard gets
 * no pages from this subsystem.
 */
package com.ibm.tpf.system.codecoverage.subsystem;

import com.ibm.tpf.subsystem.debug.core.DebugCoreResources;
import com.ibm.tpf.subsystem.debug.core.TPFDebugSubSystemConfigurationAdapter;
import com.ibm.tpf.system.codecoverage.session.actions.CancelCollectionSessionAction;
import com.ibm.tpf.system.codecoverage.session.actions.SaveCollectionSessionAction;
import com.ibm.tpf.system.codecoverage.session.actions.ShowCollectionStatusSessionAction;
import com.ibm.tpf.system.codecoverage.session.actions.StartCollectionSessionAction;
import com.ibm.tpf.system.codecoverage.session.actions.StopCollectionSessionAction;

import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * The menus of the code coverage subsystem: New Session on the subsystem, and start, stop, save,
 * cancel and show status of the collection on a session.
 */
public class TPFCodeCoverageSubsystemConfigurationAdapter extends TPFDebugSubSystemConfigurationAdapter
{
	/**
	 * The new session goes into the selected pool. The label and tooltip come from the debug
	 * session resource keys, and the last argument is passed as null.
	 */
	protected IAction getNewFilterPoolFilterAction(ISubSystemConfiguration config, ISystemFilterPool selectedPool, Shell shell)
	{
		return new NewCodeCoverageSessionAction(shell, selectedPool, DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.session.label"),
				DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.session.tooltip"), null);
	}

	protected IAction getNewFilterStringAction(ISystemFilter selectedFilter, Shell shell)
	{
		// For a selected session, the action opens on that session's parent pool, not on the
		// filter itself.
		return new NewCodeCoverageSessionAction(shell, selectedFilter.getParentFilterPool());
	}

	protected Vector getAdditionalFilterReferenceActions(ISubSystemConfiguration config, ISystemFilterReference selectedFilterRef,
			Shell shell)
	{
		// A new vector is built on each call, so every menu gets fresh actions in this order:
		// start, stop, save, cancel, show status.
		Vector<IAction> actions = new Vector<IAction>();
		actions.add(new StartCollectionSessionAction(shell));
		actions.add(new StopCollectionSessionAction(shell));
		actions.add(new SaveCollectionSessionAction(shell));
		actions.add(new CancelCollectionSessionAction(shell));
		actions.add(new ShowCollectionStatusSessionAction(shell));
		return actions;
	}

	public ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(ISubSystemConfiguration config, IWizard wizard)
	{
		// An empty array, not null, so the connection wizard adds no page for this subsystem.
		return new ISystemNewConnectionWizardPage[0];
	}
}
