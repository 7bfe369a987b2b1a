/*
 * Merges two adjacent rows of the range table into one range and hands the rebuilt list to the
 * histogram view. isEnabled allows this only when exactly two neighboring rows are selected.
 * runWithEvent then reads the table's input vector and replaces the pair with one range from the
 * first's lower bound to the second's upper bound. Finally it calls the view to record the change
 * and refresh.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import com.ibm.tpf.util.ccv.histogram.CCVRange;
import com.ibm.tpf.util.ccv.histogram.ICCVRange;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Event;

/**
 * used for merging a contiguous range of data in the viewer for Code Coverage Value histogram
 */
public class MergeRangesAction extends Action {

	private TableViewer tv;

	private TPFCodeCoverageHistogramView view;

	public MergeRangesAction(TableViewer tv, TPFCodeCoverageHistogramView view) {
		this.tv= tv;
		this.view= view;
	}

	
	/**
	 * Only calls the superclass; the merge itself happens in runWithEvent.
	 */
	public void run() {
		super.run();
	}


	public String getText() {
		return Messages.MergeRangesAction_0;
	}
	
	public boolean isEnabled() {
		IStructuredSelection ss= (IStructuredSelection)tv.getSelection();
		if (ss!=null) {
			if (tv.getTable().getSelectionCount()==2) {
				int[] indices= tv.getTable().getSelectionIndices();
				// A pair passes only when the second index is one more than the first: rows 3 and
				// 4 enable the action, but rows 3 and 5 do not.
				if (indices.length==2 && (indices[0]!=indices[1]-1)) {
					return false; // selected ranges are not adjacent; don't allow user to do this
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public void runWithEvent(Event event) {
		// combine the two selected adjacent ranges into one
		int[] indices= tv.getTable().getSelectionIndices();
		
		Object inpObj= tv.getInput();
		if (inpObj!=null) {
			if (inpObj instanceof Vector) {
				Vector<ICCVRange> inpVec= (Vector<ICCVRange>)inpObj;
				// The table's selection indices are used directly as positions in the input
				// vector.
				ICCVRange firstMerge= inpVec.elementAt(indices[0]);
				ICCVRange secondMerge= inpVec.elementAt(indices[1]);
				Vector<ICCVRange> newInpVec= new Vector<ICCVRange>();
				// Two fixed ranges are placed at the front of the rebuilt list, ahead of the
				// copied ranges.
				newInpVec.add(new CCVRange(-2, -2));
				newInpVec.add(new CCVRange(-1, -1));
				for (int i=0; i<inpVec.size(); i++) {
					if (i==indices[0]) {
						// For example, ranges 0-10, 11-20 and 21-30 with rows 1 and 2 selected
						// become 0-10 and 11-30; the i++ skips the second range, which is already
						// absorbed.
						ICCVRange combined= new CCVRange(firstMerge.getLo(), secondMerge.getHi());
						newInpVec.add(combined);
						i++; // skip over next element
					} else {
						newInpVec.add(inpVec.elementAt(i));
					}
				}
				view.rangesChanged(true);
				view.refreshViewExternal(newInpVec);
			}
		}
	}

}
