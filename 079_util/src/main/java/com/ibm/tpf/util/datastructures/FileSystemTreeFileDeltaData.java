package com.ibm.tpf.util.datastructures;

import java.io.Serializable;

/**
 * Delta data used for show file mappings.  For use with file nodes
 *  in file system trees.
 * 
 * 
 */
public class FileSystemTreeFileDeltaData implements Serializable, IFileSystemTreeDeltaData
{
	/**
	 * Status codes are 0 no change, 1 new, 2 changed, 3 deleted. The value is fixed at
	 * construction.
	 */
	private int delta_status;
	
	/**
	 * Constructor.  The status is one of the delta status codes
	 * (1 for new, 2 for changed, 3 for deleted).
	 * There is no method to change the status afterwards.
	 */
	public FileSystemTreeFileDeltaData(int delta_status)
	{
		this.delta_status = delta_status;
	}
	
	/**
	 * @see com.ibm.tpf.util.datastructures.IFileSystemTreeDeltaData#getDeltaStatus()
	 */
	public int getDeltaStatus()
	{
		return delta_status;
	}
	
	/**
	 * For now, this is just a skeleton method with
	 * implementation returning the empty string.
	 */
	public String getChangeDisplayData()
	{
		// Always returns an empty string.
		return "";
	}

	/**
	 * A formatted string.
	 */
	public String toString()
	{
		return new StringBuilder("File Delta Data.  Status is: ")
				.append(delta_status)
				.toString();
	}
}
