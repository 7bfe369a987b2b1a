package com.ibm.tpf.menumanager.wizards.menu;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.Supports;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.preferencepages.PreferencePageResources;
import com.ibm.tpf.util.UniqueID;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to create a new menu
 */

public class NewMenuWizard extends Wizard
implements IWizard
{
  
  private int type;
  private IInputValidator validator;
  private MenuItem selection;
  
  private MenuNamePage menuNamePage;
  private AddActionsPage addActionsPage;
  private AddMenusPage addMenusPage;
  
  private Object[] selectedMenus;
  private Object[] selectedActions;

  /**
   * Constructor
   * @param selection current MenuItem selection
   * @param filename file name of file containing the menu
   * @param type type of menu
   * @param validator validator for the menu name page
   */
  public NewMenuWizard(MenuItem selection, StorableConnectionPath filename, int type, IInputValidator validator)
  {
    this.type = type;
    this.validator = validator;
    this.selection = selection;
    // initialize new MenuItem
    Supports.setData(selection, new String[]{"menu", "", String.valueOf(UniqueID.get())}); //$NON-NLS-1$ //$NON-NLS-2$
    // The caller's MenuItem is changed in place before any page is shown, and cancelling leaves
    // these changes on it.
    selection.setFileName(filename);
    // NewMenuWizard_0 holds a key into the preference page resources, not the title itself.
    setWindowTitle(PreferencePageResources.getString(Messages.NewMenuWizard_0));
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages()
  {
    // Pages are shown in the order added: name, then actions, then menus.
    menuNamePage = new MenuNamePage(validator);
    addPage(menuNamePage);
    addActionsPage = new AddActionsPage(selection, type);
    addPage(addActionsPage);
    addMenusPage = new AddMenusPage(selection, type);
    addPage(addMenusPage);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizard#performFinish()
   */
  public boolean performFinish()
  {
    // Results are copied here because the page getters read from widgets that do not outlive the
    // wizard dialog.
    selection.setName(menuNamePage.getMenuName());
    selectedMenus = addMenusPage.getSelectedMenus();
    selectedActions = addActionsPage.getSelectedActions();
    menuNamePage.dispose();
    addMenusPage.dispose();
    addActionsPage.dispose();
    // Finish always closes the wizard; validation is left to page completeness.
    return true;
  }
  
  /**
   * Return all menus selected to be added to new menu
   * @return all menus selected to be added to new menu
   */
  public Object[] getSelectedMenus()
  {
    // Null until performFinish has run, for example when the wizard was cancelled.
    return selectedMenus;
  }
  
  /**
   * Return all actions selected to be added to new menu
   * @return all actions selected to be added to new menu
   */
  public Object[] getSelectedActions()
  {
    // Null until performFinish has run, for example when the wizard was cancelled.
    return selectedActions;
  }

}
