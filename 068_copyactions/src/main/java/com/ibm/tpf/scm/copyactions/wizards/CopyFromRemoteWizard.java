package com.ibm.tpf.scm.copyactions.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.scm.copyactions.Messages;
import com.ibm.tpf.scm.copyactions.SCMCopyPlugin;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard for copying files from the remote to the local machine.
 */
public class CopyFromRemoteWizard extends Wizard
  {
  private LocalResourceSelectionWizardPage localPage;
  private ISupportedBaseItem downloadLocation;
  
  /**
   * Constructor for the wizard.
   */
  public CopyFromRemoteWizard()
    {
    super();
    this.setWindowTitle(Messages.CopyFromRemoteAction_0);
    setDefaultPageImageDescriptor(SCMCopyPlugin.getDefault().getTPFImageDescriptor("wizban/copy_remote_local_wiz.gif")); //$NON-NLS-1$
    }

  /**
   * Adds the page that selects the local download location.
   */
  public void addPages()
    {
    // The page is built without multiple selection, and performFinish uses a result only when
    // exactly one item comes back.
    localPage = new LocalResourceSelectionWizardPage(Messages.CopyFromRemoteWizard_0, Messages.CopyFromRemoteWizard_1, BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY, BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED, false);   
    addPage(localPage);
    }

  /**
   * On any finish, the pages are valid, so just save everything the wizard cares about.
   */
  public boolean performFinish()
    {
    ISupportedBaseItem[] items = localPage.getLocalResources();
    // only a single selected location is used as the result.
    if(items != null && items.length == 1)
      {             
      // With no items or several, downloadLocation keeps its previous value, which is null if
      // never set; finish still returns true.
      downloadLocation = items[0];
      }
    return true;
    }

  /**
   * Returns the location that the data is to be downloaded to.
   */
  public ISupportedBaseItem getDownloadLocation()
    {
    // Null until a finish that yielded exactly one item.
    return downloadLocation;
    }
  
  }
