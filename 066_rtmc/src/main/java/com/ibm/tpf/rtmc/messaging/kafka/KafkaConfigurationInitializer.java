/*
 * Validates each data type's Kafka host settings and loads its record-to-topic mapping before
 * message processing starts. The static validateKafkaConfiguration entry point sets the per-type
 * property prefix, checks that type's kafka_hosts file against a packaged JSON schema and stores
 * the result as a "kafka_hosts:<TYPE>" property. It then either asks an instance to build both
 * topic tables or, when the caller's tables are already filled, only rebuilds the connection
 * parameters. The instance path turns each host entry into KafkaConnectionParameters held by
 * KafkaConfigurationContainer, lists the broker's topics through an AdminClient and checks every
 * configured "record=topic" pair against that list. Failed connections are retried recursively
 * with the container's next settings, and most unrecoverable errors log a message and end the
 * process through startShutdown.
 */
package com.ibm.tpf.rtmc.messaging.kafka;

import com.ibm.tpf.rtmc.utilities.FileResource;
import com.ibm.tpf.rtmc.utilities.PropertiesValidator;
import com.ibm.tpf.rtmc.utilities.RTMCProperties;
import com.ibm.tpf.rtmc.utilities.RtmcPair;
import com.ibm.tpf.rtmc.utilities.exception.FatalContingencyException;
import com.ibm.tpf.rtmc.utilities.exception.KafkaFallbackException;
import com.ibm.tpf.rtmc.utilities.exception.RecoverableContingencyException;
import com.ibm.tpf.rtmc.utilities.formatter.RTMCMessageFormat;
import com.ibm.tpf.rtmc.utilities.logger.RTMCLog;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.ListTopicsResult;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Validates the kafka host and topic configuration for each data type.
 */
public class KafkaConfigurationInitializer
{

    /**
     * Logger for the static methods; the instance field log below comes from the same get_instance
     * call.
     */
    private static final RTMCLog staticLog = RTMCLog.get_instance();

    /**
     * Public mutable set of enum names (upper case, from name()) added by each static validation;
     * process_kafka_host_file consults it before handling a host file.
     */
    public static HashSet<String> allocatedTypes = new HashSet<>();

    /**
     * Cumulative common logger for all modules to use.
     */
    private final RTMCLog log = RTMCLog.get_instance();

    /**
     * Broker topic names as keys, each with an empty-string value; filled by KafkaTopicAllocation
     * or kafkaTopicVerificationIsolated and read by confirmTopic and allocateTopic. Once it is
     * non-empty, KafkaTopicAllocation no longer contacts the broker.
     */
    private final Hashtable<String, String> allAllocatedTopics;

    /**
     * Guarded by the class monitor: written in startShutdown and read in areWeShutdown, both
     * static synchronized.
     */
    private static boolean shutdown = false;

    /**
     * Property prefix of the form "daemon.realtime.<type>.kafka", for example
     * "daemon.realtime.cdc.kafka" for CDC. It is set in validateKafkaConfiguration just before
     * process_kafka_host_file reads it, so the host file must not be processed before that
     * assignment.
     */
    private static String current_kafka_config;

    private final RTMCMessageFormat msgFormatter = new RTMCMessageFormat();

    //so here we will store the rtmc object, as well as all the pertinent data needed to validate the configuration
    private RTMCProperties rtmcObject;

    /**
     * Set true only when the instance validateKafkaConfiguration finishes all topic checks; any
     * failed check sets it false. validConfiguration reports it.
     */
    private boolean amIValid;

    /**
     * Set only by the String constructor.
     */
    private String dataType = "";

    /**
     * Public flag that the code here never sets; callers change it through setInitialized.
     */
    public boolean initialized = false;

    /**
     * The lower-cased name() forms the property path segment and the upper-case name() forms the
     * "kafka_hosts:<NAME>" key, so both spellings must match the configuration.
     */
    public enum DATA_TYPE
    {
        CDC,
        NVPC,
        JVM,
        MAT,
        UDM,
        UNKNOWN,
        REPLAY,
        TEST
        
    }

    /**
     * The static validateKafkaConfiguration returns SUCCESS_NO_ERRORS on every path that returns;
     * its failures either end the process or are only logged.
     */
    public enum KAFKA_CONFIG_STATUS
    {
        SUCCESS_NO_ERRORS,
        UNKNOWN_ERROR,
        MISCONFIGURATION,
        INVALID_HOST
    }

    /**
     * Starts invalid with an empty topic table, so the first KafkaTopicAllocation call will query
     * the broker.
     */
    public KafkaConfigurationInitializer() 
    {
        amIValid = false;
        allAllocatedTopics = new Hashtable<String, String>();
    }

    public KafkaConfigurationInitializer(String datatype)
    {
        // Chained so that the topic table exists before the type string is stored.
        this();
        this.dataType = datatype;
    }

    /**
     * This method returns copyright information.
     * @return copyright information
     */
    static String copyright()
    {
        return (
                "\n\n" +
                "Licensed Materials - Property of Example Corp\n" +
                "Package: com.ibm.tpf.rtmc.utilities\n" +
                "(C) Copyright Example Corp. 2018, 2024. All Rights Reserved.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
                );
    }

    /**
     * Synchronized on the class, the same lock as startShutdown and the other static synchronized
     * methods.
     */
    public synchronized static boolean areWeShutdown()
    {
        return shutdown;
    }

    public synchronized static void startShutdown()
    {
        // The flag is set before System.exit, which does not return normally, so the return
        // statement is never reached.
        shutdown      = true;
        // exits the process immediately
        System.exit(0);
        return;
    }

    /**
     * Static method public interface for responding to the overall kafka configuration initialization
     *
     * @param allAllocatedTopics  empty structure to be populated by this method if the topic name is valid
     * @param allKafkaTopics empty structure to be populated by this method if the topic exists
     * @param readerInitializer initializer used to verify the topics when both structures are empty
     * @param DataType the data type
     */
    public synchronized static KAFKA_CONFIG_STATUS validateKafkaConfiguration(Hashtable<String, String>  allAllocatedTopics,
                                                                              Hashtable<String, String>  allKafkaTopics,
                                                                              KafkaConfigurationInitializer readerInitializer,
                                                                              DATA_TYPE DataType)
    {
        // dataType will be cdc, nvpc jmv etc
        current_kafka_config = "daemon.realtime." + DataType.name().toLowerCase()  + ".kafka";//kafka_topics.yml, base level
        // Must follow the prefix assignment above; it also stores the validated hosts that
        // validate_kafka_parameters reads on either branch below.
        process_kafka_host_file(DataType);//for each type will have its own kafka host file and will validate the same
        
        allocatedTypes.add(DataType.name());

        // Both tables empty is treated as a first-time setup, so the instance builds them;
        // otherwise the tables are assumed already complete and only the connection parameters are
        // rebuilt.
        if (   allAllocatedTopics.isEmpty()
            && allKafkaTopics.isEmpty())
        {
            //when it is empty
           RtmcPair<Hashtable<String, String>, Hashtable<String, String>> output = readerInitializer.validateKafkaConfiguration(DataType);
           //if something comes out null from what it is validated upon
           if(null == output)
           {
              // A null result comes from the instance method when shutdown has started, the topics
              // property is missing, or a configured topic is absent from the broker. The data
              // type and a stack dump are formatted into message 2036, logged as severe, and the
              // process exits.
              RTMCMessageFormat  msgFormatter = new RTMCMessageFormat();
              Object[ ]          msgSub       = new Object[ ]{DataType};
              String             outputMessage =  msgFormatter.getMessageFormat(2036, msgSub);
              staticLog.logDebugMsg(Level.SEVERE,  outputMessage + Thread.currentThread() + " : " + Arrays.toString(Thread.currentThread().getStackTrace()));
              startShutdown();
           }
           try {
            // Primary is the record-to-topic map and secondary is the broker topic table. When the
            // topics property is an empty string the instance returns a pair of nulls, and
            // Hashtable.putAll then throws the NullPointerException handled below.
            allKafkaTopics.putAll(output.getPrimary());
            allAllocatedTopics.putAll(output.getSecondary());
           }
           catch (NullPointerException emptyPerErrorOrReplay)
           {
        	   // Logs at fine level, then at severe level with the container settings for this
        	   // type, then exits.
        	   staticLog.logDebugMsg(Level.FINE, "Unable to initialize the kafka static connection for message processing because of " + emptyPerErrorOrReplay);
               RTMCMessageFormat  msgFormatter              = new RTMCMessageFormat();
               Object []          msgSub                    = new Object []    {DataType, "Thread: " + Thread.currentThread() + " with : " + emptyPerErrorOrReplay + " with: " + Arrays.toString(emptyPerErrorOrReplay.getStackTrace()) + "\n with the following settings" + KafkaConfigurationContainer.getKafkaContainerForType(DataType)};
               String             outputMessage             =  msgFormatter.getMessageFormat(2037, msgSub);
               staticLog.logDebugMsg(Level.SEVERE, outputMessage);
        	   startShutdown();
           } 
        }
        else
        {// here we are assuming the configuration is correct most likely via tpf_create_kafka_topics.sh
            // On this branch a parameter failure is only logged; the status returned is still
            // success and the process keeps running.
            if(!validate_kafka_parameters(DataType, staticLog))
            {
                staticLog.logDebugMsg(Level.FINE, "Unable to initialize the kafka static connection for message processing");
            }
            // had to signal failure but we do not want to kill the entire software
        }
        return KAFKA_CONFIG_STATUS.SUCCESS_NO_ERRORS;
    }

    private static void process_kafka_host_file(DATA_TYPE DataType)
    {

        // Reads the "<prefix>.kafka_hosts" property, checks it against the packaged
        // kafka_host_verifier.json schema, and stores the validated content. A missing property
        // throws the unchecked FatalContingencyException; a failed validation or any exception
        // during it logs and exits.
        RTMCProperties rtmcObject        = RTMCProperties.getInstance(); //use the otherwise loaded kafka_hosts file to process kafka_hosts       
        PropertiesValidator validator = new PropertiesValidator();
        
        // The file is processed only when the lower-cased type name is absent from allocatedTypes.
        if (!allocatedTypes.contains(DataType.name().toLowerCase()))
        {        //in this case we are still using tpfrtmc kafka hosts as the base file

            if(!rtmcObject.containsProperty(current_kafka_config + ".kafka_hosts"))
            {
                throw new FatalContingencyException("Unable to process due to missing field kafka hosts for." + DataType.name()); 
            }
            FileResource fileResource = new FileResource();
        
            // The property's string form is what the validator is given to load and check.
            String property_for_kafka = rtmcObject.getProperty(current_kafka_config + ".kafka_hosts").toString();
        
        
            InputStream fileStream_for_kafka = fileResource.getPackageFile("kafka_host_verifier.json");

            // The schema has to be loaded before validatePropertiesFile runs.
            validator.setupSchema(fileStream_for_kafka);
        
            try
            {
                if (!validator.validatePropertiesFile(property_for_kafka))
                {
                   throw new Exception("Property file failed to validate through normal means, rejecting and shutting down tpfrtmc. Verify kafka_host file is correct."); 
                }
            }
            catch (Exception generic)
            {
                staticLog.logDebugMsg(Level.SEVERE, "Unable to process due to " + generic + " and stack trace " + Arrays.toString(generic.getStackTrace()));     
                startShutdown();
            }
            // The "kafka_hosts:<TYPE>" key stored here is what validate_kafka_parameters reads,
            // with ".kafka_hosts" appended.
            rtmcObject.createProperty("kafka_hosts:" + DataType.name(), validator.getProperties());
        }
        return;
    }



    private static void close_connection(AdminClient connection)
    {
        // Tolerates null because error paths may run before the client was created.
        if(null != connection)
        {
            connection.close();
        }
    }

    
    /**
     * It is possible this is to be done while the filter is running so need to consider multithreaded
     * @param dataType
     */
    public synchronized static void recycle_kafka_params(DATA_TYPE dataType)
    {
        // When encryption options are available, the container first switches to new encryption
        // settings; in both cases it then moves on to the next connection.
        KafkaConfigurationContainer kafkaContainerForType = KafkaConfigurationContainer.getKafkaContainerForType(dataType);
        if(!kafkaContainerForType.encryption_option_available())
        {           
            KafkaConfigurationContainer.getKafkaContainerForType(dataType).incrementKafkaConnection();
            return;
        }
        else
        {
            kafkaContainerForType.recycle_with_new_encryption();
            kafkaContainerForType.incrementKafkaConnection();
        }
    }


    public static void process_replay_kafka_host_file(DATA_TYPE DataType, String kafka_host_file)
    {

        // Same schema check as process_kafka_host_file, but for a host file named by the caller.
        // It skips the allocatedTypes and missing-property checks and always replaces the
        // "kafka_hosts:<TYPE>" property.
        RTMCProperties rtmcObject        = RTMCProperties.getInstance(); //use the otherwise loaded kafka_hosts file to process kafka_hosts file used for replay
        PropertiesValidator validator = new PropertiesValidator();
        FileResource fileResource = new FileResource();
        
        
        InputStream fileStream_for_kafka = fileResource.getPackageFile("kafka_host_verifier.json");

        validator.setupSchema(fileStream_for_kafka);
        
        try
        {
            // A false result is turned into an exception so that it shares the log-and-exit
            // handling below.
            if (!validator.validatePropertiesFile(kafka_host_file))
            {
               throw new Exception("Property file failed to validate through normal means, rejecting and shutting down tpfrtmc. Verify kafka_host file is correct."); 
            }
        }
        catch (Exception generic)
        {
            staticLog.logDebugMsg(Level.SEVERE, "Unable to process due to " + generic + " and stack trace " + Arrays.toString(generic.getStackTrace()));     
            startShutdown();//for now we log and exit
        }

        rtmcObject.createProperty("kafka_hosts:" + DataType.name(), validator.getProperties());

        return;
    }

    public synchronized static boolean validate_kafka_parameters(DATA_TYPE DataType, RTMCLog rtmc_log)
    {
        // One KafkaConnectionParameters is built per entry in each host block's "hosts" array, so
        // a block with three hosts adds three parameter sets with the same programmatic and
        // encryption settings. Any exception (missing key, wrong cast, absent property) is logged
        // and yields false; parameter sets added before the failure stay in the container.
        try
        {
            
            KafkaConnectionParameters individualKafkaParameters;

	        RTMCProperties rtmcObject = RTMCProperties.getInstance();

            // Example key for CDC: "kafka_hosts:CDC.kafka_hosts"; the value is used as a list of
            // host-block maps.
            ArrayList<?> kafka_hosts = (ArrayList) rtmcObject.getProperty("kafka_hosts:" + DataType.name() + (".kafka_hosts"));

            for(Object kafkaHost: kafka_hosts)
            {
                NestedObjectMap<String, Object> resultedData = new NestedObjectMap<>((LinkedHashMap<String, Object>)kafkaHost);
                for(Object current_host : resultedData.getArray("hosts"))
                {
                    individualKafkaParameters  = new KafkaConnectionParameters();
                    individualKafkaParameters.setKafkaBrokers((String)current_host);
                    
                    if(resultedData.containsKey("programmatic_variables"))
                    {
                        LinkedHashMap<String, Object> programmatic_vars      =  resultedData.getObject("programmatic_variables");
                        Object                        compress               =  programmatic_vars.get("compress");
                        // Compression is on whenever "compress" has any non-null value; the value
                        // itself is not inspected.
                        individualKafkaParameters.setCompress(null != compress);                        
                        individualKafkaParameters.setStringDeserializer_((String) programmatic_vars.getOrDefault("key.serializer", StringSerializer.class.getName()));
                        individualKafkaParameters.setStringDeserializerValue_((String) programmatic_vars.getOrDefault("value.serializer", StringSerializer.class.getName()));
                        individualKafkaParameters.setAutoOffsetResetEarlier("earliest"); 
                        // groupId has no default here; if it is missing, get returns null and
                        // toString throws, which reaches the outer catch and returns false.
                        individualKafkaParameters.setGroupIDConfig(programmatic_vars.get("groupId").toString());
                        // These three limits must be Integer values in milliseconds and default to
                        // 10000; a value of another type throws ClassCastException and is handled
                        // by the outer catch.
                        individualKafkaParameters.setRequest_timeout_limit((Integer) programmatic_vars.getOrDefault("request.timeout.ms", 10000));
                        individualKafkaParameters.setMax_blocking_on_send_timeout_limit((Integer) programmatic_vars.getOrDefault("max.block.ms", 10000));
                        individualKafkaParameters.setReconnect_backoff_limit((Integer) programmatic_vars.getOrDefault("reconnect.backoff.ms", 10000));
                    }
                    else
                    {
                        //defaults when no programmatic variables are configured
                        individualKafkaParameters.setStringDeserializer_("org.apache.kafka.common.serialization.StringSerializer");
                        individualKafkaParameters.setStringDeserializerValue_(StringSerializer.class.getName());
                        individualKafkaParameters.setAutoOffsetResetEarlier("earliest");
                        individualKafkaParameters.setGroupIDConfig("groupId");
                        // Only this default branch turns off limited retry and sets the retry
                        // limit to 0.
                        individualKafkaParameters.allow_limited_retry(false);
                        individualKafkaParameters.retry_limit(0);
                        individualKafkaParameters.setMax_blocking_on_send_timeout_limit(10000);
                        individualKafkaParameters.setReconnect_backoff_limit(10000);
                        individualKafkaParameters.setRequest_timeout_limit(10000);
                    }
                    // The encryption section is optional. Each entry of its security_settings
                    // array is applied in order, and then security_protocol sets both the protocol
                    // and the encryption type.
                    LinkedHashMap<String, Object> encryption_section = resultedData.getObject("encryption"); 
                    if(null != encryption_section)
                    {

                    	 ArrayList<?> security_settings = ((NestedObjectMap) encryption_section).getArray("security_settings");
                    	 	 
                    	 for(Object securitySetting: security_settings)
                    	 {
                    		 individualKafkaParameters.deserialize_encryption_section((LinkedHashMap) securitySetting );
                    	 }

                    	individualKafkaParameters.setProtocol((String)encryption_section.get("security_protocol"));
                    	individualKafkaParameters.setEncryption_type((String)encryption_section.get("security_protocol"));
                    }
                    
                    // Each host's parameter set is registered for this data type as soon as it is
                    // built.
                    KafkaConfigurationContainer.addNewKafkaConnectionParams(DataType,individualKafkaParameters, false);
                }
                
            }
            return true;
        }
        catch(Exception missingProperty)
        {
           // Falls back to standard output when no logger was passed in.
           if( null == rtmc_log)
           {
               System.out.println("KafkaConfigurationInitializer RTMCLog was null, printing out: " + missingProperty + Arrays.toString(missingProperty.getStackTrace()));
           }                     
           else
           {
               rtmc_log.logMsg(missingProperty + Arrays.toString(missingProperty.getStackTrace()));
           }
           return false;
        }
    }
    /**
     * Verifies the topics and that correct configuration is available
     */
    public synchronized RtmcPair<Hashtable<String, String>, Hashtable<String, String>> validateKafkaConfiguration(DATA_TYPE DataType)
    {
        // Builds the two tables for one data type: it rebuilds the connection parameters, fetches
        // the broker topic list once, then confirms and stores each configured "record=topic"
        // pair. It returns null on shutdown, on a missing topics property or on an unknown topic,
        // and a pair of nulls when the topics property is an empty string.
        rtmcObject = RTMCProperties.getInstance();

        if(areWeShutdown())
        {
            amIValid = false;
            return null;
        }
        //for this function specifically we are validating assuming the first kafka connection parameter is correct
        Hashtable<String, String> allKafkaTopics = new Hashtable<String, String>();
        // Fills the container first so that KafkaTopicAllocation has connection parameters to use;
        // the boolean result is not checked.
        validate_kafka_parameters(DataType,log);
        try
        {
            String kafka_root = "daemon.realtime." + DataType.name().toLowerCase() + ".kafka";

            if(!rtmcObject.containsProperty( kafka_root +  ".topics"))
            {
                // Message 2034 is logged and null is returned, which the static caller treats as
                // fatal.
                String outputMessage =  msgFormatter.getMessageFormat(2034);
                log.logDebugMsg(Level.SEVERE,  outputMessage);
                amIValid = false;
                return null;
            }

            String currentKafkaObjectString = rtmcObject.getProperty( kafka_root +  ".topics").toString();
            if(currentKafkaObjectString.isEmpty())
            {
                return new RtmcPair<>(null, null);
            }            
            // Drops the first and last characters, the enclosing brackets of the stored value's
            // string form, and then splits on commas with optional spaces. Example: "{CDC=t1,
            // LOG=t2}" gives "CDC=t1" and "LOG=t2".
            currentKafkaObjectString        = currentKafkaObjectString.substring(1, currentKafkaObjectString.length() - 1);
            String allCurrentTopicStrings[] = currentKafkaObjectString.split("\\s*,\\s*");
            // first_time is true, so the container's initial connection parameters are used; the
            // broker is contacted only while the topic table is empty.
            KafkaTopicAllocation(DataType, true);
            for(String resultTopic:allCurrentTopicStrings)
            {
                logDebugFinest("datatype: " + DataType + " and current topic: " + resultTopic);

                // A single unknown topic stops the whole loop and returns null.
                if(!confirmTopic(resultTopic, allAllocatedTopics))
                {
                    log.logMsg(" Unable to verify topics - please be sure to check for misspellings, otherwise create topics with tpf_create_kafka_topics.sh");
                    return null;
                }
                allocateTopic(resultTopic,allAllocatedTopics, allKafkaTopics);
            }
           
            log.logDebugMsg(Level.FINE, "Built kafka topics from property file");
        }
        catch(Exception generic)
        {
            // Any exception in this block, including a pair without "=", is logged as message 2037
            // and the process exits.
            RTMCMessageFormat  msgFormatter              = new RTMCMessageFormat();
            Object []          msgSub                    = new Object []    {DataType.name(), "Thread: " + Thread.currentThread() + " with : " + generic + " with: " + Arrays.toString(generic.getStackTrace())};
            String             outputMessage             =  msgFormatter.getMessageFormat(2037, msgSub);
            staticLog.logDebugMsg(Level.SEVERE, outputMessage);
            startShutdown();
        }
        // Reached only after every configured pair is confirmed and stored.
        amIValid = true;
        //if we got here then the configuration is all valid
        String outputMessage =  msgFormatter.getMessageFormat(2035);
        log.logBatchMsg(outputMessage);

        // the first map holds record type to topic, the second holds all topics present in kafka
        return new RtmcPair<>(allKafkaTopics,allAllocatedTopics);//validated
    }

    private void allocateTopic(String resultTopic,Hashtable<String, String>  allAllocatedTopics, Hashtable<String, String>  allKafkaTopics)
    {
        // Splits at the first "=": "CDC=cdc.topic" gives record "CDC" and topic "cdc.topic". A
        // pair with no "=" makes indexOf return -1, and substring(0, -1) throws.
        int    resultIndexPos          =  resultTopic.indexOf("=");
        String resultRecord            =  resultTopic.substring(0, resultIndexPos);
        resultTopic                    =  resultTopic.substring(resultIndexPos+1);
        if(allAllocatedTopics.containsKey(resultTopic))
        {

            // putIfAbsent keeps the first topic given for a record, so a later duplicate record
            // key is ignored.
            allKafkaTopics.putIfAbsent(resultRecord,resultTopic); // this should include datatype and the presumably non duplicate
           //but hypothetically could be duplicated if it is in the same configuration file
        }
        else
        {
            // A topic missing from the broker table is logged with message 2036 and the process
            // exits.
            RTMCMessageFormat  msgFormatter              = new RTMCMessageFormat();
            Object []          msgSub                    = new Object []    {resultTopic + resultRecord + "Thread: " + Thread.currentThread() + " with: " + Arrays.toString(Thread.currentThread().getStackTrace())};
            String             outputMessage             =  msgFormatter.getMessageFormat(2036, msgSub);
            staticLog.logDebugMsg(Level.SEVERE, outputMessage);
            amIValid = false;
            startShutdown();
        }

    }

    private boolean confirmTopic(String topicToCheck,Hashtable<String, String>  allAllocatedTopics)
    {
        // Uses the same first-"=" split as allocateTopic, so the same malformed-pair rule applies.
        int    resultIndexPos          =  topicToCheck.indexOf("=");
        String resultRecord            =  topicToCheck.substring(0, resultIndexPos);
        topicToCheck                   =  topicToCheck.substring(resultIndexPos+1);//basically the key is the datatype, the value is the topic
        if(allAllocatedTopics.containsKey(topicToCheck))
        {
            return true;
        }
        else
        {
            // Marks the instance invalid and returns false instead of exiting; the caller decides
            // to stop.
            log.logDebugMsg(Level.SEVERE, "Topic ( " + topicToCheck + " ) associated does not exist in kafka, with datatype ( " + resultRecord + " ). TPFRTMC will now shutdown.");
            amIValid = false;
            return false;
        }  
    }


    // checks with a separate admin connection whether the given topic exists in kafka
    public Boolean kafkaTopicVerificationIsolated(String datatype, KafkaConnectionParameters kafka_params) throws InterruptedException
    {

        // Works on a clone of the caller's parameters rather than the caller's object.
        KafkaConnectionParameters  kafkaParms = null;
    	try {
            kafkaParms = kafka_params.clone();
        } catch (CloneNotSupportedException not_possible) {
            System.out.println(not_possible + Arrays.toString(not_possible.getStackTrace()));
        }

        AdminClient admin_connection = null;   
        try
        {
            logDebugFinest (datatype + " Topic check");

            Properties  config = new Properties();
            // Only the brokers and the encryption settings added by RTMCProducer form the admin
            // client config.
            config.put("bootstrap.servers", kafkaParms.getKafkaBrokers());


            RTMCProducer.kafka_encryption_settings(kafkaParms, config);
            admin_connection = AdminClient.create(config);
            ListTopicsResult listTopics  =  admin_connection.listTopics();
            // Waits at most 1 second for the listing; a slower broker raises TimeoutException.
            Set<String>   names        =  listTopics.names().get (1, TimeUnit.SECONDS);

            for (String kafkatopic:names)
            {
                // Adds into the same shared instance table as KafkaTopicAllocation, so results
                // from both methods accumulate.
                allAllocatedTopics.putIfAbsent(kafkatopic,"");
            }

            allAllocatedTopics.remove("__confluent.support.metrics"); //generic tool with a custom confluent software

            logDebugFinest(allAllocatedTopics.toString());
            // The datatype argument is looked up as a topic name, returning true only if the
            // broker has a topic with exactly that name.
            if (allAllocatedTopics.containsKey(datatype))
            {
                admin_connection.close();
                return true;
            }
            admin_connection.close();
            return false;
        }
        //failing here generally means the terminal is misconfigured
        catch (ExecutionException kafkatopicvalidation)
        {
            // Execution failures pause 500 ms, log, close the client and are rethrown as
            // RecoverableContingencyException.
            Thread.sleep (500L);
            logDebugFinest("Failed to validate kafka topics because: " + kafkatopicvalidation);
            process_encrypted_error(kafkatopicvalidation, kafkaParms);
            close_connection(admin_connection);
            throw new RecoverableContingencyException(kafkatopicvalidation.toString());
        }
        catch (InterruptedException kafkatopicinterrupted)
        {
            Thread.sleep (500L);
            logDebugFinest("Failed to validate kafka topics because: " + kafkatopicinterrupted);
            process_encrypted_error(kafkatopicinterrupted, kafkaParms);
            log.logMsg("Kafka exception. If you are using SSL, this error may be due to an incorrect SSL setting.  Or maybe your Kafka broker is encrypted with SSL and tpfrtmc kafka_hosts.yml is not (or vice versa)");
            close_connection(admin_connection);
            // The catch cleared the thread's interrupt status, so it is set again here. The method
            // then returns null rather than true or false.
            Thread.currentThread().interrupt();
            close_connection(admin_connection);
            return null;
        }
        catch (TimeoutException KafkaFailedToRespond)
        {
            // Timeouts are handled like execution failures: pause, log, close and rethrow as
            // recoverable.
            Thread.sleep (500L);
            logDebugFinest("Failed to validate kafka topics because: " + KafkaFailedToRespond);
            process_encrypted_error(KafkaFailedToRespond, kafkaParms);
            close_connection(admin_connection);
            throw new RecoverableContingencyException(KafkaFailedToRespond.toString());
        }
    }


    /**
     * Does the kafka topic exist in the current kafka instance
     */
    public boolean containsAllocatedTopic(String topic)
    {
        // Reflects only what has been listed into the table so far; it is false for every topic
        // before any listing.
        return allAllocatedTopics.containsKey(topic);
    }

    public void KafkaTopicAllocation(DATA_TYPE dataType, boolean first_time) throws InterruptedException
    {
        KafkaConnectionParameters  kafkaParms = null;
        try {
            // The clone is used for this attempt, and the container's own copy is advanced to its
            // next encryption setting, so a retry sees different settings.
            KafkaConnectionParameters temp = KafkaConfigurationContainer.getKafkaContainerForType(dataType).getCurrentKafkaConnectionParams(first_time);
            kafkaParms = temp.clone();
            temp.incrementEncryptionSetting();
        } catch (CloneNotSupportedException not_possible) {
            System.out.println(not_possible + Arrays.toString(not_possible.getStackTrace()));
        }
        try
        {
            logDebugFinest(dataType  + " Topic check");
            // The broker is listed only while the table is empty; once it is filled, repeated
            // calls just log the table.
            if (allAllocatedTopics.isEmpty())
            {
               // A null here means no connection parameters are left to try; this is fatal and
               // does not lead to a retry.
               if (null == kafkaParms)
               {
                  throw new KafkaFallbackException("We have exhausted all possible Kafka Connections, closing and shutting down tpfrtmc");
               }
                Properties  config = new Properties();
                config.put("bootstrap.servers", kafkaParms.getKafkaBrokers());
                RTMCProducer.kafka_encryption_settings(kafkaParms, config);
                AdminClient admin_connection = AdminClient.create(config);
                try
                {
                ListTopicsResult listTopics  =  admin_connection.listTopics();
                // Waits up to 5 seconds, longer than the 1-second wait in
                // kafkaTopicVerificationIsolated.
                Set<String>   names        =  listTopics.names().get (5, TimeUnit.SECONDS);
                for (String kafkatopic:names)
                {
                    allAllocatedTopics.putIfAbsent(kafkatopic,"");
                }

                allAllocatedTopics.remove("__confluent.support.metrics"); //generic tool with a custom confluent software
                }
                finally
                {
                    // The client is closed whether the listing succeeds or throws.
                    close_connection(admin_connection);
                }
                logDebugFinest(allAllocatedTopics.toString());
            }
            else
            {
                close_connection(null);
                logDebugFinest(allAllocatedTopics.toString());
            }
        }
        //failing here generally means the terminal is misconfigured
        catch (ExecutionException | InterruptedException kafka_topic_validation)
        {
            // Pauses 500 ms, logs, and retries with the next settings. Retries continue until a
            // listing succeeds or no parameters remain and the fallback path throws.
            Thread.sleep (500L);
            logDebugFinest("Failed to validate kafka topics due to: " + kafka_topic_validation + " at " + Arrays.toString(kafka_topic_validation.getStackTrace()) + " \n with kafka parameters: " + kafkaParms);
            process_failed_settings(dataType);
        }
        catch (KafkaFallbackException kafka_fallback_failure)
        {
            // Exhausted connections become the unchecked FatalContingencyException, which ends the
            // retry recursion.
            Thread.sleep (500L);
            logDebugFinest("Failed to validate kafka topics due to: " + kafka_fallback_failure + " at " + Arrays.toString(kafka_fallback_failure.getStackTrace()) + " \n with kafka parameters: " + kafkaParms);
            process_encrypted_error(kafka_fallback_failure, kafkaParms);
            throw new FatalContingencyException(kafka_fallback_failure.toString());            
        }
        catch (KafkaException unableToUseKafka)
        {
            // Kafka client errors, for example while creating the admin client, are logged and
            // retried with the next settings.
            Thread.sleep (500L);
            log.logBatchMsg("Failed to connect to kafka due to: " + unableToUseKafka + " at " + Arrays.toString(unableToUseKafka.getStackTrace()) + " \n with kafka parameters: " + kafkaParms + " attempting to recycle - attempts: ");
            process_encrypted_error(unableToUseKafka, kafkaParms);
            process_failed_settings(dataType);
        }
        catch (TimeoutException timeoutExceptionForGet)
        {
            // A listing that exceeds the wait is logged and retried the same way.
            Thread.sleep (500L);
            log.logBatchMsg("Failed to connect to kafka due to: " + timeoutExceptionForGet + " at " + Arrays.toString(timeoutExceptionForGet.getStackTrace()) + " \n with kafka parameters: " + kafkaParms + " attempting to recycle - attempts: ");
            process_encrypted_error(timeoutExceptionForGet, kafkaParms);
            process_failed_settings(dataType);
            
        }

    }
    // retries the topic allocation with the next connection settings
    private void process_failed_settings(DATA_TYPE dataType) throws InterruptedException
    {
        // Recursive: each failed attempt adds a stack frame, and first_time false asks the
        // container for its next parameters instead of the first.
        KafkaTopicAllocation(dataType, false);
    }


    private void process_encrypted_error(Exception error, KafkaConnectionParameters kafka_param)
    {
        // The encrypted or plain variant is logged only when parameters exist; the general SSL
        // hint below is always logged.
        if(null != kafka_param)
        {
            if(kafka_param.isEncrypted())
            {
                log.logMsg("Unable to process kafka configuration for encrypted configuration due to Exception: " + error + "\n with kafka params: \n" + kafka_param);
            }
            else
            {
                log.logMsg("Unable to process kafka configuration for non-encrypted configuration due to Exception: " + error + "\n with kafka params: \n" + kafka_param);
            }
        }
        log.logMsg("Kafka exception. If you are using SSL, this error may be due to an incorrect SSL setting.  Or maybe your Kafka broker is encrypted with SSL and tpfrtmc kafka_hosts.yml is not (or vice versa)");
    }    

    // logs a finest-level debug message tagged with the current thread
    public void logDebugFinest(String msg)
    {
        // Prefixes the message with the current thread so interleaved retries from different
        // threads can be told apart.
        log.logDebugMsg(Level.FINEST,  "(" + Thread.currentThread() + ")" + msg);
    }

    /**
     * Was the configuration for this topic valid?
     * @return true if the configuration was validated
     */
    public boolean validConfiguration()
    {
        // False until a full instance validation succeeds, and false again after any later failed
        // check.
        return amIValid;
    }

    /**
     * Returns the public initialized flag, which only callers set.
     */
    public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean new_initialized) {
		this.initialized = new_initialized;
	}

}
