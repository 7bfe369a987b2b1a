package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTBusinessEventsSpecificationGenerator;
import com.ibm.tpf.dfdl.core.model.TDDTProject;

/**
 * Wizard main class for the New Signal Event Specification wizard.
 * 
 */
public class NewSignalEventSpecificationWizard extends TDDTFileWizard
{
	
    private NewSignalEventSpecificationWizardPage detailsPage = null;
    private TDDTLocationWizardPage locationPage = null;

     /**
     * Constructor.
     */
    public NewSignalEventSpecificationWizard()
    {
	super();
	// This wizard never runs in template mode.
	super.templateMode=false;
    }


    /**
     * 
     * @return The title for the wizard.
     */
     public String getWizardTitle()
    {
	return TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.title.new");
    }
    


    /**
     * Show the pages for this wizard.  If we're creating a file from scratch, show the additional location page.
     */
    @Override
    public void addPages()
    {
	    // In edit mode locationPage stays null. performFinish reads it only under the same
	    // condition.
	    if (!editMode) // If we're not editing an existing file, then display the location page
	    {
	    	locationPage = new TDDTLocationWizardPage(TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.location.title"),".se.evspec.xml");
	    	locationPage.setTPFProjectFromSelection(getSelectedItem());
	    	locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1313").getLevelOneText());
	    	addPage(locationPage);
	    }

	    // The details page is always added, and it comes after the location page when both are
	    // present.
	    detailsPage = new NewSignalEventSpecificationWizardPage(TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.page.title"),editMode);
	    addPage(detailsPage);
	    
    }
    
    
    /**
     * Make sure the starting tddtProject propagates to the details page.
     */
    public void setStartingBrowsePath (TDDTProject tddtProj)
    {
	// This requires addPages to have run already, because detailsPage is null until then.
	detailsPage.setStartingBrowsePath(tddtProj);
    }


	public boolean performFinish()
	{
		// assign the content generator for this wizard
		TDDTBusinessEventsSpecificationGenerator signalEventSpecificationGenerator = new TDDTBusinessEventsSpecificationGenerator(detailsPage, null);
		setFileContentGenerator(signalEventSpecificationGenerator);


		if (!editMode) // If we're not editing an existing file, get the name, location, and relative location from the
		// specified page
		{
			super.setFileName(locationPage.getFileName());
			super.setFileLocation(locationPage.getLocation());
			super.setFileRelativeLocation(locationPage.getRelativeLocation());
		}
		
		// The superclass does the actual finish, using the name and location set above.
		return super.performFinish();
	}
	
    public boolean performCancel()
    {
		return super.performCancel();
    }

}//end NewSignalEventSpecificationWizard
