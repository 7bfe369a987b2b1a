/*
 * Supplies an object's string ID and the Vector list it persists.
 */
package com.ibm.tpf.core.persistence;

import java.util.Vector;

public interface IPersistable {
	public String getID();
	public Vector getList();
}
