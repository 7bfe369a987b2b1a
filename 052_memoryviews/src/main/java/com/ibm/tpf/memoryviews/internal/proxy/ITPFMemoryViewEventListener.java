package com.ibm.tpf.memoryviews.internal.proxy;

/**
 * A listener that gets TPFMemoryViewEvent notification from TPFMemoryViewEventDispatchJob.
 */
public interface ITPFMemoryViewEventListener {
	/**
	 * Called on the dispatch job's thread with the merged events of one refresh interval.
	 */
	public void handleTPFMemoryViewEvent(final TPFMemoryViewEvent event);
}
