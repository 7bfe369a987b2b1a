package com.ibm.tpf.rtmc.utilities.exception;

/**
 * A fault inside RTMC itself (for example a missing or malformed message definition) that the program cannot continue past.
 */
public class FatalFaultException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FatalFaultException(String message) {
        super(message);
    }
}
