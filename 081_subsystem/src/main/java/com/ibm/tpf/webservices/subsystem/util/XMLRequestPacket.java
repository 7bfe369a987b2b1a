package com.ibm.tpf.webservices.subsystem.util;

import com.ibm.tpf.webservices.subsystem.RequestPacket;

import java.util.Vector;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * The representation of the XML packet to send to the server. The XML packet has the following format:
 * 				<Requests>
 * 					<WebServices RequestType=$(STR)>
 * 						<RequestID>$(NUM)</RequestID>
 * 						<DeploymentDescriptor>$(STR)</DeploymentDescriptor>
 * 						<Name>$(STR)</Name>
 * 						<Subsystem>$(STR)</Subsystem>
 * 					</WebServices>
 * 					<SOAPMsgHandlers RequestType=$(STR)>
 * 						...
 * 					</SOAPMsgHandlers>
 * 					<ConsumerWebServices RequestType=$(STR)>
 * 						...
 * 					</ConsumerWebServices>
 * 					<WebServices RequestType="Query" Subsystem=$(STR)>
 * 						<RequestID>$(NUM)</RequestID>
 * 					</WebServices>
 * 				</Requests>
 */
public class XMLRequestPacket 
{
	/**
	 * Built once by the constructor, and read through getPacket.
	 */
	XMLMemento xmlPacket;
	
	/**
	 * The constructor.
	 * 
	 * @param packets the Vector of request packets.
	 */
	public XMLRequestPacket(Vector<RequestPacket> packets) 
	{
		createXMLRequestPacket(packets);
	}

	/**
	 * Get the XML Request Packet.
	 * 
	 * @return the XML Request Packet
	 */
	public XMLMemento getPacket() {
		return xmlPacket;
	}

	/**
	 * Create the XML Request packet from the Java Request Packets.
	 * 
	 * @param packets the Vector of request packets
	 * @return the XML Request packet
	 */
	private XMLMemento createXMLRequestPacket(Vector<RequestPacket> packets) 
	{
		// create the XMLMemento
		xmlPacket = XMLMemento.createWriteRoot("Requests");
		
		// create the request nodes
		for (int i=0; i<packets.size(); i++) {
			RequestPacket packet = packets.get(i);
			if (packet != null) {
				// The subsystem type must be 0, 1 or 2. Any other value leaves requestNode null,
				// and the putString below throws.
				IMemento requestNode = null;
				// create the request type node (1 = provider, 0 = SOAP message handler, 2 = consumer)
				if (packet.getSubsysType() == 1) {
					requestNode = xmlPacket.createChild("WebServices");
				}
				else if (packet.getSubsysType() == 0) {
					requestNode = xmlPacket.createChild("SOAPMsgHandlers");
				}
				else if (packet.getSubsysType() == 2) {
					requestNode = xmlPacket.createChild("ConsumerWebServices");
				}
				
				// add the request type attribute
				String requestType = packet.getRequestType();
				// The request type must not be null, because equals is called on it below.
				requestNode.putString("RequestType", requestType); //$NON-NLS-1$
		
				// if the request is Query, add the Subsystem attribute
				if (requestType.equals("Query")) {
					requestNode.putString("Subsystem", packet.getTPFSubSys());
				}
				
				// create the requestID node
				IMemento requestIDNode = requestNode.createChild("RequestID");
				// getAttributes finds each response by this ID.
				requestIDNode.putTextData(String.valueOf(packet.getRequestID()));
							
				// if the request type is not Query
				if (!requestType.equals("Query")) {
					// create the DeploymentDescriptor node
					IMemento DDNode = requestNode.createChild("DeploymentDescriptor");
					DDNode.putTextData(packet.getDeploymentDesc());
					
					// create the Name node
					IMemento nameNode = requestNode.createChild("Name");
					nameNode.putTextData(packet.getName());
					
					// create the TPF subsystem node
					IMemento subSysNode = requestNode.createChild("Subsystem");
					subSysNode.putTextData(packet.getTPFSubSys());
	 			}
			}
		}	
		// return the XML Request packet
		return xmlPacket;
	}

}
