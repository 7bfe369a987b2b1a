package com.ibm.tpf.rtmc.scripts.replay.messages;

import com.google.gson.JsonParseException;
import com.ibm.tpf.rtmc.scripts.replay.ReplayCommonCode;
import com.ibm.tpf.rtmc.scripts.replay.exceptions.ReplayMessageParseException;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.time.ZonedDateTime;

/**
 * Utility class for parsing {@code ReplayMessage} objects from
 * message objects/strings.
 */
public class ReplayMessageParser {

    public static String copyright() {
        return "\n\n" +
                "Licensed Materials - Property of Acme Systems\n" +
                "Package: com.ibm.tpf.rtmc.utilities\n" +
                "(C) Copyright Acme Systems 2018, 2024. All Rights Reserved.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }

    /**
     * Static factory method that builds a new {@code ReplayMessage} from an RTMC
     * Kafka message string. If the payload source is {@code RTMC_JVM}, the
     * payload will be passed to the {@code ReplayJVMMessage} constructor
     * without modification because of its separate structure.
     *
     * @param jsonLine the RTMC Kafka message string
     * @return a new {@code ReplayMessage} object representing the RTMC message
     */
    public static ReplayMessage fromJSONLine(String jsonLine) throws JsonParseException, ReplayMessageParseException {
        NestedObjectMap<String, Object> msgJson = new NestedObjectMap<String, Object>();
        // Parses the whole line. Malformed JSON propagates as JsonParseException.
        msgJson.putObject(jsonLine);
        RTMCSource rtmcSource = ReplayMessageParser.getRTMCSource(msgJson);
        // A missing payload.header.source, or an unknown one, fails here, so buildReplayMessage
        // never receives a null source.
        if (rtmcSource == null) {
            throw new ReplayMessageParseException("Could not determine RTMC source.");
        }
        // The result can still be null: STOP_CDC, STOP_NVPC and SEND_NVPCINT have no message type,
        // and JVM or UDM messages may lack a payload object.
        return buildReplayMessage(rtmcSource, msgJson);
    }

    private static ReplayMessage buildReplayMessage(RTMCSource rtmcSource, NestedObjectMap<String, Object> msgJson) throws ReplayMessageParseException {
        if (msgJson == null) return null;
        // build and verify metadata
        ReplayMetadata metadata = buildMetadata(msgJson);
        if (metadata == null) {
            return null;
        }
        // check RTMC source to determine the type of ReplayMessage to return
        if (rtmcSource == RTMCSource.SEND_CDC || rtmcSource == RTMCSource.SEND_NVPC) {
            ReplayPayload payload = buildPayload(msgJson);
            if (payload == null) {
                return null;
            }
            if (rtmcSource == RTMCSource.SEND_CDC) {
                return new ReplayCDCMessage(metadata, payload);
            } else {
                return new ReplayNVPCMessage(metadata, payload);
            }
        } else if (rtmcSource == RTMCSource.SEND_JVM) {
            NestedObjectMap<String, Object> jvmPayload = msgJson.getObject("payload");
            return jvmPayload != null ? new ReplayJVMMessage(metadata, jvmPayload) : null;
        } else if (rtmcSource == RTMCSource.SEND_UDM) {
            NestedObjectMap<String, Object> udmPayload = msgJson.getObject("payload");
            return udmPayload != null ? new ReplayUDMMessage(metadata, udmPayload) : null;
        } else {
            return null;
        }
    }

    /**
     * Determine the type of RTMC message. If a field can't be found or the source is unknown, returns {@code null}.
     *
     * @param msgJson {@code JsonObject} representation of an RTMC Kafka message
     * @return {@code RTMCSource} representing the type of RTMC message, or {@code null} if exception is caught
     */
    public static RTMCSource getRTMCSource(NestedObjectMap<String, Object> msgJson) {
        try {
            // A missing level throws NullPointerException, which is caught. The source is matched
            // by its toString(), so a non-string value is compared by its text.
            Object source = msgJson.getObject("payload").getObject("header")
                    .getValue("source");
            return RTMCSource.fromString(source.toString());
        } catch (NullPointerException | IllegalArgumentException exc) {
            return null;
        }
    }

    /**
     * @param msgJson a {@code JsonObject} representing a Kafka RTMC message
     * @return {@code ReplayMetadata} if valid, or {@code null} if {@code msgJson} is {@code null}
     */
    private static ReplayMetadata buildMetadata(NestedObjectMap<String, Object> msgJson) throws ReplayMessageParseException {
        if (msgJson == null) {
            return null;
        }
        // Past the null check, a missing or mistyped field throws rather than returning null.
        NestedObjectMap<String, Object> metaJson = msgJson.getObject("metadata");
        if (metaJson == null) {
            throw new ReplayMessageParseException(getNullErr("metadata"));
        }
        // get and verify kafka message timestamp
        Object timestampObj = metaJson.getValue("message_timestamp");
        if (timestampObj == null) {
            throw new ReplayMessageParseException(getNullErr("message_timestamp"));
        }
        // Only a Long instance is accepted; any other numeric type is rejected.
        if (!(timestampObj instanceof Long)) {
            throw new ReplayMessageParseException(getUnpackErr("message_timestamp", Long.class.getSimpleName()));
        }
        ZonedDateTime utcDateTime = ReplayCommonCode.longToZDT((Long) timestampObj);
        if (utcDateTime == null) {
            throw new ReplayMessageParseException("Could not convert numerical timestamp to a date/time format.");
        }
        // get and verify the Kafka message key, if it exists
        Object keyObj = metaJson.getValue("key");
        String kafkaKey = null;
        // The key is optional and stays null when absent. If it is present, it must be a String.
        if (keyObj != null) {
            if (!(keyObj instanceof String)) {
                throw new ReplayMessageParseException(getUnpackErr("key", String.class.getSimpleName()));
            }
            kafkaKey = (String) keyObj;
        }
        return new ReplayMetadata(utcDateTime, kafkaKey);
    }

    /**
     * @param msgJson a {@code JsonObject} representing a Kafka RTMC message
     * @return the {@code ReplayPayload} generated from {@code msgJson} if
     * valid, or {@code null} if {@code msgJson} is {@code null}
     */
    private static ReplayPayload buildPayload(NestedObjectMap<String, Object> msgJson) throws ReplayMessageParseException {
        if (msgJson == null) {
            return null;
        }
        // Get the entire payload object
        NestedObjectMap<String, Object> payloadJson = msgJson.getObject("payload");
        if (payloadJson == null) {
            throw new ReplayMessageParseException(getNullErr("payload"));
        }
        // get payload header
        NestedObjectMap<String, Object> headerJson = payloadJson.getObject("header");
        if (headerJson == null) {
            throw new ReplayMessageParseException(getNullErr("header"));
        }
        // get and verify version number
        Object versionObj = headerJson.getValue("version");
        if (versionObj == null) {
            throw new ReplayMessageParseException(getNullErr("version"));
        }
        if (!(versionObj instanceof String)) {
            throw new ReplayMessageParseException(getUnpackErr("version", String.class.getSimpleName()));
        }
        String versionStr = (String) versionObj;
        // get and verify complexName
        Object complexNameObj = headerJson.getValue("complex_name");
        if (complexNameObj == null) {
            throw new ReplayMessageParseException(getNullErr("complex_name"));
        }
        if (!(complexNameObj instanceof String)) {
            throw new ReplayMessageParseException(getUnpackErr("complex_name", String.class.getSimpleName()));
        }
        String complexNameStr = (String) complexNameObj;
        // get and verify processorID
        Object procObj = headerJson.getValue("processor_id");
        if (procObj == null) {
            throw new ReplayMessageParseException(getNullErr("processor_id"));
        }
        if (!(procObj instanceof String)) {
            throw new ReplayMessageParseException(getUnpackErr("processor_id", String.class.getSimpleName()));
        }
        String procStr = (String) procObj;
        if (procStr.isEmpty()) {
            throw new ReplayMessageParseException("String value for field \"processor_id\" is empty.");
        }
        // Only the first character is kept, so "AB" becomes 'A'. The empty check above makes
        // charAt(0) valid.
        char procID = procStr.charAt(0);
        // get and verify collection time
        Object timestampObj = headerJson.getValue("collection_start_utc_time");
        if (timestampObj == null) {
            throw new ReplayMessageParseException(getNullErr("collection_start_utc_time"));
        }
        if (!(timestampObj instanceof String)) {
            throw new ReplayMessageParseException(getUnpackErr("collection_start_utc_time", String.class.getSimpleName()));
        }
        String timestamp = (String) timestampObj;
        // get and verify collection period
        Object periodObj = headerJson.getValue("collection_period");
        if (periodObj == null) {
            throw new ReplayMessageParseException(getNullErr("collection_period"));
        }
        // The period must be an Integer instance; any other numeric type is rejected.
        if (!(periodObj instanceof Integer)) {
            throw new ReplayMessageParseException(getUnpackErr("collection_period", Integer.class.getSimpleName()));
        }
        int period = (Integer) periodObj;
        // get and verify payload source and message type
        Object typeObj = headerJson.getValue("source");
        if (typeObj == null) {
            throw new ReplayMessageParseException(getNullErr("source"));
        }
        if (!(typeObj instanceof String)) {
            throw new ReplayMessageParseException(getUnpackErr("source", String.class.getSimpleName()));
        }
        String sourceStr = (String) typeObj;
        // getRTMCSource already matched this same field, so a String source here converts without
        // throwing.
        RTMCSource msgSource = RTMCSource.fromString(sourceStr);
        // read parameters as a JSON object and then convert to string
        String parametersStr = null;
        NestedObjectMap<String, Object> paramsObj = headerJson.getObject("parameters");
        // parameters is optional. If it is missing, or it fails to serialise, parametersStr stays
        // null; a failure is only printed to standard output.
        try {
            if (paramsObj != null) {
                parametersStr = paramsObj.getObjectAsString();
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        // get system name
        String systemName = (String) headerJson.getValue("system_name");
        // get cpc name
        String cecName = (String) headerJson.getValue("cpc_name");
        // get ip address
        String ipAddress = (String) headerJson.getValue("ip_address");
        // get environment
        String environment = (String) headerJson.getValue("environment");
        // we've got a payload header, now for the message body
        ReplayRTMCHeader rtmcHeader = new ReplayRTMCHeader(versionStr, complexNameStr, procID,
                timestamp, period, msgSource, parametersStr, systemName, cecName, ipAddress, environment);
        NestedObjectMap<String, Object> bodyJson = payloadJson.getObject("body");
        if (bodyJson == null) {
            throw new ReplayMessageParseException(getNullErr("body"));
        }
        String payloadString = bodyJson.getObjectAsString();
        return new ReplayPayload(rtmcHeader, payloadString);
    }

    /**
     * Builds the shared text for a field that is absent.
     */
    private static String getNullErr(String objName) {
        return "Field \"" + objName + "\" could not be found.";
    }

    /**
     * Builds the shared text for a field present with the wrong type, naming the required type.
     */
    private static String getUnpackErr(String fieldName, String reqType) {

        return "Value for field \"" + fieldName + "\" could not be parsed.\n"
                + "  Required type: " + reqType + ".";
    }
}
