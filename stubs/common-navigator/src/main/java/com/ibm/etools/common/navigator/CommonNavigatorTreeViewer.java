/*
 * Stand-in for com.ibm.etools.common.navigator.CommonNavigatorTreeViewer (IBM common navigator),
 * written from its callers in this project: a tree viewer whose content and labels come from the
 * navigator content bound to its viewer id (the platform common viewer).
 */
package com.ibm.etools.common.navigator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.navigator.CommonViewer;

public class CommonNavigatorTreeViewer extends CommonViewer
{
	/** The viewer id of the trees made outside a navigator view. */
	public static final String VIEWER_ID = "com.ibm.etools.common.navigator.CommonNavigator"; //$NON-NLS-1$

	public CommonNavigatorTreeViewer(Composite parent, int style)
	{
		this(VIEWER_ID, parent, style);
	}

	public CommonNavigatorTreeViewer(String viewerId, Composite parent, int style)
	{
		super(viewerId, parent, style);
	}

	/** Selects the elements of the selection and scrolls them into view. */
	public void selectReveal(ISelection selection)
	{
		setSelection(selection, true);
	}
}
