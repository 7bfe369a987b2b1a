package com.ibm.tpf.rtmc.scripts.replay;

import com.ibm.tpf.rtmc.messaging.kafka.KafkaConfigurationInitializer;
import com.ibm.tpf.rtmc.messaging.kafka.KafkaConnectionParameters;
import com.ibm.tpf.rtmc.messaging.kafka.KafkaTopic;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.KafkaAdminClient;

/**
 * A utility class with helper methods and constants that are common across all of the RTMC replay scripts.
 */
public final class ReplayCommonCode {

	static String copyright() { return "\n\n(C) Copyright Example Corp. All Rights Reserved.\n\n"; }


		/** Boolean allowing for a constant-on debugging mode. */
		public static final boolean DEBUG_MODE = true;

	/** The default amount of time, in seconds, that the replay should wait for a successful response from Kafka before timing out. */
	public static final long SEND_TIMEOUT_SECONDS = 5L;


	/** Field name for the header collection timestamp, formatted in {@link REPLAY_TIMESTAMP_FORMAT} for messages that have it as text. */
	public static final String FIELD_TIMESTAMP = "collection_start_utc_time";

	/** Field name for the header collection interval, formatted in {@link REPLAY_TIMESTAMP_FORMAT} for messages that have it as text. */
	public static final String FIELD_TIMESTAMP_INTERVAL = "collection_interval_utc_time";

	public static final String FIELD_PERIOD = "collection_period";


	/** Field name for the lower-level data object in messages from the TPF agent. */
	public static final String FIELD_METADATA = "metadata";

	public static final String FIELD_KAFKA_TIMESTAMP = "message_timestamp";
	public static final String FIELD_KAFKA_KEY = "key";
	public static final String FIELD_PAYLOAD = "payload";

	public static final String FIELD_RTMC_HEADER = "header";

	public static final String FIELD_HEADER_VERSION = "version";

	public static final String FIELD_COMPLEX_NAME = "complex_name";

	public static final String FIELD_PROC_ID = "processor_id";

	public static final String FIELD_MSG_SOURCE = "source";

	public static final String FIELD_PARAMETERS = "parameters";

	public static final String FIELD_SYSTEM_NAME = "system_name";

	public static final String FIELD_CPC_NAME = "cpc_name";

	public static final String FIELD_IP_ADDRESS = "ip_address";

	public static final String FIELD_ENVIRONMENT = "environment";

	public static final String FIELD_BODY = "body";

	public static final String FIELD_PAYLOAD_CDC_COLLECTIONS = "recordList";

	public static final String FIELD_PAYLOAD_COLLECTION_HEADER = "cdcRecordHeader";

	public static final String FIELD_PAYLOAD_CDC_HEADER_TIMESTAMP = "timestamp";


	/**
	 * Date-time format found in replay files, with an optional milliseconds fraction; the full format uses a zone offset, rather than a zone ID.
	 * Timestamps parsed using this format and then converted to a String, via any {@code toString()} method in the {@code java.time} or
	 * {@code java.util} packages, are not guaranteed to have the exact same formatting as the input to the {@code format()} method, due to ID to
	 * offset conversion, etc.
	 */
	public static final String REPLAY_TIMESTAMP_RAW_FORMAT = "uuuu-MM-dd HH:mm:ss[.SSS]";
	/**
	 * Pattern letter X parses "Z" as offset zero and formats offset zero as "Z".
	 */
	public static final String REPLAY_TIMESTAMP_FORMAT_TZSUFFIX = " X";
	/**
	 * Full pattern, e.g. "2019-09-03 10:29:59.000 Z". The formatter below parses it with STRICT
	 * resolving, so impossible dates such as 2019-02-30 are rejected rather than rolled over.
	 */
	public static final String REPLAY_TIMESTAMP_FORMAT = REPLAY_TIMESTAMP_RAW_FORMAT + REPLAY_TIMESTAMP_FORMAT_TZSUFFIX;
	/** The locale used to format and parse replay timestamps. */
	public static final Locale REPLAY_TIMESTAMP_ABS_LOCALE = Locale.US;
	/** Object that formats and parses timestamps in the format used in replay files. */
	public static final DateTimeFormatter REPLAY_TIMESTAMP_FORMATTER = DateTimeFormatter.ofPattern(REPLAY_TIMESTAMP_FORMAT, REPLAY_TIMESTAMP_ABS_LOCALE)
																																										 .withResolverStyle(ResolverStyle.STRICT);

	/**
	 * Timestamps in the replay file do not include a timezone. To parse them as ZonedDateTime, " Z" (a space and the uppercase letter Z) is appended
	 * to mark them as UTC time.
	 */
	public static final String UTC_TIME_SUFFIX = " Z";



	/**
	 * Deserializer class name set on every connection built by createConnectionParameters.
	 */
	public static final String STRING_DESERIALIZER = "org.apache.kafka.common.serialization.StringDeserializer";


	/** False for avoiding writing to a file. */
	public static final boolean WRITE_TO_FILE = false;

	/** True for reading from a file. */
	public static final boolean READ_FROM_FILE = true;


	/** Runtime argument used in replay script to substitute timestamps before sending them. */
	public static final String SUBSTITUTE_PARAM = "-sub";


	/**
	 * Creates a new topic.
	 *
	 * @param  urlStr           The URL of the Kafka server.
	 * @param  topicName        The name of the topic to create.
	 * @throws ExecutionException
	 * @throws InterruptedException
	 */
	public static void createKafkaTopic(final String urlStr, final String topicName) throws InterruptedException, ExecutionException {
		final KafkaConnectionParameters params = createConnectionParameters(urlStr);
		try (final KafkaTopic topic = new KafkaTopic(params)) {
			final ArrayList<String> topics = new ArrayList<>();
			topics.add(topicName);
			topic.createTopics(topics);
		}
	}


	/**
	 * Deletes a topic.
	 *
	 * @param  urlStr           The URL of the Kafka server.
	 * @param  topicName        The name of the topic to delete.
	 * @throws ExecutionException
	 * @throws InterruptedException
	 */
	public static void deleteKafkaTopic(final String urlStr, final String topicName) throws InterruptedException, ExecutionException {
		final KafkaConnectionParameters params = createConnectionParameters(urlStr);
		try (final KafkaTopic topic = new KafkaTopic(params)) {
			final ArrayList<String> topics = new ArrayList<>();
			topics.add(topicName);
			topic.deleteTopics(topics);
		}
	}


	/**
	 * Creates a {@link KafkaConnectionParameters} object based on the URL of the Kafka server and a default String deserializer.
	 *
	 * @param  urlStr The URL of the Kafka server.
	 * @return        A {@code KafkaConnectionParameters} object with the given URL and default String deserializer.
	 */
	public static KafkaConnectionParameters createConnectionParameters(final String urlStr) {
		final KafkaConnectionParameters params = new KafkaConnectionParameters();
		params.setKafkaBrokers(urlStr);
		params.setStringDeserializer_(STRING_DESERIALIZER);
		return params;
	}

	/**
	 * Converts a Long epoch timestamp to a {@code ZonedDateTime} object, with the zone ID set to UTC.
	 *
	 * @param  timestamp The Long epoch timestamp to be converted.
	 * @return           The {@code ZonedDateTime} object assuming UTC time.
	 */
	public static ZonedDateTime longToZDT(final long timestamp) {
		try {
			// Epoch milliseconds, e.g. 0 becomes 1970-01-01T00:00Z.
			final Instant timestampInst = Instant.ofEpochMilli(timestamp);
			return ZonedDateTime.ofInstant(timestampInst, ZoneOffset.UTC);
		} catch (final DateTimeException dte) {
			return null;
		}
	}


	/**
	 * Converts a String timestamp in {@link REPLAY_TIMESTAMP_RAW_FORMAT} to a {@code ZonedDateTime} object, with the zone set to UTC.
	 *
	 * @param  timestamp The String timestamp to be converted.
	 * @return           The {@code ZonedDateTime} object assuming UTC time, or {@code null} if it cannot be parsed.
	 */
	public static ZonedDateTime stringToZDT(final String timestamp) {
		// Null and unparseable input both yield null, so callers must check the result.
		if (timestamp == null) {
			return null;
		}
		try {
			// The input carries no zone. The " Z" suffix fills the offset field and fixes the
			// result to UTC, e.g. "2019-09-03 10:29:59" parses to 2019-09-03T10:29:59Z.
			return ZonedDateTime.parse(timestamp + ReplayCommonCode.UTC_TIME_SUFFIX, REPLAY_TIMESTAMP_FORMATTER);
		} catch (final DateTimeParseException dte) {
			return null;
		}
	}


	/**
	 * Takes the given {@code ZonedDateTime} timestamp, formats it using {@link REPLAY_TIMESTAMP_FORMAT} which has an additional " X" at the end that needs to
	 * be removed (the X is the zone offset appended to the end, however by design we want the zone stripped), and removes the " X" to return the raw timestamp.
	 *
	 * @param  zdt The {@code ZonedDateTime} timestamp to extract data from.
	 * @return     The String of the formatted timestamp.
	 */
	public static String extractCollectionTimestamp(final ZonedDateTime zdt) {
		// zdt must be at offset zero, because only then is the formatted suffix exactly " Z", the
		// two characters removed below. The fraction is always printed, e.g. 10:29:59 UTC becomes
		// "2019-09-03 10:29:59.000 Z" and then "2019-09-03 10:29:59.000".
		final String result = zdt.format(REPLAY_TIMESTAMP_FORMATTER).trim();

		return result.substring(0, result.length() - UTC_TIME_SUFFIX.length());
	}


	/** Prints the {@code String} given as arg0 if {@code DEBUG_MODE} is true. */
	public static void dprint(final String str) { if (DEBUG_MODE) {System.out.print(str);} }

	/** Behaves like {@code PrintStream}'s {@code println(String)}, respecting {@code DEBUG_MODE}. */
	public static void dprintln(final String str) { if (DEBUG_MODE) {System.out.println(str);} }


	public static boolean topicExists(final String kafkaUrl, final String topic, final int requestTimeoutMs) throws ExecutionException, InterruptedException {
		// Builds a new admin client for each call from the given bootstrap servers and request
		// timeout. It then blocks until the topic-name listing completes or fails.
		try (final AdminClient admin = KafkaAdminClient.create(new HashMap<String, Object>() {{
			put("bootstrap.servers", kafkaUrl);
			put("request.timeout.ms", requestTimeoutMs);
		}})) {
			return admin.listTopics().names().get().contains(topic);
		}
	}

	/**
	 * Overload that takes the brokers from the host file rather than a URL. The steps run in
	 * order: read the host file, validate the parameters, allocate topics, then check the
	 * allocation for the topic.
	 */
	public static boolean topicExists(final String topic, final String kafka_host_file) throws ExecutionException, InterruptedException {

		KafkaConfigurationInitializer kafka_initializer = new KafkaConfigurationInitializer(topic);

		KafkaConfigurationInitializer.process_replay_kafka_host_file(KafkaConfigurationInitializer.DATA_TYPE.REPLAY, kafka_host_file);

		KafkaConfigurationInitializer.validate_kafka_parameters(KafkaConfigurationInitializer.DATA_TYPE.REPLAY, null);

		kafka_initializer.KafkaTopicAllocation(KafkaConfigurationInitializer.DATA_TYPE.REPLAY, true);

  	return kafka_initializer.containsAllocatedTopic(topic);
	}

}
