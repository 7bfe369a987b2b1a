package com.ibm.tpf.subsystem.debug.core;

import com.ibm.etools.systems.core.ui.wizards.ISystemNewConnectionWizardPage;
import com.ibm.etools.systems.filters.SystemFilter;
import com.ibm.etools.systems.filters.SystemFilterPool;
import com.ibm.etools.systems.filters.SystemFilterReference;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.tpf.subsystem.debug.session.actions.NewPASessionAction;

import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;

/**
 * Same pool set-up and register and unregister actions as the debug factory. It creates
 * TPFPASubSystem instances and Predictive Analyzer session actions instead.
 */
public class TPFPASubSystemFactory extends TPFDbgSubSystemFactory
{

	public TPFPASubSystemFactory()
	{
		super();
	}

	public SubSystem createSubSystem(SystemConnection conn,
			   boolean creatingConnection,
			   ISystemNewConnectionWizardPage[] yourNewConnectionWizardPages)
	{
		SubSystem ss = super.createSubSystem(conn, creatingConnection, yourNewConnectionWizardPages);
		return ss;
	}

	/**
	 * The inherited createSubSystem calls this, so each PA subsystem also gets its own filter
	 * pool.
	 */
	protected SubSystem createSubSystemInternal(SystemConnection conn)
	{

	TPFDbgSubSystem ss= new TPFPASubSystem();
	return ss;
	}

	protected Vector getAdditionalFilterReferenceActions(
	SystemFilterReference selectedFilterRef, Shell shell)
	{
	Vector actions = super.getAdditionalFilterReferenceActions(selectedFilterRef, shell);
	return actions;
	}


	protected IAction getNewFilterPoolFilterAction(SystemFilterPool selectedPool, Shell shell)
	{
	// Uses the same resource key as the debug new-session action.
	NewPASessionAction tpfFilterAction = new NewPASessionAction(shell,selectedPool,DebugCoreResources.getResourceBundle(), "com.ibm.tpf.system.core.ui.action.debug.session", null);
	return tpfFilterAction;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystemFactory#getNewFilterStringAction(com.ibm.etools.systems.filters.SystemFilter, org.eclipse.swt.widgets.Shell)
	 */
	protected IAction getNewFilterStringAction(SystemFilter selectedFilter, Shell shell)
	{
		NewPASessionAction action = new NewPASessionAction(shell,selectedFilter.getParentFilterPool());
		return action;
	}


}
