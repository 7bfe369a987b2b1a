/*
 * Rebuilds a source file's lines after applying automatic migration fixes, and reports which
 * markers were fixed, left unfixed or skipped. getRepairedContent pairs each marker with its
 * resolution through getSortedResolutions, which sorts the pairs and removes fixes that overlap a
 * kept fix or start on the line where the last kept fix ends. It then walks the original lines
 * once, copying untouched lines and putting in repaired ones in sorted order. Optional preferences
 * add commented-out copies of the replaced originals (with any HLASM continuation lines) and an
 * auto-comment built from a template whose &RULEID, &APARNUM and &SHORTID placeholders come from
 * the marker. isIgnored separately checks a marker against mask markers on the same file.
 */
package com.ibm.tpf.ztpf.migration.util;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;
import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTBuildingParser;
import com.ibm.tpf.ztpf.migration.results.IMigrationResolution;
import com.ibm.tpf.ztpf.migration.results.RepairedLinesResult;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
* This class provides utility functions for the TPF Migration Analyzers.
* 
* <p>
* 
* Provided functions include: <ol>
* <li> Acquiring automatically corrected file contents
* </ol>
*
**/
public class TPFMigrationResultsUtility
{
    /**
     * Placeholder in the base auto-comment template; getResolvedBaseComment replaces it with the
     * marker's "id" attribute.
     */
    public static final String RULEIDVARIABLE = "&RULEID"; //$NON-NLS-1$
    /**
     * Placeholder that getResolvedBaseComment replaces with getAPARNumber's result, which is empty
     * unless the id starts with two letters followed by five digits.
     */
    public static final String APARNUMBER = "&APARNUM"; //$NON-NLS-1$
    /**
     * Placeholder replaced by the marker id without its last character when the id is longer than
     * two characters, for example "ABC1" becomes "ABC".
     */
    public static final String SHORT_RULE_ID_VARIABLE = "&SHORTID"; //$NON-NLS-1$
    public static final String S_LINE_SEPARATOR = "\n"; //$NON-NLS-1$
    /**
     * One-based column whose non-blank character marks an HLASM line as continued; isContinuedLine
     * reads string index 71.
     */
    public static final int ASSEMBLER_CONTINUATION_COLUMN = 72;
    
	/**
	 * This function will return the auto corrected file contents.  The marker 
	 * results which can be corrected are used to determine the new file contents.
	 * @param allLines - the file contents prior to auto correction
	 * @param sameFileResults - the marker results for the file
	 * @param writeToConsole - if true, write the fix messages to the console
	 * @param fixPotential - if true, fix potential results
	 * @return the results of automatically correcting all of the MigrationMarkers.
	 */
	public static AutoCorrectMigrationProblemsResult getRepairedContent(String allLines[], 
			                                                            IMarker sameFileResults[],
			                                                            boolean writeToConsole,
			                                                            boolean fixPotential)
	{
		// A null marker array gives a result sized for zero problems.
		int size = 0;
		if (sameFileResults != null)
		{
			size = sameFileResults.length;
		}
		AutoCorrectMigrationProblemsResult correctionResult = new AutoCorrectMigrationProblemsResult(size);
		boolean keepOriginals = getKeepOriginalLinesSetting();
		String autoCommentBase = PropertyAndPreferenceAccessor.getBaseAutoComment();
		// A null marker array is sorted as an empty one, so the loop below does nothing and every
		// original line is copied by the tail loop.
		SortResult sortedResults = getSortedResolutions(sameFileResults != null ? sameFileResults : new IMarker[0]);
		MarkerResolutionPair lineResults[] = sortedResults.lineSortedResults;
		Vector repairedLines = new Vector();
		// Zero-based index of the next original line not yet written; it only moves forward, so
		// lineResults must stay in fix-line order or lines would be lost or repeated.
		int allLinesIndex = 0;
		for (int i = 0; i < lineResults.length; ++i)
		{
			IMigrationResolution resolution = lineResults[i].getResolution();
			if (resolution != null)
			{
			    // Markers without an "isDefinite" attribute count as definite, so they are fixed
			    // even when fixPotential is false.
			    boolean isMarkerPotential = !lineResults[i].getMarker().getAttribute("isDefinite",true); //$NON-NLS-1$
			    if (fixPotential || !isMarkerPotential)
			    {
    				// The fix start line is one-based, so originals are copied until allLinesIndex
    				// reaches start minus one; for example, a start line of 5 copies indexes 0 to
    				// 3 and leaves allLinesIndex at 4.
    				int nextLineToRepair = resolution.getFixLocation(lineResults[i].getMarker()).getStartLineNumber();
    				while (nextLineToRepair > (allLinesIndex + 1))
    				{
    					repairedLines.addElement(allLines[allLinesIndex++]); 
    				}
    				// relativeEndToStartLine counts the extra lines below the start line, so a
    				// missing attribute or 0 means a one-line fix; the lines taken here are
    				// consumed and are not copied again by the tail loop.
    				int lineToRepairSize = lineResults[i].getMarker().getAttribute("relativeEndToStartLine",0) + 1; //$NON-NLS-1$
    				String linesToRepair[] = new String[lineToRepairSize];
    				int linesToRepairIndex = 0;
    				for (int j = 1; j <= lineToRepairSize; ++j)
    				{
    					linesToRepair[linesToRepairIndex++] = allLines[allLinesIndex++];
    				}
    				RepairedLinesResult fixResult = resolution.getRepairedLines(linesToRepair, lineResults[i].getMarker());
    				// Starts as the untouched originals, so a marker whose repair is invalid still
    				// writes its lines back exactly once.
    				String[] fixedText = linesToRepair;
    				if ((fixResult != null) && fixResult.isValidRepair())
    				{
    					if (writeToConsole)
    					{
    						SystemMessage output = fixResult.getOutputMessage();
    						((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).writeMsg(output);
    					}
    					fixedText = fixResult.getRepairedLines();
    					correctionResult.addFixedProblem(lineResults[i].getMarker());
    				}
    				else
    				{
    					correctionResult.addUnFixableProblem(lineResults[i].getMarker());
    				}
    				// The commented originals are written before the replacement text, and are
    				// skipped when the fix reports that it preserved the original text.
    				if (keepOriginals && fixResult != null && !fixResult.isOriginalTextPreserved())
    				{
    					String languageType = TPFMigrationMarkersUtility.getLanguageType(lineResults[i].getMarker());
    					// allLinesIndex already points past the repaired span, so HLASM
    					// continuation lines after it are read here only for commenting; the index
    					// is not advanced, and those lines are still copied later as ordinary
    					// lines.
    					String[] linesWithContinuations = addContinuationLines(languageType, linesToRepair, allLines, allLinesIndex);
    					String commentedOriginals[] = getCommentedOriginalLines(languageType, linesWithContinuations, 
    							RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(lineResults[i].getMarker()).getFilter());
    					for (int k = 0; k < commentedOriginals.length; ++k)
    					{
    						repairedLines.addElement(commentedOriginals[k]);
    					}
    				}
    				// The auto-comment is applied whenever a base comment is configured, even when
    				// fixedText still holds the unrepaired originals.
    				if (autoCommentBase != null)
    				{
    				    String resolvedBase = getResolvedBaseComment(autoCommentBase, lineResults[i].getMarker());
    				    fixedText = getAutoCommentedLines(fixedText, 
    				    		RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(lineResults[i].getMarker()).getFilter(), 
    				    		resolvedBase);
    				}
    				for (int k = 0; k < fixedText.length; ++k)
    				{
    					repairedLines.addElement(fixedText[k]);
    				}
			    }
			    else
			    {
			        // A potential marker with fixPotential off consumes no lines, so its lines
			        // flow through unchanged to a later copy step.
			        correctionResult.addUnFixedPotentialProblem(lineResults[i].getMarker());
			    }
			}
			else
			{
				// A marker without a resolution consumes no lines either; its text is copied
				// unchanged.
				correctionResult.addUnFixableProblem(lineResults[i].getMarker());
			}
		}
		// Markers dropped for overlapping and those dropped for sharing a line are both reported
		// as overlap problems, and their lines were left untouched.
		for (int i = 0; i < sortedResults.overlappingResults.length; ++i)
		{
			correctionResult.addUnFixableOverlapProblem(sortedResults.overlappingResults[i].getMarker());
		}
		for (int i = 0; i < sortedResults.sameLineEliminatedResults.length; ++i)
		{
			correctionResult.addUnFixableOverlapProblem(sortedResults.sameLineEliminatedResults[i].getMarker());
		}
		// Copies every original line after the last repaired span; with no fixes at all this
		// copies the whole file.
		while (allLinesIndex < allLines.length)
		{
			repairedLines.addElement(allLines[allLinesIndex++]);
		}
		// The Vector holds only Strings, so the typed array conversion succeeds.
		correctionResult.setRepairedFileContents((String[])repairedLines.toArray(new String[repairedLines.size()]));
		return correctionResult;
	}
	
	
	/*
	 * Add any required continuation lines to the lines that will be commented out.
	 * 
	 * @param languageType
	 * @param linesToComment
	 * @param allLines
	 * @param allLinesIndex
	 * @return
	 */
	private static String[] addContinuationLines(String languageType, String[] linesToComment, 
			String[] allLines, int allLinesIndex) 
	{
	    // The input array itself is returned unless the language is HLASM and the last line of the
	    // span is continued.
	    String[] expandedLinesToComment = linesToComment;
	    if (languageType != null && languageType.compareTo("HLASM") == 0 //$NON-NLS-1$
	    		&& linesToComment != null)
	    {
	        String lastLine = linesToComment[linesToComment.length - 1];
	        int nextAdditionalIndex = allLinesIndex;
	        if (allLines != null)
	        {
    	        Vector additionalLines = new Vector();
    	        // Each pulled-in line becomes the new last line and is checked again, so a
    	        // statement over three physical lines adds two lines; the loop stops at end of
    	        // file.
    	        while (nextAdditionalIndex < allLines.length && isContinuedLine(lastLine))
    	        {
    	            lastLine = allLines[nextAdditionalIndex++];
    	            additionalLines.addElement(lastLine);
    	        }
    	        if (additionalLines.size() > 0)
    	        {
    	            expandedLinesToComment = new String[linesToComment.length + additionalLines.size()];
    	            int additionalIndex = 0;
    	            for (int i = 0; i < linesToComment.length; ++i)
    	            {
    	                expandedLinesToComment[additionalIndex++] = linesToComment[i];
    	            }
    	            for (int i = 0; i < additionalLines.size(); ++i)
    	            {
    	                expandedLinesToComment[additionalIndex++] = (String)additionalLines.elementAt(i);
    	            }
    	            return expandedLinesToComment;
    	        }
	        }
	    }
	    return expandedLinesToComment;
    }


    /**
     * Works in two passes over the sorted pairs. The first pass moves fixes that overlap the last
     * kept fix into the overlapped list. The second pass, run on the survivors, moves fixes that
     * start on the end line of the last kept fix into the eliminated list. Pairs without a
     * resolution are kept in both passes and never become the comparison point.
     */
    private static SortResult getSortedResolutions(IMarker[] sameFileResults)
	{
	    SortResult sortResult = new SortResult();
	    MarkerResolutionPair pairs[] = new MarkerResolutionPair[sameFileResults.length];
	    for (int i = 0; i < sameFileResults.length; ++i)
	    {
	        IMigrationResolution resolution = TPFMigrationMarkersUtility.getMarkerResolution(sameFileResults[i]);
	        MarkerResolutionPair nextPair = new MarkerResolutionPair(sameFileResults[i]);
	        nextPair.setResoultion(resolution);
	        pairs[i] = nextPair;
	    }
	    // FixLineNumberComparator orders the pairs, and that order is the file walk order
	    // getRepairedContent relies on.
	    Arrays.sort(pairs, new FixLineNumberComparator());
	    MarkerResolutionPair[] validPairs = pairs;
	    MarkerResolutionPair[] overlappedPairs = new MarkerResolutionPair[0];
	    // With zero or one pair nothing can overlap, so the sorted array is used as is.
	    if (pairs.length > 1)
	    {
	        Vector overlappedResults = new Vector();
	        Vector validResults = new Vector();
	        validResults.addElement(pairs[0]);
	        MarkerResolutionPair lastValid = pairs[0];
	        for (int i = 1; i < pairs.length; ++i)
	        {
	            MarkerResolutionPair next = pairs[i];
	            if (next.getResolution() == null)
	            {
	                validResults.addElement(next);
	            }
	            else if (fixesOverlap(lastValid, next))
	            {
	                overlappedResults.addElement(next);
	            }
	            else
	            {
	                validResults.addElement(next);
	                lastValid = next;
	            }
	        }
	        // The arrays are rebuilt only when something was moved out; otherwise validPairs stays
	        // the sorted array.
	        if (overlappedResults.size() > 0)
	        {
		        validPairs = new MarkerResolutionPair[validResults.size()];
		        validPairs = (MarkerResolutionPair[]) validResults.toArray(validPairs);
		        overlappedPairs = new MarkerResolutionPair[overlappedResults.size()];
		        overlappedPairs = (MarkerResolutionPair[]) overlappedResults.toArray(overlappedPairs);
	        }
	    }
	    
	    Vector nonSameLineResults = new Vector();
	    Vector sameLineResults = new Vector();
	    
	    for (int i = 0; i < validPairs.length; ++i)
	    {
	        MarkerResolutionPair pair = validPairs[i];
	    }
	    
	    MarkerResolutionPair lineEliminatedPairs[] = new MarkerResolutionPair[0];
	    if (validPairs.length > 1)
	    {
            Vector eliminatedResults = new Vector();
            Vector validResults = new Vector();
            validResults.addElement(validPairs[0]);
            MarkerResolutionPair lastValid = validPairs[0];
            for (int i = 1; i < validPairs.length; ++i)
            {
                MarkerResolutionPair next = validPairs[i];
                if (next.getResolution() == null)
                {
                    validResults.addElement(next);
                }
                else if (isSameLine(lastValid, next))
                {
                    eliminatedResults.addElement(next);
                }
                else
                {
                    validResults.addElement(next);
                    lastValid = next;
                }
            }
            if (eliminatedResults.size() > 0)
            {
            	validPairs = new MarkerResolutionPair[validResults.size()];
            	validPairs = (MarkerResolutionPair[]) validResults.toArray(validPairs);
            	lineEliminatedPairs = new MarkerResolutionPair[eliminatedResults.size()];
            	lineEliminatedPairs = (MarkerResolutionPair[]) eliminatedResults.toArray(lineEliminatedPairs);
            }
	    }
	    // overlappingResults and sameLineEliminatedResults are empty arrays, never null, so the
	    // report loops in getRepairedContent can run without checks.
	    sortResult.overlappingResults = overlappedPairs;
	    sortResult.lineSortedResults = validPairs;
	    sortResult.sameLineEliminatedResults = lineEliminatedPairs;
	    return sortResult;
	}
	
	
	/**
	 * True only when both pairs have resolutions and the first fix's end line equals the second
	 * fix's start line; a fix starting one line later does not count.
	 */
	private static boolean isSameLine(MarkerResolutionPair first, MarkerResolutionPair second)
	{
	    boolean same = false;
	    if (first != null && second != null)
	    {
	        IMigrationResolution firstResolution = first.getResolution();
	        IMigrationResolution secondResolution = second.getResolution();
	        if (firstResolution != null && secondResolution != null)
	        {
	            int firstEndLine = firstResolution.getFixLocation(first.getMarker()).getEndLineNumber();
	            int secondStartLine = secondResolution.getFixLocation(second.getMarker()).getStartLineNumber();
	            if (firstEndLine == secondStartLine)
	            {
	                same = true;
	            }
	        }
	    }
	    return same;
	}
	
	
	/**
	 * Splits sorted pairs into runs in which each pair starts on the line where the previous pair
	 * of the run ends; for example, fixes ending on 4, then starting on 4 and ending on 6, then
	 * starting on 6 form one group, and a fix starting on 9 opens a new group. A pair without a
	 * resolution ends the current group and also starts a new one.
	 */
	private static MarkerResolutionPair[][] getSameLineGroupedResults(MarkerResolutionPair validSortedPairs[])
	{
		Vector lineGroups = new Vector();
		for (int i = 0; validSortedPairs != null && i < validSortedPairs.length; ++i)
		{
			MarkerResolutionPair nextPair = validSortedPairs[i];
			if (lineGroups.isEmpty())
			{
				Vector nextGroup = new Vector();
				nextGroup.add(nextPair);
				lineGroups.addElement(nextGroup);
			}
			else
			{
				Vector lastGroup = (Vector) lineGroups.lastElement();
				MarkerResolutionPair lastPair = (MarkerResolutionPair) lastGroup.lastElement();
				boolean sameLine = false;
				if (lastPair.getResolution() != null)
				{
					int lastLine = lastPair.getResolution().getFixLocation(lastPair.getMarker()).getEndLineNumber();
					if (nextPair.getResolution() != null)
					{
						if (nextPair.getResolution().getFixLocation(nextPair.getMarker()).getStartLineNumber() == lastLine)
						{
							sameLine = true;
						}						
					}
				}
				if (sameLine)
				{
					lastGroup.addElement(nextPair);
				}
				else
				{
					Vector newGroup = new Vector();
					newGroup.addElement(nextPair);
					lineGroups.addElement(newGroup);
				}
			}
		}
		MarkerResolutionPair[][] lineGroupedPairs = new MarkerResolutionPair[lineGroups.size()][];
		for (int i = 0; i < lineGroups.size(); ++i)
		{
			Vector nextLineGroup = (Vector) lineGroups.elementAt(i);
			MarkerResolutionPair nextLineArray[] = new MarkerResolutionPair[nextLineGroup.size()];
			nextLineArray = (MarkerResolutionPair[]) nextLineGroup.toArray(nextLineArray);
			lineGroupedPairs[i] = nextLineArray;
		}
		return lineGroupedPairs;
	}
	
	/**
	 * False when either pair lacks a resolution; otherwise the decision is delegated to
	 * SourceFileRangeLocation.isOverlapped of the first fix location.
	 */
	private static boolean fixesOverlap(MarkerResolutionPair first, MarkerResolutionPair second)
	{
	    boolean overlap = false;
	    if (first != null && second != null && first.getResolution() != null && second.getResolution() != null)
	    {
	        SourceFileRangeLocation firstLocation = first.getResolution().getFixLocation(first.getMarker());
	        SourceFileRangeLocation secondLocation = second.getResolution().getFixLocation(second.getMarker());
	        if (firstLocation.isOverlapped(secondLocation))
	        {
	            overlap = true;
	        }
	    }
	    return overlap;
    }


    /**
     * Returns null when the template or marker is null. Each placeholder is searched once, so only
     * its first occurrence is replaced; for example, "&RULEID fixed" with id "ABC1" becomes "ABC1
     * fixed".
     */
    private static String getResolvedBaseComment(String baseComment, IMarker marker)
	{
		String result = null;
		if (baseComment != null && marker != null)
		{
			StringBuffer resolvedBase = new StringBuffer(baseComment);
			int subStartIndex = resolvedBase.toString().indexOf(RULEIDVARIABLE);
			if (subStartIndex >= 0)
			{
			    String ruleId = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
		        resolvedBase = resolvedBase.replace(subStartIndex, subStartIndex + RULEIDVARIABLE.length(), ruleId);
			}
			// Replace &APARNUM with the APAR number of the rule
	        subStartIndex = resolvedBase.toString().indexOf(APARNUMBER);
	        if (subStartIndex >= 0)
	        {
	            String aparNumber = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
	            aparNumber = getAPARNumber(marker);
                resolvedBase = resolvedBase.replace(subStartIndex, subStartIndex + APARNUMBER.length(), aparNumber);
	        }
	        subStartIndex = resolvedBase.toString().indexOf(SHORT_RULE_ID_VARIABLE);
	        if (subStartIndex >= 0)
	        {
	            String ruleId = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
	            // Ids of two characters or fewer are used whole rather than shortened.
	            if (ruleId.length() > 2)
	            {
	                ruleId = ruleId.substring(0, ruleId.length() - 1);
	            }
                resolvedBase = resolvedBase.replace(subStartIndex, subStartIndex + SHORT_RULE_ID_VARIABLE.length(), ruleId);
	        }
			result = resolvedBase.toString();
		}
		return result;
	}
	
	/**
	 * This method will take a marker and return a substring in the form: XX#####.
	 * The X's can be any alpha characters and the '#' can be any number. The 'X's
	 * are the prefix and the '#' characters the number of the APAR for that 
	 * marker.
	 * 
	 * @param marker The marker to get the APAR# substring from
	 * @return APARNumber The APAR# if it exists or empty string if it doesn't
	 */
	private static String getAPARNumber(IMarker marker)
	{
        String APARNumber = ""; //$NON-NLS-1$
	    if(marker != null)
	    {
	        String ruleId = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
	    
	        // Ids shorter than seven characters give the empty string; for example, "AB12345X"
	        // yields "AB12345", while "A123456" yields "".
	        if(ruleId.length() >= 7)
	        {
	            boolean valid = true;
	            int index = 0;
	            
	            //Check for APAR number
	            for(index = 0; index < 2; index++)
	            {
	                if(!Character.isLetter(ruleId.charAt(index)))
	                {
	                    valid = false;
	                    break;
	                }
	            }
	            
	            // valid is only ever cleared, so a failure in either loop gives the empty result
	            // even though this loop still runs.
	            for(index = 2; index < 7; index++)
	            {
	                if(!Character.isDigit(ruleId.charAt(index)))
	                {
	                    valid = false;
	                    break;
	                }
	            }
	            
	            if(valid)
	            {
	                APARNumber = ruleId.substring(0, 7);
	            }
	            return APARNumber;
	        }
	    }
		return APARNumber;
	}
	
	
	/**
	 * Returns the input unchanged when it is null or empty. For C/C++ each line gets a "//"
	 * prefix; for HLASM each line is turned into a "*" comment line while keeping the text columns
	 * in place.
	 */
	private static String[] getCommentedOriginalLines(String languageType, String[] originalLines, String fileName)
	{
		String[] commentedSection = originalLines;
		if (originalLines != null && originalLines.length > 0)
		{
			commentedSection = new String[originalLines.length];
			// The Java literal "C\\CPP" is the text C\CPP, which must match the language type
			// stored on the marker.
			if (languageType.compareTo("C\\CPP") == 0) //$NON-NLS-1$
			{
				for (int i = 0; i < originalLines.length; ++i)
				{
					String line = originalLines[i];
					commentedSection[i] = new StringBuffer("//").append(line).toString(); //$NON-NLS-1$
				}
			}
			else if (languageType.compareTo("HLASM") == 0) //$NON-NLS-1$
			{
				boolean lastLineContinued = false;
				// The temporary view exists only to supply the file's tab setting for expanding
				// and restoring tabs.
				LpexView view = TPFCPPASTBuildingParser.getViewForFilePortion(originalLines);
				view.doCommand("set name " + fileName); //$NON-NLS-1$
				for (int i = 0; i < originalLines.length; ++i)
				{
					String nextCommentedLine = originalLines[i];
					// A line that follows a continued line is a continuation, so it is copied
					// unchanged rather than given its own "*".
					if (lastLineContinued)
					{
						commentedSection[i] = nextCommentedLine;
					}
					else if (originalLines[i].length() > 0)
					{
						char firstChar = originalLines[i].charAt(0);;
						// A line starting with a label gets a "*" prefix, then loses one blank
						// from the first run of two whitespace characters, which puts later
						// columns back in place. For example, "LBL  DS  F" becomes "*LBL  DS  F"
						// and then "*LBL DS  F".
						if (!Character.isWhitespace(firstChar))
						{
							Vector allTabs = AutoCommentProfile.getTabIndexes(originalLines[i]);
							String fixedLine = AutoCommentProfile.expandLineTabs(originalLines[i], view.query("tabs"));
							fixedLine = new StringBuffer("*").append(originalLines[i]).toString(); //$NON-NLS-1$
							nextCommentedLine = fixedLine;
							boolean isLastSpace = false;
							for (int j = 0; j < fixedLine.length(); ++j)
							{
								if (Character.isWhitespace(fixedLine.charAt(j)))
								{
									if (isLastSpace)
									{
										String before = fixedLine.substring(0, j);
										String after = ""; //$NON-NLS-1$
										if (fixedLine.length() > j+1)
										{
											after = fixedLine.substring(j+1);
										}
										nextCommentedLine = new StringBuffer(before).append(after).toString();
										break;
									}
									isLastSpace = true;
								}
								else
								{
									isLastSpace = false;
								}
							}
							
						}
						else
						{
							// A line starting with whitespace keeps its length: tabs are expanded
							// with the view's setting, column 1 is overwritten with "*", and the
							// original tabs are put back.
							Vector allTabs = AutoCommentProfile.getTabIndexes(originalLines[i]);
							String tabExpandedLine = AutoCommentProfile.expandLineTabs(originalLines[i], view.query("tabs"));
							StringBuffer fixedLine = new StringBuffer(tabExpandedLine);
							fixedLine.replace(0, 1, "*"); //$NON-NLS-1$
							nextCommentedLine = AutoCommentProfile.replaceTabs(fixedLine.toString(), allTabs, view.query("tabs"));
						}
						commentedSection[i] = nextCommentedLine;
					}
					else
					{
						// Empty lines become a lone "*" so the commented block stays contiguous.
						commentedSection[i] = "*"; //$NON-NLS-1$
					}
					// Continuation is judged on the commented text, whose column 72 matches the
					// original when the label removal above restored the positions.
					lastLineContinued = isContinuedLine(nextCommentedLine);
				}
			}
		}
		return commentedSection;
	}

	/**
	 * Null lines and lines shorter than 72 characters are never continued; otherwise any
	 * non-whitespace character at index 71 marks a continuation.
	 */
	private static boolean isContinuedLine(String line)
	{
		boolean continued = false;
		if (line != null)
		{
			if (line.length() >= ASSEMBLER_CONTINUATION_COLUMN)
			{
			    char atContinuationColumn = line.charAt(ASSEMBLER_CONTINUATION_COLUMN - 1); // we use 72, but 72 starts from 1, string index starts from 0
			    if (!Character.isWhitespace(atContinuationColumn))
			    {
			    	continued = true;
			    }
			}
		}
		return continued;
	}
	
	/**
	 * Autocomments lines based on user preferences.
	 *
	 * @param linesToComment The lines to comment 
	 * @param fileName The name of this file
	 * @param baseComment The automatic comment
	 * @return The commented out lines
	 */
	private static String[] getAutoCommentedLines(String linesToComment[], String fileName, String baseComment)
	{
		// Loads the lines into an editor view named after the file and turns on auto-commenting
		// with the resolved base comment. It then runs "autoComment Insert" on each one-based line
		// and reads back the same number of lines. Null or empty input is returned unchanged.
		String[] commentedLines = linesToComment;
		
		if(linesToComment != null && linesToComment.length > 0)
		{
		    LpexView view = TPFCPPASTBuildingParser.getViewForFilePortion(linesToComment);
		    view.doCommand("set name " + fileName); //$NON-NLS-1$
		    new AutoCommenter(view);
		    view.doCommand("autoComment on " + baseComment); //$NON-NLS-1$
		    for(int i = 0; i < linesToComment.length; i++)
		    {
		        view.doCommand("locate line " + (i + 1)); //$NON-NLS-1$
		        view.doCommand("autoComment Insert"); //$NON-NLS-1$
		    }
		    
		    commentedLines = new String[linesToComment.length];
		    
		    for(int i = 0; i < linesToComment.length; i++)
		    {
		        // View elements are one-based, so element i + 1 holds input line i.
		        commentedLines[i] = view.elementText(i + 1); 
		    }
		    
		    return commentedLines;
		}
		
		return commentedLines;
	}
	
    /**
     * Retrieves the Keep Original Lines setting for commenting and replacing.
     *
     * @return Keep Original Lines flag
     */
    private static boolean getKeepOriginalLinesSetting()
    {
		// Reads the auto-comment preference checkbox that decides whether getRepairedContent
		// writes commented copies of the replaced lines.
		boolean keepOriginalLines = PropertyAndPreferenceAccessor.isAutoCommentButtonChecked("Keep_Original_Lines_Checkbox"); //$NON-NLS-1$
		return keepOriginalLines; 
    }
    
    /**
     * Returns whether or not this TPF Migration marker was ignored. Both the
     * line number and error ID are checked to determine if this marker was
     * ignored.
     *
     * @param result The marker to check
     * @return true if this marker was ignored, false otherwise
     */
    public static boolean isIgnored(MarkerInformation result)
    {
        // Every mask is checked and the loop does not stop early; a single match is enough to
        // return true.
        boolean masked = false;
        
        IMarker allMasks[] = RemoteActionHelper.getAllMarkersForFile(result.getFile(), "com.ibm.tpf.ztpf.migration.zTPFMigrationMarkerMask"); //$NON-NLS-1$
        
        // Short circuit if no masks found
        if (allMasks == null)
        {
            // When no masks are found at all, the marker is not ignored.
            return masked;
        }
        
        int maskedLine, maskedStartColumn, resultLine, resultStartColumn;
        String maskedID;
        
        for (int i = 0; i < allMasks.length; i++)
        {
            // Masks without a line number default to -1, and masks without an id default to "",
            // which equals only an empty error id.
            maskedLine = allMasks[i].getAttribute("lineNumber", -1); //$NON-NLS-1$
            maskedID = (String)allMasks[i].getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
            resultLine = result.getErrorLocation().getStartLineNumber();
            
            if (resultLine == maskedLine && maskedID.equals(result.getErrorID()))
            {
                // A mask must also match the start column, with a missing attribute treated as
                // column 0, so two errors with the same rule on the same line are masked
                // separately.
                maskedStartColumn = allMasks[i].getAttribute("relativeStartColumn", 0); //$NON-NLS-1$
                resultStartColumn = result.getErrorLocation().getStartColumnNumber();
                
                if (maskedStartColumn == resultStartColumn)
                {
                    // We have a TPFMigrationMarkerMask with same line number, 
                    // rule ID and start column as the TPFMigrationMarker!
                    masked = true;;
                }
            }
        }
        return masked;
    }
}
