package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.job.ILongRunJob;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.ITPFProjectConfigurator;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.targetsystems.actions.IBuildAndLinkOptionBuildingBlockAction;
import com.ibm.tpf.core.ui.PromptForZOSLinkTargetDialog;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Prompts for a link target, then links either a whole project's chosen object files or the
 * current selection.
 */
public class zOSLinkAction extends TPFCompileAction implements IBuildAndLinkOptionBuildingBlockAction
{
	private boolean isRunningProjectLink = false;
	
	private String target = "";
	
	private Vector selectedObjectFiles;
		
	@Override
	public IStatus start(IProgressMonitor monitor)
	{
        // Only a MenuEditorEvent is handled; anything else cancels with a message that names no
        // resources.
        Object obj = parentJob.getProperty(ILongRunJob.ACTION_EVENT);
        if (obj != null && obj instanceof MenuEditorEvent){
        	
        	menuEvent = (MenuEditorEvent)obj;
        	
        	StringBuffer names = new StringBuffer();
        	      	
        	if (menuEvent.getSelection()!=null && !menuEvent.getSelection().isEmpty()) {
        		Iterator iter = menuEvent.getSelection().iterator();
        		while (iter.hasNext()) {
        			Object res = iter.next();
        			if (res instanceof AbstractTPFResource) {
        				
        				// Resource names are joined with no separator; they are used only in the
        				// cancel message.
        				names.append(((AbstractTPFResource)res).getName());
        			}
        		}
        	}
        	
    		// The cancel status is built before prompting so it is ready if the dialog is
    		// dismissed.
    		action_status_Cancel = new Status(IStatus.CANCEL,"com.ibm.tpf.remoteAction",IStatus.CANCEL,
       				MSG_actionIsCanceled+names.toString(),null);
    		
        	if (!promptForLinkTarget()){
        		return action_status_Cancel;
        	}
        	
    		return super.start(monitor);
        }
    	
		return new Status(IStatus.CANCEL,"com.ibm.tpf.remoteAction",IStatus.CANCEL,
			MSG_actionIsCanceled, null);
	}
	
	/*
	 * One link command takes all the object files (&RN), so it is made once, not once per file.
	 */
	public boolean createCommandStrings() {
		errorInfoList.removeAllElements();
		return createCommandStringsForElement(selection.getFirstElement());
	}

	/*
	 * add action specific string
	 */
	protected boolean addActionSpecificString() {

		// target is filled only by the dialog, so an empty value means no prompt succeeded.
		if (target == null || target.length() == 0) {
			return errorReturn("No target specified. Aborting action");
		}
		
        // define the command string
        if (getBuildAndLinkOptionsName() == null) {
        	return errorReturn("TPFR6054");
        }

		commandString += engine.parse(command_command, selection, this) + " " + target;
		return true;
	}

	/**
	 * Returns the build and link building block name that is being used to build the file
	 * that this action has been invoked on.
	 */	
	@Override
	public String getCurrentBuildAndLinkOptionsName() {
		if (menuEvent != null)
			return menuEvent.getBuildAndLinkOptionsBuildingBlockOptionName();		
		else
			return "";
	}
	
	/**
	 * @return the target name as specified by the user when running the action
	 */
	public String getTarget()
	{
		return target;		
	}	
	
	/*
	 * Overridden to do nothing
	 */
	protected void removeSourceFileVariable() {
		// do nothing because we do not use a single file
	}
	
	/**
	 * @return the object files that will be linked
	 */
	public Vector getObjectFilesToLink(){
		// Null until a prompt has been confirmed.
		return selectedObjectFiles;
	}
	
	@Override
	public void run()
	{
		if (!promptForLinkTarget()){
			return;
		}
		
		super.run();
	}
	
	/**
	 * @return true if the link target was specified
	 */
	private boolean promptForLinkTarget()
	{
		
		Object firstObj = null;
		if (menuEvent.getSelection()!=null && !menuEvent.getSelection().isEmpty()){
			firstObj = menuEvent.getSelection().getFirstElement();
			if (firstObj instanceof TPFProject) isRunningProjectLink = true;
		}
		
		// Null unless the first selected element is a TPFFile.
		final ITPFProjectConfigurator configurator = getConfigurator(firstObj); 
		final TPFProject project = isRunningProjectLink ? (TPFProject)firstObj : null;
		
		// An array is used because the anonymous Runnable cannot assign a captured local. syncExec
		// blocks until the dialog closes, so the value is settled before it is read below.
		final boolean[] okToContinue = {true};
		Display.getDefault().syncExec(new Runnable(){
			@Override
			public void run()
			{
				PromptForZOSLinkTargetDialog targetDialog = new PromptForZOSLinkTargetDialog(TPFCorePlugin.getActiveWorkbenchShell(), 
						project, isRunningProjectLink, configurator);
				if (targetDialog.open() == PromptForZOSLinkTargetDialog.OK){				
					target = targetDialog.getTarget();
					
					if (isRunningProjectLink){
						selectedObjectFiles = targetDialog.getSelectedObjectFiles();
						// For a project link, both the action and the event selections are
						// replaced with the chosen object files, so the command is built from the
						// files instead of the project.
						selection = new StructuredSelection(selectedObjectFiles);
						
						menuEvent.setSelection(new StructuredSelection(selectedObjectFiles));
						
					} else {
						// For a file link, the object files are the selection itself.
						selectedObjectFiles = new Vector();
						if (menuEvent.getSelection()!=null){
							selectedObjectFiles.addAll(menuEvent.getSelection().toList());
						}
					}
					
				} else {
					okToContinue[0] = false;
				}				
			}
		});
		
		if (!okToContinue[0]) {
			// the user cancelled the dialog
			return errorReturn("Remote action cancelled");
		}
		
		return true;
	}
	
	/**
	 * Get the project configurator for the selected object
	 * 
	 * @param object selected object to query for configurator
	 * @return configurator of the file's parent project, or null if the object is not a TPFFile
	 */
	private ITPFProjectConfigurator getConfigurator (Object object)
	{
		if (object instanceof TPFFile) {
			TPFContainer container = ((TPFFile)object).getParentTPFContainer();
			// A subproject uses the configurator of its parent project.
			if (container instanceof TPFSubproject) {
				container = container.getParentTPFContainer();
			}
			if (container instanceof TPFProject) {
				return ExtensionPointManager.getInstance().getProjectConfigurator((TPFProject)container);
			}
		} 
		return null;
	}
	
	/*
	 * Collects the parent projects of the linked object files and refreshes them.
	 */
	@Override
	public boolean processEventFile() {
		// Each parent project is collected once, even when several files share it; entries that
		// are not TPFFile are skipped. This relies on selectedObjectFiles having been filled by
		// the prompt.
		Vector projectsTorefresh = new Vector();
		for (int i = 0; i<selectedObjectFiles.size(); i++){
			if (selectedObjectFiles.get(i) instanceof TPFFile){
				TPFFile file = (TPFFile)selectedObjectFiles.get(i);
				if (!projectsTorefresh.contains(file.getParentTPFContainer())){
					projectsTorefresh.add(file.getParentTPFContainer());
				}
			}
		}
		
		// refresh the parent projects from the remote system
		for (int j = 0; j<projectsTorefresh.size(); j++){
			final TPFContainer project = (TPFContainer)projectsTorefresh.get(j); 
			// The refresh is queued on the UI thread and not awaited, so this method returns
			// before the projects are refreshed.
			Display.getDefault().asyncExec(new Runnable(){
				@Override
				public void run()
				{
					project.refreshFromRemote();
				}

			});	

		}

		return super.processEventFile();
	}
}
