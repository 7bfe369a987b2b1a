package com.ibm.tpf.memoryviews.internal.ui;

/**
 * Interface for views capable of refreshing themselves
 */
public interface ITPFRefreshable {
	/**
	 * Refresh this view
	 */
	public void refresh();
}
