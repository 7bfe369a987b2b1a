package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for querying a user whether to save data or to cancel an operation.
 * Dialog has three choices:  Save, Discard, and Cancel
 * User is queried whether it is OK to discard current data.
 */
public class QuerySaveOrCancelDialog extends Dialog {
	 
    //Strings for the dialog
    public static final String S_DIALOG_TITLE = DialogResources.getString("QuerySaveOrCancelDialog.dialogTitle");
    public static final String S_DIALOG_QUESTION = DialogResources.getString("QuerySaveOrCancelDialog.prompt");
    
    public static final String S_SAVE_BUTTON = DialogResources.getString("QuerySaveOrCancelDialog.save");
    public static final String S_DISCARD_BUTTON = DialogResources.getString("QuerySaveOrCancelDialog.discard");
    public static final String S_KEEP_BUTTON = DialogResources.getString("QuerySaveOrCancelDialog.keep");
    public static final String S_CANCEL_BUTTON = DialogResources.getString("QuerySaveOrCancelDialog.cancel");
    
    /**
     * These are the return codes from open() for Save and Discard. They must differ from the JFace
     * OK_ID and CANCEL_ID so callers can tell all three choices apart.
     */
    public static final int SAVE_BUTTON_ID = 45;
    public static final int DISCARD_BUTTON_ID = 46;
        
    /**
     * Constructor for QuerySaveOrCancelDialog.
     * @param shell
     */
    public QuerySaveOrCancelDialog(Shell shell) {
        super(shell);
    }
 
    /**
     * @see Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent) {
    	
        //Set the title for this dialog
        ((Decorations)getShell()).setText(S_DIALOG_TITLE);
        
        //Create composite for dialog
        Composite main = CommonControls.createComposite(parent, 2); //A two column layout
        
        Label information_icon = CommonControls.createLabel(main, "", false); //$NON-NLS-1$
        information_icon.setImage(JFaceResources.getImageRegistry().get(
            "dialog_question_image")); //$NON-NLS-1$
        
        //Create label
        CommonControls.createLabel(main, S_DIALOG_QUESTION, true);   
        
        // Applied after all children are created so they pick up the dialog font.
        Dialog.applyDialogFont(main);
        
        return main;
    }
    
    /**
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
    	
    	// Save is the default button, so pressing Enter saves.
    	createButton(parent, SAVE_BUTTON_ID, S_SAVE_BUTTON, true);
        createButton(parent, DISCARD_BUTTON_ID, S_DISCARD_BUTTON, false);
        
    	createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
    }
    
    /**
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed()
     */
    protected void buttonPressed(int buttonId) {
        // Save and Discard close the dialog with their own ID as the return code. Any other ID,
        // here only Cancel, goes to the JFace handler, which closes with CANCEL_ID.
        if (SAVE_BUTTON_ID == buttonId) {
            setReturnCode(SAVE_BUTTON_ID);
            close();
        }
        else if (DISCARD_BUTTON_ID == buttonId) {
            setReturnCode(DISCARD_BUTTON_ID);
            close();
        } else {
            super.buttonPressed(buttonId);
        }
    }
  
}
