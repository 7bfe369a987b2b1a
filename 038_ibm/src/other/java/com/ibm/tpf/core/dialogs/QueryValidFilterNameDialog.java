/*
 * Prompts for a filter name and keeps the OK button enabled only while a FilterNameValidator,
 * built from the existing filters, accepts the name. Every edit of the text field goes to
 * modifyText, which stores the text as valid_name and passes the validator's message to
 * setErrorMessage. That override clears valid_name on an error and sets the OK button.
 * createContents seeds the field with the current name once the buttons exist. The title image is
 * created for each dialog and disposed in close, and getValidName is read after closing: it holds
 * the last accepted text, or null.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * this dialog prompts for a filter's name.  It does no processing, only
 * makes sure that the name is not used or invalid by seeding from its
 * existing name and the names you pass it that are already in place
 */
public class QueryValidFilterNameDialog extends TitleAreaDialog implements ModifyListener
{
    private static final String s_prompt =
        DialogResources.getString("QueryValidFilterNameDialog.name_prompt");
    private static final String s_title =
        DialogResources.getString("QueryValidFilterNameDialog.title");
    
    /**
     * Created for each dialog instance from the image descriptor, so close must dispose of it.
     */
    private Image INVALID_FILTER_NAME_IMAGE 
        = ImageUtil.getImageDescriptor("wizban\\badfil_wiz.gif").createImage();
    
    private Text new_name_entry;
    
    String original_name = null;
    FilterNameValidator validator = null;
    private String valid_name = null;
    
    /**
     * @param shell
     * @param current_name
     * @param existing_filters
     */
    public QueryValidFilterNameDialog(Shell shell, String current_name, Vector existing_filters)
    {
        super(shell);

        original_name = current_name;
        validator = new FilterNameValidator(existing_filters);
    }
    
    public String getValidName()
    {
        return valid_name;
    }

    /**
     * @see Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        getShell().setText(s_title);
        setTitleImage(INVALID_FILTER_NAME_IMAGE);
        Composite c_main = CommonControls.createComposite(parent, 1);
        CommonControls.createLabel(c_main, s_prompt);
        new_name_entry = CommonControls.createTextField(c_main, 1);
        new_name_entry.addModifyListener(this);
        applyDialogFont(c_main);
        return c_main;
    }

    /**
     * valid_name follows the text on every edit. The validator's message, or null when the name
     * passes, is then passed to setErrorMessage.
     */
    public void modifyText(ModifyEvent e)
    {
        // Only edits of the name field are handled.
        if( e.widget != null && e.widget.equals(new_name_entry) )
        {
            String suggested_name = 
                new_name_entry.getText();
            
            // Set before validation; setErrorMessage then resets it to null if the name is
            // rejected.
            valid_name = suggested_name;
            
            String error_message = getCurrentErrorMessage(suggested_name);
            setErrorMessage(error_message);
        }
    }
    
    public String getCurrentErrorMessage(String suggested_name)
    {
        String error_msg = null;
        
        // A null result from the validator means the name passed, so null is returned and the
        // error area is cleared; otherwise the message's level-one text is returned.
        SystemMessage error = validator.validate(suggested_name);
        if( error != null )
        {
            error_msg = error.getLevelOneText();
        }
                
        return error_msg;
    }
    
    protected Control createContents(Composite parent)
    {
        Control ret_val = super.createContents(parent);
        setTitle(s_title);
        // The field is seeded after super.createContents, so the OK button already exists when the
        // resulting validation sets its state.
        if( original_name != null )
        {
            new_name_entry.setText(original_name);
        }
        else
        {
            new_name_entry.setText("");
        }
        
        WorkbenchHelp.setHelp(ret_val, 
        	Resources.getHelpResourceString("invalidfiltername"));
        
        return ret_val;
    }
    
    public void setErrorMessage(String newErrorMessage)
    {
        super.setErrorMessage(newErrorMessage);
        if( newErrorMessage != null )
        {
            valid_name = null; // a name with an error is not valid
        }
        
        boolean enable_ok = newErrorMessage == null;
        // getButton is null until the button bar is created, so the guard lets an error be set
        // before the buttons exist.
        if (getButton(IDialogConstants.OK_ID) != null)
            getButton(IDialogConstants.OK_ID).setEnabled(enable_ok);
    }
    
    public boolean close() 
    {
        // Disposes the image created for this instance before the shell closes.
        if (INVALID_FILTER_NAME_IMAGE != null)
        	INVALID_FILTER_NAME_IMAGE.dispose();
        
        return super.close();
    }
}
