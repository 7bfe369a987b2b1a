/*
 * Holds the localized strings used by the compare-editor actions, dialogs and filters. Eclipse NLS
 * fills each public static String field from the properties bundle named below. The static block
 * loads the bundle when the class initializes, before any field is read. A field gets its text
 * only when its name matches a key in that bundle exactly. Callers read the fields directly, as
 * CollapseAllAction does for its tooltip. The private constructor keeps the class from being
 * instantiated.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * Message resources for CCVS compare editor actions
 *
 */
public class ActionsResources extends NLS {

	/**
	 * This is a bundle base name, not a file path; NLS resolves it to the matching properties file
	 * for the current locale.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.trends.actions.actions"; //$NON-NLS-1$

	public static String CollapseAllAction_2;

	public static String CompareCCVSObjectsDialog_0;
	public static String CompareCCVSObjectsDialog_11;
	public static String CompareCCVSObjectsDialog_16;
	public static String CompareCCVSObjectsDialog_17;
	public static String CompareCCVSObjectsDialog_18;
	public static String CompareCCVSObjectsDialog_19;
	public static String CompareCCVSObjectsDialog_2;
	public static String CompareCCVSObjectsDialog_20;
	public static String CompareCCVSObjectsDialog_21;
	public static String CompareCCVSObjectsDialog_22;
	public static String CompareCCVSObjectsDialog_3;
	public static String CompareCCVSObjectsDialog_4;
	public static String CompareCCVSObjectsDialog_5;
	public static String CompareCCVSObjectsDialog_6;
	public static String CompareCCVSObjectsDialog_7;	
	public static String CompareCCVSObjectsDialog_comboText;

	public static String CompareCCVSObjectsAction_text;
	public static String CompareCCVSObjectsAction_tooltip;
	
	public static String FilterCompareEditorAction_1;
	
	public static String LinkSplitViewAction_1;
	
	public static String ShowModulesAction_1;
	/**
	 * Toggle actions get two tooltip strings, one for each direction of the switch, so the text
	 * can describe what the next click will do.
	 */
	public static String ShowModulesAction_tooltipTextOnToOff;
	public static String ShowModulesAction_tooltipTextOffToOn;
	
	public static String ShowObjectsAction_1;
	public static String ShowObjectsAction_tooltipTextOnToOff;
	public static String ShowObjectsAction_tooltipTextOffToOn;
	
	public static String ShowFunctionsAction_1;
	public static String ShowFunctionsAction_tooltipTextOnToOff;
	public static String ShowFunctionsAction_tooltipTextOffToOn;
	
	public static String ShowDeltasAction_tooltipTextOnToOff;
	public static String ShowDeltasAction_tooltipTextOffToOn;

	public static String ShowCompositeViewAction_1;
	
	public static String ShowSplitViewAction_1;
	
	public static String SortCompareEditorAction_1;
	public static String SortCompareEditorAction_11;
	public static String SortCompareEditorAction_12;
	public static String SortCompareEditorAction_13;
	public static String SortCompareEditorAction_2;
	public static String SortCompareEditorAction_7;
	public static String SortCompareEditorAction_8;
	public static String SortCompareEditorAction_9;
	/**
	 * Each field name must stay identical to its key in the properties file, so renaming one side
	 * alone leaves the field without its intended text.
	 */
	public static String SortCompareEditorAction_range;

    static {
        // initializes the message resources by filling in static String vars above
        NLS.initializeMessages(BUNDLE_NAME, ActionsResources.class);
    }
    
    /**
     * Only the static fields are used, so instances are never needed.
     */
    private ActionsResources() {
        // must be empty constructor
    }
}
