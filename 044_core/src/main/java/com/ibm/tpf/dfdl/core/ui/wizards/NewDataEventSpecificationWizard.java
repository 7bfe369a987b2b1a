package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTBusinessEventsSpecificationGenerator;

/**
 * The class for the Business Event Specification wizard that creates a new Data Event Specification.
 */

public class NewDataEventSpecificationWizard extends TDDTFileWizard {
	
	private CommonEventSpecificationWizardPage commonPage = null; // page used by the Business Event Specification wizard that creates a new Data Event Specification.
	private NewDataEventSpecificationWizardPage eventDataPage = null; // page used by the Business Event Specification wizard that creates a new Data Event Specification.
	private TDDTLocationWizardPage locationPage = null; // page used by the Business Event Specification wizard that creates a new Data Event Specification.

	
	/**
	 * Constructor.
	 */

	public NewDataEventSpecificationWizard() {
		super();
		// we don't use generated code
		templateMode = false;
	}

	@SuppressWarnings("nls")
	@Override
	public void addPages() {
		
		//if we are doing an edit we don't want the location page
		if (!editMode) {
			// Create the location wizard page
			locationPage = new TDDTLocationWizardPage(
					TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.location.title"), //$NON-NLS-1$
					".de.evspec.xml"); //$NON-NLS-1$
			// The project comes from the current selection before the page is added.
			locationPage.setTPFProjectFromSelection(getSelectedItem());
			locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1314").getLevelOneText()); //$NON-NLS-1$
			addPage(locationPage);
		}
		
		// Create the common wizard page.
		commonPage = new CommonEventSpecificationWizardPage(
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.page.title"), //$NON-NLS-1$
				editMode, 2);
		addPage(commonPage);

		// Create our Data Event wizard page.
		eventDataPage = new NewDataEventSpecificationWizardPage(
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.page.eventData")); //$NON-NLS-1$
		eventDataPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1316").getLevelOneText()); //$NON-NLS-1$
		addPage(eventDataPage);

	}


	@Override
	public String getWizardTitle() {
		return 
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.title.new");
	}

	
	/**
	 * The wizard has been canceled. Perform any required cleanup.
	 * @return the result of the superclass cancel handling
	 */
	@SuppressWarnings("nls")
	@Override
	public boolean performCancel() {
		return super.performCancel();
	}

	
	/**
	 * The wizard has been completed, generate code and finalize the operation.
	 * 
	 * @return true if the operation was successful, false otherwise
	 */
	@SuppressWarnings("nls")
	@Override
	public boolean performFinish() {
		
		String test= eventDataPage.getDFLrecAll();
		
		// The null check comes first so that a null value simply keeps the include list. Any value
		// other than "lrecIncludeAll" also keeps it.
		if (test!=null&&test.equals("lrecIncludeAll")){
			//if lrecIncludeAll button is selected than we user ${lrecIncludeAll} - there is not list needed.
			eventDataPage.removeAllLrecInludeList();
			
		}

		// The include list is cleared before the generator is created from both pages, so the
		// generator is given the already-cleared page.
		TDDTBusinessEventsSpecificationGenerator generator = new TDDTBusinessEventsSpecificationGenerator(
				commonPage, eventDataPage);
		
		setFileContentGenerator(generator);
		
		// if it's an edit then we don't need the location
		if (!editMode) {
			// locationPage is created only outside edit mode in addPages, so these calls must stay
			// under the same condition.
			super.setFileName(locationPage.getFileName());
			super.setFileLocation(locationPage.getLocation());
			super.setFileRelativeLocation(locationPage.getRelativeLocation());
		}
		// The content generator must be set before this call.
		return super.performFinish();
	}
}
