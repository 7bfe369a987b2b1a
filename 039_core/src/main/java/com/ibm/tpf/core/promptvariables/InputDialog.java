/*
 * A dialog that builds a prompt field for each entry in the field map that has no value yet, in
 * map insertion order, and on OK copies each of those fields' values into its SubstitutionInfo.
 * Fields report errors through setErrorMessage. The dialog keeps the latest message per field,
 * shows the first non-null one in the order fields first reported, and disables OK while any error
 * remains. Fields may report during createDialogArea, before the OK button exists, so
 * initialInvalid holds that state until createContents can apply it.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class InputDialog extends TitleAreaDialog implements
		IErrorMessageHandler {

	private LinkedHashMap<String, SubstitutionInfo> fieldMap;
	/**
	 * LinkedHashMap keeps the order in which fields first reported; putting a field again keeps
	 * its original position.
	 */
	private LinkedHashMap<IPromptField, String> errorMap;
	/**
	 * Records whether OK must start disabled, because errors can be reported while the button does
	 * not exist yet.
	 */
	private boolean initialInvalid;

	protected InputDialog(Shell parentShell,
			LinkedHashMap<String, SubstitutionInfo> fieldMap) {
		super(parentShell);
		this.fieldMap = fieldMap;
		errorMap = new LinkedHashMap<IPromptField, String>();
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(Messages.InputDialog_0);
		setTitle(Messages.InputDialog_1);
		setMessage(Messages.InputDialog_2);

		Composite composite = (Composite) super.createDialogArea(parent);

		((GridData) composite.getLayoutData()).widthHint = 550;
		((GridData) composite.getLayoutData()).heightHint = 400;

		ScrolledComposite scrollComp = new ScrolledComposite(composite,
				SWT.V_SCROLL | SWT.H_SCROLL);
		scrollComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		scrollComp.setExpandHorizontal(true);
		Composite mainComp = CommonControls.createComposite(scrollComp);
		scrollComp.setContent(mainComp);

		Iterator<String> iter = fieldMap.keySet().iterator();
		while (iter.hasNext()) {
			String label = iter.next();
			SubstitutionInfo info = fieldMap.get(label);
			// Entries that already have a value get no control, and okPressed leaves them
			// untouched.
			if (info.getValue() == null)
				info.getField().createContents(this, mainComp);
		}

		scrollComp.setContent(mainComp);
		// The minimum size comes from the content, so scrollbars appear once the fields outgrow
		// the 550 by 400 size hint.
		scrollComp.setMinSize(mainComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		CommonControls.activateScrollListeners(scrollComp, mainComp);
		return composite;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The dialog area is built inside this call, so every initial field error has already been
		// recorded by the time it returns.
		Control control = super.createContents(parent);
		if (initialInvalid) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
		return control;
	}

	@Override
	protected void okPressed() {
		Iterator<String> iter = fieldMap.keySet().iterator();
		while (iter.hasNext()) {
			String label = iter.next();
			SubstitutionInfo info = fieldMap.get(label);
			if (info.getValue() == null)
				info.setValue(info.getField().getValue());
		}
		super.okPressed();
	}

	/**
	 * Example: field A reports "x" and then B reports "y", so "x" is shown. When A clears, "y" is
	 * shown. When B clears too, the message is removed and OK is enabled again.
	 */
	public void setErrorMessage(IPromptField field, String message) {
		errorMap.put(field, message);
		Iterator<IPromptField> keys = errorMap.keySet().iterator();
		String error;
		while (keys.hasNext()) {
			error = errorMap.get(keys.next());
			if (error != null) {
				setError(error, true);
				return;
			}
		}
		setError(null, false);
	}

	private void setError(String message, boolean disableOK) {
		if (message != null) {
			super.setErrorMessage(message);
			if (getButton(IDialogConstants.OK_ID) != null) {
				getButton(IDialogConstants.OK_ID).setEnabled(!disableOK);
			} else if (disableOK) {
				initialInvalid = true;
			}
		} else {
			super.setErrorMessage(null);
			if (getButton(IDialogConstants.OK_ID) != null) {
				getButton(IDialogConstants.OK_ID).setEnabled(!disableOK);
			} else {
				initialInvalid = false;
			}
		}
	}
}
