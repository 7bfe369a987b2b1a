/*
 * Supplies the RSE actions for creating and changing consumer web service filters. In both actions
 * it replaces the default string editor with a WebServicesFilterStringEditPane built with type 2,
 * the same code ConsumerWebServicesSubSystem returns from getSubSystemType. Dialog titles and
 * labels are read from TPFWSSubsysAccessor resource keys.
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.webservices.subsystem.actions.NewTPFWSFilterAction;
import com.ibm.tpf.webservices.subsystem.properties.WebServicesFilterStringEditPane;

import org.eclipse.jface.action.IAction;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.filters.actions.SystemChangeFilterAction;
import org.eclipse.rse.ui.filters.actions.SystemNewFilterAction;
import org.eclipse.rse.ui.view.SubSystemConfigurationAdapter;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * <code>ConsumerWebServicesSubSystemConfigurationAdapter</code> is the extension of
 * the <code>SubSystemConfigurationAdapter</code> and provides the actions to 
 * create and change consumer web service filters
 *
 */
public class ConsumerWebServicesSubSystemConfigurationAdapter extends 
SubSystemConfigurationAdapter {

	public ConsumerWebServicesSubSystemConfigurationAdapter() {
		super();
	}

	protected IAction getChangeFilterAction(ISubSystemConfiguration config,
			ISystemFilter selectedFilter, Shell shell) {
		
        // Expects the base class to return a SystemChangeFilterAction; only the dialog title and
        // edit pane are changed.
        SystemChangeFilterAction action = (SystemChangeFilterAction)super.getChangeFilterAction(config,selectedFilter,shell);
        action.setDialogTitle(TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystemFactory.Change_Web_Service_Filter"));
        // Type 2 matches the consumer subsystem type, so the pane edits consumer web service
        // filter strings.
        action.setFilterStringEditPane(new WebServicesFilterStringEditPane(shell,2));
        return action;
    }

	protected IAction getNewFilterPoolFilterAction(ISubSystemConfiguration config,
	          ISystemFilterPool selectedPool, Shell shell)
	{
	      // The base action is replaced with NewTPFWSFilterAction for the selected pool, and its
	      // wizard text and edit pane are configured below.
	      SystemNewFilterAction newConWebServicesFilterAction = new NewTPFWSFilterAction(shell,selectedPool);
	      
	      newConWebServicesFilterAction.setWizardPageTitle(TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystemFactory.New_Web_Service_Filter"));
	      newConWebServicesFilterAction.setPage1Description(TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystemFactory.Create_a_Web_Service_Filter"));
	      newConWebServicesFilterAction.setType(TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystemFactory.Web_Service_Filter"));
	      newConWebServicesFilterAction.setText(TPFWSSubsysAccessor.getString("ConsumerWebServicesSubSystemFactory.New_Web_Service_Filter..."));
	      newConWebServicesFilterAction.setFilterStringEditPane( new WebServicesFilterStringEditPane(shell, 2) );
	      // The action is not offered when more than one item is selected.
	      newConWebServicesFilterAction.allowOnMultipleSelection(false);
	      return newConWebServicesFilterAction;
	}
}
