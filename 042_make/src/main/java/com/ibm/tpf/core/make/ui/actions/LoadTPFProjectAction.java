/*
 * Runs a TPF load for the selected container by finding each container's make control file or load
 * file and handing one of them, as the selection, to a menu-manager action taken from the target
 * system's file menu. runWithEvent stores the incoming MenuEditorEvent and its selection, and
 * resets the cancel flag, before run reads them. For a project, run may first ask for build
 * options, then loads each container in the order the build-order map gives, stopping early when
 * the group progress monitor reports a cancel through setIsCancelled. Each load that starts an
 * action polls every two seconds until the child event is done or the group is cancelled.
 */
package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.actions.ToolkitGroupProgressMonitor;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SelectBuildOptionsDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

public class LoadTPFProjectAction extends Action implements IGroupProgessMonitorManager
{
	private String target = ""; //$NON-NLS-1$
	private boolean isRunningInSeparateThread;
	private IStructuredSelection selections = null;
	private String givenIP = null;
	/**
	 * Set by setIsCancelled and read by the per-container loop in run and the wait loop in
	 * performLoad; volatile so a change made on another thread is seen by those loops.
	 */
	private volatile boolean groupMonitorIsCancelled;
	/**
	 * Saved by runWithEvent; run copies target environment info into it and marks it done at the
	 * end.
	 */
	private MenuEditorEvent mEvent = null;

    public void run()
    {
    	// Only the first selected element is loaded; selections is filled by runWithEvent.
    	Object sel = selections.getFirstElement();    	
    	if (sel instanceof TPFContainer)
    	{
    		TPFContainer project = (TPFContainer) sel;
    		// we need to set the target environment info in the event
    		TargetSystemUtil.setTargetEnvInfoInEvent(project, mEvent);
    		// check if we need to show the dialog or not
    		final boolean[] okPressed = new boolean[1];
    		// Only a project goes through build options and build order; any other container is
    		// loaded directly with the saved event.
    		if (project instanceof TPFProject)
    		{
        		// The dialog is skipped and treated as accepted when an IP was passed to
        		// runWithEvent or the preference to keep saved build values is set.
        		if (givenIP == null && !TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("tpf:SelectBuildOptionsDialog:saveBuildValue")) //$NON-NLS-1$
        		{    		
        			// syncExec opens the dialog on the UI thread and makes this thread wait for
        			// its result, which comes back through the one-element okPressed array because
        			// the anonymous Runnable can only capture final locals.
        			Display.getDefault().syncExec(new Runnable() 
        			{  
        				public void run() 
        				{
        		        	Vector objs = new Vector();
        		        
        		        	objs.add(project);
        		        	SelectBuildOptionsDialog makeOptionsDialog = 
            			new SelectBuildOptionsDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), objs,
            					0,
            					false,
            					false);		            
			
        		        	if (makeOptionsDialog.open() == Window.OK)
        		        	{
        		        		okPressed[0] = true;
        		        	}
        			}
        			});
        		}
        		else
        		{
        			okPressed[0] = true;
        		}
        		
        		
        		// On acceptance each container from the build-order map is loaded with its own
        		// event, in the map's insertion order.
        		if (okPressed[0] == true)
        		{
        			LinkedHashMap<TPFContainer, MenuEditorEvent> buildInfo = 
        				TPFProjectUtil.getBuildOrderInformation((TPFProject) project, mEvent);
            	
        			Iterator<TPFContainer> containers = buildInfo.keySet().iterator();
        			while (containers.hasNext())
        			{
        				TPFContainer container = containers.next();
	        		    performLoad(container, buildInfo.get(container));
	        		    // Checked after each load so a cancel in the progress group skips the
	        		    // remaining containers, not only the current wait.
	        		    if (groupMonitorIsCancelled)
	        		    {
	        		    	break;
	        		    }
        			}
        		}
        		else
        		{
        			// The dialog was cancelled: report it and load nothing.
        			SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5603"); //$NON-NLS-1$
        			writeMessage(msg);
        		}
    		}
    		else
    		{
    			performLoad(project, mEvent);
    		}
    	}
    	else
    	{
            // The first selected element is not a container, so nothing is loaded.
            SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5590"); //$NON-NLS-1$
            writeMessage(msg);    		
    	}
		
		// Marked done on every path, including the message-only ones, so anything waiting on this
		// event's done flag is released.
		mEvent.setActionIsDone(true);
    }
    
    /**
     * Loads one container: picks its control file, or else its load file, as the selection, finds
     * the load action, runs it with a child event copied from event, and waits for that child to
     * finish.
     */
    private void performLoad(TPFContainer project, MenuEditorEvent event)
    {
        TPFFile controlFile = null;
        TPFFile loadFile = null;
        SystemMessage msg = null;
        // Lookup failures are swallowed so a missing control file can still fall back to the load
        // file, and the other way round.
        try
        {
            controlFile = TPFProjectUtil.getProjectTPFMakeControlFileAsTPFFile(project);
        }
        catch (SystemMessageException e)
        {
            // ignore it
        }
        try
        {
        	loadFile = TPFProjectUtil.getProjectTPFMakeLoadFileAsTPFFile(project);
        }
        catch (SystemMessageException e)
        {
            // ignore it
        }
    	// With neither file there is nothing to load; setting msg also keeps the run branch below
    	// from being entered.
    	if (controlFile == null && loadFile == null)
    	{
            msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5604"); //$NON-NLS-1$
            writeMessage(msg);    		
    	}
    	
	    if ((controlFile != null || loadFile != null) && msg == null)
	    {
	        MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
			IMenuManagerAction actionItem = null;
	        
	        // check if default build action exists for the Build action. If yes, then use the action belongs to the same menu file
	        // selected in the build options dialog.
	        if ( menuInterface != null )
			{
	        	// The action comes from the file menu set in the current target system's menu
	        	// options; a null or empty value at any step leaves actionItem null, which leads
	        	// to the message further down.
	        	TargetSystemObject tsObj = project.getCurrentTargetSystem();
	        	if( tsObj != null )
	        	{
		        	MenuOptionsBuildingBlockObject menuOption = tsObj.getMenuOptionsBB();
		            if( menuOption != null )
		            {
				        String fileMenuId = menuOption.getFileMenu();
				        if (fileMenuId != null && fileMenuId.length() > 0)
				        {
			        		Vector actions = GetAssociatedActions(fileMenuId);				        	
				        	if (actions != null && !actions.isEmpty())
				        	{
				        		// The first loadproject action in the menu is the default choice;
				        		// it is replaced by the entry whose id matches the generic default
				        		// build action, if the menu has one. Example: menu actions A and B
				        		// with default id B gives B; default id C gives A.
				        		actionItem = (IMenuManagerAction)(actions.elementAt(0));
					        	IMenuManagerAction genericDefaultBuildActionForLoadTPF = GetLoadBuildAction();
					            if( genericDefaultBuildActionForLoadTPF != null )
					            {
					            	// check if the action is proper or if there is any other action that is equal to the action
					            	// So, check if we find the default build action in the actions pick out the action from the actions.
					            	if ( !genericDefaultBuildActionForLoadTPF.getId().equals(actionItem.getId()))
					            	{
					            		Iterator iter = actions.iterator();		            	
					            		while (iter.hasNext())
					            		{
					            			IMenuManagerAction action = (IMenuManagerAction)iter.next();
					            			// The correct action is found that is similar to default generic action.
					            			if ( action != null && action.getId().equals(genericDefaultBuildActionForLoadTPF.getId()) )
					            			{
					            				actionItem = action;
					            				break;
					            			}
					            		}
					            	}
					            }
				        	}
				        }
		            }
	        	}
	        }

	    	// run Load action
	        if (actionItem != null)
	        {
    	        // Each load gets its own progress group with one step; passing this as the manager
    	        // routes a cancel back to setIsCancelled.
    	        IProgressMonitor groupMonitor = Job.getJobManager().createProgressGroup();
    	        groupMonitor.setTaskName(actionItem.getName());
    	        StructuredSelection selection = null;
    	        // The control file takes precedence over the load file as the selection passed to
    	        // the action.
    	        if (controlFile != null)
    	        {
			        selection = new StructuredSelection(controlFile);
    	        }
    	        else
    	        {
    		        selection = new StructuredSelection(loadFile);
    	        }
    	        MenuEditorEvent newEvent = Utility.createActionEvent(actionItem, TPFCorePlugin.getEngine());
    	        ToolkitGroupProgressMonitor stepMonitor = new ToolkitGroupProgressMonitor(groupMonitor, 1, this);
    	        newEvent.setGroupProgressMonitor(stepMonitor);
    	        // The action runs only with a parent event, since the child copies its options
    	        // building block, target environment, selection provider and part id from it.
    	        if (event != null)
    	        {
	    	        newEvent.setMakeTPFOptionsBuildingBlockName(event.getMakeTPFOptionsBuildingBlockName());
	    	        newEvent.setTargetEnvironmentName(event.getTargetEnvironmentName());
			        newEvent.setSelection(selection);
			        newEvent.setSelectionProvider(event.getSelectionProvider());
			        newEvent.setPartId(event.getPartId());
			        newEvent.setRefreshScope(RefreshScope.NO_SCOPE); 
			        
			        // When an IP was given, the child carries the project's last used IP rather
			        // than the given string itself.
			        if (givenIP != null)
			        {
			        	newEvent.setTargetEnvironmentIPAddress(project.getLastUsedIP());
			        }		        
			        
			        // The loop after runAction polls the child event's done flag every 2000 ms and
			        // ends early on a group cancel, so containers load one after another.
			        menuInterface.runAction(actionItem, event.getPartId(), new SelectionChangedEvent(event.getSelectionProvider(), selection), newEvent);
	        	
			        // wait until action is finished
			        while (!groupMonitorIsCancelled && !newEvent.getActionIsDone())
			        {
				        try
	                    {
	                        Thread.sleep(2000);
	                    }
	                    catch (Exception e)
	                    {
	                        e.printStackTrace();
	                    }
			        }
    	        }
	        }
	        else if (menuInterface != null)
	        {
	        	// A menu interface exists but no load action was found for the target's file menu.
	        	msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5600"); //$NON-NLS-1$
	            writeMessage(msg);
	        }
	    }
	    
	    
	    // Marks the per-container event done whether or not a load ran.
	    event.setActionIsDone(true);
    }
    
    /**
     * Gets the load project actions contained in the given file menu.
     * @param fileMenuId id of the file menu
     * @return the actions found in the menu
     */
    protected Vector GetAssociatedActions(String fileMenuId)  
    {    	
    	// Asks the menu singleton for actions of the fixed type loadproject in the given menu;
    	// subclasses can override it.
    	return MenuAccessInterface.getInstance().getActionsByContainingMenu(fileMenuId, "loadproject"); //$NON-NLS-1$
    }
    /**
     * gets the default build action for the selected resources
     * @return default build action
     */    
    protected IMenuManagerAction GetLoadBuildAction()  
    {    	
    	// Uses the same loadproject type as GetAssociatedActions, so the ids compared in
    	// performLoad are of one kind.
    	IMenuManagerAction buildAction = BuildListUtil.getDefaultBuildAction("loadproject"); //$NON-NLS-1$
    	return buildAction; 
    }
    
    /**
     * Writes out the specified message.
     * 
     * @param msg message object which contains the message
     */
    private void writeMessage(SystemMessage msg)
    {
        TPFCorePlugin plugin = TPFCorePlugin.getDefault();
        plugin.writeMsg(msg);
    }
    
	public void runWithEvent(Event event)
	{

		// Only a MenuEditorEvent sets the fields run reads; the cancel flag is reset here so a
		// cancel from an earlier run does not stop this one.
		if (event instanceof MenuEditorEvent)
	    {
	        mEvent = (MenuEditorEvent) event;
	  
	        Object cmd = mEvent.data;
	        if (cmd != null)
	        {
	        	if (cmd instanceof Command)
	        	{
	        		// A Command payload supplies the target string.
	        		target = ((Command)cmd).getCommandString();
	        	}
	        }
	        isRunningInSeparateThread = mEvent.isSeparateThread();
	        selections = (IStructuredSelection) mEvent.getSelection();
	        groupMonitorIsCancelled = false;
		}
		// Action.runWithEvent calls run on this thread once the fields above are set.
		super.runWithEvent(event);
	}
	
	public void runWithEvent(Event event, String givenIP)
	{
		// The IP stays in the field, so it carries into later calls of the one-argument
		// runWithEvent; it skips the build options dialog and makes the child event use the
		// project's last used IP.
		this.givenIP = givenIP;
		runWithEvent(event);
	}
	
	   /*
	    * (non-Javadoc)
	    * 
	    * @see com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager#setIsCancelled(boolean)
	    */
	   public void setIsCancelled(boolean groupProgressMonitorIsCancelled)
	   {
	       // The flag set here ends the two-second wait in performLoad and the per-container loop
	       // in run.
	       groupMonitorIsCancelled = groupProgressMonitorIsCancelled;
	   }
}
