/*
 * Contributes entries to the remote search view's menu. The constructor builds a
 * RemoteSearchViewMenuCreator only when the search view is open and has a current viewer;
 * otherwise creator stays null and menus get an empty array. Each build seeds a MenuManager with
 * the creator's group separator, lets the creator fill it, and keeps the items only if more than
 * the separator is present.
 */
package com.ibm.tpf.core;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.rse.internal.ui.view.search.SystemSearchViewPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

public class RemoteSearchViewMenuManagerContributionItem extends
	CompoundContributionItem
{
	
	private RemoteSearchViewMenuCreator creator;
	
	public RemoteSearchViewMenuManagerContributionItem () {
		this(null);
	}
	
	public RemoteSearchViewMenuManagerContributionItem (String ID) {
		super(ID);
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IViewPart viewPart = window.getActivePage().findView("org.eclipse.rse.ui.view.SystemSearchView");
		// the search view may not be open
		if (viewPart == null) return;
		// A search view can be open with no current viewer, so the creator is built only once a
		// non-null viewer is returned.
		ISelectionProvider view = ((SystemSearchViewPart)viewPart).getCurrentViewer();
	    if (view!=null) creator = new RemoteSearchViewMenuCreator(viewPart, view);
	    
	}
	protected IContributionItem[] getContributionItems() {
		if (creator!=null) {
			MenuManager mgr = new MenuManager();
			// Taking the id from getGroup keeps the separator matched to the creator's group
			// field.
			mgr.add(new Separator(creator.getGroup()));
			creator.menuAboutToShow(mgr);
			if (mgr.getItems().length>1) {return mgr.getItems();}
			else return new IContributionItem[0];
		}
		else return new IContributionItem[0];
		
	}
}
