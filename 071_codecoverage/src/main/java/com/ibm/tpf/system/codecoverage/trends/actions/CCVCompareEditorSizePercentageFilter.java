package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.ccvs.ICCVSCompareRecord;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 
 * Filter on file size percentage.
 *
 */
public class CCVCompareEditorSizePercentageFilter extends ViewerFilter {

	private int sizeLowPercentage;
	private int sizeHighPercentage;

	public CCVCompareEditorSizePercentageFilter() {
		super();
		
		// Defaults 0 and 100 apply only when there is no preference store; otherwise the stored
		// ints replace them.
		sizeLowPercentage = 0;
		sizeHighPercentage = 100;
		
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null) {
			sizeLowPercentage = prefStore.getInt("filterDialog.sizeLowPct.compare"); //$NON-NLS-1$
			sizeHighPercentage = prefStore.getInt("filterDialog.sizeHighPct.compare"); //$NON-NLS-1$
		}		
	}
	
	public void setSizeLowPercentage(int sizeLowPercentage) {
		this.sizeLowPercentage = sizeLowPercentage;
	}
	
	public void setSizeHighPercentage(int sizeHighPercentage) {
		this.sizeHighPercentage = sizeHighPercentage;
	}
	
	/**
	 * Example: bounds 10 and 90 give "10% - 90%".
	 */
	public String getSizePercentageRange() {
		return "" + sizeLowPercentage + "% - " + sizeHighPercentage + "%"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * A record passes only if every undecorated size percentage is in range; decorated values are
	 * skipped. Non-record elements always pass.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		
		boolean show = true;
		
		if ((element != null) && (element instanceof ICCVSCompareRecord)) {
			ICCVSCompareRecord record = (ICCVSCompareRecord)element;
			
			boolean atLeastOne = false;
			
			//check the values of every pair of results
			for (int i = 0; i < record.getNumSizeValues(); i++) {
				int sizePercentage = record.getSizePctAtIndex(i);				
				String sizeDec = record.getSizeDecoratorAtIndex(i);
				
				//only check the percentage if the value has no decorator
				if ((sizeDec == null) || (sizeDec.trim().length() == 0)) {
					atLeastOne = true;
					
					// Both bounds are inclusive; with 0 and 100, values of 0 and 100 pass.
					show = ((sizePercentage >= sizeLowPercentage) && (sizePercentage <= sizeHighPercentage));

					//if value doesn't match the filter, no need to check the rest 
					if (!show) {
						break;
					}
				}
			}
			
			//if every pair of results had a decorator, then just filter the row
			if (!atLeastOne) {
				// This also hides a record with no size values at all.
				show = false;
			}
		}

		return show;
	}
}
