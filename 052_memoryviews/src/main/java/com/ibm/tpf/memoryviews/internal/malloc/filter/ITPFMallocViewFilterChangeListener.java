package com.ibm.tpf.memoryviews.internal.malloc.filter;

/**
 * This interface provides constants and the method stub that an object wishing to be
 * notified whenever the TPF malloc filter changes are made.
 * <ul>
 *    <li> New filter is created which is also set to current.
 *    <li> An existing filter is set to current.
 *    <li> Existing filter is removed which might have an adjacent filter returned.
 *    <li> Existing filter details have been updated including current filter be turned 
 *         on / off for support.
 * </ul>
 * @see TPFMallocFilterManager
 * 
 */
public interface  ITPFMallocViewFilterChangeListener {
    /**
     * Event codes passed as the type argument. For SUPPORTFILTER the name argument carries "true"
     * or "false" rather than a filter name, and for REMOVE it carries the name of the filter that
     * was removed.
     */
    public static final int CHANGE_EVENT_TYPE_NEW       = 0;
    public static final int CHANGE_EVENT_TYPE_UPDATE    = 1;
    public static final int CHANGE_EVENT_TYPE_REMOVE    = 2;
    public static final int CHANGE_EVENT_TYPE_DEFAULT   = 3;
    public static final int CHANGE_EVENT_TYPE_SUPPORTFILTER   = 4;
    
    /**
     * Handle the TPF malloc filter being changed.
     * @param type The event type which causes the listener to be called.
     * @param currentFilterName The filter name to be associated with the event.
     * It might be an empty string when all filters are being removed.
     */
    void handleTPFMallocFilterChanged(int type, String currentFilterName);
}
