package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.engine.util.IterationResult;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * This class is the result of autocorreting a collection of problems.
 *
 */
public class AutoCorrectMigrationProblemsResult 
{

	/**
	 * The contents of the file that have been repaired.  If this is
	 * empty then the file contents are the same as the contents
	 * on the side of the repairable file.
	 */
	private String[] repairedFileContents;
	/**
	 * An array of all of the problems that could not be
	 * fixed by the client/caller who has this result.  Naturally
	 * this could be zero (all fixed) or for autocorrect
	 * this could be nonzero (all or none of the problems are
	 * corrected).
	 */
	private IMarker[] unfixedProblems = new IMarker[0];
	/**
	 * An array of all of the problems that could not be
	 * fixed because the problems share an overlapping region.
	 * If the problems were not associated as overlapping 
	 * then those problems that remain in this array were
	 * encountered during the iteration process.
	 */
	private IMarker[] unfixedOverlappedProblems = new IMarker[0];
	
	/**
	 * attempts represents the total number of problems that were
	 * attempted (successful, unsuccessful, skipped) to 
	 * fix in the file.
	 */
	private int attempts = 0;
	
	/**
	 * This is a collection of all of the autocorrectable problems
	 * that were fixed at all.
	 */
	private IMarker[] fixedProblems = new IMarker[0];
	
	/**
	 * An array of all potential problems that were not fixed.
	 */
	private IMarker[] unfixedPotentialProblems = new IMarker[0];
	
	/**
	 * An array of all iteration results in the order that 
	 * the iterations were performed.
	 */
	private IterationResult[] iterationResults = new IterationResult[0];
	
	/**
	 * This array holds, for each original (one-based) line number,
	 * the line number it has been shifted to.
	 */
	private int[] shiftedLines = null;
	
	/**
	 * These are the problems that were fixable but could not be fixed due to a bad
	 * location.  These problems can't fix to the location or the only fix will 
	 * result in a location collision.
	 */
	private Vector<MarkerResolutionPair> badLocationProblems = new Vector<MarkerResolutionPair>();
	
	/**
	 * This constructor leaves shiftedLines null. setShiftedLineNumber, getShiftedLineNumber and
	 * reShiftLineNumbers all read its length, so results that track line shifts must use the
	 * two-argument constructor.
	 */
	public AutoCorrectMigrationProblemsResult (int problemsBeingAttempted)
	{
		
		//this nubmer is all of the problems counted elsewhere
		this.attempts = problemsBeingAttempted;
	}
	
	public AutoCorrectMigrationProblemsResult (int problemsBeingAttempted, int lineCount)
	{
		
		//this number is all of the problems counted elsewhere.
		this.attempts = problemsBeingAttempted;
		// The mapping starts as identity, with index i holding line i + 1. For example, a line
		// count of 3 gives {1, 2, 3}.
		this.shiftedLines = new int[lineCount];
		for (int i = 0; i < this.shiftedLines.length; i++)
		{
			this.shiftedLines[i] = (i + 1);
		}
	}
	
	public String[] getRepairedFileContents ()
	{
		// Null until setRepairedFileContents is called. The stored array itself is returned, not a
		// copy.
		return repairedFileContents;
	}

	public void setRepairedFileContents (String[] strings)
	{
		repairedFileContents = strings;
	}
	
	public void addUnFixableProblem (IMarker cantFixMarker)
	{
		// Null markers are skipped. Each add copies the array into one a slot larger, keeping
		// insertion order.
		if (cantFixMarker != null)
		{
			int oldSize = this.unfixedProblems.length;
			
			IMarker[] newUnfixedProblems = new IMarker[oldSize + 1];
			for (int i = 0; i < oldSize; i++)
			{
				newUnfixedProblems[i] = this.unfixedProblems[i];
			}
			newUnfixedProblems[oldSize] = cantFixMarker;
			
			this.unfixedProblems = newUnfixedProblems;
		}
	}
	
	/**
	 * Append to the fixed problems array a marker.
	 * @param fixedMarker
	 */
	public void addFixedProblem (IMarker fixedMarker)
	{
		if (fixedMarker != null)
		{
			int oldSize = this.fixedProblems.length;
			
			// Insertion order matters here: the backup summary reads the first and last entries as
			// the first and last changed lines.
			IMarker[] newFixedProblems = new IMarker[oldSize + 1];
			for (int i = 0; i < oldSize; i++)
			{
				newFixedProblems[i] = this.fixedProblems[i];
			}
			newFixedProblems[oldSize] = fixedMarker;
			
			this.fixedProblems = newFixedProblems;
		}
	}
	
	public void addUnFixableOverlapProblem (IMarker cantFixMarker)
	{
		if (cantFixMarker != null)
		{
			int oldSize = this.unfixedOverlappedProblems.length;
			
			IMarker[] newUnfixedProblems = new IMarker[oldSize + 1];
			for (int i = 0; i < oldSize; i++)
			{
				newUnfixedProblems[i] = this.unfixedOverlappedProblems[i];
			}
			newUnfixedProblems[oldSize] = cantFixMarker;
			
			this.unfixedOverlappedProblems = newUnfixedProblems;
		}
	}
	
	public void addUnFixedPotentialProblem (IMarker cantFixMarker)
	{
		if (cantFixMarker != null)
		{
			int oldSize = this.unfixedPotentialProblems.length;
			
			IMarker[] newUnfixedProblems = new IMarker[oldSize + 1];
			for (int i = 0; i < oldSize; i++)
			{
				newUnfixedProblems[i] = this.unfixedPotentialProblems[i];
			}
			newUnfixedProblems[oldSize] = cantFixMarker;
			
			this.unfixedPotentialProblems = newUnfixedProblems;
		}
	}
	
	public void addBadLocationUnFixedProblem (MarkerResolutionPair badFixLocationMarker)
	{
		if (badFixLocationMarker != null)
		{
			// Null pairs are skipped, as in the array appenders.
			this.badLocationProblems.addElement(badFixLocationMarker);
		}
	}
	
	public IMarker[] getNonRepairableProblems ()
	{
		// The array returned is the field itself, so changes made by a caller are seen by this
		// result.
		return this.unfixedProblems;
	}

	public IMarker[] getNonRepairableOverlappedProblems ()
	{
		return this.unfixedOverlappedProblems;
	}
	
	public IMarker[] getNonRepairedPotentialProblems ()
	{
		return this.unfixedPotentialProblems;
	}

	public int getNumberOfFixesAttempted()
	{
		return this.attempts;
	}

	/**
	 * @return the badLocationProblems
	 */
	public Vector<MarkerResolutionPair> getBadLocationProblems ()
	{
		return badLocationProblems;
	}	

	/**
	 * @return the fixedProblems
	 */
	public IMarker[] getFixedMarkers() {
		return fixedProblems;
	}
	
	/**
	 * This will append the additional unfixed problems to 
	 * this objects collection of unfixed problems.  This is
	 * to be used when two results are appended to one another
	 * or to help create a final result of an interative packing.
	 * This will overwrite the unfixed problem collection with
	 * a new array that contains the addditional unfixed problems.
	 * 
	 * @param additionalUnfixedProblems may be null.  If the parm
	 * 	is null then the unfixed problems of this cannot be changed.
	 */
	public void addUnfixedProblems (IMarker[] additionalUnfixedProblems)
	{
		int thisSize = this.unfixedProblems.length;
		
		// A null argument counts as empty. Existing entries come first, followed by the new ones
		// in their given order.
		int otherSize = additionalUnfixedProblems == null ? 0 : additionalUnfixedProblems.length;
		
		IMarker[] newUnfixedProblems = new IMarker[thisSize + otherSize];
		
		//append all of the problems from our list to the newly growing list.
		int newCount = 0;
		for (int i = 0; i < thisSize; i++)
		{
			newUnfixedProblems[newCount++] = this.unfixedProblems[i];
		}
		
		//take this collection as a whole and append it to the new list
		for (int i = 0; i < otherSize; i++)
		{
			newUnfixedProblems[newCount++] = additionalUnfixedProblems[i];
		}
		//set the unfixed problems member variable to be the conjoined list value.
		this.unfixedProblems = newUnfixedProblems;
	}
	
	/**
	 * This will append all of the additional overlapped problems into this 
	 * result's unfixed overlapped problems.
	 * @param additionalUnfixedProblems
	 */
	public void addUnfixedOverlappedProblems (IMarker[] additionalUnfixedProblems)
	{
		int thisSize = this.unfixedOverlappedProblems.length;
		
		int otherSize = additionalUnfixedProblems == null ? 0 : additionalUnfixedProblems.length;
		
		IMarker[] newUnfixedProblems = new IMarker[thisSize + otherSize];
		
		//append all of the problems from our list to the newly growing list.
		int newCount = 0;
		for (int i = 0; i < thisSize; i++)
		{
			newUnfixedProblems[newCount++] = this.unfixedOverlappedProblems[i];
		}
		
		//take this collection as a whole and append it to the new list
		for (int i = 0; i < otherSize; i++)
		{
			newUnfixedProblems[newCount++] = additionalUnfixedProblems[i];
		}
		//set the unfixed problems member variable to be the conjoined list value.
		this.unfixedOverlappedProblems = newUnfixedProblems;		
	}
	
	/**
	 * This will append all of the additional unfixed potential problems into this result objects existing potential problems array
	 * @param additionalUnfixedPotentialProblems
	 */
	public void addUnfixedPotentialProblems (IMarker[] additionalUnfixedPotentialProblems)
	{
		int thisSize = this.unfixedPotentialProblems.length;
		int otherSize = additionalUnfixedPotentialProblems == null ? 0 : additionalUnfixedPotentialProblems.length;
		
		IMarker[] newUnfixedProblems = new IMarker[thisSize + otherSize];
		
		//append all of the problems from our list to the newly growing list.
		int newCount = 0;
		for (int i = 0; i < thisSize; i++)
		{
			newUnfixedProblems[newCount++] = this.unfixedPotentialProblems[i];
		}
		
		//take this collection as a whole and append it to the new list
		for (int i = 0; i < otherSize; i++)
		{
			newUnfixedProblems[newCount++] = additionalUnfixedPotentialProblems[i];
		}
		//set the unfixed problems member variable to be the conjoined list value.
		this.unfixedPotentialProblems = newUnfixedProblems;
	}
	
	/**
	 * This will append all of the additional fixed problems into this 
	 * result's fixed problems.
	 * @param additionalFixedProblems
	 */
	public void addFixedProblems (IMarker[] additionalFixedProblems)
	{
		int thisSize = this.fixedProblems.length;
		
		int otherSize = additionalFixedProblems == null ? 0 : additionalFixedProblems.length;
		
		IMarker[] newFixedProblems = new IMarker[thisSize + otherSize];
		
		//append all of the problems from our list to the newly growing list.
		int newCount = 0;
		for (int i = 0; i < thisSize; i++)
		{
			newFixedProblems[newCount++] = this.fixedProblems[i];
		}
		
		//take this collection as a whole and append it to the new list
		for (int i = 0; i < otherSize; i++)
		{
			newFixedProblems[newCount++] = additionalFixedProblems[i];
		}
		//set the fixed problems member variable to be the conjoined list value.
		this.fixedProblems = newFixedProblems;		
	}
	
	/**
	 * This will append all of the additional bad location problems into this 
	 * result's bad location problems.
	 * @param badLocationProblems
	 */
	public void addBadLocationProblems(Vector<MarkerResolutionPair> badLocationProblems)
	{
		// Unlike the array appenders, this needs a non-null vector; Vector.addAll throws
		// NullPointerException on null.
		this.badLocationProblems.addAll(badLocationProblems);
	}

	/**
	 * @return the fixedErrorCount
	 */
	public int getFixedErrorCount() {
		int count = 0;
		IMarker[] fixed = getFixedMarkers();
		if (fixed != null)
		{
			for (int i = 0; i < fixed.length; i++)
			{
				// Only category 1 is counted. Markers of any other category are ignored here and
				// in getFixedWarningCount.
				int type = TPFMigrationMarkersUtility.getMarkerCategory(fixed[i]);
				// category 1 is an error
				if (type == 1)
				{
					count++;
				}
			}
			return count;
		}
		else
		{
			return count;
		}
	}

	/**
	 * @return the fixedWarningCount
	 */
	public int getFixedWarningCount() {
		int count = 0;
		IMarker[] fixed = getFixedMarkers();
		if (fixed != null)
		{
			for (int i = 0; i < fixed.length; i++)
			{
				int type = TPFMigrationMarkersUtility.getMarkerCategory(fixed[i]);
				// category 2 is a warning
				if (type == 2)
				{
					count++;
				}
			}
			return count;
		}
		else
		{
			return count;
		}
	}
	
	public void addIteration (IterationResult iterationResult)
	{
		if (iterationResult != null)
		{
			int oldSize = this.iterationResults.length;
			
			IterationResult[] newIterationResults = new IterationResult[oldSize + 1];
			for (int i = 0; i < oldSize; i++)
			{
				newIterationResults[i] = this.iterationResults[i];
			}
			newIterationResults[oldSize] = iterationResult;
			
			this.iterationResults = newIterationResults;
		}
	}

	/**
	 * This method will set the unfixed overlapped problems to
	 * be equal to the argument.  This kills any existing setting
	 * for the results overlaps.
	 * @param overlappedProblems
	 */
	public void setNonRepairableOverlappedProblems(IMarker[] overlappedProblems)
	{
		// The caller's array is stored as given, so any earlier overlaps are dropped and the array
		// is shared with the caller.
		this.unfixedOverlappedProblems = overlappedProblems;
	}
	
	/**
	 * Append the iteration information to all of the iterations that
	 * already exist.
	 * @param otherIterationResults
	 */
	public void appendIterationInformation(IterationResult[] otherIterationResults)
	{
		int thisSize = this.iterationResults.length;
		
		int otherSize = otherIterationResults == null ? 0 : otherIterationResults.length;
		
		IterationResult[] newIterationResults = new IterationResult[thisSize + otherSize];
		
		//append all of the iterations from our list to the newly growing list.
		int newCount = 0;
		for (int i = 0; i < thisSize; i++)
		{
			newIterationResults[newCount++] = this.iterationResults[i];
		}
		
		//take this collection as a whole and append it to the new list
		for (int i = 0; i < otherSize; i++)
		{
			newIterationResults[newCount++] = otherIterationResults[i];
		}
		//set the iteration results member variable to be the conjoined list value.
		this.iterationResults = newIterationResults;		
		
	}

	/**
	 * @return the iterationResults
	 */
	public IterationResult[] getIterationInformation()
	{
		return iterationResults;
	}

	/**
	 * @param originalLineNumber the original line number that the shifted result
	 * 	will be associated to.
	 * @param shiftedLineNumber the line number of the input file that the 
	 * 	originalLineNumber has become.
	 */
	public void setShiftedLineNumber (int originalLineNumber, int shiftedLineNumber)
	{
		// Line numbers are one-based. Numbers outside 1..line count are ignored without notice.
		if (originalLineNumber > 0 && originalLineNumber <= this.shiftedLines.length)
		{
			this.shiftedLines[originalLineNumber - 1] = shiftedLineNumber;
		}
	}
	
	/**
	 * This method returns the most shifted version of the original line number.
	 * That is if the original line number is the seventh line and the taget code is
	 * being moved to the 500th line the return value from this call should be 500.
	 * This will return -1 if the requested line number does not exist in the file.
	 * @param originalLineNumber this is the original (one-based line number)
	 * 
	 * @return the shifted line number of the input line number
	 */
	public int getShiftedLineNumber (int originalLineNumber)
	{
		int shiftedLineNumber = -1;
		
		// Outside 1..line count, -1 is returned.
		if (originalLineNumber > 0 && originalLineNumber <= this.shiftedLines.length)
		{
			shiftedLineNumber = this.shiftedLines[originalLineNumber - 1];
		}
		
		return shiftedLineNumber;
	}
	
	/**
	 * Go through the firstResult info and re-shift the line numbers.  This is to
	 * reflect an extra layer of shifts and allow us to combine multiple results.
	 * @param secondResult
	 */
	public void reShiftLineNumbers(AutoCorrectMigrationProblemsResult secondResult)
	{
		// This composes two mappings. This result maps each original line to its place after the
		// first pass, and secondResult maps lines of that pass to their place after the second.
		// For example, if line 7 went to 10, and the second result maps 10 to 12, then entry 6
		// becomes 12.
		AutoCorrectMigrationProblemsResult firstResult = this;
		//take each of the lines in the first result and shift them again
		for (int i = 0; i < firstResult.shiftedLines.length; i++)
		{
			int firstShift = firstResult.shiftedLines[i];
			
			int secondShift = firstShift;
			
			// A first-pass line outside the second result's range keeps its first-pass value.
			if ((firstShift - 1) < secondResult.shiftedLines.length && (firstShift - 1) >= 0)
			{
				secondShift = secondResult.shiftedLines[firstShift - 1];
			}
			
			firstResult.shiftedLines[i] = secondShift;
		}
	}
	
}
