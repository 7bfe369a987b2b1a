/*
 * Holds the labels for the registration info, SVC macro and memory map controls as public static
 * fields. NLS.initializeMessages fills each field from the bundle entry whose key matches the
 * field name. Callers read the fields directly, so the text is present only after class
 * initialization has run.
 */
package com.ibm.tpf.subsystem.debug.session.ui;

import org.eclipse.osgi.util.NLS;

public class NewSessionAccessor extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.tpf.subsystem.debug.session.ui.NewSession2"; //$NON-NLS-1$

	public static String registration_info_Group_label ;
	public static String registration_info_Group_Program_label ;
	public static String registration_info_Group_Function_label;
	public static String registration_info_Group_Error_label;
	public static String registration_info_Group_Module_name;
	public static String registration_info_Group_Object_name;
	public static String registration_info_Group_Function_name ;
	public static String registration_info_Group_error_number;
	public static String registration_info_Group_Module_info;
	public static String registration_info_Group_prompt;
	public static String registration_info_Group_SVCMacro_label;
    public static String registration_info_Group_SVCMacro_Macro_name;
    public static String registration_info_Group_SVCMacro_Program_name;
	public static String memoryMap_lookupLabel;
	public static String memoryMap_searchDuplicationCheckboxLabel;

    /**
     * Runs once, when the class is first loaded, before any field can be read through the class.
     */
    static
    {
        NLS.initializeMessages(BUNDLE_NAME, NewSessionAccessor.class);
    }
	
}
