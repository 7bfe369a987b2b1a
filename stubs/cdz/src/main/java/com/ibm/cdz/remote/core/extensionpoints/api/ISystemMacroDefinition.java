/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition (CDZ): the type
 * of a host's predefined macros, which the job that lists them (GetRemoteSystemMacroDefinitions)
 * fills and saves.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

public interface ISystemMacroDefinition
{
	/** Sets the macros from "NAME:VALUE" entries. */
	public void setMacros(String[] value);

	public void setDirty(boolean value);

	public void save();
}
