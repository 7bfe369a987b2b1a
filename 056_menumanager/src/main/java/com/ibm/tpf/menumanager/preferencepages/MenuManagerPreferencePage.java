/*
 * Edits the menu definitions held in configuration files, as a preference page: the tree viewer
 * shows the top-level menus of the file currently chosen in the shared FileComposite, and
 * context-menu actions, drag and drop, and buttons add, rename, remove, duplicate, move, copy,
 * reorder and filter items. Every edit changes the MenuItem tree and also updates the shared
 * MenuAccessInterface maps (id to menu, id to type, name-and-file to menu, file to tree) and the
 * file-to-names lists, then marks the affected file dirty through FileComposite. The selection
 * field is the item every action works on; selectionChanged and drop handling update it.
 * createContents must run before reload or any action, because those use the viewer, actions and
 * buttons it builds.
 */
package com.ibm.tpf.menumanager.preferencepages;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.MenuNameValidator;
import com.ibm.tpf.menumanager.common.Supports;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.AddDialog;
import com.ibm.tpf.menumanager.dialogs.FilterSelectDialog;
import com.ibm.tpf.menumanager.dialogs.MenuSelectDialog;
import com.ibm.tpf.menumanager.dialogs.PreviewDialog;
import com.ibm.tpf.menumanager.maineditor.CopyValidator;
import com.ibm.tpf.menumanager.maineditor.DuplicateActionValidator;
import com.ibm.tpf.menumanager.maineditor.FileTypeFilter;
import com.ibm.tpf.menumanager.maineditor.MainEditorResources;
import com.ibm.tpf.menumanager.maineditor.MenuFilter;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.menuinterface.NameAndFileObject;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.providers.TreeContentProvider;
import com.ibm.tpf.menumanager.providers.TreeLabelProvider;
import com.ibm.tpf.menumanager.wizards.general.MoveWizard;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DoubleMessageDialog;
import com.ibm.tpf.util.UniqueID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class MenuManagerPreferencePage implements ISelectionChangedListener{

	private Button downButton;
	private Button rightButton;
	private Button leftButton;
	private Button upButton;
	Composite composite;
	/**
	 * Maps a file path to a Vector of the top-level menu names in that file; filled from the
	 * interface in createContents and kept current by addToNameMap and removeMenuFromNameMap.
	 */
	static HashMap filetoname;
	/**
	 * Maps a file path to the root MenuItem whose children are that file's top-level menus; a
	 * top-level menu is recognised everywhere here by its parent having a null parent.
	 */
	static HashMap fileToTree;
	MenuAccessInterface iface = MenuManagerPlugin.getInterface();	
	static IPreferenceStore prefstore = ((AbstractUIPlugin)MenuManagerPlugin.getDefault()).getPreferenceStore();
	/**
	 * Static, so every page instance and the static helpers work on the most recently built tree
	 * viewer.
	 */
	static TreeViewer view;

	/**
	 * The item captured when a drag hands over its data; drop handling compares it with the item
	 * under the cursor and moves or copies it.
	 */
	Object currentSelection;
	/**
	 * Recomputed on each selection change; createContextMenu uses it to disable every editing
	 * action for a file that exists but cannot be written.
	 */
	boolean readonly = false;
	Supports support;
	Action remove;
	Action rename;
	Action addSeparator;
	Action makeSubmenu;
	Action addSubmenu;
	Action addMenu;
	Action copy;
	Action move;
	Action copyTo;
	Action preview;
	
	ImageRepository repos = ImageRepository.getInstance();

	private Action attachActions;
	/**
	 * The single tree item the actions operate on; it keeps its last value when the tree selection
	 * becomes empty, so action enablement also checks the live selection size.
	 */
	MenuItem selection;
	StorableConnectionPath filename;
	private Action attachMenus;
	FileComposite fileComp;
	/**
	 * The last file-type filter choice, passed back to FilterSelectDialog and reset to null when
	 * Filter Menus clears all filters.
	 */
	protected String[] oldFilters;
	/**
	 * The last specific menu choice from MenuSelectDialog, handed back to it the next time it
	 * opens; choosing all menus leaves it unchanged.
	 */
	Vector oldselection;
	private Button filterFileTypes;
	private Action editResource;
	private Button newMenu;
	Button filterMenus;	
	
	public MenuManagerPreferencePage(){
		support = new Supports();
		
		// add the listeners
		fileComp = FileComposite.getInstance();
		
		addListeners();
		
	}
	
	private void addListeners()
	{
		// Any change to the file names in FileComposite rebuilds the tree through reload, which
		// dereferences the viewer and buttons that createContents creates.
		fileComp.addFileNamesListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				reload();
				}	
		});	
	}
	
	/**
	 * Resets the viewer input to the tree of the file FileComposite currently selects, then sets
	 * button states: add and new menu are enabled only for a selected, writable file.
	 */
	final void reload() {

    	resetMenuEditor();
		if (filename != null && !fileComp.isReadOnly()) {
			enableAllButtons();
		}
		else {
			disableAllButtons();
		}
		
		// Filtering by file type is offered only when the file composite reports type 2.
		filterFileTypes.setEnabled(fileComp.getType() == 2);
		// Runs after either branch, so it alone decides the final state of Filter Menus: enabled
		// only while the current root has at least one top-level menu.
		filterMenus.setEnabled(view.getInput() != null && ((MenuItem)view.getInput()).getChildren().size() > 0);
		
	}
	
	
	
	
	/**
	 * Lays out a two-column grid: the label and tree with a New Menu and legend column beside it,
	 * then a row of filter buttons. Drag and drop allow copy and move with plain text as the
	 * transfer type.
	 */
	protected Control createContents(Composite parent){
		final Composite top_composite;
        final int operations = DND.DROP_COPY | DND.DROP_MOVE;
        final Transfer[] tran = new Transfer[] { TextTransfer.getInstance() };
        // Both maps come from the interface and are kept in static fields that the tree actions
        // then update in place.
        filetoname = iface.getFileToMenuNameMap();        
        fileToTree = iface.getFileToTreeMap();
        
        top_composite = new Composite(parent, SWT.NONE);
        top_composite.setLayout(new GridLayout(2, false));
        composite = top_composite;
        
        // Creates the viewer, all tree actions and the context menu; these must exist before
        // initializeState, which touches addMenu.
        createBottomLeftComposite(operations, tran);
        createBottomRightComposite();
        
        
        // now the filter buttons
        Composite filterComp = new Composite(top_composite, SWT.NONE);
        filterComp.setLayout(new GridLayout(2, false));
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        filterComp.setLayoutData(data);
        
        createButtons(filterComp);
        
        // Must follow createButtons as well, because disableAllButtons also touches newMenu and
        // filterMenus.
        initializeState();
        
        // Forces a save at once when any loaded menu reports changes.
        checkForChanges();
        

		
		MenuManagerPlugin.writeTrace(this.getClass().getName(),"Exiting MenuEditor createPartControl", 300, Thread.currentThread());
		
		((TabFolder)parent).addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				if (e.item == (((TabFolder)composite.getParent()).getItem(1))) {
					reload();
				}
			}
		});
		   
		return composite;
			}

	private void createBottomRightComposite() {
		Composite comp = new Composite(composite, SWT.NONE);
        comp.setLayout(new GridLayout());
        GridData data = new GridData(GridData.FILL_BOTH);
        comp.setLayoutData(data);
        
        // the button.
        newMenu = CommonControls.createPushButton(comp, PreferencePageResources.getString("MenuManagerPreferencePage.51"));
        newMenu.addSelectionListener(new SelectionAdapter(){
        	public void widgetSelected(SelectionEvent e) {
				addMenuAction();
			}
        });
        
        // add the legend button
        Utility.createLegendButton(comp);
	}
	
	
	
	private void checkForChanges()
	{
		// Saving happens only when isDifferent finds at least one changed item.
		if (isDifferent())
		{
			fileComp.doForcedSave();	
		}
	}
	
	
	/**
	 * Walks every menu id in the interface's id-to-menu map and ORs each menu's own isDifferent
	 * with a recursive check of its children. Because || short-circuits, once one item reports a
	 * change, the rest are not queried; an empty map gives false.
	 */
	private boolean isDifferent()
	{
		
		Iterator iter = iface.getIdToMenuMap().keySet().iterator();	
		boolean result = false;
		String id;
		MenuItem item;
		while (iter.hasNext())
		{
			id = (String)iter.next();
			item = iface.getMenu(id);
			result = result || item.isDifferent() || isDifferentHelper(item.getChildren());
		}
		
		return result;	
	}
	
	
	/**
	 * Depth-first OR over a child vector and every descendant; an empty vector gives false.
	 */
	private boolean isDifferentHelper(Vector vector)
	{
		boolean result = false;
		for (int i = 0; i < vector.size(); i++)
		{
			result = result || ((MenuItem)vector.elementAt(i)).isDifferent() || isDifferentHelper(((MenuItem)vector.elementAt(i)).getChildren());
		}
		
		return result;
	}
	
	
	
	
	
	/**
	 * Sets the first viewer input: the stored tree of the selected file when the tree map is not
	 * empty, otherwise an empty root with the add buttons disabled.
	 */
	private void initializeState(){
		
		filename = fileComp.getSelectedFile();
		
		if (filename != null && fileToTree.size() > 0) // not first time loading
		{
			// If the map has no tree for this file, the input becomes null.
			view.setInput(fileToTree.get(filename));	
		}
		else { // first time loading
			MenuItem root = new MenuItem();
			view.setInput(root);
			disableAllButtons();
		}
		
		// A read-only file disables the buttons even when its tree was loaded.
		if (fileComp.isReadOnly())
		{
			disableAllButtons();
		}
		
		
	}
	
	private void enableAllButtons()
	{
		addMenu.setEnabled(true);
		newMenu.setEnabled(true);
		filterMenus.setEnabled(true);
	}
	
	private void disableAllButtons()
	{
		addMenu.setEnabled(false);
		newMenu.setEnabled(false);
		filterMenus.setEnabled(false);
	}
		
	/**
	 * Builds the menus label spanning both columns, the single-selection tree with a decorating
	 * label provider, its selection, double-click, drop and drag listeners, and finally the
	 * actions and context menu that the listeners call.
	 */
	private void createBottomLeftComposite(final int operations, final Transfer[] tran)
	{
		MenuManagerPlugin.writeTrace(this.getClass().getName(),"Entering createBottomLeftComposite() in MenuEditor",300, Thread.currentThread());
		//the label at the top
		Label menus = CommonControls.createLabel(composite, MainEditorResources.getString("MenuEditor.MENUS_LABEL"));
		((GridData)menus.getLayoutData()).horizontalSpan = 2;
		view = new TreeViewer(composite, SWT.SINGLE | SWT.BORDER);
        view.setContentProvider(new TreeContentProvider());
        view.setLabelProvider(new DecoratingLabelProvider(new TreeLabelProvider(), 
				(ILabelDecorator)((AbstractUIPlugin)MenuManagerPlugin.getDefault()).getWorkbench().getDecoratorManager()));
        view.addSelectionChangedListener(this);
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.widthHint = 250;
        view.getTree().setLayoutData(grid_data);
        view.addSelectionChangedListener(new ISelectionChangedListener(){
        	public void selectionChanged(SelectionChangedEvent e) {
				ISupportedBaseItem check = fileComp.getFile();
				// Only a file that exists and cannot be written counts as read-only; a missing
				// file is treated as writable.
				if (check != null && check.exists() && !check.canWrite()) {
					readonly = true;	// CAN'T WRITE TO THIS FILE
				}
				else {
					readonly = false;
				}
				
			}
        });
       
        // add a double click listener
        view.addDoubleClickListener(new IDoubleClickListener(){
        	// First runs editResource, which may prompt to create an invalid item or open an
        	// editor. Then a submenu is expanded one level, and a top-level menu known to the
        	// interface is located and highlighted in its own file's tree.
        	public void doubleClick(DoubleClickEvent e) {
				
        		editResource.run();
        		if (selection.isSubMenu())
				{
					((AbstractTreeViewer)view).expandToLevel(selection,1);		
				}
        		else if (selection.isTopLevelMenu() && !selection.isSubMenu() &&
        				iface.getMenu(selection.getId()) != null)
        		{
					// change the selected file
					if (!((ConnectionPath )filename).equals(selection.getFileName()))
					{
						filename = selection.getFileName();
						fileComp.setSelection(filename);
						
						
						// change the input for the viewer
						view.setInput(fileToTree.get(filename));
					}
					
					
					// highlight the menu item
					MenuItem item = findItem(selection.getId());
					// Selection is skipped when the menu is hidden by the first filter. Only a
					// MenuFilter at index 0 is checked for this.
					if ( item != null && (view.getFilters().length <= 0 || !(view.getFilters()[0] instanceof MenuFilter) ||
						!((MenuFilter)view.getFilters()[0]).matches(item.getId())) ) // if the menu we're trying to highlight is filtered out don't do it.
					{		
						((AbstractTreeViewer)view).expandToLevel(item,1);	 
						view.setSelection(new StructuredSelection(item));
						// Re-reads the field from the viewer, so it holds the item that is
						// actually highlighted.
						selection = (MenuItem)((StructuredSelection)view.getSelection()).getFirstElement();
					}
        		}											
			}	
        });
        
        
        // add drop support for the tree
        view.addDropSupport(operations, tran, 
				new DropTargetAdapter()
				{
					public void dragOver(DropTargetEvent event)
					{
						event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_EXPAND
								| DND.FEEDBACK_SCROLL;
					}
					// isDropOk also moves the selection field to the item under the cursor, so
					// each branch below sees the drop target in selection and the dragged item in
					// currentSelection.
					public void drop(DropTargetEvent event)
					{
						if (event != null)
						{
							if (!isDropOk(event))
							{
								return;
							}
							else
							{	
								if (!currentSelection.equals(selection))
								{
									// Copy-dropping an item onto its own parent moves it to the
									// first position in that parent.
									if (currentSelection instanceof MenuItem
										&& selection.equals(((MenuItem)currentSelection).getParent())								
										&& event.detail == DND.DROP_COPY)
									{
										moveDraggedToTop();
									}
									else if (selection.isTopLevelMenu() && event.detail != DND.DROP_COPY)
									{												
										TreeItemMoveInsideMenu(event);
									}
									else if (selection.isSimpleAction() || selection.isComplexAction()
											|| selection.isSeparator() || (selection.isTopLevelMenu() && 
											event.detail == DND.DROP_COPY))
									{
										TreeItemMovePosition();		
									}
								}
							}
						}
					}
				});

// add a dragger
		view.addDragSupport(operations, tran,
				new DragSourceAdapter()
				{

					// Remembers the dragged item and sends its name as the text payload;
					// TreeItemMoveInsideMenu later uses that text as the new item's name.
					public void dragSetData(DragSourceEvent event)
					{
						
						currentSelection = selection;
						event.data = selection.getName();
						
					}
					
					public void dragStart(DragSourceEvent event)
					{
						// Cancels the drag for a file that exists but cannot be written, the same
						// rule the selection listener applies.
						ISupportedBaseItem check = fileComp.getFile(); 
						if ((check != null && check.exists() && !check.canWrite() )) {
							event.doit = false;
						}
						else {
							event.doit = true;
						}
					}
					
				});
		
		// the actions
		createTreeActions();
		
		// add the context menu
		addContextMenuToTree();
		
		MenuManagerPlugin.writeTrace(this.getClass().getName(),"Exiting createBottomLeftComposite() in MenuEditor",300, Thread.currentThread());

	}
	
	/**
	 * Linear search by id over the root's direct children only, so only top-level menus can be
	 * found; returns null when none matches.
	 */
	private MenuItem findItem(String id)
	{
		Vector v = ((MenuItem)view.getInput()).getChildren();
		for (int i = 0; i < v.size(); i++)
		{
			if (((MenuItem)v.elementAt(i)).getId().equals(id))
			{
				return (MenuItem)v.elementAt(i);
			}
		}
		
		return null; // can't find the item
	}
	
	
	/**
	 * Fetches the tree map again instead of trusting the cached one, then shows the tree of the
	 * selected file, or nothing if that file has none.
	 */
	public void resetMenuEditor(){
		filename = fileComp.getSelectedFile();
		fileToTree = iface.getFileToTreeMap();
		view.setInput(fileToTree.get(filename));
	}
	
	/**
	 * Overwrites any existing tree for the same file.
	 */
	final void addToTreeMap(StorableConnectionPath file, MenuItem root){
		// add the file and the menu item tree for that key
		fileToTree.put(file, root);
	}
	
	
	
	private void createTreeActions(){
		// the add new menu item action
		addMenu = new Action(){public void run(){
			addMenuAction();
		}};
		addMenu.setText(MainEditorResources.getString("MenuEditor.MENU_LABEL"));
		addMenu.setImageDescriptor(repos.getImageDescriptor("obj16/mtop_obj.gif"));
		
		// Handles four cases in order: an invalid menu or an invalid action gets an offer to
		// create it with the same name, file and id, unless its file is read-only, in which case
		// only an information dialog appears. A valid simple or complex action opens its editor
		// when the interface has an entry for its id.
		editResource = new Action(PreferencePageResources.getString("MenuManagerPreferencePage.55")){public void run()
		{ 			
			if (!selection.isValid() && selection.isMenu())
			{
				if (!fileComp.isReadOnly(selection.getFileName()))
				{
					if (MessageDialog.openQuestion(composite.getShell(), PreferencePageResources.getString("MenuManagerPreferencePage.56"), PreferencePageResources.getString("MenuManagerPreferencePage.57")))
					{
						createNewMenu(selection.getName(), selection.getFileName(), selection.getId());
						// Reselects the file of the newly created menu so that the composite and
						// the viewer show it.
						fileComp.changeSelectedFile(selection.getFileName(), fileComp.getType(), true);
					}
				}
				else
				{
					MessageDialog.openInformation(composite.getShell(), PreferencePageResources.getString("MenuManagerPreferencePage.58"), PreferencePageResources.getString("MenuManagerPreferencePage.59"));		
				}
			}
			else if (!selection.isValid() && (selection.isSimpleAction() || selection.isComplexAction()))
			{
				if (!fileComp.isReadOnly(selection.getFileName()))
				{
					if(MessageDialog.openQuestion(composite.getShell(), PreferencePageResources.getString("MenuManagerPreferencePage.56"), PreferencePageResources.getString("MenuManagerPreferencePage.61")))
					{
						if (selection.isSimpleAction())
						{
							Utility.addNewAction(selection.getName(), selection.getFileName(), selection.getId());	
						}
						else
						{
							Utility.createComplexAction(selection.getName(), selection.getFileName(), selection.getId());
						}
						view.refresh();
					}				
				}
				else
				{
					MessageDialog.openInformation(composite.getShell(), PreferencePageResources.getString("MenuManagerPreferencePage.62"), PreferencePageResources.getString("MenuManagerPreferencePage.63"));
				}
			}
			else if (selection.isSimpleAction())
			{
				ActionItem selecteditem = (ActionItem)iface.getIdToActionMap().get(selection.getId());	
				if (selecteditem != null)
				{
					// Whether the editor allows changes is decided by Utility.isActionEditable for
					// this action.
					Utility.editAction(selecteditem, selection.getId(), Utility.isActionEditable(selecteditem));
				}
				view.refresh();
			}
			else if (selection.isComplexAction())
			{
				ComplexRemoteAction remoteAction = (ComplexRemoteAction)iface.getIdToComplexAction().get(selection.getId());
				if (remoteAction != null)
				{
					Utility.editComplexAction(remoteAction, Utility.isActionEditable(remoteAction));
				}
				view.refresh();
			}	
		}
		};
		
		// the add subemnu to a menu item action
		addSubmenu = new Action(){public void run(){
			// A throwaway shell carries the help context for the dialog and is disposed as soon as
			// the dialog closes.
			Shell shell = new Shell();
      		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, CommonResources.getHelpResourceString("newsubmenu"));
      		// Checks the new name against the selected item's current children and its type; no
      		// file is passed for a submenu.
      		CopyValidator v = new CopyValidator(selection.getChildren().toArray(),selection.getData("type"), null);
      		InputDialog ip = new InputDialog(shell, MainEditorResources.getString("MenuEditor.SUBMENUDIALOG_TITLE"), MainEditorResources.getString("MenuEditor.SUBMENUDIALOG_INFO"), "", v);
      		int returncode = ip.open();
      		shell.dispose();
			if (returncode == Window.OK)
			{	
				MenuItem temp = new MenuItem();
				temp.setName(ip.getValue());
				temp.setParent(selection);
				selection.addChild(temp);
				// A submenu gets data {"menu","submenu",""} and no file name, so it is stored
				// within its parent rather than as its own menu.
				support.setData(temp, new String[] {"menu","submenu",""});
				temp.setFileName(null);
				((AbstractTreeViewer)view).expandToLevel(selection,1);		
				view.refresh();
				fileComp.setDirty();
			}
		}
		};
		addSubmenu.setText(MainEditorResources.getString("MenuEditor.ADDSUBMENU_LABEL"));
		addSubmenu.setImageDescriptor(repos.getImageDescriptor("etool16/madds_menu.gif"));
		addSubmenu.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/madds_menu.gif"));
		addSubmenu.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/madds_menu.gif"));

		
		// delete a menu item from the tree
		remove = new Action(){public void run(){
			int flag = 0;
			
			// A parent with no parent is the root, so this is a top-level menu, which needs a
			// confirmation and extra cleanup.
			if (selection.getParent().getParent() == null)
			{
				flag = 1;
				if (!DoubleMessageDialog.openQuestion(composite.getShell(), PreferencePageResources.getString("MenuManagerPreferencePage.64"), PreferencePageResources.getString("MenuManagerPreferencePage.65"), PreferencePageResources.getString("MenuManagerPreferencePage.65a")))
				{
					return;
				}
			}
			
			// Computed before the item is detached, because getTopLevelMenu climbs the parent
			// chain that the next lines cut.
			MenuItem top = getTopLevelMenu(selection);
			
			// we need to clear out menu from the name space
			selection.getParent().removeChild(selection);
			selection.setParent(null);
			
			if (flag == 1)
			{
				String name = selection.getName();
				fileComp.removeReference(selection.getId());
				// remove the menu from the name space
				removeMenuFromNameMap(filename,name);
				
				iface.getIdToMenuMap().remove(selection.getId());
				iface.getIdToMenuType().remove(selection.getId());
				// The name-to-menu key is the name plus the file of the removed menu, matching how
				// createNewMenu registered it.
				NameAndFileObject remove_key = new NameAndFileObject(selection.getName(),selection.getFileName());
				iface.getNameToMenuMap().remove(remove_key);
				//need to disable the filter menu button if no more top level menus in config file
				filterMenus.setEnabled(view.getInput() != null && ((MenuItem)view.getInput()).getChildren().size() > 0);
			
			}
			fileComp.setDirty();

			view.refresh();
			// When a top-level menu is removed, top is that menu, which is no longer in the tree;
			// otherwise its former top-level menu is re-expanded.
			if (top != selection){
				((AbstractTreeViewer)view).expandToLevel(top,1);
			}
		}
		};
		remove.setImageDescriptor(repos.getImageDescriptor("etool16/mrem_menu.gif"));
		remove.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/mrem_menu.gif"));
		remove.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/mrem_menu.gif"));
		
		// rename a menu item.
		rename = new Action(){public void run(){
			CopyValidator v = null;
			if (selection.isSubMenu())
			{
				v = new CopyValidator(((MenuItem)((StructuredSelection)view.getSelection()).getFirstElement()).getParent().getChildren().toArray(),((MenuItem)((StructuredSelection)view.getSelection()).getFirstElement()).getData("type"), null);	
			}
			else
			{
				v = new CopyValidator(((MenuItem)((StructuredSelection)view.getSelection()).getFirstElement()).getParent().getChildren().toArray(),((MenuItem)((StructuredSelection)view.getSelection()).getFirstElement()).getData("type"), filename);
			}
			
		
			Shell shell = new Shell();
      		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, CommonResources.getHelpResourceString("renameitem"));
      		InputDialog ip = new InputDialog(shell, MainEditorResources.getString("MenuEditor.RENAMEDIALOG_TITLE"), MainEditorResources.getString("MenuEditor.RENAMEDIALOG_INFO"), selection.getName(), v);
      		int returncode = ip.open();
      		shell.dispose();
			if (returncode == Window.OK)
			{	
				// The old name is kept because the name list and the name-to-menu key must be
				// rewritten from it.
				String name = selection.getName();
				String name2 = ip.getValue();
				// isSubMenu is checked before the top-level test, so a submenu is only renamed and
				// never re-keyed in the name maps.
				if (selection.getParent().getParent() != null && !selection.isSubMenu())
				{				
					selection.setName(name2);
					view.refresh();
					fileComp.setDirty();
				}
				else if (selection.isSubMenu()) // for selecting normal menu items that have been included as submenus
				{
					selection.setName(name2);
					view.refresh();
					fileComp.setDirty();					
				}
				else if (selection.getParent().getParent() == null)
				{
					// update the name space
					removeMenuFromNameMap(filename, name);
					// Moves the name within the current file's list, then re-keys the interface
					// entry from old name to new name under the same file.
					addToNameMap(filename, name2);
					selection.setName(name2);
					view.refresh();
					fileComp.setDirty();
					
					// update the nametomenumap
					NameAndFileObject name_key = new NameAndFileObject(name,selection.getFileName());
					iface.getNameToMenuMap().remove(name_key);
					NameAndFileObject name2_key = new NameAndFileObject(name2,selection.getFileName());
					iface.getNameToMenuMap().put(name2_key, selection);
				}
			}
		}
		};
		rename.setText(MainEditorResources.getString("MenuEditor.RENAME_LABEL"));
		rename.setImageDescriptor(repos.getImageDescriptor("etool16/mren_menu.gif"));
		rename.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/mren_menu.gif"));
		rename.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/mren_menu.gif"));
		
		// The copy item action
		copy = new Action(){public void run(){
			duplicateItem(selection);
		}
		};
		copy.setText(MainEditorResources.getString("MenuEditor.DUPLICATE_LABEL"));
		copy.setImageDescriptor(repos.getImageDescriptor("etool16/mccpy_menu.gif"));
		copy.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/mccpy_menu.gif"));
		copy.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/mccpy_menu.gif"));
		
		// Make into a submenu action.
		makeSubmenu = new Action(){public void run(){
			if (selection != null)
			{
				selection.setData("includedas","submenu");	
				MenuItem child = new MenuItem();
				child.setName(selection.getName());
				child.setParent(selection);
				selection.addChild(child);
				child.setFileName(selection.getFileName());
				support.setData(child, new String[]{"menu","menu",selection.getId()});
				selection.setFileName(null);
				selection.setId("");
			}
			// Runs even when nothing was selected, so the file is marked dirty in that case too.
			view.refresh();
			fileComp.setDirty();
		}
		};
		makeSubmenu.setText(MainEditorResources.getString("MenuEditor.MAKESUBMENU_LABEL"));
		makeSubmenu.setImageDescriptor(repos.getImageDescriptor("obj16/msub_obj.gif"));
		
		// Add a separator from the ContextMenu
		addSeparator = new Action(){public void run(){
			MenuItem temp = new MenuItem();
			// Separators are plain children with a fixed dash label, data {"separator","",""} and
			// no file name.
			temp.setName("--------------");
			temp.setParent(selection);
			selection.addChild(temp);
			support.setData(temp, new String[]{"separator", "",""});
			temp.setFileName(null);
			((AbstractTreeViewer)view).expandToLevel(selection,1);		
			view.refresh();
			fileComp.setDirty();
		}
		};
		addSeparator.setText(MainEditorResources.getString("MenuEditor.SEPARATOR_LABEL"));
		addSeparator.setImageDescriptor(repos.getImageDescriptor("obj16/msep_obj.gif"));
		
		// the Move item action - move a menu to another table
		move = new Action(){public void run(){
			String name = selection.getName();
			int t = fileComp.getType();
			// the wizard to use for moving the menu to another file
			MoveWizard wiz = new MoveWizard(t, filename, name, true);
			WizardDialog dlg = new WizardDialog(composite.getShell(), wiz);
			dlg.create();
			
			if (dlg.open() != Window.CANCEL)
			{// update the interface data
			    selection.getParent().removeChild(selection);
			    
			    //update the NametoMenuMap
			    NameAndFileObject remove_key = new NameAndFileObject(selection.getName(),selection.getFileName());
			    iface.getNameToMenuMap().remove(remove_key);
				selection.setFileName(wiz.getResult());
				NameAndFileObject selection_put_key = new NameAndFileObject(selection.getName(),selection.getFileName());
				iface.getNameToMenuMap().put(selection_put_key, selection);
			    // Example: moving menu Main from file A to file B removes Main from A's name list
			    // and adds it to B's.
			    removeMenuFromNameMap(filename, name);
				addToNameMap(selection.getFileName(), name);				    
				// A target file without a tree gets a new empty root registered before the menu is
				// attached to it.
				if (selection.getFileName() != null && fileToTree.get(selection.getFileName()) == null) 
				{
					MenuItem root = new MenuItem();
				    addToTreeMap(selection.getFileName(), root);	
				} 
				selection.setParent((MenuItem)fileToTree.get(selection.getFileName()));
				((MenuItem)fileToTree.get(selection.getFileName())).addChild(selection);
												
				// now we need to change the fileComposite
				fileComp.changeSelectedFile(selection.getFileName(), t, wiz.changeFile());
				fileComp.setDirty();
				fileComp.setDirty(selection.getFileName());
			    view.refresh();
			}
		}
		};
		move.setText(MainEditorResources.getString("MenuEditor.MOVEMENU_LABEL"));
		move.setImageDescriptor(repos.getImageDescriptor("etool16/mmvfl_menu.gif"));
		move.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/mmvfl_menu.gif"));
		move.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/mmvfl_menu.gif"));
		
		// the Copy item action - copy a menu to another table
		copyTo = new Action(){public void run(){
			// the temp menu item for holding the item until the wizard is called
			MenuItem temp = new MenuItem();
			temp.setName(selection.getName());
			int t = fileComp.getType();
			MoveWizard wiz = new MoveWizard(t, filename, temp.getName(), false);
			WizardDialog dlg = new WizardDialog(composite.getShell(), wiz);
			dlg.create();
			
			if (dlg.open() != Window.CANCEL)
			{// update the interface data
				temp.setFileName(wiz.getResult());
				
				// update the interface information for the copied menu
				support.setData(temp, new String[] {selection.getData("type"),"",Long.toString(UniqueID.get()) });
				iface.getIdToMenuMap().put(temp.getId(), temp);
				iface.getIdToMenuType().put(temp.getId(), iface.getIdToMenuType().get(selection.getId()));
				NameAndFileObject temp_key = new NameAndFileObject(temp.getName(), temp.getFileName());
				iface.getNameToMenuMap().put(temp_key,temp);
				support.populateTree(temp, selection.getChildren().toArray());
											    								
				addToNameMap(temp.getFileName(), temp.getName());				    
				if (temp.getFileName() != null && fileToTree.get(temp.getFileName()) == null) 
				{
					MenuItem root = new MenuItem();
				    addToTreeMap(temp.getFileName(), root);	
				} 
				((MenuItem)fileToTree.get(temp.getFileName())).addChild(temp);
				temp.setParent((MenuItem)fileToTree.get(temp.getFileName()));
				// now we need to change the fileComposite
				//need to resetfile and filetype if copying to different file and set new file dirty as well
				fileComp.changeSelectedFile(temp.getFileName(), t, wiz.changeFile());
				// Only the target file is marked dirty, because the source file is not changed.
				fileComp.setDirty(temp.getFileName());
			    view.refresh();
			}
		}
		};
		copyTo.setText(MainEditorResources.getString("MenuEditor.COPYMENU_LABEL"));
		copyTo.setImageDescriptor(repos.getImageDescriptor("etool16/mcop_menu.gif"));
		copyTo.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/mcop_menu.gif"));
		copyTo.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/mcop_menu.gif"));
		
		// the Preview action
		preview = new Action(){public void run(){
			// Previews the whole top-level menu that contains the selection, not just the selected
			// item.
			PreviewDialog dlg = new PreviewDialog(composite.getShell(), getTopLevelMenu(selection));
			dlg.open();	
		}
		};
		preview.setText(MainEditorResources.getString("MenuEditor.PREVIEWMENU_LABEL"));
		preview.setImageDescriptor(repos.getImageDescriptor("etool16/mprev_menu.gif"));
		preview.setDisabledImageDescriptor(repos.getImageDescriptor("dtool16/mprev_menu.gif"));
		preview.setHoverImageDescriptor(repos.getImageDescriptor("ctool16/mprev_menu.gif"));
		
		
		//the attach an action action
		attachActions = new Action(PreferencePageResources.getString("MenuManagerPreferencePage.67")){public void run()
		{
			// The last constructor argument is false here and true for attachMenus; when the
			// dialog returns OK the file is marked dirty and the item expanded.
			AddDialog dlg = new AddDialog(composite.getShell(), selection, fileComp.getType(), false);
			if (dlg.open() == Window.OK)
			{// update the interface data
				fileComp.setDirty();
				((AbstractTreeViewer)view).expandToLevel(selection,1);
				view.refresh();
			}
		}
		};
		
		//attach menus to a separator action
		attachMenus = new Action(PreferencePageResources.getString("MenuManagerPreferencePage.68")){public void run()
		{
			AddDialog dlg = new AddDialog(composite.getShell(), selection, fileComp.getType(), true);
			if (dlg.open() == Window.OK)
			{// update the interface data
				fileComp.setDirty();
				((AbstractTreeViewer)view).expandToLevel(selection,1);
				view.refresh();
			}
		}
		};
		
		
		
	}
	


	
	
	
	
	
	
	
	
	/**
	 * Climbs parents until it reaches an item whose parent is the root, i.e. whose grandparent is
	 * null. Example: root R, menu M, submenu S, action A: getTopLevelMenu(A) goes A, S, M and
	 * returns M, because M's parent R has no parent. Null input, or the root itself, gives null.
	 */
	final MenuItem getTopLevelMenu(MenuItem item)
	{
		if (item != null && item.getParent() != null && item.getParent().getParent() == null)
		{
			return item;
		}
		if (item == null)
		{
			return null;
		}
		
		return getTopLevelMenu(item.getParent());			
	}
	
	final void addMenuAction(){
		MenuManagerPlugin.writeTrace(this.getClass().getName(),"Entering AddMenuAction() in MenuEditor class", 300, Thread.currentThread());
			
		
		
		Shell shell = new Shell();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, CommonResources.getHelpResourceString("newmenu"));
       
       
        // MenuNameValidator checks the name against the currently selected file.
        InputDialog dlg = new InputDialog(shell, PreferencePageResources.getString("MenuManagerPreferencePage.70"), PreferencePageResources.getString("MenuManagerPreferencePage.71"), "", new MenuNameValidator(filename));

        int returncode = dlg.open();
        shell.dispose();
        // Any result other than CANCEL creates the menu with a new unique id.
        if (returncode != InputDialog.CANCEL)
        {
        	createNewMenu(dlg.getValue(), filename, String.valueOf(UniqueID.get()));
        }

        MenuManagerPlugin.writeTrace(this.getClass().getName(),"New Menu Wizard Closed", 100, Thread.currentThread());

		MenuManagerPlugin.writeTrace(this.getClass().getName(),"Exiting AddMenuAction() method", 300, Thread.currentThread());
	}
	
	/**
	 * Creates the file's configuration if it is missing, marks it dirty, and switches the viewer
	 * to that file's tree, creating and registering an empty root if it has none. Then it appends
	 * a top-level menu with data {"menu","",id}, records it in the name list and in the three
	 * interface maps with the current file type, and returns the id.
	 */
	final String createNewMenu(String name, StorableConnectionPath file, String id)
	{
    	
    	//create the file if it doesn't already exist
        if (!fileComp.fileExists(file))
        {
        	fileComp.writeToConfig(file, fileComp.getType(), false, null);   
        }
        fileComp.setDirty(file);
        
    	// This root is only used when the file has no tree yet.
    	MenuItem root = new MenuItem();
		// if this is not the first menu item
        if (fileToTree.get(file) != null){	
        	// The viewer always ends up showing the given file's tree, even when it is not the
        	// file currently selected.
        	view.setInput(fileToTree.get(file));
        }
        else // if this is the first menu item
        {
        	addToTreeMap(file, root);
        	view.setInput(root);
        }
        MenuItem temp = new MenuItem();
        temp.setName(name);
        support.setData(temp, new String[]{"menu", "",id});
        temp.setFileName(file);
        ((MenuItem)view.getInput()).addChild(temp);
        temp.setParent((MenuItem)view.getInput());
        
        // put the new menu in the namespace
        addToNameMap(file, name);	
        
        // put the new menu in the interface
        iface.getIdToMenuMap().put(id, temp);
        iface.getIdToMenuType().put(id, new Integer(fileComp.getType()));
        NameAndFileObject next_key = new NameAndFileObject(temp.getName(), temp.getFileName());
        iface.getNameToMenuMap().put(next_key,temp);
		view.refresh();
    	//the filter menu button is only enabled while the config file has top level menus
    	filterMenus.setEnabled(view.getInput() != null && ((MenuItem)view.getInput()).getChildren().size() > 0);
    	return id;
	}
	
	/**
	 * Creates the file's list on first use; Vector.add does not check duplicates, so the same name
	 * added twice is stored twice.
	 */
	final void addToNameMap(StorableConnectionPath fileName, String menuName){

		Vector list = (Vector)filetoname.get(fileName);
		if (list != null)
		{
			list.add(menuName);
		}
		else
		{
			list = new Vector();
			list.add(menuName);
			filetoname.put(fileName, list);
		}
	}

	/**
	 * Vector.remove drops only the first matching name; a file with no list is left as is.
	 */
	final void removeMenuFromNameMap(StorableConnectionPath fileName, String menuName){
		Vector list = (Vector)filetoname.get(fileName);
		if (list != null){
			list.remove(menuName);
		}
	}
	
	/**
	 * Picks a validator by item kind: none for a submenu, duplicate names among its file's
	 * top-level menus for a valid menu, DuplicateActionValidator for a valid action, and its
	 * siblings otherwise. On OK it adds a copy beside the item and registers whatever that copy
	 * needs in the interface.
	 */
	final void duplicateItem(MenuItem item)
	{
		
		
		
		
		IInputValidator v = null;
		if (item.isSubMenu())
		{
			v =  null;	
		}
		else if (item.isValid() && item.isMenu())
		{
			v = new CopyValidator(((MenuItem)iface.getFileToTreeMap().get(item.getFileName())).getChildren().toArray(),item.getData("type"), item.getFileName());	
		}
		else if (item.isValid() && (item.isComplexAction() || item.isSimpleAction()))
		{
			v = new DuplicateActionValidator(item.getFileName());
		}
		else
		{
			v = new CopyValidator(item.getParent().getChildren().toArray(),item.getData("type"), item.getFileName());
		}
		Shell shell = new Shell();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, CommonResources.getHelpResourceString("duplicateitem"));
        InputDialog ip = new InputDialog(shell, MainEditorResources.getString("MenuEditor.DUPLICATEDIALOG_TITLE"), MainEditorResources.getString("MenuEditor.DUPLICATEDIALOG_INFO"), "", v );
        int returncode = ip.open();
        shell.dispose();
        if (returncode == Window.OK)
        {
			// the new item to duplicate
			String val = ip.getValue();
	        MenuItem temp = new MenuItem();
	        temp.setName(val);
	        temp.setParent(item.getParent());
	        item.getParent().addChild(temp);
	        // copyTreeItem fills the new item from the original, including the id and file that
	        // the branches below read.
	        support.copyTreeItem(temp, item);
	        
	        
			
			
			// if new item is a menu we need to update the interface and other variables
			if (temp.getParent().getParent()==null)
			{// put the new menu in the interface
				iface.getIdToMenuMap().put(temp.getId(), temp);
				iface.getIdToMenuType().put(temp.getId(), new Integer(fileComp.getType()));
				NameAndFileObject temp_key = new NameAndFileObject(temp.getName(), temp.getFileName());
				iface.getNameToMenuMap().put(temp_key,temp);
				addToNameMap(filename, temp.getName());
			}
			else if (temp.isSimpleAction())// if new item is an action we need to create a new action in the interface 
			{// create an action
				String oldid =item.getId();
				ActionItem old = (ActionItem)iface.getIdToActionMap().get(oldid);
				ActionItem t = new ActionItem(); 
				Utility.createActionCopy(old, t);
				t.name = temp.getName();
				temp.setName(t.name);
				temp.setFileName(t.filename);
				String id = temp.getId();
				iface.getIdToActionMap().put(id,t);
				iface.getIdToActionTypeMap().put(id,new Integer(fileComp.getType())); 
				fileComp.setDirty(t.filename);
			}
			else if (item.isMenu())
			{
				// A copied menu reference below the top level gets a fresh id, and a matching
				// top-level menu is created with that id, which also switches the viewer to that
				// menu's file.
				temp.setId(String.valueOf(UniqueID.get()));
				createNewMenu(temp.getName(),temp.getFileName(),temp.getId());
			}
			
			
	        view.refresh();
	        fileComp.setDirty();
        }
		
	}
	
	private void addContextMenuToTree() 
	{
		MenuManager mgr = new MenuManager();
		// The menu is emptied each time before it is shown, so createContextMenu rebuilds it and
		// recomputes enablement from the current selection.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) 
			{
				createContextMenu(manager);
			}		
		});
		Menu menu = mgr.createContextMenu(view.getTree());
		view.getTree().setMenu(menu);
	}
	
	
	private void createContextMenu(IMenuManager manager)
	{
		// first put in the add actions (add Menu entry should always be there because it works on all selections
		manager.add(addMenu);
		
		// Only the add-menu entry appears when nothing is selected or the selection is the root.
		if (selection != null && selection.getParent() != null)
		{
			// size()==1 here and below guards against the selection field still holding an item
			// after the tree selection was cleared.
			editResource.setEnabled(((StructuredSelection)view.getSelection()).size() == 1 && (selection.isMenu() || selection.isSimpleAction() || selection.isComplexAction()));
			// add submenu to sub menu
			addSubmenu.setEnabled(!selection.isMenu() && !selection.isSeparator() && !selection.isSimpleAction() && !selection.isComplexAction());
					
			// the remove action text is either delete or remove depending on whether the item is a top level menu
			if (selection.getParent().getParent() != null)
			{
				remove.setText(MainEditorResources.getString("MenuEditor.REMOVE_LABEL"));
			}
			else
			{
				remove.setText(MainEditorResources.getString("MenuEditor.DELETE_LABEL"));
			}
			
			// enable the rest of the items
			remove.setEnabled(((StructuredSelection)view.getSelection()).size() == 1);
			rename.setEnabled(((StructuredSelection)view.getSelection()).size() == 1 && !selection.isMenu() && !selection.isComplexAction() && !selection.isSimpleAction() && !selection.isSeparator());
			copy.setEnabled(((StructuredSelection)view.getSelection()).size() == 1 && !selection.isSeparator());
			makeSubmenu.setEnabled(((StructuredSelection)view.getSelection()).size() == 1 && selection.isMenu());
			addSeparator.setEnabled(!selection.isMenu() && !selection.isSeparator() && !selection.isSimpleAction() && !selection.isComplexAction());	
			// Move and copy to another file apply only to top-level menus.
			move.setEnabled(((StructuredSelection)view.getSelection()).size() == 1 && selection.getParent().getParent() == null);
			copyTo.setEnabled(((StructuredSelection)view.getSelection()).size() == 1 && selection.getParent().getParent() == null);
			preview.setEnabled(((StructuredSelection)view.getSelection()).size() == 1);
			
			// Attaching menus or actions is allowed on a top-level menu or on an item that is
			// neither a menu, separator nor action.
			attachMenus.setEnabled(((StructuredSelection)view.getSelection()).size() == 1 && (selection.getParent().getParent() == null || (!selection.isMenu() && !selection.isSeparator() && !selection.isSimpleAction() && !selection.isComplexAction())));
			attachActions.setEnabled(((StructuredSelection)view.getSelection()).size() == 1 && (selection.getParent().getParent() == null || (!selection.isMenu() && !selection.isSeparator() && !selection.isSimpleAction() && !selection.isComplexAction())));
			// Read-only files leave only edit, preview, copy-to-file and add-menu at their
			// computed state; every action that edits the tree is disabled.
			if (readonly) 
			{
				addSeparator.setEnabled(false);
				rename.setEnabled(false);
				remove.setEnabled(false);
				copy.setEnabled(false);
				addSubmenu.setEnabled(false);
				makeSubmenu.setEnabled(false);
				move.setEnabled(false);
				attachMenus.setEnabled(false);
				attachActions.setEnabled(false);
			}
			
			manager.add(editResource);
			manager.add(new Separator());
			
			// add all submenus
			manager.add(new Separator());
			manager.add(attachMenus);
			//add all actions
			manager.add(attachActions);
			manager.add(addSubmenu);
			manager.add(addSeparator);
			manager.add(copy);
			manager.add(remove);
			
			manager.add(new Separator());
			manager.add(rename);
			manager.add(makeSubmenu);
			manager.add(preview);
			
			manager.add(new Separator());
			manager.add(move);
			manager.add(copyTo);
			
			manager.add(new Separator());
			
		}
	}
	
	/**
	 * Makes the dragged child (currentSelection) the first child of selection by appending a full
	 * copy of it, then copies of the children before it, then copies of those after it, removing
	 * each original as its copy is added. Example: children [a,b,c] with c dragged (index 2)
	 * become [c',a',b']. If the dragged item is not found, index stays 0 and the order is kept.
	 */
	final void moveDraggedToTop()
	{
		Object[] list1a = selection.getChildren().toArray();
		MenuItem[] list1 = new MenuItem[list1a.length];
		for (int i = 0; i < list1a.length; i++)
		{
			list1[i] = (MenuItem)list1a[i];
		}
		MenuItem[] list2 = new MenuItem[list1.length];
		int index = 0;
		for (int i = 0; i < list1.length; i++)
		{
			// find the position of the dragged item
			if (list1[i].equals(currentSelection)) // we found it
			{
				index = i;
				break;
			}
		}
		
		// put the selected menu item to the first position
		list2[0] = new MenuItem();
		list2[0].setParent(selection);
		selection.addChild(list2[0]);
		support.copyTotalTreeItem(list2[0],list1[index]);
		selection.removeChild(list1[index]);								
		
		for (int i = 0; i < index; i++)
		{
			list2[i + 1] = new MenuItem();
			list2[i + 1].setParent(selection);
			selection.addChild(list2[i + 1]);
			support.copyTotalTreeItem(list2[i + 1],list1[i]);
			selection.removeChild(list1[i]);
		}								
		
		for (int i = index + 1; i < list1.length; i++)
		{
			list2[i] = new MenuItem();
			list2[i].setParent(selection);
			selection.addChild(list2[i]);
			support.copyTotalTreeItem(list2[i],list1[i]);
			selection.removeChild(list1[i]);
		}
		// All children are new objects now, so currentSelection refers to an item that has left
		// the tree.
		view.refresh();
		fileComp.setDirty();
	}

	/**
	 * Finds the tree row under the cursor, makes it the selection, and then rejects drops onto a
	 * menu, drops of non-tree data onto actions, drops that would make a menu include itself,
	 * drags of top-level menus and circular submenus.
	 */
	final boolean isDropOk(DropTargetEvent event){
		String test = null;
		if (currentSelection instanceof MenuItem)
		{
			// The dragged item's id is what the self-inclusion check compares against.
			test = ((MenuItem)currentSelection).getId();
		}
		
		// convert event.x and event.y to control
		Point p = view.getTree().toControl(new Point(event.x, event.y));
		TreeItem item = null;
		// Scans the tree's width at the cursor's y so that a drop anywhere in a row hits that
		// row's item, not only over its text.
		for (int x = 0; x < view.getTree().getSize().x; x++)
		{
			if (p.x < view.getTree().getSize().x && view.getTree().getItem(new Point(x,p.y)) != null)
			{
				item = view.getTree().getItem(new Point(x,p.y));
				break;
				
			}	
		}	
		
		// With no row under the cursor, selection keeps its earlier value and is judged as the
		// target.
		if (item != null)
		{
			view.getTree().setSelection( new TreeItem[]{item});	
		// determine the selection for itself
			selection = (MenuItem)((StructuredSelection)view.getSelection()).getFirstElement();
		}
		
		
		
		// need to check that the menu item can be dropped
		if (selection.isMenu()) // can't drop onto a menu
		{
			return false;			
		}		
		// The instanceof test fails only when currentSelection is null, i.e. no drag from this
		// tree has set it.
		if (!(currentSelection instanceof MenuItem) && (selection.isSimpleAction() || selection.isComplexAction()))
		{
			return false; // can't drop onto actions
		}
		// Checks the target's whole top-level menu, so nesting deeper in the tree cannot hide a
		// self-reference.
		if (test != null && !isMenuAddable(getTopLevelMenu(selection), test))
		{
			return false;	//can't drop			
		}

		if (currentSelection instanceof MenuItem && ((MenuItem)currentSelection).getParent().getParent() == null)
		{
			return false; // can't drop top level menus
		}
		
		if (currentSelection instanceof MenuItem &&
			!isMenuItemDroppable((MenuItem)currentSelection, selection))
		{
			return false; // can't drop if circular submenus
		}


		
		return true;	// drop is ok;		
	}	
	
	/**
	 * Non-submenus are always droppable. For a submenu, each child that is not a submenu is
	 * compared by id with the receiver's top-level menu, and nested submenus are checked
	 * recursively. Example: dropping a submenu that holds an entry with the same id as the
	 * receiving menu returns false.
	 */
	private boolean isMenuItemDroppable(MenuItem itemToDrop, MenuItem receiverItem)
	{
		
		boolean result = true;
		
		
		if (itemToDrop.isSubMenu()) // we have a submenu
		{
			MenuItem rootReceiver = getTopLevelMenu(receiverItem); 
			String rootId = rootReceiver.getId();
			
			Vector children = itemToDrop.getChildren(); // Get children of item being dropped
			for (int  i = 0; i < children.size(); i++)
			{
				if (((MenuItem)children.elementAt(i)).isSubMenu()) // if this item is a submenu we need to check if it can be dropped
				{
					result = isMenuItemDroppable((MenuItem)children.elementAt(i), receiverItem) && result; // if any children cannot be dropped whole submenu not droppable.	
				}
				else if (((MenuItem)children.elementAt(i)).getId().equals(rootId)) // if it's not a submenu, just check the id. If ids match can't drop menu.
				{
					return false;
				}
			}
			
			return result;			
		}
		else // drop normally
		{
			return result;
		}
	}
	
	/**
	 * Returns false if any item below the top level in this subtree has id test; every child is
	 * visited, with no early exit.
	 */
	private boolean isAddable(MenuItem item, String test)
	{
		Object[] iter = item.getChildren().toArray();
		MenuItem temp = null;
		boolean result = true;
		for (int i = 0; i < iter.length; i++)
		{
			temp = (MenuItem)iter[i];
			result = result && isAddable(temp, test);
		}
		
		if (item.getId().equals(test) && item.getParent().getParent() != null)
		{
			return false;
		}
		
		return result;			
	}

	/**
	 * Answers whether a tree entry with id test may go inside the top-level menu item. Separators
	 * and null or empty ids always pass. Otherwise every sibling top-level menu whose id is test
	 * is searched for a reference back to item's id, and item's own id must not equal test.
	 * Example: dropping an entry for menu B into menu A fails when B already contains an entry
	 * with A's id.
	 */
	private boolean isMenuAddable(MenuItem item, String test)
	{
		if (item.isSeparator() || test == null || (test != null && test.equals("")))
		{
			return true;
		}
		
		boolean temp = true; //IS ADDABLE
		MenuItem menu = null;
		
		// iterate through all of the members of the tree
		Object[] iter = item.getParent().getChildren().toArray();
		for (int i = 0; i < iter.length; i++)
		{
			menu = (MenuItem)iter[i];
			if (menu.getId().equals(test))
			{
				temp = temp && isAddable(menu,item.getId());				
			}
		}
		
		if (!item.getId().equals(test) && temp == true)
		{
			return true; // IS ADDABLE
		}
		else
		{
			return false;
		}									
		
	}
	
												
	/**
	 * Appends a new child to the target menu with the dragged item's data and file, named from the
	 * drag text; top-level menus also get copies of their children, and anything that is neither a
	 * top-level menu nor an action becomes a separator. The original is then detached from its
	 * parent.
	 */
	final void TreeItemMoveInsideMenu(DropTargetEvent event){
		// just add the new one
		MenuItem temp = new MenuItem();
		temp.setParent(selection);
		selection.addChild(temp);
		if (((MenuItem)currentSelection).isTopLevelMenu()){
			support.setData(temp, support.getData((MenuItem)currentSelection));
			temp.setFileName(((MenuItem)currentSelection).getFileName());	
			temp.setName((String)event.data);
			support.populateTree(temp, ((MenuItem)currentSelection).getChildren().toArray());
		}
		else if (((MenuItem)currentSelection).isSimpleAction() || ((MenuItem)currentSelection).isComplexAction())
		{
			support.setData(temp, support.getData((MenuItem)currentSelection));
			temp.setFileName(((MenuItem)currentSelection).getFileName());	
			temp.setName((String)event.data);
		}
		else
		{
			support.setData(temp, new String[] {"separator","",""});
			temp.setFileName(((MenuItem)currentSelection).getFileName());	 	
			temp.setName((String)event.data);
		}
		// remove old settgins		
		((MenuItem)currentSelection).getParent().removeChild(((MenuItem)currentSelection));

		view.refresh();
		fileComp.setDirty();
	
	}
	
	
	
	/**
	 * Reorders siblings so the dragged item lands right after the drop target, rebuilding the list
	 * with full copies and removing each original. index1 is the target's position and index2 the
	 * dragged item's.
	 */
	final void TreeItemMovePosition(){
		// only reorder when the dragged item and the target share a parent
		if (((MenuItem)currentSelection).getParent().equals(selection.getParent()) && !currentSelection.equals(selection)){
			MenuItem parent = selection.getParent();
			Object[] lista = parent.getChildren().toArray();
			MenuItem[] list = new MenuItem[lista.length];
			for (int i = 0; i < list.length; i++){
				list[i] = (MenuItem)lista[i];
			}
			
			MenuItem[] list2 = new MenuItem[list.length];
			int index1 = 0;
			int index2 = 0;
			int flag = 0;
			
			// The scan stops as soon as both positions are known; flag records that the first of
			// them was found.
			for (int i = 0; i < list.length; i++){
				if (list[i].equals(selection)){
					index1 = i;
					if (flag != 0)
					{
						break;
					}
					flag = 1;
				}
				else if (list[i].equals(currentSelection))
				{
					index2 = i;
					if (flag != 0)
					{
						break;
					}					
					flag = 1;
				}
			}
			
			MenuItem store = (MenuItem)currentSelection;
			
			// Moving up. Example: [a,b,c,d] with target a (0) and dragged c (2) becomes
			// [a',c',b',d'].
			if (index1<index2)
						// if we're moving an item up the list
			{
				int i = 0;
				for (i = 0; i < index1+1; i++){
					list2[i] = new MenuItem();
					list2[i].setParent(parent);
					parent.addChild(list2[i]);
					support.copyTotalTreeItem(list2[i], list[i]);
					parent.removeChild(list[i]);
				}
				
				list2[index1+1] = new MenuItem();
				list2[index1+1].setParent(parent);
				parent.addChild(list2[index1+1]);
				support.copyTotalTreeItem(list2[index1+1], store);
				parent.removeChild(store);
				
				// Shifts the items between the target and the dragged item's old place down by one
				// position.
				for (i = index1+2; i < index2+1; i++){
					list2[i] = new MenuItem();
					list2[i].setParent(parent);
					parent.addChild(list2[i]);
					support.copyTotalTreeItem(list2[i], list[i-1]);
					parent.removeChild(list[i-1]);
				}
				
				for (i = index2+1; i < list.length; i++){
					list2[i] = new MenuItem();
					list2[i].setParent(parent);
					parent.addChild(list2[i]);
					support.copyTotalTreeItem(list2[i], list[i]);
					parent.removeChild(list[i]);
				}			
			}
			
			else{
				// Moving down. Example: [a,b,c,d] with target c (2) and dragged a (0) becomes
				// [b',c',a',d'].
				int i = 0;
				for (i = 0; i < index2; i++){
					list2[i] = new MenuItem();
					list2[i].setParent(parent);
					parent.addChild(list2[i]);
					support.copyTotalTreeItem(list2[i], list[i]);
					parent.removeChild(list[i]);
				}
				
				// Shifts the items after the dragged item up to the target one position earlier,
				// filling the gap it left.
				for (i = index2; i < index1; i++){
					list2[i] = new MenuItem();
					list2[i].setParent(parent);
					parent.addChild(list2[i]);					
					support.copyTotalTreeItem(list2[i], list[i+1]);
					parent.removeChild(list[i+1]);
				}
				
				list2[i] = new MenuItem();
				list2[i].setParent(parent);
				parent.addChild(list2[i]);
				support.copyTotalTreeItem(list2[i], store);
				parent.removeChild(store);
				
				for (i = index1+1; i < list.length; i++){
					list2[i] = new MenuItem();
					list2[i].setParent(parent);
					parent.addChild(list2[i]);					
					support.copyTotalTreeItem(list2[i], list[i]);
					parent.removeChild(list[i]);
				}				
			}
				
						
			view.refresh();
			fileComp.setDirty();
		}
		
		
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		// only track single selections
		if (((StructuredSelection)view.getSelection()).size() == 1){
			selection = (MenuItem)((StructuredSelection)view.getSelection()).getFirstElement();
		}		
		

	}
	
	/**
	 * Creates the two filter buttons. Each one clears all filters on the viewer before adding its
	 * own, so menu and file-type filters never apply together.
	 */
	private void createButtons(Composite comp){
		// the Filter Menus button
	    filterMenus = new Button(comp, SWT.PUSH);
	    filterMenus.setText(PreferencePageResources.getString("MenuManagerPreferencePage.75"));
	    filterMenus.setToolTipText(MainEditorResources.getString("MenuEditor.FILTERMENU_BUTTON_LABEL"));
	    GridData data = new GridData();
	    filterMenus.setLayoutData(data);
	    filterMenus.addSelectionListener(new SelectionAdapter(){
	    	public void widgetSelected(SelectionEvent e) {
				
				// show the select dialog
				MenuSelectDialog dlg = new MenuSelectDialog(composite.getShell(), 
										((MenuItem)view.getInput()).getChildren(),
										oldselection);
				
				if (dlg.open() == Window.OK)
				{	
					// Choosing as many menus as the interface's id-to-menu map holds counts as
					// choosing all, so every filter is removed instead of adding a MenuFilter.
					if (dlg.getHistory().size() == iface.getIdToMenuMap().keySet().size())
					{
					
						// the user wants to select all menus
						view.resetFilters();
						// Clearing all filters also forgets the last file-type choice.
						oldFilters = null;
					}
					else // the user wants to select specific menus
					{
						oldselection = dlg.getHistory();
						view.resetFilters();
						MenuFilter f = new MenuFilter(dlg.getIds());
						view.addFilter(f);
					}
				}				
					
				
				
			}	    	
	    });
	    
	    // the Filter File Types button.
	    filterFileTypes = new Button(comp, SWT.PUSH);
	    filterFileTypes.setText(PreferencePageResources.getString("MenuManagerPreferencePage.76"));
	    filterFileTypes.setToolTipText(MainEditorResources.getString("MenuEditor.FILTERFILETYPE_BUTTON_LABEL"));
	    data = new GridData();
	    filterFileTypes.setLayoutData(data);
	    filterFileTypes.addSelectionListener(new SelectionAdapter(){
	    	public void widgetSelected(SelectionEvent e) {
				// show the select dialog
				FilterSelectDialog dlg = new FilterSelectDialog(composite.getShell(), oldFilters);
				dlg.open();
				// A null result leaves the current filters as they are; otherwise the choice is
				// remembered for next time.
				if (dlg.getResult() != null)
				{
					oldFilters = dlg.getResult();
					view.resetFilters();
					FileTypeFilter f = new FileTypeFilter(dlg.getResult());
					view.addFilter(f);
				}
			}
	    });
	    // Mirrors reload: file-type filtering is offered only for type 2.
	    filterFileTypes.setEnabled(fileComp.getType() == 2);
	 }
	
	
}
