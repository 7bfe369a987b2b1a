package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.util.SourceScanRuleErrorsUtility;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * Action handler to run the source scan program from tpftool command line
 */
public class PerformSourceScanAction extends Action implements
		ITPFtoolAction {

	/**
	 * A constant for the position defined by the project tag within the array
	 * of command line parameters for this action
	 */
	private static final int POSITION_PROJECT_NAME = 0;

	/**
	 * A constant for the position defined by the subproject tag within the
	 * array of command line parameters for this action
	 */
	private static final int POSITION_SUBPROJECT_NAME = 2;

	/**
	 * A constant for the position defined by the folder tag within the array of
	 * command line parameters for this action
	 */
	private static final int POSITION_FOLDER_NAME = 3;

	/**
	 * A constant for the position defined by the file tag within the array of
	 * command line parameters for this action
	 */
	private static final int POSITION_FILE_NAME = 4;

	/**
	 * A constant for the position defined by the group tag within the array of
	 * command line parameters for this action
	 */
	private static final int POSITION_GROUP_NAME = 5;

	/**
	 * A constant for the position defined by the destination file tag within
	 * the array of command line parameters for this action
	 */
	private static final int POSITION_DESTINATION = 6;

	/**
	 * A constant for the position defined by the replace boolean tag within the
	 * array of command line parameters for this action
	 */
	private static final int POSITION_REPLACE = 7;

	/**
	 * A constant for the position defined by the user ID tag within the array
	 * of command line parameters for this action
	 */
	private static final int POSITION_USER_ID = 8;

	/**
	 * A constant for the position defined by the password tag within the array
	 * of command line parameters for this action
	 */
	private static final int POSITION_PW = 9;

	/**
	 * A constant for the position defined by the postProcess file tag within
	 * the array of command line parameters for this action
	 */
	private static final int POSITION_POSTPROCESS_RESULTS_PATH = 10;

	/**
	 * {@inheritDoc}
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		BrowseValidator destinationFileValidator = new BrowseValidator(
				BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);		
		destinationFileValidator.setAllowEnvironementVariables(true);
		// The same validator, with this permission requirement, is also used for the post-process
		// file.
		destinationFileValidator
				.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);

		BrowseValidator folderValidator = new BrowseValidator(
				BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		folderValidator.setAllowEnvironementVariables(true);
		BrowseValidator fileValidator = new BrowseValidator(
				BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		fileValidator.setAllowEnvironementVariables(true);

		// project
		CmdLineOptionSet projectParameters = new CmdLineOptionSet(
				new AbstractCmdLineOption[] { new StringOption(
						PROJECT_TAG_P, TPFtoolCmdResources
								.getString("project.name"), TPFtoolCmdResources //$NON-NLS-1$
								.getString("sourceScan.project.des"), false, //$NON-NLS-1$
						false, "", true) }, //$NON-NLS-1$
		false, 1);

		// subproject: if the subproject name is specified, the project name is
		// required
		CmdLineOptionSet subProjectOptionSet = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
						new StringOption(TPFtoolCmdResources
								.getString("project.tag"), TPFtoolCmdResources //$NON-NLS-1$
								.getString("parentProj.name"), TPFtoolCmdResources //$NON-NLS-1$
								.getString("sourceScan.parentproject.desc"), false, //$NON-NLS-1$
								false, "", true), //$NON-NLS-1$
						new StringOption(SUBPROJECT_TAG_P, TPFtoolCmdResources
								.getString("subproject.name"), TPFtoolCmdResources //$NON-NLS-1$
								.getString("sourceScan.subproject.des"), true, //$NON-NLS-1$
								false, "", true) }, false, 6); //$NON-NLS-1$

		// folders
		CmdLineOptionSet folderParameters = new CmdLineOptionSet(
				new AbstractCmdLineOption[] { new PathOption(FOLDER_TAG_O,
						TPFtoolCmdResources.getString("folder.name"), TPFtoolCmdResources //$NON-NLS-1$
								.getString("sourceScan.folder.des"), false, //$NON-NLS-1$
						false, folderValidator) }, false, 4);

		// file
		CmdLineOptionSet fileParameters = new CmdLineOptionSet(
				new AbstractCmdLineOption[] { new PathOption(FILE_TAG_I,
						TPFtoolCmdResources.getString("file.name"), TPFtoolCmdResources //$NON-NLS-1$
								.getString("sourceScan.file.des"), false, false, //$NON-NLS-1$
						fileValidator) }, false, 3);

		// scan
		CmdLineOptionSet commonParameters = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
						new StringOption(TPFtoolCmdResources
								.getString("scan.tag"), TPFtoolCmdResources //$NON-NLS-1$
								.getString("scan.name"), TPFtoolCmdResources //$NON-NLS-1$
								.getString("sourceScan.scan.des"), false, //$NON-NLS-1$
								false, "", true), //$NON-NLS-1$
						new PathOption(DEST_TAG_D, TPFtoolCmdResources
								.getString("dest.name"), TPFtoolCmdResources //$NON-NLS-1$
								.getString("sourceScan.destination.des"), //$NON-NLS-1$
								false, false, destinationFileValidator),
						new BooleanOption(REPLACE_TAG_R, TPFtoolCmdResources
								.getString("sourceScan.replace.des"), //$NON-NLS-1$
								true, false) }, false);

		// userid and password
		AbstractCmdLineOption[] password = new AbstractCmdLineOption[] {
				new StringOption(USERID_TAG_U, TPFtoolCmdResources
						.getString("userID.name"), TPFtoolCmdResources //$NON-NLS-1$
						.getString("sourceScan.userid.des"), false, false, //$NON-NLS-1$
						null, false),
				new StringOption(PASSWORD_TAG_W, TPFtoolCmdResources
						.getString("password.name"), TPFtoolCmdResources //$NON-NLS-1$
						.getString("sourceScan.password.des"), true, false, //$NON-NLS-1$
						"", false) };//$NON-NLS-1$

		// post processor
		CmdLineOptionSet postProcess = new CmdLineOptionSet(
				new AbstractCmdLineOption[] { new PathOption(
						"postProcess", //$NON-NLS-1$
						ITPFtoolActionTagConstants.SOURCE_SCAN_POSTPROCESS_ARGUMENT,
						TPFtoolCmdResources.getString("sourceScan.postProcess.des"), //$NON-NLS-1$
						false, false, destinationFileValidator) }, true);

		// Options are added in this order: project (0), parent project and subproject (1, 2),
		// folder (3), file (4), scan (5), destination (6), replace (7), user ID (8), password (9),
		// post-process (10). The POSITION_ constants match these indexes, and runWithEvent reads
		// the scan option as the rule group name. Reordering options here means updating those
		// constants.
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet[] { projectParameters,
				subProjectOptionSet, folderParameters, fileParameters });
		bundle.add(commonParameters);
		bundle.add(new CmdLineOptionSet(password, true));
		bundle.add(postProcess);

		return bundle;
	}

	/**
	 * {@inheritDoc}
	 */
	public void runWithEvent(Event event) {
		if (event != null && event instanceof TPFtoolCmdEvent) {
			TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent) event;
			// The reply stays -1 when nothing later replaces it, for example when no target or no
			// group is given, or the destination is absent.
			Reply reply = new Reply(-1);
			
			AbstractCmdLineOption[] tpftoolParameters = tool_event.params;
			
			TPFContainer container = null;
			ConnectionPath folderToScan = null;
			ConnectionPath fileToScan = null;

			ConnectionPath resultsFile = null;
			boolean replace = false;
			GroupModelObject ruleGroup = null;
			
			// retrieve project or folder or file
			AbstractCmdLineOption projectOption = tpftoolParameters[POSITION_PROJECT_NAME];
			// Only one target is used. A project, optionally narrowed to a subproject, takes
			// precedence over a folder, and a folder over a file. The file option is read only
			// when no folder is given.
			if (projectOption != null && projectOption.hasValue()) {
				Object projNameObject = projectOption.getValue();
				if (projNameObject != null && projNameObject instanceof String) {
					String projectName = (String) projNameObject;
					container = TPFProjectRoot.getInstance().getProject(projectName);
					// getProject can return a subproject, which is rejected here as a project name
					// (-3).
					if (container == null || container instanceof TPFSubproject) {
						SystemMessage noProjectSM = TPFCorePlugin.getDefault().getPluginMessage("TPFC6541"); //$NON-NLS-1$
						noProjectSM.makeSubstitution(projectName);
						reply = new Reply(false, AbstractTPFPlugin.extractTextFrom(noProjectSM), -3);
						container = null;
					}
					else {
						// check the subproject
						AbstractCmdLineOption subprojectOption = tpftoolParameters[POSITION_SUBPROJECT_NAME];
						if (subprojectOption != null && subprojectOption.hasValue()) {
							String name = (String)subprojectOption.getValue();
							// Here the container is non-null and not a TPFSubproject. The cast
							// assumes that leaves only TPFProject.
							TPFProject parentProj = (TPFProject)container;
							container = parentProj.getSubprojectbyName(name);
							// A lookup that yields a project rather than a subproject is reported
							// as an unknown subproject (-8).
							if (container == null || container instanceof TPFProject) {
								SystemMessage noSubprojectSM = TPFCorePlugin.getDefault().getPluginMessage("TPFC9700"); //$NON-NLS-1$
								noSubprojectSM.makeSubstitution(name);
								reply = new Reply(false, AbstractTPFPlugin.extractTextFrom(noSubprojectSM), -8);	
								container = null;
							}	
						}
					}
				}
			}
			else {
				AbstractCmdLineOption folderOption = tpftoolParameters[POSITION_FOLDER_NAME];
				if (folderOption != null && folderOption.hasValue()) {
					Object folderObject = folderOption.getValue();
					if (folderObject instanceof ConnectionPath) {
						folderToScan = (ConnectionPath) folderObject;
					}
				}
				else {
					AbstractCmdLineOption fileOption = tpftoolParameters[POSITION_FILE_NAME];
					if (fileOption != null && fileOption.hasValue()) {
						Object fileObject = fileOption.getValue();
						if (fileObject instanceof ConnectionPath) {
							fileToScan = (ConnectionPath) fileObject;
						}
					}
				}				
			}

			// verify group
			if (tpftoolParameters.length > POSITION_GROUP_NAME) {
				AbstractCmdLineOption groupNameOptin = tpftoolParameters[POSITION_GROUP_NAME];
				if (groupNameOptin != null && groupNameOptin.hasValue()) {
					Object groupNameObject = groupNameOptin.getValue();
					if (groupNameObject != null && groupNameObject instanceof String) {
						String groupName = (String) groupNameObject;
						ruleGroup = ModelManager.getGroupRoot().getGroupByName(groupName);
						// Hidden groups are treated the same as missing ones. This reply replaces
						// any earlier project or subproject error, so only the group error (-7) is
						// reported.
						if (ruleGroup == null || ruleGroup.isHidden()) {
							SystemMessage noGroupSM = TPFCorePlugin.getDefault().getPluginMessage("TPFC6631"); //$NON-NLS-1$
							noGroupSM.makeSubstitution(groupName);
							reply = new Reply(false, AbstractTPFPlugin.extractTextFrom(noGroupSM), -7);
							ruleGroup = null;
						}
					}
				}
			}
			
			if ((container != null  || folderToScan != null || fileToScan != null) && ruleGroup != null) {
				// Replace is read before the destination because both existence checks below
				// depend on it.
				if (tpftoolParameters[POSITION_REPLACE].hasValue()) {
					Object value = tpftoolParameters[POSITION_REPLACE].getValue();
					if (value instanceof Boolean)
						replace = (Boolean) value;
				}
	
				// The scan runs only when a destination is given and resolves to an item.
				// Otherwise the reply set earlier is returned unchanged.
				if (tpftoolParameters[POSITION_DESTINATION].hasValue()) {
					Object value = tpftoolParameters[POSITION_DESTINATION].getValue();
					if (value instanceof ConnectionPath) {
						resultsFile = (ConnectionPath) value;
	
						ISupportedBaseItem outputFile = ConnectionManager.getBaseItemFromConnectionPath(
								resultsFile, false, false).getResult();
	
						if (outputFile != null) {
							// An existing results file is never overwritten unless replace is set
							// (-4).
							if (outputFile.exists() && !replace) {
								reply.setRC(-4);
								SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6542"); //$NON-NLS-1$
								errorMsg
										.makeSubstitution(resultsFile.getDisplayName());
								reply.setErrorMsg(AbstractTPFPlugin
										.extractTextFrom(errorMsg));
							} else {
								// When a post-process option is present, the scan also requires it
								// to be a ConnectionPath that resolves to an item. The same
								// replace flag governs overwriting it (-9).
								if (tpftoolParameters[POSITION_POSTPROCESS_RESULTS_PATH].hasValue()) {
									Object postProcessValue = tpftoolParameters[POSITION_POSTPROCESS_RESULTS_PATH].getValue();
									if (postProcessValue != null
											&& postProcessValue instanceof ConnectionPath) {										
										ConnectionPath postProcessPath = (ConnectionPath)postProcessValue;
										ISupportedBaseItem postProcessFile = ConnectionManager.getBaseItemFromConnectionPath(
												postProcessPath, false, false).getResult();
										if (postProcessFile != null) {
											if (postProcessFile.exists() && !replace) {
												reply.setRC(-9);
												SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6642"); //$NON-NLS-1$
												errorMsg.makeSubstitution(postProcessPath.getDisplayName());
												reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(errorMsg));
											} else {
												reply = runSourceScan(container, folderToScan, fileToScan, outputFile, ruleGroup, postProcessFile);
											}
										}
									}
								} else {
									// Without a post-process option, only the results file is
									// written.
									reply = runSourceScan(container, folderToScan, fileToScan, outputFile, ruleGroup, null);
								}
							}
						}
					}
				}				
			}
			tool_event.reply = reply;
		}
	}

	/**
	 * Performs the source scan
	 * 
	 * @param project
	 * @param folderToScan 
	 * @param fileToScan 
	 * @param resultsFile
	 * @param group
	 * @param postProcessFile
	 * @return reply the reply that contains the return code and error message
	 */
	private Reply runSourceScan(TPFContainer project, ConnectionPath folderToScan, ConnectionPath fileToScan,
			ISupportedBaseItem resultsFile, GroupModelObject group, ISupportedBaseItem postProcessFile) {

		// When results are written, the reply from writeResultsToFile replaces this one. On cancel
		// it carries -2 instead.
		Reply result = new Reply(0);
		DoSourceScan scanOperation = null;
		
		// Same precedence as in runWithEvent: project, then folder, then file.
		if (project != null) {
			scanOperation = new DoSourceScan(project, group);
		} else if (folderToScan != null) {
			scanOperation = new DoSourceScan(folderToScan, true, group);
		} else if (fileToScan != null) {
			scanOperation = new DoSourceScan(fileToScan, false, group);
		}

		if (scanOperation != null) {
			TPFToolActionUtility.runTPFToolRunnable(scanOperation);
			if (scanOperation.scanCancelled()) {
				result.setRC(-2);
				SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6543"); //$NON-NLS-1$
				result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(errorMsg));
			} else {
				MarkerInformation[] errorScanResults = scanOperation
						.getScanResults();
				MarkerInformation[] ignoreErrorScanResults = scanOperation
						.getIgnoreErrorResults();
				// The ignored-error results go only into the main results file. The post-process
				// file receives just the error results.
				result = TPFMigrationEventsFileUtility.writeResultsToFile(
						errorScanResults, ignoreErrorScanResults, group,
						resultsFile);
				
				if (postProcessFile != null) {
					Reply ppResult = TPFMigrationEventsFileUtility
							.writePostProcessedResultsToFile(errorScanResults, group, postProcessFile);
					// A post-process failure sets the return code only if the main write
					// succeeded, so the earlier failure's code wins. Its message is appended
					// either way.
					if (ppResult.getRC() != 0 && result.getRC() == 0) {
						result.setRC(ppResult.getRC());
					}
					result.appendErrorMsg(ppResult.getErrorMsg());
				}				
				
				// These handlers run after writing, whatever return code the writes produced.
				SourceScanRuleErrorsUtility.handleSourceScanErrors(scanOperation);
				SourceScanRuleErrorsUtility.handleOTRPACKxError(scanOperation);
			}
		}

		return result;
	}	
}
