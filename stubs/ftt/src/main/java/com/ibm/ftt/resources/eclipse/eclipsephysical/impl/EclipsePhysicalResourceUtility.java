/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): makes physical
 * resources of workspace files.
 */
package com.ibm.ftt.resources.eclipse.eclipsephysical.impl;

public class EclipsePhysicalResourceUtility {

	private EclipsePhysicalResourceUtility() {
	}

	/** A physical file whose referent is set by the caller. */
	public static ZResource createFile() {
		return new ZResource();
	}
}
