package com.ibm.tpf.ztpf.sourcescan.engine.asmparser;

import java.util.Comparator;

import org.eclipse.core.resources.IMarker;

/**
 * Sorts markers based on their line number, column, and end position
 */
public class MarkerLineNumberComparator implements Comparator
{

	/**
	 * Compares the markers based on their line numbers.
	 */
	public int compare(Object marker1, Object marker2)
	{
		// -99 is the initial result; each branch below sets the value that is returned.
		// A marker with a start line below zero sorts before one with a valid start line.
		int compareResult = -99;
		int startLine1 = -1;
		int startLine2 = -1;
		int endLine1 = -1;
		int endLine2 = -1;
		int startColumn1 = -1;
		int startColumn2 = -1;
		int endColumn1 = 0;
		int endColumn2 = 0;
		
		if (marker1 instanceof IMarker)
		{
			startLine1 = ((IMarker) marker1).getAttribute(IMarker.LINE_NUMBER, -1);
			endLine1 = ((IMarker) marker1).getAttribute("relativeEndToStartLine", -1);
			startColumn1 = ((IMarker) marker1).getAttribute("relativeStartColumn", -1);
			endColumn1 = ((IMarker) marker1).getAttribute("relativeEndColumn", -1);
		}
		else if (marker1 instanceof Integer)
		{
			startLine1 = ((Integer)marker1).intValue();
		}
		
		if (marker2 instanceof IMarker)
		{
			startLine2 = ((IMarker) marker2).getAttribute(IMarker.LINE_NUMBER, -1);
			endLine2 = ((IMarker) marker2).getAttribute("relativeEndToStartLine", -1);
			startColumn2 = ((IMarker) marker2).getAttribute("relativeStartColumn", -1);
			endColumn2 = ((IMarker) marker2).getAttribute("relativeEndColumn", -1);
		}
		else if (marker2 instanceof Integer)
		{
			startLine2 = ((Integer)marker2).intValue();
		}
		
		if ((startLine1 < 0) || (startLine2 < 0))
		{
			// Invalid line numbers sort first; two invalid line numbers compare as equal.
			compareResult = (startLine1 < 0) ? ((startLine2 < 0) ? 0 : -1) : 1;
		}
		else if (startLine1 > startLine2)
		{
			compareResult = 1;
		}
		else if (startLine2 > startLine1)
		{
			compareResult = -1;
		}
		//both start on same line, so compare starting columns
		else if (startLine1 == startLine2)
		{
			// Ties on the start line are broken by start column, then relative end line, then end
			// column. The result is 0 only when all four match.
			if (startColumn1 > startColumn2)
			{
				compareResult = 1;
			}
			else if (startColumn2 > startColumn1)
			{
				compareResult = -1;
			}
			//starting columns are the same too, so now compare the ending line
			else if (endLine1 > endLine2)
			{
				compareResult = 1;
			}
			else if (endLine2 > endLine1)
			{
				compareResult = -1;
			}
			//end lines are the same too, so now compare ending columns
			else if (endColumn1 > endColumn2)
			{
				compareResult = 1;
			}
			else if (endColumn2 > endColumn1)
			{
				compareResult = -1;
			}
			else
			{
				compareResult = 0;
			}
		}
		
		return compareResult;
	}

}
