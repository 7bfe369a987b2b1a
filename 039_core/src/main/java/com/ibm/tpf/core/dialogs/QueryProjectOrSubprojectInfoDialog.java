/*
 * Asks for a new project or subproject name, using the caller's title, description, starting name
 * and IInputValidator. Each edit trims the text and passes it to the validator. The result either
 * shows the description and enables OK, or shows the validator's message as an error and disables
 * OK. createContents runs validate once the buttons exist, so the OK state matches the starting
 * name. okPressed saves the trimmed name for getValidName.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.browse.IBrowseImageConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.Resources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class QueryProjectOrSubprojectInfoDialog extends TitleAreaDialog implements ModifyListener
{
  private String dialogTitle;
  
  private Text new_name_entry;
  private String original_name;
  
  private IInputValidator validator;

  private String description;
  
  private String valid_name;
  private String parentProjectName;
  
  public QueryProjectOrSubprojectInfoDialog(Shell parentShell, String dialogTitle, String description, String startingName, IInputValidator validator, String parentProjectName)
  {
    super(parentShell);
    
    this.dialogTitle = dialogTitle;
    original_name = startingName;
    this.description = description;
    this.validator = validator;
    this.parentProjectName = parentProjectName;
  }
  
  protected Control createDialogArea(Composite parent)
  {
    getShell().setText(dialogTitle);
    
    Composite c_main = CommonControls.createComposite(parent, 1);
    
    CommonControls.createLabel(c_main, DialogResources.getString("QueryProjectOrSubprojectInfoDialog.0")); //$NON-NLS-1$
    new_name_entry = CommonControls.createTextField(c_main, 1);
    if (original_name != null)
    {
      new_name_entry.setText(original_name);
    }
    else
    {
      // A null starting name gives an empty field, which the validator still judges.
      new_name_entry.setText(""); //$NON-NLS-1$
    }
    
    new_name_entry.addModifyListener(this);

    // At this point the OK button does not exist yet, so this only shows the description; validate
    // in createContents sets the real OK state.
    updateErrorMessage(null);
    
    return c_main;
  }
  
  public void modifyText(ModifyEvent e)
  {
    // Only edits to the name field trigger validation.
    if (e.widget != null && e.widget.equals(new_name_entry))
    {
      validate();
    }
  }
  
  private void validate()
  {
    // Trimming here and in okPressed means the name returned is exactly the one that was
    // validated; for example, " demo " is checked and returned as "demo".
    String suggested_name = new_name_entry.getText().trim();
    String message = validator.isValid(suggested_name);
    if (message != null) 
    {
      updateErrorMessage(message);
    }
    else
    {
      updateErrorMessage(null);
    }
  }
  
  protected void okPressed()
  {
    valid_name = new_name_entry.getText().trim();
    super.okPressed();
  }
  
  protected Control createContents(Composite parent)
  {
    Control ret_val = super.createContents(parent);
    
    setTitle(dialogTitle);
    setTitleImage(ConnectionPlugin.getDefault().getImage(IBrowseImageConstants.NEW_PROJECT_WIZARD_ICON_ID));
    
    IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
    helpSystem.setHelp(getShell(), Resources.getHelpResourceString("newname"));  //$NON-NLS-1$
    
    // Runs after super.createContents has built the buttons, so a starting name the validator
    // rejects disables OK from the start.
    validate();
    
    return ret_val;
  }
  
  public void updateErrorMessage(String message)
  {
    // A null or empty message counts as valid. In that case the error is cleared and the
    // description is shown again.
    if (message != null && message.length() > 0)
    {
      setErrorMessage(message);
    }
    else
    {
      setErrorMessage(null);
      setMessage(description);
    }

    // OK is enabled in exactly the cases where the error was cleared above.
    boolean enable_ok = (message == null || message.length() <= 0);
    if (getButton(IDialogConstants.OK_ID) != null)
    {
      // getButton is null before the button bar exists, as it is during createDialogArea.
      getButton(IDialogConstants.OK_ID).setEnabled(enable_ok);
    }
  }
  
  public String getValidName()
  {
    return valid_name;
  }
}
