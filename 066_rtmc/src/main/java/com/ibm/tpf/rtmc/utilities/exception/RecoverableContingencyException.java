package com.ibm.tpf.rtmc.utilities.exception;

/**
 * An outside condition (for example Kafka not answering a topic listing) that a caller may retry.
 */
public class RecoverableContingencyException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RecoverableContingencyException(String message) {
        super(message);
    }
}
