package com.ibm.tpf.lpex.editor.report;

import org.eclipse.osgi.util.NLS;

/**
 * The class defines the language-specific texts for the Trace Log Options preference page.
 * 
 */
public class TPFTraceLogMessages extends NLS 
{
	/**
	 * Fields below are filled by name from this bundle when the class loads. Each field name must
	 * equal a key in it.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.lpex.editor.report.messages"; //$NON-NLS-1$

	// --- Trace Log Options page texts --------------------------------------------------------

	/**
	 * The group label text.
	 */
	public static String traceLogOptions_locationGroup;
	
	/**
	 * The text for the label in front of the text field for the log file location.
	 */
	public static String traceLogOptions_locationLabel;

	/**
	 * The message text if the log file location pattern is bad.
	 */
	public static String traceLogOptions_locationPatternIsBad;
	
	/**
	 * The note text below the log file location text field.
	 */
	public static String traceLogOptions_locationNote;
	
	
	// static initializer.
    // --- java code ---------------------------------------------------------------------------

	static 
	{
        // load message values from bundle file
        NLS.initializeMessages(BUNDLE_NAME, TPFTraceLogMessages.class);
	}
}
