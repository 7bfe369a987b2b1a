/*
 * Turns a log record into one line of UTC time, level, logger name and formatted message, ended by
 * the platform line separator, such as "… 10:15:30.250 [INFO] rtmc: text". When the record carries
 * an exception, its stack trace follows on the next lines.
 */
package com.ibm.tpf.rtmc.utilities.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats each RTMCLog record on one line: UTC time, level, logger name and message, followed by
 * the stack trace of an attached exception.
 */
public class RTMCLogFormatter extends Formatter {

    /**
     * The zone is needed because an Instant has no calendar fields; without it, formatting fails.
     * Milliseconds are always three digits.
     */
    private static final DateTimeFormatter TIME_FORMAT =
            DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss.SSS").withZone(ZoneOffset.UTC);

    @Override
    public String format(LogRecord record) {
        StringBuilder line = new StringBuilder();
        // formatMessage fills in the record's parameters and resource-bundle text before the
        // message is appended.
        line.append(TIME_FORMAT.format(Instant.ofEpochMilli(record.getMillis())))
            .append(" [").append(record.getLevel().getName()).append("] ")
            .append(record.getLoggerName()).append(": ")
            .append(formatMessage(record))
            .append(System.lineSeparator());
        // The trace is appended after the line separator, so it starts on its own line.
        // printStackTrace ends each of its lines itself.
        if (record.getThrown() != null) {
            StringWriter trace = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(trace));
            line.append(trace);
        }
        return line.toString();
    }
}
