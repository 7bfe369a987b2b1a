package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.core.runtime.Platform;

/**
 * Resolves TPFSHARE, TPFPROJ and TPFHOME once per run and keeps either the result or the error in
 * static fields. Every public getter is synchronized on the class to guard that shared state.
 */
public class TPFEnvVarResolver {

	public static final String TPFSHARE_ENV_VAR_NAME = "TPFSHARE";

	public static final String TPFPROJ_ENV_VAR_NAME = "TPFPROJ";

	public static final String TPFHOME_ENV_VAR_NAME = "TPFHOME";

	private static ConnectionPath TPFSHARE_value = null;
	private static String TPFPROJ_value = null;
	private static boolean have_attempted_share = false;
	private static boolean have_attempted_proj = false;
	private static EnvironmentVariableException last_share_error = null;
	private static EnvironmentVariableException last_proj_error = null;

	private static String TPFHOMEValue = null;
	private static boolean haveAttemptedHome = false;
	private static EnvironmentVariableException lastHomeError = null;

	/* The value 'true' passed for variable to be passed as a parameter */
	private static final boolean MUST_EXIST = true;
	private static final boolean MUST_HAVE_WRITE_PERMISSION = true;
	private static final boolean MUST_BE_LOCAL = true;

	/**
	 * Error codes are 1 for a null name, 2 for an unset variable, 3 for an unparsable value or a
	 * missing folder, 4 for a folder that cannot be written, and 5 for a folder that is neither
	 * local nor mapped to a drive letter. When neither existing_only nor write_permission_required
	 * is set, no path is built and null is returned.
	 */
	protected static ConnectionPath getEnvVar(String variable, boolean existing_only, boolean write_permission_required, boolean must_be_drive_letter) throws EnvironmentVariableException {

		ConnectionPath resulting_path = null;

		final boolean IS_FOLDER = true;

		// Get the variable.

		if (variable == null) {
			throw new EnvironmentVariableException(1, variable);
		}

		String result = EnvVarResolver.getInstance().getEnvVar(variable);

		if (result == null) {
			throw new EnvironmentVariableException(2, variable);
		}

		// Figure out what we have.

		ISupportedBaseItem existing_folder = null;

		if (existing_only || write_permission_required) {
			try {
				ConnectionPath folder = ConnectionManager.createConnectionPath(result, ConnectionPath.IS_DIRECTORY);

				// Both flags are OR'ed together so that a write check always has a located folder
				// to test.
				LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(folder, IS_FOLDER, (existing_only | write_permission_required));

				existing_folder = find_result.getResult();
				if (existing_folder == null) {
					ConnectionPlugin.writeTrace(TPFEnvVarResolver.class.getName(), ExtendedString.substituteTwoVariablesInError("Variable {0} invalid.  Conection path is O.K. but folder {1} does not exist.",
							variable, folder), 275, Thread.currentThread());

					throw new EnvironmentVariableException(3, variable, result);
				}

				// must_be_drive_letter is only checked inside this block. A remote folder passes
				// only if it maps to a drive letter.
				if (folder == null || (must_be_drive_letter && folder.isLocal() == false && ConnectionManager.getDriveLetterPath(folder) == null)) {
					ConnectionPlugin.writeTrace(TPFEnvVarResolver.class.getName(), ExtendedString.substituteTwoVariablesInError("Variable {0} invalid.  The directory {1} must be local.", variable,
							folder), 275, Thread.currentThread());

					throw new EnvironmentVariableException(5, variable, result);
				}

				// Passed all the tests.
				resulting_path = folder;

			} catch (InvalidConnectionInformationException e) {
				ConnectionPlugin.writeTrace(TPFEnvVarResolver.class.getName(), ExtendedString.substituteTwoVariablesInError("Variable {0} invalid.  String could not be parsed to create a connection path."
						+ "  {1}", variable, e.getMessage()), 275, Thread.currentThread());

				throw new EnvironmentVariableException(3, variable, result);

			}
		}

		if (write_permission_required) {
			// existing_folder is always non-null at this point, because the block above throws
			// code 3 when it is missing.
			if (existing_folder == null || existing_folder.canWrite() == false) {
				throw new EnvironmentVariableException(4, variable, result);

			}
		}

		return resulting_path;

	}

	/**
	 * Retrieves the TPFSHARE environment variable as a ConnectionPath. If the TPFSHARE variable has already been retrieved the value will
	 * be returned from a cache.
	 * 
	 * @return ConnectionPath representing TPFSHARE env variable.
	 * @throws EnvironmentVariableException If the TPFSHARE environment variable contains a value that does not represent a valid existing folder.
	 */

	public static synchronized ConnectionPath getTPFSHAREEnvVar() throws EnvironmentVariableException {

		ConnectionPath value = null;

		// After the first attempt the variable is never read again. The same exception instance is
		// rethrown, or the cached value is returned, even if the environment has changed since.
		if (have_attempted_share) {
			if (last_share_error != null) {
				throw last_share_error;
			} else {
				value = TPFSHARE_value;
			}
		} else {
			// The flag is set before the lookup so that a failure is remembered too.
			have_attempted_share = true;
			try {
				// TPFSHARE must exist, but it need not be writable or local.
				value = getEnvVar(TPFSHARE_ENV_VAR_NAME, MUST_EXIST, !MUST_HAVE_WRITE_PERMISSION, !MUST_BE_LOCAL);
				TPFSHARE_value = value; // Only update this after we get better value than the cached value
			} catch (EnvironmentVariableException e) {
				e.printStackTrace();
				last_share_error = e;
				throw e;
			}
		}

		if (value != null) {
			// Return a copy of the value to ensure that it is not changed be the receiver.
			return new ConnectionPath(value);
		} else {
			return null;
		}
	}

	/**
	 * Determines the TPFSHARE environment variable, returns it value as a String. If the TPFSHARE variable has already been retrieved, the value will be returned from a cache.
	 * 
	 * Note: The string returned by this method contains the value of the TPFSHARE environment variable in one of two formats: A Windows path indicating that the TPFSHARE environment variable is located on the
	 * local machine (as Windows Local File System path) A POSIX path indicating that the TPFSHARE environment variable is located on a remote machine.
	 * 
	 * @return String representing the value of the TPFSHARE env variable if it is a valid existing folder, or null the TPFSHARE env variable is not defined.
	 * @throws EnvironmentVariableException
	 */

	public static synchronized String getTPFSHAREEnvVarAsString() throws EnvironmentVariableException {

		String value = null;
		// This throws whatever getTPFSHAREEnvVar throws. The folder lookup below runs again on
		// every call and is not cached.
		ConnectionPath location = getTPFSHAREEnvVar();

		if (location != null) {
			// Get the reference to the remote location of the directory TPFSHARE environment variable points to.
			// If the location of the directory is remote, the platform specific path string representing it at the remote end will be obtained.
			// If however, the directory is on the local file system, a drive letter instead of a Windows UNC network path is obtained.
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(location, true, true);
			ISupportedBaseItem real_location = find_result.getResult();

			if (real_location != null) {
				value = real_location.getDriveLetterPath();
			}
		}

		return value;
	}

	/**
	 * Retrieves the TPFPROJ environment variable as a String. If the TPFPROJ variable has already been retrieved the value will be
	 * returned from a cache.
	 * 
	 * @return A String representing TPFPROJ env variable or null if the TPFPROJ environment variable is not defined or does not represent a valid existing folder.
	 * @throws EnvironmentVariableException If the TPFPROJ environment variable contains a value that does not represent a valid existing folder.
	 */

	public static synchronized String getTPFPROJEnvVar() throws EnvironmentVariableException {

		String value = null;

		// If the first attempt took the workspace branch below, later calls return the cached
		// raw value.
		if (have_attempted_proj) {
			if (last_proj_error != null) {
				throw last_proj_error;
			} else {
				value = TPFPROJ_value;
			}
		} else {
			have_attempted_proj = true;
			try {
				// TPFPROJ must exist and be writable, but it need not be local.
				ConnectionPath location = getEnvVar(TPFPROJ_ENV_VAR_NAME, MUST_EXIST, MUST_HAVE_WRITE_PERMISSION, !MUST_BE_LOCAL);
				// Get the reference to the remote location of the directory TPFPROJ environment variable points to.
				// If the location of the directory is remote, the platform specific path string representing it at the remote end will be obtained.
				// If however, the directory is on the local file system, a drive letter instead of a Windows UNC network path is obtained.
				LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(location, true, true);
				ISupportedBaseItem real_location = find_result.getResult();
				if (real_location != null) {
					value = real_location.getDriveLetterPath();
				} else {
					ConnectionPlugin.writeTrace(TPFEnvVarResolver.class.getName(), ExtendedString.substituteOneVariableInError(
							"Error while calculating TPFPROJ.  Can't get a reference for '{0}'.", location), 20, Thread
							.currentThread());
				}
				// Only update this after we get better value than the cached value.
				TPFPROJ_value = value;

			} catch (EnvironmentVariableException e) {

				// When the workspace location is non-null, the raw variable value is returned
				// unchecked and the error is not cached.
				String workspaceLocation = Platform.getLocation().toString();

			  if (workspaceLocation != null) {
			    value = EnvVarResolver.getInstance().getEnvVar("TPFPROJ");			    
			    TPFPROJ_value = value;
			  }
			  else {
  				e.printStackTrace();
  				last_proj_error = e;
  				throw e;
			  }
			}
		}
		
		return value;

	}

	/**
	 * Caches like getTPFSHAREEnvVar. TPFHOME must exist and be local or mapped to a drive letter,
	 * but it need not be writable.
	 */
	public static synchronized String getTPFHOMEEnvVar() throws EnvironmentVariableException {

		String value = null;

		if (haveAttemptedHome) {
			if (lastHomeError != null) {
				throw lastHomeError;
			} else {
				value = TPFHOMEValue;
			}
		} else {
			haveAttemptedHome = true;
			try {
				ConnectionPath location = getEnvVar(TPFHOME_ENV_VAR_NAME, MUST_EXIST, !MUST_HAVE_WRITE_PERMISSION, MUST_BE_LOCAL);
				// Get the reference to the remote location of the directory TPFHOME environment variable points to.
				// If the location of the directory is remote, the platform specific path string representing it at the remote end will be obtained.
				// If however, the directory is on the local file system, a drive letter instead of a Windows UNC network path is obtained.
				LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(location, true, true);
				ISupportedBaseItem real_location = find_result.getResult();

				if (real_location != null) {
					value = real_location.getDriveLetterPath();
				} else {
					ConnectionPlugin.writeTrace(TPFEnvVarResolver.class.getName(), ExtendedString.substituteOneVariableInError("Error while calculating TPFHOME.  Can't get a reference for '{0}'.",
							location), 20, Thread.currentThread());
				}
				// A null value is cached too when the folder cannot be located, so later calls
				// return null without logging.
				TPFHOMEValue = value; // Only update this after we get better value than the cached value
			} catch (EnvironmentVariableException e) {
				e.printStackTrace();
				lastHomeError = e;
				throw e;
			}
		}

		return value;
	}

}
