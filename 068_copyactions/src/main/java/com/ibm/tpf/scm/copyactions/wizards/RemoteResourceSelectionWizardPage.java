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
 * This page lets a remote location be selected.
 */
public class RemoteResourceSelectionWizardPage extends WizardPage implements Listener
  {
  private BrowseAreaComposite browseComposite;
  private String message;  
  /**
   * Same rule as the local page: the first invalid result marks the page incomplete without
   * showing an error.
   */
  private boolean initialLoad=true;

  
  /**
   * Constructor.
   * @param title The page title.
   * @param message The page message.
   */
  protected RemoteResourceSelectionWizardPage(String title, String message)
    {
    super("remotePage", title, null);  //$NON-NLS-1$
    this.message = message;    
    }

  /**
   * Creates page contents.
   */
  public void createControl(Composite parent)
    {
    BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
    validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_DSTORE_ONLY);
    // One destination only, which getRemoteLocation relies on when it returns the single tree
    // selection.
    validator.setAllowMultipleSelection(false);
    validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED); 
   
    browseComposite = new BrowseAreaComposite(validator);
    Composite composite = CommonControls.createComposite(parent);
    CommonControls.createLabel(composite, Messages.RemoteResourceSelectionWizardPage_1);
    browseComposite.createContents(composite);
    // Browse area events revalidate the page through handleEvent.
    browseComposite.addListener(this);

    setControl(composite);
    setMessage(message);
    }

  /**
   * Verifies page data.
   */
  public void handleEvent(Event event)
    {
    setPageComplete(validate());
    }

  /**
   * Verifies data is valid.
   */
  private boolean validate()
    {
    SystemMessagePackage msg = browseComposite.getCurrentSystemMessage();
    if(msg != null)
      {
      if(!initialLoad)
        {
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
   * Returns the selected remote location.
   * Method assumes that there is only one remote resource that was selected.
   * @return The remote resource.
   */
  public ISupportedBaseItem getRemoteLocation()
    {
    // Uses the current tree selection rather than a list of selected items, matching the
    // single-selection setting above.
    return browseComposite.getCurrentTreeSelection();
    }
  }
