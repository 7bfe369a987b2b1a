package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Composite for entering or displaying General macro file
 * items that are not instruction specific.
 */

public class GeneralComposite extends Composite
                              implements SelectionListener,
                                         ModifyListener {
	
	private Text _specialText;      // special characters
	private Button _registerOverride; // register override indicator
	private Text _registerEntry;    // text for register update
	private Button _addRegister;    // add register button
	private List _registerList;     // register list
	private Button _removeRegister; // remove register button
	private Text _attributes;       // attributes which can precede mnemonics
	private TitleAreaDialog _parentDialog; // parent dialog
	
	/**
	 * Constructor creates all user interface components used for general
	 * macro file items.
	 * 
	 * @param parent
	 *            the parent composite
	 * @param parentDialog
	 *            the parent dialog that contains this composite
	 */
	
	public GeneralComposite(Composite parent, TitleAreaDialog parentDialog) {
		super(parent, SWT.NONE);
		
		_parentDialog = parentDialog;
		
		setLayout(new GridLayout());
		setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite main = this;

		// special characters group
		
		Group specialGroup = CommonControls.createGroup(main, MacroFileResources.SPECIAL_CHARS, 1);
		CommonControls.createLabel(specialGroup, MacroFileResources.SPECIAL_CHARS_DESC);
		_specialText = CommonControls.createTextField(specialGroup, 1);
		Label specialNote = CommonControls.createLabel(specialGroup,
		   MacroFileResources.SPECIAL_CHARS_NOTE, 1, true);
		
		// attributes group
		
		Group attributesGroup = CommonControls.createGroup(main, MacroFileResources.ATTRIBUTES);
		CommonControls.createLabel(attributesGroup, MacroFileResources.ATTRIBUTES_DESC);
		_attributes = CommonControls.createTextField(attributesGroup, 1);
		_attributes.addModifyListener(this);
		Label attributeNote = CommonControls.createLabel(attributesGroup,
		       MacroFileResources.ATTRIBUTES_NOTE, 1, true);
		
		// registers group
		
		Group registerGroup = CommonControls.createGroup(main, MacroFileResources.REGISTER_MNEMONICS, 2);
		
		// add register override button
		
		_registerOverride = CommonControls.createCheckbox(registerGroup,
			MacroFileResources.OVERRIDE_DEF, 2);
		
		// add register entry field
		
		_registerEntry = CommonControls.createTextField(registerGroup, 1);
		_registerEntry.addModifyListener(this);
		
		_addRegister = CommonControls.createPushButton(registerGroup, MacroFileResources.ADD, true);
		_addRegister.addSelectionListener(this);
		
		_registerList = CommonControls.createListBox
		  (registerGroup, 1, true, true, false);
		_registerList.addSelectionListener(this);
		
		_removeRegister = CommonControls.createPushButton(registerGroup, MacroFileResources.REMOVE, true);
		_removeRegister.addSelectionListener(this);
		
		GridData gd = (GridData) _removeRegister.getLayoutData();
		gd.verticalAlignment = GridData.BEGINNING;
		
		Label registerNote = CommonControls.createLabel(registerGroup,
		   MacroFileResources.REGISTER_NOTE, 1, true);
		
		// ensure single line length of description does not exceed 600 pixels
		
		gd = (GridData) main.getLayoutData();
		// SWT.DEFAULT (-1) for both hints gives the natural width, where each note label sits on
		// one unwrapped line.
		int width = computeSize(SWT.DEFAULT, SWT.DEFAULT).x;										// get 'true' width
		// Caps the composite at 600 pixels. A natural width of 750 becomes 600, and a natural
		// width of 450 stays 450.
		gd.widthHint = Math.min(600, width);
		// The notes get explicit hints only when the cap actually shrank the width. Otherwise they
		// keep the layout data that CommonControls gave them.
		if (gd.widthHint != width) {                                           // if needed
			width = gd.widthHint;
		    gd = new GridData();                                               // then make labels a set height larger to acount for wrapping
		    // The height is measured at the capped width, so a note that wraps onto extra lines
		    // gets room for them.
		    gd.heightHint = specialNote.computeSize(width, SWT.DEFAULT).y;
		    gd.widthHint = width;
		    specialNote.setLayoutData(gd);
		     
		    gd = new GridData();
		    gd.heightHint = registerNote.computeSize(width, SWT.DEFAULT).y;
		    gd.widthHint = width;
		    registerNote.setLayoutData(gd);
		    
		    gd = new GridData();
		    gd.heightHint = attributeNote.computeSize(width, SWT.DEFAULT).y;
		    gd.widthHint = width;
		    attributeNote.setLayoutData(gd);
		    
		    // Applies the new hints before line 133 measures the composite again.
		    main.layout(true);
		}
		
		// The horizontal space the composite uses beyond the note width (margins, group borders).
		// It is fixed here and taken off the new width on every resize. For example, a measured
		// 640 against a width of 600 gives 40, and a resize to 800 then gives notes 760 wide.
		final int dif = main.computeSize(SWT.DEFAULT, SWT.DEFAULT).x - width;
		
		main.addControlListener(   
			new ControlListener() {
				public void controlMoved(ControlEvent arg0) {
					// not used
				}
	
				public void controlResized(ControlEvent arg0) {
					// Keeps the notes as wide as the composite minus the constant overhead, and
					// recomputes each height for the new wrapping.
					int newWidth = ((Composite)arg0.getSource()).getBounds().width - dif;
				    GridData gd = (GridData) specialNote.getLayoutData();
					gd.widthHint = newWidth;
					gd.heightHint = specialNote.computeSize(newWidth, SWT.DEFAULT).y;
	
				    gd = (GridData) registerNote.getLayoutData();
					gd.widthHint = newWidth;
	                gd.heightHint = registerNote.computeSize(newWidth, SWT.DEFAULT).y;
	                
	                gd = (GridData) attributeNote.getLayoutData();
	                gd.widthHint = newWidth;
	                gd.heightHint = attributeNote.computeSize(newWidth, SWT.DEFAULT).y;
	                
	                main.layout(true);
	                // The parent is laid out too, so note heights that grew or shrank move the
	                // surrounding controls.
	                main.getParent().layout(true);
	            }
			});
		
		// Sets the initial add/remove state before the user makes any input.
		enableFields();
	}

	/**
	 * Handles default selection the same way as a normal selection.
	 */

	public void widgetDefaultSelected(SelectionEvent arg0) {
		widgetSelected(arg0);
	}

	/**
	 * Handles selection events from the add and remove buttons.
	 */

	public void widgetSelected(SelectionEvent event) {
		
		if (event.widget == _addRegister) {                                // if new register
			String register = _registerEntry.getText().trim();
			// A duplicate is not added, and its text stays in the entry field. The field is
			// cleared only after a successful add.
			if (_registerList.indexOf(register) == -1) {                   // if not in list yet
				_registerList.add(register);
				_registerEntry.setText("");                                // reset text entry
			}
		} else if (event.widget == _removeRegister) {
			int index = _registerList.getSelectionIndex();
            // getSelectionIndex returns -1 when nothing is selected.
            if (index > -1) {
                _registerList.remove(index);
            }
		} 
		
		// A list change can alter both the duplicate check for the entry text and the selection,
		// so the button states are recomputed.
		enableFields();
	}
	
	/** 
	 * Enables or disables fields and button based on current field.
	 */
	
	private void enableFields() {
		// This only sets an error and never clears one. Clearing happens in validateFields, so a
		// stale error from another field also keeps Add disabled.
		validateRegisters();
		String register = _registerEntry.getText().trim();
		// Add needs non-blank trimmed text that is not already in the list, and no error showing
		// in the dialog.
		_addRegister.setEnabled(register.length() > 0 &&
				_registerList.indexOf(register) == -1 &&
				_parentDialog.getErrorMessage() == null);                // if non-blank
		_removeRegister.setEnabled(_registerList.getSelectionIndex() > -1);
	}
	
	/**
	 * Validates the register mnemonic.
	 */
	
	private void validateRegisters() {
		String register = _registerEntry.getText();
		// Letters and digits (Unicode-aware through Character) plus these six characters are
		// accepted. Only the first bad character is reported.
		String extraValidChars = "&@#$_.";                                 // other valid characters for register mnoemnics
		for (int i=0; i < register.length(); i++) {
			char c = register.charAt(i);
			if (Character.isLetter(c) || Character.isDigit(c) ||
			    extraValidChars.indexOf(c) != -1) {
				continue;
			} else {
				_parentDialog.setErrorMessage(NLS.bind(MacroFileResources.INVALID_REGISTER, c));
				return;
			}
		}
	}

	/**
	 * Processes key typed events.
	 */

	public void modifyText(ModifyEvent arg0) {
		// Validation runs first, so enableFields sees the error state for the current text.
		validateFields();
		enableFields();
	}
	
	/**
	 * Clears any previous error and validates the attribute and
	 * register entry fields.
	 */
	
	private void validateFields() {
		// Clears first so that an error the user has just corrected disappears. After that, an
		// attribute error takes precedence and register validation runs only when attributes pass.
		_parentDialog.setErrorMessage(null);                           // default to no error                         
		if (_parentDialog.getErrorMessage() == null) {                 // if no error, check attributes
			validateAttributes();
			if (_parentDialog.getErrorMessage() == null) {
				validateRegisters();
			}
		}
	}
	
	/**
	 * Validates the attributes.
	 */
	
	private void validateAttributes() {
		// Only letters are allowed. An empty field passes.
		String attributes = _attributes.getText();
		for (int i=0; i < attributes.length(); i++) {
			char c = attributes.charAt(i);
			if (Character.isLetter(c)) {
				continue;
			} else {
				_parentDialog.setErrorMessage(NLS.bind(MacroFileResources.INVALID_ATTRIBUTE, c));
				return;
			}
		}
	}
	
	/**
	 * Returns the general items specified by the user.
	 * 
	 * @return The general items specified by the user.
	 */
	
	public GeneralMacroFileItems getGeneralMacroItems() {
		// Special characters and attributes are trimmed. Register items were trimmed when they
		// were added.
		return new GeneralMacroFileItems(_specialText.getText().trim(),
				_attributes.getText().trim(),
				_registerOverride.getSelection(), _registerList.getItems());
	}
	
	/**
	 * Set the composite to display the specified items.
	 * 
	 * @param generalMacroItems
	 *        the items to be displayed.
	 */
	
	public void setGeneralMacroItems(GeneralMacroFileItems generalMacroItems) {
		if (_attributes != null) {
			_attributes.setText(generalMacroItems.getAttributes());
		}
		
		if (_specialText != null) {
			_specialText.setText(generalMacroItems.getSpecialCharacters());
		}
	
		if (_registerOverride != null) {
			_registerOverride.setSelection(generalMacroItems.getOverrideRegisters());
		}
		
		if (_registerList != null) {
			_registerList.setItems(generalMacroItems.getRegisterList());
		}
	}
	
	/**
	 * Reset the composite by clearing all fields and lists that contain
	 * user input.
	 */

	public void resetComposite() {
		_attributes.setText("");
		// The register entry text and the override checkbox's enabled state are not touched here.
		_registerList.setItems(new String[] {});
		_specialText.setText("");
		_registerOverride.setSelection(false);
	}
	
	/**
	 * Set the enabled state for this composite and all objects in it.
	 * 
	 * @param  enabled <code>true</code> to enable all items, <code>false</code> to disable.
	 */
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The remove button and list are not in this blanket enable. On enable, enableFields then
		// derives the add and remove states from the text, the selection and the dialog error.
		_addRegister.setEnabled(enabled);
		_attributes.setEnabled(enabled);
		_registerEntry.setEnabled(enabled);
		_registerOverride.setEnabled(enabled);
		_specialText.setEnabled(enabled);
		
		if (enabled) {
			enableFields();                  // enables/disables buttons based on the text in fields
		}
	}
}
