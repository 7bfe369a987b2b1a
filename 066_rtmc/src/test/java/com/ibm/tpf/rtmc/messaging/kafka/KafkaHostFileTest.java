/*
 * Writes YAML host files into a temporary folder and runs them through
 * KafkaConfigurationInitializer and a PropertiesValidator loaded with kafka_host_verifier.json.
 * One test checks the connections built from a valid file. The others check that a file breaking
 * the schema, or one that does not exist, ends in a FatalContingencyException. That exception's
 * message names the problem.
 */
package com.ibm.tpf.rtmc.messaging.kafka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tpf.rtmc.messaging.kafka.KafkaConfigurationInitializer.DATA_TYPE;
import com.ibm.tpf.rtmc.utilities.FileResource;
import com.ibm.tpf.rtmc.utilities.PropertiesValidator;
import com.ibm.tpf.rtmc.utilities.exception.FatalContingencyException;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The kafka host file: its check against kafka_host_verifier.json and the connections built from it. */
public class KafkaHostFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call creates a new file in the temporary folder and returns its path.
     */
    private String write(String yaml) throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), yaml);
        return file.getPath();
    }

    /**
     * Passes only when validation throws FatalContingencyException with text in its message.
     * Acceptance fails the test, and any other exception escapes and fails it too.
     */
    private static void assertInvalid(String path, String text) {
        PropertiesValidator validator = new PropertiesValidator();
        validator.setupSchema(new FileResource().getPackageFile("kafka_host_verifier.json"));
        try {
            validator.validatePropertiesFile(path);
            fail("accepted " + path);
        } catch (FatalContingencyException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(text));
        }
    }

    @Test
    public void eachHostBecomesOneConnection() throws Exception {
        String path = write("kafka_hosts:\n"
                + "  - hosts: [a.example:9092, b.example:9093]\n"
                + "    programmatic_variables:\n"
                + "      groupId: replay_group\n"
                + "      request.timeout.ms: 2500\n"
                + "  - hosts: [c.example:9094]\n");
        // The file is loaded for DATA_TYPE.TEST, and the parameters for that type must then
        // validate.
        KafkaConfigurationInitializer.process_replay_kafka_host_file(DATA_TYPE.TEST, path);
        assertTrue(KafkaConfigurationInitializer.validate_kafka_parameters(DATA_TYPE.TEST, null));

        List<KafkaConnectionParameters> params =
                KafkaConfigurationContainer.getKafkaContainerForType(DATA_TYPE.TEST).getKafkaConnectionConfigurations();
        // One connection per host: the first entry's two hosts plus the second entry's one host
        // make 3.
        assertEquals(3, params.size());
        // Index 1 is the second host of the first entry. It gets that entry's groupId and its 2500
        // ms request timeout.
        assertEquals("b.example:9093", params.get(1).getKafkaBrokers());
        assertEquals("replay_group", params.get(1).getGroupIDConfig());
        assertEquals(2500, params.get(1).getRequest_timeout_limit());
        // The file sets no max.block.ms, so the default of 10000 applies.
        assertEquals(10000, params.get(1).getMax_blocking_on_send_timeout_limit());
        // without programmatic_variables the defaults apply
        assertEquals("groupId", params.get(2).getGroupIDConfig());
    }

    @Test
    public void hostFileBreakingTheSchemaIsRejected() throws Exception {
        // An empty hosts list is rejected with message code RTMC0801E.
        assertInvalid(write("kafka_hosts:\n  - hosts: []\n"), "RTMC0801E");
        // the connection code needs groupId whenever programmatic_variables is given
        assertInvalid(write("kafka_hosts:\n  - hosts: [a.example:9092]\n    programmatic_variables:\n      compress: true\n"),
                "groupId");
        // A value that is not a number for max.block.ms is rejected, and the message names the
        // key.
        assertInvalid(write("kafka_hosts:\n  - hosts: [a.example:9092]\n    programmatic_variables:\n"
                + "      groupId: g\n      max.block.ms: soon\n"), "max.block.ms");
    }

    @Test
    public void missingHostFileIsRejected() {
        // The file is never created, and the message names it.
        assertInvalid(new File(tmp.getRoot(), "none.yml").getPath(), "none.yml");
    }
}
