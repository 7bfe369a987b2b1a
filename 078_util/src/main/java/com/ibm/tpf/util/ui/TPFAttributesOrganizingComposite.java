package com.ibm.tpf.util.ui;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A checkbox list whose order can be rearranged with up and down buttons. Only a selected, checked
 * row can be moved.
 */
public class TPFAttributesOrganizingComposite
{
	private CheckboxTableViewer _checkboxTableViewer;
	private Button _moveUp;
	private Button _moveDown;
	private String[] _allOptions;
	private String[] _checkedOptions;
	private ISystemMessageLine _msgViewer;

	/**
	 * Constructor.
	 * 
	 * @param allOptions all of options listed, an option list of checkboxes on top of the dialog
	 * @param checkedOptioins checked options collection
	 * @param msgViewer used to indicate whether necessary information is entered or not on the prompt
	 */
	public TPFAttributesOrganizingComposite(String[] allOptions, String[] checkedOptioins, ISystemMessageLine msgViewer)
	{
		this._allOptions = allOptions;
		this._checkedOptions = checkedOptioins;
		this._msgViewer = msgViewer;
	}

	/**
	 * Creates the checkbox list and its move buttons.
	 * 
	 * @param parent the container
	 * @return the created composite
	 */
	public Control createControls(Composite parent)
	{
		Composite mainComp = new Composite(parent, SWT.NONE);
		mainComp.setLayout(new GridLayout(2, false));
		mainComp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL));

		_checkboxTableViewer = CheckboxTableViewer.newCheckList(mainComp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		_checkboxTableViewer.setContentProvider(new IStructuredContentProvider()
		{
			public Object[] getElements(Object inputElement)
			{
				// Any input other than a String array shows an empty list.
				if (inputElement instanceof String[])
					return (String[]) inputElement;
				return new Object[0];
			}

			public void dispose()
			{
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
			}
		});
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		_checkboxTableViewer.getTable().setLayoutData(gd);
		_checkboxTableViewer.setInput(_allOptions);
		// Checks can only be applied to elements the viewer already holds, so the input must be
		// set first.
		_checkboxTableViewer.setCheckedElements(_checkedOptions);
		_checkboxTableViewer.addCheckStateListener(new ICheckStateListener()
		{
			public void checkStateChanged(CheckStateChangedEvent event)
			{
				if (event.getSource() != _checkboxTableViewer)
					return;
				if (_msgViewer != null)
				{
					// The message line is refreshed on every check change, and a null result
					// clears it.
					_msgViewer.setErrorMessage(verify());
				}
				Object selection = getListSelection();
				// The move buttons follow the selected row, so a check change on any other row
				// leaves them as they are.
				if (selection == null || !selection.equals(event.getElement()))
				{
					return;
				}
				boolean status = event.getChecked();
				int index = _checkboxTableViewer.getTable().getSelectionIndex();
				// Unchecking always disables the button. Checking the first row leaves up
				// untouched, and checking the last row leaves down untouched, so neither is
				// enabled at an edge.
				if (index != 0 || !status)
					_moveUp.setEnabled(status);
				if (index != _allOptions.length - 1 || !status)
					_moveDown.setEnabled(status);
			}
		});
		_checkboxTableViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				if (event.getSource() != _checkboxTableViewer)
					return;
				Object selection = getListSelection();
				if (selection == null)
					return;
				boolean status = _checkboxTableViewer.getChecked(selection);
				int index = _checkboxTableViewer.getTable().getSelectionIndex();
				// For example, with 4 options and index 3 selected and checked, up is enabled and
				// down is disabled. An unchecked selection disables both buttons.
				if (index == 0 && status)
				{
					if (index == 0)
						_moveUp.setEnabled(false);
				}
				else
					_moveUp.setEnabled(status);
				if ((index == _allOptions.length - 1) && status)
				{
					if (index == _allOptions.length - 1)
						_moveDown.setEnabled(false);
				}
				else
					_moveDown.setEnabled(status);
			}
		});

		Composite compButtons = new Composite(mainComp, SWT.NONE);
		compButtons.setLayout(new GridLayout(1, true));
		// The offsets are -1 for up and +1 for down; moveItem adds the offset to the selected
		// index.
		_moveUp = createButton(compButtons, UIResource.CheckBoxDialog_buttonUp, UIResource.CheckBoxDialog_buttonTip,
				-1);
		_moveDown = createButton(compButtons, UIResource.CheckBoxDialog_buttonDown, UIResource.CheckBoxDialog_buttonTip,
				1);

		return mainComp;
	}

	/**
	 * Get the selection of lists.
	 * @return the first element of the selection
	 */
	private Object getListSelection()
	{
		if (_checkboxTableViewer.getSelection() != null
				&& _checkboxTableViewer.getSelection() instanceof StructuredSelection)
		{
			return ((StructuredSelection) _checkboxTableViewer.getSelection()).getFirstElement();
		}
		return null;
	}

	/**
	 * Moves the selected element upward or downward by one position.
	 */
	private void moveItem(int offset)
	{
		Object selection = getListSelection();
		if (selection == null)
		{
			return;
		}

		// The index is read before removal. For example, index 2 moved up is reinserted at
		// position 1.
		int index = _checkboxTableViewer.getTable().getSelectionIndex();
		_checkboxTableViewer.remove(selection);
		_checkboxTableViewer.insert(selection, index + offset);
		// The reinserted row is a new item and starts unchecked. Only checked rows can be moved,
		// so the check is restored.
		_checkboxTableViewer.setChecked(selection, true);
		_checkboxTableViewer.setSelection(new StructuredSelection(selection));
		// A move up from index 1 lands on the first row, and a move down from length - 2 lands on
		// the last row, so the button for that direction is disabled.
		if (offset == -1 && index == 1)
			_moveUp.setEnabled(false);
		if (offset == +1 && index == _allOptions.length - 2)
			_moveDown.setEnabled(false);
	}

	private class MoveButtonListener implements SelectionListener
	{
		private int _offset;
		private Button _button;

		private MoveButtonListener(Button button, int offset)
		{
			_button = button;
			_offset = offset;
		}

		/**
		 * A default selection is handled the same as a click.
		 */
		public void widgetDefaultSelected(SelectionEvent e)
		{
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e)
		{
			if (e.widget != _button)
				return;

			moveItem(_offset);
		}
	}

	/**
	 * Creates the button for moving list items.
	 * 
	 * @param comp the container
	 * @param name the name of the button
	 * @param tip the button tip
	 * @param offset offset value of moving (positive = down, negative = up)  
	 * @return Button object
	 */
	private Button createButton(Composite comp, String name, String tip, int offset)
	{
		Button button = new Button(comp, SWT.PUSH);
		button.setText(name);
		button.setToolTipText(tip);
		// Both buttons start disabled until a checked row is selected.
		button.setEnabled(false);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button.addSelectionListener(new MoveButtonListener(button, offset));
		return button;
	}

	/**
	 * Get checked items contents.
	 * 
	 * @return string array of checked contents
	 */
	public String[] getCheckedItems()
	{
		// The casts hold because the input is a String array. The result follows the current row
		// order, so it reflects any moves.
		Object[] items = this._checkboxTableViewer.getCheckedElements();
		String[] itemStrings = new String[items.length];
		for (int i = 0; i < items.length; i++)
		{
			itemStrings[i] = (String) items[i];
		}
		return itemStrings;
	}

	/**
	 * Just get error message.
	 * 
	 * @return string of error message. null means no error found.
	 */
	public String verify()
	{
		// Without a message line no validation is done, and verify always returns null.
		if (_msgViewer == null)
		{
			return null;
		}
		return isValidate();
	}

	/**
	 * Returns an error message when no option is checked, null otherwise.
	 */
	protected String isValidate()
	{
		// An empty checked set is reported as an error, so at least one option must stay checked.
		if (_checkboxTableViewer.getCheckedElements() != null
				&& _checkboxTableViewer.getCheckedElements().length != 0)
			return null;
		else
			return UIResource.CheckBoxDialog_errorMsgEmpty;
	}

}
