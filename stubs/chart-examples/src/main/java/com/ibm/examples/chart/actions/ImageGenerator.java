/* Stand-in for the BIRT chart examples (com.ibm.examples.chart): plain replacement written from its callers in 071_codecoverage; the chart model is BIRT's own (org.eclipse.birt.runtime), drawn here with SWT. */
package com.ibm.examples.chart.actions;

import org.eclipse.birt.chart.model.Chart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

import com.ibm.examples.chart.widget.ChartPainter;

/** Saves a chart as an image file; the file's extension (png, jpg, bmp, gif) picks the format. */
public class ImageGenerator
{
	public static void generateImage(Chart chart, int width, int height, String fileName)
	{
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		Image image = new Image(display, width, height);
		GC gc = new GC(image);
		try
		{
			new ChartPainter().paint(gc, chart, new Rectangle(0, 0, width, height));
		}
		finally
		{
			gc.dispose();
		}
		try
		{
			ImageData data = image.getImageData();
			ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { data };
			loader.save(fileName, format(fileName));
		}
		finally
		{
			image.dispose();
		}
	}

	private static int format(String fileName)
	{
		String name = fileName.toLowerCase();
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			return SWT.IMAGE_JPEG;
		}
		if (name.endsWith(".bmp")) //$NON-NLS-1$
		{
			return SWT.IMAGE_BMP;
		}
		if (name.endsWith(".gif")) //$NON-NLS-1$
		{
			return SWT.IMAGE_GIF;
		}
		return SWT.IMAGE_PNG;
	}
}
