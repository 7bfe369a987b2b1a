package com.ibm.tpf.etos.filter;

import com.ibm.tpf.etos.api.MessageBlock;

/**
 * This interface provides common method signatures for a listener to the filter framework
 */
public interface FilterListener {
	  /**
     * Called when a filtered message is ready to be put back into the application of record.  This
     * is called independent of the regular call to addMessage() to allow for informative
     * filtered messages to have a different color or attribute from non-filtered ones.
     *
     * @param newMsg   The message to be added.
     */
    public void addFilteredMessage( MessageBlock newMsg );

}
