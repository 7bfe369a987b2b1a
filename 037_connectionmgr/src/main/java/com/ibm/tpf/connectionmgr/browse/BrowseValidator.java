/*
 * Checks paths picked in a browse dialog against a configured set of rules and returns the first
 * problem found as a SystemMessagePackage, or null when the path passes. The rules cover file
 * versus folder, existing versus new, local versus remote, host name, connection type, extension,
 * name pattern, permissions, duplicates, and caller-added validators. The setters configure the
 * instance first; then checkAllConditions runs the restriction checks, looks up the existing
 * parent, and hands off to checkAllNonRestrictableConditions for the extension, pattern,
 * permission and added-validator checks. A message whose indicator is 'E' counts as an error and
 * stops a scan, while any other message is kept as a warning and returned only when no error
 * occurs. getExistingParent caches its last lookup in last_parent_calculation, and
 * checkPermissionSettings reads that cache. The shared name_validator is reconfigured before each
 * use, and its latest result is kept in last_name_validation.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IResourceBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.MountPointInformation;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Each instance holds mutable settings from its setters, plus the parent-lookup cache and the last
 * name validation result, and the check methods read all of these, so finish configuring an
 * instance before validating paths with it.
 */
public class BrowseValidator {

    /**
     * All messages are fetched once, in the static initializer, from the plugin's default
     * instance, so ConnectionPlugin.getDefault() must already return a loaded plugin when this
     * class is first used.
     */
    public static final SystemMessage SM_ERROR_MISSING_OR_BROAD_FILE_NAME = ConnectionPlugin.getDefault().getPluginMessage("TPFR8038");
    public static final SystemMessage SM_ERROR_FILE_DOES_NOT_EXIST = ConnectionPlugin.getDefault().getPluginMessage("TPFR8039");
    public static final SystemMessage SM_ERROR_NO_FILE_PATTERN_ENTERED = ConnectionPlugin.getDefault().getPluginMessage("TPFR8029");
    public static final SystemMessage SM_ERROR_WRONG_CONNECTION_TYPE = ConnectionPlugin.getDefault().getPluginMessage("TPFR8040");
    public static final SystemMessage SM_ERROR_WRONG_HOST_NAME = ConnectionPlugin.getDefault().getPluginMessage("TPFR8041");
    public static final SystemMessage SM_ERROR_NON_EXISTING_PATH = ConnectionPlugin.getDefault().getPluginMessage("TPFR8042");
    public static final SystemMessage SM_ERROR_NON_REMOTE_FILE = ConnectionPlugin.getDefault().getPluginMessage("TPFR8043");
    public static final SystemMessage SM_ERROR_NON_REMOTE_FOLDER = ConnectionPlugin.getDefault().getPluginMessage("TPFR8044");
    public static final SystemMessage SM_ERROR_MULTIPLE_LOCATIONS = ConnectionPlugin.getDefault().getPluginMessage("TPFR8045");
    public static final SystemMessage SM_ERROR_WRONG_FILE_EXTENSION = ConnectionPlugin.getDefault().getPluginMessage("TPFR8046");
    public static final SystemMessage SM_ERROR_INVALID_FILE_NAME_PATTERN = ConnectionPlugin.getDefault().getPluginMessage("TPFR8047");
    public static final SystemMessage SM_ERROR_FILE_NOT_LOCAL = ConnectionPlugin.getDefault().getPluginMessage("TPFR8050");
    public static final SystemMessage SM_ERROR_FOLDER_NOT_LOCAL = ConnectionPlugin.getDefault().getPluginMessage("TPFR8051");

    // for multiple selection
    public static final SystemMessage SM_ERROR_DUPLICATE_FILES_SELECTED = ConnectionPlugin.getDefault().getPluginMessage("TPFR8057");
    /**
     * checkInterdependencies chooses between this message and the files variant based on
     * shouldBeDirectory: folder selection types get this message, and file and mixed types get the
     * files message.
     */
    public static final SystemMessage SM_ERROR_DUPLICATE_FOLDERS_SELECTED = ConnectionPlugin.getDefault().getPluginMessage("TPFR8058");

    /**
     * Used only by checkPermissionSettings; the folder messages name the existing parent's
     * absolute path, and the file messages name the existing child file's absolute path.
     */
    public static final SystemMessage SM_ERROR_FOLDER_MISSING_READ_PERMISSION = ConnectionPlugin.getDefault().getPluginMessage("TPFR8059");
    public static final SystemMessage SM_ERROR_FOLDER_MISSING_WRITE_PERMISSION = ConnectionPlugin.getDefault().getPluginMessage("TPFR8060");
    public static final SystemMessage SM_ERROR_FILE_MISSING_READ_PERMISSION = ConnectionPlugin.getDefault().getPluginMessage("TPFR8061");
    public static final SystemMessage SM_ERROR_FILE_MISSING_WRITE_PERMISSION = ConnectionPlugin.getDefault().getPluginMessage("TPFR8062");

    /**
     * The valid selection types run from 1 to 9; setSelectionCriteria ignores any value outside
     * that range, so the field keeps its default of SELECTION_TYPE_EXISTING_OR_NEW_FILE.
     */
    public static final int SELECTION_TYPE_EXISTING_FILE_ONLY = 1;
    public static final int SELECTION_TYPE_EXISTING_OR_NEW_FILE = 2;
    public static final int SELECTION_TYPE_EXISTING_PATH_ONLY = 3;
    public static final int SELECTION_TYPE_NEW_FILE_ONLY = 4;
    public static final int SELECTION_TYPE_NEW_FOLDER_ONLY = 5;
    public static final int SELECTION_TYPE_FILTERED_GROUP = 6;
    public static final int SELECTION_TYPE_INCLUDE_PATH = 7;
    public static final int SELECTION_TYPE_NEW_OR_EXISTING_PATH = 8;
    public static final int SELECTION_TYPE_EXISTING_FILE_OR_FOLDER = 9;
    /**
     * Serves as the upper bound in setSelectionCriteria, so it must equal the highest type
     * constant; adding a type also needs cases in the switches of shouldBeDirectory,
     * getExistingParent, isValidForSelectionType and the error pickers.
     */
    public static final int NUM_SELECTION_TYPES = 9;

    /**
     * setPermissionRequriements does not check its argument; checkPermissionSettings tests only
     * levels 1 and 2, so any other non-zero value gets through the outer test but never produces
     * an error.
     */
    public static final int PERMISSION_IRRELEVANT = 0;
    public static final int PERMISSION_READ_ACCESS_REQUIRED = 1;
    public static final int PERMISSION_WRITE_ACCESS_REQUIRED = 2;

    /**
     * setAcceptableConnectionType accepts only 1 to NUM_CONNECTION_TYPES; for example, 4 or 0 is
     * ignored and the previous value stays.
     */
    public static final int CONNECTION_TYPE_DSTORE_ONLY = 1;
    public static final int CONNECTION_TYPE_LOCAL_NFS_SMB = 2;
    public static final int CONNECTION_TYPE_ALL = 3;
    public static final int NUM_CONNECTION_TYPES = 3;

    /**
     * When substitution variables are allowed, checkPreConditions treats any input containing this
     * marker anywhere as acceptable without further checks.
     */
    public static final String SUB_VAR_PREFIX = "&";

    /**
     * checkAllConditions compares a path's system name with this value ignoring case, to spot
     * local paths while the host name default is still unset.
     */
    protected static final String LOCAL_HOST_TYPE_NAME = "Local";

    /**
     * Null means no host restriction; setSystemHostName turns an empty name into null, so
     * isValidHostName and isAcceptedConnection(IHost) then skip the name comparison.
     */
    private String acceptable_host_name = null;		// name of system we are remoting to
    /**
     * The constructor adds an all-files filter to this manager, so the extension and pattern
     * checks have something to match against even when setFileFilters is never called.
     */
    protected FilterSetManager file_type_manager;
    /**
     * One instance is shared by isValidForSelectionType, doesFileExistInFolder and
     * doesFolderExistInFolder, and each of them sets parent folder, folder flag and uniqueness
     * before validating, because leftover settings from the previous caller would change the
     * outcome.
     */
    private FileOrFolderNameValidator name_validator = null;
    /**
     * Read by both isAcceptedConnection overloads and by getAcceptedConnectionTypeNames; the
     * setter keeps it within 1 to NUM_CONNECTION_TYPES.
     */
    private int acceptable_connection_type = CONNECTION_TYPE_ALL;

    /**
     * Drives almost every check: which part of a path must exist, which name check runs, and which
     * error message is chosen.
     */
    protected int selection_type = SELECTION_TYPE_EXISTING_OR_NEW_FILE;
    /**
     * If this flag and restrict_to_local_only are both true, every non-null path fails, because a
     * local path fails isValidRemoteStatus and a non-local path fails isValidLocalStatus.
     */
    private boolean restrict_to_remote_only = false;
    private boolean restrict_to_local_only = false;
    /**
     * Created in the constructor and filled by addValidator; the validators run in the order they
     * were added, and the first 'E' result stops the rest from running.
     */
    private Vector<IBrowseDialogValidator> validators = null;

    // sometimes we want to store this info for later retrieval
    private SystemMessagePackage last_name_validation = null;

    /**
     * Read only by checkPreConditions, where it lets null or empty input bypass the other checks.
     */
    private boolean allow_blank_input = false;		// default to false. set to true to have default input
    private boolean allow_sub_vars = false;

    public static final char DEFAULT_SEPARATOR = ',';
    /**
     * The same character splits input in prepareUserInput and joins names in the getDisplayText
     * and getDelimited methods, so a separator that can appear inside a path would split that path
     * in two.
     */
    private char path_separator = DEFAULT_SEPARATOR;

    /**
     * Only stored here and returned by getAllowEnvironmentVariables; none of this code's checks
     * read it.
     */
    private boolean allow_environement_variables = false;

    private boolean show_files = false;

    /**
     * When false, prepareUserInput returns the whole input as a single element, even if it
     * contains the separator.
     */
    private boolean allow_multi_selection = false; // default to only single select

    // permission requirements
    private int permission_level = PERMISSION_IRRELEVANT;

    // keep track of the last parent we searched for
    LastParentInformation last_parent_calculation;
    
    
    //Are we restricting to objects on the same host (hostNameDefault)
    private boolean onSameHostOnly = false;
    /**
     * While onSameHostOnly is true and this is still null, checkAllConditions for arrays rejects
     * paths whose system is a local name and skips all checks for paths that have no host name.
     */
    private String hostNameDefault = null;
    
    /**
     * Only stored and returned here, together with customFilterPersistenceID, which
     * setAllowCustomFilterGroup sets at the same time.
     */
    private boolean allowCustomFilterGroup = false;
    private String customFilterPersistenceID = null;
    // ////////////////////////////////////////////////
    // //////// P U B L I C   M E T H O D S //////////////
    // ////////////////////////////////////////////////

    public BrowseValidator(int selection_type) {
        // The validator and the filter manager are created before setSelectionCriteria runs, so
        // every field the check methods use exists once the constructor returns.
        name_validator = new FileOrFolderNameValidator();
        file_type_manager = new FilterSetManager();
        file_type_manager.addAllFilesFilter();
        acceptable_connection_type = CONNECTION_TYPE_ALL;
        // An out-of-range type is dropped without notice, so new BrowseValidator(0) behaves like
        // SELECTION_TYPE_EXISTING_OR_NEW_FILE.
        setSelectionCriteria(selection_type);
        validators = new Vector<IBrowseDialogValidator>();
    }

    // use this to restrict to only showing objects on other systems
    public void setRemoteObjectOnly(boolean remote_only) {
        // Makes isValidRemoteStatus fail any path for which ConnectionPath reports isLocal().
        restrict_to_remote_only = remote_only;
    }

    // use this to restrict to only showing objects on the local file system --> this is the reverse of remote
    public void setLocalObjectOnly(boolean local_only) {
        // Makes isValidLocalStatus fail any path that is not local; setting this together with
        // remote-only rejects every path.
        restrict_to_local_only = local_only;
    }

    public void setFileFilters(FilterGroup[] groups) {
        // Replaces the groups used by the extension and name-pattern checks and by the pattern
        // lists shown in their error messages.
        file_type_manager.setGroups(groups);
    }

    public void setFileFilters(FilterGroup group) {
        file_type_manager.setGroup(group);
    }

    public void setDefaultExtension(String extension) {
        // The filter manager uses this when getAdjustedFileName is called for selection types that
        // may create a new file.
        file_type_manager.setDefaultExtension(extension);
    }

    public void setAcceptableConnectionType(int type_constant) {
        // Values outside 1..3 leave the current setting in place, so a bad constant never widens
        // or narrows the accepted connections.
        if (type_constant > 0 && type_constant <= NUM_CONNECTION_TYPES) {
            acceptable_connection_type = type_constant;
        }
    }

    public void setSystemHostName(String host_name) {
        // Both null and the empty string clear the restriction, so either one lets any host name
        // through.
        if (host_name != null && host_name.length() > 0) {
            acceptable_host_name = host_name;
        } else {
            acceptable_host_name = null;
        }
    }

    public void setAllowNoInput(boolean allow_empty_input) {
        allow_blank_input = allow_empty_input;
    }

    public void setAllowSubstitutionVariables(boolean allow_sub_vars) {
        this.allow_sub_vars = allow_sub_vars;
    }

    public void setPermissionRequriements(int permission_level_constant) {
        // The value is stored as given; only PERMISSION_READ_ACCESS_REQUIRED and
        // PERMISSION_WRITE_ACCESS_REQUIRED lead to any check.
        permission_level = permission_level_constant;
    }

    public void addValidator(IBrowseDialogValidator validator) {
        // Validators added here are called for single paths by checkUserRegisteredValidators and
        // for the whole selection by checkInterdependencies.
        validators.addElement(validator);
    }

    public void setMultiPathSeparator(char separator) {
        path_separator = separator;
    }

    public void setAllowEnvironementVariables(boolean allow_environment_variables) {
        allow_environement_variables = allow_environment_variables;
    }

    public void setShowFiles(boolean show_files) {
        this.show_files = show_files;
    }

    public void setAllowMultipleSelection(boolean allow) {
        allow_multi_selection = allow;
    }

    public int getAcceptableConnectionTypes() {
        return acceptable_connection_type;
    }

    public int getSelectionType() {
        return selection_type;
    }

    public FilterSetManager getFilterSetManager() {
        return file_type_manager;
    }

    public boolean isAcceptedConnection(IHost sc) {
        // Starts as true and is reduced in two stages: first the host name, then whether the
        // connection is local or remote compared with acceptable_connection_type.
        boolean acceptable = true;	// assume true until failures occur

        // first check to ensure host name matches up
        if (acceptable_host_name != null
            && !ConnectionPath.isSameHostName(sc.getHostName(), acceptable_host_name)) {
            // see if we are the local system and missed the name match
            if (sc.getHostName().equals("LOCALHOST")) {
                // ok
            } else {
                // A host name mismatch is excused only for a host named exactly LOCALHOST (the
                // comparison is case-sensitive); any other mismatch makes the connection
                // unacceptable.
                acceptable = false;
            }

        }

        // A local system is accepted when local, NFS and SMB connections are allowed, or when all
        // types are; for example, with CONNECTION_TYPE_DSTORE_ONLY a local host returns false.
        if (acceptable && sc.getSystemType().isLocal()) {
            // local system
            if (acceptable_connection_type == CONNECTION_TYPE_LOCAL_NFS_SMB || acceptable_connection_type == CONNECTION_TYPE_ALL) {
                acceptable = true;
            } else {
                acceptable = false;
            }
        }
        // non-local system... what type is it?
        else if (acceptable && (acceptable_connection_type == CONNECTION_TYPE_DSTORE_ONLY || acceptable_connection_type == CONNECTION_TYPE_ALL)) {
            // A non-local host that passed the name check is accepted for DSTORE_ONLY or ALL; the
            // final else also catches a host that already failed the name check, so it stays
            // false.
            acceptable = true;
        } else {
            acceptable = false;
        }
        return acceptable;
    }

    /**
     * Holds whatever the name validator returned last, whether from isValidForSelectionType or
     * from the doesFile/doesFolderExistInFolder helpers, so it describes the most recently
     * validated name.
     */
    protected SystemMessagePackage getLastNameExistanceMessage() {
        return last_name_validation;
    }

    public boolean getShowFiles() {
        return show_files;
    }

    /* adjusts the file name through the filter set manager when a file selection may be new */
    protected String getAdjustedFileName(String file_name) {
        // Only the two types that may create a file go through the filter manager; all other types
        // get the name back unchanged.
        if (selection_type == SELECTION_TYPE_EXISTING_OR_NEW_FILE || selection_type == SELECTION_TYPE_NEW_FILE_ONLY) {
            file_name = file_type_manager.getAdjustedFileName(file_name, false);
        }
        return file_name;
    }

    /**
     * Returns ConnectionPath.IS_NOT_DIRECTORY when a file is expected, IS_DIRECTORY when a folder
     * is expected and NOT_SURE_IF_IT_IS_DIRECTORY when either is allowed;
     * SELECTION_TYPE_EXISTING_FILE_OR_FOLDER keeps that default. The extension, name pattern,
     * permission and duplicate checks branch on these values.
     */
    public int shouldBeDirectory() {
        // Any selection_type outside the listed cases also keeps this default, so it is treated as
        // a mixed file-or-folder selection.
        int result = ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY; // default to any file or directory
        switch (selection_type) {
            case SELECTION_TYPE_EXISTING_FILE_ONLY:
            case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
            case SELECTION_TYPE_NEW_FILE_ONLY:
                result = ConnectionPath.IS_NOT_DIRECTORY;
                break;

            case SELECTION_TYPE_EXISTING_PATH_ONLY:
            case SELECTION_TYPE_NEW_FOLDER_ONLY:
            case SELECTION_TYPE_INCLUDE_PATH:
            case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
                result = ConnectionPath.IS_DIRECTORY;
                break;

            case SELECTION_TYPE_FILTERED_GROUP:
                result = ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY;
                break;
        }
        return result;
    }

    public SystemMessagePackage checkAllConditions(ISupportedBaseItem[] items, ConnectionPath[] all_input) {
        // items runs parallel to all_input: when items is not null, it needs an entry for every
        // path index, because items[i] supplies that path's project.
        SystemMessagePackage last_warning = null;
        SystemMessagePackage last_error = null;

        if (last_error == null) {
            for (int i = 0; all_input != null && i < all_input.length; i++) {
                ConnectionPath next_to_check = all_input[i];

                // Only items backed by a workspace resource yield a project; other items, or a
                // null items array, give null, and the parent lookup then runs without a project.
                IProject project = items != null ? getProjectParent(items[i]) : null;

                SystemMessagePackage smp = null;
                // while the host name default is not set yet, a path without a host name is taken
                // to be on that host and is not checked further
                boolean on_unknown_host = false;
                // A local or TPF-local system name is rejected with the non-remote message, and
                // because the hint is null the message has no substitution values.
                if (isOnSameHostOnly() && getHostNameDefault() == null) {
                    String host_name = next_to_check.getRemoteSystemName();
                    on_unknown_host = host_name == null;
                    if (host_name != null && (host_name.equalsIgnoreCase(LOCAL_HOST_TYPE_NAME) || host_name.equals(DisconnectModeStatusManager.LOCAL_SYSTEM_TYPE_NAME_TPF))) {
                        String HINT = null;
                        smp = getAppropriateNonRemoteError(next_to_check, HINT);
                    }
                }
                // A path with no host name gets no per-path checks while the default host is
                // unset, though it still takes part in the duplicate check below.
                if (smp == null && !on_unknown_host) {
                    smp = checkAllConditions(project, next_to_check);
                }
                
                // The first error ends the scan at once; each warning replaces the one before it,
                // so only the last warning found survives.
                if (smp != null) {
                    if (smp.getIndicator() == 'E') {
                        last_error = smp;
                        break;
                    } else {
                        last_warning = smp;
                    }
                }
            }
        }

        // now we have a collection...
        if (last_error == null) {
            // The duplicate and collective-validator checks run only when no single path produced
            // an error.
            SystemMessagePackage smp = checkInterdependencies(all_input);
            if (smp != null) {
                if (smp.getIndicator() != 'E') {
                    last_warning = smp;
                } else {
                    last_error = smp;
                }
            }
        }

        // Any error wins over a warning; null means every path and the collection as a whole
        // passed.
        if (last_error != null) {
            return last_error;
        } else {
            return last_warning;
        }
    }

    /**
     * Runs the restriction checks in a fixed order (remote status, local status, host name,
     * existing parent, selection-type rules, connection type), and the first failure becomes the
     * result.
     */
    public SystemMessagePackage checkAllConditions(IProject project, ConnectionPath result) {
        SystemMessagePackage error_message = null;
        if (!isValidRemoteStatus(result)) {
            String HINT = null;
            // No hint is given here, so the non-remote message is built with no substitution
            // values.
            error_message = getAppropriateNonRemoteError(result, HINT);
        } else if (!isValidLocalStatus(result)) {
            error_message = getAppropriateNonLocalError(result);
        } else if (!isValidHostName(result.getRemoteSystemName())) {
            // The message is filled with the host name the user entered, followed by the host name
            // that is required.
            error_message = new SystemMessagePackage(SM_ERROR_WRONG_HOST_NAME, new String[] {
                result.getRemoteSystemName(), acceptable_host_name });
            error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
        } else {
            // at this point we either have a parent or null, null meaning no part of the path could be located
            ISupportedBaseItem parent = getExistingParent(project, result);
            // A null parent means getExistingParent could not find the part of the path that the
            // selection type needs to exist, or, for NEW_OR_EXISTING_PATH, no part of the path
            // exists at all.
            if (parent == null) {
                // we have a problem
                error_message = new SystemMessagePackage(SM_ERROR_NON_EXISTING_PATH, new String[] { result.getPath() });
                error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
            } else {
                // The connection type is checked only after the selection-type rules pass, so a
                // missing file is reported ahead of a wrong connection.
                error_message = isValidForSelectionType(result, parent);
                if (error_message == null && !isAcceptedConnection(parent)) {
                    // we have the wrong type of connection
                    String wrong_type = ConnectionManagerHelper.getConnectionTypeLabel(parent);
                    // The message shows the parent's own connection type label next to the list of
                    // accepted types built by getAcceptedConnectionTypeNames.
                    String correct_type = getAcceptedConnectionTypeNames();
                    error_message = new SystemMessagePackage(SM_ERROR_WRONG_CONNECTION_TYPE, new String[] { wrong_type, correct_type });
                    error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                }
            }
        }

        if (error_message == null) {
            // Passing a null instruction means a non-remote failure at that stage would produce a
            // message with no substitution values.
            return checkAllNonRestrictableConditions(project, result, null);
        }

        return error_message;
    }

    /**
     * Checks remote status, local status, extension, name pattern and permissions in that order;
     * the registered validators run only when none of these failed.
     */
    public SystemMessagePackage checkAllNonRestrictableConditions(IProject project, ConnectionPath cp, String remote_browse_instruction) {
        SystemMessagePackage error_message = null;

        if (!isValidRemoteStatus(cp)) {
            // The instruction text becomes the only substitution value of the non-remote message
            // when it is not null.
            error_message = getAppropriateNonRemoteError(cp, remote_browse_instruction);
        } else if (!isValidLocalStatus(cp)) {
            error_message = getAppropriateNonLocalError(cp);
        } else if (hasInvalidFileExtension(cp)) {
            // bad file extension
            String extension = cp.getFileExtension();
            // The message lists the offending extension followed by every pattern the filter
            // manager holds.
            String valid_extensions = file_type_manager.getAllPatterns(true, true, true);
            error_message = new SystemMessagePackage(SM_ERROR_WRONG_FILE_EXTENSION, new String[] { extension, valid_extensions });
            error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
        } else if (!hasValidNamePattern(cp)) {
            String file_name = cp.getFilter();
            String valid_patterns = file_type_manager.getAllPatterns(true, false, false);
            error_message = new SystemMessagePackage(SM_ERROR_INVALID_FILE_NAME_PATTERN, new String[] { file_name, valid_patterns });
            // Only the name-pattern failure is marked PASSIVE_ERROR; the other failures in this
            // method are marked PROACTIVE_ERROR.
            error_message.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
        } else {
            // check for the correct permissions
            error_message = checkPermissionSettings(project, cp);
        }

        if (error_message == null) {
            // Registered validators are reached only when every built-in check returned null.
            error_message = checkUserRegisteredValidators(cp);
        }
        return error_message;

    }

    public SystemMessagePackage checkAllNonRestrictableConditions(ISupportedBaseItem[] items, ConnectionPath[] connection_paths, String browse_instructions) {
        SystemMessagePackage last_warning = null;
        SystemMessagePackage last_error = null;

        for (int i = 0; connection_paths != null && i < connection_paths.length; i++) {
            ConnectionPath next_to_check = connection_paths[i];

            // Each path is checked with a null project, so any parent lookup inside the permission
            // check runs without a project.
            SystemMessagePackage smp = checkAllNonRestrictableConditions(null, next_to_check, browse_instructions);
            if (smp != null) {
                if (smp.getIndicator() == 'E') {
                    last_error = smp;
                    break;
                } else {
                    last_warning = smp;
                }
            }
        }

        // now we have a collection...
        if (last_error == null) {
            // As in the restriction variant, duplicates and collection-level validators are
            // checked only when no path produced an error.
            SystemMessagePackage smp = checkInterdependencies(connection_paths);
            if (smp != null) {
                if (smp.getIndicator() != 'E') {
                    last_warning = smp;
                } else {
                    last_error = smp;
                }
            }
        }

        if (last_error != null) {
            return last_error;
        } else {
            return last_warning;
        }
    }

    private IProject getProjectParent(ISupportedBaseItem item) {
        if (item instanceof IResourceBaseItem) {
            IResourceBaseItem baseItem = (IResourceBaseItem) item;
            // A resource-backed item reports the project that owns its underlying resource; this
            // is how the array overload of checkAllConditions finds a project for each path.
            return baseItem.getBaseResource().getProject();
        }

        // Items not backed by a workspace resource have no project.
        return null;
    }

    public SystemMessagePackage checkUserRegisteredValidators(ConnectionPath cp) {
        // Returns the first error found, otherwise the last warning; for example, with validators
        // returning warning W, then null, then error E, the result is E, while with W followed by
        // null the result falls back to W.
        SystemMessagePackage error_message = null;
        SystemMessagePackage last_warning = null;

        // The loop ends on the first 'E'; after that, error_message still holds that error, so the
        // fallback below does not replace it.
        Iterator<IBrowseDialogValidator> i = validators.iterator();
        while (i.hasNext()) {
            IBrowseDialogValidator validator = i.next();
            error_message = validator.validate(cp);
            if (error_message != null) {
                if (error_message.getIndicator() == 'E') {
                    // it isn't good
                    break;
                } else {
                    last_warning = error_message;
                }
            }
        }

        if (error_message == null) {
            error_message = last_warning;
        }

        return error_message;
    }

    /**
     * After verifying all the constituant files and folders collectively constitute a proper multiple selection, check user registered validators. Although we
     * verify the collection of paths here, the individual paths are non-homogeneous; that is, they may come from different locations and have different names only
     * the conditions that apply to them as a collection should be verified in this method
     */
    public SystemMessagePackage checkInterdependencies(ConnectionPath[] all_selected_paths) {
        SystemMessagePackage error_message = null;
        SystemMessagePackage last_warning = null;

        if (all_selected_paths != null) {
            for (int i = 0; i < all_selected_paths.length; i++) {
                for (int j = i + 1; j < all_selected_paths.length; j++) {
                    // The scan goes on after a match, so when several pairs are equal, the message
                    // built for the last pair found is the one kept.
                    if (all_selected_paths[i].equals(all_selected_paths[j])) {
                        // Only folder selection types get the folders message; file and mixed
                        // types get the files message.
                        if (shouldBeDirectory() == ConnectionPath.IS_DIRECTORY) {
                            error_message = new SystemMessagePackage(SM_ERROR_DUPLICATE_FOLDERS_SELECTED, new String[] { all_selected_paths[i]
                                .getUnqualifiedName(true) });
                            error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                        } else {
                            error_message = new SystemMessagePackage(SM_ERROR_DUPLICATE_FILES_SELECTED, new String[] { all_selected_paths[i]
                                .getUnqualifiedName(false) });

                            error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                        }
                    }
                }
            }
        }

        // A duplicate error skips the registered validators completely; otherwise each one is
        // called with the whole array through its array overload.
        if (error_message == null) {
            // loop through all user defined validators
            Iterator<IBrowseDialogValidator> i = validators.iterator();
            while (i.hasNext()) {
                IBrowseDialogValidator validator = i.next();
                error_message = validator.validate(all_selected_paths);
                if (error_message != null) {
                    if (error_message.getIndicator() == 'E') {
                        // it isn't good
                        break;
                    } else {
                        last_warning = error_message;
                    }
                }
            }
        }

        // When the last validator returned null, the most recent warning is reported instead,
        // following the same rule as checkUserRegisteredValidators.
        if (error_message == null) {
            error_message = last_warning;
        }

        return error_message;
    }

    /**
     * Works out which part of the path must already exist for the current selection type, looks it
     * up, and stores the path and the result in last_parent_calculation, which also decides the
     * return value.
     */
    public ISupportedBaseItem getExistingParent(IProject project, ConnectionPath input) {
        if (input != null) {
            ConnectionPath portion_that_must_exist = null;
            switch (this.selection_type) {
                case SELECTION_TYPE_EXISTING_FILE_ONLY:
                case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
                case SELECTION_TYPE_EXISTING_PATH_ONLY:
                case SELECTION_TYPE_NEW_FILE_ONLY:
                case SELECTION_TYPE_FILTERED_GROUP:		// must the parent be there for the filter group. the answer is yes
                case SELECTION_TYPE_INCLUDE_PATH:
                case SELECTION_TYPE_EXISTING_FILE_OR_FOLDER:
                    // For these types the whole input path is looked up as it was entered.
                    portion_that_must_exist = input;
                    break;
                case SELECTION_TYPE_NEW_FOLDER_ONLY:
                    // A new folder only needs its parent to exist, so a copy of the input with its
                    // path cut back to the parent is looked up, leaving the input itself
                    // unchanged.
                    portion_that_must_exist = new ConnectionPath(input);
                    portion_that_must_exist.setPath(ConnectionPath.getParentPath(input.getPath()));
                    break;
                case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
                    // Here the deepest existing folder on the path is enough; its own connection
                    // path becomes the portion to look up.
                    ISupportedBaseItem existing_parent = ConnectionManager.findLastExistingFolderOnPath(input);
                    if (existing_parent != null) {
                        // For example, if only /a exists of /a/b/c, the lookup below runs on /a's
                        // connection path.
                        portion_that_must_exist = existing_parent.getConnectionPath();
                    } else {
                        // nothing on the path exists
                        ConnectionPlugin
                            .writeTrace(
                                getClass().getName(),
                                ExtendedString.substituteOneVariableInError("No portion of the path {0} exists.", input),
                                100, Thread.currentThread());
                    }
                    // When nothing on the path exists, the portion stays null and the cache is
                    // cleared in the branch below.
                    break;
                default:
                    break;
            }

            // The cache is reused when the new portion is on the same system as the last one and
            // equal to it up to the filter pattern, which avoids querying again.
            if (portion_that_must_exist != null) {
                boolean found_using_shortcut = false;
                if (last_parent_calculation != null) {
                    if (portion_that_must_exist.isOnSameSystem(last_parent_calculation.last_connection_path_used)) {
                        if (portion_that_must_exist.isEqualUpToFilterPattern(last_parent_calculation.last_connection_path_used)) {
                            // Once this flag is set, the stored result is returned without a
                            // query, including a null result stored by an earlier failed lookup.
                            found_using_shortcut = true; // reuse the previous lookup

                            if (last_parent_calculation.last_remote_result == null) {
                                final boolean IS_FOLDER = true;
                                final boolean IGNORE_CASE = false;

                                if (last_parent_calculation.last_remote_result != null // previous run must be valid folder
                                && FilePatternMatcher.isChildOfPath(last_parent_calculation.last_connection_path_used.getPath(), 
                                    portion_that_must_exist.getPath(), IGNORE_CASE, IS_FOLDER)) {
                                    found_using_shortcut = true;

                                    // we can do this and still not have to query
                                    String relative_path = MountPointInformation.makePathRelative(last_parent_calculation.last_connection_path_used.getPath(),
                                        portion_that_must_exist.getPath());

                                    ISupportedBaseItem existing_child_folder = last_parent_calculation.last_remote_result.getNestedChildFolder(relative_path);

                                    last_parent_calculation = new LastParentInformation(portion_that_must_exist, existing_child_folder);
                                }

                            }

                        }
                    }
                }

                // Queries the connection manager for the portion; the result, which may be null,
                // is returned through last_parent_calculation.
                if (!found_using_shortcut) {
                    // find this guy
                    ISupportedBaseItem parent_reference = null;
                    LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(project, portion_that_must_exist, true, true);
                    parent_reference = result.getResult();

                    // no matter what, store this information off
                    last_parent_calculation = new LastParentInformation(portion_that_must_exist, parent_reference);
                }

            } else {
                // always remember to set this to null
                last_parent_calculation = null;
                // A null portion is expected only for NEW_OR_EXISTING_PATH when nothing on the
                // path exists; for any other type a trace is written.
                if (selection_type != SELECTION_TYPE_NEW_OR_EXISTING_PATH) {
                    ConnectionPlugin.writeTrace(getClass().getName(), "Reached code we should not be in.", 40);
                }
            }
        } else {
            // A null input clears the cache so a stale parent is not returned or reused later.
            last_parent_calculation = null;
        }
        // The result always comes from the cache field, so the cache and the return value always
        // agree.
        if (last_parent_calculation != null) {
            return last_parent_calculation.last_remote_result;
        } else {
            return null;
        }

    }

    /**
     * Applies the per-type rule to a path whose required part already exists; a null parent or
     * input skips every check and returns null.
     */
    public SystemMessagePackage isValidForSelectionType(ConnectionPath input, ISupportedBaseItem parent) {
        SystemMessagePackage error_message = null;
        if (parent != null && input != null) {
            switch (this.selection_type) {

                case SELECTION_TYPE_EXISTING_FILE_ONLY: {
                    String name_error = null;

                    // The file is looked up in the parent by the path's filter part, which holds
                    // the file name for file selections.
                    ISupportedBaseItem child_file = parent.getChildFile(input.getFilter());
                    if (child_file == null || !child_file.exists()) {
                        name_error = parent.getName();
                    }

                    if (name_error != null) {
                        // The message names the missing file and the parent folder in which it was
                        // looked for.
                        error_message = new SystemMessagePackage(SM_ERROR_FILE_DOES_NOT_EXIST, new String[] { input.getFilter(), name_error });

                        error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);

                    }
                    break;
                }

                case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
                    // A broad input is rejected with the missing-or-broad message, filled with the
                    // filter and the parent's name.
                    if (input.isBroad()) {
                        String parent_name = parent.getName();
                        error_message = new SystemMessagePackage(SM_ERROR_MISSING_OR_BROAD_FILE_NAME, new String[] { input.getFilter(), parent_name });
                        error_message.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
                    } else {
                        name_validator.setParentFolder(parent.getValidationFolder());
                        name_validator.setIsFolder(false);
                        // Uniqueness is not checked here because the chosen file is allowed to
                        // exist already.
                        name_validator.setCheckUniqueNames(false);
                        last_name_validation = name_validator.validateReturnSystemMessage(input.getFilter());
                        error_message = last_name_validation;
                    }
                    break;

                case SELECTION_TYPE_EXISTING_PATH_ONLY:
                case SELECTION_TYPE_INCLUDE_PATH:
                    // nothing new to check; for this selection type, we are fine and dandy
                    break;

                case SELECTION_TYPE_NEW_FILE_ONLY:
                    name_validator.setParentFolder(parent.getValidationFolder());
                    name_validator.setIsFolder(false);
                    // A new file must not clash with an existing name, so uniqueness is switched
                    // on.
                    name_validator.setCheckUniqueNames(true);
                    last_name_validation = name_validator.validateReturnSystemMessage(input.getFilter());
                    error_message = last_name_validation;

                    break;

                case SELECTION_TYPE_NEW_FOLDER_ONLY:
                    name_validator.setParentFolder(parent.getValidationFolder());
                    name_validator.setIsFolder(true);
                    name_validator.setCheckUniqueNames(true);
                    // A new folder's name is the last segment of the path, not the filter, and it
                    // is validated against its parent.
                    last_name_validation = name_validator.validateReturnSystemMessage(ConnectionPath.getFileNameOnly(input.getPath()));
                    error_message = last_name_validation;
                    break;

                case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
                    name_validator.setParentFolder(parent.getValidationFolder());
                    name_validator.setIsFolder(true);
                    // Uniqueness is off because the folder may already exist.
                    name_validator.setCheckUniqueNames(false);
                    last_name_validation = name_validator.validateReturnSystemMessage(ConnectionPath.getFileNameOnly(input.getPath()));
                    error_message = last_name_validation;
                    break;

                case SELECTION_TYPE_FILTERED_GROUP:
                    // A filtered group needs a non-empty pattern; an empty one gives a message
                    // with no substitution values.
                    if (input.getFilter() == null || input.getFilter().length() == 0) {
                        error_message = new SystemMessagePackage(SM_ERROR_NO_FILE_PATTERN_ENTERED, null);
                        error_message.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
                    }
                    break;

                case SELECTION_TYPE_EXISTING_FILE_OR_FOLDER: {
                    String name_error = null;
                    // A broad input needs no child lookup; otherwise the named file must exist in
                    // the parent, as for SELECTION_TYPE_EXISTING_FILE_ONLY.
                    if (input.isBroad()) {
                        // a broad path names a folder; nothing to check
                    } else {
                        ISupportedBaseItem child_file = parent.getChildFile(input.getFilter());
                        if (child_file == null || !child_file.exists()) {
                            name_error = parent.getName();
                        }
                    }
                    if (name_error != null) {
                        error_message = new SystemMessagePackage(SM_ERROR_FILE_DOES_NOT_EXIST, new String[] { input.getFilter(), name_error });
                        error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                    }
                    break;
                }

            }
        }
        return error_message;
    }

    // ////////////////////////////////////////////////
    // ////// C H E C K   R E S T R I C T I O N //////////
    // ////////////////////////////////////////////////

    // the definitive boolean method for determining if the chosen name is acceptable
    public boolean isValidHostName(String name) {
        // With no required host every name is valid, null included; otherwise
        // ConnectionPath.isSameHostName decides.
        boolean valid_host = true;
        if (acceptable_host_name != null && !ConnectionPath.isSameHostName(name, acceptable_host_name)) {
            // we have the wrong host
            valid_host = false;
        }
        return valid_host;
    }

    // the definitive boolean method for determining if the connection type is acceptable
    public boolean isAcceptedConnection(ISupportedBaseItem existing) {
        // Only DSTORE_ONLY and LOCAL_NFS_SMB restrict anything; for example, under LOCAL_NFS_SMB a
        // remote item is accepted only when it is mounted or disconnected.
        boolean valid_type = true;
        if (acceptable_connection_type != CONNECTION_TYPE_ALL) {
            switch (acceptable_connection_type) {
                case CONNECTION_TYPE_DSTORE_ONLY:
                    if (!existing.isConnectionTypeDSTORE()) {
                        // we have the wrong connection type
                        valid_type = false;
                    }
                    break;

                case CONNECTION_TYPE_LOCAL_NFS_SMB:
                    if (existing.isRemote() && !existing.isConnectionTypeMounted() && !existing.isConnectionTypeDisconnected()) {
                        // we have the wrong connection type
                        valid_type = false;
                    }
                    break;
            }
        }
        // we should be good to go
        return valid_type;
    }

    // return all the names of the accepted connection types
    public String getAcceptedConnectionTypeNames() {
        // Joins the labels of each accepted type with ", "; the same label indices feed both the
        // ALL list and the narrower lists.
        String accepted_connections = null;
        if (acceptable_connection_type == CONNECTION_TYPE_ALL) {
            accepted_connections = ConnectionManagerHelper.getConnectionTypeLabel(0);
            accepted_connections += ", " + ConnectionManagerHelper.getConnectionTypeLabel(1);
            accepted_connections += ", " + ConnectionManagerHelper.getConnectionTypeLabel(4);
        } else if (acceptable_connection_type == CONNECTION_TYPE_DSTORE_ONLY) {
            accepted_connections = ConnectionManagerHelper.getConnectionTypeLabel(0);
        } else if (acceptable_connection_type == CONNECTION_TYPE_LOCAL_NFS_SMB) {
            accepted_connections = ConnectionManagerHelper.getConnectionTypeLabel(1);
            accepted_connections += ", " + ConnectionManagerHelper.getConnectionTypeLabel(4);
        }
        return accepted_connections;
    }

    public boolean isValidRemoteStatus(ConnectionPath cp) {
        boolean valid = true; // assume for now
        // A null path always passes, and so does any path while the remote-only restriction is
        // off.
        if (restrict_to_remote_only && cp != null && cp.isLocal()) {
            valid = false;
        }
        return valid;
    }

    public boolean isValidLocalStatus(ConnectionPath cp) {
        boolean valid = true; // assume for now
        // A null path always passes; when the local-only restriction is on, only paths reporting
        // isLocal() pass.
        if (restrict_to_local_only && cp != null && !cp.isLocal()) {
            valid = false;
        }
        return valid;
    }

    // checks read or write permission on the selected file, or on the parent folder for folder selections
    private SystemMessagePackage checkPermissionSettings(IProject project, ConnectionPath input) {
        // Permissions are read from the item found by getExistingParent, so without an existing
        // parent, or when permissions are irrelevant, no error is returned.
        ISupportedBaseItem parent = getExistingParent(project, input);
        SystemMessagePackage permission_error = null;
        if (parent != null && permission_level != PERMISSION_IRRELEVANT) {
            // Folder and mixed selection types check permissions on the parent item itself, not on
            // a child.
            if (shouldBeDirectory() == ConnectionPath.IS_DIRECTORY || shouldBeDirectory() == ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY) {
                // folder checks
                if (permission_level == PERMISSION_READ_ACCESS_REQUIRED && !parent.canRead()) {
                    permission_error = new SystemMessagePackage(SM_ERROR_FOLDER_MISSING_READ_PERMISSION, new String[] { parent.getAbsoluteName() });
                    permission_error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                } else if (permission_level == PERMISSION_WRITE_ACCESS_REQUIRED && !parent.canWrite()) {
                    permission_error = new SystemMessagePackage(SM_ERROR_FOLDER_MISSING_WRITE_PERMISSION, new String[] { parent.getAbsoluteName() });
                    permission_error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                }
            } else {
                // file checks
                ISupportedBaseItem child_file = parent.getChildFile(input.getFilter());
                if (child_file != null && child_file.exists()) {
                    if (permission_level == PERMISSION_READ_ACCESS_REQUIRED && !child_file.canRead()) {
                        permission_error = new SystemMessagePackage(SM_ERROR_FILE_MISSING_READ_PERMISSION, new String[] { child_file.getAbsoluteName() });
                        permission_error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                    } else if (permission_level == PERMISSION_WRITE_ACCESS_REQUIRED && !child_file.canWrite()) {
                        permission_error = new SystemMessagePackage(SM_ERROR_FILE_MISSING_WRITE_PERMISSION, new String[] { child_file.getAbsoluteName() });
                        permission_error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                    }
                }
            }
        }
        return permission_error;
    }

    // very simply checks for pre-conditions that make it ok to bypass all other checks
    // this includes things like empty string or var string
    // for a system that allows blank input, only return true if fully blank
    // for a system that allows var substition allowed only if an input value stands out as containing a var.
    public boolean checkPreConditions(String[] user_input) {
        // Returns true when the input may bypass every other check; false means the normal
        // validation must run.
        boolean valid = false;
        // we are blank
        if (allow_blank_input && (user_input == null || user_input.length == 0 || user_input[0] == null || user_input[0].length() == 0)) {
            valid = true;
        }

        if (!valid && allow_sub_vars) {
            // check for "&" <-- should be valid
            for (int i = 0; user_input != null && i < user_input.length; i++) {
                String next_input = user_input[i];

                if (next_input != null && next_input.indexOf(SUB_VAR_PREFIX) >= 0) {
                    valid = true; // short circuit
                    break;
                }
            }
        }

        return valid;
    }

    /**
     * use this method to solely check for invalid file extensions
     */
    public boolean hasInvalidFileExtension(ConnectionPath input) {
        // Extensions are checked only when a file is expected, that is when shouldBeDirectory()
        // returns IS_NOT_DIRECTORY. Folder and mixed selections never fail here, and neither does a null input.
        boolean has_wrong_extension = false;

        if (shouldBeDirectory() != ConnectionPath.IS_NOT_DIRECTORY) {
            // we can't have an extension yet
            has_wrong_extension = false;
        } else if (input != null) {
            // Only file types reach this branch, where the filter part of the path is tested
            // against the known extensions.
            has_wrong_extension = file_type_manager.hasInvalidExtension(input.getFilter());
        } else {
            has_wrong_extension = false;
        }

        return has_wrong_extension;
    }

    public boolean hasValidNamePattern(ConnectionPath input) {
        // special return cases
        boolean valid = false;
        // Folder and mixed types always pass; a null input with a file type returns false.
        if (shouldBeDirectory() != ConnectionPath.IS_NOT_DIRECTORY) {
            valid = true;
        } else if (input != null) {
            valid = file_type_manager.isFileNameAMatch(input.getFilter());
        }

        return valid;
    }

    /**
     * splits the input into its separate paths when multiple selection is allowed
     */
    public String[] prepareUserInput(String input) {
        // For example, with ',' as separator, "a.c, ,b.c" gives three tokens; the blank middle
        // token is trimmed away and dropped, leaving {"a.c", "b.c"}.
        if (getAllowMultipleSelection() && input != null && input.length() > 0) {
            // go ahead and divide up the string now
            StringTokenizer all_paths = new StringTokenizer(input, "" + getPathSeparator());
            // The array is sized from the raw token count before blanks are removed, which is why
            // it may need shrinking below.
            String[] all_path_strings = new String[all_paths.countTokens()];
            int count = 0;
            while (all_paths.hasMoreTokens()) {
                String nextToken = all_paths.nextToken().trim();
                if (nextToken.length() > 0) {
                    all_path_strings[count++] = nextToken;
                }
            }

            // When blank tokens were dropped, the filled entries are copied into an array of the
            // exact size so no null slots remain.
            if (count != all_path_strings.length) {
                // some whitespace skipped causing different array size
                // create the new one
                String[] reducedPaths = new String[count];
                for (int i = 0; i < count; i++) {
                    reducedPaths[i] = all_path_strings[i];
                }
                all_path_strings = reducedPaths;
            }

            return all_path_strings;
        } else {
            // just give back what was input
            return new String[] { input };
        }
    }

    /**
     * Joins the display names of the paths with the path separator and skips null entries.
     */
    public String getDisplayText(ConnectionPath[] all_paths) {
        String text = "";
        if (all_paths != null) {
            for (int i = 0; i < all_paths.length; i++) {
                ConnectionPath next = all_paths[i];
                if (next != null) {
                    if (i == 0) {
                        text = next.getDisplayName();
                    } else {
                        text = text + getPathSeparator() + next.getDisplayName();
                    }
                }
            }
        }

        return text;
    }

    /**
     * Joins the strings with the path separator and skips null entries, mirroring the
     * ConnectionPath overload.
     */
    public String getDisplayText(String[] input_strings) {
        String text = "";
        if (input_strings != null) {
            for (int i = 0; i < input_strings.length; i++) {
                String next = input_strings[i];
                if (next != null) {
                    if (i == 0) {
                        text = next;
                    } else {
                        text = text + getPathSeparator() + next;
                    }
                }
            }
        }

        return text;
    }

    /**
     * Does nothing when either argument is null, so callers can pass a null check result directly.
     */
    public void displayInTitleAreaDialog(SystemMessagePackage message_info, TitleAreaDialog dialog) {
        if (message_info != null && dialog != null) {
            message_info.displayInTitleAreaDialog(dialog);
        }
    }

    public char getPathSeparator() {
        return path_separator;
    }

    // the file name is the filter part of each path
    public String getDelimitedFileNamesFor(ConnectionPath[] all_paths) {
        // Joins the non-empty filter parts; for example, paths with filters "a.c", "" and "b.c"
        // give "a.c,b.c" with the default separator. Every element must be non-null.
        String name_list = "";

        if (all_paths != null) {

            boolean already_added_one = false;
            for (int i = 0; i < all_paths.length; i++) {
                String next_name = all_paths[i].getFilter();
                if (next_name != null && next_name.length() > 0) {
                    if (!already_added_one) {
                        name_list = next_name;
                        already_added_one = true;
                    } else {
                        name_list += getPathSeparator() + next_name;
                    }
                }
            }
        }

        return name_list;
    }

    /**
     * Same joining rule as for file names, but each part is the unqualified name obtained with the
     * folder flag set to true.
     */
    public String getDelimitedFolderNamesFor(ConnectionPath[] all_paths) {
        String name_list = "";

        if (all_paths != null) {

            boolean already_added_one = false;
            for (int i = 0; i < all_paths.length; i++) {
                String next_name = all_paths[i].getUnqualifiedName(true);
                if (next_name != null && next_name.length() > 0) {
                    if (!already_added_one) {
                        name_list = next_name;
                        already_added_one = true;
                    } else {
                        name_list += getPathSeparator() + next_name;
                    }
                }
            }
        }

        return name_list;
    }

    // do we allow a variable in a directory like &tpf% for instance
    public boolean getAllowEnvironmentVariables() {
        return allow_environement_variables;
    }

    public boolean getAllowMultipleSelection() {
        return allow_multi_selection;
    }

    // tells whether the selection type permits choosing a folder
    protected boolean doesSelectionTypeAllowFolderSelection() {
        // File-only types forbid folders; every other known type allows them, and so does any
        // unknown type through the default value.
        boolean allow_folder = true;
        switch (selection_type) {
            case SELECTION_TYPE_EXISTING_FILE_ONLY:
            case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
            case SELECTION_TYPE_NEW_FILE_ONLY:
                allow_folder = false;
                break;

            case SELECTION_TYPE_FILTERED_GROUP:
            case SELECTION_TYPE_EXISTING_PATH_ONLY:
            case SELECTION_TYPE_NEW_FOLDER_ONLY:
            case SELECTION_TYPE_INCLUDE_PATH:
            case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
            case SELECTION_TYPE_EXISTING_FILE_OR_FOLDER:
                allow_folder = true;
                break;
        }

        return allow_folder;
    }

    protected boolean includeSubdirectoriesByDefault() {
        // The split between types matches doesSelectionTypeAllowFolderSelection, but an unknown
        // type defaults to false here.
        boolean include_subdirectories = false;
        switch (selection_type) {
            case SELECTION_TYPE_EXISTING_FILE_ONLY:
            case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
            case SELECTION_TYPE_NEW_FILE_ONLY:
                include_subdirectories = false;
                break;

            case SELECTION_TYPE_FILTERED_GROUP:
            case SELECTION_TYPE_EXISTING_PATH_ONLY:
            case SELECTION_TYPE_NEW_FOLDER_ONLY:
            case SELECTION_TYPE_INCLUDE_PATH:
            case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
            case SELECTION_TYPE_EXISTING_FILE_OR_FOLDER:
                include_subdirectories = true;
                break;
        }

        return include_subdirectories;
    }

    /**
     * Returns true whenever the validator reports any message with uniqueness switched on, and
     * that message is also stored in last_name_validation for later retrieval.
     */
    protected boolean doesFileExistInFolder(ISupportedBaseItem folder, String file_name) {
        if (folder != null) {
            // we store the error
            name_validator.setIsFolder(false);
            name_validator.setParentFolder(folder.getValidationFolder());
            name_validator.setCheckUniqueNames(true);

            last_name_validation = name_validator.validateReturnSystemMessage(file_name);
        }
        // With a null folder no validation runs, and the answer comes from whatever
        // last_name_validation already held.
        if (last_name_validation != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The folder counterpart of doesFileExistInFolder: it validates the name as a folder with
     * uniqueness on and counts any message as true.
     */
    protected boolean doesFolderExistInFolder(ISupportedBaseItem folder, String folder_name) {
        if (folder != null) {
            // we store the error
            name_validator.setIsFolder(true);
            name_validator.setParentFolder(folder.getValidationFolder());
            name_validator.setCheckUniqueNames(true);

            last_name_validation = name_validator.validateReturnSystemMessage(folder_name);
        }
        if (last_name_validation != null) {
            return true;
        } else {
            return false;
        }
    }

    // //////////////////////////////////////////
    // ////// P R I V A T E   M E T H O D S //////////
    // //////////////////////////////////////////

    private boolean setSelectionCriteria(int type) {
        // Returns whether the type was accepted; the range is 1 to NUM_SELECTION_TYPES inclusive.
        boolean success = false;
        if (type > 0 && type <= NUM_SELECTION_TYPES) {
            // we are set
            selection_type = type;
            success = true;
        }
        return success;
    }

    /**
     * Records the path last passed to the connection manager and the item it returned; the item
     * may be null, and a null is reused by the shortcut in the same way.
     */
    private class LastParentInformation {
        public ConnectionPath last_connection_path_used;
        public ISupportedBaseItem last_remote_result;

        public LastParentInformation(ConnectionPath parent_path, ISupportedBaseItem result) {
            last_connection_path_used = parent_path;
            last_remote_result = result;
        }
    }

    // picks the error message based on the selection type, passing on the browse dialog hint
    private SystemMessagePackage getAppropriateNonRemoteError(ConnectionPath path, String browse_dialog_hint) {
        // File types get the file message, folder and filtered-group types get the folder message,
        // and the mixed type decides by whether the path is broad; unknown types keep the folder
        // default.
        SystemMessage remote_error = SM_ERROR_NON_REMOTE_FOLDER;
        switch (selection_type) {
            case SELECTION_TYPE_EXISTING_FILE_ONLY:
            case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
            case SELECTION_TYPE_NEW_FILE_ONLY:
                remote_error = SM_ERROR_NON_REMOTE_FILE;
                break;

            case SELECTION_TYPE_FILTERED_GROUP:
            case SELECTION_TYPE_EXISTING_PATH_ONLY:
            case SELECTION_TYPE_NEW_FOLDER_ONLY:
            case SELECTION_TYPE_INCLUDE_PATH:
            case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
                remote_error = SM_ERROR_NON_REMOTE_FOLDER;
                break;

            case SELECTION_TYPE_EXISTING_FILE_OR_FOLDER:
                if (path.isBroad()) {
                    remote_error = SM_ERROR_NON_REMOTE_FOLDER;
                } else {
                    remote_error = SM_ERROR_NON_REMOTE_FILE;
                }
                break;
        }

        // The hint, when present, becomes the only substitution value; otherwise the message is
        // built with none.
        String[] sub_vars = (browse_dialog_hint != null) ? (new String[] { browse_dialog_hint }) : null;
        SystemMessagePackage smp = new SystemMessagePackage(remote_error, sub_vars);
        // default to developer
        smp.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
        return smp;
    }

    private SystemMessagePackage getAppropriateNonLocalError(ConnectionPath path) {
        // Picks a file or folder message using the same mapping as the non-remote error, and the
        // message carries no substitution values.
        SystemMessage remote_error = SM_ERROR_FOLDER_NOT_LOCAL;
        switch (selection_type) {
            case SELECTION_TYPE_EXISTING_FILE_ONLY:
            case SELECTION_TYPE_EXISTING_OR_NEW_FILE:
            case SELECTION_TYPE_NEW_FILE_ONLY:
                remote_error = SM_ERROR_FILE_NOT_LOCAL;
                break;

            case SELECTION_TYPE_FILTERED_GROUP:
            case SELECTION_TYPE_EXISTING_PATH_ONLY:
            case SELECTION_TYPE_NEW_FOLDER_ONLY:
            case SELECTION_TYPE_INCLUDE_PATH:
            case SELECTION_TYPE_NEW_OR_EXISTING_PATH:
                remote_error = SM_ERROR_FOLDER_NOT_LOCAL;
                break;

            case SELECTION_TYPE_EXISTING_FILE_OR_FOLDER:
                if (path.isBroad()) {
                    remote_error = SM_ERROR_FOLDER_NOT_LOCAL;
                } else {
                    remote_error = SM_ERROR_FILE_NOT_LOCAL;
                }
                break;
        }

        SystemMessagePackage smp = new SystemMessagePackage(remote_error, null);
        // default to developer
        smp.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
        return smp;
    }

	/**
	 * Combined with a null host name default, this makes checkAllConditions for arrays apply its
	 * special handling of local and unnamed hosts.
	 */
	public boolean isOnSameHostOnly() {
		return onSameHostOnly;
	}

	/**
	 * Turning this on while no host name default is set makes array validation reject local paths
	 * and skip paths that have no host name.
	 */
	public void setOnSameHostOnly(boolean onSameHostOnly) {
		this.onSameHostOnly = onSameHostOnly;
	}

	/**
	 * Null while no default host has been set; the array form of checkAllConditions tests this
	 * value.
	 */
	public String getHostNameDefault() {
		return hostNameDefault;
	}

	/**
	 * Once this is set to a non-null name, the special handling of local and unnamed hosts in
	 * checkAllConditions stops.
	 */
	public void setHostNameDefault(String hostNameDefault) {
		this.hostNameDefault = hostNameDefault;
	}

	/**
	 * Both values are set together, so turning the feature off also overwrites any persistence id
	 * stored earlier.
	 */
	public void setAllowCustomFilterGroup(boolean allow, String persistenceID){
	    this.allowCustomFilterGroup = allow;
	    this.customFilterPersistenceID = persistenceID;
	}
	
    /**
     * Returns the flag set by setAllowCustomFilterGroup; none of this code's checks read it.
     */
    public boolean isCustomFilterGroupAllowed(){
        return allowCustomFilterGroup;
    }

    /**
     * Returns the id stored with the flag, which may be null when none was given.
     */
    public String getCustomFilterGroupPersistenceID(){
        return customFilterPersistenceID;
    }


}
