/*
 * Locates a named file inside a configured folder for a given folder type. A session-specific
 * answer from the plugin's config provider is used first. Otherwise the path is built from the
 * saved folder preferences or the default location: the file name is appended with "/" for remote
 * folders or "\\" for local ones, and variables are expanded. A remote result is copied to a local
 * temporary file. A browse-dialog helper also shows a notice with a toggle that can switch further
 * prompting off and store that choice as a preference.
 */
package com.ibm.tpf.memoryviews.mapfilelocators;

import com.ibm.debug.pdt.rsecommon.IBrowseDialogDelegate;
import com.ibm.debug.pdt.rsecommon.IRemoteFileMgr;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;
import com.ibm.debug.pdt.rsecommon.RSEUtils;
import com.ibm.tpf.memoryviews.ITPFMemoryViewConfigProvider;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MapFileLocationInfo;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;

import java.io.File;
import java.util.HashMap;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.PlatformUI;

public class TPFMemorySW00SRCoreBlockMapFileLocator {


	/**
	 * Joins the configured folder with FileName and returns it as a File. It returns null when the
	 * remote copy returns null or throws.
	 */
	protected static File getMapFile(int mapFileType, String FileName) {
		boolean isRemote = false;
		String mapfileName = "";
		String rseProfile = "";
		String rseConnection = "";
		File mapFile = null;
		
		if (!TPFMapFileUtil.mapFilePrefencesExist(mapFileType)) {
			mapfileName = TPFMapFileUtil.getDefaultMapFileLocation(mapFileType);		
			
		} else {
			MapFileLocationInfo mapFileInfo = TPFMapFileUtil.loadMapFilePreferences(mapFileType);

			if (mapFileInfo != null) {
				isRemote = mapFileInfo.isRemote();
				mapfileName = mapFileInfo.getMapFileLocation();
				rseProfile = mapFileInfo.getRseProfile();
				rseConnection = mapFileInfo.getRseConnection();
			}
		}
		
		// A separator is added only when missing. For example, remote "/maps" plus "core.xml"
		// gives "/maps/core.xml", and local "C:\maps\" plus "core.xml" gives "C:\maps\core.xml".
		if (isRemote) {
			if (!mapfileName.endsWith("/")) {
				mapfileName = mapfileName + "/";
			}
			mapfileName =mapfileName + FileName;		
			
			
			// Substitution runs on the joined path, so variables in both the folder and the file
			// name are expanded.
			mapfileName = TPFMapFileUtil.substituteVariables(mapfileName);
			
		} else {		
			if (!mapfileName.endsWith("\\")) {
				mapfileName = mapfileName + "\\";
			}
			mapfileName = mapfileName + FileName;		
			
			
			mapfileName = TPFMapFileUtil.substituteVariables(mapfileName);
		}
	
		boolean isValidMapfile = false;

		// Same checks as for a single map file: remote needs a name, profile and connection, local
		// needs a non-empty name.
		if (isRemote && (mapfileName.length() > 0) && (rseProfile.length() > 0) && (rseConnection.length() > 0)) {
			isValidMapfile = TPFMapFileUtil.validateRemoteFile(rseProfile, rseConnection, mapfileName);
		} else if (!isRemote) {
			if (mapfileName.length() > 0) {
				isValidMapfile = TPFMapFileUtil.validateLocalFile(mapfileName);
			}
		}

		if (mapfileName != null) {
			isValidMapfile = true;
		}
		
		
				if (isValidMapfile) {

					mapfileName = TPFMapFileUtil.substituteVariables(mapfileName);
					if (isRemote) {
						IRemoteFileMgr fileManager = RSECommonPlugin.getRemoteFileMgr();
						try {
							// The remote file is copied to a local temporary path, which becomes
							// the returned File.
							String tempFile = fileManager.copyRequiredExternalFiles(rseProfile, rseConnection, mapfileName);
							if (tempFile != null) {
								mapfileName = tempFile;
								mapFile = new File(tempFile);
							}
						} catch (Exception e) {
						}
					}
					else {
						mapFile = new File(mapfileName);
					}
				}
		return mapFile;
	}

	/**
	 * Differs from the single-file dialog in its notice: a message dialog with one OK button and a
	 * toggle that can switch prompting off.
	 */
	private static MapFileLocationInfo openBrowseDialog(String rseProfile, String rseConnection, String mapfileName,
			boolean isRemote, int mapFileType) {

		IBrowseDialogDelegate dialog = RSECommonPlugin.getRemoteBrowseDialog();
		MapFileLocationInfo mapFileInfo = null;
		String mappingFile = "";

			if (dialog != null) {
				if (rseProfile != null && rseProfile.length() > 0 && rseConnection != null && rseConnection.length() > 0
						&& mapfileName != null && mapfileName.length() > 0)
					dialog.setInitialSelection(rseProfile, rseConnection, mapfileName, false);

				// A one-element array carries the dialog result out of the runnable, because
				// captured locals must be effectively final.
				final int[] result = new int[1];
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						Display display = PlatformUI.getWorkbench().getDisplay();

						String msg = NLS.bind(MemoryViewMessages.Message_Config_file_not_found, TPFMapFileUtil.getConfigFileName(mapFileType), mapfileName);
						MessageDialogWithToggle messagePrompt = new MessageDialogWithToggle(display.getActiveShell(),
								MemoryViewMessages.Message_Config_file, display.getSystemImage(SWT.ICON_INFORMATION), msg, MessageDialog.INFORMATION,
								new String[] { IDialogConstants.OK_LABEL }, 1, MemoryViewsResource.disableConfigFilePromptActionName, false);
						messagePrompt.open();

						boolean isCheck = messagePrompt.getToggleState();

						// When checked, prompting is turned off both in the running plugin and in
						// the preference store under the SW00SR key, and the browse dialog is not
						// opened.
						if (isCheck) {
							TPFMemoryViewsPlugin.getDefault().setConfigFilePrompt(false);
							TPFMemoryViewsPlugin.getDefault().getPreferenceStore()
									.setValue("com.ibm.tpf.memoryviews.SW00SR.prompt", Boolean.toString(false));
						} else {
							result[0] = dialog.open(false, new String[] { "xml" });
						}

					}
				});

				// Only a result of 0 means a file was selected
				if (result[0] != 0) {
					return mapFileInfo;
				}

				mappingFile = dialog.getTempFileForSelection();

				if (mappingFile != null) {
					Object selection = dialog.getSelectedFile();
					HashMap newPreferenceInfo = dialog.getSelectionInfo();

					// For a remote pick, the remote absolute path is stored rather than the
					// temporary copy.
					if (selection instanceof IRemoteFile) {
						mappingFile = ((IRemoteFile) selection).getAbsolutePath();
					}
					mapFileInfo = new MapFileLocationInfo((String) newPreferenceInfo.get(RSEUtils.PROFILE),
							(String) newPreferenceInfo.get(RSEUtils.CONNECTION), mappingFile, ((Boolean) newPreferenceInfo
									.get("is_remote")).booleanValue());
				}
			} else {
				FileDialog fileDialog = new FileDialog(TPFMemoryViewsPlugin.getDefault().getWorkbench()
						.getActiveWorkbenchWindow().getShell(), SWT.NULL);
				fileDialog.setFilterPath(mapfileName);
				fileDialog.setFilterExtensions(new String[] { "*xml" });

				if ((mappingFile = fileDialog.open()) != null) {
					mapFileInfo = new MapFileLocationInfo(mappingFile);
					mapFileInfo.setRemote(false);
				}
			}

		return mapFileInfo;
	}

	/**
	 * Passes the file name to the provider so it can resolve the file within the session's folder;
	 * returns null without a provider.
	 */
	private static String getMapFileFromConfiguration(String dbgSessionId, int mapFolderType, String fileName) {

		Object configProvider = TPFMemoryViewsPlugin.getDefault().getConfigProvider();
		if (configProvider == null) {
			return null;
		} else {

			return ((ITPFMemoryViewConfigProvider) configProvider).getConfigurationFile(dbgSessionId, mapFolderType, fileName);
		}
	}

	/**
	 * A null file name gives null at once. The provider's path is preferred, and only when it is
	 * null does the folder-based lookup run.
	 */
	protected static File getMapFile(int mapFolderType, String fileName, String dbgSessionId) {
		if (fileName == null) {
			
			return null;
		}

		String replicaName = getMapFileFromConfiguration(dbgSessionId, mapFolderType, fileName);
		if (replicaName != null) {
			return new File(replicaName);

		}

		return getMapFile(mapFolderType, fileName);
	}

	
	
}
