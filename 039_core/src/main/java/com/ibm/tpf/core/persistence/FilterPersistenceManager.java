package com.ibm.tpf.core.persistence;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.FileLevelTargetSystemOverridesObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.RemoteAssembleObject;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.core.util.TPFModelUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * The FilterPersistenceManager extends the PersistenceManager class to
 * provide persistence to files for the file level preference settings which are
 * stored as the 'File Filter' file.
 */
public class FilterPersistenceManager extends PersistenceManager
{

	private File persistFile = null;

	private Vector links; // ILinkable list of PersistanceManagers

	private boolean isLinked; // whether we have a reference to any
	// PersistanceManagers

	public static String LOGPREFIX = null;

	public static String TRACEPREFIX = null;

	// the thread which instantiated this
	public static Thread thread = null;

	private TPFProjectFilter filter = null;

	/**
	 * Creates the manager for the given filter and links it to the project
	 * persistence manager.
	 */
	public FilterPersistenceManager(TPFProjectFilter filter) {
		super();

		// setup trace info
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");

		thread = Thread.currentThread(); // get the thread that this constructor
		// was called from
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(),
					"SINGLETON INSTANCE CREATE: ProjectPersistenceManager",
					300, thread);
		}

		// initialize objects
		this.links = new Vector();
		this.isLinked = false;

		// link to the project persistence manager
		this.setLink(ProjectPersistenceManager.getInstance());

		// Until this point filter is null, so nothing called above may depend on it.
		this.filter = filter;

	}

	/**
	 * Provide a path to use for persisting the filter file
	 *
	 * @return File
	 */
	synchronized public File getResource()
	{
		return this.persistFile;
	}

	/**
	 * Change the file used for persisting this preference data, loads the new
	 * file into the cache.
	 */
	synchronized public void setResource(File projFile)
	{
		// This compares references, not paths, so a different File object for the same path still
		// reloads. Passing null is allowed, logs "null file pointer", and loads from no file.
		if (projFile != this.persistFile)
		{
			TPFCorePlugin
					.writeTrace(getClass().getName(), //$NON-NLS-1$
							NLS
									.bind(
											"File resource changed to ''{0}''", //$NON-NLS-1$
											projFile == null ? "null file pointer" : projFile.getAbsolutePath()), //$NON-NLS-1$
							275);

			// update local file pointer
			this.persistFile = projFile;

			// force a load of the new file data
			this.loadFromFile();
		}
	}

	/**
	 * Add a link to the ProjectPersistanceManager, this should come connect the
	 * project manager reference to this manager so that we can share resources
	 * between them. It is recommended that you call this from the constructor.
	 *
	 * @param link
	 *            PersistanceManager instance
	 */
	synchronized public void setLink(PersistenceManager link)
	{
		// Links are unique by equals and kept in insertion order. isLinked is set on the first add
		// and is never cleared.
		if (this.links.indexOf(link) < 0)
		{
			this.links.addElement(link);
			this.isLinked = true;
		}
	}

	/**
	 * This load finds only the preferences regarding a specific file. Loads the
	 * provided structure if present in A cache as a single block.
	 *
	 * @param persistable
	 *            The structure to load data into from the cache
	 *
	 * @return boolean true - if all target values were found and loaded false -
	 *         if none or parts of the target values were not found.
	 */
	synchronized public boolean load(IPersistableWithIDArray persistable)
	{
		// The IDs are reset to file level before loading, so only filter-level entries are read.
		persistable.resetIDArray(IDObject.FILE_LEVEL); // assign the file level
		// values

		return load(convertToIDObject(persistable.getIDArray()), persistable
				.getList());
	}

	/**
	 * Returns all stored IDs whose property ID starts with the property ID of
	 * the given object.
	 */
	public Vector lookupIDForBuildList(IDObject object)
	{
		// Matches by prefix. For example, the property ID "com.ibm.tpf.core.compile" matches both
		// "com.ibm.tpf.core.compileGeneral" and "com.ibm.tpf.core.compileListing".
		Vector ids = getAllEntityIds();
		Vector result = new Vector();
		for (int i = 0; i < ids.size(); i++)
		{

			String propID = object.getPropertyID();
			String id = ((IDObject) ids.elementAt(i)).getPropertyID();
			if (id != null && id.startsWith(propID))
			{
				result.add(ids.elementAt(i));

			}
		}
		return result;

	}

	/**
	 * Load an item from the cache contained in the Linked preference manager.
	 * Use this to pull data from the user, project or other file preferences
	 * but store the information into storage for this preference manager.
	 */
	synchronized public boolean loadLinkValue(IPersistableWithIDArray persistable)
	{
		boolean result = false;

		if (this.isLinked())
		{
			// create a common location for the linked objects
			Vector links = this.getLinks();
			// Links are tried in insertion order, and the first manager whose load returns true
			// wins.
			for (int i = 0; links != null && i < links.size(); i++)
			{
				ILinkable item = (ILinkable) links.elementAt(i);
				if (item instanceof PersistenceManager)
				{
					PersistenceManager mgr = (PersistenceManager) item;

					// point the project manager at this filter's project
					// file before loading from it
					if (mgr instanceof ProjectPersistenceManager)
					{
						ProjectPersistenceManager pmanager = (ProjectPersistenceManager) mgr;
						// The project manager is shared, so it is pointed at this filter's project
						// file before each load. setResource reloads only when the File reference
						// changes.
						pmanager.setResource(this.filter.getParentTPFContainer().getProjectFile());
					}
					result = mgr.load(persistable);

					// we found a result return it - otherwise keep looping and
					// giving a chance for the following
					// PersistanceManagers to locate a result.
					if (result) return result;
				}
			}
		}

		return result;
	}

	/**
	 * This save only stores IDs and values that correspond to the Filter level
	 * values.
	 *
	 * @param persistable
	 *            IPersistable - the datastructure to be read into the cache for
	 *            this manager.
	 */
	synchronized public void save(IPersistableWithIDArray persistable)
	{
		persistable.resetIDArray(IDObject.FILE_LEVEL);
		super.save(persistable);

		// make sure the resource changes are persisted to file.
		this.saveToFile();
	}

	/**
	 * @return boolean true if we have reference to one or more objects the
	 *         ILinkable interface
	 */
	synchronized public boolean isLinked()
	{
		return this.isLinked;
	}

	/**
	 * Get all the links to this class
	 *
	 * @return Vector the linkable items of this object
	 */
	synchronized public Vector getLinks()
	{
		return this.links;
	}

	/**
	 * Save the file values to the target file.
	 */
	synchronized public void saveToFile()
	{
		super.saveToFile();
	}


	/**
	 * Retrieves a value for the target name from the specific resource cache,
	 * after pointing the project's persistence manager at the project file.
	 *
	 * @param id
	 *            String the path in which to locate parent of this name.
	 * @param name
	 *            String name of the attribute
	 * @param inherit
	 *            boolean passed on to the inherited lookup
	 *
	 * @return Object
	 */
	synchronized public Object get(IDObject id, String name, boolean inherit)
	{

		// The container's manager is pointed at the project file before the inherited lookup runs,
		// so that values read through links come from this filter's project.
		filter.getParentTPFContainer().getPersistenceManager().setResource(
				filter.getParentTPFContainer().getProjectFile());

		return super.get(id, name, inherit);
	}

	/**
	 * Retrieves a value for the target name from the specific resource cache,
	 * after pointing the project's persistence manager at the project file.
	 *
	 * @param id
	 *            String the path in which to locate parent of this name.
	 * @param name
	 *            String name of the attribute
	 * @param getNameWhenNoValue
	 *            boolean when a value is absent or when selected option value
	 *            is not specified pull out the selected item and leave it as
	 *            the value
	 * @param keep_names
	 *            boolean passed on to the inherited lookup
	 *
	 * @return Object
	 */
	synchronized public Object get(IDObject id, String name, boolean getNameWhenNoValue,
			boolean keep_names)
	{
		filter.getParentTPFContainer().getPersistenceManager().setResource(
				filter.getParentTPFContainer().getProjectFile());

		Object value = super.get(id, name, getNameWhenNoValue, keep_names);

		return value;
	}


	/** inherited **/
	synchronized public Object getLinkValue(IDObject id, String name)
	{
		Object result = null;

		if (this.isLinked())
		{
			// create a common location for the linked objects
			Vector links = this.getLinks();
			// Unlike loadLinkValue, this does not repoint the project manager. The first non-null
			// value wins.
			for (int i = 0; links != null && i < links.size(); i++)
			{
				ILinkable item = (ILinkable) links.elementAt(i);
				if (item instanceof PersistenceManager)
				{
					PersistenceManager mgr = (PersistenceManager) item;
					result = mgr.get(id, name);

					// we found a result return it - otherwise keep looping and
					// giving a chance for the
					// following property managers to locate a result.
					if (result != null) return result;
				}
			}
		}

		return result;
	}

	/**
	 * Migrates the file data when it was stored in version 2.0 format.
	 */
	protected void migrateToNewVersion()
	{
		String version = this.getFileVersion();

		// depending on the version of the file, decide how to migrate it
		// TODO: As new versions arrive, add calls to migrate
		// functionality
		if (version.equals("2.0"))
		{
			migrateFromV200ToV300();
		}
	}

	/**
	 * Migrates the information in the file data store to the latest version of
	 * the data format.
	 */
	private void migrateFromV200ToV300()
	{
		// Migration plan: 
		// * since migrating will essentially reset the build/menu options, a backup
		//    of the previous file will be saved.
		// * evaluate the persistence file ID list. 
		//    * custom assemble and compile options are moved into a migrated
		//       build and link options building block for the file.
		//    * custom menu options are moved into a migrated menu options
		//       building block for the file.

		// back up the old file
		backupV2PrefFileBeforeMigration();

		Vector ids = getAllEntityIds();
		Iterator iter = ids.iterator();
		while (iter.hasNext())
		{
			IDObject idObj = (IDObject) iter.next();

			if (isCustomAssembleOptions(idObj))
			{
				// add to build and link options to make a sep. building block
				migrateCustomAssembleOptions(idObj);
			}
			else if (isCustomCompileOptions(idObj))
			{
				// extract to multiple settings, make migrated building block
				// for compile options
				migrateCustomCompileOptions(idObj);
			}
			else if (isCustomMenuOptions(idObj))
			{
				// serialize into a custom menu options object
				// into the preference file	
				migrateCustomMenuOptions(idObj);

			}
		}
		// save new entries to preference file
		saveToFile();
		// Both stores are written, because the migrated building blocks live in the preference
		// file while the overrides and deletions live in this file.
		PreferencePersistenceManager.getInstance().saveToFile();

	}

	private boolean isCustomCompileOptions(IDObject idObj)
	{
		String id = idObj.getPropertyID();
		if (id.equals("com.ibm.tpf.core.compileGeneral"))
		{
			// now check that it's a C or C++ file
			String extension = ConnectionPath.getFileExtension(idObj.getName());
			// compileGeneral entries for files that are not C or C++ are not migrated.
			if (TPFModelUtil.isCorCPPFile(extension))
			{
				return true;
			}
		}
		return false;
	}

	private boolean isCustomAssembleOptions(IDObject idObj)
	{
		String id = idObj.getPropertyID();
		if (id.equals("com.ibm.tpf.core.assemble"))
		{
			// further check that this is an assembly file
			String extension = ConnectionPath.getFileExtension(idObj.getName());
			// Only assembler files qualify; other assemble entries stay untouched.
			if (TPFModelUtil.isASMFile(extension))
			{
				return true;
			}
		}
		return false;
	}

	private boolean isCustomMenuOptions(IDObject idObj)
	{
		String id = idObj.getPropertyID();
		if (id.equals("custom.menus"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Creates a new build and link options building block - migrated, and 
	 * extracts the compile options from the old ID structure. Where an old
	 * entry cannot be moved, the default options are stored instead. The
	 * building block is written to the preference file and the old
	 * build and link entries are then removed.
	 * @param idObj
	 */
	private void migrateCustomCompileOptions(IDObject idObj)
	{
		String migratedBuildingBlockName = getMigratedBuildingBlockName(idObj,
				"Migrated Build and Link Options");

		BuildAndLinkOptionsBuildingBlockObject blOptions = TargetSystemUtil
				.getDefaultBuildAndLinkOptions();
		RemoteCompileObject rcOptions = new RemoteCompileObject(migratedBuildingBlockName, blOptions.getRemoteCompileObject());
		boolean override = false;
		// extract compile options, write into blOptions
		idObj.setPropertyID("com.ibm.tpf.core.compileGeneral");
		// This must run before the first migrateEntity call, which renames the entries that
		// "File_Buttons_Level_Select" is read from.
		override = useCustomFileSettings(idObj);
		// idObj is changed in place for each section. When nothing is renamed, default options are
		// stored under the same building block name, so every section exists before the block is
		// loaded.
		if (!migrateEntity(idObj,
				"com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral",
				migratedBuildingBlockName))
		{
			rcOptions.getGeneralOptions().save(this, idObj, false, false, false);
		}

		idObj.setPropertyID("com.ibm.tpf.core.compileListing");
		if (!migrateEntity(idObj,
				"com.ibm.tpf.target.systems.buildandlinkoptions.compileListings",
				migratedBuildingBlockName))
		{
			rcOptions.getListingOptions().save(this, idObj, false, false, false);
		}

		idObj.setPropertyID("com.ibm.tpf.core.compileDiagnostic");
		if (!migrateEntity(idObj,
				"com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics",
				migratedBuildingBlockName))
		{
			rcOptions.getDiagnosticOptions().save(this, idObj, false, false, false);
		}

		idObj.setPropertyID("com.ibm.tpf.core.compileOther");
		if (!migrateEntity(idObj,
				"com.ibm.tpf.target.systems.buildandlinkoptions.compileOther",
				migratedBuildingBlockName))
		{
			rcOptions.getOtherOptions().save(this, idObj, false, false, false);
		}

		BuildAndLinkOptionsBuildingBlockObject migratedBLObj = new BuildAndLinkOptionsBuildingBlockObject(
				migratedBuildingBlockName);
		// The block is assembled from this store and copied to the preference store. The cleanup
		// below then removes every "com.ibm.tpf.target.systems.buildandlinkoptions" entry from
		// this file, so the load must come first.
		migratedBLObj.load(this, idObj);
		migratedBLObj.save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true,
				true);
		cleanUpAfterMigration("com.ibm.tpf.target.systems.buildandlinkoptions");
		// The property ID is restored to its value on entry so the override IDs, and the caller's
		// idObj, use compileGeneral.
		idObj.setPropertyID("com.ibm.tpf.core.compileGeneral");
		if (override)
		{
			// 1 = build and link options building block
			overrideProjectTargetEnvs(idObj, migratedBuildingBlockName, 1);
		}

	}

	/**
	 * Makes the file override the migrated building block on every applicable target system of the
	 * project. buildingBlockType 1 selects build and link options and 6 selects menu options; any
	 * other value saves the override objects unchanged.
	 */
	private void overrideProjectTargetEnvs(IDObject idObj, String migratedBuildingBlockName,
			int buildingBlockType)
	{
		ProjectPersistenceManager persistenceMgr = this.getParentProjectPersistenceMgr();
		IDObject projectID = null;
		String[] projectTargetEnvList = null;

		if (persistenceMgr != null)
		{
			projectID = new IDObject();
			projectID.setProj(true);
			projectID.setPropertyID("com.ibm.tpf.core.project.applicable.target.systems");
			Vector list = new Vector();
			list.addElement(PreferencesUtil.createComboItem("com.ibm.tpf.core.Applicable Target Systems", new String[0], "")); //$NON-NLS-1$ //$NON-NLS-2$
			if (persistenceMgr.load(projectID, list))
			{
				// found a value for the target systems for this project
				projectTargetEnvList = PreferencesUtil.getComboItems((Item) list.elementAt(0));
			}
		}
		// Fallback order is "Migrated Target Environment", then the TPF 4.1 default, then a newly
		// created and persisted TPF 4.1 default. The chosen name is also saved as the project's
		// applicable list.
		if (projectTargetEnvList == null)
		{
			// couldn't find a list of target envs for this file, so check
			// for
			// the default, and set as default

			// check to see if migrated one was created, if so use that,
			// otherwise create a new one as the new default for all.
			TargetSystemObject tsObj = TargetSystemsManager.getInstance().getTargetSystem(
					"Migrated Target Environment"); //$NON-NLS-1$
			if (tsObj == null)
			{
				tsObj = TargetSystemsManager.getInstance().getTargetSystem(
						ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_TPF41);
			}
			if (tsObj == null)
			{
				tsObj = TargetSystemUtil.getDefaultTargetEnvironmentForTPF41();
				TargetSystemUtil.persistTargetEnvironment(tsObj, PreferencePersistenceManager
						.getInstance(), true, false);
			}
			Vector list = new Vector();
			list.addElement(PreferencesUtil.createComboItem(
					"com.ibm.tpf.core.Applicable Target Systems", new String[] { tsObj.getName() }, //$NON-NLS-1$
					tsObj.getName())); //$NON-NLS-1$ 

			persistenceMgr.save(list, projectID);
			projectTargetEnvList = new String[] { tsObj.getName() };

		}
		IDObject overrideIDObject = new IDObject(idObj);
		for (int i = 0; i < projectTargetEnvList.length; i++)
		{
			FileLevelTargetSystemOverridesObject overrideObj = new FileLevelTargetSystemOverridesObject(
					projectTargetEnvList[i]);
			// Loads existing overrides first so settings for the other building block types are
			// kept.
			overrideObj.load(this, overrideIDObject);
			// 1 = build and link options, 6 = menu options
			if (buildingBlockType == 1)
			{
				overrideObj.setOverrideBuildAndLinkOptions(true);
				overrideObj.setOverridingBuildAndLinkOptions(migratedBuildingBlockName);
			}
			else if (buildingBlockType == 6)
			{
				overrideObj.setOverrideMenuOptions(true);
				overrideObj.setOverridingMenuOptions(migratedBuildingBlockName);
			}
			overrideObj.save(this, overrideIDObject, false, false, false);
		}

	}

	/**
	 * Returns the first linked ProjectPersistenceManager, or null when there is no such link.
	 */
	private ProjectPersistenceManager getParentProjectPersistenceMgr()
	{
		// create a common location for the linked objects
		if (this.links != null && this.isLinked)
		{
			Iterator iter = links.iterator();
			while (iter.hasNext())
			{
				ILinkable item = (ILinkable) iter.next();
				if (item instanceof PersistenceManager)
				{
					PersistenceManager mgr = (PersistenceManager) item;

					if (mgr instanceof ProjectPersistenceManager)
					{

						return (ProjectPersistenceManager) mgr;
					}
				}
			}
			return null;
		}

		return null;
	}

	private void migrateCustomAssembleOptions(IDObject idObj)
	{
		String migratedBuildingBlockName = getMigratedBuildingBlockName(idObj,
				"Migrated Build and Link Options");

		BuildAndLinkOptionsBuildingBlockObject blOptions = TargetSystemUtil
				.getDefaultBuildAndLinkOptions();
		// Read before migrateEntity renames the assemble entries.
		boolean override = useCustomFileSettings(idObj);
		if (!migrateEntity(idObj,
				"com.ibm.tpf.target.systems.buildandlinkoptions.assemble",
				migratedBuildingBlockName))
		{
			RemoteAssembleObject asmOptions = new RemoteAssembleObject(migratedBuildingBlockName,
					blOptions.getRemoteAssembleObject());
			asmOptions.save(this, idObj, false, false, false);
		}

		BuildAndLinkOptionsBuildingBlockObject migratedBLObj = new BuildAndLinkOptionsBuildingBlockObject(
				migratedBuildingBlockName);
		migratedBLObj.load(this, idObj);
		migratedBLObj.save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true,
				true);
		cleanUpAfterMigration("com.ibm.tpf.target.systems.buildandlinkoptions");
		if (override)
		{
			// 1 = build and link options building block
			overrideProjectTargetEnvs(idObj, migratedBuildingBlockName, 1);
		}

	}

	private void migrateCustomMenuOptions(IDObject idObj)
	{

		String migratedBuildingBlockName = getMigratedBuildingBlockName(idObj,
				"Migrated Menu Options");
		MenuOptionsBuildingBlockObject menuOptions = new MenuOptionsBuildingBlockObject(
				migratedBuildingBlockName, TargetSystemUtil.getDefaultMenuOptionsForTPF41());
		// extract the file menu selection
		Object obj = this.get(idObj, "filemenu");

		if (obj != null && obj instanceof String)
		{
			String defaultFileMenu = (String) obj;
			// A "NONE" or non-string selection creates no building block and no override. The
			// entry is deleted in every case.
			if (!defaultFileMenu.equals("NONE")) // "NONE" is the legacy default selection
			{
				menuOptions.setFileMenu(defaultFileMenu);
				menuOptions.save(PreferencePersistenceManager.getInstance(), new IDObject(), false,
						true, true);
				// 6 = menu options building block
				overrideProjectTargetEnvs(idObj, migratedBuildingBlockName, 6);
			}

		}
		this.delete(idObj);

	}

	/**
	 * makes a copy of the V2 preference file for backup (in case of errors)
	 * before migrating the contents to the new structure. Filename will be
	 * "V2.filter.xml"
	 */
	private void backupV2PrefFileBeforeMigration()
	{
		// The backup is written next to the filter file, so persistFile must be set by now.
		File v2PrefFile = new File(ConnectionPath.appendPaths(this.persistFile.getParent(),
				"V2.filter.xml")); //$NON-NLS-1$
		try
		{
			v2PrefFile.createNewFile();
			this.saveToFile(this.getCache(), v2PrefFile);
		}
		catch (IOException e)
		{
			// the backup is best effort; migration goes on without it
			TPFCorePlugin.getDefault().writeLogWarning(getClass().getName(), NLS.bind(
					"Backup of the filter file to ''{0}'' failed: {1}", //$NON-NLS-1$
					v2PrefFile.getAbsolutePath(), e.getMessage()));
		}

	}

	/**
	 * Add the name of this building block to list of all build and menu options
	 * building block names
	 * 
	 * @param propertyID
	 * @param buildingBlockName
	 */
	protected void addMigratedBuildingBlockToPrefList(String propertyID, String buildingBlockName)
	{
		// Appends the name to the stored "Building_Block_List"; no duplicate check is made. For
		// example, ["A","B"] becomes ["A","B",name]. When nothing is stored, the list becomes just
		// [name].
		IDObject listIDObj = new IDObject();
		listIDObj.setPropertyID(propertyID);

		Vector list = new Vector();

		Item item = PreferencesUtil.createComboItem("Building_Block_List", new String[0], ""); //$NON-NLS-1$ //$NON-NLS-2$
		list.addElement(item);

		String[] newList = new String[1];

		if (PreferencePersistenceManager.getInstance().load(listIDObj, list))
		{
			String[] buildingBlocks = PreferencesUtil.getComboItems(item);
			if (buildingBlocks == null)
			{
				buildingBlocks = new String[0];
			}

			newList = new String[buildingBlocks.length + 1];

			// copy the existing array into the new one
			System.arraycopy(buildingBlocks, 0, newList, 0, buildingBlocks.length);
		}
		newList[newList.length - 1] = buildingBlockName;

		item = PreferencesUtil.createComboItem("Building_Block_List", newList, ""); //$NON-NLS-1$ //$NON-NLS-2$
		list.clear();
		list.addElement(item);
		PreferencePersistenceManager.getInstance().save(list, listIDObj, false, false);
	}

	/**
	 * True only when the stored selection list contains "File_Button_Level_File", meaning the file
	 * used its own settings rather than inherited ones.
	 */
	private boolean useCustomFileSettings(IDObject idObj)
	{
		Object obj = this.get(idObj, "File_Buttons_Level_Select");
		if (obj != null && obj instanceof Vector)
		{
			Vector list = (Vector) obj;
			if (contains(list, "File_Button_Level_File"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The name is unique per file. For example, path "src" and name "a.c" give "Migrated Menu
	 * Options for file src/a.c".
	 */
	private String getMigratedBuildingBlockName(IDObject idObj, String buildingBlockName)
	{
		return buildingBlockName + " " + "for file " + idObj.getPath() + "/" + idObj.getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * After migrating, remove all of the old entries whose property ID starts
	 * with the given prefix from the preference store
	 * 
	 * @param idPrefix
	 */
	private void cleanUpAfterMigration(String idPrefix)
	{
		// remove to old IDs from the file
		Vector ids = this.getAllEntityIds();
		if (ids != null)
		{
			Iterator iter = ids.iterator();
			while (iter.hasNext())
			{
				IDObject id = (IDObject) iter.next();
				String propertyID = id.getPropertyID();
				// for each entry starting with the idPrefix
				if (propertyID.startsWith(idPrefix))
				{
					delete(id);
				}
			}
		}

	}

	/**
	 * Each element must be a non-empty Vector whose first element is the item name; anything else
	 * throws.
	 */
	private boolean contains(Vector vector, String string)
	{
		for (int i = 0; i < vector.size(); i++)
		{
			if (((Vector) vector.elementAt(i)).elementAt(0).equals(string))
			{
				return true;
			}
		}
		return false;
	}

	// override to include the building block name as part of the new
	// property ID
	protected boolean migrateEntity(IDObject oldIDObj, String newID, String buildingBlockName)
	{
		// The new ID is newID combined with the building block name, so each migrated block gets
		// its own entries. A false result makes callers store defaults instead.
		IDObject newIDObj = new IDObject(oldIDObj);
		newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(newID, buildingBlockName));
		return this.renameAll(oldIDObj, newIDObj);
	}

}
