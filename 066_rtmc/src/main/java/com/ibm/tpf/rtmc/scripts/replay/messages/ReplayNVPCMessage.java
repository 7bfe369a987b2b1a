/*
 * Wraps one NVPC replay message as Kafka metadata plus a payload whose header and body are
 * serialized to JSON, and shifts its timestamps by a given duration for replay. adjustTimestamps
 * moves the Kafka timestamp and the header collection start. It sets the header interval time to
 * the shifted start, or to the shifted interval found in the header parameters, and then writes
 * that interval back into the parameters JSON. Equality and hashing both use the metadata and the
 * payload.
 */
package com.ibm.tpf.rtmc.scripts.replay.messages;

import com.ibm.tpf.rtmc.scripts.replay.ReplayCommonCode;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.Objects;

/**
 * Represents an NVPC message from RTMC.
 */
public class ReplayNVPCMessage implements ReplayMessage {
    /**
     * Construct the object
     * @param metadata Kafka message metadata
     * @param payload Message header and body
     */
    public ReplayNVPCMessage(ReplayMetadata metadata, ReplayPayload payload) {
        // Stores references rather than copies, so adjustTimestamps changes the caller's metadata
        // and payload objects in place.
        this.metadata = metadata;
        this.payload = payload;
    }

    /** {@inheritDoc} */
    @Override
    public void adjustTimestamps(Duration timeDelta) {
        // Adjust timestamps and write them to the message
        ZonedDateTime adjustedMetaTime = getKafkaTimestamp().plus(timeDelta);
        // If the header start string does not parse, the method returns before any write, so even
        // the Kafka timestamp stays unchanged.
        ZonedDateTime payloadTime = ReplayCommonCode.stringToZDT(this.getCollectionStartTimeUTC());
        if (payloadTime == null) {
            return;
        }
        ZonedDateTime adjustedPayloadTime = payloadTime.plus(timeDelta);
        this.metadata.setTimestamp(adjustedMetaTime);
        this.payload.setCollectionTimestamp(adjustedPayloadTime);
        // The shifted start is the default interval time, kept when the parameters carry no
        // parseable interval value.
        this.payload.setCollectionTimestampInterval(adjustedPayloadTime);

        // Adjust the payload parameters as well
        String parametersStr = this.payload.getHeaderParameters();
        try {
            NestedObjectMap<String, Object> paramsObj = new NestedObjectMap<>();
            paramsObj.putObject(parametersStr);
            // An empty map skips the lookup, but the interval is still added to it at the put
            // below.
            if (paramsObj.isEmpty()){
                System.out.println("ParamsObj Was empty");
            }else{ 
                Object paramTime = paramsObj.getValue("collection_interval_utc_time");
                if(paramTime != null) {
                    ZonedDateTime paramZdt = ReplayCommonCode.stringToZDT(paramTime.toString());
                    if(paramZdt != null) {
                        // For example, a delta of two hours moves an interval of 10:00 to 12:00,
                        // replacing the default set from the collection start.
                        ZonedDateTime adjustedTimeInterval = paramZdt.plus(timeDelta);
                        this.payload.setCollectionTimestampInterval(adjustedTimeInterval);
                    }
                }
                
            }
            // Writes the interval string as the header setter formatted it, so the parameters and
            // header carry the same value.
            paramsObj.put("collection_interval_utc_time",this.payload.getCollectionTimestampInterval());

            parametersStr = paramsObj.getObjectAsString();
        } catch (Exception e) {
            System.out.println(e);
        }
        this.payload.setHeaderParameters(parametersStr);
    }

    /** {@inheritDoc} */
    @Override
    public String getCollectionStartTimeUTC() {
        // Retrieve the collection timestamp string from the payload and return it as-is
        return this.payload.getRtmcHeader().getCollectionStartTimeUTC();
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
        // The output JSON nests the header under "header" and the body under "body".
        return this.payload.toJsonString();
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof, so it returns false.
        if (!(other instanceof ReplayNVPCMessage)) {
            return false;
        }
        ReplayNVPCMessage otherMessage = (ReplayNVPCMessage) other;
        return this.metadata.equals(otherMessage.metadata) && this.payload.equals(otherMessage.payload);
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal messages at equal hash
        // codes.
        return Objects.hash(this.metadata, this.payload);
    }

    /**
     * Provides a simple string representation of the message.
     * @return Simple string representation
     */
    @Override
    public final String toString() {
        // This method is final, so subclasses cannot change this text.
        return "Target time: " + this.getKafkaTimestamp();
    }

    /** Kafka message metadata */
    private final ReplayMetadata metadata;

    /** Payload */
    private final ReplayPayload payload;

    /**
     * Returns fixed notice text and reads no instance state.
     */
    static String copyright(){
		return "\n\nLicensed Materials - Property of Example" + 
		"\nPackage: com.ibm.tpf.rtmc.utilities" + 
		"\n(C) Copyright Example Corp. 2018, 2024. All Rights Reserved." + 
		"\nUS Government Users Restricted Rights - Use, duplication or" + 
		"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n\n";	
	}
}
