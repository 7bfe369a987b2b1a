/*
 * Adds nothing to TargetSystemsManager: its two constructors only invoke the superclass's
 * no-argument or persistence-manager constructor.
 */
package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.persistence.PersistenceManager;

public class TargetSystemsManagerTemporaryClone extends TargetSystemsManager {

	public TargetSystemsManagerTemporaryClone() {
	}

	public TargetSystemsManagerTemporaryClone(PersistenceManager prefMgr) {
		super(prefMgr);
	}
	
}
