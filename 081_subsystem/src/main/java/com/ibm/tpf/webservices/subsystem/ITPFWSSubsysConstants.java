/*
 * Collects the shared constants of the Web Services subsystem plug-in: its identifier and the key
 * prefix built from it, integer codes for the three subsystem kinds, display type names, image
 * keys, request and status names, the element and attribute names of the XML request and response
 * packets, numeric result codes and property-set keys. Other classes read these directly; for
 * example SOAPMsgHandlerSubSystem reports SOAP_MSG_HANDLER as its kind and reads each handler's
 * fields by the XML node names below.
 */
package com.ibm.tpf.webservices.subsystem;

/**
 * Every field of an interface is implicitly public, static and final, and these are compile-time
 * constants, so their values are copied into each class that uses them; after changing a value,
 * those classes must be recompiled too.
 */
public interface ITPFWSSubsysConstants
{
	// Plugin Information
	public static final String PLUGIN_ID = "com.ibm.tpf.webservices.subsystem"; //$NON-NLS-1$
	/**
	 * PREFIX is PLUGIN_ID plus a dot, so the property keys at the end of this interface take the
	 * form "com.ibm.tpf.webservices.subsystem.wstpfsubsys".
	 */
	public static final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$

	// number of retries for the custom connection pool
	public static final int NUM_CUSTOM_POOL_RETRY = 5;
	
	// The types of Web Services Subsystems
	public static final int SOAP_MSG_HANDLER = 0;
	/**
	 * The kinds are numbered 0, 1 and 2 and must stay distinct:
	 * SOAPMsgHandlerSubSystem.getSubSystemType returns SOAP_MSG_HANDLER, and the configuration
	 * adapter passes the same code to WebServicesFilterStringEditPane.
	 */
	public static final int WEB_SERVICE = 1;
	public static final int CONSUMER_WEB_SERVICE = 2;

	// The types of TPF Item - SOAP Message Handler, WebService
	public static final String SOAP_MSG_HANDLER_TYPE = "SOAP Message Handler"; //$NON-NLS-1$
	/**
	 * Readable type names, kept separate from the integer codes above; they are plain strings, not
	 * resource keys.
	 */
	public static final String PROVIDER_TYPE = "Provider"; //$NON-NLS-1$
	public static final String CONSUMER_WEB_SERVICE_TYPE = "Consumer"; //$NON-NLS-1$

	// icon ids
	public static final String ICON_ID_SOAP_MSG_HANDLER = "ICON_ID_SOAP_MSG_HANDLER"; //$NON-NLS-1$
	/**
	 * Icon IDs are lookup keys, not image paths: the configuration adapter resolves
	 * ICON_ID_SOAP_MSG_HANDLER_FILTER through TPFWSSubsysAccessor.getString and passes the result
	 * to the plug-in's getImageDescriptor. Each value here must therefore match a key in the
	 * accessor's resources.
	 */
	public static final String ICON_ID_SOAP_MSG_HANDLER_FILTER = "ICON_ID_SOAP_MSG_HANDLER_FILTER"; //$NON-NLS-1$
	public static final String ICON_ID_WEB_SERVICE = "ICON_ID_WEB_SERVICE"; //$NON-NLS-1$
	public static final String ICON_ID_CONSUMER_WEB_SERVICE_SUBSYS = "ICON_ID_CONSUMER_WEB_SERVICE_SUBSYS"; //$NON-NLS-1$
	public static final String ICON_ID_WEB_SERVICE_FILTER = "ICON_ID_WEB_SERVICE_FILTER"; //$NON-NLS-1$
	public static final String ICON_ID_WEB_SERVICE_OBJECT = "ICON_ID_WEB_SERVICE_OBJECT"; //$NON-NLS-1$
	public static final String ICON_ID_CONSUMER_WEB_SERVICE_OBJECT = "ICON_ID_CONSUMER_WEB_SERVICE_OBJECT"; //$NON-NLS-1$
	public static final String ICON_ID_SOAP_MSG_HANDLER_OBJECT = "ICON_ID_SOAP_MSG_HANDLER_OBJECT"; //$NON-NLS-1$
	public static final String OVR_ID_DEPLOYED_WEB_SERVICE = "OVR_ID_DEPLOYED_WEB_SERVICE"; //$NON-NLS-1$
	public static final String OVR_ID_UNDEPLOYED_WEB_SERVICE = "OVR_ID_UNDEPLOYED_WEB_SERVICE"; //$NON-NLS-1$
	/**
	 * Each of the three item kinds has a deployed and an undeployed icon, matching STATUS_Deployed
	 * and STATUS_Undeployed below.
	 */
	public static final String ICON_ID_DEPLOYED_WEB_SERVICE = "ICON_ID_DEPLOYED_WEB_SERVICE"; //$NON-NLS-1$
	public static final String ICON_ID_DEPLOYED_CONSUMER_WEB_SERVICE = "ICON_ID_DEPLOYED_CONSUMER_WEB_SERVICE"; //$NON-NLS-1$
	public static final String ICON_ID_DEPLOYED_SOAP_MSG_HANDLER = "ICON_ID_DEPLOYED_SOAP_MSG_HANDLER"; //$NON-NLS-1$
	public static final String ICON_ID_UNDEPLOYED_WEB_SERVICE = "ICON_ID_UNDEPLOYED_WEB_SERVICE"; //$NON-NLS-1$
	public static final String ICON_ID_UNDEPLOYED_CONSUMER_WEB_SERVICE = "ICON_ID_UNDEPLOYED_CONSUMER_WEB_SERVICE"; //$NON-NLS-1$
	public static final String ICON_ID_UNDEPLOYED_SOAP_MSG_HANDLER = "ICON_ID_UNDEPLOYED_SOAP_MSG_HANDLER"; //$NON-NLS-1$

	/**
	 * SOAPMsgHandlerSubSystemConfiguration uses this "*" as the only string of its locked default
	 * filter.
	 */
	public static final String DEFAULT_TPF_SUBSYS_VALUE = "*"; //$NON-NLS-1$
	
	// Request types
	public static final String REQUEST_QUERY = "Query"; //$NON-NLS-1$
	public static final String REQUEST_DEPLOY =	"Deploy"; //$NON-NLS-1$
	public static final String REQUEST_UNDEPLOY = "Undeploy"; //$NON-NLS-1$
	public static final String REQUEST_ADD = "Add"; //$NON-NLS-1$
	public static final String REQUEST_REMOVE = "Remove"; //$NON-NLS-1$
	public static final String REQUEST_ATTRIBUTES = "Attributes"; //$NON-NLS-1$
	
	// Status Codes
	public static final String STATUS_Deployed = "Deployed"; //$NON-NLS-1$
	public static final String STATUS_Undeployed = "Undeployed"; //$NON-NLS-1$
	public static final String STATUS_Unused = "Unused"; //$NON-NLS-1$
	
	// TPF XML Packet Parsing stuff
	public static final String XML_PACKET_REQUEST_NODE="Requests"; //$NON-NLS-1$
	public static final String XML_PACKET_SOAP_MSG_HANDLERS_NODE="SOAPMsgHandlers"; //$NON-NLS-1$
	public static final String XML_PACKET_SOAP_MSG_HANDLER_NODE="SOAPMsgHandler"; //$NON-NLS-1$
	/**
	 * "SOAPMsgHandler" and "SOAPMessageHandler" are two different element names and cannot be
	 * swapped for each other.
	 */
	public static final String XML_PACKET_SOAP_MESSAGE_HANDLER_NODE="SOAPMessageHandler"; //$NON-NLS-1$
	public static final String XML_PACKET_WEB_SERVICES_NODE="WebServices"; //$NON-NLS-1$
	public static final String XML_PACKET_REQUEST_TYPE_ATTR="RequestType"; //$NON-NLS-1$
	public static final String XML_PACKET_REQUEST_ID_NODE="RequestID"; //$NON-NLS-1$
	/**
	 * XML_PACKET_TPF_SUBSYS_ATTR, XML_PACKET_WS_SUBSYSTEM_NODE and XML_PACKET_SUBSYSTEM_NODE all
	 * hold "Subsystem". They are separate constants, so changing one leaves the other two
	 * unchanged.
	 */
	public static final String XML_PACKET_TPF_SUBSYS_ATTR="Subsystem"; //$NON-NLS-1$
	public static final String XML_PACKET_STATUS_CODE_ATTR="StatusCode"; //$NON-NLS-1$
	public static final String XML_PACKET_RESPONSES_NODE="Responses"; //$NON-NLS-1$
	/**
	 * This is the literal closing tag of XML_PACKET_RESPONSES_NODE. It is not built from that
	 * constant, so if the element name changes, this tag must be updated by hand.
	 */
	public static final String XML_PACKET_RESPONSES_NODE_END_TAG="</Responses>"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_PROVIDER_NODE="ProviderWS"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_DDNAME_NODE="DDName"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_SERVICE_URI_NODE="ServiceURI"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_TYPE_NODE="Type"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_SUBSYSTEM_NODE="Subsystem"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_STATUS_NODE="Status"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_WRAPPER_PROG_NAME_NODE="Wrapper"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_SOAP_PROCESSING_NODE="SOAPProcessing"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_SOAP_MSG_HANDLER_CHAIN_NODE="SOAPMessageHandlerChain"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_VERIFY_SOAP_HEADER_NODE="VerifySOAPHeaders"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_SOAP_VERSION_NODE="SOAPVersion"; //$NON-NLS-1$
	public static final String XML_PACKET_WS_OPERATION_NODE="Operation"; //$NON-NLS-1$
	public static final String XML_PACKET_MSG_HANDLER_NODE="MsgHandler"; //$NON-NLS-1$
	public static final String XML_PACKET_SOAP_MSG_HANDLER_NAME_NODE="SOAPMessageHandlerName"; //$NON-NLS-1$
	public static final String XML_PACKET_SOAP_MSG_HANDLER_PROGRAM_NAME_NODE="SOAPMessageHandlerProgram"; //$NON-NLS-1$
	public static final String XML_PACKET_SOAP_MSG_HANDLER_EXTENSION_PROGRAM_NAME_NODE="SOAPMessageHandlerExtensionProgram"; //$NON-NLS-1$
	public static final String XML_PACKET_SOAP_MSG_HANDLER_URI_NODE=	"SOAPMessageHandlerURI"; //$NON-NLS-1$
	public static final String XML_PACKET_DEPLOYMENT_DESCRIPTOR_NODE="DeploymentDescriptor"; //$NON-NLS-1$
	public static final String XML_PACKET_NAME_NODE="Name"; //$NON-NLS-1$
	public static final String XML_PACKET_SUBSYSTEM_NODE="Subsystem"; //$NON-NLS-1$
	/**
	 * The consumer request node shares the value "ConsumerWebServices" with
	 * CONSUMER_WS_PROPERTY_SET. The HTTP, MQ, TPF and user transports each have their own group of
	 * child element names below.
	 */
	public static final String XML_PACKET_CONSUMER_WS_REQUEST_NODE="ConsumerWebServices"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_NODE="ConsumerWS"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_STUB_NODE="Stub"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_TRANSPORT_AUTO_FAILOVER_NODE="TransportAutoFailover"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_CONSUMER_CODEPAGE_NODE="ConsumerCodePage"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_PROVIDER_CODEPAGE_NODE="ProviderCodePage"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_TRANSPORT_CHAIN_NODE="TransportChain"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_TRANSPORT_NODE="Transport"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_HTTP_TRANSPORT_NODE="HTTPTransport"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_HTTP_URL_NODE="HTTPURL"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_HTTP_HEADER_LIST_NODE="HTTPHeaderList"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_HTTP_HEADER_COUNT_NODE="HTTPHeaderCount"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_HTTP_HEADER_NODE="HTTPHeader"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_MQ_TRANSPORT_NODE="MQTransport"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_MQ_QUEUE_NAME_NODE="MQQueueName"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_MQ_ASYNC_REPLY_QUEUE_NAME_NODE="MQAsyncReplyQueueName"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_MQ_SYNC_REPLY_QUEUE_NAME_NODE="MQSyncReplyQueueName"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_MQ_MQRFH2_NODE="MQRFH2"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_MQ_SOAP_ACTION_NODE="MQsoapAction"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_TPF_TRANSPORT_NODE="TPFTransport"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_TPF_TO_TPF_NODE="TPFtoTPF"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_TPF_HOST_NODE="TPFHost"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_TPF_PORT_NODE="TPFPort"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_TPF_LOCAL_NODE="TPFLocal"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_USER_TRANSPORT_NODE="UserTransport"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_USER_PROG_NAME_NODE="UserProgramName"; //$NON-NLS-1$
	public static final String XML_PACKET_CONSUMER_WS_USER_DATA_NODE="UserData"; //$NON-NLS-1$
	/**
	 * WS_PROPERTY_SET and CONSUMER_WS_PROPERTY_SET hold the same strings as
	 * XML_PACKET_WEB_SERVICES_NODE and XML_PACKET_CONSUMER_WS_REQUEST_NODE, but they are
	 * independent constants, so editing one does not change its twin.
	 */
	public static final String WS_PROPERTY_SET="WebServices"; //$NON-NLS-1$
	public static final String CONSUMER_WS_PROPERTY_SET="ConsumerWebServices"; //$NON-NLS-1$
	public static final String SOAP_PROPERTY_SET="Soap"; //$NON-NLS-1$
	public static final String ATTRIBUTE_TIME_OUT="TimeOut"; //$NON-NLS-1$
	public static final String SERVER_MSG_MESSAGE_ID_ATTR = "ID"; //$NON-NLS-1$
	public static final String SERVER_MSG_MESSAGE_NODE = "Message"; //$NON-NLS-1$
	public static final String SERVER_MSG_MESSAGE_TEXT_NODE = "MessageText"; //$NON-NLS-1$

	// Request Codes
	public static final int REQUEST_SUCCESSFUL = 0;
	/**
	 * REQUEST_SUCCESSFUL (0), REQUEST_FAILED (100), RC_WEB_SERVICES_UNKNOWN_STATUS (-2) and the
	 * codes -100 to -102 below are all distinct ints, so any one of them can be told apart in a
	 * single int result. A new code must use a value not already taken here.
	 */
	public static final int REQUEST_FAILED = 100;
	
	// Response codes
	public static final int RC_WEB_SERVICES_UNKNOWN_STATUS = -2;

	// Misc. codes 
	public static final int KEY_MISFITS = -100;
	public static final int KEY_MAX_EXCEEDED = -101;
	public static final int UNSUPPORTED = -102;

	// Property file values
	public static final String SOAP_MSG_HANDLER_PROPERTIES = PREFIX + "soap_msg_handler_properties"; //$NON-NLS-1$
	/**
	 * Each item kind has one item key and one filter key, each formed as PREFIX plus a suffix; for
	 * example, SOAP_MSG_HANDLER_FILTER_PROPERTIES is
	 * "com.ibm.tpf.webservices.subsystem.smhtpfsubsys".
	 */
	public static final String WEB_SERVICE_PROPERTIES = PREFIX + "web_service_properties"; //$NON-NLS-1$
	public static final String CONSUMER_WEB_SERVICE_PROPERTIES = PREFIX + "consumer_web_service_properties"; //$NON-NLS-1$
	public static final String SOAP_MSG_HANDLER_FILTER_PROPERTIES = PREFIX + "smhtpfsubsys"; //$NON-NLS-1$
	public static final String WEB_SERVICE_FILTER_PROPERTIES = PREFIX + "wstpfsubsys"; //$NON-NLS-1$
	public static final String CONSUMER_WEB_SERVICE_FILTER_PROPERTIES = PREFIX + "cwstpfsubsys"; //$NON-NLS-1$
	
}
