package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.webservices.util.WebServicesUtil;
import com.ibm.tpf.webservices.validators.WrapperCodeCreationValidator;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Wizard that creates consumer web service stub code files.
 * Pages are the physical location page, the filter selection page and,
 * if not yet present, the service selection page.
 */
public class TPFConsumerWSStubCodeWizard extends AbstractWebServicesWithWSDLWizard
{
                  
    /**
     * Written at the end of doPerformWorkspaceModifyOperation and returned by performFinish. Stays
     * false if the operation never reaches its end.
     */
    private boolean result = false;


	

    /**
     * Add pages to wizard.
     */
    public void addPages()
    {
        physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false, false);
        physical_location_page.setDescription(WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.File.default.prompt")); //$NON-NLS-1$
        physical_location_page.setValidator(new WrapperCodeCreationValidator());
        // The main generated file is C source, so browsing defaults to the "c" extension. The
        // companion stub files are derived from its path.
        physical_location_page.getBrowseValidator().setDefaultExtension("c"); //$NON-NLS-1$
    	addPage(physical_location_page);    	
        filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
        addPage(filter_location_page);

        // Adds the service selection page only when none exists yet, so a second call does not add
        // a duplicate page.
        if(serviceSelectionPage == null)
        {
            serviceSelectionPage = new PromptForServiceSelection(
            	WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.ServiceSelection.page.title")); //$NON-NLS-1$
            addPage(serviceSelectionPage);
        }
    }
    
	/**
	 * Create the file and its companion stub files and add them to the filter.
	 * Also opens in editor the new files, if requested.
	 */
	public SystemMessage createFile(ISupportedBaseItem chosen_parent_folder, 
									final ConnectionPath new_file_location, 
									IFileContentGenerator fileContentGenerator,
									final boolean open_in_editor,
									final TPFProjectFilter filter_location)
	{		
		// The companion stub files are added only if this call returns null, meaning the main file
		// was created.
		SystemMessage msg = super.createFile(chosen_parent_folder, new_file_location, fileContentGenerator, open_in_editor, filter_location, true);
		
		if (msg == null) // no error
		{
			// showWhile runs the runnable on the calling thread and returns when it ends. The busy
			// cursor shows for the whole time.
			BusyIndicator.showWhile(getShell().getDisplay(),
			   new Runnable()
			   {
			  	// Each companion path is derived from new_file_location. The files are added to
			  	// the filter, and opened when requested, in this order: header, makefile, fault,
			  	// response, request.
			  	public void run()
				{
			  		// also add the appropriate stub template files to the project and to editor as necessary
			  		
			  		updateFilterAndOpenInEditorStubTemplate(filter_location, WebServicesUtil.getConsumerWSStubHeaderFile(new_file_location), open_in_editor);
			  		updateFilterAndOpenInEditorStubTemplate(filter_location, WebServicesUtil.getConsumerWSStubMakefile(new_file_location), open_in_editor);
			  		updateFilterAndOpenInEditorStubTemplate(filter_location, WebServicesUtil.getConsumerWSStubFaultFile(new_file_location),open_in_editor);
			  		updateFilterAndOpenInEditorStubTemplate(filter_location, WebServicesUtil.getConsumerWSStubResponseFile(new_file_location), open_in_editor);
			  		updateFilterAndOpenInEditorStubTemplate(filter_location, WebServicesUtil.getConsumerWSStubRequestFile(new_file_location), open_in_editor);
			  		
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
    	return WebServicesWizardsResources.getString("ConsumerStubCodeWizard.title");//$NON-NLS-1$
    }
    
    /**
     * Creates the chosen files, showing a dialog for any failure.
     */
    public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) throws CoreException,
				  															InterruptedException, 
				  															InvocationTargetException 
    {
    	TPFCorePlugin.writeTrace(getClass().getName(), "In doPerformWorkspaceModifyOperation of NewTPFFileWizard.", 40); //$NON-NLS-1$
    		
    	ISupportedBaseItem chosen_parent_folder = physical_location_page.getChosenParentItem();
    			        
        SystemMessage problem_report = null;
        // With no chosen locations the loop does not run, problem_report stays null and result
        // becomes true.
        ConnectionPath new_file_locations[] = getChosenLocations();
        for (int i = 0; i < new_file_locations.length; i++)
        {
        	// Read on each pass, but the page choice does not change during the loop, so every
        	// location goes to the same filter.
        	TPFProjectFilter filter_location = filter_location_page.getChosenFilter();
        	// The new files are always requested to open in the editor.
        	problem_report = createFile(chosen_parent_folder, new_file_locations[i], getFileContentGenerator(), true, filter_location);
        
            // A failure does not stop the loop. Each failed location gets its own dialog, and the
            // remaining locations are still created.
            if (problem_report != null)
            {
                TPFCorePlugin.writeTrace(getClass().getName(), "Failed to create new file.", 20);  //$NON-NLS-1$
                SystemMessageDialog dialog = new SystemMessageDialog(getShell(), problem_report);
                dialog.openWithDetails();
            }
    	}
        
        // Only the last location's report decides result. Earlier failures were already shown in
        // their dialogs.
        result = problem_report == null ? true : false;       
    }
    
    /**
     * Perform the "Finish" action. This is called by the infrastructure if the "Finish" button
     * on the wizard dialog is pushed.
     * 
     * @return true if the changes made in the wizard pages should be accepted; false otherwise
     */
    public boolean performFinish()
    {
    	performWorkspaceModifyOperation();
    	// Returns the value left by the workspace operation. Returning false keeps the wizard
    	// open.
    	return result;
    }
    
	/**
	 * Return the next wizard page in the sequence.
	 */
	public IWizardPage getNextPage(IWizardPage page) 
	{    
	    // With a single WSDL service there is nothing to choose, so the filter page is the last
	    // page and the service selection page is never shown.
	    if ((page == filter_location_page) && (!isMultipleWSDLServices()))
			return null; 
	    else
		    return super.getNextPage(page);
	}

	/**
	 * get handler flag. The location page takes only the stub template; the wizard always
	 * generates it with all five companion files, whose paths are derived from it.
	 */
	public boolean isGenerateStubTemplate()
	{
		return true;
	}
	
	
	/**
	 * get handler flag
	 */
	public boolean isGenerateStubTemplateHeader()
	{
		return true;
	}
	
	
	
	/**
	 * get handler flag
	 */
	public boolean isGenerateStubFaultHandler()
	{
		return true;
	}

	/**
	 * get handler flag
	 */
	public boolean isGenerateStubResponseHandler()
	{
		return true;
	}

	/**
	 * get handler flag
	 */
	public boolean isGenerateStubRequestHandler()
	{
		return true;
	}
	
	public boolean isGenerateStubMakefile()
	{
		return true;
	}
	
	/**
	 * get stub template
	 */
	public ConnectionPath getStubTemplate()
	{
		return getFirstChosenLocation();
	}

	/**
	 * get stub template header
	 */
	public ConnectionPath getStubHeader()
	{
		return WebServicesUtil.getConsumerWSStubHeaderFile(getFirstChosenLocation());
	}

	/**
	 * get stub template fault handler
	 */
	public ConnectionPath getStubFaultHandler()
	{
		return WebServicesUtil.getConsumerWSStubFaultFile(getFirstChosenLocation());
	}

	/**
	 * get stub template response handler
	 */
	public ConnectionPath getStubResponseHandler()
	{
		return WebServicesUtil.getConsumerWSStubResponseFile(getFirstChosenLocation());
	}
	
	
	/**
	 * get stub template request handler
	 */
	public ConnectionPath getStubRequestHandler()
	{
		return WebServicesUtil.getConsumerWSStubRequestFile(getFirstChosenLocation());
	}
	
	
	public ConnectionPath getStubMakefile()
	{
		return WebServicesUtil.getConsumerWSStubMakefile(getFirstChosenLocation());
	}
}
