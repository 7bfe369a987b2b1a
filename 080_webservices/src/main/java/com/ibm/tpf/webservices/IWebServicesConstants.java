/*
 * Holds the shared constants for the plug-in: XML element and attribute names, namespace URIs,
 * schema locations, template file names and length limits for the provider, consumer and handler
 * deployment descriptors and for the BE, BESPEC and WODM files, plus one destination pattern. Each
 * schema comes as a pair: a file: URI to an absolute path on the host system, and a
 * bundle-relative path that names the same file. The String and int fields are compile-time
 * constants, so classes that read them get the values copied in, and an edit here only takes
 * effect in those classes once they are recompiled. The trailing NON-NLS markers tell Eclipse's
 * string externalization check that a literal is not meant for translation.
 */
package com.ibm.tpf.webservices;

/**
 * Every field in an interface is implicitly public, static and final, so the fields declared only
 * as "final static" are as visible as those marked public; there are no methods, and callers read
 * the fields by qualified name or by implementing the interface.
 */
public interface IWebServicesConstants {
	
	/**
	 * The id of the web services bundle (TPFWebServicesPlugin.PLUGIN_ID). The two are separate literals and must be
	 * kept equal by hand.
	 */
	final static String PLUGIN_ID        = "com.ibm.tpf.webservices"; //$NON-NLS-1$
	/**
	 * PLUGIN_ID followed by a single dot, so PREFIX + "x" yields the bundle id, a dot and x; since
	 * it is built from PLUGIN_ID, it follows any edit to that literal.
	 */
	final static String PREFIX           = PLUGIN_ID + "."; //$NON-NLS-1$
	/**
	 * The extension is stored without a leading dot, so a caller that builds a file name from it
	 * must add the dot itself.
	 */
	final static String XML_EXTENSION = "xml";  //$NON-NLS-1$
	/**
	 * Same bare form as XML_EXTENSION: one letter, no dot.
	 */
	final static String WRAPPER_PROG_EXTENSION = "c";  //$NON-NLS-1$
	
	/**
	 * The directory part of this URI is the same text as
	 * DEFAULT_WEB_SERVICE_RESOURCE_LOCATION_ON_TPF, but the two are separate literals, so moving
	 * the resource directory means editing both.
	 */
	public static final String DEFAULT_TPF_XSD      = "file:/etc/tpf-ws/schema/tpf_ws_dd_v3.xsd";   //$NON-NLS-1$
	/**
	 * Starts with a slash and names the same schema file as DEFAULT_TPF_XSD, so moving to a new
	 * schema file name changes both strings.
	 */
	public static final String PLUGIN_XSD_LOC       = "/schema/tpf_ws_dd_v3.xsd";   //$NON-NLS-1$

	//NAME SPACE
	public static final String ZTPF_NAME_SPACE = "ztpf";                          //$NON-NLS-1$
	
	//Provider Deployment Descriptor
	public static final String PROVIDER_DEPLOYMENT_DESCRIPTOR             = "ProviderDeploymentDescriptor";             //$NON-NLS-1$
	/**
	 * Together with the lines on either side, these are three distinct root element names, so the
	 * root name alone tells the three descriptor kinds apart.
	 */
	public static final String CONSUMER_DEPLOYMENT_DESCRIPTOR             = "ConsumerDeploymentDescriptor";             //$NON-NLS-1$
	public static final String SOAP_MSG_HANDLER_DEPLOYMENT_DESCRIPTOR     = "SOAPMessageHandlerDeploymentDescriptor";   //$NON-NLS-1$
	public static final String SERVICE_URI_TAG                            = "ServiceURI";                               //$NON-NLS-1$
	public static final String WRAPPER_TAG                                = "Wrapper";                                  //$NON-NLS-1$
	public static final String DESCRIPTION_TAG                            = "Description";                              //$NON-NLS-1$
	public static final String SOAP_PROCESSING_TAG                        = "SOAPProcessing";                           //$NON-NLS-1$
	public static final String SOAP_MSG_HANDLER_CHAIN_TAG                 = "SOAPMessageHandlerChain";                  //$NON-NLS-1$
	public static final String SOAP_MSG_HANDLER_TAG                       = "SOAPMessageHandler";                       //$NON-NLS-1$
	/**
	 * These three begin in lower case, like the ATTR constants further down, whereas the element
	 * names around them are capitalised; the case must be kept exactly.
	 */
	public static final String SOAP_MSG_HANDLER_NAMETYPE_TAG              = "nameType";                     //$NON-NLS-1$
	public static final String SOAP_MSG_HANDLER_REQUIRED_TAG              = "required";                     //$NON-NLS-1$
	public static final String SOAP_MSG_HANDLER_EXTENSIONFILE_TAG         = "extensionFile";                //$NON-NLS-1$
	public static final String SOAP_VERSION_TAG                           = "SOAPVersion";                              //$NON-NLS-1$
	public static final String VERIFY_SOAP_HEADERS_TAG                    = "VerifySOAPHeaders";                        //$NON-NLS-1$
	public static final String OPERATION_TAG                              = "Operation";                                //$NON-NLS-1$
	/**
	 * Named as the two handler format choices; the second constant's name ends in lower case and
	 * must be written that way.
	 */
	public static final String SOAP_MSG_HANDLER_FORMAT_URI                = "URI";                      //$NON-NLS-1$
	public static final String SOAP_MSG_HANDLER_FORMAT_symbolic           = "symbolic";                 //$NON-NLS-1$
	/**
	 * The protocol version strings put a dot between the major and minor numbers.
	 */
	public static final String SOAP_VERSION_1_1                           = "SOAP1.1";                                  //$NON-NLS-1$
	public static final String SOAP_VERSION_1_2                           = "SOAP1.2";                                  //$NON-NLS-1$
	/**
	 * The stub forms differ from SOAP_VERSION_1_1 and SOAP_VERSION_1_2 only in the separator:
	 * replacing the dot with an underscore turns SOAP1.1 into SOAP1_1 and SOAP1.2 into SOAP1_2.
	 */
	public static final String CONSUMER_WS_STUB_SOAP_VERSION_1_1          = "SOAP1_1";                                  //$NON-NLS-1$
	public static final String CONSUMER_WS_STUB_SOAP_VERSION_1_2          = "SOAP1_2";                                  //$NON-NLS-1$
	public static final String SOAP_VERSION_BP1_1_SSBP1_0                 = "BP1.1_SSBP1.0";                            //$NON-NLS-1$
	/**
	 * DEFAULT is not one of the SOAP_VERSIONS entries, so code that offers only that array never
	 * shows it.
	 */
	public static final String SOAP_VERSION_DEFAULT                       = "DEFAULT";									    //$NON-NLS-1$
	/**
	 * Three entries in a fixed order, so index 0 is SOAP1.1, index 1 is SOAP1.2 and index 2 is
	 * BP1.1_SSBP1.0; the underscore stub forms and DEFAULT are left out.
	 */
	public static final String SOAP_VERSIONS[]                            = { SOAP_VERSION_1_1,SOAP_VERSION_1_2,SOAP_VERSION_BP1_1_SSBP1_0 };							

	//Consumer Deployment Descriptor
	public static final String STUB_TAG                                = "Stub";                                        //$NON-NLS-1$
	/**
	 * Child element names for the consumer descriptor; TRANSPORT_CHAIN_TAG holds the same literal
	 * as TRANSPORT_TAG just below.
	 */
	public static final String TRANSPORT_AUTO_FAILOVER_TAG             = "TransportAutoFailover";                       //$NON-NLS-1$
	public static final String CONSUMER_CODE_PAGE_TAG                  = "ConsumerCodePage";                            //$NON-NLS-1$
	public static final String PROVIDER_CODE_PAGE_TAG                  = "ProviderCodePage";                            //$NON-NLS-1$
	public static final String TRANSPORT_CHAIN_TAG                     = "TransportChain";                              //$NON-NLS-1$
	
	//TRANSPORT TAG  - sub tags for ConsumerDeploymentDescriptor
	public static final String TRANSPORT_TAG                           = "TransportChain";                              //$NON-NLS-1$
	/**
	 * TRANSPORT_TAG just above repeats the TRANSPORT_CHAIN_TAG literal, so either constant names
	 * the same element; from here on come the four transport kinds and their child elements.
	 */
	public static final String HTTP_TRANSPORT_TAG                      = "HTTPTransport";                               //$NON-NLS-1$
	public static final String HTTP_URL_TAG                            = "HTTPURL";                                     //$NON-NLS-1$
	public static final String HTTP_HEADER_LIST_TAG                    = "HTTPHeaderList";                              //$NON-NLS-1$
	public static final String HTTP_HEADER_TAG                         = "HTTPHeader";                                  //$NON-NLS-1$
	/**
	 * The MQ transport has three queue name children: one plain, one for asynchronous replies and
	 * one for synchronous replies.
	 */
	public static final String MQ_TRANSPORT_TAG                        = "MQTransport";                                 //$NON-NLS-1$
	public static final String MQ_QUEUE_NAME_TAG                             = "MQQueueName";                          //$NON-NLS-1$
	public static final String MQ_ASYNC_REPLY_QUEUE_NAME_TAG                  = "MQAsyncReplyQueueName";                //$NON-NLS-1$
	public static final String MQ_SYNC_REPLY_QUEUE_NAME_TAG                   = "MQSyncReplyQueueName";                 //$NON-NLS-1$
	/**
	 * The TPF transport children follow: TPFtoTPF, host, port and local.
	 */
	public static final String TPF_TRANSPORT_TAG                              = "TPFTransport";                         //$NON-NLS-1$
	public static final String TPF_TO_TPF_TAG                                 = "TPFtoTPF";                             //$NON-NLS-1$
	public static final String TPF_HOST_TAG                                   = "TPFHost";                              //$NON-NLS-1$
	public static final String TPF_PORT_TAG                                   = "TPFPort";                              //$NON-NLS-1$
	public static final String TPF_LOCAL_TAG                                  = "TPFLocal";                             //$NON-NLS-1$
	/**
	 * An element name literal like its neighbours, even though its constant name lacks the _TAG
	 * suffix.
	 */
	public static final String USER_TRANSPORT                                 = "UserTransport";                        //$NON-NLS-1$
	public static final String USER_PROGRAM_TAG                               = "UserProgramName";                      //$NON-NLS-1$
	public static final String USER_DATA_TAG                                  = "UserData";                             //$NON-NLS-1$

	//ConsumerWebService default transport type
	public static final int CONSUMER_WEB_SERVICE_TRANSPORT_TYPE_HTTP     = 0;
	/**
	 * The four transport codes are consecutive, HTTP 0, MQ 1, TPF 2 and user 3, so any int outside
	 * 0 to 3 matches no transport.
	 */
	public static final int CONSUMER_WEB_SERVICE_TRANSPORT_TYPE_MQ       = 1;
	public static final int CONSUMER_WEB_SERVICE_TRANSPORT_TYPE_TPF      = 2;
	public static final int CONSUMER_WEB_SERVICE_TRANSPORT_TYPE_USER     = 3;
	/**
	 * Each string is a whole header line, name, colon, space and value; SOAP 1.1 messages use the
	 * text/xml media type and SOAP 1.2 uses application/soap+xml, as the two protocol versions
	 * define.
	 */
	public static final String CONSUMER_WEB_SERVICE_HTTP_TRANSPORT_DEFAULT_HEADER_SOAP11 = "Content-Type: text/xml";      //$NON-NLS-1$
	public static final String CONSUMER_WEB_SERVICE_HTTP_TRANSPORT_DEFAULT_HEADER_SOAP12 = "Content-Type: application/soap+xml";      //$NON-NLS-1$
	
	//Web Services DDs resources location on TPF
	public static final String DEFAULT_WEB_SERVICE_RESOURCE_LOCATION_ON_TPF     = "/etc/tpf-ws";      //$NON-NLS-1$
	
	//SOAP Message Handler specific tags
	public static final String SOAP_MESSAGE_HANDLER_NAME_TAG                    = "SOAPMessageHandlerName";                 //$NON-NLS-1$
	/**
	 * Element names for handler descriptors, each starting with SOAPMessageHandler; the name limit
	 * is MAX_SOAP_MSG_HANDLER_NAME_LENGTH and the URI limit MAX_URI_LENGTH below.
	 */
	public static final String SOAP_MESSAGE_HANDLER_PROGRAM_TAG                 = "SOAPMessageHandlerProgram";              //$NON-NLS-1$
	public static final String SOAP_MESSAGE_HANDLER_EXTENSION_PROGRAM_TAG       = "SOAPMessageHandlerExtensionProgram";     //$NON-NLS-1$
	public static final String SOAP_MESSAGE_HANDLER_URI_TAG                     = "SOAPMessageHandlerURI";                  //$NON-NLS-1$
	
	//templates location
	public static final String WEB_SERVICES_TEMPLATE_LOCATION_TPFSHARE                         = "Web Services templates"; //$NON-NLS-1$
	/**
	 * In Java source "\\" is one backslash, so the value is the base template folder name, one
	 * backslash, then Consumer; the base text is repeated rather than taken from
	 * WEB_SERVICES_TEMPLATE_LOCATION_TPFSHARE, so renaming that folder means editing all three
	 * literals.
	 */
	public static final String CONSUMER_WEB_SERVICES_TEMPLATE_LOCATION_TPFSHARE                = "Web Services templates\\Consumer"; //$NON-NLS-1$
	public static final String PROVIDER_WEB_SERVICES_TEMPLATE_LOCATION_TPFSHARE                = "Web Services templates\\Provider"; //$NON-NLS-1$
	/**
	 * Wrapper templates come as a set of four: C source, header, operation handler source and
	 * makefile, each ending in _template before the extension.
	 */
	public static final String WEB_SERVICES_WRAPPER_CODE_TEMPLATE_FILE_NAME                    = "tpf_ws_wrapper_template.c"; //$NON-NLS-1$
	public static final String WEB_SERVICES_WRAPPER_CODE_HEADER_TEMPLATE_FILE_NAME             = "tpf_ws_wrapper_template.h"; //$NON-NLS-1$
    public static final String WEB_SERVICES_WRAPPER_CODE_OPERATION_HANDLER_TEMPLATE_FILE_NAME  = "tpf_ws_wrapper_ops_template.c"; //$NON-NLS-1$
    public static final String WEB_SERVICES_WRAPPER_CODE_MAKEFILE_TEMPLATE_FILE_NAME           = "tpf_ws_wrapper_makefile_template.mak"; //$NON-NLS-1$
	/**
	 * Consumer stub templates come as a set of six: source, header, fault, request and response
	 * handler sources, and a makefile.
	 */
	public static final String CONSUMER_WEB_SERVICES_STUB_TEMPLATE_FILE_NAME                   = "tpf_ws_stub_template.c"; //$NON-NLS-1$
	public static final String CONSUMER_WEB_SERVICES_STUB_HEADER_TEMPLATE_FILE_NAME            = "tpf_ws_stub_template.h"; //$NON-NLS-1$
	public static final String CONSUMER_WEB_SERVICES_STUB_FAULT_HANDLER_TEMPLATE_FILE_NAME     = "tpf_ws_stub_fault_template.c"; //$NON-NLS-1$
	public static final String CONSUMER_WEB_SERVICES_STUB_REQUEST_HANDLER_TEMPLATE_FILE_NAME   = "tpf_ws_stub_req_template.c"; //$NON-NLS-1$
	public static final String CONSUMER_WEB_SERVICES_STUB_RESPONSE_HANDLER_TEMPLATE_FILE_NAME  = "tpf_ws_stub_resp_template.c"; //$NON-NLS-1$
	public static final String CONSUMER_WEB_SERVICES_STUB_MAKEFILE_TEMPLATE_FILE_NAME          = "tpf_ws_stub_makefile_template.mak"; //$NON-NLS-1$

	//MAX CHARACTER 
	public static final int MAX_SOAP_MSG_HANDLER_NAME_LENGTH           = 32;
	/**
	 * The value is four and the name has no MAX_ prefix, unlike the limits around it; the value
	 * equals MAX_CUSTOM_PROGRAM_LENGTH and MAX_EVSPEC_ENRICHMENT_PROG_LENGTH further down.
	 */
	public static final int HANDLER_PROGRAM_NAME_LENGTH                = 4;
	/**
	 * Character limits: URI 512, description 256, operation 128 and extension file 256, so the
	 * description and extension file limits are equal.
	 */
	public static final int MAX_URI_LENGTH                             = 512;
	public static final int MAX_DESCRIPTION_LENGTH                     = 256;
	public static final int MAX_OPERATION_LENGTH                       = 128;
	public static final int MAX_SOAP_MSG_HANDLER_EXTENSION_FILE_LENGTH = 256;
	
	
	/**
	 * Root element of a handler extension file.
	 */
	public static final String EXTENSION_FILE_ROOT_TAG                                  = "SOAPMessageHandlerExtensionFile";
	/**
	 * Holds the same literal as SOAP_MESSAGE_HANDLER_NAME_TAG above, so both constants name an
	 * element called SOAPMessageHandlerName.
	 */
	public static final String EXTENSION_FILE_SOAP_MESSAGE_HANDLER_NAME_TAG             = "SOAPMessageHandlerName";
	
	//event dispatch adapter  - BE
	//Name Space
	public static final String WEBSERVICES_NAMESPACE_URI                     = "http://www.ibm.com/xmlns/prod/ztpf/soap"; //$NON-NLS-1$
	//Root element
	public static final String BE_DISPATCH_ADAPTER_ROOT_TAG                 = "eventDispatchAdapterSpecification";     //$NON-NLS-1$
	//BASIC ATTRIBUTES
	public static final String ADAPTER_NAME_TAG                             = "asName"; //$NON-NLS-1$
	/**
	 * The literals carry prefixes: "as" for the adapter's basic elements, "at" for the two
	 * transport kinds and "af" for the two format kinds.
	 */
	public static final String ADAPTER_DESC_TAG                             = "asDescription"; //$NON-NLS-1$
	public static final String TRANSPORT_TYPE_TAG                           = "asAdapterType"; //$NON-NLS-1$
	public static final String CUSTOM_TRANSPORT_TYPE_TAG                    = "atCustomAdapter"; //$NON-NLS-1$
	public static final String MQ_TRANSPORT_TYPE_TAG                        = "atWMQAdapter"; //$NON-NLS-1$	
	/**
	 * This attribute and CUSTOM_FORMAT_TYPE_PROG_NAME_ATTRIBUTE are both the literal program; they
	 * are named for different elements.
	 */
	public static final String CUSTOM_TRANSPORT_TYPE_PROG_NAME_ATTRIBUTE    = "program"; //$NON-NLS-1$	
	public static final String CUSTOM_TRANSPORT_TYPE_PROG_PARAMS_ATTRIBUTE  = "caUserParm"; //$NON-NLS-1$	
	public static final String MQ_TRANSPORT_TYPE_QUEUE_NAME_TAG             = "queueName"; //$NON-NLS-1$
	public static final String FORMAT_TYPE_TAG                              = "asFormat"; //$NON-NLS-1$
	public static final String STANDARD_FORMAT_TAG                          = "afStandardFormat"; //$NON-NLS-1$	
	/**
	 * A value rather than an element name: NONE, named as the standard format choice that means no
	 * format.
	 */
	public static final String STANDARD_FORMAT_TAG_NONE                     = "NONE"; //$NON-NLS-1$	
	public static final String CUSTOM_FORMAT_TYPE_TAG                       = "afCustomFormat"; //$NON-NLS-1$
	public static final String CUSTOM_FORMAT_TYPE_PROG_NAME_ATTRIBUTE       = "program"; //$NON-NLS-1$	
	//BE Name Space
	public static final String EVDA_NAME_SPACE                                 = "http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec"; //$NON-NLS-1$
	//BE Default xsd and location
	public static final String BE_TPF_XSD      = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-evda.xsd";   //$NON-NLS-1$
	/**
	 * Names the same tpf-evda.xsd file as BE_TPF_XSD, so both strings change together.
	 */
	public static final String BE_XSD_LOC       = "/schema/tpf-evda.xsd";   //$NON-NLS-1$
	//BE MAX character
	public static final int MAX_ADAPTER_NAME_LENGTH                = 16;
	/**
	 * Adapter limits: name 16, queue name 48, custom program 4 and program parameters 256; the
	 * queue limit equals MAX_EVSPEC_DISPATCH_QUEUE_NAME.
	 */
	public static final int MAX_QUEUE_NAME_LENGTH                = 48;
	public static final int MAX_CUSTOM_PROGRAM_LENGTH                = 4;
	public static final int MAX_CUSTOM_PROGRAM_PARAM_LENGTH                = 256;
	
	//BESPEC file codes
	public static final String BESPEC_EVENT_SPEC_ROOT_TAG               = "eventSpecification"; //$NON-NLS-1$
	/**
	 * The persistent attribute takes one of the three upper case values that follow: YES, NO or
	 * QUEUE_DEFAULT.
	 */
	public static final String BESPEC_EVENT_SPEC_PERSISTENT_ATTR_TAG    = "persistent"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_PERSISTENT_TYPE_YES    = "YES"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_PERSISTENT_TYPE_NO     = "NO"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_PERSISTENT_TYPE_QUEUE_DEFAULT  = "QUEUE_DEFAULT"; //$NON-NLS-1$
	/**
	 * The priority and expiry attribute names are lower case, while the element names below carry
	 * the "es" prefix.
	 */
	public static final String BESPEC_EVENT_SPEC_PRIORITY_ATTR_TAG     = "priority"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_EXPIRY_ATTR_TAG       = "expiry"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_NAME_TAG              = "esName"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_DESC_TAG              = "esDescription"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_USER_TAG              = "esUserTag"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_ENRICHMENT_TAG        = "esEnrichmentProgram"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_DISPATCH_QUEUE_NAME_TAG = "esDispatchQueueName"; //$NON-NLS-1$
	/**
	 * The dispatch adapter list holds esDispatchAdapter elements, by the names of these two
	 * constants.
	 */
	public static final String BESPEC_EVENT_SPEC_DISPATCH_ADAPTER_LIST_TAG = "esDispatchAdapterList"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_DISPATCH_ADAPTER_TAG  = "esDispatchAdapter"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_DATA_LIST_TAG         = "esDataList"; //$NON-NLS-1$
	
	//-------------BESPEC ERROR Tags---------------------//
	public static final String BESPEC_EVENT_SPEC_ERROR_QUEUE_NAME_TAG   = "esErrorQueue"; //$NON-NLS-1$
	/**
	 * Error settings reuse the "es" prefix with Error after it, from esErrorQueue to
	 * esErrorProgram.
	 */
	public static final String BESPEC_EVENT_SPEC_ERROR_PERSISTENT_ATTR_TAG    = "esErrorPersistent"; //$NON-NLS-1$
	/**
	 * A value rather than a tag, named as the default for esErrorPersistent; it is not one of the
	 * three persistent values above.
	 */
	public static final String BESPEC_EVENT_SPEC_ERROR_PERSISTENT_TYPE_DEFN_DEFAULT    = "USE_EVENT_DEFINITION"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_ERROR_EXPIRY_ATTR_TAG       = "esErrorExpiry"; //$NON-NLS-1$
	public static final String BESPEC_EVENT_SPEC_ERROR_PROG_TAG        = "esErrorProgram"; //$NON-NLS-1$
	
	
	/**
	 * A different namespace literal from EVDA_NAME_SPACE, so adapter files and event spec files
	 * can be told apart by namespace.
	 */
	public static final String BESPEC_EVENT_SPEC_NAME_SPACE             = "http://www.ibm.com/xmlns/prod/ztpf/events/evesspec"; //$NON-NLS-1$
	//BESPEC Default xsd and location
	public static final String BESPEC_TPF_XSD      = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-evspec.xsd";   //$NON-NLS-1$
	/**
	 * Names the same tpf-evspec.xsd file as BESPEC_TPF_XSD.
	 */
	public static final String BESPEC_XSD_LOC       = "/schema/tpf-evspec.xsd";   //$NON-NLS-1$	
	
	//BESPEC MAX character
	public static final int MAX_EVSPEC_MAX_FILENAME_LENGTH                = 250;
	/**
	 * Event spec limits: name 16, the same as MAX_ADAPTER_NAME_LENGTH; description and user tag
	 * 256; enrichment program 4; dispatch queue 48.
	 */
	public static final int MAX_EVSPEC_NAME_LENGTH                = 16;
	public static final int MAX_EVSPEC_DESCRIPTION_LENGTH                = 256;
	public static final int MAX_EVSPEC_USER_TAG_LENGTH                = 256;
	public static final int MAX_EVSPEC_ENRICHMENT_PROG_LENGTH                = 4;
	public static final int MAX_EVSPEC_DISPATCH_QUEUE_NAME                = 48;
	
	/**
	 * The value is 256, the same as the other description limits in this interface.
	 */
	public static final int MAX_TDBI_DESCRIPTION_LENGTH                = 256;

	//WODM - Object Model scheme
	//Name Space
	public static final String BEWODM_OBJECT_MODEL_NAME_SPACE                                                 = "http://www.ibm.com/xmlns/prod/ztpf/model"; //$NON-NLS-1$
	//Root Element
	public static final String BEWODM_OBJECT_MODEL_OBJECT_ROOT_TAG                = "Object"; //$NON-NLS-1$
	//Object Attribute
	public static final String BEWODM_OBJECT_MODEL_OBJECT_NAME_ATTR_TAG           = "name"; //$NON-NLS-1$
	/**
	 * Object attributes; their character limits follow the same order: name 128, jName 256, aName
	 * 8, totalSize 63.
	 */
	public static final String BEWODM_OBJECT_MODEL_OBJECT_JNAME_ATTR_TAG          = "jName"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_OBJECT_ANAME_ATTR_TAG          = "aName"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_OBJECT_TOTAL_SIZE_ATTR_TAG     = "totalSize"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_OBJECT_COMMENT_ATTR_TAG        = "comment"; //$NON-NLS-1$
	//Attribute MAX character length
	public static final int MAX_BEWODM_OBJECT_MODEL_OBJECT_NAME_ATTR_MAX_LENGTH                = 128;
	public static final int MAX_BEWODM_OBJECT_MODEL_OBJECT_JNAME_ATTR_MAX_LENGTH               = 256;
	public static final int MAX_BEWODM_OBJECT_MODEL_OBJECT_ANAME_ATTR_MAX_LENGTH               = 8;
	/**
	 * Counts the characters of the totalSize attribute's text, per the heading above, and does not
	 * bound the number the text stands for.
	 */
	public static final int MAX_BEWODM_OBJECT_MODEL_OBJECT_TOTAL_SIZE_ATTR_MAX_LENGTH          = 63;
	
	/**
	 * One or more of hyphen, underscore, dot, ASCII letter or digit, then a colon, then one to
	 * five digits; with String.matches the whole input must fit, so host-1.a:8080 passes while
	 * host:123456 and host: fail, and only the digit count is checked, so a:99999 passes too.
	 */
	public static final String VALIDDEST = "([\\-_.A-Za-z0-9])+(:)\\d{1,5}";
		
	//Member
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TAG                   = "Member"; //$NON-NLS-1$
	/**
	 * The literals name and type also appear in other groups here, so the constant chosen shows
	 * which element is meant, not a different attribute.
	 */
	public static final String BEWODM_OBJECT_MODEL_MEMBER_NAME_ATTR_TAG          = "name"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_ATTR_TAG          = "type"; //$NON-NLS-1$
	/**
	 * Eighteen member type values; the unsigned ones are all lower case, while the string ones use
	 * inner capitals such as vcharString, and the case must be matched exactly.
	 */
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_BOOLEAN_TAG       = "boolean"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_BINARY_TAG        = "binary"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_CHAR_TAG          = "char"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_SHORT_TAG         = "short"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_INT_TAG           = "int"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_LONG_TAG          = "long"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_LONGLONG_TAG      = "longlong"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_UNSIGNED_CHAR_TAG = "unsignedchar"; //$NON-NLS-1$
	/**
	 * From here on, the unsigned constant names drop the underscore after UNSIGNED, unlike
	 * UNSIGNED_CHAR just above.
	 */
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_UNSIGNEDSHORT_TAG = "unsignedshort"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_UNSIGNEDINT_TAG   = "unsignedint"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_UNSIGNEDLONG_TAG  = "unsignedlong"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_UNSIGNEDLONGLONG_TAG  = "unsignedlonglong"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_FLOAT_TAG         = "float"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_DOUBLE_TAG        = "double"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_BINARYSTRING_TAG  = "binaryString"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_CHARSTRING_TAG    = "charString"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_VBINARYSTRING_TAG = "vbinaryString"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_TYPE_VCHARSTRING_TAG   = "vcharString"; //$NON-NLS-1$
	/**
	 * Member attributes repeat, length and description; only the member name has a limit, 63, just
	 * below.
	 */
	public static final String BEWODM_OBJECT_MODEL_MEMBER_REPEAT_ATTR_TAG        = "repeat"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_LENGTH_ATTR_TAG        = "length"; //$NON-NLS-1$
	public static final String BEWODM_OBJECT_MODEL_MEMBER_DESC_ATTR_TAG          = "description"; //$NON-NLS-1$
	//	Member Attribute MAX character length
	public static final int MAX_BEWODM_OBJECT_MODEL_MEMBER_NAME_ATTR_MAX_LENGTH  = 63;
	
	//WODM - Object Model scheme
	//Default xsd and location
	public static final String WODM_OBJ_MODEL_TPF_XSD      = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_object_model_schema.xsd";   //$NON-NLS-1$
	/**
	 * Holds the same literals as WODM_OBJ_LIST_TPF_XSD and WODM_OBJ_LIST_XSD_LOC further down, so
	 * the object model and the object list point at one schema file.
	 */
	public static final String WODM_OBJ_MODEL_XSD_LOC       = "/schema/tpf_object_model_schema.xsd";   //$NON-NLS-1$
	/**
	 * Names a separate schema file, and no file: URI constant in this interface pairs with it.
	 */
	public static final String WODM_OBJECT_XSD_LOC       = "/schema/tpf_object_schema.xsd";   //$NON-NLS-1$
	
	//WODM - Object List
	//Root Element
	public static final String WODM_OBJECT_MODEL_ROOT_TAG                = "ObjectList"; //$NON-NLS-1$
	//attribute
	public static final String WODM_OBJECT_MODEL_NAME_ATTR_TAG     = "name"; //$NON-NLS-1$
	/**
	 * The WODM_OBJECT_MODEL_ root and attribute constants hold the same literals as the
	 * WODM_OBJ_LIST_ ones below: ObjectList, name and encoding.
	 */
	public static final String WODM_OBJECT_MODEL_ENCODING_ATTR_TAG  = "encoding"; //$NON-NLS-1$
	
	//WODM - Object List scheme
	//Name Space
	public static final String BEWODM_OBJECT_LIST_NAME_SPACE        = "http://www.ibm.com/xmlns/prod/ztpf/model"; //$NON-NLS-1$
	//Root Element
	public static final String WODM_OBJ_LIST_ROOT_TAG      = "ObjectList"; //$NON-NLS-1$
	//attribute
	public static final String WODM_OBJ_LIST_NAME_ATTR                = "name"; //$NON-NLS-1$
	/**
	 * The default for this attribute is WODM_OBJ_LIST_ENCODING_DEFAULT_ATTR, the line just below.
	 */
	public static final String WODM_OBJ_LIST_ENCODING_ATTR            = "encoding"; //$NON-NLS-1$
	//Attribute default values
	public static final String WODM_OBJ_LIST_ENCODING_DEFAULT_ATTR      = "IBM-1047"; //$NON-NLS-1$
	
	//WODM - Object List scheme
	//Default xsd and location
	public static final String WODM_OBJ_LIST_TPF_XSD      = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_object_model_schema.xsd";   //$NON-NLS-1$
	/**
	 * Identical to WODM_OBJ_MODEL_XSD_LOC, so a change to one should be made to the other.
	 */
	public static final String WODM_OBJ_LIST_XSD_LOC       = "/schema/tpf_object_model_schema.xsd";   //$NON-NLS-1$

	//Attribute MAX character length
	public static final int MAX_WODM_OBJ_LIST_NAME_LENGTH              = 64;
	/**
	 * Both object list limits are 64 characters.
	 */
	public static final int MAX_WODM_OBJ_LIST_ENCODING_LENGTH                = 64;
	
	
	//WODM - Endpoint File Tags
	public static final String WODM_EPT_ROOT_TAG                        = "EndpointGroup"; //$NON-NLS-1$
	public static final String WODM_EPT_ENDPOINT_TAG                   = "Endpoint"; //$NON-NLS-1$
	/**
	 * Endpoint attributes: the group name, limited by MAX_WODM_EPT_GROUP_NAME_LENGTH to 255, and
	 * the two queue depth settings.
	 */
	public static final String WODM_EPT_ENDPOINT_GROUP_NAME_ATTR       = "groupName"; //$NON-NLS-1$
	public static final String WODM_EPT_ENDPOINT_Q_THRESHOLD_ATTR      = "qThreshold"; //$NON-NLS-1$
	public static final String WODM_EPT_ENDPOINT_Q_MAX_DEPTH_ATTR      = "qMaxDepth"; //$NON-NLS-1$
	/**
	 * Four element names for endpoint settings: destination, socket start and maximum, and
	 * processor id; VALIDDEST above has the host:port shape a destination string would take.
	 */
	public static final String WODM_EPT_ENDPOINT_TYPE_DEST_TAG         = "destination"; //$NON-NLS-1$
	public static final String WODM_EPT_ENDPOINT_TYPE_START_SOCKET_TAG = "startSocket"; //$NON-NLS-1$
	public static final String WODM_EPT_ENDPOINT_TYPE_MAX_SOCKET_TAG   = "maxSocket"; //$NON-NLS-1$
	public static final String WODM_EPT_ENDPOINT_TYPE_TPF_PROC_ID_TAG  = "tpfProcId"; //$NON-NLS-1$
	
	//WODM - Endpoint Namespace
	public static final String WODM_EPT_TPF_NAME_SPACE             = "http://www.ibm.com/xmlns/prod/ztpf/endpoint"; //$NON-NLS-1$
	
	//Default xsd and location
	public static final String WODM_EPT_TPF_XSD      = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_endpoint_schema.xsd";   //$NON-NLS-1$
	/**
	 * Names the same tpf_endpoint_schema.xsd file as WODM_EPT_TPF_XSD.
	 */
	public static final String WODM_EPT_XSD_LOC       = "/schema/tpf_endpoint_schema.xsd";   //$NON-NLS-1$
	
	//WODM - Endpoint MAX character limit
	public static final int MAX_WODM_EPT_GROUP_NAME_LENGTH            = 255;
	
	
	//WODM - ILR file tags
	//Name Space
	public static final String BEWODM_ILR_NAME_SPACE                        = "http://www.ibm.com/xmlns/prod/ztpf/wodm"; //$NON-NLS-1$
	
	//Root Element and Element Tags and attributes
	public static final String WODM_ILR_ROOT_TAG                        = "JRulesAdapter"; //$NON-NLS-1$
	/**
	 * Element names are capitalised and attribute names are lower case, except timeout below,
	 * which is an element name in lower case.
	 */
	public static final String WODM_ILR_ENDPOINT_GROUPS_TAG             = "EndpointGroups"; //$NON-NLS-1$
	public static final String WODM_ILR_ENDPOINT_GROUP_TAG              = "Group"; //$NON-NLS-1$
	public static final String WODM_ILR_ENDPOINT_GROUP_NAME_ATTR        = "name"; //$NON-NLS-1$
	public static final String WODM_ILR_APPLICATION_TAG                 = "Application"; //$NON-NLS-1$
	public static final String WODM_ILR_RULE_SET_TAG                    = "RuleSet"; //$NON-NLS-1$
	public static final String WODM_ILR_APP_NAME_ATTR                   = "appName"; //$NON-NLS-1$
	public static final String WODM_ILR_VERSION_ATTR                    = "version"; //$NON-NLS-1$
	/**
	 * A default value for the version attribute, not a tag.
	 */
	public static final String WODM_ILR_VERSION_DEFAULT_ATTR            = "1.0"; //$NON-NLS-1$
	public static final String WODM_ILR_RULE_SET_INPUT_TAG              = "Input"; //$NON-NLS-1$
	public static final String WODM_ILR_RULE_SET_OUTPUT_TAG             = "Output"; //$NON-NLS-1$
	/**
	 * Lower case although it is named as a rule set element like Input and Output.
	 */
	public static final String WODM_ILR_RULE_SET_TIMEOUT_TAG            = "timeout"; //$NON-NLS-1$
	public static final String WODM_ILR_RULE_PARAM_TAG                  = "Parameter"; //$NON-NLS-1$
	public static final String WODM_ILR_RULE_PARAM_TYPE_ATTR            = "type"; //$NON-NLS-1$
	
	//WODM - ILR Default xsd and location
	public static final String WODM_ILR_TPF_XSD             = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_ruleapp_schema.xsd";   //$NON-NLS-1$
	/**
	 * Names the same tpf_ruleapp_schema.xsd file as WODM_ILR_TPF_XSD.
	 */
	public static final String WODM_ILR_XSD_LOC      = "/schema/tpf_ruleapp_schema.xsd";   //$NON-NLS-1$
	
	//WODM - ILR MAX character limit
	public static final int MAX_WODM_ILR_APP_NAME_LENGTH               = 64;
	/**
	 * Rule application limits: application and rule set names 64, parameter name and type 128.
	 */
	public static final int MAX_WODM_ILR_RULE_SET_NAME_LENGTH          = 64;
	public static final int MAX_WODM_ILR_RULE_PARAMETER_NAME_LENGTH    = 128;
	public static final int MAX_WODM_ILR_RULE_PARAMETER_TYPE_LENGTH    = 128;

}
