package com.ibm.ftt.properties.extensionpoints;

/**
 * Type of the classes contributed to the extension point
 * com.ibm.ftt.properties.extensionpoints.exportimportAction; PropertiesActionClassRegistry keeps
 * only the contributions that implement it.
 */
public interface IPropertiesAction {
}
