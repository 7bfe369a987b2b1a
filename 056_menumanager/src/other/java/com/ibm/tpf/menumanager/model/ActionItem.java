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
import org.eclipse.jface.operation.IRunnableContext;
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
 * Menu entry that is also a JFace action; when iaction_id names a registered IAction it mirrors
 * that action's image and enabled state, and it can run itself under a progress context.
 */
public class ActionItem extends Action implements IPropertyChangeListener, IRunnableWithProgress {
	public String name;
	public String comment;
	public StorableConnectionPath filename;
	public Command command;
	public boolean collectNames;
	public boolean remoteCommand;
	public boolean showGeneric;
	public String userExit;
	public String lengthLimit; 
	public String eventsFile; //name of events file to go along with given action item if calling a script
	public String iaction_id;
	// note for the clear console button, the values mean the following.
	//		0 leave it out of the xml file
	//		1 set it in xml file to clear the console
	//		2 set it in xml file to not clear the console
	// we keep it this way becuase we use the same action_item objects
	// to read in the xml as well as to write out the xml.
	public int clearConsole = 0; 
	
	// a vector to contain items to override existing menu items
	public Vector override; 
	
	
	public StructuredSelection selection;
	
	private boolean guiThread = false;
	
	// how often to poll and check to see if the runnable has canceled or not
	private final int pollingInterval = 1000; 

	private int return_code;
	
	//used for dialog filters on load dialogs
	String[] fileTypes; 

	public String view_id;

	public ImageDescriptor getImageDescriptor()
	{
		IAction action = MenuManagerPlugin.getDefault().getManager().getAction(iaction_id);
		if (action!=null)
		{
			// Registered so that propertyChange can copy the IAction's enabled state onto this
			// item.
			action.addPropertyChangeListener(this);
			return action.getImageDescriptor();
		}
		else
			return null;
	}

	
	public void setCollectNames(String collect) {
		// Only "true", ignoring case, yields true; null or any other text yields false.
		collectNames = Boolean.valueOf(collect).booleanValue();
	}	

	public void setGUIThread(String isGUIThread) {
		guiThread = Boolean.valueOf(isGUIThread).booleanValue();
	}
	
	public void setRemoteCommand(String remote) {
		remoteCommand = Boolean.valueOf(remote).booleanValue();
	}

	public void setShowGeneric(String generic) {
		showGeneric = Boolean.valueOf(generic).booleanValue();
	}
	public void setClearConsole(String clear) {
		// Null, "" and "pref" mean "use the preference" (0); "true" in any case gives 1, and any
		// other text, such as "yes", gives 2.
		if (clear == null || clear.equals("") || clear.equals("pref")){
			this.clearConsole = 0;
		} 
		else {
			boolean sclear = Boolean.valueOf(clear).booleanValue();
			this.clearConsole = (sclear) ? 1 : 2;
		}
		
	}
	
	public String getCollectNames() {
		return String.valueOf(collectNames);
	}
	public String getGUIThread() {
		// only write out if it is TRUE, i.e. the action runs on the UI thread.
		if (guiThread)
			return String.valueOf(guiThread);
		else
			return null;
	}
	public String getRemoteCommand() {
		return String.valueOf(remoteCommand);
	}
	public String getShowGeneric() {
		return String.valueOf(showGeneric);
	}
	/**
	 * Inverse of setClearConsole, so 0 is written back as "pref" and survives a read and write
	 * cycle.
	 */
	public String getClearConsole() {
		if (this.clearConsole == 1){
			return String.valueOf(true);
		}
		else if (this.clearConsole == 2){
			return String.valueOf(false);
		}
		else
			return "pref";
	}
	/*
	 * Runs the action, on an ActionThread when a separate thread is wanted.
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Runs on an ActionThread only when the item is not marked for the UI thread and either
		// has no IAction id or the manager reports that action as separate-thread.
		if (isSeparateThread() && (iaction_id.equals("") 
				|| MenuManagerPlugin.getDefault().getManager().isSeparateThread(iaction_id)))  {
			ActionThread thread = new ActionThread(this);
			thread.start();
		} else {
			// An item with no IAction id that is marked for the UI thread runs in the active
			// window's forked, cancelable progress context, which ends up in
			// run(IProgressMonitor).
			if (iaction_id.equals("") && !isSeparateThread()) {
				IWorkbenchWindow context = SystemBasePlugin.getActiveWorkbenchWindow();
				
				// Without an active window there is no progress context, so the action runs
				// directly on the calling thread.
				if(context != null){
					try {
						((IRunnableContext)context).run(true, true, this);
					} 
					catch (InvocationTargetException e) {
						e.printStackTrace();
						// the run did not complete, so report it as not run
						this.setReturnCode(-2147483647);
					} catch (InterruptedException e) {
						e.printStackTrace();
						this.setReturnCode(-2147483647);
					}
				}
				else{
					return_code = Utility.runActionHelper(this);
				}
			}else{
				return_code = Utility.runActionHelper(this);
			}
		}
	}
	
	/** run an action interacting with the given host */
	public void runAction(Host host) {
		// Non-remote items do nothing here; the console is cleared before the command is sent, not
		// after.
		if (remoteCommand) {
			if (doClearConsole()){
				TPFCommonConsole.clear();
			}
			ISubstitutionEngine engine = MenuManagerPlugin.getDefault().getManager().getEngine(view_id);
			RemoteActionManager.runMultiCommand(host, selection,  command, engine,
					userExit, lengthLimit, collectNames, name);
		}
	}

	// called when a selection is made in the tpf explorer
	// this method is added to the popup menu listener to set the selection in the action before the popup is shown
	public void setSelection(SelectionChangedEvent selection_changed_event, String view_id) {
		if (iaction_id!=null && !iaction_id.equals("")){
			IAction action = MenuManagerPlugin.getDefault().getManager().getAction(iaction_id);
			if (action!=null && action instanceof ISelectionChangedListener && selection_changed_event!=null){
				ISelectionChangedListener ascl = (ISelectionChangedListener)action;
				ascl.selectionChanged(selection_changed_event);
			}
		}
		// A non-structured or null event keeps the previous selection, but view_id is still
		// replaced.
		if (selection_changed_event!=null && selection_changed_event.getSelection() instanceof StructuredSelection)
			selection = (StructuredSelection)selection_changed_event.getSelection();

		this.view_id = view_id;
	}

	/**
	 * Sets the view part if this action depends on it
	 * @param VP the view part that this action is created from
	 */
	public void setViewPart(ViewPart VP)
	{
		if (iaction_id!=null && !iaction_id.equals(""))
		{
			IAction action = MenuManagerPlugin.getDefault().getManager().getAction(iaction_id);
			if (action!=null && action instanceof ISiteDependentAction)
			{
				ISiteDependentAction adv = (ISiteDependentAction)action;
				adv.setSite(VP);
			}
		}
	}
	/**
	 * Gets the return code from running the Action command item.
	 * @return the return code
	 */
	public int getReturnCode ()
	{
		return return_code;
	}
	
	public String[] getFileTypes()
	{
		return fileTypes;
	}
	
	public void setFileTypes(String[] types)
	{
		fileTypes = types;
	}
	
	public String getText()
	{
		return name;
	}
	
	public String getToolTipText()
	{
		return comment;
	}
	
	public boolean isEnabled()
	{
		return super.isEnabled();
	}


	public void propertyChange(PropertyChangeEvent event) {
		if (event.getProperty()=="enabled")
	{
			setEnabled(((Boolean)event.getNewValue()).booleanValue());
	}
	}

	/**
	 * @return true indicating that the command would prefer
	 * to run on a separate thread.  false if it would like
	 * to run on the ui thread
	 */
	public boolean isSeparateThread() {
		// guiThread defaults to false, so items run on a separate thread unless told otherwise.
		return !guiThread;
	}
	
	// set whether the user wants the command to run on a separate
	// thread or not
	public void setSeparateThread(boolean separateThread) {
		// notice the negation
		this.guiThread = !separateThread;
	}
	
	
	/**
	 * Values outside 0 to 2 fall through and give false.
	 */
	public boolean doClearConsole(){
		boolean clear = false;
		// whether we should clear the console or not
		if (this.clearConsole == 1){
			clear = true;
		}
		// whether we should not clear the console
		else if (this.clearConsole == 2){
			clear = false;
		}
		else if (this.clearConsole == 0){
			// the user told us to run with whatever the prefrence is
			clear = MenuAccessInterface.getInstance().getClearConsolePreference();
		}
		
		return clear;
	}
	
	/**
	 * @return true if this action item represents an
	 * iaction and false otherwise.
	 */
	public boolean isIAction(){
		// Needs at least two characters, so a one-character id is not treated as an IAction here.
		if ((this.iaction_id != null)&&(this.iaction_id.length() > 1)){
			return true;
		}
		else
			return false;
	}
	
	/**
	 * The action runs on its own ActionThread while this method polls every pollingInterval ms, so
	 * the monitor stays responsive and can be cancelled.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		SystemMessage msg = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9030");
		msg.makeSubstitution(this.name);
		monitor.beginTask(msg.getLevelOneText(), IProgressMonitor.UNKNOWN);
		
		ActionThread thread = new ActionThread(this);
		thread.start();
		
		while(thread.isAlive() && monitor!=null && !monitor.isCanceled()){
			Thread.sleep(pollingInterval);
		}
		// Cancelling does not stop the thread; if it finishes later, it overwrites this code with
		// its own result.
		if (monitor==null || monitor.isCanceled()){
			// return code for a cancelled run
			this.setReturnCode(-2147483647);
		}
		monitor.done(); 
	}
	
	/**
	 * sets the return code for this action item
	 */
	public void setReturnCode(int RC){
		return_code = RC;
	}
}
