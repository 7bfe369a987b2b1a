/*
 * Wizard page that collects the new menu's name in one text field and checks it on every edit with
 * the validator supplied by NewMenuWizard. The validator's message, or null, becomes the page's
 * error message, and the page is complete only while that result is null, so the wizard cannot
 * advance until a valid name is typed.
 */
package com.ibm.tpf.menumanager.wizards.menu;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.preferencepages.PreferencePageResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * New menu wizard page
 */

public class MenuNamePage extends WizardPage
{
  
  private Text newMenuName;
  private IInputValidator validator;

  protected MenuNamePage(IInputValidator validator)
  {
    super(Messages.MenuNamePage_0, Messages.MenuNamePage_1, 
        ImageRepository.getInstance().getImageDescriptor("wizban/mnew_wiz.gif")); //$NON-NLS-1$
    setDescription(PreferencePageResources.getString("MenuManagerPreferencePage.71")); //$NON-NLS-1$
    this.validator = validator;
  }

  public void createControl(Composite parent)
  {
    Composite comp = CommonControls.createComposite(parent, 2);
    setControl(comp);
    
    // Two empty labels fill the first row of the two-column grid, so the caption and the field sit
    // on the second row.
    CommonControls.createLabel(comp, ""); //$NON-NLS-1$
    CommonControls.createLabel(comp, ""); //$NON-NLS-1$
    CommonControls.createLabel(comp, Messages.MenuNamePage_5);
    newMenuName = CommonControls.createTextField(comp, 1);
    newMenuName.addModifyListener(new ModifyListener()
        {
          public void modifyText(ModifyEvent e)
          {
            String result = validator.isValid(newMenuName.getText());
            setErrorMessage(result);
            setPageComplete(result == null); // enable next button if name is valid
          }

        });
    // Starts incomplete because no modify event has fired yet for the empty field.
    setPageComplete(false);
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, CommonResources.getHelpResourceString("newmenu")); //$NON-NLS-1$
  }
  
  public String getMenuName()
  {
    // Read by NewMenuWizard.performFinish to name the selected MenuItem.
    return newMenuName.getText();
  }

}
