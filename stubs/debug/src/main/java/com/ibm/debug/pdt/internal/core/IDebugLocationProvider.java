/*
 * Stand-in for com.ibm.debug.pdt.internal.core.IDebugLocationProvider (IBM debugger PDT): a debug
 * element that knows the view file of its location.
 */
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

public interface IDebugLocationProvider {

	ViewFile getViewFile();
}
