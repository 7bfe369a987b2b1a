/*
 * Exposes localized text as public static fields, which NLS fills from the mergeResources bundle
 * when the class loads, matching each field name to a bundle key.
 */
package com.ibm.tpf.merge;

import org.eclipse.osgi.util.NLS;

public class Resources extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.merge.mergeResources";//$NON-NLS-1$

	private Resources()
	{
	}

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Resources.class);
	}
	
	/**
	 * Renaming any field below needs the same key renamed in the bundle, or NLS leaves it unset.
	 */
	public static String ITPFConstants_TPF_Merge;
	public static String MergeResultEditor_AutoMerge;
	public static String MergeResultEditor_DirectoryMerge;
	public static String MergeResultEditor_FileMerge;
	public static String MergeResultEditor_3;
	public static String MergeResultEditor_CrossBoundary;
	public static String ITPFConstants_Session;
}
