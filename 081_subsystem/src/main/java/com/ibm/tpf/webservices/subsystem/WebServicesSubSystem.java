package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.webservices.subsystem.model.WebService;
import com.ibm.tpf.webservices.subsystem.util.TPFWSSubsysUtil;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.ui.IMemento;

/**
 * Turns a successful response into Web service entries: each memento in the response data becomes
 * a WebService filled from its child nodes, and this subsystem reports type 1.
 */
public class WebServicesSubSystem extends AbstractWebServicesSubSystem implements ITPFWebServicesSubsystem {

	public WebServicesSubSystem(IHost host, IConnectorService connectorService) 
	{
		super(host, connectorService);
	 }
	
	protected Vector  handleGoodResponse(ResponsePacket rsp) 
	{
		Vector  webServices = new Vector();
		Vector data = rsp.getResponseData();
		Iterator it = data.iterator();

		while (it.hasNext()){
			IMemento responseData = (IMemento)it.next();
			WebService webService = new WebService(this);
			// Null entries are skipped and add nothing to the result.
			if (responseData!=null){
				try
				{
					webService.setDDName(TPFWSSubsysUtil.extractNodeData(responseData.getChild("DDName")));
					webService.setUri(TPFWSSubsysUtil.extractNodeData(responseData.getChild("ServiceURI")));
					// The service URI doubles as the display name.
					webService.setName (TPFWSSubsysUtil.extractNodeData(responseData.getChild("ServiceURI")));
					webService.setStatus (TPFWSSubsysUtil.extractNodeData(responseData.getChild("Status")));
					webService.setType (TPFWSSubsysUtil.extractNodeData(responseData.getChild("Type")));
					webService.setSubSystemName (TPFWSSubsysUtil.extractNodeData(responseData.getChild("Subsystem")));
					webServices.add (webService);
				}
				catch (Exception e)
				{
					// response entry could not be read; report an error message instead
				    webServices.add(new SystemMessageObject(TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2003"), 0, null));
				}
			}
		}
	   // The result can mix WebService and message objects: for entries A, B and C where reading B
	   // throws, it holds WebService A, the TPFW2003 message, then WebService C.
	   return webServices;
	}
	
	protected int getSubSystemType()
	{
		return 1;
	}
}
