package com.ibm.tpf.core.view;

import com.ibm.tpf.core.ui.actions.RefreshAllAction;
import com.ibm.tpf.core.util.ImageUtil;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.views.navigator.ResourceSelectionUtil;

/**
 * The TPFProjectNavigatorWorkspaceActionGroup is the action group which creates
 * and handles the refresh action of the context menu and the collapse all
 * action of the toolbar.
 *
 */
public class TPFProjectNavigatorWorkspaceActionGroup
    extends TPFProjectNavigatorBaseActionGroup {

   public final static String Copyright =
     "(C) Copyright IBM Corp. 2003, 2005  All Rights Reserved."; //$NON-NLS-1$
  
  // op menu actions
  protected RefreshAllAction menuRefreshAllAction;

  //toolbar action
  protected Action collapseAllAction;

  /**
   * Creates the workspace action group with the corresponding extended
   * action groups.
   */
  public TPFProjectNavigatorWorkspaceActionGroup(TPFProjectNavigator anTPFProjectNavigator) {
    super(anTPFProjectNavigator);
  }

  /* (non JavaDoc)
   * Method declared on TPFProjectNavigatorBaseActionGroup
   */
  protected void makeAllActions() {
    tpfProjectNavigator.getSite().getShell();
    ResourcesPlugin.getWorkspace();

    menuRefreshAllAction = new RefreshAllAction(tpfProjectNavigator);

    // The action has empty text, so it shows only its icon, and the tooltip serves as its label.
    collapseAllAction = new Action("", ImageUtil.getImageDescriptor("collapseall_2.gif")) { //$NON-NLS-1$ //$NON-NLS-2$
      // Assumes the navigator's viewer is an AbstractTreeViewer. Any other viewer type throws
      // ClassCastException.
      public void run() {
        ((AbstractTreeViewer) tpfProjectNavigator.getViewer()).collapseAll();
      }
    };
    // A separate image is used while the pointer hovers over the button.
    collapseAllAction.setHoverImageDescriptor(
        ImageUtil.getImageDescriptor("collapseall.gif")); //$NON-NLS-1$
    collapseAllAction.setToolTipText(TPFProjectNavigatorResources.getString("TPFProjectNavigatorWorkspaceActionGroup.collapseAllAction.ToolTipText")); //$NON-NLS-1$

  }

  /* (non JavaDoc)
   * Method declared on TPFProjectNavigatorBaseActionGroup
   */
  protected void  updateLocalIResourceActions(IStructuredSelection iresourceSSel) {
    // nothing specific to update
  }
  
  /* (non JavaDoc)
   * Method declared on TPFProjectNavigatorBaseActionGroup
   */
  protected void  updateLocalTPFActions(IStructuredSelection tpfSSel) {
    // update the refresh action.
    menuRefreshAllAction.selectionChanged(tpfSSel);
  }

  public void fillContextMenu(IMenuManager menu) {
    // Local actions are updated first so the refresh action sees the current selection before it
    // is added.
    updateLocalActions();
    IStructuredSelection iresourceSSel = getContextIResourceSelection();
    
    // The emptiness check keeps the refresh entry out of the menu when the selection maps to no
    // resources.
    boolean onlyProjectsSelected = !iresourceSSel.isEmpty()
        && ResourceSelectionUtil.allResourcesAreOfType(iresourceSSel, IResource.PROJECT);

    if(onlyProjectsSelected) {
      menu.add(menuRefreshAllAction);
    }
  }

  public void fillActionBars(IActionBars actionBars) {
    IToolBarManager toolBar = actionBars.getToolBarManager();
    // Collapse all is the only toolbar contribution from this group.
    toolBar.add(collapseAllAction);
  }

  public void updateActionBars() {
    updateLocalActions();
  }

  public void handleKeyPressed(KeyEvent event) {
  }

  /* (non JavaDoc)
   * Method declared on TPFProjectNavigatorBaseActionGroup.
   */
  public void dispose() {
    ResourcesPlugin.getWorkspace();

    // perform base class clean-up.
    super.dispose();
  }

}
