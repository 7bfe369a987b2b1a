package com.ibm.tpf.rtmc.messaging.kafka;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.ListTopicsResult;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 *
 * Apache Kafka auto generation class of a topic for RTMC.
 *
 * This class contains the methods to generate a topic programmatically using the settings specified.
 *
 */
public class KafkaTopic implements AutoCloseable {

    // The admin client used to manage Kafka topics.
    AdminClient adminClient ;

        /**
         * KafkaTopic constructor.
         *
         * @param kafkaParms the Kafka connection parameters
         */
        public KafkaTopic(KafkaConnectionParameters kafkaParms) {

            Properties properties = new Properties();

            properties.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, kafkaParms.getKafkaBrokers());

            // Set encryption settings if they are present.
            RTMCProducer.kafka_encryption_settings(kafkaParms, properties);

            properties.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());

            properties.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());

            // Created once here and reused by every method of this instance.
            adminClient = AdminClient.create(properties);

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
         * Requests creation of the given topics with one partition and a replication factor of one.
         *
         * @param topicNames the names of the topics to create
         * @throws InterruptedException The InterruptedException is thrown if the main thread is shutdown early
         * @throws ExecutionException An ExectionException is thrown if the topic can not be created as a consequence
         */
        public void createTopics(Collection<String> topicNames) throws InterruptedException, ExecutionException {

            ArrayList<NewTopic> collectionNewTopics = new ArrayList<NewTopic>();
            // One partition with replication factor 1 matches RTMCConsumer, which reads only
            // partition 0.
            short replicationFactor = 1;
            int partitions = 1;
            for (String name: topicNames
            ) {
                NewTopic topic = new NewTopic(name, partitions, replicationFactor);
                collectionNewTopics.add(topic);
            }
            // The returned result is waited on, so this returns after the broker finishes.
            // Creation errors, such as a topic that already exists, reach the caller.
            adminClient.createTopics(collectionNewTopics).all().get();
        }

        /**
         * Requests deletion of the given topics.
         *
         * @param topicNames the names of the topics to delete
         * @throws InterruptedException The InterruptedException is thrown if the main thread is shutdown early
         * @throws ExecutionException An ExectionException is thrown if the topic can not be deleted as a consequence
         */
        public void deleteTopics(Collection<String> topicNames) throws InterruptedException, ExecutionException {

            // As with creation, the result is awaited, so deletion errors reach the caller.
            adminClient.deleteTopics(topicNames).all().get();
        }

        /**
         * getKafkaTopics returns a list of the available topics available for Kafka.
         *
         * @return the List<String> of available topics, or null if interrupted
         * @throws ExecutionException
         */
        public List<String> getKafkaTopics() throws ExecutionException {

            ListTopicsResult listTopics = adminClient.listTopics();
            Set<String> result = null;
            try {
                result = listTopics.names().get();
            } catch (InterruptedException topicGrabInterrupted) {
                // The interrupt flag is restored and result stays null, so the method returns null
                // instead of throwing.
                Thread.currentThread().interrupt();
            } catch (ExecutionException access_failure) {
                throw access_failure;
            }
            // The names come from a Set, so the order of the list is unspecified.
            return result == null ? null : new ArrayList<>(result);

        }

        /**
         * Closes the admin client, its thread and its broker connections.
         */
        public void close() {

            adminClient.close();
        }
}
