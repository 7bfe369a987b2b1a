/*
 * Stand-in for RSE's org.eclipse.rse.internal.ui.view.SystemViewLabelAndContentProvider, written
 * from its callers in this project: the label and content provider of RSE's system views. The
 * input is an ISystemViewInputProvider, whose roots are the top-level elements; a host's children
 * come from the input provider; other elements give their children, labels and images through
 * their view adapters (ISystemViewElementAdapter).
 */
package org.eclipse.rse.internal.ui.view;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemViewInputProvider;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.graphics.Image;

public class SystemViewLabelAndContentProvider extends LabelProvider implements ITreeContentProvider
{
	private static final Object[] NONE = new Object[0];

	private ISystemViewInputProvider inputProvider;
	private final Map<ImageDescriptor, Image> images = new HashMap<ImageDescriptor, Image>();

	public SystemViewLabelAndContentProvider()
	{
	}

	protected static ISystemViewElementAdapter getViewAdapter(Object element)
	{
		return element instanceof IAdaptable
				? ((IAdaptable) element).getAdapter(ISystemViewElementAdapter.class) : null;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		if (newInput instanceof ISystemViewInputProvider)
		{
			inputProvider = (ISystemViewInputProvider) newInput;
		}
	}

	public Object[] getElements(Object input)
	{
		return getChildren(input);
	}

	public Object[] getChildren(Object element)
	{
		if (element instanceof ISystemViewInputProvider)
		{
			Object[] roots = ((ISystemViewInputProvider) element).getSystemViewRoots();
			return roots == null ? NONE : roots;
		}
		if (element instanceof IHost && inputProvider != null)
		{
			Object[] children = inputProvider.getConnectionChildren((IHost) element);
			return children == null ? NONE : children;
		}
		ISystemViewElementAdapter adapter = getViewAdapter(element);
		// Children are fetched at once on the calling thread, with no progress monitor. RSE's
		// provider can instead defer the query to a background job for adapters that support it.
		return adapter == null ? NONE : adapter.getChildren((IAdaptable) element, null);
	}

	public Object getParent(Object element)
	{
		ISystemViewElementAdapter adapter = getViewAdapter(element);
		return adapter == null ? null : adapter.getParent(element);
	}

	public boolean hasChildren(Object element)
	{
		if (element instanceof ISystemViewInputProvider)
		{
			return ((ISystemViewInputProvider) element).hasSystemViewRoots();
		}
		if (element instanceof IHost && inputProvider != null)
		{
			return inputProvider.hasConnectionChildren((IHost) element);
		}
		ISystemViewElementAdapter adapter = getViewAdapter(element);
		return adapter != null && adapter.hasChildren((IAdaptable) element);
	}

	public String getText(Object element)
	{
		ISystemViewElementAdapter adapter = getViewAdapter(element);
		return adapter != null ? adapter.getText(element) : super.getText(element);
	}

	public Image getImage(Object element)
	{
		ISystemViewElementAdapter adapter = getViewAdapter(element);
		ImageDescriptor descriptor = adapter == null ? null : adapter.getImageDescriptor(element);
		if (descriptor == null)
		{
			return null;
		}
		Image image = images.get(descriptor);
		if (image == null)
		{
			image = descriptor.createImage(false);
			if (image != null)
			{
				images.put(descriptor, image);
			}
		}
		return image;
	}

	public void dispose()
	{
		for (Image image : images.values())
		{
			image.dispose();
		}
		images.clear();
		super.dispose();
	}
}
