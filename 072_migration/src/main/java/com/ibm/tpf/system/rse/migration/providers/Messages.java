/*
 * Holds localized strings for the migration code. The static initializer has NLS fill each public
 * static String field from the messages bundle in this package, matching fields to bundle keys by
 * name.
 */
package com.ibm.tpf.system.rse.migration.providers;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle whose keys must match the field names below.
     */
    private static final String BUNDLE_NAME = "com.ibm.tpf.system.rse.migration.providers.messages"; //$NON-NLS-1$
    
    public static String TPFMigrator_0;
    public static String TPFMigrator_1;
    public static String TPFMigrator_2;
    public static String TPFMigrator_3;
    public static String TPFMigrator_4;
	public static String TPFMigrator_15;
	public static String TPFMigrator_17;
	public static String TPFSubsystemHandler_Consumer_Services_subsystem_name;
	public static String TPFSubsystemHandler_FTP_subsystem_name;
	public static String TPFSubsystemName_SOAP_Message_Handlers;
	public static String TPFSubsystemName_Provider_Web_Services;
	public static String TPFSubsystemName_ECB_Monitor;
	public static String TPFSubsystemName_Dump_Viewer;
	public static String TPFSubsystemName_ECB_Launcher;

	static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The private constructor blocks instances; callers read the static fields directly.
     */
    private Messages() {
    }

}
