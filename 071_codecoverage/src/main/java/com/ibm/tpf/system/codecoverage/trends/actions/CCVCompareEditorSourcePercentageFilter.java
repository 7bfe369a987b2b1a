package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.ccvs.ICCVSCompareRecord;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 
 * Filter on instruction line percentage.
 *
 */
public class CCVCompareEditorSourcePercentageFilter extends ViewerFilter {

	private int lineLowPercentage;
	private int lineHighPercentage;

	public CCVCompareEditorSourcePercentageFilter() {
		super();
		
		// Used only when there is no preference store; stored values otherwise replace both
		// bounds.
		lineLowPercentage = 0;
		lineHighPercentage = 100;
		
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null) {
			lineLowPercentage = prefStore.getInt("filterDialog.lineLowPct.compare"); //$NON-NLS-1$
			lineHighPercentage = prefStore.getInt("filterDialog.lineHighPct.compare"); //$NON-NLS-1$
		}		
	}
	
	public void setLineLowPercentage(int lineLowPercentage) {
		this.lineLowPercentage = lineLowPercentage;
	}
	
	public void setLineHighPercentage(int lineHighPercentage) {
		this.lineHighPercentage = lineHighPercentage;
	}
	
	/**
	 * Example: bounds 25 and 75 give "25% - 75%".
	 */
	public String getLinePercentageRange() {
		return "" + lineLowPercentage + "% - " + lineHighPercentage + "%"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * A record passes only if every undecorated line percentage lies in the inclusive range; a
	 * single miss hides it. Non-record elements always pass.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		
		boolean show = true;
		
		if ((element != null) && (element instanceof ICCVSCompareRecord)) {
			ICCVSCompareRecord record = (ICCVSCompareRecord)element;
			
			boolean atLeastOne = false;
			
			//check the values of every pair of results
			for (int i = 0; i < record.getNumSourceValues(); i++) {
				int sourcePercentage = record.getSourcePctAtIndex(i);
				String sourceDec = record.getSourceDecoratorAtIndex(i);
				
				//only check the percentage if the value has no decorator
				if ((sourceDec == null) || (sourceDec.trim().length() == 0)) {
					atLeastOne = true;
					
					// Inclusive bounds: with 25 and 75, a value of 75 passes and 76 fails.
					show = ((sourcePercentage >= lineLowPercentage) && (sourcePercentage <= lineHighPercentage));

					//if value doesn't match the filter, no need to check the rest 
					if (!show) {
						break;
					}
				}
			}
			
			//if every pair of results had a decorator, then just filter the row
			if (!atLeastOne) {
				// This also hides a record with zero source values.
				show = false;
			}
		}

		return show;
	}	
}
