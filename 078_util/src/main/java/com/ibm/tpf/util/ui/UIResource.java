/*
 * Holds the check-box dialog's localized strings as static fields, which the static block fills
 * from the resource bundle when the class first loads.
 */
package com.ibm.tpf.util.ui;

import org.eclipse.osgi.util.NLS;

/**
 * International UIResource class
 * 
 */
public class UIResource extends NLS
{
	/**
	 * Bundle base name; NLS fills each public static String field below from the key with the same
	 * name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.util.ui.uiResource";
	
	public static String CheckBoxDialog_DialogTitle;
	public static String CheckBoxDialog_Title;
	public static String CheckBoxDialog_Tip;
	public static String CheckBoxDialog_buttonUp;
	public static String CheckBoxDialog_buttonDown;
	public static String CheckBoxDialog_buttonTip;
	public static String CheckBoxDialog_errorMsgEmpty;
	
	static {

		// loads NLS strings.
		NLS.initializeMessages(BUNDLE_NAME, UIResource.class);
	}
}
