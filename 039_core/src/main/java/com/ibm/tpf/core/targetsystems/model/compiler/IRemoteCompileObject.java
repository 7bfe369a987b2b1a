/*
 * Defines the contract for remote compile option objects. Each object is found by its ID, loaded,
 * saved and deleted through a PersistenceManager, and builds a compile options string for an
 * editor resource with a SubstitutionEngine.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

public interface IRemoteCompileObject
{
	public String getID();
	
	public boolean load(PersistenceManager prefManager, IDObject idObj);

	public void save(PersistenceManager prefManager, TargetSystemsManager tsMgr, IDObject idObj, boolean overwrite,
			boolean saveLinks, boolean saveChildren, boolean notifyListeners);

	public void delete(PersistenceManager prefManager, boolean deleteLinks, boolean deleteChildren, boolean notifyListeners);
	
	/**
	 * A second save overload that takes no TargetSystemsManager and two flags, named on and off,
	 * in place of the link, children and listener flags.
	 */
	public void save(PersistenceManager prefManager, IDObject idObj, boolean overwrite,
			boolean on, boolean off);

	public String getCompileOptions(AbstractTPFMenuEditorResource resource, SubstitutionEngine engine);
}
