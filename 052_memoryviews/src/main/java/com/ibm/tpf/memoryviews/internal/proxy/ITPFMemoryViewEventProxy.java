package com.ibm.tpf.memoryviews.internal.proxy;

/**
 * Interface for all the proxies that the TPFMemoryViewEventDispatchJob can
 * use to receive events.
 */
public interface ITPFMemoryViewEventProxy {

    /**
     * Get the latest event from this proxy.
     * 
     * @return The event to dispatch, or null if there is none
     */
    public abstract TPFMemoryViewEvent getEvent();

    /**
     * Dispose any resources held by this proxy.
     */
    public abstract void dispose();
}
