/*
 * Supplies the UI side of the SOAP Message Handler subsystem configuration: the image for its
 * filters and the actions that change an existing filter or create a new one in a pool. Each
 * filter action gets a WebServicesFilterStringEditPane set up for the SOAP_MSG_HANDLER kind.
 * Titles, descriptions and labels are resolved as keys through TPFWSSubsysAccessor, so each key
 * must exist in its resources.
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.webservices.subsystem.actions.NewTPFWSFilterAction;
import com.ibm.tpf.webservices.subsystem.properties.WebServicesFilterStringEditPane;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.filters.actions.SystemChangeFilterAction;
import org.eclipse.rse.ui.filters.actions.SystemNewFilterAction;
import org.eclipse.rse.ui.view.SubSystemConfigurationAdapter;
import org.eclipse.swt.widgets.Shell;

public class SOAPMsgHandlerSubSystemConfigurationAdapter extends
		SubSystemConfigurationAdapter 
{
	  public ImageDescriptor getSystemFilterImage(ISystemFilter filter) 
	  { 
		  // The icon constant is a key: it is first resolved through TPFWSSubsysAccessor, and only
		  // the resulting string is passed to getImageDescriptor.
		  return TPFWebServicesSubsystemPlugin.getDefault().getImageDescriptor(
				  TPFWSSubsysAccessor.getString(ITPFWSSubsysConstants.ICON_ID_SOAP_MSG_HANDLER_FILTER));
	  }
	  
	  protected IAction getChangeFilterAction(ISubSystemConfiguration config, ISystemFilter selectedFilter, Shell shell)
	  {
		  // The cast requires the base class to return a SystemChangeFilterAction. Any other type
		  // fails here with a ClassCastException. The title and edit pane are then replaced so
		  // that the dialog edits SOAP handler filter strings.
		  SystemChangeFilterAction action = (SystemChangeFilterAction) super.getChangeFilterAction(config, selectedFilter, shell);
		  action.setDialogTitle(TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystemFactory.Change_SOAP_Msg_Handler_Filter")); //$NON-NLS-1$
		  action.setFilterStringEditPane(new WebServicesFilterStringEditPane(shell, ITPFWSSubsysConstants.SOAP_MSG_HANDLER));
		  return action;
	  }
	  
	  protected IAction getNewFilterPoolFilterAction(ISubSystemConfiguration config, ISystemFilterPool selectedPool, Shell shell)
	  {
		  // Builds a NewTPFWSFilterAction instead of using the base action.
		  // allowOnMultipleSelection(false) keeps the action from being offered when more than one
		  // pool is selected.
		  SystemNewFilterAction newSOAPMsgHandlerFilterAction = new NewTPFWSFilterAction(shell, selectedPool);
		  newSOAPMsgHandlerFilterAction.setWizardPageTitle(TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystemFactory.New_SOAP_Msg_Handler_Filter")); //$NON-NLS-1$
		  newSOAPMsgHandlerFilterAction.setPage1Description(TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystemFactory.New_SOAP_Msg_Handler_Filter_Desc")); //$NON-NLS-1$
		  newSOAPMsgHandlerFilterAction.setType(TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystemFactory.SOAP_Msg_Handler_filter")); //$NON-NLS-1$
		  newSOAPMsgHandlerFilterAction.setText(TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystemFactory.New_SOAP_Msg_Handler")); //$NON-NLS-1$
		  newSOAPMsgHandlerFilterAction.setFilterStringEditPane(new WebServicesFilterStringEditPane(shell, ITPFWSSubsysConstants.SOAP_MSG_HANDLER));
		  newSOAPMsgHandlerFilterAction.allowOnMultipleSelection(false);
		  return newSOAPMsgHandlerFilterAction;
	  }	  
}
