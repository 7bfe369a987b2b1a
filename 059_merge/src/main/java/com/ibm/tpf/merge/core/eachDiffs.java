package com.ibm.tpf.merge.core;

import java.io.Serializable;
import java.util.Vector;

/**
 * One Chunk per file for a single difference, indexed by file number, plus the number of the
 * changed file.
 */
class eachDiffs implements Serializable
{
	Vector<Chunk>  fileDiff;  /* Array of fileDiff_i, i = 0 to (nbrOfFileDiff-1)  */
	int            changefile;

	/********************************************************************
	   Constructors
	********************************************************************/
	/**
	 * constructor for class eachDiffs
	 */
	eachDiffs()
	{
		//it can be 1, 2, or 3 elements big so we don't want to grow it very large
		this.fileDiff = new Vector<Chunk> (3);  
		// -1 means no changed file has been set.
		this.changefile = -1;
	}
	
	protected void addFileDiff (Chunk c, int fileNum)
	{
		int fileDiffSize = this.fileDiff.size();
		// Appends at the next slot, replaces an existing slot, or pads with nulls. For example,
		// size 1 with fileNum 2 grows to 3 and leaves slot 1 null.
		if( fileNum == fileDiffSize)
		{
			this.fileDiff.addElement(c);
		}
		else if( fileNum < fileDiffSize)
		{
			this.fileDiff.setElementAt(c, fileNum);
		}
		else
		{
			this.fileDiff.setSize(fileNum+1);
			this.fileDiff.setElementAt(c, fileNum);
		}
	}
	
	protected void addChangeFile ( int cf )
	{
		this.changefile = cf;
	}
	
	protected Chunk getFileDiff (int fileNum)
	{
		// May return null for a padded slot. An index at or past the size throws
		// ArrayIndexOutOfBoundsException.
		return this.fileDiff.elementAt(fileNum);
	}
	
	protected int getChangeFile ()
	{
		return this.changefile;
	}
}
