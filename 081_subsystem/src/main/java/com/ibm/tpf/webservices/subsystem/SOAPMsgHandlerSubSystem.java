/*
 * Turns a successful response into SOAP Message Handler objects and reports the SOAP_MSG_HANDLER
 * kind to its base class.
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.webservices.subsystem.model.SOAPMsgHandler;
import com.ibm.tpf.webservices.subsystem.util.TPFWSSubsysUtil;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.ui.IMemento;

public class SOAPMsgHandlerSubSystem extends AbstractWebServicesSubSystem implements ITPFWebServicesSubsystem
{
	public SOAPMsgHandlerSubSystem(IHost host, IConnectorService connectorService) 
	{
		super(host, connectorService);
	}

	@Override
	protected int getSubSystemType()
	{
		return ITPFWSSubsysConstants.SOAP_MSG_HANDLER;
	}
	
	/**
	 * Builds one SOAPMsgHandler for each non-null memento in the response and skips null entries.
	 * The returned Vector mixes types: if reading any field throws, a SystemMessageObject carrying
	 * the data-loss message takes that entry's place, so callers must handle both kinds of
	 * element.
	 */
	@Override
	protected Vector handleGoodResponse(ResponsePacket rsp)
	{
		Vector msgHandlers = new Vector();
		Vector<IMemento> data = rsp.getResponseData();
		for (Iterator it=data.iterator(); it.hasNext(); )
		{	
			IMemento responseData = (IMemento)it.next();
			SOAPMsgHandler msgHandler = new SOAPMsgHandler(this);
			if (responseData != null) {
				try {
					msgHandler.setName(TPFWSSubsysUtil.extractNodeData(responseData.getChild(ITPFWSSubsysConstants.XML_PACKET_SOAP_MSG_HANDLER_NAME_NODE)));
					msgHandler.setDDName(TPFWSSubsysUtil.extractNodeData(responseData.getChild(ITPFWSSubsysConstants.XML_PACKET_WS_DDNAME_NODE)));
					msgHandler.setStatus(TPFWSSubsysUtil.extractNodeData(responseData.getChild(ITPFWSSubsysConstants.XML_PACKET_WS_STATUS_NODE)));
					msgHandler.setType(TPFWSSubsysUtil.extractNodeData(responseData.getChild(ITPFWSSubsysConstants.XML_PACKET_WS_TYPE_NODE)));
					msgHandler.setSubSystemName(TPFWSSubsysUtil.extractNodeData(responseData.getChild(ITPFWSSubsysConstants.XML_PACKET_WS_SUBSYSTEM_NODE)));
					// The handler is added only after all five fields are set, so a failure
					// part-way leaves no half-filled handler in the list.
					msgHandlers.add(msgHandler);
				} catch (Exception e) {
					msgHandlers.add(new SystemMessageObject(TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage(ITPFWSSubsystemMessages.MSG_ERROR_DATA_LOSS), 0, null));
				}
			}
		}
		return msgHandlers;
	}
}
