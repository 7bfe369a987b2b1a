/*
 * Holds the short help context id suffixes for the autocomment preference page, the four profile
 * editor tabs, the insertion hint wizard and the extension and change flag dialogs.
 */
package com.ibm.tpf.autocomment;

/**
 * Constant definitions for plug-in help context IDs 
 */
public class IHelpContextIds 
{

   /**
    * Each value is a bare suffix with no package prefix;
    * AutoCommentResources.getHelpResourceString can prepend that prefix.
    */
   public static final String AUTOCOMMENT_PREF_PAGE = "autocomment";		//$NON-NLS-1$
   public static final String AUTOCOMMENT_PROFILE_EDITOR_TAB1 = "editformation";	//$NON-NLS-1$
   public static final String AUTOCOMMENT_PROFILE_EDITOR_TAB2 = "editinsertion";	//$NON-NLS-1$
   public static final String AUTOCOMMENT_PROFILE_EDITOR_TAB3 = "editdeletion";	//$NON-NLS-1$
   public static final String AUTOCOMMENT_PROFILE_EDITOR_TAB4 = "editcomments";	//$NON-NLS-1$
   
   public static final String INSERTION_HINT_WIZARD = "hints";	//$NON-NLS-1$
   public static final String START_AUTOCOMMENT_INSERTION_DIALOG = "changeflag";	//$NON-NLS-1$
   
   public static final String ADD_EXTENSION_DIALOG = "addextension";					//$NON-NLS-1$
   public static final String EDIT_EXTENSION_DIALOG = "editextension";					//$NON-NLS-1$
}
