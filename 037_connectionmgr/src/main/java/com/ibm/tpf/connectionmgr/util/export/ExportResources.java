/*
 * Holds the localized strings for the export action and dialog, filled by NLS from the export
 * properties bundle when the class loads.
 */
package com.ibm.tpf.connectionmgr.util.export;

import org.eclipse.osgi.util.NLS;

public class ExportResources extends NLS
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.connectionmgr.util.export.export"; //$NON-NLS-1$

    public static String ExportAction_exportActionName;
    public static String ExportAction_defaultExportActionToolTip;
    public static String ExportAction_confirmOverwriteTitle;
    /**
     * Used with NLS.bind, which inserts the destination's display name.
     */
    public static String ExportAction_confirmOverwriteQuestion;
    
    public static String ExportDialog_title;
    public static String ExportDialog_defaultMessage;
    public static String ExportDialog_destFileLabel;
    public static String ExportDialog_browseButton;
    public static String ExportDialog_dataSelectionComp;
    public static String ExportDialog_allDataRadio;
    public static String ExportDialog_selectedDataRadio;
    public static String ExportDialog_separatorComp;    
    public static String ExportDialog_spaceSeparator;
    public static String ExportDialog_commaSeparator;
    public static String ExportDialog_otherSeparator;
    public static String ExportDialog_otherSeparatorLengthMustBeGreaterThanZero;
    
    /**
     * Runs when the class loads, before any field is read. NLS sets each public static String from
     * the bundle entry whose key matches the field name.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, ExportResources.class);
    }

    /**
     * Private, so the class serves only as a holder of static strings.
     */
    private ExportResources() {}
}
