/*
 * Holds the localized text for the command-line help; each constant is looked up once through
 * StringResources by its key when the interface is initialized.
 */
package com.ibm.tpf.migration;

public interface IStringConstants
{
   public static final String HELP_TITLE = StringResources.getString( "IStringConstants.HELP_TITLE" ); //$NON-NLS-1$

   // help information
   public static final String COMMAND = StringResources.getString( "IStringConstants.COMMAND" ); //$NON-NLS-1$
   /**
    * Main.ShowHelp prints HELP_1 to HELP_6 beside -?, -c, -w, -p, -t and -f respectively, listing
    * them in its own order rather than by number.
    */
   public static final String HELP_1  = StringResources.getString( "IStringConstants.HELP_1"  ); //$NON-NLS-1$
   public static final String HELP_2  = StringResources.getString( "IStringConstants.HELP_2"  ); //$NON-NLS-1$
   public static final String HELP_3  = StringResources.getString( "IStringConstants.HELP_3"  ); //$NON-NLS-1$
   public static final String HELP_4  = StringResources.getString( "IStringConstants.HELP_4"  ); //$NON-NLS-1$
   public static final String HELP_5  = StringResources.getString( "IStringConstants.HELP_5"  ); //$NON-NLS-1$
   public static final String HELP_6  = StringResources.getString( "IStringConstants.HELP_6"  ); //$NON-NLS-1$
   public static final String HELP_NOTES = StringResources.getString( "IStringConstants.HELP_NOTES"  ); //$NON-NLS-1$
}
