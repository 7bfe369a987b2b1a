/*
 * Implements IMigrationAction with a name read once from ResultsResources when the class loads;
 * runAction takes no steps with the file or markers.
 */
package com.ibm.tpf.ztpf.migration.asmparser;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.ResultsResources;

import org.eclipse.core.resources.IMarker;

public class AutoCorrectMigrationAction implements IMigrationAction {

	private static final String S_ACTION_NAME = ResultsResources
			.getString("AutoCorrectMigrationAction.actionName");
	
	public AutoCorrectMigrationAction() {
	}

	public String getActionName() {
		return S_ACTION_NAME;
	}

	public void runAction(ConnectionPath file, IMarker[] results) {
	}

}
