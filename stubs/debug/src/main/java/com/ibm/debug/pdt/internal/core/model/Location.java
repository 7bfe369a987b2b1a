/*
 * Stand-in for com.ibm.debug.pdt.internal.core.model.Location (IBM debugger PDT), written from
 * its callers in this project: where a memory block's expression was evaluated.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

public class Location {

	private final PDTDebugTarget fTarget;
	private final String fExpression;

	public Location(PDTDebugTarget target, String expression) {
		fTarget = target;
		fExpression = expression;
	}

	public PDTDebugTarget getDebugTarget() {
		return fTarget;
	}

	public boolean equals(Object o) {
		return o instanceof Location && ((Location) o).fTarget == fTarget
				&& (fExpression == null ? ((Location) o).fExpression == null : fExpression.equals(((Location) o).fExpression));
	}

	public int hashCode() {
		return System.identityHashCode(fTarget) ^ (fExpression == null ? 0 : fExpression.hashCode());
	}
}
