package com.ibm.tpf.rtmc.scripts.replay.messages;

import com.ibm.tpf.rtmc.scripts.replay.ReplayCommonCode;

import java.time.ZonedDateTime;
import java.util.Objects;

/** Replay RTMC header wrapper */
public final class ReplayRTMCHeader {
    /**
     * Construct the object
     * @param version - The version of the collector that collected this data
     * @param complexName - The name of the complex from which this data was collected
     * @param processorID - The ID of the processor from which this data was collected
     * @param collectionStartTimeUTC - Collection time
     * @param collectionPeriod - Period of time during which this data was collected, in milliseconds
     * @param source - Indicates the source of this data 
     * @param parameters - The parameters of the header
     * @param systemName - The name of the system from which this data was collected
     * @param cecName - The name of the CEC from which this data was collected
     * @param ip - The ip of the system which collected this data
     * @param environment - The environment from which this data was collected
     */
    public ReplayRTMCHeader(
        String version, 
        String complexName, 
        char processorID,
        String collectionStartTimeUTC, 
        int collectionPeriod, 
        RTMCSource source, 
        String parameters,
        String systemName,
        String cecName,
        String ip,
        String environment
    ) {
        // The interval timestamp is not set here; it stays null until
        // setCollectionTimestampInterval is called.
        this.version = version;
        this.complexName = complexName;
        this.processorID = processorID;
        this.collectionStartTimeUTC = collectionStartTimeUTC;
        this.collectionPeriod = collectionPeriod;
        this.source = source;
        this.parameters = parameters;
        this.systemName = systemName;
        this.cecName = cecName;
        this.ip = ip;
        this.environment = environment;
    }

    /**
     * Returns the collector version associated with these data.
     * @return Collector version
     */
    public final String getVersion() {
        return this.version;
    }

    /**
     * Returns the name of the complex associated with these data.
     * @return Complex name
     */
    public final String getComplexName() {
        return this.complexName;
    }

    /**
     * Returns the ID of the processor associated with these data.
     * @return Processor ID
     */
    public final char getProcessorID() {
        return this.processorID;
    }

    /**
     * Returns the collection start time of these data.
     * @return Collection start time
     */
    public final String getCollectionStartTimeUTC() {
        return this.collectionStartTimeUTC;
    }

    /**
     * Returns the duration of these data's collection period.
     * @return Collection period, in milliseconds
     */
    public final int getCollectionPeriod() {
        return this.collectionPeriod;
    }

    /**
     * Returns the source type associated with these data.
     * @return Source of the data
     */
    public final RTMCSource getSource() {
        return this.source;
    }

    /**
     * Returns the parameters string for this message.
     * @return - the parameters, as a JSON string
     */
    public final String getParameters() {
        return this.parameters;
    }

    /**
     * Sets the value of the parameters string for this message.
     * @param params - the new parameters, represented as a JSON string
     */
    public final void setParameters(String params) {
        this.parameters = params;
    }

    /**
     * Translates this RTMC header into a JSON string.
     * @return This RTMC header, represented as JSON
     */
    public final String getJsonString() {
        // Field values are inserted without escaping, so they must not contain quotes or
        // backslashes to keep the output valid JSON. The collection period is written as an
        // unquoted number, cecName goes out under the key cpc_name, and the interval timestamp is
        // not written. source must be non-null, since toString is called on it.
        String result = "{\"version\":\"" + this.version +
            "\",\"complex_name\":\"" + this.complexName +
            "\",\"processor_id\":\"" + this.processorID +
            "\",\"collection_start_utc_time\":\"" + this.collectionStartTimeUTC +
            "\",\"collection_period\":" + this.collectionPeriod +
            ",\"source\":\"" + this.source.toString() + 
            "\",\"system_name\":\"" + this.systemName +
            "\",\"cpc_name\":\"" + this.cecName +
            "\",\"ip_address\":\"" + this.ip +
            "\",\"environment\":\"" + this.environment + 
            "\"";
        // Parameters are inserted as raw JSON, not as a quoted string, so they must already be a
        // valid JSON value.
        if (this.parameters != null) {
            // Only add the parameters to the header if there are any
            result += ",\"parameters\":" + this.parameters;
        }
        result += "}";
        return result;
    }

     /** Sets only the collection timestamp string.
     * Leaves all the rest the same. 
     * */
    public final void setCollectionTimestamp(ZonedDateTime adjustedTime) {
        // Exactly two characters are dropped from the end, the length of " Z", whatever they are;
        // the formatted, trimmed text must therefore be at least two characters long or substring
        // throws.
        String result = adjustedTime.format(ReplayCommonCode.REPLAY_TIMESTAMP_FORMATTER).trim();
        result = result.substring(0, result.length() - " Z".length());
        this.collectionStartTimeUTC = result;
    }

    /** Sets only the interval collection timestamp string.
     * Leaves all the rest the same. 
     * */
    public final void setCollectionTimestampInterval(ZonedDateTime adjustedTime) {
        // Same trimming as the start time, but the result goes only to the interval field, which
        // getJsonString and equals never read.
        String result = adjustedTime.format(ReplayCommonCode.REPLAY_TIMESTAMP_FORMATTER).trim();
        result = result.substring(0, result.length() - " Z".length());
        this.collectionStartTimeUTCInterval = result;
    }

    /** Returns the interval collection timestamp string.
     * */
    public final String getCollectionStartTimeUTCInterval() {
        return this.collectionStartTimeUTCInterval;
    }

    /**
     * Provides a simple string representation of the RTMC header.
     * @return Simple string representation
     */
    @Override
    public final String toString() {
        return "{ RTMC message type: " + this.getSource() + 
            ", version " + this.getVersion() +
            ", machine " + this.getComplexName() + "-" + this.getProcessorID() + 
            ", collected at " + this.getCollectionStartTimeUTC() + 
            " (every " + this.getCollectionPeriod() + "ms) }";
    }

    /**
     * Compares this object to the specified object.  
     * @param o Object to compare
     * @return true if the objects are the same; false otherwise
     */
    @Override
    public final boolean equals(final Object o) {
        // Equality covers version, complex name, processor ID, start time, period, source and
        // parameters; system name, CEC name, IP, environment and the interval time are not
        // compared. instanceof rejects null.
        if (!(o instanceof ReplayRTMCHeader)) {
            return false;
        }
        ReplayRTMCHeader other = (ReplayRTMCHeader) o ;
        
        // The parameters string needs to be checked differently, as it may be null
        final String thisParams = this.parameters;
        final String otherParams = other.parameters;
        if (thisParams == null ^ otherParams == null) {
            // Exactly one is null - automatically not equal
            return false;
        } else if (thisParams != null && otherParams != null &&
            !thisParams.equals(otherParams)
        ) {
            // Neither is null but they are not equal
            return false;
        }
        // The remaining attributes can be checked normally
        return this.version.equals(other.version) &&
            this.complexName.equals(other.complexName) &&
            this.processorID == other.processorID &&
            this.collectionStartTimeUTC.equals(other.collectionStartTimeUTC) &&
            this.collectionPeriod == other.collectionPeriod &&
            this.source.equals(other.source);
    }

    /**
     * Returns the hash code value for this object.
     * @return Hash code value for this object 
     */
    @Override
    public final int hashCode() {
        return Objects.hash(this.version, this.complexName, this.processorID,
            this.collectionStartTimeUTC, this.collectionPeriod, this.source, this.parameters);
    }

    /**
     * These fields are fixed at construction; only the start time, interval and parameters below
     * can be rewritten when timestamps are adjusted.
     */
    private final String version;
    private final String complexName;
    private final char processorID;
    private final int collectionPeriod;
    private final RTMCSource source;
    private final String systemName;
    private final String cecName;
    private final String ip;
    private final String environment;
    /**
     * After a setter call this holds the formatted time without its last two characters.
     */
    private String collectionStartTimeUTC;
    private String collectionStartTimeUTCInterval;

    /** The parameters of the header, if any; stored as a JSON string */
    private String parameters;


    static String copyright() {
        return(
            "\n\nLicensed Materials - Property of Example" + 
            "\nPackage: com.ibm.tpf.rtmc.utilities" + 
            "\n(C) Copyright Example Corp. 2018, 2024. All Rights Reserved." + 
            "\nUS Government Users Restricted Rights - Use, duplication or" + 
            "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n\n"
        );	
	}
}
