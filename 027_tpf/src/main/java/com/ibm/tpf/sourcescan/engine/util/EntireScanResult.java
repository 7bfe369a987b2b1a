package com.ibm.tpf.sourcescan.engine.util;

import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Contains results from all rules' executions for all files found.
 * Contains convenience methods for parsing through the results.
 */
public class EntireScanResult
{

	// collection of FileScanResults
	private Vector<FileScanResult> fileResults;

	/**
     * Constructor.
     */
	public EntireScanResult()
	{
		// The getter returns this same Vector, so callers that add to it change this result
		// directly.
		fileResults = new Vector<FileScanResult>();
	}

	/**
     * Add a FileScanResult object to the EntireScanResult collection.
     * 
     * @param nextFile
     */
	public void addFileResult(FileScanResult nextFile)
	{
		fileResults.addElement(nextFile);
	}

	/**
     * Get the collection of FileScanResult objects.
     * 
     * @return
     */
	public Vector<FileScanResult> getAllFileResutls()
	{
		return fileResults;
	}

	/**
     * Get all the MarkerInformation objects found in scan results for all files.
     * 
     * @return
     */
	public MarkerInformation[] getAllFileRuleMatches()
	{
		// Starting from an empty array means the method never returns null. Each append builds a
		// new array, so the cost grows with the number of files times their matches.
		MarkerInformation[] allResults = new MarkerInformation[0];
		for (int i = 0; i < fileResults.size(); i++)
		{
			// Null entries passed to addFileResult are skipped here rather than failing the whole
			// collection.
			if (fileResults.elementAt(i) != null)
			{
				FileScanResult nextFile = fileResults.elementAt(i);
				if ((nextFile.getMatchedRules() != null) && (nextFile.getMatchedRules().length > 0))
				{
					allResults = MarkerInformation.appendArrays(allResults, nextFile.getMatchedRules());
				}
			}
		}
		return allResults;
	}

    /**
     * Get a collection of all the annotations in varable FileScanResult objects
     * 
     * @return Vector
     */
	public Vector<IAnnotationResult> getAllFileAnnotations()
	{
		Vector<IAnnotationResult> allAnnoations = new Vector<IAnnotationResult>();
		if (fileResults != null)
		{
			for (int i = 0; i < fileResults.size(); i++)
			{
				if (fileResults.elementAt(i) != null)
				{
					if (fileResults.elementAt(i).getAnnotations() != null)
					{
						// Annotations are added in file order, and duplicates across files are
						// kept.
						allAnnoations.addAll(fileResults.elementAt(i).getAnnotations());
					}
				}
			}	
		}
		return allAnnoations;
	}
	
	/**
	 * Returns a HashMap:  key = rule ID, value = set of error messages that occurred during invocation of getMarkerInformation
	 * @return HashMap
	 */
	public HashMap<String, HashSet<String>> getAllErrorsByRule(){
		HashMap<String, HashSet<String>> ret = new HashMap<String, HashSet<String>>();
		
		if (fileResults != null)
		{
			for (int i = 0; i < fileResults.size(); i++)
			{
				if (fileResults.get(i) != null){
					HashMap<String, HashSet<String>> curErrors = fileResults.get(i).getErrorsByRule();
					if (curErrors != null && curErrors.keySet() != null){
						for (String key: curErrors.keySet()){
							HashSet<String> errorsForRule = curErrors.get(key);
							if (errorsForRule != null){
								
								// Merges by rule ID. A rule reported in several files ends up with
								// the union of their messages, and a message repeated across files
								// is stored once.
								HashSet<String> alreadyThere = ret.get(key);
								if (alreadyThere == null){
									alreadyThere = new HashSet<String>();
								}
								for (String vals: errorsForRule){
									alreadyThere.add(vals);
								}
								
								// The put only matters when the set was just created; for an
								// existing set it rewrites the same reference.
								ret.put(key, alreadyThere);
							}
						}
					}
				}					
			}			
		}
		
		return ret;
	}

	/**
	 * Retrieves a hashSet containing all error messages produced when getMarkerInformation was invoked for ruleID 
	 * @param ruleID
	 * @return
	 */
	public HashSet<String> getAllErrorsForRule(String ruleID){
		// Always returns a set, which is empty when ruleID is null or no file reports errors for
		// it.
		HashSet<String> ret = new HashSet<String>();
		
		if (ruleID != null && fileResults != null){
			for (int i = 0; i < fileResults.size(); i++)
			{
				if (fileResults.get(i) != null){
					HashMap<String, HashSet<String>> curErrors = fileResults.get(i).getErrorsByRule();
					if (curErrors != null && curErrors.containsKey(ruleID)){
						HashSet<String> errorsForRuleID = curErrors.get(ruleID);
						for (String err : errorsForRuleID){
							ret.add(err);
						}
					}
				}					
			}
		}
		
		return ret;
		
	}

}
