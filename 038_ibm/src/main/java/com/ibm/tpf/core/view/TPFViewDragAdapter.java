package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFResource;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.FileTransfer;

/**
 * Drag source of the TPF Project Navigator viewer. The TPF resources of the selection are
 * handed on as TPFResourceTransfer data (read back by TPFViewDropAdapter), or as the local
 * file paths of those resources for FileTransfer.
 */
public class TPFViewDragAdapter extends DragSourceAdapter
{
	private ISelectionProvider selectionProvider;

	public TPFViewDragAdapter(ISelectionProvider provider)
	{
		selectionProvider = provider;
	}

	/**
	 * A drag starts only when every selected element is a TPF resource.
	 */
	public void dragStart(DragSourceEvent event)
	{
		AbstractTPFResource[] resources = getSelectedResources();
		event.doit = resources != null && resources.length > 0;
	}

	public void dragSetData(DragSourceEvent event)
	{
		AbstractTPFResource[] resources = getSelectedResources();
		if (resources == null)
		{
			return;
		}
		if (TPFResourceTransfer.getInstance().isSupportedType(event.dataType))
		{
			event.data = resources;
		}
		else if (FileTransfer.getInstance().isSupportedType(event.dataType))
		{
			// only resources with a location on this machine can be given as files
			ArrayList paths = new ArrayList();
			for (int i = 0; i < resources.length; i++)
			{
				IPath location = resources[i].getLocation();
				if (location != null)
				{
					paths.add(location.toOSString());
				}
			}
			event.data = paths.toArray(new String[paths.size()]);
		}
	}

	/**
	 * Returns the selected TPF resources, or null if the selection holds anything else.
	 */
	private AbstractTPFResource[] getSelectedResources()
	{
		ISelection selection = selectionProvider.getSelection();
		if (!(selection instanceof IStructuredSelection) || selection.isEmpty())
		{
			return null;
		}
		IStructuredSelection structured = (IStructuredSelection)selection;
		AbstractTPFResource[] resources = new AbstractTPFResource[structured.size()];
		int i = 0;
		for (Iterator iter = structured.iterator(); iter.hasNext(); i++)
		{
			Object next = iter.next();
			if (!(next instanceof AbstractTPFResource))
			{
				return null;
			}
			resources[i] = (AbstractTPFResource)next;
		}
		return resources;
	}
}
