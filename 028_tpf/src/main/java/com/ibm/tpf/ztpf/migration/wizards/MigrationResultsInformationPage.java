package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.preferences.GroupCheckBoxTree;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page to get the scan name, the output file for reporting scan results
 * and the rule groups to apply from the user.
 */
public class MigrationResultsInformationPage extends WizardPage
  implements IMessageChangeHandler, ModifyListener, ICheckStateListener
{

  // STRING CONSTANTS
  private static final String S_PAGE_NAME =
    WizardsResources.getString("MigrationResultsInformationPage.title");
  private static final String S_NAME_PROMPT =
    WizardsResources.getString("MigrationResultsInformationPage.descriptionPrompt");
  private static final String S_NAME_EXAMPLE =
    WizardsResources.getString("MigrationResultsInformationPage.descriptionExpample");
  private static final String S_LOCATION_PROMPT =
    WizardsResources.getString("MigrationResultsInformationPage.saveLocationPrompt");
  private static final String S_BROWSE_BUTTON =
    WizardsResources.getString("MigrationResultsInformationPage.browseButton");
  private static final String S_GENERAL_INSTRUCTIONS =
    WizardsResources.getString("MigrationResultsInformationPage.generalInstruction");
  private static final String S_GROUP_SELECTION_LIST_NAME =
    WizardsResources.getString("MigrationResultsInformationPage.groupsSelectionList");

  // WIDGETS
  Text nameEntry;
  Text locationEntry;
  Button browseButton;
  GroupCheckBoxTree groupList;

  // ERROR MESSAGES
  private static final SystemMessage S_SCAN_NAME_BLANK =
    SourceScanPlugin.getDefault().getPluginMessage("TPFS1000");
	private static final SystemMessage S_NO_GROUP_SELECTION =
			SourceScanPlugin.getDefault().getPluginMessage("TPFS1004");

  // DATA 
  BrowseAreaManager fileLocationBrowseManager = null;
  private String scanName;
	/**
	 * Starts as an empty array rather than null, so validatePage and the selection page can read
	 * its length without a null check.
	 */
	GroupModelObject[] chosenGroups = new GroupModelObject[0];

  /**
   * Constructor to create the widget. No initialization is 
   * performed at this point.
   */
  public MigrationResultsInformationPage()
  {
    super(S_PAGE_NAME);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent)
  {
    
    // top level composite
    Composite main = CommonControls.createComposite(parent, 1);

    // create the name prompt area
    Composite namePromptArea = CommonControls.createComposite(main, 2);
    CommonControls.createLabel(namePromptArea, S_NAME_PROMPT);
    nameEntry = CommonControls.createTextField(namePromptArea, 1);
    nameEntry.addModifyListener(this);
    // empty cell so the example lines up under the entry field
    new Label(namePromptArea, SWT.NONE);
    // set example text
    CommonControls.createLabel(namePromptArea, S_NAME_EXAMPLE);

    // create the save location area
    Composite saveLocationArea = CommonControls.createComposite(main, 3);
    CommonControls.createLabel(saveLocationArea, S_LOCATION_PROMPT);
    locationEntry = CommonControls.createTextField(saveLocationArea, 1);
    browseButton = CommonControls.createPushButton(saveLocationArea, S_BROWSE_BUTTON);

    // hook browse button
    hookBrowseButton();

    CommonControls.createLabel(main, S_GROUP_SELECTION_LIST_NAME);
    // add the check box tree for the rule groups
		groupList = new GroupCheckBoxTree();
		groupList.createGroupCheckBoxTree(main);
		groupList.setCheckStateListener(this);

    Dialog.applyDialogFont(main);
    setControl(main);
    // Runs once, after all widgets exist. The scan name is still null at this point, so the page
    // starts incomplete and shows the blank-name message.
    setPageComplete(validatePage());
  }

  /**
   * Creates a browse manager for the output name and hooks it up. Set the default to 
   * the first available results file name "results#.migration where # is increments for each
   * available name.
   */
  private void hookBrowseButton()
  {

    // create a validator that only allows storable connection location paths
    BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY);
    validator.setAllowEnvironementVariables(true);
    // handleMessageChange treats a non-null manager as the sign that construction has finished.
    // validatePage dereferences this field once a scan name is set.
    fileLocationBrowseManager = new BrowseAreaManager(locationEntry, browseButton, validator, this);

    // This is null when no free name was found or the TPFPROJ folder could not be resolved. In
    // that case the location field is left empty.
    StorableConnectionPath suggestedLocation = getNextResultsFileName();
    if (suggestedLocation != null)
    {
      locationEntry.setText(suggestedLocation.getStorageString());
    }
    
  }

  /**
   * Gets the next file name (starting at results1.migration, results2.migration, 
   * etc.) that is available for the output file. 
   * @return the StorableConnectionPath that has the next available name, or null
   * if none could be determined
   */
  private StorableConnectionPath getNextResultsFileName()
  {
    StorableConnectionPath result = null;
    final String PREFIX = "results"; //$NON-NLS-1$
    final String SUFFIX = ".migration";  //$NON-NLS-1$
    // Candidates run results1.migration, results2.migration and so on. The loop stops before count
    // reaches 100, so at most 99 names are tried.
    int count = 1;
    boolean validName = false;
    String nextName = PREFIX + count + SUFFIX;

    // Obtain a validator that uses the TPFPROJ folder. If we get an error, 
    // no available name is determined and null is returned.

    StorableConnectionPath TPFPROJFolderCP = null;
    try
    {
      TPFPROJFolderCP = ConnectionManager.createStorableConnectionPath("%TPFPROJ%", ConnectionPath.IS_DIRECTORY); //$NON-NLS-1$
      ISupportedBaseItem TPFPROJBaseItem = ConnectionManager.getBaseItemFromConnectionPath(TPFPROJFolderCP, true, true).getResult();
      IValidatingParentFolder nameValidatorFolder = TPFPROJBaseItem.getValidationFolder();
      FileOrFolderNameValidator nameValidator = new FileOrFolderNameValidator(nameValidatorFolder, false);
      // The loop ends at the first name the validator accepts. If results1 through results99 are
      // all rejected, validName stays false and null is returned.
      while (!validName && (count < 100))
      {
        if (nameValidator.validate(nextName))
        {
          validName = true;
        }
        else
        {
          count++;
          nextName = PREFIX + count + SUFFIX;
        }
      }
    }
    catch (InvalidConnectionInformationException e)
    {
      // The failure is only logged. validName stays false, so the method returns null instead of a
      // partial path.
      e.printStackTrace();
    }
    if (validName)
    {
      // The TPFPROJ folder path is reused as the result, with the free file name set as its
      // filter.
      TPFPROJFolderCP.setFilter(nextName);
      result = TPFPROJFolderCP;
    }
    return result;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
   */
  public void handleMessageChange(BrowseAreaChangeEvent event_details)
  {
    // do not validate when the page is being constructed
    if (fileLocationBrowseManager != null)
    {
      setPageComplete(validatePage());
    }
  }

  /**
   * Gets the results output file the user specified.
   * @return the results file as a Connection Path
   */
  public ConnectionPath getChosenLocation()
  {
    // This is null only if the browse area has not been hooked yet by createControl.
    if (fileLocationBrowseManager != null)
    {
      return fileLocationBrowseManager.getSelectedConnectionPath();
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Gets the scan name
   */
  public String getScanName( )
  {
	  return scanName; 
  }
  
  
  /**
   * Gets the groups selected.
   */
  public GroupModelObject[] getSelectedGroups()
  {
	  return chosenGroups;
  }

  /**
   * Decided if the page is valid based on the contents of the 
   * fields / entry widgets.
   *
   * @return result of page validation based on input combinations and values 
   */
  private boolean validatePage()
  {
    boolean valid = true;
    SystemMessagePackage error = null;
    
    // Checks run in a fixed order: scan name, then location, then groups. Only the first failure
    // is shown, and later checks are skipped.
    if ( (scanName == null) || (scanName.length() == 0) )
    {
    	error = new SystemMessagePackage( S_SCAN_NAME_BLANK, null);
    	error.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
    }
    else	if ((fileLocationBrowseManager.getCurrentError() != null))
    {
      error = fileLocationBrowseManager.getCurrentError();
    }
    else if (chosenGroups.length <= 0)
  	{
    	error = new SystemMessagePackage( S_NO_GROUP_SELECTION, null);
    	error.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
    }

    if (error != null)
    {
      error.displayInTitleAreaDialog(this);
      valid = false;
    }
    else
    {
      valid = true;
      setMessage(S_GENERAL_INSTRUCTIONS);
    }
    return valid;
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
   */
  public void modifyText(ModifyEvent e)
  {
    // Only the name field updates scanName. Any other text change still triggers revalidation
    // below.
    if ( (e.widget != null) && ( (e.widget).equals(nameEntry)) )
    {
      scanName = nameEntry.getText(); 
    }
    // revalidate the page because values other than the locationEntry location change with this method
    setPageComplete(validatePage());

  }

	@Override
	public void checkStateChanged(CheckStateChangedEvent event) {
		// The whole array is replaced from the tree on every check change. The selection page
		// reads the current groups through getSelectedGroups.
		chosenGroups = groupList.getSelectedGroups();
		setPageComplete(validatePage());
	}

  
}
