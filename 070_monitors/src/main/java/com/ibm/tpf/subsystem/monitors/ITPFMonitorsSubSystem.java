package com.ibm.tpf.subsystem.monitors;

/**
 * Marker interface for the TPF monitors subsystem.
 */
public interface ITPFMonitorsSubSystem 
{
    
}
