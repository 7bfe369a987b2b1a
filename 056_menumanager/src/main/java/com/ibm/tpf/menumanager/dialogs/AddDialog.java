package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.Supports;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.providers.TableContentProvider;
import com.ibm.tpf.menumanager.providers.TableLabelProvider;
import com.ibm.tpf.menumanager.providers.TableSorter;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;
import com.ibm.tpf.util.UniqueID;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

/**
 * This class presents the user with a CheckboxTableViewer.
 * The user can check off the actions or menu items to add
 * to the selected menu item.<p>
 * 
 * After the user checks off the items to add and clicks the OK button, 
 * this dialog will automatically create the supports obj for the menu 
 * item being added with the proper file, name, and id according to the type. 
 * This class will also attach a menu item for each selected item 
 * with the correct name and add the item (and supports obj) to the data structure.
 */
public class AddDialog extends TitleAreaDialog implements ICheckStateListener{
	private Composite composite;
	/*
	 * Checkboxtableviewer which the user will check off 
	 * actions or menu items to add.
	 */
	CheckboxTableViewer list;
	/*
	 * Root TableElement which displays the actions in the current view.
	 */
	TableElement actionRoot;
	/*
	 * Root TableElement which displays the menu items in the current view.
	 */
	TableElement menuRoot;
	
	/**
	 * This is the shared menu data, used for action and menu lookups and for the file-to-tree map.
	 */
	MenuAccessInterface iface = MenuAccessInterface.getInstance();
	 
	/**
	 * Menu item selected in the main panel before this dialog is opened.
	 * This is the menu item that the actions or menu items will be added to.
	 */
	MenuItem selection;
	/**
	 * This object attaches kind and id data to each new menu item in okPressed.
	 */
	Supports support;
	/**
	 * Flag to indicate whether actions (false) or menu items (true) should be shown.
	 */
	boolean menus;
	/**
	 * Filter type used when looking up the available actions or menu files.
	 */
	int type;
	
	/**
	 * Name TableColumn 
	 */
	TableColumn nameColumn;
	/**
	 * Location TableColumn
	 */
	TableColumn locColumn;
	Image desc = null;
	Image asc = null;
	
	/**
	 * Edit button only displayed when adding actions.
	 */
	private Button editButton;
	
	/**
	 * Creates the add dialog
	 * 
	 * parent - parent shell
	 * selection - menu item that actions or items will be added to
	 * type - filter type
	 * menus - true to show menu items, false to show actions.
	 */
	public AddDialog(Shell parent, MenuItem selection, int type, boolean menus){
		super(parent);
    	this.type = type;
		this.selection = selection;
		this.menus = menus;  
		actionRoot = new TableElement();
		menuRoot = new TableElement();
		support = new Supports();
		ImageRepository repos = ImageRepository.getInstance();
		// Both sort arrow images are created once here and shared by the two column headers.
		desc = repos.getImageDescriptor("desc.gif").createImage(); //$NON-NLS-1$
		asc = repos.getImageDescriptor("asc.gif").createImage(); //$NON-NLS-1$
	}
	
	 /**
     * @see TitleAreaDialog#createDialogArea(Composite)
     */
	protected Control createDialogArea(Composite parent) {
    	//Set the dialog title.
    	getShell().setText(menus ? DialogResources.getString("AddDialog.21") : //$NON-NLS-1$
    					  		   DialogResources.getString("AddDialog.22")); //$NON-NLS-1$
		//Set the message and title
		setTitle(DialogResources.getString("AddDialog.TITLE")); //$NON-NLS-1$
		setMessage(menus ? DialogResources.getString("AddDialog.31") : //$NON-NLS-1$
						   DialogResources.getString("AddDialog.32")); //$NON-NLS-1$
    	
    	//Initialize the dialog layout
		composite	= new Composite(parent, SWT.NONE);
		if(!menus){
			// Actions use two columns. The list sits on the left, spanning 4 rows, and the simple,
			// complex and edit buttons plus the separator label fill the right column.
			composite.setLayout(new GridLayout(2, false));
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("addactions")); //$NON-NLS-1$
		} else {
			composite.setLayout(new GridLayout());
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("addmenus")); //$NON-NLS-1$
		}
	
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));    
		

		// The list must exist before createButtons, which wraps list.getTable() in the select-all
		// controls.
		createList();
	
		createButtons();
	
		Dialog.applyDialogFont(composite);
		return composite;
	}
	
	/**
	 * This method creates the Create and Edit buttons when actions are shown,
	 * and the select-all controls.
	 * The create complex button is only enabled for action type 2.
	 */
	private void createButtons(){
		if(!menus){
			//create new simple action button
			Button newSimpleButton = CommonControls.createPushButton(composite, DialogResources.getString("AddDialog.4")); //$NON-NLS-1$
			newSimpleButton.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					// The id is fixed before the action is created, so the new element can fetch
					// it from the action map under that same id.
					String id = String.valueOf(UniqueID.get());
					com.ibm.tpf.connectionmgr.core.StorableConnectionPath pdfFile = null;
					boolean result = Utility.addNewAction(null, pdfFile, id);
					//if new action is a simple action
					if(result && id != null){
						//create new table Element
						TableElement elem = new TableElement();
						elem.setId(id);
						elem.actionItem = (ActionItem)iface.getIdToActionMap().get(id);
						actionRoot.addChild(elem);
						list.refresh();
					}
				}
			});
			
			//create new complex action button
			Button newComplexButton = CommonControls.createPushButton(composite, DialogResources.getString("AddDialog.5")); //$NON-NLS-1$
			newComplexButton.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					// As with simple actions, the id is chosen first and then used to look up the
					// created complex action.
					String id = String.valueOf(UniqueID.get());
					com.ibm.tpf.connectionmgr.core.StorableConnectionPath pdfFile = null;
					boolean result = Utility.createComplexAction(null, pdfFile, id);
					//if new action is a complex action
					if(result && id != null){
						//create new table Element
						TableElement elem = new TableElement();
						elem.setId(id);
						elem.complexAction = (ComplexRemoteAction)iface.getIdToComplexAction().get(id);
						actionRoot.addChild(elem);
						list.refresh();	
					}
				}
			});
			//enable complex button only for action type 2
			newComplexButton.setEnabled(type == 2);
			
			//create edit button
			editButton = CommonControls.createPushButton(composite, DialogResources.getString("AddDialog.6")); //$NON-NLS-1$
			editButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					editAction();
				}
			});
			//disable button unless an action is selected
			editButton.setEnabled(false);
			
			//add a separator
			CommonControls.createLabel(composite, "");  //$NON-NLS-1$
		}
		
		SelectAllComposite comp = new SelectAllComposite(list.getTable());
		comp.createControls(composite);
		comp.addListener(new SelectionAdapter(){ 
    		public void widgetSelected(SelectionEvent e) {
    			// Select-all changes check states without going through checkStateChanged, so the
    			// same rule is applied here.
    			setErrorMessage((list.getCheckedElements().length > 0) ? 
    				null : DialogResources.getString("AddDialog.8")); //$NON-NLS-1$
    		}
    	});
	}
	
	 
    /**
     * This method initializes the table viewer and its columns.
     * 	
     */
    private void createList() {	

		list = CheckboxTableViewer.newCheckList(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.widthHint = 250;
		grid_data.heightHint = 250;
		// There are 4 rows: one per button beside the list (simple, complex, edit) plus the
		// separator label.
		if(!menus) //spans over 4 rows when showing actions
			grid_data.verticalSpan = 4;
			
		list.getControl().setLayoutData(grid_data);
		list.getTable().setHeaderVisible(true);
		list.getTable().setLinesVisible(true);
		list.setContentProvider(new TableContentProvider());
		list.setLabelProvider(new TableLabelProvider());
		list.addCheckStateListener(this);
				
		if(!menus){
			//add selection handler to the action list
			list.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent e) {
					//enable the edit button if an action is selected
					//disable other wise
					editButton.setEnabled(list.getTable().getSelectionCount()>0);
				}
			});
		}
		
		//create columns
		nameColumn = new TableColumn(list.getTable(), SWT.NONE);
		nameColumn.setText(DialogResources.getString("AddDialog.9")); //$NON-NLS-1$
		locColumn = new TableColumn(list.getTable(), SWT.NONE);
		locColumn.setText(DialogResources.getString("AddDialog.10")); //$NON-NLS-1$
		addSorting();
		//initialize the list of data the viewer with actions or menu items
		//depending on the flag
		if(menus)
			setAvailMenus(type);
		else setAvailActions(type);
	}

    /**
     * Adds sorting listeners to the columns of this dialog's table viewer.
     */
	private void addSorting(){
		// Clicking the name column goes from order 2 (asc image) to order 3 (desc image). Coming
		// from the location column, it starts at order 2. The other column's image is cleared so
		// only one arrow shows.
		nameColumn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				TableSorter lastsorter = (TableSorter)list.getSorter();
				TableSorter s = new TableSorter();
				s.setCategory(0);//set to name column
				if(lastsorter != null){
					locColumn.setImage(null);
					if(lastsorter.getCategory() == 0 && 
						lastsorter.getOrder() == 2){
						s.setOrder(3);
						nameColumn.setImage(desc);
					} else if(lastsorter.getCategory() == 1){
						s.setOrder(2);
						nameColumn.setImage(asc);
					}
					else{
						list.setSorter(null);
						nameColumn.setImage(null);
						return;
					}
				} else {
					s.setOrder(2);
					nameColumn.setImage(asc);
				}
				
				list.setSorter(s);
			}
		});
		
		// This mirrors the name column handler, with category 1 for location.
		locColumn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				TableSorter lastsorter = (TableSorter)list.getSorter();
				TableSorter s = new TableSorter();
				s.setCategory(1);//set to location column
				if(lastsorter != null){
					nameColumn.setImage(null);
					if(lastsorter.getCategory() == 1 && 
						lastsorter.getOrder() == 2){
						s.setOrder(3);
						locColumn.setImage(desc);
					} else if(lastsorter.getCategory() == 0){
						s.setOrder(2);
						locColumn.setImage(asc);
					}
					else{
						list.setSorter(null);
						locColumn.setImage(null);
						return;
					}
				} else {
					s.setOrder(2);
					locColumn.setImage(asc);
				}
				list.setSorter(s);
			}
		});
	}
    
	/**
	 * This method initializes the checkbox viewer with the correct
	 * actions based on the filter type and populates the viewer 
	 */
	private void setAvailActions(int select) {
		//add double-click handler
		list.addDoubleClickListener(new IDoubleClickListener(){
			// Double-click is wired only in action mode, where every row is an editable action.
			public void doubleClick(DoubleClickEvent e){
				editAction();
			}
		});
		// The root is cleared first so a repeated fill does not duplicate rows.
		actionRoot.resetChildren();  //reset the list of actions
		Iterator iter = iface.getIdToActionTypeMap().keySet().iterator();
		
		String curid = null;
		while(iter.hasNext()) { //iterate through all the actions loaded
			curid = (String)iter.next();
			//check for equivalent type with the selection
			if(select == ((Integer)iface.getIdToActionTypeMap().get(curid)).intValue()) {
				//create new table elem
				TableElement newElem = new TableElement();
				//if its a simple action
				if (iface.getIdToActionMap().get(curid) != null) {
					ActionItem item = (ActionItem) iface.getIdToActionMap().get(curid);
					newElem.actionItem = item;
				} else { //if the action is a complex action
					ComplexRemoteAction item = (ComplexRemoteAction) iface.getIdToComplexAction().get(curid);	
					newElem.complexAction = item;
				}
				//add action to the viewer list
				newElem.setId(curid);
				actionRoot.addChild(newElem);
			}
		}
		//set the viewer's data
		list.setInput(actionRoot);
		list.refresh();
		
		// Columns are packed after input is set, so widths fit the loaded names and locations.
		nameColumn.pack();
		locColumn.pack();
	}
	
	/**
	 * This method initializes the checkbox viewer and adds valid menu items
	 * and populates the viewer 
	 */
	private void setAvailMenus(int flag) {
		menuRoot.resetChildren();
		//get the menu files for the given flag
		Vector temp2 = iface.getFileObjects(flag);
		//iterate through the menu files
		for(int j=0; j<temp2.size(); j++){
			//get root menu item of the menu file placed in the fileToTreeMap
			MenuItem root = (MenuItem)iface.getFileToTreeMap().get(
					((FileObject)temp2.elementAt(j)).
										getFilename());
			if(root != null){
				//get the root's children
				Vector children = root.getChildren();
				if(children.size() > 0){
					for(int i=0; i<children.size(); i++){
						// A root child is offered only if all three hold: it is a top-level menu,
						// it is not the selection itself, and it would not lead back to the
						// selection's top-level menu.
						if(!causesStackOverflow((MenuItem)children.elementAt(i), getTopLevelMenu(selection)) && 
								!selection.getId().equals(((MenuItem)children.elementAt(i)).getId()) &&
								((MenuItem)children.elementAt(i)).isTopLevelMenu()){
							//create new table element
							TableElement newElem = new TableElement();
							// The table gets a new MenuItem holding only the file name and name.
							// The id sits on the element, and okPressed reads these three values
							// back.
							newElem.menuItem = new MenuItem();
							newElem.menuItem.setFileName(((MenuItem)children.elementAt(i)).getFileName());
							newElem.setId(((MenuItem)children.elementAt(i)).getId());
							newElem.menuItem.setName(((MenuItem)children.elementAt(i)).getName());
							//add new element to the tableelement tree
							menuRoot.addChild(newElem);
						}
					}
				}
			}
		}
		//set viewer data
		list.setInput(menuRoot);
		list.refresh();
		
		nameColumn.pack();
		locColumn.pack();
	}
	
	/**
	 * Walks up the parents of the item to the menu directly below the root.
	 */
	private MenuItem getTopLevelMenu(MenuItem item) {
		if(item != null &&
				item.getParent() != null &&
				item.getParent().getParent() == null) return item;
		
		if(item == null) return null;
		
		return getTopLevelMenu(item.getParent());
	}
	
	/**
	 * Returns true when adding current under the selection would make a menu reach itself. That
	 * happens when current is top, or when any menu reachable from current is a top-level menu
	 * with top's id. Menu references are followed through iface.getMenu by id. Actions and
	 * separators end a branch. Any other child is walked directly. The selection's own id is never
	 * followed. top must be non-null whenever current is non-null, since its id is read at once.
	 */
	private boolean causesStackOverflow(MenuItem current, MenuItem top){
		//recursively get all the menu items of the current item
		boolean result = false;
		if(current != null) {
			if(current.getId().equals(top.getId())) 
				return true;
			
			//get all the leaves of the menu item
			Vector children = current.getChildren();
			for(int i=0; i<children.size(); i++){
				//get the next child
				MenuItem child = ((MenuItem)children.elementAt(i));
				//check for a top-level menu
				if(child.isTopLevelMenu() && //item is a menu
						!child.isSubMenu() &&
						!child.isSeparator()){
					//check for the top level menu with selection
					//which could cause stack overflow
					if(top.getId().equals(child.getId())){
						return true;
					}
				}
				
				//not a top-level menu but is a menu
				if(child.isMenu() &&
						!selection.getId().equals(child.getId()))
					//get the menu
					result |= causesStackOverflow(iface.getMenu(child.getId()), top);
				else if(child.isComplexAction() ||
					  		child.isSeparator() || child.isSimpleAction());
					//do nothing
				else { //item is not a menu or an action or separator
					result |= causesStackOverflow(child, top);
				}
			}
			return result;
		}
		return result;
	}
	
	/**
     * Sets the error message text. Overrides <code>TitleAreaDialog.setErrorMessage</code>.
     * Disables the OK button when there's an error message.
     */
    public void setErrorMessage(String newErrorMessage){
    	// The OK button stays enabled exactly while there is no error message. getButton returns
    	// null until the button bar exists, so this is only called from listeners that run after
    	// createContents.
    	getButton(IDialogConstants.OK_ID).setEnabled(newErrorMessage == null);
    	super.setErrorMessage(newErrorMessage);
    }
    
	/**
     * Creates the contents and disables the OK button until an item is checked.
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
     */
    protected Control createContents(Composite parent) {
        Control control = super.createContents(parent);
        // Nothing is checked when the dialog opens, so OK starts disabled. It is re-enabled by
        // checkStateChanged or the select-all controls once something is checked.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
        return control;
    }
    
    /**
     * On selecting the OK button, the menu items are added to the selection
     * parent and the supports object is created with the correct attributes.
     * These items are inserted as leaves under the parent.
     */
    protected void okPressed() {
        Object[] checked = list.getCheckedElements();
        
        // Each checked element becomes a new child of the selection. The parent link is set in
        // both directions.
        for(int i=0; i<checked.length; i++){
        	TableElement element = (TableElement)checked[i];
            //add each TableElement as a leaf under the selected parent
        	MenuItem item = new MenuItem();
            item.setParent(selection);
            selection.addChild(item);
            
            //depending on the type, create the support obj and set
            //the correct attributes to the leaf
            if(element.menuItem != null){
            	item.setName(element.menuItem.getName());
            	item.setFileName(element.menuItem.getFileName());
            	// The support data is kind, secondary value, id. Menus use "menu" twice, while
            	// actions and complex actions leave the second value empty.
            	support.setData(item, new String[]{"menu", "menu", element.getId()}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            } else if(element.actionItem != null) {
            	support.setData(item, new String[]{"action", "", element.getId()});  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            	item.setFileName(element.actionItem.filename);
            	item.setName(element.actionItem.name);
            } else{
            	support.setData(item, new String[]{"complex-action", "", element.getId()}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            	item.setFileName(element.complexAction.getFilename());
            	item.setName(element.complexAction.getText());
            }
        }
        // The tree is updated before the dialog closes. Cancel leaves the selection untouched.
        super.okPressed();
    }
   
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		// An empty checked set shows the error and disables OK. Any checked element clears it.
		setErrorMessage((list.getCheckedElements().length > 0) ? 
	    	    null : DialogResources.getString("AddDialog.8")); //$NON-NLS-1$
	}
	
	/**
	 * Closes the dialog and disposes the sort arrow images.
	 */
	public boolean close() {
		boolean closed = super.close();
		if(closed){
			if(desc != null) desc.dispose();
			if(asc != null) asc.dispose();
		}
		return closed;
	}
	
	/**
	 * This method invokes edit action to edit a simple or complex action.
	 */
	final void editAction() {
    	// This needs a selected row. The edit button is enabled only while the selection count is
    	// above zero, and a double-click always has a row under it.
    	TableElement element = (TableElement)((StructuredSelection)list.getSelection()).getFirstElement();
    	if(element.actionItem != null) { // 'action' instanceof ActionItem
    		Utility.editAction(element.actionItem, 
    							element.getId(),
    							Utility.isActionEditable(element.actionItem));
    		// The refresh shows any edited name or location in the table.
    		list.refresh();
    	} else if(element.complexAction != null) { //'action instanceof ComplexRemoteAction
			Utility.editComplexAction(element.complexAction,
					Utility.isActionEditable(element.complexAction));
			list.refresh();
			}
	}
	
}
