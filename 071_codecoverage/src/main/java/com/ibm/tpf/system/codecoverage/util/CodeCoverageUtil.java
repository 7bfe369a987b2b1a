package com.ibm.tpf.system.codecoverage.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.histogram.TPFCodeCoverageHistogramView;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.TimestampDirActionsResources;
import com.ibm.tpf.system.codecoverage.ui.ConfirmSwitchToCodeCoveragePerspectiveDialog;
import com.ibm.tpf.system.codecoverage.ui.view.TPFCodeCoverageView;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Static helpers for the code coverage feature: preference lookups, results-model keys, remote and
 * local results paths, downloads, and view and perspective handling. Most methods trace errors and
 * return a default rather than throw.
 */
public class CodeCoverageUtil {
	
	/**
	 * This is the remote root directory used when the registration packet names no root save
	 * directory.
	 */
	private static final String S_TPFCODCOV_DIRECTORY = "TPFCodCov";
	
	/**
	 * Retrieve the connection timeout for FTP's used to download results files
	 * from the IBM Z remote workstation for the code coverage feature.
	 * 
	 * @return the connection timeout for FTP's as a string
	 */
	public static String getConnectionTimeoutForCodeCoverage()
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.system.codecoverage.prefpage");
		String timeOutStr = (String)PreferencePersistenceManager.getInstance().get(idObj, "connTimeout");
		int timeOut = 3;
		// The default of 3 applies both when nothing is stored and when the stored value is not an
		// integer. The value is returned as a string.
		if (timeOutStr != null)
		{
			try {
				timeOut = Integer.parseInt(timeOutStr);
			} catch (Exception e)
			{
				timeOut = 3;
				CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error getting connection timeout for code coverage: "+ e.getMessage(),
						40);
			}
			
		}
		return String.valueOf(timeOut);
	}
	
	/**
	 * Retrieve the daemon port for the IBM Z callback daemon.
	 * 
	 * @return the daemon port for the IBM Z callback daemon
	 */
	public static String getCodeCoverageDaemonPort()
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.system.codecoverage.prefpage");
		String daemonPortStr = (String)PreferencePersistenceManager.getInstance().get(idObj, "ccvDaemonPort");
		if (daemonPortStr == null)
		{
			// The default is a port range string, returned unparsed, exactly as a stored value
			// would be.
			daemonPortStr = "8100-8200";
		}
		return daemonPortStr;
	}
	
	public static boolean getHighlightLinesForCodeCoverage()
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.system.codecoverage.prefpage");
		boolean result = false;
		Vector<?> items = PreferencePersistenceManager.getInstance().getItemIds(idObj);
		for (int i = 0; i < items.size(); i++)
		{
			Object obj = items.elementAt(i);
			// The item id being stored counts as enabled, with no check of its value.
			if (obj != null && obj instanceof String && ("ccvHighlightLinesData".equals((String)obj)))
			{
				result = true;
			}
		}
		if (!result)
		{
			IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
			if (prefStore != null)
			{
				// JFace returns "" for an unset key, so this is true unless the "set before" flag
				// is exactly "true". The setting is therefore on by default.
				String val = prefStore.getString("ccvHighlightLinesSetBefore");
				if (val == null || !("true".equals(val)))
				{
					result = true;
				}
			}
		}
		return result;
	}
	
	public static boolean getUseSourceLookupForCompareAutomatically()
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.system.codecoverage.prefpage");
		boolean result = false;
		Vector<?> items = PreferencePersistenceManager.getInstance().getItemIds(idObj);
		for (int i = 0; i < items.size(); i++)
		{
			Object obj = items.elementAt(i);
			// The item id being stored counts as enabled, with no check of its value.
			if (obj != null && obj instanceof String && ("useSourceLookupCCVCompareData".equals((String)obj)))
			{
				result = true;
			}
		}
		if (!result)
		{
			IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
			if (prefStore != null)
			{
				// This is true unless the "set before" flag is exactly "true", so an unset flag
				// enables the option.
				String val = prefStore.getString("useSourceLookupSetBefore");
				if (val == null || !("true".equals(val)))
				{
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Creates a key that identifies an entry in our results model and 
	 * and is made up of a session name and timestamp directory.
	 * 
	 * @param sessionName the session name
	 * @param timestampDirName the timestamp directory name
	 * 
	 * @return the session and timestamp directory that identifies the key
	 */
	public static String getKey(String sessionName, String timestampDirName)
	{
		String result = "";
		if (sessionName != null && timestampDirName != null)
		{
			// "<<" separates the parts, and getPartsFromKey splits on it again. A session or
			// timestamp name containing "<<" would produce extra parts. With either argument null
			// the key is "", not a partial key.
			result = sessionName + "<<" + timestampDirName;
		}
		return result;
	}
	
	/**
	 * Creates a key that identifies an LTE file in our model.
	 * 
	 * @param sessionNameTimestampDirKey the session name and timestamp dir key
	 * @param fileName the name of the LTE file
	 * 
	 * @return the key that identifies the LTE file in our model
	 */
	public static String getLTEKey(String sessionNameTimestampDirKey, String fileName)
	{
		String result = "";
		if (sessionNameTimestampDirKey != null && fileName != null)
		{
			// The LTE key nests a session key, so it has three "<<" parts, e.g. "s<<ts<<f". Code
			// that expects exactly two parts, such as isKnownCCVSResultsFile, skips these keys.
			result = sessionNameTimestampDirKey + "<<" + fileName;
		}
		return result;
	}
	
	/**
	 * Breaks the key into its component parts.
	 * 
	 * @param key the key whose parts are asked for
	 * @return the key components separated out
	 */
	public static String[] getPartsFromKey(String key)
	{
		String[] result = null;
		if (key != null)
		{
			// Returns null for a null key. Splitting "s<<ts" gives {"s", "ts"}.
			result = key.split("<<");
		}
		return result;
	}
	
	/**
	 * Turns one entry of a module name filter into the regular expression the module name
	 * filters match against. The entry is upper-cased, each "*" becomes ".*" and any other
	 * character is matched literally, so "ab*" matches "AB" followed by anything.
	 * 
	 * @param moduleName a trimmed, non-empty filter entry
	 * @return the regular expression for the entry
	 */
	public static String getModuleNamePattern(String moduleName)
	{
		return Pattern.quote(moduleName.toUpperCase()).replace("*", "\\E.*\\Q");
	}
	
	/**
	 * Retrieves the timestamp containing directory which should be found on
	 * the IBM Z remote workstation.  The name of the directory is taken
	 * from the registration packet communicated by IBM Z workstations.
	 * 
	 * @param filterString the filter string which is the IBM Z registration packet
	 * @param sessionName the session name, can be null
	 * 
	 * @return the fully qualified directory name that holds results files, should never be null
	 */
	public static String getTimestampContainingDirectoryForSession(String filterString, String sessionName)
	{
		String directory = "";
		try {
			RegistrationPacket packet = new RegistrationPacket(filterString, SessionTypeEnum.CODECOVERAGE,
					RegistrationActionEnum.DBG_OPERATION_CONNECT,"");
			packet.parseInfo(filterString);
			
			String rootSaveDirectory = packet.getRootSaveDirectory();
			if (rootSaveDirectory != null && rootSaveDirectory.length() > 0)
			{
				// The result is "/<root or TPFCodCov>/<workstation>[.<session>]", e.g.
				// "/TPFCodCov/WS1.sess". A null session omits the suffix. Any parse failure
				// returns "".
				directory = "/" + rootSaveDirectory;
			}
			else
			{
				directory = "/" + S_TPFCODCOV_DIRECTORY;
			}
			
			directory = directory + "/" + packet.getWorkstationName();
			
			if (sessionName != null)
			{
				directory = directory + "." + sessionName;
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error getting timestamp containing directory for session: "+ e.getMessage(),
					40);		
		}
		return directory;
	}
	
	/** 
	 * Retrieve the local destination directory for results files downloaded from the
	 * remote IBM Z workstation.  This directory is under the RSE Temp Files project.
	 * 
	 * @param hostName the name of the workstation hosting the IBM Z workstation
	 * 
	 * @return the fully qualified local destination directory
	 */
	public static String getLocalDestinationDirectoryForResultsFiles(String hostName)
	{
		String directory = null;
		try {
			IProject RSETempProject = RSETempProjectManager.getRSETempFilesProject();
			if (RSETempProject != null)
			{
				String RSETempProjectDirectory = RSETempProject.getLocation().toOSString();
				if (RSETempProjectDirectory != null)
				{
					// The path is built under the RSE temp files project, and every missing folder
					// is created. Returns null if the project, its location or the folder result is
					// unavailable.
					ConnectionPath cp = ConnectionManager.createConnectionPath(RSETempProjectDirectory + File.separator + hostName, ConnectionPath.IS_DIRECTORY);
					LocateBaseFileOrFolderResult result = ConnectionManager.createAllFoldersOnPath(cp);
					
					if (result != null && result.getResult() != null)
					{
						directory = result.getResult().getAbsoluteName();
					}
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error getting local destination directory for results files: "+ e.getMessage(),
					40);		
		} catch (InvalidConnectionInformationException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error getting local destination directory for results files: "+ e.getMessage(),
					40);		
		}
		
		return directory;
	}
	
	/** 
	 * Retrieve the local destination directory for results files downloaded from the
	 * remote IBM Z workstation.  This directory is under the RSE Temp Files project.
	 * 
	 * @param hostName the name of the workstation hosting the IBM Z workstation
	 * @param remoteDirectory the name of a directory on the IBM Z workstation
	 * 
	 * @return the fully qualified local destination directory
	 */
	public static String getLocalDestinationDirectoryForResultsFiles(String hostName, String remoteDirectory)
	{
		String directory = null;
		try {
			IProject RSETempProject = RSETempProjectManager.getRSETempFilesProject();
			if (RSETempProject != null)
			{
				String RSETempProjectDirectory = RSETempProject.getLocation().toOSString();
				if (RSETempProjectDirectory != null)
				{
					// The remote directory, usually starting with "/", is appended after the host
					// folder, so the local tree mirrors the remote one.
					ConnectionPath cp = ConnectionManager.createConnectionPath(RSETempProjectDirectory + File.separator + hostName + File.separator + remoteDirectory,
						ConnectionPath.IS_DIRECTORY);
					LocateBaseFileOrFolderResult result = ConnectionManager.createAllFoldersOnPath(cp);
					
					if (result != null && result.getResult() != null)
					{
						directory = result.getResult().getAbsoluteName();
					}
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error getting local destination directory for results files: "+ e.getMessage(),
					40);		
		} catch (InvalidConnectionInformationException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error getting local destination directory for results files: "+ e.getMessage(),
					40);		
		}
		
		return directory;
	}
	
	/**
	 * Downloads the results.ccvs file from the IBM Z workstation.
	 * 
	 * @param ftpService the FTP service used to download the file
	 * @param hostName the name this file to download is hosted on
	 * @param sessionName the name of the session
	 * @param filterString the filter string which is the registration packet
	 * @param remoteResultsDirectory the fully qualified remote results directory
	 * @param destinationDirectory the local directory to download the file to
	 * 
	 * @return true for success, false otherwise
	 */
	public static boolean downloadCCVSResultsFile(CodeCoverageConnectorService ftpService,
		String hostName, String sessionName, String filterString,
		String remoteResultsDirectory, String destinationDirectory)
	{
		boolean success = false;
		try {
			if (ftpService != null)
			{
				// get the timestamp for the local copy of the file that we're about to download
				long lastModifiedTimestamp = -1;
				IPath path  = new Path(destinationDirectory + File.separator + "results.ccvs");
				if (path != null)
				{
					IFile iFile = CodeCoveragePlugin.getWorkspaceRoot().getFileForLocation(path);
					if (iFile != null && iFile.exists())
					{
						SystemIFileProperties properties = new SystemIFileProperties(iFile);
						lastModifiedTimestamp = properties.getRemoteFileTimeStamp();
					}
				}
				
				final String fileName = "results.ccvs";
				
				final CodeCoverageConnectorService ftpServiceForJob = ftpService;
				final long timestampForJob = lastModifiedTimestamp;
				
				// let's download the file in a background job entry
				Job downloadCCVSFileJob = new Job(TimestampDirActionsResources.ViewResultsTimestampDirAction_downloadCCVSFileJob)
				{
					protected IStatus run(IProgressMonitor mon) {
						mon.beginTask(TimestampDirActionsResources.ViewResultsTimestampDirAction_connectingToFTPTask, 3);
						mon.worked(1);
						
						boolean success = ftpServiceForJob.downloadFile(sessionName, filterString,
								fileName, hostName, mon, remoteResultsDirectory, destinationDirectory,
								timestampForJob, false);
						mon.worked(1);
						
						IStatus result = Status.CANCEL_STATUS;
						
						if (success)
						{
							result = Status.OK_STATUS;
						}
						
						mon.done();
						
						return result;
					} 
				};
				
				downloadCCVSFileJob.setUser(true);
				downloadCCVSFileJob.setRule(new DownloadRule());
				downloadCCVSFileJob.schedule();
				// join() blocks the caller until the job finishes, so the result checked below is
				// final. The method is therefore synchronous even though the transfer runs as a
				// job.
				downloadCCVSFileJob.join();
				
				// run() returns exactly Status.OK_STATUS on success and CANCEL_STATUS otherwise,
				// so this identity comparison is what separates the two outcomes.
				if (downloadCCVSFileJob.getResult() == Status.OK_STATUS)
				{
					success = true;
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error downloading results.ccvs file: "+ e.getMessage(),
					40);
		}
		
		return success;
	}
	
	/**
	 * Downloads the LTE results file from the IBM Z workstation.
	 * 
	 * @param ftpService the FTP service used to download the file
	 * @param LTEFileName the LTE file name
	 * @param hostName the name this file to download is hosted on
	 * @param sessionName the name of the session
	 * @param filterString the filter string which is the registration packet
	 * @param remoteResultsDirectory the fully qualified remote results directory
	 * @param destinationDirectory the local directory to download the file to
	 * 
	 * @return true for success, false otherwise
	 */
	public static boolean downloadLTEResultsFile(CodeCoverageConnectorService ftpService, final String LTEFileName,
		String hostName, String sessionName, String filterString,
		String remoteResultsDirectory, String destinationDirectory)
	{
		boolean success = false;
		try {
			if (ftpService != null)
			{
				// get the timestamp for the local copy of the file that we're about to download
				long lastModifiedTimestamp = -1;
				IPath path  = new Path(destinationDirectory + File.separator + LTEFileName);
				if (path != null)
				{
					IFile iFile = CodeCoveragePlugin.getWorkspaceRoot().getFileForLocation(path);
					if (iFile != null && iFile.exists())
					{
						SystemIFileProperties properties = new SystemIFileProperties(iFile);
						lastModifiedTimestamp = properties.getRemoteFileTimeStamp();
					}
				}
				
				final CodeCoverageConnectorService ftpServiceForJob = ftpService;
				final long timestampForJob = lastModifiedTimestamp;
				
				// let's download the file in a background job entry
				Job downloadLTEFileJob = new Job(NLS.bind(TimestampDirActionsResources.CodeCoverageUtil_downloadLTEFileJob, LTEFileName))
				{
					protected IStatus run(IProgressMonitor mon) {
						mon.beginTask(TimestampDirActionsResources.ViewResultsTimestampDirAction_connectingToFTPTask, 3);
						mon.worked(1);
						
						// The only difference from the results.ccvs download is the final
						// argument, true here and false there.
						boolean success = ftpServiceForJob.downloadFile(sessionName, filterString,
								LTEFileName, hostName, mon, remoteResultsDirectory, destinationDirectory,
								timestampForJob, true);
						mon.worked(1);
						
						IStatus result = Status.CANCEL_STATUS;
						
						if (success)
						{
							result = Status.OK_STATUS;
						}
						
						mon.done();
						
						return result;
					} 
				};
				
				downloadLTEFileJob.setUser(true);
				downloadLTEFileJob.setRule(new DownloadRule());
				downloadLTEFileJob.schedule();
				downloadLTEFileJob.join();
				
				if (downloadLTEFileJob.getResult() == Status.OK_STATUS)
				{
					success = true;
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error downloading LTE file ("+LTEFileName+") : "+ e.getMessage(),
					40);
		}
		
		return success;
	}
	
	/**
	 * Determines if the open perspective if the TPF Code Coverage perspective.
	 * 
	 * @return true if the open perspective is the TPF Code Coverage perspective
	 */
	public static boolean isCodeCoveragePerspectiveActive()
	{
		boolean isCCVPerspectiveActive = false;
		try {
			IWorkbenchWindow window = CodeCoveragePlugin.getActiveWorkbenchWindow();
			IWorkbenchPage page = null;
			if (window != null)
			{
				page = window.getActivePage();
				if (page != null)
				{
					IPerspectiveDescriptor perspectiveDesc = page.getPerspective();
					if (perspectiveDesc != null)
					{
						String perspectiveID = perspectiveDesc.getId();
						// Compared with the exact perspective id used by
						// switchToCodeCoveragePerspective.
						if (perspectiveID != null && 
								"com.ibm.tpf.system.codecoverage.perspective".equals(perspectiveID))
						{
							isCCVPerspectiveActive = true;
						}
					}
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error determining if TPF Code Coverage perspective is active: "+ e.getMessage(),
					40);
		}
		return isCCVPerspectiveActive;
	}
	
	/**
	 * Switch to the TPF Code Coverage perspective, if it is not currently active.
	 * 
	 * @param shell the widget used to parent any dialog presented to the user
	 */
	public static void switchToCodeCoveragePerspective(Shell shell)
	{
		boolean isCCVPerspectiveActive = isCodeCoveragePerspectiveActive();
		try {
			if (!isCCVPerspectiveActive)
			{
				// The confirmation dialog is skipped once the "no prompt" preference is true.
				boolean showDialog = !TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("tpf:codecoverage:ConfirmSwitchToCodeCoveragePerspective:saveNoPrompt");
				if (showDialog)
				{
					ConfirmSwitchToCodeCoveragePerspectiveDialog d =
						new ConfirmSwitchToCodeCoveragePerspectiveDialog(shell);
					d.open();
				}
				
				IWorkbenchWindow window = CodeCoveragePlugin.getActiveWorkbenchWindow();
				if (window != null)
				{
					// This is read only after the dialog has closed, so any value recorded while
					// it was open takes effect in this same call. When false, only the code
					// coverage view is shown and the perspective stays unchanged.
					boolean switchPerspective = TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("tpf:codecoverage:SwitchToCodeCoveragePerspective:rememberMe");
					if (switchPerspective)
					{
						window.getWorkbench().showPerspective("com.ibm.tpf.system.codecoverage.perspective", window);
					}
					else
					{
						AbstractTPFPlugin.showView("com.ibm.tpf.system.codecoverage.ui.ccview");
					}
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error switching to the TPF Code Coverage perspective: "+ e.getMessage(),
					40);
		}
	}
	
	/**
	 * Retrieves the visible CCV view.
	 * 
	 * @return the visible TPF Code Coverage view or null if not found
	 */
	private static TPFCodeCoverageView getVisibleCodeCoverageView(boolean openView)
	{
		TPFCodeCoverageView ccvView = null;
		try {
			FindCCVViewRunnable r = new FindCCVViewRunnable(openView);
			// syncExec runs the lookup on the UI thread and blocks the caller until it completes,
			// so the view reference is available on the next line.
			Display.getDefault().syncExec(r);
			ccvView = r.getCCVView();
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error getting open TPF Code Coverage view: "+ e.getMessage(),
					40);			
		}
		return ccvView;
	}
	
	public static TPFCodeCoverageHistogramView getVisibleCodeCoverageHistogramView(boolean openView)
	{
		TPFCodeCoverageHistogramView ccvView = null;
		try {
			FindCCVHistogramViewRunnable r = new FindCCVHistogramViewRunnable(openView);
			Display.getDefault().syncExec(r);
			ccvView = r.getCCVView();
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error getting open TPF Code Coverage Histogram view: "+ e.getMessage(),
					40);			
		}
		return ccvView;
	}
	
	public static void refreshVisibleCodeCoverageView(boolean openView, boolean refreshOnly, final boolean fromDaemon, final CCVSResultsFile resultsFile)
	{
		// The lookup is always made with true, whatever openView says. openView only decides
		// whether a listener is registered when no view is found.
		final TPFCodeCoverageView view = getVisibleCodeCoverageView(true);
		if (view == null && openView)
		{
			IPartListener2 listener = new IPartListener2()
			{
				private void updateView(IWorkbenchPartReference partRef)
				{
					if (partRef != null)
					{
						if (partRef.getPart(false) instanceof
								TPFCodeCoverageView)
						{
							TPFCodeCoverageView view = (TPFCodeCoverageView)partRef.getPart(false);
							view.refreshView();
							if (resultsFile != null && 
								!refreshOnly)
							{
								view.selectAndExpand(resultsFile);
							}
							// The listener removes itself after handling the first code coverage
							// view it sees, so the refresh and selection happen once, not on every
							// later activation.
							CodeCoveragePlugin.getActiveWorkbenchWindow().getActivePage().removePartListener(this);
						}
					}  
				}
				
				public void partVisible(IWorkbenchPartReference partRef)
				{
					updateView(partRef);
				}
				
				public void partOpened(IWorkbenchPartReference partRef)
				{
					updateView(partRef);
				}
				
				public void partInputChanged(IWorkbenchPartReference partRef)
				{}
				
				public void partHidden(IWorkbenchPartReference partRef)
				{}
				
				public void partDeactivated(IWorkbenchPartReference partRef)
				{}
				
				public void partClosed(IWorkbenchPartReference partRef)
				{}
				
				public void partBroughtToTop(IWorkbenchPartReference partRef)
				{
					updateView(partRef);  
				}
				
				public void partActivated(IWorkbenchPartReference partRef)
				{
					updateView(partRef);
				}
			};
			CodeCoveragePlugin.getActiveWorkbenchWindow().getActivePage().addPartListener(listener);
		}
		else if (view != null)
		{
			if (fromDaemon)
			{
				final TPFCodeCoverageView ccvView = view;
				// A refresh triggered from the daemon is queued onto the UI thread with asyncExec
				// instead of being run inline.
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						ccvView.refreshView(resultsFile);
					}
				});
			}
			else
			{
				view.refreshView();
			}
			// Selection is skipped when refreshOnly is set or when there is no results file.
			if (resultsFile != null &&
				!refreshOnly)
			{
				view.selectAndExpand(resultsFile);
			}
		}
	}
	
	public static void updateVisibileCodeCoverageViewResults(String absolutePath, CodeCoverageConnectorService ftpService,
		String hostName, String filterString, boolean fromDaemon)
	{
		try {
			if (absolutePath != null)
			{
				absolutePath = absolutePath.trim();
				String[] parts = absolutePath.split("/");
				// The path is expected to end in ".../<workstation>.<session>/<timestampDir>". For
				// "/TPFCodCov/WS1.sess/ts1" the parts end with "WS1.sess" and "ts1", so the
				// session is "sess". If the second-to-last part has no '.', indexOf gives -1 and
				// the whole part becomes the session name.
				if (parts != null && parts.length >= 2 &&
					parts[parts.length - 2] != null && parts[parts.length - 1] != null)
				{
					String workstationAndSession = parts[parts.length - 2];
					String sessionName= workstationAndSession.substring(workstationAndSession.indexOf('.') + 1);
					String timestampDirName = parts[parts.length - 1];
					if (timestampDirName != null)
					{
						// get the session and timestamp dir name key and see if it is known to our model
						String sessionTimestampKey = getKey(sessionName, timestampDirName);
						
						// remove this results file from our results model, but make sure it is known
						// first before calling this method; we need to do this to update the timestamp
						// on the local copy of the file
						CCVSResultsFile somethingRemoved = CCVSResultsFileManager.removeCCVSResultsFile(sessionTimestampKey);
						if (somethingRemoved != null)
						{
							// ok, we're going to re-download and re-add this same results file
							String directory = getTimestampContainingDirectoryForSession(filterString, sessionName);
							String remoteResultsDirectory = directory + "/" + timestampDirName;
							String destinationDirectory =
								CodeCoverageUtil.getLocalDestinationDirectoryForResultsFiles(hostName, remoteResultsDirectory);
							
							boolean downloadedFreshCCVSResultsFile = CodeCoverageUtil.downloadCCVSResultsFile(ftpService, hostName,
									sessionName, filterString, remoteResultsDirectory, destinationDirectory);
							if (downloadedFreshCCVSResultsFile)
							{
								// and re-add it back to the model
								CCVSResultsFile resultsFile = CCVSResultsFileManager.addCCVSResultsFile(sessionName, timestampDirName,
										destinationDirectory, hostName, filterString);
								if (resultsFile != null)
								{
									CodeCoverageUtil.refreshVisibleCodeCoverageView(false, true, fromDaemon, resultsFile);
								}
							}
						}
					}
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error updating visible results in TPF Code Coverage view: "+ e.getMessage(),
					40);
		}
	}
	
	public static Calendar getCalendarForTimestamp(String timestampDirName)
	{
		Calendar c = null;
		
		try {
			// create a calendar instance from a properly formatted sting: YYYYMMDDhhmmss
			if (timestampDirName != null && timestampDirName.length() == 14)
			{
				String year = timestampDirName.substring(0, 4);
				String month = timestampDirName.substring(4, 6);
				String day = timestampDirName.substring(6, 8);
				String hour = timestampDirName.substring(8, 10);
				String minute = timestampDirName.substring(10, 12);
				String second = timestampDirName.substring(12);
				
				c = Calendar.getInstance();
				// clear() resets every field, including milliseconds, so two calendars built from
				// the same string compare equal.
				c.clear();
				// Calendar months are zero-based, hence the -1: "03" becomes Calendar.MARCH (value
				// 2).
				c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute),
						Integer.parseInt(second));
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error converting timestamp dir name to calendar instance: "+ e.getMessage(),
					40);
		}
		
		return c;
	}
	
	public static String getDisplayTimestamp(String timestamp)
	{
		// Returns "" when the timestamp cannot be parsed. Otherwise the result uses the default
		// locale with a LONG date and MEDIUM time.
		String displayTimestamp = "";
		
		// create a calendar instance from a properly formatted sting: YYYYMMDDhhmmss
		Calendar c = getCalendarForTimestamp(timestamp);
		
		if (c != null)
		{
			Date d = c.getTime();
			if (d != null)
			{
				DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
				displayTimestamp = format.format(d);
			}
		}
		return displayTimestamp;
	}
	
	/**
	 * Retrieve a timestamp of the current time.  The format is YYYYMMDDhhmmss.
	 * 
	 * @return a timestamp for the current time in the format YYYYMMDDhhmmss.
	 */
	public static String getActionTimestamp()
	{
		Calendar cal = Calendar.getInstance();
		
		String year = cal.get(Calendar.YEAR) + "";
		String month = (cal.get(Calendar.MONTH) + 1) + "";
		// Each field is zero-padded to two digits, e.g. month 3 becomes "03". The year is not
		// padded, so the result has the 14 characters getCalendarForTimestamp requires only for
		// four-digit years.
		if (month.length() < 2)
		{
			month = "0" + month;
		}
		String day = cal.get(Calendar.DATE) + "";
		if (day.length() < 2)
		{
			day = "0" + day;
		}
		String hour = cal.get(Calendar.HOUR_OF_DAY) + "";
		if (hour.length() < 2)
		{
			hour = "0" + hour;
		}
		String min = cal.get(Calendar.MINUTE) + "";
		if (min.length() < 2)
		{
			min = "0" + min;
		}
		String sec = cal.get(Calendar.SECOND) + "";
		if (sec.length() < 2)
		{
			sec = "0" + sec;
			
		}
		
		String date = year + month + day;
		String time = hour + min + sec;
		return date + time;
	}
	
	/**
	 * Adds a CCVS results file (results.ccvs) to our CCV view.  
	 * 
	 * @param cp the connection path to the results file to add
	 * @param baseItem the base item to use to get the local replica of the file, can be null
	 * @param timestamp the timestamp directory containing the file
	 * 
	 * @return the CCVS results file that was added, or null
	 */
	public static CCVSResultsFile addCCVSResultsToView(
		ConnectionPath cp, ISupportedBaseItem baseItem, String timestamp)
	{
		CCVSResultsFile result = null;
		
		try {
			if (cp != null)
			{
				if (baseItem == null)
				{
					baseItem = ConnectionManager
						.getBaseItemFromConnectionPath(cp, false, true).getResult();
				}
				
				if (baseItem != null)
				{
					String filePath = null;
					// The path used as the session part of the key is the absolute name for local
					// paths and the UNC name for remote ones. isKnownCCVSResultsFile derives its
					// path the same way, so lookups only match if both stay in step.
					if (cp.isLocal())
					{
						filePath = cp.getAbsoluteName();
					}
					else
					{
						filePath = cp.getUNCName();
					}
					IFile ccvsResultsFileLocalReplica = baseItem.getLocalReplica();
				
					if (ccvsResultsFileLocalReplica != null)
					{
						String key = CodeCoverageUtil.getKey(filePath, timestamp);
						CCVSResultsFile resultsFile = new CCVSResultsFile(key, 
							new File(ccvsResultsFileLocalReplica.getLocation().toOSString()),
							cp.getRemoteSystemName(), null);
						
						if (resultsFile != null)
						{
							// Entries added from a connection path are flagged view-only, unlike
							// those added by the download path in
							// updateVisibileCodeCoverageViewResults.
							resultsFile.setIsViewOnly(true);
							result = CCVSResultsFileManager.addCCVSResultsFile(filePath,
								timestamp, resultsFile);
						}
					}
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error add CCVS results file to code coverage view: "+ e.getMessage(),
					40);
		}
		
		return result;
	}
	
	/**
	 * Determines if the input connection path is a known CCVS results file in our CCV model.
	 * This method assumes the connection path is already know to point to a CCVS results file.
	 * 
	 * @param cp the connection path pointing to a results.ccvs file
	 * 
	 * @return the timestamp dir (session name <<ts) key identifying the file in our model
	 */
	public static String isKnownCCVSResultsFile(ConnectionPath cp)
	{
		String knownKey = null;
		
		try {
			if (cp != null)
			{
				String filePath = null;
				if (cp.isLocal())
				{
					filePath = cp.getAbsoluteName();
				}
				else
				{
					filePath = cp.getUNCName();
				}
				
				if (filePath != null)
				{
					Set<String> knownKeys = CCVSResultsFileManager.getKnownSessionTimestampKeys().keySet();
					Iterator<String> iter = knownKeys.iterator();
					if (iter != null)
					{
						while (iter.hasNext())
						{
							String curKey = iter.next();
							if (curKey != null)
							{
								String[] parts = getPartsFromKey(curKey);
								if (parts != null && parts.length == 2)
								{
									String sessionName = parts[0];
									// Compares only the first key part with the file path. If
									// several keys match, the last one the iterator returns wins.
									// Returns null if none match.
									if (sessionName != null && sessionName.equals(filePath))
									{
										knownKey = curKey;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error determining if a CCVS file is already known to our model: "+ e.getMessage(),
					40);
		}
		
		return knownKey;
	}
	
	public static TPFCodeCoverageSubsystem getSubsystem(String hostName)
	{
		TPFCodeCoverageSubsystem result = null;
		
		try {
			if (hostName != null)
			{
				IHost hosts[] = RSECorePlugin.getTheSystemRegistry().getHosts();
				boolean found = false;
				for (int i = 0; i < hosts.length; i++)
				{
					if (hosts[i] != null && hosts[i].getName() != null)
					{
						// The match is on the host name, case-insensitive. The first host that has
						// a subsystem of this type wins, and the found flag ends the outer loop as
						// well as the inner one.
						if (hostName.equalsIgnoreCase(hosts[i].getHostName()))
						{
							ISubSystem ss[] = hosts[i].getSubSystems();
							for (int j = 0; j < ss.length; j++)
							{
								if (ss[j] != null && ss[j] instanceof TPFCodeCoverageSubsystem)
								{
									result = (TPFCodeCoverageSubsystem)ss[j];
									found = true;
									break;
								}
							}
						}
					}				
					if (found) break; 
				}	
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error retrieving subsystem from host name: "+ e.getMessage(),
					40);
		}
		return result;
	}
	
	public static TPFDbgSubSystem getDebugSubsystem(String hostName)
	{
		TPFDbgSubSystem result = null;
		
		try {
			if (hostName != null)
			{
				IHost hosts[] = RSECorePlugin.getTheSystemRegistry().getHosts();
				boolean found = false;
				for (int i = 0; i < hosts.length; i++)
				{
					if (hosts[i] != null && hosts[i].getName() != null)
					{
						// Same search as getSubsystem, but for the debug subsystem type.
						if (hostName.equalsIgnoreCase(hosts[i].getHostName()))
						{
							ISubSystem ss[] = hosts[i].getSubSystems();
							for (int j = 0; j < ss.length; j++)
							{
								if (ss[j] != null && ss[j] instanceof TPFDbgSubSystem)
								{
									result = (TPFDbgSubSystem)ss[j];
									found = true;
									break;
								}
							}
						}
					}
					if (found) break;
				}	
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error retrieving debug subsystem from host name: "+ e.getMessage(),
					40);
		}
		return result;
	}
	
	/**
	 * Determines if access was allowed to IBM Z based on the response.
	 * 
	 * @param response the response from IBM Z to analyze
	 * 
	 * @return true if access was allowed, false otherwise
	 */
	public static boolean isAccessAllowed(Vector<String> response)
	{
		boolean access = false;
		
		try {
			if (response != null)
			{
				// assume access is allowed and look for a message from IBM Z to the contrary
				access = true;
				// An empty vector leaves access as true. Only a null response returns false
				// without a scan.
				for (int i = 0; i < response.size(); ++i)
				{
					String curLine = response.elementAt(i);
					if (curLine != null)
					{
						curLine = curLine.trim();
						
						// the TPF T3007E message indicates that access is not allowed
						if (curLine.startsWith("TPFT3007E"))
						{
							access = false;
							break;
						}
					}
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error retrieving subsystem from host name: "+ e.getMessage(),
					40);
		}
		
		return access;
	}
	
	public static void refreshRSERemoteSystemsView(TPFCodeCoverageSubsystem ss)
	{
		try {
			if (ss != null)
			{
				IWorkbenchWindow activeWindow = CodeCoveragePlugin.getActiveWorkbenchWindow();
				if (activeWindow != null)
				{
					IWorkbenchPage activePage = activeWindow.getActivePage();
					if (activePage != null)
					{
						IViewPart view = activePage.findView("org.eclipse.rse.ui.view.systemView");
						if (view != null)
						{
							SystemView sv = null;
							// Casting through Object lets the one IViewPart reference be tested
							// against both SystemView and SystemViewPart.
							if ((Object)view instanceof SystemView)
							{
								sv = (SystemView)(Object)view;
							}
							else if ((Object)view instanceof SystemViewPart)
							{
								sv = ((SystemViewPart)(Object)view).getSystemView();
							}
							
							if (sv != null)
							{
								Object objs[] = ss.getChildren();
								for (int i = 0; i < objs.length; i++)
								{
									Object obj = objs[i];
									if (obj instanceof ISystemFilter || obj instanceof ISystemFilterReference)
									{
										if (obj instanceof ISystemFilter)
										{
											ISystemFilter filter = (ISystemFilter)obj;
											RSECorePlugin.getTheSystemRegistry().fireEvent(sv, new SystemResourceChangeEvent(filter, 85, filter));
										}
										else if (obj instanceof ISystemFilterReference)
										{
											ISystemFilterReference filterRef = (ISystemFilterReference)obj;
											// Filter references are marked stale before the event
											// is fired for them. Plain filters only get the event.
											filterRef.markStale(true);
											RSECorePlugin.getTheSystemRegistry().fireEvent(sv, new SystemResourceChangeEvent(filterRef, 85, filterRef));
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageUtil.class.getName(), "Error refreshing RSE remote systems view: "+ e.getMessage(),
					40);
		}
	}
}
