/*
 * An abstract SWT composite that lets the user build an ordered list of objects, with a text field
 * and Add, Browse, Remove, Up and Down buttons beside a ListViewer. Subclasses decide how typed
 * text becomes a list object and what Browse does, and they supply the label and content
 * providers. Widget events reach handleEvent, which routes selection and modify events to local
 * handlers and then passes the event on to the listener given at construction. The viewer's input
 * is the objectList vector, which setItems, setObjectList and restoreFromLastValues replace;
 * last_objectList holds the snapshot that isChanged compares against. createControl must run
 * before any method that touches the widgets.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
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
 * Acts as the SWT listener for its own widgets and as the viewer's selection listener, so button
 * state and list edits are handled in one place.
 */
public abstract class AbstractOrderedListWithViewerAndBrowseComposite
  implements Listener, ICommonComposite, ISelectionChangedListener
{
    /**
     * Receives every event after this composite has handled it.
     */
    protected Listener           listener;

    protected IBuildTargetContainer   container;

    protected String qualifier;

    protected Button downButton;
    protected Button upButton;
    protected Button removeButton;
    protected Button addButton;
    protected Button browseButton;
    protected ListViewer listViewer;
    protected Text newText;

    /**
     * Snapshot of objectList, taken by saveToLastValues and used by isChanged and
     * restoreFromLastValues.
     */
    private Vector last_objectList = new Vector();

    /**
     * Holds Item entries that pair a key with a widget; createControl adds one for the list
     * widget.
     */
    protected Vector list;

    /**
     * Static, so each new instance overwrites the value seen by all instances.
     */
    public static String TRACEPREFIX = null;
    private Thread thread = null;

    /**
     * The shell's default button at creation time, put back when the entry field is emptied.
     */
    private Button defaultButton = null;
    
    private boolean isChanged = false;
    
    /**
     * Backing store and viewer input; the order of its elements is the order shown in the list.
     */
    private Vector objectList; 

   public AbstractOrderedListWithViewerAndBrowseComposite(IBuildTargetContainer container, Listener listener, String qualifier) {
   	// Trace Initialization
	TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
	  
	thread = Thread.currentThread();

	if (TPFCorePlugin.DEBUG)
              TPFCorePlugin.writeTrace(this.getClass().getName(),
				       "entered TextListComposite(Listener container)", 300, thread);
     this.container = container;
     this.listener = listener;
     this.qualifier = qualifier;

     list = new Vector();

      if (TPFCorePlugin.DEBUG)
              TPFCorePlugin.writeTrace(this.getClass().getName(),
				       "exiting TextListComposite(Listener container)", 300, thread);
     objectList = new Vector();
   }

   /**
    * Lays out four equal columns: the text field spans three, and the button column spans five
    * rows. The list fills three columns and four rows below the text field. Browse starts enabled,
    * and the other buttons start disabled. Returns the underlying List widget.
    */
   public Control createControl(Composite parent) {

	// remember the shell's default button so it can be restored later
	defaultButton = parent.getShell().getDefaultButton();

       // create composite
       Composite group = new Composite(parent, SWT.NULL);
       GridLayout layout = new GridLayout();
       layout.numColumns = 4;
       layout.makeColumnsEqualWidth = true;
       group.setLayout(layout);
       GridData grid_data = new GridData(GridData.FILL_BOTH);
       group.setLayoutData(grid_data);
       newText = new Text(group, SWT.BORDER | SWT.SINGLE);
       grid_data = new GridData(GridData.FILL_HORIZONTAL);
       grid_data.horizontalSpan = 3;
       newText.setLayoutData(grid_data);
       newText.addListener(SWT.Modify, this);
       Composite buttonComposite = CommonControls.createComposite(
           group, 2);
       GridData buttonCompositeLayout = (GridData) buttonComposite
           .getLayoutData();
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

	listViewer = new ListViewer(group, SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE | SWT.BORDER);
       grid_data = new GridData(GridData.FILL_BOTH);
	grid_data.horizontalSpan = 3;
	grid_data.verticalSpan = 4;
	// Sizes the list to show about seven rows; for example, a 15-pixel item height gives a
	// 105-pixel hint.
	grid_data.heightHint = listViewer.getList().getItemHeight() * 7;
       getViewerList().setLayoutData(grid_data);
	listViewer.setLabelProvider(getLabelProvider());
       getViewerList().addListener(SWT.Selection, this);
	listViewer.addSelectionChangedListener(this);
	listViewer.setContentProvider(getContentProvider());
	// The viewer keeps this vector as its input, so later in-place edits appear after a refresh.
	listViewer.setInput(objectList);
       // Registers the list widget under a key built from the qualifier, for callers of getList.
       addToList("DLM_List_Text" + qualifier, listViewer.getList());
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
       addButton.setEnabled(false);
       removeButton.setEnabled(false);
       upButton.setEnabled(false);
       downButton.setEnabled(false);

       return listViewer.getList();
   }

   /**
    * Wraps the key and widget in an Item and appends it to list.
    */
   private void addToList(String string, Object txt){
	Item item = new Item(string, txt);
	list.add(item);
   }
    public void handleSelected(Event e) {

    	if (e.widget == browseButton) {
    		handleBrowse();
    	} else if (e.widget == addButton) {
    		handleAdd();
    		isChanged = true; 
    	} else if (e.widget == removeButton) {
    		// After a removal the selection stays at the same index, or moves to the new last
    		// item; for example, removing index 2 of three items clamps the index to 1.
    		int index = getViewerList().getSelectionIndex();
             if (index >= 0) {

    			objectList.remove(index);
    			listViewer.refresh(true);
    			isChanged = true;
    			if (objectList.size() == 0) {
    				removeButton.setEnabled(false);
    				// An empty list leaves nothing to select, so the selection is cleared and
    				// Remove is disabled.
    				listViewer.setSelection(null);
    			} else {
    				if (index >= objectList.size()) {
    					index = objectList.size() - 1;
    				}
    				if (index >= 0 && index < objectList.size())
    					listViewer.setSelection(new StructuredSelection(listViewer.getElementAt(index)), true);

    				
    			}
    		}
    	} else if (e.widget == upButton) {
    		int index = getViewerList().getSelectionIndex();
             // Index 0 cannot move up; moving index 1 to 0 disables Up because the item is now
             // first.
             if (index > 0) {
    			Object obj = (Object) objectList.remove(index);
    			objectList.add(index - 1, obj);
    			listViewer.refresh(true);
    			listViewer.setSelection(new StructuredSelection(listViewer.getElementAt(index - 1)), true);

    			upButton.setEnabled(index != 1);
    			downButton.setEnabled(true);
    			isChanged = true;
    		}
    	} else if (e.widget == downButton) {
    		int index = getViewerList().getSelectionIndex();
             if (index >= 0) {
    			// The element is read before removal so it can be reinserted one slot later.
    			Object obj = objectList.elementAt(index);
    			objectList.remove(index);
    			objectList.add(index + 1, obj);
    			listViewer.refresh(true);
    			listViewer.setSelection(new StructuredSelection(listViewer.getElementAt(index + 1)), true);
    			upButton.setEnabled(true);
    			// Down stays enabled unless the item lands last; with four items, moving index 2
    			// to 3 gives 2 == 4 - 2, so Down is disabled.
    			downButton.setEnabled(index != objectList.size() - 2);
    			isChanged = true;
    		}
    	}
   }

   /**
    * While the field has text, Add becomes the shell default button, so Enter adds the entry; an
    * empty field restores the original default.
    */
   public void handleModifyText(Event e) {
       if (newText.getText().length() > 0) {
           addButton.setEnabled(true);
    	   addButton.getShell().setDefaultButton(addButton);
       } else {
           addButton.setEnabled(false);
           addButton.getShell().setDefaultButton(defaultButton);
       }
   }

	public void saveToLastValues()
	{
		// Copies the vector, so later edits to objectList do not alter the snapshot.
		last_objectList = new Vector(objectList);
	}
	
	public void restoreFromLastValues()
	{
		// Works on a copy, so edits after the restore leave the snapshot intact.
		objectList = new Vector(last_objectList);
		( (ListViewer)listViewer ).setInput(objectList);;
		listViewer.refresh(true);
	}
	
	/**
	 * Compares size and then each element with equals. When a difference is found, it also takes a
	 * new snapshot, so a second call with no edits in between returns false.
	 */
	public boolean isChanged()
	{
		if (last_objectList.size()!= objectList.size()){
			saveToLastValues();
			return true;
		}	

		for (int i=0; i<objectList.size(); i++){
			Object obj1 = (Object)objectList.elementAt(i);
			Object obj2 = (Object)last_objectList.elementAt(i);
			if (obj1.equals(obj2)==false){
				saveToLastValues();
				return true;
			}
		}
		
		return false; 
    }

	public SystemMessage verifyPageContents()
	{
		// No content check is done, so the page always reports no message.
		return null; 
	}

	/**
	 * Up needs a selection from 1 to size-1, Down needs one from 0 to size-2, and Remove needs any
	 * selection.
	 */
	public void validateEnableState() 
	{
		addButton.setEnabled(newText.getText().length()>0);
		upButton.setEnabled(getViewerList().getSelectionIndex()	> 0 && getViewerList().getSelectionIndex() <= objectList.size() - 1);
		downButton.setEnabled(getViewerList().getSelectionIndex() >= 0 && getViewerList().getSelectionIndex() < objectList.size() - 1);
		removeButton.setEnabled(getViewerList().getSelectionIndex() >= 0);

	}

	public String getID() {
        return null;
    }

   public Vector getList(){
  	return list;
   }
   public void handleEvent(Event event) {

	int type = event.type;

	switch (type) {

		case SWT.Selection:
			handleSelected(event);
			break;

		case SWT.Modify:
			handleModifyText(event);
			break;

	}
	// Forwarded after local handling, so the outer listener sees the list and buttons already
	// updated.
	listener.handleEvent(event);
    }

   public void setEnabled(boolean enable) {

       newText.setEnabled(enable);
       browseButton.setEnabled(enable);
	getViewerList().setEnabled(enable);

       // On enable, the same selection rules as validateEnableState are applied; on disable, every
       // action button is turned off.
       if (enable) {
           addButton.setEnabled(newText.getText().length()>0);
		upButton.setEnabled(getViewerList().getSelectionIndex()	> 0 && getViewerList().getSelectionIndex() <= objectList.size() - 1);
		downButton.setEnabled(getViewerList().getSelectionIndex() >= 0 && getViewerList().getSelectionIndex() < objectList.size() - 1);
		removeButton.setEnabled(getViewerList().getSelectionIndex() >= 0);
       } else {
           addButton.setEnabled(enable);
           upButton.setEnabled(enable);
           downButton.setEnabled(enable);
           removeButton.setEnabled(enable);
       }
   }

   /**
    * Populates the listBox.
    * @param items
    */
   public void setItems(Vector items){

	// Copies the caller's vector, so later changes to items do not reach the list.
	objectList = new Vector(items);
      listViewer.setInput(objectList);
	listViewer.refresh(true);
   }

   public Button getAddButton(){
   	return addButton;
   }

   public Button getRemoveButton(){
   	return removeButton;
   }

   public Text getEntryField(){

	return newText;
   }

   /**
    * Removes all items from the listBox List
    */
   public void removeAllItems(){

	// Clears in place; the viewer keeps the same input, and the snapshot is unaffected.
	objectList.removeAllElements();
	listViewer.refresh(true);
   }

   /**
    * Returns the live backing vector, not a copy.
    */
   public Vector getItems(){
	return objectList;
   }

   protected void handleAdd() {
	// The new object is appended at the end of the list.
	objectList.addElement(getObjectToAddFromTextInput(newText.getText()));
	  listViewer.refresh(true);
	// Clearing the field fires a Modify event, which disables Add and restores the default button.
	newText.setText("");
     newText.setFocus();
   }

   /**
    * Subclasses convert the raw entry text into the object stored in the list.
    */
   public abstract Object getObjectToAddFromTextInput(String inputValue);
   public abstract void handleBrowse();
   public abstract ILabelProvider getLabelProvider();
   public abstract IStructuredContentProvider getContentProvider();

   /*
    * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
    */
   public void selectionChanged(
		SelectionChangedEvent event) 
	{
   		// Reapplies the button rules whenever the viewer selection changes, including changes made
   		// by the handlers here.
   		upButton
			.setEnabled(listViewer.getList().getSelectionIndex() > 0
				&& listViewer.getList() .getSelectionIndex() <= objectList.size() - 1);
		downButton
			.setEnabled(getViewerList().getSelectionIndex() >= 0
				&& getViewerList().getSelectionIndex() < objectList.size() - 1);
		// Uses the selection count rather than the index; with single selection these agree.
		removeButton.setEnabled(getViewerList().getSelectionCount() > 0);
		
	}
   
   private List getViewerList()
   {
	return listViewer.getList(); 
   }

   public Vector getObjectList() {
	return objectList;
   }

   public void setObjectList(Vector objectList) {
	// Copies the given vector before making it the viewer input.
	this.objectList = new Vector(objectList);
	( (ListViewer) listViewer ).setInput(this.objectList);
	listViewer.refresh(true);
   }

   
}
