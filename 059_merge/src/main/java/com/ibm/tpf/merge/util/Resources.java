/*
 * Loads localized message strings into the public static fields when the class is first used,
 * through NLS.initializeMessages in the static block. MergeLog reads these fields and passes them
 * to NLS.bind to fill in their placeholders.
 */
package com.ibm.tpf.merge.util;

import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class Resources extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.tpf.merge.util.utilResources"; //$NON-NLS-1$
	/**
	 * ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found,
	 * which makes class initialization fail.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = 
		ResourceBundle.getBundle("com.ibm.tpf.merge.util.utilResources");//$NON-NLS-1$

	private Resources() {
	}
   
	/**
	 * NLS assigns each field the bundle value whose key equals the field name, so renaming a field
	 * requires renaming its key.
	 */
	public static String MergeLog_Dir_does_not_exist;
	public static String MergeLog_8;
	public static String MergeLog_9;
	public static String TPFMergeRemoteUtil_0;
	public static String TPFMergeRemoteUtil_1;
	public static String TPFMergeRemoteUtil_2;
	public static String TPFMergeRemoteUtil_3;
	public static String TPFMergeRemoteUtil_4;
	public static String TPFMergeRemoteUtil_5;
	public static String TPFMergeRemoteUtil_6;
	public static String TPFMergeRemoteUtil_7;

	   
   
   static {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, Resources.class);
      
   }
}
