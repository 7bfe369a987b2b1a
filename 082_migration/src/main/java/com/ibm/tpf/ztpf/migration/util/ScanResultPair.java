package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/*
 * Simple data structure for Scan results.  This accomodates the fact that we may have scanned
 * some files that did not produce any markers.  We pass
 * this data structure up to the scan actions to handle appropriately.
 */
public class ScanResultPair {
	MarkerInformation[] scanResults;
	/**
	 * May list files that produced no markers, so it can name more files than scanResults covers.
	 */
	ConnectionPath[] filesScanned;

	/**
	 * Keeps the given arrays themselves, so later changes by the caller show through the getters.
	 */
	public ScanResultPair(MarkerInformation[] scanResults, ConnectionPath[] filesScanned) {
		this.scanResults = scanResults;
		this.filesScanned = filesScanned;
	}
	
	public ConnectionPath[] getFilesScanned() {
		return filesScanned;
	}
	public MarkerInformation[] getScanResults() {
		return scanResults;
	}
		
}
