/*
 * Opens the code coverage results of one timestamp directory in the code coverage view. run takes
 * only the first selected item and, if it is a timestamp directory, passes it to runOnSelection.
 * That method builds the remote directory path and downloads the results file to a local directory
 * derived from the host and that path. It reconciles the download with the cache held by
 * CCVSResultsFileManager under a session and timestamp key. It then switches perspective and
 * refreshes the view with the chosen entry. Errors are traced and not rethrown.
 */
package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class ViewResultsTimestampDirAction extends AbstractTimestampDirAction {

	/**
	 * Passes null as the request type; the work of this action is done by run and runOnSelection
	 * below.
	 */
	public ViewResultsTimestampDirAction(Shell shell) {
		super(TimestampDirActionsResources.ViewResultsTimestampDirAction_viewResults,
				"ICON_VIEW_RESULTS", shell, null); //$NON-NLS-1$
	}

	/**
	 * Example: a containing directory /r/s and timestamp directory ts01 give the remote path
	 * /r/s/ts01, which also fixes the local destination directory.
	 */
	public void runOnSelection(TPFCodeCoverageTimestampDirectory timestampDir) {
		
		TPFCodeCoverageSubsystem ss = (TPFCodeCoverageSubsystem)timestampDir.getSubSystem();		
		String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(timestampDir.getParentSessionFilterString(),
				timestampDir.getSessionName());
		try {
			String remoteResultsDirectory = directory + "/" + //$NON-NLS-1$
				timestampDir.getTimestampDirName();
			String destinationDirectory = CodeCoverageUtil.getLocalDestinationDirectoryForResultsFiles(
					ss.getHostName(), remoteResultsDirectory);
			boolean downloadedFreshCCVSResultsFile = CodeCoverageUtil.downloadCCVSResultsFile(
					(CodeCoverageConnectorService)ss.getConnectorService(), 
					ss.getHostName(), timestampDir.getSessionName(), 
					timestampDir.getParentSessionFilterString(), remoteResultsDirectory, 
					destinationDirectory); 
			boolean unknownCCVSResultsFile = false;
			String key = CodeCoverageUtil.getKey(timestampDir.getSessionName(), 
					timestampDir.getTimestampDirName());

			// Three cases: a fresh download replaces any cached entry with a newly added one; with
			// no cached entry one is added from the local copy even if nothing new was downloaded;
			// a cached entry without a fresh download is reused as it is.
			CCVSResultsFile existingData = CCVSResultsFileManager.getCCVSResultsFileAndTimestamp(key);
			if (existingData == null) {
				unknownCCVSResultsFile = true;											
			}
			else {
				// reload the CCVS file we already have
				if (downloadedFreshCCVSResultsFile) {
					// remove original file data from CCVSResultsFileManager
					CCVSResultsFileManager.removeCCVSResultsFile(key);					
				}
			}
			if (downloadedFreshCCVSResultsFile || unknownCCVSResultsFile) {
				// if view already brought up, refresh with a new file added
				CCVSResultsFile fileAdded = CCVSResultsFileManager.addCCVSResultsFile(timestampDir.getSessionName(), 
						timestampDir.getTimestampDirName(), destinationDirectory, ss.getHostName(), 
						timestampDir.getParentSessionFilterString());
				
				
				// Called directly on the current thread, with no Display wrapping as in the merge
				// response handling.
				CodeCoverageUtil.switchToCodeCoveragePerspective(getShell());
				CodeCoverageUtil.refreshVisibleCodeCoverageView(true, false, false, fileAdded);														
			}
			else if (existingData != null) {
				// just open up the file already opened
				CodeCoverageUtil.switchToCodeCoveragePerspective(getShell());
				CodeCoverageUtil.refreshVisibleCodeCoverageView(true, false, false, existingData);														
			}
		} catch (Exception e) {
			// just catch and let the process continue
			CodeCoveragePlugin.writeTrace(ViewResultsTimestampDirAction.class.getName(),
					"Error occurred while viewing analysis results for: " + timestampDir.getTimestampDirName() + ": " + //$NON-NLS-1$ //$NON-NLS-2$
					e.getMessage(), 50);					
		}			
	}
	
	/**
	 * Only the first selected element is used; further items are ignored, and a first element that
	 * is not a timestamp directory does nothing.
	 */
	public void run() {
		IStructuredSelection selection = getSelection();
		if (selection != null && selection.getFirstElement() != null) {
			Object obj = selection.getFirstElement();
			if (obj instanceof TPFCodeCoverageTimestampDirectory) {
				TPFCodeCoverageTimestampDirectory timestampDir = (TPFCodeCoverageTimestampDirectory)obj;
				runOnSelection(timestampDir);
			}
		}
				
	}
}
