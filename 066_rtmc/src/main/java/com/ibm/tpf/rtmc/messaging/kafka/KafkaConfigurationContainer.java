package com.ibm.tpf.rtmc.messaging.kafka;

import com.ibm.tpf.rtmc.utilities.logger.RTMCLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class KafkaConfigurationContainer
{
	/**
	 * Shared across all instances, keyed by DATA_TYPE name().
	 */
	public static Hashtable<String, KafkaConfigurationContainer> CollectionTypeKafkaContainers = new Hashtable<String, KafkaConfigurationContainer>(); //NOSONAR This is a map
	ArrayList<KafkaConnectionParameters> KafkaConnectionConfigurations = new ArrayList<KafkaConnectionParameters>(); //NOSONAR Necessary to program to broker list
	private int kafka_config_index = 0;
	private boolean recycle_and_retry_till_limit;
	private final int recycle_try_limit_counter;
	private final int recycle_try_limit;
	private boolean recycle_retry_limit_hit;
	private final boolean connection_failure;

	public KafkaConfigurationContainer(boolean constantlyRetryInfinitely, int recycle_try_limit) {
		this.recycle_and_retry_till_limit = constantlyRetryInfinitely;
		recycle_try_limit_counter = 0;
		this.recycle_try_limit = recycle_try_limit;
		connection_failure = false;
	}
	
	public static KafkaConfigurationContainer getKafkaContainerForType(KafkaConfigurationInitializer.DATA_TYPE data_type)
	{
		return CollectionTypeKafkaContainers.get(data_type.name());
	}
	
	public static INSERT_STATUS addNewKafkaConnectionParams(KafkaConfigurationInitializer.DATA_TYPE data_type, KafkaConnectionParameters KafkaParams, boolean constantly_retry_infinitely) {
		try {
				if (!CollectionTypeKafkaContainers.containsKey(data_type.name())) //create a kafka container handler for this data type (insert into CollectionTypeKafkaContainers hashtable)
				{
					// New containers start with a try limit of 0.
					CollectionTypeKafkaContainers.put(data_type.name(), new KafkaConfigurationContainer(constantly_retry_infinitely, 0));//only need to create this object if it did not yet exist
				}
				// Runs for every added entry, so the retry flag of the latest call for a data type
				// wins.
				CollectionTypeKafkaContainers.get(data_type.name()).recycle_and_retry_till_limit = constantly_retry_infinitely;//Always update this flag to latest entry
				CollectionTypeKafkaContainers.get(data_type.name()).insertIntoKafkaConfigurations(KafkaParams);// add another KafkaConnectionConfiguration entry to this data_type key
		}catch(Exception failed_adding_kafka_container) {
			RTMCLog.get_instance().logMsg("Unable to create Kafka Container due to "+failed_adding_kafka_container + " at "+Arrays.toString(failed_adding_kafka_container.getStackTrace()));
			return INSERT_STATUS.failed;
		}
		return INSERT_STATUS.success;
	}
	
	public ArrayList<KafkaConnectionParameters> getKafkaConnectionConfigurations() {
		return KafkaConnectionConfigurations;
	}

	public void setKafkaConnectionConfigurations(ArrayList<KafkaConnectionParameters> kafkaConnectionConfigurations) {
		KafkaConnectionConfigurations = kafkaConnectionConfigurations;
	}
	
	public synchronized KafkaConnectionParameters getCurrentKafkaConnectionParams() {
		return getCurrentKafkaConnectionParams(false);
	}

	/**
	 * With first_time set, the current entry is returned without bounds wrap or advancing; the
	 * list must be non-empty and the index in range.
	 */
	public synchronized KafkaConnectionParameters getCurrentKafkaConnectionParams(boolean first_time) {
		if (first_time) {
			return KafkaConnectionConfigurations.get(kafka_config_index);
		} else {
			if (kafka_config_index >= KafkaConnectionConfigurations.size()) //we have exhausted all available PAIRINGS of Brokers and their possible secure/encryption encryption_options
			{ //recycle to top of index
				kafka_config_index = 0;//first broker in list
				// On wrap only the first broker's encryption settings are restarted; other brokers
				// keep theirs.
				KafkaConnectionConfigurations.get(kafka_config_index).encryption_settings_index = 0; //reset to first encryption_setting

			} else {
				if (!KafkaConnectionConfigurations.get(kafka_config_index).isEncrypted())//non encrypted broker
				{
					kafka_config_index++; //advance to next broker, return the current one without encryption
					// Hands back the unencrypted broker while already pointing at the next one, so
					// the next call moves on instead of repeating it.
					return KafkaConnectionConfigurations.get(kafka_config_index-1);

				} else if (KafkaConnectionConfigurations.get(kafka_config_index).validate_current_encryption_index()) {//with encryption but broker is useable
					return KafkaConnectionConfigurations.get(kafka_config_index);
				} else {//with encryption, but loaded with an ineffective setting
					kafka_config_index++; //advance to next broker
					if (kafka_config_index >= KafkaConnectionConfigurations.size())
					{
						kafka_config_index = 0;
						KafkaConnectionConfigurations.get(kafka_config_index).encryption_settings_index = 0; //reset to first encryption_setting
					}
					if (KafkaConnectionConfigurations.get(kafka_config_index).validate_current_encryption_index()) {
						return KafkaConnectionConfigurations.get(kafka_config_index);//use next broker if its encryption is valid
					}else return getCurrentKafkaConnectionParams();//keep cycling through all brokers & encryption_settings
				} 
			}
			return KafkaConnectionConfigurations.get(kafka_config_index);
		}
	}


	public void incrementKafkaConnection() {
		kafka_config_index++;

	}
	
	public void recycle_with_new_encryption(){
		if (kafka_config_index >= KafkaConnectionConfigurations.size()) //we have exhausted all available PAIRINGS of Brokers and their possible secure/encryption encryption_options
		{ //recycle to top of index
			kafka_config_index = 0;//first broker in list
		}
		KafkaConnectionConfigurations.get(kafka_config_index).incrementEncryptionSetting();
	}
	
	public boolean encryption_option_available() {
		if (kafka_config_index >= KafkaConnectionConfigurations.size()) //we have exhausted all available PAIRINGS of Brokers and their possible secure/encryption encryption_options
		{ //recycle to top of index
			kafka_config_index = 0;//first broker in list
			// Wraps to the first broker and reports no option, so the next attempt starts a fresh
			// pass over the list.
			return false;
		}
		return KafkaConnectionConfigurations.get(kafka_config_index).encryption_option_available();
	}


	public boolean connection_failure_flag() {
		return connection_failure;
	}

	public KafkaConnectionParameters get_combination(RTMCProducer rtmcProducer) {
		if (rtmcProducer.broker_index >= KafkaConnectionConfigurations.size())
			rtmcProducer.broker_index = 0;
		KafkaConnectionParameters temp = KafkaConnectionConfigurations.get(rtmcProducer.broker_index);
		// The producer's encryption index is advanced before it is checked, so each call tries the
		// next setting of the same broker.
		if (temp.get_encryption_setting(++rtmcProducer.encryption_index)){
			return KafkaConnectionConfigurations.get(rtmcProducer.broker_index);
		}else {//next combination
			rtmcProducer.encryption_index = 0;
			// Post-increment returns the current broker while moving the producer on to the next
			// one, with its encryption index reset to 0.
			return KafkaConnectionConfigurations.get(rtmcProducer.broker_index++);
		}
	}

	private INSERT_STATUS insertIntoKafkaConfigurations(KafkaConnectionParameters KafkaParams) {
		KafkaConnectionConfigurations.add(KafkaParams);
		return INSERT_STATUS.success;
	}

	enum INSERT_STATUS{
		success,
		failed,
		exists;
	}
}
