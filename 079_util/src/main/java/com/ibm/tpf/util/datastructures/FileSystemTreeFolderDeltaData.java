package com.ibm.tpf.util.datastructures;

import com.ibm.tpf.util.ExtendedString;

import java.io.Serializable;

/**
 * This class is a delta value of the data held below it.
 */
public class FileSystemTreeFolderDeltaData implements Serializable, IFileSystemTreeDeltaData {

	/**
	 * The number of children grouped by their delta values.
     */
	private int changed_file_count            = 0;
	/**
	 * The counts only change through updateChildrenDeltaCount. A count at zero or below is left
	 * out of the display string.
	 */
	private int deleted_file_count            = 0;
	private int new_file_count                = 0;
	/**
	 * is_new and is_deleted are set only by the constructor, from its status. They are public, so
	 * writing them later does not change status.
	 */
	public boolean is_new = false;
	public boolean is_deleted = false;

    private int status = STATUS_NO_CHANGE;

	//Used for string replacement of %# literals in message definitions
	private static final String S_PLACE_HOLDER = "%#";  //$NON-NLS-1$

	private static final boolean S_START_AT_0 = false;

	//Constants
	private static final String S_NUM_CHANGED              = DataStructureResources.getString("FileSystemTreeFolderDeltaData.changed_files"); //$NON-NLS-1$
	private static final String S_NUM_DELETED              = DataStructureResources.getString("FileSystemTreeFolderDeltaData.deleted_files"); //$NON-NLS-1$
	private static final String S_NUM_NEW                  = DataStructureResources.getString("FileSystemTreeFolderDeltaData.new_files"); //$NON-NLS-1$
	private static final String S_FILE_SINGULAR            = DataStructureResources.getString("FileSystemTreeFolderDeltaData.file_singulary"); //$NON-NLS-1$
	private static final String S_FILE_PLURAL              = DataStructureResources.getString("FileSystemTreeFolderDeltaData.file_plural"); //$NON-NLS-1$

	/**
	 * Construct a FolderDeltaData
	 */
	public FileSystemTreeFolderDeltaData(int delta_status)
	{
		super();
		status = delta_status;
		if (delta_status == STATUS_DELETED)
		{
			is_deleted = true;
		}
		else if (delta_status == STATUS_NEW)
		{
			is_new = true;
		}
	}


	/**
	 * @return one of STATUS_NO_CHANGE, STATUS_NEW, STATUS_CHANGED, STATUS_DELETED
	 * @see IFileSystemTreeDeltaData
	 */
	public int getDeltaStatus()
	{
		return status;
	}


	/**
	 * A string that describes the deltas of the file
	 */
	public String getChangeDisplayData()
	{
		boolean already_added_something = false;
		String changes = new String(""); //$NON-NLS-1$
		// The parts always come in the order deleted, changed, new. Example: 2 deleted and 1 new
		// give " (", the deleted message with "2" and the plural word, ", ", the new message with
		// "1" and the singular word, then ")". All counts at zero give "".
		if (deleted_file_count > 0 ||  changed_file_count > 0 || new_file_count > 0)
		{
			changes += " ("; //$NON-NLS-1$
		}
		if (deleted_file_count > 0)
		{
			if (already_added_something)
			{
				changes += ", "; //$NON-NLS-1$
			}
			// A count above 1 takes the plural word. Exactly 1 takes the singular.
			changes += ExtendedString.substituteVariables(S_PLACE_HOLDER, S_START_AT_0, S_NUM_DELETED, new String[]{(deleted_file_count + ""),(deleted_file_count > 1) ? S_FILE_PLURAL : S_FILE_SINGULAR }); //$NON-NLS-1$
			already_added_something = true;
		}
		if (changed_file_count > 0)
		{
			if (already_added_something)
			{
				changes += ", "; //$NON-NLS-1$
			}
			changes += ExtendedString.substituteVariables(S_PLACE_HOLDER, S_START_AT_0, S_NUM_CHANGED, new String[]{(changed_file_count + ""), (changed_file_count > 1) ? S_FILE_PLURAL : S_FILE_SINGULAR }); //$NON-NLS-1$
			already_added_something = true;
		}
		if (new_file_count > 0)
		{
			if (already_added_something)
			{
				changes += ", "; //$NON-NLS-1$
			}
			changes += ExtendedString.substituteVariables(S_PLACE_HOLDER, S_START_AT_0,    S_NUM_NEW, new String[]{(new_file_count + ""),  (new_file_count > 1) ? S_FILE_PLURAL    : S_FILE_SINGULAR }); //$NON-NLS-1$
			already_added_something = true;
		}
		if (deleted_file_count > 0 || changed_file_count > 0 || new_file_count > 0)
		{
			changes += ")"; //$NON-NLS-1$
		}
		return changes;
	}


	/**
	 * Update the delta statistics when a child gets its own deltas, either set or updated
	 */
	public void updateChildrenDeltaCount(int number, int delta_status)
	{
		// Any other status, such as STATUS_NO_CHANGE, leaves all counts unchanged.
		if (delta_status == STATUS_CHANGED)
		{
			changed_file_count += number;
		}
		else if (delta_status == STATUS_DELETED)
		{
			deleted_file_count += number;
		}
		else if (delta_status == STATUS_NEW)
		{
			new_file_count     += number;
		}
	}

	/**
	 * String representation
	 */
	public String toString()
	{
		return "Folder Delta Data.  Status is: " + status; //$NON-NLS-1$
	}
}
