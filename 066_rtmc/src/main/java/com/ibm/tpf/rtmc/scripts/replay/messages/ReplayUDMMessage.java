/*
 * Wraps one UDM replay message as Kafka metadata plus a nested map of its JSON, and shifts its
 * timestamps in place for replay. adjustTimestamps moves the Kafka timestamp and then the header's
 * collection start. It copies the new header value into the header inside each record's udm_data.
 * The payload string used for output, equality and hashing is the map serialized by
 * getObjectAsString, so changes made by adjustTimestamps show up in all three.
 */
package com.ibm.tpf.rtmc.scripts.replay.messages;

import com.ibm.tpf.rtmc.scripts.replay.ReplayCommonCode;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Objects;

/**
 * Represents a UDM message from RTMC.
 */
public class ReplayUDMMessage implements ReplayMessage {
    // UDM key Constant
    private static final String UDM_FIELD_EVENT_DATA = "udm_data";
    /**
     * These keys address the header nested in each record's udm_data, which is separate from the
     * message's top-level "header".
     */
    private static final String UDM_FIELD_HEADER = "header";
    private static final String UDM_FIELD_EVENT_TIME = "timestamp";

    /**
     * The map is kept by reference, so adjustTimestamps edits the caller's map directly.
     */
    public ReplayUDMMessage(ReplayMetadata metadata, NestedObjectMap<String, Object> udmJson) {
        this.metadata = metadata;
        this.udmJson = udmJson;
    }

    /** {@inheritDoc} */
    @Override
    public void adjustTimestamps(Duration timeDelta) {
        // Metadata - only the timestamp is adjusted
        this.metadata.setTimestamp(getKafkaTimestamp().plus(timeDelta));

        // The Kafka timestamp is already shifted at this point, so an early return here still
        // leaves the metadata moved.
        String collectionStartTimeUTC = this.getCollectionStartTimeUTC();
        if( collectionStartTimeUTC == null ) {
            return;
        }
        
        ZonedDateTime payloadTime = ReplayCommonCode.stringToZDT(collectionStartTimeUTC);
        if (payloadTime == null) {
            return;
        }
        // For example, a delta of two hours moves a start of 10:00 to 12:00.
        ZonedDateTime adjustedPayloadTime = payloadTime.plus(timeDelta);
        try {
            // Write the adjusted collection timestamp to the message header
            this.udmJson.getObject("header").put("collection_start_utc_time", ReplayCommonCode.extractCollectionTimestamp(adjustedPayloadTime));

            // Reads back the stored string so every record receives exactly the formatted header
            // value.
            String udm_data_timestamp = (String)this.udmJson.getObject("header").getValue("collection_start_utc_time");
            // iterate over body recordlist
            for(Object udmRecord : this.udmJson.getObject("body").getArray("recordList")){

                // UDM record - only update UDM time
                NestedObjectMap<String, Object> udmRecordObj = (NestedObjectMap<String, Object>)udmRecord;
                // If any lookup along this path yields null, or an element is not a map, the
                // resulting exception is caught below. Records updated before that point keep
                // their new time; later ones do not.
                NestedObjectMap<String, Object> udmEventData = udmRecordObj.getObject(UDM_FIELD_EVENT_DATA).getObject(UDM_FIELD_HEADER);
                udmEventData.put(UDM_FIELD_EVENT_TIME, udm_data_timestamp);
            }
        } catch( NullPointerException | ClassCastException e ) {
             // timestamp is not present in udm_data.header - skip the timestamp adjustments for this message
             System.out.println("Unable to process adjusted data for udm_data because of: " + e + " - " + Arrays.toString(e.getStackTrace()));
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getCollectionStartTimeUTC() {
        String ts = null;
        try {
            // A missing header or a non-String value makes the call or the cast throw, and the
            // method then returns null.
            ts = (String)this.udmJson.getObject("header").getValue("collection_start_utc_time");
        } catch ( NullPointerException | ClassCastException e ) {
            // timestamp is not present in the header
            return null;
        }
        return ts;
    }

    /** {@inheritDoc} */
    @Override
    public ZonedDateTime getKafkaTimestamp() {
        // Return the timestamp from the metadata
        return this.metadata.getMessageTimestamp();
    }

    /** {@inheritDoc} */
    @Override
    public String getPayloadJSONString() {
        // Re-serializes the current map on each call, so the result reflects any adjustments made
        // so far.
        return this.udmJson.getObjectAsString();
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ReplayUDMMessage)) {
            return false;
        }
        ReplayUDMMessage replayUDMMessage = (ReplayUDMMessage) other;
        // Compares serialized JSON, so two distinct maps that serialize to the same text count as
        // equal.
        return this.metadata.equals(replayUDMMessage.metadata) && 
           this.getPayloadJSONString().equals(replayUDMMessage.getPayloadJSONString());
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Uses the same serialized string as equals, so equal messages hash alike.
        return Objects.hash(this.metadata, this.getPayloadJSONString());
    }

    /** Kafka message metadata */
    private final ReplayMetadata metadata;

    /** Payload */
    private final NestedObjectMap<String, Object> udmJson;

    /**
     * Returns fixed notice text and reads no instance state.
     */
    public static String copyright(){
		return "\n\nLicensed Materials - Property of Example" + 
		"\nPackage: com.ibm.tpf.rtmc.utilities" + 
		"\n(C) Copyright Example Corp. 2018, 2024. All Rights Reserved." + 
		"\nUS Government Users Restricted Rights - Use, duplication or" + 
		"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n\n";	
	}

}
