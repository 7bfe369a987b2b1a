package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Modal dialog for obtaining a new, valid filter name.
 */
public class QueryValidFilterNameDialog extends TitleAreaDialog implements ModifyListener
{
	private static final String s_prompt = 
		DialogResources.getString("QueryValidFilterNameDialog.name_prompt");
	private static final String s_title = 
		DialogResources.getString("QueryValidFilterNameDialog.title");
		
	/**
	 * Created for every instance and released in close(), since SWT images are not freed by
	 * garbage collection.
	 */
	private Image INVALID_FILTER_NAME_IMAGE = 
		ImageUtil.getImageDescriptor("wizban/badfil_wiz.gif").createImage();
		
	private Text new_name_entry;
	String original_name = null;
	FilterNameValidator validator = null;
	private String valid_name = null;
	
	/**
	 * Constructor
	 */
	public QueryValidFilterNameDialog(Shell shell, String current_name, Vector existing_filters)
	{
		super(shell);
		original_name = current_name;
		validator = new FilterNameValidator(existing_filters);
	}
	
	/**
	 * Gets the new name entered
	 */
	public String getValidName()
	{
		return valid_name;
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{
		getShell().setText(s_title);
		setTitleImage(INVALID_FILTER_NAME_IMAGE);
		
		//create the main pane
		Composite c_main = CommonControls.createComposite(parent, 1);
		CommonControls.createLabel(c_main, s_prompt);				
		
		//create the entry and add the listener
		new_name_entry = CommonControls.createTextField(c_main, 1);
		// The listener is added before createContents sets the initial text, so that text is
		// validated as soon as it is set.
		new_name_entry.addModifyListener(this);
		
		Dialog.applyDialogFont(c_main);
						
		return c_main;
	}
	
	/**
	 * Modify listener for the entry field 
	 * @param e event
	 */
	public void modifyText(ModifyEvent e)
	{
		if (e.widget != null && e.widget.equals(new_name_entry))
		{	
			String suggested_name = new_name_entry.getText(); 
			// Every edit is kept as the candidate name; only a non-null setErrorMessage clears it.
			valid_name = suggested_name;
			String error_message = getCurrentErrorMessage(suggested_name);
			// A null message clears the error when the name is valid.
			setErrorMessage(error_message);
		}		
	}
					
	/**
	 * Gets the current error message for the suggested name, or null if it is valid.
	 */
	public String getCurrentErrorMessage(String suggested_name)
	{
		String error_msg = null;
		
		// Validation is against the filter list given to the constructor.
		SystemMessage error = validator.validate(suggested_name);
		if (error != null)
		{
			error_msg = error.getLevelOneText();
		}
			
		return error_msg;
	}
		
	/**
	 * Sets the title, the initial name and the help context.
	 * @see org.eclipse.jface.window.Window#createContents(Composite)
	 */
	protected Control createContents(Composite parent)
	{
		// super.createContents builds both the dialog area and the buttons, so new_name_entry and
		// OK exist for the steps below.
		Control ret_val = super.createContents(parent);
		setTitle(s_title);
				
		//set the original text (may be "")
		if (original_name != null)
		{
			// setText triggers modifyText, so the current name is checked immediately.
			new_name_entry.setText(original_name);
		}
		else
		{
			new_name_entry.setText("");
		}
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(ret_val, Resources.getHelpResourceString("invalidfiltername"));
		
		return ret_val;
	}
	
	/**
	 * If anything other than a null string is passed in to this then the OK button
	 *   is disabled.  Otherwise the button is enabled.
	 * @see TitleAreaDialog.setErrorMessage(String)
	 */
	public void setErrorMessage(String newErrorMessage)
	{
		super.setErrorMessage(newErrorMessage);
		
		//if the error message is valid then you may not have a valid name
		if (newErrorMessage != null)
		{
			//invalidate the name
			valid_name = null;
		}
			
		//enable the OK button on error free entries
		boolean enable_ok = newErrorMessage == null;
		// getButton returns null until the button bar has been created.
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			getButton(IDialogConstants.OK_ID).setEnabled(enable_ok);
		}			
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close()
	{
		// Disposed before super.close() so the title image is released whenever the dialog closes.
		if (INVALID_FILTER_NAME_IMAGE != null)
		{
			INVALID_FILTER_NAME_IMAGE.dispose();
		}
		return super.close();
	}
}
