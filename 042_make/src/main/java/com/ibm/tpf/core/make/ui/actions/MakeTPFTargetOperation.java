/*
 * Runs a make for a container by handing its make control file, as the selection, to a
 * menu-manager action given at construction, with the make target attached as that action's
 * additional data. run walks a project's containers in build-order-map order, or makes a single
 * container directly, and then marks the originating event done. Each make gets its own one-step
 * progress group whose cancel reaches setIsCancelled, and the running thread polls every two
 * seconds until the child event is done or the group is cancelled; a cancel also skips the
 * remaining containers.
 */
package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.actions.ToolkitGroupProgressMonitor;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;

public class MakeTPFTargetOperation implements Runnable, IGroupProgessMonitorManager
{
	private String target = ""; //$NON-NLS-1$
	private IMenuManagerAction actionItem;
	private String uniqueID = ""; //$NON-NLS-1$
	
	private MenuEditorEvent mEvent;
	
	/**
	 * volatile because setIsCancelled can be called from a thread other than the one polling in
	 * performMake.
	 */
	private volatile boolean groupMonitorIsCancelled = false;
	
	private TPFContainer container;
	
	/**
	 * Constructor
	 * 
	 * @param container
	 *            the container to make
	 * @param target
	 *            the target for make
	 * @param actionItem
	 *            the action to run
	 * @param mEvent
	 *            the originating event
	 */
	public MakeTPFTargetOperation(TPFContainer container, String target, IMenuManagerAction actionItem, MenuEditorEvent mEvent)
	{
		this.target = target;
		this.actionItem = actionItem;
		this.mEvent = mEvent;
		this.container = container;
	}

	/**
	 * syncExec moves the message write onto the UI thread and waits for it, since run may execute
	 * on a worker thread.
	 */
	private void writeMessage(final SystemMessage msg)
	{
		Display.getDefault().syncExec(new Runnable()
        {
            public void run()
            {
                TPFCorePlugin.getDefault().writeMsg(msg);
            }
        });
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager#setIsCancelled(boolean)
	 */
	public void setIsCancelled(boolean groupProgressMonitorIsCancelled)
	{
		groupMonitorIsCancelled = groupProgressMonitorIsCancelled;
	}
	
	
	public void run()
	{
		 if (container instanceof TPFProject)
		 {
		 	// The map pairs each container with its own event, and its insertion order gives the
		 	// make order.
		 	LinkedHashMap<TPFContainer, MenuEditorEvent> buildInfo = TPFProjectUtil.getBuildOrderInformation((TPFProject) container, mEvent);
			Iterator<TPFContainer> containers = buildInfo.keySet().iterator();
			while (containers.hasNext())
			{
				TPFContainer nextContainer = containers.next();
				 performMake(nextContainer, buildInfo.get(nextContainer));
				 // Checked after each make so a group cancel skips the remaining containers.
				 if (groupMonitorIsCancelled)
				 {
					 break;
				 }
			}
		}
		else
		{
			performMake(container, mEvent);
		}
		
		// The originating event is marked done even after a cancel.
		mEvent.setActionIsDone(true);
	}
	
	private void performMake(TPFContainer nextContainer, MenuEditorEvent event)
	{
		TPFFile tpfFile = null;
		SystemMessage msg = null;
        try
        {
            tpfFile = TPFProjectUtil.getProjectTPFMakeControlFileAsTPFFile(nextContainer);
        } catch (SystemMessageException e)
        {
        	// A failed control-file lookup reports the exception's message and skips this
        	// container.
        	msg = e.getSystemMessage();
        	writeMessage(msg);
        }
		
		if (msg == null)
		{
			
			if (actionItem != null)
			{
				// The make target travels as additional data on the shared action and is set again
				// before every container.
				actionItem.setAdditionalData(target);
			}
			
				StructuredSelection selection = new StructuredSelection(tpfFile);
						        
		        MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
		        if (menuInterface != null)
		        {	        	

	    	        IProgressMonitor groupMonitor = Job.getJobManager().createProgressGroup();
	    	        groupMonitor.setTaskName(actionItem.getName());
	    	        MenuEditorEvent newEvent = Utility.createActionEvent(actionItem, TPFCorePlugin.getEngine());
	    	        // One-step group monitor with this as the manager, so a cancel comes back
	    	        // through setIsCancelled.
	    	        ToolkitGroupProgressMonitor stepMonitor = new ToolkitGroupProgressMonitor(groupMonitor, 1, this);
	    	        newEvent.setGroupProgressMonitor(stepMonitor);
	    	        // Options building block, target environment, selection provider and part id
	    	        // are copied from the per-container event; without that event the action is
	    	        // not run.
	    	        if (event != null)
	    	        {
	    	        	newEvent.setMakeTPFOptionsBuildingBlockName(event.getMakeTPFOptionsBuildingBlockName());
	    	        	newEvent.setTargetEnvironmentName(event.getTargetEnvironmentName());
	    	        	newEvent.setSelection(selection);
	    	        	newEvent.setSelectionProvider(event.getSelectionProvider());
	    	        	newEvent.setPartId(event.getPartId());
	    	        	newEvent.setRefreshScope(RefreshScope.NO_SCOPE); 
	    	        	
	    	        	// The loop after runAction polls the child event every 2000 ms until it is
	    	        	// done or the group is cancelled, so containers are made one at a time.
	    	        	menuInterface.runAction(actionItem, event.getPartId(), new SelectionChangedEvent(event.getSelectionProvider(), selection), newEvent);

	    	        	// wait until action is finished
	    	        	while (!this.groupMonitorIsCancelled && !newEvent.getActionIsDone())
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
	    	        	
	    	        	// Forces the child event to done, so after a cancel it also reads as
	    	        	// finished.
	    	        	newEvent.setActionIsDone(true);
		        	}
		        }
		}
    }

	
}
