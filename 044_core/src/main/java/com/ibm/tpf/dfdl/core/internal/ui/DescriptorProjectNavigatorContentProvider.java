package com.ibm.tpf.dfdl.core.internal.ui;

import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DescriptorNavigatorEntryEvent;
import com.ibm.tpf.dfdl.core.internal.model.IDescriptorNavigatorEntryListener;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * Content of the Descriptor Projects navigator: the children of each entry, from the root's
 * projects down to the descriptor files. It listens to the entries it shows; an entry whose
 * children change is refreshed in the tree.
 */
public class DescriptorProjectNavigatorContentProvider implements ITreeContentProvider, IDescriptorNavigatorEntryListener
{
	private static final Object[] EMPTY_ARRAY = new Object[0];

	private TreeViewer viewer;

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		this.viewer = (TreeViewer) viewer;
		if (oldInput instanceof AbstractDescriptorNavigatorEntry)
		{
			removeListenerFrom((AbstractDescriptorNavigatorEntry) oldInput);
		}
		if (newInput instanceof AbstractDescriptorNavigatorEntry)
		{
			addListenerTo((AbstractDescriptorNavigatorEntry) newInput);
		}
	}

	private void addListenerTo(AbstractDescriptorNavigatorEntry entry)
	{
		entry.addListener(this);
		List<AbstractDescriptorNavigatorEntry> children = entry.getChildren();
		if (children != null)
		{
			for (AbstractDescriptorNavigatorEntry child : children)
			{
				addListenerTo(child);
			}
		}
	}

	private void removeListenerFrom(AbstractDescriptorNavigatorEntry entry)
	{
		entry.removeListener(this);
		List<AbstractDescriptorNavigatorEntry> children = entry.getChildren();
		if (children != null)
		{
			for (AbstractDescriptorNavigatorEntry child : children)
			{
				removeListenerFrom(child);
			}
		}
	}

	public Object[] getElements(Object inputElement)
	{
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement)
	{
		if (parentElement instanceof AbstractDescriptorNavigatorEntry)
		{
			List<AbstractDescriptorNavigatorEntry> children = ((AbstractDescriptorNavigatorEntry) parentElement).getChildren();
			if (children != null)
			{
				return children.toArray();
			}
		}
		return EMPTY_ARRAY;
	}

	public Object getParent(Object element)
	{
		if (element instanceof AbstractDescriptorNavigatorEntry)
		{
			return ((AbstractDescriptorNavigatorEntry) element).getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element)
	{
		return getChildren(element).length > 0;
	}

	public void dispose()
	{
	}

	/**
	 * The event names the entry whose children changed: it and what is under it are shown again.
	 */
	public void handleEvent(DescriptorNavigatorEntryEvent event)
	{
		final AbstractDescriptorNavigatorEntry entry = event.getEntry();
		if (entry != null)
		{
			// children added later get this listener through addChild; set it on the whole
			// branch so entries made before they were added are heard too
			addListenerTo(entry);
		}
		if (viewer == null)
		{
			return;
		}
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run()
			{
				if (viewer.getControl() == null || viewer.getControl().isDisposed())
				{
					return;
				}
				if (entry == null || entry == viewer.getInput())
				{
					viewer.refresh();
				}
				else
				{
					viewer.refresh(entry);
				}
			}
		});
	}
}
