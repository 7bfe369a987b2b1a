package com.ibm.tpf.core.util;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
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
 * Reads and writes user variables at four levels: TPFShare, preference, project and file. Each
 * getter returns a new non-null map. With inheritance on, broader levels go in first, so narrower
 * levels override them on a shared name.
 */
public class UserVariableUtil 
{
  /**
   * Gets all the TPFShare level user variables in a hashmap.
   * @return hashmap containing the user variables as key-value pairs; 
   * hashmap is non-null but could be empty.
   */
  public static HashMap getTPFSHARELevelUserVars()
  {
	  HashMap userVarMap = new HashMap();
	  DefaultPersistenceManager mgr = DefaultPersistenceManager.getInstance();
	  if (mgr!=null)
	  {
		  IDObject obj = new IDObject();
		  obj.setPropertyID("com.ibm.tpf.core.userVar");
		  userVarMap.putAll(getUserVars(mgr, obj, true));
	  }
	  return userVarMap;
  }
  
  /**
   * Gets all the preference level user variables in a hashmap.
   * This method will return all preference level user variables, including 
   * variables inherited from TPFShare level.
   * @return hashmap containing the user variables as key-value pairs; 
   * hashmap is non-null but could be empty.
   */
  public static HashMap getPrefLevelUserVars()
  {
	  return getPrefLevelUserVars(true);
  }
  
  /**
   * Gets all the preference level user variables in a hashmap.
   * This method allows you to choose wether to get inherited variables
   * along with preference level user variables. 
   * @param inherit whether inherited variables should be included or not
   * @return hashmap containing the user variables as key-value pairs;
   * hashmap is non-null but could be empty.
   */
  public static HashMap getPrefLevelUserVars(boolean inherit)
  {
	  HashMap userVarMap = new HashMap();
	  // TPFShare entries are added first, and a preference entry with the same key then replaces
	  // them.
	  if (inherit)
		  userVarMap.putAll(getTPFSHARELevelUserVars());
	  PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();
	  if (mgr!=null)
	  {
		  IDObject obj = new IDObject();
		  obj.setPropertyID("com.ibm.tpf.core.userVar");
		  userVarMap.putAll(getUserVars(mgr, obj, inherit));
	  }
	  return userVarMap;  
  }
  
  /**
   * Sets the preference level user variables.
   * Note that this method will disregard any entries in the hashmap that have
   * a null or empty value or key.
   * @param userVarMap a hashmap containing the user variables as key-value pairs.
   */
  public static void setPrefLevelUserVars(HashMap userVarMap)
  {
	  Vector userVars = convertUserVarHashMapToVector(userVarMap);
	  setPrefLevelUserVars(userVars);  
  }
  
  /**
   * Sets the preference level user variables.
   * Nothing is stored if the vector is null or empty.
   * @param userVars a vector containing the user variables as key-value pairs.
   */
  public static void setPrefLevelUserVars(Vector userVars)
  { 
      PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();
	  // A null or empty vector writes and saves nothing, so the stored variables stay as they
	  // were.
	  if (mgr!=null && userVars!=null && !userVars.isEmpty())
	  {
		  IDObject obj = new IDObject();
		  obj.setPropertyID("com.ibm.tpf.core.userVar");
		  setUserVars(mgr, obj, userVars);
		  mgr.saveToFile();
	  }
  }
  
  /**
   * Gets all the project level user variables in a hashmap.
   * This method will return all project level user variables, including 
   * variables inherited from TPFShare and preference levels.
   * @return hashmap containing the user variables as key-value pairs;
   * hashmap is non-null but could be empty.
   */
  public static HashMap getProjectLevelUserVars(TPFContainer project)
  {
	  return getProjectLevelUserVars(project, true);
  }
  
  /**
   * Gets all the project level user variables in a hashmap.
   * This method allows you to choose wether to get inherited variables
   * along with project level user variables. 
   * @param project the project being operated on.
   * @param inherit whether inherited variables should be included or not
   * @return hashmap containing the user variables as key-value pairs;
   * hashmap is non-null but could be empty.
   */
  public static HashMap getProjectLevelUserVars(TPFContainer project, boolean inherit)
  { 
	  HashMap userVarMap = new HashMap();
	  // Inherited levels go in first, so putAll below lets a project variable replace a preference
	  // or TPFShare variable with the same name.
	  if (inherit)
		  userVarMap.putAll(getPrefLevelUserVars());
	  // project must be non-null here, because this getter does not check it.
	  ProjectPersistenceManager mgr = project.getPersistenceManager();
	  if (mgr!=null)
	  {
		  IDObject obj = new IDObject();
		  obj.setPropertyID("com.ibm.tpf.core.userVar");
		  // The id differs from the preference-level id only by this flag. The property ID is the
		  // same.
		  obj.setProj(true);
		  userVarMap.putAll(getUserVars(mgr, obj, inherit));
	  }
	  return userVarMap;  
  }
  
  /**
   * Sets the project level user variables.
   * @param userVarMap a hashmap containing the user variables as key-value pairs.
   */
  public static void setProjectLevelUserVars(TPFContainer project, HashMap userVarMap)
  {
	  Vector userVars = convertUserVarHashMapToVector(userVarMap);
	  setProjectLevelUserVars(project, userVars);
  }
  
  /**
   * Sets the project level user variables.
   * @param userVars a vector containing the user variables as key-value pairs.
   */
  public static void setProjectLevelUserVars(TPFContainer project, Vector userVars)
  {
	  if (project!=null && userVars!=null && !userVars.isEmpty())
	  {
		  ProjectPersistenceManager mgr = project.getPersistenceManager();
		  if (mgr!=null)
		  {
			  IDObject obj = new IDObject();
			  obj.setPropertyID("com.ibm.tpf.core.userVar");
			  obj.setProj(true);
			  setUserVars(mgr, obj, userVars);
			  mgr.saveToFile();
		  }
	  }
  }
  
  /**
   * Gets the file level user variables stored under the given id in a hashmap.
   * Inherited variables are not included.
   * @return hashmap containing the user variables as key-value pairs;
   * hashmap is non-null but could be empty.
   */
  public static HashMap getFileLevelUserVarsById(IDObject obj, FilterPersistenceManager mgr)
  {
	  HashMap userVarMap = new HashMap();
	  if (obj!=null && mgr!=null)
	  {
		  // This sets the property ID on the caller's IDObject itself, not on a copy.
		  obj.setPropertyID("com.ibm.tpf.core.userVar");
		  userVarMap.putAll(getUserVars(mgr, obj, false));
	  }
	  return userVarMap;  
  }
  
  /**
   * Gets all the file level user variables in a hashmap.
   * This method will return all file level user variables, including 
   * variables inherited from TPFShare, preference, and project levels.
   * @return hashmap containing the user variables as key-value pairs;
   * hashmap is non-null but could be empty.
   */
  public static HashMap getFileLevelUserVars(TPFFile file)
  {
	  return getFileLevelUserVars(file, true);
  }
  
  /**
   * Gets all the file level user variables in a hashmap.
   * This method allows you to choose wether to get inherited variables
   * along with file level user variables. 
   * @param file the file being operated on.
   * @param inherit whether inherited variables should be included or not
   * @return hashmap containing the user variables as key-value pairs;
   * hashmap is non-null but could be empty.
   */
  public static HashMap getFileLevelUserVars(TPFFile file, boolean inherit)
  { 
	  HashMap userVarMap = new HashMap();
	  if (file!=null)
	  {
		  if (inherit)
		  {
			  TPFContainer project = file.getParentTPFContainer();
			  if (project != null)
			  {
				  // This call always inherits, so the map starts from TPFShare, preference and
				  // project values. File values added below win on any shared key.
				  userVarMap.putAll(getProjectLevelUserVars(project));
			  }
		  }
		  TPFProjectFilter filter = file.getParentFilter();
		  if (filter!=null)
		  {
			  FilterPersistenceManager mgr = filter.getPersistenceManager();
			  // The prefix object must be non-null, since its property ID is set before mgr is
			  // checked.
			  IDObject obj = file.getPersistenceIDPrefix();
			  obj.setPropertyID("com.ibm.tpf.core.userVar");		  
			  if (mgr != null)
			  {
				  // Without inherit, only values stored under this file's own id are read.
				  userVarMap.putAll(getUserVars(mgr, obj, inherit));
			  }
		  }	  
	  }
	  return userVarMap;  
  }
  
  /**
   * Sets the file level user variables.
   * @param userVars a vector containing the user variables as key-value pairs.
   */
  public static void setFileLevelUserVars(TPFFile file, Vector userVars)
  {
	  if (file!=null && userVars!=null && !userVars.isEmpty())
	  {
		  TPFProjectFilter filter = file.getParentFilter();
		  if (filter!=null)
		  {
			  FilterPersistenceManager mgr = filter.getPersistenceManager();
			  IDObject obj = file.getPersistenceIDPrefix();
			  obj.setPropertyID("com.ibm.tpf.core.userVar");
			  if (mgr != null)
			  {
				  setUserVars(mgr, obj, userVars);
				  mgr.saveToFile();
			  }
		  }	  	  
	  }
  }
  
  /**
   * Sets the file level user variables.
   * @param userVarMap a hashmap containing the user variables as key-value pairs.
   */
  public static void setFileLevelUserVarsById(IDObject id, FilterPersistenceManager mgr, HashMap userVarMap)
  {
	  String RESOURCE_BUNDLE = "com.ibm.tpf.core.preferences.projectpreferences";
	  ResourceBundle.getBundle(RESOURCE_BUNDLE);
	  if (id != null && mgr != null && userVarMap != null)
	  {
		  id.setPropertyID("com.ibm.tpf.core.userVar");
		  // This setter does not skip an empty map. In that case nothing is written, but
		  // saveToFile is still called.
		  setUserVars(mgr, id, convertUserVarHashMapToVector(userVarMap));
	      mgr.saveToFile();
	  }
  }

  /**
   * Sets the file level user variables.
   * @param userVarMap a hashmap containing the user variables as key-value pairs.
   */
  public static void setFileLevelUserVars(TPFFile file, HashMap userVarMap)
  {
	  Vector userVars = convertUserVarHashMapToVector(userVarMap);
	  setFileLevelUserVars(file, userVars);
  }
  
  /**
   * Helper method to get user variables from a persistence mgr.
   */
  private static HashMap getUserVars(PersistenceManager mgr, IDObject obj, boolean inherit)
  {
	  HashMap userVarMap = new HashMap();
	  if (mgr!=null)
	  {
		  // The inherit flag is handed through to the manager, which applies it at its own level.
		  Vector varlist = (Vector) mgr.get(obj, "User_Var_Exit_Var_Table", inherit);
		  if (varlist != null)
		  {
			  for (int i=0; i<varlist.size(); i++)
			  {
				  Vector temp = (Vector) varlist.elementAt(i);
				  // Each row is a Vector whose element 0 is the name and element 1 the value. If
				  // two rows share a name, the later row's value is kept.
				  userVarMap.put(temp.elementAt(0),temp.elementAt(1));
			  }
		  }
		  else
		  {
			  return userVarMap;
		  }
	  }
	  return userVarMap;
  }
  
  /**
   * Helper method to set user variables to a persistence mgr.
   */
  private static void setUserVars(PersistenceManager mgr, IDObject idObj, Vector userVars)
  {
	  String RESOURCE_BUNDLE = "com.ibm.tpf.core.preferences.projectpreferences";
	  // The bundle is loaded before the null checks, so a missing bundle throws
	  // MissingResourceException even when there is nothing to write.
	  ResourceBundle resProjectPreferences = ResourceBundle.getBundle(RESOURCE_BUNDLE);
	  if (mgr!=null && idObj!=null && userVars!=null && !userVars.isEmpty())
	  {
		  // The two column titles come from the bundle and are passed with every write.
		  mgr.set(idObj, "User_Var_Exit_Var_Table", userVars,
				  "table-item",
				  new String[] {resProjectPreferences.getString("User_Variables_FirstColumn"),
					  			resProjectPreferences.getString("User_Variables_SecondColumn")}); 
	  }
  }
  
  /**
   * Helper method to convert from hashmap to vector
   */
  private static Vector convertUserVarHashMapToVector(HashMap userVarMap)
  {
	  Vector userVars = null;
	  // A null or empty map yields null, not an empty Vector. If the check below drops every
	  // entry, an empty Vector comes back. The setters treat both as nothing to store.
	  if (userVarMap!=null && !userVarMap.isEmpty())
	  {
		  userVars = new Vector();
		  Enumeration enumer = Collections.enumeration(userVarMap.keySet());
		  while (enumer.hasMoreElements())
		  {
			  // Keys and values must be Strings, or a ClassCastException is raised here. Row order
			  // follows the map's key iteration and is not defined.
			  String key = (String) enumer.nextElement();
			  String value = (String) userVarMap.get(key);
			  // Entries with a null or empty name or value are dropped. Example: {"A"="1", "B"="",
			  // ""="x"} yields one row ["A","1"].
			  if ((key!=null&&key.length()>0)&&(value!=null&&value.length()>0))
			  {
				  Vector entry = new Vector();
				  entry.addElement(key);
				  entry.addElement(value);
				  userVars.addElement(entry);
			  }
		  }
	  }
	  return userVars;
  }
  
  /**
   * Deletes all user vars from persisted storage.
   */
  public static void deleteAllUserVars(TPFFile file)
  {
	 if (file!=null)
	 {
		 TPFProjectFilter filter = file.getParentFilter();
		 if (filter!=null)
		 {
		     FilterPersistenceManager mgr = filter.getPersistenceManager();
		     IDObject obj = file.getPersistenceIDPrefix();
		     obj.setPropertyID("com.ibm.tpf.core.userVar");
		     // This removes every entry stored under the file's id with the user variable property
		     // ID.
		     mgr.deleteAll(obj);
		 }	  	  
    }	  
  }
  
  /**
   * Deletes all user vars from persisted storage.
   */
  public static void deleteAllUserVarsById(IDObject id, FilterPersistenceManager mgr)
  {
	 if (id != null && mgr != null)
	 {
		  id.setPropertyID("com.ibm.tpf.core.userVar");
		  mgr.deleteAll(id);
	 }	  	  
  }

}
