package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTDispatchAdapterGenerator;

/**
 * This is the Dispatch Adapter wizard that creates a new Dispatch Adapter.
 */
@SuppressWarnings("nls")
public class NewDispatchAdapterWizard extends TDDTFileWizard  {

	// page with attributes to create a new Dispatch Adapter. 
	private NewDispatchAdapterWizardPage detailsPage = null;
	// The location wizard page
	private TDDTLocationWizardPage locationPage = null;


	
	/**
	 * Constructor.
	 */
	public NewDispatchAdapterWizard() {
		super();
		// we don't use generated code
		templateMode = false;
	}
	
	@Override
	public void addPages() {

		//if we are doing an edit we don't want the location page
		if(!editMode) {
			// Create the location wizard page
			locationPage = new TDDTLocationWizardPage(
			TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard" +
			                               ".location.title"),
			                               ".evda.xml");
			// The project is taken from the current selection before the page is added.
			locationPage.setTPFProjectFromSelection(getSelectedItem());
			locationPage.setDescription(
			      TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1315").getLevelOneText());
			addPage(locationPage);
		}
		
		detailsPage = new NewDispatchAdapterWizardPage(
				TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard" +
				                               ".page.title"), editMode );
		addPage(detailsPage);
	}
	

	@Override
	public String getWizardTitle() {
		return 
				TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard" +
						                       ".title");		
	}


	@Override
	public boolean performCancel() {
		return super.performCancel();
	}

	
	@Override
	public boolean performFinish() {
		// The generator is created at finish from the details page. It must be set before
		// super.performFinish runs.
		TDDTDispatchAdapterGenerator generator = 
				new TDDTDispatchAdapterGenerator(detailsPage);
		setFileContentGenerator(generator);
		
		// If we are not editing specify these attributes...
		if(!editMode){
		   // locationPage exists only when addPages ran outside edit mode, so this guard must
		   // match the one there.
		   super.setFileName(locationPage.getFileName());
		   super.setFileLocation(locationPage.getLocation());
		   super.setFileRelativeLocation(locationPage.getRelativeLocation());
		} 
		return super.performFinish();
	}
	
}
