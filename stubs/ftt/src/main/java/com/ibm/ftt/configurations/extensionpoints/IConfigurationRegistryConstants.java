/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): constants of
 * the configuration class registry.
 */
package com.ibm.ftt.configurations.extensionpoints;

public interface IConfigurationRegistryConstants {
}
