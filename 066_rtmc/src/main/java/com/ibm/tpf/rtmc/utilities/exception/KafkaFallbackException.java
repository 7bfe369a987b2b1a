package com.ibm.tpf.rtmc.utilities.exception;

/**
 * Raised when every configured Kafka connection and encryption setting has been tried without success.
 */
public class KafkaFallbackException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KafkaFallbackException(String message) {
        super(message);
    }
}
