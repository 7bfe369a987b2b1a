package com.ibm.tpf.system.codecoverage.ui.view;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileRecordHeader;
import com.ibm.tpf.system.codecoverage.ccvs.ICCVSResultsFileRecord;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides coverage records whose line percentage lies outside an inclusive low-high range; elements
 * that are not records always pass.
 */
public class CodeCoverageViewLinePercentageFilter extends ViewerFilter 
{
	//the percentage range must be 0-100 for this criteria
	private int lineLowPercentage = 0;
	private int lineHighPercentage = 100;  
	
	/**
	 * Values from the preference store replace the 0 and 100 field defaults; without a store the
	 * full range stays in effect.
	 */
	public CodeCoverageViewLinePercentageFilter()
	{
		//need to set the range based on what is passed in as preferences 
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null) 
		{
			lineLowPercentage = prefStore.getInt("filterDialog.lineLowPct"); //$NON-NLS-1$
			lineHighPercentage = prefStore.getInt("filterDialog.lineHighPct"); //$NON-NLS-1$
		}
	}
	
	public void setLineLowPercentage(int lineLowPercentage)
	{
		this.lineLowPercentage = lineLowPercentage;
	}
	
	public void setLineHighPercentage(int lineHighPercentage)
	{
		this.lineHighPercentage = lineHighPercentage;
	}
	
	/**
	 * Retrieves the range to be displayed in the Code Coverage View status bar in 
	 * the form:  0% - 100%
	 * @return String to be displayed in status bar
	 */
	public String getLinePercentageRange()
	{
		return lineLowPercentage + "% - " + lineHighPercentage + "%"; //$NON-NLS-1$ //$NON-NLS-2$
	}
  
	/**
	 * Determines which elements can be included in the Code Coverage View tree
	 * 
	 * @param viewer viewer see whether an item should be filtered
	 * @param parentElement parent of the element
	 * @param element item we are wanting to filter out based on line percentage
	 * @return true if the element should be added to the tree; false otherwise
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) 
	{
		// need to cast Object to an expected type to access the line percentage value
		boolean show = true;
		// Elements that are not records, and records with no header, stay visible whatever the
		// range.
		if (element != null && element instanceof ICCVSResultsFileRecord)
		{
			ICCVSResultsFileRecord record = (ICCVSResultsFileRecord)element;
			CCVSResultsFileRecordHeader recordHeader = record.getRecordHeader();
			if (recordHeader != null)
			{
				int linePercentage = recordHeader.getLinePercentage();
				// Both bounds are inclusive: with range 20-80, records at 20 and at 80 show and
				// one at 81 is hidden. If low is greater than high, every record with a header is
				// hidden.
				show = (linePercentage >= (lineLowPercentage) && linePercentage <= (lineHighPercentage));
			}
		}
    
		return show;
	}
}
