package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.validators.ValidatorFileName;
import com.ibm.etools.systems.core.ui.validators.ValidatorFolderName;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * This class implements <code>IValidatingParentFolder</code> for local objects of
 * type <code>IFolder</code>.
 */
public class IFolderParentFolder implements IValidatingParentFolder
{

	private IFolder parent_folder;
	private String host_name;
	/**
	 * Set by setSkipChild; this child is left out of both child lists.
	 */
	private IResource child_to_skip = null;

	public IFolderParentFolder(IFolder parent_folder_in)
	{
		parent_folder = parent_folder_in;
	}
	
	/*
	 * Get the file children, or children of type <code>IFile</code> from the parent
	 * folder.
	 */
	public Object[] getFileChildren()
	{
		return getTypedChildren(true);
	}

	/*
	 * Get the folder children, or children of type <code>IFolder</code> from the parent
	 * folder.
	 */	
	public Object[] getFolderChildren()
	{
		return getTypedChildren(false);
	}

	/*
	 * Readable if the folder exists; the resource APIs do not need connectivity to get the 
	 * needed info.
	 */
	public boolean canRead()
	{
		return parent_folder.exists();
	}
	
	/*
	 * Writable unless the folder is read-only.
	 */
	public boolean canWrite()
	{
		return !parent_folder.isReadOnly();
	}
	
	/*
	 * Get the name of the parent folder.
	 */
	public String getName()
	{
		return parent_folder.getName();
	}
	
	/*
	 * Get the name of the given child resource.  Return null if the
	 * argument is not an <code>IResource</code>.
	 */
	public String getChildName(Object child)
	{
		String name = null;
		if (child instanceof IResource)
		{
			name = ((IResource)child).getName();
		}
		return name;
	}
	
	/*
	 * Gets the system specific file name validator to use.  For now, simple names won't
	 * need this, so we return null.
	 */
	public ValidatorFileName getSystemSpecificFileNameValidator()
	{
		return null;
	}
	
	/*
	 * Gets the system specific folder name validator to use.  For now, simple names won't
	 * need this, so we return null.
	 */	
	public ValidatorFolderName getSystemSpecificFolderNameValidator()
	{
		return null;
	}
	
	public boolean isSameFolder(IValidatingParentFolder other)
	{
		boolean same_folder = false;
		// Only another IFolderParentFolder can match, and its folder is compared with
		// IFolder.equals. Null and other implementations give false.
		if ((other != null) && (other instanceof IFolderParentFolder))
		{
			IFolderParentFolder other_folder = ((IFolderParentFolder)other);
			if (this.parent_folder.equals(other_folder.parent_folder))
			{
				same_folder = true;
			}
		}
		return same_folder;
	}
	
	private Object[] getTypedChildren(boolean files)
	{
		Vector all_typed_children = new Vector();
		try
		{
			// members() throws CoreException when the folder does not exist or its project is
			// closed; that is printed and an empty array is returned.
			IResource[] all_children = ((IContainer) parent_folder).members();
			for (int i=0; i<all_children.length; i++)
			{
				// skip the child that is set to be skipped
				if (child_to_skip != null && child_to_skip.equals(all_children[i]))
					continue;
				
				// files selects IFile members, otherwise IFolder members; the skipped child is
				// excluded from both.
				if (files && (all_children[i] instanceof IFile))
					all_typed_children.addElement(all_children[i]);
				else if (!files && (all_children[i] instanceof IFolder))
					all_typed_children.addElement(all_children[i]);
			}
		}
		catch (CoreException e)
		{
			e.printStackTrace();
		}
				
		// Never null: an empty array when there are no matching children or the read failed.
		Object[] all_appropriate_children = new Object[all_typed_children.size()];
		all_typed_children.copyInto(all_appropriate_children);
		return all_appropriate_children;
	}
	
	/*
	 * Accepts an <code>IResource</code> to skip when checking for name validity.
	 */
	public void setSkipChild(Object child)
	{
		// A null or non-resource argument leaves the current skip child unchanged.
		if (child instanceof IResource)
			this.child_to_skip = ((IResource)child);
	}
}
