package com.ibm.tpf.sourcescan.engine.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Data bean for results of a scan job 
 */
public class ScanResultPair {
	/**
	 * Stores the given arrays and collections as passed; each getter hands back the same object,
	 * so a caller's change to one is seen by every other holder.
	 */
	MarkerInformation[] scanResults;
	ConnectionPath[] filesScanned;
	Vector <IAnnotationResult> allAnnotations;  
	HashMap <String,HashSet<String>> errorsByRule;

	/**
	 * Constructor
	 * @param markerInformation
	 * @param allAnnotations
	 * @param errorsByRule
	 * @param ConnectionPathArray
	 */
	public ScanResultPair(MarkerInformation[] markerInformation, Vector <IAnnotationResult> allAnnotations, 
			              HashMap <String,HashSet<String>> errorsByRule, ConnectionPath[] ConnectionPathArray) {
		scanResults = markerInformation;
		filesScanned = ConnectionPathArray;
		this.allAnnotations = allAnnotations;
		this.errorsByRule = errorsByRule;
	}
	
	/**
	 * @return ConnectionPath[]
	 */
	public ConnectionPath[] getFilesScanned() {
		return filesScanned;
	}

	/**
	 * @return MarkerInformation[]
	 */
	public MarkerInformation[] getScanResults() {
		return scanResults;
	}

	/**
	 * get all annotations found during the scan
	 * @return Vector of IAnnotationResult
	 */
	public Vector <IAnnotationResult> getAllAnnotations() {
		return allAnnotations;
	}

	public HashMap <String,HashSet<String>> getErrorsByRule() {
		return errorsByRule;
	}

	/**
	 * Replaces the whole map reference; the other fields stay as set by the constructor.
	 */
	public void setErrorsByRule(HashMap <String,HashSet<String>> errorsByRule) {
		this.errorsByRule = errorsByRule;
	}
}
