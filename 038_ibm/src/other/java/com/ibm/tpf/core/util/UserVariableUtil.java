/*
 * Reads and writes user variable tables at three levels: workbench preferences, a project, and a
 * single file. Each getter starts from the level above and overlays its own entries, so a
 * file-level variable replaces the same name from its project, and a project-level one replaces
 * the preference value. All levels share one private pair of methods. getUserVars turns the stored
 * table of [name, value] rows into a map, and setUserVars stores a Vector of such rows under the
 * same table key, after which each setter saves its persistence manager to file. Setters that take
 * a map first convert it to rows, dropping entries whose name or value is null or empty.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class contains several static methods useful for forming
 * a hierarchy of local user variables starting with preferences,
 * then projects, then files. 
 */
public class UserVariableUtil 
{
    /**
     * Returns an empty map when no preference manager instance is available.
     */
    public static HashMap getPrefLevelUserVars()
    {
        HashMap userVarMap = new HashMap();
        
        PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();
        if (mgr != null) {
        	IDObject obj = new IDObject();
        	// Every level uses this same property ID; the levels differ only in the manager used
        	// and in the IDObject flags or prefix.
        	obj.setPropertyID("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$
        	
        	userVarMap.putAll(getUserVars(mgr, obj));        	   	
        }
        
        return(userVarMap);
    }
    
    public static void setPrefLevelUserVars(HashMap userVarMap)
    {
        // A null or empty map converts to null, which the Vector overload treats as nothing to
        // store.
        setPrefLevelUserVars(convertUserVarHashMapToVector(userVarMap));        
    }
    
    public static void setPrefLevelUserVars(Vector userVars)
    {
        PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();
        // With null or empty input nothing is written or saved, so earlier stored variables stay
        // as they were.
        if ((mgr != null) && (userVars != null) && !userVars.isEmpty()) {
        	IDObject obj = new IDObject();
        	obj.setPropertyID("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$
        	
        	setUserVars(mgr, obj, userVars);
        	
        	// The table is saved to file right after each set.
        	mgr.saveToFile();        	
        }
    }
    
    public static HashMap getProjectLevelUserVars(TPFProject project)
    {
        HashMap userVarMap = new HashMap();
        
        // Preference values go in first, so the project's putAll below overrides any variable with
        // the same name.
        userVarMap.putAll(getPrefLevelUserVars());
        
        ProjectPersistenceManager mgr = project.getPersistenceManager();
        if (mgr != null) {
            IDObject obj = new IDObject();
            obj.setPropertyID("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$
            // Unlike the preference level, the ID is flagged with setProj(true); the project
            // getter and setter both set it, so they address the same entry.
            obj.setProj(true);
            
            userVarMap.putAll(getUserVars(mgr, obj));
        }
        
        return (userVarMap);
    }
    
    public static void setProjectLevelUserVars(TPFProject project, HashMap userVarMap)
    {
        setProjectLevelUserVars(project, convertUserVarHashMapToVector(userVarMap));
    }
    
    public static void setProjectLevelUserVars(TPFProject project, Vector userVars)
    {
        // A null project or empty input skips both the set and the save.
        if ((project != null) && (userVars != null) && !userVars.isEmpty()) {
            ProjectPersistenceManager mgr = project.getPersistenceManager();
            if (mgr != null) {
                IDObject obj = new IDObject();
                obj.setPropertyID("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$
                obj.setProj(true);
                
                setUserVars(mgr, obj, userVars);
                
                mgr.saveToFile();                
            }
        }
    }
    
    public static HashMap getFileLevelUserVars(TPFFile file)
    {
        HashMap userVarMap = new HashMap();
        
        // A null file yields an empty map; a file with no parent project still gets its own
        // entries, but no inherited preference or project values.
        if (file != null) {
            TPFProject project = file.getParentTPFProject();
            if (project != null) {
                // The project level already includes preferences, so overrides apply in the order
                // preferences, project, then file.
                userVarMap.putAll(getProjectLevelUserVars(project));
            }
            
            TPFProjectFilter filter = file.getParentFilter();
            if (filter != null) {
                FilterPersistenceManager mgr = filter.getPersistenceManager();
                // The file's persistence ID prefix locates its entries inside the parent filter's
                // manager; the property ID is set on that object before the lookup.
                IDObject obj = file.getPersistenceIDPrefix();
                obj.setPropertyID("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$
                
                if (mgr != null) {                 
                	userVarMap.putAll(getUserVars(mgr, obj));  
                }
            }
        }
        
        return (userVarMap);
    }
    
    public static void setFileLevelUserVars(TPFFile file, Vector userVars)
    {
        if ((file != null) && (userVars != null) && !userVars.isEmpty()) {            
            // File-level variables live in the parent filter's manager, so a file with no parent
            // filter stores nothing.
            TPFProjectFilter filter = file.getParentFilter();
            if (filter != null) {
                FilterPersistenceManager mgr = filter.getPersistenceManager();
                IDObject obj = file.getPersistenceIDPrefix();
                obj.setPropertyID("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$
                
                if (mgr != null) {                 
                	setUserVars(mgr, obj, userVars);                	
                	
                	mgr.saveToFile();
                }
            }
        } 
    }    
    
    public static void setFileLevelUserVars(TPFFile file, HashMap userVarMap)
    {
        setFileLevelUserVars(file, convertUserVarHashMapToVector(userVarMap));
    }
    
    private static HashMap getUserVars(PersistenceManager mgr, IDObject obj)
    {
        HashMap userVarMap = new HashMap();
        
        if (mgr != null) {
            // The stored value is a Vector of rows, each a Vector with the name at index 0 and the
            // value at index 1, so [[A, 1], [B, 2]] becomes {A=1, B=2}. A later row with the same
            // name replaces an earlier one.
            Vector varlist = (Vector)mgr.get(obj, "User_Var_Exit_Var_Table"); //$NON-NLS-1$
            if (varlist != null) {
                for (int i = 0; i < varlist.size(); i++) {
                    Vector temp = (Vector)varlist.elementAt(i);
                    userVarMap.put(temp.elementAt(0), temp.elementAt(1));
                }
                return (userVarMap);
            }
        }
            
        return (userVarMap);    	
    }
    
    private static void setUserVars(PersistenceManager mgr, IDObject idObj, Vector userVars) 
    {
        // The column headings passed with the table come from this resource bundle, which is
        // loaded on every call, even when nothing is stored.
        final String RESOURCE_BUNDLE = "com.ibm.tpf.core.preferences.projectpreferences"; //$NON-NLS-1$
        ResourceBundle resProjectPreferences = ResourceBundle.getBundle(RESOURCE_BUNDLE); 
        
        if ((mgr != null) && (idObj != null) && (userVars != null) && !userVars.isEmpty()) {
            // Rows are stored under the same key getUserVars reads, passed together with
            // "table-item" and the two localized column headings.
            mgr.set(idObj, "User_Var_Exit_Var_Table", userVars,  //$NON-NLS-1$
            		"table-item", new String[] {resProjectPreferences.getString("User_Variables_FirstColumn"), //$NON-NLS-1$ //$NON-NLS-2$
            			resProjectPreferences.getString("User_Variables_SecondColumn")}); //$NON-NLS-1$           
        }
    }
    
    private static Vector convertUserVarHashMapToVector(HashMap userVarMap)
    {
        Vector userVars = null;
        
        // Returns null, not an empty Vector, for a null or empty map.
        if ((userVarMap != null) && !userVarMap.isEmpty()) {        
            userVars = new Vector();
            
            // Row order follows the HashMap's key set, not the order in which entries were put.
            Enumeration enumeration = Collections.enumeration(userVarMap.keySet());
            String key;
            String value;
            Vector entry;
            
            while (enumeration.hasMoreElements()) {
                key = (String)enumeration.nextElement();
                value = (String)userVarMap.get(key);
                
                // Both name and value must be non-empty, so {A=1, B=""} yields only the row [A,
                // 1]. If every entry is dropped, the result is an empty Vector, which the setters
                // also skip.
                if ((key != null) && (key.length() > 0) && (value != null) && (value.length() > 0)){
                    entry = new Vector();
                    entry.addElement(key);
                    entry.addElement(value);
                    
                    userVars.addElement(entry);                    
                }                
            }
        }
        
        return (userVars);
    }
}
