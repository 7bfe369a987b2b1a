/*
 * Loads the menu and action configuration files into in-memory maps, builds Eclipse context menus
 * from those maps for the current selection, and writes changed files back as XML. getInstance
 * creates the single shared instance and runs initializeMaps, which validates every configured
 * source file against the action-menu DTD. Each file's action, complex-action and entity elements
 * go to the extract methods, which fill the id, type, override and per-file maps. makeMenu walks a
 * MenuItem tree, and addAction and addComplexAction decide per item whether the selection fits.
 * save regroups actions by file, applies pending deletions and removals, and rebuilds each dirty
 * file from fileToTree and fileToActionList.
 */
package com.ibm.tpf.menumanager.menuinterface;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IMenuManagerResource;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.KeybindingManager;
import com.ibm.tpf.menumanager.common.MenuEditorConstants;
import com.ibm.tpf.menumanager.common.MenuManagerMessages;
import com.ibm.tpf.menumanager.common.Supports;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.KeybindingChange;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.extensionpoint.api.IComplexRemoteAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IConfigurationSaveHandler;
import com.ibm.tpf.menumanager.extensionpoint.api.IDatasetFilterManager;
import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuSelectionComposite;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.Condition;
import com.ibm.tpf.menumanager.model.Host;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.OverrideItem;
import com.ibm.tpf.menumanager.model.PreviewAction;
import com.ibm.tpf.menumanager.preferencepages.CustomMenuPropertyPage;
import com.ibm.tpf.util.CustomTransformerFactory;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.keys.model.KeyController;
import org.eclipse.ui.internal.registry.EditorRegistry;
import org.eclipse.ui.internal.registry.FileEditorMapping;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Singleton access class for the menu interface
 */
public class MenuAccessInterface {
	
	/**
	 * Element names for the decision tree of interactive complex actions, read by readInteractive
	 * and written by storeInteractive.
	 */
	private static final String REFVAL_TAG = "reference-val"; //$NON-NLS-1$
	
	private static final String CONSTRAINT_TAG = "constraint"; //$NON-NLS-1$
	
	private static final String CONDITION_TAG = "condition"; //$NON-NLS-1$
	
	private static final String FAILURE_TAG = "failure"; //$NON-NLS-1$
	
	private static final String SUCCESS_TAG = "success"; //$NON-NLS-1$
	
	private static final String PASSWORD_TAG = "password"; //$NON-NLS-1$

	/**
	 * Element names for multi-script complex actions: each script holds an actionid and a host
	 * with name, path and username children.
	 */
	private static final String USERNAME_TAG = "username"; //$NON-NLS-1$

	private static final String PATH_TAG = "path"; //$NON-NLS-1$

	private static final String HOST_TAG = "host"; //$NON-NLS-1$

	private static final String ACTIONID_TAG = "actionid"; //$NON-NLS-1$

	private static final String SCRIPT_TAG = "script"; //$NON-NLS-1$

	/**
	 * Element names for the optional header and footer files of a command and their variable text,
	 * read by setCommand and written through setSubChild.
	 */
	private static final String FOOTERVARS_TAG = "footervars"; //$NON-NLS-1$

	private static final String FOOTERFILE_TAG = "footerfile"; //$NON-NLS-1$

	private static final String COMMANDFOOTERVARS_TAG = "commandfootervars"; //$NON-NLS-1$

	private static final String COMMANDFOOTERFILE_TAG = "commandfooterfile"; //$NON-NLS-1$

	private static final String COMMANDHEADERVARS_TAG = "commandheadervars"; //$NON-NLS-1$

	private static final String COMMANDHEADERFILE_TAG = "commandheaderfile"; //$NON-NLS-1$

	private static final String HEADERVARS_TAG = "headervars"; //$NON-NLS-1$

	private static final String HEADERFILE_TAG = "headerfile"; //$NON-NLS-1$

	/**
	 * Attribute of the command element that holds the command string.
	 */
	private static final String CMD_ATTRIBUTE = "cmd"; //$NON-NLS-1$

	private static final String MULTISCRIPT_ACTION = "multiscript"; //$NON-NLS-1$

	/**
	 * Value of a complex-action type attribute that selects an interactive action;
	 * extractComplexActions treats any other value as multi-script.
	 */
	private static final String INTERACTIVE_ACTION = "interactive"; //$NON-NLS-1$
	
	/**
	 * Direct child elements of an action that list file type patterns, dataset filters and
	 * overridden actions.
	 */
	private static final String FILETYPE_TAG = "filetype"; //$NON-NLS-1$
	
	private static final String DATASETFILTER_TAG = "datasetfilter"; //$NON-NLS-1$

	private static final String OVERRIDE_TAG = "override"; //$NON-NLS-1$
	
	private static final String DYNAMICGROUP_TAG = "dynamicGroup"; //$NON-NLS-1$

	/**
	 * Name of the document element that save creates for every rewritten file.
	 */
	public static final String ROOT_TAG = "root"; //$NON-NLS-1$

	// contains id to menu hash
	LinkedHashMap idToMenu; 

	// contains id to menu type
	LinkedHashMap idToMenuType;

	// id to action
	LinkedHashMap idToAction;

	// id to action type
	LinkedHashMap idToActionType;

	// filename to tree hash
	LinkedHashMap fileToTree;

	// menu name to menu
	LinkedHashMap nametomenu;

	// file to menu name
	LinkedHashMap fileToMenuName;

	// id to complex action
	LinkedHashMap idToComplexAction;

	// file to action list
	LinkedHashMap fileToActionList;

	// id of overridden action to id of overriding action
	LinkedHashMap idToOverridenId;
	
	/**
	 * Root of the menu tree built by the latest addNewFileToMaps call; addIdToMenuMap copies its
	 * top-level children into idToMenu.
	 */
	MenuItem temproot;

	// the Eclipse key controller for storing keybindings
	private KeyController keyController;

	// hold config store of preferences
	IPreferenceStore store = MenuManagerPlugin.getDefault()
			.getPreferenceStore();

	/**
	 * Shared instance, created and loaded on the first getInstance call.
	 */
	static MenuAccessInterface iface = null;

	/**
	 * FileObjects accepted by extractItems, in load order. isDuplicate, getFileObject and
	 * getReferencedResourceType search it by filename, and save and isMenuManagerDirty scan it for
	 * dirty files; addNewFileToMaps does not add to it.
	 */
	Vector file_objects; // loaded configuration files

	private Vector filesForDeletion = new Vector(); //holds files that are marked for deletion

	private Vector filesForRemoval = new Vector(); //holds files that are marked for removal from configuration file

	private boolean configEntriesAdded = false; // tracks whether a config file entry has been added but not saved

	/**
	 * Set to 1 when a file fails DTD validation or parsing during a load, reset to 0 at the start
	 * of initializeMaps, and read through getProblem.
	 */
	int problem = 0;

	public static final String CIPHER_PASSWORD = "<cipher-password>"; //$NON-NLS-1$

	/**
	 * Message template passed to saveAndHandle in save, with the file's absolute name substituted
	 * for the placeholder.
	 */
	private static SystemMessage SM_SAVE_CONFLICT_DETAIL = MenuManagerMessages.getMessageFor("1000", //$NON-NLS-1$
			MenuManagerMessages.MMM_L1_FILE_SAVE_CONFLICT, MenuManagerMessages.MMM_L2_FILE_SAVE_CONFLICT);

	/**
	 * Private so that getInstance is the only way to get an instance.
	 */
	private MenuAccessInterface() {

	}

	/**
	 * Appends one contribution per child of item to mgr, in child order: simple and complex
	 * actions are looked up by the child's id, separators are created fresh, menus recurse, and
	 * dynamic groups expand to their contributions. normal false is preview mode, where selection
	 * checks are skipped and empty dynamic groups show their description. A non-null group appends
	 * into that named group of mgr instead of at the end. A null item adds nothing.
	 */
	public void makeMenu(String part_id, IWorkbenchPart workbench_part,
			MenuManager mgr, MenuItem item,
			SelectionChangedEvent selection_changed_event, boolean normal,
			String group) {
		if (item != null) {
			Vector children = item.getChildren();

			for (int i = 0; i < children.size(); i++) {

				MenuItem current = (MenuItem) children.elementAt(i);

				// The first flag that matches decides the kind; a child that is none of these
				// kinds adds nothing.
				if (current.isSimpleAction()) {

					addAction(part_id, workbench_part, mgr, (ActionItem)idToAction.get(current.getId()), current
							.getId(), selection_changed_event, normal, group, false);

				}			

				else if (current.isComplexAction()) {
					addComplexAction(part_id, mgr, (ComplexRemoteAction)idToComplexAction.get(current.getId()),
							selection_changed_event, normal, group);
				}			

				else if (current.isSeparator()) {

					// insert a separator
					if (group != null ){
						mgr.appendToGroup(group,new Separator());
					}
					else {
						mgr.add(new Separator());
					}
				}

				else if (current.isTopLevelMenu()) {
					// A submenu child becomes a nested MenuManager holding its own children, while
					// a menu child is inlined: the menu registered under its id is built straight
					// into mgr.
					if (current.isSubMenu()) {
						addSubMenu(part_id, workbench_part, mgr, current, selection_changed_event, normal, group);
					} else if (current.isMenu()) {
						addMenu(part_id, workbench_part, mgr, current, selection_changed_event, normal, group);
					}					
				}

				else if (current.isDynamicGroup()){
					// The preview flag is the inverse of normal, so empty groups show their
					// placeholder only while previewing.
					createDynamicGroupItems(mgr, selection_changed_event, null, current.getId(), group, !normal);
				}


			}	
		}	    
	}
	
	/**
	 * Create items for a Dynamic Group and add them to the manager.
	 * If there are no items within the Dynamic Group, display nothing unless in 
	 * preview mode, where the user sees the description text.
	 * 
	 * @param mgr the manager to add items to
	 * @param selection_changed_event the current selection.
	 * @param action the action the contributions are requested for, may be null
	 * @param id the id of the dynamic group
	 * @param menuGroup the menu group id.
	 * @param isInPreviewMode true if previewing the actual contents.
	 */
	private void createDynamicGroupItems(MenuManager mgr, SelectionChangedEvent selection_changed_event,
			IMenuManagerAction action, String id, 
			String menuGroup, boolean isInPreviewMode) {
		IDynamicGroup group = ExtensionPointManager.getInstance().getDynamicGroup(id);
		if (group != null){
		    IContributionItem[] list = null;
		    // An exception from the contributed group is traced and treated like an empty result,
		    // so one failing group does not stop the menu from being built.
		    try {
		    	list = group.getContributions(selection_changed_event, action);
		    } catch (Exception e) {
		    	MenuManagerPlugin.writeTrace(this.getClass().getName(), 
		    			group.getClass().getName() + " threw an exception loading", //$NON-NLS-1$
		    			20, Thread.currentThread());
		    }

		    if (list == null || list.length <= 0) {
				if (isInPreviewMode) {
					String description = ExtensionPointManager.getInstance().getDynamicGroupDescription(id);
					// The description is wrapped in angle brackets to mark it as a placeholder,
					// e.g. a description of Recent files shows as <Recent files>.
					PreviewAction previewAction = new PreviewAction("<" + description + ">"); //$NON-NLS-1$ //$NON-NLS-2$
					if (menuGroup == null) {
						mgr.add(previewAction);
					} else {
						mgr.appendToGroup(menuGroup, previewAction);
					}
				}
		    } else {
			    if (menuGroup == null) {
				    for (int j = 0; j < list.length; j++) {
				    	mgr.add(list[j]);
				    }
			    } else {
				    for (int j = 0; j < list.length; j++) {
				    	mgr.appendToGroup(menuGroup, list[j]);
				    }
			    }
		    }
		}
	}

	/**
	 * Adds a complex action when its context id is ALL or equals part_id. In normal mode the
	 * selection must be a StructuredSelection, because its combined type and resources are
	 * examined. The action gets the selection before it is added, so that running it later works
	 * on the same resources.
	 */
	private void addComplexAction(String part_id, MenuManager mgr,
			ComplexRemoteAction current,
			SelectionChangedEvent selection_changed_event, boolean normal,
			String group) {

		StructuredSelection current_selection = null;
		if (selection_changed_event != null) {
			if (selection_changed_event.getSelection() instanceof StructuredSelection){
				current_selection = (StructuredSelection)selection_changed_event.getSelection();
			}
		}

		if (current != null) {
			if (current.getContextId().equals("ALL") || current.getContextId().equals(part_id)) { //$NON-NLS-1$
				// Because && binds tighter than ||, the second branch reads !normal || (type 1 &&
				// checkRemote): preview mode adds the action without any check, a type 1 selection
				// needs only the remote check, and a type 2 selection must also pass the file
				// extension and dataset tests.
				if (normal && isType(current_selection) == 2 && this.isValidForExtension(current.getId(),current_selection) && isInValidDataset(current.getId(), current_selection) && checkRemote(current_selection,current)) {
					//		just add IAction to the current menu
					current.setEnabled(true);
					current.setSelection(selection_changed_event, part_id);
					if (group != null) {
						mgr.appendToGroup(group, current);
					} else {
						mgr.add(current);
					}
				} 
				else if (!normal || (isType(current_selection) == 1) && checkRemote(current_selection,current)) {
					// just add IAction to the current menu
					current.setSelection(selection_changed_event, part_id);
					current.setEnabled(true);
					if (group != null) {
						mgr.appendToGroup(group, current);
					} else {
						mgr.add(current);
					}    				
				}    			
			}
		}
	}

	/**
	 * ORs together the type of every selected resource, so the result equals one type only when
	 * all resources share it; e.g. all type 2 gives 2, while a mix of types 1 and 2 gives 3, which
	 * no action is registered under. An empty selection gives 0, and so does any element without
	 * an IMenuManagerResource, which returns at once.
	 */
	public int isType(StructuredSelection obj) {
		IMenuManagerResource res;	
		Iterator iter = obj.iterator();
		int type = 0;

		while (iter.hasNext()) {		
			res = Utility.getMenuManagerResource(iter.next());
			if (res == null) {
				return 0;
			}
			type |= res.getType();
		}
		return type;
	}


	/**
	 * Adds every simple and then every complex action that is flagged to show generically and
	 * whose registered type equals type, in map load order and always in normal mode, so each
	 * action still faces the selection checks. Overrides apply through addAction, which may add
	 * the overriding action in place of the listed one.
	 */
	public void makeGenericMenu(String part_id, IWorkbenchPart workbench_part,
			MenuManager mgr, int type,
			SelectionChangedEvent selection_change_event, String group) {
		Set s = idToAction.keySet();
		Iterator iter = s.iterator();
		String id = null;
		while (iter.hasNext()) {
			id = (String) iter.next();
			ActionItem item = (ActionItem)idToAction.get(id);
			if (item.isShowGeneric() && ((Integer)idToActionType.get(id)).intValue() == type) {
				addAction(part_id, workbench_part, mgr, item, id, selection_change_event, true, group, true);
			}
		}

		s = idToComplexAction.keySet();
		iter = s.iterator();
		id = null;
		while (iter.hasNext()) {
			id = (String) iter.next();
			ComplexRemoteAction item = (ComplexRemoteAction) idToComplexAction.get(id);
			if (item.isShowGeneric() && ((Integer)idToActionType.get(id)).intValue() == type) {
				addComplexAction(part_id, mgr, item, selection_change_event, true, group);
			}
		}

	}

	/**
	 * Creates the instance and loads all configured files on the first call only; later calls
	 * return the same instance without reloading, and reset or initializeMaps(boolean) reload it.
	 */
	public static MenuAccessInterface getInstance() {
		if (iface == null) {
			iface = new MenuAccessInterface();
			iface.initializeMaps();
		}
		return iface;
	}
	
	/**
	 * Inlines a referenced menu: the MenuItem registered under current's id is built directly into
	 * mgr in the same group. If no menu is registered under that id, makeMenu receives null and
	 * adds nothing.
	 */
	private void addMenu(String part_id, IWorkbenchPart workbench_part, MenuManager mgr, MenuItem current, SelectionChangedEvent selection_change_event, boolean normal, String group) {
		// add a menu into the current menu
		makeMenu(part_id, workbench_part, 
				mgr, 
				(MenuItem)idToMenu.get(current.getId()), 
				selection_change_event, 
				normal,
				group/*not sub-menu info ,but group */);
	}
	
	/**
	 * Wraps current's children in a new MenuManager labelled with its name and adds it to mgr; an
	 * item with no children adds nothing. The children are built with a null group because the new
	 * manager has no named groups of its own.
	 */
	private void addSubMenu(String part_id, IWorkbenchPart workbench_part, MenuManager mgr, MenuItem current, SelectionChangedEvent selection_change_event, boolean normal, String group) {
		if (current.getChildren() != null && current.getChildren().size() > 0) {
			MenuManager childmgr = new MenuManager(current.getName());
			childmgr.setVisible(true);				

			makeMenu(part_id, workbench_part, childmgr, current, 
					selection_change_event, 
					normal,
					null/*not sub-menu info ,but group */);

			if (group != null) {
				mgr.appendToGroup(group, childmgr);
			} else {
				mgr.add(childmgr);
			}
		}
	}
	
	/**
	 * If idToOverridenId says another action overrides id, that action is added instead by a
	 * recursive call, so a chain of overrides ends at the last overriding action. Otherwise the
	 * action must match part_id by context id. In normal mode a type 2 selection must pass the
	 * extension, dataset and remote checks. mgr.find(id) keeps an action that is already present
	 * from being added twice, which matters when menus are merged into one manager.
	 */
	private void addAction(String part_id, IWorkbenchPart workbench_part, MenuManager mgr, ActionItem current, String id, SelectionChangedEvent selection_change_event, boolean normal, String group, boolean isGeneric) {
		// just an action
		StructuredSelection current_selection = null;
		if (selection_change_event != null) {
			if (selection_change_event.getSelection() instanceof StructuredSelection){
				current_selection = (StructuredSelection)selection_change_event.getSelection();
			}
		}

		String overrideid = (String) idToOverridenId.get(id);
		if (overrideid != null) {
			
			addAction(part_id, workbench_part, mgr, (ActionItem) idToAction.get(overrideid), overrideid, selection_change_event, normal, group, isGeneric);
		}
		else if (current != null) 
		{
			if (current.getContextId().equals("ALL") || current.getContextId().equals(part_id)) //$NON-NLS-1$
			{
				// Generic menus accept only actions flagged show-generic; the test is equivalent
				// to !isGeneric || current.isShowGeneric().
				if (normal && isType(current_selection) == 2 && 
						this.isValidForExtension( id,current_selection) && 
						isInValidDataset(id, current_selection) && checkRemote(current_selection,current)) 
				{
					// checks if this action is already on menu (when a new menu is being added, need to make sure have no dupes)
					if ((!isGeneric || (isGeneric && current.isShowGeneric())) && mgr.find(id) == null) {
						current.setEnabled(true);
						current.setWorkbenchPart(workbench_part);
						current.setSelection(selection_change_event, part_id);
						// check if there is dynamic group
						String dynID = null;
						if (current.isIAction()){
							dynID = ExtensionPointManager.getInstance().getDynamicGroupByActionID(current.getIActionId());
						}
						// An action whose IAction id has a dynamic group is replaced by a submenu
						// with the action's text that holds the group's contributions.
						if (current.isEnabled() && dynID != null) {
							// The submenu takes the action's id, so a later mgr.find(id) also sees
							// it and no duplicate is added.
							MenuManager newSubMenu = new MenuManager(current.getText(),id);
							// add IContributionItems to manager for each item returned by the IDynamicGroup
							createDynamicGroupItems(newSubMenu, selection_change_event, current, dynID, null, !normal); 
							// A submenu with no items is not added; then the group decides whether
							// the plain action still appears.
							if (newSubMenu.getItems() != null && newSubMenu.getItems().length > 0) {
								if (group != null) { 
									mgr.appendToGroup(group, newSubMenu);
								} 
								else { 
									mgr.add(newSubMenu);
								}
							} else {
								// no sub-items, just add item
								// check if we should show IAction
								IDynamicGroup dynGroup = ExtensionPointManager.getInstance().getDynamicGroup(dynID);
								// With no contributions, the group says whether the original
								// action should still show for this selection.
								if (dynGroup.showOriginalActionWhenNoContributions(selection_change_event)) {
									if (group != null){ 
										mgr.appendToGroup(group, current);
									} 
									else{ 
										mgr.add(current);
									}
								}
							}
						} else {	
							if (group != null){ 
								mgr.appendToGroup(group, current);
							} 
							else{ 
								mgr.add(current);
							}
						}
					}
				} 
				else if ((!normal || isType(current_selection) == 1) && (!isGeneric || (isGeneric && current.isShowGeneric()))) 
				{
					// checks if this action is already on menu (when a new menu is being added, need to make sure have no dupes)
					if (mgr.find(id) == null) 
					{
						// Reached in preview mode, or in normal mode for a type 1 selection, which
						// skips the extension, dataset and remote checks; only the duplicate test
						// still applies.
						current.setEnabled(true);
						current.setWorkbenchPart(workbench_part);
						current.setSelection(selection_change_event, part_id);
						// check if there is dynamic group
						String dynID = null;
						if (current.isIAction()){
							dynID = ExtensionPointManager.getInstance().getDynamicGroupByActionID(current.getIActionId());
						}
						if (dynID != null){

							MenuManager newSubMenu = new MenuManager(current.getText(),id);
							// add IContributionItems to manager for each item returned by the IDynamicGroup
							createDynamicGroupItems(newSubMenu, selection_change_event, current, dynID, null, !normal); 
							// In preview mode an empty group still contributes its description
							// placeholder, so the submenu appears while previewing.
							if (newSubMenu.getItems() != null && newSubMenu.getItems().length > 0) {
								if (group != null){ 
									mgr.appendToGroup(group, newSubMenu);
								}
								else {
									mgr.add(newSubMenu);
								}
							} else {
								// there are no sub-items, just show IAction
								// first check to see if we should display item (may or may not)
								IDynamicGroup dynGroup = ExtensionPointManager.getInstance().getDynamicGroup(dynID);
								if (dynGroup != null) {
									if (dynGroup.showOriginalActionWhenNoContributions(selection_change_event)) {
										if (group != null) { 
											mgr.appendToGroup(group, current);
										} 
										else{ 
											mgr.add(current);
										}
									}
								}
							}
						} else {
							if (group != null) { 
								mgr.appendToGroup(group, current);
							} else{ 
								mgr.add(current);
							}
						}
					   }
				    }
				}

		}
	}

	/**
	 * For a remote-command action every selected resource must be remote; any other action passes,
	 * and so does an empty selection.
	 */
	private boolean checkRemote(StructuredSelection selection,
			ActionItem current) {
		Iterator iter = selection.iterator();
		if (current.isRemoteCommand()) {
			while (iter.hasNext()) {
				if (!Utility.getMenuManagerResource(iter.next()).isRemote()) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Only multi-script complex actions require every selected resource to be remote. The type
	 * test sits in the loop condition, so any other type returns true without looking at the
	 * selection.
	 */
	private boolean checkRemote(StructuredSelection selection,
			IComplexRemoteAction current) {
		Iterator iter = selection.iterator();
		while (current.getType() == ComplexRemoteAction.MSCRIPT && iter.hasNext()) {
			IMenuManagerResource item = Utility.getMenuManagerResource(iter.next());
			if (!item.isRemote()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True only when each selected resource's file extension is accepted by isValidFileType for
	 * id; an element without a resource makes it false at once. An empty selection gives true.
	 */
	private boolean isValidForExtension(String id,StructuredSelection obj){
		IMenuManagerResource resource;
		String extension;
		Iterator iter = obj.iterator();
		boolean result = true;
		while (iter.hasNext()) {
			resource = Utility.getMenuManagerResource(iter.next());
			if (resource == null) {
				return false;
			}
			extension = resource.getFileExtension();
			result = result && isValidFileType(id,extension);
		}
		return result;
	}
	
	/**
	 * When no dataset filter manager is registered every selection passes. Otherwise the action's
	 * dataset regexes, taken from the simple action or else the complex one, go to the manager for
	 * each selected resource, and all of them must pass. Elements without a resource are skipped,
	 * and an id found in neither map passes a null array to the manager.
	 */
	private boolean isInValidDataset(String id, StructuredSelection object){		
		IMenuManagerResource resource;
		boolean result = true;
	    IDatasetFilterManager manager = ExtensionPointManager.getInstance().getDatasetFilterManager();
	    if (manager!= null){
	    	// check dataset filters
	    	String[] validDatasets = null;
			ActionItem item = (ActionItem)idToAction.get(id);
			if (item != null)
				validDatasets = item.getDatasetTypesRegex();
			else {
		    	IComplexRemoteAction action = (IComplexRemoteAction) idToComplexAction.get(id);
		    	if (action != null){
		    		validDatasets = action.getDatasetTypesRegex();
		    	}
			}
			
			Iterator iter = object.iterator();
			while (iter.hasNext()) {
				Object currentObject = iter.next();
				resource = Utility.getMenuManagerResource(currentObject);
				if (resource != null)
					result = result && manager.isValidDataset(resource,validDatasets);
			}
		}
	    else {
	    	result = true;
	    }
	    
	    return result;
	}
	
	/**
	 * Decides whether a key binding may run the action on the selection it last stored. The
	 * selection's combined type must equal the action's registered type. Type 2 also needs the
	 * extension, dataset and remote checks, type 1 passes as is, and any other value, such as 0 or
	 * a mixed 3, fails. A null action, a null selection or an unregistered id fails too.
	 */
	public boolean isValidForHotKey(ActionItem item) {
		if (item == null || item.getSelection() == null) {
			return false;
		}
		
		String id = item.getId();
		StructuredSelection selection  = item.getSelection();
		// Boxed so that equals can compare it with the Integer stored in idToActionType; a
		// mismatch in value, not in identity, rejects the action.
		Integer selectionType = new Integer(isType(selection));
		LinkedHashMap idToActionType = getIdToActionTypeMap();
		Object actionType = idToActionType.get(item.getId());
		boolean actionValid = false;
		if (actionType != null) {
			if (selectionType.equals(actionType)) {
				if (selectionType.intValue() == 2) {
					if (isValidForExtension(id, selection)
							&& isInValidDataset(id, selection)
							&& checkRemote(selection, item)) {
						actionValid = true;
					} else {
						actionValid = false;
					}
				} else if (selectionType.intValue() == 1) {
					actionValid = true;
				} else {
					actionValid = false;
				}
			} else {
				actionValid = false;
			}
		} else {
			actionValid = false;
		}
		return actionValid;
	}
	
	/**
	 * Same rule as the simple-action version, except that the extension, dataset and remote checks
	 * run for every matching type, type 1 included.
	 */
	public  boolean isValidForHotKey(ComplexRemoteAction item){
		if (item == null || item.getSelection() == null){
			return false;			
		}
		String id = item.getId();		
		StructuredSelection selection  = item.getSelection();
		
		Integer selectionType = new Integer(isType(selection));
		
		LinkedHashMap idToActionType = getIdToActionTypeMap();
		Object actionType = idToActionType.get(item.getId());
		boolean actionValid = false;
		if (actionType != null) {
			if (selectionType.equals(actionType)) {
				if (isValidForExtension(item.getId(), selection)	
						&& isInValidDataset(id, selection)	
						&& checkRemote(selection, item)){									
					actionValid = true;	
				} else {
					actionValid = false;
				}
			} else {
				actionValid = false;
			}
		} else {
			actionValid = false;
		}
		return actionValid;
	}
	
	/**
	 * Simple and complex actions compare case-insensitively against "*." plus the extension, so
	 * "*.asm" matches "ASM". "*.*" matches any extension,
	 * including a null one. When an id exists as both kinds, the simple action decides.
	 */
	public boolean isValidFileType(String actionId, String actionFileType) {
		String[] fileTypes = null;
		ActionItem item = (ActionItem) idToAction.get(actionId);
		if (item != null) {
			fileTypes = item.getFileTypes();
		} else {
			IComplexRemoteAction action = (IComplexRemoteAction) idToComplexAction.get(actionId);
			if (action != null) {
				fileTypes = action.getFileTypes();
			}
		}
		for (int i = 0; fileTypes != null && i < fileTypes.length; i++) {
			String ext = fileTypes[i];
			// A null extension can only match the *.* wildcard, since the first test needs a
			// non-null value.
			if (actionFileType != null
					&& ext.toUpperCase().equals(
							"*." + actionFileType.toUpperCase())) { //$NON-NLS-1$
				return true;
			} else if (ext.equals("*.*")) { //$NON-NLS-1$
				return true;
			}
		}
		// Reached when the action has no file types, is unknown, or no pattern matched.
		return false;
	}
	
	/**
	 * Whether the actions loaded by the running initializeMaps queue their key bindings in the
	 * KeybindingManager instead of creating them at once.
	 */
	private boolean queueKeybindingChanges = false;

	/**
	 * The finally clears the flag even when loading throws, so later loads, such as the one in
	 * reset, create key bindings directly again.
	 */
	public void initializeMaps(boolean addKeybindingChangesToQueue) {
		queueKeybindingChanges = addKeybindingChangesToQueue;
		try {
			initializeMaps();
		} finally {
			queueKeybindingChanges = false;
		}
	}

	/**
	 * Replaces every map with a new empty one and reloads all files. file_objects and the menu
	 * maps are created before initMainMap because extractItems adds to them while parsing. Maps
	 * obtained earlier through the getters are no longer updated after this.
	 */
	private void initializeMaps() {
		MenuManagerPlugin.writeTrace(this.getClass().getName(), "Entering MenuAccessInterface map-initializer", 300, Thread.currentThread());
		problem = 0;

		nametomenu = new LinkedHashMap();
		file_objects = new Vector();
		idToMenu = new LinkedHashMap();
		idToMenuType = new LinkedHashMap();
		fileToTree = initMainMap();
		
		Utility.resetCachedFileList();
		
		MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exiting MenuAccessInterface map-initializer", 300, Thread.currentThread());
	}

	public MenuItem getMenu(String id) {
		if (idToMenu.get(id) != null) {
			return (MenuItem) idToMenu.get(id);
		}
		return null;
	}
	
	/**
	 * Collects the actions within the given menu that apply to the file extension.
	 * A null extension matches every action.
	 */
	public Vector getActionsByContainingMenu(String menuId, String fileExtension){
		MenuItem item = (MenuItem) idToMenu.get(menuId); 
		return getActionsWithinMenu(item, fileExtension);
	}
	
	/**
	 * Collects depth first: simple and complex children in order, referenced menus through their
	 * registered id, and submenus through their own children. Children whose ids are missing from
	 * the action maps are skipped, and a null item gives an empty Vector.
	 */
	private Vector getActionsWithinMenu(MenuItem item, String fileExtension){
		Vector result = new Vector();
		if (item != null) {
			ActionItem simpleAction;
			ComplexRemoteAction complexAction;
			Iterator iter;
			MenuItem child_item;
			for (iter = item.getChildren().iterator(); iter.hasNext();) {
				child_item = (MenuItem) iter.next();
				if (child_item.isSimpleAction()){
					simpleAction = (ActionItem) idToAction.get(child_item.getId());
					if (simpleAction != null){
						
						if (fileExtension == null || isValidFileType(simpleAction.getId(),fileExtension))
							result.add(simpleAction);
					}
						
				} else if (child_item.isComplexAction()) {
					complexAction = (ComplexRemoteAction) idToComplexAction.get(child_item.getId());
					if (complexAction != null){
						if (fileExtension == null || isValidFileType(complexAction.getId(),fileExtension))
							result.add(complexAction);
					}
				}
				else if (child_item.isTopLevelMenu()) {
					if (child_item.isMenu()){
						result.addAll(getActionsByContainingMenu(child_item.getId(), fileExtension));
					} 
					else if (child_item.isSubMenu()) {
						result.addAll(getActionsWithinMenu(child_item, fileExtension));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the live map, not a copy; the next initializeMaps replaces it with a new one.
	 */
	public LinkedHashMap getIdToMenuMap() {
		return idToMenu;
	}

	public LinkedHashMap getIdToActionMap() {
		return idToAction;
	}

	/**
	 * Recreates the action-level maps and fileToMenuName, loads every configured source file, and
	 * returns the new file-to-menu-tree map. file_objects is not cleared here, so when this is
	 * called on its own, files already listed there are skipped as duplicates.
	 */
	public LinkedHashMap initMainMap() {
		FileObject[] allFiles;
		idToAction = new LinkedHashMap();
		idToComplexAction = new LinkedHashMap();
		idToActionType = new LinkedHashMap();
		fileToActionList = new LinkedHashMap();
		idToOverridenId = new LinkedHashMap();

		LinkedHashMap result_map = new LinkedHashMap();
		fileToMenuName = new LinkedHashMap();
	
		allFiles = ConfigurationFileUtility.getAllSourceFiles();
		extractItems(result_map, allFiles);

		return result_map;
		
	}

	/**
	 * Files that are missing, unreadable or already loaded under the same filename are skipped. An
	 * accepted file joins file_objects before parsing, so it stays listed even if it then fails.
	 * The parse validates against the action-menu DTD through the resolver, and the handler
	 * collects errors.
	 */
	private void extractItems(LinkedHashMap result_map, FileObject[] knownFiles) throws FactoryConfigurationError
	{
		for (int i = 0; knownFiles != null && i < knownFiles.length; i++) 
		{
			final FileObject file_object = knownFiles[i];
			File file = file_object.getReadableFileForFirstTime();
			if (file != null && file.exists() && file.canRead() && !isDuplicate(file_object)) {
				file_objects.add(file_object);
				final MenuItem root = new MenuItem();
				Vector namemapvector = new Vector();
				try 
				{
					DocumentBuilderFactory childdbf = DocumentBuilderFactory
							.newInstance();
					childdbf.setIgnoringElementContentWhitespace(true);
					childdbf.setValidating(true);
					DocumentBuilder childdb = childdbf.newDocumentBuilder();
					DTDErrorHandler handler = new DTDErrorHandler(file
							.getAbsolutePath());
					childdb.setErrorHandler(handler);
					childdb.setEntityResolver(new DTDResolver(
							DTDResolver.ACTIONMENU_DTD));
					Document childFile;
					try (FileInputStream in = new FileInputStream(file)) {
						// The system id gives the parser a base name for the DTD reference;
						// DTDResolver supplies its content.
						childFile = childdb.parse(in,"actionmenufile.dtd");
					}

					// A file with DTD errors is reported, marks problem, and continue skips
					// recording it in result_map and fileToMenuName.
					if (handler.getResult() == 1) {
						handler.show();
						problem = 1;
						// invalid files are not added to the maps
						continue;
					} else {
						if (childFile != null) {
							Element docRoot = childFile.getDocumentElement();
							NodeList children = docRoot.getChildNodes();

							for (int j = 0; j < children.getLength(); j++) {
								Node temp = children.item(j);
								// Only direct children of the document element are examined.
								// Actions and menus from a type 1 file get type 1, and those from
								// any other file type get type 2.
								if (temp.getNodeName().equals("action")) { //$NON-NLS-1$
									// multiple simple actions in a file will be placed 
									// into HashMap separately
									if (file_object.getType() == 1) {
										extractSimpleActions(file_object.getFilename(), temp, 1, queueKeybindingChanges);
									} else {
										extractSimpleActions(file_object.getFilename(), temp, 2, queueKeybindingChanges);
									}
								} else if (temp.getNodeName().equals("complex-action")) { //$NON-NLS-1$
									//								complex action
									extractComplexActions(file_object.getFilename(), temp, queueKeybindingChanges);
								} else if (temp.getNodeName().equals("entity")) { //$NON-NLS-1$
									//entity denotes a menu; extract its data to structure
									if (file_object.getType() == 1) {
										extractMenus(file_object.getFilename(),root, namemapvector, temp, 1);
									} else {
										extractMenus(file_object.getFilename(),root, namemapvector, temp, 2);
									}
								}
							}
						}
					}
				} catch (final Exception e) {
					
					// syncExec runs the dialog on the UI thread and waits for it, since loading
					// can run on a worker thread, as it does inside reset.
					Display.getDefault().syncExec(new Runnable(){
						public void run() {
							MessageDialog.openInformation(null,
									IStringConstants.LOAD_MSG, IStringConstants.ERROR_IN + file_object.getFilename() + ":\n\n" + e.getMessage()); //$NON-NLS-1$	
						} 
					});

					problem = 1;

				}

				// After a parse exception the partly filled root is still recorded, and any
				// actions extracted before the failure stay in the maps.
				result_map.put(file_object.getFilename(), root);

				fileToMenuName.put(file_object.getFilename(), namemapvector);
			}


		}
	}


	/**
	 * Matches on filename equality against every loaded FileObject.
	 */
	private boolean isDuplicate(FileObject file_object) {
		for (int i = 0; i < file_objects.size(); i++) {
			if (file_object.getFilename().equals(((FileObject)file_objects.get(i)).getFilename())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a ComplexRemoteAction from a complex-action element. An interactive type reads its
	 * decision tree from the first success element in document order, which is the outermost one;
	 * any other type reads every script element. The action is registered as type 2 whatever the
	 * file's type, and its key binding is then queued or created.
	 */
	private void extractComplexActions(StorableConnectionPath filename, Node temp, boolean addKeybindingChangeToQueue) {
		NamedNodeMap map;
		ComplexRemoteAction remoteAction = null;
		map = temp.getAttributes();
		String name = map.getNamedItem("name").getNodeValue(); //$NON-NLS-1$
		String comment = map.getNamedItem("comment").getNodeValue(); //$NON-NLS-1$
		if (map.getNamedItem("type").getNodeValue().equals(INTERACTIVE_ACTION)) { //$NON-NLS-1$
			remoteAction = ComplexRemoteAction.createInteractiveAction(name, comment);
			NodeList successList = ((Element)temp).getElementsByTagName(SUCCESS_TAG);
			remoteAction.setContainer(new ActionObject());
			readInteractive(remoteAction.getContainer(),successList.item(0));	
		} else { //multiscript
			remoteAction = ComplexRemoteAction.createMultiScriptAction(name, comment);
			NodeList scriptList = ((Element)temp).getElementsByTagName(SCRIPT_TAG);
			readMultiScript(remoteAction,scriptList);	
		}
		if(map.getNamedItem("actionType") != null) { //$NON-NLS-1$
			remoteAction.setContextId(map.getNamedItem("actionType").getNodeValue()); //$NON-NLS-1$
		} else{
			remoteAction.setContextId("ALL"); //$NON-NLS-1$
		}
		remoteAction.setId(map.getNamedItem("id").getNodeValue()); //$NON-NLS-1$
		remoteAction.setUserExit(map.getNamedItem("userexit").getNodeValue()); //$NON-NLS-1$
		// Only the exact text true enables generic display; true is also what storeAction writes.
		if (map.getNamedItem("showgeneric").getNodeValue().equals("true")){ //$NON-NLS-1$ //$NON-NLS-2$
			remoteAction.setShowGeneric(true);
		} else {
			remoteAction.setShowGeneric(false);
		}
		if (map.getNamedItem("clearconsole") != null && 
				map.getNamedItem("clearconsole").getNodeValue().equals("true")) { //$NON-NLS-1$ //$NON-NLS-2$
			remoteAction.setClearConsole(true);
		} else {
			remoteAction.setClearConsole(false);
		}
		remoteAction.setFilename(filename);
		idToComplexAction.put(remoteAction.getId(),remoteAction);
		idToActionType.put(remoteAction.getId(), new Integer(2));		
		
		NodeList filetype_list = ((Element)temp).getElementsByTagName(FILETYPE_TAG);
		String[] filetypes_array = new String[filetype_list.getLength()];			
		
		// getElementsByTagName searches all descendants, not just direct children. Each pattern
		// passes through TextProcessor.deprocess to remove bidirectional markers before it is
		// stored.
		for (int k = 0; k < filetype_list.getLength(); k++) {			
			filetypes_array[k] = filetype_list.item(k).getFirstChild().getNodeValue();
            filetypes_array[k] = TextProcessor.deprocess(filetypes_array[k]);
		}
			
		remoteAction.setFileTypes(filetypes_array);
		
		if (ExtensionPointManager.getInstance().isDatasetFilteringEnabled()) {
			NodeList dataset_filters = ((Element)temp).getElementsByTagName(DATASETFILTER_TAG);
			String[] dataset_filters_array = new String[dataset_filters.getLength()];			
			
			for (int k = 0; k < dataset_filters.getLength(); k++) {			
				dataset_filters_array[k] = dataset_filters.item(k).getFirstChild().getNodeValue();
	            dataset_filters_array[k] = TextProcessor.deprocess(dataset_filters_array[k]);
			}
				
			remoteAction.setDatasetTypes(dataset_filters_array);
		}
		
		if (addKeybindingChangeToQueue) {
			// A queued ADD change with an empty temporary key sequence is recorded in place of
			// creating the Eclipse binding now.
			remoteAction.setTempKeySequence(KeySequence.getInstance());
			KeybindingManager.getInstance().addKeybindingChange(KeybindingChange.ChangeType.ADD, remoteAction, null);
		} else {
			createKeybinding(remoteAction);
		}
	}

	private void extractComplexActions(StorableConnectionPath filename, Node temp) {
		extractComplexActions(filename, temp, false);
	}
	
	
	/**
	 * Builds an ActionItem from an action element and registers it in idToAction and
	 * idToActionType with selection as its type. Override children are recorded in idToOverridenId
	 * as overridden id to this action's id. filetype and datasetfilter children are read only when
	 * selection is 2. For type 2 actions, missing file type patterns are also added to the editor
	 * registry.
	 */
	private void extractSimpleActions(StorableConnectionPath filename, Node temp, int selection, boolean addKeybindingChangesToQueue)
	{
		NamedNodeMap map;	
		ActionItem action_item;		
		map = temp.getAttributes();
		action_item = new ActionItem();
		action_item.setName(map.getNamedItem("name").getNodeValue()); //$NON-NLS-1$		
		// The name doubles as the menu text and the comment as the tooltip.
		action_item.setText(action_item.getName());
		action_item.setComment(map.getNamedItem("comment").getNodeValue()); //$NON-NLS-1$
		action_item.setToolTipText(action_item.getComment());
		if(map.getNamedItem("actionType") != null) { //$NON-NLS-1$
			action_item.setContextId(map.getNamedItem("actionType").getNodeValue()); //$NON-NLS-1$
		} else{
			action_item.setContextId("ALL"); //$NON-NLS-1$
		}
		action_item.setIActionId(map.getNamedItem("iaction_id").getNodeValue()); //$NON-NLS-1$
		action_item.setId(map.getNamedItem("id").getNodeValue()); //$NON-NLS-1$
		action_item.setFilename(filename);
		action_item.setRemoteCommand(map.getNamedItem("remotecommand").getNodeValue()); //$NON-NLS-1$
		Element commandElement = (Element)(((Element)temp).getElementsByTagName("command").item(0)); //$NON-NLS-1$
		setCommand(action_item,commandElement);
		action_item.setShowGeneric(map.getNamedItem("showgeneric").getNodeValue()); //$NON-NLS-1$
		if (map.getNamedItem("refresh") != null){ //$NON-NLS-1$
			String value = map.getNamedItem("refresh").getNodeValue(); //$NON-NLS-1$
			// Any refresh value other than the project scope id, unknown ones included, gives
			// NO_SCOPE.
			RefreshScope scope = RefreshScope.NO_SCOPE;
			if (value != null && value.equals(RefreshScope.PROJECT_SCOPE.getId()))
				scope = RefreshScope.PROJECT_SCOPE;
			action_item.setRefreshOnActionCompletionScope(scope);
		}
		Boolean propagate = new Boolean(false);
		if (map.getNamedItem("propagate") != null){ //$NON-NLS-1$
			String value = map.getNamedItem("propagate").getNodeValue(); //$NON-NLS-1$
			// new Boolean(String) is true only for true in any letter case, so every other value
			// leaves propagation off.
			propagate = new Boolean(value);
		}
		action_item.setPropagateToSubprojects(propagate);
		if (map.getNamedItem("clearconsole") != null) { //$NON-NLS-1$
			action_item.setClearConsole(map.getNamedItem("clearconsole").getNodeValue()); //$NON-NLS-1$
		} 
		if (map.getNamedItem("outputindialog") != null) { //$NON-NLS-1$
			action_item.setShowOutputInDialog(map.getNamedItem("outputindialog").getNodeValue()); //$NON-NLS-1$
		} 
		if (map.getNamedItem("refreshRTC") != null){ //$NON-NLS-1$
			action_item.setRefreshRTC(map.getNamedItem("refreshRTC").getNodeValue()); //$NON-NLS-1$
		}
		
		action_item.setCollectNames(map.getNamedItem("collectnames").getNodeValue()); //$NON-NLS-1$
		if (map.getNamedItem("foregroundrun") != null){ //$NON-NLS-1$
			action_item.setGUIThread(map.getNamedItem("foregroundrun").getNodeValue()); //$NON-NLS-1$
		}
		Vector v = new Vector();
		Vector type = new Vector();
		Vector location = new Vector();
		
		NodeList over = temp.getChildNodes();
		Element element;
		for (int k = 0; k < over.getLength(); k++) {
			if (over.item(k).getNodeName().equals(OVERRIDE_TAG)) {
				element = (Element) over.item(k);
				StorableConnectionPath file_location = null;
				String saved_text = element.getAttribute("filename"); //$NON-NLS-1$
				try {
					file_location = ConnectionManager.createStorableConnectionPath(saved_text,
							ConnectionPath.IS_NOT_DIRECTORY);
					
					OverrideItem item = new OverrideItem(element.getAttribute("id"), element //$NON-NLS-1$
							.getAttribute("name"), file_location); //$NON-NLS-1$

					// Skips an override only when the overridden action already maps to this
					// action as its own overrider, which prevents a two-way loop; e.g. after A
					// overrides B is stored as B to A, B listing an override of A finds A mapped
					// for B and is not recorded.
					if ((idToOverridenId.get(map.getNamedItem("id").getNodeValue())) == null
							|| !idToOverridenId.get(map.getNamedItem("id").getNodeValue()).equals(item.id)) //$NON-NLS-1$
					{
						v.add(item);
						idToOverridenId.put(item.id, map.getNamedItem("id").getNodeValue()); //$NON-NLS-1$
					}
				} catch (InvalidConnectionInformationException e) {
					e.printStackTrace();
				}
			} else if (selection == 2 && over.item(k).getNodeName().equals(FILETYPE_TAG)) {
				// Unlike complex actions, simple actions take filetype and datasetfilter only from
				// direct children.
				type.add(over.item(k).getFirstChild().getNodeValue());
			} else if (selection == 2 && over.item(k).getNodeName().equals(DATASETFILTER_TAG)) {
				location.add(over.item(k).getFirstChild().getNodeValue());
			}
		}
		action_item.setOverride(v);
		
		// The map holds this same object, so the setters below still take effect for the
		// registered action.
		idToAction.put(map.getNamedItem("id").getNodeValue(), action_item); //$NON-NLS-1$
		action_item.setUserExit(map.getNamedItem("userexit").getNodeValue()); //$NON-NLS-1$
		action_item.setEventsFile(map.getNamedItem("eventsfile").getNodeValue()); //$NON-NLS-1$
		action_item.setLengthLimit(map.getNamedItem("lengthlimit").getNodeValue()); //$NON-NLS-1$
		idToActionType.put(map.getNamedItem("id").getNodeValue(), new Integer(selection)); //$NON-NLS-1$
		if (selection == 2) {
			String[] fileTypeArray = new String[type.size()];		
			
			for (int i = 0; i < type.size(); i++) {				
				fileTypeArray[i] = TextProcessor.deprocess((String)type.elementAt(i)); 
			}			
			
			action_item.setFileTypes(fileTypeArray);
									
			String[] loc = new String[location.size()];
			
			for (int i = 0; i < location.size(); i++) {				
				loc[i] = TextProcessor.deprocess((String)location.elementAt(i)); 
			}			
			
			action_item.setDatasetTypes(loc);
			
			try {
				// The registry update is posted to the UI thread; if posting throws, it is only
				// traced, and the action stays registered.
				Display.getDefault().asyncExec(new Runnable(){
					public void run() {
						appendToEclipseFileTypes(fileTypeArray);
						
					}});
			} catch (Exception e) {
				MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exception in setting file mappings: " + e.getMessage(), 225,  Thread.currentThread()); //$NON-NLS-1$
			}
		}
		
		// Queued changes carry an empty temporary key sequence; otherwise the binding is created
		// now or on the UI thread.
		if (addKeybindingChangesToQueue) {
			action_item.setTempKeySequence(KeySequence.getInstance());
			KeybindingManager.getInstance().addKeybindingChange(KeybindingChange.ChangeType.ADD, action_item, null);
		} else {
			createKeybinding(action_item);
		}
	}
	
	
	private void extractSimpleActions(StorableConnectionPath filename, Node temp, int selection)
	{
		extractSimpleActions(filename, temp, selection, false);
	
	}
	
	/**
	 * Does nothing if the action's definition id already has an initialized binding. The binding
	 * is made on a thread with a current Display: directly if this thread has one, else posted
	 * with asyncExec, and the runnable posts itself again if it still finds no current Display.
	 */
	private void createKeybinding(final Action action) {
		if (KeybindingManager.getInstance().isInitialized(action.getActionDefinitionId())) {
			return;
		}
		Display disp = Display.getCurrent();
		if (disp == null) {
			Runnable runnable = new Runnable() {
				public void run() {
					if (Display.getCurrent() == null) {
						Display.getDefault().asyncExec(this);
					} else {
						KeybindingManager.getInstance().initializeKeybinding(action);
					}
				}
			};
			Display.getDefault().asyncExec(runnable);
		} else {
			KeybindingManager.getInstance().initializeKeybinding(action);
		}
	}
	
	/**
	 * Adds an editor mapping for each pattern whose text matches no existing mapping label once
	 * deprocessed, splitting it at the first dot; e.g. *.asm becomes name * and extension asm.
	 * Existing mappings keep their order, new ones are appended, and nothing is written when
	 * nothing is missing.
	 */
	private void appendToEclipseFileTypes(String[] s) {
		EditorRegistry registry = (EditorRegistry) MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
		IFileEditorMapping[] mapping = registry.getFileEditorMappings();
		boolean result = false;
		Vector additions = new Vector();
		String type1;
		String type2;
		for (int i = 0; i < s.length; i++) {
			result = false;
			for (int j = 0; j < mapping.length; j++) {
                type1 = TextProcessor.deprocess(mapping[j].getLabel());
				type2 = s[i];
				if (type1.equals(type2)) {
					result = true;
					break;
				}
			}
			if (!result) {
				additions.add(s[i]);
			}
		}
		if (additions.size() == 0) {
			return;
		}

		FileEditorMapping[] new_mapping = new FileEditorMapping[mapping.length
				+ additions.size()];
		for (int i = 0; i < mapping.length; i++) {
			new_mapping[i] = (FileEditorMapping) mapping[i];
		}
		String temp;
		int index;
		for (int i = mapping.length; i < mapping.length + additions.size(); i++) {
			temp = (String) additions.elementAt(i - mapping.length);
			index = temp.indexOf('.');
			new_mapping[i] = new FileEditorMapping(temp.substring(0,index), temp.substring(index+1));
		}
		registry.setFileEditorMappings(new_mapping);
		registry.saveAssociations();
	}
	
	/**
	 * Each script element yields an action id and a host built from name, path and username; a
	 * path element with no text becomes an empty string. An exception from building the host or
	 * adding the pair is swallowed, and that script is dropped.
	 */
	private void readMultiScript(ComplexRemoteAction remoteAction, NodeList list) {		
		Node current, action;
		Node host_name;
		Node host_path;
		Node host_user;
		Node host_element;
		for (int i = 0; i < list.getLength(); i++) {
			current = list.item(i);
			action = ((Element)current).getElementsByTagName(ACTIONID_TAG).item(0);
			host_element = ((Element)current).getElementsByTagName(HOST_TAG).item(0);
			host_name = ((Element)host_element).getElementsByTagName("name").item(0).getFirstChild(); //$NON-NLS-1$
			host_path = ((Element)host_element).getElementsByTagName("path").item(0).getFirstChild(); //$NON-NLS-1$
			host_user = ((Element)host_element).getElementsByTagName("username").item(0).getFirstChild(); //$NON-NLS-1$
			try {
				Host host = new Host(host_name.getNodeValue(),
						host_path == null ? "" : host_path.getNodeValue(), //$NON-NLS-1$
						host_user.getNodeValue());
				remoteAction.addAction(action.getFirstChild().getNodeValue(), host);
			} catch (Exception e) {
			}	
		}
	}

	/**
	 * Rebuilds one node of the interactive decision tree and recurses into its branches. The
	 * node's own tag sets the success flag. The first actionid and condition in document order
	 * belong to this node, because storeInteractive writes them before any nested node.
	 */
	private void readInteractive(ActionObject actionObject, Node node) {
		//reading ActionObject information
		if (node.getNodeName().equals(SUCCESS_TAG)) { 
			actionObject.setSuccess(true);
		} else {
			actionObject.setSuccess(false);	
		}
		Node action = ((Element)node).getElementsByTagName(ACTIONID_TAG).item(0);
		actionObject.setId(action.getFirstChild().getNodeValue());
		Node condition = ((Element)node).getElementsByTagName(CONDITION_TAG).item(0);	
		Node constraint = ((Element)condition).getElementsByTagName(CONSTRAINT_TAG).item(0);
		Condition c = null;
		// The first constraint name is the default and has no reference value; any other name is
		// stored by its index with the integer reference-val.
		if (constraint.getFirstChild().getNodeValue().equals(Condition.getConstraint().elementAt(0))) {//default	
			c = new Condition(0,null);
		} else {
			Node reference_val = ((Element)condition).getElementsByTagName(REFVAL_TAG).item(0);
			c = new Condition(getIndex(constraint.getFirstChild().getNodeValue()),Integer.valueOf(reference_val.getFirstChild().getNodeValue()));
		}
		actionObject.setCondition(c);
		//reading children
		NodeList children = ((Element)condition).getChildNodes();
		// success and failure elements directly under the condition become the first and second
		// child branch, each linked back to this node as parent.
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeName().equals(SUCCESS_TAG)) {
				ActionObject child1 = new ActionObject();
				child1.setParent(actionObject);
				actionObject.setChild1(child1);
				readInteractive(child1,children.item(i));
			}
			if (children.item(i).getNodeName().equals(FAILURE_TAG)) {
				ActionObject child2 = new ActionObject();
				child2.setParent(actionObject);
				actionObject.setChild2(child2);
				readInteractive(child2,children.item(i));
			}
		}
	}
	
	/**
	 * Position of the name in Condition.getConstraint(), or -1 when it is not listed.
	 */
	private int getIndex(String constraintName) {
		Vector v = Condition.getConstraint();
		for (int i = 0; i < v.size(); i++) {
			if (v.elementAt(i).equals(constraintName)) {
				return i;
			}
		}
		return -1;
	}	
	
	/**
	 * The command string is always read; header and footer files are read only for remote
	 * commands. The file name comes from the value attribute, and the variables from the text of
	 * the file element's first child, e.g. a headerfile with value h.txt holding headervars A=1
	 * gives file h.txt and vars A=1.
	 */
	private void setCommand(ActionItem actionItem, Element commandElement) {
		actionItem.setCommand(new Command());
		actionItem.getCommand().setCommandString(commandElement.getAttributes().getNamedItem(CMD_ATTRIBUTE).getNodeValue());
		if (actionItem.isRemoteCommand()) {
			NodeList headerFile = commandElement.getElementsByTagName(HEADERFILE_TAG);
			NodeList footerFile = commandElement.getElementsByTagName(FOOTERFILE_TAG);
			NodeList commandHeaderFile = commandElement.getElementsByTagName(COMMANDHEADERFILE_TAG);
			NodeList commandFooterFile = commandElement.getElementsByTagName(COMMANDFOOTERFILE_TAG);
			if (headerFile.getLength() != 0) {
				actionItem.getCommand().setHeaderFile(headerFile.item(0).getAttributes().getNamedItem("value").getNodeValue()); //$NON-NLS-1$
				Node headerVars = headerFile.item(0).getFirstChild();
				// Whitespace between elements is dropped by the validating parse, so the first
				// child is the vars element when one is present.
				if (headerVars != null && headerVars.getFirstChild() != null){
					actionItem.getCommand().setHeaderVars(headerVars.getFirstChild().getNodeValue());
				}
			}
			if (footerFile.getLength() != 0) {
				actionItem.getCommand().setFooterFile(footerFile.item(0).getAttributes().getNamedItem("value").getNodeValue()); //$NON-NLS-1$
				Node footerVars = footerFile.item(0).getFirstChild();
				if (footerVars != null && footerVars.getFirstChild() != null){
					actionItem.getCommand().setFooterVars(footerVars.getFirstChild().getNodeValue());
				}
			}
			if (commandHeaderFile.getLength() != 0) {
				actionItem.getCommand().setCommandHeaderFile(commandHeaderFile.item(0).getAttributes().getNamedItem("value").getNodeValue()); //$NON-NLS-1$
				Node commandHeaderVars = commandHeaderFile.item(0).getFirstChild();
				if (commandHeaderVars != null && commandHeaderVars.getFirstChild() != null){
					actionItem.getCommand().setCommandHeaderVars(commandHeaderVars.getFirstChild().getNodeValue());
				}
			}
			if (commandFooterFile.getLength() != 0) {
				actionItem.getCommand().setCommandFooterFile(commandFooterFile.item(0).getAttributes().getNamedItem("value").getNodeValue()); //$NON-NLS-1$
				Node commandFooterVars = commandFooterFile.item(0).getFirstChild();
				if (commandFooterVars != null && commandFooterVars.getFirstChild() != null){
					actionItem.getCommand().setCommandFooterVars(commandFooterVars.getFirstChild().getNodeValue());
				}
			}
		}
	}

	/**
	 * Menus whose registered type equals type, in load order.
	 */
	public Vector getMenus(int type) {
		Vector list = new Vector();
		Set s = idToMenu.keySet();
		Iterator iter = s.iterator();
		String item = null;
		while (iter.hasNext()) {
			item = (String) iter.next();
			if (((Integer) idToMenuType.get(item)).intValue() == type) {
				list.add(idToMenu.get(item));
			}
		}
		return list;
	}

	public LinkedHashMap getNameToMenuMap() {
		return nametomenu;
	}

	public LinkedHashMap getFileToMenuNameMap() {
		return fileToMenuName;
	}

	public LinkedHashMap getFileToTreeMap() {
		return fileToTree;
	}

	public LinkedHashMap getIdToActionTypeMap() {
		return idToActionType;
	}

	public LinkedHashMap getIdToMenuType() {
		return idToMenuType;
	}

	/**
	 * Ids of simple actions of the given type; with remoteOnly, actions that are not remote
	 * commands are left out.
	 */
	public Vector getSimpleActions(int type, boolean remoteOnly) {
		Set s = idToAction.keySet();
		Iterator iter = s.iterator();
		String id = null;
		Vector v = new Vector();
		while (iter.hasNext()) {
			id = (String) iter.next();
			ActionItem item = (ActionItem)idToAction.get(id);
			if (remoteOnly && !item.isRemoteCommand())
				continue;
			if (((Integer)idToActionType.get(id)).intValue() == type) {
				v.add(id);
			}
		}
		return v;
	}

	/**
	 * Ids of all simple actions of the given type, remote or not.
	 */
	public Vector getAllSimpleActions(int type) {
		Set s = idToAction.keySet();
		Iterator iter = s.iterator();
		String id = null;
		Vector v = new Vector();
		while (iter.hasNext()) {
			id = (String) iter.next();
			if (((Integer)idToActionType.get(id)).intValue() == type) {
				v.add(id);
			}
		}
		return v;
	}


	/**
	 * Used by addNewFileToMaps after the actions are extracted; only entity children of the
	 * document element are passed on.
	 */
	private void extractMenusFromFile(StorableConnectionPath filename, Document childFile, MenuItem root, Vector namemapvector, int type) {
		if (childFile != null) {
			Element docRoot = childFile.getDocumentElement();

			NodeList children = docRoot.getChildNodes();

			for (int j = 0; j < children.getLength(); j++) {
				Node temp = children.item(j);

				if (temp.getNodeName().equals("entity")) { //$NON-NLS-1$
					extractMenus(filename,root,namemapvector,temp,type);
				}
			}
		}
	}

	/**
	 * Only entities of type menu become top-level menus, and other entity types add nothing here.
	 * The menu is attached to root, its subtree is built by Supports.createTree, and it is
	 * registered in idToMenu, idToMenuType and nametomenu, and its name is added to the file's
	 * name list. A repeated id replaces the earlier menu in idToMenu, while equal names from
	 * different files stay apart in nametomenu because the key includes the file.
	 */
	private void extractMenus(StorableConnectionPath filename, MenuItem root, Vector namemapvector, Node temp, int type) {
		NamedNodeMap map = temp.getAttributes();
		if (map.getNamedItem("type").getNodeValue().equals("menu")) { //$NON-NLS-1$ //$NON-NLS-2$
			MenuItem item = new MenuItem();
			item.setName(map.getNamedItem("name").getNodeValue()); //$NON-NLS-1$
			item.setData("includedas", map.getNamedItem("includedas").getNodeValue()); //$NON-NLS-1$ //$NON-NLS-2$
			item.setParent(root);
			item.setData("type", "menu"); //$NON-NLS-1$ //$NON-NLS-2$
			item.setFileName(filename);
			item.setId(map.getNamedItem("id").getNodeValue()); //$NON-NLS-1$

			root.addChild(item);

			Supports.createTree(filename,item,temp);
			namemapvector.add(map.getNamedItem("name").getNodeValue()); //$NON-NLS-1$
			idToMenu.put(item.getId(), item);
			idToMenuType.put(item.getId(), new Integer(type));

			NameAndFileObject map_key = new NameAndFileObject(item.getName(),item.getFileName());

			nametomenu.put(map_key, item);
		}
	}

	/**
	 * Re-registers the top-level menus of the last file added through addNewFileToMaps, replacing
	 * any entries with the same ids.
	 */
	public void addIdToMenuMap() {
		if (temproot != null) {
			Vector children = temproot.getChildren();
			for (int i = 0; i < children.size(); i++) {
				idToMenu.put(((MenuItem)children.elementAt(i)).getId(),children.elementAt(i));
			}
		}
	}

	/**
	 * Loads one more file into the existing maps: validate, decide its type, extract actions, then
	 * build its menu tree into fileToTree and temproot. Returns false on DTD errors, a cancelled
	 * type choice or a null document, and true when the file is missing or unreadable. The file is
	 * not added to file_objects.
	 */
	public boolean addNewFileToMaps(Shell shell, FileObject file_object, boolean quiet, boolean addKeybindingChangesToQueue) throws Exception {
		File file = file_object.getReadableFileForFirstTime();
		if (file != null && file.exists() && file.canRead()) {
			Document childFile = null;

			DocumentBuilderFactory childdbf = DocumentBuilderFactory
					.newInstance();
			childdbf.setIgnoringElementContentWhitespace(true);
			childdbf.setValidating(true);
			DocumentBuilder childdb = childdbf.newDocumentBuilder();
			childdb.setEntityResolver(new DTDResolver(
					DTDResolver.ACTIONMENU_DTD));
			DTDErrorHandler handler = new DTDErrorHandler(file
					.getAbsolutePath());
			childdb.setErrorHandler(handler);
			try (FileInputStream in = new FileInputStream(file)) {
				childFile = childdb.parse(in,"actionmenufile.dtd");
			}
			NodeList temp;
			Node node;
			if (handler.getResult() == 1) {
				handler.show();
				return false;
			} else if (childFile != null) {
				Element rootNode = childFile.getDocumentElement();
				
				int resourceType = getResourceType(shell, rootNode, quiet);
				if (resourceType == -1) {
					return false;
				}
				// -2 means quiet mode could not decide, so the FileObject keeps the type it
				// already has.
				if (resourceType != -2) {
					file_object.setType(resourceType);
				} else {
					resourceType = file_object.getType();
				}
				
				temp = rootNode.getChildNodes();

				for (int j = 0; j < temp.getLength(); j++) {
					node = temp.item(j);
					if (node.getNodeName().equals("action")) { //$NON-NLS-1$
						extractSimpleActions(file_object.getFilename(), node, resourceType, addKeybindingChangesToQueue);
					} else if (node.getNodeName().equals("complex-action")) { //$NON-NLS-1$
						extractComplexActions(file_object.getFilename(), node, addKeybindingChangesToQueue);						
					}					
				}

				MenuItem root = new MenuItem();

				Vector namemapvector = new Vector();

				extractMenusFromFile(file_object.getFilename(), childFile, root, namemapvector, resourceType);

				fileToTree.put(file_object.getFilename(), root);


				temproot = root;

				fileToMenuName.put(file_object.getFilename(), namemapvector);
				
				return true;
			}
			return false;
		}
		return true;
	}
	
	public boolean addNewFileToMaps(Shell shell, FileObject file_object, boolean quiet) throws Exception {
		return addNewFileToMaps(shell, file_object, quiet, false);
	}
	
	/**
	 * Guesses the type: any filetype element gives 2, any action element gives 1, and otherwise
	 * the type of a loaded file referenced by the content is used. Failing those, a dialog asks
	 * unless quiet: the first button gives 1, the second 2, and the third or closing the dialog
	 * gives -1 to cancel. Quiet mode with no answer returns -2.
	 */
	private int getResourceType(Shell shell, Element rootNode, boolean quiet) {
		//first check for helpful hints
		if (hasFileTypeTags(rootNode)) {
			return 2;
		}
		if (hasActions(rootNode)) {
			return 1;
		}
		int referencedResourceType = getReferencedResourceType(rootNode);
		if (referencedResourceType != -1) {
			return referencedResourceType;
		}
		//then bring up dialog
		if (!quiet) {
			MessageDialog msgDialog = new MessageDialog(shell, CommonResources.getString("MenuAccessInterface.0"), null,//$NON-NLS-1$
					CommonResources.getString("MenuAccessInterface.1"),//$NON-NLS-1$
					MessageDialog.QUESTION, new String[] {CommonResources.getString("MenuAccessInterface.2"),//$NON-NLS-1$
					CommonResources.getString("MenuAccessInterface.3"), CommonResources.getString("MenuAccessInterface.4")//$NON-NLS-1$ //$NON-NLS-2$
					}, 0);
			int returnCode = msgDialog.open();
			int resourceType = -1;
			if (returnCode == -1 || returnCode == 2) {
				resourceType = -1;
			} else if (returnCode == 0) {
				resourceType = 1;
			} else {
				resourceType = 2;
			}
			return resourceType;
		}
		return -2;
	}
	
	/**
	 * Searches all descendants, not only direct children.
	 */
	private boolean hasActions(Element rootNode) {
		NodeList list = rootNode.getElementsByTagName("action");
		if (list != null && list.getLength() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Searches depth first: an element with a filename attribute, or else a location attribute,
	 * gives the type of the loaded FileObject at that path. An element with neither attribute is
	 * searched recursively. The first type found is returned, -1 if none. A path that is invalid
	 * or not loaded stops that branch without recursing.
	 */
	private int getReferencedResourceType(Element rootNode) {
		NodeList list = rootNode.getChildNodes();
		if (list != null) {
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				String fileName = element.getAttribute("filename");
				// DOM getAttribute returns an empty string for a missing attribute, so the length
				// test covers absence.
				if (fileName == null || fileName.length() == 0) {
					fileName = element.getAttribute("location");
				}
				if (fileName != null && fileName.length() > 0) {
					StorableConnectionPath path;
					try {
						path = ConnectionManager.createStorableConnectionPath(fileName, ConnectionPath.IS_NOT_DIRECTORY);
						FileObject obj = getFileObject(path);
						if (obj != null) {
							return obj.getType();
						}
					} catch (InvalidConnectionInformationException e) {
					}
				} else {
					int type = getReferencedResourceType(element);
					if (type != -1) {
						return type;
					}
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	/**
	 * Searches all descendants for filetype elements.
	 */
	private boolean hasFileTypeTags(Element rootNode) {
		NodeList list = rootNode.getElementsByTagName("filetype");
		if (list != null && list.getLength() > 0) {
			return true;
		}
		return false;
	}
	public int getProblem() {
		return problem;
	}

	public LinkedHashMap getIdToComplexAction(){
		return idToComplexAction;
	}

	/**
	 * Appends the action to the list for fileName, creating the list on first use; keys match by
	 * StorableConnectionPath equality.
	 */
	public void addToFileToActionList(StorableConnectionPath fileName, Action action) {
		Vector v = (Vector)fileToActionList.get(fileName);

		if (v == null) {
			v = new Vector();
		}
		v.add(action);
		fileToActionList.put(fileName,v);

	}

	public LinkedHashMap getIdToOverridenId() {
		return idToOverridenId;
	}

	/**
	 * Rebuilds the override map from every simple action's override list, as overridden id to
	 * overriding id. If two actions override the same id, the later one in map order wins, and no
	 * check for two-way overrides is made here.
	 */
	public void initIdToOverridenId() {
		idToOverridenId = new LinkedHashMap();
		Set s = idToAction.keySet();
		Iterator iter = s.iterator();
		while (iter.hasNext()) {
			String curid = (String) iter.next();
			ActionItem item = (ActionItem)idToAction.get(curid);

			for (int i = 0; i < item.getOverride().size(); i++) {
				idToOverridenId.put(((OverrideItem)item.getOverride().elementAt(i)).id,curid);
			}
		}
	}

	/**
	 * PROJECT and FILE return a new filtered Vector; any other type returns the live file_objects
	 * Vector itself.
	 */
	public Vector getFileObjects(int type){	
		Vector result = new Vector();
		if (type == MenuEditorConstants.PROJECT || type == MenuEditorConstants.FILE) {
			for (int i = 0; i < file_objects.size(); i++) {
				if (((FileObject)file_objects.elementAt(i)).getType() == type) {
					result.add(file_objects.elementAt(i));
				}
			}
		} else {
			
			return file_objects;
		}
		return result;
	}
	
	/**
	 * First loaded FileObject whose filename equals the path, or null.
	 */
	public FileObject getFileObject(StorableConnectionPath file_location){	
		for (int i = 0; i < file_objects.size(); i++) {
			if (((FileObject)file_objects.elementAt(i)).getFilename().equals(file_location)) {
				return ((FileObject)file_objects.elementAt(i));
			}
		}
		return null;
	}

	/**
	 * First override entry of item with the given id, or null.
	 */
	public OverrideItem findOverride(ActionItem item, String curid) {
		for (int i = 0; i < item.getOverride().size(); i++) {
			if (((OverrideItem)item.getOverride().elementAt(i)).id.equals(curid)) {
				return (OverrideItem)item.getOverride().elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Attempts to write the changes to all files based on the user's updates.  Errors will be communicated to the user.
	 */
	public void save() throws IOException {
		// The order is fixed: regroup actions by file from the current maps, delete and remove the
		// marked files, save the user configuration file and clear its flag, then rewrite each
		// dirty file. Save handlers are told at the end whatever the outcome of each file.
		initializeFileToActionMap();
		deleteFilesForDeletion();
		removeFilesForRemoval();
		ConfigurationFileUtility.saveUserConfigurationFile();
		clearConfigurationFileDirty();
		Document newDoc;
		for (int i = 0; i < file_objects.size(); i++) {			
			FileObject temp = (FileObject) file_objects.elementAt(i);

			if (temp.isDirty()) {
				StorableConnectionPath data = temp.getFilename();
				if (data != null) {

					DocumentBuilderFactory dbf2;
	
					DocumentBuilder db2;
					Element root = null;
	
					newDoc = null;
					try {
						dbf2 = DocumentBuilderFactory.newInstance();
						db2 = dbf2.newDocumentBuilder();
						newDoc = db2.newDocument();
					} catch (Exception e) {
					}
					root = newDoc.createElement(ROOT_TAG);
	
					newDoc.appendChild(root);
	
					if (fileToTree.get(data) != null) {
						// first is true, so top-level entities get an empty location.
						storeMenu(data, newDoc, root, ((MenuItem)fileToTree.get(data)).getChildren().toArray(), true);
					}
					Object action;
					if (fileToActionList.get(data) != null) {
						Vector v = (Vector) fileToActionList.get(data);
						for (int j = 0; j < v.size(); j++) {	
							action = v.elementAt(j);
							// Simple actions are written with the id found by identity in
							// idToAction; complex actions write their own id.
							String id = findActionId((Action)action);
							storeAction(action, newDoc, id);
						}
					}
	
					// The FileObject is prepared before its writeable File is asked for, and the
					// stream is closed before the upload.
					temp.prepareForWriting();
					File newFile = temp.getWriteableFile();
					if (newFile != null) {					
						FileOutputStream newOutputStream = new FileOutputStream(newFile);		
						boolean written = false;
						if (root != null) {
							try {
								Transformer trans = CustomTransformerFactory.getNewTransformer("actionmenufile.dtd");
								trans.transform(new DOMSource(root), new StreamResult(newOutputStream));
								written = true;
							} catch (Exception e) {
								MenuManagerPlugin.writeTrace(this.getClass().getName(), "Exception in writing file: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
							}
						}
						newOutputStream.close();
						
						SystemMessagePackage conflict_detail_pkg = new SystemMessagePackage(
								SM_SAVE_CONFLICT_DETAIL, new String[] {temp.getFile().getAbsoluteName()});
						conflict_detail_pkg
								.setSubstitutionInfo(
										MenuManagerMessages.S_VARIABLE_PLACE_HOLDER,
										MenuManagerMessages.B_START_AT_0);
						// The upload is tried only after a successful transform; a null result,
						// from a conflict or a cancel, keeps the file dirty and leads to the error
						// dialog below.
						ISupportedBaseItem result = written ? temp.getFile().saveAndHandle(conflict_detail_pkg, MenuManagerPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell(), null) : null;
						if (result != null) {
							temp.setDirty(false);
						} else {
							MenuManagerPlugin.writeTrace(this.getClass().getName(), 
									NLS.bind("The file ''{0}'' was in conflict with the remote system and could not be uploaded. (User may have cancelled action)", //$NON-NLS-1$
									 temp.getFile()), 225, Thread.currentThread());
						}										
					} else {
						MenuManagerPlugin.writeTrace(this.getClass().getName(),
								NLS.bind("Can't get a writeable version of file ''{0}''.  No changes can be written.", //$NON-NLS-1$
								temp), 20, Thread.currentThread());
					}
				}
			
				//message dialog to notify that could not save changes
				if (temp.isDirty()) {
					SystemMessage problem_description = MenuManagerMessages.getMessageFor("1001", MenuManagerMessages.MMM_L1_FILE_SAVE_ERROR, MenuManagerMessages.MMM_L2_FILE_SAVE_ERROR); //$NON-NLS-1$
					String file_name = ""; // prevent null pointer //$NON-NLS-1$
					String folder_name = ""; // prevent null pointer //$NON-NLS-1$
					if (temp.getFile() != null) {
						file_name = temp.getFilename().getUnqualifiedName(false);
						folder_name = temp.getFilename().getPath();
					}
					if (file_name == null) {
						file_name = ""; //$NON-NLS-1$
					}
					if (folder_name == null) {
						folder_name = ""; //$NON-NLS-1$
					}
					problem_description.makeSubstitution(file_name, folder_name);
					SystemMessageDialog dialog = new SystemMessageDialog(MenuManagerPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell(), problem_description);
					dialog.open();				
				}
				
			}
		}
		Vector<IConfigurationSaveHandler> handlers = ExtensionPointManager.getInstance().getConfigurationSaveHandlers();
		for (int i = 0; i < handlers.size(); i++) {
			handlers.get(i).configurationSaved();
		}
	}

	/**
	 * Reverse lookup by identity: ActionItems are searched in the simple map and anything else in
	 * the complex map, and null is returned if the object is not registered.
	 */
	private String findActionId(Action action) {
		if (action instanceof ActionItem) {
			Iterator iter = idToAction.keySet().iterator();
			String id;
			while (iter.hasNext()) {
				id = (String)iter.next();
				if (idToAction.get(id) == action) {
					return id;
				}
			}
		} else {
			Iterator iter = idToComplexAction.keySet().iterator();
			String id;
			while (iter.hasNext()) {
				id = (String)iter.next();
				if (idToComplexAction.get(id) == action) {
					return id;
				}
			}
		}
		return null;
	}

	/**
	 * Writes a complex-action or action element under the document element, with the attributes
	 * that extractComplexActions and extractSimpleActions read back. filetype and datasetfilter
	 * text is deprocessed before writing.
	 */
	private void storeAction(Object item, Document newDoc, String id) {
		if (!(item instanceof ActionItem)) {
			Element root = newDoc.getDocumentElement();
			ComplexRemoteAction action = (ComplexRemoteAction)item;
			Element child = newDoc.createElement("complex-action");
			child.setAttribute("name", action.getText()); //$NON-NLS-1$
			child.setAttribute("comment", action.getToolTipText()); //$NON-NLS-1$
			child.setAttribute("actionType", action.getContextId()); //$NON-NLS-1$
			child.setAttribute("id", action.getId()); //$NON-NLS-1$
			child.setAttribute("userexit", action.getUserExit()); //$NON-NLS-1$
			// Boolean.toString gives true or false, which matches the exact true test on load.
			child.setAttribute("showgeneric", new Boolean(action.isShowGeneric()).toString()); //$NON-NLS-1$
			child.setAttribute("clearconsole", new Boolean(action.isClearConsole()).toString()); //$NON-NLS-1$
			String[] filetypes = action.getFileTypes();
			Element sub_child;
			for (int i = 0; i < filetypes.length; i++) {
				sub_child = newDoc.createElement("filetype");
				Text txt = newDoc.createTextNode(TextProcessor.deprocess(filetypes[i]));
				sub_child.appendChild(txt);
				child.appendChild(sub_child);
			}
			
			String[] locationFilters = action.getDatasetTypes();
			if (locationFilters != null)
			{
				Element temp;
				for (int i = 0; i < locationFilters.length; i++)
				{
					temp = newDoc.createElement("datasetfilter");//$NON-NLS-1$
					Text text = newDoc.createTextNode(TextProcessor.deprocess(locationFilters[i]));
					temp.appendChild(text);
					child.appendChild(temp);
				}
			}
			
			// The type attribute decides how the tree or script list below is read back.
			if (action.getType() == ComplexRemoteAction.INTERACTIVE) {
				child.setAttribute("type", "interactive"); //$NON-NLS-1$ //$NON-NLS-2$
				storeInteractive(newDoc, child, action.getContainer());
			} else { //multiscript
				child.setAttribute("type", "multiscript"); //$NON-NLS-1$ //$NON-NLS-2$
				storeMultiScript(newDoc, child, action.getIds(), action.getHosts());
			}
			root.appendChild(child);
		} else {
			ActionItem actionItem = (ActionItem)item;
			Element root = newDoc.getDocumentElement();
			Element child = newDoc.createElement("action"); //$NON-NLS-1$
			child.setAttribute("name", actionItem.getName()); //$NON-NLS-1$
			child.setAttribute("comment", actionItem.getComment()); //$NON-NLS-1$
			child.setAttribute("actionType", actionItem.getContextId()); //$NON-NLS-1$
			child.setAttribute("userexit", actionItem.getUserExit()); //$NON-NLS-1$
			child.setAttribute("lengthlimit", actionItem.getLengthLimit()); //$NON-NLS-1$
			child.setAttribute("eventsfile", actionItem.getEventsFile()); //$NON-NLS-1$
			child.setAttribute("iaction_id", actionItem.getIActionId()); //$NON-NLS-1$
			child.setAttribute("id", id); //$NON-NLS-1$
		
			Element temp;
			if (actionItem.getOverride() != null) {
				for (int i = 0; i < actionItem.getOverride().size() ; i++) {
					temp = newDoc.createElement("override"); //$NON-NLS-1$
					OverrideItem override_item = (OverrideItem) actionItem.getOverride().elementAt(i);
					temp.setAttribute("id", override_item.id); //$NON-NLS-1$
					temp.setAttribute("name", override_item.name); //$NON-NLS-1$
					// The storage string is turned back into a path with
					// createStorableConnectionPath on load.
					temp.setAttribute("filename", override_item.filename.getStorageString()); //$NON-NLS-1$
					child.appendChild(temp);
				}
			}
			child.setAttribute("remotecommand", actionItem.getRemoteCommand()); //$NON-NLS-1$
			child.setAttribute("showgeneric", actionItem.getShowGeneric()); //$NON-NLS-1$
			child.setAttribute("refresh", actionItem.getRefreshOnActionCompletionScope().getId()); //$NON-NLS-1$
			child.setAttribute("propagate", new Boolean(actionItem.isPropagateToSubprojects()).toString()); //$NON-NLS-1$
			child.setAttribute("clearconsole", actionItem.getClearConsole()); //$NON-NLS-1$
			child.setAttribute("outputindialog", actionItem.getShowOutputInDialog()); //$NON-NLS-1$
			child.setAttribute("collectnames", actionItem.getCollectNames()); //$NON-NLS-1$
			child.setAttribute("refreshRTC", actionItem.getRefreshRTC());
			// foregroundrun is written only when set; loading reads it only when present.
			if (actionItem.getGUIThread() != null){
				child.setAttribute("foregroundrun", actionItem.getGUIThread()); //$NON-NLS-1$
			}

			String[] filetype = actionItem.getFileTypes();

			if (filetype != null) {
				for (int i = 0; i < filetype.length; i++) {
					temp = newDoc.createElement("filetype");//$NON-NLS-1$
					Text text = newDoc.createTextNode(TextProcessor.deprocess(filetype[i]));
					temp.appendChild(text);
					child.appendChild(temp);
				}
			}
			
			String[] locationFilters = actionItem.getDatasetTypes();

			if (locationFilters != null) {
				for (int i = 0; i < locationFilters.length; i++) {
					temp = newDoc.createElement("datasetfilter");//$NON-NLS-1$
					Text text = newDoc.createTextNode(TextProcessor.deprocess(locationFilters[i]));
					temp.appendChild(text);
					child.appendChild(temp);
				}
			}
			
			// The four header and footer blocks are found on load by tag name, so their order here
			// does not affect reading.
			Element commandElement = newDoc.createElement("command");//$NON-NLS-1$
			commandElement.setAttribute("cmd", //$NON-NLS-1$
					actionItem.getCommand().getCommandString());

			setSubChild(newDoc, commandElement, HEADERFILE_TAG,
					HEADERVARS_TAG, actionItem.getCommand().getHeaderFile(),
					actionItem.getCommand().getHeaderVars());

			setSubChild(newDoc, commandElement, COMMANDHEADERFILE_TAG,
					COMMANDHEADERVARS_TAG, actionItem.getCommand()
							.getCommandHeaderFile(), actionItem.getCommand()
							.getCommandHeaderVars());

			setSubChild(newDoc, commandElement, COMMANDFOOTERFILE_TAG,
					COMMANDFOOTERVARS_TAG, actionItem.getCommand()
							.getCommandFooterFile(), actionItem.getCommand()
							.getCommandFooterVars());

			setSubChild(newDoc, commandElement, FOOTERFILE_TAG, FOOTERVARS_TAG,
					actionItem.getCommand().getFooterFile(), actionItem
							.getCommand().getFooterVars());

			child.appendChild(commandElement);
			root.appendChild(child);
		}
	}

	/**
	 * idlist and hostlist are parallel: the i-th action id runs on the i-th host. Each pair
	 * becomes a script element in the layout readMultiScript expects.
	 */
	private void storeMultiScript(Document newDoc, Element root, Vector idlist,
			Vector hostlist) {
		String curid = null;
		Host host;
		Element name, path, username, action, child, host_element;
		Text temp;
		for (int i = 0; i < idlist.size(); i++) {
			child = newDoc.createElement(SCRIPT_TAG);
			curid = (String) idlist.elementAt(i);
			host = (Host) hostlist.elementAt(i);

			action = newDoc.createElement(ACTIONID_TAG);
			temp = newDoc.createTextNode(curid);
			action.appendChild(temp);

			host_element = newDoc.createElement(HOST_TAG);
			
			name = newDoc.createElement("name"); //$NON-NLS-1$
			temp = newDoc.createTextNode(host.getHostName());
			name.appendChild(temp);

			path = newDoc.createElement(PATH_TAG);
			temp = newDoc.createTextNode(host.getUncPath());
			path.appendChild(temp);
			
			username = newDoc.createElement(USERNAME_TAG);
			temp = newDoc.createTextNode(host.getUserName());
			username.appendChild(temp);
			
			host_element.appendChild(name);
			host_element.appendChild(path);
			host_element.appendChild(username);

			child.appendChild(action);
			child.appendChild(host_element);
			root.appendChild(child);
		}

	}


	/**
	 * Mirror of readInteractive: writes a success or failure element holding the action id and a
	 * condition, and recurses into the branches. A node with a null id writes an empty element.
	 * Branches are written only when the constraint index is not 0.
	 */
	private void storeInteractive(Document doc, Element root, ActionObject actionObject) {
		Element child = null, action = null;
		Text t = null;
		
		if (actionObject.isSuccess()) { 
			child = doc.createElement(SUCCESS_TAG);
		} else {
			child = doc.createElement(FAILURE_TAG);
		}
		if (actionObject.getId() != null) {
			action = doc.createElement(ACTIONID_TAG);
			t = doc.createTextNode(actionObject.getId());
			action.appendChild(t);
			
			Condition condition = actionObject.getCondition();
			Element condition_element = doc.createElement(CONDITION_TAG);
			Element constraint = doc.createElement(CONSTRAINT_TAG);
			// The constraint is stored by name looked up from its index, so index 0 writes the
			// default name that readInteractive detects.
			t = doc.createTextNode((String)Condition.getConstraint().get(condition.constraint));
			constraint.appendChild(t);
			condition_element.appendChild(constraint);
			if (condition.constraint != 0) {
				Element reference_val = doc.createElement(REFVAL_TAG);
				t = doc.createTextNode(condition.reference_value.toString());
				reference_val.appendChild(t);
				
				condition_element.appendChild(reference_val);			
				if (actionObject.getChild1()!= null) {
					storeInteractive(doc,condition_element,actionObject.getChild1());
				}	
				if (actionObject.getChild2() != null) {
					storeInteractive(doc,condition_element,actionObject.getChild2());
				}
			}	
			child.appendChild(action);
			child.appendChild(condition_element);
		}
		root.appendChild(child);
	}	

	/**
	 * Nothing is written when fileValue is null; the vars element is written only inside the file
	 * element, as its first child, where setCommand looks for it.
	 */
	private void setSubChild(Document newDoc, Element commandElement,
			String fileTag, String varsTag, String fileValue, String varsValue) {
		Element child;
		Element subchild;
		if (fileValue != null) {
			child = newDoc.createElement(fileTag);
			child.setAttribute("value", fileValue); //$NON-NLS-1$
			commandElement.appendChild(child);
			if (varsValue != null) {
				subchild = newDoc.createElement(varsTag);
				Text text = newDoc.createTextNode(varsValue);

				subchild.appendChild(text);
				child.appendChild(subchild);
			}
		}
	}

	/**
	 * Writes each MenuItem as an entity whose attributes pair Supports.getData values with
	 * Supports.getInfo names by index, then name and location, and recurses into the children.
	 * Location stays empty for top-level items and for items from the same file; a nested item
	 * from another file records that file's storage string.
	 */
	private void storeMenu(StorableConnectionPath filename, Document newDoc,
			Element root, Object[] items, boolean first) {

		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			Element child = newDoc.createElement("entity");//$NON-NLS-1$

			String[] result = Supports.getData((MenuItem)items[i]);
			for (int k = 0; k < result.length; k++) {
				child.setAttribute(Supports.getInfo()[k],result[k]);
			}
			child.setAttribute("name", ((MenuItem) items[i]).getName()); //$NON-NLS-1$
			StorableConnectionPath location_value = null;
			if (((MenuItem) items[i]).getFileName() != null) {
				location_value = ((MenuItem) items[i]).getFileName();
			}

			if (!first && location_value != null
					&& !filename.equals(location_value)) {
				child.setAttribute("location", location_value.getStorageString()); //$NON-NLS-1$
			} else {
				child.setAttribute("location", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			root.appendChild(child);
			storeMenu(filename,newDoc,child, ((MenuItem)items[i]).getChildren().toArray(), false);
		}
	}
	
	/**
	 * Empties the map in place, then groups every simple and then every complex action under its
	 * own filename, so save writes each action into its source file.
	 */
	private void initializeFileToActionMap() {
		fileToActionList.clear();
		String id;
		ActionItem item;
		Set s = idToAction.keySet();
		Iterator iter = s.iterator();
		while (iter.hasNext()) {
			id = (String) iter.next();
			item = (ActionItem)idToAction.get(id);
			addToFileToActionList(item.getFilename(), item);
		}		
		s = idToComplexAction.keySet();
		iter = s.iterator();
		while (iter.hasNext()) {
			id = (String) iter.next();
			ComplexRemoteAction localItem = (ComplexRemoteAction) idToComplexAction.get(id);
			addToFileToActionList(localItem.getFilename(), localItem);
		}	
	}
	/**
	 * Ids only, in load order.
	 */
	public Vector getComplexActions(){
		Set s = idToComplexAction.keySet();
		Iterator iter = s.iterator();
		Vector v = new Vector();
		while(iter.hasNext()){
			v.add(iter.next());
		}
		return v;
	}

	/**
	 * Clears the console and runs on a separate thread by default.
	 */
	public boolean runAction(String id, String view_id, SelectionChangedEvent selection_changed_event) {
		return runAction(id, view_id, selection_changed_event, true, true);
	}

	/** 
	 * Creates a new composite inheriting the look of the Preference Pane.
	 * 
	 * @param parent The parent of the composite.
	 * @return a composite.
	 */
	public IMenuSelectionComposite getMenuSelectionComposite(Composite parent) { 
		CustomMenuPropertyPage page = new CustomMenuPropertyPage();
		page.createContentsWithSelection(parent, null);
		return page;
	
	}
	
	/**
	 * Looks the id up through getActionItemByID, so an overridden id runs an action built from the
	 * overriding one. The clear-console and thread settings are forced for this run and restored
	 * once run returns, leaving the action's stored settings unchanged. Complex actions come next,
	 * and false means the id was found in neither map.
	 */
	public boolean runAction(String id, String view_id, SelectionChangedEvent selection_changed_event, boolean clearConsole, boolean separateThread) {
		
		ActionItem item = (ActionItem)getActionItemByID(id);
		
		if (item != null) {
			int clearBackup;
			boolean threadBackup;
			
			item.setSelection(selection_changed_event, view_id);
			clearBackup = item.getClearConsoleIntValue();
			threadBackup = item.isSeparateThread();			
			item.setClearConsole(clearConsole ? MenuEditorConstants.USE_CUSTOM_CLEAR : MenuEditorConstants.USE_CUSTOM_DONT_CLEAR);
			item.setSeparateThread(separateThread);
			item.run();
			item.setSeparateThread(threadBackup);
			item.setClearConsole(clearBackup);
			
			return true;
		}
		
		ComplexRemoteAction action = (ComplexRemoteAction)idToComplexAction.get(id);
		if (action != null) {
			boolean clearBackup;
			action.setSelection(selection_changed_event, view_id);
			clearBackup = action.isClearConsole();
			action.setClearConsole(clearConsole);
			action.run();
			action.setClearConsole(clearBackup);
			return true;
		}
		
		return false;
	}
	   
	/**
	 * Runs the provided action with the provided selection and event.
	 * Only actions that are ActionItem instances are run.
	 * 
	 * @param action
	 * @param view_id
	 * @param selection_changed_event
	 * @param event
	 * @return true if the action was run
	 */
	
	public boolean runAction(IMenuManagerAction action, String view_id, 
			SelectionChangedEvent selection_changed_event, MenuEditorEvent event) {

		if ((action!= null && action instanceof ActionItem)) {
			ActionItem item = (ActionItem)action;
			item.setSelection(selection_changed_event, view_id);
			item.runWithEvent(event);			
			return true;
		} 
		return false;
	}
	
	/**
	 * Like the id-based variant but for an action object; passes 1 for clear and 2 otherwise, and
	 * returns false for anything that is not an ActionItem.
	 */
	public boolean runAction(IMenuManagerAction action, String view_id, 
			SelectionChangedEvent selection_changed_event, boolean clearConsole, boolean separateThread) {
	
	
			if ((action!= null && action instanceof ActionItem)) {
				ActionItem item = (ActionItem)action;
				int clearBackup;
				boolean threadBackup;
				
				item.setSelection(selection_changed_event, view_id);
				clearBackup = item.getClearConsoleIntValue();
				threadBackup = item.isSeparateThread();			
				item.setClearConsole(clearConsole ? 1 : 2);
				item.setSeparateThread(separateThread);
				item.run();
				item.setSeparateThread(threadBackup);
				item.setClearConsole(clearBackup);				
				return true;
			} 
		return false;
	}
	
	/**
	 * Returns the registered simple action, or, when another action overrides it, a new ActionItem
	 * built from the overriding one. Only one level of override is followed, unlike addAction.
	 * Complex action ids give null.
	 */
	public IMenuManagerAction getActionItemByID(String actionId) {
	
		ActionItem item = (ActionItem)(getIdToActionMap().get(actionId));
	
		if (item != null) {
			String overrideId = (String)idToOverridenId.get(actionId);
			
			if (overrideId != null) {	    			
				item = (ActionItem)(getIdToActionMap().get(overrideId));		
				item = new ActionItem(item);	    			    			
			}
		}			
		
		return item;
	}
	/**
	 * The id of the first registered simple action that runs the IAction of this class name, or
	 * null when none does.
	 */
	public String getActionIDfromIActionID(String iActionId) {
		if (iActionId != null) {
			for (Object entry : getIdToActionMap().entrySet()) {
				Map.Entry idAndAction = (Map.Entry)entry;
				// Map order decides which action is returned when several share the same IAction
				// id.
				if (idAndAction.getValue() instanceof ActionItem && iActionId.equals(((ActionItem)idAndAction.getValue()).getIActionId())) {
					return (String)idAndAction.getKey();
				}
			}
		}
		return null;
	}
	/**
	 * Matches the action definition id against simple actions first, then complex ones; null for a
	 * null or empty name or no match.
	 */
	public Action getActionByFullName(String name){
		Action result = null;
		if (name != null && name.length() > 0) {
			Object next;
			Iterator actions = getIdToActionMap().values().iterator();
			while (actions.hasNext()) {
				next = actions.next();
				if (next instanceof ActionItem) {
					ActionItem item = (ActionItem)next;
					if (name.equals(item.getActionDefinitionId())) {
						result = item;
						break;
					}
				}
			}
			if (result == null) {
				Collection complexActions = idToComplexAction.values();
				for (Object obj : complexActions) {
					if (obj instanceof ComplexRemoteAction) {
						ComplexRemoteAction item = (ComplexRemoteAction)obj;
						if (name.equals(item.getActionDefinitionId())) {
							result = item;
							break;
						}
					}
				}
			}
		}
		
		return result;
	}
	/**
	 * False when no preference store is available.
	 */
	public boolean getClearConsolePreference() {
		boolean clear = false;
		if (store != null) {
			clear = store.getBoolean(MenuEditorConstants.GLOBAL_CLEAR_SCREEN);
		}
		return clear;
	}
	
	/**
	 * Allows clients to cause a file to be deleted when the user next saves their configuration.
	 */
	public void addFileForDeletion(ConnectionPath fileToDelete) {
		if (fileToDelete != null) {		

			// The path is resolved to a base item now; a path that resolves to nothing is ignored.
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(fileToDelete, false, true);
			ISupportedBaseItem base_file = find_result.getResult();
			if (base_file != null) {
				filesForDeletion.addElement(base_file);
			}
		}
	}
	
	/**
	 * Deletes all the files that have been marked for deletion.
	 */
	private void deleteFilesForDeletion() {
		ISupportedBaseItem file;
		for (int i = 0; i < filesForDeletion.size(); i++) {
			if (filesForDeletion.elementAt(i) instanceof ISupportedBaseItem) {
				file = (ISupportedBaseItem)filesForDeletion.elementAt(i);			
				file.delete();
			}
		}
		// The list is cleared so a second save does not delete again.
		filesForDeletion.clear();
	}
	
	/**
	 * Clears list of files marked for deletion.
	 */
	public void resetFilesForDeletion() {
		filesForDeletion = new Vector();
	}
	
	/**
	 * Marks a file in Menu Manager for removal.
	 * Clients of the Menu Manager Extension System should call this method when removing
	 * one of their managed files from the Configuration File so the file it will be removed
	 * when appropriate.
	 */
	public void addFileForRemoval(FileObject fileToRemove) {
		if (fileToRemove != null && fileToRemove != null) {		
			filesForRemoval.addElement(fileToRemove);
		} 
	}
	
	/**
	 * Removes the entries of all files marked for removal from their contributing source lists.
	 */
	private void removeFilesForRemoval() {
		FileObject next;
		ISourceList contributor;
		for (int i = 0; i < filesForRemoval.size(); i++) {
			if (filesForRemoval.elementAt(i) instanceof FileObject) {
				next = (FileObject)filesForRemoval.elementAt(i);	
				contributor = next.getContributor();
				if (contributor != null) {
					contributor.removeFileEntry(next);
				}
			}
		}
		// Entries without a contributor are dropped along with the rest when the list is cleared.
		filesForRemoval.clear();
	}
	
	/**
	 * Clears list of files marked for removal.
	 */
	public void resetFilesForRemoval() {
		filesForRemoval = new Vector();
	}
	
		
	/**
	 * Sets a global flag that the configuration file was modified, ensuring that it will be saved unless
	 * it is reset or reloaded later.
	 */
	public void setConfigurationFileDirty() {
		configEntriesAdded = true;
	}
	
	/**
	 * Clears a global flag that the configuration file was modified, and that the configuration file has
	 * not been saved since then.
	 */
	public void clearConfigurationFileDirty() {
		configEntriesAdded = false;
	}
	
	/**
	 * Returns true if there are changes that need to be written, including file changes or new entries
	 * in the configuration file.
	 */
	public boolean isMenuManagerDirty() {
		boolean dirty = false;
		boolean configurationChangesPending = false;
		boolean fileChangesPending = false;

		if (filesForDeletion.size() > 0 || filesForRemoval.size() > 0 || configEntriesAdded) {
			configurationChangesPending = true;
		}
		
		// File dirty flags are scanned only when no configuration change already makes the result
		// true.
		if (!configurationChangesPending) {
			FileObject temp;
			for (int i = 0; i < file_objects.size(); i++) {			
				temp = (FileObject) file_objects.elementAt(i);

				if (temp.isDirty()) {
					fileChangesPending = true;
					break;
				}
			}
		}
		if (configurationChangesPending || fileChangesPending) {
			dirty = true;
		}
		return dirty;
	}
	
	/**
	 * Reloads everything first when the count of configured source files differs from the count
	 * loaded, then rebuilds the file-to-action grouping from the current maps.
	 */
	public LinkedHashMap getFileToActionList() {
		if (missingFilePointer()) {
			initializeMaps();
		}
		initializeFileToActionMap();
		return fileToActionList;
	}
	
	/**
	 * Compares counts only: e.g. five configured files against four loaded triggers a reload,
	 * while swapping one file for another keeps the counts equal and reports nothing missing.
	 */
	private boolean missingFilePointer() {
		FileObject[] objs = ConfigurationFileUtility.getAllSourceFiles();
		if ((file_objects == null && objs != null) || 
				(objs != null && file_objects != null && objs.length != file_objects.size())) {
			return true;
		}
		return false;		
	}
    
    /**
     * Reloads all maps inside the active window's progress context, forked and cancellable, or
     * directly when there is no window, then drops pending deletions, removals and the
     * configuration dirty flag. An exception from the progress context is only printed, and the
     * pending lists are still reset.
     */
    public void reset() {
		IWorkbenchWindow context = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		if (context != null) {
			try {
				context.run(true, true, 
						new IRunnableWithProgress() { 
							public void run(IProgressMonitor arg0) throws InvocationTargetException, InterruptedException {
	    						initializeMaps();
							}
	    				});
			} catch (Exception e) {
	    			e.printStackTrace();
			}
		} else {
			initializeMaps();
		}
		resetFilesForDeletion();
		resetFilesForRemoval();
		clearConfigurationFileDirty();
    }
	
}
