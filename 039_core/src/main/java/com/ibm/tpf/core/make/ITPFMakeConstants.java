/*
 * Holds the shared vocabulary used to write and read build files. It covers numeric codes for
 * program and source segment types, file-name patterns, make variable names and directives,
 * control-file and load-list keywords, banner comment text, and per-version column layouts. Most
 * members are compile-time constants that the compiler copies into callers. The resource-backed
 * labels and the four column-order lists are computed instead, when the interface is initialized.
 * Several groups run in parallel: each of the six segment type codes has a same-prefix extension
 * list, dependency list, source variable label and section banner, and the declared column keys
 * number 34 and 14, equal to the version 2 column counts.
 */
package com.ibm.tpf.core.make;

import java.util.ArrayList;

/**
 * Declares only fields, which in an interface are implicitly public, static and final, so an
 * implementing class can use every name unqualified. Each value here that is a literal or built
 * from literals is a constant expression that compiled callers keep their own copy of. Changing
 * one therefore needs those callers rebuilt as well, not just this interface.
 */
public interface ITPFMakeConstants 
{	
	// plug-in id
	public static final String PLUGIN_ID                   = "com.ibm.tpf.core.make"; //$NON-NLS-1$
	/**
	 * Adding a char to a String concatenates rather than adding numbers, so the value is the
	 * plug-in id followed by exactly one trailing dot.
	 */
	public static final String PREFIX                      = PLUGIN_ID + '.'; //$NON-NLS-1$
	
	// program name length
	public static final int PROGRAM_NAME_LENGTH_LIMIT      = 4;
	
	// types of programs
	public static final int PROGRAM_TYPE_APP               = 0; // always first in list
	/**
	 * With PROGRAM_TYPE_APP at 0, the program type codes run 0 through 5 with no gaps. A list kept
	 * in this order can therefore be indexed directly by code, and a new type should take 6 to
	 * keep that true.
	 */
	public static final int PROGRAM_TYPE_ARCHIVE           = 1;
	public static final int PROGRAM_TYPE_CIMR              = 2;
	public static final int PROGRAM_TYPE_IPL               = 3;
	public static final int PROGRAM_TYPE_KEYPT             = 4;
	public static final int PROGRAM_TYPE_UTILITY           = 5;
	
	// types of source segments
	public static final int C_SRC_SEGMENT_TYPE				 = 0;
	/**
	 * Segment codes are C 0, CPP 1, ASM 2, SQC 3, SQA 4 and SBT 5. The matching extension lists,
	 * dependency lists, variable labels and banners below are separate named fields, so nothing in
	 * this interface maps a code to them; callers must keep that pairing themselves.
	 */
	public static final int CPP_SRC_SEGMENT_TYPE			 = 1;
	public static final int ASM_SRC_SEGMENT_TYPE			 = 2;
	public static final int SQC_SRC_SEGMENT_TYPE			 = 3;
	public static final int SQA_SRC_SEGMENT_TYPE			 = 4;
	public static final int SBT_SRC_SEGMENT_TYPE			 = 5;
	
	// default maketpf target
	public static final String DEFAULT_MAKETPF_TARGET        = "build"; //$NON-NLS-1$
	
	// make file extension
	public static final String MAKEFILE_EXTENSION          = "mak"; //$NON-NLS-1$
	
	// source segment file extension lists
	public static final String[] C_SRC_SEGMENT_EXTENSION_LIST           = {"*.c"}; //$NON-NLS-1$	
	/**
	 * Entries are glob patterns made of a star, a dot and the extension. By contrast,
	 * MAKEFILE_EXTENSION, CONTROL_FILE_EXTENSION and LOAD_LIST_FILE_EXTENSION hold the bare
	 * extension with neither star nor dot.
	 */
	public static final String[] CPP_SRC_SEGMENT_EXTENSION_LIST         = {"*.cpp"}; //$NON-NLS-1$	
	public static final String[] ASM_SRC_SEGMENT_EXTENSION_LIST         = {"*.asm"}; //$NON-NLS-1$
	public static final String[] SQC_SRC_SEGMENT_EXTENSION_LIST         = {"*.sqc"}; //$NON-NLS-1$
	/**
	 * These are arrays because one segment type can own several extensions: SQA has two patterns
	 * and SBT has three. Reading only index 0 would see "*.sqa" but never "*.sqla".
	 */
	public static final String[] SQA_SRC_SEGMENT_EXTENSION_LIST         = {"*.sqa", "*.sqla"}; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String[] SBT_SRC_SEGMENT_EXTENSION_LIST         = {"*.sbt", "*.sbr", "*.sabr"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	// source segment dependency extension lists for source segment types (source segments with same format depend on same file types)
	public static final String[] C_SRC_SEGMENT_DEPENDENCY_EXT_LIST      = {"*.h", "*.hpp", "*.hh", "*.hxx"};  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	/**
	 * Same four header patterns as the C list, but written as a separate array literal. The two
	 * compare equal by content only, and writing an element of one leaves the other unchanged.
	 */
	public static final String[] CPP_SRC_SEGMENT_DEPENDENCY_EXT_LIST    = {"*.h", "*.hpp", "*.hh", "*.hxx"};  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	public static final String[] ASM_SRC_SEGMENT_DEPENDENCY_EXT_LIST    = {"*.cpy", "*.mac"};  //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Assigns the C array object itself rather than a copy, so SQC and C are two names for one
	 * array and share every element.
	 */
	public static final String[] SQC_SRC_SEGMENT_DEPENDENCY_EXT_LIST    = C_SRC_SEGMENT_DEPENDENCY_EXT_LIST;  
	/**
	 * SQA takes the ASM array object, and SBT below does the same. A write to any element through
	 * one of the three names therefore shows through all of them.
	 */
	public static final String[] SQA_SRC_SEGMENT_DEPENDENCY_EXT_LIST    = ASM_SRC_SEGMENT_DEPENDENCY_EXT_LIST;  
	/**
	 * Because SQA, SBT and ASM refer to one object, comparing any two with == gives true, whereas
	 * the C and CPP lists are equal only under Arrays.equals.
	 */
	public static final String[] SBT_SRC_SEGMENT_DEPENDENCY_EXT_LIST    = ASM_SRC_SEGMENT_DEPENDENCY_EXT_LIST;
	
	// columns for source segment table dialog
	public static final int SRC_SEGMENT_NAME_COLUMN             = 0;
	/**
	 * Column indexes for the source segment table run 0 to 2 in the order name, dependencies,
	 * overrides; an added column would take index 3.
	 */
	public static final int SRC_SEGMENT_DEPENDENCIES_COLUMN     = 1;	
	public static final int SRC_SEGMENT_OVERRIDES_COLUMN        = 2;
	
	// columns for environment files tab
	public static final int ENV_FILES_NAME_COLUMN 				= 0;
	/**
	 * The environment files tab has two columns, name at index 0 and description at index 1.
	 */
	public static final int ENV_FILES_DESC_COLUMN 				= 1;
	
	// dialog button id
	public static final int APPLY_BUTTON_ID                     = 99;
	
	// common dialog constants
	public static final int NOT_FOUND                           = -1;
	
	// mktpf_env tool support    
	public static final String ENV_TOOL_NOT_FOUND_MSG 		    = "not found"; //$NON-NLS-1$				
	/**
	 * Exact header texts, trailing colon and capitals included. One heads the TPF group of
	 * environment files and the other the APPL group.
	 */
	public static final String ENV_TOOL_TPF_ENVS_START_TAG 	    = "Available maketpf_env files for TPF:"; //$NON-NLS-1$		
	public static final String ENV_TOOL_APPL_ENVS_START_TAG     = "Available maketpf_env files for APPL:"; //$NON-NLS-1$	
				
	// shared object name variables				
	public static final String ARCHIVE_VAR_LABEL                = "ARCHIVE"; //$NON-NLS-1$
	/**
	 * Shared object name labels are make variable names kept exactly as stored; each is a short
	 * upper-case word.
	 */
	public static final String EXE_VAR_LABEL                    = "EXE"; //$NON-NLS-1$
	public static final String CIMR_VAR_LABEL                   = "CIMR"; //$NON-NLS-1$
	/**
	 * KEYPT_VAR_LABEL holds "KPT", the same text as KPT_VAR_LABEL further down, so either constant
	 * matches the other under equals.
	 */
	public static final String KEYPT_VAR_LABEL                  = "KPT"; //$NON-NLS-1$
	
	// application type variables
	public static final String APP_TYPE_VAR_LABEL               = "APP_TYPE"; //$NON-NLS-1$
	/**
	 * These four names are not literals; TPFMakeResouces.getString supplies them by key. They are
	 * therefore not compile-time constants, so the first read of one makes the JVM run this
	 * interface's static initializer, and their text is whatever that lookup returns.
	 */
	public static final String APP_TYPE_NONE                    = TPFMakeResouces.getString("Program.Type.NOT_APPLICABLE"); //$NON-NLS-1$
	public static final String APP_TYPE_DLM                     = TPFMakeResouces.getString("Program.Type.DLM"); //$NON-NLS-1$
	public static final String APP_TYPE_DLL                     = TPFMakeResouces.getString("Program.Type.DLL"); //$NON-NLS-1$
	public static final String APP_TYPE_LLM                     = TPFMakeResouces.getString("Program.Type.LLM"); //$NON-NLS-1$
	/**
	 * The order is NONE, DLM, DLL, LLM, so position 0 is the not-applicable entry. Since the
	 * elements are lookup results rather than fixed literals, entries are best told apart by
	 * position or by comparing with these same fields.
	 */
	public static final String[] APP_TYPE_ARRAY                 = {APP_TYPE_NONE, 					
																   APP_TYPE_DLM, 
																   APP_TYPE_DLL, 
																   APP_TYPE_LLM};
	
	// object export variables
	public static final String APP_EXPORT_VAR_LABEL             = "APP_EXPORT"; //$NON-NLS-1$
	/**
	 * Export keywords given as the value of APP_EXPORT. APP_EXPORT_ALL has the same text as the
	 * control file keyword ALL below.
	 */
	public static final String APP_EXPORT_ALL                   = "ALL"; //$NON-NLS-1$
	public static final String APP_EXPORT_LIST                  = "LIST"; //$NON-NLS-1$
	public static final String APP_EXPORT_ENTRY                 = "ENTRY"; //$NON-NLS-1$
	/**
	 * Position 0 holds an empty string ahead of the three keywords, giving four entries: for
	 * example, index 1 is ALL, index 2 is LIST and index 3 is ENTRY.
	 */
	public static final String [] APP_EXPORT_ARRAY              = {"", 			//$NON-NLS-1$
																   APP_EXPORT_ALL, 
																   APP_EXPORT_LIST, 
																   APP_EXPORT_ENTRY}; 
	
	// object entry variables
	public static final String APP_ENTRY_VAR_LABEL              = "APP_ENTRY"; //$NON-NLS-1$
	/**
	 * Entry names are lower case, unlike the upper-case export keywords, and equals comparisons on
	 * them are case-sensitive.
	 */
	public static final String APP_ENTRY_MAIN                   = "main"; //$NON-NLS-1$
	public static final String APP_ENTRY_LOCALE                 = "locale"; //$NON-NLS-1$
	public static final String APP_ENTRY_ICONV                  = "iconv"; //$NON-NLS-1$
	/**
	 * Laid out like the export array: an empty string at index 0, then main, locale and iconv at
	 * indexes 1 to 3.
	 */
	public static final String [] APP_ENTRY_ARRAY               = {"", 		//$NON-NLS-1$
																   APP_ENTRY_MAIN, 
																   APP_ENTRY_LOCALE, 
																   APP_ENTRY_ICONV}; 	
	/**
	 * More make variable labels, each stored as a short upper-case name.
	 */
	public static final String APP_VAR_LABEL                    = "APP"; //$NON-NLS-1$
	/**
	 * Same text as KEYPT_VAR_LABEL above, so two constants carry one value.
	 */
	public static final String KPT_VAR_LABEL                    = "KPT"; //$NON-NLS-1$
	public static final String TPF_OL_VAR_LABEL                 = "TPF_OL"; //$NON-NLS-1$
	public static final String GFKPT_VAR_LABEL                  = "GFKPT"; //$NON-NLS-1$
	public static final String CTKX_VAR_LABEL                   = "CTKX"; //$NON-NLS-1$
	/**
	 * Same text as the control file keyword STUB below.
	 */
	public static final String STUB_VAR_LABEL                   = "STUB"; //$NON-NLS-1$
	public static final String IPL_VAR_LABEL                    = "IPL"; //$NON-NLS-1$
	public static final String UTIL_VAR_LABEL                   = "UTIL"; //$NON-NLS-1$
	
	// make file section variables
	public static final String IF                               = "if";                  //$NON-NLS-1$
	/**
	 * These are make conditional directives. Every block opened with IF, IFEQ, IFNEQ, IFDEF or
	 * IFNDEF must be closed by ENDIF, or make stops with a missing-endif error.
	 */
	public static final String IFNEQ                            = "ifneq";               //$NON-NLS-1$
	public static final String IFEQ                             = "ifeq";                //$NON-NLS-1$
	public static final String IFDEF                            = "ifdef";               //$NON-NLS-1$
	public static final String IFNDEF                           = "ifndef";              //$NON-NLS-1$
	public static final String ENDIF                            = "endif";               //$NON-NLS-1$
	/**
	 * Names the environment list variable; MAKETPF_ENV_DEFAULT below is this text with a _default
	 * suffix.
	 */
	public static final String ENV_VAR_LABEL                    = "maketpf_env"; //$NON-NLS-1$
	public static final String ASM_SRC_VAR_LABEL                = "ASM_SRC"; //$NON-NLS-1$
	public static final String C_SRC_VAR_LABEL                  = "C_SRC"; //$NON-NLS-1$
	/**
	 * The constant name says CPP, but the written variable is CXX_SRC.
	 */
	public static final String CPP_SRC_VAR_LABEL                = "CXX_SRC"; //$NON-NLS-1$
	public static final String SQC_SRC_VAR_LABEL                = "SQC_SRC"; //$NON-NLS-1$
	public static final String SQA_SRC_VAR_LABEL                = "SQA_SRC"; //$NON-NLS-1$
	/**
	 * The constant prefix is SBT, but the written variable is SBR_SRC.
	 */
	public static final String SBT_SRC_VAR_LABEL                = "SBR_SRC"; //$NON-NLS-1$
	/**
	 * Carries no leading separator. UNDERSCORE below is a separate constant, so joining this
	 * suffix to another name needs that underscore added explicitly.
	 */
	public static final String DEP_VAR_SUFFIX                   = "deps"; //$NON-NLS-1$
	public static final String LDFLAGS_VAR_LABEL                = "LDFLAGS"; //$NON-NLS-1$
	public static final String LIBS_VAR_LABEL                   = "LIBS"; //$NON-NLS-1$
	public static final String ARCHIVES_VAR_LABEL               = "ARCHIVES"; //$NON-NLS-1$
	public static final String ASMFLAGS_VAR_LABEL               = "ASMFLAGS"; //$NON-NLS-1$
	/**
	 * CCFLAGS_VAR_LABEL holds CFLAGS and CPPFLAGS_VAR_LABEL holds CXXFLAGS, the customary make
	 * names for C and C++ compiler flags, so the constant names and the written names differ.
	 */
	public static final String CCFLAGS_VAR_LABEL                = "CFLAGS"; //$NON-NLS-1$
	public static final String CPPFLAGS_VAR_LABEL               = "CXXFLAGS"; //$NON-NLS-1$
	/**
	 * A bare line feed, so text built with it has Unix line endings whatever the local platform's
	 * line separator is.
	 */
	public static final String NEW_LINE                         = "\n";  //$NON-NLS-1$
	public static final String UNDERSCORE                       = "_"; //$NON-NLS-1$
	/**
	 * In make, ":=" is simple assignment: the right side is expanded once, when the line is read,
	 * not each time the variable is used.
	 */
	public static final String ASSIGNMENT                       = ":=";           //$NON-NLS-1$
	/**
	 * In make, "+=" appends to a variable's existing value, joined with a space, instead of
	 * replacing it.
	 */
	public static final String APPEND                           = "+=";          //$NON-NLS-1$
	/**
	 * The make include directive reads another makefile in at that point; RULES_FILE is a file
	 * name of the kind that follows it.
	 */
	public static final String INCLUDE                          = "include";       //$NON-NLS-1$
	public static final String RULES_FILE                       = "maketpf.rules"; //$NON-NLS-1$
	/**
	 * In make, "#" starts a comment running to the end of the line. That is why every line of the
	 * banner strings below begins with it.
	 */
	public static final String COMMENT_INDICATOR                = "#"; //$NON-NLS-1$
	
	/**
	 * A source variable label whose constant name lacks the _VAR_LABEL suffix that most labels
	 * here carry.
	 */
	public static final String CNTL_SRC                         = "CNTL_SRC"; //$NON-NLS-1$
	
	// cntl file version tag
	public static final String CNTL_VERSION_TAG                 = "MAKETPF CONTROL FILE VERSION"; //$NON-NLS-1$
	public static final String CNTL_VERSION_2_APAR_NUMER        = "INTRODUCED IN PJ31515"; //$NON-NLS-1$
	
	// loadfile file version tag
	public static final String LOAD_FILE_VERSION_TAG 			= "MAKETPF LOADFILE VERSION"; //$NON-NLS-1$
	/**
	 * One load list marker text per load list file version. As with the control file tags, the
	 * exact spelling and spacing are part of the value.
	 */
	public static final String LOAD_LIST_FILE_VERSION_1_APAR_NUMER = "INTRODUCED IN PJ32902"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_VERSION_2_APAR_NUMBER = "INTRODUCED IN PJ45031"; //$NON-NLS-1$
	// section comment strings for make files
	public static final String PROGRAM_SECTION_COMMENT          = "#######################################################################\n# Define shared object name\n#######################################################################\n"; //$NON-NLS-1$
	/**
	 * Each section banner is three newline-ended lines: a row of '#' characters, a title line, and
	 * another row of '#'. It can be written straight into a makefile as a comment block above its
	 * section.
	 */
	public static final String ASM_SEGMENTS_SECTION_COMMENT     = "#######################################################################\n# ASM segments\n#######################################################################\n"; //$NON-NLS-1$
	public static final String C_SEGMENTS_SECTION_COMMENT       = "#######################################################################\n# C segments\n#######################################################################\n"; //$NON-NLS-1$
	public static final String CPP_SEGMENTS_SECTION_COMMENT     = "#######################################################################\n# CPP segments\n#######################################################################\n"; //$NON-NLS-1$	
	public static final String SQC_SEGMENTS_SECTION_COMMENT     = "#######################################################################\n# SQC segments\n#######################################################################\n"; //$NON-NLS-1$
	public static final String SQA_SEGMENTS_SECTION_COMMENT     = "#######################################################################\n# SQA segments\n#######################################################################\n"; //$NON-NLS-1$
	public static final String SBT_SEGMENTS_SECTION_COMMENT     = "#######################################################################\n# SabreTalk segments\n#######################################################################\n"; //$NON-NLS-1$
	public static final String ENV_SECTION_COMMENT              = "#######################################################################\n # Environments needed for build\n#######################################################################\n"; //$NON-NLS-1$
	public static final String EXT_REFERENCE_SECTION_COMMENT    = "#######################################################################\n # External references needed for build\n#######################################################################\n"; //$NON-NLS-1$
	public static final String ADDITIONAL_OPTION_SECTION_COMMENT = "#######################################################################\n# Additional maketpf options\n#######################################################################\n"; //$NON-NLS-1$
	public static final String INCLUDE_MAKERULE_SECTION_COMMENT = "#######################################################################\n# Include maketpf build rules\n#######################################################################\n"; //$NON-NLS-1$
	
	// common variable names
	public static final String TPF_ROOT                         = "TPF_ROOT"; //$NON-NLS-1$
	/**
	 * Configuration variable names. The text of CONFIG_HFS_ROOT_COMMENT describes these roots as
	 * ordered lists in which order sets precedence and the first entry receives output files.
	 */
	public static final String APPL_ROOT                        = "APPL_ROOT"; //$NON-NLS-1$
	public static final String TPF_BSS_NAME                     = "TPF_BSS_NAME"; //$NON-NLS-1$
	public static final String TPF_SS_NAME                      = "TPF_SS_NAME"; //$NON-NLS-1$
	/**
	 * The PDS counterparts of the roots above; CONFIG_PDS_ROOT_COMMENT describes the same ordering
	 * rule for them, plus a star in each pattern that gets replaced.
	 */
	public static final String TPF_ROOTPDS                      = "TPF_ROOTPDS"; //$NON-NLS-1$
	public static final String APPL_ROOTPDS                     = "APPL_ROOTPDS"; //$NON-NLS-1$
	/**
	 * Each user flag variable is a flag label from above with _USER added: ASMFLAGS, CFLAGS,
	 * CXXFLAGS and LDFLAGS.
	 */
	public static final String ASMFLAGS_USER                    = "ASMFLAGS_USER"; //$NON-NLS-1$
	public static final String CFLAGS_USER                      = "CFLAGS_USER"; //$NON-NLS-1$
	public static final String CXXFLAGS_USER                    = "CXXFLAGS_USER"; //$NON-NLS-1$
	public static final String LDFLAGS_USER                     = "LDFLAGS_USER"; //$NON-NLS-1$
	/**
	 * CONFIG_EXTERNAL_REFERENCE_COMMENT describes this variable as deciding whether -l and -L go
	 * into the link command, defaulting to YES.
	 */
	public static final String TPF_VERIFY_LINK_REFS             = "TPF_VERIFY_LINK_REFS"; //$NON-NLS-1$
	public static final String TPF_USE_LOCAL_MODS               = "TPF_USE_LOCAL_MODS"; //$NON-NLS-1$
	/**
	 * CONFIG_GDWARF_LEVEL_COMMENT lists 0 and 2 as the supported values, with 2 as the default.
	 */
	public static final String TPF_GDWARF_LEVEL                 = "TPF_GDWARF_LEVEL"; //$NON-NLS-1$
	/**
	 * The three post-process variables for readelf, objdump and strip each have a config banner
	 * below that gives their default as YES.
	 */
	public static final String TPF_RUN_READELF                  = "TPF_RUN_READELF"; //$NON-NLS-1$
	public static final String TPF_RUN_OBJDUMP                  = "TPF_RUN_OBJDUMP"; //$NON-NLS-1$
	public static final String TPF_RUN_STRIP                    = "TPF_RUN_STRIP"; //$NON-NLS-1$
	public static final String TPF_KEEP_LISTINGS                = "TPF_KEEP_LISTINGS"; //$NON-NLS-1$
	/**
	 * Like the application type names, these two keep-listings values come from a resource lookup,
	 * so they are not constant expressions and reading one initializes the interface.
	 */
	public static final String TPF_KEEP_LISTINGS_ALL            = TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.KeepListings.ALL"); //$NON-NLS-1$
	public static final String TPF_KEEP_LISTINGS_ERROR_ONLY     = TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.KeepListings.ERRORSONLY"); //$NON-NLS-1$
	/**
	 * CONFIG_DEFAULT_ENV_COMMENT says this default is ignored whenever maketpf_env is set in a
	 * makefile.
	 */
	public static final String MAKETPF_ENV_DEFAULT              = "maketpf_env_default"; //$NON-NLS-1$
	
	// common variable values
	public static final String YES                              = "YES";   //$NON-NLS-1$
	/**
	 * Exact upper-case flag values; String.equals is case-sensitive, so "yes" would not match YES.
	 */
	public static final String NO                               = "NO";    //$NON-NLS-1$
	public static final String TPF_SUBSYSTEM_WP                 = "WP";    //$NON-NLS-1$
	/**
	 * Basic subsystem name values; TPF_BSS_BSS holds the same text as the control file keyword
	 * BSS.
	 */
	public static final String TPF_BSS_BSS                      = "BSS";    //$NON-NLS-1$
	public static final String TPF_BSS_BAS                      = "BAS";    //$NON-NLS-1$
	public static final String TPF_BSS_TUC                      = "TUC";    //$NON-NLS-1$
	
	// loadtpf variables
	public static final String LOADTPF_LOADFORMAT_VAR           = "LOADTPF_LOADFORMAT"; //$NON-NLS-1$
	/**
	 * Each loadtpf variable name begins with LOADTPF_ and is written exactly as stored.
	 */
	public static final String LOADTPF_IP_VAR                   = "LOADTPF_IP"; //$NON-NLS-1$
	public static final String LOADTPF_DIR_VAR                  = "LOADTPF_DIR"; //$NON-NLS-1$
	public static final String LOADTPF_LOADSET_VAR              = "LOADTPF_LOADSET"; //$NON-NLS-1$
	public static final String LOADTPF_OUTFILE_VAR              = "LOADTPF_OUTFILE"; //$NON-NLS-1$
	public static final String LOADTPF_LOADDECK_VAR             = "LOADTPF_LOADDECK"; //$NON-NLS-1$
	public static final String LOADTPF_REPORTFILE_VAR           = "LOADTPF_REPORTFILE"; //$NON-NLS-1$
	public static final String LOADTPF_TRACEFILE_VAR            = "LOADTPF_TRACEFILE"; //$NON-NLS-1$
	public static final String LOADTPF_USERDATA_VAR             = "LOADTPF_USERDATA"; //$NON-NLS-1$
	/**
	 * The constant is named COMMENT_VAR, but its text is LOADTPF_LOADSET_COMMENT.
	 */
	public static final String LOADTPF_COMMENT_VAR              = "LOADTPF_LOADSET_COMMENT"; //$NON-NLS-1$
	public static final String LOADTPF_VOLSER_VAR               = "LOADTPF_VOLSER"; //$NON-NLS-1$
	public static final String LOADTPF_DSN_VAR                  = "LOADTPF_DSN"; //$NON-NLS-1$
	public static final String LOADTPF_EXPDT_VAR                = "LOADTPF_EXPDT"; //$NON-NLS-1$
	public static final String LOADTPF_RETPD_VAR                = "LOADTPF_RETPD"; //$NON-NLS-1$
	/**
	 * The three clear variables share one naming shape: LOADTPF_, then a target word, then _CLEAR.
	 */
	public static final String LOADTPF_FCTB_CLEAR_VAR           = "LOADTPF_FCTB_CLEAR"; //$NON-NLS-1$
	public static final String LOADTPF_ELDR_CLEAR_VAR           = "LOADTPF_ELDR_CLEAR"; //$NON-NLS-1$
	public static final String LOADTPF_PROG_CLEAR_VAR           = "LOADTPF_PROG_CLEAR"; //$NON-NLS-1$
	


	// characters for cntl/loadlist file
	public static final String CONTROL_FILE_DELIMITER           = ";"; //$NON-NLS-1$
	/**
	 * Both file formats split columns on ";", but the two delimiters are separate constants, so
	 * changing one leaves the other as it is.
	 */
	public static final String LOAD_LIST_FILE_COL_DELIMITER     = ";"; //$NON-NLS-1$
	// default prefix for loadtpf target devices - not fully qualified names, must be prefixed to be qualified linux device names
	public static final String LOADTPF_DEVICE_NAME_PREFIX       = "/dev"; //$NON-NLS-1$
	
	
	// cntl file variables
	public static final String ALL                              = "ALL"; //$NON-NLS-1$
	/**
	 * Control file keywords. Several come in opposite pairs in which the negative form is the
	 * positive text prefixed with NO: STUB, OBJ, LOAD, DEBUG, RESTRICT, MONTC, KEY0, CMB and
	 * BPAUTH.
	 */
	public static final String BSS                              = "BSS"; //$NON-NLS-1$
	public static final String EXC                              = "EXC"; //$NON-NLS-1$
	public static final String SHARED                           = "SHARED"; //$NON-NLS-1$
	/**
	 * Unlike the other keywords, these two are not all upper case, so a case-sensitive match must
	 * use exactly this spelling, including the slash.
	 */
	public static final String LINUX                            = "Linux"; //$NON-NLS-1$
	public static final String OS390                            = "OS/390"; //$NON-NLS-1$
	public static final String STUB                             = "STUB"; //$NON-NLS-1$
	public static final String NOSTUB                           = "NOSTUB"; //$NON-NLS-1$
	public static final String OBJ                              = "OBJ"; //$NON-NLS-1$
	public static final String NOOBJ                            = "NOOBJ"; //$NON-NLS-1$
	public static final String LOAD                             = "LOAD"; //$NON-NLS-1$
	public static final String NOLOAD                           = "NOLOAD"; //$NON-NLS-1$
	public static final String LOADGF                           = "LOADGF"; //$NON-NLS-1$
	/**
	 * LOADGF and LOADONLINE are further variants beside LOAD and NOLOAD.
	 */
	public static final String LOADONLINE                       = "LOADONLINE"; //$NON-NLS-1$
	public static final String IPAT                             = "IPAT"; //$NON-NLS-1$
	public static final String PRELOAD                          = "PRELOAD"; //$NON-NLS-1$
	public static final String DEMAND                           = "DEMAND"; //$NON-NLS-1$
	public static final String DEFAULT                          = "DEFAULT"; //$NON-NLS-1$
	public static final String DEBUG                            = "DEBUG"; //$NON-NLS-1$
	public static final String NODEBUG                          = "NODEBUG"; //$NON-NLS-1$
	public static final String RESTRICT                         = "RESTRICT"; //$NON-NLS-1$
	public static final String NORESTRICT                       = "NORESTRICT"; //$NON-NLS-1$
	public static final String MONTC                            = "MONTC"; //$NON-NLS-1$
	public static final String NOMONTC                          = "NOMONTC"; //$NON-NLS-1$
	public static final String KEY0                             = "KEY0"; //$NON-NLS-1$
	public static final String NOKEY0                           = "NOKEY0"; //$NON-NLS-1$
	public static final String CMB                              = "CMB"; //$NON-NLS-1$
	public static final String NOCMB                            = "NOCMB"; //$NON-NLS-1$
	public static final String NONE                             = "NONE"; //$NON-NLS-1$
	public static final String PROGRAM                          = "PROGRAM"; //$NON-NLS-1$
	public static final String OCO                              = "OCO"; //$NON-NLS-1$
	/**
	 * The constant is named BYPASS_AUTH, but the stored keyword is the abbreviated BPAUTH, with
	 * NOBPAUTH as its negative.
	 */
	public static final String BYPASS_AUTH                      = "BPAUTH"; //$NON-NLS-1$
	public static final String NOBYPASS_AUTH                    = "NOBPAUTH"; //$NON-NLS-1$
	
	// control file names
	public static final String CONTROL_FILE_NAME                = "maketpf.cntl"; //$NON-NLS-1$
	/**
	 * A bare extension with no dot. CONTROL_FILE_NAME is "maketpf" joined to it by a single dot.
	 */
	public static final String CONTROL_FILE_EXTENSION           = "cntl"; //$NON-NLS-1$
	
	// project configuration file names
	public static final String PROJECT_CONFIG_FILE_NAME         = "proj.maketpf.cfg"; //$NON-NLS-1$
	
	// project stub makefile information
	public static final String PROJECT_STUB_MAKEFILE_NAME       = "stub.mak";  //$NON-NLS-1$
	/**
	 * A complete make assignment using ":=", whose value is the same text as STUB_TARGET. Because
	 * it is a literal, changing ASSIGNMENT or STUB_TARGET does not change this line.
	 */
	public static final String PROJECT_STUB_STMT                = "MAKETPF_TOOLKIT_PRJSTUB := PRJSTUB"; //$NON-NLS-1$
	
	// load list file constants
	public static final String LOAD_LIST_FILE_NAME              = "maketpf.loadfile"; //$NON-NLS-1$
	/**
	 * Works like the control file extension: LOAD_LIST_FILE_NAME is "maketpf", a dot, and this
	 * text.
	 */
	public static final String LOAD_LIST_FILE_EXTENSION		    = "loadfile"; //$NON-NLS-1$

	// load list file data types
	public static final String LOAD_LIST_DATA_TYPE_BINARY       = "BINARY"; //$NON-NLS-1$
	/**
	 * The three load list data type values are all upper case: BINARY, TEXT and ONLINE.
	 */
	public static final String LOAD_LIST_DATA_TYPE_TEXT         = "TEXT"; //$NON-NLS-1$
	public static final String LOAD_LIST_DATA_TYPE_ONLINE       = "ONLINE"; //$NON-NLS-1$
	
	// project stub object names
	public static final String STUB_TARGET                      = "PRJSTUB"; //$NON-NLS-1$
	/**
	 * Differs from STUB_TARGET, which is PRJSTUB, so the two strings never compare equal.
	 */
	public static final String PROJECT_STUB_INDICATOR           = "PROJECTSTUB"; //$NON-NLS-1$
	// function switches
	public static final String FUNCTION_SWITCH_SBALL            = "TPF_SBALL"; //$NON-NLS-1$
	// sbdsmon time slices
	public static final String TIME_SLICE                       = "TIMESLICE"; //$NON-NLS-1$
	/**
	 * A positive and negative pair built the same way as the control file keywords, with NO in
	 * front.
	 */
	public static final String NO_TIME_SLICE                    = "NOTIMESLICE"; //$NON-NLS-1$
		
	// comments for config files
	public static final String CONFIG_HEADER_COMMENT            = "################################################################################\n# Define the configuration for the maketpf build\n################################################################################\n";  //$NON-NLS-1$
	/**
	 * Config banners span several newline-ended lines, and each bullet line starts with "# - ", so
	 * the whole block stays a make comment.
	 */
	public static final String CONFIG_HFS_ROOT_COMMENT          = "################################################################################\n# Define the list of hfs's that contain TPF or application code\n# - the order listed defines the order of precedence\n# - the first name in the list will be the one used for all output files\n################################################################################\n";  //$NON-NLS-1$
	public static final String CONFIG_PDS_ROOT_COMMENT          = "################################################################################\n# Define the list of PDSs name patterns (currently needed for macros)\n# - the order listed defines the order of precedence\n# - the first name in the list will be the one used for all output files\n# - the * will be replaced by the TPF macro naming convention for PDS files\n#   MACRO, MACRO.NOSHIP, etc. according to the envs used in the build\n################################################################################\n";  //$NON-NLS-1$
	public static final String CONFIG_TPF_SYSTEM_AND_SUBSYSTEM_NAME_COMMENT = "################################################################################\n# Define the basic subsystem name and (optional) subsystem name \n################################################################################\n";  //$NON-NLS-1$
	public static final String CONFIG_BUILD_OPTION_COMMENT      = "################################################################################\n# Define assemble/compile option temporary overrides\n################################################################################\n";  //$NON-NLS-1$
	public static final String CONFIG_EXTERNAL_REFERENCE_COMMENT = "################################################################################\n# Define whether or not to resolve external references in link (LD) command\n# - whether or not -l & -L are to be included in LD link command\n# - default is YES\n################################################################################\n";  //$NON-NLS-1$
	public static final String CONFIG_INCLUDE_LOCAL_MODS_COMMENT = "################################################################################\n# Define whether or not to include local mods in the bulid\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
	public static final String CONFIG_GEN_ADATA_COMMENT         = "################################################################################\n# Define whether or not to generate ADATA and run tpfsym for assembler segments\n# - default is NO\n################################################################################\n"; //$NON-NLS-1$
	/**
	 * States that a level of 0 leaves the -gdwarf option out.
	 */
	public static final String CONFIG_GDWARF_LEVEL_COMMENT      = "################################################################################\n# Define the gdwarf level to be used for C/CPP compiles\n# - default is 2\n# - supported values are 0 (-gdwarf omitted), 2\n################################################################################\n"; //$NON-NLS-1$
	public static final String CONFIG_RUN_READELF_COMMENT       = "################################################################################\n# Define whether or not to run the readelf post process utility\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
	public static final String CONFIG_RUN_OBJDUMP_COMMENT       = "################################################################################\n# Define whether or not to run the objdump post process utility\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
	public static final String CONFIG_RUN_STRIP_COMMENT         = "################################################################################\n# Define whether or not to run the strip post process utility\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
	public static final String CONFIG_KEEP_LISTINGS_COMMENT     = "################################################################################\n# Define whether or not to keep the listings generated during the build.\n# - YES or NO can be specified\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
	/**
	 * Written ahead of the maketpf_env_default setting in the generated configuration.
	 */
	public static final String CONFIG_DEFAULT_ENV_COMMENT       = "################################################################################\n# Define is a list of maketpf environments to be used as the default, if not otherwise specified.\n# This is intended for use when compiling or assembling segments that do not yet reside in a makefile.\n# If maketpf_env is set in a makefile, maketpf_env_default is ignored.\n################################################################################\n"; //$NON-NLS-1$
	
	// query for the tpf make plugins /scripts configuration
	public static final String TPF_MAKE_CONFIGURATION_PREVIEW	= "tpfmakeconfigurationpreview"; //$NON-NLS-1$
	
	// loadtpf comment for config file
	public static final String CONFIG_LOADTPF_COMMENT           = "################################################################################\n# Define the loadtpf settings for generating and loading loadsets \n################################################################################\n"; //$NON-NLS-1$
	
	// control file versions
	public static final int CNTL_FILE_VERSION_V1 				= 1;
	/**
	 * Version 2 control files have CNTL_NUM_COLUMNS_V2 = 34 columns, two more than the 32 of
	 * version 1. The 34 CNTL_*_COL keys declared below match the larger count.
	 */
	public static final int CNTL_FILE_VERSION_V2 				= 2;
	public static final int CNTL_NUM_COLUMNS_V1                 = 32;
	public static final int CNTL_NUM_COLUMNS_V2                 = 34;
	
	// loadlist file versions
	public static final int LOAD_FILE_VERSION_V1 				= 1;
	/**
	 * Load list version 1 has 13 columns and version 2 has 14, one more. The 14 LOAD_LIST_FILE_*
	 * column keys below match version 2.
	 */
	public static final int LOAD_FILE_NUM_COLUMNS_V1 			= 13;
	public static final int LOAD_FILE_VERSION_V2 				= 2;
	public static final int LOAD_FILE_NUM_COLUMNS_V2 			= 14;
	
	// columns of the control file
	public static final String CNTL_PROGRAM_NAME_COL            = "PROGRAM_NAME_COL"; //$NON-NLS-1$
	/**
	 * Each control file column key is its constant name with the CNTL_ prefix dropped; for
	 * example, CNTL_PROGRAM_TYPE_COL holds PROGRAM_TYPE_COL.
	 */
	public static final String CNTL_PROGRAM_TYPE_COL            = "PROGRAM_TYPE_COL"; //$NON-NLS-1$
	public static final String CNTL_MAKEFILE_COL                = "MAKEFILE_COL"; //$NON-NLS-1$
	public static final String CNTL_BUILD_PASSES_COL            = "BUILD_PASSES_COL"; //$NON-NLS-1$
	public static final String CNTL_SYSTEM_ALLOCATION_COL       = "SYSTEM_ALLOCATION_COL"; //$NON-NLS-1$
	public static final String CNTL_OBJECT_SHIPPABLE_COL        = "OBJECT_SHIPPABLE_COL"; //$NON-NLS-1$
	public static final String CNTL_FUNCTION_SWITCH_COL         = "FUNCTION_SWITCH_COL"; //$NON-NLS-1$
	public static final String CNTL_LOADABLE_COL                = "LOADABLE_COL"; //$NON-NLS-1$
	public static final String CNTL_STUB_GENERATION_COL         = "STUB_GENERATION_COL"; //$NON-NLS-1$
	public static final String CNTL_PRELOAD_COL                 = "PRELOAD_COL"; //$NON-NLS-1$
	public static final String CNTL_DEBUG_TRACE_COL             = "DEBUG_TRACE_COL"; //$NON-NLS-1$
	public static final String CNTL_TIMEOUT_COL                 = "TIMEOUT_COL"; //$NON-NLS-1$
	public static final String CNTL_AFFINITY_COL                = "AFFINITY_COL"; //$NON-NLS-1$
	public static final String CNTL_DUMP_GROUP_COL              = "DUMP_GROUP_COL"; //$NON-NLS-1$
	public static final String CNTL_TRACE_GROUP_COL             = "TRACE_GROUP_COL"; //$NON-NLS-1$
	public static final String CNTL_BYPASS_AUTH_COL             = "BYPASS_AUTH_COL"; //$NON-NLS-1$
	public static final String CNTL_RESTRICTED_MACROS_COL       = "RESTRICTED_MACROS_COL"; //$NON-NLS-1$
	public static final String CNTL_MONTC_MACRO_COL             = "MONTC_MACRO_COL"; //$NON-NLS-1$
	public static final String CNTL_KEY0_MACRO_COL              = "KEY0_MACRO_COL"; //$NON-NLS-1$
	public static final String CNTL_COMMON_BLOCK_COL            = "COMMON_BLOCK_COL"; //$NON-NLS-1$
	public static final String CNTL_TIME_SLICE_COL              = "TIME_SLICE_COL"; //$NON-NLS-1$
	public static final String CNTL_USER_AUTH_1_COL             = "USER_AUTH_1_COL"; //$NON-NLS-1$
	public static final String CNTL_USER_AUTH_2_COL             = "USER_AUTH_2_COL"; //$NON-NLS-1$
	public static final String CNTL_USER_AUTH_3_COL             = "USER_AUTH_3_COL"; //$NON-NLS-1$
	public static final String CNTL_USER_AUTH_4_COL             = "USER_AUTH_4_COL"; //$NON-NLS-1$
	public static final String CNTL_USER_AUTH_5_COL             = "USER_AUTH_5_COL"; //$NON-NLS-1$
	public static final String CNTL_USER_AUTH_6_COL             = "USER_AUTH_6_COL"; //$NON-NLS-1$
	public static final String CNTL_USER_AUTH_7_COL             = "USER_AUTH_7_COL"; //$NON-NLS-1$
	public static final String CNTL_USER_AUTH_8_COL             = "USER_AUTH_8_COL"; //$NON-NLS-1$
	public static final String CNTL_CUSTOM_USER_1_COL           = "CUSTOM_USER_1_COL"; //$NON-NLS-1$
	public static final String CNTL_CUSTOM_USER_2_COL           = "CUSTOM_USER_2_COL"; //$NON-NLS-1$
	public static final String CNTL_CUSTOM_USER_3_COL           = "CUSTOM_USER_3_COL"; //$NON-NLS-1$
	public static final String CNTL_CUSTOM_USER_4_COL           = "CUSTOM_USER_4_COL"; //$NON-NLS-1$
	/**
	 * SIDCODE is the last control file key, as it is among the load list keys.
	 */
	public static final String CNTL_SIDCODE_COL                 = "SIDCODE_COL"; //$NON-NLS-1$

	
	// columns of the load list file 
	public static final String LOAD_LIST_FILE_SRC_PATH_COL      = "LOAD_LIST_FILE_SRC_PATH_COL"; //$NON-NLS-1$
	/**
	 * Load list keys keep their whole constant name as their value, unlike the control file keys,
	 * which drop their prefix.
	 */
	public static final String LOAD_LIST_FILE_TARGET_PATH_COL   = "LOAD_LIST_FILE_TARGET_PATH_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_PERMISSION_COL    = "LOAD_LIST_FILE_PERMISSION_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_OWNER_COL         = "LOAD_LIST_FILE_OWNER_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_GROUP_COL         = "LOAD_LIST_FILE_GROUP_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_DATA_TYPE_COL     = "LOAD_LIST_FILE_DATA_TYPE_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_SYS_ALLOC_COL     = "LOAD_LIST_FILE_SYS_ALLOC_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_FUNC_SWITCH_COL   = "LOAD_LIST_FILE_FUNC_SWITCH_COL"; //$NON-NLS-1$
	/**
	 * This is the only load list key without the _COL suffix. OLDR and TLDR at the end of the
	 * interface are its load indicator values.
	 */
	public static final String LOAD_LIST_FILE_LOAD_INDICATOR    = "LOAD_LIST_FILE_LOAD_INDICATOR"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_USER_1_COL        = "LOAD_LIST_FILE_USER_1_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_USER_2_COL        = "LOAD_LIST_FILE_USER_2_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_USER_3_COL        = "LOAD_LIST_FILE_USER_3_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_USER_4_COL        = "LOAD_LIST_FILE_USER_4_COL"; //$NON-NLS-1$
	public static final String LOAD_LIST_FILE_SIDCODE_COL       = "LOAD_LIST_FILE_SIDCODE_COL"; //$NON-NLS-1$
	

	
	// ordered arrays of columns for each control file version
	public static final ArrayList<String> CNTL_COLUMN_ORDER_V1 =  TPFMakeUtil.getOrderedColumnsForCntlFile(CNTL_FILE_VERSION_V1);
	/**
	 * These lists are not constant expressions. The first read of any of them runs the static
	 * initializer, which calls TPFMakeUtil once per list, and every later reader then gets that
	 * same list object.
	 */
	public static final ArrayList<String> CNTL_COLUMN_ORDER_V2 =  TPFMakeUtil.getOrderedColumnsForCntlFile(CNTL_FILE_VERSION_V2);

	// ordered arrays of columns for each loadlist file version
	public static final ArrayList<String> LOAD_LIST_FILE_COLUMN_ORDER_V1 = TPFMakeUtil.getOrderedColumnsForLoadFile(LOAD_FILE_VERSION_V1);
	/**
	 * Built the same way as the control file lists, one per load list version, from
	 * LOAD_FILE_VERSION_V1 and LOAD_FILE_VERSION_V2.
	 */
	public static final ArrayList<String> LOAD_LIST_FILE_COLUMN_ORDER_V2 = TPFMakeUtil.getOrderedColumnsForLoadFile(LOAD_FILE_VERSION_V2);
	
	// remote query/generation constants
	public static final String CNTL_QUERY_CNTL_VERSION_FAKE_FILE_EXT        = "querycntlver"; //$NON-NLS-1$
	/**
	 * Query extensions have no dot and differ from the real extensions. For example,
	 * QUERY_KNOWN_CNTL_FILES_FAKE_FILE_EXT is maketpfcntl, not cntl.
	 */
	public static final String LOAD_QUERY_LOAD_FILE_VERSION_FAKE_FILE_EXT   = "queryloadfilever"; //$NON-NLS-1$
	public static final String QUERY_MAKETPF_ENVS_FAKE_FILE_EXT             = "querymaketpfenvs"; //$NON-NLS-1$
	public static final String QUERY_KNOWN_CNTL_FILES_FAKE_FILE_EXT         = "maketpfcntl"; //$NON-NLS-1$
	public static final String QUERY_KNOWN_LOAD_FILES_FAKE_FILE_EXT         = "maketpfloadfile"; //$NON-NLS-1$
	/**
	 * The included-file queries mirror the known-file queries above, one for control files and one
	 * for load list files.
	 */
	public static final String QUERY_INCLUDED_CNTL_FILES_FAKE_FILE_EXT      = "includedcntl"; //$NON-NLS-1$
	public static final String QUERY_INCLUDED_LOAD_FILES_FAKE_FILE_EXT      = "includedloadfile"; //$NON-NLS-1$
	
	/**
	 * Upper case, unlike the lower-case query extensions above, so an equals check must match that
	 * case.
	 */
	public static final String GENERATE_PROJECT_CONTROL_FILE_EXT 			= "GENSOURCE"; //$NON-NLS-1$
	
	/**
	 * Indicates an object's load indicator for the load list page dialog
	 */
	public static final String OLDR = "OLDR"; //$NON-NLS-1$
	/**
	 * The second load indicator value beside OLDR; both are four-letter upper-case codes.
	 */
	public static final String TLDR = "TLDR"; //$NON-NLS-1$

}
