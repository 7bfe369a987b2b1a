package com.ibm.tpf.rtmc.messaging.kafka;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.tpf.rtmc.utilities.formatter.RTMCMessageFormat;
import com.ibm.tpf.rtmc.utilities.logger.RTMCLog;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Properties;
import java.util.logging.Level;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;

/**
 *
 * Apache Kafka Specific consumer for the RTMC projects. This class consumes the messages from Kafka
 * partition 0 of a topic and returns the consumed records.
 *
 */
public class RTMCConsumer implements AutoCloseable {

    // The consumer used by RTMCConsumer
    private final KafkaConsumer<String, String> consumer ;
    // The timeout duration used for each poll.
    private final Duration timeout;
    // The logger instance for RTMCConsumer.
    private final RTMCLog log;

    // The local variable that stores the total number of records processed for the consumer.
    private int totalRecordsConsumed;

    // Number of polls that returned records.
    int numPolls;

    /**
     * Constructor for a RTMCConsumer.
     *
     * @param kafkaParms the Kafka connection parameters
     */
    public RTMCConsumer(KafkaConnectionParameters kafkaParms) {

        Properties properties = new Properties();
        properties.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, kafkaParms.getKafkaBrokers());
        RTMCProducer.kafka_encryption_settings(kafkaParms, properties);
        properties.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, kafkaParms.getStringDeserializer_());
        properties.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, kafkaParms.getStringDeserializer_());
        // Auto offset reset only applies when no position is known. Both retrieve methods seek to
        // the beginning explicitly.
        properties.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, kafkaParms.getAutoOffsetResetEarlier());
        properties.put(ConsumerConfig.GROUP_ID_CONFIG, kafkaParms.getGroupIDConfig());


        // Set encryption settings if they are present.
        RTMCProducer.kafka_encryption_settings(kafkaParms, properties);
        consumer = new KafkaConsumer<>(properties);
        // The timeout duration used for each poll.
        timeout = Duration.ofSeconds(1);

        // Initialize the local variable that stores the total number of records processed by the consumer to 0.
        totalRecordsConsumed = 0;

        // Set the logger instance for RTMCConsumer.
        log = RTMCLog.get_instance();

        // Only polls that return records are counted, because each loop ends on the first empty
        // poll.
        numPolls = 0;

    }

    /**
     * The copyright method provides the copyright for this class.
     *
     * @return the copyright
     */
    static String copyright() {

        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright Example Corp. 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    }

    /**
     * Gets the consumer broker that was set for this instance.
     *
     * @return the KafkaConsumer object.
     */
    public KafkaConsumer<String, String> getConsumer() {

        return consumer;

    }

    /**
     *
     * Returns the total number of records consumed by this instance.
     * @return the total number of records processed
     */
    public final int getTotalRecordsConsumed() {

        return this.totalRecordsConsumed;

    }

    /**
     *
     * Sets the total number of records consumed by this instance.
     */
    public final void setTotalRecordsProcessed(int totalRecordsConsumed) {
        this.totalRecordsConsumed = totalRecordsConsumed;
    }

    /**
     * Method to retrieve data from kafka. The consumer is closed afterwards.
     *
     * @param topic The Apache Kafka topic to replay.
     * @param replay_consume_timeout the time out for consuming for the replay option
     * @return the consumed records
     */
    public final ArrayList<ConsumerRecord<String, String>> retrieveStringMessages(String topic, int replay_consume_timeout) {
        // Records gathered so far are returned even when an exception ends the read. The consumer
        // is closed in every case, so an instance serves only one retrieval.
        ArrayList<ConsumerRecord<String, String>> recordsList = new ArrayList<>();
        try {
            // This section assigns the topic numbers for retrieving messages.
            Collection<TopicPartition> partition = Collections.singletonList(new TopicPartition(topic, 0));
            // Assigns the partition to be polled.
            consumer.assign(partition);
            // Seeks the first position from the beginning of the partition.
            consumer.seekToBeginning(partition);

            // replay_consume_timeout is in seconds. Zero or a negative value disables the time
            // cap.
            final Duration interval = Duration.ofSeconds(replay_consume_timeout);

            Instant startTime = Instant.now();

            // The loop ends on the first poll that returns nothing within the one-second poll
            // timeout, so a pause of that length ends the replay.
            while (true) {
                // Poll records every tick to check for consumed records.
                ConsumerRecords<String, String> records = consumer.poll(timeout);

                // Exit out of the while loop if no records are found.
                if (records.count() == 0) break;

                // Count the poll that returned records.
                numPolls++;

                // Iterate over the retrieved records.
                for (ConsumerRecord<String, String> record : records.records(topic)) {
                    // Add the record to the array.
                    recordsList.add(record);
                }
                // Total records consumed variable
                totalRecordsConsumed+=records.count();

                // Calculate the duration between the two timestamps
                Instant currentTime = Instant.now();
                // The cap is checked only after a poll that returned records, so the replay can
                // run past it by one poll. For example, with a 30 s cap and a poll finishing at
                // 30.4 s, it stops there.
                Duration elapsedTime = Duration.between(startTime, currentTime);

                // Compare the duration to the replay_consumer_timeout if it is greater or equal to return
                if(replay_consume_timeout > 0 && elapsedTime.compareTo(interval)>=0 ) {
                    // Print replay timeout interval writing all messages that were consumed.
                    System.out.println("Consume timeout of: " + replay_consume_timeout + " was reached. Writing all " + "messages consumed during the time period.");
                    break;
                }
            }

            // Set the total number of records processed.
            setTotalRecordsProcessed(totalRecordsConsumed);

            return recordsList;

        } catch (Exception e) {

            RTMCMessageFormat msgFormatter = new RTMCMessageFormat();

            String logMsg = msgFormatter.getMessageFormat(1400);

            log.logWithStack(Level.INFO, logMsg, e);

            return recordsList;

        } finally {

            this.close();

        }
    }

    /**
     * Method to retrieve data from kafka. The consumer is closed afterwards.
     *
     * @param topic The Apache Kafka topic to replay.
     * @return the records found in the recordList of each message body
     */
    public final ArrayList<NestedObjectMap<String, NestedObjectMap<String, Object>>> retrieveRtmcMessages(String topic) {

        ArrayList<NestedObjectMap<String, NestedObjectMap<String, Object>>> recordsList = new ArrayList<>();

        try {
            // This section assigns the topic numbers for retrieving messages.
            Collection<TopicPartition> partition = Collections.singletonList(new TopicPartition(topic, 0));

            // Assigns the partition to be polled.
            consumer.assign(partition);

            // Seeks the first position from the beginning of the partition.
            consumer.seekToBeginning(partition);

            // There is no time cap here; only an empty poll ends the loop.
            while (true) {
                // Poll records every tick to check for consumed records.
                ConsumerRecords<String, String> records = consumer.poll(timeout);

                // Exit out of the while loop if no records are found.
                if (records.count() == 0) break;

                // Count the poll that returned records.
                numPolls++;

                // Iterate over the retrieved records.

                for (ConsumerRecord<String, String> record : records.records(topic)) {

                    // Each record value must be JSON with a body object holding a recordList
                    // array. A record that is not stops the whole read, and only items already
                    // added are returned.
                    byte[] jsonData = record.value().getBytes();
                    ObjectMapper mapper = new ObjectMapper();
                    NestedObjectMap<String, NestedObjectMap<String, Object>> value = mapper.readValue(jsonData, NestedObjectMap.class);

                    NestedObjectMap<String, NestedObjectMap<String, Object>> nvpc = value.getObject("body");

                    ArrayList<?> items = nvpc.getArray("recordList");

                    for (Object item : items) {
                        NestedObjectMap<String, NestedObjectMap<String, Object>> nestedObject = new NestedObjectMap<>();

                        nestedObject.putObject(item);

                        // Add the record to the array.
                        recordsList.add(nestedObject);

                    }

                    // This counts list items, not Kafka records: two records holding 3 and 4 items
                    // add 7.
                    this.totalRecordsConsumed = this.totalRecordsConsumed + items.size();
                }

            }

            // Set the total number of records processed.
            setTotalRecordsProcessed(totalRecordsConsumed);

            return recordsList;

        } catch (Exception e) {

            RTMCMessageFormat msgFormatter = new RTMCMessageFormat();

            Object[] msgSub = { topic };

            String logMsg = msgFormatter.getMessageFormat(3460,msgSub);

            log.logWithStack(Level.INFO, logMsg, e);


            return recordsList;

        } finally {

            this.close();

        }
    }

    /**
     * Closes the Kafka consumer.
     */
    @Override
    public void close() {

        consumer.close();

    }

}
