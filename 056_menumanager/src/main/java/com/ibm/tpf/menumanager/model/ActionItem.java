package com.ibm.tpf.menumanager.model;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.PlatformUI;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IWorkbenchPart;
import com.ibm.tpf.connectionmgr.actions.RemoteActionManager;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.MenuEditorConstants;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.ViewPart;

/**
 * Represents an action in the TPF menus feature.
 * Holds the parts that define the action and the settings
 * that determine its behavior.
 */
public class ActionItem extends Action implements IPropertyChangeListener, IRunnableWithProgress, IMenuManagerAction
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
			clearConsole = MenuEditorConstants.USE_PREFERENCE;
		}
		else
		{
			boolean sclear = Boolean.valueOf(clear).booleanValue();
			clearConsole = sclear ? MenuEditorConstants.USE_CUSTOM_CLEAR : MenuEditorConstants.USE_CUSTOM_DONT_CLEAR;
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
		if (clearConsole == MenuEditorConstants.USE_CUSTOM_CLEAR)
			return String.valueOf(true);
		else if (clearConsole == MenuEditorConstants.USE_CUSTOM_DONT_CLEAR)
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
			else // not capable of running in the background so we must run in foreground
			{
				runActionInForeground();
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

	/**
	 * Runs this action with the given menu event (as MenuAccessInterface.runAction hands it on), so
	 * the event's selection, options and done flag reach the action; any other event runs it as run().
	 */
	public void runWithEvent(Event event)
	{
		final MenuEditorEvent menuEvent = event instanceof MenuEditorEvent ? (MenuEditorEvent) event : null;
		// on the GUI thread an action that runs in the background does so here too, as in run(): its
		// job waits for the GUI thread, which would otherwise wait for the job; unless the caller has
		// locked the GUI to read the run's results when it returns (the job then leaves the GUI be)
		if (menuEvent != null && Display.getCurrent() != null && isCapableOfRunningInBackground() && isSeparateThread() && !TPFUtilPlugin.isGUILocked())
			new Thread() { public void run() { return_code = Utility.runActionHelper(ActionItem.this, menuEvent); } }.start();
		else if (menuEvent != null)
			return_code = Utility.runActionHelper(this, menuEvent);
		else
			run();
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
		    IWorkbenchWindow context = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		    if (context != null)
		    {
		  	  try 
		  	  {
				((IRunnableContext)context).run(true, true, this);
			  } 
		  	  catch (InvocationTargetException e) 
		  	  {
				e.printStackTrace();
				setReturnCode(-Integer.MAX_VALUE); // the run did not complete
			  } 
		  	  catch (InterruptedException e) 
		  	  {
				e.printStackTrace();
				setReturnCode(-Integer.MAX_VALUE);
			  }
		    }
		    else
		    {
		    	// With no active window, the action runs synchronously on this thread without a
		    	// progress dialog.
		    	return_code = Utility.runActionHelper(this, null);
		    }
		}
		else 
		{
			return_code = Utility.runActionHelper(this, null);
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
		if (clearConsole == MenuEditorConstants.USE_CUSTOM_CLEAR)
			clear = true;
		
		else if (clearConsole == MenuEditorConstants.USE_CUSTOM_DONT_CLEAR)
			clear = false;
		
		else if (clearConsole == MenuEditorConstants.USE_PREFERENCE)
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


    public ActionItem()
    {
    }

    /**
     * A copy of the given action with the same settings and id; the override vector is cloned.
     */
    public ActionItem(ActionItem other)
    {
        setId(other.getId());
        setText(other.getText());
        setToolTipText(other.getToolTipText());
        name = other.name;
        comment = other.comment;
        filename = other.filename;
        command = other.command;
        collectNames = other.collectNames;
        remoteCommand = other.remoteCommand;
        showGeneric = other.showGeneric;
        userExit = other.userExit;
        lengthLimit = other.lengthLimit;
        eventsFile = other.eventsFile;
        iaction_id = other.iaction_id;
        override = other.override == null ? null : (Vector) other.override.clone();
        selection = other.selection;
        fileTypes = other.fileTypes;
        view_id = other.view_id;
        guiThread = other.guiThread;
        runWithProgressMonitor = other.runWithProgressMonitor;
        additionalData = other.additionalData;
        clearConsole = other.clearConsole;
        contextId = other.contextId;
        keySequence = other.keySequence;
        workbenchPart = other.workbenchPart;
        refreshScope = other.refreshScope;
        propagateToSubprojects = other.propagateToSubprojects;
        showOutputInDialog = other.showOutputInDialog;
        showAcknowledgmentDialog = other.showAcknowledgmentDialog;
        refreshRTC = other.refreshRTC;
        datasetTypes = other.datasetTypes;
    }

    /** Types of the actions a complex action may hold. */
    public static final int DIRECT_REMOTE = 1;
    public static final int SCRIPTED_REMOTE = 2;

    // a new action runs in every context ("ALL"), as an action file entry without actionType
    private String contextId = "ALL";
    private KeySequence keySequence;
    private KeySequence tempKeySequence;
    private boolean hasTempKeySequence = false;
    private IWorkbenchPart workbenchPart;
    private RefreshScope refreshScope = RefreshScope.NO_SCOPE;
    private boolean propagateToSubprojects = false;
    private boolean showOutputInDialog = false;
    private boolean showAcknowledgmentDialog = false;
    private boolean refreshRTC = false;
    private String[] datasetTypes;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; setText(name); }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public StorableConnectionPath getFilename() { return filename; }
    public void setFilename(StorableConnectionPath filename) { this.filename = filename; }
    public Command getCommand() { return command; }
    public void setCommand(Command command) { this.command = command; }
    public boolean isCollectNames() { return collectNames; }
    public boolean isRemoteCommand() { return remoteCommand; }
    public boolean isShowGeneric() { return showGeneric; }
    public String getUserExit() { return userExit; }
    public void setUserExit(String userExit) { this.userExit = userExit; }
    public String getLengthLimit() { return lengthLimit; }
    public void setLengthLimit(String lengthLimit) { this.lengthLimit = lengthLimit; }
    public String getEventsFile() { return eventsFile; }
    public void setEventsFile(String eventsFile) { this.eventsFile = eventsFile; }
    public String getIActionId() { return iaction_id; }
    public void setIActionId(String id) { this.iaction_id = id; }
    public Vector getOverride() { return override; }
    public void setOverride(Vector override) { this.override = override; }
    public StructuredSelection getSelection() { return selection; }
    public int getClearConsoleIntValue() { return clearConsole; }
    public void setClearConsole(int clear) { this.clearConsole = clear; }
    public boolean isGuiThread() { return guiThread; }
    public String getContextId() { return contextId; }
    public void setContextId(String contextId) { this.contextId = contextId; }
    public String[] getDatasetTypes() { return datasetTypes; }
    public void setDatasetTypes(String[] types) { this.datasetTypes = types; }

    /** The dataset types as regular expressions: '*' matches any run of characters. */
    public String[] getDatasetTypesRegex()
    {
        if (datasetTypes == null)
        {
            return null;
        }
        String[] regex = new String[datasetTypes.length];
        for (int i = 0; i < datasetTypes.length; i++)
        {
            regex[i] = datasetTypes[i].replace(".", "\\.").replace("*", ".*");
        }
        return regex;
    }

    public KeySequence getKeySequence() { return keySequence; }
    public void setKeySequence(KeySequence sequence) { this.keySequence = sequence; }

    /** The key sequence chosen in the properties until KeybindingManager applies it. */
    public KeySequence getTempKeySequence() { return hasTempKeySequence ? tempKeySequence : keySequence; }
    public void setTempKeySequence(KeySequence sequence) { this.tempKeySequence = sequence; hasTempKeySequence = true; }
    public void removeTempKeySequence()
    {
        if (hasTempKeySequence)
        {
            keySequence = tempKeySequence;
        }
        tempKeySequence = null;
        hasTempKeySequence = false;
    }

    public void setWorkbenchPart(IWorkbenchPart part) { this.workbenchPart = part; }
    public String getPartId()
    {
        if (workbenchPart != null && workbenchPart.getSite() != null)
        {
            return workbenchPart.getSite().getId();
        }
        return view_id;
    }
    public ISelectionProvider getSelectionProvider()
    {
        return workbenchPart != null && workbenchPart.getSite() != null ? workbenchPart.getSite().getSelectionProvider() : null;
    }
    public ISubstitutionEngine getSubstitutionEngine()
    {
        return MenuManagerPlugin.getDefault().getManager().getEngine(getPartId());
    }
    public IAction getIAction()
    {
        return isIAction() ? MenuManagerPlugin.getDefault().getManager().getAction(iaction_id) : null;
    }

    public RefreshScope getRefreshOnActionCompletionScope() { return refreshScope; }
    public void setRefreshOnActionCompletionScope(RefreshScope scope) { this.refreshScope = scope; }
    public boolean isPropagateToSubprojects() { return propagateToSubprojects; }
    public void setPropagateToSubprojects(boolean b) { this.propagateToSubprojects = b; }
    public void setPropagateToSubprojects(Boolean b) { this.propagateToSubprojects = b != null && b.booleanValue(); }
    public boolean isShowOutputInDialog() { return showOutputInDialog; }
    public String getShowOutputInDialog() { return Boolean.toString(showOutputInDialog); }
    public void setShowOutputInDialog(boolean b) { this.showOutputInDialog = b; }
    public void setShowOutputInDialog(String s) { this.showOutputInDialog = Boolean.parseBoolean(s); }
    public boolean isShowAcknowledgmentDialog() { return showAcknowledgmentDialog; }
    public void setShowAcknowledgmentDialog(boolean b) { this.showAcknowledgmentDialog = b; }
    public boolean isRefreshRTC() { return refreshRTC; }
    public String getRefreshRTC() { return Boolean.toString(refreshRTC); }
    public void setRefreshRTC(boolean b) { this.refreshRTC = b; }
    public void setRefreshRTC(String s) { this.refreshRTC = Boolean.parseBoolean(s); }
    public void setCollectNames(boolean b) { this.collectNames = b; }
    public void setRemoteCommand(boolean b) { this.remoteCommand = b; }
    public void setShowGeneric(boolean b) { this.showGeneric = b; }

    /**
     * Sets the selection the action runs on, as a selection change of the given view.
     */
    public void setSelection(final StructuredSelection structured_selection, String view_id)
    {
        SelectionChangedEvent event = null;
        if (structured_selection != null)
        {
            event = new SelectionChangedEvent(new org.eclipse.jface.viewers.ISelectionProvider() {
                public void addSelectionChangedListener(ISelectionChangedListener listener) {}
                public org.eclipse.jface.viewers.ISelection getSelection() { return structured_selection; }
                public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
                public void setSelection(org.eclipse.jface.viewers.ISelection s) {}
            }, structured_selection);
        }
        setSelection(event, view_id);
    }

    public void setSelection(StructuredSelection structured_selection)
    {
        setSelection(structured_selection, view_id);
    }

    /**
     * The id of the command that the action's key binding runs: the plug-in id and the action's
     * full name, so a rename changes it.
     */
    public String getActionDefinitionId()
    {
        return getText() == null ? null : MenuManagerPlugin.PLUGIN_ID + "." + getText(); //$NON-NLS-1$
    }
}
