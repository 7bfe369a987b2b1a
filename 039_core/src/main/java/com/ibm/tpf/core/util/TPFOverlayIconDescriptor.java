package com.ibm.tpf.core.util;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * An image made of a base image with overlay images drawn on its corners.
 * overlays[i] holds the overlays of one corner, drawn side by side from the corner inward:
 * 0 top left, 1 top right, 2 bottom left, 3 bottom right. Missing rows and null entries are skipped.
 */
public class TPFOverlayIconDescriptor extends CompositeImageDescriptor
{
	private static final int TOP_LEFT = 0;
	private static final int TOP_RIGHT = 1;
	private static final int BOTTOM_LEFT = 2;
	private static final int BOTTOM_RIGHT = 3;

	private Image base;
	private ImageDescriptor[][] overlays;
	private Point size;

	public TPFOverlayIconDescriptor(Image base, ImageDescriptor[][] overlays, Point size)
	{
		this.base = base;
		this.overlays = overlays;
		this.size = size;
	}

	protected Point getSize()
	{
		return size;
	}

	protected void drawCompositeImage(int width, int height)
	{
		if (base != null && !base.isDisposed())
			drawImage(createCachedImageDataProvider(base), 0, 0);
		if (overlays == null)
			return;
		for (int corner = 0; corner < overlays.length && corner <= BOTTOM_RIGHT; corner++)
		{
			ImageDescriptor[] row = overlays[corner];
			if (row == null)
				continue;
			int offset = 0;
			for (int i = 0; i < row.length; i++)
			{
				if (row[i] == null)
					continue;
				CachedImageDataProvider overlay = createCachedImageDataProvider(row[i]);
				int w = overlay.getWidth();
				int h = overlay.getHeight();
				int x = (corner == TOP_LEFT || corner == BOTTOM_LEFT) ? offset : width - w - offset;
				int y = (corner == TOP_LEFT || corner == TOP_RIGHT) ? 0 : height - h;
				drawImage(overlay, x, y);
				offset += w;
			}
		}
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof TPFOverlayIconDescriptor))
			return false;
		TPFOverlayIconDescriptor other = (TPFOverlayIconDescriptor) o;
		return base == other.base && size.equals(other.size)
				&& java.util.Arrays.deepEquals(overlays, other.overlays);
	}

	public int hashCode()
	{
		return (base == null ? 0 : base.hashCode()) ^ java.util.Arrays.deepHashCode(overlays);
	}
}
