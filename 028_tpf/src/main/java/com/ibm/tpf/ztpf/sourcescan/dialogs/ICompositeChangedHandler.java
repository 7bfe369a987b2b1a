package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.SystemMessagePackage;

/**
 *  ICompositeChangedHandler describes behavior needed by containers
 *  into which a Composite is placed; a container must implement 
 *  this method to be notified if a change occurs in the Composite
 *  that must be handled by the container.
 *
 */
public interface ICompositeChangedHandler
{

    /**
     * Implemented by implementors of this interface to handle updates in 
     * this Composite that require container actions
     * 
     * @param errorMessage an error message; it may be that the status is just an  
     *                     information message, but the fact that an error message
     *                     is provided is significant.
     */
    public void handleCompositeUpdated(SystemMessagePackage errorMessage);
}
