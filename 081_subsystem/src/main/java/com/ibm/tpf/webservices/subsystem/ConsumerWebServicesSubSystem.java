/*
 * Builds the children for consumer web services. With each query it reports subsystem type 2 to
 * the server, and it turns a successful reply's data entries into ConsumerWebService objects.
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.webservices.subsystem.model.ConsumerWebService;
import com.ibm.tpf.webservices.subsystem.util.TPFWSSubsysUtil;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.ui.IMemento;

/**
 * <code>ConsumerWebServicesSubSystem</code> is a <code>SystemSubSystem</code>
 * that handles the retrieving the consumer web services and makes a 
 * <code>ConsumerWebService</code> element out of them.
 * 
 */
public class ConsumerWebServicesSubSystem  
  extends AbstractWebServicesSubSystem 
  implements ITPFWebServicesSubsystem {
  
  public ConsumerWebServicesSubSystem(IHost host,
                                      IConnectorService connectorService) {
    super(host, connectorService);
    
  } 
  
  /**
   * This value goes into rp through setSubsysType; the adapter's edit panes use the same code.
   */
  protected int getSubSystemType() {
    return 2;
  }
  
  /**
   * Each non-null memento becomes a ConsumerWebService whose fields are read from its child
   * elements. ServiceURI fills both the URI and the name. If reading an entry throws, a TPFW2003
   * message takes its place, so the remaining entries are still listed. Null entries add nothing.
   */
  protected Vector handleGoodResponse(ResponsePacket rsp) {
    Vector conWebServices = new Vector();
    Vector <IMemento> data = rsp.getResponseData();
    Iterator <IMemento> it = data.iterator();
    while(it.hasNext()) {
      IMemento responseData = it.next();
      ConsumerWebService conWS = new ConsumerWebService(this);
      if(responseData != null) {
          try {
            conWS.setDDName(TPFWSSubsysUtil.extractNodeData(responseData.getChild("DDName")));
            conWS.setUri(TPFWSSubsysUtil.extractNodeData(responseData.getChild("ServiceURI")));
            conWS.setName(TPFWSSubsysUtil.extractNodeData(responseData.getChild("ServiceURI")));
            conWS.setStatus(TPFWSSubsysUtil.extractNodeData(responseData.getChild("Status")));
            conWS.setType(TPFWSSubsysUtil.extractNodeData(responseData.getChild("Type")));
            conWS.setSubSystemName(TPFWSSubsysUtil.extractNodeData(responseData.getChild("Subsystem")));
            conWebServices.add(conWS);
          }
          catch(Exception e) {
        	  conWebServices.add(new SystemMessageObject(TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2003"), 0, null));
          }
      }
    }
    return conWebServices; 
  }

}
