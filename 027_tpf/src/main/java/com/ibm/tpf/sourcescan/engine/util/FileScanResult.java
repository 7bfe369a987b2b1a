package com.ibm.tpf.sourcescan.engine.util;

import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holder for file results from an invocation of execute
 */
public class FileScanResult {
	
	/**
	 * All three fields start null until they are set or appended to, so every getter can return
	 * null.
	 */
	private MarkerInformation[] ruleMatches; // rules that found matches within this file
	private Vector<IAnnotationResult> annotationResults; // annotations found within this file
	private HashMap<String, HashSet<String>> errorsByRule; // key = rule ID, value = set of error messages that occurred during invocation of  getMarkerInformation

	/**
	 * Returns ruleMatches
	 * @return
	 */
	public MarkerInformation[] getMatchedRules() {
		return ruleMatches;
	}

	/**
	 * Sets ruleMatches
	 * @param scanResults
	 */
	public void setMatchedRules(MarkerInformation[] scanResults) {
		// Stores the caller's array reference. appendMatchedRules later replaces it with a new
		// array rather than writing into it.
		ruleMatches = scanResults;
	}

	/**
	 * Sets this annotations
	 * @param decipheredAnnotations
	 */
	public void setAnnotations(Vector<IAnnotationResult> decipheredAnnotations) {
		annotationResults = decipheredAnnotations;
	}

	
	/**
	 * Returns this annotations
	 * @return
	 */
	public Vector<IAnnotationResult> getAnnotations() {
		return annotationResults;
	}
	
	/**
	 * Returns errorsByRule
	 * @return
	 */
	public HashMap<String, HashSet<String>> getErrorsByRule() {
		return errorsByRule;
	}

	/**
	 * Sets this errorsByRule
	 * @param errorsByRule
	 */
	public void setErrorsByRule(HashMap<String, HashSet<String>> errorsByRule) {
		this.errorsByRule = errorsByRule;
	}

	/**
	 * Appends scanResults to this list of ruleMatches arrays and sets it to the combined array.
	 * @param scanResults
	 */
	public void appendMatchedRules(MarkerInformation[] scanResults) {
		// Null or empty input leaves ruleMatches unchanged, so it can stay null.
		if ((scanResults != null) && (scanResults.length > 0)) {
			if (ruleMatches == null) {
				ruleMatches = new MarkerInformation[0];
			}
			// Existing matches come first and new ones after. For example, 3 existing and 2 new
			// give a 5-element array.
			MarkerInformation[] newRuleMatches = new MarkerInformation[ruleMatches.length + scanResults.length];
			System.arraycopy(ruleMatches, 0, newRuleMatches, 0, ruleMatches.length);
			System.arraycopy(scanResults, 0, newRuleMatches, ruleMatches.length, scanResults.length);
			ruleMatches = newRuleMatches;
		}
	}

	/**
	 * Appends annotations to this list of annotations and sets it to the combined vector.
	 * @param decipheredAnnotations
	 */
	public void appendAnnotations(Vector<IAnnotationResult> decipheredAnnotations) {
		if ((decipheredAnnotations != null) && (decipheredAnnotations.size() > 0)) {
			if (annotationResults == null) {
				annotationResults = new Vector<IAnnotationResult>();
			}
			// Adds into the current vector, which may be the one handed to setAnnotations, so that
			// caller's vector grows as well.
			annotationResults.addAll(decipheredAnnotations);
		}		
	}

	/**
	 * Combines this errorsByRule with errorsByRuleNew
	 * @param errorsByRuleNew
	 */
	public void appendErrorsByRule(HashMap<String, HashSet<String>> errorsByRuleNew) {
		if (errorsByRuleNew != null){
			if (errorsByRule == null){
				errorsByRule = new HashMap<String, HashSet<String>>();
			}
			Iterator<String> iter = errorsByRuleNew.keySet().iterator();
			if (iter != null){
				while (iter.hasNext()){
					String key = iter.next();
					if (key != null){
						HashSet<String> curVal = errorsByRuleNew.get(key);
						// Null keys and null value sets are skipped, so neither adds an empty
						// entry for a rule.
						if (curVal == null){
							continue;
						}
						HashSet<String> existingVal = errorsByRule.get(key);
						if (existingVal == null){
							existingVal = new HashSet<String>();
						}
						// An existing set is extended in place, so a map given to setErrorsByRule
						// sees the added messages too.
						existingVal.addAll(curVal);
						errorsByRule.put(key, existingVal);
					}
				}
			}
		}
		
	}

}
