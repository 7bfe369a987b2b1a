package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.actions.ToolkitGroupProgressMonitor;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * run the specified command in the maketpf of the specified file
 * 
 *
 */
public class MaketpfCheckenvAction extends Action implements IGroupProgessMonitorManager{

	private MenuEditorEvent event;
	private TPFProject tpfProject;
	private StructuredSelection sel = null;
	private String device = null;
	private String makefileName = null;
	/**
	 * Default target. runWithEvent replaces it with its argument, even if that argument is null.
	 */
	private String targetName = "checkenv";  //$NON-NLS-1$
	private boolean monitorIsCancelled;
	/*
	 * Default constructor.
	 */
	public MaketpfCheckenvAction() {
		
	}
	
	/**
	 * runWithEvent as the menu calls it: the target is the command of the menu action (checkenv
	 * when it has none), the makefile the first makefile of the selected project.
	 */
	public void runWithEvent(Event e) {
		String target = "checkenv"; //$NON-NLS-1$
		String makefile = ""; //$NON-NLS-1$
		if (e instanceof MenuEditorEvent) {
			Object cmd = ((MenuEditorEvent) e).data;
			if (cmd instanceof Command && ((Command) cmd).getCommandString().trim().length() > 0) {
				target = ((Command) cmd).getCommandString().trim();
			}
			Object first = ConnectionManager.getFirstSelection(((MenuEditorEvent) e).getSelection());
			if (first instanceof TPFProject) {
				for (AbstractTPFMenuEditorResource r : ((TPFProject) first).getFileChildren()) {
					if (r.getName().endsWith(".mak")) { //$NON-NLS-1$
						makefile = r.getName();
						break;
					}
				}
			}
		}
		runWithEvent(e, makefile, target);
	}

	/**
	 * runWithEvent
	 * 
	 */
	public void runWithEvent(final Event e, String makefileName, String targetName) {
		// A null event, or one that is not a MenuEditorEvent, is ignored and nothing runs.
		if (    (e != null)
			 && (e instanceof MenuEditorEvent) ) 
		{
			event = (MenuEditorEvent) e;
			this.makefileName = makefileName;
			this.targetName = targetName;
			run();
			
		}
	}
	
	/**
	 * run
	 * 
	 */
	public void run() {
		performMaketpf();
	}

	///////////////////////////////////
	/**
	 * performMaketpf 
	 * 
	 */
	private void performMaketpf()
	{
        MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
        if( menuInterface != null) {
        	IMenuManagerAction actionItem = getMaketpfCheckenvAction();
    		if (actionItem != null) {
    			
	    		// create a toolkit group progress monitor
	    		IProgressMonitor groupMonitor = Job.getJobManager().createProgressGroup();
	    		groupMonitor.setTaskName( actionItem.getName() );
    			
	    		// create a maketpf action event for the maketpf <target> command
				MenuEditorEvent newEvent = Utility.createActionEvent(actionItem, TPFCorePlugin.getEngine());
				// This class is passed as the parent so the group monitor can report cancellation
				// through setIsCancelled.
				IGroupProgessMonitorManager parent = this;
				ToolkitGroupProgressMonitor stepMonitor = 
					new ToolkitGroupProgressMonitor(groupMonitor, 1, parent);
				newEvent.setGroupProgressMonitor(stepMonitor);
				
	    		// Get the configuration file for the file for the selected
	    		// resource. If null, then no maketpf configuration file exists
	    		// for this file, so don't proceed.
				if(event!=null) {
					
					newEvent.setMakeTPFOptionsBuildingBlockName(event.getMakeTPFOptionsBuildingBlockName());
					newEvent.setTargetEnvironmentName(event.getTargetEnvironmentName());
					IValidResource fileResource = getConfigFile();
					
					if (fileResource != null) {
						newEvent.setSelection(new StructuredSelection(fileResource));
						newEvent.setSelectionProvider(event.getSelectionProvider());
						// The new event names the project navigator as its part, but runAction
						// gets the original event's part ID.
						newEvent.setPartId("com.ibm.tpf.core.view.TPFProjectNavigator"); //$NON-NLS-1$
	
						//Do not display the generic refresh dialog after the action completes.
						newEvent.setRefreshScope(RefreshScope.NO_SCOPE);
						
						// the action is run through the menu interface so that it runs on the UI thread
						menuInterface.runAction(actionItem, event.getPartId(), new SelectionChangedEvent(event.getSelectionProvider(), newEvent.getSelection()), newEvent);
					}
				}
			}
        }
	}

	///////////////////////////////////
	/**
	 * getMaketpfCheckenvAction 
	 * 
	 */
	private IMenuManagerAction getMaketpfCheckenvAction()
	{
		IMenuManagerAction item = null;
		// If this ID is not in the action map, null is returned and performMaketpf does nothing.
		String actionId = "11116550220323";  //$NON-NLS-1$
		item = (IMenuManagerAction) MenuManagerPlugin.getInterface().getIdToActionMap().get(actionId);

		// set command string on the action		
		if (item != null) {
			// Changes the command on the shared action item itself. For example, makefile
			// "app.mak" and target "checkenv" give "maketpf app.mak checkenv".
			item.getCommand().setCommandString("maketpf "+makefileName+" "+targetName); //$NON-NLS-3$//$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return item;
	}


	/**
	 * Retrieves the configuration file that is associated with the
	 * selected resource.  If one does not exist, null is returned.
	 * @return IValidResource the actual config file in the form of an
	 * IValidResource if one exists, otherwise null.
	 */
	private IValidResource getConfigFile() {
		
		IValidResource res = null;
		TPFFile f = null;
		// Only a TPFProject first selection is searched. Only its direct file children named
		// exactly "maketpf.cfg" match, and the first match wins.
		sel = event.getSelection();
		Object firstObject = ConnectionManager.getFirstSelection(sel); 
		if(firstObject instanceof TPFProject) {
			tpfProject = (TPFProject) firstObject;
		    for (AbstractTPFMenuEditorResource r : tpfProject.getFileChildren()) {
		    	if (r.getName().equals("maketpf.cfg")) { //$NON-NLS-1$
		    		f = (TPFFile) r;
		    		// The device is taken from the remote host alias of the matched config file.
		    		device = r.getBaseIRemoteFile().getHost().getAliasName();
		    		break;
		    	}
		    }
		}
		
		if (f == null) {
			// The message is written on the UI thread, and the caller waits for it.
			Display.getDefault().syncExec(new Runnable(){
				public void run() {
					// no config file exists for the project
					TPFCorePlugin.getDefault().writeMsg("TPFC5544"); //$NON-NLS-1$
				}
			});
		}
		else {
			// Convert the file from type TPFFile to a IValidResource so that it
			// can be passed into the RunAction method as an object that can
			// be easily manipulated.
			res = ConnectionManager.getIValidResource(f);
		}

		return res;
	}
	
	
	/**
	 * Called by the group progress monitor through IGroupProgessMonitorManager.
	 */
	public void setIsCancelled(boolean groupProgressMonitorIsCancelled){
		monitorIsCancelled = groupProgressMonitorIsCancelled;
	}
	
	/**
	 * Null until getConfigFile has found a config file.
	 */
	public String getDevice(){
		return device;
	}
}
