package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.validators.FilterStringValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * Adds one or more filterStrings (separated by ';') to an existing filter.
 * If any one of the filterStrings is invalid, the command fails and 
 * no filterString is added.
 */
public class AddFilterStringAction extends Action implements ITPFtoolAction {

	// parameter position
	
	//	<PROJECT_TAG_P>  Specifying project name  MANDATORY
	private static final int POSITION_PROJECT = 0;

	//	<FILTER_TAG_F>   Specifying filter name    MANDATORY
	private static final int POSITION_FILTER = 1;

	//	<SUBPROJECT_TAG_P>   Specifying the subproject name  OPTIONAL
	private static final int POSITION_SUBPROJECT = 2;
	
	//	<USERID_TAG_U> Specifying the userID to access files under a filter
	private static final int POSITION_USERID = 3;
	
	//	<PASSWORD_TAG_W> Specifying the password to access files under a filter
	private static final int POSITION_PASSWORD = 4;
	
	//	<FILTERSTRING_TAG_G> Specifying the filterString of the filter
	private static final int POSITION_FILTER_STRING = 5;

	//  <INCLUDE_FOLDERS_TAG> value is true or false OPTIONAL
	private static final int POSITION_INCLUDE_FOLDERS = 6;

	//  <SKIP_VALIDATION_TAG> value is true or false OPTIONAL
	private static final int POSITION_SKIP_VALIDATION = 7;
	
	public AddFilterStringAction()
	{
	}

	/* 
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams() 
	{
		new BrowseValidator(BrowseValidator.SELECTION_TYPE_FILTERED_GROUP);

		AbstractCmdLineOption[] params = new AbstractCmdLineOption[] {
				
				// <PROJECT_TAG_P>
				new StringOption(	PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"),
			               		TPFtoolCmdResources.getString("addFilterStringAction.proj.des"), 
								false, false, null, true),

				// <FILTER_TAG_F>
				new StringOption(	FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"),
								TPFtoolCmdResources.getString("addFilterStringAction.filter.des"), 
								false, false, null, true),
								
				// <SUBPROJECT_TAG_P>
				new StringOption(	SUBPROJECT_TAG_P, TPFtoolCmdResources.getString("subproject.name"), 
				                TPFtoolCmdResources.getString("addFilterStringAction.subproj.des"),
								true, false, null, true)
		};
			
		CmdLineOptionSet userID_PW = new CmdLineOptionSet(
			new AbstractCmdLineOption[] {
		
				// <USERID_TAG_U>
				new StringOption(	USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"), 
								TPFtoolCmdResources.getString("createFilter.userID.des"),
								false, false, null, false),
		
				// <PASSWORD_TAG_W>        							
				new StringOption(	PASSWORD_TAG_W, TPFtoolCmdResources.getString("password.name"),
								TPFtoolCmdResources.getString("createFilter.password.des"), 
								true, false, "", false)
			}, 
			true);
			
		CmdLineOptionSet filterStringOption = new CmdLineOptionSet(
			new AbstractCmdLineOption[]{
		            
				// <FILTERSTRING_TAG_G>     				
				new StringOption (	FILTERSTRING_TAG_G, TPFtoolCmdResources.getString("filterString.name"),
								TPFtoolCmdResources.getString("createFilter.filterString.des"),
								false, false, "", true)		 
			},
			false);

		CmdLineOptionSet filesOnly = new CmdLineOptionSet(
			new AbstractCmdLineOption[] {
				new BooleanOption(	TPFtoolCmdResources.getString("addFilterStringAction.filesOnly.tag"), 
								TPFtoolCmdResources.getString("addFilterStringAction.filesOnly.des"),
								false, false)
			},
			true);

		CmdLineOptionSet skipValidation = new CmdLineOptionSet(
			new AbstractCmdLineOption[] {
				new BooleanOption(TPFtoolCmdResources.getString("addFilterStringAction.skipValidation.tag"), 
								TPFtoolCmdResources.getString("addFilterStringAction.skipValidation.des"),
								false, true)
			},
			true);
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		
		// The sets are added in the order that fixes the POSITION_ indices: this set gives 0 to 2,
		// user ID and password 3 and 4, the filter string 5, files-only 6 and skip-validation 7.
		// Reordering the adds shifts every index read in runWithEvent.
		bundle.add(new CmdLineOptionSet(params, false, 2));
		bundle.add(userID_PW);
		bundle.add(filterStringOption);
		bundle.add(filesOnly);
		bundle.add(skipValidation);
		
		return bundle;
	}

	/* 
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(Event event) 
	{
		// Only command-line events are handled; any other event does nothing.
		if(event instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)event;
			AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)event).params;
			
			// Return codes set on the reply: 0 success, -1 missing parameter or rejected filter
			// string, -2 validation against the filter failed, -3 unknown project, -4 unknown
			// filter under the project, -5 filter string accepted without validation, -6 unknown
			// subproject, -7 unknown filter under the subproject.
			TPFContainer project = null;
			TPFProjectFilter filter = null;
			Vector filterStringCandidates = null;
			String filterName = null;
			boolean showFilesOnly = false;
			boolean validate = true;
			
			if(params[POSITION_PROJECT].hasValue())
			{
				// get project name
				String projName = (String)params[POSITION_PROJECT].getValue();
				
				project = TPFProjectRoot.getInstance().getProject(projName);
				
				// Only a top-level TPFProject is accepted here; a subproject is reached only
				// through the subproject option below.
				if(project==null || !(project instanceof TPFProject))
				{
					tpftoolevent.reply.customizeReply(-3, 
						"addFilterStringAction.msg.projNotExist", new String[]{projName});
					TPFCorePlugin.writeTrace(this.getClass().getName(), 
						"Cannot continue with filterString addtion, because project '" +
						projName + "' does not exists.", 20);
					return;
				}
			}
			else
			{
				tpftoolevent.reply.customizeReply(-1, 
					"createFilter.msg.missingParam", 
					new String[] {params[POSITION_PROJECT].getValueName()});
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"Parameter(project name)is not set - should be caught by parser.", 20);
				return;
			}
	
			if(params[POSITION_SUBPROJECT].hasValue())
			{
				String subProjectName = (String)params[POSITION_SUBPROJECT].getValue();
				
				// After the check above project is a TPFProject, so a named subproject replaces it
				// as the container searched for the filter.
				if(project instanceof TPFProject)
				{
					TPFProject proj = (TPFProject)project; 
					TPFSubproject subProj = proj.getSubprojectbyName(subProjectName);
					
					if(subProj!=null)
					{
						project = subProj;
					}
					else
					{
						tpftoolevent.reply.customizeReply(-6, 
							"addFilterStringAction.msg.subprojNotExist", new String[]{subProjectName});
						TPFCorePlugin.writeTrace(this.getClass().getName(), 
							"Cannot continue with filterString addtion, because subproject '" +
							subProjectName + "' does not exists.", 20);
						return;
					}
				}
			}

			// get filter name
			if(params[POSITION_FILTER].hasValue())
			{
				filterName = (String)params[POSITION_FILTER].getValue();

				// project is non-null here; every path that leaves it null has already returned.
				filter = project.getFilterByName(filterName);
				
				if(filter==null)
				{
					// The message names the container that was actually searched, using a
					// different code when a subproject was given.
					if(params[POSITION_SUBPROJECT].hasValue())
					{
						tpftoolevent.reply.customizeReply(
							-7, 
							"addFilterStringAction.msg.filterNotExistUnderSubproj", 
							new String[] 
							{
								filterName, 
								TPFProjectUtil.getTPFContainerPath(project)
							});		
					}
					else
					{
						tpftoolevent.reply.customizeReply(
							-4, 
							"addFilterStringAction.msg.filterNotExistUnderProj", 
							new String[] 
							{
								filterName, 
								TPFProjectUtil.getTPFContainerPath(project)
							});		
					}
					TPFCorePlugin.writeTrace(this.getClass().getName(), 
						"Cannot continue with filterString addtion because filter does not exist.", 
						20);
	
					return;
				}
			}
			else
			{
				// should never go to this else statement
				tpftoolevent.reply.customizeReply(-1, 
					"createFilter.msg.missingParam", 
					new String[] {
									params[POSITION_FILTER].getValueName()
								});
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"Filter name is not set. " +
					"Cannot continue with filterString addtion.", 
					20);
				return;
			}

			// get File Only Flag
			if (params[POSITION_INCLUDE_FOLDERS].hasValue())
			{
				showFilesOnly = ((Boolean)params[POSITION_INCLUDE_FOLDERS].getValue()).booleanValue();
			}

			// get validation flag.  If not present validate the connection path
			if (params[POSITION_SKIP_VALIDATION].hasValue())
			{
				validate = ((Boolean)params[POSITION_SKIP_VALIDATION].getValue()).booleanValue();
			}

			// get filterString
			if(params[POSITION_FILTER_STRING].hasValue()) {
				// Works on a copy of the filter's current strings, so the filter keeps its old
				// list if any new string fails. The copy replaces the filter's list only after
				// every candidate validates.
				filterStringCandidates = (Vector) filter.getFilterStrings().clone();
				String rawFilterStrings = (String)params[POSITION_FILTER_STRING].getValue();

                ArrayList<String> rawFilterStringList = new ArrayList<String>();
                // parse to see if we have multiple filter strings
                if (rawFilterStrings.indexOf(";") != -1)
                {
                   // multiple filter strings
                   StringTokenizer tokenizer = new StringTokenizer(rawFilterStrings, ";");
                   while (tokenizer.hasMoreTokens())
                   {
                      String token = tokenizer.nextToken().trim();
                      if (token.length() > 0)
                      {
                         rawFilterStringList.add(token);
                      }
                   }          
                }
                else
                {
                   // just one filter string
                   rawFilterStringList.add(rawFilterStrings);
                }
                // create multiples(if needed) filter strings
                Iterator<String> iterator = rawFilterStringList.iterator();

                while (iterator.hasNext())
                {
                   String filterString = iterator.next();
                   // Each string is converted separately; -5 is the code left on the reply when a
                   // string is accepted without validation.
                   ConnectionPath fs = getFilterStringArgument(filterString, 
                                                               validate,
                                                               showFilesOnly,
                                                               tpftoolevent.reply, 
                                                               -5);
                   // If filter string was not created, return
                   if (fs == null)
                   {
                      TPFCorePlugin.writeTrace(this.getClass().getName(), 
                         "Problem creating connection path for: " + rawFilterStrings, 
                          20, Thread.currentThread());
                     // Overrides any code set during conversion, so a rejected string always
                     // reports -1.
                     tpftoolevent.reply.setRC(-1);
                     return;
                  }
                  filterStringCandidates.add(fs);
                  TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                           "New filterString canadidate = '" + fs.toString() + "'.", 
                                           150);
               }

			}
			
		    // validate all the filterStrings are valid
		    // if all are valid then set the filterStringCandidates 
		    // into the filter
		    SystemMessagePackage pac = validateFilterStrings(filterStringCandidates);
		    
			// null means every candidate, old and new, passed validation.
			if(pac==null)
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
							"FilterString validation OK - continue to add the filter string.", 
							150);
				
				// filter strings are valid, continue with filterString addition
				filter.setFilterStrings(filterStringCandidates);
				
				// A non-zero code here is the warning set while converting a string accepted
				// without validation. The strings are still stored, the code is kept, and the
				// earlier text is wrapped in message TPFC6537.
				int rc = tpftoolevent.reply.getRC();
				if(rc!=0) 
				{
					// a warning was set while creating the filter strings
					SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6537");
					
					detailed_message.makeSubstitution(tpftoolevent.reply.getErrorMsg());
			    	tpftoolevent.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
				}
				else
				{
					// filter string added to filter successfully
					tpftoolevent.reply.customizeReply(0,	"addFilterStringAction.msg.addSuccess", new String[]{filter.getName()});
				}
			}
			else
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
							"FilterString validation failed - filter string not added.", 
							150);
				// validation of filterString fails, continue to the failure
				tpftoolevent.reply.customizeReply(-2, 
					"addFilterStringAction.msg.addFailed", new String[]{filter.getName()});
				// The reply's own message names the filter; the validator's text with instructions
				// follows it.
				tpftoolevent.reply.appendErrorMsg(pac.getErrorWithInstructions());
			}
		}
	}
	
	/**
	 * Validates each filterString candidate against the candidates 
	 * that come before it in the list.
	 * 
	 * @param filterStringCandidates		a list of filterString candidates.
	 * @return the message package of the first failing candidate, otherwise null.
	 */
	public SystemMessagePackage validateFilterStrings(Vector filterStringCandidates)
	{
		// The validator starts with an empty list, so the first candidate is checked against
		// nothing and each later one against those accepted before it.
		Vector filterStringList = new Vector();
	    FilterStringValidator validator = new FilterStringValidator(filterStringList);

	    SystemMessagePackage pac = null;
	    
	    // Stops at the first failing candidate and leaves later ones unchecked. An empty vector
	    // returns null.
	    for(int i=0; i<filterStringCandidates.size(); i++)
	    {
	    	pac = validator.validate((ConnectionPath) filterStringCandidates.elementAt(i));
	    	if(pac!=null)
	    		return pac;

	    	filterStringList.add(filterStringCandidates.elementAt(i));
		    // The grown list is handed back after every accepted candidate, so the next one is
		    // checked against all earlier ones.
		    validator.setExistingFilterStrings(filterStringList);
	    }
 
		return null;
	}

    /**
     * A static helper routine for creating a ConnectionPath from a command line filter string
     * in a UNC or normal format.
     * @param  rawFilterStringArgument  command line String
     * @param  validate         boolean value indicating if the connection path should be validated
     * @param  showFilesOnly    boolean value indicating if the filter shows files only
     * @param  result           Instance of Reply object from the calling code which will be updated
     *                          with the return code and/or message.
     * @param  warningRC        Return code to set if an invalid filter string is accepted without validation
     * @return the ConnectionPath for the filter string, or null if it could not be created.
     */
	protected static ConnectionPath getFilterStringArgument(String rawFilterStringArgument, boolean validate, boolean showFilesOnly, Reply result, int warningRC)
	{
		// A new validator and PathOption are made on each call. The option only parses and checks
		// the string, so its tag, name and description are empty.
		BrowseValidator filterStringValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_FILTERED_GROUP);
		ConnectionPath filterStringCP = null;

		PathOption pathOption = new PathOption("", "", "", false, false, filterStringValidator);
	    
	    // check if the filter string is valid
	    if (pathOption.isValid(rawFilterStringArgument))
	    {
	    	pathOption.setValue(rawFilterStringArgument);
	    	filterStringCP = (ConnectionPath)pathOption.getValue();
		}
	    // Filter string is not valid.  If no validation is wanted, build the 
	    // ConnectionPath using ConnectionManager and any values that were on 
	    // the command line
	    else
	    {
		    // With validation on, an unparseable string is rejected: the code is -1, the message
		    // is the option's error text, and null is returned.
		    if (validate)
		    {
				// the filter string is not valid, thus we won't accept it
				result.setRC(-1);
				String msg1 = pathOption.getErrorMsg();
				result.setErrorMsg(msg1);
			}
			// do not validate the connection path: set the warning rc, 
			// but allow
			else
			{
			    try
			    {
					// If ConnectionManager can build the path, no warning is set, even though
					// PathOption rejected the string.
					filterStringCP = ConnectionManager.createConnectionPath(rawFilterStringArgument, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
			    }
			    catch (InvalidConnectionInformationException e)
			    {
			    	//We knew that it's not valid, but we will accept it
					result.setRC(warningRC);
					String msg1 = e.getMessageDetails().getErrorOnly();
					result.setErrorMsg(msg1);
			    	// For a UNC string, the host and the absolute path come from the UNC form, and
			    	// the user ID comes from the command line if one was given. Otherwise the raw
			    	// string is split into a parent path and file pattern, with no host or user
			    	// ID.
			    	if (ConnectionManager.isUNC(rawFilterStringArgument))
			    	{
						// get the remote host
						String systemName = ConnectionManager.getHostNameFromUNCPath(rawFilterStringArgument);
						
						// get the absolute path name
						String allPath = ConnectionManager.getAbsolutePathFromUNCPath(rawFilterStringArgument);
						
						// separate the file name pattern and parent path
						String path = ConnectionPath.getParentPath(allPath);
						String filePattern = ConnectionPath.getFileNameOnly(allPath);
						
						// When CmdLineOptionSet has no user ID option, the path is built with a
						// null user ID.
						String userID = (CmdLineOptionSet.getUserID() == null) ? null : (String) CmdLineOptionSet.getUserID().getValue();
						// use the given userID
						filterStringCP = new ConnectionPath(path, filePattern, systemName, userID);
			    	}
			    	else
			    	{
			    		String path = ConnectionPath.getParentPath(rawFilterStringArgument);
			    		String filePattern = ConnectionPath.getFileNameOnly(rawFilterStringArgument);
			    		
			    		// no system or userID
			    		filterStringCP = new ConnectionPath(path, filePattern, null, null);
			    	}
			    }
			}
		}
	    // set the filter to show folders and files or just files
		if (filterStringCP != null)
		{
			filterStringCP.setFilesOnly(showFilesOnly);
		}
	    return filterStringCP;
	}
}
