package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that prompts the user for an RTP parameter value.  Only a value
 * made up of digits is accepted.
 */
public class OTRGETFa_ObtainRPTParameterValueDialog extends Dialog implements ModifyListener
{
   // various dialog constants
   private static final String S_DIALOG_TITLE = DialogResources.getString("OTRGETFa_ObtainRPTParameterValueDialog.dialogTitle"); //$NON-NLS-1$
   private static final String S_INFO_LABEL = DialogResources.getString("OTRGETFa_ObtainRPTParameterValueDialog.infoLabel"); //$NON-NLS-1$
   private static final String S_PROMPT_LABEL = DialogResources.getString("OTRGETFa_ObtainRPTParameterValueDialog.promptLabel"); //$NON-NLS-1$ 
   private static final String S_INVALID_RTP_PARAMETER_VALUE = DialogResources.getString("OTRGETFa_ObtainRPTParameterValueDialog.invalidRTPParameter"); //$NON-NLS-1$
   private static int I_WIDTH = 450;
   private static int I_IMAGE_WIDTH = 15;
      
   // the RTP value entered by the user (may be more than one digit)
   private Text RTPValueField;
   private Label errorImage;
   private Label errorLabel;
   private String RTPvalue = null;
   
   /**
    * constructor
    * 
    * @param shell the parent shell
    */
   public OTRGETFa_ObtainRPTParameterValueDialog(Shell shell)
   {
      super(shell);
   }
   
   /**
    * Creates the content area of the dialog       
    */
   protected Control createDialogArea(Composite parent)
   {
      Composite main = new Composite(parent, SWT.NULL);
      main.setLayout(new GridLayout());
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      main.setLayoutData(gd);
      getShell().setText(S_DIALOG_TITLE);
      
      // instruction for the user
      CommonControls.createLabel(main, S_INFO_LABEL, 1, I_WIDTH);
      // An empty label acts as a spacer below the instruction.
      CommonControls.createLabel(main, "", 1, I_WIDTH); //$NON-NLS-1$
      
      Composite comp = CommonControls.createComposite(main, 2);
      CommonControls.createLabel(comp, S_PROMPT_LABEL);
      RTPValueField = CommonControls.createTextField(comp, 1);
      RTPValueField.addModifyListener(this);
       
      Composite comp2 = CommonControls.createComposite(main, 2);
      errorImage = CommonControls.createLabel(comp2, "", 1, I_IMAGE_WIDTH); //$NON-NLS-1$
      errorImage.setImage(null);
      // The image and message widths add up to I_WIDTH, e.g. 15 + 435 = 450.
      errorLabel = CommonControls.createLabel(comp2, "", 1, I_WIDTH - I_IMAGE_WIDTH); //$NON-NLS-1$
      errorLabel.setText(""); //$NON-NLS-1$
      
      return main;      
   }
   
   /**
    * Creates the dialog contents and initially disables the OK button.
    *
    * @param parent the parent composite
    * @return the dialog's contents control
    */
   protected Control createContents(Composite parent)
   {
      // The buttons exist only after the superclass has built the contents, so OK can be disabled
      // only from this point on.
      Control ret = super.createContents(parent);
      
      if (getButton(IDialogConstants.OK_ID) != null)
      {
         // OK stays disabled until the first valid edit in modifyText.
         getButton(IDialogConstants.OK_ID).setEnabled(false);
      }
      
      return ret;
   }
   
   /**
    * Create the OK button.
    *
    * @param parent the parent composite
    */
   protected void createButtonsForButtonBar(Composite parent) 
   {       
	  // Only an OK button is created here, with no Cancel button.
	  createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
   }   

   /**
    * Get the RTP value.  This will likely be more than 1 character (digit).
    * 
    * @return the RTP value
    */
   public String getRTPValue()
   {
      // Returns null until the user has typed at least one valid value.
      return RTPvalue;
   }
   
   /**
    * Listens for modified text in our [prompting] text entry field, and updates
    * the form accordingly.
    */
   public void modifyText(ModifyEvent e)
   {
      if (e != null && e.widget != null && ((e.widget).equals(RTPValueField)))
      {
         String text = RTPValueField.getText();
         Pattern p = Pattern.compile("\\d+"); //$NON-NLS-1$
     	 Matcher m = p.matcher(text);
     	 
     	 // Accepted only if the whole text is one or more digits with no surrounding blanks, e.g.
     	 // "42" passes while "", " 42" and "4a" fail.
     	 if (text.trim().length() == 0 || !m.matches() || !text.trim().equals(RTPValueField.getText()))
         {
     		errorImage.setImage(SourceScanPlugin.getDefault().getImage("icons/obj16/nonfix_mig_rule.gif")); //$NON-NLS-1$
     		errorLabel.setText(S_INVALID_RTP_PARAMETER_VALUE);
     		// Repacks so the shell grows to fit the error message.
     		getShell().pack();
     		if (getButton(IDialogConstants.OK_ID) != null)
   	        {
     		   getButton(IDialogConstants.OK_ID).setEnabled(false);
     		}
         }
     	 else
     	 {
     		// Only valid input is stored, so a later invalid edit keeps the last valid value while
     		// OK stays disabled.
     		RTPvalue = text;
     		errorImage.setImage(null);
     		errorLabel.setText(""); //$NON-NLS-1$
     		if (getButton(IDialogConstants.OK_ID) != null)
     		{
     		   getButton(IDialogConstants.OK_ID).setEnabled(true);
     		}
     	 }
      }
   }
   
}
