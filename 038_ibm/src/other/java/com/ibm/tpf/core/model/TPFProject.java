package com.ibm.tpf.core.model;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.QueryValidFilterNameDialog;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceEntityResolver;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.ui.TPFEditorFileOpenUserExit;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.core.util.ProjectBuildListItemFileExtensionComparator;
import com.ibm.tpf.core.util.ProjectBuildListItemIndexComparator;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.HostNameComparor;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;

public class TPFProject extends AbstractTPFMenuEditorResource {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";
	private TPFProjectRoot root;
	protected IProject baseIProject;
	private ConnectionPath remoteWorkingDir;
	private int connectionType;
	private boolean ignore_resource_delta_changes = false;
	protected Vector filters; // TPFProjectFilters
	private File projectFile;

	public Vector buildList = null;
	
	private String tpfhlasmInitialCommands = null;
	private String tpfcppInitialCommands = null;


	public TPFProject(IProject project) {
		this.setBaseIResource(project);
		setIsLocal(true);
		this.setRoot(TPFProjectRoot.getInstance());
		// Order matters: the base project must be set before synchronize() refreshes it, and
		// filters must be loaded by synchronize() before cleanConflictsFromChildFilters() calls
		// getChildren(), which reads the filter vector.
		this.synchronize();
		cleanConflictsFromChildFilters();
	}

	public TPFProjectRoot getRoot() {
		return root;
	}

	public void setRoot(TPFProjectRoot aRoot) {
		root = aRoot;
	}

	public void setBaseIProject(IProject aBaseIProject) {
		baseIProject = aBaseIProject;
	}

	public AbstractTPFRootResource[] getChildren() {

		// Returns a snapshot array, so later changes to the filter vector are not reflected in it.
		// The filters must already be loaded, or this throws on a null vector.
		AbstractTPFRootResource[] children = new AbstractTPFRootResource[filters.size()];
		return (AbstractTPFRootResource[]) filters.toArray(children);

	}

	public void synchronize() {
		
		loadFilters();
		// Clearing the cache makes the next getBuildList() rebuild it from the freshly loaded
		// filters instead of keeping items tied to filters that were replaced.
		buildList = null; // the build list is deleted upon sync
		try {
			baseIProject.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		setIsSynchronized(true);
	}

	public TPFProject getParentTPFProject() {
		return this;
	}
	
	public void setParentTPFProject(TPFProject parentProject) {
		// this is linked to itself
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return baseIProject.getName();

	}

	public IResource getBaseIResource() {
		return baseIProject;
	}

	public int getType() {
		return 1;
	}

	/**
	 * Locations for formatters/editors are for the entire map
	 */
	public int getLocationMask() {
		return 1;
	}

	public Object load(String id, String name) {
		Object obj = null;
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setHostname(this.getHostName());
		idObj.setPropertyID(id);
		// using this method the name must be the same name that
		// goes with the id in the
		// PersistenceManager
		obj = checkRadio(name, idObj);
		return obj;

	}

	public Object loadMenu(String id, String name) {
		Object obj = null;
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setPropertyID(id);
		obj = getPersistenceManager().get(idObj, name);
		return obj;
	}

	private Object checkRadio(String name, IDObject idObj) {
		// if radio button settings are set to workspace level
		// - check radio button settings on the workspace and
		// grab the specified data
		// else use the data stored in the project file
		Object obj;

		// A missing radio setting counts as project level. A setting naming neither project nor
		// workspace falls through to the system level.
		Vector results = getPersistenceManager().lookupID(idObj);
		Object radio = null;
		if (results != null) {
			Object objToGet = null;
			if (results.size() > 0)
				objToGet = (IDObject) results.elementAt(0);
			else
				objToGet = idObj;
			if (objToGet != null) {
				radio = getPersistenceManager().get(idObj, "Project_Buttons_Level_Select");
			}

		}
		boolean projectLevelSetting = false;
		boolean workspaceLevelSetting = false;
		if (radio == null) {
			projectLevelSetting = true;
		} else {
			if (contains((Vector) radio, "Project_Button_Level_Project")) {
				projectLevelSetting = true;
			} else if (contains((Vector) radio, "Project_Button_Level_Workspace")) {
				workspaceLevelSetting = true;
			}
		}

		if (projectLevelSetting) {
			obj = getPersistenceManager().get(idObj, name);
		} else if (workspaceLevelSetting) {
			// Workspace preferences are not per host, so the host name is cleared before the
			// lookup.
			idObj.setProj(false);
			idObj.setHostname(null);
			obj = PreferencePersistenceManager.getInstance().get(idObj, name);
		} else {
			// this is the system level basically
			idObj.setProj(false);
			obj = SystemPersistenceManager.getInstance().get(idObj, name);
		}
		return obj;
	}
	

	
	private Object checkRadioForList(String name, IDObject idObj) {
		// if radio button settings are set to workspace level
		// - check radio button settings on the workspace and
		// grab the specified data
		// else use the data stored in the project file
		Object obj;

		Vector results = getPersistenceManager().lookupID(idObj);
		// The level selection is read from the first stored ID matching this one, or from this ID
		// when none match.
		Object radio = getPersistenceManager().get((results.size() > 0) ? (IDObject) results.elementAt(0) : idObj, "Project_Buttons_Level_Select");

		if ((radio != null && contains((Vector) radio, "Project_Button_Level_Project")) || radio == null) {
			obj = getPersistenceManager().getList(idObj, name);
		} else if ((radio != null && contains((Vector) radio, "Project_Button_Level_Workspace"))) {
			idObj.setProj(false);
			idObj.setHostname(null);
			obj = PreferencePersistenceManager.getInstance().getList(idObj, name);
		} else {
			// this is the system level basically
			idObj.setProj(false);
			obj = SystemPersistenceManager.getInstance().getList(idObj, name);
		}
		return obj;
	}

	public void save(String id, String name, Object value) {
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setPropertyID(id);
		ProjectPersistenceManager persistenceMgr = getPersistenceManager();
		// Writes straight to project.xml, so every call to save costs a file write.
		persistenceMgr.set(idObj, name, value, null, null);
		persistenceMgr.saveToFile();
	}

	/**
	 * Returns true if any entry of the vector is a vector whose first element
	 * equals the given string.
	 *
	 * @param vector
	 * @param string
	 * @return
	 */
	private boolean contains(Vector vector, String string) {
		// Each entry must itself be a non-empty Vector; only its first element is compared.
		for (int i = 0; i < vector.size(); i++) {
			if (((Vector) vector.elementAt(i)).elementAt(0).equals(string)) {
				return true;
			}
		}
		return false;
	}

	public IPath getLocation() {
		return baseIProject.getLocation();
	}

	public String getName() {
		return this.baseIProject.getName(); 
	}
	
	public void setName(String s) {
		name = s;
	}

	/**
	 * @see com.ibm.tpf.core.model.AbstractTPFResource#isRemote()
	 */
	public boolean isRemote() {
		return false;
	}

	public File getProjectFile() {
		if (projectFile == null) {
			// Cached after the first call, so the path stays that of the project location at that
			// time.
			projectFile = baseIProject.getLocation().append("/project.xml").toFile();
		}
		return projectFile;
	}
	
	public AbstractTPFMenuEditorResource[] getFileChildren() {
		Vector fileChildrenVector = new Vector();	
		AbstractTPFMenuEditorResource[] fileChildrenArray = new AbstractTPFMenuEditorResource[0];	
	
		for (int i=0;i<filters.size();i++)
		{
			TPFProjectFilter currFilter = (TPFProjectFilter)filters.elementAt(i);
			fileChildrenVector.addAll(currFilter.getFileChildren());
		}
		
		if (fileChildrenVector != null) {
			fileChildrenArray = new AbstractTPFMenuEditorResource[fileChildrenVector.size()];
			fileChildrenVector.copyInto(fileChildrenArray);
		} 
		return fileChildrenArray;
	}

	public ProjectPersistenceManager getPersistenceManager() {
		// The manager is one shared instance. Each call points it at this project's file, so fetch
		// it right before use instead of keeping it across calls for other projects.
		ProjectPersistenceManager persistenceManager = ProjectPersistenceManager.getInstance();
		persistenceManager.setResource(this.getProjectFile());
		return persistenceManager;
	}

	private void getPersistedRemoteWorkingDir() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.project.remote.working.dir");
		idObj.setProj(false);
		
		ProjectPersistenceManager projManager = this.getPersistenceManager();
		
		// consists of host;userid;path;filter; so get it and reconstruct it
		String hostName = (String) projManager.get(idObj, "host");
		String userId = (String) projManager.get(idObj, "userid");
		String path = (String) projManager.get(idObj, "path");
		String filter = (String) projManager.get(idObj, "filter");
		
		// Host, path and filter are all required; the user ID may be missing. If any required
		// value is absent, the working directory stays null and is looked up again on the next
		// get.
		if (hostName != null && path != null && filter != null) {
			ConnectionPath remotePath = new ConnectionPath(path, filter, hostName, userId);
			this.remoteWorkingDir = remotePath;
		}

	}

	/**
	 * Loads filters from the project's folders that contain a filter.xml file
	 */
	public void loadFilters() {
		Vector newFilters = new Vector();
		IProject parentProject = (IProject)this.getParentTPFProject().getBaseIResource();
		// If members() fails, the loop sees no folders and the project ends up with no filters.
		IResource[] members = new IResource[0];
		try {
			members = ((IContainer)parentProject).members();
		} catch (CoreException e) {
			// ignore, members will have a length of 0
		}

		for (int i = 0; i < members.length; i++) {
			IResource member = members[i];
			// Only top-level folders that hold a filter.xml become filters.
			if (member.getType() == IResource.FOLDER) {
				IFolder folder = (IFolder)member;
				IFile filterPersistenceFile = folder.getFile("/filter.xml");
				if (filterPersistenceFile.exists()) {
					int filterIndex = checkIfFilterExists(folder);
					if (filterIndex!= -1) {
						// An existing filter object is reused and rebased on the folder, so its
						// loaded state survives a resync.
						TPFProjectFilter existingFilter = (TPFProjectFilter)filters.elementAt(filterIndex);
						existingFilter.setBaseIResource(folder);
						newFilters.addElement(existingFilter);
					} else {
						try {
							TPFProjectFilter newFilter = new TPFProjectFilter(member.getName(), this);
							// don't want to add it a second time - if one exists
							if (!newFilters.contains(newFilter)) {
								newFilters.addElement(newFilter);
							}
						} catch (Exception e) {
							// display dialog to user here
							Util.handleExceptionWithPopUp(null, "TPFC3072", new String[]{folder.getName()}, e);
						}
					}
				}
			}
		}

		// The vector is replaced as a whole, so filters whose folders are gone drop out.
		filters = newFilters;
	}

	private int checkIfFilterExists(IFolder folder) {
		int filterIndex = -1;
		// Filters are null during the first load from the constructor, so every folder then yields
		// a new filter.
		if (filters != null) {
			for (int i = 0; i < filters.size(); i++) {
				TPFProjectFilter filter = ((TPFProjectFilter)filters.elementAt(i));
				if (filter != null) {
					// Matches by the filter's own equals against the folder, not by name.
					if (filter.equals(folder)) {
						filterIndex = i;
						break;
					}
				}
			}
		}
		return filterIndex;
	}

	/**
	 * @return Returns the filters.
	 */
	public Vector getFilters() {
		return filters;
	}

	/**
	 * @param name
	 * @return Returns the filter by name
	 */
	public TPFProjectFilter getFilterByName(String name) {
		for (int i = 0; i < filters.size(); i++) {

			TPFProjectFilter filter = (TPFProjectFilter) filters.elementAt(i);
			if (filter.getName().equals(name)) {
				return filter;
			}
		}
		return null;
	}
	
	/**
	 * removes the filter by name from the in-memory list of filters
	 * without deleting it from the persisted tree.
	 * @param name of filter to remove
	 */
	public void removeFilterByName(String name) {
		for (int i = 0; i < filters.size(); i++) {
			TPFProjectFilter filter = (TPFProjectFilter)filters.elementAt(i);
			// Compares the filter to the name through the filter's equals.
			if (filter.equals(name)) {
				filters.remove(i);
			}
		}
	}

	/**
	 * @return Returns a vector of the names of the filters belonging to this project.
	 */
	public Vector getFilterNames() {
		Vector filterNames = new Vector();
		for (int i = 0; i < filters.size(); i++) {
			TPFProjectFilter filter = (TPFProjectFilter) filters.elementAt(i);
			filterNames.addElement(filter.getName());
		}
		return filterNames;
	}

	/**
	 * @param filters
	 *            The filters to set.
	 */
	public void setFilters(Vector filters) {
		this.filters = filters;
	}

	/**
	 * @param filter
	 *            The filter to set.
	 */
	public void addFilter(TPFProjectFilter filter) {
		// A null filter is ignored.
		if (filter != null) {
			filters.addElement(filter);
		}
	}
	
	/**
	 * Adds a filter based on the resource specified, and then synchronizes it
	 * @param folder - the folder resource for the filter where filter persistence "filter.xml" resides
	 * @return previously synchronized filter if it exists, new filter if it didn't
	 */
	public TPFProjectFilter addFilter(IFolder folder) {
		TPFProjectFilter tpfFilter = null;
		int filterIndex = checkIfFilterExists(folder);
		if (filterIndex != -1) {
			tpfFilter = (TPFProjectFilter)filters.elementAt(filterIndex);
			// Only a newly created filter is synchronized; a known one just gets the new folder.
			tpfFilter.setBaseIResource(folder);  // don't need to call synchronize
		} else {
			tpfFilter = new TPFProjectFilter(folder, this);
			tpfFilter.synchronize();
			addFilter(tpfFilter);
		}
		return tpfFilter;
	}
	
	/**
	 * Searches for a previously synchronized filter based on old resource and sets the new resource as its base
	 * @param oldResource - that filter for the oldResource to be replaced
	 * @param newResource - the folder resource for the filter where filter persistence "filter.xml" resides
	 * @return previously synchronized filter if it exists, null if it didn't
	 */
	public TPFProjectFilter replaceFilter(IFolder oldResource, IFolder newResource) {
		TPFProjectFilter tpfFilter = null;
		int filterIndex = checkIfFilterExists(oldResource);
		if (filterIndex != -1) {
			tpfFilter = (TPFProjectFilter)filters.elementAt(filterIndex);
			tpfFilter.setBaseIResource(newResource);  // don't need to call synchronize
		}
		return tpfFilter;
	}

	public AbstractTPFRootResource getParent() {
		// always returns null as there is not parent
		return null;
	}

	public void setParent(AbstractTPFRootResource parent) {
		this.parent = parent;
	}

	public void setBaseIResource(IResource resource) {
		this.baseIProject = (IProject) resource;
		this.setName(resource.getName());
	}

	public TPFProjectFilter getParentFilter() {
		return null;
	}

	public void setParentFilter(TPFProjectFilter parentFilter) {
		// do nothing
	}
	
	public void setParentFilterString(ConnectionPath parentFilterString) {
		// do nothing
	}

	public ConnectionPath getRemoteWorkingDir() {
		if (this.remoteWorkingDir == null) {
			this.getPersistedRemoteWorkingDir();
		}
		return remoteWorkingDir;
	}
	
	public void setRemoteWorkingDir(ConnectionPath workingDir) {
		this.remoteWorkingDir = workingDir;
		persistWorkingDirectory();
	}
	

	/**
	 * Persist the working directory;
	 */
	private void persistWorkingDirectory() {
		// persist to file
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.project.remote.working.dir");

		ProjectPersistenceManager persistenceMgr = this.getPersistenceManager();
		
		if (remoteWorkingDir != null) {
			persistenceMgr.set(idObj, "host", remoteWorkingDir.getRemoteSystemName(), null, null);
			persistenceMgr.set(idObj, "userid", remoteWorkingDir.getUserID(), null, null);
			persistenceMgr.set(idObj, "path", remoteWorkingDir.getPath(), null, null);
			persistenceMgr.set(idObj, "filter", remoteWorkingDir.getFilter(), null, null);
		} else {
			// A null directory removes all four stored keys instead of writing nulls.
			persistenceMgr.deleteAll(idObj);
		}
		persistenceMgr.saveToFile();
	}
	
	public String getInitialTPFHLAsmLPEXCommands() {
		if (this.tpfhlasmInitialCommands == null) {
			// A missing stored value becomes "" and is cached, so the file is read only once per
			// project object.
			this.tpfhlasmInitialCommands = this.getPersistedInitialTPFHLAsmLPEXCommands();
		}
		return tpfhlasmInitialCommands;
	}
	
	public void setInitialTPFHLAsmLPEXCommands(String allCommands) {
		this.tpfhlasmInitialCommands = allCommands;
		// The commands are stored before editors are refreshed with them.
		persistInitialTPFHLAsmLPEXCommands();
		TPFEditorFileOpenUserExit.refreshHLAsmPropertiesForProject(this);
	}
	
	private void persistInitialTPFHLAsmLPEXCommands() {
		// persist to file
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.HLAsm.Initial.Commands");

		ProjectPersistenceManager persistenceMgr = this.getPersistenceManager();
		
		if (tpfhlasmInitialCommands != null) {
			persistenceMgr.set(idObj, "com.ibm.tpf.core.HLASM Initial Commands", tpfhlasmInitialCommands, null, null);
		} else {
			persistenceMgr.deleteAll(idObj);
		}
		persistenceMgr.saveToFile();
	}
	
	private String getPersistedInitialTPFHLAsmLPEXCommands() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.HLAsm.Initial.Commands");
		idObj.setProj(false);
		
		ProjectPersistenceManager projManager = this.getPersistenceManager();
		
		String result = (String) projManager.get(idObj, "com.ibm.tpf.core.HLASM Initial Commands");
		
		if (result == null) {
			result = "";
		}
		return result;
	}
	
	public String getInitialTPFCPPLPEXCommands() {
		if (this.tpfcppInitialCommands == null) {
			// A missing stored value becomes "" and is cached, so the file is read only once per
			// project object.
			this.tpfcppInitialCommands = this.getPersistedInitialTPFCPPLPEXCommands();
		}
		return tpfcppInitialCommands;
	}
	
	public void setInitialTPFCPPLPEXCommands(String allCommands) {
		this.tpfcppInitialCommands = allCommands;
		// The commands are stored before editors are refreshed with them.
		persistInitialTPFCPPLPEXCommands();
		TPFEditorFileOpenUserExit.refreshTPFCPPPropertiesForProject(this);
	}
	
	private void persistInitialTPFCPPLPEXCommands() {
		// persist to file
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.TPFCppC.Initial.Commands");

		ProjectPersistenceManager persistenceMgr = this.getPersistenceManager();
		
		if (tpfcppInitialCommands != null) {
			persistenceMgr.set(idObj, "com.ibm.tpf.core.TPF C_CPP Initial Commands", tpfcppInitialCommands, null, null);
		} else {
			persistenceMgr.deleteAll(idObj);
		}
		persistenceMgr.saveToFile();
	}
	
	private String getPersistedInitialTPFCPPLPEXCommands() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.TPFCppC.Initial.Commands");
		idObj.setProj(false);
		
		ProjectPersistenceManager projManager = this.getPersistenceManager();
		
		String result = (String) projManager.get(idObj, "com.ibm.tpf.core.TPF C_CPP Initial Commands");
		
		if (result == null) {
			result = "";
		}
		return result;
	}
	
	public void setBuildList(Vector buildList) {
		this.buildList = buildList;
		this.persistBuildList();
	}
	
	public Vector getBuildList() {
		if (this.buildList == null) {
			this.loadPersistedBuildList();
		}
		return this.buildList;
	}
	
	public void loadPersistedBuildList() {
		buildList = new Vector();		
		AbstractTPFRootResource[] filters = getChildren();
		for (int i=0; i < filters.length;i++) {
			TPFProjectFilter filter = (TPFProjectFilter)filters[i];
			buildList.addAll(filter.getPersistedBuildListItems());
		}
		// Items are sorted by their stored index and then renumbered from zero to close gaps;
		// stored indices 2, 5 and 9 become 0, 1 and 2.
		Collections.sort(buildList, new ProjectBuildListItemIndexComparator());
		for (int i=0; i < buildList.size();i++) {
			BuildListItem item = (BuildListItem)buildList.elementAt(i);
			item.setBuildIndex(i);	
		}

	}
	
	/**
	 * Builds a fresh list from the current filter content; it is neither persisted nor assigned to
	 * buildList here.
	 */
	public Vector createBuildListFromContent(){
		Vector newBuildList = new Vector();
		// Refreshed first so the items built below see current default actions.
		PreferencesUtil.refreshDefaultActionsMap();
		AbstractTPFRootResource[] filters = getChildren();
		for (int i=0; i < filters.length;i++) {
			TPFProjectFilter filter = (TPFProjectFilter)filters[i];
			newBuildList.addAll(filter.getBuildListItems());
		}
		// Ordered by file extension, then numbered 0 to n-1 in that order.
		Collections.sort(newBuildList, new ProjectBuildListItemFileExtensionComparator());
		for (int i=0; i < newBuildList.size();i++) {
			BuildListItem item = (BuildListItem)newBuildList.elementAt(i);
			item.setBuildIndex(i);
		}
				
		return newBuildList;
	}
	
	/**
	 * @return Returns the connection type.
	 */
	public int getConnectionType() {
		return connectionType;
	}
	
	/**
	 * @param connectionType The connection type to set.
	 */
	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		// Equality is by project name and matches either a TPFProject or an IProject.
		boolean equal = false;
		if (o != null && o instanceof TPFProject) {
			TPFProject o_project = (TPFProject) o;
			// compare the names of the projects to see if they are equal  
			if (o_project.getName().equals(this.getName())) {
				equal = true;
			}
		} else if (o != null && o instanceof IProject) {
			IProject project = (IProject)o;
			if (project.getName().equals(this.getName())) {
				equal = true;
			}
		}
		return equal;
	}

	/**
	 * always returns null for a project
	 */
	public String getUserID() 
	{
		String userID = null;
		return userID;
	}

	/**
	 * always returns null for a project
	 */
	public String getHostName() 
	{
		String hostName = null;
		return hostName; 
	}
	
	public SystemMessage addBuildItem(TPFFile file) {
		// Reloads from storage so the new item is added to the persisted list rather than to a
		// cached one.
		this.loadPersistedBuildList();  // forcing a load
		SystemMessage msg = BuildListUtil.addToBuildList(this.buildList, file);
		this.persistBuildList();
		return msg;
	}

	/**
	 * buildList must not be null. Each item is renumbered to its list position and written through
	 * its own parent filter, so items from several filters are saved separately.
	 */
	public void persistBuildList() {
		for (int i=0; i < this.buildList.size();i++) {
			BuildListItem buildItem = (BuildListItem)this.buildList.elementAt(i);	
			buildItem.setBuildIndex(i); // revalidate the build ids
			buildItem.getParentFilter().persistBuildItem(buildItem);
		}
	}
	
	public void refreshFromRemote() {
		synchronize();
		AbstractTPFRootResource[] children = getChildren();
		for (int i=0; children != null && i<children.length; i++) {
			if (children[i] instanceof TPFProjectFilter && children[i].hasCreatedChildren()) {
				((TPFProjectFilter)children[i]).refreshFromRemote();

			}
		}
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(this);
	}
	
	/*
	 * Loads the value from the specified system profile
	 */
	public Object load(String host, String id, String name) {
		// With a host, the host-specific project setting is read through the level selection.
		if (host != null) {
			IDObject idObj = new IDObject();
			idObj.setProj(true); // it's a project
			idObj.setHostname(host);
			idObj.setPropertyID(id); 
			return checkRadio(name, idObj);
		}else {
			// Without a host, String values are expanded by the engine with this project as the
			// selection.
			Object obj = load(id, name);
			if(obj instanceof String){
				return TPFCorePlugin.getEngine().parse((String) obj, new StructuredSelection(this), null);
			}
			else{
				return obj;
			}
		}
	}
	
	public Object loadList(String host, String id, String name) {
		if (host != null) {
			IDObject idObj = new IDObject();
			idObj.setProj(true); // it's a project
			idObj.setHostname(host);
			idObj.setPropertyID(id); 
			// With a host, the value is read as a list.
			return checkRadioForList(name, idObj);
		}else {
			// Without a host, this takes the same single-value path as load, not a list lookup.
			Object obj = load(id, name);
			if(obj instanceof String){
				return TPFCorePlugin.getEngine().parse((String) obj, new StructuredSelection(this), null);
			}
			else{
				return obj;
			}
		}
	}

	/**
	 * check if the local filter name is valid
	 * @param proposed_name - the name to check
	 * @return null if the name is no good, the name to use if it is good
	 */
	public String checkAndQueryValidFilterName(String proposed_name) 
	{
		FilterNameValidator name_validator = new FilterNameValidator(filters);
		SystemMessage current_error = name_validator.validate(proposed_name);
		String valid_name = null;
		// A valid name is returned unchanged without a dialog; a cancelled dialog returns null.
		if (current_error != null)
		{
			Shell shell = TPFCorePlugin.getActiveWorkbenchShell();
			QueryValidFilterNameDialog name_dialog = new QueryValidFilterNameDialog(shell, proposed_name, filters);
			int answer = name_dialog.open();
			if (answer == Window.OK)
			{
				valid_name = name_dialog.getValidName();
			}
		}
		else
		{
			valid_name = proposed_name;
		}
		return valid_name;
	}
	
	/**
	 * true if the resource changed events caused by creating, copying, moving and deleting
	 * resources should be ignored. The default is false
	 */
	public boolean ignoreResourceDeltaEvents()
	{
		return ignore_resource_delta_changes;
	}

	public void setIgnoreResourceDeltaEvents(boolean ignore)
	{
		ignore_resource_delta_changes = ignore;
	}
	
	public boolean hasCreatedChildren()
	{
		// True once filters are loaded, even if there are none.
		if (filters != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private void cleanConflictsFromChildFilters()
	{	
		AbstractTPFRootResource[] child_filters = getChildren();
		for (int i = 0; child_filters != null && i < child_filters.length; i++)
		{
			if (child_filters[i] instanceof TPFProjectFilter)
			{
				TPFProjectFilter next_project_filter = (TPFProjectFilter)child_filters[i];
				next_project_filter.validateAndUpdateFilterStrings();
			}			
		}
	}
	
	public Date getLastModificationDate()
	{
		Date last_modified = null;
		File localFile = getBaseIResource().getLocation().toFile();
		// Returns null when the project folder no longer exists on disk.
		if (localFile.exists())
		{
			last_modified = new Date(localFile.lastModified());
		}
		return last_modified;
	}
	
	public static boolean isValidProjectOrFilterXMLInFile(ConnectionPath file_name, boolean writeToGUI)
	{
		boolean is_valid = false;
		// The path must name an existing file, not a folder.
		boolean IS_FOLDER = false;
		boolean MUST_EXIST = true;
		LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(file_name, IS_FOLDER, MUST_EXIST);
		ISupportedBaseItem base_item = find_result.getResult();
		if (base_item != null)
		{
			IFile local_replica = base_item.getLocalReplica();
			// Without a local replica the file cannot be read, so the result is false.
			if (local_replica != null)
			{				
				File xml_content = new File(local_replica.getLocation().toOSString());
				is_valid = isValidProjectOrFilterXML(xml_content);
			}
		}
		return is_valid;
	}	
	
	
	/**
	 * True only if the file exists and parses to a document; any exception is traced and gives
	 * false.
	 */
	protected static boolean isValidProjectOrFilterXML(File xml_for_project_or_filter)
	{		
		boolean valid_structure = false;
		if (xml_for_project_or_filter != null && xml_for_project_or_filter.exists())
		{
			try
			{
				// The next step is to read in this XML document.
				String do_writing_message = ExtendedString.substituteOneVariableInError(
						"START: Using the XML Document builder to read the file '{0}'.", 
						xml_for_project_or_filter);
				TPFCorePlugin.writeTrace(TPFProject.class.getName(), do_writing_message,
						300, Thread.currentThread());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setIgnoringElementContentWhitespace(true);
				// Validation is on, so the parser resolves the document's DTD through the
				// persistence entity resolver.
				dbf.setValidating(true);
				DocumentBuilder db = dbf.newDocumentBuilder();
				db.setEntityResolver(new PersistenceEntityResolver());
				Document xmlFile;
				// The stream is closed even when parsing throws.
				try (FileInputStream xml_stream = new FileInputStream(xml_for_project_or_filter))
				{
					xmlFile = db.parse(xml_stream);
				}
				
				if (xmlFile != null)
				{
					valid_structure = true;
					do_writing_message = ExtendedString.substituteOneVariableInError(
							"Done: Using the XML Document builder to read the file '{0}'.  The file was successfuly read.", 
							xml_for_project_or_filter);
					TPFCorePlugin.writeTrace(TPFProject.class.getName(), do_writing_message,
							300, Thread.currentThread());
				}
				else
				{
					do_writing_message = ExtendedString.substituteOneVariableInError(
							"Done: Using the XML Document builder to read the file '{0}'.  The file was NOT read and is NULL.", 
							xml_for_project_or_filter);
					TPFCorePlugin.writeTrace(TPFProject.class.getName(), do_writing_message,
							275, Thread.currentThread());
				}
			}
			catch(Exception e)
			{
				String error_message = ExtendedString.substituteOneVariableInError(
					"Caught an exceptions while reading the file '{0}'.  Exception is: ", 
					xml_for_project_or_filter) + e.getMessage();
				TPFCorePlugin.writeTrace(TPFProject.class.getName(), error_message, 275, Thread.currentThread());
			}
		}
		
		return valid_structure;
	}
	
	/**
	 * @return the remoteWorkingDir
	 */
	public ConnectionPath getProjectWorkingDirectory() {
		// Unlike getRemoteWorkingDir, this does not load the persisted value, so it may be null.
		return remoteWorkingDir;
	}

	public ISupportedBaseItem getBaseRepresentation()
	{
		return null;
	}		

	/**
	 * @return true if the project has any filters which are in disconnect mode (and therefore their children may be in it as well)
	 */
	public boolean hasDisconnectedChildren()
	{
		boolean has_disconnected_children = false;
		// The filters are scanned only when some system is disconnected.
		if (DisconnectModeStatusManager.areAnySystemsDisconnected())
		{
			AbstractTPFRootResource[] filter_children_resources = getChildren();
			for (int i = 0; filter_children_resources != null && i < filter_children_resources.length; i++)
			{
				if (filter_children_resources[i] instanceof TPFProjectFilter)
				{
					TPFProjectFilter next_filter = (TPFProjectFilter)filter_children_resources[i];
					if (next_filter.hasDisconnectedChildren())
					{
						has_disconnected_children = true;
						// One disconnected filter is enough, so the scan stops there.
						break;
					}
				}
			}
		}
		return has_disconnected_children;
	}

	/**
	 * does nothing for a project
	 * @param userID
	 */
	public void updateUserID(String userID)
	{
		// do nothing
	}


	/**
	 * update the userID used by all filter strings that are on the same host
	 * @param userID
	 * @param hostName
	 */
	public void checkHostAndUpdateUserID(String userID, String hostName)
	{
		for (int i=0;i<filters.size();i++)
		{
			TPFProjectFilter filter = (TPFProjectFilter)filters.elementAt(i);
			Vector filterStrings = filter.getFilterStrings();
			for (int j=0;j<filterStrings.size();j++)
			{
				ConnectionPath filterString = (ConnectionPath)filterStrings.elementAt(j);
				// Host names are compared with HostNameComparor rather than plain string equality.
				if (HostNameComparor.isSameHostName(filterString.getRemoteSystemName(), hostName))
				{
					filterString.setUserID(userID);
				}
			}
			// The strings are written back for every filter, whether or not any of them changed.
			filter.setFilterStrings(filterStrings); // store the changes
		}	
	}


}
