package com.ibm.tpf.core.joblog;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The TPFJobLogLabelProvider
 * 
 * 
 */
public class TPFJobLogLabelProvider implements ITableLabelProvider {
 
	/**
	 * The job status values are:
	 * 0 = submitted
	 * 1 = started
	 * 2 = completed
	 * 3 = data captured
	 * 4 = unknown
	 * 
	 * This method returns JobLogView rows by setting column image properly.
	 * A icon indicating the status of the JCL job is defined for each one of the status types mentioned above, row-by-row.
	 * 
	 * @param element the table element
 	 * @param columnIndex the index of columns 
 	 * @return image corresponding to the status
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Elements of other types get no image.
		if (!(element instanceof TPFJCLInfo)) {
			return null;
		}
		// Column 0 is JobLogSorter.STATUS_ICON and is the only column with an image.
		if (columnIndex == 0) { // status column
			int status= ((TPFJCLInfo)element).status;
			// Status codes outside 0 to 4 match no case, so the cell shows no icon.
			switch (status) {
				case 3 :
					return ((SystemBasePlugin)TPFCorePlugin.getDefault()).getImage("TPFJobLogView.status.datacaptured.id");//$NON-NLS-1$
				case 0 :
					return ((SystemBasePlugin)TPFCorePlugin.getDefault()).getImage("TPFJobLogView.status.submitted.id");//$NON-NLS-1$
				case 1 :
					return ((SystemBasePlugin)TPFCorePlugin.getDefault()).getImage("TPFJobLogView.status.started.id");//$NON-NLS-1$
				case 2 :
					return ((SystemBasePlugin)TPFCorePlugin.getDefault()).getImage("TPFJobLogView.status.completed.id");//$NON-NLS-1$
				case 4 :
					return ((SystemBasePlugin)TPFCorePlugin.getDefault()).getImage("TPFJobLogView.status.unknown.id");//$NON-NLS-1$
			}		
		}							
		return null;
	}

	/**
	 * Get label text value of each column
	 * @param element the table element
 	 * @param columnIndex the index of the columns
 	 * @return String representing the column
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (!(element instanceof TPFJCLInfo)) {
			return ""; //$NON-NLS-1$
		}
		
		TPFJCLInfo aJCLInfo = (TPFJCLInfo) element;

		// Column indexes are JobLogSorter's constants, so the table's column order must follow
		// them. STATUS_ICON has no text and falls through to the empty string.
		switch (columnIndex) {
			case JobLogSorter.JOBNAME :
				return aJCLInfo.jobName;
			case JobLogSorter.JCLFILENAME :
				return aJCLInfo.JCLFileName;
			case JobLogSorter.STATUS :
				return getStatus(aJCLInfo);
			case JobLogSorter.HOST :
				return aJCLInfo.hostName;
			case JobLogSorter.JOBID :
				return aJCLInfo.jobID;
			case JobLogSorter.DATE :
				return aJCLInfo.date;
		}
		return ""; //$NON-NLS-1$
	}

	/*
	 * get the status of each JobLog File
	 * @param jclInfo the TPFJCLInfo
	 * @return status converted to string
	 */
	private String getStatus(TPFJCLInfo jclInfo) {
		// Uses the same codes as getColumnImage; any other code gives an empty label.
		switch(jclInfo.status) {
			case 3 :
				return JobLogResource.getString("TPFJobLogView.status.datacaptured"); //$NON-NLS-1$
			case 0 :
				return JobLogResource.getString("TPFJobLogView.status.submitted"); //$NON-NLS-1$
			case 1 :
				return JobLogResource.getString("TPFJobLogView.status.started"); //$NON-NLS-1$
			case 2 :
				return JobLogResource.getString("TPFJobLogView.status.completed"); //$NON-NLS-1$
			case 4 :
				return JobLogResource.getString("TPFJobLogView.status.unknown"); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#addListener(ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(Object, String)
	 */
	public boolean isLabelProperty(Object element, String property) {
	  	// No single property change forces a label update. updateItems passes null properties,
	  	// which refreshes the labels anyway.
	  	return false;
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {
	}
	
}
