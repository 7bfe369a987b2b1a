/*
 * Sets one named property on a TPF project, or on a single file reached through a project filter,
 * and reports the outcome on the event's Reply as a return code and an error message.
 * getCmdLineParams declares the options, and runWithEvent reads them back by position from the
 * parsed parameter array. runWithEvent then resolves the target resource and passes it to
 * saveProperty. saveProperty routes by property type: user variables are validated and then merged
 * into the resource's user-variable map by persistUserVariable, while the one accepted other-type
 * name sets the project's remote working directory through persistRemoteWorkingDirectory.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.StringSelectionAnalyzer;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.UserVariableUtil;
import com.ibm.tpf.core.validators.UserVarInputValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

public class SetPropertiesAction extends Action implements ITPFtoolAction
{
  /**
   * saveProperty compares the parsed property-type value against these two constants; any other
   * value reaches its default branch and leaves the reply untouched.
   */
  public static final int USER_VAR= 1;
  public static final int OTHER= 2;
  /**
   * This is the only property name that the OTHER type accepts; saveProperty matches it ignoring
   * case, and it is also substituted into success and error messages.
   */
  private static final String OTHER_REMOTE_WORKING_DIR = TPFtoolCmdResources.getString("setProperties.propName.other.remoteworkingdir");
	/**
	 * These are positions in the parsed parameter array and follow the order in which
	 * getCmdLineParams adds options: the five file-set options take 0 to 4, the project-only
	 * option takes 5, and the four property options take 6 to 9. Positions 3 and 4 (user id and
	 * password) are not read by runWithEvent.
	 */
	private static final int SET_FILE_PROPERTIES_PROJECT_NAME_INDEX= 0;
	private static final int SET_FILE_PROPERTIES_FILTER_NAME_INDEX= 1;
	private static final int SET_FILE_PROPERTIES_FILE_NAME_INDEX= 2;
  private static final int SET_PROJECT_PROPERTIES_PROJECT_NAME_INDEX= 5;
  private static final int PROPERTIES_TYPE_INDEX= 6;
  private static final int PROPERTIES_NAME_INDEX= 7;
  private static final int PROPERTIES_VALUE_INDEX= 8;
  private static final int REPLACE_EXISTING_INDEX= 9;
  
  public CmdLineOptionBundle getCmdLineParams()
  {
		// The validator attached to the file path option lets the -i value contain environment
		// variables.
		BrowseValidator fileNameValidator = new BrowseValidator(1);
		fileNameValidator.setAllowEnvironementVariables(true);
		// This set identifies a file through project, filter and file name, and also carries user
		// id and password options.
		CmdLineOptionSet file =  new CmdLineOptionSet(new AbstractCmdLineOption[]{
				new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"), TPFtoolCmdResources.getString("setProperties.project.des"), false, false, "", true),
				new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"), TPFtoolCmdResources.getString("setProperties.filter.des"), false, false, "", true),
				new PathOption(ITPFtoolActionTagConstants.FILE_TAG_I, TPFtoolCmdResources.getString("file.name"), TPFtoolCmdResources.getString("setProperties.file.des"), false, false, fileNameValidator),
				new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"), TPFtoolCmdResources.getString("setProperties.userID.des"), true, false, null, false),
				new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W, TPFtoolCmdResources.getString("password.name"), TPFtoolCmdResources.getString("setProperties.password.des"), true, false, "", false)
		},false,3);

    // This set names only a project; its single option sits at position 5 of the parsed array.
    CmdLineOptionSet project =  new CmdLineOptionSet(new AbstractCmdLineOption[]{
        new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"), TPFtoolCmdResources.getString("setProperties.project.des"), false, false, "", true)
    },false,1);

    // These are the options shared by both targets: the property group as an enumeration, then
    // name, value, and the replace flag.
    CmdLineOptionSet properties =  new CmdLineOptionSet(new AbstractCmdLineOption[]{
          new EnumerationOption(ITPFtoolActionTagConstants.SETPROPERTIES_PROPTYPE_TAG_Y, TPFtoolCmdResources.getString("setProperties.propType.des"), false, new String[]{TPFtoolCmdResources.getString("setProperties.propType.name1"), TPFtoolCmdResources.getString("setProperties.propType.name.other")}, false,1),
					new StringOption(ITPFtoolActionTagConstants.SETPROPERTIES_PROPNAME_TAG_N, TPFtoolCmdResources.getString("setProperties.propName.name"), TPFtoolCmdResources.getString("setProperties.propName.des"), false, false, "", true),
					new StringOption(ITPFtoolActionTagConstants.SETPROPERTIES_PROPVALUE_TAG_V, TPFtoolCmdResources.getString("setProperties.propValue.name"), TPFtoolCmdResources.getString("setProperties.propValue.des"), false, false, "", true),
					new BooleanOption(ITPFtoolActionTagConstants.REPLACE_TAG_R, TPFtoolCmdResources.getString("setProperties.replace.des"), true, false)
	},false);
		
		CmdLineOptionBundle bundle=new CmdLineOptionBundle();
		// The file set and the project set are added together as one array. runWithEvent treats
		// them as alternatives: it uses the file branch when filter and file are both present, and
		// the project branch otherwise.
		bundle.add(new CmdLineOptionSet[]{file,project});
		bundle.add(properties);
		return bundle;
	}

	public void runWithEvent(Event e)
	{
    if (e instanceof TPFtoolCmdEvent)
    {
      TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;
      AbstractCmdLineOption[] params=tpftoolevent.params;
      //Get the project name from the command. For valid command, either the set project property or the set file property
      //branch will have the project name. 
      //If the project name is in neither (which will not happen), output to inform the users.
	
      if (!params[5].hasValue() && !params[0].hasValue())
      {         
          tpftoolevent.reply.setRC(-1);
          TPFCorePlugin.writeTrace(getClass().getName(), "Missing param(should have been caught by parser): -p <project name> is not in the command", 20);
            
          return;
                
      }
                
      
			// Each of type, name and value is checked in turn; if any is missing, the reply gets
			// rc -1 and no message, only a trace.
			if (params[PROPERTIES_TYPE_INDEX].hasValue()){
        if (params[PROPERTIES_NAME_INDEX].hasValue()){
					if (params[PROPERTIES_VALUE_INDEX].hasValue()){
						int propType = ((Integer)params[PROPERTIES_TYPE_INDEX].getValue()).intValue();
						String propName = (String)params[PROPERTIES_NAME_INDEX].getValue();
						String propValue =(String)params[PROPERTIES_VALUE_INDEX].getValue();
						// When -r has no value the property is overwritten, so an existing user
						// variable or working directory is replaced.
						boolean replace = true; //default value is true
						if (params[REPLACE_EXISTING_INDEX].hasValue()){
							replace = ((Boolean)params[REPLACE_EXISTING_INDEX].getValue()).booleanValue();
						} else {
                TPFCorePlugin.writeTrace(getClass().getName(), new StringBuffer("The preset value for -r replace has gone missing. replace=").append(replace).append(" is used to continue.").toString(), 50);
            }
				
						// The file branch needs project, filter and file all present. The project
						// here is read from the file set (position 0), not from the project-only
						// set.
						if (params[SET_FILE_PROPERTIES_FILTER_NAME_INDEX].hasValue() && params[SET_FILE_PROPERTIES_FILE_NAME_INDEX].hasValue() && params[SET_FILE_PROPERTIES_PROJECT_NAME_INDEX].hasValue()){
							String projName=(String)params[SET_FILE_PROPERTIES_PROJECT_NAME_INDEX].getValue();
							String filterName=(String)params[SET_FILE_PROPERTIES_FILTER_NAME_INDEX].getValue();
							ConnectionPath fileName=(ConnectionPath)params[SET_FILE_PROPERTIES_FILE_NAME_INDEX].getValue();
							// The filter is looked up before the file. If it is null, the reply
							// gets rc -2 and a plugin message filled in with the project and
							// filter names.
							TPFProjectFilter parentFilter = TPFProjectRoot.getInstance().getFilter(projName, filterName);
							TPFFile tpffile = null;
							if (parentFilter == null)
							{
											tpftoolevent.reply.setRC(-2);
											SystemMessage errorMsg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6527");
											errorMsg.makeSubstitution(projName, filterName);
											tpftoolevent.reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(errorMsg));
							} else {
								// Only a TPFFile is accepted. If the path resolves to a folder,
								// tpffile stays null and the reply reports the file as missing
								// with rc -2.
								AbstractTPFRootResource aFile = SelectionUtil.findFileOrFolder(fileName, false, parentFilter, true, true);
								if (aFile != null && aFile instanceof TPFFile){
									tpffile = (TPFFile) aFile;
								}
								if (tpffile != null){
									saveProperty(tpffile, propType, propName, propValue, replace, tpftoolevent.reply);
								} else {
                  //parent filter exists, but file does not
									tpftoolevent.reply.customizeReply(-2, "setProperties.msg.FileDoesNotExists", new String[]{fileName.getDisplayName(),filterName,projName });
									TPFCorePlugin.writeTrace(getClass().getName(), new StringBuffer("The TPFFile ").append(projName).append("->").append(filterName).append("->").append(fileName.getDisplayName()).append("does not exists.").toString(), 20);
								}
							}
                      
						} else if (params[SET_FILE_PROPERTIES_FILTER_NAME_INDEX].hasValue() || params[SET_FILE_PROPERTIES_FILE_NAME_INDEX].hasValue()){
              //both a filter and a file are needed for this method, but at least one is missing
                tpftoolevent.reply.customizeReply(-1,"setProperties.msg.bothFilterAndFileIsNeeded" , new String[0]);
                TPFCorePlugin.writeTrace(getClass().getName(), "Missing param(should have been caught by parser): Both -f <filter name> and -i < file name> needs to be present to indicate a particular tpffile.", 20);
						} else {
							//This is for set Project properties
							String projName=  (String)params[SET_PROJECT_PROPERTIES_PROJECT_NAME_INDEX].getValue();
							// An unknown project name gives rc -2 with the project-does-not-exist
							// message.
							TPFProject tpfproject = TPFProjectRoot.getInstance().getProject(projName);
							
							if(tpfproject != null)
							{
							    saveProperty(tpfproject, propType, propName, propValue, replace, tpftoolevent.reply);
							}      
							else
							{
							      
	              tpftoolevent.reply.customizeReply(-2, "setProperties.msg.ProjectDoesNotExists",new String[]{projName});
	              TPFCorePlugin.writeTrace(getClass().getName(), new StringBuffer("The TPFProject ").append(projName).append("does not exists.").toString(), 20);
							}		
						}			
					} else {
						tpftoolevent.reply.setRC(-1);
						TPFCorePlugin.writeTrace(getClass().getName(), "Missing param(should have been caught by parser): -v <property value> is not in the command", 20);
					}
				} else {
					tpftoolevent.reply.setRC(-1);
					TPFCorePlugin.writeTrace(getClass().getName(), "Missing param(should have been caught by parser): -n <property name> is not in the command", 20);
				}
			} else {
				tpftoolevent.reply.setRC(-1);
				TPFCorePlugin.writeTrace(getClass().getName(), "Missing param(should have been caught by parser): -g <property group> is not in the command", 20);
			}
		}	
  }

	/**
	 * Returns true when both the name and the value pass user-variable validation. On failure it
	 * sets rc -1 and the combined messages on the caller's reply and returns false, so
	 * saveProperty only has to skip persistence.
	 */
	protected boolean validateUserVariableInput(String propName, String propValue, Reply reply)
	{
			UserVarInputValidator validator= new UserVarInputValidator(UserVarInputValidator.VALIDATE_FIRST | UserVarInputValidator.VALIDATE_SECOND, null);
			String errMsg= "";
			String nameIsNotValidated = null;
			String valueIsNotValidated = null;
			
			// Each validator call returns null when its input passes, and otherwise a message; the
			// name and the value are checked separately.
			nameIsNotValidated = validator.isAlsoValid(propName, false);
			valueIsNotValidated = validator.isValid(propValue);
			
			if (nameIsNotValidated != null)
			{
		 		// The name message is followed by a newline so that a value message can follow on
		 		// its own line. For example, with a bad name and a good value, errMsg becomes the
		 		// name message plus a trailing newline.
		 		errMsg += (nameIsNotValidated + "\n");
			}

			if (valueIsNotValidated != null)
			{
		 		errMsg += (valueIsNotValidated);
			}

			// An empty errMsg means neither check produced a message.
			if (errMsg.equals(""))
			{
		    TPFCorePlugin.writeTrace(getClass().getName(), "Property name and value passed user variable validation.", 275);
		    return true;
		 	}
		 	else
		 	{
		 	 reply.setRC(-1); //user var names validation
		 	 reply.setErrorMsg(errMsg);
		 	 TPFCorePlugin.writeTrace(getClass().getName(), errMsg, 20);
				
		 		return false;
		 	}
	}
		
	/**
	 * Dispatches on propType. USER_VAR validates, then persists on a project or file and turns the
	 * persistence Reply into the caller's reply. OTHER handles the remote working directory name.
	 * Results go only into the passed reply.
	 */
	private void saveProperty(AbstractTPFResource tpfresource, int propType, String propName, String propValue, boolean replace, Reply reply)
	{
		switch (propType)
		{
				case SetPropertiesAction.USER_VAR:
		      TPFCorePlugin.writeTrace(getClass().getName(), "SaveProperty(user variable) begins.", 100);
					// When validation fails, the reply already holds rc -1 and the error text, so
					// the code falls through to break without persisting.
					if (validateUserVariableInput(propName,propValue, reply))
					{
						if (tpfresource instanceof TPFProject)
						{
							//save user variable at project level
			      	TPFCorePlugin.writeTrace(getClass().getName(), "Save user variable at project level.", 100);
          	 	// On failure the persistence rc and message are copied, for example rc -3 when the
          	 	// variable already exists and replace is false.
          	 	Reply persit_reply = persistUserVariable(propName, propValue,replace, tpfresource);
          	 	if (persit_reply.isValid())
          	 	{
          	 	  reply.customizeReply(0, "setProperties.msg.success", new String[]{propName});
          	 	}
          	 	else
          	 	{
            	 	reply.setRC(persit_reply.getRC());
	         	 	  reply.setErrorMsg(persit_reply.getErrorMsg());
          	 	  return;
          	 	}
						}
						else if (tpfresource instanceof TPFFile)
						{
		      		TPFCorePlugin.writeTrace(getClass().getName(), "Save user variable at project level.", 100);
            	Reply persist_result = persistUserVariable(propName, propValue, replace, tpfresource);
             	if (persist_result.isValid())
          	 	{
          	 	  reply.customizeReply(0, "setProperties.msg.success", new String[]{propName});
          	 	}
          	 	else
          	 	{
            	 	reply.setRC(persist_result.getRC());
	         	 	  reply.setErrorMsg(persist_result.getErrorMsg());
          	 	}
						}
            else
            {
              //incorrect data type
              TPFCorePlugin.writeTrace(getClass().getName(), "Should never get here: TPFresource specified is neither a project or a file. RC=-3", 275);
              // Reports rc -2 with the resource name when the resource is neither a project nor a
              // file.
              reply.customizeReply(-2, "setProperties.msg.notProjNotFile", new String[]{tpfresource.getName()});
              return;
            }
					}
					break;
				case SetPropertiesAction.OTHER:
		      TPFCorePlugin.writeTrace(getClass().getName(), "setProperty Other begins.", 300, Thread.currentThread());
          
          // compareToIgnoreCase returning 0 means the names match ignoring case, so any
          // capitalisation of the accepted name selects this branch.
          if (propName.compareToIgnoreCase(OTHER_REMOTE_WORKING_DIR)==0)
          {
              // The result of persistRemoteWorkingDirectory is copied field by field (rc, message
              // and validity) onto the caller's reply.
              Reply setResult = persistRemoteWorkingDirectory(tpfresource, propValue, replace);
              reply.setRC(setResult.getRC());
              reply.setErrorMsg(setResult.getErrorMsg());
              reply.setIsValid(setResult.isValid());
          }
          else
          {
             // Any other name under OTHER gives rc -4. The message is filled with the given name,
             // the OTHER type label and the one valid name.
             reply.setRC(-4);
             SystemMessage message_details = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6538");
             String validNames = OTHER_REMOTE_WORKING_DIR;
             message_details.makeSubstitution(propName, TPFtoolCmdResources.getString("setProperties.propType.name.other"), validNames);
             reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(message_details));
          }
		      TPFCorePlugin.writeTrace(getClass().getName(), "setProperty Other ends.", 300, Thread.currentThread());
					break;

				// An unrecognised property type leaves the reply exactly as runWithEvent passed
				// it.
				default:
					break;
		}
	}
		
	/**
	 * Does a read-modify-write of the whole user-variable map at the level picked by the resource:
	 * a null resource means the preference level, a TPFProject the project level, a TPFFile the
	 * file level. Example: the stored map is {A=x} and the call sets A=y. With replace=false it
	 * returns an invalid Reply with rc -3 and a message naming A and x. With replace=true the map
	 * becomes {A=y} and is written back.
	 */
	public static Reply persistUserVariable(String propName, String propValue, boolean replace,AbstractTPFResource tpfResource)
	{
		boolean VALID= true;
		Reply result = new Reply(VALID);
		boolean updated=false;
		
		HashMap userVarMap = new HashMap();
		
		if( tpfResource == null )
		{
		   userVarMap = UserVariableUtil.getPrefLevelUserVars();
		}
		else if (tpfResource instanceof TPFProject)
		{
		  userVarMap = UserVariableUtil.getProjectLevelUserVars((TPFProject) tpfResource);
		}
		else if (tpfResource instanceof TPFFile)
		{
		  userVarMap = UserVariableUtil.getFileLevelUserVars((TPFFile) tpfResource);
		}
		
		// The existing-key case is the only one where replace matters; a new name is always added.
		if (userVarMap.containsKey(propName) ) {
			if (!replace)
			{
			    String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("setProperties.msg.propertyNotReplaced"), new String[]{propName, (String) userVarMap.get(propName)});
			    // Returning early leaves the stored map unchanged, because nothing has been
			    // written back yet.
			    result=new Reply(!VALID, msg , -3);
					return result;
			}
			else 
			{	
					updated =true;
					userVarMap.put(propName, propValue);
			}
				
		} else {
				updated=true;
		 		userVarMap.put(propName, propValue);
		}
				
		if ( updated )
		{
			// The map is written back to the same level it was read from, using the same three-way
			// type check as the read.
			if( tpfResource == null )
			{
			   UserVariableUtil.setPrefLevelUserVars(userVarMap);
			}
			else if (tpfResource instanceof TPFProject)
			{
			  UserVariableUtil.setProjectLevelUserVars((TPFProject) tpfResource, userVarMap);
			}
			else if (tpfResource instanceof TPFFile)
			{
			  UserVariableUtil.setFileLevelUserVars((TPFFile) tpfResource, userVarMap);
			}
		}
				
		return result;
	}


  /**
   * Sets a project's remote working directory from a path string. The result starts as invalid
   * with rc -1, and a null resource returns that result unchanged. Other outcomes are rc -3
   * (already set and replace is false), rc -5 (resource is not a project), or rc 0 with validity
   * set to true on success.
   */
  public static Reply persistRemoteWorkingDirectory(AbstractTPFResource tpfResource, String propValue, boolean replace)
  {
      Reply result = new Reply(-1);
      result.setIsValid(false);
     
      if (tpfResource != null)
      {
          if (tpfResource instanceof TPFProject)
          {
              TPFProject tpfproject = (TPFProject)tpfResource;
              ConnectionPath presetrwd = tpfproject.getProjectWorkingDirectory();
              // An unset directory (null) is always written, whatever replace says. An existing
              // one is kept only when replace is false, and the message shows its current display
              // name.
              if (presetrwd != null && !replace)
              {
                  result.setRC(-3);
                  String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("setProperties.msg.propertyNotReplaced"), new String[]{OTHER_REMOTE_WORKING_DIR, presetrwd.getDisplayName()});
                  result.setErrorMsg(msg);
              }
              else
              {
                  //get the connection path that must exist
                  BrowseValidator validator = new BrowseValidator(3);
                  // Only remote objects are accepted, so the parsed path must point at a remote
                  // location.
                  validator.setRemoteObjectOnly(true);
                  StringSelectionAnalyzer analyzer = new StringSelectionAnalyzer(validator);
                  // The analyzer parses propValue; a null error message afterwards means the
                  // string was accepted.
                  analyzer.setSelection(propValue);
                  if (analyzer.getErrorMessage()==null)
                  {
                      try
                      {
                          // Exactly one connection path must come back. Zero paths or several
                          // leave rc at -1 and produce an invalid-option message that names the -n
                          // option.
                          if (analyzer.getConnectionPaths() != null && analyzer.getConnectionPaths().length == 1)
                          {
                              ConnectionPath rwd = analyzer.getConnectionPaths()[0];
                              // The directory is stored on the project before the result is marked
                              // successful with rc 0.
                              tpfproject.setRemoteWorkingDir(rwd);
                              result.setRC(0);
                              result.setIsValid(true);
                              result.customizeReply(0, "setProperties.msg.success", new String[]{OTHER_REMOTE_WORKING_DIR});
                          }
                          else
                          {
                              //should never get here
                              TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), ExtendedString.substituteOneVariableInError("StringSelectionAnalyzer provided no error message and no connection path for input {0}", propValue), 20, Thread.currentThread());
                              String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[]{new StringBuffer(String.valueOf(TPFtoolCmdConstants.CMD_DELIMITER)).append(ITPFtoolActionTagConstants.SETPROPERTIES_PROPNAME_TAG_N).append(" ").append(TPFtoolCmdResources.getString("setProperties.propName.name")).toString()});
                              result.setErrorMsg(msg);
                          }
                      }
                      catch (InvalidConnectionInformationException e)
                      {
                          //should never get here
                          TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), ExtendedString.substituteOneVariableInError("StringSelectionAnalyzer provided no error message but produced a connection path exception for input {0}", propValue), 20, Thread.currentThread());
                          String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[]{new StringBuffer(String.valueOf(TPFtoolCmdConstants.CMD_DELIMITER)).append(ITPFtoolActionTagConstants.SETPROPERTIES_PROPNAME_TAG_N).append(" ").append(TPFtoolCmdResources.getString("setProperties.propName.name")).toString()});
                          result.setErrorMsg(msg);
                          // The exception text is appended after the invalid-option message, and
                          // rc stays -1.
                          result.appendErrorMsg(e.getMessage());
                      }
                  }
                  else
                  {
                      // When the analyzer rejects the input, rc stays -1. The message is a plugin
                      // message filled with the input, followed by the analyzer's error and
                      // instructions.
                      SystemMessage detailed_message = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6540");
                      detailed_message.makeSubstitution( propValue);
                      result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
                      result.appendErrorMsg(analyzer.getErrorMessage().getErrorWithInstructions());
                  }
              }
          }
          else
          {
              // The remote working directory can be set only on a project, so any other resource
              // type gives rc -5.
              result.setRC(-5);
              SystemMessage message_details = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6539");
              message_details.makeSubstitution(OTHER_REMOTE_WORKING_DIR);
              result.setErrorMsg(TPFToolActionUtility.extractTextFrom(message_details));
          }
      }
      return result;
  }
}
