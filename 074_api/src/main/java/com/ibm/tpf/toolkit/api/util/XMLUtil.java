package com.ibm.tpf.toolkit.api.util;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.ui.actions.ActionsResources;

/**
 * Builds the XML requests that TPFCommonUtil sends to the TPFtool listener of the running
 * toolkit: a Request root with a Service node, under which the caller adds the element of the
 * service to run (AddFilterString, Copy, CreateRSE, ...); these methods add that element's options.
 * Each option is a child element named by the option's TPFtool tag, holding its value as text, or
 * empty for a flag, just as the listener (XMLCmdReader) reads them. Where the same kind of option
 * has a different tag or values in different services, the service element (the parent's type)
 * decides.
 */
class XMLUtil implements ITPFtoolActionTagConstants {

	private static final String REQUEST = "Request"; //$NON-NLS-1$
	private static final String SERVICE = "Service"; //$NON-NLS-1$

	private static final String SERVICE_COPY = "Copy"; //$NON-NLS-1$
	private static final String SERVICE_UPLOAD = "Upload"; //$NON-NLS-1$
	private static final String SERVICE_CREATE_SUBPROJECT = "CreateSubproject"; //$NON-NLS-1$
	private static final String SERVICE_DELETE_OPTION_SET = "deleteTPFPROJOptionSet"; //$NON-NLS-1$

	private XMLUtil() {
	}

	// ---------------------------------------------------------------- structure

	static XMLMemento createRequest() {
		return XMLMemento.createWriteRoot(REQUEST);
	}

	static IMemento addServiceNode(XMLMemento request) {
		return request.createChild(SERVICE);
	}

	/** An option with a value. */
	private static IMemento addValue(IMemento parent, String tag, String value) {
		IMemento node = parent.createChild(tag);
		node.putTextData(value == null ? "" : value); //$NON-NLS-1$
		return node;
	}

	/** A flag option (an empty element). */
	private static IMemento addFlag(IMemento parent, String tag) {
		return parent.createChild(tag);
	}

	private static String tag(String key) {
		return TPFtoolCmdResources.getString(key);
	}

	// ---------------------------------------------------------------- resources

	static IMemento addProjectNode(IMemento parent, String projectName) {
		return addValue(parent, PROJECT_TAG_P, projectName);
	}

	static IMemento addSubProjectNode(IMemento parent, String subProjectName) {
		return addValue(parent, SUBPROJECT_TAG_P, subProjectName);
	}

	static IMemento addFilterNode(IMemento parent, String filterName) {
		return addValue(parent, FILTER_TAG_F, filterName);
	}

	static IMemento addFileNode(IMemento parent, String fileName) {
		return addValue(parent, FILE_TAG_I, fileName);
	}

	static IMemento addFolderNode(IMemento parent, String folderName) {
		return addValue(parent, FOLDER_TAG_O, folderName);
	}

	static IMemento addDestinationNode(IMemento parent, String destination) {
		return addValue(parent, DEST_TAG_D, destination);
	}

	static IMemento addReplaceNode(IMemento parent) {
		return addFlag(parent, REPLACE_TAG_R);
	}

	static IMemento addFilterStringNode(IMemento parent, String filterStrings) {
		return addValue(parent, FILTERSTRING_TAG_G, filterStrings);
	}

	static IMemento addFilterStringFilesOnlyNode(IMemento parent) {
		return addFlag(parent, ADDFILTERSTRING_FILES_ONLY_TAG);
	}

	static IMemento addFilterStringSkipValidationNode(IMemento parent) {
		return addFlag(parent, ADDFILTERSTRING_SKIP_VALIDATION_TAG);
	}

	/** The remote working directory of a new project or subproject. */
	static IMemento addNewProjectRemoteWorkingDirNode(IMemento parent, String remoteWorkingDir) {
		String key = SERVICE_CREATE_SUBPROJECT.equals(parent.getType())
				? "NewTPFSubprojectAction.rmDir.tag" : "NewTPFProjectAction.rmDir.tag"; //$NON-NLS-1$ //$NON-NLS-2$
		return addValue(parent, tag(key), remoteWorkingDir);
	}

	static IMemento addOpenFileInEditorNode(IMemento parent) {
		return addFlag(parent, tag("createFile.openFile.tag")); //$NON-NLS-1$
	}

	/**
	 * What to do when the copied, uploaded or imported resource exists, as the service names it.
	 * A resolution the service does not offer adds no option (the service's default applies).
	 */
	static IMemento addResourceConflictResolutionNode(IMemento parent, int conflictResolution) {
		String type = parent.getType();
		if (SERVICE_COPY.equals(type)) {
			String value;
			switch (conflictResolution) {
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_PROMPT:
					value = "a"; //$NON-NLS-1$
					break;
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_OVERWRITE:
					value = "o"; //$NON-NLS-1$
					break;
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_RENAME:
					value = "n"; //$NON-NLS-1$
					break;
				default:
					return null;
			}
			return addValue(parent, ActionsResources.getString("TPFPasteAction.3"), value); //$NON-NLS-1$
		}
		String value;
		if (SERVICE_UPLOAD.equals(type)) {
			switch (conflictResolution) {
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_NO_ACTION:
					value = tag("upload.resolution.nothing.name"); //$NON-NLS-1$
					break;
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_RENAME:
					value = tag("upload.resolution.rename.name"); //$NON-NLS-1$
					break;
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_OVERWRITE:
					value = tag("upload.resolution.overwrite.name"); //$NON-NLS-1$
					break;
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_PROMPT:
					value = tag("upload.resolution.prompt.name"); //$NON-NLS-1$
					break;
				default:
					return null;
			}
		} else {
			switch (conflictResolution) {
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_OVERWRITE:
					value = tag("TPFImport.resolution.name1"); //$NON-NLS-1$
					break;
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_MERGE:
					value = tag("TPFImport.resolution.name2"); //$NON-NLS-1$
					break;
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_RENAME:
					value = tag("TPFImport.resolution.name3"); //$NON-NLS-1$
					break;
				case ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_NO_ACTION:
					value = tag("TPFImport.resolution.name4"); //$NON-NLS-1$
					break;
				default:
					return null;
			}
		}
		return addValue(parent, tag("TPFImport.resolution.tag"), value); //$NON-NLS-1$
	}

	/** The new name of a copy made under another name. */
	static IMemento addCopyResourceRenameNewNameNode(IMemento parent, String newName) {
		return addValue(parent, ActionsResources.getString("TPFPasteAction.0"), newName); //$NON-NLS-1$
	}

	// ---------------------------------------------------------------- target environments

	static IMemento addTargetEnvNode(IMemento parent, String targetEnvName) {
		return addValue(parent, TARGET_ENV_TAG, targetEnvName);
	}

	static IMemento addTargetEnvSetCurrentNode(IMemento parent) {
		return addFlag(parent, TARGET_ENV_SET_CURRENT_TAG);
	}

	/** The option set type (ITPFToolkitConstants.TARGET_ENV_OPTION_SET_*). */
	static IMemento addTargetEnvOptionSetTypeNode(IMemento parent, int optionSetType) {
		String value;
		if (optionSetType == ITPFToolkitConstants.TARGET_ENV_OPTION_SET_ALL_OPTION_SETS) {
			value = OPTION_SET_ALL_OPTIONS;
		} else if (optionSetType >= 0 && optionSetType < OPTION_SET_ENUMERATION.length) {
			value = OPTION_SET_ENUMERATION[optionSetType];
		} else {
			return null;
		}
		return addValue(parent, TARGET_ENV_OPTION_SET_TAG, value);
	}

	static IMemento addTargetEnvOptionSetNameNode(IMemento parent, String optionSetName) {
		return addValue(parent, OPTION_SET_NAME_TAG, optionSetName);
	}

	static IMemento addTargetEnvOptionSetForceDeleteNode(IMemento parent) {
		return addFlag(parent, FORCE_OPTION_SET);
	}

	static IMemento addTargetEnvDeleteReferencedOptionSetNode(IMemento parent) {
		return addFlag(parent, REFERENCED_OPTION_SET_TAG);
	}

	/** All option sets (option set deletion) or all target environments (target environment deletion). */
	static IMemento addDeleteTargetEnvAllNode(IMemento parent) {
		return addFlag(parent, SERVICE_DELETE_OPTION_SET.equals(parent.getType()) ? ALL_OPTION_SET : ALL_TARGET_ENV_TAG);
	}

	static IMemento addImportExportTargetEnvAllNode(IMemento parent) {
		return addFlag(parent, TE_IMPORT_ALL_TAG);
	}

	static IMemento addTargetEnvImportOmitNode(IMemento parent) {
		return addFlag(parent, TE_IMPORT_OMIT_BUILDING_BLOCKS_TAG);
	}

	/** Where target environments are kept (ITPFToolkitConstants.TPFPROJ, TPFSHARE or BOTH_TPFPROJ_AND_TPFSHARE). */
	static IMemento addPersistenceLocationNode(IMemento parent, int storageLocation) {
		String value;
		switch (storageLocation) {
			case ITPFToolkitConstants.TPFPROJ:
				value = tag("QueryTargetEnvironments.locationOption.tpfproj"); //$NON-NLS-1$
				break;
			case ITPFToolkitConstants.TPFSHARE:
				value = tag("QueryTargetEnvironments.locationOption.tpfshare"); //$NON-NLS-1$
				break;
			case ITPFToolkitConstants.BOTH_TPFPROJ_AND_TPFSHARE:
				value = tag("QueryTargetEnvironments.locationOption.all"); //$NON-NLS-1$
				break;
			default:
				return null;
		}
		return addValue(parent, tag("QueryTargetEnvironments.locationOption.tagName"), value); //$NON-NLS-1$
	}

	// ---------------------------------------------------------------- import and export

	/** The file or folder imported or exported (the XML description of the resource). */
	static IMemento addImportExportFileOrFolderNode(IMemento parent, String location) {
		return addValue(parent, TPFIMPORT_XML_TAG_X, location);
	}

	static IMemento addImportOverwriteNode(IMemento parent) {
		return addFlag(parent, TE_IMPORT_OVERWRITE_TAG);
	}

	static IMemento addImportCreateIfNotExistNode(IMemento parent) {
		return addFlag(parent, TPFIMPORT_CREATE_TAG_C);
	}

	static IMemento addImportCTemplateInputFileNode(IMemento parent, String templateFileLocation) {
		return addValue(parent, INPUT_FILE_TAG, templateFileLocation);
	}

	/** The type of an action file (ITPFToolkitConstants.MENU_MANAGER_ACTION_FILE_TYPE_*). */
	static IMemento addImportActionFileTypeNode(IMemento parent, int actionFileType) {
		String value;
		switch (actionFileType) {
			case ITPFToolkitConstants.MENU_MANAGER_ACTION_FILE_TYPE_PROJECT:
				value = "P"; //$NON-NLS-1$
				break;
			case ITPFToolkitConstants.MENU_MANAGER_ACTION_FILE_TYPE_FILE:
				value = "F"; //$NON-NLS-1$
				break;
			default:
				return null;
		}
		return addValue(parent, IMPORT_ACTIONFILE_TYPE_TAG, value);
	}

	static IMemento addImportActionFilePromoteNode(IMemento parent) {
		return addFlag(parent, IMPORT_ACTIONFILE_PROMOTE_TAG);
	}

	// ---------------------------------------------------------------- RSE connections

	static IMemento addRSEConnectionNameNode(IMemento parent, String connectionName) {
		return addValue(parent, CONNECT_NAME_TAG_C, connectionName);
	}

	static IMemento addHostNameNode(IMemento parent, String hostNameOrIP) {
		return addValue(parent, SYSID_TAG_H, hostNameOrIP);
	}

	static IMemento addRSEConnectionTypeNode(IMemento parent, String connectionType) {
		return addValue(parent, SYS_TYPE_TAG_SYS, connectionType);
	}

	/** The server launcher (ITPFToolkitConstants.RSE_SERVER_LAUNCHER_TYPE_REXEC or _SSH). */
	static IMemento addRSEConnectionLaunchTypeNode(IMemento parent, int serverLauncherType) {
		String value;
		switch (serverLauncherType) {
			case ITPFToolkitConstants.RSE_SERVER_LAUNCHER_TYPE_REXEC:
				value = "REXEC"; //$NON-NLS-1$
				break;
			case ITPFToolkitConstants.RSE_SERVER_LAUNCHER_TYPE_SSH:
				value = "SSH"; //$NON-NLS-1$
				break;
			default:
				return null;
		}
		return addValue(parent, LAUNCH_TYPE_TAG, value);
	}

	static IMemento addRSEConnectionLaunchPortNode(IMemento parent, String port) {
		return addValue(parent, PORT_TAG, port);
	}

	static IMemento addRSEConnectionLaunchScriptNode(IMemento parent, String scriptPath) {
		return addValue(parent, SCRIPT_PATH_TAG, scriptPath);
	}

	static IMemento addRSEConnectionLaunchServerPathNode(IMemento parent, String serverPath) {
		return addValue(parent, SERVER_PATH_TAG, serverPath);
	}

	static IMemento addRSEOldConnectionNameNode(IMemento parent, String oldConnectionName) {
		return addValue(parent, CONNECT_OLDNAME_TAG, oldConnectionName);
	}

	static IMemento addRSEOldHostNameNode(IMemento parent, String oldHostName) {
		return addValue(parent, HOST_OLDNAME_TAG, oldHostName);
	}

	static IMemento addAllRSEConnectionNode(IMemento parent) {
		return addFlag(parent, ALL_MATCHING_HOSTS);
	}

	static IMemento addUserIDNode(IMemento parent, String userID) {
		return addValue(parent, USERID_TAG_U, userID);
	}

	static IMemento addPasswordNode(IMemento parent, String password) {
		return addValue(parent, PASSWORD_TAG_W, password);
	}

	// ---------------------------------------------------------------- commands, variables, queries

	static IMemento addRemoteCommandNode(IMemento parent, String remoteCommand) {
		return addValue(parent, tag("remoteCmd.cmd.tag"), remoteCommand); //$NON-NLS-1$
	}

	/** The command's output goes both to the console and to the reply. */
	static IMemento addRemoteCommandOutputToBothModeNode(IMemento parent) {
		return addValue(parent, tag("RemoteCommand.output.tag"), tag("RemoteCommand.writeOption.Both")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** How much the reply tells: verbose when detailed, else quiet. */
	static IMemento addMessageDetailNode(IMemento parent, boolean detailed) {
		return addValue(parent, DETAIL_TAG_DET, tag(detailed ? "detail.verbose" : "detail.quiet")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static IMemento addMenuMgrActionNode(IMemento parent, String actionName) {
		return addValue(parent, ACTION_TAG_A, actionName);
	}

	static IMemento addMenuMgrActionRemoteLocationNode(IMemento parent, String remoteLocation) {
		return addValue(parent, tag("submitJCL.remoteLoc.tag"), remoteLocation); //$NON-NLS-1$
	}

	/** The properties set are user variables. */
	static IMemento addUserVariablesNode(IMemento parent) {
		return addValue(parent, SETPROPERTIES_PROPTYPE_TAG_Y, tag("setProperties.propType.name1")); //$NON-NLS-1$
	}

	/** The properties set are other (not user variable) properties. */
	static IMemento addSetPropertiesOtherNode(IMemento parent) {
		return addValue(parent, SETPROPERTIES_PROPTYPE_TAG_Y, tag("setProperties.propType.name.other")); //$NON-NLS-1$
	}

	static IMemento addSetPropertiesVariableNameNode(IMemento parent, String name) {
		return addValue(parent, SETPROPERTIES_PROPNAME_TAG_N, name);
	}

	static IMemento addSetPropertiesVariableValueNode(IMemento parent, String value) {
		return addValue(parent, SETPROPERTIES_PROPVALUE_TAG_V, value);
	}

	static IMemento addQueryVariableNameNode(IMemento parent, String variableName) {
		return addValue(parent, SETPROPERTIES_PROPNAME_TAG_N, variableName);
	}

	// ---------------------------------------------------------------- source scan

	static IMemento addSourceScanNode(IMemento parent, String scanName) {
		return addValue(parent, tag("scan.tag"), scanName); //$NON-NLS-1$
	}

	static IMemento addSourceScanPostProcessFileNode(IMemento parent, String postProcessOutputFile) {
		return addValue(parent, SOURCE_SCAN_POSTPROCESS_TAG, postProcessOutputFile);
	}

	/** Lists the problems of a scan results file (as markers). */
	static IMemento addListSourceScanErrorNode(IMemento parent) {
		return addValue(parent, ACTION_TAG_A, tag("sourceScanAction.listProblems.name")); //$NON-NLS-1$
	}

	/** Fixes the problems of a scan results file. */
	static IMemento addFixSourceScanErrorNode(IMemento parent) {
		return addValue(parent, ACTION_TAG_A, tag("sourceScanAction.fixProblems.name")); //$NON-NLS-1$
	}

	/** Includes the potential problems in the fix. */
	static IMemento addSourceScanFixPotentialErrorsNode(IMemento parent) {
		return addFlag(parent, PROJECT_TAG_P);
	}
}
