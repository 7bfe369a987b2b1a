/*
 * Validates and stores a command-line option naming a connection path, with parsing and existence
 * checks done by a StringSelectionAnalyzer built from the given validator. For a UNC name, isValid
 * may first cache the command-line user ID and password for the path's system. It then turns
 * password prompting off during the resource check when the saved preferences forbid it. setValue
 * runs isValid and keeps the first path the analyzer returns.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.StringSelectionAnalyzer;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.util.userid.TPFPasswordManager;

public class PathOption extends AbstractCmdLineOption
{
	private ConnectionPath value = null;
	private StringSelectionAnalyzer analyzer;
	private boolean setPassword = false;    
	/**
	 * Kept when the validator is null; otherwise replaced by the validator's acceptable connection
	 * types, which decide below whether a UNC name gets the system and credential handling.
	 */
	private int connectionType = 3; 

	public PathOption(String optionTag,
					  String valueName,
					  String optionDescription,
					  boolean entireOptionIsOptional,
					  boolean fieldIsOptional,
					  BrowseValidator validator)
	{
		super(optionTag, valueName, optionDescription,
		      entireOptionIsOptional, fieldIsOptional);
		if(validator != null)
		{
		  connectionType = validator.getAcceptableConnectionTypes();
		}
		else
		{
//		 print trace statement
		  TPFCorePlugin.writeTrace(this.getClass().getName(),
		  						   ExtendedString.substituteOneVariableInError("PathOption constructor failing for option tag {0} because validator is null.", optionTag),
		  						   20,
		  						   Thread.currentThread());
		}
		analyzer = new StringSelectionAnalyzer(validator);
	}

	public void setValue(String option)
	{
		analyzer.setSelection(option); //set the path to verify

		if(isValid(option))
		{
			try
			{			
			  // Only the first of the analyzer's paths is kept; the analyzer already holds this
			  // option's selection from the call above.
			  value = analyzer.getConnectionPaths()[0];
			  hasValue = true;
			}
			catch(InvalidConnectionInformationException e)
			{
//			 will not get ....since already validated.
			  e.printStackTrace();
			}
		}
	}

	public boolean isValid(String option)
	{
		analyzer.setSelection(option); //set the path to verify (if it is not set already)
		
		 if(connectionType != 2)
	     {
	      if(ConnectionManager.isUNC(option))
		  {
		   try
	       {
	         // The UNC name is built as type 2 to read its system name; when connectionType is 1
	         // that system connection must already exist, or the option fails with the invalid
	         // system ID message.
	         ConnectionPath pathToValidate = ConnectionManager.createConnectionPath(option, 2);
	         if((connectionType == 1) && !ConnectionManager.doesSysConnectionExists(pathToValidate))
	         { 
	           errorMsg = TPFtoolCmdResources.getString("error.invalidSysID");
	           return false;
	         }
	         String systemID = pathToValidate.getRemoteSystemName();

	         String suserID = "";
	         String spassword = "";
	         boolean foundUserID = false;
	         boolean foundPW = false;
	         
//	         retrieve needed pw/id
	         suserID = CmdLineOptionSet.getUserID()==null ? null : (String)CmdLineOptionSet.getUserID().getValue();
	         spassword = CmdLineOptionSet.getPassword()==null ? null : (String)CmdLineOptionSet.getPassword().getValue();
	         foundUserID = (suserID != null);
	         foundPW = (spassword != null);
	              
// 		   now cache the needed uid/pw
	         if(foundUserID && foundPW)
	         { 
	          setPassword = TPFPasswordManager.setCachedPassword(systemID, suserID, spassword, "");
	         }
	       }
	       catch(InvalidConnectionInformationException e)
	       {
//	        print error message
	         errorMsg = e.getMessageDetails().getErrorWithInstructions();
	         return false;
	       }
		  }
	     }
	    
	    SystemMessagePackage errMsg = null;
	    try
	    {
	      //verify remaining permission
	      PasswordPromptPermissionChecker pChecker = new PasswordPromptPermissionChecker();
	      if(!pChecker.checkPermission())
	      {
	        TPFPasswordManager.setForbidPasswordPrompt(true);
	      }
	      
	      errMsg = analyzer.getErrorMessage(); //see if resource exists or not
	    }
	    catch (Exception e)
	    {
	      errorMsg = TPFtoolCmdResources.getString("error.unknownPathProblem");
	      TPFPasswordManager.setForbidPasswordPrompt(false);
	      e.printStackTrace();
	      return false;
	    }
	      
	    // The forbid flag is reset to false on both the normal and exception paths, so it is in
	    // force only during this check.
	    TPFPasswordManager.setForbidPasswordPrompt(false);
	    if (errMsg == null)
	      return true;
	    else
	    {
	      errorMsg = errMsg.getErrorWithInstructions();
	      return false;
	    }
	}

	public Object getValue()
	{ 
		return value;
	}
}
