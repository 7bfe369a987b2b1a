package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.model.util.SourceScanImageInformation;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog which allows the user to choose an icon out of the available source scan icons.
 */
public class ChooseIconDialog extends TitleAreaDialog implements ISelectionChangedListener
{
	private static final String S_DIALOG_TITLE = DialogResources.getString("ChooseIconDialog.dialogTitle"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTIONS = DialogResources.getString("ChooseIconDialog.generalInstruction"); //$NON-NLS-1$
	
	/**
	 * Looked up once at class load, so the plugin must already be started.
	 */
	private static final SystemMessage SM_NOTHING_SELECTED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1234"); //$NON-NLS-1$
	
	TreeViewer imageTreeViewer;
	
	Vector<SourceScanImageInformation> availableImages;
	
	SourceScanImageInformation chosenImage;
	
	public ChooseIconDialog(Shell shell,
			                Vector<SourceScanImageInformation> availableImages,
			                SourceScanImageInformation currentImage)
	{
		super(shell);
		this.availableImages = availableImages;
		this.chosenImage = currentImage;		
	}

	/**
	 * Allows the user to choose one of the available images to be associated
	 * with the current rule.
	 */
	protected Control createDialogArea(Composite parent) 
	{
		setTitle(S_DIALOG_TITLE);
		getShell().setText(S_DIALOG_TITLE);
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/choose_image_wiz.gif")); //$NON-NLS-1$

		Composite main = CommonControls.createComposite(parent);
		
		imageTreeViewer = new TreeViewer(main,
				                         SWT.SINGLE|SWT.BORDER);

		// labels and images will vary depending on the type of object we have
		imageTreeViewer.setLabelProvider(new ImageTreeLabelProvider());		
		imageTreeViewer.setContentProvider(new ImageTreeContentProvider());
		
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.heightHint = 200;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		imageTreeViewer.getControl().setLayoutData(grid_data);
		
		// The listener is added before populateImageTree, so its setSelection fires
		// selectionChanged and validateDialog. At that point the OK button does not exist yet,
		// hence the null check there.
		imageTreeViewer.addSelectionChangedListener(this);

		populateImageTree();
		setMessage(S_GENERAL_INSTRUCTIONS);
        
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("changeRuleIcon")); //$NON-NLS-1$
		
		Dialog.applyDialogFont(main);
		return main;
	}
	
	protected Control createContents(Composite parent)
	{
		Control result = super.createContents(parent);
		
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			// The dialog area is built first, so chosenImage has already been defaulted here. OK
			// starts disabled only when no image is available.
			getButton(IDialogConstants.OK_ID).setEnabled(getCurrentErrorMessage() == null);
		}		
		return result;
	}
	
	/**
	 * Populates the tree used to select images with an entry for each image
	 * currently available.
	 */
	private void populateImageTree()
	{
		imageTreeViewer.setInput(availableImages);
		
		// With no current image the first available one is preselected. An empty list leaves
		// chosenImage null, so the "nothing selected" error shows and OK stays disabled.
		// availableImages must not be null.
		if (chosenImage == null && availableImages.size() > 0)
		{
			chosenImage = availableImages.firstElement();
		}

		if (chosenImage != null)
		{
			imageTreeViewer.setSelection(new StructuredSelection(chosenImage));
		}
	}
	
	/**
	 * Handles changes to the selection on the image tree
	 */
	public void selectionChanged(SelectionChangedEvent event) 
	{
		// A null event skips re-reading the tree but still re-validates.
		if (event != null)
		{
			// Cleared first so that an empty selection, or one that is not an image entry, counts
			// as nothing chosen.
			chosenImage = null;
			ISelection currentISelection = imageTreeViewer.getSelection();
			if (currentISelection instanceof StructuredSelection)
			{
				StructuredSelection sSelection = (StructuredSelection)currentISelection;
				Object imageObject = sSelection.getFirstElement();
				if (imageObject instanceof SourceScanImageInformation)
				{
					chosenImage = (SourceScanImageInformation)imageObject;
				}
			}			
		}
		validateDialog();
	}
	
	
	/**
	 * Ensures dialog state is valid, and if not present that to the user.
	 */
	private void validateDialog()
	{
		// get current error, if there is one
		SystemMessagePackage errorMsg = getCurrentErrorMessage();
		if (errorMsg != null)
			errorMsg.displayInTitleAreaDialog(this);
		else
			setMessage(S_GENERAL_INSTRUCTIONS);
		
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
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
		if (chosenImage == null)
		{
			errorMsg = new SystemMessagePackage(SM_NOTHING_SELECTED, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}		
		return errorMsg;		
	}
		
	/**
	 * Returns which image is chosen
	 * @return the image
	 */
	public SourceScanImageInformation getChosenImage()
	{
		// May be null when no images were available. It is not reset on cancel, so it still holds
		// the last selection.
		return chosenImage;
	}
}
