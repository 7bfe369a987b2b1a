/*
 * Feeds single JSON lines to ReplayMessageParser.fromJSONLine, checks which ReplayMessage subclass
 * comes back, shifts it one hour with adjustTimestamps, and then reads the payload back through
 * getPayloadJSONString parsed with Gson. META and header build the parts the lines share.
 * assertRejected expects a ReplayMessageParseException whose message names the field at fault.
 */
package com.ibm.tpf.rtmc.scripts.replay.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.tpf.rtmc.scripts.replay.exceptions.ReplayMessageParseException;

import java.time.Duration;

import org.junit.Test;

/** Parsing of the four RTMC message kinds in a replay file and the shift of their times. */
public class ReplayMessageParserTest {

    /**
     * 1567506599000 ms is 2019-09-03 10:29:59 UTC, the same instant as the header's collection
     * start, so the shifted Kafka time and the shifted header time can be checked against each
     * other.
     */
    private static final String META = "\"metadata\":{\"message_timestamp\":1567506599000,\"key\":\"k\"}";
    /**
     * One hour is 3600000 ms, so 1567506599000 becomes 1567510199000.
     */
    private static final Duration HOUR = Duration.ofHours(1);

    /**
     * The extra text goes inside the header after source and must start with its own comma.
     */
    private static String header(String source, String extra) {
        return "\"header\":{\"version\":\"1.0\",\"complex_name\":\"C\",\"processor_id\":\"BC\","
                + "\"collection_start_utc_time\":\"2019-09-03 10:29:59.000\",\"collection_period\":60000,"
                + "\"source\":\"" + source + "\"" + extra + "}";
    }

    /**
     * Parsing the serialized string again checks what the message would write out, not its
     * in-memory fields.
     */
    private static JsonObject payload(ReplayMessage msg) {
        return JsonParser.parseString(msg.getPayloadJSONString()).getAsJsonObject();
    }

    /**
     * The AssertionError from fail is not a ReplayMessageParseException, so it passes through the
     * catch and fails the test.
     */
    private static void assertRejected(String line, String text) {
        try {
            ReplayMessageParser.fromJSONLine(line);
            fail("accepted: " + line);
        } catch (ReplayMessageParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(text));
        }
    }

    @Test
    public void cdcShiftsKafkaHeaderAndRecordTimes() throws Exception {
        ReplayMessage msg = ReplayMessageParser.fromJSONLine("{" + META + ",\"payload\":{" + header("RTMC_SEND_CDC", "")
                + ",\"body\":{\"recordList\":[{\"cdcRecordHeader\":{\"timestamp\":\"2019-09-03 10:29:00.000\"}}]}}}");
        assertTrue(msg instanceof ReplayCDCMessage);
        msg.adjustTimestamps(HOUR);
        assertEquals(1567510199000L, msg.getKafkaTimestamp().toInstant().toEpochMilli());
        assertEquals("2019-09-03 11:29:59.000", msg.getCollectionStartTimeUTC());
        JsonObject json = payload(msg);
        // The input header has processor_id "BC"; the test expects "B" in the output payload.
        assertEquals("B", json.getAsJsonObject("header").get("processor_id").getAsString());
        // The record timestamp moves by the same hour, from 10:29:00 to 11:29:00.
        assertEquals("2019-09-03 11:29:00.000", json.getAsJsonObject("body").getAsJsonArray("recordList").get(0)
                .getAsJsonObject().getAsJsonObject("cdcRecordHeader").get("timestamp").getAsString());
    }

    @Test
    public void nvpcShiftsTheIntervalTimeInItsParameters() throws Exception {
        ReplayMessage msg = ReplayMessageParser.fromJSONLine("{" + META + ",\"payload\":{" + header("RTMC_SEND_NVPC",
                ",\"parameters\":{\"collection_interval_utc_time\":\"2019-09-03 10:25:00.000\"}") + ",\"body\":{}}}");
        assertTrue(msg instanceof ReplayNVPCMessage);
        msg.adjustTimestamps(HOUR);
        JsonObject header = payload(msg).getAsJsonObject("header");
        assertEquals("2019-09-03 11:29:59.000", header.get("collection_start_utc_time").getAsString());
        // The interval time nested in parameters moves too, from 10:25:00 to 11:25:00.
        assertEquals("2019-09-03 11:25:00.000",
                header.getAsJsonObject("parameters").get("collection_interval_utc_time").getAsString());
    }

    @Test
    public void jvmShiftsEpochTimesOfEachRecord() throws Exception {
        // JVM record times are epoch-millisecond numbers, not date strings, and this header has
        // only source and start time.
        ReplayMessage msg = ReplayMessageParser.fromJSONLine("{" + META + ",\"payload\":{\"header\":{\"source\":\"RTMC_JVM\","
                + "\"collection_start_utc_time\":\"2019-09-03 10:29:59.000\"},\"body\":{\"recordList\":[{\"eventData\":"
                + "{\"eventTime\":1567506599000},\"relationalData\":{\"StartTime\":1567506000000}}]}}}");
        assertTrue(msg instanceof ReplayJVMMessage);
        msg.adjustTimestamps(HOUR);
        JsonObject record = payload(msg).getAsJsonObject("body").getAsJsonArray("recordList").get(0).getAsJsonObject();
        assertEquals(1567510199000L, record.getAsJsonObject("eventData").get("eventTime").getAsLong());
        // 1567506000000 + 3600000 = 1567509600000.
        assertEquals(1567509600000L, record.getAsJsonObject("relationalData").get("StartTime").getAsLong());
        assertEquals("2019-09-03 11:29:59.000", msg.getCollectionStartTimeUTC());
    }

    @Test
    public void udmGivesEachRecordTheHeaderTime() throws Exception {
        // The lowercase source still gives a UDM message, so source is matched ignoring case.
        ReplayMessage msg = ReplayMessageParser.fromJSONLine("{" + META + ",\"payload\":{\"header\":{\"source\":\"rtmc_udm\","
                + "\"collection_start_utc_time\":\"2019-09-03 10:29:59.000\"},\"body\":{\"recordList\":[{\"udm_data\":"
                + "{\"header\":{\"timestamp\":\"2019-09-03 10:00:00.000\"}}}]}}}");
        assertTrue(msg instanceof ReplayUDMMessage);
        msg.adjustTimestamps(HOUR);
        // The record's 10:00:00 is not shifted to 11:00:00; it is replaced by the header's shifted
        // start, 11:29:59.
        assertEquals("2019-09-03 11:29:59.000", payload(msg).getAsJsonObject("body").getAsJsonArray("recordList").get(0)
                .getAsJsonObject().getAsJsonObject("udm_data").getAsJsonObject("header").get("timestamp").getAsString());
    }

    @Test
    public void invalidLinesAreRejectedNamingTheField() {
        assertRejected("{" + META + ",\"payload\":{" + header("RTMC_SEND_XYZ", "") + ",\"body\":{}}}",
                "Could not determine RTMC source");
        // The whole metadata object is left out here.
        assertRejected("{\"payload\":{" + header("RTMC_SEND_CDC", "") + ",\"body\":{}}}", "\"metadata\" could not be found");
        // a timestamp that fits an int is not taken as a Kafka time
        assertRejected("{\"metadata\":{\"message_timestamp\":1000},\"payload\":{" + header("RTMC_SEND_CDC", "") + ",\"body\":{}}}",
                "Required type: Long");
        // Quoting the period turns it into a JSON string, which is rejected where a number is
        // expected.
        assertRejected("{" + META + ",\"payload\":{" + header("RTMC_SEND_CDC", "").replace("60000", "\"60000\"")
                + ",\"body\":{}}}", "\"collection_period\" could not be parsed");
    }
}
