package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.CDZInfoProvider;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.QueryValidFilterNameDialog;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceEntityResolver;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsCPPObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsHLAsmObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ProjectLevelTargetSystemOverridesObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemVariablesBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsObjectComparator;
import com.ibm.tpf.core.targetsystems.util.TargetEnviromentChangesBroadcaster;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.TPFEditorEventListener;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.core.util.ProjectBuildListItemFileExtensionComparator;
import com.ibm.tpf.core.util.ProjectBuildListItemIndexComparator;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.HostNameComparor;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionFilter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class represents a TPF project.<br>
 */
public abstract class TPFContainer extends AbstractTPFMenuEditorResource implements IActionFilter {

	public static final String Copyright = "\u00a9 Copyright Sample Vendor 2002, 2016.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Remote root
	 */
	private TPFProjectRoot root;
	/**
	 * The workspace project this container wraps; it is set through setBaseIResource in the
	 * constructor and backs the name, location, project file and children, so most methods expect
	 * it to be non-null.
	 */
	protected IProject baseIProject;
	/**
	 * Cached remote working directory; null means not yet read, and getRemoteWorkingDir then tries
	 * the persisted host, userid, path and filter values.
	 */
	private ConnectionPath remoteWorkingDir;
	/**
	 * Cached remote home directory, loaded lazily by getRemoteHomeDir in the same way as the
	 * working directory.
	 */
	private ConnectionPath remoteHomeDir;
	private int connectionType;
	/**
	 * Only stored and returned here; whoever handles resource change events reads it through
	 * ignoreResourceDeltaEvents to decide whether to skip them.
	 */
	private boolean ignore_resource_delta_changes = false;
	/**
	 * External build list control file.
	 */
	private ConnectionPath externalControlFile;
	/**
	 * External build list config file.
	 */
	private ConnectionPath externalConfigFile;
	/**
	 * External build list load file.
	 */
	private ConnectionPath externalLoadFile;
	/**
	 * External descriptor load file.
	 */
	private ConnectionPath externalDescriptorLoadFile = null;
	/**
	 * Filters under this project.
	 */
	private Vector<TPFProjectFilter> filters;
	/**
	 * Recomputed on every getProjectFile call as project.xml under the project location; it keeps
	 * its last value if the location later becomes null.
	 */
	private File projectFile;
	/**
	 * Public, so other code can read or replace the list directly; persistBuildList renumbers the
	 * items by their position in it.
	 */
	public Vector<BuildListItem> buildList = null;
	/**
	 * Initial TPF HLAsm LPEX commands.
	 */
	private String tpfhlasmInitialCommands = null;
	/**
	 * Initial TPF CPP LPEX commands.
	 */
	private String tpfcppInitialCommands = null;
	/**
	 * Name of the current target system.
	 */
	protected String currentTargetSystemName = null;
	/**
	 * Vector of applicable target systems.
	 */
	private volatile Vector<String> applicableTargetSystemNames = null;
	/**
	 * Name of the current build and link building block.
	 */
	private String currentBuildAndLinkOptionsName = null;
	/**
	 * Name of the current load building block.
	 */
	private String currentLoadOptionsName = null;
	/**
	 * Name of the current make tpf options building block.
	 */
	private String currentMakeTPFOptionsName = null;
	/**
	 * Name of the current make options building block.
	 */
	private String currentMakeOptionsName = null;
	/**
	 * Last used IP
	 */	
	private String lastUsedIP = null;
	
	/**
	 * Cached file content of the make TPF configuration file
	 */
	private TPFMakeConfigurationFileContentObject cfgFileContent;
	
	/**
	 * Creates a TPFContainer.<br>
	 * 
	 * @param project project
	 */
	public TPFContainer(IProject project) {
		// Delegates with sync true, so a new container reads its persisted state and scans its
		// folders straight away.
		this(project, true);
	}

	/**
	 * With sync false only the resource, local flag and root are set; filters stays null, so
	 * methods that walk the filter list, such as getFilterByName or addFilter, need synchronize to
	 * have run first.
	 */
	public TPFContainer(IProject project, boolean sync) {
		// Must come first: it casts the project into baseIProject and copies its name, and
		// everything below reads baseIProject.
		setBaseIResource(project);
		setIsLocal(true);
		setRoot(TPFProjectRoot.getInstance());

		if (sync) {
			// Points the shared persistence manager at this project's project.xml, with migration
			// on, before any value is read; the returned manager is not kept.
			getPersistenceManager();
			// Reads the external make files and descriptor load file before the filters and target
			// systems are loaded.
			loadExternalValues();
			synchronize();
			// Runs last, so the child filters whose strings it validates are those present after
			// the reload.
			cleanConflictsFromChildFilters();
		}
	}

	/**
	 * Reads the three external make file paths and the descriptor load file from project-level
	 * properties; each field is set only when its stored value exists, so a missing key leaves the
	 * field as it was (null on a new container). The make files are rebuilt from their absolute
	 * names alone, with no filter, host or user, while the descriptor file needs host, path and
	 * filter, and its userid may be missing.
	 */
	private void loadExternalValues() {
		IDObject idObj = new IDObject();
		// Project-level key; the same IDObject is reused for every read below, with only the
		// property ID changed between them.
		idObj.setProj(true);

		idObj.setPropertyID("com.ibm.tpf.core.make.build.list"); //$NON-NLS-1$
		// Fetched once and reused for all four groups of reads; only the descriptor reads below
		// take the manager's lock.
		final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
		String eControlFile = (String) persistenceMgr.get(idObj,
				"TPF_Make_Build_List_Ext_Cntl_File"); //$NON-NLS-1$
		if (eControlFile != null) {
			externalControlFile = new ConnectionPath(
					eControlFile, null, null, null);
		}

		idObj.setPropertyID("com.ibm.tpf.core.make.config"); //$NON-NLS-1$
		String eConfigFile = (String) persistenceMgr.get(idObj,
				"TPF_Make_Config_Ext_Config_File"); //$NON-NLS-1$
		if (eConfigFile != null) {
			externalConfigFile = new ConnectionPath(
					eConfigFile, null, null, null);
		}

		idObj.setPropertyID("com.ibm.tpf.core.make.load.list"); //$NON-NLS-1$
		String eLoadFile = (String) persistenceMgr.get(idObj,
				"TPF_Make_Load_List_Ext_Load_File"); //$NON-NLS-1$
		if (eLoadFile != null) {
			externalLoadFile = new ConnectionPath(eLoadFile,
					null, null, null);
		}

		idObj.setPropertyID("com.ibm.tpf.core.descriptor.load.file"); //$NON-NLS-1$
		synchronized (persistenceMgr) {
			final String hostName = (String) persistenceMgr.get(idObj,
					"host"); //$NON-NLS-1$
			final String userID = (String) persistenceMgr.get(idObj,
					"userid"); //$NON-NLS-1$
			final String path = (String) persistenceMgr.get(idObj,
					"path"); //$NON-NLS-1$
			final String filter = (String) persistenceMgr.get(idObj,
					"filter"); //$NON-NLS-1$
			// All three of host, path and filter must be stored, otherwise the descriptor file
			// stays as it was.
			if (hostName != null && path != null && filter != null) {
				externalDescriptorLoadFile = new ConnectionPath(path, filter,
						hostName, userID);
			}
		}
	}

	/**
	 * Answer the value of root
	 * 
	 * @return TPFProjectRoot
	 */
	public TPFProjectRoot getRoot() {
		return root;
	}

	/**
	 * Set the value of root
	 * 
	 * @param aRoot value
	 */
	public void setRoot(TPFProjectRoot aRoot) {
		root = aRoot;
	}

	/**
	 * Assign the value to baseIProject
	 * 
	 * @param aBaseIProject The value to assign baseIProject
	 */
	public void setBaseIProject(IProject aBaseIProject) {
		// Sets only the field, unlike setBaseIResource, which also copies the project name.
		baseIProject = aBaseIProject;
	}

	/**
	 * Order: filters first, then the applicable target systems (which also reselects the current
	 * option sets), then the build list is dropped so the next getBuildList reloads it, then the
	 * workspace tree is refreshed. A refresh failure is only printed, and the container is marked
	 * synchronized anyway.
	 */
	public void synchronize() {
		loadChildren();
		loadPersistedApplicableTargetSystemsList();

		buildList = null;
		try {
			// DEPTH_INFINITE refreshes the project and every descendant from the file system; the
			// null monitor means no progress reporting.
			baseIProject.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		setIsSynchronized(true);
	}

	/**
	 * @return TPFContainer
	 */
	public TPFContainer getParentTPFContainer() {
		// A project is its own parent container; setParentTPFContainer below accepts and ignores
		// its argument to match.
		return this;
	}

	/**
	 * @param parentProject TPFContainer
	 */
	public void setParentTPFContainer(TPFContainer parentProject) {
	}

	/**
	 * This method is used to return a String representation of an TPFProject object.<br>
	 * 
	 * @return The name of the baseIResource.
	 */
	public String toString() {
		// Uses the workspace project name, not the name field written by setName.
		return baseIProject.getName();
	}

	/**
	 * Answers an object's resource.
	 * 
	 * @return the associated IResource
	 */
	public IResource getBaseIResource() {
		return baseIProject;
	}

	public IResource getLinkedBaseIResource() {
		// A project has no separate link target, so the linked resource is the project itself.
		return getBaseIResource();
	}

	/**
	 * @return int
	 */
	public int getType() {
		return AbstractTPFRootResource.PROJECT;
	}

	/**
	 * Returns the location mask of this resource.
	 */
	public int getLocationMask() {
		return 1;
	}
	
	/**
	 * @see com.ibm.tpf.core.persistence.PersistenceManager#load
	 */
	public Object load(String id, String name) {
		Object obj = null;
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setHostname(getHostName());
		idObj.setPropertyID(id);
		obj = checkRadio(name, idObj);
		return obj;
	}

	/**
	 * Returns the menu name from the menu options of the current target system.
	 */
	public String loadMenu(String id, String name) {
		// Returns null when there is no current target system or it has no menu options building
		// block; the id argument is not used.
		String menuName = null;
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			MenuOptionsBuildingBlockObject menuOptionsBB = tsObj.getMenuOptionsBB();
			if (menuOptionsBB != null) {
				menuName = menuOptionsBB.getMenu(name);
			}
		}
		return menuName;
	}

	/**
	 * Reads the Project_Buttons_Level_Select value, treated as a Vector of Vectors in which the
	 * first element of each inner vector names a chosen button. No value or the project button
	 * reads from the project file, the workspace button reads workspace preferences with no host,
	 * and any other value reads the system store keeping the host. Example: a selector
	 * [[Project_Button_Level_Workspace]] takes the workspace branch. The IDObject passed in is
	 * changed in place for the last two branches.
	 */
	private Object checkRadio(String name, IDObject idObj) {

		final ProjectPersistenceManager projManager = getPersistenceManager();

		synchronized (projManager) {
			// A null result from lookupID leaves radio null, which selects project level below.
			Vector<IDObject> results = projManager.lookupID(idObj);
			Object radio = null;
			if (results != null) {
				Object objToGet = null;
				if (results.size() > 0) {
					objToGet = results.elementAt(0);
				} else {
					objToGet = idObj;
				}

				if (objToGet != null) {
					radio = projManager.get(idObj, "Project_Buttons_Level_Select"); //$NON-NLS-1$
				}
			}

			boolean projectLevelSetting = false;
			boolean workspaceLevelSetting = false;

			// An absent selector defaults to project level.
			if (radio == null) {
				projectLevelSetting = true;
			} else if (contains((Vector) radio, "Project_Button_Level_Project")) { //$NON-NLS-1$
				projectLevelSetting = true;
			} else if (contains((Vector) radio, "Project_Button_Level_Workspace")) { //$NON-NLS-1$
				workspaceLevelSetting = true;
			}

			Object obj = null;
			if (projectLevelSetting) {
				obj = projManager.get(idObj, name);
			} else if (workspaceLevelSetting) {
				// Workspace preferences are keyed without project or host, so both are cleared
				// before the lookup.
				idObj.setProj(false);
				idObj.setHostname(null);
				obj = PreferencePersistenceManager.getInstance().get(idObj, name);
			} else {
				// The system store lookup keeps the host, so only the project flag is cleared.
				idObj.setProj(false);
				obj = SystemPersistenceManager.getInstance().get(idObj, name);
			}
			return obj;
		}
	}

	/**
	 * Same three-level choice as checkRadio but returns lists through getList. The selector is
	 * read from the first matching stored ID when there is one, otherwise from the key itself, and
	 * lookupID must return a non-null vector here because its size is read directly.
	 */
	private Object checkRadioForList(String name, IDObject idObj) {

		// Get the data
		Vector<IDObject> results = getPersistenceManager().lookupID(idObj);
		Object radio = getPersistenceManager().get(
				results.size() > 0 ? results.elementAt(0) : idObj,
				"Project_Buttons_Level_Select"); //$NON-NLS-1$

		// Figure out what we'll get
		Object obj;
		// Project level wins when the selector is absent or names the project button, the same
		// test as in checkRadio written as one condition.
		if ((radio != null && contains((Vector) radio,
				"Project_Button_Level_Project")) || radio == null) { //$NON-NLS-1$
			obj = getPersistenceManager().getList(idObj, name);
		} else if (radio != null && contains((Vector) radio,
				"Project_Button_Level_Workspace")) { //$NON-NLS-1$
			idObj.setProj(false);
			idObj.setHostname(null);
			obj = PreferencePersistenceManager.getInstance().getList(idObj, name);
		} else {
			idObj.setProj(false);
			obj = SystemPersistenceManager.getInstance().getList(idObj, name);
		}

		return obj;
	}

	/**
	 * Saves a project level property and writes it to the project file.
	 */
	public void save(String id, String name, Object value) {
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setPropertyID(id);

		synchronized (ProjectPersistenceManager.getInstance()) {
			ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			persistenceMgr.set(idObj, name, value, null, null);
			persistenceMgr.saveToFile();
		}
	}

	/**
	 * Overloads save method for Project menu item.
	 */
	public void saveMenu(String id, String name, String value) {
		// Menu values are plain strings, saved through the same path as any other project
		// property.
		save(id, name, value);
	}

	/**
	 * Matches the string only against the first element of each inner vector, so each inner vector
	 * must have at least one element.
	 */
	private boolean contains(Vector<Vector> vector, String string) {
		for (int i = 0; i < vector.size(); i++) {
			if (vector.elementAt(i).elementAt(0).equals(string)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return org.eclipse.core.runtime.IPath
	 */
	public IPath getLocation() {
		// May be null for a project without a local location; getProjectFile guards against that
		// case.
		return baseIProject.getLocation();
	}

	/**
	 * @return java.lang.String
	 */
	public String getName() {
		// Reads the live workspace project name; setName only changes the inherited name field, so
		// the two can differ.
		return baseIProject.getName();
	}

	/**
	 * @param s java.lang.String
	 */
	public void setName(String s) {
		name = s;
	}

	/**
	 * @return false, a project is local
	 */
	public boolean isRemote() {
		return false;
	}

	/**
	 * @return File
	 */
	public File getProjectFile() {
		// Recomputed on each call so the result follows the project's current location; without a
		// location the previous value, null at first, is returned.
		if (baseIProject != null) {
			if (baseIProject.getLocation() != null) {
				projectFile = baseIProject.getLocation().append("/project.xml").toFile(); //$NON-NLS-1$
			}
		}
		return projectFile;
	}

	/**
	 * @return com.ibm.tpf.core.persistence.PersistenceManager
	 */
	private ProjectPersistenceManager getPersistenceManager(boolean isMigrationOn) {
		// ProjectPersistenceManager is one shared instance that is pointed at this project's
		// project.xml on every call. Always fetch it through this method just before use, while
		// holding the instance's lock until the last use, and never keep it across calls, or reads
		// and writes can land in another project's file.
		ProjectPersistenceManager persistenceManager = ProjectPersistenceManager.getInstance();
		// The only caller in this class that passes false is
		// persistApplicableTargetSystemsList(false) from addTargetEnvironmentForV2Import; every
		// other path uses setResource with migration on.
		if (isMigrationOn) {
			persistenceManager.setResource(getProjectFile());
		} else {
			persistenceManager.setResourceWithMigrationOff(getProjectFile());
		}
		return persistenceManager;
	}
	
	/**
	 * @return com.ibm.tpf.core.persistence.PersistenceManager
	 */
	public ProjectPersistenceManager getPersistenceManager() {
		// The public form always uses setResource, with migration on.
		return getPersistenceManager(true);
	}

	/**
	 * Fills remoteWorkingDir only when host, path and filter are all stored; otherwise the field
	 * stays null and the next getRemoteWorkingDir tries again. The lookup key has the project flag
	 * cleared.
	 */
	private void getPersistedRemoteWorkingDir() {

		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.project.remote.working.dir"); //$NON-NLS-1$
		idObj.setProj(false);

		final ProjectPersistenceManager projManager = getPersistenceManager();

		synchronized (projManager) {
			final String hostName = (String) projManager.get(idObj, "host"); //$NON-NLS-1$
			final String userId = (String) projManager.get(idObj, "userid"); //$NON-NLS-1$
			final String path = (String) projManager.get(idObj, "path"); //$NON-NLS-1$
			final String filter = (String) projManager.get(idObj, "filter"); //$NON-NLS-1$
			if (hostName != null && path != null && filter != null) {
				final ConnectionPath remotePath = new ConnectionPath(
						path, filter, hostName, userId);
				this.remoteWorkingDir = remotePath;
			}
		}
	}

	/**
	 * Same read as the working directory but under the home directory property; the userid may be
	 * missing.
	 */
	private void getPersistedRemoteProjectHome() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.project.remote.home.dir"); //$NON-NLS-1$
		idObj.setProj(false);

		final ProjectPersistenceManager projManager = getPersistenceManager();

		synchronized (projManager) {
			final String hostName = (String) projManager.get(idObj, "host"); //$NON-NLS-1$
			final String userID = (String) projManager.get(idObj, "userid"); //$NON-NLS-1$
			final String path = (String) projManager.get(idObj, "path"); //$NON-NLS-1$
			final String filter = (String) projManager.get(idObj, "filter"); //$NON-NLS-1$
			if (hostName != null && path != null && filter != null) {
				final ConnectionPath remotePath = new ConnectionPath(
						path, filter, hostName, userID);
				this.remoteHomeDir = remotePath;
			}
		}
	}

	/**
	 * Rebuilds the filter list from the project folders that contain a filter.xml.
	 */
	protected void loadChildren() {
		// Filters are collected into a new vector and swapped in at the end; folders that no
		// longer exist simply drop out because they are not visited.
		Vector<TPFProjectFilter> newFilters = new Vector<TPFProjectFilter>();
		IProject parentProject = (IProject) this.getBaseIResource();
		IFolder folder = null;
		IFile filterPersistenceFile = null;

		IResource[] members = new IResource[0];
		try {
			// If listing the members fails the array stays empty, so the filter list becomes
			// empty.
			members = parentProject.members();
		} catch (CoreException e) {
			// ignore
		}

		for (int i = 0; i < members.length; i++) {
			IResource member = members[i];

			// Only direct folders of the project are checked; files and nested folders are not
			// scanned here.
			if (member.getType() == IResource.FOLDER) {
				folder = (IFolder) member;

				filterPersistenceFile = folder.getFile("/filter.xml"); //$NON-NLS-1$
				if (filterPersistenceFile.exists()) {
					// An existing filter that TPFProjectFilter.equals matches to this folder is
					// reused with its folder reference refreshed, so its in-memory state survives
					// the reload.
					int filterIndex = checkIfFilterExists(folder);
					if (filterIndex != -1) {
						TPFProjectFilter existingFilter = filters.elementAt(filterIndex);
						existingFilter.setBaseIResource(folder);
						newFilters.addElement(existingFilter);
					} else {
						try {
							TPFProjectFilter newFilter = 
								new TPFProjectFilter(member.getName(), this);
							// Guards against two folders producing equal filters; contains relies
							// on TPFProjectFilter.equals.
							if (!newFilters.contains(newFilter)) {
								newFilters.addElement(newFilter);
							}
						} catch (Exception e) {
							// A filter that fails to load is reported in a pop-up with message
							// TPFC3072 and the folder name, and the scan carries on with the
							// remaining folders.
							Util.handleExceptionWithPopUp(null,
									"TPFC3072", //$NON-NLS-1$
									new String[] { folder.getName() }, e);

						}
					}
				}
			}
		}
		this.filters = newFilters;
	}

	/**
	 * Linear search returning the index of the first filter equal to the folder, or -1; a null
	 * list, before the first load, also gives -1.
	 */
	private int checkIfFilterExists(IFolder folder) {
		int filterIndex = -1;
		if (filters != null) {
			for (int i = 0; i < filters.size(); i++) {
				TPFProjectFilter filter = filters.elementAt(i);
				if (filter != null) {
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
	 * Answer the value of filters.
	 * 
	 * @return java.util.Vector
	 */
	public Vector<TPFProjectFilter> getFilters() {
		// Returns the live vector itself; it is null until loadChildren has run.
		return filters;
	}

	/**
	 * Gets the filter with the specifiedName
	 * 
	 * @return null if filter does not exist
	 */
	public TPFProjectFilter getFilterByName(String name) {

		// Exact, case-sensitive match on the filter name; the filter list must already be loaded.
		TPFProjectFilter filter = null;

		for (int i = 0; i < filters.size(); i++) {
			filter = filters.elementAt(i);
			if (filter.getName().equals(name)) {
				return filter;
			}
		}
		return null;
	}

	/**
	 * Removes the filter with the indicated name.
	 */
	public void removeFilterByName(String name) {

		// Removes at most one filter, the first for which TPFProjectFilter.equals(name) is true.
		TPFProjectFilter filter = null;

		for (int i = 0; i < filters.size(); i++) {
			filter = filters.elementAt(i);
			if (filter.equals(name)) {
				filters.remove(i);
				break;
			}
		}
	}

	/**
	 * Return list of filter names under this TPFContainer
	 */
	public Vector<String> getFilterNames() {
		// Names come back in filter vector order: project member order at the last load, followed
		// by filters added since.
		TPFProjectFilter filter = null;

		Vector<String> filterNames = new Vector<String>();
		for (int i = 0; i < filters.size(); i++) {
			filter = filters.elementAt(i);
			filterNames.addElement(filter.getName());
		}
		return filterNames;
	}

	/**
	 * Sets filters associated with this TPFContainer
	 */
	public void setFilters(Vector<TPFProjectFilter> filters) {
		// Replaces the list as a whole; nothing is persisted.
		this.filters = filters;
	}

	/**
	 * Add a filter under this container
	 */
	public void addFilter(TPFProjectFilter filter) {
		// Null is ignored; duplicates are not checked here, unlike in addFilter(IFolder).
		if (filter != null) {
			filters.addElement(filter);
		}
	}

	/**
	 * Adds a new filter given a folder or replaces the underlying resource
	 */
	public TPFProjectFilter addFilter(IFolder folder) {

		// A filter that already matches the folder is reused and repointed; otherwise a new filter
		// is built from the folder, synchronized so it reads its own data, and appended. Example:
		// adding the same folder twice returns the same object the second time.
		TPFProjectFilter tpfFilter = null;

		int filterIndex = checkIfFilterExists(folder);
		if (filterIndex != -1) {
			tpfFilter = filters.elementAt(filterIndex);
			tpfFilter.setBaseIResource(folder);
		} else {
			tpfFilter = new TPFProjectFilter(folder, this);
			tpfFilter.synchronize();
			addFilter(tpfFilter);
		}

		return tpfFilter;
	}

	/**
	 * Replace a filter's underlying folder
	 */
	public TPFProjectFilter replaceFilter(IFolder oldResource, IFolder newResource) {
		// Returns null and changes nothing when no filter matches the old folder.
		TPFProjectFilter tpfFilter = null;
		int filterIndex = checkIfFilterExists(oldResource);
		if (filterIndex != -1) {
			tpfFilter = filters.elementAt(filterIndex);
			tpfFilter.setBaseIResource(newResource);
		}
		return tpfFilter;
	}

	public void setBaseIResource(IResource resource) {
		// Only an IProject is accepted, otherwise the cast throws; the inherited name is set from
		// the resource as well.
		baseIProject = (IProject) resource;
		setName(resource.getName());
	}
	
	public TPFProjectFilter getParentFilter() {
		// A project has no parent filter; the two setters below accept and ignore their argument.
		return null;
	}

	public void setParentFilter(TPFProjectFilter parentFilter) {
	}

	public void setParentFilterString(ConnectionPath parentFilterString) {
	}
	
	public Vector<TPFSubproject> getSubprojects() {
		// Picks the TPFSubproject children out of getChildren into a fresh vector, so changing the
		// result does not change the children.
		Vector<TPFSubproject> subprojects = new Vector<TPFSubproject>();
		AbstractTPFRootResource[] children = getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof TPFSubproject) {
				subprojects.add((TPFSubproject) children[i]);
			}
		}
		return subprojects;
	}

	public ConnectionPath getRemoteWorkingDir() {
		// Lazy load: a null field triggers one read of the persisted value, and stays null while
		// nothing complete is stored.
		if (remoteWorkingDir == null) {
			getPersistedRemoteWorkingDir();
		}
		return remoteWorkingDir;
	}

	public ConnectionPath getRemoteHomeDir() {
		// Same lazy load as the working directory, using the home directory property.
		if (remoteHomeDir == null) {
			getPersistedRemoteProjectHome();
		}
		return remoteHomeDir;
	}

	public void setRemoteWorkingDir(ConnectionPath workingDir) {
		// Setting null removes the stored entries for the property instead of writing null values.
		this.remoteWorkingDir = workingDir;
		persistWorkingDirectory();
	}

	public void setRemoteProjectHome(ConnectionPath projectHome) {
		this.remoteHomeDir = projectHome;
		persistProjectHome();
	}

	public void setExternalControlFileDir(ConnectionPath ecf, boolean persist) {
		// With persist false the value lives only in memory and is not written to project.xml.
		this.externalControlFile = ecf;
		if (persist) {
			persistExternalControlFileDirectory();
		}
	}

	public void setExternalConfigFileDir(ConnectionPath ecf, boolean persist) {
		this.externalConfigFile = ecf;
		if (persist) {
			persistExternalConfigFileDirectory();
		}
	}

	public void setExternalLoadFileDir(ConnectionPath elf, boolean persist) {
		this.externalLoadFile = elf;
		if (persist) {
			persistExternalLoadFileDirectory();
		}
	}

	public void setExternalDescriptorLoadFileDir(ConnectionPath edlf, boolean persist) {
		this.externalDescriptorLoadFile = edlf;
		if (persist) {
			persistExternalDescriptorLoadFileDirectory();
		}
	}

	/**
	 * Writes host, userid, path and filter as four properties under one property ID and then saves
	 * the file; a null directory deletes every entry for that ID, with no saveToFile call here.
	 */
	private void persistWorkingDirectory() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.project.remote.working.dir"); //$NON-NLS-1$

		// The singleton is locked before the manager is repointed, so the four set calls and the
		// save do not interleave with other writers that take the same lock.
		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if (remoteWorkingDir != null) {
				persistenceMgr.set(idObj, "host", //$NON-NLS-1$
						remoteWorkingDir.getRemoteSystemName(), null, null);
				persistenceMgr.set(idObj, "userid", //$NON-NLS-1$
						remoteWorkingDir.getUserId(), null, null);
				persistenceMgr.set(idObj, "path", //$NON-NLS-1$
						remoteWorkingDir.getPath(), null, null);
				persistenceMgr.set(idObj, "filter", //$NON-NLS-1$
						remoteWorkingDir.getFilter(), null, null);
				persistenceMgr.saveToFile();
			} else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}

	/**
	 * Mirror of persistWorkingDirectory for the home directory property.
	 */
	private void persistProjectHome() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.project.remote.home.dir"); //$NON-NLS-1$

		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if (remoteHomeDir != null) {
				persistenceMgr.set(idObj, "host", //$NON-NLS-1$
						remoteHomeDir.getRemoteSystemName(), null, null);
				persistenceMgr.set(idObj, "userid", //$NON-NLS-1$
						remoteHomeDir.getUserId(), null, null);
				persistenceMgr.set(idObj, "path", //$NON-NLS-1$
						remoteHomeDir.getPath(), null, null);
				persistenceMgr.set(idObj, "filter", //$NON-NLS-1$
						remoteHomeDir.getFilter(), null, null);
				persistenceMgr.saveToFile();
			} else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}

	/**
	 * Stores only the absolute name, which loadExternalValues turns back into a path with no host,
	 * user or filter.
	 */
	private void persistExternalControlFileDirectory() {
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setPropertyID("com.ibm.tpf.core.make.build.list"); //$NON-NLS-1$

		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if (externalControlFile != null) {
				persistenceMgr.set(idObj,
						"TPF_Make_Build_List_Ext_Cntl_File", //$NON-NLS-1$
						this.externalControlFile.getAbsoluteName(),
						null, null);
				persistenceMgr.saveToFile();
			} else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}

	/**
	 * Same pattern as the control file: the absolute name is saved, or the property's entries are
	 * deleted when the file is null.
	 */
	private void persistExternalConfigFileDirectory() {
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setPropertyID("com.ibm.tpf.core.make.config"); //$NON-NLS-1$

		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if (this.externalConfigFile != null) {
				persistenceMgr.set(idObj,
						"TPF_Make_Config_Ext_Config_File", //$NON-NLS-1$
						this.externalConfigFile.getAbsoluteName(),
						null, null);
				persistenceMgr.saveToFile();
			} else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}

	/**
	 * Same pattern as the control file, under the load list property.
	 */
	private void persistExternalLoadFileDirectory() {
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setPropertyID(
				"com.ibm.tpf.core.make.load.list"); //$NON-NLS-1$

		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if (this.externalLoadFile != null) {
				persistenceMgr.set(idObj,
						"TPF_Make_Load_List_Ext_Load_File", //$NON-NLS-1$
						this.externalLoadFile.getAbsoluteName(),
						null, null);
				persistenceMgr.saveToFile();
			} else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}

	/**
	 * Writes all four parts so loadExternalValues can rebuild the remote path; a null file calls
	 * delete rather than deleteAll, again with no save.
	 */
	private void persistExternalDescriptorLoadFileDirectory() {

		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setPropertyID(
				"com.ibm.tpf.core.descriptor.load.file"); //$NON-NLS-1$

		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if (this.externalDescriptorLoadFile != null) {
				persistenceMgr.set(idObj,
						"host", //$NON-NLS-1$
						this.externalDescriptorLoadFile.getRemoteSystemName(),
						null, null);
				persistenceMgr.set(idObj,
						"userid", //$NON-NLS-1$
						this.externalDescriptorLoadFile.getUserId(), null, null);
				persistenceMgr.set(idObj,
						"path", //$NON-NLS-1$
						this.externalDescriptorLoadFile.getPath(), null, null);
				persistenceMgr.set(idObj,
						"filter", //$NON-NLS-1$
						this.externalDescriptorLoadFile.getFilter(), null, null);
				persistenceMgr.saveToFile();
			} else {
				persistenceMgr.delete(idObj);
			}
		}
	}

	/**
	 * Return initial TPF HLAsm commands for LPEX.
	 * 
	 * @see com.ibm.tpf.core.ui.TPFEditorEventListener
	 */
	public Vector<String> getInitialTPFHLAsmLPEXCommands() {
		// Reads from the current target system's editor options, not from the
		// tpfhlasmInitialCommands field that the setter persists; an empty vector comes back when
		// any step of the chain is missing.
		Vector<String> initialCommands = new Vector<String>();
		
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			EditorOptionsBuildingBlockObject editorBB = tsObj.getEditorOptionsBB();
			if (editorBB != null) {
				EditorOptionsHLAsmObject hlasmSettings = editorBB.getHlasmSettingsObject();
				if (hlasmSettings != null) {
					initialCommands = hlasmSettings.getInitialCommands();
				}
			}
		}
		
		return initialCommands;
	}

	/**
	 * Set initial TPF HLAsm commands.
	 */
	public void setInitialTPFHLAsmLPEXCommands(String allCommands) {
		// The field is written before persisting because persistInitialTPFHLAsmLPEXCommands reads
		// it rather than a parameter.
		this.tpfhlasmInitialCommands = allCommands;
		persistInitialTPFHLAsmLPEXCommands();
		// refresh any open HLAsm files
		TPFEditorEventListener.refreshHLAsmPropertiesForProject(this);
	}

	/**
	 * Persist the HLAsm initial commands.
	 */
	private void persistInitialTPFHLAsmLPEXCommands() {
		// A null command string deletes the entry without a save; otherwise the text is stored
		// under a key name containing a space, which a reader must match exactly.
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.HLAsm.Initial.Commands"); //$NON-NLS-1$

		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if (this.tpfhlasmInitialCommands != null) {
				persistenceMgr
						.set(idObj, "com.ibm.tpf.core.HLASM Initial Commands", //$NON-NLS-1$
								this.tpfhlasmInitialCommands, null, null);
				persistenceMgr.saveToFile();
			} else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}

	/**
	 * Return initial TPF CPP commands for LPEX.
	 * 
	 * @see com.ibm.tpf.core.ui.TPFEditorEventListener
	 */
	public Vector<String> getInitialTPFCPPLPEXCommands() {
		// Same chain as the HLAsm commands through the C/C++ settings; an empty vector when any
		// step is missing.
		Vector<String> initialCommands = new Vector<String>();
		
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			EditorOptionsBuildingBlockObject editorBB = tsObj.getEditorOptionsBB();
			if (editorBB != null) {
				EditorOptionsCPPObject cppSettings = editorBB.getCppSettingsObject();
				if (cppSettings != null) {
					initialCommands = cppSettings.getInitialCommands();
				}
			}
		}
		
		return initialCommands;
	}

	/**
	 * Return the current editor options for the project.
	 */
	public EditorOptionsBuildingBlockObject getCurrentEditorOptions() {
		// The current target system is rebuilt with overrides on every call, so a project-level
		// editor options override is reflected here.
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			return tsObj.getEditorOptionsBB();
		}
		return null;
	}
	
	/**
	 * Return the current editor options for CPP for the project.
	 */
	private EditorOptionsCPPObject getCurrentEditorOptionsForCPP() {
		EditorOptionsBuildingBlockObject editorBB = getCurrentEditorOptions();
		if (editorBB != null) {
			return editorBB.getCppSettingsObject();
		}
		return null;
	}

	/**
	 * Return the current editor options for HLAsm for the project.
	 */
	private EditorOptionsHLAsmObject getCurrentEditorOptionsForHLAsm() {
		EditorOptionsBuildingBlockObject editorBB = getCurrentEditorOptions();
		if (editorBB != null) {
			return editorBB.getHlasmSettingsObject();
		}
		return null;
	}

	/**
	 * Raw vector of help file entries from the C/C++ settings; a new empty vector when no such
	 * settings exist.
	 */
	public Vector getUserMacroF1HelpFilesforCPP() {
		Vector f1HelpFiles = new Vector();
		EditorOptionsCPPObject cppSettings = getCurrentEditorOptionsForCPP();
		if (cppSettings != null) {
			f1HelpFiles = cppSettings.getF1HelpFiles();
		}
		return f1HelpFiles;
	}
	
	public Vector getUserMacroF1HelpFilesforHLAsm() {
		Vector f1HelpFiles = new Vector();
		EditorOptionsHLAsmObject hlasmSettings = getCurrentEditorOptionsForHLAsm();
		if (hlasmSettings != null) {
			f1HelpFiles = hlasmSettings.getF1HelpFiles();
		}
		return f1HelpFiles;
	}
	
	/**
	 * False whenever there is no current target system, editor options block or C/C++ settings.
	 */
	public boolean isAutoCommentOnForCPP() {
		EditorOptionsCPPObject cppSettings = getCurrentEditorOptionsForCPP();
		if (cppSettings != null) {
			return cppSettings.isAutoCommentOn();
		}
		return false;
	}

	public boolean isAutoCommentOnForHLAsm() {
		EditorOptionsHLAsmObject hlasmSettings = getCurrentEditorOptionsForHLAsm();
		if (hlasmSettings != null) {
			return hlasmSettings.isAutoCommentOn();
		}
		return false;
	}

	/**
	 * Returns the base comment only while auto comment is on; otherwise the empty string.
	 */
	public String getAutoCommentBaseCommentForCPP() {
		EditorOptionsCPPObject cppSettings = getCurrentEditorOptionsForCPP();
		if (cppSettings != null && cppSettings.isAutoCommentOn()) {
			return cppSettings.getAutoCommentBaseComment();
		}
		return ""; //$NON-NLS-1$
	}

	public String getAutoCommentBaseCommentForHLAsm() {
		EditorOptionsHLAsmObject hlasmSettings = getCurrentEditorOptionsForHLAsm();
		if (hlasmSettings != null && hlasmSettings.isAutoCommentOn()) {
			return hlasmSettings.getAutoCommentBaseComment();
		} 
		return ""; //$NON-NLS-1$
	}

	/**
	 * Empty string when no target system is current.
	 */
	public String getCurrentPUTLevel() {
		String putLevel = ""; //$NON-NLS-1$
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			putLevel = tsObj.getPutLevel();
		}
		return putLevel;
	}

	public String getCurrentSystemLevel() {
		// The literal shown is only the fallback used when there is no current target system.
		String sysLevel = "TPF 4.1"; //$NON-NLS-1$
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			sysLevel = tsObj.getSystemLevel();
		}
		return sysLevel;
	}

	/**
	 * Empty string when no HLAsm settings are available.
	 */
	public String getCurrentTPFMacrosFile() {
		String rname = ""; //$NON-NLS-1$
		EditorOptionsHLAsmObject hlasmSettings = getCurrentEditorOptionsForHLAsm();
		if (hlasmSettings != null) {
			rname = hlasmSettings.getTpfMacroFileName();
		}
		return rname;
	}

	public String getCurrentUserMacrosFile() {
		String rname = ""; //$NON-NLS-1$
		EditorOptionsHLAsmObject hlasmSettings = getCurrentEditorOptionsForHLAsm();
		if (hlasmSettings != null) {
			rname = hlasmSettings.getUserMacroFileName();
		}
		return rname;
	}

	/**
	 * Non-cached form: a make-based build mechanism rereads the make configuration file.
	 */
	public String getCurrentSystemIncludePath() {
		return getCurrentSystemIncludePath(false);
	}

	
	/**
	 * Chooses the source by build mechanism type: 0 returns the remote compile system include path
	 * as it is, 1 returns the comma-separated -I paths from the make configuration, and any other
	 * type or missing step gives the empty string. useCache only matters for type 1.
	 */
	public String getCurrentSystemIncludePath(boolean useCache) {
		String sysIncludePath = ""; //$NON-NLS-1$
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			BuildMechanismBuildingBlockObject buildMech = tsObj.getBuildMechanismBB();
			if (buildMech != null) {
				int buildMechType = buildMech.getType();
				if (buildMechType == 0) {
					IRemoteCompileGeneralOptionsObject obj = getCurrentRemoteCompileGeneralOptions();
					if (obj != null) {
						return obj.getSystemIncludePath();
					}
				} else if (buildMechType == 1) {
					sysIncludePath = getMakeTPFIncludePath(useCache);
				}
			}
		}
		return sysIncludePath;
	}

	public String getCurrentMacroDefinitions() {
		return getCurrentMacroDefinitions(false);
	}

	/**
	 * Same dispatch as the include path: type 0 gives the remote compile macro defines, type 1 the
	 * comma-separated -D values from the make configuration. Example: options -DA=1 and -DB give
	 * "A=1,B,".
	 */
	public String getCurrentMacroDefinitions(boolean useCache) {
		String sysIncludePath = ""; //$NON-NLS-1$
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			BuildMechanismBuildingBlockObject buildMech = tsObj.getBuildMechanismBB();
			if (buildMech != null) {
				int buildMechType = buildMech.getType();
				if (buildMechType == 0) {
					IRemoteCompileGeneralOptionsObject obj = getCurrentRemoteCompileGeneralOptions();
					if (obj != null) {
						return obj.getDefineMacros();
					}
				} else if (buildMechType == 1) {
					return getMakeTPFMacroDefinitions(useCache);
				}
			}
		}
		return sysIncludePath;
	}

	public String getCurrentIncludePath() {
		return getCurrentIncludePath(false);
	}

	/**
	 * Type 0 uses the general include path rather than the system include path; for type 1 both
	 * methods return the same make-derived list.
	 */
	public String getCurrentIncludePath(boolean useCache) {
		String includePath = ""; //$NON-NLS-1$
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			BuildMechanismBuildingBlockObject buildMech = tsObj.getBuildMechanismBB();
			if (buildMech != null) {
				int buildMechType = buildMech.getType();
				if (buildMechType == 0) {
					IRemoteCompileGeneralOptionsObject obj = getCurrentRemoteCompileGeneralOptions();
					if (obj != null) {
						includePath = obj.getIncludePath();
					}
				} else if (buildMechType == 1) {
					includePath = getMakeTPFIncludePath(useCache);
				}
			}
		}
		return includePath;
	}

	/**
	 * Walks the current build-and-link options to their remote compile general options, returning
	 * null at any missing step.
	 */
	private IRemoteCompileGeneralOptionsObject getCurrentRemoteCompileGeneralOptions() {
		BuildAndLinkOptionsBuildingBlockObject obj = getCurrentBuildAndLinkOptions();
		if (obj != null) {
			RemoteCompileObject rcObj = obj.getRemoteCompileObject();
			if (rcObj != null) {
				return rcObj.getGeneralOptions();
			}
		}
		return null;
	}

	/**
	 * Builds a comma-terminated list from each -I option in the C++ options and then the C options
	 * of the make configuration. Example: C++ options [-I/a, -I, -Ib ] give "/a,b,": the bare -I
	 * fails the length test and trim drops the trailing space. Without the cache the file is
	 * parsed again and the current make TPF option set is merged in; if none is current the cache
	 * is dropped and the result is empty, whatever the file held.
	 */
	private String getMakeTPFIncludePath(boolean useCache) {
		String includePath = ""; //$NON-NLS-1$

		MakeTPFOptionsBuildingBlockObject maketpfOptions = null;

		TargetSystemObject tsObj = getCurrentTargetSystem();

		if (tsObj != null) {
			boolean configExists = false;

			// the cached version will contain the information that is sent up from the
			// make TPF options gui.  So begin with that information and then append the 
			// values from the real config file.
			if (useCache && cfgFileContent != null) {
				// this is the cached content
				configExists = true;
			} else {
				// read the contents out of the configuration file
				ConnectionPath cfgFile = null;
				// A failure to locate the file is swallowed; cfgFile stays null and the content
				// object is created with a null path.
				try {
					cfgFile = TPFProjectUtil.getMakeTPFConfigFile(this);
				} catch (SystemMessageException e) {
				}
				// The new content replaces the cached one before parsing, so a later cached call
				// sees this result.
				cfgFileContent = new TPFMakeConfigurationFileContentObject(cfgFile);
				configExists = cfgFileContent.parse();
				maketpfOptions = getCurrentMakeTPFOptions();
				if (maketpfOptions != null) {
					// Merges the option set into the parsed content under this target system's
					// name; from then on the data counts as present even if the file itself did
					// not parse.
					cfgFileContent.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptions, configExists, tsObj.getName(), false);
					configExists = true;
				} else {
					// With no current option set the cache is cleared, so a later useCache call
					// does not reuse the earlier content.
					cfgFileContent = null;
					configExists = false;
				}
			}
			if (configExists) {
				Vector cppOptions = cfgFileContent.getCppOptions();
				if (cppOptions != null && !cppOptions.isEmpty()) {
					Iterator iter = cppOptions.iterator();
					String option = null;
					while (iter.hasNext()) {
						option = (String) iter.next();
						// The length test skips a bare -I that carries no path.
						if (option != null && option.startsWith("-I") && option.length() > "-I".length()) { //$NON-NLS-1$ //$NON-NLS-2$
							// Each path is followed by a comma, so a non-empty result always ends
							// with one.
							includePath += option.substring("-I".length()).trim() + ","; //$NON-NLS-1$
						}
					}
				}
				// C options are appended after the C++ options; a path present in both lists
				// appears twice.
				Vector<String> cOptions = cfgFileContent.getCOptions();
				if (cOptions != null && !cOptions.isEmpty()) {
					Iterator<String> iter = cOptions.iterator();
					String option = null;
					while (iter.hasNext()) {
						option = iter.next();
						if (option != null && option.startsWith("-I") && option.length() > "-I".length()) { //$NON-NLS-1$ //$NON-NLS-2$
							includePath += option.substring("-I".length()).trim() + ","; //$NON-NLS-1$
						}
					} // end while
				} // end if cOptions not null
			} // end if configExists
		}
		return includePath;
	}

	/**
	 * Same caching and parsing as getMakeTPFIncludePath, extracting -D values instead; the two
	 * methods share cfgFileContent and either may replace it.
	 */
	private String getMakeTPFMacroDefinitions(boolean useCache) {
		String macroDefs = ""; //$NON-NLS-1$
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			boolean configExists = false;

			MakeTPFOptionsBuildingBlockObject maketpfOptions = null;

			// the cached version will contain the information that is sent up from the
			// make TPF options gui.  So begin with that information and then append the 
			// values from the real config file.
			if (useCache && cfgFileContent != null) {
				// this is the cached content
				configExists = true;
			} else {
				// read the contents out of the configuration file
				ConnectionPath cfgFile = null;
				try {
					cfgFile = TPFProjectUtil.getMakeTPFConfigFile(this);
				} catch (SystemMessageException e) {
				}
				cfgFileContent = new TPFMakeConfigurationFileContentObject(cfgFile);
				configExists = cfgFileContent.parse();
				maketpfOptions = getCurrentMakeTPFOptions();
				if (maketpfOptions != null) {
					cfgFileContent.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptions, configExists, tsObj.getName(), false);
					configExists = true;
				} else {
					cfgFileContent = null;
					configExists = false;
				}
			}
			if (configExists) {
				Vector<String> cppOptions = cfgFileContent.getCppOptions();
				if (cppOptions != null && !cppOptions.isEmpty()) {
					Iterator<String> iter = cppOptions.iterator();
					String option = null;
					while (iter.hasNext()) {
						option = iter.next();
						// A bare -D is skipped; any =value part stays in the extracted definition.
						if (option != null && option.startsWith("-D") && option.length() > "-D".length()) { //$NON-NLS-1$ //$NON-NLS-2$
							macroDefs += option.substring("-D".length()).trim() + ","; //$NON-NLS-1$
						}
					}
				}
				Vector<String> cOptions = cfgFileContent.getCOptions();
				if (cOptions != null && !cOptions.isEmpty()) {
					Iterator<String> iter = cOptions.iterator();
					String option = null;
					while (iter.hasNext()) {
						option = iter.next();
						if (option != null && option.startsWith("-D") && option.length() > "-D".length()) { //$NON-NLS-1$ //$NON-NLS-2$
							macroDefs += option.substring("-D".length()).trim() + ","; //$NON-NLS-1$
						}
					} // end while
				} // end if cOptions not null
			} // end if configExists
		}
		return macroDefs;
	}

	/**
	 * Empty string when no HLAsm settings are available.
	 */
	public String getCurrentCustomColorFile() {
		String rname = ""; //$NON-NLS-1$
		EditorOptionsHLAsmObject hlasmSettings = getCurrentEditorOptionsForHLAsm();
		if (hlasmSettings != null) {
			rname = hlasmSettings.getCustomColorFileName();
		}
		return rname;
	}

	/**
	 * Set initial TPF CPP commands.
	 */
	public void setInitialTPFCPPLPEXCommands(String allCommands) {
		// The field is written first because persistInitialTPFCPPLPEXCommands reads it.
		this.tpfcppInitialCommands = allCommands;
		persistInitialTPFCPPLPEXCommands();
		// refresh any open TPF C_CPP files
		TPFEditorEventListener.refreshTPFCPPPropertiesForProject(this);
	}

	/**
	 * Persist the TPF C_CPP initial commands.
	 */
	private void persistInitialTPFCPPLPEXCommands() {
		// Uses its own property ID and key, separate from the HLAsm commands; a null string
		// deletes the entry without a save.
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.TPFCppC.Initial.Commands"); //$NON-NLS-1$

		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if (this.tpfcppInitialCommands != null) {
				persistenceMgr
						.set(idObj, "com.ibm.tpf.core.TPF C_CPP Initial Commands", //$NON-NLS-1$
								this.tpfcppInitialCommands, null, null);
				persistenceMgr.saveToFile();
			} else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}

	/**
	 * Loads the persisted TPF C_CPP initial commands.
	 * 
	 */
	private String getPersistedInitialTPFCPPLPEXCommands() {
		// Returns the stored C/C++ commands, or the empty string when none are stored; the key has
		// the project flag cleared.
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.TPFCppC.Initial.Commands"); //$NON-NLS-1$
		idObj.setProj(false);

		final ProjectPersistenceManager projManager = getPersistenceManager();

		synchronized (projManager) {
			String result = (String) projManager.get(idObj,
					"com.ibm.tpf.core.TPF C_CPP Initial Commands"); //$NON-NLS-1$
			if (result == null) {
				result = ""; //$NON-NLS-1$
			}
			return result;
		}
	}

	/**
	 * Set build list and persist it.
	 */
	public void setBuildList(Vector<BuildListItem> buildList) {
		// The argument must be non-null, because persistBuildList iterates it at once, writing
		// each item through its parent filter with its index renumbered by position.
		this.buildList = buildList;
		persistBuildList();
	}

	/**
	 * Answer the value of build list.<br>
	 * Vector of BuildListItem objects.
	 */
	public Vector getBuildList() {
		// A null buildList means not loaded. synchronize() sets it back to null to force a reload
		// on the next call.
		// It is read once, as synchronize() on another thread may set it back to null meanwhile.
		Vector list = buildList;
		if (list == null) {
			loadPersistedBuildList();
			list = buildList;
		}
		return list;
	}

	/**
	 * Load in the buildList for this TPFContainer. It is made in a new vector and put in place
	 * whole, so that synchronize() on another thread cannot take it away while it is made.
	 */
	public void loadPersistedBuildList() {
		// Gathers every child filter's persisted items, sorts them by stored build index and
		// renumbers them from 0, which closes gaps or duplicates left by separate filters.
		// Example: indices 3, 7, 7 become 0, 1, 2; Collections.sort is stable, so the two 7s keep
		// the order in which their filters were visited.
		Vector<BuildListItem> buildList = new Vector<BuildListItem>();

		// Will aggregate filter buildLists
		AbstractTPFRootResource[] children = getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof TPFProjectFilter) {
				TPFProjectFilter filter = (TPFProjectFilter) children[i];
				buildList.addAll(filter.getPersistedBuildListItems());
			}
		}

		// Sort by BuildListItem build index
		Collections.sort(buildList, new ProjectBuildListItemIndexComparator());

		// Update build index
		for (int i = 0; i < buildList.size(); i++) {
			BuildListItem item = buildList.elementAt(i);
			// The new index is set in memory only; persistBuildList is what writes indices back.
			item.setBuildIndex(i);
		}
		this.buildList = buildList;
	}

	/**
	 * Regenerate the buildList for this TPFContainer
	 */
	public Vector<BuildListItem> createBuildListFromContent() {

		// Builds a fresh list from the filters' current content rather than their persisted items,
		// ordered by file extension and renumbered from 0; it is returned but neither stored in
		// buildList nor persisted.
		Vector<BuildListItem> newBuildList = new Vector<BuildListItem>();

		// The default actions map is refreshed before the filters create their items.
		PreferencesUtil.refreshDefaultActionsMap();

		// Aggregate Filter buildLists
		AbstractTPFRootResource[] children = getChildren();
		for (int i = 0; i < children.length; i++) {

			if (children[i] instanceof TPFProjectFilter) {
				TPFProjectFilter filter = (TPFProjectFilter) children[i];
				newBuildList.addAll(filter.getBuildListItems());
			}
		}

		// Sort by BuildListItem file extension
		Collections.sort(newBuildList, new ProjectBuildListItemFileExtensionComparator());

		// Update all the build indices
		for (int i = 0; i < newBuildList.size(); i++) {
			BuildListItem item = newBuildList.elementAt(i);
			item.setBuildIndex(i);
		}

		return newBuildList;
	}

	/**
	 * Returns the connectionType.
	 */
	public int getConnectionType() {
		return connectionType;
	}

	/**
	 * Sets the connectionType.
	 */
	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}

	/**
	 * Compare projects based on names only
	 * 
	 * @param o project to compare against
	 * 
	 * @return true if projects have the same name
	 */
	public boolean equals(Object o) {
		// Equality is by name only, and a TPFContainer also equals an IProject with the same name;
		// hashCode uses the same name, so equal containers share a hash.
		boolean equal = false;
		if (o != null && (o instanceof TPFContainer)) {
			TPFContainer o_project = (TPFContainer) o;

			if (o_project.getName().equals(getName())) {
				equal = true;
			}
		} else if (o != null && (o instanceof IProject)) {
			IProject project = (IProject) o;
			if (project.getName().equals(getName())) {
				equal = true;
			}
		}
		return equal;
	}

	/**
	 * @return java.lang.String
	 */
	public String getUserId() {
		// This base returns null; subclasses can override it, as with getHostName, which load puts
		// into its lookup keys.
		return null;
	}

	/**
	 * @return java.lang.String
	 */
	public String getHostName() {
		// Null here means project-level lookups in load carry no host.
		return null;
	}

	/**
	 * Add a single BuildListItem to the buildlist and persist it.
	 */
	public SystemMessage addBuildItem(TPFFile file) {
		//ensure buildList is current
		loadPersistedBuildList();
		// Reloads from the filters first so the item joins the current persisted list, then writes
		// back every item, renumbering them all. Whatever message BuildListUtil returns is passed
		// back, and persistence runs regardless of it.
		SystemMessage msg = BuildListUtil.addToBuildList(buildList,
				file);
		persistBuildList();
		return msg;
	}

	/**
	 * Persist all the BuildListItems specified in buildList
	 */
	public void persistBuildList() {
		// Writes each item through its own parent filter with its index set to its position, so
		// the stored order matches the vector; buildList must be loaded and every item must have a
		// parent filter.
		for (int i = 0; i < buildList.size(); i++) {

			BuildListItem buildItem = buildList.elementAt(i);
			buildItem.setBuildIndex(i);
			buildItem.getParentFilter().persistBuildItem(buildItem);
		}
	}

	/**
	 * Reloads list to match remote contents
	 */
	public void refreshFromRemote() {
		// Full refresh, including a local synchronize first.
		refreshFromRemote(true);
	}

	/**
	 * Optionally resynchronizes, then refreshes only the filters and nested containers that have
	 * already created children, so children never expanded are skipped; finally every viewer
	 * showing this project is refreshed.
	 */
	public void refreshFromRemote(boolean synchronizeLocal) {

		if (synchronizeLocal) {
			synchronize();
		}

		AbstractTPFRootResource[] children = getChildren();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i] instanceof TPFProjectFilter) {
				if (children[i].hasCreatedChildren()) {
					((TPFProjectFilter) children[i]).refreshFromRemote();
				}
			} else if (children[i] instanceof TPFContainer) {
				if (children[i].hasCreatedChildren()) {
					TPFContainer cont = (TPFContainer) children[i];
					cont.refreshFromRemote(synchronizeLocal);
				}
			}
		}
		TPFProjectRoot.getInstance().getTPFProjectViewerManager()
				.refreshAllViewersAt(this);
	}

	/**
	 * With no host the value is read through load(id, name) and a String result is passed through
	 * the plugin engine's parse with this container as the selection; with a host the raw value
	 * from checkRadio is returned unparsed.
	 */
	public Object load(String host, String id, String name) {
		if (host == null) {
			Object obj = load(id, name);
			if (obj instanceof String) {
				return TPFCorePlugin.getEngine().parse(
						(String) obj, new StructuredSelection(this), null);
			} else {
				return obj;
			}
		}
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setHostname(host);
		idObj.setPropertyID(id);

		return checkRadio(name, idObj);

	}

	/**
	 * Without a host it behaves exactly like load(null, id, name) and returns a single value
	 * rather than a list; with a host it uses checkRadioForList.
	 */
	public Object loadList(String host, String id, String name) {
		if (host == null) {
			Object obj = load(id, name);
			if (obj instanceof String) {
				return TPFCorePlugin.getEngine().parse(
						(String) obj, new StructuredSelection(this), null);
			} else {
				return obj;
			}
		}
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setHostname(host);
		idObj.setPropertyID(id);

		return checkRadioForList(name, idObj);
	}

	/**
	 * Validates the proposed filter name and asks the user for a valid one if it is not valid.
	 * 
	 * @param proposed_name the name of the filter that user wishes to create or rename
	 * @return a valid filter name, or null if the user cancelled
	 */
	public String checkAndQueryValidFilterName(String proposed_name) {
		// Validates against the current filters; when the name is invalid a dialog on the active
		// workbench shell asks for another, and cancelling returns null.
		FilterNameValidator name_validator = new FilterNameValidator(filters);
		SystemMessage current_error = name_validator.validate(proposed_name);
		String valid_name = null;
		//If the name is not valid, ask the user for another one
		if (current_error != null) {
			Shell shell = TPFCorePlugin.getActiveWorkbenchShell();
			QueryValidFilterNameDialog name_dialog = new QueryValidFilterNameDialog(
					shell, proposed_name, filters);
			int answer = name_dialog.open();
			if (answer == Window.OK) {
				valid_name = name_dialog.getValidName();
			}
		} else {
			//Name is valid just return the current name being proposed
			valid_name = proposed_name;
		}
		return valid_name;
	}

	/**
	 * If true ignores the current event
	 */
	public boolean ignoreResourceDeltaEvents() {
		return ignore_resource_delta_changes;
	}

	/**
	 * Sets whether or not this project should ignore delta events
	 */
	public void setIgnoreResourceDeltaEvents(boolean ignore) {
		ignore_resource_delta_changes = ignore;
	}

	/**
	 *  Validates and updates the filter strings of the child filters
	 */
	private void cleanConflictsFromChildFilters() {
		// Only TPFProjectFilter children are processed, and a null child array is tolerated.
		AbstractTPFRootResource[] child_filters = getChildren();
		for (int i = 0; child_filters != null && i < child_filters.length; i++) {
			if (child_filters[i] instanceof TPFProjectFilter) {
				TPFProjectFilter next_project_filter = (TPFProjectFilter) child_filters[i];
				next_project_filter.validateAndUpdateFilterStrings();
			}
		}
	}

	/**
	 * Takes the modification time of the project folder itself on disk; null when the project has
	 * no local location or the folder does not exist.
	 */
	public Date getLastModificationDate() {
		Date last_modified = null;
		IResource baseProject = getBaseIResource();
		if (baseProject != null) {
			IPath path = baseProject.getLocation();
			if (path != null) {
				File localFile = path.toFile();
				if (localFile.exists()) {
					last_modified = new Date(localFile.lastModified());
				}
			}
		}
		return last_modified;
	}

	/**
	 * 
	 * Checks if the contents of the project and/or filter (contained within the XML file) is valid
	 * and readable.
	 * 
	 * @param file_name the connection path to the XML file that contains the project and/or filter
	 *            data. The path should be absolute and contain the file name too.
	 * @return ProjectXMLInfo containing the version and whether how much we can gather. If
	 *         valid==false, then do not use this version info! If valid, then returns the version
	 *         string that can be used to detect proper migration and saving.
	 */
	public static ProjectXMLInfo isValidProjectOrFilterXMLInFile(ConnectionPath file_name,
			boolean writeToGUI) {
		// Resolves the connection path to a base file that must exist, then validates its local
		// copy. The result starts invalid with no version; a found item with no local replica
		// stays invalid, while an unreachable item is reported valid at version 2.0.
		ProjectXMLInfo info = new ProjectXMLInfo(false, null);
		// Named flags for getBaseItemFromConnectionPath: the item is a file, not a folder, and it
		// must exist.
		boolean IS_FOLDER = false;
		boolean MUST_EXIST = true;
		LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(
				file_name, IS_FOLDER, MUST_EXIST);
		ISupportedBaseItem base_item = find_result.getResult();
		if (base_item != null) {
			IFile local_replica = base_item.getLocalReplica();
			if (local_replica != null) {
				File xml_content = new File(local_replica.getLocation().toOSString());
				info = TPFContainer.isValidProjectOrFilterXML(xml_content);
			}
		} else {
			//The remote resource could not be reached, so assume the oldest version.
			info.setValid(true);
			info.setVersion("2.0"); //$NON-NLS-1$
		}
		return info;
	}

	/**
	 * Checks if the contents of a filter/project file is actually readable
	 * 
	 * @param xml_for_project_or_filter
	 * @return ProjectXMLInfo containing the version and whether how much we can gather. If
	 *         valid==false, then do not use this version info! If valid, then returns the version
	 *         string that can be used to detect proper migration and saving.
	 */
	protected static ProjectXMLInfo isValidProjectOrFilterXML(File xml_for_project_or_filter) {
		// Parses the file with a validating DOM builder; any exception is traced and leaves the
		// result invalid, and a missing or null file is invalid without parsing.
		ProjectXMLInfo info = new ProjectXMLInfo(false, null);
		if (xml_for_project_or_filter != null && xml_for_project_or_filter.exists()) {
			try {
				TPFCorePlugin.writeTrace(TPFContainer.class.getName(), NLS.bind(
						"START: Using the XML Document builder to read the file ''{0}''.", //$NON-NLS-1$
						xml_for_project_or_filter), 300, Thread.currentThread());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setIgnoringElementContentWhitespace(true);
				// Validation is on, external general entities are turned off, and entity lookups
				// go through PersistenceEntityResolver.
				dbf.setValidating(true);
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				DocumentBuilder db = dbf.newDocumentBuilder();
				db.setEntityResolver(new PersistenceEntityResolver());
				Document xmlFile;
				// try-with-resources closes the stream even when parse throws.
				try (FileInputStream xmlStream = new FileInputStream(xml_for_project_or_filter)) {
					xmlFile = db.parse(xmlStream);
				}

				//So if we get down this far then at least the file is readable.
				if (xmlFile != null) {
					info.setValid(true);
					Element root = xmlFile.getDocumentElement();
					// getAttribute returns an empty string for a missing attribute, so the length
					// test decides. Example: a root with version="x" gives 3.x, a root without it
					// gives 2.0.
					String version = root.getAttribute("version"); //$NON-NLS-1$
					if (version != null && version.length() > 0) {
						info.setVersion("3.x"); //$NON-NLS-1$
					} else {
						info.setVersion("2.0"); //$NON-NLS-1$
					}
					TPFCorePlugin.writeTrace(
							TPFContainer.class.getName(),
							NLS
									.bind(
											"Done: Using the XML Document builder to read the file ''{0}''.  The file was successfuly read.", //$NON-NLS-1$
											xml_for_project_or_filter), 300,
							Thread.currentThread());
				} else {
					TPFCorePlugin.writeTrace(
							TPFContainer.class.getName(),
							NLS
									.bind(
											"Done: Using the XML Document builder to read the file ''{0}''.  The file was NOT read and is NULL.", //$NON-NLS-1$
											xml_for_project_or_filter), 275,
							Thread.currentThread());
				}

			} catch (Exception e) {
				// Any parse, validation or I/O failure ends here and the info stays invalid.
				TPFCorePlugin.writeTrace(TPFContainer.class.getName(),
						NLS.bind("Caught an exceptions while reading the file ''{0}''.  "
								+ "Exception is: ", //$NON-NLS-1$
								xml_for_project_or_filter) + e.getMessage(), 275,
						Thread.currentThread());
			}

		}
		return info;
	}

	//getters
	public ConnectionPath getProjectWorkingDirectory() {
		// Same as getRemoteWorkingDir, including its lazy load.
		return getRemoteWorkingDir();
	}

	public ConnectionPath getProjectExternalControlFileDir() {
		// The external paths are the in-memory values from construction or a later setter; unlike
		// the working directory, no lazy reload happens here.
		return externalControlFile;
	}

	public ConnectionPath getProjectExternalConfigFileDir() {
		return externalConfigFile;
	}

	public ConnectionPath getProjectExternalLoadFileDir() {
		return externalLoadFile;
	}

	public ConnectionPath getProjectExternalDescriptorLoadFile() {
		return externalDescriptorLoadFile;
	}

	public ISupportedBaseItem getBaseRepresentation() {
		// A local project has no base item in the connection layer.
		return null;
	}

	/**
	 * Check if this TPFContainer has any child resources that are disconnected.
	 */
	public boolean hasDisconnectedChildren() {

		// Skips the walk entirely when no system is disconnected; otherwise checks filters and
		// nested containers recursively and stops at the first hit.
		boolean has_disconnected_children = false;

		if (DisconnectModeStatusManager.areAnySystemsDisconnected()) {
			AbstractTPFRootResource[] children_resources = getChildren();
			for (int i = 0; children_resources != null && i < children_resources.length; i++) {
				if (children_resources[i] instanceof TPFProjectFilter) {
					TPFProjectFilter next_filter = (TPFProjectFilter) children_resources[i];
					if (next_filter.hasDisconnectedChildren()) {
						has_disconnected_children = true;
						break;
					}
				} else if (children_resources[i] instanceof TPFContainer) {
					TPFContainer next_container = (TPFContainer) children_resources[i];
					if (next_container.hasDisconnectedChildren()) {
						has_disconnected_children = true;
						break;
					}
				}
			}
		}
		return has_disconnected_children;
	}

	public void updateUserID(String userID) {

	}

	/**
	 * For each filter string whose host HostNameComparor matches to hostName, sets the user ID in
	 * place, then passes the modified vector back through setFilterStrings; the filter list must
	 * be loaded.
	 */
	public void checkHostAndUpdateUserID(String userID, String hostName) {
		for (int i = 0; i < filters.size(); i++) {
			TPFProjectFilter filter = filters.elementAt(i);
			Vector filterStrings = filter.getFilterStrings();

			for (int j = 0; j < filterStrings.size(); j++) {
				ConnectionPath filterString = (ConnectionPath) filterStrings.elementAt(j);

				if (HostNameComparor.isSameHostName(filterString.getRemoteSystemName(), hostName)) {
					filterString.setUserID(userID);
				}
			}

			filter.setFilterStrings(filterStrings);
		}
	}

	/**
	 * Reloads the names if the list is empty, then builds a new TargetSystemObject from each
	 * global definition with this project's overrides applied; names with no global definition are
	 * dropped. The result is sorted with TargetSystemsObjectComparator.
	 */
	public Vector<TargetSystemObject> getApplicableTargetSystems() {
		Vector<TargetSystemObject> applicableTargetSystems = new Vector<TargetSystemObject>();

		if (applicableTargetSystemNames == null || applicableTargetSystemNames.isEmpty()) {
			// An empty list is treated as unloaded; the reload also reselects the current target
			// system and its option sets.
			loadPersistedApplicableTargetSystemsList();
		}

		if (applicableTargetSystemNames != null) {
			Iterator<String> iter = applicableTargetSystemNames.iterator();
			while (iter.hasNext()) {
				String element = iter.next();
	
				TargetSystemObject prefTSObj = TargetSystemsManager.getInstance().getTargetSystem(element);
				TargetSystemObject tsObj = null;
				if (prefTSObj != null) {
					// Overrides are applied to the new object built from the global definition,
					// not to prefTSObj itself.
					tsObj = new TargetSystemObject(element, prefTSObj);
					applyProjectLevelOverrideToTargetSystem(tsObj);
					applicableTargetSystems.addElement(tsObj);
				}
			}
	
			Collections.sort(applicableTargetSystems, new TargetSystemsObjectComparator());
		}

		return applicableTargetSystems;
	}

	public Vector<String> getApplicableTargetSystemNames() {
		// Never returns null: an empty vector stands in when nothing is loaded, otherwise the live
		// list is returned.
		if (applicableTargetSystemNames == null || applicableTargetSystemNames.isEmpty()) {
			loadPersistedApplicableTargetSystemsList();
		}
		return (applicableTargetSystemNames == null ? new Vector<String>() : applicableTargetSystemNames);
	}

	/**
	 * Keeps only the names of TargetSystemObject elements; a null argument changes nothing. The
	 * current target system is set only when at least one name was kept and one was given, and the
	 * list and option sets are then persisted.
	 */
	public void setApplicableTargetSystems(Vector applicableTargetSystems, TargetSystemObject currentTargetSystem) {
		if (applicableTargetSystems != null) {
			this.applicableTargetSystemNames = new Vector<String>();
			Iterator iter = applicableTargetSystems.iterator();
			Object element = null;
			while (iter.hasNext()) {
				element = iter.next();
				if (element instanceof TargetSystemObject) {
					applicableTargetSystemNames.addElement(((TargetSystemObject) element).getName());
				}
			}
			// setCurrentTargetSystem also persists the list, so the call just below writes it a
			// second time with the same content.
			if (!applicableTargetSystemNames.isEmpty() && currentTargetSystem != null) {
				setCurrentTargetSystem(currentTargetSystem);
			}
			persistApplicableTargetSystemsList();
			persistCurrentOptionSetList();
		}
	}

	public String getCurrentTargetSystemName() {
		// A null or empty name triggers a reread of the file, which also reselects the stored
		// current system; never returns null.
		if (currentTargetSystemName == null || currentTargetSystemName.length() == 0) {
			loadPersistedApplicableTargetSystemsList();
		}
		return (currentTargetSystemName == null ? "" : currentTargetSystemName); //$NON-NLS-1$
	}

	/**
	 * Returns a new object on each call, so changes made to it are not kept; null when the global
	 * manager has no system of the current name.
	 */
	public TargetSystemObject getCurrentTargetSystem() {
		if (currentTargetSystemName == null || currentTargetSystemName.length() == 0) {
			loadPersistedApplicableTargetSystemsList();
		}

		TargetSystemObject prefTSObj = TargetSystemsManager.getInstance().getTargetSystem(currentTargetSystemName);
		TargetSystemObject tsObj = null;
		if (prefTSObj != null) {
			tsObj = new TargetSystemObject(currentTargetSystemName, prefTSObj);
			if (tsObj != null) {
				applyProjectLevelOverrideToTargetSystem(tsObj);
			}
		}

		return tsObj;
	}

	/**
	 * Only names in the applicable list are resolved; others give null even if they are defined
	 * globally.
	 */
	public TargetSystemObject getTargetSystem(String name) {
		TargetSystemObject tsObj = null;

		if (applicableTargetSystemNames == null || applicableTargetSystemNames.isEmpty()) {
			loadPersistedApplicableTargetSystemsList();
		}

		if (applicableTargetSystemNames.contains(name)) {
			TargetSystemObject prefTSObj = TargetSystemsManager.getInstance().getTargetSystem(name);
			if (prefTSObj != null) {
				tsObj = new TargetSystemObject(name, prefTSObj);
				if (tsObj != null) {
					applyProjectLevelOverrideToTargetSystem(tsObj);
				}
			}
		}

		return tsObj;
	}

	/**
	 * Null or empty names are ignored; a name the global manager does not know leads to
	 * setCurrentTargetSystem(null), which does nothing.
	 */
	public void setCurrentTargetSystem(String targetSystemName) {
		if (targetSystemName != null && targetSystemName.length() > 0) {
			setCurrentTargetSystem(TargetSystemsManager.getInstance().getTargetSystem(targetSystemName));
		}
	}

	/**
	 * Records the name and persists the list, applies overrides to the object passed in, picks the
	 * current build-and-link, load and make TPF option sets for it, persists them and refreshes
	 * open editors. The make option set (type 6) is not repicked here.
	 */
	public void setCurrentTargetSystem(TargetSystemObject currentTargetSystem) {
		if (currentTargetSystem != null) {
			this.currentTargetSystemName = currentTargetSystem.getName();
			// Must follow the name change, because the combo item saved there carries
			// currentTargetSystemName as its selection.
			persistApplicableTargetSystemsList();

			// apply any overrides to the current target system.
			applyProjectLevelOverrideToTargetSystem(currentTargetSystem);

			// 1 = build and link, 4 = load, 5 = make TPF options
			updateCurrentOptionSet(currentTargetSystem, 1);
			updateCurrentOptionSet(currentTargetSystem, 4);
			updateCurrentOptionSet(currentTargetSystem, 5);

			persistCurrentOptionSetList();

			refreshEditorOptionsForOpenEditors();
		}
	}

	/**
	 * Keeps the persisted option set name if the target system still offers it; otherwise falls
	 * back to the first one the system lists. Example: persisted B with system options [A, C]
	 * gives A. If the system has none, the previous in-memory name is left as it is.
	 */
	private void updateCurrentOptionSet(TargetSystemObject currentTargetSystem, int optionSetType) {
		if (optionSetType == 1) {
			String persistedBuildAndLink = getPersistedOptionSet(1);
			if (persistedBuildAndLink != null && currentTargetSystem.getBuildAndLinkBB(persistedBuildAndLink) != null) {
				currentBuildAndLinkOptionsName = persistedBuildAndLink;
			} else {
				Vector blOptions = currentTargetSystem.getBuildAndLinkBB();
				if (blOptions != null && !blOptions.isEmpty()) {
					currentBuildAndLinkOptionsName = ((BuildAndLinkOptionsBuildingBlockObject) blOptions.elementAt(0)).getName();
				}
			}
		} else if (optionSetType == 4) {
			String persistedLoad = getPersistedOptionSet(4);
			if (persistedLoad != null && currentTargetSystem.getLoadOptionsBB(persistedLoad) != null) {
				currentLoadOptionsName = persistedLoad;
			} else {
				Vector loadOptions = currentTargetSystem.getLoadOptionsBB();
				if (loadOptions != null && !loadOptions.isEmpty()) {
					currentLoadOptionsName = ((LoadOptionsBuildingBlockObject) loadOptions.elementAt(0)).getName();
				}
			}
		} else if (optionSetType == 5) {
			String persistedMake = getPersistedOptionSet(5);
			if (persistedMake != null && currentTargetSystem.getMakeTPFOptionsBB(persistedMake) != null) {
				currentMakeTPFOptionsName = persistedMake;
			} else {
				Vector maketpfOptions = currentTargetSystem.getMakeTPFOptionsBB();
				if (maketpfOptions != null && !maketpfOptions.isEmpty()) {
					currentMakeTPFOptionsName = ((MakeTPFOptionsBuildingBlockObject) maketpfOptions.elementAt(0)).getName();
				}
			}
		}
	}

	/**
	 * Maps types 1, 4, 5 and 6 to the keys BuildAndLink, Load, MakeTPF and Make; any other type,
	 * or a value that is not a String, gives null.
	 */
	private String getPersistedOptionSet(int optionSetType) {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.currentOptionSets"); //$NON-NLS-1$

		Object result = null;

		final ProjectPersistenceManager projManager = getPersistenceManager();

		synchronized (projManager) {
			if (optionSetType == 1) {
				result = projManager.get(idObj, "BuildAndLink"); //$NON-NLS-1$
			} else if (optionSetType == 4) {
				result = projManager.get(idObj, "Load"); //$NON-NLS-1$
			} else if (optionSetType == 5) {
				result = projManager.get(idObj, "MakeTPF"); //$NON-NLS-1$
			} else if (optionSetType == 6) {
				result = projManager.get(idObj, "Make"); //$NON-NLS-1$
			}
		}
		if (result != null && (result instanceof String)) {
			return (String) result;
		}
		return null;
	}

	/**
	 * setCurrentTargetSystem calls this last, after the option sets are chosen, because the editor
	 * settings come from the current target system.
	 */
	public void refreshEditorOptionsForOpenEditors() {
		// refresh any open HLAsm files
		TPFEditorEventListener.refreshHLAsmPropertiesForProject(this);

		// also refresh any open TPFCPP files
		CDZInfoProvider.changeAutoCommentSetting(this);
		TPFEditorEventListener.refreshTPFCPPPropertiesForProject(this);
	}

	/**
	 * With no name set it falls back to the first build-and-link option set of the current target
	 * system and remembers that name in memory without persisting; the object itself is fetched
	 * from the global manager by name.
	 */
	public BuildAndLinkOptionsBuildingBlockObject getCurrentBuildAndLinkOptions() {
		if (currentBuildAndLinkOptionsName == null || currentBuildAndLinkOptionsName.length() == 0) {
			TargetSystemObject currentTSObj = getCurrentTargetSystem();
			if (currentTSObj != null) {
				Vector blOptions = currentTSObj.getBuildAndLinkBB();
				if (blOptions != null && !blOptions.isEmpty() && blOptions.elementAt(0) != null) {
					currentBuildAndLinkOptionsName = ((BuildAndLinkOptionsBuildingBlockObject) blOptions
							.elementAt(0)).getName();
				}
			}
		}

		return TargetSystemsManager.getInstance().getBuildAndLinkOptions(currentBuildAndLinkOptionsName);
	}

	/**
	 * Names only, taken from the current target system after overrides.
	 */
	public Vector getBuildAndLinkOptionsBuildingBlockList() {
		Vector blOptions = new Vector();
		TargetSystemObject currentTSObj = getCurrentTargetSystem();
		if (currentTSObj != null) {
			blOptions = currentTSObj.getBuildAndLinkBBNames();
		}
		return blOptions;
	}

	/**
	 * The argument must be non-null; the String overload below accepts null and stores it.
	 */
	public void setCurrentBuildAndLinkOptions(BuildAndLinkOptionsBuildingBlockObject currentBuildAndLinkOptions) {
		this.currentBuildAndLinkOptionsName = currentBuildAndLinkOptions.getName();
		persistCurrentOptionSetList();
	}
	
	public void setCurrentBuildAndLinkOptions(String currentBuildAndLinkOptionsName) {
		this.currentBuildAndLinkOptionsName = currentBuildAndLinkOptionsName;
		persistCurrentOptionSetList();
	}

	/**
	 * Saves the names as one combo item whose selection is the current target system name, then
	 * writes the file; a null or empty list deletes the entry without a save. The flag picks how
	 * the manager is pointed at project.xml.
	 */
	protected void persistApplicableTargetSystemsList(boolean isMigrationOn) {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.project.applicable.target.systems"); //$NON-NLS-1$
		idObj.setProj(true);

		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager(isMigrationOn);
			if (applicableTargetSystemNames != null && !applicableTargetSystemNames.isEmpty()) {

				Vector<Item> list = new Vector<Item>();
				// createComboItem takes an array, so the live vector is copied into one.
				final String[] listItems = applicableTargetSystemNames.toArray(new String[applicableTargetSystemNames.size()]);
				list.addElement(PreferencesUtil.createComboItem("com.ibm.tpf.core.Applicable Target Systems", listItems, currentTargetSystemName)); //$NON-NLS-1$

				persistenceMgr.save(list, idObj);
				persistenceMgr.saveToFile();
			} else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}

	private void persistApplicableTargetSystemsList() {
		persistApplicableTargetSystemsList(true);
	}

	/**
	 * Loads this project's override record for the system's name and, for each enabled override,
	 * replaces the matching building block on tsObj with the global block of the overriding name.
	 * List overrides keep only names that still resolve and are applied only if at least one does;
	 * single overrides are applied only for a non-empty name. Example: overriding load options
	 * [L1, Lx] where Lx no longer exists sets [L1]; if neither exists the system keeps its own
	 * list.
	 */
	public void applyProjectLevelOverrideToTargetSystem(TargetSystemObject tsObj) {
		if (tsObj != null) {
			ProjectLevelTargetSystemOverridesObject overrideObject = getProjectLevelTargetSystemOverridesObject(tsObj);
			if (overrideObject != null) {
				String override = null;

				if (overrideObject.isOverrideBuildAndLinkOptions()) {
					Vector<String> vector = overrideObject.getOverridingBuildAndLinkOptions();
					Vector<BuildAndLinkOptionsBuildingBlockObject> blOptions = new Vector<BuildAndLinkOptionsBuildingBlockObject>();
					Iterator iter = vector.iterator();
					while (iter.hasNext()) {
						String element = (String) iter.next();
						BuildAndLinkOptionsBuildingBlockObject obj = TargetSystemsManager.getInstance().getBuildAndLinkOptions(element);
						if (obj != null) {
							blOptions.addElement(obj);
						}
					}
					if (blOptions != null && !blOptions.isEmpty()) {
						tsObj.setBuildAndLinkBB(blOptions);
					}
				}

				if (overrideObject.isOverrideBuildMechanisms()) {
					override = overrideObject.getOverridingBuildMechanism();
					if (override != null && override.length() > 0) {
						tsObj.setBuildMechanismBB(TargetSystemsManager.getInstance().getBuildMechanisms(override));
					}
				}

				if (overrideObject.isOverrideEditorOptions()) {
					override = overrideObject.getOverridingEditorOptions();
					if (override != null && override.length() > 0) {
						tsObj.setEditorOptionsBB(TargetSystemsManager.getInstance().getEditorOptions(override));
					}
				}

				if (overrideObject.isOverrideLoadOptions()) {
					Vector<String> vector = overrideObject.getOverridingLoadOptions();
					Vector<LoadOptionsBuildingBlockObject> options = new Vector<LoadOptionsBuildingBlockObject>();
					Iterator iter = vector.iterator();
					while (iter.hasNext()) {
						String element = (String) iter.next();
						LoadOptionsBuildingBlockObject obj = TargetSystemsManager.getInstance().getLoadOptions(element);
						if (obj != null) {
							options.addElement(obj);
						}
					}
					if (options != null && !options.isEmpty()) {
						tsObj.setLoadOptionsBB(options);
					}
				}

				if (overrideObject.isOverrideMakeTPFOptions()) {
					Vector<String> vector = overrideObject.getOverridingMakeTPFOptions();
					Vector<MakeTPFOptionsBuildingBlockObject> options = new Vector<MakeTPFOptionsBuildingBlockObject>();
					Iterator iter = vector.iterator();
					while (iter.hasNext()) {
						String element = (String) iter.next();
						MakeTPFOptionsBuildingBlockObject obj = TargetSystemsManager.getInstance().getMaketpfOptions(element);
						if (obj != null) {
							options.addElement(obj);
						}
					}
					if (options != null && !options.isEmpty()) {
						tsObj.setMakeTPFOptionsBB(options);
					}
				}

				if (overrideObject.isOverrideMenuOptions()) {
					override = overrideObject.getOverridingMenuOptions();
					if (override != null && override.length() > 0) {
						tsObj.setMenuOptionsBB(TargetSystemsManager.getInstance().getMenuOptions(override));
					}
				}

				if (overrideObject.isOverrideSourceScanOptions()) {
					override = overrideObject.getOverridingSourceScanOptions();
					if (override != null && override.length() > 0) {
						tsObj.setSourceScanOptionsBB(TargetSystemsManager.getInstance().getSourceScanOptions(override));
					}
				}

				if (overrideObject.isOverrideTargetSystemVariables()) {
					override = overrideObject.getOverridingTargetSystemVariables();
					if (override != null && override.length() > 0) {
						tsObj.setTargetSystemVarsBB(TargetSystemsManager.getInstance().getTargetSystemVariables(override));
					}
				}
			}
		}
	}

	/**
	 * Reads the names and stored selection, then makes that selection current; an empty selection
	 * changes nothing further, so the in-memory current name and option sets stay as they were.
	 */
	public void loadPersistedApplicableTargetSystemsList() {
		setCurrentTargetSystem(loadPersistedApplicableTargetSystemsListFromFile());
	}

	/**
	 * The in-memory name list is replaced by the one read, which is empty if nothing is persisted;
	 * then "" is returned as the selection. Callers that only want the list also lose any unsaved
	 * in-memory names. The list is read into a new vector and put in place under the persistence
	 * manager's lock, so that a reader on another thread (a build asking for its target system
	 * while a resource change synchronizes the project) never finds it empty in between, and a
	 * name added under that lock is never lost.
	 */
	private String loadPersistedApplicableTargetSystemsListFromFile() {
		String currentTargetSystemFromFile = ""; //$NON-NLS-1$

		Vector<String> names = new Vector<String>();
		IDObject idObj = PreferencesUtil.getIDObject(this, "com.ibm.tpf.core.project.applicable.target.systems"); //$NON-NLS-1$

		synchronized (ProjectPersistenceManager.getInstance()) {
			final ProjectPersistenceManager persistenceMgr = getPersistenceManager();
			Vector<Item> list = new Vector<Item>();
			// A placeholder combo item gives load the shape to fill; its empty values are what
			// remain if nothing is stored.
			list.addElement(PreferencesUtil.createComboItem("com.ibm.tpf.core.Applicable Target Systems", new String[0], "")); //$NON-NLS-1$ //$NON-NLS-2$
			// A false result means no entry exists, leaving names empty and the selection as the
			// empty string.
			boolean result = persistenceMgr.load(idObj, list);

			// we have persisted target system name lists
			if (result) {
				names = new Vector<String>(Arrays.asList(PreferencesUtil.getComboItems(list.elementAt(0))));
				currentTargetSystemFromFile = PreferencesUtil.getComboSelection(list.elementAt(0));
			}
			this.applicableTargetSystemNames = names;
		}
		return currentTargetSystemFromFile;
	}

	/**
	 * Same result as getCurrentBuildMechanism.
	 */
	public BuildMechanismBuildingBlockObject getBuildMechanism() {
		BuildMechanismBuildingBlockObject buildMech = null;
		TargetSystemObject tsObj = getCurrentTargetSystem();
		if (tsObj != null) {
			buildMech = tsObj.getBuildMechanismBB();
		}
		return buildMech;
	}

	/**
	 * Action filter hook: only the page attribute is recognised. With value buildList it answers
	 * whether the build mechanism is a project build, with any other value whether it is
	 * make-based; with no build mechanism it returns true, and unknown attributes give false.
	 */
	public boolean testAttribute(Object target, String name, String value) {
		if (name.equals("com.ibm.tpf.core.page")) { //$NON-NLS-1$
			BuildMechanismBuildingBlockObject bmObj = getCurrentBuildMechanism();
			if (bmObj != null) {
				if (value.equals("buildList")) { //$NON-NLS-1$
					return bmObj.isProjectBuild();
				} else {
					return bmObj.isMakeTPF();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * The argument must be non-null; the name is persisted along with the other option set names.
	 */
	public void setCurrentLoadOptions(LoadOptionsBuildingBlockObject loadOptions) {
		this.currentLoadOptionsName = loadOptions.getName();
		persistCurrentOptionSetList();
	}
	
	public void setCurrentLoadOptions(String loadOptionsName) {
		this.currentLoadOptionsName = loadOptionsName;
		persistCurrentOptionSetList();
	}

	/**
	 * Same fallback as getCurrentBuildAndLinkOptions: the first load option set of the current
	 * target system, remembered in memory only.
	 */
	public LoadOptionsBuildingBlockObject getCurrentLoadOptions() {
		if (currentLoadOptionsName == null || currentLoadOptionsName.length() == 0) {
			TargetSystemObject currentTSObj = getCurrentTargetSystem();
			if (currentTSObj != null) {
				Vector loadOptions = currentTSObj.getLoadOptionsBB();
				if (loadOptions != null && !loadOptions.isEmpty() && loadOptions.elementAt(0) != null) {
					currentLoadOptionsName = ((LoadOptionsBuildingBlockObject) loadOptions
							.elementAt(0)).getName();
				}
			}
		}

		return TargetSystemsManager.getInstance().getLoadOptions(currentLoadOptionsName);
	}

	/**
	 * Taken from the current target system after overrides; null when none is current.
	 */
	public SourceScanOptionsBuildingBlockObject getCurrentSourceScanOptions() {
		TargetSystemObject currentTSObj = getCurrentTargetSystem();
		if (currentTSObj != null) {
			return currentTSObj.getSourceScanOptionsBB();
		}
		return null;
	}

	public Vector<String> getLoadOptionsBuildingBlockList() {
		Vector<String> loadOptions = new Vector<String>();
		TargetSystemObject currentTSObj = getCurrentTargetSystem();
		if (currentTSObj != null) {
			loadOptions = currentTSObj.getLoadOptionsBBNames();
		}
		return loadOptions;
	}

	/**
	 * Same fallback as the load options; getMakeTPFIncludePath and getMakeTPFMacroDefinitions drop
	 * their cache when this returns null.
	 */
	public MakeTPFOptionsBuildingBlockObject getCurrentMakeTPFOptions() {
		if (currentMakeTPFOptionsName == null || currentMakeTPFOptionsName.length() == 0) {
			TargetSystemObject currentTSObj = getCurrentTargetSystem();
			if (currentTSObj != null) {
				Vector maketpfOptions = currentTSObj.getMakeTPFOptionsBB();
				if (maketpfOptions != null && !maketpfOptions.isEmpty() && maketpfOptions.elementAt(0) != null) {
					currentMakeTPFOptionsName = ((MakeTPFOptionsBuildingBlockObject) maketpfOptions
							.elementAt(0)).getName();
				}
			}
		}

		return TargetSystemsManager.getInstance().getMaketpfOptions(currentMakeTPFOptionsName);
	}

	public Vector<String> getMakeTPFOptionsBuildingBlockList() {
		Vector<String> maketpfOptions = new Vector<String>();
		TargetSystemObject currentTSObj = getCurrentTargetSystem();
		if (currentTSObj != null) {
			maketpfOptions = currentTSObj.getMakeTPFOptionsBBNames();
		}
		return maketpfOptions;
	}

	/**
	 * A null argument keeps the previous name but still persists the option sets.
	 */
	public void setCurrentMakeTPFOptions(MakeTPFOptionsBuildingBlockObject maketpfOptions) {
		if (maketpfOptions != null) {
			this.currentMakeTPFOptionsName = maketpfOptions.getName();
		}
		persistCurrentOptionSetList();
	}

	/**
	 * Unlike the other option sets, it first tries the persisted Make name (type 6) and then the
	 * first make option set of the current target system; each step runs only while the name is
	 * still null or empty.
	 */
	public MakeOptionsBuildingBlockObject getCurrentMakeOptions() {
		if (currentMakeOptionsName == null || currentMakeOptionsName.length() == 0) {
			currentMakeOptionsName = getPersistedOptionSet(6);
		}
		if (currentMakeOptionsName == null || currentMakeOptionsName.length() == 0) {
			TargetSystemObject currentTSObj = getCurrentTargetSystem();
			if (currentTSObj != null) {
				Vector makeOptions = currentTSObj.getMakeOptionsBB();
				if (makeOptions != null && !makeOptions.isEmpty() && makeOptions.elementAt(0) != null) {
					currentMakeOptionsName = ((MakeOptionsBuildingBlockObject) makeOptions.elementAt(0)).getName();
				}
			}
		}

		return TargetSystemsManager.getInstance().getMakeOptions(currentMakeOptionsName);
	}

	public void setCurrentMakeOptions(MakeOptionsBuildingBlockObject makeOptions) {
		if (makeOptions != null) {
			this.currentMakeOptionsName = makeOptions.getName();
		}
		persistCurrentOptionSetList();
	}

	/**
	 * Accepts null or empty, which makes the next getCurrentMakeTPFOptions fall back to the first
	 * available set.
	 */
	public void setCurrentMakeTPFOptions(String maketpfOptionName) {
		this.currentMakeTPFOptionsName = maketpfOptionName;
		persistCurrentOptionSetList();
	}

	/**
	 * The four current option set names are saved into the manager under their fixed keys, and
	 * null names are passed through as they are. No saveToFile happens here, so they reach disk on
	 * the next file write.
	 */
	protected void persistCurrentOptionSetList() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.currentOptionSets"); //$NON-NLS-1$

		Vector persistList = new Vector();
		persistList.add(new Item("BuildAndLink", currentBuildAndLinkOptionsName)); //$NON-NLS-1$
		persistList.add(new Item("Load", currentLoadOptionsName)); //$NON-NLS-1$
		persistList.add(new Item("MakeTPF", currentMakeTPFOptionsName)); //$NON-NLS-1$
		persistList.add(new Item("Make", currentMakeOptionsName)); //$NON-NLS-1$

		// The lock covers only the save; the items are built from the fields before it is taken.
		synchronized (ProjectPersistenceManager.getInstance()) {
			getPersistenceManager().save(persistList, idObj);
		}
	}

	public BuildMechanismBuildingBlockObject getCurrentBuildMechanism() {
		TargetSystemObject currentTSObj = getCurrentTargetSystem();
		if (currentTSObj != null) {
			return currentTSObj.getBuildMechanismBB();
		}
		return null;
	}
	
	/**
	 * Null when there is no current target system or no target system variables block.
	 */
	public String getTargetSystemVariableValue(String var) {
		TargetSystemObject currentTSObj = getCurrentTargetSystem();
		if (currentTSObj != null) {
			TargetSystemVariablesBuildingBlockObject tsVarsBB = currentTSObj.getTargetSystemVarsBB();
			if (tsVarsBB != null) {
				return tsVarsBB.getTargetSystemVarValue(var);
			}
		}
		return null;
	}
	
	/**
	 * True as soon as any applicable target system has stored overrides; the name list is reloaded
	 * first if it is empty.
	 */
	public boolean hasOverriddenTargetSystemSettings() {
		boolean isOverridden = false;
		Vector<String> applicableTargetSystemNames = getApplicableTargetSystemNames();
		if (applicableTargetSystemNames != null) {
			Iterator iter = applicableTargetSystemNames.iterator();
			while (iter.hasNext()) {
				if (hasOverriddenTargetSystemSettings((String) iter.next())) {
					isOverridden = true;
					break;
				}
			}
		}
		return isOverridden;
	}

	public boolean hasOverriddenTargetSystemSettings(TargetSystemObject tsObj) {
		if (tsObj != null) {
			return hasOverriddenTargetSystemSettings(tsObj.getName());
		}
		return false;
	}
	
	/**
	 * Scans every stored ID for the override key of the named system and reports whether a
	 * sourcescan_options value is stored under it; only that one key is checked.
	 */
	public boolean hasOverriddenSourceScanTargetSystemSettings(String TEName) {
		
		boolean isSSOverridden = false;
		
		IDObject idObjForProject = PreferencesUtil.getIDObject(this,
				TargetSystemUtil.concatIDWithName(
						"com.ibm.tpf.target.systems.overrides", TEName)); //$NON-NLS-1$

		final ProjectPersistenceManager mgr = getPersistenceManager();

		synchronized (mgr) {
			Vector<IDObject> ids = mgr
					.getAllEntityIds();
			Iterator iter = ids.iterator();
			IDObject obj = null;
			Object retObj = null;
			while (iter.hasNext()) {
				obj = (IDObject) iter.next();
				if (idObjForProject.equals(obj)) {
					retObj = mgr
							.get(
									obj,
									"sourcescan_options"); //$NON-NLS-1$
					if (retObj != null) {
						isSSOverridden = true;
					}
				}
			}
		}
		return isSSOverridden;
	}
		
	/**
	 * Returns true on the first of eight override keys found for the named system: building block
	 * list, build mechanism, editor, load, make TPF, menu, source scan and target system variables
	 * options. The key is compared against each stored ID in turn.
	 */
	private boolean hasOverriddenTargetSystemSettings(String targetSystemName) {
		IDObject idObjForProject =
			PreferencesUtil.getIDObject(this, TargetSystemUtil.concatIDWithName(
			"com.ibm.tpf.target.systems.overrides", targetSystemName)); //$NON-NLS-1$

		final ProjectPersistenceManager mgr = getPersistenceManager();

		synchronized (mgr) {
			Vector<IDObject> ids = mgr
					.getAllEntityIds();
			Iterator iter = ids.iterator();
			IDObject obj = null;
			Object retObj = null;
			while (iter.hasNext()) {
				obj = (IDObject) iter.next();
				if (idObjForProject.equals(obj)) {
					retObj = mgr
							.get(
									obj,
									"Building_Block_List"); //$NON-NLS-1$
					if (retObj != null) {
						return true;
					}
					retObj = mgr
							.get(
									obj,
									"build_mechanism"); //$NON-NLS-1$
					if (retObj != null) {
						return true;
					}
					retObj = mgr
							.get(
									obj,
									"editor_options"); //$NON-NLS-1$
					if (retObj != null) {
						return true;
					}
					retObj = mgr
							.get(
									obj,
									"load_options"); //$NON-NLS-1$
					if (retObj != null) {
						return true;
					}
					retObj = mgr
							.get(
									obj,
									"maketpf_options"); //$NON-NLS-1$
					if (retObj != null) {
						return true;
					}
					retObj = mgr
							.get(
									obj,
									"menu_options"); //$NON-NLS-1$
					if (retObj != null) {
						return true;
					}
					retObj = mgr
							.get(
									obj,
									"sourcescan_options"); //$NON-NLS-1$
					if (retObj != null) {
						return true;
					}
					retObj = mgr
							.get(
									obj,
									"target_system_variables"); //$NON-NLS-1$
					if (retObj != null) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private ProjectLevelTargetSystemOverridesObject getProjectLevelTargetSystemOverridesObject(TargetSystemObject tsObj) {
		if (tsObj != null) {
			return getProjectLevelTargetSystemOverridesObject(tsObj.getName());
		}
		return null;
	}
	
	/**
	 * Returns null when no name is given or nothing is stored for it, so callers treat null as no
	 * overrides.
	 */
	private ProjectLevelTargetSystemOverridesObject getProjectLevelTargetSystemOverridesObject(String targetSystemName) {
		if (targetSystemName != null) {
			ProjectLevelTargetSystemOverridesObject overrideObject = new ProjectLevelTargetSystemOverridesObject(targetSystemName);
			IDObject idObj = PreferencesUtil.getIDObject(this,
						TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.overrides", targetSystemName)); //$NON-NLS-1$
	
			final ProjectPersistenceManager projManager = getPersistenceManager();
	
			synchronized (projManager) {
				if (!overrideObject.load(projManager, idObj)) {
					return null;
				}
			}
			return overrideObject;
		}
		return null;
	}
	
	/**
	 * An enabled build-and-link override returns the global object looked up for each of its
	 * names, added as returned; otherwise the target system's own list comes back. Null when tsObj
	 * is null, since no override can be found for it.
	 */
	public Vector<BuildAndLinkOptionsBuildingBlockObject> getApplicableBuildAndLinkOptions(TargetSystemObject tsObj) {
		Vector<BuildAndLinkOptionsBuildingBlockObject> blOptions = null;
		ProjectLevelTargetSystemOverridesObject overrideObject = getProjectLevelTargetSystemOverridesObject(tsObj);
		if (overrideObject != null && overrideObject.isOverrideBuildAndLinkOptions()) {
			blOptions = new Vector<BuildAndLinkOptionsBuildingBlockObject>();
			Vector names = overrideObject.getOverridingBuildAndLinkOptions();
			Iterator iter = names.iterator();
			while (iter.hasNext()) {
				String element = (String) iter.next();
				blOptions.addElement(TargetSystemsManager.getInstance().getBuildAndLinkOptions(element));
			}
		}

		if (tsObj != null && blOptions == null) {
			blOptions = tsObj.getBuildAndLinkBB();
		}
		
		return blOptions;
	}

	/**
	 * If the removed system is current, its name and three option set names are first cleared to
	 * the empty string. The list is then reread from file, the name removed, and the first
	 * remaining system made current if none is; the list is persisted only if something was
	 * removed. The option sets are persisted and the system's override entries deleted in every
	 * case, and the result says whether the name was listed.
	 */
	public boolean removeReferencesToTargetSystem(String targetSystemNameToRemove) {
		boolean wasRemoved = false;

		if (this.currentTargetSystemName != null && this.currentTargetSystemName.length() > 0 && this.currentTargetSystemName.equals(targetSystemNameToRemove)) {
			this.currentTargetSystemName = ""; //$NON-NLS-1$
			this.currentBuildAndLinkOptionsName = ""; //$NON-NLS-1$
			this.currentLoadOptionsName = ""; //$NON-NLS-1$
			this.currentMakeTPFOptionsName = ""; //$NON-NLS-1$
		}

		// Rereading replaces the in-memory list, so the removal works on what is stored, not on
		// unsaved names.
		loadPersistedApplicableTargetSystemsListFromFile();

		if (applicableTargetSystemNames != null && !applicableTargetSystemNames.isEmpty()) {
			wasRemoved = applicableTargetSystemNames.remove(targetSystemNameToRemove);
			
			if ((this.currentTargetSystemName == null || this.currentTargetSystemName.length() == 0) && !applicableTargetSystemNames.isEmpty()) {
				setCurrentTargetSystem(applicableTargetSystemNames.elementAt(0));
			}

			if (wasRemoved) {
				persistApplicableTargetSystemsList();
			}
		}

		persistCurrentOptionSetList();
		
		// now remove any overrides for this TS
		getPersistenceManager().deleteAll(
				PreferencesUtil.getIDObject(this,
						TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.overrides", targetSystemNameToRemove))); //$NON-NLS-1$
		
		return wasRemoved;
	}
	
	/**
	 * Renames the current selection if it matches, rereads the list, moves the renamed entry to
	 * the end, and moves the stored override entries to the new key before saving the file.
	 * Example: [A, B, C] with B renamed to X gives [A, C, X]. Returns true only if the old name
	 * was listed.
	 */
	public boolean renameReferencesToTargetSystem(String oldName, String newName) {
		boolean wasRemoved = false;

		if (this.currentTargetSystemName != null && this.currentTargetSystemName.length() > 0 && this.currentTargetSystemName.equals(oldName)) {
			this.currentTargetSystemName = newName;
		}

		loadPersistedApplicableTargetSystemsListFromFile();

		if (applicableTargetSystemNames != null && !applicableTargetSystemNames.isEmpty()) {
			wasRemoved = applicableTargetSystemNames.remove(oldName);
			
			if (wasRemoved) {
				applicableTargetSystemNames.addElement(newName);	
			}
			
			if ((this.currentTargetSystemName == null || this.currentTargetSystemName.length() == 0) && !applicableTargetSystemNames.isEmpty()) {
				setCurrentTargetSystem(applicableTargetSystemNames.elementAt(0));
			}

			if (wasRemoved) {
				persistApplicableTargetSystemsList();
			}
		}

		persistCurrentOptionSetList();
		
		// now rename any overrides for this TS
		IDObject oldIDObj = PreferencesUtil.getIDObject(this,
						TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.overrides", oldName)); //$NON-NLS-1$
		IDObject newIDObj = PreferencesUtil.getIDObject(this,
				TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.overrides", newName)); //$NON-NLS-1$
		
		// Declared with the base PersistenceManager type, but it is the same shared project
		// manager.
		final PersistenceManager mgr = getPersistenceManager();

		synchronized (mgr) {
			mgr.renameAll(oldIDObj, newIDObj);
			mgr.saveToFile();
		}
		
		return wasRemoved;
	}

	/**
	 * For each applicable target system that has overrides, renames references (updateInfo a
	 * HashMap of old to new names) or removes them (updateInfo the deleted name) for building
	 * blocks of type optionType, then saves the override record and option sets. Types 1, 4 and 5
	 * also update the project's current option set name; other types touch only the override
	 * record. An updateInfo of the wrong type does nothing, and the result is true if any system's
	 * overrides changed.
	 */
	public boolean updateReferencesToBuildingBlock(Object updateInfo, boolean isRename, int optionType) {
		boolean result = false;
		
		// The list is reread from the file first, so the next call returns the stored names
		// without another reload unless they are empty.
		loadPersistedApplicableTargetSystemsListFromFile();
		Vector<String> applicableTargetSystemNames = getApplicableTargetSystemNames();
		if (applicableTargetSystemNames != null && !applicableTargetSystemNames.isEmpty()) {
			Iterator iter = applicableTargetSystemNames.iterator();
			while (iter.hasNext()) {
				String name = (String) iter.next();
				ProjectLevelTargetSystemOverridesObject overrideObj = getProjectLevelTargetSystemOverridesObject(name);
				if (overrideObj != null) {
					boolean updated = false;
					if (isRename && (updateInfo instanceof HashMap)) {
						HashMap renameMap = (HashMap) updateInfo;
						switch (optionType) {
							case 1: // build and link
								updated = overrideObj.renameReferencesToBuildAndLinkOptions(renameMap);
								if (updated) {
									renameCurrentOptionSet(renameMap, optionType);
								}
								break;
							case 2: // build mechanism
								updated = overrideObj.renameReferencesToBuildMechanism(renameMap);
								break;
							case 3: // editor options
								updated = overrideObj.renameReferencesToEditorOptions(renameMap);
								break;
							case 4: // load options
								updated = overrideObj.renameReferencesToLoadOptions(renameMap);
								if (updated) {
									renameCurrentOptionSet(renameMap, optionType);
								}
								break;
							case 5: // make TPF options
								updated = overrideObj.renameReferencesToMakeTPFOptions(renameMap);
								if (updated) {
									renameCurrentOptionSet(renameMap, optionType);
								}
								break;
							case 6: // menu options
								updated = overrideObj.renameReferencesToMenuOptions(renameMap);
								break;
							case 7: // target system variables
								updated = overrideObj.renameReferencesToVarsSet(renameMap);
								break;
							case 10: // source scan options
								updated = overrideObj.renameReferencesToSourceScanOptions(renameMap);
								break;
							default:
								break;
						}
					} else if (!isRename && (updateInfo instanceof String)) {
						String deletedName = (String) updateInfo;
						switch (optionType) {
							case 1:
								updated = overrideObj.removeReferencesToBuildAndLinkOptions(deletedName);
								if (updated) {
									deleteCurrentOptionSet(deletedName, optionType);
								}
								break;
							case 2:
								updated = overrideObj.removeReferencesToBuildMechanism(deletedName);
								break;
							case 3:
								updated = overrideObj.removeReferencesToEditorOptions(deletedName);
								break;
							case 4:
								updated = overrideObj.removeReferencesToLoadOptions(deletedName);
								if (updated) {
									deleteCurrentOptionSet(deletedName, optionType);
								}
								break;
							case 5:
								updated = overrideObj.removeReferencesToMakeTPFOptions(deletedName);
								if (updated) {
									deleteCurrentOptionSet(deletedName, optionType);
								}
								break;
							case 6:
								updated = overrideObj.removeReferencesToMenuOptions(deletedName);
								break;
							case 7:
								updated = overrideObj.removeReferencesToVarsSet(deletedName);
								break;
							case 10:
								updated = overrideObj.removeReferencesToSourceScanOptions(deletedName);
								// The broadcast is sent for each overriding system handled,
								// whether or not a reference was removed.
								TargetEnviromentChangesBroadcaster.getInstance().broadcastSourceScanOptionSetDeleted(getName());							
								break;
							default:
								break;
						}
					}
					if (updated) {
						result = true;
						final ProjectPersistenceManager projManager = getPersistenceManager();
						synchronized (projManager) {
							overrideObj.save(projManager, PreferencesUtil.getIDObject(this, "")); //$NON-NLS-1$
							persistCurrentOptionSetList();
						}
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * When the deleted name is the current one for type 1, 4 or 5, the name is cleared and the
	 * matching getter is called at once to pick the first remaining option set of the current
	 * target system.
	 */
	private void deleteCurrentOptionSet(String deletedName, int optionType) {
		if (optionType == 1 && this.currentBuildAndLinkOptionsName != null) {
			if (deletedName != null && deletedName.equals(this.currentBuildAndLinkOptionsName)) {
				this.currentBuildAndLinkOptionsName = ""; //$NON-NLS-1$
				getCurrentBuildAndLinkOptions();
			}
		} else if (optionType == 4 && this.currentLoadOptionsName != null) {
			if (deletedName != null && deletedName.equals(this.currentLoadOptionsName)) {
				this.currentLoadOptionsName = ""; //$NON-NLS-1$
				getCurrentLoadOptions();
			}
		} else if (optionType == 5 && this.currentMakeTPFOptionsName != null) {
			if (deletedName != null && deletedName.equals(this.currentMakeTPFOptionsName)) {
				this.currentMakeTPFOptionsName = ""; //$NON-NLS-1$
				getCurrentMakeTPFOptions();
			}
		} 
	}
	
	/**
	 * Looks up the current name in the rename map and adopts a non-empty new name; names not in
	 * the map stay. Example: map A to B with current A gives B.
	 */
	private void renameCurrentOptionSet(HashMap renameMap, int optionType) {
		if (optionType == 1 && this.currentBuildAndLinkOptionsName != null) {
			String newName = (String) renameMap.get(this.currentBuildAndLinkOptionsName);
			if (newName != null && newName.length() > 0) {
				this.currentBuildAndLinkOptionsName = newName;
			}
		} else if (optionType == 4 && this.currentLoadOptionsName != null) {
			String newName = (String) renameMap.get(this.currentLoadOptionsName);
			if (newName != null && newName.length() > 0) {
				this.currentLoadOptionsName = newName;
			}
		} else if (optionType == 5 && this.currentMakeTPFOptionsName != null) {
			String newName = (String) renameMap.get(this.currentMakeTPFOptionsName);
			if (newName != null && newName.length() > 0) {
				this.currentMakeTPFOptionsName = newName;
			}
		} 
	}

	/**
	 * Adopts the given vector itself as the list, makes its first name current if there is one,
	 * and persists both the list and the option sets; null is ignored.
	 */
	public void setApplicableTargetEnvironments(Vector<String> envNames) {
		if (envNames != null) {
			this.applicableTargetSystemNames = envNames;
			if (!envNames.isEmpty()) {
				setCurrentTargetSystem(applicableTargetSystemNames.elementAt(0));
			}
			persistApplicableTargetSystemsList();
			persistCurrentOptionSetList();
		}
	}
	
	/**
	 * An empty list is reread from file first, which also reapplies the stored current selection.
	 */
	public boolean referencesTargetEnvironment(String targetEnvName) {
		if (applicableTargetSystemNames == null || applicableTargetSystemNames.isEmpty()) {
			loadPersistedApplicableTargetSystemsList();
		}
		if (applicableTargetSystemNames != null && applicableTargetSystemNames.contains(targetEnvName)) {
			return true;
		}
		return false;
	}
	
	public boolean addTargetEnvironment(TargetSystemObject tsObj, boolean setAsCurrent) {
		if (tsObj != null) {
			return addTargetEnvironment(tsObj.getName(), setAsCurrent);
		}
		return false;
	}

	/**
	 * Adds the name once; a duplicate returns false and is not persisted again, while setAsCurrent
	 * is still honoured for it.
	 */
	public boolean addTargetEnvironment(String targetEnvName, boolean setAsCurrent) {
		boolean added = false;
		if (this.applicableTargetSystemNames == null || this.applicableTargetSystemNames.isEmpty()) {
			loadPersistedApplicableTargetSystemsList();
		}
		// under the lock that a reload holds while it reads and puts the list in place, so that a
		// reload on another thread cannot replace the list with one read before this name was saved
		synchronized (ProjectPersistenceManager.getInstance()) {
			if (this.applicableTargetSystemNames == null) {
				applicableTargetSystemNames = new Vector<String>();	
			}
			if (!applicableTargetSystemNames.contains(targetEnvName)) {
				applicableTargetSystemNames.addElement(targetEnvName);
				persistApplicableTargetSystemsList();
				added = true;
			}
		}
		if (setAsCurrent) {
			setCurrentTargetSystem(targetEnvName);
		}
		return added;
	}
	
	/**
	 * Replaces the whole list with this single name, persists it with migration off, clears the
	 * manager's file cache, optionally makes the name current and then reloads the project; the
	 * result is always true.
	 */
	public boolean addTargetEnvironmentForV2Import(String targetEnvName, boolean setAsCurrent) {
		boolean added = false;

		applicableTargetSystemNames = new Vector<String>();	
		applicableTargetSystemNames.addElement(targetEnvName);
		persistApplicableTargetSystemsList(false);
		added = true;

		// reset all caches to avoid having to migrate
		ProjectPersistenceManager.getInstance().clearFileCache();
		
		if (setAsCurrent) {
			setCurrentTargetSystem(targetEnvName);
		}

		// reload resources to get up-to-date
		reload();
		return added;
	}
	
	/**
	 * Refreshes the workspace tree, marks the project unsynchronized, then runs synchronize, which
	 * refreshes again and marks it synchronized, and validates child filter strings: the syncing
	 * constructor's steps without loadExternalValues.
	 */
	public void reload() {
		try {
			this.getBaseIResource().refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		setIsSynchronized(false);
		synchronize();
		cleanConflictsFromChildFilters();
	}
	
	/**
	 * Name-based to match equals; if getName throws, for example while baseIProject is null, the
	 * class hash is used instead.
	 */
	public int hashCode() {
		try {
			return this.getName().hashCode();
		} catch (Exception e) {
			return getClass().hashCode();
		}
	}

	public void clearCache() {
		// Forces the next include path or macro lookup, even with useCache, to reparse the make
		// configuration file.
		this.cfgFileContent = null;		
	}
	
	/**
	 * Kept only in memory; this class does nothing with it beyond the getter.
	 */
	public void setLastUsedIP(String lastUsedIP) {
		this.lastUsedIP = lastUsedIP;
	}
	
	public String getLastUsedIP() {
		return this.lastUsedIP;
	}
	
	/**
	 * True when an external descriptor load file is known in memory, either read at construction
	 * or set since.
	 */
	public boolean hasDescriptorLoadFile() {
		if (externalDescriptorLoadFile != null) {
			return true;
		}
		return false;
	}
}
