package com.ibm.tpf.webservices;

/**
 * These paths are relative to the plug-in root, in the form getImageDescriptor takes.
 */
public class IImageConstants {
	 
	/**
	 * Image descriptors for the wizard page icons
	 */
	public static final String NEW_WS_DD_FILE_IMAGE = "wizban/webservices_wiz.gif"; //$NON-NLS-1$
	public static final String NEW_CONSUMER_DD_FILE_IMAGE = "wizban/ws_consumer_deploy_wiz.gif"; //$NON-NLS-1$
}
