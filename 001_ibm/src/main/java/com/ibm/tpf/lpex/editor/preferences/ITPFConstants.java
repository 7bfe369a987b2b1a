/*
 * Holds the shared constants for the TPF preference and property pages: persistence IDs,
 * per-control storage keys, Eclipse IDs, icon paths, file names and extensions, and small integer
 * codes for levels and modes. The interface has no methods and no state of its own. Every field is
 * implicitly public, static and final. Many IDs are built by joining a root such as PLUGIN_ID,
 * PREFIX, RESID_PREFIX or TARGET_SYSTEMS_PERSIST_ID with a suffix, so changing a root renames
 * every ID derived from it. Fields whose values are compile-time constants are inlined into the
 * classes that use them, so a change here reaches those classes only after they are recompiled.
 */
package com.ibm.tpf.lpex.editor.preferences;

import java.io.File;

/**
 * This interface contains the constants used in the preference pages.
 */
public interface ITPFConstants {
   ////////////////////////////////////////////////////////////////////////////////
   //
   // sort levels
   //
   ////////////////////////////////////////////////////////////////////////////////
   public static final int SORT_LEVEL_PROJECT = 1;
   /**
    * The four sort levels run 1 through 4: project, filter, folder, then file. A numeric
    * comparison therefore orders them from widest to narrowest scope. No level uses 0.
    */
   public static final int SORT_LEVEL_FILTER = 2;
   public static final int SORT_LEVEL_FOLDER = 3;
   /**
    * File is the largest sort value, 4. The values are consecutive, so there is no gap in which
    * another level could sit between two existing ones.
    */
   public static final int SORT_LEVEL_FILE = 4;

   ////////////////////////////////////////////////////////////////////////////////
   //
   // variables used in the build properties dialog
   //
   ////////////////////////////////////////////////////////////////////////////////
   public static final String COMPILE_TEXT_OTHER_OPTIONS_CPPANDOTHER = "Compile_Text_Other_Options_Cpp_Other";
   /**
    * These four keys cover the compile "other options" text in four forms: C++ with other, C with
    * other, C++ alone and C alone. Each value is a distinct string, so each form is kept under its
    * own entry.
    */
   public static final String COMPILE_TEXT_OTHER_OPTIONS_CANDOTHER = "Compile_Text_Other_Options_C_Other";
   /**
    * This value differs from the C++-with-other key only by the missing _Other ending. An exact
    * string match is needed to tell the two apart.
    */
   public static final String COMPILE_TEXT_OTHER_OPTIONS_CPP = "Compile_Text_Other_Options_Cpp";
   public static final String COMPILE_TEXT_OTHER_OPTIONS_C = "Compile_Text_Other_Options_C";
   
   ////////////////////////////////////////////////////////////////////////////////
   //
   // the following are constants for eclipse ids, prefixes, and files
   //
   ////////////////////////////////////////////////////////////////////////////////
   
   public static String copyright = "(c) Copyright IBM Corporation 2003."; //$NON-NLS-1$
   /**
    * This ID is written as a literal and not built from PLUGIN_ID. It sits under com.ibm.tpf and
    * not under com.ibm.tpf.core, so it keeps its value if PLUGIN_ID changes.
    */
   public static final String DEFAULTBASEMENU_ID = "com.ibm.tpf.menumanager"; //$NON-NLS-1$
   /**
    * PREFIX is built from this root, and RESID_PREFIX, the resource roots and the prefixed IDs
    * below are built through PREFIX. Changing this value renames all of them together. Literal IDs
    * in this interface that happen to start with the same text are left unchanged.
    */
   public static final String PLUGIN_ID = "com.ibm.tpf.core"; //$NON-NLS-1$
   /**
    * Adds the dot separator, giving com.ibm.tpf.core. IDs built on it append their own name with
    * no further dot. For example, PREFIX plus tpftool gives com.ibm.tpf.core.tpftool.
    */
   public static final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.ui. The action, dialog, wizard, prefs and props resource roots
    * below each extend it with one more dotted segment.
    */
   public static final String RESID_PREFIX = PREFIX + "ui."; //$NON-NLS-1$
   
   /**
    * The preference file name. PREFERENCE_PERSIST_FILE and the V2 preference backup name both
    * derive from it, so renaming it renames them too.
    */
   public static final String DEFAULT_PERSIST_FILE = "tpf_pref.xml"; //$NON-NLS-1$
   /**
    * An alias with the identical value tpf_pref.xml, so it compares equal to DEFAULT_PERSIST_FILE.
    */
   public static final String PREFERENCE_PERSIST_FILE = DEFAULT_PERSIST_FILE;
   /**
    * A plain file name with no directory part, like the other persist file names here.
    */
   public static final String SYSTEM_PROPERTY_PERSIST_FILE = "sysprop.xml"; //$NON-NLS-1$
   /**
    * Puts V2. in front of the preference file name, which gives V2.tpf_pref.xml.
    */
   public static final String V2_PREF_PERSIST_FILE_BACKUP = "V2." + PREFERENCE_PERSIST_FILE; //$NON-NLS-1$
   /**
    * The project and filter backup names are plain literals. They are not derived from
    * PROJECT_FILE or FILTER_PROJECT_FILE, which start with a slash; these have no slash.
    */
   public static final String V2_PROJECT_PERSIST_FILE_BACKUP = "V2.project.xml"; //$NON-NLS-1$
   public static final String V2_FILTER_PERSIST_FILE_BACKUP = "V2.filter.xml"; //$NON-NLS-1$
   /**
    * A message file name with no directory part.
    */
   public static final String CORE_MESSAGE_FILE = "TPFCoreMessages.xml"; //$NON-NLS-1$
   /**
    * The bare directory name. ICON_PATH wraps it in separators.
    */
   public static final String ICON_DIR = "icons"; //$NON-NLS-1$
   /**
    * File.separator comes from the running platform, so this value is not a compile-time constant.
    * It is computed when the interface is initialized: /icons/ on Unix-like systems and \icons\ on
    * Windows. The icon directories below are hard-coded with forward slashes instead.
    */
   public static final String ICON_PATH = File.separator + ICON_DIR + File.separator;
   /**
    * Appended to an icon root name to form the registry ID of a model or action icon. Wizard
    * banner IDs use ICON_BANNER_SUFFIX instead.
    */
   public static final String ICON_SUFFIX = "Icon"; //$NON-NLS-1$
   public static final String ICON_BANNER_SUFFIX = "BannerIcon"; //$NON-NLS-1$
   /**
    * Every icon file path below ends with this extension. Directory plus root plus extension gives
    * the image path.
    */
   public static final String ICON_EXT = ".gif"; //$NON-NLS-1$
   
   // wizard ban icons
   public static final String ICON_WIZARD_DIR = "/full/wizban/"; //$NON-NLS-1$
   /**
    * The wizard banner path and its ID both use this root, so renaming it renames both together.
    */
   public static final String ICON_TPF_NEWXXXWIZARD_ROOT = "newxxx_wiz"; //$NON-NLS-1$
   /**
    * Resolves to /full/wizban/newxxx_wiz.gif, using forward slashes on every platform.
    */
   public static final String ICON_TPF_NEWXXXWIZARD = ICON_WIZARD_DIR + ICON_TPF_NEWXXXWIZARD_ROOT + ICON_EXT;
   /**
    * Resolves to com.ibm.tpf.core.newxxx_wizBannerIcon. PREFIX, the root and the banner suffix are
    * joined with no separator between the last two.
    */
   public static final String ICON_TPF_NEWXXXWIZARD_ID = PREFIX + ICON_TPF_NEWXXXWIZARD_ROOT + ICON_BANNER_SUFFIX;

   // model icons
   public static final String ICON_MODEL_DIR = "/full/obj16/"; //$NON-NLS-1$
   /**
    * Root name shared by the model icon path and the model icon ID.
    */
   public static final String ICON_TPF_XXX_ROOT = "TPFxxx"; //$NON-NLS-1$
   /**
    * Resolves to /full/obj16/TPFxxx.gif.
    */
   public static final String ICON_TPF_XXX = ICON_MODEL_DIR + ICON_TPF_XXX_ROOT + ICON_EXT;
   /**
    * Resolves to com.ibm.tpf.core.TPFxxxIcon.
    */
   public static final String ICON_TPF_XXX_ID = PREFIX + ICON_TPF_XXX_ROOT + ICON_SUFFIX;

   // action icons for new local model objects
   public static final String ICON_NEWACTIONS_DIR = "/full/ctool16/"; //$NON-NLS-1$
   /**
    * This root ends in _wiz, but it gets the plain Icon suffix, not the banner suffix.
    */
   public static final String ICON_TPF_NEWXXX_ACTION_ROOT = "xxxaction_wiz"; //$NON-NLS-1$
   /**
    * Resolves to /full/ctool16/xxxaction_wiz.gif.
    */
   public static final String ICON_TPF_NEWXXX_ACTION = ICON_NEWACTIONS_DIR + ICON_TPF_NEWXXX_ACTION_ROOT + ICON_EXT;
   /**
    * Resolves to com.ibm.tpf.core.xxxaction_wizIcon.
    */
   public static final String ICON_TPF_NEWXXX_ACTION_ID = PREFIX + ICON_TPF_NEWXXX_ACTION_ROOT + ICON_SUFFIX;

   // action icons for general objects
   public static final String ICON_ACTIONS_DIR = "/full/clcl16/"; //$NON-NLS-1$
   /**
    * Differs from the new-object action root only by the missing _wiz, so the two action IDs stay
    * distinct.
    */
   public static final String ICON_TPF_XXX_ACTION_ROOT = "xxxaction"; //$NON-NLS-1$
   /**
    * Resolves to /full/clcl16/xxxaction.gif.
    */
   public static final String ICON_TPF_XXX_ACTION = ICON_ACTIONS_DIR + ICON_TPF_XXX_ACTION_ROOT + ICON_EXT;
   /**
    * Resolves to com.ibm.tpf.core.xxxactionIcon.
    */
   public static final String ICON_TPF_XXX_ACTION_ID = PREFIX + ICON_TPF_XXX_ACTION_ROOT + ICON_SUFFIX;
 
   /**
    * Resolves to com.ibm.tpf.core.view.TPFProjectView. NAVIGATOR_ID uses the same view. segment
    * with a different final name.
    */
   public static final String TPF_PROJECT_VIEW = PREFIX + "view.TPFProjectView"; //$NON-NLS-1$
   /**
    * The trailing dot makes this a root rather than a full key: com.ibm.tpf.core.ui.action.
    */
   public static final String RESID_ACTION = RESID_PREFIX + "action."; //$NON-NLS-1$
   /**
    * A further root, com.ibm.tpf.core.ui.action.action1. The label and tooltip keys append one
    * word to it.
    */
   public static final String ACTION_SAMPLE1_ROOT = RESID_ACTION + "action1."; //$NON-NLS-1$
   /**
    * The full key is com.ibm.tpf.core.ui.action.action1.label. The tooltip key differs only in its
    * last word.
    */
   public static final String ACTION_SAMPLE1_LABEL = ACTION_SAMPLE1_ROOT + "label"; //$NON-NLS-1$
   public static final String ACTION_SAMPLE1_TIP = ACTION_SAMPLE1_ROOT + "tooltip"; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.ui.dialog. The two title keys append dialog1.title and
    * dialog2.title directly.
    */
   public static final String RESID_DIALOG = RESID_PREFIX + "dialog."; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.ui.dialog.dialog1.title.
    */
   public static final String DIALOG_SAMPLE1_TITLE = RESID_DIALOG + "dialog1.title"; //$NON-NLS-1$
   public static final String DIALOG_SAMPLE2_TITLE = RESID_DIALOG + "dialog2.title"; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.ui.wizard. The wizard title keys follow the same pattern as the
    * dialog titles.
    */
   public static final String RESID_WIZARD = RESID_PREFIX + "wizard."; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.ui.wizard.wizard1.title.
    */
   public static final String WIZARD_SAMPLE1_TITLE = RESID_WIZARD + "wizard1.title"; //$NON-NLS-1$
   public static final String WIZARD_SAMPLE2_TITLE = RESID_WIZARD + "wizard2.title"; //$NON-NLS-1$

   /**
    * Resolves to com.ibm.tpf.core.ui.prefs.
    */
   public static final String RESID_PREFS = RESID_PREFIX + "prefs."; //$NON-NLS-1$
   /**
    * Adds connect. to the prefs root. PROPS_DBG_PREFIX adds the same segment to the props root, so
    * the two families differ only in prefs versus props.
    */
   public static final String PREFS_DBG_PREFIX = RESID_PREFS + "connect."; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.ui.prefs.connect.title.
    */
   public static final String PREFS_DBG_TITLE = PREFS_DBG_PREFIX + "title"; //$NON-NLS-1$
   /**
    * Ends in a dot, so it is a root for further keys:
    * com.ibm.tpf.core.ui.prefs.connect.booleanSample1.
    */
   public static final String PREFS_DBG_BOOLEANSAMPLE1_ROOT = PREFS_DBG_PREFIX + "booleanSample1."; //$NON-NLS-1$

   /**
    * Resolves to com.ibm.tpf.core.ui.props.
    */
   public static final String RESID_PROPS = RESID_PREFIX + "props."; //$NON-NLS-1$
   public static final String PROPS_DBG_PREFIX = RESID_PROPS + "connect."; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.ui.props.connect.title. This equals the prefs title key except
    * for the props segment.
    */
   public static final String PROPS_DBG_TITLE = PROPS_DBG_PREFIX + "title"; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.ui.props.connect.verbage, a complete key with no trailing dot.
    */
   public static final String PROPS_DBG_VERBAGE = PROPS_DBG_PREFIX +  "verbage"; //$NON-NLS-1$
   public static final String PROPS_DBG_BOOLEANSAMPLE1_ROOT = PROPS_DBG_PREFIX + "booleanSample1."; //$NON-NLS-1$
   /**
    * Like the other props sample roots, this one ends in a dot. The text sample resolves to
    * com.ibm.tpf.core.ui.props.connect.textSample1.
    */
   public static final String PROPS_DBG_TEXTSAMPLE1_ROOT = PROPS_DBG_PREFIX + "textSample1."; //$NON-NLS-1$
   public static final String PROPS_DBG_NBRSAMPLE1_ROOT = PROPS_DBG_PREFIX + "nbrSample1."; //$NON-NLS-1$
   public static final String PROPS_DBG_HISTORICALSAMPLE1_ROOT = PROPS_DBG_PREFIX + "historicalSample1."; //$NON-NLS-1$
   /**
    * A return code held as the string 100, not as an int. It matches another string through
    * equals, not a number through ==.
    */
   public static final String TPF_RC100 = "100";
      
   ////////////////////////////////////////////////////////////////////////////
   // constants used for the TPF perspective/view/etc
   ////////////////////////////////////////////////////////////////////////////
   
   public static final String PERSPECTIVE_ID = PREFIX + "TPFPerspective"; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.view.TPFProjectNavigator.
    */
   public static final String NAVIGATOR_ID = PREFIX + "view.TPFProjectNavigator"; //$NON-NLS-1$
   /**
    * Written out in full instead of being built from PREFIX. It starts with the same text PREFIX
    * gives today, but it would not follow a change to PLUGIN_ID.
    */
   public static final String NEW_PROJECT_WIZARD_ID = "com.ibm.tpf.core.wizards.newproject"; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.TPFProjectNature.
    */
   public static final String NATURE_ID = PREFIX + "TPFProjectNature"; //$NON-NLS-1$
   /**
    * Resolves to com.ibm.tpf.core.actionsetid.
    */
   public static final String ACTION_SET_ID = PREFIX + "actionsetid"; //$NON-NLS-1$
   
   ////////////////////////////////////////////////////////////////////////////
   // TPF Tool Preference Page 
   ////////////////////////////////////////////////////////////////////////////
   
   /*
    * files and corresponding keys for persisting preference attributes
    */
   public static final String TPFTOOL_PREF_PERSIST_ID = PREFIX + "tpftool"; //$NON-NLS-1$
   /**
    * The TPF tool entries pair one prefixed persist ID, com.ibm.tpf.core.tpftool, with per-control
    * keys that carry no plug-in prefix.
    */
   public static final String TPFTOOL_PORTNUM_TEXT = "Port_number_textbox"; //$NON-NLS-1$
   /**
    * Names the list of buttons, kept apart from the single checkbox and radio keys below.
    */
   public static final String TPFTOOL_BUTTONS = "Button_list"; //$NON-NLS-1$
   /**
    * The autostart, always-ask and forbid-password checkboxes each have their own key.
    */
   public static final String TPFTOOL_AUTOSTART_CHECKBOX = "Button_Autostart"; //$NON-NLS-1$
   public static final String TPFTOOL_ALWAYS_ASK_CHECKBOX = "Button_Always_Ask"; //$NON-NLS-1$
   /**
    * Key for the message format text field. Its value starts with Tpftool_, while the button keys
    * start with Button_.
    */
   public static final String TPFTOOL_TEXT_MESSAGE_FORMAT = "Tpftool_Text_Message_Format"; //$NON-NLS-1$
   public static final String TPFTOOL_COMBO_IP_ADDRESS = "Tpftool_Combo_IP_Address"; //$NON-NLS-1$
   public static final String TPFTOOL_FORBID_PW_CHECKBOX = "Button_Forbid_PW"; //$NON-NLS-1$
   /**
    * Verbose and quiet are two separate keys, one per radio button, rather than one key holding a
    * choice.
    */
   public static final String TPFTOOL_VERBOSE_RADIO = "Button_Verbose"; //$NON-NLS-1$
   public static final String TPFTOOL_QUIET_RADIO = "Button_Quiet"; //$NON-NLS-1$
   
	////////////////////////////////////////////////////////////////////////////
	// Build Properties Page
	////////////////////////////////////////////////////////////////////////////
   
   public static final String BUILD_PROP_PERSIST_ID = PREFIX + "build.properties";
   
   /**
    * Keys for the inputs list, options text and arguments text that belong with
    * BUILD_PROP_PERSIST_ID, which resolves to com.ibm.tpf.core.build.properties.
    */
   public static final String BUILD_PROP_LIST_INPUTS = "Build_Prop_List_Inputs";
   public static final String BUILD_PROP_TEXT_OPTIONS = "Build_Prop_Text_Options";
   public static final String BUILD_PROP_TEXT_ARGUMENTS = "Build_Prop_Text_Arguments";
   

   ////////////////////////////////////////////////////////////////////////////
   // Compilation Build Options Page
   ////////////////////////////////////////////////////////////////////////////

   /* 
    * files and corresponding keys for persisting preference attributes
    */
   public static final String BUILD_PERSIST_ID = PREFIX + "build"; //$NON-NLS-1$
   /**
    * Listed with BUILD_PERSIST_ID, com.ibm.tpf.core.build. This key names the radio group, and the
    * next three keys name its choices: project build, makefile and JCL submit.
    */
   public static final String BUILD_BUTTONS_RADIO = "Build_Buttons_Radio"; //$NON-NLS-1$
   public static final String BUILD_BUTTON_PROJ_BUILD = "Build_Button_Project_Build"; //$NON-NLS-1$
   public static final String BUILD_BUTTON_MAKEFILE = "Build_Button_Makefile"; //$NON-NLS-1$
   public static final String BUILD_BUTTON_JCL_SUBMIT = "Build_Button_JCL_Submit"; //$NON-NLS-1$
   /**
    * Keys for the makefile and JCL editor fields. They match the makefile and JCL submit choices
    * of the radio group by name.
    */
   public static final String BUILD_FILE_EDITOR_MAKEFILE = "File_Editor_Makefile"; //$NON-NLS-1$
   public static final String BUILD_FILE_EDITOR_JCL = "File_Editor_JCL"; //$NON-NLS-1$
   /**
    * Key for the makefile build action, separate from the makefile radio and editor keys. Its
    * value mixes case as MakeFile.
    */
   public static final String MAKEFILE_BUILD_ACTION = "MakeFile_Build_Action"; //$NON-NLS-1$

   ////////////////////////////////////////////////////////////////////////////
   // Assemble Options Page
   ////////////////////////////////////////////////////////////////////////////

   /* 
    * files and corresponding keys for persisting preference attributes
    */
   public static final String ASSEMBLE_PERSIST_ID = PREFIX + "assemble"; //$NON-NLS-1$
   /**
    * The assemble keys are listed with ASSEMBLE_PERSIST_ID, com.ibm.tpf.core.assemble. Each value
    * is Assemble_, then a control kind, then a name.
    */
   public static final String ASSEMBLE_TEXT_OUTPUT_FILENAME = "Assemble_Text_Output_Filename"; //$NON-NLS-1$
   public static final String ASSEMBLE_TEXT_EXCLUSION_FILENAME = "Assemble_Text_Exclusion_Filename"; //$NON-NLS-1$
   /**
    * The ADATA allocation text key. ADATA generation has its own button key further down.
    */
   public static final String ASSEMBLE_TEXT_ADATA_ALLOCATION = "Assemble_Text_ADATA_Allocation"; //$NON-NLS-1$
   public static final String ASSEMBLE_TEXT_SEARCH_PATH = "Assemble_Text_Search_Path"; //$NON-NLS-1$
   /**
    * A plural BUTTONS key. The singular keys for ADATA, debug info and LIBMAC follow it.
    */
   public static final String ASSEMBLE_BUTTONS_FILE_MANAGEMENT = "Assemble_Buttons_File_Management"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_GENERATE_ADATA = "Assemble_Button_Generate_ADATA"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_GENERATE_DEBUG_INFO = "Assemble_Button_Generate_Debug_Info"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_LIBMAC = "Assemble_Button_LIBMAC"; //$NON-NLS-1$
   public static final String ASSEMBLE_TEXT_FLAG = "Assemble_Text_Flag"; //$NON-NLS-1$
   /**
    * XOBJECT has this text key and a separate button key below. The two values differ in the Text
    * versus Button segment, so they are separate entries.
    */
   public static final String ASSEMBLE_TEXT_XOBJECT = "Assemble_Text_XOBJECT"; //$NON-NLS-1$
   /**
    * Code control group key. The OBJECT, RENT and XOBJECT button keys follow it.
    */
   public static final String ASSEMBLE_BUTTONS_CODE_CONTROL = "Assemble_Buttons_Code_Control"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_OBJECT = "Assemble_Button_OBJECT"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_RENT = "Assemble_Button_RENT"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_XOBJECT = "Assemble_Button_XOBJECT"; //$NON-NLS-1$
   public static final String ASSEMBLE_TEXT_LINECOUNT = "Assemble_Text_Linecount"; //$NON-NLS-1$
   /**
    * The list filename has this text key and a button key further down, held as two separate
    * entries.
    */
   public static final String ASSEMBLE_TEXT_LIST_FILENAME = "Assemble_Text_List_Filename"; //$NON-NLS-1$
   /**
    * XREF also appears as both a text key and a button key. The assemble and compile XREF button
    * values differ by their Assemble_ and Compile_ prefixes.
    */
   public static final String ASSEMBLE_TEXT_XREF = "Assemble_Text_XREF"; //$NON-NLS-1$
   /**
    * Listings group key. The DXREF, ESD, list filename, RLD and XREF button keys follow it.
    */
   public static final String ASSEMBLE_BUTTONS_LISTINGS = "Assemble_Buttons_Listings"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_DXREF = "Assemble_Button_DXREF"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_ESD = "Assemble_Button_ESD"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_LIST_FILENAME = "Assemble_Button_List_Filename"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_RLD = "Assemble_Button_RLD"; //$NON-NLS-1$
   public static final String ASSEMBLE_BUTTON_XREF = "Assemble_Button_XREF"; //$NON-NLS-1$
   public static final String ASSEMBLE_TEXT_OTHER_OPT = "Assemble_Text_Other_Opt"; //$NON-NLS-1$
   /**
    * Text key for ASMAOPT, separate from the general other-options text key above it.
    */
   public static final String ASSEMBLE_TEXT_ASMAOPT = "Assemble_Text_ASMAOPT"; //$NON-NLS-1$
   
   ////////////////////////////////////////////////////////////////////////////
   // Build And Link Options Page
   ////////////////////////////////////////////////////////////////////////////

   /* 
    * files and corresponding keys for persisting preference attributes
    */
   public static final String BUILD_AND_LINK_OPTIONS_PERSIST_ID = PREFIX + "buildandlinkoptions"; //$NON-NLS-1$
   
   ////////////////////////////////////////////////////////////////////////////
   // Compile Build Options Page
   ////////////////////////////////////////////////////////////////////////////

	public static final String COMPILE_GENERAL_PERSIST_ID="com.ibm.tpf.core.compileGeneral";
	/**
	 * The four compile persist IDs are literals that start with com.ibm.tpf.core., the same text
	 * PREFIX gives. They are not built from PREFIX, so they would not follow a change to
	 * PLUGIN_ID.
	 */
	public static final String COMPILE_LIST_PERSIST_ID="com.ibm.tpf.core.compileListing";
	public static final String COMPILE_DIAGNOSTIC_PERSIST_ID="com.ibm.tpf.core.compileDiagnostic";
	public static final String COMPILE_OTHER_PERSIST_ID="com.ibm.tpf.core.compileOther";
	/**
	 * Compile text keys for output file, include paths, location and macro definitions. The system
	 * include path has its own key, separate from the ordinary include path.
	 */
	public static final String COMPILE_TEXT_OUTPUT_FILENAME="Compile_Text_Output_Filename";
	public static final String COMPILE_TEXT_INCLUDE_PATH="Compile_Text_Include_Path";
	public static final String COMPILE_TEXT_SYSTEM_INCLUDE_PATH="Compile_Text_System_Include_Path";
	public static final String COMPILE_TEXT_LOCATION="Compile_Text_Location";
	public static final String COMPILE_TEXT_DEFINE_MACROS="Compile_Text_Define_Macros";
	
	/**
	 * SEQ_N and SEQ_M are two separate text keys that share the SEQ stem. The CSECT text key after
	 * them has a matching CSECT button key in the general group.
	 */
	public static final String COMPILE_TEXT_SEQ_N="Compile_Text_SEQ_N";
	public static final String COMPILE_TEXT_SEQ_M="Compile_Text_SEQ_M";
	public static final String COMPILE_TEXT_CSECT="Compile_Text_CSECT";
	
	// general
	public static final String COMPILE_BUTTONS_GENERAL="Compile_Buttons_General";
	/**
	 * General group members. Each key's value is Compile_Button_ plus the option name, so the
	 * value can be predicted from the option.
	 */
	public static final String COMPILE_BUTTON_TEMPINC="Compile_Button_TEMPINC";
	public static final String COMPILE_BUTTON_PPONLY="Compile_Button_PPONLY";
	public static final String COMPILE_BUTTON_SEQNUMBER="Compile_Button_SEQNUMBER";
	/**
	 * A separate literal key, not one built by adding to the SEQNUMBER key.
	 */
	public static final String COMPILE_BUTTON_SEQNUMBER_VERSION="Compile_Button_SEQNUMBER_VERSION";
	public static final String COMPILE_BUTTON_CSECT="Compile_Button_CSECT";
	public static final String COMPILE_BUTTON_DLL="Compile_Button_DLL";
	public static final String COMPILE_BUTTON_CALLBACKANY="Compile_Button_CALLBACKANY";
	public static final String COMPILE_BUTTON_EXPORTALL="Compile_Button_EXPORTALL";
	public static final String COMPILE_BUTTON_LONGNAME="Compile_Button_LONGNAME";
	public static final String COMPILE_BUTTON_RENT="Compile_Button_RENT";
	public static final String COMPILE_BUTTON_START="Compile_Button_START";
	/**
	 * The last of the general group keys. The listing group key comes next.
	 */
	public static final String COMPILE_BUTTON_OPTIMIZE="Compile_Button_OPTIMIZE";
	
	// listing
	public static final String COMPILE_BUTTONS_LISTING="Compile_Buttons_Listing";
	/**
	 * Listing group members, all named Compile_Button_ plus the option name.
	 */
	public static final String COMPILE_BUTTON_AGGREGATE="Compile_Button_AGGREGATE";
	public static final String COMPILE_BUTTON_ATTRIBUTE="Compile_Button_ATTRIBUTE";
	public static final String COMPILE_BUTTON_FULL="Compile_Button_FULL";
	/**
	 * Unlike its neighbors, the value ends in Checkbox, so the stored key is
	 * Compile_Button_OFFSETCheckbox.
	 */
	public static final String COMPILE_BUTTON_OFFSET="Compile_Button_OFFSETCheckbox";
	public static final String COMPILE_BUTTON_SHOWINC="Compile_Button_SHOWINC";
	public static final String COMPILE_BUTTON_XREF="Compile_Button_XREF";
	public static final String COMPILE_BUTTON_EXPMAC="Compile_Button_EXPMAC";
	public static final String COMPILE_BUTTON_LIST="Compile_Button_LIST";
	public static final String COMPILE_BUTTON_SOURCE="Compile_Button_SOURCE";
	/**
	 * Listing filename and other-options text keys. They are text keys, though they sit among the
	 * listing buttons.
	 */
	public static final String COMPILE_TEXT_LIST_FILENAME="Compile_Text_List_Filename";
	public static final String COMPILE_TEXT_OTHER_OPTIONS="Compile_Text_Other_Options";
	
	// "other" preferences
	public static final String COMPILE_COMBO_LEVEL="Compile_Combo_Level";
	/**
	 * PPONLY has a button key in the general group and this separate filename text key.
	 */
	public static final String COMPILE_TEXT_PPONLY_FILENAME="Compile_Text_PPONLY_Filename";
	/**
	 * Names the group that holds the checkout, info and test buttons. Each of those three also has
	 * its own plural key below for its suboptions.
	 */
	public static final String COMPILE_BUTTONS_GROUP="Compile_Buttons_Group";
	public static final String COMPILE_BUTTON_CHECKOUT="Compile_Button_CHECKOUT";
	public static final String COMPILE_BUTTON_INFO="Compile_Button_INFO";
	public static final String COMPILE_BUTTON_TEST="Compile_Button_TEST";
	
	// "other" preferences->checkout
	public static final String COMPILE_BUTTONS_CHECKOUT="Compile_Buttons_CHECKOUT";
	/**
	 * The ALL and NONE keys sit beside the individual checkout suboption keys as separate stored
	 * entries.
	 */
	public static final String COMPILE_BUTTON_CHECKOUT_ALL="Compile_Button_CHECKOUT_ALL";
	public static final String COMPILE_BUTTON_CHECKOUT_NONE="Compile_Button_CHECKOUT_NONE";
	public static final String COMPILE_BUTTON_ACCURACY="Compile_Button_ACCURACY";
	public static final String COMPILE_BUTTON_ENUM="Compile_Button_ENUM";
	public static final String COMPILE_BUTTON_EXTERN="Compile_Button_EXTERN";
	public static final String COMPILE_BUTTON_GENERAL="Compile_Button_GENERAL";
	public static final String COMPILE_BUTTON_GOTO="Compile_Button_GOTO";
	public static final String COMPILE_BUTTON_INIT="Compile_Button_INIT";
	public static final String COMPILE_BUTTON_PARM="Compile_Button_PARM";
	public static final String COMPILE_BUTTON_PORT="Compile_Button_PORT";
	public static final String COMPILE_BUTTON_PPCHECK="Compile_Button_PPCHECK";
	public static final String COMPILE_BUTTON_PPTRACE="Compile_Button_PPTRACE";
	public static final String COMPILE_BUTTON_TRUNC="Compile_Button_TRUNC";

	// "other" preferences->information
	public static final String COMPILE_BUTTONS_INFO="Compile_Buttons_INFO";
	/**
	 * Info suboption keys use three-letter option names after Compile_Button_.
	 */
	public static final String COMPILE_BUTTON_CLS="Compile_Button_CLS";
	public static final String COMPILE_BUTTON_CMP="Compile_Button_CMP";
	public static final String COMPILE_BUTTON_CND="Compile_Button_CND";
	public static final String COMPILE_BUTTON_CNV="Compile_Button_CNV";
	public static final String COMPILE_BUTTON_CNS="Compile_Button_CNS";
	public static final String COMPILE_BUTTON_CPY="Compile_Button_CPY";
	public static final String COMPILE_BUTTON_EFF="Compile_Button_EFF";
	public static final String COMPILE_BUTTON_ENU="Compile_Button_ENU";
	public static final String COMPILE_BUTTON_GNR="Compile_Button_GNR";
	public static final String COMPILE_BUTTON_GEN="Compile_Button_GEN";
	public static final String COMPILE_BUTTON_LAN="Compile_Button_LAN";
	public static final String COMPILE_BUTTON_PAR="Compile_Button_PAR";
	public static final String COMPILE_BUTTON_POR="Compile_Button_POR";
	public static final String COMPILE_BUTTON_PPC="Compile_Button_PPC";
	public static final String COMPILE_BUTTON_PPT="Compile_Button_PPT";
	public static final String COMPILE_BUTTON_REA="Compile_Button_REA";
	public static final String COMPILE_BUTTON_RET="Compile_Button_RET";
	public static final String COMPILE_BUTTON_TRD="Compile_Button_TRD";
	public static final String COMPILE_BUTTON_UND="Compile_Button_UND";
	public static final String COMPILE_BUTTON_VFT="Compile_Button_VFT";
	/**
	 * The info group also has its own ALL and NONE keys, apart from the checkout pair.
	 */
	public static final String COMPILE_BUTTON_INFO_ALL="Compile_Button_INFO_ALL";
	public static final String COMPILE_BUTTON_INFO_NONE="Compile_Button_INFO_NONE";
	/**
	 * The last info suboption, USE. It comes after the ALL and NONE keys.
	 */
	public static final String COMPILE_BUTTON_USE="Compile_Button_USE";

	// "other" preferences->test
	public static final String COMPILE_BUTTONS_TEST="Compile_Buttons_TEST";
	/**
	 * Test suboption keys: HOOK, SYM, BLOCK, LINE and PATH.
	 */
	public static final String COMPILE_BUTTON_HOOK="Compile_Button_HOOK";
	public static final String COMPILE_BUTTON_SYM="Compile_Button_SYM";
	public static final String COMPILE_BUTTON_BLOCK="Compile_Button_BLOCK";
	public static final String COMPILE_BUTTON_LINE="Compile_Button_LINE";
	public static final String COMPILE_BUTTON_PATH="Compile_Button_PATH";
	
	///////////////////////////////////////////////////////////////////////////
	// DLM Build Target
	///////////////////////////////////////////////////////////////////////////
	
	public static final String DLM_BUILD_TARGET_PERSIST_ID="com.ibm.tpf.core.DLMBuildTarget";
	
	// sidedeck preference persist id
	public static final String SIDEDECK_PERSIST_ID="com.ibm.tpf.core.Sidedeck";
	
	/**
	 * Listed after SIDEDECK_PERSIST_ID, com.ibm.tpf.core.Sidedeck, with one key each for the DLM
	 * sidedeck, the TPF DLL sidedeck and the object file type.
	 */
	public static final String DLM_DLL_SIDEDECK_ID="DLM_DLL_Sidedeck";
	public static final String TPF_DLL_SIDEDECK_ID="TPF_DLL_Sidedeck";
	public static final String OBJECT_FILE_TYPE="Object_File_Type";
	
	// DLM
	public static final String DLM_TEXT_VERSION="DLM_Text_Version";
	/**
	 * DLM text keys. The value DLM_Text_CSTRTDVersion differs from the DLL CSTRTD key only in its
	 * DLM prefix.
	 */
	public static final String DLM_TEXT_CSTRTDVERSION="DLM_Text_CSTRTDVersion";
	public static final String DLM_TEXT_OUTLOCATION="DLM_Text_OutLocation";
	public static final String DLM_TEXT_PRELINK_OPTS="DLM_Text_Prelink_Opts";
	public static final String DLM_TEXT_LINK_OPTS="DLM_Text_Link_Opts";
	/**
	 * DLM project combo key, separate from the short build script combo tokens below.
	 */
	public static final String DLM_COMBO_PROJECT="DLM_Combo_Project";
	
	// build script combo keys
	public static final String BUILD_SCRIPT_COMBO_DLM_PROJECT="DLMPROJ";
	/**
	 * Build script combo keys are short upper-case tokens. DLM and DLL add a prefix to PROJ, LLM
	 * uses PROJ alone, and the load set pair use PROJECTINFO and JCLTEMP.
	 */
	public static final String BUILD_SCRIPT_COMBO_LLM_PROJECT="PROJ";
	public static final String BUILD_SCRIPT_COMBO_DLL_PROJECT="DLLPROJ";
	public static final String BUILD_SCRIPT_COMBO_LSET_PROJECT="PROJECTINFO";
	public static final String BUILD_SCRIPT_COMBO_LSET_JCL="JCLTEMP";
	
	/**
	 * DLM input list key and list text key.
	 */
	public static final String DLM_LIST_INPUT="DLM_List_Input";
	public static final String DLM_LIST_TEXT="DLM_List_Text";
	public static final String DLM_BUTTON_PRELINK="DLM_Button_Prelink";
	public static final String DLM_BUTTON_LINK="DLM_Button_Link";
	/**
	 * Group key for the DLM build buttons. The prelink and link button keys above belong with it
	 * by name.
	 */
	public static final String DLM_BUTTONS_BUILD="DLM_Buttons_Build";
	
	///////////////////////////////////////////////////////////////////////////
	// Load Set Build Target
	///////////////////////////////////////////////////////////////////////////
	
	public static final String LOADSET_BUILD_TARGET_PERSIST_ID="com.ibm.tpf.core.LOADSETBuildTarget";
	public static final String LOADSET_BUILD_TARGET_INPUTS_PERSIST_ID="com.ibm.tpf.core.LOADSETBuildTarget.Inputs";
	
	/**
	 * Two ADATA path text keys, one plain and one for a PDS.
	 */
	public static final String LOADSET_TEXT_ADATAPATH="LOADSET_Text_ADATAPath";
	public static final String LOADSET_TEXT_PDS_ADATAPATH="LOADSET_Text_PDS_ADATAPath";
	public static final String LOADSET_TEXT_JCL_TEMPLATE="LOADSET_Text_JCL_Template";
	/**
	 * Combo keys for system, VRDR and GDS information, followed by the data file text key and the
	 * load set type combo.
	 */
	public static final String LOADSET_COMBO_SYSINFO="LOADSET_Combo_SysInfo";
	public static final String LOADSET_COMBO_VRDRINFO="LOADSET_Combo_VRDRInfo";
	public static final String LOADSET_COMBO_GDSINFO="LOADSET_Combo_GDSInfo";
	public static final String LOADSET_TEXT_DATAFILE="LOADSET_Text_DataFile";
	public static final String LOADSET_COMBO_LSETTYPE="LOADSET_Combo_LSETType";
	public static final String LOADSET_LIST_LSETINPUT="LOADSET_List_LSETInput";
	/**
	 * GDS and VRDR radio keys. The GDS volume and VRDR user ID text keys at the end of this block
	 * go with them by name.
	 */
	public static final String LOADSET_RADIO_GDS="LOADSET_Radio_GDS";
	public static final String LOADSET_RADIO_VRDR="LOADSET_Radio_VRDR";
	/**
	 * Its value is the same upper-case text as the constant name, unlike the mixed-case load set
	 * keys around it.
	 */
	public static final String LOADSET_OUTPUT_SYSTEM_TYPE = "LOADSET_OUTPUT_SYSTEM_TYPE";
	public static final String LOADSET_TEXT_VRDR_USERID="LOADSET_Text_VRDR_UserID";
	public static final String LOADSET_TEXT_GDS_VOLUME="LOADSET_Text_GDS_Volume";
	
	// LLM_CBUILD
	public static final String LLM_CBUILD_BUILD_TARGET_PERSIST_ID="com.ibm.tpf.core.LLMCBUILDBuildTarget";
	/**
	 * LLM CBUILD keys follow the DLM layout: version, CSTRTL version, output location, prelink and
	 * link options, then prelink and link buttons with a group key.
	 */
	public static final String LLM_CBUILD_TEXT_VECTOR_OBJECT="LLM_CBUILD_Text_Vector_Object";
	public static final String LLM_CBUILD_TEXT_VECTOR_PDS="LLM_CBUILD_Text_Vector_PDS";
	public static final String LLM_CBUILD_TEXT_VERSION="LLM_CBUILD_Text_Version";
	public static final String LLM_CBUILD_TEXT_CSTRTLVERSION="LLM_CBUILD_Text_CSTRTLVersion";
	public static final String LLM_CBUILD_TEXT_OUTLOCATION="LLM_CBUILD_Text_OutLocation";
	public static final String LLM_CBUILD_TEXT_PRELINK_OPTS="LLM_CBUILD_Text_Prelink_Opts";
	public static final String LLM_CBUILD_TEXT_LINK_OPTS="LLM_CBUILD_Text_Link_Opts";
	/**
	 * Prelink and link button keys. The group key after them names their group.
	 */
	public static final String LLM_CBUILD_BUTTON_PRELINK="LLM_CBUILD_Button_Prelink";
	public static final String LLM_CBUILD_BUTTON_LINK="LLM_CBUILD_Button_Link";
	public static final String LLM_CBUILD_BUTTONS_BUILD="LLM_CBUILD_Buttons_Build";
	
	// LLM_LIBI
	public static final String LLM_LIBI_BUILD_TARGET_PERSIST_ID="com.ibm.tpf.core.LLMLIBIBuildTarget";
	/**
	 * LLM LIBI keys for interface source, output PDS, vector object and vector PDS.
	 */
	public static final String LLM_LIBI_TEXT_INTERFACE_SRC="LLM_LIBI_Text_Interface_Src";
	public static final String LLM_LIBI_TEXT_OUT_PDS="LLM_LIBI_Text_Out_PDS";
	public static final String LLM_LIBI_TEXT_VECTOR_OBJECT="LLM_LIBI_Text_Vector_Object";
	public static final String LLM_LIBI_TEXT_VECTOR_PDS="LLM_LIBI_Text_Vector_PDS";
	
	// DLL
	public static final String DLL_BUILD_TARGET_PERSIST_ID="com.ibm.tpf.core.DLLBuildTarget";
	/**
	 * DLL keys, listed with DLL_BUILD_TARGET_PERSIST_ID, com.ibm.tpf.core.DLLBuildTarget.
	 */
	public static final String DLL_TEXT_VERSION="DLL_Text_Version";
	/**
	 * The stored key is DLL_Text_CSTRTDVersion. It differs from the DLM key only in the DLL
	 * prefix, so the two remain distinct strings.
	 */
	public static final String DLL_TEXT_CSTDLLVERSION="DLL_Text_CSTRTDVersion";
	public static final String DLL_TEXT_OUTLOCATION="DLL_Text_OutLocation";
	/**
	 * The DLL sidedeck text key. The TPF_DLL_SIDEDECK_ID key listed with the sidedeck persist ID
	 * has a different value.
	 */
	public static final String DLL_TEXT_SIDEDECK="DLL_Text_Sidedeck";
	public static final String DLL_TEXT_PRELINK_OPTS="DLL_Text_Prelink_Opts";
	public static final String DLL_TEXT_LINK_OPTS="DLL_Text_Link_Opts";
	public static final String DLL_LIST_INPUT="DLL_List_Input";
	public static final String DLL_LIST_TEXT="DLL_List_Text";
	/**
	 * Delete-PDS button key. It appears beside prelink and link in the DLL button set.
	 */
	public static final String DLL_BUTTON_DELPDS="DLL_Button_DelPDS";
	public static final String DLL_BUTTON_PRELINK="DLL_Button_Prelink";
	public static final String DLL_BUTTON_LINK="DLL_Button_Link";
	/**
	 * Group key for the DLL buttons above.
	 */
	public static final String DLL_BUTTONS_DLL="DLL_Buttons_DLL";
	
	/////////////////////////////////////////////////////////
	// Default Build Actions
	/////////////////////////////////////////////////////////
	
	public static final String DEFAULT_BUILD_ACTIONS_ID="Default_Build_Actions";
	/**
	 * Two keys for default build actions: an ID and a map.
	 */
	public static final String DEFAULT_BUILD_ACTIONS_MAP="Default_Build_Actions_Map";

	////////////////////////////////////////////////////////////////////////////
	// GCC Build Option Page
	////////////////////////////////////////////////////////////////////////////
	
	public static final String GCC_GENERAL_PERSIST_ID="com.ibm.tpf.core.GCCGeneral";
	/**
	 * The GCC persist IDs are literals starting with com.ibm.tpf.core., not built from PREFIX.
	 */
	public static final String GCC_DIAGNOSTIC_PERSIST_ID="com.ibm.tpf.core.GCCDiagnostic";
	public static final String GCC_OTHER_PERSIST_ID="com.ibm.tpf.core.GCCOther";
	
	// General Page
	public static final String GCC_TEXT_MACROS="GCC_Text_Macros";
	/**
	 * GCC general text keys for macros, preprocessor file name and output file name.
	 */
	public static final String GCC_TEXT_PPFILENAME="GCC_Text_PPFilename";
	public static final String GCC_TEXT_OUTPUT_FILENAME="GCC_Text_Output_Filename";
	/**
	 * FIRSTINCPATH and SCNDINCPATH are two separate text keys, one for each include path list.
	 */
	public static final String GCC_TEXT_FIRSTINCPATH="GCC_Text_FIRSTINCPATH";
	public static final String GCC_TEXT_SCNDINCPATH="GCC_Text_SCNDINCPATH";
	public static final String GCC_BUTTONS_GENERAL="GCC_Buttons_General";
	/**
	 * The optimization level has this button key and a separate combo key, GCC_COMBO_LEVEL, at the
	 * end of the general block.
	 */
	public static final String GCC_BUTTON_OPTLEVEL="GCC_Button_OPTLEVEL";
	public static final String GCC_BUTTON_FORCEMEM="GCC_Button_FORCEMEM";
	public static final String GCC_BUTTON_GENPIC="GCC_Button_GENPIC";
	public static final String GCC_BUTTON_VERBASM="GCC_Button_VERBASM";
	public static final String GCC_BUTTON_IGNOREBLD="GCC_Button_IGNOREBLD";
	public static final String GCC_BUTTON_UNSIGNEDCHR="GCC_Button_UNSIGNEDCHR";
	public static final String GCC_BUTTON_ANSICHC="GCC_Button_ANSICHC";
	public static final String GCC_BUTTON_ACCCTLCHC="GCC_Button_ACCCTLCHC";
	public static final String GCC_BUTTON_IGNOREPATH="GCC_Button_IGNOREPATH";
	/**
	 * The level combo key, distinct from the OPTLEVEL button key.
	 */
	public static final String GCC_COMBO_LEVEL="GCC_Combo_LEVEL";
	
	// Diagnostic Page
	public static final String GCC_BUTTONS_DIAGNOSTIC="GCC_Buttons_Diagnostic";
	/**
	 * Diagnostic keys keep mixed case after GCC_Button_, for example GCC_Button_regAlloc. String
	 * equality is case-sensitive, so the case must match exactly.
	 */
	public static final String GCC_BUTTON_REGALLOC="GCC_Button_regAlloc";
	public static final String GCC_BUTTON_LOOPOPT="GCC_Button_loopOpt";
	public static final String GCC_BUTTON_FLOWANAL="GCC_Button_flowAnal";
	public static final String GCC_BUTTON_MACRODEFS="GCC_Button_macroDefs";
	public static final String GCC_BUTTON_ALLOPTIONS="GCC_Button_allOptions";
	public static final String GCC_BUTTON_MISSPROTO="GCC_Button_missProto";
	public static final String GCC_BUTTON_TYPECONV="GCC_Button_typeConv";
	public static final String GCC_BUTTON_REDDECLS="GCC_Button_redDecls";
	public static final String GCC_BUTTON_UNINITVAR="GCC_Button_unInitVar";
	public static final String GCC_BUTTON_UNUSEDVAR="GCC_Button_unusedVar";
	public static final String GCC_BUTTON_SAVETEMPS="GCC_Button_saveTemps";
	/**
	 * DWARF generation has a button key, and the combo after it holds the DWARF level.
	 */
	public static final String GCC_BUTTON_GENDWARF="GCC_Button_genDWARF";
	public static final String GCC_COMBO_DWARFLEVEL="GCC_Combo_DWARFLEVEL";
	
   // Other Page
   public static final String GCC_BUTTONS_OTHER="GCC_Buttons_Other";
   /**
    * The Other-page button keys use long mixed-case names such as GCC_Button_omitFormProcessing.
    */
   public static final String GCC_BUTTON_OMITFORMS="GCC_Button_omitFormProcessing";
   public static final String GCC_BUTTON_INCASSMLIST="GCC_Button_includeAssemblyListing";
   public static final String GCC_BUTTON_INCHLVLSRC="GCC_Button_includeHighLevelSource";
   public static final String GCC_BUTTON_REMDBGDIR="GCC_Button_removeDebugDirectives";
   public static final String GCC_BUTTON_ASSMLIST="GCC_Button_assemblyListing";
   public static final String GCC_BUTTON_SHROBJ="GCC_Button_prodSharedObj";
   public static final String GCC_BUTTON_USESYSLIB="GCC_Button_useSysLibs";
   public static final String GCC_BUTTON_USESTARTUP="GCC_Button_useSysStartupFiles";
   /**
    * The Other-page text keys cover the listing file name, C options, C++ options, common options
    * and library names.
    */
   public static final String GCC_TEXT_LSTFILE="GCC_Text_listingFilename";
   public static final String GCC_TEXT_COPTS="GCC_Text_COptions";
   public static final String GCC_TEXT_CPPOPTS="GCC_Text_CppOptions";
   public static final String GCC_TEXT_COMOPTS="GCC_Text_CommonOptions";
   public static final String GCC_TEXT_LIBNAMES="GCC_Text_libNames";
   
	////////////////////////////////////////////////////////////////////////////
	// Systems Loadset Page 
	////////////////////////////////////////////////////////////////////////////
	
	public static final String LOADSET_SYSTEMS_INFO_ID = "Loadset_Systems_Info";
	/**
	 * The load set systems info ID has three table keys: a general table, a VRDR table and a GDS
	 * table.
	 */
	public static final String LOADSET_SYSTEMS_INFO_TABLE = "Loadset_Systems_Info_Table";
	public static final String LOADSET_SYSTEMS_INFO_VRDR_TABLE = "Loadset_Systems_Info_VRDR_Table";
	public static final String LOADSET_SYSTEMS_INFO_GDS_TABLE = "Loadset_Systems_Info_GDS_Table";
	
	////////////////////////////////////////////////////////////////////////////
	// Systems Load Options Page 
	////////////////////////////////////////////////////////////////////////////

	public static final String LOAD_OPTIONS_ID = "Load_Options";
	/**
	 * Load option text keys SYSID, SALVERS, PATVERS, SALTB and ALDRCPL each use the prefix
	 * Load_Options_Text_.
	 */
	public static final String LOAD_OPTIONS_SYSID = "Load_Options_Text_SYSID";
	public static final String LOAD_OPTIONS_SALVERS = "Load_Options_Text_SALVERS";
	public static final String LOAD_OPTIONS_PATVERS = "Load_Options_Text_PATVERS";
	public static final String LOAD_OPTIONS_SALTB = "Load_Options_Text_SALTB";
	public static final String LOAD_OPTIONS_ALDRCPL = "Load_Options_Text_ALDRCPL";
	/**
	 * GDS and VRDR radio keys. The GDS-specific and VRDR-specific text keys follow.
	 */
	public static final String LOAD_OPTIONS_GDS = "Load_Options_Radio_GDS";
	public static final String LOAD_OPTIONS_VRDR = "Load_Options_Radio_VRDR";
	/**
	 * GDS output PDS and GDS volume text keys, then VRDR system and user ID text keys.
	 */
	public static final String LOAD_OPTIONS_GDS_OUTPUT_PDS = "Load_Options_Text_GDS_Output_PDS";
	public static final String LOAD_OPTIONS_GDS_VOLUME = "Load_Options_Text_GDS_Volume";
	public static final String LOAD_OPTIONS_VRDR_SYSTEM = "Load_Options_Text_VRDR_System";
	public static final String LOAD_OPTIONS_VRDR_USERID = "Load_Options_Text_VRDR_UserID";
	/**
	 * GDS space keys: units, primary quantity and secondary quantity.
	 */
	public static final String LOAD_OPTIONS_GDS_SPACE_UNITS = "Load_Options_Text_GDS_SPACE_UNITS";
	public static final String LOAD_OPTIONS_GDS_SPACE_PRIMARY_QUANTITY = "Load_Options_Text_GDS_SPACE_PRIMARY_QUANTITY";
	public static final String LOAD_OPTIONS_GDS_SPACE_SECONDARY_QUANTITY = "Load_Options_Text_GDS_SPACE_SECONDARY_QUANTITY";
	/**
	 * GDS record format, block size, logical record length and unit text keys.
	 */
	public static final String LOAD_OPTIONS_GDS_RECFM = "Load_Options_Text_GDS_RECFM";
	public static final String LOAD_OPTIONS_GDS_BLKSIZE = "Load_Options_Text_GDS_BLKSIZE";
	public static final String LOAD_OPTIONS_GDS_LRECL = "Load_Options_Text_GDS_LRECL";
	public static final String LOAD_OPTIONS_GDS_UNIT = "Load_Options_Text_GDS_UNIT";
	/**
	 * The value ends in _GDS_DISP without STATUS. The normal and abnormal termination keys extend
	 * that same stem.
	 */
	public static final String LOAD_OPTIONS_GDS_DISP_STATUS = "Load_Options_Text_GDS_DISP";
	public static final String LOAD_OPTIONS_GDS_DISP_NORMAL_TERMINATION = "Load_Options_Text_GDS_DISP_NORMAL_TERMINATION";
	public static final String LOAD_OPTIONS_GDS_DISP_ABNORMAL_TERMINATION = "Load_Options_Text_GDS_DISP_ABNORMAL_TERMINATION";
	
	/////////////////////////////////////////////////
	// Editor Options Page 
	/////////////////////////////////////////////////
	
	public static final String EDITOR_OPTIONS_PERSIST_ID = "Editor_Options"; //$NON-NLS-1$
	/**
	 * Listed after EDITOR_OPTIONS_PERSIST_ID, which is the plain Editor_Options with no dotted
	 * prefix. These keys name the initial commands list and the F1 help files list.
	 */
	public static final String EDITOR_OPTIONS_INIT_CMDS_LIST = "Editor_Options_Initial_Commands_List";
	public static final String EDITOR_OPTIONS_F1_HELP_FILES_LIST = "Editor_Options_F1_Help_Files_List";
	/**
	 * Auto-comment group key. The add-comment and base-comment keys follow it.
	 */
	public static final String EDITOR_OPTIONS_AUTO_COMMENT_BUTTONS = "Editor_Options_Auto_Comment_Buttons";
	public static final String EDITOR_OPTIONS_AUTO_COMMENT_ADD_COMMENT = "Editor_Options_Add_Auto_Comments";
	public static final String EDITOR_OPTIONS_AUTO_COMMENT_BASE_COMMENT = "Editor_Options_Auto_Comments_Base_Comment";
	/**
	 * Text keys for the TPF macro file, the user macro file and the custom colour file.
	 */
	public static final String EDITOR_OPTIONS_TPF_MACRO_FILE = "Editor_Options_TPF_Macro_File";
	public static final String EDITOR_OPTIONS_USER_MACRO_FILE = "Editor_Options_User_Macro_File";
	public static final String EDITOR_OPTIONS_CUSTOM_COLOUR_FILE = "Editor_Options_Custom_Colour_File";
	
	/////////////////////////////////////////////////
	// Systems host Page 
	/////////////////////////////////////////////////
	
	public static final String SYSTEM_HOST_SYSTEM_ID="com.ibm.tpf.core.shSystemTab";
	/**
	 * Two literal tab IDs for the systems host page, both starting with com.ibm.tpf.core.sh.
	 */
	public static final String SYSTEM_HOST_HOST_ID="com.ibm.tpf.core.shHostTab";
	
	/**
	 * Table keys for the TPF, temp directory and HFS tables on the host page.
	 */
	public static final String SYSTEM_HOST_TPFP_TABLE = "Systems_Host_TFPTP_Table";
	public static final String SYSTEM_HOST_TEMPDIR_TABLE = "Systems_Host_TEMPDIR_Table";
	/**
	 * Temp directory column tags are plain words, and User ID contains a space, so they are
	 * matched exactly as written.
	 */
	public static final String SYSTEM_HOST_TEMPDIR_TABLE_SYSTEM_COLUMN_TAG = "System";
	public static final String SYSTEM_HOST_TEMPDIR_TABLE_USER_ID_COLUMN_TAG = "User ID";
	public static final String SYSTEM_HOST_TEMPDIR_TABLE_LOCATION_COLUMN_TAG = "Location";
	
	public static final String SYSTEM_HOST_HFS_TABLE = "Systems_Host_HFS_Table";
	
	/**
	 * REXEC port, timeout, job port and size text keys, plus the single-socket button key.
	 */
	public static final String SYSTEM_HOST_TEXT_REXECPORT="Systems_Host_Text_REXECPORT";
	public static final String SYSTEM_HOST_BUTTON_SINGLE_SOCKET = "Systems_Host_Button_Single_Socket";
	public static final String SYSTEM_HOST_TEXT_TIMEOUT="Systems_Host_Text_TIMEOUT";
	public static final String SYSTEM_HOST_TEXT_JOB_PORT="Systems_Host_Text_Job_Port";
	public static final String SYSTEM_HOST_TEXT_SIZE="Systems_Host_Text_SIZE";
	
	/**
	 * Host button group key. The ALLOWOTHER, BBSRMPDS and VALIDATE_LSET button keys follow it.
	 */
	public static final String SYSTEM_HOST_BUTTONS_HOST="Systems_Host_Buttons_Host";
	public static final String SYSTEM_HOST_BUTTON_ALLOWOTHER="Systems_Host_Button_ALLOWOTHER";
	public static final String SYSTEM_HOST_BUTTON_BBSRMPDS="Systems_Host_Button_BBSRMPDS";
	public static final String SYSTEM_HOST_BUTTON_VALIDATE_LSET="Systems_Host_Button_VALIDATE_LSET";
	/**
	 * Dynamic allocation retry and interval text keys. The second value spells Interval in full.
	 */
	public static final String SYSTEM_HOST_TEXT_DYNALLOC_RETRY="Systems_Host_Text_DynAlloc_Retry";
	public static final String SYSTEM_HOST_TEXT_DYNALLOC_INTV="Systems_Host_Text_DynAlloc_Interval";
	
	/**
	 * The constant name starts with MOUNTED_DRIVE, but the value starts with Systems_Host, like
	 * the other host-page keys.
	 */
	public static final String MOUNTED_DRIVE_SSHPORT = "Systems_Host_Text_sshPort";

	/**
	 * Connection type group key. The two choice values at the next lines each append one suffix to
	 * it.
	 */
	public static final String MOUNTED_DRIVE_CONNECTIONTYPE = "Systems_Host_Buttons_MountedDrive_ConnectionType";
	/**
	 * SSH authentication type group key, with password and key choices below.
	 */
	public static final String MOUNTED_DRIVE_SSH_AUTHTYPE = "Systems_Host_Button_SSH_AuthenticationType";

	/**
	 * Equals MOUNTED_DRIVE_CONNECTIONTYPE followed by _REXEC, and the SSH choice adds _SSH the
	 * same way. The strings are written out in full, so renaming the group key does not rename
	 * these.
	 */
	public static final String MOUNTED_DRIVE_CONNECTIONTYPE_REXEC = "Systems_Host_Buttons_MountedDrive_ConnectionType_REXEC";
	public static final String MOUNTED_DRIVE_CONNECTIONTYPE_SSH = "Systems_Host_Buttons_MountedDrive_ConnectionType_SSH";

	/**
	 * Equals MOUNTED_DRIVE_SSH_AUTHTYPE followed by _Password, and the key choice adds _Key. Both
	 * are written as literals.
	 */
	public static final String MOUNTED_DRIVE_SSH_AUTHTYPE_PASSWORD = "Systems_Host_Button_SSH_AuthenticationType_Password";
	public static final String MOUNTED_DRIVE_SSH_AUTHTYPE_KEY = "Systems_Host_Button_SSH_AuthenticationType_Key";

	////////////////////////////////////////////////
	// User Variables and Exits Page
	////////////////////////////////////////////////

	public static final String USER_VAR_EXIT_ID="com.ibm.tpf.core.userVarExit";
	/**
	 * Three literal IDs: a combined user variable and exit ID, plus separate variable and exit
	 * IDs.
	 */
	public static final String USER_VAR_ID="com.ibm.tpf.core.userVar";
	public static final String USER_EXIT_ID="com.ibm.tpf.core.userExit";
	/**
	 * The variable table key. Its column tags, Variable and Value, are equal to the target system
	 * variable column tags further down.
	 */
	public static final String USER_VAR_EXIT_VAR_TABLE = "User_Var_Exit_Var_Table";
	public static final String USER_VAR_EXIT_VAR_TABLE_VAR_COLUMN_TAG = "Variable";
	public static final String USER_VAR_EXIT_VAR_TABLE_VALUE_COLUMN_TAG = "Value";
	/**
	 * Each of the five exits (JCL, create, message, filter create and target environment) has one
	 * text key for the exit and one with _ARGS added for its arguments.
	 */
	public static final String USER_VAR_EXIT_TEXT_JCLEXIT="User_Var_Exit_Text_JCLEXIT";
	public static final String USER_VAR_EXIT_TEXT_CREATEEXIT="User_Var_Exit_Text_CREATEEXIT";
	public static final String USER_VAR_EXIT_TEXT_MSGEXIT="User_Var_Exit_Text_MSGEXIT";
	public static final String USER_VAR_EXIT_TEXT_JCLEXIT_ARGS="User_Var_Exit_Text_JCLEXIT_ARGS";
	public static final String USER_VAR_EXIT_TEXT_CREATEEXIT_ARGS="User_Var_Exit_Text_CREATEEXIT_ARGS";
	public static final String USER_VAR_EXIT_TEXT_MSGEXIT_ARGS="User_Var_Exit_Text_MSGEXIT_ARGS";
	/**
	 * The value reads CREATEFILTEREXIT, with the words in a different order from the constant
	 * name. Its arguments key keeps that same order.
	 */
	public static final String USER_VAR_EXIT_TEXT_FILTERCREATEEXIT="User_Var_Exit_Text_CREATEFILTEREXIT";
	public static final String USER_VAR_EXIT_TEXT_FILTERCREATEEXIT_ARGS="User_Var_Exit_Text_CREATEFILTEREXIT_ARGS";
	public static final String USER_VAR_EXIT_TEXT_TARGET_ENV_EXIT="User_Var_Exit_Text_TARGETENVEXIT";
	public static final String USER_VAR_EXIT_TEXT_TARGET_ENV_EXIT_ARGS="User_Var_Exit_Text_TARGETENVEXIT_ARGS";
	
	/**
	 * Putting USR_ in front of a name X gives USR_X, and TEVAR_ does the same for target
	 * environment variables. Neither prefix starts with the other, so a name can begin with only
	 * one of them.
	 */
	public static final String USER_VAR_PREFIX="USR_";
	public static final String TARGET_ENV_VAR_PREFIX="TEVAR_";
	
	////////////////////////////////////////////////
	// MAKETPF configuration
	////////////////////////////////////////////////
	
	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_ID="com.ibm.tpf.core.make.config.tpf.system";
	/**
	 * MAKETPF system keys: the root list, the root PDS list, the BSS text and the subsystem text,
	 * listed after the com.ibm.tpf.core.make.config.tpf.system ID.
	 */
	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_LIST_TPF_ROOT="TPF_Make_List_TPF_Root";
	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_LIST_TPF_ROOT_PDS="TPF_Make_List_TPF_Root_PDS";
	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_TEXT_BSS="TPF_Make_Text_BSS";
	public static final String TPF_MAKE_CONFIG_TPF_SYSTEM_TEXT_SS="TPF_Make_Text_Subsystem";
	
	/**
	 * The application config ID has two list keys: the application root and its PDS form.
	 */
	public static final String TPF_MAKE_CONFIG_APPLICATION_ID="com.ibm.tpf.core.make.config.application";
	public static final String TPF_MAKE_CONFIG_APPLICATION_LIST_APPL_ROOT="TPF_Make_List_Application_Root";
	public static final String TPF_MAKE_CONFIG_APPLICATION_LIST_APPL_ROOT_PDS="TPF_Make_List_Application_Root_PDS";
	
	/**
	 * Build options keys for the debug assembly button, the verify link references button and the
	 * GDWARF level text.
	 */
	public static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_ID="com.ibm.tpf.core.make.config.build.options";
	public static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_DBGASM="TPF_Make_Button_DBG_ASM";
	public static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_VERIFYLINKREF="TPF_Make_Button_Verify_Link_Refs";
	public static final String TPF_MAKE_CONFIG_BUILD_OPTIONS_GDWARFLEVEL="TPF_Make_Text_GDwarf_Level";
	
	/**
	 * S390 keys for system name, user ID, password, directory and load directory.
	 */
	public static final String TPF_MAKE_CONFIG_S390_ID="com.ibm.tpf.core.make.config.S390";
	public static final String TPF_MAKE_CONFIG_S390_SYSTEM="TPF_Make_Text_S390_SystemName";
	public static final String TPF_MAKE_CONFIG_S390_USER="TPF_Make_Text_S390_UserID";
	public static final String TPF_MAKE_CONFIG_S390_PASSWORD="TPF_Make_Text_S390_Password";
	public static final String TPF_MAKE_CONFIG_S390_DIR="TPF_Make_Text_S390_Dir";
	public static final String TPF_MAKE_CONFIG_S390_LOADDIR="TPF_Make_Text_S390_LoadDir";
	
	/**
	 * Six override button keys plus a group key. The default environments list key is separate
	 * from the group.
	 */
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_ID="com.ibm.tpf.core.make.config.build.overrides";
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_USELOCALMOD="TPF_Make_Button_Use_Local_Mod";
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNREADELF="TPF_Make_Button_Run_Read_Elf";
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNOBJDUMP="TPF_Make_Button_Run_Obj_Dump";
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_RUNSTRIP="TPF_Make_Button_Run_Strip";
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_KEEPGOFF="TPF_Make_Button_Keep_GOFF";
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_KEEPLISTINGS="TPF_Make_Button_Keep_Listings";
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_BUTTONS="TPF_Make_Buttons_Overrides";
	
	/**
	 * A list key kept with the build overrides, separate from the override button group.
	 */
	public static final String TPF_MAKE_CONFIG_BUILD_OVERRIDES_DEFAULT_ENVS="TPF_Make_List_Default_Envs";
	
	/**
	 * The advanced config ID has one text key for other options.
	 */
	public static final String TPF_MAKE_CONFIG_ADVANCED_ID="com.ibm.tpf.core.make.config.advanced";
	public static final String TPF_MAKE_CONFIG_ADVANCED_OTHER="TPF_Make_Text_Advanced_Config_Options";
	
	////////////////////////////////////////////////
	// MAKETPF Build List 
	////////////////////////////////////////////////

	public static final String TPF_MAKE_BUILD_LIST_ID="com.ibm.tpf.core.make.build.list";
	/**
	 * Build list keys: the table, the use-external flag, the external file, the project control
	 * flag and the file selection.
	 */
	public static final String TPF_MAKE_BUILD_LIST_TABLE="TPF_Make_Build_List_Table";
	public static final String TPF_MAKE_BUILD_LIST_USE_EXTERNAL_CNTL="TPF_Make_Build_List_Use_Ext_Cntl_File";
	public static final String TPF_MAKE_BUILD_LIST_EXTERNAL_CNTL_File="TPF_Make_Build_List_Ext_Cntl_File";
	/**
	 * Unlike the constant name, the value has no Use segment: TPF_Make_Build_List_Proj_Cntl_File.
	 */
	public static final String TPF_MAKE_BUILD_LIST_USE_PROJ_CNTL="TPF_Make_Build_List_Proj_Cntl_File";
	public static final String TPF_MAKE_BUILD_LIST_CNTL_FILE_SELECT="TPF_Make_Build_List_Cntl_File_Selection";
	
   ///////////////////////////////////////////////////////
   // / project level selection page variables
   ///////////////////////////////////////////////////////
   
   public static final String PROJECT_LEVEL_SELECT_PERSIST_ID = PREFIX + "projectSelectLevel"; //$NON-NLS-1$
   /**
    * Listed after the project level persist ID, com.ibm.tpf.core.projectSelectLevel, with keys for
    * assemble, compile and build target selection.
    */
   public static final String PROJECT_ASSEMBLE_SELECT = "Project_Assemble_Select"; //$NON-NLS-1$
   public static final String PROJECT_COMPILE_SELECT = "Project_Compile_Select"; //$NON-NLS-1$
   public static final String PROJECT_BUILD_TARGET_SELECT = "Project_Build_Target_Select"; //$NON-NLS-1$
   /**
    * Level group key with three choices: workspace, system and project.
    */
   public static final String PROJECT_BUTTONS_LEVEL_SELECT = "Project_Buttons_Level_Select"; //$NON-NLS-1$
   public static final String PROJECT_BUTTON_LEVEL_WORKSPACE = "Project_Button_Level_Workspace"; //$NON-NLS-1$
   public static final String PROJECT_BUTTON_LEVEL_SYSTEM = "Project_Button_Level_System"; //$NON-NLS-1$
   public static final String PROJECT_BUTTON_LEVEL_PROJECT = "Project_Button_Level_Project";//$NON-NLS-1$

   ///////////////////////////////////////////////////////
   // / file level selection page variables
   ///////////////////////////////////////////////////////
   
   public static final String FILE_LEVEL_SELECT_PERSIST_ID = PREFIX + "fileSelectLevel"; //$NON-NLS-1$
   /**
    * File-level keys mirror the project-level set. The file level has only file and project
    * choices, with no workspace or system key.
    */
   public static final String FILE_ASSEMBLE_SELECT = "File_Assemble_Select"; //$NON-NLS-1$
   public static final String FILE_COMPILE_SELECT = "File_Compile_Select"; //$NON-NLS-1$
   public static final String FILE_BUILD_TARGET_SELECT = "File_Build_Target_Select"; //$NON-NLS-1$
   public static final String FILE_BUTTONS_LEVEL_SELECT = "File_Buttons_Level_Select"; //$NON-NLS-1$
   public static final String FILE_BUTTON_LEVEL_FILE = "File_Button_Level_File"; //$NON-NLS-1$
   public static final String FILE_BUTTON_LEVEL_PROJECT = "File_Button_Level_Project";//$NON-NLS-1$

   ///////////////////////////////////////////////////////
   // / decorator related variables
   ///////////////////////////////////////////////////////
   
   public static final String TPF_DECORATOR_ID = "TPF_Decorator";
   /**
    * Decorator suffix key, listed after the TPF_Decorator ID.
    */
   public static final String TPF_DECORATOR_PROJECT_SUFFIX = "TPF_Decorator_Suffix";
   
   //////////////////////////////////////////////////////
   // trace levels
   //////////////////////////////////////////////////////

   public static final String TRACE_LEVEL_ZERO = "0";
   /**
    * Trace levels are the strings 0 through 3 and are compared as strings. Single digits sort in
    * numeric order, but a two-digit level such as 10 would sort before 2 under compareTo.
    */
   public static final String TRACE_LEVEL_ONE = "1";
   public static final String TRACE_LEVEL_TWO = "2";
   public static final String TRACE_LEVEL_THREE = "3";

   ///////////////////////////////////////////////////////////////////////////
   //
   // these constants are related to project property files and building in 
   // general.
   //
   ///////////////////////////////////////////////////////////////////////////
  
   public static final String PROJECT_FILE = "/project.xml";
   /**
    * Starts with a slash, so joining it to a directory name with no trailing slash gives a path.
    * For example, proj plus this gives proj/filter.xml, and PROJECT_FILE works the same way.
    */
   public static final String FILTER_PROJECT_FILE = "/filter.xml";
   /**
    * The extension tokens have no leading dot. Joining with PERIOD gives the suffix, for example
    * .cpp. The values c, cc and cpp are distinct strings, so equality tests tell them apart.
    */
   public static final String ccFiles = "cc";
   public static final String cxxFiles = "cxx";
   public static final String hlaFiles = "hla";
   public static final String sFiles = "s";
   public static final String asmFiles = "asm";
   public static final String cFiles = "c";
   public static final String cppFiles = "cpp";
   public static final String dllFiles = "dll";
   public static final String llmFiles = "llm";
   public static final String dlmFiles = "dlm";
   public static final String lsetFiles = "lset";
   public static final String dataFiles = "data";
   public static final String makeFiles = "mak";
   /**
    * Eight extensions in a fixed order. An extension's position serves as its index, for example s
    * is 0, c is 2 and lset is 7. The cc, cxx, hla, data and mak tokens are not in the array. final
    * fixes only the reference, so every reader shares one array instance.
    */
   public static final String[] buildListRankingIndex = {sFiles, asmFiles, 
	   cFiles, cppFiles, dllFiles, llmFiles, dlmFiles, lsetFiles};
	   
   /**
    * Indexes into lsetType: 0, 1 and 2. For example, lsetType[ALDR_LSET] is ALDR.
    */
   public static final int OLDR_LSET = 0;
   public static final int ALDR_LSET = 1;
   public static final int TLDR_LSET = 2;
   public static final String LSET_TYPE_OLDR="OLDR";
   public static final String LSET_TYPE_ALDR="ALDR";
   public static final String LSET_TYPE_TLDR="TLDR";
   /**
    * Order matches the int codes above. Reordering it would change which type name each code maps
    * to.
    */
   public static final String lsetType[] = {LSET_TYPE_OLDR, LSET_TYPE_ALDR, LSET_TYPE_TLDR};
   
   /**
    * Values 1 and 0. With 0 as the not-included value, any bitwise AND against it gives 0.
    */
   public static final int PROJECT_FILTER_INCLUDE_SUBFOLDERS = 0x01;
   public static final int PROJECT_FILTER_NOT_INCLUDE_SUBFOLDERS = 0x00;
   
    
   /**
    * Single-character strings. For example, OPEN_SQUARE_BRACKETS plus x plus CLOSE_SQUARE_BRACKETS
    * gives [x].
    */
   public static final String OPEN_SQUARE_BRACKETS = "["; //$NON-NLS-1$
   public static final String CLOSE_SQUARE_BRACKETS = "]"; //$NON-NLS-1$
   public static final String SPACE_CHAR = " ";    //$NON-NLS-1$
   public static final String COMMA = ",";    //$NON-NLS-1$
   public static final String ASTERIX = "*";    //$NON-NLS-1$
   public static final String PERIOD = ".";    //$NON-NLS-1$
   public static final String COLON=":";    //$NON-NLS-1$
   /**
    * Three build mechanism codes: list 0, TPF make 1, JCL 2. They are distinct, so each code
    * selects one mechanism.
    */
   public static final int PROJECT_BUILD_MECHANISM_LIST = 0x00;
   public static final int PROJECT_BUILD_MECHANISM_TPFMAKE = 0x01;
   public static final int PROJECT_BUILD_MECHANISM_JCL = 0x02;
   /**
    * The JCL extension has no dot.
    */
   public static final String JCL_FILE_EXTENSION = "jcl";
   /**
    * Equals maketpf, plus PERIOD, plus CONTROL_FILE_EXTENSION. The config file name maketpf.cfg
    * has no matching extension constant.
    */
   public static final String CONTROL_FILE_NAME= "maketpf.cntl";
   public static final String CONTROL_FILE_EXTENSION = "cntl";
   public static final String CONFIG_FILE_NAME="maketpf.cfg";
   /**
    * Separates paths within one value, for example dir1;dir2 holds two entries.
    */
   public static final String MULTIPLE_PATH_SEPARATOR=";";
   
   /**
    * An extension with no leading dot, like the other extension tokens.
    */
   public static final String LOADTPF_FILE_EXTENSION = "loadtpf";
   
   // serverlauncher settings
   public static final String SERVER_LAUNCHER_SETTINGS_INFO_ID = "RSE_Server_Launcher_Setting";
   /**
    * Server launcher settings ID and table key.
    */
   public static final String SERVER_LAUNCHER_SETTINGS_INFO_TABLE = "RSE_Server_Launcher_Setting_Table";
   
   ///////////////////////////////////////////////////////////////////////////
   // ZTPF Migration prefs
   ///////////////////////////////////////////////////////////////////////////
   
   public static final String ZTPF_MIGRATION_PREF_PERSIST_ID = "com.ibm.tpf.ztpf.migration.main"; //$NON-NLS-1$
   /**
    * The migration persist ID sits under com.ibm.tpf.ztpf.migration, not under PREFIX. These keys
    * have no prefix.
    */
   public static final String ZTPF_MIGRATION_ALL_BUTTONS = "Migration_Buttons"; //$NON-NLS-1$
   public static final String ZTPF_MIGRATION_VALIDATION_ON_CHECKBOX = "Validation_On_Checkbox"; //$NON-NLS-1$
   public static final String ZTPF_MIGRATION_ALLOCATOR_FILE_NAME = "User_Allocator_File_Name"; //$NON-NLS-1$
   public static final String ZTPF_MIGRATION_CPP_FILE_EXTENSIONS = "CPP_File_Extension_Names"; //$NON-NLS-1$
   public static final String ZTPF_MIGRATION_KEEP_ORIGINAL_LINES_CHECKBOX = "Keep_Original_Lines_Checkbox"; //$NON-NLS-1$
   public static final String ZTPF_MIGRATION_DO_AUTO_COMMENT_CHECKBOX = "Auto_Comment_On_Checkbox"; //$NON-NLS-1$
   /**
    * Base auto-comment entry key. It is distinct from the editor options base-comment key.
    */
   public static final String ZTPF_MIGRATION_BASE_AUTOCOMMENT = "Auto_Comment_Base_Comment_Entry"; //$NON-NLS-1$
   /**
    * Holds the disabled migration rule IDs under a single key.
    */
   public static final String ZTPF_MIGRATION_DISABLED_RULE_IDS = "Disabled_Migration_Rule_IDs"; //$NON-NLS-1$
     
   // sub pages of the migration prefs:
   public static final String ZTPF_MIGRATION_PREF_PERSIST_RULES_PAGE_ID = "com.ibm.tpf.ztpf.migration.rulesMain"; //$NON-NLS-1$
   /**
    * The migration subpage IDs share com.ibm.tpf.ztpf.migration. with the main ID, each adding its
    * own last segment.
    */
   public static final String ZTPF_MIGRATION_PREF_PERSIST_AUTOCOMMENT_PAGE_ID = "com.ibm.tpf.ztpf.migration.autoComment"; //$NON-NLS-1$
   public static final String ZTPF_MIGRATION_PREF_PERSIST_BACKUP_PAGE_ID = "com.ibm.tpf.ztpf.migration.restoreBackups"; //$NON-NLS-1$
   /**
    * Backup count key for the backup page.
    */
   public static final String ZTPF_MIGRATION_PREF_PERSIST_BACKUP_COUNT = "Backup_Count"; //$NON-NLS-1$
  
   // migration actions
   public static final String ZTPF_MIGRATION_ACTION_COMPARE_POTENTIAL_ALWAYS_SHOW = "Compare_Always_Show_Potential"; //$NON-NLS-1$
   /**
    * Three choices for showing potential compare results: always show, never show or always
    * prompt.
    */
   public static final String ZTPF_MIGRATION_ACTION_COMPARE_POTENTIAL_NEVER_SHOW = "Compare_Never_Show_Potential"; //$NON-NLS-1$
   public static final String ZTPF_MIGRATION_ACTION_COMPARE_POTENTIAL_ALWAYS_PROMPT = "Compare_Always_Prompt_Potential"; //$NON-NLS-1$
   
   
   ///////////////////////////////////////////////////////////////////////////////////////////
   // 
   // target system preference constants
   //
   ///////////////////////////////////////////////////////////////////////////////////////////

   
   ///////////////////////////////////////////////////////////////////////////////////////////
   // individual preference IDs
   ///////////////////////////////////////////////////////////////////////////////////////////
      
   public static final String TARGET_SYSTEMS_PERSIST_ID = "com.ibm.tpf.target.systems";
      
   /**
    * Built from the target systems root, giving com.ibm.tpf.target.systems.buildandlinkoptions.
    * The compile, assemble, DLM, DLL and LLM IDs below each add one more segment.
    */
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID = TARGET_SYSTEMS_PERSIST_ID + ".buildandlinkoptions";
   /**
    * Resolves to com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral.
    */
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_COMPILE_GENERAL_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".compileGeneral";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_COMPILE_LISTINGS_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".compileListings";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_COMPILE_DIAGNOSTICS_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".compileDiagnostics";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_COMPILE_OTHER_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".compileOther";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_ASSEMBLE_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".assemble";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_DLM_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".dlm";
   /**
    * Resolves to com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck. The DLL sidedeck ID
    * ends in dllSidedeck.
    */
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_DLM_SIDEDECK_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID +".dlmSidedeck";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_DLL_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".dll";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_DLL_SIDEDECK_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".dllSidedeck";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_LLM_CBUILD_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".llmCbuild";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_LLM_LIBI_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_AND_LINK_OPTIONS_PERSIST_ID + ".llmLibi";
      
   /**
    * Resolves to com.ibm.tpf.target.systems.buildmechanism, with no child IDs.
    */
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_BUILD_MECHANISM_PERSIST_ID = TARGET_SYSTEMS_PERSIST_ID + ".buildmechanism";

   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_EDITOR_OPTIONS_PERSIST_ID = TARGET_SYSTEMS_PERSIST_ID + ".editoroptions";
   /**
    * The HLASM and C++ editor IDs extend com.ibm.tpf.target.systems.editoroptions.
    */
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_EDITOR_OPTIONS_HLASM_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_EDITOR_OPTIONS_PERSIST_ID +".hlasm";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_EDITOR_OPTIONS_CPP_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_EDITOR_OPTIONS_PERSIST_ID + ".cpp";
   
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_PERSIST_ID =  TARGET_SYSTEMS_PERSIST_ID + ".loadoptions";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_ATTRIBUTES_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_PERSIST_ID + ".attributes";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_LOADSET_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_PERSIST_ID + ".loadsets";
   /**
    * Resolves to com.ibm.tpf.target.systems.loadoptions.loadsets.inputs, four segments below the
    * root.
    */
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_LOADSET_INPUTS_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_LOAD_OPTIONS_LOADSET_PERSIST_ID + ".inputs";
   
   /**
    * Root for five MAKETPF IDs: application, system, buildOptions, buildOverrides and advanced.
    */
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_PERSIST_ID =  TARGET_SYSTEMS_PERSIST_ID + ".maketpfoptions";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_APPLICATION_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_PERSIST_ID +".application";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_SYSTEM_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_PERSIST_ID +".system";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_BUILD_OPTIONS_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_PERSIST_ID +".buildOptions";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_BUILD_OVERRIDES_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_PERSIST_ID + ".buildOverrides";
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_ADVANCED_PERSIST_ID = TARGET_SYSTEMS_BUILDING_BLOCK_MAKETPF_OPTIONS_PERSIST_ID +".advanced";
   
   /**
    * Resolves to com.ibm.tpf.target.systems.menuoptions.
    */
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_MENU_OPTIONS_PERSIST_ID = TARGET_SYSTEMS_PERSIST_ID + ".menuoptions";

   /**
    * Resolves to com.ibm.tpf.target.systems.variables.
    */
   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_TARGET_SYSTEM_VARIABLES_PERSIST_ID = TARGET_SYSTEMS_PERSIST_ID + ".variables";
   
   ///////////////////////////////////////////////////////////////////////////////////////////
   // universal tags
   ///////////////////////////////////////////////////////////////////////////////////////////

   public static final String TARGET_SYSTEMS_BUILDING_BLOCK_LIST = "Building_Block_List";
   /**
    * Tags for the building block list, IP address, system level and put level.
    */
   public static final String TARGET_SYSTEMS_SYSTEM_IP_ADDRESS = "system_ip_address";
   public static final String TARGET_SYSTEMS_SYSTEM_LEVEL = "system_level";
   public static final String TARGET_SYSTEMS_SYSTEM_PUT_LEVEL = "put_level";
   /**
    * Seven category tags match the seven building block persist IDs above, and the seven
    * resource-level selection keys below, one for one.
    */
   public static final String TARGET_SYSTEMS_BUILD_AND_LINK_OPTIONS = "build_and_link_options";
   public static final String TARGET_SYSTEMS_BUILD_MECHANISM = "build_mechanism";
   public static final String TARGET_SYSTEMS_EDITOR_OPTIONS = "editor_options";
   public static final String TARGET_SYSTEMS_LOAD_OPTIONS = "load_options";
   public static final String TARGET_SYSTEMS_MAKETPF_OPTIONS = "maketpf_options";
   public static final String TARGET_SYSTEMS_MENU_OPTIONS = "menu_options";
   public static final String TARGET_SYSTEMS_VARIABLES = "target_system_variables";
   /**
    * The variables table key. Its Variable and Value column tags are equal strings to the user
    * variable column tags.
    */
   public static final String TARGET_SYSTEM_VARIABLES_TABLE = "Target_System_Variables_Table";
   public static final String TARGET_SYSTEM_VARIABLES_VAR_COLUMN_TAG = "Variable";
   public static final String TARGET_SYSTEM_VARIABLES_VALUE_COLUMN_TAG = "Value";

   ///////////////////////////////////////////////////////////////////////////////////////////
   // specific system level tags
   ///////////////////////////////////////////////////////////////////////////////////////////

   public static final String TARGET_SYSTEMS_SYSTEM_LEVEL_TPF41 = "TPF 4.1";
   /**
    * The two system level values, TPF 4.1 and z/TPF, contain a space or a slash and are compared
    * as exact strings.
    */
   public static final String TARGET_SYSTEMS_SYSTEM_LEVEL_zTPF = "z/TPF";
   
   ///////////////////////////////////////////////////////////////////////////////////////////
   // resource level target system override tags
   ///////////////////////////////////////////////////////////////////////////////////////////

   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_OVERRIDES_PERSIST_ID = "com.ibm.tpf.target.systems.overrides";

   /**
    * Seven selection keys, one per category.
    */
   public static final String RESOURCE_LEVEL_BUILD_AND_LINK_OPTIONS_SELECTION = "Build_And_Link_Options_Selection";
   public static final String RESOURCE_LEVEL_BUILD_MECHANISM_SELECTION = "Build_Mechanism_Selection";
   public static final String RESOURCE_LEVEL_EDITOR_OPTIONS_SELECTION = "Editor_Options_Selection";
   public static final String RESOURCE_LEVEL_LOAD_OPTIONS_SELECTION = "Load_Options_Selection";
   public static final String RESOURCE_LEVEL_MAKETPF_OPTIONS_SELECTION = "MakeTPF_Options_Selection";
   public static final String RESOURCE_LEVEL_MENU_OPTIONS_SELECTION = "Menu_Options_Selection";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_VARIABLES_SELECTION = "Target_System_Variables_Selection";

   /**
    * Each selection key has a pair of values here: one to use the target system's setting, one to
    * use a custom project setting. That gives seven pairs in the same order as the selection keys.
    */
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_BUILD_AND_LINK_OPTIONS = "Target_System_Build_And_Link_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_BUILD_AND_LINK_OPTIONS = "Custom_Project_Build_And_Link_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_BUILD_MECHANISM = "Target_System_Build_Mechanism";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_BUILD_MECHANISM = "Custom_Project_Build_Mechanism";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_EDITOR_OPTIONS = "Target_System_Editor_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_EDITOR_OPTIONS = "Custom_Project_Editor_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_LOAD_OPTIONS = "Target_System_Load_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_LOAD_OPTIONS = "Custom_Project_Load_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_MAKETPF_OPTIONS = "Target_System_MakeTPF_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_MAKETPF_OPTIONS = "Custom_Project_MakeTPF_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_MENU_OPTIONS = "Target_System_Menu_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_MENU_OPTIONS = "Custom_Project_Menu_Options";
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_TS_VARIABLES = "Target_System_Variables";
   /**
    * The custom variables value contains Target_System, unlike the other custom values.
    */
   public static final String RESOURCE_LEVEL_TARGET_SYSTEM_USE_CUSTOM_TS_VARIABLES = "Custom_Project_Target_System_Variables";

   /**
    * The int 25, listed after the put_level tag by name.
    */
   public static final int MAX_PUT_LEVEL = 25;
   
   /**
    * A single line feed, not the platform line separator.
    */
   public static final String NEW_LINE = "\n";
   
   /**
    * Levels run 0 through 3 from TPFSHARE to file. The sort levels start at 1, so the two sets are
    * not interchangeable.
    */
   public static final int TARGET_SYSTEMS_TPFSHARE_LEVEL = 0;
   public static final int TARGET_SYSTEMS_TPFPROJ_LEVEL = 1;
   public static final int TARGET_SYSTEMS_PROJECT_LEVEL = 2;
   public static final int TARGET_SYSTEMS_FILE_LEVEL = 3;
   
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // dialog settings variable
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   public static final String DIALOG_SETTINGS_REGISTER_PROJECT_DEBUG_SECTION_NAME = "RegisterProjectForDebugDialog";
   /**
    * Dialog settings section name and TPF IP key for registering a project for debug.
    */
   public static final String DIALOG_SETTINGS_REGISTER_PROJECT_DEBUG_SECTION_TPF_IP = "tpfIP";
   
   /**
    * Load set composite section name with keys for VRDR, GDS, GDS volume and VRDR user ID.
    */
   public static final String DIALOG_SETTINGS_LOADSET_COMPOSITE_SECTION_NAME = "LoadsetComposite";
   public static final String DIALOG_SETTINGS_LOADSET_COMPOSITE_VRDR = "VRDR";
   public static final String DIALOG_SETTINGS_LOADSET_COMPOSITE_GDS = "GDS";
   public static final String DIALOG_SETTINGS_LOADSET_COMPOSITE_GDS_VOLUME = "GDSVolume";
   public static final String DIALOG_SETTINGS_LOADSET_COMPOSITE_VRDR_USERID = "VRDRUserid";
   
   /**
    * A separate help root, com.ibm.tpf.lpex.editor., not built from PREFIX.
    */
   public static final String HELP_PREFIX = "com.ibm.tpf.lpex.editor."; 
   /**
    * Resolves to com.ibm.tpf.lpex.editor.hlasmPref.
    */
   public static final String CONTEXT_HELP_HLASM_PREFS = HELP_PREFIX + "hlasmPref";
   /**
    * Resolves to com.ibm.tpf.lpex.editor.mvseditcommand.
    */
   public static final String CONTEXT_HELP_EDIT_CMD = HELP_PREFIX + "mvseditcommand";
   public static final String CONTEXT_HELP_ADD_HELP = HELP_PREFIX + "addhelpfile";
   public static final String CONTEXT_HELP_EDIT_COLOR = HELP_PREFIX + "mvseditcolor";
   public static final String CONTEXT_HELP_DEFINE_COLOR = HELP_PREFIX + "mvsdefinecolors";
   /**
    * Resolves to the same string as CONTEXT_HELP_HLASM_PREFS, so the two compare equal.
    */
   public static final String CONTEXT_HELP_HLASM_MARGINS_PREFS = HELP_PREFIX + "hlasmPref";
   /**
    * Also resolves to com.ibm.tpf.lpex.editor.hlasmPref, so all three HLASM help IDs are one
    * string.
    */
   public static final String CONTEXT_HELP_HLASM_NESTING_PREFS = HELP_PREFIX + "hlasmPref";
}
