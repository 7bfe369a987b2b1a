/*
 * Connects an Eclipse command, such as one bound to a key, to a menu manager action that is looked
 * up by name through MenuAccessInterface on every call. Enablement and execution therefore follow
 * whatever action is currently registered under that name. Execution copies the active page's
 * selection and the active part's id into the action, flips its checked state if it is a radio or
 * check style, then runs it with the triggering SWT event. A property change listener on the
 * action given to the constructor is attached when the first handler listener registers and
 * detached when the last one leaves. That listener turns "enabled" and "handled" property changes
 * into handler change events.
 */
package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command handler that runs a menu manager action looked up by its full name.
 */
public final class KeybindingActionHandler extends AbstractHandler
{

	/**
	 * Name passed to the lookup in getAction; null when the handler was built from a null Action.
	 */
	private final String actionId;
	/**
	 * Used only as the source of property change notifications; execution and state queries go
	 * through the lookup instead.
	 */
	private Action action ;
	private IPropertyChangeListener propertyChangeListener;
	
	public KeybindingActionHandler(String fullActionName) {
		actionId = fullActionName;
	}
	/**
	 * Uses the action's definition id as the lookup name, so execute finds an action only if one
	 * is registered under that id.
	 */
	public KeybindingActionHandler(Action action) {
		this.action = action;
		if (action == null) {
			actionId = null; 
		}
		else {
			actionId = action.getActionDefinitionId();
		}
		
	}
	/**
	 * The property listener is attached only when the first handler listener arrives, pairing with
	 * removeHandlerListener, which detaches it after the last one leaves.
	 */
	public final void addHandlerListener(IHandlerListener handlerListener) {
		if (!hasListeners()) {
			attachListener();
		}
		super.addHandlerListener(handlerListener);
	}
	
	private final void attachListener() {
		if (propertyChangeListener == null) {
			propertyChangeListener = new IPropertyChangeListener() {

				public final void propertyChange(
						final PropertyChangeEvent propertyChangeEvent) {
					final String property = propertyChangeEvent.getProperty();
					// Each flag is true only when the property name matches exactly, so a change
					// to any other property fires an event with both flags false.
					fireHandlerChanged(new HandlerEvent(
							KeybindingActionHandler.this, "enabled" //$NON-NLS-1$
									.equals(property), "handled" //$NON-NLS-1$
									.equals(property)));
				}
			};
		}
		if (action != null) {
			action.addPropertyChangeListener(propertyChangeListener);
		}
	}
	
	private final void detachListener() {
		if (action != null) {
			action.removePropertyChangeListener(propertyChangeListener);
		}
		propertyChangeListener = null;	
	}
	
	public final void dispose() {
		if (hasListeners() && action != null) {
			action.removePropertyChangeListener(propertyChangeListener);
		}
	}
	/**
	 * Any other action type, or a lookup that returns null, does nothing and returns null.
	 */
	public final Object execute(ExecutionEvent event) throws ExecutionException {
		IAction action = getAction();
		if (action instanceof ActionItem) {
			return executeActionItem((ActionItem) action, event);
			
		} else if (action instanceof ComplexRemoteAction) {
			return executeComplexAction((ComplexRemoteAction) action, event);
		}
		return null;
	}
	
	public final Object executeActionItem(ActionItem action, ExecutionEvent event) throws ExecutionException {
		
		ISelection iSelection = HandlerUtil.getActiveWorkbenchWindow(
				event).getActivePage().getSelection();
			
		String activepagename = HandlerUtil.getActiveWorkbenchWindow(
				event).getPartService().getActivePart().getSite().getId();
			
		// A selection that is not structured clears the action's selection instead.
		if (iSelection != null & iSelection instanceof IStructuredSelection) {
			IStructuredSelection structSelection = (IStructuredSelection) iSelection;				
			action.setSelection((StructuredSelection)structSelection, activepagename);
		} else {							
			action.setSelection(null);
		}
				
		// The checked state is flipped before running, so the action sees the toggled value.
		if (action.getStyle() == Action.AS_RADIO_BUTTON
				|| action.getStyle() == Action.AS_CHECK_BOX) {
			action.setChecked(!action.isChecked());
		}
		
		// The trigger may be something other than an SWT Event, or null; in that case runWithEvent
		// gets a new empty Event.
		final Object trigger = event.getTrigger();
		
		// check to determine if trigger is an Event, if not, then create
		// a new event
		try {
			if (trigger instanceof Event) {
				action.runWithEvent((Event) trigger);
			} else {
				action.runWithEvent(new Event()); // pass an empty event
			}
		} catch (Exception e) {
			// Any exception from the action is wrapped so the command framework reports it as an
			// execution failure.
			throw new ExecutionException("An exception occurred while executing the action", e);
		}
		return null;
	}
	
	/**
	 * Same steps as executeActionItem, applied to a ComplexRemoteAction; only the exception
	 * message differs.
	 */
	public final Object executeComplexAction(ComplexRemoteAction action, ExecutionEvent event) throws ExecutionException {
		
		ISelection isel = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().getSelection();
		String activepagename = HandlerUtil.getActiveWorkbenchWindow(event).getPartService().getActivePart().getSite().getId();
		
		if ((isel != null) & (isel instanceof IStructuredSelection)) {
			IStructuredSelection strucSelection = (IStructuredSelection) isel;				
			action.setSelection((StructuredSelection)strucSelection, activepagename);
			
		} else {							
			action.setSelection(null);
		} 
		
		if (action.getStyle() == Action.AS_RADIO_BUTTON || action.getStyle() == Action.AS_CHECK_BOX) {
			action.setChecked(!action.isChecked());				
		}
		
		final Object trigger = event.getTrigger();
		
		try {
			if (trigger instanceof Event) {
				action.runWithEvent((Event) trigger);

			} else {
				action.runWithEvent(new Event()); // pass an empty event
			}
		} catch (Exception e) {
			throw new ExecutionException("While executing the action, an exception occurred", e);
		}
		
		return null;
	}
			

	public final Action getAction() {
		// Looked up fresh on each call, so the result may be null if nothing is registered under
		// actionId.
		Action checkForAction = MenuAccessInterface.getInstance().getActionByFullName(actionId);
		
		return checkForAction;
	}
	
	/**
	 * A missing action makes the command disabled rather than failing.
	 */
	public final boolean isEnabled() {
		IAction action = getAction();
		if (action != null) {
			return action.isEnabled();
			} else {
			return false;
		}		
	}
	
	public final boolean isHandled() {
		IAction action = getAction();
		if (action != null) {
			return action.isHandled();
		} else {
			return false;
		}		
	}
	
	/**
	 * Detaches only after the superclass removes the listener, so the check sees the updated
	 * listener state.
	 */
	public final void removeHandlerListener(IHandlerListener handlerListener) {
		super.removeHandlerListener(handlerListener);
		if (!hasListeners()) {
			detachListener();
		}
	}
	
	/**
	 * For example, actionId "x.y" gives "ActionHandler(x.y)", and a null id appears as
	 * "ActionHandler(null)".
	 */
	public final String toString() {
		final StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("ActionHandler("); //$NON-NLS-1$
		stringBuffer.append(actionId);
		stringBuffer.append(')');
		return stringBuffer.toString();
	
	}
}
