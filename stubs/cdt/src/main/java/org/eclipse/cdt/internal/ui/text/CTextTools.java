/*
 * Stand-in for org.eclipse.cdt.internal.ui.text.CTextTools (CDT), written from its callers in this
 * project: the shared color manager and the document partitioning of the C/C++ editors.
 */
package org.eclipse.cdt.internal.ui.text;

import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.ui.editors.text.EditorsUI;

public class CTextTools
{
	public ISharedTextColors getColorManager()
	{
		return EditorsUI.getSharedTextColors();
	}

	public String getDocumentPartitioning()
	{
		return IDocumentExtension3.DEFAULT_PARTITIONING;
	}
}
