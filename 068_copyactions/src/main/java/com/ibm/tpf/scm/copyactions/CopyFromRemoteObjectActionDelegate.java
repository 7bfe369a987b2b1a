/*
 * Adapts CopyFromRemoteAction to an object contribution. One action instance is created with the
 * delegate, takes the active part as its site, and performs every run.
 */
package com.ibm.tpf.scm.copyactions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class CopyFromRemoteObjectActionDelegate implements IObjectActionDelegate {
  private CopyFromRemoteAction copyAction;
  
  public CopyFromRemoteObjectActionDelegate() {
    copyAction = new CopyFromRemoteAction();
  }
  /* (non-Javadoc)
   * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, 
   * org.eclipse.ui.IWorkbenchPart)
   */
  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    copyAction.setSite(targetPart);
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  public void run(IAction action) {
    copyAction.run();
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, 
   * org.eclipse.jface.viewers.ISelection)
   */
  public void selectionChanged(IAction action, ISelection selection) {
    // Selection changes are forwarded only once the action has a viewer, because the event is
    // built from that viewer. Changes that arrive earlier are dropped.
    if (copyAction.getViewer() != null)
      copyAction.selectionChanged(new SelectionChangedEvent(copyAction.getViewer(), selection));
  }

}
