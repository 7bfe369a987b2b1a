package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.ResizableWizardDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.ActionsResources;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.webservices.TPFWSDLContent;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.generators.WrapperCodeGenerator;
import com.ibm.tpf.webservices.util.WebServicesUtil;
import com.ibm.tpf.webservices.wizards.TPFWSWrapperCodeWizard;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Opens the provider wrapper code wizard for one selected WSDL file. Both code templates must be
 * readable first.
 */
public class GenerateProviderWSWrapperCodeAction extends SelectionListenerAction

{
	private static final String actionName = ActionsResources.getString("GenerateWrapperCodeAction.name"); //$NON-NLS-1$
	
	private static final ImageDescriptor actionImage  = ImageUtil.getImageDescriptor("obj16/file.gif");

	private TPFWSWrapperCodeWizard wizard;
	private TPFWSDLContent wsdlFileContent = null;
	private Shell shell; 
	
	
   /**
	* Constructor for this class. Sets the action name
	*/

	public GenerateProviderWSWrapperCodeAction()
		{	
			super(actionName);	
		}
		
   /**
	* Constructor for this class. Sets the action name, sets the image 
    * descriptor, and assigns the shell that launched this action.
	* @param navigator the viewer where the action has to be added.
	* @param shell the shell that launched this action.
	*/
	
   	public GenerateProviderWSWrapperCodeAction(Viewer navigator, Shell shell)
		{
			super(actionName);
			this.shell = shell;
			setImageDescriptor(actionImage);		
		}
	
   /**
    * Implementation of the action. Generate the code wrapper code for the 
    * selected WSDL file.
    */
    public void run() {
    	TPFCorePlugin.writeTrace(this.getClass().getName(), "Generate tpf ws wrapper code action run() started.", 100);
		
		// Both templates are read before the selection is looked at. If either is missing or
		// empty, a message is written instead of opening a wizard.
		String templateFileContent = readTemplateFile();
		
		String templateMakefileContent = readTemplateMakefile();
		
		
		// The C template is checked first. If both are missing, only TPFW1022 is reported.
		if (templateFileContent == null || templateFileContent.length() <= 0) {
			// The file name passed here must match the one read in readTemplateFile.
			TPFWebServicesPlugin.getDefault().writeMsg("TPFW1022", "tpf_ws_wrapper_template.c");
		}
		
		else if (templateMakefileContent == null || templateMakefileContent.length() <= 0) {
			// The file name passed here must match the one read in readTemplateMakefile.
			TPFWebServicesPlugin.getDefault().writeMsg("TPFW1023", "tpf_ws_wrapper_makefile_template.mak");
		}
		
		
		else {
		
			List sel = getSelectedNonResources();
			TPFFile wsdlFile = null;
				
			// Only the first selected element is used. If it is not a TPFFile, the action silently
			// does nothing.
			if ( !sel.isEmpty() && sel.get(0) instanceof TPFFile) {
				wsdlFile = (TPFFile)sel.get(0);
					
				wsdlFileContent = WebServicesUtil.getWSDLFileContent(wsdlFile);
							
				wizard = new TPFWSWrapperCodeWizard();
			    // The generator takes the wizard, so the wizard is created first.
			    wizard.setFileContentGenerator(new WrapperCodeGenerator(wsdlFileContent, wizard));
			    // Output location starts at the connection path of the WSDL file.
			    wizard.setStartingLocation(wsdlFile.getBaseRepresentation().getConnectionPath(), true);
			    wizard.init(getViewerWorkbench(), new StructuredSelection(wsdlFile));
			    wizard.setNeedsProgressMonitor(true);
			    wizard.setWSDLContent(wsdlFileContent);
			    
			    ResizableWizardDialog wizard_dialog = new ResizableWizardDialog(shell, wizard);
				wizard_dialog.open();
						
				// Written after open() returns, whether the wizard was finished or cancelled.
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Generate tpf ws wrapper code action run() completed.", 100);	
			}
		}
    }
    
    /**
     * read in the TPF ws wrapper template C source program
     */
    private String readTemplateFile() {
    	
    	return WebServicesUtil.getProvideWSTemplateFileContent("tpf_ws_wrapper_template.c");
    }
        /**
     * read in the TPF ws makefile template 
     */
    private String readTemplateMakefile() {
    	
    	return WebServicesUtil.getProvideWSTemplateFileContent("tpf_ws_wrapper_makefile_template.mak");
    }

    /**
    * Returns the workbench associated with this plugin
    *
    * @return IWorkbench the workbench associated with this plugin
    **/
    private IWorkbench getViewerWorkbench() {
	
	    return TPFWebServicesPlugin.getDefault().getWorkbench();
    }
    
   /**
    * Allows this action to be enabled only when there is only one selection
    * 
    * @param selection The structured selection provided by the viewer
    * @return boolean a value indicating whether this action should be enabled
    **/
    protected boolean updateSelection(IStructuredSelection selection)
    {
		// Only the count is checked here; run() filters by type.
		if (selection.size() == 1)
			return true;
		else
			return false;
    }

}
