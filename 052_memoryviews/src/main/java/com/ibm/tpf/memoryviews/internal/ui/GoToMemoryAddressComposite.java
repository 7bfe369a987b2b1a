package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.actions.GoToMemoryAddressAction;

import java.math.BigInteger;

import org.eclipse.debug.internal.ui.DebugUIMessages;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.internal.ui.views.memory.renderings.GoToAddressComposite;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * The GoToAddress pane that shows at the bottom of MemoryView when user clicks on
 * "Go To Address" button in Rendering View PANE.
 */
public class GoToMemoryAddressComposite extends GoToAddressComposite {

	// the corresponding action
	private GoToMemoryAddressAction goToAddressAction;

	// the composite this GoToAddressComposite is created under
	private SashForm parent;

	// the start address of current memory block
	private BigInteger startAddr;

	// the address initially selected in the table
	private BigInteger selectedAddr;

	// Constructor
	public GoToMemoryAddressComposite(SashForm parent,
			GoToMemoryAddressAction goToAddressAction) {
		// The widgets are built first, then wired; the pane starts hidden, so only the sash form's
		// first child shows until showGoToAddressComposite is called.
		super();
		this.goToAddressAction = goToAddressAction;
		this.parent = parent;
		createControl(parent);
		addListeners();
		hideGotoAddressComposite();
	}

	// adding listeners for the widgets
	private void addListeners() {
		// adding listener for 'Go' button
		Button button = getButton(0);
		// Buttons are looked up by index, 0 for Go and 1 for Cancel; a missing button simply gets
		// no listener.
		if (button != null)
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					doGoToAddress();
				}
			});

		// listener for 'Cancel' button
		button = getButton(1);
		if (button != null)
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					hideGotoAddressComposite();
				}
			});

		// adding listener for expression field
		Text textField = getExpressionWidget();
		if (textField == null)
			return;
		textField.addSelectionListener(new SelectionAdapter() {
			// Enter in the field runs the same go-to as the Go button.
			public void widgetDefaultSelected(SelectionEvent e) {
				doGoToAddress();
			}
		});
		textField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.ESC) {
					hideGotoAddressComposite();
				}
				super.keyPressed(e);
			}

		});
	}

	// method that shows this composite and sets focus to it; if it is already
	// shown for the same selected address, it is hidden instead
	public void showGoToAddressComposite(BigInteger startAddr, BigInteger selectedAddr) {
		// The pane acts as a toggle. While it is visible (nothing maximized), a repeat request for
		// the same selected address hides it. When hidden it is always shown again.
		if (parent.getMaximizedControl() == null
				&& selectedAddr != null
				&& selectedAddr.equals(this.selectedAddr)) {
			hideGotoAddressComposite();
			return;
		}
		// save the addresses
		this.startAddr = startAddr;
		this.selectedAddr = selectedAddr;

		// set the initial text in the expression field
		String selectedStr = selectedAddr.toString(16).toUpperCase();
		Text textField = getExpressionWidget();
		textField.setText(selectedStr);
		// Selecting all the text lets the first keystroke replace the prefilled address.
		textField.setSelection(0, textField.getCharCount());

		// resize the GoToAddressComposite
		double height = getHeight();
		double canvasHeight = parent.getParent().getClientArea().height;

		double tableHeight = canvasHeight - height;

		// For example, a 400-pixel canvas with a 40-pixel pane gives weights 90 and 10. The int
		// casts truncate, so the sum can be below 100.
		double tableWeight = tableHeight / canvasHeight * 100.0;
		double textWeight = height / canvasHeight * 100.0;

		parent.setWeights(new int[] { (int) tableWeight, (int) textWeight });

		// show this GoToAddressComposite
		parent.setMaximizedControl(null);

		// set focus to expression text
		getExpressionWidget().setFocus();
	}

	// method to hide this composite
	private void hideGotoAddressComposite() {
		Control[] controls = parent.getChildren();
		if (controls == null || controls.length < 1)
			return;
		// Maximizing the first child, the table, hides this pane. With no children nothing
		// happens.
		parent.setMaximizedControl(controls[0]);
		controls[0].setFocus();
	}

	private void doGoToAddress() {

		try {
			// The pane is hidden only after a successful go-to, so after an invalid entry it stays
			// open for correction.
			BigInteger address = getGoToAddress(startAddr, selectedAddr);
			// try to go to this address
			goToAddressAction.doGoToAddress(address);
			hideGotoAddressComposite();

		} catch (NumberFormatException e) {
			MemoryViewUtil.openError(
					DebugUIMessages.GoToAddressAction_Go_to_address_failed,
					DebugUIMessages.GoToAddressAction_Address_is_invalid, e);
			e.printStackTrace();
		}
	}

}
