package com.ibm.tpf.core.TPFtoolMain;

/**
 * This interface defines constants to be used by the TPFtool, namely, 
 * the default port number for listening, and valid port number range.
 */
public interface TPFtoolConstants {
	 /**
	 * The default port number is 9000.
	 */
	public static final int DEFAULT_PORT = 9000;
	/**
	 * The valid lowest port number is 1.
	 */
	public static final int PORT_LOW_END = 1;
	/**
	 * The highest valid port number is 65535.
	 */
	public static final int PORT_HIGH_END = 65535;
}
