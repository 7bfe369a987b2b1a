/*
 * Keeps one shared instance that stores system-macro preference data in a file named sysmacro.xml
 * under the core plugin's state location. getInstance builds that instance on its first call and
 * loads the file before returning it. save files an object under its system-level ID in the
 * inherited map and then writes the whole map back to the file. load tries the system-level ID
 * first and falls back to the preference-level ID, while loadLinkValue asks each linked
 * PersistenceManager in turn and stops at the first success.
 */
package com.ibm.tpf.core.persistence;

import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;

/**
 * the data bean prefernce manager.
 * 
 */
public class SystemMacroPersistenceManager 
extends PersistenceManager {
	private File persistFile;
	private Vector links;
	private boolean isLinked;
	private String TPFPROJ = null;
	private static SystemMacroPersistenceManager manager;
	public static String LOGPREFIX = null;
	public static String TRACEPREFIX = null;
	
	/**
	 * Set to the constructing thread and passed to most later trace calls, whichever thread makes
	 * them.
	 */
	public static Thread thread = null;
	
	/**
	 * Standard constructor is declared private for SingleTon pattern
	 */
	private SystemMacroPersistenceManager() {
				
		TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
		thread = Thread.currentThread();
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "SINGLETON INSTANCE CREATE: SystemMacroPersistenceManager", 300, thread);
    	
    	if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "entered SystemMacroPersistenceManager()", 300, thread);
		
		try {
			// If the variable cannot be resolved, TPFPROJ stays null and the message is traced at
			// level 40 whether or not DEBUG is on.
			TPFPROJ = TPFEnvVarResolver.getTPFPROJEnvVar();
		} catch( EnvironmentVariableException e ) {
			TPFCorePlugin.writeTrace(this.getClass().getName(),e.getMessage(),40,Thread.currentThread());
		}
		
		// the preferences file lives in the plugin's state location
		IPath persistedDataLocation = TPFCorePlugin.getDefault().getStateLocation();	
		IPath persistedFile = persistedDataLocation.append("sysmacro.xml");
  		persistFile = persistedFile.toFile();
		
  		links = new Vector();		
		isLinked = false;
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting SystemMacroPersistenceManager()", 300, thread);
	}  	
  	
	/**
	 * thread safe singleton, returns SystemMacroPersistenceManager
	 */
  	synchronized static public SystemMacroPersistenceManager getInstance() {
		
  		// The check runs inside a static synchronized method, so one instance is built and its
  		// file is loaded before any caller can get it.
  		if (manager == null) {
  	  		manager = new SystemMacroPersistenceManager();
  	  		manager.loadFromFile();
  	    	
  		}
  		
  		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(SystemMacroPersistenceManager.class.getName(), "entered and exiting getInstance()", 300, thread);
  		
  		return manager;
  	  }
	
	/**
	 * Keeps the first size entries and drops the rest; for example a length-5 array with size 3
	 * keeps indices 0 to 2.
	 */
	private static String[] removePrefix(String[] values, int size) {
		String[] result = new String[size];
		for (int i = 0; i < size; i++) {
			result[i] = values[i];
		}
		return result;
	}

	/**
	 * Reads fields from the tail of the array, then cuts the array to 3, 2 or 1 entries, so a
	 * later branch runs only if that length equals its level constant.
	 */
	public static IDObject convertToIDObject(String[] values) {
		IDObject id = new IDObject();
		if (values.length == IDObject.FILE_LEVEL) {
			id.setUserID(values[values.length - 2]);
			id.setPath(values[values.length - 3]);
			id.setName(values[values.length - 4]);
			values = removePrefix(values, 3);
		}
		if (values.length == IDObject.PROJECT_LEVEL) {
			// A null last entry marks the ID as having no project, and any non-null value marks it
			// as having one.
			if (values[values.length - 1] == null)
				id.setProj(false);
			else
				id.setProj(true);
			values = removePrefix(values, 2);
		}
		if (values.length == IDObject.SYSTEM_LEVEL) {
			id.setHostname(values[values.length - 1]);
			values = removePrefix(values, 1);
		}
		if (values.length == IDObject.PREF_LEVEL) {
			id.setPropertyID(values[values.length - 1]);
		}
		return id;
	}
	
	@Override
	protected File getResource() {
		return persistFile;
	}
	
	@Override
	public synchronized void setLink(PersistenceManager link) {
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "entered setLink(PersistenceManager link)", 300, thread);
		
		
		// indexOf compares with equals, so a link already present is not added again, and isLinked
		// turns true only on the first add.
		if (links.indexOf(link) < 0 ) {
			links.addElement( link );
			isLinked = true;
		}		
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting setLink(PersistenceManager link)", 300, thread);
	}

	@Override
	public synchronized boolean load(IPersistableWithIDArray persistable) {
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "entered load(IPersistable persistable)", 300, thread);
		
		// Resetting the ID array to system level matches the level save writes under, so saved
		// data is found on the first try.
		persistable.resetIDArray(IDObject.SYSTEM_LEVEL);
		boolean ret = load(PersistenceManager.convertToIDObject(persistable.getIDArray()), persistable.getList());
		if (!ret){
			// Runs only when the system-level load fails, and its result is returned as is.
			persistable.resetIDArray(IDObject.PREF_LEVEL);
			ret = load(PersistenceManager.convertToIDObject(persistable.getIDArray()), persistable.getList());
		}
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting load(IPersistable persistable)", 300, thread);
		
		return ret;
	}

	public synchronized boolean loadLinkValue(IPersistableWithIDArray persistable) {
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "entered loadLinkValue(IPersistable persistable)", 300, thread);
	
		boolean ret = false;
		
		if ( isLinked() ) {
			
			Vector l = getLinks();
			
			// A null vector from getLinks ends the loop at once and the method returns false.
			for (int i=0; l != null && i<l.size();i++) {
			
				ILinkable link = (ILinkable) l.elementAt(i);
				
				// Links that are not PersistenceManagers are skipped, and the loop returns as soon
				// as one load succeeds.
				if ( link instanceof PersistenceManager ) {
				
					ret = ((PersistenceManager) link).load( persistable );
					if (ret) {
						
						if(TPFCorePlugin.DEBUG)
						TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting loadLinkValue(IPersistable persistable)", 300, thread);
				
						return ret;
					}
				}
			}
		}
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting loadLinkValue(IPersistable persistable)", 300, thread);
		
		return ret;
	}

	@Override
	public synchronized void save(IPersistableWithIDArray persistable) {
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "entered save(IPersistable persistable)", 300, thread);
		
		persistable.resetIDArray(IDObject.SYSTEM_LEVEL);
		// The map is updated before the file is written, so the file holds every entry in the map,
		// not just this one.
		super.save(persistable); // add or replace object in map
		saveToFile(); // write map to the file system
		
		if(TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting save(IPersistable persistable)", 300, thread);
	}

	@Override
	public synchronized boolean isLinked() {
		return isLinked;
	}

	@Override
	public synchronized Vector getLinks() {
		// Returns the vector held by this object, not a copy, so changes made by callers also
		// change this manager's links.
		return links;
	}
	
	@Override
	protected void migrateToNewVersion() {

	}

}
