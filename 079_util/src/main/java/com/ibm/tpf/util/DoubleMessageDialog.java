package com.ibm.tpf.util;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that displays a message, a second message line, and a button bar with arbitrary buttons.
 *
 */
public class DoubleMessageDialog extends MessageDialog {

    /**
     * Holds the text for the extra label. When it is null, createCustomArea adds nothing.
     */
    private String  secondeMessage;     //contains the second message
    protected Label messageLabel;

    /**
     * Creates a dialog.  Note that the dialog will have no visual representation (no widgets) until it is told to open.
     * 
     * @param parentShell 	the parent shell, or null to create a top-level shell
     * @param dialogTitle 	the dialog title, or null if none
     * @param dialogTitleImage 	the dialog title image, or null if none
     * @param dialogMessage 	the dialog message
     * @param dialogMessageType 	the message type (INFORMATION, WARNING, ERROR, QUESTION, or NONE)
     * 							to use for the dialog tile image. 
     * 							Must be one of INFORMATION, QUESTION, WARNING, 
     * 							ERROR or QUESTION or NONE otherwise. 
     * @param dialogButtonLabels 	an array of labels to use for the buttons;
     *                      		For MessageDialog, pass in String[] {IDialogConstants.YES_LABEL,
     *                    		    IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL}
     * @param defaultIndex 		the index in the button label array of the default button
     * @param secondMessageLine 	the second message line, or null if none
     */
    public DoubleMessageDialog(Shell parentShell, String dialogTitle,
            Image dialogTitleImage, String dialogMessage,
            int dialogMessageType, 
            String[] dialogButtonLabels, int defaultIndex,
            String secondMessageLine) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
			dialogMessageType, dialogButtonLabels, defaultIndex);

		// Assigning this after super() is early enough because widgets are created only when the
		// dialog opens, which is when createCustomArea reads the field.
		secondeMessage = secondMessageLine;
	}
    
    /**
     * Create the custom area for the double message adding the message as label.
     * 
     * @see	org.eclipse.jface.dialogs.MessageDialog#createCustomArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createCustomArea(Composite parent) {
        // With no second line, no label is created and messageLabel stays null, so code reading
        // messageLabel must allow for null.
        if (secondeMessage != null) {
            messageLabel = new Label(parent, SWT.WRAP);
            messageLabel.setText (secondeMessage);
            
            // The label grabs the spare width, fills it horizontally and stays at the top, so
            // wrapped text lines up under the main message.
            GridData data = new GridData (GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL
                    | GridData.VERTICAL_ALIGN_BEGINNING);
            // A wrapping label needs a width hint to wrap at. The minimum message width is given
            // in dialog units and converted to pixels with the dialog font.
            data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);            
            messageLabel.setLayoutData (data);
            // Uses the parent's font so the second line matches the dialog's other text.
            messageLabel.setFont (parent.getFont());
        }
        // The parent composite is returned whether or not a label was added, so the result is
        // never null.
        return parent;
    }
   
    /**
     * Convenience method to open a simple Yes / No question dialog that has a second message line
     * additionally.
     *
     * @param parent the parent shell of the dialog, or <code>null</code> if none 
     * @param title  the dialog's title
     * @param message the message
     * @param secondMessageLine the second message line, or null if none
     * @return true if the user presses the Yes button, false otherwise
     */
    public static boolean openQuestion(Shell parent, String title, String message, String secondMessageLine) {
         // Yes is button index 0 and No is index 1. The default index 0 makes Yes the default
         // button.
         DoubleMessageDialog dialog = new DoubleMessageDialog(parent, title,  
                 null,	// accept the default window icon
                 message, QUESTION, new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL},
                 0, secondMessageLine); // YES is the default
         // open() returns the index of the pressed button. Any other result, including closing the
         // window, gives false.
         return dialog.open() == 0;
     }
}
