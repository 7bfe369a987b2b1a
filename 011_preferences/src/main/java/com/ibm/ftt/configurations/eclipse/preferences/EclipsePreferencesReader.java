/*
 * Loads one preferences properties file into a map of PreferenceChangedElement keyed by preference
 * key, tagging each element with a class id taken from the file name. Entries with empty values
 * are skipped. Any failure prints a stack trace and returns whatever entries were collected so
 * far.
 */
package com.ibm.ftt.configurations.eclipse.preferences;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 *
 * This class reads preference properties files into sets of changed preference elements.
 * 
 */
public class EclipsePreferencesReader {
	
	public static final String COPY_RIGHT =
		"  Licensed Materials - Property of Northwind, 5724-T07, Copyright Northwind Ltd. 2007" +
		" All rights reserved." +
		"  US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Northwind Ltd."
	;

	/**
	 * @param fileName The preference file path to be loaded
	 * @return The changed preference elements stored in the preferences properties file
	 */
	public HashMap<String, PreferenceChangedElement> loadPreferences(String fileName) {
		HashMap<String, PreferenceChangedElement> changedSet = new HashMap<String, PreferenceChangedElement>(50);
        try {
        	IPath localPath = new Path(fileName);
    		String last = localPath.lastSegment();
    		// The class id is the last path segment without its extension, e.g.
    		// "prefs/org.eclipse.ui.prefs" gives "org.eclipse.ui"; a name with no dot makes
    		// substring throw, so an empty map is returned.
    		String className = last.substring(0,last.lastIndexOf("."));
			FileInputStream reader = new FileInputStream(fileName);
			Properties prop = new Properties();
			try {
	    		prop.load(reader);
			} finally {
				// Closing in finally releases the stream even when load throws.
				reader.close();
			}
	    	Iterator<?> pools = prop.entrySet().iterator();
	    	while(pools.hasNext()){
	    		Map.Entry<?,?> entry = (Map.Entry<?,?>)pools.next();
	    		String value = (String)entry.getValue();
	    		String key = (String)entry.getKey();
	    		// A line such as "key=" is dropped rather than recorded with an empty value.
	    		if(value.length()>0){
	    			PreferenceChangedElement changedElement = new PreferenceChangedElement(className, key, value);
	    			changedSet.put(changedElement.getPreferenceKey(), changedElement);
	    		}
	    	}
	    	return changedSet;
		} catch(Throwable e) {
			e.printStackTrace();
		}
		return changedSet;
	}

}
