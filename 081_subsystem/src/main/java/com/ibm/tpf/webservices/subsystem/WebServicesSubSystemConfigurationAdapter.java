/*
 * Filter actions for the Web services subsystem: the change action reuses the base action with a
 * Web service title and edit pane, and the new-filter action uses NewTPFWSFilterAction with wizard
 * texts read through TPFWSSubsysAccessor. A missing key shows up as the key wrapped in exclamation
 * marks, such as !WebServicesSubSystemFactory.New_Web_Service_Filter!.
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

public class WebServicesSubSystemConfigurationAdapter extends SubSystemConfigurationAdapter
{

	protected IAction getChangeFilterAction(ISubSystemConfiguration config, ISystemFilter selectedFilter, Shell shell) 
	{
		// The cast expects the base class to return a SystemChangeFilterAction; any other action
		// type would throw ClassCastException here.
		SystemChangeFilterAction action = (SystemChangeFilterAction)super.getChangeFilterAction(config, selectedFilter, shell);    	
		
		action.setDialogTitle(TPFWSSubsysAccessor.getString("WebServicesSubSystemFactory.Change_Web_Service_Filter"));
		// Both actions get a fresh edit pane built with the same argument, so changing and
		// creating filters use the same string editor.
		action.setFilterStringEditPane(new WebServicesFilterStringEditPane(shell, 1));
		
		return action; 
	}
	
	
    protected IAction getNewFilterPoolFilterAction(ISubSystemConfiguration config, ISystemFilterPool selectedPool, Shell shell) 
    {
    	
    	SystemNewFilterAction newWebServicesFilterAction = new NewTPFWSFilterAction(shell, selectedPool);

    	newWebServicesFilterAction.setWizardPageTitle(TPFWSSubsysAccessor.getString("WebServicesSubSystemFactory.New_Web_Service_Filter"));
    	newWebServicesFilterAction.setPage1Description(TPFWSSubsysAccessor.getString("WebServicesSubSystemFactory.Create_a_Web_Service_Filter"));
    	newWebServicesFilterAction.setType(TPFWSSubsysAccessor.getString("WebServicesSubSystemFactory.Web_Service_Filter"));
    	
    	newWebServicesFilterAction.setText(TPFWSSubsysAccessor.getString("WebServicesSubSystemFactory.New_Web_Service_Filter...")); 

    	newWebServicesFilterAction.setFilterStringEditPane(new WebServicesFilterStringEditPane(shell, 1));
    	// The action is not offered when more than one item is selected.
    	newWebServicesFilterAction.allowOnMultipleSelection(false);
		
        return newWebServicesFilterAction;
    }
}
