package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IHost;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.job.ILongRunJob;
import com.ibm.tpf.connectionmgr.job.LongRunJob;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.progress.IProgressConstants;

/**
 * <p> This is action manager to use RSE to run commands
 * 
 *
 */
public class RemoteActionManager {
	
    /**
     * The event's return code is reset to 0 first. The method returns -Integer.MAX_VALUE when no
     * action is given and the event data is not a Command. Otherwise it returns the code the
     * action leaves in the event.
     */
    static public int runToolkitAction(IAction action, String actionName, MenuEditorEvent event,  String viewID)
    {
        IAction actionInstance = action;
        event.setReturnCode(0);
        
        
        /* create remote command action instance if the action instance is not passed in */
        if( actionInstance == null )
        {
            /* Check if the event data is valid */
            if( event.data != null && event.data instanceof Command )
            {
            		Command command= (Command) event.data;
            		// A command with no header or footer files or variables runs as a plain
            		// RemoteCommandAction. If any of them is set, it needs a
            		// RemoteScriptCommandAction.
            		if (command.getCommandFooterFile() == null && command.getCommandFooterVars() == null &&
            			command.getCommandHeaderFile() == null && command.getCommandHeaderVars() == null &&
            			command.getFooterVars() == null && command.getFooterFile() == null && 
            			command.getHeaderFile() == null && command.getHeaderVars() == null)
            		{
            			actionInstance = new RemoteCommandAction( event.getSelection(), (Command) event.data,
    	                        event.getEngine(), event.getUserExit(), event.getLengthLimit(), event.isCollectNames()
    	                        , event.isShowOutputInDialog(), event.isShowAcknowledgmentDialog());
            		}
            		else
            		{
            			actionInstance =    new RemoteScriptCommandAction( event.getSelection(), (Command) event.data,
    	                        event.getEngine(), event.getUserExit(), event.getLengthLimit(), event.isCollectNames()
    	                        , event.isShowOutputInDialog(), event.isShowAcknowledgmentDialog());
            		}
            }
            else
                return -Integer.MAX_VALUE;                    
        }
        
        return runIAction(actionName, event, actionInstance, viewID );
    }
    
	
    /**
     * Run the passed iAction (action), set the command to be displayed. Use the event
     * to set the return code. Long running actions are wrapped in a job.  
     * @param actionName
     * @param event
     * @param actionInstance
     * @param viewID
     * @return the return code of the event
     */
    static public int runIAction( String actionName, MenuEditorEvent event, IAction actionInstance, String viewID )
    {
    	// The console is shown here only for actions that are not long-run jobs.
    	// runActionAsLongRunJob shows it itself, so it is not shown twice.
    	actionInstance.setText(actionName);
    	if( !(actionInstance instanceof ILongRunJob))
    	{
    		showConsole(event.isClearConsole());
    	}
    	
        if( actionInstance instanceof ILongRunJob)
        {
        	// This branch does not mark the action done, so waitForActionToFinish below returns
        	// only once the flag is set elsewhere.
        	runActionAsLongRunJob(event, actionInstance, viewID);
        }                       
        else
        {
            if( actionInstance instanceof Job)
            {
                ConnectionPlugin.showJobProgressView();
                Job job = (Job)actionInstance;
                job.setProperty( IProgressConstants.KEEP_PROPERTY, Boolean.TRUE);
                job.setProperty( ILongRunJob.ACTION_EVENT, event);
                job.schedule();

            	// NOTE: the action is marked as done right after scheduling, so
            	// waitForActionToFinish( event) below does not wait for the Job to complete.
                event.setActionIsDone(true);
            }
            else
            {
                //handle sync action
            	actionInstance.runWithEvent( event);
            	// A synchronous action is finished when runWithEvent returns.
            	event.setActionIsDone(true);
            }
        }
        
        /* wait for the job done to return */
        waitForActionToFinish( event);
        
        /* check the return code */
        return event.getReturnCode();
    }
    
	private static void showConsole(boolean clearConsole) {
		/*
    	 * In this case simply open the TPF output Console
    	 */	
    	AbstractTPFPlugin.showConsole();
    	
    	if( clearConsole ){
    		TPFCommonConsole.clear();
    	}
	}
    
    /**
     * Polls every 2 seconds on the calling thread until the event is marked done. An interruption
     * is only printed, and the loop keeps waiting.
     */
    public static void waitForActionToFinish( MenuEditorEvent event)
    {
    	while( !event.getActionIsDone())
    	{
    		try
    		{
    			Thread.sleep(2000);
    		}
    		catch( Exception e)
            {
                e.printStackTrace();
            }
    	}
    }
    
     private static void runActionAsLongRunJob( MenuEditorEvent event, IAction actionInstance, String viewID)
     {
       	LongRunJob job = new LongRunJob( (ILongRunJob) actionInstance, viewID);
    	 
    	 showConsole(event.isClearConsole());
    	
       ConnectionPlugin.showJobProgressView();
       
       // The action supplies the scheduling rule for this event, which decides which jobs cannot
       // run at the same time as this one.
       job.setRule(((ILongRunJob)actionInstance).getJobSchedulingRule(event));
       job.setProperty( IProgressConstants.KEEP_PROPERTY, Boolean.TRUE);
       job.setProperty( ILongRunJob.ACTION_EVENT, event);
       
       // Group progress is applied only when both the group monitor and its group info exist.
       if( event.getGroupProgressMonitor() != null && event.getGroupProgressMonitor().getGroupInfo() != null )
       { 
       	/* the group progress monitor has ticks for progress; set them on the job */
       	job.setProgressGroup( event.getGroupProgressMonitor().getGroupInfo(), event.getGroupProgressMonitor().getTicks() );
       }

       job.schedule();
     }

     
     /**
      * Runs as a long-run job and returns without waiting. When the event data is not a Command,
      * nothing runs.
      */
     public static void runMultiCommand( IHost hostObject, String actionName, MenuEditorEvent actionEvent, String viewID )
     {
         if( actionEvent.data != null && actionEvent.data instanceof Command )
         {
             MultiSystemScriptAction action = new MultiSystemScriptAction( hostObject, actionEvent.getSelection(), (Command) actionEvent.data,
                     actionEvent.getEngine(), actionEvent.getUserExit(), actionEvent.getLengthLimit(), 
                     actionEvent.isCollectNames(), actionEvent.isShowOutputInDialog(), actionEvent.isShowAcknowledgmentDialog());
             action.setText(actionName);
             
            runActionAsLongRunJob( actionEvent, action, viewID );
        }
 
       
     }

     /**
      * Runs the command as a script on the given host, on the calling thread, with no output or
      * acknowledgment dialog. The action reports its own failures. Used by the complex actions of
      * the menu manager.
      */
     public static void runMultiCommand( IHost hostObject, StructuredSelection selection, Command command,
             ISubstitutionEngine engine, String userExit, String commandLengthLimit, boolean collectNames, String actionName )
     {
         MultiSystemScriptAction action = new MultiSystemScriptAction( hostObject, selection, command, engine, userExit,
                 commandLengthLimit, collectNames, false, false );
         action.setText(actionName);
         action.run();
     }
}
