package com.ibm.tpf.rtmc.scripts.replay.messages;

import java.time.ZonedDateTime;
import java.util.Objects;

/**
 * Represents the JSON payload of a replay message
 */
public final class ReplayPayload {
    /**
     * Construct the object
     * @param rtmcHeader - The replay RTMC header
     * @param bodyJsonString - The body of the message, contained in a JSON string
     */
    public ReplayPayload(ReplayRTMCHeader rtmcHeader, String bodyJsonString) {
        // The header is kept by reference, and the collection timestamp, interval and parameter
        // setters below change that shared header object in place.
        this.rtmcHeader = rtmcHeader;
        this.bodyJsonString = bodyJsonString;
    }

    /**
     * Returns the data from the RTMC header of this replay message.
     * @return RTMC header data
     */
    public final ReplayRTMCHeader getRtmcHeader() {
        return this.rtmcHeader;
    }

    /**
     * Gets the RTMC header from this replay message as a JSON string.
     * @return JSON string representation of the RTMC header information
     */
    public final String getRTMCHeaderJsonString() {
        return this.rtmcHeader.getJsonString();
    }

    /**
     * Gets the payload from this replay message as a JSON string.
     * @return JSON string representation of the body
     */
    public final String getBodyJsonString() {
        return this.bodyJsonString;
    }

    /**
     * Sets the payload to be the provided string.
     * @param newValue New value for the payload body
     */
    public final void setBodyJsonString(String newValue) {
        this.bodyJsonString = newValue;
    }

    /** 
     * Sets only the collection timestamp string.
     * Leaves all the rest the same. 
     * */
    public final void setCollectionTimestamp(ZonedDateTime adjustedTime) {
        // The header stores the time as formatted text with the last two characters removed; the
        // ZonedDateTime itself is not kept.
        this.rtmcHeader.setCollectionTimestamp(adjustedTime);
    }

    /**
     * Returns the interval collection timestamp string. 
     */
    public final String getCollectionTimestampInterval() {
        return this.rtmcHeader.getCollectionStartTimeUTCInterval();
    }

    /** 
     * Sets only the interval collection timestamp string.
     * Leaves all the rest the same. 
     * */
    public final void setCollectionTimestampInterval(ZonedDateTime adjustedTime) {
        // Only the header's separate interval field changes; the start time and the JSON produced
        // by toJsonString are unaffected.
        this.rtmcHeader.setCollectionTimestampInterval(adjustedTime);
    }

    /** Returns the string representation of the parameters in the header */
    public final String getHeaderParameters() {
        return this.rtmcHeader.getParameters();
    }

    /** Sets the parameters in the header */
    public final void setHeaderParameters(String params) {
        this.rtmcHeader.setParameters(params);
    }

    /**
     * Returns the entire payload as a JSON string.
     * @return Entire payload formatted as JSON
     */
    public final String toJsonString() {
        // The header and body are inserted verbatim, so the body must already be valid JSON text;
        // a null body becomes the literal null.
        return "{\"header\":" +  this.rtmcHeader.getJsonString() + ",\"body\":" + this.bodyJsonString + "}";
    }

    /**
     * Compares this object to the specified object.  
     * @param o Object to compare
     * @return true if the objects are the same; false otherwise
     */
    @Override
    public final boolean equals(Object o) {
          // instanceof is false for null, so equals(null) returns false.
          if (!(o instanceof ReplayPayload)) {
              return false;
          }
          ReplayPayload other = (ReplayPayload) o ;
          // The body of this object must be non-null here, since equals is called on it directly.
          return this.rtmcHeader.equals(other.rtmcHeader) && this.bodyJsonString.equals(other.bodyJsonString);
    }

    /**
     * Returns the hash code value for this object.
     * @return Hash code value for this object 
     */
    @Override
    public final int hashCode() {
        return Objects.hashCode(this.bodyJsonString);
    }

    /** RTMC message header data */
    private final ReplayRTMCHeader rtmcHeader;

    /** Payload body */
    private String bodyJsonString;

    static String copyright(){
		return "\n\nLicensed Materials - Property of Example" + 
		"\nPackage: com.ibm.tpf.rtmc.utilities" + 
		"\n(C) Copyright Example Corp. 2018, 2024. All Rights Reserved." + 
		"\nUS Government Users Restricted Rights - Use, duplication or" + 
		"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n\n";	
	}
}
