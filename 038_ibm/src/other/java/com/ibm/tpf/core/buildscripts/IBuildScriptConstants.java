package com.ibm.tpf.core.buildscripts;

/**
 *Interface for constants used with build scripts.  
 */
public interface IBuildScriptConstants
{
  /** SYSLIB command line option*/  
  public static final String SYSLIB = "SYSLIB";
  
  /** STUBS command line option*/
  public static final String STUBS = "STUBS";
  
  /** TARGET command line option*/
  public static final String TARGET = "TARGET";
  
  /** PRELINK command line option*/
  public static final String PRELINK = "PRELINK";
  
  /** LINK command line option*/
  public static final String LINK = "LINK";
  
  /** DSDINPUT command line option*/
  public static final String DSDINPUT = "DSDINPUT";
  
  /** DSD project option*/
  public static final String DSD = "DSD";
  
  /** LOADMOD command line option*/
  public static final String LOADMOD = "LOADMOD";
  
  /** OBJLIB command line option*/
  public static final String OBJLIB = "OBJLIB";
  
  /** DLMVERSION command line option*/
  public static final String DLMVERSION = "DLMVERSION";
  
  /** CSTRTD object*/
  public static final String CSTRTD = "CSTRTD";
  
  /** DLLVERSION command line option*/
  public static final String DLLVERSION = "DLLVERSION";
  
  /** CSTDLL project option*/
  public static final String CSTDLL = "CSTDLL";
  
  /** TARGETDSD command line option*/
  public static final String TARGETDSD = "TARGETDSD";
  
  /** BBS_DeletePDS command line option*/
  public static final String BBS_DeletePDS = "BBS_DeletePDS";    
  
  /** LLMVERSION command line option*/
  public static final String LLMVERSION = "LLMVERSION";
  
  /** CSTRTL project option*/
  public static final String CSTRTL = "CSTRTL";
  
  /** LSC command line option*/
  public static final String LSC = "LSC";
  
  /** PDSLSC command line option*/
  public static final String PDSLSC = "PDSLSC";
  
  /** XPDSLSC command line option*/
  public static final String XPDSLSC = "XPDSLSC";
  
  /** XPDSIN command line option*/
  public static final String XPDSIN = "XPDSIN";
  
  /** OBJLSC command line option*/
  public static final String OBJLSC = "OBJLSC";
  
  /** Type command line option*/
  public static final String TYPE = "Type";
  
  /** JCLProj command line option*/
  public static final String JCLPROJ = "JCLProj";
  
  /** Data command line option*/ 
  public static final String DATA = "Data";
  
  /** System command line option*/
  public static final String SYSTEM = "System";
  
  /** Sysid command line option*/
  public static final String SYSID = "Sysid";
  
  /** Patvers command line option*/
  public static final String PATVERS = "Patvers";
  
  /** Salvers command line option*/
  public static final String SALVERS = "Salvers";
  
  /** OutPDS command line option*/
  public static final String OUTPDS = "OutPDS";
  
  /** Volume command line option*/
  public static final String VOLUME = "Volume";
  
  /** Saltbds command line option*/
  public static final String SALTBDS = "Saltbds";  
  
  /** Adatahfs project option*/
  public static final String ADATAHFS = "Adatahfs";
  
  /** VRDRSystem command line option*/
  public static final String VRDR_SYSTEM = "VRDRSystem";   
  
  /** VRDRUserid command line option*/
  public static final String VRDR_USERID = "VRDRUserid";     
  
  /** Loadset command line option*/
  public static final String LOADSET = "Loadset";   
  
  /** OUTPUT command line option*/
  public static final String OUTPUT = "OUTPUT";   
  
  /** OUTPUTDSD command line option*/
  public static final String OUTPUTDSD = "OUTPUTDSD";   
  
  /** XPDS command line option*/
  public static final String XPDS = "XPDS";   
  
  /** MAP command line option*/
  public static final String MAP = "MAP";   
  
  /** Data Link Module*/
  public static final int DLM = 0;
  
  /** Data Link Library*/
  public static final int DLL = 1;
  
  /** Load Link Module*/
  public static final int LLM = 2;
  
  /** label for DLM module type*/
  public static final String DLM_LABEL = "DLM";
  
  /** label for DLL module type*/
  public static final String DLL_LABEL = "DLL";
  
  /** label for LLM module type*/
  public static final String LLM_LABEL = "LLM";

  /** Load Link Module file extension*/
  public static final String LLM_FILE_EXTENSION = "llm";
  
  /** Data Link Module file extension*/
  public static final String DLM_FILE_EXTENSION = "dlm";
  
  /** Data Link Library file extension*/
  public static final String DLL_FILE_EXTENSION = "dll";
     
  /** Loadset file extension*/
  public static final String LSET_FILE_EXTENSION = "lset";
  
  /** Build/link project file extension*/
  public static final String CONFIG_FILE_EXTENSION = "prof";
  
  /** JCL template file extension*/
  public static final String JCL_TEMPLATE_FILE_EXTENSION = "jcl";
  
  /** Data template file extension*/
  public static final String DATA_FILE_EXTENSION = "data";
  
  /** Build script command file extension*/
  public static final String BSC_FILE_EXTENSION = "bsc";
  
  /** LSC file extension*/
  public static final String LSC_FILE_EXTENSION = "lsc";
  
  /** partitioned data set extension*/
  public static final String PDS_EXTENSION = "pds";
  
  /** DSD input file extension*/
  public static final String DSDINPUT_EXTENSION = "x";
        
  /** newline representation*/
  public static final String NEW_LINE = "\n";
  
  /** tab representation*/
  public static final String TAB_CHAR = "\t";
  
  /** start bracket representation*/
  public static final String START_BRACKET = "(";
  
  /** end bracket representation*/
  public static final String END_BRACKET = ")";
  
  /** space character representation*/
  public static final String SPACE_CHAR = " ";
  
  /** hash sign used as comment indicator */
  public static final String COMMENT_INDICATOR_HASH = "#";
  
  /** colon used in handling of some features on the properties panels in some cases */ 
  public static final String COLON = ":";  
  
  /** comma used in handling of some features on the properties panels in some cases */ 
  public static final String COMMA = ",";  
  
  /** backslash representation*/
  public static final String BACKSLASH = "\\";
  
  /** forward slash representation*/
  public static final String FORWARDSLASH = "/";
  
  /** dot (.) representation*/
  public static final String DOT = "."; 
  
  /** asterix (*) representation*/
  public static final String ASTERIX = "*";
     
  /** ImportDS representation */
  public static final String IMPORTDS = "@IMPORTDS";
  
  /** STUBLIST command line option */
  public static final String STUBLIST = "STUBLIST";
  
  /** default CST version */
  public static final String DEFAULT_CST_VERSION = "40";
  
  /** LIBRARY command line option */
  public static final String LIBRARY = "LIBRARY";
  
  /** maximum length of loadset name */
  public static final int LOADSET_NAME_LIMIT = 8;
}
