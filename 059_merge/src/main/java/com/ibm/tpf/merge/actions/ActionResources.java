/*
 * Holds the localized strings for the merge actions: tooltips and labels for the navigation, input
 * panel, line number, annotation, scroll and edit actions, plus the result messages of the file
 * and directory merge tool actions. The static initializer calls NLS.initializeMessages, which
 * fills each public static String field from the key of the same name in the properties bundle
 * when the class loads. The fields are therefore set before any action reads them.
 */
package com.ibm.tpf.merge.actions;

import org.eclipse.osgi.util.NLS;

/**
 * NLS Class for TPF Merge actionsResources.properties
 *
 */
public class ActionResources extends NLS {
	/**
	 * Base name of the properties bundle; for example, the field MergeActionFactory_Tip_NextDiff
	 * takes the value of the key MergeActionFactory_Tip_NextDiff in actionsResources.properties in
	 * this package.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.merge.actions.actionsResources";//$NON-NLS-1$

	public static String MergeActionFactory_Tip_NextDiff;
	public static String MergeActionFactory_Tip_PrevDiff;
	public static String MergeActionFactory_Tip_ShowCompInput;
	public static String MergeActionFactory_Tip_ShowContentNavi;
	public static String MergeActionFactory_Tip_ShowPlacementNavi;
	public static String MergeActionFactory_Tip_ShowNavi;
	public static String MergeActionFactory_Tip_HideNavi;
	public static String MergeActionFactory_Tip_ShowSplitInput;
	
	public static String MergeActionFactory_ContentNavi;
	public static String MergeActionFactory_PlacementNavi;
	public static String MergeActionFactory_SplitInput;
	public static String MergeActionFactory_CompInput;
	
	public static String TPFMergeAction_DirectoryMerge;
	public static String TPFMergeAction_FileMerge;

	public static String MergeActionFactory_Tip_ShowLineNumbers;
	public static String MergeActionFactory_Tip_HideLineNumbers;
	public static String MergeActionFactory_Tip_ScrollIndependently;
	public static String MergeActionFactory_Tip_ScrollTogether;
	public static String MergeActionFactory_Tip_ShowAnnotations;
	public static String MergeActionFactory_Tip_HideAnnotations;
	
	public static String MergeActionFactory_Tip_LastDiff;
	public static String MergeActionFactory_Tip_FirstDiff;
	public static String MergeActionFactory_Tip_SelectAll;
	public static String MergeActionFactory_Tip_Cut;
	public static String MergeActionFactory_Tip_Copy;
	public static String MergeActionFactory_Tip_Paste;
	
	// TPFFileMergeTPFToolAction
	public static String TPFFileMergeTPFToolAction_overwriteError;
	public static String TPFFileMergeTPFToolAction_autoMergeTwoFilesError;
	public static String TPFFileMergeTPFToolAction_uniqueFilesOnly;
	public static String TPFFileMergeTPFToolAction_success;
	public static String TPFFileMergeTPFToolAction_error;
	
	// TPFDirectoryMergeTPFToolAction
	public static String TPFDirectoryMergeTPFToolAction_overwriteError;
	public static String TPFDirectoryMergeTPFToolAction_autoMergeTwoDirsError;
	public static String TPFDirectoryMergeTPFToolAction_uniqueDirsOnly;
	public static String TPFDirectoryMergeTPFToolAction_success;
	public static String TPFDirectoryMergeTPFToolAction_error;
	static {
		NLS.initializeMessages(BUNDLE_NAME, ActionResources.class);
	}

	/**
	 * Private, so the class is used only through its static fields.
	 */
	private ActionResources() {
	}
}
