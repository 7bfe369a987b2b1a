package com.ibm.tpf.team.rtc.integration.core;

public interface TPFToolkitRTCMessages {
	public static final String MSG_TPF_PREFIX="TPF"; //$NON-NLS-1$
	public static final String MSG_RTC_SUBCOMPONENT_PREFIX="R"; //$NON-NLS-1$
	public static final String DISP_MSG_PREFIX=MSG_TPF_PREFIX+MSG_RTC_SUBCOMPONENT_PREFIX;
	// error/information/warning messages are of the form TPFRnnnn

	public static final String MSG_RTC_SANDBOX_DELETE_FAILURE_RTC=DISP_MSG_PREFIX+"9000"; //$NON-NLS-1$

}
