/*
 * Gathers, in one interface, the strings an error list view shares with its markers: icon file
 * paths and registry IDs, marker type IDs, marker attribute names, table column keys, and
 * resource-bundle keys for column headings and actions. Most IDs and keys are built by joining a
 * shared prefix or suffix to a base string, so each derived value follows from the constants above
 * it. Every String field is a compile-time constant, so the compiler inlines its value into
 * classes that use it, and a change here takes effect there only after those classes are
 * recompiled.
 */
package com.ibm.tpf.connectionmgr.errorlist;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers below add
 * nothing, and the interface declares no methods.
 */
public interface zOSErrorListConstants {

    public static final String Copyright = "\ufffd Copyright Example Company 2002, 2010.  All Rights Reserved."; 
    
    /**
     * Shared start of every icon registry ID below; each ID is PREFIX, then a path or root, then
     * ICON_SUFFIX.
     */
    public static final String PREFIX = "com.ibm.zos.systems.core."; //$NON-NLS-1$
    public static final String ICON_SUFFIX = "Icon"; //$NON-NLS-1$
    /**
     * The icon path literals below spell out this extension themselves; none of them is built from
     * ICON_EXT.
     */
    public static final String ICON_EXT = ".gif"; //$NON-NLS-1$
    
    /**
     * Single-character strings kept as named constants; the trailing NON-NLS markers tell Eclipse
     * externalization tooling that these literals are not to be translated.
     */
    public static final String comma = ","; //$NON-NLS-1$
    public static final String dash = "-"; //$NON-NLS-1$
    public static final String plus = "+"; //$NON-NLS-1$
    public static final String star = "*"; //$NON-NLS-1$    
    
    /**
     * Images
     */
    
    // image for severity level
    public static final String ICON_ERRORLIST_SEVERITY_INFORMATION_ROOT = "obj16/info_tsk"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_SEVERITY_INFORMATION = "obj16/info_tsk.gif"; //$NON-NLS-1$
    /**
     * Built from the ROOT form, which has no extension, so the ID is
     * com.ibm.zos.systems.core.obj16/info_tskIcon while the path constant keeps .gif; the warning
     * and error IDs follow the same pattern.
     */
    public static final String ICON_ERRORLIST_SEVERITY_INFORMATION_ID = PREFIX+ICON_ERRORLIST_SEVERITY_INFORMATION_ROOT+ICON_SUFFIX;  
    
    public static final String ICON_ERRORLIST_SEVERITY_WARNING_ROOT = "obj16/warn_tsk"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_SEVERITY_WARNING = "obj16/warn_tsk.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_SEVERITY_WARNING_ID = PREFIX+ICON_ERRORLIST_SEVERITY_WARNING_ROOT+ICON_SUFFIX;      
    
    public static final String ICON_ERRORLIST_SEVERITY_ERROR_ROOT = "obj16/error_tsk"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_SEVERITY_ERROR = "obj16/error_tsk.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_SEVERITY_ERROR_ID = PREFIX+ICON_ERRORLIST_SEVERITY_ERROR_ROOT+ICON_SUFFIX;    
    
    public static final String ICON_ERRORLIST_REMOVE_ALL = "full/obj16/remove_all.gif"; //$NON-NLS-1$
    /**
     * Unlike the severity IDs, this one is built from the full path with its extension, giving
     * com.ibm.zos.systems.core.full/obj16/remove_all.gifIcon; every ID from here to the end of the
     * images section is built this way.
     */
    public static final String ICON_ERRORLIST_REMOVE_ALL_ID = PREFIX+ICON_ERRORLIST_REMOVE_ALL+ICON_SUFFIX;  
    
    public static final String ICON_ERRORLIST_REMOVE_ALL_E = "full/obj16/remove_all_e.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_REMOVE_ALL_E_ID = PREFIX+ICON_ERRORLIST_REMOVE_ALL_E+ICON_SUFFIX;      
    
    public static final String ICON_ERRORLIST_SELECT_ALL = "full/obj16/select_image.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_SELECT_ALL_ID = PREFIX+ICON_ERRORLIST_SELECT_ALL+ICON_SUFFIX;  
    
    public static final String ICON_ERRORLIST_SELECT_ALL_E = "full/obj16/select_image_e.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_SELECT_ALL_E_ID = PREFIX+ICON_ERRORLIST_SELECT_ALL_E+ICON_SUFFIX;      
    
    public static final String ICON_ERRORLIST_EDIT_MARKER_FILTER = "full/obj16/editfilter.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_EDIT_MARKER_FILTER_ID = PREFIX+ICON_ERRORLIST_EDIT_MARKER_FILTER+ICON_SUFFIX;  
    
    public static final String ICON_ERRORLIST_MARKER_FILTER_WIZ = "wizban/newfilter_wiz.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_MARKER_FILTER_WIZ_ID = PREFIX+ICON_ERRORLIST_MARKER_FILTER_WIZ+ICON_SUFFIX;      
    
    public static final String ICON_ERRORLIST_ENABLE_MARKER_FILTER = "elcl16/systemfilter.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_ENABLE_MARKER_FILTER_ID = PREFIX+ICON_ERRORLIST_ENABLE_MARKER_FILTER+ICON_SUFFIX;  
    
    public static final String ICON_ERRORLIST_ENABLE_SELECTION_MARKER_FILTER = "elcl16/selection_filter.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_ENABLE_SELECTION_MARKER_FILTER_ID = PREFIX+ICON_ERRORLIST_ENABLE_SELECTION_MARKER_FILTER+ICON_SUFFIX;    
    
    public static final String ICON_ERRORLIST_SORTER_UP = "obj16/ArrowUp.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_SORTER_UP_ID = PREFIX+ICON_ERRORLIST_SORTER_UP+ICON_SUFFIX;    
    
    public static final String ICON_ERRORLIST_SORTER_DOWN = "obj16/ArrowDown.gif"; //$NON-NLS-1$
    public static final String ICON_ERRORLIST_SORTER_DOWN_ID = PREFIX+ICON_ERRORLIST_SORTER_DOWN+ICON_SUFFIX;  

    /**
     * These two paths have no folder part, so the ID is just PREFIX plus the file name plus Icon,
     * for example com.ibm.zos.systems.core.report_wiz.gifIcon.
     */
    public static final String ICON_SAVE_ERRORLIST_TO_FILE = "report_wiz.gif"; //$NON-NLS-1$
    public static final String ICON_SAVE_ERRORLIST_TO_FILE_ID = PREFIX+ICON_SAVE_ERRORLIST_TO_FILE+ICON_SUFFIX;
    
    public static final String ICON_SAVE_ERRORLIST_TO_FILE_WIZARD = "report_wiz_ban.gif"; //$NON-NLS-1$
    public static final String ICON_SAVE_ERRORLIST_TO_FILE_WIZARD_ID = PREFIX+ICON_SAVE_ERRORLIST_TO_FILE_WIZARD+ICON_SUFFIX;    
    
    /*
     * Markers
     */
    public static final String ZOS_PROBLEM = "com.ibm.tpf.connectionmgr.zOSProblemMarker"; //$NON-NLS-1$
    
    /**
     * These two marker type IDs differ only in the trailing Mask, so keep them distinct when
     * editing either one.
     */
    public static final String S_IGNORED_ERROR_MARKER_NAME = "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"; //$NON-NLS-1$  
    public static final String S_MIGRATION_MARKER_TYPE     = "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker";  //$NON-NLS-1$
    
    /*
     * Attributes
     */
    public static final String ID                = "id";                  //$NON-NLS-1$
    /**
     * Attribute names under which values are put on markers; a reader has to use the same string
     * the writer used, so changing a value here stops code from finding attributes on markers
     * created under the old name.
     */
    public static final String MESSAGE           = "message";             //$NON-NLS-1$
    public static final String SEVERITY          = "severity";            //$NON-NLS-1$
    public static final String LINE              = "lineNumber";          //$NON-NLS-1$
    public static final String HOST_NAME         = "hostName";            //$NON-NLS-1$
    public static final String SEVERITY_TEXT     = "severityText";        //$NON-NLS-1$
    public static final String USER_ID           = "userID";              //$NON-NLS-1$
    /**
     * The values do not follow the constant names: SOURCE_FILE_NAME holds actionFileName and
     * ERROR_FILE_NAME holds sourceFileName, so refer to the constant rather than typing either
     * literal.
     */
    public static final String SOURCE_FILE_NAME  = "actionFileName";      //$NON-NLS-1$
    public static final String ERROR_FILE_NAME   = "sourceFileName";      //$NON-NLS-1$
    public static final String DATE              = "date";                //$NON-NLS-1$
    public static final String MARKER_RESOVLER_ID         = "markerResolverID";        //$NON-NLS-1$
    /**
     * Unlike the attribute names around it, this is a full ID value, not the name of an attribute.
     */
    public static final String DEFAULT_TPF_MARKER_RESOVLER_ID = "com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver"; //$NON-NLS-1$
    public static final String IMAGE_PROVIDER_ID                = "imageProviderID"; //$NON-NLS-1$    
    public static final String END_LINE_RELATIVE_TO_START = "relativeEndToStartLine";    //$NON-NLS-1$
    public static final String START_COLUMN_NUMBER = "relativeStartColumn";    //$NON-NLS-1$
    public static final String END_COLUMN_NUMBER = "relativeEndColumn";    //$NON-NLS-1$
    public static final String DISABLE_DUPLICATION_CHECK = "isDuplicationCheckDisabled";    //$NON-NLS-1$
    /*
     * Keys
     */    
    public static final String KEY              = "Key";            //$NON-NLS-1$
    /**
     * Column keys are an attribute name plus KEY, so SEVERITY_IMAGE_KEY is severityTextKey (built
     * from SEVERITY_TEXT, not SEVERITY) and LINE_KEY is lineNumberKey.
     */
    public static final String SEVERITY_IMAGE_KEY = SEVERITY_TEXT+KEY; //$NON-NLS-1$
    public static final String ID_KEY           = ID+KEY;           //$NON-NLS-1$
    public static final String MESSAGE_KEY      = MESSAGE+KEY;      //$NON-NLS-1$
    public static final String SEVERITY_KEY     = SEVERITY+KEY;     //$NON-NLS-1$
    public static final String LINE_KEY         = LINE+KEY;         //$NON-NLS-1$
    public static final String ERROR_FILE_NAME_KEY = ERROR_FILE_NAME+KEY;  //$NON-NLS-1$
    public static final String HOST_NAME_KEY    = HOST_NAME+KEY;    //$NON-NLS-1$
    /**
     * Holds eight entries in the order listed. Not every entry carries the Key suffix: the fourth
     * is the bare attribute name severity and the last is date, so code comparing against this
     * array sees those two exact strings. The array is not a compile-time constant, so it is
     * created when the interface is initialized rather than inlined.
     */
    public static final String[] keys           = { SEVERITY_IMAGE_KEY,
                                                    ID_KEY,
                                                    MESSAGE_KEY,
                                                    SEVERITY,
                                                    LINE_KEY,
                                                    ERROR_FILE_NAME_KEY,
                                                    HOST_NAME_KEY,
                                                    DATE };
    
    
    /*
     * Resource bundles
     */
    public static final String RESID_ERRORLIST_PREFIX = "com.ibm.tpf.view.ErrorList."; //$NON-NLS-1$
    
    // Error View Columns
    public static final String RESID_ERRORLIST_COL_PREFIX = RESID_ERRORLIST_PREFIX + "col."; //$NON-NLS-1$
    /**
     * Each column key is the view prefix plus col. plus a name, for example
     * com.ibm.tpf.view.ErrorList.col.id; the string must match the key in the bundle that supplies
     * the text, so a rename here needs the same rename there.
     */
    public static final String RESID_ERRORLIST_COL_ID = RESID_ERRORLIST_COL_PREFIX + "id"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_COL_MESSAGE = RESID_ERRORLIST_COL_PREFIX + "message"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_COL_SEVERITY = RESID_ERRORLIST_COL_PREFIX + "severity"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_COL_LINE = RESID_ERRORLIST_COL_PREFIX + "line"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_COL_LOCATION= RESID_ERRORLIST_COL_PREFIX + "location"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_COL_HOSTNAME = RESID_ERRORLIST_COL_PREFIX + "host_name"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_COL_DATE = RESID_ERRORLIST_COL_PREFIX + "date"; //$NON-NLS-1$
    /**
     * These three headings also take the col. prefix even though their constant names start with
     * S_ rather than RESID_, giving for example com.ibm.tpf.view.ErrorList.col.scanName.
     */
    public static final String S_ERROR_LOCATION_COL_HEADING = RESID_ERRORLIST_COL_PREFIX + "errorLocation"; //$NON-NLS-1$
    public static final String S_SCAN_NAME_COL_HEADING      = RESID_ERRORLIST_COL_PREFIX + "scanName";      //$NON-NLS-1$
    public static final String S_SRC_FILE_COL_HEADING       = RESID_ERRORLIST_COL_PREFIX + "srcFile";       //$NON-NLS-1$
    
    // Error View Actions
    public static final String RESID_ERRORLIST_ACTION_PREFIX = RESID_ERRORLIST_PREFIX + "action."; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_REMOVE_PREFIX = RESID_ERRORLIST_ACTION_PREFIX + "remove."; //$NON-NLS-1$
    /**
     * Per-action keys nest one level deeper: com.ibm.tpf.view.ErrorList.action.remove.name, with
     * the tip key ending in remove.tip.
     */
    public static final String RESID_ERRORLIST_ACTION_REMOVE_NAME = RESID_ERRORLIST_ACTION_REMOVE_PREFIX + "name"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_REMOVE_TIP = RESID_ERRORLIST_ACTION_REMOVE_PREFIX + "tip"; //$NON-NLS-1$
    /**
     * The constant names carry PREOPERTIES as they stand, but the key segment is properties.,
     * giving com.ibm.tpf.view.ErrorList.action.properties.name.
     */
    public static final String RESID_ERRORLIST_ACTION_PREOPERTIES_PREFIX = RESID_ERRORLIST_ACTION_PREFIX + "properties."; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_PREOPERTIES_NAME = RESID_ERRORLIST_ACTION_PREOPERTIES_PREFIX + "name"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_PREOPERTIES_TIP = RESID_ERRORLIST_ACTION_PREOPERTIES_PREFIX + "tip"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_REMOVE_ALL = RESID_ERRORLIST_ACTION_PREFIX + "remove_all"; //$NON-NLS-1$
    /**
     * Tip keys in this group append .tip straight onto the action key, so REMOVE_ALL is
     * com.ibm.tpf.view.ErrorList.action.remove_all and its tip is the same string plus .tip, with
     * no name segment.
     */
    public static final String RESID_ERRORLIST_ACTION_REMOVE_ALL_TIP = RESID_ERRORLIST_ACTION_REMOVE_ALL + ".tip"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_SELECT_ALL = RESID_ERRORLIST_ACTION_PREFIX + "select_all"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_SELECT_ALL_TIP = RESID_ERRORLIST_ACTION_SELECT_ALL + ".tip"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_EDIT_MARKER_FILTER = RESID_ERRORLIST_ACTION_PREFIX + "edit_marker_filter"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_EDIT_MARKER_FILTER_TIP = RESID_ERRORLIST_ACTION_EDIT_MARKER_FILTER + ".tip"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_ENABLE_MARKER_FILTER = RESID_ERRORLIST_ACTION_PREFIX + "enable_marker_filter"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_ENABLE_MARKER_FILTER_TIP = RESID_ERRORLIST_ACTION_ENABLE_MARKER_FILTER + ".tip"; //$NON-NLS-1$
    /**
     * No action key constant exists for the disable state; the whole segment
     * disable_marker_filter.tip is written in one literal after the action prefix, and the
     * selection filter tip on the later line is built the same way.
     */
    public static final String RESID_ERRORLIST_ACTION_DISABLE_MARKER_FILTER_TIP = RESID_ERRORLIST_ACTION_PREFIX + "disable_marker_filter.tip"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_ENABLE_SELECTION_MARKER_FILTER = RESID_ERRORLIST_ACTION_PREFIX + "enable_selection_marker_filter"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_ENABLE_SELECTION_MARKER_FILTER_TIP = RESID_ERRORLIST_ACTION_ENABLE_SELECTION_MARKER_FILTER + ".tip"; //$NON-NLS-1$
    public static final String RESID_ERRORLIST_ACTION_DISABLE_SELECTION_MARKER_FILTER_TIP = RESID_ERRORLIST_ACTION_PREFIX + "disable_selection_marker_filter.tip"; //$NON-NLS-1$
    
    // marker attribute keys for the real fix location (lines and columns)
    public static final String REAL_FIX_START_LINE_KEY = "REAL_FIX_START_LINE";   //$NON-NLS-1$
    /**
     * Upper-case literals, not built from KEY despite the _KEY in their names, so
     * REAL_FIX_START_LINE_KEY is just REAL_FIX_START_LINE, and they share no prefix with the other
     * attribute names.
     */
    public static final String REAL_FIX_END_LINE_KEY = "REAL_FIX_END_LINE";   //$NON-NLS-1$
    public static final String REAL_FIX_END_LINE_RELATIVE_TO_START_KEY = "REAL_FIX_END_LINE_RELATIVE_TO_START";   //$NON-NLS-1$
    public static final String REAL_FIX_START_COL_KEY = "REAL_FIX_START_COL";   //$NON-NLS-1$
    public static final String REAL_FIX_END_COL_KEY = "REAL_FIX_END_COL";   //$NON-NLS-1$
}
