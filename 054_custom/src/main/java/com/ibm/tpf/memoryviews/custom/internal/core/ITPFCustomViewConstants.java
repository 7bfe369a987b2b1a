/*
 * Shared constants for the custom memory view. They include a view-type number, view and pane IDs
 * built from the plugin ID, list delimiters, field IDs and context-help IDs. The field IDs serve
 * as preference keys and also as keys into monitor attribute maps. Classes that implement this
 * interface, such as the preferences store, use the constants without qualification.
 */
package com.ibm.tpf.memoryviews.custom.internal.core;

public interface ITPFCustomViewConstants
{
    /**
     * Appended to preference keys to keep settings per view type, so "visible_options" becomes
     * "visible_options0". The label provider passes a literal 0 that matches this value.
     */
    final int TYPE_FILEVIEWTREE = 0;
    
    final String CONTEXT_Help_Prefix = "com.ibm.tpf.memoryviews."; //$NON-NLS-1$

    final String PLUGIN = "com.ibm.tpf.memoryviews.custom"; //$NON-NLS-1$
    final String TPF_FILE_VIEW_ID = PLUGIN + ".TPFCustomView"; //$NON-NLS-1$
    
    final String ID_TABLETREE_PANE = PLUGIN + ".tableTreePane"; //$NON-NLS-1$
    final String ID_RENDERING_PANE0 = PLUGIN + ".renderingPane0"; //$NON-NLS-1$
    final String ID_RENDERING_PANE1 = PLUGIN + ".renderingPane1"; //$NON-NLS-1$
    final String ID_DEFAULT_RENDERING_TPF_UNIFIED = "com.ibm.tpf.memoryviews.unified.rendering";     //$NON-NLS-1$

    final String delimiter_verticalBar = "|"; //$NON-NLS-1$
    final String delimiter_equalSign = "="; //$NON-NLS-1$
    final String delimiter_colon = ":"; //$NON-NLS-1$

    final String ID_ModuleName = "ModuleName"; //$NON-NLS-1$
    final String ID_ObjectName = "ObjectName";   //$NON-NLS-1$
    final String ID_MacroName = "MacroName"; //$NON-NLS-1$
    final String ID_MemoryMap = "MemoryMap"; //$NON-NLS-1$
    final String ID_RID = "RID"; //$NON-NLS-1$
    final String ID_ECBField = "ECBField"; //$NON-NLS-1$
    final String ID_AddrMode = "AddrMode"; //$NON-NLS-1$
    final String ID_Dereference = "Dereference"; //$NON-NLS-1$
    final String ID_Offset = "Offset"; //$NON-NLS-1$
    /**
     * Never stored in the visible-options preference. getSelectedOptionIDs inserts it just before
     * RID, and the label provider fills both columns from the same RID attribute: raw for this
     * one, decoded for RID.
     */
    final String ID_RIDx = "RIDx"; //$NON-NLS-1$
    /**
     * Uppercase, unlike the other field IDs. The label provider compares against this exact text
     * to show a custom address name.
     */
    final String ID_Name = "NAME"; //$NON-NLS-1$
        
    final public static String ID_CONTEXTHELP_CustomECBSummaryView = "com.ibm.tpf.memoryviews.contextHelp_CustomSummaryView"; //$NON-NLS-1$
    final public static String ID_CONTEXTHELP_PreferencesRuleFile = "com.ibm.tpf.memoryviews.contextHelp_PreferencesRuleFile"; //$NON-NLS-1$
    final public static String ID_CONTEXTHELP_DialogMonitorEdit = "com.ibm.tpf.memoryviews.contextHelp_DialogMonitorEdit"; //$NON-NLS-1$

}
