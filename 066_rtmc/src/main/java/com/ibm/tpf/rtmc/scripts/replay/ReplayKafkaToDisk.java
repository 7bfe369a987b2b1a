package com.ibm.tpf.rtmc.scripts.replay;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.ibm.tpf.rtmc.messaging.kafka.KafkaConfigurationContainer;
import com.ibm.tpf.rtmc.messaging.kafka.KafkaConfigurationInitializer;
import com.ibm.tpf.rtmc.messaging.kafka.KafkaConnectionParameters;
import com.ibm.tpf.rtmc.messaging.kafka.RTMCConsumer;
import com.ibm.tpf.rtmc.scripts.replay.messages.RTMCSource;
import com.ibm.tpf.rtmc.scripts.replay.messages.ReplayMetadata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;

/**
 * Script for taking messages from a topic on the kafka topic
 * specified and inserting them into a file, prepending replay metadata.
 * <p>
 * Arguments supplied from command line Args:
 * <ul>
 * <li>Arg [0] - The Kafka URL to read from
 * <li>Arg [1] - The topic that contains the messages to replay
 * <li>Arg [2] - The log file to output the messages into
 * </ul>
 * <ul>
 * <li>Uses the common code listen to and send to a topic with all 
 * the base functionality for creating connections and sending messages
 * <li>Listens for receipt of all messages (end points, notes, etc)
 * <li>Writes all messages the user receives to log file</li>
 * <li>Prepends the replay meta data to each line on log file</li>
 * <li>Produces replay file based on sequential msg arg ordering</li>
 * <li>Sending this to any topic will result in the messages being processed
 * as new</li>
 * </ul>
 * 
 *
 */
public final class ReplayKafkaToDisk {
	
	/**
	 * Shared by every fixRtmcJson call.
	 */
	private static final JsonParser jsonParser = new JsonParser();
	private static final int REQUEST_TIMEOUT_MS = 5000;

	public static String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright Example Vendor 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

    /**
    * Main entry point - used as a utility to generate the message
    * file from rtmc messages from the given topic.
    *
    * @param argsTokens The command line arguments provided
    */
    public static void main(final String[] argsTokens) throws InterruptedException {
        final ReplayArguments replArgs =
            ReplayArguments.fromRuntimeArgs(argsTokens, false, REPLAY_TYPE.CAPTURE);
        if (replArgs == null) {
            return;
        }

        final String urlStr = replArgs.getKafkaServerURL();
        final File logFile = replArgs.getLogFile();
        final String topic = replArgs.getKafkaTopicName();
        final String kafka_host_file = replArgs.getKafka_host_file();
        // Passed through as the consume time limit for retrieving messages.
        final int replay_consume_timeout = replArgs.getKafka_consume_timeout(); 

        try {
            // Removing the old file means the output holds only this run's records.
            Files.deleteIfExists(logFile.toPath());
        } catch (IOException e) {
            System.out.println("Could not delete old replay log file \"" +
                logFile.getAbsolutePath() + "\".");
            return;
        }

        // A bare file name has no parent. In that case no file is created here, and PrintStream
        // creates it later.
        final File parentDir = logFile.getParentFile();
        if (parentDir != null) {
            parentDir.mkdirs();
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                System.out.println("Could not create replay log file \"" +
                    logFile.getAbsolutePath() + "\".");
                return;
            }
        }
        
        // This check runs after the log file is recreated, so a missing topic leaves an empty log
        // file behind.
        if (ReplayDiskToKafka.process_topic_existence(urlStr, topic, kafka_host_file)) {
        	return;
        }

        // The log writer is closed before the consumer.
        try (RTMCConsumer recAPI = createKafkaConnection(urlStr)) {
            try (PrintStream logWriter = new PrintStream(logFile)) {
                System.out.println("Receiving messages...");
                final ArrayList<ConsumerRecord<String, String>> recList =
                    receiveMessages(recAPI, topic, replay_consume_timeout);

                // The log file stays empty in this case.
                if (recList == null) {
                    System.out.println("No messages to retrieve.");
                    return;
                }

                System.out.println("Received " + recList.size() + " messages.");
                printReceivedRecords(recList, logWriter);
            }
        } catch (final FileNotFoundException e) {
            System.err.println("The specified replay file is no longer readable.");
            System.err.println("  File: \"" + logFile.getAbsolutePath() + "\"");
        }
    }

    /**
     * Uses the existing RTMCConsumer class to poll messages
     * from the kafka topic
     *
     * @param  recAPI 	The API object to use (RTMCConsumer)
     * @param  topic 	The topic to poll from
     * @param  replay_consume_timeout	The consume time limit
     *
     * @return 			The list of messages polled for
     */
    private static ArrayList<ConsumerRecord<String, String>> receiveMessages(
        final RTMCConsumer recAPI, final String topic, int replay_consume_timeout) {
        // An empty list is not null, so it yields "Received 0 messages" and an empty file.
        final ArrayList<ConsumerRecord<String, String>> results =
            recAPI.retrieveStringMessages(topic, replay_consume_timeout);

        if (results == null) {
            System.err.println("Kafka consumer returned a null value.");
            return null;
        }
        return results;
    }

    /**
     * Writes the RTMC messages to the logWriter
     *
     * @param  recList 	The API messages to write to log (serialize to file)
     * @param logWriter The stream to write to
     */
    @SuppressWarnings("boxing")
    private static void printReceivedRecords(
        final ArrayList<ConsumerRecord<String, String>> recList,
        final PrintStream logWriter) {
        // Converts the raw record stored inside rec.value() to file.
        for (ConsumerRecord<String, String> rec : recList) {
            // The record's timestamp and key go into the line's metadata, alongside the payload.
            long kafkaTimestamp = rec.timestamp();
            String kafkaKey = rec.key();
            String fixedPayload = fixRtmcJson(rec.value());
            // When fixing fails, the raw value is written unchanged. A non-JSON value then makes
            // the whole line invalid JSON.
            String payload = (fixedPayload != null) ? fixedPayload : rec.value();

            ReplayMetadata metadata = new ReplayMetadata(kafkaTimestamp, kafkaKey);
            // One object per line, matching the line-by-line reading in ReplayMessageTable. The
            // payload is embedded raw, not as a quoted string.
            String msgJson = "{\"metadata\":" + metadata.toJson() +
                ",\"payload\":" + payload + "}";
            logWriter.println(msgJson);
        }
    }

    /**
     * Checks and fixes the kafka json string so it can be replayed again if needed
     *
     * @param  jsonStr 	The kafka json string
     *
     * @return 	the fixed kafka json string, or null if it is not valid RTMC JSON
     */
    public static String fixRtmcJson(final String jsonStr) {
        try {
            // A value that is valid JSON but not an object throws IllegalStateException here.
            JsonObject json = jsonParser.parse(jsonStr).getAsJsonObject();
            // A missing header gives null, and the next call throws NullPointerException, which is
            // caught below.
            JsonObject rtmcHeader = json.getAsJsonObject("header");

            JsonPrimitive rtmcVersion = rtmcHeader.getAsJsonPrimitive("version");
            // Example: numeric 1 becomes the string "1.0", and numeric 2.5 becomes "2.5". A
            // version that is already a string is left as is.
            if (rtmcVersion.isNumber()) {
                String version = rtmcVersion.getAsString();
                if (!version.contains(".")) {
                    version = version + ".0";
                }
                rtmcHeader.addProperty("version", version);
            }

            JsonPrimitive rtmcSource = rtmcHeader.getAsJsonPrimitive("source");
            // A numeric source is replaced by the RTMCSource name for that number. A string source
            // is left as is.
            if (rtmcSource.isNumber()) {
                rtmcHeader.addProperty("source",
                    RTMCSource.fromInt(rtmcSource.getAsInt()).toString());
            }

            return json.toString();
        } catch (JsonParseException | IllegalStateException | NullPointerException | IllegalArgumentException | ClassCastException e) {
            // Not valid JSON, or not valid RTMC JSON.
            return null;
        }
    }

    /**
     * Creates a RTMC consumer connection to read from
     *
     * @param  urlStr 	The Kafka URL to connect to
     *
     * @return 			The new RTMCConsumer
     */
    private static RTMCConsumer createKafkaConnection(final String urlStr) {
        // Unencrypted runs get fresh parameters with a fixed group ID. "earliest" only takes
        // effect when that group has no committed offset.
        KafkaConnectionParameters kafkaParams =
            KafkaConfigurationContainer.getKafkaContainerForType(KafkaConfigurationInitializer.DATA_TYPE.REPLAY).getCurrentKafkaConnectionParams();
        if (!kafkaParams.isEncrypted()) {
            System.out.println("Creating Kafka connection to \"" + urlStr + "\".");
            kafkaParams = new KafkaConnectionParameters();
            kafkaParams.setKafkaBrokers(urlStr);
            kafkaParams.setAutoOffsetResetEarlier("earliest");
            kafkaParams.setGroupIDConfig("consumer_replay01");
        } else {
            System.out.println("Creating Encrypted Kafka connection to \"" + urlStr + "\".");
        }

        // Note that consumers should use one of the String deserializers.
        kafkaParams.setStringDeserializer_(StringDeserializer.class.getName());
        return new RTMCConsumer(kafkaParams);
    }
}
