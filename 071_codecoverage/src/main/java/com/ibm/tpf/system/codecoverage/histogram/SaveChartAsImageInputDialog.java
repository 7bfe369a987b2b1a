/*
 * Modal dialog that collects a target image file and one of three fixed sizes for saving a chart.
 * The file field and browse button are managed by a BrowseAreaManager. That manager reports
 * validation changes to handleMessageChange, which updates the title-area message and enables OK
 * only while there is no current error. The radio buttons report to widgetSelected, which keeps
 * exactly one of them selected and updates selectedSize. After OK, the caller reads the results
 * through getChosenImageFile and getSelectedSize.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SaveChartAsImageInputDialog extends TitleAreaDialog
									  implements IBrowseDialogValidator,
									  IMessageChangeHandler, SelectionListener {

	private Text fileNameText;
	private Button browseButton;
	private Button size1;
	private Button size2;
	private Button size3;
	
	private BrowseAreaManager bam;
	
	/**
	 * Width and height of the chosen image. It stays null until createDialogArea runs, and
	 * afterwards always holds one of the three radio-button sizes.
	 */
	private Point selectedSize = null;

	/**
	 * Create the dialog to let the user choose the image file and size
	 * for saving the chart
	 * @param shell The shell to parent the dialog
	 */
	public SaveChartAsImageInputDialog(Shell shell){
		
		super(shell);
		
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		
		Composite superMain = (Composite)super.createDialogArea(parent);
		Composite main = CommonControls.createComposite(superMain);
		setTitle(Messages.SaveChartAsImageInputDialog_0);
		getShell().setText(Messages.SaveChartAsImageInputDialog_1);
		
		Composite fileEntryAreaComp = CommonControls.createComposite(main, 3);
		CommonControls.createLabel(fileEntryAreaComp, Messages.SaveChartAsImageInputDialog_2);
		fileNameText = CommonControls.createTextField(fileEntryAreaComp, 1);
		browseButton = CommonControls.createButton(fileEntryAreaComp, Messages.ImportCodeCoverageResultsDialog_dialogBrowse);
		// The text field and browse button must exist before this call, because the browse manager
		// is built from them.
		hookBrowseButton();
		
		Group sizeGroup = CommonControls.createGroup(main, Messages.SaveChartAsImageInputDialog_3, 1, 1);
		
		size1 = CommonControls.createRadioButton(sizeGroup, "800 x 600"); //$NON-NLS-1$
		size1.setSelection(true);
		size1.setEnabled(true);
		// Must match the radio button that starts out selected, so that the default size is used
		// if the user never clicks a size.
		selectedSize = new Point(800,600);
		size1.addSelectionListener(this);
		
		size2 = CommonControls.createRadioButton(sizeGroup, "1200 x 900"); //$NON-NLS-1$
		size2.setSelection(false);
		size2.setEnabled(true);
		size2.addSelectionListener(this);
		
		size3 = CommonControls.createRadioButton(sizeGroup, "1600 x 1200"); //$NON-NLS-1$
		size3.setSelection(false);
		size3.setEnabled(true);
		size3.addSelectionListener(this);
		
		setMessage(Messages.SaveChartAsImageInputDialog_7);
		
		return superMain;
		
	}
	
	/**
	 * OK starts disabled because the file field starts empty. It is re-enabled only by
	 * handleMessageChange once the browse manager reports no error.
	 */
	protected Control createButtonBar(Composite parent) {
		
		Control c = super.createButtonBar(parent);
		
		// disable OK button by default
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			okButton.setEnabled(false);
		}
		
		return c;
		
	}
	
	public void widgetDefaultSelected(SelectionEvent arg0) {}
	
	/**
	 * Selection handler for the three size radio buttons. It sets all three selection states
	 * itself and maps the clicked button to its size, for example size2 gives 1200 x 900. Events
	 * from any other widget change nothing.
	 */
	public void widgetSelected(SelectionEvent e) {
		
		if ((e != null) && (e.widget != null)){
			
			if (e.widget == size1) {
				size1.setSelection(true);
				size2.setSelection(false);
				size3.setSelection(false);
				selectedSize = new Point(800,600);
			}
			else if (e.widget == size2) {
				size1.setSelection(false);
				size2.setSelection(true);
				size3.setSelection(false);
				selectedSize = new Point(1200,900);
			}
			else if (e.widget == size3) {
				size1.setSelection(false);
				size2.setSelection(false);
				size3.setSelection(true);
				selectedSize = new Point(1600,1200);
			}
			
		}
		
	}
	
	/**
	 * Configures browsing for a local, new or existing file that must be writable, with
	 * environment variables allowed and a *.png filter. This dialog is registered as an extra
	 * validator, and the BrowseAreaManager then drives the field, the button and the change
	 * notifications.
	 */
	private void hookBrowseButton(){
		
		BrowseValidator browseValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		browseValidator.setAllowEnvironementVariables(true);
		browseValidator.setLocalObjectOnly(true);
		browseValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
		browseValidator.setFileFilters(
				new FilterGroup(Messages.SaveChartAsImageInputDialog_8, "*.png")); //$NON-NLS-1$
		
		// add validator for checking the chosen image file
		browseValidator.addValidator(this);
		bam = new BrowseAreaManager(fileNameText,
				  			        browseButton,
						            browseValidator,
				   				    this);

	}

	/**
	 * Returns null if the dialog area was never created; otherwise returns whatever path the
	 * browse manager currently holds.
	 */
	public StorableConnectionPath getChosenImageFile(){
		
		StorableConnectionPath result = null;
		
		if (bam != null){
			result = bam.getSelectedConnectionPath();
		}
		
		return result;
		
	}
	
	public Point getSelectedSize(){
		return selectedSize;
	}
	
	/**
	 * Returning null means no extra error, so only the browse validator's own rules apply to the
	 * chosen file.
	 */
	public SystemMessagePackage validate(ConnectionPath path) {
		// nothing to do
		return null;
	}

	public SystemMessagePackage validate(ConnectionPath[] paths) {
		// nothing to do
		return null;
	}

	/**
	 * Runs whenever the browse area's validation state changes. With no error, the default prompt
	 * is restored; otherwise the error is shown in the title area. OK is enabled exactly when
	 * there is no error.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent arg0) {
		
		if (bam != null){
			SystemMessagePackage errorMsg = bam.getCurrentError();
			if (errorMsg == null){
				setMessage(Messages.SaveChartAsImageInputDialog_7);
			}
			else{
				errorMsg.displayInTitleAreaDialog(this);
			}
			
			Button okButton = getButton(IDialogConstants.OK_ID);
			if (okButton != null) {
				okButton.setEnabled(errorMsg == null);
			}
		}
		
	}
	
}
