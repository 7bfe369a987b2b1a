/*
 * Rejects an install unless the resulting offerings include the toolkit at 4.2.3 to 4.2.5 and the
 * RTC client at 5.0 with micro 0 to 2000. validate makes one pass over every offering or fix and
 * sets one flag per requirement. It then turns the first failed flag into an error status whose
 * text comes from Messages.
 */
package com.ibm.tpf.toolkit.optionals.rtc50.dependencycheck;

import com.ibm.cic.agent.core.api.IDependencyExtender;
import com.ibm.cic.agent.core.api.IDependencyValidationContext;
import com.ibm.cic.common.core.model.IOfferingOrFix;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Version;

public class DependencyExtender1 implements IDependencyExtender
{
	public static final String PLUGIN_ID = "com.ibm.tpf.toolkit.optionals.rtc50.dependencycheck";
	public static final String RTC_OFFERING_ID = "com.ibm.team.install.rtc.client.eclipse.ies4";
	public static final String INTEGRATION_OFFERING_ID = "com.ibm.tpf.toolkit.rtc.offering";
	public static final String TOOLKIT_OFFERING_ID = "com.ibm.tpf.toolkit.offering";
	
	public static final int RTC_MAJOR_VERSION = 5;
	public static final int RTC_MINOR_VERSION = 0;
	public static final int MIN_RTC_MICRO_VERSION = 0;
	public static final int MAX_RTC_MICRO_VERSION = 2000;
	
	public static final int MIN_TOOLKIT_MAJOR = 4;
	public static final int MIN_TOOLKIT_MINOR = 2;
	public static final int MIN_TOOLKIT_MICRO = 3;
	public static final int MAX_TOOLKIT_MICRO = 5;
	
	public IStatus validate(IDependencyValidationContext context)
	{
		
		if (context.isProfilePreliminary()){
			// The profile is not final yet, so no checks are done here.
			return Status.OK_STATUS;
		}
		
		IOfferingOrFix[] offerings = context.getResultingOfferingsOrFixes();
		
		boolean integrationOkay = false;
		boolean rtcOkay = false;
		// An offering whose ID matches neither constant is ignored. If an ID appears more than
		// once, one in-range copy is enough to set its flag. For example, toolkit 4.2.4 passes but
		// 4.2.6 or 4.3.0 does not.
		for (int i = 0; i < offerings.length; i++) {
			if (offerings[i].getIdentity().getId().equals(TOOLKIT_OFFERING_ID)) {
				// Toolkit is installed.
				Version ideVersion = offerings[i].getVersion();
				if (ideVersion.getMajor() == MIN_TOOLKIT_MAJOR &&
					ideVersion.getMinor() == MIN_TOOLKIT_MINOR &&
					ideVersion.getMicro() >= MIN_TOOLKIT_MICRO &&
					ideVersion.getMicro() <= MAX_TOOLKIT_MICRO) {
					integrationOkay = true;
				}
			}
			if (offerings[i].getIdentity().getId().equals(RTC_OFFERING_ID)) {
				// RTC IDE is installed.
				Version ideVersion = offerings[i].getVersion();
				// Both micro bounds are inclusive, so RTC 5.0.2 passes while 5.1.0 fails on the
				// minor check.
				if (ideVersion.getMajor() == RTC_MAJOR_VERSION &&
					ideVersion.getMinor() == RTC_MINOR_VERSION &&
					ideVersion.getMicro() >= MIN_RTC_MICRO_VERSION &&
					ideVersion.getMicro() <= MAX_RTC_MICRO_VERSION) {
					rtcOkay = true;
				}
			}
		}
		
		// The toolkit check runs first, so when both are missing only DependencyCheck0 is
		// reported.
		if (!integrationOkay) {
			return new Status(IStatus.ERROR, PLUGIN_ID, Messages.DependencyCheck0);
		}
		
		if (!rtcOkay) {
			return new Status(IStatus.ERROR, PLUGIN_ID, Messages.DependencyCheck1);
		}
		
		// All is okay
		return Status.OK_STATUS;
	}

}
