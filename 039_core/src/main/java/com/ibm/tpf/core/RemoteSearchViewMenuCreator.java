/*
 * Menu creator for the remote search view. Unlike the other creators, its group id sits in an
 * instance field. The search contribution item reads that field through getGroup to name its
 * separator.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.menumanager.extensionpoint.api.IMenuCreator;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IWorkbenchPart;

public class RemoteSearchViewMenuCreator extends IMenuCreator
{
	static public final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2013 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The field is protected and not final, so a subclass can change the group that both getGroup
	 * and the seeded separator use.
	 */
	protected String REMOTE_SEARCH_VIEW_MENUMANAGER_GROUP = "remote_search_view_menumanager_group";

	public RemoteSearchViewMenuCreator(IWorkbenchPart part, ISelectionProvider provider)
	{
		super(part, provider);
	}

	protected String getGroup()
	{
		return REMOTE_SEARCH_VIEW_MENUMANAGER_GROUP;
	}

	protected String getPartId()
	{
		return "org.eclipse.rse.ui.view.SystemSearchView.uss";
	}
}
