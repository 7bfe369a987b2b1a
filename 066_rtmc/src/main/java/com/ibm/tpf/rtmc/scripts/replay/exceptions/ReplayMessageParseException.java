package com.ibm.tpf.rtmc.scripts.replay.exceptions;

/**
 * A line of a replay file that is not a valid replay message: a required field is missing or has
 * the wrong type. The message names the field.
 */
public class ReplayMessageParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ReplayMessageParseException(String message) {
        super(message);
    }
}
