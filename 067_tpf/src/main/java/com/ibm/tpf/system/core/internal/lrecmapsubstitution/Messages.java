/*
 * Supplies the localized strings used by the table composite and the dialog. On class load, NLS
 * fills each public static field from the bundle entry whose key is the same as the field name.
 * Renaming a field therefore means renaming its key too.
 */
package com.ibm.tpf.system.core.internal.lrecmapsubstitution;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    /**
     * This is the base name of the properties bundle that NLS loads.
     */
    private static final String BUNDLE_NAME = "com.ibm.tpf.system.core.internal.lrecmapsubstitution.messages"; //$NON-NLS-1$ 
    
    public static String LRECMapSubstitutionTableComposite_AddButton;
    public static String LRECMapSubstitutionTableComposite_EditButton;
    public static String LRECMapSubstitutionTableComposite_DeleteButton;
    public static String LRECMapSubstitutionTableComposite_Column1;
    public static String LRECMapSubstitutionTableComposite_Column2;
    public static String LRECMapSubstitutionTableComposite_MoveUpButton;
    public static String LRECMapSubstitutionTableComposite_MoveDownButton;
    
    public static String LRECMapSubstituitionDialog_Title;
    public static String LRECMapSubstituitionDialog_Message;
    public static String LRECMapSubstituitionDialog_Label1;
    public static String LRECMapSubstituitionDialog_Label2;
    
    public static String LRECMapSubstituitionDialog_ErrMsg1;
    public static String LRECMapSubstituitionDialog_ErrMsg2;
    public static String LRECMapSubstituitionDialog_ErrMsg3;
    public static String LRECMapSubstituitionDialog_ErrMsg4;
    
    
    /**
     * The private constructor blocks instances, so these strings are only used through the static
     * fields.
     */
    private Messages()
    {
    }

    /**
     * This runs once on first use of the class, so every field is filled before any caller reads
     * it.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
