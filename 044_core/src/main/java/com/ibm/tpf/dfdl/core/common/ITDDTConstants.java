package com.ibm.tpf.dfdl.core.common;

/**
 * Every field here is a compile-time constant, so javac copies its value into each class that
 * reads it. After changing a value, rebuild all dependent classes, or they keep the old one. The
 * NON-NLS markers keep Eclipse string externalization from flagging these literals as text to
 * translate.
 */
public interface ITDDTConstants {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.tpf.dfdl.core"; //$NON-NLS-1$

	// Prefix
	public static final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$

	// TDDT Project Properties Persistent ID
	public static final String TDDT_PROJECT_PERSIST_ID = PREFIX + "tddt.project.properties"; //$NON-NLS-1$

	// Nature ID
	public static final String NATURE_ID = PREFIX + "TDDTProjectNature"; //$NON-NLS-1$

	// Navigator ID
	public static final String NAVIGATOR_ID = PREFIX + "project.navigator"; //$NON-NLS-1$

	// Configuration TDDT properties
	public static final String TDDT_PROJECT_TPF_PROJECT = "TPFProject"; //$NON-NLS-1$

	// Messages
	public static final String CORE_MESSAGE_FILE = "TDDTCoreMessages.xml"; //$NON-NLS-1$

	// Temporary directory
	public static final String TEMP_DIR = "DFDL_TEMP"; //$NON-NLS-1$

	// Templates directory
	public static final String TEMPLATES_DIR = "templates"; //$NON-NLS-1$

	// Error decorator
	public static final String PROJECT_ERROR_DECORATOR_ID = "Decorator.ProjectError"; //$NON-NLS-1$

	// TDDT Provider Deployment Descriptor Default
	public static final String TDDT_PROVIDER_DEPLOYMENT_DESCRIPTOR = "ProviderDeploymentDescriptor"; //$NON-NLS-1$

	// TDDT Provider Deployment Descriptor XSD TPF Default File
	public static final String TDDT_DEFAULT_TPF_XSD = "file:/etc/tpf-ws/schema/tpf_ws_dd_v3.xsd"; //$NON-NLS-1$

	// TDDT Provider Deployment Descriptor XSD Plugin file location
	public static final String TDDT_PLUGIN_XSD_LOC = "/schema/tpf_ws_dd_v3.xsd"; //$NON-NLS-1$

	// TDDT Lib DFDL file
	public static final String TDDT_TPFBASE_LIB_DFDL_XSD = "tpfbase.lib.dfdl.xsd"; //$NON-NLS-1$

	// TDDT Backend Dispatch Adapter Specification Root Tag
	public static final String TDDT_BE_DISPATCH_ADAPTER_ROOT_TAG = "eventDispatchAdapterSpecification"; //$NON-NLS-1$

	// TDDT Adapter Version Tag
	public static final String TDDT_ADAPTER_VERSION_TAG = "asVersion"; //$NON-NLS-1$

	// TDDT Adapter Name Tag
	public static final String TDDT_ADAPTER_NAME_TAG = "asName"; //$NON-NLS-1$

	// TDDT Adapter Description Tag
	public static final String TDDT_ADAPTER_DESC_TAG = "asDescription"; //$NON-NLS-1$

	// TDDT Adapter Type Tag
	public static final String TDDT_TRANSPORT_TYPE_TAG = "asAdapterType"; //$NON-NLS-1$

	// TDDT Adapter Custom Transport Type tag
	public static final String TDDT_CUSTOM_TRANSPORT_TYPE_TAG = "atCustomAdapter"; //$NON-NLS-1$

	// TDDT Adapter MQSeries Transport Type tag
	public static final String TDDT_MQ_TRANSPORT_TYPE_TAG = "atWMQAdapter"; //$NON-NLS-1$

	// TDDT Custom Transport Type Program Name Attribute
	public static final String TDDT_CUSTOM_TRANSPORT_TYPE_PROG_NAME_ATTRIBUTE = "program"; //$NON-NLS-1$

	// TDDT Custom Transport Type Program Parameter Attribute
	public static final String TDDT_CUSTOM_TRANSPORT_TYPE_PROG_PARAMS_ATTRIBUTE = "caUserParm"; //$NON-NLS-1$

	// TDDT MQSeries Transport Type Queue Name Tag
	public static final String TDDT_MQ_TRANSPORT_TYPE_QUEUE_NAME_TAG = "queueName"; //$NON-NLS-1$

	// TDDT MQSeries Transport Type Character Set Name Tag
	public static final String TDDT_MQ_TRANSPORT_TYPE_CHAR_SET_NAME_TAG = "charSetName"; //$NON-NLS-1$

	// TDDT Adapter Format Type tag
	public static final String TDDT_FORMAT_TYPE_TAG = "asFormat"; //$NON-NLS-1$

	// TDDT Standard Format Tag
	public static final String TDDT_STANDARD_FORMAT_TAG = "afStandardFormat"; //$NON-NLS-1$

	// TDDT Standard Format Tag CBE
	public static final String TDDT_STANDARD_FORMAT_TAG_CBE = "CBE"; //$NON-NLS-1$

	// TDDT Standard Format Tag None
	public static final String TDDT_STANDARD_FORMAT_TAG_NONE = "NONE"; //$NON-NLS-1$

	// TDDT Standard Format Tag JSON
	public static final String TDDT_STANDARD_FORMAT_TAG_JSON = "JSON"; //$NON-NLS-1$
	
	// TDDT Standard Format Tag XML
	public static final String TDDT_STANDARD_FORMAT_TAG_XML = "XML"; //$NON-NLS-1$
	
	// TDDT Custom Format Type Tag
	public static final String TDDT_CUSTOM_FORMAT_TYPE_TAG = "afCustomFormat"; //$NON-NLS-1$

	// TDDT Event Custom Format Type Tag
	public static final String TDDT_EVENT_CUSTOM_FORMAT_TYPE_TAG = "afEventCustomFormat"; //$NON-NLS-1$

	// TDDT Custom Format Type Program Name Attribute
	public static final String TDDT_CUSTOM_FORMAT_TYPE_PROG_NAME_ATTRIBUTE = "program"; //$NON-NLS-1$

	// TDDT BE Event Dispatch Adapter XML Name Space
	public static final String TDDT_EVDA_NAME_SPACE = "http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec"; //$NON-NLS-1$

	// TPF BE EVDA Event Spec Default File
	public static final String TDDT_BE_TPF_XSD = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-evda.xsd"; //$NON-NLS-1$

	// TPF BE EVDA Event Spec Default Plugin file location
	public static final String TDDT_BE_XSD_LOC = "/schema/tpf-evda.xsd"; //$NON-NLS-1$


	// Maximum length of a TPF program name
	public static final int TDDT_MAX_TPF_PROGRAM_LENGTH = 4;

	// Maximum length of a Adapter name
	public static final int TDDT_MAX_ADAPTER_NAME_LENGTH = 16;

	// Maximum length of  the filename to store the adapter
	public static final int TDDT_MAX_ADAPTER_FILENAME_LENGTH = 250;

	// Maximum length of a Queue name
	public static final int TDDT_MAX_QUEUE_NAME_LENGTH = 48;

	// Maximum length of a Character set name
	public static final int TDDT_MAX_CHAR_SET_NAME_LENGTH = 16;

	// Maximum length of a user custom program name
	public static final int TDDT_MAX_CUSTOM_PROGRAM_LENGTH = 4;

	// Maximum length of a user custom program parameter
	public static final int TDDT_MAX_CUSTOM_PROGRAM_PARAM_LENGTH = 256;

	// Maximum number of dispatch adapters
	public static final int TDDT_MAX_DISPATCH_ADAPTERS = 64;
	
	// Maximum value of MQSeries Expiry
	public static final int TDDT_MAX_MQ_EXPIRY = 999999999;
	
	// Maximum length of a TDBI data element description
	public static final int TDDT_MAX_TDBI_DESCRIPTION_LENGTH = 256;
	
	// Maximum length of a filename when the project/SystemType is Linux
	public static final int TDDT_MAX_LINUX_FILENAME_LENGTH = 255;

	// JAM Default YES_NORM State
	public static final String JAM_YES_NORM_STATE = "YES_NORM"; //$NON-NLS-1$

	// JAM Default YES State
	public static final String JAM_YES = "YES"; //$NON-NLS-1$

	// JAM Default No State
	public static final String JAM_NO = "NO"; //$NON-NLS-1$

	// JAM XML Name Space
	public static final String JAM_NAME_SPACE = "http://www.ibm.com/xmlns/prod/ztpf/jam"; //$NON-NLS-1$

	// TPF JAM Schema Default File
	public static final String JAM_XSD = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_jam_schema.xsd"; //$NON-NLS-1$

	// TPF JAM Schema Default Plugin file location
	public static final String JAM_XSD_LOC = "/schema/tpf_jam_schema.xsd"; //$NON-NLS-1$

	// JAM Swagger Extension 
	public static final String JAM_SWAGGER_EXTENSION = ".swagger.json"; //$NON-NLS-1$

	// JAM Descriptor Root Tag
	public static final String JAM_DESCRIPTOR_ROOT_TAG = "JAM"; //$NON-NLS-1$

	// JAM Name Tag
	public static final String JAM_NAME_TAG = "JAMName"; //$NON-NLS-1$

	// JAM Description Tag
	public static final String JAM_DESC_TAG = "JAMDescription"; //$NON-NLS-1$	
	
	// JAM JVM Command Line Options Tag
	public static final String JVM_COMMAND_LINE_OPTIONS = "JVMCommandLineOptions"; //$NON-NLS-1$	
	
	// JAM Java class path
	public static final String JAM_CLASS_PATH_TAG = "ClassPath"; //$NON-NLS-1$

	// JAM Other Java Command Line Option
	public static final String JAM_OTHER_COMMAND_LINE_OPTIONS_TAG = "OtherCommandLineOptions"; //$NON-NLS-1$

	// JAM Shared Class Cache
	public static final String JAM_SHARED_CLASS_CACHE_TAG = "SharedClassCache"; //$NON-NLS-1$

	// JAM Use shared class cache
	public static final String JAM_USE_SHARED_CLASS_CACHE_TAG = "UseSharedClassCache"; //$NON-NLS-1$

	// JAM Shared class cache size
	public static final String JAM_CACHE_SIZE_TAG = "CacheSize"; //$NON-NLS-1$

	// JAM Shared class cache sub-options
	public static final String JAM_CACHE_SUBOPTIONS_TAG = "CacheSuboptions"; //$NON-NLS-1$

	// JAM AutoStart
	public static final String JAM_AUTOSTART_TAG = "AutoStart"; //$NON-NLS-1$

	// JAM auto recycle
	public static final String JAM_AUTORECYCLE_TAG = "AutoRecycle"; //$NON-NLS-1$

	// JAM auto restart
	public static final String JAM_AUTORESTART_TAG = "AutoRestart"; //$NON-NLS-1$

	// JAM number of JVM's
	public static final String JAM_NUMBER_JVMS_TAG = "NumberJVMs"; //$NON-NLS-1$

	// JAM number of threads per JVM
	public static final String JAM_NUMBER_THREADS_PER_JVM_TAG = "NumberThreadsPerJVM"; //$NON-NLS-1$

	// JAM Application list
	public static final String JAM_APPLICATION_LIST_TAG = "ApplicationList"; //$NON-NLS-1$

	// JAM Application
	public static final String JAM_APPLICATION_TAG = "Application"; //$NON-NLS-1$

	// JAM Application Description
	public static final String JAM_APPLICATION_DESCRIPTION_TAG = "ApplicationDescription"; //$NON-NLS-1$

	// JAM Open API Descriptor
	public static final String JAM_OPEN_API_DESCRIPTOR_TAG = "OpenAPIDescriptor"; //$NON-NLS-1$

	// JAM Class Name
	public static final String JAM_CLASS_NAME_TAG = "ClassName"; //$NON-NLS-1$

	// JAM name maximum length
	public static final int JAM_MAX_JAM_NAME_LENGTH = 16;
	
	// JAM Application List Length
	public static final int JAM_MAX_APPLICATION_LIST_LENGTH = 100;
	
	// JAM Maximum number of JVMs
	public static final int JAM_MAX_NUMBER_OF_JVMS = 100;

	// JAM Comment header for the generated XML File
	public static final String JAM_GENERATED_COMMENT = "Generated by IBM TPF Toolkit "; //$NON-NLS-1$

	// JAM required class path definition
	public static final String JAM_REQUIRED_CLASS_PATH = "/sys/tpf_pbfiles/"; //$NON-NLS-1$
	/*
	 * 		TDBI Data element descriptor file definition 
	 */
	// TDBI data element descriptor file root tag
	public static final String TDDT_DE_TDBI_DESC_ROOT_TAG = "Metadata"; //$NON-NLS-1$
	
	// TDBI data element descriptor file version attribute
	public static final String TDDT_DE_TDBI_DESC_ROOT_TAG_VERSION_ATTR = "version"; //$NON-NLS-1$
	
	//  TDBI data element descriptors file version used in this release
	public static final String TDDT_DE_TDBI_DESC_ROOT_TAG_VERSION = "0"; //$NON-NLS-1$
	
	// TDBI  data element descriptor collection tag that defines a collection and each record type
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_TAG = "Collection"; //$NON-NLS-1$
	
	// TDBI data element descriptor collection name attribute
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_NAME_ATTR = "name"; //$NON-NLS-1$
	
	// TDBI data element descriptor collection id attribute
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_ID_ATTR = "collectionId"; //$NON-NLS-1$
	
	// TDBI data element descriptor collection description attribute
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_DESC_ATTR = "description"; //$NON-NLS-1$
	
	// TDBI data element descriptor collection dfdl file attribute
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_DFDL_ATTR = "dfdlfile"; //$NON-NLS-1$
	
	// TDBI data element descriptor collection file struture tag.
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_FILE_STRUCT_TAG = "fileStructure"; //$NON-NLS-1$

	// TDBI data element for record Standard format Header
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_STD_HDR_TAG = "standardHeader"; //$NON-NLS-1$
	
	// TDBI data element for record Standard format Header type
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_STD_HDR_TYPE_ATTR = "type"; //$NON-NLS-1$
	
	// TDBI data element for record Standard format Header chain Forward
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_STD_HDR_FORE_ATTR = "forwardChain"; //$NON-NLS-1$
	
	// TDBI data element for record Standard format Header chain Backward
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_STD_HDR_BACK_ATTR = "backwardChain"; //$NON-NLS-1$
	
	// TDBI data element descriptor collection event name tag
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_EV_NAME_TAG = "eventName"; //$NON-NLS-1$
	
	//  TDBI data element descriptor possible types value 4 Bytes
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_STD_HDR_4BYTE = "4Byte"; //$NON-NLS-1$
	
	//  TDBI data element descriptor possible types value 8 Bytes
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_STD_HDR_8BYTE = "8Byte"; //$NON-NLS-1$
	
	//  TPF forward or backward chain value of Y yes
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_STD_HDR_CHAIN_YES = "Y"; //$NON-NLS-1$
	
	//  TPF forward or backward chain value of N  no
	public static final String TDDT_DE_TDBI_DESC_COLLECTION_STD_HDR_CHAIN_NO = "N"; //$NON-NLS-1$
	

	// Context Menu
	public static final int MessageWizard = 1;

	/**
	 * Context menu identifiers run 1 to 6 with MessageWizard above. They are compared as plain
	 * ints, so each must stay unique within this set.
	 */
	public static final int EventSpecWizard = 2;

	public static final int TDBIWizard = 3;
	
	public static final int zTPFEventDataWizard = 4;
	
	public static final int ServiceArtifactsWizard = 5;
	
	public static final int JAMDescriptorWizard = 6;

	// TDDT Backend Event Specification Root Tag
	public static final String TDDT_BESPEC_EVENT_SPEC_ROOT_TAG = "eventSpecification"; //$NON-NLS-1$

	// TDDT Be Event Specification Persistent Attribute Tag
	public static final String TDDT_BESPEC_EVENT_SPEC_PERSISTENT_ATTR_TAG = "persistent"; //$NON-NLS-1$

	// TDDT Be Event Specification Persistent Type Yes
	public static final String TDDT_BESPEC_EVENT_SPEC_PERSISTENT_TYPE_YES = "YES"; //$NON-NLS-1$

	// TDDT Be Event Specification Persistent Type No
	public static final String TDDT_BESPEC_EVENT_SPEC_PERSISTENT_TYPE_NO = "NO"; //$NON-NLS-1$

	// TDDT Be Event Specification Persistent Type Queue Default
	public static final String TDDT_BESPEC_EVENT_SPEC_PERSISTENT_TYPE_QUEUE_DEFAULT = "QUEUE_DEFAULT"; //$NON-NLS-1$

	// TDDT Be Event Specification Error Persistent Type Definition Default
	public static final String TDDT_BESPEC_EVENT_SPEC_ERROR_PERSISTENT_TYPE_DEFN_DEFAULT = "USE_EVENT_DEFINITION"; //$NON-NLS-1$

	// TDDT Be Event Specification Priority Attribute Tag
	public static final String TDDT_BESPEC_EVENT_SPEC_PRIORITY_ATTR_TAG = "priority"; //$NON-NLS-1$

	// TDDT Be Event Specification Expiry Attribute Tag
	public static final String TDDT_BESPEC_EVENT_SPEC_EXPIRY_ATTR_TAG = "expiry"; //$NON-NLS-1$

	// TDDT Be Event Specification Name Tag
	public static final String TDDT_BESPEC_EVENT_SPEC_NAME_TAG = "esName"; //$NON-NLS-1$

	// TDDT Be Event Specification Description Tag
	public static final String TDDT_BESPEC_EVENT_SPEC_DESC_TAG = "esDescription"; //$NON-NLS-1$

	// TDDT Be Event Specification Application Enrichment Program Tag 
	public static final String TDDT_BESPEC_EVENT_SPEC_APP_ENRICHMENT_TAG = "esApplicationEnrichmentProgram"; //$NON-NLS-1$

	// TDDT Be Event Specification Dispatch Enrichment Program Tag
	public static final String TDDT_BESPEC_EVENT_SPEC_DISP_ENRICHMENT_TAG = "esDispatchEnrichmentProgram"; //$NON-NLS-1$	

	// TDDT Be Event Specification Dispatch Queue name Tag 
	public static final String TDDT_BESPEC_EVENT_SPEC_DISPATCH_QUEUE_NAME_TAG = "esDispatchQueueName"; //$NON-NLS-1$

	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_DISPATCH_ADAPTER_LIST_TAG = "esDispatchAdapterList"; //$NON-NLS-1$

	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_DISPATCH_ADAPTER_TAG = "esDispatchAdapter";  //$NON-NLS-1$
	
	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_MESSAGE_FORMAT = "esEventMessageFormat";  //$NON-NLS-1$
	
	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_DATA_EVENT = "esDataEvent";  //$NON-NLS-1$
	
	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_DF_DATA_EVENT = "zTPFDF";  //$NON-NLS-1$
	
	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_DF_FILENAME = "fileName";  //$NON-NLS-1$
	
	/**
	 * Same value as TDDT_BESPEC_DATA_EVENT_SPEC_DF_FILE_ID and TDDT_DESPEC_EVENT_FILE_ID_TAG. Each
	 * is a separate constant, so changing one leaves the others as they are.
	 */
	public static final String TDDT_BESPEC_EVENT_SPEC_DF_FILEID = "fileID";  //$NON-NLS-1$
	
	/**
	 * Same value as TDDT_DESPEC_EVENT_COL_TYPE_TAG, kept as a separate constant.
	 */
	public static final String TDDT_BESPEC_EVENT_SPEC_DF_COLLECTION_TYPE = "collectionType";  //$NON-NLS-1$
	
	/**
	 * Same value as TDDT_DESPEC_EVENT_LREC_INC_ALL_TAG, kept as a separate constant.
	 */
	public static final String TDDT_BESPEC_EVENT_SPEC_DF_LRECALL= "lrecIncludeAll";  //$NON-NLS-1$
	
	public static final String TDDT_BESPEC_EVENT_SPEC_DF_LRECLIST= "lrecInlcudeList";  //$NON-NLS-1$
	
	public static final String TDDT_BESPEC_EVENT_SPEC_DF_LREC= "lrec";  //$NON-NLS-1$
	
	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_ERROR_QUEUE_NAME_TAG = "esErrorQueue";  //$NON-NLS-1$
	
	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_ERROR_PERSISTENT_ATTR_TAG = "esErrorPersistent";  //$NON-NLS-1$
	
	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_ERROR_EXPIRY_ATTR_TAG = "esErrorExpiry";  //$NON-NLS-1$
	
	// TDDT Be Event Specification
	public static final String TDDT_BESPEC_EVENT_SPEC_ERROR_PROG_TAG = "esEventErrorProgram";  //$NON-NLS-1$
	
	// TDDT Be Data Event Specification
	public static final String TDDT_BESPEC_DATA_EVENT_SPEC_DF_FILE_NAME = "fileName";  //$NON-NLS-1$
	
	/**
	 * Pairs with TDDT_BESPEC_DATA_EVENT_SPEC_DF_FILE_NAME above; "fileID" also appears in
	 * TDDT_BESPEC_EVENT_SPEC_DF_FILEID.
	 */
	public static final String TDDT_BESPEC_DATA_EVENT_SPEC_DF_FILE_ID = "fileID"; //$NON-NLS-1$

	// TDDT Be Event Specification XML Name Space
	public static final String TDDT_BESPEC_EVENT_SPEC_NAME_SPACE = "http://www.ibm.com/xmlns/prod/ztpf/events/evesspec"; //$NON-NLS-1$

	// TPF BE Event Specification Default File
	public static final String TDDT_BESPEC_TPF_XSD = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-evspec.xsd"; //$NON-NLS-1$

	// TPF BE Event Specification Default Plugin file location
	public static final String TDDT_BESPEC_XSD_LOC = "/schema/tpf-evspec.xsd"; //$NON-NLS-1$
	
	// TPF TDBI XML Name Space
	public static final String TDDT_DE_TDBI_SPEC_NAME_SPACE = "http://www.ibm.com/xmlns/prod/ztpf/tdbi"; //$NON-NLS-1$

	// TPF TDBI Schema Default File
	public static final String TDDT_DE_TDBI_TPF_XSD = "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-tdbiSchema.xsd"; //$NON-NLS-1$

	// TPF TDBI Schema Default Plugin file location
	public static final String TDDT_DE_TDBI_XSD_LOC = "/schema/tpf-tdbiSchema.xsd"; //$NON-NLS-1$
	
	/**
	 * Unlike the other namespace constants in this interface, this one ends with a slash.
	 */
	public static final String TDDT_TPF_FILE_NAME_SPACE="http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/"; //$NON-NLS-1$

	// Max length of an Event Specification name
	public static final int TDDT_MAX_EVSPEC_NAME_LENGTH = 16;

	// Max length of a description
	public static final int TDDT_MAX_EVSPEC_DESCRIPTION_LENGTH = 256;

	// Max length of a User tag
	public static final int TDDT_MAX_EVSPEC_USER_TAG_LENGTH = 256;

	// Max length of a enrichment program
	public static final int TDDT_MAX_EVSPEC_ENRICHMENT_PROG_LENGTH = 4;

	// Max length of a dispatch queue name
	public static final int TDDT_MAX_EVSPEC_DISPATCH_QUEUE_NAME = 48;

	// TDDT Wizard Page identifiers
	// Wizard Page Identifiers
	public static final String TDDT_WIZ_TDDT_PROJECT = "wizardTDDTProject"; //$NON-NLS-1$
	
	// Additional tab Wizard Page Identifiers
	public static final String TDDT_WIZ_TDDT_PROJECT_MAKE_CONFIG = "wizardTDDTProjectTPFMakeConfig"; //$NON-NLS-1$

	// Location page for dispatch adapter message 
	public static final String TDDT_WIZ_LOCATION_DA = "wizardLocPageDispA"; //$NON-NLS-1$

	// Location page for event message 
	public static final String TDDT_WIZ_LOCATION_EV_MSG = "wizardLocPageEvMsg"; //$NON-NLS-1$

	// Location page for event specification
	public static final String TDDT_WIZ_LOCATION_EV_SPEC = "wizardLocPageEvSpec"; //$NON-NLS-1$

	// Location page for ZTPF file definition TDBI
	public static final String TDDT_WIZ_LOCATION_ZTPFFILE_TDBI = "wizardLocPagezTPFFileTDBI"; //$NON-NLS-1$

	// Location page for ZTPF file event data definition 
	public static final String TDDT_WIZ_LOCATION_ZTPFFILE_EV_DATA = "wizardLocPagezTPFFileEvData"; //$NON-NLS-1$

	// Location page for ZTPF user data definition 
	public static final String TDDT_WIZ_LOCATION_USER_DATA = "wizardLocPageUserData"; //$NON-NLS-1$

	// Location page for a service artifact
	public static final String TDDT_WIZ_LOCATION_SRVC_ARTIFACTS = "wizardLocPageServiceArtifacts"; //$NON-NLS-1$

	// Location page for a JAM descriptor
	public static final String TDDT_WIZ_LOCATION_JAM_DESCRIPTOR = "wizardLocPageJAMDescriptor"; //$NON-NLS-1$

	// Event message page
	public static final String TDDT_WIZ_EVMESSAGE = "wizardEventMessagePage"; //$NON-NLS-1$

	// Dispatch adapter details page
	public static final String TDDT_WIZ_DISPADAPTR_DETAILS = "wizardDispAdapterDetailsPage"; //$NON-NLS-1$

	// Event specification common page
	public static final String TDDT_WIZ_EVSPEC_COMMON = "wizardEvSpecCommonPage"; //$NON-NLS-1$

	// Event specification data event page
	public static final String TDDT_WIZ_EVSPEC_DATA_EVENT = "wizardEvSpecDataEventPage"; //$NON-NLS-1$

	// ZPTF page for Collection description and page 
	public static final String TDDT_WIZ_ZTPF_FILE_COL_DESC = "wizardzTPFFileColDescPage"; //$NON-NLS-1$

	// ZPTF page for Event Data Definition page 
	public static final String TDDT_WIZ_ZTPF_FILE_EV_DATA = "wizardzTPFFileEvDataPage"; //$NON-NLS-1$

	// Page for defining a service artifact
	public static final String TDDT_WIZ_SRV_ARTIFACTS = "wizardServiceArtifactsPage"; //$NON-NLS-1$

	// TPF Add to project wizard page
	public static final String TDDT_WIZ_ADD_TO_PROJECT = "wizardTDDTProjectAdd"; //$NON-NLS-1$

	// JAM Descriptor details page 
	public static final String TDDT_WIZ_JAM_DESCRIPTOR_DETAILS = "wizardJAMDetailsPage"; //$NON-NLS-1$

	// JAM Application Descriptor details page 
	public static final String TDDT_WIZ_JAM_DESCRIPTOR_APP_DETAILS = "wizardJAMAppDetailsPage"; //$NON-NLS-1$

	/*
	 * The following are used to find the various components both in
	 * code/scripts 
	 */

	public static final String TDDT_SCHEMA_ROOT_TAG = "schema"; //$NON-NLS-1$

	/**
	 * TDDT_TPFBASE_LIB_DFDL_XSD ("tpfbase.lib.dfdl.xsd") ends with this suffix. An
	 * endsWith(DFDL_SUFFIX) test therefore selects that library file as well.
	 */
	public static final String DFDL_SUFFIX = ".dfdl.xsd"; //$NON-NLS-1$

	/**
	 * The slash on each side means a substring test on a path matches only a whole directory named
	 * se. It does not match a name that merely contains those letters, such as "base".
	 */
	public static final String SE_TAG = "/se/"; //$NON-NLS-1$

	public static final String DE_TAG = "/de/"; //$NON-NLS-1$

	public static final String LIB_TAG = "/lib/"; //$NON-NLS-1$

	public static final String DFDL_TAG = "/dfdl/"; //$NON-NLS-1$

	public static final String USER_TAG = "/user/"; //$NON-NLS-1$

	public static final String TPF_TAG = "/tpf/"; //$NON-NLS-1$

	/**
	 * Element names for the event user context and event data.
	 */
	public static final String EVENT_USER_CONTEXT_NAME = "EventUserContext"; //$NON-NLS-1$

	public static final String EVENT_DATA_NAME = "EventData"; //$NON-NLS-1$


	/**
	 * Matches and lookups on these strings are case-sensitive. "prefixedRecord" here and
	 * "PrefixedRecord" in PREFIXED_RECORD_TYPE are different strings, so the two constants cannot
	 * stand in for each other.
	 */
	public static final String TPF_REFIXED_RECORD_NAME = "prefixedRecord"; //$NON-NLS-1$

	public static final String TPFDF_REFIXED_LREC_NAME = "prefixedLrec"; //$NON-NLS-1$

	/*
	 * Used to identify the types of messages/documents assists in finding the
	 * correct location for file
	 *  
	 */
	public static final int TDDT_SIGNAL_EVENT = 0x0001;

	/**
	 * Only the first three of these are single bits. 0x0005 is 0x0004 | 0x0001, so a mask test
	 * such as (type & TDDT_DATA_DEFINITION_LIB) != 0 also succeeds for TDDT_DATA_DEFINITION_USER,
	 * and (type & TDDT_SIGNAL_EVENT) != 0 does too. Compare these values with == rather than bit
	 * tests.
	 */
	public static final int TDDT_DATA_EVENT = 0x0002;

	public static final int TDDT_DATA_DEFINITION_LIB = 0x0004;

	/**
	 * This value is 0x0004 | 0x0001, not a bit of its own. A new value added to this set must not
	 * reuse 0x0005.
	 */
	public static final int TDDT_DATA_DEFINITION_USER = 0x0005;

	// DFDL Template types
	public static final int TDDT_TEMPLATE_TYPE_OTHER = 0x0000;

	/**
	 * A separate numbering from the message types above. TDDT_TEMPLATE_TYPE_DATA_TPF and
	 * TDDT_SIGNAL_EVENT are both 1, so a value from one set must not be checked against the other.
	 */
	public static final int TDDT_TEMPLATE_TYPE_DATA_TPF = 0x0001;

	/**
	 * Template type for TPFDF data; TDDT_TEMPLATE_TYPE_OTHER is 0.
	 */
	public static final int TDDT_TEMPLATE_TYPE_DATA_TPFDF = 0x0002;



	// XML Search item tags
	public static final String TARGET_NAMESPACE = "targetNamespace"; //$NON-NLS-1$

	/**
	 * Includes the colon. Appending a prefix gives the declaring attribute name, e.g. XMLNS + NS0
	 * = "xmlns:ns0". Appending "" gives "xmlns:", not the default-namespace attribute "xmlns".
	 */
	public static final String XMLNS = "xmlns:"; //$NON-NLS-1$

	/**
	 * "ns" is a prefix of both "ns0" and "ns1", so startsWith(NS) accepts all three. Test the
	 * numbered prefixes first when they must be told apart.
	 */
	public static final String NS = "ns"; //$NON-NLS-1$

	public static final String NS0 = "ns0"; //$NON-NLS-1$

	public static final String NS1 = "ns1"; //$NON-NLS-1$

	public static final String FORWARD_SLASH = "/"; //$NON-NLS-1$

	/**
	 * Joins a namespace prefix to a local name, e.g. NS0 + COLON + EVENT_DATA_NAME =
	 * "ns0:EventData".
	 */
	public static final String COLON = ":"; //$NON-NLS-1$

	/**
	 * In the W3C DOM, "*" passed to getElementsByTagName or getElementsByTagNameNS matches every
	 * element name or namespace.
	 */
	public static final String ATSERISK = "*"; //$NON-NLS-1$	

	/**
	 * The XML Schema names below are local names with no prefix. In a schema file they appear
	 * qualified, e.g. "xs:element", so compare against a node's local name, or add the prefix
	 * first.
	 */
	public static final String IMPORT_TAG = "import"; //$NON-NLS-1$	

	public static final String NAMESPACE_TAG = "namespace"; //$NON-NLS-1$	

	public static final String SCHEMA_LOCATION_TAG = "schemaLocation"; //$NON-NLS-1$	

	public static final String ELEMENT_TAG = "element"; //$NON-NLS-1$	

	public static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$	

	public static final String TYPE_ATTRIBUTE = "type"; //$NON-NLS-1$	

	public static final String COMPLEX_TYPE_TAG = "complexType"; //$NON-NLS-1$	

	public static final String GROUP_TAG = "group"; //$NON-NLS-1$	

	public static final String REFERENCE_TAG = "ref"; //$NON-NLS-1$	

	public static final String SEQUENCE_TAG = "sequence"; //$NON-NLS-1$	

	public static final String CHOICE_TAG = "choice"; //$NON-NLS-1$
	
	/**
	 * These differ from TPF_REFIXED_RECORD_NAME and TPFDF_REFIXED_LREC_NAME in case
	 * ("PrefixedLREC" vs "prefixedLrec"), so String.equals never treats a name and a type as
	 * equal.
	 */
	public static final String PREFIXED_RECORD_TYPE = "PrefixedRecord"; //$NON-NLS-1$
	
	public static final String PREFIXED_LREC_TYPE = "PrefixedLREC"; //$NON-NLS-1$
	
	// Maximum length of a Signal Message name
	public static final int TDDT_MAX_SE_MSG_NAME_LENGTH = 16;

	/*
	 * Event Specification
	 */
	// TDDT Dispatch Event Specification Root Tag
	public static final String TDDT_DESPEC_EVENT_SPEC_ROOT_TAG = "eventSpecification"; //$NON-NLS-1$

	/**
	 * Same string as TDDT_BESPEC_EVENT_SPEC_DATA_EVENT. The root tag above also equals
	 * TDDT_BESPEC_EVENT_SPEC_ROOT_TAG.
	 */
	public static final String TDDT_DESPEC_EVENT_DATA_EVENT_TAG = "esDataEvent"; //$NON-NLS-1$

	/**
	 * "zTPF" is a prefix of "zTPFDF" (TDDT_DESPEC_EVENT_ZTPFDF_TAG). A startsWith or contains test
	 * for this value also matches the zTPFDF tag, so match whole names with equals.
	 */
	public static final String TDDT_DESPEC_EVENT_TPF_DATA_EVENT = "zTPF"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_TPF_COLLECTION_NAME = "collectionName"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_TPF_RECORD_ID = "recordID"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_TPF_RECORD_TYPES = "recordTypes"; //$NON-NLS-1$

	/**
	 * Record type values for the recordTypes tag: Fixed, LTPool and STPool.
	 */
	public static final String TDDT_DESPEC_EVENT_TPF_REC_TYPE_FIX_ATTR_TAG = "Fixed"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_TPF_REC_TYPE_LT_ATTR_TAG = "LTPool"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_TPF_REC_TYPE_ST_ATTR_TAG = "STPool"; //$NON-NLS-1$

	/**
	 * Same value as TDDT_BESPEC_EVENT_SPEC_DF_DATA_EVENT. The file name, file ID and collection
	 * type tags below likewise repeat the BESPEC DF values.
	 */
	public static final String TDDT_DESPEC_EVENT_ZTPFDF_TAG = "zTPFDF"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_FILE_NAME_TAG = "fileName"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_FILE_ID_TAG = "fileID"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_COL_TYPE_TAG = "collectionType"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_LREC_INC_ALL_TAG = "lrecIncludeAll"; //$NON-NLS-1$

	/**
	 * Attribute name is lowercase "unique". TDDT_DESPEC_EVENT_LREC_INC_ALL_UNIQUE_TAG below is
	 * "Unique", and case-sensitive matching keeps the two apart.
	 */
	public static final String TDDT_DESPEC_EVENT_LREC_INC_ALL_UNIQUE_ATTR_TAG = "unique"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_LREC_INC_LIST_TAG = "lrecIncludeList"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_LREC_TAG = "lrec"; //$NON-NLS-1$


	/**
	 * The lrec tag above carries the id, name and unique attributes named below.
	 */
	public static final String TDDT_DESPEC_EVENT_LREC_ID_ATTR_TAG = "id"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_LREC_NAME_ATTR_TAG = "name"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_LREC_UNIQUE_ATTR_TAG = "unique"; //$NON-NLS-1$

	/**
	 * Capitalized "Unique", distinct from the lowercase "unique" attribute names above under
	 * String.equals.
	 */
	public static final String TDDT_DESPEC_EVENT_LREC_INC_ALL_UNIQUE_TAG = "Unique"; //$NON-NLS-1$


	/**
	 * Values for the collectionType tag.
	 */
	public static final String TDDT_DESPEC_EVENT_COL_TYPE_UPDATES = "Updates"; //$NON-NLS-1$

	public static final String TDDT_DESPEC_EVENT_COL_TYPE_SUBFILE = "Subfile"; //$NON-NLS-1$

	/*
	 * Data Definition Element
	 */
	public static final String TDDT_DATA_DEFINITION_SAMPLE_ELEM = "sampleElement"; //$NON-NLS-1$

	public static final String TDDT_DATA_DEFINITION_SAMPLE_COMPLEX = "sampleComplexType"; //$NON-NLS-1$

	public static final String TDDT_DATA_DEFINITION_EV_USER_CTX_ELEM = "EventUserContextElement"; //$NON-NLS-1$

	/**
	 * Complex type name used together with TDDT_DATA_DEFINITION_EV_USER_CTX_ELEM.
	 */
	public static final String TDDT_DATA_DEFINITION_EV_USER_COMPLEX_TYPE = "tpf_bev_evtmsg_usrctx_template"; //$NON-NLS-1$

	// Default target path

	public static final String TDDT_DEFAULT_TARGET_PATH = "/sys/tpf_pbfiles/tpf-fdes/"; //$NON-NLS-1$

	// Miner components
	public static final String TDDT_MINER_getFilesReferencedRelative_ERROR = "Error"; //$NON-NLS-1$

	/**
	 * String.equals is case-sensitive, so "Error" and "ERROR" are kept as two constants.
	 * equalsIgnoreCase on either one covers both.
	 */
	public static final String TDDT_MINER_getFilesReferencedRelative_ERROR_UPPERCASE= "ERROR"; //$NON-NLS-1$	

	/*
	 * 		Service Descriptor Definition  
	 */

	// Maximum length of TPF service descriptor operation identifier
	public static final int SRVC_DESC_OP_ID_MAX_LENGTH = 16;

	// Program name length
	public static final int SRVC_DESC_PROGRAM_NAME_LENGTH = 4;

	// Maximum length of TPF service descriptor schema element
	public static final int SRVC_DESC_SCHEMA_ELEMENT_MAX_LENGTH = 255;

	// Timeout minimum
	public static final int SRVC_DESC_TIMEOUT_MIN = 1;

	// Timeout maximum
	public static final int SRVC_DESC_TIMEOUT_MAX = 600000;

	// Required service descriptor file version number
	public static final String SRVC_DESC_REQURIRED_VERSION = "1"; //$NON-NLS-1$

	// Service Descriptor Keywords definitions
	public static final String SRVC_DESC_JSON_VERSION_NAME = "version"; //$NON-NLS-1$	
	public static final String SRVC_DESC_JSON_OPERATIONID_NAME = "operationId"; //$NON-NLS-1$
	public static final String SRVC_DESC_JSON_DESCRIPTION_NAME = "description"; //$NON-NLS-1$
	public static final String SRVC_DESC_JSON_PROVIDERTYPE_NAME = "providerType"; //$NON-NLS-1$
	public static final String SRVC_DESC_JSON_PROVIDER_NAME = "provider"; //$NON-NLS-1$
	/**
	 * This and the next constant are values of the providerType key, not key names.
	 */
	public static final String SRVC_DESC_JSON_PROGRAM_VALUE = "Program"; //$NON-NLS-1$
	/**
	 * Same string as JAM_DESCRIPTOR_ROOT_TAG; the two constants are independent.
	 */
	public static final String SRVC_DESC_JSON_JAM_VALUE = "JAM"; //$NON-NLS-1$
	public static final String SRVC_DESC_JSON_REQUEST_NAME = "request"; //$NON-NLS-1$
	public static final String SRVC_DESC_JSON_RESPONSE_NAME = "response"; //$NON-NLS-1$
	public static final String SRVC_DESC_JSON_ERROR_NAME = "error"; //$NON-NLS-1$
	public static final String SRVC_DESC_JSON_TIMEOUT_NAME = "timeout"; //$NON-NLS-1$
	/**
	 * Same string as TDDT_SCHEMA_ROOT_TAG, kept as a separate constant.
	 */
	public static final String SRVC_DESC_JSON_SCHEMA_NAME = "schema"; //$NON-NLS-1$
	public static final String SRVC_DESC_JSON_ROOT_NAME = "root"; //$NON-NLS-1$
	public static final String SRVC_DESC_JSON_BODY_NAME = "body"; //$NON-NLS-1$
	
	

	/*
	 * 		SAR property names
	 */
	public static final String SAR_PROPERTY_PROVIDER = "provider"; //$NON-NLS-1$
	/**
	 * Same strings as the matching SRVC_DESC_JSON_*_NAME keys for provider and description, kept
	 * as separate constants.
	 */
	public static final String SAR_PROPERTY_NAME = "name"; //$NON-NLS-1$
	/**
	 * The SAR version must equal SAR_PROPERTY_VERSION_1 ("1.0"). As strings, "1.0" is not equal to
	 * the service descriptor's "1" in SRVC_DESC_REQURIRED_VERSION.
	 */
	public static final String SAR_PROPERTY_VERSION = "version"; //$NON-NLS-1$
	public static final String SAR_PROPERTY_DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String SAR_PROPERTY_REQUESTSCHEMA = "requestSchema"; //$NON-NLS-1$
	public static final String SAR_PROPERTY_RESPONSESCHEMA = "responseSchema"; //$NON-NLS-1$
	public static final String SAR_PROPERTY_REST = "rest"; //$NON-NLS-1$


	// 	Version number required
	public static final String SAR_PROPERTY_VERSION_1 = "1.0"; //$NON-NLS-1$
	
	/*
	 * Local and remoted files identifiers
	 */
	public static final String REMOTE = "#REMOTE_FILE";  //$NON-NLS-1$
	/**
	 * Both markers begin with '#', and they differ after it, so equals tells a local file from a
	 * remote one.
	 */
	public static final String LOCAL = "#LOCAL_FILE"; //$NON-NLS-1$

}
