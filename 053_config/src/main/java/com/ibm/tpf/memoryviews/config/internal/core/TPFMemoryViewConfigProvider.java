package com.ibm.tpf.memoryviews.config.internal.core;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.model.TPFMemoryViewConfigOptionObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.memoryviews.ITPFMemoryViewConfigProvider;
import com.ibm.tpf.memoryviews.config.TPFMemoryViewsConfigSystemPropertiesPage;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.TraceUtil;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * TPFMemoryViewConfigProvider implements ITPFMemoryViewConfigProvider. It
 * provides the Config files used by the TPF Memory Views, as set in the
 * persisted Memory View configurations of the TPF Target Systems.
 * 
 */
public class TPFMemoryViewConfigProvider implements ITPFMemoryViewConfigProvider
{
	//IDObject for the preference used by TPF Memory View Persistence layer to
	// get the Config
	private IDObject idObj_individual = new IDObject();
	// IDObject for the preference node of a single Config. Its ID is built
	// from the preference prefix and the Config name.
	private IDObject idObj_preference = new IDObject();
	// Array of String to save preference ID of each Config file type.
	// Each preference ID is the key to access preference in the persistence layer.
	private String[] mapFilePersistentID = {
			// Map file ECB
			"Map_file_ECB",
			// Map file DECB
			"Map_file_DECB",
			// Display file DECB
			"Disp_file_DECB",
			// Map file DL
			"Map_file_DL",
			// Display file DL
			"Disp_file_DL",
			// Map file SW00SR
			"Map_file_SW00SR",
			// Display file SW00SR_Summary
			"Disp_file_SW00SR_Summary",
			// Display file SW00SR_Context
			"Disp_file_SW00SR_Context",
			// Display file SW00SR_Info
			"Disp_file_SW00SR_Info",
			// Display file SW00SR_Keys
			"Disp_file_SW00SR_Keys",
			// Display file SW00SR_DBIFB
			"Disp_file_SW00SR_DBIFB",
			// Config dir SW00SR_LREC
			"Config_Dir_SW00SR_LREC",
			// Map file ECB_Summary
			"Map_file_ECB_Summary",
			// Display file ECB_W0
			"Disp_file_ECB_W0",
			// Display file ECB_X0
			"Disp_file_ECB_X0",
			// Display file ECB_MISC
			"Disp_file_ECB_MISC",
			// Display file ECB_DL
			"Disp_file_ECB_DL" };

	//-------------------------------------------------------------------------------
	// Default Constructor of TPFMemoryViewConfigProvider
	//-------------------------------------------------------------------------------
	public TPFMemoryViewConfigProvider()
	{
		idObj_individual.setPropertyID("com.ibm.tpf.memoryviews.configurations");
	}
	
	/**
	 * This method is called each time a memory view needs configuration
	 * files.	 
	 * 
	 * @param debugSessionId
	 *            - debug session ID of the TPF Debug Launch which is currently
	 *            launched. The debugSessionID might be null.
	 * @param configFileType
	 *            - Identifies what option the caller is looking for. Possible
	 *            values are listed in ITPFMemoryViewConfigProvider interface
	 * @return the fully qualified path to the configuration file. The file can be local or remote. May be null.
	 */
	public String getConfigurationFile(String debugSessionId, int configFileType)
	{
		// Null when no path is configured for this type; in that case nothing is looked up or
		// downloaded.
		String resourcePath = getResourceFromPersistence(debugSessionId, configFileType);
		if (resourcePath != null)
		{
			return getFileReplica(resourcePath);
		}
		return null;
	}
	
	// Method for retrieving resource path from persistence given debug session
	// ID and config file type
	private String getResourceFromPersistence(String debugSessionId, int configFileType) {
		// configFileType / 2 is the index into mapFilePersistentID
		if ((configFileType >= 0) && ((configFileType / 2) <= mapFilePersistentID.length - 1))
		{
			// Two consecutive type values share one persistent ID. For example, types 4 and 5 both
			// map to index 2, "Disp_file_DECB". Valid types run from 0 to 33 for the 17 entries.
			String filePersistentId = mapFilePersistentID[configFileType / 2];
			// first try the debug session ID
			String fileName = null;
			if(debugSessionId != null) // debugSessionId might be null
			{
				fileName = getPersistedFileName(debugSessionId, filePersistentId);
				if(fileName != null)
				{
					return fileName;
				}
				else
				{
					// Retry with the part of the session id before its last '.'
					int index = debugSessionId.lastIndexOf('.');
					// An index above 0 keeps the prefix non-empty. For example, "a.b.c" is retried
					// as "a.b". An ID with no '.' or a leading '.' skips this retry.
					if(index > 0)
					{
						String host = debugSessionId.substring(0, index);
						fileName = getPersistedFileName(host, filePersistentId);
						if(fileName != null)
						{
							return fileName;
						}
					}
				}
			}
			// if it's not set, try the default config
			fileName = getPersistedFileName("defaultConfigIBM", filePersistentId);
	        // if the default config is not available, then use the
	        // first memory view option.
			if (fileName == null)
			{
				// getDefaultConfigName never returns null. So a null here means the default Config
				// has no entry for filePersistentId, or has no name mapped to a Config node.
				TPFPlugin.getDefault().writeMsg("TPFT2505");
				Vector options = TargetSystemsManager.getInstance().getMemoryViewOptions();
				// Only the first option is tried. An empty list or a first element of another type
				// ends the lookup with null.
				if (options.isEmpty() || !(options.get(0) instanceof TPFMemoryViewConfigOptionObject))
				{
					TPFPlugin.getDefault().writeMsg("TPFT2506");
					return null;
				}
			
				TPFMemoryViewConfigOptionObject firstoption = (TPFMemoryViewConfigOptionObject) options.get(0);
				String configName = firstoption.getName();
				// Set ID with "com.ibm.tpf.target.systems.memoryviews"
				// and the Config name to address the preference node of
				// this Config.
				idObj_preference.setPropertyID(TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.memoryviews", configName));
				// This reuses idObj_preference, so its property ID is overwritten on every lookup.
				// It must be set right before each read.
				fileName = TPFMemoryViewConfigUtil.getConfigName(idObj_preference, filePersistentId);
				if(fileName != null)
				{
					TPFPlugin.getDefault().writeMsg("TPFT2503", configName);
					return EnvVarResolver.getInstance().resolveAllVariables(fileName);
				}
				else
				{
					TPFPlugin.getDefault().writeMsg("TPFT2502", configName, filePersistentId);
				}
			}
			// A non-null value here came from getPersistedFileName and already has its variables
			// resolved.
			return fileName;
					
		}
		else
		{
			// Reached for negative types and for types of 34 and above.
			TPFPlugin.getDefault().writeMsg("TPFT2501", Integer.valueOf(configFileType));
			return null;
		}
	}
	
	/**
	 * This method is called to get the full path name of the Config file
	 * identified by the debug session ID and filePersistentId. It first gets
	 * the Config name set for the debug session, then reads the path stored
	 * under filePersistentId in the preference node of that Config and
	 * resolves its variables.
	 * 
	 * @param debugSessionID
	 *            - ID of debug session.
	 * @param filePersistentID
	 *            - String of filePersistentID that is related with a type of
	 *            Config file.
	 * @return the resolved path, or null if it is not set
	 */
	private String getPersistedFileName(
			String debugSessionID, String filePersistentID){
		String configName;

		// "defaultConfigIBM" is used as a marker session ID. It reads the default Config name
		// instead of a per-session mapping.
		if(debugSessionID.equals("defaultConfigIBM")){
			configName = TPFMemoryViewConfigUtil.getDefaultConfigName(idObj_individual);
		}

		else{
			//This idObj_individual is "com.ibm.tpf.memoryviews.configurations"
			configName = TPFMemoryViewConfigUtil.getConfigName(idObj_individual, TargetSystemUtil.concatIDWithName ("Debug", debugSessionID));
			// The session key is retried without its known prefix. For example,
			// "Debugger.Session.host1" becomes "host1". At most one prefix is stripped.
			if(configName == null){
				// use debug session ID without prefix
				String trimmed = debugSessionID;
				if (trimmed.startsWith("Debugger.Session.")){
					trimmed = trimmed.substring("Debugger.Session.".length());
				}
				else if (trimmed.startsWith("Dump.Viewer.Session.")){
					trimmed = trimmed.substring("Dump.Viewer.Session.".length());
				}
				else if (trimmed.startsWith("ECB.Monitor.Session.")){
					trimmed = trimmed.substring("ECB.Monitor.Session.".length());
				}
				// If no prefix matched, trimmed equals the original ID and the same key is read
				// again.
				configName = TPFMemoryViewConfigUtil.getConfigName(idObj_individual, TargetSystemUtil.concatIDWithName ("Debug", trimmed));
			}
		}

		// When no Config name is mapped, this returns null without writing a message.
		if (configName != null){
			// Set ID with "com.ibm.tpf.target.systems.memoryviews" and Config name to
			// address the preference node of this Config.
			idObj_preference.setPropertyID(TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.memoryviews", configName));
			String fileName = TPFMemoryViewConfigUtil.getConfigName(idObj_preference, filePersistentID);

			if(fileName != null){
				return EnvVarResolver.getInstance().resolveAllVariables(fileName);
			}
			else
			{
				TPFPlugin.getDefault().writeMsg("TPFT2502", configName, filePersistentID);
			}
		}

		return null;
	}

	// Method for downloading file from remote
	private String getFileReplica(String resourcePath)
	{
		try {
			ConnectionPath path = ConnectionManager.createConnectionPath(resourcePath, ConnectionPath.IS_NOT_DIRECTORY, null);
			// lookup remote file and then download it to local file system
			IRemoteFile fileFound = ConnectionManager.getIRemoteFileFromConnectionPath(path, false, true).getConnectedResult();

			// A file that is missing or unreadable is reported and yields null, so callers never
			// receive a path they cannot open.
			if (fileFound == null || !fileFound.exists() || !fileFound.canRead()){
				TPFPlugin.getDefault().writeMsg("TPFT2504", resourcePath);
				return null;
			}

			// Local files are returned by canonical path. Remote files are downloaded first, so
			// callers always get a path on the local file system.
			if (path.isLocal()) {
				return fileFound.getCanonicalPath();
			}
			else{
				IFile file = ConnectionManager.downloadRemoteFile(fileFound);
				// get path to the temp downloaded file
				return file.getRawLocation().toOSString();
			}
		} catch (InvalidConnectionInformationException e) {
			// An invalid connection is only traced, not reported to the user, and the method falls
			// through to return null.
			TraceUtil.getInstance().write("Failed to create connection path for file name " + resourcePath,
					20,
					getClass().getName(), Thread.currentThread());
			e.printStackTrace();
		}
		return null;
	} 

	/**
	 * This method is called each time a memory view needs configuration
	 * files. 
	 * 
	 * @param debugSessionId
	 *            - debug session ID of the TPF Debug Launch which is currently
	 *            launched
	 * @param configFolderType
	 *            - identifies what option the caller is looking for Possible
	 *            values are listed in ITPFMemoryViewConfigProvider interface
	 * @param fileName
	 *            - relative path of the file specified by the configFolderType
	 * @return the fully qualified path to the configuration file. The file can be local or remote. 
	 */
	public String getConfigurationFile(String debugSessionId, int configFolderType, String fileName)
	{
		String resourcePath = getResourceFromPersistence(debugSessionId, configFolderType);
		if (resourcePath != null)
		{
			// fileName is joined under the configured folder path before the existence check. So a
			// missing file inside an existing folder still yields null.
			return getFileReplica(ConnectionPath.appendPaths(resourcePath, fileName));
		}
		return null;
	}

	/**
	 * This method returns the configuration properties page in effect for the specified debug session ID. 
	 * 
	 * @param debugSessionId
	 *            - debug session ID of the TPF Debug Launch which is currently
	 *            launched
	 * @return a read-only configuration properties page.
	 * 
	 */ 
	public IPreferencePage getConfigurationPropertiesPage(String debugSessionId)
	{
		// A null session ID leaves the config ID unset on this read-only page.
		TPFMemoryViewsConfigSystemPropertiesPage page = new TPFMemoryViewsConfigSystemPropertiesPage(
				MemoryViewsConfigResource.MemoryViewConfigViewer_title,
				MemoryViewsConfigResource.MemoryViewPropertiesPage_title);
		page.setReadOnly();
		// Page displays the config in effect for the particular debug session ID. 
		if (debugSessionId != null)
			page.setConfigID(debugSessionId);
		return page; 
	}

}
