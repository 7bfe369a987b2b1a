package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.model.TPFContainer;

import java.util.Vector;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

/**
 * This class provides a wizard to add a TPF Make Control File entry.
 */
public class AddTPFMakeControlFileEntryWizard extends Wizard 
{
	/**
	 * Read by addPages when it builds the entry pages, so setEditEntry has to be called before the
	 * pages are added. A later call does not reach pages that are already built.
	 */
	private TPFMakeControlFileEntry editEntry = null;
	private Vector<TPFMakeControlFileEntry> entries = null;
	private TPFMakeControlFileEntryProgramDescPage programPage =  null;
	private TPFMakeControlFileEntryBuildPage buildPage = null;
	private TPFMakeControlFileEntryLoadPage loadPage = null;
	private TPFMakeControlFileUserAuthorizationFieldPage userAuthPage = null;
	private TPFMakeControlFileCustomUserFieldsPage customUserPage = null;
	
	private ExternalOrProjectCntlFileSelectionWizardPage inputSelectionPage = null;
	private ExtractFromExternalCntlFilePage extCntlFileContentPage = null;
	private SelectMakeTPFOptionSetPage maketpfOptionSetPage = null;
	
	private TPFContainer project = null;
	private String windowTitle = ""; 
	private boolean isInEditMode = false;  
	private int version = 1;  
	private Vector<TPFMakeControlFileEntry> existingCntlFileEntries;  
	/**
	 * Set through setScanJob and stays null until a scan has been handed over, which is why
	 * performCancel checks it.
	 */
	private ExtractFromExternalCntlFilePage.ScanForControlFilesJob job;
	/**
	 * 
	 * @param windowTitle  the pages' title
	 * @param project  the project
	 * @param version the version of the make control file
	 * @param existingCntlFileEntries  the control file entries that already exist
	 */
	public AddTPFMakeControlFileEntryWizard(String windowTitle, TPFContainer project, int version, Vector<TPFMakeControlFileEntry> existingCntlFileEntries) 
	{
		super();
		this.windowTitle = windowTitle;
		this.project = project;
		this.entries = new Vector<TPFMakeControlFileEntry>();
		this.version = version;
		this.existingCntlFileEntries = existingCntlFileEntries;
	}
	
	/**
	 * 
	 * @param windowTitle  the pages' title
	 * @param project  the project
	 * @param isEditMode  true if the wizard is used to edit an existing entry
	 * @param version
	 * 			the version of the make control file
	 * @param existingCntlFileEntries
	 * 			the control file entries that already exist
	 * 
	 */
	public AddTPFMakeControlFileEntryWizard(String windowTitle, TPFContainer project, boolean isEditMode, int version, Vector<TPFMakeControlFileEntry> existingCntlFileEntries)
	{
		// Delegates the shared setup and then records the mode. The mode must be in place before
		// addPages is called, because addPages reads it to decide which pages to add.
		this(windowTitle,project, version, existingCntlFileEntries);
		this.isInEditMode = isEditMode;
		this.version = version;
	}
	
	/**
	 *
	 * @return always true, after the entries have been created from the wizard state
	 */
	public boolean performFinish() 
	{
			// Always returns true, so finishing is never refused here. Whether Finish is enabled
			// depends on the pages' own completion state.
			createControlFileEntries();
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

	/**
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() 
	{
		// the input selection and extraction pages are only needed when adding new entries
		if(!isInEditMode)
		{
			// These three pages are created only in this branch. In edit mode their fields stay
			// null, and every method that uses them throws a NullPointerException, so the edit
			// mode flag must be settled before addPages runs.
			inputSelectionPage = new ExternalOrProjectCntlFileSelectionWizardPage("", project);
			addPage(inputSelectionPage);
			maketpfOptionSetPage = new SelectMakeTPFOptionSetPage("", project);
			addPage(maketpfOptionSetPage);
			extCntlFileContentPage = new ExtractFromExternalCntlFilePage("", project, version);
			addPage(extCntlFileContentPage);
		}		
		// these pages are also required if editing the entry
		programPage = new TPFMakeControlFileEntryProgramDescPage("", getEditEntry());
		addPage(programPage);

		buildPage = new TPFMakeControlFileEntryBuildPage("", project, getEditEntry());
		addPage(buildPage);

		loadPage = new TPFMakeControlFileEntryLoadPage("", getEditEntry());
		addPage(loadPage);

		userAuthPage = new TPFMakeControlFileUserAuthorizationFieldPage("", getEditEntry());
		addPage(userAuthPage);
		
		customUserPage = new TPFMakeControlFileCustomUserFieldsPage("", getEditEntry());
		addPage(customUserPage);
	}
	
	/**
	 * Creates the control file entries as per the wizard state.
	 */
	private void createControlFileEntries()
	{
		// Cleared first so repeated calls never accumulate entries. If neither choice on the
		// selection page is active, the result stays empty.
		entries.clear();
		// first check state of the manual/extract from links selection page
		if(isInEditMode) 
		{
			// Edit mode is tested first because the input selection page does not exist in that
			// mode.
			entries.addElement(createControlFileEntryFromWizardPage());
		}
		else if(inputSelectionPage.manualEntry())
		{
			entries.addElement(createControlFileEntryFromWizardPage());
		}
		else if(inputSelectionPage.extractEntriesFromExistingCntlFiles())
		{
			// The field now refers to the vector the extraction page returns instead of the
			// cleared one, so getEntries hands back that page's vector.
			entries = extCntlFileContentPage.getSelectedEntries();
		}
	}
	
	/**
	 * Creates a new control file entry based on what the user entered in the wizard pages
	 * @return the new entry
	 */
	private TPFMakeControlFileEntry createControlFileEntryFromWizardPage()
	{
		TPFMakeControlFileEntry entry = null;

		entry = new TPFMakeControlFileEntry();
		// copy values out of the pages into this entry
					
		// ##############################
		// first get the info describing the program
		entry.setProgramName(programPage.getProgramName());
		entry.setProgramType(programPage.getProgramType());
		
		// ##############################
		// now the build info
		entry.setNumPasses(buildPage.getNumBuildPasses());
		entry.setMakefileName(buildPage.getMakefile());
		// The system allocation is read from the program page, not the build page, even though it
		// sits among the build values.
		entry.setSystemAllocation(programPage.getSystemAllocation());
		entry.setFunctionSwitch(buildPage.getFunctionSwitch());
		entry.setStubGeneration(buildPage.isStubGeneration());
		entry.setObjShippable(buildPage.getObjShippable());
		
		entry.setSidCode(buildPage.getSidcode());
		
		// ##############################
		// now the load info
		entry.setLoadable(loadPage.getLoadable());
		entry.setPreload(loadPage.getPreload());
		entry.setDebugTrace(loadPage.debugTrace());
		entry.setRestricted(loadPage.allowRestrictedMacros());
		entry.setIssueMONTCMacro(loadPage.allowMONTCMacros());
		entry.setIssueKey0Macro(loadPage.allowKey0Macros());
		entry.setCommonBlock(loadPage.allowCommonBlocks());
		entry.setTimeout(loadPage.getTimeOut());
		entry.setAffinity(loadPage.getAffinity());
		entry.setDumpGroup(loadPage.getDumpGroup());
		entry.setTraceGroup(loadPage.getTraceGroup());
		entry.setTimeslice(loadPage.getTimeSlice());
		entry.setByPassAuth(loadPage.hasBypassAuth());
		
        // ##############################
		// now the authorizations
		entry.setUserAuth1(userAuthPage.getUserAuth1());
		entry.setUserAuth2(userAuthPage.getUserAuth2());
		entry.setUserAuth3(userAuthPage.getUserAuth3());
		entry.setUserAuth4(userAuthPage.getUserAuth4());
		entry.setUserAuth5(userAuthPage.getUserAuth5());
		entry.setUserAuth6(userAuthPage.getUserAuth6());
		entry.setUserAuth7(userAuthPage.getUserAuth7());
		entry.setUserAuth8(userAuthPage.getUserAuth8());

		// ##############################
		// now the custom user fields
		entry.setCustomUser1(customUserPage.getCustomUser1());
		entry.setCustomUser2(customUserPage.getCustomUser2());
		entry.setCustomUser3(customUserPage.getCustomUser3());
		entry.setCustomUser4(customUserPage.getCustomUser4());

		return entry;
	}

	/**
	 * @return the entry being edited or null if no entry being edited.
	 */
	public TPFMakeControlFileEntry getEditEntry() {
		return editEntry;
	}

	/**
	 * @return all the entries created/edited from wizard pages
	 */
	public Vector<TPFMakeControlFileEntry> getEntries() {
		return entries;
	}

	/**
	 * @param entry the entry to edit
	 */
	public void setEditEntry(TPFMakeControlFileEntry entry) {
		editEntry = entry;
	}
	
	/**
	 * @see org.eclipse.jface.wizard.Wizard#createPageControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPageControls(Composite pageContainer) 
	{
		// Applies the title stored by the constructor before the page controls are created.
		setWindowTitle(windowTitle);
		super.createPageControls(pageContainer);
	}

	/**
	 * @return the buildPage
	 */
	public TPFMakeControlFileEntryBuildPage getBuildPage() 
	{
		return buildPage;
	}
	
	/**
	 * @return the loadPage
	 */
	public TPFMakeControlFileEntryLoadPage getLoadPage() 
	{
		return loadPage;
	}
	
	/**
	 * @return the programPage
	 */
	public TPFMakeControlFileEntryProgramDescPage getProgramPage() 
	{
		return programPage;
	}
	
	/**
	 * @return the userAuthPage
	 */
	public TPFMakeControlFileUserAuthorizationFieldPage getUserAuthPage() 
	{
		return userAuthPage;
	}

	/**
	 * @return the customUserPage
	 */
	public TPFMakeControlFileCustomUserFieldsPage getCustomUserFieldsPage() 
	{
		return customUserPage;
	}
	
	/**
	 * Get the Input Selection Page
	 * 
	 * @return selection page
	 */
	public ExternalOrProjectCntlFileSelectionWizardPage getInputSelectionPage()
	{		
		return inputSelectionPage;
	}
	
	/**
	 * Get the page used for extracting entries from existing control files
	 * 
	 * @return the page for extracting entries from existing control files
	 */
	public ExtractFromExternalCntlFilePage getExtCntlFileContentPage()
	{		
		return extCntlFileContentPage;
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
	public void setExtractFromCntlFiles()
	{
		setValidate(false);
	}
	
	/**
	 * Validation on the extraction page is always the opposite of the entry pages. Manual entry
	 * validates the entry pages and not the extraction page, and extraction does the reverse. This
	 * works only when addPages ran outside edit mode, because extCntlFileContentPage is null
	 * otherwise.
	 */
	private void setValidate(boolean validate)
	{
		// get the wizard set up in the requested state
		extCntlFileContentPage.setValidate(!validate);
			
		programPage.setValidate(validate);
		buildPage.setValidate(validate);
		loadPage.setValidate(validate);
		userAuthPage.setValidate(validate);
		customUserPage.setValidate(validate);
	}
	
	/**
	 * @return whether the wizard is being used to edit an existing control file entry.
	 */
	public boolean isInEditMode()
	{		
		return isInEditMode;		
	}
	
	/**
	 * @param job the scan job to set
	 */
	public void setScanJob(ExtractFromExternalCntlFilePage.ScanForControlFilesJob job)
	{
		this.job = job;
	}

	/**
	 * @param b true if the wizard is being used to edit existing control file entry, false otherwise
	 */
	public void setInEditMode(boolean b) 
	{
		isInEditMode = b;		
	}	
	
	/**
	 * @return whether the user chose to enter a new entry manually
	 */
	public boolean isCreateNew() 
	{
		// Valid only outside edit mode, because inputSelectionPage is null there.
		return inputSelectionPage.manualEntry();
	}	
	
	/**
	 * @return the version of the make control file
	 */
	public int getVersion() 
	{
		return version;
	}
	
	/**
	 * 
	 * @return the control file entries that already exist
	 */
	public Vector<TPFMakeControlFileEntry> getExistingCntlFileEntries() {
		return existingCntlFileEntries;
	}

	/*
	 * @return The selected make.tpf option set.
	 */
	public String getSelectedMakeTPFOptionSet() {
		// Needs the option set page, which exists only when addPages ran outside edit mode.
		return maketpfOptionSetPage.getSelectedMakeTPFOptionSet();
	}
}
