/*
 * Wraps a Kafka string producer whose connection settings can be swapped at runtime when sends
 * fail. reset_settings builds producer properties from a KafkaConnectionParameters object
 * (brokers, optional SSL, serializers, timeouts, gzip) and replaces the live KafkaProducer, but
 * skips the rebuild inside short time windows after a recent success or a recent rebuild.
 * sendMessage and sendMultipleMessages hand records to the producer under a shared lock, each with
 * a ProducerCallback. A failed delivery makes the callback fetch the next parameter combination
 * for its data type and call reset_settings, while a success stamps the time that suppresses
 * resets. kafkaTopicVerification separately opens a short-lived AdminClient to check that a topic
 * exists.
 */
package com.ibm.tpf.rtmc.messaging.kafka;

import com.ibm.tpf.rtmc.utilities.exception.RecoverableContingencyException;
import com.ibm.tpf.rtmc.utilities.formatter.RTMCMessageFormat;
import com.ibm.tpf.rtmc.utilities.logger.RTMCLog;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.ListTopicsResult;
import org.apache.kafka.clients.producer.Callback;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;

/**
 * The KafkaProducer is a specialized class to issue messages to brokers.
 * It can be configured to send its messages in a compressed or uncompressed form.
 */
@SuppressWarnings("HardCodedStringLiteral")
public final class RTMCProducer implements AutoCloseable{
    /**
     * Held around each send and around the callback's reset, so on this instance a send and a
     * callback-driven producer swap cannot interleave.
     */
    private final Lock lock = new ReentrantLock();
    public int encryption_index;
    public int broker_index;
    public KafkaConnectionParameters kafkaParms;
    /**
     * Set true when reset_settings builds a producer, and also when it skips a reset because a
     * send succeeded within the last 5 seconds.
     */
    public boolean setup = false;
    public boolean ignore_reset_15_seconds = false;
    /**
     * Holds the creation time of the callback whose send failed, recorded just before the
     * failure-driven reset.
     */
    public Instant last_failure;
    /**
     * Time of the last acknowledged send or of the last rebuild; despite the name, reset_settings
     * only checks it against a 5-second window.
     */
    public Instant successful_send_last_15_seconds;
    KafkaProducer<String, String> producer;
    Properties properties;
    RTMCLog current_log;
    /**
     * Makes the first reset_settings call skip every time-window check.
     */
    private boolean first_time = true;
    /**
     * Time the current producer was built; reset_settings measures its 10- and 30-second windows
     * from it.
     */
    private Instant start_time = Instant.now();
    /**
     * Builds the producer at once: with first_time still set, reset_settings goes straight to
     * configuring. The index fields are assigned only afterwards.
     */
    public RTMCProducer(KafkaConnectionParameters kafkaParms, RTMCLog current_log) throws CloneNotSupportedException {
        reset_settings(kafkaParms, current_log);
        this.encryption_index = 0;
        this.broker_index = 0;
    }

    /**
     * Only stores the log and indexes; no parameters or KafkaProducer exist until reset_settings
     * is called, so send, flush, close and isCompress depend on that call having happened first.
     */
    public RTMCProducer(RTMCLog current_log) throws CloneNotSupportedException {
        this.current_log = current_log;
        this.broker_index = 0;
        this.encryption_index = 1;
    }

    /**
     * Adds SSL client settings only when the parameters say encrypted; otherwise config is left as
     * is and Kafka uses its plaintext default. validate_current_encryption_index runs on the
     * passed object before isEncrypted is read, and both stores are read as JKS.
     */
    public static void kafka_encryption_settings(KafkaConnectionParameters kafkaParms, Properties config){
        kafkaParms.validate_current_encryption_index();
        if (kafkaParms.isEncrypted()){
            config.put("ssl.protocol", kafkaParms.getEncryption_type());
            config.put("security.protocol", "SSL" );
            config.put("ssl.truststore.location", kafkaParms.get_truststore_location());
            config.put("ssl.truststore.password", kafkaParms.get_truststore_password());
            config.put("ssl.keystore.location", kafkaParms.get_keystore_location());
            config.put("ssl.keystore.password", kafkaParms.get_keystore_password());
            config.put("ssl.key.password", kafkaParms.get_key_password());
            config.put("ssl.truststore.type", "JKS");
            config.put("ssl.keystore.type", "JKS");
            config.put("ssl.endpoint.identification.algorithm", kafkaParms.get_skippable_identification_algo());
        }

    }

    /**
     * Two parameter sets count as the same connection when the broker strings are equal and
     * encryption_settings_index matches; other fields, such as compression, are not compared.
     */
    private static boolean compare_kafka_params(KafkaConnectionParameters kafka_param, KafkaConnectionParameters kafka_param_new) {
        return kafka_param.getKafkaBrokers().equals(kafka_param_new.getKafkaBrokers()) && kafka_param.encryption_settings_index == kafka_param_new.encryption_settings_index;
    }

    static String copyright() {
        return "\n\n" +
                "Licensed Materials - Property of IBM\n" +
                "Package: com.ibm.tpf.rtmc.utilities\n" +
                "(C) Copyright IBM Corp. 2018, 2024. All Rights Reserved.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }

    /**
     * Brokers are read from the caller's object; everything else comes from a clone, so
     * kafka_encryption_settings and its validation call act on the copy rather than on the stored
     * kafkaParms.
     */
    private void configure_properties(Properties producerProperties, KafkaConnectionParameters kafkaParms) throws CloneNotSupportedException {
        producerProperties.put("bootstrap.servers", kafkaParms.getKafkaBrokers());
        KafkaConnectionParameters copy_of_kafka_param = kafkaParms.clone();
        kafka_encryption_settings(copy_of_kafka_param, producerProperties);
        producerProperties.put("key.serializer", copy_of_kafka_param.getStringDeserializer_());
        producerProperties.put("value.serializer", copy_of_kafka_param.getStringDeserializerValue_());
        // Caps a single request at 10,000,000 bytes.
        producerProperties.put("max.request.size", 10000000);
        producerProperties.put("max.block.ms", copy_of_kafka_param.getMax_blocking_on_send_timeout_limit());
        producerProperties.put("request.timeout.ms", copy_of_kafka_param.getRequest_timeout_limit());
        producerProperties.put("metadata.fetch.timeout.ms", copy_of_kafka_param.getMetadata_fetch_timeout_limit());
        producerProperties.put("request.timeout.ms", copy_of_kafka_param.getRequest_timeout_limit());

        // The send blocking limit doubles as the reconnect backoff
        producerProperties.put("reconnect.backoff.ms", copy_of_kafka_param.getMax_blocking_on_send_timeout_limit());
        producerProperties.put("compression.type", copy_of_kafka_param.isCompress() ? "gzip" : "none");
        // Kafka rejects a producer whose delivery.timeout.ms is below linger.ms plus
        // request.timeout.ms, so the parameters' request timeout must fit within this 10000 ms.
        producerProperties.put("delivery.timeout.ms", 10000);

    }

    public void logDebugFinest(String msg){
        current_log.logDebugMsg(Level.FINEST, msg);
    }
    /**
     * Connects to the target broker and checks whether the given topic exists there.
     * @param datatype - String Type of Data, used as the topic name
     * @param kafkaParms - Target kafka connection parameters, used to connect to the target Kafka
     * @return true if the topic exists, false if it does not or the connection timed out, null if interrupted
     */
    public Boolean kafkaTopicVerification(String datatype, KafkaConnectionParameters kafkaParms) {
        // Declared outside the try so each catch can close whichever client was created; it stays
        // null when the failure comes before AdminClient.create.
        AdminClient admin = null;

        // Serialises topic checks on this instance; this monitor is separate from lock, so checks
        // do not wait for sends or callbacks.
        synchronized(this) {
            try {
                logDebugFinest(datatype + " Topic check RTMCProducer");
                Properties config = new Properties();
                config.put("bootstrap.servers", kafkaParms.getKafkaBrokers());
                // Unlike configure_properties, the caller's parameter object is passed directly,
                // so its validation call acts on that object.
                kafka_encryption_settings(kafkaParms, config);
                logDebugFinest("Past config");
                admin = AdminClient.create(config);
                ListTopicsResult listTopics = admin.listTopics();
                logDebugFinest("Past create");
                // Waits at most 1 second for the topic list; a slow or unreachable broker ends in
                // the TimeoutException branch with a false result.
                boolean validTopic = listTopics.names().get(1, TimeUnit.SECONDS).contains(datatype);
                // The names future has already completed here, so this second get returns without
                // waiting.
                logDebugFinest(listTopics.names().get().toString() + " andd " + datatype);

                if (validTopic) {
                    admin.close();
                    return true;
                }
                admin.close();
                return false;
            } catch (ExecutionException kafkatopicvalidation) {
                logDebugFinest("Failed to validate kafka topics because: " + kafkatopicvalidation);
                if (admin != null){
                    admin.close();
                }
                // Broker-side failures are rethrown as RecoverableContingencyException rather than
                // reported as a missing topic.
                throw new RecoverableContingencyException(kafkatopicvalidation.toString());
            } catch (InterruptedException kafkatopicinterrupted) {
                logDebugFinest("Failed to validate kafka topics because: " + kafkatopicinterrupted);
                if (admin != null){
                    admin.close();
                }
                // Restores the interrupt flag for the caller; the null result distinguishes an
                // interrupt from a false topic check.
                Thread.currentThread().interrupt();
                if (admin != null){
                    admin.close();
                }
                return null;
            } catch (TimeoutException kafkaTimedOut) {
                logDebugFinest("Timed out - could not connect to kafka");
                if (admin != null){
                    admin.close();
                }
                return false;
            } catch (Exception KafkaFailedForSomeReason) {
                logDebugFinest(KafkaFailedForSomeReason + " \n " + Arrays.toString(KafkaFailedForSomeReason.getStackTrace()));
                if (admin != null){
                    admin.close();
                }
                throw new RecoverableContingencyException(KafkaFailedForSomeReason.toString());
            }
        }
    }

    /**
     * Sends a message to the target broker under the given topic.
     * @param messages message to be sent to the Kafka partition
     * @return future of the send, completed once the broker acknowledges or the send fails
     */
    public Future<RecordMetadata> sendMessage(String topic, String messages, KafkaConfigurationInitializer.DATA_TYPE data_type) {
        current_log.logDebugMsg(Level.FINEST, "Sending data for collection type: " + data_type + " for topic: " + topic);
        ProducerRecord<String, String> producerRecord;
        try {
            // ProducerRecord throws IllegalArgumentException for a null topic; that or any other
            // construction failure is logged with SSL hints and rethrown unchecked before the lock
            // is taken.
            producerRecord = new ProducerRecord<>(topic, messages);
        } catch (Exception generic) {
            current_log.logMsg("[INFO] failed creating producer message: "  + generic );
            if (kafkaParms.isEncrypted()) {
                current_log.logMsg("Unable to create producer for encrypted configuration due to Exception: " + generic + "\n" + Arrays.toString(generic.getStackTrace()));
            } else {
                current_log.logMsg("Unable to create producer for non-encrypted configuration due to Exception: " + generic + "\n" + Arrays.toString(generic.getStackTrace()));
            }
            current_log.logMsg("Kafka exception. If you are using SSL, this error may be due to an incorrect SSL setting.  Or maybe your Kafka broker is encrypted with SSL and tpfrtmc kafka_hosts.yml is not (or vice versa)");

            throw new RuntimeException(generic);
        }
        current_log.logDebugMsg(Level.FINEST, "Sending data now, hopefully with no issue");
        // Taking the lock means send uses whichever producer the callback last installed, instead
        // of overlapping a reset that is replacing it.
        lock.lock();
        try {
            // send is asynchronous: the future and the ProducerCallback complete later on Kafka's
            // I/O thread, where a failure triggers the parameter switch.
            return producer.send(producerRecord,
                    new ProducerCallback(data_type, this));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Each message becomes its own record tagged DATA_TYPE.UNKNOWN and no futures are kept, so
     * delivery results reach only the callback; an empty list sends nothing.
     */
    public void sendMultipleMessages(String topic, ArrayList<String> messages) {
        for (String message : messages) {
            ProducerRecord<String, String> producerRecord =
                    new ProducerRecord<>(topic, message);
            try {
                // Pauses 1 ms between records. If interrupted, it logs, restores the interrupt
                // flag and stops sending the rest.
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                current_log.logMsg(e.toString());
                Thread.currentThread().interrupt();
                return;
            }
            // producer is read under the lock on every pass, so if a callback resets it mid-loop
            // the remaining records go to the new producer.
            lock.lock();
            try {
                producer.send(producerRecord, new ProducerCallback(KafkaConfigurationInitializer.DATA_TYPE.UNKNOWN, this));
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void close() {
        // Waits for previously sent records to complete before releasing the producer's resources.
        producer.close();
    }

    public void flush(){
        // Blocks until every record sent so far has completed, successfully or not.
        producer.flush();
    }

    /**
     * Reads the stored parameters, so reset_settings must have run first.
     */
    public boolean isCompress() {
        return this.kafkaParms.isCompress();
    }

    /**
     * Replaces the live producer with one built from kafkaParm unless a time window says to keep
     * the current one. Example with no success in the last 5 seconds and the same brokers and
     * index: built at t=0, a failure at t=12 still finds start_time+30s ahead and returns
     * RESET_NOT_REQUIRED; at t=35 it rebuilds. With different parameters it rebuilds at t=12,
     * since only the 10-second window applies. Returns only RESET_NOT_REQUIRED or
     * SUCCESSFUL_RESET.
     */
    public RTMC_PRODUCER_RESET_STATUS reset_settings(KafkaConnectionParameters kafkaParm, RTMCLog current_log){
        /* Build this in such a way that it prevents constantly resetting - have a minimum and wait period based off of the setting*/
        if ((!this.first_time && this.kafkaParms != null)) {
            // A send acknowledged within the last 5 seconds means the current connection works, so
            // no reset happens; a rebuild stamps this time too, so any call within 5 seconds of
            // one stops here.
            if (this.successful_send_last_15_seconds != null && this.successful_send_last_15_seconds.plus(Duration.ofSeconds(5)).isAfter(Instant.now())){
                this.setup = true;
                return RTMC_PRODUCER_RESET_STATUS.RESET_NOT_REQUIRED;
            }
            // && binds tighter than ||: any producer younger than 10 seconds is kept, and one with
            // unchanged brokers and encryption index is kept until it is 30 seconds old.
            if (!this.start_time.plus(Duration.ofSeconds(10)).isBefore(Instant.now())
                    || compare_kafka_params(kafkaParm, this.kafkaParms) && !this.start_time.plus(Duration.ofSeconds(30)).isBefore(Instant.now())) {
                return RTMC_PRODUCER_RESET_STATUS.RESET_NOT_REQUIRED;
            }
        }
        try {
            // Gives the old producer 1 second to finish. Any exception, including one from a
            // producer that was never built, is printed to standard output and the rebuild
            // continues.
            this.producer.close(Duration.ofSeconds(1));
        } catch (Exception generic){
            System.out.println("I could not reset due to: " + generic + " - " + Arrays.toString(generic.getStackTrace()));
        }

        this.kafkaParms = kafkaParm;
        this.first_time = false;
        final Properties producerProperties = new Properties();
        try {
            this.configure_properties(producerProperties, this.kafkaParms);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }

        // A null log falls back to the shared RTMCLog instance; otherwise a shared copy of the
        // given log is kept.
        if (current_log == null) {
            this.current_log = RTMCLog.get_instance();
        } else {
            this.current_log = RTMCLog.generate_shared_copy(current_log);
        }
        this.properties = producerProperties;
        this.producer = new KafkaProducer<>(producerProperties);

        if (!this.kafkaParms.isCompress()) {
            this.current_log.logDebugMsg(Level.FINEST, "GZIP compression is disabled for the KafkaProducer.");
        }


        // Restarting both clocks opens the 5-, 10- and 30-second windows that make the next reset
        // calls return early.
        this.start_time = Instant.now();
        this.successful_send_last_15_seconds = Instant.now();
        this.setup = true;
        return RTMC_PRODUCER_RESET_STATUS.SUCCESSFUL_RESET;
    }

    /**
     * Per-record completion handler; its creation time marks when the send was issued.
     */
    private class ProducerCallback implements Callback {
        private final RTMCProducer rtmc_producer;
        private final KafkaConfigurationInitializer.DATA_TYPE data_type;
        private final Instant start_time_of_callback;

        ProducerCallback(KafkaConfigurationInitializer.DATA_TYPE data_type, RTMCProducer rtmcProducer) {
            this.data_type = data_type;
            this.rtmc_producer = rtmcProducer;
            this.start_time_of_callback = Instant.now();
        }

        /**
         * Runs on the Kafka producer's I/O thread and takes the same lock as the send methods. On
         * failure it asks KafkaConfigurationContainer for another parameter combination for this
         * data type; on success it stamps the time that keeps reset_settings from rebuilding for 5
         * seconds.
         */
        @Override
        public void onCompletion(RecordMetadata metadata, Exception kafka_exception) {
            rtmc_producer.current_log.logDebugMsg(Level.FINE, "On complete call back function with: " + (kafka_exception == null ? " success" : "failure"));
            rtmc_producer.lock.lock();
            try {
                if (kafka_exception != null) {
                    rtmc_producer.current_log.logDebugMsg(Level.FINEST, "What were the settings that failed us?\n" + rtmc_producer.kafkaParms.toString() + " and the error? " + kafka_exception);
                    // Try the next connection combination for this data type and reset the producer with it
                    KafkaConnectionParameters kafka_param = KafkaConfigurationContainer.getKafkaContainerForType(data_type).get_combination(rtmc_producer);
                    // No other combination is available: the failure is logged with SSL hints and
                    // a formatted message naming the record's topic, and the current producer is
                    // left in place.
                    if (kafka_param == null) {
                        rtmc_producer.current_log.logDebugMsg(Level.FINE, "Error message included this exception: " + kafka_exception);
                        if (rtmc_producer.kafkaParms.isEncrypted()) {
                            rtmc_producer.current_log.logMsg("Unable to process kafka data for encrypted configuration due to Exception: " + kafka_exception + "\n" + Arrays.toString(kafka_exception.getStackTrace()));
                        } else {
                            rtmc_producer.current_log.logMsg("Unable to process kafka data for non-encrypted configuration due to Exception: " + kafka_exception + "\n" + Arrays.toString(kafka_exception.getStackTrace()));
                        }

                        rtmc_producer.current_log.logMsg("Kafka exception. If you are using SSL, this error may be due to an incorrect SSL setting.  Or maybe your Kafka broker is encrypted with SSL and tpfrtmc kafka_hosts.yml is not (or vice versa)");
                        RTMCMessageFormat msgFormatter = new RTMCMessageFormat();
                        Object[] msgSub = {metadata.topic()};
                        String logMsg = msgFormatter.getMessageFormat(3470, msgSub);
                        rtmc_producer.current_log.logWithStack(Level.INFO, logMsg, kafka_exception);
                        rtmc_producer.current_log.logMsg(logMsg);
                        return;
                    }
                    // Forces gzip on the chosen combination before the reset builds properties
                    // from it.
                    kafka_param.compress = true;
                    rtmc_producer.last_failure = this.start_time_of_callback;
                    // reset_settings may still decline inside its time windows, in which case the
                    // current producer stays in use.
                    rtmc_producer.reset_settings(kafka_param, rtmc_producer.current_log);
                    rtmc_producer.ignore_reset_15_seconds = true;
                } else {
                    rtmc_producer.successful_send_last_15_seconds = Instant.now();
                    rtmc_producer.ignore_reset_15_seconds = true;
                }
            } finally {
                rtmc_producer.lock.unlock();
            }
        }

    }
}
