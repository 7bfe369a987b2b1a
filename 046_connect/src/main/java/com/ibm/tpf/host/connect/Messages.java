/*
 * Holds the localized strings for this package. When the class loads, NLS fills each public static
 * String field from the messages bundle entry with the same key.
 */
package com.ibm.tpf.host.connect;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.ibm.tpf.host.connect.messages";

    public static String HostConnectActionDelegate_1;
    public static String HostConnectActionDelegate_2;
    public static String HostConnectActionDelegate_6;
    public static String HostConnectActionDelegate_7;

    public static String HostConnectNewWizard_0;

    public static String HostConnectNewWizardPage_0;
    public static String HostConnectNewWizardPage_1;
    public static String HostConnectNewWizardPage_2;
    public static String HostConnectNewWizardPage_3;
    
    /**
     * The constructor is private, so the class is used only through its static fields.
     */
    private Messages()
    {
        super();
    }

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
