package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.MountPointInformation;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;

/*
 * Declares all of the validation routines for the API user.
 * Validates values entered by a user into TPF browse dialog widgets.
 * Encapsulates all ways a browse text box can be validated (such as for
 * TPF remote file names, TPF remote folder names, local file names,
 * fully qualified file name, etc.)
 */

public class BrowseValidator
{
  /**
   * Required resources for all generated messages
   */
  public static final SystemMessage SM_ERROR_MISSING_OR_BROAD_FILE_NAME = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8038");
  public static final SystemMessage SM_ERROR_FILE_DOES_NOT_EXIST = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8039");
  public static final SystemMessage SM_ERROR_NO_FILE_PATTERN_ENTERED =
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8029");
  public static final SystemMessage SM_ERROR_WRONG_CONNECTION_TYPE = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8040");
  public static final SystemMessage SM_ERROR_WRONG_HOST_NAME =
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8041");
  public static final SystemMessage SM_ERROR_NON_EXISTING_PATH = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8042");
  public static final SystemMessage SM_ERROR_NON_REMOTE_FILE = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8043");
  public static final SystemMessage SM_ERROR_NON_REMOTE_FOLDER = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8044");
  public static final SystemMessage SM_ERROR_MULTIPLE_LOCATIONS = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8045");
  public static final SystemMessage SM_ERROR_WRONG_FILE_EXTENSION =
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8046");
  public static final SystemMessage SM_ERROR_INVALID_FILE_NAME_PATTERN =
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8047");
  public static final SystemMessage SM_ERROR_FILE_NOT_LOCAL = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8050");
  public static final SystemMessage SM_ERROR_FOLDER_NOT_LOCAL = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8051");
  public static final SystemMessage SM_ERROR_DUPLICATE_FILES_SELECTED = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8057");
  public static final SystemMessage SM_ERROR_DUPLICATE_FOLDERS_SELECTED = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8058");
  public static final SystemMessage SM_ERROR_FOLDER_MISSING_READ_PERMISSION = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8059");
  public static final SystemMessage SM_ERROR_FOLDER_MISSING_WRITE_PERMISSION = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8060");
  public static final SystemMessage SM_ERROR_FILE_MISSING_READ_PERMISSION = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8061");
  public static final SystemMessage SM_ERROR_FILE_MISSING_WRITE_PERMISSION = 
    ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8062");


  /**
   * <p> The expected selection from the user
   * when the field will be used to describe a file that exists on the remote system </p>
   */
  public static final int SELECTION_TYPE_EXISTING_FILE_ONLY = 1;
  /**
   * <p> The expected selection from the user when the field
   * will be used to describe either a new or existing
   * file on the remote system. </p>
   */
  public static final int SELECTION_TYPE_EXISTING_OR_NEW_FILE = 2;
  /**
   * <p> The expected selection from the user when the field
   * will be used to describe a fully qualified existing remote 
   * file or folder </p>
   */
  public static final int SELECTION_TYPE_EXISTING_PATH_ONLY = 3;
  /**
   * <p> The expected selection from the user when the field will
   * be used to describe a fully qualified new remote file </p>
   */
  public static final int SELECTION_TYPE_NEW_FILE_ONLY = 4;
  /**
   * <p> The expected selection from the user when the field will
   * be used to describe a new folder on the remote filesystem </p>
   */
  public static final int SELECTION_TYPE_NEW_FOLDER_ONLY = 5;
  /**
   * <p> The expected selection from the user when the field will be
   * used to describe a group of files in a folder based
   * on the filter heuristics of that folder </p>
   */
  public static final int SELECTION_TYPE_FILTERED_GROUP = 6;
  /**
   * <p> The expected selection from the user when the field will be
   * used to describe an existing or new directory </p>
   */
  public static final int SELECTION_TYPE_INCLUDE_PATH = 7;
  /**
   * <p> The expected selection from the user when the field will be used to describe any portion
   * of a path, the last element of which may be new.  The remote system will be differentiated based
   * on the existence of the last directory.  Everything before the last directory should be treated as
   * a long remote system name.
   */
  public static final int SELECTION_TYPE_NEW_OR_EXISTING_PATH = 8;
  /**
   * <p> The number of possible selection types.  Must be updated when a new selection type is added 
   * to this class.</p>
   */
  public static final int NUM_SELECTION_TYPES = 8;

  /**
   * <p> Permission requiremnt for the selected item not considered </p>
   */
  public static final int PERMISSION_IRRELEVANT = 0;
  /**
   * <p> Text entered in field must describe a possible path of a remote item to which current user
   * has read capabilities </p>
   */
  public static final int PERMISSION_READ_ACCESS_REQUIRED = 1;
  /**
   * <p> Text entered in field must describe a possible path of a remote item to which current user
   * has write capabilities </p>
   */
  public static final int PERMISSION_WRITE_ACCESS_REQUIRED = 2;

  /**
   * <p> Files only from DSTORE connections will be accepted </p>
   */
  public static final int CONNECTION_TYPE_DSTORE_ONLY = 1;
  /**
   * <p> Items from Local, NSF and SMB connections will be accepted </p>
   */
  public static final int CONNECTION_TYPE_LOCAL_NFS_SMB = 2;
  /**
   * <p> Files from all connection types will be accepted </p>
   */
  public static final int CONNECTION_TYPE_ALL = 3;
  /**
   * <p> The total number of connection types.  Must be updated when a new connection type is added to 
   * this class.  </p>
   */
  public static final int NUM_CONNECTION_TYPES = 3;
  /**
   * <p> Marks the start of a substitution variable in the entered text </p>
   */
  public static final String SUB_VAR_PREFIX = "&";

  /**
   * <p> The currently set acceptable connection type </p>
   */
  private int acceptable_connection_type = CONNECTION_TYPE_ALL;

  /**
   * The kind of item which must be entered by the user 
   */
  private int selection_type = SELECTION_TYPE_EXISTING_OR_NEW_FILE;

  /**
   * The filters associated with the file type
   */
  private FilterSetManager file_type_manager;

  /**
   * Specifies that only remote files are allowed.
   */
  private boolean restrict_to_remote_only = false;

  /**
   * Indicates that only local (client) files are allowed
   */
  private boolean restrict_to_local_only = false;

  /**
   * The name of the remote system to which entries will be limited
   */
  private String acceptable_host_name = null;

  /**
   * Type specific name validator
   */
  private FileOrFolderNameValidator name_validator = null;

  /**
   * Extra validations to be done for a given text
   */
  private Vector validators = null;

  /**
   * Result of the most recent file or folder name validation
   */
  private SystemMessagePackage last_name_validation = null;
  
  /**
   * Indicates if blank user input flagged as valid
   */
  private boolean allow_blank_input = false;

  /**
   * Indicates if the entered text may contain substitution variables
   */
  private boolean allow_sub_vars = false;

  /**
   * The default separator used between multiple paths
   */
  public static final char DEFAULT_SEPARATOR = ',';

  /**
   * The path separator to be used when more than one path is allowed
   */
  private char path_separator = DEFAULT_SEPARATOR;

  /**
   * Specifies if the values entered in this text are to be 
   * validated after their environment variables are evaluated
   */
  private boolean allow_environement_variables = false;

  /**
   * Many times the EXISTING file entry fields are used to show
   * both folders and files.  However, a field which is being used to
   * represent a folder should not show any files.  This flag allows
   * API to notify the browse dialog if files should be shown.
   */
  private boolean show_files = false;

  /**
   * If true, one or more items can be selected via this text box.
   * Otherwise, only one item is allowed.
   */
  private boolean allow_multi_selection = false;

  /**
   * Indicates if this text input is restricted based on the values
   * in the fields
   */
  private int permission_level = PERMISSION_IRRELEVANT;  

  /**
   * Constructor
   * <p> Caller must select a type constant corresponding to the kind of 
   * item which can be entered in this field </p>
   * @param selection_type type constant identifying what kind of remote item must be entered
   */
  public BrowseValidator (int selection_type)
  {
    this.name_validator = new FileOrFolderNameValidator();
    this.file_type_manager = new FilterSetManager();
    // Starts with the all-files filter, so a validator without a setFileFilters call still has a
    // filter set for name matching and for the patterns shown in messages.
    this.file_type_manager.addAllFilesFilter();
    this.acceptable_connection_type = CONNECTION_TYPE_ALL;
    this.setSelectionCriteria(selection_type);
    // Must be created in the constructor, because addValidator and the check methods iterate it
    // without a null test.
    this.validators = new Vector();
  }

  /**
   * Used to indicate that only remote files and folders will be acceptable.
   */
  public void setRemoteObjectOnly (boolean remote_only)
  {
    this.restrict_to_remote_only = remote_only;
  }

  /**
   * Used to indicate that only local files and folders will be acceptable.
   */
  public void setLocalObjectOnly (boolean local_only)
  {
    this.restrict_to_local_only = local_only;
  }

  /**
   * After the client has selected a file type, they would 
   * like to provide a filter for that file type.
   */
  public void setFileFilters (FilterGroup[] groups)
  {
    this.file_type_manager.setGroups(groups);
  }

  /**
   * After the client has selected a file type, they would 
   * like to provide a filter for that file type. Same as other
   * signature but provided as convience
   */
  public void setFileFilters (FilterGroup group)
  {
    this.file_type_manager.setGroup(group);
  }

  /**
   * When validating a file name, use this extension to
   * correct a file with no extension
   * <p> e.g. ABC becomes ABC.c </p>
   * <p> e.g. abc becomes abc.c where extension is .c without the *. <p>
   * @param extension the extension without the *, i.e. .c or .lpex
   */
  public void setDefaultExtension (String extension)
  {
    this.file_type_manager.setDefaultExtension(extension);
  }

  /**
   * Allow caller to limit what kinds of TPF systems are permissible
   * @param type_constant must be one of the CONNECTION_TYPE values
   */
  public void setAcceptableConnectionType (int type_constant)
  {
    // Values outside 1 to 3 are ignored and the previous type is kept.
    if (type_constant > 0 && type_constant <= CONNECTION_TYPE_ALL)
      this.acceptable_connection_type = type_constant;
  }

  public void setSystemHostName (String host_name)
  {
    // Null or empty clears the restriction, so any host name is then accepted.
    if (host_name != null && host_name.length() > 0)
      this.acceptable_host_name = host_name;
    else
      this.acceptable_host_name = null;
  }

  /**
   * Compared with SystemConnection.getSystemType() to recognise local connections, which have no
   * connection type constant of their own.
   */
  protected static final String LOCAL_HOST_TYPE_NAME = "Local";

  /**
   * Indicate that a null or blank entry in the associated
   * text box is acceptable
   */
  public void setAllowNoInput (boolean allow_empty_input)
  {
    this.allow_blank_input = allow_empty_input;
  }

  /**
   * Allows a user to enter a variable like &myfile as an argument instead of
   * a real location.  User must declare that they want this feature on
   * for this text
   */
  public void setAllowSubstitutionVariables (boolean allow_sub_vars)
  {
    this.allow_sub_vars = allow_sub_vars;
  }

  /**
   * Users can provide limitations based on permissions that the user has for the
   * remote item
   * @param permission_level_constant PERMISSION_ constant
   */
  public void setPermissionRequriements (int permission_level_constant)
  {
    this.permission_level = permission_level_constant;
  }

  /**
   * This allows users to add their own custom validation
   */
  public void addValidator (IBrowseDialogValidator validator)
  {
    this.validators.addElement(validator);
  }

  public void setMultiPathSeparator (char separator)
  {
    this.path_separator = separator;
  }

  /**
   * This method allows environment variables to be used by this text box. 
   * @param allow_environment_variables set to true to allow environements 
   * variables
   */
  public void setAllowEnvironementVariables (boolean allow_environment_variables)
  {
    this.allow_environement_variables = allow_environment_variables;
  }

  /** Specifies that this field is designed to display files as well as folders **/
  public void setShowFiles (boolean show_files)
  {
    this.show_files = show_files;
  }

  /**
   * Indicates if one or more items can be selected via this text box.
   * Otherwise, only one item is allowed. 
   */
  public void setAllowMultipleSelection (boolean allow)
  {
    this.allow_multi_selection = allow;
  }

  /**
   * Retrieves the connection types accepted by this validator.
   * By default all connection types are allowed.
   */
  public int getAcceptableConnectionTypes()
  {
    return this.acceptable_connection_type;
  }

  /**
   * Determines what kind of item can be accepted based on what 
   * the user selected
   */
  public int getSelectionType()
  {
    return this.selection_type;
  }

  /**
   * Retrieves the manager for the currently set files.
   * If setFileFilters was not called earlier, this will 
   * contain the all files filter.
   */
  public FilterSetManager getFilterSetManager()
  {
    return this.file_type_manager;
  }

  /** This is used to optimize when the same connection is submitted to multiple methods **/
  LastParentInformation last_parent_calculation;

  /**
   * Determines if the connection has the right properties
   */
  public boolean isAcceptedConnection (SystemConnection sc)
  {
    boolean acceptable = true;
    // A connection whose host name is exactly "LOCALHOST" passes the host restriction even when it
    // differs from the required host. isValidHostName has no such exception.
    if ((this.acceptable_host_name != null) && !ConnectionPath.isSameHostName(sc.getHostName(), this.acceptable_host_name) && 
      !sc.getHostName().equals("LOCALHOST"))
    {
      acceptable = false;
    }
    // Connections of the Local system type are accepted only under LOCAL_NFS_SMB and ALL. Every
    // other system type is accepted only under DSTORE_ONLY and ALL, so LOCAL_NFS_SMB rejects every
    // non-Local connection here. A host mismatch also ends in the final else.
    if (acceptable && sc.getSystemType().equals(LOCAL_HOST_TYPE_NAME))
    {
      if (this.acceptable_connection_type == CONNECTION_TYPE_LOCAL_NFS_SMB || this.acceptable_connection_type == CONNECTION_TYPE_ALL)
      {
        acceptable = true; // there is no connection type that represents type Local directly
      }
      else
      {
        acceptable = false;
      }
    }
    else if (acceptable && (this.acceptable_connection_type == CONNECTION_TYPE_DSTORE_ONLY || 
        this.acceptable_connection_type == CONNECTION_TYPE_ALL))
    {
      acceptable = true;
    }
    else
    {
      acceptable = false;
    }
    return acceptable;
  }

  /**
   * Holds the message from the most recent name validation in isValidForSelectionType,
   * doesFileExistInFolder or doesFolderExistInFolder, or null if it passed.
   */
  protected SystemMessagePackage getLastNameExistanceMessage()
  {
    return this.last_name_validation;
  }

  /**
   * Indicates if files should be shown in a dialog
   */
  public boolean getShowFiles()
  {
    return this.show_files;
  }

  /**
   * Adjusts the file name through the filter set manager when the selection type
   * describes a file that may be new.
   * @param file_name the name entered by the user
   * @return the adjusted name, or the same name for other selection types
   */
  protected String getAdjustedFileName (String file_name)
  {
    // Only file types where the file may be new are adjusted. Every other type returns the name
    // unchanged.
    if (this.selection_type==SELECTION_TYPE_EXISTING_OR_NEW_FILE ||
       this.selection_type==SELECTION_TYPE_NEW_FILE_ONLY)
    {
      return this.file_type_manager.getAdjustedFileName(file_name, false);
    }
    else
      return file_name;
  }
  
  /**
   * Determines from the selection type whether the entry should be a folder.
   * @return 0 if it should be a folder, 1 if it should be a file, 2 if it may be either
   */
  public int shouldBeDirectory ()
  {
    // Codes are 0 for a folder, 1 for a file and 2 for either. Other methods test these values
    // directly, so changing them changes the duplicate, permission, extension and name-pattern
    // checks.
    int result = 2;
    switch (this.selection_type)
    {
      case SELECTION_TYPE_NEW_FOLDER_ONLY:
      case SELECTION_TYPE_EXISTING_PATH_ONLY:
      case SELECTION_TYPE_INCLUDE_PATH:
      case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
        result = 0;
        break;
      case SELECTION_TYPE_FILTERED_GROUP:
        result = 2;
        break;
      case SELECTION_TYPE_EXISTING_FILE_ONLY:
      case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
      case SELECTION_TYPE_NEW_FILE_ONLY:
        result = 1;
        break;
      default:
        ;
    }
    return result;
  }

  /**
   * Determines if the given connection paths are valid based on the currently set error conditions.
   * @return the first error found, otherwise the last warning, or null if everything passed
   */
  public SystemMessagePackage checkAllConditions (ConnectionPath[] all_input)
  {
    SystemMessagePackage last_warning = null;
    SystemMessagePackage last_error = null;
    // now go through and check all of the required criteria
    if (last_error == null)
    {
      for (int i = 0; (null != all_input && i < all_input.length); i++)
      {
        ConnectionPath next_to_check = all_input[i];
        SystemMessagePackage smp = this.checkAllConditions(next_to_check);
        if (null != smp)
        {
          // Scanning stops at the first error ('E'). Among warnings, the last one seen is kept.
          if (smp.getIndicator() == 'E')
          {
            last_error = smp;
            break;
          }
          else
          {
            last_warning = smp;
          }
        }
      }
    }
    // now check the interdepencies involving the selection as a whole
    if (last_error == null)
    {
      // Whole-selection checks such as duplicates run only when no single path gave an error, and
      // a warning from them replaces any earlier warning. With a null array the per-path loop is
      // skipped, but this still runs and hands null to the caller validators.
      SystemMessagePackage smp = checkInterdependencies(all_input);
      if (smp != null)
      {
        if (smp.getIndicator() != 'E')
          last_warning = smp;
        else
          last_error = smp;
      }
    }
    if (last_error != null)
      return last_error;
    else
      return last_warning;
  }

  /**
   * Determines if a given connection path is valid based on the currently set error conditions.
   * @param result the connection path returned by the GUI
   * @return a message describing the first check which failed OR null if it passed it all
   */
  public SystemMessagePackage checkAllConditions (ConnectionPath result)
  {
    // Checks run in a fixed order and the first failure is returned: remote status, local status,
    // host name, existence of the required parent, selection-type rules, connection type, then the
    // non-restrictable checks. The parent must be found before the selection-type and
    // connection-type checks, since both take it as input.
    SystemMessagePackage error_message = null;
    // make sure it is remote
    if (!isValidRemoteStatus(result))
    {
      String HINT = null;
      error_message = this.getAppropriateNonRemoteError(HINT);
    }
    else if (!isValidLocalStatus(result))
    {
      // make sure it is local
      error_message = this.getAppropriateNonLocalError();
    }
    else if (!isValidHostName(result.getRemoteSystemName()))
    {
      // make sure the host name is correct
      error_message = new SystemMessagePackage(SM_ERROR_WRONG_HOST_NAME, 
        new String[] {result.getRemoteSystemName(), this.acceptable_host_name});
      error_message.setUserResponsibilityStatus(2);
    }
    else
    {
      // The result is cached in last_parent_calculation, and the permission check reached through
      // checkAllNonRestrictableConditions reuses it.
      ISupportedBaseItem parent = getExistingParent(result);
      // make sure it has a parent folder which exists!
      if (null == parent)
      {
        error_message = new SystemMessagePackage(SM_ERROR_NON_EXISTING_PATH, 
          new String[] {result.getPath()});
        error_message.setUserResponsibilityStatus(1);
      }
      else
      {
        error_message = isValidForSelectionType(result, parent);
        // now check the connection type
        if (null == error_message && !this.isAcceptedConnection(parent))
        {
          String wrong_type = ConnectionManagerHelper.getConnectionTypeLabel(parent);
          String correct_type = this.getAcceptedConnectionTypeNames();
          error_message = new SystemMessagePackage(SM_ERROR_WRONG_CONNECTION_TYPE, 
            new String[] {wrong_type, correct_type});
          error_message.setUserResponsibilityStatus(2);
        }
      }
    }
    if (error_message == null)
    {
      // The null hint means a non-remote message from this path carries no substitution variable.
      // The remote and local checks are repeated there, but they have already passed at this
      // point.
      return this.checkAllNonRestrictableConditions(result, null);
    }
    else
      return error_message;
  }

  /**
   * Checks the location status, file extension, name pattern, permissions and
   * user registered validators for a single connection path.
   */
  public SystemMessagePackage checkAllNonRestrictableConditions (ConnectionPath cp, String remote_browse_instruction)
  {
    // Unlike checkAllConditions, this does not test the host name, the existence of the parent or
    // the connection type. The browse instruction becomes the substitution variable of the
    // non-remote message.
    SystemMessagePackage error_message = null;
    // make sure it is remote
    if (!isValidRemoteStatus(cp))
    {
      error_message = this.getAppropriateNonRemoteError(remote_browse_instruction);
    }
    else if (!isValidLocalStatus(cp))
    {
      // make sure it is local
      error_message = this.getAppropriateNonLocalError();
    }
    else if (hasInvalidFileExtension(cp))
    {
      String extension = cp.getFileExtension();
      // get the allowed extensions
      String valid_extensions = this.file_type_manager.getAllPatterns(true, true, true);
      error_message = new SystemMessagePackage(SM_ERROR_WRONG_FILE_EXTENSION, 
        new String[] {extension, valid_extensions});
      error_message.setUserResponsibilityStatus(2);
    }
    else if (!hasValidNamePattern(cp))
    {
      String file_name = cp.getFilter();
      // get the allowed base naming parts
      String valid_patterns = this.file_type_manager.getAllPatterns(true, false, false);
      error_message = new SystemMessagePackage(SM_ERROR_INVALID_FILE_NAME_PATTERN, 
        new String[] {file_name, valid_patterns});
      error_message.setUserResponsibilityStatus(1);
    }
    else
    {
      error_message = this.checkPermissionSettings(cp);
    }
    if (error_message == null)
    {
      // Caller-registered validators run only when every built-in check returned no message.
      error_message = checkUserRegisteredValidators(cp);
    }
    return error_message;
  }

  /**
   * Checks conditions of each path and of the selections as a whole, e.g. duplicate cp entry
   */
  public SystemMessagePackage checkAllNonRestrictableConditions (ConnectionPath[] connection_paths, String browse_instructions)
  {
    SystemMessagePackage last_warning = null;
    SystemMessagePackage last_error = null;
    // now go through and check all of the required criteria
    for (int i = 0; (null != connection_paths && i < connection_paths.length); i++)
    {
      ConnectionPath next_to_check = connection_paths[i];
      SystemMessagePackage smp = this.checkAllNonRestrictableConditions(next_to_check, browse_instructions);
      if (null != smp)
      {
        if (smp.getIndicator() == 'E')
        {
          last_error = smp;
          break;
        }
        else
        {
          last_warning = smp;
        }
      }
    }
    if (last_error == null)
    {
      // check the conditions involving the selection as a whole
      SystemMessagePackage smp = this.checkInterdependencies(connection_paths);
      if (null != smp)
      {
        if (smp.getIndicator() == 'E')
        {
          last_error = smp;
        }
        else
        {
          last_warning = smp;
        }
      }
    }
    if (last_error != null)
      return last_error;
    else
      return last_warning;
  }

  /**
   * Allows users to verify the text against their own criteria
   * @return a message describing the problem or null if success
   */
  public SystemMessagePackage checkUserRegisteredValidators (ConnectionPath cp)
  {
    SystemMessagePackage error_message = null;
    SystemMessagePackage last_warning = null;
    // Validators run in the order they were added, and the first error ends the loop. If none
    // gives an error, the last warning is returned, or null if none gave one.
    Iterator i = this.validators.iterator();
    while (i.hasNext())
    {
      IBrowseDialogValidator validator = (IBrowseDialogValidator)i.next();
      error_message = validator.validate(cp);
      if (null != error_message)
      {
        if (error_message.getIndicator() == 'E')
        {
          break;
        }
        else
        {
          last_warning = error_message;
        }
      }
    }
    if (error_message == null)
    {
      return last_warning;
    }
    else
      return error_message;
  }

  /**
   * Checks if there are any interdependency problems such as a the same file or folder being 
   * listed twice.
   */
  public SystemMessagePackage checkInterdependencies (ConnectionPath[] all_selected_paths)
  {
    SystemMessagePackage error_message = null;
    SystemMessagePackage last_warning = null;
    // check the multi-file status
    if (all_selected_paths != null)
    {
      for (int i = 0; i < all_selected_paths.length; i++)
      {
        for (int j = i + 1; j < all_selected_paths.length; j++)
        {
          // Every pair is compared, so n paths take n*(n-1)/2 comparisons, e.g. 45 for 10 paths.
          // The loop does not stop at a duplicate, so the message names the first path of the last
          // duplicated pair found.
          if (all_selected_paths[i].equals(all_selected_paths[j]))
          {
            // Folder selection types report a duplicate folder. File and either-type selections (1
            // and 2) report a duplicate file.
            if (this.shouldBeDirectory() == 0)
            {
              // make sure it is not a dup folder
              error_message = new SystemMessagePackage(SM_ERROR_DUPLICATE_FOLDERS_SELECTED, 
                new String[] {all_selected_paths[i].getUnqualifiedName(true)});
              error_message.setUserResponsibilityStatus(2);
            }
            else
            {
              // make sure it is not a dup file
              error_message = new SystemMessagePackage(SM_ERROR_DUPLICATE_FILES_SELECTED, 
                new String[] {all_selected_paths[i].getUnqualifiedName(false)});
              error_message.setUserResponsibilityStatus(2);
            }
          }
        }
      }
    }
    // now see if the caller has any
    if (error_message == null)
    {
      // Caller validators see the whole selection only when no duplicate was found.
      Iterator i = this.validators.iterator();
      while (i.hasNext())
      {
        IBrowseDialogValidator validator = (IBrowseDialogValidator)i.next();
        error_message = validator.validate(all_selected_paths);
        if (null != error_message)
        {
          if (error_message.getIndicator() == 'E')
          {
            break;
          }
          else
          {
            last_warning = error_message;
          }
        }
      }
    }
    if (error_message == null)
      return last_warning;
    else
      return error_message;
  }

  /**
   * Finds whichever part of the connection path must already exist to be valid
   */
  public ISupportedBaseItem getExistingParent (ConnectionPath input)
  {
    if (input != null)
    {
      ConnectionPath portion_that_must_exist = null;
      // The existing-item types and the file types look up the entered path as given.
      switch (this.selection_type)
      {
        case SELECTION_TYPE_EXISTING_PATH_ONLY:
        case SELECTION_TYPE_EXISTING_FILE_ONLY:
        case SELECTION_TYPE_INCLUDE_PATH:
        case SELECTION_TYPE_FILTERED_GROUP:
        case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
        case SELECTION_TYPE_NEW_FILE_ONLY:
          portion_that_must_exist = input;
          break;
        case SELECTION_TYPE_NEW_FOLDER_ONLY:
          // A new folder cannot exist yet, so the parent path of the entered path is what must
          // exist.
          portion_that_must_exist = new ConnectionPath(input);

          portion_that_must_exist.setPath(ConnectionPath.getParentPath(input.getPath()));

          break;
        case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
          // For a path whose tail may be new, the deepest folder that already exists is what must
          // exist. If none exists, null is returned after tracing.
          ISupportedBaseItem existing_parent = ConnectionManager.findLastExistingFolderOnPath(input);
          if (existing_parent != null)
            portion_that_must_exist = existing_parent.getConnectionPath();
          else
          {
            ConnectionPlugin.writeTrace(this.getClass().getName(), 
              ExtendedString.substituteOneVariableInError("No portion of the path {0} exists.", input), 100,
              Thread.currentThread());
          }
          break;
      }
      if (portion_that_must_exist != null)
      {
        boolean found_using_shortcut = false;
        // Reuses the previous lookup when the path is on the same system and equal to the last one
        // apart from its filter pattern. checkAllConditions asks for the parent of a path, and the
        // permission check reached later through checkAllNonRestrictableConditions asks again for
        // the same path, so the connection manager is only consulted once for both.
        if (last_parent_calculation != null)
        {
          // check if current connection pathation is the same as the last
          if (portion_that_must_exist.isOnSameSystem(last_parent_calculation.last_connection_path_used))// same system
          {
            if (portion_that_must_exist.isEqualUpToFilterPattern(last_parent_calculation.last_connection_path_used))// same filter pattern
            {
              found_using_shortcut = true;
              if (last_parent_calculation.last_remote_result == null)
              {
                boolean IS_FOLDER = true;
                boolean IGNORE_CASE = false;
                if ((last_parent_calculation.last_remote_result != null) && FilePatternMatcher.isChildOfPath(last_parent_calculation.last_connection_path_used.getPath(), 
                    portion_that_must_exist.getPath(), IGNORE_CASE, IS_FOLDER))
                {
                  found_using_shortcut = true;
                  String relative_path = MountPointInformation.makePathRelative(last_parent_calculation.last_connection_path_used.getPath(), 
                    portion_that_must_exist.getPath());
                  ISupportedBaseItem existing_child_folder = last_parent_calculation.last_remote_result.getNestedChildFolder(relative_path);
                  last_parent_calculation = new LastParentInformation(portion_that_must_exist, existing_child_folder);
                }
              }
            }
          }
        }
        // On a miss the lookup result is cached even when it is null, so a repeat call for the
        // same path returns null again without another lookup.
        if (!found_using_shortcut)
        {
          ISupportedBaseItem parent_reference = null;
          LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(portion_that_must_exist, true, true);
          parent_reference = result.getResult();
          last_parent_calculation = new LastParentInformation(portion_that_must_exist, parent_reference);
        }
      }
      else
      {
        // clear the flag since it didn't work
        last_parent_calculation = null;
        // Only NEW_OR_EXISTING_PATH can leave nothing that must exist, when no folder on its path
        // exists; every other selection type sets the portion above, so reaching here otherwise
        // only writes a trace. The cache is cleared either way and null is returned.
        if (this.selection_type != SELECTION_TYPE_NEW_OR_EXISTING_PATH)
          ConnectionPlugin.writeTrace(this.getClass().getName(), "Reached code we should not be in.", 
            40);
      }
    }
    else
    {
      // A null input also clears the cache, so the next call performs a fresh lookup and null is
      // returned.
      last_parent_calculation = null;
    }
    if (last_parent_calculation != null)
      return last_parent_calculation.last_remote_result;
    else
      return null;
  }

  /**
   * Checks conditions that impact appropriate responses to user selection.
   * The decisions are not restrictive so errors are returned with messages which explain the problem.
   * @return null if everything was great, otherwise a message explaining the error.
   */
  public SystemMessagePackage isValidForSelectionType (ConnectionPath input, ISupportedBaseItem parent)
  {
    SystemMessagePackage error_message = null;
    // A null parent or input reports no problem here. In checkAllConditions a missing parent is
    // reported before this method is reached.
    if ((null == parent) || (null == input))
      return error_message;
    // now make sure that the other criteria were met
    switch (this.selection_type)
    {
      case SELECTION_TYPE_EXISTING_FILE_ONLY:
      {
        String name_error = null;

        // The file name is the filter part of the path. The message names the filter and the
        // parent folder when the file is absent or reports that it does not exist.
        ISupportedBaseItem child_file = parent.getChildFile(input.getFilter());
        if (child_file == null || !child_file.exists())
        {
          name_error = parent.getName();
        }
        // else the file was found to be valid
        if (name_error != null)
        {
          error_message = new SystemMessagePackage(SM_ERROR_FILE_DOES_NOT_EXIST, 
            new String[] {input.getFilter(), name_error});
          error_message.setUserResponsibilityStatus(2);
        }
      }
        break;
      case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
        // An input flagged broad is rejected, and the message shows its filter and the parent
        // folder name.
        if (input.isBroad())
        {
          String parent_name = parent.getName();
          error_message = new SystemMessagePackage(SM_ERROR_MISSING_OR_BROAD_FILE_NAME, 
            new String[] {input.getFilter(), parent_name});
          error_message.setUserResponsibilityStatus(1);
        }
        break;
      case SELECTION_TYPE_NEW_FILE_ONLY:
        name_validator.setParentFolder(parent.getValidationFolder());
        name_validator.setIsFolder(false);
        // The result is kept in last_name_validation for getLastNameExistanceMessage.
        this.last_name_validation = name_validator.validateReturnSystemMessage(input.getFilter());
        error_message = this.last_name_validation;
        break;
      case SELECTION_TYPE_NEW_FOLDER_ONLY:
        name_validator.setParentFolder(parent.getValidationFolder());
        name_validator.setIsFolder(true);
        // For a new folder the name checked is the last element of the path rather than the
        // filter, matching getExistingParent, which looked up that folder's parent path.
        last_name_validation = name_validator.validateReturnSystemMessage(ConnectionPath.getFileNameOnly(input.getPath()));
        error_message = this.last_name_validation;
        break;
      case SELECTION_TYPE_FILTERED_GROUP:
        // A filtered group needs a filter, so both null and "" fail.
        if ((input.getFilter() == null) || (input.getFilter().length() == 0))
        {
          error_message = new SystemMessagePackage(SM_ERROR_NO_FILE_PATTERN_ENTERED, null);
          error_message.setUserResponsibilityStatus(1);
        }
        break;
      // Path types need nothing more here, because their existence was already settled by
      // getExistingParent.
      case SELECTION_TYPE_EXISTING_PATH_ONLY:
      case SELECTION_TYPE_INCLUDE_PATH:
        // make sure it exists otherwise the error was discovered earlier
      case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
        // this was already reported as a problem in the overall validation
        break;
    }
    return error_message;
  }

  /**
   * Retrieves whether the remote system name is accepted by current criteria
   */
  public boolean isValidHostName (String name)
  {
    boolean valid_host = true;
    if ((this.acceptable_host_name != null) && !ConnectionPath.isSameHostName(name, this.acceptable_host_name))
    {
      valid_host = false;
    }
    return valid_host;
  }

  /**
   * Given a parent connection, determines if it is an accepted connection
   */
  public boolean isAcceptedConnection (ISupportedBaseItem existing)
  {
    boolean valid_type = true;
    // ALL skips the type checks entirely.
    if (this.acceptable_connection_type != CONNECTION_TYPE_ALL)
    {
      switch (this.acceptable_connection_type)
      {
        case CONNECTION_TYPE_DSTORE_ONLY:
          if (!existing.isConnectionTypeDSTORE())
          {
            valid_type = false;
          }
          break;
        case CONNECTION_TYPE_LOCAL_NFS_SMB:
          // the trick here is the NFS and SMB can be both local and remote!
          if (existing.isRemote() && !existing.isConnectionTypeMounted() && !existing.isConnectionTypeDisconnected())
          {
            valid_type = false;
          }
          break;
      }
    }
    return valid_type;
  }

  /**
   * Looks at the acceptable types of connection and forms a friendly representation of them.
   * @return the comma separated labels of the accepted connection types, or null if the type is unknown
   */
  public String getAcceptedConnectionTypeNames ()
  {
    String accepted_connections = null;
    // The ALL list is the DSTORE_ONLY label followed by the three LOCAL_NFS_SMB labels, in the
    // same order as the narrower branches. The setter only stores 1 to 3 and the field starts at
    // ALL, so one of the three branches always applies.
    if (this.acceptable_connection_type == CONNECTION_TYPE_ALL)
    {
      accepted_connections = ConnectionManagerHelper.getConnectionTypeLabel(0);
      accepted_connections += ", " + ConnectionManagerHelper.getConnectionTypeLabel(1);
      accepted_connections += ", " + ConnectionManagerHelper.getConnectionTypeLabel(5);
      accepted_connections += ", " + ConnectionManagerHelper.getConnectionTypeLabel(4);
    }
    else if (this.acceptable_connection_type == CONNECTION_TYPE_DSTORE_ONLY)
    {
      accepted_connections = ConnectionManagerHelper.getConnectionTypeLabel(0);
    }
    else if (this.acceptable_connection_type == CONNECTION_TYPE_LOCAL_NFS_SMB)
    {
      accepted_connections = ConnectionManagerHelper.getConnectionTypeLabel(1);
      accepted_connections += ", " + ConnectionManagerHelper.getConnectionTypeLabel(5);
      accepted_connections += ", " + ConnectionManagerHelper.getConnectionTypeLabel(4);
    }
    return accepted_connections;
  }

  /**
   * Retrieves whether the path satisfies the remote only restriction
   */
  public boolean isValidRemoteStatus (ConnectionPath cp)
  {
    boolean valid = true;
    // A null path passes both location checks. With both restrictions set, every non-null path
    // fails one of them.
    if (this.restrict_to_remote_only)
    {
      if (cp != null && cp.isLocal())
        valid = false;
    }
    return valid;
  }

  /**
   * Retrieves whether the path satisfies the local only restriction
   */
  public boolean isValidLocalStatus (ConnectionPath cp)
  {
    boolean valid = true;
    if (this.restrict_to_local_only)
    {
      if (cp != null && !cp.isLocal())
        valid = false;
    }
    return valid;
  }

  /**
   * Determines if a user has the correct permissions on a given connection path
   */
  private SystemMessagePackage checkPermissionSettings (ConnectionPath input)
  {
    // The parent is looked up before the permission level is tested, so this call also refreshes
    // last_parent_calculation when permissions are irrelevant.
    ISupportedBaseItem parent = this.getExistingParent(input);
    SystemMessagePackage permission_error = null;
    // Any level other than READ or WRITE, including values never defined here, imposes no check,
    // since setPermissionRequriements stores its argument without a range check.
    if (this.permission_level != PERMISSION_IRRELEVANT && null == parent)
    {
      permission_error = new SystemMessagePackage(SM_ERROR_NON_EXISTING_PATH, 
        new String[] {input.getPath()});
      permission_error.setUserResponsibilityStatus(1);
    }
    else if (this.permission_level != PERMISSION_IRRELEVANT)
    {
      // Folder and either-type selections (0 or 2) check the permission on the existing parent
      // folder. File selections (1) check the named file inside that folder instead.
      if (shouldBeDirectory() == 0 || shouldBeDirectory() == 2)
      {
        if (this.permission_level == PERMISSION_READ_ACCESS_REQUIRED)
        {
          if (!parent.canRead())
          {
            permission_error = new SystemMessagePackage(SM_ERROR_FOLDER_MISSING_READ_PERMISSION, 
              new String[] {parent.getAbsoluteName()});
            permission_error.setUserResponsibilityStatus(2);

          }
        }
        else if (this.permission_level == PERMISSION_WRITE_ACCESS_REQUIRED)
        {
          if (!parent.canWrite())
          {
            permission_error = new SystemMessagePackage(SM_ERROR_FOLDER_MISSING_WRITE_PERMISSION, 
              new String[] {parent.getAbsoluteName()});
            permission_error.setUserResponsibilityStatus(2);
          }
        }
      }
      else
      {
        ISupportedBaseItem child_file = parent.getChildFile(input.getFilter());
        // A file that is not found gives no permission error, which lets names of files still to
        // be created through this check.
        if (null != child_file && child_file.exists())
        {
          if (this.permission_level == PERMISSION_READ_ACCESS_REQUIRED)
          {
            if (!child_file.canRead())
            {
              permission_error = new SystemMessagePackage(SM_ERROR_FILE_MISSING_READ_PERMISSION, 
                new String[] {child_file.getAbsoluteName()});
              permission_error.setUserResponsibilityStatus(2);

            }
          }
          else if (this.permission_level == PERMISSION_WRITE_ACCESS_REQUIRED)
          {
            if (!child_file.canWrite())
            {
              permission_error = new SystemMessagePackage(SM_ERROR_FILE_MISSING_WRITE_PERMISSION, 
                new String[] {child_file.getAbsoluteName()});
              permission_error.setUserResponsibilityStatus(2);
            }
          }
        }
      }
    }
    return permission_error;
  }

  /**
   * Some basic simple checks are made here that can preclude the necessity to start processing the result
   * in more detail
   */
  public boolean checkPreConditions (String[] user_input)
  {
    // True only short-circuits further processing. False means the input still has to be
    // validated, not that it is invalid.
    boolean valid = false;
    if (this.allow_blank_input)
    {
      // Only the first entry is tested for blankness: a null or empty array, or a first entry that
      // is null or "", passes when blank input is allowed.
      if ((user_input == null) || (user_input.length == 0) || (user_input[0] == null) || (user_input[0].length() == 0))
        valid = true;
    }
    if (!valid && allow_sub_vars)
    {
      // With substitution variables allowed, any entry containing "&", e.g. "&myfile", passes
      // without further checks.
      for (int i = 0; (user_input != null && i < user_input.length); i++)
      {
        String next_input = user_input[i];
        if ((next_input != null) && (next_input.indexOf(SUB_VAR_PREFIX) >= 0))
        {
          valid = true;
          break;
        }
      }
    }
    return valid;
  }

  /**
   * Determines whether or not the user input is not consistent with the
   * allowable file extensions
   * @param input the wrapped connection path data from the dialog
   */
  public boolean hasInvalidFileExtension (ConnectionPath input)
  {
    boolean has_wrong_extension = false;
    // Extension checks apply only when the entry must be a file (1); folders and filtered groups
    // always pass. A null input also passes.
    if (shouldBeDirectory() != 1)
    {
      return false;
    }
    else
    {
      if (input != null)
      {
        has_wrong_extension = this.file_type_manager.hasInvalidExtension(input.getFilter());
      }
    }
    return has_wrong_extension;
  }

  /**
   * Determines if a file name pattern conforms to any required pattern
   * @param input the wrapped connection path data from the dialog
   */
  public boolean hasValidNamePattern (ConnectionPath input)
  {
    boolean valid = false;
    // Name-pattern checks apply only to file selections. Unlike the extension check, a null input
    // fails here.
    if (shouldBeDirectory() != 1)
    {
      valid = true;
    }
    else
    {
      if (input != null)
      {
        valid = this.file_type_manager.isFileNameAMatch(input.getFilter());
      }
    }
    return valid;
  }

  /**
   * Returns the text provided by the user in the appropriate
   * format
   * @return one or more paths that the user has selected
   */
  public String[] prepareUserInput (String input)
  {
    if (this.getAllowMultipleSelection() && (null != input) && (input.length() > 0))
    {
      // StringTokenizer drops empty tokens, so "a,,b" with the default separator gives {"a", "b"}
      // and ",," gives an empty array.
      StringTokenizer all_paths = new StringTokenizer(input, this.getPathSeparator() + "");
      String[] all_path_strings = new String[all_paths.countTokens()];
      int count = 0;
      while (all_paths.hasMoreTokens())
        all_path_strings[count++] = all_paths.nextToken();
      return all_path_strings;
    }
    else
    {
      // Single selection, or null or empty input, gives a one-element array holding the input as
      // is, which may be null.
      return new String[] {input};
    }
  }

  /**
   * Joins the display names of the given paths with the path separator
   * @return the text to display in a widget based on the current criteria
   */
  public String getDisplayText (ConnectionPath[] all_paths)
  {
    String text = "";
    if (all_paths != null)
    {
      for (int i = 0; i < all_paths.length; i++)
      {
        ConnectionPath next = all_paths[i];
        if (next != null)
        {
          // The separator is placed before every element after index 0, so with the default
          // separator {"a", "b"} gives "a,b".
          if (i == 0)
          {
            text = next.getDisplayName();
          }
          else
          {
            text += this.getPathSeparator() + next.getDisplayName();
          }
        }
      }
      return text;
    }
    else
    {
      return text;
    }
  }

  /**
   * Joins the given strings with the path separator
   * @return the text to display in a widget based on the current criteria
   */
  public String getDisplayText (String[] input_strings)
  {
    String text = "";
    if (input_strings != null)
    {
      for (int i = 0; i < input_strings.length; i++)
      {
        String next = input_strings[i];
        if (next != null)
        {
          if (i == 0)
          {
            text = next;
          }
          else
          {
            text += this.getPathSeparator() + next;
          }
        }
      }
      return text;
    }
    else
    {
      return text;
    }
  }

  /**
   * Shows the given message in the title area of the dialog
   */
  public void displayInTitleAreaDialog (SystemMessagePackage message_info, TitleAreaDialog dialog)
  {
    if (message_info != null && dialog != null)
    {
      message_info.displayInTitleAreaDialog(dialog);
    }
  }

  /**
   * Retrieves the separator previously specified by calling
   * setMultiPathSeparator
   */
  public char getPathSeparator ()
  {
    return this.path_separator;
  }

  /**
   * Retrieves a single string representing a group of selected file names
   */
  public String getDelimitedFileNamesFor (ConnectionPath[] all_paths)
  {
    String name_list = "";
    if (all_paths != null)
    {
      boolean already_added_one = false;
      for (int i = 0; i < all_paths.length; i++)
      {
        String next_name = all_paths[i].getFilter();

        // Null or empty names are skipped without leaving a separator, so {"a.c", "", "b.c"} gives
        // "a.c,b.c" with the default separator.
        if (next_name != null && next_name.length() > 0)
        {
          if (!already_added_one)
          {
            name_list = next_name;
            already_added_one = true;
          }
          else
          {
            name_list += this.getPathSeparator() + next_name;
          }
        }
      }
      return name_list;
    }
    else
    {
      return name_list;
    }
  }

  /**
   * Retrieves a single string representing a group of selected folders
   */
  public String getDelimitedFolderNamesFor (ConnectionPath[] all_paths)
  {
    String name_list = "";
    if (all_paths != null)
    {
      boolean already_added_one = false;
      for (int i = 0; i < all_paths.length; i++)
      {
        String next_name = all_paths[i].getUnqualifiedName(true);

        // Same rule as for file names, using the unqualified folder name.
        if (next_name != null && next_name.length() > 0)
        {
          if (!already_added_one)
          {
            name_list = next_name;
            already_added_one = true;
          }
          else
          {
            name_list += this.getPathSeparator() + next_name;
          }
        }
      }
      return name_list;
    }
    else
    {
      return name_list;
    }
  }

  /**
   * Determines if this text allows environement variable substitution 
   */
  public boolean getAllowEnvironmentVariables ()
  {
    return this.allow_environement_variables;
  }

  /** Indicates if the client allows multiple items to be selected by this text widget */
  public boolean getAllowMultipleSelection ()
  {
    return this.allow_multi_selection;
  }

  /**
   * Retrieves whether or not the selection should include folders
   */
  protected boolean doesSelectionTypeAllowFolderSelection ()
  {
    boolean allow_folder = true;
    switch (this.selection_type)
    {
      case SELECTION_TYPE_EXISTING_FILE_ONLY:
      case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
      case SELECTION_TYPE_NEW_FILE_ONLY:
        allow_folder = false;
        break;
      case SELECTION_TYPE_EXISTING_PATH_ONLY:
      case SELECTION_TYPE_FILTERED_GROUP:
      case SELECTION_TYPE_INCLUDE_PATH:
      case SELECTION_TYPE_NEW_FOLDER_ONLY:
      case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
        allow_folder = true;
        break;
    }
    return allow_folder;
  }

  /**
   * Retrieves if subdirectories should be included for this text field by default
   */
  protected boolean includeSubdirectoriesByDefault ()
  {
    boolean include_subdirectories = false;
    switch (this.selection_type)
    {
      case SELECTION_TYPE_EXISTING_FILE_ONLY:
      case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
      case SELECTION_TYPE_NEW_FILE_ONLY:
        include_subdirectories = false;
        break;
      case SELECTION_TYPE_EXISTING_PATH_ONLY:
      case SELECTION_TYPE_FILTERED_GROUP:
      case SELECTION_TYPE_INCLUDE_PATH:
      case SELECTION_TYPE_NEW_FOLDER_ONLY:
      case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
        include_subdirectories = true;
        break;
    }
    return include_subdirectories;
  }

  /**
   * Retrieves whether or not adding this file would result in a collision
   */
  protected boolean doesFileExistInFolder (ISupportedBaseItem folder, String file_name)
  {
    // validate the name against the parent folder
    if (null != folder)
    {
      name_validator.setIsFolder(false);
      name_validator.setParentFolder(folder.getValidationFolder());
      this.last_name_validation = name_validator.validateReturnSystemMessage(file_name);
    }
    // When folder is null no new validation runs and the previous validation result is reported
    // instead. Any message counts as a collision.
    if (null != this.last_name_validation)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Determines if having teh specified folder would result in a collision
   */
  protected boolean doesFolderExistInFolder (ISupportedBaseItem folder, String folder_name)
  {
    // validate the name against the parent folder
    if (null != folder)
    {
      name_validator.setIsFolder(true);
      name_validator.setParentFolder(folder.getValidationFolder());
      this.last_name_validation = name_validator.validateReturnSystemMessage(folder_name);
    }
    // Same rule as doesFileExistInFolder: a null folder reuses the previous result, and any
    // message counts as a collision.
    if (null != this.last_name_validation)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Specifies the criteria which should be enforced when validating every entry on the panel.
   * @param type a type constant which is one of the constants in this class that starts
   * with SELECTION_TYPE
   * @return true if setting succeeded, false otherwise
   */
  private boolean setSelectionCriteria (int type)
  {
    boolean success = false;
    // The range check relies on NUM_SELECTION_TYPES equalling the highest SELECTION_TYPE constant.
    // In the constructor the return value is ignored, so a rejected type leaves
    // EXISTING_OR_NEW_FILE in place.
    if (type > 0 && type <= NUM_SELECTION_TYPES)
    {
      this.selection_type = type;
      success = true;
    }
    return success;
  }
  
  private class LastParentInformation
  {
    /**
     * The path that was looked up and its result, which is null when nothing was found.
     */
    public ConnectionPath last_connection_path_used;
    public ISupportedBaseItem last_remote_result;
    
    public LastParentInformation(ConnectionPath parent_path, ISupportedBaseItem result)
    {
      this.last_connection_path_used = parent_path;
      this.last_remote_result = result;
    }
  }

  private SystemMessagePackage getAppropriateNonRemoteError (String browse_dialog_hint)
  {
    SystemMessage remote_error = SM_ERROR_NON_REMOTE_FOLDER;
    switch (this.selection_type)
    {
      case SELECTION_TYPE_EXISTING_FILE_ONLY:
      case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
      case SELECTION_TYPE_NEW_FILE_ONLY:
        remote_error = SM_ERROR_NON_REMOTE_FILE;
        break;
      case SELECTION_TYPE_EXISTING_PATH_ONLY:
      case SELECTION_TYPE_FILTERED_GROUP:
      case SELECTION_TYPE_INCLUDE_PATH:
      case SELECTION_TYPE_NEW_FOLDER_ONLY:
      case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
        remote_error = SM_ERROR_NON_REMOTE_FOLDER;
        break;
    }
    // A null hint gives the message no substitution variables.
    String[] sub_vars = (browse_dialog_hint != null) ? new String[] {browse_dialog_hint} : null;
    SystemMessagePackage smp = new SystemMessagePackage(remote_error, sub_vars);
    smp.setUserResponsibilityStatus(2);
    return smp;
  }

  private SystemMessagePackage getAppropriateNonLocalError ()
  {
    SystemMessage remote_error = SM_ERROR_FOLDER_NOT_LOCAL;
    switch (this.selection_type)
    {
      case SELECTION_TYPE_EXISTING_FILE_ONLY:
      case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
      case SELECTION_TYPE_NEW_FILE_ONLY:
        remote_error = SM_ERROR_FILE_NOT_LOCAL;
        break;
      case SELECTION_TYPE_EXISTING_PATH_ONLY:
      case SELECTION_TYPE_FILTERED_GROUP:
      case SELECTION_TYPE_INCLUDE_PATH:
      case SELECTION_TYPE_NEW_FOLDER_ONLY:
      case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
        remote_error = SM_ERROR_FOLDER_NOT_LOCAL;
        break;
    }
    SystemMessagePackage smp = new SystemMessagePackage(remote_error, null);
    smp.setUserResponsibilityStatus(2);
    return smp;
  }
}
