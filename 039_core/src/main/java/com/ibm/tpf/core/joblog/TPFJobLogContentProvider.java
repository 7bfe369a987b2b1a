package com.ibm.tpf.core.joblog;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * This class provides the content for a TPF Job Log View
 *
 */
public class TPFJobLogContentProvider implements IStructuredContentProvider
{
    private TableViewer tableViewer;
    @SuppressWarnings("unused")
    private TPFJobLogView jobLogView;

    public TPFJobLogContentProvider()
    {
        super();
    }
    public TPFJobLogContentProvider(TPFJobLogView jobLog)
    {
        jobLogView      = jobLog;
        // The viewer is captured now, so the view must create its table viewer before this
        // provider.
        tableViewer = jobLog.getCurrentTableViewer();
        // Registers this instance so TPFJobStatus can push added, removed and changed jobs into
        // the table.
        TPFJobStatus.setContentProvider(this);
        
    }
    
    /* 
     * Returns the list of jobs
     */
    public Object[] getElements(Object inputElement)
    {
        // Elements always come from TPFJobStatus; inputElement is ignored.
        return TPFJobStatus.getJobList();
    }

    /**
     * Desrtoy's the provider
     */
    public void dispose()
    {
        
    }

    /**
     * Listens for changes to the input that this provider's
     * viewer is looking at 
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        /* We don't expect the input to change */
    }

    /**
     * Add a new item to the JobLog
     * @param jclInfo
     */
    public void addNewItem(final TPFJCLInfo jclInfo)
    { 
    	// Once the table is disposed, changes are dropped without error.
    	if (!isViewActive())
    		return;
    	final TPFJCLInfo[] jclInfoArray = new TPFJCLInfo[1];
    	jclInfoArray[0] = jclInfo;
    	// Posted to the UI thread because callers may run on another thread. The row appears
    	// later, not on return.
    	Display.getDefault().asyncExec(new Runnable() {
    		public void run()
        	{
        		tableViewer.add(jclInfoArray);
        	}
    	});
    }
    
    private boolean isViewActive()
    {
		Control control = tableViewer.getControl();
		if (control != null && !control.isDisposed())
			return true;
		else
			return false;
    }
    /**
     * Delete items from the Job Log
     * @param jclInfos
     */
    public void deleteItems(TPFJCLInfo[] jclInfos)
    {
    	if (!isViewActive())
    		return;
    	// Unlike addNewItem, this runs on the calling thread, and SWT requires that to be the UI
    	// thread.
    	tableViewer.remove(jclInfos);
    }

    /**
     * Updates the items passed in to the Job Log
     * @param jclInfos The items that were updated
     */
    public void updateItems(TPFJCLInfo[] jclInfos)
    {
    	if (!isViewActive())
    		return;
    	tableViewer.update(jclInfos,null);
    }
}
