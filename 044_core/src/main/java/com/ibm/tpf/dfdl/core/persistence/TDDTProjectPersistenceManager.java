package com.ibm.tpf.dfdl.core.persistence;

import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;

/**
 * This class manages storing data into and retrieving data from the project persistence files.
 */

public class TDDTProjectPersistenceManager extends ProjectPersistenceManager {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static TDDTProjectPersistenceManager manager = null;

	protected TDDTProjectPersistenceManager() {
		super();		
		// The trace is written only in debug mode.
		if(TPFDFDLCorePlugin.DEBUG){
			TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "SINGLETON INSTANCE CREATE: TDDTProjectPersistenceManager", 
					300, thread);
		}
	}
	
	/**
	 * Gets the singleton instance of this manager.
	 * @return TDDTProjectPersistenceManager - this manager
	 */
	public static TDDTProjectPersistenceManager getInstance(){
		// The class lock makes the null check and the creation one step, so concurrent first calls
		// still build only one manager.
		synchronized(TDDTProjectPersistenceManager.class){
			if(manager == null)
				manager = new TDDTProjectPersistenceManager();
			
			return TDDTProjectPersistenceManager.manager;
		}
		
	}

}
