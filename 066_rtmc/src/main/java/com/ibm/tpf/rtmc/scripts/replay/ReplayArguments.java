package com.ibm.tpf.rtmc.scripts.replay;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Objects;

/**
 * Encompasses all of the possible arguments that can be passed to any of the RTMC replay scripts on runtime ({@code java} command).
 *
 * @see StartReplayScript
 */
public final class ReplayArguments {

	/**
	 * Option flags accepted after the three positional arguments. They are matched
	 * case-insensitively, and each takes the next token as its value.
	 */
	public static final String
		KAFKA_HOST_ARG_VAL      = "-kafka_host",
		CONSUME_TIMEOUT_ARG_VAL = "-consume_timeout" ;


	static String copyright() { return "\n\n(C) Copyright Example Corp. All Rights Reserved.\n\n"; }


	/**
	 * For the case where the user chooses to adjust the timestamps within the replay file, this is the maximum amount of slip, as a result of
	 * parsing the parameters, that is allowed in regard to program start time when comparing two argument sets.
	 */
	private static final Duration EQUALS_EPSILON = Duration.ofMillis(1500);

	/** The URL of the Kafka server. */
	private final String kafkaServerURL ;

	/** The name of the Kafka topic. */
	private final String kafkaTopicName ;

	/** The file that the records will be written to or read from, depending on whether the script is recording or replaying. */
	private final File logFile;

	/** The starting time of the replay file. */
	private final ZonedDateTime startTime;

	/**
	 * A flag stating whether or not the recorder should adjust the timestamps read from TPF before writing them to the file, and whether the replayer
	 * should adjust the timestamps read from the file before sending them.
	 */
	private final boolean doAdjust;

	/**
	 * A flag for choosing whether the starting time should be checked using an epsilon value range, or an exact equality check. If no starting time
	 * is provided, the current time is used and an epsilon check is used.
	 */
	private final boolean useErrorMargin;


	/**
	 * Path from -kafka_host. It stays an empty string when the option is absent or is the last
	 * token.
	 */
	private final String kafka_host_file ;

	/**
	 * Value from -consume_timeout. It stays 0 when the option is absent or is the last token.
	 */
	private final int kafka_consume_timeout ;


	/**
	 * Constructor to set the final instance variables, currently called only by {@code fromRuntimeArgs()}.
	 *
	 * @param kafkaServerURL The URL of the Kafka server.
	 * @param topic          The name of the Kafka topic.
	 * @param logFile        The replay File object.
	 */
	public ReplayArguments(final String kafkaServerURL, final String topic, final File logFile, final boolean doAdjust, final ZonedDateTime startTime,
												 final String kafka_host_file, final int kafka_consume_timeout) {
		this.kafkaServerURL = kafkaServerURL;
		this.kafkaTopicName = topic;
		this.logFile = logFile;
		this.doAdjust = doAdjust;
		this.kafka_host_file = kafka_host_file;
		this.kafka_consume_timeout = kafka_consume_timeout;

		// A start time and margin exist only when adjusting. Without adjustment both stay unset,
		// so equals sees two null start times.
		if (doAdjust) {
			if (startTime == null) {
				// With no start time given, the current time is used, cut to whole seconds to
				// match the rule for parsed times. Two objects built moments apart differ
				// slightly, so equals allows EQUALS_EPSILON of slack.
				this.startTime = Instant.now().atZone(ZoneOffset.UTC).withNano(0);
				this.useErrorMargin = true;
			} else {
				this.startTime = startTime;
				this.useErrorMargin = false;
			}
		} else {
			this.startTime = null;
			this.useErrorMargin = false;
		}
	}


	/**
	 * Parses the runtime args and returns an object providing them as instance variables with accessors for each.
	 *
	 * @param  runtimeArgs    The runtime arguments that the class was instantiated with.
	 * @param  fileShouldExist Whether the argument file should exist beforehand.
	 * @return                A new {@code ReplayArguments} object. {@code null} if any of the parameters are invalid in a definite way.
	 */
	@SuppressWarnings("unused")
	public static ReplayArguments fromRuntimeArgs(final String[] runtimeArgs, final boolean fileShouldExist, final REPLAY_TYPE replay_type) {

    final int argLength = runtimeArgs.length;

    // Three positional arguments plus at most seven option tokens. For example, -sub date time (3),
    // -kafka_host path (2) and -consume_timeout value (2) reach the limit of 10.
    if (argLength < 3 || argLength > 10) {
			System.out.println(StartReplayScript.USAGE);
			System.out.println("Args provided: " + Arrays.toString(runtimeArgs));
			return null;
    }

    String kafka_host_file = "";
    int kafka_consume_timeout = 0 ;

    final File logFile = new File(runtimeArgs[2]);
		// A replay run needs an existing, readable file. Otherwise the file is created; an already
		// existing file is not treated as an error.
		if (fileShouldExist) {
			if (!logFile.exists()) {
				System.err.println("The system could not find the file specified.");
				System.err.println("  File: \"" + logFile.getAbsolutePath() + '\"');
				return null;
			}
			if (!logFile.canRead()) {
				System.err.println("The specified file is not readable.");
				System.err.println("  File: \"" + logFile.getAbsolutePath() + '\"');
				return null;
			}
		} else {
			try {
				logFile.createNewFile();
			} catch (final IOException ioe) {
				System.err.println("Could not create file \"" + logFile.getAbsolutePath() + "\".");
				return null;
			}
		}
		boolean doAdjust = false;
		ZonedDateTime startTime = null;

		// Options start at index 3 and may come in any order. Unknown tokens are skipped without a
		// message, and options that take values advance currArgIdx past them.
		for (int currArgIdx = 3; currArgIdx < argLength; currArgIdx++) {
			String optToken = runtimeArgs[currArgIdx];
			if (optToken.equalsIgnoreCase(ReplayCommonCode.SUBSTITUTE_PARAM)) {
      	doAdjust = true;
      	// -sub must be either the last token or followed by a date and a time as two separate
      	// tokens. Any other token after it is parsed as the date and fails, for example "-sub
      	// -kafka_host x".
      	if (currArgIdx + 2 < argLength) {
					final String dateToken = runtimeArgs[currArgIdx + 1];
					final String timeToken = runtimeArgs[currArgIdx + 2];
					final String dateTimeToken = dateToken + ' ' + timeToken;
					ZonedDateTime parsedZdt;
					try {
						// The formatter requires an offset, so " Z" marks the input as UTC, e.g.
						// "2019-09-03 10:29:59.000 Z".
						parsedZdt = ZonedDateTime.parse(dateTimeToken + " Z", ReplayCommonCode.REPLAY_TIMESTAMP_FORMATTER);
					} catch (final DateTimeParseException dte) {
						System.err.println("Timestamp format must be of the format \"" + ReplayCommonCode.REPLAY_TIMESTAMP_RAW_FORMAT.replace(".SSS", ".000") + "\"");
						return null;
					}
					// The optional fraction may only be .000, which keeps start times to whole
					// seconds.
					if (parsedZdt.getNano() != 0) {
						System.err.println("Milliseconds must be 0.");
						return null;
					}
					startTime = parsedZdt;
					currArgIdx += 2;
				} else if (currArgIdx + 1 < argLength) {
					System.err.println("Timestamp format must be of the format \"" + ReplayCommonCode.REPLAY_TIMESTAMP_RAW_FORMAT.replace(".SSS", ".000") + "\"");
					return null;
				} // If neither of the above cases applied, and the standard ending is "-sub", then parameters were not sent
      } else if (optToken.equalsIgnoreCase(CONSUME_TIMEOUT_ARG_VAL)) {
        // A missing value falls back to "0". A non-numeric value throws NumberFormatException out
        // of this method.
        kafka_consume_timeout = Integer.parseInt((String) get_value_or_default(runtimeArgs, currArgIdx + 1, "0"));
        currArgIdx ++ ;
      } else if (optToken.equalsIgnoreCase(KAFKA_HOST_ARG_VAL)) {
        // The next token is taken as the value even if it looks like another option.
        kafka_host_file = (String) get_value_or_default(runtimeArgs, currArgIdx + 1, "");
        currArgIdx ++ ;
      }
		}

		return new ReplayArguments(runtimeArgs[0], runtimeArgs[1], logFile, doAdjust, startTime, kafka_host_file, kafka_consume_timeout);
	}

  /**
   * Returns the argument at argument_pos, or default_val when the index is past the end of the
   * array.
   */
  public static Object get_value_or_default(String[] runtimeArgs, int argument_pos, Object default_val){
    if (argument_pos < runtimeArgs.length) {
      return runtimeArgs[argument_pos];
    } else {
      return default_val;
    }
  }


	private static void printUsage() {
		System.err.println("Please pass the following parameters as runtime arguments:");
		System.err.println("  0: URL of the Kafka broker to send messages to. Include the port immediately after a colon (:).");
		System.err.println("  1: The name of the Kafka topic that messages will be sent to.");
		System.err.println("  2: Relative path to the replay file to use.");
		System.err.println("  3+: Optional parameters -- any combination of the following, separated by spaces:");
		System.err.println("    " + ReplayCommonCode.SUBSTITUTE_PARAM + " " + ReplayCommonCode.REPLAY_TIMESTAMP_RAW_FORMAT);
		System.err.println("      Where:");
		System.err.println("        uuuu: The year.");
		System.err.println("        MM: The month-of-year (01-12).");
		System.err.println("        dd: The day-of-month (01-31, assuming a valid date).");
		System.err.println("        HH: The hour-of-day (00-23).");
		System.err.println("        mm: The minute-of-hour (00-59).");
		System.err.println("        ss: The second-of-minute (00-59).");
		System.err.println("        SSS: The millisecond-of-second, optional, must be .000.");
		System.err.println("      If the given timestamp should be used as a base time. The timestamp's date and time components");
		System.err.println("        must be separated by a space (Ex: 2019-09-03 10:29:59.000). Do not wrap the entire timestamp");
		System.err.println("        in quotes; they are separate parameters.");
		System.err.println("      The timestamp parameters are optional, and if not included, the script will use the current");
		System.err.println("        time as the base time for adjustment.");
		return;
	}


	public int getKafka_consume_timeout() {
    return kafka_consume_timeout;
  }


  public String getKafka_host_file() {
    return kafka_host_file;
  }

	/** Retrieves the {@code String} of the Kafka server. */
	public String getKafkaServerURL() { return kafkaServerURL; }

	/** Retrieves the {@code String} of the Kafka topic name. */
	public String getKafkaTopicName() { return kafkaTopicName; }

	/** Retrieves the File of the replay file. */
	public File getLogFile() { return logFile; }

	/** Retrieves the starting time for replay time adjust. */
	public ZonedDateTime getStartTime() { return startTime; }

	/** True if adjusting timestamps in replay file. */
	public boolean doAdjust() { return doAdjust; }


	/**
	 * Defines equality by server URL, topic name, log file, starting time and adjustment flag.
	 *
	 * @return True if the given {@code ReplayArguments} is "equal" to this {@code ReplayArguments}.
	 */
	@SuppressWarnings("unused")
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ReplayArguments)) {
			System.err.println("Other not instanceof ReplayArguments.");
			return false;
		}
		final ReplayArguments ra = (ReplayArguments) other;
		if (!this.getKafkaServerURL().equals(ra.getKafkaServerURL())) {
			System.err.println("Server URL was not equal.");
			return false;
		}
		if (!this.getKafkaTopicName().equals(ra.getKafkaTopicName())) {
			System.err.println("Topic name was not equal.");
			return false;
		}
		if (!this.getLogFile().equals(ra.getLogFile())) {
			System.err.println("Log file was not equal.");
			return false;
		}

		final ZonedDateTime zdta = this.getStartTime();
		final ZonedDateTime zdtb = ra.getStartTime();
		// Exclusive or: the objects are unequal when exactly one side lacks a start time. When
		// both are null, the check falls through to the adjustment flag.
		if (zdta == null ^ zdtb == null) {
			System.out.println("Only one starting time was null.");
			return false;
		}
		if (zdta != null && zdtb != null) {
			// Only this object's useErrorMargin is consulted, so the outcome depends on which side
			// is the receiver.
			if (this.useErrorMargin) {
				// Accepts zdtb within zdta ± 1.5 s, bounds included. For example, 10:00:00 matches
				// 09:59:58.500 through 10:00:01.500.
				final ZonedDateTime marginLow  = zdta.minus(EQUALS_EPSILON);
				final ZonedDateTime marginHigh = zdta.plus(EQUALS_EPSILON);

				if (marginLow.compareTo(zdtb) > 0) {
					System.err.println("Start time was too low.");
					return false;
				}
				if (marginHigh.compareTo(zdtb) < 0) {
					System.err.println("Start time was too high.");
					return false;
				}
			} else if (!this.getStartTime().equals(ra.getStartTime())) {
				System.err.println("Start time parameter was not equal: " + this.getStartTime() + ", " + ra.getStartTime());
				return false;
			}
		}

		if (this.doAdjust != ra.doAdjust()) {
			System.err.println("Adjustment flag was not equal.");
			return false;
		}
		return true;
	}

	/** Defines {@code ReplayArguments}'s behavior for {@code Map}s. */
	@Override
	public int hashCode() { return Objects.hash(kafkaServerURL, kafkaTopicName, logFile, doAdjust); }
}
