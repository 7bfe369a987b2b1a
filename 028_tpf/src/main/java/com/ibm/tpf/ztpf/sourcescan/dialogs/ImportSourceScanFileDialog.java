/*
 * Shows a title-area dialog where the user picks an existing XML file, by typing a path or
 * browsing, to import as a SourceScan model persistence file. createDialogArea builds a label, a
 * text field and a browse button. hookBrowseButton hands these to a BrowseAreaManager and
 * registers this dialog's validate() as an extra check on its validator. On each message change,
 * handleMessageChange reads the manager's current error, shows it or the general instruction in
 * the title area, and enables OK only when there is no error. OK starts disabled in
 * createContents, and getChosenFileName reads the final selection from the manager.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFile;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.RootReferences;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * 
 * Importing a SourceScan model persistence file.
 * 
 */
public class ImportSourceScanFileDialog extends TitleAreaDialog
implements IMessageChangeHandler, IBrowseDialogValidator
{
	private static final String S_DIALOG_TITLE = DialogResources.getString("ImportSourceScanFileDialog.dialogTitle"); //$NON-NLS-1$

	private static final String S_GENERAL_INSTRUCTION = DialogResources.getString("ImportSourceScanFileDialog.generalInstruction"); //$NON-NLS-1$

	private static final String S_FILE_NAME_PROMPT = DialogResources.getString("ImportSourceScanFileDialog.fileNamePrompt"); //$NON-NLS-1$

	private static final String S_BROWSE_BUTTON = DialogResources.getString("ImportSourceScanFileDialog.browseButtonText"); //$NON-NLS-1$

	/**
	 * Shown when a chosen path matches a file that is already among the known persistence file
	 * entries.
	 */
	private static final SystemMessage SM_FILE_ALREADY_IMPORTED = 
		SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1233"); //$NON-NLS-1$

	/**
	 * Shown both when loading the file returns no content and when locating or loading it throws.
	 */
	private static final SystemMessage SM_INVALID_XML_FILE = 
		SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1249"); //$NON-NLS-1$

	Text fileEntry;

	Button browseButton;

	/**
	 * Stays null until hookBrowseButton assigns it during createDialogArea.
	 */
	BrowseAreaManager browseManager;

	public ImportSourceScanFileDialog(Shell shell)
	{
		super(shell);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite main = CommonControls.createComposite(parent);

		setTitle(S_DIALOG_TITLE);
		getShell().setText(S_DIALOG_TITLE);
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/imp_modelfile_wiz.gif")); //$NON-NLS-1$

		// Three columns, so the prompt, the text field and the browse button share one row.
		Composite fileEntryArea = CommonControls.createComposite(main, 3);
		CommonControls.createLabel(fileEntryArea, S_FILE_NAME_PROMPT);
		fileEntry = CommonControls.createTextField(fileEntryArea, 1);
		browseButton = CommonControls.createButton(fileEntryArea, S_BROWSE_BUTTON);
		// Must follow creation of fileEntry and browseButton, because the manager is built from
		// those two widgets.
		hookBrowseButton();

		setMessage(S_GENERAL_INSTRUCTION);

		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("importDefinitionFile")); //$NON-NLS-1$

		applyDialogFont(main);
		return main;
	}

	protected Control createContents(Composite parent)
	{
		Control result = super.createContents(parent);

		// getButton returns null if the button bar was not created, hence the check. OK stays
		// disabled until a valid path is reported through handleMessageChange.
		if (this.getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}

		return result;
	}

	private void hookBrowseButton()
	{
		// Only existing files are accepted, environment variables are allowed in the path, and the
		// browse list is limited to XML files.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowEnvironementVariables(true);

		validator.setFileFilters(FilterGroup.getXMLFilesFilter());
		validator.addValidator(this);
		browseManager = new BrowseAreaManager(fileEntry, browseButton, validator, this);
	}

	public SystemMessagePackage validate(ConnectionPath path)
	{
		return validate(new ConnectionPath[] { path });
	}

	/**
	 * Checks each path in order, first for a duplicate and then for a loadable file. A duplicate
	 * returns at once. A load failure is recorded but the loop goes on, so the message from the
	 * last failing path wins. For example, with paths [a, b] where a will not parse and b is fine,
	 * a's error is returned. A null or empty array gives null.
	 */
	public SystemMessagePackage validate(ConnectionPath[] path)
	{
		SystemMessagePackage errorMsg = null;

		if (path != null) {
			for (int i = 0; i < path.length; i++) {
				boolean alreadyImported = false;
				// The list of known entries is fetched again for every path.
				Vector<SourceScanConfigurationFileEntry> fileList = SourceScanModelPersistenceFileManager
					.getAllKnownPersistenceFileEntries();

				for (int j = 0; j < fileList.size(); j++) {
					if (fileList.elementAt(j).getFileName().isSameFileOrFolder(path[i], 1)) {
						alreadyImported = true;
						break;
					}
				}

				if (alreadyImported) {
					// The path's display name is filled into the message.
					errorMsg = new SystemMessagePackage(SM_FILE_ALREADY_IMPORTED, new String[]{ path[i]
						.getDisplayName() });
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					return errorMsg;
				}

				else { //check to see if the file is an xml file
					try {
						// If no result or no base item comes back, no error is set for this path.
						LocateBaseFileOrFolderResult result = ConnectionManager
							.getBaseItemFromConnectionPath(path[i], false, true);
						if (result != null) {
							ISupportedBaseItem baseFile = result.getResult();
							if (baseFile != null) {
								StorableConnectionPath sPath = new StorableConnectionPath(path[i]);
								SourceScanConfigurationFileEntry configEntry = new SourceScanConfigurationFileEntry(
										sPath);
								RootReferences nextFileContent = SourceScanModelPersistenceFile
									.loadFile(configEntry);
								// Null content means the file could not be parsed. Here the
								// message shows sPath.getFilter(), while the catch block below
								// shows the display name.
								if (nextFileContent == null) { //could not parse the file
									errorMsg = new SystemMessagePackage(SM_INVALID_XML_FILE, new String[]{ sPath
										.getFilter() });
									errorMsg
										.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
								}
							}
						}
					}

					catch (Exception e) {
						// Any exception while locating or loading the file is treated as an
						// invalid XML file.
						e.printStackTrace();
						errorMsg = new SystemMessagePackage(SM_INVALID_XML_FILE, new String[]{ path[i]
							.getDisplayName() });
						errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					}
				}
			}
			// Null when every path passed.
			return errorMsg;
		}

		return errorMsg;
	}

	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
		// Skips calls that arrive before browseManager has been assigned.
		if (browseManager != null) {
			SystemMessagePackage errorMsg = browseManager.getCurrentError();
			if (errorMsg == null) {
				setMessage(S_GENERAL_INSTRUCTION);
			}
			else {
				errorMsg.displayInTitleAreaDialog(this);
			}
			if (getButton(IDialogConstants.OK_ID) != null) {
				// OK is enabled exactly when the manager reports no current error.
				getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
			}
		}
	}

	public StorableConnectionPath getChosenFileName()
	{
		// Valid only after createDialogArea has run, since browseManager is set there.
		return browseManager.getSelectedConnectionPath();
	}
}
