/*
 * Implements a command-line action that appends one filter string to an existing filter of a
 * project. getCmdLineParams declares the options, and runWithEvent reads them back by fixed index
 * from the event's parameter array. runWithEvent resolves the project and the filter, then parses
 * the new string into a ConnectionPath with getFilterStringArgument. It appends that path to a
 * copy of the filter's strings and checks the whole list with validateFilterStrings. Only when
 * every string passes is the copy stored on the filter, and results are reported through the
 * event's reply as a return code and message.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.validators.FilterStringValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

/**
 * This class adds a filter string to an existing filter.
 */
public class AddFilterStringAction extends Action implements ITPFtoolAction
{
	/**
	 * These are indexes into the event's parameter array and must match the order in which
	 * getCmdLineParams adds options. The first set gives project and filter (0, 1), then user ID
	 * and password (2, 3), the filter string (4), the files-only flag (5) and the skip-validation
	 * flag (6).
	 */
	private static final int POSITION_PROJECT = 0;
	private static final int POSITION_FILTER = 1;
	private static final int POSITION_USERID = 2;
	private static final int POSITION_PASSWORD = 3;
	private static final int POSITION_FILTER_STRING = 4;
	private static final int POSITION_INCLUDE_FOLDERS = 5;
	private static final int POSITION_SKIP_VALIDATION = 6;
	
	public AddFilterStringAction()
	{
	}
	
	/**
	 * @see ITPFtoolAction#getCmdLineParams
	 */
	public CmdLineOptionBundle getCmdLineParams() 
	{		
		new BrowseValidator(6);		
		
		AbstractCmdLineOption [] params = 
		{ 
		   new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, 
							TPFtoolCmdResources.getString("project.name"), 
			                TPFtoolCmdResources.getString("addFilterStringAction.proj.des"), false, false, null, true),   
		    new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F, 
		    					TPFtoolCmdResources.getString("filter.name"), 
		    					TPFtoolCmdResources.getString("addFilterStringAction.filter.des"), false, false, null, true)
		};
		
		// POSITION_USERID, POSITION_PASSWORD
		CmdLineOptionSet userID_PW = 
			new CmdLineOptionSet( new AbstractCmdLineOption[]{new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U,
											TPFtoolCmdResources.getString("userID.name"), 
											TPFtoolCmdResources.getString("createFilter.userID.des"),false, false, null, false),
											new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W, 
										TPFtoolCmdResources.getString("password.name"), 
										TPFtoolCmdResources.getString("createFilter.password.des"),
										true, //hidden
										false /* isMulti-value */,
										"",
										false) },  //optional
			true);
		
		// POSITION_FILTER_STRING
		CmdLineOptionSet filterStringOption =
					new CmdLineOptionSet( new AbstractCmdLineOption[]{new StringOption(ITPFtoolActionTagConstants.FILTERSTRING_TAG_G, 
						TPFtoolCmdResources.getString("filterString.name"), 
						TPFtoolCmdResources.getString("createFilter.filterString.des"),
						false, 
						false /* isMulti-value */,
						"",
						true)},
				false /* not open ended */);
		
		// POSITION_INCLUDE_FOLDERS
		CmdLineOptionSet filesOnly = new CmdLineOptionSet( new AbstractCmdLineOption[] {
				new BooleanOption(TPFtoolCmdResources.getString("addFilterStringAction.filesOnly.tag"),
						TPFtoolCmdResources.getString("addFilterStringAction.filesOnly.des"), false, false)
		}, true /* open ended */);
		

		
		// POSITION_SKIP_VALIDATION
		CmdLineOptionSet skipValidation = new CmdLineOptionSet(new AbstractCmdLineOption[]{ new BooleanOption(TPFtoolCmdResources.getString("addFilterStringAction.skipValidation.tag"),
				TPFtoolCmdResources.getString("addFilterStringAction.skipValidation.des"), false, true)}, true);	
							
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		// Project and filter share the first set, so they take positions 0 and 1. Reordering these
		// adds would break every POSITION constant.
		bundle.add(new CmdLineOptionSet(params, false, 2));
		bundle.add(userID_PW);
		bundle.add(filterStringOption);
		bundle.add(filesOnly);
		bundle.add(skipValidation);
		
		return bundle; 
	}
	
	/**
	 * @see ITPFtoolAction#runWithEvent
	 */
	public void runWithEvent(Event event) 
	{						
		// Any other kind of event is ignored without touching a reply.
		if (event instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)event; 
			AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)event).params;
			TPFProject project = null;
			TPFProjectFilter filter = null;
			Vector filterStringCandidates = null;
			boolean showFilesOnly = false;
			boolean validate = true;
			
			
			// check out the parameters:
			// 1. the project name
			// 2. the filter name
			// 3. the files only and validation options
			// 4. the filter string to add
			
			// 1. check out the project name
			if (!params[POSITION_PROJECT].hasValue())
			{
				// Return codes used below: -1 for a missing parameter or an unusable path, -3 for
				// an unknown project, -4 for an unknown filter, -2 for a failed validation, and -5
				// as a warning from the lenient path parse.
				tpftoolevent.reply.customizeReply(-1, 
					                   "createFilter.msg.missingParam",
					                   new String[] {params[POSITION_PROJECT].getValueName()} 
                           );
				TPFCorePlugin.writeTrace(getClass().getName(), "Parameter(project name)" +
					"is not set - should be caught by parser.", 20);
				return;
			}
			String projName = (String)params[POSITION_PROJECT].getValue();
			// check if project is valid
			project = TPFProjectRoot.getInstance().getProject(projName);
		    // The project name is looked up in the project root, and a name with no match stops
		    // the action with -3.
		    if (project == null)
		    {
		    	tpftoolevent.reply.customizeReply(-3, "addFilterStringAction.msg.projNotExist",
		    	                                     new String[]{projName});
		    	TPFCorePlugin.writeTrace(getClass().getName(), "Cannot continue with filterString addtion, "+
		    			"because project '' does not exists.", 20);
				return;
		    }
			
			// 2. check out the filter name parameter
			if (!params[POSITION_FILTER].hasValue())
		    {
				tpftoolevent.reply.customizeReply(-1, "createFilter.msg.missingParam", 
		    	                                new String[]{params[POSITION_FILTER].getValueName()});
		    	TPFCorePlugin.writeTrace(getClass().getName(), "Filter name is not set. "+
		    		                     "Cannot continue with filterString addtion.", 20);
		    	return;
		    }
		   	String filterName = (String)params[POSITION_FILTER].getValue();
		   	// The filter is looked up only within the resolved project. The message names both the
		   	// filter and the project.
		   	filter = project.getFilterByName(filterName);
		   	if (filter == null)
		   	{
		   		tpftoolevent.reply.customizeReply(-4, "addFilterStringAction.msg.filterNotExist", new String[]{filterName, project.getName()});
		   		TPFCorePlugin.writeTrace(getClass().getName(), "Cannot continue with filterString addtion "+
                                         "because filter does not exist.", 20);
		   		return;		   		
		   	}
		   	
		   	// 3. get the options
		   	if (params[POSITION_INCLUDE_FOLDERS].hasValue())
		    {
		    	// This flag is later set on the new ConnectionPath through setFilesOnly.
		    	showFilesOnly = (boolean)((Boolean)params[POSITION_INCLUDE_FOLDERS].getValue()).booleanValue();
		    }
		   	if (params[POSITION_SKIP_VALIDATION].hasValue())
		    {
		    	// The value goes into validate, which getFilterStringArgument reads. True makes a
		    	// path that fails the PathOption check an error that returns null, and false takes
		    	// the lenient parse instead.
		    	validate = (boolean)((Boolean)params[POSITION_SKIP_VALIDATION].getValue()).booleanValue();
		    }
		   	
		   	
		   	// 4. Check whether filter string is set
		   	// set the filterstrings if they are set
		   	if(params[POSITION_FILTER_STRING].hasValue())
		   	{
		   		// The filter's strings are cloned so the filter itself stays unchanged until the
		   		// whole list validates. setFilterStrings then replaces the list in one step.
		   		filterStringCandidates = (Vector)filter.getFilterStrings().clone();

		   		// new filter stting to add. Can be a file pattern or an absolute path.
		   		String rawFilterStrings = (String)params[POSITION_FILTER_STRING].getValue();
		   		// The value -5 is the code left in the reply when the lenient parse fails but a
		   		// fallback path is still built. The action then goes on, and the nonzero code
		   		// changes the final message.
		   		ConnectionPath fs = getFilterStringArgument(rawFilterStrings, validate, showFilesOnly, tpftoolevent.reply, -5);
		   		// A null path arises only when validation rejects the string.
		   		// getFilterStringArgument has already placed its error text in the reply.
		   		if (fs == null)
		   		{
		   			TPFCorePlugin.writeTrace(this.getClass().getName(), "Problem creating connection path for: "+rawFilterStrings,
							20, Thread.currentThread());
		   			tpftoolevent.reply.setRC(-1);
		   			return;		   			
		   		}	   		
		   		
		   		filterStringCandidates.add(fs);
		   		TPFCorePlugin.writeTrace(getClass().getName(), "New filterString canadidate = '"+fs.toString()+"'.", 150);
		   	}
		   	
		   	// 5. Validate the filter string to add
		   	SystemMessagePackage pac = validateFilterStrings(filterStringCandidates);
		   	// Null means every candidate, old strings first and the new one last, passed
		   	// validation.
		   	if (pac == null)
		   	{
		   		// all good :)
		   		TPFCorePlugin.writeTrace(getClass().getName(), "FilterString validation OK - continue to add the filter string.", 150);
		   		filter.setFilterStrings(filterStringCandidates);		   		
		   		// A nonzero code here, such as the -5 warning, means the string was saved despite
		   		// a parse problem. That code is kept, and the earlier error text is wrapped in
		   		// message TPFC6537 rather than replaced by the success message.
		   		if (tpftoolevent.reply.getRC() != 0)
		   		{
		   			SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6537");
		   			detailed_message.makeSubstitution(tpftoolevent.reply.getErrorMsg());
		   			tpftoolevent.reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
		   		}
		   		else
					tpftoolevent.reply.customizeReply(0, "addFilterStringAction.msg.addSuccess", new String[]{filter.getName()});//$NON-NLS-1$
		   	}
		   	else
		   	{
		   		// there was a problem!
		   		TPFCorePlugin.writeTrace(getClass().getName(), "FilterString validation failed - filter string not added.", 150);
		   		// The filter keeps its old strings, and the validator's instructions are appended
		   		// to the failure message.
		   		tpftoolevent.reply.customizeReply(-2, "addFilterStringAction.msg.addFailed", new String[]{filter.getName()});
		   		tpftoolevent.reply.appendErrorMsg(pac.getErrorWithInstructions());
		   	}
		}
		
	}
	
	/**
	 * Checks candidates in order, each against those accepted before it, and returns the message
	 * package of the first failure without checking the rest. An empty vector, or one where all
	 * candidates pass, returns null.
	 */
	public SystemMessagePackage validateFilterStrings(Vector filterStringCandidates)
	{
		Vector filterStringList = new Vector();		
   		FilterStringValidator validator = new FilterStringValidator(filterStringList);
   		SystemMessagePackage pac = null;
   		
   		for (int i=0; i < filterStringCandidates.size(); i++)
		{
   			pac = validator.validate((ConnectionPath)filterStringCandidates.elementAt(i));
			if (pac != null)
				return pac;
			// previous and cur filterString :)
			filterStringList.add(filterStringCandidates.elementAt(i));
			// The validator is given the grown list so the next candidate is checked against every
			// earlier one.
			validator.setExistingFilterStrings(filterStringList);
		}
   		
   		return null;
	}
	
	/**
	 * Utility methods.
	 */
	protected static ConnectionPath getFilterStringArgument(String rawFilterStringArgument, boolean validate, boolean showFilesOnly, Reply result, int warningRC)
	{
		BrowseValidator filterStringValidator = new BrowseValidator(6);
		ConnectionPath filterStringCP = null;
		PathOption pathOption = new PathOption("", "", "", false, false, filterStringValidator);
		// There are three outcomes. A path that passes the PathOption check is parsed into a
		// ConnectionPath. If validate is true, a failing path sets code -1 and the option's error,
		// and null is returned. Otherwise the raw string is parsed directly by the connection
		// manager.
		if (pathOption.isValid(rawFilterStringArgument))
		{
			pathOption.setValue(rawFilterStringArgument);
			filterStringCP = (ConnectionPath)pathOption.getValue();
		}
		else if (validate)
		{
			result.setRC(-1);
			result.setErrorMsg(pathOption.getErrorMsg());
		}
		else
		{
			try
			{
				filterStringCP = ConnectionManager.createConnectionPath(rawFilterStringArgument, 2);	
			}
			catch (InvalidConnectionInformationException e)
			{
				// A failed direct parse is only a warning: the caller's code and error detail are
				// set, but a path is still built from the raw string.
				result.setRC(warningRC);
				result.setErrorMsg(e.getMessageDetails().getErrorOnly());				
				// For a UNC path, the host becomes the system name. The parent of the absolute
				// path is the folder, and its last name is the file pattern.
				if (ConnectionManager.isUNC(rawFilterStringArgument))
				{
					String systemName = ConnectionManagerHelper.getHostNameFromUNCPath(rawFilterStringArgument);
					String allPath = ConnectionManagerHelper.getAbsolutePathFromUNCPath(rawFilterStringArgument);
					String path = ConnectionPath.getParentPath(allPath);
					String filePattern = ConnectionPath.getFileNameOnly(allPath);
					// The user ID comes from the command-line user ID option when one was given,
					// and otherwise stays null.
					String userID = CmdLineOptionSet.getUserID()==null?null:(String)CmdLineOptionSet.getUserID().getValue();
					filterStringCP = new ConnectionPath(path,filePattern, systemName, userID);			
				}
				else
				{
					// For a non-UNC string, the path carries no system name or user ID and is
					// split into its parent folder and file pattern.
					String path = ConnectionPath.getParentPath(rawFilterStringArgument);
					String filePattern = ConnectionPath.getFileNameOnly(rawFilterStringArgument);			
					filterStringCP = new ConnectionPath(path,filePattern, null, null);
				}			
			}	
		}
		// The files-only flag is applied to whichever path was built, and a null result is
		// returned unchanged.
		if (filterStringCP != null)
			filterStringCP.setFilesOnly(showFilesOnly);		
		
		return filterStringCP;
	}

}
