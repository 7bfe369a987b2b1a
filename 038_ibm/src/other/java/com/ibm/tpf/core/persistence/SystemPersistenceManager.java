/*
 * Keeps the single system-level persistence store in sysprop.xml, under the directory named by the
 * TPFPROJ environment variable. The first getInstance call creates the manager and loads it from
 * the file, and later calls reuse it. load resolves the caller's ID at SYSTEM_LEVEL and falls back
 * to linked managers in insertion order. save resolves at the same level and writes the file on
 * every call. When debugging is on, trace messages bracket most methods.
 */
package com.ibm.tpf.core.persistence;

import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.File;
import java.util.Vector;

public class SystemPersistenceManager extends PersistenceManager {

	private File persistFile;
	private Vector links;
	private boolean isLinked;
	/**
	 * Stays null if the environment lookup fails.
	 */
	private String TPFPROJ = null;
	private static SystemPersistenceManager manager;
    public static String LOGPREFIX = null;
    public static String TRACEPREFIX = null;
	public static Thread thread = null;
	static Class managerClass;
	
	private SystemPersistenceManager() {
		super();
		TRACEPREFIX = new String (": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$

		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "SINGLETON INSTANCE CREATE: SystemPersistenceManager", 300, thread);} //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "entered SystemPersistenceManager()", 300, thread);} //$NON-NLS-1$

		try {
			// A failed lookup is only traced and construction continues, so the file path is built
			// from the null value and starts with the text "null".
			TPFPROJ = TPFEnvVarResolver.getTPFPROJEnvVar();
		} catch (EnvironmentVariableException e1) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 40, Thread.currentThread());		
		}
		// The separator is a fixed backslash on every platform.
		persistFile = new File(TPFPROJ+"\\"+"sysprop.xml");//$NON-NLS-1$ //$NON-NLS-2$
		links = new Vector();
		isLinked = false;
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting SystemPersistenceManager()", 300, thread);} //$NON-NLS-1$
	}
	
	/**
	 * Locks on the cached Class object; the first caller constructs the manager and loads the file
	 * while holding the lock, so no caller of getInstance receives an unloaded manager.
	 */
	public static SystemPersistenceManager getInstance() {

		Class cls = managerClass;
		if (cls == null) {			
			try {
				cls = Class.forName("com.ibm.tpf.core.persistence.SystemPersistenceManager"); //$NON-NLS-1$
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			managerClass = cls;
		}
		
		synchronized (cls) {
			
			if (manager == null) {
				manager = new SystemPersistenceManager(); 
				// now that manager exists, load in data
				manager.loadFromFile();
			}
			if (TPFCorePlugin.DEBUG) { 
				cls = managerClass;
				if (cls == null) {			
					try {
						cls = Class.forName("com.ibm.tpf.core.persistence.SystemPersistenceManager"); //$NON-NLS-1$
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					managerClass = cls;
				}
				
				// The trace passes the thread recorded at construction, not the calling thread.
				TPFCorePlugin.writeTrace(cls.getName(), "entered and exiting getInstance()", 300, thread);} //$NON-NLS-1$
			return manager;
		}
	} 
	
	protected File getResource() {
		return persistFile;
	}
	
	public synchronized void setLink(PersistenceManager link) {
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "entered setLink(PersistenceManager link)", 300, thread);} //$NON-NLS-1$
		// A link already present by equals is ignored; isLinked only ever becomes true.
		if (links.indexOf(link) < 0) {
			links.addElement(link);
			isLinked = true;
		}
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting setLink(PersistenceManager link)", 300, thread);} //$NON-NLS-1$
	}
	
	public synchronized boolean load(IPersistableWithIDArray persistable) {
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "entered load(IPersistable persistable)", 300, thread);} //$NON-NLS-1$
		// There is no selection lookup here: the ID array is reset to SYSTEM_LEVEL, this store is
		// tried, then the links.
		persistable.resetIDArray(IDObject.SYSTEM_LEVEL);
		boolean result = load(PersistenceManager.convertToIDObject(persistable.getIDArray()), persistable.getList());
		if (!result) {
			result = loadLinkValue(persistable);
		}
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting load(IPersistable persistable)", 300, thread);} //$NON-NLS-1$
		return result;
	}

	/**
	 * Returns true at the first linked manager whose load succeeds; the exiting trace is written
	 * on both return paths.
	 */
	public synchronized boolean loadLinkValue(IPersistableWithIDArray persistable) {
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "entered loadLinkValue(IPersistable persistable)", 300, thread);} //$NON-NLS-1$
		boolean result = false;
		
		if (isLinked()) {
			Vector links = getLinks();
			for (int i = 0; ((links != null) && (i < links.size())); ++i) {
				ILinkable item = (ILinkable)links.elementAt(i);
				if (item instanceof PersistenceManager) {
					PersistenceManager mgr = (PersistenceManager)item;
					result = mgr.load(persistable);
					if (result) {
						if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting loadLinkValue(IPersistable persistable)", 300, thread);} //$NON-NLS-1$
						return result;
					}
				}
			}
		}
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting loadLinkValue(IPersistable persistable)", 300, thread);} //$NON-NLS-1$
		return result;
	}

	public synchronized void save(IPersistableWithIDArray persistable) {
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "entered save(IPersistable persistable)", 300, thread);} //$NON-NLS-1$
		// The array is reset before the base save so that it saves under the system-level ID, and
		// the file is then written immediately.
		persistable.resetIDArray(IDObject.SYSTEM_LEVEL);
		super.save(persistable);
		saveToFile();
		if (TPFCorePlugin.DEBUG) {TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting save(IPersistable persistable)", 300, thread);} //$NON-NLS-1$
	}

	public synchronized boolean isLinked() {
		return isLinked;
	}

	/**
	 * Returns the field itself, shared with setLink.
	 */
	public synchronized Vector getLinks() {
		return links;
	}	
}
