/*
 * Action that requests the merge status of a timestamp directory through the shared base action,
 * with echoToConsole true unless the caller passes false. It is disabled for selections of more
 * than one item, for empty selections, and for a timestamp directory that is not a merged one.
 */
package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.merge.CCVMergeResources;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class ShowMergeStatusTimestampDirAction extends AbstractTimestampDirAction {

	public ShowMergeStatusTimestampDirAction(Shell shell) {
		this(shell, true);
	}
	
	public ShowMergeStatusTimestampDirAction(Shell shell, boolean echoToConsole) {
		super(CCVMergeResources.CodeCoverageMerge_19, 
				"ICON_SHOW_MERGE_STATUS_ACTION", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageShowMergeStatus, echoToConsole);
	}

	/**
	 * A null selection leaves the action enabled. Items that are not timestamp directories are
	 * ignored, so a single such item also enables it. Example: one merged directory gives true,
	 * while two merged directories give false.
	 */
	public boolean isEnabled() {
		boolean enabled = true;
		IStructuredSelection selection = getSelection();
		if (selection != null) {
			if (selection.size() > 1) {
				return false;
			}
			
			Object[] objs = selection.toArray();
			if (objs != null && objs.length > 0) {
				for (int i = 0; i < objs.length; i++) {
					Object obj = objs[i];
					if (obj instanceof TPFCodeCoverageTimestampDirectory) {
						TPFCodeCoverageTimestampDirectory timestampDir = (TPFCodeCoverageTimestampDirectory)obj;
						if (!timestampDir.isMergedTimestamp()) {
							enabled = false;
							break;
						}
					}
				}
			}
			else {
				enabled = false;
			}
		}
		
		return enabled;
	}
	

}
