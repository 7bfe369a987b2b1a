package com.ibm.tpf.core.view;

import com.ibm.tpf.core.ui.actions.FilterLocalObjectsAction;
import com.ibm.tpf.core.ui.actions.FilterRemoteObjectsAction;
import com.ibm.tpf.core.ui.actions.SortByNameAction;
import com.ibm.tpf.core.ui.actions.SortByTypeAction;
import com.ibm.tpf.core.ui.actions.TPFProjectNavigatorSorter;
import com.ibm.tpf.util.userid.TPFPasswordUpdateAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;

/**
 * Defines the actions which can be performed from a view's toolbar and
 * drop-down (view menu) contributions in the workbench window menu bar.
 *
 */
public class TPFProjectNavigatorToolbarActionGroup
    extends TPFProjectNavigatorBaseActionGroup {

   public final static String Copyright =
     "(C) Copyright IBM Corp. 2003, 2005  All Rights Reserved."; //$NON-NLS-1$

  //actions: TPF Resources
  protected SortByNameAction sortByNameAction;
  protected SortByTypeAction sortByTypeAction;
  protected TPFPasswordUpdateAction passwordUpdateAction;
  protected FilterLocalObjectsAction filterLocalAction;
  protected FilterRemoteObjectsAction filterRemoteAction;

  /**
   * Creates a workbench action group
   */
  public TPFProjectNavigatorToolbarActionGroup(TPFProjectNavigator anTPFProjectNavigator) {
    super(anTPFProjectNavigator);
    return;
  }

  /* (non JavaDoc)
   * Method declared on TPFProjectNavigatorBaseActionGroup
   */
  protected void makeAllActions() {
    // Create the TPF Action.
    filterLocalAction = new FilterLocalObjectsAction(super.tpfProjectNavigator);
    filterRemoteAction = new FilterRemoteObjectsAction(super.tpfProjectNavigator);
    sortByNameAction = new SortByNameAction(super.tpfProjectNavigator);
    sortByTypeAction = new SortByTypeAction(super.tpfProjectNavigator);
    // The password action is built from the navigator's shell, unlike the other actions, which
    // take the navigator itself.
    passwordUpdateAction = new TPFPasswordUpdateAction(tpfProjectNavigator.getShell());
  }

  /* (non JavaDoc)
   * Method declared on TPFProjectNavigatorBaseActionGroup
   */
  protected void updateLocalIResourceActions(IStructuredSelection iresourceSSel) {
    //No IResource based actions supported for the TPF Navigator
  }
  
  protected void updateLocalTPFActions(IStructuredSelection tpfSSel) {
    //TPF Based actions.
  }

  /**
   * Expects makeAllActions to have run first, because the action fields are assigned only there.
   */
  public void fillActionBars(IActionBars actionBars) {

    // View menu 
    IMenuManager menu = actionBars.getMenuManager();
    MenuManager sortSubMenu = new MenuManager(TPFProjectNavigatorResources.getString("TPFProjectNavigatorToolbarActionGroup.sort")); //$NON-NLS-1$
    menu.add(sortSubMenu);
    sortSubMenu.add(sortByNameAction);
    sortSubMenu.add(sortByTypeAction);

    MenuManager filterSubMenu = new MenuManager(TPFProjectNavigatorResources.getString("TPFProjectNavigatorToolbarActionGroup.show")); //$NON-NLS-1$
    menu.add(filterSubMenu);
    filterSubMenu.add(filterLocalAction);
    filterSubMenu.add(filterRemoteAction);

    menu.add(new Separator());
    menu.add(passwordUpdateAction);
    menu.add(new Separator());

    // Pushes the newly added view menu entries out to the workbench so they appear.
    actionBars.updateActionBars();
  }

  /**
   * Only the sort check states depend on view state, so they are the only actions refreshed here.
   */
  public void updateActionBars() {
    //update the sort actions.
    updateSortActions();
  }

  /*
   * Updates the sort actions
   */
  void updateSortActions() {
    // The check marks mirror the sorter's current sort type, so the menu reflects sorting changed
    // from elsewhere.
    int sortVal = tpfProjectNavigator.getObjectViewerSorter().getSortType();
    // A sort value matching neither constant leaves both sort entries unchecked.
    sortByNameAction.setChecked(sortVal == TPFProjectNavigatorSorter.SORT_BY_NAME);
    sortByTypeAction.setChecked(sortVal == TPFProjectNavigatorSorter.SORT_BY_TYPE);
  }

  public void dispose() {
    super.dispose();
  }

}
