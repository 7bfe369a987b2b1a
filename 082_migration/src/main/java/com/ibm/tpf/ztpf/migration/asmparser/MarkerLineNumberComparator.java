package com.ibm.tpf.ztpf.migration.asmparser;

import java.util.Comparator;

import org.eclipse.core.resources.IMarker;

/**
 * Compares markers by line number and line offset so that they are in the order that they will appear
 * in the source file.
 *
 */
public class MarkerLineNumberComparator implements Comparator 
{
	/**
	 * Accepts IMarker or Integer. An Integer supplies only a start line, with start column -1 and
	 * end column 0.
	 */
	public int compare(Object first, Object second) 
	{
		// A side that lacks a line number of 0 or more, for example a marker without "lineNumber"
		// or an object of another type, sorts first; two such sides compare as equal.
		int compareResult = -99;
		
		int firstStartLineNumber = -1;
		int secondStartLineNumber = -1;
		int firstEndLineRelative = -1;
		int secondEndLineRelative = -1;
		int firstStartColumn = -1;
		int secondStartColumn = -1;
		int firstEndColumn = 0;
		int secondEndColumn = 0;
		
		if (first instanceof IMarker)
		{
			firstStartLineNumber = 
				((IMarker) first).getAttribute
					("lineNumber", -1);
			
			firstEndLineRelative = 
				((IMarker) first).getAttribute
					("relativeEndToStartLine", -1);
			
			firstStartColumn = 
				((IMarker) first).getAttribute
					("relativeStartColumn", -1);
			
			// A missing attribute gives -1 here, while an Integer operand keeps end column 0.
			firstEndColumn = 
				((IMarker) first).getAttribute
					("relativeEndColumn", -1);
		}
		else if (first instanceof Integer)
		{
			firstStartLineNumber = ((Integer) first).intValue();
		}
		
		if (second instanceof IMarker)
		{
			secondStartLineNumber = 
				((IMarker) second).getAttribute
					("lineNumber", -1);
			
			secondEndLineRelative = 
				((IMarker) second).getAttribute
					("relativeEndToStartLine", -1);
			
			secondStartColumn = 
				((IMarker) second).getAttribute
					("relativeStartColumn", -1);
			
			secondEndColumn = 
				((IMarker) second).getAttribute
					("relativeEndColumn", -1);
		}
		else if (second instanceof Integer)
		{
			secondStartLineNumber = ((Integer) second).intValue();
		}
		
		// Order is start line, then start column, then end line relative to start, then end
		// column.
		if (firstStartLineNumber < 0 || secondStartLineNumber < 0)
		{
			compareResult = (firstStartLineNumber < 0) ? ((secondStartLineNumber < 0) ? 0 : -1) : 1;
		}
		else
		{
			if (firstStartLineNumber > secondStartLineNumber)
			{
				compareResult = 1;
			}
			else if (secondStartLineNumber > firstStartLineNumber)
			{
				compareResult = -1;
			}
			else if (firstStartLineNumber == secondStartLineNumber) // check the relative offset
			{ 
				// Example: both markers on line 12 with start columns 4 and 9. The one at column 4
				// sorts first.
				if (firstStartColumn > secondStartColumn)
				{
					compareResult = 1;
				}
				else if (secondStartColumn > firstStartColumn)
				{
					compareResult = -1;
				}
				else if (firstEndLineRelative > secondEndLineRelative)
				{
					compareResult = 1;
				}
				else if (secondEndLineRelative > firstEndLineRelative)
				{
					compareResult = -1;
				}
				else if (firstEndColumn > secondEndColumn)
				{
					compareResult = 1;
				}
				else if (secondEndColumn > firstEndColumn)
				{
					compareResult = -1;
				}
				else
				{
					compareResult = 0;
				}
			}
		}
		
		return compareResult;
	}
}
