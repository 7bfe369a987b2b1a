/*
 * Stand-in for RSE's org.eclipse.rse.files.ui.compare.SystemCompareInput, written from its callers
 * in this project: the input of a compare editor over remote files (added with addRemoteEditable:
 * the first on the left, the second on the right). prepareInput downloads their local copies and
 * compares them; saving writes the changed copies, which then upload as any saved local copy does.
 */
package org.eclipse.rse.files.ui.compare;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.ResourceNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;

public class SystemCompareInput extends CompareEditorInput
{
	private final List<SystemEditableRemoteFile> editables = new ArrayList<SystemEditableRemoteFile>();
	private final List<ResourceNode> nodes = new ArrayList<ResourceNode>();

	public SystemCompareInput(CompareConfiguration configuration)
	{
		super(configuration);
	}

	/** Adds a side of the comparison (left, then right). */
	public void addRemoteEditable(SystemEditableRemoteFile editable)
	{
		editables.add(editable);
	}

	/** The local copy of the right side (null before it is added). */
	public org.eclipse.core.resources.IResource getRightResource()
	{
		return editables.size() < 2 ? null : editables.get(1).getLocalResource();
	}

	/** The differences of the two local copies (null when they are equal or cannot be read). */
	public Object prepareInput(IProgressMonitor monitor)
	{
		nodes.clear();
		try
		{
			for (SystemEditableRemoteFile editable : editables)
			{
				editable.download(monitor);
				nodes.add(new ResourceNode(editable.getLocalResource()));
			}
		}
		catch (Exception e)
		{
			setMessage(e.getMessage());
			return null;
		}
		if (nodes.size() < 2)
		{
			return null;
		}
		CompareConfiguration configuration = getCompareConfiguration();
		configuration.setLeftLabel(editables.get(0).getAbsolutePath());
		configuration.setRightLabel(editables.get(1).getAbsolutePath());
		configuration.setLeftEditable(true);
		configuration.setRightEditable(true);
		setTitle(editables.get(0).getAbsolutePath() + " - " + editables.get(1).getAbsolutePath()); //$NON-NLS-1$
		return new Differencer().findDifferences(false, monitor, null, null, nodes.get(0), nodes.get(1));
	}

	/** Writes the edited sides to their local copies (which upload them). */
	public void saveChanges(IProgressMonitor monitor) throws CoreException
	{
		super.saveChanges(monitor);
		for (ResourceNode node : nodes)
		{
			((IFile) node.getResource()).setContents(new ByteArrayInputStream(node.getContent()), true, true, monitor);
		}
		setDirty(false);
	}
}
