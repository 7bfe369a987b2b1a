/*
 * Menu creator for either a view with its viewer and menu manager, or an editor with its selection
 * provider; both constructors pass straight to IMenuCreator, and getGroup reports "additions".
 */
package com.ibm.tpf.core;

import com.ibm.tpf.menumanager.extensionpoint.api.IMenuCreator;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class MenuCreator extends IMenuCreator {

	public MenuCreator(ViewPart view, Viewer viewer,
			MenuManager menuMgr)
	{
		super(view, viewer, menuMgr);
	}
	
	public MenuCreator(IWorkbenchPart editor, 
			ISelectionProvider selectionProvider)
	{
		super(editor, selectionProvider);
	}
	 protected String getGroup()
	 {
		 return "additions"; //$NON-NLS-1$
	 }
	
}
