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
 * Represents an action in the TPF menus feature.
 * Holds the parts that define the action and the settings
 * that determine its behavior.
 */
public class ActionItem extends Action implements IPropertyChangeListener, IRunnableWithProgress
{
	/**
	 * Label returned by getText; also passed to runMultiCommand and substituted into the progress
	 * message.
	 */
	public String name;
	public String comment;
	
	public StorableConnectionPath filename;
    public Command command;
    public boolean collectNames; // collect names.
    public boolean remoteCommand;
    public boolean showGeneric;
    public String userExit;
    public String lengthLimit;
    public String eventsFile;
    public String iaction_id; // this states that this command represents an iaction.
    public Vector override; // the override object.  
    public StructuredSelection selection;
    private int return_code;
    String[] fileTypes;
    public String view_id;    // the view id used to look up the substitution engine.
    private boolean guiThread = false;     // indicates that this will occupy the GUI
    public Object parentActionOverrideToRunInForeground = null; // parent action designates that this action should run in GUI or background
    public boolean runWithProgressMonitor = true;

    private final int pollingInterval = 1000; // milliseconds
    /**
     * This indicates whether we are currently listening for 
     * property change events from an IAction.
     */
    private boolean isListening = false;
    
    /**
     * Stores the last IAction that was monitored.
     * Used to remove listener from the last IAction when iaction changes.
     */
    private IAction last_action;
    
    public Object additionalData;

	/**
	 * Any value other than 0, 1 or 2 makes doClearConsole return false and getClearConsole return
	 * "pref".
	 */
	public int clearConsole = 0; // either true (1), false (2) or default (0)
    
    /**
     * Starts listening to the underlying IAction, if any.
     * Always returns null.
     */
	public ImageDescriptor getImageDescriptor()
	{
		// Called for its side effect: it hooks this item to the underlying IAction so that
		// action's enabled changes reach propertyChange. When the manager returns a different
		// IAction instance, the old listener is removed first, so only one action is watched.
		IAction action = MenuManagerPlugin.getDefault().getManager().getAction(iaction_id);
		
		if (action != null)
		{			
			if (!isListening || last_action != action)
			{
				// remove the old one first.
				if (isListening && last_action != null)
				{
					last_action.removePropertyChangeListener(this);
				}
				last_action = action;
				action.addPropertyChangeListener(this);
				isListening = true;
			}
			
		}
		
		return null;
	}

	/**
	 * @param collect The collectNames to set.
	 */
	public void setCollectNames(String collect) {
		// Boolean.valueOf accepts only "true", ignoring case; null or any other text gives false.
		this.collectNames = Boolean.valueOf(collect).booleanValue();
	}

    public void setGUIThread(String isGUIThread)
    {
    	this.guiThread = Boolean.valueOf(isGUIThread).booleanValue();
    }

	/**
	 * @param remote The remoteCommand to set.
	 */
	public void setRemoteCommand(String remote) {
		this.remoteCommand = Boolean.valueOf(remote).booleanValue();
	}

	/**
	 * @param generic The showGeneric to set.
	 */
	public void setShowGeneric(String generic) {
		this.showGeneric = Boolean.valueOf(generic).booleanValue();
	}

	public void setClearConsole(String clear)
	{
		// null, "" and "pref" defer to the preference. Any other text that is not "true" (ignoring
		// case) means do not clear, e.g. "no" gives 2.
		if (clear == null || clear.equals("") || clear.equals("pref"))
		{
			clearConsole = 0;
		}
		else
		{
			boolean sclear = Boolean.valueOf(clear).booleanValue();
			clearConsole = sclear ? 1 : 2;
		}
	}

	
	/**
	 * @return Returns the collectNames.
	 */
	public String getCollectNames() {
		return String.valueOf(collectNames);
	}

	/**
	 * @return Returns the guiThread setting, or null if it is not set.
	 */
	public String getGUIThread() {
		// Returns null instead of "false", so an unset flag and a false flag look the same to
		// callers.
		if (guiThread)
			return String.valueOf(guiThread);
		else
			return null;
	}

	/**
	 * @return Returns the remoteCommand.
	 */
	public String getRemoteCommand() {
		return String.valueOf(remoteCommand);
	}

	/**
	 * @return Returns the showGeneric.
	 */
	public String getShowGeneric() {
		return String.valueOf(showGeneric);
	}

	/**
	 * @return Returns the clearConsole setting.
	 */
	public String getClearConsole() {
		// Inverse of setClearConsole, so a value written out with this getter reads back to the
		// same state.
		if (clearConsole == 1)
			return String.valueOf(true);
		else if (clearConsole == 2)
			return String.valueOf(false);
		else
			return "pref";
	}
 
	/** 
	 * Run this action.
	 */
	public void run()
	{
		// A parent override wins over this item's own setting; without one, the item runs in the
		// foreground unless it is background-capable and not marked as a GUI-thread action.
		boolean isCapableOfRunningInBackground = isCapableOfRunningInBackground();
		boolean actionWantsToRunInForeground = !isSeparateThread();
		boolean parentActionOverrideExists = (parentActionOverrideToRunInForeground != null);
		boolean parentWantsToRunInForeground = true;
		// An override that is not a Boolean still counts as a request to run in the foreground.
		if (parentActionOverrideExists && parentActionOverrideToRunInForeground instanceof Boolean)
		{
			parentWantsToRunInForeground = (Boolean) parentActionOverrideToRunInForeground;
		}
		
		if (parentActionOverrideExists)
		{
			if (parentWantsToRunInForeground)
			{
				runActionInForeground();
			}
			else if (isCapableOfRunningInBackground)
			{
				runActionInBackground();
			}
		}
		else // no parent override! Use children settings.
		{
			if (isCapableOfRunningInBackground)
			{
			  if (actionWantsToRunInForeground)
			  {
			  	runActionInForeground();
			  }
			  else
			  {
				runActionInBackground();
			  }
			}
			else // not capable of running in the background so we must run in foreground
			{
				runActionInForeground();
			}
		}	
	}

	private void runActionInBackground()
	{
		// Returns at once; the return code is filled in by ActionThread when it finishes.
		ActionThread thread = new ActionThread(this);
		thread.start();
	}
	
	private void runActionInForeground()
	{
		// A plain action runs through the workbench window's progress context (forked and
		// cancelable), which calls run(IProgressMonitor) and blocks until it ends. An IAction runs
		// directly on the calling thread.
		if (!isIAction())
		{
		    IWorkbenchWindow context = SystemBasePlugin.getActiveWorkbenchWindow();
		    if (context != null)
		    {
		  	  try 
		  	  {
				((IRunnableContext)context).run(true, true, this);
			  } 
		  	  catch (InvocationTargetException e) 
		  	  {
				e.printStackTrace();
			  } 
		  	  catch (InterruptedException e) 
		  	  {
				e.printStackTrace();
			  }
		    }
		    else
		    {
		    	// With no active window, the action runs synchronously on this thread without a
		    	// progress dialog.
		    	return_code = Utility.runActionHelper(this, false);
		    }
		}
		else 
		{
			return_code = Utility.runActionHelper(this, false);
		}
	}

	private boolean isCapableOfRunningInBackground() 
	{			
		boolean extPtSetToCapable = MenuManagerPlugin.getDefault().getManager().isSeparateThread(iaction_id);
		// Plain actions can always run in the background; an IAction can only when the manager
		// marks its id as separate-thread.
		if ((isIAction() && extPtSetToCapable) || (!isIAction()))
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Runs this action against the given remote system.
	 * This is used by the complex action.
	 */
	public void runAction(Host host)
	{
		// Does nothing unless this is a remote command, and the return code is not changed here.
		if (remoteCommand)
		{
			if (doClearConsole())
				TPFCommonConsole.clear();
			
		    ISubstitutionEngine engine = MenuManagerPlugin.getDefault().getManager().getEngine(view_id);

			RemoteActionManager.runMultiCommand(host, selection, command, engine, userExit, 
			                                    lengthLimit, collectNames, name);					
		}
	}
	
	/** 
	 * Set the selection in this action.
	 */
	public void setSelection(SelectionChangedEvent selection_changed_event, String view_id)
	{
		// Steps:
		// 1. If we have an IAction, make sure we are listening to it.
		// 2. If the IAction is an ISelectionChangedListener, pass the selection change on.
		if (iaction_id != null && !iaction_id.equals(""))
		{
			// Same listener swap as in getImageDescriptor.
			IAction action = MenuManagerPlugin.getDefault().getManager().getAction(iaction_id);
			
			if (action != null)
			{			
				if (!isListening || last_action != action)
				{
					if (isListening && last_action != null)
					{
						// remove it from listening to the last action because we
						// have an action change.
						last_action.removePropertyChangeListener(this);
					}
					action.addPropertyChangeListener(this);
					last_action = action;
					isListening = true;
				}			
				
				if (action instanceof ISelectionChangedListener)
				{
					// A null event is not forwarded to the IAction.
					if (selection_changed_event != null)
					{
						ISelectionChangedListener selection_dependent_action = (ISelectionChangedListener) action;
						selection_dependent_action.selectionChanged(selection_changed_event);
					}
				}				
			}
		}

		// A non-structured or null selection leaves the previous one in place, but view_id is
		// always overwritten, even with null.
		if (selection_changed_event != null && selection_changed_event.getSelection() instanceof StructuredSelection)
		{
		    selection = (StructuredSelection)selection_changed_event.getSelection();
		}
        
        this.view_id = view_id;
	}

	/**
	 * Set the view part in this action.
	 */
	public void setViewPart(ViewPart view_part)
	{
		if (iaction_id != null && !iaction_id.equals(""))
		{
			IAction action = MenuManagerPlugin.getDefault().getManager().getAction(iaction_id);
			
			if (action != null)
			{			
				if (action instanceof ISiteDependentAction)
				{
					ISiteDependentAction isite_dependent_action = (ISiteDependentAction) action;
					isite_dependent_action.setSite(view_part);
				}				
			}
		}
	}

	/**
	 * Returns our return code. 
	 */
	public int getReturnCode()
	{
		return return_code;
	}

	
	/**
	 * @return Returns the fileTypes.
	 */
	public String[] getFileTypes() {
		return fileTypes;
	}
	/**
	 * @param fileTypes The fileTypes to set.
	 */
	public void setFileTypes(String[] fileTypes) {
		this.fileTypes = fileTypes;
	}

	public String getText()
	{
		return name;
	}

	public String getToolTipText()
	{
		return comment;
	}

	/**
	 * Delegates to the base implementation; the enabled state of an
	 * underlying IAction is mirrored through propertyChange.
	 */
	public boolean isEnabled()
	{	
		return super.isEnabled();
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		// now check for the enabled flag change.
		if (event.getProperty() == IAction.ENABLED)
		{
			// Mirrors the underlying IAction's enabled state on this item.
			this.setEnabled((Boolean)event.getNewValue());
		}
	}

	public boolean isSeparateThread() 
	{
		// guiThread and "separate thread" are opposite views of one flag; guiThread defaults to
		// false, so items run separately by default.
		return !guiThread;
	}

	public void setSeparateThread(boolean b) 
	{
		this.guiThread = !b;
	}


	public boolean doClearConsole() 
	{
		boolean clear = false;
		if (clearConsole == 1)
			clear = true;
		
		else if (clearConsole == 2)
			clear = false;
		
		else if (clearConsole == 0)
		{
			clear = MenuAccessInterface.getInstance().getClearConsolePreference();
		}
		return clear;
	}

	/**
	 * Tells whether this action represents an IAction or not.
	 */
	public boolean isIAction() 
	{
		// The id needs at least two characters to count; a one-character id is treated as no
		// IAction.
		if (iaction_id != null && iaction_id.length() > 1)
			return true;
		else 
			return false;
	}

	/**
	 * Runs the action on a worker thread and polls every pollingInterval ms so the dialog can
	 * react to cancel.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException 
	{
		SystemMessage message = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9030");
		message.makeSubstitution(name);
		monitor.beginTask(message.getLevelOneText(), IProgressMonitor.UNKNOWN);
	    ActionThread thread = new ActionThread(this);
		thread.start();

		while (thread.isAlive() && monitor != null && !monitor.isCanceled())
		{
		  // wait for the action thread to finish or the user to cancel
		  Thread.sleep(pollingInterval);	
		}	
		
		if (monitor == null || monitor.isCanceled())
		{
			// -Integer.MAX_VALUE (-2147483647) marks cancellation; ComplexRemoteAction stops its
			// sequence on it. The worker thread is not stopped and calls setReturnCode when it
			// finishes.
			setReturnCode(-Integer.MAX_VALUE); // we were canceled
		}
		
		monitor.done();		 
	}
	
	/**
	 * Utility method to set the return code. 
	 * Used by ActionThread.
	 */
	public void setReturnCode(int RC)
	{
		return_code = RC;
	}

	public Object getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(Object object) {
		this.additionalData = object;
	}

	public boolean isRunWithProgressMonitor() {
		return runWithProgressMonitor;
	}

	public void setRunWithProgressMonitor(boolean b) {
		runWithProgressMonitor = b;
	}

}
