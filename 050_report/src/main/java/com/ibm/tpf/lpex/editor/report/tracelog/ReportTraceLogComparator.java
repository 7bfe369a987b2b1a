/*
 * Sorts tree viewer rows by the label text of one column, using the viewer's
 * ReportModelLabelProvider. Re-selecting the same column cycles the sort through ascending,
 * descending and unsorted.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class ReportTraceLogComparator extends ViewerComparator
{
	private static final int ALPHA = 1;
	private static final int R_ALPHA = -1;
	private static final int NONE = 0;
	private int _columnIdx;
	private int state = ALPHA;

	public ReportTraceLogComparator(int columnIdx)
	{
		this._columnIdx = columnIdx;
	}

	public int compare(Viewer viewer, Object e1, Object e2)
	{
		if (viewer instanceof TreeViewer)
		{
			IBaseLabelProvider provider = ((TreeViewer) viewer).getLabelProvider();
			if(provider instanceof ReportModelLabelProvider)
			{
				String o1 = ((ReportModelLabelProvider) provider).getColumnText(e1,_columnIdx);
				String o2 = ((ReportModelLabelProvider) provider).getColumnText(e2,_columnIdx);
				if(o1 == null) o1 = "";
				if(o2 == null) o2 = "";
				// The state multiplier gives ascending (1), descending (-1) or 0, which makes
				// every pair compare equal. Null text is treated as the empty string.
				return state * o1.compareTo(o2);
			}	
		}
		// Other viewers or label providers fall back to the default ViewerComparator ordering.
		return super.compare(viewer, e1, e2);
	}

	/**
	 * Choosing a new column restarts at ascending, and choosing the same column again advances the
	 * cycle. Returns the resulting state.
	 */
	public int setColumnIndex(int columnIdx)
	{
		if (this._columnIdx != columnIdx)
		{
			this._columnIdx = columnIdx;
			state = ALPHA;
		}else{
			toggleState();
		}
		return state;
	}

	private void toggleState()
	{
		if (state == ALPHA)
		{
			state = R_ALPHA;
		}else if (state == R_ALPHA){
			state = NONE;
		}else if (state == NONE){
			state = ALPHA;
		}
	}
}
