package com.ibm.tpf.lpex.editor.report.model;

import org.eclipse.compare.rangedifferencer.RangeDifference;

/**
 * One difference between two lists of report items, as RangeDifferencer finds it, with the
 * differences between the children of a matched item pair. Kinds: NOCHANGE (0) for a matched pair
 * whose subtrees match, CONFLICT (1) for a matched pair whose children differ (see children), and
 * CHANGE (2) for ranges found on one side only or changed.
 */
public class ReportDifference extends RangeDifference {

	/** The differences between the children of the matched pair, or null when none were compared. */
	public ReportDifference[] children;

	/** Whether the parameters or return values of the matched pair are equal. */
	private boolean parmEqual = true;

	public ReportDifference(RangeDifference difference) {
		super(difference.kind(), difference.rightStart(), difference.rightLength(),
				difference.leftStart(), difference.leftLength());
	}

	public ReportDifference(int kind, int rightStart, int rightLength, int leftStart, int leftLength) {
		super(kind, rightStart, rightLength, leftStart, leftLength);
	}

	public boolean getParmEqual() {
		return parmEqual;
	}

	public void setParmEqual(boolean equal) {
		parmEqual = equal;
	}

	/**
	 * Works out the children's partial differences first; a matched pair whose children hold any
	 * difference becomes a partial difference (CONFLICT), whose children are compared one by one.
	 */
	public void findPartialDifference() {
		if (children == null) {
			return;
		}
		boolean childDiffers = false;
		for (int i = 0; i < children.length; i++) {
			children[i].findPartialDifference();
			if (children[i].kind() != NOCHANGE) {
				childDiffers = true;
			}
		}
		if (kind == NOCHANGE && childDiffers) {
			kind = CONFLICT;
		}
	}
}
