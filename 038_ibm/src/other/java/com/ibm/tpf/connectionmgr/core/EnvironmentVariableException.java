/*
 * Builds an exception that carries a numeric type code and a message package made from one of five
 * plugin messages, with the variable name, and for some types a directory name, as substitution
 * values. Each constructor stores the type and passes it to createSystemMessagePackage, which
 * picks the message. getMessage then returns that package's error text. The five messages are
 * static, so they are fetched from TPFUtilPlugin's default instance when the class is first
 * initialized.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.util.TPFUtilPlugin;

public class EnvironmentVariableException extends Exception {

	// Exception type keys
	public static final int TYPE_BAD_NAME = 1;
	public static final int TYPE_VAR_NOT_FOUND = 2;
	public static final int TYPE_VAR_DIR_NONEXISTANT = 3;
	public static final int TYPE_VAR_DIR_NO_WRITE_PERMISSION = 4;
	public static final int TYPE_VAR_NOT_LOCAL = 5;
	
	private static String PLACE_HOLDER = "%#"; // this is a very unlikely word //$NON-NLS-1$
	
	private static boolean START_AT_O = false;

	private static SystemMessage SM_BAD_VAR_NAME = TPFUtilPlugin.getDefault()
			.getPluginMessage("TPFU9010");

	private static SystemMessage SM_VAR_NOT_RESOLVED = TPFUtilPlugin.getDefault()
	.getPluginMessage("TPFU9011");

	private static SystemMessage SM_DIRECTORY_DOES_NOT_EXIST = TPFUtilPlugin.getDefault()
	.getPluginMessage("TPFU9012");
	
	private static SystemMessage SM_DIRECOTRY_IS_NOT_WRITEABLE = TPFUtilPlugin.getDefault()
	.getPluginMessage("TPFU9013");
	
	private static SystemMessage SM_DIRECOTRY_MUST_BE_LOCAL = TPFUtilPlugin.getDefault()
	.getPluginMessage("TPFU9014");
	
	private int type;
	private SystemMessagePackage message_details = null;

	public EnvironmentVariableException(int type, String variable_name) {
		super();
		this.type = type;
		message_details = createSystemMessagePackage(type, new String[]{variable_name});
	}

	/**
	 * The directory name goes into the substitution array before the variable name, which reverses
	 * the order used by the one-name constructor.
	 */
	public EnvironmentVariableException(int type, String variable_name, String directory_name) {
		super();
		this.type = type;
		message_details = createSystemMessagePackage(type, new String[]{directory_name, variable_name});
	}
	
	public String getMessage()
	{
		// A type outside 1 to 5, such as 0, leaves message_details null. The call then falls back
		// to the Exception message, which is null because super() was called with no detail text.
		if (message_details != null)
		{
			return message_details.getErrorOnly();
		}
		else
		{
			return super.getMessage();
		}
	}
	
	private SystemMessagePackage createSystemMessagePackage(int type, Object[] sub_vars) {
		SystemMessagePackage message = null;
		
		switch (type) { // list cases in sequence according to the above constant declarations
			case TYPE_BAD_NAME :
				message = new SystemMessagePackage(SM_BAD_VAR_NAME, sub_vars);
				break;
			case TYPE_VAR_NOT_FOUND :
				message = new SystemMessagePackage(SM_VAR_NOT_RESOLVED, sub_vars);
				break;
			case TYPE_VAR_DIR_NONEXISTANT :
				message = new SystemMessagePackage(SM_DIRECTORY_DOES_NOT_EXIST, sub_vars);
				break;
			case TYPE_VAR_DIR_NO_WRITE_PERMISSION :
				message = new SystemMessagePackage(SM_DIRECOTRY_IS_NOT_WRITEABLE, sub_vars);
				break;
			case TYPE_VAR_NOT_LOCAL :
				message = new SystemMessagePackage(SM_DIRECOTRY_MUST_BE_LOCAL, sub_vars);			
				break;
			// An unknown type creates no package, so the method returns null.
			default :
		}
		
		if (message != null)
		{
			// The placeholder settings are applied only after a message was chosen, because there
			// is no package to set them on otherwise.
			message.setSubstitutionInfo(PLACE_HOLDER, START_AT_O);
		}

		return message;
	}
}
