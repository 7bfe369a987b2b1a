/*
 * Builds the XML request that asks a server which sessions are registered for this workstation.
 * The constructor stores its arguments and then builds the whole memento once, so getXMLPacket
 * returns that same tree each time. The tree is a Requests root holding one SessionInfo node. That
 * node has a RequestType attribute, a WorkStation node with WorkstationName, IP and Port children,
 * and a UserToken node. For the one request type defined, it also gets TPFToolkitVersion and
 * AllowIpUpdate nodes.
 */
package com.ibm.tpf.system.highlight.sessions;

import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.TPFUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

public class SessionInfoRequestPacket {
	
	private SessionInfoRequestTypeEnum requestType;
	private String userToken;
	private boolean allowIPUpdate;
	private String  prefWSName;
	private XMLMemento xmlPacket;

	public SessionInfoRequestPacket(SessionInfoRequestTypeEnum requestType, String userToken, boolean allowIPUpdate, String prefWSName) {
		this.requestType = null;
		this.userToken = ""; //$NON-NLS-1$
		this.allowIPUpdate = false;
		this.prefWSName = ""; //$NON-NLS-1$
		this.xmlPacket = null;
		this.requestType = requestType;
		this.userToken = userToken;
		this.allowIPUpdate = allowIPUpdate;
		this.prefWSName = prefWSName;
		// Must come after the field assignments, because the builder methods read requestType,
		// userToken, allowIPUpdate and prefWSName.
		this.xmlPacket = createSessionInfoXMLRequestPacket();
	}
	
	public XMLMemento getXMLPacket() {
		return xmlPacket;
	}
	
	public SessionInfoRequestTypeEnum getRequestType() {
		return requestType;
	}
	
	private XMLMemento createSessionInfoXMLRequestPacket() {
		XMLMemento requestsNode = XMLMemento.createWriteRoot(ITPFSessionInfoConstants.XML_PACKET_REQUESTS_NODE);		
		IMemento sessionInfoNode = requestsNode.createChild(ITPFSessionInfoConstants.XML_PACKET_SESSIONINFO_NODE);
		createSessionInfoXMLRequestPacketHeader(sessionInfoNode);
		// A null requestType is skipped by addRequestTypeAttribute but makes this switch throw
		// NullPointerException.
		switch (requestType) {
			case RegisteredSessionNameByWorkstationName: {
				createTPFToolkitVersionNode(sessionInfoNode);
				createAllowIpUpdateNode(sessionInfoNode);
				break;
			}
			default: {
				break;
				
			}			
		}
		return requestsNode;
	}

	private void createSessionInfoXMLRequestPacketHeader(IMemento sessionInfoNode) {
		addRequestTypeAttribute(sessionInfoNode);
		createWorkstationInfoNode(sessionInfoNode);
		createUserTokenNode(sessionInfoNode);
	}
	
	private void addRequestTypeAttribute(IMemento sessionInfoNode) {
		if (requestType != null) {
			// The enum does not override toString, so this is the constant's name, such as
			// "RegisteredSessionNameByWorkstationName".
			String requestTypeAttr = requestType.toString();
			sessionInfoNode.putString(ITPFSessionInfoConstants.XML_PACKET_REQUEST_TYPE_ATTR, requestTypeAttr);			
		}
	}

	/**
	 * Uses the preferred name unless it is null, blank or "*" after trimming. It then falls back
	 * to the local host address from TPFUtil and, if that is blank, to the resolved IP. For
	 * example, " * " falls back, while " ws1 " is sent untrimmed.
	 */
	private String getWorkstationName() {
		String result = prefWSName;
		if ((result == null) || (result.trim().length() == 0) || ("*".equals(result.trim()))) { //$NON-NLS-1$
			result = TPFUtil.getLocalHostAddress();
			if ((result == null) || (result.trim().length() == 0)) {
				result = getWorkstationIP();
				if (result != null) {
					result = result.trim();
				}
			}
		}
		return result;
	}
	
	/**
	 * Resolves the local host address through TPFUtil first, and through InetAddress.getByName if
	 * that yields null. An unresolvable name leaves the result empty.
	 */
	private String getWorkstationIP() {
		String result = ""; //$NON-NLS-1$
		try {
			String tmp = TPFUtil.getLocalHostAddress();
			InetAddress currAddr = TPFUtil.getInetAddressFromHostName(tmp);
			if (currAddr != null) {
				result = currAddr.getHostAddress();
			} else {
				result = InetAddress.getByName(tmp).getHostAddress();
			}
		} catch (UnknownHostException e) {
		}
		return result;
	}

	private String getWorkstationPort() {
		String result = ""; //$NON-NLS-1$
		result = TPFPlugin.getDefault().getLastKnownDebugDaemonPort();
		return result;
	}
		
	/**
	 * Children are created in name, IP, port order, which fixes their order in the XML.
	 */
	private void createWorkstationInfoNode(IMemento sessionInfoNode) {
		IMemento workstationNode = sessionInfoNode.createChild(ITPFSessionInfoConstants.XML_PACKET_WORKSTATION_NODE);
		
		IMemento workstationDataNode = workstationNode.createChild(ITPFSessionInfoConstants.XML_PACKET_WORKSTATION_NAME_NODE);
		workstationDataNode.putTextData(getWorkstationName());
		
		workstationDataNode = workstationNode.createChild(ITPFSessionInfoConstants.XML_PACKET_WORKSTATION_IP_NODE);
		workstationDataNode.putTextData(getWorkstationIP());

		workstationDataNode = workstationNode.createChild(ITPFSessionInfoConstants.XML_PACKET_WORKSTATION_PORT_NODE);
		workstationDataNode.putTextData(getWorkstationPort());		
	}
	
	/**
	 * A null token becomes empty element text.
	 */
	private String getUserToken() {
		String result = ""; //$NON-NLS-1$
		if (userToken != null) {
			result = userToken;
		}
		return result;
	}
	
	/**
	 * The server receives the flag as "1" or "0".
	 */
	private String getAllowIPInUpdate() {
		String result = "0"; //$NON-NLS-1$
		if (allowIPUpdate) {
			result = "1"; //$NON-NLS-1$
		}
		return result;
	}
	
	private void createUserTokenNode(IMemento packet) {
		IMemento userTokenNode = packet.createChild(ITPFSessionInfoConstants.XML_PACKET_USER_TOKEN_NODE);
		userTokenNode.putTextData(getUserToken());
	}
	
	private void createTPFToolkitVersionNode(IMemento packet) {
		IMemento tpftkVerNode = packet.createChild(ITPFSessionInfoConstants.XML_PACKET_TPFTK_VERSION_NODE);
		tpftkVerNode.putTextData(TPFUtil.getTPFToolkitVersion());		
	}

	private void createAllowIpUpdateNode(IMemento packet) {
		IMemento allowIPNode = packet.createChild(ITPFSessionInfoConstants.XML_PACKET_ALLOW_IP_UPDATE_NODE);
		allowIPNode.putTextData(getAllowIPInUpdate());		
	}
}
