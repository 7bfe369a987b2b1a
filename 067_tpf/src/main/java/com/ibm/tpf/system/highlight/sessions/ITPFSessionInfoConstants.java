package com.ibm.tpf.system.highlight.sessions;

/**
 * Request shape: Requests > SessionInfo[RequestType] > WorkStation (WorkstationName, IP, Port),
 * UserToken, TPFToolkitVersion and AllowIpUpdate. The last two are added only for the
 * workstation-name request type.
 */
public interface ITPFSessionInfoConstants {

	/**
	 * 	XML PACKET Node name for the "Requests" node.
	 */
	static final String XML_PACKET_REQUESTS_NODE = "Requests"; //$NON-NLS-1$
	
	/**
	 * 	XML PACKET Node name for the "SessionInfo" node.
	 */
	static final String XML_PACKET_SESSIONINFO_NODE = "SessionInfo"; //$NON-NLS-1$
		
	/**
	 * 	XML PACKET Attribute name for the types of requests we send/receive, e.g. registered session name by workstation name.
	 * 	Must be a member of the SessionInfoRequestTypeEnum declared type.
	 */
	static final String XML_PACKET_REQUEST_TYPE_ATTR = "RequestType"; //$NON-NLS-1$

	/**
	 * 	XML PACKET Node name for the workstation information (name, IP, debug daemon port).
	 */
	static final String XML_PACKET_WORKSTATION_NODE = "WorkStation"; //$NON-NLS-1$

	/**
	 * 	XML PACKET Node name for the workstation's Name.
	 */
	static final String XML_PACKET_WORKSTATION_NAME_NODE = "WorkstationName"; //$NON-NLS-1$

	/**
	 * 	XML PACKET Node name for the workstation's IP.
	 */
	static final String XML_PACKET_WORKSTATION_IP_NODE = "IP"; //$NON-NLS-1$

	/**
	 * 	XML PACKET Node name for the workstation's debug daemon Port.
	 */
	static final String XML_PACKET_WORKSTATION_PORT_NODE = "Port"; //$NON-NLS-1$

	/**
	 * 	XML PACKET Node name for the user token.
	 */
	static final String XML_PACKET_USER_TOKEN_NODE = "UserToken"; //$NON-NLS-1$
	
	/**
	 * 	XML PACKET Node name for the TPF Toolkit version.
	 */
	static final String XML_PACKET_TPFTK_VERSION_NODE = "TPFToolkitVersion";  //$NON-NLS-1$
	
	/**
	 * 	XML PACKET Node name for the allow IP update preference.
	 */
	static final String XML_PACKET_ALLOW_IP_UPDATE_NODE = "AllowIpUpdate"; //$NON-NLS-1$
	
}
