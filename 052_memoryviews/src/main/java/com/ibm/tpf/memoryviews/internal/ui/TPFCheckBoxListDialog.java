package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.ITPFOptionChangeHandler;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is used to show a check box dialog with a check box table viewer. 
 *
 */
public class TPFCheckBoxListDialog extends TitleAreaDialog {

	private TPFCheckBoxListComposite _checkListComp;
	private ITPFOptionChangeHandler _rendering;
	// All options are shown to the user after this class is called.
	private String[] _allOptions;
	
	// Some of the options are already checked. These are the checked options.
	private String[] _checkedOptions;
	
	

	/**
	 * selectedOptions are the options checked when the dialog opens. rendering receives the final
	 * checked list when OK is pressed.
	 */
	public TPFCheckBoxListDialog(Shell parentShell, ITPFOptionChangeHandler rendering, String[] allOptions, String[] selectedOptions) {
		super(parentShell);
		_rendering = rendering;
		_allOptions = allOptions;
		_checkedOptions = selectedOptions;
	}

	protected Control createDialogArea(Composite parent) {
		setTitle(MemoryViewsResource.CheckBoxDialog_Title);
		getShell().setText(MemoryViewsResource.CheckBoxDialog_DialogTitle);
		// Tips for the dialog.
		setMessage(MemoryViewsResource.CheckBoxDialog_Tip);

		// Initialize the TPFCheckBoxListComposite object.
		_checkListComp = new TPFCheckBoxListComposite(_allOptions, _checkedOptions, this);
		// A new composite is built each time the dialog area is created.
		return _checkListComp.createControls(parent);
	}
	/**
	 * Override the 'OK' button.
	 * Pass the checked items to the rendering.
	 */
	@Override
	protected void okPressed() {
		// The items are read before super.okPressed closes the dialog and disposes the table. The
		// handler is called after the dialog is closed.
		String[] checkedItems = _checkListComp.getCheckedItems();
		super.okPressed();
		_rendering.handleSelectedOptionChanges(checkedItems);
	}
	
	/**
	 * Enables or disables the OK button.
	 * @param enabled true to enable the OK button.
	 */
	protected void setOKEnabled(boolean enabled) {
		// Called by the composite's check listener, so OK is enabled only while at least one item
		// is checked.
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
	}
}
