/*
 * Holds the localized hover labels and status texts used by the revision classes. On first use of
 * the class, the static block has NLS fill each public static String field from the matching key
 * in this package's "lte" properties bundle.
 */
package com.ibm.tpf.system.codecoverage.lte;

import org.eclipse.osgi.util.NLS;

/**
 * Supports extracting messages from a property file.
 */
public class LTEResources extends NLS
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.lte.lte"; //$NON-NLS-1$

    public static String LTEExecuteLinesRevision_hoverText;
    
    public static String LTENotExecuteLinesRevision_hoverText;
    
    public static String LTELinesRevision_statusLabel;
    
    public static String LTELinesRevision_percentageLabel;
    
    public static String LTELinesRevision_hostLabel;
    
    public static String LTELinesRevision_sessionLabel;
    
    public static String LTELinesRevision_parentModuleLabel;
    
    public static String LTELinesRevision_dateLabel;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, LTEResources.class);
    }

    /**
     * Only the static fields are used, so no instance is ever created.
     */
    private LTEResources(){}
}
