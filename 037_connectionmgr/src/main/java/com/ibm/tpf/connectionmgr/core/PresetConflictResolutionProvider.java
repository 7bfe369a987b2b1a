/*
 * Answers every conflict with the resolution fixed at construction, defaulting to 1 only in the
 * field initializer. It keeps just the last conflicting item so getRenamedTargetPath can name a
 * copy of it.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;

/**
 * This class provides a preset (hard coded) conflict resolution
 * strategy.
 */
public class PresetConflictResolutionProvider implements IConflictResolutionProvider {
	
	private int resolution = 1;
	
	private ISupportedBaseItem conflict_file = null;
	
	public PresetConflictResolutionProvider(int resolution) {
		
		this.resolution = resolution;
	}
	
	@Override
	public void resolveConflict(ISupportedBaseItem file_in_conflict) {
		
		conflict_file = file_in_conflict;
	}
	
	@Override
	public int getChosenResolution() {
		
		return resolution;
	}
	
	/**
	 * Needs resolveConflict to have been called first, since conflict_file starts null. It sets
	 * the filter on the path object the item returns and returns that same object.
	 */
	@Override
	public ConnectionPath getRenamedTargetPath() {
		
		String name = BrowseAreaComposite.getUniqueNameForCopyOfFile(conflict_file, false);
		ConnectionPath unique_starting_path = conflict_file.getConnectionPath();
		unique_starting_path.setFilter(name);
		return unique_starting_path;
	}
}
