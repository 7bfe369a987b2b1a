/*
 * Stand-in for the WST WSDL editor's wizard texts (messages.properties beside this class).
 */
package org.eclipse.wst.wsdl.ui.internal.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	public static String WIZARD_TITLE, NEW_FILE_TITLE, NEW_FILE_DESC, OPTIONS_TITLE, OPTIONS_DESC;

	public static String TARGET_NAMESPACE, PREFIX, PROTOCOL, STYLE;

	static {
		NLS.initializeMessages("org.eclipse.wst.wsdl.ui.internal.wizards.messages", Messages.class); //$NON-NLS-1$
	}
}
