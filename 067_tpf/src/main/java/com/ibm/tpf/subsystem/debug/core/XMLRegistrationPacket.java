package com.ibm.tpf.subsystem.debug.core;

import java.util.Vector;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * Builds one "Requests" XML document from a Vector of RegistrationPacket.
 */
public class XMLRegistrationPacket implements ITPFDbgConstants
{
	XMLMemento xmlPacket;
	
	public XMLRegistrationPacket(Vector packets)
	{
		this.createXMLRegistrationPacket(packets);
	}
	
	public XMLMemento getPacket()
	{
		return this.xmlPacket;
	}

	/**
	 * Request type 0 gives a Debug child and type 1 a PA child. Null entries and other types are
	 * skipped. Any element that is not a RegistrationPacket throws ClassCastException.
	 */
	private XMLMemento createXMLRegistrationPacket(Vector packets)
	{
		//create root node
		this.xmlPacket= (XMLMemento) XMLMemento.createWriteRoot("Requests");
		
		for (int i=0; i<packets.size(); i++)
		{
			RegistrationPacket packet =(RegistrationPacket) packets.get(i);
			if (packet!=null)
			{
				//debug type request
				if (packet.getRequestType()==0)
				{
					this.createDebugRequest(packet);
				}
				
				//Predictive Analyzer type request
				if (packet.getRequestType()==1)
				{
					this.createPARequest(packet);
				}
			}
		}
		
		return xmlPacket;
	}
	
	private IMemento createDebugRequest(RegistrationPacket packet)
	{
		//debug request node
		IMemento debugNode= xmlPacket.createChild("Debug");
		
		//set shared request information
		this.createSharedRequestInfo(debugNode,packet);
		
		//add trace entries attribute
		this.createTraceEntriesNode(debugNode, packet);
		
		return debugNode;
		
	}
	
	private IMemento createPARequest(RegistrationPacket packet)
	{
		//predictive analyzer request node
		IMemento PANode= xmlPacket.createChild("PA");
		
		//set shared request information
		this.createSharedRequestInfo(PANode, packet);
		
		//add trace file information
		this.createTraceFileNode(PANode, packet);
		
		this.createNumberOfTraceFilesNode(PANode, packet);
		
		return PANode;
	}
	
	private void createSharedRequestInfo(IMemento node, RegistrationPacket packet)
	{
		//set request information
		this.addRegistrationType(node, packet);
		
		//add workstation IP
		this.createWorkstationNode(node, packet);
		
		//add terminal information
		this.createTerminalNode(node, packet);
		
		//add program mask information
		this.createProgramsNode(node, packet);
		
		//add user token information
		this.createUserTokenNode(node, packet);
	}
	
	/**
	 * Registration types other than 1, 2 or 3 leave out the RequestType attribute.
	 */
	private void addRegistrationType(IMemento debugNode, RegistrationPacket packet)
	{
		int registrationType= packet.getRegistrationType();
		if (registrationType==1)
		{
			debugNode.putString("RequestType", "Connect");
		}
		else if (registrationType==2)
		{
			debugNode.putString("RequestType", "Disconnect");
		}
		else if (registrationType==3)
		{
			debugNode.putString("RequestType", "Disconnectall");
		}
	}
	
	/**
	 * add the workstation IP address and port to the xml packet
	 *
	 */
	
	private void createWorkstationNode(IMemento debugNode, RegistrationPacket packet)
	{
		IMemento workstationNode= debugNode.createChild("WorkStation");
		IMemento workstationDataNode= workstationNode.createChild("IP");
		workstationDataNode.putTextData(packet.getWorkstationIP());
		workstationDataNode= workstationNode.createChild("Port");
		workstationDataNode.putTextData(packet.getWorkstationPort());
	}
	
	private void createTerminalNode(IMemento debugNode, RegistrationPacket packet)
	{
		IMemento terminalNode= debugNode.createChild("Terminal");
		terminalNode.putString("Type", packet.getTerminalType());
		terminalNode.putTextData(packet.getTerminalInfo());
	}
	
	private void createProgramsNode(IMemento debugNode, RegistrationPacket packet)
	{
		IMemento progMaskNode= debugNode.createChild("ProgramMask");
		
		//add program mask entries
		Vector programs= packet.getProgramList();
		for (int j=0; j< programs.size(); j++)
		{
			String program = (String) programs.elementAt(j);
			
			// One Program child is written per mask piece, in parsed order.
			IMemento programNode= progMaskNode.createChild("Program");
			programNode.putTextData(program);
		}
	}
	
	private void createUserTokenNode(IMemento debugNode, RegistrationPacket packet)
	{
		IMemento userTokenNode= debugNode.createChild("UserToken");
		
		userTokenNode.putTextData(packet.getUserToken());		
	}
	
	/**
	 * TraceCreatedEntry is an empty marker element, present only when created entries are traced.
	 */
	private void createTraceEntriesNode(IMemento debugNode, RegistrationPacket packet)
	{
		if (packet.isTraceCreatedEntries())
		{
			debugNode.createChild("TraceCreatedEntry");
		}
	}
	
	private void createTraceFileNode(IMemento PAnode, RegistrationPacket packet)
	{
		IMemento traceFile= PAnode.createChild("TraceFile");
		traceFile.putString("filename", packet.getTraceFileName());
		traceFile.putString("description", packet.getTraceDescription());
		// Lifespan in days. It is 0 when a new packet's lifespan field did not parse.
		traceFile.putInteger("daysToKeep", packet.getTraceFileLifespan());
	}
	
	private void createNumberOfTraceFilesNode(IMemento PAnode, RegistrationPacket packet)
	{
		IMemento traceFileLocation= PAnode.createChild("NumberOfTraceFiles");
		traceFileLocation.putString("value", packet.getNumberOfTraceFiles());
	}
	
}
