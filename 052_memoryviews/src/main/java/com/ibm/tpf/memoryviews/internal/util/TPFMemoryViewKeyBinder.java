/*
 * Binds a map of JFace actions to workbench commands whose ids are the map's keys. setupKeyBinding
 * installs, for each key with both a command and an action, a handler that runs the action, and
 * activates the context once for every handler it installs. removeKeyBinding takes the handlers
 * off the commands, deactivates the collected context activations and forgets the handlers.
 * refreshActionNames adds the command's current key sequence to each action's tooltip. handlerMap
 * and fContext are shared state between setup and removal, so removal only undoes what an earlier
 * setup recorded.
 */
package com.ibm.tpf.memoryviews.internal.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.action.ExternalActionManager;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

public class TPFMemoryViewKeyBinder
{
  /**
   * Holds one activation per handler installed, so removeKeyBinding can deactivate exactly the
   * activations this binder made.
   */
  private ArrayList<IContextActivation> fContext = new ArrayList<IContextActivation>();
  /**
   * The constructor replaces this empty map with the caller's own map reference, so later changes
   * the caller makes to that map are seen by every method here.
   */
  private Map<String, IAction> bindingMap = new HashMap<String, IAction>();
  /**
   * Records which command ids already have a handler from this binder; a second setupKeyBinding
   * call skips those keys, so it neither stacks handlers nor adds more context activations.
   */
  private Map<String, IHandler> handlerMap = new HashMap<String, IHandler>();
  private String contextID;
  
  /**
   * Uses the memory views context id as the context to activate.
   */
  public TPFMemoryViewKeyBinder(Map<String, IAction> bindingList)
  {
    this("com.ibm.tpf.memoryviews.context.memoryviews", bindingList);
  }
  
  public TPFMemoryViewKeyBinder(String contextID, Map<String, IAction> bindingList)
  {
    this.contextID = contextID;
    bindingMap = bindingList;
  }
  
  public void setupKeyBinding()
  {
    if ((bindingMap == null) || (bindingMap.isEmpty())) {
      return;
    }
    String[] keys = bindingMap.keySet().toArray(new String[0]);
    if ((keys == null) || (keys.length < 1)) {
      return;
    }
    IWorkbench workbench = PlatformUI.getWorkbench();
    ICommandService commandService = workbench.getAdapter(ICommandService.class);
    IContextService contextService = workbench.getAdapter(IContextService.class);
    if ((commandService == null) && (contextService == null)) {
      return;
    }
    for (int i = 0; i < keys.length; i++)
    {
      IHandler handler = handlerMap.get(keys[i]);
      if (handler == null)
      {
        Command command = commandService.getCommand(keys[i]);
        final IAction action = bindingMap.get(keys[i]);
        // A key with no command or no action is left unbound and gets no context activation.
        if ((command != null) && (action != null))
        {
          handler = new AbstractHandler()
          {
            public Object execute(ExecutionEvent event)
              throws ExecutionException
            {
              action.run();
              return null;
            }
          };
          command.setHandler(handler);
          
          handlerMap.put(keys[i], handler);
          // The same context is activated once per bound command, so binding three commands leaves
          // three activations in fContext.
          fContext.add(contextService.activateContext(contextID));
        }
      }
    }
  }
  
  public void removeKeyBinding()
  {
    if ((bindingMap == null) || (bindingMap.isEmpty())) {
      return;
    }
    String[] keys = bindingMap.keySet().toArray(new String[0]);
    if ((keys == null) || (keys.length < 1)) {
      return;
    }
    IWorkbench workbench = PlatformUI.getWorkbench();
    ICommandService commandService = workbench.getAdapter(ICommandService.class);
    IContextService contextService = workbench.getAdapter(IContextService.class);
    if ((commandService == null) && (contextService == null)) {
      return;
    }
    for (int i = 0; i < keys.length; i++)
    {
      Command command = commandService.getCommand(keys[i]);
      command.setHandler(null);
    }
    if (fContext != null)
    {
      // Deactivates every activation collected by setupKeyBinding; clearing both lists afterwards
      // lets the next setup rebind every key from scratch.
      contextService.deactivateContexts(fContext);
      fContext.clear();
    }
    handlerMap.clear();
  }
  
  public void refreshActionNames()
  {
    if ((bindingMap == null) || (bindingMap.isEmpty())) {
      return;
    }
    String[] keys = bindingMap.keySet().toArray(new String[0]);
    if ((keys == null) || (keys.length < 1)) {
      return;
    }
    // The callback supplies the key sequence text for a command id; without it the tooltips stay
    // as they are.
    ExternalActionManager.ICallback callback = ExternalActionManager.getInstance().getCallback();
    if (callback == null) {
      return;
    }
    for (int i = 0; i < keys.length; i++)
    {
      IAction action = bindingMap.get(keys[i]);
      if (action != null)
      {
        String acceleratorText = callback.getAcceleratorText(keys[i]);
        if ((acceleratorText != null) && (acceleratorText.length() >= 1)) {
          // The tooltip is rebuilt from the action's text each time, so repeated refreshes do not
          // pile up accelerators; keys with no bound sequence keep their old tooltip.
          action.setToolTipText(JFaceResources.format("Toolbar_Tooltip_Accelerator", new Object[] { action.getText(), acceleratorText }));
        }
      }
    }
  }
}
