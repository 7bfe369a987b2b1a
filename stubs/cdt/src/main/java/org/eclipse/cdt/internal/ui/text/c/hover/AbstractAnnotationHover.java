/*
 * Stand-in for org.eclipse.cdt.internal.ui.text.c.hover.AbstractAnnotationHover (CDT), written
 * from its subclasses in this project: a text hover of a C/C++ editor (set with setEditor) whose
 * subclasses give the text for a region; the region hovered is the offset under the mouse.
 */
package org.eclipse.cdt.internal.ui.text.c.hover;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.ui.IEditorPart;

public abstract class AbstractAnnotationHover implements ITextHover
{
	/** Whether the hover is about all annotations at the offset, not only the ones shown. */
	protected final boolean allAnnotations;
	private IEditorPart editor;

	public AbstractAnnotationHover(boolean allAnnotations)
	{
		this.allAnnotations = allAnnotations;
	}

	/** The editor the hover shows in. */
	public void setEditor(IEditorPart editor)
	{
		this.editor = editor;
	}

	/** The editor the hover shows in, or null before setEditor. */
	protected IEditorPart getEditor()
	{
		return editor;
	}

	public IRegion getHoverRegion(ITextViewer textViewer, int offset)
	{
		return new Region(offset, 0);
	}
}
