/*
 * Stand-in for org.eclipse.cdt.internal.ui.editor.CEditor (CDT), written from its callers in this
 * project: the C/C++ editor type, here a plain platform text editor.
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.ui.editors.text.TextEditor;

public class CEditor extends TextEditor
{
	/** Folds the text afresh: a viewer with folding on drops its folded regions and unfolds all. */
	public void resetProjection()
	{
		if (getSourceViewer() instanceof ProjectionViewer)
		{
			ProjectionViewer viewer = (ProjectionViewer) getSourceViewer();
			if (viewer.isProjectionMode())
			{
				viewer.disableProjection();
				viewer.enableProjection();
			}
		}
	}
}
