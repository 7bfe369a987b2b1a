package com.ibm.tpf.ztpf.sourcescan.events.api;

import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * Implementations are told each time a scan runs, and which rules were active in it.
 */
public interface ISourceScanEventListener {
	
	/**
	 * Notifies listeners that a scan was run.
	 * 
	 * @return boolean True upon success, false upon failure
	 */
	public boolean sourceScanInvoked(ISourceScanRule[] activeRules);

}
