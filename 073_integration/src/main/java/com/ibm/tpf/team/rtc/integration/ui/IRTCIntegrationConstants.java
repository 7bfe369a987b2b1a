/*
 * Holds the plugin-ID prefix, and the help-context and preference keys built on it, for the RTC
 * integration UI. It also holds a literal default sandbox suffix.
 */
package com.ibm.tpf.team.rtc.integration.ui;

public interface IRTCIntegrationConstants
{
    public static final String RTC_INTEGRATION_PLUGIN_ID_PREFIX = "com.ibm.tpf.team.rtc.integration."; //$NON-NLS-1$
    
	public static final String RTC_LOAD_MAIN_PAGE_F1 = RTC_INTEGRATION_PLUGIN_ID_PREFIX +
			"loadmainpage"; //$NON-NLS-1$
	public static final String RTC_LOAD_FILTER_PAGE_F1 = RTC_INTEGRATION_PLUGIN_ID_PREFIX +
			"loadfilterpage"; //$NON-NLS-1$
	public static final String RTC_PREFERENCE_DEFAULTS_ENABLED = RTC_INTEGRATION_PLUGIN_ID_PREFIX +
			"defaultsenabled"; //$NON-NLS-1$
	/**
	 * Evaluates to the prefix followed by "defaultsandbox", giving
	 * "com.ibm.tpf.team.rtc.integration.defaultsandbox".
	 */
	public static final String RTC_PREFERENCE_DEFAULT_SANDBOX_SUFFIX =
			RTC_INTEGRATION_PLUGIN_ID_PREFIX + "defaultsandbox"; //$NON-NLS-1$
	public static final String RTC_DEFAULT_SANDBOX_SUFFIX = "/sandbox"; //$NON-NLS-1$
}
