/*
 * Form editor that shows trace log comparison results on a single page with id "compare". If
 * building that page throws, the error is written to the trace utility and printed, and the editor
 * is left with no pages. Saving does nothing and save-as is disallowed, so the editor never writes
 * its input.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.TraceUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * An editor to display for comparing trace logs.
 */
public class TraceLogCompareResultsEditor extends FormEditor {
	
	private TraceLogComparePage comparePage = null;

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
     */
	@Override
	protected void addPages()
	{
	    try
	    {
			comparePage = new TraceLogComparePage(this, "compare", ReportResources.COMP_TITLE); //$NON-NLS-1$ 
			addPage(comparePage);			
	    }
	    catch (Exception e)
	    {
			TraceUtil.getInstance().write("Error while adding pages to compare trace log editor: " + e.getMessage(), //$NON-NLS-1$
    			100, this.getClass().getName(), Thread.currentThread());
        	e.printStackTrace();
	    }
	    
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

}
