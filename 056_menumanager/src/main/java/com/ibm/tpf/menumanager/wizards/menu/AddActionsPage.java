/*
 * Wizard page that builds its content from an AddComposite over the current MenuItem and reports
 * the composite's checked elements as the actions for a new menu. NewMenuWizard adds it after the
 * name page and reads it through getSelectedActions in performFinish.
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
 * Add actions wizard page
 */

public class AddActionsPage extends WizardPage 
implements IPage
{
  
  private AddComposite composite;

  protected AddActionsPage(MenuItem selection, int type)
  {
    super(Messages.AddActionsPage_0, Messages.AddActionsPage_1, 
        ImageRepository.getInstance().getImageDescriptor("wizban/mnew_wiz.gif")); //$NON-NLS-1$
    setDescription(Messages.AddActionsPage_2);
    // Passes false for the flag where AddMenusPage passes true; otherwise the two pages build the
    // composite the same way.
    composite = new AddComposite(this, selection, false, type);
  }

  public void createControl(Composite parent)
  {
    Composite comp = composite.createContents(parent);
    setControl(comp);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, CommonResources.getHelpResourceString("wizaddactions")); //$NON-NLS-1$
  }
  
  /**
   * Left empty, so state changes reported through IPage never update this page.
   */
  public void stateChanged()
  {
    
  }
  
  public Object[] getSelectedActions()
  {
    // Returns the composite's checked elements as they stand when NewMenuWizard calls this from
    // performFinish.
    return composite.getCheckedElements();
  }
}
