package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.sourcescan.composites.StorageOptionsComposite;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog to allow a user to change the file being used to store rules which are presented in the
 * rules browser
 */
public class ChangeStorageLocationDialog extends TitleAreaDialog implements IMessageChangeHandler
{
	/**
	 * Both strings are read once, when the class loads.
	 */
	private static final String S_DIALOG_TITLE = DialogResources.getString("ChangeStorageLocationDialog.dialogTitle"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTION = DialogResources.getString("ChangeStorageLocationDialog.generalInstruction"); //$NON-NLS-1$
	
	StorageOptionsComposite storageComp;
	
	SourceScanConfigurationFileEntry originalFile = null;
	
	public ChangeStorageLocationDialog(Shell shell, 
			                           SourceScanConfigurationFileEntry currentFile)
	{
		super(shell);
		originalFile = currentFile;
	}
	
	protected Control createContents(Composite parent)
	{
		// The base class builds the dialog area before the button bar, so the OK button exists
		// only after this call returns.
		Control result = super.createContents(parent);
		setMessage(S_GENERAL_INSTRUCTION);
		
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			// Sets the starting OK state from the composite's error alone. Later changes go
			// through validatePage.
			getButton(IDialogConstants.OK_ID).setEnabled(getCurrentErrorMessage() == null);
		}
		return result;
	}
	
	protected Control createDialogArea(Composite parent) 
	{
		setTitle(S_DIALOG_TITLE);
		getShell().setText(S_DIALOG_TITLE);
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/change_store_wizban.gif")); //$NON-NLS-1$

		Composite main = CommonControls.createComposite(parent);

		// The composite is given this dialog, which implements IMessageChangeHandler, so its
		// message changes can reach handleMessageChange and re-validate the page.
		storageComp = new StorageOptionsComposite(this, originalFile);
		storageComp.createControls(main);

		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("changeFile")); //$NON-NLS-1$
							
		Dialog.applyDialogFont(main);
		return main;
	}
		
	/**
	 * Invoked when a message changes in the browse panel.
	 * This can be used to grey out the OK button or whatever else.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
		validatePage();
	}
	
	/**
	 * Check to see if there is any error on the page, and either 
	 * display the error or the help message.
	 */
	private void validatePage() 
	{
		// get current error, if there is one
		SystemMessagePackage errorMsg = getCurrentErrorMessage();
		if (errorMsg != null)
			errorMsg.displayInTitleAreaDialog(this);
		else
			setMessage(S_GENERAL_INSTRUCTION);
		
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			boolean enableOK = (errorMsg == null);
			// Choosing the file already in use is no change, so OK stays disabled even without an
			// error. With no original file this check is skipped. An original file must return a
			// non-null file name, or equals throws.
			if (enableOK && originalFile != null && 
					originalFile.getFileName().equals(storageComp.getTemporaryResult()))
			{
				enableOK = false;
			}
			// Reached only once the button bar exists; events before that update the message only.
			getButton(IDialogConstants.OK_ID).setEnabled(enableOK);
		}
	}
	
	/**
	 * Determines if there is any error message to display, based on the 
	 * current state of the page.
	 * @return SystemMessagePackage containing current error message, or
	 * null if there is no error.
	 */
	private SystemMessagePackage getCurrentErrorMessage()
	{
		SystemMessagePackage errorMsg = null;
		
		// storageComp is created in createDialogArea, so this must not run before the dialog area
		// is built.
		errorMsg = storageComp.getCurrentErrorMessage();		
						
		return errorMsg;		
	}
	
	/**
	 * Returns the chosen file.
	 * @return the chosen file
	 */
	public SourceScanConfigurationFileEntry getChosenFile()
	{		
		// Returns null-safe only after the dialog area was created; before that storageComp is
		// null.
		return storageComp.getChosenFile();
	}
}
