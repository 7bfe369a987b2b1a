package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.view.TPFProjectNavigator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * This action is used to launch the new TPF file wizard, with an appropriate selection context.
 */
public class NewBuildScriptAction extends SelectionListenerAction
{
	private static final String  		s_action_name = ActionsResources.getString("NewTPFFileAction.name"); //$NON-NLS-1$
	private static final ImageDescriptor action_image = ImageUtil.getImageDescriptor("file.gif"); //$NON-NLS-1$
    
    private TPFProjectNavigator viewer;
    private NewTPFFileWizard new_file_wizard; 

    public NewBuildScriptAction()
    {
    	super(s_action_name);
    	setImageDescriptor(action_image); 
    	// A wizard instance is created here; every run replaces it with a fresh one.
    	new_file_wizard = new NewTPFFileWizard(); 
    }
    
    public void run() 
    {
    	// The navigator is fetched again on every run; when the plugin returns none, no wizard is
    	// shown.
    	findViewer(); 
    	
        // initialize the new TPF file wizard 
        if (viewer != null)
        {
	        new_file_wizard = new NewTPFFileWizard();
	        new_file_wizard.init( getViewerWorkbench(), getViewerSelection()); 
	        
			// bring up the wizard 	
			WizardDialog wizard_dialog = new WizardDialog(viewer.getShell(), new_file_wizard);
			wizard_dialog.create(); 
			wizard_dialog.open();
        }
    }
    
    /*
     * Look up the TPF project navigator from the plugin.
     */
    private TPFProjectNavigator findViewer()
    {
        viewer = TPFCorePlugin.getDefault().getTPFProjectNavigator();
        return viewer;
    }
    
    /*
     * Get the selection for the viewer.
     */
    private IStructuredSelection getViewerSelection()
    {
        if (viewer == null)
        {
            findViewer();
        }
        if (viewer != null)
        {
            // Uses the tree viewer's TPF selection, not the selection this SelectionListenerAction
            // tracks.
            return viewer.getTreeViewer().getTPFSelection();
        }
        else
        {
            // An empty selection instead of null keeps the wizard's init supplied with a
            // selection.
            return new StructuredSelection();
        }
    }
    
    /*
     * Get the workbench for the selected viewer.
     */
    private IWorkbench getViewerWorkbench()
    {
        if (viewer == null)
        {
            findViewer();
        }
        if (viewer != null)
        {
            return viewer.getSite().getWorkbenchWindow()
                    .getWorkbench();
        }
        else
        {
            // run only calls this with a navigator present, so init is never handed this null.
            return null;
        }
    }
    

}
