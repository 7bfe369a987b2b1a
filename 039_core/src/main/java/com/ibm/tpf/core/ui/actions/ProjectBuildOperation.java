/*
 * Runs builds for the TPF projects and subprojects in a selection on background threads, and
 * blocks until each one finishes or the group is cancelled. run() may first show the build options
 * dialog. It then starts one thread per container, and each thread calls executeBuild. For a
 * project, executeBuild walks the build order from TPFProjectUtil and sends each container through
 * chooseBuild to one of three routines: build list (0), make with a control file (1) or JCL
 * submission (2). Each routine launches menu actions through MenuAccessInterface, each with its
 * own MenuEditorEvent, then checks those events every two seconds until all report done. The
 * shared groupMonitorIsCancelled flag, set through setIsCancelled, ends every one of these loops
 * except run()'s own.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.actions.ToolkitGroupProgressMonitor;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.connectionmgr.job.IGroupProgessMonitorManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.dialogs.SelectBuildOptionsDialog;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Passes in the user selection.  Runs the build using the approriate 
 * BuildMechanism.
 */
public class ProjectBuildOperation implements TPFCoreMessages, Runnable, IGroupProgessMonitorManager 
{

	/**
	 * The items to build. run() builds only TPFContainer entries and marks any others done without
	 * building; hasNonJCLBuild casts every entry to TPFContainer.
	 */
	private IStructuredSelection selections;
	/**
	 * Volatile so that a value written by setIsCancelled on one thread is seen by the waiting
	 * loops running on the build threads.
	 */
	private volatile boolean groupMonitorIsCancelled = false;
	/**
	 * Mechanism code as dispatched by chooseBuild: 0 build list, 1 make, 2 JCL. In persisted mode
	 * run() overwrites it for each container, and getPersistedBuildMechanism falls back to it.
	 */
	private int buildMechanism = 0;	
	/**
	 * True only through the second constructor. In that mode every container uses buildMechanism,
	 * run() skips the options dialog, and targetCommandString may be attached to the make action.
	 */
	private boolean useSpecifiedBuildMechanism = false;
	/**
	 * When set, executeTPFMakeBuild uses this file instead of looking up the project's own make
	 * control file.
	 */
	private TPFFile makeTPFControlFile = null;
	/**
	 * Read only by executeTPFMakeBuild, and only when useSpecifiedBuildMechanism is true and this
	 * value is non-null.
	 */
	private String targetCommandString = null;	
	/**
	 * Template event. Each container's build and each selected item get their own copy through
	 * createNewCopy, and executeBuild marks this instance done for the group.
	 */
	private MenuEditorEvent mEvent;
	
	/**
	 * Constructs an instance of this class using the build mechanism 
	 * persisted for each build item.
	 * @param selection The selections to be built.
	 */
	public ProjectBuildOperation(IStructuredSelection selection, MenuEditorEvent event)
	{
		// Leaves buildMechanism at 0 and useSpecifiedBuildMechanism false, so run() reads each
		// container's persisted mechanism and may show the options dialog.
		selections = selection;
		mEvent = event;
	}
	
	/**
	 * Constructs an instance of this class using a specified build mechanism.
	 * @param selection The selections to be built.
	 */
	public ProjectBuildOperation(IStructuredSelection selection, 
								 String target, 
								 int buildMechanism,
								 MenuEditorEvent event)
	{
		selections = selection;
		this.buildMechanism = buildMechanism;
		useSpecifiedBuildMechanism = true;
		mEvent = event;
		// The target string is never validated here; it is handed unchanged to the make action as
		// additional data.
		targetCommandString = target;
	}

	/**
	 * Executes the build for the given container and waits until it is done
	 * or cancelled. A non-project container is built with the mechanism run() chose for it.
	 */
	private void executeBuild(TPFContainer project, int mechanism)
	{
		// set this build's own copy of the event to have target environment info from this project.
		MenuEditorEvent buildEvent = mEvent.createNewCopy();
		TargetSystemUtil.setTargetEnvInfoInEvent(project, buildEvent);
		if (project instanceof TPFProject)
		{
			// The map gives the containers to build in order, each paired with its own event.
			// LinkedHashMap keeps that insertion order during the iteration below.
			LinkedHashMap<TPFContainer, MenuEditorEvent> buildInfo = TPFProjectUtil.getBuildOrderInformation((TPFProject) project, buildEvent);
			Iterator<TPFContainer> containers = buildInfo.keySet().iterator();
			while (containers.hasNext())
			{
				TPFContainer container = containers.next();
				int type;
				// In specified mode every container uses the same code. Otherwise each container
				// uses its persisted mechanism, or the shared field when it has none.
				if (useSpecifiedBuildMechanism)
				{
					type = buildMechanism;
				}
				else
				{
					type = getPersistedBuildMechanism(container);
				}
				// chooseBuild returns only after the chosen routine's own wait loop ends, so
				// containers are built one after another. It then marks that container's event
				// done.
				chooseBuild(container, buildInfo.get(container), type);
				
				// Cancellation stops any remaining containers from starting.
				if (groupMonitorIsCancelled) {
					break;
				}
			}
			
			// wait until the build is done to exit this method.
			while (!groupMonitorIsCancelled && !isBuildActionDone(buildInfo.values()))
			{
				try { Thread.sleep(2000); } catch (Exception e) {}
			}		
		}
		else
		{
			// A non-project container is built once with the event carrying its own target
			// environment.
			chooseBuild(project, buildEvent, mechanism);

			// wait until the build is done to exit this method.
			while (!groupMonitorIsCancelled && !buildEvent.getActionIsDone())
			{
				try { Thread.sleep(2000); } catch (Exception e) {}
			}	
		
		}
		// Marks the template event done. run() tracks completion through its own per-item copies,
		// so this does not end run()'s wait.
		mEvent.setActionIsDone(true);	// for the group
	}

	/**
	 * Sets every not-yet-done event in the collection to done. Events that are already done are
	 * left untouched.
	 */
	private void setActionsDone(Collection<MenuEditorEvent> values)
	{
		Iterator<MenuEditorEvent> iter = values.iterator();
		while (iter.hasNext())
		{
			MenuEditorEvent event = iter.next();
			if (!event.getActionIsDone())
			{
				event.setActionIsDone(true);
			}
		}
	}

	/**
	 * Codes other than 0, 1 and 2 start no build. In every case the event is marked done once the
	 * routine returns, and each routine has already waited for its own actions by then.
	 */
	private void chooseBuild(TPFContainer project, MenuEditorEvent event, int type)
	{
		switch (type)
		{
			case 0:
				executeBuildListBuild(project, event);
				break;
			case 1:
				executeTPFMakeBuild(project, event);
				break;
			case 2:
				executeJCLBuild(project, event);
				break;
		}	
		event.setActionIsDone(true);
	}

	/**
	 * Returns the container's stored mechanism type. When the container has none, it returns the
	 * buildMechanism field, which in persisted mode holds whatever run() last stored.
	 */
	private int getPersistedBuildMechanism(TPFContainer project)
	{
		BuildMechanismBuildingBlockObject buildMech = project.getBuildMechanism();
		if (buildMech != null)
		{
			return buildMech.getType();
		}
		return buildMechanism;	// use the default
	}

	/**
	 * Accepts exactly the three codes chooseBuild handles. run() marks an item with any other code
	 * done without starting a thread.
	 */
	private boolean isValidBuildMechanism(int buildMechanism)
	{
		boolean isValid = false;
		if (buildMechanism == 2 ||
			buildMechanism == 0 ||
			buildMechanism == 1)
		{
			isValid = true;
		}
		return isValid;
	}


	/**
	 * Maps a button name to a mechanism code. Any other name gives -1, which isValidBuildMechanism
	 * rejects; the name must be non-null because equals is called on it.
	 */
	private int getBuildMechanismType(String buildMechanismName)
	{
		int type = -1;
		if (buildMechanismName.equals("Build_Button_Project_Build"))
		{
			type = 0;
		}
		else if (buildMechanismName.equals("Build_Button_Makefile"))
		{
			type = 1;
		}
		else if (buildMechanismName.equals("Build_Button_JCL_Submit"))
		{
			type = 2;
		}
		return type;
	}

	
	/**
	 * Returns true at the first build item whose file resolves but whose stored action id matches
	 * none of the file's actions for the current target environment. For example, applicable
	 * actions A and B with stored id C gives true. Items that resolve to no file are skipped here
	 * and reported later in executeBuildListBuild.
	 */
	private boolean containsInvalidAction(Vector buildList)
	{
		boolean invalidActionFound = false;
		Iterator iter = buildList.iterator();
		while (iter.hasNext())
		{
			boolean actionExistsInCurrentMenu = false;
			BuildListItem buildItem = (BuildListItem) iter.next();
			TPFFile tpfFile = BuildListUtil.createTPFFileForBuildItem(buildItem);
			if (tpfFile != null)
			{
				// check the actions...
				Vector applicableActions = tpfFile.getApplicableActionsBasedOnCurrentTargetEnvironment();
				String actionId = buildItem.getActionId();
				Iterator iterator = applicableActions.iterator();
				while (iterator.hasNext())
				{
					IMenuManagerAction action = (IMenuManagerAction) iterator.next();
					if (action != null)
					{
						if (action.getId().equals(actionId))
						{
							actionExistsInCurrentMenu = true;
							break;
						}
					}
				}
				
				if (!actionExistsInCurrentMenu)
				{
					invalidActionFound = true;
					break;
				}
			}
			

		}
		return invalidActionFound;
	}
	
	private void executeBuildListBuild(TPFContainer project, MenuEditorEvent event)
	{
		Vector buildList = project.getBuildList();
		// An empty list writes TPFC4080 with the container path and returns before the division by
		// the list size further down.
		if (buildList.size() == 0)
		{
			TPFCorePlugin.getDefault().writeMsg("TPFC4080", TPFProjectUtil.getTPFContainerPath(project));
			return; 
		}

		if (containsInvalidAction(buildList))
		{
			// A one-element array lets the anonymous Runnable on the UI thread hand back the
			// user's answer. syncExec blocks this build thread until the confirm dialog closes.
			final boolean[] okToContinue = new boolean[1];
			okToContinue[0] = false;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4096");
					okToContinue[0] = MessageDialog.openConfirm(TPFCorePlugin.getActiveWorkbenchShell(), msg.getLevelOneText(), msg.getLevelTwoText());
				}
			});
			// Declining writes TPFC4087 and builds none of the list.
			if (!okToContinue[0])
			{
				TPFCorePlugin.getDefault().writeMsg("TPFC4087"); 
				return;
			}
		}
			
		
		// One progress group is shared by the step monitors of every item in this list.
		IProgressMonitor groupMonitor = Job.getJobManager().createProgressGroup();
		
		SystemMessage taskMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4094");
		taskMsg.makeSubstitution(TPFProjectUtil.getTPFContainerPath(project));

		TPFCorePlugin.getDefault().writeMsg(taskMsg); 
		
		String taskName = "";
		if (taskMsg != null)
		{
			taskName = taskMsg.getLevelOneText();
		}
		
		// Each item gets an equal integer share of the 100 units. For example, 3 items give 33
		// ticks each and 7 items give 14 each.
		int jobTicks = 100 / buildList.size();		
		
		groupMonitor.beginTask(taskName, 100);
		
		MenuEditorEvent newEvent;
		Vector<MenuEditorEvent> actionEventList = new Vector<MenuEditorEvent>();
		for (int i = 0; i < buildList.size(); i++)
		{
			// Checked before each item, so cancellation stops further actions from being launched.
			if (groupMonitorIsCancelled) {
				TPFCorePlugin.getDefault().writeMsg("TPFC4087"); 
				break;
			}
			BuildListItem buildItem = (BuildListItem) buildList.elementAt(i);
			if (buildItem != null)
			{
				// Rebuilds the remote location from the fields stored in the build item and
				// resolves it. A missing result leaves tpfFile null, which is reported as TPFC4090
				// below.
				ConnectionPath path = 
					new ConnectionPath(buildItem.getLocation(), buildItem.getFileName(), buildItem.getHostName(), buildItem.getUserId(), true);
					
				LocateBaseFileOrFolderResult result = 
					ConnectionManager.getBaseItemFromConnectionPath(path, false, true);
				
				TPFFile tpfFile = null;
				if (result != null && result.getResult() != null)
				{
					tpfFile = new TPFFile(result.getResult());
					tpfFile.setParentFilter(buildItem.getParentFilter());
					// The item's parent filter must be non-null here, because the file's container
					// is read from it.
					tpfFile.setParentTPFContainer(buildItem.getParentFilter().getParentTPFContainer());
				}
				
				String buildActionId = buildItem.getActionId();		

				SystemMessage msg;
				if ((tpfFile != null) && (buildActionId != null))				
				{
				
					MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
					// The action is looked up by the stored id. When no action is found, the item
					// is reported as TPFC4089 and traced.
					IMenuManagerAction actionItem = menuInterface.getActionItemByID(buildActionId);
						
					if (actionItem != null)
					{
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4081");
						msg.makeSubstitution(buildItem.getLocation() + '/' + buildItem.getFileName(), actionItem.getName());
						writeMessage(msg);
						
											
	
						if (!groupMonitorIsCancelled)
						{
							// The step index is the item's position. This operation is handed in
							// as the monitor's manager, and its setIsCancelled sets the flag every
							// wait loop checks.
							ToolkitGroupProgressMonitor stepMonitor = new ToolkitGroupProgressMonitor(groupMonitor, i, this);
							stepMonitor.setTicks(jobTicks);	
							StructuredSelection selection = new StructuredSelection(tpfFile);
							newEvent = Utility.createActionEvent(actionItem, TPFCorePlugin.getEngine());
							newEvent.setGroupProgressMonitor(stepMonitor);
							
							// Option names are first copied from the caller's event, then replaced
							// by any file-level overrides. With a null event the action is never
							// run and nothing is added to the wait list.
							if (event != null) {
							    newEvent.setBuildAndLinkOptionsBuildingBlockOptionName(event.getBuildAndLinkOptionsBuildingBlockOptionName());
							    newEvent.setLoadOptionsBuildingBlockName(event.getLoadOptionsBuildingBlockName());
							    newEvent.setSelectionProvider(event.getSelectionProvider());
								newEvent.setPartId(event.getPartId());
								
							    // A file override for the current target system replaces the
							    // build-and-link option name copied from the event.
							    if (tpfFile.hasOverridenBuildAndLinkOptionsForCurrentTargetSystem()) {
							    	BuildAndLinkOptionsBuildingBlockObject blObj = tpfFile.getCurrentBuildAndLinkOptions();
							    	if (blObj != null)
							    	{
							    		newEvent.setBuildAndLinkOptionsBuildingBlockOptionName(blObj.getName());
							    	}
							    }
							    
							    // Load option overrides are applied only to files that
							    // TPFModelUtil identifies as LSET files.
							    if (TPFModelUtil.isLSETFile(tpfFile))
							    {
							    	if (tpfFile.hasOverridenLoadOptionsForCurrentTargetSystem()) {
							    		LoadOptionsBuildingBlockObject loadOptions = tpfFile.getCurrentLoadOptions();
								    	if (loadOptions != null)
								    	{
								    		newEvent.setLoadOptionsBuildingBlockName(loadOptions.getName());
								    	}
								    }
							    }
							    
							    newEvent.setMakeTPFOptionsBuildingBlockName(event.getMakeTPFOptionsBuildingBlockName());
							    newEvent.setTargetEnvironmentName(event.getTargetEnvironmentName());
							    newEvent.setSelection(selection);
							    
							    // Records the final option names on the file object as well as on
							    // the event.
							    tpfFile.setCurrentBuildAndLinkOptions(newEvent.getBuildAndLinkOptionsBuildingBlockOptionName());
							    tpfFile.setCurrentLoadOptions(newEvent.getLoadOptionsBuildingBlockName());
							    tpfFile.setCurrentMakeTPFOptions(newEvent.getMakeTPFOptionsBuildingBlockName());

							    newEvent.setRefreshScope(RefreshScope.NO_SCOPE);

							    // The event is added before the action runs, so the wait loop
							    // below covers it.
							    actionEventList.add(newEvent);
							    
							    // Completion is detected by polling newEvent's done flag below,
							    // not by this call returning.
							    menuInterface.runAction(actionItem, event.getPartId(), new SelectionChangedEvent(event.getSelectionProvider(), selection), newEvent);

							}
						}
					}
					else
					{
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4089");
						msg.makeSubstitution(buildActionId);
						writeMessage(msg);		
						// NLS.bind follows MessageFormat quoting, so each doubled single quote
						// prints as one literal quote.
						TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Can''t build file ''{0}''.  No action found with matching action ID ''{1}''.  Check config file for file declaration and action file for action declaration.", tpfFile.getName(), buildActionId), 40, Thread.currentThread());
					}
				}
				else
				{
					// Reports the missing file as TPFC4090 or the missing action id as TPFC4091,
					// each with its location path.
					if (tpfFile == null)
					{
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4090");
						msg.makeSubstitution(buildItem.getLocation() + '/' + buildItem.getFileName());
						writeMessage(msg);
						TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Can''t find associated TPF File for name ''{0}''.  The file may have been deleted on the file system.", buildItem.getFileName()), 20, Thread.currentThread());
					}
					else if (buildActionId == null)
					{
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4091");
						msg.makeSubstitution(buildItem.getLocation() + '/' + buildItem.getFileName());
						writeMessage(msg);
						TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Can''t find build ID for file ''{0}''.", buildItem.getFileName()), 20, Thread.currentThread());
					}
				}
			}
			else
			{
				// A null entry is only traced; the loop then moves on to the next item.
				TPFCorePlugin.writeTrace(getClass().getName(), "Null build item.  Can't complete build.", 20, Thread.currentThread());
			}
		}
		
		// wait until the build is done to exit this method.  The group progress monitor
		// will be told to cancel when the user hits cancel.  Otherwise, we will just continue
		// to wait until the build is done (return false from isBuildActionDone())
		while (!groupMonitorIsCancelled && !isBuildActionDone(actionEventList))
		{
			try { Thread.sleep(2000); } catch (Exception e) {}
		}
 	}
		
	/**
	 * Returns true if all of the build actions are done.
	 */
	private boolean isBuildActionDone(Collection<MenuEditorEvent> events)
	{
		// Null entries count as done, and an empty collection returns true, so a wait over an
		// empty list ends at once.
		Iterator<MenuEditorEvent> iter = events.iterator();
		while (iter.hasNext())
		{
			MenuEditorEvent event = iter.next();
			if (event != null && !event.getActionIsDone())
			{
				return false;
			}
		}
		return true;
	}

	private void executeTPFMakeBuild(TPFContainer project, MenuEditorEvent event)
	{
		// The action is found through a chain: target system named by the event, then its build
		// mechanism block, then the block's build action id, then the id-to-action map. Any null
		// link leaves actionItem null and writes TPFC4102.
		IMenuManagerAction actionItem = null;
		if (event != null)
		{
			TargetSystemObject targetSysObj = project.getTargetSystem(event.getTargetEnvironmentName());
			if (targetSysObj != null)
			{
				BuildMechanismBuildingBlockObject bbObj = targetSysObj.getBuildMechanismBB();
				if (bbObj != null)
				{
					String actionId = bbObj.getBuildAction(); 
					if (actionId != null)
					{
						actionItem = (IMenuManagerAction) MenuAccessInterface.getInstance().getIdToActionMap().get(actionId);
					}
				}
			}
		}
		  
		MenuEditorEvent newEvent;
		Vector<MenuEditorEvent> actionEventList = new Vector<MenuEditorEvent>();
		if (actionItem != null)
		{
			// The target command is set on the action object itself before that action is run.
			if (useSpecifiedBuildMechanism && targetCommandString != null)
			{
				actionItem.setAdditionalData(targetCommandString);
			}
			// set the selection to use as the Makefile file
			TPFFile tpfFile = null;
			// An explicitly set control file takes priority. Otherwise the project's own file is
			// looked up, and a lookup failure writes the exception's message and skips the build.
			if (makeTPFControlFile != null)
			{
				tpfFile = makeTPFControlFile;
			}
			else
			{
				try
				{
					tpfFile = TPFProjectUtil.getProjectTPFMakeControlFileAsTPFFile(project);
				}
				catch (SystemMessageException e)
				{
					SystemMessage msg = e.getSystemMessage();
					writeMessage(msg);
				}
			}
			if (tpfFile != null)
			{
				String taskName = "";
				SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4103");
				if (msg != null)
				{
					taskName = msg.getLevelOneText();
				}
				IProgressMonitor groupMonitor = Job.getJobManager().createProgressGroup();
				// A single step with index 1 in a new progress group.
				ToolkitGroupProgressMonitor stepMonitor = new ToolkitGroupProgressMonitor(groupMonitor, 1, this);
				groupMonitor.setTaskName(taskName);
				
				// Ties the file to this container before it becomes the action's selection.
				tpfFile.setParentTPFContainer(project);
				StructuredSelection selection = new StructuredSelection(tpfFile);
				
				MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
				if (menuInterface != null) {    
					newEvent = Utility.createActionEvent(actionItem, TPFCorePlugin.getEngine());
					newEvent.setGroupProgressMonitor(stepMonitor);
					
					// With a null event nothing runs, and the empty list lets the wait below end
					// at once.
					if (event != null) {    
						// The make options and target environment come from the project's current
						// settings. A null or empty system name leaves the name set by
						// createActionEvent unchanged.
						MakeTPFOptionsBuildingBlockObject makeObj = project.getCurrentMakeTPFOptions();
						
						if (makeObj != null)
						{
						    newEvent.setMakeTPFOptionsBuildingBlockName(makeObj.getName());
						}
					    
						String name = project.getCurrentTargetSystemName();
					    if (name != null && name.length() > 0)
					    {
					    	newEvent.setTargetEnvironmentName(name);
					    }
					    newEvent.setSelection(selection);
					    newEvent.setSelectionProvider(event.getSelectionProvider());
					    newEvent.setPartId(event.getPartId());
					    actionEventList.add(newEvent);
					    
					    menuInterface.runAction(actionItem, event.getPartId(), new SelectionChangedEvent(event.getSelectionProvider(), selection), newEvent);
					} 
				}
			}
		}
		else
		{
			SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4102");
			writeMessage(msg);
		}

		// wait until the build is done to exit this method.  The group progress monitor
		// will be told to cancel when the user hits cancel.  Otherwise, we will just continue
		// to wait until the build is done (return false from isBuildActionDone())		
		while (!groupMonitorIsCancelled && !isBuildActionDone(actionEventList))
		{
			try { Thread.sleep(2000); } catch (Exception e) {}
		}
	}

	private void executeJCLBuild(TPFContainer project, MenuEditorEvent event)
	{
		// Every failure path stores a message in msg, including a SystemMessageException from the
		// lookup. That message is written once after the try block.
		ConnectionPath jclFile = null;
		SystemMessage msg = null;
		Vector<MenuEditorEvent> actionEventList = new Vector<MenuEditorEvent>();
		try
		{
			jclFile = getJCLFileForBuild(project);
			if (jclFile != null)
			{
				ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();
				// When a remote working directory is set, the JCL file must be on the same system.
				// Otherwise TPFC4111 is reported and nothing is submitted.
				if (remoteWorkingDir != null && !jclFile.isOnSameSystem(project.getRemoteWorkingDir()))
				{
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4111");
					msg.makeSubstitution(jclFile.getDisplayName(), remoteWorkingDir.getDisplayName());
				}
				else
				{				
					String taskName = "";
					SystemMessage taskMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4112");
					if (taskMsg != null)
					{
						taskMsg.makeSubstitution(jclFile.getAbsoluteName());
						taskName = taskMsg.getLevelOneText();						
					}
					IProgressMonitor groupMonitor = Job.getJobManager().createProgressGroup();	
					groupMonitor.setTaskName(taskName);
					ToolkitGroupProgressMonitor stepMonitor = new ToolkitGroupProgressMonitor(groupMonitor, 1, this);
					
					// Uses the default build action registered for the "jcl" type. When there is
					// none, TPFC4108 is reported.
					IMenuManagerAction actionItem = BuildListUtil.getDefaultBuildAction("jcl");
					if (actionItem != null)
					{
						// found the default JCL build action.  Invoke it on the JCL file.
	
						LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(jclFile, false, true);
						// An unresolved base item reports TPFC4110 with the JCL file's absolute
						// name.
						ISupportedBaseItem baseItem = find_result.getResult();
						if (baseItem != null)
						{
							TPFFile tpfFile = new TPFFile(baseItem);
							tpfFile.setParentTPFContainer(project);
							if (tpfFile != null)
							{
								tpfFile.setParentTPFContainer(project);
								MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
								if (menuInterface != null) {    
									MenuEditorEvent newEvent = Utility.createActionEvent(actionItem, TPFCorePlugin.getEngine());
									newEvent.setGroupProgressMonitor(stepMonitor);
									newEvent.setRefreshScope(RefreshScope.NO_SCOPE);
							        newEvent.setSelectionProvider(event.getSelectionProvider());
									newEvent.setSelection(new StructuredSelection(tpfFile));
									newEvent.setPartId(event.getPartId());
								    
									actionEventList.add(newEvent);
								    
									menuInterface.runAction(actionItem, event.getPartId(), new SelectionChangedEvent(event.getSelectionProvider(), new StructuredSelection(tpfFile)), newEvent);
								}
							}
						}
						else
						{
							msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4110");
							msg.makeSubstitution(jclFile.getAbsoluteName());
						}
					}
					else
					{
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4108");
					}
				}
			}
			else
			{
				// A container without a current build mechanism has no JCL file, which is also
				// reported as TPFC4108.
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4108");
			}
		}
		catch (SystemMessageException e)
		{
			msg = e.getSystemMessage();
		}
		
		if (msg != null)
		{
			writeMessage(msg);
		}		
		
		
		// wait until the build is done to exit this method.  The group progress monitor
		// will be told to cancel when the user hits cancel.  Otherwise, we will just continue
		// to wait until the build is done (return false from isBuildActionDone())		
		while (!groupMonitorIsCancelled && !isBuildActionDone(actionEventList))
		{
			try { Thread.sleep(2000); } catch (Exception e) {}
		}
	}

	/**
	 * Reads the value stored under the build key. Only a String value is converted to a path; an
	 * absent or non-String value returns null. An unparsable name is raised as TPFC4110 inside a
	 * SystemMessageException.
	 */
	private ConnectionPath getPersistedJCLFileForBuild(TPFContainer project) throws SystemMessageException
	{
		ConnectionPath jclFile = null;
		Object obj = project.load("com.ibm.tpf.core.build", "File_Editor_JCL");
		if (obj != null)
		{
			if (obj instanceof String)
			{
				String jclFileName = (String) obj;
				try
				{
					jclFile = ConnectionManager.createConnectionPathForUNCPath(jclFileName, ConnectionPath.IS_NOT_DIRECTORY);
				}
				catch (InvalidConnectionInformationException e)
				{
					SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4110");
					msg.makeSubstitution(jclFileName);
					throw new SystemMessageException(msg);

				}
			}
		}
		return jclFile;
	}

	/**
	 * Takes the JCL location from the container's current build mechanism, or returns null when
	 * there is none. An invalid location is raised as TPFC4110 inside a SystemMessageException.
	 */
	private ConnectionPath getJCLFileForBuild(TPFContainer project) throws SystemMessageException
	{
		ConnectionPath jclFile = null;
		BuildMechanismBuildingBlockObject buildMech = project.getCurrentBuildMechanism();
		if (buildMech != null)
		{
			String jclFileName = buildMech.getJclFileLoc();
			try
			{
				jclFile = ConnectionManager.createConnectionPathForUNCPath(jclFileName, ConnectionPath.IS_NOT_DIRECTORY);
			}
			catch (InvalidConnectionInformationException e)
			{
				SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4110");
				msg.makeSubstitution(jclFileName);
				throw new SystemMessageException(msg);

			}
		}		
		return jclFile;
	}

	/**
	 * Logs the message to the TPF console.
	 */
	private void writeMessage(SystemMessage msg)
	{
		TPFCorePlugin.getDefault().writeMsg(msg);
	}


	/**
	 * Executes the build.
	 */
	public void run()
	{
		Iterator iter = selections.iterator();
		
		// The dialog is shown only in persisted mode, and only when some selected container, or a
		// subproject of one, has a non-JCL build.
		if (!useSpecifiedBuildMechanism && hasNonJCLBuild(selections.toList()))
		{
			// Some projects or subprojects in the selection list have
			// non-JCL build mechanisms, so display the "Build Options" dialog.
			boolean proceed = promptForBuildOptions(selections);
			
			// Cancelling writes TPFC4087 and marks the template event done, so no build starts.
			if (!proceed)
			{
				TPFCorePlugin.getDefault().writeMsg("TPFC4087"); 
				mEvent.setActionIsDone(true); // for the group
				return;
			}
		}
		
		Vector<MenuEditorEvent> actionEventList = new Vector<MenuEditorEvent>();
		
		while (iter.hasNext())
		{
			// Every item gets its own event for run()'s wait. Non-containers and invalid
			// mechanisms are marked done at once, so the final wait never blocks on them.
			final MenuEditorEvent event = mEvent.createNewCopy();
			actionEventList.add(event);			
			Object current = iter.next();
			if (current != null && current instanceof TPFContainer)
			{
				final TPFContainer project = (TPFContainer) current;

				// Cleared in this loop once per container, just before that container's thread is
				// started.
				TPFCorePlugin.getDefault().clearConsole(); // start with a fresh console for this build
				if (!useSpecifiedBuildMechanism)
				{
					// This overwrites the shared field, which later containers without their own
					// mechanism fall back to.
					buildMechanism = getPersistedBuildMechanism(project);
				}
				// The build thread gets this container's mechanism, not the shared field.
				final int mechanism = buildMechanism;
				if (isValidBuildMechanism(mechanism))
				{
					Thread thread = new Thread() {
						public void run()
						{
							executeBuild(project, mechanism);	
							event.setActionIsDone(true);
						}
					};
					// Threads for different selected items run at the same time; this method does
					// not wait for one before starting the next.
					thread.start();
				}
				else
				{
					event.setActionIsDone(true);
				}
			}
			else
			{
				event.setActionIsDone(true);
			}
		}
		
		// wait until the build is done to exit this method.
		while (!isBuildActionDone(actionEventList))
		{
			try { Thread.sleep(2000); } catch (Exception e) {}
		}	
	}

	/**
	 * Returns true if the selected items have a build mechanism other
	 * than JCL.  Otherwise, false is returned.
	 */
	private boolean hasNonJCLBuild(List itemsToBuild)
	{
		// A container counts as non-JCL when its current mechanism is absent or not JCL. Only when
		// a project itself is JCL are its subprojects checked, recursively. For example, a JCL
		// project with one make subproject gives true, and the loop stops at the first hit.
		boolean hasNonJCLBuild = false;
		Iterator iter = itemsToBuild.iterator();
		while (iter.hasNext())
		{
			TPFContainer container = (TPFContainer) iter.next();
			hasNonJCLBuild = hasNonJCLBuild || !isJCLBuild(container);
			if (!hasNonJCLBuild && container instanceof TPFProject)
			{
				Vector<TPFSubproject> subprojects = ((TPFProject) container).getSubprojects();
				hasNonJCLBuild = hasNonJCLBuild || hasNonJCLBuild(subprojects);
			}
			else if (hasNonJCLBuild)
			{
				// we already found a non-JCL build, so bail early
				break;
			}
		}
		return hasNonJCLBuild;
	}
	
	private boolean isJCLBuild(TPFContainer container)
	{
		// A missing mechanism returns false, so such a container counts as non-JCL and makes run()
		// show the dialog.
		BuildMechanismBuildingBlockObject bmObj = container.getCurrentBuildMechanism();
		if (bmObj != null)
		{
		    return bmObj.isJCLBuild();			
		}
		return false;
	}
	
	
	/**
	 * When the save preference is true, no dialog is shown and true is returned. Otherwise the
	 * dialog opens on the UI thread through syncExec, and true is returned only if it closes with
	 * OK.
	 */
	private boolean promptForBuildOptions(final IStructuredSelection selectionList)
	{
		final boolean okPressed[] = new boolean[1];
		
		// Run the dialog's open() method in the UI thread.
		if ((TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("tpf:SelectBuildOptionsDialog:saveBuildValue")) == false)
		{
			Display.getDefault().syncExec(new Runnable () {
				public void run()
				{
					SelectBuildOptionsDialog buildOptionsDialog = new SelectBuildOptionsDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						    												                   selectionList.toList(), 1, false, false);
					if (buildOptionsDialog.open() == Window.OK)
					{
						okPressed[0] = true;
					}
				}
			});
		}
		else // don't show the Select Build Options dialog, just return OK
		{
			okPressed[0] = true;
		}
		
		return okPressed[0];
	}
	
    /**
     * Tells the progress monitor to set indicator to cancel the waiting activity
     * @param groupProgressMonitorIsCancelled true if the parent monitor is cancelled
     */
	public void setIsCancelled(boolean groupProgressMonitorIsCancelled)
	{
		// Only sets the flag. Waiting loops notice it after their current two-second sleep, and no
		// started action is stopped here.
		groupMonitorIsCancelled = groupProgressMonitorIsCancelled;
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Stop the waiting action.", 300);
	}

	public void setMakeTPFControlFile(TPFFile file) 
	{
		// Must be set before run() starts the build threads for executeTPFMakeBuild to use it.
		makeTPFControlFile = file;
	}
}
