/*
 * Shows a dialog that offers a configuration update and, when OK is pressed, applies that update
 * on the calling thread. Call setInitialInfo before the dialog opens, because createDialogArea
 * reads the versions and flags it stores. If the supported version differs from the running
 * toolkit version and unsupported use is not allowed, the dialog only explains this and sets
 * needsShutdown, so OK closes the workbench. Otherwise run() downloads site.zip and
 * workstation.zip from the remote configuration folder and unzips them under the plug-in state
 * location. It then reinstalls the site's feature groups through p2 director processes, passes the
 * workstation contents to ClassicToolsInstaller and persists the new version, reporting progress
 * to the monitor part built in createDialogArea.
 */
package com.ibm.tpf.configuration;

import com.ibm.tpf.installHandler.ClassicToolsInstaller;
import com.ibm.tpf.system.util.TPFUtil;
import com.ibm.tpf.util.CommonControls;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ConfigurationUpdatesDialog extends TitleAreaDialog {
	
	/**
	 * Created as soon as the dialog object is constructed. It appears as the title image only in
	 * the normal layout, and okPressed, close and cancelPressed dispose of it.
	 */
	private Image dialogImage = ImageDescriptor.createFromURL(TPFConfigurationPlugin.getDefault().getBundle().getEntry("icons/tpf_config_avail_wizban.png")).createImage(); //$NON-NLS-1$
	
	/**
	 * newVersion is shown as the update version and persisted after the run. supportedVersion is
	 * compared against the running toolkit version.
	 */
	private String newVersion, newVersionMessage, supportedVersion;
	/**
	 * allowUnsupported lets the update proceed even when the versions differ. forceUpdate disables
	 * both Cancel and the shell close.
	 */
	private boolean allowUnsupported, forceUpdate;
	private String moreDetailsURL;
	/**
	 * Used only to add a bold notice to the normal layout.
	 */
	private boolean forceRestart;
	
	/**
	 * Both fields are set only in the normal branch of createDialogArea. okPressed reaches them
	 * only in that case, because the other branch sets needsShutdown.
	 */
	private ProgressMonitorPart monitor;
	private GridData monitorGD;
	private IRemoteFileSubSystem fileSS;
	/**
	 * The folder in which site.zip and workstation.zip are looked up. The two flags that follow
	 * decide which of the archives run() processes.
	 */
	private IRemoteFile configFolder;
	private boolean newUpdateInConfiguration, newUpdateInWorkspace;
	private boolean needsShutdown = false;
	/**
	 * Set only when installFeatures fails outside its per-feature loops. When it is set, run()
	 * skips persisting the version.
	 */
	private boolean featureInstallFailed = false;

	
	/**
	 * Only stores the remote location and update flags. The version details arrive through
	 * setInitialInfo.
	 */
	public ConfigurationUpdatesDialog(Shell parentShell, IRemoteFileSubSystem fileSS, IRemoteFile configFolder, boolean newUpdateInConfiguration, boolean newUpdateInWorkspace) {
		super(parentShell);
		this.fileSS = fileSS;
		this.configFolder = configFolder;
		this.newUpdateInConfiguration = newUpdateInConfiguration;
		this.newUpdateInWorkspace = newUpdateInWorkspace;
	}

	
	/**
	 * Picks one of two layouts. For example, with a supported version of 1.2, a toolkit version of
	 * 1.3 and allowUnsupported false, the unsupported message is shown. If either version is null,
	 * the two match, or allowUnsupported is true, the version details and progress area are shown
	 * instead.
	 */
	protected Control createDialogArea(Composite parent) {
		
		String curVersionStr = TPFUtil.getTPFToolkitVersion();
		
		if ((supportedVersion!=null) && (curVersionStr!=null) &&
				!supportedVersion.equals(curVersionStr) && !allowUnsupported) {
			getShell().setText(ConfigurationResources.ConfigurationUpdatesDialog_updatesAvailable);
			
			this.setTitle(ConfigurationResources.ConfigurationUpdatesDialog_updatesAvailableUnsupported);
			
			this.setMessage(ConfigurationResources.ConfigurationUpdatesDialog_updateTPFTK);
			
			Composite composite = (Composite)super.createDialogArea(parent);
			
			Composite main = CommonControls.createComposite(composite, 1);
			main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			
			
			// Binds the supported version as {0} and the current toolkit version as {1}.
			CommonControls.createLabel(main, NLS.bind(ConfigurationResources.ConfigurationUpdatesDialog_updateTPFTKMsg, supportedVersion, curVersionStr), true);
			
			// Because the flag is set during layout, okPressed closes the workbench instead of
			// applying anything.
			needsShutdown = true;
			
			return composite;
			
		} else {
			getShell().setText(ConfigurationResources.ConfigurationUpdatesDialog_updatesAvailable);

			this.setTitle(ConfigurationResources.ConfigurationUpdatesDialog_updatesAvailable);

			this.setMessage(ConfigurationResources.ConfigurationUpdatesDialog_updateFound);
			this.setTitleImage(dialogImage);
			
			Composite compositeBig = (Composite)super.createDialogArea(parent);
			
			Composite composite = CommonControls.createComposite(compositeBig);

			String curEntVersion = curVersionStr;
			
			//see if there is a config value saying an enterprise release is in use
			curEntVersion = TPFUtil.getCurrentEnterpriseVersionFromConfiguration();
			// A value that is blank or only whitespace counts as not configured.
			if (curEntVersion.trim().length() == 0) {
				//nothing was found via the config; just use the tpftk version
				curEntVersion = curVersionStr;
			}

			// Uses two columns so that each caption label sits beside its value.
			Group main = CommonControls.createGroup(composite, ConfigurationResources.ConfigurationUpdatesDialog_versionInfo, 2);
			main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			
			CommonControls.createLabel(main, ConfigurationResources.ConfigurationUpdatesDialog_curVersion);
			CommonControls.createLabel(main, curEntVersion);
			
			CommonControls.createLabel(main, ConfigurationResources.ConfigurationUpdatesDialog_updateVersion);
			
			CommonControls.createLabel(main, newVersion);

			if (forceRestart) {
				Composite misc = CommonControls.createComposite(composite, 1);
				Label restartLabel = CommonControls.createLabel(misc, ConfigurationResources.ConfigurationUpdatesDialog_autoRestart);
				// The bold font comes from the JFace font registry, which owns it, so this code
				// does not dispose of it.
				restartLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));
				
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
				gd.verticalIndent = 5;
				restartLabel.setLayoutData(gd);
				
			}
			
			// The link appears only for a non-empty URL. Selecting it hands the URL to the
			// operating system's default program through Program.launch.
			if ((moreDetailsURL != null) && (moreDetailsURL.length()>0)) {
				Composite misc = CommonControls.createComposite(composite, 2);
				CommonControls.createLabel(misc, ConfigurationResources.ConfigurationUpdatesDialog_moreDetails);
				Link lnk = new Link(misc, SWT.NONE);
				GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
				gd.horizontalSpan = 1;
				lnk.setLayoutData(gd);
				// Wrapping the URL in an anchor makes the whole text clickable.
				lnk.setText("<a>"+moreDetailsURL+"</a>");  //$NON-NLS-1$//$NON-NLS-2$
				lnk.addSelectionListener(new SelectionListener() {

					public void widgetSelected(SelectionEvent arg0) {
						Program.launch(moreDetailsURL);
					}

					public void widgetDefaultSelected(SelectionEvent arg0) {
					}
					
				});
			}

			// Passes no layout and a progress-bar height of 15 to ProgressMonitorPart. The
			// 50-pixel height hint reserves room for the task name and the bar.
			monitor = new ProgressMonitorPart(composite, null, 15);
			monitorGD = new GridData(GridData.FILL_HORIZONTAL);
			monitorGD.heightHint = 50;
			monitor.setLayoutData(monitorGD);
			monitor.setVisible(true);
			
			return composite;
		}
	}
	
	/**
	 * While forceUpdate is set, returning false makes the dialog ignore shell-close requests such
	 * as Escape.
	 */
	protected boolean canHandleShellCloseEvent() {
		return !forceUpdate;
	}


	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Checks for null because the button bar may not contain a Cancel button.
		if (forceUpdate && (getButton(IDialogConstants.CANCEL_ID) != null)) {
			getButton(IDialogConstants.CANCEL_ID).setEnabled(false);
		}
	}


	/**
	 * Must run before the dialog opens, since createDialogArea reads every one of these fields.
	 */
	public void setInitialInfo(String newVersion, String newVersionMessage, String supportedVersion, boolean allowUnsupported, boolean forceUpdate, String moreDetailsURL, boolean forceRestart) {
		this.newVersion = newVersion;
		this.newVersionMessage = newVersionMessage;
		this.supportedVersion = supportedVersion;
		this.allowUnsupported = allowUnsupported;
		this.forceUpdate = forceUpdate;
		this.moreDetailsURL = moreDetailsURL;
		this.forceRestart = forceRestart;
	}

	
	public boolean isNeedsShutdown() {
		return needsShutdown;
	}
	
	/**
	 * Disables both buttons first, so they cannot be pressed again while run() blocks the UI
	 * thread. In the shutdown case, asyncExec defers the workbench close until after the dialog
	 * has finished closing.
	 */
	protected void okPressed() {
		Button b = getButton(IDialogConstants.OK_ID);
		if (b != null)
			b.setEnabled(false);
		
		b = getButton(IDialogConstants.CANCEL_ID);
		if (b != null)
			b.setEnabled(false);

		
		if (needsShutdown) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					PlatformUI.getWorkbench().close();
				}				
			});
		} else {

			run();
			monitor.done();
			monitor.setVisible(false);
			// Collapses the progress area once the work is done, then super.okPressed closes the
			// dialog with the OK return code.
			monitorGD.heightHint = 0;
		}

		dialogImage.dispose();

		super.okPressed();

	}

	/**
	 * Every step trace from this class goes through here, using the class name and one fixed trace
	 * level.
	 */
	private void doLog(String msg) {
		TPFConfigurationPlugin.writeTrace(ConfigurationUpdatesDialog.class.getName(), msg, 275);
	}

	// the progress updates are applied directly on the calling thread
	private void runInDisplayThread(final String msg) {
		monitor.setTaskName(msg);
	}

	/**
	 * Adds units to the 100-unit task that run() begins.
	 */
	private void runInDisplayThread(final int worked) {
		monitor.worked(worked);
	}

	private void runInDisplayThread(final String msg, final int worked) {
		monitor.setTaskName(msg);
		monitor.worked(worked);
	}


	
	/**
	 * Allocates 100 progress units, and a full run reports 90 of them. That is 10 after unzipping
	 * site.zip, 15, 7 and 8 inside installFeatures, 10 and 30 for workstation.zip, and 10 at the
	 * end. Any exception stops the steps and is traced, not rethrown, so okPressed still closes
	 * the dialog with OK.
	 */
	private void run() {
		try {
			//phase 1, download the zip, unzip it to a local directory
			doLog("Starting run method..."); //$NON-NLS-1$

			monitor.beginTask(ConfigurationResources.ConfigurationUpdatesJob_applyingUpdate, 100);

			doLog("Step 2"); //$NON-NLS-1$
			//create a space to place the site.zip contents
			IPath tempDirPath = TPFConfigurationPlugin.getDefault().getStateLocation().append(".temp"); //$NON-NLS-1$
			doLog("Step 3"); //$NON-NLS-1$
			IPath outputDirPath = tempDirPath.append("site"); //$NON-NLS-1$
			doLog("Step 4"); //$NON-NLS-1$
			File outputDir = outputDirPath.toFile();
			doLog("Step 5"); //$NON-NLS-1$
			
			IRemoteFile pluginZip = fileSS.getRemoteFileObject(configFolder, "site.zip", new NullProgressMonitor()); //$NON-NLS-1$
			doLog("Step 6"); //$NON-NLS-1$
			// site.zip is handled only when it exists remotely and the caller flagged a new update
			// in the configuration.
			if (pluginZip.exists() && newUpdateInConfiguration) {
				doLog("Step 7"); //$NON-NLS-1$
				runInDisplayThread(ConfigurationResources.ConfigurationUpdatesJob_downloadingSiteZip);

				doLog("Step 8, deleting everything in outputDir: "+outputDir.getAbsolutePath()); //$NON-NLS-1$
				try {
					// Clears the previous contents so the p2 repository handed to the director
					// holds only this archive's files. listFiles returns null while the directory
					// does not exist yet, and deletion errors are printed and ignored.
					File[] f = outputDir.listFiles();
					if (f != null) {
						for (int i=0; i<f.length; i++)
							deleteResource(f[i]);
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
				
				// Returns false for an archive with no entries, which skips the feature install.
				if (downloadAndUnzip(new NullProgressMonitor(), outputDir, pluginZip)) {
					doLog("Downloaded and unzipped site.zip"); //$NON-NLS-1$
			
					runInDisplayThread(ConfigurationResources.ConfigurationUpdatesJob_installingEntFeatures, 10);
					doLog("About to call installFeatures()..."); //$NON-NLS-1$
					installFeatures(outputDir, monitor);
				}
			} else {
				if (!newUpdateInConfiguration) {
					doLog("Determined that there was no new update in configuration..."); //$NON-NLS-1$
					
				}
			}

			doLog("Step 9"); //$NON-NLS-1$
			
			//download and process the workstation.zip file
			outputDir = tempDirPath.toFile();
			IRemoteFile workstationZip = fileSS.getRemoteFileObject(configFolder, "workstation.zip", new NullProgressMonitor()); //$NON-NLS-1$
			doLog("Step 10"); //$NON-NLS-1$
			// Either flag is enough for workstation.zip, unlike site.zip, which needs the
			// configuration flag.
			if (workstationZip.exists() && (newUpdateInWorkspace || newUpdateInConfiguration)) {
				runInDisplayThread(ConfigurationResources.ConfigurationUpdatesJob_downloadingWorkstationZip);

				if (downloadAndUnzip(new NullProgressMonitor(), outputDir, workstationZip)) {
					doLog("Downloaded and unzipped workstation.zip"); //$NON-NLS-1$			
					
					runInDisplayThread(ConfigurationResources.ConfigurationUpdatesJob_installingCustomizations, 10);
					ClassicToolsInstaller installer = new ClassicToolsInstaller();
					doLog("Calling ClassicToolsInstaller to process workstation.zip"); //$NON-NLS-1$
					// The installer receives the whole unzip directory.
					installer.initForRSEUpdate(outputDir);

					runInDisplayThread(30);
				}
			} else {
				doLog("Determined that there was no new update in workspace..."); //$NON-NLS-1$
			}

			doLog("Step 11"); //$NON-NLS-1$

			// The version is saved whenever no exception was thrown and the feature install did not
			// fail, including when either archive was missing or empty.
			if (!featureInstallFailed)
				TPFConfigurationUtil.persistEnterpriseVersion(newVersion);
			
			runInDisplayThread(ConfigurationResources.ConfigurationUpdatesJob_updatedRestarting, 10);

			

		} catch (Exception e) {
			TPFConfigurationPlugin.writeTrace(ConfigurationUpdatesDialog.class.getName(), "Error while running the configuration update job: "+ e.getMessage(), 40); //$NON-NLS-1$
		}
	}


	/**
	 * Runs the p2 director three ways against the unzipped site: once with -list to collect
	 * feature-group ids, then once per group with -uninstallIU, then once per group with
	 * -installIU. A failure on a single group is traced and the loop continues. Only an exception
	 * outside those loops, such as an unset launcher property or a failed listing, sets
	 * featureInstallFailed.
	 */
	private void installFeatures(File outputDir, final IProgressMonitor monitor) {
		try {
			StringBuffer featureGroups = new StringBuffer();
			runInDisplayThread(ConfigurationResources.ConfigurationUpdatesJob_listingInstallable);
			String eclipseExe = System.getProperty("eclipse.launcher"); //$NON-NLS-1$
			doLog("eclipse.launcher = " + eclipseExe); //$NON-NLS-1$
			// The dot in the pattern is escaped to match literally. For example,
			// C:\eclipse\eclipse.exe becomes C:\eclipse\eclipsec.exe, the console launcher, while
			// launcher paths without eclipse.exe are unchanged.
			eclipseExe = eclipseExe.replaceAll("eclipse\\.exe", "eclipsec\\.exe"); //$NON-NLS-1$//$NON-NLS-2$

			String osgiSyspath = System.getProperty("osgi.syspath"); //$NON-NLS-1$
			doLog("osgiSyspath = " + osgiSyspath); //$NON-NLS-1$
			// Drops the last segment of the path to get the bundle pool. For example,
			// C:/eclipse/plugins becomes C:\eclipse, with separators converted by toOSString.
			osgiSyspath = new Path(osgiSyspath).removeLastSegments(1).toOSString();
			
			String osgiInstallArea = System.getProperty("osgi.install.area"); //$NON-NLS-1$
			// The file of the URL: "file:/C:/eclipse/" becomes C:\eclipse, "file:/opt/eclipse/" /opt/eclipse.
			osgiInstallArea = URIUtil.toFile(URIUtil.toURI(new URL(osgiInstallArea))).getPath();
			doLog("osgi.install.area = " + osgiInstallArea); //$NON-NLS-1$


			String listIUCommand = "\""+eclipseExe+"\" -noSplash -application org.eclipse.equinox.p2.director -destination \""+osgiInstallArea+"\" -bundlepool \""+osgiSyspath+"\" "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"-repository "+ "\"file://"+ outputDir.getCanonicalPath() + "\"" + //$NON-NLS-1$ //$NON-NLS-2$ 
			" -list"; //$NON-NLS-1$
			
			doLog("listIUCommand: " + listIUCommand); //$NON-NLS-1$
			// Merges standard error into standard output, so the single reader below sees both
			// streams.
			Process p = new ProcessBuilder(DebugPlugin.parseArguments(listIUCommand)).redirectErrorStream(true).start();

			BufferedReader rdr = new BufferedReader(new InputStreamReader(p.getInputStream()));
			for (String line = rdr.readLine(); line != null; line = rdr.readLine()) {
				doLog("listIUCommand response: " + line); //$NON-NLS-1$
				
				// Splits each line at its last equals sign. For a line a.b.feature.group=1.0.0,
				// the id a.b.feature.group is kept. Ids that do not end in feature.group, and
				// lines with no equals sign, are dropped.
				int equalIndex = line.lastIndexOf("="); //$NON-NLS-1$
				if (equalIndex != -1) {
					String feature = line.substring(0, equalIndex);
					if (feature.endsWith("feature.group")) { //$NON-NLS-1$
						// Adds a comma only between ids, so the split below yields exactly the
						// collected ids.
						if (featureGroups.length() > 0)
							featureGroups.append(","); //$NON-NLS-1$
						featureGroups.append(feature);
					}
				}
				
			}
			
			rdr.close();
			p.getOutputStream().close();
			// The listing process must finish before any uninstall starts.
			p.waitFor();

			runInDisplayThread(ConfigurationResources.ConfigurationUpdatesJob_installingFeatures, 15);
			// The same director command as the listing, without -list. Each loop appends
			// -uninstallIU or -installIU followed by one group id.
			String IUCommand = "\""+eclipseExe+"\" -noSplash -application org.eclipse.equinox.p2.director -destination \""+osgiInstallArea+"\" -bundlepool \""+osgiSyspath+"\" "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"-repository "+ "\"file://"+ outputDir.getCanonicalPath() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
			// With no groups collected, fgs is empty and neither loop below runs.
			String[] fgs = (featureGroups.length() > 0) ? featureGroups.toString().split(",") : new String[0]; //$NON-NLS-1$
			
			// Every group is uninstalled before any group is installed.
			if ((fgs != null) && (fgs.length>0)) {
				for (int i=0; i<fgs.length; i++) {
					try {
						p = new ProcessBuilder(DebugPlugin.parseArguments(IUCommand + " -uninstallIU " + fgs[i])).redirectErrorStream(true).start(); //$NON-NLS-1$
						// Output is read while the process runs, before waiting for it to exit.
						printOutput(p, "uninstallIUCommand"); //$NON-NLS-1$
						p.waitFor();
						
					} catch (Exception e) {
						TPFConfigurationPlugin.writeTrace(ConfigurationUpdatesDialog.class.getName(), "Error while uninstalling features using p2: "+ e.getMessage(), 40); //$NON-NLS-1$
					}
				}
			}

			runInDisplayThread(7);
			
			if ((fgs != null) && (fgs.length>0)) {
				for (int i=0; i<fgs.length; i++) {
					try {
						p = new ProcessBuilder(DebugPlugin.parseArguments(IUCommand + " -installIU " + fgs[i])).redirectErrorStream(true).start(); //$NON-NLS-1$
						printOutput(p, "installIUCommand"); //$NON-NLS-1$
						p.waitFor();
						
					} catch (Exception e) {
						TPFConfigurationPlugin.writeTrace(ConfigurationUpdatesDialog.class.getName(), "Error while installing features using p2: "+ e.getMessage(), 40); //$NON-NLS-1$
					}
				}
			}

			runInDisplayThread(8);
			
		} catch (Exception e) {
			featureInstallFailed = true;
			TPFConfigurationPlugin.writeTrace(ConfigurationUpdatesDialog.class.getName(), "Error while installing features using p2: "+ e.getMessage(), 40); //$NON-NLS-1$
		}
	}


	/**
	 * Reads all of the output, into which the director's standard error is merged, into the trace.
	 * Read errors are traced, not thrown.
	 */
	private void printOutput(Process p, String prefix) throws IOException {

		try {
			BufferedReader rdr = new BufferedReader(new InputStreamReader(p.getInputStream()));
			for (String line = rdr.readLine(); line != null; line = rdr.readLine()) {
				doLog(prefix  + " response: " + line); //$NON-NLS-1$
			}
			
			rdr = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			for (String line = rdr.readLine(); line != null; line = rdr.readLine()) {
				doLog(prefix  + " error response: " + line); //$NON-NLS-1$
			}
		}  catch (Exception e) {
			TPFConfigurationPlugin.writeTrace(ConfigurationUpdatesDialog.class.getName(), "Error while printing output using p2: "+ e.getMessage(), 40); //$NON-NLS-1$
		}
	}


	/**
	 * Deletes depth-first so that each directory is emptied before its own delete call, because
	 * File.delete does not remove a directory that still has contents. The result of delete is not
	 * checked.
	 */
	private void deleteResource(File resource) {
		try {
			if (resource.isDirectory()) {
				File children[] = resource.listFiles();
				if (children != null) {
					for (int i=0; i<children.length; i++)
						deleteResource(children[i]);
				}
			}
			
			resource.delete();
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Downloads the remote archive into the workspace through RSE and unzips it from the workspace
	 * file. The given monitor is used only for the download. Returns false when the archive has no
	 * entries and true after all entries are processed.
	 */
	private boolean downloadAndUnzip(IProgressMonitor monitor, File outputDir, IRemoteFile zipFile)
			throws CoreException, IOException, FileNotFoundException {
		
		doLog("downloadAndUnzip 1"); //$NON-NLS-1$
		IFile zipIFile = (IFile)UniversalFileTransferUtility.downloadResourceToWorkspace(zipFile, monitor);
		doLog("downloadAndUnzip 2"); //$NON-NLS-1$
		//extract the .zip contents
		ZipInputStream stream = new ZipInputStream(zipIFile.getContents());
		try {
		doLog("downloadAndUnzip 3"); //$NON-NLS-1$
		ZipEntry entry = stream.getNextEntry();
		doLog("downloadAndUnzip 4"); //$NON-NLS-1$

		if (entry == null)
			return false;
		
		// Appends the separator so that a sibling directory sharing the same prefix does not
		// match. For example, with an output directory of /t/site, the prefix is /t/site/, and an
		// entry ../x resolves to /t/x and is skipped.
		String outputDirPrefix = outputDir.getCanonicalPath() + File.separator;
		while (entry!=null) {
			doLog("downloadAndUnzip 5"); //$NON-NLS-1$
			File outputFile = new File(outputDir, entry.getName());
			// skip entries that would be written outside the output directory
			if (!outputFile.getCanonicalPath().startsWith(outputDirPrefix)) {
				entry = stream.getNextEntry();
				continue;
			}

			doLog("downloadAndUnzip 6"); //$NON-NLS-1$
			
			if (!entry.isDirectory()) {
				doLog("downloadAndUnzip 8"); //$NON-NLS-1$
				
				// Creates the parent directories, since an archive may list files without separate
				// directory entries for them.
				outputFile.getParentFile().mkdirs();

				doLog("downloadAndUnzip 9"); //$NON-NLS-1$

				FileOutputStream outStream = new FileOutputStream(outputFile);
				// Copies in 1000-byte chunks until read returns -1 at the end of the current
				// entry.
				byte[] buffer = new byte[1000];
				int length = stream.read(buffer);
				while (length!=-1) {
					outStream.write(buffer, 0, length);
					length = stream.read(buffer);
				}
				outStream.close();
				// Keeps the entry's stored modification time on the extracted file.
				outputFile.setLastModified(entry.getTime());
			} else {
				doLog("downloadAndUnzip 7"); //$NON-NLS-1$
				outputFile.mkdirs();
			}

			doLog("downloadAndUnzip 10"); //$NON-NLS-1$
			entry = stream.getNextEntry();
		}
		doLog("downloadAndUnzip 11"); //$NON-NLS-1$
		return true;
		} finally {
			// Closes the stream on both return paths and when an exception is thrown.
			stream.close();
		}
	}

	/**
	 * Disposes of the image only when the dialog actually closed.
	 */
	public boolean close() {
		boolean closed = super.close();
		if (closed)
			dialogImage.dispose();
		return closed;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
	 */
	protected void cancelPressed() {
		// Disposes of the image before the base class closes the dialog with the Cancel return
		// code.
		dialogImage.dispose();
		super.cancelPressed();
	}

}
