/*
 * A case-section node that only changes its printed label to "case default".
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

public class CPPDefaultCaseSectionNode extends CPPCaseSectionNode {

	public String toString() {
		return "case default"; //$NON-NLS-1$
	}

}
