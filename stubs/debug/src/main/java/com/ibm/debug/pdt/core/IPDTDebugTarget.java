/*
 * Stand-in for the IBM debugger (PDT): a debug target of a debug session.
 */
package com.ibm.debug.pdt.core;

import org.eclipse.debug.core.model.IDebugTarget;

public interface IPDTDebugTarget extends IDebugTarget {
}
