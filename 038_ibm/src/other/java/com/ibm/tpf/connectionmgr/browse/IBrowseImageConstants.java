package com.ibm.tpf.connectionmgr.browse;

/**
 * Image path and id constants for the browse dialogs and wizards.
 * Each id is the interface's class name followed by the image path.
 */

public interface IBrowseImageConstants {


	/**
	 * Each id is the fully qualified interface name followed directly by the path with no
	 * separator, so ids differ whenever the paths differ.
	 */
	public final static String BROWSE_DIALOG_IMAGE_PATH              ="Wizban\\browse_wiz.gif"; //$NON-NLS-1$ 
	public final static String BROWSE_DIALOG_IMAGE_ID                = IBrowseImageConstants.class.getName() + BROWSE_DIALOG_IMAGE_PATH;
	
	public final static String NEW_FILE_WIZARD_ICON_PATH = "Wizban\\nufil_wiz.gif"; //$NON-NLS-1$ 
	public final static String NEW_FILE_WIZARD_ICON_ID = IBrowseImageConstants.class.getName() + NEW_FILE_WIZARD_ICON_PATH;

	public final static String NEW_FOLDER_WIZARD_ICON_PATH = "Wizban\\nufldr_wiz.gif"; //$NON-NLS-1$ 
	public final static String NEW_FOLDER_WIZARD_ICON_ID = IBrowseImageConstants.class.getName() + NEW_FOLDER_WIZARD_ICON_PATH;
	
}
