/*
 * Loads the localized strings for the trace log collection actions. When the class loads, the
 * static block has NLS fill each public static String field from the properties bundle named by
 * BUNDLE_NAME, matching each field to the key with the same name.
 */
package com.ibm.tpf.lpex.editor.report.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.lpex.editor.report.actions.messages"; //$NON-NLS-1$

	public static String StartCollectionViewActionDelegate_1;
	public static String StartCollectionViewActionDelegate_2;
	public static String StartCollectionViewActionDelegate_3;
	public static String StartCollectionViewActionDelegate_4;
	public static String StartCollectionViewActionDelegate_5;
	public static String StartCollectionViewActionDelegate_6;
	public static String StartCollectionViewActionDelegate_7;
	public static String StartCollectionViewActionDelegate_8;
	public static String StartCollectionViewActionDelegate_9;

	/**
	 * No instances are made; callers read the static fields directly.
	 */
	private Messages()
	{
	}

	static
	{
		NLS.initializeMessages( BUNDLE_NAME, Messages.class );
	}
}
