package com.ibm.tpf.util.datastructures;

import java.io.Serializable;

/**
 * A file system tree node key for file names.
 * 
 * 
 */
public class FileSystemTreeFileNodeKey implements IFileSystemTreeKey, Serializable
{
	/**
	 * The value for the node.
	 */
	public String value;
	
	/**
	 * Constructor.
	 */
	public FileSystemTreeFileNodeKey(String value) 
	{
		this.value = value;
	}

	/**
	 * Equality test.
	 */
	public boolean equals(Object other)
	{
		// A file key never equals a folder key, even when the names are the same.
		if (other instanceof FileSystemTreeFileNodeKey)
		{
			FileSystemTreeFileNodeKey other_node_key = (FileSystemTreeFileNodeKey)other;
			return other_node_key.value.equals(value);
		}
		return false;
	}

	/**
	 * @see com.ibm.tpf.util.datastructures.IFileSystemTreeKey#getKeyValue()
	 */
	public String getKeyValue()
	{
		return value;
	}
	
	/**
	 * For display purposes.
	 */
	public String toString()
	{
		return value;
	}

	/**
	 * Method used to compare two FileSystemTreeFileNodeKeys for ordering.
	 */
	public int compareTo(Object other)
	{
		if (other instanceof FileSystemTreeFileNodeKey)
		{
			FileSystemTreeFileNodeKey other_node_key = (FileSystemTreeFileNodeKey)other;
			// Names are ordered by String.compareTo, so the order is case sensitive.
			return value.compareTo(other_node_key.value);
		}
		else if (other instanceof FileSystemTreeFolderNodeKey)
		{
			// This is so folder node keys are first.
			return 1;
		}
		// Any other key type sorts before file keys.
		return -99;
	}

}
