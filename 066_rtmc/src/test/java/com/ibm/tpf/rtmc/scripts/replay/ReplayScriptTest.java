/*
 * Tests the replay tool's entry points: StartReplayScript.main through captured console output,
 * ReplayArguments.fromRuntimeArgs on replay and capture argument lists,
 * ReplayMessageTable.buildFromReplayFile on small files, and ReplayKafkaToDisk.fixRtmcJson on
 * hand-written JSON. Every file a test reads or writes sits in the folder given by the tmp rule.
 * The line helper builds one replay record per call. The run helper swaps one standard stream for
 * a buffer while main runs.
 */
package com.ibm.tpf.rtmc.scripts.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Argument rules of the replay and capture scripts, the replay file table and capture's JSON fix. */
public class ReplayScriptTest {

    /**
     * JUnit makes a new empty folder before each test and deletes it afterwards, so files from one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only the Kafka time varies between lines; the header fields are fixed NVPC values, so any
     * difference in ordering or deltas comes from kafkaTime alone.
     */
    private static String line(long kafkaTime) {
        return "{\"metadata\":{\"message_timestamp\":" + kafkaTime + "},\"payload\":{\"header\":{"
                + "\"version\":\"1.0\",\"complex_name\":\"C\",\"processor_id\":\"B\",\"collection_start_utc_time\":"
                + "\"2019-09-03 10:29:59.000\",\"collection_period\":60000,\"source\":\"RTMC_SEND_NVPC\"},\"body\":{}}}";
    }

    /**
     * Returns what main printed to the chosen stream, stdErr choosing System.err over System.out;
     * the other stream is left as it was.
     */
    private static String run(boolean stdErr, String... args) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream old = stdErr ? System.err : System.out;
        if (stdErr) System.setErr(new PrintStream(buffer, true)); else System.setOut(new PrintStream(buffer, true));
        try {
            StartReplayScript.main(args);
        } finally {
            // Restoring in finally keeps later tests from printing into this buffer when main
            // throws.
            if (stdErr) System.setErr(old); else System.setOut(old);
        }
        return buffer.toString();
    }

    @Test
    public void modeIsMatchedIgnoringCaseAndStrippedBeforeTheUrl() throws Exception {
        // The temporary folder starts empty, so this path does not exist; an error naming it shows
        // that the mixed-case mode was taken as replay and the next three arguments reached the
        // file check.
        String missing = new File(tmp.getRoot(), "missing.txt").getAbsolutePath();
        String err = run(true, "RePlay", "127.0.0.1:1", "topic", missing);
        assertTrue(err.contains("could not find the file"));
        assertTrue(err.contains(missing));
    }

    @Test
    public void unknownModePrintsUsage() throws Exception {
        // The expected text is the argument array in Arrays.toString form, printed with the usage
        // on standard output.
        String out = run(false, "record", "127.0.0.1:1", "topic", "f");
        assertTrue(out.contains("Usage:"));
        assertTrue(out.contains("[record, 127.0.0.1:1, topic, f]"));
    }

    @Test
    public void optionsAreReadInAnyOrder() throws Exception {
        // The replay file must exist, so it is created empty here.
        String file = tmp.newFile("r.txt").getPath();
        ReplayArguments args = ReplayArguments.fromRuntimeArgs(new String[] {"h:9092", "t", file,
                "-KAFKA_HOST", "hosts.yml", "-sub", "2024-01-02", "03:04:05.000", "-consume_timeout", "7"}, true, REPLAY_TYPE.REPLAY);
        assertEquals("h:9092", args.getKafkaServerURL());
        assertEquals("t", args.getKafkaTopicName());
        assertEquals("hosts.yml", args.getKafka_host_file());
        // Giving -sub turns on adjustment, and the start time is read as UTC.
        assertTrue(args.doAdjust());
        assertEquals(ZonedDateTime.of(2024, 1, 2, 3, 4, 5, 0, ZoneOffset.UTC), args.getStartTime());
        assertEquals(7, args.getKafka_consume_timeout());
    }

    @Test
    public void badArgumentsGiveNull() throws Exception {
        String file = tmp.newFile("r.txt").getPath();
        // at most seven option tokens
        assertNull(ReplayArguments.fromRuntimeArgs(new String[] {"h:9092", "t", file, "-consume_timeout", "7",
                "-sub", "2024-01-02", "03:04:05", "-kafka_host", "hosts.yml", "x"}, true, REPLAY_TYPE.REPLAY));
        // only whole seconds, only real dates, and the date and time as two tokens
        assertNull(ReplayArguments.fromRuntimeArgs(new String[] {"h:9092", "t", file, "-sub", "2024-01-02", "03:04:05.500"}, true, REPLAY_TYPE.REPLAY));
        // 2023 is not a leap year, so February 29 is not a real date.
        assertNull(ReplayArguments.fromRuntimeArgs(new String[] {"h:9092", "t", file, "-sub", "2023-02-29", "03:04:05"}, true, REPLAY_TYPE.REPLAY));
        // A date with no time token is rejected for replay, unlike the bare -sub that capture
        // accepts below.
        assertNull(ReplayArguments.fromRuntimeArgs(new String[] {"h:9092", "t", file, "-sub", "2024-01-02"}, true, REPLAY_TYPE.REPLAY));
    }

    @Test
    public void captureCreatesItsFileAndSubAloneUsesNow() throws Exception {
        // The file does not exist yet; the test expects capture to create it while reading its
        // arguments.
        File out = new File(tmp.getRoot(), "capture.txt");
        ReplayArguments args = ReplayArguments.fromRuntimeArgs(new String[] {"h:9092", "t", out.getPath(),
                "-consume_timeout", "7", "-sub"}, false, REPLAY_TYPE.CAPTURE);
        assertTrue(out.exists());
        assertEquals(7, args.getKafka_consume_timeout());
        assertTrue(args.doAdjust());
        // Five seconds of slack allows for time passing between parsing and this check.
        assertTrue(Math.abs(args.getStartTime().toEpochSecond() - ZonedDateTime.now().toEpochSecond()) < 5);
    }

    @Test
    public void tableIsSortedByKafkaTimeAndGivesTheGaps() throws Exception {
        File file = tmp.newFile("replay.txt");
        // Lines are written out of order with a blank line between them. Sorted, entry 0 is
        // 1567506599000, and its delta is 1567506601500 - 1567506599000 = 2500 ms; the last
        // entry's delta is 0.
        Files.writeString(file.toPath(), line(1567506601500L) + "\n\n" + line(1567506599000L) + "\n");
        ReplayMessageTable table = ReplayMessageTable.buildFromReplayFile(file);
        assertEquals(2, table.size());
        assertEquals(1567506599000L, table.getEntry(0).getKafkaTimestamp().toInstant().toEpochMilli());
        assertEquals(2500, table.getTimeDelta(0));
        assertEquals(0, table.getTimeDelta(1));
    }

    @Test
    public void oneBadLineRejectsTheFile() throws Exception {
        File file = tmp.newFile("replay.txt");
        // Renaming the metadata key makes the second line unparseable, and the whole file yields
        // null rather than a one-entry table.
        Files.writeString(file.toPath(), line(1567506599000L) + "\n" + line(1567506599000L).replace("\"metadata\"", "\"meta\"") + "\n");
        assertNull(ReplayMessageTable.buildFromReplayFile(file));
    }

    @Test
    public void captureFixesNumericVersionAndSource() {
        // Numeric version 2 is expected as the string "2.0", and numeric source 6 as "RTMC_JVM".
        String fixed = ReplayKafkaToDisk.fixRtmcJson("{\"header\":{\"version\":2,\"source\":6},\"body\":{}}");
        assertNotNull(fixed);
        assertTrue(fixed.contains("\"version\":\"2.0\""));
        assertTrue(fixed.contains("\"source\":\"RTMC_JVM\""));
        // A fractional version keeps its digits as a string, a string source is left as it is, and
        // the output is compact JSON with no spaces.
        assertEquals("{\"header\":{\"version\":\"2.5\",\"source\":\"RTMC_UDM\"}}",
                ReplayKafkaToDisk.fixRtmcJson("{\"header\":{\"version\":2.5,\"source\":\"RTMC_UDM\"}}"));
        // No header object gives null, as does a top-level array.
        assertNull(ReplayKafkaToDisk.fixRtmcJson("{\"body\":{}}"));
        assertNull(ReplayKafkaToDisk.fixRtmcJson("[1]"));
    }
}
