package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.api.model.EnterprisePluginRuleModelObject;
import com.ibm.tpf.sourcescan.api.rules.manager.ICPPCustomPluginRulesManager;
import com.ibm.tpf.sourcescan.api.rules.manager.IEnterprisePluginRuleModelObject;
import com.ibm.tpf.sourcescan.api.rules.manager.IHLAsmCustomPluginRulesManager;
import com.ibm.tpf.sourcescan.api.rules.manager.SourceScanEnginesExtensionUtility;
import com.ibm.tpf.sourcescan.engine.util.RuleDependencyAnalyzer;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFile;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.PluginDetectorList;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.osgi.framework.Bundle;

/**
 * This class manages all interaction with the location(s) of the Detection Rules.
 * 
 */
public class ModelManager {
	

    /**
     * The internal version number of an older file format.
     */
	public static final String S_MODEL_VERSION_3_2_0 = "v3.2.0";   

    
    /**
    * The internal version number of an older file format.
    */
   public static final String S_MODEL_VERSION_3_4_0 = "v3.4.0";

    /**
     * The internal version number of an older file format.
     */
    public static final String S_MODEL_VERSION_3_6_0 = "v3.6.0";
        
    /**
     * The internal version number for the current file format.
     */
    public static final String S_CURRENT_MODEL_VERSION = S_MODEL_VERSION_3_6_0;

    
	
	/**
	 * The fixed user name we assume when user name is unknown
	 */
	public static final transient String S_ANONYMOUS_USER_NAME = "Anonymous";

	/**
	 * The time of the last ID generated.
	 */
	private static long lastGeneratedDate = 0;

	/**
	 * Encoding noting that an ID also contains a letter
	 */
	private static final char collisionChar = 'A';

	/**
	 * The number of ID's with the same time.
	 */
	private static int collisionCount = 0;

	/**
	 * The singleton echo of the model as a whole.
	 */
	private static RootReferences entireModel = null;
	
	/**
	 * Local Manager for Configuration management.
	 */
	private static SourceScanModelPersistenceFileManager fileConfigManager =
		new SourceScanModelPersistenceFileManager();	
	
	/**
	 * Name of most recent user. There can be many model files, but they 
	 * can all be monitored with one shared variable. 
	 */
	private static transient String currentUserName;

	/**
	 * Local storage of the common key/value pairs for resource storage
	 */
	private static transient Properties creatorProperties = null;
	
	/**
	 * Key for retrieving info from key/value pair storage object
	 */
	private static transient String S_CURRENT_USER_NAME_PROPERTY_KEY = "currentUserName";

	/**
	 * Name of the file storing account info.
	 */
	private static transient String S_PROPERTIES_FILE_NAME = "sourceScanProperies.dat";
   
    /**
     * Indicates that we are an IBM beta tester
     */
    private static final transient boolean IS_IBM_USER = false;
	
    /**
     * Indicates that this is the special case where currentUser is the administrator.
     */
    private static transient boolean currentUserIsAdmin = false;

	/**
	 * Indicates that editing crossing user boundaries is not permitted.
	 */
	private static transient boolean allowCrossEdits = false;

	/**
	 * Indicates that permission checking should be skipped.
	 */
	private static transient boolean ignorePermissions = false;

	/**
	 * If we have problems loading content from a particular file, but we can provide
	 * recovery, we write those as W and add them to this log.
	 */
	private static transient HashSet<String> loadErrorLog = new HashSet<String>();

	/**
	 * If we have problems loading content from a particular file, but we can provide
	 * recovery, we write those as W and add them to this log.  We use this log to accumulate
	 * messages related to a specific import situation.
	 */
	private static transient HashSet<String> loadErrorLogForConsole = new HashSet<String>();
	
    /**
     * The deprecated rule IDs encountered while loading, reported to the console.
     */
    private static transient HashSet<String> deprecatedRuleIDs = new HashSet<String>();
    
    /**
     * Used in migration: the name we use for the rule substituting for the template precondition.
     */
    private static final transient String S_UNDERLYING_RULE = ModelStringResources.getString("ModelManager.underlyingRuleText"); 

    /**
     * We record the current version of the loaded file in a map.
     */
    private static transient HashMap<SourceScanConfigurationFileEntry, String> currentVersionOfLoadedFile 
    			= new HashMap<SourceScanConfigurationFileEntry, String>();
	/**
	 * Completed without errors
	 */
	public final static transient int EC_NO_ERRORS = 0;
	
	/**
	 * Error code:null or empty string
	 */
	public final static transient int EC_NULL_OR_EMPTY_STRING = -1;
	
	/**
	 * Error code:Elsewhere in use.
	 */
	public final static transient int EC_ALREADY_IN_USE = -2;
	
	/**
	 * Error code:Can't be anonymous
	 */
	public final static transient int EC_CANT_BE_ANONYMOUS = -3;

    /**
     * True when the "load model" job has been scheduled
     */
    private static boolean loadModelJobScheduled = false;

    /**
	 * Get the content from the model.
	 * 
	 * @return the root references to the model.
	 */
	public static RootReferences readModel(Vector<SourceScanConfigurationFileEntry> allModelPersistenceFiles) 
	{
		RootReferences allData = new RootReferences();
		Vector<RootReferences> loadedFileContent = new Vector<RootReferences>();
		Vector<SourceScanConfigurationFileEntry> loadedFiles = new Vector<SourceScanConfigurationFileEntry>();
		HashSet<SourceScanConfigurationFileEntry> markAsDirty = new HashSet<SourceScanConfigurationFileEntry>();
		for (int i = 0; i<allModelPersistenceFiles.size(); i++)
		{
			SourceScanConfigurationFileEntry configEntry = allModelPersistenceFiles.elementAt(i);
			if (configEntry != null) {
     		    // Each file is loaded and migrated on its own before merging, so template
     		    // preconditions become rules while they are still scoped to their file. Files that
     		    // fail to load are skipped entirely and never get a version entry.
     		    RootReferences nextFileContent = SourceScanModelPersistenceFile.loadFile(configEntry);				
    			if (nextFileContent != null) { 
    				// loadedFiles and loadedFileContent are filled together, so the same index
    				// refers to the same file in both. The migration loop below depends on this.
    				loadedFiles.add(configEntry);
    				loadedFileContent.add(nextFileContent);		
    				nextFileContent.updateStorageFilePointers(allModelPersistenceFiles.elementAt(i));		
    				boolean anyTemplatePreconsMigrated = migrateTemplatePreconditions(nextFileContent);
    				if (anyTemplatePreconsMigrated) {
    					if (configEntry != null) markAsDirty.add(configEntry);		
    				}
    				// Only versions actually read from a file are recorded. A file saved with no
    				// version therefore has no entry, and a lookup returns null. That null is
    				// treated like the oldest format below.
    				allData.mergeWith(nextFileContent);
    				// Remember the version this file was saved with
    				if (configEntry != null && nextFileContent.getVersion() != null)
    					currentVersionOfLoadedFile.put(configEntry, nextFileContent.getVersion());
    			}
			}
		}		
		
		// References are resolved once every file has been merged, so links may cross file
		// boundaries.
		allData.resolveAndLinkModel();		
		
		/******************************************************
		 * Discover the HLASM Custom Plugin Rules contributors
		 * by querying the Extension point
		 ******************************************************/
		IHLAsmCustomPluginRulesManager hlasmManager = SourceScanEnginesExtensionUtility.getHLAsmCustomPluginRulesManager();
		if( hlasmManager != null )
		{
		   Vector<IEnterprisePluginRuleModelObject> customHLAsmPluginRules = hlasmManager.getCustomHLAsmPluginRules();		   
		   if( customHLAsmPluginRules != null )
		   {		       
		       for( int i = 0 ;  i < customHLAsmPluginRules.size(); i++ )
		       {
		   		   EnterprisePluginRuleModelObject curEnterpriseRuleObject = (EnterprisePluginRuleModelObject) customHLAsmPluginRules.elementAt(i);	
		   		   // A contributed rule is added only when no rule with the same ID is already in
		   		   // the model. A rule already placed by a file keeps its position, and one with
		   		   // no entry goes under the root category as an orphan. Every element must be an
		   		   // EnterprisePluginRuleModelObject or the cast fails.
		   		   RuleModelObject wrappingRule = allData.rulesRoot.getRuleWithRuleID(curEnterpriseRuleObject.getPluginRuleId());
		   		   if ( wrappingRule == null )
		   		   {
		   		       allData.rulesRoot.addRule(curEnterpriseRuleObject);
		   		       allData.categoryRoot.addOrphanedPluginRule(curEnterpriseRuleObject);		   		       
		   		   }
		       }
		   }
		}	    
		
		
        /******************************************************
         * Discover the CPP Custom Plugin Rules contributors
         * by querying the Extension point
         ******************************************************/
	    ICPPCustomPluginRulesManager cppManager = SourceScanEnginesExtensionUtility.getCPPCustomPluginRulesManager();
        if( cppManager != null )
        {
            Vector<IEnterprisePluginRuleModelObject> customCPPPluginRules = cppManager.getCustomCPPPluginRules();           
           if( customCPPPluginRules != null )
           {             
              for( int i = 0 ;  i < customCPPPluginRules.size(); i++ )
              {
                    EnterprisePluginRuleModelObject curEnterpriseRuleObject = (EnterprisePluginRuleModelObject) customCPPPluginRules.elementAt(i);    
                    RuleModelObject wrappingRule = allData.rulesRoot.getRuleWithRuleID(curEnterpriseRuleObject.getPluginRuleId());
                    if ( wrappingRule == null ) 
                    {
                        // Plugin rules not previously associated are situated under the root category
                        allData.rulesRoot.addRule(curEnterpriseRuleObject);
                        allData.categoryRoot.addOrphanedPluginRule(curEnterpriseRuleObject);
                       
                    }        
              }
           }
        }     
	    
	    
		/******************************************************
		 * Discover the Plugin Rules contributors
		 * by querying the Extension point
		 ******************************************************/
		Vector<PluginDetectorList> detectorLists = SourceScanExtensionUtility.getContributedDetectors();
		// This collects every detector, whether or not a file already wraps it, because pass
		// distribution below must see all plugin rules.
		Vector<ISourceScanRule> allPluginRules = new Vector<ISourceScanRule>();
		for( int i = 0 ;  i < detectorLists.size(); i++ )
		{
			Vector<ISourceScanRule> pluginRules = detectorLists.elementAt(i).getDetectors();
			for( int j = 0 ; j < pluginRules.size(); j++ )
			{
				RuleModelObject wrappingRule = allData.rulesRoot.getRuleWithRuleID(pluginRules.elementAt(j).getID());
				if ( wrappingRule == null ) {
					
					// We can't supply a file, since these are plugin-provided.
					PluginRuleModelObject rule = new PluginRuleModelObject(pluginRules.elementAt(j), null, SourceScanModelPersistenceFileManager.getBestStorageLocation(null));
					// Plugin rules not previously associated are situated under the root category
					allData.rulesRoot.addRule( rule );
					allData.categoryRoot.addOrphanedPluginRule( rule );
					
				 // If there is a wrapping rule for a given plugin rule then make sure that
				 // it is also a plugin rule
				} else {
					if (wrappingRule instanceof PluginRuleModelObject ) {
						// We have noting to do here.  It is already a plugin rule
					}
				}
			}
			allPluginRules.addAll(pluginRules);
		}
			
		// Organize plugin rules into passes for the RuleDependencyAnalyzer
		RuleDependencyAnalyzer.getInstance().distributeRulesIntoPasses( allPluginRules );		
		
		// The merged model is published before the per-file migrations. From here on,
		// getEntireModel returns it instead of starting another load.
		entireModel = allData;
		
		// We have to wait until we integrate the entire model before we migrate the wrapped
		// preconditions, as we may discover duplicate/conflicting rules during the migration.
		for (int i = 0; i<loadedFileContent.size(); i++)
		{
			if (loadedFileContent.elementAt(i) != null) 
			{		
			    // Both migrations run against the merged roots but touch only objects whose
			    // storage file is this entry. They may run only after the full merge, so
			    // duplicates across files can be detected.
			    boolean anyWrappedPreconsMigrated = migrateWrappedPreconditions(allData.preconditions, loadedFiles.elementAt(i));
                boolean anyRulesMigrated = migrateScopeLimitingRules(allData.rulesRoot, allData.categoryRoot, loadedFiles.elementAt(i));
                if (anyWrappedPreconsMigrated || anyRulesMigrated) 
                {
                    markAsDirty.add(loadedFiles.elementAt(i));          
                }
			}						
		}
		
		// Mark everything in the file clean.  There may have been some incidental things marked dirty during load.
		for (int i =0; i<allModelPersistenceFiles.size(); i++) allModelPersistenceFiles.elementAt(i).markClean();
		
        // If any migrated file is not editable by the user, then write a 
        // message to the console indicating migration was unsuccessful        
        Iterator<SourceScanConfigurationFileEntry> iter = markAsDirty.iterator();
        if (iter != null) {
            while (iter.hasNext()) {
                SourceScanConfigurationFileEntry configEntry = iter.next();
                if (configEntry != null) {	                    
                    try {
                        String version = currentVersionOfLoadedFile.get(configEntry);
                        // If file was flagged with the old version id or none then migration failed
                        // for this read only file.
                        if ((version == null || S_MODEL_VERSION_3_2_0.equalsIgnoreCase(version)) &&
                            configEntry.isEditableByCurrentUser() == false) {	                                      
                             ISupportedBaseItem baseXMLFile = ConnectionManager.getBaseItemFromConnectionPath
                                    (configEntry.getFileName(), false, true).getResult();
                             if (baseXMLFile != null) {
                                 SystemMessage errorMsg = 
                                    SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1114");
                                 errorMsg.makeSubstitution(baseXMLFile.getAbsoluteName());
                                 SourceScanModelPlugin.getDefault().write(
                                		 errorMsg.getFullMessageID() + " - " +
                                		 errorMsg.getLevelOneText() + "\n" +
                                		 errorMsg.getLevelTwoText());
                             }   	                    
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }	    	    
                        
		// true tells listeners this change came from a load. Save sends false.
		SourceScanExtensionUtility.sendPropertyChangedEventToListeners(true);	
        // Collected load problems go to the log but not the console. Import-specific messages and
        // deprecated rule IDs are flushed separately afterwards.
        flushLoadingLogToErrorList(true, false);		
        flushLoadingLogToConsole();
        flushDeprecatedRulesMessageToConsole();
		return allData;
	}  
	
	/**
	 * Write a log message if dependencies could not be fully met.  If the log message occurs
	 * as a result of an import, it will be written to the console separately.
	 * 
	 * @param loadError the error to write to the log.
	 */
	public static void registerLoadingError(SystemMessage loadError) {
		loadErrorLog.add(AbstractTPFPlugin.extractTextFrom(loadError));
	}
	
	/**
	 * Write a log message if a load error occurs during import.
	 * 
	 * @param loadErrorForConsole the load error to write to the console.
	 */
	public static void registerLoadingErrorForConsole(SystemMessage loadErrorForConsole) {
		loadErrorLogForConsole.add(AbstractTPFPlugin.extractTextFrom(loadErrorForConsole));
	}
	
	/**
	 * Add a deprecated rule ID to the list we are accumulating during load
	 * This list will factor into notifying the user of deprecated rules.
	 * 
	 * @param ruleID the deprecated rule ID
	 */
	public static void addDeprecatedRuleID(String ruleID) {
		if (ruleID != null) deprecatedRuleIDs.add(ruleID);
	}
	
	/**
	 * Flush the log which has been accumulating errors during loading.
	 * 
	 * @param writeToLog true iff we need to write to a log file.
	 * @param displayInConsole true iff we need to write to the console
	 */
	public static void flushLoadingLogToErrorList(boolean writeToLog, boolean displayInConsole) {
		Iterator<String> iter = loadErrorLog.iterator();
		if (iter != null) {
			while (iter.hasNext()) {
				String msg = iter.next();
				if (msg != null) {
				    if (writeToLog) {
    					// Write to the log  
				        
				        // The error will be a WARNING if the error ID begins 
				        // with TPFQ1111W.  Write these to the log as a warning, rather than an error.
				        if (msg.startsWith("TPFQ1111W")) {
				            SourceScanModelPlugin.logWarning(msg);
				        }
				        else {
    	                    SourceScanModelPlugin.logError(msg);
				        }
				    }
				    if (displayInConsole) {
				    	// Write to the console
				    	SourceScanModelPlugin.getDefault().write(msg);
				    }
				}
			}
		}
		// A fresh set replaces the old one, so each message is reported at most once per flush.
		loadErrorLog = new HashSet<String>();		
	}
	
	/**
	 * Flush the log which has been accumulating errors during loading.
	 * The errors we get here will be writting to the console only.
	 */
	public static void flushLoadingLogToConsole() {
		Iterator<String> iter = loadErrorLogForConsole.iterator();
		if (iter != null) {
			while (iter.hasNext()) {
				String msg = iter.next();
				if (msg != null) {					
		    	    // Write to the console
		    	    SourceScanModelPlugin.getDefault().write(msg);					
				}
			}
		}
		loadErrorLogForConsole = new HashSet<String>();		
	}
	
	/**
	 * Write a message to the console listing each deprecated rule ID that 
	 * was accumulated on the last file load and then clear that list
	 */
	public static void flushDeprecatedRulesMessageToConsole() {
		SystemMessage msg  = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1113");
		// Nothing is written, and the list is kept, when the message can't be found or no IDs were
		// gathered.
		if (msg != null && deprecatedRuleIDs != null && deprecatedRuleIDs.size() > 0) {
			Iterator<String> iter = deprecatedRuleIDs.iterator();
			if (iter != null) {
				StringBuilder sb = new StringBuilder(); 
				// The substituted text starts and ends with a newline and has one ID per line. IDs
				// X and Y give "\nX\nY\n". The length check skips the separator before the first
				// ID because only the leading newline is present at that point.
				sb.append("\n");
				while (iter.hasNext()) {
					if (sb.length() > 1) sb.append("\n");
					sb.append(iter.next());
				}
				sb.append("\n");
			    msg.makeSubstitution(sb.toString());
				SourceScanModelPlugin.getDefault().write(msg.getFullMessageID() + " - " + 
					msg.getLevelOneText() + msg.getLevelTwoText());
			}
			deprecatedRuleIDs = new HashSet<String>();
		}
	}

	/**
	 * Uses the configuration information which specifies all the files
	 * we know about to populate the model from the file system.
	 */
	private static void loadSourceScanModel() 
	{
		// The model is read from disk only while no model exists. Later changes go through
		// restoreModelFromFileSystem or the import paths.
		if( entireModel == null )
		{
	        Vector<SourceScanConfigurationFileEntry> fileArray = fileConfigManager.getAllKnownPersistenceFiles();		    
	        entireModel = readModel(fileArray);
	        // top-level categories point at this root, also when no file held a category
	        CategoryModelObject.updateRootReference(entireModel.categoryRoot);
	        
	        // clean up any stale entries in the default persistence file
	        SourceScanModelPersistenceFileManager.getDefaultConfigurationFile().
	        	validateEntries();
		}
	}	
			
	/**
	 * Get the content from the model.
	 * 
	 * @return the root references to the model.
	 */
	public static RootReferences getEntireModel() 
	{
	    // While the connection manager's init job is still running, loading is pushed into a
	    // background job that first waits for that job. This call then returns whatever
	    // entireModel holds at that moment, which may still be null until the job has run.
	    if (!TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_CONNMGR_JOB)){
	        // The flag keeps repeated calls from scheduling more than one load job. It is set only
	        // after schedule() and cleared by the job once loading is done.
	        if (!loadModelJobScheduled){
	            Job initSourceScanModelJob = new Job(IJobConstants.INIT_SOURCE_SCAN_MODEL_JOB) {
                    protected IStatus run(IProgressMonitor monitor) {
                        TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
                        loadSourceScanModel();
                        loadModelJobScheduled = false;
                        return Status.OK_STATUS;
                    }
	            };
                initSourceScanModelJob.schedule();	
                loadModelJobScheduled = true;
	        }	    
	    }
	    else if (!loadModelJobScheduled){
	        loadSourceScanModel();
	    }
		return entireModel;
	}  
    
    /**
	 * Get the categories from the model.
	 * 
	 * @return the roots to the category list.
	 */
	public static RootCategoryModelObject getCategoryRoot() {
		return getEntireModel().categoryRoot;
	}
	
	/**
	 * Get the groups from the model.
	 * 
	 * @return the roots to the group list.
	 */
	public static RootGroupModelObject getGroupRoot() {
		return getEntireModel().groupRoot;
	}
	
	/**
	 * Get the rules from the model.
	 * 
	 * @return the roots to the rules list.
	 */
	public static RootRulesModelObject getRulesRoot()
	{
		return getEntireModel().rulesRoot;
	}	
	
	/**
	 * Get the roots to the link list.
	 * 
	 * @return the root to the links.
	 */
	public static RootLinkModelObjects getLinksRoot()
	{
		return getEntireModel().linkInformation;
	}	
	
	/**
	 * Get the preconditions from the model.
	 * 
	 * @return the roots to the preconditions list.
	 */
	public static RootPreConditionModelObjects getPreconditionsRoot() {
		return getEntireModel().preconditions;
	}	
	
	/**
	 * Retrieve all configuration entries.
	 * 
	 * @return All rules files known to model.
	 */
	public static Vector<SourceScanConfigurationFileEntry> getAllModelStorageFiles() {
		return fileConfigManager.getAllKnownPersistenceFiles();
	}
	
	/**
	 * Make the model aware of a new XML file.  If the XML file 
	 * is already known to the system, don't add or reload.
	 * 
	 * @param fileName the file we need to configure.
	 * @param load true if we should reload the model from the file system upon adding the file.
	 * @param displayConflictSummary true if a summary dialog should be displayed if the load 
	 *                               triggers any leaf name conflicts.
	 * @return the configuration entry we created for this file
	 */
	public static SourceScanConfigurationFileEntry rememberAnotherModelFile(
			StorableConnectionPath fileName, boolean load, boolean displayConflictSummary) {		
		SourceScanConfigurationFileEntry configEntry = null;    
	    if (fileName != null) {
	        
	       
	         // A file that is already known is neither re-added nor reloaded, and its existing
	         // entry is returned. A new file added with load false is registered, but null is
	         // returned.
	         configEntry = SourceScanModelPersistenceFileManager.getConfigurationEntry(fileName);

	        if (configEntry == null) {
	            
	            fileConfigManager.addPersistenceFile(fileName);	
	            if (load) {
    	            configEntry = SourceScanModelPersistenceFileManager.getConfigurationEntry(fileName);	            
    	            RootReferences nextFileContent = SourceScanModelPersistenceFile.loadFile(configEntry);	            	  
    	            if (nextFileContent != null) {
    	                nextFileContent.updateStorageFilePointers(configEntry);
    	                // Template preconditions are migrated while the content is still
    	                // file-local. Scope-limiting rules are migrated after the merge, because
    	                // that step walks the merged roots and filters by this entry.
    	                boolean anyTemplatePreconsMigrated = migrateTemplatePreconditions(nextFileContent);
                        boolean anyWrappedPreconsMigrated = addImportedContent(nextFileContent, displayConflictSummary);                        
                        boolean anyRulesMigrated = migrateScopeLimitingRules(getRulesRoot(), getCategoryRoot(), configEntry);
                        flushDeprecatedRulesMessageToConsole();                      
                        try {
                            // If necessary display a message to indicate migration failed due to write protection.  This can
                            // only happen if the version of the file we just loaded had the old version or no flag.
                            if (nextFileContent.getVersion() == null || 
                                S_MODEL_VERSION_3_2_0.equalsIgnoreCase(nextFileContent.getVersion())) {
                                if ((anyTemplatePreconsMigrated ||               
                                     anyWrappedPreconsMigrated ||
                                     anyRulesMigrated)) {                       
                                    if (configEntry != null && configEntry.isEditableByCurrentUser() == false) {        
                                        ISupportedBaseItem baseXMLFile = ConnectionManager.getBaseItemFromConnectionPath
                                                (configEntry.getFileName(), false, true).getResult();
                                        if (baseXMLFile != null) {                    
                                            SystemMessage errorMsg = 
                                                SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1114");
                                            errorMsg.makeSubstitution(baseXMLFile.getAbsoluteName());
                                            SourceScanModelPlugin.getDefault().write(
                                                    errorMsg.getFullMessageID() + " - " +
                                                    errorMsg.getLevelOneText() + "\n" +
                                                    errorMsg.getLevelTwoText());
                                         }
                                    }
                                 }          
                            }            
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }	                        	                                    
                        // The new entry is left clean even if migration changed its content.
                        configEntry.markClean();                                          
                        if (configEntry != null && nextFileContent.getVersion() != null)
                            currentVersionOfLoadedFile.put(configEntry, nextFileContent.getVersion());
    	            }
	            }
	        }
	    }	    
	    
	    return configEntry;
	}	
	
	/**
	 * Retrieve the file version for the currently loaded file.
	 * 
	 * @param configEntry the model file for which to retrieve the
	 *        current file version.
	 * @return the version
	 */
	public static String getCurrentVersionOfLoadedFile(SourceScanConfigurationFileEntry configEntry) {
	    // A null entry, or a file loaded without a version, gives null.
	    if (configEntry != null) return currentVersionOfLoadedFile.get(configEntry);
	    
	    return null;
	}
	
	/**
	 * Migrates all template preconditions to wrapped preconditions.
	 * 
	 * @param fileContent the root for the file contents we need to migrate
	 * @return true iff any migration took place.
	 */
	private static boolean migrateTemplatePreconditions(RootReferences fileContent) {
		boolean anyTemplatePreconsMigrated = false;
		try {
			if (fileContent != null && fileContent.preconditions != null) {
				RootPreConditionModelObjects preconRoot = fileContent.preconditions;				
				Vector<IDetectionPrecondition> precons = preconRoot.getAllPreconditions();
				if (precons != null && precons.size() > 0) {
					for (int i = 0; i < precons.size(); i++) {
						IDetectionPrecondition curPrecon = precons.elementAt(i);
						// Each template precondition becomes a rule named after it with "_RULE"
						// appended. Precondition P1 yields rule P1_RULE, and its description and
						// error message are the underlying-rule text followed by " P1". The rule
						// gets a new category object tied to this file as its parent.
						if (curPrecon != null && curPrecon instanceof PreconditionTemplatedRule) {
							TemplateRuleModelObject newlyCreatedRule = 
								preconRoot.migrateTemplatePrecondition(i);
							if (newlyCreatedRule != null) {								
								// Set the parent category.  
							    newlyCreatedRule.setParent(new CategoryReferenceModelObject(
										new CategoryModelObject("", fileContent.getStorageFile())));
								((ITemplatedSourceScanRule)newlyCreatedRule.getRule()).getGeneralProperties().
								setId(curPrecon.getName() + "_RULE");
								((ITemplatedSourceScanRule)newlyCreatedRule.getRule()).getGeneralProperties().
								setDescription(S_UNDERLYING_RULE + " " + curPrecon.getName());
								((ITemplatedSourceScanRule)newlyCreatedRule.getRule()).getGeneralProperties().
								setErrorMessage(S_UNDERLYING_RULE + " " + curPrecon.getName());
								((ITemplatedSourceScanRule)newlyCreatedRule.getRule()).getGeneralProperties().
								setDefinite(false);
								((ITemplatedSourceScanRule)newlyCreatedRule.getRule()).getGeneralProperties().
								setType(1);
								fileContent.rulesRoot.addRule(newlyCreatedRule);
								anyTemplatePreconsMigrated = true;
							}
						}
					}
				}	
			}
		}
		catch (Exception e) {
			// An exception stops the scan, but migrations completed before it are still reported
			// as true.
			SourceScanModelPlugin.writeTrace(ModelManager.class.getName(),
			   "Exception while migrating template preconditions to wrapped preconditions: " + e.getMessage(),
			   40);
		}
		return anyTemplatePreconsMigrated;
	}
	
	/**
	 * Migrates all wrapped preconditions to template preconditions.
	 * 
	 * @param preconRoot the root for the contents we are going to migrate
	 * @param configEntry the file we are migrating.  We will only migrate
	 *        preconditions from this file.
	 * @return true iff any migration took place.
	 */
	private static boolean migrateWrappedPreconditions(
	   RootPreConditionModelObjects preconRoot, SourceScanConfigurationFileEntry configEntry) {
		boolean anyWrappedPreconsMigrated = false;
		try {
			if (preconRoot != null && configEntry != null) {
								
				Vector<IDetectionPrecondition> precons = preconRoot.getAllPreconditions();
				if (precons != null && precons.size() > 0) {
					for (int i = 0; i < precons.size(); i++) {
						IDetectionPrecondition curPrecon = precons.elementAt(i);
						// Storage files are compared by identity, so only preconditions loaded for
						// exactly this entry are migrated.
						if (curPrecon != null && 
							curPrecon.getStorageFile() == configEntry &&
							curPrecon instanceof PreconditionWrappedRule) {
							boolean migrated = preconRoot.migrateWrappedPrecondition(i);
							if (migrated) {
								anyWrappedPreconsMigrated = true;
							}
						}
					}
				}	
			}
		}
		catch (Exception e) {
			SourceScanModelPlugin.writeTrace(ModelManager.class.getName(), 
			   "Exception while migrating wrapped preconditions to templated preconditions: " + e.getMessage(),
			   40);
		}
		return anyWrappedPreconsMigrated;
	}
		
    /**
     * The Template Editor for Scope Limiting CPP Rules is deprecated and
     * thus any rules of that type should be moved to the Deprecated Rules category.
     *      
     * @param rulesRoot the roots for the file contents we are migrating.
     * @param categoryRoot the category root for the file being migrated
     * @param configEntry the configuration file for the file we are migrating.  We 
     *        will only update those rules from this file (they are migrated on a per file basis).
     * 
     * @return true iff any file got migrated by moving rules to the Deprecated Rules category.     
    */
    private static boolean migrateScopeLimitingRules(RootRulesModelObject rulesRoot,
           RootCategoryModelObject categoryRoot, SourceScanConfigurationFileEntry configEntry) {
        
        boolean anyScopeLimitingRulesMigrated = false;
        try {
            if (rulesRoot != null && categoryRoot != null && configEntry != null) {
                RuleModelObject[] rules = rulesRoot.getRules();
                if (rules != null && rules.length > 0) {
                    for (int i = 0; i < rules.length; i++) {
                        RuleModelObject curRule = rules[i];
                        // Filtering is by entry identity, because the roots passed in hold rules
                        // merged from every file.
                        if (curRule.getStorageFile() == configEntry) {
                            if (curRule != null && 
                                curRule.getRule() != null && 
                                curRule.getRule() instanceof ITemplatedSourceScanRule &&                     
                                ((ITemplatedSourceScanRule)curRule.getRule()).isScopeRule()) {
                                
                                // If the rule is already in the Deprecated Rules category, we need
                                // not migrate it.
                                if (curRule.getParent() == null ||
                                    !(curRule.getParent() instanceof CategoryReferenceModelObject) ||
                                    ((CategoryReferenceModelObject)curRule.getParent()).getID() == null ||
                                    !((CategoryReferenceModelObject)curRule.getParent()).getID().equals("DeprecatedRules")) {
                                    // Move the rule to the Deprecated Rules category.
                                    categoryRoot.addDeprecatedRule(
                                                curRule.getRuleReference());
                                    anyScopeLimitingRulesMigrated = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            SourceScanModelPlugin.writeTrace(ModelManager.class.getName(), 
                    "Exception while migrating CPP Scope Limiting Rule Template rules: " + e.getMessage(),
                    40);
        }
        return anyScopeLimitingRulesMigrated;
    }
	
	/**
	 * Determine if model contains file.
	 * 
	 * @param fileName name of file to check.
	 * @return true if model contains file, false if not.
	 */
	public static boolean doesModelContainFile( StorableConnectionPath fileName ) {
		return fileConfigManager.containsFile( fileName );
	}
	
	/**
	 * Remove a new XML file with rules in it from the model.
	 * 
	 * @param fileEntry the entry of the rules file to remove.
	 */
	public static void removePersistenceFile(SourceScanConfigurationFileEntry fileEntry) 
	{
		if (fileEntry != null) {
			// The model is scrubbed while the entry is still registered, then the entry is dropped
			// from the configuration.
			updateModelForDeletedFile(fileEntry);		
			fileConfigManager.removePersistenceFile(fileEntry);
		}
	}
	
	/**
	 * Scrub the model of any references we were relying on which came from the
	 * file we just deleted. 
	 * 
	 * @param fileEntry the entry whose content we need to remove from the model.
	 */
	public static void updateModelForDeletedFile(SourceScanConfigurationFileEntry fileEntry) 
	{
		// Restore groups to as they were before
		Vector<GroupModelObject> groupsFromFile = getGroupRoot().getGroupsFromFile(fileEntry);
		// All objects from the file are removed by type: groups, categories, rules, preconditions
		// and then links. The model is relinked only afterwards, so no resolution runs against a
		// half-removed file.
		for (int i = 0; i<groupsFromFile.size(); i++) 
		{
			getGroupRoot().removeGroupBruteForce(groupsFromFile.elementAt(i));
		}
		
		// Restore categories to as they were before - there are old category/rule connections 
		CategoryModelObject[] categoriesFromFile = getCategoryRoot().getCategoriesFromFile(fileEntry);
		for (int i = 0; i<categoriesFromFile.length; i++) 
		{
			getCategoryRoot().removeCategoryBruteForce(categoriesFromFile[i]);
		}		
		
		// Restore the rules to as they were before
		Vector<RuleModelObject> rulesFromFile = getRulesRoot().getRulesFromFile(fileEntry);
		for (int i = 0; i<rulesFromFile.size(); i++) 
		{
			getRulesRoot().removeRuleBruteForce(rulesFromFile.elementAt(i));
		}			
		
		// Restore the preconditions to as they were before
		Vector<IDetectionPrecondition> preconditionsFromFile = getPreconditionsRoot().getPreconditionsFromFile(fileEntry);
		for (int i = 0; i<preconditionsFromFile.size(); i++) 
		{
			getPreconditionsRoot().removePreconditionBruteForce(preconditionsFromFile.elementAt(i));
		} 
		
		// Restore the links to as they were before
		Vector<LinkModelObject> linksFromFile = getLinksRoot().getLinksByFile(fileEntry);
		for (int i = 0; i<linksFromFile.size(); i++) 
		{
			getLinksRoot().deleteLink(linksFromFile.elementAt(i));
		}  
		
		// Reintegrate the model with links in place
		getEntireModel().clearReferences();
		getEntireModel().resolveAndLinkModel();
	}
	
	
	/**
	 * Get the next available id value, based on the current time, but don't persist it.
	 * 
	 * @return the next available ID.
	 */
	public static String getNextAvailableID() 
	{
		// IDs are the current time in milliseconds. A second call in the same millisecond gets the
		// collision letter and a counter appended. For example, two calls at time 5000 give "5000"
		// and then "5000A0". The counter is never reset, so a later collision at time 7000 gives
		// "7000A1". IDs stay distinct only while calls don't overlap, since the static fields are
		// updated without locking.
		Calendar currentDate = Calendar.getInstance();
		long generated = new Long(currentDate.getTimeInMillis()).longValue();
		
		// Need to ensure we don't give the same id for two different things.
		String id = (new Long(generated)).toString();
		if (generated == lastGeneratedDate) 
		{
			id = id + collisionChar + collisionCount++;
		}
		lastGeneratedDate = generated;		
		return id;
	}
	
	/**
	 * Returns true if any of the things we are managing are dirty
	 * 
	 * @return true iff any managed items are dirty
	 */
	public static boolean modelDirty()
	{
		boolean modelDirty = false;
		Vector<SourceScanConfigurationFileEntry> fileArray = fileConfigManager.getAllKnownPersistenceFiles();
		
		for (int i = 0; i<fileArray.size(); i++) 
		{
			SourceScanConfigurationFileEntry nextEntry = fileArray.elementAt(i);
			// Dirty files the user cannot edit are ignored, because they could never be saved.
			if (nextEntry.isDirty() && nextEntry.isEditableByCurrentUser()) {
			    modelDirty = true; 
			    break;
			}
		}			
		
		return modelDirty;		
	}
	
	/**
	 * Reload the configuration and recreate the full model from all the files
	 * we know about, since this can involve many dependencies.
	 */
	public static void restoreModelFromFileSystem() 
	{
		// The configuration is reloaded first, so files added or removed on disk are picked up
		// before the model is rebuilt.
		fileConfigManager.reload();
	    Vector<SourceScanConfigurationFileEntry> fileArray = fileConfigManager.getAllKnownPersistenceFiles();		    
	    entireModel = readModel(fileArray);
	    
	    // Fix up any invalid category pointers which got marked dirty in the load.
	    CategoryModelObject.updateRootReference(entireModel.categoryRoot);
	} 
	
	/**
	 * Force the model to externalize all strings which were added to the model
	 * via translation.  This should be called prior to a save.
	 */
	public static void externalizeAllTranslatableModelStrings() {
		getEntireModel().externalizeTranslatableStrings();
	}
		
	/**
	 * This is eventual step for all persistence to filesystem.  It delegates
	 * to the SourceScanModelPersistenceFile implementation for saving.  This 
	 * call will register the persisted location back in the model.  All dirty
	 * files will be flushed to XML storage.
	 */
	public static void saveToFileSystem() 
	{	  
		// Make sure that the rules category has an entry that lists children for
		// every rule, since this is the only to remember child rules which are not orphaned.
		getEntireModel().categoryRoot.prepareForFileSystemSave();
		
		// To save, we get the contents for each file.  The file should have the same
        // file pointers for its root objects.
		Vector<RootReferences> fileRoots = getRootsByFile(true, true); 
		for (int i = 0; i<fileRoots.size(); i++)
		{
			RootReferences curRootRef = fileRoots.elementAt(i);
			if (curRootRef != null) {
				SourceScanModelPersistenceFile persistenceFile = new SourceScanModelPersistenceFile( curRootRef );
		 	    persistenceFile.saveToFile();
		 	    
		 	    // Used in verifying save status
		 	    if (curRootRef.getStorageFile() != null) {
		 	    	curRootRef.getStorageFile().markClean();
		 	    	currentVersionOfLoadedFile.put(curRootRef.getStorageFile(), S_CURRENT_MODEL_VERSION);
		 	    }
			}
		}
		
 	    // Save any configuration data
	    fileConfigManager.saveConfigurationData();
	    
	    // On a save, ensure we write out information
	    if (currentUserName != null && creatorProperties != null) {
		  FileOutputStream outputFileStream = null;
		  try {
			  outputFileStream = new FileOutputStream( getPropertiesFileName() );
			  creatorProperties.store(outputFileStream, S_CURRENT_MODEL_VERSION);
		  } catch (FileNotFoundException e) {
			  e.printStackTrace();
		  } catch (IOException e) {
			  e.printStackTrace();
		  } finally {
			  if (outputFileStream != null) {
				  try {
					  outputFileStream.close();
				  } catch (IOException e) {
					  e.printStackTrace();
				  }
			  }
		  }
	    }
	    
	     // The file system save has certain side effects which needs to be undone.
	     getEntireModel().categoryRoot.recoverFromFileSystemSave();  	    
	    	    
		SourceScanExtensionUtility.sendPropertyChangedEventToListeners(false);	
	}
	
	/**
	 * This method iterates over all the known file rule file and returns a vector of RootReferences,
	 * one for each file, containing information for that file only.
	 * 
	 * @param includeWriteableOnly set to true if only the files the user can modify are needed
	 * @param includeDirtyOnly set to true if only the dirty files should be returned
	 * @return the vector of RootReferences models
	 */
	private static Vector<RootReferences> getRootsByFile(boolean includeWriteableOnly, boolean includeDirtyOnly)
	{		
		Vector<SourceScanConfigurationFileEntry> allModelFiles = getAllModelStorageFiles();	
		Vector<RootReferences> fileRoots = new Vector<RootReferences>();
		for (int i =0; i<allModelFiles.size(); i++)
		{
			// Each flag narrows the selection only when true. Passing false, false returns content
			// for every known file.
			if ((!includeWriteableOnly || (includeWriteableOnly && allModelFiles.elementAt(i).isEditableByCurrentUser())) &&
			    (!includeDirtyOnly || (includeDirtyOnly && allModelFiles.elementAt(i).isDirty()))) {
				fileRoots.addElement(getContentFromFile(allModelFiles.elementAt(i)));
			}
		}
		return fileRoots;
	}
	
	/**
	 * This returns a RootReferences structure built from the model content (clarifies references and links).
	 * However, the includes only those objects which came from the passed file list.  The references and 
	 * preconditions are somewhat different from the persistence classes, because they do not contain 
	 * duplicate information.  So this is a more precise portrayal of how things are persisted.
	 * 
	 * @param modelFileEntry the entry representing the file from which the objects came.
	 * @return the correctly scoped RootReferences object.
	 */
	public static RootReferences getContentFromFile(SourceScanConfigurationFileEntry modelFileEntry)
	{
		RootReferences fileContent = null;
		if (modelFileEntry != null) {
			// Collecting content can mark the entry dirty as a side effect. A file that was clean
			// beforehand is reset to clean.
			boolean wasDirty = modelFileEntry.isDirty();
			RootReferences allData = getEntireModel();
			RootGroupModelObject fileGroups = new RootGroupModelObject(modelFileEntry);
			RootCategoryModelObject fileCategories = new RootCategoryModelObject(modelFileEntry);
			RootRulesModelObject fileRules = new RootRulesModelObject(modelFileEntry);
			RootLinkModelObjects fileLinks = new RootLinkModelObjects(modelFileEntry);
			RootPreConditionModelObjects filePreconditons = new RootPreConditionModelObjects(modelFileEntry);
			// OK, then there is something to save to the file, and we need to get all the content
			Vector<GroupModelObject> fileGroupList = allData.groupRoot.getGroupsFromFile(modelFileEntry);
			fileGroups.setGroups(fileGroupList);
			CategoryModelObject[] allCategoriesFromFile = allData.categoryRoot.getCategoriesFromFile(modelFileEntry);
			fileCategories.setCategories(allCategoriesFromFile);
			Vector<RuleModelObject> rulesFromFile = allData.rulesRoot.getRulesFromFile(modelFileEntry);
			fileRules.setRules(rulesFromFile);
			Vector<LinkModelObject> linksInFile = allData.linkInformation.getLinksByFile(modelFileEntry);
			fileLinks.setLinks(linksInFile);
			Vector<IDetectionPrecondition> filePreconditonsList = allData.preconditions.getPreconditionsFromFile(modelFileEntry);
			filePreconditons.setPreconditions(filePreconditonsList);			
			// Build a singular RootReferences object for this file
			fileContent = new RootReferences(fileGroups, fileCategories, fileRules, fileLinks, filePreconditons, modelFileEntry);
			// Building the content may have marked the file dirty; restore its clean state
			if (!wasDirty) modelFileEntry.markClean();
		}
		return fileContent;
	}
	
	/**
	 * Takes an existing list of references and creates a new list including one new ref.
	 * 
	 * @param object the reference to add to the collection
	 * @param list the list into which the object will be added
	 * @return the revised list
	 */
	public static ICodeScanModelObject[] addToList(ICodeScanModelObject object, ICodeScanModelObject[] list) 
	{
		ICodeScanModelObject[] combinedList = list;
		if (object != null) 
		{			
			// A null list is treated as empty. A null object returns the given list unchanged,
			// possibly null. Otherwise a new array is returned: a list of 2 gives 3 elements, with
			// the object at index 2.
			int oldSize = (list == null) ? 0 : list.length;			
			combinedList = new ICodeScanModelObject[oldSize+1];
			for (int i = 0; i<oldSize; i++) 
			{
				combinedList[i] = list[i];
			}
			combinedList[oldSize] = object;
			return combinedList;
		}
		return combinedList;
	}	
	
	/**
	 * Uses an existing list of references to create a new list less one ref.
	 * 
	 * @param object the reference to remove from the collection
	 * @param list the list from which the object will be removed
	 * @return the revised list
	 */
	public static ICodeScanModelObject[] removeFromList(ICodeScanModelObject object, ICodeScanModelObject[] list) 
	{
		ICodeScanModelObject[] revisedList = list;
		if (list == null || object == null) return revisedList; 
		
		// Only the first element equal to the object is removed: [a, b, c] less b gives [a, c].
		// When nothing matches, the same array instance comes back.
		int deletionIndex = -1;
		for (int i=0; i < list.length; i++)
		{
			if (list[i].equals(object)) 
			{
				deletionIndex = i;
				break;
			}
		}
		
		int revisedIndex = 0;
		if (deletionIndex >= 0) 
		{  
			revisedList = new ICodeScanModelObject[list.length-1];
			for (int i=0; i < list.length; i++)
			{
				if (i != deletionIndex) 
				{
					revisedList[revisedIndex++] = list[i];
				}
			}
			return revisedList;
		}
		return revisedList;
	}	
	
	/**
	 * Takes an existing list of categories and creates a new list including one new category.
	 * 
	 * @param category the category to add to the collection
	 * @param list the list into which the object will be added
	 * @return the revised list
	 */
	public static CategoryModelObject[] addToList(CategoryModelObject category, CategoryModelObject[] list) 
	{
		CategoryModelObject[] combinedList = list;
		if (category != null) 
		{			
			int oldSize = (list == null) ? 0 : list.length;			
			combinedList = new CategoryModelObject[oldSize+1];
			for (int i = 0; i<oldSize; i++) 
			{
				combinedList[i] = list[i];
			}
			combinedList[oldSize] = category;
			return combinedList;
		}
		return combinedList;
	}			
	
	/**
	 * Takes an existing list of groups and creates a new list including one new group.
	 * 
	 * @param group the group to add to the collection
	 * @param list the list into which the object will be added
	 * @return the revised list
	 */
	public static GroupModelObject[] addToList(GroupModelObject group, GroupModelObject[] list) 
	{
		GroupModelObject[] combinedList = list;
		if (group != null) 
		{			
			int oldSize = (list == null) ? 0 : list.length;			
			combinedList = new GroupModelObject[oldSize+1];
			for (int i = 0; i<oldSize; i++) 
			{
				combinedList[i] = list[i];
			}
			combinedList[oldSize] = group;
			return combinedList;
		}
		return combinedList;
	}	
	
	/**
	 * Takes an existing list of rules and creates a new list including one new rule.
	 * 
	 * @param rule the rule to add to the collection
	 * @param list the list into which the object will be added
	 * @return the revised list
	 */
	public static RuleModelObject[] addToList(RuleModelObject rule, RuleModelObject[] list) 
	{
		RuleModelObject[] combinedList = list;
		if (rule != null) 
		{			
			int oldSize = (list == null) ? 0 : list.length;			
			combinedList = new RuleModelObject[oldSize+1];
			for (int i = 0; i<oldSize; i++) 
			{
				combinedList[i] = list[i];
			}
			combinedList[oldSize] = rule;
			return combinedList;
		}
		return combinedList;
	}	
	
	/**
	 * This is the work horse which adds a new rule to the things we are managing.  The
	 * method is used both for adding a brand new rule, and also for a paste operation
	 * where the rule previously existed.
	 * 
	 * @param templatedRule the actual rule we need to manage
	 * @param modelFile the model configuration file to which the rule is associated
	 * @param parentCategory the category where the rule resides in the model
	 * @param preconditions the applicable pre-conditions for this rule
	 * @param moreGeneralThanList the more general than list
	 * @param moreSpecificThanList the more specific than list
	 * @return the newly created model rule which is being managed
	 */
	public static RuleModelObject addTemplateRule(
			ITemplatedSourceScanRule templatedRule, 
			SourceScanConfigurationFileEntry modelFile, 
			CategoryModelObject parentCategory, 
			Vector<IDetectionPrecondition> preconditions,
			Vector<RuleReferenceModelObject> moreGeneralThanList,
			Vector<RuleReferenceModelObject> moreSpecificThanList)
	{
		TemplateRuleModelObject rule = null;
		// Nothing is created and null is returned unless the rule, file and parent category are
		// all given.
		if (templatedRule != null && modelFile != null && parentCategory != null) 
		{
			// The rule is not dependent on anything at this point.  However, if it
			// is added to a category, there are dependencies established at that point.
			rule = new TemplateRuleModelObject(
					templatedRule, 
					(CategoryReferenceModelObject)parentCategory.getReference(),
					modelFile);			

			// The preconditions cannot initially have been resolved, but the category list should support it
			rule.setPreconditions(preconditions);
			
			// The moreGeneral and moreSpecific lists contain only category *references*.  We need 
			// to wait to resolve them until all rules for a that persisted category have been loaded 
			// and categories in the model have their rules resolved.
		    rule.setMoreGeneralThanList(moreGeneralThanList);
		    rule.setMoreSpecificThanList(moreSpecificThanList);

			// Rule gets collaborators
			getRulesRoot().addRule(rule);
			// The rule is registered with the rules root first, then referenced from its category.
			parentCategory.addRule((RuleReferenceModelObject)rule.getReference());
		}

		return rule;
	}

	
	/**
	 * Update the name of the present user.  This will handle transferring ownership for all entities
	 * from the old name to the new name.
	 * 
	 * @param modifiedUserName the new user name we need to set
	 */
	public static void setCurrentUserName(String modifiedUserName) 
	{	    
	    
		// Validation compares names ignoring case, but the ownership transfer below compares them
		// exactly. Changing "bob" to "Bob" therefore passes as unchanged, skips the uniqueness
		// check, and still renames every file created by "bob" to "Bob" and marks it dirty.
		int creatorError = validateUserName(modifiedUserName);
		
        if (creatorError == EC_NO_ERRORS) {
		    
            // Find the files which were created by the old and set ownership to new user
            // We'll compare the new name with the previous name.  If they are different,
            // then we know to alter the ownership of the items in the model which came
            // from the old name.
            String previousUserName = getCurrentUserName();
            if (previousUserName != null &&
                modifiedUserName != null &&
                previousUserName.equals(modifiedUserName) == false) {                               
                    
                Vector<SourceScanConfigurationFileEntry> allFiles = getAllModelStorageFiles();		
                for (int i = 0; i<allFiles.size(); i++)
                {
                    if (allFiles.elementAt(i).getCreatorName() != null && 
                        allFiles.elementAt(i).getCreatorName().equals(previousUserName)) {
                        allFiles.elementAt(i).setCreatorName(modifiedUserName);
                        allFiles.elementAt(i).markDirty();
                    }
                }
            }
            currentUserName = modifiedUserName;
			
			// This updates only the in-memory properties. They reach disk only when
			// saveToFileSystem runs.
			getProperties().setProperty(S_CURRENT_USER_NAME_PROPERTY_KEY, modifiedUserName);
		}		
	}
	
	/**
	 * Retrieve the name of the present user.  This should only be called
	 * at integration.
	 * 
	 * @return the name of the current user
	 */
	public static String getCurrentUserName() 
	{
		// On the initial request, either get it from persistence or assume default name
        if (currentUserName == null) 
		{
			// If the properties file holds no name, the JVM's user.name is used. That fallback is
			// not written back to the properties.
			currentUserName = getProperties().getProperty(S_CURRENT_USER_NAME_PROPERTY_KEY);
			if (currentUserName == null) currentUserName = System.getProperty("user.name");
		}			
		return currentUserName;
	}
	
	/**
	 * Check to see if we have failed to load properties file.
	 * 
	 * @return the properties that were previously loaded, or that are newly loaded.
	 */
	private static Properties getProperties() {
		// Otherwise we have to load our data from the file 
		if (creatorProperties == null) 
		{
			// A missing or unreadable file leaves an empty Properties object behind. Because the
			// field is then non-null, loading is not retried for the rest of the session.
			creatorProperties = new Properties();
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(getPropertiesFileName());
				creatorProperties.load(fileInputStream);
			} catch (FileNotFoundException e1) {
				SourceScanModelPlugin.writeTrace(ModelManager.class.getName(), 
						"Exception loading user name properties file: " + e1.getMessage(),
						275);
			} catch (IOException e1) {
				SourceScanModelPlugin.writeTrace(ModelManager.class.getName(), 
						"I/O Exception loading user name properties file: " + e1.getMessage(),
						225);
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e1) {
						// nothing more can be done here
					}
				}
			}
		}		
		return creatorProperties;		
	}
	
	/**
	 * Consistently get the file name for the account properties file.
	 * 
	 * @return the absolute name of the account properties file.
	 */
	private static String getPropertiesFileName() 
	{
		return SourceScanModelPlugin.getDefault().getStateLocation().append(S_PROPERTIES_FILE_NAME).toOSString();
	}
			
	/**
	 * Are we currently operating in administrator mode or not.
	 * 
	 * @return true iff we are currently in administrator mode.
	 */
	public static boolean isCurrentUserAdmin() {
		return currentUserIsAdmin;
	}
	
    /**
     * Are we currently operating as an IBM user/beta tester?
     * 
     * @return true iff we are currently in IBM beta test mode.
     */
    public static boolean isIBMUser() {
        return IS_IBM_USER;
    }	
	
	/**
	 * Set the flag indicating that we are currently in administrator mode.  This controls
	 * emblems for collaboration and permissions checking.
	 * 
	 * @param isAdmin true if we are currently in administrator mode.
	 */
	public static void setCurrentUserIsAdministrator(boolean isAdmin) {
		currentUserIsAdmin = isAdmin;
	}
	
	/**
	 * Allow/disallow ignoring permissions.
	 * 
	 * @param enforce true if we want to always enforce permissions, or false if we can ignore
	 *                permissions.
	 */
	public static void setEnforcePermissions(boolean enforce) {
		ignorePermissions = !enforce;
	}
	
	/**
	 * Retrieve whether we are enforcing permissions or not.  Permissions are not
	 * enforced while the administrator bundle is in the installed state.
	 * 
	 * @return true if we are enforcing permissions.
	 */
	public static boolean getEnforcePermissions() {
		// Permissions are off only while the administrator bundle is in the INSTALLED state. A
		// resolved or active bundle does not disable them.
		if (Platform.getBundle("com.ibm.tpf.administrator") != null &&
			Platform.getBundle("com.ibm.tpf.administrator").getState() == Bundle.INSTALLED)
			return false;
		return !ignorePermissions;
	}
		
	/**
	 * We have preferences to determine whether or not users can specifically edit
	 * content.  
	 * 
	 * @param allow true iff users are to be allowed to edit cross user lines.
	 */
	public static void setAllowCrossEdits(boolean allow) {
		allowCrossEdits = allow;
	}
	
	/**
	 * Check to see if we are permitted to edit content across user lines in the model.
	 * There should be no exemption for Administrator.
	 * 
	 * @return true if we are allowed to edit cross other user files.
	 */
	public static boolean getAllowCrossUserEdits() {
		return allowCrossEdits;
	}
	
	/**
	 * Check to see if an object is a parent of another object.  This is handy
	 * information to have in many places.  There are several things to check.
	 * 
	 * 	1.  Null values need to return false.  (IDs may be null.)
	 *  2.  The parent must not be a leaf.
	 *  3.  If the child's parent matches, we know parenthood has been declared.
	 *  4.  If the child's parent has no match, go to the parent and repeat.
	 * 
	 * @param parent the potential parent
	 * @param child the interested child
	 * @return true if the parent is indeed the parent of the child.
	 */
	public static boolean isAncestorOf(ICodeScanModelObject parent, ICodeScanModelObject child) {
		boolean isAncestor = false;
		
		// An item without children cannot be the parent
		if (parent != null &&  
			child != null &&
			parent.getChildren() != null && 
			parent.getChildren().length > 0) {
			// This walks up through parent instances. The walk stops with false at the root, or
			// where a reference no longer resolves to an instance. An object counts as its own
			// ancestor only if it appears in its own parent chain.
			ICodeScanModelObjectInstance modelChild = getInstanceFor(child);
			if (modelChild != null) {
				ICodeScanModelObject nextParent = modelChild.getParent();
				while (nextParent != null) {
					
					// If it is not identical, move up to the next parent
					if (!nextParent.equals(parent))
					{
						ICodeScanModelObjectInstance instance = getInstanceFor(nextParent);
						if (instance != null) 
						{
							nextParent = instance.getParent();
						}
						else 
						{
							nextParent = null;
						}
					}	
					else 
					{
						isAncestor = true;
						break;
					}
				}
			}
		}
		return isAncestor;
	}
	
	/**
	 * Get the instance from this element.  If there are no instance 
	 * paths, this is a no-op.
	 * 
	 * @param object the object for which we need to get the instance
	 * @return the instance which is associated to the object.
	 */
	public static ICodeScanModelObjectInstance getInstanceFor(ICodeScanModelObject object) 
	{
		ICodeScanModelObjectInstance instance = null;		
		if (object != null) 
		{
			if (object instanceof ICodeScanModelObjectInstance) 
			{
				instance = (ICodeScanModelObjectInstance)object;
			} 
			else if (object instanceof ICodeScanModelObjectReference) 
			{
				ICodeScanModelObjectReference reference = (ICodeScanModelObjectReference)object;
				if (reference.getReferencedObject() != null) 
				{
					instance = reference.getReferencedObject();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Get the reference from this element.  If there are no instance 
	 * paths, this is a no-op.
	 * 
	 * @param object the object for which we need to get the reference
	 * @return the reference which is associated to the object.
	 */
	public static ICodeScanModelObjectReference getReferenceForObject(ICodeScanModelObject object) 
	{
		ICodeScanModelObjectReference reference = null;		
		if (object != null) 
		{
			if (object instanceof ICodeScanModelObjectInstance) 
			{
				ICodeScanModelObjectInstance instance = (ICodeScanModelObjectInstance)object;
				reference = instance.getReference();
			} 
			else if (object instanceof ICodeScanModelObjectReference) 
			{
				reference = (ICodeScanModelObjectReference)object;
			} 
		}
		
		return reference;
	}
	
	/**
	 * Add all of the content from this file to the model.  Since we are only dealing with
	 * references and LinkObjects here, there is no need to keep any of the same structure.
	 * 
	 * @param nextFileContent the RootReferences from a single configuration entry
	 * @param displayConflictSummary true if a summary dialog should be displayed if there 
	 *                               are any leaf name conflicts.
	 * @return true iff the operation triggered any wrapped preconditions to be migrated
	 *         to templated preconditons.
	 */
	public static boolean addImportedContent(RootReferences nextFileContent, boolean displayConflictSummary) 
	{
		// Flush any errors accumulated before this import to the log.
		flushLoadingLogToErrorList(true, false);
		
		// Earlier errors have already been flushed, so loadErrorLog now holds only problems from
		// this import. The conflict dialog below depends on that.
		getEntireModel().mergeWith(nextFileContent);
		
		// Be sure to clear the references prior to resolution, so we eliminate stale data
		getEntireModel().clearReferences();
		getEntireModel().resolveAndLinkModel();
				
	    // We have to wait until we integrate the entire model before we migrate the wrapped
        // preconditions, as we may discover duplicate/conflicting rules during the 
	    // migration.
        boolean anyWrappedRulesMigrated = migrateWrappedPreconditions(getPreconditionsRoot(), 
        		nextFileContent.getStorageFile());

        // Notify preconditions that they all changed to capture any templated preconditions
        if (getEntireModel().preconditions != null) {
        	// All precondition listeners are notified, since migration may have turned wrapped
        	// preconditions into templated ones.
        	getEntireModel().preconditions.notifyListeners();
        }      
                
        if (displayConflictSummary && !loadErrorLog.isEmpty()) {
        	SystemMessage conflictMessage  = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1110");
    	    conflictMessage.makeSubstitution(nextFileContent.getStorageFile().getFileName().getStorageString());
    	    SystemMessageDialog conflictDialog = new SystemMessageDialog(
    	      SourceScanModelPlugin.getActiveWorkbenchShell(), conflictMessage);
    	    conflictDialog.open();    	    
        }
        
        // This import's errors go to the console only. The log was already written before the
        // merge.
        flushLoadingLogToErrorList(false, true);
        flushLoadingLogToConsole();
        return anyWrappedRulesMigrated;
	}
				
	/**
	 * It is easier to paste and validate if we first drop out everything
	 * that is a child of something else in the list.
	 * 
	 * @param objectInstances the instances we need to scrub
	 */
	public static void reduceToTopLevelMembersOnly(Vector objectInstances) {
		
		// Every element must be an ICodeScanModelObjectInstance. After a removal, j steps back so
		// the element shifted into that slot is checked too.
		for (int i = 0; i < objectInstances.size(); i++) {
			ICodeScanModelObjectInstance nextPotentialParent = 
				(ICodeScanModelObjectInstance)objectInstances.elementAt(i);
			for (int j = 0; j < objectInstances.size(); j++) {
				// If nextPotentialParent is a parent of nextChild, then nextChild is thrown out
				ICodeScanModelObjectInstance nextChild = 
					(ICodeScanModelObjectInstance)objectInstances.elementAt(j);
				if (isAncestorOf(nextPotentialParent, nextChild)) {			
					if (j <= i) i--;
					objectInstances.removeElementAt(j--);
				}
			}
		}
	}

	/**
	 * Check to see if we can set a new user name.
	 * 
	 * @param proposedUserName
	 * @return error code (zero if no errors)
	 */
	public static int validateUserName(String proposedUserName) {

		int currentError = EC_NO_ERRORS;
		String originalCreatorName = getCurrentUserName();
		boolean changed = true;
        // If there are is no change pretend to accept
		if (originalCreatorName != null && proposedUserName != null &&
		   originalCreatorName.compareToIgnoreCase(proposedUserName) == 0) {			
			changed = false;
		}		

		// Error:  null or empty string
		if (proposedUserName == null ||
		        // Note: we should only be concerned with whitespace on the
		        //       front and end of the username.
				proposedUserName.trim().length() == 0) {
			currentError = EC_NULL_OR_EMPTY_STRING;
		} 
		// Error:  reserved name
		else if (proposedUserName.compareToIgnoreCase(S_ANONYMOUS_USER_NAME) == 0)
		{
            currentError = EC_CANT_BE_ANONYMOUS;
		}		
		else if (changed)		
		{
			// Check to see if the name is already used in the model
			Vector<SourceScanConfigurationFileEntry> allFiles = getAllModelStorageFiles();
			boolean unique = true;
			for (int i = 0; i<allFiles.size(); i++)
			{
				String nextCreator = allFiles.elementAt(i).getCreatorName();
				// The uniqueness check ignores case, so "ALICE" is rejected with -2 when a file's
				// creator is "alice".
				if (	nextCreator != null &&
				       proposedUserName.compareToIgnoreCase(nextCreator) == 0) {
					unique = false;
					break;
				}
			}
			
			if (unique == false) {
				// Error:  the user name is already in use
				currentError = EC_ALREADY_IN_USE;
			}
		}
		return currentError;
	}
	
	/**
	 * @param rule the templated rule
	 * @return the template associated with the rule, or null if no template.
	 */
	public static IRuleTemplate getTemplateForRule(ITemplatedSourceScanRule rule) {
		IRuleTemplate template = null;
		Class templateClass = rule.getAssociatedDetectionTemplate();
		IRuleTemplate[] availableDetectionTemplates = SourceScanExtensionUtility.
			getContributedTemplates();
		for (int i = 0; i < availableDetectionTemplates.length; i++) {
			// Templates are matched by exact class, so a subclass of the rule's template class
			// does not match. The rule itself must be non-null.
			if (availableDetectionTemplates[i].getClass().equals(templateClass))
			{
				template = availableDetectionTemplates[i];
				break;
			}
		}
		return template;
	}
}
