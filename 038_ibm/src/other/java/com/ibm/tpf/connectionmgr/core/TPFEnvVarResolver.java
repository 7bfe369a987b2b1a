package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.ExtendedString;

/**
 *  This class is used to return the value of the TPF environment variables TPFSHARE and
 *  TPFPROJ.
 */
public class TPFEnvVarResolver {
	
	public static final String TPFSHARE_ENV_VAR_NAME = "TPFSHARE"; //$NON-NLS-1$
	public static final String TPFPROJ_ENV_VAR_NAME = "TPFPROJ";   //$NON-NLS-1$
	
	//These variables will hold the value of TPFSHARE and TPFPROJ when they
	//are calculated so these operations are not repeated.
	private static ConnectionPath TPFSHARE_value = null;
	private static String TPFPROJ_value = null;
	/**
	 * These flags make each variable be looked up at most once per class load. A failure is
	 * remembered as well, so fixing the environment variable takes effect only after a restart.
	 */
	private static boolean have_attempted_share = false;
	private static boolean have_attempted_proj = false;
	private static EnvironmentVariableException last_share_error = null; //If this is not null upon entry, this is the same error that will be thrown again
	private static EnvironmentVariableException last_proj_error = null;  //If this is not null upon entry, this is the same error that will be thrown again
	
	/**
	 *  Returns the value of an environment variable as a connection path.
	 *
	 *  @param variable the name of the environment variable
	 *  @param require_existent_folder if true, then the value must be a real folder
	 *  @param require_write_permission if true, then the user must have write permission
	 *               on the folder (this parameter forces existent_folder to true)
	 *  @param must_be_local does the folder named by the value need to be a local directory
	 *               or a remote one reachable through a drive letter
	 *  @return the value of the environment variable as a connection path, or null
	 *          if neither an existing folder nor write permission is required
	 *  @throws EnvironmentVariableException if there is an error calculating or accessing
	 *          the value of the environment variable
	 */
	protected static ConnectionPath getEnvVar(String variable,
	                                          boolean require_existent_folder,
	                                          boolean require_write_permission,
	                                          boolean must_be_local) throws EnvironmentVariableException 
	{
		ConnectionPath resulting_path = null;
		final boolean IS_FOLDER = true;
		
		if (variable == null) {
			throw new EnvironmentVariableException(1, variable);
		}

		String result = EnvVarResolver.getInstance().getEnvVar(variable);
		if (result == null) {
			throw new EnvironmentVariableException(2, variable);
		} 

		//If we have to make a connection path, go ahead and parse the string into a connection path
		ISupportedBaseItem existing_folder = null;
		// When neither flag is set, the string is never parsed and resulting_path stays null. The
		// method then returns null even though the variable is defined.
		if (require_existent_folder || require_write_permission) {
			try {
				ConnectionPath folder = ConnectionManager.createConnectionPath(result, 0);
		    	// Write permission also forces the existence check, because the writable test
		    	// below needs a real folder object.
		    	LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(folder, IS_FOLDER, require_existent_folder | require_write_permission);
		    	existing_folder = find_result.getResult();
		    	if (existing_folder == null) {
					ConnectionPlugin.writeTrace(
						TPFEnvVarResolver.class.getName(),
						ExtendedString.substituteTwoVariablesInError("Variable {0} invalid.  Conection path is O.K. but folder {1} does not exist.", variable, folder),  //$NON-NLS-1$
						275,
						Thread.currentThread());
					throw new EnvironmentVariableException(3, variable, result);
		    	} else if ((folder == null) ||
						   (must_be_local && (folder.isLocal() == false))) {
					//A remote folder is only acceptable if it has a drive letter
					String drive = (folder == null) ? null : ConnectionManagerHelper.getDriveLetterPath(folder);
					if (drive == null) {
						ConnectionPlugin.writeTrace(
							TPFEnvVarResolver.class.getName(),
							ExtendedString.substituteTwoVariablesInError("Variable {0} invalid.  The directory {1} must be local.", variable, folder), //$NON-NLS-1$
							275,
							Thread.currentThread());
						throw new EnvironmentVariableException(5, variable, result);
					} else {
						resulting_path = folder; //It points to a remote directory with a drive letter, which is good
					}
				} else {
					resulting_path = folder; //The object is local, which is good
				}
			} catch (InvalidConnectionInformationException e) {
				ConnectionPlugin.writeTrace(
					TPFEnvVarResolver.class.getName(),
					ExtendedString.substituteTwoVariablesInError("Variable {0} invalid.  String could not be parsed to create a connection path.  {1}", variable, e.getMessage()), //$NON-NLS-1$
					275,
					Thread.currentThread());
				throw new EnvironmentVariableException(3, variable, result);
			}
		}
		
		//If we need to be able to write to the folder, it must exist and be writable
		if (require_write_permission) {
			// This check runs only after the lookup above has found the folder, because that
			// branch is also entered whenever write permission is required.
			if ((existing_folder == null) ||
			    !existing_folder.canWrite()) {
				throw new EnvironmentVariableException(4, variable, result);
			}
		}
		
		return resulting_path;
	}
	
	/**
	 *  Returns the TPFSHARE environment variable.  This throws a cached exception after the first time 
	 *  it throws an EnvironmentVariableException.  Either the value of TPFSHARE as a connection will be returned,
	 *  or an error indicating it is undefined, or does not point to a real directory.
	 *
	 *  @return a copy of the connection path pointed to by TPFSHARE, or null if no value was found
	 *  @throws EnvironmentVariableException if TPFSHARE is not defined set to a real directory
	 */
	public static ConnectionPath getTPFSHAREEnvVar() throws EnvironmentVariableException {
		final boolean MUST_EXIST = true;
		final boolean MUST_HAVE_WRITE_PERMISSION = false;
		final boolean MUST_BE_LOCAL = false;
		
		ConnectionPath value = null;

		// Later calls replay the first outcome. Either the very same exception object is rethrown,
		// or the stored path is returned.
		if (have_attempted_share) {
			if (last_share_error != null) {
				throw last_share_error;
			} else {
				value = TPFSHARE_value;
			}
		} else {
			// The flag is set before the lookup so that both a success and a failure are cached.
			have_attempted_share = true;
			try {
				value = getEnvVar(TPFSHARE_ENV_VAR_NAME, MUST_EXIST, MUST_HAVE_WRITE_PERMISSION, MUST_BE_LOCAL);
				TPFSHARE_value = value;
			} catch (EnvironmentVariableException e) {
				last_share_error = e;
				throw e;
			}
		}

		if (value != null) {
			return new ConnectionPath(value); //Return a copy of the ConnectionPath so we aren't handing out "the" ConnectionPath
		}
		return null;
	}
	
/**
 *  Returns the TPFPROJ environment variable.  This throws a cached exception after the first time 
 *  it throws an EnvironmentVariableException.  Either the value of TPFPROJ (a drive letter) will be returned,
 *  or an error indicating it is undefined, or does not point to a real directory or is a remote object.
 *  There can be no guarantee that when this method returns a value of TPRPROJ, that it truly resolves to
 *  a drive letter, as a follow on get drive letter call will still be required.
 *
 *  @return the drive letter path of the folder pointed to by TPFPROJ, or null if no reference
 *  to the folder could be obtained
 *  @throws EnvironmentVariableException if TPFPROJ is not defined set to a real directory
 */
public static String getTPFPROJEnvVar() throws EnvironmentVariableException {
	final boolean MUST_EXIST = true;
	final boolean MUST_HAVE_WRITE_PERMISSION = true;
	final boolean MUST_BE_LOCAL = true;
	
	String value = null;

	if (have_attempted_proj) {
		if (last_proj_error != null) {
			throw last_proj_error;
		} else {
			value = TPFPROJ_value; //already looked up, so just return the previous result
		}
	} else {
		have_attempted_proj = true;
		try {
			ConnectionPath location =
				getEnvVar(TPFPROJ_ENV_VAR_NAME, MUST_EXIST, MUST_HAVE_WRITE_PERMISSION, MUST_BE_LOCAL);
			// The folder is looked up again only to get its drive-letter form. A missing reference
			// is only traced, not thrown.
			LocateBaseFileOrFolderResult find_result =
				ConnectionManager.getBaseItemFromConnectionPath(location, true, MUST_EXIST);
			ISupportedBaseItem real_location = find_result.getResult();
			if (real_location != null) {
				value = real_location.getDriveLetterPath();
			} else {
				ConnectionPlugin.writeTrace(
					TPFEnvVarResolver.class.getName(),
					ExtendedString.substituteOneVariableInError("Error while calculating TPFPROJ.  Can't get a reference for '{0}'.", location), //$NON-NLS-1$
					20,
					Thread.currentThread());
			}
			// A null result is cached too, so later calls return null without looking again.
			TPFPROJ_value = value;//save for caching
		} catch (EnvironmentVariableException e) {
			last_proj_error = e;
			throw e;
		}
	}

	return value; 
}

public TPFEnvVarResolver() {
	super();
}
}
