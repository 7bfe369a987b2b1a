package com.ibm.tpf.menumanager.common;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Some constants for the pop up dialogs
 */
public class MenuManagerMessages {

	/**
	 * Together with id_num these form the message id, for example "TPF", "M" and "1000".
	 */
	public static final String MSG_COMPONENTENT = "TPF"; //$NON-NLS-1$
	public static final String MSG_SUBCOMPONENT = "M"; //$NON-NLS-1$
	/**
	 * Every message built by getMessageFor carries this indicator.
	 */
	public static final char DEFAULT_INDICATOR = 'E';

	public static String S_VARIABLE_PLACE_HOLDER = "%#"; //$NON-NLS-1$
	public static boolean B_START_AT_0 = false;

	/**
	 * Returns null when the SystemMessage constructor throws IndicatorException, so callers must
	 * handle a null result.
	 */
	public static SystemMessage getMessageFor(String id_num, String level_one, String level_two) {

		SystemMessage result = null;
		try {
			result = new SystemMessage(MSG_COMPONENTENT, MSG_SUBCOMPONENT, id_num, DEFAULT_INDICATOR, level_one, level_two);
		} 
		catch (RuntimeException e) {}
		return result;
	}

	/**
	 * Passed as id_num to getMessageFor.
	 */
	public static final String MSG_FILE_SAVE_CONFLICT_NUMBER = "1000"; //$NON-NLS-1$
	public static final String MSG_FILE_SAVE_ERROR_NUMBER = "1001"; //$NON-NLS-1$

	/**
	 * The File Save Conflict Level One message
	 */
	public static final String MMM_L1_FILE_SAVE_CONFLICT = (CommonResources.getString("MenuManagerMessages.LevelOne.saveConflict")); //$NON-NLS-1$
	/**
	 * The File Save Conflict Level Two message
	 */
	public static final String MMM_L2_FILE_SAVE_CONFLICT = (CommonResources.getString("MenuManagerMessages.LevelTwo.saveConflict")); //$NON-NLS-1$

	/**
	 * The File Save Error Level One message
	 */
	public static final String MMM_L1_FILE_SAVE_ERROR = (CommonResources.getString("MenuManagerMessages.LevelOne.saveError")); //$NON-NLS-1$
	/**
	 * The File Save Error Level Two message
	 */
	public static final String MMM_L2_FILE_SAVE_ERROR = (CommonResources.getString("MenuManagerMessages.LevelTow.saveError")); //$NON-NLS-1$

}
