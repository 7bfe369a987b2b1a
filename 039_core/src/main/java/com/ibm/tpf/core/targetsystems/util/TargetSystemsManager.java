/*
 * Keeps an in-memory catalogue of target systems and of the named option sets they refer to: build
 * and link, build mechanism, editor, load, maketpf, make, link, menu, source scan, variables and
 * memory view options. Each map is filled from two persistence managers, the shared one first as
 * level 0 and then the project one as level 1, so a project entry replaces a shared entry of the
 * same name. The singleton listens for persistence change events, reloads, drops or renames the
 * affected map entry, and for some option types updates the target systems that refer to it.
 * Readers get new objects built from the stored ones, sorted by the comparator, under a lock on
 * the map concerned. Preference pages for building blocks come from resolvers found through an
 * extension point when the instance is built.
 */
package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.persistence.ChangeEvent;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistableChangeListener;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.LinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TPFMemoryViewConfigOptionObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemVariablesBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsObjectComparator;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemBuildingBlockPreferencePageResolver;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferencePage;

public class TargetSystemsManager implements PersistableChangeListener
{
	/**
	 * The single instance built lazily by getInstance; overwrite also assigns into this object,
	 * whichever manager it is called on.
	 */
	private static TargetSystemsManager instance;
	/**
	 * Project-level manager, linked to the shared one in the constructor; every building block and
	 * target system loads its contents through it, and level 1 name lists are read from it.
	 */
	private PersistenceManager tpfprojPrefMgr;
	/**
	 * Shared manager; level 0 name lists come from it, and getInstance writes the default target
	 * environments to it when it holds none.
	 */
	private DefaultPersistenceManager tpfsharePrefMgr;
	/**
	 * Target systems keyed by the names read from the persisted lists; each name map below follows
	 * the same scheme for its own building block type.
	 */
	private HashMap targetSystems;
	private HashMap buildAndLinkOptions;
	private HashMap buildMechanisms;
	private HashMap editorOptions;
	private HashMap loadOptions;
	private HashMap maketpfOptions;
	private HashMap menuOptions;
	private HashMap sourceScanOptions;
	private HashMap userVariables;
	/**
	 * Resolvers keyed by the preferencePageID attribute of their extension; filled once in the
	 * constructor and never reloaded.
	 */
	private HashMap preferencePageResolvers;
	private HashMap memoryViewOptions;
	private HashMap makeOptions;
	private HashMap linkOptions;
	/**
	 * Orders every vector the list getters return.
	 */
	private TargetSystemsObjectComparator comparator = new TargetSystemsObjectComparator();

	/**
	 * Constructor
	 * 
	 * This is using the singleton pattern in that only one read of the 
	 * persistence will be done, no matter how many times getInstance is called.
	 */
	protected TargetSystemsManager()
	{
		// The project-level manager here is the PreferencePersistenceManager singleton; the other
		// constructor accepts any manager.
		this(PreferencePersistenceManager.getInstance());
	}
	
	
	/**
	 * Constructor
	 * 
	 * Uses the given persistence manager for the project level and links it
	 * to the shared default persistence manager.
	 */
	protected TargetSystemsManager(PersistenceManager prefMgr)
	{
		tpfsharePrefMgr = DefaultPersistenceManager.getInstance();
		tpfprojPrefMgr = prefMgr;
		// The link ties the project-level manager to the shared one before any load, so loads that
		// go through tpfprojPrefMgr run with that link in place.
		tpfprojPrefMgr.setLink(tpfsharePrefMgr);
		targetSystems = new HashMap();
		buildAndLinkOptions = new HashMap();
		buildMechanisms = new HashMap();
		editorOptions = new HashMap();
		loadOptions = new HashMap();
		maketpfOptions = new HashMap();
		menuOptions = new HashMap();
		sourceScanOptions = new HashMap();
		userVariables = new HashMap();
		preferencePageResolvers = new HashMap();
		memoryViewOptions = new HashMap();
		makeOptions = new HashMap();
		linkOptions = new HashMap();
		// Maps must exist before loading, and loading runs before listeners are added, so change
		// events only arrive once the maps are filled; resolvers are registered last and no load
		// depends on them.
		loadPersistedTargetSystems();
		registerForPreferenceChanges();
		registerPreferencePageResolvers();
	}


	/**
	 * Returns the one and only instance of TargetSystemsManager
	 * 
	 * @return TargetSystemsManager
	 */
	public static TargetSystemsManager getInstance()
	{
		// Creation is lazy; later calls return the same object without reading persistence again.
		if (instance == null)
		{
			instance = new TargetSystemsManager();
			// A fresh install: the shared file holds no target environments yet, so the default
			// ones and their option sets are written to it, as the 2.0 migration does.
			if (instance.loadListFromTPFSHARE("com.ibm.tpf.target.systems").length == 0)
			{
				TargetSystemUtil.persistDefaultTargetEnvironments(instance.tpfsharePrefMgr, true, false);
				// Reloads every map so the defaults just written to the shared file appear as
				// level 0 entries.
				instance.loadPersistedTargetSystems();
			}
			// the default memory view configurations, saved when the shared file has none
			instance.tpfsharePrefMgr.migrateMemoryViewConfigOptions(true);
			// Memory view options are reloaded after the migration call so that any configurations
			// it saved show up in the map.
			instance.loadMemoryViewOptions();
		}
		return instance;
	}
	
	
	/**
	 * Each id passes this object to tpfprojPrefMgr.addListener, and events for these ids reach
	 * handleChange; make and linkOptions ids are not among the ones added here.
	 */
	private void registerForPreferenceChanges()
	{
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems", this);
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems.buildandlinkoptions", this);
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems.buildmechanism", this);
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems.editoroptions", this);
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems.loadoptions", this);
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems.maketpfoptions", this);
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems.menuoptions", this);
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems.sourcescanoptions", this);
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems.variables", this);
		tpfprojPrefMgr.addListener("com.ibm.tpf.target.systems.memoryviews", this);
	}


	/**
	 * Load any persisted target systems
	 */
	public void loadPersistedTargetSystems()
	{
		// Building blocks load before target systems, so each target system's load, which is
		// handed this manager, runs against maps that are already filled.
		loadBuildAndLinkOptions();
		loadBuildMechanisms();
		loadEditorOptions();
		loadLoadOptions();
		loadMaketpfOptions();
		loadMenuOptions();
		loadSourceScanOptions();
		loadUserVariables();
		loadMemoryViewOptions();
		loadMakeOptions();
		loadLinkOptions();
		loadTargetSystems();
	}


	private void loadTargetSystems()
	{
		synchronized(targetSystems)
		{
			// Clearing first means a name removed from both lists disappears from the map on
			// reload instead of lingering.
			targetSystems.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems");
			// Shared names load first at level 0 and project names second at level 1; HashMap.put
			// replaces, so with shared ["A","B"] and project ["B"] the map ends with A at level 0
			// and B at level 1.
			addTargetSystemsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems");
			addTargetSystemsToMap(names, 1);
		}
	}
	
	
	private void addTargetSystemsToMap(String[] names, int level)
	{
		// A null or empty list adds nothing, so a store with no list for this id leaves the map
		// empty at that level.
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				TargetSystemObject tsObj = new TargetSystemObject(name);
				// The level is set before load so the object knows which store it belongs to while
				// its contents are read.
				tsObj.setPersistenceLevel(level);
				IDObject idObj = new IDObject();
				idObj.setPropertyID(tsObj.getID());
				// Unlike the building blocks, a target system's load also receives this manager.
				tsObj.load(tpfprojPrefMgr, idObj, this);
				targetSystems.put(name, tsObj);
			}
		}
	}
	
	
	private void loadBuildAndLinkOptions()
	{
		synchronized(buildAndLinkOptions)
		{
			buildAndLinkOptions.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.buildandlinkoptions");
			addBuildAndLinkOptionsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.buildandlinkoptions");
			addBuildAndLinkOptionsToMap(names, 1);
		}
	}
	
	
	private void addBuildAndLinkOptionsToMap(String[] names, int level)
	{
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				BuildAndLinkOptionsBuildingBlockObject obj = new BuildAndLinkOptionsBuildingBlockObject(name);
				obj.setPersistenceLevel(level);
				// Contents are read through the project-level manager even for level 0 entries;
				// the level set just before is what tells the object which store it came from.
				loadBuildingBlock(obj);
				buildAndLinkOptions.put(name, obj);
			}
		}
	}
	
	
	private void loadBuildMechanisms()
	{
		synchronized(buildMechanisms)
		{
			buildMechanisms.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.buildmechanism");
			addBuildMechanismToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.buildmechanism");
			addBuildMechanismToMap(names, 1);
		}
	}
	
	
	private void addBuildMechanismToMap(String[] names, int level)
	{
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				BuildMechanismBuildingBlockObject obj = new BuildMechanismBuildingBlockObject(name);
				obj.setPersistenceLevel(level);
				loadBuildingBlock(obj);
				buildMechanisms.put(name, obj);
			}
		}
	}
	
	
	private void loadEditorOptions()
	{
		synchronized(editorOptions)
		{
			editorOptions.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.editoroptions");
			addEditorOptionsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.editoroptions");
			addEditorOptionsToMap(names, 1);
		}
	}
	
	
	
	
	private void addEditorOptionsToMap(String[] names, int level)
	{
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				EditorOptionsBuildingBlockObject obj = new EditorOptionsBuildingBlockObject(name);
				obj.setPersistenceLevel(level);
				loadBuildingBlock(obj);
				editorOptions.put(name, obj);
			}
		}
	}
	
	
	private void loadLoadOptions()
	{
		synchronized(loadOptions)
		{
			loadOptions.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.loadoptions");
			addLoadOptionsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.loadoptions");
			addLoadOptionsToMap(names, 1);
		}
	}
	
	
	
	
	private void addLoadOptionsToMap(String[] names, int level)
	{
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				LoadOptionsBuildingBlockObject obj = new LoadOptionsBuildingBlockObject(name);
				obj.setPersistenceLevel(level);
				loadBuildingBlock(obj);
				loadOptions.put(name, obj);
			}
		}
	}
	
	
	private void loadMaketpfOptions()
	{
		synchronized(maketpfOptions)
		{
			maketpfOptions.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.maketpfoptions");
			addMakeTPFOptionsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.maketpfoptions");
			addMakeTPFOptionsToMap(names, 1);
		}
	}
	
	
	
	private void loadMakeOptions()
	{
		synchronized(makeOptions)
		{
			makeOptions.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.make");
			addMakeOptionsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.make");
			addMakeOptionsToMap(names, 1);
		}
	}
	
	
	private void addMakeOptionsToMap(String[] names, int level)
	{
		// The null check sits in the loop condition, so a null list runs zero iterations, the same
		// as the guarded form used by the other add methods.
		for(int i = 0; names != null && i < names.length; i++)
		{
			MakeOptionsBuildingBlockObject obj = new MakeOptionsBuildingBlockObject(names[i]);
			obj.setPersistenceLevel(level);
			loadBuildingBlock(obj);
			makeOptions.put(names[i], obj);
		}
	}
	
	
	private void loadLinkOptions()
	{
		synchronized(linkOptions)
		{
			linkOptions.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.linkOptions");
			addLinkOptionsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.linkOptions");
			addLinkOptionsToMap(names, 1);
		}
	}
	
	
	private void addLinkOptionsToMap(String[] names, int level)
	{
		for(int i = 0; names != null && i < names.length; i++)
		{
			LinkOptionsBuildingBlockObject obj = new LinkOptionsBuildingBlockObject(names[i]);
			obj.setPersistenceLevel(level);
			loadBuildingBlock(obj);
			linkOptions.put(names[i], obj);
		}
	}
	
	
	private void addMakeTPFOptionsToMap(String[] names, int level)
	{
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				MakeTPFOptionsBuildingBlockObject obj = new MakeTPFOptionsBuildingBlockObject(name);
				obj.setPersistenceLevel(level);
				loadBuildingBlock(obj);
				maketpfOptions.put(name, obj);
			}
		}
	}
	
	
	private void loadMenuOptions()
	{
		synchronized(menuOptions)
		{
			menuOptions.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.menuoptions");
			addMenuOptionsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.menuoptions");
			addMenuOptionsToMap(names, 1);
		}
	}
	
	
	
	private void addMenuOptionsToMap(String[] names, int level)
	{
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				MenuOptionsBuildingBlockObject obj = new MenuOptionsBuildingBlockObject(name);
				obj.setPersistenceLevel(level);
				loadBuildingBlock(obj);
				menuOptions.put(name, obj);
			}
		}
	}
	
	
	private void loadSourceScanOptions()
	{
		synchronized(sourceScanOptions)
		{
			sourceScanOptions.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.sourcescanoptions");
			addSourceScanOptionsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.sourcescanoptions");
			addSourceScanOptionsToMap(names, 1);
		}
	}
	
	
	private void addSourceScanOptionsToMap(String[] names, int level)
	{
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				SourceScanOptionsBuildingBlockObject obj = new SourceScanOptionsBuildingBlockObject(name);
				obj.setPersistenceLevel(level);
				loadBuildingBlock(obj);
				sourceScanOptions.put(name, obj);
			}
		}
	}
	
	
	private void loadUserVariables()
	{
		synchronized(userVariables)
		{
			userVariables.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.variables");
			addUserVariablesToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.variables");
			addUserVariablesToMap(names, 1);
		}
	}
	
	
	private void addUserVariablesToMap(String[] names, int level)
	{
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				TargetSystemVariablesBuildingBlockObject obj = new TargetSystemVariablesBuildingBlockObject(name);
				obj.setPersistenceLevel(level);
				loadBuildingBlock(obj);
				userVariables.put(name, obj);
			}
		}
	}
	
	
	private void loadBuildingBlock(ITargetSystemBuildingBlockObject obj)
	{
		// The property id is the object's own id, so each building block reads the entry stored
		// under its name-derived id.
		IDObject idObj = new IDObject();
		idObj.setPropertyID(obj.getID());
		obj.load(tpfprojPrefMgr, idObj);
	}


	private String[] loadListFromTPFSHARE(String id)
	{
		return loadList(tpfsharePrefMgr, id);
	}
	
	
	private String[] loadListFromTPFPROJ(String id)
	{
		return loadList(tpfprojPrefMgr, id);
	}
	
	
	/**
	 * Loads the name list stored under id by handing mgr a one-item vector whose ComboItem, named
	 * Building_Block_List, collects the names.
	 */
	private String[] loadList(PersistenceManager mgr, String id)
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID(id);
		Vector list = new Vector();
		// The ComboItem starts with an empty array and its items are returned after the load, so
		// the result is whatever the load placed in it.
		ComboItem nameList = new ComboItem("", new String[0]);
		Item item = new Item("Building_Block_List", nameList);
		list.addElement(item);
		// The third argument to load is false here; this is the only load call in the manager that
		// passes a flag.
		mgr.load(idObj, list, false);
		return nameList.getItems();
	}
	
	
	public void handleChange(ChangeEvent event)
	{
		// Event type 0 is an update, 1 a removal and 2 a rename; the same numbers are tested again
		// inside the updateReference methods.
		switch(event.type)
		{
		case 0:
			handleUpdateStoredTargetSystems(event);
			break;		
		case 1:
			handleRemoveStoredTargetSystem(event);
			break;
		case 2:
			handleRenameStoredTargetSystem(event);
			break;
		default:
			// Do nothing
		}
	}
	
	
	private void handleUpdateStoredTargetSystems(ChangeEvent event)
	{
		// Every id here starts with com.ibm.tpf.target.systems, so each specific prefix has to be
		// tested before the bare one at the end of the chain.
		String id = event.id;
		if(id.startsWith("com.ibm.tpf.target.systems.buildandlinkoptions"))
		{
			// The whole map is reloaded, not just the changed entry, so the lookup made while
			// updating references returns the freshly loaded version.
			loadBuildAndLinkOptions();
			// Only target systems that already refer to the changed name are touched; the name
			// comes from the event id.
			updateReferenceToBuildAndLinkOptionsInTargetSystems(event, TargetSystemUtil.getNameFromID(id));
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.buildmechanism"))
		{
			loadBuildMechanisms();
			updateReferenceToBuildMechanismInTargetSystems(event, TargetSystemUtil.getNameFromID(id));
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.editoroptions"))
		{
			loadEditorOptions();
			updateReferenceToEditorOptionsInTargetSystems(event, TargetSystemUtil.getNameFromID(id));
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.loadoptions"))
		{
			loadLoadOptions();
			updateReferenceToLoadOptionsInTargetSystems(event, TargetSystemUtil.getNameFromID(id));
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.maketpfoptions"))
		{
			loadMaketpfOptions();
			updateReferenceToMakeTPFOptionsInTargetSystems(event, TargetSystemUtil.getNameFromID(id));
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.make"))
		{
			// Make, link and memory view changes only reload their map; no target system
			// references are updated for them.
			loadMakeOptions();
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.linkOptions"))
		{
			loadLinkOptions();
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.menuoptions"))
		{
			loadMenuOptions();
			updateReferenceToMenuOptionsInTargetSystems(event, TargetSystemUtil.getNameFromID(id));
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.sourcescanoptions"))
		{
			loadSourceScanOptions();
			updateReferenceToSourceScanOptionsInTargetSystems(event, TargetSystemUtil.getNameFromID(id));
			// Source scan updates are also broadcast by set name after references are refreshed,
			// the only update that notifies outside this manager.
			TargetEnviromentChangesBroadcaster.getInstance().broadcastSourceScanOptionSetModified(TargetSystemUtil.getNameFromID(id));
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.variables"))
		{
			loadUserVariables();
			updateReferenceToVariablesInTargetSystems(event, TargetSystemUtil.getNameFromID(id));
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.memoryviews"))
		{
			loadMemoryViewOptions();
		}
		else if(id.startsWith("com.ibm.tpf.target.systems"))
		{
			// Reached only when no building block prefix matched, so any other id under the target
			// systems prefix reloads the target system map.
			loadTargetSystems();
		}
	}
	
	
	/**
	 * Removes only the named entry from the matching map; unlike updates and renames, a removal
	 * changes no references held by target systems.
	 */
	private void handleRemoveStoredTargetSystem(ChangeEvent event)
	{
		String id = event.id;
		if(id.startsWith("com.ibm.tpf.target.systems.buildandlinkoptions"))
		{
			removeStoredTargetSystem(buildAndLinkOptions, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.buildmechanism"))
		{
			removeStoredTargetSystem(buildMechanisms, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.editoroptions"))
		{
			removeStoredTargetSystem(editorOptions, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.loadoptions"))
		{
			removeStoredTargetSystem(loadOptions, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.maketpfoptions"))
		{
			removeStoredTargetSystem(maketpfOptions, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.make"))
		{
			removeStoredTargetSystem(makeOptions, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.linkOptions"))
		{
			removeStoredTargetSystem(linkOptions, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.menuoptions"))
		{
			removeStoredTargetSystem(menuOptions, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.sourcescanoptions"))
		{
			removeStoredTargetSystem(sourceScanOptions, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.variables"))
		{
			removeStoredTargetSystem(userVariables, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.memoryviews"))
		{
			removeStoredTargetSystem(memoryViewOptions, id);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems"))
		{
			removeStoredTargetSystem(targetSystems, id);
		}
	}
	
	
	private void removeStoredTargetSystem(HashMap map, String id)
	{
		synchronized(map)
		{
			// Nothing happens when the name is absent, so a removal event for an unknown or
			// already removed name has no effect.
			if(map.containsKey(TargetSystemUtil.getNameFromID(id)))
			{
				map.remove(TargetSystemUtil.getNameFromID(id));
			}
		}
	}


	private void handleRenameStoredTargetSystem(ChangeEvent event)
	{
		String id = event.id;
		// Both names are taken from the rename ids, while the event's own id picks which map is
		// affected.
		String oldName = TargetSystemUtil.getNameFromID(event.rename_old_id);
		String newName = TargetSystemUtil.getNameFromID(event.rename_new_id);
		if(id.startsWith("com.ibm.tpf.target.systems.buildandlinkoptions"))
		{
			// References are updated only when the map actually held the old name, and they are
			// looked up by the old name because target systems still refer to it.
			if(renameStoredTargetSystem(buildAndLinkOptions, oldName, newName))
			{
				updateReferenceToBuildAndLinkOptionsInTargetSystems(event, oldName);
			}
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.buildmechanism"))
		{
			if(renameStoredTargetSystem(buildMechanisms, oldName, newName))
			{
				updateReferenceToBuildMechanismInTargetSystems(event, oldName);
			}
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.editoroptions"))
		{
			if(renameStoredTargetSystem(editorOptions, oldName, newName))
			{
				updateReferenceToEditorOptionsInTargetSystems(event, oldName);
			}
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.loadoptions"))
		{
			if(renameStoredTargetSystem(loadOptions, oldName, newName))
			{
				updateReferenceToLoadOptionsInTargetSystems(event, oldName);
			}
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.maketpfoptions"))
		{
			if(renameStoredTargetSystem(maketpfOptions, oldName, newName))
			{
				updateReferenceToMakeTPFOptionsInTargetSystems(event, oldName);
			}
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.make"))
		{
			// The boolean result is ignored here because make, link and memory view options have
			// no reference update.
			renameStoredTargetSystem(makeOptions, oldName, newName);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.linkOptions"))
		{
			renameStoredTargetSystem(linkOptions, oldName, newName);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.menuoptions"))
		{
			if(renameStoredTargetSystem(menuOptions, oldName, newName))
			{
				updateReferenceToMenuOptionsInTargetSystems(event, oldName);
			}
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.sourcescanoptions"))
		{
			if(renameStoredTargetSystem(sourceScanOptions, oldName, newName))
			{
				updateReferenceToSourceScanOptionsInTargetSystems(event, oldName);
			}
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.variables"))
		{
			if(renameStoredTargetSystem(userVariables, oldName, newName))
			{
				updateReferenceToVariablesInTargetSystems(event, oldName);
			}
		}
		else if(id.startsWith("com.ibm.tpf.target.systems.memoryviews"))
		{
			renameStoredTargetSystem(memoryViewOptions, oldName, newName);
		}
		else if(id.startsWith("com.ibm.tpf.target.systems"))
		{
			// Nothing is updated when a target system is renamed.
		}
	}
	

	/**
	 * Moves an entry from oldName to newName and sets the object's name to match; returns true
	 * only when oldName was present with a non-null value.
	 */
	private boolean renameStoredTargetSystem(HashMap map, String oldName, String newName)
	{
		boolean renamed = false;
		synchronized(map)
		{
			if(map.containsKey(oldName))
			{
				ITargetSystemObject obj = (ITargetSystemObject) map.get(oldName);
				if(obj != null)
				{
					obj.setName(newName);
					map.remove(oldName);
					// If newName already exists, put replaces that entry with the renamed object.
					map.put(newName, obj);
					renamed = true;
				}
			}
		}
		return renamed;
	}
	

	private void updateReferenceToBuildAndLinkOptionsInTargetSystems(ChangeEvent event, String name)
	{
		synchronized(targetSystems)
		{
			Collection collection = targetSystems.values();
			if(collection != null)
			{
				Iterator iter = collection.iterator();
				while(iter.hasNext())
				{
					TargetSystemObject element = (TargetSystemObject) iter.next();
					if(element != null)
					{
						// A target system can hold several build and link option sets, so the one
						// with the given name is looked up and swapped out by remove and add, not
						// set.
						BuildAndLinkOptionsBuildingBlockObject option = element.getBuildAndLinkBB(name);
						if(option != null)
						{
							// On rename the new set is fetched by the new name and the target
							// system is saved through the manager carried by the event.
							if(event.type==2)
							{
								element.removeBuildAndLinkBB(option);
								element.addBuildAndLinkBB(getBuildAndLinkOptions(TargetSystemUtil.getNameFromID(event.rename_new_id)));
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
							else if(event.type==0)
							{
								element.removeBuildAndLinkBB(option);
								element.addBuildAndLinkBB(getBuildAndLinkOptions(name));
							}
							else if(event.type==1)
							{
								element.removeBuildAndLinkBB(option);
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
						}
					}
				}
			}
		}
	}
	

	private void updateReferenceToBuildMechanismInTargetSystems(ChangeEvent event, String name)
	{
		synchronized(targetSystems)
		{
			Collection collection = targetSystems.values();
			if(collection != null)
			{
				Iterator iter = collection.iterator();
				while(iter.hasNext())
				{
					TargetSystemObject element = (TargetSystemObject) iter.next();
					if(element != null)
					{
						// Build mechanism is a single reference, matched by comparing names, and
						// replaced with a setter.
						BuildMechanismBuildingBlockObject buildMech = element.getBuildMechanismBB();
						if(buildMech != null && buildMech.getName().equals(name))
						{
							if(event.type==2)
							{
								element.setBuildMechanismBB(getBuildMechanisms(TargetSystemUtil.getNameFromID(event.rename_new_id)));
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
							else if(event.type==0)
							{
								element.setBuildMechanismBB(getBuildMechanisms(name));
							}
							else if(event.type==1)
							{
								// The reference to a deleted build mechanism is left unchanged.
							}
						}
					}
				}
			}
		}
	}
	

	private void updateReferenceToEditorOptionsInTargetSystems(ChangeEvent event, String name)
	{
		synchronized(targetSystems)
		{
			Collection collection = targetSystems.values();
			if(collection != null)
			{
				Iterator iter = collection.iterator();
				while(iter.hasNext())
				{
					TargetSystemObject element = (TargetSystemObject) iter.next();
					if(element != null)
					{
						EditorOptionsBuildingBlockObject options = element.getEditorOptionsBB();
						if(options != null && options.getName().equals(name))
						{
							if(event.type==2)
							{
								element.setEditorOptionsBB(getEditorOptions(TargetSystemUtil.getNameFromID(event.rename_new_id)));
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
							else if(event.type==0)
							{
								element.setEditorOptionsBB(getEditorOptions(name));
							}
							else if(event.type==1)
							{
								// The reference to deleted editor options is left unchanged.
							}
						}
					}
				}
			}
		}
	}
	

	private void updateReferenceToLoadOptionsInTargetSystems(ChangeEvent event, String name)
	{
		synchronized(targetSystems)
		{
			Collection collection = targetSystems.values();
			if(collection != null)
			{
				Iterator iter = collection.iterator();
				while(iter.hasNext())
				{
					TargetSystemObject element = (TargetSystemObject) iter.next();
					if(element != null)
					{
						// Load options are multi-valued like build and link options and follow the
						// same remove, add and save pattern for each event type.
						LoadOptionsBuildingBlockObject option = element.getLoadOptionsBB(name);
						if(option != null)
						{
							if(event.type==2)
							{
								element.removeLoadOptionsBB(option);
								element.addLoadOptionsBB(getLoadOptions(TargetSystemUtil.getNameFromID(event.rename_new_id)));
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
							else if(event.type==0)
							{
								element.removeLoadOptionsBB(option);
								element.addLoadOptionsBB(getLoadOptions(name));
							}
							else if(event.type==1)
							{
								element.removeLoadOptionsBB(option);
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
						}
					}
				}
			}
		}
	}
	

	private void updateReferenceToMenuOptionsInTargetSystems(ChangeEvent event, String name)
	{
		synchronized(targetSystems)
		{
			Collection collection = targetSystems.values();
			if(collection != null)
			{
				Iterator iter = collection.iterator();
				while(iter.hasNext())
				{
					TargetSystemObject element = (TargetSystemObject) iter.next();
					if(element != null)
					{
						MenuOptionsBuildingBlockObject options = element.getMenuOptionsBB();
						if(options != null && options.getName().equals(name))
						{
							if(event.type==2)
							{
								element.setMenuOptionsBB(getMenuOptions(TargetSystemUtil.getNameFromID(event.rename_new_id)));
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
							else if(event.type==0)
							{
								element.setMenuOptionsBB(getMenuOptions(name));
							}
							else if(event.type==1)
							{
								// The reference to deleted menu options is left unchanged.
							}
						}
					}
				}
			}
		}
	}
	

	private void updateReferenceToSourceScanOptionsInTargetSystems(ChangeEvent event, String name)
	{
		synchronized(targetSystems)
		{
			Collection collection = targetSystems.values();
			if(collection != null)
			{
				Iterator iter = collection.iterator();
				while(iter.hasNext())
				{
					TargetSystemObject element = (TargetSystemObject) iter.next();
					if(element != null)
					{
						SourceScanOptionsBuildingBlockObject options = element.getSourceScanOptionsBB();
						if(options != null && options.getName().equals(name))
						{
							if(event.type==2)
							{
								element.setSourceScanOptionsBB(getSourceScanOptions(TargetSystemUtil.getNameFromID(event.rename_new_id)));
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
							else if(event.type==0)
							{
								element.setSourceScanOptionsBB(getSourceScanOptions(name));
							}
							else if(event.type==1)
							{
								// The reference to deleted source scan options is left unchanged.
							}
						}
					}
				}
			}
		}
	}
	

	private void updateReferenceToVariablesInTargetSystems(ChangeEvent event, String name)
	{
		synchronized(targetSystems)
		{
			Collection collection = targetSystems.values();
			if(collection != null)
			{
				Iterator iter = collection.iterator();
				while(iter.hasNext())
				{
					TargetSystemObject element = (TargetSystemObject) iter.next();
					if(element != null)
					{
						TargetSystemVariablesBuildingBlockObject options = element.getTargetSystemVarsBB();
						if(options != null && options.getName().equals(name))
						{
							if(event.type==2)
							{
								element.setTargetSystemVarsBB(getTargetSystemVariables(TargetSystemUtil.getNameFromID(event.rename_new_id)));
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
							else if(event.type==0)
							{
								element.setTargetSystemVarsBB(getTargetSystemVariables(name));
							}
							else if(event.type==1)
							{
								// The reference to deleted target system variables is left unchanged.
							}
						}
					}
				}
			}
		}
	}

	
	private void updateReferenceToMakeTPFOptionsInTargetSystems(ChangeEvent event, String name)
	{
		synchronized(targetSystems)
		{
			Collection collection = targetSystems.values();
			if(collection != null)
			{
				Iterator iter = collection.iterator();
				while(iter.hasNext())
				{
					TargetSystemObject element = (TargetSystemObject) iter.next();
					if(element != null)
					{
						// MakeTPF options are also multi-valued, so a removal here does drop the
						// reference and save, unlike the single-valued option types.
						MakeTPFOptionsBuildingBlockObject option = element.getMakeTPFOptionsBB(name);
						if(option != null)
						{
							if(event.type==2)
							{
								element.removeMakeTPFOptionsBB(option);
								element.addMakeTPFOptionsBB(getMaketpfOptions(TargetSystemUtil.getNameFromID(event.rename_new_id)));
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
							else if(event.type==0)
							{
								element.removeMakeTPFOptionsBB(option);
								element.addMakeTPFOptionsBB(getMaketpfOptions(name));
							}
							else if(event.type==1)
							{
								element.removeMakeTPFOptionsBB(option);
								element.save(event.persistenceManagerInstance, new IDObject(), false);
							}
						}
					}
				}
			}
		}
	}


	public Vector getBuildAndLinkOptions()
	{
		synchronized(buildAndLinkOptions)
		{
			// The values are copied into a vector first, and the result holds new objects built
			// from each stored element, so sorting does not touch the map.
			Vector blOptions = new Vector(buildAndLinkOptions.values());
			Vector options = new Vector();
			Iterator iter = blOptions.iterator();
			while(iter.hasNext())
			{
				BuildAndLinkOptionsBuildingBlockObject element = (BuildAndLinkOptionsBuildingBlockObject) iter.next();
				if(element != null)
				{
					options.addElement(new BuildAndLinkOptionsBuildingBlockObject(element.getName(), element));
				}
			}
			// The sort uses the shared comparator, so callers get a stable order instead of
			// HashMap iteration order.
			Collections.sort(options, comparator);
			return options;
		}
	}

	
	public BuildAndLinkOptionsBuildingBlockObject getBuildAndLinkOptions(String name)
	{
		BuildAndLinkOptionsBuildingBlockObject obj = null;
		synchronized(buildAndLinkOptions)
		{
			// Returns null for a null or unknown name; otherwise a new object built from the
			// stored one under the requested name.
			if(name != null && buildAndLinkOptions.containsKey(name))
			{
				obj = new BuildAndLinkOptionsBuildingBlockObject(name, (BuildAndLinkOptionsBuildingBlockObject) buildAndLinkOptions.get(name));
			}
		}
		return obj;
	}

	
	public Vector getBuildMechanisms()
	{
		synchronized(buildMechanisms)
		{
			Vector values = new Vector(buildMechanisms.values());
			Vector returnValues = new Vector();
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				BuildMechanismBuildingBlockObject element = (BuildMechanismBuildingBlockObject) iter.next();
				if(element != null)
				{
					returnValues.addElement(new BuildMechanismBuildingBlockObject(element.getName(), element));
				}
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}

	
	public BuildMechanismBuildingBlockObject getBuildMechanisms(String name)
	{
		synchronized(buildMechanisms)
		{
			BuildMechanismBuildingBlockObject obj = null;
			if(name != null && buildMechanisms.containsKey(name))
			{
				obj = new BuildMechanismBuildingBlockObject(name, (BuildMechanismBuildingBlockObject) buildMechanisms.get(name));
			}
			return obj;
		}
	}

	
	public Vector getEditorOptions()
	{
		synchronized(editorOptions)
		{
			Vector values = new Vector(editorOptions.values());
			Vector returnValues = new Vector();
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				EditorOptionsBuildingBlockObject element = (EditorOptionsBuildingBlockObject) iter.next();
				if(element != null)
				{
					returnValues.addElement(new EditorOptionsBuildingBlockObject(element.getName(), element));
				}
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}

	
	public EditorOptionsBuildingBlockObject getEditorOptions(String name)
	{
		synchronized(editorOptions)
		{
			EditorOptionsBuildingBlockObject obj = null;
			if(name != null && editorOptions.containsKey(name))
			{
				obj = new EditorOptionsBuildingBlockObject(name, (EditorOptionsBuildingBlockObject) editorOptions.get(name));
			}
			return obj;
		}
	}

	
	public Vector getLoadOptions()
	{
		synchronized(loadOptions)
		{
			Vector values = new Vector(loadOptions.values());
			Vector returnValues = new Vector();
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				LoadOptionsBuildingBlockObject element = (LoadOptionsBuildingBlockObject) iter.next();
				if(element != null)
				{
					returnValues.addElement(new LoadOptionsBuildingBlockObject(element.getName(), element));
				}
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}

	
	public LoadOptionsBuildingBlockObject getLoadOptions(String name)
	{
		synchronized(loadOptions)
		{
			LoadOptionsBuildingBlockObject obj = null;
			if(name != null && loadOptions.containsKey(name))
			{
				obj = new LoadOptionsBuildingBlockObject(name, (LoadOptionsBuildingBlockObject) loadOptions.get(name));
			}
			return obj;
		}
	}

	
	public Vector getMaketpfOptions()
	{
		synchronized(maketpfOptions)
		{
			Vector values = new Vector(maketpfOptions.values());
			Vector returnValues = new Vector();
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				MakeTPFOptionsBuildingBlockObject element = (MakeTPFOptionsBuildingBlockObject) iter.next();
				if(element != null)
				{
					returnValues.addElement(new MakeTPFOptionsBuildingBlockObject(element.getName(), element));
				}
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}

	
	public MakeTPFOptionsBuildingBlockObject getMaketpfOptions(String name)
	{
		synchronized(maketpfOptions)
		{
			MakeTPFOptionsBuildingBlockObject obj = null;
			if(name != null && maketpfOptions.containsKey(name))
			{
				obj = new MakeTPFOptionsBuildingBlockObject(name, (MakeTPFOptionsBuildingBlockObject) maketpfOptions.get(name));
			}
			return obj;
		}
	}

	
	public Vector getMakeOptions()
	{
		synchronized(makeOptions)
		{
			Vector returnValues = new Vector();
			// Unlike the other list getters, this loop has no null check on elements.
			for(Iterator iter = makeOptions.values().iterator(); iter.hasNext();)
			{
				MakeOptionsBuildingBlockObject element = (MakeOptionsBuildingBlockObject) iter.next();
				returnValues.addElement(new MakeOptionsBuildingBlockObject(element.getName(), element));
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}

	
	public MakeOptionsBuildingBlockObject getMakeOptions(String name)
	{
		synchronized(makeOptions)
		{
			// Null name or missing key both give null; get alone stands in for the containsKey
			// check used elsewhere.
			MakeOptionsBuildingBlockObject obj = (MakeOptionsBuildingBlockObject) (name == null ? null : makeOptions.get(name));
			return obj == null ? null : new MakeOptionsBuildingBlockObject(name, obj);
		}
	}

	
	public Vector getLinkOptions()
	{
		synchronized(linkOptions)
		{
			Vector returnValues = new Vector();
			for(Iterator iter = linkOptions.values().iterator(); iter.hasNext();)
			{
				LinkOptionsBuildingBlockObject element = (LinkOptionsBuildingBlockObject) iter.next();
				returnValues.addElement(new LinkOptionsBuildingBlockObject(element.getName(), element));
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}

	
	public LinkOptionsBuildingBlockObject getLinkOptions(String name)
	{
		synchronized(linkOptions)
		{
			// Follows the same single-lookup null handling as getMakeOptions.
			LinkOptionsBuildingBlockObject obj = (LinkOptionsBuildingBlockObject) (name == null ? null : linkOptions.get(name));
			return obj == null ? null : new LinkOptionsBuildingBlockObject(name, obj);
		}
	}

	
	public Vector getMenuOptions()
	{
		synchronized(menuOptions)
		{
			Vector values = new Vector(menuOptions.values());
			Vector returnValues = new Vector();
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				MenuOptionsBuildingBlockObject element = (MenuOptionsBuildingBlockObject) iter.next();
				if(element != null)
				{
					returnValues.addElement(new MenuOptionsBuildingBlockObject(element.getName(), element));
				}
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}

	
	public MenuOptionsBuildingBlockObject getMenuOptions(String name)
	{
		synchronized(menuOptions)
		{
			MenuOptionsBuildingBlockObject obj = null;
			if(name != null && menuOptions.containsKey(name))
			{
				obj = new MenuOptionsBuildingBlockObject(name, (MenuOptionsBuildingBlockObject) menuOptions.get(name));
			}
			return obj;
		}
	}

	
	public Vector getSourceScanOptions()
	{
		synchronized(sourceScanOptions)
		{
			Vector values = new Vector(sourceScanOptions.values());
			Vector returnValues = new Vector();
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				SourceScanOptionsBuildingBlockObject element = (SourceScanOptionsBuildingBlockObject) iter.next();
				if(element != null)
				{
					returnValues.addElement(new SourceScanOptionsBuildingBlockObject(element.getName(), element));
				}
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}

	
	public SourceScanOptionsBuildingBlockObject getSourceScanOptions(String name)
	{
		synchronized(sourceScanOptions)
		{
			SourceScanOptionsBuildingBlockObject obj = null;
			if(name != null && sourceScanOptions.containsKey(name))
			{
				obj = new SourceScanOptionsBuildingBlockObject(name, (SourceScanOptionsBuildingBlockObject) sourceScanOptions.get(name));
			}
			return obj;
		}
	}

	
	public Vector getTargetSystems()
	{
		synchronized(targetSystems)
		{
			Vector values = new Vector(targetSystems.values());
			Vector returnValues = new Vector();
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				TargetSystemObject element = (TargetSystemObject) iter.next();
				if(element != null)
				{
					returnValues.addElement(new TargetSystemObject(element.getName(), element));
				}
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}
	
	
	public TargetSystemObject getTargetSystem(String name)
	{
		synchronized(targetSystems)
		{
			TargetSystemObject obj = null;
			if(name != null && targetSystems.containsKey(name))
			{
				// The returned target system is a new object built from the stored one under the
				// given name.
				obj = new TargetSystemObject(name, (TargetSystemObject) targetSystems.get(name));
			}
			return obj;
		}
	}


	public Vector getTargetSystemVariables()
	{
		synchronized(userVariables)
		{
			Vector values = new Vector(userVariables.values());
			Vector returnValues = new Vector();
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				TargetSystemVariablesBuildingBlockObject element = (TargetSystemVariablesBuildingBlockObject) iter.next();
				if(element != null)
				{
					returnValues.addElement(new TargetSystemVariablesBuildingBlockObject(element.getName(), element));
				}
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}

	
	public TargetSystemVariablesBuildingBlockObject getTargetSystemVariables(String name)
	{
		synchronized(userVariables)
		{
			TargetSystemVariablesBuildingBlockObject obj = null;
			if(name != null && userVariables.containsKey(name))
			{
				obj = new TargetSystemVariablesBuildingBlockObject(name, (TargetSystemVariablesBuildingBlockObject) userVariables.get(name));
			}
			return obj;
		}
	}
	
	
	private void registerPreferencePageResolver(String id, ITargetSystemBuildingBlockPreferencePageResolver contributor)
	{
		preferencePageResolvers.put(id, contributor);
	}
	
	
	private void registerPreferencePageResolvers()
	{
		// Reads every contribution to the TargetSystemPreferencePageResolver extension point; an
		// empty array registers nothing.
		IConfigurationElement [] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.core.TargetSystemPreferencePageResolver");
		for (int j=0; j < elements.length; j++)
		{  
			/*
			 * Only elements named "preferencePageResolver" are registered.
			 */
			if("preferencePageResolver".equals(elements[j].getName()))
			{
				// The preferencePageID attribute becomes the key, so two resolvers with the same
				// id leave only the last one registered.
				String id = elements[j].getAttribute("preferencePageID");
				ITargetSystemBuildingBlockPreferencePageResolver prefpageContributor = null;
				try
				{
					// The class attribute is instantiated and cast to the resolver interface.
					prefpageContributor = (ITargetSystemBuildingBlockPreferencePageResolver) elements[j].createExecutableExtension("class");
				}
				catch(CoreException e)
				{
					// A contribution that fails to instantiate is skipped and the loop carries on
					// with the next element.
					prefpageContributor = null;
				}
				if(prefpageContributor != null)
				{
					registerPreferencePageResolver(id, prefpageContributor);
				}
			}
		}
	}
	
	
	public IPreferencePage getPreferencePage(String id)
	{
		// Unknown ids give null; a known id is passed back to its resolver, which supplies the
		// page.
		ITargetSystemBuildingBlockPreferencePageResolver prefpageResolver = (ITargetSystemBuildingBlockPreferencePageResolver) preferencePageResolvers.get(id);
		if(prefpageResolver != null)
		{
			return prefpageResolver.getAssociatedPreferencePage(id);
		}
		return null;
	}
	
	
	public static TargetSystemsManagerTemporaryClone clone(PreferencePersistenceManager prefMgr)
	{
		// The returned TargetSystemsManagerTemporaryClone is built around the given preference
		// manager, not the singleton's.
		return new TargetSystemsManagerTemporaryClone(prefMgr);
	}
	
	
	/**
	 * Replaces the singleton's twelve catalogue maps with the very map objects held by otherMgr,
	 * so both managers share them afterwards; persistence managers and resolvers stay as they
	 * were.
	 */
	public void overwrite(TargetSystemsManager otherMgr)
	{
		// Nothing is replaced if the singleton was never created or otherMgr is null.
		if(instance != null && otherMgr != null)
		{
			instance.buildAndLinkOptions = otherMgr.buildAndLinkOptions;
			instance.buildMechanisms = otherMgr.buildMechanisms;
			instance.editorOptions = otherMgr.editorOptions;
			instance.loadOptions = otherMgr.loadOptions;
			instance.maketpfOptions = otherMgr.maketpfOptions;
			instance.menuOptions = otherMgr.menuOptions;
			instance.sourceScanOptions = otherMgr.sourceScanOptions;
			instance.userVariables = otherMgr.userVariables;
			instance.targetSystems = otherMgr.targetSystems;
			instance.memoryViewOptions = otherMgr.memoryViewOptions;
			instance.makeOptions = otherMgr.makeOptions;
			instance.linkOptions = otherMgr.linkOptions;
		}
	}
	
	/**
	 * Called from loadPersistedTargetSystems and again from getInstance after migration; like the
	 * other loaders it clears and refills under the map lock.
	 */
	private void loadMemoryViewOptions()
	{
		synchronized(memoryViewOptions)
		{
			memoryViewOptions.clear();
			String[] names = loadListFromTPFSHARE("com.ibm.tpf.target.systems.memoryviews");
			addMemoryViewOptionsToMap(names, 0);
			names = loadListFromTPFPROJ("com.ibm.tpf.target.systems.memoryviews");
			addMemoryViewOptionsToMap(names, 1);
		}
	}
	
	/**
	 * Fills the memory view map with shared names at level 0 and project names at level 1, each
	 * loaded through loadBuildingBlock; a null or empty list adds nothing.
	 */
	protected void addMemoryViewOptionsToMap(String[] names, int level)
	{
		if(names != null && names.length > 0)
		{
			for(int i = 0; i < names.length;i++)
			{
				String name = names[i];
				TPFMemoryViewConfigOptionObject obj = new TPFMemoryViewConfigOptionObject(name);
				obj.setPersistenceLevel(level);
				loadBuildingBlock(obj);
				memoryViewOptions.put(name, obj);
			}
		}
	}
	
	
	/**
	 * Returns new memory view objects built from the stored ones, skipping nulls and sorted by the
	 * comparator.
	 */
	public Vector getMemoryViewOptions()
	{
		synchronized(memoryViewOptions)
		{
			Vector values = new Vector(memoryViewOptions.values());
			Vector returnValues = new Vector();
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				TPFMemoryViewConfigOptionObject element = (TPFMemoryViewConfigOptionObject) iter.next();
				if(element != null)
				{
					returnValues.addElement(new TPFMemoryViewConfigOptionObject(element.getName(), element));
				}
			}
			Collections.sort(returnValues, comparator);
			return returnValues;
		}
	}
	
	public TPFMemoryViewConfigOptionObject getMemoryViewOptions(String name)
	{
		synchronized(memoryViewOptions)
		{
			TPFMemoryViewConfigOptionObject obj = null;
			// A null or unknown name gives null instead of an error.
			if(name != null && memoryViewOptions.containsKey(name))
			{
				obj = new TPFMemoryViewConfigOptionObject(name, (TPFMemoryViewConfigOptionObject) memoryViewOptions.get(name));
			}
			return obj;
		}
	}
	
}
