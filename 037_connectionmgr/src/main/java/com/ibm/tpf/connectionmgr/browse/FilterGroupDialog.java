package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class represents a dialog which is simplistic in nature.  The purpose of
 * this dialog is to allow users to enter their own file types to filter by.
 *
 */
class FilterGroupDialog extends Dialog 
{
  /** 
   * The text fields for name and text input
   */
  private Text group_name;
  private Text group_extensions;

  /** 
   * Input boxes
   */ 
  private String name_input = null;
  private String extension_input = null;

  /**
   * Constructor.
   * @param s Shell
   */
  public FilterGroupDialog(Shell s)
  {
    super(s);
  }
  
  /**
   * This method is called to create the contents of the Dialog.  
   * @param parent Composite
   * @return Composite
   */
  protected Control createDialogArea(Composite parent)
  {   
    Composite main = CommonControls.createComposite(parent,1); 
    CommonControls.createLabel(main,"Group Name: (Example 'Assembly Files')"); //$NON-NLS-1$
    group_name = CommonControls.createTextField(main, 1);
    CommonControls.createLabel(main, "Extensions: (Example '*.asm|*.s' or '*.*')");  //$NON-NLS-1$
    group_extensions = CommonControls.createTextField(main, 1);    
      
    // This returns the parent rather than the composite that holds the two text fields.
    return parent;
  }
  
  /**
   * @see Dialog
   */
  protected void okPressed()
  {
    // The text is copied before super.okPressed() closes the dialog, because getEnteredGroup runs
    // after the widgets are gone.
    name_input = group_name.getText();
    extension_input = group_extensions.getText();    
    super.okPressed();
  }

  /**
   * Get the group entered.
   * @return FilterGroup
   */
  public FilterGroup getEnteredGroup()
  {
    // Returns null if the dialog was cancelled, since the inputs were never copied, or if either
    // field is empty. The extensions are split on '|' and spaces by FilterGroup.
    if (name_input != null && extension_input != null && name_input.length() > 0 && extension_input.length() > 0)
    {
      return new FilterGroup(name_input, extension_input);
    }
    return null;
  }
}
