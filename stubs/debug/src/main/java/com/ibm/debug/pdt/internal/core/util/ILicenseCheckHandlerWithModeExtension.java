/*
 * Stand-in for the IBM debugger (PDT): a licence check that depends on the launch mode.
 */
package com.ibm.debug.pdt.internal.core.util;

public interface ILicenseCheckHandlerWithModeExtension extends ILicenseCheckHandler {

	boolean isLicenseValid(boolean quiet, String launchMode);
}
