/*
 * Stand-in for the JST web services consumption texts (ConsumptionUI.properties beside this class).
 */
package org.eclipse.jst.ws.internal.consumption.ui;

import org.eclipse.osgi.util.NLS;

public class ConsumptionUIMessages extends NLS
{
	public static String TOOLTIP_WSIL_IMPORT_PAGE, LABEL_WSIL_URI, LABEL_WSDL, LABEL_WSDL_URI;

	public static String PAGE_MSG_INVALID_WSIL_FILE_NAME, DESC_WSIL_IMPORT;

	static {
		NLS.initializeMessages("org.eclipse.jst.ws.internal.consumption.ui.ConsumptionUI", ConsumptionUIMessages.class); //$NON-NLS-1$
	}
}
