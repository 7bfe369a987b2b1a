/*
 * Builds an SWT entry field, a button column and a single-selection list box that let the user
 * type entries, add them, remove them and reorder them, with subclasses supplying only the browse
 * action. Widget events funnel through handleEvent, which routes Selection events to
 * handleSelected and Modify events to handleModifyText and then forwards the event to the outer
 * listener unless the composite is disabled. createControl must run before any method that touches
 * widgets, since those fields stay null until then. Change tracking compares the list box with a
 * snapshot in last_listBox taken by saveToLastValues.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Vector;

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
 * 
 * This class represents the "widget" or "composite" containing a text field, add and browse buttons,
 * a remove button, up/down buttons, and a list box.
 */
public abstract class AbstractOrderedListWithBrowseComposite
implements Listener, ICommonComposite
{

	protected Listener listener;

	protected IBuildTargetContainer container;

	protected String qualifier;

	protected Button downButton;

	protected Button upButton;

	protected Button removeButton;

	protected Button addButton;

	protected Button browseButton;

	protected List listBox;

	protected Text newText;

	/**
	 * The snapshot starts empty, so the first isChanged call reports true whenever the list box
	 * holds any item.
	 */
	protected String[] last_listBox = new String[0];

	/**
	 * Holds Item objects pairing a persistence key with a widget; createControl adds one for the
	 * list box, and getList returns this same Vector.
	 */
	protected Vector list;





	//////////////////////////////////////////////////////////////
	// Tracing variables
	/////////////////////////////////////////////////////////////

	/**
	 * Call graph prefix
	 */
	public static String TRACEPREFIX = null;

	/**
	 * Thread identifier
	 */
	private Thread thread = null;




	///////////////////////////////////////////////////////////
	// Other variables

	private Button defaultButton = null;

	/**
	 * When false, handleEvent drops each event and clears the list selection, so neither the local
	 * handlers nor the outer listener see it.
	 */
	private boolean enabled = true;


	/////////////////////////////////////////////////////
	// Methods
	/////////////////////////////////////////////////////

	/**
	 * Constructor
	 */
	public AbstractOrderedListWithBrowseComposite(IBuildTargetContainer cont, Listener list, String qualifier)
	{
		// TRACEPREFIX is static, so each construction overwrites it with the newest instance's
		// class name for every instance.
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = Thread.currentThread();
		TPFCorePlugin.writeTrace(this.getClass().getName(), "entered TextListComposite(Listener container)", 300,
				thread);
		container = cont;
		listener = list;
		this.qualifier = qualifier;
		this.list = new Vector();
		TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting TextListComposite(Listener container)", 300,
				thread);
	}

	/**
	 * Add and Browse are created before the list box and Remove, Up and Down after it, which fixes
	 * their top-to-bottom order in the button column.
	 */
	public Control createControl(Composite parent)
	{
		// remember the default button so we can reset it after the user quits editing 
		// the entry field of this composite
		defaultButton = parent.getShell().getDefaultButton();
		//set up the layouts for the two columns
		Composite group = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		group.setLayoutData(grid_data);

		// Now fill column 1
		newText = new Text(group, SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 1;
		newText.setLayoutData(grid_data);
		newText.addListener(SWT.Modify, this);

		// fill button composite (2nd column)
		// Composite Browse And Add Buttons goes here
		Composite buttonComposite = CommonControls.createComposite(group, 1);
		GridData buttonCompositeLayout = (GridData) buttonComposite.getLayoutData();
		// A span of five rows lets the button column sit beside the entry field's row plus the
		// list box's four rows.
		buttonCompositeLayout.verticalSpan = 5;
		buttonCompositeLayout.grabExcessHorizontalSpace = false;

		addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setText(TPFCoreAccessor.getString("TextListComposite.Add_7")); 
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		addButton.setLayoutData(grid_data);
		addButton.addListener(SWT.Selection, this);


		browseButton = new Button(buttonComposite, SWT.PUSH);
		browseButton.setText(TPFCoreAccessor.getString("Composite.Browse"));
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		browseButton.setLayoutData(grid_data);
		browseButton.addListener(SWT.Selection, this);


		// arrange the "selected files" list window
		// fill style = fill vertically and horizontally; 
		listBox = new List(group, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		grid_data = new GridData(GridData.FILL_BOTH);
		// "verticalSpan" = the number of cells below the current one
		// that this window spans
		grid_data.verticalSpan = 4;
		listBox.setLayoutData(grid_data);
		listBox.addListener(SWT.Selection, this);

		// Registers the list box under a key built from the qualifier, so different composites use
		// different keys.
		addToList("DLM_List_Text" + qualifier, listBox); 


		// Arrange the remaining buttons in the button composite
		removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText(TPFCoreAccessor.getString("TextListComposite.Remove_8")); 
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		removeButton.setLayoutData(grid_data);
		removeButton.addListener(SWT.Selection, this);


		upButton = new Button(buttonComposite, SWT.PUSH);
		upButton.setText(TPFCoreAccessor.getString("TextListComposite.Up_9")); 
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		upButton.setLayoutData(grid_data);
		upButton.addListener(SWT.Selection, this);

		downButton = new Button(buttonComposite, SWT.PUSH);
		downButton.setText(TPFCoreAccessor.getString("TextListComposite.Down_10")); 
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		downButton.setLayoutData(grid_data);
		downButton.addListener(SWT.Selection, this);

		// Browse stays enabled; the other four start off and are switched on by handleModifyText
		// and handleSelected as text is typed or a row is selected.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		upButton.setEnabled(false);
		downButton.setEnabled(false);

		// reset the column widths so the listbox will be a little wider
		int minimumWidthHint = Math.max(50, upButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		// The hint is the widest preferred width of the four buttons, at least 50, times three;
		// for example a widest button of 70 gives the list box a width hint of 210.
		minimumWidthHint = Math.max(minimumWidthHint, addButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		minimumWidthHint = Math.max(minimumWidthHint, removeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		minimumWidthHint = Math.max(minimumWidthHint, downButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		((GridData) listBox.getLayoutData()).widthHint = minimumWidthHint * 3;
		((GridData) listBox.getLayoutData()).heightHint = listBox.getItemHeight() * 5;

		// this allows this widget to be referenced outside this class
		return listBox;

	}

	private void addToList(String string, Object txt)
	{
		Item item = new Item(string, txt);
		list.add(item);
	}

	public void handleSelected(Event e)
	{
		// States are first computed from the selection before any action; with 3 items and index 2
		// selected, Up is enabled and Down disabled, and the branches below adjust them after
		// changing the list.
		upButton.setEnabled(listBox.getSelectionIndex() > 0 && listBox.getSelectionIndex() <= (listBox.getItemCount() - 1));
		downButton.setEnabled(listBox.getSelectionIndex() >= 0 &&
				listBox.getSelectionIndex() < (listBox.getItemCount() - 1));
		removeButton.setEnabled(listBox.getSelectionCount() > 0);

		if (e.widget == browseButton)
		{
			handleBrowse();
		}
		else if (e.widget == addButton)
		{
			handleAdd();
		}
		else if (e.widget == removeButton)
		{
			int index = listBox.getSelectionIndex();
			if (index >= 0)
			{
				listBox.remove(index);
			}
			if (listBox.getItemCount() == 0)
			{
				removeButton.setEnabled(false);
			}
			else // ensure that there's a default selection
			{
				// After a removal the selection jumps to the first row, so Up is off and Down is
				// on only if a second row remains.
				listBox.setSelection(0);
				upButton.setEnabled(false);
				downButton.setEnabled(listBox.getItemCount() > 1);
			}
		}
		else if (e.widget == upButton)
		{
			int index = listBox.getSelectionIndex();
			if (index > 0)
			{
				// Moving up removes the item and reinserts it one slot earlier; from index 1 it
				// lands at 0, so Up is disabled because the item is now on top.
				String temp = listBox.getItem(index);
				listBox.remove(index);
				listBox.add(temp, index - 1);
				listBox.setSelection(index - 1);
				upButton.setEnabled(!(index == 1));
				downButton.setEnabled(true);
			}
		}
		else if (e.widget == downButton)
		{
			int index = listBox.getSelectionIndex();
			if (index >= 0 && index < listBox.getItemCount() - 1)
			{
				String temp = listBox.getItem(index);
				listBox.remove(index);
				listBox.add(temp, index + 1);
				listBox.setSelection(index + 1);
				upButton.setEnabled(true);
				// The item count is unchanged by the move, so index equal to count minus 2 means
				// the item reached the last slot; with 4 items, moving from index 2 to 3 disables
				// Down.
				downButton.setEnabled(!(index == (listBox.getItemCount() - 2)));
			}
		}
	}

	public void handleModifyText(Event e)
	{
		// Whitespace-only text counts as empty. Making Add the shell's default button lets Enter
		// add the entry, and emptying the field restores the default button saved in
		// createControl.
		if (newText.getText().trim().length() > 0)
		{
			addButton.setEnabled(true);
			addButton.getShell().setDefaultButton(addButton);
		}
		else
		{
			addButton.setEnabled(false);
			addButton.getShell().setDefaultButton(defaultButton);
		}
	}
	
	public void saveToLastValues()
	{
		last_listBox = listBox.getItems();
	}
	
	/**
	 * The current items are cleared and replaced by the snapshot.
	 */
	public void restoreFromLastValues()
	{
		listBox.setItems(last_listBox);
	}

	public boolean isChanged()
	{
		return isChanged(true);
	}

	/**
	 * A different length or a different item at any position counts as a change, so a pure
	 * reordering is detected. When saveToLastValues is true a detected change also refreshes the
	 * snapshot, so a second call with no edits in between returns false; the no-argument form
	 * always passes true.
	 */
	public boolean isChanged(boolean saveToLastValues)
	{
		String[] work = listBox.getItems();
		if (last_listBox.length != work.length) {
			if (saveToLastValues) {
				saveToLastValues();
			}
			return true;
		}
		for (int ix = 0; ix < last_listBox.length; ix++)
		{
			if (!last_listBox[ix].equals(work[ix])) {
				if (saveToLastValues) {
					saveToLastValues();
				}
				return true;
			}
		}
		return false;
	}

	public abstract void handleBrowse();

	/**
	 * Reports no error; subclasses can override this to validate the list.
	 */
	public SystemMessage verifyPageContents()
	{

		return null;
	}

	public void validateEnableState()
	{
		addButton.setEnabled(newText.getText().trim().length() > 0);
		upButton.setEnabled(listBox.getSelectionIndex() > 0 &&
				listBox.getSelectionIndex() <= (listBox.getItemCount() - 1));
		downButton.setEnabled(listBox.getSelectionIndex() >= 0 &&
				listBox.getSelectionIndex() < (listBox.getItemCount() - 1));
		removeButton.setEnabled(listBox.getSelectionIndex() >= 0);

	}

	/**
	 * Returns no identifier at this level.
	 */
	public String getID()
	{
		
		return null;
	}

	public Vector getList() {

		return list;
	}

	public void handleEvent(Event event)
	{
		if (!enabled)
		{
			// ignore events while disabled and clear any selection
		    listBox.deselectAll();
			return;
		}

		switch (event.type)
		{
		case SWT.Selection:
			handleSelected(event);
			break;
		case SWT.Modify:
			handleModifyText(event);
			break;
		}
		// The outer listener runs after local handling, so it sees the updated list contents and
		// button states.
		listener.handleEvent(event);
		
	}

	/**
	 * The entry field and Browse follow the flag directly, while the other four buttons, when
	 * re-enabled, take their state from the text and selection using the same rules as
	 * validateEnableState.
	 */
	public void setEnabled(boolean enable)
	{
		newText.setEnabled(enable);
		browseButton.setEnabled(enable);
		enabled = enable;
		if (enable)
		{
			addButton.setEnabled(newText.getText().trim().length() > 0);
			upButton.setEnabled(listBox.getSelectionIndex() > 0 &&
					listBox.getSelectionIndex() <= (listBox.getItemCount() - 1));
			downButton.setEnabled(listBox.getSelectionIndex() >= 0 &&
					listBox.getSelectionIndex() < (listBox.getItemCount() - 1));
			removeButton.setEnabled(listBox.getSelectionIndex() >= 0);
			
		}
		else
		{
			addButton.setEnabled(enable);
			upButton.setEnabled(enable);
			downButton.setEnabled(enable);
			removeButton.setEnabled(enable);
		}
	}

	/**
	 * Replaces the list box contents without touching the snapshot, so isChanged then compares
	 * against whatever was last saved.
	 */
	public void setItems(Vector items)
	{
		listBox.setItems(Util.vectorToStringArray(items));
	}
	
	public Button getAddButton()
	{
	    return addButton;
	}
	
	public Button getRemoveButton()
	{
	    return removeButton;
	}
	
	public Text getEntryField()
	{
	    return newText;
	}
	
	public void removeAllItems()
	{
	    listBox.removeAll();
	}
	
	/**
	 * Returns a new Vector filled from the items array, so changes to it do not reach the list
	 * box.
	 */
	public Vector getItems()
	{
	    return new Vector(Arrays.asList(listBox.getItems()));
	}
	
	/**
	 * Appends the trimmed text at the end with no duplicate check; clearing the field fires a
	 * Modify event, which disables Add and restores the saved default button through
	 * handleModifyText.
	 */
	protected void handleAdd()
	{
	    listBox.add(newText.getText().trim());

        // done with the text widget defaultButton handling
        newText.setText(""); //$NON-NLS-1$
        newText.setFocus();

	}
	
}
