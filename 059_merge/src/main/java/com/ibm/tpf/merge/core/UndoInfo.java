package com.ibm.tpf.merge.core;

import java.util.Vector;

/**
 * Class for Undo information for each editing.
 * If editToDiff == true, the edit was from 
 *   an Edit box to Unmerged Diff, put back the information
 *   else put the merge information back, undo each line
 * Keeps the diff line and the diff textRef.
 */
public class UndoInfo 
{
	//if true, means an edit box editing converted into unmerged diff, 
	// if false, means an undo of the merge
	public boolean editToDiff;   
	//the line number of the diff to be updated
	public int     diffNumber;
	/**
	 * Set only by the merge-undo constructor. For an edit-to-diff undo they stay 0.
	 */
	public int     startLine;          
	public int     endLine;             
	public int     numberOfLinesAdded; 
	//each Textref keep a copy in case there is no text refs already
	public Vector<TextRefOutput> diffTextRef;

	//Constructor for undoing the edit back to diff
	public UndoInfo(int diffNum)
	{
		// diffNumber is set only here, so a merge undo leaves it 0.
		this.editToDiff = true; 
		this.diffNumber = diffNum;
		diffTextRef = new Vector<TextRefOutput>();
	}
	
	//Constructor for undoing the merge
	/**
	 * Constructor for class UndoInfo
	 * @param startLine - the line to start the merge on
	 * @param endLine - the line to end the merge on
	 * @param numberOfLinesAdded - number of lines added as a part of the merge
	 */
	public UndoInfo(int startLine, int endLine, int numberOfLinesAdded)
	{
		this.editToDiff = false;      
		this.startLine = startLine;            
		this.endLine = endLine;               
		this.numberOfLinesAdded= numberOfLinesAdded; 
		diffTextRef = new Vector<TextRefOutput>();
	}

	/**
	 * Hash code over the line numbers and the text references
	 */
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;
		
		// The four ints are summed before mixing, so start 2/end 5 and start 5/end 2 hash alike,
		// while equals still tells them apart.
		result = PRIME * result + this.diffNumber + this.startLine + this.endLine + this.numberOfLinesAdded;
		result = PRIME * result + (diffTextRef == null ? 0 : diffTextRef.hashCode());
		
    	return result;
	}
   
	/**
	 * Equality over the line numbers and the text references
	 * @param obj
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		// editToDiff is compared in neither equals nor hashCode.
		final UndoInfo other = (UndoInfo) obj;
		
		if (this.diffNumber != other.diffNumber)
		{
			return false;
		}
		if (this.startLine != other.startLine)
		{
			return false;
		}
		if (this.endLine != other.endLine)
		{
			return false;
		}
		if (this.numberOfLinesAdded != other.numberOfLinesAdded)
		{
			return false;
		}
		if (diffTextRef == null)
		{
			if (other.diffTextRef != null)
			{
				return false;
			}
		}
		else if (!diffTextRef.equals(other.diffTextRef))
		{
			return false;
		}
		
		return true;
	}
}
