/*
 * Stand-in for Hyades/TPTP (org.eclipse.hyades): the trace perspective
 * (org.eclipse.hyades.trace.internal.ui.tracePerspective), written from its callers in this
 * project, which name it as a perspective shortcut and load traces into its views when it is open:
 * the profiling monitor on the left, the editors, and below them the execution flow, execution
 * statistics and trace interactions views.
 */
package org.eclipse.hyades.trace.internal.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class TracePerspective implements IPerspectiveFactory
{
	private static final String[] TRACE_VIEWS = { "org.eclipse.hyades.trace.views.adapter.internal.PatternViewer", //$NON-NLS-1$
			"org.eclipse.hyades.trace.views.adapter.internal.ExecutionStatisticViewer2", //$NON-NLS-1$
			"org.eclipse.hyades.uml2sd.trace.view.TraceSDView" }; //$NON-NLS-1$

	public void createInitialLayout(IPageLayout layout)
	{
		String editors = layout.getEditorArea();
		layout.addView("org.eclipse.hyades.trace.internal.ui.PDProjectExplorer", IPageLayout.LEFT, 0.25f, editors); //$NON-NLS-1$
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.6f, editors); //$NON-NLS-1$
		layout.addShowViewShortcut("org.eclipse.hyades.trace.internal.ui.PDProjectExplorer"); //$NON-NLS-1$
		for (String view : TRACE_VIEWS)
		{
			bottom.addView(view);
			layout.addShowViewShortcut(view);
		}
	}
}
