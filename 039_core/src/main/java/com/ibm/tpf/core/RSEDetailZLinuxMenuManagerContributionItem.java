/*
 * Builds context-menu entries for the RSE system table view. The constructor looks up that view
 * once and, if it is open, wraps it and its viewer in a RSEDetailZLinuxMenuCreator. Each time the
 * menu is built, getContributionItems lets that creator fill a fresh MenuManager and returns its
 * items.
 */
package com.ibm.tpf.core;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.rse.internal.ui.view.SystemTableViewPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

public class RSEDetailZLinuxMenuManagerContributionItem extends
	CompoundContributionItem
{
	private RSEDetailZLinuxMenuCreator creator;
	
	public RSEDetailZLinuxMenuManagerContributionItem () {
		this(null);
	}
	public RSEDetailZLinuxMenuManagerContributionItem (String ID) {
		super(ID);
		
		// The view is looked up only here, so a table view opened after this item is created is
		// not picked up.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IViewPart viewPart = window.getActivePage().findView("org.eclipse.rse.ui.view.systemTableView");
		if (viewPart != null) {
			ISelectionProvider provider = ((SystemTableViewPart)viewPart).getViewer();
		    creator = new RSEDetailZLinuxMenuCreator(viewPart, provider);
		}	
	}
	protected IContributionItem[] getContributionItems() {
		if (creator!=null) {
			MenuManager mgr = new MenuManager();
			// The separator uses the same id that the creator's getGroup returns, and it counts as
			// one item.
			mgr.add(new Separator("tpf.rse.detail.group"));
			creator.menuAboutToShow(mgr);
			mgr.getItems();
			// A length of 1 means only the separator is present, so an empty array is returned
			// instead of a lone separator.
			if (mgr.getItems().length>1) {
				return mgr.getItems();
			}
			else return new IContributionItem[0];
		}
		else return new IContributionItem[0];
		
	}

}
