/*
 * Builds the XML request document for registering or unregistering sessions from a vector of
 * RegistrationPacket objects. The build runs from either constructor: a Requests root holding the
 * toolkit version, then one Debug child for each packet of request type 0 and one PA child for
 * each packet of type 1. Both kinds of child first get the shared nodes (request type attribute,
 * workstation, terminal, programs, session name, user token) and then their own nodes. getPacket
 * returns the finished memento.
 */
package com.ibm.tpf.subsystem.debug.core;

import com.ibm.tpf.subsystem.debug.custom.reg.CustomDebugRegistration;
import com.ibm.tpf.subsystem.debug.custom.reg.CustomDebugRegistrationParameter;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorUtil;
import com.ibm.tpf.system.util.TPFUtil;

import java.util.Vector;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

public class XMLRegistrationPacket implements ITPFDbgConstants
{
	/**
	 * The root of the document, created only by the build that the constructors run.
	 */
	XMLMemento xmlPacket;
	/**
	 * The fallback custom registration for debug packets that carry none of their own; it is null
	 * with the one-argument constructor.
	 */
	private CustomDebugRegistration customRegistration;
	/**
	 * When non-empty, this overrides each packet's entered workstation address in the WorkStation
	 * node.
	 */
	private String userEnteredIP = ""; //$NON-NLS-1$
	
	public XMLRegistrationPacket(Vector packets)
	{
		this.createXMLRegistrationPacket(packets);
	}

	/**
	 * @param customRegistration the custom registration type of the debug sessions and its
	 *        parameter values, or null when they use a predefined type
	 * @param userEnteredIP the workstation address the user entered, "" when it is detected
	 */
	public XMLRegistrationPacket(Vector packets, CustomDebugRegistration customRegistration, String userEnteredIP)
	{
		// Both fields must be set before the build, because createDebugRegistrationNodes and
		// createWorkstationNode read them.
		this.customRegistration = customRegistration;
		this.userEnteredIP = userEnteredIP == null ? "" : userEnteredIP; //$NON-NLS-1$
		this.createXMLRegistrationPacket(packets);
	}
	
	public XMLMemento getPacket()
	{
		return this.xmlPacket;
	}

	private XMLMemento createXMLRegistrationPacket(Vector packets)
	{
		//create root node
		this.xmlPacket= XMLMemento.createWriteRoot("Requests");
		// The version node is written first, so it comes before every request child.
		xmlPacket.createChild(DBG_XML_PACKET_TPFTOOLKIT_VERSION_NODE).putTextData(String.valueOf(TPFUtil.getTPFToolkitVersion()));
		
		for (int i=0; i<packets.size(); i++)
		{
			RegistrationPacket packet =(RegistrationPacket) packets.get(i);
			// Null entries are skipped, and request types other than 0 and 1 add no node.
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

		// The registration kind, the condition and the global init flag follow the
		// TraceCreatedEntry marker.
		this.createDebugRegistrationNodes(debugNode, packet);

		// When the session does not use locators, null is passed in place of the locator list, but
		// the match timestamp flag is still given.
		DebugInfoLocatorUtil.addDebugInfoLocatorXMLNode(debugNode,
			packet.isUseDebugInfoLocators() ? packet.getDebugInfoLocators() : null, packet.isMatchTimeStamp());
		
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
		
		// getNumberOfTraceFiles returns the overwrite field read from the filter string, and that
		// field is written here as the value attribute.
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

		// The session name node is written only for a non-empty name.
		if (packet.getSessionName() != null && packet.getSessionName().length() > 0)
			node.createChild(DBG_XML_PACKET_SESSION_NAME_NODE).putTextData(packet.getSessionName());
		
		//add user token information
		this.createUserTokenNode(node, packet);
	}
	
	private void addRegistrationType(IMemento debugNode, RegistrationPacket packet)
	{
		// Values 1, 2 and 3 map to Connect, Disconnect and Disconnectall; any other value writes
		// no RequestType attribute at all.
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
	
	/**
	 * The registration type of a debug session (function, error, SVC macro or custom), its
	 * condition and the trace global initialization functions flag.
	 */
	private void createDebugRegistrationNodes(IMemento debugNode, RegistrationPacket packet)
	{
		// A program kind, or any keyword not tested below, writes nothing here; its masks were
		// already written by createProgramsNode.
		String kind = packet.getRegistrationKind();
		if (registraton_Function.equals(kind) || registraton_Error.equals(kind))
		{
			if (registraton_Function.equals(kind))
				debugNode.createChild(DBG_XML_PACKET_DBG_FUNCTION_NODE).putTextData(packet.getFunctionName());
			else
				debugNode.createChild(DBG_XML_PACKET_DBG_ERROR_NODE).putTextData(packet.getErrorNumber());
			debugNode.createChild(DBG_XML_PACKET_DBG_MODULE_NODE).putTextData(packet.getModuleName());
			debugNode.createChild(DBG_XML_PACKET_DBG_OBJECT_NODE).putTextData(packet.getObjectName());
		}
		else if (registraton_SVCMacro.equals(kind))
		{
			debugNode.createChild(DBG_XML_PACKET_DBG_SVC_MACRO_NODE).putTextData(packet.getSVCMacroName());
		}
		else if (registraton_custom.equals(kind) && (packet.getCustomRegistration() != null || customRegistration != null))
		{
			// The packet's own custom registration wins over the constructor's; the test above
			// guarantees that at least one of them is non-null.
			CustomDebugRegistration customRegistration = packet.getCustomRegistration() != null ? packet.getCustomRegistration() : this.customRegistration;
			IMemento customNode = debugNode.createChild(DBG_XML_PACKET_DBG_CUSTOM_REG_NODE);
			customNode.createChild(DBG_XML_PACKET_DBG_CUSTOM_REG_ID_NODE).putTextData(String.valueOf(customRegistration.getId()));
			customNode.createChild(DBG_XML_PACKET_DBG_CUSTOM_REG_NAME_NODE).putTextData(customRegistration.getName());
			Vector<CustomDebugRegistrationParameter> params = customRegistration.getParameters();
			// A null parameter list leaves only the id and name children, and a null parameter
			// value is written as empty text.
			for (int i = 0; params != null && i < params.size(); i++)
			{
				IMemento paramNode = customNode.createChild(DBG_XML_PACKET_DBG_CUSTOM_REG_PARAM_NODE);
				paramNode.createChild(DBG_XML_PACKET_DBG_CUSTOM_REG_PARAM_NAME_NODE).putTextData(params.elementAt(i).getParamName());
				String value = params.elementAt(i).getParamValue();
				paramNode.createChild(DBG_XML_PACKET_DBG_CUSTOM_REG_PARAM_VALUE_NODE).putTextData(value == null ? "" : value); //$NON-NLS-1$
			}
		}
		// The condition is written only when operand1 is non-empty; the length child appears only
		// when LENGTHSPECIFIED was set, so a length of "0", stored as "", is still written as
		// empty text when that flag is set.
		if (packet.getConditionOperand1().length() > 0)
		{
			IMemento condition = debugNode.createChild(DBG_XML_PACKET_CONDITIONAL_REG_NAME_NODE);
			condition.createChild(DBG_XML_PACKET_CONDITIONAL_REG_OPERAND1_NODE).putTextData(packet.getConditionOperand1());
			if (packet.isConditionLengthSpecified())
				condition.createChild(DBG_XML_PACKET_CONDITIONAL_REG_LENGTH_NODE).putTextData(packet.getConditionLength());
			condition.createChild(DBG_XML_PACKET_CONDITIONAL_REG_OPERATOR_NODE).putTextData(packet.getConditionOperator());
			condition.createChild(DBG_XML_PACKET_CONDITIONAL_REG_OPERAND2_NODE).putTextData(packet.getConditionOperand2());
		}
		if (packet.isTraceGlobalInitFunctions())
		{
			// An empty marker element; its presence alone carries the flag.
			debugNode.createChild(DBG_XML_PACKET_TRACE_GLOBAL_INIT_FUNC_NODE);
		}
	}

	private void createWorkstationNode(IMemento debugNode, RegistrationPacket packet)
	{
		IMemento workstationNode= debugNode.createChild("WorkStation");
		workstationNode.createChild(DBG_XML_PACKET_WORKSTATION_NAME_NODE).putTextData(packet.getWorkstationName());
		// For example, with no constructor IP and a packet entered as "*", detect is true, the
		// user-entered node is empty and the autodetect node is "true"; a host name entered as
		// hostA gives detect false and hostA as the entered value.
		String entered = userEnteredIP.length() > 0 ? userEnteredIP : packet.getWorkstationIPAsEntered();
		boolean detect = entered == null || entered.length() == 0 || WILDCARD.equals(entered);
		workstationNode.createChild(DBG_XML_PACKET_WORKSTATION_USER_ENTERED_IP).putTextData(detect ? "" : entered); //$NON-NLS-1$
		workstationNode.createChild(DBG_XML_PACKET_WORKSTATION_AUTO_DETECT_WORKSTATION_IP).putTextData(String.valueOf(detect));
		IMemento workstationDataNode= workstationNode.createChild("IP");
		// This is the resolved address from parsing, not the text the user entered.
		workstationDataNode.putTextData(packet.getWorkstationIP());
		workstationDataNode= workstationNode.createChild("Port");
		workstationDataNode.putTextData(packet.getWorkstationPort());
	}
	
	private void createTerminalNode(IMemento debugNode, RegistrationPacket packet)
	{
		IMemento terminalNode= debugNode.createChild("Terminal");
		// The type goes in an attribute and the terminal in the text; both are "" for sessions
		// parsed with NOTERMINAL.
		terminalNode.putString("Type", packet.getTerminalType());
		terminalNode.putTextData(packet.getTerminalInfo());
	}
	
	private void createProgramsNode(IMemento debugNode, RegistrationPacket packet)
	{
		// SVC macro sessions use the SVC node names for the same mask list; the mask ABCDEF*,
		// parsed as ABCD and EF*, gives two program children.
		boolean svc = registraton_SVCMacro.equals(packet.getRegistrationKind());
		IMemento progMaskNode= debugNode.createChild(svc ? DBG_XML_PACKET_DBG_SVC_PROGRAM_MASK : "ProgramMask");
		
		//add program mask entries
		Vector programs= packet.getProgramList();
		for (int j=0; j< programs.size(); j++)
		{
			String program = (String) programs.elementAt(j);
			
			IMemento programNode= progMaskNode.createChild(svc ? DBG_XML_PACKET_DBG_SVC_PROGRAM_NODE : "Program");
			programNode.putTextData(program);
		}
	}
	
	private void createUserTokenNode(IMemento debugNode, RegistrationPacket packet)
	{
		// Always written, and left empty when the string held NOUSERTOKEN.
		IMemento userTokenNode= debugNode.createChild("UserToken");
		
		userTokenNode.putTextData(packet.getUserToken());		
	}
	
	private void createTraceEntriesNode(IMemento debugNode, RegistrationPacket packet)
	{
		// Written as an empty marker only when created entries are traced.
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
		// The lifespan is 0 when the filter string's value could not be parsed.
		traceFile.putInteger("daysToKeep", packet.getTraceFileLifespan());
	}
	
	private void createNumberOfTraceFilesNode(IMemento PAnode, RegistrationPacket packet)
	{
		IMemento traceFileLocation= PAnode.createChild("NumberOfTraceFiles");
		traceFileLocation.putString("value", packet.getNumberOfTraceFiles());
	}
	
}
