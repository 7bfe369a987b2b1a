/*
 * Checks for an enterprise configuration update in the background, then hands the user's decision
 * to the UI thread. earlyStartup resolves the configured folder and downloads
 * tpftoolkit_config.xml into the workspace. It parses the file with XMLMemento and reads the
 * offer's settings through text and enabled. It then posts ConfigurationUpdatesDialog with
 * asyncExec. Each step that finds nothing returns without a message, and a failure before the
 * dialog is posted is only traced.
 */
package com.ibm.tpf.configuration;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.system.util.TPFUtil;

import java.io.InputStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;

/**
 * At start, reads tpftoolkit_config.xml from the remote configuration folder that the enterprise
 * configuration is uploaded to (this plug-in's preference CONFIG_LOCATION, a UNC name). When its
 * enterprise version is not the current one, ConfigurationUpdatesDialog offers the update; once
 * it is applied the workbench restarts.
 */
public class Startup implements IStartup {

	/**
	 * Preference key whose trimmed value is the UNC path of the configuration folder; an empty
	 * value turns the check off.
	 */
	public static final String CONFIG_LOCATION = "configurationLocation"; //$NON-NLS-1$

	public void earlyStartup() {
		String location = TPFConfigurationPlugin.getDefault().getPreferenceStore().getString(CONFIG_LOCATION).trim();
		if (location.length() == 0)
			return;
		try {
			// The path is resolved as a directory; a null connected result means the folder could
			// not be reached, and startup continues without an offer.
			IRemoteFile folder = ConnectionManager.getIRemoteFileFromConnectionPath(
					ConnectionManager.createConnectionPathForUNCPath(location, ConnectionPath.IS_DIRECTORY), true, true).getConnectedResult();
			if (folder == null)
				return;
			final IRemoteFileSubSystem fileSS = folder.getParentRemoteFileSubSystem();
			IRemoteFile configFile = fileSS.getRemoteFileObject(folder, "tpftoolkit_config.xml", new NullProgressMonitor()); //$NON-NLS-1$
			if (!configFile.exists())
				return;
			// The XML is parsed from this workspace copy of the remote file, not read directly
			// from the host.
			IFile local = (IFile) UniversalFileTransferUtility.downloadResourceToWorkspace(configFile, new NullProgressMonitor());
			InputStreamReader reader = new InputStreamReader(local.getContents());
			XMLMemento xml;
			// The reader is closed even when parsing fails; the parse error then reaches the outer
			// catch.
			try {
				xml = XMLMemento.createReadRoot(reader);
			} finally {
				reader.close();
			}
			IMemento update = xml.getChild("TPFToolkitUpdate"); //$NON-NLS-1$
			// A missing TPFToolkitUpdate element gives a null version. An offer equal to the
			// recorded version is skipped, so any different version is offered, lower ones
			// included.
			final String newVersion = update == null ? null : update.getChild("EnterpriseVersion").getTextData(); //$NON-NLS-1$
			if (newVersion == null || newVersion.equals(TPFUtil.getCurrentEnterpriseVersionFromConfiguration()))
				return;
			// Absent elements read as an empty string or false, through text and enabled below.
			final String supported = text(xml, "SupportedTKVersion"); //$NON-NLS-1$
			final boolean allowUnsupported = enabled(xml, "AllowUnsupportedTK"); //$NON-NLS-1$
			final boolean forceUpdate = enabled(xml, "ForceUpdateIfAvail"); //$NON-NLS-1$
			final String moreDetails = text(xml, "MoreDetailsURL"); //$NON-NLS-1$
			final IRemoteFile configFolder = folder;
			// The dialog must be opened on the UI thread, so it is posted asynchronously and this
			// method returns before the user answers.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					ConfigurationUpdatesDialog dialog = new ConfigurationUpdatesDialog(shell, fileSS, configFolder, true, true);
					// features installed by the p2 director take effect after a restart
					dialog.setInitialInfo(newVersion, "", supported.length() == 0 ? null : supported, allowUnsupported, forceUpdate, moreDetails, true); //$NON-NLS-1$
					// The restart here happens only after OK and only when the dialog does not
					// report needing a shutdown; otherwise nothing more is done.
					if (dialog.open() == Window.OK && !dialog.isNeedsShutdown()) {
						MessageDialog.openInformation(shell, ConfigurationResources.ConfigurationUpdatesDialog_updatesAvailable,
								ConfigurationResources.ConfigurationUpdatesJob_updatedRestarting);
						PlatformUI.getWorkbench().restart();
					}
				}
			});
		} catch (Throwable e) {
			// Failures such as a malformed file or an EnterpriseVersion child without text are
			// traced at level 40, so startup goes on.
			TPFConfigurationPlugin.writeTrace(Startup.class.getName(), "Error while checking for configuration updates: " + e.getMessage(), 40); //$NON-NLS-1$
		}
	}

	/**
	 * Trimmed text of the named child, or an empty string when the child or its text is absent;
	 * for example "  x  " gives "x".
	 */
	private static String text(IMemento xml, String name) {
		IMemento child = xml.getChild(name);
		String text = child == null ? null : child.getTextData();
		return text == null ? "" : text.trim(); //$NON-NLS-1$
	}

	/**
	 * True only when the child exists and its enabled attribute reads as true; a missing child or
	 * attribute, or enabled="false", gives false.
	 */
	private static boolean enabled(IMemento xml, String name) {
		IMemento child = xml.getChild(name);
		return child != null && Boolean.TRUE.equals(child.getBoolean("enabled")); //$NON-NLS-1$
	}
}
