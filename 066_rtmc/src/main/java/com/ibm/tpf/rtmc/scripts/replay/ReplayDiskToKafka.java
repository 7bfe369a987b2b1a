package com.ibm.tpf.rtmc.scripts.replay;

import com.ibm.tpf.rtmc.messaging.kafka.KafkaConfigurationContainer;
import com.ibm.tpf.rtmc.messaging.kafka.KafkaConfigurationInitializer;
import com.ibm.tpf.rtmc.messaging.kafka.KafkaConnectionParameters;
import com.ibm.tpf.rtmc.messaging.kafka.RTMCProducer;
import com.ibm.tpf.rtmc.scripts.replay.messages.ReplayMessage;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Script for sending messages to a topic on the kafka topic specified
 * <p>
 * Arguments supplied from command line Args:
 * <ul>
 * <li>Arg [0] - The Kafka URL
 * <li>Arg [1] - The topic to send to.
 * <li>Arg [2] - The log file that contains all the messages
 * <li>Arg [3] - (Optional) Substitute the timestamps such that the average
 * payload mirrors the time given.
 * </ul>
 * <ul>
 * <li>Replay starts from a log file and sends the messages to a topic on the
 * given Kafka url</li>
 * <li>Then does timing between each message based on the internal replay
 * metadata for each message</li>
 * <li>Sending this to any topic will result in the messages being processed
 * as new</li>
 * </ul>
 * 
 *
 */
public final class ReplayDiskToKafka {

	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright Example Vendor 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

    /**
     * Upper bound on waiting for each send's acknowledgement. If it is exceeded, the whole loop
     * ends and no later messages are sent.
     */
    private static final long SEND_TIMEOUT_SECONDS = 5L;
    /**
     * Used only for the URL-based topic check, which runs when no Kafka host file is given.
     */
    private static final int REQUEST_TIMEOUT_MS = 5000;

    /**
    * Main entry point - used as a utility to generate data from a
    * rtmc message file for testing.
    *
    * WARNING: This may affect RTMC operation on the kafka topic.
    * 		   It will send messages to the given topic, not just receive.
    *
    * @param  argsTokens The command line arguments provided
    */
    public static void main(final String[] argsTokens) throws InterruptedException {
        // A null result ends the script before any Kafka connection is made.
        final ReplayArguments replArgs =
            ReplayArguments.fromRuntimeArgs(argsTokens, true, REPLAY_TYPE.REPLAY);
        if (replArgs == null) {
            return;
        }

        final String urlStr = replArgs.getKafkaServerURL();
        final File replFile = replArgs.getLogFile();
        final String topic = replArgs.getKafkaTopicName();
        final String kafka_host_file = replArgs.getKafka_host_file();

        final boolean doAdjust = replArgs.doAdjust();
        final ZonedDateTime startingTime = replArgs.getStartTime();
        
        System.out.println("Script started, type: " + topic);
        // A true result means "stop". It covers a missing topic and a failed check.
        if (process_topic_existence(urlStr, topic, kafka_host_file)) {
        	return;
        }

        // The file is read only after the topic check passes, so a missing topic is reported
        // without parsing the replay file.
        final ReplayMessageTable msgTable = ReplayMessageTable.buildFromReplayFile(replFile);
        if (msgTable == null) {
            // The message table failed to build.
            return;
        }

        doMessageLoop(urlStr, topic, msgTable, startingTime, doAdjust);
        System.out.println("Script finished.");
    }
    
    /**
     * Returns true when the caller must stop: the topic is missing, the check was interrupted, or
     * the broker could not be reached. Any other exception is printed and returns false, so the
     * caller carries on.
     */
    static boolean process_topic_existence(final String urlStr, final String topic, final int request_timeout_ms) {
    	try {
    		System.out.println("Script started, process_topic_existence type 0: " + urlStr + " and " + topic);
    		if (!ReplayCommonCode.topicExists(urlStr, topic, request_timeout_ms)) {
    			System.out.println("Topic \"" + topic + "\" does not exist. Please create the topic using tpf_create_kafka_topics.sh");
    			return true;
    		}
    		System.out.println("Script started, process_topic_existence type 1: " + topic);
    		
        } catch (InterruptedException e) {
            e.printStackTrace();
            return true;
        } catch (final ExecutionException e) {
            System.out.println("Could not connect to the Kafka broker at " +
                e + urlStr + " : " + Arrays.toString(e.getStackTrace()));
            return true;
        } catch (Exception generic) {
        	System.out.println("Could not process topic existence due to" + generic + Arrays.toString(generic.getStackTrace()));
        }
    	return false;
    }

    
    /**
     * An empty host file falls back to the URL-based check. Otherwise the host file alone decides,
     * and urlStr only appears in messages. kafka_host_file must not be null.
     */
    static boolean process_topic_existence(final String urlStr, final String topic, final String kafka_host_file) {
        if (kafka_host_file.isEmpty()) {
        	return process_topic_existence( urlStr, topic, REQUEST_TIMEOUT_MS);
        }
    	try {
    		if (ReplayCommonCode.topicExists(topic, kafka_host_file)) {
    			return false;
    		}
			System.out.println("Topic \"" + topic + "\" does not exist. Please create the topic using tpf_create_kafka_topics.sh");
			return true;

        } catch (InterruptedException e) {
            e.printStackTrace();
            return true;
        } catch (final ExecutionException e) {
            System.out.println("Could not connect to the Kafka broker at " +
                e + urlStr + " : " + Arrays.toString(e.getStackTrace()));
            return true;
        } catch (Exception generic) {
        	System.out.println("Could not process topic existence due to" + generic + Arrays.toString(generic.getStackTrace()));
        }
    	return false;
    }

    /**
    * Main loop - send the messages to the topic provided on the url provided.
    * This uses the metadata from each message to send them at the proper intervals
    *
    * @param  urlStr 		Kafka url to send to
    * @param  topic 		Topic to send to
    * @param  msgTable 		The message table to send from
    * @param  firstTimestampZdt	The time the first payload is substituted to
    * @param  doAdjust 		Should the timestamps be adjuset/substituted
    */
    public static void doMessageLoop(final String urlStr, final String topic,
        final ReplayMessageTable msgTable, final ZonedDateTime firstTimestampZdt,
        final boolean doAdjust) throws InterruptedException {
           

        // The producer is closed on every exit, including the early return when the first date
        // cannot be parsed.
        try (RTMCProducer sendAPI = createKafkaProducer(urlStr)) {
        	
            // Marks the start of the current send cycle. The time spent sending is later
            // subtracted from the gap before the next message.
            ZonedDateTime liveTimePrev = Instant.now().atZone(ZoneOffset.UTC);
            final int tableSize = msgTable.size();

            // Stays null unless doAdjust is set, and is only read when doAdjust is set.
            Duration payloadTimeDelta = null;
            if (doAdjust) {
                // With an empty table this call throws, and the generic catch below reports it.
                ZonedDateTime firstPayloadZdt = ReplayCommonCode.stringToZDT(
                    msgTable.getEntry(0).getCollectionStartTimeUTC());

                if (firstPayloadZdt == null) {
                	final String cannotParseDate = 
                		"Could not parse the first payload date in order"
                	  + " to calculate the time substitution.";
                    System.out.println(cannotParseDate);
                    return;
                }

                // Example: first payload 10:00:00, target 12:30:00 gives +2h30m. The same shift is
                // applied to every message.
                payloadTimeDelta = Duration.between(
                    firstPayloadZdt, firstTimestampZdt);
            }

            
            for (int msgIndex = 0; msgIndex < tableSize; msgIndex++) {
                ReplayMessage msgEntry = msgTable.getEntry(msgIndex);
                // Milliseconds until the next message's Kafka timestamp. It is 0 for the last
                // message.
                long msgTimeDelta = msgTable.getTimeDelta(msgIndex);

                if (doAdjust) {
                    msgEntry.adjustTimestamps(payloadTimeDelta);
                }
                
                System.out.println("Sending message to topic \"" + topic +
                    "\" with target time " + msgEntry.getKafkaTimestamp().toString() + " (" +
                    (msgIndex + 1) + " of " + tableSize + ").");

                Future<RecordMetadata> sendResult = sendAPI.sendMessage(topic,
                	msgEntry.getPayloadJSONString(), KafkaConfigurationInitializer.DATA_TYPE.REPLAY);
                // Flushing and then waiting on the result means each message is acknowledged
                // before the next is sent. This keeps order and pacing.
                sendAPI.flush();

                sendResult.get(SEND_TIMEOUT_SECONDS, TimeUnit.SECONDS);

                ZonedDateTime liveTimeCurr = Instant.now().atZone(ZoneOffset.UTC);
                long processingTime =
                    Duration.between(liveTimePrev, liveTimeCurr).toMillis();

                // Example: a 2000 ms gap with a send that took 300 ms sleeps 1700 ms. If the send
                // took longer than the gap, the next message goes out at once.
                long sleepTimeMs = msgTimeDelta - processingTime;
                if (sleepTimeMs > 0) {
                    System.out.println("Waiting " +
                        String.format("%.3f", (sleepTimeMs / 1000.0)) +
                        " seconds before sending next message...");

                    Thread.sleep(sleepTimeMs);
                }

                // Reset after the sleep, so the next measurement covers only the next send.
                liveTimePrev = Instant.now().atZone(ZoneOffset.UTC);
            }
        } catch (InterruptedException ie) {
            System.out.println("Script was interrupted while waiting for the next send.");
        } catch (final ExecutionException ee) {
            System.out.println("An exception was encountered while sending:");
            System.out.println(ee.getCause());
        } catch (final TimeoutException te) {
            System.out.println("Send timed out.");
        } catch (CloneNotSupportedException e) {
			System.out.println("CloneNotSupportedException: " + e + Arrays.toString(e.getStackTrace()));	
			throw new RuntimeException(e);
		} catch (Exception generic) {
			System.out.println("What was the generic error for send message loop: " + generic + " : " + Arrays.toString(generic.getStackTrace()));
		}
    }

    /**
     * Creates conenction to kafka to produce message(s)
     *
     * @param  urlStr The Kafka URL to connect to
     *
     * @return 		  RTMCProducer to send messages with
     */
    public static RTMCProducer createKafkaProducer(final String urlStr) throws CloneNotSupportedException {
        // Encrypted replay parameters are used as configured, and urlStr is only printed.
        // Otherwise fresh parameters pointing at urlStr replace them.
        KafkaConnectionParameters kafkaParams =
            KafkaConfigurationContainer.getKafkaContainerForType(KafkaConfigurationInitializer.DATA_TYPE.REPLAY).getCurrentKafkaConnectionParams();

        if (!kafkaParams.isEncrypted()) {
            System.out.println("Creating Kafka connection to \"" + urlStr + "\".");
            kafkaParams = new KafkaConnectionParameters();
            kafkaParams.setKafkaBrokers(urlStr);
            // Payloads are sent as plain strings, so the string serializer class is set here.
            kafkaParams.setStringDeserializer_(
                StringSerializer.class.getName());
            kafkaParams.setMetadata_fetch_timeout_limit(1000);
        } else {
            System.out.println("Creating Encrypted Kafka connection to \"" + urlStr + "\".");
        }

        return new RTMCProducer(kafkaParams, null);
    }
}
