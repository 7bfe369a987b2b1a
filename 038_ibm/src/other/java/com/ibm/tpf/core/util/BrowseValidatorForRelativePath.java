package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Browse validator that resolves relative paths against a host name.
*/
public class BrowseValidatorForRelativePath    
extends BrowseValidator
{
  // hostname to which the relative path got set
  private String hostname=null;

  /**
   * Constructor
   * @param selection_type
   * @param hostname
   */
  public BrowseValidatorForRelativePath(int selection_type, String hostname)
  {
    super(selection_type);
    
    this.hostname = hostname;
  }
  
  /**
   * Process and adjust the validator value before checking it.
   */
  public String[] prepareUserInput(String input)
  {
    
    String inputWithHostName = input;
    // The input passes through unchanged when there is no hostname, when the input is null or
    // empty, or when it is already in UNC form.
    if (hostname != null && hostname.length() > 0)
    {
      if( input != null && input.length() > 0)
      {
        // if the input is not in UNC form, 
        // convert it into a UNC path on the host before passing it on
        if( !ConnectionManager.isUNC(input) )
        {
          // A relative input is resolved against the configured host before the base validator
          // sees it.
          inputWithHostName = ConnectionPath.createUNCPath(this.hostname, input);
        }
      }
    }
    return super.prepareUserInput(inputWithHostName);
    
  }
  
}
//end of file
