/*
 * Splits the selected histogram range in a table into two halves. isEnabled allows this only when
 * exactly one row is selected and it is not a single-value range. runWithEvent builds a new input
 * vector that starts with two leading rows, CCVRange(-2,-2) and CCVRange(-1,-1). It then copies
 * the current input, putting the two halves in place of the row at the table's selection index. It
 * marks the ranges as changed on the view and hands the new vector to refreshViewExternal.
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
 * @see Action
 */
public class SplitRangeAction extends Action {

	private TableViewer tv;
	private TPFCodeCoverageHistogramView view;
	
	public SplitRangeAction(TableViewer tv, TPFCodeCoverageHistogramView view) {
		
        this.tv = tv;
        this.view = view;
		
    }

	public String getText() {
		return Messages.SplitRangeAction_0;
	}

	/**
	 * Performs this action.
	 */
	public void run() {
		// The work is done in runWithEvent; this only calls the superclass run.
		super.run();
	}

	/**
	 * True when exactly one row is selected, unless that row is an ICCVRange whose hi equals its
	 * lo, which cannot be split. A selected object that is not a range also gives true.
	 */
	public boolean isEnabled() {

		IStructuredSelection ss = (IStructuredSelection)tv.getSelection();
		if (ss != null) {
			if (tv.getTable().getSelectionCount() == 1) {
				Object obj = ss.getFirstElement();
				if ((obj != null) && (obj instanceof ICCVRange)) {
					ICCVRange range = (ICCVRange)obj;
					if ((range.getHi() - range.getLo()) == 0) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Relies on the table input being a Vector; any other input leaves the view unchanged.
	 */
	public void runWithEvent(Event event) {

		// get range selected
		
		IStructuredSelection ss = (IStructuredSelection)tv.getSelection();
		Object obj = ss.getFirstElement();	
		if ((obj != null) && (obj instanceof ICCVRange)) {
			
			ICCVRange curRange = (ICCVRange)obj;
			int lo = curRange.getLo();
			int hi = curRange.getHi();
			
			Object inpObj = tv.getInput();
			if ((inpObj != null) && (inpObj instanceof Vector)) {
				
				Vector inpVec = (Vector)inpObj;
				Vector newInpVec = new Vector();
				
				// add the two special leading rows
				
				newInpVec.add(new CCVRange(-2, -2));
				newInpVec.add(new CCVRange(-1, -1));
				
				// match up with existing ranges
				
				for (int i = 0; i < inpVec.size(); i++) {
					
					// The selection index of the table is compared with positions in the input
					// vector, so the row at that index is the one replaced by two halves.
					if (i == tv.getTable().getSelectionIndex()) {
						// Splits at the midpoint, with the lower half keeping the middle value.
						// For example, lo=10 and hi=15 give mid=12, producing 10–12 and 13–15;
						// lo=10 and hi=11 give 10–10 and 11–11.
						int mid = lo + ((hi - lo) / 2);
						newInpVec.add(new CCVRange(lo, mid));
						newInpVec.add(new CCVRange(mid + 1, hi));
					}
					else {
						newInpVec.add(inpVec.elementAt(i));						
					}
					
				}
				
				// refresh view
				
				view.rangesChanged(false);
				view.refreshViewExternal(newInpVec);
				
			}
			
		}
		
	}
	
}
