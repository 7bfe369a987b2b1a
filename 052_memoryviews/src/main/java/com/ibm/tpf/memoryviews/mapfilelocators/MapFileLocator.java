/*
 * Resolves a map (configuration) file of a given type to a local File. It reads the saved location
 * preferences or falls back to a default, expands variables, and then checks the file locally or
 * on a remote RSE profile and connection. When that check fails and prompting is on, it shows a
 * notice and a browse dialog, and a file picked there is saved back to the preferences. A remote
 * file is copied to a local temporary file before it is returned. getMapFileFromConfiguration
 * instead asks the plugin's config provider for a file tied to a debug session.
 */
package com.ibm.tpf.memoryviews.mapfilelocators;

import com.ibm.debug.pdt.rsecommon.IBrowseDialogDelegate;
import com.ibm.debug.pdt.rsecommon.IRemoteFileMgr;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;
import com.ibm.debug.pdt.rsecommon.RSEUtils;
import com.ibm.tpf.memoryviews.ITPFMemoryViewConfigProvider;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MapFileLocationInfo;
import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;

import java.io.File;
import java.util.HashMap;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class MapFileLocator {

	/**
	 * Returns null when the resolved file is not accepted, or when a remote copy returns null or
	 * throws.
	 */
	protected static File getMapFile(int mapFileType) {
		boolean isRemote = false;
		String mapfileName = "";
		String rseProfile = "";
		String rseConnection = "";
		File mapFile = null;

		// Without saved preferences the default location is used and isRemote stays false, so only
		// local validation can apply.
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

		mapfileName = TPFMapFileUtil.substituteVariables(mapfileName);

		boolean isValidMapfile = false;

		// Remote validation needs a non-empty name, profile and connection. A remote entry that
		// lacks any of them stays invalid and, with prompting on, leads to the browse dialog.
		if (isRemote && (mapfileName.length() > 0) && (rseProfile.length() > 0) && (rseConnection.length() > 0)) {
			isValidMapfile = TPFMapFileUtil.validateRemoteFile(rseProfile, rseConnection, mapfileName);
		} else if (!isRemote) {
			if (mapfileName.length() > 0) {
				isValidMapfile = TPFMapFileUtil.validateLocalFile(mapfileName);
			}
		}

		MapFileLocationInfo mapFileInfo = null;

		// If the dialog returns null, the previous name is kept and the null check below decides
		// whether it is accepted.
		if (!isValidMapfile && TPFMemoryViewsPlugin.getDefault().getConfigFilePrompt()) {
			mapFileInfo = openBrowseDialog(rseProfile, rseConnection, mapfileName, isRemote, mapFileType);
			if (mapFileInfo != null) {
				isRemote = mapFileInfo.isRemote();
				rseProfile = mapFileInfo.getRseProfile();
				rseConnection = mapFileInfo.getRseConnection();
				mapfileName = mapFileInfo.getMapFileLocation();
			}
			if (mapfileName != null) {
				isValidMapfile = true;
			}
		}

		else if (!TPFMemoryViewsPlugin.getDefault().getConfigFilePrompt() && mapfileName != null) {
			isValidMapfile = true;
		}

		if (isValidMapfile) {
			// Only a location chosen in the dialog is persisted; names from preferences or the
			// default are not written back.
			if (mapFileInfo != null) {
				TPFMapFileUtil.saveMapFilePreferences(mapFileType, mapFileInfo);
			}

			mapfileName = TPFMapFileUtil.substituteVariables(mapfileName);
			if (isRemote) {
				IRemoteFileMgr fileManager = RSECommonPlugin.getRemoteFileMgr();
				try {
					// The remote file is copied to a local temporary path, which becomes the
					// returned File.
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
	 * Prefers the RSE browse dialog and falls back to a local SWT file dialog when the plugin
	 * supplies none; returns null when nothing is selected.
	 */
	private static MapFileLocationInfo openBrowseDialog(String rseProfile, String rseConnection, String mapfileName, boolean isRemote, int mapFileType) {
		IBrowseDialogDelegate dialog = RSECommonPlugin.getRemoteBrowseDialog();
		MapFileLocationInfo mapFileInfo = null;
		String mappingFile = "";

		if (dialog != null) {
			// The previous location is preselected only when profile, connection and name are all
			// non-empty.
			if (rseProfile != null && rseProfile.length() > 0 && rseConnection != null && rseConnection.length() > 0
					&& mapfileName != null && mapfileName.length() > 0)
				dialog.setInitialSelection(rseProfile, rseConnection, mapfileName, false);

			// A one-element array carries the dialog result out of the runnable, because captured
			// locals must be effectively final.
			final int[] result = new int[1];
			// syncExec blocks until the notice and the browse dialog have closed on the UI thread,
			// so result[0] is set before it is read below.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					Display display = PlatformUI.getWorkbench().getDisplay();
					Shell shell = display.getActiveShell();
					Shell tempShell = null;
					// With no active shell, a temporary shell parents the message box and is
					// disposed before the browse dialog opens.
					if (shell == null)
						shell = tempShell = new Shell(display);
					MessageBox msgbox = new MessageBox(shell);
					String msg = NLS.bind(MemoryViewMessages.Message_Config_file_not_found,
							TPFMapFileUtil.getConfigFileName(mapFileType), mapfileName);
					msgbox.setMessage(msg);
					msgbox.setText(MemoryViewMessages.Message_Config_file);
					msgbox.open();
					if (tempShell != null)
						tempShell.dispose();
					result[0] = dialog.open(false, new String[] { "xml" });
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

				// For a remote pick, the remote absolute path is stored instead of the temporary
				// copy, so later lookups validate and copy it again.
				if (selection instanceof IRemoteFile) {
					mappingFile = ((IRemoteFile) selection).getAbsolutePath();
				}
				// The profile, connection and "is_remote" flag come from the selection map;
				// "is_remote" must hold a Boolean.
				mapFileInfo = new MapFileLocationInfo((String) newPreferenceInfo.get(RSEUtils.PROFILE),
						(String) newPreferenceInfo.get(RSEUtils.CONNECTION), 
						mappingFile, ((Boolean) newPreferenceInfo.get("is_remote")).booleanValue());
			}
		} else {
			FileDialog fileDialog = new FileDialog(TPFMemoryViewsPlugin.getDefault().getWorkbench()
					.getActiveWorkbenchWindow().getShell(), SWT.NULL);
			fileDialog.setFilterPath(mapfileName);
			fileDialog.setFilterExtensions(new String[] { "*xml" });
			
			if((mappingFile = fileDialog.open()) != null) {
				mapFileInfo = new MapFileLocationInfo(mappingFile);
				mapFileInfo.setRemote(false);
			}	
		}

		return mapFileInfo;
	}

	/**
	 * Returns null when no provider is registered; otherwise it returns the provider's answer,
	 * which may itself be null.
	 */
	protected static String getMapFileFromConfiguration(String dbgSessionId, int mapFileType) {

		Object configProvider = TPFMemoryViewsPlugin.getDefault().getConfigProvider();
		if (configProvider == null) {
			return null;
		} else {

			return ((ITPFMemoryViewConfigProvider) configProvider).getConfigurationFile(dbgSessionId, mapFileType);
		}
	}
}
