package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.systems.model.impl.SystemSignonInformation;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.IHost;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.IValidResource;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Command action bound to one explicitly given host rather than to the host of the selected
 * resource.
 */
public class MultiSystemAction extends RemoteCommandAction {

	protected IHost hostObject;

	/**
	 * @param host Since we are multiple file systems here, we need to know which one we are talking to
	 * @param select In multi-system mode, this is a selection of things like sets or scopes but
	 * 			not anything like IZFile
	 * @param cmd Command from command table, e.g. "Import PDS"
	 * @param sEngine A substitution engine, passed into the constructor
	 * @param exit User exit command for substitution, if any.  Can be null, or empty string
	 * @param limit Host command line limit as defined in preferences
	 * @param collect Should variables be substituted when true, or collected in & out when false
	 */
	public MultiSystemAction(IHost host, StructuredSelection select, Command cmd, ISubstitutionEngine sEngine, String exit, String limit, boolean collect) {
		super(select, cmd, sEngine, exit, limit, collect);
		hostObject = host;
	}
	
	/**
	 * Sign-on details come from the host object, so fileObject is ignored. This never fails, and
	 * the system type is always z/OS.
	 */
	protected boolean initSignOnInfo(IValidResource fileObject)
	{
		signonInfo   = new SystemSignonInformation();
		signonInfo.setHostname(hostObject.getHostName());
		signonInfo.setPassword(hostObject.getPassWord());
		signonInfo.setUserid(hostObject.getUserName());
		signonInfo.setSystemType("z/OS"); //$NON-NLS-1$
		
		return true;
	}

}
