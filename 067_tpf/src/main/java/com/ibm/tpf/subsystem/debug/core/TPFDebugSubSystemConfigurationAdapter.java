package com.ibm.tpf.subsystem.debug.core;

import com.ibm.tpf.subsystem.debug.core.ui.TPFDebugWizardPage;
import com.ibm.tpf.subsystem.debug.session.actions.NewSessionAction;
import com.ibm.tpf.subsystem.debug.session.actions.RegisterAction;
import com.ibm.tpf.system.util.RegistrationActionEnum;

import java.util.Vector;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.propertypages.ISystemSubSystemPropertyPageCoreForm;
import org.eclipse.rse.ui.view.SubSystemConfigurationAdapter;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * The menus of the debug subsystem configuration: New Session on the subsystem, no change-filter
 * action, and register and unregister actions on sessions. A new TPF connection gets the debug
 * settings page, with the form the adapter factories supply for this adapter, if any.
 */
public class TPFDebugSubSystemConfigurationAdapter extends SubSystemConfigurationAdapter implements ITPFDbgConstants
{

		protected IAction getNewFilterPoolFilterAction(ISubSystemConfiguration config, ISystemFilterPool selectedPool, Shell shell)
		{
			return new NewSessionAction(shell,selectedPool,DebugCoreResources.getResourceBundle(), "com.ibm.tpf.system.core.ui.action.debug.session", null);
		}
	    /**
	     * Returning null offers no change-filter action.
	     */
	    protected IAction getChangeFilterAction(ISubSystemConfiguration config, ISystemFilter selectedFilter, Shell parentShell)
	    {
	    return null;
	    }
	 /**
	  * Adds a register action built with type 1 and an unregister action built with type 2.
	  */
	 protected Vector getAdditionalFilterReferenceActions(ISubSystemConfiguration config, ISystemFilterReference selectedFilterRef,
			                                                 Shell shell)
		 {
		 /*
		  * register
		  * unregister
		  */
		

		 Vector actions = new Vector();
		 RegisterAction dbgreg = new RegisterAction(DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.register.label"),
		 										    DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.register.tooltip"),
											 	    DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.register.verbage"),
											 	    shell, RegistrationActionEnum.DBG_OPERATION_CONNECT);
		 actions.add(dbgreg);
		 RegisterAction dbgUnreg = new RegisterAction(DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.label"),
				 										DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.tooltip"),
												 		DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.verbage"),
												 		shell, RegistrationActionEnum.DBG_OPERATION_DISCONNECT);
		 actions.add(dbgUnreg);
		 
		 return actions;
		 }	

	/**
	 * The debug settings page of a new TPF connection, with the extra form that the adapter
	 * factories give for this adapter (the memory view configuration, when installed).
	 */
	public ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(ISubSystemConfiguration config, IWizard wizard)
	{
		Object form = Platform.getAdapterManager().loadAdapter(this, ISystemSubSystemPropertyPageCoreForm.class.getName());
		return new ISystemNewConnectionWizardPage[] {
			new TPFDebugWizardPage(wizard, config, form instanceof ISystemSubSystemPropertyPageCoreForm ? (ISystemSubSystemPropertyPageCoreForm) form : null) };
	}
}
