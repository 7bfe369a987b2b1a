/*
 * Outcomes of a producer reset; reset_settings returns only RESET_NOT_REQUIRED or
 * SUCCESSFUL_RESET.
 */
package com.ibm.tpf.rtmc.messaging.kafka;

public enum RTMC_PRODUCER_RESET_STATUS {
    FAILURE_DUE_TO_PRODUCER,
    RESET_REQUIRED,
    RESET_NOT_REQUIRED,
    SUCCESSFUL_RESET,
}
