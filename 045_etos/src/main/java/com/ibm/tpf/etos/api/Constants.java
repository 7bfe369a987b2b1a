package com.ibm.tpf.etos.api;

/**
 * This class holds all TPF constants that are expected to be public to the
 * API users. There are also some constants that are not expected ever to change
 * in the TPF interface. These are also therefore considered public.
 * 
 *  
 */
public final class Constants {

	/**
	 * Local commands start with this prefix. parseLocalCommand() matches "!modfstate" without
	 * regard to case.
	 */
	public static final String LOCAL_COMMAND_HEADER = "!";

	public static final int TPF_MAX_MSG_LENGTH = 257;

	/**
	 * One less than TPF_MAX_MSG_LENGTH: 257 - 1 = 256.
	 */
	public static final int TPF_MAX_COMMAND_LENGTH = TPF_MAX_MSG_LENGTH - 1;

	public static final String TEXT_REPLACEMENT_CHAR = "&";

	/**
	 * Open() treats server version 6 as the reduced KILLTOS configuration.
	 */
	public static final int CURRENT_VERSION = 7;
	
	/**
	 * Open() rejects a retry interval below this whenever the matching retry count is nonzero.
	 */
	public static final int MIN_CONNECTION_SEC_RETRY = 5;

	// the number of TPF Save locations
	public static final int NUM_SAVE_AREAS = 32;

	public static final int MIN_COMMAND_RESPONSE_TIMEOUT = 500;

	public static final String LOG4J_CONF_FILENAME = "apilog.conf";

	public static final int MAX_NUM_HOST_PORTS = 32;

	public static final int MAX_NUM_TA = 240;

	public static final int MAX_MESSAGE_ID_LENGTH = 9;

	public static final int TPF_TIME_STAMP_LENGTH = 8;

	public static final int TPF_CPUID_LENGTH = 2;

	public static final int TPF_IMAGE_LENGTH = 17;

	// this is the size of the message received from the TPF system.
	public static final int ETOS_MSG_LENGTH = 377;

	public static final int TPF_TA_LENGTH = 2;

	public static final int ETOS_IBM_RESERVED_LENGTH = 30;

	public static final int ETOS_GENERAL_USE_LENGTH = 32;

	public static final int MAX_NUM_CREDENTIALS = 10;

	public static final short KEEP_ALIVE_INDICATOR = -32768; // (short) 0x8000;

	public static final int MAX_CREDENTIAL_LENGTH = 256;

	public static final short ETOS_BACKUP_TA = 1;

	public static final String DEFAULT_FILTER_ENGINE = "com.ibm.tpf.etos.TPFFilter.FilterEngine";

	public static final short ETOS_ACK_LENGTH = 62;

	public static final short ETOS_HB_RESPONSE = 102;

	public static final short ETOS_HB_LENGTH = 1;

	public static final byte ETOS_HB = 30;

	public static final short ETOS_ONE_MSG = 1;

	public static final short ETOS_START_MSG = 2;

	public static final short ETOS_MIDDLE_MSG = 3;

	public static final short ETOS_END_MSG = 4;

	public static final short ETOS_ROUTE_MSG = 5;

	public static final short ETOS_COMMAND_ECHO = 6;

	/**
	 * Messages with this flag clear the response queue and wait for a single command response.
	 */
	public static final short ETOS_COMMAND = 11;

	public static final short ETOS_KAP_INDICATOR = 12;

	public static final short LOCAL_COMMAND_TEXT = 254;

	/**
	 * Same value as ETOS_InternalRc (255). addFilteredMessage() uses isInternal() to tell them
	 * apart.
	 */
	public static final short LOCAL_COMMAND = 255;

	public static final short ETOS_NOT_SPECIFIED = 0;

	public static final short FILTER_SOURCE_MESSAGE = 0;

	public static final short FILTER_SOURCE_COMMAND = 1;

	public static final short FILTER_SOURCE_ECHO = 2;

	public static final long SAVE_AREA_NONE = 0L;

	/**
	 * SAVE_AREA_n is bit n, that is 2^n: SAVE_AREA_1 = 2, SAVE_AREA_10 = 1024. Bit 0 is left
	 * unused, and SAVE_AREA_NONE is 0.
	 */
	public static final long SAVE_AREA_1 = 2L;

	public static final long SAVE_AREA_2 = 4L;

	public static final long SAVE_AREA_3 = 8L;

	public static final long SAVE_AREA_4 = 16L;

	public static final long SAVE_AREA_5 = 32L;

	public static final long SAVE_AREA_6 = 64L;

	public static final long SAVE_AREA_7 = 128L;

	public static final long SAVE_AREA_8 = 256L;

	public static final long SAVE_AREA_9 = 512L;

	public static final long SAVE_AREA_10 = 1024L;

	public static final long SAVE_AREA_11 = 2048L;

	public static final long SAVE_AREA_12 = 4096L;

	public static final long SAVE_AREA_13 = 8192L;

	public static final long SAVE_AREA_14 = 16384L;

	public static final long SAVE_AREA_15 = 32768L;

	public static final long SAVE_AREA_16 = 65536L;

	public static final long SAVE_AREA_17 = 131072L;

	public static final long SAVE_AREA_18 = 262144L;

	public static final long SAVE_AREA_19 = 524288L;

	public static final long SAVE_AREA_20 = 1048576L; 

	public static final long SAVE_AREA_21 = 2097152L;

	public static final long SAVE_AREA_22 = 4194304L;

	public static final long SAVE_AREA_23 = 8388608L;

	public static final long SAVE_AREA_24 = 16777216L;

	public static final long SAVE_AREA_25 = 33554432L;

	public static final long SAVE_AREA_26 = 67108864L;

	public static final long SAVE_AREA_27 = 134217728L;

	public static final long SAVE_AREA_28 = 268435456L;

	public static final long SAVE_AREA_29 = 536870912L;

	public static final long SAVE_AREA_30 = 1073741824L;

	public static final long SAVE_AREA_31 = 2147483648L;

	/**
	 * 2^32 does not fit in an int, which is why these are long.
	 */
	public static final long SAVE_AREA_32 = 4294967296L;

	public static final short PRC_ACTIVE = 0;

	public static final short FBK_ACTIVE = 1;
	
	public static final short PRC_CONN = 0;
	
	public static final short FBK_CONN = 1;

	public static final boolean PERSIST_OPEN = false;

	public static final boolean PERSIST_RECONNECT = true;

	public static final String TOS_CMD_STRT = "[";

	public static final String TOS_CMD_END = "]";

	/**
	 * Resolves to "[logoff]".
	 */
	public static final String TOS_LOGOFF_CMD_FULL = TOS_CMD_STRT + "logoff"
			+ TOS_CMD_END;

	public static final String TOS_LOGON_CMD_STRT = "[logon";

	/** No Error */
	public static final short ETOS_NoError = 0;

	/** Bad hostport in port file */
	public static final short ETOS_BadHostPort = 1;

	/** Undefined symbol hostport found in port file */
	public static final short ETOS_UndefHostPort = 2;

	/** Could not connect to hostport */
	public static final short ETOS_ErrHostPort = 3;

	/** Could not connect to a slave hostport */
	public static final short ETOS_BadSlavePort = 4;

	/** Invalid TOS server version */
	public static final short ETOS_InvalidVersion = 5;

	/** Invalid TPF Time Assignment(TA) */
	public static final short ETOS_InvalidTA = 6;

	/** Invalid TPF Time Asignment - it was already in use */
	public static final short ETOS_TAInUse = 7;

	/** Shadow TPF Time Assignment was not valid */
	public static final short ETOS_ShadowTAInvalid = 8;

	/** Invalid Filter Session Control */
	public static final short ETOS_InvalidFSC = 9;

	/** Below TPF 1052 version */
	public static final short ETOS_Below1052 = 10;

	/** Shadow TA specified but no Primary TA specified */
	public static final short ETOS_NoPRCNoHotBackup = 11;

	/** Error creating simulated data files */
	public static final short ETOS_ErrSimDatFiles = 12;

	/** Could not read values from host interface file */
	public static final short ETOS_ErrHostInterface = 13;

	/** The TA generated by TOS was found to be invalid */
	public static final short ETOS_InvalidRouteMsg = 14;

	/** Could not set server connection parms */
	public static final short ETOS_ErrorQserv = 15;

	/** An error occurred attempting to terminate the TOS server connection */
	public static final short ETOS_ErrorTerminate = 16;

	/** Invalid heartbeat parameters */
	public static final short ETOS_InvalidHeartBeat = 17;

	/** Invalid TA range specification */
	public static final short ETOS_InvalidTARange = 18;

	/** No free TA available in the TA range specified */
	public static final short ETOS_NoTAAvailable = 19;

	/**
	 * Open() reports codes 20, 21, 23 and 24 for invalid retry settings and stores them in the
	 * comm block return codes.
	 */
	public static final int ETOS_INVALID_NUM_RETRY = 20;
	
	public static final int ETOS_INVALID_SEC_RETRY = 21;
	
	public static final int ETOS_RECONN_IN_PROGRESS = 22;
	
	public static final int ETOS_INVALID_OPEN_NUM_RETRY = 23;
	
	public static final int ETOS_INVALID_OPEN_SEC_RETRY = 24;
	
	public static final int ETOS_AUTH_REJECTED = 25;

	public static final int ETOS_BAD_CREDENTIALS = 26;
	
	public static final int ETOS_AUTH_ERROR = 27;
	
	public static final int ETOS_UE_CMD_AUTH_REJECT = 28;

	public static final int ETOS_UE_CMD_REJECT = 29;
	
	public static final int ETOS_INVALID_NUM_CREDS = 30;

	public static final int ETOS_INVALID_CRED_PARM = 31;
	
	public static final int ETOS_DUAL_RESPONSE_AVAILABLE = 32;
	
	public static final short ETOS_TPFCMDReject = 100;

	public static final short ETOS_SRVCMDReject = 101;
	
	public static final short ETOS_HeartBeatACK = 102;
	
	/**
	 * Open() returns this for validation, filter configuration and user exit failures, and for
	 * dual-connection connect failures.
	 */
	public static final int ETOS_ERROR = 201;
	
	public static final int ETOS_BAD_SERVER = 210;

	public static final short ETOS_InternalRc = 255;

} // end Constants
