/*
 * Creates SOAP Message Handler subsystems for a host, each with a connector service that does not
 * use a user ID. It also adds one locked filter to the default pool that matches all handlers
 * through the "*" string. The remaining overrides say the port is editable, filters take a single
 * string, and the subsystem has no connect support.
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.util.userid.DefaultConnectorService;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

/**
 * Subsystem specifications for SOAP Msg Handlers
 */
public class SOAPMsgHandlerSubSystemConfiguration extends SubSystemConfiguration implements ISubSystemConfiguration 
{

	public SOAPMsgHandlerSubSystemConfiguration()
	{
		super();
	}

	public ISubSystem createSubSystemInternal(IHost conn) 
	{
		return new SOAPMsgHandlerSubSystem(conn, getConnectorService(conn));
	}
	
	public IConnectorService getConnectorService(IHost host) {
		// A new connector service is built on every call, so each subsystem created by
		// createSubSystemInternal gets its own instance.
		DefaultConnectorService serv = new DefaultConnectorService(host);
		serv.setSupportsUserId(false);
		return serv;
	}

	protected ISystemFilterPool createDefaultFilterPool(ISystemFilterPoolManager mgr)
	{
		ISystemFilterPool defaultPool = super.createDefaultFilterPool(mgr);
		
		String[] strings = new String[1];
		strings[0] = ITPFWSSubsysConstants.DEFAULT_TPF_SUBSYS_VALUE;

		try 
		{
			// The filter's only string is DEFAULT_TPF_SUBSYS_VALUE. The flags below make it the
			// default and stop it from being changed, deleted or renamed, or from having its
			// strings changed or more strings added.
			ISystemFilter allMsgHandlersFilter = mgr.createSystemFilter(defaultPool, 
					TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystemFactory.All_Soap_Msg_Handlers"), //$NON-NLS-1$
					strings);
			allMsgHandlersFilter.setDefault(true);
			allMsgHandlersFilter.setNonChangable(true);
			allMsgHandlersFilter.setNonDeletable(true);
			allMsgHandlersFilter.setNonRenamable(true);
			allMsgHandlersFilter.setSingleFilterStringOnly(true);
			allMsgHandlersFilter.setStringsNonChangable(true);
		} 
		catch (Exception e)
		{

		}
		
		// If creating or flagging the filter throws, the exception is dropped and the pool is
		// returned either without the filter or with only some of the flags set.
		return defaultPool;
	}
	
	/*
	 *  This is used to retrieve the translatable string for the type property of a filter. 
	 */
	public String getTranslatedFilterTypeProperty(ISystemFilter selectedFilter) 
	{
		return TPFWSSubsysAccessor.getString("SOAPMsgHandlerSubSystemFactory.New_SOAP_Msg_Handler_Filter"); //$NON-NLS-1$
	}
	
	public boolean isPortEditable() {
		return true;
	}
	
	public boolean supportsMultiStringFilters() {
		return false;
	}
	
	public boolean supportsSubSystemConnect() {
		return false;
	}
}
