/*
 * Stand-in for the host IDE's z/OS resources (com.ibm.ftt.resources.zos): the MVS attributes of a
 * data set: whether it is transferred in binary and the code page of its text on the host.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

public class MVSResource {

	private final boolean binary;
	private final String hostCp;

	public MVSResource(boolean binary, String hostCp) {
		this.binary = binary;
		this.hostCp = hostCp;
	}

	public boolean isBinary() {
		return binary;
	}

	public String getHostCp() {
		return hostCp;
	}
}
