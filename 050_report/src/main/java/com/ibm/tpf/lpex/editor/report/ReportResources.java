/*
 * Holds the report editor's localized display texts as public static String fields. Eclipse's NLS
 * mechanism fills these fields once, when the class is first loaded. The static initializer passes
 * the bundle base name and this class to NLS.initializeMessages. That call reads the matching
 * properties file for the current locale and assigns each entry to the field whose name equals its
 * key. Callers then read the fields directly, as TPFECBTraceView does with ECBTrace, with no
 * lookup and no instance.
 */
package com.ibm.tpf.lpex.editor.report;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS only to use its static loading helper; the class itself has no behavior and serves
 * as a namespace of message fields.
 */
public class ReportResources extends NLS {

    /**
     * NLS resolves this base name to reportResources.properties in this package, with
     * locale-suffixed variants overriding it. If the file is moved or renamed without updating
     * this string, the fields get NLS's placeholder text instead of localized text.
     */
    private static final String BUNDLE_NAME = "com.ibm.tpf.lpex.editor.report.reportResources"; //$NON-NLS-1$
    
    /**
     * NLS can only assign a field that is public, static, non-final and of type String. Its name
     * must match a bundle key exactly, case included. Renaming a field here without renaming its
     * key leaves that one field without its localized value.
     */
    public static String IBM_macro_families;
    public static String IBM_macro_families_notes;
    public static String macro_family_names;
    
    public static String macro_expression;

    public static String ENT_macro_families;
    public static String ENT_macro_families_notes;
    public static String ENT_filters;
    public static String ENT_filters_notes;

    /**
     * Values are read once per class load, so a locale change while the plug-in is running is not
     * picked up by these fields.
     */
    public static String filter;
    public static String copy;
    public static String personal_filters;
    public static String new_filter;
    public static String edit;
    public static String delete;
    public static String import_filter;
    public static String export;
    public static String filter_c;
    public static String run;
    public static String copy_of;
    public static String copy_n_of;
    public static String trace_group_c;
    public static String loadset_c;

    public static String new_filter_criteria;
    public static String add_filter_criteria;
    public static String new_report_filter;
    public static String edit_filter_criteria;
    public static String change_filter_criteria;
    public static String record_type;
    public static String record_type_c;
    public static String all;
    public static String caller_c;
    public static String macro;
    public static String name_c;
    public static String parameters_c;

    public static String module_c;
    public static String object_c;
    public static String function_c;
    public static String function_call;
    public static String from_module_c;
    public static String from_object_c;
    public static String include_return_records;
    public static String include_return_records_c;

    public static String add;
    public static String remove;
    public static String filter_name_c;
    
    /**
     * The fields are public and not final, so an assignment anywhere in the plug-in changes the
     * text for every reader.
     */
    public static String create_filter;
    public static String edit_filter;
    public static String modify_filter;

    public static String result_format;
    public static String single_line;
    public static String full_record;

    public static String all_tip;
    public static String macro_tip;
    public static String function_tip;
    public static String macro_family_n;
    public static String filter_criteria;
    public static String search_tip;

    public static String macro_msg;
    public static String caller_msg;
    public static String module_msg;
    public static String from_module_msg;
    public static String object_msg;
    public static String from_object_msg;
    public static String function_msg;
    public static String filter_name_msg;
    public static String filter_name_in_use;
    public static String filter_crtieria_msg;
    public static String function;

    public static String populatingModel_job;
    public static String enterprise_filter;
    
    public static String import_dialog;
    public static String export_dialog;

    public static String trace_group_msg;
    public static String loadset_msg;

    public static String common_msg;
    public static String deleted;
    
    public static String no_memory;

    /**
     * Upper-case names are matched to keys in the same way as the lower-case ones; to NLS, case
     * only has to agree with the key.
     */
    public static String FUNC_OR_MACRO;
    public static String TRACE_GROUP;
    public static String LOAD_MOD;
    public static String LOADSET;
    public static String OBJECT_NAME;
    public static String OBJ_DSP;
    public static String PSW;
    public static String IS;
    public static String TIMESTAMP;
    public static String FILTER_APPLIED;
    public static String TEMPORARY;

    public static String SAVED;
    public static String RESET_FILTER;

    public static String FIND;
    public static String FIND_NOTE;
    
    public static String WRAP_SEARCH;

    public static String SEARCH_ALL;
    public static String WRAP;    
    public static String CASE_SENSITIVE;
    public static String SEARCH_RANGE;
    public static String BOTH_SIDE;
    public static String LEFT_SIDE;
    public static String RIGHT_SIDE;
    public static String CLOSE;
    public static String NOT_FOUND;
    
    public static String SAME_TRACE_GROUP;
    public static String SAME_LOAD_SET;
    public static String SAME_MACRO_NAME;
    public static String SAME_CALLER;
    public static String SAME_MODULE;
    public static String SAME_OBJECT;
    public static String SAME_FUNCTION;
    public static String SAME_FROM_OBJ;
    public static String SAME_FROM_MOD;
    
    public static String MANAGE_COLUMNS;
    public static String VISIBLE_COLUMNS;
    public static String HIDDEN_COLUMNS;
    public static String HIDE;
    public static String SHOW;
    public static String MOVE_UP;
    public static String MOVE_DOWN;
    
    public static String MODEL_JOB_NAME;
    
    public static String PROPERTY;
    public static String VALUE;

    public static String FROM_MODULE;
    public static String FROM_OBJECT;
    
    public static String OFFSET;
    public static String START_LINE;
    public static String RETURN_VALUE;
    public static String PARAMETERS;
    public static String RESTORE_DEFAULTS;
    
    public static String MACRO_CALLER;
    public static String ANALYZE_TRACELOG;
    public static String MACRO_FAMILIES;
    public static String TOTAL;
    public static String TOTALS;
    public static String ALLOCATION;
    public static String DEALLOCATION;
    public static String COUNT;
    public static String ADDRESS;
    public static String FILE_ADDRESS;
    public static String ID;
    public static String FILE_ID;
    public static String SIZE;
    public static String LOG_SIZE;
    public static String MACRO_COUNT;
    public static String SEGMENTS_ENTERED;
    public static String PROGRAMS_ENTERED;
    public static String SUMMARY;
    public static String SUMMARY_JOB;
    public static String HIDE_EMPTY;
    
    public static String MACRO_CALL;
    public static String NEGATIVE_FILTER;
    public static String SHOW_ALL;
    public static String PRINT_TREE;
    public static String SHOW_DETAILS;
    public static String EXPORT_TREE;
    public static String EXPAND_ALL;
    public static String COLLAPSE_ALL;
    
    public static String SHOW_MACRO_DETAILS;
    public static String SHOW_RECORD;
    public static String ANALYZE_JOB;
    public static String COMP_TRACE_LOG;
    public static String PRINT_ANALYSIS_JOB;
    public static String PRINT_JOB;
    
    public static String newFilterMenu;
    public static String EditFilter;
    public static String CopyFilter;
    public static String DeleteFilter;
    public static String TraceLog;
    public static String Export_trlog_tree;
    public static String Export;
	/**
	 * Indentation is irrelevant here; each field is bound by its name alone.
	 */
	public static String Import;
	public static String EXPORT_CURRENT;
	public static String parsing;
    
    public static String Compare_Trace_Log;

    public static String ANALYZE_ECBTRACE;
    public static String ANALYZE_ECBTRACEJOB;
    public static String Export_ecbtrace_tree;
	public static String Import_ecbtrace_tree;
	/**
	 * TPFECBTraceView uses this value in two roles: as the preference-store key for imported-file
	 * properties, and as the part name that partVisible compares against. Changing its bundle
	 * value changes both at once.
	 */
	public static String ECBTrace;
	public static String ECBTraceError;
	public static String populatingECBTrace_job;
	
	public static String NEXT_STEP_ACTION;
	public static String LAST_STEP_ACTION;

	/**
	 * Names with a prefix and underscore, such as ImportDialog_title, are ordinary keys, and each
	 * needs an identical key in the bundle.
	 */
	public static String ImportDialog_importMessage;
	public static String ImportDialog_title;
	public static String ImportDialog_destFileLabel;
	public static String ImportDialog_browseButton;
	public static String ImportDialog_otherSeparatorLengthMustBeGreaterThanZero;
	public static String NEXT_DIFF;
	public static String PREV_DIFF;
	public static String COMP_MODE;
	public static String CHANGE_MODE_DESC;
	public static String OBJECT_DSP;
	public static String COMP_TITLE;
	public static String COMP_EDITOR_INPUT_NAME;
	public static String COMP_TIP_TEXT;
	public static String FORM_TEXT;
	public static String COMP_DIALOG_TITLE;
	public static String COMP_LABEL;
	public static String COMP_OPEN_LABEL;
	public static String COMP_DIALOG_BROWSER_BUTTON;
	public static String COMP_DIALOG_MSG;
	
    static {
        // load message values from bundle file
        NLS.initializeMessages(BUNDLE_NAME, ReportResources.class);
    }

    /**
     * Private, so the class is never instantiated; all access goes through the static fields.
     */
    private ReportResources() {
    }
    
}
