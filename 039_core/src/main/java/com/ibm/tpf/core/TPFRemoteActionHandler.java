package com.ibm.tpf.core;

import com.ibm.tpf.connectionmgr.actions.RemoteActionManager;
import com.ibm.tpf.connectionmgr.core.IHost;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IRemoteActionHandlerWithPassedEvent;

import org.eclipse.core.runtime.IProgressMonitor;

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

  public int handleAction(IMenuManagerAction action, MenuEditorEvent event)
  {
    int rc = RemoteActionManager.runToolkitAction(null, action.getName(), event, action.getPartId());
    // an action without a command runs nothing: its event is done all the same
    event.setActionIsDone(true);
    return rc;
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
