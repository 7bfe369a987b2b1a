package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.ResizableWizardDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.ActionsResources;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.webservices.TPFWSDLContent;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.generators.ConsumerWebServiceStubGenerator;
import com.ibm.tpf.webservices.util.WebServicesUtil;
import com.ibm.tpf.webservices.wizards.TPFConsumerWSStubCodeWizard;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Opens the consumer stub code wizard for one selected WSDL file. The file must be a TPFFile, not
 * a workspace resource.
 */
public class GenerateConsumerWSStubCodeAction extends SelectionListenerAction
{
	private static final String actionName = ActionsResources.getString("GenerateWrapperCodeAction.name"); //$NON-NLS-1$
	
	private static final ImageDescriptor actionImage  = ImageUtil.getImageDescriptor("obj16/file.gif");

	private TPFConsumerWSStubCodeWizard wizard;
	private TPFWSDLContent wsdlFileContent = null;
	private Shell shell; 
	
   /**
	* Constructor for this class. Sets the action name
	*/
	public GenerateConsumerWSStubCodeAction()
		{	
			super(actionName);	
		}
		
   /**
	* Constructor for this class. Sets the action name, sets the image 
    * descriptor, and assigns the shell that launched this action.
	* @param navigator the viewer where the action has to be added.
	* @param shell the shell that launched this action.
	*/
	
   	public GenerateConsumerWSStubCodeAction(Viewer navigator, Shell shell)
		{
			super(actionName);
			this.shell = shell;
			setImageDescriptor(actionImage);		
		}
	
   /**
    * Implementation of the action. Generate the consumer stub code for the 
    * selected WSDL file.
    */
    public void run() {
    	TPFCorePlugin.writeTrace(this.getClass().getName(), "Generate tpf ws wrapper code action run() started.", 100);
		List sel = getSelectedNonResources();
		TPFFile wsdlFile = null;
			
		// Only the first selected element is looked at. If it is not a TPFFile, the action does
		// nothing and writes no completion trace.
		if ( !sel.isEmpty() && sel.get(0) instanceof TPFFile) 
		{
			wsdlFile = (TPFFile)sel.get(0);
				
			wsdlFileContent = WebServicesUtil.getWSDLFileContent(wsdlFile);
						
			wizard = new TPFConsumerWSStubCodeWizard();
		    // The generator holds both the WSDL content and the wizard, so the wizard has to exist
		    // before the generator is built.
		    wizard.setFileContentGenerator(new ConsumerWebServiceStubGenerator(wsdlFileContent, wizard));
		    // Output location starts at the connection path of the selected WSDL file.
		    wizard.setStartingLocation(wsdlFile.getBaseRepresentation().getConnectionPath(), true);
		    wizard.init(getViewerWorkbench(), new StructuredSelection(wsdlFile));
		    wizard.setNeedsProgressMonitor(true);
		    // The WSDL content is given to the wizard here as well as to the generator.
		    wizard.setWSDLContent(wsdlFileContent);
		    
		    ResizableWizardDialog wizard_dialog = new ResizableWizardDialog(shell, wizard);
			wizard_dialog.open();
					
			// This trace follows open() and is written whether the wizard was finished or
			// cancelled.
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Generate tpf ws wrapper code action run() completed.", 100);	
		}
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
		// Only the selection count is checked here. run() checks the element's type.
		if (selection.size() == 1)
			return true;
		else
			return false;
    }
}
