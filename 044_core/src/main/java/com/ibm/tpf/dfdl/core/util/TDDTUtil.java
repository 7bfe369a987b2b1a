package com.ibm.tpf.dfdl.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionFile;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileGenerator;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.view.TDDTFileModel;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Contains utility methods for the TPF DFDL plugin.
 */

public class TDDTUtil { 	
    
   	/**
	 * Look up the TDDTProject associated with the IResource provided
	 * as a parameter.
	 * 
	 * @param resource - The IResource to use in the lookup for the corresponding
	 * 					 TDDTProject.
	 * @param createNewTDDTProject - If true, creates a new TDDTProject if the
	 * 					 given IProject has none yet, otherwise returns 
	 * 					 null;
	 * @return The TDDTProject for the given IResource if it exists; if
	 * 			createNewTDDTProject is true, a new TDDTProject from the
	 * 			IProject; otherwise null.
	 */
    public static TDDTProject findTDDTResource(IResource resource,
            boolean createNewTDDTProject) {

		// A null or deleted resource returns null before the project root is touched.
		if (resource == null || !resource.exists()) {
			return null;
		}

		IProject parentIProject = resource.getProject(); // Get project regardless of
														// type, to allow
														// selections of files
														// or folders.
		if (!parentIProject.isOpen())
			return null;
			
			try {
				TDDTProjectRoot tddtRoot = TDDTProjectRoot.getInstance();
				// The root is synchronized before searching so its project list reflects the
				// workspace.
				if (!tddtRoot.getIsSynchronized()) {
					tddtRoot.synchronize();
				}
				
				if (resource.getType() == IResource.PROJECT) {
					IProject project = (IProject)resource;
				
					for (int i = 0; i < tddtRoot.getProjects().size(); i++) {
						TDDTProject tddtProject = tddtRoot
								.getProjects().get(i);
						
						// Projects are matched by equality of their base IProject, and the first
						// match wins.
						if (tddtProject.getBaseIProject().equals(project)) {
							// IProjects are the root of the IResource hierarchy, so a
							// match here needs no further checks.
							return tddtProject;
						}
					} // end for: loop through collection of TDDTProjects.
						
					// If the IProject is a TDDT project but is not in memory
					// yet, create the TDDTProject so it is.
					boolean sync = true;
					// Only a project resource can cause a new TDDTProject to be created, and it is
					// always added with sync set to true.
					if (createNewTDDTProject)
						return createTDDTProjectFromIResource(resource, sync);
					else
						return null;
				} else if (resource.getType() == IResource.FOLDER
						|| resource.getType() == IResource.FILE) {
															
					// Loop through the collection of TDDTProjects to find the one
					// matching the IProject that the IResource belongs to.
					for (int i = 0; i < tddtRoot.getProjects().size(); i++) {
						TDDTProject tddtProject = tddtRoot
								.getProjects().get(i);
						// Files and folders are matched through their containing project. A new
						// TDDTProject is never created on this path.
						if (tddtProject.getBaseIProject().equals(parentIProject)) {
							return tddtProject;
						}
					} // end for: loop through collection of TDDTProjects.

					return null; // no matching TDDTProject

				}

				// Other resource types are not handled.
				return null;

			} catch (Exception e) {
				// Any exception is reported through a popup with message TPFC4050 and the method
				// then returns null.
				Util.handleExceptionWithPopUp(null,
						"TPFC4050", e); //$NON-NLS-1$
			}
		
		return null;
	}

    /**
     * Returns null for a null TPF project but an empty vector when nothing matches. Unlike the
     * other lookups, the root is not synchronized first.
     */
    public static Vector<TDDTProject> getTDDTProjectsFromTPFProject(TPFProject tpfProject) {
		Vector<TDDTProject> tddtProjects = new Vector<TDDTProject>();
		if(tpfProject == null)
			return null;

		TDDTProjectRoot tddtRoot = TDDTProjectRoot.getInstance();
		
		for (int i = 0; i < tddtRoot.getProjects().size(); i++) {
			
			TDDTProject tddtProject = tddtRoot
					.getProjects().get(i);
			
			try {
							
				// Only TDDT projects whose base project exists and still carries the TDDT nature
				// qualify. A CoreException skips that project and lets the loop continue.
				if((tddtProject.getBaseIProject().exists()) && (tddtProject.getBaseIProject().getNature("com.ibm.tpf.dfdl.core.TDDTProjectNature") != null)) {

					if((tddtProject.getTPFProjectNameFromPersistence() != null) && (tpfProject.getName() != null)) {
						
						// The link is the TPF project name stored in the TDDT project's
						// persistence, compared case-sensitively.
						if(tddtProject.getTPFProjectNameFromPersistence().equals(tpfProject.getName()))
							tddtProjects.add(tddtProject);
					}
				}
			}
			catch ( CoreException e ) {
				e.printStackTrace();
			}
		}
		return tddtProjects;
	}
	
	/*
	 * Creates a TDDTProject for the project of a resource
	 * @param resource - a resource whose project possesses the TDDTProject 
	 * 					 nature.
	 * @returns the TDDTProject if the resource is a project, otherwise null.
	 */
	private static TDDTProject createTDDTProjectFromIResource(IResource resource, boolean sync) throws CoreException{
	
		// Returns null without touching the root when the project lacks the TDDT nature.
		IProject project = resource.getProject();
		IProjectNature nature = project.getNature("com.ibm.tpf.dfdl.core.TDDTProjectNature"); //$NON-NLS-1$
		if(nature == null)
			return null; 
		
		TDDTProjectRoot root = TDDTProjectRoot.getInstance();

		if ( !root.getIsSynchronized() )
			root.synchronize();
		
		// The project is added to the root before the resource type is checked. A file or folder
		// still registers its project, but the caller gets null.
		TDDTProject tddtProject = root.addProject(project,sync);
		
		if(resource.getType() == IResource.PROJECT)
			return tddtProject;

		return null;
	}
	
	public static TDDTProject getTDDTProjectFromName(String name){
		
		if(name == null || name.isEmpty())
			return null;
		
		TDDTProjectRoot root = TDDTProjectRoot.getInstance();
		if ( !root.getIsSynchronized() )
			root.synchronize();
		
		for(int i=0; i<root.getProjects().size(); i++){
			TDDTProject p = root.getProjects().elementAt(i);
			
			// Exact, case-sensitive name match. The root is synchronized first so newly opened
			// projects are found.
			if(p.getName().equals(name))
				return p;
		}
		return null;
	}
	
	
	/**
	 * Translates the data object from newTDDTProjectWizard into a string
	 * @param obj represents a TPFProject name for now... this is subclass specific
	 * @return String the actual string version of the property
	 * 
	 */
	public static String getTPFProject(Object obj){
		// Only a String passes through unchanged. Anything else, including null, yields null.
		if(obj == null || !(obj instanceof String))
			return null;
		
		return (String)obj;
	}
	
	/**
	 * Translates the data object from newTDDTProjectWizard into a string
	 * @param obj represents a TPFProject name for now... this is subclass specific
	 * @return String the actual string version of the property
	 * 
	 */
	public static String getStringFromObject(Object obj){
		return getTPFProject(obj);
	}
	
	public static TPFProject getTPFProjectFromName(String name){
		
		if(name == null || name.isEmpty())
			return null;
		
		TPFProjectRoot root = TPFProjectRoot.getInstance();
		if ( !root.getIsSynchronized() )
			root.synchronize();
		
		for(int i=0; i<root.getProjects().size(); i++){
			TPFContainer project = root.getProjects().elementAt(i);
			
			// The first container with a matching name is cast to TPFProject, so every entry with
			// that name must be one.
			if(project.getName().equals(name))
				return (TPFProject) project;
		}
		return null;
	}
	
	public static SystemMessage validateTPFProject(TPFProject project) {
		SystemMessage msg = null;
		
		return msg;
	}	
	
	/**
	 * Given a TDDTProject, uses the TPF project name stored in TDDTProject to get the 
	 * TPFProject which is the parent of the TDDTProject, and the associated
	 * remote working directory.  
	 * @param tddtProject The TDDTProject object for the TDDTProject in the view.
	 * @return The IRemoteFileSubsystem for the given TDDTProject object.
	 */
	public static IRemoteFileSubSystem getRemoteFileSubSystem(TDDTProject tddtProject) {
		
		// The linked TPF project may no longer be open, in which case
		// there is no subsystem to return.
		TPFProject tpfProject = getTPFProjectFromName(tddtProject.getTPFProjectNameFromPersistence());
		if (tpfProject == null)
			return null;
				
		ConnectionPath cp = tpfProject.getRemoteWorkingDir();
		return ConnectionManagerHelper.getRemoteSubSystem(
				cp, false);
	}
	
	/**
	 * Check whether the selected object from the tree selection is a file.
	 * @param selection 	the StructuredSelection
	 * @return true if the selection is a TDDTFileModel object, otherwise false.
	 */	

	public static boolean getIsFile(IStructuredSelection selection){
		Object sel = selection.getFirstElement(); 
		
		// The first element may itself be a TreeSelection, so one level is unwrapped before the
		// type check.
		if(sel instanceof TreeSelection)
			sel = ((TreeSelection)sel).getFirstElement();
		
		if(sel instanceof TDDTFileModel) { // Dispatch Table File object
			return true;
		}	
		return false;
	}

	
	/**
	 * Get the ISupportedBaseItem underlying the given tree item.
	 * @param selection IStructured selection for a TDDTFileModel
	 * @return ISupportedBaseItem representation of the selected file, or null.
	 */
	public static ISupportedBaseItem getRemoteResourceFromTreeSelection(IStructuredSelection selection){
		
		Object sel = selection.getFirstElement(); 
		
		if(sel instanceof TreeSelection)
			sel = ((TreeSelection)sel).getFirstElement();
		
		ISupportedBaseItem item = null;
		
		if(sel instanceof TDDTFileModel) { // Dispatch Table File object
			TDDTFileModel tddtFile = (TDDTFileModel) sel;
			if(tddtFile.getBaseRepresentation() == null) {	
				return null; 
			} else {
				// The remote item is resolved against the TPF project named in the owning TDDT
				// project's persistence.
				TPFProject p = getTPFProjectFromName(tddtFile.getParentProject().getTDDTProject().getTPFProjectNameFromPersistence());
				item = getISupportedBaseItemFromConnectionPath(p, tddtFile.getBaseRepresentation().getConnectionPath());
			}
		
		} else if (sel instanceof TDDTFolderModel) { // TDDTProject object (Also a folder.)
			// Folders are not resolved to a base item.
		} 
			
		return item;
	}
		

	/**
	 * Given a ConnectionPath, obtain the ISupportedItem corresponding to that connection path.
	 */
	public static ISupportedBaseItem getISupportedBaseItemFromConnectionPath(TPFProject p, ConnectionPath cp) {
	
		 // A connection path without a path part, or no TPF project, returns null before any remote lookup.
		 if(cp.getPath() == null || p == null)
			 return null;
		 
		 ISupportedBaseItem item = null;
			Vector<ConnectionPath> v = new Vector<ConnectionPath>();
			v.add(cp);
			ConnectionFile[] files = ConnectionManager.getMatchingFilesAndFolders(
																	(IProject)p.getBaseIResource(),
																	v,
																	true,
																	true);
			// Only the first matching file or folder is used.
			if(files != null)
				item = files[0].getBaseItem();
	
		 return item;
	}
	
	/**
	 * Extract the TDDTProject representation that corresponds to the TreeSelection.
	 * @param selection
	 * @return The corresponding TDDTProject object.
	 */
	public static TDDTProject getTDDTProjectFromTreeSelection(IStructuredSelection selection ) {
		
		Object sel = selection.getFirstElement(); 
		
		if(sel instanceof TreeSelection)
			sel = ((TreeSelection)sel).getFirstElement();
		
		// Only folder selections yield a project here. getResourceFromSelection is the file
		// counterpart.
		if(sel instanceof TDDTFolderModel) {
			
			TDDTFolderModel tddtFolder = (TDDTFolderModel) sel;
			TDDTProjectModel projMod = tddtFolder.getParentProject();
			return projMod.getTDDTProject();
		}
		
		return null;
	}
	
	public static boolean isRelativePath(String path){
	
		// Only a leading "/" counts as absolute. For example "/u/a" gives false, while "a/b",
		// "./a" and "" give true.
		if(path.startsWith("/"))
			return false;
		
		if(path.startsWith("./"))
			return true;
		
		return true;	
	}
	
	public static TDDTProject getResourceFromSelection(IStructuredSelection selection){
		Object sel = selection.getFirstElement(); 
		TDDTProject tddtproj = null;
		
		if(sel instanceof TreeSelection)
			sel = ((TreeSelection)sel).getFirstElement();
		
		if(sel instanceof TDDTFileModel) { // Dispatch Table File object
			tddtproj = ((TDDTFileModel)sel).getParentProject().getTDDTProject(); 
		}
		
		return tddtproj;
	}	
	
	public static void mergeMakefiles(ConnectionPath configFile, TDDTProject proj){
		TPFContainer project = getTPFProjectFromName(proj.getTPFProjectNameFromPersistence());
		if (project == null)
			return;
		mergeMakefilesHandler(configFile, project);
	}
	
	public static void mergeMakefiles(ConnectionPath configFile, TPFProject proj){
		mergeMakefilesHandler(configFile, proj);		
	}

	private static void mergeMakefilesHandler(ConnectionPath configFile, TPFContainer project){
		
		// These defaults, not external and merge on, apply when persistence holds no Vector for
		// the selection key.
		boolean externalConfigFile = false;
		boolean mergeWithTargEnvVars = true;
		
		// parse the configuration file
		TPFMakeConfigurationFileContentObject configFileObj = 
															new TPFMakeConfigurationFileContentObject(configFile);
		boolean parseResult = configFileObj.parse();
		
		// use project Make TPF Options (pulled from the target system Make TPF Options model object) 
		// to create an object that will be written to the temporary config file
		
		MakeTPFOptionsBuildingBlockObject maketpfOptionsObj = null;
		
		maketpfOptionsObj = project.getCurrentMakeTPFOptions();

		// Retrieve external config file preference from persistence
		ProjectPersistenceManager manager = project.getPersistenceManager();
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setPropertyID("com.ibm.tpf.core.make.config"); //$NON-NLS-1$
		Object obj = manager.get(
						idObj,
						"TPF_Make_Config_Config_File_Selection"); //$NON-NLS-1$
		
		// The persisted value is read as a Vector of Vectors. The first element of entry 0 selects
		// the external config file, and the first element of entry 1 turns merging off.
		if((null != obj) && ( obj instanceof Vector)){	
			Vector vector = (Vector)obj;
			if(!vector.isEmpty()) {
				Object firstEntry = vector.elementAt(0);
				if((null != firstEntry) && (firstEntry instanceof Vector)){
					Vector firstEntryVector = (Vector)firstEntry;
					if(firstEntryVector.elementAt(0).toString().equals("TPF_Make_Config_Use_Ext_Config_File") &&  //$NON-NLS-1$
						vector.elementAt(0) != null)
					{
						externalConfigFile = true;
					} else {
						externalConfigFile = false;
					}
				}
			}
			// With fewer than two entries, merging stays on.
			if(vector.size() > 1) {
				Object secondEntry = vector.elementAt(1);
				if((null != secondEntry) && (secondEntry instanceof Vector)){
					Vector secondEntryVector = (Vector)secondEntry;
					if(secondEntryVector.elementAt(0).toString().equals("TPF_Make_Config_Ext_Config_Merge_Check") &&  //$NON-NLS-1$
						secondEntryVector.elementAt(0) != null)
					{
						mergeWithTargEnvVars = false;
					} else {
						mergeWithTargEnvVars = true;
					}
				}					
			} else {
				mergeWithTargEnvVars = true;
			}
		}
		
		// Options are merged into the parsed object only when they exist. The merge happens before
		// the generator below reads that object.
		if (
				(maketpfOptionsObj != null)	&&	((mergeWithTargEnvVars && externalConfigFile) 
						|| !externalConfigFile)
			)
		{
			// Merge the target system MakeTPF options into the config file unless
			// an external config file is used without merging.
			configFileObj.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptionsObj, 
				parseResult, project.getCurrentTargetSystem().getName(), false, null);
		}
		
		ConnectionPath tempConfigFile = new ConnectionPath(project.getRemoteWorkingDir());
		// to get the path folder, use the remote working dir for the
		// connection file and set the filter to point to
		// the Make Configuration file name (maketpf.cfg)
		if (tempConfigFile == null) {
			tempConfigFile = new ConnectionPath(configFile);
		}
		
		// The target is always the file named maketpf.cfg in the project's remote working
		// directory.
		tempConfigFile.setFilter("maketpf.cfg"); //$NON-NLS-1$
			LocateBaseFileOrFolderResult result = 
				ConnectionManager.getBaseItemFromConnectionPath(tempConfigFile, false, false);

		
		// If maketpf.cfg cannot be located, nothing is written or copied.
		if(result!= null && result.getResult() != null) {
			TPFFile tempFile = new TPFFile(result.getResult());
			tempFile.setParentFilter(project.getParentFilter());
			tempFile.setParentTPFContainer(project.getParentTPFContainer());
			
			// An external file used without merging is copied as is. Every other case regenerates
			// maketpf.cfg from the parsed, possibly merged, content.
			if (!mergeWithTargEnvVars && externalConfigFile) {
				// Total overwrite to maketpf.cfg
				// External config file is used without merging
				LocateBaseFileOrFolderResult src = null;
				LocateBaseFileOrFolderResult dest = null;
				if (configFile != null) {
					src = ConnectionManager.getBaseItemFromConnectionPath(configFile, false, true);
				}
				if (tempConfigFile != null) {
					dest = ConnectionManager.getBaseItemFromConnectionPath(tempConfigFile, true, true);
				}
				ISupportedBaseItem srcFile = null;
				ISupportedBaseItem destFolder = null;
				if (src != null) {
					srcFile = src.getResult();
				}
				if (dest != null) {
					destFolder = dest.getResult();
				}
				// The copy is skipped unless both the external file and the destination folder
				// resolve.
				if (destFolder != null && srcFile != null) {
					destFolder.pasteCopyOf(srcFile, "maketpf.cfg", true); //$NON-NLS-1$
				}
			} else {
				TPFMakeConfigurationFileGenerator configFileGenerator = new TPFMakeConfigurationFileGenerator(configFileObj);
				configFileGenerator.generate(project, tempFile, false);
			}
		}
	}
	
	public static boolean connectionPathFileExists(ConnectionPath cp){
		boolean exists = false;
		
		LocateBaseFileOrFolderResult item = ConnectionManager.getBaseItemFromConnectionPath(cp, false, true);
		
		// True only when the lookup yields a base item for the path.
		if(item.getResult() != null)
			exists = true;
		return exists;	
	}
}
