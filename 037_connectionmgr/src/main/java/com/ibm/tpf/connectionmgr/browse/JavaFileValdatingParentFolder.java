/*
 * Wraps one java.io.File directory so that a browse dialog can list its entries, check access and
 * build name validators from the names already present. getFileChildren returns every entry,
 * folders included, while getFolderChildren keeps only directories. The two validator builders
 * take their names from those lists and leave out the entry last passed to setSkipChild, so that
 * call must come first to have any effect. A null or missing folder yields empty arrays, false
 * from the access checks and a null name.
 */
package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.rse.ui.validators.ValidatorFileName;
import org.eclipse.rse.ui.validators.ValidatorFolderName;

import java.io.File;
import java.util.Vector;

public class JavaFileValdatingParentFolder implements IValidatingParentFolder ////////////////////////////////////////////////////////////////////////////////
{

	//////////////////////////////////////////////////////////////////////////////// 
	// member data 
	//////////////////////////////////////////////////////////////////////////////// 

	private File parentFolder;
	/**
	 * Entry left out of validator name lists so that its own name does not count as taken; it is
	 * set only through setSkipChild and stays until replaced.
	 */
	private File skipFile;

	//////////////////////////////////////////////////////////////////////////////// 
	// methods 
	//////////////////////////////////////////////////////////////////////////////// 

	public JavaFileValdatingParentFolder(File parentFolder)
	{
		this.parentFolder = parentFolder;
	}

	public Object[] getFileChildren()
	{
		File[] children = new File[0];

		if ((parentFolder != null) && (parentFolder.exists()))
		{
			children = parentFolder.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read, so this
			// falls back to an empty array and callers can always use length.
			if (children == null)
			{
				children = new File[0];
			}
		}

		return children;
	}

	public Object[] getFolderChildren()
	{
		File[] folderChildren = new File[0];

		if ((parentFolder != null) && (parentFolder.exists()))
		{
			// have to refine this to return only folders 
			String[] allChildren = parentFolder.list();
			Vector foldersOnly = new Vector();
			// The null test in the loop condition covers list() returning null, which leaves the
			// result empty.
			for (int i = 0; (allChildren != null) && (i < allChildren.length); i++)
			{
				File next = new File(parentFolder, allChildren[i]);
				// An entry can vanish between listing and this check, so it is tested again before
				// the directory test.
				if (next.exists())
				{
					if (next.isDirectory())
					{
						foldersOnly.addElement(next);
					}
				}
			}
			folderChildren = new File[foldersOnly.size()];
			// toArray fills the presized array and returns it typed as File[], so the cast holds.
			folderChildren = (File[]) foldersOnly.toArray(folderChildren);
		}
		else
		{
			// do nothing. Calling routine can deal with empty set of children. 
		}

		return folderChildren;
	}

	public boolean canRead()
	{
		if ((parentFolder != null) && (parentFolder.exists()) && (parentFolder.canRead()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean canWrite()
	{
		if ((parentFolder != null) && (parentFolder.exists()) && (parentFolder.canWrite()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public String getName()
	{
		String name = null;

		if (parentFolder != null)
		{
			name = parentFolder.getName();
		}

		return name;
	}

	public String getChildName(Object child)
	{
		String name = null;

		if ((child != null) && (child instanceof File))
		{
			File childFile = (File) child;
			name = childFile.getName();
		}

		return name;
	}

	public ValidatorFileName getSystemSpecificFileNameValidator()
	{
		Object[] fileChildren = getFileChildren();
		Vector existingNames = new Vector();
		for (int i = 0; i < fileChildren.length; i++)
		{
			File nextFile = (File) fileChildren[i];
			// File.equals compares abstract paths, so a skip of folder/a.txt drops only "a.txt"
			// from the names.
			if ((skipFile == null) || (!skipFile.equals(nextFile)))
			{
				existingNames.addElement(nextFile.getName());
			}
		}
		return new ValidatorFileName(existingNames);
	}

	public ValidatorFolderName getSystemSpecificFolderNameValidator()
	{
		Object[] folderChildren = getFolderChildren();
		Vector existingNames = new Vector();
		for (int i = 0; i < folderChildren.length; i++)
		{
			File nextFile = (File) folderChildren[i];
			if ((skipFile == null) || (!skipFile.equals(nextFile)))
			{
				existingNames.addElement(nextFile.getName());
			}
		}
		return new ValidatorFolderName(existingNames);
	}

	public void setSkipChild(Object child)
	{
		// A child that is not a File, including null, is ignored, and any earlier skip stays in
		// force.
		if (child instanceof File)
		{
			skipFile = (File) child;
		}
	}

	public boolean isSameFolder(IValidatingParentFolder other)
	{
		boolean same = false;

		// Only instances of this class can match, and only when both wrap equal paths.
		if ((parentFolder != null) && (other instanceof JavaFileValdatingParentFolder)
				&& (parentFolder.equals(((JavaFileValdatingParentFolder) other).parentFolder)))
		{
			same = true;
		}

		return same;
	}

} // end class
