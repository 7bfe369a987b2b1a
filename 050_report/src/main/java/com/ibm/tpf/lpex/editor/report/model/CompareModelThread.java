package com.ibm.tpf.lpex.editor.report.model;

import com.ibm.tpf.lpex.editor.report.tracelog.TraceLogComparePage;

/**
 * Fills the compare views of a trace log compare page on a separate thread.
 */
public class CompareModelThread extends Thread {
	
	private TraceLogComparePage _currentPage = null;
	
    public CompareModelThread( TraceLogComparePage currentPage )
    {
    	_currentPage = currentPage;
    }

    /**
     * Calls fillCompareViews on this thread, not the caller's. A null page makes run throw.
     */
    public void run() 
    {
    	_currentPage.fillCompareViews();
    }

}
