package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.actions.ICancellableRemoteAction;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Builds the selected TPF projects using the build list, the TPF make
 * control file or a JCL job.
 */
public class ProjectBuildOperation implements IRunnableWithProgress, TPFCoreMessages, ICancellableOperation {
	
	private static final int TOTAL_WORK = 100;
	
	private IStructuredSelection selections;
	private TPFProjectNavigator viewer;
	/**
	 * Build mechanism codes: 0 is build list, 1 is TPF make control file, 2 is JCL submit, and -1
	 * means unknown. The same codes appear in getBuildMechanismType, isValidBuildMechanism and
	 * executeBuild, so a new mechanism has to be added to all three.
	 */
	private int buildMechanism = 0;
	private boolean useSpecifiedBuildMechanism = false;
	private TPFFile makeTPFControlFile = null;
	/**
	 * Holds the action used by the last make or JCL build. getBuildAction reads it so cancel can
	 * reach the running action.
	 */
	private ActionItem actionItem = null;
	private String uniqueID = ""; //$NON-NLS-1$
	
	/**
	 * Constructor used when a specified build mechanism is not being used.
	 * The build mechanism is read from the project properties at build time.
	 * @param selection The selections from the tree viewer; only TPF projects are built
	 * @param navigator The project navigator view that we are currently working out of.
	 */
	public ProjectBuildOperation(IStructuredSelection selection, TPFProjectNavigator navigator) {
		selections = selection;
		viewer = navigator;
	}
	
	/**
	 * Constructor used when the build mechanism is already known
	 * @param selection
	 * @param navigator
	 * @param buildMechanism
	 */
	public ProjectBuildOperation(IStructuredSelection selection, TPFProjectNavigator navigator, int buildMechanism) {
		selections = selection;
		viewer = navigator;
		this.buildMechanism = buildMechanism;
		useSpecifiedBuildMechanism = true;
	}
	
	
	/**
	 * Processes the build for one project.  The build must have already been
	 * validated at this point.
	 * @param project The project to build. 
	 * @param monitor The progress monitor that can be used for
	 *                progress reporting and cancellation.
	 */
	private void executeBuild(TPFProject project, IProgressMonitor monitor) {
		
		// Codes other than 0, 1 and 2 do nothing here. run() already skips invalid codes before
		// calling this method.
		switch(buildMechanism) {
			case 0: {
				executeBuildListBuild(project, monitor);
				break;
			}
			case 1: {
				executeTPFMakeBuild(project, monitor);
				break;
			}
			
			case 2: {
				executeJCLBuild(project, monitor);
				break;
			}

		} // end switch
		
	}
	
	
	/**
	 * Gets the build mechanism that is persisted in the properties of the
	 * current project.
	 * @param project The project to use as the base of the search
	 * @return The build mechanism for the selected project. Returns -1 if
	 *         not found.
	 */
	private int getPersistedBuildMechanism(TPFProject project) {
		// Stays -1 if the project is null, the property is missing or has the wrong shape, or the
		// stored name is not recognised.
		int buildMechanism = -1;
		
		if (project != null) {
			
			// The stored value is a Vector whose first element is a Vector. That inner Vector's
			// first element is the name of the selected radio button, as a String.
			Object obj = project.load("com.ibm.tpf.core.build", "Build_Buttons_Radio"); //$NON-NLS-1$ //$NON-NLS-2$
			Vector radios = null;
			if (obj != null && obj instanceof Vector) {
				radios = (Vector)obj;
			}
						
			if (radios != null && !radios.isEmpty()) {
				
				Object temp = radios.elementAt(0);
				Vector radioSelection = null;
				
				/* get the vector for only the selection*/
				if (temp != null && temp instanceof Vector) {
					radioSelection = (Vector)temp;
				
					/* get the item at 0 as this will be the selected value */
					if (radioSelection != null && !radioSelection.isEmpty()) {
						Object temp2 = radioSelection.elementAt(0);
						if (temp2 != null && temp2 instanceof String) {
						
							String selectionValue = (String)temp2;
							buildMechanism = getBuildMechanismType(selectionValue);
						
						} // end if  /* get the item at 0 as this will be the selected value */
					} // end if /* get the vector for only the selection*/
				} // end if
			} // end if
		} // end if
		
		return buildMechanism;
	}
	
	/**
	 * Checks if the build mechanism passed in is one that this builder
	 * can really handle.  Possible build mechanisms include:
	 * - build list
	 * - jcl compile
	 * - tpf make
	 * @param buildMechanism The buid mechanism tag
	 * @return true if one of the known build options that this builder
	 *         can handle, false otherwise
	 */
	private boolean isValidBuildMechanism(int buildMechanism) {
		boolean isValid = false;
		
		if (buildMechanism == 2 ||
		    buildMechanism == 0 ||
		    buildMechanism == 1) {
			
			isValid = true;
		}
		
		return isValid;
	}
	
	/**
	 * Converts a string representation into an enumerated type for processing
	 * purposes.
	 * @param buildMechanismName The string name of the build mechanism
	 * @return The mapped name of the build mechanism.  This value is -1 if not found
	 */
	private int getBuildMechanismType(String buildMechanismName) {
		int type = -1;
		
		// buildMechanismName must not be null. The only caller passes a value that has already
		// passed an instanceof String check.
		if (buildMechanismName.equals("Build_Button_Project_Build")) { //$NON-NLS-1$
			type = 0;
		}
		else if (buildMechanismName.equals("Build_Button_Makefile")) { //$NON-NLS-1$
			type = 1;
		}
		else if (buildMechanismName.equals("Build_Button_JCL_Submit")) { //$NON-NLS-1$
			type = 2;
		}
		
		return type;
	}
	
	/**
	 * Executes the build list build (going through each file in the
	 * build list and doing a compile operation to the corresponding entry
	 * @param project The TPF project to build
	 * @param monitor The progress monitor for this build
	 */
	private void executeBuildListBuild(TPFProject project, IProgressMonitor monitor) {
		
		/* Get the list of items to build */
		Vector buildList = project.getBuildList();
		// An empty list returns before beginTask. The monitor is then only closed by done() in
		// run().
		if (buildList.size() == 0) {
			AbstractTPFPlugin plugin = TPFCorePlugin.getDefault();
			plugin.writeMsg("TPFC4080"); //$NON-NLS-1$
			return;
		}
		
		/* set up the progress monitor */
		monitor.beginTask("", buildList.size()); //$NON-NLS-1$

		/* Update the progress monitor with the build description */
		SystemMessage taskMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4094"); //$NON-NLS-1$
		String taskName = "";
		if (taskMsg != null) {
			taskName = taskMsg.getLevelOneText();
		}
		monitor.setTaskName(taskName);
		monitor.worked(0);
		int index = 0;
		while (index < buildList.size()) {
			
			/* check for cancel */
			if (monitor.isCanceled()) {
				AbstractTPFPlugin plugin = TPFCorePlugin.getDefault();
				plugin.writeMsg("TPFC4087"); //$NON-NLS-1$
				// Only this project's loop ends here. run() checks for cancel before starting the
				// next selected project, so no further projects are built.
				monitor.setCanceled(true);
				monitor.done();
				return;
			}
			
			// Every element is assumed to be a BuildListItem. Null elements are traced and
			// skipped.
			BuildListItem buildItem =  (BuildListItem) buildList.elementAt(index);
			if (buildItem != null) {
				// look up the TPF file through the parent filter
				TPFFile tpfFile = buildItem.getParentFilter().findFile(buildItem.getHostName(), buildItem.getUserId(), buildItem.getLocation(), buildItem.getFileName());
				
				/* run the build action */
				String buildActionId = buildItem.getActionId();
				if (tpfFile != null && buildActionId != null) {
					MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
					// This local shadows the actionItem field, so build list builds leave the
					// field unchanged.
					ActionItem actionItem = menuInterface.getActionItemByID(buildActionId);
				
					/* get the default action if nothing is found */
					if (actionItem == null) {
						// Falls back to the default action for the item, with a warning that names
						// both the requested and the substituted action.
						actionItem = BuildListUtil.getDefaultBuildAction(buildItem);
						if (actionItem != null) { // issue warning
							SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4092"); //$NON-NLS-1$
							msg.makeSubstitution(buildActionId, actionItem.name);
							writeMessage(msg);
						}
					}
					
					if (actionItem != null) {
						
						/* update the progress monitor with information on the file to compile */
						SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4081"); //$NON-NLS-1$
						msg.makeSubstitution(buildItem.getLocation() + '/' + buildItem.getFileName(), actionItem.name);
						monitor.subTask(msg.getLevelOneText());
						writeMessage(msg);
						
						// The file is passed as a one-element selection on the navigator's tree
						// viewer.
						menuInterface.runAction(actionItem, viewer.getId(), new SelectionChangedEvent(viewer.getTreeViewer(), new StructuredSelection(tpfFile)), false, false, false);
						
						/* advance the progress bar */
						monitor.worked(1);
					}
					else {
						SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4089"); //$NON-NLS-1$
						msg.makeSubstitution(buildActionId);
						writeMessage(msg);
						TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteTwoVariablesInError("Can't build file '{0}'.  No action found with matching action ID '{1}'.  Check config file for file declaration and action file for action declaration.", tpfFile.getName(), buildActionId), 40, Thread.currentThread()); //$NON-NLS-1$
					}
				}
				else {
					// These two checks are independent. An item with neither a file nor an action
					// ID writes both messages.
					if (tpfFile == null) {
						SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4090"); //$NON-NLS-1$
						msg.makeSubstitution(buildItem.getLocation() + '/' + buildItem.getFileName());
						writeMessage(msg);
						TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("Can't find associated TPF File for name '{0}'.  The file may have been deleted on the file system.", buildItem.getFileName()), 20, Thread.currentThread()); //$NON-NLS-1$
					}
					
					if (buildActionId == null) {
						SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4091"); //$NON-NLS-1$
						msg.makeSubstitution(buildItem.getLocation() + '/' + buildItem.getFileName());
						writeMessage(msg);
						TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("Can't find build ID for file '{0}'.", buildItem.getFileName()), 20, Thread.currentThread()); //$NON-NLS-1$
					}
				}
			}
			else {
				TPFCorePlugin.writeTrace(getClass().getName(), "Null build item.  Can't complete build.", 20, Thread.currentThread()); //$NON-NLS-1$
			}
			
			index++;
		} // end while
	}
	
	/**
	 * Executes the tpf make control file build
	 * @param project The project to build
	 * @param monitor The progress monitor reporting on the build status
	 */
	private void executeTPFMakeBuild(TPFProject project, IProgressMonitor monitor) {
		
		// Stored in the field rather than a local so getBuildAction, and through it cancel, can
		// reach the make action.
		actionItem = BuildListUtil.getDefaultBuildAction("cntl"); //$NON-NLS-1$
		
		if (actionItem != null) {

			/* create a TPFFile */
			TPFFile tpfFile = null;
			// A control file set with setMakeTPFControlFile takes precedence over the one in the
			// project properties.
			if (makeTPFControlFile != null) {
				tpfFile = makeTPFControlFile;
			}
			else {
				try {
					tpfFile = TPFProjectUtil.getProjectTPFMakeControlFileAsTPFFile(project);
				}
				catch (SystemMessageException e) {
					SystemMessage msg = e.getSystemMessage();
					writeMessage(msg);
				}
			}

			if (tpfFile != null) {
				
				/* update progress monitor we are building */
				String taskName = ""; //$NON-NLS-1$
				SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4103"); //$NON-NLS-1$
				if (msg != null) {
					taskName = msg.getLevelOneText();
				}
				monitor.beginTask(taskName, IProgressMonitor.UNKNOWN);
				
				tpfFile.setParentTPFProject(project);
				StructuredSelection selection = new StructuredSelection(tpfFile);
				
				// The ID is set before runAction and reset after it, so a cancel made while the
				// action runs is keyed to this operation. This must come after actionItem is
				// assigned, because getBuildAction reads that field.
				setUniqueIDForCancellableAction();
				MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
				if (menuInterface != null) {
					menuInterface.runAction(actionItem, viewer.getId(), new SelectionChangedEvent(viewer.getTreeViewer(), selection), true, false, false);
				}
				resetUniqueIDForCancellableAction();
			} // end if
		} // end if
		else {
			// No default action exists for "cntl" files.
			SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4102"); //$NON-NLS-1$
			writeMessage(msg);
		}
		
	}
	
	/**
	 * Execute the JCL build submit operation.  The JCL information needed to
	 * process the build is stored in the properties for the current project.
	 * @param project The currently selected project.
	 * @param monitor The progress monitor to report on the activity that we are currently doing.
	 */
	private void executeJCLBuild(TPFProject project, IProgressMonitor monitor) {
		try {
			
			ConnectionPath jclFile = null;
			SystemMessage msg = null;
			
			// May throw SystemMessageException; it is caught and reported at the end of this
			// method.
			jclFile = getPersistedJCLFileForBuild(project);

			if (jclFile != null) {
				/* make sure the JCL job is being submitted on the same system as the working dir. */
				ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();

				// The JCL file is rejected only when a working directory exists and is on a
				// different system. With no working directory the job is still submitted.
				if (!(remoteWorkingDir == null || jclFile.isOnSameSystem(project.getRemoteWorkingDir()))) {
					
					msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4111"); //$NON-NLS-1$
					msg.makeSubstitution(jclFile.getDisplayName(), remoteWorkingDir.getDisplayName());
					
				}
				else {

					String taskName = ""; //$NON-NLS-1$
					SystemMessage taskMsg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4112"); //$NON-NLS-1$
					if (taskMsg != null) {
						taskMsg.makeSubstitution(jclFile.getAbsoluteName());
						taskName = taskMsg.getLevelOneText();		
					}
					
					monitor.beginTask("", IProgressMonitor.UNKNOWN); //$NON-NLS-1$
					monitor.setTaskName(taskName);	
					// Assigned before setUniqueIDForCancellableAction, which resolves the action
					// from this field.
					actionItem = BuildListUtil.getDefaultBuildAction("jcl"); //$NON-NLS-1$
					
					if (actionItem != null) {
					
						LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(jclFile, false, true);
						ISupportedBaseItem baseItem = find_result.getResult();
						if (baseItem != null) {
							TPFFile tpfFile = new TPFFile(baseItem);
							tpfFile.setParentTPFProject(project);
							if (tpfFile != null) {
								tpfFile.setParentTPFProject(project);
								MenuAccessInterface menuInterface = MenuManagerPlugin.getInterface();
								setUniqueIDForCancellableAction();
								if (menuInterface != null) {
									menuInterface.runAction(actionItem, viewer.getId(), new SelectionChangedEvent(viewer.getTreeViewer(), new StructuredSelection(tpfFile)), true, false, false);
								}
								resetUniqueIDForCancellableAction();
							}
						}
						else {
							msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4110"); //$NON-NLS-1$
							msg.makeSubstitution(jclFile.getAbsoluteName());
						}
					}
					else {
						msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4108"); //$NON-NLS-1$
					}
				}
			}
			else {
				// A missing JCL file setting reports the same message as a missing default JCL
				// action.
				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4108"); //$NON-NLS-1$
			}
			

			// Each branch sets at most one message, so at most one message is written per JCL
			// build.
			if (msg != null) {
				writeMessage(msg);
			}
		}
		catch (SystemMessageException ex1) {
			writeMessage(ex1.getSystemMessage());
		}
	}
	
	/**
	 * Gets the JCL file that is associated with this build
	 * @param project
	 * @return The ConnectionPath representing the JCL file that should be compiled.
	 * @throws SystemMessageException If the path does not map to a correct connection path.
	 */
	private ConnectionPath getPersistedJCLFileForBuild(TPFProject project) throws SystemMessageException {
		
		ConnectionPath jclFile = null;
		
		// Only a String value is used. Any other value yields null, which the caller reports as
		// message TPFC4108.
		Object obj = project.load("com.ibm.tpf.core.build", "File_Editor_JCL"); //$NON-NLS-1$ //$NON-NLS-2$
		String jclFileName = null;
		if (obj != null && obj instanceof String) {
			jclFileName = (String)obj;
			try {
				jclFile = ConnectionManager.createConnectionPathForUNCPath(jclFileName, 1);
			}
			catch (InvalidConnectionInformationException e) {
				SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4110"); //$NON-NLS-1$
				msg.makeSubstitution(jclFileName);
				throw new SystemMessageException(msg);
			}
		}
		
		return jclFile;
	}
	
	/**
	 * Writes a message to the user.  
	 * Done in the UI Thread so safe to call from the non-UI thread.
	 * @param msg The message to log out to the user.
	 */
	private void writeMessage(final SystemMessage msg) {
		// syncExec blocks the calling build thread until the UI thread has written the message.
		// This keeps messages in order with the build steps.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				/* show the status in all cases in the user view */
				AbstractTPFPlugin plugin = TPFCorePlugin.getDefault();
				plugin.writeMsg(msg);
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
		// Non-project selections are ignored. The console is cleared before each project, so after
		// a multi-project build it shows only the last project's output.
		Iterator iter = selections.iterator();
		while (iter.hasNext() && !monitor.isCanceled()) {
			Object current = iter.next();
			
			/* build the selections */
			if (current != null && current instanceof TPFProject) {
				TPFProject project = (TPFProject)current;
				
				/* clear console stream before each project build */
				AbstractTPFPlugin plugin = TPFCorePlugin.getDefault();
				plugin.clearConsole();
				
				// With the fixed-mechanism constructor every project uses that mechanism.
				// Otherwise it is read per project, and a project with no valid setting is skipped
				// without a message.
				if (!useSpecifiedBuildMechanism) {
					buildMechanism = getPersistedBuildMechanism(project);
				}
				
				if (isValidBuildMechanism(buildMechanism)) {
					executeBuild(project, monitor);
				}
			} // end if
		} // end while
		
		// done() is called once, after all projects. Each make or JCL build calls beginTask again
		// for its own project.
		monitor.done();
		
	} // end method

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.actions.ICancellableOperation#getBuildAction()
	 * @return The build action that was called at the time of the ProjectBuildOperation
	 *         if the build was actually processed through an action 
	 */
	public IAction getBuildAction() {
		
		IAction action = null;
		
		/* we have an action!*/
		if (buildMechanism != 0 && actionItem != null) {
			action = MenuManagerPlugin.getDefault().getManager().getAction(actionItem.iaction_id);
		}
		return action;
	}
	
	/**
	 * @return Returns the uniqueID from the class.
	 */
	public String getUniqueID() {
		return uniqueID;
	}
	
	/**
	 * Method that can be used by anyone who has access to this class to set
	 * the uniqueID for this build
	 * @param id The ID for this action
	 */
	public void setUniqueID(String id) {
		this.uniqueID = id;
	}
	
	/**
	 * Sets the unique ID of this operation on the ICancellableRemoteAction that was created for
	 * this build operation.  The ID is used as a key to get the handle to the executing process on
	 * the remote server.
	 */
	private void setUniqueIDForCancellableAction() {
		setUniqueIDForCancellableAction(uniqueID);
	}
	
	/**
	 * Sets the unique ID for this action on the ICancellableRemoteAction that was created for
	 * this build operation.  The ID is used as a key to get the handle to the executing process on
	 * the remote server.
	 * @param ID THe unique ID to use for this build action
	 */
	private void setUniqueIDForCancellableAction(String ID) {
		// Does nothing unless the resolved action implements ICancellableRemoteAction.
		IAction buildAction = getBuildAction();
		if (buildAction instanceof ICancellableRemoteAction) {
			((ICancellableRemoteAction)buildAction).setUniqueID(ID);
		}
	}
	
	/**
	 * Resets the unique id for the ICancellableRemoteAction that was created for this build operation.
	 */
	private void resetUniqueIDForCancellableAction() {
		setUniqueIDForCancellableAction(""); //$NON-NLS-1$
	}
	
	/**
	 * Method for canceling the build.  This calls cancel on the
	 * ICancellableRemoteAction and then clears its uniqueID.
	 * @param uniqueID The unique ID of the job to cancel
	 */
	public void cancel(String uniqueID) {
		IAction buildAction = getBuildAction();
		if (buildAction != null) {
			if (buildAction instanceof ICancellableRemoteAction) {
				ICancellableRemoteAction cancelAction = (ICancellableRemoteAction)buildAction;
				
				cancelAction.cancel(uniqueID);
				cancelAction.setUniqueID(""); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Sets the TPF Make control file that should be executed when buildMechanism
	 * equals build with TPF Make control file.
	 * @param file
	 */
	public void setMakeTPFControlFile(TPFFile file) {
		makeTPFControlFile = file;
	}
	
} // end ProjectBuildOperation class
