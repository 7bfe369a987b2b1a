package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is used as the content of the Check Box window.
 */
public class TPFCheckBoxListComposite {
	
	private CheckboxTableViewer _checkboxTableViewer;
	private Button _moveUp;
	private Button _moveDown;

	// All options are shown to the user after this class is called.
	private String[] _allOptions;

	// Some of the options are already checked. These are the checked options.
	private String[] _checkedOptions;
	private TPFCheckBoxListDialog _hostDialog;


	/**
	 * Constructor
	 * @param allOptions All options
	 * @param checkedOptioins Options that are checked initially
	 * @param hostDialog   the dialog hosting this composite.
	 */
	public TPFCheckBoxListComposite(String[] allOptions, String[] checkedOptioins, TPFCheckBoxListDialog hostDialog) {
		_allOptions = allOptions;
		_checkedOptions = checkedOptioins;
		_hostDialog = hostDialog;
	}

	/**
	 * Creates the content controls. 
	 * @param parent Parent container
	 * @return The composite containing the table and the buttons.
	 */
	public Control createControls(Composite parent) {
		// Creat a new composite, under which all controls will be added.
		Composite mainComp = new Composite(parent, SWT.NONE);
		mainComp.setLayout(new GridLayout(2,false));
		mainComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        
	        // Add the check box table viewer.
        		_checkboxTableViewer = CheckboxTableViewer.newCheckList(mainComp,  
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        		// Only a String[] input produces rows; any other input gives an empty table.
        		_checkboxTableViewer.setContentProvider(new IStructuredContentProvider() {
        			public Object[] getElements(Object inputElement) {
        				if (inputElement instanceof String[]) {
        					return (String[]) inputElement;
        				}
        				else {
        					return new Object[0];
        				}
        			}
				public void dispose() { }
				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
        	});
        		
        		// Let the table fill the available space.
        		GridData gd = new GridData(GridData.FILL_BOTH);
        		_checkboxTableViewer.getTable().setLayoutData(gd);
        
        		// Fill the table with elements.
        		_checkboxTableViewer.setInput(_allOptions);
        
        		// Set which ones are pre-checked.
        		_checkboxTableViewer.setCheckedElements(_checkedOptions);
        		
        		// Add the listener when a checkbox checked or unchecked.
		_checkboxTableViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// Ignore check events that come from a viewer other than this table.
				if (event.getSource() != _checkboxTableViewer) {
					return;
				}

				// Enable 'OK' button if at least one item is checked. 
				if (_checkboxTableViewer.getCheckedElements().length > 0) {
					_hostDialog.setOKEnabled(true);
				} else {
					_hostDialog.setOKEnabled(false);
				}
				
				// The OK state above always follows the check change. The move buttons change only
				// when the toggled row is also the selected row.
				Object selection = getListSelection();
				// Return if there is no current list selection.
				if (selection == null) {
					return;
				}
				
				// If the checked item is the current selection, Enable/Disable buttons accordingly.
				if (selection.equals(event.getElement())) {
					boolean status = event.getChecked();
					int index = _checkboxTableViewer.getTable().getSelectionIndex();
					// Unchecking always disables both buttons. Checking enables Up unless the row
					// is first, and Down unless the row is last.
					if (index != 0 || !status) {
						_moveUp.setEnabled(status);
					}
					if (index != _allOptions.length - 1 || !status) {
						_moveDown.setEnabled(status);
					}
				}
			}
		});

		// Add selection change listener to the table.
		_checkboxTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				if (event.getSource() != _checkboxTableViewer) {
					return;
				}

				Object selection = getListSelection();
				
				// Return if there is no current list selection.
				if (selection == null) {
					return;
				}

				// If the selected item is not checked, don't enable buttons.
				boolean status = _checkboxTableViewer.getChecked(selection);			
				int index = _checkboxTableViewer.getTable().getSelectionIndex();
				// The buttons are enabled only when the selected row is checked. Up stays disabled
				// on the first row and Down on the last.
				if (index == 0 && status) {
					if (index == 0) {
						_moveUp.setEnabled(false);
					}		
				} else {
					_moveUp.setEnabled(status);
				}
				if (index == _allOptions.length - 1 && status) {
					if (index == _allOptions.length - 1) {
						_moveDown.setEnabled(false);
					}
				} else {
					_moveDown.setEnabled(status);
				}
			}
		});

		// Create the buttons at a separate composite.
		Composite compButtons = new Composite(mainComp, SWT.NONE);
		compButtons.setLayout(new GridLayout(1,true));
		// Offset -1 moves a row up and 1 moves it down. Both buttons start disabled until a
		// checked row is selected.
		_moveUp = createButton(compButtons, MemoryViewsResource.CheckBoxDialog_buttonUp, 
				MemoryViewsResource.CheckBoxDialog_buttonTip, -1);

		_moveDown = createButton(compButtons, MemoryViewsResource.CheckBoxDialog_buttonDown, 
				MemoryViewsResource.CheckBoxDialog_buttonTip, 1);
		
		// Make two buttons the same width.
		makeButtonSameWidth();
		return mainComp;
	}

	/**
	 * Gives both buttons a width hint equal to the wider preferred width. It must run after both
	 * buttons exist, and it relies on createButton giving each one a GridData.
	 */
	private void makeButtonSameWidth() {
		int width = _moveDown.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
		if (_moveUp.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x > width) {
			width = _moveUp.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;
		}
		((GridData)_moveUp.getLayoutData()).widthHint = width;
		((GridData)_moveDown.getLayoutData()).widthHint = width;
	}

	/**
	 * Creates a button that moves the selected row up or down when pressed.
	 * @param comp The button composite.
	 * @param name The button name.
	 * @param tip  Tool tip.
	 * @param offset Offset of current selected row.
	 * @return Newly created button.
	 */
	private Button createButton(Composite comp, String name, String tip, int offset) {
		Button button = new Button(comp, SWT.PUSH);
		button.setText(name);
		button.setToolTipText(tip);
		button.setEnabled(false);
		
		// makeButtonSameWidth casts this layout data to GridData, so it must stay a GridData.
		button.setLayoutData(new GridData());
        
		// Add listener to the button.
		button.addSelectionListener(new MoveButtonListener(button, offset));
		return button;
	}

	/**
	 * @return The current selected table entry.
	 */
	private Object getListSelection() {
		// Get the current selection from check box list viewer.
		if (_checkboxTableViewer.getSelection() == null || 
					!(_checkboxTableViewer.getSelection() instanceof StructuredSelection)) {
			// A selection that is not structured counts as no selection. An empty selection also
			// yields null through getFirstElement.
			return null;
		} else {
			return ((StructuredSelection) _checkboxTableViewer.getSelection()).getFirstElement();
		}
	}

	/**
	 * Move the current selected element one row up or down.
	 * @param offset -1 for move up and 1 for move down.
	 */
	private void moveItem(int offset) {	
		// The index is read before the row is removed. The insert then lands at index + offset, so
		// row 3 moved up goes to 2. The buttons being disabled at the edges keeps the target
		// within the table.
		Object selection = getListSelection();
		// Return if no selection.
		if (selection == null) {
			return;
		}

		// Get the index of the current selection.
		int index = _checkboxTableViewer.getTable().getSelectionIndex();

		// Move the selected row up or down.
		_checkboxTableViewer.remove(selection);
		_checkboxTableViewer.insert(selection, index + offset);

		// Keep the current item checked and finally selected.
		_checkboxTableViewer.setChecked(selection, true);

		// Re-gain focus.
		_checkboxTableViewer.setSelection(new StructuredSelection(selection));

		// A row moved up from index 1 is now first, so Up is disabled.
		if (offset == -1 && index == 1) {
			_moveUp.setEnabled(false);
		}
		
		// A row moved down from the second-to-last index is now last, so Down is disabled.
		if (offset == 1 && index == _allOptions.length - 2) {
			_moveDown.setEnabled(false);
		}
	}

	/**
	 * Each instance is tied to one button and its fixed offset.
	 */
	private class MoveButtonListener implements SelectionListener {

		private int _offset;
		private Button _button;

		/**
		 * Constructor
		 * @param button The button on which the listener will be added.
		 * @param offset The offset.
		 */
		private MoveButtonListener(Button button, int offset) {
			_button = button;
			_offset = offset;
		}
		
		public void widgetDefaultSelected(SelectionEvent e) {
			// Default selection, such as pressing Enter, is handled like a click.
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {
			if (e.widget != _button) {
				return;
			}
			moveItem(_offset);
		}
	}

	/**
	 * Get all the checked options from the CheckboxTableViewer into a String array.
	 * @return a String array of the checked options.
	 */
	public String[] getCheckedItems() {
		// The checked rows come back in table order, so the result reflects any reordering. The
		// casts hold because the input is String[].
		Object[] items = _checkboxTableViewer.getCheckedElements();
		String[] itemStrings = new String[items.length];
		for (int i=0; i<items.length; i++) {
			itemStrings[i] = (String) items[i];
		}
		return itemStrings;
	}

}
