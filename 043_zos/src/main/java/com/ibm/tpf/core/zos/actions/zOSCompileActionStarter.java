/*
 * Starts a remote compile as an object contribution: each selection change stores the selection
 * and the active shell, and run hands a structured selection to a new zOSCompileAction, started on
 * its own thread so the workbench thread does not wait for the compile.
 */
package com.ibm.tpf.core.zos.actions;

import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class zOSCompileActionStarter 
  extends Action
  implements IObjectActionDelegate
{
  ////////////////////////////////////////////////////////////
  //   fields      
  ////////////////////////////////////////////////////////////
   protected ISelection selection;
   protected Shell shell;

  ////////////////////////////////////////////////////////////
  //   methods
  ////////////////////////////////////////////////////////////

    /**
     * run
     * @see org.eclipse.ui.IActionDelegate#run(IAction)
     */
    public void run(IAction action)
    {
		// A null selection also fails this test, so nothing runs until selectionChanged has
		// supplied a structured selection.
		if((selection instanceof StructuredSelection) == false)
		{
			AbstractTPFPlugin.logError("The compile action can't run on the selected objects. ");
			return;
		}

    	zOSCompileAction aCompile = new zOSCompileAction((StructuredSelection)selection, shell);

		(new Thread(aCompile)).start();

	} //run

    /**
     * selectionChanged
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection select)
    {
		// The shell is refreshed on each change, so the action built later in run gets the shell
		// that was active at selection time.
		shell = AbstractTPFPlugin.getActiveWorkbenchShell();
       this.selection = select;
    }

	/**
	 * setActivePart
	 * @param targetPart
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}



}
