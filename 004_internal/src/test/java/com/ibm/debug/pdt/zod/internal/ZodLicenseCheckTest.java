/*
 * Checks that a new ZodLicenseCheck reports its product id and refuses a licence for a plain
 * check, for debug and code coverage launches, and for the static advanced check.
 */
package com.ibm.debug.pdt.zod.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ZodLicenseCheckTest {

	@Test
	public void debugAndCodeCoverageLaunchesNeedALicence() {
		ZodLicenseCheck check = new ZodLicenseCheck();

		assertEquals("com.ibm.zod.product.ide", check.getProductID());
		assertFalse(check.isLicenseValid());
		assertFalse(check.isLicenseValid(false, "debug"));
		assertFalse(check.isLicenseValid(false, ZodLicenseCheck.COVERAGE_MODE));
		assertFalse(ZodLicenseCheck.isIDzAdvLicenseValid(true));
	}
}
