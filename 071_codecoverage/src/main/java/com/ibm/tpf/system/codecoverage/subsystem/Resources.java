/*
 * Holds the subsystem's translatable strings for the code coverage connector and property page.
 * The static block fills each public static String field from the properties bundle, matching keys
 * to field names.
 */
package com.ibm.tpf.system.codecoverage.subsystem;

import org.eclipse.osgi.util.NLS;

/**
 * Resource bundle for Code Coverage subsystem.
 */
public class Resources extends NLS 
{
    /**
     * This base name points to a subsystem properties file in this package, and its keys must
     * match the field names below.
     */
    private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.subsystem.subsystem"; //$NON-NLS-1$
	
    public static String TPFCodeCoverageSubsystem_resolvingFilter;
    public static String TPFCodeCoverageSubsystemPropertyPage_timeoutLabel;
    public static String TPFCodeCoverageSubsystemPropertyPage_invalidTimeoutMsg;
    public static String TPFCodeCoverageSubsystemPropertyPage_invalidTimeoutRangeMsg;
    public static String CodeCoverageConnectorService_FTPUnavailable;
    public static String TPFCodeCoverageSubsystemPropertyPage_passwordErrorMsg;
    public static String CodeCoverageConnectorService_errorDuringLS;
    
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Resources.class);
    }
    
    /**
     * The private constructor blocks instances; only the static fields are used.
     */
    private Resources() {}
}
