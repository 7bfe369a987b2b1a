package com.ibm.tpf.lpex.common;

/**
 * <P> This class defines constants that allow you to reference dialogs and  
 * property pages in help systems, most commonly in HLP files stored with the 
 * LPEX editor.
 * <UL><P><LI> For Hla Parser page of Preferences Dialog: PARSER_LEVEL_PREF_PAGE 
 * <P><LI> For C/C++ Parser page of Preferences Dialog: CPP_PARSER_LEVEL_PREF_PAGE 
 * <P><LI> For Preferences Editor LPEX page: TPF_EDITOR_PREF_PAGE 
 * <P><LI> For Help file locations dialog (pick help button): ADD_HELP_LOCATION_DIALOG 
 * <P><LI> For Autocomment page: AUTOCOMMENT_PREF_PAGE 
 * <P><LI> For Autocomment profile editor, field formation tab: AUTOCOMMENT_PROFILE_EDITOR_TAB1 
 * <P><LI> For Autocomment profile editor, field insertion tab: AUTOCOMMENT_PROFILE_EDITOR_TAB2 
 * <P><LI> For Autocomment profile editor, field deletion tab: AUTOCOMMENT_PROFILE_EDITOR_TAB3 
 * <P><LI> For Autocomment profile editor, comments tab: AUTOCOMMENT_PROFILE_EDITOR_TAB4 
 * <P><LI> For Edit colors dialog: COLOR_EDIT_DIALOG 
 * <P><LI> For Custom colors edit dialog: CUSTOM_COLOR_EDIT_DIALOG
 * <P><LI> For Define insertion hints Wizard: INSERTION_HINT_WIZARD
 * </UL>
 */

public class IHelpContextIds
{
 /**
  * Callers pass these values to the help system as context names, so changing a value breaks the
  * link to its help topic even though the constant name still compiles.
  */
 public static final String COLOR_EDIT_DIALOG			= "definecolors"; //$NON-NLS-1$
 public static final String CUSTOM_COLOR_EDIT_DIALOG	= "editcolor"; //$NON-NLS-1$ 
 public static final String PARSER_LEVEL_PREF_PAGE		= "HLAsmParser"; //$NON-NLS-1$
 public static final String CPP_PARSER_LEVEL_PREF_PAGE	= "TPFCParser"; //$NON-NLS-1$
 /**
  * Not in the class list above; its value differs from CPP_PARSER_LEVEL_PREF_PAGE and
  * ADD_HELP_LOCATION_DIALOG only by case or suffix, so keep the three distinct.
  */
 public static final String FILE_LEVEL_PREF_PAGE		= "TPFparser"; //$NON-NLS-1$
 public static final String AUTOCOMMENT_PREF_PAGE		= "autocomment"; //$NON-NLS-1$
 public static final String AUTOCOMMENT_PROFILE_EDITOR_TAB1	= "editformation"; //$NON-NLS-1$
 public static final String AUTOCOMMENT_PROFILE_EDITOR_TAB2	= "editinsertion"; //$NON-NLS-1$
 public static final String AUTOCOMMENT_PROFILE_EDITOR_TAB3	= "editdeletion"; //$NON-NLS-1$
 public static final String AUTOCOMMENT_PROFILE_EDITOR_TAB4	= "editcomments"; //$NON-NLS-1$

 public static final String INSERTION_HINT_WIZARD 		= "hints";

 public static final String ADD_HELP_LOCATION_DIALOG	= "TPFparserhelp"; //$NON-NLS-1$
 
 public static final String TPF_EDITOR_PREF_PAGE          = "TPFLPEXpref"; //$NON-NLS-1$
}
