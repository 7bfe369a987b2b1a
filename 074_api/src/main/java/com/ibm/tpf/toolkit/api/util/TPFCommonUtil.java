package com.ibm.tpf.toolkit.api.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.ui.actions.CompareFilesAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFile;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFilter;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitProject;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitSubProject;
import com.ibm.tpf.toolkit.api.resource.impl.ResourceUtil;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;

/**
 * General purpose Toolkit utility class that provides general utilities for Toolkit API users, both internally (for use by the Toolkit itself) and externally
 * (for use by Toolkit API users).
 */
public class TPFCommonUtil
{
    /**
     * Conflict resolution value for renaming a resource during a copy
     */
    static final int RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_COPY              = 10;
    /**
     * Conflict resolution value for renaming a resource during an import
     */
    static final int RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_IMPORT            = 11;
    /**
     * Conflict resolution value for renaming a resource during an upload
     */
    static final int RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_UPLOAD            = 12;
    
    // constants used in building requests for and parsing output from the TPF Toolkit
    private static final String TPFTOOL_REPLY_RESULT_TAG                            = "Result:";                     //$NON-NLS-1$
    /**
     * Property name sent by internalSetRemoteWorkingDir when setting a remote working directory.
     */
    private static final String RWD                                                 = "RemoteWorkingDirectory";      //$NON-NLS-1$

    /**
     * Adds specified filter strings to the specified existing filter  
     * 
     * @param filter the filter to add the specified filter strings to
     * @param filterStrings filter strings to add
     * @param includeSubdirectories flag indicating whether the specified filter strings should include subdirectories
     * @param validateLocationExists flag indicating whether the specified filter strings locations should be validated.  Note: If this flag is set to true and 
     * the specified location does NOT exist, this method will fail and no filter string will be created.
     * 
     * @throws TPFException Thrown if the specified filter is null or a problem occurs while adding the specified filter strings on the TPF
     *  Toolkit.
     */
    public static void AddFilterString(ITPFToolkitFilter filter, ArrayList<String> filterStrings, boolean includeSubdirectories, 
    																															boolean validateLocationExists) throws TPFException
    {
    	// A null filter is reported as TPFException with code -1. Most object-based wrappers in
    	// this class instead return quietly on a null resource.
    	if(filter == null)
    		throw new TPFException(-1, "Filter cannot be null"); //$NON-NLS-1$
    	
        // A null list is not an error. Nothing is sent and the method returns normally.
        if (filterStrings != null)
        {
        	ITPFToolkitSubProject subProj = null;
        	ITPFToolkitProject proj = null;
        	
        	// The filter's parent project decides which names are sent. For a sub project, both
        	// its name and its parent project's name are sent; for a project, only the project
        	// name. The parent must be one of these two, since proj.getName() is called below.
        	ITPFToolkitResource parentProject = filter.getParentProject();
        	if(parentProject instanceof ITPFToolkitSubProject)
        	{
        		subProj = (ITPFToolkitSubProject)parentProject;
        		// The sub project's parent is cast to ITPFToolkitProject, so a sub project is
        		// expected to sit directly under a project.
        		proj = (ITPFToolkitProject)subProj.getParentProject();
        	}
        	else if(parentProject instanceof ITPFToolkitProject)
        		proj = (ITPFToolkitProject)parentProject;
        	
            // A null subProj here means the overload below adds no sub project node.
            AddFilterString((subProj != null) ? subProj.getName() : null, proj.getName(), filter.getName(), 
            		filterStrings, includeSubdirectories, validateLocationExists);
        }
    }
    
    /**
     * Adds specified filter strings to the specified existing project  
     * 
     * @param projectName the name of the project, in which to add the filter strings to the filter specified by name
     * @param filterName the name of the filter in the project specified by name, to add the specified filter strings to
     * @param filterStrings filter strings to add
     * @param includeSubdirectories flag indicating whether the specified filter strings should include subdirectories
     * @param validateLocationExists flag indicating whether the specified filter strings locations should be validated.  Note: If this flag is set to true and 
     * the specified location does NOT exist, this method will fail and no filter string will be created.
     * 
     * @throws TPFException Thrown if a problem occurs while adding the specified filter strings on the TPF Toolkit.
     */
    public static void AddFilterString(String projectName, String filterName, ArrayList<String> filterStrings, boolean includeSubdirectories, 
    																														boolean validateLocationExists) throws TPFException
    {
        // Delegates with a null sub project, so only the project and filter names identify the
        // target filter.
        AddFilterString(null, projectName, filterName, filterStrings, includeSubdirectories, validateLocationExists);
    }
    
    /**
     * Adds specified filter strings to the specified existing filter  
     * 
     * @param subProjectName the name of the sub project, where filter exists
     * @param projectName the name of the project, where filter exists
     * @param filterName the name of the filter in the project specified by name, to add the specified filter strings to
     * @param filterStrings filter strings to add
     * @param includeSubdirectories flag indicating whether the specified filter strings should include subdirectories
     * @param validateLocationExists flag indicating whether the specified filter strings locations should be validated.  Note: If this flag is set to true and 
     * the specified location does NOT exist, this method will fail and no filter string will be created.
     * 
     * @throws TPFException Thrown if a problem occurs while adding the specified filter strings on the TPF Toolkit.
     */
    public static void AddFilterString(String subProjectName, String projectName, String filterName, ArrayList<String> filterStrings, 
    								  boolean includeSubdirectories, boolean validateLocationExists) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento addFilterStringNode = serviceNode.createChild("AddFilterString"); //$NON-NLS-1$
                        
        // The project node is always added; the sub project node is optional and identifies the
        // sub project inside that project.
        XMLUtil.addProjectNode(addFilterStringNode, projectName);
        if(subProjectName != null)
        	XMLUtil.addSubProjectNode(addFilterStringNode, subProjectName);
        XMLUtil.addFilterNode(addFilterStringNode, filterName);
        // All filter strings go into one filter string node, joined by concatFilterStrings, so a
        // single request adds the whole list.
        XMLUtil.addFilterStringNode(addFilterStringNode, concatFilterStrings(filterStrings));
        
        // Both flags work by presence: a node is added only when the caller passes false. Passing
        // true for includeSubdirectories or validateLocationExists adds nothing to the request.
        if(!includeSubdirectories)
        	XMLUtil.addFilterStringFilesOnlyNode(addFilterStringNode);
        
        if(!validateLocationExists)
        	XMLUtil.addFilterStringSkipValidationNode(addFilterStringNode);
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Adds the specified target environment to the specified project
     * 
     * @param project project to add target env to
     * @param targetEnvName target env to add
     * @param setCurrent flag indicating whether the target env will be set as current target env for the specified project
     * 
     * @throws TPFException thrown if a problem occurs while adding the specified target env to the specified project
     */
    public static void AddTargetEnvToProject(ITPFToolkitProject project, String targetEnvName, boolean setCurrent) throws TPFException
    {
    	if(project != null)
    		AddTargetEnvToProject(project.getName(), targetEnvName, setCurrent);
    }
    
    /**
     * Adds the specified target environment to the specified project
     * 
     * @param projectName project to add target env to
     * @param targetEnvName target env to add
     * @param setCurrent flag indicating whether the target env will be set as current target env for the project specified by name
     * 
     * @throws TPFException thrown if a problem occurs while adding the specified target env to the specified project
     */
    public static void AddTargetEnvToProject(String projectName, String targetEnvName, boolean setCurrent) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento addTargetEnvNode = serviceNode.createChild("AddTargetEnv"); //$NON-NLS-1$
        
        XMLUtil.addProjectNode(addTargetEnvNode, projectName);
        XMLUtil.addTargetEnvNode(addTargetEnvNode, targetEnvName);
        // setCurrent is a presence flag; when false the target env is added without becoming
        // current.
        if(setCurrent)
        	XMLUtil.addTargetEnvSetCurrentNode(addTargetEnvNode);
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Copies the specified folder to the specific destination
     * 
     * @param folder source folder to copy
     * @param destination fully qualified path to destination to copy the specified folder to.  Note: destination may be a parent folder OR a filter.
     * @param conflictResolution how to handle a folder with the same name already existing in the specified destination
     * The following enums define possible values for this input param:
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * 
     * @param newName this parm is only looked at if the conflictResolution option RESOURCE_CONFLICT_RESOLUTION_RENAME is set.  If not null
     * the specified input destination folder name will be renamed to be this value, if the folder is successfully copied.
     * 
     * @throws TPFException thrown if a problem occurs while copying the specified folder to the destination directory
     */
    public static void copyFolder(ITPFToolkitFolder folder, String destination, int conflictResolution, String newName) throws TPFException
    {
    	if(folder != null)
    		copyFolder(folder.getFullyQualifiedPath(), destination, conflictResolution, newName);
    }
    
    /**
     * Copies the specified folder to the specific destination
     * 
     * @param folderName fully qualified path to source folder to copy
     * @param destination fully qualified path to destination to copy the specified folder to.  Note: destination may be a parent folder OR a filter.
     * @param conflictResolution how to handle a folder with the same name already existing in the specified destination
     * The following enums define possible values for this input param:
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * 
     * @param newName this parm is only looked at if the conflictResolution option RESOURCE_CONFLICT_RESOLUTION_RENAME is set.  If not null
     * the specified input destination folder name will be renamed to be this value, if the folder is successfully copied.
     * 
     * @throws TPFException thrown if a problem occurs while copying the specified folder to the destination directory
     */
    public static void copyFolder(String folderName, String destination, int conflictResolution, String newName) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        // Copy uses the same request name for files and folders; a folder node here and a file
        // node in copyFile tell them apart.
        IMemento copyFolderNode = serviceNode.createChild("Copy"); //$NON-NLS-1$
        
        XMLUtil.addFolderNode(copyFolderNode, folderName);
        XMLUtil.addDestinationNode(copyFolderNode, destination);
        // Copy sends the caller's conflict value as given. There is no mapping of 1 to another
        // code here, unlike import and upload. A negative value is also sent rather than left out.
        XMLUtil.addResourceConflictResolutionNode(copyFolderNode, conflictResolution);       
        // 1 = rename
        if(conflictResolution == 1)
        {
            // The new name is added only for conflict value 1 and a non-null name. An empty string
            // still produces a node here, whereas copyFile leaves empty names out as well.
            if(newName != null)
                XMLUtil.addCopyResourceRenameNewNameNode(copyFolderNode, newName);
        }
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Copies the specified file to the destination.
     * 
     * @param file the file to copy
     * @param destination fully qualified path to destination to copy the specified file to.  Note: destination may be a parent folder OR a filter.
     * @param conflictResolution the conflict resolution regarding how to handle a file with the same name already existing in the specified destination
     * The following enums define possible values for this input param:
 	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME
	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * 
     * @param newName this parm is only looked at if the conflictResolution option RESOURCE_CONFLICT_RESOLUTION_RENAME is set.  If not null
     * the specified input destination file name will be renamed to be this value, if the file is successfully copied.
     * 
     * @throws TPFException thrown if a problem occurs while copying the specified file to the destination directory
     */
    public static void copyFile(ITPFToolkitFile file, String destination, int conflictResolution, String newName) throws TPFException
    {
    	if(file != null)
    		copyFile(file.getFullyQualifiedPath(), destination, conflictResolution, newName);
    }
    
    /**
     * Copies the specified file to the destination.
     * 
     * @param fileName the fully qualified path to a file local to the TPF Toolkit/connect to z/OS.
     * @param destination fully qualified path to destination to copy the specified file to.  Note: destination may be a parent folder OR a filter.
     * @param conflictResolution the conflict resolution regarding how to handle a file with the same name already existing in the specified destination
     * The following enums define possible values for this input param:
	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME
	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
	 * CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * 
     * @param newName this parm is only looked at if the conflictResolution option RESOURCE_CONFLICT_RESOLUTION_RENAME is set.  If not null
     * the specified input destination file name will be renamed to be this value, if the file is successfully copied.
     * 
     * @throws TPFException thrown if a problem occurs while copying the specified file to the destination directory
     */
    public static void copyFile(String fileName, String destination, int conflictResolution, String newName) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento copyFileNode = serviceNode.createChild("Copy"); //$NON-NLS-1$
        
        XMLUtil.addFileNode(copyFileNode, fileName);
        XMLUtil.addDestinationNode(copyFileNode, destination);
        XMLUtil.addResourceConflictResolutionNode(copyFileNode, conflictResolution);
        
        // 1 = rename
        if(conflictResolution == 1)
        {
            // Both null and empty names are left out. With value 1 and no usable name, the request
            // then carries only the conflict value.
            if(newName != null && newName.length()>0)
                XMLUtil.addCopyResourceRenameNewNameNode(copyFileNode, newName);
        }
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * 
     * Create specified file in filter on z/OS system
     * 
     * @param fileName name of file to create
     * @param filter filter in which to create the specified file
     * @param openFileInEditor flag indicating whether the specified file should open in the editor
     * 
     * @return ITPFToolkitFile created file (if a file with the specified name already exists in the filter, the existing file will be returned).
     * 
     * @throws TPFException thrown if a problem occurs while creating the specified file in the specified filter
     */
    public static ITPFToolkitFile createFile(String fileName, ITPFToolkitFilter filter, boolean openFileInEditor) throws TPFException
    {
    	ITPFToolkitFile file = null;
    	if(filter != null)
    	{
    		ITPFToolkitResource parent = filter.getParentProject();
    		// A filter under a sub project sends three names: the sub project's parent project,
    		// the sub project and the filter. A filter directly under a project sends no sub
    		// project. The parent must not be null, because getName is called on it in both
    		// branches.
    		if(parent instanceof ITPFToolkitSubProject)
    			file = createFile(fileName, parent.getParentProject().getName(), parent.getName(), filter.getName(), openFileInEditor);
    		else
    			file = createFile(fileName, parent.getName(), null, filter.getName(), openFileInEditor);
    	}
    	else
    		file = createFile(fileName, (String)null, (String)null, (String)null, openFileInEditor);
    	
        return file;
    }
    
    /**
     * 
     * Create specified file in filter on z/OS system
     * 
     * @param fileName name of file to create
     * @param project project in which to create the specified file
     * @param filterName filter in which to create the specified file
     * @param openFileInEditor flag indicating whether the specified file should open in the editor
     * 
     * @return ITPFToolkitFile created file (if a file with the specified name already exists in the filter, the existing file will be returned).
     * 
     * @throws TPFException thrown if a problem occurs while creating the specified file in the specified filter
     */
    public static ITPFToolkitFile createFile(String fileName, ITPFToolkitProject project, String filterName, boolean openFileInEditor) throws TPFException
    {
    	ITPFToolkitFile file = null;
    	ITPFToolkitFilter filter = null;
    	
    	// A null or empty filter name skips the lookup. In that case, or when no filter with that
    	// name is found, the file is created with no project or filter nodes, and the project
    	// argument is not used.
    	if(filterName != null && filterName.length()>0)
    	{
    		// The lookup passes no sub project name, so a filter that exists only inside a sub
    		// project is not found through this overload.
    		filter = ResourceUtil.getTPFToolkitFilter((project != null) ? project.getName(): null, null,  filterName);	
    	}
    	
    	if(filter != null)
    		file = createFile(fileName, filter, openFileInEditor);
    	else
    		file = createFile(fileName, (String)null, (String)null, (String)null, openFileInEditor);			
    			
        return file;
    }
    
    /**
     * 
     * Create specified file in filter on z/OS system
     * 
     * @param fileName name of file to create
     * @param subProject sub project in which to create the specified file
     * @param filterName filter in which to create the specified file
     * @param openFileInEditor flag indicating whether the specified file should open in the editor
     * 
     * @return ITPFToolkitFile created file (if a file with the specified name already exists in the filter, the existing file will be returned).
     * 
     * @throws TPFException thrown if a problem occurs while creating the specified file in the specified filter
     */
    public static ITPFToolkitFile createFile(String fileName, ITPFToolkitSubProject subProject, String filterName, boolean openFileInEditor) throws TPFException
    {
    	ITPFToolkitFile file = null;
    	ITPFToolkitFilter filter = null;
    	
    	// As in the project overload, a missing or unknown filter name falls back to creating the
    	// file with no project, sub project or filter.
    	if(filterName != null && filterName.length()>0)
    	{	
        	// subProject.getParentProject() must be non-null whenever subProject is, because
        	// getName is called on it.
        	filter = ResourceUtil.getTPFToolkitFilter((subProject != null) ? subProject.getParentProject().getName(): null,
        																										  (subProject != null) ? subProject.getName() : null,  filterName); 		
    	}
    	
    	if(filter != null)
    		file = createFile(fileName, filter, openFileInEditor);
    	else
    		file = createFile(fileName, (String)null, (String)null, (String)null, openFileInEditor);
    			
        return file;
    }
    
    /**
     * Create specified file in filter on z/OS system
     * 
     * @param fileName name of file to create
     * @param projectName project in which to create the specified file
     * @param filterName filter in which to create the specified file
     * @param openFileInEditor flag indicating whether the specified file should open in the editor
     * 
     * @return ITPFToolkitFile created file (if a file with the specified name already exists in the filter, the existing file will be returned)
     * 
     * @throws TPFException thrown if a problem occurs while requesting to create the specified file in the specified filter
     */
    public static ITPFToolkitFile createFile(String fileName, String projectName, String filterName, boolean openFileInEditor) throws TPFException
    {
    	return createFile(fileName, projectName, null, filterName, openFileInEditor);
    }
    
    /**
     * create specified file in filter on z/OS system
     * 
     * @param fileName name of file to create
     * @param projectName project in which to create the specified file (optional)
     * @param subProjectName sub project in which to create the specified file (optional)
     * @param filterName filter in which to create the specified file (optional)
     * @param openFileInEditor flag indicating whether the specified file should open in the editor
     * 
     * @return ITPFToolkitFile created file (if a file with the specified name already exists in the filter, the existing file will be returned).
     * 
     * @throws TPFException thrown if a problem occurs while requesting to create the specified file in the specified filter
     */
    public static ITPFToolkitFile createFile(String fileName, String projectName, String subProjectName, String filterName, boolean openFileInEditor) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento createFileNode = serviceNode.createChild("CreateFile"); //$NON-NLS-1$
        
        XMLUtil.addFileNode(createFileNode, fileName);
        // Project, sub project and filter are each optional and added only when non-null. The file
        // node is always present.
        if(projectName != null)
        	XMLUtil.addProjectNode(createFileNode, projectName);
        if(subProjectName != null)
        	XMLUtil.addSubProjectNode(createFileNode, subProjectName);
        if(filterName != null)
        	XMLUtil.addFilterNode(createFileNode, filterName);
        if(openFileInEditor)
            XMLUtil.addOpenFileInEditorNode(createFileNode);
        
        // The request is sent before the lookup so that the returned object reflects the file
        // after creation. If the request fails, TPFException is thrown and no lookup is made.
        sendTPFToolCommand(requestNode);
        // The same optional names used in the request are used for the lookup, so a name left out
        // of the request is null here as well.
        return ResourceUtil.getTPFToolkitFile(projectName, subProjectName, filterName, fileName, true);
    }
    
    /**
     * Create a filter in the specified project
     * 
     * @param project project to add filter to
     * @param filterName name of the filter to create
     * @param filterString filterstring for the filter
     * @param includeSubdirectories flag indicating whether the specified filter string should include subdirectories
     * @param validateLocationExists flag indicating whether the specified filter string location should be validated.  Note: If this flag is set to true and 
     * the specified location does NOT exist, this method will fail and no filter string will be created.
     * 
     * @return ITPFToolkitFilter filter created, or null if the project or filter name is null
     * 
     * @throws TPFException thrown if a problem occurs while requesting the creation of the specified filter
     *  
     */
    public static ITPFToolkitFilter createFilterInProject(ITPFToolkitProject project, String filterName, String filterString, boolean includeSubdirectories, 
    																									boolean validateLocationExists) throws TPFException
    {
    	ITPFToolkitFilter filter = null;
    	// A null project or filter name sends nothing and returns null; no exception is raised.
    	if(project != null && filterName != null)
    		filter = createFilter(project.getName(), filterName, filterString, includeSubdirectories, validateLocationExists);
    		
    	return filter;
    }
    
    /**
     * Create a filter in the specified sub project
     * 
     * @param subProject sub project to add filter to
     * @param filterName name of the filter to create
     * @param filterString filterstring for the filter
     * @param includeSubdirectories flag indicating whether the specified filter string should include subdirectories
     * @param validateLocationExists flag indicating whether the specified filter string location should be validated.  Note: If this flag is set to true and 
     * the specified location does NOT exist, this method will fail and no filter string will be created.
     * 
     * @return ITPFToolkitFilter filter created, or null if the sub project or filter name is null
     * 
     * @throws TPFException thrown if a problem occurs while requesting the creation of the specified filter
     *  
     */
    public static ITPFToolkitFilter createFilterInSubProject(ITPFToolkitSubProject subProject, String filterName, String filterString, boolean includeSubdirectories, 
    																									boolean validateLocationExists) throws TPFException
    {
    	ITPFToolkitFilter filter = null;
    	if(subProject != null && filterName != null)
    		filter = createFilter(subProject.getParentProject().getName(), subProject.getName(), filterName, filterString, includeSubdirectories, validateLocationExists);
    		
    	return filter;
    }
    
    /**
     * Create a filter in the specified project
     * 
     * @param projectName name of the project to add to
     * @param filterName name of the filter to create
     * @param filterString filterstring for the filter
     * @param includeSubdirectories flag indicating whether the specified filter string should include subdirectories
     * @param validateLocationExists flag indicating whether the specified filter string location should be validated.  Note: If this flag is set to true and 
     * the specified location does NOT exist, this method will fail and no filter string will be created.
     * 
     * @return ITPFToolkitFilter filter created
     * 
     * @throws TPFException  thrown if a problem occurs while requesting the creation of the specified filter
     */
    public static ITPFToolkitFilter createFilter(String projectName, String filterName, String filterString, boolean includeSubdirectories, 
    																											 boolean validateLocationExists) throws TPFException
    {
    	return createFilter(projectName, null, filterName, filterString, includeSubdirectories, validateLocationExists);
    }
    
    /**
     * Create a filter in the specified project
     * 
     * @param projectName name of the project to add to
     * @param subProjectName name of the sub project to add to
     * @param filterName name of the filter to create
     * @param filterString filterstring for the filter
     * @param includeSubdirectories flag indicating whether the specified filter string should include subdirectories
     * @param validateLocationExists flag indicating whether the specified filter string location should be validated.  Note: If this flag is set to true and 
     * the specified location does NOT exist, this method will fail and no filter string will be created.
     * 
     * @return ITPFToolkitFilter filter created
     * 
     * @throws TPFException thrown if a problem occurs while requesting the creation of the specified filter
     */
    public static ITPFToolkitFilter createFilter(String projectName, String subProjectName, String filterName, String filterString, boolean includeSubdirectories, 
    											 boolean validateLocationExists) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento createFilterNode = serviceNode.createChild("CreateFilter"); //$NON-NLS-1$
                        
        XMLUtil.addProjectNode(createFilterNode, projectName);
        if(subProjectName != null)
        	XMLUtil.addSubProjectNode(createFilterNode, subProjectName);
        XMLUtil.addFilterNode(createFilterNode, filterName);
        
        // A null filter string adds no filter string node. The filter, project and flag nodes are
        // still sent.
        if(filterString != null)
        	XMLUtil.addFilterStringNode(createFilterNode, filterString);
        
        if(!includeSubdirectories)
        	XMLUtil.addFilterStringFilesOnlyNode(createFilterNode);
        
        if(!validateLocationExists)
        	XMLUtil.addFilterStringSkipValidationNode(createFilterNode);
        
        sendTPFToolCommand(requestNode);
        // The lookup follows the request, so it only runs after the Toolkit has reported success.
        return ResourceUtil.getTPFToolkitFilter(projectName, subProjectName, filterName);
    }
    
    /**
     * Create specified folder
     * 
     * @param folderName fully qualified path to folder to create
     * 
     * @throws TPFException Thrown if there is a problem while creating the specified folder on the TPF Toolkit.
     */
    public static void createFolder(String folderName) throws TPFException
    {
        // Only the folder path is sent. No project, sub project or filter node is added.
        createFolder(folderName, null, null, null);
    }
    
    /**
     * Create specified folder in filter on z/OS system
     * 
     * @param folderName name of folder to create
     * @param filter filter in which to create the specified folder
     * 
     * @return ITPFToolkitFolder created folder (if a folder with the specified name already exists in the filter, the existing folder will be returned).
     * 
     * @throws TPFException thrown if a problem occurs while creating the specified folder in the specified filter
     */
    public static ITPFToolkitFolder createFolder(String folderName, ITPFToolkitFilter filter) throws TPFException
    {
    	ITPFToolkitFolder folder = null;
    	if(filter != null)
    	{
    		ITPFToolkitResource parent = filter.getParentProject();
    		// Same parent handling as createFile(String, ITPFToolkitFilter, boolean): for a sub
    		// project, its parent project, the sub project and the filter are named. The parent
    		// must not be null.
    		if(parent instanceof ITPFToolkitSubProject)
    			folder = createFolder(folderName, parent.getParentProject().getName(), parent.getName(), filter.getName());
    		else
    			folder = createFolder(folderName, parent.getName(), null, filter.getName());
    	}
    	else
    		folder = createFolder(folderName, (String)null, (String)null, (String)null);
    	
        return folder;
    }
    
    /**
     * Create specified folder in filter on z/OS system
     * 
     * @param folderName name of folder to create
     * @param subProject sub project in which to create the specified folder
     * @param filterName filter in which to create the specified folder
     * 
     * @return ITPFToolkitFolder created folder, or null if the sub project or filter name is null
     * 
     * @throws TPFException thrown if a problem occurs while creating the specified folder in the specified filter
     */
    public static ITPFToolkitFolder createFolder(String folderName, ITPFToolkitSubProject subProject, String filterName) throws TPFException
    {
    	ITPFToolkitFolder folder = null;
    	
    	// Both the filter name and the sub project must be non-null. Otherwise null is returned
    	// and nothing is sent; there is no fallback to an unscoped create as in createFile.
    	if(filterName != null && subProject != null)
    		folder = createFolder(folderName, subProject.getParentProject().getName(), subProject.getName(), filterName);
    	
        return folder;
    }
    
    /**
     * Create specified folder in filter on z/OS system
     * 
     * @param folderName name of folder to create
     * @param projectName project in which to create the specified folder
     * @param filterName filter in which to create the specified folder
     * 
     * @return ITPFToolkitFolder created folder (if a folder with the specified name already exists in the filter, the existing folder will be returned).
     * 
     * @throws TPFException thrown if a problem occurs while creating the specified folder in the specified filter
     */
    public static ITPFToolkitFolder createFolder(String folderName, String projectName, String filterName) throws TPFException
    {
    	return createFolder(folderName, projectName, null, filterName);
    }
    
    /**
     * Create specified folder in filter on z/OS system
     * 
     * @param folderName name of folder to create
     * @param projectName project in which to create the specified folder (optional)
     * @param subProjectName sub project in which to create the specified folder (optional)
     * @param filterName filter in which to create the specified folder (optional)
     * 
     * @return ITPFToolkitFolder created folder (if a folder with the specified name already exists in the filter, the existing folder will be returned).
     * 
     * @throws TPFException thrown if a problem occurs while creating the specified folder in the specified filter
     */
    public static ITPFToolkitFolder createFolder(String folderName, String projectName, String subProjectName, String filterName) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento createFolderNode = serviceNode.createChild("CreateFolder"); //$NON-NLS-1$
        
        XMLUtil.addFolderNode(createFolderNode, folderName);
        if(projectName != null)
        	XMLUtil.addProjectNode(createFolderNode, projectName);
        if(subProjectName != null)
        	XMLUtil.addSubProjectNode(createFolderNode, subProjectName);
        if(filterName != null)
        	XMLUtil.addFilterNode(createFolderNode, filterName);
        
        sendTPFToolCommand(requestNode);
        // Looked up only after the request succeeded, using the same optional names as the
        // request.
        return ResourceUtil.getTPFToolkitFolder(projectName, subProjectName, filterName, folderName, true);
    }
    
    /**
     * create a new project of the given name
     * @param projectName name of project
     * @param remoteWorkingDir remote working directory; OK to pass null if there is no RWD
     * @param targetEnvName target environment
     * @return created project
     * 
     * @throws TPFException
     */
    public static ITPFToolkitProject createProject(String projectName, String remoteWorkingDir, String targetEnvName) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento createProjectNode = serviceNode.createChild("CreateProject"); //$NON-NLS-1$
        
        XMLUtil.addProjectNode(createProjectNode, projectName);
        // A null remote working directory leaves its node out. The target environment node is
        // always added.
        if(remoteWorkingDir != null)
            XMLUtil.addNewProjectRemoteWorkingDirNode(createProjectNode, remoteWorkingDir);
        XMLUtil.addTargetEnvNode(createProjectNode, targetEnvName);
        
        sendTPFToolCommand(requestNode);
        // The project is looked up by name after the request succeeds.
        return ResourceUtil.getTPFToolkitProject(projectName);
    }
    
    /**
     * creates a new connection in RSE for the given connection name, targeted to a z/OS host
     * @param connectionName unique name to assign this connection in RSE
     * @param hostNameOrIP hostname or ip address of the zOS system
     * @throws TPFException
     */
    public static void createRSE_zOSConnection(String connectionName, String hostNameOrIP) throws TPFException
    {
        // In internalCreateRSEConnection, type -1 and port 0 both mean "not set", so this overload
        // sends only name, host and connection type.
        createRSE_zOSConnection(connectionName, hostNameOrIP, -1, null, null, 0);
    }
    
    /**
     * creates a new connection in RSE for the given connection name, targeted to a z/OS host
     * @param connectionName unique name to assign this connection in RSE
     * @param hostNameOrIP hostname or ip address of the zOS system
     * @param serverLauncherType the server launcher type to assign
     * @param serverLauncherPath the server launcher path to assign
     * @param serverLauncherScript the server launcher script to assign
     * @param serverLauncherPort the server launcher port to assign
     * @throws TPFException
     */
    public static void createRSE_zOSConnection(String connectionName, String hostNameOrIP, int serverLauncherType, 
                                               String serverLauncherPath, String serverLauncherScript, int serverLauncherPort) throws TPFException
    {
        // The connection type string is the only difference between the zOS, zLinux and TPF
        // creators.
        internalCreateRSEConnection(connectionName, hostNameOrIP, serverLauncherType, 
                                    serverLauncherPath, serverLauncherScript, serverLauncherPort, "zOS");  //$NON-NLS-1$
    }
    
    /**
     * creates a new connection in RSE for the given connection name, targeted to a zLinux host
     * @param connectionName unique name to assign this connection in RSE
     * @param hostNameOrIP hostname or ip address of the zLinux system
     * @throws TPFException
     */
    public static void createRSE_zLinuxConnection(String connectionName, String hostNameOrIP) throws TPFException
    {
        createRSE_zLinuxConnection(connectionName, hostNameOrIP, -1, null, null, 0);
    }
    
    /**
     * creates a new connection in RSE for the given connection name, targeted to a zLinux host
     * @param connectionName unique name to assign this connection in RSE
     * @param hostNameOrIP hostname or ip address of the zLinux system
     * @param serverLauncherType the server launcher type to assign
     * @param serverLauncherPath the server launcher path to assign
     * @param serverLauncherScript the server launcher script to assign
     * @param serverLauncherPort the server launcher port to assign
     * @throws TPFException
     */
    public static void createRSE_zLinuxConnection(String connectionName, String hostNameOrIP, int serverLauncherType, 
                                               String serverLauncherPath, String serverLauncherScript, int serverLauncherPort) throws TPFException
    {
        internalCreateRSEConnection(connectionName, hostNameOrIP, serverLauncherType, 
                                    serverLauncherPath, serverLauncherScript, serverLauncherPort, "zLinux");  //$NON-NLS-1$
    }
    
    /**
     * creates a new connection in RSE for the given connection name, targeted to a TPF host
     * @param connectionName unique name to assign this connection in RSE
     * @param hostNameOrIP hostname or ip address of the TPF system
     * @throws TPFException
     */
    public static void createRSE_TPFConnection(String connectionName, String hostNameOrIP) throws TPFException
    {
        // TPF connections take no launcher settings. Passing -1 for both numbers and null for path
        // and script keeps every launcher node out of the request.
        internalCreateRSEConnection(connectionName, hostNameOrIP, -1, 
                                    null, null, -1, "TPF");  //$NON-NLS-1$
    }
    
    /**
     * creates a new connection in RSE for the given connection name, targeted to the given host and host type
     * @param connectionName unique name to assign this connection in RSE
     * @param hostNameOrIP hostname or ip address of the system
     * @param serverLauncherType the server launcher type to assign (not sent if negative)
     * @param serverLauncherPath the server launcher path to assign (not sent if null)
     * @param serverLauncherScript the server launcher script to assign (not sent if null)
     * @param serverLauncherPort the server launcher port to assign (not sent unless positive)
     * @param connectionType the RSE host type to assign (zOS, zLinux or TPF)
     * @throws TPFException
     */
    private static void internalCreateRSEConnection(String connectionName, String hostNameOrIP, int serverLauncherType, 
                                                    String serverLauncherPath, String serverLauncherScript, int serverLauncherPort, String connectionType) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento createRSENode = serviceNode.createChild("CreateRSE"); //$NON-NLS-1$
        
        XMLUtil.addRSEConnectionNameNode(createRSENode, connectionName);
        XMLUtil.addHostNameNode(createRSENode, hostNameOrIP);
        XMLUtil.addRSEConnectionTypeNode(createRSENode, connectionType);
        
        // The two-argument zOS and zLinux overloads pass type -1 and port 0, and the TPF variant
        // passes -1 for both. In those cases neither the type nor the port node is sent. No
        // default port is filled in on this path, unlike
        // internalModifyRSEConnectionServerLauncherType.
        if(serverLauncherType >=0)
            XMLUtil.addRSEConnectionLaunchTypeNode(createRSENode, serverLauncherType);
        
        if(serverLauncherPath != null)
            XMLUtil.addRSEConnectionLaunchServerPathNode(createRSENode, serverLauncherPath);
        
        if(serverLauncherScript != null)
            XMLUtil.addRSEConnectionLaunchScriptNode(createRSENode, serverLauncherScript);
        
        // Ports of 0 and below are left out. Other ports are sent as their decimal string, so 1234
        // becomes "1234".
        if(serverLauncherPort  >0)
            XMLUtil.addRSEConnectionLaunchPortNode(createRSENode, Integer.toString(serverLauncherPort));
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Create a sub project in the specified parent project
     * 
     * @param parentProject project to create the Toolkit sub project in
     * @param subProjectName name of the sub project to create
     * @param remoteWorkingDir remote working directory to use for the newly created sub project
     * 
     * @return created sub project, or null if the parent project is null
     * @throws TPFException thrown if a problem occurs while creating the specified sub project
     */
    public static ITPFToolkitSubProject createSubProject(ITPFToolkitProject parentProject, String subProjectName, String remoteWorkingDir) throws TPFException
    {
    	// A null parent project returns null without sending a request.
    	if(parentProject != null)
    		return createSubProject(subProjectName, parentProject.getName(), remoteWorkingDir);
    	
    	return null;
    }
    
    /**
     * Create a sub project in the specified parent project
     * 
     * @param subProjectName name of the sub project to create
     * @param projectName name of parent project
     * @param remoteWorkingDir remote working directory to use for the newly created sub project
     * 
     * @return created sub project
     * @throws TPFException thrown if a problem occurs while creating the specified sub project
     */
    public static ITPFToolkitSubProject createSubProject(String subProjectName, String projectName, String remoteWorkingDir) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        // The sub project name comes first and the project name second, matching this method's
        // parameter order. The overload above passes them in that order.
        IMemento createSubProjectNode = serviceNode.createChild("CreateSubproject"); //$NON-NLS-1$
        
        XMLUtil.addSubProjectNode(createSubProjectNode, subProjectName);
        XMLUtil.addProjectNode(createSubProjectNode, projectName);
        if(remoteWorkingDir != null)
            XMLUtil.addNewProjectRemoteWorkingDirNode(createSubProjectNode, remoteWorkingDir);
        
        sendTPFToolCommand(requestNode);
        // The sub project is looked up by project and sub project name after the request succeeds.
        return ResourceUtil.getTPFToolkitSubProject(projectName, subProjectName);
    }
    
    /**
     * delete a project
     * @param project the project to delete
     * 
     * @throws TPFException
     */
    public static void deleteProject(ITPFToolkitProject project) throws TPFException
    {
    	if(project != null)
    		deleteProject(project.getName());
    }
    
    /**
     * delete a project
     * @param projectName name of the project to delete
     * 
     * @throws TPFException
     */
    public static void deleteProject(String projectName) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        // The same "Delete" request name is used for projects, sub projects, filters, folders and
        // files; only the child nodes differ. Here only the project node is added.
        IMemento deleteProjectNode = serviceNode.createChild("Delete"); //$NON-NLS-1$
        
        XMLUtil.addProjectNode(deleteProjectNode, projectName);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * delete a subproject
     * @param subproject the subproject to delete
     * 
     * @throws TPFException
     */
    public static void deleteSubProject(ITPFToolkitSubProject subproject) throws TPFException
    {
    	// The sub project's parent project must be non-null, since its name is sent as the
    	// project.
    	if(subproject != null)
    		deleteSubProject(subproject.getParentProject().getName(), subproject.getName());
    }
    
    /**
     * delete a subproject
     * @param project project to delete the sub project from
     * @param subProjectName name of the subproject to delete
     * 
     * @throws TPFException
     */
    public static void deleteSubProject(ITPFToolkitProject project, String subProjectName) throws TPFException
    {
    	if(project != null)
    		deleteSubProject(project.getName(), subProjectName);
    }
    
    /**
     * delete a subproject
     * @param projectName name of the project to handle
     * @param subProjectName name of the subproject to delete
     * 
     * @throws TPFException
     */
    public static void deleteSubProject(String projectName, String subProjectName) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento deleteSubProjectNode = serviceNode.createChild("Delete"); //$NON-NLS-1$
        
        XMLUtil.addSubProjectNode(deleteSubProjectNode, subProjectName);
        XMLUtil.addProjectNode(deleteSubProjectNode, projectName);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * delete a Toolkit filter
     * @param filter existing filter to delete
     * 
     * @throws TPFException
     */
    public static void deleteFilter(ITPFToolkitFilter filter) throws TPFException 
    {
    	// There is no null check here, so filter must be non-null, and so must its parent. The
    	// direct parent from getParent is read, so it must be either a sub project or a project.
    	ITPFToolkitResource parent = filter.getParent();
    	String projectName = null;
    	String subprojName = null;
    	
    	//get the sub project and project names
    	if(parent instanceof ITPFToolkitSubProject)
    	{
    		//found a sub proj
    		subprojName = parent.getName();
    		// After this step parent refers to the project in both cases, so the project name
    		// below is read from one place.
    		parent = parent.getParentProject();
    	}
    	
    	projectName = parent.getName();
    	deleteFilter(projectName, subprojName, filter.getName());
    }
    
    /**
     * delete a Toolkit filter
     * @param project project in which to delete the specified filter
     * @param subProject sub project in which to delete the specified filter
     * @param filterName The name of the Toolkit filter, in the specified project, to delete
     * 
     * @throws TPFException
     */
    public static void deleteFilter(ITPFToolkitProject project, ITPFToolkitSubProject subProject, String filterName) throws TPFException 
    {
    	// The sub project name is sent as given; it is not checked to belong to the project.
    	deleteFilter((project != null) ? project.getName() : null, (subProject != null) ? subProject.getName(): null, filterName);
    }
    
    /**
     * delete a Toolkit filter
     * @param projectName name of the project in which to delete the specified filter
     * @param subprojectName name of the subproject in which to delete the specified filter
     * @param filterName The name of the Toolkit filter, in the specified project, to delete
     * 
     * @throws TPFException
     */
    public static void deleteFilter(String projectName, String subprojectName, String filterName) throws TPFException 
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento deleteFilterNode = serviceNode.createChild("Delete"); //$NON-NLS-1$

        // The sub project node is optional; without it, the filter is looked up directly in the
        // project.
        if(subprojectName != null)
        	XMLUtil.addSubProjectNode(deleteFilterNode, subprojectName);
        XMLUtil.addProjectNode(deleteFilterNode, projectName);
        XMLUtil.addFilterNode(deleteFilterNode, filterName);
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Delete folder at fully qualified path
     * 
     * @param folder folder to delete
     * 
     * @throws TPFException thrown if a problem occurs while deleting the folder at the specified location
     */
    public static void deleteFolder(ITPFToolkitFolder folder) throws TPFException
    {
    	if(folder != null)
    		deleteFolder(folder.getFullyQualifiedPath());
    }
    
    /**
     * Delete folder at fully qualified path
     * 
     * @param folderLocation fully qualified path to folder to delete
     * 
     * @throws TPFException thrown if a problem occurs while deleting the folder at the specified location
     */
    public static void deleteFolder(String folderLocation) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento deleteFolderNode = serviceNode.createChild("Delete"); //$NON-NLS-1$
        
        // The folder is identified only by its fully qualified path; no project or filter node is
        // sent.
        XMLUtil.addFolderNode(deleteFolderNode, folderLocation);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Delete file at fully qualified path
     * 
     * @param file file to delete
     * 
     * @throws TPFException thrown if a problem occurs while deleting the file at the specified location
     */
    public static void deleteFile(ITPFToolkitFile file) throws TPFException
    {
    	if(file != null)
    		deleteFile(file.getFullyQualifiedPath());
    }
    
    /**
     * Delete file at fully qualified path.
     * 
     * @param fileLocation fully qualified path of file to delete
     * 
     * @throws TPFException thrown if a problem occurs while deleting the file at the specified location
     */
    public static void deleteFile(String fileLocation) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento deleteFileNode = serviceNode.createChild("Delete"); //$NON-NLS-1$
        
        // The file is identified only by its fully qualified path; no project or filter node is
        // sent.
        XMLUtil.addFileNode(deleteFileNode, fileLocation);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Deletes all TPF PROJ option sets of the specified type
     * 
     * @param optionSetType see CommonUtil constants, of form OPTION_SET*
     * @param force attempt a force delete of the Option Set, which will attempt to remove the option set even if it is in used by one or more project(s)
     * @throws TPFException thrown if a problem occurs while deleting the TPF PROJ option sets
     */
    public static void deleteAllTPFPROJOptionSet(int optionSetType, boolean force) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento deleteOptionSetNode = serviceNode.createChild("deleteTPFPROJOptionSet"); //$NON-NLS-1$
        
        //delete ALL Option Sets
        XMLUtil.addTargetEnvOptionSetTypeNode(deleteOptionSetNode, optionSetType);
        // The "all" node takes the place of an option set name. deleteTPFPROJOptionSet sends a
        // name instead, and both send the option set type.
        XMLUtil.addDeleteTargetEnvAllNode(deleteOptionSetNode);

        //attempt a force delete of the Option Set, which will attempt to remove the option set even if it is in used by one or more project(s)
        if(force)
            XMLUtil.addTargetEnvOptionSetForceDeleteNode(deleteOptionSetNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Deletes the specified TPF PROJ option set
     * 
     * @param optionSetType see CommonUtil constants, of form OPTION_SET*
     * @param optionSetName the name of the option set to delete
     * @param force attempt a force delete of the Option Set, which will attempt to remove the option set even if it is in used by one or more project(s)
     * @throws TPFException thrown if a problem occurs while deleting the specified TPF PROJ option set
     */
    public static void deleteTPFPROJOptionSet(int optionSetType, String optionSetName, boolean force) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento deleteOptionSetNode = serviceNode.createChild("deleteTPFPROJOptionSet"); //$NON-NLS-1$
        
        //delete specified Option Set
        XMLUtil.addTargetEnvOptionSetTypeNode(deleteOptionSetNode, optionSetType);        
        // Only the named option set of the given type is deleted.
        XMLUtil.addTargetEnvOptionSetNameNode(deleteOptionSetNode, optionSetName);
        
        //attempt a force delete of the Option Set, which will attempt to remove the option set even if it is in used by one or more project(s)
        if(force)
            XMLUtil.addTargetEnvOptionSetForceDeleteNode(deleteOptionSetNode);
        sendTPFToolCommand(requestNode);
    } 
    
    /**
     * Deletes all TPF PROJ targetenvs
     * @param deleteReferencedOptionSet if set to true, referenced option set will be deleted if the target env is deleted
     * @throws TPFException throws if a problem deleting a targetEnv occurs
     */
    public static void deleteAllTPFPROJTargetEnvs(boolean deleteReferencedOptionSet) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento deleteTargetEnvNode = serviceNode.createChild("deleteTPFPROJTargetEnv"); //$NON-NLS-1$
        
        //delete ALL Target Environments
        XMLUtil.addDeleteTargetEnvAllNode(deleteTargetEnvNode);
        
        //delete the option sets references by the targetenv (if any)
        if(deleteReferencedOptionSet)
            XMLUtil.addTargetEnvDeleteReferencedOptionSetNode(deleteTargetEnvNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Deletes the specified TPF PROJ targetenv
     * @param targetEnvName name of the target env to delete
     * @param deleteReferencedOptionSet if set to true, referenced option set will be deleted if the target env is deleted
     * @throws TPFException throws if a problem deleting a targetEnv occurs
     */
    public static void deleteTPFPROJTargetEnv(String targetEnvName, boolean deleteReferencedOptionSet) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento deleteTargetEnvNode = serviceNode.createChild("deleteTPFPROJTargetEnv"); //$NON-NLS-1$
        
        //delete specified Target Environment
        XMLUtil.addTargetEnvNode(deleteTargetEnvNode, targetEnvName);
        
        //delete the option sets references by the targetenv (if any)
        if(deleteReferencedOptionSet)
            XMLUtil.addTargetEnvDeleteReferencedOptionSetNode(deleteTargetEnvNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Download a file from the remote system
     * @param fileLocation fully-qualified name of file to download
     * @param destination destination to which to write the downloaded file
     * @param replaceExisting flag indicating whether this command should overwrite any existing file at the specified destination location
     * 
     * @throws TPFException Thrown if there is a problem while downloading the specified file to the specified location
     */
    public static void downloadFile(String fileLocation, String destination, boolean replaceExisting) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento downloadFileNode = serviceNode.createChild("Download"); //$NON-NLS-1$
        
        XMLUtil.addFileNode(downloadFileNode, fileLocation);
        XMLUtil.addDestinationNode(downloadFileNode, destination);
        // Overwriting is a presence flag; without this node no replace is requested.
        if(replaceExisting)
            XMLUtil.addReplaceNode(downloadFileNode);
       // Unlike upload, download has no conflict value; only the replace flag controls an existing
       // destination file.
       sendTPFToolCommand(requestNode);
    }
    
    /**
     * export Toolkit project
     * @param project the Toolkit project to export
     * @param destination destination folder to which to export
     * @param replaceExisting if flag is true, any existing Toolkit information stored in the destination folder for the specified project will be overwritten 
     * by the exported data.  If the flag is false, the export utility will modify the existing information stored in the destination folder for the specified
     * project.
     * 
     * @throws TPFException
     */
    public static void exportProject(ITPFToolkitProject project, String destination, boolean replaceExisting) throws TPFException
    {
    	if(project != null)
    		exportProject(project.getName(), destination, replaceExisting);
    }
    
    /**
     * export Toolkit project
     * @param projectName name of the Toolkit project to export
     * @param destination destination folder to which to export
     * @param replaceExisting if flag is true, any existing Toolkit information stored in the destination folder for the specified project will be overwritten 
     * by the exported data.  If the flag is false, the export utility will modify the existing information stored in the destination folder for the specified
     * project.
     * 
     * @throws TPFException
     */
    public static void exportProject(String projectName, String destination, boolean replaceExisting) throws TPFException
    {
        // A project export passes null for filter and sub project, so only the project node scopes
        // the export.
        internalExportResource(null, null, projectName, destination, replaceExisting);
    }
    
    /**
     * export Toolkit sub project
     * @param subproject subproject to export
     * @param destination destination folder to which to export
     * @param replaceExisting if flag is true, any existing Toolkit information stored in the destination folder for the specified sub project will be overwritten 
     * by the exported data.  If the flag is false, the export utility will modify the existing information stored in the destination folder for the specified
     * sub project.
     * 
     * @throws TPFException
     */
    public static void exportSubProject(ITPFToolkitSubProject subproject, String destination, boolean replaceExisting) throws TPFException
    {
    	if(subproject != null)
    		exportSubProject(subproject.getName(), ((ITPFToolkitProject)subproject.getParentProject()).getName(),  destination, replaceExisting);
    }
    
    /**
     * export Toolkit sub project
     * @param subProjectName name of the sub project to export
     * @param projectName name of the project in which to look for the sub project to export
     * @param destination destination folder to which to export
     * @param replaceExisting if flag is true, any existing Toolkit information stored in the destination folder for the specified sub project will be overwritten 
     * by the exported data.  If the flag is false, the export utility will modify the existing information stored in the destination folder for the specified
     * sub project.
     * 
     * @throws TPFException
     */
    public static void exportSubProject(String subProjectName, String projectName, String destination, boolean replaceExisting) throws TPFException
    {
        // internalExportResource takes filter, sub project and project in that order, so the sub
        // project goes in the second slot and the project in the third, which differs from this
        // method's own order.
        internalExportResource(null, subProjectName, projectName, destination, replaceExisting);
    }
    
    /**
     * export Toolkit filter
     * @param filter filter to export
     * @param destination destination folder to which to export
     * @param replaceExisting if flag is true, any existing Toolkit information stored in the destination folder for the specified filter will be overwritten 
     * by the exported data.  If the flag is false, the export utility will modify the existing information stored in the destination folder for the specified
     * filter.
     * 
     * @throws TPFException
     */
    public static void exportFilterInProject(ITPFToolkitFilter filter, String destination, boolean replaceExisting) throws TPFException
    {
    	if(filter != null)
    	{
    		ITPFToolkitResource parent = filter.getParentProject();
    		// Filters under a sub project go to exportFilterInSubProject, so that the sub project
    		// node is included in the request.
    		if(parent instanceof ITPFToolkitSubProject)
    		{
    			ITPFToolkitSubProject subProj = (ITPFToolkitSubProject)parent;
    			ITPFToolkitProject proj = (ITPFToolkitProject)subProj.getParentProject();
    			exportFilterInSubProject(filter.getName(), subProj.getName(), proj.getName(), destination, replaceExisting);
    		}
    		else
    			exportFilterInProject(filter.getName(), parent.getName(), destination, replaceExisting);
    	}
    }
    
    /**
     * export Toolkit filter
     * @param filterName name of the Toolkit filter to export
     * @param projectName name of the project in which to look for the filter to export
     * @param destination destination folder to which to export
     * @param replaceExisting if flag is true, any existing Toolkit information stored in the destination folder for the specified filter will be overwritten 
     * by the exported data.  If the flag is false, the export utility will modify the existing information stored in the destination folder for the specified
     * filter.
     * 
     * @throws TPFException
     */
    public static void exportFilterInProject(String filterName, String projectName, String destination, boolean replaceExisting) throws TPFException
    {
        internalExportResource(filterName, null, projectName, destination, replaceExisting);
    }
    
    /**
     * export Toolkit filter
     * @param filterName name of the Toolkit filter to export (in the specified sub project)
     * @param subProjectName name of the sub project in which to look for the specified filter name
     * @param projectName name of the project containing the sub project
     * @param destination destination folder to which to export
     * @param replaceExisting if flag is true, any existing Toolkit information stored in the destination folder for the specified filter will be overwritten 
     * by the exported data.  If the flag is false, the export utility will modify the existing information stored in the destination folder for the specified
     * filter.
     * 
     * @throws TPFException
     */
    public static void exportFilterInSubProject(String filterName, String subProjectName, String projectName, String destination, boolean replaceExisting) throws TPFException
    {
        internalExportResource(filterName, subProjectName, projectName, destination, replaceExisting);
    }
    
    /**
     * export Toolkit  project/subproject/filter
     * @param filterName name of Toolkit filter to export (can be NULL if projectName is set)
     * @param subProjectName name of Toolkit subproject to export (can be NULL)
     * @param projectName name of Toolkit project to export (can be NULL)
     * @param destination the fully qualified directory path in which to place the exported Toolkit information
     * @param replaceExisting if flag is true, any existing Toolkit information stored in the destination directory for the specified resource will be 
     * overwritten by the exported data.  If the flag is false, the export utility will modify the existing information stored in the destination directory.
     * 
     * @throws TPFException
     */
    private static void internalExportResource(String filterName, 
                                               String subProjectName, 
                                               String projectName, 
                                               String destination, 
                                               boolean replaceExisting) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento exportNode = serviceNode.createChild("Export"); //$NON-NLS-1$
        
        // Project, filter and sub project are each optional, and the nodes present set the scope
        // of the export. Only the destination is always sent.
        if(projectName != null)
            XMLUtil.addProjectNode(exportNode, projectName);
        if(filterName != null)
            XMLUtil.addFilterNode(exportNode, filterName);
        if(subProjectName != null)
            XMLUtil.addSubProjectNode(exportNode, subProjectName);
        XMLUtil.addDestinationNode(exportNode, destination);
        if(replaceExisting)
            XMLUtil.addReplaceNode(exportNode);
        
       sendTPFToolCommand(requestNode);
    }
    
    /**
     * export the Toolkit target environment information
     * @param exportFile the fully qualified file name to which to export the Toolkit target environment information
     * 
     * @throws TPFException Thrown if there is a problem while exporting the TPF PROJ target environment information to the specified location
     */
    public static void exportTargetEnv(String exportFile) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento exportNode = serviceNode.createChild("ExportTargetEnv"); //$NON-NLS-1$
        
        // The export file is passed in the shared import/export file-or-folder node.
        XMLUtil.addImportExportFileOrFolderNode(exportNode, exportFile);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Import a Toolkit project.
     * 
     * @param projectName name to assign to the newly imported Toolkit project
     * @param targetEnvName name to assign to the newly imported Toolkit project's target environment
     * @param conflictResolution how to handle a Toolkit project with the same name already existing
     * The following enums define possible values for this input param:
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_IMPORT
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * @param projectInfoFolderLocation the fully qualified path name to the folder in which the Toolkit project to import information resides  
     * @return newly imported project
     * 
     * @throws TPFException Thrown if there is a problem while importing the specified Toolkit project information
     */
    public static ITPFToolkitProject importProject(String projectName, String targetEnvName, int conflictResolution, String projectInfoFolderLocation) throws TPFException
    {
        // Only the project import passes a target environment. The sub project and filter imports
        // pass null, so they send no target env node, and this call sends no create-if-not-exist
        // node.
        internalImportResource(null, projectName, null, projectInfoFolderLocation, targetEnvName, conflictResolution, false);
        // Looked up by the requested name after a successful import.
        return ResourceUtil.getTPFToolkitProject(projectName);
    }
    
    /**
     * Imports a sub project
     * 
     * @param projectName name of project to import sub project to
     * @param subProjectName name to assign to the newly imported sub project
     * @param conflictResolution how to handle a sub project with the same name already existing
     * The following enums define possible values for this input param:
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_IMPORT
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * @param subProjectInfoFolderLocation the fully qualified path name to the folder in which the sub project to import information resides  
     * @return newly imported sub project
     * @throws TPFException Thrown if there is a problem while importing the specified sub project to the specified project information
     */
    public static ITPFToolkitSubProject importSubProject(String projectName, String subProjectName, int conflictResolution, 
    																														String subProjectInfoFolderLocation) throws TPFException
    {
        // No filter or target env is passed, so the sub project node scopes the import.
        internalImportResource(null, projectName, subProjectName, subProjectInfoFolderLocation, null, conflictResolution, false);
        return ResourceUtil.getTPFToolkitSubProject(projectName, subProjectName);
    }
    
    /**
     * Imports a Toolkit filter
     * 
     * @param filterName name to assign to the newly imported filter
     * @param projectName name of project to import filter to
     * @param filterInfoFolderLocation the fully qualified path name to the folder in which the Toolkit filter to import information resides  
     * @param conflictResolution how to handle a filter with the same name already existing
     * The following enums define possible values for this input param:
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_IMPORT
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * @param createIfNotExist flag indicating whether this import method to create the specified filter if it does NOT already exist in the project specified by name  
     * 
     * @return newly imported filter
     * @throws TPFException Thrown if there is a problem while importing the specified filter to the specified project information
     */
    public static ITPFToolkitFilter importFilterToProject(String filterName, String projectName, String filterInfoFolderLocation, 
    																							int conflictResolution, boolean createIfNotExist) throws TPFException
    {
        // No sub project is passed, so the filter is imported directly into the project.
        internalImportResource(filterName, projectName, null, filterInfoFolderLocation, null, conflictResolution, createIfNotExist);
        return ResourceUtil.getTPFToolkitFilter(projectName, null, filterName);
    }
    
    /**
     * Imports a Toolkit filter
     * 
     * @param filterName name to assign to the newly imported filter
     * @param projectName name of project to import filter to
     * @param subProjectName name of subproject to import filter to
     * @param filterInfoFolderLocation the fully qualified path name to the folder in which the Toolkit filter to import information resides  
     * @param conflictResolution how to handle a filter with the same name already existing
     * The following enums define possible values for this input param:
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_IMPORT
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * @param createIfNotExist flag indicating whether this import method to create the specified filter if it does NOT already exist in the sub project specified by name  
     * 
     * @return newly imported filter
     * @throws TPFException Thrown if there is a problem while importing the specified filter to the specified sub project information
     */
    public static ITPFToolkitFilter importFilterToSubProject(String filterName, String projectName, String subProjectName,
    																		String filterInfoFolderLocation, int conflictResolution, boolean createIfNotExist) throws TPFException
    {
        // The looked-up filter uses the same three names as the import request.
        internalImportResource(filterName, projectName, subProjectName, filterInfoFolderLocation, null, conflictResolution, createIfNotExist);
        return ResourceUtil.getTPFToolkitFilter(projectName, subProjectName, filterName);
    }
    
    /**
     * Imports a Toolkit project/subproject/filter.  
     * @param filterName the filterName to assign the filter which is being imported, or NULL if the import operation is NOT for a filter.
     * @param projectName the project name to use for the import (optional)
     * @param subProjectName the subproject name to use for the import (optional)
     * @param filterInfoFolderLocation the fully qualified path to the folder in which the Toolkit project/subproject/filter to import information resides;
     * must not be NULL
     * @param targetEnvName target environment name to use for the import (optional)
     * @param conflictResolution how to handle a Toolkit project/subproject/filter with the same name already existing; not sent if negative
     * The following enums define possible values for this input param:
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_IMPORT
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * @param createIfNotExist flag indicating whether this import method to create the specified filter if it does NOT already exist  
     * 
     * @throws TPFException Thrown if the info folder location is null or there is a problem while importing the specified information
     */
    private static void internalImportResource(String filterName, 
                                       String projectName, 
                									 String subProjectName,
                                       String filterInfoFolderLocation, 
                                       String targetEnvName, 
                                       int conflictResolution, 
                                       boolean createIfNotExist) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento importNode = serviceNode.createChild("Import"); //$NON-NLS-1$
        
        if(filterName != null)
            XMLUtil.addFilterNode(importNode, filterName);
        if(projectName != null)
            XMLUtil.addProjectNode(importNode, projectName);
        if(targetEnvName != null)
            XMLUtil.addTargetEnvNode(importNode, targetEnvName);
        if(subProjectName != null)
        	XMLUtil.addSubProjectNode(importNode, subProjectName);
        // a plain rename (1) is sent as a rename for import
        if(conflictResolution == 1)
            conflictResolution = RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_IMPORT;
        // Negative values leave the conflict node out of the request. Only 1 is rewritten, to
        // RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_IMPORT (11). Passing 11 directly gives the same
        // request, and every other non-negative value is sent unchanged. For example, 1 is sent as
        // 11, 0 as 0, and -1 not at all.
        if(conflictResolution >= 0)
            XMLUtil.addResourceConflictResolutionNode(importNode, conflictResolution);
        
        if(createIfNotExist)
        	XMLUtil.addImportCreateIfNotExistNode(importNode);
        
        // The location is checked after the other nodes are built but before anything is sent. A
        // null location throws TPFException with code -1, and no request reaches the Toolkit.
        if(filterInfoFolderLocation != null)
            XMLUtil.addImportExportFileOrFolderNode(importNode, filterInfoFolderLocation);
        else
            throw new TPFException(-1, "Invalid parms"); //$NON-NLS-1$
        
       sendTPFToolCommand(requestNode);
    }
    
    /**
     * import a TPF action item file
     * @param actionFileLocation the fully qualified file name of the file to be imported as a TPF action item file
     * @param actionFileType the type of the action file being imported; 
     * this value can be set to either CommonUtil.ACTION_FILE_IMPORT_TYPE_TPF_FILTER_SCOPE_ACTION_FILE OR CommonUtil.ACTION_FILE_IMPORT_TYPE_TPF_PROJECT_SCOPE_ACTION_FILE
     * @param promote if set to true, the imported action file will be promoted
     * 
     * @throws TPFException Thrown if there is a problem while requesting to import the specified action file/action with the specified type and promote flag
     */
    public static void importActionFile(String actionFileLocation, int actionFileType, boolean promote) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento importNode = serviceNode.createChild("ImportActionFile"); //$NON-NLS-1$
        
        // The action file location is always sent; promote is a presence flag.
        XMLUtil.addImportExportFileOrFolderNode(importNode, actionFileLocation);
        if(promote)
            XMLUtil.addImportActionFilePromoteNode(importNode);
        
        // The type node is added after the optional promote node.
        XMLUtil.addImportActionFileTypeNode(importNode, actionFileType);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Import a Remote C editor Template
     * @param templateFileLocation the fully qualified file name of the template file to be imported
     * @param overwrite a flag which if set to true, indicates that the operation can overwrite any existing imported Remote C template.
     * @throws TPFException Thrown if there is a problem while importing the specified Remote C editor template
     */
    public static void importRemoteCTemplate(String templateFileLocation, boolean overwrite) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento importNode = serviceNode.createChild("ImportRemoteCTemplate"); //$NON-NLS-1$
        
        // Overwrite is a presence flag; without it the import does not ask to overwrite.
        XMLUtil.addImportCTemplateInputFileNode(importNode, templateFileLocation);
        if(overwrite)
        	XMLUtil.addImportOverwriteNode(importNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * import all TPF PROJ target environments, with the option to overwrite existing target environments and/or omit existing TPF PROJ option sets
     * @param targetEnvInfoFileLocation the fully qualified location of the file containing the target environments information to import
     * @param omitExistingOptionSet if set to true, the import operation will omit importing any option set information if an option set with the same name 
	 * already exists
     * @param overwriteExistingTargetEnv if set to true, any existing target environment information will be overwritten
     * @throws TPFException Thrown if there is a problem while importing the specified target environment information
     */
    public static void importAllTargetEnv(String targetEnvInfoFileLocation, 
                                            boolean omitExistingOptionSet, 
                                            boolean overwriteExistingTargetEnv) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento importNode = serviceNode.createChild("ImportTargetEnv"); //$NON-NLS-1$
        
        // The "all" node plus the file is what distinguishes this from importTargetEnv, which
        // sends a single target env name instead.
        XMLUtil.addImportExportTargetEnvAllNode(importNode); 
        XMLUtil.addImportExportFileOrFolderNode(importNode, targetEnvInfoFileLocation);   
        if(omitExistingOptionSet)
            XMLUtil.addTargetEnvImportOmitNode(importNode);
        if(overwriteExistingTargetEnv)
            XMLUtil.addImportOverwriteNode(importNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * import a TPF PROJ target environment, with the option to overwrite existing target environments and/or omit existing TPF PROJ option sets
     * @param targetEnvInfoFileLocation the fully qualified location of the file containing the target environment information to import
     * @param targetEnvName the target env name to import
     * @param omitExistingOptionSet if set to true, the import operation will omit importing any option set information if an option set with the same name 
     * already exists
     * @param overwriteExistingTargetEnv if set to true, any existing target environment information for the target env will be overwritten
     * @throws TPFException Thrown if there is a problem while importing the specified target environment information
     */
    public static void importTargetEnv(String targetEnvInfoFileLocation, 
                                            String targetEnvName, 
                                            boolean omitExistingOptionSet, 
                                            boolean overwriteExistingTargetEnv) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento importNode = serviceNode.createChild("ImportTargetEnv"); //$NON-NLS-1$
        
        // A target env name scopes the import to that one environment from the file.
        XMLUtil.addTargetEnvNode(importNode, targetEnvName);
        XMLUtil.addImportExportFileOrFolderNode(importNode, targetEnvInfoFileLocation);
        if(omitExistingOptionSet)
            XMLUtil.addTargetEnvImportOmitNode(importNode);
        if(overwriteExistingTargetEnv)
            XMLUtil.addImportOverwriteNode(importNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * submit a JCL job
     * 
     * @param jclFileLocation local or remote JCL location
     * @param remoteLocation remote RSE location (@see CommonUtil.RSE_REMOTE_DIRECTORY_*), or null
     * 
     * @throws TPFException thrown if a problem occurs while submitting the specified JCL job 
     * 
     */
    public static void submitJCL(String jclFileLocation, String remoteLocation) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento menuNode = serviceNode.createChild("MenuAction"); //$NON-NLS-1$
        
        // The action is looked up by its fixed ID on every call. If no action with that ID is
        // registered, the request is still sent, carrying only the file and the optional remote
        // location.
        IMenuManagerAction actionItem = MenuAccessInterface.getInstance()
                                                           .getActionItemByID("com.ibm.tpf.core.remote.jclsubmit.action"); //$NON-NLS-1$
        if(actionItem != null)
            XMLUtil.addMenuMgrActionNode(menuNode, actionItem.getName());
        
        XMLUtil.addFileNode(menuNode, jclFileLocation);
        
        // The remote location is optional; null leaves the node out.
        if(remoteLocation != null)
            XMLUtil.addMenuMgrActionRemoteLocationNode(menuNode, remoteLocation);
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Write the specified message to the Toolkit's remote console view
     * 
     * @param message message to write to remote console view
     */
    public static void writeToRemoteConsole(final String message) 
    {
    	// Delegates without clearing the console first.
    	writeToRemoteConsole(message, false);
    }
    
    /**
     * Write the specified message to the Toolkit's remote console view
     * 
     * @param message message to write to remote console view
     * @param clearConsole flag indicating whether to clear the remote console view before writing specified message
     */
    public static void writeToRemoteConsole(final String message, boolean clearConsole) 
    {
    	// The console is cleared synchronously on the caller's thread, while the write below is
    	// only queued. The clear is therefore called before the write is queued.
    	if(clearConsole)
    		TPFCommonConsole.clear();
    	
    	// The write is queued with asyncExec on the workbench display, and this method returns
    	// before the text is written. message is final so that the anonymous Runnable can capture
    	// it. Writes queued from one thread run in the order they were queued.
    	PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				TPFCommonConsole.write(message);
			}
		});
    }
    
    /**
     * update server path for all RSE connections to the given host
     * @param hostNameOrIP hostname or ip address
     * @param newServerPath the new server launcher path to use
     * @throws TPFException
     */
    public static void modifyAllRSEConnectionServerPath(String hostNameOrIP, String newServerPath) throws TPFException
    {
        // Connections are matched by host name. The all-connections node makes the new server path
        // apply to every connection for that host.
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento rseNode = serviceNode.createChild("ModifyRSE"); //$NON-NLS-1$
        
        //old host name
        XMLUtil.addRSEOldHostNameNode(rseNode, hostNameOrIP);
        
        //modify all RSE connections for the given host
        XMLUtil.addAllRSEConnectionNode(rseNode);
        
        //new server path
        XMLUtil.addRSEConnectionLaunchServerPathNode(rseNode, newServerPath);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * update server launcher type for all RSE connections to the given host
     * @param hostNameOrIP hostname or ip address
     * @param newLauncherType the new server launcher type to assign
     * @param newServerPath the new server launcher path to use
     * @param newServerLauncherScriptName the new server launcher script name
     * @param launcherPort if 0, default port will be assigned based on the launcher type. If not '0', the specified port will be assigned.
     * @throws TPFException
     */
    public static void modifyAllRSEConnectionServerLauncherType(String hostNameOrIP, int newLauncherType, String newServerPath, 
                                                                                                 String newServerLauncherScriptName, int launcherPort) throws TPFException
    {
        // changeAll true adds the all-connections node.
        internalModifyRSEConnectionServerLauncherType(hostNameOrIP, newLauncherType, newServerPath, 
                                                                                      newServerLauncherScriptName, launcherPort, true);
    }
    
    /**
     * update server launcher type for a connection to the given host
     * @param hostNameOrIP hostname or ip address
     * @param newLauncherType the new server launcher type to assign
     * @param newServerPath the new server launcher path to use
     * @param newServerLauncherScriptName the new server launcher script name
     * @param launcherPort if 0, default port will be assigned based on the launcher type. If not '0', the specified port will be assigned.
     * @throws TPFException
     */
    public static void modifyRSEConnectionServerLauncherType(String hostNameOrIP, int newLauncherType, String newServerPath, 
                                                             String newServerLauncherScriptName, int launcherPort) throws TPFException
    {
        // changeAll false adds no all-connections node, so the request names only the host.
        internalModifyRSEConnectionServerLauncherType(hostNameOrIP, newLauncherType, newServerPath, 
                                                                                      newServerLauncherScriptName, launcherPort, false);
    }
    
    /**
     * modifies the server launcher type for all RSE connections to the given host if 'changeAll' is set true.  If not, it will change the launcher
     * type for a connection to the given host.
     */
    private static void internalModifyRSEConnectionServerLauncherType(String hostNameOrIP, int newLauncherType, String newServerPath, 
                                                                      String newServerLauncherScriptName, int launcherPort, boolean changeAll) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento rseNode = serviceNode.createChild("ModifyRSE"); //$NON-NLS-1$
        
        //old host name
        XMLUtil.addRSEOldHostNameNode(rseNode, hostNameOrIP);
        
        //modify all RSE connections for the given host
        if(changeAll)
            XMLUtil.addAllRSEConnectionNode(rseNode);
        
        
        // Type, path and script nodes are added unconditionally, whatever values the caller
        // passes. internalCreateRSEConnection, by contrast, leaves out values that are not set.
        XMLUtil.addRSEConnectionLaunchTypeNode(rseNode, newLauncherType);
        XMLUtil.addRSEConnectionLaunchServerPathNode(rseNode, newServerPath);
        XMLUtil.addRSEConnectionLaunchScriptNode(rseNode, newServerLauncherScriptName);
        
        //use default port if no port supplied
        if(launcherPort == 0)
            launcherPort = getDefaultRSELauncherPort(newLauncherType);
        
        // The port node is always sent. A port of 0 is replaced by the launcher type's default:
        // type 10 gives "512", type 20 gives "22", and any other type gives "0". A negative port
        // is sent as given, for example "-1".
        XMLUtil.addRSEConnectionLaunchPortNode(rseNode, Integer.toString(launcherPort));
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Updates a RSE connectionName
     * @param oldConnectionName name of RSE connection to modify
     * @param newConnectionName new RSE name to assign
     * @throws TPFException
     */
    public static void modifyRSEConnectionName(String oldConnectionName, String newConnectionName) throws TPFException
    {
        // The connection is matched by its old connection name; modifyRSEConnectionNameForHost
        // matches by host name instead.
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento rseNode = serviceNode.createChild("ModifyRSE"); //$NON-NLS-1$
        
        //old connection name
        XMLUtil.addRSEOldConnectionNameNode(rseNode, oldConnectionName);
        
        //new connection name
        XMLUtil.addRSEConnectionNameNode(rseNode, newConnectionName);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Updates RSE connection name for a specific hostname to the specified new name 
     * @param hostNameOrIP hostname or ip address
     * @param newConnectionName new RSE name to assign
     * @throws TPFException
     */
    public static void modifyRSEConnectionNameForHost(String hostNameOrIP, String newConnectionName) throws TPFException
    {
        // Matched by host name rather than by connection name.
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento rseNode = serviceNode.createChild("ModifyRSE"); //$NON-NLS-1$
        
        //old host name
        XMLUtil.addRSEOldHostNameNode(rseNode, hostNameOrIP);
        
        //new connection name
        XMLUtil.addRSEConnectionNameNode(rseNode, newConnectionName);
        sendTPFToolCommand(requestNode);
    }
   
    /**
     * open the specified file in the editor
     * @param file file to open
     * 
     * @throws TPFException
     */
    public static void openFileInEditor(ITPFToolkitFile file) throws TPFException
    {
    	if(file != null)
    		openFileInEditor(file.getFullyQualifiedPath());
    }
    
    /**
     * open file with specified name in the editor
     * @param fileLocation fully qualified path of the file to open
     * 
     * @throws TPFException
     */
    public static void openFileInEditor(String fileLocation) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento openFileNode = serviceNode.createChild("Open"); //$NON-NLS-1$
        
        // The file is identified only by its fully qualified path.
        XMLUtil.addFileNode(openFileNode, fileLocation);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Query the filterstrings of the specified project
     * @param project Toolkit project
     * @param includeSubproject not sent with the query
     *  
     * @return ArrayList<String> containing the listed filterstrings
     */
    public static ArrayList<String> queryFilterStringsForProject(ITPFToolkitProject project, boolean includeSubproject) throws TPFException
    {
    	// A null project returns an empty list, not null. includeSubproject is only passed through
    	// to the name-based overload.
    	ArrayList<String> filterStrings = new ArrayList<String>();
    	if(project != null)
    		filterStrings = queryFilterStringsForProject(project.getName(), includeSubproject);
    	return filterStrings;
    }
    
    /**
     * Query the filterstrings of the specified project
     * @param projectName name of the Toolkit project to query filter strings for
     * @param includeSubproject not sent with the query
     *  
     * @return ArrayList<String> containing the listed filterstrings
     */
    public static ArrayList<String> queryFilterStringsForProject(String projectName, boolean includeSubproject) throws TPFException
    {
        ArrayList<String> filterStrings = new ArrayList<String>();

        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento openFileNode = serviceNode.createChild("QueryFilterString"); //$NON-NLS-1$
        
        XMLUtil.addProjectNode(openFileNode, projectName);
        XMLUtil.addMessageDetailNode(openFileNode, false);
        // Any non-zero return code has already been thrown by sendTPFToolCommand. An empty result
        // here means either a null reply or output with no non-blank lines.
        Reply reply = sendTPFToolCommand(requestNode);
        if(reply != null)
        {
            if(reply.getRC() == 0)
                filterStrings = parseXMLOutput(reply.getErrorMsg());
        }
        
        return filterStrings;
    }
    
    /**
     * Query all filterstrings of the specified sub project
     * 
     * @param subproject sub project to query filter strings in
     *  
     * @return ArrayList<String> containing the listed filterstrings
     */
    public static ArrayList<String> queryFilterStringForSubProject(ITPFToolkitSubProject subproject) throws TPFException
    {
    	// A null sub project returns an empty list. The sub project's parent is cast to
    	// ITPFToolkitProject.
    	ArrayList<String> filterStrings = new ArrayList<String>();
    	if(subproject != null)
    		filterStrings = queryFilterStringForSubProject(((ITPFToolkitProject)subproject.getParentProject()).getName(), subproject.getName());
    	return filterStrings;
    }
    
    /**
     * Query all filterstrings of the specified sub project
     * 
     * @param projectName name of the project in which the sub project exists to query filter strings in
     * @param subProjectName name of the subproject to query filter strings in
     * 
     * @return ArrayList<String> containing the listed filterstrings
     */
    public static ArrayList<String> queryFilterStringForSubProject(String projectName, String subProjectName) throws TPFException
    {
        ArrayList<String> filterStrings = new ArrayList<String>();

        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento openFileNode = serviceNode.createChild("QueryFilterString"); //$NON-NLS-1$
        
        XMLUtil.addProjectNode(openFileNode, projectName);
        // Both project and sub project nodes are always added, so the query is scoped to the sub
        // project.
        XMLUtil.addSubProjectNode(openFileNode, subProjectName);
        XMLUtil.addMessageDetailNode(openFileNode, false);
        Reply reply = sendTPFToolCommand(requestNode);
        if(reply != null)
        {
            if(reply.getRC() == 0)
                filterStrings = parseXMLOutput(reply.getErrorMsg());
        }
        
        return filterStrings;
    }
    
    /**
     * return a list of all local/remote target environment names
     * @return ArrayList<String>
     * @see TPFCommonUtil#listTargetEnvironments(int)
     */
    public static ArrayList<String> listTargetEnvironments() throws TPFException
    {
        // 2 = all storage locations
        return listTargetEnvironments(2);
    }
    
    /**
     * return all available target environment names
     * @param storageLocation if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_ALL,
     * both remote and local target environments are returned
     * 
     * if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_HOST, only remote
     * target environments are returned. if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_LOCAL, 
     * only local target environments are returned.
     * 
     * @return ArrayList<String>
     */
    public static ArrayList<String> listTargetEnvironments(int storageLocation) throws TPFException
    {
        // Starts as an empty list so that a null reply still returns a list.
        ArrayList<String> targetEnvs = new ArrayList<String>();        
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento listNode = serviceNode.createChild("QueryTargetEnv"); //$NON-NLS-1$
        
        XMLUtil.addMessageDetailNode(listNode, false);
        // storageLocation is always sent as given; there is no value that leaves it out.
        XMLUtil.addPersistenceLocationNode(listNode, storageLocation);
        Reply reply = sendTPFToolCommand(requestNode);
        
        if(reply != null)
        {
            if(reply.getRC() == 0)
                targetEnvs = parseXMLOutput(reply.getErrorMsg());
        }
        return targetEnvs;
    }
    
    /**
     * return a list of all local/remote TPF PROJ option set names for the given target env
     * @param targetEnv name of valid target environment 
     * @param storageLocation if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_ALL,
     * both remote and local option sets are returned
     * 
     * if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_HOST, only remote
     * option sets are returned. if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_LOCAL, 
     * only local option sets are returned.
     * 
     * @return ArrayList<String>
     */
    public static ArrayList<String> listOptionSets(String targetEnv, int storageLocation) throws TPFException
    {
        // -1 for the option set type keeps the type node out, so option sets of every type are
        // listed for the target env.
        return internalListOptionSets(targetEnv, -1, storageLocation);
    }
    
    /**
     * return a list of all local/remote TPF PROJ option set names of the specified option set type, in the specified storage location
     * @param optionSetType see CommonUtil.OPTION_SET_* constants
     * @param storageLocation if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_ALL,
     * both remote and local option sets are returned
     * 
     * if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_HOST, only remote
     * option sets are returned. if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_LOCAL, 
     * only local option sets are returned.
     * 
     * @return ArrayList<String>
     */
    public static ArrayList<String> listOptionSets(int optionSetType, int storageLocation) throws TPFException
    {
        // A null target env keeps that node out, so the listing is restricted only by type and
        // location.
        return internalListOptionSets(null, optionSetType, storageLocation);
    }
    
    /**
     * return a list of TPF PROJ option set names for the given target env and option set type
     * @param targetEnv name of valid target environment 
     * @param optionSetType see CommonUtil.OPTION_SET_* constants
     * @param storageLocation if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_ALL,
     * both remote and local option sets are returned
     * 
     * if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_HOST, only remote
     * option sets are returned. if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_LOCAL, 
     * only local option sets are returned.
     * 
     * @return ArrayList<String>
     */
    public static ArrayList<String> listOptionSets(String targetEnv, int optionSetType, int storageLocation) throws TPFException
    {
        return internalListOptionSets(targetEnv, optionSetType, storageLocation);
    }
    
    /**
     * Internal method to handle querying of option sets
     * @param targetEnv name of valid target environment or NULL if no targetenv parm should be set on the command
     * @param optionSetType see CommonUtil.OPTION_SET_* constants, or -1 if no option set type should be set on the command
     * @param storageLocation if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_ALL,
     * both remote and local option sets are returned
     * 
     * if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_HOST, only remote
     * option sets are returned. if CommonUtil.OPTION_SET_PERSISTENCE_STORAGE_LOCATION_LOCAL, 
     * only local option sets are returned.
     * 
     * @return ArrayList<String>
     */
    private static ArrayList<String> internalListOptionSets(String targetEnv, int optionSetType, int storageLocation) throws TPFException
    {
        ArrayList<String> optionSets = new ArrayList<String>();        
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento listNode = serviceNode.createChild("QueryTargetEnv"); //$NON-NLS-1$
        
        XMLUtil.addMessageDetailNode(listNode, false);
        
        if(targetEnv != null)
            XMLUtil.addTargetEnvNode(listNode, targetEnv);
        
        // Only -1 leaves the type node out; any other value, including other negatives, is sent.
        if(optionSetType != -1)
            XMLUtil.addTargetEnvOptionSetTypeNode(listNode, optionSetType);
        
        XMLUtil.addPersistenceLocationNode(listNode, storageLocation);
        Reply reply = sendTPFToolCommand(requestNode);
        
        if(reply != null)
        {
            if(reply.getRC() == 0)
                optionSets = parseXMLOutput(reply.getErrorMsg());
        }
        return optionSets;
    }
    
    /**
     * Gets the Toolkit version
     * 
     * @return value of the VER variable
     * @throws TPFException 
     * 
     */
    public static String queryTPFToolkitVersion() throws TPFException
    {
        // The Toolkit version is read as the plain variable VER, with no project or target env
        // scope.
        return queryVariable("VER"); //$NON-NLS-1$
    }
    
    /**
     * Returns a value of the specified environment or Toolkit variable.
     * 
     * @param variableName name of the environment or TPF variable to query
     * 
     * @return string with variable's value
     */
    public static String queryVariable(String variableName) throws TPFException
    {
    	// No scope nodes are added, so the variable is resolved outside any project, file or
    	// target environment.
    	return internalQueryVariable(variableName, null, null, null, null, null);
    }
    
    /**
     * Returns a value of the specified environment or Toolkit variable for the specified Toolkit project.
     * 
     * @param variableName name of the environment or TPF variable to query.  NOTE: variable cannot start with '$' (dollar sign).  If set as $VAR, 
     * it must be re-cast like ${VAR}.
     * @param project project in which to look for the setting of the specified variable.
     * 
     * @return string with variable's value, or an empty string if the project is null
     */
    public static String queryProjectVariable(String variableName, ITPFToolkitProject project) throws TPFException
    {
    	// A null project returns the empty string rather than null.
    	String value = ""; //$NON-NLS-1$
    	if(project != null)
    	{
    		value = queryProjectVariable(variableName, project.getName());
    	}
    	return value;
    }
    
    /**
     * Returns a value of the specified environment or Toolkit variable for the specified Toolkit project.
     * 
     * @param variableName name of the environment or TPF variable to query.  NOTE: variable cannot start with '$' (dollar sign).  If set as $VAR, 
     * it must be re-cast like ${VAR}.
     * @param projectName name of the project in which to look for the setting of the specified variable.
     * 
     * @return string with variable's value
     */
    public static String queryProjectVariable(String variableName, String projectName) throws TPFException
    {
    	return internalQueryVariable(variableName, projectName, null, null, null, null);
    }
    
    /**
     * Returns a value of the specified environment or Toolkit variable for the specified Toolkit sub project.
     * 
     * @param variableName name of the environment or TPF variable to query.  NOTE: variable cannot start with '$' (dollar sign).  If set as $VAR, 
     * it must be re-cast like ${VAR}.
     * @param subProject sub project in which to look for the setting of the specified variable.
     * 
     * @return string with variable's value, or an empty string if the sub project is null
     */
    public static String querySubProjectVariable(String variableName, ITPFToolkitSubProject subProject) throws TPFException
    {
    	// A null sub project returns the empty string. The sub project's parent is cast to
    	// ITPFToolkitProject.
    	String value = ""; //$NON-NLS-1$
    	if(subProject != null)
    	{
    		value = querySubProjectVariable(variableName, ((ITPFToolkitProject)subProject.getParentProject()).getName(), subProject.getName());
    	}
    	return value;
    }
    
    /**
     * Returns a value of the specified environment or Toolkit variable for the specified Toolkit sub project.
     * 
     * @param variableName name of the environment or TPF variable to query.  NOTE: variable cannot start with '$' (dollar sign).  If set as $VAR, 
     * it must be re-cast like ${VAR}.
     * @param projectName name of the project in which the subProject exists
     * @param subProjectName name of the sub project in which to look for the setting of the specified variable.
     * 
     * @return string with variable's value
     */
    public static String querySubProjectVariable(String variableName, String projectName, String subProjectName) throws TPFException
    {
    	return internalQueryVariable(variableName, projectName, subProjectName, null, null, null);
    }
    
    /**
     * Returns a value of the specified environment or Toolkit variable for the specified Toolkit file.
     * 
     * @param variableName name of the environment or TPF variable to query.  NOTE: variable cannot start with '$' (dollar sign).  If set as $VAR, 
     * it must be re-cast like ${VAR}.
     * @param file file in which to look for the setting of the specified variable.
     * 
     * @return string with variable's value, or an empty string if the file is null
     */
    public static String queryFileVariable(String variableName, ITPFToolkitFile file) throws TPFException
    {
    	// A null file returns the empty string. The file's parent project must be a sub project or
    	// a project.
    	String value = ""; //$NON-NLS-1$
    	if(file != null)
    	{
    		ITPFToolkitResource parent = file.getParentProject();
    		if(parent instanceof ITPFToolkitSubProject)
    		{
    			ITPFToolkitSubProject subProj = (ITPFToolkitSubProject)parent;
    			ITPFToolkitProject proj = (ITPFToolkitProject)subProj.getParentProject();
        		// The file's direct parent is cast to ITPFToolkitFilter, so this overload expects
        		// a file that sits directly under a filter. The fully qualified path is sent as
        		// the file name.
        		value = queryFileVariable(variableName, proj.getName(), subProj.getName(), ((ITPFToolkitFilter)file.getParent()).getName(), file.getFullyQualifiedPath());
    		}
    		else
        		value = queryFileVariable(variableName, parent.getName(), null, ((ITPFToolkitFilter)file.getParent()).getName(), file.getFullyQualifiedPath());
    	}
    	return value;
    }
    
    /**
     * Returns a value of the specified environment or Toolkit variable for the specified Toolkit file.
     * 
     * @param variableName name of the environment or TPF variable to query.  NOTE: variable cannot start with '$' (dollar sign).  If set as $VAR, 
     * it must be re-cast like ${VAR}.
     * @param projectName name of the project containing the file
     * @param subProjectName name of the sub project containing the file (optional)
     * @param filterName name of the filter containing the file
     * @param fileName name of the file in which to look for the setting of the specified variable.
     * 
     * @return string with variable's value
     */
    public static String queryFileVariable(String variableName, String projectName, String subProjectName, String filterName, String fileName) throws TPFException
    {
    	return internalQueryVariable(variableName, projectName, subProjectName, filterName, fileName, null);
    }
    
    /**
     * Returns a value of the specified environment or Toolkit variable for the specified target environment name.
     * 
     * @param variableName name of the environment or TPF variable to query.  NOTE: variable cannot start with '$' (dollar sign).  If set as $VAR, 
     * it must be re-cast like ${VAR}.
     * @param targetEnvName name of the target environment in which to look for the setting of the specified variable.
     * 
     * @return string with variable's value
     */
    public static String queryTargetEnvVariable(String variableName, String targetEnvName) throws TPFException
    {
    	return internalQueryVariable(variableName, null, null, null, null, targetEnvName);
    }
    
    /**
     * Internal method to handle querying of variable settings.  Each of the non-null arg values is added to the query.
     * 
     * @param variableName the variable name to query
     * @param projectName project to restrict the query on, if non-null
     * @param subProjectName sub project to restrict the query on, if non-null
     * @param filterName filter to restrict the query on, if non-null
     * @param fileName file to restrict the query on, if non-null
     * @param targetEnvName target environment name to restrict the query on, if non-null
     * 
     * @return string with variable's value, or an empty string if none was returned
     */
    private static String internalQueryVariable(String variableName, String projectName, String subProjectName, String filterName, String fileName, String targetEnvName) throws TPFException
    {
    	// Starts as the empty string, which is returned whenever the reply is null or has no
    	// non-blank lines.
    	String value = ""; //$NON-NLS-1$
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento listNode = serviceNode.createChild("QueryVariable"); //$NON-NLS-1$
        
        XMLUtil.addMessageDetailNode(listNode, false);
        XMLUtil.addQueryVariableNameNode(listNode, variableName);
        
        if(projectName != null)
        	XMLUtil.addProjectNode(listNode, projectName);
        if(subProjectName != null)
        	XMLUtil.addSubProjectNode(listNode, subProjectName);
        if(filterName != null)
        	XMLUtil.addFilterNode(listNode, filterName);
        if(fileName != null)
        	XMLUtil.addFileNode(listNode, fileName);
        if(targetEnvName != null)
        	XMLUtil.addTargetEnvNode(listNode, targetEnvName);
      
        Reply reply = sendTPFToolCommand(requestNode);
        if(reply != null)
        {
            if(reply.getRC() == 0)
            {
                // Only the first non-blank line of the output is returned. For example, a reply
                // "Result:\nVALUE\nMORE" gives "VALUE". An empty list leaves the value as "".
                ArrayList<String> list = parseXMLOutput(reply.getErrorMsg());
                if(list != null && !list.isEmpty())
                    value = list.get(0);
            }
        }
        return value;
    }
    
    /**
     * Refresh all Toolkit projects
     * @throws TPFException thrown if there is a problem refreshing all Toolkit projects
     */
    public static void refreshAllProjects() throws TPFException
    {
    	// With every name null, a bare Refresh request with no scope nodes is sent for all
    	// projects.
    	internalRefreshResource(null, null, null, null, null);
    }
    
    /**
     * Refresh Toolkit project
     * @param project to refresh
     * @throws TPFException thrown if there is a problem refreshing the specified project
     */
    public static void refreshProject(ITPFToolkitProject project) throws TPFException
    {
    	if(project != null)
    		refreshProject(project.getName());
    }
    
    /**
     * Refresh Toolkit project by project name
     * @param projectName name of project to refresh
     * @throws TPFException thrown if there is a problem refreshing the specified project
     */
    public static void refreshProject(String projectName) throws TPFException
    {
        internalRefreshResource(projectName, null, null, null, null);
    }
    
    /**
     * Refresh Toolkit sub project
     * @param subProject to refresh
     * @throws TPFException thrown if there is a problem refreshing the specified sub project
     */
    public static void refreshSubProject(ITPFToolkitSubProject subProject) throws TPFException
    {
    	if(subProject != null)
    		refreshSubProject(((ITPFToolkitProject)subProject.getParentProject()).getName(), subProject.getName());
    }
    
    /**
     * Refresh Toolkit sub project by project and sub project names 
     * @param projectName project name
     * @param subProjectName sub project of specified project name
     * @throws TPFException thrown if there is a problem refreshing the specified sub project
     */
    public static void refreshSubProject(String projectName, String subProjectName) throws TPFException
    {
        internalRefreshResource(projectName, subProjectName, null, null, null);
    }
    
    /**
     * Refresh Toolkit filter
     * @param filter to refresh
     * @throws TPFException thrown if there is a problem refreshing the specified filter
     */
    public static void refreshFilter(ITPFToolkitFilter filter) throws TPFException
    {
    	if(filter != null)
    	{
    		ITPFToolkitResource parent = filter.getParentProject();
    		if(parent instanceof ITPFToolkitSubProject)
    		{
    			// The sub project's parent is cast to ITPFToolkitProject; its name and the sub
    			// project's name are both sent.
    			ITPFToolkitProject project = (ITPFToolkitProject)parent.getParentProject();
    			refreshFilter(project.getName(), parent.getName(), filter.getName());
    		}
    		else
    			refreshFilter(parent.getName(), null, filter.getName());
    	}
    }
    
    /**
     * Refresh Toolkit Filter 
     * @param projectName project name
     * @param subProjectName sub project name (optional)
     * @param filterName filter name
     * @throws TPFException thrown if there is a problem refreshing the filter 
     */
    public static void refreshFilter(String projectName, String subProjectName, String filterName) throws TPFException
    {
        internalRefreshResource(projectName, subProjectName, filterName, null, null);
    }
    
    /**
     * Refresh Toolkit folder
     * @param folder to refresh
     * @throws TPFException thrown if there is a problem refreshing the specified folder
     */
    public static void refreshFolder(ITPFToolkitFolder folder) throws TPFException
    {
    	if(folder != null)
    	{
    		ITPFToolkitResource parent = folder.getParentProject();
    		if(parent instanceof ITPFToolkitSubProject)
    		{
    			ITPFToolkitProject project = (ITPFToolkitProject)parent.getParentProject();
    			// folder.getParent().getName() is sent as the filter name, so the folder's direct
    			// parent is taken to be its filter. The fully qualified path is sent as the
    			// folder.
    			refreshFolder(project.getName(), parent.getName(), folder.getParent().getName(), folder.getFullyQualifiedPath());
    		}
    		else
    			refreshFolder(parent.getName(), null, folder.getParent().getName(), folder.getFullyQualifiedPath());
    	}
    }
    /**
     * Refresh Folder
     * @param projectName project name
     * @param subProjectName sub project name (optional)
     * @param filterName filter name
     * @param folderPath folder path
     * @throws TPFException thrown if there is a problem refreshing the folder
     */
    public static void refreshFolder(String projectName, String subProjectName, String filterName, String folderPath) throws TPFException
    {
        internalRefreshResource(projectName, subProjectName, filterName, folderPath, null);
    }
    
    /**
     * Refresh File by reference
     * @param file to refresh
     * @throws TPFException thrown if there is a problem refreshing the specified file
     */
    public static void refreshFile(ITPFToolkitFile file) throws TPFException
    {
    	if(file != null)
    	{
            String projectName = null;
            String subProjectName = null;
            String filterName = null;
            
            ITPFToolkitResource parent = file.getParentProject();
            // A null parent project leaves both the project and sub project names null; only the
            // filter and file path may then be sent.
            if(parent != null)
            {
                if(parent instanceof ITPFToolkitSubProject)
                {
                    ITPFToolkitProject project = (ITPFToolkitProject)parent.getParentProject();
                    projectName = project.getName();
                    subProjectName = parent.getName();
                }
                else
                    projectName =  parent.getName();
            }
            
            //this can be  a filter or a folder parent
            ITPFToolkitResource fileParent = file.getParent();
            // The file's parent may be a filter or a folder. For a folder, only that folder's own
            // parent is checked, so the filter name is set only when the folder sits directly
            // under a filter; otherwise filterName stays null.
            if(fileParent != null)
            {
                if(fileParent instanceof ITPFToolkitFilter)
                    filterName = ((ITPFToolkitFilter)fileParent).getName();
                else if(fileParent instanceof ITPFToolkitFolder)
                {
                    ITPFToolkitFolder folder = (ITPFToolkitFolder)fileParent;
                    ITPFToolkitResource folderParent = folder.getParent();
                    if(folderParent != null && folderParent instanceof ITPFToolkitFilter)
                    {
                        filterName =  ((ITPFToolkitFilter)folderParent).getName();
                    }
                }
            }
            // Only the file path is sent, with no folder path, even when the file lives inside a
            // folder.
            internalRefreshResource(projectName, subProjectName, filterName, null, file.getFullyQualifiedPath());
        }
    }
    
    /**
     * Refresh File 
     * @param projectName project name
     * @param subProjectName sub project name (optional)
     * @param filterName filter name
     * @param filePath file path
     * @throws TPFException thrown if there is a problem refreshing the file 
     */
    public static void refreshFile(String projectName, String subProjectName, String filterName, String filePath) throws TPFException
    {
        internalRefreshResource(projectName, subProjectName, filterName, null, filePath);
    }
    
    /**
     * Internal utility used to refresh different Toolkit resource types from a single method
     * @param projectName project name (optional)
     * @param subProjectName sub project name (optional)
     * @param filterName filter name (optional)
     * @param folderPath folder path (optional)
     * @param filePath file path (optional)
     * @throws TPFException thrown if there is a problem refreshing the resource 
     */
    private static void internalRefreshResource(String projectName, String subProjectName, String filterName, String folderPath, String filePath) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento refreshNode = serviceNode.createChild("Refresh"); //$NON-NLS-1$
        
        if(projectName != null)
        	XMLUtil.addProjectNode(refreshNode, projectName);
        
        if(subProjectName != null)
        	XMLUtil.addSubProjectNode(refreshNode, subProjectName);
        
        if(filterName != null)
        	XMLUtil.addFilterNode(refreshNode, filterName);
        
        if(folderPath != null)
        	XMLUtil.addFolderNode(refreshNode, folderPath);
        
        if(filePath != null)
        	XMLUtil.addFileNode(refreshNode, filePath);
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Run a remote command and return the result string.
     * @param remoteCommand valid command to run
     * @param remoteHost host on which to run the command
     * 
     * @return command output, or an empty string if no result was returned
     * @throws TPFException
     */
    public static String runRemoteCommand(String remoteCommand, String remoteHost) throws TPFException
    {
        // The empty string is returned whenever no usable output is found, never null.
        String output = ""; //$NON-NLS-1$
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento remoteCmdNode = serviceNode.createChild("RemoteCommand"); //$NON-NLS-1$
        
        XMLUtil.addMessageDetailNode(remoteCmdNode, false);
        XMLUtil.addRemoteCommandNode(remoteCmdNode, remoteCommand);
        XMLUtil.addHostNameNode(remoteCmdNode, remoteHost);
        XMLUtil.addRemoteCommandOutputToBothModeNode(remoteCmdNode);
        
        Reply reply = sendTPFToolCommand(requestNode);
        
        if(reply != null)
        {
            if(reply.getRC() == 0)
            {
                // On success the command output travels in the reply's message text, read through
                // getErrorMsg. The query methods below read their results the same way.
                String msg = reply.getErrorMsg();
                // The tag may occur anywhere, including at the start. If the message does not
                // contain it, the output stays the empty string. replaceFirst takes a
                // regular expression, but "Result:" holds no metacharacters, so it matches
                // literally. Only the first occurrence is removed and the rest is kept, including
                // line breaks. For example, "abc Result:123" becomes "abc 123".
                if( msg != null && msg.indexOf(TPFTOOL_REPLY_RESULT_TAG) >=0)
                    output = msg.replaceFirst(TPFTOOL_REPLY_RESULT_TAG, ""); //$NON-NLS-1$
            }
        }

        return output;
    }
    
    /**
     * Set login name/password 
     * @param hostname hostname or null
     * @param username username
     * @param password password
     * @throws TPFException thrown if there is a problem setting the username/password 
     */
    public static void setPassword(String hostname, String username, String password) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento pswdNode = serviceNode.createChild("SetPassword"); //$NON-NLS-1$
        // The host name is optional; user ID and password are always sent.
        if(hostname != null)
        	XMLUtil.addHostNameNode(pswdNode, hostname);
        XMLUtil.addUserIDNode(pswdNode, username);
        XMLUtil.addPasswordNode(pswdNode, password);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Set a Toolkit preference user variable
     * @param userVariableName Variable name of user variable
     * @param userVariabeValue Value of user variable
     * @param replaceExisting set to true to overwrite existing value
     * 
     * @throws TPFException thrown if there is a problem setting the preference 
     */
    public static void setPreferenceUserVariable(String userVariableName, String userVariabeValue, boolean replaceExisting) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        
        IMemento prefNode = serviceNode.createChild("SetPreferences"); //$NON-NLS-1$
        // No project, sub project or file node is added, so the variable is set at preference
        // level rather than on a resource.
        XMLUtil.addUserVariablesNode(prefNode);
        XMLUtil.addSetPropertiesVariableNameNode(prefNode, userVariableName);
        XMLUtil.addSetPropertiesVariableValueNode(prefNode, userVariabeValue);
        if(replaceExisting)
            XMLUtil.addReplaceNode(prefNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Set a Toolkit user variable at a project level
     * @param project project on which to set the user variable
     * @param userVariableName Variable name of user variable
     * @param userVariabeValue Value of user variable
     * @param replaceExisting set to true to overwrite existing value
     * 
     * @throws TPFException thrown if there is a problem setting the user variable
     */
    public static void setProjectUserVariable(ITPFToolkitProject project, String userVariableName, String userVariabeValue, boolean replaceExisting) throws TPFException
    {
    	// A null project sends nothing.
    	if(project != null)
    		setProjectUserVariable(project.getName(), userVariableName, userVariabeValue, replaceExisting);
    }
    
    /**
     * Set a Toolkit user variable at a project level
     * @param projectName project name on which to set the user variable
     * @param userVariableName Variable name of user variable
     * @param userVariabeValue Value of user variable
     * @param replaceExisting set to true to overwrite existing value
     * 
     * @throws TPFException thrown if there is a problem setting the user variable
     */
    public static void setProjectUserVariable(String projectName, String userVariableName, String userVariabeValue, boolean replaceExisting) throws TPFException
    {
        internalSetUserVariable(projectName, null, null, null, userVariableName, userVariabeValue, replaceExisting);
    }
    
    /**
     * Set a Toolkit user variable at a subproject level
     * @param subProject sub project on which to set the user variable
     * @param userVariableName Variable name of user variable
     * @param userVariabeValue Value of user variable
     * @param replaceExisting set to true to overwrite existing value
     * 
     * @throws TPFException thrown if there is a problem setting the user variable
     */
    public static void setSubProjectUserVariable(ITPFToolkitSubProject subProject, String userVariableName, String userVariabeValue, boolean replaceExisting) throws TPFException
    {
    	if(subProject != null)
    		setSubProjectUserVariable(subProject.getParentProject().getName(), subProject.getName(), userVariableName, userVariabeValue, replaceExisting);
    }
    
    /**
     * Set a Toolkit user variable at a subproject level
     * @param projectName project containing subproject
     * @param subProjectName subproject on which to set the user variable
     * @param userVariableName Variable name of user variable
     * @param userVariabeValue Value of user variable
     * @param replaceExisting set to true to overwrite existing value
     * 
     * @throws TPFException thrown if there is a problem setting the user variable
     */
    public static void setSubProjectUserVariable(String projectName, String subProjectName, String userVariableName, String userVariabeValue, boolean replaceExisting) throws TPFException
    {
        internalSetUserVariable(projectName, subProjectName, null, null, userVariableName, userVariabeValue, replaceExisting);
    }
    
    /**
     * Set a Toolkit user variable at a file level
     * @param file file on which to set the user variable
     * @param userVariableName Variable name of user variable
     * @param userVariabeValue Value of user variable
     * @param replaceExisting set to true to overwrite existing value
     * 
     * @throws TPFException thrown if there is a problem setting the user variable
     */
    public static void setFileUserVariable(ITPFToolkitFile file, String userVariableName, String userVariabeValue, boolean replaceExisting) throws TPFException
    {
    	if(file != null)
    	{
    		ITPFToolkitResource parent = file.getParentProject();
    		if(parent instanceof ITPFToolkitSubProject)
    		{
    			ITPFToolkitProject project = (ITPFToolkitProject)parent.getParentProject();
        		// file.getParent().getName() is sent as the filter name, so the file's direct
        		// parent is taken to be its filter. The fully qualified path is sent as the file.
        		setFileUserVariable(project.getName(), parent.getName(), file.getParent().getName(), file.getFullyQualifiedPath(), userVariableName, userVariabeValue, replaceExisting);
    		}
    		else
        		setFileUserVariable(parent.getName(), null, file.getParent().getName(), file.getFullyQualifiedPath(), userVariableName, userVariabeValue, replaceExisting);
    	}
    }
    
    /**
     * Set a Toolkit user variable at a file level
     * @param projectName project containing the file
     * @param subProjectName sub project containing the file (optional)
     * @param filterName filter containing the file
     * @param fileName file on which to set the user variable
     * @param userVariableName Variable name of user variable
     * @param userVariabeValue Value of user variable
     * @param replaceExisting set to true to overwrite existing value
     * 
     * @throws TPFException thrown if there is a problem setting the user variable
     */
    public static void setFileUserVariable(String projectName, String subProjectName, String filterName, String fileName, 
                                                                        String userVariableName, String userVariabeValue, boolean replaceExisting) throws TPFException
    {
        internalSetUserVariable(projectName, subProjectName, filterName, fileName, userVariableName, userVariabeValue, replaceExisting);
    }
    
    /**
     * combined user variable setting utility for project, subproject and file scoped variables
     */
    private static void internalSetUserVariable(String projectName, String subProjectName, String filterName, String fileName, 
            String userVariableName, String userVariabeValue, boolean replaceExisting) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento propNode = serviceNode.createChild("SetProperties"); //$NON-NLS-1$
        
        // Scope nodes come first and are optional. The user-variables marker, name and value
        // follow and are always sent.
        if(projectName != null)
            XMLUtil.addProjectNode(propNode, projectName);
        if(subProjectName != null)
            XMLUtil.addSubProjectNode(propNode, subProjectName);
        if(filterName != null)
            XMLUtil.addFilterNode(propNode, filterName);
        if(fileName != null)
            XMLUtil.addFileNode(propNode, fileName);
        
        XMLUtil.addUserVariablesNode(propNode);
        XMLUtil.addSetPropertiesVariableNameNode(propNode, userVariableName);
        XMLUtil.addSetPropertiesVariableValueNode(propNode, userVariabeValue);
        if(replaceExisting)
            XMLUtil.addReplaceNode(propNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Set a Toolkit project remote working directory
     * @param project project on which to set remote working directory
     * @param rwd remote working directory to set
     * @param replaceExisting if true, overwrites existing remote working directory, if any
     * 
     * @throws TPFException thrown if there is a problem setting the remote working directory
     */
    public static void setProjectRemoteWorkingDir(ITPFToolkitProject project, String rwd, boolean replaceExisting) throws TPFException
    {
    	if(project != null)
    		setProjectRemoteWorkingDir(project.getName(), rwd, replaceExisting);
    }
    
    /**
     * Set a Toolkit project remote working directory
     * @param projectName project name to set the remote working directory on
     * @param rwd remote working directory to set
     * @param replaceExisting if true, overwrites existing remote working directory, if any
     * 
     * @throws TPFException thrown if there is a problem setting the remote working directory
     */
    public static void setProjectRemoteWorkingDir(String projectName, String rwd, boolean replaceExisting) throws TPFException
    {
        internalSetRemoteWorkingDir(projectName, null, rwd, replaceExisting);
    }
    
    /**
     * Set a Toolkit subproject remote working directory
     * @param subProject sub project on which to set remote working directory
     * @param rwd remote working directory to set
     * @param replaceExisting if true, overwrites existing remote working directory, if any
     * 
     * @throws TPFException thrown if there is a problem setting the remote working directory
     */
    public static void setSubProjectRemoteWorkingDir(ITPFToolkitSubProject subProject, String rwd, boolean replaceExisting) throws TPFException
    {
    	if(subProject != null)
    		setSubProjectRemoteWorkingDir(subProject.getParentProject().getName(), subProject.getName(), rwd, replaceExisting);
    }
    
    /**
     * Set a Toolkit subproject remote working directory
     * @param projectName project containing subproject
     * @param subProjectName subproject name to set the remote working directory on
     * @param rwd remote working directory to set
     * @param replaceExisting if true, overwrites existing remote working directory, if any
     * 
     * @throws TPFException thrown if there is a problem setting the remote working directory
     */
    public static void setSubProjectRemoteWorkingDir(String projectName, String subProjectName, String rwd, boolean replaceExisting) throws TPFException
    {
        internalSetRemoteWorkingDir(projectName, subProjectName, rwd, replaceExisting);
    }
    
    /**
     * Utility used to set remote working directory from a single internal utility
     * @param projectName project name to set the remote working directory on (optional)
     * @param subProjectName subproject name to set the remote working directory on (optional)
     * @param rwd remote working directory to set
     * @param replaceExisting if true, overwrites existing remote working directory, if any
     * 
     * @throws TPFException thrown if there is a problem setting the remote working directory
     */
    private static void internalSetRemoteWorkingDir(String projectName, String subProjectName, String rwd, boolean replaceExisting) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento propNode = serviceNode.createChild("SetProperties"); //$NON-NLS-1$
        if(projectName != null)
            XMLUtil.addProjectNode(propNode, projectName);
        
        if(subProjectName != null)
            XMLUtil.addSubProjectNode(propNode, subProjectName);
        
        // The remote working directory is set through the "other" properties section under the
        // fixed name RWD, not as a user variable.
        XMLUtil.addSetPropertiesOtherNode(propNode);
        XMLUtil.addSetPropertiesVariableNameNode(propNode, RWD);
        XMLUtil.addSetPropertiesVariableValueNode(propNode, rwd);
        
        if(replaceExisting)
            XMLUtil.addReplaceNode(propNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * list specified source scan results file in the remote error list
     * @param scanResultsFile the scan information to display in the remote error list
     * 
     * @throws TPFException thrown if there is a problem listing the scan results for
     * the specified scan results file.  
     */
    public static void listSourceScanResult(String scanResultsFile) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);        
        IMemento listNode = serviceNode.createChild("SourceScanAction"); //$NON-NLS-1$
        XMLUtil.addFileNode(listNode, scanResultsFile);        
        // This request only lists an existing results file; fixSourceScanErrors uses the same
        // request name with a fix node instead.
        XMLUtil.addListSourceScanErrorNode(listNode);
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Fixes the errors reported in the specified source scan results file.
     * 
     * @param scanResultsFile the scan result information, for which to fix the source
     * @param fixPotentialErrors if true, potential errors are requested to be fixed as well
     * 
     * @throws TPFException thrown if there is a problem applying fixes to the source in the 
     * errors from the specified scan results file
     */
    public static void fixSourceScanErrors(String scanResultsFile, boolean fixPotentialErrors) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);        
        IMemento listNode = serviceNode.createChild("SourceScanAction"); //$NON-NLS-1$
        XMLUtil.addFileNode(listNode, scanResultsFile);        
        XMLUtil.addFixSourceScanErrorNode(listNode);
        
        // Potential errors are included only when requested; the fix node alone covers reported
        // errors.
        if(fixPotentialErrors)
            XMLUtil.addSourceScanFixPotentialErrorsNode(listNode);
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Scan all sources in a project, and place results in supplied output file
     * @param project project to scan
     * @param scanName the scan definition name to use for this operation
     * @param resultsOutputFile output file to contain the scan results of this operation 
     * @param replaceExistingResultsFile if true, this value will replace any existing content in the destination results file
     * @param listResultsInRemoteErrorList if true, will list the results in the remote error list
     * @param postProcessOutputFile if not null, the fully qualified name of a script file to invoke in the context of a post-processing scan operation. This 
     * value can be set to null if no post-processing script file needs to be invoked.
     * 
     * @throws TPFException thrown if problem occurs while scanning the specified project
     */
    public static void scanProject(ITPFToolkitProject project, String  scanName, String resultsOutputFile, boolean replaceExistingResultsFile, 
                                                                                boolean listResultsInRemoteErrorList, String postProcessOutputFile) throws TPFException
    {
    	if(project != null)
    		scanProject(project.getName(), scanName, resultsOutputFile, replaceExistingResultsFile, listResultsInRemoteErrorList, postProcessOutputFile);
    }
    
    /**
     * Scan all sources in a project, and place results in supplied output file
     * 
     * @param projectName name of project to scan
     * @param scanName the scan definition name to use for this operation
     * @param resultsOutputFile output file to contain the scan results of this operation 
     * @param replaceExistingResultsFile if true, this value will replace any existing content in the destination results file
     * @param listResultsInRemoteErrorList if true, will list the results in the remote error list
     * @param postProcessOutputFile if not null, the fully qualified name of a script file to invoke in the context of a post-processing scan operation. This 
     * value can be set to null if no post-processing script file needs to be invoked.
     * @throws TPFException thrown if problem occurs while scanning the specified project
     */
    public static void scanProject(String  projectName, String  scanName, String resultsOutputFile, boolean replaceExistingResultsFile, 
                                                                                boolean listResultsInRemoteErrorList, String postProcessOutputFile) throws TPFException
    {
        // Only the project is passed as scope; sub project, folder and file are null.
        internalSourceScan(projectName, null, null, null, scanName, resultsOutputFile, replaceExistingResultsFile, listResultsInRemoteErrorList, postProcessOutputFile);
    }
    
    /**
     * Scan all sources in a sub project, and place results in supplied output file
     * @param subProject to scan 
     * @param scanName the scan definition name to use for this operation
     * @param resultsOutputFile output file to contain the scan results of this operation 
     * @param replaceExistingResultsFile if true, this value will replace any existing content in the destination results file
     * @param listResultsInRemoteErrorList if true, will list the results in the remote error list
     * @param postProcessOutputFile if not null, the fully qualified name of a script file to invoke in the context of a post-processing scan operation. This 
     * value can be set to null if no post-processing script file needs to be invoked.
     * @throws TPFException thrown if problem occurs while scanning the specified sub project
     */
    public static void scanSubProject(ITPFToolkitSubProject subProject, String  scanName, String resultsOutputFile, boolean replaceExistingResultsFile, 
            														boolean listResultsInRemoteErrorList, String postProcessOutputFile) throws TPFException
    {
    	if(subProject != null)
    		scanSubProject(subProject.getParentProject().getName(), subProject.getName(), scanName, resultsOutputFile, replaceExistingResultsFile, 
    						listResultsInRemoteErrorList, postProcessOutputFile);
    }
    
    /**
     * Scan all sources in a sub project, and place results in supplied output file
     * @param projectName name of project containing sub project to scan 
     * @param subRojectName name of sub project to scan 
     * @param scanName the scan definition name to use for this operation
     * @param resultsOutputFile output file to contain the scan results of this operation 
     * @param replaceExistingResultsFile if true, this value will replace any existing content in the destination results file
     * @param listResultsInRemoteErrorList if true, will list the results in the remote error list
     * @param postProcessOutputFile if not null, the fully qualified name of a script file to invoke in the context of a post-processing scan operation. This 
     * value can be set to null if no post-processing script file needs to be invoked.
     * @throws TPFException thrown if problem occurs while scanning the specified sub project
     */
    public static void scanSubProject(String projectName, String  subRojectName, String  scanName, String resultsOutputFile, boolean replaceExistingResultsFile, 
                                                                                            boolean listResultsInRemoteErrorList, String postProcessOutputFile) throws TPFException
    {
        // Both the project and sub project names are sent, so the scan covers the sub project
        // inside that project.
        internalSourceScan(projectName, subRojectName, null, null, scanName, resultsOutputFile, replaceExistingResultsFile, listResultsInRemoteErrorList, postProcessOutputFile);
    }
    
    /**
     * Scan all sources in the specified folder, and place results in supplied output file
     * @param folder to scan
     * @param scanName the scan definition name to use for this operation
     * @param resultsOutputFile output file to contain the scan results of this operation 
     * @param replaceExistingResultsFile if true, this value will replace any existing content in the destination results file
     * @param listResultsInRemoteErrorList if true, will list the results in the remote error list
     * @param postProcessOutputFile if not null, the fully qualified name of a script file to invoke in the context of a post-processing scan operation. This 
     * value can be set to null if no post-processing script file needs to be invoked.
     * @throws TPFException thrown if problem occurs while scanning the specified folder
     */
    public static void scanFolder(ITPFToolkitFolder folder, String  scanName, String resultsOutputFile, boolean replaceExistingResultsFile, 
            																boolean listResultsInRemoteErrorList, String postProcessOutputFile) throws TPFException
    {
    	if(folder != null)
    		scanFolder(folder.getFullyQualifiedPath(), scanName, resultsOutputFile, replaceExistingResultsFile, 
    						listResultsInRemoteErrorList, postProcessOutputFile);
    }
    
    /**
     * Scan all sources in the specified folder, and place results in supplied output file
     * @param folderName name of folder to scan 
     * @param scanName the scan definition name to use for this operation
     * @param resultsOutputFile output file to contain the scan results of this operation 
     * @param replaceExistingResultsFile if true, this value will replace any existing content in the destination results file
     * @param listResultsInRemoteErrorList if true, will list the results in the remote error list
     * @param postProcessOutputFile if not null, the fully qualified name of a script file to invoke in the context of a post-processing scan operation. This 
     * value can be set to null if no post-processing script file needs to be invoked.
     * @throws TPFException thrown if problem occurs while scanning the specified folder
     */
    public static void scanFolder(String  folderName, String  scanName, String resultsOutputFile, boolean replaceExistingResultsFile, 
                                                                                boolean listResultsInRemoteErrorList, String postProcessOutputFile) throws TPFException
    {
        // The folder is identified by its fully qualified path only, with no project scope.
        internalSourceScan(null, null, folderName, null, scanName, resultsOutputFile, replaceExistingResultsFile, listResultsInRemoteErrorList, postProcessOutputFile);
    }
    
    /**
     * Scan the specified file, and place results in supplied output file
     * @param file Toolkit file to scan
     * @param scanName the scan definition name to use for this operation
     * @param resultsOutputFile output file to contain the scan results of this operation 
     * @param replaceExistingResultsFile if true, this value will replace any existing content in the destination results file
     * @param listResultsInRemoteErrorList if true, will list the results in the remote error list
     * @param postProcessOutputFile if not null, the fully qualified name of a script file to invoke in the context of a post-processing scan operation. This 
     * value can be set to null if no post-processing script file needs to be invoked.
     * @throws TPFException thrown if problem occurs while scanning the specified file
     */
    public static void scanFile(ITPFToolkitFile file, String  scanName, String resultsOutputFile, boolean replaceExistingResultsFile, 
            												boolean listResultsInRemoteErrorList, String postProcessOutputFile) throws TPFException
    {
    	if(file != null)
    		scanFile(file.getFullyQualifiedPath(), scanName, resultsOutputFile, replaceExistingResultsFile, 
    								listResultsInRemoteErrorList, postProcessOutputFile);
    }
    
    /**
     * Scan the specified file, and place results in supplied output file
     * @param fileName name of file to scan 
     * @param scanName the scan definition name to use for this operation
     * @param resultsOutputFile output file to contain the scan results of this operation 
     * @param replaceExistingResultsFile if true, this value will replace any existing content in the destination results file
     * @param listResultsInRemoteErrorList if true, will list the results in the remote error list
     * @param postProcessOutputFile if not null, the fully qualified name of a script file to invoke in the context of a post-processing scan operation. This 
     * value can be set to null if no post-processing script file needs to be invoked.
     * @throws TPFException thrown if problem occurs while scanning the specified file
     */
    public static void scanFile(String  fileName, String  scanName, String resultsOutputFile, boolean replaceExistingResultsFile, 
                                                                                boolean listResultsInRemoteErrorList, String postProcessOutputFile) throws TPFException
    {
        // The file is identified by its fully qualified path only, with no project scope.
        internalSourceScan(null, null, null, fileName, scanName, resultsOutputFile, replaceExistingResultsFile, listResultsInRemoteErrorList, postProcessOutputFile);
    }
    
    /**
     * Perform a source scan
     * 
     * @param projectName name of project to scan (optional)
     * @param subProjectName name of subproject to scan (optional)
     * @param folderName fully qualified path to folder to scan (optional)
     * @param fileName fully qualified path to file to scan (optional)
     * @param scanName the scan definition name to use for this operation
     * @param resultsOutputFile the fully qualified name of a file to output the scan results to
     * @param replaceExistingResultsFile if true, this value will replace any existing content in the destination results file
     * @param listResultsInRemoteErrorList if true, a second request lists the results in the remote error list
     * @param postProcessOutputFile post-processing script file (optional)
     * @throws TPFException thrown if problem occurs while scanning
     */
    private static void internalSourceScan(String  projectName, String  subProjectName, String  folderName, 
                                                   String  fileName, String  scanName, String resultsOutputFile, boolean replaceExistingResultsFile, 
                                                   boolean listResultsInRemoteErrorList, String postProcessOutputFile) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento scanNode = serviceNode.createChild("SourceScan"); //$NON-NLS-1$
        
        // At most one of the scope arguments is set by the public wrappers, except the sub project
        // scan, which sets both project and sub project.
        if(projectName != null)
            XMLUtil.addProjectNode(scanNode, projectName);
        
        if(subProjectName != null)
            XMLUtil.addSubProjectNode(scanNode, subProjectName);
        
        if(folderName != null)
            XMLUtil.addFolderNode(scanNode, folderName);
        
        if(fileName != null)
            XMLUtil.addFileNode(scanNode, fileName);
        
        if(postProcessOutputFile != null)
            XMLUtil.addSourceScanPostProcessFileNode(scanNode, postProcessOutputFile);
        
        // The scan name and the results destination are always sent; the optional scope and
        // post-process nodes come before them.
        XMLUtil.addSourceScanNode(scanNode, scanName);
        XMLUtil.addDestinationNode(scanNode, resultsOutputFile);
        
        if(replaceExistingResultsFile)
            XMLUtil.addReplaceNode(scanNode);
        
        
        // When listing is requested, a second service node is added to the same request after the
        // scan. It names resultsOutputFile, the file the scan writes, so one send covers both
        // steps. listSourceScanResult sends the listing step on its own.
        if(listResultsInRemoteErrorList)
        {
            //add op to list results to remote error list
            IMemento sourceScanActionService = XMLUtil.addServiceNode(requestNode);        
            IMemento listNode = sourceScanActionService.createChild("SourceScanAction"); //$NON-NLS-1$
            XMLUtil.addFileNode(listNode, resultsOutputFile);        
            XMLUtil.addListSourceScanErrorNode(listNode);
        }
        
        // A non-zero return code from either step raises a TPFException for the whole request.
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * upload source file from local file system
     * 
     * @param file file to upload
     * @param localFolder upload destination to store the file
     * @param conflictResolution how to handle a file with the same name already existing
     * The following enums define possible values for this input param:
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_UPLOAD
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * 
     * @throws TPFException thrown if a problem occurs while uploading the specified file to the destination  location 
     */
    public static void uploadFile(ITPFToolkitFile file, String localFolder, int conflictResolution) throws TPFException
    {
    	if(file != null)
    		uploadFile(file.getFullyQualifiedPath(), localFolder, conflictResolution);
    }
    
    /**
     * upload source file from local file system
     * 
     * @param fileToUpload fully qualified path of the file to upload
     * @param localFolder upload destination to store the file
     * @param conflictResolution how to handle a file with the same name already existing; not sent if negative
     * The following enums define possible values for this input param:
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_REPLACE
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_UPLOAD
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_USE_EXISTING_FOR_MB2ZFS
     * 	-CommonUtil.RESOURCE_CONFLICT_RESOLUTION_CANCEL_IMPORT
     * 
     * @throws TPFException thrown if a problem occurs while uploading the specified file to the destination  location 
     */
    public static void uploadFile(String fileToUpload, String localFolder, int conflictResolution) throws TPFException
    {
        XMLMemento requestNode = XMLUtil.createRequest();
        IMemento serviceNode = XMLUtil.addServiceNode(requestNode);
        IMemento uploadNode = serviceNode.createChild("Upload"); //$NON-NLS-1$
        
        XMLUtil.addFileNode(uploadNode, fileToUpload);
        // The destination folder is sent in the folder node and the file to upload in the file
        // node.
        XMLUtil.addFolderNode(uploadNode, localFolder);
        // a plain rename (1) is sent as a rename for upload
        if(conflictResolution == 1)
        	conflictResolution = RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_UPLOAD;
        // Same rule as import. A conflict value of 1 is sent as
        // RESOURCE_CONFLICT_RESOLUTION_RENAME_FOR_UPLOAD (12), negative values leave the node out,
        // and any other value is sent as given.
        if(conflictResolution >= 0)
        	XMLUtil.addResourceConflictResolutionNode(uploadNode, conflictResolution);   
        
        sendTPFToolCommand(requestNode);
    }
    
    /**
     * Compares 2 Toolkit files
     * 
     * @param file1 first file to compare
     * @param file2 second file to compare
     * @throws TPFException
     * @see CompareFilesAction
     */
    public static void compareFiles(ITPFToolkitFile file1, ITPFToolkitFile file2) throws TPFException
    {
    	// Nothing is compared unless both files are non-null.
    	if(file1 != null && file2 != null)
    		compareFiles(file1.getFullyQualifiedPath(), file2.getFullyQualifiedPath());
    }
    
    /**
     * Compares 2 files
     * @param fileName1 first file to compare
     * @param fileName2 second file to compare
     * @throws TPFException
     * @see CompareFilesAction
     */
    public static void compareFiles(String fileName1, String fileName2) throws TPFException
    {
        try
        {
            ConnectionPath path1 = ConnectionManager.createConnectionPath(fileName1, ConnectionPath.IS_NOT_DIRECTORY);
            ConnectionPath path2 = ConnectionManager.createConnectionPath(fileName2, ConnectionPath.IS_NOT_DIRECTORY);
            
            ISupportedBaseItem file1 = null;
            ISupportedBaseItem file2 = null;
            
            //locate the file objects for both paths
            LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(
                                                      path1, false, true);
            // Each path is located before anything is compared. The first path that cannot be
            // located throws TPFException with code -1 and that file's name, and the second path
            // is then not looked up.
            if(result != null && result.getResult() != null)
                file1 = result.getResult();
            else
                throw new TPFException(-1, "Error locating file: " + fileName1); //$NON-NLS-1$
            result = ConnectionManager.getBaseItemFromConnectionPath(
                                                      path2, false, true);
            if(result != null && result.getResult() != null)
                file2 = result.getResult();
            else
                throw new TPFException(-1, "Error locating file: " + fileName2); //$NON-NLS-1$
            
            if(file1 != null && file2 != null)
            {
                // The compare editor is opened only after both files were located.
                CompareFilesAction compareAction = new CompareFilesAction();
                compareAction.openInCompareEditor(file1, file2);
            }
            
        }
        catch(InvalidConnectionInformationException e)
        {
            // The connection error is printed, then rethrown as TPFException with code -1 and the
            // original message, so callers only need to handle TPFException.
            e.printStackTrace();
            throw new TPFException(-1, e.getMessage());
        }
    }
    
    /**
     * Internal utility to send a command to the TPF Toolkit
     * @param requestNode request xml packet
     * @return reply xml packet
     * @throws TPFException thrown if the reply carries a non-zero return code
     */
    private static Reply sendTPFToolCommand(XMLMemento requestNode) throws TPFException
    {        
        // Every request in this class is sent through this method. A non-zero return code is
        // turned into a TPFException that carries that code and the reply's message text. Callers
        // that read a reply therefore only ever see null or a reply whose return code is 0. A null
        // reply from the connector comes back without an error, which is why the query methods
        // test for null before reading it.
        Reply reply = TPFToolXMLConnector.sendTPFToolCommand(requestNode);
        if(reply != null && reply.getRC() != 0)
            throw new TPFException(reply.getRC(), reply.getErrorMsg());
        return reply;
    }
    
    /**
     * Internal utility to split output strings into lines
     * @param output the returned TPF Toolkit output string to parse
     * @return ArrayList<String> of parsed output
     */
    private static ArrayList<String> parseXMLOutput(String output)
    {
        // The list is created before the null test, so a null output returns an empty list and
        // never null. The query methods return this list directly and internalQueryVariable calls
        // isEmpty on it.
        ArrayList<String> tokenizedOutput = new ArrayList<String>();
        
        if(output != null)
        {
            // Lines are split on "\n" only. A trailing carriage return from "\r\n" line ends is
            // removed by the trim below, so both line-end styles give the same tokens. Consecutive
            // newlines give no empty tokens, because StringTokenizer skips runs of delimiters.
            StringTokenizer tokenizer = new StringTokenizer(output, "\n"); //$NON-NLS-1$
            while(tokenizer.hasMoreTokens())
            {
                // A line is dropped only when, after trimming, it is empty or equals the tag
                // exactly. A line such as "Result: X" is kept whole. For example, "Result:\n PROJ1
                // \n\nPROJ2" yields [PROJ1, PROJ2].
                String token = tokenizer.nextToken().trim();
                
                //skip empty lines and TPFTOOL_REPLY_RESULT_TAG
                if(token.length()>0 && !token.equals(TPFTOOL_REPLY_RESULT_TAG))
                    tokenizedOutput.add(token);
            }
            
            return tokenizedOutput;
        }
        else
            //output is null, so return zero length array
            return tokenizedOutput;
    }
    
    /**
     * Internal utility to get the default RSE launcher port
     *
     * @param launcherType the server launcher type to obtain the default port for
     * @return the default port for the given launcher type
     */
    private static int getDefaultRSELauncherPort(int launcherType)
    {
        // Only launcher types 10 and 20 have a default here. Every other type returns 0, which the
        // modify path then sends as the port.
        int defaultPort = 0;
        if(launcherType == 10)
            //REXEC --> 512
            defaultPort = 512;
        else if(launcherType == 20)
            //SSH--> 22
            defaultPort = 22;
        
        return defaultPort;
    }
    
    /**
     * Internal utility to concatenate the filter strings list into a single semicolon-delimited 
     * string
     * @param filterStrings to convert
     * @return semicolon delimited string representation of the input filter strings
     */
    private static String concatFilterStrings(ArrayList<String> filterStrings)
    {
        // Each string is followed by a semicolon, including the last one. ["A", "B"] becomes
        // "A;B;", and an empty list gives "". A null list throws NullPointerException on
        // iterator(). The name-based AddFilterString overloads therefore need a non-null list;
        // only the filter-based overload skips the request when the list is null.
        StringBuffer concatString = new StringBuffer();
        //concat ALL filter strings into a single semicolon-delimited filter string to use for the add
        Iterator<String> iterator = filterStrings.iterator();
        while(iterator.hasNext())
        {
            concatString.append(iterator.next());
            concatString.append(";"); //$NON-NLS-1$
        }
        
        return concatString.toString();
    }
}
