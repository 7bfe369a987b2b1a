/*
 * Contract for an object whose automatic refresh can be switched on or off.
 */
package com.ibm.tpf.memoryviews.internal.core;

public interface ITPFAutoRefreshStatusHolder {

	void setAutoRefresh(boolean state);
}
