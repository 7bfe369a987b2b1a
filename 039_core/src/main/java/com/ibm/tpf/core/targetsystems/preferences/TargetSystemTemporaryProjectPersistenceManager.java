/*
 * A ProjectPersistenceManager built on the root of another project manager. Its three short save
 * calls pass false to the fuller overloads, with listener notification on by default or as given.
 * deleteAll removes every matching ID.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;

import java.util.Vector;

public class TargetSystemTemporaryProjectPersistenceManager extends ProjectPersistenceManager {

	public TargetSystemTemporaryProjectPersistenceManager(ProjectPersistenceManager projMgr) {
		root = projMgr.getRoot();
	}
		
	public synchronized void save(IPersistableWithIDArray persistable) {
		save(persistable, false);
	}

	public synchronized void save(Vector list, IDObject id) {
		save(list, id, false, true);
	}

	public synchronized void save(Vector list, IDObject id, boolean notifyListeners) {
		save(list, id, false, notifyListeners);
	}

	public boolean deleteAll(IDObject orig_id) {
		boolean result = true;
		Vector matched_ids = lookupID(orig_id);
		for (int i = 0; i < matched_ids.size(); i++) {
			// True when lookupID finds nothing. After the first delete that returns false, &&
			// short-circuits and no further deletes run.
			result = result && delete((IDObject)matched_ids.elementAt(i));
		}
		return result;
	}
	
}
