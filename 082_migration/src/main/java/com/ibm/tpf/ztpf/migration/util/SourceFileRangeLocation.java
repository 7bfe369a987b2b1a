package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

/*
 * A range within a source file, given by start and end line and column.
 */
public class SourceFileRangeLocation {
	
	private int startLine;
	private int endLine;
	private int startColumn;
	private int endColumn; 
	
	/**
	 * As an end column, this means the range runs to the end of the line. containsPosition treats
	 * it as Integer.MAX_VALUE.
	 */
	private static final int END_OF_LINE = -1;
	
	/**
	 * Covers the whole line, from column 1 to END_OF_LINE.
	 */
	public SourceFileRangeLocation(int lineNumber)
	{
		startLine = lineNumber;
		endLine = lineNumber;
		startColumn = 1;		// always start of line
		endColumn = END_OF_LINE;	// always to end of line
	}
	
	public SourceFileRangeLocation(int startLine, int startColumn, int endLine, int endColumn)
	{
		this.startLine = startLine;
		this.endLine = endLine;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
		
		// Values of zero or less are only traced, never rejected. An endColumn of END_OF_LINE (-1)
		// is traced here too.
		if( startLine <= 0)	
		{			
			ZTPFMigrationPlugin.writeTrace(this.getClass().getName(),
										   "Source range is being created with an invalid starting line number: "+startLine, //$NON-NLS-1$
										   225, Thread.currentThread());
		}
		
		if(endLine <= 0)
		{			
			ZTPFMigrationPlugin.writeTrace(this.getClass().getName(),
										   "Source range is being created with an invalid end line number: "+endLine, //$NON-NLS-1$
										   225, Thread.currentThread());
		}
		
		if(startColumn <= 0)
		{			
			ZTPFMigrationPlugin.writeTrace(this.getClass().getName(),
										   "Source range is being created with an invalid starting column number: "+startColumn, //$NON-NLS-1$
										   225, Thread.currentThread());
		}
		
		if(endColumn <= 0)
		{			
			ZTPFMigrationPlugin.writeTrace(this.getClass().getName(),
										   "Source range is being created with an invalid end column number: "+endColumn, //$NON-NLS-1$
										   225, Thread.currentThread());
		}
	}

	public int getStartLineNumber() {
		return startLine;
	}

	public int getStartColumnNumber() {
		return startColumn;
	}
	public int getEndLineNumber() {
		return endLine;
	}

	public int getEndColumnNumber() {
		return endColumn;
	}

	/**
	 * True only when the other range's start or end position lies inside this range. A null range
	 * gives false.
	 */
	public boolean isOverlapped(SourceFileRangeLocation other) 
	{
		
		boolean overlap = false;
		
		if(
		   ((other != null) &&
		    (containsPosition(other.startLine, other.startColumn) ||
		     containsPosition(other.endLine, other.endColumn)))
		  )
		{
			overlap = true;
		}
		
		return overlap;
	}
	public boolean containsPosition(int line, int column) 
	{
		
		//make sure columns are in range
		if(column == END_OF_LINE)
		{
			// Maps an end-of-line column to the largest int, so it compares after every real
			// column.
			column = Integer.MAX_VALUE;
		}
		
		int thisEndColumn = endColumn;
		
		if(thisEndColumn == END_OF_LINE)
		{
			thisEndColumn = Integer.MAX_VALUE;
		}
		
		boolean contained = false;
		
		//first check if line is in range and is not either the first or last line
		if(line > startLine && line < endLine)
		{
			contained = true;
		}
		
		//if first line, then position must be after or equal to the column, and at most
		//equal to the thisEndColumn if the startline and endline are identical
		else if(line == startLine && column >= startColumn)
		{
			if(startLine == endLine)
			{
				//must check column as well
				if(column <= thisEndColumn)
				{
					contained = true;
				}
			}
			
			else
			{
				contained = true;
			}
		}
		
		//if last line, then position must be at most equal to thisEndColumn
		if(line == endLine && line != startLine)
		{
			if(column <= thisEndColumn)
			{
				contained = true;
			}
		}
		
		return contained;
	}
	
	
	
	
}
