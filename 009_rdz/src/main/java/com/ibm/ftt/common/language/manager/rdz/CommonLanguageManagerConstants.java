/*
 * Holds shared string constants for a language manager: a notice text, a series of level codes and
 * four content type identifiers, all exposed to any class that implements or references the
 * interface.
 */
package com.ibm.ftt.common.language.manager.rdz;

/****************************************************************************
 * 
 * Name: CommonLanguageManagerConstants
 * 
 * Description:
 * 
 * This class contains the Constants used for Common Language Manager.
 * 
 ****************************************************************************/
public interface CommonLanguageManagerConstants {
	
	/**
	 * Although this is declared without public, interface fields are implicitly public, static and
	 * final, so this notice is as visible as the other constants.
	 */
	static final String COPY_RIGHT = 
		  "Licensed Materials - Property of IBM, 5724-T07, "
		+ "Copyright IBM Corp. 2010 All rights reserved."
		+ "  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";



  
	/* TSLevel */	
	public static final String TSLEVEL_31 = "CTS31";
	/**
	 * Each level value is "CTS" followed by the same two digits as the constant's suffix, so every
	 * code has the same length.
	 */
	public static final String TSLEVEL_32 = "CTS32";	
    public static final String TSLEVEL_41 = "CTS41";
    public static final String TSLEVEL_42 = "CTS42";
    public static final String TSLEVEL_51 = "CTS51";
    public static final String TSLEVEL_52 = "CTS52";
    public static final String TSLEVEL_53 = "CTS53";
    public static final String TSLEVEL_54 = "CTS54";  
    
    /**
     * The pattern continues for 55 and 56; a further level would follow it as another literal.
     */
    public static final String TSLEVEL_55 = "CTS55"; 
    public static final String TSLEVEL_56 = "CTS56";
    
    
    
    /* Content Type ID */
    public final static String COBOL_Content_Id = "com.ibm.ftt.language.cobol.core.CobolLanguage"; //$NON-NLS-1$
    /**
     * The $NON-NLS-1$ marker tells Eclipse externalization tooling that these identifier strings
     * are not user text and must not be translated.
     */
    public final static String COBOL_Copybook_Id = "com.ibm.ftt.language.cobol.core.CobolCopybookLanguage"; //$NON-NLS-1$
    public final static String PLI_Content_Id = "com.ibm.ftt.language.pli.core.PLiLanguage"; //$NON-NLS-1$
    public final static String PLI_Include_Id = "com.ibm.ftt.language.pli.core.PLIIncludeLanguage"; //$NON-NLS-1$
    
}
