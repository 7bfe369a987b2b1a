/*
 * Shared constants that the build script generators and loaders use without qualifying them. A
 * generator writes each single setting as the keyword, START_BRACKET, the value, END_BRACKET and
 * NEW_LINE. For example, DLMVERSION with its version value becomes the line "DLMVERSION(value)".
 * List settings go through concatList with their keyword instead. The int script types select
 * which module kind is checked, as in validateModuleType(DLM) in the DLM generator.
 */
package com.ibm.tpf.core.buildscripts;

/**
* This interface contains the constants that are used by the Build Scripts in various components.
*/
public interface IBuildScriptConstants {
	
	// Common
	 public static final String SYSLIB = "SYSLIB"; 	 
	 public static final String STUBS  = "STUBS";
	 /**
	  * The DLM generator always emits TARGET, PRELINK and LINK, even for an empty value, because
	  * the bracketed text such as "LINK()" is never empty. SYSLIB, STUBS, DSDINPUT and DSD appear
	  * only when concatList returns text.
	  */
	 public static final String TARGET = "TARGET";
	 public static final String PRELINK = "PRELINK";
	 public static final String LINK   = "LINK";
	 public static final String DSDINPUT = "DSDINPUT";
	 public static final String DSD    = "DSD";	
	 public static final String LOADMOD = "LOADMOD"; 
	 
	// BSC specific
	 public static final String OBJLIB       = "OBJLIB";
	 /**
	  * In a generated DLM script, DLMVERSION and CSTRTD are always the first two entries, in that
	  * order. When the script is built from a BSC file, they come after the module name line.
	  */
	 public static final String DLMVERSION   = "DLMVERSION";
	 public static final String CSTRTD       = "CSTRTD";
	 public static final String DLLVERSION   = "DLLVERSION";
	 public static final String CSTDLL       = "CSTDLL";
	 public static final String TARGETDSD    = "TARGETDSD";
	 public static final String BBS_DeletePDS = "BBS_DeletePDS";

	// Used in UI for Project file
	 public static final String LLMVERSION = "LLMVERSION";
	 public static final String CSTRTL    = "CSTRTL";
	 
	// LLM specific 
	 public static final String LSC        = "LSC";
	 public static final String PDSLSC     = "PDSLSC";
	 public static final String XPDSLSC    = "XPDSLSC";
	 public static final String XPDSIN     = "XPDSIN";
	 public static final String OBJLSC     = "OBJLSC";
	 
	// Config/Profile File Entries
	 public static final String TYPE        = "Type";
	 public static final String JCLPROJ     = "JCLProj";
	 public static final String DATA        = "Data";
	 public static final String SYSTEM      = "System";
	 public static final String SYSID       = "Sysid";
	 public static final String PATVERS     = "Patvers";
	 public static final String SALVERS     = "Salvers";
	 public static final String OUTPDS      = "OutPDS";
	 public static final String VOLUME      = "Volume";
	 public static final String SALTBDS     = "Saltbds";
	 public static final String ADATAHFS    = "Adatahfs";
	 public static final String ADATAPDS    = "AdataPDS";
	 public static final String VRDR_SYSTEM = "VRDRSystem";
	 public static final String VRDR_USERID = "VRDRUserid";
	 public static final String LOADSET     = "Loadset";
	 
	 // Used in JCL Models
	 public static final String OUTPUT      = "OUTPUT";
	 public static final String OUTPUTDSD   = "OUTPUTDSD";
	 public static final String XPDS        = "XPDS";
	 public static final String MAP         = "MAP";
	
	// Used to derive the Script Type 
	public static final int DLM = 0;
	public static final int DLL = 1;
	public static final int LLM = 2;

	// Labels for Script Types
	public static final String DLM_LABEL = "DLM"; //$NON-NLS-1$
	public static final String DLL_LABEL = "DLL"; //$NON-NLS-1$
	public static final String LLM_LABEL = "LLM"; //$NON-NLS-1$

	// File extensions
	public static final String LLM_FILE_EXTENSION = "llm"; //$NON-NLS-1$
	/**
	 * Extensions are stored without their dot, so joining a file name to one of them needs DOT
	 * between the two.
	 */
	public static final String DLM_FILE_EXTENSION = "dlm"; //$NON-NLS-1$
	public static final String DLL_FILE_EXTENSION = "dll"; //$NON-NLS-1$
	
	public static final String LSET_FILE_EXTENSION        = "lset"; //$NON-NLS-1$
	public static final String CONFIG_FILE_EXTENSION      = "prof"; //$NON-NLS-1$
	public static final String JCL_TEMPLATE_FILE_EXTENSION = "jcl"; //$NON-NLS-1$
	public static final String DATA_FILE_EXTENSION        = "data"; //$NON-NLS-1$
	public static final String BSC_FILE_EXTENSION         = "bsc"; //$NON-NLS-1$
	public static final String LSC_FILE_EXTENSION         = "lsc"; //$NON-NLS-1$
	public static final String PDS_EXTENSION              = "pds"; //$NON-NLS-1$
	
	// DSDINPUT File extensions
	public static final String DSDINPUT_EXTENSION = "x";
	
	// Characters used in Build Script syntax
	public static final String NEW_LINE          = "\n"; //$NON-NLS-1$
	public static final String TAB_CHAR          = "\t"; //$NON-NLS-1$
	/**
	 * Every single-valued script line is wrapped in these two brackets, so changing either one
	 * changes the format of every generated line. NEW_LINE above is a bare line feed on every
	 * platform.
	 */
	public static final String START_BRACKET     = "("; //$NON-NLS-1$
	public static final String END_BRACKET       = ")"; //$NON-NLS-1$
	public static final String SPACE_CHAR        = " "; //$NON-NLS-1$
	public static final String COMMENT_INDICATOR_HASH = "#"; //$NON-NLS-1$
	public static final String COLON             = ":"; //$NON-NLS-1$
	public static final String COMMA             = ","; //$NON-NLS-1$
	public static final String BACKSLASH         = "\\"; //$NON-NLS-1$
	public static final String FORWARDSLASH      = "/"; //$NON-NLS-1$
	public static final String DOT               = "."; //$NON-NLS-1$
	public static final String ASTERIX           = "*"; //$NON-NLS-1$

	public static final String IMPORTDS          = "@IMPORTDS"; //$NON-NLS-1$
	
	// Porting specific
	public static final String STUBLIST    = "STUBLIST"; //$NON-NLS-1$
	/**
	 * The default CST version is held as a String, like the other script values.
	 */
	public static final String DEFAULT_CST_VERSION	= "40";

	// Library
	public static final String LIBRARY = "LIBRARY";

	public static final int LOADSET_NAME_LIMIT          = 8;
}
