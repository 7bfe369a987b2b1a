package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.actions.RemoteActionManager;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.CommandOutputDialogDelegate;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IMenuManagerResource;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.TPFActionFileInfo;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.KeybindingChange;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.LegendDialog;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.extensionpoint.api.IActionEventHandler;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IRemoteActionHandler;
import com.ibm.tpf.menumanager.extensionpoint.api.IRemoteActionHandlerWithPassedEvent;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.ModelResources;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;
import com.ibm.tpf.menumanager.wizards.action.ActionEditWizard;
import com.ibm.tpf.menumanager.wizards.action.ComplexRemoteActionWizard;
import com.ibm.tpf.menumanager.wizards.action.EditComplexActionWizard;
import com.ibm.tpf.menumanager.wizards.action.NewActionWizard;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.internal.keys.model.KeyController;

/**
 * This class contains a collection of static shared utility methods.
 */
public class Utility {
  
  static FileComposite     composite      = FileComposite.getInstance();
  static Action            editAction;
  static MenuAccessInterface iface         = MenuAccessInterface.getInstance();
  /**
   * Filled once when the class loads; resetCachedFileList replaces it.
   */
  static Vector            file_objects   = iface.getFileObjects(3);
  static int				   return_code;

  public static void removeFileFromNameMap(StorableConnectionPath fileName) {
    iface.getFileToMenuNameMap().remove(fileName);
  }

  public static void removeFromTreeMap(StorableConnectionPath file) {
    iface.getFileToTreeMap().remove(file);
  }

  /**
   * Set up and display the action edit wizard and mark the affected files dirty.
   * @return true if the action was edited and its file changed, false otherwise.
   */
  public static boolean editAction(ActionItem selecteditem, String id, boolean edit) {
    // The file name is read before the wizard opens because the wizard can move the action to
    // another file; the old and new paths are compared below.
    StorableConnectionPath location = selecteditem.getFilename();
    ActionEditWizard wiz = new ActionEditWizard(iface.getFileObject(selecteditem.getFilename()).getType(), selecteditem, id, edit);
    WizardDialog dlg = new WizardDialog(wiz.getShell(), wiz);
    dlg.create();
    // In read-only mode the wizard is only shown; its result is ignored and false is returned.
    if (!edit) {
      dlg.open();
      return false;
    }
    if (dlg.open() == Window.OK) {
      // When the action was moved to a file not yet known, that file gets a config entry and an
      // empty root menu before its index is looked up below.
      if (!composite.fileExists(selecteditem.getFilename())) {		 		  
        composite.writeToConfig(selecteditem.getFilename(), composite.getType(), false, null);
        MenuItem root = new MenuItem();
        iface.getFileToTreeMap().put(selecteditem.getFilename(), root);
      }
	  iface.initIdToOverridenId();
      ((FileObject) file_objects.elementAt(composite.getIndex(location))).setDirty(true);
      if (!location.equals(selecteditem.getFilename())) {
        ((FileObject) file_objects.elementAt(composite.getIndex(selecteditem.getFilename()))).setDirty(true);
        return true;
      }
    }
    return false;
  }
  
  /**
   * Set up and display the complex action edit wizard.
   * Then check if the action's location has changed and mark the appropriate files dirty.
   * 
   * @param remoteAction the complex action being edited.
   * @param edit whether the action may be edited.
   * @return true if the action was edited and its file changed, false otherwise.
   */
  public static boolean editComplexAction(ComplexRemoteAction remoteAction, boolean edit) {
	StorableConnectionPath oldlocation = remoteAction.getFilename();
	EditComplexActionWizard wiz = new EditComplexActionWizard(remoteAction, edit);
    WizardDialog dlg = new WizardDialog(wiz.getShell(), wiz);
    dlg.create();
    if (!edit) {
      dlg.open();
      return false;
    }
    if (dlg.open() == Window.OK) {
		if (!composite.fileExists(remoteAction.getFilename())) {
			// Complex actions are written with type 2, the same type recorded for them in
			// createComplexAction.
			composite.writeToConfig(remoteAction.getFilename(), 2, false, null);
			MenuItem root = new MenuItem();
			iface.getFileToTreeMap().put(remoteAction.getFilename(), root);
		}
		((FileObject) file_objects.elementAt(composite.getIndex(oldlocation))).setDirty(true);
		if (!oldlocation.equals(remoteAction.getFilename())) {
		  ((FileObject) file_objects.elementAt(composite.getIndex(remoteAction.getFilename()))).setDirty(true);
		  return true;
		}
    }
    return false;
  }
  
  /**
   * Return whether or not the file on which this action resides is writable or not.
   */
  public static boolean isActionEditable(Action action) {
	  StorableConnectionPath filename = null;
	  if (action instanceof ActionItem) {
		  filename = ((ActionItem)action).getFilename();
	  } else if (action instanceof ComplexRemoteAction) {
		  filename = ((ComplexRemoteAction)action).getFilename();
	  } else {
		  MenuManagerPlugin.writeTrace(Utility.class.getName(), NLS.bind("Action {0} is not an action or a complex action.  Do not allow editing.", action), 
	                20, Thread.currentThread());
		  return false;
	  }
	  
	  // -1 means the file is not in the list and returns false without a trace; any other
	  // out-of-range index is traced.
	  int index = composite.getIndex(filename);
	  if (index != -1){
		if (index >= 0 && index < file_objects.size()) {
			Object corresponding_file_object = file_objects.elementAt(index);
			if (corresponding_file_object instanceof FileObject) {
				ISupportedBaseItem f = ((FileObject)corresponding_file_object).getFile();
				if (f != null) {
					// An action counts as editable when its file does not exist yet, or exists and
					// can be written.
					if ((f.exists() && f.canWrite()) || !f.exists()) {
						return true;
					} else {
						return false;
					}
				} else {
					MenuManagerPlugin.writeTrace(Utility.class.getName(), NLS.bind("Could not get a base item to represent ''{0}''.", corresponding_file_object), 
		                20, Thread.currentThread());
					return false;
				}
			} else {
				MenuManagerPlugin.writeTrace(Utility.class.getName(), NLS.bind("File list contains invalid entry ''{0}''.", corresponding_file_object), 
		                20, Thread.currentThread());
				return false;
			}
		} else {
			MenuManagerPlugin.writeTrace(Utility.class.getName(), NLS.bind("The index {0} cannot be used to locat the file {1} in the vector of files.",
					new StringBuilder(String.valueOf(index)).toString(), filename), 
	                20, Thread.currentThread());
			return false;
		}
	  } else {
		  return false;
	  }
  }
  

  /**
   * Open the wizard to add a new action.
   * @return true if the action was added, false otherwise.
   */
  public static boolean addNewAction(String action_name, StorableConnectionPath file_name, String id) {
    MenuManagerPlugin.writeTrace(Utility.class.getName(), "Entering AddNewAction() method", 
        250, Thread.currentThread());
    ActionItem item = new ActionItem();
    // A null file name falls back to the file selected in the composite.
    NewActionWizard wiz = new NewActionWizard(action_name, file_name != null ? file_name: composite.getSelectedFile(),
        composite.getType(), item);
    WizardDialog dlg = new WizardDialog(wiz.getShell(), wiz);
    dlg.create();
    MenuManagerPlugin.writeTrace(Utility.class.getName(), "New Action Wizard Opening", 
        100, Thread.currentThread());
    // Any close other than cancel counts as accepting the new action.
    if (dlg.open() != Window.CANCEL) {
      item.setText(item.getName());
      item.setId(id);
      item.setToolTipText(item.getComment());
      // add this object to the map of actions
      iface.getIdToActionMap().put(id, item);
      iface.getIdToActionTypeMap().put(id, new Integer(composite.getType()));
      // get list of selected menus and add this action
      Object[] selected = wiz.getSelectedMenus();
      if (selected != null) {
    	// build a TableElement and link self to it so the menu item points to self
    	TableElement element = new TableElement();
		element.setId(item.getId());
    	element.actionItem = item;
        for (int i = 0; i < selected.length; i++) {
        	MenuItem menu = MenuAccessInterface.getInstance().getMenu(((TableElement)selected[i]).getId());
        	addNewItemsToMenu(menu, new Object[] {element});
        }
      }
      MenuManagerPlugin.writeTrace(Utility.class.getName(), "New Action Wizard Closed", 100, Thread.currentThread());
      MenuManagerPlugin.writeTrace(Utility.class.getName(), "Exiting AddNewAction() method", 
          250, Thread.currentThread());      
      return true;
    }
    MenuManagerPlugin.writeTrace(Utility.class.getName(), "New Action Wizard Closed", 100, Thread.currentThread());
    MenuManagerPlugin.writeTrace(Utility.class.getName(), "Exiting AddNewAction() method", 
        250, Thread.currentThread());      
    return false;
  }
 
  /**
   * Open the wizard to add a new complex action.
   * @return true if the action was added, false otherwise.
   */
  public static boolean createComplexAction(String action_name, StorableConnectionPath file_name, String id) {    
    ComplexRemoteActionWizard wiz = new ComplexRemoteActionWizard(action_name,  file_name != null ? file_name: composite.getSelectedFile(),
        composite.getType());
    WizardDialog dlg = new WizardDialog(wiz.getShell(), wiz);
    dlg.create();
    if (dlg.open() == Window.OK) {
      ComplexRemoteAction result = wiz.getResult();
      iface.getIdToComplexAction().put(id, result);
      iface.getIdToActionTypeMap().put(id, new Integer(2));
      result.setFilename(file_name != null ? file_name: composite.getSelectedFile());
      result.setId(id);
      Object[] selected = wiz.getSelectedMenus();
      if (selected != null) {
      	// build a TableElement and link self to it so the menu item points to self
      	TableElement element = new TableElement();
        element.setId(result.getId());
      	element.complexAction = result;
          for (int i = 0; i < selected.length; i++) {
          	MenuItem menu = MenuAccessInterface.getInstance().getMenu(((TableElement)selected[i]).getId());
          	addNewItemsToMenu(menu, new Object[] {element});
          }
      }
      return true;
    }
    return false;
  }
  
  /**
   * Check whether the given string contains any invalid characters.
   * 
   * @param text the text to check.
   * @return true if the text contains invalid characters, false otherwise.
   */
  public static boolean containsInvalidChars(String text){
      // Returns true if any of / \ : * ? " < > | appears; a null text throws NullPointerException.
      return (!(text.indexOf('/') == -1 && text.indexOf('\\')==-1 && text.indexOf(':') == -1 && text.indexOf('*') == -1 && text.indexOf('?') == -1
              && text.indexOf('"') == -1 && text.indexOf('<') == -1 && text.indexOf('>') == -1 && text.indexOf('|') == -1));
  }  

  /**
   * Copy the action to a new Action instance using the new file name.
   * If the file name is null, the original file name is kept.
   * 
   * @param oldaction the action to copy.
   * @param newaction the newly created copy.
   * @param filename the file name to which we are assigning the new action.
   */
  public static void createActionCopy(Action oldaction, Action newaction) {
	createActionCopy(oldaction, newaction, null);
  }

  public static void createActionCopy(Action oldaction, Action newaction, StorableConnectionPath filename) {
	if (oldaction instanceof ActionItem && newaction instanceof ActionItem) {
		ActionItem actionItem = (ActionItem) oldaction;
		ActionItem copy = (ActionItem) newaction;
		copy.setCollectNames(actionItem.getCollectNames());
		// The command is copied through the Command constructor and the override vector is cloned,
		// so later changes to these on the copy leave the original alone. Vector.clone is shallow,
		// so the override elements are still shared.
		copy.setCommand(new Command(actionItem.getCommand()));
		copy.setComment(actionItem.getComment());
		copy.setIActionId(actionItem.getIActionId());
		copy.setShowOutputInDialog(actionItem.isShowOutputInDialog());
		copy.setEventsFile(actionItem.getEventsFile());
		if (filename == null) {
			copy.setFilename(actionItem.getFilename());
		} else {
			copy.setFilename(filename);
		}
		copy.setLengthLimit(actionItem.getLengthLimit());
		copy.setOverride((Vector) actionItem.getOverride().clone());
		copy.setRemoteCommand(actionItem.getRemoteCommand());
		copy.setShowGeneric(actionItem.getShowGeneric());
		copy.setUserExit(actionItem.getUserExit());
		copy.setFileTypes(actionItem.getFileTypes());
		copy.setDatasetTypes(actionItem.getDatasetTypes());
		copy.setGUIThread(actionItem.getGUIThread());
		copy.setClearConsole(actionItem.getClearConsoleIntValue());
		copy.setRefreshOnActionCompletionScope(actionItem.getRefreshOnActionCompletionScope());
		copy.setPropagateToSubprojects(actionItem.isPropagateToSubprojects());
		copy.setContextId(actionItem.getContextId());
		
	    if(ExtensionPointManager.getInstance().isDatasetFilteringEnabled()) {
		    copy.setDatasetTypes(actionItem.getDatasetTypes());
	    }
	    
	    KeyController keyController = new KeyController();
	    keyController.init(PlatformUI.getWorkbench());
	    KeybindingChange keyBindingChange = new KeybindingChange(KeybindingChange.ChangeType.ADD,copy,null);
	    // The copy is registered as a new keybinding change of type ADD.
	    KeybindingManager.getInstance().addKeybindingChange(keyBindingChange);
  	} else {
  		// Any pair that is not two ActionItems is cast to ComplexRemoteAction, so mixing an
  		// ActionItem with a complex action throws ClassCastException.
  		ComplexRemoteAction first_action = (ComplexRemoteAction) oldaction;
  		ComplexRemoteAction second_action = (ComplexRemoteAction) newaction;
		second_action.setUserExit(first_action.getUserExit());
		if (filename == null) {
			second_action.setFilename(first_action.getFilename());
		} else {
			second_action.setFilename(filename);
		}
		// Type 1 actions carry a container, which is cloned. Other types carry id and host
		// vectors, which are cloned instead.
		if (first_action.getType() == ComplexRemoteAction.INTERACTIVE) {
			second_action.setContainer((ActionObject) first_action.getContainer().clone());
		} else {
			second_action.setIds((Vector) first_action.getIds().clone());
			second_action.setHosts((Vector) first_action.getHosts().clone());
		}
		second_action.setFileTypes(first_action.getFileTypes());
		second_action.setShowGeneric(first_action.isShowGeneric());
		second_action.setContextId(first_action.getContextId());
		
	    if(ExtensionPointManager.getInstance().isDatasetFilteringEnabled()) {
		    second_action.setDatasetTypes(first_action.getDatasetTypes());
	    }	
	    
	    KeyController keyController = new KeyController();
	    keyController.init(PlatformUI.getWorkbench());
	    KeybindingChange keyBindingChange = new KeybindingChange(KeybindingChange.ChangeType.ADD,second_action,null);
	    KeybindingManager.getInstance().addKeybindingChange(keyBindingChange);		
    }	
  }  

  /**
   * @param comp
   * @return a legend button
   */
  public static Button createLegendButton(Composite comp) {
    Button button = CommonControls.createPushButton(comp, CommonResources.getString("Utility.LEGEND_LABEL"));
    button.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Each click opens the legend parented to the shell of comp.
        LegendDialog dlg = new LegendDialog(comp.getShell());
        dlg.open();
      }
    });
    return button;
  }

  public static int runActionHelper(ActionItem item, MenuEditorEvent passedEvent) {
	  // return_code is one static shared by every helper in this class, so it is reset here to
	  // -2147483647 (Integer.MIN_VALUE + 1). Any path that runs nothing, such as a null IAction, a
	  // null handler or a null selection, returns this value.
	  return_code = -2147483647;
	  
	  // neither an IAction nor a remote command: run as a local command
	  if (!item.isIAction() && !item.isRemoteCommand())
	  {
	      AbstractTPFPlugin.showConsole();
	      
		  // The console is cleared only when output goes to the console, not to the dialog.
		  if (!item.isShowOutputInDialog() && item.doClearConsole()) {
			  TPFCommonConsole.clear();
		  }
		  
		  return_code = Utility.runLocalCommandStrings(item);
		  refreshProjectIfNeeded(item, passedEvent);	  
		  return return_code;
	  }

	  // determine the event that will be used in this run
	  MenuEditorEvent event = passedEvent == null ? createActionEvent(item, item.getSubstitutionEngine()) : passedEvent;
	
	  IAction action = null;	  
	  if (item.isIAction()) {
		  // action is being handled by an IAction
		  
		  // get the handler IAction
          action = item.getIAction();
	
	      if (action == null) {
	        MenuManagerPlugin.writeTrace(Utility.class.getName(), "Menu manager could not find the action to run: " + item.getName(),
                100, Thread.currentThread());
	        TPFCommonConsole.write("Unable to run action: " + item.getName());
	      } else {
	          
	          // run the IAction, pass through return code
	    	  return_code = RemoteActionManager.runIAction(item.getName(), event, action, item.getPartId());
	    	  // The refresh gets passedEvent, not the event built above, so with no passed event
	    	  // it falls back to the action's own scope.
	    	  refreshProjectIfNeeded(item, passedEvent);
	      }
	      return return_code;
	  }
	  
      // get the handler
      IRemoteActionHandler handler = ExtensionPointManager.getInstance().getRemoteActionHandler(item.getPartId());
      
      // trace if the handler is null
      if (handler != null)
      {
          // run the remote action using the handler, pass through return code
          if(handler instanceof IRemoteActionHandlerWithPassedEvent) {          
        	  // Handlers that implement the passed-event variant receive the event; plain handlers
        	  // get only the action.
        	  IRemoteActionHandlerWithPassedEvent passedEventHandler = (IRemoteActionHandlerWithPassedEvent)handler;
        	  return_code = passedEventHandler.handleAction(item, event);
          } else {
        	  return_code = handler.handleAction(item);
          }
          refreshProjectIfNeeded(item, passedEvent);
      }
      else
      {
        MenuManagerPlugin.writeTrace(Utility.class.getName(), "remote action could not be run because handler is null", 30, Thread.currentThread());
      }

	  return return_code;
  }
  
  /**
   * Refresh the project if the action item has the capability.
   * 
   * @param item the action to check.
   * @param passedEvent the event with data about the action.
   */
  private static void refreshProjectIfNeeded(ActionItem item, MenuEditorEvent passedEvent) {
	  if (shouldRefresh(item, passedEvent)) {
          final IActionEventHandler handler = ExtensionPointManager.getInstance().getActionEventHandler(item.getPartId());
          
          if (handler != null) {
          	final ActionItem item1 = item;
          	// The refresh is queued on the UI thread and runs after this method returns, so
          	// callers see the return code before the refresh happens.
          	Display.getDefault().asyncExec(new Runnable() {
          		public void run() {
          			handler.postActionRefresh(item1, item1.getRefreshOnActionCompletionScope());
          		}
          	});          	
		  }				
	  }
	  
	  Vector<ISystemRemoteChangeListener> rtcListeners = ExtensionPointManager.getInstance().getRTCListeners();
	  // The remote change listeners are notified whenever the action asks for it, independent of
	  // the refresh scope check above.
	  if (rtcListeners != null && !rtcListeners.isEmpty() && item.isRefreshRTC()){
		  // instantiates a new ISystemRemoteChangeEvent in order to fire that event
		  ISystemRemoteChangeEvent e = new SystemRemoteChangeEvent(ModelResources
					.getString("TPFACTIONITEMRUN"), 4, null,
					null, null, null);
		  for (ISystemRemoteChangeListener listener : rtcListeners){
			  listener.systemRemoteResourceChanged(e);
		  }
		  
	  }	  
  }
  
  /**
   * Return whether or not the project should be refreshed.  We should refresh if the event exists and has a refresh scope
   * other than NO_SCOPE.  If the event is not specified, we look at the action and check its refresh scope.
   * 
   * @param item the action that will be checked for refresh scope in case there is no event.
   * @param passedEvent the event whose refresh scope will be checked.
   * @return true if we should do a refresh, false otherwise.
   */
  private static boolean shouldRefresh(ActionItem item, MenuEditorEvent passedEvent) {
	// A passed event's scope takes precedence; the action's own scope is used only when no event
	// is given.
	if (passedEvent != null) {
		if (passedEvent.getRefreshScope() != RefreshScope.NO_SCOPE) {
			return true;
		} else {
			return false;
		}
	} else {
		if (item.getRefreshOnActionCompletionScope() != RefreshScope.NO_SCOPE) {
			return true;
		} else {
			return false;
		}
	}
  }
  
  /**
   * Create the MenuEditorEvent to be used when running the action.
   * 
   * @param item the action being run.
   * @param engine the substitution engine to be used when running the action or null if none.
   */
  public static MenuEditorEvent createActionEvent(IMenuManagerAction item, ISubstitutionEngine engine) {
	  MenuEditorEvent event = new MenuEditorEvent();
	  event.data = item.getCommand();	  
	  event.setSelection(item.getSelection());
	  event.setShowOutputInDialog(item.isShowOutputInDialog());
	  event.setEngine(engine);
	  event.setSelectionProvider(item.getSelectionProvider());
	  event.setPartId(item.getPartId());
      event.setRefreshScope(item.getRefreshOnActionCompletionScope());
      event.setClearConsole(item.doClearConsole());
      event.setSeparateThread(item.isSeparateThread());
      // Both preferences are read afresh for each event, so a change applies from the next run.
      event.setKeepLocalLogFile(MenuManagerPlugin.getDefault().getPreferenceStore().getBoolean("keep_local_log_file"));
      event.setSuccessReturnCodeRange(MenuManagerPlugin.getDefault().getPreferenceStore().getString("return_code_range"));
      if (item.isRemoteCommand()){
    	  event.setCollectNames(item.isCollectNames());
    	  event.setUserExit(item.getUserExit());
    	  event.setLengthLimit(item.getLengthLimit());
      }      
      event.setAdditionalData(item.getAdditionalData());
      // The additional data is handed to the event and then cleared on the action, so it serves
      // one run only; a second event built from the same action gets null.
      item.setAdditionalData(null);
      // An empty events file name is left unset on the event.
      if (item.getEventsFile() != null && !item.getEventsFile().equals("")) {
    	  event.setEventFileName(item.getEventsFile());
      }
      return event;
  }
  
  /**
   * Run the command on the local host and return the return code.
   */
  private static int runLocalCommandStrings(ActionItem item){
	  // With a null selection nothing runs, and the value set by runActionHelper is returned.
	  if(item.getSelection() != null){
		  ISubstitutionEngine engine = item.getSubstitutionEngine();
		  if(engine != null){
			// Without name collection the command is built and run once per selected element, and
			// only the last element's return code survives. With collection the whole selection
			// goes into a single command.
			if(!item.isCollectNames()){
				for(Iterator iter = item.getSelection().iterator(); iter.hasNext();){
					StructuredSelection single_selection = new StructuredSelection(iter.next());
					String exec_string = engine.parseForLocalWithoutInsertEscapeChar(item.getCommand().getCommandString(), single_selection, item);
					return_code = checkLengthLimitAndRunLocalCommandStrings(exec_string, item);
					// parse the events file
				    parseLocalActionUserEventFile(item, single_selection, engine);					
				}
			} else {
				String runCommand = engine.parseForLocalWithoutInsertEscapeChar(item.getCommand().getCommandString(), item.getSelection(), item);
				return_code = checkLengthLimitAndRunLocalCommandStrings(runCommand, item);
				// parse the events file
				 parseLocalActionUserEventFile(item, item.getSelection(), engine);
			}		  
		  } else {
			// Without an engine the command string is run once as is, with no substitution.
			return_code = checkLengthLimitAndRunLocalCommandStrings(item.getCommand().getCommandString(), item);
			// there is no engine, so the events file name is used as is
		    parseLocalActionUserEventFile(item, item.getSelection(), engine);
		  }
	  }
	  return return_code;
  }
  
  /**
   * Parses the events data for the file.
   * 
   * @param item the action that was run.
   * @param selection the selection the action was run on.
   * @param engine the substitution engine which will do the substitutions or null if there is none.
   */
  private static void parseLocalActionUserEventFile(ActionItem item, StructuredSelection selection, ISubstitutionEngine engine) {
  	
	if (item.getEventsFile() != null && !item.getEventsFile().equals("")) {
      
  		String eventFileName = item.getEventsFile();
		 
		//we need to parse the event file name as well
		if (engine != null){
			eventFileName = engine.parseForLocalWithoutInsertEscapeChar(eventFileName, selection, item);
		}
		
  		IRemoteFile actionFile = null;
  		// Only the first selected element locates the action file; if it is not an IValidResource,
  		// no events are parsed.
  		if (selection instanceof StructuredSelection) {
        	
  			if (selection.getFirstElement() instanceof IValidResource) {
  				IValidResource resource = (IValidResource)selection.getFirstElement();  				
  				actionFile = resource.getBaseIRemoteFile();
  			}
  		}
  		
  		if (null != actionFile) {
  			File anEventFile = new File(eventFileName);
  			// An events file present on the local disk is parsed directly. Otherwise the name is
  			// treated as remote, and old markers for the action file are removed before the new
  			// events are processed.
  			if ((null != anEventFile && anEventFile.exists())) {
  				// the events file exists locally, so parse it directly
  				RemoteActionHelper.parseEventFile(eventFileName, actionFile);
  			} else {
  				// otherwise process it through the event file info for the action file
      			TPFFileActionEventInfo eventFileInfo = new TPFFileActionEventInfo(actionFile.getHost().getHostName(),
      					(actionFile.getParentRemoteFileSubSystem()).getUserId(), 1);
      			eventFileInfo.fileInfo = new TPFActionFileInfo(actionFile.getAbsolutePath(), eventFileName);

      			RemoteActionHelper.removeOldMarkers(actionFile.getHost().getHostName(), actionFile.getAbsolutePath());
  				RemoteActionHelper.processEventFile(eventFileInfo, actionFile
  						.getParentRemoteFileSubSystem());
  			}
  			// The error list is shown whenever an action file was found, whichever path parsed the
  			// events.
  			ConnectionPlugin.showErrorList();
  		} 
  	}  	
  }  
  
  /**
   * Check the length limit on the given command and return -2147483647 if it exceeds the length limit.
   * Otherwise, run the command and return its return code.
   */
  private static int checkLengthLimitAndRunLocalCommandStrings(String runCommand, IMenuManagerAction item){
    // A null or empty command runs nothing and returns whatever return_code already holds, which
    // is the value the caller set.
    if (null != runCommand && runCommand.length() > 0) {
      CommandOutputDialogDelegate dlg = CommandOutputDialogDelegate.getInstance(item);
      if(!item.isShowOutputInDialog()){
        // The command is echoed before the length check, so a command over the limit still appears
        // in the output.
        TPFCommonConsole.write("> " + runCommand);
      } else {
        dlg.addText("> " + runCommand);
      }
        if (item.getLengthLimit() != null && !item.getLengthLimit().equals("")) {
          // The limit is parsed outside the try block, so a non-numeric limit throws
          // NumberFormatException to the caller. Example: with limit "10", a 12-character command
          // returns -2147483647 without running, though it was already echoed above.
          if (runCommand.length() > Integer.parseInt(item.getLengthLimit())) {
            return -2147483647;
          }
        }
        try {
          WindowsCommandCenter ctr = WindowsCommandCenter.getInstance();
          String message = ctr.run(runCommand);
          if(item.isShowOutputInDialog()){
            dlg.addText(message);
            dlg.showDialog();
          } else {
            TPFCommonConsole.write(message);
          }
          return_code = ctr.getLastRC();
        } catch (Exception e1) {
          return_code = -2147483647;
          e1.printStackTrace();
        }
    }
    return return_code;
  }

  /**
   * Sets cached file_objects to the latest file list.
   */
  public static void resetCachedFileList() {
    // Indexes from composite.getIndex are used directly into this vector, so it must be reset
    // whenever the file list changes.
    file_objects = MenuAccessInterface.getInstance().getFileObjects(3);
  }

  /**
   * Shows the standard property dialog for an object.
   */

  public static void showProperties(Shell shell, final Object item) {
    // The provider always returns the single item. The listener methods and setSelection do
    // nothing because the selection never changes.
    PropertyDialogAction action = new PropertyDialogAction(shell, new ISelectionProvider() {
      public ISelection getSelection() {
        return new StructuredSelection(item);
      }

      public void addSelectionChangedListener(ISelectionChangedListener listener) {
      }

      public void removeSelectionChangedListener(ISelectionChangedListener listener) {
      }

      public void setSelection(ISelection selection) {
      }
    });
    action.run();
  }

  /**
   * Create a mapping of the specified file and the name of a menu item contained on that file.
   */
  public static void addToNameMap(StorableConnectionPath fileName, String menuName) {
    // Each file maps to a list of menu names, created on the first name; the same name may be
    // added twice.
    Vector list = (Vector) MenuAccessInterface.getInstance().getFileToMenuNameMap().get(fileName);
    if (list != null) {
    	list.add(menuName);
    } else {
      list = new Vector();
      list.add(menuName);
      MenuAccessInterface.getInstance().getFileToMenuNameMap().put(fileName, list);
    }
  }

  /**
   * Adds new objects to the end of the particular menu structure.
   */
  public static void addNewItemsToMenu(MenuItem menu, Object[] elementsToAdd) {
    // A null or empty array changes nothing and marks no file dirty.
    if (elementsToAdd != null && elementsToAdd.length > 0) {
      for (int i = 0; i < elementsToAdd.length; i++) {
        TableElement element = (TableElement) elementsToAdd[i];
        MenuItem item = new MenuItem();
        item.setParent(menu);
        // add to menu's list of children
        menu.addChild(item);
        // The kind is taken from the first non-null field, in the order menu, action, complex
        // action. If none is set, complexAction is null and this throws NullPointerException.
        if (element.menuItem != null) {
          item.setName(element.menuItem.getName());
          item.setFileName(element.menuItem.getFileName());
          Supports.setData(item, new String[] { "menu", "menu", element.getId() });
        } else if (element.actionItem != null) {
          Supports.setData(item, new String[] { "action", "", element.getId() });
          item.setFileName(element.actionItem.getFilename());
          item.setName(element.actionItem.getName());
        } else {
			Supports.setData(item, new String[] { "complex-action", "",
			  element.getId() });
			item.setFileName(element.complexAction.getFilename());
			item.setName(element.complexAction.getText());
        }
      }
      
      // Only the menu's file is marked dirty; a menu with no file marks every file dirty.
      StorableConnectionPath filename = menu.getFileName();
      if (filename != null){
    	 FileComposite.getInstance().setDirty(filename);
      } else {
    	  //if filename does not exist, set all files to dirty
    	  FileComposite.getInstance().setDirty();
      }
    }
  }
  
  
  /**
   * This method will check if an object implements IMenuManagerResource.
   * If it does, the object is returned as that type; if not, the object's getAdapter
   * method is used to attempt to get the object as that type.
   * 
   * @param element The object to attempt to resolve as an IMenuManagerResource object
   * @return The IMenuManagerResource or null if one is not found
   */
  public static IMenuManagerResource getMenuManagerResource(Object element) {
    if (element instanceof IMenuManagerResource) {
      return (IMenuManagerResource)element;
    }
    if (element instanceof IAdaptable) {
      // getAdapter may return null, which is passed through.
      return ((IAdaptable)element).getAdapter(IMenuManagerResource.class);
    }
    
    return null;
  }
  
  /**
   * Return the friendly context name for the given action type.
   * 
   * @param actionType the action type whose friendly name is to be returned.
   * @return the action type's name as displayed to the user.
   */
  public static String getContextName(String actionType) {
	  // "ALL" has its own label; a null actionType throws NullPointerException.
	  if (actionType.equals("ALL")) {
		  return CommonResources.getString("Utility.12");
	  } else {
		  return ExtensionPointManager.getInstance().getViewName(actionType);
	  }
  }

  /**
   * Get the list of activation characters based on the variable delimiters used in the substitution engines.
   * 
   * @return an array of characters containing the first character of the var delimiter of each substitution engine.
   * The array is never null but can contain no elements if there are no substitution engines.
   */
  public static char[] getAutoActivationCharacters(Collection engines) {
	// One character per engine, in iteration order, and duplicates are kept. Example: delimiters
	// "&" and "%{" give ['&', '%']. An engine with an empty delimiter throws
	// StringIndexOutOfBoundsException.
	char[] actChars = new char[engines.size()];
	
	int count = 0;
	for (Iterator iter = engines.iterator(); iter.hasNext(); count++) {
		actChars[count] = (((ISubstitutionEngine)iter.next()).getVarDelimiter()).charAt(0);
	}
	return actChars;
  }
}
