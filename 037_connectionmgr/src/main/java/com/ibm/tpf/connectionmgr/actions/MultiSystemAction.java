package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.IHost;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.model.SystemSignonInformation;

/**
 * This is special implementation of RemoteCommandAction to support multi-line commands
 * 
 */
public class MultiSystemAction extends RemoteCommandAction
{
	
	/**
	 * The target host comes from this object, not from the selected file.
	 */
	protected IHost hostObject;

	public MultiSystemAction(
		IHost host,
		StructuredSelection select,
		Command cmd,
		ISubstitutionEngine sEngine,
		String exit,
		String limit,
		boolean collect,
		boolean showOutputInDialog,
		boolean showAcknowledgmentDialog) 
	{
		super(select, cmd, sEngine, exit, limit, collect, showOutputInDialog, showAcknowledgmentDialog);
		hostObject = host;
	}

	/**
	 * Initialize sign on information.
	 * If this function is executed successfully, the private member signonInfo used to run 
	 * remote commands would be set successfully.
	 *
	 * @param fileObject The file that is be used to initialize sign on information.
	 * @return true if initialize sign on information successfully, false otherwise
	 */ 
 	protected boolean initSignOnInfo( IValidResource fileObject)
 	{

 		// Sign-on info is built from hostObject alone. fileObject is ignored, this always returns
 		// true, and the system type is fixed to ConnectionManagerConstants.ZOS_SYSTEM.
 		signonInfo = new SystemSignonInformation(); 		
 		signonInfo.setHostname(hostObject.getHostName());
 		signonInfo.setUserId(hostObject.getUserName());
 		
 		signonInfo.setSystemType(ConnectionManagerConstants.ZOS_SYSTEM);
 		
 		return true;
 	}
 	
}
