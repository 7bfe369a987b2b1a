/*
 * Wizard page that builds its content from an AddComposite over the current MenuItem and reports
 * the composite's checked elements as the menus for a new menu. NewMenuWizard adds it last and
 * reads it through getSelectedMenus in performFinish.
 */
package com.ibm.tpf.menumanager.wizards.menu;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.dialogs.AddComposite;
import com.ibm.tpf.menumanager.dialogs.IPage;
import com.ibm.tpf.menumanager.model.MenuItem;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Add menus wizard page
 */

public class AddMenusPage extends WizardPage 
implements IPage
{
  
  private AddComposite composite;

  protected AddMenusPage(MenuItem selection, int type)
  {
    super(Messages.AddMenusPage_0, Messages.AddMenusPage_1, 
        ImageRepository.getInstance().getImageDescriptor("wizban/mnew_wiz.gif")); //$NON-NLS-1$
    setDescription(Messages.AddMenusPage_2);
    // Passes true for the flag where AddActionsPage passes false.
    composite = new AddComposite(this, selection, true, type);
  }

  public void createControl(Composite parent)
  {
    Composite comp = composite.createContents(parent);
    setControl(comp);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, CommonResources.getHelpResourceString("wizaddmenus")); //$NON-NLS-1$
  }
  
  /**
   * Empty, so composite state changes do not alter this page.
   */
  public void stateChanged()
  {
    
  }
  
  public Object[] getSelectedMenus()
  {
    // NewMenuWizard reads this after the name and before the actions.
    return composite.getCheckedElements();
  }

}
