/*
 * Contributes USS entries to the RSE system view's menu. The constructor finds the RSE view once
 * and keeps a creator for it. getContributionItems then has that creator fill a new MenuManager
 * that starts with a "tpf.rse.group" separator.
 */
package com.ibm.tpf.core;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.rse.internal.ui.view.SystemPerspectiveHelpers;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.ui.actions.CompoundContributionItem;

public class RSEUSSMenuManagerContributionItem extends
	CompoundContributionItem
{
	
	private RSEUSSMenuCreator creator;
	
	public RSEUSSMenuManagerContributionItem () {
		this(null);
	}
	
	public RSEUSSMenuManagerContributionItem (String ID) {
		super(ID);
		SystemView view  = SystemPerspectiveHelpers.findRSEView();
	    // With no RSE view, creator stays null and every later call returns an empty array.
	    if (view!=null) creator = new RSEUSSMenuCreator(view.getSystemViewPart(), view);
	    
	}
	protected IContributionItem[] getContributionItems() {
		if (creator!=null) {
			MenuManager mgr = new MenuManager();
			mgr.add(new Separator("tpf.rse.group"));
			creator.menuAboutToShow(mgr);
			// The separator alone gives a length of 1, so items are kept only when the creator
			// added at least one entry.
			if (mgr.getItems().length>1) {return mgr.getItems();}
			else return new IContributionItem[0];
		}
		else return new IContributionItem[0];
		
	}
}
