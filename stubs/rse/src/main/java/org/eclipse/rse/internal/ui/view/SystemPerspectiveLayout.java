/*
 * Part of the RSE stand-in (the Remote System Explorer perspective,
 * org.eclipse.rse.ui.view.SystemPerspective), written from the callers that open it in this
 * project: the Remote Systems view on the left, the editors, and below them the Remote System
 * Details and Remote Search views.
 */
package org.eclipse.rse.internal.ui.view;

import org.eclipse.rse.internal.ui.view.search.SystemSearchViewPart;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class SystemPerspectiveLayout implements IPerspectiveFactory
{
	public void createInitialLayout(IPageLayout layout)
	{
		String editors = layout.getEditorArea();
		layout.addView(SystemViewPart.ID, IPageLayout.LEFT, 0.25f, editors);
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.7f, editors); //$NON-NLS-1$
		bottom.addView(SystemTableViewPart.ID);
		bottom.addView(SystemSearchViewPart.ID);
		layout.addShowViewShortcut(SystemViewPart.ID);
		layout.addShowViewShortcut(SystemTableViewPart.ID);
		layout.addShowViewShortcut(SystemSearchViewPart.ID);
	}
}
