/*
 * Constants for reading a CCVS results file as fixed-width binary fields and for showing what is
 * read. The file begins with one file header, whose layout depends on the version value (1 or 2).
 * Record headers follow, with module, object and function records, each described by its field
 * widths in bytes. Single-byte codes give analysis status and errors, and bit masks flag why
 * module data is unreliable. String keys name each parsed value when it is shown as a property,
 * and a dashed line separates blocks of text output.
 */
package com.ibm.tpf.system.codecoverage.ccvs;

/**
 * This interface holds constants which are necessary to parse and display CCVS results files.
 */
public interface ICCVSResultsFileConstants
{
	// CCVS Results File sizes
	public static final short SH_CCVS_V1 = 0x01;
	/**
	 * Values of the 2-byte version field (I_VERSION_BYTES) at the start of the file header. The
	 * version chooses between the _V1 and _V2 widths and sizes below.
	 */
	public static final short SH_CCVS_V2 = 0x02;
	
	/**
	 * Widths, in bytes, of the file header fields. Their order here follows the order of the terms
	 * in I_FILE_HEADER_SIZE_BYTES_V2, so a change to any width changes that total.
	 */
	public static final int I_VERSION_BYTES					   						= 2;
	public static final int I_SUBSYSTEM_BYTES		   								= 5;
	/**
	 * The workstation name is one byte shorter in version 2, so a version 2 header is read with a
	 * 32-byte name, not 33.
	 */
	public static final int I_WORKSTATION_NAME_BYTES_V1								= 33;
	/**
	 * Version 2 width, used in the I_FILE_HEADER_SIZE_BYTES_V2 sum.
	 */
	public static final int I_WORKSTATION_NAME_BYTES_V2								= 32;
	/**
	 * Each width from here to I_SPARE3_BYTES_V2 is shared by both versions, except the _V1/_V2
	 * pairs.
	 */
	public static final int I_DIRECTORY_TYPE_BYTES									= 1;
	public static final int I_WORKSTATION_IP_BYTES 									= 25;
	public static final int I_TERMINAL_TYPE_BYTES									= 7;
	public static final int I_TERMINAL_BYTES										= 20;
	public static final int I_PROGRAM_MASK_BYTES									= 81;
	public static final int I_TIMESTAMP_OF_START_BYTES	   							= 15;
	public static final int I_SESSION_NAME_BYTES			   						= 208;
	public static final int I_TOTAL_MODULE_COUNT_BYTES 								= 2;
	public static final int I_TOTAL_SIZE_ANALYSIS_COUNT_BYTES 						= 2;
	public static final int I_TOTAL_SOURCE_ANALYSIS_COUNT_BYTES 					= 2;
	public static final int I_TOTAL_ANALYSIS_ERROR_COUNT_BYTES 						= 2;
	/**
	 * A single spare byte that sits between the analysis error count and the object name length
	 * field in the V2 header sum.
	 */
	public static final int I_SPARE0_BYTES											= 1;			// spare field
	/**
	 * The object name length takes 1 byte and the source file name length takes 2, so a source
	 * file name length can go above 255 but an object name length cannot.
	 */
	public static final int I_HEADER_OBJECT_NAME_FIELD_LENGTH_BYTES 				= 1;
	public static final int I_HEADER_SOURCE_FILE_NAME_FIELD_LENGTH_BYTES 			= 2;
	public static final int I_COLLECTION_NAME_BYTES						   	   	  		= 32;
	/**
	 * The spare area is a run of 4-byte integers: 25 × 4 = 100 bytes in version 1 and 17 × 4 = 68
	 * bytes in version 2. Each count and byte size must change together.
	 */
	public static final int I_SPARE3_NUM_INTS_V1									= 25;			// 25 integer spare fields
	public static final int I_SPARE3_BYTES_V1										= 100;			// 25 integers, 100 bytes
	public static final int I_SPARE3_NUM_INTS_V2									= 17;			// 17 integer spare fields
	public static final int I_SPARE3_BYTES_V2										= 68;			// 17 integers, 68 bytes
	/**
	 * The version 1 header size is a literal value, not a sum of the widths above.
	 */
	public static final int I_FILE_HEADER_SIZE_BYTES_V1   	= 508;
	/**
	 * Summed from the field widths: 2+5+32+1+25+7+20+81+15+208+2+2+2+2+1+1+2+32+68 = 508. This
	 * equals the V1 literal, because version 2 gives up one name byte and 32 spare bytes for the
	 * 32-byte collection name.
	 */
	public static final int I_FILE_HEADER_SIZE_BYTES_V2   	= I_VERSION_BYTES + I_SUBSYSTEM_BYTES + I_WORKSTATION_NAME_BYTES_V2 +
															  I_DIRECTORY_TYPE_BYTES + I_WORKSTATION_IP_BYTES + I_TERMINAL_TYPE_BYTES +
															  I_TERMINAL_BYTES + I_PROGRAM_MASK_BYTES + I_TIMESTAMP_OF_START_BYTES +
															  I_SESSION_NAME_BYTES + I_TOTAL_MODULE_COUNT_BYTES + I_TOTAL_SIZE_ANALYSIS_COUNT_BYTES + 
															  I_TOTAL_SOURCE_ANALYSIS_COUNT_BYTES + I_TOTAL_ANALYSIS_ERROR_COUNT_BYTES + I_SPARE0_BYTES +
															  I_HEADER_OBJECT_NAME_FIELD_LENGTH_BYTES + I_HEADER_SOURCE_FILE_NAME_FIELD_LENGTH_BYTES +
															  I_COLLECTION_NAME_BYTES +
															  I_SPARE3_BYTES_V2;
	
	/**
	 * Widths of the fields of a record header, one copy for the size analysis and one for the line
	 * analysis: a percentage byte, a flag byte and a 2-byte error code each, after one type byte.
	 */
	public static final int I_RECORD_HEADER_TYPE_BYTES					        = 1;
	public static final int I_SIZE_PERCENTAGE_BYTES						        = 1;
	public static final int I_SIZE_ANALYSIS_FLAG_BYTES					        = 1;
	public static final int I_SIZE_ANALYSIS_ERROR_CODE_BYTES			        = 2;
	public static final int I_LINE_PERCENTAGE_BYTES						        = 1;
	public static final int I_LINE_ANALYSIS_FLAG_BYTES					        = 1;
	public static final int I_LINE_ANALYSIS_ERROR_CODE_BYTES			        = 2;
	/**
	 * 1 + 1 + 1 + 2 + 1 + 1 + 2 = 9 bytes for each record header.
	 */
	public static final int I_RECORD_HEADER_SIZE_BYTES  = I_RECORD_HEADER_TYPE_BYTES + I_SIZE_PERCENTAGE_BYTES +
														  I_SIZE_ANALYSIS_FLAG_BYTES + I_SIZE_ANALYSIS_ERROR_CODE_BYTES +
														  I_LINE_PERCENTAGE_BYTES + I_LINE_ANALYSIS_FLAG_BYTES +
														  I_LINE_ANALYSIS_ERROR_CODE_BYTES;
	
	// Record Header Specific Constants

	// Size Percentage, Line Percentage values
	public static final byte B_SHOW_PERCENTAGE			= 0x00;
	
	// Size Analysis Flag, Line Analysis Flag values
	public static final byte B_ANALYSIS_ERROR			= 0x01;
	/**
	 * Flag values are the numbers 1 to 6, not bits, so a flag field holds one of them at a time.
	 * The error codes below go on from 7 to 10, so no error code has the same value as a flag.
	 */
	public static final byte B_NOT_EXECUTED				= 0x02;
	public static final byte B_CANNOT_BE_DETERMINED		= 0x03;
	public static final byte B_TIMESTAMP_DID_NOT_MATCH	= 0x04;
	public static final byte B_NOT_AVAILABLE			= 0x05;
	public static final byte B_NO_DEBUG_INFORMATION		= 0x06;
	
	// Size Analysis Error Code values
	public static final byte B_BASE_PAT_NOT_FOUND		= 0x07;
	/**
	 * These codes are byte constants, but the error code fields they belong to are 2 bytes wide
	 * (I_SIZE_ANALYSIS_ERROR_CODE_BYTES, I_LINE_ANALYSIS_ERROR_CODE_BYTES).
	 */
	public static final byte B_DBG_INFO_NOT_AVAILABLE	= 0x08;
	public static final byte B_HEADER_FILE_INFO_NOT_AVAIL= 0x09;
	
	// Line Analysis Error Code values
	public static final byte B_LINE_TABLE_ERROR			= 0x0a;
	
	
	// Module Record Specific Constants
	public static final int I_MODULE_RECORD_FLAGS_BYTES								= 1;
	/**
	 * Widths of the module record fields. Each section of objects, header files, sessions and load
	 * sets is given by an offset, a size and an entry count. The loadset offset is 8 bytes wide,
	 * while the other section offsets are 4.
	 */
	public static final int I_MODULE_RECORD_RESERVED_BYTES							= 1;
	public static final int I_MODULE_RECORD_UNRELIABLE_DATA_FLAG_BYTES				= 2;
	public static final int I_MODULE_RECORD_TIMESTAMP_BYTES							= 14;
	public static final int I_MODULE_RECORD_NAME_BYTES								= 4;
	public static final int I_MODULE_RECORD_VERSION_CODE_BYTES						= 2;
	public static final int I_MODULE_RECORD_OBJECT_SECTION_OFFSET_BYTES				= 4;
	public static final int I_MODULE_RECORD_OBJECT_SECTION_SIZE_BYTES				= 4;
	public static final int I_MODULE_RECORD_NUM_OBJECTS_BYTES						= 2;
	public static final int I_MODULE_RECORD_HEADER_FILE_SECTION_OFFSET_BYTES		= 4;
	public static final int I_MODULE_RECORD_HEADER_FILE_SECTION_SIZE_BYTES			= 4;
	public static final int I_MODULE_RECORD_NUM_HEADER_FILES_BYTES					= 2;
	public static final int I_MODULE_RECORD_SESSION_SECTION_OFFSET_BYTES			= 4;
	public static final int I_MODULE_RECORD_SESSION_SECTION_SIZE_BYTES				= 4;
	public static final int I_MODULE_RECORD_NUM_SESSIONS_BYTES						= 2;
	public static final int I_MODULE_RECORD_LOADSET_SECTION_OFFSET_BYTES			= 8;
	public static final int I_MODULE_RECORD_LOADSET_SECTION_SIZE_BYTES				= 4;
	public static final int I_MODULE_RECORD_NUM_LOADSET_BYTES						= 2;
	public static final int I_MODULE_RECORD_MULTI_INSTANCE_OF_MODULE_BYTES			= 1;
	public static final int I_MODULE_RECORD_CCVS_MODULE_SS_NAME_BYTES				= 5;
	public static final int I_MODULE_RECORD_IN_ALL_COLLECTIONS_BYTES				= 1;
	public static final int I_MODULE_RECORD_SPARE_BYTES								= 2;
	/**
	 * Module record sizes for each version are literal values and are not computed from the field
	 * widths above.
	 */
	public static final int I_MODULE_RECORD_SIZE_BYTES_V1 = 53;
	public static final int I_MODULE_RECORD_SIZE_BYTES_V2 = 86;
	
	// Module Record Specific Constants Continued
	// Module Record Flags Field
	public static final byte B_MODULE_DATA_UNRELIABLE = (byte)0x80;				// set to true when the data collected
																					// from ZOLDR events is invalid
	public static final byte B_SIZE_ANALYSIS_COMPLETE  = (byte)0x40;				// set to true when the size analysis for
																					// this module is complete
	public static final byte B_SOURCE_ANALYSIS_COMPLETE= (byte)0x20;				// set to true when the source analysis for
																					// this module is complete
	
	// Module Record Unreliable Data Flag values
	public static final short SH_MODULE_DATA_UNRELIABLE_ZOLDR_ACTIVATE		= (short)0x8000;
	/**
	 * Each mask is one bit of the 2-byte unreliable data flag field, so several reasons can be set
	 * at once. The (short) cast is needed because 0x8000 is outside the short range; that constant
	 * is therefore negative (-32768) in Java, and a test with & must keep the result as a short or
	 * mask to 16 bits.
	 */
	public static final short SH_MODULE_DATA_UNRELIABLE_ZOLDR_DEACTIVATE	= (short)0x4000;
	public static final short SH_MODULE_DATA_UNRELIABLE_ZOLDR_EXCLUDE		= (short)0x2000;
	public static final short SH_MODULE_DATA_UNRELIABLE_ZOLDR_ACCEPT		= (short)0x1000;
	public static final short SH_MODULE_DATA_UNRELIABLE_SEL_ACT				= (short)0x0800;
	public static final short SH_MODULE_DATA_UNRELIABLE_BAD_BYTE_OFFSET		= (short)0x0080;
	
	// Module Record Unreliable Data Flag strings
	public static final String S_MODULE_DATA_UNRELIABLE_ZOLDR_ACTIVATE		= "ZOLDR ACTIVATE";
	/**
	 * Display text for the first five unreliable data masks, paired by name with the SH_ constants
	 * above.
	 */
	public static final String S_MODULE_DATA_UNRELIABLE_ZOLDR_DEACTIVATE	= "ZOLDR DEACTIVATE";
	public static final String S_MODULE_DATA_UNRELIABLE_ZOLDR_EXCLUDE		= "ZOLDR EXCLUDE";
	public static final String S_MODULE_DATA_UNRELIABLE_ZOLDR_ACCEPT		= "ZOLDR ACCEPT";
	public static final String S_MODULE_DATA_UNRELIABLE_SEL_ACT				= "selective activation";
	
	
	// Object Record Specific Constants
	public static final int I_OBJECT_RECORD_NUM_FUNCTIONS_BYTES						= 4;
	public static final int I_OBJECT_RECORD_FUNCTIONS_SECTION_SIZE_BYTES			= 4;
	public static final int I_OBJECT_RECORD_FILE_NAME_INDEX_BYTES					= 2;
	public static final int I_OBJECT_RECORD_RESERVED_BYTES							= 4;
	
	
	// Function Record Specific Constants
	public static final int I_FUNCTION_RECORD_LENGTH_BYTES							= 2;
	public static final int I_FUNCTION_RECORD_FIRST_LINE_BYTES						= 2;
	
	
	// CCVS Results File Data Elements properties persistence IDs
	public static final String CCVS_RESULTS_FILE_VERSION_PROP_ID						= "CCVSResultsFile.version"; //$NON-NLS-1$
	/**
	 * Property keys for values from the file header. Each key is its class name and field name
	 * joined by a dot, so each key is unique across all record kinds.
	 */
	public static final String CCVS_RESULTS_FILE_SUBSYSTEM_PROP_ID						= "CCVSResultsFile.subsystem"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_WORKSTATION_NAME_PROP_ID				= "CCVSResultsFile.workstationName"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_WORKSTATION_IP_PROP_ID					= "CCVSResultsFile.workstationIP"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_TERMINAL_TYPE_PROP_ID					= "CCVSResultsFile.terminalType"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_PROGRAM_MASK_PROP_ID					= "CCVSResultsFile.programMask"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_TERMINAL_PROP_ID						= "CCVSResultsFile.terminal"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_NUM_MODULES_PROP_ID					= "CCVSResultsFile.numModules"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_NUM_SIZE_COMPLETE_PROP_ID				= "CCVSResultsFile.numSizeComplete"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_NUM_SOURCE_COMPLETE_PROP_ID			= "CCVSResultsFile.numSourceComplete"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_NUM_ANALYSIS_ERROR_PROP_ID				= "CCVSResultsFile.numAnalysisError"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_HOST_PROP_ID							= "CCVSResultsFile.host"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_CCV_SESSION_PROP_ID					= "CCVSResultsFile.ccvSession"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_CCV_TIMESTAMP_PROP_ID 					= "CCVSResultsFile.ccvTimestamp"; //$NON-NLS-1$
	
	// CCVS Results File Record Header Data Elements properties persistence IDs
	public static final String CCVS_RESULTS_FILE_RECORD_HEADER_RECORD_TYPE_PROP_ID		= "CCVSResultsFileRecordHeader.recordType"; //$NON-NLS-1$
	/**
	 * Keys for the record header fields, one each for type, size percentage, size flag, size error
	 * code, line percentage, line flag and line error code, in the order of the widths used for
	 * I_RECORD_HEADER_SIZE_BYTES.
	 */
	public static final String CCVS_RESULTS_FILE_RECORD_HEADER_SIZE_PCT_PROP_ID			= "CCVSResultsFileRecordHeader.sizePct"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_RECORD_HEADER_SIZE_ANALYSIS_FLAG_PROP_ID= "CCVSResultsFileRecordHeader.sizeAnalysisFlag"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_RECORD_HEADER_SIZE_ANALYSIS_ERR_CODE_PROP_ID	= "CCVSResultsFileRecordHeader.sizeAnalysisErrCode"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_RECORD_HEADER_LINE_PCT_PROP_ID			= "CCVSResultsFileRecordHeader.linePct"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_RECORD_HEADER_LINE_ANALYSIS_FLAG_PROP_ID= "CCVSResultsFileRecordHeader.lineAnalysisFlag"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_RECORD_HEADER_LINE_ANALYSIS_ERR_CODE_PROP_ID	= "CCVSResultsFileRecordHeader.lineAnalysisErrCode"; //$NON-NLS-1$
	
	// CCVS Results File Module Record Data Elements properties persistence IDs
	public static final String CCVS_RESULTS_FILE_MODULE_RECORD_TIMESTAMP_PROP_ID		= "CCVSResultsFileModuleRecord.timestamp"; //$NON-NLS-1$
	/**
	 * Module keys include a parent file key. Object keys add a parent module, and function keys
	 * add a parent object, so each level keeps keys for the records that hold it.
	 */
	public static final String CCVS_RESULTS_FILE_MODULE_RECORD_NAME_PROP_ID				= "CCVSResultsFileModuleRecord.name"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_MODULE_RECORD_STATUS_PROP_ID			= "CCVSResultsFileModuleRecord.status"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_MODULE_RECORD_UNRELIABLE_PROP_ID		= "CCVSResultsFileModuleRecord.unreliable"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_MODULE_RECORD_NUM_OBJECTS_PROP_ID		= "CCVSResultsFileModuleRecord.numObjects"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_MODULE_RECORD_PARENT_FILE_PROP_ID		= "CCVSResultsFileModuleRecord.parentFile"; //$NON-NLS-1$
	
	// CCVS Results File Object Record Data Elements properties persistence IDs
	public static final String CCVS_RESULTS_FILE_OBJECT_RECORD_NAME_PROP_ID				= "CCVSResultsFileObjectRecord.name"; //$NON-NLS-1$
	/**
	 * Object record keys, down to the parent module of the object.
	 */
	public static final String CCVS_RESULTS_FILE_OBJECT_RECORD_NUM_FUNCS_PROP_ID		= "CCVSResultsFileObjectRecord.numFuncs"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_OBJECT_RECORD_PARENT_FILE_PROP_ID		= "CCVSResultsFileObjectRecord.parentFile"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_OBJECT_RECORD_PARENT_MODULE_PROP_ID	= "CCVSResultsFileObjectRecord.parentModule"; //$NON-NLS-1$
	
	// CCVS Results File Function Record Data Elements properties persistence IDs
	public static final String CCVS_RESULTS_FILE_FUNC_RECORD_NAME_PROP_ID				= "CCVSResultsFileFunctionRecord.name"; //$NON-NLS-1$
	/**
	 * Function record keys, down to the parent object of the function.
	 */
	public static final String CCVS_RESULTS_FILE_FUNC_RECORD_PARENT_FILE_PROP_ID		= "CCVSResultsFileFunctionRecord.parentFile"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_FUNC_RECORD_PARENT_MODULE_PROP_ID		= "CCVSResultsFileFunctionRecord.parentModule"; //$NON-NLS-1$
	public static final String CCVS_RESULTS_FILE_FUNC_RECORD_PARENT_OBJECT_PROP_ID		= "CCVSResultsFileFunctionRecord.parentObject"; //$NON-NLS-1$
	
	// misc
	public static final String CCVS_OUTPUT_SEPARATOR = "-------------------------------------------------"; //$NON-NLS-1$
}
