/*
 * Builds the XML request packet: a "Requests" root holding, when the command list is not empty,
 * one "PCRSMgr" child. That child contains a "WorkStation" node (host name, IP address, daemon
 * port) followed by one "Command" node per non-null command, in list order. The whole tree is
 * built in the constructor, and getXMLPacket returns that same memento each time, ready to be
 * passed to TPFRequestManager.sendRequest.
 */
package com.ibm.tpf.core.make.util;

import com.ibm.tpf.core.TPFDaemon;
import com.ibm.tpf.system.util.TPFUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

public class ZOLDRXMLPacket {

	//xml tags
	private static final String XML_PACKET_REQUESTS_NODE = "Requests";  
	private static final String XML_PACKET_WORKSTATION_NODE = "WorkStation";  
	private static final String XML_PACKET_WORKSTATION_NAME_NODE = "WorkstationName";  
	private static final String XML_PACKET_WORKSTATION_IP_NODE = "IP";  
	private static final String XML_PACKET_WORKSTATION_PORT_NODE = "Port";
	private static final String XML_PACKET_PCRSMGR_NODE = "PCRSMgr"; 
	private static final String XML_PACKET_COMMAND_NODE = "Command"; 

    private XMLMemento xmlPacket = null;

    public ZOLDRXMLPacket(Vector<String> commands) { 

		xmlPacket = XMLMemento.createWriteRoot(XML_PACKET_REQUESTS_NODE);
		createCommandNodes(xmlPacket, commands);
	} 

    public XMLMemento getXMLPacket() {
    	return this.xmlPacket;
    }
    
    /**
     * "*" stands for the local host address from TPFUtil. The name is resolved through TPFUtil
     * first, then through InetAddress.getByName, and an unresolvable name yields "".
     */
    private String convertToIP(String hostnameOrIP) {
		String ip = ""; 
		try {  
			if (hostnameOrIP.equals("*")) {
				//
				// retrieve string value for local host
				// 
				hostnameOrIP = TPFUtil.getLocalHostAddress(); 
			}
			InetAddress currAddr = TPFUtil.getInetAddressFromHostName(hostnameOrIP);
			if(currAddr != null){
				ip = currAddr.getHostAddress();
			}
			else {
				InetAddress addr = InetAddress.getByName(hostnameOrIP);
				ip = addr.getHostAddress();
			}
		}catch (UnknownHostException e) { 
		} 
		return ip;
	}
   
    private String getWorkstationPort() {
		
    	String workstationPort = "";
    	try { 
			// The daemon's current port becomes text, e.g. 4000 gives "4000".
			workstationPort = String.valueOf(TPFDaemon.getInstance().getCurrentPort());
		} catch (NumberFormatException e) { 
		} 
		return workstationPort;
	}
    
    private void createWorkstationInfoNode(IMemento node)  {
    	IMemento workstationNode  = node.createChild(XML_PACKET_WORKSTATION_NODE); 

    	IMemento workstationDataNode = workstationNode.createChild(XML_PACKET_WORKSTATION_NAME_NODE);  
    	String workstationName = "";
    	try {
    		workstationName = InetAddress.getLocalHost().getHostName();
    	} catch (UnknownHostException e) {
    	}
    	// When the local host name cannot be found or is empty, the local IP address is used as
    	// the name instead.
    	if(workstationName == null || workstationName.length() == 0)
    		workstationName = convertToIP("*");
    	if(workstationName == null)workstationName = "";
    	workstationDataNode.putTextData(workstationName); 

    	workstationDataNode = workstationNode.createChild(XML_PACKET_WORKSTATION_IP_NODE);  
    	String workstationIP = convertToIP("*");
    	workstationDataNode.putTextData(workstationIP); 
 
    	workstationDataNode = workstationNode.createChild(XML_PACKET_WORKSTATION_PORT_NODE);  
    	String workstationPort = ""; 
    	try { 
			workstationPort = getWorkstationPort();
		} catch (Exception e) { 
			workstationPort = "";
		} 
    	workstationDataNode.putTextData(workstationPort);
    }
   
    private void createCommandNodes(IMemento node, Vector<String> commands) { 

		// With an empty list the packet is a bare "Requests" root with no workstation information.
		if (commands.size() > 0) {
			IMemento PCRSMgrNode = node.createChild(XML_PACKET_PCRSMGR_NODE);

			createWorkstationInfoNode(PCRSMgrNode); 
			for (int i = 0; i < commands.size(); i++) {
				String curCommand = commands.elementAt(i);
				// Null entries are skipped, so the number of Command nodes can be smaller than
				// commands.size().
				if (curCommand != null) {
					IMemento commandNode = PCRSMgrNode.createChild(XML_PACKET_COMMAND_NODE); 
					commandNode.putTextData(curCommand);
				}
			} 
		}
	}
 }
