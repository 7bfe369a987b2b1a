package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.AddInputDialog;
import com.ibm.tpf.util.CommonControls;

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

/**
 * This class takes care of handling Input and its associated logic.
 */
public class InputComposite implements Listener, ICommonComposite{

	/**
	 * Gets the same event after add and remove, but not after edit.
	 */
	private Listener listener;
	
	// container (TPF project or TPF Preference pages) for this composite
	private IBuildTargetContainer container;
	
	private String qualifier;
	
	// items inserted into List
	private List inputList;

	// Add button
	private Button addInput;

	// Remove button
	private Button removeInput;

	// Edit button
	private Button editInput;
	
	// whether the add/edit dialog persists the last used filter group
	private boolean persistLastFilterGroup = false;
	
	/**
	 * Section and tag are only used once setPersistLastFilterGroup has turned persistence on.
	 */
	private String filterGroupPropertySection = "";
	
	private String filterGroupPropertyTag = "";
	
	/**
	 * Allow for passing additional filter groups that should
	 * be used at the base level of a filter list
	 */
	private Vector<FilterGroup> additionalFilterGroups;
	
	/**
	 * Back up used to detect whether there has been a change on the page
	 * contents since the last values were saved.
	 */	
	private String[] last_inputList = new String[0];
	
	/**
	 * Vector of ALL ui components contained in this page
	 */
	private Vector<Item> list;
	
	/**
	 * Static, so each new instance overwrites the prefix shared by all instances.
	 */
	public static String TRACEPREFIX = null;
	
	private Thread thread = null;
	
	// if this composite is not enabled, selections are ignored
	private boolean enabled = true;
	
	/**
	 * createControl must run before any other method that touches the widgets.
	 */
	public InputComposite(IBuildTargetContainer container, Listener listener, String qualifier) {
    	
		// set trace prefix
		TRACEPREFIX = new String(": " + getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		
		thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG){
        	TPFCorePlugin.writeTrace(getClass().getName(), " entered InputComposite(Listener listener)", 300, thread); //$NON-NLS-1$
        }
        this.listener = listener;
        this.container = container;
        this.qualifier = qualifier;

		list = new Vector<Item>();
		
        if (TPFCorePlugin.DEBUG){
        	TPFCorePlugin.writeTrace(getClass().getName(), " exiting InputComposite(Listener listener)", 300, thread); //$NON-NLS-1$
        }
	}
	
	@Override
	public Control createControl(Composite parent) 
	{	
		GridData grid_data;
		Composite group;
		Composite buttonComposite;
	
		//   Create a layout composite for the input list
		group = new Composite(parent, SWT.NONE);
		
		//  Set layout of that composite
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);		
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.grabExcessVerticalSpace = true;
		group.setLayoutData(grid_data);	
			
		
		//  Create input list
		inputList = new List(group, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		grid_data = new GridData(GridData.FILL_BOTH);
		// The list spans five grid rows beside the button column.
		grid_data.verticalSpan = 5;
		inputList.setLayoutData(grid_data);
		addToList("DLM_List_Input"+qualifier, inputList);       
	    inputList.addListener(SWT.Selection, this);

		//  Create button composite
		buttonComposite = CommonControls.createComposite(group, 1);
		((GridData)buttonComposite.getLayoutData()).grabExcessHorizontalSpace = false;

		//  Create and add Input button
		addInput = new Button(buttonComposite, SWT.PUSH);
		addInput.setText(CommonResources.getString("Add.With.Extension"));
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		addInput.setLayoutData(grid_data);
		addInput.addListener(SWT.Selection, this);
	
		removeInput = new Button(buttonComposite, SWT.PUSH);
		removeInput.setText(CommonResources.getString("Remove"));
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		removeInput.setLayoutData(grid_data);
		removeInput.addListener(SWT.Selection, this);
		removeInput.setEnabled(false);
		
		editInput = new Button(buttonComposite, SWT.PUSH);
		editInput.setText(CommonResources.getString("Edit.With.Extension"));
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		editInput.setLayoutData(grid_data);
		editInput.addListener(SWT.Selection, this);
		editInput.setEnabled(false);
		
		((GridData)inputList.getLayoutData()).heightHint = inputList.getItemHeight() * 5;
		// Returns the list itself, not the enclosing composite.
		return inputList;
	}
	
	private void addToList( String string,	Object txt) 
	{
		Item item = new Item(string, txt);
		list.add(item);
	}
	
	/**
	 * This method will just set the status information, but not the dirty value
	 * @see ICommonComposite#saveToLastValues
	 */
	@Override
	public void saveToLastValues()
	{
		// getItems returns a copy, so later list edits do not touch this snapshot.
		last_inputList = inputList.getItems();
	}
	
	/**
	 * Replaces the items of the input list with the last saved values.
	 */
	public void restoreFromLastValues()
	{
		inputList.setItems(last_inputList);
	}
	
	/**
	 * @see ICommonComposite#isChanged
	 */
	@Override
	public boolean isChanged()
	{
		// first, check quickly to see if there are any reasons to retrieve all the values
		String[] work = inputList.getItems();
		// A change also saves the current values, so a second call returns false unless something
		// changed again.
		if (last_inputList.length != work.length) {
			// one of them has been removed or added, so it must be changed
			saveToLastValues();
			return true;
		}
	
		// there weren't any that were added or removed, therefore
		// we must check to see if any were moved
		for (int ix = 0 ; ix < last_inputList.length ; ix++) {
			// Order counts: the same items in a new order count as a change.
			if (!(last_inputList[ix].equals(work[ix]))){
				// there was a moved item detected, therefore we
				// have some changes to persist
				saveToLastValues();
				return true;
			}
		}

		// no changes were detected, return false
		return false;
	}   
	   
	/**
	 * This method will verify contents of a page.
	 */
	@Override
	public SystemMessage verifyPageContents() {
		// Never reports an error, so this composite never blocks the page.
		return null;
	}
	
    /**
     * This enables/disables the remove and edit buttons based on the
     * selection in the input list
     */
    @Override
    public void validateEnableState(){
    	removeInput.setEnabled(inputList.getSelectionCount() > 0);
    	editInput.setEnabled(inputList.getSelectionCount() == 1);
    }

	@Override
	public String getID() {
		return null;
	}
	@Override
	public Vector getList() {
		return list;
	}


	@Override
	public void handleEvent(Event event) {
	    switch (event.type) {
        case SWT.Selection:
	        handleSelection(event);
	        break;
	    default:
	    	break;
	    }
	}


	/**
	 * Handles a selection on the input list or one of the buttons
	 * @param event
	 */
	private void handleSelection(Event event) 
	{
		// if not enabled - ignore the selection
		if (!enabled){
			// While disabled the selection is cleared, and neither the buttons nor the outer
			// listener are updated.
			inputList.deselectAll();
			return;
		}
		
		if (event.widget == addInput) {
			handleAdd();
			// The outer listener is told only after the list has been updated.
			listener.handleEvent(event);
		} else if (event.widget == removeInput) {
			handleRemove();				
			listener.handleEvent(event);
		} else if (event.widget == editInput) {
			handleEdit();
		}
		validateEnableState();
	}
	

	/**
	 * Handle add operation by calling on AddInputDialog
	 */
	protected void handleAdd() 
	{
		AddInputDialog addInputDialog = 
			new AddInputDialog(container, addInput.getShell(), 0, getInputListAsString() );
		if (persistLastFilterGroup)
			addInputDialog.setPersistLastFilterGroup(filterGroupPropertySection, filterGroupPropertyTag);
		if (additionalFilterGroups != null)
			addInputDialog.addFilterGroups(additionalFilterGroups);
		addInputDialog.open();
		// Every returned string is appended, even one already in the list.
		Vector buffer = addInputDialog.getBuffer();
						
		// add all entries to the list, without verification of dupicates
		for (int ix = 0; ix < buffer.size(); ix++) {
			inputList.add((String)(buffer.elementAt(ix)));
		}
		
		// Selects the last item, which is the newest if any were added.
		if (inputList.getItemCount() > 0) {
			inputList.select(inputList.getItemCount() - 1);
			removeInput.setEnabled(true);
			editInput.setEnabled(true);
		}		
	}

	/**
	 * Returns the items of the input list as an array
	 */
	private String[] getInputListAsString() {
		
		String[] list = new String[0];
		if (inputList != null) {
			int inputListSize = inputList.getItemCount();
			list = new String[inputListSize];
			for (int i = 0; i < inputListSize; i++) {
				list[i] = inputList.getItem(i);
			}
		
			return list;
		}
		
		return (list);
	}
	
	protected void handleEdit() {
		
		int index = inputList.getSelectionIndex();
		
		// With no selection the index is -1 and nothing happens.
		if (index >= 0) {
			String temp = inputList.getItem(index);
			AddInputDialog addInputDialog = 
				new AddInputDialog(container, addInput.getShell(), 1, new String[0] );
			if (persistLastFilterGroup)
				addInputDialog.setPersistLastFilterGroup(filterGroupPropertySection, filterGroupPropertyTag);
			addInputDialog.addBuffer(temp);
			addInputDialog.open();
			Vector buffer = addInputDialog.getBuffer();
			
			// remove the current one, and then add in the new ones
			inputList.remove(index);
			
			// inject first one at same location
			inputList.add((String)(buffer.get(0)), index);
			// The first result keeps the old position. Any further results go to the end.
			inputList.select(index);
			
			// add the rest at the end of the list
			for (int ix = 1; ix < buffer.size(); ix++) {
				inputList.add((String)(buffer.elementAt(ix)));
			}			
		}
	}

    protected void handleRemove() 
    {
		// Removing all indices in one call avoids index shifting between removals.
		int[] selectedItems = inputList.getSelectionIndices();

		if (selectedItems.length > 0) {
			
			// remove all selected items
			inputList.remove(selectedItems);
			
			// If all items are removed - disable remove button.
			if (inputList.getItemCount() == 0){
				removeInput.setEnabled(false);
				editInput.setEnabled(false);
			}
			// Otherwise, select first item.
			else{ 
				// Selecting the first item keeps Remove and Edit usable after a removal.
				inputList.select(0);
				validateEnableState();
		    }

		}
	}
	
	/**
	 * Sets whether this composite reacts to selections.
	 */
	public void setEnabled(boolean enabled){
		// Only affects handleSelection. The widgets keep their enabled look.
		this.enabled = enabled;
	}
	
	/**
	 * Turns on persisting of the last used filter group in the
	 * add/edit dialog.
	 * 
	 * if this method is not called, then the feature to persist
	 * is turned off
	 */
	public void setPersistLastFilterGroup(String filterGroupPropertySection,
			String filterGroupPropertyTag) {
		// These apply to both the add and the edit dialog.
		this.persistLastFilterGroup = true;
		this.filterGroupPropertySection = filterGroupPropertySection;
		this.filterGroupPropertyTag = filterGroupPropertyTag;
	}	
	
	/**
	 * Extra groups reach only the add dialog, not the edit dialog.
	 */
	public void addFilterGroup(FilterGroup filterGroup) {
		if (additionalFilterGroups == null)
			additionalFilterGroups = new Vector<FilterGroup>();
		additionalFilterGroups.addElement(filterGroup);
	}
	
	public void addFilterGroups(Vector<FilterGroup> filterGroups) {
		if (additionalFilterGroups == null)
			additionalFilterGroups = new Vector<FilterGroup>();
		// filterGroups must not be null, or addAll throws.
		additionalFilterGroups.addAll(filterGroups);
	}
	
}
