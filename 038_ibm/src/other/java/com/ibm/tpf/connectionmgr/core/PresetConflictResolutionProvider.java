/*
 * Answers every conflict with the same resolution code fixed at construction. resolveConflict only
 * records the file it is given, and getRenamedTargetPath later uses that file to build a unique
 * copy name. getRenamedTargetPath therefore needs resolveConflict to have run first, because
 * conflict_file starts as null.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;

/**
 * This class when given a fixed resolution option gives the same response for every file in conflict
 */
public class PresetConflictResolutionProvider implements IConflictResolutionProvider {
	
	private int resolution = 1;
	private ISupportedBaseItem conflict_file = null;
	
	public PresetConflictResolutionProvider(int resolution) {
		this.resolution = resolution;
	}

	public void resolveConflict(ISupportedBaseItem file_in_conflict) {
		this.conflict_file = file_in_conflict;
	}

	public int getChosenResolution() {
		return this.resolution;
	}

	public ConnectionPath getRenamedTargetPath() {		
		String name = BrowseAreaComposite.getUniqueNameForCopyOfFile(conflict_file, false);
		ConnectionPath unique_starting_path = conflict_file.getConnectionPath();
		// Keeps the conflicting file's location but replaces its filter with the generated unique
		// name.
		unique_starting_path.setFilter(name);
		
		return unique_starting_path;
	}

}
