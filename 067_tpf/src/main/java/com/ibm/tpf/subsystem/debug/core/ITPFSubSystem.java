package com.ibm.tpf.subsystem.debug.core;

/**
 * Marks the subsystems of a TPF connection, which share one TPF system object.
 */
public interface ITPFSubSystem
{
}
