package com.ibm.tpf.system.codecoverage.trends;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * Message resources for CCVS compare editor and related classes.
 *
 */
public class Messages extends NLS {
	
    private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.trends.messages"; //$NON-NLS-1$
    
    /**
     * Each public static String is filled by NLS from the bundle key of the same name when the
     * class loads, so renaming a field needs the same rename in the properties file.
     */
    public static String CodeCoverageCompareEditorPage_0;    
    public static String CodeCoverageCompareEditorPage_1;
    public static String CodeCoverageCompareEditorPage_2;
    
    public static String CodeCoverageCompareResultsComposite_CompositeView_0;
    public static String CodeCoverageCompareResultsComposite_CompositeView_1;
    
    public static String CodeCoverageCompareResultsEditor_1;
    
    public static String CodeCoverageCompareResultsEditorInput_0;
    public static String CodeCoverageCompareResultsEditorInput_1;
    
    public static String CodeCoverageCompareResultsViewContentProvider_0;    
    	  
    static {
        // initializes the message resources by filling in static String vars above
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    
    /**
     * Private so the class is never instantiated; it only holds static message strings.
     */
    private Messages() {
        // must be empty constructor
    }
}
