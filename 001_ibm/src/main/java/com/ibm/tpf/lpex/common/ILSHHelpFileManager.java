package com.ibm.tpf.lpex.common;

/**
 * 
 *  Interface for help file locaters to lookup and replace tokens with help info.
 *  These are the various common operations performed on the provided token.
 * 
 */
public interface ILSHHelpFileManager
{
  /**
   * Reload the help file information.  This could be a set of mapping files or block of XML data.
   * @param persisted_value  The new value for the help file locator string.  This is in storage format.
   */
  void reloadHelpFiles( String persisted_value );

  /**
   * Accessor to retrieve the help page associated with the passed token.
   * @param token    The token used to retrieve associated help info.  As an example,
   * this would be an MPNAME or a machine instruction.
   * @return  Null if no help page found.  Otherwise, the path of the html page.
   */
  String getHelpForToken(String token);
}
