/*
 * Carries preferences from the configuration store into the Eclipse instance scope.
 * importEclipsePreferences runs only for the primary system and visits each updated preference
 * file. For each file it reads a changed set, merges in the client copy when there is one, and
 * applies the result. refreshEclipsePreferences and updateServerPreferences reach the same
 * applyEclipsePreferences step, the first from every file in the local folder and the second from
 * sets already in memory, both without the client merge. getLocalPreferencesFiles reads a folder
 * back into sets keyed by the class ids that EclipsePreferencesWriter used as file names.
 */
package com.ibm.ftt.configurations.eclipse.preferences;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.core.ConfigurationManager;
import com.ibm.ftt.configurations.core.ConfigurationUtils;
import com.ibm.ftt.configurations.core.IConfigurationConstants;
import com.ibm.ftt.configurations.extensionpoints.ConfigurationClassRegistry;
import com.ibm.ftt.configurations.extensionpoints.IConfigurationRegistryConstants;
import com.ibm.ftt.configurations.extensionpoints.IEclipsePreferencesPostprocess;
import com.ibm.ftt.configurations.file.ConfigurationFile;
import com.ibm.ftt.configurations.file.ConfigurationFileException;
import com.ibm.ftt.resources.core.physical.IOSImage;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateReaderWriter;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Imports updated Eclipse preferences from the global store
 */

@SuppressWarnings("rawtypes")
public class ImportManager implements IConfigurationConstants, IConfigurationRegistryConstants
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Corp, 5724-T07, Copyright Example Corp. 2007, 2014 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * mergePreferences merges in a client copy only when the pushed file's name matches one of
     * these three names, ignoring case.
     */
    protected static final String COBOL_LPEX_PLUGIN_PREFS_FILE = "com.ibm.systemz.cobol.editor.lpex.pref"; //$NON-NLS-1$   
    protected static final String JCL_LPEX_PLUGIN_PREFS_FILE = "com.ibm.ftt.language.jcl.pref"; //$NON-NLS-1$
    protected static final String PLI_LPEX_PLUGIN_PREFS_FILE = "com.ibm.systemz.pli.editor.lpex.pref"; //$NON-NLS-1$

	/**
	 * The values under these keys are serialized template sets, so they are merged template by
	 * template instead of the pushed value replacing the client value.
	 */
	protected static final String COBOL_CUSTOM_TEMPLATES_KEY = "com.ibm.systemz.cobol.editor.customtemplates"; //$NON-NLS-1$
	protected static final String JCL_CUSTOM_TEMPLATES_KEY = "com.ibm.ftt.language.jcl.customtemplates"; //$NON-NLS-1$
	protected static final String PLI_CUSTOM_TEMPLATES_KEY = "com.ibm.systemz.pli.editor.customtemplates"; //$NON-NLS-1$
	
    /**
     * Import Eclipse preferences from the global store
     * @param system a physical system
     * @param force true means import preferences even if there is no updates
     */
    @SuppressWarnings("unchecked")
	public void importEclipsePreferences(IOSImage system, boolean force)
    {
    	// Non-primary hosts return here, before any configuration file is looked up or read.
    	ISubSystem subSystem = (ISubSystem)system.getSystemImplementation();
    	if (!ConfigurationUtils.isPrimarySystem(subSystem.getHostAliasName())) return;
    	HashMap<String,PreferenceChangedElement> changedSet = new HashMap<String,PreferenceChangedElement>(200);
    	
    	ConfigurationManager configManager =  new ConfigurationManager();
    	final ConfigurationFile configFile = configManager.getFile("com.ibm.ftt.configurations.EclipsePreferences", system);

		// visit the files linked to the local repository sub-folder
    	ResourceTraversal[] updates = configFile.getUpdatedContents();
		// Because && binds tighter than ||, force alone is enough to import; without force, a null
		// or empty update list skips the import.
		if (updates!=null && updates.length!=0 || force)  {
    	try {
    			configFile.acceptUpdated(new IResourceVisitor() {

    			// Called once for each resource the configuration file passes to the visitor.
    			public boolean visit(IResource resource) throws CoreException {

    				String localFile = resource.getLocation().toOSString();

    				// Each file has its own try, so a file that fails to read, merge or apply is
    				// logged and the remaining files are still visited.
    				try {
    					//load the pushed preferences
    					EclipsePreferencesReader reader = new EclipsePreferencesReader();
    					HashMap<String,PreferenceChangedElement> changedSet = reader.loadPreferences(localFile);
    					//merge with the local client preferences
    					changedSet = mergePreferences(changedSet, new File(localFile));
    					//apply preferences
    					applyEclipsePreferences(changedSet); 
    				}  catch(Throwable e) {
    					LogUtil.log(4, "Exception in reading EclipsePreferences", "com.ibm.ftt.configurations.core", e);
    				}
    				// Returning true follows the IResourceVisitor contract and lets the visit go
    				// on into child resources.
    				return true;
    			}

    		});
    	} catch (ConfigurationFileException e) {
	    	LogUtil.log(4, "Exception in visiting resources for com.ibm.ftt.configurations.RSEConnections", "com.ibm.ftt.configurations.core", e);
    	}
      }
    }

	/**
	 * Modifies the pushed set in place and returns it. Keys found only in the client file are
	 * added, keys in both keep the pushed element, and template keys get a per-template merge.
	 * Example: pushed {a=1} and client {a=2, b=3} give {a=1, b=3}. If the name does not match or
	 * there is no client file, the set comes back unchanged. After an exception it may come back
	 * partly merged.
	 */
	protected HashMap<String, PreferenceChangedElement> mergePreferences (
			HashMap<String, PreferenceChangedElement> changedSet, File pushedFile) {
		try {
			if (pushedFile.exists()) {
                String prefFileName  = pushedFile.getName();
                if ((prefFileName.equalsIgnoreCase(COBOL_LPEX_PLUGIN_PREFS_FILE)) ||
                	(prefFileName.equalsIgnoreCase(JCL_LPEX_PLUGIN_PREFS_FILE)) ||
                	(prefFileName.equalsIgnoreCase(PLI_LPEX_PLUGIN_PREFS_FILE))) {
	                // The client copy lies in a "client" subfolder next to the pushed file, for
	                // example .../prefs/com.ibm.ftt.language.jcl.pref becomes
	                // .../prefs/client/com.ibm.ftt.language.jcl.pref.
	                String localUpdatePath = pushedFile.getParentFile().getAbsolutePath() + File.separator + "client" + File.separator + prefFileName;
	   				File localFile = new File(localUpdatePath);
	   				if (localFile.exists()) {
	   					//load preferences from client
						EclipsePreferencesReader reader = new EclipsePreferencesReader();
		                HashMap<String,PreferenceChangedElement> localChangedSet = reader.loadPreferences(localUpdatePath);				                
						//merge local preferences into the pushed set
                		Iterator localPrefPool = localChangedSet.entrySet().iterator(); 
		                while (localPrefPool.hasNext()){
		                	Map.Entry element = (Map.Entry) localPrefPool.next();
		                	PreferenceChangedElement localValue = (PreferenceChangedElement) element.getValue();
		                	String key = (String) element.getKey();
		                	PreferenceChangedElement pushedValue = changedSet.get(key);
		                	// The first else pairs with the template-key test and keeps the pushed
		                	// element; the last else pairs with this null test and adds the
		                	// client-only element.
		                	if (pushedValue!=null)
		                		if (key.equalsIgnoreCase(COBOL_CUSTOM_TEMPLATES_KEY)
		                			|| key.equalsIgnoreCase(JCL_CUSTOM_TEMPLATES_KEY)
		                			|| key.equalsIgnoreCase(PLI_CUSTOM_TEMPLATES_KEY)) {
		                			// The merged text overwrites the pushed element's value, so
		                			// that same element object now carries both sides' templates.
		                			String mergedTemplatePreferenceValue = mergeTemplatePreferenceValue(localValue, pushedValue);
		                			pushedValue.setPreferenceValue(mergedTemplatePreferenceValue);
		    	                	changedSet.put(key, pushedValue);
		                		} else
		    	            	changedSet.put(key, pushedValue);
		                	else
		                 		changedSet.put(key, localValue);
		                }
		                return changedSet;
	   				}
                }	                
			}
		}  catch(Throwable e) {
			LogUtil.log(4, "Exception in reading EclipsePreferences", "com.ibm.ftt.configurations.core", e);
		}
		return changedSet;
	}
	
	@SuppressWarnings("deprecation")
	String mergeTemplatePreferenceValue (PreferenceChangedElement localValue, PreferenceChangedElement pushedValue) throws IOException {
		TreeMap<String, TemplatePersistenceData> localTemplates = new TreeMap<String, TemplatePersistenceData>();

		TemplateReaderWriter localTemplateReader = new TemplateReaderWriter();
		StringReader localReader = new StringReader(localValue.getPreferenceValue());
		TemplatePersistenceData[] localTemplateDataArray = localTemplateReader.read(localReader);
		for( TemplatePersistenceData localTemplateData : localTemplateDataArray ) {
			// The key is the template name, "::", then the pattern's hashCode. Within one side,
			// templates with the same name and pattern share a key, and the later one replaces the
			// earlier in the TreeMap.
			String key = localTemplateData.getTemplate().getName() + "::" //$NON-NLS-1$
				+ (new Integer(localTemplateData.getTemplate().getPattern().hashCode()).toString());
			localTemplates.put(key, localTemplateData);
		}
		
		TreeMap<String, TemplatePersistenceData> pushedTemplates = new TreeMap<String, TemplatePersistenceData>();

		TemplateReaderWriter pushedTemplateReader = new TemplateReaderWriter();
		StringReader pushedReader = new StringReader(pushedValue.getPreferenceValue());
		TemplatePersistenceData[] pushedTemplateDataArray = pushedTemplateReader.read(pushedReader);
		for( TemplatePersistenceData pushedTemplateData : pushedTemplateDataArray) {
			String key = pushedTemplateData.getTemplate().getName() + "::" //$NON-NLS-1$
				+ (new Integer(pushedTemplateData.getTemplate().getPattern().hashCode()).toString());
			pushedTemplates.put(key, pushedTemplateData);
		}
		
		// Local templates not overridden by a pushed template of the same name survive in the
		// result.
		TemplatePersistenceData[] mergedTemplateDataArray = 
			
		mergeTemplatePreferenceData(localTemplates, pushedTemplates);
		TemplateReaderWriter mergedTemplateReader = new TemplateReaderWriter();
		StringWriter mergedTemplateWriter = new StringWriter();
		// save writes the merged array as template XML into the in-memory writer, whose text
		// becomes the new value.
		mergedTemplateReader.save(mergedTemplateDataArray, mergedTemplateWriter);
		
		return mergedTemplateWriter.toString();
	}

	/**
	 * Merges by template name, the key text before the first "::". Both key arrays are first
	 * sorted by that name in the order the Collator uses. When a name is on both sides, every pushed
	 * template with that name is kept and every local one is dropped. Names on one side only are
	 * kept.
	 */
	@SuppressWarnings("deprecation")
	protected TemplatePersistenceData[] mergeTemplatePreferenceData(
			TreeMap<String, TemplatePersistenceData> localTemplates,
			TreeMap<String, TemplatePersistenceData> pushedTemplates) {
		
		ArrayList<TemplatePersistenceData> mergedTemplateDataArray = new ArrayList<TemplatePersistenceData>();

		// two sorted arrays, progressively compare the two by index pointer
		int i=0;
		int j=0;
		
		// TreeMap order is plain String order, which can differ from Collator order, so both
		// arrays are re-sorted before the two-pointer walk, which needs both sides in the order
		// this loop compares with.
		String[] pushedKeys = pushedTemplates.keySet().toArray(new String[pushedTemplates.size()]);
		String[] localKeys = localTemplates.keySet().toArray(new String[localTemplates.size()]);
		sortByTemplateName(pushedKeys);
		sortByTemplateName(localKeys);
		
		int numPushed = pushedKeys.length;
		int numLocal = localKeys.length;
		
		// The loop stops as soon as one side runs out; the tail loops below then add what is left.
		// Example: pushed names [a, c] and local [b, c, c] give a (pushed), b (local), c (pushed),
		// and both local c entries are skipped.
		while (i<numPushed && j<numLocal) {
			String pushedKey = pushedKeys[i].substring(0, pushedKeys[i].indexOf("::")); //$NON-NLS-1$
			String localKey = localKeys[j].substring(0, localKeys[j].indexOf("::")); //$NON-NLS-1$
			// This uses the same default-locale Collator as sortByTemplateName, which keeps the
			// comparison consistent with the sort order.
			int t = Collator.getInstance().compare(pushedKey, localKey);
			if (t<=0) {
				// if smaller, add to merged, increment pushed
				mergedTemplateDataArray.add(pushedTemplates.get(pushedKeys[i]));
				// if equal, drop the local entries with the same name
				while (t==0 && ++j<numLocal) {
					localKey = localKeys[j].substring(0, localKeys[j].indexOf("::")); //$NON-NLS-1$
					t = Collator.getInstance().compare(pushedKey, localKey);						
				}
				i++;
			} else {
				// if larger, add to merged, increment local
				mergedTemplateDataArray.add(localTemplates.get(localKeys[j]));
				j++;
			}
		}
		// At most one side still has entries here, because the loop ended when i or j reached its
		// length.
		if (i<numPushed) // add remaining pushed
			for (int p=i; p<numPushed; p++)
				mergedTemplateDataArray.add(pushedTemplates.get(pushedKeys[p]));
		else // add remaining local
			for (int p=j; p<numLocal; p++)
				mergedTemplateDataArray.add(localTemplates.get(localKeys[p]));
		
		return mergedTemplateDataArray.toArray(new TemplatePersistenceData[mergedTemplateDataArray.size()]);
	}

	/**
	 * Orders keys by the name before the first "::" using the Collator. Ties fall back to
	 * whole-key String order, so templates sharing a name sit next to each other in a fixed order.
	 * Each key needs "::", which every key built in mergeTemplatePreferenceValue has.
	 */
	private static void sortByTemplateName(String[] keys) {
		final Collator collator = Collator.getInstance();
		Arrays.sort(keys, new Comparator<String>() {
			public int compare(String a, String b) {
				int t = collator.compare(a.substring(0, a.indexOf("::")), b.substring(0, b.indexOf("::"))); //$NON-NLS-1$ //$NON-NLS-2$
				return t != 0 ? t : a.compareTo(b);
			}
		});
	}
	
    /**
     * Refresh Eclipse preferences from the local store
     * and then import them into the Eclipse client
     */
    public void refreshEclipsePreferences() 
    {  
    	// The local folder comes from the registered EclipsePreferences configuration class; a
    	// missing folder means there is nothing to refresh.
    	ConfigurationClassRegistry configRegistry = ConfigurationClassRegistry.getConfigurationClassRegistry();
        ConfigurationFile configFile = configRegistry.getConfigurationFileClass("com.ibm.ftt.configurations.EclipsePreferences");
        String localPath = configFile.getLocalPath();
	    // check if the localpath exists, if not return
	    File localContainer = new File(localPath);
	    if (!localContainer.exists()) return;
	    
        // put the preferences in the Eclipse client
        HashMap<String,PreferenceChangedElement> changedSet;
    	// listFiles gives null when the path is not a readable directory; that case and an empty
    	// folder both return without applying anything.
    	File[] filelist = localContainer.listFiles();
		if(filelist == null || filelist.length == 0) return;
		for (File localFile: filelist) {
		   	// Each file is read and applied in its own try, so one bad file is logged and the
		   	// others are still applied; subfolders are skipped.
		   	try{
		   		if(!localFile.isDirectory()){
	               	EclipsePreferencesReader reader = new EclipsePreferencesReader();
	               	changedSet = reader.loadPreferences(localFile.getAbsolutePath());
	               	applyEclipsePreferences(changedSet);
		       	}
		    }catch(Throwable e){
	           LogUtil.log(4, "Exception in reading EclipsePreferences", "com.ibm.ftt.configurations.core", e);
   	       }
    	}
      
    }
    
    /**
     * Update Eclipse preferences from server
     * and then import them into the Eclipse client
     * @param serverChangedSets the changed sets of Eclipse preferences from the server
     */
    public void updateServerPreferences(HashMap<String, HashMap<String, PreferenceChangedElement>> serverChangedSets) 
    {  
    	
        // The map keys are ignored here, because every element already carries its own class id,
        // which applyEclipsePreferences uses to pick the node.
        try{
        	HashMap<String,PreferenceChangedElement> changedSet;
        	ConfigurationClassRegistry.getConfigurationClassRegistry();
	        // put the preferences in the Eclipse client
	       	for (Iterator<Map.Entry<String, HashMap<String,PreferenceChangedElement>>> pools = serverChangedSets.entrySet().iterator(); pools.hasNext();){
	       		Map.Entry entry = (Map.Entry) pools.next();
	       		changedSet = (HashMap<String,PreferenceChangedElement>) entry.getValue();
	           	applyEclipsePreferences(changedSet);
	      	}
        }catch(Exception e)
       	{
           	LogUtil.log(4, "Exception in importing EclipsePreferences", "com.ibm.ftt.configurations.core", e);
        } 
    }
    
    /**
     * Apply Eclipse preferences into the Eclipse client
     * @param changedSet the changedSet
     */
    @SuppressWarnings("unchecked")
	public void applyEclipsePreferences(HashMap<String,PreferenceChangedElement> changedSet)
    {
    		// Entries are applied one by one, each in its own try, so a failing entry is logged
    		// and the rest are still written.
    		ConfigurationClassRegistry configRegistry = ConfigurationClassRegistry.getConfigurationClassRegistry();
            InstanceScope instanceScope = new InstanceScope();
            for (Iterator prefPool = changedSet.entrySet().iterator(); prefPool.hasNext();){
	           	try{
	           		Map.Entry element = (Map.Entry) prefPool.next();
	           		PreferenceChangedElement event = (PreferenceChangedElement) element.getValue();
	           		String className = event.getClassId();
	           		String key = null;
	           		IEclipsePreferences pluginNode = null;
	           		// A key containing "/" is split into a node path and a last segment. Example:
	           		// class id com.x with key a/b/c writes key c under node com.x/a/b.
	           		if(event.getPreferenceKey().contains("/")) {
	           			IPath vKey = new Path(event.getPreferenceKey());
	           			int count = vKey.segmentCount();
	           			IPath vPKey = vKey.uptoSegment(count-1);
	           			key = vKey.lastSegment();
	           			pluginNode = instanceScope.getNode(className+"/"+vPKey.toPortableString());
	           		} else {
	           			key = event.getPreferenceKey();
	           			pluginNode = instanceScope.getNode(className);	
	           		}
	           		// A null node is logged and the entry is skipped, so no post-process hook runs
	           		// for it.
	           		if(pluginNode == null)
	           		{
	           			LogUtil.log(4, "EclipsePreferences: plugin node (" + className + ") does not exist. ", "com.ibm.ftt.configurations.core");
	           			continue;
	           		}
					// A null value is stored as an empty string, but the post-process hook below
					// still receives the original value, which may be null.
					if(event.getPreferenceValue() == null) pluginNode.put(key, "");
					else pluginNode.put(key, event.getPreferenceValue());
					// Flushing after every put persists each entry straight away, so entries
					// written before a later failure stay saved.
					pluginNode.flush();
			    	// Hooks are registered under "classId>lastKeySegment", for example com.x>c for
			    	// the key above.
			    	IEclipsePreferencesPostprocess postProcessClass = configRegistry.getPreferencesPostprocess(className + ">" + key);
			   		if(postProcessClass != null) postProcessClass.postProcess(event.getPreferenceValue());
	    		} catch(Exception e)
	       		{
	           		LogUtil.log(4, "Exception in importing EclipsePreferences", "com.ibm.ftt.configurations.core", e);
	        	} 
	       	}
		} 
    
    /**
     * Reads the preferences files from a local preferences path
     * @param localPreferencesPath The local preferences path to read preferences files from
     * @return The changed set from the file system
     */

   	public static HashMap<String, HashMap<String,PreferenceChangedElement>> getLocalPreferencesFiles(String localPreferencesPath) {
   		    // Returns null when the folder is missing or empty; otherwise it returns a map, which
   		    // stays empty if the folder holds only subfolders.
   		    HashMap<String, HashMap<String,PreferenceChangedElement>> preferenceChangedSets = new HashMap<String, HashMap<String,PreferenceChangedElement>>(300);
				File localFPath = new File(localPreferencesPath);
				File[] listFiles = localFPath.listFiles();
				if (listFiles == null || listFiles.length == 0) return null;
				try{
					 for (int i=0;i<listFiles.length;i++){
					 	if(!listFiles[i].isDirectory()){
						 	EclipsePreferencesReader reader = new EclipsePreferencesReader();
						 	HashMap<String,PreferenceChangedElement> changedSet = reader.loadPreferences(listFiles[i].getAbsolutePath());
						 	IPath localPath = new Path(listFiles[i].getAbsolutePath());
						 	String last = localPath.lastSegment(); 	
						 	// The class id is the file name up to its last dot, so
						 	// com.ibm.ftt.language.jcl.pref maps to com.ibm.ftt.language.jcl. A
						 	// name with no dot makes substring throw, which is logged, and the
						 	// sets read so far are returned.
						 	String className = last.substring(0,last.lastIndexOf("."));		
						 	preferenceChangedSets.put(className,changedSet);
					 	}
				 	}
				 	return preferenceChangedSets;
				}catch(Throwable e){
				   LogUtil.log(4, "Exception in getLocalPreferencesFiles method of EclipsePreferences", "com.ibm.ftt.configurations.core", e);
				}
		return preferenceChangedSets;
	 }
  
  
}
