package com.ibm.tpf.rtmc.messaging.kafka;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.kafka.common.serialization.StringSerializer;

/**
 * The <code>KafkaConnectionParameters</code> class stores the parameters for the RTMC utilities to
 * properly interact with Apache Kafka.
 *
 * This class has settings specific to the Kafka protocol such as Producer and Consumer settings
 * (compression, client id, group id, timeouts, encryption settings, etc).
 */

public class KafkaConnectionParameters implements Cloneable {
    // Index of the encryption setting currently in use, starting at 0.
    public int encryption_settings_index;
    // Define the compression variable.
    public boolean compress = true;
    // Encryption settings available associated with the Kafka settings.
    private ArrayList<encryption_settings> encryption_settings_available = new ArrayList<>();
    // Stores all the kafka brokers designated for a topic.
    private String kafkaBrokers;
    // Message count of the least expected messages.
    private Integer messageCount;
    // Client ID assigned to a Kafka listener.
    private String clientID;
    // Group ID assigned to a Kafka listener.
    private String groupIDConfig;
    // Number of polls receiving no results before exiting.
    private Integer maxNoMessageFoundCount;
    // Start reading at the latest available offset.
    private String offsetResetLatest;
    // Start reading at the earliest available offset.
    private String autoOffsetResetEarlier;
    // Provide a string deserializer for the Kafka listener.
    private String stringDeserializer_ = StringSerializer.class.getName();
    // Whether or not to allow the topic to retry connections.
    private boolean allow_retry;
    // The amount of times to retry if retry is set to true.
    private int retry_limit_count;
    // Whether encryption is enabled.
    private boolean encrypted;
    // Kafka timeout
    private int request_timeout_limit = 10 * 1000;
    // Kafka backoff
    private int reconnect_backoff_limit;
    // Kafka timeout metadata fetch
    private int metadata_fetch_timeout_limit = 5 * 1000;
    // Max blocking send
    private int max_blocking_on_send_timeout_limit = 1 * 1000;


    /**
     * Constructor for a default configuration.
     */
    public KafkaConnectionParameters() {

        // The field initializer already made an empty list. Every other field keeps its declared
        // default: a 10 s request timeout, a 5 s metadata fetch timeout, 1 s of send blocking,
        // compression on, and retry and encryption off.
        encryption_settings_available = new ArrayList<>();

        // Index 0 is only valid once at least one encryption section has been added. Until then
        // the per-setting getters throw IndexOutOfBoundsException.
        encryption_settings_index = 0;

    }

    /**
     * Copy the passed object.
     *
     * @param current_obj
     */
    public KafkaConnectionParameters(KafkaConnectionParameters current_obj) {

        // Every field is copied one by one, so a new field must be added here too or clone()
        // resets it to its declared default. The encryption list below is a new list, but it holds
        // the same encryption_settings objects as the source, so a change made through one object
        // shows in the other.
        this.encryption_settings_index = current_obj.encryption_settings_index;

        this.kafkaBrokers = current_obj.kafkaBrokers;

        this.index_reset = current_obj.index_reset;

        // Copy out the encrypted object array.
        this.encryption_settings_available = new ArrayList<>(current_obj.encryption_settings_available);

        this.allow_retry = current_obj.allow_retry;

        this.autoOffsetResetEarlier = current_obj.autoOffsetResetEarlier;


        this.clientID = current_obj.clientID;

        this.compress = current_obj.compress;

        this.encrypted = current_obj.encrypted ;

        this.encryption_type = current_obj.encryption_type;

        this.groupIDConfig = current_obj.groupIDConfig;

        this.max_blocking_on_send_timeout_limit = current_obj.max_blocking_on_send_timeout_limit;

        this.maxNoMessageFoundCount = current_obj.maxNoMessageFoundCount;

        this.messageCount = current_obj.messageCount;

        this.metadata_fetch_timeout_limit = current_obj.metadata_fetch_timeout_limit;

        this.offsetResetLatest = current_obj.offsetResetLatest;

        this.reconnect_backoff_limit = current_obj.reconnect_backoff_limit;

        this.request_timeout_limit = current_obj.request_timeout_limit;

        this.retry_limit_count = current_obj.retry_limit_count;

        this.stringDeserializer_ = current_obj.stringDeserializer_;

        this.stringDeserializerValue_ = current_obj.stringDeserializerValue_;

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
     * Returns if a given field is static.
     *
     * @param f the field to check
     * @return boolean
     */
    private static boolean isStaticField(Field f) {

        return Modifier.isStatic(f.getModifiers());

    }

    /**
     * Gets the reconnection backoff limit.
     *
     * @return the reconnection backoff limit in milliseconds
     */
    public int getReconnect_backoff_limit() {

        return reconnect_backoff_limit;

    }

    /**
     * Sets the reconnection backoff limit.
     *
     * @param reconnect_backoff_limit the reconnection_backoff_limit to set
     */
    public void setReconnect_backoff_limit(int reconnect_backoff_limit) {

        // Stored as given with no range check, so zero or negative values pass straight through to
        // the readers.
        this.reconnect_backoff_limit = reconnect_backoff_limit;

    }

    /**
     * Gets the metadata fetch timeout limit.
     *
     * @return the metadata fetch timeout limit in milliseconds
     */
    public int getMetadata_fetch_timeout_limit() {

        return metadata_fetch_timeout_limit;

    }

    /**
     * Sets the metadata timeout limit.
     *
     * @param metadata_fetch_timeout_limit the metadata_fetch_timeout_limit to set in milliseconds
     */
    public void setMetadata_fetch_timeout_limit(int metadata_fetch_timeout_limit) {

        this.metadata_fetch_timeout_limit = metadata_fetch_timeout_limit;

    }

    /**
     * Gets the request timeout limit.
     *
     * @return the request timeout limit in milliseconds
     */
    public int getRequest_timeout_limit() {

        return request_timeout_limit;

    }

    /**
     * Sets the request timeout limit.
     *
     * @param request_timeout_limit the request_timeout_limit to set in milliseconds
     */
    public void setRequest_timeout_limit(int request_timeout_limit) {

        this.request_timeout_limit = request_timeout_limit;

    }

    /**
     * Gets the maximum blocking on send timeout limit.
     *
     * @return the maximum on blocking on send timeout limit in milliseconds.
     */
    public int getMax_blocking_on_send_timeout_limit() {

        return max_blocking_on_send_timeout_limit;

    }

    /**
     * Sets the maximum blocking on send timeout limit.
     *
     * @param max_blocking_on_send_timeout_limit the max_blocking_on_send_timeout_limit to set in milliseconds
     */
    public void setMax_blocking_on_send_timeout_limit(int max_blocking_on_send_timeout_limit) {

        this.max_blocking_on_send_timeout_limit = max_blocking_on_send_timeout_limit;

    }


    /**
     * Clones this object.
     *
     */
    @Override
    public KafkaConnectionParameters clone() throws CloneNotSupportedException {

        // This never throws CloneNotSupportedException because it uses the copy constructor. The
        // copy therefore shares its encryption_settings objects with this one.
        return new KafkaConnectionParameters(this);

    }



    /**
     * Private String value of the String Deserialzer_ value.
     **/
    private String stringDeserializerValue_ = StringSerializer.class.getName();

    /**
     * Returns the value of the deserialize value.
     *
     * @return the stringDeserializerValue_ value
     **/
    public String getStringDeserializerValue_() {

        return stringDeserializerValue_;

    }

    /**
     * Set the deserialize value.
     *
     * @param stringDeserializerValue_ the stringDeserializerValue_ to set
     **/
    public void setStringDeserializerValue_(String stringDeserializerValue_) {

        this.stringDeserializerValue_ = stringDeserializerValue_;

    }








/**
*
* Class for grouping up encryption attributes of KafkaConnectionParameters.
*
*
*/
    public class encryption_settings {





        private String truststore_location;


        private String protocol;


        private String truststore_path;


        private String keystore_location;


        private String keystore_password;


        private String keystore_path;


        private String truststore_password;


        /**
         * Starts as an empty string rather than null. deserialize overwrites it only when the
         * section has endpoint_identification_algorithm.
         */
        private String skippableIdentification = "";


        private String key_path;


        private String key_password;

        public String getTruststore_location() {

            return this.truststore_location;

        }

        public void setTruststore_location(String truststore_location) {

            this.truststore_location = truststore_location;

        }

        public String getProtocol() {

            return this.protocol;

        }

        public void setProtocol(String protocol) {

            this.protocol = protocol;

        }

        public String getKeystore_location() {

            return this.keystore_location;

        }

        /**
         * Stores only the location. The keystore password is read by
         * setKeystore_path_and_load_password.
         */
        public void setKeystore_location_and_load_password(String keystore_location) {

            this.keystore_location = keystore_location;

        }

        public String getKeystore_password() {

            return this.keystore_password;

        }

        /**
         * The path is stored before the file is opened. If the read fails, keystore_path is set
         * while keystore_password keeps its previous value.
         */
        public void setKeystore_path_and_load_password(String keystore_path) throws IOException {

            this.keystore_path = keystore_path;
            // An empty file makes readLine return null, so the password becomes null.
            try (BufferedReader br = new BufferedReader(new FileReader(keystore_path))) {

                // Read the first line from the file. A single line in this file is assumed.
                this.keystore_password = br.readLine();

            }

        }

        public String getKeystore_path() {

            return this.keystore_path;

        }

        public String getTruststore_password() {

            return this.truststore_password;

        }

        public void setTruststore_password(String truststore_password) {

            this.truststore_password = truststore_password;

        }


        public String getKey_path() {

            return this.key_path;

        }

        /**
         * The path is stored first, so a failed read leaves key_path set and key_password
         * unchanged. An empty file gives a null password.
         */
        public void setKey_path(String key_path) throws IOException {

            this.key_path = key_path;
            try (BufferedReader br = new BufferedReader(new FileReader(key_path))) {
                // Read the first line from the file. A single line in this file is assumed.
                this.key_password = br.readLine();

            }

        }

        public String get_key_password() {

            return this.key_password;

        }

        /**
         * Sets the key password directly, replacing any value read from key_path.
         */
        public void setKey_passwords(String key_passwords) {

            this.key_password = key_passwords;

        }

        public String getSkippableIdentification() {

            return this.skippableIdentification;

        }

        public void setSkippableIdentification(String skippableIdentification) {

            this.skippableIdentification = skippableIdentification;

        }

        public String getTruststore_path() {

            return this.truststore_path;

        }

        /**
         * The path is stored first, so a failed read leaves truststore_path set and
         * truststore_password unchanged.
         */
        public void setTruststore_path(String truststore_path) throws IOException {

            this.truststore_path = truststore_path;
            try (BufferedReader br = new BufferedReader(new FileReader(truststore_path))) {
                // Only the first line is used as the truststore password, and an empty file gives
                // null.
                this.truststore_password = br.readLine();

            }

        }

        /**
         * Three of these keys name files that are opened at once. A missing key gives a null path,
         * which FileReader rejects with NullPointerException, and an unreadable file throws
         * IOException. Either way the exception escapes and the caller never adds this object to
         * the list.
         */
        public void deserialize(LinkedHashMap<String, Object> encryption_security_settings) throws IOException {

            // Start the security settings.
            this.setTruststore_location((String) encryption_security_settings.get("client_truststore_file"));
            // The setters run in this order, so a failure at any step leaves the later fields
            // unset.
            this.setTruststore_path((String) encryption_security_settings.get("truststore_password_file"));
            this.setKeystore_location_and_load_password((String) encryption_security_settings.get("client_keystore_file"));
            this.setKeystore_path_and_load_password((String) encryption_security_settings.get("keystore_password_file"));
            this.setKey_path((String) encryption_security_settings.get("key_password_file"));

            // Without this key the field keeps its empty-string default.
            if (encryption_security_settings.containsKey("endpoint_identification_algorithm")) {

                this.setSkippableIdentification((String) encryption_security_settings.get("endpoint_identification_algorithm"));

            }


        }

        /**
         * (non-Javadoc)
         *
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {

            final String sb;
            sb = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this)) //$NON-NLS-1$
                    + "\n\t{" //$NON-NLS-1$
                    + "\n\t\ttruststore_location=" + this.truststore_location + ", \n\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                    + "protocol=" + this.protocol + ", \n\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                    + "truststore_path=" + this.truststore_path + ", \n\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                    + "keystore_location=" + this.keystore_location + ", \n\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                    + "keystore_password=" + (this.keystore_password == null ? null : "********") + ", \n\t\t" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + "keystore_path=" + this.keystore_path + ", \n\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                    + "truststore_password=" + (this.truststore_password == null ? null : "********") + ", \n\t\t" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + "skippableIdentification=" + this.skippableIdentification + ", \n\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                    + "key_path=" + this.key_path + ", \n\t\t" //$NON-NLS-1$ //$NON-NLS-2$
                    + "key_password=" + (this.key_password == null ? null : "********") + ", \n\t}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            return sb;

        }

    }





    /**
     * Gets the kafka brokers.
     *
     * @return the kafkaBrokers
     */
    public String getKafkaBrokers() {

        return kafkaBrokers;

    }

    /**
     * Sets the kafka brokers.
     *
     * @param kafkaBrokers the kafkaBrokers to set
     */
    public void setKafkaBrokers(String kafkaBrokers) {

        this.kafkaBrokers = kafkaBrokers;

    }

    /**
     * Gets the message count.
     *
     * @return the messageCount
     */
    public Integer getMessageCount() {

        return messageCount;

    }

    /**
     * Sets the message count.
     *
     * @param messageCount the messageCount to set
     */
    public void setMessageCount(Integer messageCount) {

        this.messageCount = messageCount;

    }

    /**
     * Gets the client ID.
     *
     * @return the clientID
     */
    public String getClientID() {

        return clientID;

    }

    /**
     * Sets the client ID.
     *
     * @param clientID the clientID to set
     */
    public void setClientID(String clientID) {

        this.clientID = clientID;

    }

    /**
     * Gets the group ID configuration.
     *
     * @return the groupIDConfig
     */
    public String getGroupIDConfig() {

        return groupIDConfig;

    }

    /**
     * Sets the group ID configuration.
     *
     * @param groupIDConfig the groupIDConfig to set
     */
    public void setGroupIDConfig(String groupIDConfig) {

        this.groupIDConfig = groupIDConfig;

    }

    /**
     * Gets the maximum number of polls before no messages are found exception is thrown.
     *
     * @return the maxNoMessageFoundCount
     */
    public Integer getMaxNoMessageFoundCount() {

        return maxNoMessageFoundCount;

    }

    /**
     * Sets the number of polls before no messages are found exception is thrown.
     *
     * @param maxNoMessageFoundCount the maxNoMessageFoundCount to set
     */
    public void setMaxNoMessageFoundCount(Integer maxNoMessageFoundCount) {

        this.maxNoMessageFoundCount = maxNoMessageFoundCount;

    }

    /**
     * Gets the offset reset latest setting.
     *
     * @return the offsetResetLatest
     */
    public String getOffsetResetLatest() {

        return offsetResetLatest;

    }

    /**
     * Sets the offset reset latest setting.
     *
     * @param offsetResetLatest the offsetResetLatest to set
     */
    public void setOffsetResetLatest(String offsetResetLatest) {

        this.offsetResetLatest = offsetResetLatest;

    }

    /**
     * Gets the auto offset reset earlier setting.
     *
     * @return the autoOffsetResetEarlier
     */
    public String getAutoOffsetResetEarlier() {

        return autoOffsetResetEarlier;

    }

    /**
     * Sets the auto offset reset earlier setting.
     *
     * @param autoOffsetResetEarlier the autoOffsetResetEarlier to set
     */
    public void setAutoOffsetResetEarlier(String autoOffsetResetEarlier) {

        this.autoOffsetResetEarlier = autoOffsetResetEarlier;

    }

    /**
     * Gets the string deserializer_.
     *
     * @return the stringDeserializer_
     */
    public String getStringDeserializer_() {

        return stringDeserializer_;

    }

    /**
     * Sets the string deserializer_.
     *
     * @param stringDeserializer_ the stringDeserializer_ to set
     */
    public void setStringDeserializer_(String stringDeserializer_) {

        this.stringDeserializer_ = stringDeserializer_;

    }











    /**
     * Gets the compress.
     *
     * @return the compress
     */
    public boolean isCompress() {

        return compress;

    }

    /**
     * Sets the compress.
     *
     * @param compress the compress to set
     */
    public void setCompress(boolean compress) {

        this.compress = compress;

    }

    /**
     * Returns true if encrypted.
     *
     * @return the encrypted
     */
    public boolean isEncrypted() {

        return encrypted;

    }

    /**
     * Set if encryption enabled.
     *
     * @param encrypted the encrypted to set
     */
    public void setEncrypted(boolean encrypted) {

        this.encrypted = encrypted;

    }



    /**
     * Deserialize a json section and push the settings into an object arraylist.
     *
     * @param encryption_security_settings
     */
    public void deserialize_encryption_section(LinkedHashMap<String, Object> encryption_security_settings) throws IOException {

        // We have gotten a security section so we know to turn on encryption for this object.

        this.setEncrypted(true);

        // Create a new object.
        encryption_settings new_settings = new encryption_settings();

        // Load it with the current settings from the json section.
        new_settings.deserialize(encryption_security_settings);

        // Add it to the list of encryption options.
        this.encryption_settings_available.add(new_settings);


    }

    /**
     * getTrustoreLocation method.
     *
     * @return the location of the truststore
     */
    public String get_truststore_location() {

        // Every per-setting getter reads the entry at encryption_settings_index. With an empty
        // list, or an index equal to the size, get throws IndexOutOfBoundsException.
        return this.encryption_settings_available.get(encryption_settings_index).getTruststore_location();

    }

    // Advances the encryption setting index.
    private void get_next_encryption_setting(){

        this.encryption_settings_available.get(encryption_settings_index++);

    }

    /**
     * getTrustorePassword method.
     *
     * @return the truststore password
     */
    public String get_truststore_password() {

        return this.encryption_settings_available.get(encryption_settings_index).getTruststore_password();

    }

    /**
     * getKeystorePassword method.
     *
     * @return the keystore password
     */
    public String get_keystore_password() {

        return this.encryption_settings_available.get(encryption_settings_index).getKeystore_password();

    }

    /**
     * getKeystoreLocation method.
     *
     * @return the keystore location
     */
    public String get_keystore_location() {

        return this.encryption_settings_available.get(encryption_settings_index).getKeystore_location();

    }

    /**
     * getKeyPasswords method.
     *
     * @return the private key passwords
     */
    public String get_key_password() {

        return this.encryption_settings_available.get(encryption_settings_index).get_key_password();

    }

    public String get_skippable_identification_algo(){

        return this.encryption_settings_available.get(encryption_settings_index).getSkippableIdentification();

    }


    /**
     * Sets the security protocol of the current encryption setting.
     *
     * @param securityProtocol the securityProtocol
     */
    public void setProtocol(String securityProtocol) {

        // This changes the shared encryption_settings object, so copies made earlier with clone()
        // see the new protocol too.
        this.encryption_settings_available.get(encryption_settings_index).setProtocol(securityProtocol);

    }



    /**
     * Returns true if there are other encryption options available.
     */
    public boolean encryption_option_available(){




        // The index may equal the size after incrementEncryptionSetting, and this check is what
        // reports that.
        return this.encryption_settings_index < this.encryption_settings_available.size();


    }

    /**
     * With two settings the index goes 0, 1, 2, then back to 0. At 2, encryption_option_available
     * is false and the getters would throw. With no settings the index stays at 0.
     */
    public void incrementEncryptionSetting(){

        /*
        For usage without encryption, have the encryption_settings_index in range
        First reset the index back to 0 if it is past the last object index.
        */

        if(this.encryption_settings_index >= this.encryption_settings_available.size()){

            this.encryption_settings_index = 0;

            return;

        }
        this.encryption_settings_index++;

        return;

    }

    // Set the boolean value to allow retry.
    public void allow_limited_retry(boolean retry_allowed){

        this.allow_retry = retry_allowed;

    }

    public boolean get_allow_limited_retry(){

        return this.allow_retry;

    }

    public void retry_limit(int retry_limit_count){

        this.retry_limit_count = retry_limit_count;

    }



    /**
     * An out-of-range index is reset to 0 and false is returned, so each wrap produces one false.
     * With an empty list this always returns false.
     */
    public boolean validate_current_encryption_index() {

        if( this.encryption_settings_index >= this.encryption_settings_available.size()){

            this.encryption_settings_index = 0;
            return false;

        }

        return true;

    }

    /** The stored encryption_type.**/
    private String encryption_type;

    /**
     * Gets the encrypted type.
     *
     * @return the encryption type
     */
    public String getEncryption_type() {

        return encryption_type;

    }

    /**
     * Sets the encryption type.
     *
     * @param encrypted_type the encrypted_type to set
     */
    public void setEncryption_type(String encrypted_type) {

        this.encryption_type = encrypted_type;

    }

    /**
     * The index_reset determines whether or not to reset the offset to 0 and consume all
     * again.
     **/
    private boolean index_reset;

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        final String sb;
        // An index equal to the size is clamped to the last entry for printing only. The stored
        // index is shown unchanged.
        int encryption_setting_size = this.encryption_settings_available.size();

        sb = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this)) //$NON-NLS-1$
                + "\n{" //$NON-NLS-1$
                + "\n\t" + "encryption_type=" + this.encryption_type + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "encryption_settings_available=" + (encryption_setting_size > 0 ? this.encryption_settings_available
                .get(this.encryption_settings_index >= encryption_setting_size ? (encryption_setting_size - 1) : this.encryption_settings_index) + ", " : "") //$NON-NLS-1$
                + "\n\t" + "encryption_settings_index=" + this.encryption_settings_index + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "compress=" + this.compress + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "kafkaBrokers=" + this.kafkaBrokers + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "messageCount=" + this.messageCount + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "clientID=" + this.clientID + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "groupIDConfig=" + this.groupIDConfig + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "maxNoMessageFoundCount=" + this.maxNoMessageFoundCount + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "offsetResetLatest=" + this.offsetResetLatest + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "autoOffsetResetEarlier=" + this.autoOffsetResetEarlier + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "stringDeserializer_=" + this.stringDeserializer_ + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "allow_retry=" + this.allow_retry + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "retry_limit_count=" + this.retry_limit_count + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "request_timeout_limit=" + this.request_timeout_limit + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "reconnect_backoff_limit=" + this.reconnect_backoff_limit + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "metadata_fetch_timeout_limit=" + this.metadata_fetch_timeout_limit + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "max_blocking_on_send_timeout_limit=" + this.max_blocking_on_send_timeout_limit + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "stringDeserializerValue_=" + this.stringDeserializerValue_ + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "encrypted=" + this.encrypted + ", \n\t" //$NON-NLS-1$ //$NON-NLS-2$
                + "encryption_type=" + this.encryption_type + ", \n" + "}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$
        return sb;

    }


    /**
     * This only compares the given index with the list size. The index field and the list are left
     * unchanged.
     */
    public boolean get_encryption_setting(int encryptionIndex) {


        return encryptionIndex < this.encryption_settings_available.size();

    }




}
