/*
 * Declares the shared constants of the TPF core plug-in: resource and extension identifiers, icon
 * paths and image identifiers, preference and property keys, build-script tokens, file names and
 * extensions, and small sets of values held as ints or strings. Every field sits in an interface,
 * so each one is implicitly public, static and final, and classes reach it by name or by
 * implementing the interface. Many identifiers are built from PLUGIN_ID through PREFIX and the
 * RESID_* prefixes, so each depends on the ones declared before it and a change near the top
 * spreads down. Apart from ICON_PATH, which reads File.separator, the string and int fields are
 * compile-time constants, so classes that use them hold copies of the values and must be
 * recompiled when a value here changes. Two arrays, buildListRankingIndex and lsetType, tie string
 * values to index positions.
 */
package com.ibm.tpf.core.common;

import java.io.File;

/**
 *  This interface holds all of the tpf resource ids and indexes
 */
public interface ITPFConstants 
{   
	

    // sort levels
    static final int SORT_LEVEL_PROJECT =            1;
    /**
     * The sort levels rise by one in the listed order, so a numeric comparison ranks a project (1)
     * before a filter (2) and a folder (3), with a file (4) last; keeping them distinct and in
     * this order keeps that ranking.
     */
    static final int SORT_LEVEL_FILTER =             2;
    static final int SORT_LEVEL_FOLDER =             3;
    static final int SORT_LEVEL_FILE =               4;
    
    // compile text other options
    static final String COMPILE_TEXT_OTHER_OPTIONS_CPPANDOTHER = "Compile_Text_Other_Options_Cpp_Other";
    /**
     * Together with COMPILE_TEXT_OTHER_OPTIONS_CPPANDOTHER these form four separate keys, one each
     * for C++ with other, C with other, C++ alone and C alone; a value stored under one key is not
     * seen under another.
     */
    static final String COMPILE_TEXT_OTHER_OPTIONS_CANDOTHER = "Compile_Text_Other_Options_C_Other";
    static final String COMPILE_TEXT_OTHER_OPTIONS_CPP = "Compile_Text_Other_Options_Cpp";
    static final String COMPILE_TEXT_OTHER_OPTIONS_C = "Compile_Text_Other_Options_C";
    
    static final String  copyright = (
            "(c) Copyright IBM Corporation 2003.");

    /**
     * This identifier is a literal of its own and does not start with PLUGIN_ID, so changing
     * PLUGIN_ID leaves it as it is.
     */
    static final String DEFAULTBASEMENU_ID = "com.ibm.tpf.menumanager";
    /**
     * PREFIX appends a period to this value, and the persist, view, perspective, navigator,
     * wizard, nature and action-set identifiers append more text to PREFIX, so editing it changes
     * all of those at once.
     */
    static final String PLUGIN_ID = "com.ibm.tpf.core";

    /**
     * PREFIX evaluates to "com.ibm.tpf.core." with a trailing period, so a name appended to it
     * needs no separator of its own; RESID_PREFIX then gives "com.ibm.tpf.core.ui.".
     */
    static final String PREFIX = PLUGIN_ID + ".";
    static final String RESID_PREFIX = PREFIX + "ui.";

    /**
     * DEFAULT_PERSIST_FILE and PREFERENCE_PERSIST_FILE hold the same name, tpf_pref.xml, but are
     * separate constants; editing one leaves the other unchanged, and the two would then name
     * different files.
     */
    static final String DEFAULT_PERSIST_FILE = "tpf_pref.xml";
    static final String PREFERENCE_PERSIST_FILE = "tpf_pref.xml";
    /**
     * These hold bare file names with no directory part.
     */
    static final String SYSTEM_PROPERTY_PERSIST_FILE = "sysprop.xml";
    static final String CORE_MESSAGE_FILE = "TPFCoreMessages.xml";

    //##########
    //##### Images
    //##########
    static final String ICON_DIR = "icons";
    /**
     * Built during interface initialization from File.separator, so it is "/icons/" where the
     * separator is a slash and "\icons\" where it is a backslash; since File.separator is not a
     * compile-time constant, this field is read at run time and not copied into callers like the
     * literal fields.
     */
    static final String ICON_PATH = File.separator + ICON_DIR + File.separator;
    /**
     * The two suffixes end the image identifiers and ICON_EXT ends the image file paths; for
     * example ICON_TPF_XXX_ID becomes "com.ibm.tpf.core.TPFxxxIcon" and ICON_TPF_XXX becomes
     * "\full\obj16\TPFxxx.gif".
     */
    static final String ICON_SUFFIX = "Icon";
    static final String ICON_BANNER_SUFFIX = "BannerIcon";
    static final String ICON_EXT = ".gif";

    // new xxx wizard banner image
    static final String ICON_WIZARD_DIR = "\\full\\wizban\\";
    /**
     * Each image group combines a directory, a root name and ICON_EXT into a relative path, and
     * PREFIX, the same root and a suffix into an identifier; here the path is
     * "\full\wizban\newxxx_wiz.gif" and the identifier "com.ibm.tpf.core.newxxx_wizBannerIcon".
     * The directory strings carry backslashes written into the literal, independent of
     * File.separator.
     */
    static final String ICON_TPF_NEWXXXWIZARD_ROOT = "newxxx_wiz";
    static final String ICON_TPF_NEWXXXWIZARD = ICON_WIZARD_DIR + ICON_TPF_NEWXXXWIZARD_ROOT + ICON_EXT;
    static final String ICON_TPF_NEWXXXWIZARD_ID = PREFIX + ICON_TPF_NEWXXXWIZARD_ROOT + ICON_BANNER_SUFFIX;

    // TPFxxx model object image
    static final String ICON_MODEL_DIR = "\\full\\obj16\\";
    /**
     * The model object image uses the plain Icon suffix rather than BannerIcon, so its identifier
     * ends "TPFxxxIcon" while the banner identifier above ends "BannerIcon".
     */
    static final String ICON_TPF_XXX_ROOT = "TPFxxx";
    static final String ICON_TPF_XXX = ICON_MODEL_DIR + ICON_TPF_XXX_ROOT + ICON_EXT;
    static final String ICON_TPF_XXX_ID = PREFIX + ICON_TPF_XXX_ROOT + ICON_SUFFIX;

    // new xxx action button image
    static final String ICON_NEWACTIONS_DIR = "\\full\\ctool16\\";
    /**
     * Traced through the same pattern, the path is "\full\ctool16\xxxaction_wiz.gif" and the
     * identifier "com.ibm.tpf.core.xxxaction_wizIcon".
     */
    static final String ICON_TPF_NEWXXX_ACTION_ROOT = "xxxaction_wiz";
    static final String ICON_TPF_NEWXXX_ACTION = ICON_NEWACTIONS_DIR + ICON_TPF_NEWXXX_ACTION_ROOT + ICON_EXT;
    static final String ICON_TPF_NEWXXX_ACTION_ID = PREFIX + ICON_TPF_NEWXXX_ACTION_ROOT + ICON_SUFFIX;

    // xxx action button image
    static final String ICON_ACTIONS_DIR = "\\full\\clcl16\\";
    /**
     * The path is "\full\clcl16\xxxaction.gif" and the identifier
     * "com.ibm.tpf.core.xxxactionIcon"; this root differs from the one above only by the _wiz
     * ending, which is what keeps the two identifiers apart.
     */
    static final String ICON_TPF_XXX_ACTION_ROOT = "xxxaction";
    static final String ICON_TPF_XXX_ACTION = ICON_ACTIONS_DIR + ICON_TPF_XXX_ACTION_ROOT + ICON_EXT;
    static final String ICON_TPF_XXX_ACTION_ID = PREFIX + ICON_TPF_XXX_ACTION_ROOT + ICON_SUFFIX;


    //##########
    //##### Views
    //##########
    static final String TPF_PROJECT_VIEW = PREFIX + "view.TPFProjectView";

    //##########
    //##########  Externalized ID values for menus, actions, dialogs, etc
    //##########

    //##### Actions

    static final String RESID_ACTION = PREFIX + "ui.action.";
    /**
     * RESID_ACTION spells out PREFIX + "ui." rather than using RESID_PREFIX, yet starts with the
     * same "com.ibm.tpf.core.ui." text; a key is a root plus a leaf, giving
     * "com.ibm.tpf.core.ui.action.action1.label" and "com.ibm.tpf.core.ui.action.action1.tooltip".
     */
    static final String ACTION_SAMPLE1_ROOT          = RESID_ACTION + "action1.";
    static final String ACTION_SAMPLE1_LABEL         = ACTION_SAMPLE1_ROOT + "label";
    static final String ACTION_SAMPLE1_TIP           = ACTION_SAMPLE1_ROOT + "tooltip";

    //##### Dialogs
    static final String RESID_DIALOG = PREFIX + "ui.dialog.";
    /**
     * Dialog titles follow the same root-plus-leaf pattern, for example
     * "com.ibm.tpf.core.ui.dialog.dialog1.title".
     */
    static final String DIALOG_SAMPLE1_TITLE = RESID_DIALOG + "dialog1.title";
    static final String DIALOG_SAMPLE2_TITLE = RESID_DIALOG + "dialog2.title";

    //##### Wizards
    static final String RESID_WIZARD = PREFIX + "ui.wizard.";
    /**
     * WIZARD_SAMPLE2_TITLE, for instance, evaluates to "com.ibm.tpf.core.ui.wizard.wizard2.title".
     */
    static final String WIZARD_SAMPLE1_TITLE = RESID_WIZARD + "wizard1.title";
    static final String WIZARD_SAMPLE2_TITLE = RESID_WIZARD + "wizard2.title";

    //##### Preferences
    static final String RESID_PREFS = PREFIX + "ui.prefs.";

    // ##########
    //##### Preferences -- sample preference page

    static final String PREFS_DBG_PREFIX = RESID_PREFS + "connect.";
    /**
     * These keys sit under "com.ibm.tpf.core.ui.prefs.connect."; the *_ROOT value ends with a
     * period, so a leaf appended to it needs no separator.
     */
    static final String PREFS_DBG_TITLE = PREFS_DBG_PREFIX + "title";
    static final String PREFS_DBG_BOOLEANSAMPLE1_ROOT = PREFS_DBG_PREFIX + "booleanSample1.";

    //##### Properties

    static final String RESID_PROPS            = PREFIX + "ui.props.";

    // ##########
    //##### Properties -- sample property page

    static final String PROPS_DBG_PREFIX = RESID_PROPS + "connect.";
    /**
     * The property page keys mirror the preference ones under
     * "com.ibm.tpf.core.ui.props.connect.", so PROPS_DBG_TITLE and PREFS_DBG_TITLE differ only in
     * the props versus prefs segment.
     */
    static final String PROPS_DBG_TITLE = PROPS_DBG_PREFIX + "title";
    static final String PROPS_DBG_VERBAGE = PROPS_DBG_PREFIX + "verbage";
    /**
     * Each *_ROOT here ends in a period; PROPS_DBG_TEXTSAMPLE1_ROOT, for example, is
     * "com.ibm.tpf.core.ui.props.connect.textSample1.".
     */
    static final String PROPS_DBG_BOOLEANSAMPLE1_ROOT = PROPS_DBG_PREFIX + "booleanSample1.";
    static final String PROPS_DBG_TEXTSAMPLE1_ROOT = PROPS_DBG_PREFIX + "textSample1.";
    static final String PROPS_DBG_NBRSAMPLE1_ROOT = PROPS_DBG_PREFIX + "nbrSample1.";
    static final String PROPS_DBG_HISTORICALSAMPLE1_ROOT = PROPS_DBG_PREFIX + "historicalSample1.";

    // ##########
    //##### Miscellaneous

    // return codes
    static final String TPF_RC100 = "100";
    
    //##########
    //##### Perspectives
    //##########
    static final String PERSPECTIVE_ID = PREFIX + "TPFPerspective";
    
    //##########
    //##### Navigator
    //##########
    static final String NAVIGATOR_ID = PREFIX + "view.TPFProjectNavigator";

    //##########
    //##### Project Wizard
    //##########
    static final String NEW_PROJECT_WIZARD_ID = PREFIX + "wizards.newproject";
    
    //##########
    //##### Nature
    //##########
    
    static final String NATURE_ID = PREFIX + "TPFProjectNature";

    //##########
    //##### Action Set
    //##########

    static final String ACTION_SET_ID = PREFIX + "actionsetid";
       
    //##########################
    //##### Preference Constants
    //##########################
    
    //##### tpftool preference Settings

    static final String TPFTOOL_PREF_PERSIST_ID = PREFIX + "tpftool";
    /**
     * The tpftool keys are bare names without PREFIX, unlike their group identifier
     * "com.ibm.tpf.core.tpftool"; the stored text, not the field name, is the key, so renaming a
     * field keeps the key while editing its text changes it.
     */
    static final String TPFTOOL_PORTNUM_TEXT = "Port_number_textbox";
    static final String TPFTOOL_BUTTONS = "Button_list";
    static final String TPFTOOL_AUTOSTART_CHECKBOX = "Button_Autostart";
    static final String TPFTOOL_ALWAYS_ASK_CHECKBOX = "Button_Always_Ask";
    static final String TPFTOOL_TEXT_MESSAGE_FORMAT = "Tpftool_Text_Message_Format";
    static final String TPFTOOL_COMBO_IP_ADDRESS = "Tpftool_Combo_IP_Address";
    static final String TPFTOOL_FORBID_PW_CHECKBOX = "Button_Forbid_PW";
    
    //##### build properties preference Settings
    static final String BUILD_PROP_PERSIST_ID = PREFIX + "build.properties";
    /**
     * Keys for the group whose identifier is "com.ibm.tpf.core.build.properties"; they start
     * "Build_Prop_" and so differ from the "Build_" keys of the build group below.
     */
    static final String BUILD_PROP_LIST_INPUTS = "Build_Prop_List_Inputs";
    static final String BUILD_PROP_TEXT_OPTIONS = "Build_Prop_Text_Options";
    static final String BUILD_PROP_TEXT_ARGUMENTS = "Build_Prop_Text_Arguments";
    
    //##### build preference Settings
    static final String BUILD_PERSIST_ID = PREFIX + "build";
    /**
     * BUILD_BUTTONS_RADIO uses the plural Buttons while the three keys after it use Button, so the
     * group key and each choice key are distinct strings.
     */
    static final String BUILD_BUTTONS_RADIO = "Build_Buttons_Radio";
    static final String BUILD_BUTTON_PROJ_BUILD = "Build_Button_Project_Build";
    static final String BUILD_BUTTON_MAKEFILE = "Build_Button_Makefile";    
    static final String BUILD_BUTTON_JCL_SUBMIT = "Build_Button_JCL_Submit";
    static final String BUILD_FILE_EDITOR_MAKEFILE = "File_Editor_Makefile";    
    static final String BUILD_FILE_EDITOR_JCL = "File_Editor_JCL";
    
    //##### assemble preference Settings
    static final String ASSEMBLE_PERSIST_ID = PREFIX + "assemble";
    /**
     * The assemble keys all start "Assemble_", and several pairs differ only in the Text versus
     * Button segment: XREF, XOBJECT and LIST_FILENAME each exist once as a text key and once as a
     * button key, six separate strings in all.
     */
    static final String ASSEMBLE_TEXT_OUTPUT_FILENAME = "Assemble_Text_Output_Filename";
    static final String ASSEMBLE_TEXT_EXCLUSION_FILENAME = "Assemble_Text_Exclusion_Filename";
    static final String ASSEMBLE_TEXT_ADATA_ALLOCATION = "Assemble_Text_ADATA_Allocation";
    static final String ASSEMBLE_TEXT_SEARCH_PATH = "Assemble_Text_Search_Path";
    static final String ASSEMBLE_BUTTONS_FILE_MANAGEMENT = "Assemble_Buttons_File_Management";
    static final String ASSEMBLE_BUTTON_GENERATE_ADATA = "Assemble_Button_Generate_ADATA";
    static final String ASSEMBLE_BUTTON_GENERATE_DEBUG_INFO = "Assemble_Button_Generate_Debug_Info";
    static final String ASSEMBLE_BUTTON_LIBMAC = "Assemble_Button_LIBMAC";
    static final String ASSEMBLE_TEXT_FLAG = "Assemble_Text_Flag";
    static final String ASSEMBLE_TEXT_XOBJECT = "Assemble_Text_XOBJECT";
    static final String ASSEMBLE_BUTTONS_CODE_CONTROL = "Assemble_Buttons_Code_Control";
    static final String ASSEMBLE_BUTTON_OBJECT = "Assemble_Button_OBJECT";
    static final String ASSEMBLE_BUTTON_RENT = "Assemble_Button_RENT";
    static final String ASSEMBLE_BUTTON_XOBJECT = "Assemble_Button_XOBJECT";
    static final String ASSEMBLE_TEXT_LINECOUNT = "Assemble_Text_Linecount";
    static final String ASSEMBLE_TEXT_LIST_FILENAME = "Assemble_Text_List_Filename";
    static final String ASSEMBLE_TEXT_XREF = "Assemble_Text_XREF";
    static final String ASSEMBLE_BUTTONS_LISTINGS = "Assemble_Buttons_Listings";
    static final String ASSEMBLE_BUTTON_DXREF = "Assemble_Button_DXREF";
    static final String ASSEMBLE_BUTTON_ESD = "Assemble_Button_ESD";
    static final String ASSEMBLE_BUTTON_LIST_FILENAME = "Assemble_Button_List_Filename";
    static final String ASSEMBLE_BUTTON_RLD = "Assemble_Button_RLD";
    static final String ASSEMBLE_BUTTON_XREF = "Assemble_Button_XREF";
    static final String ASSEMBLE_TEXT_OTHER_OPT = "Assemble_Text_Other_Opt";
    static final String ASSEMBLE_TEXT_ASMAOPT = "Assemble_Text_ASMAOPT";
    
    //##### compile preference Settings
    static final String COMPILE_GENERAL_PERSIST_ID = PREFIX + "compileGeneral";
    /**
     * The compile settings are split under four identifiers built from PREFIX, for example
     * "com.ibm.tpf.core.compileListing" and "com.ibm.tpf.core.compileDiagnostic".
     */
    static final String COMPILE_LIST_PERSIST_ID = PREFIX + "compileListing";   
    static final String COMPILE_DIAGNOSTIC_PERSIST_ID = PREFIX + "compileDiagnostic";   
    static final String COMPILE_OTHER_PERSIST_ID = PREFIX + "compileOther";   
    
    static final String COMPILE_TEXT_OUTPUT_FILENAME = "Compile_Text_Output_Filename";
    static final String COMPILE_TEXT_INCLUDE_PATH = "Compile_Text_Include_Path";
    static final String COMPILE_TEXT_SYSTEM_INCLUDE_PATH = "Compile_Text_System_Include_Path";
    static final String COMPILE_TEXT_LOCATION = "Compile_Text_Location";
    static final String COMPILE_TEXT_DEFINE_MACROS = "Compile_Text_Define_Macros";
    static final String COMPILE_TEXT_SEQ_N = "Compile_Text_SEQ_N";
    static final String COMPILE_TEXT_SEQ_M = "Compile_Text_SEQ_M";
    /**
     * COMPILE_TEXT_CSECT and COMPILE_BUTTON_CSECT differ only in the Text versus Button segment,
     * so they are two separate keys.
     */
    static final String COMPILE_TEXT_CSECT = "Compile_Text_CSECT";
    
    /**
     * COMPILE_BUTTONS_GENERAL and COMPILE_BUTTON_GENERAL, declared later among the checkout
     * options, differ only by the plural s, as do the CHECKOUT and INFO pairs; each is its own
     * key.
     */
    static final String COMPILE_BUTTONS_GENERAL = "Compile_Buttons_General";
    static final String COMPILE_BUTTON_TEMPINC = "Compile_Button_TEMPINC";
    static final String COMPILE_BUTTON_PPONLY = "Compile_Button_PPONLY";
    static final String COMPILE_BUTTON_SEQNUMBER = "Compile_Button_SEQNUMBER";
    static final String COMPILE_BUTTON_SEQNUMBER_VERSION = "Compile_Button_SEQNUMBER_VERSION";
    static final String COMPILE_BUTTON_CSECT = "Compile_Button_CSECT";
    static final String COMPILE_BUTTON_DLL = "Compile_Button_DLL";
    static final String COMPILE_BUTTON_CALLBACKANY = "Compile_Button_CALLBACKANY";
    static final String COMPILE_BUTTON_EXPORTALL = "Compile_Button_EXPORTALL";
    static final String COMPILE_BUTTON_LONGNAME = "Compile_Button_LONGNAME";
    static final String COMPILE_BUTTON_RENT = "Compile_Button_RENT";
    static final String COMPILE_BUTTON_START = "Compile_Button_START";
    static final String COMPILE_BUTTON_OPTIMIZE = "Compile_Button_OPTIMIZE";;
    
    static final String COMPILE_BUTTONS_LISTING = "Compile_Buttons_Listing";
    static final String COMPILE_BUTTON_AGGREGATE = "Compile_Button_AGGREGATE";
    static final String COMPILE_BUTTON_ATTRIBUTE = "Compile_Button_ATTRIBUTE";
    static final String COMPILE_BUTTON_FULL = "Compile_Button_FULL";
    /**
     * The stored text ends in "OFFSETCheckbox", so it does not follow the Compile_Button_<option>
     * form of its neighbours and cannot be built from the field name.
     */
    static final String COMPILE_BUTTON_OFFSET = "Compile_Button_OFFSETCheckbox";
    static final String COMPILE_BUTTON_SHOWINC = "Compile_Button_SHOWINC";
    static final String COMPILE_BUTTON_XREF = "Compile_Button_XREF";
    static final String COMPILE_BUTTON_EXPMAC = "Compile_Button_EXPMAC";
    static final String COMPILE_BUTTON_LIST = "Compile_Button_LIST";
    static final String COMPILE_BUTTON_SOURCE = "Compile_Button_SOURCE";
    
    static final String COMPILE_TEXT_LIST_FILENAME = "Compile_Text_List_Filename";
    static final String COMPILE_TEXT_OTHER_OPTIONS = "Compile_Text_Other_Options";

    static final String COMPILE_COMBO_LEVEL = "Compile_Combo_Level";
    
    static final String COMPILE_TEXT_PPONLY_FILENAME = "Compile_Text_PPONLY_Filename";
    
    /**
     * The CHECKOUT, INFO and TEST names here reappear below in the plural group keys
     * COMPILE_BUTTONS_CHECKOUT, COMPILE_BUTTONS_INFO and COMPILE_BUTTONS_TEST, which are different
     * strings from these.
     */
    static final String COMPILE_BUTTONS_GROUP = "Compile_Buttons_Group";
    static final String COMPILE_BUTTON_CHECKOUT = "Compile_Button_CHECKOUT";
    static final String COMPILE_BUTTON_INFO = "Compile_Button_INFO";
    static final String COMPILE_BUTTON_TEST = "Compile_Button_TEST";
    
    /**
     * The checkout group has ALL and NONE keys besides its single options, and the info group
     * further down has the same pair.
     */
    static final String COMPILE_BUTTONS_CHECKOUT = "Compile_Buttons_CHECKOUT";
    static final String COMPILE_BUTTON_CHECKOUT_ALL = "Compile_Button_CHECKOUT_ALL";
    static final String COMPILE_BUTTON_CHECKOUT_NONE = "Compile_Button_CHECKOUT_NONE";
    
    /**
     * Eleven checkout option keys follow, from ACCURACY to TRUNC.
     */
    static final String COMPILE_BUTTON_ACCURACY = "Compile_Button_ACCURACY";
    static final String COMPILE_BUTTON_ENUM = "Compile_Button_ENUM";
    static final String COMPILE_BUTTON_EXTERN = "Compile_Button_EXTERN";
    static final String COMPILE_BUTTON_GENERAL = "Compile_Button_GENERAL";
    static final String COMPILE_BUTTON_GOTO = "Compile_Button_GOTO";
    static final String COMPILE_BUTTON_INIT = "Compile_Button_INIT";
    static final String COMPILE_BUTTON_PARM = "Compile_Button_PARM";
    static final String COMPILE_BUTTON_PORT = "Compile_Button_PORT";
    static final String COMPILE_BUTTON_PPCHECK = "Compile_Button_PPCHECK";
    static final String COMPILE_BUTTON_PPTRACE = "Compile_Button_PPTRACE";
    static final String COMPILE_BUTTON_TRUNC = "Compile_Button_TRUNC";

    /**
     * Twenty three-letter info keys follow; GNR and GEN, and CNV and CNS, are close in spelling
     * but separate keys.
     */
    static final String COMPILE_BUTTONS_INFO = "Compile_Buttons_INFO";
    static final String COMPILE_BUTTON_CLS = "Compile_Button_CLS";
    static final String COMPILE_BUTTON_CMP = "Compile_Button_CMP";
    static final String COMPILE_BUTTON_CND = "Compile_Button_CND";
    static final String COMPILE_BUTTON_CNV = "Compile_Button_CNV";
    static final String COMPILE_BUTTON_CNS = "Compile_Button_CNS";
    static final String COMPILE_BUTTON_CPY = "Compile_Button_CPY";
    static final String COMPILE_BUTTON_EFF = "Compile_Button_EFF";
    static final String COMPILE_BUTTON_ENU = "Compile_Button_ENU";
    static final String COMPILE_BUTTON_GNR = "Compile_Button_GNR";
    static final String COMPILE_BUTTON_GEN = "Compile_Button_GEN";
    static final String COMPILE_BUTTON_LAN = "Compile_Button_LAN";
    static final String COMPILE_BUTTON_PAR = "Compile_Button_PAR";
    static final String COMPILE_BUTTON_POR = "Compile_Button_POR";
    static final String COMPILE_BUTTON_PPC = "Compile_Button_PPC";
    static final String COMPILE_BUTTON_PPT = "Compile_Button_PPT";
    static final String COMPILE_BUTTON_REA = "Compile_Button_REA";
    static final String COMPILE_BUTTON_RET = "Compile_Button_RET";
    static final String COMPILE_BUTTON_TRD = "Compile_Button_TRD";
    static final String COMPILE_BUTTON_UND = "Compile_Button_UND";
    static final String COMPILE_BUTTON_VFT = "Compile_Button_VFT";
    
    static final String COMPILE_BUTTON_INFO_ALL = "Compile_Button_INFO_ALL";
    static final String COMPILE_BUTTON_INFO_NONE = "Compile_Button_INFO_NONE";
    
    static final String COMPILE_BUTTON_USE = "Compile_Button_USE";
    /**
     * The test group covers five option keys, HOOK, SYM, BLOCK, LINE and PATH.
     */
    static final String COMPILE_BUTTONS_TEST = "Compile_Buttons_TEST";
    static final String COMPILE_BUTTON_HOOK = "Compile_Button_HOOK";
    static final String COMPILE_BUTTON_SYM = "Compile_Button_SYM";
    static final String COMPILE_BUTTON_BLOCK = "Compile_Button_BLOCK";
    static final String COMPILE_BUTTON_LINE = "Compile_Button_LINE";
    static final String COMPILE_BUTTON_PATH = "Compile_Button_PATH";
    
    //##### DLMBuildTarget preference Settings
    static final String DLM_BUILD_TARGET_PERSIST_ID = PREFIX + "DLMBuildTarget";

    //##### Sidedeck preference Settings
    static final String SIDEDECK_PERSIST_ID = PREFIX + "Sidedeck";

    //##### LOADBuildTarget preference Settings
    static final String LOADSET_BUILD_TARGET_PERSIST_ID = PREFIX + "LOADSETBuildTarget";
    /**
     * The inputs identifier extends the loadset one with ".Inputs", giving
     * "com.ibm.tpf.core.LOADSETBuildTarget.Inputs", which shares its start with
     * LOADSET_BUILD_TARGET_PERSIST_ID but is a separate identifier.
     */
    static final String LOADSET_BUILD_TARGET_INPUTS_PERSIST_ID = PREFIX + "LOADSETBuildTarget.Inputs";

    //##### LLMCBUILDBuildTarget preference Settings
    static final String LLM_CBUILD_BUILD_TARGET_PERSIST_ID = PREFIX + "LLMCBUILDBuildTarget";

    //##### LLMLIBIBuildTarget preference Settings
    static final String LLM_LIBI_BUILD_TARGET_PERSIST_ID = PREFIX + "LLMLIBIBuildTarget";

    //##### DLLBuildTarget preference Settings
    static final String DLL_BUILD_TARGET_PERSIST_ID = PREFIX + "DLLBuildTarget";
    /**
     * These two sidedeck keys are bare strings, not built from PREFIX as
     * DLL_BUILD_TARGET_PERSIST_ID is.
     */
    static final String DLM_DLL_SIDEDECK_ID = "DLM_DLL_Sidedeck";
    static final String TPF_DLL_SIDEDECK_ID = "TPF_DLL_Sidedeck";

    static final String OBJECT_FILE_TYPE = "Object_File_Type";

    // Properties Backing Variables
    static final String DLM_TEXT_VERSION = "DLM_Text_Version";
    /**
     * The stored text is "DLM_Text_CSTRTDVersion"; DLL_TEXT_CSTDLLVERSION further down stores the
     * same tail after "DLL_".
     */
    static final String DLM_TEXT_CSTRTDVERSION = "DLM_Text_CSTRTDVersion";
    static final String DLM_TEXT_OUTLOCATION = "DLM_Text_OutLocation";
    static final String DLM_TEXT_PRELINK_OPTS = "DLM_Text_Prelink_Opts";
    static final String DLM_TEXT_LINK_OPTS = "DLM_Text_Link_Opts";
    static final String DLM_COMBO_PROJECT = "DLM_Combo_Project";
    // Script file constants
    static final String BUILD_SCRIPT_COMBO_DLM_PROJECT = "DLMPROJ";
    /**
     * Unlike the mixed-case keys around them, these tokens are short upper-case words; the LLM
     * token is the plain "PROJ" and the loadset project token is "PROJECTINFO".
     */
    static final String BUILD_SCRIPT_COMBO_LLM_PROJECT = "PROJ";
    static final String BUILD_SCRIPT_COMBO_DLL_PROJECT = "DLLPROJ";
    static final String BUILD_SCRIPT_COMBO_LSET_PROJECT = "PROJECTINFO";
    static final String BUILD_SCRIPT_COMBO_LSET_JCL = "JCLTEMP";
    // Build Lists
    static final String DLM_LIST_INPUT = "DLM_List_Input";
    static final String DLM_LIST_TEXT = "DLM_List_Text";
    // Buttons
    static final String DLM_BUTTON_PRELINK = "DLM_Button_Prelink";
    static final String DLM_BUTTON_LINK = "DLM_Button_Link";
    static final String DLM_BUTTONS_BUILD = "DLM_Buttons_Build";
    // LOADSET properties backing variables
    static final String LOADSET_TEXT_ADATAPATH = "LOADSET_Text_ADATAPath";
    /**
     * The loadset keys use mixed case such as "LOADSET_Text_DataFile", except
     * LOADSET_OUTPUT_SYSTEM_TYPE, whose text is its own name in upper case.
     */
    static final String LOADSET_TEXT_JCL_TEMPLATE = "LOADSET_Text_JCL_Template";
    static final String LOADSET_COMBO_SYSINFO = "LOADSET_Combo_SysInfo";
    static final String LOADSET_COMBO_VRDRINFO = "LOADSET_Combo_VRDRInfo";
    static final String LOADSET_COMBO_GDSINFO = "LOADSET_Combo_GDSInfo";
    static final String LOADSET_TEXT_DATAFILE = "LOADSET_Text_DataFile";
    static final String LOADSET_COMBO_LSETTYPE = "LOADSET_Combo_LSETType";
    static final String LOADSET_LIST_LSETINPUT = "LOADSET_List_LSETInput";
    /**
     * GDS and VRDR each have a radio key here, a combo key above (LOADSET_COMBO_GDSINFO,
     * LOADSET_COMBO_VRDRINFO) and a text key below (LOADSET_TEXT_GDS_VOLUME,
     * LOADSET_TEXT_VRDR_USERID).
     */
    static final String LOADSET_RADIO_GDS = "LOADSET_Radio_GDS";
    static final String LOADSET_RADIO_VRDR = "LOADSET_Radio_VRDR";
    static final String LOADSET_OUTPUT_SYSTEM_TYPE = "LOADSET_OUTPUT_SYSTEM_TYPE";
    static final String LOADSET_TEXT_VRDR_USERID = "LOADSET_Text_VRDR_UserID";
    static final String LOADSET_TEXT_GDS_VOLUME = "LOADSET_Text_GDS_Volume";

    // LLMCBUILDBuildTarget properties backing variables
    static final String LLM_CBUILD_TEXT_VECTOR_OBJECT = "LLM_CBUILD_Text_Vector_Object";
    /**
     * Keys here all begin "LLM_CBUILD_"; the version key stores "CSTRTLVersion", with TL where the
     * DLM and DLL version keys have TD.
     */
    static final String LLM_CBUILD_TEXT_VECTOR_PDS = "LLM_CBUILD_Text_Vector_PDS";
    static final String LLM_CBUILD_TEXT_VERSION = "LLM_CBUILD_Text_Version";
    static final String LLM_CBUILD_TEXT_CSTRTLVERSION = "LLM_CBUILD_Text_CSTRTLVersion";
    static final String LLM_CBUILD_TEXT_OUTLOCATION = "LLM_CBUILD_Text_OutLocation";
    static final String LLM_CBUILD_TEXT_PRELINK_OPTS = "LLM_CBUILD_Text_Prelink_Opts";
    static final String LLM_CBUILD_TEXT_LINK_OPTS = "LLM_CBUILD_Text_Link_Opts";
    // LLMCBUILDBuildTarget buttons
    static final String LLM_CBUILD_BUTTON_PRELINK = "LLM_CBUILD_Button_Prelink";
    static final String LLM_CBUILD_BUTTON_LINK = "LLM_CBUILD_Button_Link";
    static final String LLM_CBUILD_BUTTONS_BUILD = "LLM_CBUILD_Buttons_Build";

    // LLMLibiBuildTarget properties backing variables
    static final String LLM_LIBI_TEXT_INTERFACE_SRC = "LLM_LIBI_Text_Interface_Src";
    /**
     * Both the LIBI and CBUILD keys include VECTOR_OBJECT and VECTOR_PDS entries, kept apart only
     * by their "LLM_LIBI_" and "LLM_CBUILD_" starts.
     */
    static final String LLM_LIBI_TEXT_OUT_PDS = "LLM_LIBI_Text_Out_PDS";
    static final String LLM_LIBI_TEXT_VECTOR_OBJECT = "LLM_LIBI_Text_Vector_Object";
    static final String LLM_LIBI_TEXT_VECTOR_PDS = "LLM_LIBI_Text_Vector_PDS";

    // DLLBuildTarget preferences constants
    // Properties Backing Variables
    static final String DLL_TEXT_VERSION = "DLL_Text_Version";
    /**
     * The value is "DLL_Text_CSTRTDVersion", not text spelled from the field name, so a setting
     * under this key is found by that exact text.
     */
    static final String DLL_TEXT_CSTDLLVERSION = "DLL_Text_CSTRTDVersion";
    static final String DLL_TEXT_OUTLOCATION = "DLL_Text_OutLocation";
    static final String DLL_TEXT_SIDEDECK = "DLL_Text_Sidedeck";
    static final String DLL_TEXT_PRELINK_OPTS = "DLL_Text_Prelink_Opts";
    static final String DLL_TEXT_LINK_OPTS = "DLL_Text_Link_Opts";
    // Build Lists
    static final String DLL_LIST_INPUT = "DLL_List_Input";
    static final String DLL_LIST_TEXT = "DLL_List_Text";
    // Buttons
    static final String DLL_BUTTON_DELPDS = "DLL_Button_DelPDS";
    /**
     * The DLL button keys use the singular Button, while the group key DLL_BUTTONS_DLL uses the
     * plural Buttons.
     */
    static final String DLL_BUTTON_PRELINK = "DLL_Button_Prelink";
    static final String DLL_BUTTON_LINK = "DLL_Button_Link";
    static final String DLL_BUTTONS_DLL = "DLL_Buttons_DLL";

    //#### build runs actions preference Settings
    static final String DEFAULT_BUILD_ACTIONS_ID = "Default_Build_Actions";
    /**
     * Both build-actions keys are bare names without PREFIX.
     */
    static final String DEFAULT_BUILD_ACTIONS_MAP = "Default_Build_Actions_Map";
    
    //#### GCC general options preference Settings
    static final String GCC_GENERAL_PERSIST_ID = PREFIX + "GCCGeneral";
    
    //#### GCC diagnostic options preference Settings
    static final String GCC_DIAGNOSTIC_PERSIST_ID = PREFIX + "GCCDiagnostic";
    
    //#### GCC other options preference Settings
    static final String GCC_OTHER_PERSIST_ID = PREFIX + "GCCOther";
    
    /**
     * These keys belong to the three GCC identifiers built from PREFIX (GCCGeneral, GCCDiagnostic
     * and GCCOther), and all of them begin "GCC_".
     */
    static final String GCC_TEXT_MACROS                    = "GCC_Text_Macros";
    static final String GCC_TEXT_PPFILENAME                = "GCC_Text_PPFilename";
    static final String GCC_TEXT_OUTPUT_FILENAME           = "GCC_Text_Output_Filename";
    static final String GCC_TEXT_FIRSTINCPATH              = "GCC_Text_FIRSTINCPATH";
    static final String GCC_TEXT_SCNDINCPATH               = "GCC_Text_SCNDINCPATH";

    /**
     * The general-group keys use upper-case option names after "GCC_Button_", while the diagnostic
     * and other groups use mixed case such as "GCC_Button_regAlloc"; GCC_COMBO_LEVEL stores
     * "GCC_Combo_LEVEL", separate from the compile key "Compile_Combo_Level".
     */
    static final String GCC_BUTTONS_GENERAL                = "GCC_Buttons_General";
    static final String GCC_BUTTON_OPTLEVEL                = "GCC_Button_OPTLEVEL";
    static final String GCC_BUTTON_FORCEMEM                = "GCC_Button_FORCEMEM"; 
    static final String GCC_BUTTON_GENPIC                  = "GCC_Button_GENPIC";
    static final String GCC_BUTTON_VERBASM                 = "GCC_Button_VERBASM";
    static final String GCC_BUTTON_IGNOREBLD               = "GCC_Button_IGNOREBLD";
    static final String GCC_BUTTON_UNSIGNEDCHR             = "GCC_Button_UNSIGNEDCHR";
    static final String GCC_BUTTON_ANSICHC                 = "GCC_Button_ANSICHC";
    static final String GCC_BUTTON_ACCCTLCHC               = "GCC_Button_ACCCTLCHC";
    static final String GCC_BUTTON_IGNOREPATH              = "GCC_Button_IGNOREPATH";
    static final String GCC_COMBO_LEVEL                    = "GCC_Combo_LEVEL";

    static final String GCC_BUTTONS_DIAGNOSTIC             = "GCC_Buttons_Diagnostic";
    static final String GCC_BUTTON_REGALLOC                = "GCC_Button_regAlloc";
    static final String GCC_BUTTON_LOOPOPT                 = "GCC_Button_loopOpt";
    static final String GCC_BUTTON_FLOWANAL                = "GCC_Button_flowAnal";
    static final String GCC_BUTTON_MACRODEFS               = "GCC_Button_macroDefs";
    static final String GCC_BUTTON_ALLOPTIONS              = "GCC_Button_allOptions";
    static final String GCC_BUTTON_MISSPROTO               = "GCC_Button_missProto";
    static final String GCC_BUTTON_TYPECONV                = "GCC_Button_typeConv";
    static final String GCC_BUTTON_REDDECLS                = "GCC_Button_redDecls";
    static final String GCC_BUTTON_UNINITVAR               = "GCC_Button_unInitVar";
    static final String GCC_BUTTON_UNUSEDVAR               = "GCC_Button_unusedVar";
    static final String GCC_BUTTON_SAVETEMPS               = "GCC_Button_saveTemps";

    /**
     * The DWARF pair sits between the diagnostic and other groups;
     * TPF_MAKE_CONFIG_BUILD_OPTIONS_GDWARFLEVEL further down is a different key.
     */
    static final String GCC_BUTTON_GENDWARF                = "GCC_Button_genDWARF";
    static final String GCC_COMBO_DWARFLEVEL                = "GCC_Combo_DWARFLEVEL";
    
    static final String GCC_BUTTONS_OTHER                  = "GCC_Buttons_Other"; 
    /**
     * Here the stored strings are longer than the field names, for example
     * "GCC_Button_omitFormProcessing" for GCC_BUTTON_OMITFORMS, so a key cannot be derived from
     * its field name.
     */
    static final String GCC_BUTTON_OMITFORMS               = "GCC_Button_omitFormProcessing";   
    static final String GCC_BUTTON_INCASSMLIST             = "GCC_Button_includeAssemblyListing";   
    static final String GCC_BUTTON_INCHLVLSRC              = "GCC_Button_includeHighLevelSource";   
    static final String GCC_BUTTON_REMDBGDIR               = "GCC_Button_removeDebugDirectives";   
    static final String GCC_BUTTON_ASSMLIST                = "GCC_Button_assemblyListing";
    static final String GCC_BUTTON_SHROBJ                  = "GCC_Button_prodSharedObj";
    static final String GCC_BUTTON_USESYSLIB               = "GCC_Button_useSysLibs";
    static final String GCC_BUTTON_USESTARTUP              = "GCC_Button_useSysStartupFiles";
    static final String GCC_TEXT_LSTFILE                   = "GCC_Text_listingFilename";
    static final String GCC_TEXT_COPTS                     = "GCC_Text_COptions";
    static final String GCC_TEXT_CPPOPTS                   = "GCC_Text_CppOptions";
    static final String GCC_TEXT_COMOPTS                   = "GCC_Text_CommonOptions";
    static final String GCC_TEXT_LIBNAMES                  = "GCC_Text_libNames";  

    //#### Loadset Systems Info preference Settings
    static final String LOADSET_SYSTEMS_INFO_ID = "Loadset_Systems_Info";
    /**
     * Keys for a general systems table and separate VRDR and GDS tables, all plain strings without
     * PREFIX.
     */
    static final String LOADSET_SYSTEMS_INFO_TABLE = "Loadset_Systems_Info_Table";
    static final String LOADSET_SYSTEMS_INFO_VRDR_TABLE = "Loadset_Systems_Info_VRDR_Table";
    static final String LOADSET_SYSTEMS_INFO_GDS_TABLE = "Loadset_Systems_Info_GDS_Table";

    //#### SystemHost preference Settings
    static final String SYSTEM_HOST_SYSTEM_ID = "com.ibm.tpf.core.shSystemTab";
    /**
     * The two tab identifiers spell out "com.ibm.tpf.core." literally instead of using PREFIX, so
     * they keep their text if PLUGIN_ID changes; the keys after them begin "Systems_Host_" with a
     * plural Systems.
     */
    static final String SYSTEM_HOST_HOST_ID = "com.ibm.tpf.core.shHostTab";
    /**
     * The stored key text is "Systems_Host_TFPTP_Table", and a lookup must use exactly that text.
     */
    static final String SYSTEM_HOST_TPFP_TABLE = "Systems_Host_TFPTP_Table";
    static final String SYSTEM_HOST_TEMPDIR_TABLE = "Systems_Host_TEMPDIR_Table";
    static final String SYSTEM_HOST_HFS_TABLE = "Systems_Host_HFS_Table";
    static final String SYSTEM_HOST_TEXT_REXECPORT = "Systems_Host_Text_REXECPORT";
    static final String SYSTEM_HOST_BUTTON_SINGLE_SOCKET = "Systems_Host_Button_Single_Socket";
    static final String SYSTEM_HOST_TEXT_TIMEOUT = "Systems_Host_Text_TIMEOUT";
    static final String SYSTEM_HOST_TEXT_JOB_PORT = "Systems_Host_Text_Job_Port";
	static final String SYSTEM_HOST_TEXT_SIZE = "Systems_Host_Text_SIZE";
	static final String SYSTEM_HOST_BUTTONS_HOST = "Systems_Host_Buttons_Host";
	static final String SYSTEM_HOST_BUTTON_ALLOWOTHER = "Systems_Host_Button_ALLOWOTHER";
	static final String SYSTEM_HOST_BUTTON_BBSRMPDS = "Systems_Host_Button_BBSRMPDS";
	static final String SYSTEM_HOST_BUTTON_VALIDATE_LSET = "Systems_Host_Button_VALIDATE_LSET";
	static final String SYSTEM_HOST_TEXT_DYNALLOC_RETRY = "Systems_Host_Text_DynAlloc_Retry";
    static final String SYSTEM_HOST_TEXT_DYNALLOC_INTV = "Systems_Host_Text_DynAlloc_Interval";

    //#### User variable exit Settings
    static final String USER_VAR_EXIT_ID = "com.ibm.tpf.core.userVarExit";
    /**
     * USER_VAR_EXIT_ID is written out in full rather than built from PREFIX; each exit has a name
     * key and a matching _ARGS key.
     */
    static final String USER_VAR_EXIT_VAR_TABLE = "User_Var_Exit_Var_Table";  
    static final String USER_VAR_EXIT_TEXT_JCLEXIT = "User_Var_Exit_Text_JCLEXIT";
    static final String USER_VAR_EXIT_TEXT_CREATEEXIT = "User_Var_Exit_Text_CREATEEXIT";
    static final String USER_VAR_EXIT_TEXT_MSGEXIT = "User_Var_Exit_Text_MSGEXIT";
    static final String USER_VAR_EXIT_TEXT_JCLEXIT_ARGS = "User_Var_Exit_Text_JCLEXIT_ARGS";
    static final String USER_VAR_EXIT_TEXT_CREATEEXIT_ARGS = "User_Var_Exit_Text_CREATEEXIT_ARGS";
    static final String USER_VAR_EXIT_TEXT_MSGEXIT_ARGS = "User_Var_Exit_Text_MSGEXIT_ARGS";
    /**
     * The stored text puts FILTER after CREATE, "CREATEFILTEREXIT", while the field name puts it
     * before.
     */
    static final String USER_VAR_EXIT_TEXT_FILTERCREATEEXIT = "User_Var_Exit_Text_CREATEFILTEREXIT";
    static final String USER_VAR_EXIT_TEXT_FILTERCREATEEXIT_ARGS = "User_Var_Exit_Text_CREATEFILTEREXIT_ARGS";

    //#### make config TPF system Settings
    static final String TPF_MAKE_CONFIG_TPF_SYSTEM_ID = "com.ibm.tpf.core.make.config.tpf.system";
    /**
     * Each make configuration identifier is the full "com.ibm.tpf.core.make.config." text plus a
     * section name; key texts start "TPF_Make_" in every section, and each string across the
     * sections differs from the others.
     */
    static final String TPF_MAKE_CONFIG_TPF_SYSTEM_LIST_TPF_ROOT = "TPF_Make_List_TPF_Root";
    static final String TPF_MAKE_CONFIG_TPF_SYSTEM_LIST_TPF_ROOT_PDS = "TPF_Make_List_TPF_Root_PDS";
    static final String TPF_MAKE_CONFIG_TPF_SYSTEM_TEXT_BSS = "TPF_Make_Text_BSS";
    static final String TPF_MAKE_CONFIG_TPF_SYSTEM_TEXT_SS  = "TPF_Make_Text_Subsystem";
    
    //#### make config Application Settings
    static final String TPF_MAKE_CONFIG_APPLICATION_ID = "com.ibm.tpf.core.make.config.application";
    /**
     * The application root keys form the same list and list-PDS pair as the TPF root keys above,
     * but with "Application_Root" in the text.
     */
    static final String TPF_MAKE_CONFIG_APPLICATION_LIST_APPL_ROOT = "TPF_Make_List_Application_Root";
    static final String TPF_MAKE_CONFIG_APPLICATION_LIST_APPL_ROOT_PDS = "TPF_Make_List_Application_Root_PDS";
    
    //#### make config build options Settings
    static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_ID = "com.ibm.tpf.core.make.config.build.options";
    static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_DBGASM = "TPF_Make_Button_DBG_ASM";
    static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_VERIFYLINKREF = "TPF_Make_Button_Verify_Link_Refs";
    static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_GDWARFLEVEL = "TPF_Make_Text_GDwarf_Level";
    
    //#### make config S390 Settings
    static final String TPF_MAKE_CONFIG_S390_ID = "com.ibm.tpf.core.make.config.S390";
    /**
     * These hold key names only; the system name, user id, password and directories are whatever
     * values are stored under them.
     */
    static final String TPF_MAKE_CONFIG_S390_SYSTEM = "TPF_Make_Text_S390_SystemName";
    static final String TPF_MAKE_CONFIG_S390_USER = "TPF_Make_Text_S390_UserID";
    static final String TPF_MAKE_CONFIG_S390_PASSWORD = "TPF_Make_Text_S390_Password";
    static final String TPF_MAKE_CONFIG_S390_DIR = "TPF_Make_Text_S390_Dir";
    static final String TPF_MAKE_CONFIG_S390_LOADDIR = "TPF_Make_Text_S390_LoadDir";
    
    //#### make config build overrides Settings
    static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_ID = "com.ibm.tpf.core.make.config.build.overrides";
    /**
     * This section has seven keys: six "TPF_Make_Button_" names and one plural
     * "TPF_Make_Buttons_Misc".
     */
    static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_USELOCALMOD = "TPF_Make_Button_Use_Local_Mod";
    static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNREADELF = "TPF_Make_Button_Run_Read_Elf";
    static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNOBJDUMP = "TPF_Make_Button_Run_Obj_Dump";
    static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNSTRIP = "TPF_Make_Button_Run_Strip";
    static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_KEEPGOFF = "TPF_Make_Button_Keep_GOFF";
    static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_KEEPLISTINGS = "TPF_Make_Button_Keep_Listings";
    static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_BUTTONS = "TPF_Make_Buttons_Misc";
    
   
    //#### make config advanced Settings
    static final String TPF_MAKE_CONFIG_ADVANCED_ID = "com.ibm.tpf.core.make.config.advanced";
    static final String TPF_MAKE_CONFIG_ADVANCED_OTHER = "TPF_Make_Text_Advanced_Config_Options";
    
    //####  Make build list
    static final String TPF_MAKE_BUILD_LIST_ID = "com.ibm.tpf.core.make.build.list";
    /**
     * The external control file key's field name ends in mixed-case "File", while its value is
     * "TPF_Make_Build_List_Ext_Cntl_File"; USE_PROJ_CNTL stores
     * "TPF_Make_Build_List_Proj_Cntl_File" without "Use".
     */
    static final String TPF_MAKE_BUILD_LIST_TABLE = "TPF_Make_Build_List_Table";
    static final String TPF_MAKE_BUILD_LIST_USE_EXTERNAL_CNTL = "TPF_Make_Build_List_Use_Ext_Cntl_File";
    static final String TPF_MAKE_BUILD_LIST_EXTERNAL_CNTL_File = "TPF_Make_Build_List_Ext_Cntl_File";
    static final String TPF_MAKE_BUILD_LIST_USE_PROJ_CNTL = "TPF_Make_Build_List_Proj_Cntl_File";
    static final String TPF_MAKE_BUILD_LIST_CNTL_FILE_SELECT = "TPF_Make_Build_List_Cntl_File_Selection";
    
    //##### project level selection property constants
    static final String PROJECT_LEVEL_SELECT_PERSIST_ID = PREFIX + "projectSelectLevel";
    /**
     * Project scope offers three level keys, workspace, system and project, while the file-scope
     * group below offers two, file and project.
     */
    static final String PROJECT_ASSEMBLE_SELECT = "Project_Assemble_Select";
    static final String PROJECT_COMPILE_SELECT = "Project_Compile_Select";
    static final String PROJECT_BUILD_TARGET_SELECT = "Project_Build_Target_Select";
    static final String PROJECT_BUTTONS_LEVEL_SELECT = "Project_Buttons_Level_Select";
    static final String PROJECT_BUTTON_LEVEL_WORKSPACE = "Project_Button_Level_Workspace";
    static final String PROJECT_BUTTON_LEVEL_SYSTEM = "Project_Button_Level_System";
    static final String PROJECT_BUTTON_LEVEL_PROJECT = "Project_Button_Level_Project";
    
    //##### file level selection property constants
    static final String FILE_LEVEL_SELECT_PERSIST_ID = PREFIX + "fileSelectLevel";
    /**
     * The file-level keys mirror the project ones with "File_" texts and a separate identifier,
     * "com.ibm.tpf.core.fileSelectLevel".
     */
    static final String FILE_ASSEMBLE_SELECT = "File_Assemble_Select";
    static final String FILE_COMPILE_SELECT = "File_Compile_Select";
    static final String FILE_BUILD_TARGET_SELECT = "File_Build_Target_Select";
    static final String FILE_BUTTONS_LEVEL_SELECT = "File_Buttons_Level_Select";
    static final String FILE_BUTTON_LEVEL_FILE = "File_Button_Level_File";
    static final String FILE_BUTTON_LEVEL_PROJECT = "File_Button_Level_Project";

    // Trace level Constants
    static final String TRACE_LEVEL_ZERO = "0";
    /**
     * The trace levels are strings rising from "0" to "3", not ints, so a numeric use of one needs
     * parsing first.
     */
    static final String TRACE_LEVEL_ONE = "1";
    static final String TRACE_LEVEL_TWO = "2";
    static final String TRACE_LEVEL_THREE = "3";
	
    //##########################################################
    //##### Constants for TPF File/folder extensions
    //##########################################################
    static final String PROJECT_FILE = "/project.xml";
    /**
     * Both names start with "/", so appending one to a folder path such as "proj" gives
     * "proj/project.xml".
     */
    static final String FILTER_PROJECT_FILE = "/filter.xml";
    /**
     * Extensions are stored without a leading period; joining "asm" with PERIOD gives ".asm".
     */
    static final String sFiles = "s";
    static final String asmFiles =   "asm";  
    static final String cFiles =  "c";
    static final String cppFiles = "cpp";   
    static final String dllFiles = "dll";   
    static final String llmFiles = "llm";
    static final String dlmFiles = "dlm";   
    static final String lsetFiles=  "lset";
    static final String dataFiles=  "data";
    /**
     * Eight entries in the order s, asm, c, cpp, dll, llm, dlm, lset, so cFiles sits at index 2
     * and lsetFiles at index 7; dataFiles is not in the array, so a search for "data" finds no
     * index. One array object is shared by every user, and final fixes the reference only, not its
     * elements.
     */
    static final String[] buildListRankingIndex =
    { sFiles, asmFiles, cFiles, cppFiles, dllFiles, llmFiles, dlmFiles, lsetFiles };

    /**
     * These ints are positions in lsetType, so lsetType[ALDR_LSET] is "ALDR" and
     * lsetType[TLDR_LSET] is "TLDR"; adding or reordering a type means changing the ints and the
     * array together.
     */
    static final int OLDR_LSET = 0;
    static final int ALDR_LSET = 1;
    static final int TLDR_LSET = 2;
    static final String LSET_TYPE_OLDR="OLDR";
    static final String LSET_TYPE_ALDR="ALDR";
    static final String LSET_TYPE_TLDR="TLDR";

    //##########################################################
    //##### LSET type names, indexed by the *_LSET constants
    //##########################################################
	static final String[] lsetType = { LSET_TYPE_OLDR, LSET_TYPE_ALDR, LSET_TYPE_TLDR };
    
    /**
     * The subfolder flag is an int, 1 to include subfolders and 0 not to; no other value has a
     * constant here.
     */
    static final int PROJECT_FILTER_INCLUDE_SUBFOLDERS = 1;
    static final int PROJECT_FILTER_NOT_INCLUDE_SUBFOLDERS = 0;
    /**
     * These single characters are kept as String rather than char, so they join other strings by
     * plain concatenation.
     */
    static final String OPEN_SQUARE_BRACKETS = "[";
    static final String CLOSE_SQUARE_BRACKETS = "]";
    static final String SPACE_CHAR = " ";
    static final String COMMA = ",";
    static final String ASTERIX = "*";
    static final String PERIOD = ".";
    static final String COLON = ":";
    
    /**
     * The build mechanism codes run from 0 without gaps (list 0, TPF make 1, JCL 2), so they fit
     * as indexes into a three-element array.
     */
    static final int PROJECT_BUILD_MECHANISM_LIST = 0;
    static final int PROJECT_BUILD_MECHANISM_TPFMAKE = 1;
    static final int PROJECT_BUILD_MECHANISM_JCL = 2;
    
    static final String JCL_FILE_EXTENSION = "jcl";
  
    /**
     * CONTROL_FILE_NAME ends with ".cntl", the CONTROL_FILE_EXTENSION value plus a period, since
     * the extension constants carry no period.
     */
    static final String CONTROL_FILE_NAME = "maketpf.cntl";
    static final String CONTROL_FILE_EXTENSION = "cntl";
    static final String CONFIG_FILE_NAME = "maketpf.cfg";

    /**
     * One semicolon separates several paths in a single string, so "a;b" holds two paths; this
     * value is fixed and not taken from File.pathSeparator.
     */
    static final String MULTIPLE_PATH_SEPARATOR = ";";
    
    
    //##########################################################
    //##### Constants for ZTPF Migration
    //##########################################################
    static final String ZTPF_MIGRATION_PREF_PERSIST_ID = "com.ibm.tpf.ztpf.migration.main";
    /**
     * This identifier does not begin with PLUGIN_ID, unlike every other *_PERSIST_ID value, which
     * all append to PREFIX; its checkbox and comment keys are bare names such as
     * "Validation_On_Checkbox".
     */
    static final String ZTPF_MIGRATION_ALL_BUTTONS = "Migration_Buttons";
    static final String ZTPF_MIGRATION_VALIDATION_ON_CHECKBOX = "Validation_On_Checkbox";
    static final String ZTPF_MIGRATION_KEEP_ORIGINAL_LINES_CHECKBOX = "Keep_Original_Lines_Checkbox";
    static final String ZTPF_MIGRATION_DO_AUTO_COMMENT_CHECKBOX = "Auto_Comment_On_Checkbox";
    static final String ZTPF_MIGRATION_BASE_AUTOCOMMENT = "Auto_Comment_Base_Comment_Entry";
    
    /**
     * A single key for the disabled rule ids; the constant does not show how several ids are
     * packed under it.
     */
    static final String ZTPF_MIGRATION_DISABLED_RULE_IDS = "Disabled_Migration_Rule_IDs";
    
    
}
