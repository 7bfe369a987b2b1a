/*
 * Opens the project navigator details table view and hands it the last captured structured
 * selection. Two selectionChanged methods record selections into one shared field. Later, run
 * activates the view, applies that selection and sets the view's input to the TPF project root.
 * The action is enabled for multiple selections but not for an empty one.
 */
package com.ibm.tpf.core.view;

import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class TPFShowCurrentInTableAction extends TPFSelectionListenerAction implements IActionDelegate
{
  /**
   * Stays null until a structured selection arrives, and is passed unchanged to the table view in
   * run.
   */
  private IStructuredSelection current_selection = null;
	public TPFShowCurrentInTableAction() 
	{
		 super("Show Current in Table", TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF); //$NON-NLS-1$
		// allow for multiple selection but not for an empty selection
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}
  public void run()
  {
    NavigatorTableView viewPart = null;
    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
    // If the view cannot be opened, run returns quietly and sets neither selection nor input.
    try
    {
      //show the table view
      viewPart = (NavigatorTableView)page.showView("com.ibm.tpf.core.ProjectNavigatorDetailsView", null, IWorkbenchPage.VIEW_ACTIVATE);
    }
    catch (PartInitException e)
    {
      return;
    }
    catch (Exception e)
    {
      return;
    }
    //bring to front
    page.activate(viewPart);
    //set selection on the tree
    viewPart.setSelection(current_selection); 
    viewPart.setInput(TPFModelUtil.getTPFProjectRoot());
  }
	
	public void selectionChanged(SelectionChangedEvent event) 
	{
	  
	  // Only selections from a navigator tree viewer are kept; others leave the previous value in
	  // place.
	  if ( (event.getSelection() instanceof IStructuredSelection)&&
	       (event.getSelectionProvider() instanceof CommonNavigatorTreeViewer)
	     )
	  {
	    current_selection = (IStructuredSelection)event.getSelection();
	  }
	}
	
  public ImageDescriptor getEnabledImage()
  {
    return null;
  }
  
  
  //associated with IActionDelegate
  public void run(IAction action)
  {
    // Delegate and direct invocation share the same run logic.
    run();
  }
  public void selectionChanged(IAction action, ISelection selection)
  {
    // Unlike the event listener, this path accepts a structured selection from any source.
    if ( (selection instanceof IStructuredSelection))
    {
      current_selection = (IStructuredSelection)selection;
    }
  }
	
	
}
