package com.ibm.tpf.menumanager.model;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.actions.RemoteActionManager;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * ActionItem extends the internal class Action with runnable and 
 * property change listening support.
 * The wrapped IAction contained in the ActionItem must be able to perform
 * its run function in a non gui thread if necessary. The convenience
 * class IRunable with Progress is used for the background running
 * support. If the running thread is not the gui thread then a
 * convenience class Thread is used. 
 * @see ActionThread  
 * ActionItem supports using IAction actions for actual work and ActionItem 
 * for the implementation of substitutions and action description storage in 
 * XML.
 * 
 */
public class ActionItem extends Action implements IPropertyChangeListener,IRunnableWithProgress{
	/**
	 * The user displayed name of the action
	 */
	public String name;
	
	/**
	 * The user visible comment to the action
	 */
	public String comment;
	
	/**
	 * The name of the references EPF file
	 */
	public StorableConnectionPath filename;
	
	/**
	 * Implementation of the command interface for running the .
	 * commands or processing the clipboard 
	 */
	public Command command;
	
	/**
	 * Determines if the EPF requires input from the clipboard 
	 */
	public boolean collectNames;
	
	/**
	 * Determines if the EPF executes locally or remotely.
	 */
	public boolean remoteCommand;
	
	/**
	 * Determines if the action should execute on all menu items 
	 * regardless of there type. Used for the generic file type.
	 */
	public boolean showGeneric;
	
	/**
	 * The name of the userexit file, if there is one.
	 */
	public String userExit;
	
	/**
	 * If there is a way to limit the length of the command 
	 */
	public String lengthLimit;
	
	/**
	 * The path to the codepage events used in substitution to 
	 * substitute the correct os file separator
	 */
	public String eventsFile;
	
	/**
	 * The ID of the internal action that is to perform work
	 * for this action 
	 */
	public String iaction_id;
	
	/**
	 * A list of the substitution parameters that are not
	 * to be substituted. 
	 */
	public Vector override;
	
 	/**
 	 * The current workspace selection.
 	 */
	public StructuredSelection selection;
	
	/**
	 * The return code from an EPF that is run remotely.
	 */
	private int return_code;
	
	/**
	 * The types of files that this action can use 
	 */
	String[] fileTypes;
	
	/**
	 * The view that the action was activated for.
	 */
	public String view_id;
	
	/**
	 * Additional data that needs to be passed into the 
	 * performAction method of IRemoteAction via
	 * RemoteActionManager.java
	 */
	public Object additionalData;
	
	/**
	 * This is part of the mechanism for using an overrided flag as defined in the 
	 * appropriate Menu contribution point for a given action. This will contain the 
	 * override data so that it can be used when the actionThread runs.
	 * 
	 * If this is null, then use defaults in data beans, else if it is not null, then
	 * set the runInForegroundOrBackground state AND the "skip progress monitor" state
	 * (if it is false then prog mon, else no prog mon) accordingly. 
	 */
	public Object parentActionOverrideToRunInForeground = null;
	
   /**
	* Used to skip the progress monitor that is started up when
	* execuiting an action in the background if true, the progress monitor is not 
	* appropriate for the action.
	*/
	public boolean runWithProgressMonitor = true;
	
	/**
	 * If the console should be cleared based on this action
	 * 0=look at preference
	 * 1=clear consoleOnly
	 * 2=reuse console
	 */

	public int clearConsole = 0;
	
	/**
	 * Specifies if the action should run on
	 * the gui thread or run on a separate thread
	 */
	private boolean guiThread=false;
	
	/**
	 * After launching a thread to run an action in the background, this is 
	 * the polling period between checks to see if the thread is alive or 
	 * not.
	 */
	final private int pollingInterval = 1000;
	
	/**
	 * The last action that ActionItem listened to
	 */
	private IAction last_action;
	
	/**
	 * Indicates if this ActionItem is currently listening for property changes
	 * from the action "last_action"
	 */
	private boolean isListening = false;
	
	/**
	 *  Query the Menu Manager for the correct image
	 *  descriptor to use for this ActionItem. <br>
	 *  Registers itself as a listener to the action, if not already listening.
	 */
    public ImageDescriptor getImageDescriptor() {
    	ImageDescriptor desc= null;
    	IAction action = MenuManagerPlugin.getDefault().getManager().getAction(this.iaction_id);
    	
    	// Only one action is listened to at a time. When the id now maps to a different action,
    	// the listener moves from the old action to the new one, so enabled changes arrive once
    	// and only from the current action.
    	if (action != null){
    		//add as property change listener to get updates to the enabled flag
   			if (isListening && last_action == action){
   				//already listening to this action
    		}else {
    			if (isListening && last_action != null){
    				//remove as a property change listener
    				last_action.removePropertyChangeListener(this);  
    			}
    			last_action = action;
    			action.addPropertyChangeListener(this);
    			isListening = true;
    		}
       		// Returns null when the id maps to no action, and the listener state is then left as
       		// it was.
       		desc = action.getImageDescriptor();
    	}
    	    	
    	return desc;  	
    }
    /**
     * Sets the state of the collectNames flag. 
     * @param bool should be string "true" to enable
     */
    public void setCollectNames(String bool) {
		
    	// Boolean.valueOf is true only for "true" in any letter case. Null, empty or any other
    	// text gives false. The other string setters below parse the same way.
    	this.collectNames = Boolean.valueOf(bool).booleanValue();
    	
    }
    /**
     * Sets the state of the guiThread flag. 
     * @param isGUIThread should be string "true" to enable
     */
    public void setGUIThread(String isGUIThread) {
		// False here means the action runs on a separate thread, because isSeparateThread is the
		// inverse of this flag.
		this.guiThread = Boolean.valueOf(isGUIThread).booleanValue();
	}
	/**
	 * Saves the state of the remote flag from parsing the xml file. 
	 */
    public void setRemoteCommand(String bool) {
		
    	this.remoteCommand = Boolean.valueOf(bool).booleanValue();
	}
	/**
	 * Saves the state of the showGeneric flag. 
	 */
    public void setShowGeneric(String bool) {
		this.showGeneric = Boolean.valueOf(bool).booleanValue();
	}

    /**
     * Sets if the console should be cleared before running this action.
     * This setting will override the preference setting.
     * 
     * @param clear "true", "false" or "pref" (=use the preference)
     */
    public void setClearConsole(String clear){
    	// Null, empty and "pref" all map to 0, so the preference decides.
    	if ((clear==null) || (clear.equals(""))) {
    		clearConsole=0;
    	} else if (clear.equals("pref")) {
    		clearConsole=0;
		} else {
			// Any other text is read as a boolean. "true" in any case gives 1, and everything
			// else, e.g. "yes", gives 2 and reuses the console.
			boolean sclear=Boolean.valueOf(clear).booleanValue();
			clearConsole = sclear? 1 : 2;
		}
    }
	
	/**
	 * Get the collectionNames flag, used in xml string generation 
	 */
    public String getCollectNames() {
		return String.valueOf(this.collectNames);
	}	
    /**
	 * Get the guiThread flag, used in xml string generation 
	 * Returns null if the thread is not running in the gui thread
	 */
    public String getGUIThread() {
    	// Yields "true" or null, never "false", so only a GUI-thread item carries this value.
    	if (this.guiThread) return String.valueOf(this.guiThread);
    	return null;
	}
     /**
	 * Get the remoteCommand flag, used in xml string generation 
	 */
    public String getRemoteCommand() {
		return String.valueOf(this.remoteCommand);
	}
     /**
	 * Get the showGeneric flag, used to see if the action should be displayed for
	 * a generic extension. 
	 */
    public String getShowGeneric() {
		return String.valueOf(this.showGeneric);
	}
    
    /**
     * Get the clear console flag, used in xml string generation  
     */
    public String getClearConsole(){
    	// Inverse of setClearConsole: 1 gives "true", 2 gives "false", and anything else gives
    	// "pref", so a stored item parses back to the same code.
    	if (clearConsole==1) return String.valueOf(true);
    	else if (clearConsole==2)return String.valueOf(false);
    	return "pref";
    }
    
    /**
     * Runs the action either in the foreground or on a separate thread,
     * depending on the parent override, the action's own setting and
     * whether it is capable of running in the background.
    */
    public void run() {
    	
    	// A parent override wins over the action's own setting. A background request is honoured
    	// only when the action is capable, and an incapable action with no override always runs in
    	// the foreground.
    	boolean isCapableOfRunningInBackground = isCapableOfRunningInBackground();
    	boolean actionWantsToRunInForeground = !isSeparateThread();
    	boolean parentActionOverrideExists = (parentActionOverrideToRunInForeground != null);
    	boolean parentWantsToRunInForeground = true;
    	// An override that is present but not a Boolean still counts as an override and means
    	// foreground.
    	if (parentActionOverrideExists && parentActionOverrideToRunInForeground instanceof Boolean) {
    		parentWantsToRunInForeground = ((Boolean)parentActionOverrideToRunInForeground).booleanValue();
    	}
    	
    	if (parentActionOverrideExists){ // the parent override takes precedence
			if (parentWantsToRunInForeground){
				runActionInForeground();
			} else if (isCapableOfRunningInBackground){
				runActionInBackground();
			} else {
				runActionInForeground();
			}
    	} else if (isCapableOfRunningInBackground){
			if (actionWantsToRunInForeground){
				runActionInForeground();				
			} else {
				runActionInBackground();
			}
    	} else { // running in foreground is the only safe choice
    		runActionInForeground();
    	}
       
    } 
    
    /**
     * Launch a separate thread to run the action.
     */
    private void runActionInBackground(){
	
		// Returns at once. The caller does not wait for the thread, and no progress monitor is
		// shown.
		ActionThread thread = new ActionThread(this);
		thread.start();
	}
	
	/**
	 * Run the action in the foreground. Non IAction items are run with a progress
	 * monitor in the active workbench window if there is one; otherwise the
	 * action is run directly.
	 */
	private void runActionInForeground(){		
		
		// Items that are not IActions go through the workbench context, which forks
		// run(IProgressMonitor) with a cancelable progress dialog. Its exceptions are printed
		// and set the return code of a run that did not complete.
		if (!isIAction()){
			IWorkbenchWindow context = SystemBasePlugin.getActiveWorkbenchWindow();
			if (context!=null){
				try {
					context.run(true, true, this);
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					setReturnCode(-2147483647);
				} catch (InterruptedException e) {
					e.printStackTrace();
					setReturnCode(-2147483647);
				}	
			} else return_code = Utility.runActionHelper(this,false);
			
		} else {
			// IActions run directly on the calling thread, and the value returned by
			// Utility.runActionHelper becomes the return code.
			return_code = Utility.runActionHelper(this,false);
		}
	}
	
	/**
	 * Return true if and only if this action can be run on its own thread.
	 */
	private boolean isCapableOfRunningInBackground(){
		// Items that are not IActions are always capable. An IAction is capable only when the
		// manager marks its id as a separate-thread action. The manager is asked even when its
		// answer is not used.
		boolean capableOnMenuAccess = MenuManagerPlugin.getDefault().getManager().isSeparateThread(iaction_id);
  		if ((isIAction() && capableOnMenuAccess) || !isIAction()){
  			return true;
  		}
  		return false;
	}

   /**
     * Called by RemoteActionManager.performActionOnAllSelectedMembers
     * This method is not called by run()
     * It needs to operate on the remote system instead of the local
     * host. The selection must have been set through setSelection
     * before this method is called.
     */
    public void runAction(Host ftpHost){
    	
    	// Only remote commands do anything here, and a local item returns without running. The
    	// console is cleared before the commands start, so their output lands on a fresh console.
    	if (remoteCommand==true){
    		if (this.doClearConsole()){
    			TPFCommonConsole.clear();
    		}
    		//get the substitution engine for the view
    		ISubstitutionEngine engine = MenuManagerPlugin.getDefault().getManager().getEngine(view_id);
    		// selection and view_id come from the last setSelection call; without that call both
    		// may still be null.
    		RemoteActionManager.runMultiCommand(ftpHost, selection, command,engine,userExit,lengthLimit,collectNames,name);
    	}
        
    } 

    /**
     * Sets the workspace selection, this is called by the 
     * MenuManager from the post selectionChanged event.
     */
    public void setSelection(SelectionChangedEvent evt,String viewID) {
    	
		// Listener handling matches getImageDescriptor: at most one action is listened to, and the
		// listener moves when the id maps to a different action.
		if (iaction_id != null && !iaction_id.equals("")){
			IAction action =MenuManagerPlugin.getDefault().getManager().getAction(iaction_id);
			if (action!=null) {
				//add as property change listener to get updates to the enabled flag
   				if (isListening && last_action == action){
   					//already listening to this action
    			}else {
    				if (isListening && last_action != null){
    					//remove as a property change listener
    					last_action.removePropertyChangeListener(this);  
    				}
    				action.addPropertyChangeListener(this);
    				last_action = action;
    				isListening = true;
    			}
				// Only selection-aware actions get the event forwarded, and only when it is
				// non-null.
				if (action instanceof ISelectionChangedListener){
    			   	if (evt!=null){
    			   		ISelectionChangedListener selection_dependent_action= (ISelectionChangedListener) action;
    			   		selection_dependent_action.selectionChanged(evt);
    			   	}
				}
			}
		}
		// A null event or a non-structured selection leaves the previous selection in place.
		// view_id, by contrast, is always replaced, even by null.
		if (evt!=null)
	        if (evt.getSelection() instanceof StructuredSelection)
	        	selection = (StructuredSelection)evt.getSelection();
		
		this.view_id = viewID;
	 }
    
    /**
     * Sets the workspace view part, this is called by the 
     * MenuManager from the post selectionChanged event.
     */
    public void setViewPart(ViewPart viewPart) {
    	
		if (iaction_id != null && !iaction_id.equals("")){
			IAction action =MenuManagerPlugin.getDefault().getManager().getAction(iaction_id);
			// Only site-dependent actions receive the view part; other actions are left untouched.
			if (action!=null && action instanceof ISiteDependentAction) {
				ISiteDependentAction site_dependent_action = (ISiteDependentAction) action;
				site_dependent_action.setSite(viewPart);
			}
		}
		
	  }
    /**
     * Gets the value of the return code. 
     * This number is the remote systems standard stream return code 
     */
    public int getReturnCode(){
    	return return_code;
    }
    
    /**
     * Gets the filetypes. The fileTypes array keeps a list of file types
     * that will have the correct action item in context menus. This is
     * what is initially set when the action is created using the menu
     * contribution point extension. 
     * The fileTypes array gets updated when the user applies the preference
     * page changes. 
     * 
     * @return String[], the fileTypes array
     */
	public String[] getFileTypes() {
		return fileTypes;
	}

	/**
	 * Sets the filetypes.
	 * 
	 * @param fileTypes The file types array. Array is owned by the caller 
	 */
	public void setFileTypes(String[] fileTypes) {
		this.fileTypes = fileTypes;
	}
	/**
	 * Gets the name to be displayed in the menu
	 */
	public String getText() {
		return name;
	}
	/**
	 * Gets the tool tip text
	 */
	public String getToolTipText() {
		return comment;
	}
	/**
	 * Return true only if the action is supposed to display itself
	 */
	public boolean isEnabled() {
		return super.isEnabled();
	}
	
	/**
	 * Called automatically when one of the property listeners for this
	 * object gets driggered. Right now this ActionItem is a property 
	 * listener for only the "enabled" property. This change allows
	 * the enabled properties from the IAction to show through correctly.
	 * @param event PropertyChangeEvent with the property and what to
	 * set the property to
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Only the enabled property is mirrored; other property changes from the listened action
		// are ignored.
		if (event.getProperty()=="enabled") {	
            setEnabled((Boolean) event.getNewValue());
        }
    }
	
	/**
	 * With the default guiThread of false, an item runs on a separate thread unless set otherwise.
	 */
	public boolean isSeparateThread(){
		return !guiThread;
	}
	
	public void setSeparateThread(boolean b){
		this.guiThread = !b;
	}

	/**
	 * This is true if the user preference, or this ActionItem
	 * say it should be true.
	 */
	public boolean doClearConsole() {
		// A clearConsole value outside 0 to 2 leaves clear false.
		boolean clear = false;
		//if the ActionItem says to clear
		if (clearConsole==1) clear = true;
		//if the ActionItem says to reuse
		else if (clearConsole == 2) clear = false;
		//if the preference setting says to clear
		else if (clearConsole==0) clear = MenuAccessInterface.getInstance().getClearConsolePreference();
		
		return clear;
	}
	/**
	 * Selects between the two paths in runActionInForeground and feeds the capability test. A null
	 * id is never an IAction.
	 */
	public boolean isIAction(){
		if (iaction_id!=null && iaction_id.length()>1) return true;
		return false;
	}
	
	/**
	 * Used by a progress monitor during running of the ActionItem.
	 * Starts the action thread and blocks until it finishes or the
	 * monitor is cancelled.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
		//start actions thread
		//block until action thread done, CHECK FOR CANCEL
 		SystemMessage msg = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9030");
 		// The task name is the TPFU9030 message with this item's name substituted. The total is
 		// UNKNOWN, so the monitor shows activity without a percentage.
 		msg.makeSubstitution(this.name); 
        monitor.beginTask(msg.getLevelOneText(), IProgressMonitor.UNKNOWN);   
                
        Thread thread;
        
        thread = new ActionThread(this);  
        thread.start();  

		// Polls every pollingInterval (1000 ms), so a cancel is noticed within about a second.
		// When reached through runActionInForeground the context forks, so the sleep does not
		// block the UI thread.
		while (thread.isAlive() && monitor!=null && !monitor.isCanceled()){
			Thread.sleep(pollingInterval);
		}
		
		// Cancelling only ends the wait and overwrites the return code. The action thread is not
		// stopped and keeps running.
		if (monitor==null || monitor.isCanceled()) {
			//stop if the user cancels
			setReturnCode(-2147483647);
			
		}
		// Reached on both normal completion and cancel, so the task is always closed.
		monitor.done();
		
	}
	/**
	 * Used by the ActionItem.run method to set the return code from the
	 * thread that runs the ActionItem. 
	 */
	public void setReturnCode(int RC){
		this.return_code = RC;
	}
	
	/**
	 * Convenience method to store any additional data and/or
	 * control information for the action. This is to support
	 * the performAction method of IRemoteAction.java.
	 * 	<br>See RemoteActionManager.java for how this method is called. 
	 */
	public Object getAdditionalData()
	{
		return additionalData;
	}
	
	/**
	 * Convenience method to store any additional data and/or
	 * control information for the action. This is to support
	 * the performAction method of IRemoteAction.java.
	 * 	<br>See RemoteActionManager.java for how this method is called.
	 */
	public void setAdditionalData(Object object)
	{
		additionalData = object;
	}
	public boolean isRunWithProgressMonitor() {
		return runWithProgressMonitor;
	}
	public void setRunWithProgressMonitor(boolean runWithProgressMonitor) {
		this.runWithProgressMonitor = runWithProgressMonitor;
	}
}
