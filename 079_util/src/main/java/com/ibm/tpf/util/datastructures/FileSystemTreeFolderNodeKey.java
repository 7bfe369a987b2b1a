package com.ibm.tpf.util.datastructures;

import java.io.Serializable;

/**
 * Folders order before file keys. Among themselves they order by String.compareTo on value, so
 * case counts.
 */
public class FileSystemTreeFolderNodeKey implements IFileSystemTreeKey, Serializable {

	public String value;
	
	public FileSystemTreeFolderNodeKey(String keyvalue) {
		super();
		value = keyvalue;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object object) {
		int result = 0;
		if (object instanceof FileSystemTreeFileNodeKey) //Folders sort before files
		{
		    result = -1;
		}
		else if (object instanceof FileSystemTreeFolderNodeKey)
		{
		    // A null value here throws NullPointerException.
		    result = value.compareTo(((FileSystemTreeFolderNodeKey)object).value);
		}
		// note, no compare to another type, so just return 0
		return result;
	}
	
	/**
	 * String representation of this key... Return this key's name
	 */
	public String toString() {
		return value;
	}


	/**
	 * @see IFileSystemTreeKey
	 */
	public String getKeyValue() {
		return value;
	}
}
