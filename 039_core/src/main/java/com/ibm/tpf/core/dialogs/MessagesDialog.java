/*
 * Shows a list of message objects in a table viewer, with a label above it and OK plus an optional
 * Cancel button. The vector given to a constructor becomes the viewer input when the dialog area
 * is built, and MessageDialogLabelProvider draws each row's icon and text. The title and label
 * come from resource strings unless the four-argument constructor supplies its own.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
    * Generic dialog class for displaying a list of messages (represented by MessageInformationProvider objects)
 */
public class MessagesDialog extends Dialog
{
   // resources
   private String s_title = DialogResources.getString("MoveValidateProgressDialog.title");
   private String s_error_label = DialogResources.getString("MoveValidateProgressDialog.error_list_label");  
   /**
    * Public title and list label strings that callers can pass to the four-argument constructor.
    */
   public static final String S_PASTE_DIALOG_TITLE = DialogResources.getString("MoveMessagesDialog.paste_problem_title"); 
   public static final String S_PASTE_DIALOG_LIST_LABEL = DialogResources.getString("MoveMessagesDialog.paste_problem_list_label");
    // members

   private TableViewer message_list;
   private MessagesDialogContentProvider message_content_provider;
   private MessageDialogLabelProvider message_label_provider; 

    /**
     * Controls only the button bar: when true, Cancel is not created.
     */
    private boolean onlyShowOk = true;
   Vector messages;


   public MessagesDialog(Shell s, Vector messages, boolean onlyShowOk)
   {
      super(s);
      this.messages = messages;
      message_content_provider = new MessagesDialogContentProvider();
      message_label_provider = new MessageDialogLabelProvider();
	  this.onlyShowOk = onlyShowOk;
   }

   /**
    * Use this constructor if you want more control over the dialog title and error list label.
    */
   public MessagesDialog(Shell s, Vector messages, String title, String error_list_label)
   {
      // This constructor does not set onlyShowOk, so it stays true and the dialog shows only OK.
      super(s);
      this.messages = messages;
      message_content_provider = new MessagesDialogContentProvider();
      message_label_provider = new MessageDialogLabelProvider();
      s_title = title;  
      s_error_label = error_list_label;
   }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) 
    {
       getShell().setText(s_title);
       Composite c_main = CommonControls.createComposite(parent, 1);
       CommonControls.createLabel(c_main, s_error_label);
       message_list = new TableViewer(c_main);
       GridData grid_data = new GridData(GridData.FILL_BOTH);
       grid_data.widthHint = 400;
       grid_data.heightHint = 200;
       message_list.getControl().setLayoutData(grid_data);
       message_list.setContentProvider(message_content_provider);
       message_list.setLabelProvider(message_label_provider);
       // The viewer input is set after both providers are attached, so the rows are built from the
       // messages vector once the dialog opens.
       populateViewer(); 
       
       applyDialogFont(c_main);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(c_main, Resources.getHelpResourceString("movevalidation"));

       return c_main;
    }

    /**
	 * Overridden to create an OK button, plus a Cancel button unless only OK is to be shown
	 */

	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so pressing Enter closes the dialog with OK.
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);
		if(!onlyShowOk)
		 createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
		
	}


   private void populateViewer()
   {
      message_list.setInput(messages);
   }

}
