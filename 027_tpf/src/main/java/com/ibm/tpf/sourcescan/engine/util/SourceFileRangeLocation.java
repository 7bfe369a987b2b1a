package com.ibm.tpf.sourcescan.engine.util;

import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;

import java.util.Vector;

/**
 * This is a simple class that represents locations within a source file
 * and provides some utility methods that act on those locations. 
 */
public class SourceFileRangeLocation implements Comparable
{
	/**
	 * Lines and columns are 1-based: the validating constructor treats any value of zero or less
	 * as invalid.
	 */
	private int startLine;
	private int endLine;
	private int startColumn;
	private int endColumn;
	/**
	 * Marks an end column that runs to the end of its line.
	 */
	private static final int END_OF_LINE = -1;
	/**
	 * Returned by getSize for ranges spanning more than one line; compareSizes compares against
	 * this exact value.
	 */
	private static final int SIZE_UNKNOWN = -1;
	
	/**
	 * A whole-line range: column 1 through END_OF_LINE on the given line.
	 */
	public SourceFileRangeLocation(int lineNumber)
	{
		this.startLine = lineNumber;
		this.endLine = lineNumber;
		this.startColumn = 1;
		this.endColumn = END_OF_LINE;
	}

	public SourceFileRangeLocation(int startingLine, int startingColumn, int endingLine, int endingColumn)
	{
		this.startLine = startingLine;
		this.endLine = endingLine;
		this.startColumn = startingColumn;
		this.endColumn = endingColumn;
		// Invalid values are still stored; they are only traced, and only when plugin tracing is
		// on. An END_OF_LINE end column is traced here too, since it is negative.
		if (startingLine <= 0)
		{
			SourceScanEnginePlugin.writeTrace(getClass().getName(), "Source range is being created with an invalid starting line number: " + startingLine, 225, Thread.currentThread());
		}
		if (endingLine <= 0)
		{
			SourceScanEnginePlugin.writeTrace(getClass().getName(), "Source range is being created with an invalid end line number: " + endingLine, 225, Thread.currentThread());
		}
		if (startingColumn <= 0)
		{
			SourceScanEnginePlugin.writeTrace(getClass().getName(), "Source range is being created with an invalid starting column number: " + startingColumn, 225, Thread.currentThread());
		}
		if (endingColumn <= 0)
		{
			SourceScanEnginePlugin.writeTrace(getClass().getName(), "Source range is being created with an invalid end column number: " + endingColumn, 225, Thread.currentThread());
		}
	}
	
	public SourceFileRangeLocation(SourceFileRangeLocation location)
	{
		// A null source leaves all four fields at zero.
		if (location != null)
		{
			this.startLine = location.startLine;
			this.startColumn = location.startColumn;
			this.endLine = location.endLine;
			this.endColumn = location.endColumn;
		}
	}

	public int getStartLineNumber() 
	{
		return startLine;
	}

	public void setStartLineNumber(int lineNumber) 
	{
		this.startLine = lineNumber;
	}

	public int getStartColumnNumber() {
		return startColumn;
	}

	public void setStartColumnNumber(int columnNumber) {
		this.startColumn = columnNumber;
	}

	public int getEndLineNumber() {
		return endLine;
	}
	
	public int getEndColumnNumber() {
		return endColumn;
	}

	public void setEndColumnNumber(int columnNumber) {
		this.endColumn = columnNumber;
	}

	public void setEndLineNumber(int lineNum) {
		this.endLine = lineNum;
	}

	public boolean isOverlapped(SourceFileRangeLocation other)
	{
		boolean overlapped = false;
		if (other != null)
		{
			// Only the other range's two end points are tested, so an other range that fully
			// encloses this one is not reported. isOverlappedTrueCheck also tests the reverse
			// direction.
			if (containsPosition(other.startLine, other.startColumn) || containsPosition(other.endLine, other.endColumn))
			{
				overlapped = true;
			}
		}
		return overlapped;
	}

	public boolean linesOverlap(SourceFileRangeLocation other)
	{
		boolean overlapped = false;
		if (other != null)
		{
			// Columns are ignored. The test walks only the lines shared by both ranges, so it
			// stops at the first shared line.
			for (int i = Math.max(other.startLine, this.startLine); i <= Math.min(other.endLine, this.endLine); ++i)
			{
				if (touchesLine(i))
				{
					overlapped = true;
					break;
				}
			}
		}
		return overlapped;
	}
	
	private boolean touchesLine(int line) 
	{
		boolean result = false;
		if (this.startLine <= line && this.endLine >= line)
		{
			result = true;	
		}
		return result;
	}
	
	private boolean containsPosition(int line, int column)
	{
		int column_to_use = column;
		// Mapping END_OF_LINE to Integer.MAX_VALUE places an end-of-line position after every
		// numbered column. For example, column -1 compares above an end column of 80.
		if (column == END_OF_LINE)
		{
			column_to_use = Integer.MAX_VALUE;
		}
		int end_column_to_use = this.endColumn;
		if (end_column_to_use == END_OF_LINE)
		{
			end_column_to_use = Integer.MAX_VALUE;
		}
		boolean result = false;
		// The strict comparisons match interior lines at any column; the first and last lines are
		// settled by the column checks below.
		if (line > this.startLine && line < this.endLine)
		{
			result = true;
		}
		/*
		 * In order to count columns within the start line, we must check
		 * that we are trying to find a position that is within the same line as
		 * the start line. There is a scenario when the start and end positions
		 * are on the same line, and we are trying to check the endColumn further
		 * below. This test excludes the scenario in which we are checking the end position.
		 */			 
		else if (line == this.startLine)
		{
			if (column_to_use >= this.startColumn )
			{
				/*
				 * if same line contains the start and end columns, we must make sure that we are within this range of columns.
				 */
				if (this.startLine == this.endLine)
				{
					if (column_to_use <= end_column_to_use)
					{
						result = true;
					}
					else
					{
						result = false;
					}
				}
				/*
				 * if the ending line of this source reference comes after the starting line, then we know that we have to extend to the
				 * end of this line, and thus this position is after the start of the range.
				 */
				else if (this.endLine > this.startLine)
				{
					result = true;
				}
			}
		}
		/*
		 * We always count the column that represents the end column; a single-line range was
		 * settled above, so a column before its start stays outside.
		 */
		if ((line == this.endLine) && (line != this.startLine) && (column_to_use <= end_column_to_use))
		{
			result = true;
		}
		return result;
	}

	/**
	 * This method provides an alternate check to see if this range location
	 * encompasses the desired position in the source file.  The difference
	 * between this method and containsPosition(line, column) has to do with
	 * the end column.  The containsPosition is used for ranges with an end
	 * column number, and it is up to the using code to follow this check 
	 * with a check of the end column.  This method forces a check of the end
	 * column.
	 * 
	 * This method should only be used in these cases.
	 * 
	 * @param line the line number
	 * @param column the column number
	 * @return true if the location is in the range given by this source file location.  false otherwise.
	 */
	public boolean containsPositionTrueCheck(int line, int column)
	{
		int column_to_use = column;
		if (column == END_OF_LINE)
		{
			column_to_use = Integer.MAX_VALUE;
		}
		int end_column_to_use = this.endColumn;
		if (end_column_to_use == END_OF_LINE)
		{
			end_column_to_use = Integer.MAX_VALUE;
		}
		boolean result = false;
		// Because the end-line test below is an else branch, a position on a single-line range
		// must meet both the start and the end column bounds. For example, range 4:10-4:20 does
		// not contain 4:5.
		if (line > this.startLine && line < this.endLine)
		{
			result = true;
		}
		else if (line == this.startLine)
		{
			if (column_to_use >= this.startColumn)
			{
				/*
				 * if same line contains the start and end columns, we must make sure that we are within this range of columns.
				 */
				if (this.startLine == this.endLine)
				{
					if (column_to_use <= end_column_to_use)
					{
						result = true;
					}
				}
				/*
				 * if the ending line of this source reference comes after the starting line, then we know that we have to extend to the
				 * end of this line, and thus this position is after the start of the range.
				 */
				else
				{
					result = true;
				}
			}
		}
		else if ((line == this.endLine) && (column_to_use <= end_column_to_use))
		{
			result = true;
		}
		return result;
	}
	
	public boolean isOverlappedTrueCheck(SourceFileRangeLocation other)
	{
		boolean overlapped = false;
		if (other != null)
		{
			// Testing both directions finds containment either way. For example, with this 4:1-5:1
			// and other 2:1-9:1, neither of other's end points lies in this range, but the reverse
			// test finds this range's start inside other.
			if (containsPositionTrueCheck(other.startLine, other.startColumn) || containsPositionTrueCheck(other.endLine, other.endColumn))
			{
				overlapped = true;
			}
			else
			{
				if (other.containsPositionTrueCheck(this.startLine, this.startColumn) || other.containsPositionTrueCheck(this.endLine, this.endColumn))
				{
					overlapped = true;
				}
			}
		}
		return overlapped;
	}
	
	/**
	 * Performs a simple check for equals.  The beginning and end line/column
	 * numbers are expected to match.  This is somewhat limited and sometimes cannot
	 * be counted upon.   For a more complicated equals, see compareTo.
	 */
	@Override
	public boolean equals(Object otherObj)
	{
		boolean is_equal = false;
		if (otherObj instanceof SourceFileRangeLocation)
		{
			SourceFileRangeLocation other = (SourceFileRangeLocation)otherObj;
			// All four fields must match, so a whole-line range never equals the same span written
			// with a numeric end column.
			if (this.startLine == other.startLine && this.startColumn == other.startColumn
					&& this.endLine == other.endLine && this.endColumn == other.endColumn)
			{
				is_equal = true;
			}
		}
		return is_equal;
	}
	
	/**
	 * Provides the size of this range location.  Only ranges beginning and ending on the
	 * same line can be compared.
	 * 
	 * @return the size.  -1 for an unknown size.
	 */
	public int getSize()
	{
		int result = SIZE_UNKNOWN;
		if (this.startLine == this.endLine)
		{
			// Inclusive width: columns 5 through 9 give 5.
			result = this.endColumn - this.startColumn + 1;
		}
		return result;
	}
	
	/**
	 * Compares the size of the range of first location against the size of the second.
	 * <p>
	 * Result Table:
	 * <br>
	 * <table border="1">
	 *    <tr>
	 *       <td>Size Difference Setting</td>
	 *		 <td>Description</td>
	 *		 <td>Return Value</td>
	 *	  </tr>
	 *    <tr>
	 *       <td>First smaller than second</td>
	 *       <td></td>
	 *       <td>-1</td>
	 *    </tr>
	 *    <tr>
	 *       <td>Sizes Equal</td>
	 *       <td></td>
	 *       <td>0</td>
	 *    </tr>
	 *    <tr>
	 *       <td>First greater than second, or first size unknown, or second size unknown</td>
	 *       <td></td>
	 *       <td>1</td>
	 *    </tr>    
	 * </table>
	 * If either location is null, -99 is returned.
	 *    
	 * @param first the first range location
	 * @param second the second range location
	 * @return the result according to the table above.
	 */
	public static int compareSizes(SourceFileRangeLocation first, SourceFileRangeLocation second)
	{
		int result = -99;
		if (first != null && second != null)
		{
			int first_size = first.getSize();
			int second_size = second.getSize();
			// Two unknown sizes compare equal and give 0. An unknown first size gives 1. An
			// unknown second size also gives 1, since -1 is below any width of zero or more.
			if (first_size == second_size)
			{
				result = 0;
			}
			else if(first_size > second_size || first_size == SIZE_UNKNOWN)
			{
				result = 1;
			}
			else 
			{
				result = -1;
			}
		}
		return result;
	}
	
	public String toString()
	{
		return this.startLine + " : " + this.startColumn + " : " + this.endLine + " : " + this.endColumn;
	}

	/**
	 * This method is not reliable for all cases.  Using this method and 
	 * checking the zero (0) value of the return should be used with caution,
	 * taking into consideration the way in which the ranges were created.
	 * 
	 * Result Table:
	 * 
	 * Return Value			Description
	 * 		0				Equal
	 *      1 				This range comes after the given range
	 *     -1 				This range comes before the given range
	 *    -99				Given object is not a range
	 */
	public int compareTo(Object obj) 
	{
		// -99 for anything that is not a range, including null.
		int result = -99;
		if (obj instanceof SourceFileRangeLocation)
		{
			SourceFileRangeLocation sr = (SourceFileRangeLocation)obj;
			// Ordering key is start line, start column, end line, then end column, with
			// END_OF_LINE ordered after any numeric end column.
			if (this.startLine < sr.startLine)
			{
				result = -1;
			}
			else if (this.startLine > sr.startLine)
			{
				result = 1;
			}
			else if (this.startColumn < sr.startColumn)
			{
				result = -1;
			}
			else if (this.startColumn > sr.startColumn)
			{
				result = 1;
			}
			else if (this.endLine < sr.endLine)
			{
				result = -1;
			}
			else if (this.endLine > sr.endLine)
			{
				result = 1;
			}
			/*
			 * Anything that extends to the end of the line
			 * will always end after something that doesn't go to the end of the line
			 */
			else if (this.endColumn != END_OF_LINE && (this.endColumn < sr.endColumn || sr.endColumn == END_OF_LINE))
			{
				result = -1;
			}
			else if ((this.endColumn > sr.endColumn || this.endColumn == END_OF_LINE) && sr.endColumn != END_OF_LINE)
			{
				result = 1;
			}
			else
			{
				// Reached when both end columns are equal, including when both are END_OF_LINE.
				result = 0;
			}
		}
		return result;
	}
	
	public boolean extendsToEndOfLine()
	{
		boolean result = false;
		if (this.endColumn == END_OF_LINE)
		{
			result = true;
		}
		return result;
	}
	
	public void clip(SourceFileRangeLocation clipLocation) 
	{
		// Mutates this range in place; a null clip range leaves it unchanged.
		if (clipLocation != null)
		{
			// create the appropriate values for start and end columns and lines.
			if (this.startLine < clipLocation.startLine)
			{
				this.startLine = clipLocation.startLine;
				this.startColumn = clipLocation.startColumn;
			}
			
			else if (this.startLine == clipLocation.startLine)
			{
				if (this.startColumn < clipLocation.startColumn)
				{
					this.startColumn = clipLocation.startColumn;
				}
			}
			
			// The end follows the same rule: an earlier clip end line brings its end column with
			// it. On the same line, the smaller end column is kept.
			if (this.endLine > clipLocation.endLine)
			{
				this.endLine = clipLocation.endLine;
				this.endColumn = clipLocation.endColumn;
			}
			
			else if (this.endLine == clipLocation.endLine)
			{
				if (clipLocation.endColumn != END_OF_LINE && (this.endColumn == END_OF_LINE || this.endColumn > clipLocation.endColumn))
				{
					this.endColumn = clipLocation.endColumn;
				}
			}
		}
	}
	
	/**
	 * Calculates and returns the intersection of only the given other range with this range.
	 * 
	 * <p>
	 * Note that this method is not full proof.  It assumes that the given range
	 * is actually within the range of this range.  It is possible for larger 
	 * secondary ranges to perform an intersection function on this range and 
	 * receive a range result that does not match what is intended.
	 * 
	 * @param other the location to intersect with this range.
	 * 
	 * @return the intersection of this range with the other range (if found),
	 * or a range in which not even the line attributes are set.
	 * 
	 */
	private SourceFileRangeLocation doIntersection(SourceFileRangeLocation other)
	{
		// set up a return range
		SourceFileRangeLocation ret = new SourceFileRangeLocation(-1, -1, -1, -1);
			
		// determine the action based on the relationship of the starting start column and ending end column.
		if (this.startLine == other.startLine)
		{
			// taking the larger start column of the two
			ret.startLine = this.startLine;
			// ret starts with -1 in every field, which the constructor traces as invalid. The
			// three line comparisons cover every case, so each field is overwritten. The start is
			// the later of the two starts; for example, 3:7 and 3:2 give 3:7.
			ret.startColumn = Math.max(this.startColumn, other.startColumn);
		}
		
		else if (this.startLine > other.startLine)
		{
			// using this range's start column
			ret.startLine = this.startLine;
			ret.startColumn = this.startColumn;
		}
		
		else if (this.startLine < other.startLine)
		{
			// using the other range's start column
			ret.startLine = other.startLine;
			ret.startColumn = other.startColumn;
		}
		
		// determine the action based on the relationship of the ending end column and ending end column.
		if (this.endLine == other.endLine)
		{
			// taking the smaller end column of the two
			ret.endLine = this.endLine;
			// The end is the earlier of the two ends; for example, 6:12 and 6:30 give 6:12.
			ret.endColumn = (this.endColumn == END_OF_LINE) ? other.endColumn : ((other.endColumn == END_OF_LINE) ? this.endColumn : Math.min(this.endColumn, other.endColumn));
		}
		
		else if (this.endLine > other.endLine)
		{
			// using other range's end column
			ret.endLine = other.endLine;
			ret.endColumn = other.endColumn;
		}
		
		else if (this.endLine < other.endLine)
		{
			// using this range's end column
			ret.endLine = this.endLine;
			ret.endColumn = this.endColumn;
		}
		
		// return the newly created source file location range.
		return ret;
	}
	
	/**
	 * Calculates and returns the intersection of only the given others range with this range.
	 * <p>
	 * Only the other ranges that actually overlap with this range will be returned in the
	 * vector.  Those ranges that do not actually overlap with this range will be discarded.
	 * <p>
	 * Note that this method is not full proof.  It assumes that the given ranges
	 * are actually within the range of this range.  It is possible for larger 
	 * secondary ranges to perform an intersection function on this range and 
	 * receive a range result that does not match what is intended.
	 * 
	 * @param others the Vector of locations to intersect with this range.
	 * 
	 * @return the vector of intersections	of this range with the other ranges (if found).
	 * 
	 */
	public Vector<SourceFileRangeLocation> intersection(Vector<SourceFileRangeLocation> others)
	{
		// set up a return Vector
		Vector<SourceFileRangeLocation> ret = new Vector<SourceFileRangeLocation>(); 
		
		if (others == null)
		{
			// just return  the intially newly created vector (which is empty)
			return ret;
		}
		
		// iterate through each of the arguments
		for (int i=0; i < others.size(); i++)
		{
			// get the element at the index
			SourceFileRangeLocation cur = others.elementAt(i);
			
			// check to make sure that the argument range overlaps with this range
			if (this.isOverlappedTrueCheck(cur))
			{
				// these two ranges overlap, proceed to find their intersection
				SourceFileRangeLocation cur_intersection = this.doIntersection(cur);
				
				// add this intersection to ret
				ret.add(cur_intersection);
			}
		}
		
		// Results keep the order of others. Entries that do not overlap contribute nothing, so the
		// result can be shorter than others.
		return ret;
	}
	
	/**
	 * Calculates and returns a vector that contains all ranges from this
	 * object as well as the overlap from given others range and this range.
	 * <p>
	 * Note that this method is not full proof.  It assumes that the given others
	 * are actually within the range of this range.  It is possible for larger 
	 * secondary ranges to perform an overlap function on this range and 
	 * receive a range result that does not match what is intended.
	 * 
	 * @param others the Vector of locations to overlap with this range.
	 * 
	 * @return the intersections of this range with the overlapping elements of others,
	 * plus this range and each element of others that does not overlap with it.
	 * 
	 */
	public Vector<SourceFileRangeLocation> overlap(Vector<SourceFileRangeLocation> others)
	{
		// set up a return Vector
		Vector<SourceFileRangeLocation> ret = new Vector<SourceFileRangeLocation>(); 
		
		if (others == null)
		{
			// just return the intially newly created vector (which is empty)
			return ret;
		}
		
		// iterate through each of the arguments
		for (int i=0; i < others.size(); i++)
		{
			// get the element at the index
			SourceFileRangeLocation cur = others.elementAt(i);
			
			// check to make sure that the argument range overlaps with this range
			if (this.isOverlappedTrueCheck(cur))
			{
				// these two ranges overlap, proceed to find their intersection
				SourceFileRangeLocation cur_intersection = this.doIntersection(cur);
				
				// Vector.contains uses equals, so duplicates are dropped by value across all four
				// fields. This range itself is added at most once, however many entries miss it.
				if (!ret.contains(cur_intersection))
				{
					// add this intersection to ret if it's not there
					ret.add(cur_intersection);
				}
			}
			else
			{
				// cur and this do not overlap
				if (!ret.contains(this))
				{
					ret.add(this);
				}
				
				if (!ret.contains(cur))
				{
					ret.add(cur);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Calculates and returns the union of this range with each of the given ranges.
	 * 
	 * <p/>
	 * Note that for any given range that does not overlap with this range, both this range
	 * and the given range will be placed in the vector.
	 * <p>
	 * Note that this method is not full proof.  It assumes that the given others
	 * are actually within the range of this range.  It is possible for larger 
	 * secondary ranges to perform an intersection function on this range and 
	 * receive a range result that does not match what is intended.
	 * <p>
	 * 
	 * @param others the locations to union with this range.
	 * 
	 * @return the vector of unions of this range with the other ranges,
	 * 
	 */
	public Vector<SourceFileRangeLocation> union(Vector<SourceFileRangeLocation> others)
	{
		Vector<SourceFileRangeLocation> ret = new Vector<SourceFileRangeLocation>();
		
		if (others == null)
		{
			return ret;
		}
		
		// An empty vector returns just this range, while null returns an empty vector.
		if (others.size() == 0)
		{
			// return a vector with this range.
			ret.add(this);
		}
		else
		{
			// iterate through the vector of source file location ranges.
			for (int i=0; i < others.size(); i++)
			{
				SourceFileRangeLocation cur = others.elementAt(i);
				
				// A union can be taken if the two ranges overlap
				if (this.isOverlappedTrueCheck(cur))
				{
					// do the union
					int union_start_column = (this.startLine == cur.startLine) ? Math.min(this.startColumn, cur.startColumn) : ((this.startLine < cur.startLine) ? this.startColumn : cur.startColumn);
					int union_end_column = (this.endLine != cur.endLine) ? ((this.endLine > cur.endLine) ? this.endColumn : cur.endColumn)
							: ((this.endColumn == END_OF_LINE || cur.endColumn == END_OF_LINE) ? END_OF_LINE : Math.max(this.endColumn, cur.endColumn));
					SourceFileRangeLocation cur_union = new SourceFileRangeLocation(Math.min(this.startLine, cur.startLine), union_start_column, 
																					Math.max(this.endLine, cur.endLine), union_end_column);
					// Each overlapping entry yields its own union, and the unions are not merged
					// with each other.
					ret.add(cur_union);
				}
				else 
				{
					// You can't take a union of two things, simply return one or the other (this is a union after all)
					// return a vector with this range and the given range
					ret.add(this);
					// Unlike overlap, nothing is deduplicated here, so this range is added once
					// for every entry that does not overlap it.
					ret.add(cur);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Calculates and returns the negation of the given ranges.
	 * <p>
	 * each of the given ranges must not overlap with each other.
	 */
	public static Vector<SourceFileRangeLocation> negate(Vector<SourceFileRangeLocation> regions)
	{
		Vector<SourceFileRangeLocation> ret = new Vector<SourceFileRangeLocation>();
		
		// regions must not be null; a null vector throws NullPointerException at size().
		for (int i=0; i < regions.size(); i++)
		{
			SourceFileRangeLocation curRegion = regions.elementAt(i);
			
			// create the beginning region
			SourceFileRangeLocation start_reg = new SourceFileRangeLocation(1,1,curRegion.startLine, curRegion.startColumn-1);
			// Covers 1:1 up to the column just before the region. For example, region 3:5-7:9
			// gives 1:1-3:4 and 7:10 through Integer.MAX_VALUE:Integer.MAX_VALUE. A region
			// starting in column 1 gives end column 0, which the constructor traces as invalid.
			ret.add(start_reg);
			
			// create the ending region
			SourceFileRangeLocation end_reg = new SourceFileRangeLocation(curRegion.endLine,curRegion.endColumn+1, Integer.MAX_VALUE, Integer.MAX_VALUE);
			// Pieces are built per region and never combined, so two regions give four ranges that
			// can overlap one another.
			ret.add(end_reg); 
		}
				
		return ret;
	}
}
