package com.ibm.tpf.dfdl.core.internal.ui;

import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the Descriptor Projects navigator: each entry's label and the image its descriptor
 * names (project, folder or file). Images are made once per descriptor and freed on dispose.
 */
public class DescriptorProjectNavigatorLabelProvider extends LabelProvider
{
	private final Map<ImageDescriptor, Image> imageCache = new HashMap<ImageDescriptor, Image>();

	public String getText(Object element)
	{
		if (element instanceof AbstractDescriptorNavigatorEntry)
		{
			return ((AbstractDescriptorNavigatorEntry) element).getLabel();
		}
		return super.getText(element);
	}

	public Image getImage(Object element)
	{
		if (!(element instanceof AbstractDescriptorNavigatorEntry))
		{
			return null;
		}
		ImageDescriptor descriptor = ((AbstractDescriptorNavigatorEntry) element).getImageDescriptor();
		if (descriptor == null)
		{
			return null;
		}
		Image image = imageCache.get(descriptor);
		if (image == null)
		{
			image = descriptor.createImage();
			imageCache.put(descriptor, image);
		}
		return image;
	}

	public void dispose()
	{
		for (Image image : imageCache.values())
		{
			image.dispose();
		}
		imageCache.clear();
		super.dispose();
	}
}
