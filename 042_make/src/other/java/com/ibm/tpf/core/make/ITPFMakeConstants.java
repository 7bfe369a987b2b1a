/*
 * Holds the shared values for generating makefiles and build configuration files and for reading
 * control files. It covers integer codes for program and segment types, make variable names and
 * make directives, banner text for each section of a generated makefile or config file, and the
 * control file delimiter, column indices and accepted field words. It also holds the column
 * indices and combo box label arrays for the wizard tables. Code that sets a combo selection must
 * use the array index order, and code that parses control file lines must use the column indices.
 */
package com.ibm.tpf.core.make;

/**
 * Every field here is implicitly public, static and final. Most initializers are literals or
 * concatenations of literal-valued constants, which makes them compile-time constants. Java copies
 * such values into each class that uses them, so changing one here means recompiling those users
 * too.
 */
public interface ITPFMakeConstants {

  /**
   * PREFIX is PLUGIN_ID followed by a dot. Appending a key to PREFIX therefore gives a dotted name
   * that sits under the plugin id.
   */
  public static final String PLUGIN_ID = "com.ibm.tpf.core.make";
  public static final String PREFIX = "com.ibm.tpf.core.make.";
  
 //Wizard constants
  public static final int PROGRAM_NAME_LENGTH_LIMIT = 4;
  
  //Program Type Constants
  public static final int PROGRAM_TYPE_APP = 0;
  /**
   * Program type codes run from 0 for PROGRAM_TYPE_APP through 5 for PROGRAM_TYPE_UTILITY. Each
   * value is distinct, so an int compare is enough to tell the types apart.
   */
  public static final int PROGRAM_TYPE_ARCHIVE = 1;
  public static final int PROGRAM_TYPE_CIMR= 2;  
  public static final int PROGRAM_TYPE_IPL = 3;
  public static final int PROGRAM_TYPE_KEYPT = 4;
  public static final int PROGRAM_TYPE_UTILITY = 5;
  
  /**
   * Segment type codes 0, 1 and 2 are tied to their extension lists, dependency lists and make
   * variable labels by name only, not by array position. For example, the CPP type goes with
   * CPP_SRC_SEGMENT_EXTENSION_LIST, "CXX_SRC" and "CXXFLAGS".
   */
  public static final int C_SRC_SEGMENT_TYPE = 0;
  public static final int CPP_SRC_SEGMENT_TYPE = 1;
  public static final int ASM_SRC_SEGMENT_TYPE = 2;
  
  public static final String DEFAULT_MAKETPF_TARGET = "build";
  public static final String MAKEFILE_EXTENSION = "mak";
  
  //default source segment extensions
  public static final String [] C_SRC_SEGMENT_EXTENSION_LIST = {"*.c"};
  /**
   * Being final fixes only the array reference; the elements can still be assigned. Every reader
   * shares this one array, so callers that need a changed list should copy it first.
   */
  public static final String [] CPP_SRC_SEGMENT_EXTENSION_LIST = {"*.cpp"};
  public static final String [] ASM_SRC_SEGMENT_EXTENSION_LIST = {"*.asm"};
  
  //default source segment dependency extensions
  public static final String [] C_SRC_SEGMENT_DEPENDENCY_EXT_LIST = {"*.h"};
  public static final String [] CPP_SRC_SEGMENT_DEPENDENCY_EXT_LIST = {"*.h, *.hpp"};
  public static final String [] ASM_SRC_SEGMENT_DEPENDENCY_EXT_LIST = {"*.cpy"};
  
  /**
   * These are column positions in the source segment table: name in column 0, dependencies in 1,
   * overrides in 2.
   */
  public static final int SRC_SEGMENT_NAME_COLUMN = 0;
  public static final int SRC_SEGMENT_DEPENDENCIES_COLUMN = 1;
  public static final int SRC_SEGMENT_OVERRIDES_COLUMN = 2;
  
  
  /**
   * These are column positions in the environment files table: name in column 0, description in 1.
   */
  public static final int ENV_FILES_NAME_COLUMN = 0;
  public static final int ENV_FILES_DESC_COLUMN = 1;
  
  public static final int APPLY_BUTTON_ID = 99;
  
  /**
   * This is the -1 sentinel returned by lookups that find no match, the same value String.indexOf
   * returns.
   */
  public static final int NOT_FOUND = -1;
  
  /**
   * This text is compared against or shown for an environment tool that could not be located.
   */
  public static final String ENV_TOOL_NOT_FOUND_MSG = "not found";
  
    
  //Variable Labels
 
  //varibles used in program 
  public static final String ARCHIVE_VAR_LABEL = "ARCHIVE";
  /**
   * KEYPT_VAR_LABEL has the same value, "KPT", as KPT_VAR_LABEL further down. A comparison by
   * value cannot tell the two apart.
   */
  public static final String EXE_VAR_LABEL = "EXE";
  public static final String CIMR_VAR_LABEL = "CIMR";  
  public static final String KEYPT_VAR_LABEL = "KPT";
  
  //valid program_type_values
  //these values will also be used by the conversion support
  public static final String APP_TYPE_VAR_LABEL = "APP_TYPE";
  /**
   * These four labels come from a call to TPFMakeResouces, not from literals. They are therefore
   * not compile-time constants: they are filled in when the interface is first initialized, and
   * users read them at run time instead of inlining them. Their positions in APP_TYPE_ARRAY are
   * NONE at 0, DLM at 1, DLL at 2 and LLM at 3.
   */
  public static final String APP_TYPE_NONE = TPFMakeResouces.getString("Program.Type.NOT_APPLICABLE");
  public static final String APP_TYPE_DLM = TPFMakeResouces.getString("Program.Type.DLM");
  public static final String APP_TYPE_DLL = TPFMakeResouces.getString("Program.Type.DLL");
  public static final String APP_TYPE_LLM = TPFMakeResouces.getString("Program.Type.LLM");
  
  // array of lables used by the wizard combo box ui widget 
  // reference indeces in this array when checking or setting program type.
  public static final String [] APP_TYPE_ARRAY = 
    {APP_TYPE_NONE, APP_TYPE_DLM, APP_TYPE_DLL, APP_TYPE_LLM}; 
  
  //valid app_export values
  //these values will also be used by the conversion support
  public static final String APP_EXPORT_VAR_LABEL = "APP_EXPORT";

  /**
   * In APP_EXPORT_ARRAY these values take indices 1 to 3, because index 0 holds an empty string
   * for the no-export choice. Selecting index 2, for example, yields "LIST".
   */
  public static final String APP_EXPORT_ALL = "ALL";
  public static final String APP_EXPORT_LIST = "LIST";
  public static final String APP_EXPORT_ENTRY = "ENTRY";

  // array of lables used by the wizard combo box ui widget 
  // reference indeces in this array when checking or setting app export.
  public static final String [] APP_EXPORT_ARRAY = 
    {"", APP_EXPORT_ALL, APP_EXPORT_LIST, APP_EXPORT_ENTRY}; 
  
  //valid app_entry_values
  //these values will also be used by the conversion support
  public static final String APP_ENTRY_VAR_LABEL = "APP_ENTRY";

  /**
   * As with the export array, APP_ENTRY_ARRAY begins with an empty string at index 0. So "main" is
   * at 1, "locale" at 2 and "iconv" at 3.
   */
  public static final String APP_ENTRY_MAIN = "main";
  public static final String APP_ENTRY_LOCALE = "locale";
  public static final String APP_ENTRY_ICONV = "iconv";

  // array of lables used by the wizard combo box ui widget 
  // reference indeces in this array when checking or setting app entry.
  public static final String [] APP_ENTRY_ARRAY = 
    {"", APP_ENTRY_MAIN, APP_ENTRY_LOCALE, APP_ENTRY_ICONV}; 

  //varibles used in the Extrenal references panel
 
  public static final String APP_VAR_LABEL = "APP";
  /**
   * This is the external reference variable name. Its value matches KEYPT_VAR_LABEL.
   */
  public static final String KPT_VAR_LABEL = "KPT";
  public static final String TPF_OL_VAR_LABEL = "TPF_OL";
  public static final String GFKPT_VAR_LABEL = "GFKPT";
  public static final String CTKX_VAR_LABEL = "CTKX";
  public static final String STUB_VAR_LABEL = "STUB";
  
  //variables used in the other options panel
  public static final String IPL_VAR_LABEL = "IPL";
  public static final String UTIL_VAR_LABEL = "UTIL";
  
  /**
   * These are make conditional directive keywords. Any block opened with one of the if forms must
   * be closed with ENDIF, or make rejects the file.
   */
  public static final String IF = "if";
  public static final String IFNEQ = "ifneq";
  public static final String IFEQ = "ifeq";
  public static final String IFDEF = "ifdef";
  public static final String IFNDEF = "ifndef";
  public static final String ENDIF = "endif";
  
  /**
   * This is the makefile variable that lists the build environments. MAKETPF_ENV_DEFAULT is the
   * config file variable that applies when a makefile does not set it.
   */
  public static final String ENV_VAR_LABEL = "maketpf_env";
  
  /**
   * These are make variable names holding source segment lists per language. The C++ constant maps
   * to a name spelled CXX, not CPP.
   */
  public static final String ASM_SRC_VAR_LABEL = "ASM_SRC";
  public static final String C_SRC_VAR_LABEL = "C_SRC";
  public static final String CPP_SRC_VAR_LABEL = "CXX_SRC";
  /**
   * This is a suffix, not a complete variable name. It is meant to be joined to another name to
   * form a dependency variable.
   */
  public static final String DEP_VAR_SUFFIX = "deps";
  
  //Makefile default variables
  
  public static final String LDFLAGS_VAR_LABEL = "LDFLAGS";
  public static final String LIBS_VAR_LABEL = "LIBS";
  public static final String ARCHIVES_VAR_LABEL = "ARCHIVES";
  public static final String ASMFLAGS_VAR_LABEL = "ASMFLAGS";
  public static final String CCFLAGS_VAR_LABEL = "CFLAGS";
  /**
   * The C++ flags constant has the value "CXXFLAGS", matching the make name, while its Java name
   * says CPP.
   */
  public static final String CPPFLAGS_VAR_LABEL = "CXXFLAGS"; 
  
  //ui string separator constants
  
  public static final String NEW_LINE = "\n";
  public static final String UNDERSCORE = "_";
  /**
   * In make, ":=" makes a simply expanded variable, whose right side is expanded once at the point
   * of assignment. "+=" appends to an existing value.
   */
  public static final String ASSIGNMENT = ":=";
  public static final String APPEND = "+=";
  /**
   * INCLUDE followed by RULES_FILE forms the make include line that pulls in the shared build
   * rules.
   */
  public static final String INCLUDE = "include";
  public static final String RULES_FILE = "maketpf.rules";
  public static final String COMMENT_INDICATOR = "#";
  public static final String CNTL_SRC = "CNTL_SRC";
  
  /**
   * Each section banner is three lines, each ending with NEW_LINE: a row of '#', a title line
   * starting with COMMENT_INDICATOR, and another row of '#'. Make treats all three as comments.
   * All parts are constants, so the whole banner is one string fixed at compile time.
   */
  public static final String PROGRAM_SECTION_COMMENT =  
    "#######################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define shared object name" +
    NEW_LINE + "#######################################################################" +
    NEW_LINE;
  
  /**
   * This banner starts the block where the assembler segment list variable is written.
   */
  public static final String ASM_SEGMENTS_SECTION_COMMENT =
    "#######################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " ASM segments" +
    NEW_LINE + "#######################################################################" +
    NEW_LINE; 
  
  /**
   * This banner starts the block where the C segment list variable is written.
   */
  public static final String C_SEGMENTS_SECTION_COMMENT =
    "#######################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " C segments" +
    NEW_LINE + "#######################################################################" +
    NEW_LINE; 
  
  /**
   * This banner starts the block for C++ segments, whose variable is CXX_SRC.
   */
  public static final String CPP_SEGMENTS_SECTION_COMMENT =
    "#######################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " CPP segments" +
    NEW_LINE + "#######################################################################" +
    NEW_LINE;
  
  /**
   * This banner heads the part of the makefile that sets the build environments.
   */
  public static final String ENV_SECTION_COMMENT =
    "#######################################################################" +
    NEW_LINE + " " + COMMENT_INDICATOR + " Environments needed for build" +
    NEW_LINE + "#######################################################################" +
    NEW_LINE; 
  
  /**
   * This banner heads the part of the makefile that lists external reference variables such as APP
   * and STUB.
   */
  public static final String EXT_REFERENCE_SECTION_COMMENT =
    "#######################################################################" +
    NEW_LINE + " " + COMMENT_INDICATOR + " External references needed for build" +
    NEW_LINE + "#######################################################################" +
    NEW_LINE; 
  
  /**
   * This banner heads the part of the makefile that writes the additional option variables, such
   * as IPL and UTIL.
   */
  public static final String ADDITIONAL_OPTION_SECTION_COMMENT =
    "#######################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Additional maketpf options" +
    NEW_LINE + "#######################################################################" +
    NEW_LINE;
  
  /**
   * This banner comes just before the line that includes the rules file.
   */
  public static final String INCLUDE_MAKERULE_SECTION_COMMENT =
    "#######################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Include maketpf build rules" +
    NEW_LINE + "#######################################################################" +
    NEW_LINE;
  
  // Macros
  public static final String TPF_ROOT = "TPF_ROOT";
  /**
   * These are variable names written into the generated config file. Several have a matching
   * banner below whose name shares the same suffix, such as TPF_GDWARF_LEVEL and
   * CONFIG_GDWARF_LEVEL_COMMENT.
   */
  public static final String APPL_ROOT = "APPL_ROOT";
  public static final String TPF_BSS_NAME = "TPF_BSS_NAME";
  public static final String TPF_SS_NAME = "TPF_SS_NAME";
  public static final String TPF_ROOTPDS = "TPF_ROOTPDS";
  public static final String APPL_ROOTPDS = "APPL_ROOTPDS";
  public static final String ASMFLAGS_USER = "ASMFLAGS_USER";
  public static final String CFLAGS_USER = "CFLAGS_USER";
  public static final String CXXFLAGS_USER = "CXXFLAGS_USER";
  public static final String LDFLAGS_USER = "LDFLAGS_USER";
  public static final String TPF_VERIFY_LINK_REFS = "TPF_VERIFY_LINK_REFS";
  public static final String TPF_USE_LOCAL_MODS = "TPF_USE_LOCAL_MODS";
  public static final String TPF_GDWARF_LEVEL = "TPF_GDWARF_LEVEL";
  public static final String TPF_RUN_READELF = "TPF_RUN_READELF";
  public static final String TPF_RUN_OBJDUMP = "TPF_RUN_OBJDUMP";
  public static final String TPF_RUN_STRIP = "TPF_RUN_STRIP";
  public static final String TPF_KEEP_LISTINGS = "TPF_KEEP_LISTINGS";
  
  /**
   * This config variable applies only when a makefile leaves maketpf_env unset, as
   * CONFIG_DEFAULT_ENV_COMMENT explains in the written file.
   */
  public static final String MAKETPF_ENV_DEFAULT = "maketpf_env_default";
  

  //options
  public static final String YES = "YES";
  /**
   * YES and NO are the two option words used for on/off config values.
   */
  public static final String NO = "NO";
  
  //subsystem types 
  public static final String TPF_SUBSYSTEM_WP = "WP";
  
  /**
   * These three values name basic subsystems. BSS also has the same value as the control file word
   * BSS below.
   */
  public static final String TPF_BSS_BSS = "BSS";
  public static final String TPF_BSS_BAS = "BAS";
  public static final String TPF_BSS_TUC = "TUC";
  
  //control file
  public static final String CONTROL_FILE_DELIMITER = ";";
  //Max number of columns in the control file
  public static final int CONTROL_FILE_NUM_COLUMNS = 4;
  //column labels
  public static final int CONTROL_FILE_PROGRAM_NAME_COLUMN = 0;
  /**
   * A control file line split at CONTROL_FILE_DELIMITER yields up to CONTROL_FILE_NUM_COLUMNS
   * fields, indexed 0 to 3. For a line such as "name;type;alloc;file.mak", index 1 is "type" and
   * index 3 is "file.mak".
   */
  public static final int CONTROL_FILE_PROGRAM_TYPE_COLUMN = 1;
  public static final int CONTROL_FILE_SYSTEM_ALLOCATION_COLUMN = 2;
  public static final int CONTROL_FILE_MAKEFILE_NAME_COLUMN = 3;
  
  //fields used as valid values in the control file
  public static final String ALL = "ALL";
  /**
   * ALL has the same value as APP_EXPORT_ALL. A value check alone cannot tell which meaning was
   * intended.
   */
  public static final String BSS = "BSS";
  public static final String EXC = "EXC";
  public static final String SHARED = "SHARED";
  
  /**
   * These strings name host platforms and are compared as exact text, including case and the
   * slash.
   */
  public static final String LINUX = "Linux";
  public static final String OS390 = "OS/390";

  /**
   * Most field words come in pairs: a word and the same word with a NO prefix, such as STUB and
   * NOSTUB or OBJ and NOOBJ.
   */
  public static final String STUB = "STUB";
  public static final String NOSTUB = "NOSTUB";
  
  public static final String OBJ = "OBJ";
  public static final String NOOBJ = "NOOBJ";
  
  /**
   * LOAD and NOLOAD are a pair, while LOADGF and LOADONLINE are further variants that share the
   * LOAD prefix.
   */
  public static final String LOAD = "LOAD";
  public static final String NOLOAD = "NOLOAD";
  public static final String LOADGF = "LOADGF";
  public static final String LOADONLINE = "LOADONLINE";
    
  
  /**
   * IPAT, PRELOAD and DEMAND are alternative words for one control file field.
   */
  public static final String IPAT = "IPAT";
  public static final String PRELOAD = "PRELOAD";
  public static final String DEMAND = "DEMAND";
    
  public static final String DEFAULT = "DEFAULT";
  
  public static final String DEBUG = "DEBUG";
  public static final String NODEBUG = "NODEBUG";
  
  public static final String RESTRICT = "RESTRICT";
  public static final String NORESTRICT = "NORESTRICT";
  
  public static final String MONTC = "MONTC";
  public static final String NOMONTC = "NOMONTC";
  
  public static final String KEY0 = "KEY0";
  public static final String NOKEY0 = "NOKEY0";
  
  public static final String CMB = "CMB";
  public static final String NOCMB = "NOCMB";
  
  public static final String NONE = "NONE";
  
  public static final String PROGRAM = "PROGRAM";
  
  public static final String OCO = "OCO";
  
  /**
   * The value "BPAUTH" differs from the Java name, so control file text must use the value, not
   * the name.
   */
  public static final String BYPASS_AUTH = "BPAUTH";
  public static final String NOBYPASS_AUTH = "NOBPAUTH";

  
  /**
   * CONTROL_FILE_EXTENSION and MAKEFILE_EXTENSION omit the dot. Joining a base name to one of them
   * needs a "." added, as in "stub.mak".
   */
  public static final String CONTROL_FILE_NAME = "maketpf.cntl";
  public static final String CONTROL_FILE_EXTENSION = "cntl";  
  public static final String CONFIG_FILE_NAME = "maketpf.cfg";
  
  //stub makefile naming convention
  public static final String PROJECT_STUB_MAKEFILE_NAME = "stub.mak";
  /**
   * This is the make target name used for the stub makefile, alongside the default target "build".
   */
  public static final String stub_target = "stub";
  
  /**
   * This is the name of a function switch variable.
   */
  public static final String FUNCTION_SWITCH_SBALL = "TPF_SBALL";
  
  // config file comments 
  public static final String CONFIG_HEADER_COMMENT =  
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define the configuration for the maketpf build" +
    NEW_LINE + "################################################################################" +
    NEW_LINE; 
  
  /**
   * The config banners use a longer '#' rule than the makefile section banners. Each option line
   * within them starts with COMMENT_INDICATOR and a dash.
   */
  public static final String CONFIG_HFS_ROOT_COMMENT =  
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define the list of hfs's that contain TPF or application code" +
    NEW_LINE + COMMENT_INDICATOR + " - the order listed defines the order of precedence" +
    NEW_LINE + COMMENT_INDICATOR + " - the first name in the list will be the one used for all output files" +
    NEW_LINE + "################################################################################" +
    NEW_LINE;  
  
  /**
   * The "*" literal and the next literal on its line join into one title line. It reads "# - the *
   * will be replaced by the TPF macro naming convention for PDS files", with no line break between
   * them.
   */
  public static final String CONFIG_PDS_ROOT_COMMENT =  
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define the list of PDSs name patterns (currently needed for macros)" +
    NEW_LINE + COMMENT_INDICATOR + " - the order listed defines the order of precedence" +
    NEW_LINE + COMMENT_INDICATOR + " - the first name in the list will be the one used for all output files" +
    NEW_LINE + COMMENT_INDICATOR + " - the *" +
                                                         " will be replaced by the TPF macro naming convention for PDS files" +
    NEW_LINE + COMMENT_INDICATOR + "   MACRO, MACRO.NOSHIP, etc. according to the envs used in the build" +
    NEW_LINE + "################################################################################" +
    NEW_LINE;  

  public static final String CONFIG_TPF_SYSTEM_AND_SUBSYSTEM_NAME_COMMENT =
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define the basic subsystem name and (optional) subsystem name " + 
    NEW_LINE + "################################################################################" +
    NEW_LINE;
  
  public static final String CONFIG_BUILD_OPTION_COMMENT =
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define assemble/compile option temporary overrides" +
    NEW_LINE + "################################################################################" +
    NEW_LINE;

  /**
   * YES is concatenated into the text, so the written line reads "# - default is YES". Changing
   * YES would change this banner as well.
   */
  public static final String CONFIG_EXTERNAL_REFERENCE_COMMENT =  
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define whether or not to resolve external references in link (LD) command" +
    NEW_LINE + COMMENT_INDICATOR + " - whether or not -l & -L are to be included in LD link command" +
    NEW_LINE + COMMENT_INDICATOR + " - default is " +  YES +
    NEW_LINE + "################################################################################" +
    NEW_LINE; 
  
  public static final String CONFIG_INCLUDE_LOCAL_MODS_COMMENT =
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define whether or not to include local mods in the bulid" +
    NEW_LINE + COMMENT_INDICATOR + " - default is " +  YES +
    NEW_LINE + "################################################################################" +
    NEW_LINE; 

  /**
   * NO is concatenated in, so the written default line reads "# - default is NO".
   */
  public static final String CONFIG_GEN_ADATA_COMMENT =
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define whether or not to generate ADATA and run tpfsym for assembler segments" +
    NEW_LINE + COMMENT_INDICATOR + " - default is " + NO +
    NEW_LINE + "################################################################################" +
    NEW_LINE;

  /**
   * This banner describes TPF_GDWARF_LEVEL, with a default of 2 and supported values 0 and 2.
   */
  public static final String CONFIG_GDWARF_LEVEL_COMMENT =
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define the gdwarf level to be used for C/CPP compiles" +
    NEW_LINE + COMMENT_INDICATOR + " - default is 2" +
    NEW_LINE + COMMENT_INDICATOR + " - supported values are 0 (-gdwarf omitted), 2" +
    NEW_LINE + "################################################################################" +
    NEW_LINE;
  
  /**
   * Unlike the banners above, this default is written as a literal "YES" rather than through the
   * YES constant.
   */
  public static final String CONFIG_RUN_READELF_COMMENT =
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define whether or not to run the readelf post process utility" +
    NEW_LINE + COMMENT_INDICATOR + " - default is YES" +
    NEW_LINE + "################################################################################" +
    NEW_LINE;

  public static final String CONFIG_RUN_OBJDUMP_COMMENT =
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define whether or not to run the objdump post process utility" +
    NEW_LINE + COMMENT_INDICATOR + " - default is YES" +
    NEW_LINE + "################################################################################" +
    NEW_LINE;
  
  public static final String CONFIG_RUN_STRIP_COMMENT =
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define whether or not to run the strip post process utility" +
    NEW_LINE + COMMENT_INDICATOR + " - default is YES" +
    NEW_LINE + "################################################################################" +
    NEW_LINE;
  
  /**
   * This banner describes TPF_KEEP_LISTINGS and states both the accepted words and the default.
   */
  public static final String CONFIG_KEEP_LISTINGS_COMMENT =
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define whether or not to keep the listings generated during the build." +
    NEW_LINE + COMMENT_INDICATOR + " - YES or NO can be specified" +
    NEW_LINE + COMMENT_INDICATOR + " - default is YES" +
    NEW_LINE + "################################################################################" +
    NEW_LINE;
  
  /**
   * This banner explains MAKETPF_ENV_DEFAULT in the written config file, including that a
   * makefile's own maketpf_env takes precedence.
   */
  public static final String CONFIG_DEFAULT_ENV_COMMENT = 
    "################################################################################" +
    NEW_LINE + COMMENT_INDICATOR + " Define is a list of maketpf environments to be used as the default, if not otherwise specified." +
    NEW_LINE + COMMENT_INDICATOR + " This is intended for use when compiling or assembling segments that do not yet reside in a makefile." +
    NEW_LINE + COMMENT_INDICATOR + " If maketpf_env is set in a makefile, maketpf_env_default is ignored." +
    NEW_LINE + "################################################################################" +
    NEW_LINE;
}
