package com.ibm.tpf.scm.copyactions.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.scm.copyactions.Messages;
import com.ibm.tpf.scm.copyactions.SCMCopyPlugin;

import java.util.Vector;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard for copying local files to the remote system.
 */
public class CopyToRemoteWizard extends Wizard
  {
  private LocalResourceSelectionWizardPage localPage;
  private RemoteResourceSelectionWizardPage remotePage;
  private FilterSelectionWizardPage filterPage;

  private ISupportedBaseItem[] localRes;
  private ISupportedBaseItem dest;
  private TPFProjectFilter filter;
  private TPFProjectFilter selectedFilter;
  
  
  
  /**
   * Constructor.
   */
  public CopyToRemoteWizard(Vector selectedTPFItems)
    {
    super();
    this.setWindowTitle(Messages.CopyToRemoteAction_0);
    setDefaultPageImageDescriptor(SCMCopyPlugin.getDefault().getTPFImageDescriptor("wizban/copy_local_remote_wiz.gif")); //$NON-NLS-1$
    // Computed here because addPages, which runs later, passes it to the filter page as its
    // starting filter.
    selectedFilter = getParentFilter(selectedTPFItems);
    }

 /**
  * Figures out the parent filter.
  * If there are multiple selections, a parent filter is only returned if all selections share the same parent filter.
  * @param selectedTPFItems The TPF items that were selected when the wizard was invoked.
  * @return The parent filter, if found, null if not.
  */
  private TPFProjectFilter getParentFilter(Vector selectedTPFItems)
    {
    TPFProjectFilter selectedFilter;
    if(selectedTPFItems != null)
      {
      selectedFilter = null;
      for(int i=0; i < selectedTPFItems.size(); i++)
        {
        // Every element must be an AbstractTPFResource, or this cast throws ClassCastException.
        AbstractTPFResource res= (AbstractTPFResource)selectedTPFItems.get(i);
        // The first item that yields a filter sets the reference: a selected filter counts as
        // itself, and any other item counts as its parent filter. If that gives null, the next
        // item is tried.
        if(selectedFilter == null)
          {
          // Figure out parent filter
          if(res instanceof TPFProjectFilter)
            {
            selectedFilter = (TPFProjectFilter)res;
            }
          else
            {
            selectedFilter = res.getParentFilter();
            }
          }
        else
          {
          // A filter is already selected, verify it is the same as the filter for this selected item.
          if(!selectedFilter.equals(res.getParentFilter()))
            {
            // Later items are compared by their parent filter only. Example: two files under
            // filter F give F; one file under F and one under G give null.
            return null;
            }
          }
        }
      }
    else
      {
      // A null selection yields no starting filter, the same as an empty one.
      selectedFilter = null;
      }
    return selectedFilter;
    }

  /**
   * Adds the neccesary pages for the wizard to know which local and remote resources to act on.
   */
  public void addPages()
    {
    localPage = new LocalResourceSelectionWizardPage(Messages.CopyToRemoteWizard_1, Messages.CopyToRemoteWizard_2, BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER, BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED, true);
    remotePage = new RemoteResourceSelectionWizardPage(Messages.CopyToRemoteWizard_3, Messages.CopyToRemoteWizard_4);
    filterPage = new FilterSelectionWizardPage(Messages.CopyToRemoteWizard_5, Messages.CopyToRemoteWizard_6, selectedFilter);
    
    // Pages are shown in the order added: local files, remote destination, then filter.
    addPage(localPage);
    addPage(remotePage);
    addPage(filterPage);
    }

  /**
   * On any finish, the pages are valid, so just save everything the wizard cares about.
   */
  public boolean performFinish()
    {
    // The pages are read only here, so the getters below return null until finish has run.
    localRes = localPage.getLocalResources();
    dest = remotePage.getRemoteLocation();
    // Reads the browser's selection as it stands at finish time.
    filter = filterPage.getFilter();
    return true;
    }

  /**
   * Returns the local resources to be moved.
   * @return The local resources as a batch, null if none were selected. 
   */
  public ISupportedBaseItem[] getLocalResources()
    {
    return localRes;
    }

  /**
   * Returns the destinaton of the copy.
   * @return The dest that can be validated for connection and copy capabilities. 
   */
  public ISupportedBaseItem getDestination()
    {
    return dest;
    }

  /**
   * Returns the filter that the files will be added into after copying..
   * @return The filter, null if none was selected. 
   */
  public TPFProjectFilter getFilter()
    {
    return filter;
    }
  }
