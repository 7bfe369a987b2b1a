/*
 * An SWT composite that keeps an ordered list of objects shown in a ListViewer, with a text field,
 * Add, Browse, Remove, Up and Down buttons. Subclasses turn typed text into list objects, carry
 * out browsing and supply the label and content providers. createControl must run before any
 * method that touches widgets; it registers this object for Modify and Selection events and binds
 * the viewer to objectList. handleEvent sends each event to handleModifyText or handleSelected,
 * then passes it on to the outer listener. objectList is the live model, and last_objectList is a
 * snapshot used by isChanged and restoreFromLastValues.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A class that combines text entry with a Vector list of entries.  The user should
 * enter information into the Text area and then press the Add button to insert the
 * entry into the Vector list.  There are methods to get the list, clear the list,
 * and re-set the list.
 */
public abstract class AbstractOrderedListWithViewerAndBrowseComposite
    implements Listener, ICommonComposite, ISelectionChangedListener {

    /**
     * Receives every event this composite handles, after the local handling has updated the state.
     */
    protected Listener listener;
    protected IBuildTargetContainer container;
    protected String qualifier;
  
    protected Button downButton;
    protected Button upButton;
    protected Button removeButton;
    protected Button addButton;
    protected Button browseButton;
    protected ListViewer listViewer;
    protected Text newText;

    /**
     * Snapshot copy of objectList; isChanged compares against it and restoreFromLastValues copies
     * it back.
     */
    private Vector last_objectList = new Vector();
    /**
     * Holds Item entries pairing a key with a widget; createControl adds exactly one, and getList
     * returns it.
     */
    protected Vector list;
    /**
     * Static, so each constructor call overwrites it with the class name of the newest instance.
     */
    public static String TRACEPREFIX = null;
    private Thread thread = null;
	private Button defaultButton = null;
	/**
	 * Set to true by add, remove, up and down handling; the isChanged methods compare vectors
	 * instead of reading it.
	 */
	private boolean isChanged = false;
	/**
	 * Viewer input and live model; setItems, setObjectList and restoreFromLastValues replace it
	 * with a new Vector and re-set the viewer input.
	 */
	private Vector objectList;

    public AbstractOrderedListWithViewerAndBrowseComposite(IBuildTargetContainer container,
    										   Listener listener, String qualifier) {
    	TRACEPREFIX = new String(": " + this.getClass().getName() //$NON-NLS-1$
            + ": "); //$NON-NLS-1$

    	// The constructing thread is recorded and passed to each trace call.
    	thread = Thread.currentThread();
    	if (TPFCorePlugin.DEBUG){
    		TPFCorePlugin.writeTrace(this.getClass().getName(), "entered TextListComposite(Listener container)", //$NON-NLS-1$
            300, thread); 
    	}

        this.container = container;
        this.listener = listener;
        this.qualifier = qualifier;
        this.list = new Vector();
        
    	if (TPFCorePlugin.DEBUG){
    		TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting TextListComposite(Listener container)", //$NON-NLS-1$
              300, thread); 
    	}
    	
    	// Must exist before createControl hands it to listViewer.setInput.
    	objectList = new Vector();
    }

    
    public Control createControl(Composite parent) {
        // Create the main group
        defaultButton = parent.getShell().getDefaultButton();
        Composite group = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Four equal columns: the text field and list span three, and the button composite fills
        // the fourth.
        layout.numColumns = 4;
        layout.makeColumnsEqualWidth = true;
        group.setLayout(layout);
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        group.setLayoutData(grid_data);
        
        //create the main text box.
        newText = new Text(group, SWT.BORDER | SWT.SINGLE);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        grid_data.horizontalSpan = 3;
        newText.setLayoutData(grid_data);
        newText.addListener(SWT.Modify, this);
        
        // Create the column of buttons
        Composite buttonComposite = CommonControls.createComposite(group, 2);
        GridData buttonCompositeLayout = (GridData) buttonComposite.getLayoutData();
        // A span of five rows lets the button column cover the text row plus the list's four rows.
        buttonCompositeLayout.verticalSpan = 5; 

        addButton = new Button(buttonComposite, SWT.PUSH);
        addButton.setText(TPFCoreAccessor.getString("TextListComposite.Add_7")); //$NON-NLS-1$
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        addButton.setLayoutData(grid_data);
        addButton.addListener(SWT.Selection, this);
        
        browseButton = new Button(buttonComposite, SWT.PUSH);
        browseButton.setText(TPFCoreAccessor.getString("Composite.Browse")); //$NON-NLS-1$
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		browseButton.setLayoutData(grid_data);
		browseButton.addListener(SWT.Selection, this); 

        listViewer = new ListViewer(group, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
        grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.horizontalSpan = 3;
        grid_data.verticalSpan = 4;
        // Sizes the list to show about seven items.
        grid_data.heightHint = listViewer.getList().getItemHeight() * 7;
        getViewerList().setLayoutData(grid_data);
        listViewer.setLabelProvider(getLabelProvider());
               
        // Raw selection events pass through handleEvent, match no button in handleSelected, and
        // are still forwarded to the outer listener.
        getViewerList().addListener(SWT.Selection, this);
        listViewer.addSelectionChangedListener(this);
        
        listViewer.setContentProvider(getContentProvider());
        // The input is objectList itself, so in-place changes to the vector show after refresh.
        listViewer.setInput(objectList);
        
        // Registers the list widget under a key built from the qualifier.
        addToList("DLM_List_Text" + qualifier, listViewer.getList()); //$NON-NLS-1$
        
       
        removeButton = new Button(buttonComposite, SWT.PUSH);
        removeButton.setText(TPFCoreAccessor.getString("TextListComposite.Remove_8")); //$NON-NLS-1$
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        grid_data.horizontalSpan = 2;
        removeButton.setLayoutData(grid_data);
        removeButton.addListener(SWT.Selection, this);
        
        upButton = new Button(buttonComposite, SWT.PUSH);
        upButton.setText(TPFCoreAccessor.getString("TextListComposite.Up_9")); //$NON-NLS-1$
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        grid_data.horizontalSpan = 2;
        upButton.setLayoutData(grid_data);
        upButton.addListener(SWT.Selection, this);
        
        downButton = new Button(buttonComposite, SWT.PUSH);
        downButton.setText(TPFCoreAccessor.getString("TextListComposite.Down_10")); //$NON-NLS-1$
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        grid_data.horizontalSpan = 2;
        downButton.setLayoutData(grid_data);
        downButton.addListener(SWT.Selection, this);

        // Validate button states
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);

        return listViewer.getList();
    }

    private void addToList(String string, Object txt) {
        Item item = new Item(string, txt);
        list.add(item);
    }

    /**
     * Handle button clicks
     */
    public void handleSelected(Event e) {
        if (e.widget == browseButton) {
          handleBrowse();
        } else if (e.widget == addButton) {
            handleAdd();
            isChanged = true;
        } else if (e.widget == removeButton) {
        	// Removing keeps a selection near the old spot. Example: with 3 items and index 2
        	// removed, size becomes 2, index is clamped to 1 and the new last item is selected;
        	// removing index 0 selects the item that moved into slot 0.
        	int index = getViewerList().getSelectionIndex();
        	if (index >= 0) {        	
	           objectList.remove(index);
	          listViewer.refresh(true);
	          isChanged = true;
			  if (objectList.size() == 0) {
				removeButton.setEnabled(false);
				listViewer.setSelection(null);
	          } else {
				if (index >= objectList.size()) {
					index = objectList.size() - 1;
				}
				if (index >= 0 && index < objectList.size()){
	        	  listViewer.setSelection(new StructuredSelection(listViewer.getElementAt(index)), true);
				}
	          }
        	}

        } else if (e.widget == upButton) {
            int index = getViewerList().getSelectionIndex();
        	// The top item cannot move up. The item is removed and reinserted one slot earlier; Up
        	// is disabled when it lands at slot 0, that is when index was 1.
        	if (index > 0) {
        	  Object obj = objectList.remove(index);
        	  objectList.add(index - 1, obj);
        	  listViewer.refresh(true);
        	  listViewer.setSelection(new StructuredSelection(listViewer.getElementAt(index - 1)), true);
        	  upButton.setEnabled(index != 1 ? true : false);
        	  downButton.setEnabled(true);
        	  isChanged = true;
        	}
        	
        } else if (e.widget == downButton) {
    		int index = getViewerList().getSelectionIndex();
    		// Only a lower bound is checked, so this relies on the Down button being disabled
    		// while the last item is selected.
    		if (index >= 0) {
    			Object obj = objectList.elementAt(index);
    			objectList.remove(index);
    			objectList.add(index + 1, obj);
    			listViewer.refresh(true);
    			listViewer.setSelection(new StructuredSelection(listViewer.getElementAt(index + 1)), true);
    			upButton.setEnabled(true);
    			// The item now sits at index + 1; the last slot is size - 1, so Down turns off
    			// when index was size - 2. Example: with 4 items, moving from 2 to 3 disables
    			// Down.
    			downButton.setEnabled(index != objectList.size() - 2 ? true : false);
    			isChanged = true;
    		}
    		
    	}

    }
    
	/**
	 * Turns the Add button on or off based on whether there is text in the text box.
	 */
	public void handleModifyText(Event e) {
		// Non-empty text enables Add and makes it the shell default so Enter adds the entry; empty
		// text restores the default saved in createControl.
		if (newText.getText().length() > 0) {
			addButton.setEnabled(true);
			addButton.getShell().setDefaultButton(addButton);
		} else {
			addButton.setEnabled(false);
			addButton.getShell().setDefaultButton(defaultButton);
		}
	}

	/**
	 * Saves contents to last values
	 */
	public void saveToLastValues() {
		// Copies the vector, so later edits to objectList leave the snapshot unchanged.
		last_objectList = new Vector(objectList);
	}
	
	/**
	 * Reverts contents to last values.
	 */
	public void restoreFromLastValues() {
		// objectList is replaced, so the viewer input must be set again before refreshing.
		objectList = new Vector(last_objectList);
		listViewer.setInput(objectList);
		listViewer.refresh(true);
	}
	
	public boolean isChanged() {
		// When a change is found this also re-snapshots, so a second call returns false until the
		// list is edited again.
		return isChanged(true);
	}
	
	/**
	 * Determines if the user has changed any of the contents
	 */
	public boolean isChanged(boolean saveToLastValues) {
		
		// Compares size first, then elements in order with equals; the first difference ends the
		// check and, if asked, re-snapshots.
		if (last_objectList.size() != objectList.size()) {
			if (saveToLastValues) {
				saveToLastValues();
			}
			return true;
		}

		for (int i = 0; i < objectList.size(); i++) {
			if (!objectList.elementAt(i).equals(last_objectList.elementAt(i))) {
				if (saveToLastValues) {
					saveToLastValues();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * @see ICommonComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents() {
		// Always reports no message, meaning the contents are accepted.
		return null;
	}
	
	/**
	 * This function can be called to validate the enable state of the buttons
	 * on this page.  This will make sure that they are enabled and disabled
	 * based on the state of this page.
	 */
	public void validateEnableState() {
		addButton.setEnabled(newText.getText().length() > 0 ? true : false);
		// Up is enabled for a selection from 1 to size - 1, Down for 0 to size - 2, and Remove for
		// any selection. Example: with 3 items and index 2 selected, Up is on and Down is off.
		upButton.setEnabled(getViewerList().getSelectionIndex() > 0
						 && getViewerList().getSelectionIndex() <= objectList.size() - 1);
		downButton.setEnabled(getViewerList().getSelectionIndex() >= 0 
							 && getViewerList().getSelectionIndex() < objectList.size() - 1);
		removeButton.setEnabled(getViewerList().getSelectionIndex() >= 0);
	}
	
	public String getID() {
		return null;
	}

	public Vector getList() {
		return list;
	}

	public void handleEvent(Event event) {
		// Modify events come from the text field; Selection events come from the buttons and the
		// list widget.
		switch (event.type) {

			case SWT.Modify :
			
				handleModifyText(event);
								
				break;
				
			case SWT.Selection :
			
				handleSelected(event);
				
				break;

			default :
		}	
    	
		// Called for every event type, including those matched by no case.
		listener.handleEvent(event);		
	}

	public void setEnabled(boolean enable) {
		newText.setEnabled(enable);
		browseButton.setEnabled(enable);
		getViewerList().setEnabled(enable);
		
		// Enabling recomputes each button state from the text and selection, the same rules as
		// validateEnableState; disabling turns every button off.
		if (enable) {
			addButton.setEnabled(newText.getText().length() > 0 ? true : false);
			upButton.setEnabled(getViewerList().getSelectionIndex() > 0
							 && getViewerList().getSelectionIndex() <= objectList.size() - 1);
			downButton.setEnabled(getViewerList().getSelectionIndex() >= 0 
								 && getViewerList().getSelectionIndex() < objectList.size() - 1);
			removeButton.setEnabled(getViewerList().getSelectionIndex() >= 0);
		} else {
			addButton.setEnabled(enable);
			upButton.setEnabled(enable);
			downButton.setEnabled(enable);
			removeButton.setEnabled(enable);
		}
	}
	
	/**
	 * @param items
	 */
	public void setItems(Vector items) {
		// Copies the caller's vector, so later edits do not alter it; last_objectList is not
		// updated, so isChanged compares against the earlier snapshot.
		objectList = new Vector(items);
		listViewer.setInput(objectList);
		listViewer.refresh(true);
	}

	public Button getAddButton() {
		return addButton;
	}
	
	public Button getRemoveButton() {
		return removeButton;
	}

	public Text getEntryField() {
		return newText;
	}
	
	/**
	 * Clears the list on the screen as well as the java
	 * Vector that the list represents.
	 */
	public void removeAllItems() {
		// Clears the vector in place and leaves the button states as they were.
		objectList.removeAllElements();
		listViewer.refresh(true);
	}

	public Vector getItems() {
		// Returns the live vector, not a copy; changes a caller makes show in the viewer only
		// after a refresh.
		return objectList;
	}

	protected void handleAdd() {		
		// The subclass converts the text, and its result is appended as returned. Clearing the
		// field then fires Modify, which disables Add.
		objectList.addElement(getObjectToAddFromTextInput(newText.getText()));
		listViewer.refresh(true);
	    newText.setText(""); //$NON-NLS-1$
	    newText.setFocus();
	}
	
	/**
	 * Builds the object that handleAdd appends for the typed text.
	 */
	public abstract Object getObjectToAddFromTextInput(String text); 
	
	public abstract void handleBrowse() ;
	
	public abstract ILabelProvider getLabelProvider() ;
	public abstract IStructuredContentProvider getContentProvider();

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		upButton.setEnabled(listViewer.getList().getSelectionIndex() > 0
						 && listViewer.getList().getSelectionIndex() <= objectList.size() - 1);
		downButton.setEnabled(getViewerList().getSelectionIndex() >= 0 
							 && getViewerList().getSelectionIndex() < objectList.size() - 1);
		// Remove depends on the selection count, while Up and Down use the selection index with
		// the same bounds as validateEnableState.
		removeButton.setEnabled(getViewerList().getSelectionCount() > 0);
	}
	
	private List getViewerList() {
		return listViewer.getList();
	}


	/**
	 * @return Returns the objectList.
	 */
	public Vector getObjectList() {
		return objectList;
	}


	/**
	 * @param objects The objectList to set.
	 */
	public void setObjectList(Vector objects) {
		// Copies the given vector and rebinds the viewer, the same as setItems.
		this.objectList = new Vector(objects);
		listViewer.setInput(objectList);
		listViewer.refresh(true);		
	}
}
