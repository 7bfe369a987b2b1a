/*
 * Keeps an editable list of strings built from an entry field, a list box and Add, Remove,
 * optional Edit and Up/Down, and optional Browse buttons. createControl builds the widgets and
 * registers this object as their listener. handleEvent sends Selection events to handleSelected
 * and Modify events to handleModifyText. Each change is passed on to the container listener with a
 * detail code and the qualifier as its text. saveToLastValues and isChanged share a snapshot of
 * the items, so callers can tell whether the list differs from the last save. Most methods use the
 * widgets directly, so createControl must run first.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * TextListComposite - creates a composite with a list, and indicators for user
 * modification in order to allow a user to do more than one item entry 
 * prior to a save or commit
 */
public class TextListComposite 
implements Listener, ICommonComposite, IMessageChangeHandler {

	/**
	 * Receives every change event, with detail set to TEXT_LIST_CONTENT_MODIFIED or
	 * TEXT_LIST_NEW_CONTENT_SPECIFIED and text set to the qualifier.
	 */
	private Listener container;
	
	/**
	 * Sent as the event text and appended to the name under which the list box is registered in
	 * list.
	 */
	private String qualifier;

	private Button downButton;

	private Button upButton;
	
	private Button removeButton;

	private Button addButton;
	
	private Button editButton;

	private List listBox;
	
	private Text newText;
	
	/**
	 * Snapshot compared by isChanged; it starts empty, so any items present before the first save
	 * count as a change.
	 */
	private String[] last_listBox = new String[0];
	
	/**
	 * Name/control records returned by getList; createControl adds the list box as its only entry.
	 */
	private Vector<Item> list;
	
	/**
	 * Static, so each new instance overwrites the value for all instances.
	 */
	public static String TRACEPREFIX;

	private Thread thread = null;
	
	/**
	 * Shell default button captured in createControl and restored whenever the entry field becomes
	 * blank.
	 */
	private Button defaultButton = null;

	private Button browseButton;
	
	/**
	 * Stays null unless createControl was called with browseOption true; handleModifyText checks
	 * for this.
	 */
	private BrowseAreaManager rdilBAM = null;
	
	private BrowseValidator bvalidator = null;

	private Composite buttonComposite = null;

	/**
	 * When false, handleSelected clears the selection and ignores every button press.
	 */
	private boolean enabled = true;
	
	private boolean toUpper = false;
	
	/**
	 * Set only by the three-argument createControl before the controls are built.
	 */
	private boolean verifyAbsolutePath = false;

	private boolean showEditButton = false;

	private boolean showMoveUpDownButton = true;

	public static final int TEXT_LIST_CONTENT_MODIFIED = 50;
	
	public static final int TEXT_LIST_NEW_CONTENT_SPECIFIED = 51;
	
	private IInputValidator validator = null;

	private boolean validateAddButton = false;
	
	/**
	 * Constructor TextListComposite
	 * @param container Listener
	 */
	public TextListComposite(Listener container, String qualifier)
	{
		// Defaults show Edit and Up/Down and give no validator, so the Edit dialog falls back to
		// the built-in non-blank check.
		this(container, qualifier, true, true, null);
		
	}
	
	public TextListComposite(Listener container, String qualifier, boolean showEditButton, boolean showMoveUpDownButton, IInputValidator validator) {
		
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		// Current thread handed to each trace call.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) 
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered TextListComposite(Listener container)", 300, thread);
		}
		this.container = container;
		this.qualifier = qualifier;
		list = new Vector<Item>(0);
		
		this.showEditButton = showEditButton;
		this.showMoveUpDownButton = showMoveUpDownButton;
		// Used by the Edit dialog and, when validateAddButton is set, also to gate the Add button.
		this.validator = validator;
		
		if (TPFCorePlugin.DEBUG) 
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting TextListComposite(Listener container)", 300, thread);
		}
	}

	
	
	public TextListComposite(Listener container, String qualifier, boolean showEditButton, boolean showMoveUpDownButton, IInputValidator validator, boolean validateAddButton) {
		this(container, qualifier, showEditButton, showMoveUpDownButton, validator);
		this.validateAddButton = validateAddButton;
	}


	public TextListComposite(Listener container, String qualifier, boolean showEditButton, boolean showMoveUpDownButton, IInputValidator endpointValidator, boolean validateAddButton, boolean toUpper) {
		this(container, qualifier, showEditButton, showMoveUpDownButton, endpointValidator, validateAddButton);
		this.toUpper = toUpper;
	}


	/**
	 * Method createControl
	 * @param parent Composite
	 * @return Control
	 */
	public Control createControl(Composite parent) {
		// Captured before the Add button can take over as default, so it can be handed back later.
		defaultButton = parent.getShell().getDefaultButton();
		// Two columns: the entry field and the button column share the first row, and the list
		// sits below the field.
		Composite group = CommonControls.createComposite(parent, 2);
		newText = CommonControls.createTextField(group, 1);
		newText.addListener (SWT.Modify, this);

		buttonComposite = CommonControls.createComposite(group, 1);
		GridData buttonCompositeLayout = (GridData)buttonComposite.getLayoutData();
		buttonCompositeLayout.grabExcessHorizontalSpace = false;
		// Spans five rows so the buttons run beside both the entry field and the four-row list.
		buttonCompositeLayout.verticalSpan = 5;
		
		listBox = new List(group, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData grid_data = new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL);
		grid_data.verticalSpan = 4;
		listBox.setLayoutData(grid_data);
		listBox.addListener(SWT.Selection, this);
		addToList("DLM_List_Text"+qualifier, listBox);

		addButton = CommonControls.createPushButton(buttonComposite, TPFCoreAccessor.getString("TextListComposite.Add_7"), true);
		addButton.addListener(SWT.Selection, this);
		
		if (showEditButton) {
			editButton = CommonControls.createPushButton(buttonComposite, TPFCoreAccessor.getString("TextListComposite.Edit"), true);
			editButton.addListener(SWT.Selection, this);
		}
		
		removeButton = CommonControls.createPushButton(buttonComposite, TPFCoreAccessor.getString("TextListComposite.Remove_8"), true); //$NON-NLS-1$
		removeButton.addListener(SWT.Selection, this);
		
		if (showMoveUpDownButton) {
			upButton = CommonControls.createPushButton(buttonComposite, TPFCoreAccessor.getString("TextListComposite.Up_9"), true);
			upButton.addListener(SWT.Selection, this);

			downButton = CommonControls.createPushButton(buttonComposite, TPFCoreAccessor.getString("TextListComposite.Down_10"), true);
			downButton.addListener(SWT.Selection, this);

			// List width is three times the widest button, with a floor of 50. Example: buttons
			// 40, 60, 45 and 55 wide give 60, so the width is 180.
			int minimumWidthHint = Math.max(50, addButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			minimumWidthHint = Math.max(minimumWidthHint, removeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			minimumWidthHint = Math.max(minimumWidthHint, upButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			minimumWidthHint = Math.max(minimumWidthHint, downButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			
			if (showEditButton) {
				minimumWidthHint = Math.max(minimumWidthHint, editButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			}
			((GridData)listBox.getLayoutData()).widthHint = minimumWidthHint * 3;
			((GridData)listBox.getLayoutData()).minimumWidth = minimumWidthHint * 3;
		}
		else {
			int minimumWidthHint = Math.max(50, addButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			minimumWidthHint = Math.max(minimumWidthHint, removeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			if (showEditButton) {
				minimumWidthHint = Math.max(minimumWidthHint, editButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			}
			((GridData)listBox.getLayoutData()).widthHint = minimumWidthHint * 3;
			((GridData)listBox.getLayoutData()).minimumWidth = minimumWidthHint * 3;
		}

		((GridData)listBox.getLayoutData()).heightHint = listBox.getItemHeight() * 5;
	
		// Sets the initial button states: with no text and no selection, everything except Up/Down
		// visibility is disabled.
		validateEnableState();
		return listBox;
	}

	/**
	 * createControl
	 *
	 * @param parent parent
	 * @return Control
	 */
	public Control createControl(Composite parent, boolean browseOption) {
		// The base controls must exist first; moveBelow then places Browse directly under Add.
		createControl(parent);
		if (browseOption) {
			browseButton = CommonControls.createPushButton(buttonComposite, TPFCoreAccessor.getString("TextListComposite.Browse"), true);
			browseButton.addListener(SWT.Selection, this);
			browseButton.moveBelow(addButton);
			// Browsing accepts only existing remote paths with read access, and an empty entry is
			// allowed.
			bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
			bvalidator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
			bvalidator.setRemoteObjectOnly(true);			
			bvalidator.setAllowNoInput(true);
			// Links the entry field and browse button; this object is the message handler, though
			// handleMessageChange does nothing.
			rdilBAM = new BrowseAreaManager(newText, browseButton, bvalidator, this);
		}
		return listBox;
	}
	
	public Control createControl(Composite parent, boolean browseOption, boolean acceptAbsPath) {
		this.verifyAbsolutePath = acceptAbsPath;
		createControl(parent, browseOption);
		return listBox;
	}

	private void addToList(String name, Object control) {
		Item item = new Item(name, control);
		list.add(item);
	}

	/**
	 * Method handleSelected
	 * @param e Event
	 */
	public void handleSelected(Event e) {

		// Disabled state: no selection is kept and no action runs.
		if (!enabled) {
			listBox.deselectAll();
			return;
		}
		
		if (e.widget == listBox) {
			validateEnableState();
		}
		else if (e.widget == addButton) {
			// Appends the trimmed text at the end without checking for duplicates. Blank text is
			// blocked only because validateEnableState keeps Add disabled.
			if (toUpper) {
				listBox.add(newText.getText().trim().toUpperCase());
				
			} else {
				listBox.add(newText.getText().trim());
			}
			// setText fires a Modify event, and handleModifyText then disables Add and restores
			// the default button.
			newText.setText(""); //$NON-NLS-1$
			newText.setFocus();
			validateEnableState();
			notifyContainerListener(e);

		}
		else if (e.widget == removeButton) {
			int index = listBox.getSelectionIndex();
			if (index >= 0) {
				listBox.remove(index);
			}
			// After a removal the top item is selected, whichever item was removed.
			listBox.setSelection(0);
			validateEnableState();
			notifyContainerListener(e);
		}
		else if (showMoveUpDownButton && e.widget == upButton) {
			int index = listBox.getSelectionIndex();
			// Moves the item one place up by removing it and reinserting it. Example: index 2 is
			// removed and reinserted at 1, and the selection follows it. The top item or no
			// selection does nothing.
			if (index > 0) {
				String temp = listBox.getItem(index);
				listBox.remove(index);
				listBox.add(temp, index - 1);
				listBox.setSelection(index - 1);
				validateEnableState();
				notifyContainerListener(e);
			}
		}
		else if (showMoveUpDownButton && e.widget == downButton) {
			int index = listBox.getSelectionIndex();
			// Example: the item at 1 moves to 2. validateEnableState keeps Down disabled on the
			// last item.
			if (index >= 0) {
				String temp = listBox.getItem(index);
				listBox.remove(index);
				listBox.add(temp, index + 1);
				listBox.setSelection(index + 1);
				validateEnableState();
				notifyContainerListener(e);
			}
		}
		else if (showEditButton && e.widget == editButton) {
			// Relies on Edit being enabled only while an item is selected.
			int index = listBox.getSelectionIndex();
			String value = listBox.getItem(index);

			InputDialog editDialog = null;
			// Uses the supplied validator if there is one; otherwise the dialog rejects null or
			// blank input.
			if (validator != null) {
				editDialog = 
					new InputDialog(listBox.getShell(),
							TPFCoreAccessor.getString("TextListComposite.Edit.Dialog.Title"),
							TPFCoreAccessor.getString("TextListComposite.Edit.Dialog.Message"),
							value,
							validator);
			} else {
				editDialog = 
					new InputDialog(listBox.getShell(),
							TPFCoreAccessor.getString("TextListComposite.Edit.Dialog.Title"),
							TPFCoreAccessor.getString("TextListComposite.Edit.Dialog.Message"),
							value,
							new IInputValidator() {
								public String isValid(String newText) {
									if (newText == null || newText.trim().length() == 0) {
										return TPFCoreAccessor.getString("TextListComposite.Edit.Dialog.ErrorMessage");
									}
									
									return null;
								}
					});
			}
			int open = editDialog.open();
			if (open == InputDialog.OK) {
				// Stores the trimmed value; toUpper is not applied to edits.
				listBox.setItem(index, editDialog.getValue().trim());
				notifyContainerListener(e);
			}
		}
	}

	/**
	 * Reuses the incoming SWT event, overwriting its detail and text before forwarding it.
	 */
	private void notifyContainerListener(Event event) {
		// send modify changed event to parent
		event.detail = TEXT_LIST_CONTENT_MODIFIED;
		event.text = qualifier;
		container.handleEvent(event);
		
	}
	
	/**
	 * With validateAddButton set and a validator given, Add also requires the validator to accept
	 * the text; otherwise any text passes.
	 */
	private boolean passesAddValidator(String text) {
		// Example: with validateAddButton false, any text passes; with it true and a validator
		// returning a message, Add stays disabled.
		return !validateAddButton || validator == null || validator.isValid(text) == null;
	}
	
	/**
	 * Method handleModifyText
	 * @param e Event
	 */
	public void handleModifyText(Event e){
		// Blank or whitespace-only text takes the else branch.
		if (newText.getText().trim().length() > 0) {
			// When absolute paths are required, the typed text is replaced by the absolute name of
			// the first path selected through browsing.
			if (verifyAbsolutePath && rdilBAM != null) {
				ConnectionPath[] cps = rdilBAM.getSelectedConnectionPaths();
				if (cps != null && cps.length > 0) {
					// Detached so the programmatic setText does not re-enter this method.
					newText.removeListener(SWT.Modify, this);
					newText.setText(cps[0].getAbsoluteName());
					newText.addListener (SWT.Modify, this);
				}
			}
			addButton.setEnabled(passesAddValidator(newText.getText().trim()));
			// Makes Enter trigger Add while the field holds text.
			addButton.getShell().setDefaultButton(addButton);
			
			// Send modify information to the container listener
			e.detail = TEXT_LIST_NEW_CONTENT_SPECIFIED;
			e.text = qualifier;
			container.handleEvent(e);
		}
		else {
			addButton.setEnabled(false);
			addButton.getShell().setDefaultButton(defaultButton);
		}
	}

	/**
	 * @see ICommonComposite#saveToLastValues()
	 */
	public void saveToLastValues() {
		// Takes a snapshot that isChanged compares against and restoreFromLastValues reinstates.
		last_listBox = listBox.getItems();
	}
	
	/**
	 * The current items are cleared and replaced by the snapshot.
	 */
	public void restoreFromLastValues() {
		listBox.setItems(last_listBox);
	}

	/**
	 * @see ICommonComposite#isChanged()
	 */
	public boolean isChanged() {
		// Refreshes the snapshot on a change, so a second call with no edits in between returns
		// false.
		return isChanged(true);
	}

	public boolean isChanged(boolean saveToLastValues) {
		String[] work = listBox.getItems();
		
		// A size difference is a change; the snapshot is refreshed only when requested.
		if (last_listBox.length != work.length)
			{
				if (saveToLastValues) {
					saveToLastValues();
				}
				return true;
			}
		
		// Compares position by position, so reordering items counts as a change.
		for (int ix = 0; ix < last_listBox.length; ix++) {
			if (!last_listBox[ix].equals(work[ix]))
			{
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
		// Always null: this composite never reports a page error.
		return null;
	}
	
	/**
	 * @see ICommonComposite#validateEnableState()
	 */
	public void validateEnableState() {
		int selectionIndex = listBox.getSelectionIndex();
		int numItems = listBox.getItemCount();
		
		String text = newText.getText().trim();
		// Add needs non-blank text that also passes the optional validator.
		addButton.setEnabled(text.length() > 0 && passesAddValidator(text));
		removeButton.setEnabled(selectionIndex >= 0);
		if (showMoveUpDownButton) {
			// Example with 3 items and index 2 selected: Up is enabled (2 > 0) and Down is
			// disabled (2 is not below 2).
			upButton.setEnabled(selectionIndex > 0 && selectionIndex <= numItems - 1);
			downButton.setEnabled(selectionIndex >= 0 && selectionIndex < numItems - 1);
		}
		if (showEditButton) {
			editButton.setEnabled(selectionIndex >= 0);
		}
	}

	/**
	 * @see ICommonComposite#getID()
	 */
	public String getID() {
		return null;
	}

	/**
	 * @see ICommonComposite#getList()
	 */
	public Vector<Item> getList() {
		return list;
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		// Event types other than Selection and Modify are ignored.
		switch (event.type) {
			case SWT.Selection: handleSelected(event);
				break;
			case SWT.Modify: handleModifyText(event);
				break;
		}
	}

	public void setEnabled(boolean enable) {
		newText.setEnabled(enable);
		// The flag, not widget state, blocks actions on the list and buttons in handleSelected.
		enabled = enable;
		if (enable) {
			validateEnableState();
		}
		else {
			// deselect list and disable the Add, Remove, Up and Down buttons
			listBox.deselectAll();
			addButton.setEnabled(enable);
			removeButton.setEnabled(enable);
			if (showMoveUpDownButton) {
				upButton.setEnabled(enable);
				downButton.setEnabled(enable);
			}
		}
	}

	public Button getAddButton() {
		return addButton;
	}

	public void setItems(Vector<String> libs) {
		if (listBox != null) {
			// Ignored until createControl has built the list box.
			listBox.setItems(Util.vectorToStringArray(libs));
		}
	}

	public String[] getItems() {
		return listBox.getItems();
	}

	public Button getRemoveButton() {
		return removeButton;
	}

	public Text getEntryField() {
		return newText;
	}
	
	public void setEntryField(String text) {
		// setText fires Modify, so button states and container notification follow as if the user
		// typed.
		newText.setText(text);
	}

	public void removeAllItems() {
		listBox.removeAll();
	}

	public String getEntryFieldValue() {
		return newText.getText().trim();
	}

	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
	}

	public void removeLastItem() {
		// Removes the bottom item; expects at least one item to be present.
		listBox.remove(listBox.getItemCount()-1);
	}

	public Listener getContainer() {
		return container;
	}

	public Button getDefaultButton() {
		return defaultButton;
	}
	
	
}
