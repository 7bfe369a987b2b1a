package com.ibm.tpf.webservices.subsystem;

/**
 * Marker interface for the Web Services subsystems.
 */
public interface ITPFWebServicesSubsystem {
	
}
