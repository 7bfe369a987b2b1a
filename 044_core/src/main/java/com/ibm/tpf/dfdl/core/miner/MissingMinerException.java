package com.ibm.tpf.dfdl.core.miner;

/**
 * Thrown when the host's DataStore has no load file miner command for a request: the miner
 * (ILoadFileParsingSubsystem.MINER_ID) is not installed on the host.
 */
public class MissingMinerException extends Exception {

	private static final long serialVersionUID = 1L;

	public MissingMinerException() {
		super("The load file miner " + ILoadFileParsingSubsystem.MINER_ID + " is not available on the host"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
