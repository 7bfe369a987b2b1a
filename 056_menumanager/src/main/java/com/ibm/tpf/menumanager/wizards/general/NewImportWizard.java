/*
 * Wizard that either creates a new file or imports an existing one, depending on the flag given at
 * construction. addPages adds the new-file page (plus an action and menu page when options are
 * shown) or the import page, applying whatever settings were made through the setters beforehand.
 * performFinish copies the selection type, chosen paths and next step out of the pages, then
 * disposes the pages. The caller reads those copies through the getters after the wizard closes.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.ImageRepository;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;

public class NewImportWizard extends Wizard implements IWizard {

	private boolean isNewWizard;

	private ImportPage importPage;
	private CreateActionAndMenuPage createNewActionMenuPage;

	private NewFilePage newPage;

	private StorableConnectionPath[] files;
	private int selection;

	/**
	 * Stays 0 unless the action and menu page was added and finish copied its value.
	 */
	private int nextStep;

	/**
	 * This and the following fields are applied to pages only in addPages, so their setters must
	 * be called before pages are added.
	 */
	private String _allowedExtension;
	
	private FilterGroup _filterGroup;
	
	private boolean _showOptions = true;
	private IConfigurationValidator _configurationValidator;

	public NewImportWizard(boolean isNewWizard) {
		super();
		this.isNewWizard = isNewWizard;
		setWindowTitle(this.isNewWizard ? GeneralWizardResources.getString("NewImportWizard.NEWTITLE") : GeneralWizardResources.getString("NewImportWizard.IMPORTTITLE"));
	}

	public boolean performFinish() {

		// Values are copied into fields so they stay readable through the getters after the pages
		// are disposed below.
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
			public void run() {

				if (isNewWizard) {
					selection=  newPage.getSelection();
		            files = newPage.getFile();
		            if (createNewActionMenuPage!=null) //  null when the options are not shown
		            {
		              	nextStep = createNewActionMenuPage.getNextStep();
		            }
				} else {
					selection = importPage.getSelection();
					files = importPage.getFile();
				}
			}
		});

		// Disposal must follow the copy above, because the pages' controls are needed to read the
		// selection.
		if (isNewWizard) {
			newPage.dispose();
			if (createNewActionMenuPage!=null)
			{
				createNewActionMenuPage.dispose();
			}
		} else {
			importPage.dispose();
		}

		return true;
	}

	public void addPages() {
		if (isNewWizard) {
			newPage = getNewPage();
			newPage.setDescription(GeneralWizardResources.getString("NewImportWizard.NEW_PAGE_INFO"));
			if (_allowedExtension != null)
			{
				newPage.setAllowedExtension(_allowedExtension);
			}
			newPage.setShowOptions(_showOptions);
			addPage(newPage);
			// The action and menu page exists only when options are shown; otherwise performFinish
			// leaves nextStep unchanged.
			if (_showOptions)
			{
				createNewActionMenuPage = new CreateActionAndMenuPage(GeneralWizardResources.getString("NewImportWizard.5") ,GeneralWizardResources.getString("NewImportWizard.6") ,ImageRepository.getInstance().getImageDescriptor("wizban/mimfl_wiz.gif"));
				addPage(createNewActionMenuPage);
			}
        }
		else
		{
				
			importPage = getImportPage();
			importPage.setDescription(GeneralWizardResources.getString("NewImportWizard.IMPORT_PAGE_INFO"));
			if (_filterGroup != null)
			{
				importPage.setFilterGroup(_filterGroup);
			}
			if (_configurationValidator != null)
			{
				importPage.setConfigurationValidator(_configurationValidator);
			}
		    addPage(importPage);
		}
	}

	/**
	 * Overridable factory so a subclass can supply its own import page; getNewPage does the same
	 * for the new-file page.
	 */
	protected ImportPage getImportPage()
	{
		return new ImportPage(GeneralWizardResources.getString("ImportPage.PAGE_TITLE") ,GeneralWizardResources.getString("NewImportWizard.IMPORTTITLE") ,ImageRepository.getInstance().getImageDescriptor("wizban/mimfl_wiz.gif"));
	}

	protected NewFilePage getNewPage()
	{
		return new NewFilePage(GeneralWizardResources.getString("NewFilePage.PAGE_TITLE") ,GeneralWizardResources.getString("NewImportWizard.NEWTITLE") ,ImageRepository.getInstance().getImageDescriptor("wizban/mimfl_wiz.gif"));
	}

	/**
	 * Meaningful only after performFinish has run; before that, this and the other two getters
	 * return field defaults.
	 */
	public int getNextStep()
	{
		return nextStep;
	}

	public StorableConnectionPath[] getFile() 
	{
		return files;
	}

	public int getSelection()
	{
		return selection;
	}
	
	public void setAllowedExtension(String extension)
	{
		_allowedExtension = extension;
	}

	public void setFilterGroup(FilterGroup group)
	{
		_filterGroup = group;
	}

	public void setShowOptions(boolean value)
	{
		_showOptions = value;
	}

	public void setConfigurationValidator(IConfigurationValidator validator)
	{
		_configurationValidator = validator;
	}
}
