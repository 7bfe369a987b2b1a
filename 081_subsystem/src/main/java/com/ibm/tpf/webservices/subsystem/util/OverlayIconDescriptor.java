package com.ibm.tpf.webservices.subsystem.util;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * An icon drawn from a base image with overlay images at its corners. The overlays come in four
 * rows: top right, bottom right, bottom left and top left; a row's images are drawn in order,
 * each beside the one before (null entries are skipped).
 */
public class OverlayIconDescriptor extends CompositeImageDescriptor
{
	private final Image base;

	private final ImageDescriptor[][] overlays;

	private final Point size;

	public OverlayIconDescriptor(Image base, ImageDescriptor[][] overlays, Point size)
	{
		this.base = base;
		this.overlays = overlays;
		this.size = size;
	}

	protected void drawCompositeImage(int width, int height)
	{
		if (base != null)
		{
			drawImage(base.getImageData(), 0, 0);
		}
		for (int row = 0; row < overlays.length && row < 4; row++)
		{
			ImageDescriptor[] images = overlays[row];
			if (images == null)
			{
				continue;
			}
			int offset = 0;
			for (ImageDescriptor descriptor : images)
			{
				if (descriptor == null)
				{
					continue;
				}
				ImageData data = descriptor.getImageData(100);
				if (data == null)
				{
					continue;
				}
				boolean right = row == 0 || row == 1;
				boolean bottom = row == 1 || row == 2;
				int x = right ? width - data.width - offset : offset;
				int y = bottom ? height - data.height : 0;
				drawImage(data, x, y);
				offset += data.width;
			}
		}
	}

	protected Point getSize()
	{
		return size;
	}
}
