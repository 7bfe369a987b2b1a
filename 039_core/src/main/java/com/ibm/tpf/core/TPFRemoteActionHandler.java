package com.ibm.tpf.core;

import com.ibm.tpf.connectionmgr.actions.RemoteActionManager;
import com.ibm.tpf.connectionmgr.core.IHost;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IRemoteActionHandlerWithPassedEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * Runs the menu manager's remote command actions of the TPF views: the action's command, expanded
 * by the substitution engine for the selection, runs on the host of the selection with its output
 * in the TPF Console; the command's return code is returned.
 */
public class TPFRemoteActionHandler implements IRemoteActionHandlerWithPassedEvent
{
  public int handleAction(IMenuManagerAction action)
  {
    return handleAction(action, Utility.createActionEvent(action, action.getSubstitutionEngine()));
  }

  public int handleAction(final IMenuManagerAction action, final MenuEditorEvent event)
  {
    final Display display = Display.getCurrent();
    if (display == null)
      return run(action, event);
    // run from the UI thread (an action of the menu that runs this one): the command runs and is
    // waited for on another thread while the UI thread goes on with its events (console output,
    // the sign-on prompt)
    final int[] rc = new int[1];
    Thread thread = new Thread(action.getName())
    {
      public void run()
      {
        try
        {
          rc[0] = TPFRemoteActionHandler.this.run(action, event);
        }
        finally
        {
          display.wake();
        }
      }
    };
    thread.start();
    while (thread.isAlive())
    {
      if (!display.readAndDispatch())
        display.sleep();
    }
    return rc[0];
  }

  private int run(IMenuManagerAction action, MenuEditorEvent event)
  {
    try
    {
      return RemoteActionManager.runToolkitAction(null, action.getName(), event, action.getPartId());
    }
    finally
    {
      // an action without a command runs nothing: its event is done all the same
      event.setActionIsDone(true);
    }
  }

  public int handleHostAction(IMenuManagerAction action, IHost host, int return_code, IProgressMonitor monitor)
  {
    if (action.getCommand() == null)
      return return_code;
    MenuEditorEvent event = Utility.createActionEvent(action, action.getSubstitutionEngine());
    event.setReturnCode(0);
    RemoteActionManager.runMultiCommand(host, action.getName(), event, action.getPartId());
    RemoteActionManager.waitForActionToFinish(event);
    return event.getReturnCode();
  }

  public boolean isHostActionSupported()
  {
    return true;
  }
}
