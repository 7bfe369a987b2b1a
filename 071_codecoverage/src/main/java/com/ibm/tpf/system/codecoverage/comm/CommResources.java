package com.ibm.tpf.system.codecoverage.comm;

import org.eclipse.osgi.util.NLS;

/**
 * Provides for internationalization, by using translateable strings for many of the 
 * comms view msgs.
 * 
 */
public class CommResources extends NLS
{
    /**
     * This names the message bundle loaded into this class's static fields.
     */
    private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.comm.comm"; //$NON-NLS-1$

    /**
     * NLS fills the public static String fields here once, when the class loads.
     */
    static
    {
        // initialize resources here
        NLS.initializeMessages(BUNDLE_NAME, CommResources.class);
    }

    private CommResources()
    {
        // prevent instantiation here
    }	
    
}
