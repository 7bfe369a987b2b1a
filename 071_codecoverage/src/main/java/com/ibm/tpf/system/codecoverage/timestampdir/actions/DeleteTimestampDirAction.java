package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import org.eclipse.swt.widgets.Shell;

/**
 * Action to delete a timestamp directory. 
 * Delete removes the saved data for this Code Coverage Result iteration based on 
 * the timestamp directory.
 *
 */
public class DeleteTimestampDirAction extends AbstractTimestampDirAction
{	
	//remembers if there are any successful delete requests
	private boolean anyDeleteSuccesses = false;
	
	//remembers if there are any delete requests results in a local ccvs results file to be deleted
	private boolean anyDeletedResultsInCCVSResultsManager = false;
	
	/**
	 * Constructor for this action.
	 * 
	 * @param shell current shell
	 */
	public DeleteTimestampDirAction(Shell shell) {
		super(TimestampDirActionsResources.DeleteTimestampDirAction_delete, 
				  "ICON_DELETE", //$NON-NLS-1$
				  shell, 
				  CodeCoverageRequestTypeEnum.CodeCoverageDelete);
	}
	
	/**
	 * Executes the delete on the server then removes the local ccvs results file
	 * for the timestamp directory if the delete was successful.
	 * @param timestampDir timestamp directory for the delete request
	 */
	@Override
	public void runOnSelection(TPFCodeCoverageTimestampDirectory timestampDir) {
		super.runOnSelection(timestampDir);
		
		//determine whether the first message is a successful delete msg
		if (response != null && response.size()>0) {
			String msgLine = response.elementAt(0);
			// Success is judged only by the first response line starting with TPFT3555I. Other
			// lines are not examined.
			if (msgLine != null && msgLine.startsWith("TPFT3555I")) { //$NON-NLS-1$
				
				//a successful delete request occurred
				anyDeleteSuccesses = true;
				String sessionName = timestampDir.getSessionName();
				String timestampDirName = timestampDir.getTimestampDirName();
				
				// if the ccvs file for this session has been removed, 
				// we need a refresh
				if (sessionName != null && timestampDirName != null) {
					// The local results file is removed only after the server confirms the delete,
					// and it is keyed by session and timestamp directory name.
					String sessionTimestampKey = 
					CodeCoverageUtil.getKey(sessionName, timestampDirName);
					CCVSResultsFile somethingRemoved = 
						CCVSResultsFileManager.removeCCVSResultsFile(sessionTimestampKey);
						
					// Once this flag is set it stays set, so any single removal triggers the view
					// refresh in run.
					if (!anyDeletedResultsInCCVSResultsManager && somethingRemoved != null) {
						anyDeletedResultsInCCVSResultsManager = true;
					}
				}
			}
		}
	}
	
	/**
	 * Refreshes the code coverage browser and view afterwards
	 * in order to ensure that highlighting and disabled-ness is 
	 * properly updated.
	 */
	@Override
	public void run() {
		super.run();
		
		// The flags collect results across all selected directories, so filters and the view are
		// refreshed once after the loop instead of once per directory.
		if (anyDeleteSuccesses) {
			//update the filter
			refreshFilters();
		}
		
		if (anyDeletedResultsInCCVSResultsManager) {
			//refresh the cc view
			CodeCoverageUtil.refreshVisibleCodeCoverageView(false, true, 
					false, null);
		}
	}
}
