package com.ibm.tpf.core.targetsystems.util;

/**
 * Interface that all classes must implement that wish to receive events that
 * are fired when the current target system selection changes.
 */
public interface ITargetSystemChangeListener
{
    
    /**
     * Called when the current selected target system changes.
     */
    void handleTargetSystemEvent(TargetSystemChangeEvent event);

}
