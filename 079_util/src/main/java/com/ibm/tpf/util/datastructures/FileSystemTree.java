package com.ibm.tpf.util.datastructures;

import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.TraceUtil;

import java.io.File;
import java.io.Serializable;

import org.eclipse.core.runtime.OperationCanceledException;

/**
 * A tree whose keys for nodes (in addition to the relative path keys that
 *  indicate which node is a child of a folder) for file and folder nodes
 *  are names of those files and folders respectively.  
 * 
 */
public class FileSystemTree extends HeirarchialTree implements Serializable
{
	/**
	 * Fill the tree with the contents of the given directory.
	 */
	public void setContents(File directory, DynamicTaskProgressMonitorManager monitor)
		throws OperationCanceledException
	{
		// A null, unreadable or non-directory argument only writes a trace and leaves the tree
		// unchanged.
		if (directory != null && directory.canRead() && directory.isDirectory())
		{
			addAllFromDirectory(directory, new HeirarchialTreePath(), monitor);
		}
		else
		{
			TPFUtilPlugin.writeTrace(getClass().getName(),
				"Invalid directory for setting tree contents.  Doing nothing.", 
				TraceUtil.TL_MAJOR_PROBLEM, Thread.currentThread());
		}
	}

	/**
	 * Recursively add all children of the given directory to the tree.
	 * If the monitor is provided, it will be used to add file and folder counts.
	 */
	private void addAllFromDirectory(File directory, HeirarchialTreePath segments_so_far, 
		DynamicTaskProgressMonitorManager monitor)
		throws OperationCanceledException
	{
		
		// Cancellation is checked at every file and folder. The exception leaves the tree partly
		// filled.
		if (monitor != null && monitor.isCancelled())
		{
			//  Throw a OperationCanceledException to indicate the operation was cancelled.
			throw new OperationCanceledException();
		}
		if (monitor != null)
		{
			monitor.startSubTask(directory.getName());
		}
		
		if (directory.isDirectory())
		{
			// The path is shared across the recursion; each key pushed here is popped before
			// returning.
			segments_so_far.setNextKey(new FileSystemTreeFolderNodeKey(directory.getName()));
			File[] children = directory.listFiles();
			if (monitor != null)
			{
				// Tell the progress monitor the number
				// of children this folder node has.
				monitor.update(children == null ? 0 : children.length);
			}
			// listFiles returns null on an I/O error. Such folders, and empty ones, are still
			// added as folders with null data so they appear in the tree.
			if (children == null || children.length == 0)
			{
				// Add this dir to the tree as a folder object without a value.
				addItem(segments_so_far, null, false);
			}
			else
			{
				for (int i = 0; i < children.length; i++)
				{
					addAllFromDirectory(children[i], segments_so_far, monitor);
				}
			}
			segments_so_far.removeLastKey();
			if (monitor != null)
			{
				// Tell the Task monitor manager that things are done as a directory.
				// An input to doneTask is whether the item we are done with is a file
				// or a directory.
				monitor.doneTask(true);
			}
		}
		else
		{
			segments_so_far.setNextKey(new FileSystemTreeFileNodeKey(directory.getName()));
			// The last-modified time is the data that delta trees compare to detect a changed
			// file.
			addItem(segments_so_far, new TimeStamp(directory.lastModified()), false);
			segments_so_far.removeLastKey();
			if (monitor != null)
			{
				// Tell the Task monitor manager that things are done as a file.
				// An input to doneTask is whether the item we are done with is a file
				// or a directory.
				monitor.doneTask(false);
			}
		}
	}
}
