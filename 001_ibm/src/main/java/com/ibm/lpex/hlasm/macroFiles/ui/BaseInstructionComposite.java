/*
 * Builds the shared upper part of an instruction editor: name and description fields, a behaviour
 * combo with add, replace and remove entries, and a type area supplied by the
 * IInstructionConfiguration. Every name edit, behaviour change or new instruction list revalidates
 * the name and reports an error or a duplicate-name warning through the configuration.
 * setInstruction loads an instruction into the fields, and updateInstruction writes the trimmed
 * values and the behaviour index back. Registered behaviour-listener composites and the type area
 * are disabled whenever the last combo entry is selected.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class BaseInstructionComposite extends Composite implements
		ModifyListener, SelectionListener {

	private Text _name;

	private Text _desc;

	private Combo _behaviour;

	private IInstructionConfiguration _configuration;

	private IInstruction _instruction;

	private List<IInstruction> _existingInstructions;

	/**
	 * Composites whose enabled state follows the behaviour combo; filled by addBehaviourListener
	 * and walked by widgetSelected.
	 */
	private List<Composite> _behaviourListenerList;

	public BaseInstructionComposite(Composite parent, IInstructionConfiguration configuration) {
		super(parent, SWT.NONE);
	    setLayout(new GridLayout());
	    setLayoutData(new GridData(GridData.FILL_BOTH));

	    _configuration = configuration;

		Composite main = CommonControls.createComposite(this, 2);
		GridData gd = (GridData) main.getLayoutData();
		gd.grabExcessVerticalSpace = true;

		GridLayout layout = (GridLayout) main.getLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		CommonControls.createLabel(main, MacroFileResources.NAME);
		_name = CommonControls.createTextField(main, 1);
		_name.addModifyListener(this);

		CommonControls.createLabel(main, MacroFileResources.DESCRIPTION);
	    _desc = CommonControls.createTextField(main, 1);

	    CommonControls.createLabel(main, MacroFileResources.BEHAVIOR);
		_behaviour = CommonControls.createCombo(main, true);
	    populateBehaviourCombo(_behaviour);
	    _behaviour.select(0);
	    // Created before the selection listener is added because widgetSelected iterates it; the
	    // programmatic select(0) above raises no selection event.
	    _behaviourListenerList = new ArrayList<Composite>();
		_behaviour.addSelectionListener(this);

		configuration.createTypeArea(main);

		// With the name field still empty, this first run reports the specify-name error.
		validateComposite();
	}

	private void initInstruction() {
		if (_instruction != null) {
			// setText raises a modify event on _name, so loading an instruction revalidates it
			// through modifyText; a null description leaves the field's previous text.
			_name.setText(_instruction.getName());
			if (_instruction.getDescription() != null) {
				_desc.setText(_instruction.getDescription());
			}
			_behaviour.select(_instruction.getBehaviour());
		}
	}

	private void validateComposite() {
		// Checks run in order and the first failure wins: empty trimmed name, an inner space, a
		// character outside the allowed set, then an existing name, which is only a warning.
		_configuration.setMessage(null);
		_configuration.setErrorMessage(null);

		String name = _name.getText().trim();

		if (name.length() == 0) {
			_configuration.setErrorMessage(MacroFileResources.SPECIFY_NAME);
		} else if (name.indexOf(' ') > -1) {
			_configuration.setErrorMessage(MacroFileResources.NAME_SPACES);
		} else if (validateName()) {
			_configuration.setErrorMessage(MacroFileResources.INVALID_CHAR);
		} else if (checkName(name)) {
			_configuration.setMessage(NLS
					.bind(MacroFileResources.NAME_EXISTS, name),
					IMessageProvider.WARNING);
		} else {
			_configuration.setErrorMessage(null);
		}
	}

	/**
	 * Returns true on the first character that is neither letter, digit nor one of &@#$_., so
	 * "A-B" gives true at the hyphen and "$X1" gives false.
	 */
	private boolean validateName() {
		String name = _name.getText();
		String extraValidChars = "&@#$_."; //$NON-NLS-1$
		for (int i = 0; i < name.length(); ++i) {
	        char c = name.charAt(i);
	        if (!Character.isDigit(c) && !Character.isLetter(c)) {
	        	if (extraValidChars.indexOf(c) > -1) {
	        		continue;
	        	}
	        	return true;
	        }
		}
		return false;
	}

	/**
	 * Exact, case-sensitive match against each existing name; with no list set nothing counts as a
	 * duplicate.
	 */
	private boolean checkName(String name) {
		if (_existingInstructions != null) {
			for (IInstruction instruction : _existingInstructions) {
				if (instruction.getName().equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	private void populateBehaviourCombo(Combo behaviour) {
		behaviour.add(MacroFileResources.ADD_DEF);
		behaviour.add(MacroFileResources.REPLACE_DEF);
		behaviour.add(MacroFileResources.REMOVE_DEF);
	}

	/** (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		validateComposite();
	}

	public void setInstructionList(List<IInstruction> instructions) {
		_existingInstructions = instructions;
		validateComposite();
	}

	/**
	 * A null argument falls back to the instruction given to setInstruction; if both are null
	 * nothing is written. Behaviour is stored as the combo index: 0 add, 1 replace, 2 remove.
	 */
	public void updateInstruction(IInstruction instruction) {
		if (instruction == null) {
			instruction = _instruction;
		}
		if (instruction != null) {
			instruction.setName(_name.getText().trim());
			instruction.setDescription(_desc.getText().trim());
			instruction.setBehaviour(_behaviour.getSelectionIndex());
		}
	}

	public void setInstruction(IInstruction instruction) {
		_instruction = instruction;
		initInstruction();
	}

	public void addBehaviourListener(Composite composite) {
		_behaviourListenerList.add(composite);
		// Applies the current combo state at once, so a composite added while the remove entry is
		// selected starts disabled.
		boolean enabled = _behaviour.getSelectionIndex() != _behaviour
			.getItemCount() - 1;
		for (Composite comp : _behaviourListenerList) {
			comp.setEnabled(enabled);
		}
		_configuration.setTypeAreaEnabled(enabled);
	}

	/** (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
		widgetSelected(event);
	}

	/** (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent event) {
		// With three entries the last index is 2, so only the remove entry gives false.
		boolean enabled = _behaviour.getSelectionIndex() != _behaviour
			.getItemCount() - 1;
		for (Composite comp : _behaviourListenerList) {
			comp.setEnabled(enabled);
		}
		_configuration.setTypeAreaEnabled(enabled);
    	validateComposite();
	}

	public boolean isDeleteSelected() {
		if (_behaviour.getSelectionIndex() != _behaviour.getItemCount() - 1) {
			return true;
		}
		return false;
	}

}
