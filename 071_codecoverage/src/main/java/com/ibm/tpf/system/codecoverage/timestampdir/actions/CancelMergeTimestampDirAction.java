package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.merge.CCVMergeResources;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * This action sends a cancel merge request, and it is enabled only for a merged timestamp
 * directory.
 */
public class CancelMergeTimestampDirAction 
	extends AbstractTimestampDirAction
{
	
	public CancelMergeTimestampDirAction(Shell shell) {
		super(CCVMergeResources.CodeCoverageMerge_20, 
			  "ICON_CANCEL_MERGE_ACTION", //$NON-NLS-1$
			  shell,
			  CodeCoverageRequestTypeEnum.CodeCoverageCancelMerge);
	}
	
	/**
	 * Determines whether this action is enabled.  This action 
	 * is enabled if a single TPFCodeCoverageTimestampDirectory which represents
	 * a merged timestamp is selected only.
	 * @return whether this action is enabled. 
	 */
	@Override
	public boolean isEnabled() {
		// A null selection leaves the action enabled.
		boolean enabled = true;
		IStructuredSelection selection = getSelection();
		if (selection!=null) {
			// More than one element disables the action. A single element that is not a timestamp
			// directory still leaves it enabled.
			if (selection.size()>1) return false;
			Object[] objs = selection.toArray();
			if (objs!=null && objs.length>0) {
				for (int i=0; i<objs.length; i++) {
					Object obj = objs[i];
					if (obj instanceof TPFCodeCoverageTimestampDirectory) {
						TPFCodeCoverageTimestampDirectory timestampDir = 
							(TPFCodeCoverageTimestampDirectory)obj;
						if (!timestampDir.isMergedTimestamp()) {
							return false;
						}
					}
				}
			} else {
				// An empty selection disables the action.
				return false;
			}
		}
		return enabled;
	}
}
