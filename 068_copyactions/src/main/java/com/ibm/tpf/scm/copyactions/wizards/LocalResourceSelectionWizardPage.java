package com.ibm.tpf.scm.copyactions.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.scm.copyactions.Messages;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This wizard page allows the users to select local files, folders or both for use in a copy to or from remote action.
 */
public class LocalResourceSelectionWizardPage extends WizardPage implements Listener
  {
  private BrowseAreaComposite browseComposite;
  private String message;
  private int selectionType;
  private boolean allowMultipleSelection;   
  /**
   * Suppresses only the first error message, so the page does not open showing an error before the
   * user acts; that first invalid result still marks the page incomplete.
   */
  private boolean initialLoad=true;
  private int permissions; 
  
  /**
   * Constructor.
   * @param title The page title.
   * @param message The page message.
   * @param selectionType The selection type (folder, file or both, bitwise)
   * @param permissions The types of permissions required.
   * @param allowMultipleSelection True if the user can select more then one item, otherwise false.  
   */
  protected LocalResourceSelectionWizardPage(String title, String message, int selectionType, int permissions, boolean allowMultipleSelection)
    {
    super("localPage", title, null); //$NON-NLS-1$
    this.message = message; 
    this.selectionType = selectionType;
    this.permissions = permissions;
    this.allowMultipleSelection = allowMultipleSelection;
    }

  /**
   * Creates the widgets for this page.
   */
  public void createControl(Composite parent)
    {
    BrowseValidator validator = new BrowseValidator(selectionType);
    validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
    validator.setAllowMultipleSelection(allowMultipleSelection);
    validator.setPermissionRequriements(permissions); 
   
    browseComposite = new BrowseAreaComposite(validator);
    Composite composite = CommonControls.createComposite(parent);
    // The label depends only on whether selectionType is exactly 9; every other value gets the
    // second label.
    if(selectionType == 9)
      {
      CommonControls.createLabel(composite, Messages.LocalResourceSelectionWizardPage_1);
      }
    else
      {
      CommonControls.createLabel(composite, Messages.LocalResourceSelectionWizardPage_2);
      }
    browseComposite.createContents(composite);
    browseComposite.setUseLastBrowsedLocation(true);
    // Browse area events come back through handleEvent, which revalidates the page on each one.
    browseComposite.addListener(this);

    setControl(composite);
    setMessage(message);
    }

  /**
   * Verifes that the page contents are valid.
   */
  public void handleEvent(Event event)
    {
    setPageComplete(validate());
    }

  /**
   * Verifies that the page is complete.
   */
  private boolean validate()
    {
    SystemMessagePackage msg = browseComposite.getCurrentSystemMessage();
    if(msg != null)
      {
      if(!initialLoad)
        {
        // After the first invalid result, each message is shown as the page error; the page is
        // incomplete either way.
        setErrorMessage(msg.getRelavantTextForDisplay());
        }
      else
        {
        initialLoad=false;
        }
      return false;
      }
    else
      {
      setErrorMessage(null);
      return true;
      }
    }

  /**
   * Returns the selected local resources.
   * @return The data, null if nothing is selected.  
   */
  public ISupportedBaseItem[] getLocalResources()
    {
    // Reads the browse area at call time, so the wizard gets the final choice by calling this from
    // performFinish.
    return browseComposite.getSelectedItems();
    }
  }
