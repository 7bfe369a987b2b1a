package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.ScanJobRule;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Action that schedules a background search for ignored errors in the selected items. It allows
 * multiple and mixed selections.
 */
public class WorkWithIgnoredErrorsAction extends TPFSelectionListenerAction
{
    public static final String S_ACTION_NAME = ActionResources.getString("WorkWithIgnoredErrorsAction.actionName");
    

    public WorkWithIgnoredErrorsAction()
    {
        super(S_ACTION_NAME, 5);
        setAllowOnMultipleSelection(true); 
        setAllowOnMixedSelection(true); 
    }

    /**
     * Constructor that specifies the selection provider.
     * If the ErrorList view implements ISelectionProvider, the isEnabled() 
     * method will be called when the viewer's selection changes.
     * 
     *  @param viewer:  the selection provider (ErrorList view) to add for this action
     */
    public WorkWithIgnoredErrorsAction(ISelectionProvider viewer)
    {
        super(S_ACTION_NAME, 5, viewer, SourceScanPlugin.getActiveWorkbenchShell());
        setAllowOnMultipleSelection(true); 
        setAllowOnMixedSelection(true); 
    }
    
    public void run()
    {    		
    	// The selection is taken when run is called. Later selection changes do not affect the
    	// scheduled job.
    	StructuredSelection selection = new StructuredSelection(getSelectedTPFItems());

    	PerformIgnoredErrorSearchJob scanJob = new PerformIgnoredErrorSearchJob(selection);
        // Marks the job as started by the user, so Eclipse shows its progress to the user instead
        // of running it silently.
        scanJob.setUser(true);
        scanJob.setRule(new ScanJobRule(selection)); // Prevent two scans for same folders from running in this action and the scan action concurrently
		scanJob.schedule();
    }
    
    public ImageDescriptor getEnabledImage()
    {
        return SourceScanPlugin.getDefault().
                   getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/ignored_errorscan.gifIcon");
    }
}
