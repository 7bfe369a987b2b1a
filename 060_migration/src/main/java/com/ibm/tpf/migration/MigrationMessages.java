/*
 * Declares the message IDs that MigrateHelper.getMessage looks up in the loaded message file. Each
 * ID is a compile-time constant made by concatenating MSG_FILE_PREFIX with a number. For example,
 * MSG_FILE_PREFIX + 7910 gives "TPFG7910".
 */
package com.ibm.tpf.migration;

public interface MigrationMessages {
	//------------------------------------------
	// Error messages
	//------------------------------------------

	String copyright = "(c) Copyright IBM Corporation 2003."; //$NON-NLS-1$
	String PLUGIN_ID = "com.ibm.tpf."; //$NON-NLS-1$
	String PREFIX = "com.ibm.tpf.."; //$NON-NLS-1$
	String RESID_PREFIX = "com.ibm.tpf..migration."; //$NON-NLS-1$
	String MSG_TPF_PREFIX = "TPF"; //$NON-NLS-1$
	String MSG_FILE_PREFIX = "TPFG"; //$NON-NLS-1$

	/**
	 * The numbers run from 7901 to 7918 without gaps. A new ID needs a matching entry in the
	 * message file, otherwise getMessageString prints only the bare ID.
	 */
	String MSG_FILE_ENVS_NOT_DEFINED_ONE = MSG_FILE_PREFIX + 7901;
	String MSG_FILE_ENV_NOT_DEFINED = MSG_FILE_PREFIX + 7902;
	String MSG_FILE_ENVS_NOT_DEFINED_TWO = MSG_FILE_PREFIX + 7903;
	String MSG_FILE_ENV_NOT_DEFINED_CONTINUE  = MSG_FILE_PREFIX + 7904;
	String MSG_FILE_STARTING_PREF_MIG  = MSG_FILE_PREFIX + 7905;
	String MSG_FILE_NO_INPUT_FILES_FOUND  = MSG_FILE_PREFIX + 7906;
	String MSG_FILE_INVALID_OPTION_VALUE  = MSG_FILE_PREFIX + 7907;
	String MSG_FILE_STARTING_PROJ_MIG  = MSG_FILE_PREFIX + 7908;
	String MSG_FILE_FILE_DOES_NOT_EXIST_EXIT =   MSG_FILE_PREFIX + 7909;
	String MSG_FILE_FILE_DOES_NOT_EXIST_NOT_MIG = MSG_FILE_PREFIX + 7910;
	String MSG_FILE_BACKUP_FILE = MSG_FILE_PREFIX + 7911;
	String MSG_FILE_SUCCESS_CREATED_FROM = MSG_FILE_PREFIX + 7912;
	String MSG_FILE_PROJ_SUCCESS = MSG_FILE_PREFIX + 7913;
	String MSG_FILE_INVALID_OPTION = MSG_FILE_PREFIX + 7914;
	String MSG_FILE_C_MISSING_VALUE = MSG_FILE_PREFIX + 7915;
	String MSG_FILE_W_MISSING_VALUE = MSG_FILE_PREFIX + 7916;
	String MSG_FILE_STARTING_TB_MIG = MSG_FILE_PREFIX + 7917;
	String MSG_FILE_FILE_SUCCESSFULLY_MIGRATED = MSG_FILE_PREFIX + 7918;
	
}
