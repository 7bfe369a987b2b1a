/*
 * Builds the dump-specific filter actions for the Remote System Explorer (RSE) menus. The
 * new-filter wizard and the change-filter dialog both get their titles and texts from
 * TPFMonitorsAccessor and share a TPFDumpFilterStringEditPane, and dump filters get their own
 * icon.
 */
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
 * Provides custom filter edit panes for the TPF dump filters
 * created by the "new filter" and "change filter" actions,
 * along with custom wizard strings.
 */
public class TPFDumpViewerSubSystemConfigurationAdapter extends SubSystemConfigurationAdapter 
{
	/**
	 * Returns one new-filter action for the selected pool. The menu, selection, menuGroup and
	 * factory arguments are not used.
	 */
	protected IAction[] getNewFilterPoolFilterActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup,
	                                                      ISubSystemConfiguration factory, ISystemFilterPool selectedPool)
	{
		IAction newFilterAction = null;

		SystemNewFilterAction action1 = null;
		// The action is held as a SystemNewFilterAction so that the wizard setters below can be
		// called on it.
		action1 = new TPFSystemNewFilterAction(shell,selectedPool);


		action1.setWizardPageTitle(TPFMonitorsAccessor.getString("TPFDumpSubSystemFactory.New_TPF_Dump_Filter_4")); //$NON-NLS-1$
		action1.setPage1Description(TPFMonitorsAccessor.getString("TPFDumpSubSystemFactory.Create_a_TPF_Dump_Filter_by_entering_strings__Use_*_for_wildcard_5")); //$NON-NLS-1$
		action1.setType(TPFMonitorsAccessor.getString("TPFDumpSubSystemFactory.TPF_Dump_filter_6")); //$NON-NLS-1$
		action1.setText(TPFMonitorsAccessor.getString("TPFDumpSubSystemFactory.New_TPF_Dump_Filter..._7")); //$NON-NLS-1$
        // Without this pane, the wizard would fall back to the default filter-string edit pane
        // instead of the dump-specific one.
        action1.setFilterStringEditPane(new TPFDumpFilterStringEditPane(shell));

		newFilterAction = action1;
						
		return new IAction[]{newFilterAction};
	}

	/**
	 * Return the action associated with the "Change Filter" action,
	 * using the TPF dump filter edit pane.
	 */
	protected IAction getChangeFilterAction(ISubSystemConfiguration factory, ISystemFilter selectedFilter, Shell shell)
	{
		// The cast assumes the superclass returns a SystemChangeFilterAction; any other action
		// type would throw ClassCastException here.
		SystemChangeFilterAction action = (SystemChangeFilterAction) super.getChangeFilterAction(factory, selectedFilter, shell);
		action.setDialogTitle(TPFMonitorsAccessor.getString("TPFDumpSubSystemFactory.Change_TPF_Dump_Filter_8")); //$NON-NLS-1$
        // Gives a fresh pane to each change dialog so that editing matches the new-filter wizard.
        action.setFilterStringEditPane(new TPFDumpFilterStringEditPane(shell));
		return action;

	}	

	 /**
     * Rendering override for default dump filter view
     */
	public ImageDescriptor getSystemFilterImage(ISystemFilter filter) 
	{
	    // The icon id is itself externalized; if its key is missing, the accessor returns the key
	    // wrapped in '!' and that text is what gets looked up.
	    String iconName = TPFMonitorsAccessor.getString("TPFDumpSubSystemFactory.ICON_ID_DUMPFILTER_9"); //$NON-NLS-1$

	    return TPFMonitorsPlugin.getDefault().getImageDescriptor(iconName);
	}
	
}
