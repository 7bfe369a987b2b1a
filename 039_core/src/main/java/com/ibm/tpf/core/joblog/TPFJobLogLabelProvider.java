/*
 * Supplies the icon and text for each cell of the job log table from one TPFJCLInfo row. Column 0
 * shows only a status icon, fetched from the core plugin by its image registry key. Columns 1 to 6
 * show text, and column 6 turns the integer status into a localized string through JobLogResource.
 * Column numbers match JobLogSorter's column constants, so a sorted column compares the same field
 * that is shown here.
 */
package com.ibm.tpf.core.joblog;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TPFJobLogLabelProvider implements ITableLabelProvider
{

    /**
     * Set images for a colum
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
        
        // Elements that are not TPFJCLInfo get no image instead of failing the cast below.
        if(!(element instanceof TPFJCLInfo))
        {
            return null;
        }
        if(columnIndex == 0){
            // Status codes follow ITPFJobLogConstants 0 to 4. For example, status 2 returns the
            // completed icon. Images are looked up by their *_ID registry keys, not by the gif
            // paths.
            switch (((TPFJCLInfo)element).status)
            {
                case ITPFJobLogConstants.JOB_STATUS_SUBMITTED:
                    return TPFCorePlugin.getDefault().getImage(ITPFJobLogConstants.JOB_STATUS_ICON_SUBMITTED_ID);
                case ITPFJobLogConstants.JOB_STATUS_STARTED:
                    return TPFCorePlugin.getDefault().getImage(ITPFJobLogConstants.JOB_STATUS_ICON_STARTED_ID);
                case ITPFJobLogConstants.JOB_STATUS_COMPLETED:
                    return TPFCorePlugin.getDefault().getImage(ITPFJobLogConstants.JOB_STATUS_ICON_COMPLETED_ID);
                case ITPFJobLogConstants.JOB_STATUS_DATA_CAPTURED:
                    return TPFCorePlugin.getDefault().getImage(ITPFJobLogConstants.JOB_STATUS_ICON_DATACAPTURED_ID);
                case ITPFJobLogConstants.JOB_STATUS_UNKNOWN:
                    return TPFCorePlugin.getDefault().getImage(ITPFJobLogConstants.JOB_STATUS_ICON_UNKNOWN_ID);
                // A status outside 0 to 4 shows no icon.
                default:
                    return null;
            }
        }
        else
            return null;
    }

    /**
     * Sets text for the JCLInfo objects
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    public String getColumnText(Object element, int columnIndex)
    {
        // Elements that are not rows get empty text rather than failing the cast.
        if(!(element instanceof TPFJCLInfo))
        {
            return ""; //$NON-NLS-1$
        }
        TPFJCLInfo aJCLInfo =(TPFJCLInfo)element;
        // Indexes line up with JobLogSorter (HOST=2, JOBID=4, DATE=5), so column 2 shows hostName
        // and the sorter's HOST compares hostName.
        switch (columnIndex)
        {
        case 0: // status icon column has no text
            return ""; //$NON-NLS-1$

        case 1: // the JCL File Name
            return aJCLInfo.JCLFileName;
        case 2: // the JCL File System Location
            return aJCLInfo.hostName;
        case 3:
            return aJCLInfo.jobName;
        case 4:
            return aJCLInfo.jobID;
        case 5:
            // This is already text in "yy/MM/dd 'at' HH:mm" form from TPFJCLInfo.setDate, so it is
            // shown unchanged.
            return aJCLInfo.date;
        case 6:
            // Columns 6 and 0 both come from status, and the sorter orders both by the status
            // number, not by this text.
            return getStatus(aJCLInfo);
        default:
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * Returns the current status of the Job Resource
     * @param jclInfo
     * @return the localized status text
     */
    private String getStatus(TPFJCLInfo jclInfo)
    {
        // Mirrors the icon switch. A key missing from the bundle comes back as !key! from
        // JobLogResource.
        switch (jclInfo.status)
        {
        case ITPFJobLogConstants.JOB_STATUS_SUBMITTED:
            return JobLogResource.getString(ITPFJobLogConstants.RSID_TPF_JOB_LOG_STATUS_SUBMITTED);
        case ITPFJobLogConstants.JOB_STATUS_STARTED:
            return JobLogResource.getString(ITPFJobLogConstants.RSID_TPF_JOB_LOG_STATUS_STARTED);
        case ITPFJobLogConstants.JOB_STATUS_COMPLETED:
            return JobLogResource.getString(ITPFJobLogConstants.RSID_TPF_JOB_LOG_STATUS_COMPLETED);    
        case ITPFJobLogConstants.JOB_STATUS_DATA_CAPTURED:
            return JobLogResource.getString(ITPFJobLogConstants.RSID_TPF_JOB_LOG_STATUS_DATACAPTURED);
        case ITPFJobLogConstants.JOB_STATUS_UNKNOWN:
            return JobLogResource.getString(ITPFJobLogConstants.RSID_TPF_JOB_LOG_STATUS_UNKNOWN);
        // A status outside 0 to 4 shows no text.
        default:
            return "";
        }
    }

    /**
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void addListener(ILabelProviderListener listener)
    {
        
    }

    /**
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
     */
    public void dispose()
    {
        
    }

    /**
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
     */
    public boolean isLabelProperty(Object element, String property)
    {
        // No property change marks a label stale, so labels are refreshed only through explicit
        // viewer updates such as TPFJobLogContentProvider.updateItems.
        return false;
    }

    /**
     * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener)
    {
        
    }

}
