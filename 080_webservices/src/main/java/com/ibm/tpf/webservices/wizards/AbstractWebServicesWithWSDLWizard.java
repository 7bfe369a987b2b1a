package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.webservices.TPFWSDLContent;

import java.util.Vector;

import org.eclipse.swt.widgets.Display;

/**
 * Abstract wizard for creating Web Services wizards which generate content from a WSDL file.
 *
 */
public abstract class AbstractWebServicesWithWSDLWizard  extends NewTPFFileWizard {
    
    protected PromptForServiceSelection serviceSelectionPage = null;
    
    protected TPFWSDLContent wsdlContent = null;
     
    /************************************************************************************
     * Public Methods
     ************************************************************************************/
    
    /**
     * Default constructor
     */
    public AbstractWebServicesWithWSDLWizard(){ }
    
    /**
     * Disposes of the wizard.
     */
    public void dispose()
    {
    	// Drops the WSDL content before the base dispose, so getSelectedServiceName returns "" and
    	// isMultipleWSDLServices returns false afterwards.
    	wsdlContent = null;
    	
        super.dispose();
    }
    
    /**
     * Get the filter chosen on the filter location page.
     * 
     * @return the selected filter
     */
    public TPFProjectFilter getSelectedFilter()
    {
    	// Depends on filter_location_page having been set by the base wizard.
    	return filter_location_page.getChosenFilter();
    }
    
    /**
     * Set the TPFWSDLContent value for the selected WSDL.
     * 
     * @param wsdlContent
     */
    public void setWSDLContent(TPFWSDLContent wsdlContent)
    {
    	this.wsdlContent = wsdlContent;
    }
    
    /**
     * Get the TPFWSDLContent value for the selected WSDL.
     * 
     * @return the WSDL content
     */
    public TPFWSDLContent getWSDLContent()
    {
    	return wsdlContent;
    }

    /**
     * Returns the service name of a single-service WSDL, or the one selected
     * on the PromptForServiceSelection page. 
     * 
     * @return the selected service name
     */
    public String getSelectedServiceName()
    {
        // Stays "" when no WSDL content is set or it lists no services.
        String serviceName = "";
        
        if(wsdlContent != null)
        {
            Vector services = wsdlContent.getServices();       

            if(services.size() == 1)
            {
            	// With exactly one service its name is used directly, and the selection page is
            	// never consulted.
            	serviceName = wsdlContent.getServices().elementAt(0);
            }
            else if (services.size() > 1)
            {
            	// serviceSelectionPage must be set whenever the WSDL has more than one service; it
            	// is only read in that case.
            	serviceName = serviceSelectionPage.getSelectedService();
            }
        }
        
        return serviceName;
    }
    
    /**
     * Checks to see if the set WSDL file contains multiple services within it. 
     * 
     * @return true if the wsdl file contains 2 or more services, otherwise false.
     */
    protected boolean isMultipleWSDLServices()
    {
        // One service, zero services or no content at all all give false.
        boolean value = false;
        
        if(wsdlContent != null)
        {
            Vector services = wsdlContent.getServices();
            
            if(services.size() > 1)
            {
                value = true;
            }
        }
        return value;
    }
         
     
   /*****************************************************************************
    * Protected Methods
    *****************************************************************************/  
    
    /**
     * Updates the input TPFProjectFilter with the newly created file and opens 
     * it in the editor if requested.  Runs on the UI thread.
     * 
     * @param filter_location the filter to update with the new file 
     * @param stubMainPath the connection path of the newly created file
     * @param open_in_editor if true, will open in editor
     */
    protected void updateFilterAndOpenInEditorStubTemplate(TPFProjectFilter filter_location, 
    		ConnectionPath stubMainPath, boolean open_in_editor) 
    { 
    	ISupportedBaseItem templateFile = null;
    	// The created file is looked up by its path so the filter and the editor can work with the
    	// base item.
    	LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(stubMainPath, false, true);
    	if(result != null)
    	{
    		templateFile = result.getResult();
    	}
    		    	
    	// update filter to have path of new file
        if (stubMainPath != null && templateFile != null)
        {        	
    		// Final copies so the Runnable below can use them.
    		final TPFProjectFilter filter = filter_location;
    		final ISupportedBaseItem templateFilefinal = templateFile;
    		
        	// Display.getCurrent() is null off the UI thread, so the update is queued with
        	// asyncExec and this method returns before it runs. On the UI thread it runs at once.
        	if(Display.getCurrent() == null) //non-ui thread access
        	{        		
    			Display.getDefault().asyncExec(new Runnable() {
    				public void run() 
    				{
    					updateFilterAndOpenInEditor(filter, stubMainPath, open_in_editor, templateFilefinal); 
    				}
    			}
    		);        		
        }
    	else
    	{
    		updateFilterAndOpenInEditor(filter_location, stubMainPath, open_in_editor, templateFile);
    	}
    }     
    }
}
