/*
 * Stand-in for the IBM debugger (PDT): start-up information of a debug session, which tells
 * whether the session collects code coverage.
 */
package com.ibm.debug.pdt.internal.core.launch;

import com.ibm.debug.pdt.internal.core.IDebugSessionStartupInfo;

public abstract class PICLAbstractStartupInfo implements IDebugSessionStartupInfo {

	private boolean codeCoverage;
	private String title = ""; //$NON-NLS-1$

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCodeCoverage() {
		return codeCoverage;
	}
}
