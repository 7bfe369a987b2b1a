/*
 * Stand-in for org.eclipse.cdt.internal.ui.text.c.hover.CEditorTextHoverProxy (CDT), written from
 * its callers in this project: the C/C++ editor's hover, which shows the hover of the C/C++ text
 * hover it stands for.
 */
package org.eclipse.cdt.internal.ui.text.c.hover;

import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextHoverExtension;
import org.eclipse.jface.text.ITextViewer;

public class CEditorTextHoverProxy implements ITextHover, ITextHoverExtension
{
	private final ITextHover hover;

	public CEditorTextHoverProxy(ITextHover hover)
	{
		this.hover = hover;
	}

	public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion)
	{
		return hover == null ? null : hover.getHoverInfo(textViewer, hoverRegion);
	}

	/** @return the hovered hover's control creator, or a plain information control's */
	public IInformationControlCreator getHoverControlCreator()
	{
		if (hover instanceof ITextHoverExtension)
			return ((ITextHoverExtension)hover).getHoverControlCreator();
		return parent -> new DefaultInformationControl(parent, false);
	}

	public IRegion getHoverRegion(ITextViewer textViewer, int offset)
	{
		return hover == null ? null : hover.getHoverRegion(textViewer, offset);
	}
}
