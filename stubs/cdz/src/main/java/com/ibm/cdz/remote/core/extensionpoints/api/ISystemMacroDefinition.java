/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition (CDZ): the type
 * of a host's predefined macros (this project calls none of its members).
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

public interface ISystemMacroDefinition
{
}
