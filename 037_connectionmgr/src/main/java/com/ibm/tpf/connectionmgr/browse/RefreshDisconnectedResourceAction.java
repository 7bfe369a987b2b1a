package com.ibm.tpf.connectionmgr.browse;

import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

/**
 * Refreshes the selected IResources in the associated tree viewer.
 */
public class RefreshDisconnectedResourceAction extends Action
{
  private static final String S_ACTION_NAME 
       = IDEWorkbenchMessages.RefreshAction_text;

  private TreeViewer associated_view = null;
  private IStructuredSelection current_selection = null;
  
  public RefreshDisconnectedResourceAction(TreeViewer view)
  { 
    super(S_ACTION_NAME);
    associated_view = view;
    setImageDescriptor(RSEUIPlugin.getDefault().getImageDescriptor("elcl16/refresh_nav.gif"));
  }
  
  /**
   *  Sets the selection of IResources that can be refreshed.
   *  @param selection is the selected IResource objects.
   */
  public void setSelection(IStructuredSelection selection)
  {
    current_selection = selection;  
  }
  
  /**
   * @return true if the current selection is not empty.
   */
  public boolean isValidForSelection()
  {
    boolean valid = false;
    // A null selection and an empty one are both invalid.
    if (null != current_selection && !current_selection.isEmpty())
      valid = true;
    // else selection is invalid
    return valid;
  }
  
  /**
   * @see org.eclipse.jface.action.Action#run()
   */
  @Override
  public void run()
  {
    // run() does not call isValidForSelection; without a selection it does nothing.
    if (null != current_selection)
    {
      Object next_o;
      
      Iterator selected_resources = current_selection.iterator();
      while( selected_resources.hasNext()  )
      {
        next_o = selected_resources.next();
        // Elements that are not IResources are skipped. Each resource is refreshed on its own.
        if (next_o instanceof IResource)
        {
          associated_view.refresh(next_o);
        }
      }
    }
  }
  
}
