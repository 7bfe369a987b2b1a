package com.ibm.ftt.configurations.eclipse.preferences;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.configurations.cache.ConfigurationCacheManager;
import com.ibm.ftt.configurations.core.IConfigurationConstants;
import com.ibm.ftt.configurations.extensionpoints.IConfigurationRegistryConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Writes Eclipse preferences to preference files
 */

@SuppressWarnings("rawtypes")
public class EclipsePreferencesWriter implements IConfigurationConstants, IConfigurationRegistryConstants
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Corp, 5724-T07, Copyright Example Corp. 2007 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Both createEclipsePreferenceFile methods hold this lock, each for its whole body,
	 * including the shared writer field.
	 */
	private static Object lock = new Object();
    /**
     * Holds the stream of the file being written at the moment. It is shared by both
     * createEclipsePreferenceFile methods.
     */
    private static FileOutputStream writer;
    
    /**
     * Creates the global folder structure in the configuration project
     */
    public static void initialize()
    {
    	File projectFolder = ConfigurationCacheManager.getProject().getLocation().toFile();
    	File globalFolder = new File(projectFolder,"global");
    	// mkdir creates one level only, so "global" must exist before its child folder below.
    	if (!globalFolder.exists()) globalFolder.mkdir();
    	File configFolder = new File(globalFolder,"com.ibm.ftt.configurations.EclipsePreferences");
    	if (!configFolder.exists()) configFolder.mkdir();
    	
    }
    
    /**
     * Creates the filesystem version of Eclipse preferences data
     * @param preferenceChangedSets the changed sets of Eclipse preferences, keyed by class id
     * @param localPath the path where the changed set files are written to
     * @param isClient not used
     * @return the array of file names of changed preferences files
     */
    public static String[] createEclipsePreferenceFile(HashMap<String, HashMap<String, PreferenceChangedElement>> preferenceChangedSets,String localPath, boolean isClient){
      ArrayList<String> fileNames = new ArrayList<String>();
      synchronized (lock) {
      initialize();
      try{  
       
       // check if the localpath exists, if not create it
       File path = new File(localPath);
       File parentPath = path.getParentFile();
       File gparentPath = parentPath.getParentFile();
       // Folders are created top-down, at most three levels, because mkdir does not create missing
       // parents. A deeper missing path makes the FileOutputStream fail, and the catch below logs
       // it.
       if(gparentPath != null && !(gparentPath.exists()) ) gparentPath.mkdir();
       if(!(parentPath.exists())) parentPath.mkdir();
       if(!(path.exists())) path.mkdir();
       
       for (Iterator pools = preferenceChangedSets.entrySet().iterator(); pools.hasNext();)
       {
    	   Map.Entry entry = (Map.Entry) pools.next();
           HashMap<String,PreferenceChangedElement> changedSet = (HashMap<String,PreferenceChangedElement>) entry.getValue();
           String classId = (String) entry.getKey();
           // A class id of "org.eclipse.ui" gives the file "org.eclipse.ui.pref" under localPath.
           String fileName = classId +".pref";
           // The name is recorded before the file is opened, so it is returned even if writing
           // that file fails.
           fileNames.add(fileName);
           writer = new FileOutputStream(localPath + File.separator + fileName);
           for (Iterator prefPool = changedSet.entrySet().iterator(); prefPool.hasNext();)
           {
           		Map.Entry element = (Map.Entry) prefPool.next();
           		PreferenceChangedElement event = (PreferenceChangedElement) element.getValue(); 
           		// Each entry gets its own Properties and store call, so the file is a series of
           		// one-key blocks. Each block has its own comment and date header lines.
           		Properties prop = new Properties();
	    		// Properties is a Hashtable and rejects null values, so a null preference is
	    		// written as an empty string.
	    		if(event.getPreferenceValue() == null) prop.put(event.getPreferenceKey(), "");
	    		else prop.put(event.getPreferenceKey(), event.getPreferenceValue()); 
	    		prop.store(writer," ");
	    	}
	    	writer.flush();
	    	writer.close();
        }
      }catch(Throwable e){
      	   LogUtil.log(4, "Exception when writing preference files", "com.ibm.ftt.configurations.core", e);
      }finally{
      	   if (writer != null) try { writer.close(); } catch (Exception ce) {}
      }
      }
      return fileNames.toArray(new String[fileNames.size()]);
    }
    
    /**
     * Creates the filesystem version of Eclipse preferences data
     * @param localPath the path where the changed set file is written to
     * @param classId the class id used as the preference file name
     * @param changedSet the changed set of Eclipse preferences
     */
    public static void createEclipsePreferenceFile(String localPath,String classId, HashMap<String,PreferenceChangedElement> changedSet){
      synchronized (lock) {
        initialize();
        
        try{  
       
	       // check if the localpath exists, if not create it
	       File path = new File(localPath);
	       File parentPath = path.getParentFile();
	       if(!(parentPath.exists())) parentPath.mkdir();
	       if(!(path.exists())) path.mkdir();
	       
	       
	       String	fileName = classId +".pref";
	       writer = new FileOutputStream(localPath + File.separator + fileName);
	       for (Iterator prefPool = changedSet.entrySet().iterator(); prefPool.hasNext();)
	       {
	           	Map.Entry element = (Map.Entry) prefPool.next();
	           	PreferenceChangedElement event = (PreferenceChangedElement) element.getValue(); 
	           	Properties prop = new Properties();
		    	// A null value is stored as an empty string because Properties rejects nulls.
		    	if(event.getPreferenceValue() == null) prop.put(event.getPreferenceKey(), "");
		    	else prop.put(event.getPreferenceKey(), event.getPreferenceValue()); 
		    	prop.store(writer," ");
	    	}
	    	writer.flush();
	    	writer.close();
	      
        }catch(Throwable e){
	      	   LogUtil.log(4, "Exception when writing a preference file of " + classId +".pref", "com.ibm.ftt.configurations.core", e);
        }finally{
	      	   if (writer != null) try { writer.close(); } catch (Exception ce) {}
        }
      }  
    }   
}
