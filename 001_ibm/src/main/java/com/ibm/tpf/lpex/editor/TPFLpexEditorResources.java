package com.ibm.tpf.lpex.editor;

import java.util.ResourceBundle;

/**
 * Static, lazily loaded access to the editor's message bundle.
 */
public class TPFLpexEditorResources {

	// Internalized name of the resource bundle
	private static final String RESOUCE_BUNDLE_NAME = "com.ibm.tpf.lpex.editor.editor"; //$NON-NLS-1$

	// Helppage prefix
	private static final String HELP_PREFIX = "com.ibm.tpf.lpex.editor."; //$NON-NLS-1$

	private static ResourceBundle messages = null;

	/**
	 * Only ensures the bundle is loaded. Every accessor is static.
	 */
	public TPFLpexEditorResources() {
		if (messages == null) {
			messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
		}
	}

	/**
	 * This method is used to get a message string.
	 * 
	 * @param message_id
	 *            The name of the message in order to fetch from the resource
	 *            bundle.
	 * @return The messages string that represents the message_id.
	 */
	public static String getMessage(String message_id) {
		if (messages == null) {
			messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
		}
		
		// An absent key makes getString throw MissingResourceException.
		String msg = messages.getString(message_id);
		
		if ( msg == null ){
			msg = "";
		}
		    
		return msg;       		
	}

	/**
	 * Utility method for creating help resource objects, given a partial string.
	 * 
	 * @param key
	 * 
	 * @return fully-qualified Help resource ID.
	 */
	public static String getHelpResourceString(String key) {

		// "abc" becomes "com.ibm.tpf.lpex.editor.abc".
		return HELP_PREFIX + key;
	} // end getHelpResourceString

	public static ResourceBundle getEditorResourceBundle() {
		if (messages == null) {
			messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
		}
		return messages;
	} // end getEditorResourceBundle
}
