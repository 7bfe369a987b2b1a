package com.ibm.tpf.rtmc.scripts.replay.messages;

/**
 * Maps each RTMC upload request to its numeric message ID and its RTMC message string. Both
 * converters below scan values() in order and return the first match.
 */
public enum RTMCSource {
    
    STOP_CDC(1, "RTMC_STOP_CDC"),
    STOP_NVPC(2, "RTMC_STOP_NVPC"),
    SEND_CDC(3, "RTMC_SEND_CDC"),
    SEND_NVPC(4, "RTMC_SEND_NVPC"),
    SEND_NVPCINT(5, "RTMC_SEND_NVPC_INTERVAL"),
    SEND_JVM(6, "RTMC_JVM"),
    SEND_UDM(7, "RTMC_UDM");
    
    private final int rtmcMsgID;
    private final String stringRepr;
    
    private RTMCSource(int rtmcMsgID, String stringRepr) {
        this.rtmcMsgID = rtmcMsgID;
        this.stringRepr = stringRepr;
    }
    
    static final String copyright() {
        return
            "\n\n" +
            "Licensed Materials - Property of Acme Systems\n" +
            "Package: com.ibm.tpf.rtmc.utilities\n" +
            "(C) Copyright Acme Systems 2018, 2024. All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }
    /**
     * Returns the RTMC message string that corresponds to a given
     * {@code RTMCSource}.
     */
    @Override
    public final String toString() {
        // This returns the RTMC message string, not the constant name, so name() and valueOf() do
        // not round-trip with it. Use fromString instead.
        return this.stringRepr;
    }
    /**
     * Converts a String to an {@code RTMCSource} value. This method always
     * returns a non-null value if no exception is thrown.
     *
     * @param sourceStr the RTMC message string used to request RTMC upload
     * @return RTMCSource variant for {@code sourceStr}; always non-null if no
     * exception is thrown
     * @throws IllegalArgumentException if {@code sourceStr} does not
     * represent any RTMC message type
     */
    public static final RTMCSource fromString(String sourceStr) throws IllegalArgumentException {
        for (RTMCSource src : RTMCSource.values()) {
            // Case is ignored, so "rtmc_udm" gives SEND_UDM. sourceStr must be non-null; a null
            // throws NullPointerException here, not IllegalArgumentException.
            if (sourceStr.equalsIgnoreCase(src.stringRepr)) {
                return src;
            }
        }
        throw new IllegalArgumentException("\"" + sourceStr + "\" was not a valid value when converting a String to RTMCSource.");
    }
    /**
     * Converts an integer to an {@code RTMCSource} instance. This method
     * always returns a non-null value if no exception is thrown.
     *
     * @param sourceNum an integer representing an {@code RTMCSource} (example:
     * 1 for RTMC_STOP_CDC)
     * @return {@code RTMCSource} variant for {@code sourceNum}; always
     * non-null if no exception is thrown
     * @throws IllegalArgumentException if {@code sourceNum} does not
     * represent any {@code RTMCSource} value
     */
    public static RTMCSource fromInt(int sourceNum) throws IllegalArgumentException {
        for (RTMCSource src : RTMCSource.values()) {
            // IDs run from 1 to 7 and are unique, so at most one constant matches. Values such as
            // 0 or 8 fall through to the exception.
            if (src.rtmcMsgID == sourceNum) {
                return src;
            }
        }
        throw new IllegalArgumentException("\"" + sourceNum + "\" was not a valid value when converting an int to RTMCSource.");
    }
    /**
     * Returns the RTMC message ID that corresponds to a given
     * {@code RTMCSource}.
     */
    public final int getRTMCMsgID() {
        return this.rtmcMsgID;
    }
}
