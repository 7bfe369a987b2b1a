/*
 * Asks the user to confirm removing a SourceScanConfigurationFileEntry and, when allowed, whether
 * to also delete the file on the file system. The constructor stores the entry and that
 * permission. createDialogArea shows the question with the entry's filter text and, if permitted,
 * a checkbox. The checkbox sends its selection events to handleEvent, which stores the choice in
 * deleteFile for getCollectedDeleteChoice.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ConfirmRemoveModelFileDialog extends Dialog implements Listener {

	private static final String S_DIALOG_TITLE = DialogResources.getString("ConfirmRemoveModelFileDialog.dialogTitle");//$NON-NLS-1$
	private static final String S_ARE_YOU_SURE = DialogResources.getString("ConfirmRemoveModelFileDialog.areYouSure");//$NON-NLS-1$
	private static final String S_DELETE_FILE_CONTENT_CHECKBOX_NAME = DialogResources.getString("ConfirmRemoveModelFileDialog.alsoDeleteFileOnFileSystemCheckbox");//$NON-NLS-1$
	private static final String S_DELETE_FILE_CONTENT_NOTE = DialogResources.getString("ConfirmRemoveModelFileDialog.fileSystemDeleteWarning");//$NON-NLS-1$
	
	/**
	 * Null unless allowFileSystemDelete was true when the dialog area was built.
	 */
	Button fileSystemDeleteCheckbox;
	private SourceScanConfigurationFileEntry fileEntry;
	private boolean allowFileSystemDelete = false;
	/**
	 * Stays false when the checkbox is never shown or never ticked.
	 */
	boolean deleteFile = false;
	
	
	public ConfirmRemoveModelFileDialog(Shell shell, SourceScanConfigurationFileEntry fileEntry, boolean allowFileSystemDelete) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.fileEntry = fileEntry;
		this.allowFileSystemDelete = allowFileSystemDelete;
	} 
	
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite main = CommonControls.createComposite(parent);
		getShell().setText(S_DIALOG_TITLE);
		Composite questionArea = CommonControls.createComposite(main, 2);
		Label infoImage = CommonControls.createLabel(questionArea, "", false);//$NON-NLS-1$
		infoImage.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_QUESTION));
		// The entry's file-name filter is bound into {0} of the question text.
		String areYouSureMsg = NLS.bind(S_ARE_YOU_SURE, fileEntry.getFileName().getFilter());
		CommonControls.createLabel(questionArea, areYouSureMsg, 1, 500);
		
		if (allowFileSystemDelete) {
			// option to also delete the file on the file system
			Composite deleteFileArea = CommonControls.createComposite(main);
			fileSystemDeleteCheckbox = CommonControls.createCheckbox(deleteFileArea, S_DELETE_FILE_CONTENT_CHECKBOX_NAME);
			CommonControls.createLabel(deleteFileArea, S_DELETE_FILE_CONTENT_NOTE, 1, 500, true);
			fileSystemDeleteCheckbox.addListener(SWT.Selection, this);
		
		}
		
		applyDialogFont(main);

		return main;
	}

	
	protected Control createContents(Composite parent) {
		Control result = super.createContents(parent);

		
		return result;
	}
	

	public void handleEvent(Event event) {
		// Only checkbox events change the stored choice; the choice is copied into a field so it
		// can be read without touching the checkbox.
		if (event != null && event.widget.equals(fileSystemDeleteCheckbox)) {
				deleteFile = fileSystemDeleteCheckbox.getSelection();
		}
	}
	

	/**
	 * Returns the checkbox state recorded by the last selection event.
	 */
	public boolean getCollectedDeleteChoice() {
		return deleteFile;
	}
	
}
