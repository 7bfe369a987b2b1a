/*
 * Checks, during an installation, that the offerings which will result include a toolkit offering
 * and an RTC client offering, each at an accepted version. validate scans the resulting offerings
 * once and sets one flag per kind. It returns an error status with a localized message for the
 * first failed check, or OK otherwise.
 */
package com.ibm.tpf.toolkit.optionals.rtc.dependencycheck;

import com.ibm.cic.agent.core.api.IDependencyExtender;
import com.ibm.cic.agent.core.api.IDependencyValidationContext;
import com.ibm.cic.common.core.model.IOfferingOrFix;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Version;

/**
 * 
 * This class is used to verify requested features have their corresponding
 * prerequisites and optional dependencies.
 * 
 */
public class DependencyExtender1 implements IDependencyExtender {

	public static final String PLUGIN_ID = "com.ibm.tpf.toolkit.optionals.rtc.dependencycheck"; //$NON-NLS-1$
	public static final String RTC_OFFERING_ID = "com.ibm.team.install.rtc.client.eclipse.ies4"; //$NON-NLS-1$
	public static final String INTEGRATION_OFFERING_ID = "com.ibm.tpf.toolkit.rtc.offering"; //$NON-NLS-1$
	public static final String TOOLKIT_OFFERING_ID = "com.ibm.tpf.toolkit.offering"; //$NON-NLS-1$
	public static final int RTC_MAJOR_VERSION = 4;
	public static final int RTC_MINOR_VERSION = 0;
	public static final int RTC_MICRO_VERISON = 6000;
	public static final int MIN_TOOLKIT_MAJOR = 4;
	public static final int MIN_TOOLKIT_MINOR = 2;
	public static final int MIN_TOOLKIT_MICRO = 6;
	public static final int MAX_TOOLKIT_MICRO = 7;


	/**
	 * The toolkit check is reported before the RTC check, so when both fail only the toolkit
	 * message is returned.
	 */
	public IStatus validate(IDependencyValidationContext context) {

		IOfferingOrFix[] offerings;
		IStatus errorStatus;
		boolean toolkit_ok = false;
		boolean rtc_ok = false;

		// Ignore for preliminary configuration checks
		if (context.isProfilePreliminary())
			return Status.OK_STATUS;

		// This is the list of all resulting features that will be installed
		offerings = context.getResultingOfferingsOrFixes();
		// A flag stays true once set, so one matching offering anywhere is enough. An empty array
		// leaves both flags false and yields the toolkit error.
		for (int i = 0; i < offerings.length; i++) {
			if (offerings[i].getIdentity().getId().equals(TOOLKIT_OFFERING_ID)) {
				Version version = offerings[i].getVersion();
				// Accepts only 4.2.x with micro 6 to 7 inclusive; for example 4.2.6 and 4.2.7
				// pass, while 4.2.8 and 4.3.6 fail.
				if (version.getMajor() == MIN_TOOLKIT_MAJOR &&
					version.getMinor() == MIN_TOOLKIT_MINOR &&
					version.getMicro() >= MIN_TOOLKIT_MICRO &&
					version.getMicro() <= MAX_TOOLKIT_MICRO) {
						toolkit_ok = true;
				}
			}

			if (offerings[i].getIdentity().getId().equals(RTC_OFFERING_ID)) {
				Version version = offerings[i].getVersion();
				// Requires exactly 4.0.6000; 4.0.6001 leaves rtc_ok false.
				if (version.getMajor() == RTC_MAJOR_VERSION &&
					version.getMinor() == RTC_MINOR_VERSION &&
					version.getMicro() == RTC_MICRO_VERISON) {
						rtc_ok = true;
				}
			}

		}

		if (!toolkit_ok) {
			errorStatus = new Status(IStatus.ERROR, PLUGIN_ID,
					Messages.DependencyCheck0);
			return errorStatus;
		} else if (!rtc_ok) {
			errorStatus = new Status(IStatus.ERROR, PLUGIN_ID,
					Messages.DependencyCheck1);
			return errorStatus;
		}

		return Status.OK_STATUS;
	}

}
