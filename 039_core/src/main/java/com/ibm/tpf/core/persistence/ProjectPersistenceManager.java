package com.ibm.tpf.core.persistence;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.DLMObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsCPPObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsHLAsmObject;
import com.ibm.tpf.core.targetsystems.model.LLMLibiObject;
import com.ibm.tpf.core.targetsystems.model.LLMObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ProjectLevelTargetSystemOverridesObject;
import com.ibm.tpf.core.targetsystems.model.RemoteAssembleObject;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject;
import com.ibm.tpf.core.targetsystems.model.SideDeckObject;
import com.ibm.tpf.core.targetsystems.model.TPFDLLObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.lpex.common.InitialCommandsParseResult;
import com.ibm.tpf.lpex.common.PreferenceMigrationUtility;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @see PersistenceManager
 * <p>
 * An extension to the persistence manager to facilitate project resource data.
 */
public class ProjectPersistenceManager extends PersistenceManager 
{
	/**
	 * The file resource to persist to 
	 */
	private File persistFile = null;			

	// Vector of PersistenceManager to persist synchronously
    private Vector links;		  
    private boolean isLinked;   // Flag to indicate list of ids to synchronize exists	  
    private static  ProjectPersistenceManager manager;

    public static String LOGPREFIX = null;	     // Used in log msgs for this cache
    public static String TRACEPREFIX = null;	   
    public static Thread thread = null;	         // thread that created the instance
    
    /**
	 * Singleton ProjectPersistenceManager protected constructor. 
	 * Initializes data for persist synchronization.
	 * <p>
	 * @see PersistenceManager
	 */
	protected ProjectPersistenceManager() 
	{
		super();

		// make this this class trace method name available to others

		TRACEPREFIX = new String( ": " + this.getClass( ).getName( ) + ": ");
		
		// These statics are set by the constructor, so they record the thread that first called
		// getInstance.
		thread = Thread.currentThread();
		
		if ( TPFCorePlugin.DEBUG )
			TPFCorePlugin.writeTrace( this.getClass().getName(), "SINGLETON INSTANCE CREATE: ProjectPersistenceManager", 300, thread );
		
		links = new Vector();    // Vector of linked PersistenceManagers
	    isLinked = false;  
	}

    /**
	 * Return a reference to the singleton Project Properties value cache object. 
     * If it does not exist create an instance objecct of this class.
	 * <p>
	 * @return the (singleton) instance object of type ProjectPersistenceManager.
	 */
	public static ProjectPersistenceManager getInstance() 
	{
		// Locking on the class keeps two threads from each creating an instance.
		synchronized (ProjectPersistenceManager.class) {
    		if (manager == null) {
				manager = new ProjectPersistenceManager();
			}
			return manager;
		}
	}
   /**
	 * @see PersistenceManager#getResource
	 * <p>
	 * @return the file resource for this manager.
	 */
	@Override
	protected File getResource() 
	{
		return persistFile;
	}

	/**
	 * @see PersistenceManager#setResource
	 * <p>
	 * @param projFile the file resource to persist to.
	 */
	public synchronized void setResource(File projFile) 
	{
		// This is a reference comparison. A different File object for the same path still triggers
		// a reload, while passing the current object again does nothing.
		if (projFile != persistFile) {

			// trace the change of this cache's resource

			TPFCorePlugin.writeTrace(this.getClass().getName(),
							NLS.bind( "File resource changed to ''{0}''" ,
								(projFile == null ? "null file pointer" : projFile.getAbsolutePath()) ), 275);

			persistFile = projFile;
			    
			loadFromFile(); 
		}
	}
	
	/**
	 * Sets the resource file but disables migration.
	 */
	public synchronized void setResourceWithMigrationOff(File projFile) 
	{
		if (projFile != persistFile) {

			// trace the change of this cache's resource

			TPFCorePlugin.writeTrace(this.getClass().getName(),
							NLS.bind( "File resource changed to ''{0}''" ,
								(projFile == null ? "null file pointer" : projFile.getAbsolutePath()) ), 275);

			persistFile = projFile;
			    
			// Passing false is what keeps this path from migrating the file. Otherwise it matches
			// setResource.
			loadFromFile(false); 
		}		
	}	
	
	/**
	 * Hard reset on the PersistenceManager 
	 */
	public synchronized void clearFileCache() 
	{
		// After this, getResource returns null, and the next setResource with any non-null file
		// reloads, even if it is the same object as before.
		persistFile = null;
	}

	/**
	 * Adds a persistence manager to the list of links if it is not already there.
	 */
	@Override
	public synchronized void setLink(PersistenceManager link) 
	{
		// indexOf compares with equals, so a manager already linked is not added twice. Insertion
		// order is the order in which the link lookups below consult managers.
		if (links.indexOf(link) < 0) {
			links.addElement(link);
			// The flag is never cleared in this class, so once set it stays true.
			isLinked = true;
		}
	}

	/**
	 * Method to load the IPersistable values with data from the Project Properties value cache object. 
	 * Only the properties id name is used in the Array list param.  The contents of the IPersistable 
	 * cache is overwritten with the Array param.
	 * <p>
	 * @param persiastable has an Array list filled with ID's to retive values for.
	 * <p>
	 * @return true if the properties cache found values for the lookups and populated the cache object.
	 */
	@Override
	public synchronized boolean load(IPersistableWithIDArray persistable) 
	{
		// Reset the IDs array in the persistable object so we are not persisting with any stale IDs (may be from a different resource)
		persistable.resetIDArray(IDObject.PROJECT_LEVEL);

		boolean result = false;
        Object radio = null;
		IDObject idObj = PersistenceManager.convertToIDObject( persistable.getIDArray() );

		// A request for the radio group alone is answered from this cache directly. Otherwise,
		// reading the radio value to decide where to load from would be asked about itself.
		if (!isRadioSelection(persistable)) {
			Vector results = lookupID( idObj ); // if results found, we use the 1st one        
			IDObject temp = new IDObject( results.size() > 0 ? (IDObject) results.elementAt(0) : idObj );
			// The level selection is read from the first stored entity matching the request, or
			// from the requested ID when lookupID finds none.
			radio = get( temp, "Project_Buttons_Level_Select");

			if( radio != null )
			{
				// Project level loads from this cache. Workspace level loads from the preference
				// cache with the project flag and hostname cleared. Any other stored choice falls
				// through to the system cache. Note that idObj is changed in place before
				// delegating.
				if (contains((Vector) radio, "Project_Button_Level_Project")) {
					result = load(idObj, persistable.getList());
				} else if (contains((Vector) radio, "Project_Button_Level_Workspace")) {
					idObj.setProj(false);
					idObj.setHostname(null);
					result = PreferencePersistenceManager.getInstance().load(idObj, persistable.getList());
				} else {
					idObj.setProj(false);
					result = SystemPersistenceManager.getInstance().load(idObj, persistable.getList());  	
				}
			} else 	{
				// With no stored level selection, the project cache is used.
				result = load(idObj, persistable.getList());
			}			
		} else {
			result = load(idObj, persistable.getList());
		}		
		return result;
	}
	
	/**
	 * Checks to see if request is for radio button group.  Checks the passed IPersistableWithIDArray
	 * to determine if the only item being requested is the Project_Buttons_Level_Select.  This is the
	 * radio button of "Project Level", "Workspace Level" and "System Level"
	 * @param persistable
	 * @return
	 */
	public static boolean isRadioSelection(IPersistableWithIDArray persistable) {
		Vector list = persistable.getList();
		
		// True only for a list of exactly one item with this name. An empty list gives false.
		if (list.size() == 1 && ((Item)list.elementAt(0)).name.equals("Project_Buttons_Level_Select")) {
			return true;
		} else {
			return false;
		}		
	}
	
	public static boolean contains(Vector vector, String string) {
		for (int i = 0; i < vector.size(); i++) {
			// Each element must itself be a non-empty Vector, otherwise the cast or elementAt(0)
			// throws. Only the first entry of each inner Vector is compared. An empty outer Vector
			// gives false.
			if (((Vector)vector.elementAt(i)).elementAt(0).equals(string)) {
				return true;
			}
		}		
		return false;
	}

	/**
	 * Method to load the IPersistable values from the first linked persistence manager
	 * that finds values for them.
	 * <p>
	 * @param persiaatble has an Array list filled with ID's to retive values for.
	 * <p>
	 * @return true if a linked cache found values for the lookups and populated the cache object.
	 */

	public synchronized boolean loadLinkValue(IPersistableWithIDArray persistable) 
	{
		boolean result = false;

		if (isLinked()) {               // If a list of links exists
			Vector links = getLinks();
			// The first linked manager whose load returns true wins, and later links are not
			// asked. Entries that are not PersistenceManagers are skipped.
			for (int i = 0; (links != null) && (i < links.size()); i++) {
                ILinkable item = (ILinkable) links.elementAt(i);
				if (item instanceof PersistenceManager ) {
					PersistenceManager mgr = (PersistenceManager)item;
					result = mgr.load(persistable);
					if (result) {
						return result;
					}
				}
			}
		}			
		return result;
	}

	/**
	 * Method to save the IPersistable values with data from the Project Properties value cache object. 
	 * Only the properties id name is used in the Array list param.  The contents of the IPersistable 
	 * is moved to the for the caching. 
	 * <p>
	 * @param persiastable has an Array list filled with ID's & values to be cached.
	 * <p>
	 */
	@Override
	public synchronized void save(IPersistableWithIDArray persistable) 
	{
		save(persistable, true);
	}
	
	@Override
	public synchronized void save(IPersistableWithIDArray persistable, boolean saveToFile) 
	{
		// Reset the IDs array in the persistable object since we are saving data to the project 
		// It will then say project even if other properties took its place in resolving the data on load
		persistable.resetIDArray(IDObject.PROJECT_LEVEL);
		super.save(persistable, saveToFile);
	}	
	/**
	 * Method to save general property values to the Project Properties value cache object. 
	 * The contents of the <code>Vector</code> parameter is moved into the cache 
	 * using the common <code>IDObject</code> parameter for property identifiers.
	 * <p>
	 * @param props electronic storage values in a <code>Vector</code>
	 * @param id  the <code>IDObject</code> to associate with parameter props store. 
	 */
	@Override
	public synchronized void save(Vector props, IDObject id) 
	{
		// This defaults to writing to the file and creating missing folders in the cache.
		save(props, id, true, true);   // By default save to file and create folders in the cache
	}
	
	/**
	 * Method to tell whether linked persistence managers exist for this cache object. 
	 * <p>
	 * @return true if links exist
	 */
	@Override
	public synchronized boolean isLinked() 
	{
		return isLinked;
	}

	/**
	 * Method to return the links associated with this cache object. 
	 * <p>
	 * @return the linked persistence managers in a <code>Vector</code>
	 */
	@Override
	public synchronized Vector getLinks() 
	{
		// This is the live Vector, so a caller that changes it changes this manager's links.
		return links;
	}
	
	/**
	 * Method to save this cache to an external source such as a file resource.
	 */
	@Override
	public synchronized void saveToFile() 
	{
		super.saveToFile();
	}   	

	/**
	 * This method is used to return a Vector of all 'itemid's present within the project cache
	 * object. 
	 * @param entity_id - an IDObject containing the entityid
	 * @return vector    - a Vector of all item_id's associated with the parameter id 
	 */
	@Override
	public synchronized Vector getItemIds( IDObject entity_id )
	{
		Vector found_item_ids = new Vector();

		// We search for the passed in Vectors entity id

		Element element = findElement( entity_id, root.getElementsByTagName( "entity" ));
		// An unknown entity gives an empty Vector rather than null. Item names are collected in
		// document order, and duplicates are kept.
		if ( element != null ) {
			NodeList children = element.getElementsByTagName("item"); 

			for ( int i = 0; i < children.getLength(); i++ ) {
				Element next_item = (Element)children.item(i);

				if ( next_item != null ) {
					found_item_ids.add( next_item.getAttribute("name") );
				}
			}

		} else {
			return found_item_ids;
		}

		return found_item_ids;
	}
	
	@Override
	public synchronized Object getLinkValue(IDObject id, String name) 
	{
		Object value = null;

		if (isLinked()) {				// If a list of links exists
			Vector links = getLinks();
		
			// The first non-null value in link order is returned. With no links, the result is
			// null.
			for (int i = 0; (links != null) && (i < links.size()); i++) {
                ILinkable item = (ILinkable) links.elementAt(i);
				if (item instanceof PersistenceManager ) {
					PersistenceManager mgr = (PersistenceManager)item;
					value = mgr.get(id, name);
					if (value != null) {
						return value;
					}
				}
			}
		}
		
		return value;
	}

	@Override
	protected void migrateToNewVersion() 
	{
		String version = getFileVersion();
		// Only the exact string "2.0" runs both steps, and they run in this order. Any other
		// version that sorts below "3.2.0" in a character-by-character String comparison runs only
		// the 3.2 step. For example, "3.1.0" migrates, while "3.2.0" itself does not.
		if( version.equals("2.0") )
		{
			migrateFromV200ToV300();
			migrateFromV300ToV320();
		}
		else if( version.compareTo("3.2.0") < 0 )
			migrateFromV300ToV320();
	}

	/**
	 * Migration tasks
	 * 1) Back up the version 2 preference file
	 * 2) Migrate the project's build and link options, build mechanism, editor, load and menu
	 *    options into building blocks
	 * 3) Create the target environment overrides for the project
	 * 4) Persist the project and preference caches
	 */	
	private void migrateFromV200ToV300()
	{
		// The backup is taken from the in-memory root before anything is renamed or deleted.
		backupV2PrefFileBeforeMigration();
	
		IDObject idObj = new IDObject();
		// We will be creating IDObjects mostly which need to be for Project Level Resources
		idObj.setProj(true);

		boolean migratedBuildAndLinkOptions = migrateBuildAndLinkOptions(idObj);
		// The step results feed createMigratedTargetEnv, so every building block must be migrated
		// before the target environment overrides are built.
		int migratedBuildMechanismType = migrateProjectBuildMechanism(idObj);
		boolean migratedEditorOptions = migrateEditorOptions(idObj);
		boolean migratedLoadOptions = migrateLoadOptions(idObj);  // copies default loadsets to everyone's workspace
		boolean migratedMenuOptions = migrateMenuOptions(idObj);  // copies default menu options to everyone's workspace
		createMigratedTargetEnv(migratedBuildAndLinkOptions, migratedBuildMechanismType, 
				migratedEditorOptions, migratedLoadOptions, false, migratedMenuOptions);
		// The project cache is written first, then the preference cache that received the migrated
		// building blocks.
		saveToFile();
		PreferencePersistenceManager.getInstance().saveToFile();
	}

	/* 
	 * Replaces the old ProjectBuild build mechanism in the project's target system overrides
	 * with the current ProjectBuild build mechanism.
	 */
	private void migrateFromV300ToV320()
	{
		backupV3PrefFileBeforeMigration();
		
		getAllEntities();
		Vector<IDObject> ids = getAllEntityIds();
		
		if(ids != null && ids.size() > 0 )
		{
			for (int i = 0; i < ids.size(); i++) 
			{
				IDObject obj = ids.get(i);
				String propertyID = obj.getPropertyID();
				// Only target system override entities are touched, and only when build_mechanism
				// is a String equal to the old ProjectBuild name.
				if( propertyID != null && propertyID.startsWith("com.ibm.tpf.target.systems.overrides") )
				{
					Object result = get(obj, "build_mechanism");
					if (result != null && result instanceof String)
					{
						String value = (String)result;
						if( value.equals(ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_OLD_PROJECT_BUILD) )
						{
							// replace the old ProjectBuild name with the current one
							set(obj, "build_mechanism", ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_PROJECT_BUILD, null, null);
						}
					}
				}
			}
		}
		
		saveToFile();
	}
	
	private void backupV2PrefFileBeforeMigration()
	{
		// The copy goes beside the cache file in the same directory. An IOException is
		// logged, so migration goes on without a backup. persistFile must be non-null here.
		backupBeforeMigration(root, new File(ConnectionPath.appendPaths(persistFile.getParent(), "V2.project.xml")));
	}

	private void backupV3PrefFileBeforeMigration()
	{
		// we will live if we can't back up the 3.x file
		backupBeforeMigration(root, new File(ConnectionPath.appendPaths(persistFile.getParent(), "V3.project.xml")));
	}
	
	private String getAssociatedProjectName() 
	{
		// The project name is taken to be the last segment of the cache file's parent directory.
		Path parentPath = new Path(persistFile.getParent());
		return parentPath.lastSegment();		
	}

	/*
	 * Create a migrated build and link options building block so it can be associated with
	 * the TargetSystemObject being created by this migration.
	 */
	@Override
	protected boolean migrateBuildAndLinkOptions(IDObject idObj) 
	{
		// The override flag is computed before any migration step because the steps below rename
		// and then delete these entities, after which the check would find nothing. It is true
		// only if one of the eleven legacy entities was set to project level, while the building
		// block below is built whenever any of them exists.
		boolean override = overrideBuildandLinkOptions();
		// see if user has set an override against the build and link options for this project
		idObj = needToMigrateProjectBuildAndLinkOptions();
		
		if (idObj != null) {
			// there are build and link options defined for this project, need to migrate
			String migratedBuildingBlockName = getMigratedBuildingBlockName( 
												"Migrated Build and Link Options");

			// get the default build and link options, we will need it when creating the empty files that
			// need to get created for the building block object
			BuildAndLinkOptionsBuildingBlockObject blOptions =
				TargetSystemUtil.getDefaultBuildAndLinkOptions();			
			RemoteCompileObject rcOptions = new RemoteCompileObject(migratedBuildingBlockName, blOptions.getRemoteCompileObject());

			// gather up each entity from the V2 resource and move it into the custom migrated target system entity

			// 1)  compile general entity	
			if (!migrateEntity( 
					 "com.ibm.tpf.core.compileGeneral",
					 "com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral",			// entity ID
					 migratedBuildingBlockName )) {								// building block object

				// Nothing was renamed for this entity, so the defaults are saved under the block
				// name, keeping the migrated block complete.
				
				// persist the default general options
				rcOptions.getGeneralOptions().save( this, idObj, false, false, false ); 
			}

			// 2)  compile listing entity
			if (!migrateEntity( 				
					 "com.ibm.tpf.core.compileListing",
					 "com.ibm.tpf.target.systems.buildandlinkoptions.compileListings",			// entity ID
					 migratedBuildingBlockName )) {								// building block object
			

				// persist the default listing options
				rcOptions.getListingOptions().save( this, idObj, false, false, false ); 
			}

			// 3)  compile diagnostic entity
			if (!migrateEntity( 				
					 "com.ibm.tpf.core.compileDiagnostic", 
					 "com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics", 		// entity ID
					 migratedBuildingBlockName )) {								// building block object 
			

				// persist the default diagnostic options
				rcOptions.getDiagnosticOptions().save( this, idObj, false, false, false ); 
			}

			// 4)  compile other entity
			if (!migrateEntity( 				
					 "com.ibm.tpf.core.compileOther", 
					 "com.ibm.tpf.target.systems.buildandlinkoptions.compileOther", 			// entity ID
					 migratedBuildingBlockName )) {								// building block object 
			

				// persist the default other options 
				rcOptions.getOtherOptions().save( this, idObj, false, false, false ); 
			}

			// 5)  assemble entity
			if (!migrateEntity( 
					 "com.ibm.tpf.core.assemble",
					 "com.ibm.tpf.target.systems.buildandlinkoptions.assemble", 		// entity ID
					 migratedBuildingBlockName )) {								// building block object
			
				RemoteAssembleObject asmOptions = new RemoteAssembleObject( 
					migratedBuildingBlockName,
																		// devault build and link options -> asmOptions
					blOptions.getRemoteAssembleObject());	
				
				// persist the default asmOptions
				asmOptions.save( this, idObj, false, false, false ); 
			} 		

			// 6)  create a new default DLMObject and persist it
			if (!migrateEntity( 
					"com.ibm.tpf.core.DLMBuildTarget",
					"com.ibm.tpf.target.systems.buildandlinkoptions.dlm", 		// entity ID
					 migratedBuildingBlockName )) {						// building block object
				
				// create a default DLM object since none was migrated
				DLMObject dlmOptions = new DLMObject( 
						migratedBuildingBlockName,
						blOptions.getDlmObject() );		
				
				// persist the default DLMObject
				dlmOptions.save( this, idObj, false, false, false ); 
			}

			// 7)  create a new default DLM SideDeck Object and persist it
			if (!migrateEntity( 
					"com.ibm.tpf.core.SidedeckDLM_DLL_Sidedeck",
					"com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck", 		// entity ID
					migratedBuildingBlockName )) {						// building block object
				
				SideDeckObject dlmSideDeck = new SideDeckObject( 
						migratedBuildingBlockName,
						blOptions.getDlmObject().getSideDeckObject() );		
				
				// persist the default DLM SideDeckObject
				dlmSideDeck.save( this, idObj, false, false, false ); 
			}

			// 8)  create a new default TPFDLLObject and persist it
			if (!migrateEntity( 
					 "com.ibm.tpf.core.DLLBuildTarget", 	
					 "com.ibm.tpf.target.systems.buildandlinkoptions.dll", 	// entity ID
					 migratedBuildingBlockName )) {						// building block object
				
				TPFDLLObject dllOptions = new TPFDLLObject( 
					migratedBuildingBlockName,
					blOptions.getTpfDLLObject());		

				dllOptions.save( this, idObj, false, false, false ); 
			}

			// 9)  create a new default SideDeck Object and persist it
			if (!migrateEntity( 
					"com.ibm.tpf.core.SidedeckTPF_DLL_Sidedeck",
					"com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck", 		// entity ID
					migratedBuildingBlockName )) {						// building block object
				
				SideDeckObject dllSideDeck = new SideDeckObject( 
						migratedBuildingBlockName,
						blOptions.getTpfDLLObject().getSideDeckObj() );		
				
				// persist the default SideDeckObject
				dllSideDeck.save( this, idObj, false, false, false ); 
			}

			// 10) create a new default LLMObject and persist it
			if (!migrateEntity( 
					"com.ibm.tpf.core.LLMCBUILDBuildTarget",
					"com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild",	// entity ID
					 migratedBuildingBlockName )) {						// building block object
				
				LLMObject llmOptions = new LLMObject( 
						migratedBuildingBlockName,
						blOptions.getLlmObject() );		
				
				// persist the default LLMObject
				llmOptions.save( this, idObj, false, false, false ); 
			}

			// 11) create a new default LLMLibiObject and persist it
			if (!migrateEntity( 
					"com.ibm.tpf.core.LLMLIBIBuildTarget",
					"com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi",	// entity ID
					 migratedBuildingBlockName )) {						// building block object
				
				LLMLibiObject libiOptions = new LLMLibiObject( 
						migratedBuildingBlockName,
						blOptions.getLlmObject().getLibiObj() );		
				
				// persist the default LLMLibiObject
				libiOptions.save( this, idObj, false, false, false ); 
			}

			// Migrated B&L building block is ready to be saved
			BuildAndLinkOptionsBuildingBlockObject migratedBLObj = new BuildAndLinkOptionsBuildingBlockObject(migratedBuildingBlockName);
			// The block is assembled from the renamed entities in this cache, then saved to the
			// workspace preference cache with a fresh IDObject.
			migratedBLObj.load(this, idObj);
			// Persist the migrated building block
			migratedBLObj.save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true, true);
			
			// Remove the build and link options entities from the project cache
			cleanUpAfterMigration("com.ibm.tpf.target.systems.buildandlinkoptions");
		}
		
		return override;
	}	
	
	protected int migrateProjectBuildMechanism(IDObject idObj) 
	{
		idObj.setPropertyID("com.ibm.tpf.core.build");
		
		// Only an entity set to project level replaces idObj. The return value further down is
		// nonzero only in that case.
		IDObject tmpObj = useCustomProjectSettings(idObj);

		if (tmpObj != null) {
			// there are build settings defined for this project, need to migrate
			idObj = tmpObj;
		}
		
		Object obj = get(idObj, "Build_Buttons_Radio");
		// 0 means ProjectBuild or no override, 1 means Makefile, and 2 means a JCL building block
		// was created. createMigratedTargetEnv relies on these three values.
		int customProjectBuildMechanism = 0;
		
		// See if the user had a specific build setup for this project
		if (obj != null && obj instanceof Vector) {
			Vector vector = (Vector)obj;
			if (!vector.isEmpty()) {
				Object obj2 = vector.elementAt(0);
				
				if (obj2 != null && obj2 instanceof Vector) {
					Vector vector2 = (Vector)obj2;
					if (!vector2.isEmpty()) {
						Object obj3 = vector2.elementAt(0);
						if (obj3 != null && obj3 instanceof String) {
							String buildMechType = (String)obj3;
							if (buildMechType.equals("Build_Button_Project_Build")) {
								customProjectBuildMechanism = 0;
							} else if (buildMechType.equals("Build_Button_Makefile")) {
								customProjectBuildMechanism = 1;
							} else if (buildMechType.equals("Build_Button_JCL_Submit")) {
								// user has this project building with JCL so we have to create a building 
								// block that represents that specific JCL build process
								Object obj4 = get(idObj, "File_Editor_JCL");
								// JCL is only migrated when a JCL file location String is stored.
								// Otherwise the type stays 0.
								if (obj4 != null && obj4 instanceof String) {
									BuildMechanismBuildingBlockObject buildMech = new BuildMechanismBuildingBlockObject(
																		getMigratedBuildingBlockName("Migrated JCL Build Mechanism"));
									buildMech.setIsJCLBuild();
									buildMech.setJclFileLoc((String)obj4);
									buildMech.save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true, true);
									customProjectBuildMechanism = 2;
								}
							}
						}
					}	
				}	
			}

			// The old radio property is deleted whenever it is a Vector, whether or not a custom
			// mechanism was recognized.
			delete(idObj);  // clean up old property
		}
		
		if (tmpObj != null) {
			return customProjectBuildMechanism;
		} else {
			return 0;
		}
	}
	
	/* 
	 * Editor options are read at the workspace level, not from project customizations.
	 */
	@Override
	protected boolean migrateEditorOptions(IDObject idObj) 
	{
		 idObj.setPropertyID("com.ibm.tpf.core.TPFCppC.Initial.Commands");
			
		 // Editor options are read at workspace level. This flips the caller's shared IDObject,
		 // which is restored before returning.
		 idObj.setProj(false);
		 boolean migrated = false;
		 EditorOptionsBuildingBlockObject editorOptions = new EditorOptionsBuildingBlockObject(
											getMigratedBuildingBlockName("Migrated Editor Options"));
		 
         // see if there are any C/C++ editor settings defined at default level
         String cppInitialCommands =(String) get( idObj , "com.ibm.tpf.core.TPF C_CPP Initial Commands" ); //$NON-NLS-1$
         
     	 // An empty string is treated like a missing value, so no block is created.
     	 if (cppInitialCommands != null && cppInitialCommands.length() > 0) {			 
			 // there have been changes to the default
        	 EditorOptionsCPPObject cppOptions = editorOptions.getCppSettingsObject();
 			
        	 InitialCommandsParseResult result = PreferenceMigrationUtility.parseInitialCommands(cppInitialCommands, 
 					 PreferenceMigrationUtility.getDefaultHLAsmInitialCommands());
 		    if (result.isAutoCommentOn()) {
 				cppOptions.setAutoCommentOn(true);
				// initialCommands is just the base comment at this point
 				cppOptions.setAutoCommentBaseComment(result.getBaseComment());
			} 				    
			migrated = true;
			delete(idObj);
     	 }
     	 
         // see if there are any HLASM editor settings defined at default level
         idObj.setPropertyID("com.ibm.tpf.core.HLAsm.Initial.Commands");
    	 String hlasmInitialCommands = (String) get( idObj , "com.ibm.tpf.core.HLASM Initial Commands" ); //$NON-NLS-1$ 

    	 if (hlasmInitialCommands != null && hlasmInitialCommands.length() > 0) {			 
 			 // there have been changes to the default
    		 EditorOptionsHLAsmObject hlasmOptions = editorOptions.getHlasmSettingsObject();
 			
    		 InitialCommandsParseResult result = PreferenceMigrationUtility.parseInitialCommands(hlasmInitialCommands, 
					 PreferenceMigrationUtility.getDefaultHLAsmInitialCommands());
		     if (result.isAutoCommentOn()) {
				hlasmOptions.setAutoCommentOn(true);
				// initialCommands is just the base comment at this point
				hlasmOptions.setAutoCommentBaseComment(result.getBaseComment());
			} 				    
    		 // For HLASM, the commands left after parsing are kept along with the auto-comment
    		 // setting.
    		 Vector remaining = result.getReducedInitialCommands();
    		 hlasmOptions.setInitialCommands(remaining);
			 migrated = true;
			 delete(idObj);
     	}

        // The editor block is written only if at least one of the two editors had settings.
        if (migrated) {
			// persist the newly built editor options building block
			// after it has been serialized to the new project specific editor options building block object
	    	editorOptions.save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true, true);			
        }

		// The caller passes this same IDObject to the load and menu migrations, so it must be put
		// back to project level. Every step sets its own property ID before reading.
		idObj.setProj(true);
		return migrated;
	}

	@Override
	protected boolean migrateLoadOptions(IDObject idObj) 
	{
		String migratedBuildingBlockName;	
		
		idObj.setPropertyID("com.ibm.tpf.core.LOADSETBuildTarget");
		
	 	IDObject tmpObj = useCustomProjectSettings(idObj);

		if (tmpObj != null) {
	 		// there are load options defined for this project, need to migrate
	 		idObj = tmpObj;
	 	} 
	
	 	migratedBuildingBlockName = getMigratedBuildingBlockName("Migrated Load Options");

        if (migrateEntity(
				"com.ibm.tpf.core.LOADSETBuildTarget",
				"com.ibm.tpf.target.systems.loadoptions.loadsets",
				migratedBuildingBlockName ) ) {
        	// need to make this default loadset be everyone's default

        	LoadOptionsBuildingBlockObject loadOptions = new LoadOptionsBuildingBlockObject(migratedBuildingBlockName,
        														TargetSystemUtil.getDefaultLoadOptionsForTPF41());
        	
        	// The loadset entity has just been renamed into the block, so the block reads it back
        	// from this cache before saving it to the preference cache.
        	loadOptions.load(this, idObj);
        	
        	loadOptions.save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true, true);  // persists, persists the building block object
        	
        	delete(idObj);
        }	
        
		// The result depends only on whether project-level load settings exist, not on whether the
		// rename succeeded.
		if (tmpObj != null) {
			return true;
		} else {
			return false;
		}		
	}

	@Override
	protected boolean migrateMenuOptions(IDObject idObj) 
	{
		idObj.setPropertyID("custom.menus");
		idObj.setProj(true);
		String migratedBuildingBlockName = getMigratedBuildingBlockName("Migrated Menu Options");
		MenuOptionsBuildingBlockObject menuOptions = new MenuOptionsBuildingBlockObject(migratedBuildingBlockName, 
														TargetSystemUtil.getDefaultMenuOptionsForTPF41());
		// migrate the project's menus as everyone's menus
		boolean createMenuOptions = false;
		Object obj = get(idObj, "projectmenu");
		if (obj != null && obj instanceof String) {
			String defaultProjMenu = (String) obj;
			
			// "NONE" counts as no menu, and such a value is not copied into the block.
			if (!defaultProjMenu.equals("NONE")) {
				menuOptions.setProjectMenu(defaultProjMenu);
				createMenuOptions = true;
			}
		}
		
		obj = get(idObj, "filemenu");
		if (obj != null && obj instanceof String) {
			String defaultFileMenu = (String) obj;
			
			if (!defaultFileMenu.equals("NONE")) {
				menuOptions.setFileMenu(defaultFileMenu);
				createMenuOptions = true;
			}
		}		
		
		// The block is saved and the old property deleted only if at least one menu was set.
		if (createMenuOptions) {
			menuOptions.save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true, true);
			delete(idObj);
		}	
		return createMenuOptions;
	}
	
	protected void createMigratedTargetEnv(boolean migratedBuildAndLinkOptions, int migratedBuildMechanismType, 
			boolean migratedEditorOptions, boolean migratedLoadOptions, 
			boolean migratedMakeTPFOptions, boolean migratedMenuOptions) {
		
		boolean existingTargetEnvs = false;
		IDObject projectID = new IDObject();
		String[] projectTargetEnvList = null;
		projectID.setProj(true);
		projectID.setPropertyID("com.ibm.tpf.core.project.applicable.target.systems");

		Vector list = new Vector();
		list.addElement(PreferencesUtil.createComboItem("com.ibm.tpf.core.Applicable Target Systems", 
					new String[0], ""));

		if ( load(projectID, list) ) {
			// project has listed a target system, just find out which one it is
			// it will get used to be the 'selected' target system for the new project
			// target environment overrides object that we are creating
			projectTargetEnvList = PreferencesUtil.getComboItems((Item) list.elementAt(0));	
		} 
		
		TargetSystemObject tsObj = null;
		
		// The target environment is chosen in this order: the first one the project lists, then
		// the migrated one, then the default TPF 4.1 one, and finally a newly created default that
		// is persisted first.
		if (projectTargetEnvList == null || projectTargetEnvList.length == 0) {
			// the project has no target environment defined yet
			
			// Let's see if there is a migrated one available
			tsObj = TargetSystemsManager.getInstance()
					.getTargetSystem("Migrated Target Environment");
			
			if (tsObj == null) {
				// no migrated target system, so let's see if there is a default TPF target system
				tsObj = TargetSystemsManager.getInstance().getTargetSystem(
									ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_TPF41);
			}
			
			if (tsObj == null) {
				// no default either, so create and persist one
				
				tsObj = TargetSystemUtil.getDefaultTargetEnvironmentForTPF41();		
				TargetSystemUtil.persistTargetEnvironment(tsObj, PreferencePersistenceManager.getInstance(), true, false);
			} 
			
			projectTargetEnvList = new String[] {tsObj.getName()};
		} else {
			// Only the name of the first listed environment is used, and the contents come from
			// the defaults.
			tsObj = new TargetSystemObject(projectTargetEnvList[0], TargetSystemUtil.getDefaultTargetEnvironmentForTPF41());
			existingTargetEnvs = true;
		}

		// now create our target env override object using the selected tsObj
		ProjectLevelTargetSystemOverridesObject overrideObj = new ProjectLevelTargetSystemOverridesObject(tsObj.getName());
		
		if (migratedBuildAndLinkOptions) {
			// there are customized build and link options defined for this project
			overrideObj.setOverrideBuildAndLinkOptions(true);
			Vector vector = new Vector();
			vector.addElement(getMigratedBuildingBlockName("Migrated Build and Link Options"));
			overrideObj.setOverridingBuildAndLinkOptions(vector);
		}
		
		if (migratedBuildMechanismType == 1) {
			// there is a custom makefile build mechanism defined for this project, need to migrate
			overrideObj.setOverrideBuildMechanisms(true);

			// add the make tpf build mechanism to the target environments list (if it is not there already)
			TargetSystemUtil.persistDefaultBuildMechanisms(PreferencePersistenceManager.getInstance());
			overrideObj.setOverridingBuildMechanism(ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_MAKETPF_FOR_TPF41);
			
		} else if (migratedBuildMechanismType == 2) {
			// there is a custom jcl build mechanism defined for this project, need to migrate
			overrideObj.setOverrideBuildMechanisms(true);
			overrideObj.setOverridingBuildMechanism(getMigratedBuildingBlockName("Migrated JCL Build Mechanism"));
		} 	
					
		if (migratedEditorOptions) {
			// there are customized editor options defined for this project
			overrideObj.setOverrideEditorOptions(true);
			overrideObj.setOverridingEditorOptions(getMigratedBuildingBlockName("Migrated Editor Options"));
		}
		
		if (migratedLoadOptions) {
			// there are customized LoadSet options defined for this project
			overrideObj.setOverrideLoadOptions(true);
			Vector vector = new Vector();
			vector.addElement(getMigratedBuildingBlockName("Migrated Load Options"));
			overrideObj.setOverridingLoadOptions(vector);
		}
		
		if (migratedMenuOptions) {
			// there are customized menu options defined for this project
			overrideObj.setOverrideMenuOptions(true);
			overrideObj.setOverridingMenuOptions(getMigratedBuildingBlockName("Migrated Menu Options"));
		}

		// save the target env override object
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		// only save it if it has actually changed the project's build behavior
		if (overrideObj.hasOverriddenOptions()) {
			overrideObj.save(this, idObj, false, false, false);			
		} 
		saveToFile();
		
		// The applicable list is written only when the project had none, selecting the environment
		// the override was built for.
		if (!existingTargetEnvs) {
			// add the target environment's preferences list to the project if it isn't there
			// this will occur if the user has never defined a target environment for the project
			list.clear();
			list.addElement(PreferencesUtil.createComboItem("com.ibm.tpf.core.Applicable Target Systems", 
														projectTargetEnvList, overrideObj.getName()));
			save(list, projectID, false, false);			
		}
	}

	/* 
	 * Convenience method that allows a simple migrateEntity call where we know the old IDObject
	 * and the new building block entity ID prefix and the building block's name.
	 */
	@Override
	protected boolean migrateEntity( String oldID, String newID, String buildingBlockName ) {
		IDObject oldIDObj = new IDObject();
		// we are only migrating override information, so we not only assume this IDObject will be project
		// level but we must set it as such to ensure our 'rename' succeeds
		oldIDObj.setProj(true);
		oldIDObj.setPropertyID(oldID);
		
		// A false result means renameAll moved nothing. The building-block migration then writes
		// default values under the new ID instead, so every part of the block still exists.
		return migrateEntity( oldIDObj, newID, buildingBlockName );	
	}
	
	@Override
	protected boolean migrateEntity(IDObject oldIDObj, 
		String newID, String buildingBlockName) 
	{
		IDObject newIDObj = new IDObject(oldIDObj);
		// need to flip newIDOBject to project level since need to rename it which only works 
		// for project level base IDObjects
		newIDObj.setProj(true);
		// assume that oldID has been correctly set up by the caller before this method is invoked.
		newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(newID, buildingBlockName));
		// rename in place and return success or failure
		return renameAll(oldIDObj, newIDObj);
	}
	
	protected void addMigratedBuildingBlockToPrefList(String propertyID, String buildingBlockName) {
		IDObject listIDObj = new IDObject();
		listIDObj.setPropertyID(propertyID);
		
		Vector list = new Vector();
		Item item = PreferencesUtil.createComboItem("Building_Block_List",
				new String[0], "");
		list.addElement(item);
		
		// Try to retrieve the existing list from the preference persistence manager
		String[] newList = new String[1];
		// With no existing list, newList stays at length one. Otherwise the old entries are copied
		// first and the name is appended last. For example, {"A","B"} becomes {"A","B",name}.
		// Duplicates are not checked, and a null list counts as empty.
		if ( PreferencePersistenceManager.getInstance().load(listIDObj, list) ) {
			// existing building block list was found so get the items and add them to the new ones
			String[] buildingBlocks = PreferencesUtil.getComboItems(item);
			if (buildingBlocks == null) {
				buildingBlocks = new String[0];
			}
			newList = new String[buildingBlocks.length + 1];
			System.arraycopy(buildingBlocks, 0, newList, 0, buildingBlocks.length);
		}
		// we are adding a building block to the list since we oly migrate one building block
		// per type
		newList[newList.length - 1] = buildingBlockName;

		// now save that
		item = PreferencesUtil.createComboItem("Building_Block_List",
				newList, "");	
		list.clear();
		list.addElement(item);
		PreferencePersistenceManager.getInstance().save(list, listIDObj);
	}
	
	@Override
	protected void createMigratedList(String propertyID, Vector buildingBlockNames) {
		IDObject listIDObj = new IDObject();
		listIDObj.setPropertyID(propertyID);
		
		Vector list = new Vector();
		list.addElement(PreferencesUtil.createComboItem("Building_Block_List",
							(String[])buildingBlockNames.toArray(new String[buildingBlockNames.size()]), ""));
		save(list, listIDObj);		
	}

	protected IDObject needToMigrateProjectBuildAndLinkOptions() 
	{
		Vector ids = getAllEntityIds();
		for (Iterator iter = ids.iterator(); iter.hasNext();) 
		{
			IDObject idObj = (IDObject) iter.next();
			if (idObj != null) {
				String id = idObj.getPropertyID();
				// These eleven IDs must match the entities moved in migrateBuildAndLinkOptions.
				// The first stored entity with any of them is returned, whatever its level
				// selection.
				if (id.equals("com.ibm.tpf.core.compileGeneral") || 
					id.equals("com.ibm.tpf.core.compileListing") ||
					id.equals("com.ibm.tpf.core.compileDiagnostic") ||
					id.equals("com.ibm.tpf.core.compileOther") ||
					id.equals("com.ibm.tpf.core.assemble") ||
					id.equals("com.ibm.tpf.core.DLMBuildTarget") ||
					id.equals("com.ibm.tpf.core.SidedeckDLM_DLL_Sidedeck") ||
					id.equals("com.ibm.tpf.core.DLLBuildTarget") ||
					id.equals("com.ibm.tpf.core.SidedeckTPF_DLL_Sidedeck") ||
					id.equals("com.ibm.tpf.core.LLMCBUILDBuildTarget") ||
					id.equals("com.ibm.tpf.core.LLMLIBIBuildTarget")) {				
					
					// found build and link setting that the user had set
					return idObj;
				}
			}
		}
		return null;
	}
	
	protected boolean overrideBuildandLinkOptions() 
	{
		Vector ids = getAllEntityIds();
		for (Iterator iter = ids.iterator(); iter.hasNext();) 
		{
			IDObject idObj = (IDObject) iter.next();
			if (idObj != null) {
				String id = idObj.getPropertyID();
				if (id.equals("com.ibm.tpf.core.compileGeneral") || 
					id.equals("com.ibm.tpf.core.compileListing") ||
					id.equals("com.ibm.tpf.core.compileDiagnostic") ||
					id.equals("com.ibm.tpf.core.compileOther") ||
					id.equals("com.ibm.tpf.core.assemble") ||
					id.equals("com.ibm.tpf.core.DLMBuildTarget") ||
					id.equals("com.ibm.tpf.core.SidedeckDLM_DLL_Sidedeck") ||
					id.equals("com.ibm.tpf.core.DLLBuildTarget") ||
					id.equals("com.ibm.tpf.core.SidedeckTPF_DLL_Sidedeck") ||
					id.equals("com.ibm.tpf.core.LLMCBUILDBuildTarget") ||
					id.equals("com.ibm.tpf.core.LLMLIBIBuildTarget")) {				
					
					// Unlike the check above, this one counts only entities set to project level.
					if (useCustomProjectSettings(idObj) != null) {	
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * Returns the first entity with the same property ID if it is set to use project level
	 * settings, otherwise null.
	 */
	private IDObject useCustomProjectSettings(IDObject idObj) 
	{
		Vector ids = getAllEntityIds();
		IDObject id;
		for (Iterator iter = ids.iterator(); iter.hasNext();) 
		{
			id = (IDObject) iter.next();
			if (idObj.getPropertyID().equals(id.getPropertyID())) {
				Object obj = get(id, "Project_Buttons_Level_Select");
		
				if (obj != null && obj instanceof Vector && contains((Vector)obj, "Project_Button_Level_Project")) {
					return id;
				}
				// Only the first entity with a matching property ID is examined. Later entities
				// with the same ID are never checked, even if they are set to project level.
				break;
			}
		}
		return null;		
	}  

	private String getMigratedBuildingBlockName(String buildingBlockName) 
	{
		// Both the migration steps and createMigratedTargetEnv rebuild names through this method,
		// and they must pass identical base strings for an override to point at the block that was
		// saved. For example, a cache file in directory /ws/Proj1 with "Migrated Load Options"
		// gives "Migrated Load Options for project Proj1".
		return buildingBlockName + " " + "for project " + getAssociatedProjectName();		
	}
	
	/* 
	 * Utility method that cleans up all IDObjects whose id starts with the passed in String
	 */
	private void cleanUpAfterMigration(String idPrefix) {
		Vector ids = getAllEntityIds();
		if (ids != null) {
			for (Iterator iter = ids.iterator(); iter.hasNext();) {
				IDObject id = (IDObject) iter.next();
				String propertyID = id.getPropertyID();
				// Every project entity under the prefix is deleted, including ones renamed for the
				// block.
				if (propertyID.startsWith(idPrefix)) {
					delete(id);
				}
			}
		}		
	}	
}
