/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): a change to
 * the local files of one configuration.
 */
package com.ibm.ftt.configurations.events;

public interface IConfigurationChangeEvent {

	/** The id of the configuration whose files changed. */
	public String getConfigurationId();
}
