/*
 * Runs StartReplayScript's replay and capture jobs against a single-node KRaft broker started in
 * this JVM on loopback. startBroker picks two free ports, formats the storage and starts the
 * broker. It also writes a host file that lists the broker and creates one single-partition topic
 * for each job. The replay test checks that each line reaches the topic with its times moved to
 * the start time given. The capture test checks that a produced record is written as a line
 * ReplayMessageParser reads back. stopBroker shuts the broker down and deletes the whole
 * directory.
 */
package com.ibm.tpf.rtmc.scripts.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.tpf.rtmc.scripts.replay.messages.ReplayCDCMessage;
import com.ibm.tpf.rtmc.scripts.replay.messages.ReplayMessage;
import com.ibm.tpf.rtmc.scripts.replay.messages.ReplayMessageParser;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import kafka.tools.StorageTool;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.apache.kafka.common.utils.Time;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The replay and capture jobs, run through StartReplayScript against a single-node KRaft broker
 * started in this JVM on loopback.
 */
public class ReplayCaptureBrokerTest {

    /**
     * Set once by startBroker and shared by both tests; stopBroker tears them down.
     */
    private static Path dir;
    private static KafkaRaftServer broker;
    private static String url;
    private static File hostFile;

    @BeforeClass
    public static void startBroker() throws Exception {
        dir = Files.createTempDirectory("rtmc-kafka");
        // Two separate ports: one for client traffic and one for the controller quorum.
        int port = freePort();
        int controllerPort = freePort();
        url = "127.0.0.1:" + port;
        Properties p = new Properties();
        // Both roles in one process make a single node its own controller, so no separate quorum
        // is needed.
        p.put("process.roles", "broker,controller");
        p.put("node.id", "1");
        p.put("controller.quorum.voters", "1@127.0.0.1:" + controllerPort);
        p.put("listeners", "PLAINTEXT://" + url + ",CONTROLLER://127.0.0.1:" + controllerPort);
        p.put("controller.listener.names", "CONTROLLER");
        p.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
        p.put("log.dirs", dir.resolve("data").toString());
        // The broker defaults for internal topic replication are above 1, and a single broker
        // cannot meet them.
        p.put("offsets.topic.replication.factor", "1");
        p.put("transaction.state.log.replication.factor", "1");
        p.put("transaction.state.log.min.isr", "1");
        // With no initial rebalance delay, a consumer group forms without waiting.
        p.put("group.initial.rebalance.delay.ms", "0");
        // The properties are also written to a file because StorageTool takes a config file path.
        Path props = dir.resolve("server.properties");
        try (var out = Files.newBufferedWriter(props)) {
            p.store(out, null);
        }
        // KRaft log directories must be formatted with a cluster id before startup; an exit code
        // of 0 means formatting succeeded.
        assertEquals(0, StorageTool.execute(new String[] {"format", "-t", Uuid.randomUuid().toString(),
                "-c", props.toString()}, System.out));
        broker = new KafkaRaftServer(KafkaConfig.fromProps(p), Time.SYSTEM);
        broker.startup();

        hostFile = dir.resolve("kafka_hosts.yml").toFile();
        // A host file with one entry that lists only this broker, passed to both jobs with
        // -kafka_host.
        Files.writeString(hostFile.toPath(), "kafka_hosts:\n  - hosts:\n      - " + url + "\n");
        // The cast makes Map.of build a Map<String, Object>, the type Admin.create takes.
        try (Admin admin = Admin.create(Map.of("bootstrap.servers", (Object) url))) {
            // get() waits until both topics exist, so the tests never write to a missing topic.
            admin.createTopics(List.of(new NewTopic("rtmc_replay", 1, (short) 1),
                    new NewTopic("rtmc_capture", 1, (short) 1))).all().get();
        }
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        // startBroker may have failed before the broker was built.
        if (broker != null) {
            broker.shutdown();
            // Waiting for the shutdown to finish keeps the broker from still holding files while
            // they are deleted.
            broker.awaitShutdown();
        }
        try (var walk = Files.walk(dir)) {
            // Reverse order visits children before their directories, so each directory is empty
            // when it is deleted.
            walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /**
     * Binds to port 0 so the system picks an unused port, then closes the socket and returns that
     * port number.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * One replay line: metadata with the Kafka timestamp and a null key, and a payload whose
     * collection time appears in both the header and the first CDC record header.
     */
    private static String cdcLine(long kafkaTime, String collectionTime) {
        return "{\"metadata\":{\"message_timestamp\":" + kafkaTime + ",\"key\":null},\"payload\":{\"header\":{"
                + "\"version\":\"1.0\",\"complex_name\":\"CPLX\",\"processor_id\":\"B\",\"collection_start_utc_time\":\""
                + collectionTime + "\",\"collection_period\":60000,\"source\":\"RTMC_SEND_CDC\"},"
                + "\"body\":{\"recordList\":[{\"cdcRecordHeader\":{\"timestamp\":\"" + collectionTime + "\"}}]}}}";
    }

    @Test
    public void replaySendsEachLineWithShiftedTimes() throws Exception {
        File replayFile = dir.resolve("replay.txt").toFile();
        // Two lines whose collection times are one minute apart, 10:29:59 and 10:30:59.
        Files.writeString(replayFile.toPath(), cdcLine(1567506599000L, "2019-09-03 10:29:59.000") + "\n"
                + cdcLine(1567506599200L, "2019-09-03 10:30:59.000") + "\n");

        // Arguments: the job, broker, topic and input file, then -sub with the new start date and
        // time, and the host file.
        StartReplayScript.main(new String[] {"replay", url, "rtmc_replay", replayFile.getPath(),
                "-sub", "2024-01-02", "03:04:05", "-kafka_host", hostFile.getPath()});

        List<String> values = new ArrayList<>();
        // No group id is set. The partition is assigned directly and read from its beginning, so
        // no group membership or offset commit is needed.
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(Map.of("bootstrap.servers", url,
                "key.deserializer", StringDeserializer.class.getName(),
                "value.deserializer", StringDeserializer.class.getName()))) {
            TopicPartition partition = new TopicPartition("rtmc_replay", 0);
            consumer.assign(List.of(partition));
            consumer.seekToBeginning(List.of(partition));
            // Polls for at most 10 seconds until both records have arrived.
            long end = System.currentTimeMillis() + 10000;
            while (values.size() < 2 && System.currentTimeMillis() < end) {
                for (ConsumerRecord<String, String> rec : consumer.poll(Duration.ofMillis(500))) {
                    values.add(rec.value());
                }
            }
        }
        assertEquals(2, values.size());
        // The sent value is the payload only: header and body sit at the top level, with no
        // metadata wrapper.
        JsonObject first = JsonParser.parseString(values.get(0)).getAsJsonObject();
        // The first line's collection time of 10:29:59 becomes the -sub start 03:04:05, with
        // milliseconds .000.
        assertEquals("2024-01-02 03:04:05.000",
                first.getAsJsonObject("header").get("collection_start_utc_time").getAsString());
        JsonObject second = JsonParser.parseString(values.get(1)).getAsJsonObject();
        // The second line keeps its one-minute gap: 10:30:59 becomes 03:05:05. The shift also
        // reaches the record header timestamp in the body.
        assertEquals("2024-01-02 03:05:05.000", second.getAsJsonObject("body").getAsJsonArray("recordList")
                .get(0).getAsJsonObject().getAsJsonObject("cdcRecordHeader").get("timestamp").getAsString());
    }

    @Test
    public void captureWritesReplayableLines() throws Exception {
        long sentAt;
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(Map.of("bootstrap.servers", url,
                "key.serializer", StringSerializer.class.getName(),
                "value.serializer", StringSerializer.class.getName()))) {
            // Version and source as numbers, as the agent may send them; capture writes them as text.
            String value = "{\"header\":{\"version\":1,\"complex_name\":\"CPLX\",\"processor_id\":\"B\","
                    + "\"collection_start_utc_time\":\"2019-09-03 10:29:59.000\",\"collection_period\":60000,"
                    + "\"source\":3},\"body\":{\"recordList\":[]}}";
            // sentAt is the timestamp Kafka assigned to the record, read from the send result.
            sentAt = producer.send(new ProducerRecord<>("rtmc_capture", "k1", value)).get().timestamp();
        }
        File captureFile = dir.resolve("captured.txt").toFile();

        // -consume_timeout 5 lets the capture job stop after it has read the one record.
        StartReplayScript.main(new String[] {"capture", url, "rtmc_capture", captureFile.getPath(),
                "-kafka_host", hostFile.getPath(), "-consume_timeout", "5"});

        List<String> lines = Files.readAllLines(captureFile.toPath());
        assertEquals(1, lines.size());
        ReplayMessage msg = ReplayMessageParser.fromJSONLine(lines.get(0));
        assertTrue(msg instanceof ReplayCDCMessage);
        // The captured line carries the record's Kafka timestamp in milliseconds.
        assertEquals(sentAt, msg.getKafkaTimestamp().toInstant().toEpochMilli());
        // The record key is written into the line's metadata.
        assertTrue(lines.get(0).contains("\"key\":\"k1\""));
        // The numeric version 1 is written as the text "1.0".
        assertTrue(msg.getPayloadJSONString().contains("\"version\":\"1.0\""));
    }
}
