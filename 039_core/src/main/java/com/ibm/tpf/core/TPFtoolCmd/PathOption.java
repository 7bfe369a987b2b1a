package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.StringSelectionAnalyzer;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.PasswordPersistenceManager;

public class PathOption extends AbstractCmdLineOption {
	
	private ConnectionPath value = null;
    private StringSelectionAnalyzer analyzer;
    /**
     * Kept at 3 when no validator is given; isValid branches on this value.
     */
    private int connectionType = BrowseValidator.CONNECTION_TYPE_ALL;
		
	/**
	 * This option ensures that the value specified in the command line
	 * is an existing path, as determined by the given validator.
	 * <p>
	 * @param optionTag the keyword user uses to refer to the option. Should use a "/" or "-" as the 1st
     * character. For example: "-o".
	 * @param optionName the name of the parameter. For example, "Name"
	 * @param optionDescription the description of the parameter. For example, "the name of the object""
	 * @param entireOptionIsOptional whether the user can choose not to provide the entire option
	 * @param fieldIsOptional whether the user can choose not to provide the option field, which is the parameter,
	 * but still provide the tag
	 * @param descriptor the validator to be used to validate the option field
	 */
	public PathOption(String optionTag,
					  String optionName,
					  String optionDescription, 
					  boolean entireOptionIsOptional,
					  boolean fieldIsOptional,  
					  BrowseValidator descriptor){
		super(optionTag, optionName, optionDescription, entireOptionIsOptional, fieldIsOptional);
		// need to determine which type of path we are validating
		if (descriptor != null){
			this.connectionType = descriptor.getAcceptableConnectionTypes();
		}
		else{
			TPFCorePlugin.writeTrace(getClass().getName(), 
					NLS.bind("PathOption constructor failing for option tag {0} because validator is null.", optionTag), //$NON-NLS-1$
					20, Thread.currentThread());			
		}
	    // Built even when the validator is null.
	    analyzer = new StringSelectionAnalyzer(descriptor);
	}
	
	
	/**
	 * @see com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption#setValue(java.lang.String)
	 */
    public void setValue(String optionField) 
	{
    	// isValid sets the selection again; the analyzer must hold this string when
    	// getConnectionPaths is read below.
    	analyzer.setSelection(optionField);  
	    if (this.isValid(optionField))
	    {
	    	try
	    	{
	    		// Only the first connection path is kept.
	    		this.value = analyzer.getConnectionPaths()[0];
	    		this.hasValue = true;
	    	}
	    	catch(InvalidConnectionInformationException e)
	    	{
	    		// On failure, value and hasValue keep their earlier state.
	    		e.printStackTrace();
	    	}
	    }

	}


	/**
	 * @see com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption#isValid(java.lang.String)
	 */
	public boolean isValid(String optionField) 
	{
	    analyzer.setSelection(optionField);  
      	// The connection checks run only for UNC paths, and only when connectionType is not 2.
      	if (connectionType != BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB){
      		if (ConnectionManager.isUNC(optionField)){
      			// first be sure we can establish connection
		        try {
			        String suserID = ""; //$NON-NLS-1$
			        String spassword = ""; //$NON-NLS-1$
			        boolean foundUserID = false;
			        boolean foundPW = false;
			        // User ID and password come from the shared command-line options and are null
			        // when those options are absent.
			        suserID = CmdLineOptionSet.getUserID()==null ? null : (String)CmdLineOptionSet.getUserID().getValue();
			        spassword = CmdLineOptionSet.getPassword()==null ? null : (String)CmdLineOptionSet.getPassword().getValue();
			        foundUserID = suserID != null;
			        foundPW = spassword != null; 
			        if (foundUserID){
			        	analyzer.setDefaultUserID(suserID);
			        }
		        	String host_name = "";
			        if (ConnectionManager.isUNC(optionField)){
			        	host_name = ConnectionManager.getHostNameFromUNCPath(optionField);
			        }
			        else if (ConnectionManager.isMountedDrive(optionField)){
			        	host_name = ConnectionManager.createConnectionPath(optionField, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY, suserID).getRemoteSystemName();
			        }

		        	// A password is cached only when user ID, password and host name are all
		        	// known, so creating the path below can use it.
		        	boolean setPassword = false;
		        	if (foundUserID && foundPW && host_name != null && host_name.length() > 0)
		        	{
			        	setPassword = TPFPasswordManager.setCachedPassword(host_name,suserID,spassword,
			        		PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);		        		
		        	}
			        
			        ConnectionPath pathToValidate;
			        try
			        {
			        	pathToValidate = ConnectionManager.createConnectionPath(optionField, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY, suserID);
			        }
			        finally
			        {
			        	// The cached password is removed right after the path is built or fails.
			        	if (setPassword)
			        	{
			        		TPFPasswordManager.clearCachedPassword(host_name, suserID);
			        	}
			        }

			        // is this a valid connection
			        if (connectionType == BrowseValidator.CONNECTION_TYPE_DSTORE_ONLY)
			        {
				        if (!ConnectionManager.doesSysConnectionExists(pathToValidate))
				        {
				    		errorMsg = TPFtoolCmdResources.getString("error.invalidSysID"); //$NON-NLS-1$
				    		return false;
				        }
			        }
		        } catch (InvalidConnectionInformationException e) {
		        	// Returns before the prompt setting below is changed, so nothing needs
		        	// resetting here.
		        	errorMsg = e.getMessageDetails().getErrorWithInstructions();
		        	return false;
				}		        
      		}
      	}
	    SystemMessagePackage errMsg = null;
	    try
	    {
	    	// determine if we have permission to force password prompts
	    	PasswordPromptPermissionChecker priv = new PasswordPromptPermissionChecker();
	    	if (!priv.checkPermission())
	    	{
	    		// we don't have permission to prompt, so forbid prompting
	    		TPFPasswordManager.setForbidPasswordPrompt(true);
	    	}
		    errMsg = analyzer.getErrorMessage();
	    }
	    catch(Exception e)
	    {
			errorMsg = TPFtoolCmdResources.getString("error.unknownPathProblem"); //$NON-NLS-1$
			// Reset here too, because the exception skips the reset below.
			TPFPasswordManager.setForbidPasswordPrompt(false);
			e.printStackTrace();
			return false;
	    }
	    // ensure we always reset the password prompt option
	    TPFPasswordManager.setForbidPasswordPrompt(false);
	    // A null analyzer message means the path is valid.
	    if (errMsg == null)
	    {
		    return true;
	    }
		errorMsg = errMsg.getErrorWithInstructions();
	    return false;
	}

	/**
	 * Return the ConnectionPath found with the option field. If not found, value remains as null.
	 */
	public Object getValue() 
	{
		return value;
	}

}
