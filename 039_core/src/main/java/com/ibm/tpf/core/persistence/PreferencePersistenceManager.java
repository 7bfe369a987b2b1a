package com.ibm.tpf.core.persistence;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.PreferencesUtil;

import java.io.File;
import java.util.Vector;

public class PreferencePersistenceManager extends PersistenceManager {

	private File persistFile;
	private Vector links;
	private boolean isLinked;
	private String TPFPROJ = null;

	private static PreferencePersistenceManager manager;

	public static String LOGPREFIX = null;
	public static String TRACEPREFIX = null;
	public static Thread thread = null;

	protected PreferencePersistenceManager() {
		// TRACEPREFIX and thread are static and set on each construction, so later traces from any
		// thread report the constructing thread.
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");
		thread = Thread.currentThread();

		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "SINGLETON INSTANCE CREATE: PreferencePersistenceManager", 300, thread);
			TPFCorePlugin.writeTrace(getClass().getName(), "entered PreferencePersistenceManager()", 300, thread);
		}
		try {
			TPFPROJ = TPFEnvVarResolver.getTPFPROJEnvVar();
		}
		catch (EnvironmentVariableException e) {
			// If TPFPROJ cannot be resolved it stays null, and the file path below is just the
			// file name, relative to the working directory.
			if (TPFCorePlugin.getDefault().isTracingEnabled())
				TPFCorePlugin.writeTrace(getClass().getName(), "In Constructor: "+e.getMessage(), 10, Thread.currentThread());
		}

		persistFile = new File(TPFPROJ, "tpf_pref.xml");

		links = new Vector();
		// The default manager is the first link, so loadLinkValue and getLinkValue consult it
		// before any link added later.
		setLink(DefaultPersistenceManager.getInstance());
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting PreferencePersistenceManager()", 300, thread);
	}

	/**
	 * get singleton instance of this class
	 * 
	 * @return singleton instance of this class
	 */
	public static PreferencePersistenceManager getInstance() {
		synchronized (PreferencePersistenceManager.class) {
			if (manager == null) {
				// manager is assigned before loadFromFile and the lock is reentrant. A nested
				// getInstance on this thread during loading therefore returns this instance
				// instead of building another.
				manager = new PreferencePersistenceManager();
				manager.loadFromFile();
			}
			if (TPFCorePlugin.DEBUG)
				TPFCorePlugin.writeTrace(PreferencePersistenceManager.class.getName(), "entered and exiting getInstance()", 300, thread);
			return manager;
		}
	} 

	/**
	 * @see com.ibm.tpf.core.persistence.PersistenceManager#getResource()
	 */
	protected File getResource() {
		return persistFile;
	}

	/**
	 * @see com.ibm.tpf.core.persistence.PersistenceManager#setLink(com.ibm.tpf.core.persistence.PersistenceManager)
	 */
	public synchronized void setLink(PersistenceManager link) {
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "entered setLink(PersistenceManager link)", 300, thread);
		// Duplicates are skipped through Vector.indexOf, and isLinked is never set back to false.
		if (links.indexOf(link) < 0) {
			links.addElement(link);
			isLinked = true;
		}
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting setLink(PersistenceManager link)", 300, thread);
	}

	/**
	 * This method is used to load information present in the persistence manager into the given
	 * IPersistable
	 * 
	 * @see com.ibm.tpf.core.persistence.PersistenceManager#load(com.ibm.tpf.core.persistence.IPersistableWithIDArray)
	 */
	public synchronized boolean load(IPersistableWithIDArray persistable) {
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "entered load(IPersistable persistable)", 300, thread);
		// The persistable's ID array is reset to PREF_LEVEL before it is converted, so the lookup
		// uses the reset array.
		persistable.resetIDArray(IDObject.PREF_LEVEL);
		IDObject idObj = PersistenceManager.convertToIDObject(persistable.getIDArray());
		Vector list = persistable.getList();
		boolean result = load(idObj, list);
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting load(IPersistable persistable)", 300, thread);
		return result;
	}

	/**
	 * Loads default values from the linked persistence managers into the given IPersistable.
	 * @param persistable
	 * @return true if a linked persistence manager loaded the values
	 */
	public synchronized boolean loadLinkValue(IPersistableWithIDArray persistable) {
		return loadLinkValue(PersistenceManager.convertToIDObject(persistable.getIDArray()), persistable.getList());
	}

	/**
	 * Loads default values from the linked persistence managers into the list of persistable objects.
	 * @param list List of persistable objects
	 * @return true if a linked persistence manager loaded the values
	 */
	public synchronized boolean loadLinkValue(IDObject idObj, Vector list) {
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "entered loadLinkValue(IPersistable persistable)", 300, thread);
		boolean result = false;
		if (isLinked())
		{
			Vector links = getLinks();
			// Links are tried in insertion order and the first that loads stops the loop. Links
			// that are not PersistenceManagers are skipped.
			for (int i=0; links != null && i < links.size(); i++)
			{
				ILinkable item = (ILinkable)links.elementAt(i);
				if (item instanceof PersistenceManager)
				{
					PersistenceManager mgr = (PersistenceManager)item;
					result = mgr.load(idObj, list);
					if (result) {
						break;
					}
				}
			}
		} 
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting loadLinkValue(IPersistable persistable)", 300, thread);
		return result;
	}

	/**
	 * @see com.ibm.tpf.core.persistence.PersistenceManager#save(com.ibm.tpf.core.persistence.IPersistableWithIDArray, boolean)
	 */
	public synchronized void save(IPersistableWithIDArray persistable, boolean saveToFile)
	{
		persistable.resetIDArray(IDObject.PREF_LEVEL);
		super.save(persistable, saveToFile);
	}

	public synchronized boolean isLinked()
	{
		return isLinked;
	}

	public synchronized Vector getLinks()
	{
		return links;
	}

	public synchronized Object getLinkValue(IDObject id, String propName)
	{
		// Takes this instance's lock, then DefaultPersistenceManager.class, and code holding both
		// should take them in this order. The first non-null value from a link wins.
		synchronized (DefaultPersistenceManager.class) {
			Object value = null;
			if (isLinked())
			{
				Vector links = getLinks();
				for (int i=0; links != null && i < links.size(); i++)
				{
					ILinkable item = (ILinkable)links.elementAt(i);
					if (item instanceof PersistenceManager)
					{
						PersistenceManager mgr = (PersistenceManager)item;
						value = mgr.get(id, propName);
						if (value != null) {
							break;
						}
					}
				}
			}
			return value;
		}
	}

	/**
	 * Migrates persisted settings from older file versions to the current one.
	 * 
	 * @see com.ibm.tpf.core.persistence.PersistenceManager#migrateToNewVersion()
	 */
	protected void migrateToNewVersion() {

		String version = getFileVersion();
		// 2.0, 3.0.0 and 3.0.7 are matched exactly, and other versions are compared as strings,
		// character by character. Example: "3.0.8" against "3.2.0" differs at '0' < '2', so it
		// runs V308ToV320 and V320ToV342. "3.3.1" runs only V320ToV342, "3.4.1" runs V340ToV342,
		// and "3.4.2" or later runs nothing. Steps always run oldest first.
		if (version.equals("2.0")) {
			// migrating settings from version 2.0 through every later step
			migrateFromV200ToV300();
			migrateFromV300ToV307();
			migrateFromV307toV308();
			migrateFromV308ToV320();
			migrateFromV320ToV342();
		} else if (version.equals("3.0.0")) { // migrating settings from version 3.0.0
			migrateFromV300ToV307();
			migrateFromV307toV308();
			migrateFromV308ToV320();
			migrateFromV320ToV342();
		} else if (version.equals("3.0.7")) { // migrating settings from version 3.0.7 
			migrateFromV307toV308();
			migrateFromV308ToV320();
			migrateFromV320ToV342();
		} else if (version.compareTo("3.2.0") < 0) { // migrating settings older than version 3.2.0
			migrateFromV308ToV320();
			migrateFromV320ToV342();
		} else if (version.compareTo("3.4.0") < 0) {  // migrating settings older than version 3.4.0
			migrateFromV320ToV342();
		} else if (version.compareTo("3.4.2") < 0) { // migrating settings older than version 3.4.2
			migrateFromV340ToV342();
		}
	}

	/**
	 * Migrate source scan options and build mechanisms to Building Block Objects (source scan options
	 * and build mechanisms).  Also update preference level target systems to use them.
	 */
	private void migrateFromV308ToV320() {

		// The backup is written before any change, so it holds the pre-migration tree.
		backupPrefFileBeforeMigration("V3.tpf_pref.xml");
		
		// create the default source scan Options BB
		SourceScanOptionsBuildingBlockObject srcScanObj = TargetSystemsManager.getInstance()
		                                                                .getSourceScanOptions(ITargetSystemConstants.DEFAULT_SOURCESCAN_OPTIONS);
		// Defaults are created only when missing.
		if (srcScanObj == null) { // default source scan options don't yet exist
			TargetSystemUtil.persistDefaultSourceScanOptions(this);
		}
		
		// create any new default Building Block Objects
		BuildMechanismBuildingBlockObject buildMech = TargetSystemsManager.getInstance()
		                                                                  .getBuildMechanisms(ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_PROJECT_BUILD);
		if (buildMech == null) {
			buildMech = TargetSystemUtil.persistDefaultBuildListBuildMechanism(this);
		}

		// load the persisted target systems
		TargetSystemsManager.getInstance().loadPersistedTargetSystems();
		Vector targetSystems = TargetSystemsManager.getInstance().getTargetSystems();

		// update the build mechanisms on the system
		for (int i=0; i < targetSystems.size(); i++) {
			TargetSystemObject tsObj = (TargetSystemObject)targetSystems.get(i);
			// Persistence level 1 is the value of IDObject.PREF_LEVEL. Other target systems are
			// left alone.
			if (tsObj.getPersistenceLevel() == 1) {  // only update preference level target systems
				// update the build mechanism
				String bmName = tsObj.getBuildMechanismBBName();
				// Only a missing or old default build mechanism is replaced, and a custom one is
				// kept.
				if ((bmName == null) || (bmName.equals(ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_OLD_PROJECT_BUILD))) {
					tsObj.setBuildMechanismBB(buildMech);
				}
				// persist these updated settings
				TargetSystemUtil.persistTargetEnvironment(tsObj, this, false, false);
			}
		}

		// update the source scan options on the target systems
		srcScanObj = TargetSystemsManager.getInstance()
		                                 .getSourceScanOptions(ITargetSystemConstants.DEFAULT_SOURCESCAN_OPTIONS);
		// The options are looked up again so that ones created above are found. Unlike the build
		// mechanism, they are set on every preference-level system whatever they were before.
		if (srcScanObj != null) {
			targetSystems = TargetSystemsManager.getInstance().getTargetSystems();
			// update the source scan options
			for (int i=0; i < targetSystems.size(); i++) {
				TargetSystemObject tsObj = (TargetSystemObject)targetSystems.get(i);
				if (tsObj.getPersistenceLevel() == 1) {  // only update preference level target systems
					// update the source scan options
					tsObj.setSourceScanOptionsBB(srcScanObj);
					// persist these updated settings
					TargetSystemUtil.persistTargetEnvironment(tsObj, this, false, false);
				}
			}
		}
		
		migratePASettings();
	}

	protected void createMigratedList(String propertyID, String buildingBlockName) {
		addMigratedBuildingBlockToPrefList(propertyID ,buildingBlockName);
	}
	
	protected void addMigratedBuildingBlockToPrefList(String propertyID, String buildingBlockName){
		IDObject listIDObj = new IDObject();
		listIDObj.setPropertyID(propertyID);
		Vector list = new Vector();
		Item tmpItem = PreferencesUtil.createComboItem("Building_Block_List", new String[0], "");
		list.addElement(tmpItem);
		String[] newList = new String[1];
		// With loadLink false, only this file is read, not the linked defaults. With nothing
		// loaded the list holds just the new name; otherwise the name is appended, so {"A","B"}
		// plus "C" gives {"A","B","C"}. A name already present is added again.
		if (PreferencePersistenceManager.getInstance().load(listIDObj, list, false))
		{
			String[] buildingBlocks = PreferencesUtil.getComboItems(tmpItem);
			if (buildingBlocks == null) {
				buildingBlocks = new String[0];
			}
			newList = new String[buildingBlocks.length +1];
			System.arraycopy(buildingBlocks, 0, newList, 0, buildingBlocks.length);
		}
		newList[newList.length - 1] = buildingBlockName;
		tmpItem = PreferencesUtil.createComboItem("Building_Block_List", newList, "");
		// The reused list is cleared so only the rebuilt item is saved.
		list.clear();
		list.addElement(tmpItem);
		PreferencePersistenceManager.getInstance().save(list, listIDObj);
	}

	private void migrateFromV200ToV300() {

		// first take current settings and resave them as the default target environments
		TargetSystemUtil.persistDefaultTargetEnvironments(this, true, true);

		// there could be info in the persistence manager that we need to migrate if it exists - try to migrate any target environment 
		// settings
		IDObject idObj = new IDObject();  // no dealing with projects here - only user preferences
		boolean migratedBuildAndLinkOptions = false;
		boolean migratedBuildMechanism = false;
		boolean migratedEditorOptions = false;
		boolean migratedLoadOptions = false;
		boolean migratedMakeTPFOptions = false;
		boolean migratedMenuOptions = false;
		// Each migration runs as its own statement so all six always run. Folding them into the
		// condition below would stop at the first true one.
		migratedBuildAndLinkOptions = migrateBuildAndLinkOptions(idObj);
		migratedBuildMechanism = migrateBuildMechanism(idObj);
		migratedEditorOptions = migrateEditorOptions(idObj);
		migratedLoadOptions = migrateLoadOptions(idObj);
		migratedMakeTPFOptions = migrateMakeTPFOptions(idObj);
		migratedMenuOptions = migrateMenuOptions(idObj);

		// now create target environment out of the info we just migrated.
		if (migratedBuildAndLinkOptions || migratedBuildMechanism || migratedEditorOptions || 
				migratedLoadOptions || migratedMakeTPFOptions || migratedMenuOptions) 
		{
			createMigratedTargetEnv(migratedBuildAndLinkOptions, migratedBuildMechanism, 
					migratedEditorOptions, migratedLoadOptions, migratedMakeTPFOptions, migratedMenuOptions);
			// persist the migrated settings
			saveToFile();
		}
	}

	private void migrateFromV300ToV307() 
	{
		IDObject oldIDObj = new IDObject();
		oldIDObj.setPropertyID("com.ibm.tpf.core.userVarExit");
		// Both lists are read from the old ID before it is deleted.
		// LookupModifiedIDPersistenceManager maps the new IDs back to that old one.
		Vector userVarsList = PreferencesUtil.loadUserVariables(oldIDObj, false);
		IDObject newUserVarIDObj = new IDObject();
		newUserVarIDObj.setPropertyID("com.ibm.tpf.core.userVar");
		save(userVarsList, newUserVarIDObj);
		Vector userExitsList = PreferencesUtil.loadUserExits(oldIDObj, false);
		IDObject newUserExitIDObj = new IDObject();
		newUserExitIDObj.setPropertyID("com.ibm.tpf.core.userExit");
		save(userExitsList, newUserExitIDObj);
		delete(oldIDObj);
		saveToFile();
	}

	private void migrateFromV307toV308()
	{
		// Migrate the additional information found on the rules page.
		// 
		// The old info was under 'com.ibm.tpf.ztpf.migration.rulesMain'
		// The new info goes under 'com.ibm.tpf.ztpf.migration.rulesAdditionalInfo'
		IDObject oldIDObj = new IDObject();
		oldIDObj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain");
		Object oAllocator = get(oldIDObj, "User_Allocator_File_Name");
		Object oCPPExtensions = get(oldIDObj, "CPP_File_Extension_Names");

		// Runs when either value exists. The other value may be null and is still passed to set.
		if (oAllocator != null || oCPPExtensions != null) {
			// New information goes under 'com.ibm.tpf.ztpf.migration.rulesAdditionalInfo'
			IDObject newAllocatorIDObj = new IDObject();
			newAllocatorIDObj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
			set(newAllocatorIDObj, "User_Allocator_File_Name", oAllocator, null, null);
			
			// save CPP extensions
			IDObject newCPPExtensionObject = new IDObject();
			newCPPExtensionObject.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
			set(newCPPExtensionObject, "CPP_File_Extension_Names", oCPPExtensions, null, null);
			
			saveToFile();
		}
	}
	
	private void migrateFromV320ToV342(){
		
		// Each step writes its own backup name, so chained steps don't overwrite one another's
		// copy.
		backupPrefFileBeforeMigration("V32.tpf_pref.xml"); 

		migrateMemoryViewConfigOptions(false);
		
	}
	
	private void migrateFromV340ToV342(){

		backupPrefFileBeforeMigration("V34.tpf_pref.xml"); 

		migrateMemoryViewConfigOptions(false);
		
	}
	private void backupPrefFileBeforeMigration(String versionNum){
		backupBeforeMigration(root, new File(ConnectionPath.appendPaths(TPFPROJ, versionNum)));
	}
	
}
