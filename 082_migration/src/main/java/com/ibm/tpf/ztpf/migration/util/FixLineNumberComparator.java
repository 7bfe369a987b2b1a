package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.ztpf.migration.results.IMigrationResolution;

import java.util.Comparator;

/**
 * This class is used to do all comparisons of lines within files so that they
 * will be fixed in an order that garentees that the line numbers will remain
 * the same.
 */
public class FixLineNumberComparator implements Comparator{

	/*
	 * This is a 1 on an > return, a -1 on a < or a 0 on if they're the same.  
	 */
	public int compare(Object first, Object second) {
		// -99 is only an initial value; every case below sets the result. A resolvable item with a
		// negative start line sorts before one with a non-negative start line.
		int compareResult = -99;
		int firstStartLineNumber = -1;
		int secondStartLineNumber = -1;
		int firstEndLineRelative = -1;
		int secondEndLineRelative = -1;
		int firstStartColumn = -1;
		int secondStartColumn = -1;
		int firstEndColumn = 0;
		int secondEndColumn = 0;
		boolean firstUnresolvable = true;
		boolean secondUnresolvable = true;
		// Anything that is not a MarkerResolutionPair, or a pair with a null resolution, counts as
		// unresolvable and sorts before every resolvable item.
		if (first instanceof MarkerResolutionPair) {
			MarkerResolutionPair pair = (MarkerResolutionPair)first;
			IMigrationResolution resolution = pair.getResolution();
			if (resolution != null) {
				firstStartLineNumber = resolution.getFixLocation(pair.getMarker()).getStartLineNumber();
				firstEndLineRelative = resolution.getFixLocation(pair.getMarker()).getEndLineNumber();
				firstStartColumn = resolution.getFixLocation(pair.getMarker()).getStartColumnNumber();
				firstEndColumn = resolution.getFixLocation(pair.getMarker()).getEndColumnNumber();
				firstUnresolvable = false;
			}			
		}
		if (second instanceof MarkerResolutionPair) {
			MarkerResolutionPair pair = (MarkerResolutionPair)second;
			IMigrationResolution resolution = pair.getResolution();
			if (resolution != null) {
				secondStartLineNumber = resolution.getFixLocation(pair.getMarker()).getStartLineNumber();
				secondEndLineRelative = resolution.getFixLocation(pair.getMarker()).getEndLineNumber();
				secondStartColumn = resolution.getFixLocation(pair.getMarker()).getStartColumnNumber();
				secondEndColumn = resolution.getFixLocation(pair.getMarker()).getEndColumnNumber();
				secondUnresolvable = false;
			}			
		}
		// Resolvable items are ordered by start line, then start column, then end line, then end
		// column. For example, fixes at line 10, column 5 and line 10, column 2 put the column-2
		// fix first.
		if (firstUnresolvable && !secondUnresolvable) {
			//If the second is fixable and the first is not
			compareResult = -1;
		}
		else if (!firstUnresolvable && secondUnresolvable) {
			//If the first is fixable and the second is not
			compareResult = 1;
		}
		else if (firstUnresolvable && secondUnresolvable) {
			//If neither is fixable we consider them equal
			compareResult = 0;
		}
		else if (firstStartLineNumber >=0 && secondStartLineNumber >= 0) {
			//They must each have start line numbers to do the comparison
			if (firstStartLineNumber > secondStartLineNumber) {
				//If the first starts on a later line
				compareResult = 1;
			}
			else if (secondStartLineNumber > firstStartLineNumber) {
				//If the second starts on a later line
				compareResult = -1;
			}
			else if (firstStartLineNumber == secondStartLineNumber) {
				//If these both start on the same line figure out which 
				//one starts further to the left
				if (firstStartColumn > secondStartColumn) {
					compareResult = 1;
				}
				else if (secondStartColumn > firstStartColumn) {
					compareResult = -1;
				}
				//If they're equal in start column, then the one that ends
				//on a later line goes later in the file
				else if (firstEndLineRelative > secondEndLineRelative) {
					compareResult = 1;
				}
				else if (secondEndLineRelative > firstEndLineRelative) {
					compareResult = -1;
				}
				//If they're equal in end line, then the one that ends
				//furthest to the right goes later in the file (a negative
				//end column counts as the most right in the line)
				else if ((firstEndColumn > secondEndColumn && secondEndColumn > 0) ||
                         (firstEndColumn < 0 && secondEndColumn > 0)
                        ) 
				{
                    compareResult = 1;
				}
				else if ((secondEndColumn > firstEndColumn && firstEndColumn > 0) || (secondEndColumn < 0 && firstEndColumn > 0)) {
					compareResult = -1;					
				}
				else
                {
				    //if all these column and line locations are equal then the fixes are equivalent
					compareResult = 0;					
				}
			}
		}
		else if (firstStartLineNumber < 0 && secondStartLineNumber < 0) {
			//If neither has a start line number we consider them equal
			compareResult = 0;
		}
		else {
			//Exactly one has a negative start line number; it goes first
			compareResult = (firstStartLineNumber < 0) ? -1 : 1;
		}
		return compareResult;
	}
	

}
