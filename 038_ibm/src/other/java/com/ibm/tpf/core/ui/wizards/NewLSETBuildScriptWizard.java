package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.buildscripts.LSETBuildScriptGenerator;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.validators.LSETBuildScriptCreationValidator;

/**
 * Wizard for creating a new LSET script
 */
public class NewLSETBuildScriptWizard extends NewTPFFileWizard
{
	/**
	 * Default extension for LSET script names entered without one.
	 */
	private static final String LSET_EXTENSION = ".lset"; //$NON-NLS-1$
	// the page for specifying the LSET build script settings
	private NewLSETBuildScriptConfigurationWizardPage lsetPage = null;
	/**
	 * Only one target location may be selected.
	 */
	private static final boolean ALLOW_MULTI_SELECTION = false;;

	public NewLSETBuildScriptWizard()
	{
		super();
		// The generated script is not opened in an editor after creation.
		setOpenInEditor(false);
		super.setAllowMultiSelection(ALLOW_MULTI_SELECTION);
	}

	/**
	 * Create the wizard pages
	 */
	public void addPages() 
	{
		this.physical_location_page =  new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE,
				false);
		this.physical_location_page.setDescription(
				TPFWizardsResources.getString("NewBuildScriptWizard.default.prompt"));  //$NON-NLS-1$

		this.physical_location_page.setValidator(new LSETBuildScriptCreationValidator());
		this.physical_location_page.getBrowseValidator().setDefaultExtension(LSET_EXTENSION);
		this.addPage(physical_location_page);
		this.filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);

		this.addPage(filter_location_page);
		lsetPage = new NewLSETBuildScriptConfigurationWizardPage(TPFWizardsResources.getString("NewLSETBuildScriptWizard.title"));//$NON-NLS-1$
		this.addPage(lsetPage);
	}

	/**
	 * @return the wizard title
	 */
	public String getWizardTitle()
	{
		return TPFWizardsResources.getString("NewLSETBuildScriptWizard.title");//$NON-NLS-1$
	}

	/**
	 * This method is called when the wizard is closed by the user by hitting the finish button.  <BR>
	 * It should do whatever is necessary to finalize processing.
	 */
	public boolean performFinish()
	{
		// Must be set before super.performFinish so the file content comes from the LSET tab.
		setFileContentGenerator(new LSETBuildScriptGenerator(lsetPage.getLoadsetTab()));

		// The wizard stops and returns false if super.performFinish fails.
		if (!super.performFinish()) {
			return false;
		}

		TPFProjectFilter filter_location = this.filter_location_page.getChosenFilter();
		// save the LSET build script properties to the chosen filter
		lsetPage.persistBuildScriptInfo(filter_location.getPersistenceManager());
		
		try {
			ConnectionPath dataFilePath = lsetPage.getLoadsetTab().getDataFileObj();
			
			// The data file is added to the chosen filter only when a path is set, the path
			// resolves to a base item, and the filter does not already contain it.
			if (dataFilePath != null) {
				LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(dataFilePath,
						                 			false, true);
				ISupportedBaseItem result = find_result.getResult();
				
				if (result != null) {
					AbstractTPFResource found_data_file = 
						SelectionUtil.findFileOrFolder(dataFilePath, false, filter_location, true, false);

					if (found_data_file == null) {
						filter_location.addNewChild(dataFilePath, result, null);
					}
				}
			}
			
		} catch (FilterStringNotAddedException e) {
			// don't allow this to stop the new LSET creation
		}
		
		return true;
	}

	/**
	 * @return the filter chosen on the filter selection page
	 */
	public TPFProjectFilter getSelectedFilter() 
	{
		// Null until a filter is chosen on the filter selection page.
		return filter_location_page.getChosenFilter();
	}
}
