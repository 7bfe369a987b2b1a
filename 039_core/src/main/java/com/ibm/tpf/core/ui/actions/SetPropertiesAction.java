/*
 * Sets a single property on one TPF project, subproject or file from parsed command-line options,
 * and reports the outcome through the event's Reply. getCmdLineParams declares the option groups.
 * runWithEvent reads the parsed values back by fixed array position, resolves the target resource
 * and hands it to saveProperty. saveProperty either validates and stores a user variable through
 * persistUserVariable or, for the other property type, dispatches by name to one of four persist
 * methods that validate a remote path and store it on a project container. Return codes are 0 for
 * success, -1 for missing or invalid input, -2 for a target that cannot be found, -3 when replace
 * forbids overwriting, -4 for an unknown other-property name and -5 for a resource that is not a
 * container.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.StringSelectionAnalyzer;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.TPFMakeUtil;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.UserVariableUtil;
import com.ibm.tpf.core.validators.UserVarInputValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Event;

/**
 * Serves both as a tpftool command action and as a JFace Action. The four persist methods and
 * persistUserVariable are static and use no instance state, so they run without an action
 * instance.
 */
public class SetPropertiesAction extends Action implements ITPFtoolAction
{
	/**
	 * Values of the -y enumeration option. USER_VAR is its preset and routes saveProperty to
	 * user-variable storage; OTHER routes it to the name-dispatched container settings.
	 */
	public static final int USER_VAR = 1;
	public static final int OTHER = 2;
	
	/**
	 * Accepted -n names when -y is OTHER. The first is loaded from the resource bundle and the
	 * other three are fixed. saveProperty matches all four ignoring case, and the unknown-name
	 * error lists them.
	 */
	private static final String OTHER_REMOTE_WORKING_DIR = TPFtoolCmdResources.getString("setProperties.propName.other.remoteworkingdir"); //$NON-NLS-1$
	private static final String OTHER_EXTERNAL_CNTL_FILE = "ExternalControlFile"; //$NON-NLS-1$
	private static final String OTHER_EXTERNAL_CONFIG_FILE = "ExternalConfigurationFile"; //$NON-NLS-1$
	private static final String OTHER_EXTERNAL_LOAD_FILE = "ExternalLoadFile"; //$NON-NLS-1$
	
	//Using p,s,i,f,u,w
	private static final int SET_FILE_PROPERTIES_PROJECT_NAME_INDEX = 0;	
	
	/**
	 * Slots in the params array follow the order in which getCmdLineParams adds options. The
	 * file-set group fills slots 0 to 5 (project, subproject, file, filter, user ID, password),
	 * the project-only group fills slot 6, the subproject group fills 7 and 8, and the shared
	 * group fills 9 to 12.
	 */
	private static final int SET_FILE_PROPERTIES_SUBPROJECT_NAME_INDEX = 1;		
	private static final int SET_FILE_PROPERTIES_FILE_NAME_INDEX = 2;
	private static final int SET_FILE_PROPERTIES_FILTER_NAME_INDEX = 3;
	
	//Using p
	private static final int SET_PROJECT_PROPERTIES_PROJECT_NAME_INDEX = 6;
	
	//Using y,n,v,r
	private static final int PROPERTIES_TYPE_INDEX = 9;
	/**
	 * Type, name, value and replace sit at the same slots whichever target group the user chose,
	 * because their set is added after all three target sets.
	 */
	private static final int PROPERTIES_NAME_INDEX = 10;
	private static final int PROPERTIES_VALUE_INDEX = 11;
	private static final int REPLACE_EXISTING_INDEX = 12;	
	
	
	/**
	 * Gets the Command Line Parameters necessary to perform the setProperties action
	 * @return CmdLineOptionBundle  The parameters necessary to perform this action
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{
		// Only one of the following groups of tags should be passed in on a particular use of the setProperties command... 
		// ... in fact the setProperties command can edit only a single property on a single resource (file or project).
		
		// If the user provides -p tag, then the user is requesting to set project properties...
		// ... if -i, -f, -u and -w are provided, then the user is requesting to set file properties...
		// ... The need to provide -y, -n and -v is not part of the grouping because they are needed for both set project properties and set file properties...
		
		CmdLineOptionSet setProjProperties = new CmdLineOptionSet(
				new AbstractCmdLineOption[]{
						new StringOption(
								PROJECT_TAG_P, 
								TPFtoolCmdResources.getString("project.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.project.des"), //$NON-NLS-1$
								false, 
								false, 
								"", 
								true)}, 
				false, 
				1);
		
		// Project plus subproject group, for setting a property on a subproject rather than on its
		// parent project.
		CmdLineOptionSet setSubProjProperties = new CmdLineOptionSet(
				new AbstractCmdLineOption[]{
						new StringOption(
								PROJECT_TAG_P, 
								TPFtoolCmdResources.getString("project.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.project.des"), //$NON-NLS-1$
								false, 
								false, 
								"", 
								true),
						new StringOption(
								SUBPROJECT_TAG_P, 
								TPFtoolCmdResources.getString("subproject.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.subproject.des"), //$NON-NLS-1$
								false, 
								false, 
								"", 
								true)}, 
				false, 
				6);		

        // The -i validator accepts only existing files and is set to allow environment variables
        // before it is attached to the PathOption.
        BrowseValidator fileNameValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
        fileNameValidator.setAllowEnvironementVariables(true);
		    	
		// File-set group. runWithEvent needs the project, file and filter together to pick one
		// file; a subproject, when given, only narrows the container that the filter is looked up
		// on.
		CmdLineOptionSet setFileProperties = new CmdLineOptionSet(
				new AbstractCmdLineOption[]{
						new StringOption(
								PROJECT_TAG_P,
								TPFtoolCmdResources.getString("project.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.project.des"), //$NON-NLS-1$
								false, 
								false, 
								"", 
								true),
						new StringOption(
								SUBPROJECT_TAG_P, 
								TPFtoolCmdResources.getString("subproject.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.subproject.des"), //$NON-NLS-1$
								true, 
								false, 
								"", 
								true),
						new PathOption(
								FILE_TAG_I,
								TPFtoolCmdResources.getString("file.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.file.des"), //$NON-NLS-1$
								false, 
								false, 
								fileNameValidator),
						new StringOption(
								FILTER_TAG_F, 
								TPFtoolCmdResources.getString("filter.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.filter.des"), //$NON-NLS-1$
								false,
								false,
								"", 
								true),
						new StringOption(
								USERID_TAG_U, 
								TPFtoolCmdResources.getString("userID.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.userID.des"), //$NON-NLS-1$
								true,
								false,
								null,
								false),
						new StringOption(
								PASSWORD_TAG_W, 
								TPFtoolCmdResources.getString("password.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.password.des"), //$NON-NLS-1$
								true, 
								false, 
								"", 
								false)}, 
				false, 
				3);
		
		// Shared group for every target. -y picks the property type with USER_VAR preset, -n and
		// -v give the name and value, and -r gives the replace flag.
		CmdLineOptionSet usingYNV = new CmdLineOptionSet(
				new AbstractCmdLineOption[]{
						new EnumerationOption(
								SETPROPERTIES_PROPTYPE_TAG_Y,
								TPFtoolCmdResources.getString("setProperties.propType.des"), //$NON-NLS-1$
								false,
								new String[]{TPFtoolCmdResources.getString("setProperties.propType.name1"),  //$NON-NLS-1$
											 TPFtoolCmdResources.getString("setProperties.propType.name.other")}, //$NON-NLS-1$
								false, 
								USER_VAR), // preset to user variable
						new StringOption(
								SETPROPERTIES_PROPNAME_TAG_N,
								TPFtoolCmdResources.getString("setProperties.propName.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.propName.des"), //$NON-NLS-1$
								false,
								false,
								"", 
								true),
						new StringOption(
								SETPROPERTIES_PROPVALUE_TAG_V, 
								TPFtoolCmdResources.getString("setProperties.propValue.name"),  //$NON-NLS-1$
								TPFtoolCmdResources.getString("setProperties.propValue.des"), //$NON-NLS-1$
								false, 
								false, 
								"", 
								true),
						new BooleanOption(
								REPLACE_TAG_R, 
								TPFtoolCmdResources.getString("setProperties.replace.des"),  //$NON-NLS-1$
								true, 
								false)}, 
				false);

		// Bundle order fixes the flattened slots that the index constants rely on: the three
		// target sets first, as one array, then the shared set. Reordering or inserting options
		// here shifts every index.
		CmdLineOptionBundle setPropeties = new CmdLineOptionBundle();
		setPropeties.add(new CmdLineOptionSet[] {setFileProperties, setProjProperties, setSubProjProperties});
		setPropeties.add(usingYNV);
		return setPropeties; 
	}
	
	/**
	 * Gets called when the setProperties action was invoked
	 * @param event TPFtoolCmdEvent - contains the parsed parameters naming the file or project whose property needs to be set
	 */
	public void runWithEvent(Event event) 
	{
		// Events that are not TPFtoolCmdEvent are ignored and get no reply.
		if(event instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) event;
			// Options are read by fixed slot, so each one's presence is tested with hasValue
			// rather than by position or count.
			AbstractCmdLineOption[] params = tpftoolevent.params;
			
			// if project was not provided
			if (!params[SET_PROJECT_PROPERTIES_PROJECT_NAME_INDEX].hasValue() && !params[SET_FILE_PROPERTIES_PROJECT_NAME_INDEX].hasValue() )
			{
				// A project from either the project-only slot or the file-set slot passes this
				// check; the branch further down decides which slot is actually read.
				tpftoolevent.reply.setRC(-1);
				TPFCorePlugin.writeTrace(this.getClass().getName(),"Missing param(should have been caught by parser): -p <project name> is not in the command",20); //$NON-NLS-1$
				return;
			}
			if (!params[PROPERTIES_TYPE_INDEX].hasValue())
			{
				// Type, name and value are each required. A missing one sets RC -1 with only a
				// trace entry and no error message on the reply.
				tpftoolevent.reply.setRC(-1);
				TPFCorePlugin.writeTrace(this.getClass().getName(),"Missing param(should have been caught by parser): -g <property group> is not in the command",20); //$NON-NLS-1$
				return;
			}
			if (!params[PROPERTIES_NAME_INDEX].hasValue())
			{
				tpftoolevent.reply.setRC(-1);
				TPFCorePlugin.writeTrace(this.getClass().getName(),"Missing param(should have been caught by parser): -n <property name> is not in the command",20); //$NON-NLS-1$
				return;
			}
			if (!params[PROPERTIES_VALUE_INDEX].hasValue())
			{
				tpftoolevent.reply.setRC(-1);
				TPFCorePlugin.writeTrace(this.getClass().getName(),"Missing param(should have been caught by parser): -v <property value> is not in the command",20); //$NON-NLS-1$
				return;
			}

			// Unboxed to int for the switch in saveProperty. Values other than USER_VAR and OTHER
			// match no case there and leave the reply unchanged.
			int propType = (Integer)params[PROPERTIES_TYPE_INDEX].getValue(); // can be only 1 or 2
			String propName = (String)params[PROPERTIES_NAME_INDEX].getValue(); 
			String propValue = (String)params[PROPERTIES_VALUE_INDEX].getValue(); 
			
			// Replace defaults to true, so a missing -r value still allows overwriting an existing
			// property. The level-50 trace records that fallback.
			boolean replace = true;
			if (params[REPLACE_EXISTING_INDEX].hasValue()) 
			{
				replace = (Boolean)params[REPLACE_EXISTING_INDEX].getValue();
			}
			else // this is unexpected
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "The preset value for -r replace has gone missing. replace="+replace+" is used to continue.", 50); //$NON-NLS-1$ //$NON-NLS-2$
			}

			
			// Decide whether it is a file-set or project-set...
			if (params[SET_FILE_PROPERTIES_FILTER_NAME_INDEX].hasValue() && params[SET_FILE_PROPERTIES_FILE_NAME_INDEX].hasValue() && params[SET_FILE_PROPERTIES_PROJECT_NAME_INDEX].hasValue()) // file-set properties
			{
				// Example: -p P -f F -i x.c takes this file branch. -p P alone takes the project
				// branch. -p P -f F without -i falls to the final else with RC -1.
				String projName  = (String)params[SET_FILE_PROPERTIES_PROJECT_NAME_INDEX].getValue();
				String filterName = (String)params[SET_FILE_PROPERTIES_FILTER_NAME_INDEX].getValue();
				TPFContainer container = TPFProjectRoot.getInstance().getProject(projName);
				// No match, or a container that is not a TPFProject, gives RC -2 naming the
				// project.
				if (container == null || !(container instanceof TPFProject)) 
				{
				    tpftoolevent.reply.customizeReply(-2, "setProperties.msg.ProjectDoesNotExists", new String[] {projName}); //$NON-NLS-1$
				    return;
				}
				else // the project does exist
				{
					// This is always true after the check above. The cast lets a subproject, when
					// one is given, replace the container for the filter lookup.
					if (container instanceof TPFProject)
					{
						TPFProject proj = (TPFProject) container; 
				
						// is subproject specified 
						if (params[SET_FILE_PROPERTIES_SUBPROJECT_NAME_INDEX].hasValue())
						{
							String subProjectName = (String)params[SET_FILE_PROPERTIES_SUBPROJECT_NAME_INDEX].getValue();
							// If the project lacks the named subproject, the command ends with RC
							// -2 instead of falling back to the parent project.
							TPFSubproject sub = proj.getSubprojectbyName(subProjectName);
							if (sub == null) 
							{
							    tpftoolevent.reply.customizeReply(-2, "setProperties.msg.SubProjectDoesNotExist", new String[] {subProjectName}); //$NON-NLS-1$
							    return;
							}
							    
							// From here on, the filter is looked up on the subproject, not on the
							// parent project.
							container = sub;
						}
					}
					
					// The -i value arrives as a ConnectionPath already produced by the PathOption.
					ConnectionPath fileName = (ConnectionPath)params[SET_FILE_PROPERTIES_FILE_NAME_INDEX].getValue();
					
					// now the container is as granular as we can get, find individual file now...
					TPFProjectFilter parentFilter = container.getFilterByName(filterName);
					
					TPFFile tpffile = null;
					if (parentFilter != null) 
					{												
						// findFileOrFolder may return something other than a file. Only a TPFFile
						// result is accepted, so any other match is reported as a missing file.
						AbstractTPFRootResource aFile = SelectionUtil.findFileOrFolder(fileName, false, parentFilter, true, true);
						if (aFile != null && aFile instanceof TPFFile) 
						{
							tpffile = (TPFFile)aFile;
						}
						
						if (tpffile != null)
						{
							// saveProperty writes its outcome, success or failure, straight into
							// the event's reply.
							saveProperty(tpffile, propType, propName, propValue, replace, tpftoolevent.reply);							
						}
						else
						{
							// The not-found message names the file, the filter and the container
							// path, so the user can see which level was searched.
							tpftoolevent.reply.customizeReply(-2, "setProperties.msg.FileDoesNotExists", new String[] {fileName.getDisplayName() , filterName, TPFProjectUtil.getTPFContainerPath(container)}); //$NON-NLS-1$
							TPFCorePlugin.writeTrace(this.getClass().getName(),"The TPFFile "+TPFProjectUtil.getTPFContainerPath(container)+"->"+filterName+"->"+fileName.getDisplayName()+"does not exists.", 20); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
					}
					else
					{
						// A filter name that the container does not resolve gives RC -2 with
						// plugin message TPFC6527, filled with the filter name.
						tpftoolevent.reply.setRC(-2);
						SystemMessage errorMsg =
							TPFCorePlugin.getDefault().getPluginMessage("TPFC6527"); //$NON-NLS-1$
						errorMsg.makeSubstitution(filterName);
						tpftoolevent.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(errorMsg));
					}

				}
			}
			else if (!params[SET_FILE_PROPERTIES_FILTER_NAME_INDEX].hasValue() && !params[SET_FILE_PROPERTIES_FILE_NAME_INDEX].hasValue()) // project-set properties
			{
				// Project-set target. This branch is taken only when neither filter nor file is
				// given, and the name is read from the project-only slot 6.
				String projName  = (String)params[SET_PROJECT_PROPERTIES_PROJECT_NAME_INDEX].getValue();
				TPFContainer tpfproject = TPFProjectRoot.getInstance().getProject(projName);
				
				// is subproject specified 
				if (params[SET_FILE_PROPERTIES_SUBPROJECT_NAME_INDEX].hasValue())
				{
					String subProjectName = (String)params[SET_FILE_PROPERTIES_SUBPROJECT_NAME_INDEX].getValue();

					// The subproject is looked up only when the project resolved to a TPFProject.
					// Otherwise the container stays as found, and the check below decides.
					if (tpfproject != null && tpfproject instanceof TPFProject)
					{
						TPFProject proj = (TPFProject)tpfproject;
						
						TPFSubproject sub = proj.getSubprojectbyName(subProjectName);
						
						if (sub == null) 
						{
							tpftoolevent.reply.customizeReply(-2, "setProperties.msg.SubProjectDoesNotExist", new String[] {subProjectName}); //$NON-NLS-1$
							return;
						}
						
						// The subproject becomes the target, so the property is stored on it and
						// not on the parent project.
						tpfproject = sub;
					}
				}
								
				// && binds tighter than ||, so this reads: no container, or no subproject given
				// and the container is not a TPFProject. Example: with -s given and a project
				// found, only the null test applies. With no -s, a non-TPFProject container is
				// rejected with RC -2.
				if (tpfproject == null || !params[SET_FILE_PROPERTIES_SUBPROJECT_NAME_INDEX].hasValue() && !(tpfproject instanceof TPFProject)) 
				{
				    tpftoolevent.reply.customizeReply(-2, "setProperties.msg.ProjectDoesNotExists", new String[] {projName}); //$NON-NLS-1$
				    TPFCorePlugin.writeTrace(this.getClass().getName(),"The TPFContainer "+projName+ "does not exists.", 20); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else
				{
					saveProperty(tpfproject, propType, propName, propValue, replace, tpftoolevent.reply);
				}
			}
			else
			{
				// Reached when only one of filter and file is given, or when both are given
				// without a project in slot 0. The reply gets RC -1 and the
				// bothFilterAndFileIsNeeded message.
				tpftoolevent.reply.customizeReply(-1, "setProperties.msg.bothFilterAndFileIsNeeded", new String[] {}); //$NON-NLS-1$
				TPFCorePlugin.writeTrace(this.getClass().getName(),"Missing param(should have been caught by parser): Both -f <filter name> and -i < file name> needs to be present to indicate a particular tpffile.", 20); //$NON-NLS-1$
			}
		}
	}

	
	
	/**
	 * Method user variable validation on the property name and value
	 * Return true if name and value are valid under user variable specification.
	 * When property name or value is deem invalid, we record the reason in reply's error message field, 
	 * and return false.
	 * 
	 * @param propName
	 * @param propValue
	 * @return true if both name and value are valid, else false
	 */
	protected boolean validateUserVariableInput(String propName, String propValue, Reply reply) {
		// Both validation flags are set. The name goes through isAlsoValid and the value through
		// isValid, and each returns null when its input is acceptable.
		UserVarInputValidator validator = new UserVarInputValidator(
				UserVarInputValidator.VALIDATE_FIRST | UserVarInputValidator.VALIDATE_SECOND,
				null);
		String errMsg = ""; //$NON-NLS-1$
		String errMsg1 = validator.isAlsoValid(propName, false);
		String errMsg2 = validator.isValid(propValue);
		// The messages are joined so that both problems are reported at once. Example: a bad name
		// with a good value gives the name message followed by a newline. Two failures give the
		// name message, a newline, then the value message.
		if (errMsg1 != null) errMsg += errMsg1 + "\n";  //$NON-NLS-1$
		if (errMsg2 != null) errMsg += errMsg2;
		// Only an empty combined message counts as success. On failure the reply gets RC -1 and
		// the combined text, and saveProperty then skips persisting.
		if (errMsg.equals("")) { //$NON-NLS-1$
			TPFCorePlugin.writeTrace(this.getClass().getName(),"Property name and value passed user variable validation.", 275); //$NON-NLS-1$
			return true;
		} else {
			reply.setRC(-1);
			reply.setErrorMsg(errMsg);
			TPFCorePlugin.writeTrace(this.getClass().getName(), errMsg, 20);
			return false;
		}
	}
	
	/**
	 * Routes one resolved resource to the store for its property type. Results from the persist
	 * methods are copied into the caller's reply rather than returned.
	 */
	private void saveProperty(AbstractTPFResource tpfresource, int propType, String propName, String propValue, boolean replace, Reply reply) 
	{
		switch (propType) {
			case USER_VAR :
				TPFCorePlugin.writeTrace(this.getClass().getName(), "SaveProperty(user variable) begins.", 100); //$NON-NLS-1$
				//Pre-validation check
				if (validateUserVariableInput(propName, propValue, reply)) {
					// Containers and files take the same persistUserVariable call, which picks its
					// maps by resource type. Success gives RC 0 and the success message naming the
					// property. Failure copies the RC and text, for example RC -3 when replace is
					// false and the name already exists.
					if (tpfresource instanceof TPFContainer) {
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Save user variable at project level.", 100); //$NON-NLS-1$
						Reply persit_reply = persistUserVariable(propName, propValue, replace, tpfresource);
						if (persit_reply.isValid()) {
							reply.customizeReply(0, "setProperties.msg.success", new String[] {propName}); //$NON-NLS-1$
						} else {
							reply.setRC(persit_reply.getRC());
							reply.setErrorMsg(persit_reply.getErrorMsg());
						}
					} else if (tpfresource instanceof TPFFile) {
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Save user variable at project level.", 100); //$NON-NLS-1$
						Reply persist_result = persistUserVariable(propName, propValue, replace, tpfresource);
						if (persist_result.isValid()) {
							reply.customizeReply(0, "setProperties.msg.success", new String[] {propName}); //$NON-NLS-1$
						} else {
							reply.setRC(persist_result.getRC());
							reply.setErrorMsg(persist_result.getErrorMsg());
						}	
					} else {
						// Any other resource type gives RC -2 with the notProjNotFile message
						// naming the resource.
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Should never get here: TPFresource specified is neither a project or a file. RC=-3", 275); //$NON-NLS-1$
						reply.customizeReply(-2, "setProperties.msg.notProjNotFile", new String[] {tpfresource.getName()}); //$NON-NLS-1$
					}
				}
				break;
			
			case OTHER :
				TPFCorePlugin.writeTrace(this.getClass().getName(), "setProperty Other begins.", 300, Thread.currentThread()); //$NON-NLS-1$
				// Names match without regard to case, so externalloadfile selects the load file.
				// Each match copies the RC, message and validity from the persist result into the
				// reply.
				if (propName.compareToIgnoreCase(OTHER_REMOTE_WORKING_DIR)==0) {
					Reply setResult = persistRemoteWorkingDirectory(tpfresource, propValue, replace);
					reply.setRC(setResult.getRC());
					reply.setErrorMsg(setResult.getErrorMsg());
					reply.setIsValid(setResult.isValid());
				} else if (propName.compareToIgnoreCase(OTHER_EXTERNAL_CNTL_FILE)==0) {
					Reply setResult = persistExternalControlFile(tpfresource, propValue, replace);
					reply.setRC(setResult.getRC());
					reply.setErrorMsg(setResult.getErrorMsg());
					reply.setIsValid(setResult.isValid()); 
				} else if (propName.compareToIgnoreCase(OTHER_EXTERNAL_CONFIG_FILE)==0) {
					Reply setResult = persistExternalConfigFile(tpfresource, propValue, replace);
					reply.setRC(setResult.getRC());
					reply.setErrorMsg(setResult.getErrorMsg());
					reply.setIsValid(setResult.isValid()); 
				} else if (propName.compareToIgnoreCase(OTHER_EXTERNAL_LOAD_FILE)==0) {
					Reply setResult = persistExternalLoadFile(tpfresource, propValue, replace);
					reply.setRC(setResult.getRC());
					reply.setErrorMsg(setResult.getErrorMsg());
					reply.setIsValid(setResult.isValid());
				} else {
					// An unrecognised name gives RC -4 and message TPFC6538, filled with the given
					// name, the label of the other type and a comma-separated list of the four
					// accepted names.
					reply.setRC(-4); //invalid input value
					SystemMessage message_details =
						TPFCorePlugin.getDefault().getPluginMessage("TPFC6538"); //$NON-NLS-1$
					String validNames = OTHER_REMOTE_WORKING_DIR+", "+OTHER_EXTERNAL_CNTL_FILE+", "+OTHER_EXTERNAL_CONFIG_FILE+", "+OTHER_EXTERNAL_LOAD_FILE; //$NON-NLS-1$ //$NON-NLS-2$
					message_details.makeSubstitution(propName, TPFtoolCmdResources.getString("setProperties.propType.name.other"), validNames); //$NON-NLS-1$
					reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(message_details));
				}
				TPFCorePlugin.writeTrace(this.getClass().getName(), "setProperty Other ends.", 300, Thread.currentThread()); //$NON-NLS-1$
				break;
		}
	}

	/**
	 * Stores one user variable at preference level (null resource), container level or file level.
	 * The returned Reply is valid unless replace forbids overwriting an existing name.
	 */
	public static Reply persistUserVariable(String propName, String propValue, boolean replace, AbstractTPFResource tpfResource) {
		final boolean VALID = true;
		//By default, we return OK.
		Reply result = new Reply(VALID);
		result.setErrorMsg(""); //$NON-NLS-1$
		boolean updated = false;
		HashMap allApplicableUserVarMap = new HashMap();
		HashMap userVarMap = new HashMap();
		/* Two type of maps
		 * 1. AllApplicableUserVarMap is the cumulative Map that includes preference,
		 *    project, and file level user variable, they are used to check the current
		 *    property's inclusion.
		 * 2. UserVarMap is the to-be-stored Map, we retrieve it according to caller.
		 *    If the caller is at preference level because it provides a null tpfResource,
		 *    then only the preference level map will be retrieved. Similarly, only the
		 *    project level map will be retrieved if the caller is setting a project
		 *    level property.
		 */
		if (tpfResource == null) { // preference
			allApplicableUserVarMap = UserVariableUtil.getPrefLevelUserVars();
			userVarMap = UserVariableUtil.getPrefLevelUserVars(false);
		} else if (tpfResource instanceof TPFContainer) {
			allApplicableUserVarMap = UserVariableUtil.getProjectLevelUserVars((TPFContainer)tpfResource);
			userVarMap = UserVariableUtil.getProjectLevelUserVars((TPFContainer)tpfResource, false);
		} else if (tpfResource instanceof TPFFile) {
			allApplicableUserVarMap = UserVariableUtil.getFileLevelUserVars((TPFFile)tpfResource);
			userVarMap = UserVariableUtil.getFileLevelUserVars((TPFFile)tpfResource, false);
		}

		// Existence is tested against the cumulative map, so a name held at any level it includes
		// also counts. Example: the preference level holds FOO=1 and the project level has no FOO.
		// Setting FOO on the project with replace=false returns RC -3 quoting value 1, while
		// replace=true writes FOO into the project map only.
		if (allApplicableUserVarMap.containsKey(propName)) {
			if (!replace) {
				String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("setProperties.msg.propertyNotReplaced"), new String[] {propName, (String)allApplicableUserVarMap.get(propName)}); //$NON-NLS-1$ //$NON-NLS-2$
				// The refusal returns at once with an invalid Reply and RC -3, leaving every
				// stored map untouched.
				result = new Reply(!VALID, msg, -3);
				return result;
			} else {
				updated = true;
				userVarMap.put(propName, propValue);
			}
		} else {
			updated = true;
			userVarMap.put(propName, propValue);
		}
		// Every path that reaches here has set updated, and the whole level map is written back,
		// not just the one entry. A resource that is neither null, a container nor a file leaves
		// both maps empty and skips the write, yet the result stays valid.
		if (updated) {
			if (tpfResource == null) { // preference
				UserVariableUtil.setPrefLevelUserVars(userVarMap);
			} else if (tpfResource instanceof TPFContainer) {
				UserVariableUtil.setProjectLevelUserVars((TPFContainer)tpfResource, userVarMap);
			} else if (tpfResource instanceof TPFFile) {
				UserVariableUtil.setFileLevelUserVars((TPFFile)tpfResource, userVarMap);
			}
		}
		return result;
	}
	
	/**
	 * Validates propValue as an existing remote path and stores it as the container's remote
	 * working directory.
	 */
	public static Reply persistRemoteWorkingDirectory(AbstractTPFResource tpfResource, String propValue, boolean replace) {
		// The result starts invalid with RC -1 and becomes valid only after a successful store. A
		// null resource returns it as is, with no message.
		Reply result = new Reply(-1);		
		result.setIsValid(false);
		if (tpfResource == null) {
			return result;
		}

		if (tpfResource instanceof TPFContainer) {
			TPFContainer tpfproject = (TPFContainer)tpfResource;
			ConnectionPath presetrwd = tpfproject.getProjectWorkingDirectory();
			// With replace false, an existing directory blocks the change with RC -3 and a message
			// quoting its display name. With replace true, or no existing value, the new value
			// goes on to validation.
			if (presetrwd != null && !replace) {
				result.setRC(-3);
				String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("setProperties.msg.propertyNotReplaced"), new String[] {OTHER_REMOTE_WORKING_DIR, presetrwd.getDisplayName()}); //$NON-NLS-1$ //$NON-NLS-2$
				result.setErrorMsg(msg);
				return result;
			} else {
				// The analyzer parses propValue against a validator that accepts only existing
				// paths on remote objects. A non-null analyzer error message means the input was
				// rejected.
				BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
				validator.setRemoteObjectOnly(true);
				StringSelectionAnalyzer analyzer = new StringSelectionAnalyzer(validator);
				analyzer.setSelection(propValue);
				if (analyzer.getErrorMessage() == null) {
					try {
						// Exactly one connection path is required. None or several leads to the
						// invalid-option message naming the -n option, with RC left at -1.
						if ((analyzer.getConnectionPaths() != null) && (analyzer.getConnectionPaths().length == 1)) {
							ConnectionPath rwd = analyzer.getConnectionPaths()[0];
							// Only here does the result turn valid, with RC 0 and the success
							// message naming the property.
							tpfproject.setRemoteWorkingDir(rwd);
							result.setRC(0);
							result.setIsValid(true);
							result.customizeReply(0, "setProperties.msg.success", new String[]{OTHER_REMOTE_WORKING_DIR}); //$NON-NLS-1$
						} else {
							TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), NLS.bind("StringSelectionAnalyzer provided no error message and no connection path for input {0}", propValue), 20, Thread.currentThread());  //$NON-NLS-1$
							String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[] {TPFtoolCmdConstants.CMD_DELIMITER+SETPROPERTIES_PROPNAME_TAG_N+ " "+TPFtoolCmdResources.getString("setProperties.propName.name")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							result.setErrorMsg(msg);
						}
					} catch (InvalidConnectionInformationException e) {
						// A connection-path failure keeps RC -1 and appends the exception text to
						// the invalid-option message.
						TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), NLS.bind("StringSelectionAnalyzer provided no error message but produced a connection path exception for input {0}", propValue), 20, Thread.currentThread());  //$NON-NLS-1$
						String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[] {TPFtoolCmdConstants.CMD_DELIMITER+SETPROPERTIES_PROPNAME_TAG_N+ " "+TPFtoolCmdResources.getString("setProperties.propName.name")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						result.setErrorMsg(msg);
						result.appendErrorMsg(e.getMessage());
					}
				} else {
					// Validation failure gives message TPFC6540 filled with the input, followed by
					// the analyzer's own error with instructions. RC stays -1.
					SystemMessage detailed_message =
						TPFCorePlugin.getDefault().getPluginMessage("TPFC6540"); //$NON-NLS-1$
					detailed_message.makeSubstitution(propValue);
					result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
					result.appendErrorMsg(analyzer.getErrorMessage().getErrorWithInstructions());
				}
			}
		} else {
			// Files and other non-container resources cannot carry this setting, so the result is
			// RC -5 with message TPFC6539 naming the property.
			result.setRC(-5);
			SystemMessage message_details =
				TPFCorePlugin.getDefault().getPluginMessage("TPFC6539"); //$NON-NLS-1$
			message_details.makeSubstitution(OTHER_REMOTE_WORKING_DIR);
			result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(message_details));
		}
		return result;
	}
	
	/**
	 * Follows the same flow as persistRemoteWorkingDirectory for the external control file. The
	 * existing value is quoted by absolute name, validation accepts one existing remote file under
	 * a *.cntl filter group, and validation failure uses TPFC6662.
	 */
	public static Reply persistExternalControlFile(AbstractTPFResource tpfResource, String propValue, boolean replace) {
		Reply result = new Reply(-1);
		result.setIsValid(false);
		if (tpfResource == null) {
			return result;
		}

		if (tpfResource instanceof TPFContainer) {
			TPFContainer tpfproject = (TPFContainer)tpfResource;
			ConnectionPath presetecf = tpfproject.getProjectExternalControlFileDir();
			if (presetecf != null && !replace) {
				result.setRC(-3);
				String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("setProperties.msg.propertyNotReplaced"), new String[] {OTHER_EXTERNAL_CNTL_FILE, presetecf.getAbsoluteName()}); //$NON-NLS-1$ //$NON-NLS-2$
				result.setErrorMsg(msg);
				return result;
			} else {
				FilterGroup filter = new FilterGroup();
				filter.setGroupName(TPFCoreAccessor.getString("ProjectBuildListComposite.Include.Filter.Group.Name")); //$NON-NLS-1$
				filter.setGroupExtensions("*.cntl"); //$NON-NLS-1$
				// Single selection and remote-only are set explicitly, and the *.cntl group is
				// attached as the validator's file filter.
				BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
				validator.setAllowMultipleSelection(false);
				validator.setRemoteObjectOnly(true);
				validator.setFileFilters(filter);
				StringSelectionAnalyzer analyzer = new StringSelectionAnalyzer(validator);
				analyzer.setSelection(propValue);
				if (analyzer.getErrorMessage() == null) {
					try {
						if ((analyzer.getConnectionPaths() != null) && (analyzer.getConnectionPaths().length == 1)) {
							ConnectionPath ecf = analyzer.getConnectionPaths()[0];
							tpfproject.setExternalControlFileDir(ecf, true);
							result.setRC(0);
							result.setIsValid(true);
							result.customizeReply(0, "setProperties.msg.success", new String[]{OTHER_EXTERNAL_CNTL_FILE}); //$NON-NLS-1$
						} else {
							TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), NLS.bind("StringSelectionAnalyzer provided no error message and no connection path for input {0}", propValue), 20, Thread.currentThread());  //$NON-NLS-1$
							String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[] {TPFtoolCmdConstants.CMD_DELIMITER+SETPROPERTIES_PROPNAME_TAG_N+ " "+TPFtoolCmdResources.getString("setProperties.propName.name")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							result.setErrorMsg(msg);
						}
					} catch (InvalidConnectionInformationException e) {
						TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), NLS.bind("StringSelectionAnalyzer provided no error message but produced a connection path exception for input {0}", propValue), 20, Thread.currentThread());  //$NON-NLS-1$
						String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[] {TPFtoolCmdConstants.CMD_DELIMITER+SETPROPERTIES_PROPNAME_TAG_N+ " "+TPFtoolCmdResources.getString("setProperties.propName.name")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						result.setErrorMsg(msg);
						result.appendErrorMsg(e.getMessage());
					}
				} else {
					SystemMessage detailed_message =
						TPFCorePlugin.getDefault().getPluginMessage("TPFC6662"); //$NON-NLS-1$
					detailed_message.makeSubstitution(propValue);
					result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
					result.appendErrorMsg(analyzer.getErrorMessage().getErrorWithInstructions());
				}
			}
		} else {
			result.setRC(-5);
			SystemMessage message_details =
				TPFCorePlugin.getDefault().getPluginMessage("TPFC6539"); //$NON-NLS-1$
			message_details.makeSubstitution(OTHER_EXTERNAL_CNTL_FILE);
			result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(message_details));
		}
		return result;
	}

	/**
	 * Follows the same flow as the control-file variant, with a *.cfg filter group and read access
	 * required. It also rejects the project's generated configuration file before any path
	 * validation.
	 */
	public static Reply persistExternalConfigFile(AbstractTPFResource tpfResource, String propValue, boolean replace) {
		Reply result = new Reply(-1);
		result.setIsValid(false);
		if (tpfResource == null) {
			return result;
		}

		if (tpfResource instanceof TPFContainer) {
			TPFContainer tpfproject = (TPFContainer)tpfResource;
			ConnectionPath presetecf = tpfproject.getProjectExternalConfigFileDir();
			if (presetecf != null && !replace) {
				result.setRC(-3);
				String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("setProperties.msg.propertyNotReplaced"), new String[] {OTHER_EXTERNAL_CONFIG_FILE, presetecf.getAbsoluteName()}); //$NON-NLS-1$ //$NON-NLS-2$
				result.setErrorMsg(msg);
				return result;
			} else {
				// The reserved check runs before the analyzer and compares the raw input string.
				// It gives RC -1 with the isReservedFile message even for a value that would
				// otherwise pass validation.
				if (isReserved(tpfproject, propValue)) {
					result.setRC(-1);
					String msg = TPFtoolCmdResources.getString("setProperties.msg.isReservedFile"); //$NON-NLS-1$
					result.setErrorMsg(msg);
					return result;
				}
				FilterGroup filter = new FilterGroup();
				filter.setGroupName("Make Configuration Files"); //$NON-NLS-1$
				filter.setGroupExtensions("*.cfg"); //$NON-NLS-1$
				BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
				validator.setAllowMultipleSelection(false);
				validator.setRemoteObjectOnly(true);
				validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
				validator.setFileFilters(filter);
				StringSelectionAnalyzer analyzer = new StringSelectionAnalyzer(validator);
				analyzer.setSelection(propValue);
				if (analyzer.getErrorMessage() == null) {
					try {
						if ((analyzer.getConnectionPaths() != null) && (analyzer.getConnectionPaths().length == 1)) {
							ConnectionPath ecf = analyzer.getConnectionPaths()[0];
							tpfproject.setExternalConfigFileDir(ecf, true);
							result.setRC(0);
							result.setIsValid(true);
							result.customizeReply(0, "setProperties.msg.success", new String[]{OTHER_EXTERNAL_CONFIG_FILE}); //$NON-NLS-1$
						} else {
							TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), NLS.bind("StringSelectionAnalyzer provided no error message and no connection path for input {0}", propValue), 20, Thread.currentThread());  //$NON-NLS-1$
							String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[] {TPFtoolCmdConstants.CMD_DELIMITER+SETPROPERTIES_PROPNAME_TAG_N+ " "+TPFtoolCmdResources.getString("setProperties.propName.name")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							result.setErrorMsg(msg);
						}
					} catch (InvalidConnectionInformationException e) {
						TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), NLS.bind("StringSelectionAnalyzer provided no error message but produced a connection path exception for input {0}", propValue), 20, Thread.currentThread());  //$NON-NLS-1$
						String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[] {TPFtoolCmdConstants.CMD_DELIMITER+SETPROPERTIES_PROPNAME_TAG_N+ " "+TPFtoolCmdResources.getString("setProperties.propName.name")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						result.setErrorMsg(msg);
						result.appendErrorMsg(e.getMessage());
					}
				} else {
					// Validation failure here uses message TPFC6663, filled with the input and
					// followed by the analyzer's instructions.
					SystemMessage detailed_message =
						TPFCorePlugin.getDefault().getPluginMessage("TPFC6663"); //$NON-NLS-1$
					detailed_message.makeSubstitution(propValue);
					result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
					result.appendErrorMsg(analyzer.getErrorMessage().getErrorWithInstructions());
				}
			}
		} else {
			result.setRC(-5);
			SystemMessage message_details =
				TPFCorePlugin.getDefault().getPluginMessage("TPFC6539"); //$NON-NLS-1$
			message_details.makeSubstitution(OTHER_EXTERNAL_CONFIG_FILE);
			result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(message_details));
		}
		return result;
	}
	
	
	/**
	 * Checks if value selected is generated config file for the given TPF project.
	 * @param tpfProject TPFContainer
	 * @param propValue value selected
	 * @return true if it is reserved, else false
	 */
	private static boolean isReserved(TPFContainer tpfProject, String propValue) {
		ConnectionPath generatedConfigFile = null;
		try {
			// Matching is an exact, case-sensitive string comparison with the generated file's
			// absolute name, so a differently spelled path to the same file is not treated as
			// reserved.
			generatedConfigFile = TPFMakeUtil.getDefaultGeneratedConfigFileForProject(tpfProject);
			if (!propValue.equals(generatedConfigFile.getAbsoluteName())) {
				return false;
			}
		} catch (SystemMessageException e) { 
			// If the generated file's location cannot be determined, the value is treated as not
			// reserved and the caller continues to path validation.
			return false;
		}
		return true;
	}
	
	/**
	 * Follows the same flow with a *.loadfile filter group and no read-access requirement. The
	 * existing value is quoted by absolute name, and validation failure uses TPFC6664.
	 */
	public static Reply persistExternalLoadFile(AbstractTPFResource tpfResource, String propValue, boolean replace) {
		Reply result = new Reply(-1);
		result.setIsValid(false);
		if (tpfResource == null) {
			return result;
		}

		if (tpfResource instanceof TPFContainer) {
			TPFContainer tpfproject = (TPFContainer)tpfResource;
			ConnectionPath presetelf = tpfproject.getProjectExternalLoadFileDir();
			if (presetelf != null && !replace) {
				result.setRC(-3);
				String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("setProperties.msg.propertyNotReplaced"), new String[] {OTHER_EXTERNAL_LOAD_FILE, presetelf.getAbsoluteName()}); //$NON-NLS-1$ //$NON-NLS-2$
				result.setErrorMsg(msg);
				return result;
			} else {
				FilterGroup filter = new FilterGroup();
				filter.setGroupName(TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.Include.Filter.Group.Name")); //$NON-NLS-1$
				filter.setGroupExtensions("*.loadfile"); //$NON-NLS-1$
				BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
				validator.setAllowMultipleSelection(false);
				validator.setRemoteObjectOnly(true);
				validator.setFileFilters(filter);
				StringSelectionAnalyzer analyzer = new StringSelectionAnalyzer(validator);
				analyzer.setSelection(propValue);
				if (analyzer.getErrorMessage() == null) {
					try {
						if ((analyzer.getConnectionPaths() != null) && (analyzer.getConnectionPaths().length == 1)) {
							ConnectionPath elf = analyzer.getConnectionPaths()[0];
							tpfproject.setExternalLoadFileDir(elf, true);
							result.setRC(0);
							result.setIsValid(true);
							result.customizeReply(0, "setProperties.msg.success", new String[]{OTHER_EXTERNAL_LOAD_FILE}); //$NON-NLS-1$
						} else {
							TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), NLS.bind("StringSelectionAnalyzer provided no error message and no connection path for input {0}", propValue), 20, Thread.currentThread());  //$NON-NLS-1$
							String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[] {TPFtoolCmdConstants.CMD_DELIMITER+SETPROPERTIES_PROPNAME_TAG_N+ " "+TPFtoolCmdResources.getString("setProperties.propName.name")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							result.setErrorMsg(msg);
						}
					} catch (InvalidConnectionInformationException e) {
						TPFCorePlugin.writeTrace(SetPropertiesAction.class.getName(), NLS.bind("StringSelectionAnalyzer provided no error message but produced a connection path exception for input {0}", propValue), 20, Thread.currentThread());  //$NON-NLS-1$
						String msg = ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("error.invalid.option"), new String[] {TPFtoolCmdConstants.CMD_DELIMITER+SETPROPERTIES_PROPNAME_TAG_N+ " "+TPFtoolCmdResources.getString("setProperties.propName.name")}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						result.setErrorMsg(msg);
						result.appendErrorMsg(e.getMessage());
					}
				} else {
					SystemMessage detailed_message =
						TPFCorePlugin.getDefault().getPluginMessage("TPFC6664"); //$NON-NLS-1$
					detailed_message.makeSubstitution(propValue);
					result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
					result.appendErrorMsg(analyzer.getErrorMessage().getErrorWithInstructions());
				}
			}
		} else {
			result.setRC(-5);
			SystemMessage message_details =
				TPFCorePlugin.getDefault().getPluginMessage("TPFC6539"); //$NON-NLS-1$
			message_details.makeSubstitution(OTHER_EXTERNAL_LOAD_FILE);
			result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(message_details));
		}
		return result;
	}
}
