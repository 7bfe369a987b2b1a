/*
 * Wraps an Eclipse project as a DFDL project model and keeps its settings both in fields and in an
 * XML store at project.xml in the project's location. The settings are the associated TPF project
 * and its deleted flag, the load file, checkenv results, directory and compatibility flags, and
 * the open and TDDT file lists. Stored data is reached through getPersistenceManager, which points
 * the shared singleton manager at this project's file, so most accesses hold the singleton's lock
 * across that retargeting and the get or set calls after it. Public setters update a field and
 * then call a private persist method that writes and saves. The private overloads taking a
 * "loading" flag only set the field, so values just read in loadExternalValues are not written
 * back. Constructing with sync true loads every stored value and then refreshes the workspace
 * resource.
 */
package com.ibm.tpf.dfdl.core.model;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.dfdl.core.persistence.TDDTProjectPersistenceManager;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

public class TDDTProject implements IAdaptable {

	/**
	 * Set by setName and setBaseIResource, but getName and toString read the name of baseIProject
	 * instead of this field.
	 */
	protected String name;
	protected IProject baseIProject;
	/**
	 * Cached location of project.xml; getProjectFile recomputes it whenever the project has a
	 * location and otherwise returns the last value, which may be null.
	 */
	private File projectFile;
	private TDDTProjectRoot root;
	private boolean isLocal;
	private boolean isSynchronized;
	private TPFProject tpfProject;
	private boolean tpfProjectDeleted;
	private CheckEnvResultsObject chkresObj;
	/**
	 * Remote device type, set by setCheckEnvResults and by getCheckenvResultsFromPeristence when a
	 * device is stored.
	 */
	private String device;
	private boolean makeConfigFileExists;
	private boolean goodTDDT_DFDL_DIR; //whether or not the TDDT_DFDL_DIR is good
	private Map<String, String> openFiles; //keeps track of open files for the project
	private Map<String, String> tddtFiles; //keeps track of the TDDT files of the project and their paths
	private LoadFileObject loadFileObj; //the model

	
  /**
   * With sync false only the resource, root and an empty openFiles map are set; tddtFiles and
   * loadFileObj stay null, so addTDDTFile, removeTDDTFile, getLoadFileObject and
   * setProjectLoadFileObject depend on the sync path having created them.
   */
  public TDDTProject(IProject project, boolean sync){
	  setBaseIResource(project);
      setIsLocal(true);
      setRoot(TDDTProjectRoot.getInstance());
      openFiles = new HashMap<String, String>();
	  if(sync) {
		  // The returned manager is not kept; the call only points the shared manager at this
		  // project's project.xml before anything is loaded.
		  getPersistenceManager();
		  this.loadExternalValues();
		  this.synchronize();
	  }
  }

  
  /**
   * The order matters: loadFileObj must exist before the loading overload of
   * setProjectLoadFileObject, which dereferences it.
   */
  private void loadExternalValues() {
	  //this loads the goodTDDT_DFDL_DIR flag
	  goodTDDT_DFDL_DIR = getGoodTDDT_DFDL_DIRFromPersistence();
	  //this loads the associated TPFProject for this project
	  TPFProject tpfP = TDDTUtil.getTPFProjectFromName(this.getTPFProjectNameFromPersistence()); //the project returned may be null
	  tpfProject = tpfP;
	  //this loads the deleted flag of the associated TPFProject for this project
	  this.setTpfProjectDeleted(this.getTPFProjectDeletedFromPersistence(), true);
	  //this loads the projectLoadFile of this project
	  ProjectLoadFile plf = this.getProjectLoadFileFromPersistence();
	  //this loads the LoadFileObject which contains the projectLoadFile
	  loadFileObj = new LoadFileObject();
	  setProjectLoadFileObject(plf, true);
	  //this loads the setup for the config file
	  makeConfigFileExists = true;
	  //this loads all the open files
	  openFiles = getOpenFiles();
	  //this loads all the tddt files
	  tddtFiles = getTDDTFiles();
	  //this loads the results found from Checkenv command
	  chkresObj = getCheckenvResultsFromPeristence();
	  //this is the device type of the remote system
	  device = "";
  }
  
  
  @Override
  public String toString() {
    return baseIProject.getName();
  }
  
  public String getName() {
    return baseIProject.getName();
  }
	 
   public void setName(String newName) {
	   name = newName;
   }

   /**
    * The file sits directly in the project's location, for example a project at /ws/proj gives
    * /ws/proj/project.xml.
    */
   private File getProjectFile() {
  	  
  	  if (baseIProject != null && baseIProject.getLocation() != null) {
  	      projectFile = baseIProject.getLocation().append("/project.xml").toFile();
  	  }
  	  
  	  return projectFile;

    }

	
	/**
	 * The resource must be an IProject or the cast throws ClassCastException; the name field is
	 * copied from the resource.
	 */
	public void setBaseIResource(IResource resource) {
		baseIProject = (IProject) resource;
		setName(resource.getName());
	}
	

	public void setBaseIProject(IProject aBaseIProject) {
		baseIProject = aBaseIProject;
	}
	

	public IProject getBaseIProject() {
		return baseIProject;
	}


	private void setIsSynchronized(boolean aIsSynchronized) {
		isSynchronized = aIsSynchronized;
	}

	
	public void setRoot(TDDTProjectRoot aRoot) {
		root = aRoot;
	}
	

	public void setIsLocal(boolean aIsLocal) {
		isLocal = aIsLocal;
	}
	

	/**
	 * Returns the stored TPFProject typed as TPFContainer; it is null when no associated project
	 * was found on load or one was cleared.
	 */
	public TPFContainer getTPFProject() {
		return tpfProject;
	}
	

	/**
	 * Persists at once; passing null removes the stored association instead of writing a name.
	 */
	public void setTPFProject(TPFProject newTpfProject) {
		tpfProject = newTpfProject;
		this.persistTPFProject(); //persist the tpfproject
	}
	
	
	/**
	 * Reads the stored associated-project entry and lets TDDTUtil turn it into a project name;
	 * loadExternalValues resolves that name to a TPFProject.
	 */
	public String getTPFProjectNameFromPersistence() {
		IDObject obj = new IDObject();
		obj.setProj(false);
		obj.setPropertyID("com.ibm.tpf.dfdl.core.TPFProjectID");
		Object tpfProjObj;
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			tpfProjObj = getPersistenceManager().get(obj, "com.ibm.tpf.dfdl.core.AssociatedTPFProject");
		}
		return TDDTUtil.getTPFProject(tpfProjObj);
	}
	
	/**
	 * Stores only the project's name; with a null project every item under the TPFProjectID
	 * property is deleted.
	 */
	private void persistTPFProject() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.dfdl.core.TPFProjectID");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager persistenceMgr = this.getPersistenceManager();
			if(tpfProject != null) {
				persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.AssociatedTPFProject", tpfProject.getName(), null, null);
				persistenceMgr.saveToFile();
			}else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}
	
	
	/**
	 * Public form, persisting the flag at once; the two-argument overload below is the one used
	 * while loading.
	 */
	public void setTpfProjectDeleted(boolean deleted) {
		tpfProjectDeleted = deleted;
		this.persistTPFProjectDeleted();
	}
	
	
	//this is only used when loading external values
	private void setTpfProjectDeleted(boolean deleted, boolean loading) {
		tpfProjectDeleted = deleted;
	}
	
	
	public boolean getTpfProjectDeleted() {
		return tpfProjectDeleted;
	}
	
	
	/**
	 * The flag is stored as the string "true" or "false" and saved in both cases; the property ID
	 * here must match the one read back in getTPFProjectDeletedFromPersistence exactly, including
	 * its letter case.
	 */
	private void persistTPFProjectDeleted() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.dfdl.core.TPFPRojectDeletedID");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager persistenceMgr = this.getPersistenceManager();
			if(tpfProjectDeleted) {
				persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.TPFProjectDeleted", "true", null, null);
				persistenceMgr.saveToFile();
			}else {
				persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.TPFProjectDeleted", "false", null, null);
				persistenceMgr.saveToFile();
			}
		}
	}
	
	
	/**
	 * A missing entry gives false; Boolean.parseBoolean returns true only for "true" in any letter
	 * case, so any other stored text also gives false.
	 */
	public boolean getTPFProjectDeletedFromPersistence() {
		IDObject obj = new IDObject();
		obj.setProj(false);
		obj.setPropertyID("com.ibm.tpf.dfdl.core.TPFPRojectDeletedID");
		Object tpfProjObj;
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			tpfProjObj = getPersistenceManager().get(obj, "com.ibm.tpf.dfdl.core.TPFProjectDeleted");
		}
		if(tpfProjObj != null) {
			String b = (String) tpfProjObj;
			return Boolean.parseBoolean(b);
		}else {
			return false;
		}
	}
	
	
	public boolean getMakeConfigFileExists() {
		return makeConfigFileExists;
	}
	
	
	public void setMakeConfigFileExists(boolean exists) {
		makeConfigFileExists = exists;
	}
	
	
	//
	// the LOAD FILE Methods
	//
	
	public ConnectionPath getProjectLoadFileConnectionPath() {
		// Builds a remote connection path from the load file's directory part and name, using the
		// remote file subsystem tied to this project; each getLoadFileObject call here reads the
		// load file from the store again.
		ConnectionPath cp = null;
		if(this.getLoadFileObject().getProjectLoadFile() == null) {
			return null;
		}
		String path = this.getLoadFileObject().getProjectLoadFile().getPathNoName();
		String name = this.getLoadFileObject().getProjectLoadFile().getProjLFName();
		cp = ConnectionManager.createConnectionPath(path, name, false, TDDTUtil.getRemoteFileSubSystem(this));
		return cp;
	}
	
		
	//returns the loadFileObj, refreshed with the project load file from persistence
	public LoadFileObject getLoadFileObject(){
		// Every call reads the store under the singleton's lock, so the returned object always
		// carries the stored name and path rather than any earlier in-memory value.
		loadFileObj.setProjectLoadFile(this.getProjectLoadFileFromPersistence());
		return loadFileObj;
	}
	
		
	/**
	 * Keeps the given object itself and persists only its project load file.
	 */
	public void setLoadFileObject(LoadFileObject o) {
		loadFileObj = o;
		persistLoadFiles(loadFileObj);
	}
	
	
	/**
	 * Replaces the load file on the existing loadFileObj and then persists it.
	 */
	public void setProjectLoadFileObject(ProjectLoadFile plf) {
		loadFileObj.setProjectLoadFile(plf);
		persistLoadFiles(loadFileObj);
	}
	
	
	/**
	 * Loading overload: sets the load file without writing it to the store.
	 */
	private void setProjectLoadFileObject(ProjectLoadFile plf, boolean loading) {
		loadFileObj.setProjectLoadFile(plf);
	}
	
	
	
	
	//model/persistence sync methods
	
	public void persistLoadFiles(LoadFileObject lfObj) {
		this.persistProjectLF(lfObj.getProjectLoadFile());
	}
	
	
	//this method is only called from persistLoadFiles
	private void persistProjectLF(ProjectLoadFile plf) {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.dfdl.core.TDDTProjectLoadFile");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if(plf != null) {
				persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.TDDTProjectLoadFile.Local.Name", plf.getProjLFName(), null, null);
				persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.TDDTProjectLoadFile.Local.Path", plf.getProjLFPath(), null, null);
				persistenceMgr.saveToFile();
			}else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}
	
	
	/**
	 * Always returns a new non-null ProjectLoadFile; a name or path that is not stored is simply
	 * left unset on it.
	 */
	public ProjectLoadFile getProjectLoadFileFromPersistence() {
		ProjectLoadFile plf = new ProjectLoadFile();
		// the shared manager is pointed at this project's file and read under its lock, so that
		// another thread cannot point it at another project's file in between
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager mgr = getPersistenceManager();
			IDObject obj = new IDObject();
			obj.setProj(false);
			obj.setPropertyID("com.ibm.tpf.dfdl.core.TDDTProjectLoadFile");
			//first, get the name
			Object activeLF = mgr.get(obj, "com.ibm.tpf.dfdl.core.TDDTProjectLoadFile.Local.Name");
			if(activeLF != null) {
				String lf = TDDTUtil.getStringFromObject(activeLF);
				plf.setProjLFName(lf);
			}
			//second, get the local path
			activeLF = mgr.get(obj, "com.ibm.tpf.dfdl.core.TDDTProjectLoadFile.Local.Path");
			if(activeLF != null) {
				String relPath = TDDTUtil.getStringFromObject(activeLF);
				plf.setProjLFPath(relPath);
			}
		}
		return plf;
	}
	
	
	/**
	 * Also replaces the chkresObj field and, when a device is stored, the device field; only the
	 * TDDT_DFDL_TEMPLATE_DIRS path list and the device are read back.
	 */
	public CheckEnvResultsObject getCheckenvResultsFromPeristence() {
		chkresObj = new CheckEnvResultsObject();
		IDObject obj = new IDObject();
		obj.setProj(false);
		obj.setPropertyID("com.ibm.tpf.dfdl.core.CheckenvResults");
		String name = "TDDT_DFDL_TEMPLATE_DIRS";
		String chkresNameTag = "com.ibm.tpf.dfdl.core.TDDTEnvironmentVariable.TDDT_DFDL_TEMPLATE_DIRS";
		Vector<String> paths = null;
		String d;
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager mgr = getPersistenceManager();
			// getList returns an untyped value that is cast to Vector<String>; a null result
			// leaves the template directories unset on the new results object.
			paths = (Vector<String>) mgr.getList(obj, chkresNameTag);
			d = (String) mgr.get(obj, "com.ibm.tpf.dfdl.core.TDDTEnvironmentVariable.Device");
		}
		if(paths != null) {
			chkresObj.setResult(name, paths);
		}
		if(d != null) {
			chkresObj.setDevice(d);
			device = d;
		}
		return chkresObj;
	}
	
	
	/**
	 * Persists at once; a null results object or a null device makes persistCheckenvResults delete
	 * every stored checkenv item instead of writing.
	 */
	public void setCheckEnvResults(CheckEnvResultsObject chr, String device) {
		chkresObj = chr;
		this.device = device;
		this.persistCheckenvResults();
	}
	
	
	/**
	 * Writes the template directory paths as a list and the device as a list item, then saves, but
	 * only when both the results and the device are non-null.
	 */
	private void persistCheckenvResults() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.dfdl.core.CheckenvResults");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if(chkresObj != null && device != null) {
				if(chkresObj != null) {
					CheckEnvResult templateDirs = chkresObj.getTDDT_DFDL_TEMPLATE_DIRS();
					persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.TDDTEnvironmentVariable.TDDT_DFDL_TEMPLATE_DIRS", templateDirs.getPaths(), "list-item", null);
				}else {
					persistenceMgr.deleteItemChild(idObj,"com.ibm.tpf.dfdl.core.TDDTEnvironmentVariable.TDDT_DFDL_TEMPLATE_DIRS");
				}
				if(device != null) {
					persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.TDDTEnvironmentVariable.Device", device, "list-item", null);
				}else {
					persistenceMgr.deleteItemChild(idObj,"com.ibm.tpf.dfdl.core.TDDTEnvironmentVariable.Device");
				}
				persistenceMgr.saveToFile();
			}else {
				persistenceMgr.deleteAll(idObj);
			}
		}
	}
	
	
	public void setGoodTDDT_DFDL_DIR(boolean good) {
		//this records whether TDDT_DFDL_DIR is pointing to a good location
		goodTDDT_DFDL_DIR = good;
		this.persistGoodTDDT_DFDL_DIR();
	}
	
	
	/**
	 * Returns the in-memory flag; loadExternalValues fills it from persistence, and
	 * setGoodTDDT_DFDL_DIR changes it.
	 */
	public boolean getGoodTDDT_DFDL_DIR() {
		return goodTDDT_DFDL_DIR;
	}

	
	/**
	 * A missing entry gives false, the same string-to-boolean rule as the other stored flags.
	 */
	public boolean getGoodTDDT_DFDL_DIRFromPersistence() {
		IDObject obj = new IDObject();
		obj.setProj(false);
		obj.setPropertyID("com.ibm.tpf.dfdl.core.ProjectTDDT_DFDL_DIR");
		Object dirGoodObj;
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			dirGoodObj = getPersistenceManager().get(obj, "com.ibm.tpf.dfdl.core.IsGood");
		}
		if(dirGoodObj != null) {
			String b = (String) dirGoodObj;
			return Boolean.parseBoolean(b);
		}else {
			return false;
		}
	}
	
	
	/**
	 * Stores "true" or "false" under the IsGood key and saves in both cases.
	 */
	private void persistGoodTDDT_DFDL_DIR() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.dfdl.core.ProjectTDDT_DFDL_DIR");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if(goodTDDT_DFDL_DIR) {
				persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.IsGood", "true", null, null);
				persistenceMgr.saveToFile();
			}else {
				persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.IsGood", "false", null, null);
				persistenceMgr.saveToFile();
			}
		}
	}
	
	
	/**
	 * Kept only in the store with no field behind it; it is read back with
	 * getTDDTandTPFCompatibleFromPersistence.
	 */
	public void persistTDDTandTPFCompatible(boolean areCompatible) {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.dfdl.core.TDDTandTPFareCompatible");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if(areCompatible) {
				persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.Compatible", "true", null, null);
				persistenceMgr.saveToFile();
			}else {
				persistenceMgr.set(idObj, "com.ibm.tpf.dfdl.core.Compatible", "false", null, null);
				persistenceMgr.saveToFile();
			}
		}
	}
	
	
	/**
	 * A missing entry gives false.
	 */
	public boolean getTDDTandTPFCompatibleFromPersistence() {
		IDObject obj = new IDObject();
		obj.setProj(false);
		obj.setPropertyID("com.ibm.tpf.dfdl.core.TDDTandTPFareCompatible");
		Object compObj;
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			compObj = getPersistenceManager().get(obj, "com.ibm.tpf.dfdl.core.Compatible");
		}
		if(compObj != null) {
			String b = (String) compObj;
			return Boolean.parseBoolean(b);
		}else {
			return false;
		}
	}
	
	
	/**
	 * Adds or replaces the entry by file name, then writes the whole map.
	 */
	public void addOpenFile(String file, String path) {
		openFiles.put(file, path);
		persistOpenFiles();
	}
	
	
	/**
	 * Each entry is written as a list item keyed by file name; unlike persistTDDTFiles, no
	 * deleteAll runs before these writes.
	 */
	private void persistOpenFiles() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.dfdl.core.OpenFiles");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if(openFiles != null) {
				Set<String> files = openFiles.keySet();
				Iterator<String> i = files.iterator();
				while ( i.hasNext() ) {
					String fileName = i.next();
					String path = openFiles.get(fileName);
					persistenceMgr.set(idObj, fileName, path, "list-item", null);
				}
				persistenceMgr.saveToFile();
			}else {
				//no open files, so clear anything saved previously
				persistenceMgr.deleteAll(idObj);
			}
			
		}
	}
	
	
	/**
	 * Replaces the openFiles field with a fresh map read from the store, so entries only held in
	 * memory are dropped; names whose stored path is null are skipped.
	 */
	public Map<String, String> getOpenFiles() {
		openFiles = new HashMap<String, String>();
		IDObject obj = new IDObject();
		obj.setProj(false);
		obj.setPropertyID("com.ibm.tpf.dfdl.core.OpenFiles");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager mgr = getPersistenceManager();
			//getItemIds() gives the names of all the files, then the path of each one is loaded
			Vector<String> fileNames = mgr.getItemIds(obj);
			for(String fileName : fileNames) {
				String path = (String) mgr.get(obj, fileName);
				if(path != null) {
					openFiles.put(fileName, path);
				}
			}
		}
		return openFiles;
	}
	
	
	/**
	 * Needs tddtFiles to be non-null, which the sync load in the constructor ensures.
	 */
	public void addTDDTFile(String file, String path) {
		tddtFiles.put(file, path);
		persistTDDTFiles();
	}
	
	
	
	/**
	 * Keeps the caller's map itself rather than a copy, so later adds and removes on this project
	 * also change that map.
	 */
	public void addTDDTFiles(Map<String, String> files) {
		tddtFiles = files;
		persistTDDTFiles();
	}
	
	
	
	/**
	 * Persists an empty map, which clears every stored TDDT file entry.
	 */
	public void clearTDDTFiles() {
		tddtFiles = new HashMap<String, String>();
		persistTDDTFiles();
	}
	
	
	
	/**
	 * All stored entries are deleted first, so files no longer in the map do not survive; each
	 * remaining file is then written as a list item keyed by its name.
	 */
	private void persistTDDTFiles() {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.dfdl.core.TDDTFiles");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if(tddtFiles != null) {
				persistenceMgr.deleteAll(idObj);
				Set<String> files = tddtFiles.keySet();
				Iterator<String> i = files.iterator();
				while ( i.hasNext() ) {
					String fileName = i.next();
					String path = tddtFiles.get(fileName);
					persistenceMgr.set(idObj, fileName, path, "list-item", null);
				}
				persistenceMgr.saveToFile();
			}else {
				//no tddt files, so clear anything saved previously
				persistenceMgr.deleteAll(idObj);
			}
			
		}
	}
	
	
	/**
	 * Removes only the one stored child instead of rewriting the whole list.
	 */
	public void removeTDDTFile(String file) {
		tddtFiles.remove(file);
		removeTDDTFileFromPersistence(file);
	}
	
	
	private void removeTDDTFileFromPersistence(String file) {
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.dfdl.core.TDDTFiles");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager persistenceMgr = getPersistenceManager();
			if(tddtFiles != null) {
				persistenceMgr.deleteItemChild(idObj, file);
				persistenceMgr.saveToFile();
			}else {
				//no tddt files, so clear anything saved previously
				persistenceMgr.deleteAll(idObj);
			}
			
		}
	}
	
	
	/**
	 * Replaces the tddtFiles field with a fresh map read from the store; names whose stored path
	 * is null are skipped.
	 */
	public Map<String, String> getTDDTFiles() {
		tddtFiles = new HashMap<String, String>();
		IDObject obj = new IDObject();
		obj.setProj(false);
		obj.setPropertyID("com.ibm.tpf.dfdl.core.TDDTFiles");
		synchronized (TDDTProjectPersistenceManager.getInstance()) {
			TDDTProjectPersistenceManager mgr = getPersistenceManager();
			//getItemIds() gives the names of all the files, then the path of each one is loaded
			Vector<String> fileNames = mgr.getItemIds(obj);
			for(String fileName : fileNames) {
				String path = (String) mgr.get(obj, fileName);
				if(path != null) {
					tddtFiles.put(fileName, path);
				}
			}
		}
		return tddtFiles;
	}

	
	
	/**
	 * Equality is by project name only, and an IProject with the same name also counts as equal to
	 * this object.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if(o != null && o instanceof TDDTProject) {
			TDDTProject o_project = (TDDTProject)o;
			if(o_project.getName().equals(getName())) {
				equal = true;
			}
		}else if(o != null && o instanceof IProject) {
			IProject project = (IProject)o;
			if(project.getName().equals(getName())) {
				equal = true;
			}
		}
		return equal;
	}


	/**
	 * Refreshes the whole resource tree of the project; a CoreException is only printed, and the
	 * project is still marked synchronized.
	 */
	public void synchronize() {
		try {
			baseIProject.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			e.printStackTrace();
		} 
		
		setIsSynchronized(true);
	}
	

	/**
	 * Each call retargets the shared singleton at this project's project.xml, so a caller must
	 * hold the singleton's lock from this call until its last get or set, or another project could
	 * retarget the manager in between.
	 */
	public TDDTProjectPersistenceManager getPersistenceManager(){
	  TDDTProjectPersistenceManager persistenceManager = TDDTProjectPersistenceManager.getInstance();
	  persistenceManager.setResourceWithMigrationOff(getProjectFile());
	  return persistenceManager;
	}

	/**
	 * Offers no adapters for any type.
	 */
	public Object getAdapter(Class adapterType) {
		return null;
	}


	/**
	 * Derived from the Eclipse project.
	 */
	@Override
	public int hashCode() {
		return baseIProject.hashCode();
	}
	
}
