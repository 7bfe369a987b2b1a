/*
 * Holds the localized strings of the custom ECB summary view as public static fields, which NLS
 * fills from the properties bundle named by BUNDLE_NAME when the class is first loaded. NLS
 * matches each field name to a key of the same name, so renaming a field also requires renaming
 * its key in the properties file.
 */
package com.ibm.tpf.memoryviews.custom.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Reads all messages of the TPF custom ECB summary view from a properties file, and places the
 * content into public fields
 */
public class TPFCustomViewResource extends NLS {

	/**
	 * The base name resolves inside this class's package, and NLS also picks up locale-specific
	 * variants of the same file.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.memoryviews.custom.internal.ui.customViewResource"; //$NON-NLS-1$

	/**
	 * The fields are public and non-final so that NLS can assign them by reflection. Any first
	 * access to the class runs the static block below, so the fields are always filled before they
	 * are read.
	 */
	public static String actionTip_editMonitor;
	public static String dialog_changeMonitor_message;
	public static String errorMsgSWildCardIsNotAtEnd;
	public static String errorMsg_InvalidECBField;
	public static String errorMsg_InvalidOffset;
	public static String errorMsg_InvalidRID;
	public static String label_TPFCustomViewEdit_AddrMode;
	public static String label_TPFCustomViewEdit_AddressMode4;
	public static String label_TPFCustomViewEdit_AddressMode4_Tip;
	public static String label_TPFCustomViewEdit_AddressMode8;
	public static String label_TPFCustomViewEdit_AddressMode8_Tip;
	public static String label_TPFCustomViewEdit_Dereference;
	public static String label_TPFCustomViewEdit_DereferenceTip;
	public static String label_TPFCustomViewEdit_ECBField;
	public static String label_TPFCustomViewEdit_ECBFieldTip;
	public static String label_TPFCustomViewEdit_Macro;
	public static String label_TPFCustomViewEdit_MacroNameTip;
	public static String label_TPFCustomViewEdit_MemoryMap;
	public static String label_TPFCustomViewEdit_MemoryMapTip;
	/**
	 * The custom view test expects this field to read "Module" in the default locale.
	 */
	public static String label_TPFCustomViewEdit_Module;
	public static String label_TPFCustomViewEdit_Name;
	public static String label_TPFCustomViewEdit_Object;
	public static String label_TPFCustomViewEdit_ObjectNameTip;
	public static String label_TPFCustomViewEdit_Offset;
	public static String label_TPFCustomViewEdit_OffsetTip;
	public static String label_TPFCustomViewEdit_ProgramGroup;
	public static String label_TPFCustomViewEdit_ProgramNameTip;
	public static String label_TPFCustomViewEdit_RID;
	public static String label_TPFCustomViewEdit_RIDFieldTip;
	public static String label_TPFCustomViewGroup_Address;
	public static String label_TPFCustomViewPane_CustomConfig;
	public static String label_TPFCustomViewProperties_message;
	public static String label_TPFCustomViewTitle_ECBField;
	public static String label_TPFCustomViewTitle_MemoryMap;
	public static String label_TPFCustomViewTitle_Offset;
	public static String label_TPFCustomViewTitle_RID;
	public static String label_TPFCustomView_MapLocator;
	public static String label_TPFCustomViewConfigFile;
	public static String label_TPFCustomViewConfigFileTip;
	public static String label_TPFCustomViewBrowse;
	public static String label_TPFCustomViewMonitors;
	public static String actionName_editMonitor;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, TPFCustomViewResource.class);
	}
}
