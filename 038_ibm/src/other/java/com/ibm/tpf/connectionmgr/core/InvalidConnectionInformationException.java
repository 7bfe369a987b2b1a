/*
 * Wraps one of a fixed set of plugin SystemMessage objects, together with the strings to
 * substitute into it, as a checked Throwable. The message constants are looked up by ID from the
 * connection plugin once, when the class is initialized. getMessage fills the message's level-one
 * text with the stored strings using the "%#" pattern. getMessageDetails hands the same message
 * and strings over as a SystemMessagePackage, and getBaseMessageID returns the bare message so
 * callers can compare it against the constants.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 * This class is the super class for all exceptions which signal that some piece of information 
 * contained in a ConnectionPath object has proven to causes errors for subsequent requests
 * to use that information.
 */
public class InvalidConnectionInformationException extends Throwable {
	
	
	/**
	 * Placeholder marker and start-at-zero flag, passed as a pair to
	 * ExtendedString.substituteVariables in getMessage.
	 */
	private static final String PATTERN = "%#"; //$NON-NLS-1$
	private static final boolean START_AT_0 = false;
	
	/**
	 * These initializers run when the class is first loaded and cast
	 * ConnectionPlugin.getDefault(). The plugin's default instance must therefore be available
	 * before any code touches this exception class.
	 */
	public static final SystemMessage SM_ERROR_NON_EXISTANT_DEVICE_NAME = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1000"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_BAD_PATH = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1001"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_BAD_FILE_STRING_INPUT = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1002"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_BAD_FOLDER_STRING_INPUT = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1009"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_BAD_UNKNOWN_STRING_INPUT = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1010"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_BAD_UNC_HOST = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1004"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_BAD_UNC_PATH = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1005"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_BAD_UNC_FILE = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1006"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_NONEXISTANT_UNC_HOST = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1007"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_BAD_UNC_SYNTAX = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1008"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_NO_FILE_NAME_GIVEN = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1011"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_NO_FILE_NAME_GIVEN_ON_PATH = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1012"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_MOUNT_PATH_INVALID = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1013"); //$NON-NLS-1$
	public static final SystemMessage SM_ERROR_MOUNT_HOST_INVALID = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR1014"); //$NON-NLS-1$
	
	private SystemMessage error_code;
	private String[] offensive_portion;
	
	public InvalidConnectionInformationException (String input, SystemMessage problem_id) {
		this.error_code = problem_id;
		// A null input stores a null array rather than a one-element array holding null, so a null
		// input reaches substitution as no variables at all.
		this.offensive_portion = (input == null) ? null : new String[] {input};
	}
	
	public InvalidConnectionInformationException(SystemMessage problem_id, String[] sub_vars) {
		this.error_code = problem_id;
		// The caller's array is kept as given, so later changes the caller makes to it show up in
		// the message text.
		this.offensive_portion = sub_vars;
	}

	/*
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage() {
		String error_msg = null;
		// Returns null if either the message or its level-one text is missing. Otherwise each
		// placeholder in the text is replaced by the matching entry of offensive_portion.
		if (error_code != null) {
			error_msg = error_code.getLevelOneText();
			if (error_msg != null) {
				error_msg = ExtendedString.substituteVariables(PATTERN, START_AT_0, error_msg, offensive_portion);
			}
		}
		
		return error_msg;
	}
	
	public SystemMessagePackage getMessageDetails() {
		// With no message there is nothing to package, so callers must handle a null result.
		if (this.error_code == null) {return null;}
		SystemMessagePackage smp = new SystemMessagePackage(this.error_code, this.offensive_portion);
		smp.setUserResponsibilityStatus(1);
		return smp;
	}
	
	public SystemMessage getBaseMessageID() {
		return this.error_code;
	}	
}
