/*
 * Drives a wizard-page list editor: a text field, a four-column grid with Add and Browse beside
 * it, and a list box with Remove, Up and Down buttons. Every Selection or Modify event from these
 * widgets reaches handleEvent, which recomputes button states, performs the action and then
 * forwards the same event to the listener given at construction. createControl must run before any
 * other widget method, because the buttons, field and list box are only created there. A snapshot
 * of the list items supports change detection and restore, and subclasses supply handleBrowse.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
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
import org.eclipse.swt.widgets.Widget;

/**
 * This class is responsible for the UI and behavior of similar wizard pages. This class can be used to implement any
 * page requiring the use of buttons for adding, browsing for and removing entries to a list. The list can also be
 * re-ordered.
 */
public abstract class AbstractOrderedListWithBrowseComposite implements Listener, ICommonComposite {

	/**
	 * Variable used to store the component reference to the listener.
	 */
	protected Listener listener;

	/**
	 * Variable used to store the reference to the container associated with the composite.
	 */
	protected IBuildTargetContainer container;

	/**
	 * Suffix appended to the storage key of the list box entry registered in list.
	 */
	protected String qualifier;

	protected Button downButton, upButton, removeButton, addButton, browseButton;

	protected List listBox;

	protected Text newText;

	/**
	 * Items of the list box as last saved, used to detect changes.
	 */
	protected String[] last_listBox = new String[0];

	/**
	 * Holds Item entries pairing a storage key with a widget; createControl adds one for the list
	 * box.
	 */
	protected Vector list;

	/**
	 * Static, so every construction overwrites it and all instances share the value of the most
	 * recently constructed subclass.
	 */
	public static String TRACEPREFIX = null;

	/**
	 * Thread that ran the constructor, passed to the debug trace calls.
	 */
	private Thread thread = null;

	/**
	 * Shell default button found when the controls were created; handleModifyText restores it once
	 * the entry field is emptied.
	 */
	private Button defaultButton = null;

	public AbstractOrderedListWithBrowseComposite(IBuildTargetContainer container,
			Listener listener, String qualifier) {
		AbstractOrderedListWithBrowseComposite.TRACEPREFIX =
			new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"entered TextListComposite(Listener container)", //$NON-NLS-1$
					300, thread);
		}
		this.container = container;
		this.listener = listener;
		this.qualifier = qualifier;

		list = new Vector();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"exiting TextListComposite(Listener container)", //$NON-NLS-1$
					300, thread);
		}
	}

	public Control createControl(Composite parent) {

		// Captured before any widget exists, so it is the dialog's own default button rather than
		// addButton.
		defaultButton = ((Decorations) ((Control) parent).getShell()).getDefaultButton();
		Composite group = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;
		group.setLayout(layout);
		GridData grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL);
		((Control) group).setLayoutData(grid_data);

		// text entry field and add/browse button
		newText = new Text(group, SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		grid_data.horizontalSpan =3;
		((Control) newText).setLayoutData(grid_data);

		((Widget) newText).addListener(SWT.Modify, this);

		// This two-column composite fills the fourth grid column; a vertical span of 5 covers the
		// text row plus the four rows the list box spans.
		Composite buttonComposite = CommonControls.createComposite(group, 2);
		GridData buttonCompositeLayout = ((GridData) ((Control) buttonComposite).getLayoutData());
		buttonCompositeLayout.verticalSpan = 5;

		// add/browse buttons on the right
		addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setText(TPFCoreAccessor.getString("TextListComposite.Add_7")); //$NON-NLS-1$
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		((Control) addButton).setLayoutData(grid_data);

		((Widget) addButton).addListener(SWT.Selection, this);

		browseButton = new Button(buttonComposite, SWT.PUSH);
		browseButton.setText(TPFCoreAccessor.getString("Composite.Browse")); //$NON-NLS-1$
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		((Control) browseButton).setLayoutData(grid_data);

		((Widget) browseButton).addListener(SWT.Selection, this);

		// list box display
		listBox = new List(group, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL
				| SWT.BORDER);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL);
		grid_data.horizontalSpan = 3;
		grid_data.verticalSpan = 4; // Cover the other browse/add button
		// spaces
		((Control) listBox).setLayoutData(grid_data);

		((Widget) listBox).addListener(SWT.Selection, this);

		// Registers the list box under key "DLM_List_Text" + qualifier, so getList exposes it for
		// persistence.
		addToList("DLM_List_Text" + qualifier, (List) listBox); //$NON-NLS-1$

		// remove/up/down buttons on the right
		removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText(TPFCoreAccessor.getString("TextListComposite.Remove_8")); //$NON-NLS-1$
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		((Control) removeButton).setLayoutData(grid_data);

		((Widget) removeButton).addListener(SWT.Selection, this);

		upButton = new Button(buttonComposite, SWT.PUSH);
		upButton.setText(TPFCoreAccessor.getString("TextListComposite.Up_9")); //$NON-NLS-1$
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		((Control) upButton).setLayoutData(grid_data);

		((Widget) upButton).addListener(SWT.Selection, this);

		downButton = new Button(buttonComposite, SWT.PUSH);
		downButton.setText(TPFCoreAccessor
				.getString("TextListComposite.Down_10")); //$NON-NLS-1$
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		((Control) downButton).setLayoutData(grid_data);

		((Widget) downButton).addListener(SWT.Selection, this);
		((Control) addButton).setEnabled(false);
		((Control) removeButton).setEnabled(false);
		((Control) upButton).setEnabled(false);
		((Control) downButton).setEnabled(false);

		// Remove, Up and Down stay disabled until a list item is selected, and Add until text is
		// typed; only Browse starts enabled.
		return listBox;
	}

	private void addToList(String string, Object txt) {
		Item item = new Item(string, txt);
		list.add(item);
	}

	/**
	 * Button states are recomputed from the current selection before any action runs, and each
	 * action then corrects them for the moved or removed item.
	 */
	public void handleSelected(Event e) {

		((Control) upButton).setEnabled(
						(listBox.getSelectionIndex() > 0)
						&& (listBox.getSelectionIndex() <= (listBox
								.getItemCount() - 1)));
		((Control) downButton).setEnabled(
						(listBox.getSelectionIndex() >= 0) 
						&& (listBox.getSelectionIndex() < listBox.getItemCount() - 1));
		((Control) removeButton).setEnabled(listBox.getSelectionCount() > 0);

		if (e.widget == browseButton) {

			handleBrowse();

		} else if (e.widget == addButton) {

			handleAdd();

		} else if (e.widget == removeButton) {

			// After a removal the first item is selected so Remove stays usable; Up is off at
			// index 0 and Down needs at least two items.
			int index = listBox.getSelectionIndex();

			if (index >= 0) {
				listBox.remove(index);
			}

			// disable remove button if no items left
			if (listBox.getItemCount() == 0) {
				((Control) removeButton).setEnabled(false);
			} else {
				// make a selection in order for the button to remain enabled
				listBox.setSelection(0);
				((Control) upButton).setEnabled(false);
				((Control) downButton).setEnabled(listBox.getItemCount() > 1);
			}

		} else if (e.widget == upButton) {

			int index = listBox.getSelectionIndex();


			// Example: selecting index 3 moves the item to index 2 and keeps it selected; Up turns
			// off only when the item arrives at index 0, that is when index was 1.
			if (index > 0) {
				String temp = listBox.getItem(index);
				listBox.remove(index);
				listBox.add(temp, index - 1);
				listBox.setSelection(index - 1);
				// no need to check both buttons, index at begin/end
				((Control) upButton).setEnabled(index != 1); 
				((Control) downButton).setEnabled(true);
			}

		} else if (e.widget == downButton) {

			int index = listBox.getSelectionIndex();

			// The remove-and-insert leaves the item count unchanged, so with 5 items moving from
			// index 3 lands at 4, the last slot, and Down is disabled because index equals count
			// minus 2.
			if (index >= 0 && index < listBox.getItemCount() - 1) {
				String temp = listBox.getItem(index);
				listBox.remove(index);
				listBox.add(temp, index + 1);
				listBox.setSelection(index + 1);
				((Control) upButton).setEnabled(true);
				// no need to check both buttons, index at begin/end
				((Control) downButton).setEnabled(index != listBox.getItemCount() - 2); 
			}

		}
	}

	/**
	 * While text is present Add becomes the shell default, so pressing Enter adds the entry;
	 * clearing the field gives the default back.
	 */
	public void handleModifyText(Event e) {

		// if text is in new entry field, enable add button
		if (newText.getText().length() > 0) {
			((Control) addButton).setEnabled(true);
			((Decorations) ((Control) addButton).getShell()).setDefaultButton(addButton);
		} else {
			((Control) addButton).setEnabled(false);
			((Decorations) ((Control) addButton).getShell()).setDefaultButton(defaultButton);
		}
	}

	public void saveToLastValues() {
		this.last_listBox = listBox.getItems();
	}

	public void restoreFromLastValues() {
		listBox.setItems(last_listBox);
	}

	/**
	 * Compares the list box with the snapshot item by item; on any difference the snapshot is
	 * refreshed, so a second call returns false until the items change again.
	 */
	public boolean isChanged() {
		String[] work = listBox.getItems();
		if (this.last_listBox.length != work.length) {
			saveToLastValues();
			return true;
		} else {
			for (int ix = 0; ix < this.last_listBox.length; ix++) {
				if (!this.last_listBox[ix].equals(work[ix])) {
					saveToLastValues();
					return true;
				}
			}
		}
		return false;
	}

	public SystemMessage verifyPageContents() {
		return null;
	}

	public void validateEnableState() {
		((Control) addButton).setEnabled((newText.getText().length() > 0));
		((Control) upButton).setEnabled((listBox.getSelectionIndex() > 0)
						&& (listBox.getSelectionIndex() <= (listBox
								.getItemCount() - 1)));
		((Control) downButton).setEnabled(
				(listBox.getSelectionIndex() >= 0)
								&& (listBox.getSelectionIndex() 
										< (listBox.getItemCount() - 1)));
		((Control) removeButton)
				.setEnabled(listBox.getSelectionIndex() >= 0);
	}

	public String getID() {
		return null;
	}

	public Vector getList() {
		return list;

	}

	/**
	 * After the local handling, every event, including ones from the text field, is passed on to
	 * the owning listener.
	 */
	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Selection:
			handleSelected(event);
			break;
		case SWT.Modify:
			handleModifyText(event);
		default:
			break;
		}
		listener.handleEvent(event);
	}

	public void setEnabled(boolean enable) {
		((Control) newText).setEnabled(enable);
		((Control) browseButton).setEnabled(enable);
		((Control) listBox).setEnabled(enable);

		// Re-enabling derives each button from the field text and selection, just as
		// validateEnableState does, instead of switching all buttons on.
		if (enable) {
			((Control) addButton).setEnabled(newText.getText().length() > 0);
			((Control) upButton).setEnabled((listBox.getSelectionIndex() > 0)
							&& (listBox.getSelectionIndex() <= (listBox
									.getItemCount() - 1)));
			((Control) downButton).setEnabled((listBox.getSelectionIndex() >= 0)
							&& (listBox.getSelectionIndex() < (listBox
									.getItemCount() - 1)));
			((Control) removeButton).setEnabled(listBox.getSelectionIndex() >= 0);

		} else {
			((Control) addButton).setEnabled(enable);
			((Control) upButton).setEnabled(enable);
			((Control) downButton).setEnabled(enable);
			((Control) removeButton).setEnabled(enable);
		}
	}

	/**
	 * Replaces every list box item; the snapshot is not touched, so isChanged reports the
	 * difference on its next call.
	 */
	public void setItems(Vector items) {
		this.listBox.setItems(Util.vectorToStringArray(items));
	}

	public Button getAddButton() {
		return this.addButton;
	}

	public Button getRemoveButton() {
		return this.removeButton;

	}

	public Text getEntryField() {
		return this.newText;
	}

	public void removeAllItems() {
		this.listBox.removeAll();
	}

	/**
	 * Returns a new Vector built from the list box items, so changing it does not change the
	 * widget, unlike getList, which returns the internal registry.
	 */
	public Vector getItems() {
		return new Vector(Arrays.asList(listBox.getItems()));
	}

	/**
	 * Duplicates are allowed. Clearing the field fires a Modify event, which disables Add and
	 * restores the saved default button.
	 */
	protected void handleAdd() {
		listBox.add(newText.getText());
		newText.setText(""); //$NON-NLS-1$
		((Control) newText).setFocus();
	}

	/**
	 * Called from handleSelected when Browse is pressed; subclasses decide how the chosen value
	 * reaches the field or list.
	 */
	public abstract void handleBrowse();

}
