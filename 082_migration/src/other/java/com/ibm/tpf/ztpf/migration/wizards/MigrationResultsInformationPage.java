package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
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
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The MigrationResultsInformationPage is the page that can be used to collect information from the user 
 * regarding the saving of zTPF migration results (scanned items and their errors).
 *
 */
public class MigrationResultsInformationPage extends WizardPage implements IMessageChangeHandler, ModifyListener {

	private static final String S_PAGE_NAME = 
		WizardsResources.getString("MigrationResultsInformationPage.title");
	
	private static final String S_NAME_PROMPT = 
		WizardsResources.getString("MigrationResultsInformationPage.descriptionPrompt");
	private static final String S_LOCATION_PROMPT = 
		WizardsResources.getString("MigrationResultsInformationPage.saveLocationPrompt");
	private static final String S_BROWSE_BUTTON = 
		WizardsResources.getString("MigrationResultsInformationPage.browseButton");
	private static final String S_NAME_EXAMPLE =
			WizardsResources.getString("MigrationResultsInformationPage.descriptionExpample");
	private static final String S_GENERAL_INSTRUCTIONS = 
			WizardsResources.getString("MigrationResultsInformationPage.generalInstruction");
	
	Text nameEntry;
	Text locationEntry;
	Button browseButton;
	
	/**
	 * Shown by validatePage whenever no scan name has been entered.
	 */
	private static final SystemMessage S_SCAN_NAME_BLANK = 
		((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1000");
	
	BrowseAreaManager fileLocationBrowseManager;	
	private String scanName;

	/**
	 * Constructs a MigrationResultsInformationPage.
	 */
	public MigrationResultsInformationPage() {
		super(S_PAGE_NAME);
	}
	
	/**
	 * Creates the control area for the migration results information page.
	 * @param parent - the composite to serve as the parent for the created controls
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// create the main area of the page
		Composite main = CommonControls.createComposite(parent,
				1); // number of columns
		
		// create the name entry area
		Composite namePromptArea = CommonControls.createComposite(main, 2);
		
		CommonControls.createLabel(namePromptArea, S_NAME_PROMPT);
		
		nameEntry = CommonControls.createTextField(namePromptArea, 1);
		// Only nameEntry gets this listener, and modifyText is the only place scanName is updated.
		nameEntry.addModifyListener(this);
		// The name area has two columns, so this empty label fills the first cell and the example
		// text lands under the text field.
		new Label(namePromptArea, SWT.NONE);
		
		CommonControls.createLabel(namePromptArea, S_NAME_EXAMPLE);

		// create save location area
		Composite saveLocationArea = CommonControls.createComposite(main, 3);
		
		CommonControls.createLabel(saveLocationArea, S_LOCATION_PROMPT);
		locationEntry = CommonControls.createTextField(saveLocationArea, 1);
		browseButton = CommonControls.createPushButton(saveLocationArea, S_BROWSE_BUTTON);
        // This must come after locationEntry and browseButton are created, because the browse
        // manager is built from both.
        hookBrowseButton();

		Dialog.applyDialogFont(main);
		
		setControl(main);
		
		// This must come after hookBrowseButton, because validatePage uses the browse manager
		// without a null check. scanName is still null here, so the page starts incomplete.
		setPageComplete(validatePage());
	}

	/**
	 * Hooks the browse button to the location field and fills in a suggested results file location.
	 */
	private void hookBrowseButton()
	{
		// register this class as the message observer, allowing environment variables
		BrowseValidator validator = new BrowseValidator(4); 
		validator.setAllowEnvironementVariables(true);
		// The field is still null while this constructor runs. Any message raised during
		// construction is therefore ignored by handleMessageChange.
		fileLocationBrowseManager = new BrowseAreaManager(locationEntry, browseButton, validator, 
				this);
		
		// fill in the suggested location, if one was found
		StorableConnectionPath suggestedLocation = getNextResultsFileName();
		if (suggestedLocation != null)
		{
			// The field is filled only when a free name was found. Otherwise the user must enter
			// or browse for a location.
			locationEntry.setText(suggestedLocation.getStorageString());
		}
	}
	
	/**
	 * Returns the suggested name to be used for the results file name. 
	 * This is a path (including the name) pointing at the TPFPROJ location on the disk, and a file that 
	 * has the following characteristics:
	 * <ul>
	 * <li>The name has the following format: results<replaceable>n</replaceable>.migration, where 
	 * <replaceable>n</replaceable> is a number starting at 1</li>
	 * <li>The suggested file is accepted by the name validator of the TPFPROJ folder</li>
	 * </ul>
	 * @return the suggested path for the results file, or null if none was found
	 */
	private StorableConnectionPath getNextResultsFileName () {
		StorableConnectionPath result = null;
		
		String PREFIX = "results"; //$NON-NLS-1$
		String SUFFIX = ".migration"; //$NON-NLS-1$
		
		int count = 1;
		boolean validName = false;
		// The first candidate, for example "results1.migration".
		String nextName = new StringBuffer(PREFIX).append(count).append(SUFFIX).toString();
		StorableConnectionPath TPFPROJFolderCP = null;
		
		try 
		{
			// attempt to get the TPFPROJ folder
			TPFPROJFolderCP = 
				ConnectionManager.createStorableConnectionPath("%TPFPROJ%", 0); //$NON-NLS-1$
			ISupportedBaseItem TPFPROJBaseItem = 
				ConnectionManager.getBaseItemFromConnectionPath(TPFPROJFolderCP, true, true).getResult();
			IValidatingParentFolder nameValidatorFolder = TPFPROJBaseItem.getValidationFolder();
			
			// create a name validator
			FileOrFolderNameValidator nameValidator = 
				new FileOrFolderNameValidator(nameValidatorFolder, false);
			
			// cycle through all potential names that are free.  Stop when you find one that is free, or when 99 names 
			// have been checked (very unlikey, but can't loop forever)
			while (!validName && count < 100) {
				validName = nameValidator.validate(nextName);
				if (!validName) {
					count += 1;
					nextName = new StringBuffer(PREFIX).append(count).append(SUFFIX).toString();
				}
			}
		} 
		catch (InvalidConnectionInformationException e)
		{
			// A failure to resolve TPFPROJ leaves validName false, so no suggestion is made.
			e.printStackTrace();
		}
		
		// see if we found a valid name
		if (validName) {
			// TPFPROJFolderCP cannot be null here, since validName becomes true only after it is
			// assigned. The folder path is reused, with the free file name set as its filter.
			TPFPROJFolderCP.setFilter(nextName);
			result = TPFPROJFolderCP;
		}

		return result;
	}
	
	/**
	 * This method is called every time a message is generated by the browse area manager associated with 
	 * this page.  When a message is generated, the state of the page needs to be re-evaluated to determine if it 
	 * (and thereby the wizard it is contained in) should allow for movement to the next page.
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// if there is an area manager, validate the page
		if (fileLocationBrowseManager != null) {
			// The guard drops messages raised before fileLocationBrowseManager is assigned, since
			// validatePage dereferences it.
			setPageComplete(validatePage());
		}
	}
	
	/**
	 * Returns the chosen connection path (file location) specified by the user.
	 * @return the connection path for the chosen save location
	 */
	public ConnectionPath getChosenLocation () {
		ConnectionPath result = null;
		
		if (fileLocationBrowseManager != null) {
			// This is null until createControl has built the browse area.
			result = fileLocationBrowseManager.getSelectedConnectionPath();
		}
		
		return result;
	}

	/**
	 * Returns the scan name provided by the user.
	 * @return the name to use for the results
	 */
	public String getScanName() {
		return scanName;
	}
	
	/**
	 * Asks the page to indicate the validity of the information provided by the user.
	 * @return <b>true</b> indicating that validity exists, or <b>false</b> otherwise.
	 */
	private boolean validatePage () {
		// indicate that initially the page is valid
		boolean valid = true;
		SystemMessagePackage error = null;
		
		// make sure from the start that a name is provided.
		if (scanName == null || scanName.length() == 0) {
			error = new SystemMessagePackage(S_SCAN_NAME_BLANK, null);
			// The package is displayed right away, in the title area of this page.
			error.setUserResponsibilityStatus(1);
			valid = false;
			error.displayInTitleAreaDialog(this);
		}
				
		// now ask the file location browse manager if there is a message
		error = fileLocationBrowseManager.getCurrentError();
		
		// A location error is displayed after any name error, so with both present the location
		// error is shown last. Either one makes the page invalid.
		if (error != null) {
			error.displayInTitleAreaDialog(this);
			valid = false;
		}
			
		// if there are no errors, set the general message
		if (valid) {
			// The instructions are set only when there is no error, so an error message stays
			// visible until it is resolved.
			setMessage(S_GENERAL_INSTRUCTIONS);
		}
		
		// return the validity (ease breakpoint setting)
		return valid;
	}
	
	/**
	 * Indicates to the listener that the text for a specific text control has been changed, and 
	 * re-evaluates the page.
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		// copy the text over when the name field changed
		if (e.widget != null && e.widget.equals(nameEntry)) {
			// The text is copied untrimmed, so a name of only spaces passes the blank check.
			scanName = nameEntry.getText();
		}		
		// The page is revalidated on every change, not only for the name field.
		setPageComplete(validatePage());
	}
}
