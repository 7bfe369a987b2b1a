package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.model.TPFContainer;

import java.util.Vector;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

/**
 * This class provides a wizard to add a TPF Make Load File entry.
 */
public class AddTPFMakeLoadFileEntryWizard extends Wizard 
{
	/**
	 * Read by addPages when it builds the details and custom values pages, so setEditEntry has to
	 * be called before the pages are added.
	 */
	private TPFMakeLoadFileEntry editEntry = null;
	private Vector<TPFMakeLoadFileEntry> entries = null;
	private TPFMakeLoadFileEntryDetailsWizardPage detailsPage = null;
	private TPFMakeLoadFileEntryCustomValuesWizardPage customValuesPage = null;
	
	private ExternalOrProjectLoadFileSelectionWizardPage inputSelectionPage = null;
	private ExtractFromExternalLoadFilePage extLoadFileContentPage = null;
	private SelectMakeTPFOptionSetPage maketpfOptionSetPage = null;
	
	private TPFContainer project = null;
	private String windowTitle = ""; 
	private boolean isInEditMode = false;  
	private int version = 2;  
	private Vector<TPFMakeLoadFileEntry> existingLoadFileEntries;  
	/**
	 * Stays null until a scan is handed over through setScanJob, which is why performCancel checks
	 * it.
	 */
	private ExtractFromExternalLoadFilePage.ScanForLoadFilesJob job;
	/**
	 * 
	 * @param windowTitle  the pages' title
	 * @param project  the project
	 * @param version the version of the make load file
	 * @param existingLoadFileEntries  the load file entries that already exist
	 */
	public AddTPFMakeLoadFileEntryWizard(String windowTitle, TPFContainer project, int version, Vector<TPFMakeLoadFileEntry> existingLoadFileEntries) 
	{
		super();
		this.windowTitle = windowTitle;
		this.project = project;
		this.entries = new Vector<TPFMakeLoadFileEntry>();
		this.version = version;
		this.existingLoadFileEntries = existingLoadFileEntries;
	}
	
	/**
	 * 
	 * @param windowTitle  the pages' title
	 * @param project  the project
	 * @param isEditMode  true if the wizard is used to edit an existing entry
	 * @param version
	 * 			the version of the make load file
	 * @param existingLoadFileEntries
	 * 			the load file entries that already exist
	 * 
	 */
	public AddTPFMakeLoadFileEntryWizard(String windowTitle, TPFContainer project, boolean isEditMode, int version, Vector<TPFMakeLoadFileEntry> existingLoadFileEntries)
	{
		// Delegates the shared setup and then records the mode. The mode must be in place before
		// addPages runs, because addPages reads it to choose the pages.
		this(windowTitle,project, version, existingLoadFileEntries);
		this.isInEditMode = isEditMode;
		this.version = version;
	}
	
	/**
	 *
	 * @return always true, after the entries have been created from the wizard state
	 */
	public boolean performFinish() 
	{
			// Always returns true, so finishing is never refused here.
			createLoadFileEntries();
			return true;
	}

	@Override
	public boolean performCancel() {
		// Stops a scan that may still be running so it does not carry on after the wizard is
		// cancelled.
		if (job != null) {
			job.cancel();
		}
		return super.performCancel();
	}
	
	public void setScanJob(ExtractFromExternalLoadFilePage.ScanForLoadFilesJob job) {
		this.job = job;
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() 
	{
		// the input selection and extraction pages are only needed when adding new entries
		if(!isInEditMode)
		{
			// These three pages are created only outside edit mode. Otherwise their fields stay
			// null, and every method that uses them throws a NullPointerException, so the edit
			// mode flag must be settled before addPages runs.
			inputSelectionPage = new ExternalOrProjectLoadFileSelectionWizardPage("", project);
			addPage(inputSelectionPage);
			// The field has the general option set page type and holds the load file variant here,
			// so getSelectMakeTPFOptionSetPage returns that variant.
			maketpfOptionSetPage = new SelectMakeTPFOptionSetForLoadFilePage("", project);
			addPage(maketpfOptionSetPage);
			extLoadFileContentPage = new ExtractFromExternalLoadFilePage("", project, version);
			addPage(extLoadFileContentPage);
		}		

		// Both entry pages receive the entry being edited when they are built, and it is null when
		// none was set.
		detailsPage = new TPFMakeLoadFileEntryDetailsWizardPage("", getEditEntry());
		addPage(detailsPage);

		customValuesPage = new TPFMakeLoadFileEntryCustomValuesWizardPage("", getEditEntry());
		addPage(customValuesPage);
	}
	
	/**
	 * Creates the load file entries as per the wizard state.
	 */
	private void createLoadFileEntries()
	{
		// Cleared first so repeated calls never accumulate entries. If neither choice on the
		// selection page is active, the result stays empty.
		entries.clear();
		// first check state of the manual/extract from links selection page
		if(isInEditMode) 
		{
			// Edit mode is tested first because the input selection page does not exist in that
			// mode.
			entries.addElement(createLoadFileEntryFromWizardPage());
		}
		else if(inputSelectionPage.isCreateNewEntry())
		{
			entries.addElement(createLoadFileEntryFromWizardPage());
		}
		else if(inputSelectionPage.isExtractEntriesFromExistingLoadFiles())
		{
			// The field now refers to the vector the extraction page returns instead of the
			// cleared one, so getEntries hands back that page's vector.
			entries = extLoadFileContentPage.getSelectedEntries();
		}
	}
	
	/**
	 * Creates a new load file entry based on what the user entered in the wizard pages
	 * @return the new entry
	 */
	private TPFMakeLoadFileEntry createLoadFileEntryFromWizardPage()
	{
		TPFMakeLoadFileEntry entry = null;

		entry = new TPFMakeLoadFileEntry();
		// copy values out of the pages into this entry
					
		// ##############################
		// first get the details of the load file entry
		entry.setSourcePath(detailsPage.getSourcePath());
		entry.setTargetPath(detailsPage.getTargetPath());
		entry.setPermission(detailsPage.getPermission());
		entry.setOwner(detailsPage.getOwner());
		entry.setGroup(detailsPage.getGroup());
		entry.setSourceFileDataType(detailsPage.getDataType());
		entry.setLoadIndicator(detailsPage.getLoadIndicator());
		entry.setSystemAllocation(detailsPage.getSystemAllocation());
		entry.setFunctionSwitch(detailsPage.getFuncSwitch());
		entry.setLoadIndicator(detailsPage.getLoadIndicator()); 
		
		entry.setSidCode(detailsPage.getSidCode());		
		
		// ##############################
		// now the custom values
		entry.setUserValue1(customValuesPage.getCustomValue1());
		entry.setUserValue2(customValuesPage.getCustomValue2());
		entry.setUserValue3(customValuesPage.getCustomValue3());
		entry.setUserValue4(customValuesPage.getCustomValue4());
				
		return entry;
	}

	/**
	 * @return the entry being edited or null if no entry being edited.
	 */
	public TPFMakeLoadFileEntry getEditEntry() {
		return editEntry;
	}

	/**
	 * @return all the entries created/edited from wizard pages
	 */
	public Vector<TPFMakeLoadFileEntry> getEntries() {
		return entries;
	}

	/**
	 * @param entry the entry to edit
	 */
	public void setEditEntry(TPFMakeLoadFileEntry entry) {
		editEntry = entry;
	}
	
	/**
	 * @see org.eclipse.jface.wizard.Wizard#createPageControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPageControls(Composite pageContainer) 
	{
		setWindowTitle(windowTitle);
		super.createPageControls(pageContainer);
	}
	
	/**
	 * @return the loadEntryDetailsPage
	 */
	public TPFMakeLoadFileEntryDetailsWizardPage getLoadEntryDetailsPage() 
	{
		return detailsPage;
	}
	
	/**
	 * @return the customValuesPage
	 */
	public TPFMakeLoadFileEntryCustomValuesWizardPage getCustomUserFieldsPage() 
	{
		return customValuesPage;
	}	
	
	/**
	 * Get the Input Selection Page
	 * 
	 * @return selection page
	 */
	public ExternalOrProjectLoadFileSelectionWizardPage getInputSelectionPage()
	{		
		return inputSelectionPage;
	}
	
	/**
	 * Get the page used for extracting entries from existing load files
	 * 
	 * @return the page for extracting entries from existing load files
	 */
	public ExtractFromExternalLoadFilePage getExtLoadFileContentPage()
	{		
		return extLoadFileContentPage;
	}
	
	/**
	 * Get the page used for selecting make.tpf options.
	 * 
	 * @return the page for make.tpf option selection
	 */
	public SelectMakeTPFOptionSetPage getSelectMakeTPFOptionSetPage() {
		return maketpfOptionSetPage;
	}
	
	
	/**
	 * Called to set all the page's values as valid or invalid depending upon
	 * if the user wants to create new persistent
	 * entries or extract them from existing files. 
	 */
	public void setManualEntry()
	{
		setValidate(true);
	}	
		
	/**
	 * Called to set all the page's values as valid or invalid depending upon
	 * if the user wants to create new persistent
	 * entries or extract them from existing files. 
	 */
	public void setExtractFromLoadFiles()
	{
		setValidate(false);
	}
	
	/**
	 * The extraction page always validates the opposite way to the details page. Only the details
	 * page is switched here, and the custom values page is left as it is. Needs
	 * extLoadFileContentPage, which is null in edit mode.
	 */
	private void setValidate(boolean validate)
	{
		// get the wizard set up in the requested state
		extLoadFileContentPage.setValidate(!validate);
			
		detailsPage.setValidate(validate);
	}
	
	/**
	 * @return whether the wizard is being used to edit an existing load file entry.
	 */
	public boolean isInEditMode()
	{		
		return isInEditMode;		
	}
	

	/**
	 * @param b true if the wizard is being used to edit existing load file entry, false otherwise
	 */
	public void setInEditMode(boolean b) 
	{
		isInEditMode = b;		
	}	
	
	/**
	 * @return whether the user chose to create a new entry
	 */
	public boolean isCreateNew() 
	{
		// Valid only outside edit mode, because inputSelectionPage is null there.
		return inputSelectionPage.isCreateNewEntry();
	}	
	
	/**
	 * @return the version of the make load file
	 */
	public int getVersion() 
	{
		return version;
	}
	
	/**
	 * 
	 * @return the load file entries that already exist
	 */
	public Vector<TPFMakeLoadFileEntry> getExistingLoadFileEntries() {
		return existingLoadFileEntries;
	}
	
	/*
	 * @return The selected make.tpf option set.
	 */
	public String getSelectedMakeTPFOptionSet() {
		// Needs the option set page, which exists only when addPages ran outside edit mode.
		return maketpfOptionSetPage.getSelectedMakeTPFOptionSet();
	}
}
