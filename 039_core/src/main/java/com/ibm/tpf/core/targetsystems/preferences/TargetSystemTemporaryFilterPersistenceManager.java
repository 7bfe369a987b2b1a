/*
 * A FilterPersistenceManager for a filter that takes its root from another filter manager. Each
 * short save call goes to the fuller save overload with false as the second argument, keeping the
 * given notify flag or using true. deleteAll removes every entry whose ID matches.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;

import java.util.Vector;

public class TargetSystemTemporaryFilterPersistenceManager extends FilterPersistenceManager {

	public TargetSystemTemporaryFilterPersistenceManager(TPFProjectFilter filter, FilterPersistenceManager filMgr) {
		super(filter);
		root = filMgr.getRoot();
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
			// Returns true when nothing matches. Because && short-circuits, the remaining deletes
			// are skipped after the first failed one, and false is returned.
			result = result && delete((IDObject)matched_ids.elementAt(i));
		}
		return result;
	}
	
}
