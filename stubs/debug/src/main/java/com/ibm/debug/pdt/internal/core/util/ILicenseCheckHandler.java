/*
 * Stand-in for the IBM debugger (PDT): a contributed licence check run before a debug launch.
 */
package com.ibm.debug.pdt.internal.core.util;

public interface ILicenseCheckHandler {

	boolean isLicenseValid();
}
