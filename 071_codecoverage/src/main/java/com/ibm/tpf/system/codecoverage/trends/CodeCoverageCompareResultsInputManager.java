package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;

import java.util.HashMap;
import java.util.Vector;

/**
 * Manages instances of CodeCoverageCompareResultsInput objects across the code coverage plugin
 */
public class CodeCoverageCompareResultsInputManager
{
	/**
	 * Created eagerly and shared by the whole plugin.
	 */
	private static CodeCoverageCompareResultsInputManager instance = new CodeCoverageCompareResultsInputManager();
	/**
	 * Holds one input per view ID. A later add for the same ID replaces the earlier one. HashMap
	 * needs outside synchronization if more than one thread uses it.
	 */
	private HashMap<String, CodeCoverageCompareResultsInput> inputForViewID = new HashMap<String, CodeCoverageCompareResultsInput>();
	
	/**
	 * Private constructor to prevent other classes from creating instances of this singleton 
	 */
	private CodeCoverageCompareResultsInputManager()
	{
	}
	
	/**
	 * Retrieve the instance of the results manager
	 * @return the singleton instance
	 */
	public static CodeCoverageCompareResultsInputManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Add or change the input for the associated view ID
	 * @param viewID
	 * @param input
	 */
	public void addInputForViewID(String viewID, Vector<CCVSResultsFile> input)
	{
		// Wraps the vector in a new input that merges at once. The vector is held, not copied.
		this.inputForViewID.put(viewID, new CodeCoverageCompareResultsInput(input));
	}
	
	/**
	 * Add or change the input for the associated view ID
	 * @param viewID
	 * @param input
	 */
	public void addInputForViewID(String viewID, CodeCoverageCompareResultsInput input)
	{
		// Stores this very instance, so moves made on it are seen by every later getInputForViewID
		// caller for this ID.
		this.inputForViewID.put(viewID, input);
	}
	
	/**
	 * Fetch the view input associated with the given view ID
	 * @param viewID
	 * @return the input, or null if none is registered
	 */
	public CodeCoverageCompareResultsInput getInputForViewID(String viewID)
	{
		// Null when nothing is registered for the ID.
		return this.inputForViewID.get(viewID);
	}
}
