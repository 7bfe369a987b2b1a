package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PasteIntoRunnable;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.ProjectXMLInfo;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.wizards.ImportTPFFilterWizard;
import com.ibm.tpf.core.ui.wizards.ImportWizardSourceLocationPage;
import com.ibm.tpf.core.util.ProjectMergeUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.internal.resources.ProjectDescription;
import org.eclipse.core.internal.resources.ProjectDescriptionReader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.services.files.RemoteFileSecurityException;
import org.eclipse.rse.services.files.RemoteFolderNotEmptyException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Action that imports projects, subprojects or filters from their xml representation.
 *
 */
public class TPFImport extends TPFSelectionListenerAction implements ITPFtoolAction
{
	/**
	 * Resolution codes compared against the Integer value read from the resolution option.
	 */
	public static final int OVERWRITE = 1;
	public static final int MERGE = 2;
	public static final int RENAME = 3;
	public static final int NOTHING = 4;
	
	public static final String DOT_PROJECT_FILE_NAME = ".project";
	
	/**
	 * Drops the leading slash, so the value is "project.xml". It is set as the filter on the
	 * folder path to find the project XML next to .project.
	 */
	private static final String PROJECT_XML_FILENAME = "/project.xml".substring(1);

	public TPFImport()
	{
		super("Import", TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF);
	}
	
	/**
	 * runWithEvent reads these values by position, so adding or reordering options shifts its
	 * params indexes.
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{		
		BrowseValidator targetValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		BrowseValidator xmlFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);

		AbstractCmdLineOption[] options = new AbstractCmdLineOption[] {
			new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"),
					TPFtoolCmdResources.getString("TPFImport.proj.des"), false, true, null, true),
		    new StringOption(TARGET_ENV_TAG, TPFtoolCmdResources.getString("target.env.name"),
					TPFtoolCmdResources.getString("TPFImport.targetEnvName.des"), true, false, null, true)};
		CmdLineOptionSet projSet = new CmdLineOptionSet(options, false, 1);
		
		options = new AbstractCmdLineOption[] { 
			new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("parentProj.name"), 
					TPFtoolCmdResources.getString("TPFImport.parentProjforSub.des"), false, false, null, true), 
			new StringOption(SUBPROJECT_TAG_P, TPFtoolCmdResources.getString("subproject.name"), 
					TPFtoolCmdResources.getString("TPFImport.subproject.des"), false, false, null, true)};
		CmdLineOptionSet subProjectSet = new CmdLineOptionSet(options, false, 6);
		
		options = new AbstractCmdLineOption[] { 
			new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("parentProj.name"), 
					TPFtoolCmdResources.getString("TPFImport.parentProjforFilter.des"), false, false, null, true),
			new StringOption(SUBPROJECT_TAG_P, TPFtoolCmdResources.getString("subproject.name"), 
					TPFtoolCmdResources.getString("TPFImport.subprojectfilter.des"), true, false, null, true),
			new StringOption(FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"),
					TPFtoolCmdResources.getString("TPFImport.filter.des"), false, true, null, true),
			new BooleanOption(TPFIMPORT_CREATE_TAG_C, TPFtoolCmdResources.getString("TPFImport.create.des"), true, false)};
			
		CmdLineOptionSet filterSet = new CmdLineOptionSet(options, false, 2);
		
		String[] enumerations = new String[] { 
				TPFtoolCmdResources.getString("TPFImport.resolution.name1"),
				TPFtoolCmdResources.getString("TPFImport.resolution.name2"),
				TPFtoolCmdResources.getString("TPFImport.resolution.name3"),
				TPFtoolCmdResources.getString("TPFImport.resolution.name4")};
		
		options = new AbstractCmdLineOption[] { 
				new EnumerationOption(TPFtoolCmdResources.getString("TPFImport.resolution.tag"), TPFtoolCmdResources.getString("TPFImport.resolution.des"), true,
						enumerations, false, 4),
				new PathOption(TPFIMPORT_XML_TAG_X, TPFtoolCmdResources.getString("TPFImport.xml.name"), 
						TPFtoolCmdResources.getString("TPFImport.xml.des"), false, false, xmlFileValidator),
				new PathOption(DEST_TAG_D, TPFtoolCmdResources.getString("dest.name"), 
						TPFtoolCmdResources.getString("TPFImport.dest.des"), true, false, targetValidator)};
		
		CmdLineOptionSet defaultSet = new CmdLineOptionSet(options, false);
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet[]{projSet, subProjectSet, filterSet}); //add as nested parent container
		bundle.add(defaultSet); //add as options that belong to all parents
		return bundle;
	}
	
	/**
	 * Checks the command-line input, then imports; each failed check sets a reply with a negative
	 * RC and returns. Events other than TPFtoolCmdEvent do nothing.
	 */
	public void runWithEvent(Event e)
	{
		if (e instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)e;
			AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)e).params;
			
			//required parameter - path to the folder that contains the xml file for the filter or project
			boolean isSubproject = false;
			ConnectionPath XMLfileLoc = null;
			
			// Stays "2.0" for filter imports. Only a valid project.xml, checked when no filter
			// name is given, replaces it, and the target environment rules below depend on it.
			String version = "2.0";
			
			// check for the required xml location parameter
			if (!params[9].hasValue())
			{
				customizeReply(tpftoolevent.reply, -1, new String[]{TPFtoolCmdResources.getString("TPFImport.xml.name")});
				TPFCorePlugin.writeTrace(this.getClass().getName(), "XML file location for the import is not specified. Import exits.", 20);
				return;
			}
			XMLfileLoc = ((ConnectionPath)params[9].getValue());	
			if (XMLfileLoc == null)
			{
				customizeReply(tpftoolevent.reply, -1, new String[]{TPFtoolCmdResources.getString("TPFImport.xml.name")});
				TPFCorePlugin.writeTrace(this.getClass().getName(), "param contains a NULL connectionPath of the XMLfile location.", 20);
				return;
			}	
			
			//If no filter name is specified, then check whether input resource is valid TPF project.
			if (!params[6].hasValue())
			{
				ConnectionPath tempPath = new ConnectionPath(XMLfileLoc);
				tempPath.setFilter(DOT_PROJECT_FILE_NAME);
				// Looks for .project in the XML folder; a null result gives RC -10.
				LocateBaseFileOrFolderResult result1 = ConnectionManager.getBaseItemFromConnectionPath(tempPath, false, true);
				if (result1.getResult() == null)
				{
					customizeReply(tpftoolevent.reply, -10, new String[]{TPFtoolCmdResources.getString("TPFImport.xml.name")});
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot download .project file", 20);
					return;
				}
				ISupportedBaseItem base_project_file = result1.getResult();
				IFile local_replica = base_project_file.getLocalReplica();
				// Without a local replica the nature check is skipped and the import goes on to
				// the project.xml check.
				if (local_replica != null)
				{
					IPath locationPath = local_replica.getLocation();
					ProjectDescriptionReader reader = new ProjectDescriptionReader(ResourcesPlugin.getWorkspace());

					try
					{
						ProjectDescription temp_description = reader.read(locationPath);
						String natures[] = temp_description.getNatureIds();
						boolean valid_nature = false;
						if (natures != null)
						{
							int i = 0;
							for (i = 0; i < natures.length; i++)
							{
								// The subproject nature is searched first so it wins when both
								// natures are present. The second loop only runs when no
								// subproject nature was found.
								if (natures[i].equals("com.ibm.tpf.core.TPFSubprojectNature")) { //$NON-NLS-1$
									valid_nature = true;
									isSubproject = true;
									break;
								}
							}
							for (i = 0; !valid_nature && i < natures.length; i++)
							{
								if (natures[i].equals("com.ibm.tpf.core.TPFProjectNature")) { //$NON-NLS-1$
									valid_nature = true;
									break;
								}
							}
						}
						if (!valid_nature)
						{
							customizeReply(tpftoolevent.reply, -8, new String[]{TPFtoolCmdResources.getString("TPFImport.xml.name")});
							return;
						}
					}
					catch (IOException e1)
					{
						customizeReply(tpftoolevent.reply, -9, new String[]{TPFtoolCmdResources.getString("TPFImport.xml.name")});
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot read .project file", 20);
						return;
					}
				}
				
				// Reuses the same folder path, now pointing at project.xml.
				tempPath.setFilter(PROJECT_XML_FILENAME);
				ProjectXMLInfo info = TPFContainer.isValidProjectOrFilterXMLInFile(tempPath, false);
				if (!info.isValid())
				{
					customizeReply(tpftoolevent.reply, -11, new String[]{TPFtoolCmdResources.getString("TPFImport.xml.name")});
					TPFCorePlugin.writeTrace(this.getClass().getName(), "project.xml file is invalid", 20);
					return;
				} 
				else 
				{
					version = info.getVersion();
				}
			}
			
			
			//parent project exists or not
			String projName = null;
			boolean projExists = false;
			TPFContainer project = null;
			// The project name may come from index 0 or index 4; one of them must be present.
			if (!params[0].hasValue() && !params[4].hasValue())  
			{ // check for the parent project fields 
				customizeReply(tpftoolevent.reply, -1, new String[]{TPFtoolCmdResources.getString("project.name")});
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Project name is not specified. Import exits.", 20);
				return;
			} 
			else 
			{
				if (params[0].hasValue()) 
				{
					projName = (String) params[0].getValue(); //-p
				}
				else 
				{
					projName = (String) params[4].getValue();
				}
				if (projName == null || projName.equals("")) 
				{
					//in this case, get the project name from the xml file name
					String loc = XMLfileLoc.getPath();
					// Takes the text after the last backslash or slash, e.g. "C:\work\Proj1" gives "Proj1".
					// A path with neither has lastIndexOf -1, so the whole path is kept.
					projName = loc.substring(Math.max(loc.lastIndexOf("\\"), loc.lastIndexOf("/"))+1);
				}
				if (projName != null)
				{
					project = TPFProjectRoot.getInstance().getProject(projName); 
					// A subproject container found under this name does not count as an existing
					// project.
					projExists = (project!=null && project instanceof TPFProject); 
				}
			}
			
			//subProject name - optional
			String subProjectName = null;
			if (params[3].hasValue())  
			{
				subProjectName = (String)params[3].getValue();
				// Subproject imports need the parent project to exist already; projName is still
				// the parent name here.
				if (!projExists) 
				{	
					tpftoolevent.reply.customizeReply(-13, 
							"TPFImport.msg.projNotExist", new String[]{projName, subProjectName});
					return;
				}
				// Names containing an underscore are rejected with RC -15 before being joined with
				// the parent name.
				if (subProjectName.indexOf("_") != -1)
				{
					tpftoolevent.reply.customizeReply(-15, 
							"TPFImport.msg.subprojNotValidName", new String[]{subProjectName});
					return;
				}				
				// From here projName holds the combined parent and subproject name used for lookup
				// and creation.
				projName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(projName, subProjectName);
				
			}
			else if (isSubproject) {
				//the .project file marks a subproject;
				//in this case, get the subproject name from the xml file name
				String loc = XMLfileLoc.getPath();
				// Uses the same last-separator rule as the project name, and the subproject part
				// is extracted from that folder name. projExists was computed from the parent name
				// before the names are combined.
				String fullName = loc.substring(Math.max(loc.lastIndexOf("\\"), loc.lastIndexOf("/"))+1);
				subProjectName = TPFModelUtil.extractSubProjectNameFromFullName(fullName);
				projName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(projName, subProjectName); 
				if (!projExists) 
				{	
					tpftoolevent.reply.customizeReply(-13, 
							"TPFImport.msg.projNotExist", new String[]{projName, subProjectName});
					return;
				}
			}
			
			//determine filter name
			String filterName = null;
			if (params[6].hasValue()) 
			{ //check for filter name (-f)
				filterName = (String) params[6].getValue();
				
				// Filter imports into a named subproject need that subproject to exist. The check
				// runs only when the project was found.
				if (project != null && subProjectName!= null){
					TPFSubproject subProj = ((TPFProject)project).getSubprojectbyName(subProjectName);
					if (subProj == null){
						tpftoolevent.reply.customizeReply(-14, 
								"TPFImport.msg.subprojNotExist", new String[]{subProjectName, TPFProjectUtil.getTPFContainerPath(project), filterName});
						return;
					}
				}
				
				// An empty filter name is taken from the folder name by the last-separator rule.
				if (filterName.equals(""))
				{
					//in this case, get the filter name from the xml file name
					String loc = XMLfileLoc.getPath();
					filterName = loc.substring(Math.max(loc.lastIndexOf("\\"), loc.lastIndexOf("/"))+1);
				}
			}

			//create new filter or project which is based on the provided filter info
			//create project for the filter import file - optional - default: false
			boolean createProjForFilterImport = false;
			// -c falls back to false if no value arrives; the trace only records that fallback.
			if (params[7].hasValue()) {
				createProjForFilterImport = ((Boolean)params[7].getValue()).booleanValue();
			} else {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "The preset value for -c has gone missing. -c="
						+ createProjForFilterImport + " was used as a recovery.", 225);
			}

			//destination - optional (default is the workspace location)
			String importDes = Platform.getLocation().toString();
			// A remote destination is ignored and the workspace location is used instead.
			if (params[10].hasValue() && ((ConnectionPath)params[10].getValue()).isLocal())
			{
				importDes = ((ConnectionPath)params[10].getValue()).getPath();
			}
			
			//replace optional parameter
			int resolution = NOTHING;
			if (params[8].hasValue()) {
				resolution = ((Integer)params[8].getValue()).intValue();
			} else {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "The preset value for -r has gone missing. " + resolution
						+ " was used for -r", 225);
			}
			
			//target environment
			String targetEnv = null;
			if (params[1].hasValue())
			{
				if (version.equals("2.0")) {
					targetEnv = (String)params[1].getValue();
					if (TargetSystemsManager.getInstance().getTargetSystem(targetEnv) == null){ 
						customizeReply(tpftoolevent.reply, -7, new String[]{targetEnv});
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Target environment is invalid ", 20);
						return;
					}
				}
				else 
				{
					// The reply is set but the import goes on, with targetEnv left null.
					customizeReply(tpftoolevent.reply, -12, null);
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Target environment is not used for v3 projects ", 30);
				}
			} 
			else if (!projExists && ( (!params[3].hasValue() && version.equals("2.0")) || ((params[3].hasValue() && createProjForFilterImport))))	
			{
				customizeReply(tpftoolevent.reply, -1, new String[]{TPFtoolCmdResources.getString("target.env.name")});

				TPFCorePlugin.writeTrace(this.getClass().getName(), "Target environment not specified ", 20);
				return;
			}
			
			try 
			{
				importResource(XMLfileLoc, projName, targetEnv, filterName, resolution, importDes, tpftoolevent.reply,
						createProjForFilterImport, isSubproject);	
				// The refresh runs later on the UI thread. It is queued whenever importResource
				// returns normally, including when it returned null after setting a failed reply.
				Display.getDefault().asyncExec(new Runnable() 
	        	{
	        		public void run() 
	        		{
	        			TPFProjectRoot.getInstance().synchronize();
	        			// TODO - only applicable viewers should be refreshed
	        			TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(TPFProjectRoot.getInstance()); 
	        		}
	        	});
			}
			catch (CoreException e1) 
			{
				// Failure replies name the filter for filter imports and the project otherwise.
				customizeFailedReply(tpftoolevent.reply,(filterName==null) ? projName : filterName);
				TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);
			} 
			catch (InvalidConnectionInformationException e1) {
				customizeFailedReply(tpftoolevent.reply,(filterName==null) ? projName : filterName);
				TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);
			}
			catch (SystemMessageException e1) {
				customizeFailedReply(tpftoolevent.reply,(filterName==null) ? projName : filterName);
				TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);
			} 
		}
	}
	
	/**
	 * Pauses the project root's resource change listening around the import and resumes it
	 * afterwards. Returns the imported filter or project, or null.
	 */
	public static AbstractTPFResource importResource(ConnectionPath XMLfileLoc, String projName, 
			String targetEnv, String filterName, int resolution, String importDes,
			Reply reply, boolean createProjForFilterImport, boolean isSubproject) throws InvalidConnectionInformationException, CoreException, SystemMessageException 
	{
		TPFProjectRoot.getInstance().stopResourceChangeListening();
		try
		{
			return importResourceInternal(XMLfileLoc, projName, targetEnv, filterName, resolution, importDes, reply, createProjForFilterImport, isSubproject);
		}
		finally
		{
			TPFProjectRoot.getInstance().startResourceChangeListening();
		}
	}

	/**
	 * Imports a filter when filterName is set. Otherwise it imports a project, applying the
	 * resolution only if the project or its folder already exists. Every outcome sets a reply, and
	 * null means nothing was imported.
	 */
	private static AbstractTPFResource importResourceInternal(ConnectionPath XMLfileLoc, String projName, 
			String targetEnv, String filterName, int resolution, String importDes,
			Reply reply, boolean createProjForFilterImport, boolean isSubproject) throws InvalidConnectionInformationException, CoreException, SystemMessageException
	{			
		TPFContainer proj = TPFProjectRoot.getInstance().getProject(projName);
		
		//determine final destination
		ConnectionPath desPath = null;
		// A null or empty destination falls back to the workspace root location.
		if (importDes == null || importDes.length()==0) 
		{
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			String default_location = workspace.getRoot().getLocation().toOSString();
			importDes = default_location;
		}
			
		//1. import from filter.xml
		if (filterName != null)
		{	//import filter uses this
			
			//determine parent project
			if (proj == null)  
			{	
				//project does not exist
				if (!createProjForFilterImport)   
				{	//target project does not exist and is not allowed to be created
					// Do nothing
					customizeReply(reply, -4, new String[]{getContainerName(projName, isSubproject)});
					return null;
				} 
				else 
				{	//target project does not exist, and create it						
					// Only this path runs the PROJECT_CREATE user exit; the project import paths
					// create with it off.
					proj = createProj(projName, importDes, true, isSubproject);
					if (proj == null)
					{ 
						customizeReply(reply, -6, new String[]{getContainerName(projName, isSubproject), filterName});
						return null;
					}
					if (targetEnv != null) 
					{
						proj.addTargetEnvironmentForV2Import(targetEnv, true);
					} else {
						proj.reload(); 
					}
				}
			} 
			
			//determine source
			TPFProjectFilter filterImported = importFilter(XMLfileLoc, proj, filterName, resolution, reply); 
				if (filterImported!=null && filterImported.getParentTPFContainer() !=null)
				{
					TPFProjectRoot root = TPFProjectRoot.getInstance(); 
				
					if (root != null && root.getTPFProjectViewerManager() != null)
					{
						root.getTPFProjectViewerManager().asyncRefreshAllViewersAt(filterImported.getParentTPFContainer());					
					} 
					else
					{
						TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The TPFProjectViewerManager is " +
								"null, so the newly imported filter is not refreshed; thus it won't show up in navigator.", 30);
					}
				}
				return filterImported;
		}
		
		//2. import project
		SystemMessagePackage error_message = new ImportWizardSourceLocationPage(true, null).getFolderRepresentationErrors(XMLfileLoc, false, true);
		if (error_message == null)
		{	//there is a valid XML representation
				// The destination folder is importDes joined with projName.
				desPath = ConnectionManager.createConnectionPath(importDes, ConnectionPath.IS_DIRECTORY);
				desPath.setPath(ConnectionPath.appendPaths(desPath.getPath(), projName));
				
				LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(
						desPath, true, true);// - force refresh and connection
				IRemoteFile desFolder = find_result.getConnectedResult();
				// A fresh copy is made only when neither the model project nor its destination
				// folder exists.
				if (proj == null && (desFolder == null || desFolder.exists() == false))
				{	//TPFProject does not exist
						AbstractTPFResource ret =  replaceProj(projName, importDes, targetEnv, XMLfileLoc, isSubproject);
						//the new project will go into the Tree at next Refresh
						if (ret != null)
						{
							customizeReply(reply, 0, new String[]{getContainerName(projName, isSubproject)});							
						}
						else
						{	
							customizeFailedReply(reply,getContainerName(projName, isSubproject));
						}
						return ret;
				} 
				else if (isSourceAndDestinationEqual(projName, importDes, XMLfileLoc))
				{ //Source and destination is the same.  Import the project as a reference
					AbstractTPFResource ret =  importReference(projName, importDes, targetEnv, isSubproject);
					if (ret != null)
					{
						customizeReply(reply, 0, new String[]{getContainerName(projName, isSubproject)});
					}
					else
					{	
						customizeFailedReply(reply,getContainerName(projName, isSubproject));
					}
					return ret;
				}
				else
				{
					// determine conflict resolution option
					if(resolution == OVERWRITE)
					{	// overwrite existing project
						// There is no model project but a leftover folder, so the folder is
						// deleted. Delete errors are only traced; whether the folder still exists
						// decides whether to go on.
						if (proj == null)
						{
							try
							{
								desFolder.getParentRemoteFileSubSystem().delete(desFolder, null);
							}
							catch (RemoteFolderNotEmptyException e)
							{
								TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not delete the folder that represents the project" +
										e.getMessage(), 20);
							}
							catch (RemoteFileSecurityException e)
							{
								TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not delete the folder that represents the project" +
										e.getMessage(), 20);
							}
							catch (RemoteFileIOException e)
							{
								TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not delete the folder that represents the project" +
										e.getMessage(), 20);
							}
							if (desFolder.exists())
							{
								customizeFailedReply(reply, projName);
								TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The folder that represents the project still exists, so cannot continue with Import(replace)", 20);
								return null;
							}
						}
						else
						{
							IProject projToDelete = (IProject) proj.getBaseIResource();
							// With deleteContent true the files on disk go as well as the
							// workspace project.
							projToDelete.delete(true, true, null); // delete the project directory on disk
							if (projToDelete.exists() == true)
							{
								customizeFailedReply(reply, getContainerName(projName, isSubproject));
								TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The folder that represents the project still exists, so cannot continue with Import(replace)", 20);
								return null;
							}								
						}
						AbstractTPFResource ret = replaceProj(projName, importDes, targetEnv, XMLfileLoc, isSubproject);
						if (ret != null)
						{
							customizeReply(reply, 1, new String[]{getContainerName(projName, isSubproject)});								
						}							
						else
						{
							customizeFailedReply(reply, getContainerName(projName, isSubproject));
						}
						return ret;
					} 
					else if(resolution == MERGE)
					{	
						// merge resource - compare each extension in the project xmls and add them to the destination project
						if (proj == null)
						{	
							proj = createProj(projName, importDes, false, isSubproject);
							if (proj == null)
							{ 
								customizeReply(reply, -6, new String[]{getContainerName(projName, isSubproject)});
								TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Cannot continue with Import(replace) because project was not created.", 20);
								return null;
							}
							if (targetEnv != null) 
							{	// add target environment
								// Unlike the other paths this uses addTargetEnvironment, and no
								// reload is done when targetEnv is null.
								proj.addTargetEnvironment(targetEnv, true);
							}
						}
						
						LocateBaseFileOrFolderResult find_next_result = ConnectionManager.getBaseItemFromConnectionPath(
								XMLfileLoc, true, true);// - force refresh and connection
						boolean mergedOK = false;
						if (find_next_result.getResult() != null)
						{
							mergedOK = ProjectMergeUtil.mergeProjects(proj, find_next_result.getResult(), false, null);						
						}		
						if (mergedOK)
						{
							customizeReply(reply, 2, new String[]{getContainerName(projName,isSubproject)});
							return proj;
						}
						else
						{
							customizeFailedReply(reply, getContainerName(projName, isSubproject));
						}
						return null;
					} 
					else if(resolution == RENAME)
					{	
						// rename resource - save new project with a different name
						String newName = getNewProjName(projName, isSubproject, desPath);
						AbstractTPFResource ret = replaceProj(newName, importDes, targetEnv, XMLfileLoc, isSubproject);
						if (ret != null)
						{
							customizeReply(reply, 3, new String[]{getContainerName(projName,isSubproject), newName});
						}
						else
						{
							customizeFailedReply(reply, getContainerName(projName, isSubproject));
						}
						return ret;
					} 
					else
					{	// don't do anything
						// Reached for NOTHING and for any unrecognised resolution value.
						customizeReply(reply, -2, new String[]{getContainerName(projName, isSubproject)});
					}
					return null;
				}

		} //end valid xml
		else
		{ //no valid xml file in the folder
			String additional_info = "";
			additional_info = error_message.getErrorWithInstructions();
			TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The folder does not contain any valid xml files(ie. project xml or filter.xml)" +
					additional_info, 20);
			customizeReply(reply, -5, "TPFImport.msg.InvalidXMLfile",new String[]{getContainerName(projName, isSubproject)});
			reply.appendErrorMsg(error_message.getErrorOnly());
			return null; //stop
		}
	}
	
	/**
	 * Subprojects are returned in the subproject path form used in reply messages; project names
	 * pass through unchanged.
	 */
	private static String getContainerName(String original, boolean isSubproject){
		if (isSubproject) 
		{
			return TPFProjectUtil.getTPFSubprojectPath(original);
		}
		return original;
	}
	
	/**
	 * Prefixes the copy-of text until neither a project with the full name nor a folder at the
	 * destination exists, e.g. with prefix X, "P" becomes "XP", then "XXP". For subprojects only
	 * the subproject part is prefixed and the parent name is kept. The destination path passed in
	 * is changed in place.
	 */
	private static String getNewProjName(String name, boolean isSubproject, ConnectionPath desintination)
	{
		String newName = null;
		String parentName = null;
		if (isSubproject)
		{
			parentName = TPFModelUtil.extractParentProjectNameFromFullName(name);
			newName = TPFModelUtil.extractSubProjectNameFromFullName(name);
		} 
		else 
		{
			newName = name;
		}
		ConnectionPath desPath = desintination;
		LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(
				desPath, true, true);// - force refresh and connection
		ISupportedBaseItem desFolder = find_result.getResult();
		String fullName = name;
		while( ( TPFProjectRoot.getInstance().getProject(fullName)!=null) || 
				( desFolder != null && desFolder.exists() == true))
		{
			newName = ActionsResources.getString("TPFImport.CopyOfPrefix")+newName;
			if (isSubproject)
			{
				fullName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(parentName, newName);
			}
			else 
			{
				fullName = newName;
			}
			// Keeps the parent folder and swaps the last segment for the new full name.
			desPath.setPath(ConnectionPath.appendPaths(ConnectionPath.getParentPath(desPath.getPath()) ,fullName)); //just use the parent path and append the new name
			find_result = ConnectionManager.getBaseItemFromConnectionPath(
					desPath, true, true);// - force refresh and connection
			desFolder = find_result.getResult();
			
		}
		return fullName;
	}
	
	/**
	 * The do-while always adds the prefix at least once, even when filterName itself is unused.
	 * Filter names are re-read on every pass.
	 */
	private static String getNewFilterName(TPFContainer proj, String filterName)
	{		
		Vector filterNames;
		do
		{
			filterNames = proj.getFilterNames();
			filterName = ActionsResources.getString("TPFImport.CopyOfPrefix") + filterName;
		}
		while (filterNames.contains(filterName));	
		return filterName;
	}

	/**
	 * Check if source project is the same as destination.
	 * 
	 * @param projName
	 * @param importDes
	 * @param srcProjFolder
	 * @return true if source project is the same as destination project.  False otherwise.
	 */
	private static boolean isSourceAndDestinationEqual(String projName, String importDes, ConnectionPath srcProjFolder) 
	{
		boolean is_already_in_workspace = false;
		try
		{
			ConnectionPath workspace_target = ConnectionManager.createConnectionPath(importDes, ConnectionPath.IS_DIRECTORY);
			workspace_target.setPath(ConnectionPath.appendPaths(workspace_target.getPath(), projName));
			
			if (workspace_target.isSameFileOrFolder(srcProjFolder, 0))
			{
				is_already_in_workspace = true;
			}
		}
		catch(InvalidConnectionInformationException e)
		{
			// A connection path error counts as not equal, so the import goes on as a copy or a
			// conflict.
			TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Failed to check if project is already in workspace because could not create a connection path.  " + e.getMessage(), 50, Thread.currentThread());
		}		
		return is_already_in_workspace;
	}


	/**
	 * Source and destination are the same folder, so the project is created in place from a new
	 * description with the TPF project nature, as a reference to the existing folder.
	 * 
	 * @param projName
	 * @param importDes
	 * @param targetEnv
	 * @param isSubproject
	 * @return the created container, or null if the project could not be created
	 */
	private static TPFContainer importReference(String projName, String importDes, String targetEnv, boolean isSubproject) 
	{
		TPFContainer proj = null;
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		workspace.getRoot().getProject(projName);
		IProjectDescription description = workspace.newProjectDescription(projName);
		// Only the TPF project nature is set, also for subprojects; isSubproject is passed to
		// createTPFProject separately.
		description.setNatureIds(new String[]{"com.ibm.tpf.core.TPFProjectNature"});
		// The project is made on the folder importDes joined with projName. A null location, used
		// when importDes is the workspace root, is that folder as the default location.
		description.setLocation(new Path(importDes).equals(workspace.getRoot().getLocation()) ? null : new Path(ConnectionPath.appendPaths(importDes, projName)));
		
		IProject result = TPFProjectUtil.getProjectHandle(projName);
		if (result != null)
		{	
			try 
			{
				TPFProjectUtil.createTPFProject(description, result, isSubproject, new NullProgressMonitor()); // Create a project from a description
				if (result!=null && result.exists())
				{
					proj = TPFProjectRoot.getInstance().addProject(result, false);
					if (targetEnv!=null)
					{
						proj.addTargetEnvironmentForV2Import(targetEnv, true);
					} 
					else 
					{
						proj.reload(); 
					}
				}
				else
				{
					TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Create project failed to make the IProject result exist.", 20, Thread.currentThread());
				}
			}
			catch(CoreException e)
			{
				TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Can't create project from description.  Error is: " + e.getMessage(), 20, Thread.currentThread());
			}
		}
		else
		{
			TPFCorePlugin.writeTrace(TPFImport.class.getName(), NLS.bind("Can't find a pointer to the project ''{0}'' we just made a description for.", new Object[]{projName}), 20, Thread.currentThread());
		}		
		return proj;
	}
	
	/**
	 * Creates the project, then pastes every source entry except .project into importDes joined
	 * with projName. Returns null if the source lists nothing or the destination folder is not
	 * found; the project created by then is left in place.
	 */
	private static TPFContainer replaceProj(String projName, String importDes, String targetEnv,
			ConnectionPath srcProjFolder,
			boolean isSubproject) throws InvalidConnectionInformationException
	{
		TPFContainer proj = null;
		proj = createProj(projName, importDes, false, isSubproject);		
		if (proj!= null)
		{
			//import all project resources into the newly imported project
			srcProjFolder.setFilesOnly(false);
			// the check of the source folder left its filter on project.xml
			srcProjFolder.setFilter("*"); //$NON-NLS-1$
			LocateBaseFilesAndFoldersArrayResult find_all_result = ConnectionManager.getFilesAndFolders(srcProjFolder);
			ISupportedBaseItem[] to_copy = find_all_result.getResults();
			String finalDestination = ConnectionPath.appendPaths(importDes, projName);
			ConnectionPath des = ConnectionManager.createConnectionPath(finalDestination, ConnectionPath.IS_DIRECTORY);
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(
						des, true, true);// - force refresh and connection
			ISupportedBaseItem desProjFolder = find_result.getResult();
			
			if (to_copy != null)
			{
				if (desProjFolder != null) 
				{
					for (int i = 0; i < to_copy.length; i++)
					{
						// if entry is not .project file then paste
						if (!to_copy[i].getName().equals(DOT_PROJECT_FILE_NAME)) { //$NON-NLS-1$
							PasteIntoRunnable pasteRunnable = new PasteIntoRunnable(desProjFolder, to_copy[i]);
							TPFToolActionUtility.runTPFToolRunnable(pasteRunnable);
						}
					}
					if (targetEnv != null)
					{
						proj.addTargetEnvironmentForV2Import(targetEnv, true);
					} else {
						proj.reload(); 
					}
				} 
				else 
				{
					TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The import's des folder does not exists", 20);
					return null;
				}	
			}
			else
			{
				TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The import's src folder is empy.", 50);
				return null;
			}
		}	
		else
		{
			TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Project creation failed.", 20);
			return null;
		}
		return proj;	
	}

	/**
	 * Creates a new project with the specified inputs. The runProjCreateUserExit specifies whether the 
	 * PROJECT_CREATE exit is run or not.
	 *  
	 * @param projName - name of the project 
	 * @param importDes - location of the project
	 * @param runProjCreateUserExit - true if PROJECT_CREATE exit must run, false otherwise
	 * @param isSubproject - if this is in subproejct, true, else, false
	 * @return container that is created.
	 */
	private static TPFContainer createProj(String projName,String importDes, boolean runProjCreateUserExit, boolean isSubproject)
	{
		Path importDesPath = new Path(importDes);
		if (isSubproject)
		{
			NewTPFSubprojectAction createProj = new NewTPFSubprojectAction();
			createProj.setRunProjCreateExit(runProjCreateUserExit);
			
			//use command framework to supply configuration for SimpleTPFTool
			CmdLineOptionBundle options = createProj.getCmdLineParams();
			Vector bundle = options.getBundle();
			// The first bundle entry is the nested array of option sets. The first set's params
			// are filled in by position.
			AbstractCmdLineOption[] args = ((CmdLineOptionSet[])bundle.elementAt(0))[0].getParams();
			
			// projName here is the combined name, split back into its parent and subproject parts.
			args[0].setValue(TPFModelUtil.extractParentProjectNameFromFullName(projName)); 
			args[1].setValue(TPFModelUtil.extractSubProjectNameFromFullName(projName));
			// When importDes is the workspace root it is passed as is; any other destination gets
			// projName appended.
			if (importDesPath.equals(ResourcesPlugin.getWorkspace().getRoot().getLocation()))
			{
				args[2].setValue(importDes);
			} else {
				args[2].setValue(ConnectionPath.appendPaths(importDes, projName));
			}
			//create event
			TPFtoolCmdEvent e = new TPFtoolCmdEvent();
			e.params = args;
			// run action
			createProj.runWithEvent(e, false);
			
			//add project to project root
			return TPFProjectRoot.getInstance().addProject(createProj.getProject(), false);
		} 
		else
		{		
			//initiate the create project event
			NewTPFProjectAction createProj = new NewTPFProjectAction(true);
			createProj.setRunProjCreateExit(runProjCreateUserExit);
			
			//use command framework to supply configuration for SimpleTPFTool
			CmdLineOptionBundle options = createProj.getCmdLineParams();
			Vector bundle = options.getBundle();
			AbstractCmdLineOption[] args = ((CmdLineOptionSet[])bundle.elementAt(0))[0].getParams();
			
			args[0].setValue(projName);
			//initialize the workspace correct and user specified destination 
			if (importDesPath.equals(ResourcesPlugin.getWorkspace().getRoot().getLocation()))
			{
				args[1].setValue(importDes);
			} else {
				args[1].setValue(ConnectionPath.appendPaths(importDes, projName));
			}

			TPFtoolCmdEvent e = new TPFtoolCmdEvent();
			e.params = args;
			// run action
			createProj.runWithEvent(e, false);		
			
			//add project to project root
			return TPFProjectRoot.getInstance().addProject(createProj.getProject(), false);
		}
	}

	/**
	 * The existing filter is looked up before the folder is validated. An invalid folder gives RC
	 * -5 and null.
	 */
	private static TPFProjectFilter importFilter(ConnectionPath path, TPFContainer proj, 
			String filterName, int resolution, Reply reply)
	{
		TPFProjectFilter result = null;	
		
		TPFProjectFilter filter = proj.getFilterByName(filterName);
		//get XML, validate content
				
		SystemMessagePackage ret_msg = new ImportWizardSourceLocationPage(false, null).getFolderRepresentationErrors(path, false, false);
		if (ret_msg == null)
		{
			// get the filter xml from the selected folder
			File xml_file = ImportTPFFilterWizard.getFilterXMLFromFolder(path);
			result =  importFilter(proj, filter, filterName, xml_file, resolution, reply);
		}
		else
		{
			String additional_info = "";
			additional_info = ret_msg.getErrorWithInstructions();

			TPFCorePlugin.writeTrace(TPFImport.class.getName(), "The content of the filter.xml is invalid.  " + additional_info, 20);
			customizeReply(reply, -5, "TPFImport.msg.InvalidXMLfile", new String[]{filterName});
			reply.appendErrorMsg(ret_msg.getErrorOnly());
		}

		return result;
	}
	
	/**
	 * With no existing filter a new one is created whatever the resolution; otherwise the
	 * resolution decides what happens.
	 */
	private static TPFProjectFilter importFilter(TPFContainer proj, TPFProjectFilter filter, String filterName,
			File xml_file, int resolution, Reply reply)
	{
		TPFProjectFilter result = null;
		if (filter == null)
		{	//filter does not exist
			// create a the filter (FTR should have no entries)
			result = ImportTPFFilterWizard.createNewFilterWithXML(filterName, proj, xml_file);
			
			if (result == null)
			{	//problem creating filter
				TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Failed to create a new filter with the XML file.", 20);
				customizeFailedReply(reply,filterName);
				return null;
			}
			else
			{
				customizeReply(reply, 0, new String[]{filterName});
			}
		}
		else if(resolution == OVERWRITE)
		{	//recreate filter
		
			// Remove the filter (filter) and create a new filter with the name/xml with the standard procedure
			
			if (filter.delete(false))
			{	//was able to delete the filter - create a new one                                        	
				result = ImportTPFFilterWizard.createNewFilterWithXML(filterName, proj, xml_file);
				
				if (result == null) 
				{	//problem creating new filter
					TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not create the a new filter with the xml content.", 20);
					customizeFailedReply(reply,filterName);
				}	
				else 
				{
					customizeReply(reply, 1, new String[]{filterName});
				}
			}
			else
			{	//could not delete the existing filter
				TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not delete the filter in preparation of the replacing the filter.", 20);
				customizeFailedReply(reply,filterName);
				return null;
			}
		}
		else if(resolution == MERGE)
		{	// merge filter
			boolean mergeOK = false;
			
			// compare each extension in the filter and add them to the destination filter
			// this will also store if for you
			mergeOK = filter.updateFromExisting(xml_file);		
			result = filter;
			
			if (!mergeOK)
			{ // failed to update the filter with existing xml
				TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not merge the filter with the XML content.", 20);
				customizeFailedReply(reply,filterName);
				return null;
			}
			else
			{
				customizeReply(reply, 2, new String[]{filterName});
			}
		}
		else if(resolution == RENAME)
		{
			// create new name "Copy of filterName" that doesn't already exist and create new filter using that name with the standard procedure
			String newName = getNewFilterName(proj, filterName);	
			
			result = ImportTPFFilterWizard.createNewFilterWithXML(newName, proj, xml_file);
			
			if (result == null)
			{ //problem creating a new filter with the new name
				customizeFailedReply(reply,filterName);
				TPFCorePlugin.writeTrace(TPFImport.class.getName(), "Could not create the a new filter '" + newName + "' with the xml content.", 20);
			} 
			else 
			{			
				customizeReply(reply, 3, new String[]{filterName, newName});
			}
		}
		else if(resolution == NOTHING)
		{	// don't do anything
			customizeReply(reply, -2, new String[]{filterName});
		}

		return result;
	}

	public ImageDescriptor getEnabledImage()
	{
		return null;
	}

	/**
	 * Send the customized reply message back to the user.
	 * 
	 * @param reply - reply object from the framework
	 * @param RC - result of the action which selects the default reply message
	 * @param subVars - substitution variables to be inserted into the reply message
	 */
	private static void customizeReply(Reply reply, int RC, String[] subVars)
	{
		customizeReply(reply, RC, null, subVars);
	}
	
	/**
	 * Send the customized reply message back to the user.
	 * 
	 * @param reply - reply object from the framework
	 * @param RC - result of the action which selects the default reply message
	 * @param stringID - reply message id, or null to use the default for RC
	 * @param subVars - substitution variables to be inserted into the reply message
	 */
	private static void customizeReply(Reply reply, int RC, String stringID, String[] subVars)
	{
		//if stringID  == null, then use the default - based on RC
		if (stringID == null)
		{
			// RCs without a case here, such as -13 to -15, leave stringID null unless the caller
			// passes one.
			switch(RC)
			{
			case 0:
				stringID = "TPFImport.msg.importSuccess";
				break;
			case 1:
				stringID = "TPFImport.msg.importSuccessOverwrote";
				break;
			case 2:
				stringID = "TPFImport.msg.importSuccessMerged";
				break;
			case 3:
				stringID = "TPFImport.msg.importSuccessRenamed";
				break;
			case -1:
				stringID = "TPFImport.msg.missing_parameter";
				break;
			case -2:
				stringID = "TPFImport.msg.noActionTaken";
				break;
			case -4:
				stringID = "TPFImport.msg.targetProjDoesNotExist";
				break;
			case -5:
				stringID = "TPFImport.msg.importFailed";
				break;
			case -6:
				stringID = "TPFImport.msg.projCreateFailed";
				break;
			case -7:
                stringID = "TPFImport.msg.invalid_targetEnv";
                break;
			case -12:
				stringID = "TPFImport.msg.targetEnv_notAllowed_v3";
                break;
			case -11:
				stringID = "TPFImport.msg.corrupt_projectDef";
				break;
			case -10:
				stringID = "TPFImport.msg.cannotDownload_DOTPROJECT";
				break;
			case -9:
				stringID = "TPFImport.msg.cannotRead_DOTPROJECT";
				break;
			case -8:
				stringID = "TPFImport.msg.non_TPFProject";
				break;
			default:
				break;
			}
		}
		// A null reply is tolerated and the message is dropped.
		if (reply != null) 
		{
			reply.customizeReply(RC, stringID, subVars);
		}
	}
	
	private static void customizeFailedReply(Reply reply, String resourceName)
	{
		// Always RC -5 with the import-failed message.
		customizeReply(reply, -5, "TPFImport.msg.importFailed", new String[]{resourceName});
	}
}
