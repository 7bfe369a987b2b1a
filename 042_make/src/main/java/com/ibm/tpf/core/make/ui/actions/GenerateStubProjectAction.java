/*
 * Generates a stub for a TPF project or container by finding a menu manager action for the current
 * target and running it on the container's make control file. runWithEvent records the event, the
 * target command, the selection and a cleared cancel flag before Action.runWithEvent calls run.
 * For a project, run may first show a build options dialog. It then calls generateStub for each
 * container in build order and stops once the group progress monitor reports cancellation.
 * generateStub chooses an action from the target system's file menu, preferring the default build
 * action, and launches it with a new event that carries a group progress monitor. It then polls
 * every two seconds until that action is done or cancelled. Each path marks the relevant events as
 * done.
 */
package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.actions.ToolkitGroupProgressMonitor;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SelectBuildOptionsDialog;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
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

public class  GenerateStubProjectAction extends Action implements IGroupProgessMonitorManager
{
	private boolean isRunningInSeparateThread;
	/**
	 * Set only by runWithEvent. run dereferences it, so run requires an earlier runWithEvent with
	 * a MenuEditorEvent.
	 */
	private IStructuredSelection selections = null;	
	private MenuEditorEvent mEvent = null;
	/**
	 * Volatile because setIsCancelled is called by the progress monitor while run or generateStub
	 * reads the flag in its loops, possibly on another thread.
	 */
	private volatile boolean monitorIsCancelled;
	/**
	 * Holds the trimmed command string from the last event that carried a Command. An event
	 * without one leaves the previous value in place.
	 */
	private String target = ""; //$NON-NLS-1$
	
	public GenerateStubProjectAction() { 
		super();
	}

	public void run() 
	{	
	    Object sel = selections.getFirstElement();
        if (sel instanceof TPFContainer)
		{
        	TPFContainer project = (TPFContainer)sel;
        	 
            // set target system info into the event
            TargetSystemUtil.setTargetEnvInfoInEvent(project, mEvent);            
            // A one-element array, so the anonymous runnable can record the dialog outcome in a
            // final local.
            final boolean okPressed[] = new boolean[1];
            if (project instanceof TPFProject)
            {           	                 
            	        	    
                // When the preference to save build values is set, no dialog is shown and the
                // options count as accepted.
                if (!TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("tpf:SelectBuildOptionsDialog:saveBuildValue")) //$NON-NLS-1$
                {	                	                
            	   // syncExec opens the dialog on the UI thread and blocks until it closes, so
            	   // okPressed is final before it is read below.
            	   Display.getDefault().syncExec(new Runnable()
	               {
            		   public void run()
            		   {	                		 															   
							Vector<TPFContainer> objs = new Vector<TPFContainer>();
							objs.add(project);
							SelectBuildOptionsDialog makeOptionsDialog =
							   new SelectBuildOptionsDialog(
							       PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
							       objs,
							       0,
							       false,
							       false);
	            
							// Any close other than OK leaves okPressed false.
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
            	
                if (okPressed[0])
                {
               	    LinkedHashMap<TPFContainer, MenuEditorEvent> buildInfo = TPFProjectUtil.getBuildOrderInformation((TPFProject)project, mEvent);                    	
                	Iterator<TPFContainer> containers = buildInfo.keySet().iterator();
                	while (containers.hasNext())
                	{   
                		TPFContainer container = containers.next();
                		generateStub(container, buildInfo.get(container));
                		// Cancellation is checked only after a container's stub finishes, so the
                		// container in progress always completes.
                		if (monitorIsCancelled)
                		{
                			break;
                		}
                	} 
                }
                else
                {                    
                    // Reports TPFC5652 when the build options dialog was not closed with OK; no
                    // container is processed.
                    SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5652"); //$NON-NLS-1$
                    writeMessage(msg);
                }                  
            }
            else
            {            
                generateStub(project, mEvent);
            }
        }
        else
        {            	
			// Reports TPFC5590 when the first selected element is not a TPFContainer.
			SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5590"); //$NON-NLS-1$
			writeMessage(msg);
        }
        
        // Marks the originating event done on every path through run.
        mEvent.setActionIsDone(true);
	}
	
	private void generateStub(TPFContainer project, MenuEditorEvent event)
	{	
	    // find action based on preference specified setting to ensure we invoke correct
	    // one
	    SystemMessage msg = null;
	    
    	TPFFile tpfFile = null;
    	try
    	{
            // An exception reports TPFC5651 and skips the stub. A null file without an exception
            // skips it silently.
            tpfFile = TPFProjectUtil.getProjectTPFMakeControlFileAsTPFFile(project);
    	}
        catch (SystemMessageException e)
        {                                                       
            msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5651"); //$NON-NLS-1$
            writeMessage(msg);
        }	    	
    	
    	if (tpfFile != null && msg == null)
    	{
    		boolean genStub = true;
    		// Only the PRJSTUB target checks whether a project stub is required; when it is not,
    		// TPFC5653 is reported and nothing runs.
    		if (target.equals("PRJSTUB")) //$NON-NLS-1$
    		{
    			boolean stubReq = TPFMakeUtil.isProjectStubRequired(project);
    			if (!stubReq)
    			{ 
    				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5653", project); //$NON-NLS-1$	
					writeMessage(msg);
					genStub = false;
    			}
    		}
    		
    		if (genStub)
    		{    		    
			    MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
			    
			    // Without a menu interface, no action runs and no message is written.
			    if (menuInterface != null)
			    {    
				    IMenuManagerAction actionItem = null;   		
																
				    TargetSystemObject tsObj = project.getCurrentTargetSystem();
				    if (tsObj != null)
				    {							        
				        MenuOptionsBuildingBlockObject menuOption = tsObj.getMenuOptionsBB();
				        if (menuOption != null)
				        {  						            
				        	String fileMenuId = menuOption.getFileMenu();
				        	if (fileMenuId != null && fileMenuId.length() > 0)
				        	{	    	 
				                Vector<IMenuManagerAction> actions = MenuAccessInterface.getInstance().getActionsByContainingMenu(fileMenuId, target);
				                if (actions != null && !actions.isEmpty())
				                {
				                	// default to first one in this menu
				                	actionItem = actions.elementAt(0);
				                	
				                    // refine by finding default based on preference
				                	IMenuManagerAction genericDefaultBuildActionForLoadTPF = 
				                	    BuildListUtil.getDefaultBuildAction(target);
				                	// The preferred default action replaces the first menu entry
				                	// only when it differs from it and appears in the same list;
				                	// otherwise the first entry is kept.
				                	if (genericDefaultBuildActionForLoadTPF != null && !genericDefaultBuildActionForLoadTPF.getId().equals(actionItem.getId()))
				                	{
					                    Iterator<IMenuManagerAction> iter = actions.iterator();
					                    while (iter.hasNext())
					                    {
						                    IMenuManagerAction action = iter.next();					                    						                       
						                    if (action != null && action.getId().equals(genericDefaultBuildActionForLoadTPF.getId()))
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
				    
					// actionItem is null if the target system, its menu options, the file menu id
					// or the matching actions are missing; that reports TPFC5650 with the target.
					if (actionItem != null)
					{					            					           
		        		IProgressMonitor groupMonitor = Job.getJobManager().createProgressGroup();
	                    groupMonitor.setTaskName(actionItem.getName());
		        		
		        		StructuredSelection selection = new StructuredSelection(tpfFile);    
						
						MenuEditorEvent newEvent = Utility.createActionEvent(actionItem, TPFCorePlugin.getEngine());
						// One step is reported on the group monitor, with this object as manager
						// so a cancel reaches setIsCancelled.
						ToolkitGroupProgressMonitor stepMonitor = new ToolkitGroupProgressMonitor(groupMonitor, 1, this);
						newEvent.setGroupProgressMonitor(stepMonitor);
						// The new event is filled in and the action launched only when an
						// originating event is present.
						if (event != null)
						{
							newEvent.setMakeTPFOptionsBuildingBlockName(event.getMakeTPFOptionsBuildingBlockName());
							newEvent.setTargetEnvironmentName(event.getTargetEnvironmentName());
							newEvent.setSelection(selection);
							newEvent.setSelectionProvider(event.getSelectionProvider());
							newEvent.setPartId(event.getPartId());
							// NO_SCOPE keeps the launched action from refreshing any resources
							// itself.
							newEvent.setRefreshScope(RefreshScope.NO_SCOPE);
							menuInterface.runAction(actionItem, event.getPartId(), new SelectionChangedEvent(event.getSelectionProvider(), selection), newEvent);
							// Blocks this thread, polling every 2000 ms, until the launched action
							// marks its event done or the monitor reports cancellation.
							while (!monitorIsCancelled && !newEvent.getActionIsDone())
							{
								try 
								{
									Thread.sleep(2000);
								}
								catch (Exception e)
								{
									// An interrupted sleep is only printed, and polling continues.
									e.printStackTrace();
								}
							}
						}
					}      
					else					
					{				
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5650", target); //$NON-NLS-1$	
						writeMessage(msg);
					}
    		    }
    		}
    	}	
    	
    	// Marks this container's event done, even when no action was launched.
    	event.setActionIsDone(true);
    	
	}    	

   /**
     * @see Action#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled)
    {    	    	            	    	
        super.setEnabled(enabled);
        // Fires the change after the superclass update, with isEnabled as the old value and the
        // argument as the new value.
        firePropertyChange("enabled", isEnabled() ? Boolean.TRUE : Boolean.FALSE, enabled ? Boolean.TRUE : Boolean.FALSE);     //$NON-NLS-1$
    } 
    
    private void writeMessage(SystemMessage msg)
    {
       TPFCorePlugin.getDefault().writeMsg(msg);                       
    }
	
    /**
     * @see Action#runWithEvent(Event)
     */    	    	
    public void runWithEvent(Event event)
    {
    	if (event instanceof MenuEditorEvent)
    	{    		
            mEvent = (MenuEditorEvent)event;    
            
            Object cmd = mEvent.data;
            // Only a Command payload updates target. Anything else keeps the target from an
            // earlier run.
            if (cmd != null && cmd instanceof Command)
            {
              target = ((Command)cmd).getCommandString().trim();
            }
            
            // determine if this is to be run as a separate thread,
            // temporarily store this info
			isRunningInSeparateThread = 
				 mEvent.isSeparateThread();
    	
           // save off parms in local instance data
		   selections = mEvent.getSelection();		   		    	
		   // Cleared on each new event, so a cancellation from a previous run does not stop this
		   // one.
		   monitorIsCancelled = false;		   		        	
    	}
    	
   	    super.runWithEvent(event);
    }
    
    /**
     * Called by the ToolkitGroupProgressMonitor created in generateStub when the group's cancel
     * state changes.
     */
    public void setIsCancelled(boolean groupProgressMonitorIsCancelled)
    {
    	monitorIsCancelled = groupProgressMonitorIsCancelled;    	
    }    
    
}
