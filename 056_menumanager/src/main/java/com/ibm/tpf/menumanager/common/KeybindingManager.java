package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.menumanager.core.KeybindingChange;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.internal.dialogs.WorkbenchPreferenceNode;
import org.eclipse.ui.internal.keys.model.BindingElement;
import org.eclipse.ui.internal.keys.model.BindingModel;
import org.eclipse.ui.internal.keys.model.ContextElement;
import org.eclipse.ui.internal.keys.model.ContextModel;
import org.eclipse.ui.internal.keys.model.KeyController;
import org.eclipse.ui.keys.IBindingService;

/**
 * This class manages the keybindings created by the menu manager.
 *
 */
public class KeybindingManager {
	
	/**
	 * Created lazily by getInstance without locking; all callers share this one instance.
	 */
	private static KeybindingManager keybindingManager;
	
	/**
	 * Ids of bindings created through this manager; addKeybindingId keeps each id at most once.
	 */
	private List<String> keybindingIds = new ArrayList<String>();
	
	/**
	 * Cached binding-to-element map, built on the first getBindingMap call and rebuilt only by
	 * updateBindingMap.
	 */
	private Map bindingMap;
	
	/**
	 * Pending changes, applied in insertion order by saveKeybindingChanges or dropped by
	 * discardKeybindingChanges.
	 */
	private Queue<KeybindingChange> keybindingChangeQueue = new ArrayDeque<KeybindingChange>();
	
	public static KeybindingManager getInstance(){
		if (keybindingManager == null){
			keybindingManager = new KeybindingManager();
		}
		return keybindingManager;
	}

	/**
	 * Returns the binding map for this workbench instance.
	 * 
	 * @return - the model's map of bindings to elements
	 */
	public Map getBindingMap() {
		//only retrieve if there is no cached map
		if(bindingMap == null){
			// A fresh controller is initialized against the workbench so the map reflects the
			// bindings in effect right now.
			bindingMap = getKeyController().getBindingModel().getBindingToElement();
		}
		return bindingMap;
	}
	
	/**
	 * Method to update the cached binding map.
	 */
	public void updateBindingMap(){
		//refresh the cached bindings map by populating the map again
		bindingMap = getKeyController().getBindingModel().getBindingToElement();
	}
	
	/**
	 * Private constructor.
	 */
	private KeybindingManager(){
		
	}
	
	/**
	 * Checks to see if the specified keybinding id is in this Manager.
	 * 
	 * @param id - the keybinding id to check
	 * @return - true if the id is in this Manager, otherwise return false
	 */
	public boolean isInitialized(String id){
		return keybindingIds.contains(id);
	}
	
	/**
	 * Adds the specified id to the list of keybindings that have been created
	 * using this Manager.
	 * 
	 * @param id - the keybinding id to add
	 */
	public void addKeybindingId(String id){
		if(!keybindingIds.contains(id)){
			keybindingIds.add(id);
		}
	}
	
	/**
	 * Removes the specified id from the list of keybindings that have been created
	 * using this Manager.
	 * 
	 * @param id - the keybinding id to remove
	 */
	public boolean removeKeybindingId(String id){
		return keybindingIds.remove(id);
	}
	
	/**
	 * Returns the list of current keybindings.
	 * 
	 * @return - the list of current keybingings
	 */
	public List<String> getRegisteredKeybindingIds(){
		// Returns the live list, not a copy, so changes by the caller alter this manager's record.
		return keybindingIds;
	}
	
	/**
	 * Initializes a keybinding for the specified Action. It creates
	 * a Command for the given Action and then assigns a keybinding for
	 * the command.
	 * 
	 * @param action - the Action that corresponds to the command we want to create
	 * a keybinding for.
	 */
	public void initializeKeybinding(Action action){
		// Uses a fresh controller, unlike the update and delete methods, which are given one.
		KeyController keyController = getKeyController();
		IBindingService bindingService = PlatformUI.getWorkbench().getService(
						IBindingService.class);
		BindingModel bindingModel = keyController.getBindingModel();	
		String keybindingId = action.getActionDefinitionId();
		
		// Command name is the menu manager prefix, a space, then the action definition id.
		String name = IStringConstants.MENU_MANAGER + " " + keybindingId;
		// Defined first so the binding element refers to a command that already has a handler.
		Command command = defineCommand(name, keybindingId, action);
		
		ContextElement windowsContext = getWindowContext(keyController);
		
		BindingElement element;
		
		boolean found = false;
		HashSet binHash = bindingModel.getBindings();
		ParameterizedCommand pCommand = null;
		
		// Every element whose id matches is rebound; found only records whether any match existed.
		for(Iterator iterator = binHash.iterator(); iterator.hasNext();){
			Object o = iterator.next();
			if(o instanceof BindingElement){
				//check to see if the id of the BindingElement is same as
				//the id of the Command to see if the Command has a binding
				element = (BindingElement)o;
				//if there is a binding already, an id must be defined
				if(element.getId().equals(keybindingId)){
					pCommand = ParameterizedCommand.generateCommand(
								command, null);
					// Saved before init and restored after, so the element keeps its existing key
					// sequence under the new command.
					TriggerSequence sequence = element.getTrigger();
					element.init(pCommand);
					element.setTrigger(sequence);
					element.setContext(windowsContext);
					keyController.saveBindings(bindingService);
					found = true;
				}
			}
		}
		//If there is no binding, attempt to add one
		if(!found){
			// No existing element: a new one is bound with an empty key sequence, so the command
			// is registered without keys yet.
			element = new BindingElement(keyController);
			pCommand = ParameterizedCommand.generateCommand(
					command, null);
			element.init(pCommand);
			element.setTrigger(KeySequence.getInstance());
			element.setContext(windowsContext);
			element.setParent(bindingModel);
			// The element goes into the set and the set is handed back to the model before saving.
			binHash.add(element);
			bindingModel.setBindings(binHash);
			keyController.saveBindings(bindingService);
		}
		// Recorded even when found was true; addKeybindingId ignores duplicates.
		addKeybindingId(keybindingId);
	}
	
	/**
	 * Renames the keybinding for the specified Action. It redefines
	 * the Command for the given Action and moves the existing binding
	 * of the old id to the new command.
	 * 
	 * @param action - the Action that corresponds to the command we want to create
	 * a keybinding for.
	 * @param oldKeybindingId - the previous keybinding id of the Action
	 * @param keyController - the KeyController used to apply the change
	 */
	protected void updateKeybindingName(Action action, String oldKeybindingId, KeyController keyController){
		if(keyController == null || action == null || oldKeybindingId == null){
			//TODO log error return
		}
		else{
			IBindingService bindingService = PlatformUI.getWorkbench().getService(
				IBindingService.class);
			BindingModel bindingModel = keyController.getBindingModel();
			ContextModel contextModel = keyController.getContextModel();
			contextModel.getContexts();
			
			String keybindingId = action.getActionDefinitionId(); 
			
			String name = IStringConstants.MENU_MANAGER + " " + keybindingId;
			
			// The old command is undefined and loses its handler before the new id is defined.
			undefineCommand(oldKeybindingId);
			Command command = defineCommand(name, keybindingId, action);
			
			ContextElement windowsContext = getWindowContext(keyController);
			
			BindingElement element;
			HashSet binHash = bindingModel.getBindings();
			ParameterizedCommand pCommand = null;
			
			for(Iterator iterator = binHash.iterator(); iterator.hasNext();){
				Object o = iterator.next();
				if(o instanceof BindingElement){
					//check to see if the id of the BindingElement is same as
					//the id of the Command to see if the Command has a binding
					element = (BindingElement)o;
					//if there is a binding already, an id must be defined
					if(element.getId().equals(oldKeybindingId)){
						pCommand = ParameterizedCommand.generateCommand(
									command, null);
		
						TriggerSequence sequence = element.getTrigger();
						element.init(pCommand);
						element.setTrigger(sequence);
						element.setContext(windowsContext);
						element.setParent(bindingModel);
						bindingModel.setBindings(binHash);
						keyController.saveBindings(bindingService);
				}
			}
		}
			
			// The id list is swapped and the cached map refreshed only after the bindings are
			// saved.
			removeKeybindingId(oldKeybindingId);
			addKeybindingId(keybindingId);

			updateBindingMap();
		}
	}
	
	/**
	 * Updates a keybinding for the specified Action. It creates
	 * a Command for the given Action and then creates a keybinding for
	 * the command.
	 * 
	 * @param action - the Action that corresponds to the command we want to create
	 * a keybinding for.
	 * @param keySequence - the new key sequence for this keybinding
	 * @param keyController - the KeyController used to apply the change
	 */
	protected void updateKeybinding(Action action, KeySequence keySequence, KeyController keyController){
		if(keyController == null || action == null){
			//TODO log error return
		}
		else{
			IBindingService bindingService = PlatformUI.getWorkbench().getService(
				IBindingService.class);
			BindingModel bindingModel = keyController.getBindingModel();
			ContextModel contextModel = keyController.getContextModel();
			contextModel.getContexts();
			
			String keybindingId = action.getActionDefinitionId(); 
			
			String name = IStringConstants.MENU_MANAGER + " " + keybindingId;
			Command command = defineCommand(name, keybindingId, action);
			
			ContextElement windowsContext = getWindowContext(keyController);
			
			BindingElement element;
			
			boolean found = false;
			HashSet binHash = bindingModel.getBindings();
			ParameterizedCommand pCommand = null;
			
			for(Iterator iterator = binHash.iterator(); iterator.hasNext();){
				Object o = iterator.next();
				if(o instanceof BindingElement){
					//check to see if the id of the BindingElement is same as
					//the id of the Command to see if the Command has a binding
					element = (BindingElement)o;
					//if there is a binding already, an id must be defined
					if(element.getId().equals(keybindingId)){
						pCommand = ParameterizedCommand.generateCommand(
									command, null);
						element.init(pCommand);
						// Unlike initializeKeybinding, the trigger is replaced with the given
						// sequence rather than kept.
						element.setTrigger(keySequence);
						element.setContext(windowsContext);
						keyController.saveBindings(bindingService);
						found = true;
					}
				}
			}
			//If there is no binding, attempt to add one
			if(!found){
				element = new BindingElement(keyController);
				pCommand = ParameterizedCommand.generateCommand(
						command, null);
				element.init(pCommand);
				element.setTrigger(keySequence);
				element.setContext(windowsContext);
				element.setParent(bindingModel);
				binHash.add(element);
				bindingModel.setBindings(binHash);
				keyController.saveBindings(bindingService);
			}
			addKeybindingId(keybindingId);

			updateBindingMap();
		}
	}
	
	/**
	 * Deletes the binding for a command created for the specified Action.
	 * 
	 * @param action - the Action to deleted the keybinding for
	 * @param keyController - the KeyController used to apply the change
	 */
	protected void deleteKeybinding(Action action, KeyController keyController){
		if(keyController == null || action == null){
			//TODO log error return
		}
		else{
			IBindingService bindingService = PlatformUI.getWorkbench().getService(
								IBindingService.class);
			BindingModel bindingModel = keyController.getBindingModel();
			
			String keybindingId = action.getActionDefinitionId();

			// The command is undefined before its bindings are removed from the model.
			undefineCommand(keybindingId);
			
			BindingElement element;
			HashSet binHash = new HashSet(bindingModel.getBindings());
			for(Iterator iterator = binHash.iterator(); iterator.hasNext();){
				Object o = iterator.next();
				if(o instanceof BindingElement){
					element = (BindingElement)o;
					if(element.getId().equals(keybindingId)){
						bindingModel.remove(element);
						keyController.saveBindings(bindingService);
					}
				}
			}
			// Refreshed after saving so getBindingMap no longer lists the removed binding.
			keybindingManager.updateBindingMap();
			removeKeybindingId(keybindingId);
		}
	}
	
	/**
	 * Returns the full name of the specified Action in this Manager.
	 * 
	 * @param action - the Action to find the name for
	 */
	protected String getActionFullName(Action action){
		String name = null;
		if(action != null){
			name = action.getActionDefinitionId();
		}
		return name;
	}

	/**
	 * Returns the KeyController for this workbench.
	 * 
	 * @return - the KeyController
	 */
	private KeyController getKeyController(){
		// Created and initialized on each call so the model reflects the current bindings.
		KeyController keyController = new KeyController();
		keyController.init(PlatformUI.getWorkbench());
		return keyController;
	}
	
	/**
	 * Returns the ContextElement representing the window context, which
	 * is used for the keybinding that is created.
	 * 
	 * @param controller - the KeyController for this workbench
	 * @return - the ContextElement representing the window context
	 */
	private ContextElement getWindowContext(KeyController controller){
		// Returns null when no window context is present; callers pass the result straight to
		// setContext.
		ContextModel contextModel = controller.getContextModel();
		List contexts = contextModel.getContexts();
		for (Iterator iter = contexts.iterator(); iter.hasNext();) {
			Object context = iter.next();
			if (context instanceof ContextElement) {
				if(((ContextElement)context).getId().equals("org.eclipse.ui.contexts.window")){
					return ((ContextElement)context);	
				}
			}
		}
		return null;
	}
	
	/**
	 * Undefines the specified command that is associated with the
	 * given keybinding id.
	 * 
	 * @param commandId - the id of the command that is associated with a keybinding
	 */
	private void undefineCommand(String commandId){
		ICommandService commandService =
			PlatformUI.getWorkbench().getService(ICommandService.class);
		
		Command oldCommand = commandService.getCommand(commandId);
		 /*
		  * Undefine the command before updating its handler.
		  */ 
		oldCommand.undefine();
		oldCommand.setHandler(null);
	}
	
	/**
	 * Defines the command that the keybidning combination will execute.
	 * 
	 * @param name - the name to associate with the command
	 * @param keybindingId - the command this keybinding will execute
	 * @param action - the Action that corresponds to the keybinding
	 * @return - the Command created for the specified keybinding id
	 */
	private Command defineCommand(String name, String keybindingId, Action action){
		ICommandService commandService =
			PlatformUI.getWorkbench().getService(ICommandService.class);
		// The command service returns the command for the id, defined or not; define then gives it
		// the name, the action's description and the window category.
		Command command = commandService.getCommand(keybindingId);
		
		command.define(name, action.getDescription(), commandService
						.getCategory("org.eclipse.ui.category.window"));
		
		// Each definition installs a new handler wrapping the action, replacing any previous one.
		KeybindingActionHandler actionHandler = new KeybindingActionHandler(action);
		command.setHandler(actionHandler);
		return command;
	}
	
	/**
	 * Disposes the resources of the Keys preference page so that it
	 * shows the current bindings.
	 */
	private void refreshKeysPrefPage(){
		// Disposing the Keys page node's resources makes the page rebuild from the current
		// bindings when next shown.
		PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes();
		List preferenceNodes = PlatformUI.getWorkbench().getPreferenceManager().getElements(0);
		for(Object obj : preferenceNodes){
			if(obj instanceof WorkbenchPreferenceNode){
				if(((WorkbenchPreferenceNode)obj).getId().equals("org.eclipse.ui.preferencePages.Keys")){
					IPreferencePage pref = ((WorkbenchPreferenceNode)obj).getPage();
					if(pref instanceof IWorkbenchPreferencePage){
						((WorkbenchPreferenceNode)obj).disposeResources();
					}
				}
			}
		}
	}
	
	
	/**
	 * Adds a KeybindingChange to this Manager's KeybindingChange Queue.
	 * 
	 * @param type - the ChangeType for a keybinding change
	 * @param action - the Action for a keybinding change
	 * @param oldValue - the old value (only used for name changes)
	 */
	public void addKeybindingChange(KeybindingChange.ChangeType type, Action action, String oldValue){
		// Changes with a null type or action are dropped rather than queued, so the queue never
		// holds them.
		if(type != null && action != null){
			keybindingChangeQueue.offer(new KeybindingChange(type, action, oldValue));
		}
	}
	
	/**
	 * Adds the given KeybindingChange to this Manager's KeybindingChange queue.
	 * 
	 * @param change - the KeybindingChange to add to this Manager's queue
	 */
	public void addKeybindingChange(KeybindingChange change){
		if(change != null){
			keybindingChangeQueue.offer(change);
		}
	}
	
	/**
	 * Apply the keybinding changes.
	 */
	public void saveKeybindingChanges(){
		// With nothing queued, returns before creating a controller or refreshing the Keys page.
		if(keybindingChangeQueue.isEmpty()){
			//no need to proceed
			return;
		}
		// One controller serves the whole batch, so each change sees the effect of earlier ones in
		// its model.
		KeyController keyController = getKeyController();
		while(!keybindingChangeQueue.isEmpty()){
			KeybindingChange change = keybindingChangeQueue.poll();
			if(change != null){
				applyChange(change, keyController);
			}
		}
		// Refreshed once after the whole batch, not per change.
		refreshKeysPrefPage();
	}
	
	/**
	 * Discard the keybinding changes.
	 */
	public void discardKeybindingChanges(){
		// Only clears the temporary key sequences; nothing is saved. Entries are never null since
		// both add methods reject null.
		while(!keybindingChangeQueue.isEmpty()){
			KeybindingChange change = keybindingChangeQueue.poll();
			Action action = change.getAction();
			if(action instanceof ActionItem){
				((ActionItem)action).removeTempKeySequence();
			}
			else if(action instanceof ComplexRemoteAction){
				((ComplexRemoteAction)action).removeTempKeySequence();
			}
		}
	}
	
	/**
	 * Apply the given KeybindingChange.
	 * 
	 * @param change - the keybinding change to apply
	 * @param controller - the KeyController used to apply the change
	 */
	private void applyChange(KeybindingChange change, KeyController controller){
		KeybindingChange.ChangeType type = change.getType();
		Action action = change.getAction();
		// A change with a missing type or action is skipped.
		if(type == null || action == null){
			return;
		}
		switch(type){
		// ADD and CHANGE_BINDING share a path, because updateKeybinding creates the binding when
		// none exists.
		case ADD:
		case CHANGE_BINDING:
			// Stays null for actions that are neither an ActionItem nor a ComplexRemoteAction, and
			// is passed on as is.
			KeySequence keySequence = null;
			//need to determine if we are dealing with a simple action
			//or a complex action
			if(action instanceof ActionItem){
				// The temporary sequence is consumed: read, then cleared from the action.
				keySequence = ((ActionItem)action).getTempKeySequence();
				((ActionItem)action).removeTempKeySequence();
			}
			else if(action instanceof ComplexRemoteAction){
				keySequence = ((ComplexRemoteAction)action).getTempKeySequence();
				((ComplexRemoteAction)action).removeTempKeySequence();
			}
			updateKeybinding(action, keySequence, controller);
			break;
		case CHANGE_NAME:
			//get the old keybinding id
			if(change.getOldValue() != null){
				updateKeybindingName(action, change.getOldValue(), controller);
			}
			break;
		case REMOVE:
			deleteKeybinding(action, controller);
			break;
		default:
			break;
		}
	}
}
