package com.ibm.tpf.rtmc.scripts.replay.messages;

import com.ibm.tpf.rtmc.scripts.replay.ReplayCommonCode;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.Objects;

/**
 * Represents a JVM Replay message. Uses a slightly different structure than
 * other replay messages, so it must have a different adjustTimestamp() method
 */
public class ReplayJVMMessage implements ReplayMessage {
    /**
     * Name of the JVM {@code eventData} object
     */
    private static final String JVM_FIELD_EVENT_DATA = "eventData";
    /**
     * Name of the JVM event time field relative to the {@code eventData}
     * object
     */
    private static final String JVM_FIELD_EVENT_TIME = "eventTime";
    /**
     * Name of the JVM {@code relationalData} object
     */
    private static final String JVM_FIELD_RELATIONAL_DATA = "relationalData";
    /**
     * Name of the start time field relative to {@code relationalData}
     */
    private static final String JVM_FIELD_START_TIME = "StartTime";

    /**
     * This holds the Kafka message's "payload" object, with "header" and "body" inside it. It is
     * changed in place by adjustTimestamps.
     */
    private final ReplayMetadata metadata;
    private final NestedObjectMap<String, Object> jvmJson;

    public ReplayJVMMessage(ReplayMetadata metadata, NestedObjectMap<String, Object> jvmJson) {
        this.metadata = metadata;
        this.jvmJson = jvmJson;
    }

    public static final String copyright() {

        return "\n\n" +
                "Licensed Materials - Property of Acme Systems\n" +
                "Package: com.ibm.tpf.rtmc.utilities\n" +
                "(C) Copyright Acme Systems 2018, 2024. All Rights Reserved.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }


    @Override
    public void adjustTimestamps(Duration timeDelta) {
        // The Kafka time is shifted first and unconditionally. A payload with a missing or
        // unparsable start time still gets its metadata time moved.
        this.metadata.setTimestamp(this.getKafkaTimestamp().plus(timeDelta));
        String collectionStartTimeUTC = this.getCollectionStartTimeUTC();
        if (collectionStartTimeUTC == null) {
            return;
        }
        ZonedDateTime payloadTime = ReplayCommonCode.stringToZDT(collectionStartTimeUTC);
        if (payloadTime == null) {
            return;
        }
        ZonedDateTime adjustedPayloadTime = payloadTime.plus(timeDelta);
        // A missing object or a wrongly typed value ends the adjustment silently through the catch
        // below. Records before the failing one keep their new times.
        try {
            this.jvmJson.getObject("header")
                    .put("collection_start_utc_time", ReplayCommonCode.extractCollectionTimestamp(adjustedPayloadTime));
            for (Object jvmRecord : this.jvmJson.getObject("body")
                    .getArray("recordList")) {
                // Each record must be a map; any other element throws ClassCastException, which is
                // caught below.
                NestedObjectMap<String, Object> jvmRecordObj = (NestedObjectMap<String, Object>) jvmRecord;
                NestedObjectMap<String, Object> jvmEventData = jvmRecordObj.getObject(JVM_FIELD_EVENT_DATA);
                NestedObjectMap<String, Object> jvmRelData = jvmRecordObj.getObject(JVM_FIELD_RELATIONAL_DATA);
                // eventTime is type Long
                Long eventTime = (Long) jvmEventData.getValue(JVM_FIELD_EVENT_TIME);
                // the Long is a timestamp and we need to make a ZonedDateTime object with it so we can adjust it
                // (A ZonedDateTime object is just an easy way to handle timestamps and is not the data type RTMC sends us)
                Long adjustedEventTime = ReplayCommonCode.longToZDT(eventTime).plus(timeDelta).toInstant().toEpochMilli();
                // here we add the adjusted event time back to the jvmEventData object, which should be a reference to the jvmJson obj
                jvmEventData.put(JVM_FIELD_EVENT_TIME, adjustedEventTime);
                // convert start time
                Long startTime = (Long) jvmRelData.getValue(JVM_FIELD_START_TIME);
                // Both times are epoch milliseconds and round-trip through a ZonedDateTime. For
                // example, a one-hour delta turns 1000000 into 4600000.
                Long adjustedStartTime = ReplayCommonCode.longToZDT(startTime).plus(timeDelta).toInstant().toEpochMilli();
                jvmRelData.put(JVM_FIELD_START_TIME, adjustedStartTime);
            }
        } catch (NullPointerException | ClassCastException ignored) {
        }
    }

    @Override
    public String getCollectionStartTimeUTC() {
        try {
            // Returns null when the header is missing or the value is not a String.
            // adjustTimestamps then skips the payload times.
            return (String) this.jvmJson.getObject("header")
                    .getValue("collection_start_utc_time");
        } catch (NullPointerException | ClassCastException exc) {
            return null;
        }
    }

    @Override
    public ZonedDateTime getKafkaTimestamp() {
        return this.metadata.getMessageTimestamp();
    }

    @Override
    public String getPayloadJSONString() {
        return this.jvmJson.getObjectAsString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ReplayJVMMessage)) {
            return false;
        }
        ReplayJVMMessage o = (ReplayJVMMessage) other;
        // Payloads are compared by their serialised text, so equality depends on how the map
        // writes itself out.
        return this.metadata.equals(o.metadata)
                && this.getPayloadJSONString().equals(o.getPayloadJSONString());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.metadata, this.getPayloadJSONString());
    }
}
