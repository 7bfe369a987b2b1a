package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog displays the results of the OTRPACKc header file check. The dialog displays the 
 * files that were scanned and the files not found.
 * <p>
 * The information presented to the user within this dialog is as follows:
 * <ul>
 * <li> message line indicates the file that was scanned
 * <li> List indicates a list of header files scanned
 * <li> List indicates a list of header files that were not found
 * </ul>
 */
class OTRPACKcListDialog extends TitleAreaDialog {

    
    // dialog resources
    private static final String S_GENERAL_MESSAGE =
        DialogResources.getString("OTRPACKcListDialog.generalMessage"); //$NON-NLS-1$
    private static final String S_HEADER_FILE_INFO_MESSAGE =
        DialogResources.getString("OTRPACKcListDialog.headerFileInfoGeneralMessage"); //$NON-NLS-1$
    private static final String S_HEADER_FILE_INFO_TITLE =
        DialogResources.getString("OTRPACKcListDialog.headerFileInfoTitle"); //$NON-NLS-1$

    private static final String S_HEADER_FILES_SCANNED_GROUP =
        DialogResources.getString("OTRPACKcListDialog.headerFilesScanned"); //$NON-NLS-1$
    private static final String S_HEADER_FILES_SCANNED_LABEL =
        DialogResources.getString("OTRPACKcListDialog.headerFilesScannedTitle"); //$NON-NLS-1$
    private static final String S_HEADER_FILES_NOT_FOUND_GROUP =
        DialogResources.getString("OTRPACKcListDialog.headerFilesNotFound"); //$NON-NLS-1$
    private static final String S_HEADER_FILES_NOT_FOUND_LABEL =
        DialogResources.getString("OTRPACKcListDialog.headerFilesNotFoundTitle"); //$NON-NLS-1$
    
    private static final String S_NO_HEADERS_SCANNED =
        DialogResources.getString("OTRPACKcListDialog.noHeaderFilesScanned"); //$NON-NLS-1$
    private static final String S_ALL_HEADERS_FOUND =
        DialogResources.getString("OTRPACKcListDialog.allHeaderFilesFound"); //$NON-NLS-1$
    
    // the string name of the file to have the header audit performed on
    String fileBeingScanned = ""; //$NON-NLS-1$
    // a comma-seperated list of the header file names that were scanned
    String headersScanned = ""; //$NON-NLS-1$
    // a comma-seperated list of the header file names that were not found
    String headersNotFound = ""; //$NON-NLS-1$
	
	/** 
	 * Constructor used to create the header file lists dialog.
	 * 
	 * @param parentShell The parent shell.
	 * @param fileBeingScanned The name of the scanned file.
	 * @param headersScanned A comma-separated list of the header files scanned.
	 * @param headersNotFound A comma-separated list of the header files not found.
	 */
	public OTRPACKcListDialog(Shell parentShell, String fileBeingScanned, String headersScanned, String headersNotFound) {
		super(parentShell);
		this.fileBeingScanned = fileBeingScanned;
		this.headersScanned = headersScanned;
		this.headersNotFound = headersNotFound;
		// Adding SWT.RESIZE lets the user enlarge the dialog; the scrolled area below absorbs any
		// size.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	
	/**
	 * Only an OK button is created, so the dialog can only be acknowledged and has no cancel path.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
		        true);
	}

	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		getShell().setText(S_HEADER_FILE_INFO_TITLE);
		setTitle(S_HEADER_FILE_INFO_MESSAGE);
		// The scanned file name fills the {0} placeholder. Later steps may replace this line with
		// an error or information message.
		setMessage(NLS.bind(S_GENERAL_MESSAGE, fileBeingScanned));

		ScrolledComposite scrollComp = new ScrolledComposite(parent,SWT.V_SCROLL | SWT.H_SCROLL);
		scrollComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        
		Composite main = CommonControls.createComposite(scrollComp, 1);
		
		Group gHeadersScanned = CommonControls.createGroup(main, S_HEADER_FILES_SCANNED_GROUP);
		
		CommonControls.createLabel(gHeadersScanned, S_HEADER_FILES_SCANNED_LABEL, 1, 400);
        List list1 = CommonControls.createListBox(gHeadersScanned, 1, true, true, true, 7, 320);
        // A null list makes the StringTokenizer constructor throw NullPointerException. An empty
        // list or one made only of commas yields zero tokens. Repeated commas never add empty
        // entries, but spaces around a name are kept as part of it.
        StringTokenizer st1 = new StringTokenizer(headersScanned, ","); //$NON-NLS-1$
        if (st1 != null && list1 != null) {
            if (st1.countTokens() == 0){
                // An empty scanned list is reported as an error in the title area, and the scanned
                // list box stays empty.
                setErrorMessage(S_NO_HEADERS_SCANNED);
            }
            else {
                while (st1.hasMoreTokens()) {
                    list1.add(st1.nextToken());
                }
            }
        }
        
        // The empty label only adds vertical space between the two groups.
        CommonControls.createLabel(main, ""); //$NON-NLS-1$
        
        Group gHeadersNotFound = CommonControls.createGroup(main, S_HEADER_FILES_NOT_FOUND_GROUP);
        
        CommonControls.createLabel(gHeadersNotFound, S_HEADER_FILES_NOT_FOUND_LABEL, 1, 400);
        List list2 = CommonControls.createListBox(gHeadersNotFound, 1, true, true, true, 7, 320);
        StringTokenizer st2 = new StringTokenizer(headersNotFound, ","); //$NON-NLS-1$
        if (st2 != null && list2 != null) {
            if (st2.countTokens() == 0){
                // This replaces the general message set above with an information message, so the
                // scanned file name is no longer shown once every header was found.
                setMessage(S_ALL_HEADERS_FOUND, IMessageProvider.INFORMATION);
            }
            else {
                while (st2.hasMoreTokens()) {
                    list2.add(st2.nextToken());
                }
            }
        }

                
		// The dialog font is applied before the size is computed, because the font changes the
		// natural size of the content.
		Dialog.applyDialogFont(main);

		scrollComp.setContent(main);
		// The minimum size is the content's natural size after the lists are filled. A shell
		// smaller than this shows scroll bars instead of clipping the lists.
		scrollComp.setMinSize(main.computeSize(SWT.DEFAULT,SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);

		CommonControls.activateScrollListeners(scrollComp, main);

		return scrollComp;
	}
}
