/*
 * Stand-in for org.eclipse.cdt.internal.ui.compare.CMergeViewer (CDT), written from its callers in
 * this project: the compare viewer of C/C++ sources, here the platform's text merge viewer.
 */
package org.eclipse.cdt.internal.ui.compare;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.TextMergeViewer;
import org.eclipse.swt.widgets.Composite;

public class CMergeViewer extends TextMergeViewer
{
	public CMergeViewer(Composite parent, int style, CompareConfiguration configuration)
	{
		super(parent, style, configuration);
	}

	public String getTitle()
	{
		return "C/C++ Compare"; //$NON-NLS-1$
	}
}
