/*
 * A PreferencePersistenceManager that takes its root from an existing preference manager. Its two
 * short save calls go to the fuller overloads with false added, and the list form notifies
 * listeners.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import java.util.Vector;

public class TargetSystemTemporaryPreferencePersistenceManager extends PreferencePersistenceManager {

	public TargetSystemTemporaryPreferencePersistenceManager(PreferencePersistenceManager prefMgr) {
		root = prefMgr.getRoot();
	}
		
	public synchronized void save(IPersistableWithIDArray persistable) {
		save(persistable, false);
	}

	public synchronized void save(Vector list, IDObject id) {
		save(list, id, false, true);
	}

	public boolean deleteAll(IDObject orig_id) {
		boolean result = true;
		Vector matched_ids = lookupID(orig_id);
		for (int i = 0; i < matched_ids.size(); i++) {
			// Returns true when no ID matches orig_id. After the first failed delete, &&
			// short-circuits, so the remaining IDs are not deleted.
			result = result && delete((IDObject)matched_ids.elementAt(i));
		}
		return result;
	}
	
}
