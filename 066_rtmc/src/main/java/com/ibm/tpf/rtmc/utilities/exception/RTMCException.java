package com.ibm.tpf.rtmc.utilities.exception;

/**
 * Unchecked wrapper for a checked failure (for example an IOException) met inside the RTMC
 * utilities.
 */
public class RTMCException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RTMCException(Throwable cause) {
        super(cause);
    }
}
