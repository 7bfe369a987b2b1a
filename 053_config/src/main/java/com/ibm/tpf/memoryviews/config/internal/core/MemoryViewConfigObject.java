/*
 * Plain holder for the session, subsystem and default config names, plus the persistent ID they
 * were resolved for.
 */
package com.ibm.tpf.memoryviews.config.internal.core;

public class MemoryViewConfigObject
{
	public String sessionConfigName;
	public String subsystemConfigName;
	public String defaultConfigName;
	public String persistentID;
}
