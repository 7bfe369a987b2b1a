package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SelectBuildOptionsDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.actions.ProjectBuildOperation;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

/**
 * run the maketpf <Target> command in the project
 *
 */
public class MakeTPFTargetProjectAction extends Action {

	/**
	 * Set from the Command's string in runWithEvent. performMake passes it to the action and uses
	 * it to choose between a make target and a build.
	 */
	private String target = ""; //$NON-NLS-1$
	private boolean isRunningInSeparateThread;
	private IStructuredSelection selections = null;
	private MenuEditorEvent mEvent = null;
	/**
	 * Reset on every runWithEvent and set through setCancelled. It is checked only between
	 * containers in the dependency-ordered loop.
	 */
	private boolean groupMonitorIsCancelled;
	private BuildAndLoadTPFProjectAction buildAndLoadAction = null;

	/**
	 * runWithEvent must set mEvent and selections first. Only the first selected element is built.
	 */
	public void run() {
		Object sel = selections.getFirstElement();

		if ( sel instanceof TPFContainer) {
			final TPFContainer project = (TPFContainer) sel;

			// ensure correct target environment settings in the menu editor event
			TargetSystemUtil.setTargetEnvInfoInEvent(project, mEvent);

			// The console is cleared once, then further clear requests are ignored so that each
			// make keeps the earlier output. Clearing is turned back on after all makes finish.
			TPFCommonConsole.clear();
			TPFCommonConsole.ignoreClearRequest(true);

			// ==================================================================
			// project is a TPFContainer, which is also true for TPF Libraries.
			// Libraries don't need make options dialog.
			// ==================================================================

			final boolean[] okPressed = new boolean[1];
			if ( project instanceof TPFProject ) {
				
				// ------------------------------------------------------------
				// for BuildAndLoadTPFProjectAction, user should have already selected build options.
				// therefore, go directly to build code.
				// ------------------------------------------------------------
				
				if (   (buildAndLoadAction != null) 
					|| (TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("tpf:SelectBuildOptionsDialog:saveBuildValue")) ) //$NON-NLS-1$
				{
					// The options dialog is skipped when a build-and-load action started this run
					// or when the saved-build-value preference is on.
					okPressed[0] = true;
				}
				else {
					// The dialog has to open on the UI thread. syncExec blocks until it closes, so
					// okPressed is set before it is read below. The one-element array lets the
					// Runnable write that result back.
					Display.getDefault().syncExec(new Runnable(){
						public void run(){
							Vector<TPFContainer> objs = new Vector<TPFContainer>();
							objs.add(project);
							SelectBuildOptionsDialog makeOptionsDialog = new SelectBuildOptionsDialog(
									PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
									objs, 0, false, false);
							if (makeOptionsDialog.open() == Dialog.OK) {         /*Invoke make options dialog*/
								okPressed[0] = true;
							}
						}
					});
				}

				if ( okPressed[0]) {
					if (isRunningInSeparateThread) {
						// build in dependency-scheduled order when
						// isRunningInSeparateThread is true
						LinkedHashMap<TPFContainer, MenuEditorEvent> buildInfo = TPFProjectUtil.getBuildOrderInformation((TPFProject)project, mEvent);
						// The LinkedHashMap keeps the build order from getBuildOrderInformation.
						// Each container is made with its own event.
						Iterator<TPFContainer> containers = buildInfo.keySet().iterator();
						while (containers.hasNext()) {
							TPFContainer container = containers.next();
							performMake(container, buildInfo.get(container));
							// Cancellation is checked only after a make returns, so the current
							// container always completes.
							if (groupMonitorIsCancelled){
								break;
							}
						}
					} 
					else {
						performMake(project, mEvent);
					}
				} 
				else {
					// user cancelled make options dialog, so cancel build
					SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5551"); //$NON-NLS-1$
					writeMessage(msg);
				}
				
			}
			else {
				// project is something other than TPFProject (such as a TPF Library), make it directly
				performMake(project, mEvent);
			}

			TPFCommonConsole.ignoreClearRequest(false);

		} 
		else {
			SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5590"); //$NON-NLS-1$
			writeMessage(msg);
		}

		// The event is marked done on every path, including an invalid selection or a cancelled
		// dialog.
		mEvent.setActionIsDone(true);
		
		// buildAndLoadAction is told only when the build returned 0 and a build-and-load action
		// started this run.
		if (   (mEvent.getReturnCode() == 0)   /* means no error on build */
		    && (buildAndLoadAction != null)    /* build was done within action that triggered load to TPF */ ) 
		{
			buildAndLoadAction.buildFinished();
		}
	}

	/////////////////////////////////////////////////////////////////////////
	/**
	 * make a single project
	 *
	 */
	private void performMake(TPFContainer project, MenuEditorEvent event)
	{
		// When actItem is found, msg is still null at the make-control-file lookup. After that it
		// is non-null only if that lookup threw.
		SystemMessage msg = null;
		IMenuManagerAction actItem = null;

		// ----------------------------------------------------
		// get the build action...
		// ----------------------------------------------------

		if (event != null) {
			// With a null event, or a missing target system, actItem stays null and nothing runs,
			// with no message.
			TargetSystemObject targetSysObj = project.getTargetSystem(event.getTargetEnvironmentName());
			if (targetSysObj != null) {
				BuildMechanismBuildingBlockObject bbObj = targetSysObj.getBuildMechanismBB();
				if (bbObj != null) {
					String actionId = bbObj.getBuildAction();
					if (actionId != null && actionId.length() > 0) {
						// An action ID that is not in the menu map is reported and traced. Nothing
						// runs for this project.
						actItem = (IMenuManagerAction) MenuAccessInterface.getInstance().getIdToActionMap().get(actionId);
						if (actItem == null) {
							msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5594"); //$NON-NLS-1$
							if (msg != null) {
								msg.makeSubstitution(event.getTargetEnvironmentName(), project.getName(), actionId);
								writeMessage(msg);
							}
							TPFCorePlugin.writeTrace(MakeTPFTargetProjectAction.class.getName(), 
									"Build Mechanism [" + bbObj.getName() + "] references action ID [" + actionId + "] that does not exist.", 40); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
					else {
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5592"); //$NON-NLS-1$
						msg.makeSubstitution(event.getTargetEnvironmentName(), project.getName());
						writeMessage(msg);
						TPFCorePlugin.writeTrace(MakeTPFTargetProjectAction.class.getName(), 
								"Build Mechanism [" + bbObj.getName() + "] does not contain a valid build action.", 40); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				else {
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5593");  //$NON-NLS-1$
					msg.makeSubstitution(event.getTargetEnvironmentName(), project.getName());
					writeMessage(msg);
					TPFCorePlugin.writeTrace(MakeTPFTargetProjectAction.class.getName(), 
							"Target environment [" + event.getTargetEnvironmentName() + "] does not reference a valid build mechanism definition.", 40); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}

		// ----------------------------------------------------
		//  run action
		// ----------------------------------------------------
		if (actItem != null) {
			final IMenuManagerAction actionItem = actItem;
			// The target command reaches the action as additional data.
			actionItem.setAdditionalData(target);
			// In a separate thread, the action runs through the menu interface with the project's
			// make control file as the selection. Otherwise an operation runs inline here.
			if (isRunningInSeparateThread) {
				MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
				if( menuInterface != null) {

					TPFFile tpfFile = null;
					try {
						tpfFile = TPFProjectUtil.getProjectTPFMakeControlFileAsTPFFile(project);
					} 
					catch (SystemMessageException e) {
						msg = e.getSystemMessage();
						writeMessage(msg);					
					}

					if (msg == null) {
						StructuredSelection selection = new StructuredSelection(tpfFile);
						MenuEditorEvent newEvent = Utility.createActionEvent(actionItem, TPFCorePlugin.getEngine());
						// With a null event, the new event is built but the action is not run.
						if(event!=null)
						{
							newEvent.setMakeTPFOptionsBuildingBlockName(event.getMakeTPFOptionsBuildingBlockName());
							newEvent.setTargetEnvironmentName(event.getTargetEnvironmentName());
							newEvent.setSelection(selection);
							newEvent.setSelectionProvider(event.getSelectionProvider());
							newEvent.setPartId(event.getPartId());

							TPFCorePlugin.writeTrace(MakeTPFTargetProjectAction.class.getName(), "Running MakeTPFTargetProject Action...",40); //$NON-NLS-1$
							// the action is run through the menu interface so that it runs on the UI thread
							menuInterface.runAction(actionItem, event.getPartId(), new SelectionChangedEvent(event.getSelectionProvider(), selection), newEvent);
						}
					}
				}
			}
			else {
				// -------------------------------------------------------------
				// A target command of build or rebuild invokes a compile
				// operation; any other target command runs as a make target.
				// -------------------------------------------------------------
				Runnable operation = null;
				// Any target containing "build", such as "build" or "rebuild", goes to
				// ProjectBuildOperation. A null target also goes there. Every other target is run
				// as a make target.
				if (    (target != null) 
					 && (target.indexOf("build") < 0) /* means it's not a build or rebuild target command */ )
				{
					// customizable 'make' target
					operation = new MakeTPFTargetOperation(project, target, actionItem, event);
				}
				else {
					// 'compile' target (either build or rebuild target command)
					operation = new ProjectBuildOperation(new StructuredSelection(project), target, 1, event);
				}
				operation.run();
			}
			// Only positive codes are copied, so a zero never overwrites an earlier failure on
			// mEvent.
			int return_code = actionItem.getReturnCode();
			if (return_code > 0) {
				mEvent.setReturnCode(return_code);
			}
		}

	}

	////////////////////////////////////////////////////////////////////////////////
	/*
	 * @see Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// An ENABLED property change is fired on every call, whatever the previous state was.
		firePropertyChange(IAction.ENABLED,  isEnabled() ? Boolean.TRUE : Boolean.FALSE, enabled ? Boolean.TRUE : Boolean.FALSE);
	}


	/*** general message writer
	 *
	 */
	private void writeMessage(SystemMessage msg)
	{
		TPFCorePlugin.getDefault().writeMsg(msg);
	}


	/*
	 * runWithEvent - stores the event data for use by the run method.
	 */
	public void runWithEvent(final Event event) {

		// Only a MenuEditorEvent updates the stored state. Any other event reuses the values from
		// the previous call. This has to happen before super.runWithEvent, which calls run.
		if (event instanceof MenuEditorEvent)
		{
			mEvent=(MenuEditorEvent)event;     
			Object cmd = mEvent.data; 
			if ((cmd != null) && (cmd instanceof Command)) {  
				target = ((Command)cmd).getCommandString();
			}

			isRunningInSeparateThread = mEvent.isSeparateThread();
			selections = mEvent.getSelection();

			groupMonitorIsCancelled = false;
		}

		// after event is updated above, call super class runWithEvent method
		super.runWithEvent(event);                
	}
	
	/**
	 * Stores the build-and-load action before running. The field stays set after this call.
	 */
	public void runWithEvent(final Event event, BuildAndLoadTPFProjectAction buildAndLoadAction) {
		this.buildAndLoadAction = buildAndLoadAction;
		this.runWithEvent(event);
	}

	/**
	 * Stops the dependency-ordered loop after the container that is currently building.
	 */
	public void setCancelled(boolean groupProgressMonitorIsCancelled) {
		this.groupMonitorIsCancelled = groupProgressMonitorIsCancelled;
	}

}
