package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.UndeletedAnnotationInfo;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * UndeletedAnnotationsInformationDialog
 * is a class to display the annotations that could not be removed.
 * This class displays the detailed messages describing the failedRemovals
 * that occurred during the removal of the annotations.
 * 
 */
public class UndeletedAnnotationsInformationDialog extends Dialog {
	
	/**
	 * Each dialog instance looks these up when it is constructed. makeSubstitution below changes
	 * these message objects before their text is read.
	 */
	private final String S_DIALOG_TITLE = DialogResources.getString("UndeletedAnnotationsInformationDialog.title");
	private final String S_INFO_MESSAGE = DialogResources.getString("UndeletedAnnotationsInformationDialog.infoMessage");

	private final SystemMessage failedRemovalsError = SourceScanPlugin.getDefault().getPluginMessage("TPFS2403");
	private final SystemMessage failedRemovalsReadOnlyFile = SourceScanPlugin.getDefault().getPluginMessage("TPFS2400");
	private final SystemMessage failedRemovalsDirtyFile = SourceScanPlugin.getDefault().getPluginMessage("TPFS2401");
	private final SystemMessage failedRemovalsAnnotationNotFound = SourceScanPlugin.getDefault().getPluginMessage("TPFS2402");
	
	/**
	 * Defaults to an empty list, so the one-argument constructor shows no entries.
	 */
	Vector<UndeletedAnnotationInfo> failedRemovals = new Vector<UndeletedAnnotationInfo>();
	
	/**
	 * constructor.
	 * @param shell the parent shell
	 */
	public UndeletedAnnotationsInformationDialog(Shell shell) {
		super(shell);
	}
	
	/**
	 * constructor.
	 * @param shell the parent shell
	 * @param failedRemovals the vector containing undeleted annotations
	 */
	public UndeletedAnnotationsInformationDialog(Shell shell, Vector<UndeletedAnnotationInfo> failedRemovals) {
		
		super(shell);
		this.failedRemovals = failedRemovals;
		// Only this constructor makes the shell resizable.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/**
	 * Returns the scrolled composite as the dialog area, so a long list scrolls instead of growing
	 * the shell past the screen.
	 */
	protected Control createDialogArea(Composite parent) {
		// create a scrolled composite to make sure we don't exceed out of the screen
        ScrolledComposite scrollableComp = new ScrolledComposite(parent, SWT.H_SCROLL| SWT.V_SCROLL);
        
        // create the main composite for the scrolled composite which will house the rest of the elements in the dialog
        Composite main = new Composite(scrollableComp, SWT.NONE);
        
        // create the layoutData for the scrolledComposite
        GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
        
        // set the layout and the layoutData for the scrollable composite.
        scrollableComp.setLayoutData(data);
        GridLayout layout = new GridLayout();
        main.setLayout(layout);
        main.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // assign the contents to the scrollable composite
        scrollableComp.setContent(main);
        // Binds the full ID of failedRemovalsError into the title's placeholder.
        getShell().setText(NLS.bind(S_DIALOG_TITLE, failedRemovalsError.getFullMessageID()));
        
        // create the information message
        Composite infoMsgComp = CommonControls.createComposite(main, 2);
        infoMsgComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        Label imageLabel = CommonControls.createLabel(infoMsgComp, ""); //$NON-NLS-1$
        imageLabel.setImage(Display.getDefault().getSystemImage(SWT.ICON_WARNING));
        CommonControls.createLabel(infoMsgComp, S_INFO_MESSAGE, true);
        
        // Starts empty so that a failure below still leaves a label to create.
        String msg = "";
		try {
			msg = getFailedRemovalsError();
		} catch(Exception e) {
			e.printStackTrace();
		}
		CommonControls.createLabel(main, msg, true);

		// apply the dialog font
		Dialog.applyDialogFont(main);
		// The font is applied first so that computeSize measures the final text. The minimum size
		// then makes scroll bars appear once the shell is smaller than the content.
		scrollableComp.setExpandVertical(true);
		scrollableComp.setExpandHorizontal(true);
		scrollableComp.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		CommonControls.activateScrollListeners(scrollableComp, main);
		
		// return the scrollable composite.
		return scrollableComp;
	}
		
	/* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                true);
    }
    
    /**
     * the Dialog uses this method to get the message to display 
     * to warn the user about the failed removals.  This string is just derived from the 
     * three member SystemMessages (failedRemovalsReadOnlyFile, failedRemovalsDirtyFile,
     * failedRemovalsAnnotationNotFound) at the top of this document
     * 
     * @return a String representing the error messages and the current undeleted annotations
     */
    private String getFailedRemovalsError() {
    	
    	// Groups the entries by cause into three lists. Each list starts with "\n\n" and each
    	// entry adds one line. For example, ID E1 in file a.c gives "\n\n    E1   -   [a.c]\n".
    	// Entries whose info, annotation or cause is null are skipped, and causes other than these
    	// three are ignored.
    	try {
    		
    		boolean haveAnyReadOnly = false;
    		String readOnly = "\n\n";
    		boolean haveAnyDirty = false;
    		String dirty = "\n\n";
    		boolean haveAnyNotFound = false;
    		String notFound = "\n\n";  		

    		
    		for (int i = 0; i < failedRemovals.size(); i++) {
    			
    			UndeletedAnnotationInfo info = failedRemovals.get(i);
    			if(info == null) {
    				continue;
    			}
    			
    			IIgnoredResultAnnotation currentFailedRemoval = failedRemovals.get(i).getAnnotation();
    			if (currentFailedRemoval == null){
    				continue;
    			}
    			
    			UndeletedAnnotationInfo.Causes currentCause = info.getCause();
    			if (currentCause == null) {
    				continue;
    			}
    			   			
    			if (currentCause == UndeletedAnnotationInfo.Causes.READ_ONLY_FILE){
    				
    				haveAnyReadOnly = true;
    				
    				readOnly = readOnly + "    " + currentFailedRemoval.getIgnoredErrorID() + "   -   [" + currentFailedRemoval.getAnnotationResultFile().getDisplayName() + "]\n";
    				
    			} else if (currentCause == UndeletedAnnotationInfo.Causes.DIRTY_FILE) {
    				
    				haveAnyDirty = true;
    				
    				dirty = dirty + "    " + currentFailedRemoval.getIgnoredErrorID() + "   -   [" + currentFailedRemoval.getAnnotationResultFile().getDisplayName() + "]\n";
    				
    			} else if (currentCause == UndeletedAnnotationInfo.Causes.COULD_NOT_FIND_ANNOTATION) {
    				
    				haveAnyNotFound = true;
    				
    				notFound = notFound + "    " + currentFailedRemoval.getIgnoredErrorID() + "   -   [" + currentFailedRemoval.getAnnotationResultFile().getDisplayName() + "]\n";
    				
    			}
    		}

    		// Messages are appended in the fixed order read-only, dirty, not found, whatever order
    		// the entries came in. If nothing qualified, the buffer stays empty and substring(2)
    		// throws. The method then reaches the empty-string return below.
    		StringBuffer totalMessage = new StringBuffer();

    		if(haveAnyReadOnly == true) {
    			// The grouped list becomes the substitution text of the message, so
    			// getLevelOneText includes the entries.
    			failedRemovalsReadOnlyFile.makeSubstitution(readOnly);
    			totalMessage.append("\n\n" + failedRemovalsReadOnlyFile.getLevelOneText());
    		}
    		if(haveAnyDirty == true) {
    			failedRemovalsDirtyFile.makeSubstitution(dirty);
    			totalMessage.append("\n\n" + failedRemovalsDirtyFile.getLevelOneText());
    		}
    		if(haveAnyNotFound == true) {
    			failedRemovalsAnnotationNotFound.makeSubstitution(notFound);
    			totalMessage.append("\n\n" + failedRemovalsAnnotationNotFound.getLevelOneText());
    		}

    		// Every message is preceded by \n\n, so remove the one
    		// in front of the first message
    		return totalMessage.toString().substring(2);

    	} catch(Exception e) {
    		// Exceptions are printed and swallowed, so the dialog still opens, with an empty
    		// detail label.
    		e.printStackTrace();
    	}
   	
    	return "";
    }
}
