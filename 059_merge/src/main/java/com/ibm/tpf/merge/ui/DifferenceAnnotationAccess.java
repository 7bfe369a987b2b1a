package com.ibm.tpf.merge.ui;

import org.eclipse.jface.text.source.Annotation;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.ui.texteditor.DefaultMarkerAnnotationAccess;

/*
 * The annotation access is a mechanism for retreiving the font, icon and
 * tool tip for an annotation. This class paints the difference and sameness
 * annotations of the merge editor.
 */
public class DifferenceAnnotationAccess extends DefaultMarkerAnnotationAccess
{
	/**
	 * Both type strings are compared with equals in isPaintable and paint; any other type is not
	 * drawn by this class.
	 */
	public static String DIFF_TYPE = "com.ibm.tpf.merge.ui.DifferenceAnnotationAccess.diffType";
	public static String SAME_TYPE = "com.ibm.tpf.merge.ui.DifferenceAnnotationAccess.sameType";

	public boolean isMultiLine(Annotation annotation)  
	{
		return false;
	}

	public boolean isTemporary(Annotation annotation)
	{
		// Every annotation is reported as temporary.
		return true;
	}
		
	public boolean isPaintable(Annotation annotation)
	{
		if (annotation.getType().equals(DIFF_TYPE) ||
			annotation.getType().equals(SAME_TYPE) )
		{
			return true;
		}
		return false;
	}		
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.texteditor.DefaultMarkerAnnotationAccess#paint(org.eclipse.jface.text.source.Annotation, org.eclipse.swt.graphics.GC, org.eclipse.swt.widgets.Canvas, org.eclipse.swt.graphics.Rectangle)
	 * This method draws a small circle in the vertical ruler.
	 */
	public void paint(Annotation annotation,  GC gc, Canvas canvas,  Rectangle bounds) 
	{
		// assume that we will be drawing on a standard width font
		// and make the circle approx. one character width in size
		int indent = (bounds.width - gc.getFontMetrics().getAverageCharWidth()) / 2;
		
		// fill in the circle
		if (annotation.getType().equals(DIFF_TYPE))
		{
			// U+25CF is a filled circle, used for differences. It is centred on the average
			// character width: for a width of 16 and a character width of 7, the indent is (16 -
			// 7) / 2 = 4.
			gc.drawText(Character.toString((char)0x25CF), bounds.x + indent, bounds.y);
		}
		else // just draw the temporary circle
		if (annotation.getType().equals(SAME_TYPE))
		{
			// U+25CB is a hollow circle, used for sameness.
			gc.drawText(Character.toString((char)0x25CB), bounds.x + indent, bounds.y);
		}
		else
		{
			// Other types fall back to the marker annotation painting.
			super.paint(annotation, gc, canvas, bounds);
		}		
	} 
}
