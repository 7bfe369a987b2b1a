/*
 * Loads localized strings from the actions properties bundle into public static fields through
 * Eclipse NLS; RSEGrepSearchJob_name names the search job.
 */
package com.ibm.tpf.remote.grep.search.actions;

import org.eclipse.osgi.util.NLS;

/**
 * Basic class that encapsulates the actions.properties resource bundle.
 */

public class ActionsResources extends NLS {

    private static final String BUNDLE_NAME =
        "com.ibm.tpf.remote.grep.search.actions.actions";
                            
    public static String RSEGrepSearchJob_name;
    
    static {
        NLS.initializeMessages(BUNDLE_NAME, ActionsResources.class);
    }

    private ActionsResources() {
    }
}
