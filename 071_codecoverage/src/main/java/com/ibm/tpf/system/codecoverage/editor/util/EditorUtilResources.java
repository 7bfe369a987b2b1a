package com.ibm.tpf.system.codecoverage.editor.util;

import org.eclipse.osgi.util.NLS;

/**
 * Code Coverage Editor Utility Class Resources.
 */
public class EditorUtilResources extends NLS 
{
 
   /**
    * Bundle name for the resources contained in this class.
    */
   private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.editor.util.editor"; //$NON-NLS-1$
	
   /**
    * Field names must match keys in the "editor" bundle. NLS fills these fields by name when the
    * class is first used.
    */
   public static String CodeCoverageSourceNotFoundEditor_text;
   public static String CodeCoverage_ChangeTextFile;

	// Load the message bundle
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, EditorUtilResources.class);
	}
	
   /**
    * Private constructor to prevent instantiation.
    */
   private EditorUtilResources()
   {
      super();
   }

}
