package com.ibm.tpf.lpex.common;

/**
 * 
 * Looks up help pages for tokens across a list of help file locations.
 *
 */
public class LSHFileManager implements ILSHHelpFileManager
{ 
  private HelpFileLocation[] all_help_files;
  
  String help_file_names = null;
  /**
   * Constructor for use by external callers.
   * @param parser_persisted_help_file_values  A string representing multiple help file locations.  The structure of this
   * string should be created by: getStorageStringFor(HelpFileLocation[]).  When reading this string one HelpFileLocation
   * instance is created per part.  If a "|" character is found, the text before it is the plugin name and
   * the rest of that part represents the toc file within the plugin.  Otherwise the part is a mapping file.
   */
  public LSHFileManager( String parser_persisted_help_file_values)
  {
    help_file_names = parser_persisted_help_file_values;
  }
  
  /**
   * Constructor for when all values already exist and are stored on proper format.
   * @param allLocations  The locations to use in search order.
   */
  public LSHFileManager( HelpFileLocation[] allLocations )
  {
    // A null array is allowed. The first lookup then parses help_file_names, still null here, and
    // finds no locations.
    all_help_files = allLocations;
  }
  
  /**
   * Search through user defined help locations to find a page for the
   * passed token, which represents either a macro parm or a machine instruction.
   *
   * @param token  the token to find help for.
   * @return help page location, or null if none found.
   */
  public String getHelpForToken(String token) 
  {
    String help_page = null;

    // Parsing is lazy: it happens on the first lookup and again after each reload. Incomplete
    // entries are dropped at that point without error.
    if ( all_help_files==null )
    {
      all_help_files = HelpFileLocation.getHelpFilesFromString(help_file_names);
    }

    // Locations are tried in array order and the first non-null page wins, so earlier entries
    // shadow later ones for the same token.
    for( int i=0; i<all_help_files.length; i++ )
    {
      help_page = all_help_files[i].getHelpPageFor(token);
      if ( help_page!=null ) break;
    }
    
    return help_page;
  }

  /**
   * Reload the help file information.
   * @see com.ibm.tpf.lpex.common.ILSHHelpFileManager#reloadHelpFiles(java.lang.String)
   */
  public void reloadHelpFiles(String parser_persisted_help_file_values) 
  {
    help_file_names = parser_persisted_help_file_values;
    // Clearing the array makes the next lookup build new locations that read their files again,
    // since each old instance reads only once.
    all_help_files = null;
  }

}
