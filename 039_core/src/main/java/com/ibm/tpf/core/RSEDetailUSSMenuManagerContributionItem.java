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

/*
 * A dynamic contribution item for RSE System Table View (USS Tab)
 */
public class RSEDetailUSSMenuManagerContributionItem extends CompoundContributionItem {
  /**
   * The creator for all the menu items
   */
  private RSEDetailUSSMenuCreator creator;
  
  public RSEDetailUSSMenuManagerContributionItem() {
    this(null);
  }
  
  /**
   * Needs an active workbench window and page at construction. If the system table view is not
   * open, creator stays null and nothing is contributed.
   */
  public RSEDetailUSSMenuManagerContributionItem(String id) {
    super(id);
    
    // Setup the action creator
    IWorkbenchWindow window = PlatformUI.getWorkbench()
        .getActiveWorkbenchWindow();
    IViewPart viewPart = window.getActivePage().findView(
        "org.eclipse.rse.ui.view.systemTableView"); //$NON-NLS-1$

    if (viewPart != null) {
      // Assumes the view found under that ID is a SystemTableViewPart.
      ISelectionProvider provider = ((SystemTableViewPart) viewPart).getViewer();
      creator = new RSEDetailUSSMenuCreator(viewPart, provider);
    }
  }
  
  protected IContributionItem[] getContributionItems() {
    if (creator != null) {
      MenuManager mgr = new MenuManager();
      // The separator names the group the creator fills, and it is always the first item.
      mgr.add(new Separator(creator.getGroup()));
      creator.menuAboutToShow(mgr);
      
      // check to see if the list has anything to render
      // populate the list of items into an array and return it
      if (mgr.getItems().length > 1) {
        return mgr.getItems();
      }
      else {
        return new IContributionItem[] {};
      }
    }
    else {
      // no creator? empty list
      return new IContributionItem[] {};
    }
  }
}
