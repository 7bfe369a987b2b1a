package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Supports rendering a list of text strings. Items may be added, 
 * removed, moved up or down.
 */
public class TextListComposite implements Listener, ICommonComposite {

	  // Private data fields
	  private Listener container;
	  private String qualifier;
	  private Button downButton;
	  private Button upButton;
	  private Button removeButton;
	  private Button addButton; 
	  private List listBox;
	  private Text newText;
	  /**
	   * Starting empty makes isChanged report any initial items as a change.
	   */
	  private String last_listBox[] = new String[0];
	  private Vector list; 
  	  public static String TRACEPREFIX = null;
  	  private Thread thread = null;
  	  private Button defaultButton = null;
 
	/**
	 * TextList constructor.
	 * 
	 * @param container the parent that contains this class
	 * @param qualifier suffix appended to the key of the list item
	 */
	public TextListComposite(Listener container, String qualifier) {
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"entered TextListComposite(Listener container)", 300, thread);
		}
		this.container = container;
		this.qualifier = qualifier;
		this.list = new Vector();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"exiting TextListComposite(Listener container)", 300, thread);
		}
	}

	/**
	 * Creates the Text List composite.
	 * 
	 * @param parent the parent that contains this control
	 * @return the list box
	 */
	public Control createControl(Composite parent) {
		
		// get a handle to this particular Eclipse Shell's default push button.
		defaultButton = ((Decorations) parent.getShell()).getDefaultButton();
		
		Composite group = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Four equal columns: the text field and list take three, and the buttons take one.
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;
		group.setLayout(layout);
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		group.setLayoutData(grid_data);

		// Create a text field that holds the contents to be added to the list
		newText = new Text(group, SWT.BORDER | SWT.SINGLE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 3;
		newText.setLayoutData(grid_data);
		newText.addListener(SWT.Modify, this);

		// Create a composite to hold the buttons
		Composite buttonComposite = CommonControls.createComposite(group, 1);
		GridData buttonCompositeLayout = (GridData)  buttonComposite.getLayoutData();
		// Spans five rows: the text row plus the four rows of the list.
		buttonCompositeLayout.verticalSpan = 5;
		
		// Create a button to add the text in the text box to the list
		addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setText(TPFCoreAccessor.getString("TextListComposite.Add_7"));
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		addButton.setLayoutData(grid_data);
		addButton.addListener(SWT.Selection, this);

		// Create a list that contains texts added by the user
		listBox = new List(group, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 3;
		grid_data.verticalSpan = 4;
		listBox.setLayoutData(grid_data);
		listBox.addListener(SWT.Selection, this);
	    // The qualifier makes the key distinct for each instance given a different qualifier.
	    addToList("DLM_List_Text"+qualifier, listBox);

	    // Create a button that removes the currently selected item
		removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText(TPFCoreAccessor.getString("TextListComposite.Remove_8"));
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		removeButton.addListener(SWT.Selection, this);

		// Create a button that moves the currently selected item up
		upButton = new Button(buttonComposite, SWT.PUSH);
		upButton.setText(TPFCoreAccessor.getString("TextListComposite.Up_9"));
		upButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		upButton.addListener(SWT.Selection, this);

		// Create a button that moves the currently selected item down
		downButton = new Button(buttonComposite, SWT.PUSH);
		downButton.setText(TPFCoreAccessor.getString("TextListComposite.Down_10"));
		downButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		downButton.addListener(SWT.Selection, this);

		// At start up, none are enabled since nothing has been added to the list
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		upButton.setEnabled(false);
		downButton.setEnabled(false);

		// Returns the list box rather than the enclosing composite.
		return listBox;
	}

	/**
	 * Add the label to the text item to the list of items.
	 *
	 * @param string the label of the text item  
	 * @param txt the text item  
	 */
	private void addToList(String string, Object txt) {
		Item item = new Item(string, txt);
		list.add(item);
	}

	/**
	 * Handles when a selection event occurs.
	 * 
	 * @param e the selection event that occurs
	 */
	public void handleSelected(Event e) {

		 // Disable/enable move and remove buttons depending if the
		 // item being changed is at the top or bottom of the list
		 upButton.setEnabled((listBox.getSelectionIndex() > 0) &&  
						 (listBox.getSelectionIndex() <= listBox.getItemCount()-1));
		 // These states come from the selection before this event's action runs; the move branches
		 // correct them afterwards.
		 downButton.setEnabled((listBox.getSelectionIndex() >= 0) &&  
						 (listBox.getSelectionIndex() < listBox.getItemCount()-1));
		 removeButton.setEnabled(listBox.getSelectionCount() > 0);

		// add (+) button
		if (e.widget == addButton) {
			listBox.add(newText.getText());
			// Clearing the text fires a Modify event, which disables Add and restores the shell's
			// original default button.
			newText.setText("");
			newText.setFocus();

		// remove (x) button
		} else if (e.widget == removeButton) {
			int index = listBox.getSelectionIndex();
			 if (index >= 0) {
			   listBox.remove(index);
			 }
			 if (listBox.getItemCount() == 0) {
				 removeButton.setEnabled(false);
			 } else {
			   // After a removal the selection jumps to the first item, not to the neighbour.
			   listBox.setSelection(0);
			   upButton.setEnabled(false);
			   downButton.setEnabled(listBox.getItemCount() > 1);
			 }
		// up (^) button
		} else if (e.widget == upButton) {
			int index = listBox.getSelectionIndex();
			if (index > 0) {
				String temp = listBox.getItem(index);
				listBox.remove(index);
				listBox.add(temp, index-1);
				listBox.setSelection(index-1);
				// Up is disabled once the item reaches index 0, which happens when it started at
				// 1.
				upButton.setEnabled((index!=1));
				downButton.setEnabled(true);
			}

		// down (v) button		
		} else if (e.widget == downButton) {
			int index =  listBox.getSelectionIndex();
			// Only a negative index is guarded here; the item must not be last, which the disabled
			// Down button ensures.
			if (index >= 0) {
				String temp =  listBox.getItem(index);
				listBox.remove(index);
				listBox.add(temp, index+1);
				listBox.setSelection(index+1);
			    upButton.setEnabled(true);
			    // After a move the item sits at index+1, and the last index is count-1, so Down
			    // turns off when index equals count-2. For example, with 3 items moving from 1 to
			    // 2, 1 == 3-2 and Down is disabled.
			    downButton.setEnabled((index!=(listBox.getItemCount()-2)));
			}
		}
	}

	/**
	 * Handles when a text modify event occurs.
	 * 
	 * @param e the text modify event that occurs
	 */
	public void handleModifyText(Event e) {

		// While text is present, Add becomes the shell default so Enter adds the entry. Otherwise
		// the default captured in createControl is put back.
		if (newText.getText().length() > 0) { // enable "add" button
			addButton.setEnabled(true);
			((Decorations) addButton.getShell()).setDefaultButton(addButton);
		} else { // disable "add" button
			addButton.setEnabled(false); 
			((Decorations) addButton.getShell()).setDefaultButton(defaultButton);
		}
	}

	/**
	 * Stores the values from all the widgets to variables. 
	 * This method should be called when the values in the 
	 * widgets have been verified and are known to be valid.
	 */
	public void saveToLastValues() {
		// getItems returns a new array, so later list edits leave this snapshot as it is.
		last_listBox = listBox.getItems();
	}

	/**
	 * Replaces the items of the control with the last saved values.
	 */
	public void restoreFromLastValues() {
		listBox.setItems(last_listBox);
	}

	/**
	 * @return true if the control's values have changed from the 
	 * last saved values.
	 */
	public boolean isChanged() {
		// As in the other composites, a detected change refreshes the snapshot, so an immediate
		// second call returns false.
		String[] work = listBox.getItems();
		if (last_listBox.length != work.length) {
			saveToLastValues();
			return true;
		}
		for (int ix = 0; ix < last_listBox.length; ix++) {
			if (!last_listBox[ix].equals(work[ix])) {
				saveToLastValues();
				return true;
			}
		}
		return false;
	}

	/** 
	 * Not needed - Only here to support the ICommonComposite interface
	 */
	public SystemMessage verifyPageContents() {
		return null;
	}

	/**
	 * Enables or disables the controls in this page depending on the current control conditions.
	 */
	public void validateEnableState() {
		addButton.setEnabled(newText.getText().length() > 0);
		upButton.setEnabled((listBox.getSelectionIndex() > 0) && 
				(listBox.getSelectionIndex() <= listBox.getItemCount()-1));
		downButton.setEnabled((listBox.getSelectionIndex() >= 0) && 
				(listBox.getSelectionIndex() < listBox.getItemCount()-1));
		removeButton.setEnabled(listBox.getSelectionIndex() >= 0);
	}

	/**
	 * @return null, since this composite has no identifier
	 */
	public String getID() {
		return null;
	}
	 
	/**
	 * @return list
	 */
	public Vector getList() {
		return list;
	}

	/**
	 * Handles an event based on its type
	 *
	 * @param event a single event object
	 */
	public void handleEvent(Event event) {

		// Only selection events reach the container; text modifications are handled here alone.
		switch (event.type) {
			case SWT.Selection:
				handleSelected(event);
	  			container.handleEvent(event);
				break;
			
			case SWT.Modify:
				handleModifyText(event);
				break;
		}
	}


  	/**
  	 * Setter for enable state for this composite
  	 * @param enable true or false
  	 */
  	public void setEnabled(boolean enable)
  	{
  	  newText.setEnabled(enable);
  	  listBox.setEnabled(enable);
  	  if (enable)
  	  {
  	  	// validate the state of this control
  	  	addButton.setEnabled(newText.getText().length() > 0);
		upButton.setEnabled((listBox.getSelectionIndex() > 0) && 
				(listBox.getSelectionIndex() <= listBox.getItemCount()-1));
		downButton.setEnabled((listBox.getSelectionIndex() >= 0) && 
			(listBox.getSelectionIndex() < listBox.getItemCount()-1));
		removeButton.setEnabled(listBox.getSelectionIndex() >= 0);
  	  	}
  	  else
  	  {
  	  	// make all controls in this composite grey out
  	  	listBox.deselectAll();
  	  	// Selection is cleared first, so re-enabling leaves Up, Down and Remove off until an item
  	  	// is selected.
  	  	addButton.setEnabled(enable);
  	  	upButton.setEnabled(enable);
  	  	downButton.setEnabled(enable);
  	  	removeButton.setEnabled(enable);
  	  }
	}
  	
  	/**
  	 * Setter for items on the list
  	 * @param items vector of items
  	 */
  	public void setItems(Vector items)
  	{
  		// Calls made before createControl has built the list are ignored.
  		if (listBox != null)
  		{
  		  listBox.setItems(Util.vectorToStringArray(items));
  		}
  	}
  	
  	/**
  	 * Getter for list items
  	 * @return list items
  	 */
  	public String[] getItems()
  	{
  		return listBox.getItems();
  	}
  	
  	/**
  	 * Getter for add button
  	 * @return add button
  	 */
  	public Button getAddButton()
  	{
  		return addButton;
  	}
  	
  	/**
  	 * Getter for remove button
  	 * @return remove button
  	 */
  	public Button getRemoveButton()
  	{
  		return removeButton;
  	}
  	
  	/**
  	 * Getter for entry field
  	 * @return entry field
  	 */
  	public Text getEntryField()
  	{
  		return newText;
  	}	
  	
  	/**
  	 * Method to remove all items from the list
  	 */
  	public void removeAllItems()
  	{
  		listBox.removeAll();
  	}
}
