/*
 * Exposes localized message strings as public static fields, which NLS fills from the named
 * properties bundle when the class first loads.
 */
package com.ibm.systemz.common.editor.execsql.connect;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.systemz.common.editor.execsql.connect.messages"; //$NON-NLS-1$
	

	/**
	 * NLS matches each field to a bundle key by name, so a field renamed without renaming its key
	 * won't get the bundle text.
	 */
	public static String zIDE_DatabaseConnectionErrDlgDesc; 
	public static String dbPropertiesConnectionErrorMsg; 
	public static String zIDE_pwDialogTitle;
	public static String zIDE_ConnectionNameLabel;
	public static String zIDE_UserIDLabel;
	public static String zIDE_PasswordLabel;

	
	


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

/**
 * The private constructor stops instances from being created, since the class only holds static
 * strings.
 */
private Messages() {
	}

}
