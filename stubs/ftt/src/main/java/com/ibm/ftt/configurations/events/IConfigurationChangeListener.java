/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): told when the
 * local files of a configuration it was registered for change (ConfigurationManager).
 */
package com.ibm.ftt.configurations.events;

public interface IConfigurationChangeListener {

	public void configurationChanged(IConfigurationChangeEvent event);
}
