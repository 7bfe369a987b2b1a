/*
 * Stand-in for org.eclipse.cdt.internal.ui.actions.AbstractToggleLinkingAction (CDT), written
 * from its callers in this project: the "Link with Editor" toggle of an outline page; subclasses
 * do the linking in run.
 */
package org.eclipse.cdt.internal.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractToggleLinkingAction extends Action
{
	public AbstractToggleLinkingAction()
	{
		super("Link with Editor", AS_CHECK_BOX); //$NON-NLS-1$
		setToolTipText("Link with Editor"); //$NON-NLS-1$
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_SYNCED));
	}

	public abstract void run();
}
