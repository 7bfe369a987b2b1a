package com.ibm.tpf.rtmc.scripts.replay.messages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ibm.tpf.rtmc.scripts.replay.ReplayCommonCode;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.Objects;

/**
 * Represents a replay CDC message.
 */
public class ReplayCDCMessage implements ReplayMessage {
    /**
     * Metadata and payload are shifted in place by adjustTimestamps, so this message changes after
     * construction.
     */
    private final ReplayMetadata metadata;
    private final ReplayPayload payload;

    /**
     * Used only by adjustTimestamps, which re-reads the serialised payload to reach the record
     * list.
     */
    private final JsonParser jParser = new JsonParser();

    /**
     * Initializes a new {@code ReplayCDCMessage} object.
     *
     * @param metadata the RTMC Kafka message metadata
     * @param payload the RTMC Kafka message payload
     */
    public ReplayCDCMessage(ReplayMetadata metadata, ReplayPayload payload) {
        this.metadata = metadata;
        this.payload = payload;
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
     * Prints a uniform message error message for JSON field access fails.
     *
     * @param currMsg the {@code ReplayCDCMessage} in which the error occurred
     * @param fieldName the field to which access was attempted
     * @param containingObjName the name of the {@code JsonObject} to which
     * access was being attempted
     * @param expectedType the type that was expected for the field, or
     * {@code null} if no type is known (usually when the field could not be
     * found at all)
     * @param collectionIdx the index in the data collection of the current
     * data collection entry
     */
    private static void printJsonErr(ReplayCDCMessage currMsg, String fieldName, String containingObjName, String expectedType, int collectionIdx) {
        // An index of 0 means the error was not inside a data collection entry, so only the first
        // two lines are printed. Entries are numbered from 1.
        System.err.println("In message with target time " + currMsg.getKafkaTimestamp() + ":");
        System.err.print("  Field \"" + fieldName + "\" contained in object \"" + containingObjName + "\" ");
        if (expectedType == null) {
            System.err.println("could not be found.");
        }
        else {
            System.err.println("is not a JSON " + expectedType + ".");
        }
        if (collectionIdx > 0) {
            System.err.println("  (In data collection entry " + collectionIdx + ")");
        }
    }

    @Override
    public void adjustTimestamps(Duration timeDelta) {
        // The Kafka time is computed here but stored only after the collection start time parses.
        // If that parse fails, the whole message is left unchanged.
        ZonedDateTime adjustedMetaTime = this.getKafkaTimestamp().plus(timeDelta);
        ZonedDateTime payloadTime = ReplayCommonCode.stringToZDT(this.getCollectionStartTimeUTC());
        if (payloadTime == null) {
            return;
        }
        ZonedDateTime adjustedPayloadTime = payloadTime.plus(timeDelta);

        // The collection timestamp and its interval both get the same shifted start time.
        this.metadata.setTimestamp(adjustedMetaTime);
        this.payload.setCollectionTimestamp(adjustedPayloadTime);
        this.payload.setCollectionTimestampInterval(adjustedPayloadTime);
        // re-apply the current header parameters
        String parametersStr = this.payload.getHeaderParameters();
        this.payload.setHeaderParameters(parametersStr);
        // parse string JSON body into JSON object
        JsonElement jsonElem = jParser.parse(this.getPayloadJSONString());
        // Verify type of the root of the payload
        if (!jsonElem.isJsonObject()) {
            // From here on, a malformed body returns early. The metadata and header times set
            // above stay shifted while the record timestamps do not.
            printJsonErr(this, "payload", "root", "object", 0);
            return;
        }
        JsonObject jsonObj = jsonElem.getAsJsonObject();
        // Access body field, this is where data collection entries are stored
        jsonElem = jsonObj.get("body");
        if (jsonElem == null) {
            printJsonErr(this, "body", "payload", null, 0);
            return;
        }
        if (!jsonElem.isJsonObject()) {
            printJsonErr(this, "body", "payload", "object", 0);
            return;
        }
        jsonObj = jsonElem.getAsJsonObject();
        // save a reference to body object because we need to update it with new adjusted times
        JsonObject payloadBodyObj = jsonObj;
        // access the data collection entry array
        jsonElem = jsonObj.get("recordList");
        if (jsonElem == null) {
            printJsonErr(this, "recordList", "body", null, 0);
            return;
        }
        if (!jsonElem.isJsonArray()) {
            printJsonErr(this, "recordList", "body", "array", 0);
            return;
        }
        // The type was checked just above, so this cast cannot fail.
        JsonArray collArray = jsonObj.getAsJsonArray("recordList");
        // Counting starts at 1 so that printJsonErr prints the entry line, which it does only for
        // indexes above 0.
        int elementNumber = 1; // for debugging messages
        // iterate through elements in the data collection array
        for (JsonElement collElement : collArray) {
            // check that element is a JSON object
            if (!collElement.isJsonObject()) {
                System.err.println("In message with target time " + this.getKafkaTimestamp() + ":");
                System.err.println("  Data collection object at index " + elementNumber +
                        " is not a JSON object.");
                // Entries before this one have already been shifted and written back. This entry
                // and later ones are left as they were.
                return;
            }
            jsonObj = collElement.getAsJsonObject(); // rebind jsonObj to current element
            // check for cdcRecordHeader field
            jsonElem = jsonObj.get("cdcRecordHeader");
            if (jsonElem == null) {
                printJsonErr(this, "cdcRecordHeader", "recordList", null, elementNumber);
                return;
            }
            if (!jsonElem.isJsonObject()) {
                printJsonErr(this, "cdcRecordHeader", "recordList", "object", elementNumber);
                return;
            }
            // parse CDC header object
            jsonObj = jsonElem.getAsJsonObject();
             // save reference to cdcHeader so we can update it with correct timestamp
            JsonObject cdcHeaderObj = jsonObj;
            // check for timestamp field
            jsonElem = jsonObj.get("timestamp");
            if (jsonElem == null) {
                printJsonErr(this, "timestamp", "cdcRecordHeader", null, elementNumber);
                return;
            }
            if (!jsonElem.isJsonPrimitive()) {
                // Any primitive passes this check, including numbers and booleans. getAsString
                // turns them into text, and stringToZDT must then parse that text.
                printJsonErr(this, "timestamp", "cdcRecordHeader", "string", elementNumber);
                return;
            }
            // we have the string but we need it in a ZonedDateTime object
            ZonedDateTime timestampZdt = ReplayCommonCode.stringToZDT(jsonElem.getAsString());
            if (timestampZdt == null) { // if we don't have a timestamp in this CDC header, we can't adjust
                System.err.println("In message with target time " + this.getKafkaTimestamp() + ":");
                System.err.println("  Data collection entry at index " + elementNumber +
                        " does not have a valid CDC timestamp in its CDC header.");
                // no point in continuing this function if incoming timestamp is invalid
                return;
            }
            // adjust timestamp
            String cdcAdjustedTimeStr = timestampZdt.plus(timeDelta)
                    .format(ReplayCommonCode.REPLAY_TIMESTAMP_FORMATTER).trim();
            // remove the Z (timezone)
            cdcAdjustedTimeStr = cdcAdjustedTimeStr.substring(0, cdcAdjustedTimeStr.length() - " Z".length());
            // convert the adjusted time back to a JsonElement
            JsonElement adjTimeElement = new JsonPrimitive(cdcAdjustedTimeStr);
            // now that we have the timestamp correct, we can add it to the CDC header object
            cdcHeaderObj.add("timestamp", adjTimeElement);
            // Now we add the CDC header to the body of the message.
            // Because we set CDC header with correct timestamp in recordList,
            // we pick up the changes here.
            String payloadBodyStr = payloadBodyObj.toString();
            // cdcHeaderObj is a live reference inside payloadBodyObj, so each write re-serialises
            // the whole body with every entry shifted so far. Writing inside the loop keeps the
            // finished entries even if a later entry causes an early return.
            payload.setBodyJsonString(payloadBodyStr);
            elementNumber++;
        }
    }

    @Override
    public String getCollectionStartTimeUTC() {
        // delegate to the payload header
        return this.payload.getRtmcHeader().getCollectionStartTimeUTC();
    }

    @Override
    public ZonedDateTime getKafkaTimestamp() {
        return this.metadata.getMessageTimestamp();
    }

    /**
     * Gets the payload representation of this {@code ReplayCDCMessage} in JSON
     * format.
     *
     * @return a JSON-formatted {@code String} representing the payload of this
     * {@code ReplayCDCMessage}
     */
    @Override
    public final String getPayloadJSONString() {
        // adjustTimestamps parses this output, so it must contain the body object with its
        // recordList.
        return this.payload.toJsonString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ReplayCDCMessage)) {
            return false;
        }
        ReplayCDCMessage o = (ReplayCDCMessage) other;
        return this.metadata.equals(o.metadata)
                && this.payload.equals(o.payload);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.metadata, this.payload);
    }

    @Override
    public final String toString() {
        // Only the Kafka timestamp is shown, so messages with different payloads can print the
        // same text.
        return "Target time: " + this.getKafkaTimestamp();
    }
}
