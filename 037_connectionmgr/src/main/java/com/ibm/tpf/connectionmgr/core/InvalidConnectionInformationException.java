/*
 * Signals invalid connection input by pairing a plugin SystemMessage with the text substituted
 * into it. getMessage renders the message's level-one text with those values filled in.
 * getMessageDetails packages the same pair as a SystemMessagePackage marked PROACTIVE_ERROR.
 * Because the class extends Throwable directly, it is a checked throwable, and callers must catch
 * or declare it.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class InvalidConnectionInformationException extends Throwable {

	
	/**
	 * The placeholder marker and start flag are passed together to
	 * ExtendedString.substituteVariables in getMessage.
	 */
	private static final String PATTERN = "%#";

	private static final boolean START_AT_0 = false;
	
	/**
	 * All message constants are looked up from the plugin when the class is initialised, so
	 * ConnectionPlugin.getDefault() must already be available at that point.
	 */
	public static final SystemMessage SM_ERROR_NON_EXISTANT_DEVICE_NAME = ConnectionPlugin.getDefault().getPluginMessage("TPFR1000");
	public static final SystemMessage SM_ERROR_BAD_PATH = ConnectionPlugin.getDefault().getPluginMessage("TPFR1001");
	public static final SystemMessage SM_ERROR_BAD_FILE_STRING_INPUT = ConnectionPlugin.getDefault().getPluginMessage("TPFR1002");
	public static final SystemMessage SM_ERROR_BAD_FOLDER_STRING_INPUT = ConnectionPlugin.getDefault().getPluginMessage("TPFR1009");
	public static final SystemMessage SM_ERROR_BAD_UNKNOWN_STRING_INPUT = ConnectionPlugin.getDefault().getPluginMessage("TPFR1010");
	public static final SystemMessage SM_ERROR_BAD_UNC_HOST  = ConnectionPlugin.getDefault().getPluginMessage("TPFR1004");
	public static final SystemMessage SM_ERROR_BAD_UNC_PATH = ConnectionPlugin.getDefault().getPluginMessage("TPFR1005");
	public static final SystemMessage SM_ERROR_BAD_UNC_FILE = ConnectionPlugin.getDefault().getPluginMessage("TPFR1006");
	public static final SystemMessage SM_ERROR_NONEXISTANT_UNC_HOST = ConnectionPlugin.getDefault().getPluginMessage("TPFR1007");
	public static final SystemMessage SM_ERROR_BAD_UNC_SYNTAX = ConnectionPlugin.getDefault().getPluginMessage("TPFR1008");
	public static final SystemMessage SM_ERROR_NO_FILE_NAME_GIVEN = ConnectionPlugin.getDefault().getPluginMessage("TPFR1011");
	public static final SystemMessage SM_ERROR_NO_FILE_NAME_GIVEN_ON_PATH = ConnectionPlugin.getDefault().getPluginMessage("TPFR1012");
	public static final SystemMessage SM_ERROR_MOUNT_PATH_INVALID = ConnectionPlugin.getDefault().getPluginMessage("TPFR1013");
	public static final SystemMessage SM_ERROR_MOUNT_HOST_INVALID = ConnectionPlugin.getDefault().getPluginMessage("TPFR1014");

	private SystemMessage error_code;
	/**
	 * Substitution values for the message. The field is null when the single-input constructor
	 * receives null.
	 */
	private String[] offensive_portion;
	
	public InvalidConnectionInformationException(String input, SystemMessage problem_id) {
		error_code = problem_id;
		
		// Wraps one input string as a one-element array, so it fills the message's only
		// substitution slot.
		offensive_portion = (input == null ? null : new String[] { input });
	}
	
	public InvalidConnectionInformationException(SystemMessage problem_id, String[] sub_vars) {
		error_code = problem_id;
		
		// Stores the caller's array reference itself, so later changes to that array show up in
		// the message.
		offensive_portion = sub_vars;
	}
	
	public String getMessage() {
		// Stays null when there is no message or the message has no level-one text, so getMessage
		// can return null.
		String error_msg = null;
		if( error_code != null ) {
			error_msg = error_code.getLevelOneText();
			
			if( error_msg != null ) {
				error_msg = ExtendedString.substituteVariables(PATTERN, START_AT_0, error_msg, offensive_portion);
			}
		}
		return error_msg;
	}
	
	public SystemMessagePackage getMessageDetails() {
		// Without a message there is nothing to package, so callers must handle null.
		if( error_code == null ){
			return null;
		}
		else {
			SystemMessagePackage smp = new SystemMessagePackage(error_code, offensive_portion);
			smp.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			return smp;
		}
	}
	
	public SystemMessage getBaseMessageID() {
		return error_code;
	}
}
