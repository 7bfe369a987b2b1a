/*
 * Stand-in for the IBM debugger (PDT): a licence check that names the product it checks for.
 */
package com.ibm.debug.pdt.internal.core.util;

public interface ILicenseCheckHandlerProductIDExtension {

	String getProductID();
}
