/*
 * Fills each public static String field below with the bundle entry whose key has the same name.
 * This is done once, by the static initializer, when the class is first loaded, so the fields can
 * be read directly from any code afterwards.
 */
package com.ibm.tpf.core.make.ui.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	/**
	 * Base name of the properties bundle, written as a package path plus file name without the
	 * extension; it must match where the file actually sits.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.make.ui.actions.messages"; //$NON-NLS-1$

	/**
	 * NLS matches fields to keys by exact name, so renaming a field means renaming its key in the
	 * bundle too.
	 */
	public static String ZOLDRActivateLoadsetInputDialog_0;
	public static String ZOLDRActivateLoadsetInputDialog_1;
	public static String ZOLDRActivateLoadsetInputDialog_10;
	public static String ZOLDRActivateLoadsetInputDialog_11;
	public static String ZOLDRActivateLoadsetInputDialog_12;
	public static String ZOLDRActivateLoadsetInputDialog_14;
	public static String ZOLDRActivateLoadsetInputDialog_15;
	public static String ZOLDRActivateLoadsetInputDialog_18;	
	public static String ZOLDRActivateLoadsetInputDialog_2;
	public static String ZOLDRActivateLoadsetInputDialog_3;
	public static String ZOLDRActivateLoadsetInputDialog_4;
	public static String ZOLDRActivateLoadsetInputDialog_5;	
	public static String ZOLDRActivateLoadsetInputDialog_6;
	public static String ZOLDRActivateLoadsetInputDialog_7;
	public static String ZOLDRActivateLoadsetInputDialog_8;
	public static String ZOLDRActivateLoadsetInputDialog_9;	

	public static String ZOLDRDisplayLoadsetInputDialog_0;
	public static String ZOLDRDisplayLoadsetInputDialog_1;
	public static String ZOLDRDisplayLoadsetInputDialog_11;
	public static String ZOLDRDisplayLoadsetInputDialog_2;
	
	public static String ZOLDRDisplayAllLoadsetInputDialog_1;
	
	public static String ZOLDRDeleteLoadsetInputDialog_19;
	public static String ZOLDRDeleteLoadsetInputDialog_20;	
	public static String ZOLDRDeleteLoadsetInputDialog_21;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * The constructor is private because callers only ever read the static fields.
	 */
	private Messages(){}
}
