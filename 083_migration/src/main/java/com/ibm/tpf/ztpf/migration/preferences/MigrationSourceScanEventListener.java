package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.ztpf.migration.dialogs.InvalidAllocatorFileDialog;
import com.ibm.tpf.ztpf.sourcescan.events.api.ISourceScanEventListener;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * This class listens for source scan events and acts upon them by calling some behavior.
 */
public class MigrationSourceScanEventListener implements ISourceScanEventListener {

	/**
	 * This is the only method on the migration event listener.  This method performs a
	 * simple task that should always be done before a source scan takes place.
	 * 
	 * @param rulesForExecution - an array of source scan rules which will execute vs. source
	 * @return boolean - true if execution of the rules should proceed, false otherwise
	 * @see com.ibm.tpf.ztpf.sourcescan.events.api.ISourceScanEventListener#sourceScanInvoked(ISourceScanRule[])
	 */
	public boolean sourceScanInvoked(ISourceScanRule[] rulesForExecution) {
		// all we do is determine whether the allocator file exists
		boolean returnCode = InvalidAllocatorFileDialog.validateAllocatorFileExistence(rulesForExecution);
		// Returning false stops the scan. The result rests only on the allocator file check, so a
		// missing allocator file blocks any set of rules passed in.
		return returnCode;
	}
}
