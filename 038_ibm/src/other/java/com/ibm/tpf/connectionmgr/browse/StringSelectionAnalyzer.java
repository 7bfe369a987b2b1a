package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 * Used by a file browse dialog to analyze text input from a user and determine
 * if it has user type-in.
 */
public class StringSelectionAnalyzer
{
  /**
   * Caches the last computed paths and the last error, together with flags that say whether each
   * cache still matches the current input.
   */
  private String[] input = null;
  private int selection_type;
  private BrowseValidator validator;

  private StorableConnectionPath[] last_connection_path_calculation;
  private boolean last_is_still_current = false;
  private boolean last_error_is_still_current = false;
  private SystemMessagePackage last_error = null;
  private String last_associated_text = null;

  private String path_separator = ","; //$NON-NLS-1$


  public StringSelectionAnalyzer(BrowseValidator validator)
  {
    selection_type = validator.getSelectionType();
    this.validator = validator;
  }

  /**
   * Method that returns current user input.
   * 
   * @return StorableConnectionPath[] the input as connection paths.
   * @throws InvalidConnectionInformationException
   */
  public StorableConnectionPath[] getConnectionPaths() throws InvalidConnectionInformationException
  {
    StorableConnectionPath[] all_paths = null;

    // While the cache is current, the same array is returned without rebuilding it.
    if (last_is_still_current) {
      return last_connection_path_calculation;
    }

    if ( (input != null) && (input.length > 0) )
    {
      all_paths = new StorableConnectionPath[input.length];

      for (int i=0 ; i<input.length ; ++i)
      {
        String next_input = input[i];
        // Read again for each entry, because the wild card check below may override it for one
        // entry only.
        int directory_flag = validator.shouldBeDirectory();

        
        // Wild cards must not be treated as a file name.
        // If it is a subfiles type operation and the file is specified then
        // we want to check its containing directory, so if there is a wild
        // card character in the filter, and if the parent is invalid, that will 
        // cause unneeded failure.
        if ( (directory_flag == 2) && (validator.getSelectionType() == 6) )
        {
          String last_segment = ConnectionPath.getFileNameOnly(next_input);
          if ( (last_segment != null) && (last_segment.indexOf("*") >= 0) ) //$NON-NLS-1$
          {
            directory_flag = 1;
          }
        }

        StorableConnectionPath return_value = null;
        if ( validator.getAllowEnvironmentVariables() ) {
          return_value = ConnectionManager.createStorableConnectionPath(next_input, directory_flag);
        }
        else
        {
          return_value = StorableConnectionPath.createStorableConnectionPath(ConnectionManager.createConnectionPath(next_input, directory_flag));
        }

        if (return_value != null) {
          // Folders are included only when the validator asks for subdirectories by default.
          return_value.setFilesOnly(!validator.includeSubdirectoriesByDefault());
        }

        // walk the name and see if we need to fix the char case.
        if (return_value != null) {
         return_value.setFilter(validator.getAdjustedFileName(return_value.getFilter()));
        }

        // A null result stays in its slot, so the array always has one entry per input string.
        all_paths[i] = return_value;
      }
    }
    else
    {
      // With no input this call is expected to throw InvalidConnectionInformationException; the
      // trace records the case where it did not, and then null is returned and cached.
      ConnectionManager.createConnectionPath(null, validator.shouldBeDirectory());
      ConnectionPlugin.writeTrace(getClass().getName(), "Did not get an exception for bad connection path.", 50);  //$NON-NLS-1$
    }

    // Not reached if an exception is thrown, so the cache stays stale and the next call rebuilds
    // it.
    last_connection_path_calculation = all_paths;
    last_is_still_current = true;
    // The cache is keyed on the validator's display text, which setSelection(String) compares with
    // the next user input.
    last_associated_text = validator.getDisplayText(input);
    return all_paths;
  }

  /**
   * Method that returns an error message for the current state consistent with
   * the last selection.
   * 
   * @return SystemMessagePackage
   */
  public SystemMessagePackage getErrorMessage()
  {
    SystemMessagePackage current_error = null;

    if (last_error_is_still_current)
    {
      // reuse the last calculated error.
      current_error = last_error;
    }
    else
    {
      // When the preconditions pass, the result is no error, and the paths are not resolved at
      // all.
      if (validator.checkPreConditions(input))
      {
        current_error = null;
      }
      else
      {
        StorableConnectionPath[] all_paths = null;

        validator.shouldBeDirectory();

        try
        {
          // optionally resolve connection paths for type-in here.
          all_paths = getConnectionPaths();
          current_error = validator.checkAllConditions(all_paths);
        }
        catch (InvalidConnectionInformationException e)
        {
          current_error = e.getMessageDetails();
        }
      }
      // Both error and success are cached until a setSelection call clears the flag.
      last_error = current_error;
      last_error_is_still_current = true;
    }
    return current_error;
  }

  /**
   * Replaces the current selection with the input, and prepares the internal
   * state for the selection.
   * 
   * @param user_input java.lang.String
   */
  public void setSelection(String user_input)
  {
    // if the value has been flagged as current and the strings
    // are both null or they are both non-null and equivalent,
    // we don't consider this to be a change.
    if ( !last_is_still_current ||
       ( ((last_associated_text != null) || (user_input != null)) &&
         ((last_associated_text == null) || !last_associated_text.equals(user_input)) ) )
    {
      // Clearing both flags forces the paths and the error to be worked out again on next use.
      last_is_still_current = false;
      last_error_is_still_current = false;

      input = validator.prepareUserInput(user_input);
    }
  }

  /**
   * Direct initialization of input path names.
   * 
   * @param multiple_paths java.lang.String[]
   */
  public void setSelection(String[] multiple_paths)
  {
    // An array replaces the input without any comparison, so both caches are always cleared.
    last_is_still_current = false;
    last_error_is_still_current = false;

    input = multiple_paths;
  }

  /**
   * Sets the selection to be the connection path with an associated string
   * name.
   * 
   * @param browse_output ConnectionPath[]
   * @param field_text java.lang.String
   */
  public void setSelection(ConnectionPath[] browse_output, String field_text)
  {
    // Paths from the browser are taken as already resolved and free of errors, so no validation is
    // run for them.
    last_is_still_current = true;
    last_connection_path_calculation = convertToStorablePaths(browse_output);
    last_associated_text = field_text;
    last_error_is_still_current = true;
    last_error = null;
    input = validator.prepareUserInput(last_associated_text);
  }

  /**
   * Sets the selection to be the connection path, using its display name
   * as the associated text.
   * 
   * @param starting_location ConnectionPath
   */
  public void setSelection(ConnectionPath starting_location)
  {
    last_is_still_current = true;
    last_connection_path_calculation = convertToStorablePaths(new ConnectionPath[] {starting_location});
    last_associated_text = starting_location.getDisplayName();
    // Unlike the array form, the error is left to be checked again on the next getErrorMessage
    // call.
    last_error_is_still_current = false;
    last_error = null;
    input = validator.prepareUserInput(last_associated_text);
  }

  private int getSelectionType()
  {
    return selection_type;
  }

  private StorableConnectionPath[] convertToStorablePaths(ConnectionPath[] browse_output)
  {
    StorableConnectionPath[] converted = null;

    // A null array gives null; null entries stay null in the result.
    if (browse_output != null)
    {
      converted = new StorableConnectionPath[browse_output.length];
      for (int i=0 ; i<browse_output.length ; ++i)
      {
        if (browse_output[i] == null) {
          converted[i] = null;
        }
        else {
          converted[i] = new StorableConnectionPath(browse_output[i]);
        }
      }
    }
    else {
      return converted;
    }
    return converted;
  }

}
