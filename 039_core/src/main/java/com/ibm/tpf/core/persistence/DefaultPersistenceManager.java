package com.ibm.tpf.core.persistence;

import com.ibm.idz.system.util.ProductUtils;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

/**
 * The <code>DefaultPersistenceManager</code> implements the interface for storing preferences
 * and persistence information of TPF Toolkit
 */
public class DefaultPersistenceManager extends PersistenceManager
{
    private File defaultFile;
    
    /**
     * Stays null unless a listed product is present and the variable resolves.
     */
    private ConnectionPath TPFSHARE = null;

    private static DefaultPersistenceManager manager;
    private Vector<PersistenceManager> links;
    
    public static String LOGPREFIX = null;		
    public static String TRACEPREFIX = null;
	public static Thread thread = null;
	
	   /**
     * Common singleton constructor. 
     */
    private DefaultPersistenceManager()
    {
    	
    		TRACEPREFIX = new String(": " + getClass().getName() + ": ");
    		// All later trace calls pass this stored thread, which is the one that built the
    		// singleton, not the caller's thread.
    		thread = Thread.currentThread();
		 
    		if (TPFCorePlugin.DEBUG)
    			TPFCorePlugin.writeTrace(getClass().getName(), "SINGLETON INSTANCE CREATE: DefaultPersistenceManager", 300, thread);
    		
    		String methodName = "DefaultPersistenceManager()";
    		if (TPFCorePlugin.DEBUG)
				TPFCorePlugin.writeTrace(getClass().getName(), "entered " + methodName, 300, thread);
    		
        if (ProductUtils.containsIDzProduct() || ProductUtils.containsDebugProduct() || ProductUtils.containsOEMProduct())
        {
        	try 
            {
		        TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVar();
		        // file_location is the same object as TPFSHARE, so setFilter here and setPath in
		        // getNLSConfigFile change TPFSHARE. The backup methods build their paths from
		        // TPFSHARE.getPath(), so backups land in whichever directory the lookup ended on.
		        ConnectionPath file_location = TPFSHARE;
		        file_location.setFilter("tpf_pref.xml");

		
		        if ((Locale.getDefault().getLanguage()).equals((Locale.ENGLISH.getLanguage())))
		        	defaultFile = ConnectionManager.getReadableLocation(file_location);
		        else
		        {
		        	getNLSConfigFile(file_location);
		        }
		        // a fresh install has no shared file yet: it is made here (see TargetSystemsManager.getInstance)
		        if (defaultFile == null)
		        	defaultFile = new File(TPFSHARE.getPath(), "tpf_pref.xml");
            }
            catch (EnvironmentVariableException e) 
            {
	        	// When the variable cannot be resolved, TPFSHARE and defaultFile stay null and
	        	// getResource returns null.
	        	TPFCorePlugin.writeTrace(getClass().getName(), e.getMessage(), 40, Thread.currentThread());
            }
        	
        }
        
        // The vector is created whatever the product check found, so links is never null after
        // construction.
        links = new Vector<PersistenceManager>();
        
        if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting " + methodName, 300, thread);
    }
    
    /**
     * Common singleton acess. Creates the default storage manager if not already existing.
     * @return a reference to the DefaultPersistenceManager
     */
    public static DefaultPersistenceManager getInstance()
    {
        synchronized (DefaultPersistenceManager.class) // this is a static method so we need to synch on the class
        {
            if (manager == null)
            {
                manager = new DefaultPersistenceManager();
                // Loading runs here rather than in the constructor, after manager is assigned. If
                // loading reaches getInstance again on this thread, the reentrant class lock lets
                // it through and it gets this instance instead of building a second one.
                manager.loadFromFile(); // DO NOT CALL ON CONSTRUCTOR
                // The link is added only after loading, so any load done while reading the file
                // sees an empty links vector and loadLinkValue resolves nothing.
                manager.setLink(new LookupModifiedIDPersistenceManager(manager)); // AFTER LOAD()
            }
            if (TPFCorePlugin.DEBUG)
    			TPFCorePlugin.writeTrace(DefaultPersistenceManager.class.getName(), "entered and exiting " + "getInstance()", 300, thread);
            return manager;
        }
    }
    
    /**
     * get the absolute filename of the resource to be used for persistence
     * default means no resource set (even no default resource)
     * also default means empty filename
     * @return the filename of the resource to be used for persistence or null if there is none
     * @see com.ibm.tpf.core.persistence.PersistenceManager#getResource()
     */
    @Override
    protected File getResource()
    {
    	if (TPFCorePlugin.DEBUG)
    	{
    		if (defaultFile != null)
    			TPFCorePlugin.writeTrace(getClass().getName(), "getResource() returning default file: " + defaultFile.toString(), 275, thread);
    		else
    			TPFCorePlugin.writeTrace(getClass().getName(), "getResource() will return null as default file value.", 50, thread);
    	}
        return defaultFile;
    }
    
    /**
     * used to add a <code>PersistenceManager</code> to handle workspace modifications happening to the default one
     * @param link the PersistenceManager to be added
     */
    @Override
    public synchronized void setLink(PersistenceManager link)
    {
    	if (TPFCorePlugin.DEBUG)
    		TPFCorePlugin.writeTrace(getClass().getName(), " entered setLink(PersistenceManager link)", 300, thread);
        // A link already present by equals is not added twice, so repeated setLink calls do not
        // grow the chain.
        if (links.indexOf(link) < 0)
            links.addElement(link);
        if (TPFCorePlugin.DEBUG)
        		TPFCorePlugin.writeTrace(getClass().getName(), "exiting setLink(PersistenceManager link)", 300, thread);
    }

    @Override
    public synchronized boolean load(IPersistableWithIDArray persistable)
    {
    	if (TPFCorePlugin.DEBUG)
    		TPFCorePlugin.writeTrace(getClass().getName(), "entered load(IPersistable persistable)", 300, thread);
		 
        // The ID array is reset to the preference level before it is converted, so the lookup keys
        // on the preference-level IDs.
        persistable.resetIDArray(IDObject.PREF_LEVEL);
        boolean result = load(PersistenceManager.convertToIDObject(persistable.getIDArray()), persistable.getList());
        
        if (TPFCorePlugin.DEBUG)
    		TPFCorePlugin.writeTrace(getClass().getName(), "exiting load(IPersistable persistable)", 300, thread);
        return result;
    }
    
    /**
     * this operation usually chained behind <code>load()</code> on called on a <code>IPersistable</code> element
     * traverse the links and get the value from the first link that resolves it
     * @param persistable get the values for this instance
     * @return true if one of the links has loaded the values
     */
    public synchronized boolean loadLinkValue(IPersistableWithIDArray persistable)
    {
    	if (TPFCorePlugin.DEBUG)
    		TPFCorePlugin.writeTrace(getClass().getName(), "entered loadLinkValue(IPersistable persistable)", 300, thread);
    	
        boolean result = false;

        if (isLinked())
        {
            Vector links = getLinks();
            // Links are tried in the order they were added, and the first manager that returns
            // true wins.
            for (int i = 0; ((links != null) && (i < links.size())); i++)
            	{
                ILinkable item = (ILinkable)links.elementAt(i);
                // Entries that are not PersistenceManagers are skipped and cannot resolve a value.
                if(item instanceof PersistenceManager) // right type
                {
                    PersistenceManager mgr = (PersistenceManager)item;
                    // the first pos with a result will overwrite the preferences and not remain
                    // at null values, therefore internaly the resolving with ! finished is necessary 
                    // for multiple link levels
                    result = mgr.load(persistable);
                    if (result) // first one has resolved the attribute
                    {
                    	if (TPFCorePlugin.DEBUG)
                    		TPFCorePlugin.writeTrace(getClass().getName(), "exiting loadLinkValue(IPersistable persistable)", 300, thread);
                        return result;
                    }
                }
            }
        }
        
        if (TPFCorePlugin.DEBUG)
    		TPFCorePlugin.writeTrace(getClass().getName(), "exiting loadLinkValue(IPersistable persistable)", 300, thread);
        
        return result;
    }

    /**
     * is this element contained within a link chain
     * @return true if there is at least one link
     */
    @Override
    public synchronized boolean isLinked()
    {
        if ((links != null) && (!links.isEmpty()))
            return true;
        return false;
    }

    /**
     * the links are part of the Linkable <-> Link design pattern
     * with the return type 'Vector' it is possible to have more than one successor
     * @return the vector of objects that come after this element in an inheritance chain
     */
    @Override
    public synchronized Vector getLinks()
    {
        return links;
    }
    
    @Override
    protected void updateVersion()
    {
    	
    	// This is a string comparison. "2.0" and "3.0.0" both sort below "3.2.0" and are migrated,
    	// while "3.2.0" is not.
    	if( getFileVersion().compareTo( "3.2.0" ) < 0 )
    	{
    		migrateToNewVersion();
    		// The version is stamped before saving, so the saved file is not migrated again on the
    		// next load.
    		setFileVersion( "3.2.0" );
    		saveToFile();
    	}
    	
    }

    
    /**
     * Method to migrate the older V2.0 Preferences File to the new V3 structure.  In the new V3 the default
     * target environment that points to the specified HOST and LPAR will need to be re-pointed to their new
     * matching target environments.
     * 
     * In addition, the following options will also need to be migrated:
     * - Build and Link Options
     * - Build Mechanism
     * - Editor Options
     * - Load Options
     * - Make TPF Options
     * - Menu Options
     */
    @Override
    protected void migrateToNewVersion()
    {
    	String version = getFileVersion();
    	
    	/*
    	 * Check if the pref file is version 2.0
    	 * Need to migrate information in 3.0 format, then migrate in 3.2 format
    	 */
    	if( version.equals( "2.0" ) )
    	{
    		// A V2 file is first brought to the 3.0 layout, so the 3.2 step always works on 3.0
    		// data. This path writes both the V2 and the V3 backup.
    		migrateFromV200ToV300();
    		migrateFromV300ToV320();
    	}
    	else if( version.compareTo("3.0.0") >= 0)
    	{
    		/*
    		 * In this case, only migrate from V3 to V3.2.
    		 */
    		migrateFromV300ToV320();
    	}
    }

    /**
     * Method migrates a preferences file from the V3 structure to the V3.2 structure.
     * The following preferences will be set in the new file:
     * - Default Build Mechanism for the CI and LI Build Lists Build List
     * - Supported Build Mechanisms for the CI and LI Build List Build Lists Home Directory
     * - Build Mechanism and the Supported Build Mechanisms for all Target Environments
     */
    private void migrateFromV300ToV320()
    {
    	/*
    	 * Backup the V3 preference files.
    	 */
    	backupV3PrefFileBeforeMigration();
    	
    	/*
    	 * Add Default Build Mechanism Information for the default CI and LI
    	 * build list local paths
    	 */
    	BuildMechanismBuildingBlockObject buildMech = TargetSystemUtil.
    			persistDefaultBuildListBuildMechanism(this);
    	
    	// Load the persisted Target Environments
    	TargetSystemsManager.getInstance().loadPersistedTargetSystems();
    	
    	// Loop through all of the Target Environments
    	Vector targetSystems = TargetSystemsManager.getInstance().getTargetSystems();
    	
    	for( int i = 0; i < targetSystems.size(); i++ )
    	{
    		// all management Target Environments were loaded in the load above, and all
    		// we need to do is save them back out to generate the new persisted file that
    		// will have the new build mechanism information
    		
    		TargetSystemObject tsObj = (TargetSystemObject)targetSystems.get(i);  
    		
    		/*
    		 * Only Target Environments at persistence level 0 are persisted again
    		 */
    		if( tsObj.getPersistenceLevel() == 0 )
    		{
    			String bmName = tsObj.getBuildMechanismBBName();
    			
    			/*
    			 * If a Target Environment has no Build Mechanism or the old default
    			 * Build Mechanism, set the new default Build Mechanism.
    			 */
    			if( bmName == null || 
    				bmName.equals(ITargetSystemConstants.DEFAULT_BUILD_MECHANISM_OLD_PROJECT_BUILD) )
    			{
    				tsObj.setBuildMechanismBB(buildMech);
    			}
    			
    	    	// Persist the Target Environment
    	    	TargetSystemUtil.persistTargetEnvironment(tsObj, this, false, false);
    		}
    	}
    }
    
    private void migrateFromV200ToV300()
    {
    	/*
    	 * Backup the V2.0 preference files.
    	 */
    	backupV2PrefFileBeforeMigration();
    	
    	/*
    	 * Migrate the Default Target Environments to put the 2 default TPF
    	 * Target Environments in with the new 3.0 infrastructure.
    	 */
    	TargetSystemUtil.persistDefaultTargetEnvironments(this, true, false);
    	    	
    	/*
    	 * Migrate all of the Preferences that need to be moved from under their
    	 * respective HOST and LPAR to the newly associated TPF Target Environment.
    	 */
    	IDObject idObj = new IDObject();
    	
    	// Each result is kept in its own variable, so all six migrations always run. A true from
    	// an early one does not skip the rest. They all share one IDObject.
    	boolean migratedBuildAndLinkOptions = migrateBuildAndLinkOptions(idObj);
    	boolean migratedBuildMechanism = migrateBuildMechanism(idObj);
    	boolean migratedEditorOptions = migrateEditorOptions(idObj);
    	boolean migratedLoadOptions = migrateLoadOptions(idObj);
    	boolean migratedMakeTPFOptions = migrateMakeTPFOptions(idObj);
    	boolean migratedMenuOptions = migrateMenuOptions(idObj);
    	
    	/*
    	 * Migrate the new Target Environments that can be migrated from the 2.0
    	 * preference environments.
    	 */
    	if( migratedBuildAndLinkOptions || migratedBuildMechanism || migratedEditorOptions ||
    			migratedLoadOptions || migratedMakeTPFOptions || migratedMenuOptions )
    	{
    		createMigratedTargetEnv( migratedBuildAndLinkOptions, migratedBuildMechanism,
    			migratedEditorOptions, migratedLoadOptions, migratedMakeTPFOptions, migratedMenuOptions );
    		
	    	// The file is written here only when at least one option group was migrated.
	    	saveToFile();
    	}
    	
    	/*
    	 * Load the newly persisted Target Environments so that they are available
    	 * for program activation.
    	 */
    	TargetSystemsManager.getInstance().loadPersistedTargetSystems();
    }
    
    private void backupV2PrefFileBeforeMigration()
    {
    	// On IOException the backup is skipped and the migration still goes ahead.
    	backupBeforeMigration( root, new File( ConnectionPath.appendPaths(TPFSHARE.getPath(), "V2.tpf_pref.xml" ) ) );
    }
    
    private void backupV3PrefFileBeforeMigration()
    {
    	backupBeforeMigration( root, new File( ConnectionPath.appendPaths(TPFSHARE.getPath(), "V3.tpf_pref.xml" ) ) );
    }
    /**
     * Looks for the preference file under nl/<language>/<country>, then under
     * nl/<language>, and finally falls back to the default location.
     */
    private void getNLSConfigFile(ConnectionPath file_location)
    {
    	// Keep the base path, because setPath below changes the shared object and the last
    	// fallback must restore it.
    	String path_en = file_location.getPath();
    	
    	String path_nls = ConnectionPath.appendPaths(file_location.getPath(), "nl");
    	path_nls = ConnectionPath.appendPaths(path_nls, Locale.getDefault().getLanguage());

		// For example, with locale fr_CA the order tried is <TPFSHARE>/nl/fr/CA, then
		// <TPFSHARE>/nl/fr, then <TPFSHARE>.
		String path_nls_country = ConnectionPath.appendPaths(path_nls, Locale.getDefault().getCountry());
	    file_location.setPath(path_nls_country);
	    
	    defaultFile = ConnectionManager.getReadableLocation(file_location);
	    
	    // if the nls file name is country language specified doesn't exist, 
	    // check for the file name with just the language
	    if (defaultFile == null)
	    {
	    	file_location.setPath(path_nls);
	    	defaultFile = ConnectionManager.getReadableLocation(file_location);
	    }
	    
		// If the nls file name is still nil, just use default English version
	    if (defaultFile == null)
	    {
	    	file_location.setPath(path_en);
	    	defaultFile = ConnectionManager.getReadableLocation(file_location);
	    }
    }
}
