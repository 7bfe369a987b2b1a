package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.webservices.util.WebServicesUtil;
import com.ibm.tpf.webservices.validators.WrapperCodeCreationValidator;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Wizard that creates provider web service wrapper code files.
 * Pages are the physical location page, the filter selection page and,
 * if not yet present, the service selection page.
 */
public class TPFWSWrapperCodeWizard extends AbstractWebServicesWithWSDLWizard
{

    /**
     * Add pages to wizard.
     */
    public void addPages()
    {
        // The page's default file type is "c". The wrapper companion files are named from the
        // chosen file's path.
        physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false, false);
        physical_location_page.setDescription(WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.File.default.prompt")); //$NON-NLS-1$
        physical_location_page.setValidator(new WrapperCodeCreationValidator());
        physical_location_page.getBrowseValidator().setDefaultExtension("c"); //$NON-NLS-1$
    	addPage(physical_location_page);    	
        filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
        addPage(filter_location_page);

        // Adds the service selection page only when none exists yet, so repeated calls do not add
        // it twice.
        if(serviceSelectionPage == null)
        {
            serviceSelectionPage = new PromptForServiceSelection(
            	WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.ServiceSelection.page.title")); //$NON-NLS-1$
            addPage(serviceSelectionPage);
        }
    }
    
	/**
	 * Create the file and its companion wrapper files and add them to the filter.
	 * Also opens in editor the new files, if requested.
	 */
	public SystemMessage createFile(ISupportedBaseItem chosen_parent_folder, 
									final ConnectionPath new_file_location, 
									IFileContentGenerator fileContentGenerator,
									final boolean open_in_editor,
									final TPFProjectFilter filter_location)
	{		
		SystemMessage msg = super.createFile(chosen_parent_folder, new_file_location, fileContentGenerator, open_in_editor, filter_location, true);
		
		// The companion wrapper files are added only if this call returns null, meaning the main
		// file was created.
		if (msg == null) // no error
		{
			// The runnable runs on the calling thread under a busy cursor, so this method returns
			// only after all three files are handled.
			BusyIndicator.showWhile(getShell().getDisplay(),
			   new Runnable()
			   {
				// Each companion path is derived from new_file_location. The files are added in
				// this order: header, makefile, operations.
				public void run()
				{
			  		// also add the appropriate wrapper template files to the project and to editor as necessary
			  		
			  		updateFilterAndOpenInEditorStubTemplate(filter_location, WebServicesUtil.getProviderWSWrapperHeaderFile(new_file_location), open_in_editor);
			  		updateFilterAndOpenInEditorStubTemplate(filter_location, WebServicesUtil.getProviderWSWrapperMakefile(new_file_location), open_in_editor);
			  		updateFilterAndOpenInEditorStubTemplate(filter_location, WebServicesUtil.getProviderWSWrapperOperationsFile(new_file_location),open_in_editor);
				}
			}
			);
		}

		return msg;
	}
    
    /**
     * returns the wizard title
     */
    public String getWizardTitle()
    {
    	return WebServicesWizardsResources.getString("WSWrapperCodeWizard.title");//$NON-NLS-1$
    }
	
	/**
	 * Return the next wizard page in the sequence.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) 
	{    
	    // With a single WSDL service the filter page ends the wizard, and the service selection
	    // page is skipped.
	    if ((page == filter_location_page) && (!isMultipleWSDLServices()))
	    {
			return null;
	    } 
	    else
	    {
		    return super.getNextPage(page);
	    }
	}
	

}
