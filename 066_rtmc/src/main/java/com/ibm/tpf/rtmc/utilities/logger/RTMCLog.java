/*
 * Configures a java.util.logging Logger from RTMCProperties and adds debug, batch and timing
 * helpers on top. validate_properties reads the file name, path, filters, level, debug flag and
 * batch delay. setup_rtmc_log then attaches a rotating FileHandler in one of three ways: a handler
 * owned by this instance (Isolated), a static handler held by the class (Shared), or a handler and
 * settings copied from another logger (Append, AppendShared). get_instance hands out loggers under
 * a lock and caches one in current_instance for callers that refuse the shared handler. The batch
 * methods count repeated messages in static tables and write the counts once a delay has passed,
 * synchronizing on the class. Recorded process times are averaged, and entries more than 15% above
 * the average are reported.
 */
package com.ibm.tpf.rtmc.utilities.logger;

import com.ibm.tpf.rtmc.utilities.RTMCProperties;
import com.ibm.tpf.rtmc.utilities.RtmcPair;
import com.ibm.tpf.rtmc.utilities.formatter.RTMCMessageFormat;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.AccessDeniedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * RTMCLog class serves to meet the needs of logging in both traditional and unique formats.
 * The new options under logging become:
 *   utilities.logging.debug=true # Enables finer debug messages
 *   utilities.logging.filters=["ALL"] # some subset of classes available to developers
 *   utilities.logging.level=[Our Standards + Finer messages level.alternatives]
 *   
 * Levels should be cautiously implemented to provide a great balance between exception data and metadata
 * 
 */
public class RTMCLog extends Logger {
    protected static final String COPYRIGHT = "Licensed Materials - Property of IBM 5748-T15 \u00a9 Copyright IBM Corp. 2018, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Both values are in milliseconds: 120000 and 60000. validate_properties multiplies the
     * configured delay in minutes by MinuteDelay and falls back to twoMinuteDelay.
     */
    static final double twoMinuteDelay = 1000 * 60 * 2, MinuteDelay = 1000 * 60;
    /**
     * Message-to-count table used only by logBatchMsgExtended; its flush window is
     * startTimeExtended, which it shares with logBatchMsgDebug.
     */
    private static final Hashtable<String, Integer> allBatchMessagesExtended = new Hashtable<>();
    /**
     * Maps each debug batch message to a pair of its count and the severity it was first seen
     * with.
     */
    private static final Hashtable<String, RtmcPair<Integer, Level>> allBatchMessagesDebug = new Hashtable<>();
    private static final int backupValue = 1;
    static Lock shared_lock_generation = new ReentrantLock();
    /**
     * Guards the check and replacement of current_instance in get_instance, so two threads cannot
     * both build a replacement instance.
     */
    static Lock get_instance_lock = new ReentrantLock();

    /**
     * Chooses how setup_rtmc_log gets a handler: Shared uses the static handler, Isolated builds
     * its own, and Append and AppendShared copy from another RTMCLog.
     */
    public enum rtmc_log_condition {
        Shared(0), Isolated(1), Append(2), AppendShared(3);

        public int condition;

        rtmc_log_condition (int label) {
            condition = label;
        }

        public int getValue() {
            return condition;
        }
    }

    /**
     * Message-to-count table for logBatchMsg; it is emptied after each flush and also whenever it
     * grows past 10000 entries.
     */
    private static Hashtable<String, Integer> allBatchMessages = new Hashtable<>();
    /**
     * Static formatter, handler and canonical file path used by Shared loggers;
     * handler_for_file_generation_shared compares the path to decide whether the handler can be
     * reused.
     */
    private static RTMCLogFormatter rtmcLogFormatterShared;
    private static Handler fileHandlerShared;
    private static String fileHandlerLogFilePathShared = "";
    /** These can be shared when Shared save resources this permitting multiple bytecodes 
    * to write to the same file.*/
    private static Date startTime = null,
            startTimeExtended = null;
    /**
     * Cached logger returned by get_instance when the caller does not accept the shared handler.
     */
    private static RTMCLog current_instance = null;//Shared instance
    private final String defaultLogFile = "rtmc_default.log";
    /**
     * When the caller's file key resolves to the same file name as this key, the first constructor
     * shares a handler instead of opening a new file.
     */
    private final String default_property_file_key = "utilities.logging.file";
    /**
     * The value under this key is a number of minutes, converted to milliseconds in
     * validate_properties.
     */
    private final String timeDelayKey = "daemon.realtime.kafka.logMessageDelay";
    /** One minute delay in milliseconds*/
    private final int rtmcDelayTimeInt = 1000 * 60;//60000
    /** Keep track of the desired levels where 15% represents the deviation 
    * from the average time which is acceptable*/
    private final double threshHold = 15;
    /** Minimum number of tapes required before the process times are averaged*/
    private final int minimumTapes = 10;
    /** Maximum size of a single log file in bytes*/
    private final int file_size_limit = 1000000000;
    /** Set once the properties based configuration has been applied*/
    public boolean initalized = false;
    /**
     * Keyed by process time, so two recordings with the same time keep only the last name put.
     */
    HashMap<Double, String> tapeProcessingTimes;
    /** Must remain private to enforce non violation of required usage*/
    private rtmc_log_condition shared_status = rtmc_log_condition.Shared;
    /**
     * Name of the log file only; logPath holds the directory with a trailing separator.
     */
    private String fileName;
    private String logPath;
    private File logFile;
    private String fileSeparator;
    /**
     * Either the single entry "ALL" or a set of simple class names allowed to write debug output.
     */
    private HashSet<String> debugFilters;
    private Level logLevel;
    private boolean debug;
    private String className;
    private String tmpDirPath;
    private Handler fileHandler;
    /**
     * Canonical path of the file this instance's handler writes to; compared to decide whether the
     * handler must be rebuilt.
     */
    private String fileHandlerLogFilePath = "";
    private RTMCLogFormatter rtmcLogFormatter;

    /** Property keys used to read the logging configuration */
    private String filePropertyKey = "utilities.logging.file";
    /**
     * These keys hold their defaults unless the first constructor overrides them from its map.
     */
    private String pathPropertyKey = "utilities.logging.path";
    private String filtersPropertyKey = "utilities.logging.filters";
    private String rtmc_log_limit = "utilities.logging.log_limit";
    private String levelPropertyKey = "utilities.logging.level";
    private String debugPropertyKey = "utilities.logging.debug";
    /**
     * NaN until validate_properties sets the delay from the properties, or an AppendShared copy
     * takes its parent's.
     */
    private double rtmcDelayTime = Double.NaN;
    /**
     * Recomputed from zero on each logCalculateProcessTime call that has enough entries.
     */
    private double avgProcessTime = 0;
    private AtomicBoolean lckFileDeleteFailure = null;
    /**
     * True when no file property was found; get_instance replaces a cached instance that carries
     * this flag.
     */
    private boolean defaulted = false;

    /**
     * Constructor for the RTMCLog class
     * 
     * @param special_configuration true to configure the logger from the properties
     * @param new_properties Map of string to properties values
     */
    public RTMCLog(boolean special_configuration, NestedObjectMap<String, String> new_properties) {
        // Named after the caller reported by LogHelper, with no resource bundle.
        super(LogHelper.getLoggerClassName(), null);

        // With special_configuration false, no handler is attached and only the delete-failure
        // flag below is set.
        if (special_configuration) {
            RTMCProperties properties = RTMCProperties.getInstance();

            // Each map entry replaces a property key name, so one configuration can point this
            // logger at other keys; an absent entry keeps the default key.
            filePropertyKey = new_properties.getOrDefault("file", filePropertyKey);
            pathPropertyKey = new_properties.getOrDefault("path", pathPropertyKey);
            filtersPropertyKey = new_properties.getOrDefault("filters", filtersPropertyKey);
            rtmc_log_limit = new_properties.getOrDefault("log_limit", rtmc_log_limit);
            levelPropertyKey = new_properties.getOrDefault("level", levelPropertyKey);
            debugPropertyKey = new_properties.getOrDefault("debug", debugPropertyKey);
            // When the properties are not populated, nothing is configured and initalized stays
            // false.
            if (properties.isPopulated()) {
                if (!properties.containsProperty(filePropertyKey)) {
                    // No file property means the logger copies the handler and settings of a fresh
                    // Shared logger from get_instance.
                    setup_rtmc_log(rtmc_log_condition.AppendShared, get_instance());
                } else {
                    if (properties.containsProperty(default_property_file_key) &&
                            properties.containsProperty(filePropertyKey)) {
                        // Example: if both keys hold "rtmc.log", the file names match and the
                        // logger shares a handler; if the names differ, it opens its own file
                        // through Isolated setup.
                        if (properties.getStringProperty(filePropertyKey)
                                .compareTo(properties.getStringProperty(default_property_file_key)) == 0)
                            setup_rtmc_log(rtmc_log_condition.AppendShared, get_instance());
                        else
                            setup_rtmc_log(rtmc_log_condition.Isolated);
                    } else
                        setup_rtmc_log(rtmc_log_condition.Isolated);
                }

                initalized = true;
            }
        }

        // Set here only when still null, so it is never reset once created.
        if (lckFileDeleteFailure == null)
            lckFileDeleteFailure = new AtomicBoolean(false);
    }

    /**
     * When creating your private logger instance the class name should be injected
     *
     * @param caller_name Name of the calling instance
     * @param current_instance Current RTMCLog instance
     */
    public RTMCLog(String caller_name, RTMCLog current_instance) {
        super(caller_name, null);
        // A Shared parent yields an AppendShared child that copies the parent's whole
        // configuration. Any other status is passed through: an Isolated status ignores the parent
        // and opens its own file, while Append copies only some fields.
        if (current_instance.shared_status == rtmc_log_condition.Shared) {
            shared_status = rtmc_log_condition.AppendShared;
            setup_rtmc_log(shared_status, current_instance);//AppendShared
        } else
            setup_rtmc_log(current_instance.shared_status, current_instance);
    }

    /***
     * Creates a logger with an isolated file handler.
     *
     * @param caller_name Name of the calling instance
     */
    public RTMCLog(String caller_name) {
        super(caller_name, null);

        // Reads the properties itself and builds a handler owned by this instance.
        setup_rtmc_log(rtmc_log_condition.Isolated);
    }

    /**
     * This is not the method of choice when making a log instance
     * ie always use get_instance
     * 
     * @param caller_name Name of the calling instance
     * @param special_share Use FileHandler to set the current share level
     */
    public RTMCLog(String caller_name, rtmc_log_condition special_share) {
        super(caller_name, null);
        // The status is stored before setup, so the chosen condition decides which handler path is
        // taken.
        shared_status = special_share;
        setup_rtmc_log(special_share);
    }

    /**
     * Returns a fixed multi-line notice string framed by blank lines.
     */
    static String copyright() {
        return new StringBuilder()
            .append("\n\n")
            .append("Licensed Materials - Property of IBM")
            .append("\n")
            .append("Package: com.ibm.tpf.rtmc.utilities")
            .append("\n")
            .append("(C) Copyright IBM Corp. 2018, 2024. All Rights Reserved.")
            .append("\n")
            .append("US Government Users Restricted Rights - Use, duplication or")
            .append("\n")
            .append("disclosure restricted by GSA ADP Schedule Contract with IBM Corp.")
            .append("\n\n")
            .toString();
    }

    //*************Get Instance*********************** */
    public static final RTMCLog generate_shared_copy(RTMCLog current_instance) {
        // The copy is named after the caller reported by LogHelper and shares current_instance's
        // handler through the copying constructor.
        return new RTMCLog(LogHelper.getLoggerClassName(), current_instance);
    }

    /**
     * This method is safe to use on multiple threads
     * <I>call it at the class level and use <B>current_instance</B> to grab this instance</I>
     * 
     * @return Thread safe instance of RTMCLog
     */
    public static final RTMCLog get_instance(String log_class_name, boolean accept_shared_handler) {
        // With accept_shared_handler true, each call builds a new Shared logger and leaves
        // current_instance untouched. Otherwise the call returns the cached instance, creating it
        // on first use. It also replaces the cached instance whenever that instance was defaulted,
        // so while the file property is absent every such call builds a new one.
        get_instance_lock.lock();
        try {
            if (log_class_name.equals("")) {
                // An empty name means the logger name comes from LogHelper instead.
                log_class_name = LogHelper.getLoggerClassName();
            }

            if (accept_shared_handler) {
                return new RTMCLog(log_class_name, rtmc_log_condition.Shared);//return if available
            }//GetInstance is configured to return shared if able
            
            //Configure current_instance
            if (current_instance == null) {
                current_instance = new RTMCLog(log_class_name);//create a new instance for getInstance
            } else if (current_instance.defaulted) {
                //This checks if the instance was configured without a property file
                current_instance = new RTMCLog(log_class_name);
                // Records on the replacement instance that it was built from the defaults.
                current_instance.logMsg("Defaulted");
            }
        } finally {
            get_instance_lock.unlock();
        }
        
        return current_instance;
    }

    public static final RTMCLog get_instance() {
        // The parameterless form always takes the shared-handler path.
        return get_instance(LogHelper.getLoggerClassName(), true);
    }

    //*************Copy File Utilities*************** */
    private static void copyFileUsingStream(File source, File dest) throws IOException {
        // Copies in 1024-byte chunks until read reports end of stream; each write uses the count
        // actually read, so a short final chunk is written without padding.
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            is.close();
            os.close();
        }
    }

    /** Closes the shared file handler*/
    public static void close() {
        // Closes the static handler, which is also used by every Shared logger and every
        // AppendShared copy made from one.
        fileHandlerShared.close();
    }

    //************** Log Message Formats ************/
    public void log_debug(String msg, Level msg_level) {
        // Prefixes the thread id and thread description, then passes the message through the same
        // debug gate as logDebugMsg.
        logDebugMsg(msg_level, " Thread.currentThread().getId(): " + Thread.currentThread().getId() + " " + Thread.currentThread() + "\t" + msg);
    }

    public void logDebugFinest(String msg) {
        logDebugMsg(Level.FINEST,
                " Thread.currentThread().getId(): " + Thread.currentThread().getId() + " " + Thread.currentThread() + "\t" + msg);
    }

    public void logDebugFiner(String msg) {
        logDebugMsg(Level.FINER,
                " Thread.currentThread().getId(): " + Thread.currentThread().getId() + " " + Thread.currentThread() + "\t" + msg);
    }

    public void logDebugFine(String msg) {
        logDebugMsg(Level.FINE,
                " Thread.currentThread().getId(): " + Thread.currentThread().getId() + " " + Thread.currentThread() + "\t" + msg);
    }

    //**********************************Set Up Logs*******************************************/
    //Valid Conditions: Shared, Isolated, Append, AppendShared
    private void setup_rtmc_log() {
        // Defaults to a logger that owns its own handler.
        setup_rtmc_log(rtmc_log_condition.Isolated);
    }

    private void setup_rtmc_log(rtmc_log_condition current_condition) {
        // No source logger is passed; only the Isolated and Shared branches, which do not read it,
        // are safe with this overload.
        setup_rtmc_log(current_condition, null);
    }

    /** Separating Shared cases from others*/
    private void setup_rtmc_log(rtmc_log_condition current_condition, RTMCLog current_instance) {
        // A new map per setup, so each logger keeps its own process times even when it copies
        // another logger's handler.
        tapeProcessingTimes = new HashMap<Double, String>();
        fileSeparator = System.getProperty("file.separator");
        tmpDirPath = System.getProperty("java.io.tmpdir");
        //Grab classname from path
        String callerClassPath = this.getName();
        // Keeps the text after the last dot, for example "a.b.Foo" gives "Foo"; a name with no dot
        // is kept whole because lastIndexOf returns -1. Debug filters compare against this value.
        this.className = callerClassPath.substring(callerClassPath.lastIndexOf('.') + 1);
        RTMCProperties properties = RTMCProperties.getInstance();

        //Check copies before switching any other conditions
        if (current_condition == rtmc_log_condition.Append) {
            // Append copies only the handler, level, file name and path. debug stays false, so
            // logDebugMsg and logBatchMsgDebug write nothing from this logger. rtmcDelayTime stays
            // NaN, so its logBatchMsg calls only count.
            this.fileHandler = current_instance.fileHandler;
            this.logLevel = current_instance.logLevel;
            this.addHandler(this.fileHandler);
            this.setLevel(this.logLevel);
            this.fileName = current_instance.getLogFileName();
            this.logPath = current_instance.logPath;
            return;
        } else if (current_condition == rtmc_log_condition.AppendShared) {
            // AppendShared copies the full configuration, including the filters, the debug flag
            // and the batch delay, so the copy filters and batches exactly like its source.
            this.logPath = current_instance.logPath;
            this.fileHandler = current_instance.fileHandler;
            this.defaulted = current_instance.defaulted;
            this.fileName = current_instance.fileName;
            this.logFile = current_instance.logFile;
            this.debugFilters = current_instance.debugFilters;
            this.logLevel = current_instance.logLevel;
            this.debug = current_instance.debug;
            this.rtmcDelayTime = current_instance.rtmcDelayTime;
            this.addHandler(this.fileHandler);
            this.setLevel(this.logLevel);
            this.shared_status = rtmc_log_condition.AppendShared;
            return;
        } else
            validate_properties(properties);
        if (current_condition == rtmc_log_condition.Isolated) {
            handler_for_file_generation(properties);
            this.addHandler(fileHandler);
            this.setLevel(logLevel);
        } else if (current_condition == rtmc_log_condition.Shared) {
            // this.fileHandler is pointed at the static handler, so close_isolated on a Shared
            // logger closes the handler every Shared logger uses.
            handler_for_file_generation_shared(properties);
            this.fileHandler = fileHandlerShared;
            this.addHandler(fileHandlerShared);
            this.setLevel(logLevel);
        }
    }

    /** Reads the logging configuration, falling back to defaults when properties are missing
    */
    private void validate_properties(RTMCProperties properties) {
        // Unpopulated properties fall through to a full set of defaults in the final else branch.
        if (properties.isPopulated()) {
            if (properties.containsProperty(filePropertyKey)) {
                fileName = (String) properties.getProperty(filePropertyKey);
            } else {
                defaulted = true;
                fileName = this.defaultLogFile;
            }
            if (properties.containsProperty(pathPropertyKey)) {
                logPath = (String) properties.getProperty(pathPropertyKey);
                // The configured directory must already exist. If it does not, both messages are
                // printed and the JVM exits with status 0.
                File logPathAbstract = new File(logPath);
                //need to stop if this resource is not a real file
                if (!logPathAbstract.exists()) {
                    // file does not exist - supplied path was not real system resource
                    String message = String.format("RTMC0700E The %s resource does not exist.",
                            logPath);
                    RTMCMessageFormat msgFormatter = new RTMCMessageFormat();
                    Object[] msgSub = { fileName, Arrays.toString(Thread.currentThread().getStackTrace()) };
                    String logMsg = msgFormatter.getMessageFormat(635, msgSub);
                    System.out.println(message);
                    System.out.println(logMsg);
                    System.exit(0);
                }
                logPath = logPathAbstract.getAbsolutePath();
                // Example: "/var/log" becomes "/var/log/", so the log file resolves to "/var/log/"
                // plus fileName.
                logPath = (logPath.endsWith(fileSeparator)) ? logPath : logPath + fileSeparator;
                logFile = new File(logPath + fileName);
            } else {
                // Without a path, the file goes into an rtmc_logs folder under the temp directory.
                this.createDefaultLog();
            }
            //Filters
            if (properties.containsProperty(filtersPropertyKey)) {
                // The property value must be an ArrayList of strings for this cast; the list is
                // copied into a set, so duplicate names collapse.
                debugFilters = new HashSet<>((ArrayList<String>) properties
                        .getProperty(filtersPropertyKey));
            } else {
                // "ALL" alone lets every class through the debug gate.
                debugFilters = new HashSet<>(
                        Collections.singletonList("ALL"));
            }
            //Enumerated Level
            if (properties.containsProperty(levelPropertyKey)) {
                // Level.parse accepts names such as "FINE" or a numeric string and throws
                // IllegalArgumentException on anything else, which is not caught here.
                logLevel = Level.parse((String) properties.getProperty(levelPropertyKey));
            } else {
                logLevel = Level.INFO;
            }
            //Debug flag
            if (properties.containsProperty(debugPropertyKey)) {
                try {//The debug flag may be stored as a Boolean or a String
                    Object myDebug = properties.getProperty(debugPropertyKey);
                    if (myDebug instanceof Boolean) {
                        debug = (Boolean) myDebug;
                    } else if (myDebug instanceof String) {
                        debug = Boolean.valueOf((String) myDebug);
                    }
                } catch (Exception wrongType) {
                    // Reached when the casts fail; the value's string form is parsed, so anything
                    // other than "true", in any case, gives false.
                    debug = Boolean.valueOf(properties.getProperty(debugPropertyKey).toString());
                }
            } else {
                debug = false;
            }
            if (properties.containsProperty(timeDelayKey)) {
                try {
                    // Example: "3" gives 3 * 60000 = 180000 ms. A negative value gives 120000 ms,
                    // and an unparsable one gives 120000 ms after printing the stack trace.
                    this.rtmcDelayTime = Double
                            .parseDouble(properties.getProperty(timeDelayKey).toString());
                    if (this.rtmcDelayTime < 0) {
                        this.rtmcDelayTime = twoMinuteDelay;
                    } else
                        this.rtmcDelayTime *= MinuteDelay;
                } catch (Exception generic) {
                    // has to report as logging
                    this.rtmcDelayTime = twoMinuteDelay;
                    generic.printStackTrace();
                }
            } else
                this.rtmcDelayTime = twoMinuteDelay;
        } else {
            // Without properties, debug output is on for every class and rtmcDelayTime keeps its
            // initial NaN.
            defaulted = true;
            fileName = this.defaultLogFile;
            createDefaultLog();
            debugFilters = new HashSet<>(Collections.singletonList("ALL"));
            logLevel = Level.INFO;
            debug = true;
        }
    }

    /**
     * Reuses the existing handler where possible instead of
     * creating a new one for every logger.
     * 
     * @param properties RTMCProperties object
     */
    private synchronized void handler_for_file_generation(RTMCProperties properties) {
        // Rebuilds only when there is no handler or the target path differs from the one recorded
        // at the last build.
        if (!fileHandlerLogFilePath.equals(logFile.getAbsolutePath()) || fileHandler == null) {
            try {
                // Even then a new handler is made only when none exists, the file is missing, or
                // the file lies outside the temp directory.
                if (fileHandler == null || !logFile.exists() || !(logFile.getAbsolutePath().contains(tmpDirPath))) {
                    if (properties.containsProperty(rtmc_log_limit)) {
                        // Every ".log" in the path becomes "%g.log", so "/x/rtmc.log" rotates
                        // through rtmc0.log, rtmc1.log and so on. Each file holds up to
                        // 1,000,000,000 bytes, the count comes from log_limit or defaults to 2,
                        // and append=false means existing files are overwritten when opened.
                        fileHandler = new FileHandler(logFile.getCanonicalPath().replace(".log", "%g.log"),
                                file_size_limit, properties.getIntProperty(rtmc_log_limit), false);
                    } else
                        fileHandler = new FileHandler(logFile.getCanonicalPath().replace(".log", "%g.log"),
                                file_size_limit, 2, false);
                    fileHandlerLogFilePath = logFile.getCanonicalPath();
                    // One formatter per logger is kept across handler rebuilds.
                    if (rtmcLogFormatter == null) {
                        rtmcLogFormatter = new RTMCLogFormatter();
                    }
                    fileHandler.setFormatter(rtmcLogFormatter);
                }
            } catch (AccessDeniedException access_to_file_error) {
                RTMCMessageFormat msgFormatter = new RTMCMessageFormat();
                Object[] msgSub = { fileName, access_to_file_error + " : " + Arrays.toString(access_to_file_error.getStackTrace()) };
                String message = msgFormatter.getMessageFormat(630, msgSub);
                System.out.println(message);
                System.exit(0);
            } catch (Exception log_file_failure) {
                RTMCMessageFormat msgFormatter = new RTMCMessageFormat();
                Object[] msgSub = { fileName,
                        log_file_failure + " : " + Arrays.toString(log_file_failure.getStackTrace()) };
                String logMsg = msgFormatter.getMessageFormat(635, msgSub);
                System.out.println(logMsg);
                System.exit(0);
            }
        }
    }

    /**
     * Reuses the existing shared handler where possible instead of
     * creating a new one for every logger.
     * 
     * @param properties RTMCProperties object
     */
    private synchronized void handler_for_file_generation_shared(RTMCProperties properties) {
        // Same rules as handler_for_file_generation, but the handler and path are static, so
        // Shared loggers reuse the first handler until one of them targets a different file.
        if (!fileHandlerLogFilePathShared.equals(logFile.getAbsolutePath()) || fileHandlerShared == null) {
            try {
                if (fileHandlerShared == null || !logFile.exists() || !(logFile.getAbsolutePath().contains(tmpDirPath))) {
                    if (properties.containsProperty(rtmc_log_limit)) {
                        fileHandlerShared = new FileHandler(logFile.getCanonicalPath().replace(".log", "%g.log"),
                                this.file_size_limit, properties.getIntProperty(rtmc_log_limit), false);
                    } else
                        fileHandlerShared = new FileHandler(logFile.getCanonicalPath().replace(".log", "%g.log"),
                                this.file_size_limit, 2, false);
                    fileHandlerLogFilePathShared = logFile.getCanonicalPath();
                    if (rtmcLogFormatterShared == null) {
                        rtmcLogFormatterShared = new RTMCLogFormatter();
                    }
                    fileHandlerShared.setFormatter(rtmcLogFormatterShared);
                }
            } catch (AccessDeniedException access_to_file_error) {
                RTMCMessageFormat msgFormatter = new RTMCMessageFormat();
                Object[] msgSub = { fileName, access_to_file_error + " : " + Arrays.toString(access_to_file_error.getStackTrace()) };
                String message = msgFormatter.getMessageFormat(630, msgSub);
                try {
                    // Prints the rotation pattern that could not be opened before the error and
                    // the formatted message.
                    System.out.println(logFile.getCanonicalPath().replace(".log", "%g.log"));
                } catch (IOException e) {
                    System.out.println("Could not get canonical path");
                    System.out.println(e);
                }
                System.out.println(access_to_file_error);
                System.out.println(message);
                System.exit(0);
            } catch (Exception log_file_failure) {
                RTMCMessageFormat msgFormatter = new RTMCMessageFormat();
                Object[] msgSub = { fileName,
                        log_file_failure + " : " + Arrays.toString(log_file_failure.getStackTrace()) };
                String logMsg = msgFormatter.getMessageFormat(635, msgSub);
                try {
                    System.out.println(logFile.getCanonicalPath().replace(".log", "%g.log"));
                } catch (IOException e) {
                    System.out.println("Could not get canonical path");
                    System.out.println(e);
                }
                System.out.println(log_file_failure);
                System.out.println(logMsg);
                System.exit(0);
            }
        }
    }

    private void createDefaultLog() {
        File tmpFile = new File(this.tmpDirPath);
        // Backslashes in the temp path become forward slashes. mkdir creates only the last folder,
        // and its result is not checked before the file path is built.
        File logDir = new File(tmpFile.getAbsolutePath().replace("\\", "/") + fileSeparator + "rtmc_logs" + fileSeparator);
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        // Only the File object is made here; the handler creates the file when it opens it.
        logFile = new File(logDir.getAbsolutePath() + fileSeparator + fileName);
    }

    //************************************ Getters ********************************************/
    public String getLogFileName() {
        return this.fileName;
    }

    public HashSet<String> getDebugFilters() {
        // Returns the live set, so callers that change it change this logger's filtering.
        return this.debugFilters;
    }

    public Level getLogLevel() {
        return logLevel;
    }

    public void resetFileHandler() {
        // Only drops the reference: the old handler stays attached to this logger, and the next
        // handler build creates a new one.
        fileHandler = null;
    }

    //************************************ Call Log Type *************************************/
    public void logMsg(String msg) {
        // Written at INFO with the thread prefix, so a logger level above INFO suppresses it.
        info(" Thread.currentThread().getId(): " + Thread.currentThread().getId() + " " + Thread.currentThread() + "\t" + msg);
    }

    public void logProcessTime(String time, String name) {
        // A non-numeric time throws NumberFormatException; a repeated time replaces the earlier
        // name.
        this.tapeProcessingTimes.put(Double.parseDouble(time), name);
    }

    public void logCalculateProcessTime() {
        // Needs more than minimumTapes entries, that is at least 11, before averaging.
        if (this.tapeProcessingTimes.size() > this.minimumTapes) {
            HashMap<String, Double> abnormalTimes = new HashMap<>();
            this.avgProcessTime = 0;
            for (Double processTime : this.tapeProcessingTimes.keySet()) {
                this.avgProcessTime += processTime; // add times together
            }
            this.avgProcessTime /= this.tapeProcessingTimes.size(); // average the times

            // Example: an average of 100 gives a bound of 115; an entry at 120 is reported, but
            // one at exactly 115 is not, because the test is strict.
            Double threshHoldUpperBound = this.avgProcessTime + (this.threshHold / 100) * this.avgProcessTime;

            for (Map.Entry<Double, String> allPairs : this.tapeProcessingTimes.entrySet()) {
                if (allPairs.getKey() > threshHoldUpperBound) {
                    // Inverted to name-to-time so the report lists each slow entry by name.
                    abnormalTimes.put(allPairs.getValue(), allPairs.getKey());
                }
            }

            // Logging Information
            RTMCMessageFormat msgFormat = new RTMCMessageFormat();
            // The average goes into message 1061, and any slow entries go into message 1062.
            String message = msgFormat.getMessageFormat(1061, new String[] { Double.valueOf(this.avgProcessTime).toString() });

            this.logMsg(message);
            if (abnormalTimes.size() > 0) {
                message = msgFormat.getMessageFormat(1062,
                        new String[] { abnormalTimes.toString() });
                this.logMsg(message);
            }
        } else {
            try {
                // With 11 or fewer entries, only the first entry in HashMap iteration order is
                // logged. On an empty map next() throws, and the error is routed to debug output.
                Map.Entry<Double, String> entry = this.tapeProcessingTimes.entrySet().iterator()
                        .next();

                logMsg(entry.getKey() + " ,                    " + entry.getValue());
            } catch (Exception genericException) {
                logDebugMsg(Level.INFO, "Calculate process time Error: " + genericException);
            }
        }
    }

    /**
     * Synchronized on the class, since the table and start time are static and shared by
     * all instances.
     */
    public void logBatchMsg(String msg) {
        // The lock covers the null check too, so all batch counting and flushing in every instance
        // runs one thread at a time.
        synchronized (RTMCLog.class) {
        if (msg == null) {
            return;
        }
        try {
            if (allBatchMessages == null) {
                allBatchMessages = new Hashtable<>();
            }
            // Past 10000 distinct messages the counts are dropped unwritten, which bounds memory
            // between flushes.
            if (allBatchMessages.size() > 10000) {
                allBatchMessages.clear();
            }
            // The first message only starts the window; nothing is flushed on that call.
            if (RTMCLog.startTime == null) {
                allBatchMessages.putIfAbsent(msg, 1);
                long millis = System.currentTimeMillis();
                Date currentTime = new Date(millis);
                RTMCLog.startTime = currentTime;
            } else {
                // putIfAbsent returns the earlier count when the message was already present.
                // Example: the third call with "x" finds 2 and stores 3.
                Integer returnValue = allBatchMessages.putIfAbsent(msg, 1);
                if (returnValue != null) {
                    allBatchMessages.put(msg, allBatchMessages.getOrDefault(msg, 1) + 1);
                }
                long millis = System.currentTimeMillis();
                Date currentTime = new Date(millis);
                long timeDifference = currentTime.getTime() - RTMCLog.startTime.getTime();
                // rtmcDelayTime starts as NaN and is assigned in the populated branch of
                // validate_properties or copied from the parent by AppendShared setup. While it is
                // NaN this comparison is false and nothing is flushed. Otherwise counts are written
                // once more than the delay has passed since the last flush.
                if (timeDifference > this.rtmcDelayTime) {
                    RTMCLog.startTime = currentTime;
                    try {
                        // Each entry is written as "message:count" at INFO through logMsg.
                        allBatchMessages.forEach((k, v) -> this.logMsg(k + ":" + v));
                    } catch (Exception generic) {
                        this.logMsg("Failed to log all messages in hash table" + generic);
                    }
                    // Cleared after writing, so each flush reports only counts gathered since the
                    // last one.
                    allBatchMessages.clear();
                }
            }
        } catch (Exception generic) {
            // Errors are logged instead of thrown, so a batch failure never reaches the caller.
            this.logMsg("[INFO] Error occurred during batch message logging: " + generic + (Arrays.toString(generic.getStackTrace())));
        }
        }
    }

    // Log debug messages
    public void logBatchMsgDebug(Level severity, String msg) {
        // && binds tighter than ||, so with debug on a message passes when the filters are exactly
        // {"ALL"} or contain this class name. Example: {"ALL","Foo"} has size 2, so only class Foo
        // passes.
        if (debug && (debugFilters.size() == 1 && debugFilters.contains("ALL")
                || debugFilters.contains(this.className))) {
            synchronized (RTMCLog.class) {
            if (msg == null) {
                return;
            }
            try {
                // Shares startTimeExtended with logBatchMsgExtended, so a flush in either method
                // restarts the window for both.
                if (RTMCLog.startTimeExtended == null) {
                    allBatchMessagesDebug.putIfAbsent(msg, new RtmcPair<Integer, Level>(1, severity));
                    long millis = System.currentTimeMillis();
                    Date currentTime = new Date(millis);
                    RTMCLog.startTimeExtended = currentTime;
                } else {
                    RtmcPair<Integer, Level> returnValue = allBatchMessagesDebug.putIfAbsent(msg, new RtmcPair<Integer, Level>(1, severity));
                    if (returnValue != null) {
                        // A new pair replaces the old one, keeping the count plus one and the
                        // first severity seen.
                        allBatchMessagesDebug.put(msg, new RtmcPair<Integer, Level>(allBatchMessagesDebug.get(msg).getPrimary() + 1,
                                allBatchMessagesDebug.get(msg).getSecondary()));
                    }
                    long millis = System.currentTimeMillis();
                    Date currentTime = new Date(millis);
                    long timeDifference = currentTime.getTime() - RTMCLog.startTimeExtended.getTime();
                    if (timeDifference > this.rtmcDelayTime) {
                        RTMCLog.startTimeExtended = currentTime;
                        try {
                            // Pairs are written at INFO through logMsg using their string form;
                            // the stored severity does not set the written level.
                            allBatchMessagesDebug.forEach((k, v) -> this.logMsg(k + ": " + v));
                        } catch (Exception generic) {
                            generic.printStackTrace();
                        }
                        allBatchMessagesDebug.clear();
                    }
                }
            } catch (Exception generic) {
                this.logMsg("[INFO] Error occurred during batch message logging: " + generic);
            }
            }
        }
    }

    public void logBatchMsgExtended(String msg, Integer timelimit) {
        synchronized (RTMCLog.class) {
        if (msg == null) {
            return;
        }
        try {
            if (RTMCLog.startTimeExtended == null) {
                allBatchMessagesExtended.putIfAbsent(msg, 1);
                long millis = System.currentTimeMillis();
                Date currentTime = new Date(millis);
                RTMCLog.startTimeExtended = currentTime;
            } else {
                Integer returnValue = allBatchMessagesExtended.putIfAbsent(msg, 1);
                if (returnValue != null) {
                    allBatchMessagesExtended.put(msg, allBatchMessagesExtended.get(msg) + 1);
                }
                long millis = System.currentTimeMillis();
                Date currentTime = new Date(millis);
                long timeDifference = currentTime.getTime() - RTMCLog.startTimeExtended.getTime();
                // timelimit is in minutes, for example 5 gives 60000 * 5 = 300000 ms, and it is
                // read again on each call, so different callers can flush on different windows.
                double rtmcDelayTimeExtended = (double) this.rtmcDelayTimeInt * timelimit;
                if (timeDifference > rtmcDelayTimeExtended) {
                    RTMCLog.startTimeExtended = currentTime;
                    try {
                        allBatchMessagesExtended.forEach((k, v) -> this.logMsg(k + ": " + v));
                    } catch (Exception generic) {
                        generic.printStackTrace();
                    }
                    allBatchMessagesExtended.clear();
                }
            }
        } catch (Exception generic) {
            this.logMsg("[INFO] Error occurred during batch message logging: " + generic);
        }
        }
    }

    /**
     * The developers can configure a debugging protocol to allow the finest detailed output
     * only when the necessary. 
     * @param level level of the message
     * @param msg message to log
     */
    public void logDebugMsg(Level level, String msg) {
        // Same gate as logBatchMsgDebug; when it passes, the message still has to clear the
        // logger's level.
        if (debug && (debugFilters.size() == 1 && debugFilters.contains("ALL")
                || debugFilters.contains(this.className))) {
            log(level, msg);
        }
    }

    public void logWithStack(Level level, String msg, Exception e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        // The full stack trace is appended to the message, but it is written only if the debug
        // gate passes.
        msg += "\nSTACK TRACE =>\n" + trace;
        logDebugMsg(level, msg);

    }

    /** Only close a file when you are done with it */
    public void close_isolated() {
        // For Shared and AppendShared loggers this is the shared handler, so closing it stops
        // output for every logger using it.
        fileHandler.close();
    }
}
