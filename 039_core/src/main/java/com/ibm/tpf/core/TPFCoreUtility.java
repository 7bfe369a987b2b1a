package com.ibm.tpf.core;

/**
 * Place for static utilities shared by the TPF Core Eclipse objects.
 * All static methods in this class must be thread safe.
 */
public class TPFCoreUtility {
	
}
