package com.ibm.tpf.rtmc.utilities.exception;

/**
 * An outside condition (bad configuration, unreadable schema, no Kafka connection left) that the program cannot continue past.
 */
public class FatalContingencyException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FatalContingencyException(String message) {
        super(message);
    }
}
