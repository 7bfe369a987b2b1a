/*
 * Lets the user edit the list of input names for one loadset. The constructor copies the inputs of
 * the given LoadsetInputsObject into a private Vector. createDialogArea then builds a list box
 * with Add and Remove buttons and calls init to show that Vector. The Add and Remove handlers
 * change the list box and the Vector together, so both always hold the same names. Callers read
 * the edited names through getInputs.
 */
package com.ibm.tpf.core.ui;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.LoadsetInputsObject;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Dialog for editing the list of inputs of a loadset.
 */
public class LoadsetInputDialog extends Dialog implements Listener {

	private IBuildTargetContainer container;
	private Vector inputs;
	private String lsetName;

	// widgets
	private List list;
	private Button addButton;
	private Button removeButton;

	/**
	 * A null inputObj starts the dialog with an empty list. Otherwise the names are copied into a
	 * new Vector, so adding or removing names here never changes inputObj's own collection.
	 */
	public LoadsetInputDialog(IBuildTargetContainer container, String lsetName, LoadsetInputsObject inputObj, Shell parentShell) {
		super(parentShell);
		this.container = container;
		this.lsetName = lsetName;
		inputs = new Vector();
		if (inputObj != null) {
			inputs.addAll(inputObj.getInputs());
		}
	}

	public void handleEvent(Event e) {
		switch (e.type) {
		// The buttons are wired to Selection, as is the list box, so keyboard activation of a
		// button is handled too.
		case SWT.MouseUp:
			if (e.widget == addButton) {
				handleAddInput();
			} else if (e.widget == removeButton) {
				handleRemoveInput();
			}
			break;
		// A selection in the list box only re-enables both buttons. Remove then acts on whatever
		// indices are selected at the time it is pressed.
		case SWT.Selection:
			if (e.widget == addButton) {
				handleAddInput();
			} else if (e.widget == removeButton) {
				handleRemoveInput();
			} else if (e.widget == list) {
				addButton.setEnabled(true);
				removeButton.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		// Title
		String titleStr = ExtendedString.substituteOneVariable(TPFCoreAccessor.getString("LoadsetInputDialog.Title"), this.lsetName);
		((Decorations) getShell()).setText(titleStr);

		// main container group
		Group listGroup = CommonControls.createGroup(dialogArea, TPFCoreAccessor.getString("LoadsetInputDialog.Inputs"), 2);

		// list box
		list = CommonControls.createListBox(listGroup, 1);
		// The cast assumes CommonControls.createListBox gave the list GridData layout data. The
		// height hint sizes the box to ten rows; with 15-pixel items, for example, it is 150
		// pixels tall.
		GridData gd = (GridData) list.getLayoutData();
		gd.heightHint = list.getItemHeight() * 10;
		gd.widthHint = 200;
		list.addListener(SWT.Selection, this);

		// buttons
		Composite buttonContainer = CommonControls.createComposite(listGroup, 1);
		addButton = new Button(buttonContainer, SWT.PUSH);
		addButton.setText(TPFCoreAccessor.getString("LoadsetInputDialog.Add"));
		addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addButton.addListener(SWT.Selection, this);

		removeButton = new Button(buttonContainer, SWT.PUSH);
		removeButton.setText(TPFCoreAccessor.getString("LoadsetInputDialog.Remove"));
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		removeButton.addListener(SWT.Selection, this);

		WorkbenchHelp.setHelp(dialogArea, Resources.getHelpResourceString("loadsetinput"));
		// init must run after the list and both buttons exist, because it fills the list and sets
		// the enabled state of both buttons.
		init();
		return dialogArea;
	}

	/**
	 * Initialize what is shown
	 */
	private void init() {
		// add the inputs
		for (int i = 0; i < inputs.size(); i++) {
			String input = (String) inputs.elementAt(i);
			list.add(input);
		}

		// The first item is selected so that Remove has a target. An empty list leaves Remove
		// disabled, because there is nothing to remove.
		if (list.getItemCount() > 0) {
			list.select(0);
			addButton.setEnabled(true);
			removeButton.setEnabled(true);
		} else {
			addButton.setEnabled(true);
			removeButton.setEnabled(false);
		}
	}

	/**
	 * Opens the add input dialog and adds the chosen inputs to the list.
	 */
	private void handleAddInput() {

		AddInputDialog dialog = new AddInputDialog(container, addButton.getShell(), 0);
		dialog.open();

		// The buffer is read after open returns. Each name is appended to both the list box and
		// the Vector in the same order, and repeated names are not filtered out.
		Vector buffer = dialog.getBuffer();
		for (int i = 0; i < buffer.size(); i++) {
			String input = (String) buffer.elementAt(i);
			list.add(input);
			inputs.addElement(input);
		}

		if (list.getItemCount() > 0) {
			removeButton.setEnabled(true);
			addButton.setEnabled(true);
		}
	}

	/**
	 * Removes the selected inputs from the list.
	 */
	private void handleRemoveInput() {
		int[] selections = list.getSelectionIndices();

		// remove all selected inputs
		for (int i = 0; i < selections.length; i++) {
			// The item text is read before list.remove runs, because removal shifts the indices.
			// Vector.remove(Object) drops the first equal entry, so the Vector is matched by name,
			// not by position.
			String input = list.getItem(selections[i]);
			inputs.remove(input);
		}
		list.remove(selections);

		if (list.getItemCount() > 0) {
			list.select(0);
			addButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
	}

	/**
	 * Gets the inputs
	 * 
	 * @return inputs
	 */
	public Vector getInputs() {
		// Returns the dialog's own Vector, not a copy.
		return inputs;
	}
}
