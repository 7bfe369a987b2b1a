package com.ibm.tpf.system.codecoverage.ui.view;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileRecordHeader;
import com.ibm.tpf.system.codecoverage.ccvs.ICCVSResultsFileRecord;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class CodeCoverageViewSizePercentageFilter extends ViewerFilter 
{
	//the percentage range must be 0-100 for this criteria
	private int sizeLowPercentage = 0;
	private int sizeHighPercentage = 100;  
	
	public CodeCoverageViewSizePercentageFilter()
	{
		//need to set the range based on what is passed in as preferences 
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null) 
		{
			sizeLowPercentage = prefStore.getInt("filterDialog.sizeLowPct"); //$NON-NLS-1$
			sizeHighPercentage = prefStore.getInt("filterDialog.sizeHighPct"); //$NON-NLS-1$
		}
	}
	
	public void setSizeLowPercentage(int sizeLowPercentage)
	{
		this.sizeLowPercentage = sizeLowPercentage;
	}
	
	public void setSizeHighPercentage(int sizeHighPercentage)
	{
		this.sizeHighPercentage = sizeHighPercentage;
	}
	
	/**
	 * Retrieves the range to be displayed in the Code Coverage View status bar in 
	 * the form:  0% - 100%
	 * @return String to be displayed in status bar
	 */
	public String getSizePercentageRange()
	{
		return sizeLowPercentage + "% - " + sizeHighPercentage + "%"; //$NON-NLS-1$ //$NON-NLS-2$
	}
  
	/**
	 * Determines which elements can be included in the Code Coverage View tree
	 * 
	 * @param viewer viewer see whether an item should be filtered
	 * @param parentElement parent of the element
	 * @param element item we are wanting to filter out based on size percentage
	 * @return true if the element should be added to the tree; false otherwise
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) 
	{
		// need to cast Object to an expected type to access the object percentage value
		boolean show = true;
		if (element != null && element instanceof ICCVSResultsFileRecord)
		{
			ICCVSResultsFileRecord record = (ICCVSResultsFileRecord)element;
			CCVSResultsFileRecordHeader recordHeader = record.getRecordHeader();
			if (recordHeader != null)
			{
				int objectPercentage = recordHeader.getSizePercentage();
				show = (objectPercentage >= (sizeLowPercentage) && objectPercentage <= (sizeHighPercentage));
			}
		}
    
		return show;
	}
}
