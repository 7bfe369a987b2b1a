package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTDataEventsTPFFileEventDataGenerator;
import com.ibm.tpf.dfdl.core.model.TDDTProject;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 *
 * This is the new file event data wizard. It is a normal wizard that uses
 * {@link NewFileEventDataWizardPage} and a location page to define its pages to display. Then this class implements
 * {@link #performFinish()} to do what it needs to do to finish the wizard (like create 
 * project file, generate file etc).
 *
 */
public class NewFileEventDataWizard extends TDDTFileWizard {
	private NewFileEventDataWizardPage detailsPage = null;
	private TDDTLocationWizardPage locationPage = null;
	
	private String title = null;
	private String locationTitle = null;
	private String pageTitle = null;
	private String pageDescription = null;

	/**
	 * Loads the wizard title, both page titles and the page description (message TPFTDDT1320)
	 * here, so they are ready before addPages builds the pages.
	 */
	public NewFileEventDataWizard() {
		super();
		templateMode = true;

		// set values
		title = TDDTWizardsResources.getString("TDDTDataEventsTPFFileWizard.title.new"); //$NON-NLS-1$
		locationTitle = TDDTWizardsResources.getString("TDDTDataEventsTPFFileWizard.location.title"); //$NON-NLS-1$
		pageTitle = TDDTWizardsResources.getString("TDDTDataEventsTPFFileWizard.page.title"); //$NON-NLS-1$

		SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1320"); //$NON-NLS-1$
		pageDescription = msg.getLevelOneText();
	}

	/**
	 * Order matters: the location page must be added first, because the details page is given it
	 * and later reads the chosen location from it as its previous page.
	 */
	public void addPages() {
		// The 1st page is for the location of the new file
		locationPage = new TDDTLocationWizardPage(locationTitle, ".tpf.dfdl.xsd"); //$NON-NLS-1$
		locationPage.setTPFProjectFromSelection(getSelectedItem());
		locationPage.setDescription(pageDescription);
		addPage(locationPage);

		// The 2nd page is for selecting the file event data from DFDL files
		detailsPage = new NewFileEventDataWizardPage(pageTitle, locationPage);
		addPage(detailsPage);
	}

	public String getWizardTitle() {
		return title;
	}

	/**
	 * Only usable after addPages, because detailsPage is null until then.
	 */
	public void setStartingBrowsePath(TDDTProject tddtProj) {
		detailsPage.setStartingBrowsePath(tddtProj);
	}

	/*
	 * (non-JavaDoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		// The generator, file name, location and relative location are all set before delegating,
		// so super.performFinish sees the values chosen on the location page.
		TDDTDataEventsTPFFileEventDataGenerator generator = new TDDTDataEventsTPFFileEventDataGenerator(
				this.locationPage, this.detailsPage);
		setFileContentGenerator(generator);
		super.setFileName(locationPage.getFileName());
		super.setFileLocation(locationPage.getLocation());
		super.setFileRelativeLocation(locationPage.getRelativeLocation());
		return super.performFinish();
	}

	public boolean performCancel() {
		return super.performCancel();
	}

	public NewFileEventDataWizardPage getDetailsPage() {
		return detailsPage;
	}
}
