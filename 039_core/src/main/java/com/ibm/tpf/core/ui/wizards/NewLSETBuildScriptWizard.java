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
 * 
 * Wizard for creating a new build script file
 *
 */
public class NewLSETBuildScriptWizard extends NewTPFFileWizard {

	/**
	 * Used as the browse validator's default extension for the new file name.
	 */
	private static final String LSET_EXTENSION = ".lset";
	private NewLSETBuildScriptConfigurationWizardPage lsetPage = null;

	/**
	 * Only one location can be chosen; the configuration page reads the first one as the build
	 * target.
	 */
	private final static boolean ALLOW_MULTI_SELECTION = false;
	
	/**
	 * Constructor
	 */
	public NewLSETBuildScriptWizard() {
		super();
		setOpenInEditor(false);
		setAllowMultiSelection(ALLOW_MULTI_SELECTION);
	}
	
	/**
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		// Page order is location, filter, then the LSET page. The LSET page reads the chosen
		// filter when it loads its values.
		physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false);
		physical_location_page.setDescription(TPFWizardsResources.getString("NewBuildScriptWizard.default.prompt"));
		physical_location_page.setValidator(new LSETBuildScriptCreationValidator());
		physical_location_page.getBrowseValidator().setDefaultExtension(LSET_EXTENSION);
		addPage(physical_location_page);

		filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);		
		addPage(filter_location_page);
		
		lsetPage = new NewLSETBuildScriptConfigurationWizardPage(
				TPFWizardsResources.getString("NewLSETBuildScriptWizard.title"));
		addPage(lsetPage);
	}

	/**
	 * @see com.ibm.tpf.core.ui.wizards.TPFWizardBase#getWizardTitle()
	 */
	public String getWizardTitle() {
		return TPFWizardsResources.getString("NewLSETBuildScriptWizard.title");
	}	
	
	/**
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		
		// Must be set before super.performFinish, because createFile reads the generator during
		// that call.
		setFileContentGenerator(new LSETBuildScriptGenerator(lsetPage.getLoadsetTab()));

		// A failed creation stops here and keeps the wizard open; its errors were already shown.
		if (!super.performFinish()) {
			return false;
		}
		TPFProjectFilter filter_location = 
			filter_location_page.getChosenFilter();
		// save the LSET build script properties to the chosen filter
		lsetPage.persistBuildScriptInfo(filter_location.getPersistenceManager());
		
		// try to add the associated data file to the filter
		try {
			ConnectionPath dataFilePath = lsetPage.getLoadsetTab().getDataFileObj();
			if (dataFilePath != null) {
				// The data file is added only if it exists on the connection and is not already in
				// the chosen filter, so it is never added twice.
				LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(dataFilePath, false, true);
				ISupportedBaseItem result = find_result.getResult();
				if (result != null) {
					AbstractTPFResource found_data_file = 
						SelectionUtil.findFileOrFolder(dataFilePath, false, filter_location, true, false);
					if (found_data_file == null)
						filter_location.addNewChild(dataFilePath, result, null /*don't pass the parent item*/);
				}
			}
		} catch (FilterStringNotAddedException e) {
			// do nothing but don't fail since the build script was already created!
		}
		
		return true;
	}
	
	public TPFProjectFilter getSelectedFilter() {
		return filter_location_page.getChosenFilter();
	}
}
