/*
 * Lets the user edit a custom memory monitor's attributes in a title-area dialog. The editable
 * attributes are the module, object and macro names, a memory map file, and one of three exclusive
 * address sources: RID, ECB field, or offset with a dereference flag and a 4- or 8-byte address
 * mode. createDialogArea builds the widgets, and createContents then runs init, which loads the
 * incoming map into them and looks up a memory-map rendering for checking ECB field names. One
 * shared listener revalidates after each change and enables or disables OK. okPressed builds a new
 * map, records whether it differs from the old one, and stores it for getAttributes and
 * isAttributesChanged.
 */
package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewUtil;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryNonUIRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class TPFCustomMemoryMonitorEditDialog extends TitleAreaDialog {
	private Text _textModuleName;
	private Text _textObjectName;
	private Text _textMacroName;
	private Text _textMapFile;

	private Button _buttonRID, _buttonECBField, _buttonOffset;

	private Text _textRID, _textECBField, _textOffset;

	private Button _addrMode4, _addrMode8;

	private Button _dereferenceECB, _dereferenceOffset;

	/**
	 * Set only in okPressed, so it stays false when the dialog is cancelled.
	 */
	private boolean _isAttributesChanged = false;
	/**
	 * Holds the constructor's map until OK is pressed, then the newly built map; keys read or
	 * written are ModuleName, ObjectName, MacroName, MemoryMap, RID, ECBField, Offset, AddrMode
	 * and Dereference.
	 */
	private Map<String, String> _attributes = new HashMap<String, String>();
	/**
	 * Stays null when there is no current debug context, and then validateECBField accepts any
	 * non-blank name.
	 */
	private TPFMemoryNonUIRendering _rendering = null;

	/**
	 * Map file type passed to getMemoryMapRendering in createECBFieldValidator.
	 */
	private final int TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF = 7;
	/**
	 * A program name may be exactly this character or end with it; see validateTextField.
	 */
	private final String WILDCARD = "*"; //$NON-NLS-1$

    /**
	 * @param parentShell the parent shell instance
	 */
	public TPFCustomMemoryMonitorEditDialog(Shell parentShell, Map<String, String> attributes) {
		super(parentShell);
		// okPressed assigns a new map to this field instead of writing into this one.
		_attributes = attributes;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		parent.getShell().setText(TPFCustomViewResource.label_TPFCustomViewPane_CustomConfig);
        setTitle(TPFCustomViewResource.actionTip_editMonitor);
        setMessage(TPFCustomViewResource.dialog_changeMonitor_message);
        createControls(parent);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.memoryviews.contextHelp_DialogMonitorEdit"); //$NON-NLS-1$
        return parent;
	}

	private void createControls(Composite parent) {
		// One listener is shared by the text fields, radio buttons and check boxes; address-source
		// events first switch which controls are enabled and then validate.
		Listener validator = new Listener() {
			public void handleEvent(Event event) {
				if (event.widget == _buttonRID || event.widget == _textRID) {
					setRIDButtons();
					validatInput();
				} else if (event.widget == _buttonECBField || event.widget == _textECBField) {
					setECBFieldButtons();
					validatInput();
				} else if (event.widget == _buttonOffset || event.widget == _textOffset || event.widget == _addrMode4 || event.widget == _addrMode8) {
					setOffsetButtons();
					validatInput();
				} else if (event.widget == _dereferenceECB) {
					boolean status = _dereferenceECB.getSelection();
					_dereferenceOffset.setSelection(status);
				} else if (event.widget == _dereferenceOffset) {
					// The address modes are enabled only while the offset is dereferenced, and
					// revalidation follows because the offset limit depends on this flag.
					boolean status = _dereferenceOffset.getSelection();
					_addrMode4.setEnabled(status);
					_addrMode8.setEnabled(status);
					_dereferenceECB.setSelection(status);
					validatInput();
				}
				else if (event.widget == _textMacroName || event.widget == _textModuleName || event.widget == _textObjectName) {
					validatInput();
				}
			}
			// Program names are checked first and their message wins; only the selected address
			// source is checked after that.
			private void validatInput() {
				String msg = validateProgramName();
				if (msg != null) {
					setInvalid(msg);
					return;
				}							
				if (_buttonRID.getSelection()) {
					msg = validateRID();
				} else if (_buttonECBField.getSelection()) {
					msg = validateECBField();
				} else if (_buttonOffset.getSelection()) {
					msg = validateOffset();
				}
				if (msg == null) {
					setValid();
				} else {
					setInvalid(msg);
				}
			}
			private String validateRID() {
				// isValidHexString returns null for valid text, otherwise a message that is
				// wrapped into the RID error.
				String msg = TPFMemoryViewsUtil.isValidHexString(_textRID.getText());
				if (msg != null) {
					msg = NLS.bind(TPFCustomViewResource.errorMsg_InvalidRID, msg);
				}
				return msg;
			}

			private String validateECBField() {
				// Blank text is rejected; without a rendering any other text passes; otherwise the
				// field is looked up as typed, then upper-cased, so "abc" also matches a field
				// "ABC".
				String textECB = _textECBField.getText().trim();
				if (textECB.length() == 0) {
					return TPFCustomViewResource.errorMsg_InvalidECBField;
				} else if (_rendering == null) {
                    return null;
                }
				try {
					MemoryMap memoryChild = TPFCustomViewUtil.getMemoryChild(_rendering.getRootElement(), textECB);
					if (memoryChild != null) {
						return null;
					}
					memoryChild = TPFCustomViewUtil.getMemoryChild(_rendering.getRootElement(), textECB.toUpperCase());
					if (memoryChild != null) {
						return null;
					}
				} catch (DebugException e) {
					// treated as an unknown field
				}
				return TPFCustomViewResource.errorMsg_InvalidECBField;
			}

			private String validateOffset() {
				// Unparsable hex gives null and is rejected. The limit is 12288 minus the address
				// length when dereferenced: with 8-byte mode 0x2FF8 (12280) fails and 0x2FF7
				// passes; without dereference 0x2FFF (12287) is the highest accepted.
				Long num = TPFMemoryViewsUtil.getHexNumber(_textOffset.getText());
				if (num == null) {
					return TPFCustomViewResource.errorMsg_InvalidOffset;
				}
				int addressLength = (_addrMode4.getSelection()) ? 4 : 8;
				// An offset that is not dereferenced needs no room for an address after it, so its
				// length counts as zero.
				addressLength = (_dereferenceOffset.getSelection()) ? addressLength : 0;
				if ((num < 0) || (num >= 12288 - addressLength)) {
					return TPFCustomViewResource.errorMsg_InvalidOffset;
				}
				return null;
			}

			private String validateProgramName() {
				// Stops at the first failing field and returns its message.
				String msg = validateTextField(_textModuleName);
				if (msg == null) {
					msg = validateTextField(_textObjectName);
					if (msg == null) {
						msg = validateTextField(_textMacroName);						
					}
				}
				return msg;
			}
	
			private String validateTextField(Text textField) {
				String text = textField.getText();
				// Empty text, a lone "*", or text without "*" pass; otherwise the first "*" must
				// be the last character and not the first: "AB*" passes, "*AB", "A*B" and "A**"
				// fail.
				if (text != null && text.length() != 0) {
					if (text.equals(WILDCARD) || text.indexOf(WILDCARD) == -1) {
						return null;
					}
					int index = text.indexOf(WILDCARD);
					if (index == 0 || index != text.length() - 1) {
						return TPFCustomViewResource.errorMsgSWildCardIsNotAtEnd;
					}	
				}
				return null;
			}

            // Disables OK and shows the message in the title area; setValid reverses both.
            protected void setInvalid(String msg) {
				getButton(IDialogConstants.OK_ID).setEnabled(false);
				setErrorMessage(msg);
			}

			private void setValid() {
				getButton(IDialogConstants.OK_ID).setEnabled(true);
				setErrorMessage(null);
			}
		};

		// Program group
		Composite composite = SystemWidgetHelpers.createGroupComposite(parent, 6, TPFCustomViewResource.label_TPFCustomViewEdit_ProgramGroup);

		_textModuleName = SystemWidgetHelpers.createLabeledTextField(composite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_Module, TPFCustomViewResource.label_TPFCustomViewEdit_ProgramNameTip);
		_textObjectName = SystemWidgetHelpers.createLabeledTextField(composite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_Object, TPFCustomViewResource.label_TPFCustomViewEdit_ObjectNameTip);
		_textMacroName = SystemWidgetHelpers.createLabeledTextField(composite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_Macro, TPFCustomViewResource.label_TPFCustomViewEdit_MacroNameTip);
		
		// Memory Map File
		composite = SystemWidgetHelpers.createComposite(parent, 2);
		SystemWidgetHelpers.createLabel(composite, TPFCustomViewResource.label_TPFCustomViewEdit_MemoryMap);
		_textMapFile = SystemWidgetHelpers.createTextField(composite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_MemoryMapTip);
		//Address
		Composite mainComposite = SystemWidgetHelpers.createGroupComposite(parent, 3, TPFCustomViewResource.label_TPFCustomViewGroup_Address);
		_buttonRID = SystemWidgetHelpers.createRadioButton(mainComposite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_RID, TPFCustomViewResource.label_TPFCustomViewEdit_RIDFieldTip);
		_textRID = SystemWidgetHelpers.createTextField(mainComposite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_RIDFieldTip);
		SystemWidgetHelpers.createLabel(mainComposite, "   "); //$NON-NLS-1$ 
		_buttonECBField = SystemWidgetHelpers.createRadioButton(mainComposite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_ECBField, TPFCustomViewResource.label_TPFCustomViewEdit_ECBFieldTip);
		_textECBField = SystemWidgetHelpers.createTextField(mainComposite, validator);
		_dereferenceECB = SystemWidgetHelpers.createCheckBox(mainComposite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_Dereference, TPFCustomViewResource.label_TPFCustomViewEdit_DereferenceTip);
		// Dereference starts checked for both boxes and the 4-byte mode starts selected; init
		// overwrites these from the attributes.
		_dereferenceECB.setSelection(true);
		_buttonOffset = SystemWidgetHelpers.createRadioButton(mainComposite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_Offset, TPFCustomViewResource.label_TPFCustomViewEdit_OffsetTip);
		Composite comp1 = SystemWidgetHelpers.createComposite(mainComposite,3);
		((GridData) comp1.getLayoutData()).horizontalSpan = 2;
		((GridLayout) comp1.getLayout()).marginWidth = 0;
		_textOffset = SystemWidgetHelpers.createTextField(comp1, validator);
		SystemWidgetHelpers.createLabel(comp1, "  "); //$NON-NLS-1$ 
		_dereferenceOffset = SystemWidgetHelpers.createCheckBox(comp1, validator, TPFCustomViewResource.label_TPFCustomViewEdit_Dereference, TPFCustomViewResource.label_TPFCustomViewEdit_DereferenceTip);
		_dereferenceOffset.setSelection(true);
		composite = SystemWidgetHelpers.createComposite(comp1, 4);
		SystemWidgetHelpers.createLabel(composite, TPFCustomViewResource.label_TPFCustomViewEdit_AddrMode);
		SystemWidgetHelpers.createLabel(composite, "   "); //$NON-NLS-1$
		_addrMode4 = SystemWidgetHelpers.createRadioButton(composite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_AddressMode4, TPFCustomViewResource.label_TPFCustomViewEdit_AddressMode4_Tip);
		_addrMode4.setSelection(true);
		_addrMode8 = SystemWidgetHelpers.createRadioButton(composite, validator, TPFCustomViewResource.label_TPFCustomViewEdit_AddressMode8, TPFCustomViewResource.label_TPFCustomViewEdit_AddressMode8_Tip);

		
		
		// Starts with RID selected so exactly one address source is active before init runs.
		setRIDButtons();
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// init runs after super.createContents so the button bar exists and init can disable OK.
		init();
		return control;
	}

	private void init() {
		String addrMode = _attributes.get("AddrMode"); //$NON-NLS-1$
		// Only the value 8 selects 8-byte mode; a missing value or any other number gives 4, and
		// non-numeric text makes Integer.parseInt throw.
		if (addrMode != null && Integer.parseInt(addrMode) == 8) {
			_addrMode8.setSelection(true);
			_addrMode4.setSelection(false);
		} else {
			_addrMode8.setSelection(false);
			_addrMode4.setSelection(true);
		}

		String dereference = _attributes.get("Dereference"); //$NON-NLS-1$
		// A missing Dereference counts as true; the offset box copies the ECB box.
		_dereferenceECB.setSelection(dereference == null || Boolean.parseBoolean(dereference));
		_dereferenceOffset.setSelection(_dereferenceECB.getSelection());

		createECBFieldValidator();
        
		setAttribute(_textModuleName, "ModuleName", _attributes); //$NON-NLS-1$
		setAttribute(_textObjectName, "ObjectName", _attributes); //$NON-NLS-1$
		setAttribute(_textMacroName, "MacroName", _attributes); //$NON-NLS-1$

		setAttribute(_textMapFile, "MemoryMap", _attributes); //$NON-NLS-1$
		String fieldECB = _attributes.get("ECBField"); //$NON-NLS-1$
		String fieldRID = _attributes.get("RID"); //$NON-NLS-1$
		String fieldOffset = _attributes.get("Offset"); //$NON-NLS-1$
		
		// Checked in the order RID, ECB field, offset: the first non-empty one picks the radio and
		// fills its field; if all are empty, RID stays selected.
		if (fieldRID != null && fieldRID.length() > 0) {
			setRIDButtons();
			setAttribute(_textRID, "RID", _attributes); //$NON-NLS-1$
		}
		else if (fieldECB != null && fieldECB.length() > 0) {
			setECBFieldButtons();
			setAttribute(_textECBField, "ECBField", _attributes); //$NON-NLS-1$
        }
		else if (fieldOffset != null && fieldOffset.length() > 0) {
			setOffsetButtons();
			setAttribute(_textOffset, "Offset", _attributes); //$NON-NLS-1$
		}
		
		// No saved RID and RID still selected means an empty RID field, so OK starts disabled; the
		// null check covers a dialog without an OK button.
		if (fieldRID == null && _buttonRID.getSelection() && getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}

	}

	/**
	 * Radio state is set in code: each set*Buttons method selects one source and deselects and
	 * disables the other two.
	 */
	private void setRIDButtons() {
		enableRID(true);
		enableECB(false);
		enableOffset(false);
	}

	private void enableRID(boolean status) {
		_buttonRID.setSelection(status);
		_textRID.setEnabled(status);
	}
	private void enableECB(boolean status) {
        _buttonECBField.setSelection(status);
		_dereferenceECB.setEnabled(status);
		_textECBField.setEnabled(status);
	}
	private void enableOffset(boolean status) {
		_buttonOffset.setSelection(status);
		_textOffset.setEnabled(status);
		// The address modes are enabled only while the offset source is active and dereferenced.
		_addrMode4.setEnabled(_dereferenceOffset.getSelection() && status);
		_addrMode8.setEnabled(_dereferenceOffset.getSelection() && status);
		_dereferenceOffset.setEnabled(status);
	}

	private void setOffsetButtons() {
		enableRID(false);
		enableECB(false);
		enableOffset(true);		
	}

	private void setECBFieldButtons() {
		enableRID(false);
		enableECB(true);
		enableOffset(false);
	}

	protected void okPressed() {
		// Empty fields are left out. Only the selected address source is stored, AddrMode only for
		// an offset, and Dereference always, taken from the ECB box.
		Map<String, String> attributes = new HashMap<String, String>();
		addAttribute(_textModuleName, "ModuleName", attributes); //$NON-NLS-1$
		addAttribute(_textObjectName, "ObjectName", attributes); //$NON-NLS-1$
		addAttribute(_textMacroName, "MacroName", attributes); //$NON-NLS-1$
		addAttribute(_textMapFile, "MemoryMap", attributes); //$NON-NLS-1$

		if (_buttonRID.getSelection()) {
		    addAttribute(_textRID, "RID", attributes); //$NON-NLS-1$
		} else if (_buttonECBField.getSelection()) {
            addAttribute(_textECBField, "ECBField", attributes); //$NON-NLS-1$
		} else {
            addAttribute(_textOffset, "Offset", attributes); //$NON-NLS-1$
            if (_addrMode8.getSelection()) {
                attributes.put("AddrMode", String.valueOf(8)); //$NON-NLS-1$
			} else {
				attributes.put("AddrMode", String.valueOf(4)); //$NON-NLS-1$
			}
        }

		attributes.put("Dereference", String.valueOf(_dereferenceECB.getSelection())); //$NON-NLS-1$
		// Map equality compares all entries: a map {RID=1A, Dereference=true} reopened and
		// confirmed without edits gives false.
		_isAttributesChanged = !_attributes.equals(attributes);
		_attributes = attributes;
		super.okPressed();
	}

	private void addAttribute(Text textField, String attributeID, Map<String, String> attributes) {
		String text = textField.getText();
		// Skipping empty text leaves the key absent, which init treats as unset.
		if (text.length() > 0) {
			attributes.put(attributeID, text);
		}
	}
	private void setAttribute(Text textField, String attributeID, Map<String, String> attributes) {
		String text = attributes.get(attributeID);
		// An absent key leaves the field's current text unchanged.
		if (text != null) {
			textField.setText(text);
		}
	}

	public boolean isAttributesChanged() {
		return _isAttributesChanged;
	}

	public Map<String, String> getAttributes() {
		return _attributes;
	}

	private void createECBFieldValidator() {
        IDebugElement context = TPFMemoryViewsUtil.getCurrentDebugContext();
        // With no debug context _rendering stays null and ECB names are not looked up.
        if (context == null) {
    		return;
        }
        //create a memory rendering to get a MemoryBlock and get memory map from 
        //MemoryBlock
        int mapFileIDzTPF = TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF; 
        
        _rendering = TPFCustomViewUtil.getMemoryMapRendering(context, mapFileIDzTPF , null);
	}
}
