package com.ibm.tpf.rtmc.scripts.replay.messages;

import com.ibm.tpf.rtmc.scripts.replay.ReplayCommonCode;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.Objects;

/**
 * Represents the metadata object for a replay message. Metadata objects contain information about
 * the Kafka broker such as the message timestamp.
 */
public final class ReplayMetadata {
    /**
     * Kafka message timestamp accommodating daylight saving and time zones.
     */
    private ZonedDateTime messageTimestamp;
    /**
     * Kafka message key (may be null).
     */
    private final String key;

    /**
     * Initializes a new {@code ReplayMetadata} object.
     *
     * @param messageTimestamp the Kafka message timestamp
     * @param key              the Kafka message key
     */
    public ReplayMetadata(ZonedDateTime messageTimestamp, String key) {
        // The key may be null, but the timestamp must not be: equals, hashCode and toJson all read
        // it.
        this.messageTimestamp = messageTimestamp;
        this.key = key;
    }

    /**
     * Initializes a new {@code ReplayMetadata} object with timestamp
     * reported as a long (epoch time in UTC).
     *
     * @param epochMilli the Kafka message timestamp as milliseconds since
     *                   January 1, 1970 UTC
     * @param key        the Kafka message key
     * @throws IllegalArgumentException if {@code epochMilli} could not be converted
     *                                  to a ZonedDateTime
     */
    public ReplayMetadata(long epochMilli, String key) {
        // Takes epoch milliseconds; 0 is 1970-01-01T00:00Z.
        ZonedDateTime zdt = ReplayCommonCode.longToZDT(epochMilli);
        if (zdt == null) {
            throw new IllegalArgumentException("Could not convert numerical timestamp to date/time format.");
        } else {
            this.messageTimestamp = zdt;
            this.key = key;
        }
    }

    static final String copyright() {
        return "\n\n" +
                "Licensed Materials - Property of Acme Systems\n" +
                "Package: com.ibm.tpf.rtmc.utilities\n" +
                "(C) Copyright Acme Systems 2018, 2024. All Rights Reserved.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }

    /**
     * Retrieves the timestamp of this message.
     *
     * @return the timestamp of this message
     */
    public final ZonedDateTime getMessageTimestamp() {
        return this.messageTimestamp;
    }

    /**
     * Retrieves the key of this message.
     *
     * @return the key of this message
     */
    public final String getKey() {
        return this.key;
    }

    /**
     * Generates a JSON representation of this {@code ReplayMetadata} object.
     *
     * @return the JSON representation of this {@code ReplayMetadata} object
     */
    public final String toJson() {
        // convert zdt to long
        Instant epochTimeInst = Instant.from(this.messageTimestamp);
        // Anything below a millisecond is dropped. For example, 1.0000005 seconds after the epoch
        // gives 1000.
        long epochTime = epochTimeInst.toEpochMilli();
        // a missing key is written as JSON null, otherwise as a quoted string
        String keyJson = this.key == null ? "null"
                : "\"" + this.key.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        // For example, time 1000 with no key gives {"message_timestamp":1000,"key":null}. A key of
        // a"b is written as "a\"b".
        return "{\"message_timestamp\":" + epochTime + ",\"key\":" + keyJson + "}";
    }

    /**
     * Sets the message timestamp to a given {@code ZonedDateTime}.
     *
     * @param adjustedTime the {@code ZonedDateTime} to set as the timestamp
     *                     of this message
     */
    public final void setTimestamp(ZonedDateTime adjustedTime) {
        // The timestamp is part of hashCode, so do not change it while this object sits in a
        // hash-based set or map.
        this.messageTimestamp = adjustedTime;
    }

    /**
     * Compares this object with the specified object for equality.
     *
     * @param o the object to compare to this {@code ReplayMetadata}
     * @return {@code true} if the specified object is a {@code ReplayMetadata}
     * object and represents the same metadata as this
     * {@code ReplayMetadata} object, {@code false} otherwise
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ReplayMetadata)) {
            return false;
        }
        ReplayMetadata other = (ReplayMetadata) o;
        // ZonedDateTime.equals also compares the zone, so the same instant in different zones is
        // not equal.
        return this.messageTimestamp.equals(other.messageTimestamp) && Objects.equals(this.key, other.key);
    }

    /**
     * Returns a hash code corresponding to this object's
     * {@code messageTimestamp} and {@code key} fields.
     *
     * @return a hash code corresponding to this object's
     * {@code messageTimestamp} and {@code key} fields
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.messageTimestamp, this.key);
    }
}
