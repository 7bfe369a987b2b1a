package com.ibm.tpf.subsystem.monitors;

import com.ibm.tpf.system.core.TPFSystemNewFilterAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.filters.actions.SystemChangeFilterAction;
import org.eclipse.rse.ui.filters.actions.SystemNewFilterAction;
import org.eclipse.rse.ui.view.SubSystemConfigurationAdapter;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides custom filter edit panes for the ECB filters
 * created by the "new filter" and "change filter" actions,
 * along with custom wizard strings.
 */
public class TPFECBMonitorSubSystemConfigurationAdapter extends SubSystemConfigurationAdapter 
{
	/**
	 * Offers a single "new filter" action using the ECB edit pane and ECB-specific wizard texts.
	 */
	protected IAction[] getNewFilterPoolFilterActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup,
	                                                      ISubSystemConfiguration factory, ISystemFilterPool selectedPool)
	{
		IAction newFilterAction = null;

		SystemNewFilterAction action1 = null;
		action1 = new TPFSystemNewFilterAction(shell,selectedPool);
		action1.setWizardPageTitle(TPFMonitorsAccessor.getString("ECBMonitorSubSystemFactory.New_ECB_Filter_4")); //$NON-NLS-1$
		action1.setPage1Description(TPFMonitorsAccessor.getString("ECBMonitorSubSystemFactory.Create_an_ECB_Filter")); //$NON-NLS-1$
		action1.setType(TPFMonitorsAccessor.getString("ECBMonitorSubSystemFactory.ECB_filter_6")); //$NON-NLS-1$
		action1.setText(TPFMonitorsAccessor.getString("ECBMonitorSubSystemFactory.New_ECB_Filter..._7")); //$NON-NLS-1$
        // The change action uses the same pane, so ECB filter strings are edited the same way in
        // both.
        action1.setFilterStringEditPane(new ECBMonitorFilterStringEditPane(shell));

		newFilterAction = action1;
						
		return new IAction[]{newFilterAction};
	}

	/**
	 * Return the action associated with the "Change Filter" action,
	 * using the ECB filter edit pane.
	 */
	protected IAction getChangeFilterAction(ISubSystemConfiguration factory, ISystemFilter selectedFilter, Shell shell)
	{
		// Relies on the superclass returning a SystemChangeFilterAction; anything else throws
		// ClassCastException.
		SystemChangeFilterAction action = (SystemChangeFilterAction) super.getChangeFilterAction(factory, selectedFilter, shell);
		action.setDialogTitle(TPFMonitorsAccessor.getString("ECBMonitorSubSystemFactory.Change_ECB_Filter_8")); //$NON-NLS-1$
        action.setFilterStringEditPane(new ECBMonitorFilterStringEditPane(shell));
		return action;

	}	

	 /**
     * Rendering override for default ECB filter view
     */
	public ImageDescriptor getSystemFilterImage(ISystemFilter filter) 
	{
	    // Unlike the dump adapter, the icon key is a literal rather than a bundle lookup.
	    return TPFMonitorsPlugin.getDefault().getImageDescriptor("ICON_ID_ECBFILTER"); //$NON-NLS-1$
	}
	
}
