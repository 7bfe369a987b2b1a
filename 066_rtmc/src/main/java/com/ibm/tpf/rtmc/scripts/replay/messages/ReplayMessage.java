package com.ibm.tpf.rtmc.scripts.replay.messages;

import java.time.Duration;
import java.time.ZonedDateTime;

/**
 * Interface that represents a message from the RTMC topic.
 */
public interface ReplayMessage extends Comparable<ReplayMessage> {
    /**
     * Shifts the timestamps of this {@code ReplayMessage} by the given
     * duration.
     */
    void adjustTimestamps(Duration timeDelta);

    @Override
    default int compareTo(ReplayMessage other) {
        // Ordering uses only the Kafka timestamp. Messages with equal timestamps but different
        // payloads compare as 0, so this order is not consistent with equals. adjustTimestamps
        // changes the sort key, so re-sort after adjusting.
        return this.getKafkaTimestamp().compareTo(other.getKafkaTimestamp());
    }

    /**
     * Gets the UTC timestamp of the collection that this message represents.
     *
     * @return the UTC timestamp of the collection that this message represents
     */
    String getCollectionStartTimeUTC();

    /**
     * Gets the {@code ZonedDateTime} representation of the Kafka timestamp
     * for when this {@code ReplayMessage} was accepted by the broker.
     *
     * @return the {@code ZonedDateTime} representation of the Kafka timestamp
     */
    ZonedDateTime getKafkaTimestamp();

    /**
     * Gets the payload representation of this {@code ReplayMessage} in string
     * JSON format.
     *
     * @return a JSON-formatted {@code String} representing this payload of
     * this {@code ReplayMessage}
     */
    String getPayloadJSONString();

}
