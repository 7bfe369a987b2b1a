/*
 * Lets the user pick a .ccvs results file through a text field and a Browse button, both driven by
 * a BrowseAreaManager. The dialog registers itself with the manager in two roles. As a validator,
 * it rejects files that CodeCoverageUtil already knows. As a message handler, it shows the
 * manager's current error, or the default message, and enables OK only when there is no error. OK
 * starts disabled, and getChosenCCVSResultsFile returns the manager's selected path, or null if
 * the dialog area was never built.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog to choose .ccvs file to import.
 */
public class ImportCodeCoverageResultsDialog extends TitleAreaDialog implements IBrowseDialogValidator, IMessageChangeHandler
{
	/**
	 * Loaded once for the class, and filled with the rejected file's path when it is shown.
	 */
	private static final SystemMessage SM_ALREADY_IMPORTED = 
		TPFPlugin.getDefault().getMessage("TPFT4006");
	
	private Text fileNameText;	
	private Button browseButton;
	private BrowseAreaManager bam;
	private String timestamp;

	/**
	 * The timestamp is used only as a gate: validate checks paths only when it is non-null.
	 */
	public ImportCodeCoverageResultsDialog(Shell shell, String timestamp)
	{
		super(shell);
		this.timestamp = timestamp;
	}
	
	protected Control createDialogArea(Composite parent)
	{
		// We need to call super's implementation first so parent's title area is set up.
		Composite superMain = (Composite) super.createDialogArea(parent);
		
		Composite main = CommonControls.createComposite(superMain);
		setTitle(UIResources.ImportCodeCoverageResultsDialog_dialogText);
		getShell().setText(UIResources.ImportCodeCoverageResultsDialog_dialogText);
		setTitleImage(CodeCoveragePlugin.getDefault().getImage("ICON_IMPORT_WIZARD")); //$NON-NLS-1$

		Composite fileEntryAreaComp = CommonControls.createComposite(main, 3);
		
		// create all the top stuff
		CommonControls.createLabel(
				fileEntryAreaComp, 
				UIResources.ImportCodeCoverageResultsDialog_dialogCCVSResultsFileLabel);
		
		fileNameText = CommonControls.createTextField(fileEntryAreaComp, 1);
		browseButton = CommonControls.createButton(
				fileEntryAreaComp, 
				UIResources.ImportCodeCoverageResultsDialog_dialogBrowse);

		hookBrowseButton();		
		setMessage(UIResources.ImportCodeCoverageResultsDialog_dialogMessage);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main, 
				"com.ibm.tpf.system.codecoverage.codecovimport"); //$NON-NLS-1$
		// Returning the composite built by super keeps the title area and its message line in the
		// layout.
		return superMain;
	}

	protected Control createButtonBar(Composite parent)
	{
		Control c = super.createButtonBar(parent);
		// OK stays disabled until handleMessageChange reports a selection with no error.
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
			okButton.setEnabled(false);
		return c;
	}

	private void hookBrowseButton()
	{
		// create a validator for the browse button that ensures that
		// the the ".ccvs" file exists
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowEnvironementVariables(true);
		// set the file filter
		validator.setFileFilters(
				new FilterGroup(
						UIResources.ImportCodeCoverageResultsDialog_dialogCCVSResultsFileFilterGroup, 
						"*.ccvs")); //$NON-NLS-1$
		// add OURSELVES as a validator (doesn't have to be us, could be someone else)
		validator.addValidator(this);
		// The manager needs the text field and the button, so this runs only after both are
		// created.
		bam = new BrowseAreaManager(fileNameText, browseButton, validator, this);
	}

	public StorableConnectionPath getChosenCCVSResultsFile() 
	{
		StorableConnectionPath result = null;
		if (bam != null)
			result =  bam.getSelectedConnectionPath();
		return result;
	}
	
	public SystemMessagePackage validate(ConnectionPath path)
	{
		// A single path is wrapped in a one-element array so both overloads apply the same check.
		return validate(new ConnectionPath[] {path});
	}
	
	/**
	 * see if the file is already present before we allow the import, return an error message if so.
	 */
	public SystemMessagePackage validate(ConnectionPath[] path)
	{
		SystemMessagePackage result = null;
		// A null array or a null timestamp returns null, which the manager treats as no error.
		if (path != null && timestamp != null)
		{
			for (int i = 0; i < path.length; ++i)
			{
				ConnectionPath curCP = path[i];
				if (curCP != null)
				{
					// A non-null key means the file is already known, so importing it again is
					// refused.
					String knownKey = CodeCoverageUtil.isKnownCCVSResultsFile(curCP);
					if (knownKey != null)
					{
						String filePath = null;
						// Local files are reported by absolute name and remote ones by UNC name,
						// so the message shows a path the user can recognise.
						if (curCP.isLocal())
							filePath = curCP.getAbsoluteName();
						else
							filePath = curCP.getUNCName();
						// If no name can be formed, no error is raised for this path and the loop
						// moves on.
						if (filePath != null)
						{
							result = new SystemMessagePackage(
									SM_ALREADY_IMPORTED,
									new Object[] {filePath});
							// The first known file ends the search, so at most one error message
							// is returned.
							break;			
						}
					}
				}
			}
		}
		return result;
	}

	public void handleMessageChange(BrowseAreaChangeEvent event_details) 
	{
		// based on the event details enable the OK Button or show the error.
		if (bam != null)
		{
			// Reads the manager's current error, which includes failures from the validate methods
			// above.
			SystemMessagePackage errorMsg = bam.getCurrentError();
			if (errorMsg == null)
				setMessage(UIResources.ImportCodeCoverageResultsDialog_dialogMessage);
			else
				errorMsg.displayInTitleAreaDialog(this);
			// With no error, the default message is restored and OK is enabled; any error disables
			// it.
			Button okButton = getButton(IDialogConstants.OK_ID);
			if (okButton != null)
				okButton.setEnabled(errorMsg == null);
		}
	}
}
