package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 * This module is used to calculate the StorableConnectionPath selections
 * from the text selection of a browse control.
 * <p>The module will typically instantiate this module and
 * ask for connection paths through a call to 'getConnectionPaths()'
 * which will take all the selection information and use
 * the BrowseValidator passed into the constructor to calculate the
 * StorableConnectionPath information.
 * <p>If changes are made to the text and the new text needs to
 * be used to recalculate the paths, then 'setSelection()' can
 * be called with the latest text and subsequent calls to
 * 'getConnectionPaths()' will regenerate the connection paths
 * from the latest selection information set.
 */
public class StringSelectionAnalyzer
{
  /**
   * This is the total input that we process.  The actual list
   * of artifact location names can be calculated using
   * validator.prepareUserInput(input);
   */
  private String[] input = null;
  
  /**
   * This class is used by this class to help determine pre-conditions,
   * post-conditions and limitations on artifacts.  This class is also
   * responsible for helping this class format the text during calls
   * to 'getLastText'.
   */
  private BrowseValidator validator;
  
  /**
   * This is the list of connection paths that was calculated during the
   * last call to 'getConnectionPaths()'
   */
  private StorableConnectionPath[] last_connection_path_calculation;
  
  /**
   * This boolean is used to keep track of whether or not we have
   * the latest conditions calculated in a valid connection path list
   * stored in 'last_connection_path_calculation'.  If a new
   * selection is seen then this is set to false.
   */
  private boolean last_is_still_current = false;
  /**
   * True while last_error belongs to the current input. Every new selection clears it.
   */
  private boolean last_error_is_still_current = false;
  
  /**
   * The error message calculated for the last selection.
   */
  private SystemMessagePackage last_error = null;

  /**
   * This is the text associated with the last connection path calculation.
   */
  private String last_associated_text = null;
  
  /**
   * This is the default userID to be used when pressing the Browse button
   */
  private String defaultUserID = ""; //$NON-NLS-1$
  
  /**
   * Constructor for StringSelectionAnalyzer.  This depends
   * on getting feedback on preconditions and limitations from
   * a BrowseValidator.
   * @param validator is the object we call to check the conditions
   *        and prepare the user input.
   */
  public StringSelectionAnalyzer(BrowseValidator validator)
  {
    this.validator = validator;
  }
  
  /**
   * Retrieve the connection paths for this selection.
   * @return the StorableConnectionPath objects calculated from 
   *         the selections previously provided by this class's setSelection
   *         method, or null if there is no input.
   * @throws InvalidConnectionInformationException if the input is not a
   *         valid connection path.
   */
  public StorableConnectionPath[] getConnectionPaths()
    throws InvalidConnectionInformationException
  {
    // The cached result is returned even when it is null.
    if (last_is_still_current)
      return last_connection_path_calculation;
    
    // if here then we don't have a current connection path calculation
    StorableConnectionPath return_value;
    StorableConnectionPath[] all_paths;
    if (null != input && input.length > 0)
    {
      all_paths = new StorableConnectionPath[input.length];
      for(int i=0; i<input.length ; i++)
      {
        String next_input = input[i];
        // The flag is recomputed for each input, so a wildcard in one path does not change the
        // flag for the others.
        int directory_flag = validator.shouldBeDirectory();
        if (directory_flag == ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY
          && BrowseValidator.SELECTION_TYPE_FILTERED_GROUP == validator.getSelectionType())
        {
          // a wild card character in the last segment changes the
          // directory flag for this path
          String last_segment = ConnectionPath.getFileNameOnly(next_input);
          if (null!=last_segment && last_segment.indexOf("*") >= 0) //$NON-NLS-1$
            directory_flag = ConnectionPath.IS_NOT_DIRECTORY;
        }
        
        try
        {
          // Paths that may hold environment variables go through the overridable
          // getStorableConnectionPath.
          if (validator.getAllowEnvironmentVariables())
            return_value = getStorableConnectionPath( next_input, directory_flag );
          else
            return_value
              = StorableConnectionPath.createStorableConnectionPath( ConnectionManager.createConnectionPath(next_input , directory_flag, defaultUserID) );
        } catch (InvalidConnectionInformationException e)
        {
          // Only same-host-only validators fall back to a local path. Otherwise the first bad
          // input ends the whole calculation.
          if (!validator.isOnSameHostOnly())
            throw e;

          // assume that the path is on the same host
          String absolutePath = next_input;
          String hostname = null;
          
          // With no default host, a UNC input is split into host and absolute path, and any other
          // input keeps a null host name. With a default host, a UNC input is rejected with the
          // original exception.
          if (validator.getHostNameDefault() == null)
          {
            if (ConnectionManager.isUNC(next_input))
            {
              absolutePath = ConnectionManager.getAbsolutePathFromUNCPath(next_input);
              hostname = ConnectionManager.getHostNameFromUNCPath(next_input);
            }            
          }
          else
          {
            hostname = validator.getHostNameDefault();
            // a UNC name cannot be combined with a default host name
            if (ConnectionManager.isUNC(next_input))
              throw e;
          }
          // Example: "/a/b/c.txt" becomes folder "/a/b" and name "c.txt", with no user ID.
          return_value
            = StorableConnectionPath.createStorableConnectionPath(
                                        new ConnectionPath(ConnectionPath.getFilePathOnly(absolutePath),
                                                           ConnectionPath.getFileNameOnly(absolutePath),
                                                           hostname,
                                                           null));
        }
        
        if (null != return_value)
          return_value.setFilesOnly( !validator.includeSubdirectoriesByDefault() );
        if (null!=return_value) 
          return_value.setFilter(validator.getAdjustedFileName(return_value.getFilter()) );
            
        // A default user ID is applied only if it is not empty; the initial empty
        // ID leaves the path's own ID.
        if (defaultUserID.length()>0)
        {
          // update the userID information
          return_value.setUserID(defaultUserID);
        }
                
        
        // One result per input, in the same order.
        all_paths[i] = return_value;
      }
    }
    else
    {
      // a null path is expected to raise an InvalidConnectionInformationException
      ConnectionManager.createConnectionPath(null,
                                             validator.shouldBeDirectory());
      // Reached only when no exception was raised. The null result is then cached like any other.
      ConnectionPlugin.writeTrace(getClass().getName(),
                                  "Did not get an exception for bad connection path.", 
                                  50);
      all_paths = null;
    }
        
    // Caching happens only on success. An exception leaves last_is_still_current false, so the
    // next call tries again.
    last_connection_path_calculation = all_paths;
    last_is_still_current = true;
    // The display text is stored so setSelection(String) can skip reprocessing identical text.
    last_associated_text = getLastText();
    return all_paths;
  }
  
  protected StorableConnectionPath getStorableConnectionPath( String next_input,
                                                              int directory_flag )
    throws InvalidConnectionInformationException
  {
    return ConnectionManager.createStorableConnectionPath( next_input, directory_flag );
  }
  
  /**
   * Retrieves the display text for the current input.
   * @return the text the validator produces for the current input.
   */
  protected String getLastText()
  {
    return validator.getDisplayText(input);
  }
  
  /**
   * This will retrieve the last error message that occurred for the
   * last selection passed into setSelection.
   * @return the last error message unless a new selection has been
   *         set, in which case the error is recalculated.
   */
  public SystemMessagePackage getErrorMessage()
  {
    return getErrorMessage(false);
  }
  
  /**
   * This will retrieve the last error message that occurred for the
   * last selection passed into setSelection.
   * @param forceValidation is <i>true</i> if the connection paths
   *        and the error are to be recalculated.
   * @return the last error message unless a new selection has been
   *         set or validation is forced, in which case the error
   *         is recalculated.
   */
  public SystemMessagePackage getErrorMessage(boolean forceValidation)
  {
    SystemMessagePackage current_error = null;
    // Clearing both flags makes getConnectionPaths below recompute instead of using the cache.
    if (forceValidation)
    {
      last_is_still_current = false;
      last_error_is_still_current = false;
    }
    
    if (last_error_is_still_current)
      current_error = last_error;
    else
    {
      // When preconditions pass, there is no error and no paths are calculated here.
      if (validator.checkPreConditions(input))
        current_error = null;
      else  
      {
        StorableConnectionPath[] all_paths = null;
        try {
          all_paths = getConnectionPaths();
          current_error = validator.checkAllConditions(null, all_paths);
        } catch (InvalidConnectionInformationException e)
        {// report the error for the invalid input
          current_error = e.getMessageDetails();
        }
      }
      // A null error is cached too, until the next selection or a forced validation.
      last_error = current_error;
      last_error_is_still_current = true;
    }
    return current_error;
  }
  
  /**
   * Sets the user input text; the paths are recalculated only if the
   * text differs from the last one.
   * @param user_input is the text entered by the user.
   */
  public void setSelection(String user_input)
  {
    // The text is compared with the stored display text, not with the raw input. Matching text
    // with a current calculation is a no-op.
    if ( last_is_still_current
        && ((last_associated_text == null && user_input == null)
             || (last_associated_text != null
                 && last_associated_text.equals(user_input)) ) )
    {// since the input is the same as before, there isn't any work
      // we should do.
    }
    else
    {
      last_is_still_current = false;
      last_error_is_still_current = false;
      input = validator.prepareUserInput(user_input);
    }
  }
  
  public void setSelection(String[] multiple_paths)
  {
    // This overload always invalidates without comparing. The array is kept by reference, not
    // copied.
    last_is_still_current = false;
    last_error_is_still_current = false;
    input = multiple_paths;
  }
  
  /**
   * Sets the browse output for the text passed in.
   * <p>This method is also going to make a copy of the 
   * 'browse_output' value passed in.  It is also possible
   * to recalculate the connection paths again from this
   * setting.
   * @param browse_output holds the list of items that
   *        the main text field has been altered to match.
   * @param field_text is the text to associate with this
   *        value.
   * @see #setSelection(ConnectionPath)
   * @see #getConnectionPaths()
   */
  public void setSelection(ConnectionPath[] browse_output, String field_text) 
  {
    // The given paths are marked current without being calculated. input is still rebuilt from the
    // text, so a forced recalculation uses the field text.
    last_is_still_current = true;
    last_connection_path_calculation
      = convertToStorablePaths(browse_output);
    last_associated_text = field_text;
    last_error_is_still_current = false;
    last_error = null;
    
    // now make sure that if the user wants to calculate out the values
    // again that it will compute based on this latest change.
    input = validator.prepareUserInput(last_associated_text);
  }

  /**
   * This will accept the equivalent user selected object
   * as the single output for the 'field_text' value.
   * <p>This will take the ConnectionPath and convert it 
   * to a StorableConnectionPath and will set it as the
   * only entry in 'last_connection_path_calculation'.
   * @see #setSelection(ConnectionPath[], String)
   */
  public void setSelection(ConnectionPath starting_location)
  { 
    last_is_still_current = true;
    last_connection_path_calculation
      = convertToStorablePaths( new ConnectionPath[]{starting_location} );
    // starting_location must not be null; its display name becomes the associated text.
    last_associated_text = starting_location.getDisplayName();
    last_error_is_still_current = false;
    last_error = null;
    
    // now make sure that if the user wants to calculate out the values
    // again that it will compute based on this latest change.
    input = validator.prepareUserInput(last_associated_text);
    
  }
  
  /**
   * This class is also going to make a copy of the 
   * 'browse_output' value passed in.
   * @param browse_output holds the list of items that
   *        the main text field has been altered to match.
   */
  private StorableConnectionPath[] convertToStorablePaths(ConnectionPath[] browse_output)
  {
    StorableConnectionPath[] converted = null;
    if (null!=browse_output)
    {
      converted = new StorableConnectionPath[browse_output.length];
      // Null entries stay null, so positions match the input. A null array gives null.
      for(int i=0; i<browse_output.length ; i++)
        if (null == browse_output[i])
          converted[i] = null;
        else
          converted[i] =
            new StorableConnectionPath(browse_output[i]);
    }
    return converted;
  }
  
  /**
   * Sets the default userID
   * @param defaultUserID the defaultUserID to set
   */
  public void setDefaultUserID(String defaultUserID)
  {
    // Must not be null, since getConnectionPaths reads its length.
    this.defaultUserID = defaultUserID;
  }
  
}
