/*
 * Collects the constants the plugin core shares: ids for views, perspectives, wizards and natures;
 * the keys under which dialog, preference and build settings are saved, usually a group id
 * followed by short field keys; file names for saved state, backups and make control files;
 * file-type extensions; and small integer codes for sort levels, loadset types, build mechanisms
 * and target system levels. Every field of an interface is implicitly public, static and final,
 * and there is no state or behaviour here. Apart from the three String arrays, each value is a
 * compile-time constant that Java copies into every class using it, so a changed value reaches
 * only classes compiled again. Several values are built from others, and changing a base value
 * changes each value built from it.
 */
package com.ibm.tpf.core.common;

/**
 * Constants used by the TPF plugin.
 */
public interface ITPFConstants 
{
	/**
	 * The string used to delimit the words in project names.
	 */
	public final static String PROJECT_NAME_DELIMITER = "_";

	//Constants used in the TPF navigator for sorting
	public final static int SORT_LEVEL_PROJECT   = 1;
	/**
	 * Sort levels run from 1 for projects up to 4 for files, one step per kind, so an ascending
	 * order by level lists projects, then filters, then folders, then files. A new kind placed
	 * between two existing ones needs a value that keeps this sequence, which may mean moving the
	 * later levels up.
	 */
	public final static int SORT_LEVEL_FILTER    = 2;
	/**
	 * A folder against a file gives 3 - 4 = -1 in a subtraction-based comparison, so an ascending
	 * order by level places folders ahead of files.
	 */
	public final static int SORT_LEVEL_FOLDER    = 3;
	/**
	 * Highest of the four levels, so files come last in an ascending order by level.
	 */
	public final static int SORT_LEVEL_FILE      = 4;

	/**
	 * Yes/No values
	 */
	public final static String YES = "YES";
	/**
	 * YES and NO are upper-case words; String.equals is case sensitive, so a stored "yes" matches
	 * neither constant and only equalsIgnoreCase would accept it.
	 */
	public final static String NO  = "NO";

	/**
	 * Persistence keys for the other compile options of each source language.
	 */
	public final static String COMPILE_TEXT_OTHER_OPTIONS_CPPANDOTHER = "Compile_Text_Other_Options_Cpp_Other";
	/**
	 * These four keys differ only in their trailing language part (Cpp_Other, C_Other, Cpp, C),
	 * and none equals the plain COMPILE_TEXT_OTHER_OPTIONS key further down, so the other-options
	 * text for each language is kept apart from the others in a shared store.
	 */
	public final static String COMPILE_TEXT_OTHER_OPTIONS_CANDOTHER   = "Compile_Text_Other_Options_C_Other";
	/**
	 * This value is a prefix of COMPILE_TEXT_OTHER_OPTIONS_CPPANDOTHER ("..._Cpp" against
	 * "..._Cpp_Other"), so a startsWith test on it would also accept that key; only String.equals
	 * tells them apart.
	 */
	public final static String COMPILE_TEXT_OTHER_OPTIONS_CPP         = "Compile_Text_Other_Options_Cpp";
	/**
	 * "Compile_Text_Other_Options_C" is a prefix of each of the other three language keys, so here
	 * too only an exact comparison selects the right one.
	 */
	public final static String COMPILE_TEXT_OTHER_OPTIONS_C           = "Compile_Text_Other_Options_C";

	/**
	 * Copyright notice text.
	 */
	public static final String copyright = " © Copyright IBM Corporation 2003.";
	
	/**
	 * Constants relating to the shared .menuManager id
	 */
	public static final String DEFAULTBASEMENU_ID = "com.ibm.tpf.menumanager";

	/**
	 * Constants for the plug-in ids
	 */
	public final static String PLUGIN_ID = "com.ibm.tpf.core";

	/**
	 * Prefix for our key in resource bundles
	 */
	public final static String PREFIX                 = "com.ibm.tpf.core.";
	/**
	 * Equal to PREFIX followed by "ui.", and it also ends with a period, so appending a short name
	 * gives a complete dotted key: appending "title" yields PREFIX + "ui.title". It is written out
	 * in full rather than built from PREFIX, so editing PREFIX leaves it unchanged.
	 */
	public final static String RESID_PREFIX           = "com.ibm.tpf.core.ui.";

	/**
	 * Base file name for saved preferences. PREFERENCE_PERSIST_FILE and the V2, V3, V32 and V34
	 * preference backup names are built from it, so renaming it renames all five of those; the
	 * project and filter backup names below are separate literals and do not follow.
	 */
	public final static String DEFAULT_PERSIST_FILE            = "tpf_pref.xml";
	/**
	 * Holds the same value as DEFAULT_PERSIST_FILE, "tpf_pref.xml"; both are constant strings,
	 * which Java interns, so even == between the two is true.
	 */
	public final static String PREFERENCE_PERSIST_FILE         = DEFAULT_PERSIST_FILE;
	/**
	 * A separate literal, not built from DEFAULT_PERSIST_FILE, so it keeps its name when the
	 * preference file is renamed.
	 */
	public final static String SYSTEM_PROPERTY_PERSIST_FILE    = "sysprop.xml";
	/**
	 * Built by prefixing the base name: "V2." + "tpf_pref.xml" gives "V2.tpf_pref.xml"; the period
	 * after the version tag belongs to the prefix, not to DEFAULT_PERSIST_FILE.
	 */
	public final static String V2_PREF_PERSIST_FILE_BACKUP     = "V2." + DEFAULT_PERSIST_FILE;
	/**
	 * A literal, not built from PROJECT_FILE, which carries a leading slash; "V2." +
	 * "/project.xml" would give "V2./project.xml", a value with a directory part, whereas this
	 * value is a plain file name.
	 */
	public final static String V2_PROJECT_PERSIST_FILE_BACKUP  = "V2.project.xml";
	/**
	 * Same form as the V2 project backup with a V3 tag; the two names differ only in that tag, so
	 * both can exist side by side in one directory.
	 */
	public final static String V3_PROJECT_PERSIST_FILE_BACKUP  = "V3.project.xml";
	/**
	 * Filter backup name; unlike FILTER_PROJECT_FILE ("/filter.xml") it has no leading slash and
	 * is a plain file name.
	 */
	public final static String V2_FILTER_PERSIST_FILE_BACKUP   = "V2.filter.xml";
	/**
	 * "V3." + "tpf_pref.xml" gives "V3.tpf_pref.xml".
	 */
	public final static String V3_PREF_PERSIST_FILE_BACKUP     = "V3." + DEFAULT_PERSIST_FILE;
	/**
	 * Gives "V32.tpf_pref.xml". This name and the V3 name both begin with "V3", so a
	 * startsWith("V3") test accepts both; only comparing the full name tells them apart.
	 */
	public final static String V32_PREF_PERSIST_FILE_BACKUP    = "V32." + DEFAULT_PERSIST_FILE;
	/**
	 * Gives "V34.tpf_pref.xml", which also begins with "V3"; the same care as for the V32 name
	 * applies.
	 */
	public final static String V34_PREF_PERSIST_FILE_BACKUP    = "V34." + DEFAULT_PERSIST_FILE;

	/**
	 * A bare file name with no directory part; the value alone does not say where the file lives.
	 */
	public final static String CORE_MESSAGE_FILE = "TPFCoreMessages.xml";

	/**
	 * Built as PREFIX + "view.TPFProjectView". PREFIX already ends with a period, so the result
	 * has one period between the two parts; a PREFIX without its trailing period would run the
	 * words together.
	 */
	public final static String TPF_PROJECT_VIEW     = PREFIX + "view.TPFProjectView";
	/**
	 * Holds exactly the same string as TPF_CORE_PERSPECTIVE_ID declared a few constants below; as
	 * interned constants, both equals and == report them equal, and changing one without the other
	 * makes them differ.
	 */
	public final static String PERSPECTIVE_ID       = "com.ibm.tpf.core.TPFPerspective";
	/**
	 * Spelled out in full rather than built from PREFIX, even though it begins with the same text,
	 * so a change to PREFIX does not reach it.
	 */
	public final static String NAVIGATOR_ID         = "com.ibm.tpf.core.view.TPFProjectNavigator";
	/**
	 * Unlike the ids around it, this one lies outside the namespace of PLUGIN_ID.
	 */
	public static final String TDDT_NAVIGATOR_ID    = "com.ibm.tpf.dfdl.core.project.navigator";
	/**
	 * Another id written out in full; it shares the leading namespace of PLUGIN_ID without being
	 * built from it.
	 */
	public final static String NAVIGATOR_DETAILS_ID = "com.ibm.tpf.core.ProjectNavigatorDetailsView";
	/**
	 * Id of the primary Perspective
	 */
	public final static String TPF_CORE_PERSPECTIVE_ID = "com.ibm.tpf.core.TPFPerspective";

	/**
	 * Id of the TPF Debug Perspective
	 */
	public final static String TPF_DEBUG_PERSPECTIVE_ID = "com.ibm.tpf.debug.perspective";

	public final static String NEW_PROJECT_WIZARD_ID = "com.ibm.tpf.core.wizards.newproject";

	/**
	 * Project nature id; NATURE_SUBPROJECT_ID further down differs only in its last part
	 * (TPFSubprojectNature against TPFProjectNature), so an exact comparison of the full id
	 * separates the two.
	 */
	public final static String NATURE_ID = "com.ibm.tpf.core.TPFProjectNature";

	public final static String ACTION_SET_ID = "com.ibm.tpf.core.actionsetid";

	/**
	 * Persistence related constants
	 */
	public final static String TPFTOOL_PREF_PERSIST_ID             	      	= "com.ibm.tpf.core.tpftool";
	/**
	 * Field keys for the group saved under TPFTOOL_PREF_PERSIST_ID. Unlike that id they carry no
	 * dotted namespace, so two groups using the same short key would clash in any store they
	 * share; a new key here should stay unique across the other groups.
	 */
	public final static String TPFTOOL_PORTNUM_TEXT                	      	= "Port_number_textbox";
	/**
	 * Group key for this page's buttons; its value "Button_list" begins with "Button_" like the
	 * single-button keys below, so a prefix test on "Button_" also picks up the group key.
	 */
	public final static String TPFTOOL_BUTTONS                        		= "Button_list";
	public final static String TPFTOOL_AUTOSTART_CHECKBOX             		= "Button_Autostart";
	public final static String TPFTOOL_ALWAYS_ASK_CHECKBOX            		= "Button_Always_Ask";
	public final static String TPFTOOL_AUTODETECT_WORKSTATION_IP      		= "Button_Autodetect_Workstation_IP";
	public final static String TPFTOOL_TEXT_MESSAGE_FORMAT            		= "Tpftool_Text_Message_Format";
	public final static String TPFTOOL_COMBO_IP_ADDRESS               		= "Tpftool_Combo_IP_Address";
	public final static String TPFTOOL_FORBID_PW_CHECKBOX             		= "Button_Forbid_PW";
	/**
	 * Verbose and quiet are saved under two separate keys, one per radio button, rather than one
	 * key holding the choice, so the saved choice is spread over two entries.
	 */
	public final static String TPFTOOL_VERBOSE_RADIO                  		= "Button_Verbose";
	public final static String TPFTOOL_QUIET_RADIO                    		= "Button_Quiet";
	/**
	 * Declared among the tool keys but named for the details view; its value "Button_Restore"
	 * follows the same Button_ pattern as the tool checkboxes.
	 */
	public final static String DETAILS_VIEW_RESTORE_STATE_CHECKBOX    		= "Button_Restore";
	/**
	 * Key under which the daemon port is saved; the default for it is the int constant that
	 * follows, not a String.
	 */
	public final static String TPF_DAEMON_PORT						  		= "Text_TPF_Daemon_Port";
	/**
	 * Default daemon port, 8234, inside the TCP port range 0 to 65535. It is an int while the key
	 * above is a String, so a value saved as text needs Integer.parseInt before comparison:
	 * Integer.parseInt("8234") returns 8234, and a non-numeric string throws
	 * NumberFormatException.
	 */
	public final static int    DEFAULT_TPF_DAEMON_PORT				  		= 8234;
	
	/**
	 * Persistence related constants
	 */
	public final static String BUILD_PROP_PERSIST_ID    = "com.ibm.tpf.core.build.properties";
	/**
	 * Build property keys; each value begins with "Build_Prop_", which keeps them apart from the
	 * "Build_Button" keys of the build group below.
	 */
	public final static String BUILD_PROP_LIST_INPUTS   = "Build_Prop_List_Inputs";
	public final static String BUILD_PROP_TEXT_OPTIONS  = "Build_Prop_Text_Options";
	public final static String BUILD_PROP_TEXT_ARGUMENTS  = "Build_Prop_Text_Arguments";


	/**
	 * Persistence related constants
	 */
	public final static String BUILD_PERSIST_ID         = "com.ibm.tpf.core.build";
	/**
	 * Group key for the build method radio buttons; the three keys that follow name its members,
	 * for project build, makefile and JCL submit.
	 */
	public final static String BUILD_BUTTONS_RADIO      = "Build_Buttons_Radio";
	public final static String BUILD_BUTTON_PROJ_BUILD  = "Build_Button_Project_Build";
	public final static String BUILD_BUTTON_MAKEFILE    = "Build_Button_Makefile";
	public final static String BUILD_BUTTON_JCL_SUBMIT  = "Build_Button_JCL_Submit";
	
	/**
	 * Editor keys for the makefile and JCL files; their values begin with "File_Editor_", so they
	 * are distinct from the Build_Button keys for the same two kinds of file.
	 */
	public final static String BUILD_FILE_EDITOR_MAKEFILE  = "File_Editor_Makefile";
	public final static String BUILD_FILE_EDITOR_JCL        = "File_Editor_JCL";
	
	public final static String MAKEFILE_BUILD_ACTION  = "MakeFile_Build_Action";

	/**
	 * Persistence related constants
	 */
	public final static String ASSEMBLE_PERSIST_ID 				= "com.ibm.tpf.core.assemble";
	/**
	 * Assemble text keys; every assemble value begins with "Assemble_", so none can equal a
	 * Compile_ or GCC_ key.
	 */
	public final static String ASSEMBLE_TEXT_OUTPUT_FILENAME 	= "Assemble_Text_Output_Filename";
	public final static String ASSEMBLE_TEXT_EXCLUSION_FILENAME = "Assemble_Text_Exclusion_Filename";
	public final static String ASSEMBLE_TEXT_ADATA_LOCATION 	= "Assemble_Text_ADATA_location";
	public final static String ASSEMBLE_TEXT_ADATA_ALLOCATION 	= "Assemble_Text_ADATA_Allocation";
	public final static String ASSEMBLE_TEXT_SEARCH_PATH 		= "Assemble_Text_Search_Path";

	/**
	 * Group key for the file-management checkboxes; the three keys after it (generate ADATA,
	 * generate debug info, LIBMAC) are listed as its members. The group value has "Buttons" where
	 * members have "Button", a one-letter difference that is easy to mistype.
	 */
	public final static String ASSEMBLE_BUTTONS_FILE_MANAGEMENT    = "Assemble_Buttons_File_Management";
	public final static String ASSEMBLE_BUTTON_GENERATE_ADATA      = "Assemble_Button_Generate_ADATA";
	public final static String ASSEMBLE_BUTTON_GENERATE_DEBUG_INFO = "Assemble_Button_Generate_Debug_Info";
	public final static String ASSEMBLE_BUTTON_LIBMAC              = "Assemble_Button_LIBMAC";
	/**
	 * A text key placed among the button keys; its value begins with "Assemble_Text_", not
	 * "Assemble_Button_".
	 */
	public final static String ASSEMBLE_TEXT_FLAG                  = "Assemble_Text_Flag";

	/**
	 * The XOBJECT text key and ASSEMBLE_BUTTON_XOBJECT below are distinct strings, one for the
	 * text field and one for the checkbox, so each is saved on its own.
	 */
	public final static String ASSEMBLE_TEXT_XOBJECT           = "Assemble_Text_XOBJECT";

	/**
	 * Code-control group key; OBJECT, RENT and XOBJECT follow as its member keys.
	 */
	public final static String ASSEMBLE_BUTTONS_CODE_CONTROL = "Assemble_Buttons_Code_Control";
	public final static String ASSEMBLE_BUTTON_OBJECT         = "Assemble_Button_OBJECT";
	public final static String ASSEMBLE_BUTTON_RENT           = "Assemble_Button_RENT";
	public final static String ASSEMBLE_BUTTON_XOBJECT        = "Assemble_Button_XOBJECT";

	public final static String ASSEMBLE_TEXT_LINECOUNT           = "Assemble_Text_Linecount";
	public final static String ASSEMBLE_TEXT_LIST_FILENAME       = "Assemble_Text_List_Filename";

	/**
	 * The XREF text key and ASSEMBLE_BUTTON_XREF below differ only in Text against Button, so the
	 * field text and the checkbox state are kept under separate keys.
	 */
	public final static String ASSEMBLE_TEXT_XREF           = "Assemble_Text_XREF";	

	/**
	 * Listings group key; DXREF, ESD, list filename, RLD and XREF follow as its five member keys.
	 */
	public final static String ASSEMBLE_BUTTONS_LISTINGS = "Assemble_Buttons_Listings";
	public final static String ASSEMBLE_BUTTON_DXREF      = "Assemble_Button_DXREF";
	public final static String ASSEMBLE_BUTTON_ESD        = "Assemble_Button_ESD";
	/**
	 * Differs from ASSEMBLE_TEXT_LIST_FILENAME only in Button against Text, so the checkbox and
	 * the file name field are saved separately.
	 */
	public final static String ASSEMBLE_BUTTON_LIST_FILENAME   = "Assemble_Button_List_Filename";
	public final static String ASSEMBLE_BUTTON_RLD        = "Assemble_Button_RLD";
	public final static String ASSEMBLE_BUTTON_XREF       = "Assemble_Button_XREF";

	public final static String ASSEMBLE_TEXT_OTHER_OPT       = "Assemble_Text_Other_Opt";
	public final static String ASSEMBLE_TEXT_ASMAOPT  = "Assemble_Text_ASMAOPT";

	/**
	 * Persistence related constants
	 */
	public final static String BUILD_AND_LINK_OPTIONS_PERSIST_ID = "com.ibm.tpf.core.buildandlinkoptions";

	/**
	 * General persistence ids
	 */
	public final static String COMPILE_GENERAL_PERSIST_ID    = "com.ibm.tpf.core.compileGeneral";
	/**
	 * Compile settings are split over four ids: general (declared just above), listing, diagnostic
	 * and other. Each is a full literal; none is built from another.
	 */
	public final static String COMPILE_LIST_PERSIST_ID       = "com.ibm.tpf.core.compileListing";
	public final static String COMPILE_DIAGNOSTIC_PERSIST_ID = "com.ibm.tpf.core.compileDiagnostic";
	public final static String COMPILE_OTHER_PERSIST_ID      = "com.ibm.tpf.core.compileOther";

	public final static String COMPILE_TEXT_OUTPUT_FILENAME = "Compile_Text_Output_Filename";
	public final static String COMPILE_TEXT_INCLUDE_PATH 	= "Compile_Text_Include_Path";
	public final static String COMPILE_TEXT_SYSTEM_INCLUDE_PATH = "Compile_Text_System_Include_Path";
	public final static String COMPILE_TEXT_LOCATION 	= "Compile_Text_Location";
	public final static String COMPILE_TEXT_DEFINE_MACROS 	= "Compile_Text_Define_Macros";
	/**
	 * SEQ_N and SEQ_M are two text keys that differ by one letter; the sequence-number checkboxes
	 * further down have keys of their own.
	 */
	public final static String COMPILE_TEXT_SEQ_N     = "Compile_Text_SEQ_N";
	public final static String COMPILE_TEXT_SEQ_M     = "Compile_Text_SEQ_M";
	/**
	 * CSECT has both this text key and COMPILE_BUTTON_CSECT; the two values differ in Text against
	 * Button.
	 */
	public final static String COMPILE_TEXT_CSECT     = "Compile_Text_CSECT";	

	/**
	 * General compile group key; twelve button keys follow, from TEMPINC through OPTIMIZE.
	 */
	public final static String COMPILE_BUTTONS_GENERAL    = "Compile_Buttons_General";
	public final static String COMPILE_BUTTON_TEMPINC     = "Compile_Button_TEMPINC";
	public final static String COMPILE_BUTTON_PPONLY      = "Compile_Button_PPONLY";
	public final static String COMPILE_BUTTON_SEQNUMBER   = "Compile_Button_SEQNUMBER";
	/**
	 * Its value extends COMPILE_BUTTON_SEQNUMBER's value with "_VERSION", so a startsWith test on
	 * the shorter key would also match this one.
	 */
	public final static String COMPILE_BUTTON_SEQNUMBER_VERSION   = "Compile_Button_SEQNUMBER_VERSION";	
	public final static String COMPILE_BUTTON_CSECT       = "Compile_Button_CSECT";
	public final static String COMPILE_BUTTON_DLL         = "Compile_Button_DLL";
	public final static String COMPILE_BUTTON_CALLBACKANY = "Compile_Button_CALLBACKANY";
	public final static String COMPILE_BUTTON_EXPORTALL   = "Compile_Button_EXPORTALL";
	public final static String COMPILE_BUTTON_LONGNAME    = "Compile_Button_LONGNAME";
	public final static String COMPILE_BUTTON_RENT        = "Compile_Button_RENT";
	public final static String COMPILE_BUTTON_START       = "Compile_Button_START";
	public final static String COMPILE_BUTTON_OPTIMIZE    = "Compile_Button_OPTIMIZE";

	/**
	 * Listing group key; the six keys from AGGREGATE to XREF follow directly after it, and EXPMAC,
	 * LIST and SOURCE come after a blank line.
	 */
	public final static String COMPILE_BUTTONS_LISTING    = "Compile_Buttons_Listing";
	public final static String COMPILE_BUTTON_AGGREGATE   = "Compile_Button_AGGREGATE";
	public final static String COMPILE_BUTTON_ATTRIBUTE   = "Compile_Button_ATTRIBUTE";
	public final static String COMPILE_BUTTON_FULL        = "Compile_Button_FULL";
	public final static String COMPILE_BUTTON_OFFSET      = "Compile_Button_OFFSETCheckbox";
	public final static String COMPILE_BUTTON_SHOWINC     = "Compile_Button_SHOWINC";
	public final static String COMPILE_BUTTON_XREF        = "Compile_Button_XREF";

	public final static String COMPILE_BUTTON_EXPMAC      = "Compile_Button_EXPMAC";
	public final static String COMPILE_BUTTON_LIST        = "Compile_Button_LIST";
	public final static String COMPILE_BUTTON_SOURCE      = "Compile_Button_SOURCE";
	public final static String COMPILE_TEXT_LIST_FILENAME       = "Compile_Text_List_Filename";
	

	/**
	 * Unlike the four language-specific other-options keys near the top, this key names no
	 * language; all five values begin with "Compile_Text_Other_Options", so only an exact
	 * comparison picks one.
	 */
	public final static String COMPILE_TEXT_OTHER_OPTIONS        = "Compile_Text_Other_Options";
	public final static String COMPILE_COMBO_LEVEL               = "Compile_Combo_Level";
	public final static String COMPILE_TEXT_PPONLY_FILENAME      = "Compile_Text_PPONLY_Filename";

	/**
	 * Group key for three choices, CHECKOUT, INFO and TEST; each has its own group of sub-keys
	 * further down, named COMPILE_BUTTONS_CHECKOUT, COMPILE_BUTTONS_INFO and COMPILE_BUTTONS_TEST.
	 */
	public final static String COMPILE_BUTTONS_GROUP             = "Compile_Buttons_Group";
	/**
	 * COMPILE_BUTTON_CHECKOUT ("Compile_Button_CHECKOUT") and COMPILE_BUTTONS_CHECKOUT
	 * ("Compile_Buttons_CHECKOUT") differ by a single s in both name and value; the first follows
	 * the group key above, the second names a group of its own.
	 */
	public final static String COMPILE_BUTTON_CHECKOUT           = "Compile_Button_CHECKOUT";
	public final static String COMPILE_BUTTON_INFO               = "Compile_Button_INFO";
	public final static String COMPILE_BUTTON_TEST               = "Compile_Button_TEST";

	/**
	 * Group of checkout sub-option keys; ALL and NONE come right after it, then eleven option keys
	 * from ACCURACY through TRUNC.
	 */
	public final static String COMPILE_BUTTONS_CHECKOUT     = "Compile_Buttons_CHECKOUT";
	public final static String COMPILE_BUTTON_CHECKOUT_ALL  = "Compile_Button_CHECKOUT_ALL";
	public final static String COMPILE_BUTTON_CHECKOUT_NONE = "Compile_Button_CHECKOUT_NONE";

	/**
	 * Several checkout keys resemble info keys further down without being equal: GENERAL against
	 * GEN and GNR, PARM against PAR, PORT against POR, PPCHECK against PPC, PPTRACE against PPT.
	 * Each pair has different values, so the two groups store their states separately.
	 */
	public final static String COMPILE_BUTTON_ACCURACY      = "Compile_Button_ACCURACY";
	public final static String COMPILE_BUTTON_ENUM          = "Compile_Button_ENUM";
	public final static String COMPILE_BUTTON_EXTERN        = "Compile_Button_EXTERN";
	public final static String COMPILE_BUTTON_GENERAL       = "Compile_Button_GENERAL";
	public final static String COMPILE_BUTTON_GOTO          = "Compile_Button_GOTO";
	public final static String COMPILE_BUTTON_INIT          = "Compile_Button_INIT";
	public final static String COMPILE_BUTTON_PARM          = "Compile_Button_PARM";
	public final static String COMPILE_BUTTON_PORT          = "Compile_Button_PORT";
	public final static String COMPILE_BUTTON_PPCHECK       = "Compile_Button_PPCHECK";
	public final static String COMPILE_BUTTON_PPTRACE       = "Compile_Button_PPTRACE";
	public final static String COMPILE_BUTTON_TRUNC         = "Compile_Button_TRUNC";

	/**
	 * Info group key; twenty three-letter keys follow, CLS through VFT, then INFO_ALL and
	 * INFO_NONE.
	 */
	public final static String COMPILE_BUTTONS_INFO         = "Compile_Buttons_INFO";
	public final static String COMPILE_BUTTON_CLS           = "Compile_Button_CLS";
	public final static String COMPILE_BUTTON_CMP           = "Compile_Button_CMP";
	public final static String COMPILE_BUTTON_CND           = "Compile_Button_CND";
	public final static String COMPILE_BUTTON_CNV           = "Compile_Button_CNV";
	public final static String COMPILE_BUTTON_CNS           = "Compile_Button_CNS";
	public final static String COMPILE_BUTTON_CPY           = "Compile_Button_CPY";
	public final static String COMPILE_BUTTON_EFF           = "Compile_Button_EFF";
	public final static String COMPILE_BUTTON_ENU           = "Compile_Button_ENU";
	public final static String COMPILE_BUTTON_GNR           = "Compile_Button_GNR";
	public final static String COMPILE_BUTTON_GEN           = "Compile_Button_GEN";
	public final static String COMPILE_BUTTON_LAN           = "Compile_Button_LAN";
	public final static String COMPILE_BUTTON_PAR           = "Compile_Button_PAR";
	public final static String COMPILE_BUTTON_POR           = "Compile_Button_POR";
	public final static String COMPILE_BUTTON_PPC           = "Compile_Button_PPC";
	public final static String COMPILE_BUTTON_PPT           = "Compile_Button_PPT";
	public final static String COMPILE_BUTTON_REA           = "Compile_Button_REA";
	public final static String COMPILE_BUTTON_RET           = "Compile_Button_RET";
	public final static String COMPILE_BUTTON_TRD           = "Compile_Button_TRD";
	public final static String COMPILE_BUTTON_UND           = "Compile_Button_UND";
	public final static String COMPILE_BUTTON_VFT           = "Compile_Button_VFT";
	/**
	 * INFO_ALL and INFO_NONE mirror CHECKOUT_ALL and CHECKOUT_NONE; their values differ only in
	 * INFO against CHECKOUT.
	 */
	public final static String COMPILE_BUTTON_INFO_ALL      = "Compile_Button_INFO_ALL";
	public final static String COMPILE_BUTTON_INFO_NONE     = "Compile_Button_INFO_NONE";

	public final static String COMPILE_BUTTON_USE           = "Compile_Button_USE";

	/**
	 * Test group key; HOOK, SYM, BLOCK, LINE and PATH follow as its five member keys.
	 */
	public final static String COMPILE_BUTTONS_TEST         = "Compile_Buttons_TEST";
	public final static String COMPILE_BUTTON_HOOK          = "Compile_Button_HOOK";
	public final static String COMPILE_BUTTON_SYM           = "Compile_Button_SYM";
	public final static String COMPILE_BUTTON_BLOCK         = "Compile_Button_BLOCK";
	public final static String COMPILE_BUTTON_LINE          = "Compile_Button_LINE";
	public final static String COMPILE_BUTTON_PATH          = "Compile_Button_PATH";	
	
	/**
	 * Persistence constants for the build target pages
	 */
	public final static String DLM_BUILD_TARGET_PERSIST_ID             = "com.ibm.tpf.core.DLMBuildTarget";
	/**
	 * Ids for the build target pages; each is a full literal in the core namespace.
	 */
	public final static String SIDEDECK_PERSIST_ID                     = "com.ibm.tpf.core.Sidedeck";
	public final static String LOADSET_BUILD_TARGET_PERSIST_ID         = "com.ibm.tpf.core.LOADSETBuildTarget";	
	/**
	 * Its value is the LOADSET target id followed by ".Inputs", but written out in full, so
	 * renaming the LOADSET id leaves this one unchanged.
	 */
	public final static String LOADSET_BUILD_TARGET_INPUTS_PERSIST_ID  = "com.ibm.tpf.core.LOADSETBuildTarget.Inputs";	
	public final static String LLM_CBUILD_BUILD_TARGET_PERSIST_ID      = "com.ibm.tpf.core.LLMCBUILDBuildTarget";
	public final static String LLM_LIBI_BUILD_TARGET_PERSIST_ID        = "com.ibm.tpf.core.LLMLIBIBuildTarget";
	public final static String DLL_BUILD_TARGET_PERSIST_ID             = "com.ibm.tpf.core.DLLBuildTarget";
	/**
	 * The DLM and TPF sidedeck ids differ only in their first word; both values are plain names
	 * without a namespace.
	 */
	public final static String DLM_DLL_SIDEDECK_ID =  "DLM_DLL_Sidedeck";
	public final static String TPF_DLL_SIDEDECK_ID = "TPF_DLL_Sidedeck";
	public final static String OBJECT_FILE_TYPE = "Object_File_Type";
	
	/**
	 * DLM Build Target persistence related constants
	 */
	public final static String DLM_TEXT_VERSION      = "DLM_Text_Version";
	public final static String DLM_TEXT_CSTRTDVERSION= "DLM_Text_CSTRTDVersion";
	public final static String DLM_TEXT_OUTLOCATION  = "DLM_Text_OutLocation";
	public final static String DLM_TEXT_PRELINK_OPTS = "DLM_Text_Prelink_Opts";
	public final static String DLM_TEXT_LINK_OPTS    = "DLM_Text_Link_Opts";
	public final static String DLM_COMBO_PROJECT     = "DLM_Combo_Project";
	
	/**
	 * Build script combo tokens are short upper-case words, unlike the mixed-case keys around
	 * them. "PROJ" occurs inside "DLMPROJ", "DLLPROJ" and "PROJECTINFO", so a contains or indexOf
	 * search for the LLM token matches all four project tokens; only equals picks out the right
	 * one.
	 */
	public final static String BUILD_SCRIPT_COMBO_DLM_PROJECT = "DLMPROJ";	
	public final static String BUILD_SCRIPT_COMBO_LLM_PROJECT = "PROJ";	
	public final static String BUILD_SCRIPT_COMBO_DLL_PROJECT = "DLLPROJ";	
	public final static String BUILD_SCRIPT_COMBO_LSET_PROJECT = "PROJECTINFO";		
	public final static String BUILD_SCRIPT_COMBO_LSET_JCL = "JCLTEMP";	
	
	public final static String DLM_LIST_INPUT        = "DLM_List_Input";
	public final static String DLM_LIST_TEXT         = "DLM_List_Text";
	public final static String DLM_BUTTON_PRELINK    = "DLM_Button_Prelink";
	public final static String DLM_BUTTON_LINK       = "DLM_Button_Link";
	/**
	 * Group key for the prelink and link checkboxes declared just above it; here the group key
	 * follows its members instead of preceding them.
	 */
	public final static String DLM_BUTTONS_BUILD     = "DLM_Buttons_Build";
	
	/**
	 * LOADSET Build Target persistence related constants
	 */
	public final static String LOADSET_TEXT_ADATAPATH          = "LOADSET_Text_ADATAPath";
	public final static String LOADSET_TEXT_PDS_ADATAPATH      = "LOADSET_Text_PDS_ADATAPath";
	public final static String LOADSET_TEXT_JCL_TEMPLATE       = "LOADSET_Text_JCL_Template";
	
	/**
	 * Three combo keys for system, VRDR and GDS information, then a text key for the data file.
	 */
	public final static String LOADSET_COMBO_SYSINFO            = "LOADSET_Combo_SysInfo";
	public final static String LOADSET_COMBO_VRDRINFO           = "LOADSET_Combo_VRDRInfo";
	public final static String LOADSET_COMBO_GDSINFO            = "LOADSET_Combo_GDSInfo";
	public final static String LOADSET_TEXT_DATAFILE            = "LOADSET_Text_DataFile";

	public final static String LOADSET_COMBO_LSETTYPE          = "LOADSET_Combo_LSETType";	
	public final static String LOADSET_LIST_LSETINPUT          = "LOADSET_List_LSETInput";

	/**
	 * GDS and VRDR radio buttons each have their own key; LOADSET_OUTPUT_SYSTEM_TYPE below has an
	 * upper-case value, unlike the mixed-case keys next to it.
	 */
	public final static String LOADSET_RADIO_GDS 				= "LOADSET_Radio_GDS";
	public final static String LOADSET_RADIO_VRDR 				= "LOADSET_Radio_VRDR";
	public final static String  LOADSET_OUTPUT_SYSTEM_TYPE     = "LOADSET_OUTPUT_SYSTEM_TYPE";	
	
	/**
	 * The VRDR user id and GDS volume text keys go with the VRDR and GDS radio keys above.
	 */
	public final static String LOADSET_TEXT_VRDR_USERID 		= "LOADSET_Text_VRDR_UserID";
	public final static String LOADSET_TEXT_GDS_VOLUME  		= "LOADSET_Text_GDS_Volume";	

	/**
	 * LLM_CBUILD Build Target persistence related constants
	 */
	public final static String LLM_CBUILD_TEXT_VECTOR_OBJECT           = "LLM_CBUILD_Text_Vector_Object";
	public final static String LLM_CBUILD_TEXT_VECTOR_PDS              = "LLM_CBUILD_Text_Vector_PDS";
	public final static String LLM_CBUILD_TEXT_VERSION                 = "LLM_CBUILD_Text_Version";
	public final static String LLM_CBUILD_TEXT_CSTRTLVERSION           = "LLM_CBUILD_Text_CSTRTLVersion";
	public final static String LLM_CBUILD_TEXT_OUTLOCATION             = "LLM_CBUILD_Text_OutLocation";
	public final static String LLM_CBUILD_TEXT_PRELINK_OPTS            = "LLM_CBUILD_Text_Prelink_Opts";
	public final static String LLM_CBUILD_TEXT_LINK_OPTS               = "LLM_CBUILD_Text_Link_Opts";
	
	public final static String LLM_CBUILD_BUTTON_PRELINK               = "LLM_CBUILD_Button_Prelink";
	public final static String LLM_CBUILD_BUTTON_LINK                  = "LLM_CBUILD_Button_Link";
	/**
	 * Group key for the two checkboxes above, following them as in the DLM block.
	 */
	public final static String LLM_CBUILD_BUTTONS_BUILD                = "LLM_CBUILD_Buttons_Build";	

	/**
	 * LLM_LIBI Build Target persistence related constants
	 */
	public final static String LLM_LIBI_TEXT_INTERFACE_SRC          = "LLM_LIBI_Text_Interface_Src";	
	public final static String LLM_LIBI_TEXT_OUT_PDS                = "LLM_LIBI_Text_Out_PDS";
	public final static String LLM_LIBI_TEXT_VECTOR_OBJECT          = "LLM_LIBI_Text_Vector_Object";
	public final static String LLM_LIBI_TEXT_VECTOR_PDS             = "LLM_LIBI_Text_Vector_PDS";
	
	/**
	 * DLL Build Target persistence related constants
	 */
	public final static String DLL_TEXT_VERSION              = "DLL_Text_Version";
	public final static String DLL_TEXT_CSTDLLVERSION        = "DLL_Text_CSTRTDVersion";
	public final static String DLL_TEXT_OUTLOCATION          = "DLL_Text_OutLocation";
	public final static String DLL_TEXT_SIDEDECK             = "DLL_Text_Sidedeck";
	public final static String DLL_TEXT_PRELINK_OPTS         = "DLL_Text_Prelink_Opts";
	public final static String DLL_TEXT_LINK_OPTS            = "DLL_Text_Link_Opts";
	
	public final static String DLL_LIST_INPUT                = "DLL_List_Input";
	public final static String DLL_LIST_TEXT                 = "DLL_List_Text";
	public final static String DLL_BUTTON_DELPDS             = "DLL_Button_DelPDS";
	public final static String DLL_BUTTON_PRELINK            = "DLL_Button_Prelink";
	public final static String DLL_BUTTON_LINK               = "DLL_Button_Link";
	public final static String DLL_BUTTONS_DLL               = "DLL_Buttons_DLL";
	
	/**
	 * Default Build Actions persistence related constants
	 */
	public final static String DEFAULT_BUILD_ACTIONS_ID      = "Default_Build_Actions";
	public final static String DEFAULT_BUILD_ACTIONS_MAP     = "Default_Build_Actions_Map";
	

	/**
	 * Persistence related constants
	 */
	
	public final static String GCC_GENERAL_PERSIST_ID    = "com.ibm.tpf.core.GCCGeneral";
	/**
	 * GCC settings use three ids, general, diagnostic and other, separate from the four compile
	 * ids above.
	 */
	public final static String GCC_DIAGNOSTIC_PERSIST_ID = "com.ibm.tpf.core.GCCDiagnostic";
	public final static String GCC_OTHER_PERSIST_ID      = "com.ibm.tpf.core.GCCOther";
	
	public final static String GCC_TEXT_MACROS 	        = "GCC_Text_Macros";
	public final static String GCC_TEXT_PPFILENAME      = "GCC_Text_PPFilename";
	public final static String GCC_TEXT_OUTPUT_FILENAME = "GCC_Text_Output_Filename";
	/**
	 * First and second include path keys are separate text entries.
	 */
	public final static String GCC_TEXT_FIRSTINCPATH    = "GCC_Text_FIRSTINCPATH";
	public final static String GCC_TEXT_SCNDINCPATH     = "GCC_Text_SCNDINCPATH";

	/**
	 * General GCC group key; nine button keys and the level combo follow.
	 */
	public final static String GCC_BUTTONS_GENERAL           = "GCC_Buttons_General";
	public final static String GCC_BUTTON_OPTLEVEL           = "GCC_Button_OPTLEVEL";
	public final static String GCC_BUTTON_FORCEMEM           = "GCC_Button_FORCEMEM";
	public final static String GCC_BUTTON_GENPIC             = "GCC_Button_GENPIC";
	public final static String GCC_BUTTON_VERBASM            = "GCC_Button_VERBASM";	
	public final static String GCC_BUTTON_IGNOREBLD          = "GCC_Button_IGNOREBLD";
	public final static String GCC_BUTTON_UNSIGNEDCHR        = "GCC_Button_UNSIGNEDCHR";
	public final static String GCC_BUTTON_ANSICHC            = "GCC_Button_ANSICHC";
	public final static String GCC_BUTTON_ACCCTLCHC          = "GCC_Button_ACCCTLCHC";
	public final static String GCC_BUTTON_IGNOREPATH         = "GCC_Button_IGNOREPATH";	
	public final static String GCC_COMBO_LEVEL               = "GCC_Combo_LEVEL";	

	/**
	 * Diagnostic group key; twelve checkbox keys follow, then the DWARF level combo. These values
	 * use mixed case after "GCC_Button_" (regAlloc, loopOpt), and lookups are case sensitive, so
	 * "GCC_Button_RegAlloc" would not match.
	 */
	public final static String GCC_BUTTONS_DIAGNOSTIC        = "GCC_Buttons_Diagnostic";
	public final static String GCC_BUTTON_REGALLOC           = "GCC_Button_regAlloc";
	public final static String GCC_BUTTON_LOOPOPT            = "GCC_Button_loopOpt";
	public final static String GCC_BUTTON_FLOWANAL           = "GCC_Button_flowAnal";
	public final static String GCC_BUTTON_MACRODEFS          = "GCC_Button_macroDefs";
	public final static String GCC_BUTTON_ALLOPTIONS         = "GCC_Button_allOptions";
	public final static String GCC_BUTTON_MISSPROTO          = "GCC_Button_missProto";
	public final static String GCC_BUTTON_TYPECONV           = "GCC_Button_typeConv";
	public final static String GCC_BUTTON_REDDECLS           = "GCC_Button_redDecls";
	public final static String GCC_BUTTON_UNINITVAR          = "GCC_Button_unInitVar";
	public final static String GCC_BUTTON_UNUSEDVAR          = "GCC_Button_unusedVar";	
	public final static String GCC_BUTTON_SAVETEMPS          = "GCC_Button_saveTemps";	
	/**
	 * The genDWARF checkbox and GCC_COMBO_DWARFLEVEL are separate keys.
	 */
	public final static String GCC_BUTTON_GENDWARF           = "GCC_Button_genDWARF";	
	public final static String GCC_COMBO_DWARFLEVEL          = "GCC_Combo_DWARFLEVEL";		

	/**
	 * Other group key; eight checkbox keys follow, then the listing file name text key.
	 */
	public final static String GCC_BUTTONS_OTHER             = "GCC_Buttons_Other";
	public final static String GCC_BUTTON_OMITFORMS          = "GCC_Button_omitFormProcessing";
	public final static String GCC_BUTTON_INCASSMLIST        = "GCC_Button_includeAssemblyListing";
	public final static String GCC_BUTTON_INCHLVLSRC         = "GCC_Button_includeHighLevelSource";
	public final static String GCC_BUTTON_REMDBGDIR          = "GCC_Button_removeDebugDirectives";
	public final static String GCC_BUTTON_ASSMLIST           = "GCC_Button_assemblyListing";
	public final static String GCC_BUTTON_SHROBJ             = "GCC_Button_prodSharedObj";
	public final static String GCC_BUTTON_USESYSLIB          = "GCC_Button_useSysLibs";
	public final static String GCC_BUTTON_USESTARTUP         = "GCC_Button_useSysStartupFiles";
	public final static String GCC_TEXT_LSTFILE               = "GCC_Text_listingFilename";

	/**
	 * C, C++ and common option texts are three separate keys, with libNames after them as a
	 * fourth.
	 */
	public final static String GCC_TEXT_COPTS               = "GCC_Text_COptions";
	public final static String GCC_TEXT_CPPOPTS              = "GCC_Text_CppOptions";
	public final static String GCC_TEXT_COMOPTS               = "GCC_Text_CommonOptions";
	public final static String GCC_TEXT_LIBNAMES 	       = "GCC_Text_libNames";


	
	/**
	 * Load Systems Info persistence related constants
	 */
	public final static String LOADSET_SYSTEMS_INFO_ID     = "Loadset_Systems_Info";
	public final static String LOADSET_SYSTEMS_INFO_TABLE  = "Loadset_Systems_Info_Table";
	public final static String LOADSET_SYSTEMS_INFO_VRDR_TABLE  = "Loadset_Systems_Info_VRDR_Table";
	public final static String LOADSET_SYSTEMS_INFO_GDS_TABLE  = "Loadset_Systems_Info_GDS_Table";

	
	/**
	 * Load Options persistence related constants
	 */
	public final static String LOAD_OPTIONS_ID     = "Load_Options";
	/**
	 * Load option keys; most values begin with "Load_Options_Text_", and the radio keys with
	 * "Load_Options_Radio_".
	 */
	public final static String LOAD_OPTIONS_SYSID  = "Load_Options_Text_SYSID";
	public final static String LOAD_OPTIONS_SALVERS = "Load_Options_Text_SALVERS";   
	public final static String LOAD_OPTIONS_PATVERS = "Load_Options_Text_PATVERS";    
	public final static String LOAD_OPTIONS_SALTB =  "Load_Options_Text_SALTB";      
	public final static String LOAD_OPTIONS_ALDRCPL =  "Load_Options_Text_ALDRCPL";   
	/**
	 * GDS and VRDR are two radio keys; the GDS_ keys after them hold GDS details and the VRDR_
	 * keys VRDR ones.
	 */
	public final static String LOAD_OPTIONS_GDS = "Load_Options_Radio_GDS";
	public final static String LOAD_OPTIONS_VRDR = "Load_Options_Radio_VRDR";
	public final static String LOAD_OPTIONS_GDS_OUTPUT_PDS = "Load_Options_Text_GDS_Output_PDS";
	public final static String LOAD_OPTIONS_GDS_VOLUME  = "Load_Options_Text_GDS_Volume";
	public final static String LOAD_OPTIONS_VRDR_SYSTEM =  "Load_Options_Text_VRDR_System";
	public final static String LOAD_OPTIONS_VRDR_USERID = "Load_Options_Text_VRDR_UserID";
	/**
	 * Space settings split into units, primary quantity and secondary quantity, each under its own
	 * key.
	 */
	public final static String LOAD_OPTIONS_GDS_SPACE_UNITS = "Load_Options_Text_GDS_SPACE_UNITS";
	public final static String LOAD_OPTIONS_GDS_SPACE_PRIMARY_QUANTITY="Load_Options_Text_GDS_SPACE_PRIMARY_QUANTITY";
	public final static String LOAD_OPTIONS_GDS_SPACE_SECONDARY_QUANTITY="Load_Options_Text_GDS_SPACE_SECONDARY_QUANTITY";
	public final static String LOAD_OPTIONS_GDS_RECFM = "Load_Options_Text_GDS_RECFM";
	public final static String LOAD_OPTIONS_GDS_BLKSIZE = "Load_Options_Text_GDS_BLKSIZE";
	public final static String LOAD_OPTIONS_GDS_LRECL = "Load_Options_Text_GDS_LRECL";
	public final static String LOAD_OPTIONS_GDS_UNIT = "Load_Options_Text_GDS_UNIT";
	/**
	 * Disposition has keys for status, normal termination and abnormal termination, plus a
	 * delete-existing key.
	 */
	public final static String LOAD_OPTIONS_GDS_DISP_STATUS = "Load_Options_Text_GDS_DISP";
	public final static String LOAD_OPTIONS_GDS_DISP_NORMAL_TERMINATION = "Load_Options_Text_GDS_DISP_NORMAL_TERMINATION";
	public final static String LOAD_OPTIONS_GDS_DISP_ABNORMAL_TERMINATION = "Load_Options_Text_GDS_DISP_ABNORMAL_TERMINATION";
	public final static String LOAD_OPTIONS_GDS_DISP_DELETE_EXISTING_GDS = "Load_Options_GDS_DISP_DELETE_EXISTING_GDS";
	public final static String LOAD_OPTIONS_BUTTONS = "Load_Options_Buttons";

    /**
     * EditorOptions persistence related constants
     */
     public final static String EDITOR_OPTIONS_PERSIST_ID = "Editor_Options"; 
     /**
      * Built as EDITOR_OPTIONS_PERSIST_ID + "_Initial_Commands_List", giving
      * "Editor_Options_Initial_Commands_List". All eight editor option keys are built this way, so
      * renaming EDITOR_OPTIONS_PERSIST_ID renames each of them, and lookups with the new keys will
      * not match entries saved under the old ones.
      */
     public final static String EDITOR_OPTIONS_INIT_CMDS_LIST = EDITOR_OPTIONS_PERSIST_ID + "_Initial_Commands_List";
     public final static String EDITOR_OPTIONS_F1_HELP_FILES_LIST = EDITOR_OPTIONS_PERSIST_ID + "_F1_Help_Files_List";
     /**
      * Gives "Editor_Options_Auto_Comment_Buttons".
      */
     public final static String EDITOR_OPTIONS_AUTO_COMMENT_BUTTONS = EDITOR_OPTIONS_PERSIST_ID + "_Auto_Comment_Buttons";
     /**
      * Gives "Editor_Options_Add_Auto_Comments"; the word order of the suffix differs from the
      * constant name, so search for the value by its own text.
      */
     public final static String EDITOR_OPTIONS_AUTO_COMMENT_ADD_COMMENT = EDITOR_OPTIONS_PERSIST_ID + "_Add_Auto_Comments"; 
     public final static String EDITOR_OPTIONS_AUTO_COMMENT_BASE_COMMENT = EDITOR_OPTIONS_PERSIST_ID + "_Auto_Comments_Base_Comment";
     /**
      * The TPF and user macro file keys differ only in "TPF" against "User".
      */
     public final static String EDITOR_OPTIONS_TPF_MACRO_FILE = EDITOR_OPTIONS_PERSIST_ID + "_TPF_Macro_File"; 
     public final static String EDITOR_OPTIONS_USER_MACRO_FILE = EDITOR_OPTIONS_PERSIST_ID + "_User_Macro_File";
     /**
      * Gives "Editor_Options_Custom_Colour_File", with the same spelling of Colour in both name
      * and value.
      */
     public final static String EDITOR_OPTIONS_CUSTOM_COLOUR_FILE = EDITOR_OPTIONS_PERSIST_ID + "_Custom_Colour_File";


	/**
	 * Systems Host persistence related constants
	 */
	public final static String SYSTEM_HOST_SYSTEM_ID  = "com.ibm.tpf.core.shSystemTab";
	
	/**
	 * Host tab id, next to the system tab id declared just above; the two differ only in their
	 * last segment.
	 */
	public final static String SYSTEM_HOST_HOST_ID    = "com.ibm.tpf.core.shHostTab";
	
	public final static String SYSTEM_HOST_TPFP_TABLE = "Systems_Host_TFPTP_Table";	
	
	/**
	 * Temporary-directory table key; the next three constants are its column tags.
	 */
	public final static String SYSTEM_HOST_TEMPDIR_TABLE = "Systems_Host_TEMPDIR_Table";	
	
	public final static String SYSTEM_HOST_TEMPDIR_TABLE_SYSTEM_COLUMN_TAG = "System";
	
	/**
	 * A column tag containing a space; "User ID".split(" ") gives two parts, "User" and "ID".
	 */
	public final static String SYSTEM_HOST_TEMPDIR_TABLE_USER_ID_COLUMN_TAG =  "User ID";
	
	public final static String SYSTEM_HOST_TEMPDIR_TABLE_LOCATION_COLUMN_TAG =  "Location";	
	
	public final static String SYSTEM_HOST_HFS_TABLE  = "Systems_Host_HFS_Table";
	
	/**
	 * REXEC port, job port and MOUNTED_DRIVE_SSHPORT are three separate keys, all with values
	 * beginning "Systems_Host_Text_".
	 */
	public final static String SYSTEM_HOST_TEXT_REXECPORT = "Systems_Host_Text_REXECPORT";
	
	public final static String SYSTEM_HOST_BUTTON_SINGLE_SOCKET = "Systems_Host_Button_Single_Socket";
	
	public final static String SYSTEM_HOST_TEXT_TIMEOUT = "Systems_Host_Text_TIMEOUT";
	
	public final static String SYSTEM_HOST_TEXT_JOB_PORT = "Systems_Host_Text_Job_Port";
	
	public final static String SYSTEM_HOST_TEXT_SIZE = "Systems_Host_Text_SIZE";
	
	/**
	 * Host checkbox group key; ALLOWOTHER, BBSRMPDS and VALIDATE_LSET follow as member keys.
	 */
	public final static String SYSTEM_HOST_BUTTONS_HOST = "Systems_Host_Buttons_Host";
	
	public final static String SYSTEM_HOST_BUTTON_ALLOWOTHER = "Systems_Host_Button_ALLOWOTHER";
	
	public final static String SYSTEM_HOST_BUTTON_BBSRMPDS = "Systems_Host_Button_BBSRMPDS";
	
	public final static String SYSTEM_HOST_BUTTON_VALIDATE_LSET = "Systems_Host_Button_VALIDATE_LSET";
	
	/**
	 * Retry count and interval for dynamic allocation are two separate text keys.
	 */
	public final static String SYSTEM_HOST_TEXT_DYNALLOC_RETRY = "Systems_Host_Text_DynAlloc_Retry";
	
	public final static String SYSTEM_HOST_TEXT_DYNALLOC_INTV = "Systems_Host_Text_DynAlloc_Interval";
	
	public final static String MOUNTED_DRIVE_SSHPORT = "Systems_Host_Text_sshPort";
	
	/**
	 * Group key for the connection type; the REXEC and SSH member keys further down are this value
	 * with "_REXEC" or "_SSH" appended, so a startsWith test on it matches the group and both
	 * members.
	 */
	public final static String MOUNTED_DRIVE_CONNECTIONTYPE = "Systems_Host_Buttons_MountedDrive_ConnectionType";
	
	/**
	 * Group key for the SSH authentication type; the password and key members are this value plus
	 * "_Password" or "_Key". Its value uses "Button" where the connection type group uses
	 * "Buttons".
	 */
	public final static String MOUNTED_DRIVE_SSH_AUTHTYPE = "Systems_Host_Button_SSH_AuthenticationType";
	
	public final static String MOUNTED_DRIVE_CONNECTIONTYPE_REXEC = "Systems_Host_Buttons_MountedDrive_ConnectionType_REXEC";
	
	public final static String MOUNTED_DRIVE_CONNECTIONTYPE_SSH = "Systems_Host_Buttons_MountedDrive_ConnectionType_SSH";
	
	public final static String MOUNTED_DRIVE_SSH_AUTHTYPE_PASSWORD = "Systems_Host_Button_SSH_AuthenticationType_Password";
	
	public final static String MOUNTED_DRIVE_SSH_AUTHTYPE_KEY = "Systems_Host_Button_SSH_AuthenticationType_Key";
	
	public final static String SYSTEM_HOST_BUTTON_KEEP_TEMP_FILES = "Systems_Host_Button_Keep_Temp_Files";
	
	/**
	 * User Variables Exits Persistence constants
	 */
	
	public final static String USER_VAR_EXIT_ID 	= "com.ibm.tpf.core.userVarExit";
	
	/**
	 * Ids for user variables, user exits and the event listener, next to USER_VAR_EXIT_ID;
	 * separate literals in the same namespace.
	 */
	public final static String USER_VAR_ID 	= "com.ibm.tpf.core.userVar";
	
	public final static String USER_EXIT_ID 	= "com.ibm.tpf.core.userExit";
	
	public final static String EVENT_LISTENER_ID 	= "com.ibm.tpf.core.eventListener";
	
	/**
	 * User variable table key and its two column tags, "Variable" and "Value"; the target system
	 * variable table near the end uses the same two tag strings.
	 */
	public final static String USER_VAR_EXIT_VAR_TABLE = "User_Var_Exit_Var_Table";	
	
	public final static String USER_VAR_EXIT_VAR_TABLE_VAR_COLUMN_TAG = "Variable";
	
	public final static String USER_VAR_EXIT_VAR_TABLE_VALUE_COLUMN_TAG =  "Value";		
	
	/**
	 * Every exit key has an _ARGS partner whose value is the exit value plus "_ARGS":
	 * "User_Var_Exit_Text_JCLEXIT" pairs with "User_Var_Exit_Text_JCLEXIT_ARGS". Each exit key is
	 * thus a prefix of its own partner, so startsWith cannot tell an exit key from its argument
	 * key.
	 */
	public final static String USER_VAR_EXIT_TEXT_JCLEXIT = "User_Var_Exit_Text_JCLEXIT";
	
	public final static String USER_VAR_EXIT_TEXT_CREATEEXIT = "User_Var_Exit_Text_CREATEEXIT";
	
	/**
	 * The rename keys have upper-case values that repeat the constant name; they still follow the
	 * exit plus "_ARGS" pairing.
	 */
	public final static String USER_VAR_EXIT_TEXT_RENAME_PROJ = "USER_VAR_EXIT_TEXT_RENAME_PROJ";

	public final static String USER_VAR_EXIT_TEXT_RENAME_PROJ_ARGS = "USER_VAR_EXIT_TEXT_RENAME_PROJ_ARGS";
	
	public final static String USER_VAR_EXIT_TEXT_RENAME_SUBPROJ = "USER_VAR_EXIT_TEXT_RENAME_SUBPROJ";
	
	public final static String USER_VAR_EXIT_TEXT_RENAME_SUBPROJ_ARGS = "USER_VAR_EXIT_TEXT_RENAME_SUBPROJ_ARGS";
	
	/**
	 * "User_Var_Exit_Text_CREATEEXIT" is not a prefix of this subproject value, so the project and
	 * subproject creation exits stay apart even under startsWith.
	 */
	public final static String USER_VAR_EXIT_TEXT_SUBPROJECT_CREATEEXIT = "User_Var_Exit_Text_SUBPROJECT_CREATEEXIT";

	public final static String USER_VAR_EXIT_TEXT_MSGEXIT = "User_Var_Exit_Text_MSGEXIT";
	
	public final static String USER_VAR_EXIT_TEXT_JCLEXIT_ARGS = "User_Var_Exit_Text_JCLEXIT_ARGS";
	
	public final static String USER_VAR_EXIT_TEXT_CREATEEXIT_ARGS = "User_Var_Exit_Text_CREATEEXIT_ARGS";
	
	public final static String USER_VAR_EXIT_TEXT_SUBPROJECT_CREATEEXIT_ARGS = "User_Var_Exit_Text_SUBPROJECT_CREATEEXIT_ARGS";

	public final static String USER_VAR_EXIT_TEXT_MSGEXIT_ARGS = "User_Var_Exit_Text_MSGEXIT_ARGS";
	
	public final static String USER_VAR_EXIT_TEXT_FILTERCREATEEXIT = "User_Var_Exit_Text_CREATEFILTEREXIT";
	
	public final static String USER_VAR_EXIT_TEXT_FILTERCREATEEXIT_ARGS = "User_Var_Exit_Text_CREATEFILTEREXIT_ARGS";
	
	public final static String USER_VAR_EXIT_TEXT_TARGET_ENV_EXIT = "User_Var_Exit_Text_TARGETENVEXIT";
	
	public final static String USER_VAR_EXIT_TEXT_TARGET_ENV_EXIT_ARGS = "User_Var_Exit_Text_TARGETENVEXIT_ARGS";
	
	public final static String USER_VAR_EXIT_ERROR_REPORT_EXIT = "User_Var_Exit_Text_ERRORREPORT";
	
	public final static String USER_VAR_EXIT_ERROR_REPORT_EXIT_ARGS = "User_Var_Exit_Text_ERRORREPORT_ARGS";
	
	public final static String USER_VAR_EXIT_DEBUGGER_EXIT = "User_Var_Exit_Text_DEBUGGEREXIT";
	
	public final static String USER_VAR_EXIT_DEBUGGER_EXIT_ARGS = "User_Var_Exit_Text_DEBUGGEREXIT_ARGS";
	
	
	/**
	 * Prefix string for the user variables
	 */
	public final static String USER_VAR_PREFIX = "USR_";

	/**
	 * Prefix string for the Target Environment variables
	 */
	public final static String TARGET_ENV_VAR_PREFIX = "TEVAR_";
	
	/**
	 *  Persistence ids for the makefile configuration dialog
	 */
	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_ID 	            = "com.ibm.tpf.core.make.config.tpf.system";
	
	/**
	 * System root list and its PDS variant; the PDS value extends the plain one with "_PDS".
	 */
	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_LIST_TPF_ROOT            = "TPF_Make_List_TPF_Root";	

	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_LIST_TPF_ROOT_PDS            = "TPF_Make_List_TPF_Root_PDS";	
	
	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_TEXT_BSS     = "TPF_Make_Text_BSS";	

	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_TEXT_SS      = "TPF_Make_Text_Subsystem";		

	public static final String TPF_MAKE_CONFIG_APPLICATION_ID 	        = "com.ibm.tpf.core.make.config.application";	

	/**
	 * Application root list and its PDS variant, in the same form as the system root lists.
	 */
	public static final String TPF_MAKE_CONFIG_APPLICATION_LIST_APPL_ROOT   = "TPF_Make_List_Application_Root";	

	public static final String TPF_MAKE_CONFIG_APPLICATION_LIST_APPL_ROOT_PDS   = "TPF_Make_List_Application_Root_PDS";		
	
	public static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_ID 			  = "com.ibm.tpf.core.make.config.build.options";

	/**
	 * Build option keys: a debug-assembly checkbox, a verify-link-references checkbox with a combo
	 * of its own, and a GDwarf level text key.
	 */
	public static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_DBGASM           = "TPF_Make_Button_DBG_ASM";

	public static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_VERIFYLINKREF    = "TPF_Make_Button_Verify_Link_Refs";
	
	public static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_VERIFYLINKREF_COMBO    = "TPF_Make_Combo_Verify_Link_Refs";	

	public static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_GDWARFLEVEL    = "TPF_Make_Text_GDwarf_Level";		

	/**
	 * S390 keys for system name, user id, password, directory and load directory, all beginning
	 * "TPF_Make_Text_S390_".
	 */
	public static final String TPF_MAKE_CONFIG_S390_ID                        ="com.ibm.tpf.core.make.config.S390";       
	public static final String TPF_MAKE_CONFIG_S390_SYSTEM                    ="TPF_Make_Text_S390_SystemName";
	public static final String TPF_MAKE_CONFIG_S390_USER                      ="TPF_Make_Text_S390_UserID";
	public static final String TPF_MAKE_CONFIG_S390_PASSWORD                  ="TPF_Make_Text_S390_Password";
	public static final String TPF_MAKE_CONFIG_S390_DIR                       ="TPF_Make_Text_S390_Dir";
	public static final String TPF_MAKE_CONFIG_S390_LOADDIR                   ="TPF_Make_Text_S390_LoadDir";  

	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_ID 		         = "com.ibm.tpf.core.make.config.build.overrides";

	/**
	 * Override checkboxes; USELOCALMOD, RUNREADELF, RUNOBJDUMP and RUNSTRIP each have a _COMBO
	 * partner further down, while KEEPGOFF and KEEPLISTINGS have none.
	 */
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_USELOCALMOD      = "TPF_Make_Button_Use_Local_Mod";

	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNREADELF        = "TPF_Make_Button_Run_Read_Elf";

	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNOBJDUMP       = "TPF_Make_Button_Run_Obj_Dump";

	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNSTRIP         = "TPF_Make_Button_Run_Strip";

	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_KEEPGOFF         = "TPF_Make_Button_Keep_GOFF";

	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_KEEPLISTINGS       = "TPF_Make_Button_Keep_Listings";

	/**
	 * Group key for the override checkboxes above, declared after them.
	 */
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_BUTTONS           = "TPF_Make_Buttons_Overrides";
	
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_DEFAULT_ENVS       = "TPF_Make_List_Default_Envs";	
	
	/**
	 * Combo partner of USELOCALMOD; its value inserts "Combo_" after "TPF_Make_", so it is not the
	 * checkbox value with a suffix and the two share only "TPF_Make_" as a prefix.
	 */
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_USELOCALMOD_COMBO      = "TPF_Make_Combo_Button_Use_Local_Mod";

	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNREADELF_COMBO        = "TPF_Make_Combo_Button_Run_Read_Elf";

	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNOBJDUMP_COMBO       = "TPF_Make_Combo_Button_Run_Obj_Dump";

	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNSTRIP_COMBO         = "TPF_Make_Combo_Button_Run_Strip";

	
	public static final String TPF_MAKE_CONFIG_ADVANCED_ID		                 = "com.ibm.tpf.core.make.config.advanced";

	public static final String TPF_MAKE_CONFIG_ADVANCED_OTHER 		             = "TPF_Make_Text_Advanced_Config_Options";	
	
	
	public static final String TPF_MAKE_CONFIG_LOADTPF_ID                 = "com.ibm.tpf.core.make.config.advanced";
	
	/**
	 * LOADTPF keys: loadset type combo, then loadset, ZDSMG and loaddeck name text keys.
	 */
	public static final String TPF_MAKE_CONFIG_LOADTPF_LOADSET_TYPE       = "TPF_Make_Combo_Loadtpf_Loadset_Type";
	
	public static final String TPF_MAKE_CONFIG_LOADTPF_LOADSET_NAME	   = "TPF_Make_Text_Loadtpf_Loadset_Name"; 

	public static final String TPF_MAKE_CONFIG_LOADTPF_ZDSMG_NAME       = "TPF_Make_Text_Loadtpf_ZDSMG_Name";		
	
	public static final String TPF_MAKE_CONFIG_LOADTPF_LOADDECK_NAME	   = "TPF_Make_Text_Loadtpf_Loaddeck_Name";		
	
	/**
	 * Group key for the generate-location radio buttons; GENERATE_TO_FILE and GENERATE_TO_TAPE
	 * follow as its two members.
	 */
	public static final String TPF_MAKE_CONFIG_LOADTPF_GENERATE_LOCATION	  = "TPF_Make_Loadtpf_Generate_Location";

	public static final String TPF_MAKE_CONFIG_LOADTPF_GENERATE_TO_FILE   = "TPF_Make_Radio_Loadtpf_Generate_To_File";	

	public static final String TPF_MAKE_CONFIG_LOADTPF_GENERATE_TO_TAPE   = "TPF_Make_Radio_Loadtpf_Generate_To_Tape";	
	
	public static final String TPF_MAKE_CONFIG_LOADTPF_LOADFILE_NAME	   = "TPF_Make_Text_Loadtpf_Loadfile_Name";
	
	/**
	 * Load directory, device, VOLSER, DSN, EXPDT, RETPD, user data and comment each have a
	 * separate text key.
	 */
	public static final String TPF_MAKE_CONFIG_LOADTPF_LOAD_DIR            = "TPF_Make_Text_Loadtpf_Load_Dir";

	public static final String TPF_MAKE_CONFIG_LOADTPF_DEVICE              = "TPF_Make_Text_Loadtpf_Device";

	public static final String TPF_MAKE_CONFIG_LOADTPF_VOLSER              = "TPF_Make_Text_Loadtpf_VOLSER";

	public static final String TPF_MAKE_CONFIG_LOADTPF_DSN                 = "TPF_Make_Text_Loadtpf_DSN";

	public static final String TPF_MAKE_CONFIG_LOADTPF_EXPDT               = "TPF_Make_Text_Loadtpf_EXPDT";

	public static final String TPF_MAKE_CONFIG_LOADTPF_RETPD               = "TPF_Make_Text_Loadtpf_RETPD";

	public static final String TPF_MAKE_CONFIG_LOADTPF_USERDATA            = "TPF_Make_Text_Loadtpf_User_Data";

	public static final String TPF_MAKE_CONFIG_LOADTPF_COMMENT             = "TPF_Make_Text_Loadtpf_Comment";	
	
	/**
	 * Report and trace file names are separate keys.
	 */
	public static final String TPF_MAKE_CONFIG_LOADTPF_REPORT_FILENAME    = "TPF_Make_Text_Loadtpf_Report_FileName";
	
	public static final String TPF_MAKE_CONFIG_LOADTPF_TRACE_FILENAME      = "TPF_Make_Text_Loadtpf_Trace_FileName";	

	public static final String TPF_MAKE_CONFIG_LOADTPF_TLDR_FCTB	       = "TPF_Make_Button_Loadtpf_Loadset_TLDR_FCTB";
	
	/**
	 * FCTB, ELDR and PROG clearing each have a button key and a combo key: FCTB_CLEAR pairs with
	 * TLDR_FCTB_CLEAR, ELDR_CLEAR with ELDR_CLEAR_COMBO, PROG_CLEAR with PROG_CLEAR_COMBO.
	 */
	public static final String TPF_MAKE_CONFIG_LOADTPF_FCTB_CLEAR          = "TPF_Make_Button_Loadtpf_FCTB_Clear";	

	public static final String TPF_MAKE_CONFIG_LOADTPF_TLDR_FCTB_CLEAR     = "TPF_Make_Combo_Loadtpf_FCTB_Clear";		

	public static final String TPF_MAKE_CONFIG_LOADTPF_ELDR_CLEAR          = "TPF_Make_Button_Loadtpf_ELDR_Clear";

	public static final String TPF_MAKE_CONFIG_LOADTPF_PROG_CLEAR          = "TPF_Make_Button_Loadtpf_PROG_Clear";		
	
	public static final String TPF_MAKE_CONFIG_LOADTPF_ELDR_CLEAR_COMBO          = "TPF_Make_Combo_Loadtpf_ELDR_Clear";

	public static final String TPF_MAKE_CONFIG_LOADTPF_PROG_CLEAR_COMBO          = "TPF_Make_Combo_Loadtpf_PROG_Clear";
	
	
	public static final String TPF_MAKE_BUILD_LIST_ID = "com.ibm.tpf.core.make.build.list";

	/**
	 * Build list table key under TPF_MAKE_BUILD_LIST_ID; the load list table key has the same form
	 * under its own id.
	 */
	public static final String TPF_MAKE_BUILD_LIST_TABLE                = "TPF_Make_Build_List_Table";

	public static final String TPF_MAKE_LOAD_LIST_ID = "com.ibm.tpf.core.make.load.list";

	public static final String TPF_MAKE_LOAD_LIST_TABLE                 = "TPF_Make_Load_List_Table";
	
	public static final String TPF_DESCRIPTOR_LOAD_FILE_ID = "com.ibm.tpf.core.descriptor.load.file";

	public static final String TPF_DESCRIPTOR_LOAD_FILE     = "TPF_Ext_Descriptor_Load_File";

	/**
	 * Build list control file choice uses four keys: use external file, the external file name,
	 * use project file, and a selection key. The load list and config keys below repeat this
	 * layout, the config set adding a subproject choice and a merge check.
	 */
	public static final String TPF_MAKE_BUILD_LIST_USE_EXTERNAL_CNTL    =     "TPF_Make_Build_List_Use_Ext_Cntl_File";	

	/**
	 * This constant name ends in mixed-case _File, as does TPF_MAKE_CONFIG_EXTERNAL_CONFIG_File;
	 * Java names are case sensitive, so references must spell them exactly.
	 */
	public static final String TPF_MAKE_BUILD_LIST_EXTERNAL_CNTL_File    =     "TPF_Make_Build_List_Ext_Cntl_File";

	public static final String TPF_MAKE_BUILD_LIST_USE_PROJ_CNTL         =     "TPF_Make_Build_List_Proj_Cntl_File";	
	
	public static final String TPF_MAKE_BUILD_LIST_CNTL_FILE_SELECT      =     "TPF_Make_Build_List_Cntl_File_Selection";	

	public static final String TPF_MAKE_LOAD_LIST_USE_EXTERNAL_LOAD_FILE =     "TPF_Make_Load_List_Use_Ext_Load_File";

	public static final String TPF_MAKE_LOAD_LIST_EXTERNAL_LOAD_FILE	   =     "TPF_Make_Load_List_Ext_Load_File";

	public static final String TPF_MAKE_LOAD_LIST_USE_PROJ_LOAD_FILE     =     "TPF_Make_Load_List_Proj_Load_File";	
	
	public static final String TPF_MAKE_LOAD_LIST_LOAD_FILE_SELECT       =     "TPF_Make_Load_List_Load_File_Selection";	
	
	public static final String TPF_MAKE_CONFIG_USE_EXTERNAL_CONFIG       =     "TPF_Make_Config_Use_Ext_Config_File";

	public static final String TPF_MAKE_CONFIG_EXTERNAL_CONFIG_File      =     "TPF_Make_Config_Ext_Config_File";

	public static final String TPF_MAKE_CONFIG_EXTERNAL_CONFIG_MERGE_CHECK =   "TPF_Make_Config_Ext_Config_Merge_Check";	

	public static final String TPF_MAKE_CONFIG_USE_PROJ_CONFIG           =     "TPF_Make_Config_Proj_Config_File";

	public static final String TPF_MAKE_CONFIG_USE_SUBPROJ_CONFIG        =     "TPF_Make_Config_Subproj_Config_File";	

	public static final String TPF_MAKE_CONFIG_CONFIG_FILE_SELECT        =     "TPF_Make_Config_Config_File_Selection";	

	public static final String TPF_MAKE_CONFIG_ID = "com.ibm.tpf.core.make.config"; 

	/**
	 * Project-level selection: keys for assemble, compile and build target, a group key, and three
	 * level buttons for workspace, system and project.
	 */
	public static final String PROJECT_LEVEL_SELECT_PERSIST_ID = "com.ibm.tpf.core.projectSelectLevel";

	public static final String PROJECT_ASSEMBLE_SELECT = "Project_Assemble_Select";

	public static final String PROJECT_COMPILE_SELECT  = "Project_Compile_Select";

	public static final String PROJECT_BUILD_TARGET_SELECT  = "Project_Build_Target_Select";

	/**
	 * PROJECT_BUTTONS_LEVEL_SELECT names the group and the PROJECT_BUTTON_LEVEL_* keys its
	 * members; names and values differ by Buttons against Button.
	 */
	public static final String PROJECT_BUTTONS_LEVEL_SELECT = "Project_Buttons_Level_Select";

	public static final String PROJECT_BUTTON_LEVEL_WORKSPACE = "Project_Button_Level_Workspace";	

	public static final String PROJECT_BUTTON_LEVEL_SYSTEM = "Project_Button_Level_System";	

	public static final String PROJECT_BUTTON_LEVEL_PROJECT = "Project_Button_Level_Project";	
	
	/**
	 * File-level selection mirrors the project-level set, but its level buttons are only file and
	 * project.
	 */
	public static final String FILE_LEVEL_SELECT_PERSIST_ID   = "com.ibm.tpf.core.fileSelectLevel";

	public static final String FILE_ASSEMBLE_SELECT = "File_Assemble_Select";

	public static final String FILE_COMPILE_SELECT  = "File_Compile_Select";	

	public static final String FILE_BUILD_TARGET_SELECT  = "File_Build_Target_Select";

	public static final String FILE_BUTTONS_LEVEL_SELECT = "File_Buttons_Level_Select";

	public static final String FILE_BUTTON_LEVEL_FILE    = "File_Button_Level_File";

	public static final String FILE_BUTTON_LEVEL_PROJECT    = "File_Button_Level_Project";	
	
	/**
	 * Decorator and validation each have an id and a suffix key; each suffix value is its id value
	 * plus "_Suffix".
	 */
	public static final String TPF_DECORATOR_ID = "TPF_Decorator";

	public static final String TPF_DECORATOR_PROJECT_SUFFIX = "TPF_Decorator_Suffix";
	
	public static final String TPF_VALIDATION_ID = "TPF_Validation";

	public static final String TPF_VALIDATION_PROJECT_SUFFIX = "TPF_Validation_Suffix";		
	
	/**
	 * Trace Levels
	 */
	public final static String TRACE_LEVEL_ZERO = "0";
	/**
	 * Trace levels are Strings, not ints. For single digits "0" to "3" string order and number
	 * order agree, but a two-digit level such as "10" would sort before "2" under compareTo;
	 * Integer.parseInt gives the numeric value.
	 */
	public final static String TRACE_LEVEL_ONE  = "1";
	public final static String TRACE_LEVEL_TWO  = "2";
	public final static String TRACE_LEVEL_THREE = "3";

   

	/**
	 * Constants for project files fields
	 */
	public static final String PROJECT_FILE = "/project.xml";
	/**
	 * The leading slash makes this a piece to append to a folder path: "/work/proj" + PROJECT_FILE
	 * gives "/work/proj/project.xml", while a folder path that already ends in a slash would get a
	 * double slash.
	 */
	public static final String FILTER_PROJECT_FILE = "/filter.xml"; 
	/**
	 * Extensions are held without a period, so suffix tests should add one:
	 * "a.cc".endsWith(cFiles) is true because "cc" ends in "c", while "a.cc".endsWith(PERIOD +
	 * cFiles), that is ".c", is false.
	 */
	public static final String ccFiles       = "cc";
	public static final String cxxFiles       = "cxx";
	public static final String hlaFiles = "hla";
	/**
	 * "s" is the shortest extension; "a.cls".endsWith(sFiles) is true, so here too the period has
	 * to be part of the test.
	 */
	public static final String sFiles        = "s";
	public static final String asmFiles      = "asm";
	public static final String cFiles        = "c";
	public static final String cppFiles      = "cpp";
	public static final String dllFiles      = "dll";
	public static final String llmFiles      = "llm";
	public static final String dlmFiles      = "dlm";
	public static final String lsetFiles     = "lset";
	public static final String dataFiles     = "data";	
	public static final String makeFiles     = "mak";	

	/**
	 * Positions are s=0, asm=1, c=2, cpp=3, dll=4, llm=5, dlm=6, lset=7. Of the thirteen
	 * extensions declared above, cc, cxx, hla, data and mak are not listed, so
	 * Arrays.asList(buildListRankingIndex).indexOf(ccFiles) returns -1. Moving an entry shifts
	 * every entry after it. Being an array, it is not a compile-time constant and is built when
	 * the interface is initialized.
	 */
	public static final String[] buildListRankingIndex = 
	{
		sFiles,
		asmFiles,
		cFiles,
		cppFiles,
		dllFiles,
		llmFiles,
		dlmFiles,
		lsetFiles
	};
	
	/**
	 * OLDR_LSET, ALDR_LSET and TLDR_LSET are 0, 1 and 2, the positions of the matching names in
	 * lsetType, so lsetType[ALDR_LSET] is "ALDR". Reordering lsetType or renumbering these ints
	 * breaks that match.
	 */
	public static final int OLDR_LSET = 0;
	public static final int ALDR_LSET = 1;
	public static final int TLDR_LSET = 2;
	public static final String LSET_TYPE_OLDR  = "OLDR";
	public static final String LSET_TYPE_ALDR  = "ALDR";
	public static final String LSET_TYPE_TLDR  = "TLDR";
	/**
	 * Three entries in the order OLDR, ALDR, TLDR, matching the integer codes above.
	 */
	public static final String[] lsetType = 
	{
		LSET_TYPE_OLDR,
		LSET_TYPE_ALDR,
		LSET_TYPE_TLDR
	};
	/**
	 * Two entries only, OLDR at 0 and TLDR at 1, so the integer codes do not index it:
	 * loadtpf_lsetType[ALDR_LSET] gives "TLDR", and loadtpf_lsetType[TLDR_LSET] throws
	 * ArrayIndexOutOfBoundsException. Entries here are matched by name, not by those codes.
	 */
	public static final String[] loadtpf_lsetType = 
	{
		LSET_TYPE_OLDR,
		LSET_TYPE_TLDR
	};
	
	/**
	 * Miscellaneous constants
	 */
	public static final int PROJECT_FILTER_INCLUDE_SUBFOLDERS = 1;
	/**
	 * Subfolder inclusion is an int flag, 1 to include subfolders and 0 not to.
	 */
	public static final int PROJECT_FILTER_NOT_INCLUDE_SUBFOLDERS = 0;
 	public static final String OPEN_SQUARE_BRACKETS = "[";
	public static final String CLOSE_SQUARE_BRACKETS = "]";
	/**
	 * SPACE_CHAR is a one-space String, not a char; it works in concatenation but cannot be passed
	 * where a char is expected.
	 */
	public static final String SPACE_CHAR = " ";
	public static final String COMMA = ",";
	/**
	 * ASTERIX is "*", a regular-expression metacharacter; "a*b".split(ASTERIX) throws
	 * PatternSyntaxException, while Pattern.quote(ASTERIX) splits on the literal star.
	 */
	public static final String ASTERIX = "*";
	/**
	 * PERIOD is "." and String.split takes a regular expression in which "." matches any
	 * character, so "a.b".split(PERIOD) returns an empty array; Pattern.quote(PERIOD) or "\\."
	 * splits on the literal period.
	 */
	public static final String PERIOD = ".";
	public static final String COLON = ":";
	/**
	 * Build mechanism codes 0, 1 and 2 for LIST, TPFMAKE and JCL; they are ints, unlike the string
	 * keys of the build radio group earlier.
	 */
	public static final int PROJECT_BUILD_MECHANISM_LIST = 0;
	public static final int PROJECT_BUILD_MECHANISM_TPFMAKE = 1;
	public static final int PROJECT_BUILD_MECHANISM_JCL = 2;
	public static final String JCL_FILE_EXTENSION = "jcl";
	/**
	 * The control file name ends in CONTROL_FILE_EXTENSION after its last period, but both are
	 * literals, so changing one alone breaks that match. The load list and config file names have
	 * the same form.
	 */
	public static final String CONTROL_FILE_NAME = "maketpf.cntl";
	public static final String CONTROL_FILE_EXTENSION = "cntl";
	public static final String LOAD_LIST_FILE_NAME = "maketpf.loadfile";
	public static final String LOAD_LIST_FILE_EXTENSION = "loadfile";
	public static final String CONFIG_FILE_NAME_PREFIX = "proj";
	public static final String CONFIG_FILE_NAME = "maketpf.cfg";
	/**
	 * Built as CONFIG_FILE_NAME_PREFIX + PERIOD + CONFIG_FILE_NAME, that is "proj" + "." +
	 * "maketpf.cfg" = "proj.maketpf.cfg"; changing any of the three parts changes this name.
	 */
	public static final String PROJECT_CONFIG_FILE_NAME = CONFIG_FILE_NAME_PREFIX +
	                                                             PERIOD+
	                                                             CONFIG_FILE_NAME;
	
	/**
	 * ";" has no special meaning in regular expressions, so "a;b".split(MULTIPLE_PATH_SEPARATOR)
	 * returns "a" and "b"; an empty entry, as in "a;;b", comes back as an empty string between
	 * them.
	 */
	public static final String MULTIPLE_PATH_SEPARATOR = ";";
	
    public static final String LOADTPF_FILE_EXTENSION = "loadtpf";
    /**
     * "loadproject" is a prefix of "loadproject2", so
     * "x.loadproject2".contains(LOADTPF_PROJ_ACTION_FILE_EXTENSION) is true while endsWith is
     * false; comparing the whole text after the last period keeps the two extensions apart.
     */
    public static final String LOADTPF_PROJ_ACTION_FILE_EXTENSION = "loadproject";    
    public static final String LOADTPF_PROJ_OTHER_ACTION_FILE_EXTENSION = "loadproject2";	
	
	/**
	 * customizable file extensions
	 */
	public static final String SHARED_OBJECT_FILE_EXTENSION = "so";

	/**
	 * Remote system initialization dialog
	 * persistence related constants
	 */
	public final static String SERVER_LAUNCHER_SETTINGS_INFO_ID     = "RSE_Server_Launcher_Setting";
	/**
	 * Table key for the server launcher settings, paired with the settings id declared just above.
	 */
	public final static String SERVER_LAUNCHER_SETTINGS_INFO_TABLE  = "RSE_Server_Launcher_Setting_Table";

	/**
	 * ZTPF Migration preference page persistence information
	 */
    public final static String ZTPF_MIGRATION_PREF_PERSIST_ID  = "com.ibm.tpf.ztpf.migration.main";
    /**
     * Migration page field keys are short names without a namespace, while the page ids near them
     * carry a dotted one.
     */
    public final static String ZTPF_MIGRATION_ALL_BUTTONS  = "Migration_Buttons";
	public final static String ZTPF_MIGRATION_VALIDATION_ON_CHECKBOX = "Validation_On_Checkbox";	
	public final static String ZTPF_MIGRATION_ALLOCATOR_FILE_NAME = "User_Allocator_File_Name";	
	public final static String ZTPF_MIGRATION_CPP_FILE_EXTENSIONS   = "CPP_File_Extension_Names";
	public final static String ZTPF_MIGRATION_KEEP_ORIGINAL_LINES_CHECKBOX   = "Keep_Original_Lines_Checkbox";
    public final static String ZTPF_MIGRATION_DO_AUTO_COMMENT_CHECKBOX = "Auto_Comment_On_Checkbox";
    public final static String ZTPF_MIGRATION_BASE_AUTOCOMMENT = "Auto_Comment_Base_Comment_Entry";
    public final static String ZTPF_MIGRATION_DISABLED_RULE_IDS = "Disabled_Migration_Rule_IDs";
    public final static String ZTPF_MIGRATION_PREF_PERSIST_RULES_PAGE_ID = "com.ibm.tpf.ztpf.migration.rulesMain";
    public final static String ZTPF_MIGRATION_PREF_PERSIST_AUTOCOMMENT_PAGE_ID = "com.ibm.tpf.ztpf.migration.autoComment";
    public final static String ZTPF_MIGRATION_PREF_PERSIST_BACKUP_PAGE_ID = "com.ibm.tpf.ztpf.migration.restoreBackups";
	/**
	 * Backup count and the keep-backups flag are separate keys on the backup page.
	 */
	public final static String ZTPF_MIGRATION_PREF_PERSIST_BACKUP_COUNT = "Backup_Count";
	public final static String ZTPF_MIGRATION_PREF_PERSIST_PERFORM_BACKUP = "Keep_Backup_Files";
	/**
	 * Three keys for the compare choice on potential results, always show, never show and always
	 * prompt, one key per option rather than one key holding the choice.
	 */
	public final static String ZTPF_MIGRATION_ACTION_COMPARE_POTENTIAL_ALWAYS_SHOW = "Compare_Always_Show_Potential";
    public final static String ZTPF_MIGRATION_ACTION_COMPARE_POTENTIAL_NEVER_SHOW = "Compare_Never_Show_Potential";
    public final static String ZTPF_MIGRATION_ACTION_COMPARE_POTENTIAL_ALWAYS_PROMPT = "Compare_Always_Prompt_Potential";
    /**
     * Source scan ids are full literals sharing one dotted namespace.
     */
    public final static String SOURCE_SCAN_VALIDATION_CONTROLS_PERSIST_ID = "com.ibm.tpf.ztpf.sourcescan.validationControls";
    public final static String SOURCE_SCAN_VALIDATION_PERSISTENCE_ID = "com.ibm.tpf.ztpf.sourcescan.validation";
    public final static String SOURCE_SCAN_ENABLE_VALIDATION_PERSISTENCE_ID = "com.ibm.tpf.ztpf.sourcescan.enableValidation";
    public final static String SOURCE_SCAN_ALL_GROUPS_PERSISTENCE_ID = "com.ibm.tpf.ztpf.sourcescan.allGroups";
    public final static String SOURCE_SCAN_CUSTOM_GROUPS_PERSISTENCE_ID = "com.ibm.tpf.ztpf.sourcescan.customGroups";
    public final static String SOURCE_SCAN_GROUP_SELECTION_PERSISTENCE_ID = "com.ibm.tpf.ztpf.sourcescan.groupSelection";
    public final static String SOURCE_SCAN_GROUP_LIST_PERSISTENCE_ID = "com.ibm.tpf.ztpf.sourcescan.groupList";
    public final static String SOURCE_SCAN_USE_ALLOCATOR_FILE_IN_TE_PERSISTENCE_ID = "com.ibm.tpf.ztpf.sourcescan.useAllocatorFileInTargetEnv";
    public final static String SOURCE_SCAN_TE_ALLOCATOR_FILE_BUTTONS_PERSISTENCE_ID = "com.ibm.tpf.ztpf.sourcescan.TEAllocatorFileButtons";
    public final static String SOURCE_SCAN_TE_ALLOCATOR_FILE_VALUE_PERSISTENCE_ID = "com.ibm.tpf.ztpf.sourcescan.targetEnvAllocatorFileValue";
    public final static String SOURCE_SCAN_LAST_USED_STORAGE_FILE = "com.ibm.tpf.ztpf.sourcescan.preferences.lastStorageFile";
    
    /**
     * Ignored-errors page id and four field keys; the last of these is also the base of
     * SOURCE_SCAN_IGNORED_ERRORS_REMOVE_ANNOTATIONS_DISABLE.
     */
    public final static String SOURCE_SCAN_IGNORED_ERRORS_PREFERENCE_PAGE = "com.ibm.tpf.sourcescan.preferences.ignoredHandlingPrefs";
    public final static String SOURCE_SCAN_IGNORED_ERRORS_PREFERENCE_PAGE_APPEND_TEXT = "AdditionalAppendText";
    public final static String SOURCE_SCAN_IGNORED_ERRORS_PREFERENCE_PAGE_DISREGARD_CHECKBOX = "DisregardAnnotations";
    public final static String SOURCE_SCAN_IGNORED_ERRORS_PREFERENCE_PAGE_BUTTONS = "IgnoredSourceScanResultsButtons";
    public final static String SOURCE_SCAN_IGNORED_ERRORS_PREFERENCE_PAGE_REMOVE_ANNOTATIONS = "RemoveAnnotationsTargetingChangedLines";
    
    /**
     * Built by appending ".prefStore.key" to the remove-annotations key, giving
     * "RemoveAnnotationsTargetingChangedLines.prefStore.key"; renaming that key renames this one
     * too.
     */
    public final static String SOURCE_SCAN_IGNORED_ERRORS_REMOVE_ANNOTATIONS_DISABLE =  SOURCE_SCAN_IGNORED_ERRORS_PREFERENCE_PAGE_REMOVE_ANNOTATIONS+".prefStore.key";
    
    
	/**
	 * ZTPF Migration Auto Correct preference page persistence information
	 */
	public final static String ZTPF_MIGRATION_AUTO_CORRECT_ACTION_POTENTIAL_ALWAYS_SHOW = "AutoCorrect_Always_Show_Potential";
    /**
     * Auto-correct keys mirror the compare keys above with "AutoCorrect_" in place of "Compare_",
     * so the two sets of choices are saved apart.
     */
    public final static String ZTPF_MIGRATION_AUTO_CORRECT_ACTION_POTENTIAL_NEVER_SHOW = "AutoCorrect_Never_Show_Potential";
    public final static String ZTPF_MIGRATION_AUTO_CORRECT_ACTION_POTENTIAL_ALWAYS_PROMPT = "AutoCorrect_Always_Prompt_Potential";
	/**
	 * The line-length checkbox and the maximum-length value are saved under separate keys.
	 */
	public final static String ZTP_MIGRATION_OTHER_ACTION_OPTIONS_LIMIT_LINE_LENGTH   = "AutoCorrect_LimitLineLength_Checkbox";
	public final static String ZTP_MIGRATION_OTHER_ACTION_OPTIONS_MAXIMUM_LINE_LENGTH = "AutoCorrect_MaximumLineLength";
	
	/*
	 * Header file parser preference persistence information
	 */
	public final static String ZTPF_MIGRATION_HEADER_FILE_EXTENSIONS = "Header_File_Extension_Names";
	public final static String ZTPF_MIGRATION_INCLUDE_PATHS          = "Header_Include_Paths";
	public final static String ZTPF_MIGRATION_SEARCH_PROJECT_INCLUDE_PATH  = "Search_Project_Include_Path";
	
	/*
	 * Specific parser configuration information
	 */
	 public final static String ZTPF_MIGRATION_ADDITIONAL_INFORMATION_BUTTONS  = "Additional_Information_Buttons";
	 public final static String ZTPF_MIGRATION_PREF_PERSIST_RULES_ADDITIONAL_INFO_PAGE_ID = "com.ibm.tpf.ztpf.migration.rulesAdditionalInfo";

	 public final static String ZTPF_MIGRATION_OTRREGSa_FIX_PREFIX_TEXT  = "OTRREGSa_Fix_Prefix_Text";

	 public final static String ZTPF_MIGRATION_USE_RIS_FOR_PJ29640mn   = "Use_RIS_For_PJ29640mn";
	 
	 public final static String ZTPF_MIGRATION_ENABLE_HLASM_RULES_FOR_SABRETALK   = "Enable_HLAsm_rules_for_Sabretalk";
	 
		/*
		 * Rule filtering keys
		 */
	 public final static String SOURCE_SCAN_FILTER_RULES  = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.filterRulesAtAll";
	 /**
	  * These keys share the prefix ending in "ConfigureRulesFilterTray." and differ in the name
	  * after it; with filterRulesAtAll declared just above they form a set of five.
	  */
	 public final static String SOURCE_SCAN_FILTER_SHOW_DEFINITE_ERRORS  = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showDefiniteErrors";
	 public final static String SOURCE_SCAN_FILTER_SHOW_POTENTIAL_ERRORS = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showPotentialErrors";
	 public final static String SOURCE_SCAN_FILTER_SHOW_AUTO_FIX_ERRORS = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showAutoFixErrors";
	 public final static String SOURCE_SCAN_FILTER_SHOW_MANUAL_FIX_ERRORS = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showManualFixErrors";
			
	 /*
	  * Rule filtering keys for the add/remove rules dialog
	  */
	 public final static String SOURCE_SCAN_FILTER_RULES_ADD_RULES  = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.filterRulesAtAllADD_RULES";
	 /**
	  * Each add-rules key is its main-dialog counterpart with "ADD_RULES" appended and no
	  * separator: "...showDefiniteErrors" becomes "...showDefiniteErrorsADD_RULES". Every main key
	  * is therefore a prefix of its add-rules twin, and hideRuleDescriptionsADD_RULES is the one
	  * add-rules key without a main-dialog counterpart.
	  */
	 public final static String SOURCE_SCAN_FILTER_SHOW_DEFINITE_ERRORS_ADD_RULES  = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showDefiniteErrorsADD_RULES";
	 public final static String SOURCE_SCAN_FILTER_SHOW_POTENTIAL_ERRORS_ADD_RULES = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showPotentialErrorsADD_RULES";
	 public final static String SOURCE_SCAN_FILTER_SHOW_AUTO_FIX_ERRORS_ADD_RULES = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showAutoFixErrorsADD_RULES";
	 public final static String SOURCE_SCAN_FILTER_SHOW_MANUAL_FIX_ERRORS_ADD_RULES = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.showManualFixErrorsADD_RULES";
	 public final static String SOURCE_SCAN_FILTER_HIDE_RULE_DESCRIPTIONS_ADD_RULES = "com.ibm.tpf.sourcescan.dialogs.ConfigureRulesFilterTray.hideRuleDescriptionsADD_RULES";
		
	 /**
	  * Persistence target system settings
	  */
	  public final static String TARGET_SYSTEMS_PERSIST_ID  = "com.ibm.tpf.target.systems";
	  /**
	   * Building-block ids nest by dots under the target systems id; the compile, assemble, DLM,
	   * DLL and LLM ids add further segments under the build-and-link id, and the editor, load and
	   * maketpf ids do the same under theirs.
	   */
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_COMPILE_GENERAL_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_COMPILE_LISTINGS_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.compileListings";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_COMPILE_DIAGNOSTICS_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_COMPILE_OTHER_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.compileOther";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_ASSEMBLE_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.assemble";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_DLM_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.dlm";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_DLM_SIDEDECK_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_DLL_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.dll";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_DLL_SIDEDECK_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_LLM_CBUILD_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_LLM_LIBI_PERSIST_ID  = "com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_MECHANISM_PERSIST_ID   = "com.ibm.tpf.target.systems.buildmechanism";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_EDITOR_OPTIONS_PERSIST_ID    = "com.ibm.tpf.target.systems.editoroptions";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_EDITOR_OPTIONS_HLASM_PERSIST_ID    = "com.ibm.tpf.target.systems.editoroptions.hlasm";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_EDITOR_OPTIONS_CPP_PERSIST_ID    = "com.ibm.tpf.target.systems.editoroptions.cpp";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_PERSIST_ID        = "com.ibm.tpf.target.systems.loadoptions";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_ATTRIBUTES_PERSIST_ID        = "com.ibm.tpf.target.systems.loadoptions.attributes";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_LOADSET_PERSIST_ID        = "com.ibm.tpf.target.systems.loadoptions.loadsets";
	  /**
	   * Adds a further ".inputs" segment to the loadsets id, two levels below the load options id.
	   */
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_LOADSET_INPUTS_PERSIST_ID  = "com.ibm.tpf.target.systems.loadoptions.loadsets.inputs";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_PERSIST_ID     = "com.ibm.tpf.target.systems.maketpfoptions";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_APPLICATION_PERSIST_ID   = "com.ibm.tpf.target.systems.maketpfoptions.application";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_SYSTEM_PERSIST_ID  = "com.ibm.tpf.target.systems.maketpfoptions.system";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_BUILD_OPTIONS_PERSIST_ID  = "com.ibm.tpf.target.systems.maketpfoptions.buildOptions";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_BUILD_OVERRIDES_PERSIST_ID  = "com.ibm.tpf.target.systems.maketpfoptions.buildOverrides";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_LOADTPF_OPTIONS_PERSIST_ID  = "com.ibm.tpf.target.systems.maketpfoptions.loadtpf";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_ADVANCED_PERSIST_ID  = "com.ibm.tpf.target.systems.maketpfoptions.advanced";	  
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_MENU_OPTIONS_PERSIST_ID     = "com.ibm.tpf.target.systems.menuoptions";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_TARGET_SYSTEM_VARIABLES_PERSIST_ID       = "com.ibm.tpf.target.systems.variables";
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_SOURCESCAN_OPTIONS_PERSIST_ID  = "com.ibm.tpf.target.systems.sourcescanoptions";
	  /**
	   * Keys inside a target system entry: the building block list, IP address, system level, PUT
	   * level, eight area keys and the remote working directory key.
	   */
	  public final static String TARGET_SYSTEMS_BUILDING_BLOCK_LIST = "Building_Block_List";
	  public final static String TARGET_SYSTEMS_SYSTEM_IP_ADDRESS = "system_ip_address";  
	  public final static String TARGET_SYSTEMS_SYSTEM_LEVEL = "system_level";
	  public final static String TARGET_SYSTEMS_SYSTEM_PUT_LEVEL = "put_level";
	  public final static String TARGET_SYSTEMS_BUILD_AND_LINK_OPTIONS = "build_and_link_options";
	  public final static String TARGET_SYSTEMS_BUILD_MECHANISM = "build_mechanism";
	  public final static String TARGET_SYSTEMS_EDITOR_OPTIONS = "editor_options";
	  public final static String TARGET_SYSTEMS_LOAD_OPTIONS = "load_options";
	  public final static String TARGET_SYSTEMS_MAKETPF_OPTIONS = "maketpf_options";
	  public final static String TARGET_SYSTEMS_MENU_OPTIONS = "menu_options";
	  public final static String TARGET_SYSTEMS_SOURCESCAN_OPTIONS = "sourcescan_options";
	  /**
	   * Lower-case "target_system_variables"; RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_VARIABLES
	   * further down holds "Target_System_Variables", which differs only in case, so equals
	   * returns false and equalsIgnoreCase returns true for the pair.
	   */
	  public final static String TARGET_SYSTEMS_VARIABLES = "target_system_variables";
	  public final static String TARGET_SYSTEMS_RWD_DEFAULT = "remote_working_directory";  
	  
	  /**
	   * The variables table uses the same column tag strings, "Variable" and "Value", as the user
	   * variable table earlier.
	   */
	  public final static String TARGET_SYSTEM_VARIABLES_TABLE = "Target_System_Variables_Table";	
	  public final static String TARGET_SYSTEM_VARIABLES_VAR_COLUMN_TAG = "Variable";
	  public final static String TARGET_SYSTEM_VARIABLES_VALUE_COLUMN_TAG =  "Value";
	  
	  /**
	   * System level strings; both contain characters other than letters and digits, a space in
	   * one and a slash in the other, which matters wherever they end up in a file or path name.
	   */
	  public final static String TARGET_SYSTEMS_SYSTEM_LEVEL_TPF41 = "TPF 4.1";
	  public final static String TARGET_SYSTEMS_SYSTEM_LEVEL_zTPF = "z/TPF";
	  
	  /**
	   * Resource level target system override persistence constants
	   */
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_OVERRIDES_PERSIST_ID = "com.ibm.tpf.target.systems.overrides";
	  /**
	   * Eight selection keys, one per area, each with a pair of choice keys below: a
	   * Target_System_ value to use the target system settings and a Custom_Project_ value for
	   * project settings.
	   */
	  public final static String RESOURCE_LEVEL_BUILD_AND_LINK_OPTIONS_SELECTION = "Build_And_Link_Options_Selection";
	  public final static String RESOURCE_LEVEL_BUILD_MECHANISM_SELECTION   = "Build_Mechanism_Selection";
	  public final static String RESOURCE_LEVEL_EDITOR_OPTIONS_SELECTION    = "Editor_Options_Selection";
	  public final static String RESOURCE_LEVEL_LOAD_OPTIONS_SELECTION      = "Load_Options_Selection";
	  public final static String RESOURCE_LEVEL_MAKETPF_OPTIONS_SELECTION   = "MakeTPF_Options_Selection";
	  public final static String RESOURCE_LEVEL_MENU_OPTIONS_SELECTION      = "Menu_Options_Selection";
	  public final static String RESOURCE_LEVEL_SOURCESCAN_OPTIONS_SELECTION      = "SourceScan_Options_Selection";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_VARIABLES_SELECTION = "Target_System_Variables_Selection";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_BUILD_AND_LINK_OPTIONS = "Target_System_Build_And_Link_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_BUILD_AND_LINK_OPTIONS = "Custom_Project_Build_And_Link_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_BUILD_MECHANISM = "Target_System_Build_Mechanism";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_BUILD_MECHANISM = "Custom_Project_Build_Mechanism";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_EDITOR_OPTIONS = "Target_System_Editor_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_EDITOR_OPTIONS = "Custom_Project_Editor_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_LOAD_OPTIONS = "Target_System_Load_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_LOAD_OPTIONS = "Custom_Project_Load_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_MAKETPF_OPTIONS = "Target_System_MakeTPF_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_MAKETPF_OPTIONS = "Custom_Project_MakeTPF_Options";
	  /**
	   * The menu and source scan pairs are declared interleaved: target system menu, target system
	   * source scan, custom menu, custom source scan.
	   */
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_MENU_OPTIONS = "Target_System_Menu_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_SOURCESCAN_OPTIONS = "Target_System_SourceScan_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_MENU_OPTIONS = "Custom_Project_Menu_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_SOURCESCAN_OPTIONS = "Custom_Project_SourceScan_Options";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_VARIABLES = "Target_System_Variables";
	  public final static String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_TS_VARIABLES = "Custom_Project_Target_System_Variables";	  
	
  /**
   * Maximum PUT lv allowed
   */
  public final static int MAX_PUT_LEVEL = 35;
  
  /**
   * Newline character
   */
  public final static String NEW_LINE = "\n";
  
  /**
   * Level types for target systems
   */
  public final static int TARGET_SYSTEMS_TPFSHARE_LEVEL = 0;
  /**
   * Levels run 0 to 3 in the order TPFSHARE, TPFPROJ, project, file; unlike the sort levels, which
   * start at 1, these start at 0.
   */
  public final static int TARGET_SYSTEMS_TPFPROJ_LEVEL = 1;
  public final static int TARGET_SYSTEMS_PROJECT_LEVEL = 2;
  public final static int TARGET_SYSTEMS_FILE_LEVEL    = 3;
  
  /**
   * Dialog persistence IDs
   */
  public final static String DIALOG_SETTINGS_PROMPT_FOR_TPF_IP_SECTION_NAME = "PromptForTPFIPDialog";  
  /**
   * Section name and its single key for the IP prompt dialog.
   */
  public final static String DIALOG_SETTINGS_PROMPT_FOR_TPF_IP_SECTION_TPF_IP = "tpfIP";  
  public final static String DIALOG_SETTINGS_LOADSET_COMPOSITE_SECTION_NAME = "LoadsetComposite";
  /**
   * VRDR and GDS keys of the loadset composite section; "GDSVolume" begins with "GDS" and
   * "VRDRUserid" with "VRDR", so only an exact comparison separates each from its detail key.
   */
  public final static String DIALOG_SETTINGS_LOADSET_COMPOSITE_VRDR         = "VRDR";
  public final static String DIALOG_SETTINGS_LOADSET_COMPOSITE_GDS          = "GDS";
  public final static String DIALOG_SETTINGS_LOADSET_COMPOSITE_GDS_VOLUME   = "GDSVolume";
  public final static String DIALOG_SETTINGS_LOADSET_COMPOSITE_VRDR_USERID  = "VRDRUserid";
  
  public final static String DIALOG_SETTINGS_LAST_USED_FILTER_GROUP  = "LastUsedFilterGroup";
  
  /**
   * User variable event texts
   */
  public final static String USER_VAR_EVENT_TEXT_RESOURCE_UPDATED   = "User_Var_Event_Text_Resource_Updated";
  /**
   * Argument key for the resource-updated event text, following the same value-plus-suffix pairing
   * as the exits but with "_Args" in mixed case.
   */
  public final static String USER_VAR_EVENT_TEXT_RESOURCE_UPDATED_ARGS = "User_Var_Event_Text_Resource_Updated_Args";
  
  /**
   * Subproject constants
   */
  public final static String NATURE_SUBPROJECT_ID = "com.ibm.tpf.core.TPFSubprojectNature";
  /**
   * Preference key for showing subprojects after filters; a full dotted literal, not built from
   * PREFIX.
   */
  public final static String PREF_SHOW_SUBPROJECTS_AFTER_FILTERS = "com.ibm.tpf.core.showSubprojectsAfterFilters";
  
  /**
   * Persistence id for the project navigator sort type
   */
  public final static String SORT_TYPE_PERSISTENCE_ID = "ProjectNavigator.sortType";
  
  /**
   * This is the constant that denotes the section name for the "other action"
   * settings
   */
  public final static String OTHER_ACTIONS_SETTINGS_PERSISTENCE_ID = "otherActionSettings";
  /**
   * Key saved under the other-action settings section named just above.
   */
  public final static String SAVE_EDITOR_BEFORE_ACTION = "saveEditorBeforeAction";
  
  /**
   * Persistence ids for the misc admin dialog.
   */
  public final static String ADMIN_MISC_SETTINGS_PREF_ID = "com.ibm.tpf.admin.MiscAdminSettings";
  /**
   * Admin field keys share the prefix "admin.MiscAdminSettings.", which differs from the dotted
   * page id ADMIN_MISC_SETTINGS_PREF_ID.
   */
  public final static String ADMIN_MISC_SETTINGS_ERROR_REPORTS_DIR_ID = "admin.MiscAdminSettings.ErrorReportsDir";
  public final static String ADMIN_MISC_SETTINGS_FORCE_CONNECTION_CB_ID = "admin.MiscAdminSettings.ForceConnectionCB";
  public final static String ADMIN_MISC_SETTINGS_HOST_NAME_ID = "admin.MiscAdminSettings.HostName";
  public final static String ADMIN_MISC_SETTINGS_SYSTEM_TYPE_ID = "admin.MiscAdminSettings.ServerLaunchCommand";
  public final static String ADMIN_MISC_SETTINGS_REMOTE_DAEMON_RADIO_ID = "admin.MiscAdminSettings.RemoteDaemonRadio";
  public final static String ADMIN_MISC_SETTINGS_REMOTE_DAEMON_PORT_ID = "admin.MiscAdminSettings.RemoteDaemonPort";

  public final static String ADMIN_MISC_SETTINGS_SERVER_LAUNCH_TYPE_ID = "admin.MiscAdminSettings.ServerLaunchType";
  
  /**
   * REXEC and SSH each have keys for the installed path, server launch command and port number;
   * SSH adds an authentication type key.
   */
  public final static String ADMIN_MISC_SETTINGS_REXEC_PATH_TO_INSTALLED_ID = "admin.MiscAdminSettings.RexecPathToInstalled";
  public final static String ADMIN_MISC_SETTINGS_REXEC_SERVER_LAUNCH_COMMAND_ID = "admin.MiscAdminSettings.RexecServerLaunchCommand";
  public final static String ADMIN_MISC_SETTINGS_REXEC_PORT_NUMBER_ID = "admin.MiscAdminSettings.RexecPortNumber";
  
  /**
   * Three SSL checkbox keys: auto-detect and use for REXEC, and use for a running server.
   */
  public final static String ADMIN_MISC_SETTINGS_REXEC_AUTODETECT_SSL_CB_ID = "admin.MiscAdminSettings.RexecAutoDetectSSLCB";
  public final static String ADMIN_MISC_SETTINGS_REXEC_USE_SSL_CB_ID = "admin.MiscAdminSettings.RexecUseSSLCB";
  public final static String ADMIN_MISC_SETTINGS_RUNNING_SERVER_USE_SSL_CB_ID = "admin.MiscAdminSettings.RunningServerUseSSLCB";

  public final static String ADMIN_MISC_SETTINGS_SSH_PATH_TO_INSTALLED_ID = "admin.MiscAdminSettings.SSHPathToInstalled";
  public final static String ADMIN_MISC_SETTINGS_SSH_SERVER_LAUNCH_COMMAND_ID = "admin.MiscAdminSettings.SSHServerLaunchCommand";
  public final static String ADMIN_MISC_SETTINGS_SSH_PORT_NUMBER_ID = "admin.MiscAdminSettings.SSHPortNumber";
  public final static String ADMIN_MISC_SETTINGS_SSH_AUTH_TYPE_ID = "admin.MiscAdminSettings.SSHAuthType";

  /**
   * Group key for the admin checkboxes, with the same "admin.MiscAdminSettings." prefix as the
   * field keys, so a prefix test on that text matches it too.
   */
  public final static String ADMIN_BUTTONS_ID = "admin.MiscAdminSettings.Buttons";
}
