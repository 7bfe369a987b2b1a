package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPathCorrectedException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PasteIntoRunnable;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.services.files.RemoteFileSecurityException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.actions.SelectionListenerAction;

public class TPFExport extends SelectionListenerAction implements ITPFtoolAction {

	public static final boolean createDir = true;
	/**
	 * These indices follow the order the options are built in getCmdLineParams, one slot per
	 * option: 0 is the single project option, 1-2 the subproject set, 3-5 the filter set (parent,
	 * subproject, filter), and 6-7 destination and replace.
	 */
	public static final int POSITION_PROJECT = 0;
	public static final int POSITION_PARENT_PROJECT = 3;
	public static final int POSITION_SUBPROJECT = 4;
	public static final int POSITION_FILTER_NAME = 5;
	public static final int POSITION_DESTINATION = 6;
	public static final int POSITION_REPLACE = 7;
	
	
	public TPFExport(){
		super("Export");
	}
	protected TPFExport(String text) {
		super(text);
	}
	

	public CmdLineOptionBundle getCmdLineParams() {
		BrowseValidator destValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH);

		CmdLineOptionSet projSet = new CmdLineOptionSet(new StringOption(PROJECT_TAG_P,
				TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
				TPFtoolCmdResources.getString("TPFExport.proj.des"), false, false, null, true)				 //$NON-NLS-1$
		, false, 1);

        CmdLineOptionSet subProjSet = new CmdLineOptionSet(new AbstractCmdLineOption[]
         {  new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("parentProj.name"), //$NON-NLS-1$ 
            TPFtoolCmdResources.getString("TPFExport.parentProj.des")//$NON-NLS-1$
            , false, false, null, true ),

            new StringOption(SUBPROJECT_TAG_P, TPFtoolCmdResources.getString("subproject.name"), //$NON-NLS-1$ 
            TPFtoolCmdResources.getString("TPFExport.subproj.des")//$NON-NLS-1$
            , false, false, null, true ) 
         }, false, 6);
        
        CmdLineOptionSet filterSet = new CmdLineOptionSet(new AbstractCmdLineOption[]
         {  new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("parentProj.name"), //$NON-NLS-1$ 
            TPFtoolCmdResources.getString("TPFExport.parentProjForFilter.des"),//even for filters this addition parameter is needed //$NON-NLS-1$
            true, false, null, true ),

            new StringOption(SUBPROJECT_TAG_P, TPFtoolCmdResources.getString("subproject.name"), //$NON-NLS-1$ 
            TPFtoolCmdResources.getString("TPFExport.parentSubProj.des")//$NON-NLS-1$
            , true, false, null, true ), 
            
            new StringOption(FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$ 
            TPFtoolCmdResources.getString("TPFExport.filter.des")//$NON-NLS-1$
            , false, false, null, true ) 
         }, false, 2);
	
		CmdLineOptionSet defaultSet = new CmdLineOptionSet(new AbstractCmdLineOption[] { 
			new PathOption(DEST_TAG_D,
				TPFtoolCmdResources.getString("dest.name"), TPFtoolCmdResources.getString("TPFExport.dest.des"), false, false, //$NON-NLS-1$ //$NON-NLS-2$
				destValidator),
				new BooleanOption(REPLACE_TAG_R,
						TPFtoolCmdResources.getString("TPFExport.replace.des"), true, false) }, false); //$NON-NLS-1$
					
		// The three source sets go in as one group and the destination/replace set after it;
		// changing this order or any set's option count shifts every POSITION_ index read in
		// runWithEvent.
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet[] {projSet, subProjSet, filterSet});
		bundle.add(defaultSet);
		
		return bundle;
	}

	
	public void runWithEvent(Event e) {
		
		// Events not built by the command-line tool are ignored, with no reply and no trace.
		if (!(e instanceof TPFtoolCmdEvent)){ return; }
		
		TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;
		AbstractCmdLineOption[] params = tpftoolevent.params;
		 
		ConnectionPath exportDes = null;
		String projectName = null;
		String filterName= null;
		String parentProjName= null;
		String subprojectName= null;
		boolean replace = false;
		
		//if no destination is specified, then we cannot proceed
		if (!params[POSITION_DESTINATION].hasValue()) {
			tpftoolevent.reply.customizeReply(-1, "TPFExport.msg.missing_parameter", //$NON-NLS-1$
			        new String[] {TPFtoolCmdResources.getString("dest.name")});	//$NON-NLS-1$
			//write to trace
			TPFCorePlugin.writeTrace(this.getClass().getName(),
			        "Export Destination is not specfied. Export exits.", 200); //$NON-NLS-1$
			return;
		} else {
			exportDes = (ConnectionPath) params[POSITION_DESTINATION].getValue();
			// The option can report a value that is still null; this is treated the same as a
			// missing destination.
			if (exportDes == null) {
				tpftoolevent.reply.customizeReply(-1, "TPFExport.msg.missing_parameter",//$NON-NLS-1$
				        new String[] {TPFtoolCmdResources.getString("dest.name")});	//$NON-NLS-1$
				//write to trace
				TPFCorePlugin.writeTrace(this.getClass().getName(),
				        "Export Destination is specified but ==null. Export exits.", 200); //$NON-NLS-1$
				return;
			}
		}
		
		
		if (params[POSITION_PROJECT].hasValue()) {
			projectName = (String)params[POSITION_PROJECT].getValue();
		}
		
		if (params[POSITION_PARENT_PROJECT].hasValue()) {
			parentProjName = (String)params[POSITION_PARENT_PROJECT].getValue();
		}
		
		if (params[POSITION_SUBPROJECT].hasValue()) {
			subprojectName = (String)params[POSITION_SUBPROJECT].getValue();
		}
		
		if (params[POSITION_FILTER_NAME].hasValue()) {
			filterName = (String)params[POSITION_FILTER_NAME].getValue();
		}
		
		// Replace defaults to false when the option is not given.
		if (params[POSITION_REPLACE].hasValue()) {
			replace = ((Boolean) params[POSITION_REPLACE].getValue()).booleanValue();
		}
		
		// A subproject name on its own does not get past this check; a project name or a filter
		// name must also be present.
		if (filterName == null && projectName == null) {
			//write to trace
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Export source(filterName/projectName) is not specified. Export exits.", 200); //$NON-NLS-1$
			//customize the reply
			customizeReply(tpftoolevent.reply, -1,"TPFExport.msg.proj+filter_NotSpecified", new String[] {});				 //$NON-NLS-1$
			return;
		} else if (exportDes != null && subprojectName != null) {
			//if subprojectName has been set
			//we should export content from subproject
			if (filterName != null) {
				//if filterName has been set, we should export content from filter
				try {
					tpftoolevent.reply = subProjectFilterExport(exportDes, parentProjName, subprojectName, filterName, replace);
				} catch (RemoteFileException e1) {
					tpftoolevent.reply = createFailedReply();
					//write to trace
					TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);
				} catch (ConnectionPathCorrectedException e1) {
					tpftoolevent.reply = createFailedReply();
					//write to trace
					TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);															
				} catch (InvalidConnectionInformationException e1) {
					tpftoolevent.reply = createFailedReply();
					//write to trace
					TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);															
				}
			} else {
				//if filterName has not been set,we should export content from subproject itself
				try {
					tpftoolevent.reply = subProjectExport(exportDes, parentProjName, subprojectName, replace);
				} catch (RemoteFileException e1) {
					tpftoolevent.reply = createFailedReply();
					//write to trace
					TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);															
				} catch (ConnectionPathCorrectedException e1) {
					tpftoolevent.reply = createFailedReply();
					//write to trace
					TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);															
				} catch (InvalidConnectionInformationException e1) {
					tpftoolevent.reply = createFailedReply();
					//write to trace
					TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(),	20);															
				}
			}
		} else if (exportDes != null && filterName != null) {
			// if filterName has been set, we should export content from filter
			try {
				tpftoolevent.reply = filterExport(exportDes, parentProjName, filterName, replace);
			} catch (RemoteFileException e1) {
				tpftoolevent.reply = createFailedReply();
				//write to trace
				TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);															
			} catch (ConnectionPathCorrectedException e1) {
				tpftoolevent.reply = createFailedReply();
				//write to trace
				TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);															
			} catch (InvalidConnectionInformationException e1) {
				tpftoolevent.reply = createFailedReply();
				//write to trace
				TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(),	20);															
			}
		} else if (exportDes != null && projectName != null){
			try {
				tpftoolevent.reply = projectExport(exportDes, projectName, replace);
			} catch (RemoteFileException e1) {
				tpftoolevent.reply = createFailedReply();
				//write to trace
				TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);															
			} catch (ConnectionPathCorrectedException e1) {
				tpftoolevent.reply = createFailedReply();
				//write to trace
				TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);															
			} catch (InvalidConnectionInformationException e1) {
				tpftoolevent.reply = createFailedReply();
				//write to trace
				TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20);															
			}
		}
	}
	//---------------------------------------------------------------------------------------------
	
	/**
	 * Export the filter.
	 */
	private Reply filterExport(ConnectionPath exportDes, String parentProjName, String filterName, boolean replace) 
	                                         throws RemoteFileException, ConnectionPathCorrectedException, InvalidConnectionInformationException { 
		Vector TPFprojects = TPFProjectRoot.getInstance().getProjects();

		TPFProjectFilter filter = null;
		Vector TPFfilters;
		ConnectionPath exportSrc = null;
		Object obj;
		boolean found = false;
		Reply reply = new Reply();

		for (int i = 0; i < TPFprojects.size(); i++) {
			obj = TPFprojects.elementAt(i);
			if (obj instanceof TPFContainer) {
				// A null parent name matches every container, so the whole workspace is searched.
				if (parentProjName == null || parentProjName.equals(((TPFContainer) obj).getName())){
					TPFfilters = ((TPFContainer) obj).getFilters();
					for (int j = 0; j < TPFfilters.size(); j++) {
						// The cast assumes getFilters holds only TPFProjectFilter elements.
						filter = (TPFProjectFilter) TPFfilters.elementAt(j);

						if (filter.getName().equals(filterName)) {
							found = true;
							
							exportSrc = ConnectionManager.createConnectionPath(filter.getLocation().toOSString(), ConnectionPath.IS_DIRECTORY);
							exportResource(exportSrc, exportDes, replace, filterName, reply);
							
							// Only the first project holding a filter of this name is exported, so a
							// later match cannot overwrite this export's folder or reply.
							return reply;
						}
					}
				}
			}
		}
		if (found == false ) {
			//write to trace
			TPFCorePlugin.writeTrace(this.getClass().getName(), "The TPF filter '" + filterName + "' specified does not exists.", 20); //$NON-NLS-1$
			return createNewReply(-4, new String[] {filterName});			
		}
		return reply;
	}
	//---------------------------------------------------------------------------------------------

	/**
	 * Export the subProject.
	 */
	private Reply subProjectExport(ConnectionPath exportDes, String parentProjName, String subProjectName, boolean replace) 
	                                         throws RemoteFileException, ConnectionPathCorrectedException, InvalidConnectionInformationException {
		Reply reply;
		
		TPFContainer proj = TPFProjectRoot.getInstance().getProject(parentProjName);
		TPFSubproject subProj;
		ConnectionPath exportSrc;
		
		if (!(proj instanceof TPFProject)) {
			//write to trace
			TPFCorePlugin.writeTrace(this.getClass().getName(), "The TPF project specified does not exists.", 20); //$NON-NLS-1$
			// The explicit message ID is used here instead of the -5 default that createNewReply
			// would supply.
			return new Reply(-5,"TPFImExport.msg.DoesNotExists", new String[] {parentProjName});			
		} else {
			subProj = ((TPFProject) proj).getSubprojectbyName(subProjectName);
			if (subProj == null) {
				//write to trace
				TPFCorePlugin.writeTrace(this.getClass().getName(), "The TPF project specified does not exists.", 20); //$NON-NLS-1$
				return new Reply(-5,"TPFImExport.msg.DoesNotExists", new String[] {subProjectName});			
			}
		}
		// Without a base resource the connection manager cannot deal with the subproject, so
		// nothing is exported and -5 is returned.
		if (subProj.getBaseIResource() != null) {	
			if (!subProj.getProjectFile().exists()) subProj.getPersistenceManager().saveToFile();
			exportSrc = ConnectionManager.createConnectionPath(subProj.getLocation().toOSString(), ConnectionPath.IS_DIRECTORY);
			reply = new Reply();
			exportResource(exportSrc, exportDes, replace, subProjectName, reply);
			return reply;
		}
		else {
			//if the baseIResource is null, then we don't do anything
			//without a baseIResource, the connection manager cannot deal with it
			//write to trace
			TPFCorePlugin.writeTrace(this.getClass().getName(), "The project being exported has no baseIResource", 20);	//$NON-NLS-1$
			return createNewReply(-5, new String[] {subProjectName});			
		}
	}

	/**
	 * Export the subProject.filter.
	 */
	private Reply subProjectFilterExport(ConnectionPath exportDes, String parentProjName, String subProjectName, String filterName,  boolean replace) 
                                             throws RemoteFileException, ConnectionPathCorrectedException, InvalidConnectionInformationException  {
		TPFProjectFilter filter;
		TPFContainer container = TPFProjectRoot.getInstance().getProject(parentProjName);
		// instanceof also rejects a null lookup result, so a missing or non-TPFProject parent both
		// give -5 naming the parent.
		if (container instanceof TPFProject) {
			TPFProject proj = (TPFProject)container;
			
			TPFSubproject subProj = proj.getSubprojectbyName(subProjectName);
			if (subProj != null) {
				filter = subProj.getFilterByName(filterName);
				if (filter != null) {
					Reply reply = new Reply();
					ConnectionPath exportSrc = ConnectionManager.createConnectionPath(filter.getLocation().toOSString(), ConnectionPath.IS_DIRECTORY);
					exportResource(exportSrc, exportDes, replace, filterName, reply);
					
					return reply;
				} else {
					//write to trace
					TPFCorePlugin.writeTrace(this.getClass().getName(), "The TPF filter '" + filterName + "' specified does not exists.", 20); //$NON-NLS-1$
					return createNewReply(-4, new String[] {filterName});			
				}				
			} else {
				//write to trace
				TPFCorePlugin.writeTrace(this.getClass().getName(), "The project being exported has no baseIResource", 20);	//$NON-NLS-1$
				// A missing subproject gives -5 naming the subproject, the same code used for a
				// missing project.
				return createNewReply(-5, new String[] {subProjectName});			
			}
		}
		else {
			//write to trace
			TPFCorePlugin.writeTrace(this.getClass().getName(), "The project being exported has no baseIResource", 20);	//$NON-NLS-1$
			return createNewReply(-5, new String[] {parentProjName});			
		}
	}

	
	/**
	 * Export the project itself, without its subprojects.
	 */
	private Reply projectExport(ConnectionPath exportDes, String projectName, boolean replace) 
	                                         throws RemoteFileException, ConnectionPathCorrectedException, InvalidConnectionInformationException  {
        TPFCorePlugin.writeTrace(this.getClass().getName(),"Entering projectExport", 200); //$NON-NLS-1$
		TPFContainer proj = TPFProjectRoot.getInstance().getProject(projectName);
		if (proj != null) {
			if (proj instanceof TPFProject) {
				// Without a base resource the connection manager cannot resolve the location, so
				// -5 is returned.
				if (proj.getBaseIResource() != null) {
					// a project made in this session gets its project.xml only from the build
					// event after its creation; the export copies the folder as it is on disk
					if (!proj.getProjectFile().exists()) proj.getPersistenceManager().saveToFile();
					ConnectionPath exportSrc = ConnectionManager.createConnectionPath(proj.getLocation().toOSString(), ConnectionPath.IS_DIRECTORY);
					Reply reply = new Reply();
					
					boolean success = exportResource(exportSrc, exportDes, replace, projectName, reply);
					if (success){
						// The generic success reply from exportResource is replaced with one that
						// states subprojects were left out; failure replies are returned as
						// exportResource left them.
						reply = new Reply(0, "TPFExport.msg.projectExportedwithoutSubprojects", new String[] {projectName}); //$NON-NLS-1$
					}
					return reply;					
				} else {
					//if the baseIResource is null, then we don't do anything
					//without a baseIResource, the connection manager cannot deal with it
					//write to trace
					TPFCorePlugin.writeTrace(this.getClass().getName(), "The project being exported has no baseIResource", 20);	//$NON-NLS-1$
					return createNewReply(-5, new String[] {projectName});			
				}
			} else {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "The TPF project specified does not exists.", 20); //$NON-NLS-1$
				return new Reply(-5,"TPFImExport.msg.DoesNotExists", new String[] {projectName});				
			}
		} else {
			//write to trace
			TPFCorePlugin.writeTrace(this.getClass().getName(), "The TPF project specified does not exists.", 20); //$NON-NLS-1$
			return new Reply(-5,"TPFImExport.msg.DoesNotExists", new String[] {projectName});				
		}
	}

	//---------------------------------------------------------------------------------------------
	//helper methods
	
	private boolean exportResource(ConnectionPath exportSrc, ConnectionPath exportDes, boolean replace, String resourceName, Reply reply) 
	                              throws RemoteFileException, ConnectionPathCorrectedException, InvalidConnectionInformationException 
	{
		boolean success_so_far = true;
		ISupportedBaseItem destination_folder = null;
		ISupportedBaseItem duplicate_name_folder;  
		
		// A null result leaves destination_folder null, and then nothing is copied: the method
		// returns true and leaves the reply unchanged.
		LocateBaseFileOrFolderResult result = ConnectionManager.createAllFoldersOnPath(exportDes);
		if (result != null) {
			destination_folder = result.getResult();
			
			if (result.getErrorReason() != null){
				String error = result.getErrorReason().getRelavantTextForDisplay();
				// A path error without display text is not treated as a failure.
				if (error != null){
					customizeReply(reply, -6, null, new String[]{resourceName});
					
					reply.appendErrorMsg(error);					
					
					success_so_far = false;
				}
			}
		}
		
		// The duplicate check still runs after a path error; the delete and the copy are
		// skipped.
		duplicate_name_folder = null; 
		/* First check if the matching folder already exists in the destination */

		if (destination_folder != null){
			duplicate_name_folder = destination_folder.getChildFolder(resourceName);
		}
		
		if (duplicate_name_folder != null) {
			if (replace) {
				// With replace on, the existing folder is removed first, so the new folder is
				// created fresh instead of being merged with old content.
				if (success_so_far) duplicate_name_folder.delete();
			} else {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Items to be exported already exists in the destination folder. Replace option was not on, so export exits.", 275); //$NON-NLS-1$
				success_so_far = false;
				// The existing folder is kept and -2 is recorded; the copy below is skipped.
				customizeReply(reply, -2, null, new String[]{resourceName});
			}
		}

		if (success_so_far){
			if (destination_folder != null){
				LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(exportSrc, true, true);
				ISupportedBaseItem source_folder = find_result.getResult();
				
				LocateBaseFilesAndFoldersArrayResult find_all_result;
				/*
				 * This is the case where the src's folder name is different
				 * from the resource name Eg. when exporting a filter (aka
				 * virtual folder) There's no folder the has the same name as
				 * the virtual folder name Therefore, we want to create a
				 * folder with the VF's name to hold the exported content
				 */
				TPFCorePlugin.writeTrace(this.getClass().getName(),"The src's folder name is different from the resource name. So we want to create a folder with the correct name for the export content.", 150); //$NON-NLS-1$
				
				try {
					// The content goes into a new folder named after the resource, not the source
					// folder's own name, since a filter has no real folder of that name.
					ISupportedBaseItem exportedFolder = destination_folder.createChildFolder(resourceName);
					
					find_all_result = ConnectionManager.getFilesAndFolders(source_folder.getConnectionPath());
					ISupportedBaseItem[] srcContent = find_all_result.getResults();
					// An empty source still leaves an empty folder and a success reply.
					if (srcContent != null && srcContent.length > 0) {
						for (int i = 0; i < srcContent.length; i++) {
							// The &= keeps the loop going after a failed item, so every item is
							// attempted and any single failure makes the whole result false.
							success_so_far &= copyToDestination(srcContent[i], exportedFolder);
						}
					}
				} catch (SystemMessageException e) {
					TPFCorePlugin.writeTrace(this.getClass().getName(),"Problems occurred when creating the new folder(" + resourceName+ ") to hold the exported content: " + e.getMessage(), 20); //$NON-NLS-1$ //$NON-NLS-2$
					success_so_far = false;
				}
				
				if (success_so_far){
					customizeReply(reply, 0, null, new String[]{resourceName});
				}
				else{
					customizeReply(reply, -6, null, new String[]{resourceName});
				}			
			}
		}
		
		
		return success_so_far;
	}
	
	/**
	 * Failure is reported for a null source or destination item, and for a paste that yields no
	 * pasted item.
	 */
	private boolean copyToDestination(ISupportedBaseItem src, ISupportedBaseItem des){
		boolean success = true;

		if (src != null && des != null){
			PasteIntoRunnable pasteRunnable = new PasteIntoRunnable(des, src);
			TPFToolActionUtility.runTPFToolRunnable(pasteRunnable);
			success = pasteRunnable.getResult() != null;
		}
		else{
			success = false;
		}
		
		return success;
	}
	/**
	 * Creates the remote directory structure, adding each missing level
	 * from the top down.
	 * 
	 * @param dir
	 * @param createDir
	 * @throws RemoteFileSecurityException
	 * @throws RemoteFileIOException
	 * @throws SystemMessageException
	 */
	private void createDirStructure(IRemoteFile dir, boolean createDir) throws RemoteFileSecurityException,
			RemoteFileIOException, SystemMessageException {
		// Recursion ends when dir exists; the repeat call after createFolder relies on
		// createFolder leaving dir in place.
		if (dir.exists()) {
			// directory has been created
			return;
		}
		// directory dir does not exist.
		IRemoteFile parentDir = dir.getParentRemoteFile();
		if(parentDir.exists()){
			// parent exists so create dir
			dir.getParentRemoteFileSubSystem().createFolder(dir,null);
			// enter into recursive loop again just in case we have more 
			// levels to be made. it will drop out when all folders has been made
			createDirStructure(dir,createDir);
		} else {
			// parent does not exist so go to it's parent just one level up each call
			// so we won't drop into infinte loop
			
			//create the parent
			createDirStructure(dir.getParentRemoteFile(),createDir);
			
			//then create the child
			createDirStructure(dir,createDir);
		}
	}

	private Reply createFailedReply(){
		// Failure replies from exceptions carry no substitution values.
		return createNewReply(-6, new String[0]);
	}
	
	/**
	 * Construct a new Reply
	 * @param RC
	 * @param subVars
	 */
	private Reply createNewReply(int RC, String[] subVars) {
		Reply reply = new Reply();
		this.customizeReply(reply, RC, null, subVars);
		
		return reply;
	}
	
	/**
	 * Set up the reply
	 * @param reply
	 * @param RC - reply code
	 * @param stringID - string ID
	 * @param subVars - String[] of subsititution variables
	 */
	private void customizeReply(Reply reply, int RC, String stringID, String[] subVars){
		// A null stringID takes the default for the reply code: 0 success, -2 destination exists,
		// -4 filter not found, -5 project not found, -6 export failed. Any other code keeps a null
		// ID.
		if (stringID == null){
			//give default related to return code
			
			switch (RC){
				case 0:  {
					stringID = "TPFExport.msg.exportSuccess"; //$NON-NLS-1$
					break;
				}
				case -6: {
					stringID = "TPFExport.msg.exportFailed"; //$NON-NLS-1$
					break;
				}
				case -5: {
					stringID = "TPFExport.msg.sourceProjNotFound"; //$NON-NLS-1$
					break;
				}
				case -4: {
					stringID = "TPFExport.msg.sourceFilterNotFound"; //$NON-NLS-1$
					break;
				}
				case -2: {
					stringID = "TPFExport.msg.destExists"; //$NON-NLS-1$
				}
			}
		}
		
		// A null reply is skipped without error.
		if (reply != null){
			reply.customizeReply(RC, stringID, subVars);
		}
	}
}
