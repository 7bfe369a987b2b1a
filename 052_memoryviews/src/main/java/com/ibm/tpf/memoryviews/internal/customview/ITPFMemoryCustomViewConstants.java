/*
 * Shared keys and sentinel values for the custom memory view: the view id prefix, the attribute
 * names read from each configuration entry, and the property names used when the configuration
 * file is saved.
 */
package com.ibm.tpf.memoryviews.internal.customview;

public interface ITPFMemoryCustomViewConstants {
	
	/**
	 * Prefix that is joined with ID_PERSIST_CONFIGFILE_PREPERENCE to form the property name fired
	 * after a save.
	 */
	static public final String CUSTOM_VIEW_ID = "com.ibm.tpf.memoryview.custom."; //$NON-NLS-1$
	static public final String DEFAULT_CUSTOM_VIEW_CONFIG_FILE_LOCATION =  "%TPFSHARE%\\map files\\display\\ztpf\\CustomView.xml"; //$NON-NLS-1$
	/**
	 * Attribute names used as keys in a monitor's attribute map; for example, ID_MemoryMap is read
	 * by TPFCustomViewMemoryBlock.
	 */
	static public final String ID_ModuleName = "ModuleName"; //$NON-NLS-1$
	static public final String ID_ObjectName = "ObjectName"; //$NON-NLS-1$
	static public final String ID_MacroName = "MacroName"; //$NON-NLS-1$
	static public final String ID_MemoryMap = "MemoryMap"; //$NON-NLS-1$
	static public final String ID_ECBField = "ECBField"; //$NON-NLS-1$
	static public final String ID_AddrMode = "AddrMode"; //$NON-NLS-1$
	static public final String ID_Dereference = "Dereference"; //$NON-NLS-1$
	static public final String ID_Offset = "Offset"; //$NON-NLS-1$
	static public final String ID_RID = "RID"; //$NON-NLS-1$
	static public final String ID_NAME = "NAME"; //$NON-NLS-1$
	/**
	 * Sentinel marking an offset as absent.
	 */
	static public final int    INVALID_OFFSET = -1;

	static public final String ID_PERSIST_CONFIGFILE_PREPERENCE = "configurationFile.preference"; //$NON-NLS-1$	
	static public final String ID_PERSIST_CONFIGFILE_PROPERTIES = "configurationFile.properties."; //$NON-NLS-1$

}
