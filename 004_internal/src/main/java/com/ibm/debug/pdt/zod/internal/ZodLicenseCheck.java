package com.ibm.debug.pdt.zod.internal;

import com.ibm.debug.pdt.internal.core.util.ILicenseCheckHandlerProductIDExtension;
import com.ibm.debug.pdt.internal.core.util.ILicenseCheckHandlerWithModeExtension;
import com.ibm.etools.rdz.license.RDzLicenseRequest;

import org.eclipse.core.runtime.CoreException;

/**
 * Implementation of license checking for the zOD product.
 */
public class ZodLicenseCheck implements ILicenseCheckHandlerWithModeExtension, ILicenseCheckHandlerProductIDExtension {

	/** The product ID for zOD */
	public final static String PRODUCT_ZOD = "com.ibm.zod.product.ide"; //$NON-NLS-1$

	/** The license id for debug */
	private static final String DEBUG = "com.ibm.debug.pdt.launch.zpicl"; //$NON-NLS-1$

	/** The license id for Code Coverage */
	private static final String CODECOVERAGE = "com.ibm.debug.codecoverage"; //$NON-NLS-1$

	/** The license id for IDz Advanced */
	private static final String IDZ_ADV = "com.ibm.debug.idz.integrations"; //$NON-NLS-1$

	private static final String PLUGIN_VERSION = "1.0.0"; //$NON-NLS-1$

	/** The launch mode of code coverage launches (the platform's ILaunchManager has no such mode). */
	static final String COVERAGE_MODE = "coverage"; //$NON-NLS-1$

	/** Has the debug license been checked yet? */
	private static boolean DEBUG_license_checked = false;

	/** If the debug license has been checked, was it valid? */
	private static boolean DEBUG_license_valid = false;

	/** Has the code coverage license been checked yet? */
	private static boolean CODECOVERAGE_license_checked = false;

	/** If the code coverage license has been checked, was it valid? */
	private static boolean CODECOVERAGE_license_valid = false;

	/** Has the IDz Advanced license been checked yet? */
	private static boolean IDZ_license_checked = false;

	/** If the IDz Advanced license has been checked, was it valid? */
	private static boolean IDZ_license_valid = false;

	public ZodLicenseCheck() {
		// Do nothing
	}

	@Override
	public boolean isLicenseValid() {
		return isDebugLicenseValid(false);
	}

	/**
	 * Check the license
	 *
	 * @return boolean indicating if the user has a valid license
	 */
	static boolean isDebugLicenseValid(boolean quiet) {
		if (!DEBUG_license_checked || !quiet) {
			try {
				DEBUG_license_valid = RDzLicenseRequest.getRDzLicense(ZodDebugPlugin.getInstance(), DEBUG, PLUGIN_VERSION, quiet);
			} catch (CoreException e) {
				DEBUG_license_valid = false;
			}
			DEBUG_license_checked = true;
		}
		return DEBUG_license_valid;
	}

	/**
	 * Check the license
	 *
	 * @return boolean indicating if the user has a valid license
	 */
	public static boolean isCodeCoverageLicenseValid(boolean quiet) {
		if (!CODECOVERAGE_license_checked || !quiet) {
			try {
				CODECOVERAGE_license_valid = RDzLicenseRequest.getRDzLicense(ZodDebugPlugin.getInstance(), CODECOVERAGE, PLUGIN_VERSION, quiet);
			} catch (CoreException e) {
				CODECOVERAGE_license_valid = false;
			}
			CODECOVERAGE_license_checked = true;
		}
		return CODECOVERAGE_license_valid;
	}

	/**
	 * Check the IDz advanced license
	 *
	 * @param quiet
	 *            true indicates we don't need to display the license. false
	 *            otherwise.
	 * @return boolean indicating if the user has a valid license
	 */
	public static boolean isIDzAdvLicenseValid(boolean quiet) {
		if (!IDZ_license_checked || !quiet) {
			try {
				IDZ_license_valid = RDzLicenseRequest.getRDzLicense(ZodDebugPlugin.getInstance(), IDZ_ADV, PLUGIN_VERSION, quiet);
			} catch (CoreException e) {
				IDZ_license_valid = false;
			}
			IDZ_license_checked = true;
		}
		return IDZ_license_valid;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.debug.pdt.internal.core.util.ILicenseCheckHandlerProductIDExtension#getProductID()
	 */
	@Override
	public String getProductID() {
		return PRODUCT_ZOD;
	}

	@Override
	public boolean isLicenseValid(boolean quiet, String launchMode) {
		boolean result = false;

		if (launchMode.equals(COVERAGE_MODE)) {
			result = isCodeCoverageLicenseValid(quiet);
		} else {
			result = isDebugLicenseValid(true);
		}
		return result;
	}

}
