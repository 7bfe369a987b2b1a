/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): constants of
 * the configuration classes.
 */
package com.ibm.ftt.configurations.core;

public interface IConfigurationConstants {
}
