/*
 * Opens the details table view and gives it the one selected navigator item. Both constructors
 * make the action require exactly one selected item. run() opens and activates the view by its id,
 * then sets the view's selection and input to the first selected item. run(IAction) from
 * IActionDelegate just forwards to run(), and selectionChanged does nothing, so the action relies
 * on the inherited selection handling.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;

import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * This action brings up the details table view of the selected element
 */
public class TPFShowChildrenInTableAction extends TPFSelectionListenerAction implements IActionDelegate
{
  /**
   * Constructor for TPFShowChildrenInTableAction.
   */
  public TPFShowChildrenInTableAction()
  {
    super (TPFProjectNavigatorResources.getString("TPFShowChildrenInTableAction.label"), 5); //$NON-NLS-1$
    // A multiple selection or an empty selection both fall outside these rules.
    setAllowOnMultipleSelection(false);
    setAllowOnNoSelection(false);    
  }
  /**
   * Constructor for TPFShowChildrenInTableAction.
   * 
   * @param navigator the navigator viewer
   * @param navigator_site the parent shell       
   */
  public TPFShowChildrenInTableAction(Viewer navigator, Shell navigator_site)
  {
    super (TPFProjectNavigatorResources.getString("TPFShowChildrenInTableAction.label"), 5, navigator, navigator_site); //$NON-NLS-1$
    setAllowOnMultipleSelection(false);
    setAllowOnNoSelection(false);    
  }

  public void run(){
    NavigatorTableView viewPart = null;       
    
    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    try
    {
      // showView opens the view if needed and activates it; if the view cannot be created, run
      // returns and changes nothing.
      viewPart = (NavigatorTableView) page.showView("com.ibm.tpf.core.ProjectNavigatorDetailsView", null, IWorkbenchPage.VIEW_ACTIVATE); //$NON-NLS-1$
    }
    catch(PartInitException e)
    {    
      return;
    }
    catch(Exception e)
    {
      return;
    }
    
    
    Vector tpfItems = getSelectedTPFItems();
    if (tpfItems != null)
    {
      // Only the first selected item is used, in line with the single-selection rule set in the
      // constructors.
      Object firstElem = tpfItems.firstElement();
      if (firstElem != null)
      {
        IStructuredSelection wrapper = new StructuredSelection(firstElem);
        page.activate(viewPart);
        // The item becomes both the view's selection and its input, so the table shows content
        // rooted at that item.
        viewPart.setSelection(wrapper);
        viewPart.setInput(wrapper.getFirstElement());
      }
    }
    
  }
  /**
   * Selection updates are left to the inherited listener, so this delegate callback has nothing to
   * do.
   */
  public void selectionChanged(IAction action, ISelection selection)
  {    
  }
  public ImageDescriptor getEnabledImage()
  {
    return null;
  }

  public void run(IAction action)
  {
    run();
  }
}
