package com.ibm.tpf.menumanager.model;

/**
 * Declares no methods, so implementing it only enables instanceof checks.
 */
public interface IBaseItem {
	/*
	 * Marker interface for the basic functionality
	 * of the items in the property view.
	 */

}
